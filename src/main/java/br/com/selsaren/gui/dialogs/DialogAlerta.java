package br.com.selsaren.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.selsaren.R;

/**
 * Alerta padrao com titulo e mensagem. O construtor ja exibe o dialogo; um botao fecha o dialogo
 * antes de executar a acao informada.
 */
public class DialogAlerta extends Dialog {

	/**
	 * Alerta com o botao OK; o callback (pode ser null) e executado depois de fechar.
	 */
	public DialogAlerta(Context context, String titulo, String mensagem, View.OnClickListener callback) {
		super(context);
		configura(titulo, mensagem);
		configuraBotao(R.id.dialog_alerta_bt_ok, callback);
		show();
	}

	/**
	 * Alerta somente informativo: o botao OK apenas fecha; cancelavel indica se o voltar tambem fecha.
	 */
	public DialogAlerta(Context context, String titulo, String mensagem, boolean cancelavel) {
		super(context);
		configura(titulo, mensagem);
		configuraBotao(R.id.dialog_alerta_bt_ok, null);
		setCancelable(cancelavel);
		show();
	}

	/**
	 * Pergunta com os botoes Sim e Nao; o listener do Nao pode ser null (somente fecha).
	 */
	public DialogAlerta(Context context, String titulo, String mensagem, View.OnClickListener sim, View.OnClickListener nao) {
		super(context);
		configura(titulo, mensagem);
		findViewById(R.id.dialog_alerta_bt_ok).setVisibility(View.GONE);
		configuraBotao(R.id.dialog_alerta_bt_sim, sim);
		configuraBotao(R.id.dialog_alerta_bt_nao, nao);
		show();
	}

	private void configura(String titulo, String mensagem) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alerta);
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.dialog_alerta_titulo)).setText(titulo);
		((TextView) findViewById(R.id.dialog_alerta_mensagem)).setText(mensagem);
	}

	private void configuraBotao(int idBotao, final View.OnClickListener acao) {
		View botao = findViewById(idBotao);
		botao.setVisibility(View.VISIBLE);
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (acao != null) acao.onClick(v);
			}
		});
	}
}
