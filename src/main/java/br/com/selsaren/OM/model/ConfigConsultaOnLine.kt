/*
 * Holds six integer switches, one per online query; only the value 1 means enabled.
 */
package br.com.selsaren.OM.model

data class ConfigConsultaOnLine(val frotaos: Int,
                                val situofic: Int,
                                val disp: Int,
                                val osaberta: Int,
                                val preaberta: Int,
                                val osinforme: Int)
