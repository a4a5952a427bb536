/*
 * Activity shown as a dialog that offers up to three checklist form buttons plus a button that
 * lists open checklists. onCreate first loads the three form configurations into arrayFichas
 * through getFichasChecklist, then configOpcaoChecklist tags each button with its array index and
 * shows it only if that slot holds a form. That order matters, because configOpcaoChecklist reads
 * the array. A form click checks the date and time and the OS number range, stores the chosen form
 * in Global.V_CONFIG_FICHA_CHECK, and opens TelaCadastro for screen 100 only if that screen's
 * configuration validates.
 */
package br.com.selsaren.OM.gui.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConfiguracaoTelaCadastroOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.ListaChecklistAberto;
import br.com.selsaren.OM.model.ConfigFichaChecklist;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.table.TabConfigTela;

public class MenuChecklist extends BaseActivity {
    //AUXILIARES
    private final int C_MENU_CHECKLIST_FICHA_1 = 0;
    private final int C_MENU_CHECKLIST_FICHA_2 = 1;
    private final int C_MENU_CHECKLIST_FICHA_3 = 2;
    /**
     * Indexed by the C_MENU_CHECKLIST_FICHA_* constants, so slot 0 holds form 1, slot 1 form 2 and
     * slot 2 form 3.
     */
    private ConfigFichaChecklist[] arrayFichas = new ConfigFichaChecklist[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //CONFIGURACAO DA TELA
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.menu_checklist);
        // The dialog cannot be closed by touching outside it, so leaving the screen has to go
        // through the toolbar or the back action.
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.MENU_CHECKLIST_CL, -1);

        //CARREGA FICHA
        getFichasChecklist();

        //CONFIGURA OPCOES
        configOpcaoChecklist(R.id.menu_checklist_bt_abre_1, C_MENU_CHECKLIST_FICHA_1);
        configOpcaoChecklist(R.id.menu_checklist_bt_abre_2, C_MENU_CHECKLIST_FICHA_2);
        configOpcaoChecklist(R.id.menu_checklist_bt_abre_3, C_MENU_CHECKLIST_FICHA_3);
        findViewById(R.id.menu_checklist_bt_aponta).setOnClickListener(this.btClickAponta);
    }

    //##############################################################################################
    //ADAPTACOES DE TELA
    //##############################################################################################
    private void configOpcaoChecklist(int idBotao, int tag) {
        Button bt = findViewById(idBotao);
        bt.setTag(tag);
        bt.setOnClickListener(btClickAbre);
        // The button starts hidden and is shown only for a loaded form with a positive code, so a
        // null slot or a code of 0 keeps it GONE.
        bt.setVisibility(View.GONE);

        ConfigFichaChecklist ficha = this.arrayFichas[tag];
        if (ficha != null && ficha.getCodiFicha() > 0) {
            bt.setVisibility(View.VISIBLE);
            // A form with no description still gets a visible button labelled "-".
            bt.setText(ficha.getDescFicha() == null ? "-" : ficha.getDescFicha());
        }
    }

    //##############################################################################################
    //OUTRAS
    //##############################################################################################
    private void getFichasChecklist() {
        // ParametrosOM numbers the forms from 1 while the array is 0-based, hence index constant 0
        // paired with argument 1.
        this.arrayFichas[C_MENU_CHECKLIST_FICHA_1] = ParametrosOM.getInstance().getConfigFichaChecklist(1);
        this.arrayFichas[C_MENU_CHECKLIST_FICHA_2] = ParametrosOM.getInstance().getConfigFichaChecklist(2);
        this.arrayFichas[C_MENU_CHECKLIST_FICHA_3] = ParametrosOM.getInstance().getConfigFichaChecklist(3);
    }

    //##############################################################################################
    //LISTENER
    //##############################################################################################
    private View.OnClickListener btClickAbre = new View.OnClickListener() {
        @Override
        public void onClick(View vi) {
            DBSqlDDL_OM BD = new DBSqlDDL_OM();
            // The date and time check runs before anything else, so a failed check opens nothing
            // and changes no global state.
            if (!Global.validaDataHora(getContext()))
                return;

            DBConfiguracao dbConfig = new DBConfiguracao(BD);
            // Both values are strings parsed as integers, so non-numeric text makes parseInt
            // throw; with a next OS of 101 and a range end of 100 the toast is shown and no form
            // opens.
            if (Integer.parseInt(dbConfig.getProximaOS()) > Integer.parseInt(dbConfig.getFimFaixaOS()))
                br.com.selsaren.util.Global.exibeMensagemToast(getContext(), getString(R.string.ERRO_LIMITE_OS));
            else {
                // The tag set in configOpcaoChecklist (0 to 2) picks the form, and the global is
                // assigned before the screen-100 check and launch.
                Global.V_CONFIG_FICHA_CHECK = arrayFichas[(Integer) vi.getTag()];
                // Screen id 100 is validated here and the same id is passed as a one-element array
                // in "id_tela".
                if (new TabConfigTela(BD).validaConfiguracaoFicha(100))
                    startActivity(
                            new Intent(getContext(), TelaCadastro.class)
                                    .putExtra("id_tela", new int[]{100})
                                    .putExtra("configuracao", new ConfiguracaoTelaCadastroOM())
                                    .putExtra("personalizacao", new PersonalizacaoTelaCamposOM())
                    );
                else
                    br.com.selsaren.util.Global.exibeMensagemToast(getContext(), getString(R.string.ERRO_CONFIGURACAO_FICHA));
            }
        }
    };

    private View.OnClickListener btClickAponta = new View.OnClickListener() {
        @Override
        public void onClick(View vi) {
            if (!Global.validaDataHora(getContext()))
                return;
            // Opening the open-checklist list only requires the date and time check, not the OS
            // range check.
            startActivity(new Intent(getContext(), ListaChecklistAberto.class));
        }
    };
}
