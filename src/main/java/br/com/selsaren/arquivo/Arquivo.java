package br.com.selsaren.arquivo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Arquivos de dados na pasta de arquivos do aplicativo.
 */
public class Arquivo {

	/**
	 * Grava (substituindo) o conteudo no arquivo.
	 */
	public static void gravaDadosNoArquivo(Context context, String nomeArquivo, String conteudo) throws Exception {
		try (OutputStream out = context.openFileOutput(nomeArquivo, Context.MODE_PRIVATE)) {
			out.write(conteudo.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * O conteudo gravado por gravaDadosNoArquivo.
	 */
	public static String recuperaDadosDoArquivo(Context context, String nomeArquivo) throws Exception {
		try (InputStream in = context.openFileInput(nomeArquivo)) {
			ByteArrayOutputStream dados = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int lidos;
			while ((lidos = in.read(buffer)) != -1)
				dados.write(buffer, 0, lidos);
			return dados.toString("UTF-8");
		}
	}
}
