package br.com.selsaren.gui.consulta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.dialogs.DialogAlerta;

/**
 * Tela de filtros de uma consulta local (requisição 900): tipo de data, período, situação de
 * envio, ordenação e os filtros opcionais 1 e 2 da tabela; abre a ListaConsulta com os filtros
 * escolhidos. Em erro devolve resultado 0 com "ERRO_CONSULTA".
 */
public class FiltroConsulta extends AppCompatActivity {
	public static final String EXTRA_CONSULTA_DB = "CONSULTA_DB";
	public static final String EXTRA_PERSONALIZACAO = "PERSONALIZACAO";
	public static final String EXTRA_FILTROS = "FILTROS";
	public static final String EXTRA_ERRO_CONSULTA = "ERRO_CONSULTA";

	private DBTab db;
	private DBConsulta consulta;
	private PersonalizacaoTelaCampos personalizacao;

	private Spinner spTipoData;
	private Spinner spSituacao;
	private Spinner spOrdenacao;
	private EditText edDataInicial;
	private EditText edDataFinal;
	private EditText edFiltro1;
	private EditText edFiltro2;
	private ArrayList<String> ordenacoes = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		db = getIntent().getParcelableExtra(EXTRA_CONSULTA_DB);
		personalizacao = getIntent().getParcelableExtra(EXTRA_PERSONALIZACAO);

		if (!(db instanceof DBConsulta)) {
			finalizaComErro(getString(R.string.G_ERRO_PARAMETROS));
			return;
		}
		consulta = (DBConsulta) db;
		// Sair sem erro também devolve um Intent: o menu lê "ERRO_CONSULTA" de todo resultado 0.
		setResult(RESULT_OK, new Intent());

		setContentView(R.layout.filtro_consulta);
		setTitle(consulta.getTituloConsulta(this));

		spTipoData = findViewById(R.id.filtro_consulta_tipo_data);
		spTipoData.setAdapter(criaAdapter(getResources().getStringArray(R.array.filtro_consulta_tipo_data)));
		spSituacao = findViewById(R.id.filtro_consulta_situacao);
		spSituacao.setAdapter(criaAdapter(getResources().getStringArray(R.array.filtro_consulta_situacao)));
		edDataInicial = findViewById(R.id.filtro_consulta_data_inicial);
		edDataFinal = findViewById(R.id.filtro_consulta_data_final);

		// Ordenação: rótulo exibido -> expressão ORDER BY da tabela.
		ArrayList<String> rotulos = new ArrayList<>();
		DadosConsulta camposOrdenacao = consulta.getCamposOrdenacao(this);
		if (camposOrdenacao != null) {
			for (String rotulo : camposOrdenacao.keySet()) {
				rotulos.add(rotulo);
				ordenacoes.add(camposOrdenacao.getDado(rotulo));
			}
		}
		spOrdenacao = findViewById(R.id.filtro_consulta_ordenacao);
		spOrdenacao.setAdapter(criaAdapter(rotulos.toArray(new String[0])));

		edFiltro1 = configuraFiltro(1, R.id.filtro_consulta_row_filtro1, R.id.filtro_consulta_lb_filtro1,
				R.id.filtro_consulta_ed_filtro1, R.id.filtro_consulta_desc_filtro1);
		edFiltro2 = configuraFiltro(2, R.id.filtro_consulta_row_filtro2, R.id.filtro_consulta_lb_filtro2,
				R.id.filtro_consulta_ed_filtro2, R.id.filtro_consulta_desc_filtro2);

		findViewById(R.id.filtro_consulta_bt_consultar).setOnClickListener(v -> consultar());
		findViewById(R.id.filtro_consulta_bt_voltar).setOnClickListener(v -> finish());
	}

	private ArrayAdapter<String> criaAdapter(String[] itens) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * O filtro só aparece quando a tabela informa o id do campo (maior que zero); a descrição do
	 * código digitado é mostrada ao sair do campo.
	 */
	private EditText configuraFiltro(int filtro, int idRow, int idLabel, int idEdit, int idDescricao) {
		int idCampo = filtro == 1 ? consulta.getFieldIDFiltro1() : consulta.getFieldIDFiltro2();
		if (idCampo <= 0) {
			findViewById(idRow).setVisibility(View.GONE);
			return null;
		}

		((TextView) findViewById(idLabel)).setText(filtro == 1 ? consulta.getTitleFiltro1(this) : consulta.getTitleFiltro2(this));
		EditText edit = findViewById(idEdit);
		TextView descricao = findViewById(idDescricao);
		edit.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {
				String codigo = edit.getText().toString().trim();
				String desc = codigo.isEmpty() ? null : (filtro == 1 ? consulta.getDescricaoFiltro1(codigo) : consulta.getDescricaoFiltro2(codigo));
				descricao.setText(desc == null ? "" : desc);
			}
		});
		return edit;
	}

	private void consultar() {
		String[] tiposData = {FiltrosSelecionados.C_DATA_TODAS, FiltrosSelecionados.C_DATA_PERIODO};
		String[] situacoes = {FiltrosSelecionados.C_SITUACAO_TODAS, FiltrosSelecionados.C_SITUACAO_ENVIADO, FiltrosSelecionados.C_SITUACAO_NAO_ENVIADO};
		FiltrosSelecionados filtros = new FiltrosSelecionados(tiposData[spTipoData.getSelectedItemPosition()],
				edDataInicial.getText().toString().trim(), edDataFinal.getText().toString().trim(),
				situacoes[spSituacao.getSelectedItemPosition()],
				ordenacoes.isEmpty() ? null : ordenacoes.get(spOrdenacao.getSelectedItemPosition()),
				edFiltro1 == null ? "" : edFiltro1.getText().toString().trim(),
				edFiltro2 == null ? "" : edFiltro2.getText().toString().trim());

		try {
			consulta.consisteFiltro1(this, filtros.filtro1);
			consulta.consisteFiltro2(this, filtros.filtro2);
		} catch (Exception e) {
			new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
			return;
		}

		startActivity(new Intent(this, ListaConsulta.class)
				.putExtra(EXTRA_CONSULTA_DB, db)
				.putExtra(EXTRA_PERSONALIZACAO, personalizacao)
				.putExtra(EXTRA_FILTROS, filtros));
	}

	private void finalizaComErro(String erro) {
		setResult(0, new Intent().putExtra(EXTRA_ERRO_CONSULTA, erro));
		finish();
	}
}
