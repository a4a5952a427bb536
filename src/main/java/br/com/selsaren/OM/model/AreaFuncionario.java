/*
 * Holds two mutable string codes, codiArea and codiFunc; both start as empty strings, so getters
 * return null only after a setter stores null.
 */
package br.com.selsaren.OM.model;

public class AreaFuncionario {
    private String codiArea = "";
    private String codiFunc = "";

    public String getCodiArea() {
        return codiArea;
    }

    public void setCodiArea(String codiArea) {
        this.codiArea = codiArea;
    }

    public String getCodiFunc() {
        return codiFunc;
    }

    public void setCodiFunc(String codiFunc) {
        this.codiFunc = codiFunc;
    }
}
