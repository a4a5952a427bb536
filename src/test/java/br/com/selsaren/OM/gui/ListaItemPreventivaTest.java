package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.FichaTeste;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.model.ItemApontadoPreventiva;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.util.DataHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Fechamento de preventiva e de checklist preventivo (MenuPreventiva, operacoes 1 e 2): o servico
 * do mecanico na OS da preventiva e encerrado com o rateio do tempo, e com todos os itens verificados
 * a preventiva e a OS se encerram, pendentes de envio.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaItemPreventivaTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final String ontem = DataHora.adicionaDiaInData(DataHora.getDataAtual(), -1);
    private SQLiteDatabase db;

    @Before
    public void prepara() throws Exception {
        db = FichaTeste.prepara(ctx, "OS_RETROATIVO, PREV_ITEM_PEND_OBRIGA_OBS, PREV_ITEM_PEND_MIN_CARAC_OBS, PREV_SOLICITA_MATE_TIPO_ITEM,"
                + " MPARADA_ENC, MPARADA_FINALIZA_TURNO_MEC, CHECK_COMP_SISTEMA, CHECK_COMP_LOCAL, CHECK_COMP_SERVICO", "0, 1, 5, 1, '9', '8', '4', '5', '6'");
        FichaTeste.mecanicoEmTurno(ctx, db);
        for (int tipo = 0; tipo <= 1; tipo++) {
            db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, DATAINIC, HORAINIC, ORIGEM, PREOS,"
                    + " AGENDAMENTO, TIPO_MANUT, IS_OS_IMPORTADA, ENVIO) VALUES (?, '1', '1', '500', ?, '00:00', ?, '00:00', 0, 0, 0, 0, 0, 1)",
                    new Object[] {100 + tipo, ontem, ontem});
            db.execSQL("INSERT INTO DB_BAIXA_PREVENTIVA (DOCUMENTO, CODIESPE, CODIEMPR, NUMEEQUI, DATAI, HORAI, NUMEOS_OM, TIPO_PREV, STATUS, ENVIO)"
                    + " VALUES (?, '1', '1', '500', ?, '00:00', ?, ?, 0, 1)", new Object[] {tipo + 1, ontem, 100 + tipo, tipo});
            for (int item = 1; item <= 2; item++) {
                db.execSQL("INSERT INTO DB_BAIXA_PREVENTIVA_ITEM (DOCUMENTO, ITEM, DESCRICAO, TEMPO_PADRAO, CODISIST, CODILOCA, CODISERV, REALIZADO, ENVIO)"
                        + " VALUES (?, ?, ?, 10, '1', '2', '3', -1, 1)", new Object[] {tipo + 1, item, "Item " + item});
            }
        }
    }

    /** Lista de preventivas abertas do tipo, na operacao dada (1 apontamento, 2 fechamento). */
    private ListaPreventivaAberta lista(int tipo, int operacao) {
        return Robolectric.buildActivity(ListaPreventivaAberta.class, new Intent()
                .putExtra(ListaPreventivaAberta.EXTRA_TIPO_PREVENTIVA, tipo)
                .putExtra(ListaPreventivaAberta.EXTRA_TIPO_OPERACAO, operacao)).setup().get();
    }

    private ListaItemPreventiva itens(int tipo) {
        ListaPreventivaAberta lista = lista(tipo, ListaPreventivaAberta.C_OPERACAO_FECHAMENTO);
        ((ListView) lista.findViewById(R.id.lista_simples_lista)).performItemClick(null, 0, 0);
        ListaItemPreventiva tela = Robolectric.buildActivity(ListaItemPreventiva.class, shadowOf(lista).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tela;
    }

    private static View linha(ListaItemPreventiva tela, int posicao) {
        return FichaTeste.linha(tela.findViewById(R.id.lista_itens_recycler), posicao);
    }

    /** O mecanico inicia servico na primeira preventiva aberta do tipo, pela lista de apontamento. */
    private void apontaServico(int tipo, String mecanico) {
        ListaPreventivaAberta apontamento = lista(tipo, ListaPreventivaAberta.C_OPERACAO_APONTAMENTO);
        ((ListView) apontamento.findViewById(R.id.lista_simples_lista)).performItemClick(null, 0, 0);
        TelaMecanico tela = Robolectric.buildActivity(TelaMecanico.class, shadowOf(apontamento).getNextStartedActivity()).setup().get();
        ((EditText) tela.findViewById(R.id.tela_mecanico_row_mecanico).findViewById(br.com.selsaren.R.id.cadastro_edit)).setText(mecanico);
        tela.findViewById(R.id.tela_mecanico_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int conta(String sql) {
        return FichaTeste.conta(db, sql);
    }

    @Test
    public void fechamentoEncerraServicoDoMecanicoAPreventivaEAOS() {
        for (int tipo = 0; tipo <= 1; tipo++) {
            apontaServico(tipo, "7");
            assertEquals(1, conta("SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEMECA = '7' AND NUMEOS = " + (100 + tipo) + " AND DATAFINAL IS NULL"));
            db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ?, HORAINICIAL = '00:00'", new Object[] {ontem});

            ListaPreventivaAberta fechamento = lista(tipo, ListaPreventivaAberta.C_OPERACAO_FECHAMENTO);
            String linha = ((ListView) fechamento.findViewById(R.id.lista_simples_lista)).getAdapter().getItem(0).toString();
            assertTrue(linha, linha.contains("[ 0 / 2 ]") && linha.contains("7 - Joao"));

            ListaItemPreventiva tela = itens(tipo);
            for (int i = 0; i < 2; i++) {
                linha(tela, i).findViewById(R.id.lista_item_preventiva_item_rb_sim).performClick();
                // material do item conforme (PREV_SOLICITA_MATE_TIPO_ITEM 1) aparece logo apos a resposta
                assertEquals(View.VISIBLE, linha(tela, i).findViewById(R.id.lista_item_preventiva_item_layout_mate).getVisibility());
            }
            tela.findViewById(R.id.lista_itens_bt_acao).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tela.isFinishing());

            String doc = String.valueOf(tipo + 1);
            assertEquals(1, conta("SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA WHERE DOCUMENTO = " + doc + " AND STATUS = 1 AND ENVIO = 0 AND DATAF IS NOT NULL"));
            assertEquals(2, conta("SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA_ITEM WHERE DOCUMENTO = " + doc + " AND REALIZADO = 0 AND ENVIO = 0"));
            assertEquals(0, conta("SELECT COUNT(*) FROM ITEMMECANICO WHERE DATAFINAL IS NULL"));
            assertEquals(1, conta("SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = " + (100 + tipo) + " AND DATASAIDA IS NOT NULL AND ENVIO = 0"));
        }
        // preventiva: o tempo do servico e rateado entre os dois itens, com o sistema/local/servico de cada um;
        // checklist preventivo: um encerramento com os do CHECK_COMP
        assertEquals(2, conta("SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS = 100 AND CODISIST = 1 AND CODILOCAL = 2 AND CODISERV = 3"));
        assertEquals(1, conta("SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS = 101 AND CODISIST = 4 AND CODILOCAL = 5 AND CODISERV = 6"));
    }

    @Test
    public void itemNaoConformeExigeObservacaoEPreventivaParcialContinuaAberta() {
        ListaItemPreventiva tela = itens(DBBaixaPreventiva.C_TIPO_PREVENTIVA);
        tela.updateItemApontado(new ItemApontadoPreventiva(1, 1, "ok", null));
        tela.findViewById(R.id.lista_itens_bt_acao).performClick();
        assertTrue(FichaTeste.mensagem().contains("Item 1"));
        assertFalse(tela.isFinishing());

        tela.updateItemApontado(new ItemApontadoPreventiva(1, 1, "Correia gasta", null));
        tela.findViewById(R.id.lista_itens_bt_acao).performClick();
        assertTrue(tela.isFinishing());
        assertEquals(1, conta("SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA_ITEM WHERE ID = 1 AND REALIZADO = 1 AND OBS = 'Correia gasta'"));
        assertEquals(1, conta("SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA WHERE DOCUMENTO = 1 AND STATUS = 0"));
    }

    @Test
    public void mecanicoQueAcabouDeIniciarNaoRecebeRateioDoOutro() throws Exception {
        // two mechanics on the OS: the one whose service started this minute gets no extra record from the other's split
        new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"7\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"123\",\"descricao\":\"Joao\"},"
                + "{\"numemeca\":\"8\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"456\",\"descricao\":\"Ana\"}]");
        FichaTeste.turnoDeOntemAAmanha(db, "8");
        apontaServico(DBBaixaPreventiva.C_TIPO_PREVENTIVA, "7");
        apontaServico(DBBaixaPreventiva.C_TIPO_PREVENTIVA, "8");
        assertEquals(2, conta("SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS = 100 AND DATAFINAL IS NULL"));
        db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ?, HORAINICIAL = '00:00' WHERE NUMEMECA = '7' AND NUMEOS = 100", new Object[] {ontem});
        db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ?, HORAINICIAL = ? WHERE NUMEMECA = '8' AND NUMEOS = 100",
                new Object[] {DataHora.getDataAtual(), DataHora.getHoraAtual(false)});

        ListaItemPreventiva tela = itens(DBBaixaPreventiva.C_TIPO_PREVENTIVA);
        for (int i = 0; i < 2; i++) {
            linha(tela, i).findViewById(R.id.lista_item_preventiva_item_rb_sim).performClick();
        }
        tela.findViewById(R.id.lista_itens_bt_acao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing());
        assertEquals(1, conta("SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEMECA = '8' AND NUMEOS = 100"));
    }
}
