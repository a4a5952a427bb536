package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;
import br.com.selsaren.gui.cadastro.BaseActivity;

import java.util.ArrayList;

/**
 * Preventivas (ou checklists de preventiva) abertas: TIPO_OPERACAO 1 abre o apontamento do mecanico no
 * documento escolhido, 2 abre os itens para o fechamento (ListaItemPreventiva).
 */
public class ListaPreventivaAberta extends BaseActivity {

    public static final String EXTRA_TIPO_OPERACAO = "TIPO_OPERACAO";
    public static final String EXTRA_TIPO_PREVENTIVA = "TIPO_PREVENTIVA";
    public static final int C_OPERACAO_APONTAMENTO = 1;
    public static final int C_OPERACAO_FECHAMENTO = 2;

    private final ArrayList<DadosBaixaPreventiva> lista = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View tvVazia;
    private int tipoOperacao;
    private int tipoPreventiva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_simples);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.LISTA_PREVENTIVA_ABERTA, -1);
        tipoOperacao = getIntent().getIntExtra(EXTRA_TIPO_OPERACAO, C_OPERACAO_APONTAMENTO);
        tipoPreventiva = getIntent().getIntExtra(EXTRA_TIPO_PREVENTIVA, DBBaixaPreventiva.C_TIPO_PREVENTIVA);
        tvVazia = findViewById(R.id.lista_simples_vazia);
        ListView lvLista = findViewById(R.id.lista_simples_lista);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvLista.setAdapter(adapter);
        lvLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                abreDocumento(lista.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DBBaixaPreventiva.tipoPreventiva = tipoPreventiva;
        lista.clear();
        adapter.clear();
        lista.addAll(new DBBaixaPreventiva().getListDadosBaixaPreventivaAberta());
        for (DadosBaixaPreventiva dados : lista) {
            adapter.add(dados.getInfoLinha1(this) + "\n" + dados.getInfoLinha2(this) + "\n" + dados.getInfoLinha3(this));
        }
        tvVazia.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void abreDocumento(DadosBaixaPreventiva dados) {
        long documento = Long.parseLong(dados.getDocumento());
        if (tipoOperacao == C_OPERACAO_FECHAMENTO) {
            startActivity(new Intent(this, ListaItemPreventiva.class)
                    .putExtra(ListaItemPreventiva.EXTRA_DOCUMENTO, documento)
                    .putExtra(ListaItemPreventiva.EXTRA_TIPO_PREVENTIVA, tipoPreventiva));
        } else if (tipoPreventiva == DBBaixaPreventiva.C_TIPO_CHECKLIST) {
            new AcaoMenuMecanico().abreServicoPreventiva_FichaCheckFromList(this, documento);
        } else {
            new AcaoMenuMecanico().abreServicoPreventiva_FichaPrevFromList(this, documento);
        }
    }
}
