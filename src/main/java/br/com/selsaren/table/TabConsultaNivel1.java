package br.com.selsaren.table;

/** Nivel 1 da consulta online em niveis, com as colunas de TabConsultaNivel0. */
public final class TabConsultaNivel1 {
	public static final String TBL_CONSULTA_NIVEL_1 = "CONSULTA_NIVEL_1";

	public static final String SCRIPT_CONSULTA_NIVEL_1 = TabConsultaNivel0.script(TBL_CONSULTA_NIVEL_1);

	public static final String SCRIPT_CONSULTA_NIVEL_1_INDEX = TabConsultaNivel0.scriptIndex(TBL_CONSULTA_NIVEL_1);

	private TabConsultaNivel1() {
	}
}
