/*
 * Three strings are fixed by the constructor and read back through getters; there are no setters,
 * though the fields are package-visible.
 */
package br.com.selsaren.OM.model;

public class InfoTurnoMecanico {

	String codiTurn;
	String codiMeca;
	String descMeca;
	public InfoTurnoMecanico(String codiTurn, String codiMeca, String descMeca) {
		this.codiTurn = codiTurn;
		this.codiMeca = codiMeca;
		this.descMeca = descMeca;
	}
	
	
	public String getCodiTurn() {return codiTurn;}
	public String getCodiMeca() {return codiMeca;}
	public String getDescMeca() {return descMeca;}
	
	
}
