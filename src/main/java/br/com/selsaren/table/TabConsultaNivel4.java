package br.com.selsaren.table;

/** Nivel 4 da consulta online em niveis, com as colunas de TabConsultaNivel0. */
public final class TabConsultaNivel4 {
	public static final String TBL_CONSULTA_NIVEL_4 = "CONSULTA_NIVEL_4";

	public static final String SCRIPT_CONSULTA_NIVEL_4 = TabConsultaNivel0.script(TBL_CONSULTA_NIVEL_4);

	public static final String SCRIPT_CONSULTA_NIVEL_4_INDEX = TabConsultaNivel0.scriptIndex(TBL_CONSULTA_NIVEL_4);

	private TabConsultaNivel4() {
	}
}
