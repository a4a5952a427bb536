package br.com.selsaren.online;

import android.content.Context;

import br.com.selsaren.R;

/**
 * Reconhece a resposta de erro do servidor, "ERRO:<codigo>:<descricao>".
 */
public class TrataErroOnline {

	public static final String PREFIXO_ERRO = "ERRO:";

	private int codigo = -1;
	private String descricao;

	public TrataErroOnline() {
	}

	/**
	 * Retorna -1 quando a resposta nao e um erro; caso contrario o codigo do erro (0 quando o
	 * codigo nao e numerico).
	 */
	public int tratamentoDeErro(final String retornoWS) {
		codigo = -1;
		descricao = null;
		if (retornoWS == null || !retornoWS.startsWith(PREFIXO_ERRO)) {
			return codigo;
		}
		final String resto = retornoWS.substring(PREFIXO_ERRO.length());
		final int separador = resto.indexOf(':');
		try {
			codigo = Integer.parseInt(separador < 0 ? resto.trim() : resto.substring(0, separador).trim());
		} catch (NumberFormatException e) {
			codigo = 0;
		}
		descricao = separador < 0 ? "" : resto.substring(separador + 1);
		return codigo;
	}

	public String getDescricaoErro(final Context contexto) {
		if (descricao == null || descricao.trim().isEmpty()) {
			return contexto.getString(R.string.G_E000) + " [" + codigo + "]";
		}
		return descricao;
	}
}
