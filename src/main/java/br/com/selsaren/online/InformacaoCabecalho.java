package br.com.selsaren.online;

import java.util.Vector;

/**
 * Cabecalho das chamadas que nao sao de sincronismo (versao do aplicativo, exportacao SQL):
 * identifica o sistema, o modulo, o banco e o dispositivo.
 */
public class InformacaoCabecalho {

	private final int sistema;
	private final int modulo;
	private final int tipo;
	private final int versaoBD;
	private final int coletor;
	private final String imei;
	private final String versaoApp;
	private final int idCliente;
	private final String idHash;

	public InformacaoCabecalho(int sistema, int modulo, int tipo, int versaoBD, int coletor, String imei,
							   String versaoApp, int idCliente, String idHash) {
		this.sistema = sistema;
		this.modulo = modulo;
		this.tipo = tipo;
		this.versaoBD = versaoBD;
		this.coletor = coletor;
		this.imei = imei;
		this.versaoApp = versaoApp;
		this.idCliente = idCliente;
		this.idHash = idHash;
	}

	/** Campos na ordem em que o servidor os le. */
	Vector<Object> getRegistro() {
		final Vector<Object> registro = new Vector<Object>();
		registro.addElement(sistema);
		registro.addElement(modulo);
		registro.addElement(tipo);
		registro.addElement(versaoBD);
		registro.addElement(coletor);
		registro.addElement(imei);
		registro.addElement(versaoApp);
		registro.addElement(idCliente);
		registro.addElement(idHash);
		return registro;
	}
}
