/*
 * Carries a stock code, a material code and a branch as strings for a stock request. All three
 * start as empty strings and change only through the setters.
 */
package br.com.selsaren.OM.model;

/**
 * classe model para enviar parametros referente ao estoque do material solicitado
 */
public class EstoqueMaterial {

    private String esto;
    private String mate;
    private String filial;

    /**
     * Using empty strings rather than null lets callers read any getter before setting it.
     */
    public EstoqueMaterial(){
        esto = "";
        mate = "";
        filial = "";
    }

    public String getEsto() {
        return esto;
    }

    public void setEsto(String esto) {
        this.esto = esto;
    }

    public String getMate() {
        return mate;
    }

    public void setMate(String mate) {
        this.mate = mate;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }
}
