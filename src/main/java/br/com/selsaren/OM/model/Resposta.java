/*
 * Holds three String values that start as empty strings, so getters return "" instead of null
 * until a setter runs; there is no logic beyond the accessors.
 */
package br.com.selsaren.OM.model;

public class Resposta {
	private String codiGrre = "",
	               codiResp = "",
	               descricao = "";

    public String getCodiGrre() {
        return codiGrre;
    }

    public void setCodiGrre(String codiGrre) {
        this.codiGrre = codiGrre;
    }

    public String getCodiResp() {
        return codiResp;
    }

    public void setCodiResp(String codiResp) {
        this.codiResp = codiResp;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
