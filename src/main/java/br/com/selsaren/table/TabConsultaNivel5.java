package br.com.selsaren.table;

/**
 * Nivel 5 da consulta online em niveis: cada linha e um item do nivel, ligado ao item do nivel
 * anterior por ID_PAI.
 */
public final class TabConsultaNivel5 {
	public static final String TBL_CONSULTA_NIVEL_5 = "CONSULTA_NIVEL_5";

	public static final String FLD_ID = "ID";
	public static final String FLD_ID_PAI = "ID_PAI";
	public static final String FLD_CODIGO = "CODIGO";
	public static final String FLD_DESCRICAO = "DESCRICAO";
	public static final String FLD_QUANTIDADE = "QUANTIDADE";
	public static final String FLD_INFO = "INFO";

	public static final String SCRIPT_CONSULTA_NIVEL_5 = "CREATE TABLE IF NOT EXISTS " + TBL_CONSULTA_NIVEL_5 + " ( " +
			FLD_ID + " INTEGER, " +
			FLD_ID_PAI + " INTEGER, " +
			FLD_CODIGO + " VARCHAR2(20), " +
			FLD_DESCRICAO + " VARCHAR2(100), " +
			FLD_QUANTIDADE + " INTEGER, " +
			FLD_INFO + " VARCHAR2(1000))";

	public static final String SCRIPT_CONSULTA_NIVEL_5_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_CONSULTA_NIVEL_5 +
			" ON " + TBL_CONSULTA_NIVEL_5 + " (" + FLD_ID_PAI + " ASC, " + FLD_ID + " ASC)";

	private TabConsultaNivel5() {
	}
}
