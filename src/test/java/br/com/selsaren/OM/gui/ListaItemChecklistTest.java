package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ItemChecklistInforme;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.database.DBConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Respostas dos itens de um checklist eletronico (ListaChecklistAberto, opcao Itens) e sua finalizacao. */
@RunWith(RobolectricTestRunner.class)
public class ListaItemChecklistTest {

    @Test
    public void gravarFinalizaChecklistSomenteComTodosItensRespondidos() {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        ContentValues config = new ContentValues();
        config.put(TabConfiguracao.FLD_JSON_CONFIG_CHECKLIST_1, "{\"tipoInformeItem\":1;\"codiRespSim\":7;\"codiRespNao\":8}");
        db.insert("CONFIGURACAO", null, config);
        ParametrosOM.getInstance().atualizaConfig();
        for (long doc = 1; doc <= 2; doc++) {
            ContentValues os = new ContentValues();
            os.put(DBOS.FLD_NUMERO, 100 + doc);
            os.put(DBOS.FLD_PREOS, 0);
            os.put(DBOS.FLD_DATAINICIO, "01/01/2020");
            os.put(DBOS.FLD_HORAINICIO, "08:00");
            db.insert(DBOS.DB_OS, null, os);
            ContentValues check = new ContentValues();
            check.put(DBChecklist.FLD_DOCUMENTO, doc);
            check.put(DBChecklist.FLD_NUMEOS, 100 + doc);
            check.put(DBChecklist.FLD_DATAI, "01/01/2020");
            check.put(DBChecklist.FLD_HORAI, "08:00");
            check.put(DBChecklist.FLD_TIPO_FICHA, 1);
            check.put(DBChecklist.FLD_STATUS, DBChecklist.CHECKLIST_ABERTO);
            db.insert(DBChecklist.DB_CHECKLIST, null, check);
            for (int i = 1; i <= 2; i++) {
                ContentValues item = new ContentValues();
                item.put(DBChecklistItem.FLD_DOCUMENTO, doc);
                item.put(DBChecklistItem.FLD_CL_GRUPO, 1);
                item.put(DBChecklistItem.FLD_CL_ITEM, i);
                item.put(DBChecklistItem.FLD_CL_ITEM_DESC, "Item " + i);
                item.put(DBChecklistItem.FLD_REALIZADO, DBChecklistItem.REALIZADO_NAO_INFORMADO);
                db.insert(DBChecklistItem.DB_CHECKLIST_ITEM, null, item);
            }
        }

        // lista em DOCUMENTO DESC: documento 1 (posicao 1) com os dois itens (ids 1 e 2) respondidos
        ActivityController<ListaChecklistAberto> controle = Robolectric.buildActivity(ListaChecklistAberto.class).setup();
        ListaChecklistAberto lista = controle.get();
        assertEquals(2, ((ListView) lista.findViewById(R.id.lista_simples_lista)).getCount());
        assertTrue(responde(controle, 1, 1L, 2L).isFinishing());
        // a lista volta com o documento 1 encerrado: resta o documento 2, respondido so no item 3
        assertEquals(1, ((ListView) lista.findViewById(R.id.lista_simples_lista)).getCount());
        assertTrue(responde(controle, 0, 3L).isFinishing());

        assertEquals("1,0", DatabaseUtils.stringForQuery(db, "SELECT GROUP_CONCAT(STATUS) FROM (SELECT STATUS FROM DB_CHECKLIST WHERE DATAF IS NOT NULL OR STATUS = 0 ORDER BY DOCUMENTO)", null));
        assertEquals("1:7,1:7,1:7,-1:", DatabaseUtils.stringForQuery(db, "SELECT GROUP_CONCAT(REALIZADO || ':' || IFNULL(CODIRESP, '')) FROM (SELECT * FROM DB_CHECKLIST_ITEM ORDER BY ID)", null));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE DATASAIDA IS NOT NULL AND NUMEOS = 101", null));
    }

    /** Abre os itens pela opcao "Itens" da lista, responde os ids dados e grava; a lista volta ao topo. */
    private ListaItemChecklist responde(ActivityController<ListaChecklistAberto> controle, int posicao, long... ids) {
        ListaChecklistAberto lista = controle.get();
        ListView lv = lista.findViewById(R.id.lista_simples_lista);
        lv.performItemClick(null, posicao, posicao);
        AlertDialog opcoes = (AlertDialog) ShadowDialog.getLatestDialog();
        opcoes.getListView().performItemClick(null, 1, 1);
        Intent intent = Shadows.shadowOf(lista).getNextStartedActivity();
        ListaItemChecklist tela = Robolectric.buildActivity(ListaItemChecklist.class, intent).setup().get();
        for (long id : ids) {
            tela.updateItemApontado(new ItemChecklistInforme(id, 1, "7", null, null));
        }
        tela.findViewById(R.id.lista_itens_bt_acao).performClick();
        controle.pause().resume();
        return tela;
    }
}
