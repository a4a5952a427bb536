/*
 * Holds one shift's pointing data as strings: the shift sequence and code, four date/hour pairs
 * (inicial, final, adianta, atrasa), a service date and hour, and the sequence of the mechanical
 * item. A constructor sets every field. Afterwards, only the service date and hour can change,
 * through their setters. possuiApontamentos reads seqItemMec, so its answer depends on which
 * constructor built the object and with what value.
 */
package br.com.selsaren.OM.model;

/**
 * Carrega dados do apontamento do colaborador durante o seu turno
 */
public class DadosTurno {
    private String sequencial;
    private String codigoTurno;
    private String dataInicial;
    private String horaInicial;
    private String dataFinal;
    private String horaFinal;
    private String dataAdianta;
    private String horaAdianta;
    private String dataAtrasa;
    private String horaAtrasa;

    /**
     * dataServico and horaServico are the only fields with setters, so they are the only values
     * that can differ from what the constructor stored.
     */
    private String dataServico;
    private String horaServico;
    private String seqItemMec;      //sequencial do item apontamento mecânico

    /**
     * Takes every field in declaration order and stores each value as given, null included.
     * seqItemMec must not be null if possuiApontamentos will be called, because that method calls
     * equals on it.
     */
    public DadosTurno( String sequencial, String codigoTurno, String dataInicial, String horaInicial, String dataFinal, String horaFinal, String dataAdianta, String horaAdianta, String dataAtrasa, String horaAtrasa, String dataServico, String horaServico, String seqItemMec ) {
        this.sequencial = sequencial;
        this.codigoTurno = codigoTurno;
        this.dataInicial = dataInicial;
        this.horaInicial = horaInicial;
        this.dataFinal = dataFinal;
        this.horaFinal = horaFinal;
        this.dataAdianta = dataAdianta;
        this.horaAdianta = horaAdianta;
        this.dataAtrasa = dataAtrasa;
        this.horaAtrasa = horaAtrasa;
        this.dataServico = dataServico;
        this.horaServico = horaServico;
        this.seqItemMec = seqItemMec;
    }

    /**
     * Sets every field to the empty string. possuiApontamentos therefore returns true for a
     * default object, since "" differs from "0".
     */
    public DadosTurno(){
        this.sequencial = "";
        this.codigoTurno = "";
        this.dataInicial = "";
        this.horaInicial = "";
        this.dataFinal = "";
        this.horaFinal = "";
        this.dataAdianta = "";
        this.horaAdianta = "";
        this.dataAtrasa = "";
        this.horaAtrasa = "";
        this.dataServico = "";
        this.horaServico = "";
        this.seqItemMec = "";
    }

    public String getSequencial(){
        return sequencial;
    }

    public String getCodigoTurno() {
        return codigoTurno;
    }

    public String getDataInicial() {
        return dataInicial;
    }

    public String getHoraInicial() {
        return horaInicial;
    }

    public String getDataFinal() {
        return dataFinal;
    }

    public String getHoraFinal() {
        return horaFinal;
    }

    public String getDataAdianta() {
        return dataAdianta;
    }

    public String getHoraAdianta() {
        return horaAdianta;
    }

    public String getDataAtrasa() {
        return dataAtrasa;
    }

    public String getHoraAtrasa() {
        return horaAtrasa;
    }

    public String getDataServico() {
        return dataServico;
    }

    public String getHoraServico() {
        return horaServico;
    }

    public String getSeqItemMec() {
        return seqItemMec;
    }

    public void setDataServico(String dataServico) {
        this.dataServico = dataServico;
    }

    public void setHoraServico(String horaServico) {
        this.horaServico = horaServico;
    }

    /*
    Verifica se possui apontamento (sequencial do item mecânico diferente de "0")
     */
    public boolean possuiApontamentos(){
        // Only the exact text "0" means no pointing. Values such as "00", " 0" or "" all count as
        // having one, because equals compares text, not numbers.
        return !seqItemMec.equals("0");
    }
}
