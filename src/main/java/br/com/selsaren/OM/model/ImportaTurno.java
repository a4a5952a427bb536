/*
 * Mutable holder of eighteen String fields, each with a plain getter and setter. No constructor is
 * declared, so the implicit no-argument one leaves every field null until its setter runs. Nothing
 * is parsed, trimmed or validated: dates, times and codes stay exactly as given to the setters,
 * and each getter returns that value, null included.
 */
package br.com.selsaren.OM.model;

public class ImportaTurno {

	/**
	 * The seven fields up to ficha_pendente are split from the eleven below by a blank line only;
	 * every field is handled the same way.
	 */
	private String codidiv2;
	private String numedocu;
	private String coditurno;
	/**
	 * dataInic and horaInic are separate strings that the class never joins or checks, so a caller
	 * needing a point in time must combine them itself.
	 */
	private String dataInic;
	private String horaInic;
	private String codimopr;
	private String ficha_pendente;

	private String numeos;
	private String itemos;
	private String codiserv;
	private String codilocal;
	private String codisist;
	private String codiespe;
	private String numeequi;
	private String codisetr;
	private String numebox;
	/**
	 * codidiv2_eq and codidiv2os are independent of codidiv2; nothing here copies one into
	 * another, so each must be set on its own.
	 */
	private String codidiv2_eq;
	private String codidiv2os;

	public String getCodidiv2() {
		return codidiv2;
	}

	/**
	 * Setters store the reference as given, so null and "" remain distinct values for any caller
	 * comparing them.
	 */
	public void setCodidiv2(String codidiv2) {
		this.codidiv2 = codidiv2;
	}

	public String getNumedocu() {
		return numedocu;
	}

	public void setNumedocu(String numedocu) {
		this.numedocu = numedocu;
	}

	public String getCoditurno() {
		return coditurno;
	}

	public void setCoditurno(String coditurno) {
		this.coditurno = coditurno;
	}

	public String getDataInic() {
		return dataInic;
	}

	public void setDataInic(String dataInic) {
		this.dataInic = dataInic;
	}

	public String getHoraInic() {
		return horaInic;
	}

	public void setHoraInic(String horaInic) {
		this.horaInic = horaInic;
	}

	public String getCodimopr() {
		return codimopr;
	}

	public void setCodimopr(String codimopr) {
		this.codimopr = codimopr;
	}

	public String getFicha_pendente() {
		return ficha_pendente;
	}

	public void setFicha_pendente(String ficha_pendente) {
		this.ficha_pendente = ficha_pendente;
	}

	public String getNumeos() {
		return numeos;
	}

	public void setNumeos(String numeos) {
		this.numeos = numeos;
	}

	public String getItemos() {
		return itemos;
	}

	public void setItemos(String itemos) {
		this.itemos = itemos;
	}

	public String getCodiserv() {
		return codiserv;
	}

	public void setCodiserv(String codiserv) {
		this.codiserv = codiserv;
	}

	public String getCodilocal() {
		return codilocal;
	}

	public void setCodilocal(String codilocal) {
		this.codilocal = codilocal;
	}

	public String getCodisist() {
		return codisist;
	}

	public void setCodisist(String codisist) {
		this.codisist = codisist;
	}

	public String getCodiespe() {
		return codiespe;
	}

	public void setCodiespe(String codiespe) {
		this.codiespe = codiespe;
	}

	public String getNumeequi() {
		return numeequi;
	}

	public void setNumeequi(String numeequi) {
		this.numeequi = numeequi;
	}

	public String getCodisetr() {
		return codisetr;
	}

	public void setCodisetr(String codisetr) {
		this.codisetr = codisetr;
	}

	public String getNumebox() {
		return numebox;
	}

	public void setNumebox(String numebox) {
		this.numebox = numebox;
	}

	public String getCodidiv2_eq() {
		return codidiv2_eq;
	}

	public void setCodidiv2_eq(String codidiv2_eq) {
		this.codidiv2_eq = codidiv2_eq;
	}

	public String getCodidiv2os() {
		return codidiv2os;
	}

	public void setCodidiv2os(String codidiv2os) {
		this.codidiv2os = codidiv2os;
	}

}
