package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.FichaTeste;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.util.DataHora;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Respostas dos itens de um checklist eletronico (ListaChecklistAberto, opcao Itens): os mecanicos apontados
 * na OS saem com o servico do modulo ou com parada, e o checklist se finaliza com todos os itens respondidos.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaItemChecklistTest {

    @Test
    public void gravarEncerraMecanicosEFinalizaChecklistSomenteComTodosItensRespondidos() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String ontem = DataHora.adicionaDiaInData(DataHora.getDataAtual(), -1);
        SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, MPARADA_ENC, MPARADA_FINALIZA_TURNO_MEC, MODULO_CL_COMP_SISTEMA,"
                + " MODULO_CL_COMP_LOCAL, MODULO_CL_COMP_SERVICO, JSON_CONFIG_CHECKLIST_1",
                "0, '9', '8', '4', '5', '6', '{\"tipoInformeItem\":1;\"codiRespSim\":7;\"codiRespNao\":8}'");
        FichaTeste.mecanicoEmTurno(ctx, db);
        for (long doc = 1; doc <= 2; doc++) {
            db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, PREOS, DATAINIC, HORAINIC) VALUES (?, 0, ?, '00:00')", new Object[] {100 + doc, ontem});
            db.execSQL("INSERT INTO DB_CHECKLIST (DOCUMENTO, NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAI, HORAI, TIPO_FICHA, STATUS)"
                    + " VALUES (?, ?, '1', '1', '500', ?, '00:00', 1, ?)", new Object[] {doc, 100 + doc, ontem, DBChecklist.CHECKLIST_ABERTO});
            for (int i = 1; i <= 2; i++) {
                db.execSQL("INSERT INTO DB_CHECKLIST_ITEM (DOCUMENTO, CL_GRUPO, CL_ITEM, CL_ITEM_DESC, REALIZADO) VALUES (?, 1, ?, ?, ?)",
                        new Object[] {doc, i, "Item " + i, DBChecklistItem.REALIZADO_NAO_INFORMADO});
            }
        }

        // lista em DOCUMENTO DESC: documento 1 (posicao 1), com o mecanico apontado, tem os dois itens realizados
        ActivityController<ListaChecklistAberto> controle = Robolectric.buildActivity(ListaChecklistAberto.class).setup();
        ListView lv = controle.get().findViewById(R.id.lista_simples_lista);
        aponta(controle, 1, db, ontem);
        String linha = lv.getAdapter().getItem(1).toString();
        assertTrue(linha, linha.contains("[ 0 / 2 ]") && linha.contains("7"));
        assertTrue(responde(controle, 1, R.id.lista_item_checklist_item_rb_sim, 2).isFinishing());
        assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS = 101 AND CODISIST = 4 AND CODILOCAL = 5 AND CODISERV = 6 AND DATAFINAL IS NOT NULL"));
        // a lista volta com o documento 1 encerrado; no documento 2 o unico item respondido nao foi realizado: o servico
        // do mecanico vira parada encerrada
        assertEquals(1, lv.getCount());
        aponta(controle, 0, db, ontem);
        assertTrue(responde(controle, 0, R.id.lista_item_checklist_item_rb_nao, 1).isFinishing());
        assertEquals(0, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS = 102 OR DATAFINAL IS NULL"));

        assertEquals("1,0", DatabaseUtils.stringForQuery(db, "SELECT GROUP_CONCAT(STATUS) FROM (SELECT STATUS FROM DB_CHECKLIST WHERE DATAF IS NOT NULL OR STATUS = 0 ORDER BY DOCUMENTO)", null));
        assertEquals("1:7,1:7,0:8,-1:", DatabaseUtils.stringForQuery(db, "SELECT GROUP_CONCAT(REALIZADO || ':' || IFNULL(CODIRESP, '')) FROM (SELECT * FROM DB_CHECKLIST_ITEM ORDER BY ID)", null));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE DATASAIDA IS NOT NULL AND NUMEOS = 101", null));
    }

    /** Opcao "Apontar" da lista: o mecanico 7 abre servico na OS do checklist (desde ontem). */
    private void aponta(ActivityController<ListaChecklistAberto> controle, int posicao, SQLiteDatabase db, String ontem) {
        ListaChecklistAberto lista = opcao(controle, posicao, 0);
        TelaMecanico mecanico = Robolectric.buildActivity(TelaMecanico.class, Shadows.shadowOf(lista).getNextStartedActivity()).setup().get();
        ((EditText) mecanico.findViewById(R.id.tela_mecanico_row_mecanico).findViewById(br.com.selsaren.R.id.cadastro_edit)).setText("7");
        mecanico.findViewById(R.id.tela_mecanico_ok).performClick();
        assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS > 100 AND DATAFINAL IS NULL"));
        db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ? WHERE DATAFINAL IS NULL", new Object[] {ontem});
        controle.pause().resume();
    }

    private ListaChecklistAberto opcao(ActivityController<ListaChecklistAberto> controle, int posicao, int opcao) {
        ListaChecklistAberto lista = controle.get();
        ((ListView) lista.findViewById(R.id.lista_simples_lista)).performItemClick(null, posicao, posicao);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, opcao, opcao);
        return lista;
    }

    /** Abre os itens pela opcao "Itens", marca a resposta nos primeiros itens e grava; a lista volta ao topo. */
    private ListaItemChecklist responde(ActivityController<ListaChecklistAberto> controle, int posicao, int resposta, int qtdItens) {
        Intent intent = Shadows.shadowOf(opcao(controle, posicao, 1)).getNextStartedActivity();
        ListaItemChecklist tela = Robolectric.buildActivity(ListaItemChecklist.class, intent).setup().get();
        for (int i = 0; i < qtdItens; i++) {
            FichaTeste.linha(tela.findViewById(R.id.lista_itens_recycler), i).findViewById(resposta).performClick();
        }
        tela.findViewById(R.id.lista_itens_bt_acao).performClick();
        controle.pause().resume();
        return tela;
    }
}
