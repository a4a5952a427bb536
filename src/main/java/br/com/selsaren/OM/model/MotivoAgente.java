/*
 * Pairs a codiagca string with a codimoen string; with no constructor of its own, both are null
 * until set.
 */
package br.com.selsaren.OM.model;

public class MotivoAgente {
    private String codiagca;
    private String codimoen;

    public String getCodimoen() {
        return codimoen;
    }

    public void setCodimoen(String codimoen) {
        this.codimoen = codimoen;
    }

    public String getCodiagca() {
        return codiagca;
    }

    public void setCodiagca(String codiagca) {
        this.codiagca = codiagca;
    }
}
