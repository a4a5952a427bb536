package br.com.selsaren.gui.consulta;

/**
 * Uma linha (rotulo e valor) do detalhe de um registro consultado.
 */
public class DadosDetalheConsulta {
	private final String label;
	private final String valor;

	public DadosDetalheConsulta(String label, String valor) {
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
