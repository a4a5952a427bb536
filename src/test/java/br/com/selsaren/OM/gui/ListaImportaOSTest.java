package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.arquivo.Arquivo;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.online.RetaguardaTeste;

/**
 * Importacao de OS e pre-OS: do menu OS (versao 0) ao filtro; filtro vazio recusado; so o numero pedido ao servidor (stubs/) abre a
 * ListaImportaOS; as OS escolhidas nela (resposta em DADOS_OS.json, como a ImportaOS a grava) gravadas como importadas, nao reenviadas;
 * OS ja cadastrada recusada; somente consulta grava na TAB_OS; pre-OS substituem a TAB_PRE_OS.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaImportaOSTest extends RetaguardaTeste {

    private SQLiteDatabase db;

    @Before
    public void banco() throws Exception {
        db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.execSQL("INSERT INTO EQUIPAMENTO (CODIESPE, CODIEMPR, CODITERC, NUMEEQUI, DESCRICAO, PLACA) VALUES (10, 1, '0', '55', 'Trator', 'ABC1234')");
        Arquivo.gravaDadosNoArquivo(RuntimeEnvironment.getApplication(), Global.C_DADOS_OS_FILE_NAME,
                new String(Files.readAllBytes(Paths.get("stubs/data/os.json")), StandardCharsets.UTF_8));
    }

    private void configura(int finalidadeOSImportada) {
        db.execSQL("DELETE FROM CONFIGURACAO");
        db.execSQL("INSERT INTO CONFIGURACAO (FINALIDADE_OS_IMPORTADA, SINC_IMP_OS_VERSAO) VALUES (?, 0)", new Object[]{finalidadeOSImportada});
        ParametrosOM.getInstance().atualizaConfig();
    }

    private String consulta(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String mensagemDialogo() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_mensagem)).getText().toString();
    }

    /** Marca a primeira OS da lista e importa; devolve a mensagem mostrada. */
    private String importaPrimeira(int tipoOS) {
        ListaImportaOS lista = Robolectric.buildActivity(ListaImportaOS.class,
                new android.content.Intent().putExtra("TIPO_OS", tipoOS)).setup().get();
        ListView lv = lista.findViewById(R.id.lista_importa_os_lv_lista);
        lv.setItemChecked(0, true);
        lista.findViewById(R.id.lista_importa_os_bt_importar).performClick();
        return mensagemDialogo();
    }

    @Test
    public void importaOS() throws Exception {
        configura(0);
        MenuOS menu = Robolectric.buildActivity(MenuOS.class).setup().get();
        menu.findViewById(R.id.menu_os_bt_importa_os).performClick();
        android.content.Intent tela = shadowOf(menu).getNextStartedActivity();
        assertEquals(TelaFiltroImportaOS.class.getName(), tela.getComponent().getClassName());
        TelaFiltroImportaOS filtro = Robolectric.buildActivity(TelaFiltroImportaOS.class, tela).setup().get();
        filtro.findViewById(R.id.tela_filtro_importa_os_bt_ok).performClick();
        assertTrue(mensagemDialogo().contains(filtro.getString(R.string.IMPORTA_OS_ERRO_VALIDA_POMA_EQUI_OS)));

        // so o numero: os filtros nao informados vao como "null" e nao filtram no servidor
        Arquivo.gravaDadosNoArquivo(filtro, Global.C_DADOS_OS_FILE_NAME, "");
        filtro.etNumeOS.setText("5001");
        filtro.findViewById(R.id.tela_filtro_importa_os_bt_ok).performClick();
        aguarda(() -> shadowOf(filtro).peekNextStartedActivity() != null);
        assertEquals(ListaImportaOS.class.getName(), shadowOf(filtro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(filtro.getString(R.string.IMPORTA_OS_SUCESSO), importaPrimeira(Global.C_TIPO_OS));
        assertEquals("1", consulta("SELECT ORIGEM FROM ORDEMSERVICO WHERE NUMEOS = '5001'"));
        assertEquals("1", consulta("SELECT ENVIO FROM ORDEMSERVICO WHERE NUMEOS = '5001'"));

        String recusa = importaPrimeira(Global.C_TIPO_OS);
        assertTrue(recusa, recusa.contains("5001"));
        assertEquals("1", consulta("SELECT COUNT(*) FROM ORDEMSERVICO"));
    }

    @Test
    public void importaOSSomenteConsulta() {
        configura(1);
        db.execSQL("UPDATE CONFIGURACAO_SERVIDOR SET ABREOS = '0'"); // so o aparelho que nao abre OS importa para consulta
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.IMPORTA_OS_SUCESSO), importaPrimeira(Global.C_TIPO_OS));
        assertEquals("0", consulta("SELECT COUNT(*) FROM ORDEMSERVICO"));
        ListaOSImportadaConsulta consulta = Robolectric.buildActivity(ListaOSImportadaConsulta.class).setup().get();
        ListView lv = consulta.findViewById(R.id.lista_os_importada_consulta_lv_lista);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(lv.getAdapter().getItem(0).toString().contains("5001"));
    }

    @Test
    public void importaPreOS() {
        configura(0);
        db.execSQL("INSERT INTO TAB_PRE_OS (NUMEOS) VALUES ('77')");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.IMPORTA_OS_SUCESSO), importaPrimeira(Global.C_TIPO_PREOS));
        assertEquals("5001", consulta("SELECT GROUP_CONCAT(NUMEOS) FROM TAB_PRE_OS"));
    }

    @Test
    public void importaOSNumeroAlemDoInt() throws Exception {
        // an OS number beyond the int range is checked against the opening range and imported
        configura(0);
        Arquivo.gravaDadosNoArquivo(RuntimeEnvironment.getApplication(), Global.C_DADOS_OS_FILE_NAME,
                new String(Files.readAllBytes(Paths.get("stubs/data/os.json")), StandardCharsets.UTF_8).replace("5001", "3000000001"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.IMPORTA_OS_SUCESSO), importaPrimeira(Global.C_TIPO_OS));
        assertEquals("1", consulta("SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = '3000000001'"));
    }

    @Test
    public void listaFiltroPontoEOS() {
        // a filter by OS number alone is added after one by point with the same OS number
        configura(0);
        db.execSQL("INSERT INTO PONTO (CODIPOMA, DESCRICAO) VALUES (5, 'Oficina')");
        ListaFiltroImportaOS lista = Robolectric.buildActivity(ListaFiltroImportaOS.class,
                new android.content.Intent().putExtra("TIPO_LISTA", Global.C_TIPO_OS)).setup().get();
        lista.etCodiPoma.setText("5");
        lista.etNumeOS.setText("10");
        lista.findViewById(R.id.lista_filtro_importa_os_bt_adicionar).performClick();
        lista.etCodiPoma.setText("");
        lista.findViewById(R.id.lista_filtro_importa_os_bt_adicionar).performClick();
        assertEquals(2, ((ListView) lista.findViewById(R.id.lista_filtro_importa_os_lv_filtros)).getAdapter().getCount());
    }
}
