/*
 * Holds four integer filter switches; 1 means enabled.
 */
package br.com.selsaren.OM.model

data class ConfigOpcaoFiltroConsultaOnLine(
    val opcaoFrota: Int,
    val opcaoOS: Int,
    val opcaoClop: Int,
    val opcaoPoma: Int)
