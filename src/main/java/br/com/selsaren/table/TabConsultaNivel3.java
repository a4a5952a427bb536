package br.com.selsaren.table;

/** Nivel 3 da consulta online em niveis, com as colunas de TabConsultaNivel0. */
public final class TabConsultaNivel3 {
	public static final String TBL_CONSULTA_NIVEL_3 = "CONSULTA_NIVEL_3";

	public static final String SCRIPT_CONSULTA_NIVEL_3 = TabConsultaNivel0.script(TBL_CONSULTA_NIVEL_3);

	public static final String SCRIPT_CONSULTA_NIVEL_3_INDEX = TabConsultaNivel0.scriptIndex(TBL_CONSULTA_NIVEL_3);

	private TabConsultaNivel3() {
	}
}
