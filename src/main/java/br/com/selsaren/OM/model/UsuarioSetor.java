/*
 * Pairs a codifunc value with a codidiv3 value as two String fields that stay null until set,
 * exposed through plain getters and setters.
 */
package br.com.selsaren.OM.model;

public class UsuarioSetor {
     private String codifunc;
     private String codidiv3;
	public String getCodifunc() {
		return codifunc;
	}
	public void setCodifunc(String codifunc) {
		this.codifunc = codifunc;
	}
	public String getCodidiv3() {
		return codidiv3;
	}
	public void setCodidiv3(String codidiv3) {
		this.codidiv3 = codidiv3;
	}
}
