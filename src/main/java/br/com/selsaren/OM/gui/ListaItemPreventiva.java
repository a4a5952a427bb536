package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.GravacaoEncerraItemPreventiva;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.gui.adapter.PreventivaItemAdapter;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;
import br.com.selsaren.OM.model.DadosBaixaPreventivaItem;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.OM.model.ItemApontadoPreventiva;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Itens de um documento de preventiva: cada item conforme (0) ou nao conforme (1) com observacao e
 * materiais; a gravacao atualiza os itens, rateia o tempo dos mecanicos com servico aberto na OS
 * (GravacaoEncerraItemPreventiva) e, com todos os itens verificados, encerra a preventiva.
 */
public class ListaItemPreventiva extends BaseActivity {

    public static final String EXTRA_DOCUMENTO = "DOCUMENTO_PREVENTIVA";
    public static final String EXTRA_TIPO_PREVENTIVA = "TIPO_PREVENTIVA";
    public static final String EXTRA_SOMENTE_REQUISICAO = "SOMENTE_REQUISICAO";
    /** Realizado do item nao conforme (o adapter grava 1 no "nao"). */
    private static final int C_ITEM_NAO_CONFORME = 1;
    /** Pedido das informacoes auxiliares do encerramento da OS. */
    private static final int REQUEST_INFORMACOES_OS = 2;

