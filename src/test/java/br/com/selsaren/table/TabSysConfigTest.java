package br.com.selsaren.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import br.com.selsaren.database.BancoTeste;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DBSqlDML;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * A configuracao recebida chega a tabela CONFIGURACAO por TabSysConfig e volta por Parametros, numa
 * transacao do DBConnection: um conteudo com erro desfaz tudo e mantem a configuracao anterior.
 */
@RunWith(RobolectricTestRunner.class)
public class TabSysConfigTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    static class TabConfig extends TabSysConfig {
        TabConfig(DBSqlDDL ddl) {
            super(ddl, TBL_CONFIGURACAO, getColunas(null));
        }

        @Override
        public boolean consistencia(Context context, String[] registro) { return false; }

        @Override
        public List<HashMap<String, String>> pesquisa(int a, int b, int c, ParametrosPesquisa p) { return null; }

        @Override
        public String getDescricao(ParametrosPesquisa parametros) { return null; }
    }

    static class ParametrosTeste extends Parametros {
        ParametrosTeste(Context context, DBSqlDDL ddl) {
            contexto = context;
            conexao = DBConnection.getInstance(ddl);
            sql = new DBSqlDML(conexao);
        }
    }

    @After
    public void fecha() {
        DBConnection.reset();
    }

    private static String linha(String numeroDias) {
        StringBuilder s = new StringBuilder("1," + numeroDias);
        for (int i = 2; i < TabSysConfig.C_COLUNAS_CONFIGUCAO_GENERICO.length; i++)
            s.append(",0");
        return s + "@lixo";
    }

    @Test
    public void configuracaoRecebidaEGravadaELidaEUmErroDesfazTudo() throws Exception {
        DBSqlDDL ddl = new BancoTeste(ctx, "CREATE TABLE " + TabSysConfig.TBL_CONFIGURACAO + " ( "
                + TabSysConfig.SCRIPT_CREATE_CONFIGURACAO_GENERICO + " EXTRA INTEGER)");
        TabConfig tab = new TabConfig(ddl);
        ParametrosTeste parametros = new ParametrosTeste(ctx, ddl);

        tab.atualizaTabela(ctx, linha("30"));
        assertTrue(parametros.atualizaConfig());
        assertEquals(30, parametros.getIntegerConfig(TabSysConfig.FLD_NUMERO_DIAS));

        try {
            tab.atualizaTabela(ctx, "1,45,0");   // sem '@': falha depois de apagar a tabela
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith(ctx.getString(br.com.selsaren.R.string.G_E027)));
        }
        parametros.atualizaConfig();
        assertEquals(30, parametros.getIntegerConfig(TabSysConfig.FLD_NUMERO_DIAS));

        tab.atualizaTabela(ctx, "#");          // sem dados: a tabela fica vazia
        assertEquals(false, parametros.atualizaConfig());
    }
}
