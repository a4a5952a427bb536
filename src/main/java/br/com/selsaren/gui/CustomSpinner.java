package br.com.selsaren.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import br.com.selsaren.gui.cadastro.BaseTelaCadastro;

/**
 * Lista de selecao (drop down) de um campo da tela de cadastro; o valor escolhido vai para o campo e
 * a descricao para o TextView da linha.
 */
public class CustomSpinner extends AppCompatSpinner {

	protected TextView tvDescricao;
	protected boolean rowDuasLinhas;

	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextViewDescricao(TextView tvDescricao) {
		this.tvDescricao = tvDescricao;
	}

	/** Carrega as opcoes; a tela pode ser null quando usado fora da tela de cadastro. */
	public void configuroesAdicionais(BaseTelaCadastro telaCadastro) {
	}

	/** Valor (codigo) selecionado. */
	public String getValor() {
		Object item = getSelectedItem();
		if (item instanceof RowDuasLinhas) {
			return ((RowDuasLinhas) item).getLinha1();
		}
		return (item == null) ? "" : item.toString();
	}

	/** Seleciona a opcao do codigo informado. */
	public void setSelection(String codigo) {
	}

	public void setRowDuasLinhas(boolean rowDuasLinhas) {
		this.rowDuasLinhas = rowDuasLinhas;
	}

	/**
	 * Opcao com codigo (linha 1) e descricao (linha 2).
	 */
	public static class RowDuasLinhas {
		private final String linha1;
		private final String linha2;

		public RowDuasLinhas(String linha1, String linha2) {
			this.linha1 = linha1;
			this.linha2 = linha2;
		}

		public String getLinha1() {
			return linha1;
		}

		public String getLinha2() {
			return linha2;
		}

		@Override
		public String toString() {
			return (linha2 == null || linha2.isEmpty()) ? linha1 : linha1 + " - " + linha2;
		}
	}
}
