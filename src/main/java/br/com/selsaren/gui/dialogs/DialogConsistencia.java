package br.com.selsaren.gui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Mensagem de consistencia, montada agora e exibida depois com exibeDialog:
 * TIPO_OK (mensagem com OK), TIPO_YESNO (listeners[0] = sim, [1] = nao),
 * TIPO_OK_GO (OK que segue com listeners[0]) e TIPO_INTENT (abre a intent para resultado).
 */
public class DialogConsistencia {
	public static final int TIPO_OK = 0;
	public static final int TIPO_YESNO = 1;
	public static final int TIPO_OK_GO = 2;
	public static final int TIPO_INTENT = 3;

	private final int tipo;
	private String mensagem;
	private View.OnClickListener[] listeners;
	private Intent intent;
	private int requestCode;

	public DialogConsistencia(int tipo, String mensagem) {
		this(tipo, mensagem, null);
	}

	public DialogConsistencia(int tipo, String mensagem, View.OnClickListener[] listeners) {
		this.tipo = tipo;
		this.mensagem = mensagem;
		this.listeners = listeners;
	}

	public DialogConsistencia(int tipo, Intent intent, int requestCode) {
		this.tipo = tipo;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	public int getTipo() {
		return tipo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public Intent getIntent() {
		return intent;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void exibeDialog(Context context) {
		exibeDialog(context, listeners, true);
	}

	public void exibeDialog(Context context, boolean cancelavel) {
		exibeDialog(context, listeners, cancelavel);
	}

	public void exibeDialog(Context context, View.OnClickListener[] listeners) {
		exibeDialog(context, listeners != null ? listeners : this.listeners, true);
	}

	private void exibeDialog(Context context, View.OnClickListener[] listeners, boolean cancelavel) {
		DialogAlerta dialog;
		String titulo = context.getString(android.R.string.dialog_alert_title);
		switch (tipo) {
			case TIPO_INTENT:
				((Activity) context).startActivityForResult(intent, requestCode);
				return;
			case TIPO_YESNO:
				dialog = new DialogAlerta(context, titulo, mensagem, getListener(listeners, 0), getListener(listeners, 1));
				break;
			default:
				dialog = new DialogAlerta(context, titulo, mensagem, getListener(listeners, 0));
				break;
		}
		dialog.setCancelable(cancelavel);
	}

	private static View.OnClickListener getListener(View.OnClickListener[] listeners, int indice) {
		return listeners != null && listeners.length > indice ? listeners[indice] : null;
	}
}
