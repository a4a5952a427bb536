/*
 * Pairs a codilotr value with a codipoma value as two String fields that stay null until their
 * setters run, with no other logic.
 */
package br.com.selsaren.OM.model;

public class PontoLocalTrabalho {
    private String codilotr;
    private String codipoma;

    public String getCodipoma() {
        return codipoma;
    }

    public void setCodipoma(String codipoma) {
        this.codipoma = codipoma;
    }


    public String getCodilotr() {
        return codilotr;
    }

    public void setCodilotr(String codilotr) {
        this.codilotr = codilotr;
    }
}
