package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.GravacaoMecanicoEncerramento;
import br.com.selsaren.OM.cadastro.GravacaoMecanicoEncerramentoRateio;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.adapter.ListaItemOSAdapter;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.ItemOSInforme;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Itens da OS do ultimo servico do mecanico, para o encerramento do servico por item: simples
 * (botao Utilizar do item) ou composto (itens apontados pela TelaItemOSInforme e tempo rateado).
 */
public class ListaItemOS extends BaseActivity implements ListaItemOSAdapter.RegistroFoto {

    /** Pedido da TelaItemOSInforme. */
    private static final int ID_RESULT_ITEM_OS_INFORME = 1;
    /** Pedido da TelaItemOS (novo item na OS). */
    private static final int ID_RESULT_ITEM_OS = 2;

    private String numeMecanico;
    private String numeOS;
    private boolean validarTurno;

    /** Mesma lista durante toda a tela; o adapter guarda a referencia. */
    private final ArrayList<DadosItemOS> listaDadosItemOS = new ArrayList<>();
    /** Informes dos itens apontados, pelo numero do item. */
    private final TreeMap<Integer, ItemOSInforme> informes = new TreeMap<>();
    private ListaItemOSAdapter adapter;
    /** Item cuja foto a camera esta tirando. */
    private DadosItemOS dadosItemOSFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_item_os);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.OM_ENCERRAR_SERVICO, -1);

        numeMecanico = getIntent().getStringExtra("MECANICO");
        numeOS = getIntent().getStringExtra("NUMERO_OS");
        validarTurno = getIntent().getBooleanExtra("VALIDAR_TURNO", false);

        ((TextView) findViewById(R.id.lista_item_os_tv_os)).setText(String.format("%s: %s   %s: %s",
                getString(R.string.INFO_NUMERO_OS), numeOS, getString(R.string.OM_FROTA), getIntent().getStringExtra("NUMERO_FROTA")));

        carregaItens();

        RecyclerView rvLista = findViewById(R.id.lista_item_os_rv_lista);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListaItemOSAdapter(this, this);
        rvLista.setAdapter(adapter);

        Button btGravar = findViewById(R.id.lista_item_os_bt_gravar);
        btGravar.setVisibility(ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_ENCERRA_SERVICO)
                == TabConfiguracao.C_TIPO_ENCERRA_SERVICO_SIMPLES ? View.GONE : View.VISIBLE);
        btGravar.setOnClickListener(v -> gravaEncerramentoRateio());
        findViewById(R.id.lista_item_os_bt_voltar).setOnClickListener(v -> finish());
        findViewById(R.id.lista_item_os_bt_item).setOnClickListener(v -> startActivityForResult(new Intent(this, TelaItemOS.class)
                .putExtra(TelaItemOS.EXTRA_NUMEOS, numeOS).putExtra(TelaItemOS.EXTRA_NUMEMECA, numeMecanico), ID_RESULT_ITEM_OS));
    }

    /** Itens da OS (e os da OS importada) na mesma lista. */
    private void carregaItens() {
        listaDadosItemOS.clear();
        try {
            listaDadosItemOS.addAll(new DBItemOS().concatenaItensOSImportada(this, new DBItemOS().getListDadosItemOS(this, numeOS, null), numeOS, null));
            for (DadosItemOS dadosItemOS : listaDadosItemOS) {
                atualizarListaFotos(this, dadosItemOS);
            }
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
        }
    }

    public ArrayList<DadosItemOS> getListaDadosItemOS() {
        return listaDadosItemOS;
    }

    public ItemOSInforme getItemOSInforme(int item) {
        return informes.get(item);
    }

    public void deleteItemOSInforme(int item) {
        informes.remove(item);
    }

    /** Guarda o informe com o seu item da OS, que o rateio le. */
    public void atualizaItem(ItemOSInforme itemOSInforme) {
        for (DadosItemOS dadosItemOS : listaDadosItemOS) {
            if (dadosItemOS.getItem().equals(itemOSInforme.getItem())) {
                itemOSInforme.setDadosItemOS(dadosItemOS);
            }
        }
        informes.put(Integer.parseInt(itemOSInforme.getItem()), itemOSInforme);
    }

    public void abreTelaItemOSInforme(DadosItemOS dadosItemOS, ItemOSInforme itemOSInforme) {
        Intent intent = new Intent(this, TelaItemOSInforme.class);
        intent.putExtra(TelaItemOSInforme.EXTRA_ITEM_OS_INFORME, itemOSInforme);
        intent.putExtra(TelaItemOSInforme.EXTRA_NUMEOS, dadosItemOS.getOs());
        intent.putExtra(TelaItemOSInforme.EXTRA_ITEMOS, dadosItemOS.getItem());
        startActivityForResult(intent, ID_RESULT_ITEM_OS_INFORME);
    }

    /** Encerramento simples: o servico aberto do mecanico e encerrado neste item. */
    public void executaEncerramentoServico(DadosItemOS dadosItemOS) {
        if (!validaTurno()) {
            return;
        }
        HashMap<String, String> dados = new HashMap<>();
        dados.put(DBItemMecanico.FLD_NUMEMECA, numeMecanico);
        dados.put(DBItemMecanico.FLD_CODISERV, dadosItemOS.getServico());
        dados.put(DBItemMecanico.FLD_CODISIST, dadosItemOS.getSistema());
        dados.put(DBItemMecanico.FLD_CODILOCAL, dadosItemOS.getLocal());
        dados.put(DBItemMecanico.FLD_CODIMOPR, null);
        try {
            DBItemMecanico.novaFicha(DBItemMecanico.SERVICO);
            new GravacaoMecanicoEncerramento(this).gravarDados(dados, null);
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            return;
        }
        encerraTela();
    }

    /** Encerramento composto: o tempo do mecanico e rateado entre os itens apontados. */
    private void gravaEncerramentoRateio() {
        if (!validaTurno()) {
            return;
        }
        if (informes.isEmpty()) {
            new DialogAlerta(this, getString(R.string.G_A000), getString(R.string.LISTA_ITEM_OS_SEM_APONTAMENTO), true);
            return;
        }
        ArrayList<String> mecanicos = new ArrayList<>();
        mecanicos.add(numeMecanico);
        try {
            new GravacaoMecanicoEncerramentoRateio(this).gravarDados(mecanicos, new ArrayList<>(informes.values()), null);
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            return;
        }
        encerraTela();
    }

    private boolean validaTurno() {
        if (!validarTurno) {
            return true;
        }
        try {
            if (new DBTurno().possuiTurnoValido(this)) {
                return true;
            }
            br.com.selsaren.util.Global.exibeMensagemToast(this, getString(R.string.CONSISTE_TURNO_LOCALIZA));
        } catch (Exception e) {
            br.com.selsaren.util.Global.exibeMensagemToast(this, e.getMessage());
        }
        return false;
    }

    private void encerraTela() {
        new DialogAlerta(this, getString(R.string.OM_ENCERRAR_SERVICO), getString(R.string.G_INFO_GRAVACAO), v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TelaFotoUtil.ID_RESULT_ACTIVITY_FOTO && resultCode == RESULT_OK) {
            FotoOS.grava(this, dadosItemOSFoto, data);
            adapter.notifyDataSetChanged();
        } else if (requestCode == ID_RESULT_ITEM_OS_INFORME) {
            if (resultCode == RESULT_OK && data != null) {
                ItemOSInforme itemOSInforme = data.getParcelableExtra(TelaItemOSInforme.EXTRA_ITEM_OS_INFORME);
                if (itemOSInforme != null) {
                    atualizaItem(itemOSInforme);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == ID_RESULT_ITEM_OS) {
            carregaItens();
            adapter.notifyDataSetChanged();
        }
    }

    /** Foto do item (ITEM_OS_HABILITA_FOTO), gravada pelo retorno da camera. */
    @Override
    public void exibirTelaFoto(Activity actListaItemOS, DadosItemOS dados) {
        dadosItemOSFoto = dados;
        FotoOS.abre(actListaItemOS, dados);
    }

    @Override
    public void atualizarListaFotos(Activity actividade, DadosItemOS dados) {
        FotoOS.carrega(actividade, dados);
    }
}
