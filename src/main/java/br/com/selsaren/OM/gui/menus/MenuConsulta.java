/*
 * Dialog listing local query options; each option is shown or hidden by settings read from
 * ParametrosOM. Depending on the base picked in the spinner, it opens either FiltroConsulta on
 * this device or ListaConsultaBT for another device over Bluetooth. Every option calls consulta
 * with a numeric code that selects a DBTab subclass. Some options first set static state, such as
 * DBOS.setTipoOS or DBBaixaPreventiva.tipoPreventiva, which is why open OS and pre-OS can share
 * code 0. configuraTela calls show() itself, so constructing the object displays it, and results
 * return to the host activity under request code 900 or 910.
 */
package br.com.selsaren.OM.gui.menus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBMovimentoEstoque;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.TelaFiltroImportaOS;
import br.com.selsaren.OM.gui.consulta.ConsultaBluetooth;
import br.com.selsaren.OM.online.ConfiguracaoMenuSincronismoOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.consulta.FiltroConsulta;
import br.com.selsaren.gui.consulta.ListaConsultaBT;

public class MenuConsulta extends Dialog {
    /**
     * Kept so queries are started from the host activity, which then receives the results instead
     * of this dialog.
     */
    private Activity activity;

    private TextView consultaItemOS;
    /**
     * Defaults to 0, which is LOCAL, and stays there when Bluetooth is off because the spinner
     * then has no adapter and fires no selection.
     */
    private int baseSelecionada;

    private static final int LOCAL = 0;

    public MenuConsulta(Activity activity) {
        super(activity, R.style.AppTheme_Dialog);
        setContentView(R.layout.dialog_menu_consulta);
        setCanceledOnTouchOutside(false);

        this.activity = activity;
        configuraTela();
    }

    private void configuraTela() {
        consultaItemOS = findViewById(R.id.dialog_consulta_item_os);
        // The item-OS option starts hidden and is shown only when a non-local base is selected.
        consultaItemOS.setVisibility(View.GONE);

        Spinner selecao = findViewById(R.id.dialog_consulta_selecao);
        ArrayAdapter<CharSequence> adaptador = null;

        //verifica se blue tooth esta sendo usado
        if (new ConfiguracaoMenuSincronismoOM().utilizaBlueTooth())
            adaptador = new ArrayAdapter<>(activity, R.layout.spinner_item, activity.getResources().getStringArray(R.array.id_base_consulta));
        else
            selecao.setVisibility(View.GONE);
        // The adapter is null when Bluetooth is not used, leaving the hidden spinner with no
        // items.
        selecao.setAdapter(adaptador);
        selecao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // With an ArrayAdapter the row id equals the position, so the first entry maps to
                // LOCAL and any other entry means a remote base.
                baseSelecionada = (int) l;
                consultaItemOS.setVisibility(baseSelecionada == LOCAL ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //verifica se utiliza requisicao
        boolean utilizaRequisicao = ParametrosOM.isHabilitaRequisicaoCatalogoPreOS() ||
                ParametrosOM.isHabilitaRequisicaoTradicional() ||
                ParametrosOM.isHabilitaRequisicaoCatalogo() ||
                ParametrosOM.isHabilitaRequisicaoPrioridadeCDI();

        //verifica se informa PreOS
        boolean informaPreOS = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_INFORMA_PREOS);

        //verifica tipo de utilizacao da manutencao preventiva
        int utilizaPreventiva = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_UTILIZA_PREVENTIVA);
        // Only these three preventive-maintenance modes show the preventive query; any other value
        // hides it.
        boolean mostraPreventiva = utilizaPreventiva == TabConfiguracao.C_PREVENTIVA_COM_PROGRAMACAO ||
                utilizaPreventiva == TabConfiguracao.C_PREVENTIVA_COM_OS_MP ||
                utilizaPreventiva == TabConfiguracao.C_PREVENTIVA_COM_OS_MP_OM;

