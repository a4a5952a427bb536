package br.com.selsaren.OM.gui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.online.ImportaOS;
import br.com.selsaren.arquivo.Arquivo;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;
import java.util.List;

/**
 * OS (TIPO_OS 1) ou pre-OS (2) recebidas do servidor (DADOS_OS.json gravado pela ImportaOS): o
 * usuario escolhe as que importa.
 */
public class ListaImportaOS extends BaseActivity {

    private int tipoOS;
    private List<DadosOS> listaDadosOS = new ArrayList<>();
    private ListView lvLista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_importa_os);
        tipoOS = getIntent().getIntExtra("TIPO_OS", Global.C_TIPO_OS);
        final String titulo = getString(tipoOS == Global.C_TIPO_PREOS ? R.string.IMPORTA_PREOS_TITLE : R.string.IMPORTA_OS_TITLE);
        setToolBarInActivityAsDialog(R.id.toolbar, tipoOS == Global.C_TIPO_PREOS ? R.string.IMPORTA_PREOS_TITLE : R.string.IMPORTA_OS_TITLE, -1);

        try {
            String dados = Arquivo.recuperaDadosDoArquivo(this, Global.C_DADOS_OS_FILE_NAME);
            listaDadosOS = new DadosOS().getListDadosOS(this, dados, false);
        } catch (Exception e) {
            new DialogAlerta(this, titulo, getString(R.string.IMPORTA_OS_ERRO_RECUPERAR_INFO) + "\n" + e.getMessage(), v -> finish());
            return;
        }

        ArrayList<String> linhas = new ArrayList<>();
        for (DadosOS os : listaDadosOS) {
            linhas.add(getString(R.string.OM_OS) + ": " + os.getNumeOS() + "\n"
                    + getString(R.string.OM_FROTA) + ": " + os.getDescFrotaDefault() + "\n"
                    + os.getCodiDescModelo() + "\n"
                    + getString(R.string.OM_DATA_INICIAL) + ": " + os.getDataInic() + " " + os.getHoraInic() + "\n"
                    + getString(R.string.OM_ITEM) + ": " + os.getQtdItensOS());
        }
        lvLista = findViewById(R.id.lista_importa_os_lv_lista);
        lvLista.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvLista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, linhas));
        findViewById(R.id.lista_importa_os_bt_voltar).setOnClickListener(v -> finish());
        findViewById(R.id.lista_importa_os_bt_importar).setOnClickListener(v -> importa(titulo));
    }

    /** Valida e grava as OS marcadas. */
    private void importa(String titulo) {
        List<DadosOS> selecionadas = new ArrayList<>();
        SparseBooleanArray marcadas = lvLista.getCheckedItemPositions();
        for (int i = 0; i < listaDadosOS.size(); i++) {
            if (marcadas.get(i)) {
                selecionadas.add(listaDadosOS.get(i));
            }
        }
        if (selecionadas.isEmpty()) {
            new DialogAlerta(this, titulo, getString(R.string.LISTA_IMPORTA_OS_SEM_SELECAO), true);
            return;
        }

        ImportaOS importaOS = new ImportaOS(this, tipoOS, 1);
        DialogAlerta dialogAlerta = importaOS.validaListaImportada(selecionadas, null);
        if (dialogAlerta != null) {
            dialogAlerta.show();
            return;
        }
        try {
            importaOS.gravaListaOSImportada(selecionadas);
        } catch (Exception e) {
            new DialogAlerta(this, titulo, getString(R.string.IMPORTA_OS_ERRO_GRAVACAO) + e.getMessage(), true);
            return;
        }
        new DialogAlerta(this, titulo, getString(R.string.IMPORTA_OS_SUCESSO), v -> finish());
    }
}
