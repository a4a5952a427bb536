package br.com.selsaren.OM.model;

import br.com.selsaren.util.DataHora;

/**
 * Controla os dados relativos a data e hora relativas ao serviço de uma OS, indicando se devem
 * ser informados a justificativa e o motivo da parada.
 */
public class DadosServicoOS {
    private boolean OSPossuiApontamentoMecanico  = false;
    private boolean informaJustificativa        = false;
    private boolean informaMotivoParada         = false;

    /**
     * The first service starts at the moment of construction and can only move earlier through
     * atualizaDataHoraServico.
     */
    private String dataPrimeiroServico = DataHora.getDataAtual();
    private String horaPrimeiroServico = DataHora.getHoraAtual(false);

    /**
     * The exit time starts at the epoch so that any real date compared against it replaces it.
     */
    private String dataSaida = "01/01/1970";
    private String horaSaida = "00:00";

    public DadosServicoOS() {
    }

    /**
     * Verifica se a OS permite digitar a janela de justificativa
     */
    public boolean informaJustificativa(){
        return informaJustificativa;
    }

    /**
     * Verifica se deve informar o motivo da parada
     */
    public boolean informaMotivoParada(){
        return informaMotivoParada;
    }

    public String getDataServico(){
        return dataPrimeiroServico;
    }

    public String getHoraServico(){
        return horaPrimeiroServico;
    }

    public String getDataSaida(){
        return dataSaida;
    }

    public String getHoraSaida(){
        return horaSaida;
    }

    /**
     * Informa se a OS permite digitar janela de justificativa
     */
    public void informaJustificativa(boolean informaJustificativa){
        this.informaJustificativa = informaJustificativa;
    }

    /**
     * Verifica se deve informar o motivo da parada ou não, comparando a data e hora
     * do primeiro serviço com a data e hora informadas
     */
    public void informaMotivoParada(String data, String hora){

        int result = DataHora.comparaDataHora(dataPrimeiroServico, horaPrimeiroServico, data, hora);
        informaMotivoParada = (result == 1);

    }

    /**
     * Keeps the earliest service time: it replaces the stored value only when comparaDataHora
     * returns 2 for the new value against the stored one.
     */
    public void atualizaDataHoraServico(String data, String hora){
        int result = DataHora.comparaDataHora(data, hora, dataPrimeiroServico, horaPrimeiroServico);

        if(result == 2){
            this.dataPrimeiroServico = data;
            this.horaPrimeiroServico = hora;
        }
    }
    /**
     * Keeps the latest exit time: it replaces the stored value only when the comparison returns 1,
     * the opposite result from the one used for the service time.
     */
    public void atualizaDataHoraSaida(String data, String hora){
        int result = DataHora.comparaDataHora(data, hora, dataSaida, horaSaida);

        if(result == 1){
            this.dataSaida = data;
            this.horaSaida = hora;
        }
    }

    public boolean isOSPossuiApontamentoMecanico() {
        return OSPossuiApontamentoMecanico;
    }

    public void setOSPossuiApontamentoMecanico(boolean OSPossuiApontamentoMecanico) {
        this.OSPossuiApontamentoMecanico = OSPossuiApontamentoMecanico;
    }
}
