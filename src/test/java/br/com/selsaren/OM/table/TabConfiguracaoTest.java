package br.com.selsaren.OM.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.table.TabSysConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A configuracao recebida (codigo 21) chega a CONFIGURACAO pela base Tabela/TabSysConfig e volta
 * por Parametros; um JSON com erro falha com a mensagem da tabela e mantem a configuracao anterior.
 */
@RunWith(RobolectricTestRunner.class)
public class TabConfiguracaoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void fecha() {
        DBConnection.reset();
    }

    @Test
    public void configuracaoGravadaELidaEUmJsonComErroNaoAMuda() throws Exception {
        SismaOM.contexto = ctx;
        DBConnection.reset();
        TabConfiguracao tab = new TabConfiguracao();

        tab.atualizaTabela(ctx, "[{\"numero_dias\": \"30\", \"nome_empresa\": \"Oficina\", \"cod_mparada\": \"7\"}]");
        assertTrue(ParametrosOM.getInstance().atualizaConfig());
        assertEquals(30, ParametrosOM.getInstance().getIntegerConfig(TabSysConfig.FLD_NUMERO_DIAS));
        assertEquals("OFICINA", ParametrosOM.getInstance().getNomeEmpresaForFirebase());

        try {
            tab.atualizaTabela(ctx, "[{\"numero_dias\": \"45\"}, {\"numero_dias\": ");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith(ctx.getString(R.string.G_E027)));
        }
        ParametrosOM.getInstance().atualizaConfig();
        assertEquals(30, ParametrosOM.getInstance().getIntegerConfig(TabSysConfig.FLD_NUMERO_DIAS));
    }
}
