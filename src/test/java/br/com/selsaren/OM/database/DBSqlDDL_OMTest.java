package br.com.selsaren.OM.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.table.TabItemOS;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDML;
import br.com.selsaren.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DBSqlDDL_OMTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        SismaOM.contexto = ctx;
        DBConnection.reset();
    }

    private static Set<String> objetos(SQLiteDatabase db, String tipo) {
        Set<String> nomes = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", new String[]{tipo})) {
            while (c.moveToNext()) nomes.add(c.getString(0));
        }
        return nomes;
    }

    private static long conta(SQLiteDatabase db, String tabela) {
        return DatabaseUtils.queryNumEntries(db, tabela);
    }

    @Test
    public void firstOpenCreatesEveryTableAndIndexAndForcesASync() {
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();

        assertEquals(DBSqlDDL_OM.getVersaoAtual(), db.getVersion());
        // onCreate runs 88 CREATE TABLE and 83 CREATE INDEX statements; a name clash would lose one.
        Set<String> tabelas = objetos(db, "table");
        assertEquals(88, tabelas.size());
        assertTrue(tabelas.containsAll(Arrays.asList("SISTEMA", "MOTIVO_PARADA", "TURNO", "TURNOCL", "TERCEIRO",
                "MODELO_PREVENTIVA_ITEM", "TAB_OS", "TAB_ITEM_OS", "ORDEMSERVICO", "CONFIGURACAO", "PARAMETRO",
                "CONFIGURACAO_SERVIDOR", "TURNO_MECANICO")));
        Set<String> indices = objetos(db, "index");
        assertEquals(83, indices.size());
        assertTrue(indices.containsAll(Arrays.asList("IDX_TAB_OS_1", "IDX_TAB_OS_2", "IDX_TAB_OS_3", "IDX_SISTEMA", "IDX_MOTIVO_AGENTE")));
        assertTrue(new AppPreferences(ctx).isForcarExecucaoSincronismo());
    }

    @Test
    public void upgradeFromAnOlderVersionRebuildsDownloadedTablesAndKeepsTheDevicesRecords() {
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.execSQL("INSERT INTO CONFIGURACAO (NOME_EMPRESA) VALUES ('X')");
        db.execSQL("INSERT INTO " + TabItemOS.TBL_ITEM_OS + " (NUMEOS, ITEM) VALUES (1, 1)");
        db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS) VALUES (7)");
        db.execSQL("INSERT INTO SISTEMA (CODISIST, DESCRICAO) VALUES (1, 'MOTOR')");
        new AppPreferences(ctx).setForcarExecucaoSincronismo(false);
        db.setVersion(86);
        db.close();
        DBConnection.reset();

        db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();

        assertEquals(DBSqlDDL_OM.getVersaoAtual(), db.getVersion());
        assertEquals(0, conta(db, "CONFIGURACAO"));
        assertEquals(0, conta(db, TabItemOS.TBL_ITEM_OS));
        assertEquals(1, conta(db, "ORDEMSERVICO"));
        assertEquals(1, conta(db, TabSistema.TBL_SISTEMA));
        assertTrue(new AppPreferences(ctx).isForcarExecucaoSincronismo());
    }

    @Test
    public void upgradeThatAddsTheSupplierColumnKeepsTheOrdersMechanic() {
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, NUMEMECA) VALUES (7, '100')");
        // Back to the version 78 schema: no supplier column nor supplier table yet.
        db.execSQL("ALTER TABLE ORDEMSERVICO DROP COLUMN CODIFORN");
        db.execSQL("DROP TABLE FORNECEDOR");
        db.setVersion(78);
        db.close();
        DBConnection.reset();

        db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();

        try (Cursor c = db.rawQuery("SELECT NUMEMECA, CODIFORN FROM ORDEMSERVICO WHERE NUMEOS = 7", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("100", c.getString(0));
            assertEquals("0", c.getString(1));
        }
    }

    @Test
    public void transactionsCommitOrRollBack() {
        DBConnection conexao = DBConnection.getInstance(new DBSqlDDL_OM());
        DBSqlDML sql = new DBSqlDML(conexao);
        ContentValues valores = new ContentValues();
        valores.put("CODISIST", 1);
        valores.put("DESCRICAO", "MOTOR");

        conexao.startTransaction();
        sql.insert(TabSistema.TBL_SISTEMA, valores);
        conexao.endTransaction();
        assertEquals(0, conta(conexao.getDataBaseDefault(), TabSistema.TBL_SISTEMA));

        conexao.startTransaction();
        sql.insert(TabSistema.TBL_SISTEMA, valores);
        conexao.commitTransaction();
        conexao.endTransaction();
        assertEquals(1, conta(conexao.getDataBaseDefault(), TabSistema.TBL_SISTEMA));

        // The same handle is handed out while it stays open.
        assertSame(conexao.getDataBaseDefault(), DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault());
    }
}
