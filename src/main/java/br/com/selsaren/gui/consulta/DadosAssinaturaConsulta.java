package br.com.selsaren.gui.consulta;

/**
 * Assinatura de um registro consultado: o arquivo da imagem e quem assinou.
 */
public class DadosAssinaturaConsulta {
	private final String arquivo;
	private final String nome;

	public DadosAssinaturaConsulta(String arquivo, String nome) {
		this.arquivo = arquivo;
		this.nome = nome;
	}

	public String getArquivo() {
		return arquivo;
	}

	public String getNome() {
		return nome;
	}
}
