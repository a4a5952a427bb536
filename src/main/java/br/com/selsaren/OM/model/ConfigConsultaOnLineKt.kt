/*
 * Reads each ConfigConsultaOnLine field as a Boolean that is true only when it equals exactly 1,
 * so 0, 2 or any other value gives false. JvmName fixes the Java-facing class name.
 */
@file:JvmName("ConfigConsultaOnLineKt")

package br.com.selsaren.OM.model

fun ConfigConsultaOnLine.isConsultaFrotaOS(): Boolean {
    return this.frotaos == 1
}
fun ConfigConsultaOnLine.isConsultaSituacaoOficina(): Boolean {
    return this.situofic == 1
}
fun ConfigConsultaOnLine.isConsultaDisponibilidade(): Boolean {
    return this.disp == 1
}
fun ConfigConsultaOnLine.isConsultaOSAberta(): Boolean {
    return this.osaberta == 1
}
fun ConfigConsultaOnLine.isConsultaPreOSAberta(): Boolean {
    return this.preaberta == 1
}
fun ConfigConsultaOnLine.isConsultaOSInforme(): Boolean {
    return this.osinforme == 1
}
