package br.com.selsaren.OM.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/**
 * A tabela LOCAL do modulo sobre a base Tabela, no banco criado por DBSqlDDL_OM: carga do JSON do
 * sincronismo, pesquisa por codigo e por descricao, descricao e consistencia do codigo.
 */
@RunWith(RobolectricTestRunner.class)
public class TabLocalTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TabLocal tab;

    @Before
    public void carrega() throws Exception {
        SismaOM.contexto = ctx;
        DBConnection.reset();
        tab = new TabLocal();
        tab.atualizaTabela(ctx, "[{\"codigo\": 10, \"descricao\": \"MOTOR\"}, {\"codigo\": \"2\", \"descricao\": \"CAMBIO\"},"
                + " {\"codigo\": \"105\", \"descricao\": \"FREIO MOTOR\"}]");
    }

    @After
    public void fecha() {
        DBConnection.reset();
    }

    private static ParametrosPesquisa campo(String valor) {
        ParametrosPesquisa p = new ParametrosPesquisa();
        p.addParametro(R.integer.CAMPO, valor);
        return p;
    }

    private static String codigos(List<HashMap<String, String>> lista) {
        StringBuilder s = new StringBuilder();
        for (HashMap<String, String> item : lista)
            s.append(s.length() > 0 ? "," : "").append(item.get(Tabela.CODIGO));
        return s.toString();
    }

    @Test
    public void pesquisaPorCodigoEPorDescricao() throws Exception {
        assertEquals("10", codigos(tab.pesquisa(2, 0, 0, campo("10"))));
        assertEquals("", codigos(tab.pesquisa(2, 0, 0, campo("11"))));
        assertEquals("10,105", codigos(tab.pesquisa(0, 0, 0, campo("10"))));
        List<HashMap<String, String>> motor = tab.pesquisa(1, 1, 1, campo("MOTOR"));
        assertEquals("105,10", codigos(motor));
        assertEquals("FREIO MOTOR", motor.get(0).get(Tabela.DESCRICAO));
        assertEquals("10", codigos(tab.pesquisa(1, 0, 1, campo("MOTOR"))));
        assertEquals("2,10,105", codigos(tab.pesquisa(0, 0, 0, new ParametrosPesquisa())));

        assertEquals("CAMBIO", tab.getDescricao(campo("2")));
        assertEquals("", tab.getDescricao(campo("3")));
    }

    @Test
    public void consistenciaAchaOCodigoERecusaOErrado() throws Exception {
        assertTrue(tab.consistencia(ctx, new String[]{"105"}));
        try {
            tab.consistencia(ctx, new String[]{"99"});
            fail();
        } catch (Exception e) {
            assertEquals(ctx.getString(R.string.OM_LOCAL) + " [99] " + ctx.getString(R.string.G_C019), e.getMessage());
        }

        tab.atualizaTabela(ctx, "#");
        assertEquals("", codigos(tab.pesquisa(0, 0, 0, null)));
    }
}
