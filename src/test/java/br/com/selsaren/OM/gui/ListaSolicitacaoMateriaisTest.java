package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.database.DBConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Materiais solicitados num item de OS: repetido e quantidade zero recusados, valido gravado no item. */
@RunWith(RobolectricTestRunner.class)
public class ListaSolicitacaoMateriaisTest {

    @Test
    public void materialRepetidoOuSemQuantidadeRecusadoEValidoGravadoNoItemOS() {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.insert("CONFIGURACAO", null, new ContentValues());
        ParametrosOM.getInstance().atualizaConfig();
        ContentValues mat = new ContentValues();
        mat.put(TabMaterial.FLD_CODIGO, "M1");
        mat.put(TabMaterial.FLD_DESCRICAO, "Filtro");
        db.insert(TabMaterial.TBL_MATERIAL, null, mat);
        ContentValues item = new ContentValues();
        item.put("NUMEOS", "10");
        item.put("ITEM", "1");
        db.insert(DBItemOS.DB_ITEM_OS, null, item);
        DadosItemOS dados = new DadosItemOS();
        dados.setOs("10");
        dados.setItem("1");

        Activity origem = Robolectric.buildActivity(Activity.class).setup().get();
        ListaSolicitacaoMateriais.startActivityForResultListaSolicitacaoMaterial_OS(origem, dados);
        ListaSolicitacaoMateriais tela = Robolectric.buildActivity(ListaSolicitacaoMateriais.class,
                Shadows.shadowOf(origem).getNextStartedActivityForResult().intent).setup().get();
        EditText material = tela.findViewById(R.id.lista_materiais_row_material).findViewById(R.id.cadastro_edit);
        EditText qtd = tela.findViewById(R.id.lista_materiais_et_quantidade);

        material.setText("M1");
        qtd.setText("0");
        tela.findViewById(R.id.lista_materiais_bt_adicionar).performClick();
        assertEquals(tela.getString(R.string.CONSISTE_QTD_MATERIAL), mensagem());
        qtd.setText("2");
        tela.findViewById(R.id.lista_materiais_bt_adicionar).performClick();
        material.setText("M1");
        qtd.setText("1");
        tela.findViewById(R.id.lista_materiais_bt_adicionar).performClick();
        assertEquals(tela.getString(R.string.CONSISTE_MATERIAL_DUPLICADO).replace("@", "M1"), mensagem());

        tela.findViewById(R.id.lista_materiais_bt_gravar).performClick();
        assertTrue(tela.isFinishing());
        String json = DatabaseUtils.stringForQuery(db, "SELECT MATERIAIS FROM ITEMORDEMSERVICO WHERE NUMEOS = '10'", null);
        assertTrue(json, json.contains("M1") && json.contains("\"2\""));
    }

    private static String mensagem() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_mensagem)).getText().toString();
    }
}
