package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.gui.adapter.ListaOSRequisicaoAdapter;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.FrotaOS;
import br.com.selsaren.arquivo.Arquivo;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OS para requisicao de material (sem controle de estoque): as OS abertas do aparelho e as OS
 * provisorias do catalogo (arquivo DADOS_OS_ENCERRAMENTO_FAKE.json, criadas pela TelaFrotaOS); as
 * opcoes de cada OS ficam no ListaOSRequisicaoAdapter.
 */
public class ListaOSRequisicao extends BaseActivity {

    /** Exclusao de uma OS provisoria pedida pelo adapter. */
    public interface ApagarOSFake {
        void processaExclusaoOSFake(DadosOSEncerramento dadosOSEncerramento);
    }

    private static final int REQUEST_FROTA_OS = 1;

    private final ArrayList<DadosOSEncerramento> listaOSFake = new ArrayList<>();
    private ListaOSRequisicaoAdapter adapter;
    private View tvVazia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_itens);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.LISTA_OS_REQUISICAO, -1);
        tvVazia = findViewById(R.id.lista_itens_vazia);
        RecyclerView rvLista = findViewById(R.id.lista_itens_recycler);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListaOSRequisicaoAdapter(this, new ApagarOSFake() {
            @Override
            public void processaExclusaoOSFake(DadosOSEncerramento dadosOSEncerramento) {
                listaOSFake.remove(dadosOSEncerramento);
                gravaOSFake();
                carregaLista();
            }
        }, new ArrayList<DadosOSEncerramento>());
        rvLista.setAdapter(adapter);

        Button btOSFake = findViewById(R.id.lista_itens_bt_acao);
        btOSFake.setText(R.string.LISTA_OS_FAKE_NOVA);
        btOSFake.setVisibility(View.VISIBLE);
        btOSFake.setOnClickListener(v -> {
            ArrayList<FrotaOS> frotas = new ArrayList<>();
            for (DadosOSEncerramento os : listaOSFake) {
                frotas.add(FrotaOS.createFrotaOSFromDadosOSEncerramento(os));
            }
            startActivityForResult(new Intent(this, TelaFrotaOS.class).putParcelableArrayListExtra(TelaFrotaOS.EXTRA_LISTA_OS_FAKE_CDI, frotas), REQUEST_FROTA_OS);
        });

        try {
            listaOSFake.addAll(DadosOSEncerramento.getListDadosOSEncerramentoFromJSON(this,
                    Arquivo.recuperaDadosDoArquivo(this, Global.C_DADOS_OS_ENCERRAMENTO_FAKE_FILE_NAME)));
        } catch (Exception e) {
            // sem arquivo ainda: nenhuma OS provisoria
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        carregaLista();
    }

    /** OS abertas do aparelho (como na ListaOS) seguidas das OS provisorias do catalogo. */
    private void carregaLista() {
        ArrayList<DadosOSEncerramento> lista = new ArrayList<>();
        DBOS.setTipoOS(DBOS.NORMAL);
        List<HashMap<String, String>> listaOS = new DBOS().recuperaOS(DBOS.C_TIPO_MANUT_CORRETIVA);
        if (listaOS != null) {
            DBItemMecanico dbItemMecanico = new DBItemMecanico();
            for (HashMap<String, String> os : listaOS) {
                String numeOS = os.get(DBOS.FLD_NUMERO);
                lista.add(new DadosOSEncerramento(numeOS, os.get(DBOS.FLD_DATAENTRADA), os.get(DBOS.FLD_HORAENTRADA),
                        os.get(DBOS.FLD_CODIESPE), os.get(DBOS.FLD_CODIEMPR), os.get("CODITERC"), os.get(DBOS.FLD_NUMEEQUI),
                        os.get(DBOS.FLD_ORIGEM), os.get(DBOS.FLD_PROGNOSTICO), os.get(DBOS.FLD_DATAINICIO), os.get(DBOS.FLD_HORAINICIO),
                        os.get(DBOS.FLD_CODIPOMA), os.get(DBOS.FLD_CODISEOF), os.get(DBOS.FLD_CODIAGENTE), os.get(DBOS.FLD_IS_OS_IMPORTADA),
                        dbItemMecanico.recuperaMecanicosComServicoAbertoNaOS(numeOS)));
            }
        }
        lista.addAll(listaOSFake);
        tvVazia.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.update(lista);
    }

    private void gravaOSFake() {
        try {
            Arquivo.gravaDadosNoArquivo(this, Global.C_DADOS_OS_ENCERRAMENTO_FAKE_FILE_NAME, new Gson().toJson(listaOSFake));
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FROTA_OS && resultCode == RESULT_OK && data != null) {
            FrotaOS frotaOS = data.getParcelableExtra(Global.EXTRA_FROTA_OS);
            DadosOSEncerramento osFake = DadosOSEncerramento.createDadosOSEncerramentoFromFrotaOS(frotaOS, DataHora.getDataHoraAtual());
            if (osFake != null) {
                listaOSFake.add(osFake);
                gravaOSFake();
            }
        }
    }
}
