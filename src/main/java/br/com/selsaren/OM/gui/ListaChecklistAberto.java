package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Checklists eletronicos abertos: por documento, apontar o servico do mecanico, abrir os itens
 * (ListaItemChecklist) ou excluir a ficha.
 */
public class ListaChecklistAberto extends BaseActivity {

    private final ArrayList<DadosChecklist> lista = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View tvVazia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_simples);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.LISTA_CHECKLIST_ABERTO, -1);
        tvVazia = findViewById(R.id.lista_simples_vazia);
        ListView lvLista = findViewById(R.id.lista_simples_lista);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvLista.setAdapter(adapter);
        lvLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                exibeOpcoes(lista.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        atualizaLista();
    }

    private void atualizaLista() {
        lista.clear();
        adapter.clear();
        lista.addAll(new DBChecklist().getListDadosChecklistAberto());
        for (DadosChecklist dados : lista) {
            adapter.add(dados.getNumeDocu() + " - " + dados.getFrota() + "  " + dados.getDataHoraInicial() + "\n"
                    + dados.infoQtdItensRealizados(this) + "  " + dados.getMecanicosAlocadosNoChecklistToString());
        }
        tvVazia.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void exibeOpcoes(final DadosChecklist dados) {
        String[] opcoes = new String[] {getString(R.string.LISTA_APONTAR), getString(R.string.LISTA_ITENS), getString(R.string.INFO_EXCLUIR)};
        new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setTitle(String.valueOf(dados.getNumeDocu()))
                .setItems(opcoes, (dialog, which) -> {
                    if (which == 0) {
                        new AcaoMenuMecanico().abreServicoChecklistFromList(this, dados.getNumeDocu());
                    } else if (which == 1) {
                        Global.V_CONFIG_FICHA_CHECK = ParametrosOM.getInstance().getConfigFichaChecklist(dados.getTipoFicha());
                        startActivity(new Intent(this, ListaItemChecklist.class).putExtra(ListaItemChecklist.EXTRA_DOCUMENTO, dados.getNumeDocu()));
                    } else {
                        excluir(dados);
                    }
                })
                .show();
    }

    private void excluir(final DadosChecklist dados) {
        new DialogAlerta(this, getString(R.string.INFO_EXCLUIR), getString(R.string.ALERTA_EXCLUIR), v -> {
            try {
                new DBChecklist().excluirFicha(dados.getNumeDocu());
            } catch (Exception e) {
                new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            }
            atualizaLista();
        }, null);
    }
}
