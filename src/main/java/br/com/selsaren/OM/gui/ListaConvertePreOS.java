package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.OM.table.TabPreOS;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.TabConfigCampo;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;

/**
 * Lista das pre-OS (digitadas no aparelho e importadas) para conversao em OS pela
 * InformacoesAuxiliarOS.
 */
public class ListaConvertePreOS extends BaseActivity {

    /** Pedido da tela de informacoes auxiliares da conversao. */
    private static final int ID_RESULT_INFORMACOES_OS = 1;

    private final ArrayList<DadosOSEncerramento> listaPreOS = new ArrayList<>();
    private RecyclerView.Adapter<PreOSViewHolder> adapter;
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_converte_preos);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.ITEM_MENU_CONVERTE_PREOS, -1);

        tvInfo = findViewById(R.id.lista_converte_preos_tv_info);
        RecyclerView rvLista = findViewById(R.id.lista_converte_preos_rv_lista);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<PreOSViewHolder>() {
            @NonNull
            @Override
            public PreOSViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PreOSViewHolder(LayoutInflater.from(ListaConvertePreOS.this).inflate(R.layout.lista_converte_preos_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull PreOSViewHolder holder, int position) {
                holder.bind(listaPreOS.get(position));
            }

            @Override
            public int getItemCount() {
                return listaPreOS.size();
            }
        };
        rvLista.setAdapter(adapter);

        carregaLista();
    }

    /** Pre-OS digitadas (ORDEMSERVICO, PREOS=1) e importadas (TAB_PRE_OS). */
    private void carregaLista() {
        listaPreOS.clear();
        DBOS.setTipoOS(DBOS.PREOS);
        ArrayList<DadosOSEncerramento> digitadas = new DBOS().getListaOSForConversao();
        if (digitadas != null) {
            listaPreOS.addAll(digitadas);
        }
        ArrayList<DadosOSEncerramento> importadas = new TabPreOS().getListaOSForConversao();
        if (importadas != null) {
            listaPreOS.addAll(importadas);
        }
        tvInfo.setVisibility(listaPreOS.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Abre a conversao: a OS abre agora; previsao e prognostico sao pedidos quando a ficha de
     * abertura (15) tem os campos 912/913 e 917.
     */
    private void processaConversao(DadosOSEncerramento preOS) {
        TabConfigCampo tabConfigCampo = new TabConfigCampo(new DBSqlDDL_OM());
        boolean apontaDataHoraPrev = tabConfigCampo.localizaCampo("15", "912") || tabConfigCampo.localizaCampo("15", "913");
        boolean apontaPrognostico = tabConfigCampo.localizaCampo("15", "917");

        InformacoesOS informacoesOS = new InformacoesOS(preOS.getNumeOS(), false, false, false, false, false,
                apontaDataHoraPrev, apontaPrognostico, DataHora.getDataAtual(), DataHora.getHoraAtual(false),
                null, null, null, null, null, null, null, null, null, null, null,
                preOS.getPrognostico(), preOS.isOSImportada());

        Intent intent = new Intent(this, InformacoesAuxiliarOS.class);
        intent.putExtra(InformacoesAuxiliarOS.EXTRA_TIPO_TELA, InformacoesAuxiliarOS.TIPO_TELA_CONVERSAO);
        intent.putExtra(InformacoesAuxiliarOS.EXTRA_INFO_OS, informacoesOS);
        startActivityForResult(intent, ID_RESULT_INFORMACOES_OS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ID_RESULT_INFORMACOES_OS && resultCode == RESULT_OK && data != null) {
            InformacoesOS informacoesOS = data.getParcelableExtra(InformacoesAuxiliarOS.RESULT_INFO_OS);
            try {
                if (informacoesOS.isOSImportada()) {
                    new TabPreOS().converte(this, informacoesOS);
                } else {
                    new DBOS().convertePreOS(this, informacoesOS);
                }
            } catch (Exception e) {
                new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            }
            carregaLista();
        }
    }

    private class PreOSViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvNumeOS;
        private final TextView tvFrota;
        private final TextView tvDataHora;

        private PreOSViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumeOS = itemView.findViewById(R.id.lista_converte_preos_item_os);
            tvFrota = itemView.findViewById(R.id.lista_converte_preos_item_frota);
            tvDataHora = itemView.findViewById(R.id.lista_converte_preos_item_datahora);
        }

        private void bind(DadosOSEncerramento preOS) {
            tvNumeOS.setText(preOS.getNumeOS());
            tvFrota.setText(String.format("%s: %s", getString(R.string.OM_FROTA), preOS.getFrota()));
            tvDataHora.setText(preOS.getDataHoraInic());
            itemView.setOnClickListener(v -> processaConversao(preOS));
        }
    }
}
