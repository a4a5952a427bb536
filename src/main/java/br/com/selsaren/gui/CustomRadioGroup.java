package br.com.selsaren.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import br.com.selsaren.gui.cadastro.BaseTelaCadastro;

/**
 * Grupo de opcoes (radio) de um campo da tela de cadastro; getValor vai para o campo.
 */
public class CustomRadioGroup extends RadioGroup {

	public CustomRadioGroup(Context context) {
		super(context);
	}

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Prepara os botoes; chamado depois de o grupo ser posto na linha do campo. */
	public void configuroesAdicionais(BaseTelaCadastro telaCadastro) {
	}

	public String getValor() {
		return "";
	}

	public void setValor(int valor) {
	}
}
