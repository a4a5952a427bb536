package br.com.selsaren.gui.consulta;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import br.com.selsaren.R;
import br.com.selsaren.gui.dialogs.DialogAlerta;

/**
 * Consulta dos registros recebidos de outro aparelho por Bluetooth (requisição 910): a lista vem
 * de ConsultaBT.getListaItens, é exibida com getCamposExibicao e o toque mostra getDetalhes. Em
 * erro devolve resultado 0 com "ERRO_CONSULTA".
 */
public class ListaConsultaBT extends AppCompatActivity {
	public static final String EXTRA_CONSULTA = "CONSULTA";
	public static final String EXTRA_ID_CONSULTA = "ID_CONSULTA";

	private ConsultaBT consulta;
	private int idConsulta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		consulta = getIntent().getParcelableExtra(EXTRA_CONSULTA);
		idConsulta = getIntent().getIntExtra(EXTRA_ID_CONSULTA, -1);

		ArrayList<DadosConsulta> lista;
		try {
			if (consulta == null)
				throw new Exception(getString(R.string.G_ERRO_PARAMETROS));
			lista = consulta.getListaItens(this, idConsulta);
			if (lista == null || lista.isEmpty())
				throw new Exception(getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND));
		} catch (Exception e) {
			setResult(0, new Intent().putExtra("ERRO_CONSULTA", e.getMessage()));
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent());

		setContentView(R.layout.lista_consulta);
		setTitle(consulta.getTituloConsulta(this, idConsulta));
		DadosConsulta camposExibicao = consulta.getCamposExibicao(this, idConsulta);

		ListView listView = findViewById(R.id.lista_consulta_lista);
		listView.setAdapter(new ArrayAdapter<DadosConsulta>(this, android.R.layout.simple_list_item_1, lista) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
				((TextView) view).setText(ListaConsulta.montaTexto(camposExibicao, getItem(position)));
				return view;
			}
		});
		listView.setOnItemClickListener((parent, view, position, id) -> {
			StringBuilder texto = new StringBuilder();
			ArrayList<DadosDetalheConsulta> detalhes = consulta.getDetalhes(this, idConsulta, lista.get(position));
			if (detalhes != null) {
				for (DadosDetalheConsulta detalhe : detalhes) {
					texto.append(detalhe.getLabel()).append(" ").append(detalhe.getValor()).append("\n");
				}
			}
			new DialogAlerta(this, getTitle().toString(), texto.toString().trim(), true);
		});
	}
}
