package br.com.selsaren.online;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Envia as fichas pendentes sem esperar o usuario (extras "TIPO_TRANSMISSAO" e
 * "CONFIGURA DADOS" ou "CONFIGURACAO_ONLINE") e fecha depois da mensagem do resultado.
 */
public class Transmissao extends ConsultaFichasTransmissao {

	/** true quando ha fichas pendentes de envio (o chamador entao bloqueia a acao). */
	public static boolean executarEnvioFichas(final Context contexto, final ConfiguracaoOnline configOnline) {
		final ArrayList<FichaTransmissao> pendentes = configOnline.configuraPendenciaEnvio(contexto);
		return pendentes != null && !pendentes.isEmpty();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			executar();
		}
	}

	@Override
	protected void aposTransmissao() {
		finish();
	}
}
