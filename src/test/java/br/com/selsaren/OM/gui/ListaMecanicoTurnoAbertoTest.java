package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.database.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Nova tela do mecanico: turno aberto listado e excluido (sem apontamento) pela opcao Excluir. */
@RunWith(RobolectricTestRunner.class)
public class ListaMecanicoTurnoAbertoTest {

    @Test
    public void turnoAbertoListadoEExcluidoSemApontamento() {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.insert("CONFIGURACAO", null, new ContentValues());
        ParametrosOM.getInstance().atualizaConfig();
        ContentValues meca = new ContentValues();
        meca.put(TabMecanico.FLD_NUMEMECA, "15");
        meca.put(TabMecanico.FLD_NOME, "Joao");
        db.insert(TabMecanico.TBL_MECANICO, null, meca);
        SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");
        long agora = System.currentTimeMillis();
        ContentValues turno = new ContentValues();
        turno.put(DBTurno.FLD_CODIMECA, "15");
        turno.put(DBTurno.FLD_CODITURN, "1");
        turno.put(DBTurno.FLD_SEQITEMMEC, "0");
        turno.put(DBTurno.FLD_DATAADIANTA, data.format(new Date(agora - 86400000L)));
        turno.put(DBTurno.FLD_HORAADIANTA, "00:00");
        turno.put(DBTurno.FLD_DATAATRASA, data.format(new Date(agora + 86400000L)));
        turno.put(DBTurno.FLD_HORAATRASA, "23:59");
        db.insert(DBTurno.DB_TURNO, null, turno);

        ListaMecanicoTurnoAberto tela = Robolectric.buildActivity(ListaMecanicoTurnoAberto.class).setup().get();
        ListView lv = tela.findViewById(R.id.lista_simples_lista);
        assertEquals(1, lv.getCount());
        assertTrue(lv.getItemAtPosition(0).toString().startsWith("15 - Joao"));

        lv.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_bt_sim).performClick();

        assertEquals(0, DatabaseUtils.queryNumEntries(db, DBTurno.DB_TURNO));
        assertEquals(0, lv.getCount());
    }
}
