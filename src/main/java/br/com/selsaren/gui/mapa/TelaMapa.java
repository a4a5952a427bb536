package br.com.selsaren.gui.mapa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.gui.consulta.FiltrosSelecionados;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.mapa.PersonalizacaoMapa;

/**
 * Pontos GPS dos registros: tipo da ficha, filtro de data e filtro 1 (quando o tipo o usa)
 * definidos pela PersonalizacaoMapa; os pontos retornados por getConsultaGPS são listados com
 * título, coordenadas e informações (o mapa em si não é desenhado).
 */
public class TelaMapa extends AppCompatActivity {
	public static final String EXTRA_PERSONALIZACAO_MAPA = "PERSONALIZACAO_MAPA";

	private PersonalizacaoMapa personalizacao;
	private Spinner spTipoFicha;
	private Spinner spFiltroData;
	private EditText edDataInicial;
	private EditText edDataFinal;
	private TableRow rowFiltro1;
	private final ArrayList<String> pontos = new ArrayList<>();
	private ArrayAdapter<String> adapterPontos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_mapa);

		personalizacao = getIntent().getParcelableExtra(EXTRA_PERSONALIZACAO_MAPA);
		if (personalizacao == null) {
			new DialogAlerta(this, getString(R.string.G_E000), getString(R.string.G_ERRO_PARAMETROS), v -> finish());
			return;
		}

		spFiltroData = findViewById(R.id.tela_mapa_filtro_data);
		spFiltroData.setAdapter(criaAdapter(getResources().getStringArray(R.array.filtro_consulta_tipo_data)));
		edDataInicial = findViewById(R.id.tela_mapa_data_inicial);
		edDataFinal = findViewById(R.id.tela_mapa_data_final);

		rowFiltro1 = findViewById(R.id.tela_mapa_row_filtro1);
		if (personalizacao.possuiFiltro1()) {
			((TextView) findViewById(R.id.tela_mapa_lb_filtro1)).setText(personalizacao.getFieldFiltro1(this).getTitulo());
			personalizacao.setTableRowFiltro1(rowFiltro1);
			personalizacao.setEditTextFiltro1(findViewById(R.id.tela_mapa_ed_filtro1));
		} else {
			rowFiltro1.setVisibility(View.GONE);
		}

		// O listener da personalização mostra/oculta o filtro 1 conforme o tipo da ficha.
		AdapterView.OnItemSelectedListener listenerTipo = personalizacao.getOnItemSelectedListenerTipoFicha();
		spTipoFicha = findViewById(R.id.tela_mapa_tipo_ficha);
		spTipoFicha.setAdapter(criaAdapter(personalizacao.getTipoFichasDesc(this)));
		spTipoFicha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				personalizacao.setSelectedIndiceTipoFicha(position);
				listenerTipo.onItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listenerTipo.onNothingSelected(parent);
			}
		});
		rowFiltro1.setVisibility(View.GONE);

		adapterPontos = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pontos);
		((ListView) findViewById(R.id.tela_mapa_pontos)).setAdapter(adapterPontos);

		findViewById(R.id.tela_mapa_bt_consultar).setOnClickListener(v -> consultar());
	}

	private ArrayAdapter<String> criaAdapter(String[] itens) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void consultar() {
		personalizacao.setSelectedIndiceTipoFicha(spTipoFicha.getSelectedItemPosition());
		personalizacao.setSelectedFiltroData(spFiltroData.getSelectedItemPosition() == 0 ? FiltrosSelecionados.C_DATA_TODAS : FiltrosSelecionados.C_DATA_PERIODO);
		personalizacao.setSelectedDataInic(edDataInicial.getText().toString().trim());
		personalizacao.setSelectedDataFina(edDataFinal.getText().toString().trim());

		pontos.clear();
		try {
			if (personalizacao.possuiFiltro1() && rowFiltro1.getVisibility() == View.VISIBLE)
				personalizacao.consistenciaFiltro1(this);

			for (DBConsulta db : personalizacao.getSelectedDBConsulta()) {
				List<FichaGPS> fichas = db.getConsultaGPS(this, personalizacao);
				if (fichas == null)
					continue;
				for (FichaGPS ficha : fichas) {
					pontos.add(descreveFicha(ficha));
				}
			}
		} catch (Exception e) {
			adapterPontos.notifyDataSetChanged();
			new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
			return;
		}
		adapterPontos.notifyDataSetChanged();

		if (pontos.isEmpty())
			new DialogAlerta(this, getString(R.string.G_GPS_APONTAMENTOS), getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND), true);
	}

	/**
	 * Título, identificador, posição e as linhas de informação da ficha.
	 */
	private String descreveFicha(FichaGPS ficha) {
		StringBuilder texto = new StringBuilder(ficha.getTitulo()).append(" ").append(ficha.getId())
				.append("\n").append(ficha.getLatitude()).append(", ").append(ficha.getLongitude());
		for (Map.Entry<String, String> info : ficha.getInformacoes().entrySet()) {
			texto.append("\n").append(info.getKey()).append(": ").append(info.getValue());
		}
		return texto.toString();
	}
}
