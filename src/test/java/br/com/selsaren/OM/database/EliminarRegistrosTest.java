package br.com.selsaren.OM.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.util.DataHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 12: only records already sent and older than the days given are purged.
 */
@RunWith(RobolectricTestRunner.class)
public class EliminarRegistrosTest {

    private SQLiteDatabase db;
    private final String hoje = DataHora.getDataAtual();

    @Before
    public void setUp() {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
    }

    private void os(int numero, int diasEntrada, Integer diasSaida, int envio, int agendamento) {
        ContentValues v = new ContentValues();
        v.put(DBOS.FLD_NUMERO, numero);
        v.put("DATAENTR", DataHora.subtraiDiaInData(hoje, diasEntrada));
        v.put("HORAENTR", "08:00");
        if (diasSaida != null) {
            v.put("DATASAIDA", DataHora.subtraiDiaInData(hoje, diasSaida));
            v.put("HORASAIDA", "17:00");
        }
        v.put("AGENDAMENTO", agendamento);
        v.put("PREOS", 0);
        v.put(DBTab.FLD_ENVIO, envio);
        db.insert(DBOS.DB_OS, null, v);
    }

    private void item(int documento, int dias, String origem, int envio) {
        ContentValues v = new ContentValues();
        v.put(DBItemOS.FLD_DOCUMENTO, documento);
        v.put(DBItemOS.FLD_NUMEOS, 100);
        v.put(DBItemOS.FLD_DATA, DataHora.subtraiDiaInData(hoje, dias));
        v.put(DBItemOS.FLD_ORIGEM, origem);
        v.put(DBTab.FLD_ENVIO, envio);
        db.insert(DBItemOS.DB_ITEM_OS, null, v);
    }

    private List<Integer> restantes(String tabela, String coluna) {
        List<Integer> lista = new ArrayList<>();
        try (Cursor c = db.query(tabela, new String[]{coluna}, null, null, null, null, coluna)) {
            while (c.moveToNext()) lista.add(c.getInt(0));
        }
        return lista;
    }

    @Test
    public void onlySentRecordsOlderThanTheDaysGiveGo() throws Exception {
        os(1, 40, 31, 1, 0);      // closed 31 days ago and sent: goes
        os(2, 40, 30, 1, 0);      // closed exactly 30 days ago: stays
        os(3, 40, 31, 0, 0);      // not sent yet: stays
        os(4, 40, null, 1, 0);    // still open: stays
        os(5, 31, null, 1, 1);    // scheduled, aged from its entry date: goes
        item(1, 31, DBItemOS.C_ORIGEM_DIGITADO, 1);   // goes
        item(2, 31, DBItemOS.C_ORIGEM_DIGITADO, 0);   // not sent: stays
        item(3, 31, DBItemOS.C_ORIGEM_IMPORTADO, 1);  // imported, not this device's record: stays
        item(4, 2, DBItemOS.C_ORIGEM_DIGITADO, 1);    // recent: stays

        new DBOS().eliminarRegistrosAntigos(30);
        new DBItemOS().eliminarRegistrosAntigos(30);

        assertEquals(List.of(2, 3, 4), restantes(DBOS.DB_OS, DBOS.FLD_NUMERO));
        assertEquals(List.of(2, 3, 4), restantes(DBItemOS.DB_ITEM_OS, DBItemOS.FLD_DOCUMENTO));
    }
}
