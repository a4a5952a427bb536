package br.com.selsaren.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Versao do app disponivel no servidor (JSON de recuperaVersaoApp) e os limites de uso da versao
 * instalada.
 */
public class DadosVersao {
	private String versaoWS;
	private String dataLimiteUtilizacao;
	private String versaoLimiteAcesso;

	public DadosVersao() {
	}

	public DadosVersao(String versaoWS, String dataLimiteUtilizacao, String versaoLimiteAcesso) {
		this.versaoWS = versaoWS;
		this.dataLimiteUtilizacao = dataLimiteUtilizacao;
		this.versaoLimiteAcesso = versaoLimiteAcesso;
	}

	public String getVersaoWS() {
		return versaoWS;
	}

	public String getDataLimiteUtilizacao() {
		return dataLimiteUtilizacao;
	}

	public String getVersaoLimiteAcesso() {
		return versaoLimiteAcesso;
	}

	/**
	 * A versao do servidor e maior que a do modulo, comparando os numeros das versoes em ordem
	 * ("ANDOM-132.223" e maior que "ANDOM-132.222").
	 */
	public boolean necessarioAtualizar(String versaoModulo) {
		if (versaoWS == null || versaoWS.trim().isEmpty() || versaoModulo == null)
			return false;

		Matcher servidor = Pattern.compile("\\d+").matcher(versaoWS);
		Matcher modulo = Pattern.compile("\\d+").matcher(versaoModulo);
		while (servidor.find()) {
			if (!modulo.find())
				return true;
			int comparacao = Long.compare(Long.parseLong(servidor.group()), Long.parseLong(modulo.group()));
			if (comparacao != 0)
				return comparacao > 0;
		}
		return false;
	}

	/**
	 * Acessos que ainda restam com a versao antiga; negativo quando o limite foi ultrapassado.
	 */
	public int qtdeAcessoDisponivel(int qtdeAcessoAtual) {
		return Integer.parseInt(versaoLimiteAcesso) - qtdeAcessoAtual;
	}
}
