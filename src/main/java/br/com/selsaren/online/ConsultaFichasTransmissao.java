package br.com.selsaren.online;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import br.com.selsaren.R;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.Global;

/**
 * Lista as fichas pendentes de envio (TIPO_TRANSMISSAO 0) ou os registros enviados a validar
 * (TIPO_TRANSMISSAO 1, STATUS_VALIDACAO 2 = ainda nao validados, 1 = todos) e as transmite na
 * ordem de ConfiguracaoOnline.configuraFichasTransmissao.
 */
public class ConsultaFichasTransmissao extends Activity {

	public static final String EXTRA_STATUS_VALIDACAO = "STATUS_VALIDACAO";

	protected ConfiguracaoOnline configOnline;
	protected int tipoTransmissao;
	protected int statusValidacao;
	private TarefaTransmissao tarefa;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_fichas_transmissao);

		configOnline = getIntent().getParcelableExtra("CONFIGURA DADOS");
		if (configOnline == null) {
			configOnline = getIntent().getParcelableExtra("CONFIGURACAO_ONLINE");
		}
		tipoTransmissao = getIntent().getIntExtra("TIPO_TRANSMISSAO", 0);
		statusValidacao = getIntent().getIntExtra(EXTRA_STATUS_VALIDACAO, 2);

		((TextView) findViewById(R.id.online_fichas_titulo)).setText(getTitulo());
		final Button executar = findViewById(R.id.online_fichas_bt_executar);
		executar.setText(tipoTransmissao == 0 ? R.string.ONLINE_ENVIAR : R.string.ONLINE_VALIDAR);
		executar.setOnClickListener(v -> executar());
		findViewById(R.id.online_fichas_bt_fechar).setOnClickListener(v -> finish());

		atualizaLista();
	}

	private String getTitulo() {
		return getString(tipoTransmissao == 0 ? R.string.TRANSMISSAO_TITLE_ENVIO : R.string.ONLINE_VALIDACAO_TITULO);
	}

	private ArrayList<FichaTransmissao> recuperaFichas() {
		return tipoTransmissao == 0 ? configOnline.configuraEnvio(this) : configOnline.configuraValidacao(this, statusValidacao);
	}

	protected void atualizaLista() {
		final ArrayList<FichaTransmissao> fichas = recuperaFichas();
		final ArrayList<String> itens = new ArrayList<String>();
		if (fichas != null) {
			for (final FichaTransmissao ficha : fichas) {
				itens.add(ficha.getDescricao() + ": " + ficha.getQuantidade() + " " + getString(R.string.REGISTROS));
			}
		}
		((ListView) findViewById(R.id.online_fichas_lista)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itens));
		findViewById(R.id.online_fichas_vazio).setVisibility(itens.isEmpty() ? View.VISIBLE : View.GONE);
		findViewById(R.id.online_fichas_bt_executar).setEnabled(!itens.isEmpty());
	}

	protected void executar() {
		if (!Global.isOnline(this)) {
			Global.exibeMensagemErro(this, getTitulo(), getString(R.string.TRANSMISSAO_MSG_SEM_SINAL), 5000L);
			return;
		}
		tarefa = new TarefaTransmissao();
		tarefa.execute();
	}

	@Override
	protected void onDestroy() {
		if (tarefa != null && tarefa.getStatus() != AsyncTask.Status.FINISHED) {
			tarefa.cancel(false);
			if (tarefa.espera.isShowing()) tarefa.espera.dismiss();
		}
		super.onDestroy();
	}

	/** Chamado quando o usuario fecha a mensagem do resultado. */
	protected void aposTransmissao() {
		atualizaLista();
	}

	/**
	 * Transmite as fichas: no envio cada registro aceito pelo servidor fica com ENVIO = 1, e a
	 * primeira falha interrompe o envio (os demais continuam pendentes, na ordem). Na validacao,
	 * VALIDA recebe a resposta do servidor (1 recebido, 0 nao recebido) e o registro nao recebido
	 * volta a ficar pendente de envio. Retorna a mensagem do resultado.
	 */
	static String transmite(final Context contexto, final ConfiguracaoOnline configOnline, final int tipoTransmissao,
							final int statusValidacao) {
		final ArrayList<FichaTransmissao> fichas = tipoTransmissao == 0
				? configOnline.configuraEnvio(contexto) : configOnline.configuraValidacao(contexto, statusValidacao);
		final WebService webService = new WebService(contexto);
		final TrataErroOnline trataErro = new TrataErroOnline();
		int total = 0;
		int confirmados = 0;
		if (fichas != null) {
			for (final FichaTransmissao ficha : fichas) {
				final EstruturaFichaTransmissao estrutura = ficha.getEstrutura();
				for (int i = 0; i < estrutura.getListaDados().size(); i++) {
					final String tipoFicha = estrutura.getListaIDTipoFicha().get(i);
					final String idFicha = estrutura.getListaIDFicha().get(i);
					final Vector<?> registro = (Vector<?>) estrutura.getListaDados().get(i);
					total++;
					String resposta;
					try {
						resposta = tipoTransmissao == 0 ? webService.enviaDados((byte) 0, registro)
								: webService.validaDados((byte) 0, registro);
					} catch (Exception e) {
						return interrompido(contexto, tipoTransmissao, confirmados, e.getMessage());
					}
					if (trataErro.tratamentoDeErro(resposta) != -1) {
						return interrompido(contexto, tipoTransmissao, confirmados, trataErro.getDescricaoErro(contexto));
					}
					if (tipoTransmissao == 0) {
						configOnline.atualizaStatusEnvio(contexto, tipoFicha, idFicha, 1);
						confirmados++;
					} else if ("1".equals(resposta.trim())) {
						configOnline.atualizaStatusValiacao(contexto, tipoFicha, idFicha, 1);
						confirmados++;
					} else {
						configOnline.atualizaStatusValiacao(contexto, tipoFicha, idFicha, 0);
						configOnline.atualizaStatusEnvio(contexto, tipoFicha, idFicha, 0);
					}
				}
				if (!estrutura.getListaIDTipoFicha().isEmpty()) {
					configOnline.acaoAposTransmissaoDados(Integer.parseInt(estrutura.getListaIDTipoFicha().get(0)));
				}
			}
		}
		if (tipoTransmissao == 0) {
			return contexto.getString(R.string.ONLINE_ENVIO_OK).replace("@QTD@", String.valueOf(confirmados));
		}
		return contexto.getString(R.string.ONLINE_VALIDACAO_OK).replace("@QTD@", String.valueOf(confirmados))
				.replace("@TOTAL@", String.valueOf(total));
	}

	private static String interrompido(final Context contexto, final int tipoTransmissao, final int confirmados, final String erro) {
		return contexto.getString(R.string.ERRO_WS) + " " + erro + "\n\n"
				+ contexto.getString(R.string.ONLINE_ENVIO_INTERROMPIDO).replace("@QTD@", String.valueOf(confirmados));
	}

	private class TarefaTransmissao extends AsyncTask<Void, Void, String> {

		private DialogWait espera;

		@Override
		protected void onPreExecute() {
			espera = new DialogWait(ConsultaFichasTransmissao.this, getTitulo(), getString(R.string.G_INFO_PROCESSANDO));
			espera.show();
		}

		@Override
		protected String doInBackground(final Void... parametros) {
			return transmite(ConsultaFichasTransmissao.this, configOnline, tipoTransmissao, statusValidacao);
		}

		@Override
		protected void onPostExecute(final String mensagem) {
			if (espera.isShowing()) espera.dismiss();
			new DialogAlerta(ConsultaFichasTransmissao.this, getTitulo(), mensagem, v -> aposTransmissao());
		}
	}
}
