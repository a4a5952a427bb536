/*
 * Holds two mutable string codes, codiclme and codisist; neither is initialized, so both getters
 * return null until set.
 */
package br.com.selsaren.OM.model;

public class ClasseSistema {
    private String codiclme;
    private String codisist;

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
}
