package br.com.selsaren.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import br.com.selsaren.table.TabConfigIMEI;
import br.com.selsaren.util.DataHora;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A configuracao do aparelho: o cadastro por IMEI (1000/1001) preenche CONFIGURACAO_SERVIDOR, a
 * proxima OS anda na faixa, o relogio atrasado e os limites de versao sao detectados.
 */
@RunWith(RobolectricTestRunner.class)
public class DBConfiguracaoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private DBSqlDDL ddl;
    private DBConfiguracao config;

    @Before
    public void cria() {
        ddl = new BancoTeste(ctx, TabConfigIMEI.SCRIPT_CONFIGURACAO_IMEI,
                "CREATE TABLE CONFIGURACAO_SERVIDOR (IMEI VARCHAR2(25), COLETOR INTEGER(5), ABREOS VARCHAR2(1), OSINICIAL VARCHAR2(10),"
                        + " OSFINAL VARCHAR2(10), CODIMOPR INTEGER(5), PROXIMAOS VARCHAR2(10), FILIAL VARCHAR2(5), ESTOQUE VARCHAR2(5),"
                        + " DATA_CONTROLE_GRAVA VARCHAR2(10), HORA_CONTROLE_GRAVA VARCHAR2(10), DATA_LIMITE_UTILIZACAO INTEGER(1),"
                        + " VERSAO_LIMITE_ACESSO_ATUAL INTEGER(3), VERSAO_LIMITE_ACESSO_TOTAL INTEGER(3), VERSAO_APP_WS VARCHAR2(20))",
                "INSERT INTO CONFIGURACAO_SERVIDOR (IMEI, PROXIMAOS) VALUES ('358240051111110', '5')");
        config = new DBConfiguracao(ddl);
    }

    @After
    public void fecha() {
        DBConnection.reset();
    }

    private static final String DISPOSITIVO = "[{\"imei\": \"358240051111110\", \"coletor\": \"3\", \"abreos\": \"1\","
            + " \"osinicial\": \"100000\", \"osfinal\": \"109999\", \"estoque\": \"0\", \"json_config_gps\": {\"utilizarGPS\": true}}]";

    @Test
    public void cadastroPorIMEIPreencheAConfiguracaoDoServidorSoNaAtualizacao() throws Exception {
        TabConfigIMEI tab = new TabConfigIMEI(ddl);
        tab.atualizaTabela(ctx, DISPOSITIVO);
        assertEquals("{\"utilizarGPS\":true}", tab.getJSONConfigGps());
        assertNull(config.getNumeroColetor());

        tab.setSincronismoForUpdateDBConfiguracao(true);
        tab.atualizaTabela(ctx, DISPOSITIVO);
        assertEquals("3", config.getNumeroColetor());
        assertTrue(config.isAbreOS());
        assertEquals("109999", config.getConfiguracao().getOsFina());
        // a proxima OS fora da nova faixa volta ao inicio dela, e dai anda de um em um
        assertEquals("100000", config.getProximaOS());
        config.atualizaProximaOS();
        assertEquals("100001", config.getProximaOS());
        assertEquals("0", config.getFilial());

        // "#" nao muda nada
        tab.atualizaTabela(ctx, "#");
        assertEquals("{\"utilizarGPS\":true}", tab.getJSONConfigGps());
    }

    @Test
    public void relogioAtrasadoELimitesDaVersao() {
        assertTrue(config.validarDataHoraGravacao());
        config.atualizarDataHoraGravacao(ctx);
        assertTrue(config.validarDataHoraGravacao());

        ContentValues amanha = new ContentValues();
        amanha.put("DATA_CONTROLE_GRAVA", DataHora.adicionaDiaInData(DataHora.getDataAtual(), 1));
        config.atualizar(ctx, amanha, null, null);
        assertFalse(config.validarDataHoraGravacao());

        DadosConfiguracao dados = config.getConfiguracao();
        assertFalse(dados.isLimiteAcesso());
        assertFalse(dados.isLimiteExpirado());

        config.atualizarDadosVersao(ctx, 0, 2, "ANDOM-132.223");
        assertTrue(config.getConfiguracao().getDadosVersao().necessarioAtualizar("ANDOM-132.222"));
        assertFalse(config.getConfiguracao().getDadosVersao().necessarioAtualizar("ANDOM-132.223"));
        config.atualizarContadorAcessoVersaoAntiga(ctx, 2);
        assertFalse(config.getConfiguracao().isLimiteAcesso());
        assertEquals(-1, config.getConfiguracao().getDadosVersao().qtdeAcessoDisponivel(3));
        config.atualizarContadorAcessoVersaoAntiga(ctx, 3);
        assertTrue(config.getConfiguracao().isLimiteAcesso());

        config.atualizarDadosVersao(ctx, 1, 2, "ANDOM-132.223");
        assertTrue(config.getConfiguracao().isLimiteExpirado());
    }
}
