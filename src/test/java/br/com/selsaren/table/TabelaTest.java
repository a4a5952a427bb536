package br.com.selsaren.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import br.com.selsaren.R;
import br.com.selsaren.database.BancoTeste;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/**
 * Uma tabela de codigo e descricao como as do modulo (TabLocal, TabServico...): carga do JSON do
 * sincronismo, pesquisa, descricao e consistencia do codigo.
 */
@RunWith(RobolectricTestRunner.class)
public class TabelaTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TabLocal tab;

    static class TabLocal extends Tabela {
        static final String TBL = "LOCAL";

        TabLocal(DBSqlDDL ddl) {
            super(ddl, TBL, new String[]{"CODILOCA", "DESCRICAO"});
        }

        @Override
        public void atualizaTabela(Context context, String json) throws Exception {
            atualizaTabelaCodDscJson(context, json);
        }

        @Override
        public boolean consistencia(Context context, String[] registro) throws Exception {
            return consistencia(context, new String[]{"CODILOCA"}, registro, R.string.G_FICHA_CABECALHO);
        }

        @Override
        public List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa p) {
            return pesquisaCodigoDescricao("CODILOCA", "DESCRICAO", tipoCampo, tipoBusca, ordenacao, p);
        }

        @Override
        public String getDescricao(ParametrosPesquisa p) {
            return getDescricao(TBL, new String[]{"CODILOCA"}, "DESCRICAO", new String[]{p.getInfo(R.integer.CAMPO)});
        }
    }

    @Before
    public void carrega() throws Exception {
        tab = new TabLocal(new BancoTeste(ctx, "CREATE TABLE LOCAL (CODILOCA INTEGER(5), DESCRICAO VARCHAR2(40))"));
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
        // codigo exato (tipo 2) acha um e erra o inexistente
        assertEquals("10", codigos(tab.pesquisa(2, 0, 0, campo("10"))));
        assertEquals("", codigos(tab.pesquisa(2, 0, 0, campo("11"))));
        // parte do codigo no inicio (tipo 0, busca 0)
        assertEquals("10,105", codigos(tab.pesquisa(0, 0, 0, campo("10"))));
        // descricao em qualquer parte (tipo 1, busca 1), ordenada pela descricao
        List<HashMap<String, String>> motor = tab.pesquisa(1, 1, 1, campo("MOTOR"));
        assertEquals("105,10", codigos(motor));
        assertEquals("FREIO MOTOR", motor.get(0).get(Tabela.DESCRICAO));
        // descricao no inicio: "MOTOR" nao acha "FREIO MOTOR"
        assertEquals("10", codigos(tab.pesquisa(1, 0, 1, campo("MOTOR"))));
        // sem filtro: todos, pelo codigo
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
            assertEquals(ctx.getString(R.string.G_FICHA_CABECALHO) + " [99] " + ctx.getString(R.string.G_C019), e.getMessage());
        }

        // "#" = sem dados: a tabela fica vazia
        tab.atualizaTabela(ctx, "#");
        assertEquals("", codigos(tab.pesquisa(0, 0, 0, null)));
    }
}
