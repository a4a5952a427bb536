package br.com.selsaren.table;

/** Nivel 2 da consulta online em niveis, com as colunas de TabConsultaNivel0. */
public final class TabConsultaNivel2 {
	public static final String TBL_CONSULTA_NIVEL_2 = "CONSULTA_NIVEL_2";

	public static final String SCRIPT_CONSULTA_NIVEL_2 = TabConsultaNivel0.script(TBL_CONSULTA_NIVEL_2);

	public static final String SCRIPT_CONSULTA_NIVEL_2_INDEX = TabConsultaNivel0.scriptIndex(TBL_CONSULTA_NIVEL_2);

	private TabConsultaNivel2() {
	}
}
