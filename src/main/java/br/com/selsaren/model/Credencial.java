package br.com.selsaren.model;

/**
 * Credencial do usuario de suporte (JSON).
 */
public class Credencial {
	private String assUser;

	public String getAssUser() {
		return assUser;
	}
}
