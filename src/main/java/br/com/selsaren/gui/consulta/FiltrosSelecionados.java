package br.com.selsaren.gui.consulta;

import java.io.Serializable;

/**
 * Filtros escolhidos na FiltroConsulta e repassados à ListaConsulta.
 */
public class FiltrosSelecionados implements Serializable {
	private static final long serialVersionUID = 1L;

	public String tipoData;
	public String dataInicial;
	public String dataFinal;
	public String situacao;
	public String ordenacao;
	public String filtro1;
	public String filtro2;
}
