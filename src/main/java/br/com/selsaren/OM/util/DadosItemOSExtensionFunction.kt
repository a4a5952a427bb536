package br.com.selsaren.OM.util

import br.com.selsaren.OM.model.DadosItemOS
import br.com.selsaren.OM.table.TabSecaoTrabalho

object DadosItemOSExtensionFunction {

fun List<DadosItemOS>.getQtdItensRealizados(): Int {
    return this.filter { dadosItemOS ->
        dadosItemOS.indicadorRealizado == "1"
    }.size
}

fun List<DadosItemOS>.getQtdItensPendentes(): Int {
    return this.filter { dadosItemOS ->
        dadosItemOS.indicadorRealizado != "1"
    }.size
}

fun List<DadosItemOS>.getItensGroupBySeof(): String {
    // The description lookup runs once per section line, through this single instance.
    val secaoTrab = TabSecaoTrabalho()

    //Group By Itens (Todos) by Seof
    val itensGroupBySeof = this.groupBy {
        it.secao
    }
    //Group By Itens (realizados) by Seof
    val itensRealizadosGroupBySeof = this.filter {dadosItemOS->
        dadosItemOS.indicadorRealizado == "1"
    }.groupBy {
        it.secao
    }
    //Monta as informações para apresentar
    //List<Triple<Seof, ItensRealizados, Itens>>
    val itensSeofMapList = itensGroupBySeof.map {
        val seof = it.key
        val itensRealizados = itensRealizadosGroupBySeof.get(seof) ?: emptyList<DadosItemOS>()
        val itens = it.value
        Triple(
            first = seof.toInt(),
            second = itensRealizados.size,
            third = itens.size
        )
    }
    //Cria a msg com as informações (Realizado / Total / SEOF)
    //[ 002/005 ]  0001 - SETOR DA RUA 01
    val listItensSeof = itensSeofMapList.map{
        "[ ${it.second.toString().padStart(3, '0')}/${it.third.toString().padStart(3, '0')} ]  ${it.first.toString().padStart(4, '0')} - ${secaoTrab.getDescricao(it.first.toString())}"
    }

    // An empty list makes reduceOrNull return null, so this method returns the text "null" rather
    // than an empty string.
    return listItensSeof.reduceOrNull{acc, s ->
        return@reduceOrNull "$acc\n$s"
    }.toString()
}
}
