package br.com.selsaren.OM.gui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.ConfigOpcaoFiltroConsultaOnLine;
import br.com.selsaren.OM.model.ConfigOpcaoFiltroConsultaOnLineKt;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.OM.online.ImportaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.gui.dialogs.DialogConsistencia;

import java.util.ArrayList;

/**
 * Lista de filtros enviada numa so requisicao para importar (TIPO_LISTA 1 OS, 2 pre-OS) ou, com
 * CONSULTA, consultar on-line (3 informes) as OS do servidor.
 */
public class ListaFiltroImportaOS extends TelaFiltroImportaOS {

    private int tipoLista;
    private boolean consulta;
    private final ArrayList<FiltroImportaOS> listaFiltros = new ArrayList<>();
    private final ArrayList<String> listaDescricaoFiltros = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getIdLayout() {
        return R.layout.lista_filtro_importa_os;
    }

    @Override
    protected void configuraTela() {
        tipoLista = getIntent().getIntExtra("TIPO_LISTA", Global.C_TIPO_OS);
        consulta = getIntent().getBooleanExtra("CONSULTA", false);
        setToolBarInActivityAsDialog(R.id.toolbar, consulta ? R.string.G_C000
                : (tipoLista == Global.C_TIPO_PREOS ? R.string.IMPORTA_PREOS_TITLE : R.string.IMPORTA_OS_TITLE), -1);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listaDescricaoFiltros);
        ListView lvFiltros = findViewById(R.id.lista_filtro_importa_os_lv_filtros);
        lvFiltros.setAdapter(adapter);
        // Toque no filtro o retira da lista.
        lvFiltros.setOnItemClickListener((parent, view, position, id) -> {
            listaFiltros.remove(position);
            listaDescricaoFiltros.remove(position);
            adapter.notifyDataSetChanged();
        });

        findViewById(R.id.lista_filtro_importa_os_bt_adicionar).setOnClickListener(v -> adicionaFiltro(false));
        findViewById(R.id.lista_filtro_importa_os_bt_ok).setOnClickListener(v -> {
            // Sem filtro na lista, o da tela e validado e enviado.
            if (listaFiltros.isEmpty()) {
                adicionaFiltro(true);
            } else {
                importa();
            }
        });
        findViewById(R.id.lista_filtro_importa_os_bt_voltar).setOnClickListener(v -> finish());
    }

    /** Filtros oferecidos pela configuracao da consulta on-line; sem configuracao, todos. */
    @Override
    protected boolean exibeFiltro(int idObjeto) {
        ConfigOpcaoFiltroConsultaOnLine opcao = ParametrosOM.getInstance().getConfigOpcaoFiltroConsultaOnLine();
        if (opcao == null) {
            return true;
        }
        switch (idObjeto) {
            case Global.TFI_PONTO:
                return ConfigOpcaoFiltroConsultaOnLineKt.isOpcaoPoma(opcao);
            case Global.TFI_OS:
                return ConfigOpcaoFiltroConsultaOnLineKt.isOpcaoOS(opcao);
            case Global.TFI_ESPECIE:
            case Global.TFI_EMPRESA:
            case Global.TFI_TERCEIRO:
            case Global.TFI_EQUIPAMENTO:
                return ConfigOpcaoFiltroConsultaOnLineKt.isOpcaoFrota(opcao);
            case Global.TFI_ESPECIE_CLOP:
            case Global.TFI_CLASSE_OPERACIONAL:
                return ConfigOpcaoFiltroConsultaOnLineKt.isOpcaoClop(opcao);
            default:
                return true;
        }
    }

    /** Valida o filtro da tela; um alerta pede confirmacao antes de aceita-lo. */
    private void adicionaFiltro(final boolean importar) {
        final FiltroImportaOS filtro = getFiltroTela();
        DialogConsistencia consistencia = new ImportaOS(this, tipoLista, 1).consistirFiltroImportacao(filtro);
        if (consistencia == null) {
            incluiFiltro(filtro, importar);
        } else if (consistencia.getTipo() == DialogConsistencia.TIPO_YESNO) {
            consistencia.exibeDialog(this, new View.OnClickListener[]{v -> incluiFiltro(filtro, importar), null});
        } else {
            consistencia.exibeDialog(this);
        }
    }

    private void incluiFiltro(FiltroImportaOS filtro, boolean importar) {
        if (!listaFiltros.contains(filtro)) {
            listaFiltros.add(filtro);
            listaDescricaoFiltros.add(getDescricaoFiltro(filtro));
            adapter.notifyDataSetChanged();
        }
        if (importar) {
            importa();
        }
    }

    private String getDescricaoFiltro(FiltroImportaOS filtro) {
        switch (filtro.getTipoFiltro()) {
            case FiltroImportaOS.TIPO_POMA:
                return getString(R.string.OM_PONTO) + ": " + filtro.getCodiPoma();
            case FiltroImportaOS.TIPO_OS:
                return getString(R.string.INFO_NUMERO_OS) + ": " + filtro.getNumeOS();
            case FiltroImportaOS.TIPO_EQUI:
                return getString(R.string.OM_FROTA) + ": " + filtro.getNumeEqui();
            case FiltroImportaOS.TIPO_SEOF:
                return getString(R.string.OM_SECAO) + ": " + filtro.getCodiSeof();
            default:
                return getString(R.string.OM_CLASSE_OPERACIONAL) + ": " + filtro.getCodiClop();
        }
    }

    private void importa() {
        new ImportaOS(this, tipoLista, 1).iniciarImportacao(listaFiltros, consulta);
    }
}
