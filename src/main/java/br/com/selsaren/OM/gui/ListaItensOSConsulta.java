package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.gui.adapter.ListaInformeOSConsultaAdapter;
import br.com.selsaren.OM.gui.adapter.ListaItemOSConsultaAdapter;
import br.com.selsaren.OM.model.ConfigListaItemOSConsulta;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Itens de uma OS (consulta): situacao de realizacao, materiais e fotos por item; na consulta de
 * informes (tipo 3) os apontamentos dos mecanicos de cada item.
 */
public class ListaItensOSConsulta extends BaseActivity implements ListaItemOSConsultaAdapter.ItemOSStatusExecucao,
        ListaItemOSConsultaAdapter.RegistroFoto {

    public static final String EXTRA_CONFIG_LISTA_ITEM_OS_CONSULTA = "CONFIG_LISTA_ITEM_OS_CONSULTA";

    private ConfigListaItemOSConsulta config;
    /** Mesma lista durante toda a tela; o adapter guarda a referencia. */
    private final ArrayList<DadosItemOS> listaDadosItemOS = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;
    private TextView tvInfo;
    /** Item cuja foto a camera esta tirando. */
    private DadosItemOS dadosItemOSFoto;

    public static void startActivity(Activity act, ConfigListaItemOSConsulta config) {
        act.startActivity(new Intent(act, ListaItensOSConsulta.class).putExtra(EXTRA_CONFIG_LISTA_ITEM_OS_CONSULTA, config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_itens_os_consulta);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.LISTAR_ITENS, -1);

        config = getIntent().getParcelableExtra(EXTRA_CONFIG_LISTA_ITEM_OS_CONSULTA);
        tvInfo = findViewById(R.id.lista_itens_os_consulta_tv_info);
        ((TextView) findViewById(R.id.lista_itens_os_consulta_tv_os)).setText(String.format("%s: %s   %s: %s",
                getString(R.string.INFO_NUMERO_OS), config.getNumeOS(), getString(R.string.OM_FROTA), config.getNumeEqui()));
        findViewById(R.id.lista_itens_os_consulta_bt_voltar).setOnClickListener(v -> finish());

        carregaItens();

        RecyclerView rvLista = findViewById(R.id.lista_itens_os_consulta_rv_lista);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        if (config.getTipoOS() == Global.C_TIPO_OS_INFORME) {
            adapter = new ListaInformeOSConsultaAdapter(this, listaDadosItemOS);
        } else {
            adapter = new ListaItemOSConsultaAdapter(this, config, listaDadosItemOS, this, this);
        }
        rvLista.setAdapter(adapter);
    }

    /** Itens da consulta on-line (JSON) ou do banco, com os itens da OS importada para consulta. */
    private void carregaItens() {
        listaDadosItemOS.clear();
        try {
            if (config.isConsultaOnline()) {
                listaDadosItemOS.addAll(config.getListaDadosItemOSFromJSON());
            } else {
                listaDadosItemOS.addAll(new DBItemOS().concatenaItensOSImportada(this,
                        config.getListaDadosItemOSFromDataBase(this), config.getNumeOS(), null));
            }
            for (DadosItemOS dadosItemOS : listaDadosItemOS) {
                atualizarListaFotos(this, dadosItemOS);
            }
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
        }
        tvInfo.setVisibility(listaDadosItemOS.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Marca o item como realizado (1) ou nao realizado (2), pendente de envio. */
    @Override
    public void onStatusExecucaoChange(int position, DadosItemOS os, boolean isChecked) {
        os.setIndicadorRealizado(String.valueOf(isChecked ? DBItemOS.C_ITEM_REALIZADO : DBItemOS.C_ITEM_NAO_REALIZADO));
        new DBItemOS().alteraStatusRealizacaoItemOS(os);
    }

    /** Foto do item (ITEM_OS_HABILITA_FOTO), gravada pelo retorno da camera. */
    @Override
    public void exibirTelaFoto(Activity act, DadosItemOS os) {
        dadosItemOSFoto = os;
        FotoOS.abre(act, os);
    }

    @Override
    public void atualizarListaFotos(Activity act, DadosItemOS os) {
        FotoOS.carrega(act, os);
    }

    /** Foto do item gravada; requisicao (pedido 2) e solicitacao de materiais gravam no item: a lista e relida. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TelaFotoUtil.ID_RESULT_ACTIVITY_FOTO && resultCode == RESULT_OK) {
            FotoOS.grava(this, dadosItemOSFoto, data);
            adapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && !config.isConsultaOnline()) {
            carregaItens();
            adapter.notifyDataSetChanged();
        }
    }
}
