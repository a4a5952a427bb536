package br.com.selsaren.model;

/**
 * Identificador da configuracao inicial (lida do QR code) enviado no sincronismo de IMEI.
 */
public class GUIDConfig {
	private String guid;

	public GUIDConfig(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return guid;
	}
}
