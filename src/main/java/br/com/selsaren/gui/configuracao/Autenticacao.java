package br.com.selsaren.gui.configuracao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import br.com.selsaren.R;

/**
 * Entrada das configuracoes tecnicas (extra "TIPO_AUTENTICACAO", 0 = configuracao). Devolve
 * RESULT_CONFIGURACAO (302) para a configuracao do servidor ou RESULT_CONFIGURACAO_GPS (303) para a
 * do aplicativo de GPS; quem chamou abre a tela escolhida.
 */
public class Autenticacao extends Activity {
	public static final int RESULT_CONFIGURACAO = 302;
	public static final int RESULT_CONFIGURACAO_GPS = 303;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.AUTENTICACAO_TITULO);
		setContentView(R.layout.tela_autenticacao);
		defineResultado(R.id.autenticacao_bt_configuracao, RESULT_CONFIGURACAO);
		defineResultado(R.id.autenticacao_bt_configuracao_gps, RESULT_CONFIGURACAO_GPS);
		defineResultado(R.id.autenticacao_bt_cancelar, RESULT_CANCELED);
	}

	private void defineResultado(int idBotao, final int resultado) {
		findViewById(idBotao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(resultado);
				finish();
			}
		});
	}
}
