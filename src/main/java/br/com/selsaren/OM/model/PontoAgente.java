/*
 * Pairs a codiagente value with a codipoma value as two Strings that stay null until set, with
 * plain getters and setters only.
 */
package br.com.selsaren.OM.model;

public class PontoAgente {
     private String codiagente;
     private String codipoma;

	public String getCodipoma() {
		return codipoma;
	}

	public void setCodipoma(String codipoma) {
		this.codipoma = codipoma;
	}


    public String getCodiagente() {
		return codiagente;
	}

	public void setCodiagente(String codiagente) {
		this.codiagente = codiagente;
	}
}
