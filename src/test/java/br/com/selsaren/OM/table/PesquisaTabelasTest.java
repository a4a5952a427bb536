package br.com.selsaren.OM.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/**
 * Job 47 and the field checks: the lookup list searches a table, and consistencia accepts a known
 * code and refuses an unknown one.
 */
@RunWith(RobolectricTestRunner.class)
public class PesquisaTabelasTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        SismaOM.contexto = ctx;
        DBConnection.reset();
        new TabSistema().atualizaTabela(ctx, "[{\"codigo\":\"1\",\"descricao\":\"MOTOR\"},{\"codigo\":\"2\",\"descricao\":\"FREIO\"},{\"codigo\":\"12\",\"descricao\":\"MOTOR ELETRICO\"}]");
    }

    private static ParametrosPesquisa campo(String valor) {
        ParametrosPesquisa parametros = new ParametrosPesquisa();
        parametros.addParametro(R.integer.CAMPO, valor);
        return parametros;
    }

    private static void assertRecusa(Tabela tabela, Context ctx, String... valores) {
        try {
            tabela.consistencia(ctx, valores);
            fail("consistencia aceitou " + String.join(",", valores));
        } catch (Exception esperado) {
            assertTrue(esperado.getMessage() != null && !esperado.getMessage().isEmpty());
        }
    }

    @Test
    public void searchFindsByCodeOrDescriptionAndTheCheckRefusesAnUnknownCode() throws Exception {
        TabSistema sistema = new TabSistema();

        // tipo 2 = exact code; 0 = code, 1 = description; busca 0 = starts with, 1 = contains.
        List<HashMap<String, String>> exato = sistema.pesquisa(2, 0, 0, campo("1"));
        assertEquals(1, exato.size());
        assertEquals("MOTOR", exato.get(0).get(Tabela.DESCRICAO));
        assertEquals(2, sistema.pesquisa(0, 0, 0, campo("1")).size());
        List<HashMap<String, String>> descricao = sistema.pesquisa(1, 1, 1, campo("ELET"));
        assertEquals(1, descricao.size());
        assertEquals("12", descricao.get(0).get(Tabela.CODIGO));
        assertEquals(3, sistema.pesquisa(0, 0, 0, new ParametrosPesquisa()).size());
        assertEquals("FREIO", sistema.getDescricao(campo("2")));

        assertTrue(sistema.consistencia(ctx, new String[]{"2"}));
        assertRecusa(sistema, ctx, "99");
    }

    @Test
    public void matrixTablesCheckThePairAndSearchWithinTheFirstCode() throws Exception {
        new TabAgenteCausador().atualizaTabela(ctx, "[{\"codigo\":\"5\",\"descricao\":\"DESGASTE\"},{\"codigo\":\"6\",\"descricao\":\"QUEBRA\"}]");
        TabMotivoAgente motivoAgente = new TabMotivoAgente();
        motivoAgente.atualizaTabela(ctx, "[{\"codimoen\":\"3\",\"codiagca\":\"5\"},{\"codimoen\":\"4\",\"codiagca\":\"6\"}]");

        assertTrue(motivoAgente.consistencia(ctx, new String[]{"3", "5"}));
        assertRecusa(motivoAgente, ctx, "3", "6");

        ParametrosPesquisa parametros = new ParametrosPesquisa();
        parametros.addParametro(R.integer.MOTIVO_ENTRADA, "3");
        List<HashMap<String, String>> agentes = motivoAgente.pesquisa(1, 1, 1, parametros);
        assertEquals(1, agentes.size());
        assertEquals("DESGASTE", agentes.get(0).get(Tabela.DESCRICAO));
        parametros.addParametro(R.integer.CAMPO, "6");
        assertEquals("", motivoAgente.getDescricao(parametros));
    }

    @Test
    public void equipmentWithoutTheCdiFlagIsNotCdiActive() throws Exception {
        // An equipment row sent without isCDI counts as not CDI-active.
        new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\"}]");
        assertFalse(new TabEquipamento().isCDIAtivo("1", "1", null, "500"));
    }

    @Test
    public void preventiveScheduleSearchByOsMatchesPartOfTheOsNumber() throws Exception {
        new TabEquipamentoPreventiva().atualizaTabela(ctx, "[{\"espe\":\"1\",\"empr\":\"1\",\"equi\":\"55\",\"listPrev\":[{\"plan\":\"250\",\"unid\":\"1\",\"seto\":\"3\"}]}]");
        TabProgramacaoPreventiva programacao = new TabProgramacaoPreventiva();
        programacao.atualizaTabela(ctx, "[{\"codiespe\":\"1\",\"codidiv2\":\"1\",\"numeequi\":\"55\",\"plano\":\"250\",\"unid\":\"1\",\"codisetr\":\"3\",\"numeos\":\"5001\"}]");
        programacao.setTipoFiltro(TabProgramacaoPreventiva.C_FILTRO_OS);

        // In OS mode a partial search text is matched against the OS number of the equipment.
        ParametrosPesquisa parametros = campo("50");
        parametros.addParametro(R.integer.ESPECIE, "1");
        parametros.addParametro(R.integer.EMPRESA, "1");
        parametros.addParametro(R.integer.EQUIPAMENTO, "55");
        List<HashMap<String, String>> ordens = programacao.pesquisa(0, 0, 0, parametros);
        assertEquals(1, ordens.size());
        assertEquals("5001", ordens.get(0).get(Tabela.CODIGO));
    }
}
