/*
 * Holds two mutable string codes, codiCkl and codiTurno; each starts as an empty string rather
 * than null.
 */
package br.com.selsaren.OM.model;

public class ChecklistTurnoCL {
    private String codiCkl = "";
    private String codiTurno = "";

    public String getCodiCkl() {
        return codiCkl;
    }

    public void setCodiCkl(String codiCkl) {
        this.codiCkl = codiCkl;
    }

    public String getCodiTurno() {
        return codiTurno;
    }

    public void setCodiTurno(String codiTurno) {
        this.codiTurno = codiTurno;
    }
}
