/*
 * Holds three mutable string codes, codiclme, codisist and codilocal; nothing initializes them, so
 * each getter returns null until its setter has been called.
 */
package br.com.selsaren.OM.model;

public class Composicao {
    private String codiclme;
    private String codisist;
    private String codilocal;


    public String getCodiclme() {
        return codiclme;
    }

    public void setCodiclme(String codiclme) {
        this.codiclme = codiclme;
    }

    public String getCodisist() {
        return codisist;
    }

    public void setCodisist(String codisist) {
        this.codisist = codisist;
    }

    public String getCodilocal() {
        return codilocal;
    }

    public void setCodilocal(String codilocal) {
        this.codilocal = codilocal;
    }
}
