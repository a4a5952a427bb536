package br.com.selsaren.online;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import br.com.selsaren.R;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.AppPreferences;
import br.com.selsaren.util.Global;

/**
 * Executa os codigos de sincronismo da opcao escolhida (extra "CONFIGURA DADOS"): para cada
 * codigo pede os dados ao servidor e os grava na tabela do codigo. Com "SINCRONISMO_AUTOMATICO"
 * (ou a configuracao da tela automatica) comeca sozinho. Termina com RESULT_OK quando todos os
 * codigos foram gravados.
 */
public class Sincronismo extends Activity {

	private ConfiguracaoOnline configOnline;
	private TarefaSincronismo tarefa;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_sincronismo);
		setResult(RESULT_CANCELED);

		configOnline = getIntent().getParcelableExtra("CONFIGURA DADOS");
		final boolean automatico = getIntent().getBooleanExtra("SINCRONISMO_AUTOMATICO", false)
				|| configOnline.executarSincTelaProgressoAutomaticamente();

		((TextView) findViewById(R.id.online_sinc_titulo)).setText(R.string.G_SYN001);
		final ArrayList<String> descricoes = new ArrayList<String>();
		for (int i = 0; i < configOnline.getQuantidadeSinc(); i++) {
			descricoes.add(configOnline.getDescricaoSincronismo(this, configOnline.getSincronismo(i)));
		}
		((ListView) findViewById(R.id.online_sinc_lista)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, descricoes));
		((ProgressBar) findViewById(R.id.online_sinc_progresso)).setMax(configOnline.getQuantidadeSinc());

		findViewById(R.id.online_sinc_bt_iniciar).setOnClickListener(v -> iniciar());
		findViewById(R.id.online_sinc_bt_fechar).setOnClickListener(v -> finish());

		if (automatico && savedInstanceState == null) {
			iniciar();
		}
	}

	@Override
	protected void onDestroy() {
		if (tarefa != null) {
			tarefa.cancel(true);
			tarefa = null;
		}
		super.onDestroy();
	}

	private void iniciar() {
		if (tarefa != null) return;
		if (!Global.isOnline(this)) {
			Global.exibeMensagemErro(this, getString(R.string.G_SYN001), getString(R.string.G_SYN012), 5000L);
			return;
		}
		if (configOnline.naoExecutarSincronismoComFichasPendentesParaEnvio() && Transmissao.executarEnvioFichas(this, configOnline)) {
			Global.exibeMensagemErro(this, getString(R.string.TRANSMISSAO_TITLE_ENVIO),
					getString(R.string.TRANSMISSAO_MSG_COM_FICHA_PENDENTE), 0L);
			return;
		}
		findViewById(R.id.online_sinc_bt_iniciar).setEnabled(false);
		tarefa = new TarefaSincronismo();
		tarefa.execute();
	}

	/**
	 * Pede ao servidor e grava cada codigo da opcao, na ordem; para no primeiro erro. Retorna null
	 * quando todos foram gravados, senao a mensagem do erro.
	 */
	static String sincroniza(final Context contexto, final ConfiguracaoOnline configOnline, final Progresso progresso) {
		final WebService webService = new WebService(contexto);
		final TrataErroOnline trataErro = new TrataErroOnline();
		for (int i = 0; i < configOnline.getQuantidadeSinc(); i++) {
			final int codigo = configOnline.getSincronismo(i);
			final String descricao = configOnline.getDescricaoSincronismo(contexto, codigo);
			if (progresso != null) progresso.informa(i, descricao);
			try {
				final Vector<?> dados = codigo == 1000 ? configOnline.configuraSincronismoIMEI(contexto)
						: configOnline.configuraSincronismo(String.valueOf(codigo));
				final String resposta = webService.sincronismo(configOnline.getServicoSincronismo(codigo), dados,
						configOnline.getMetodoSincronismo(codigo));
				if (trataErro.tratamentoDeErro(resposta) != -1) {
					throw new Exception(trataErro.getDescricaoErro(contexto));
				}
				if (configOnline.atualizaTabela(codigo)) {
					final Tabela tabela = configOnline.recuperaTabela(codigo);
					if (tabela != null) {
						tabela.atualizaTabela(contexto, resposta);
					}
				}
			} catch (Exception e) {
				return contexto.getString(R.string.ONLINE_SINCRONISMO_ERRO).replace("@INFO@", descricao + " [" + codigo + "]")
						+ e.getMessage();
			}
		}
		return null;
	}

	interface Progresso {
		void informa(int posicao, String descricao);
	}

	private class TarefaSincronismo extends AsyncTask<Void, Object, String> implements Progresso {

		@Override
		protected String doInBackground(final Void... parametros) {
			return sincroniza(Sincronismo.this, configOnline, this);
		}

		@Override
		public void informa(final int posicao, final String descricao) {
			publishProgress(posicao, descricao);
		}

		@Override
		protected void onProgressUpdate(final Object... valores) {
			((ProgressBar) findViewById(R.id.online_sinc_progresso)).setProgress((Integer) valores[0]);
			((TextView) findViewById(R.id.online_sinc_status)).setText(
					getString(R.string.ONLINE_SINCRONIZANDO).replace("@INFO@", (String) valores[1]));
		}

		@Override
		protected void onPostExecute(final String erro) {
			tarefa = null;
			findViewById(R.id.online_sinc_bt_iniciar).setEnabled(true);
			if (erro != null) {
				((TextView) findViewById(R.id.online_sinc_status)).setText(erro);
				new DialogAlerta(Sincronismo.this, getString(R.string.G_SYN001), erro, true);
				return;
			}
			((ProgressBar) findViewById(R.id.online_sinc_progresso)).setProgress(configOnline.getQuantidadeSinc());
			((TextView) findViewById(R.id.online_sinc_status)).setText(R.string.ONLINE_SINCRONISMO_OK);
			configOnline.atualizaInfoSincronismo(Sincronismo.this);
			if (configOnline instanceof ConfiguracaoOnlineUtil && ((ConfiguracaoOnlineUtil) configOnline).isSincronismoCompleto()) {
				new AppPreferences(Sincronismo.this).setForcarExecucaoSincronismo(false);
			}
			setResult(RESULT_OK);
			new DialogAlerta(Sincronismo.this, getString(R.string.G_SYN001), getString(R.string.ONLINE_SINCRONISMO_OK),
					v -> finish());
		}
	}
}
