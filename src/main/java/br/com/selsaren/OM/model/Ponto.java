/*
 * Holds four String values, set either one by one or all at once through the four-argument
 * constructor. The no-argument constructor leaves every field null.
 */
package br.com.selsaren.OM.model;

public class Ponto {
	String codipoma,
		   codidiv3,
		   codiesto,
	       descricao;

	public Ponto() { }

	public Ponto(String codipoma, String codidiv3, String codiesto, String descricao) {
		this.codipoma = codipoma;
		this.codidiv3 = codidiv3;
		this.codiesto = codiesto;
		this.descricao = descricao;
	}

	public String getCodiPoma() {
		return codipoma;
	}

	public void setCodiPoma(String codipoma) {
		this.codipoma = codipoma;
	}

	/**
	 * The getCodiSeto/setCodiSeto pair reads and writes the codidiv3 field; no field named
	 * codiseto exists.
	 */
	public String getCodiSeto() {
		return codidiv3;
	}

	public void setCodiSeto(String codidiv3) {
		this.codidiv3 = codidiv3;
	}

	public String getCodiEsto() {
		return codiesto;
	}

	public void setCodiEsto(String codiesto) {
		this.codiesto = codiesto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
