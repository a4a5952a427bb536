package br.com.selsaren.gui.consulta;

import br.com.selsaren.online.ConfiguracaoOnline;

/**
 * Indica à ListaConsulta quais fotos carregar para um registro (tipo da ficha e documento).
 */
public class DadosFotoConsulta {
	private int tipoFicha;
	private int documento;
	private String titulo;
	private ConfiguracaoOnline configuracaoOnline;

	public DadosFotoConsulta(int tipoFicha, int documento, String titulo, ConfiguracaoOnline configuracaoOnline) {
		this.tipoFicha = tipoFicha;
		this.documento = documento;
		this.titulo = titulo;
		this.configuracaoOnline = configuracaoOnline;
	}

	public int getTipoFicha() {
		return tipoFicha;
	}

	public int getDocumento() {
		return documento;
	}

	public String getTitulo() {
		return titulo;
	}

	public ConfiguracaoOnline getConfiguracaoOnline() {
		return configuracaoOnline;
	}
}
