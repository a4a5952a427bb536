package br.com.selsaren.database;

import br.com.selsaren.model.DadosVersao;

/**
 * The row of CONFIGURACAO_SERVIDOR: who the device is, which servers it talks to, its OS range and
 * the app version limits. Text columns that are absent come back as null; the numeric limit
 * columns as "0".
 */
public class DadosConfiguracao {
	private String imei;
	private String coletor;
	private String host;
	private String porta;
	private String servico;
	private boolean utilizaCertificado;
	private String hostAux;
	private String portaAux;
	private String servicoAux;
	private boolean utilizaCertificadoAux;
	private boolean utilizaServicoAux;
	private boolean abreOS;
	private String osInic;
	private String osFina;
	private String proximaOS;
	private String motivoParada;
	private String filial;
	private String estoque;
	private String idHash;
	private String dataLimiteUtilizacao = "0";
	private String versaoQtdeAcessoAtual = "0";
	private String versaoLimiteAcessoTotal = "0";
	private String versaoAppWS;

	public DadosConfiguracao() {
	}

	public DadosConfiguracao(String imei, String coletor, String host, String porta, String servico, boolean utilizaCertificado,
							 String hostAux, String portaAux, String servicoAux, boolean utilizaCertificadoAux, boolean utilizaServicoAux,
							 boolean abreOS, String osInic, String osFina, String proximaOS, String motivoParada, String filial,
							 String estoque, String idHash, String dataLimiteUtilizacao, String versaoQtdeAcessoAtual,
							 String versaoLimiteAcessoTotal, String versaoAppWS) {
		this.imei = imei;
		this.coletor = coletor;
		this.host = host;
		this.porta = porta;
		this.servico = servico;
		this.utilizaCertificado = utilizaCertificado;
		this.hostAux = hostAux;
		this.portaAux = portaAux;
		this.servicoAux = servicoAux;
		this.utilizaCertificadoAux = utilizaCertificadoAux;
		this.utilizaServicoAux = utilizaServicoAux;
		this.abreOS = abreOS;
		this.osInic = osInic;
		this.osFina = osFina;
		this.proximaOS = proximaOS;
		this.motivoParada = motivoParada;
		this.filial = filial;
		this.estoque = estoque;
		this.idHash = idHash;
		this.dataLimiteUtilizacao = valorNumerico(dataLimiteUtilizacao);
		this.versaoQtdeAcessoAtual = valorNumerico(versaoQtdeAcessoAtual);
		this.versaoLimiteAcessoTotal = valorNumerico(versaoLimiteAcessoTotal);
		this.versaoAppWS = versaoAppWS;
	}

	private static String valorNumerico(String valor) {
		return valor == null || valor.trim().isEmpty() ? "0" : valor.trim();
	}

	public String getImei() { return imei; }

	public String getColetor() { return coletor; }

	public String getHost() { return host; }

	public String getPorta() { return porta; }

	public String getServico() { return servico; }

	public boolean isUtilizaCertificado() { return utilizaCertificado; }

	public String getHostAux() { return hostAux; }

	public String getPortaAux() { return portaAux; }

	public String getServicoAux() { return servicoAux; }

	public boolean isUtilizaCertificadoAux() { return utilizaCertificadoAux; }

	public boolean isUtilizaServicoAux() { return utilizaServicoAux; }

	public boolean isAbreOS() { return abreOS; }

	public String getOsInic() { return osInic; }

	public String getOsFina() { return osFina; }

	public String getProximaOS() { return proximaOS; }

	public String getMotivoParada() { return motivoParada; }

	public String getFilial() { return filial; }

	public String getEstoque() { return estoque; }

	public String getIdHash() { return idHash; }

	public String getDataLimiteUtilizacao() { return dataLimiteUtilizacao; }

	public String getVersaoQtdeAcessoAtual() { return versaoQtdeAcessoAtual; }

	public String getVersaoLimiteAcessoTotal() { return versaoLimiteAcessoTotal; }

	public String getVersaoAppWS() { return versaoAppWS; }

	/**
	 * Ha limite de acessos com versao antiga e o numero de acessos ja passou dele.
	 */
	public boolean isLimiteAcesso() {
		int total = Integer.parseInt(versaoLimiteAcessoTotal);
		return total > 0 && Integer.parseInt(versaoQtdeAcessoAtual) > total;
	}

	/**
	 * O servidor informou que a data limite de utilizacao desta versao ja passou (1).
	 */
	public boolean isLimiteExpirado() {
		return Integer.parseInt(dataLimiteUtilizacao) == 1;
	}

	public DadosVersao getDadosVersao() {
		return new DadosVersao(versaoAppWS, dataLimiteUtilizacao, versaoLimiteAcessoTotal);
	}
}
