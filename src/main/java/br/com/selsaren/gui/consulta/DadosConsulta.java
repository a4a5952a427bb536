package br.com.selsaren.gui.consulta;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Mapa ordenado de texto para texto usado de duas formas:
 * - configuração de exibição/ordenação: rótulo -> campo (coluna);
 * - registro retornado pela consulta: campo -> valor.
 * Chaves "QUEBRA_LINHA_n" quebram a linha na exibição e "FIELD_SEM_LABEL_n" exibem o valor sem
 * rótulo. Uma chave repetida substitui a anterior.
 */
public class DadosConsulta {
	public static final String QUEBRA_LINHA = "QUEBRA_LINHA";
	public static final String FIELD_SEM_LABEL = "FIELD_SEM_LABEL";
	public static final String VALOR_FIELD = "@VALOR_FIELD@";

	private final LinkedHashMap<String, String> dados = new LinkedHashMap<>();
	private final HashMap<String, Formato> formatos = new HashMap<>();

	public void put(String chave, String valor) {
		dados.put(chave, valor);
		formatos.remove(chave);
	}

	/**
	 * O sufixo é exibido após o valor, antes do próximo campo da mesma linha (ex.: data "-" hora).
	 */
	public void put(String label, String campo, String sufixoSeparador) {
		put(label, campo);
		Formato formato = new Formato();
		formato.sufixo = sufixoSeparador;
		formatos.put(label, formato);
	}

	public void put(String label, String campo, int casasDecimais) {
		put(label, campo);
		Formato formato = new Formato();
		formato.casasDecimais = casasDecimais;
		formatos.put(label, formato);
	}

	public void putDate(String label, String campo, String formatoData, String separador) {
		put(label, campo);
		Formato formato = new Formato();
		formato.formatoData = formatoData;
		formato.sufixo = separador;
		formatos.put(label, formato);
	}

	public void putWithCondition(String label, String campo, Condicao condicao) {
		put(label, campo);
		Formato formato = new Formato();
		formato.condicao = condicao;
		formatos.put(label, formato);
	}

	/**
	 * Campo ausente ou nulo retorna "".
	 */
	public String getDado(String campo) {
		String valor = dados.get(campo);
		return valor == null ? "" : valor;
	}

	public void remove(String chave) {
		dados.remove(chave);
		formatos.remove(chave);
	}

	public Set<String> getChaves() {
		return dados.keySet();
	}

	public boolean isEmpty() {
		return dados.isEmpty();
	}

	/**
	 * Texto de um registro conforme esta configuração de exibição (rótulo -> campo).
	 */
	public String getTextoExibicao(DadosConsulta registro) {
		StringBuilder texto = new StringBuilder();
		String sufixo = null;

		for (String label : dados.keySet()) {
			if (label.startsWith(QUEBRA_LINHA)) {
				texto.append("\n");
				sufixo = null;
				continue;
			}

			Formato formato = formatos.get(label);
			String valor = formataValor(formato, registro.getDado(getDado(label)));
			if (valor == null)
				continue;

			boolean inicioLinha = texto.length() == 0 || texto.charAt(texto.length() - 1) == '\n';
			if (!inicioLinha) {
				texto.append(sufixo != null ? " " + sufixo + " " : "  ");
			}
			if (!label.startsWith(FIELD_SEM_LABEL)) {
				texto.append(label).append(": ");
			}
			texto.append(valor);
			sufixo = formato != null ? formato.sufixo : null;
		}

		return texto.toString().trim();
	}

	/**
	 * Retorna null quando a condição do campo não é satisfeita (o campo não é exibido).
	 */
	private String formataValor(Formato formato, String valor) {
		if (formato == null)
			return valor;

		if (formato.condicao != null)
			return formato.condicao.aplica(valor);

		if (formato.casasDecimais >= 0 && !valor.isEmpty())
			return String.format(Locale.getDefault(), "%." + formato.casasDecimais + "f", Double.parseDouble(valor));

		if (formato.formatoData != null && !valor.isEmpty()) {
			for (String origem : new String[]{"dd/MM/yyyy", "yyyy-MM-dd"}) {
				try {
					SimpleDateFormat entrada = new SimpleDateFormat(origem, Locale.getDefault());
					entrada.setLenient(false);
					return new SimpleDateFormat(formato.formatoData, Locale.getDefault()).format(entrada.parse(valor));
				} catch (Exception e) {
					// tenta o próximo formato
				}
			}
		}

		return valor;
	}

	private static class Formato {
		String sufixo;
		int casasDecimais = -1;
		String formatoData;
		Condicao condicao;
	}

	/**
	 * Condição de exibição de um campo: IGUAL (0) exibe quando o valor é igual ao comparado,
	 * DIFERENTE (2) quando é diferente. Satisfeita, exibe o texto substituto ou, sem ele, o formato
	 * com @VALOR_FIELD@ trocado pelo valor (ou o próprio valor).
	 */
	public class Condicao {
		public static final int IGUAL = 0;
		public static final int DIFERENTE = 2;

		private int tipo;
		private int tipoValor;
		private String valorComparado;
		private String textoSubstituto;
		private String formato;

		public Condicao(int tipo, int tipoValor, String valorComparado, String textoSubstituto, String formato) {
			this.tipo = tipo;
			this.tipoValor = tipoValor;
			this.valorComparado = valorComparado;
			this.textoSubstituto = textoSubstituto;
			this.formato = formato;
		}

		String aplica(String valor) {
			boolean igual = valorComparado.equals(valor);
			if (tipo == DIFERENTE ? igual : !igual)
				return null;

			if (textoSubstituto != null)
				return textoSubstituto;

			return formato != null ? formato.replace(VALOR_FIELD, valor) : valor;
		}
	}
}
