package br.com.selsaren.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import br.com.selsaren.cadastro.FieldsFicha;

import br.com.selsaren.gui.consulta.DadosConsulta;
import br.com.selsaren.gui.consulta.FiltrosSelecionados;
import br.com.selsaren.online.EstruturaFichaTransmissao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Uma tabela gravada no aparelho como as do modulo (DBRequisicao...): o que vai em cada tipo de
 * transmissao, o filtro da consulta local e a exclusao dentro e fora de uma transacao.
 */
@RunWith(RobolectricTestRunner.class)
public class DBTabTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private DBConnection conexao;
    private DBDoc tab;

    static class DBDoc extends DBTab {
        DBDoc(DBConnection conexao) {
            super(conexao, "DOC", new String[]{"DOCUMENTO", "DATA", FLD_ENVIO, FLD_VALIDA});
        }

        @Override
        public int[] recuperaSequenciaCamposValidacao() { return null; }

        @Override
        public ContentValues getContentValues(Context context, FieldsFicha ficha, Location local) { return null; }

        @Override
        public ContentValues getContentValues(long documento, Hashtable<String, String> dados) { return null; }

        @Override
        public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipo) {
            return getEstruturaFichaTransmissao(tipo);
        }

        @Override
        public RegistroTransmissao recuperaRegistroTransmissao(int tipo, Cursor c) {
            Vector<Object> registro = new Vector<>();
            registro.add(c.getString(c.getColumnIndex("DOCUMENTO")));
            return new RegistroTransmissao("7", c.getString(c.getColumnIndex("DOCUMENTO")), registro);
        }

        @Override
        public void limparDataBase(Context context) { limparDB(context, true); }

        @Override
        public void eliminarRegistrosAntigos(int dias) { }
    }

    private void insere(String documento, String data, int envio, int valida) {
        ContentValues v = new ContentValues();
        v.put("DOCUMENTO", documento);
        v.put("DATA", data);
        v.put(DBTab.FLD_ENVIO, envio);
        v.put(DBTab.FLD_VALIDA, valida);
        tab.inserir(v);
    }

    @Before
    public void cria() {
        conexao = DBConnection.getInstance(new BancoTeste(ctx,
                "CREATE TABLE DOC (DOCUMENTO INTEGER, DATA VARCHAR2(10), " + DBTab.DEFINICAO_COLUNAS_ENVIO + ")"));
        tab = new DBDoc(conexao);
        insere("1", "30/01/2024", 0, 0);
        insere("2", "01/02/2024", 1, 0);
        insere("3", "15/03/2023", 1, 1);
    }

    @After
    public void fecha() {
        DBConnection.reset();
    }

    @Test
    public void cadaTipoDeTransmissaoPegaSuasFichas() {
        // 0 = envio e 4 = pendencia: os nao enviados; 1 = validacao: os enviados; 2: enviados nao validados
        assertEquals("[1]", tab.recuperaEstruturaFichaTransmissao(0).getListaIDFicha().toString());
        assertEquals("[1]", tab.recuperaEstruturaFichaTransmissao(4).getListaIDFicha().toString());
        assertEquals("[2, 3]", tab.recuperaEstruturaFichaTransmissao(1).getListaIDFicha().toString());
        assertEquals("[2]", tab.recuperaEstruturaFichaTransmissao(2).getListaIDFicha().toString());
        assertEquals("[7]", tab.recuperaEstruturaFichaTransmissao(2).getListaIDTipoFicha().toString());
        assertEquals("[2, 3]", tab.getDocumentoEnvio(1, "DOCUMENTO").toString());
        assertEquals(1, tab.getItemTransmissao("DOCUMENTO", "3", 1).size());
        assertEquals(0, tab.getItemTransmissao("DOCUMENTO", "3", 2).size());

        ContentValues enviado = new ContentValues();
        enviado.put(DBTab.FLD_ENVIO, 1);
        tab.atualizar(enviado, "DOCUMENTO = ?", new String[]{"1"});
        assertNull(tab.recuperaEstruturaFichaTransmissao(0));
    }

    @Test
    public void consultaLocalFiltraDataEntreMesesESituacao() {
        tab.whereFilter = new StringBuffer();
        tab.whereValues = new ArrayList<>();
        tab.configuraFiltroData(ctx, "DATA", FiltrosSelecionados.C_DATA_PERIODO, "15/01/2024", "10/02/2024");
        assertEquals(2, consulta().size());

        tab.configuraFiltroStatusEnvio(ctx, DBTab.FLD_ENVIO, FiltrosSelecionados.C_SITUACAO_ENVIADO);
        ArrayList<DadosConsulta> enviados = consulta();
        assertEquals(1, enviados.size());
        assertEquals("01/02/2024", enviados.get(0).getDado("DATA"));

        // sem filtro de data e com todas as situacoes
        tab.whereFilter = new StringBuffer();
        tab.whereValues = new ArrayList<>();
        tab.configuraFiltroData(ctx, "DATA", FiltrosSelecionados.C_DATA_TODAS, null, null);
        tab.configuraFiltroStatusEnvio(ctx, DBTab.FLD_ENVIO, FiltrosSelecionados.C_SITUACAO_TODAS);
        assertEquals(3, consulta().size());
    }

    private ArrayList<DadosConsulta> consulta() {
        return tab.configuraDadosConsulta(ctx, new String[]{"*"}, "DOC", tab.whereFilter.toString(),
                tab.whereValues.toArray(new String[0]), "DOCUMENTO");
    }

    @Test
    public void exclusaoSegueATransacaoDeQuemChama() {
        // dentro de uma transacao sem commit: desfeita
        conexao.startTransaction();
        tab.apagaDados("DOCUMENTO = ?", new String[]{"1"}, false);
        conexao.endTransaction();
        assertEquals(3, tab.getQtdReg(null, null));

        // transacao propria: gravada
        tab.apagaDados("DOCUMENTO = ?", new String[]{"1"}, true);
        assertEquals(2, tab.getQtdReg(null, null));

        tab.limparDataBase(ctx);
        assertEquals(0, tab.getQtdReg(null, null));
    }
}
