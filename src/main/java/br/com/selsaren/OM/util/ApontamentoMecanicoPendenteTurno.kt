/*
 * Picks a closing date and time from a start and a DadosTurno. The result is a map keyed by the
 * three constants below. Type "1" closes at the shift's final date and time. Type "2" closes
 * either one minute after the start or at dataAtrasa/horaAtrasa, depending on a ParametrosOM
 * setting.
 */
package br.com.selsaren.OM.util

import br.com.selsaren.OM.model.DadosTurno
import br.com.selsaren.OM.table.ParametrosOM
import br.com.selsaren.util.DataHora

object ApontamentoMecanicoPendenteTurno {
    val TIPO_ENCERRAMENTO = 0
    val DATA_FINAL = 1
    val HORA_FINAL = 2

    fun getDataHoraEncerramento(dataServInic: String, horaServInic: String, dadosTurno: DadosTurno): HashMap<Int, String> {
        val encerramento = HashMap<Int, String>()

        // Only a comparison result of exactly 2 selects the shift end. Any other result, including
        // 0 or 1, falls to type "2".
        if (DataHora.comparaDataHora(dataServInic, horaServInic, dadosTurno.dataFinal, dadosTurno.horaFinal) == 2) {
            encerramento.put(TIPO_ENCERRAMENTO, "1")
            encerramento.put(DATA_FINAL, dadosTurno.dataFinal)
            encerramento.put(HORA_FINAL, dadosTurno.horaFinal)
        } else {
            encerramento.put(TIPO_ENCERRAMENTO, "2")

            if (ParametrosOM.getInstance().isEncerraApontamentoMecanicoPendenteTurnoComAdicao1Minuto) {
                val dataHoraServInic : DataHora = DataHora.adicionaMinutoInDataHora(dataServInic, horaServInic, 1)
                encerramento.put(DATA_FINAL, dataHoraServInic.data)
                encerramento.put(HORA_FINAL, dataHoraServInic.hora)
            } else {
                encerramento.put(DATA_FINAL, dadosTurno.dataAtrasa)
                encerramento.put(HORA_FINAL, dadosTurno.horaAtrasa)
            }
        }

        return encerramento
    }
}
