package br.com.selsaren.model;

/**
 * Configuracao do rastreamento GPS (JSON de CONFIGURACAO_IMEI.JSON_CONFIG_GPS): se usa o GPS e
 * os intervalos em minutos e metros e a precisao exigida.
 */
public class ModelGPSConfig {
	private boolean utilizarGPS;
	private int minutos;
	private int metros;
	private int precisao;

	public boolean utilizarGPS() {
		return utilizarGPS;
	}

	public int getMinutos() {
		return minutos;
	}

	public int getMetros() {
		return metros;
	}

	public int getPrecisao() {
		return precisao;
	}
}
