/*
 * Shows a dialog-style menu that serves either preventive maintenance or checklists. The mode
 * comes from an int extra read once in onCreate and kept in tipoPreventiva: 0 selects the
 * preventive title, labels and screen 85, and any other value selects the checklist ones and
 * screen 86. The open button checks date and time, optionally checks the next number against the
 * end of its range, and validates the screen configuration before starting TelaCadastro. The other
 * two buttons send an operation code and the stored mode to ListaPreventivaAberta.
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
import br.com.selsaren.OM.cadastro.GravacaoAbrePreventiva;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.ListaPreventivaAberta;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.table.TabConfigTela;

public class MenuPreventiva extends BaseActivity {

    /**
     * Key of the int extra that callers must set; MenuPrincipalOM puts 0 or 1. Bundle.getInt
     * returns 0 for an absent key, so a missing value falls into preventive mode.
     */
    public static String EXTRA_TIPO_PREVENTIVA = "TIPO_PREVENTIVA";

    /**
     * Zero means preventive and anything else means checklist. Every title, label, screen id and
     * extra in this class is derived from it.
     */
    private int tipoPreventiva;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the dialog-style activity open when the user touches outside it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.menu_preventiva);

        Bundle param = getIntent().getExtras();
        setTipoPreventiva(param.getInt(EXTRA_TIPO_PREVENTIVA));

        setToolBarInActivityAsDialog(R.id.toolbar, getTipoPreventiva() == 0 ? R.string.MENU_PREVENTIVA : R.string.MENU_CHECKLIST, -1);

        Button btAbrePreventiva = findViewById(R.id.item_menu_prev_abre_preventiva);
        btAbrePreventiva.setText(getTipoPreventiva() == 0 ? getString(R.string.ITEM_MENU_ABRE_PREVENTIVA) : getString(R.string.ITEM_MENU_ABRE_CHECKLIST));

        Button btApontamento = findViewById(R.id.item_menu_prev_apontamento);
        btApontamento.setText(getTipoPreventiva() == 0 ? getString(R.string.ITEM_MENU_APONTA_PREVENTIVA) : getString(R.string.ITEM_MENU_APONTA_CHECKLIST));


        findViewById(R.id.item_menu_prev_abre_preventiva).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DBSqlDDL_OM dbSql = new DBSqlDDL_OM();

                if (!Global.validaDataHora(getContext())) {
                    return;
                }

                // The range check runs only in the C_PREVENTIVA_COM_PROGRAMACAO mode. With
                // proximaOS 1001 and fimFaixaOS 1000 it shows ERRO_LIMITE_OS and stops; equal
                // values such as 1000 and 1000 still pass.
                boolean controlaLimitePreventiva = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_UTILIZA_PREVENTIVA) == TabConfiguracao.C_PREVENTIVA_COM_PROGRAMACAO;
                if (controlaLimitePreventiva) {

                    DBConfiguracao dbConfiguracao = new DBConfiguracao(dbSql);
                    int proximaOS = Integer.parseInt(dbConfiguracao.getProximaOS());
                    int fimFaixaOS = Integer.parseInt(dbConfiguracao.getFimFaixaOS());

                    if (proximaOS > fimFaixaOS) {
                        br.com.selsaren.util.Global.exibeMensagemToast(MenuPreventiva.this.getContext(), getString(R.string.ERRO_LIMITE_OS));
                        return;
                    }
                }

                // 85: ficha de preventiva, 86: ficha de checklist
                int idFichaTela = getTipoPreventiva() == 0 ? 85 : 86;

                TabConfigTela tabConfigTela = new TabConfigTela(dbSql);
                // The chosen screen's configuration must validate before anything is launched;
                // otherwise only a toast is shown.
                if (!tabConfigTela.validaConfiguracaoFicha(idFichaTela)) {
                    br.com.selsaren.util.Global.exibeMensagemToast(MenuPreventiva.this.getContext(), getString(R.string.ERRO_CONFIGURACAO_FICHA));
                    return;
                }

                // Written to a static field just before the screen starts, so it holds whatever
                // value this menu set last.
                GravacaoAbrePreventiva.tipoPreventiva = getTipoPreventiva();

                // The screen id goes in a one-element int array under "id_tela", alongside fresh
                // OM configuration and personalization objects.
                MenuPreventiva.this.startActivity(new Intent(getContext(), TelaCadastro.class).
                        putExtra("id_tela", new int[]{idFichaTela}).
                        putExtra("configuracao", new ConfiguracaoTelaCadastroOM()).
                        putExtra("personalizacao", new PersonalizacaoTelaCamposOM()));

            }
        });

        findViewById(R.id.item_menu_prev_apontamento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operation code 1 for the entry button; the close button below sends 2.
                abreTelaListaPreventiva(1);
            }
        });

        findViewById(R.id.item_menu_prev_fecha_preventiva).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreTelaListaPreventiva(2);
            }
        });

    }

    private void setTipoPreventiva(int tipoPreventiva) {
        this.tipoPreventiva = tipoPreventiva;
    }

    private int getTipoPreventiva() {
        return tipoPreventiva;
    }

    /**
     * Checks date and time, then opens the list of open entries with the given operation code and
     * the current mode.
     */
    private void abreTelaListaPreventiva(int tipoOperacao) {

        if (!Global.validaDataHora(getContext())) {
            return;
        }

        // The literal key "TIPO_PREVENTIVA" matches EXTRA_TIPO_PREVENTIVA, so the list screen
        // receives the mode under the same key this menu reads.
        MenuPreventiva.this.startActivity(new Intent(getContext(), ListaPreventivaAberta.class).
                putExtra("TIPO_OPERACAO", tipoOperacao).
                putExtra("TIPO_PREVENTIVA", tipoPreventiva));
    }

}
