package br.com.selsaren.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Texto com os rotulos marcados na cor dada.
 */
public class StringUtil {

	/**
	 * Pinta com a cor cada ocorrencia de cada marca no texto.
	 */
	public static CharSequence setCorString(String texto, String[] marcas, int cor) {
		if (texto == null)
			return "";

		SpannableString spannable = new SpannableString(texto);
		if (marcas != null) {
			for (String marca : marcas) {
				if (marca == null || marca.isEmpty())
					continue;
				int inicio = texto.indexOf(marca);
				while (inicio >= 0) {
					spannable.setSpan(new ForegroundColorSpan(cor), inicio, inicio + marca.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					inicio = texto.indexOf(marca, inicio + marca.length());
				}
			}
		}
		return spannable;
	}
}
