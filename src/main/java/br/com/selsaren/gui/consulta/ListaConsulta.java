package br.com.selsaren.gui.consulta;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;

/**
 * Resultado de uma consulta local: a lista montada com os campos de exibição da tabela, o menu de
 * contexto da tabela (detalhes, itens, fotos, legenda) e os retornos que as tabelas
 * chamam (apresentaConsultaDetalhes, apresentaConsultaItens, atualizaLista, getDadosConsulta).
 */
public class ListaConsulta extends AppCompatActivity {
	private DBConsulta consulta;
	private FiltrosSelecionados filtros;
	private DadosConsulta camposExibicao;
	private final ArrayList<DadosConsulta> lista = new ArrayList<>();
	private ArrayAdapter<DadosConsulta> adapter;
	private DadosConsulta dadosSelecionados;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_consulta);

		Object db = getIntent().getParcelableExtra("CONSULTA_DB");
		filtros = getIntent().getParcelableExtra("FILTROS");
		if (!(db instanceof DBConsulta) || filtros == null) {
			finalizaComMensagem(getString(R.string.G_ERRO_PARAMETROS));
			return;
		}
		consulta = (DBConsulta) db;

		setTitle(consulta.getTituloConsulta(this));
		camposExibicao = consulta.getCamposExibicao(this);

		if (consulta.getLayoutCabecalho() != 0) {
			FrameLayout cabecalho = findViewById(R.id.lista_consulta_cabecalho);
			LayoutInflater.from(this).inflate(consulta.getLayoutCabecalho(), cabecalho, true);
		}

		adapter = new ArrayAdapter<DadosConsulta>(this, android.R.layout.simple_list_item_1, lista) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				DadosConsulta dados = getItem(position);
				View personalizada = consulta.getViewItemPersonalizada(getContext(), dados);
				if (personalizada != null)
					return personalizada;

				View view = convertView instanceof TextView ? convertView
						: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
				((TextView) view).setText(montaTexto(camposExibicao, dados));
				return view;
			}
		};

		ListView listView = findViewById(R.id.lista_consulta_lista);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
			dadosSelecionados = lista.get(position);
			apresentaConsultaDetalhes();
		});
		if (consulta.getMenuConsulta() != 0)
			registerForContextMenu(listView);

		atualizaLista();
	}

	/**
	 * Executa a consulta com os filtros escolhidos; sem registros avisa e fecha a tela.
	 */
	public void atualizaLista() {
		ArrayList<DadosConsulta> resultado;
		try {
			resultado = consulta.getConsulta(this, filtros);
		} catch (Exception e) {
			finalizaComMensagem(getString(R.string.ERRO_EXECUCAO_CONSULTA) + "\n" + e.getMessage());
			return;
		}

		lista.clear();
		if (resultado != null) {
			// A tabela pode trocar o valor exibido de cada campo (ex.: código - descrição).
			for (DadosConsulta dados : resultado) {
				for (String campo : new ArrayList<>(dados.keySet())) {
					consulta.customizaDadosConsulta(this, dados, campo, dados.getDado(campo));
				}
			}
			lista.addAll(resultado);
		}
		adapter.notifyDataSetChanged();

		if (lista.isEmpty())
			finalizaComMensagem(getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND));
	}

	/**
	 * Texto de um registro conforme a configuração de exibição (rótulo -> campo): "QUEBRA_LINHA_n"
	 * quebra a linha, "FIELD_SEM_LABEL_n" mostra só o valor, o separador do campo vai entre o seu
	 * valor e o do campo seguinte da linha e a condição decide se (e como) o campo aparece.
	 */
	public static String montaTexto(DadosConsulta campos, DadosConsulta registro) {
		StringBuilder texto = new StringBuilder();
		String separador = null;

		for (String label : campos.keySet()) {
			if (label.startsWith("QUEBRA_LINHA")) {
				texto.append("\n");
				separador = null;
				continue;
			}

			String valor = campos.getValorFormatado(label, registro.getDado(campos.getDado(label)));
			if (valor == null)
				continue;

			boolean inicioLinha = texto.length() == 0 || texto.charAt(texto.length() - 1) == '\n';
			if (!inicioLinha)
				texto.append(separador != null ? " " + separador + " " : "  ");
			if (!label.startsWith("FIELD_SEM_LABEL"))
				texto.append(label).append(": ");
			texto.append(valor);
			separador = campos.getSeparador(label);
		}

		return texto.toString().trim();
	}

	public DadosConsulta getDadosConsulta() {
		return dadosSelecionados;
	}

	public void apresentaConsultaDetalhes() {
		ArrayList<DadosDetalheConsulta> detalhes = consulta.getDetalhes(this, dadosSelecionados);
		StringBuilder texto = new StringBuilder();
		if (detalhes != null) {
			for (DadosDetalheConsulta detalhe : detalhes) {
				texto.append(detalhe.getLabel()).append(" ").append(detalhe.getValor()).append("\n");
			}
		}
		new DialogAlerta(this, consulta.getTituloConsulta(this), texto.toString().trim(), true);
	}

	/**
	 * Itens do registro selecionado, agrupados pelo título de cada grupo de getCamposExibicaoItem.
	 */
	public void apresentaConsultaItens() {
		HashMap<String, DadosConsulta> camposItem = consulta.getCamposExibicaoItem(this);
		HashMap<String, ArrayList<DadosConsulta>> itens;
		try {
			itens = consulta.getConsultaItens(this, consulta.getDocumento(dadosSelecionados), consulta.getTituloConsulta(this));
		} catch (Exception e) {
			new DialogAlerta(this, getString(R.string.G_E000), getString(R.string.ERRO_EXECUCAO_CONSULTA) + "\n" + e.getMessage(), true);
			return;
		}

		StringBuilder texto = new StringBuilder();
		if (camposItem != null && itens != null) {
			for (String grupo : camposItem.keySet()) {
				ArrayList<DadosConsulta> registros = itens.get(grupo);
				if (registros == null || registros.isEmpty())
					continue;
				texto.append(grupo).append("\n");
				for (DadosConsulta registro : registros) {
					texto.append(montaTexto(camposItem.get(grupo), registro)).append("\n\n");
				}
			}
		}

		if (texto.length() == 0) {
			new DialogAlerta(this, consulta.getTituloConsulta(this), getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND), true);
			return;
		}
		new DialogAlerta(this, consulta.getTituloConsulta(this), texto.toString().trim(), true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		dadosSelecionados = lista.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		getMenuInflater().inflate(consulta.getMenuConsulta(), menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (consulta.onContextMenuItemSelected(this, item.getItemId()))
			return true;

		int id = item.getItemId();
		if (id == R.id.menu_consulta_detalhes) {
			apresentaConsultaDetalhes();
		} else if (id == R.id.menu_consulta_itens_opcao) {
			apresentaConsultaItens();
		} else if (id == R.id.menu_consulta_foto) {
			apresentaFotos();
		} else if (id == R.id.menu_consulta_legenda) {
			new DialogAlerta(this, consulta.getTituloConsulta(this), consulta.getLegenda(this), true);
		} else {
			return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * Fotos gravadas para o registro (tipo da ficha e documento de getDadosFotoConsulta).
	 */
	private void apresentaFotos() {
		DadosFotoConsulta dadosFoto = consulta.getDadosFotoConsulta(this, dadosSelecionados);
		if (dadosFoto == null)
			return;

		ArrayList<Foto> fotos = TelaFotoUtil.loadFotos(this, dadosFoto.getDocumento(), 0, dadosFoto.getTipoFicha(), dadosFoto.getConfiguracaoOnline());
		StringBuilder texto = new StringBuilder();
		for (Foto foto : fotos) {
			texto.append(foto.getNome());
			if (foto.getTitulo() != null && !foto.getTitulo().isEmpty())
				texto.append(" - ").append(foto.getTitulo());
			texto.append("\n");
		}
		new DialogAlerta(this, dadosFoto.getTitulo(), fotos.isEmpty() ? getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND) : texto.toString().trim(), true);
	}

	private void finalizaComMensagem(String mensagem) {
		new DialogAlerta(this, consulta == null ? getString(R.string.G_E000) : consulta.getTituloConsulta(this), mensagem, v -> finish());
	}
}
