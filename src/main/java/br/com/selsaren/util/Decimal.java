package br.com.selsaren.util;

import java.util.Locale;

/**
 * Numeros decimais para exibicao, com virgula decimal ("1234,50").
 */
public class Decimal {
	private static final Locale LOCALE_BR = new Locale("pt", "BR");

	public static String formatDouble(double valor, int casas) {
		return String.format(LOCALE_BR, "%." + casas + "f", valor);
	}

	/**
	 * Texto que nao e numero volta como veio; nulo ou vazio volta vazio.
	 */
	public static String formatDouble(String valor, int casas) {
		if (valor == null || valor.trim().isEmpty())
			return "";
		try {
			return formatDouble(Double.parseDouble(valor.trim().replace(',', '.')), casas);
		} catch (NumberFormatException e) {
			return valor;
		}
	}
}
