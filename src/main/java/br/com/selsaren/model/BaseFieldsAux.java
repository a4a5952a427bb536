package br.com.selsaren.model;

import br.com.selsaren.cadastro.Consistencia;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.gui.cadastro.BaseActivity;

/**
 * Base das telas de campos auxiliares (linhas de codigo, pesquisa e descricao fora de uma ficha),
 * como as informacoes do encerramento e da conversao de OS. A tela define a consistencia e a
 * personalizacao dos campos e trata a gravacao.
 */
public abstract class BaseFieldsAux extends BaseActivity {

	/** Consistencia do modulo. */
	protected Consistencia consistencia;
	/** Personalizacao das linhas (pesquisa e descricao). */
	protected PersonalizacaoTelaCampos personalizacao;

	/** Gravacao pelo botao gravar da tela. */
	protected abstract void tratamentoBtGravar();

	/** Gravacao da ficha da tela. */
	protected abstract void tratamentoBtGravarFicha();

	/** A tela mostra o aviso da pesquisa no seu onActivityResult (InformacoesAuxiliarOS). */
	@Override
	protected void exibeAvisoPesquisa(String aviso) {
	}
}
