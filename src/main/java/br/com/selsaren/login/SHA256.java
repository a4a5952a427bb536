package br.com.selsaren.login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Resumo SHA-256 de um texto, em hexadecimal (minusculas).
 */
public class SHA256 {

	public static String Encrypt(String texto) {
		try {
			byte[] resumo = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : resumo)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
