/*
 * Reads each ConfigOpcaoFiltroConsultaOnLine field as a Boolean that is true only for exactly 1.
 * Java callers see these as static methods of ConfigOpcaoFiltroConsultaOnLineKt.
 */
@file:JvmName("ConfigOpcaoFiltroConsultaOnLineKt")

package br.com.selsaren.OM.model

fun ConfigOpcaoFiltroConsultaOnLine.isOpcaoFrota(): Boolean {
    return this.opcaoFrota == 1
}
fun ConfigOpcaoFiltroConsultaOnLine.isOpcaoOS(): Boolean {
    return this.opcaoOS == 1
}
fun ConfigOpcaoFiltroConsultaOnLine.isOpcaoClop(): Boolean {
    return this.opcaoClop == 1
}
fun ConfigOpcaoFiltroConsultaOnLine.isOpcaoPoma(): Boolean {
    return this.opcaoPoma == 1
}