    private long documentoPreventiva;
    private int tipoPreventiva;
    private boolean somenteRequisicao;
    private ArrayList<DadosBaixaPreventivaItem> listaItens = new ArrayList<>();
    private final HashMap<Long, ItemApontadoPreventiva> itensApontados = new HashMap<>();
    private RecyclerView rvLista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_itens);
        documentoPreventiva = getIntent().getLongExtra(EXTRA_DOCUMENTO, 0);
        tipoPreventiva = getIntent().getIntExtra(EXTRA_TIPO_PREVENTIVA, DBBaixaPreventiva.C_TIPO_PREVENTIVA);
        setToolBarInActivityAsDialog(R.id.toolbar, tipoPreventiva == DBBaixaPreventiva.C_TIPO_CHECKLIST
                ? R.string.LISTA_ITEM_CHECKLIST : R.string.LISTA_ITEM_PREVENTIVA, -1);
        somenteRequisicao = getIntent().getBooleanExtra(EXTRA_SOMENTE_REQUISICAO, false);
        DBBaixaPreventiva.tipoPreventiva = tipoPreventiva;

        listaItens = new DBBaixaPreventivaItem().getItens(documentoPreventiva);
        findViewById(R.id.lista_itens_vazia).setVisibility(listaItens.isEmpty() ? View.VISIBLE : View.GONE);
        rvLista = findViewById(R.id.lista_itens_recycler);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        rvLista.setAdapter(new PreventivaItemAdapter(this));

        Button btGravar = findViewById(R.id.lista_itens_bt_acao);
        btGravar.setVisibility(isLayoutTelaForEdicao() ? View.VISIBLE : View.GONE);
        btGravar.setOnClickListener(v -> gravar());
    }

    public long getDocumentoPreventiva() {
        return documentoPreventiva;
    }

    public ArrayList<DadosBaixaPreventivaItem> getListaDadosPreventivaItemFiltro() {
        return listaItens;
    }

    public ItemApontadoPreventiva getItemApontado(long id) {
        return itensApontados.get(id);
    }

    /** Guarda a resposta do item e redesenha a lista (o material depende da resposta). */
    public void updateItemApontado(ItemApontadoPreventiva item) {
        itensApontados.put(item.getId(), item);
        rvLista.getAdapter().notifyDataSetChanged();
    }

    public boolean isLayoutTelaForEdicao() {
        return !somenteRequisicao;
    }

    public boolean isLayoutTelaForRequisicao() {
        return true;
    }

    /**
     * Aplica os apontamentos aos itens e grava; um item nao conforme sem a observacao exigida pela
     * configuracao (PREV_ITEM_PEND_OBRIGA_OBS, minimo PREV_ITEM_PEND_MIN_CARAC_OBS) e recusado.
     */
    private void gravar() {
        ParametrosOM parametros = ParametrosOM.getInstance();
        boolean obrigaObs = parametros.getBooleanConfig(TabConfiguracao.FLD_PREV_ITEM_PEND_OBRIGA_OBS);
        int minimoCaracteres = parametros.getIntegerConfig(TabConfiguracao.FLD_PREV_ITEM_PEND_MIN_CARAC_OBS);
        ArrayList<DadosBaixaPreventivaItem> itensGravacao = new ArrayList<>();
        for (DadosBaixaPreventivaItem item : listaItens) {
            ItemApontadoPreventiva apontado = itensApontados.get(item.getId());
            if (apontado == null) {
                continue;
            }
            String obs = apontado.getObs() == null ? "" : apontado.getObs().trim();
            if (obrigaObs && apontado.getRealizado() == C_ITEM_NAO_CONFORME && (TextUtils.isEmpty(obs) || obs.length() < minimoCaracteres)) {
                new DialogAlerta(this, getString(R.string.ALERTA_ITEM_IRREGULAR), getString(R.string.PREV_ITEM_OBS_OBRIGATORIA)
                        .replace("@ITEM@", item.getDescricao()).replace("@QTD@", String.valueOf(minimoCaracteres)), true);
                return;
            }
            item.setRealizado(apontado.getRealizado());
            item.setObs(apontado.getObs());
            item.setMateriaisJson(apontado.getMateriaisJson());
            item.setTag(apontado.getRealizado());
            itensGravacao.add(item);
        }
        try {
            DadosBaixaPreventiva dadosBaixaPreventiva = new DBBaixaPreventiva().recuperaDadosBaixaPreventiva(documentoPreventiva);
            new GravacaoEncerraItemPreventiva(this).gravarDados(tipoPreventiva, dadosBaixaPreventiva.getMecanicosAlocadosNaPreventiva(),
                    itensGravacao, playService == null ? null : playService.getLastLocation());
            dadosBaixaPreventiva = new DBBaixaPreventiva().recuperaDadosBaixaPreventiva(documentoPreventiva);
            if (dadosBaixaPreventiva.isAguardandoEncerramento()) {
                encerraPreventiva(dadosBaixaPreventiva);
                return;
            }
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Com todos os itens verificados e nenhum mecanico na OS, encerra a preventiva (pendente de envio
     * com seus itens) e a sua OS, pedindo as informacoes auxiliares do encerramento quando exigidas.
     */
    private void encerraPreventiva(DadosBaixaPreventiva dados) throws Exception {
        dados.setDataFinal(DataHora.getDataAtual());
        dados.setHoraFinal(DataHora.getHoraAtual(false));
        new DBBaixaPreventiva().encerraPreventiva(this, dados, new DBBaixaPreventiva.EncerramentoOSListener() {
            @Override
            public void onEncerrarDireto(InformacoesOS informacoesOS) {
                encerraOS(informacoesOS);
            }

            @Override
            public void onRequerInformacoesAuxiliares(InformacoesOS informacoesOS) {
                startActivityForResult(new Intent(ListaItemPreventiva.this, InformacoesAuxiliarOS.class)
                        .putExtra(InformacoesAuxiliarOS.EXTRA_TIPO_TELA, InformacoesAuxiliarOS.TIPO_TELA_ENCERRAMENTO)
                        .putExtra(InformacoesAuxiliarOS.EXTRA_INFO_OS, informacoesOS), REQUEST_INFORMACOES_OS);
            }
        });
    }

    private void encerraOS(InformacoesOS informacoesOS) {
        try {
            new DBOS().encerraOS(this, informacoesOS);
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
        if (requestCode == REQUEST_INFORMACOES_OS && resultCode == RESULT_OK && data != null) {
            encerraOS(data.getParcelableExtra(InformacoesAuxiliarOS.RESULT_INFO_OS));
        }
        if (requestCode == ListaSolicitacaoMateriais.REQUEST_SOLICITACAO && resultCode == RESULT_OK && data != null) {
            long id = data.getLongExtra(ListaSolicitacaoMateriais.EXTRA_ID_ITEM, 0);
            ItemApontadoPreventiva apontado = data.getParcelableExtra(ListaSolicitacaoMateriais.EXTRA_ITEM_APONTADO);
            if (apontado == null) {
                apontado = itensApontados.get(id);
            }
            if (apontado != null) {
                apontado.setMateriaisJson(data.getStringExtra(ListaSolicitacaoMateriais.EXTRA_MATERIAIS_JSON));
                updateItemApontado(apontado);
            }
        }
    }
}