        //verifica tipo de utilizacao checklist
        int utilizaChecklist = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_UTILIZA_CHECKLIST);
        boolean mostraChecklist = utilizaChecklist == TabConfiguracao.C_CHECKLIST_PLANO_UNICO ||
                utilizaChecklist == TabConfiguracao.C_CHECKLIST_PLANO_MODELO;

        //verifica se utiliza apontamento CL
        boolean utilizaModuloCl = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_UTILIZA_MODULO_CL);

        //verifica se mostra consulta de frotaOS OffLine
        boolean utilizaConsultaOffLineOs = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_UTILIZA_CONSULTA_OFF_LINE_OS);
        findViewById(R.id.dialog_consulta_frota_os).setVisibility(utilizaConsultaOffLineOs ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_separador_frota_os).setVisibility(utilizaConsultaOffLineOs ? View.VISIBLE : View.GONE);

        //configura visualizacao dos recursos
        findViewById(R.id.dialog_consulta_requisicao).setVisibility(utilizaRequisicao ? View.VISIBLE : View.GONE);
        // This visibility is replaced further down by the stock-control setting, so for the
        // stock-movement option only isUtilizaControleEstoque decides.
        findViewById(R.id.dialog_consulta_movimento_estoque).setVisibility(utilizaRequisicao ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_preos).setVisibility(informaPreOS ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_prev_preventiva).setVisibility(mostraPreventiva ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_prev_checklist).setVisibility(mostraChecklist ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_checklist).setVisibility(utilizaModuloCl ? View.VISIBLE : View.GONE);

        //mostra/oculta recurso de controleEstoque
        if (ParametrosOM.getInstance().isUtilizaControleEstoque())
            findViewById(R.id.dialog_consulta_movimento_estoque).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.dialog_consulta_movimento_estoque).setVisibility(View.GONE);


        //evento de click
        //dialog de consulta frotaOS
        findViewById(R.id.dialog_consulta_frota_os).setOnClickListener(view -> consultaFrotaOS());

        findViewById(R.id.dialog_consulta_preos).setOnClickListener(view -> {
            // The OS type is a static set before the query, so pre-OS (3) and open OS (1) reuse
            // the same code 0 and differ only by this value.
            DBOS.setTipoOS((byte) 3);
            consulta(0);
        });

        findViewById(R.id.dialog_consulta_os_aberta).setOnClickListener(view -> {
            DBOS.setTipoOS((byte) 1);
            consulta(0);
        });

        findViewById(R.id.dialog_consulta_os_encerrada).setOnClickListener(view -> {
            // Closed OS uses type 2 and query code 1, while the switch builds the same DBOS for
            // codes 0 and 1.
            DBOS.setTipoOS((byte) 2);
            consulta(1);
        });

        findViewById(R.id.dialog_consulta_prev_preventiva).setOnClickListener(view -> consulta(5));

        findViewById(R.id.dialog_consulta_prev_checklist).setOnClickListener(view -> consulta(7));

        findViewById(R.id.dialog_consulta_checklist).setOnClickListener(view -> consulta(9));

        // Code 2 has no case in the switch, so it only works on the Bluetooth path; locally
        // consulta returns early.
        findViewById(R.id.dialog_consulta_item_os).setOnClickListener(view -> consulta(2));

        findViewById(R.id.dialog_consulta_mecanico).setOnClickListener(view -> consulta(3));

        findViewById(R.id.dialog_consulta_requisicao).setOnClickListener(view -> consulta(4));

        // Code 10000 selects stock movements and is also sent as ID_CONSULTA when the base is
        // remote.
        findViewById(R.id.dialog_consulta_movimento_estoque).setOnClickListener(view -> consulta(10000));

        // show() is called during construction, so callers only need to create the dialog.
        show();
    }

    private void consultaFrotaOS() {

        Intent intent = new Intent(getContext(), TelaFiltroImportaOS.class);
        // TIPO_TELA 1 opens the filter screen for the offline fleet/OS query, and the dialog
        // closes right after launching it.
        intent.putExtra("TIPO_TELA", 1);
        activity.startActivity(intent);
        dismiss();
    }

    private void consulta(int consulta) {
        DBTab db = null;

        // Codes without a case, such as 2, leave db null.
        switch (consulta) {
            case 0:
                db = new DBOS();
                break;

            case 1:
                db = new DBOS();
                break;

            case 3:
                db = new DBTurno();
                break;

            case 4:
                db = new DBRequisicao();
                break;

            case 5:
                db = new DBBaixaPreventiva();
                // The static tipoPreventiva tells the shared DBBaixaPreventiva which set to query:
                // 0 for preventive (code 5), 1 for checklist plan (code 7).
                DBBaixaPreventiva.tipoPreventiva = 0;
                break;

            case 7:
                db = new DBBaixaPreventiva();
                DBBaixaPreventiva.tipoPreventiva = 1;
                break;

            case 9:
                db = new DBChecklist();
                break;

            case 10000:
                db = new DBMovimentoEstoque();
                break;
        }

        //consulta apontada
        if (baseSelecionada == LOCAL) {
            // This returns without calling dismiss, so the dialog stays open when item OS is
            // chosen with the local base.
            if (consulta == 2)
                return;

            //abre a consulta
            activity.startActivityForResult(
                    new Intent(getContext(), FiltroConsulta.class)
                            .putExtra("CONSULTA_DB", db)
                            .putExtra("PERSONALIZACAO", new PersonalizacaoTelaCamposOM()), 900);

        } else //abre a consulta em outro dispositivo
            activity.startActivityForResult(
                    new Intent(getContext(), ListaConsultaBT.class)
                            .putExtra("CONSULTA", new ConsultaBluetooth(consulta))
                            .putExtra("ID_CONSULTA", consulta), 910);
        // The dialog closes after either launch; local queries report back under request code 900
        // and remote ones under 910.
        dismiss();
    }
}
