package br.com.selsaren.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import br.com.selsaren.R;

/**
 * Editor de texto longo (observacao, prognostico). O OK grava o texto no campo destino; o texto e
 * recarregado por atualizaObs a cada exibicao (dialogo gerenciado pela activity).
 */
public class DialogObs extends Dialog {
	private final EditText etTexto;

	public DialogObs(Context context, String titulo, String texto, final EditText destino, int tamanhoMaximo) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_observacao);
		((TextView) findViewById(R.id.dialog_observacao_titulo)).setText(titulo);
		etTexto = (EditText) findViewById(R.id.dialog_observacao_texto);
		etTexto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(tamanhoMaximo)});
		atualizaObs(texto);

		findViewById(R.id.dialog_observacao_bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				destino.setText(etTexto.getText().toString());
				dismiss();
			}
		});
		findViewById(R.id.dialog_observacao_bt_cancelar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void atualizaObs(String texto) {
		etTexto.setText(texto);
		etTexto.setSelection(etTexto.getText().length());
	}
}
