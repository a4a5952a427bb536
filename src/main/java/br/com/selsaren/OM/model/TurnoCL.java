package br.com.selsaren.OM.model;

import br.com.selsaren.util.DataHora;

import java.util.Date;

/**
 * The times are text read and compared only through DataHora. The shift window check uses the
 * current system date and time.
 */
public class TurnoCL {
    private String codiTurn = "";
    private String horaInic = "";
    private String horaFina = "";
    private String descricao = "";

    public String getCodiTurn() {
        return codiTurn;
    }

    public void setCodiTurn(String codiTurn) {
        this.codiTurn = codiTurn;
    }

    public String getHoraInic() {
        return horaInic;
    }

    public void setHoraInic(String horaInic) {
        this.horaInic = horaInic;
    }

    public String getHoraFina() {
        return horaFina;
    }

    public void setHoraFina(String horaFina) {
        this.horaFina = horaFina;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Returns true when the current moment lies between the shift start, moved earlier by
     * pMinutosAdiantarInicioTurno, and the shift end. For example, with a shift 22:00 to 06:00 and
     * 30 minutes, the window opens at 21:30.
     */
    public boolean validaHorario_Turno_X_Sistema(int pMinutosAdiantarInicioTurno, int pMinutosAdiantarFimTurno) {
    	String vHoraAtual,
               vDataInicioTurno,
               vDataFinalTurno;
    	String vHoraInicioTurno,
    	       vHoraInicioTurnoAM,
    	       vHoraFinalTurnoAproximado;

    	String vDataAtual = DataHora.getDataAtual();
    	vHoraAtual        = DataHora.getHoraAtual(false);

        // Both names receive the start time minus the early minutes. For example, 08:00 with 15
        // minutes gives 07:45.
        vHoraInicioTurno          =
        vHoraInicioTurnoAM        = DataHora.subtraiMinutoInHora(horaInic, pMinutosAdiantarInicioTurno);
        vHoraFinalTurnoAproximado = DataHora.adicionaMinutoInHora(horaFina, pMinutosAdiantarFimTurno);
        vDataInicioTurno          =
        vDataFinalTurno           = vDataAtual;

        //Caso a hora de inicio seja superior a hora final..
        //..o turno se estende até o dia seguinte.
        if (DataHora.comparaHora(horaInic, horaFina) == 1) {
        	// Same-day test: a current time at or after the adjusted start means the shift began
        	// today and ends tomorrow. Otherwise it began yesterday and ends today.
        	if (DataHora.horaMaiorIgual(vHoraAtual, vHoraInicioTurno))
	        	vDataInicioTurno = vDataAtual; //Já está no dia seguinte (que será o dia atual).
	        else
	        	vDataInicioTurno = DataHora.subtraiDiaInData(vDataAtual, 1);

        	if (DataHora.horaMaiorIgual(vHoraAtual, vHoraInicioTurno))
            	vDataFinalTurno = DataHora.adicionaDiaInData(vDataAtual, 1);
        	else
        		vDataFinalTurno = vDataAtual; //Último dia (que será o dia atual).
        } else {
        	// Caso hora atual seja maior que a hora de inicio menos os minutos..
        	// ..e também a hora de inicio menos os minutos seja maior que a ..
        	// ..hora de inicio, joga a data de inicio turno para o dia seguinte
        	if ((DataHora.comparaHora(vHoraInicioTurnoAM, horaInic) == 1) &&
        		(DataHora.comparaHora(vHoraAtual, vHoraInicioTurnoAM) == 1)) {
        		// Adiciona um dia no calendario
        		vDataInicioTurno =
        		vDataFinalTurno = DataHora.adicionaDiaInData(vDataAtual, 1);
        	}
        	// Caso hora de fim já não seja maior que a final definida
        	// também verifica se a hora atual é menor que a hora final aproximada
        	// caso seja joga a data para o dia anterior
			else if (DataHora.comparaHora(vHoraFinalTurnoAproximado, horaFina) == 2) {
				// When the end time plus the added minutes comes out earlier than horaFina, the
				// sum wrapped past midnight. If the current time is before that wrapped end, both
				// dates move back one day.
				if (DataHora.comparaHora(vHoraAtual, vHoraFinalTurnoAproximado) == 2) {
	        		// Adiciona um dia a menos no calendario
	        		vDataInicioTurno =
	        		vDataFinalTurno = DataHora.subtraiDiaInData(vDataAtual, 1);
				}
        	}
        }

        // Ajustando a data e hora com os minutos a MENOS para os valores do banco (hora inicio turno)...
        // data hora do inicio do turno virtual
        long vDataHoraVirtualInicioTurno = (DataHora.dataHoraToMilisegundos(vDataInicioTurno, horaInic) - ((pMinutosAdiantarInicioTurno * 60)*1000));
        // data do inicio turno virtual
        String vDataVirtualInicioTurno   = DataHora.formataData(new Date(vDataHoraVirtualInicioTurno));

        // hora do inicio turno virtual
        String vHoraVirtualInicioTurno   = vHoraInicioTurnoAM;

        // Ajustando a data e hora com os minutos a MAIS para os valores do banco (hora final turno)...
        // data hora do fim do turno virtual
        long vDataHoraVirtualFinalTurno  = (DataHora.dataHoraToMilisegundos(vDataFinalTurno, horaFina) + ((pMinutosAdiantarFimTurno * 60)*1000));
        // data do fim turno virtual
        @SuppressWarnings("unused")
		String vDataVirtualFinalTurno    = DataHora.formataData(new Date(vDataHoraVirtualFinalTurno));

        // The value is taken from the clock a second time, separate from vDataAtual and
        // vHoraAtual. Near midnight the two readings can fall on different dates.
        long vDataHoraAtual = DataHora.dataHoraToMilisegundos(DataHora.getDataAtual(), DataHora.getHoraAtual(false));

        // Verifica se a hora atual está nos limites do horário do turno da máquina.
        boolean verReturn = (vDataHoraAtual >= DataHora.dataHoraToMilisegundos(vDataVirtualInicioTurno, 
                             	                        		           vHoraVirtualInicioTurno)) &&
                            (vDataHoraAtual <= DataHora.dataHoraToMilisegundos(vDataFinalTurno, 
                                    						               horaFina));

        // The upper bound uses horaFina on vDataFinalTurno without the added end minutes, so
        // pMinutosAdiantarFimTurno moves only the dates, never this limit.
        return verReturn;
    }
}
