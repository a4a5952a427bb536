package br.com.selsaren.cadastro;

/**
 * Base da representacao imprimivel de um registro consultado; o modulo informa se usa impressora.
 */
public abstract class Impressao {

	public abstract boolean moduloUtilizaImpressora();
}
