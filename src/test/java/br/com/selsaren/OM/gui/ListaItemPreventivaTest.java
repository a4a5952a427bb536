package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ItemApontadoPreventiva;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.database.DBConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Fechamento dos itens de uma preventiva aberta (MenuPreventiva, operacao 2). */
@RunWith(RobolectricTestRunner.class)
public class ListaItemPreventivaTest {

    @Test
    public void itemNaoConformeExigeObservacaoAntesDeGravar() {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        ContentValues config = new ContentValues();
        config.put(TabConfiguracao.FLD_PREV_ITEM_PEND_OBRIGA_OBS, 1);
        config.put(TabConfiguracao.FLD_PREV_ITEM_PEND_MIN_CARAC_OBS, 5);
        db.insert("CONFIGURACAO", null, config);
        ParametrosOM.getInstance().atualizaConfig();
        ContentValues prev = new ContentValues();
        prev.put(DBBaixaPreventiva.FLD_DOCUMENTO, 1);
        prev.put(DBBaixaPreventiva.FLD_STATUS, DBBaixaPreventiva.PREVENTIVA_ABERTA);
        prev.put(DBBaixaPreventiva.FLD_TIPO_PREV, DBBaixaPreventiva.C_TIPO_PREVENTIVA);
        db.insert(DBBaixaPreventiva.DB_BAIXA_PREVENTIVA, null, prev);
        ContentValues item = new ContentValues();
        item.put(DBBaixaPreventivaItem.FLD_DOCUMENTO, 1);
        item.put(DBBaixaPreventivaItem.FLD_DESCRICAO, "Verificar correia");
        item.put(DBBaixaPreventivaItem.FLD_TEMPO_PADRAO, 10);
        long id = db.insert(DBBaixaPreventivaItem.DB_BAIXA_PREVENTIVA_ITEM, null, item);

        ListaItemPreventiva tela = Robolectric.buildActivity(ListaItemPreventiva.class,
                new Intent().putExtra(ListaItemPreventiva.EXTRA_DOCUMENTO, 1L)).setup().get();
        tela.updateItemApontado(new ItemApontadoPreventiva(id, 1, "ok", null));
        tela.findViewById(R.id.lista_itens_bt_acao).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_mensagem)).getText().toString().contains("Verificar correia"));
        assertFalse(tela.isFinishing());

        tela.updateItemApontado(new ItemApontadoPreventiva(id, 1, "Correia gasta", null));
        tela.findViewById(R.id.lista_itens_bt_acao).performClick();

        assertTrue(tela.isFinishing());
        try (Cursor c = db.rawQuery("SELECT REALIZADO, OBS FROM DB_BAIXA_PREVENTIVA_ITEM WHERE ID = ?", new String[] {String.valueOf(id)})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals("Correia gasta", c.getString(1));
        }
    }
}
