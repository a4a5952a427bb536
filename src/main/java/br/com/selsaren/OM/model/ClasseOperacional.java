/*
 * Holds four string fields that can be built empty or fully filled in one call, then changed
 * through setters.
 */
package br.com.selsaren.OM.model;

public class ClasseOperacional {
	private String idclop;
	private String codiespe;
	private String codiclop;
	private String descricao;

	/**
	 * Sets every field to an empty string, so a new instance holds no null until a setter stores
	 * one.
	 */
	public ClasseOperacional() {
		this.idclop = "";
		this.codiespe = "";
		this.codiclop = "";
		this.descricao = "";


	}

	/**
	 * Stores the four arguments as given, with no null or blank check.
	 */
	public ClasseOperacional(String idclop, String codiespe, String codiclop, String descricao) {

		this.idclop = idclop;
		this.codiespe = codiespe;
		this.codiclop = codiclop;
		this.descricao = descricao;
	}

	public String getIdclop() {
		return idclop;
	}

	public void setIdclop(String idclop) {
		this.idclop = idclop;
	}

	public String getCodiespe() {
		return codiespe;
	}

	public void setCodiespe(String codiespe) {
		this.codiespe = codiespe;
	}

	public String getCodiclop() {
		return codiclop;
	}

	public void setCodiclop(String codiclop) {
		this.codiclop = codiclop;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
