package br.com.selsaren.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import br.com.selsaren.R;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.ConsultaFichasTransmissao;
import br.com.selsaren.util.Global;

/**
 * Pergunta quais registros enviados validar (os ainda nao validados ou todos) e abre a lista de
 * validacao; como DialogMenuOnline, exibe-se no construtor.
 */
public class DialogMenuOnlineValidacao extends Dialog {

	public DialogMenuOnlineValidacao(final Context ctx, final int sistema, final int modulo, final int coletor,
									 final ConfiguracaoOnline configOnline) {
		super(ctx, R.style.AppTheme_AlertDialog);
		setContentView(R.layout.dialog_menu_online_validacao);
		setCanceledOnTouchOutside(false);

		findViewById(R.id.dialog_mv_validacao).setOnClickListener(v -> {
			dismiss();
			valida(ctx, configOnline, 2);
		});
		findViewById(R.id.dialog_mv_validacao_todos).setOnClickListener(v -> {
			dismiss();
			valida(ctx, configOnline, 1);
		});
		findViewById(R.id.dialog_mv_cancelar).setOnClickListener(v -> dismiss());

		show();
	}

	private static void valida(final Context ctx, final ConfiguracaoOnline configOnline, final int statusValidacao) {
		if (Global.isOnline(ctx)) {
			ctx.startActivity(new Intent(ctx, ConsultaFichasTransmissao.class)
					.putExtra("TIPO_TRANSMISSAO", 1)
					.putExtra("CONFIGURA DADOS", configOnline)
					.putExtra(ConsultaFichasTransmissao.EXTRA_STATUS_VALIDACAO, statusValidacao));
		} else {
			Global.exibeMensagemErro(ctx, ctx.getString(R.string.ONLINE_VALIDACAO_TITULO),
					ctx.getString(R.string.TRANSMISSAO_MSG_SEM_SINAL), 5000L);
		}
	}
}
