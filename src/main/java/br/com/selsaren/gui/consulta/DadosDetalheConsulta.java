package br.com.selsaren.gui.consulta;

/**
 * Uma linha (rótulo e valor) dos detalhes de um registro consultado.
 */
public class DadosDetalheConsulta {
	private String label;
	private String valor;

	private DadosDetalheConsulta(String label, String valor) {
		this.label = label;
		this.valor = valor;
	}

	public static DadosDetalheConsulta add(String label, String valor) {
		return new DadosDetalheConsulta(label, valor);
	}

	public String getLabel() {
		return label;
	}

	public String getValor() {
		return valor;
	}
}
