package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuConsulta;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabOSPesquisa;
import br.com.selsaren.database.DBConnection;

/**
 * Consulta de frota/OS off-line: as OS da pesquisa (tabela 84 do sincronismo, TAB_OS_PESQUISA) do
 * equipamento informado no filtro que o menu Consulta abre; equipamento sem OS mostra o aviso.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultaFrotaOSTest {

    private RecyclerView consulta(String equipamento) throws Exception {
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new MenuConsulta(menu);
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_consulta_frota_os).performClick();
        TelaFiltroImportaOS filtro = Robolectric.buildActivity(TelaFiltroImportaOS.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        filtro.etCodiEspe.setText("10");
        filtro.etCodiEmpr.setText("1");
        filtro.etNumeEqui.setText(equipamento);
        filtro.findViewById(R.id.tela_filtro_importa_os_bt_ok).performClick();
        Intent lista = shadowOf(filtro).getNextStartedActivity();
        RecyclerView rv = Robolectric.buildActivity(ListaConsultaLocal.class, lista).setup().get().findViewById(R.id.lista_consulta_local_rv_lista);
        for (int i = 0; i < 200 && rv.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rv;
    }

    @Test
    public void osDaFrotaInformada() throws Exception {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.execSQL("INSERT INTO CONFIGURACAO (FLD_UTILIZA_CONSULTA_OFF_LINE_OS) VALUES (1)");
        ParametrosOM.getInstance().atualizaConfig();
        db.execSQL("INSERT INTO EQUIPAMENTO (CODIESPE, CODIEMPR, CODITERC, NUMEEQUI, DESCRICAO, PLACA) VALUES (10, 1, '0', '55', 'Trator', 'ABC1234')");
        db.execSQL("INSERT INTO EQUIPAMENTO (CODIESPE, CODIEMPR, CODITERC, NUMEEQUI, DESCRICAO, PLACA) VALUES (10, 1, '0', '56', 'Pa', '-')");
        new TabOSPesquisa().atualizaTabela(RuntimeEnvironment.getApplication(),
                "[{\"numeOS\":\"5001\",\"codiEspe\":\"10\",\"codiEmpr\":\"1\",\"numeEqui\":\"55\",\"dataInic\":\"01/12/2026\",\"horaInic\":\"0800\",\"infoProg\":\"Motor\"}]");

        RecyclerView rv = consulta("55");
        assertEquals(1, rv.getAdapter().getItemCount());
        View item = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("5001", ((TextView) item.findViewById(R.id.lista_consulta_local_item_tv_numeOS)).getText().toString());
        assertEquals("Motor", ((TextView) item.findViewById(R.id.lista_consulta_local_item_tv_prog)).getText().toString());

        rv = consulta("56");
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) rv.getParent()).findViewById(R.id.lista_consulta_local_tv_info).getVisibility());
    }
}
