package br.com.selsaren.table;

/**
 * Nivel 0 da consulta online em niveis: cada linha e um item do nivel, ligado ao item do nivel
 * anterior por ID_PAI.
 */
public final class TabConsultaNivel0 {
	public static final String TBL_CONSULTA_NIVEL_0 = "CONSULTA_NIVEL_0";

	public static final String FLD_ID = "ID";
	public static final String FLD_ID_PAI = "ID_PAI";
	public static final String FLD_CODIGO = "CODIGO";
	public static final String FLD_DESCRICAO = "DESCRICAO";
	public static final String FLD_QUANTIDADE = "QUANTIDADE";
	public static final String FLD_INFO = "INFO";

	public static final String SCRIPT_CONSULTA_NIVEL_0 = script(TBL_CONSULTA_NIVEL_0);

	public static final String SCRIPT_CONSULTA_NIVEL_0_INDEX = scriptIndex(TBL_CONSULTA_NIVEL_0);

	/** Todos os niveis (TabConsultaNivel0 a 5) tem estas colunas; muda so o nome da tabela. */
	static String script(String tabela) {
		return "CREATE TABLE IF NOT EXISTS " + tabela + " ( " +
				FLD_ID + " INTEGER, " +
				FLD_ID_PAI + " INTEGER, " +
				FLD_CODIGO + " VARCHAR2(20), " +
				FLD_DESCRICAO + " VARCHAR2(100), " +
				FLD_QUANTIDADE + " INTEGER, " +
				FLD_INFO + " VARCHAR2(1000))";
	}

	static String scriptIndex(String tabela) {
		return "CREATE INDEX IF NOT EXISTS IDX_" + tabela + " ON " + tabela + " (" + FLD_ID_PAI + " ASC, " + FLD_ID + " ASC)";
	}

	private TabConsultaNivel0() {
	}
}
