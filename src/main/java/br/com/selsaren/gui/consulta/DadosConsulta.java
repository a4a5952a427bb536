package br.com.selsaren.gui.consulta;

import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Decimal;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Mapa ordenado de texto para texto. Como registro consultado: coluna -> valor. Como definicao de
 * exibicao: rotulo -> coluna, com separador opcional e condicao opcional por rotulo. Chaves
 * "QUEBRA_LINHA_n" marcam quebra de linha e "FIELD_SEM_LABEL_n" um valor sem rotulo.
 */
public class DadosConsulta extends LinkedHashMap<String, String> {
	/** No texto de uma condicao, e trocado pelo valor do campo. */
	public static final String VALOR_FIELD = "@VALOR_FIELD@";

	private final HashMap<String, String> separadores = new HashMap<>();
	private final HashMap<String, String> formatosData = new HashMap<>();
	private final HashMap<String, Integer> casasDecimais = new HashMap<>();
	private final HashMap<String, Condicao> condicoes = new HashMap<>();

	public String getDado(String chave) {
		return get(chave);
	}

	/**
	 * Rotulo e coluna, com o separador exibido entre este valor e o seguinte da mesma linha.
	 */
	public String put(String label, String campo, String separador) {
		separadores.put(label, separador);
		return put(label, campo);
	}

	public String getSeparador(String label) {
		return separadores.get(label);
	}

	/**
	 * Rotulo e coluna numerica, exibida com as casas decimais dadas.
	 */
	public String put(String label, String campo, int casas) {
		casasDecimais.put(label, casas);
		return put(label, campo);
	}

	/**
	 * Rotulo e coluna de data ("dd/MM/yyyy"), exibida no formato dado, com separador.
	 */
	public String putDate(String label, String campo, String formato, String separador) {
		formatosData.put(label, formato);
		return put(label, campo, separador);
	}

	/**
	 * O formato de exibicao da data do rotulo; null quando nao e data.
	 */
	public String getFormatoData(String label) {
		return formatosData.get(label);
	}

	/**
	 * Rotulo e coluna exibidos conforme a condicao.
	 */
	public void putWithCondition(String label, String campo, Condicao condicao) {
		put(label, campo);
		condicoes.put(label, condicao);
	}

	public Condicao getCondicao(String label) {
		return condicoes.get(label);
	}

	/**
	 * O texto a exibir para o rotulo com o valor dado: o da condicao do rotulo (null = nao exibir),
	 * a data no formato do rotulo, o numero com as casas do rotulo, ou o proprio valor.
	 */
	public String getValorFormatado(String label, String valor) {
		Condicao condicao = condicoes.get(label);
		if (condicao != null)
			return condicao.getTexto(valor);

		String formato = formatosData.get(label);
		if (formato != null && valor != null && !valor.isEmpty())
			return DataHora.formataData(valor, formato);
		Integer casas = casasDecimais.get(label);
		if (casas != null && valor != null && !valor.isEmpty())
			return Decimal.formatDouble(valor, casas);
		return valor;
	}

	/**
	 * Compara o valor do campo com um valor fixo e diz o texto a exibir: textoIgual quando a
	 * comparacao vale, textoDiferente quando nao; null = nao exibir a linha.
	 */
	public class Condicao {
		/** tipoDado: texto ou numero (compara numericamente). */
		public static final int C_TIPO_TEXTO = 0;
		public static final int C_TIPO_NUMERO = 2;
		/** operador. */
		public static final int C_IGUAL = 0;
		public static final int C_DIFERENTE = 1;

		private final int tipoDado;
		private final int operador;
		private final String valor;
		private final String textoIgual;
		private final String textoDiferente;

		public Condicao(int tipoDado, int operador, String valor, String textoIgual, String textoDiferente) {
			this.tipoDado = tipoDado;
			this.operador = operador;
			this.valor = valor;
			this.textoIgual = textoIgual;
			this.textoDiferente = textoDiferente;
		}

		/**
		 * O texto a exibir para o valor do campo; null = nao exibir.
		 */
		public String getTexto(String valorCampo) {
			boolean igual;
			if (tipoDado == C_TIPO_NUMERO) {
				try {
					igual = valorCampo != null && Double.parseDouble(valorCampo.trim()) == Double.parseDouble(valor.trim());
				} catch (NumberFormatException e) {
					igual = false;
				}
			} else {
				igual = valor == null ? valorCampo == null : valor.equals(valorCampo);
			}

			String texto = (operador == C_DIFERENTE) != igual ? textoIgual : textoDiferente;
			return texto == null ? null : texto.replace(VALOR_FIELD, valorCampo == null ? "" : valorCampo);
		}
	}
}
