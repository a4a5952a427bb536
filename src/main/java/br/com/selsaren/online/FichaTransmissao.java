package br.com.selsaren.online;

/**
 * Um tipo de ficha com os registros a transmitir (ou a validar).
 */
public class FichaTransmissao {

	private final String descricao;
	private final EstruturaFichaTransmissao estrutura;

	public FichaTransmissao(final String descricao, final EstruturaFichaTransmissao estrutura) {
		this.descricao = descricao;
		this.estrutura = estrutura;
	}

	public String getDescricao() {
		return descricao;
	}

	public EstruturaFichaTransmissao getEstrutura() {
		return estrutura;
	}

	public int getQuantidade() {
		return estrutura.getListaDados().size();
	}
}
