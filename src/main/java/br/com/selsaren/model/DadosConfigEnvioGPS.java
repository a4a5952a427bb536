package br.com.selsaren.model;

/**
 * Dados enviados ao aplicativo de GPS (JSON): o aparelho, os servidores e os intervalos de
 * rastreamento.
 */
public class DadosConfigEnvioGPS {
	private String imei;
	private String coletor;
	private String host;
	private String hostAux;
	private String porta;
	private String portaAux;
	private String servico;
	private String servicoAux;
	private boolean utilizaCertificado;
	private boolean utilizaCertificadoAux;
	private boolean utilizaServicoAux;
	private int minutos;
	private int metros;
	private int precisao;

	public DadosConfigEnvioGPS() {
	}

	public DadosConfigEnvioGPS(String imei, String coletor, String host, String hostAux, String porta, String portaAux,
							   String servico, String servicoAux, boolean utilizaCertificado, boolean utilizaCertificadoAux,
							   boolean utilizaServicoAux, int minutos, int metros, int precisao) {
		this.imei = imei;
		this.coletor = coletor;
		this.host = host;
		this.hostAux = hostAux;
		this.porta = porta;
		this.portaAux = portaAux;
		this.servico = servico;
		this.servicoAux = servicoAux;
		this.utilizaCertificado = utilizaCertificado;
		this.utilizaCertificadoAux = utilizaCertificadoAux;
		this.utilizaServicoAux = utilizaServicoAux;
		this.minutos = minutos;
		this.metros = metros;
		this.precisao = precisao;
	}
}
