package br.com.selsaren.model;

import br.com.selsaren.table.TabSysConfig;

/**
 * Configuracao comum a todos os modulos (tabela CONFIGURACAO), lida do JSON do sincronismo. Os
 * nomes dos campos sao as chaves do JSON; todos os valores sao texto.
 */
public class Configuracao {
	private String consiste_data;
	private String numero_dias;
	private String tipo_pesquisa;
	private String tipo_ordenacao;
	private String executar_sincronismo;
	private String transmitir_dados;
	private String exibir_descricao;
	private String confirmar_data_hora;
	private String habilita_login;
	private String habilita_pesquisa_login;
	private String tipo_teclado_login_senha;
	private String exibir_bt_consulta_online;
	private String exibir_bt_mapa;
	private String conectar_playservice_gps;
	private String tipo_sincronismo;
	private String nome_empresa;
	private String tela_sincronismo_automatico;
	private String retorno_lista_itens_gravacao;
	private String json_config_gps;
	private String habilita_salvar_dados_login;
	private String dir_download;
	private String altura_linha_lista_pesq;
	private String utiliza_logout_inatividade;
	private String pad_tempo_logout_inatividade;
	private String forca_troca_senha;
	private String tempo_dias_troca_senha;

	/**
	 * Quantidade de valores de configuracao desta classe, na ordem de
	 * TabSysConfig.C_COLUNAS_CONFIGUCAO_GENERICO.
	 */
	public int getQtdConfig() {
		return TabSysConfig.C_COLUNAS_CONFIGUCAO_GENERICO.length;
	}

	public String getConsiste_data() {
		return consiste_data;
	}

	public String getNumero_dias() {
		return numero_dias;
	}

	public String getTipo_pesquisa() {
		return tipo_pesquisa;
	}

	public String getTipo_ordenacao() {
		return tipo_ordenacao;
	}

	public String getExecutar_sincronismo() {
		return executar_sincronismo;
	}

	public String getTransmitir_dados() {
		return transmitir_dados;
	}

	public String getExibir_descricao() {
		return exibir_descricao;
	}

	public String getConfirmar_data_hora() {
		return confirmar_data_hora;
	}

	public String getHabilita_login() {
		return habilita_login;
	}

	public String getHabilita_pesquisa_login() {
		return habilita_pesquisa_login;
	}

	public String getTipo_teclado_login_senha() {
		return tipo_teclado_login_senha;
	}

	public String getExibir_bt_consulta_online() {
		return exibir_bt_consulta_online;
	}

	public String getExibir_bt_mapa() {
		return exibir_bt_mapa;
	}

	public String getConectar_playservice_gps() {
		return conectar_playservice_gps;
	}

	public String getTipo_sincronismo() {
		return tipo_sincronismo;
	}

	public String getNome_empresa() {
		return nome_empresa;
	}

	public String getTela_sincronismo_automatico() {
		return tela_sincronismo_automatico;
	}

	public String getRetorno_lista_itens_gravacao() {
		return retorno_lista_itens_gravacao;
	}

	public String getJson_config_gps() {
		return json_config_gps;
	}

	public String getHabilita_salvar_dados_login() {
		return habilita_salvar_dados_login;
	}

	public String getDir_download() {
		return dir_download;
	}

	public String getAltura_linha_lista_pesq() {
		return altura_linha_lista_pesq;
	}

	public String getUtiliza_logout_inatividade() {
		return utiliza_logout_inatividade;
	}

	public String getPad_tempo_logout_inatividade() {
		return pad_tempo_logout_inatividade;
	}

	public String getForca_troca_senha() {
		return forca_troca_senha;
	}

	public String getTempo_dias_troca_senha() {
		return tempo_dias_troca_senha;
	}
}
