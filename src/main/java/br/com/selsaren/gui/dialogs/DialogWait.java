package br.com.selsaren.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import br.com.selsaren.R;

/**
 * Aguarde modal (titulo, mensagem e progresso indeterminado); quem cria chama show() e dismiss().
 */
public class DialogWait extends Dialog {

	public DialogWait(Context context, int titulo, int mensagem) {
		this(context, context.getString(titulo), context.getString(mensagem));
	}

	public DialogWait(Context context, String titulo, String mensagem) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait);
		setCancelable(false);
		((TextView) findViewById(R.id.dialog_wait_titulo)).setText(titulo);
		((TextView) findViewById(R.id.dialog_wait_mensagem)).setText(mensagem);
	}
}
