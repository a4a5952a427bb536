/*
 * Pairs a codimoen value with a codipoma value as two String fields that stay null until set,
 * exposed only through plain getters and setters.
 */
package br.com.selsaren.OM.model;

public class PontoMotivoEntrada {
    private String codimoen;
    private String codipoma;

    public String getCodipoma() {
        return codipoma;
    }

    public void setCodipoma(String codipoma) {
        this.codipoma = codipoma;
    }


    public String getCodimoen() {
        return codimoen;
    }

    public void setCodimoen(String codimoen) {
        this.codimoen = codimoen;
    }

}
