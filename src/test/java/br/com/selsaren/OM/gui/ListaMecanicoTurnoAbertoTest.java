package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.cadastro.FichaTeste;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.util.DataHora;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Nova tela do mecanico: turno aberto listado e excluido (sem apontamento) pela opcao Excluir; parada aberta
 * e encerrada para o mecanico escolhido na lista.
 */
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

    /** Toca no mecanico da posicao e na opcao; devolve a ficha que a opcao abre. */
    private static TelaCadastro opcao(ListaMecanicoTurnoAberto tela, int posicao, int opcao) {
        ((ListView) tela.findViewById(R.id.lista_simples_lista)).performItemClick(null, posicao, posicao);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, opcao, opcao);
        return Robolectric.buildActivity(TelaCadastro.class, shadowOf(tela).getNextStartedActivity()).setup().get();
    }

    @Test
    public void abreEEncerraParadaDoMecanicoEscolhido() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = FichaTeste.prepara(ctx, "TIPO_PESQUISA, MPARADA_FINALIZA_TURNO_MEC", "0, '9'");
        FichaTeste.telas(ctx, new int[] {18, 20}, new Object[][] {{18, 1200, 1, "Mecanico"}, {18, 1202, 0, "Parada"}, {20, 1400, 1, "Mecanico"}});
        new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"15\",\"descricao\":\"Joao\"},{\"numemeca\":\"16\",\"descricao\":\"Maria\"}]");
        String ontem = DataHora.adicionaDiaInData(DataHora.getDataAtual(), -1), amanha = DataHora.adicionaDiaInData(DataHora.getDataAtual(), 1);
        for (String meca : new String[] {"15", "16"}) {
            db.execSQL("INSERT INTO TURNO_MECANICO (CODITURN, CODIMECA, DATAINI, HORAINI, DATAFIM, HORAFIM, DATAADT, HORAADT, DATAATR, HORAATR,"
                    + " DATASERV, HORASERV, SEQITEMMEC) VALUES (1, ?, ?, '00:00', ?, '23:59', ?, '00:00', ?, '23:59', ?, '00:00', 0)",
                    new Object[] {meca, ontem, amanha, ontem, amanha, ontem});
        }
        ListaMecanicoTurnoAberto tela = Robolectric.buildActivity(ListaMecanicoTurnoAberto.class).setup().get();

        TelaCadastro ficha = opcao(tela, 1, 1);
        FichaTeste.informa(ficha, 1202, "5");
        assertNull(FichaTeste.grava(ficha));
        tela.atualizaLista();
        assertTrue(((ListView) tela.findViewById(R.id.lista_simples_lista)).getItemAtPosition(1).toString().contains(ctx.getString(R.string.INFO_PARADA)));
        db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ? WHERE IDEST = '0'", new Object[] {ontem});
        assertNull(FichaTeste.grava(opcao(tela, 1, 3)));

        assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEMECA = '16' AND CODIMOPR = 5 AND IDEST = '1' AND ENVIO = 0"));
        assertEquals(0, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEMECA = '15'"));
    }
}
