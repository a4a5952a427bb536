package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.GravacaoChecklist;
import br.com.selsaren.OM.cadastro.GravacaoEncerraItemChecklist;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.gui.adapter.ChecklistItemAdapter;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.model.DadosChecklistItem;
import br.com.selsaren.OM.model.ItemChecklistInforme;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Itens de um checklist eletronico: resposta, observacao e materiais de cada item
 * (ChecklistItemAdapter e TelaChecklistItemInforme); gravar atualiza os itens, encerra os
 * mecanicos apontados na OS e, com todos respondidos, finaliza o checklist
 * (GravacaoChecklist.finalizaChecklist). Global.V_CONFIG_FICHA_CHECK
 * vem da lista que abre esta tela.
 */
public class ListaItemChecklist extends BaseActivity {

    public static final String EXTRA_DOCUMENTO = "DOCUMENTO_CHECKLIST";
    public static final String EXTRA_CONSULTA = "TELA_CONSULTA";
    /** Pedido da TelaChecklistItemInforme (o adapter usa 1). */
    private static final int REQUEST_INFORME = 1;
    private static final String EXTRA_INFORME = "CHECKLIST_INFORME";

    private DadosChecklist dadosChecklist;
    private ArrayList<DadosChecklistItem> listaItens = new ArrayList<>();
    private final HashMap<Long, ItemChecklistInforme> itensApontados = new HashMap<>();
    private boolean telaConsulta;
    private RecyclerView rvLista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_itens);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.LISTA_ITEM_CHECKLIST, -1);
        long documento = getIntent().getLongExtra(EXTRA_DOCUMENTO, 0);
        telaConsulta = getIntent().getBooleanExtra(EXTRA_CONSULTA, false);
        dadosChecklist = new DBChecklist().getDadosChecklistByDoc(documento);
        listaItens = new DBChecklistItem().getItens(documento, 0);

        findViewById(R.id.lista_itens_vazia).setVisibility(listaItens.isEmpty() ? View.VISIBLE : View.GONE);
        rvLista = findViewById(R.id.lista_itens_recycler);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        rvLista.setAdapter(new ChecklistItemAdapter(this));

        Button btGravar = findViewById(R.id.lista_itens_bt_acao);
        btGravar.setVisibility(telaConsulta ? View.GONE : View.VISIBLE);
        btGravar.setOnClickListener(v -> gravar());
    }

    public DadosChecklist getDadosChecklist() {
        return dadosChecklist;
    }

    public ArrayList<DadosChecklistItem> getListaDadosChecklistItemFiltro() {
        return listaItens;
    }

    public ItemChecklistInforme getItemApontado(long id) {
        return itensApontados.get(id);
    }

    /** Guarda a resposta do item e redesenha a lista. */
    public void updateItemApontado(ItemChecklistInforme item) {
        itensApontados.put(item.getId(), item);
        rvLista.getAdapter().notifyDataSetChanged();
    }

    public boolean isTelaConsulta() {
        return telaConsulta;
    }

    /**
     * Grava as respostas e encerra os mecanicos com servico aberto na OS do checklist: com parada
     * quando nenhum item gravado foi realizado, senao com o servico do modulo (MODULO_CL_COMP_*);
     * quando nenhum item fica sem resposta, finaliza o checklist e sua OS.
     */
    private void gravar() {
        ArrayList<DadosChecklistItem> itensGravacao = new ArrayList<>();
        boolean todosRespondidos = true;
        boolean somenteParada = true;
        for (DadosChecklistItem item : listaItens) {
            ItemChecklistInforme informe = itensApontados.get(item.getId());
            if (informe != null) {
                item.setStatus(informe.getRealizado());
                item.setCodiResp(informe.getCodiResp());
                item.setObs(informe.getObs());
                item.setMateriaisJson(informe.getMateriaisJson());
                itensGravacao.add(item);
                somenteParada = somenteParada && informe.getRealizado() != DBChecklistItem.REALIZADO_SIM;
            } else if (item.getStatus() == DBChecklistItem.REALIZADO_NAO_INFORMADO) {
                todosRespondidos = false;
            }
        }
        try {
            GravacaoEncerraItemChecklist gravacao = new GravacaoEncerraItemChecklist(this);
            gravacao.atualizarItens(itensGravacao);
            HashMap<String, String> mecanicos = new DBItemMecanico().recuperaMecanicosComServicoAbertoNaOS(dadosChecklist.getNumeOS());
            if (!mecanicos.isEmpty() && !itensGravacao.isEmpty()) {
                Location local = playService == null ? null : playService.getLastLocation();
                if (somenteParada) {
                    gravacao.finalizaApontamentoMecanicoComParada(mecanicos, local);
                } else {
                    gravacao.finalizaApontamentoMecanicoComServico(mecanicos, local);
                }
            }
            if (todosRespondidos) {
                new GravacaoChecklist(this).finalizaChecklist(dadosChecklist);
            }
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_INFORME) {
            ItemChecklistInforme informe = data.getParcelableExtra(EXTRA_INFORME);
            if (informe != null) {
                updateItemApontado(informe);
            }
        } else if (requestCode == ListaSolicitacaoMateriais.REQUEST_SOLICITACAO) {
            ItemChecklistInforme informe = data.getParcelableExtra(ListaSolicitacaoMateriais.EXTRA_ITEM_APONTADO);
            if (informe != null) {
                informe.setMateriaisJson(data.getStringExtra(ListaSolicitacaoMateriais.EXTRA_MATERIAIS_JSON));
                updateItemApontado(informe);
            }
        }
    }
}
