package br.com.selsaren.table;

/** Nivel 5 da consulta online em niveis, com as colunas de TabConsultaNivel0. */
public final class TabConsultaNivel5 {
	public static final String TBL_CONSULTA_NIVEL_5 = "CONSULTA_NIVEL_5";

	public static final String SCRIPT_CONSULTA_NIVEL_5 = TabConsultaNivel0.script(TBL_CONSULTA_NIVEL_5);

	public static final String SCRIPT_CONSULTA_NIVEL_5_INDEX = TabConsultaNivel0.scriptIndex(TBL_CONSULTA_NIVEL_5);

	private TabConsultaNivel5() {
	}
}
