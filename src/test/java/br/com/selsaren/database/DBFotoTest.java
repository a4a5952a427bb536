package br.com.selsaren.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.util.DataHora;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Vector;

/**
 * Fotos: vao na transmissao como ficha 500 com a imagem, sao lidas por documento e apagadas com o
 * documento ou, ja enviadas, quando passam dos dias guardados.
 */
@RunWith(RobolectricTestRunner.class)
public class DBFotoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private DBFoto dbFoto;
    private File diretorio;

    @Before
    public void cria() throws Exception {
        DBSqlDDL ddl = new BancoTeste(ctx, DBFoto.SCRIPT_DB_FOTO,
                "CREATE TABLE CONFIGURACAO_SERVIDOR (IMEI VARCHAR2(25), COLETOR INTEGER(5))",
                "INSERT INTO CONFIGURACAO_SERVIDOR VALUES ('358240051111110', 3)");
        ConfiguracaoOnline configuracao = (ConfiguracaoOnline) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConfiguracaoOnline.class}, (proxy, metodo, args) -> {
                    switch (metodo.getName()) {
                        case "getContexto": return ctx;
                        case "getDBSqlDDL": return ddl;
                        case "getVersaoModulo": return "ANDOM-132.222";
                        case "getFotoResizeFactor": return 2;
                        case "getFotoQualityFactor": return -1; // sem FATOR_QUALIDADE_FOTO na configuracao
                        default: throw new UnsupportedOperationException(metodo.getName());
                    }
                });
        dbFoto = new DBFoto(configuracao);
        diretorio = new File(ctx.getFilesDir(), "fotos");
        diretorio.mkdirs();

        grava("os_1_a.jpg", 0, 1, DataHora.getDataAtual(), 0);
        grava("chk_7_a.jpg", 9, 7, DataHora.getDataAtual(), 0);
        grava("chk_7_b.jpg", 9, 7, DataHora.subtraiDiaInData(DataHora.getDataAtual(), 40), 1);
    }

    private void grava(String nome, int tipo, int documento, String data, int envio) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(diretorio, nome))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(DBFoto.FLD_COLETOR, 3);
        v.put(DBFoto.FLD_TIPO, tipo);
        v.put(DBFoto.FLD_DOCUMENTO, documento);
        v.put(DBFoto.FLD_ITEM, 0);
        v.put(DBFoto.FLD_NOME, nome);
        v.put(DBFoto.FLD_ARQUIVO, new File(diretorio, nome).getAbsolutePath());
        v.put(DBFoto.FLD_DATA, data);
        v.put(DBTab.FLD_ENVIO, envio);
        v.put(DBTab.FLD_VALIDA, 0);
        dbFoto.inserir(v);
    }

    @After
    public void fecha() {
        DBConnection.reset();
    }

    @Test
    public void fotoVaiComoFicha500ComAImagem() {
        EstruturaFichaTransmissao envio = dbFoto.recuperaEstruturaFichaTransmissao(0);
        assertEquals("[os_1_a.jpg, chk_7_a.jpg]", envio.getListaIDFicha().toString());
        assertEquals("500", envio.getListaIDTipoFicha().get(0));
        Vector<?> registro = (Vector<?>) envio.getListaDados().get(0);
        assertEquals(500, registro.get(2));
        assertEquals("3", registro.get(3));
        assertEquals("358240051111110", registro.get(4));
        assertFalse(((String) registro.lastElement()).isEmpty());

        // validacao: so a chave, sem a imagem
        Vector<?> validacao = (Vector<?>) dbFoto.recuperaEstruturaFichaTransmissao(1).getListaDados().get(0);
        assertEquals(registro.size() - 1, validacao.size());
        assertEquals("chk_7_b.jpg", validacao.get(10));
    }

    @Test
    public void fotosSaemComODocumentoOuQuandoEnviadasEVelhas() throws Exception {
        // so a enviada com mais de 30 dias sai, com o arquivo
        dbFoto.eliminarRegistrosAntigos(30);
        assertEquals(2, dbFoto.getQtdReg(null, null));
        assertFalse(new File(diretorio, "chk_7_b.jpg").exists());
        assertTrue(new File(diretorio, "chk_7_a.jpg").exists());

        // item 0: todas as fotos do documento
        dbFoto.eliminarRegistro(9, 7, 0L);
        assertEquals(0, dbFoto.getQtdReg(DBFoto.FLD_TIPO + " = 9", null));
        assertFalse(new File(diretorio, "chk_7_a.jpg").exists());
        assertEquals(1, dbFoto.getQtdReg(null, null));
        assertTrue(new File(diretorio, "os_1_a.jpg").exists());
    }
}
