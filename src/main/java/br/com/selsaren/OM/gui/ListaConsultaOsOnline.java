package br.com.selsaren.OM.gui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.ConfigListaItemOSConsulta;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.arquivo.Arquivo;
import br.com.selsaren.gui.dialogs.DialogAlerta;

/**
 * Lista (somente leitura) das OS / pré-OS / OS informadas devolvidas pela consulta online
 * ("TIPO_OS"), lidas do arquivo DADOS_OS.json gravado pela ImportaOS; o toque abre os itens da OS.
 */
public class ListaConsultaOsOnline extends AppCompatActivity {

	private int tipoOS;
	private List<DadosOS> listaDadosOS = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_consulta);

		tipoOS = getIntent().getIntExtra("TIPO_OS", Global.C_TIPO_OS);
		setTitle(R.string.G_CON002);

		try {
			String dados = Arquivo.recuperaDadosDoArquivo(this, Global.C_DADOS_OS_FILE_NAME);
			listaDadosOS = new DadosOS().getListDadosOS(this, dados, true);
		} catch (Exception e) {
			new DialogAlerta(this, getString(R.string.G_CON002), getString(R.string.G_ERRO_RECUPERAR_DADOS) + e.getMessage(), v -> finish());
			return;
		}

		ArrayList<String> linhas = new ArrayList<>();
		for (DadosOS os : listaDadosOS) {
			linhas.add(getString(R.string.OM_OS) + ": " + os.getNumeOS() + "\n"
					+ getString(R.string.OM_FROTA) + ": " + os.getFrota() + " - " + os.getDescFrotaModelo() + "\n"
					+ getString(R.string.OM_DATA_INICIAL) + ": " + os.getDataInic() + " " + os.getHoraInic() + "\n"
					+ getString(R.string.OM_ITEM) + ": " + os.getQtdItensOS());
		}

		ListView lista = findViewById(R.id.lista_consulta_lista);
		lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
		lista.setOnItemClickListener((parent, view, position, id) -> exibirItens(listaDadosOS.get(position)));

		if (listaDadosOS.isEmpty())
			new DialogAlerta(this, getString(R.string.G_CON002), getString(R.string.CONSULTA_OS_ERRO_SEM_OS), v -> finish());
	}

	private void exibirItens(DadosOS dadosOS) {
		int tipoRequisicao = ParametrosOM.isHabilitaRequisicao() ? 2 : 1;
		boolean foto = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_ITEM_OS_HABILITA_FOTO);
		ListaItensOSConsulta.startActivity(this, new ConfigListaItemOSConsulta(tipoOS, tipoRequisicao, false, true, false, foto,
				dadosOS.getNumeOS(), dadosOS.getFrota(), new Gson().toJson(dadosOS.getListaDadosItemOS())));
	}
}
