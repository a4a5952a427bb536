package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.gui.adapter.ListaOSAdapter;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lista das OS abertas do aparelho (encerramento de OS): opcoes por OS no ListaOSAdapter,
 * fotos da OS, encerramento pela InformacoesAuxiliarOS e exclusao.
 */
public class ListaOS extends BaseActivity {

    /** Pedido da tela de informacoes auxiliares do encerramento. */
    private static final int ID_RESULT_INFORMACOES_OS = 1;

    /** Lista completa; o adapter guarda esta mesma referencia. */
    private final ArrayList<DadosOSEncerramento> listaDadosOSEncerramento = new ArrayList<>();
    private ListaOSAdapter adapter;
    /** OS escolhida no adapter para encerrar ou excluir. */
    private DadosOSEncerramento dadosOSEncerramentoForEdit;
    private EditText etPesquisa;
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_os);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.OM_OS_ABERTAS, -1);

        tvInfo = findViewById(R.id.lista_os_tv_info);
        etPesquisa = findViewById(R.id.lista_os_et_pesquisa);
        RecyclerView rvLista = findViewById(R.id.lista_os_rv_lista);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListaOSAdapter(this, listaDadosOSEncerramento);
        rvLista.setAdapter(adapter);

        etPesquisa.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                adapter.filtrarLista(s.toString());
            }
        });

        carregaLista();
    }

    /**
     * OS abertas, nao agendadas e que nao sao pre-OS, cada uma com os mecanicos com servico aberto
     * nela.
     */
    private void carregaLista() {
        listaDadosOSEncerramento.clear();
        DBOS.setTipoOS(DBOS.NORMAL);
        List<HashMap<String, String>> lista = new DBOS().recuperaOS(DBOS.C_TIPO_MANUT_CORRETIVA);
        if (lista != null) {
            DBItemMecanico dbItemMecanico = new DBItemMecanico();
            for (HashMap<String, String> os : lista) {
                String numeOS = os.get(DBOS.FLD_NUMERO);
                listaDadosOSEncerramento.add(new DadosOSEncerramento(numeOS, os.get(DBOS.FLD_DATAENTRADA), os.get(DBOS.FLD_HORAENTRADA),
                        os.get(DBOS.FLD_CODIESPE), os.get(DBOS.FLD_CODIEMPR), os.get("CODITERC"), os.get(DBOS.FLD_NUMEEQUI),
                        os.get(DBOS.FLD_ORIGEM), os.get(DBOS.FLD_PROGNOSTICO), os.get(DBOS.FLD_DATAINICIO), os.get(DBOS.FLD_HORAINICIO),
                        os.get(DBOS.FLD_CODIPOMA), os.get(DBOS.FLD_CODISEOF), os.get(DBOS.FLD_CODIAGENTE), os.get(DBOS.FLD_IS_OS_IMPORTADA),
                        dbItemMecanico.recuperaMecanicosComServicoAbertoNaOS(numeOS)));
            }
        }
        tvInfo.setVisibility(listaDadosOSEncerramento.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.filtrarLista(etPesquisa.getText().toString());
    }

    public void setDadosOSEncerramentoForEdit(DadosOSEncerramento dadosOSEncerramento) {
        this.dadosOSEncerramentoForEdit = dadosOSEncerramento;
    }

    /**
     * Valida o encerramento da OS escolhida e abre as informacoes auxiliares; a OS importada sem
     * apontamento e excluida pela validacao (tag -1) e sai da lista.
     */
    public void processaEncerramento() {
        DadosOS dadosOS = new DadosOS();
        dadosOS.setNumeOS(dadosOSEncerramentoForEdit.getNumeOS());
        dadosOS.setDataInic(dadosOSEncerramentoForEdit.getDataInic());
        dadosOS.setHoraInic(dadosOSEncerramentoForEdit.getHoraInic());
        dadosOS.setOrigem(dadosOSEncerramentoForEdit.getOrigem());

        InformacoesOS informacoesOS;
        try {
            informacoesOS = new DBOS().validaEncerramentoOS(this, dadosOS);
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            return;
        }

        if (informacoesOS.getTag() == -1) {
            carregaLista();
            return;
        }

        Intent intent = new Intent(this, InformacoesAuxiliarOS.class);
        intent.putExtra(InformacoesAuxiliarOS.EXTRA_TIPO_TELA, InformacoesAuxiliarOS.TIPO_TELA_ENCERRAMENTO);
        intent.putExtra(InformacoesAuxiliarOS.EXTRA_INFO_OS, informacoesOS);
        startActivityForResult(intent, ID_RESULT_INFORMACOES_OS);
    }

    public void processaExclusaoOS() {
        try {
            new DBOS().excluirOS(this, dadosOSEncerramentoForEdit.getNumeOS());
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
        }
        carregaLista();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TelaFotoUtil.ID_RESULT_ACTIVITY_FOTO && resultCode == RESULT_OK) {
            FotoOS.gravaOS(this, data);
        } else if (requestCode == ID_RESULT_INFORMACOES_OS && resultCode == RESULT_OK && data != null) {
            InformacoesOS informacoesOS = data.getParcelableExtra(InformacoesAuxiliarOS.RESULT_INFO_OS);
            try {
                new DBOS().encerraOS(this, informacoesOS);
            } catch (Exception e) {
                new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            }
            carregaLista();
        }
    }
}
