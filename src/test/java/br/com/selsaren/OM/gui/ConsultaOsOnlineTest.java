package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuConsultaOnline;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.online.RetaguardaTeste;

/**
 * Listas on-line de OS abertas, pre-OS e OS informadas (8004-8006, um so caminho): do menu Consulta
 * on-line ao filtro, ao servidor e a lista das OS que ele devolve; filtro vazio, sem dados e sem sinal, os avisos.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultaOsOnlineTest extends RetaguardaTeste {

    /** Abre a opcao do menu, filtra pelo numero da OS e consulta; devolve o filtro. */
    private ListaFiltroImportaOS consulta(int opcao, String numeOS) {
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.execSQL("DELETE FROM CONFIGURACAO");
        db.execSQL("INSERT INTO CONFIGURACAO (SINC_IMP_OS_VERSAO, JSON_CONFIG_CONSULTA_ONLINE) VALUES (1, ?)",
                new Object[]{"{\"frotaos\":0;\"situofic\":0;\"disp\":0;\"osaberta\":1;\"preaberta\":1;\"osinforme\":1}"});
        db.execSQL("INSERT INTO EQUIPAMENTO (CODIESPE, CODIEMPR, CODITERC, NUMEEQUI, DESCRICAO, PLACA) VALUES (10, 1, '0', '55', 'Trator', 'ABC1234')");
        ParametrosOM.getInstance().atualizaConfig();

        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new MenuConsultaOnline(menu);
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(opcao).performClick();
        ListaFiltroImportaOS filtro = Robolectric.buildActivity(ListaFiltroImportaOS.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        filtro.etNumeOS.setText(numeOS);
        filtro.findViewById(R.id.lista_filtro_importa_os_bt_ok).performClick();
        return filtro;
    }

    @Test
    public void listaAsOSDoServidor() throws Exception {
        ListaFiltroImportaOS filtro = consulta(R.id.dialog_consulta_online_ordem_servico, "5001");
        aguarda(() -> shadowOf(filtro).peekNextStartedActivity() != null);

        ListaConsultaOsOnline lista = Robolectric.buildActivity(ListaConsultaOsOnline.class, shadowOf(filtro).getNextStartedActivity()).setup().get();
        ListView lv = lista.findViewById(R.id.lista_consulta_lista);
        assertEquals(1, lv.getAdapter().getCount());
        String linha = (String) lv.getAdapter().getItem(0);
        assertTrue(linha, linha.contains("5001") && linha.contains("Trator"));
        assertTrue(filtro.isFinishing());
    }

    @Test
    public void recusasESemDados() throws Exception {
        int antes = dialogos();
        ListaFiltroImportaOS filtro = consulta(R.id.dialog_consulta_online_pre_OS, "");
        assertTrue(aguardaAlerta(antes).contains(ctx.getString(R.string.IMPORTA_OS_ERRO_VALIDA_POMA_EQUI_OS)));

        antes = dialogos();
        filtro.etNumeOS.setText("9999");
        filtro.findViewById(R.id.lista_filtro_importa_os_bt_ok).performClick();
        assertEquals(ctx.getString(R.string.CONSULTA_OS_ERRO_SEM_OS), aguardaAlerta(antes));

        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        filtro.findViewById(R.id.lista_filtro_importa_os_bt_ok).performClick();
        assertEquals(ctx.getString(R.string.PROCESSO_ONLINE_SEM_SINAL), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
