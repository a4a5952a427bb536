package br.com.selsaren.OM.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.ModeloPrevChck;
import br.com.selsaren.OM.model.ModeloPrevChckItem;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.util.DataHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 44: each sync reply goes to the table's atualizaTabela, as ConfiguracaoOnlineOM.recuperaTabela
 * hands it over.
 */
@RunWith(RobolectricTestRunner.class)
public class SincronismoTabelasTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        SismaOM.contexto = ctx;
        DBConnection.reset();
    }

    private static long conta(String tabela) {
        return DatabaseUtils.queryNumEntries(DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault(), tabela);
    }

    @Test
    public void masterDataRepliesReplaceTheirTablesAndHashOrEmptyMeansNoData() throws Exception {
        ConfiguracaoOnlineOM sincronismo = new ConfiguracaoOnlineOM();
        sincronismo.recuperaTabela(15).atualizaTabela(ctx, "[{\"codigo\":\"1\",\"descricao\":\"MOTOR\"},{\"codigo\":\"2\",\"descricao\":\"FREIO\"}]");
        assertEquals("FREIO", new TabSistema().getDescricao("2"));

        sincronismo.recuperaTabela(12).atualizaTabela(ctx, "[{\"codigo\":\"10\",\"descricao\":\"CONCLUIDO\",\"encerra_servico\":\"1\"},"
                + "{\"codigo\":\"11\",\"descricao\":\"FALTA PECA\",\"encerra_servico\":\"0\"}]");
        assertTrue(new TabMotivoParada().encerraServico("10"));
        assertFalse(new TabMotivoParada().encerraServico("11"));

        sincronismo.recuperaTabela(5).atualizaTabela(ctx, "[{\"login\":\"joao\",\"senha\":\"ab12\",\"codi\":\"33\",\"nome\":\"JOAO\",\"data_ultima_troca\":\"01/12/2026\"}]");
        assertEquals("33", new TabUsuario().getDadosUsuario("joao").getCodi());

        sincronismo.recuperaTabela(51).atualizaTabela(ctx, "[{\"codiespe\":\"1\",\"codimode\":\"5\",\"planoPeri\":\"250\",\"planoUnid\":\"1\",\"planoSeto\":\"3\","
                + "\"item\":\"2\",\"codisist\":\"1\",\"codiloca\":\"4\",\"codiserv\":\"6\",\"codimtdo\":\"0\",\"codiacao\":\"0\",\"tempoPadrao\":\"30\",\"descricao\":\"TROCAR OLEO\"}]");
        sincronismo.recuperaTabela(58).atualizaTabela(ctx, "[{\"codiespe\":\"1\",\"codimode\":\"5\",\"planoPeri\":\"250\",\"planoUnid\":\"1\",\"planoSeto\":\"3\",\"item\":\"1\"}]");
        ArrayList<ModeloPrevChckItem> itens = new TabModeloPrevItem(0).getItens(ctx, new ModeloPrevChck("0", "1", "5", "250", "1", "3"));
        assertEquals(1, itens.size());
        assertEquals("TROCAR OLEO", itens.get(0).getDescricao());
        // Each kind of plan replaces only its own rows.
        assertEquals(2, conta("MODELO_PREVENTIVA_ITEM"));

        sincronismo.recuperaTabela(15).atualizaTabela(ctx, "#");
        assertEquals(0, conta(TabSistema.TBL_SISTEMA));
        sincronismo.recuperaTabela(12).atualizaTabela(ctx, "");
        assertEquals(0, conta(TabMotivoParada.TBL_MOTIVO_PARADA));
    }

    @Test
    public void configurationAndParametersAreReadBackByParametrosOM() throws Exception {
        ConfiguracaoOnlineOM sincronismo = new ConfiguracaoOnlineOM();
        sincronismo.recuperaTabela(21).atualizaTabela(ctx, "[{\"numero_dias\":\"15\",\"nome_empresa\":\"OFICINA\",\"cod_mparada\":\"7\"}]");
        sincronismo.recuperaTabela(25).atualizaTabela(ctx, "[{\"hora_adianta\":\"30\",\"hora_atrasa\":\"15\",\"cosiste_poma_turn\":\"1\"}]");

        ParametrosOM parametros = ParametrosOM.getInstance();
        assertEquals(15, parametros.getIntegerConfig(TabConfiguracao.FLD_NUMERO_DIAS));
        assertEquals("OFICINA", parametros.getConfig(TabConfiguracao.FLD_NOME_EMPRESA));
        assertEquals("7", parametros.getConfig(TabConfiguracao.FLD_MPARADA));
        assertTrue(parametros.getBooleanParam(TabParametro.FLD_CONSISTE_POMA_TURN));

        // A shift is placed on today's calendar with the early start and late end of PARAMETRO.
        sincronismo.recuperaTabela(7).atualizaTabela(ctx, "[{\"codiTurn\":\"1\",\"descricao\":\"MANHA\",\"horaInic\":\"08:00\",\"horaFina\":\"17:00\"}]");
        DadosTurno turno = new TabTurno().recuperaInfoTurno("1");
        assertEquals(DataHora.getDataAtual(), turno.getDataInicial());
        assertEquals(DataHora.getDataAtual(), turno.getDataFinal());
        assertEquals("07:30", turno.getHoraAdianta());
        assertEquals("17:15", turno.getHoraAtrasa());
        assertNull(new TabTurno().recuperaInfoTurno("9"));
    }

    @Test
    public void openOSClosedOnTheServerAreClosedHereAndItemUpdatesAddOnlyNewItems() throws Exception {
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.execSQL("INSERT INTO CONFIGURACAO_SERVIDOR (COLETOR) VALUES (3)");
        for (int numero : new int[]{5, 6})
            db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, DATAENTR, HORAENTR, PREOS, AGENDAMENTO, ENVIO) VALUES (?, '01/12/2026', '08:00', 0, 0, 1)", new Object[]{numero});
        db.execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, INDICADOR, ORIGEM) VALUES (6, 1, 1, 1)");

        // Sync 87: the server lists the OS it has closed; one it names but the device lacks is skipped.
        new ConfiguracaoOnlineOM().recuperaTabela(87).atualizaTabela(ctx,
                "[{\"numeOS\":\"5\",\"dataFina\":\"10/12/2026\",\"horaFina\":\"10:30\"},{\"numeOS\":\"77\",\"dataFina\":\"10/12/2026\",\"horaFina\":\"10:30\"}]");
        try (Cursor c = db.rawQuery("SELECT NUMEOS, DATASAIDA, HORASAIDA, ORIGEM_ENCERRA_OS FROM ORDEMSERVICO ORDER BY NUMEOS", null)) {
            c.moveToFirst();
            assertEquals("10/12/2026 10:30 1", c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
            c.moveToNext();
            assertNull(c.getString(1));
        }

        // Sync 93: the OS come back with their items; the device keeps what it has and adds the rest.
        String item = "{\"codiSist\":\"1\",\"codiLoca\":\"4\",\"codiServ\":\"6\",\"codiMofa\":\"0\",\"codiAgca\":\"0\",\"codiSeto\":\"3\",\"codiInre\":\"0\",\"itInfo\":\"\",\"numeItem\":";
        new ConfiguracaoOnlineOM().recuperaTabela(93).atualizaTabela(ctx, "[{\"numeOS\":\"6\",\"codiEspe\":\"1\",\"codiEmpr\":\"1\",\"codiTerc\":\"\",\"numeEqui\":\"100\","
                + "\"codiPoma\":\"9\",\"codiSeof\":\"3\",\"dataInic\":\"01/12/2026\",\"horaInic\":\"08:00\",\"dataPrev\":\"\",\"horaPrev\":\"\","
                + "\"dataServ\":\"\",\"horaServ\":\"\",\"codiMoen\":\"1\",\"codiAgen\":\"1\",\"codiSoli\":\"1\",\"codiLotr\":\"1\",\"codiPrio\":\"1\","
                + "\"codiMopr\":\"1\",\"codiUsua\":\"1\",\"infoMedi\":\"0\",\"infoProg\":\"\",\"itens\":[" + item + "\"1\"}," + item + "\"2\"}]}]");
        try (Cursor c = db.rawQuery("SELECT ITEM, INDICADOR, ORIGEM FROM ITEMORDEMSERVICO WHERE NUMEOS = 6 ORDER BY ITEM", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(1));
            c.moveToNext();
            assertEquals(2, c.getInt(0));
            assertEquals(1, c.getInt(2));
        }
    }
}
