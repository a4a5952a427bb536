/*
 * Extension functions that sort a list of DadosOS and return the result as a new ArrayList,
 * leaving the receiver unchanged. The lists can be ordered by numeOS compared as a Long, by frota,
 * or by the count of pending items that getQtdItensPendentes gives for each entry's
 * listaDadosItemOS. Each order can be ascending or descending.
 */
package br.com.selsaren.OM.util

import br.com.selsaren.OM.model.DadosOS
import br.com.selsaren.OM.util.DadosItemOSExtensionFunction.getQtdItensPendentes

object DadosOSExtensionFunction {

    fun List<DadosOS>.orderByNumeOSAsc(): ArrayList<DadosOS> {
        // Kotlin's sortedBy and sortedByDescending are stable, so orders with equal keys keep
        // their input order in every function here.
        return ArrayList(this.sortedBy { it.numeOS.toLong() })
    }

    fun List<DadosOS>.orderByNumeOSDesc(): ArrayList<DadosOS> {
        return ArrayList(this.sortedByDescending { it.numeOS.toLong() })
    }

    fun List<DadosOS>.orderByFrotaAsc(): ArrayList<DadosOS> {
        return ArrayList(this.sortedBy { it.frota })
    }

    fun List<DadosOS>.orderByFrotaDesc(): ArrayList<DadosOS> {
        return ArrayList(this.sortedByDescending { it.frota })
    }

    fun List<DadosOS>.orderByQtdItemPendenteAsc(): ArrayList<DadosOS> {
        return ArrayList(
            this.sortedBy {
                // The pending count is recomputed from the item list each time a comparison needs
                // a key.
                it.listaDadosItemOS.getQtdItensPendentes()
            }
        )
    }

    fun List<DadosOS>.orderByQtdItemPendenteDesc(): ArrayList<DadosOS> {
        return ArrayList(
            this.sortedByDescending {
                it.listaDadosItemOS.getQtdItensPendentes()
            }
        )
    }
}
