/*
 * Dialog offering online queries, with each of its six options shown or hidden from the
 * ConfigConsultaOnLine read from ParametrosOM. The constructor sets the layout, applies visibility
 * in configOption, attaches click handlers in configListener and then shows itself, so creating it
 * is enough. Each click starts an activity from the host and dismisses the dialog. Three options
 * open ConsultaOnline or ConsultaOnlineNivel with id_consulta 1, 2 or 3 and a new
 * ConfiguracaoConsultaOnlineOM. The other three open ListaFiltroImportaOS in query mode with a
 * TIPO_LISTA value.
 */
package br.com.selsaren.OM.gui.menus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.ListaFiltroImportaOS;
import br.com.selsaren.OM.gui.consulta.online.ConfiguracaoConsultaOnlineOM;
import br.com.selsaren.OM.model.ConfigConsultaOnLine;
import br.com.selsaren.OM.model.ConfigConsultaOnLineKt;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.gui.consulta.online.ConsultaOnline;
import br.com.selsaren.gui.consulta.online.ConsultaOnlineNivel;

public class MenuConsultaOnline extends Dialog {

    public MenuConsultaOnline(Activity activity) {
        super(activity, R.style.AppTheme_Dialog);
        setContentView(R.layout.dialog_menu_consulta_online);
        setCanceledOnTouchOutside(false);

        // Visibility is set before the listeners are attached; a hidden option still gets its
        // listener but cannot be clicked.
        configOption();
        configListener(activity);
        show();
    }

    private void configListener(Activity activity) {

        findViewById(R.id.dialog_consulta_online_osequi).setOnClickListener(view -> {
            // Query id 1 uses the plain ConsultaOnline screen, while ids 2 and 3 use
            // ConsultaOnlineNivel.
            activity.startActivity(new Intent(activity, ConsultaOnline.class).putExtra("id_consulta", 1).putExtra("configuracao", new ConfiguracaoConsultaOnlineOM()));
            dismiss();
        });

        findViewById(R.id.dialog_consulta_online_oficina).setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, ConsultaOnlineNivel.class).putExtra("id_consulta", 2).putExtra("configuracao", new ConfiguracaoConsultaOnlineOM()));
            dismiss();
        });

        findViewById(R.id.dialog_consulta_online_disponibilidade).setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, ConsultaOnlineNivel.class).putExtra("id_consulta", 3).putExtra("configuracao", new ConfiguracaoConsultaOnlineOM()));
            dismiss();
        });

        findViewById(R.id.dialog_consulta_online_ordem_servico).setOnClickListener(view -> {
            // TIPO_LISTA 1 is open OS; informe uses 3 and pre-OS uses 2, so the values do not
            // follow button order.
            activity.startActivity(new Intent(getContext(), ListaFiltroImportaOS.class).putExtra("TIPO_LISTA", 1).putExtra("CONSULTA", true));
            dismiss();
        });

        findViewById(R.id.dialog_consulta_online_OS_informe).setOnClickListener(view -> {
            activity.startActivity(new Intent(getContext(), ListaFiltroImportaOS.class).putExtra("TIPO_LISTA", 3).putExtra("CONSULTA", true));
            dismiss();
        });

        findViewById(R.id.dialog_consulta_online_pre_OS).setOnClickListener(view -> {
            activity.startActivity(new Intent(getContext(), ListaFiltroImportaOS.class).putExtra("TIPO_LISTA", 2).putExtra("CONSULTA", true));
            dismiss();
        });
    }

    private void configOption() {
        // The configuration is read once at construction, so a settings change only shows up in a
        // newly created dialog.
        ConfigConsultaOnLine config = ParametrosOM.getInstance().getConfigConsultaOnline();

        findViewById(R.id.dialog_consulta_online_osequi).setVisibility(ConfigConsultaOnLineKt.isConsultaFrotaOS(config) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_online_oficina).setVisibility(ConfigConsultaOnLineKt.isConsultaSituacaoOficina(config) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_online_disponibilidade).setVisibility(ConfigConsultaOnLineKt.isConsultaDisponibilidade(config) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_online_ordem_servico).setVisibility(ConfigConsultaOnLineKt.isConsultaOSAberta(config) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_online_OS_informe).setVisibility(ConfigConsultaOnLineKt.isConsultaOSInforme(config) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_consulta_online_pre_OS).setVisibility(ConfigConsultaOnLineKt.isConsultaPreOSAberta(config) ? View.VISIBLE : View.GONE);
    }
}
