package br.com.selsaren.mapa;

import java.util.LinkedHashMap;

/**
 * Um registro com posicao GPS para o mapa: o titulo do tipo de ficha, o identificador do
 * registro, a posicao, a cor do marcador e as linhas de informacao (rotulo e valor, em ordem).
 */
public class FichaGPS {
	/** Cores do marcador (matiz, em graus). */
	public static final int C_MARKER_RED = 0;
	public static final int C_MARKER_ORANGE = 30;

	private final String titulo;
	private final String id;
	private final double latitude;
	private final double longitude;
	private final int marker;
	private final LinkedHashMap<String, String> informacoes;

	public FichaGPS(String titulo, String id, double latitude, double longitude, int marker, LinkedHashMap<String, String> informacoes) {
		this.titulo = titulo;
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.marker = marker;
		this.informacoes = informacoes;
	}

	public String getTitulo() { return titulo; }

	public String getId() { return id; }

	public double getLatitude() { return latitude; }

	public double getLongitude() { return longitude; }

	public int getMarker() { return marker; }

	public LinkedHashMap<String, String> getInformacoes() { return informacoes; }
}
