package br.com.selsaren.gui.consulta.online;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Vector;

import br.com.selsaren.R;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.online.WebService;
import br.com.selsaren.util.Global;

/**
 * Consulta online de registros ("id_consulta" e "configuracao"): os filtros da consulta vão ao
 * servidor no sincronismo da consulta e a resposta, convertida pela configuração, é listada; o
 * toque mostra o detalhe do registro. Sem conexão avisa G_ONLINE_SEM_SINAL; resposta vazia ("#")
 * avisa CONSULTA_ERRO_DADOS_NOT_FOUND.
 */
public class ConsultaOnline extends AppCompatActivity {
	public static final String EXTRA_ID_CONSULTA = "id_consulta";
	public static final String EXTRA_CONFIGURACAO = "configuracao";

	protected int idConsulta;
	protected ConfiguracaoConsultaOnline configuracao;
	protected final ArrayList<String> itensLista = new ArrayList<>();
	protected ArrayAdapter<String> adapter;
	private final ArrayList<EditText> filtros = new ArrayList<>();
	private ArrayList<DadosDetalheConsulta> resultado = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consulta_online);

		idConsulta = getIntent().getIntExtra(EXTRA_ID_CONSULTA, -1);
		configuracao = getIntent().getParcelableExtra(EXTRA_CONFIGURACAO);
		if (configuracao == null) {
			new DialogAlerta(this, getString(R.string.G_E000), getString(R.string.G_ERRO_PARAMETROS), v -> finish());
			return;
		}
		setTitle(configuracao.getTituloConsulta(this, idConsulta));

		LinearLayout layoutFiltros = findViewById(R.id.consulta_online_filtros);
		for (int idFiltro : configuracao.getFiltros(idConsulta)) {
			TextView label = new TextView(this);
			label.setText(configuracao.getTituloFiltro(this, idFiltro));
			EditText edit = new EditText(this);
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			layoutFiltros.addView(label);
			layoutFiltros.addView(edit);
			filtros.add(edit);
		}

		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, itensLista);
		ListView lista = findViewById(R.id.consulta_online_lista);
		lista.setAdapter(adapter);
		lista.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));

		findViewById(R.id.consulta_online_bt_consultar).setOnClickListener(v -> consultar());
	}

	private void consultar() {
		ArrayList<String> valores = new ArrayList<>();
		for (EditText edit : filtros) {
			valores.add(edit.getText().toString().trim());
		}
		int idSincronismo = configuracao.getIdSincronismo(idConsulta);
		Context ctx = this;

		new WebService.ExecutaMetodoWS(2, new WebService.CallBackWebService() {
			@Override
			public Context getContext() {
				return ctx;
			}

			@Override
			public void showMessageOffLine() {
				Global.exibeMensagemErro(ctx, getString(R.string.G_ONLINE), getString(R.string.G_ONLINE_SEM_SINAL), 5000L);
			}

			@Override
			public DialogWait onPreExecute(int idTask) {
				return new DialogWait(ctx, R.string.CONSULTA_ONLINE, R.string.CONSULTA_ONLINE_CARREGANDO);
			}

			@Override
			public void onPostExecuteError(int idTask, String mensagem) {
				new DialogAlerta(ctx, getTitle().toString(), mensagem, true);
			}

			@Override
			public void onPostExecuteSuccess(int idTask, String dados) {
				itensLista.clear();
				try {
					if (dados == null || dados.trim().isEmpty() || dados.trim().equals("#"))
						throw new Exception(getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND));
					trataResposta(dados);
				} catch (Exception e) {
					adapter.notifyDataSetChanged();
					new DialogAlerta(ctx, getTitle().toString(), e.getMessage(), true);
					return;
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public byte getSincServico() {
				return configuracao.getConfiguracaoOnline().getServicoSincronismo(idSincronismo);
			}

			@Override
			public Vector<?> getSincInformacao() {
				return configuracao.getConfiguracaoOnline().configuraSincronismo(String.valueOf(idSincronismo), valores);
			}

			@Override
			public String getSincMetodo() {
				return configuracao.getConfiguracaoOnline().getMetodoSincronismo(idSincronismo);
			}
		}, null).execute();
	}

	/**
	 * Monta a lista com a resposta do servidor (já sem o caso "sem dados").
	 */
	protected void trataResposta(String dados) throws Exception {
		resultado = configuracao.getResultadoConsulta(this, idConsulta, dados);
		for (DadosDetalheConsulta registro : resultado) {
			itensLista.add(registro.getLabel());
		}
		if (itensLista.isEmpty())
			throw new Exception(getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND));
	}

	protected void onItemClick(int position) {
		DadosDetalheConsulta registro = resultado.get(position);
		new DialogAlerta(this, registro.getLabel(), registro.getValor(), true);
	}
}
