package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.os.Bundle;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.ConfigListaItemOSConsulta;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabOS;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * OS importadas somente para consulta (TAB_OS): importar mais, ver os itens ou excluir.
 */
public class ListaOSImportadaConsulta extends BaseActivity {

    private ArrayList<DadosOS> listaDadosOS = new ArrayList<>();
    private final ArrayList<String> linhas = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_os_importada_consulta);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.OM_IMPORTAR_OS, -1);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas);
        ListView lvLista = findViewById(R.id.lista_os_importada_consulta_lv_lista);
        lvLista.setAdapter(adapter);
        lvLista.setOnItemClickListener((parent, view, position, id) -> exibirItens(listaDadosOS.get(position)));
        lvLista.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmaExclusao(listaDadosOS.get(position));
            return true;
        });

        findViewById(R.id.lista_os_importada_consulta_bt_importar).setOnClickListener(v -> {
            if (Global.getVersaoIDSincronismoForImportacaoOS(Global.C_TIPO_OS) == 3011) {
                startActivity(new Intent(this, ListaFiltroImportaOS.class).putExtra("TIPO_LISTA", Global.C_TIPO_OS));
            } else {
                startActivity(new Intent(this, TelaFiltroImportaOS.class));
            }
        });
        findViewById(R.id.lista_os_importada_consulta_bt_voltar).setOnClickListener(v -> finish());
    }

    /** Relida ao voltar da importacao. */
    @Override
    protected void onResume() {
        super.onResume();
        carregaLista();
    }

    private void carregaLista() {
        ArrayList<DadosOS> lista = new TabOS().getListaDadosOS();
        listaDadosOS = lista == null ? new ArrayList<>() : lista;
        linhas.clear();
        for (DadosOS os : listaDadosOS) {
            linhas.add(getString(R.string.OM_OS) + ": " + os.getNumeOS() + "\n"
                    + getString(R.string.OM_FROTA) + ": " + os.getFrota() + "\n"
                    + getString(R.string.OM_DATA_INICIAL) + ": " + os.getDataInic() + " " + os.getHoraInic());
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.lista_os_importada_consulta_tv_info).setVisibility(listaDadosOS.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void exibirItens(DadosOS dadosOS) {
        int tipoRequisicao = ParametrosOM.isHabilitaRequisicao() ? 2 : 1;
        boolean foto = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_ITEM_OS_HABILITA_FOTO);
        ListaItensOSConsulta.startActivity(this, new ConfigListaItemOSConsulta(Global.C_TIPO_OS, tipoRequisicao, true, false,
                false, foto, dadosOS.getNumeOS(), dadosOS.getFrota(), null));
    }

    private void confirmaExclusao(DadosOS dadosOS) {
        new DialogAlerta(this, getString(R.string.INFO_EXCLUIR), getString(R.string.ALERTA_EXCLUIR), v -> {
            new TabOS().delete(Long.valueOf(dadosOS.getNumeOS()));
            carregaLista();
        }, null);
    }
}
