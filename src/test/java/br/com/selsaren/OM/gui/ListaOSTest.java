package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.cadastro.FichaTeste;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.database.DBConnection;

/**
 * Encerramento de OS (ListaOS -> InformacoesAuxiliarOS), exclusao de OS, fotos da OS, itens da OS e conversao de pre-OS.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaOSTest {

    private SQLiteDatabase db;

    @Before
    public void banco() {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
    }

    private void configura(int bloqueiaEncerramento, int habilitaExclusao) {
        db.execSQL("DELETE FROM CONFIGURACAO");
        db.execSQL("INSERT INTO CONFIGURACAO (BLOQUEAR_ENCERRAMENTO_OS, HABILITA_EXCLUSAO_OS) VALUES (?, ?)",
                new Object[]{bloqueiaEncerramento, habilitaExclusao});
        ParametrosOM.getInstance().atualizaConfig();
    }

    private void insereOS(String numeOS, int preOS, int envio) {
        db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, DATAINIC, HORAINIC,"
                + " ORIGEM, PREOS, AGENDAMENTO, TIPO_MANUT, IS_OS_IMPORTADA, ENVIO) VALUES (?, '1', '2', '300', '01/01/2020', '08:00',"
                + " '01/01/2020', '08:00', 0, ?, 0, 0, 0, ?)", new Object[]{numeOS, preOS, envio});
    }

    private String consulta(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Abre o menu de opcoes da primeira OS da lista e devolve as opcoes. */
    private ListView abreOpcoes(ListaOS lista) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = lista.findViewById(R.id.lista_os_rv_lista);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(0).findViewById(R.id.lista_os_opcao).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static int posicao(ListView opcoes, String texto) {
        ListAdapter itens = opcoes.getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            if (itens.getItem(i).toString().equals(texto)) return i;
        }
        return -1;
    }

    private static void clicaOpcao(ListView opcoes, int posicao) {
        opcoes.performItemClick(null, posicao, posicao);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String mensagemDialogo() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_mensagem)).getText().toString();
    }

    private static void confirmaDialogo() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_bt_sim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void encerraOS() {
        insereOS("100", 0, 0);

        configura(1, 0);
        ListaOS lista = Robolectric.buildActivity(ListaOS.class).setup().get();
        assertEquals(-1, posicao(abreOpcoes(lista), lista.getString(R.string.OM_ENCERRAR_OS)));

        configura(0, 0);
        lista = Robolectric.buildActivity(ListaOS.class).setup().get();
        ListView opcoes = abreOpcoes(lista);
        clicaOpcao(opcoes, posicao(opcoes, lista.getString(R.string.OM_ENCERRAR_OS)));
        confirmaDialogo();

        Intent pedido = shadowOf(lista).getNextStartedActivityForResult().intent;
        assertEquals(InformacoesAuxiliarOS.TIPO_TELA_ENCERRAMENTO, pedido.getIntExtra(InformacoesAuxiliarOS.EXTRA_TIPO_TELA, 0));
        InformacoesAuxiliarOS info = Robolectric.buildActivity(InformacoesAuxiliarOS.class, pedido).setup().get();
        info.findViewById(R.id.informacoes_os_bt_gravar).performClick();
        assertTrue(info.isFinishing());
        shadowOf(lista).receiveResult(pedido, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());

        assertNotNull(consulta("SELECT DATASAIDA FROM ORDEMSERVICO WHERE NUMEOS = '100'"));
        assertNotNull(consulta("SELECT HORASAIDA FROM ORDEMSERVICO WHERE NUMEOS = '100'"));
        assertEquals("0", consulta("SELECT ENVIO FROM ORDEMSERVICO WHERE NUMEOS = '100'"));
        assertEquals(0, ((RecyclerView) lista.findViewById(R.id.lista_os_rv_lista)).getAdapter().getItemCount());
    }

    @Test
    public void excluiOS() {
        configura(0, 1);
        insereOS("200", 0, 0);
        ListaOS lista = Robolectric.buildActivity(ListaOS.class).setup().get();
        ListView opcoes = abreOpcoes(lista);
        clicaOpcao(opcoes, posicao(opcoes, lista.getString(R.string.INFO_EXCLUIR_OS_APP)));
        assertEquals(lista.getString(R.string.ALERTA_NAO_PODE_EXCLUIR_OS_ENVIO_PENDENTE).replace("@NUMEOS@", "200"), mensagemDialogo());

        db.execSQL("UPDATE ORDEMSERVICO SET ENVIO = 1");
        lista = Robolectric.buildActivity(ListaOS.class).setup().get();
        opcoes = abreOpcoes(lista);
        clicaOpcao(opcoes, posicao(opcoes, lista.getString(R.string.INFO_EXCLUIR_OS_APP)));
        confirmaDialogo();
        assertEquals("0", consulta("SELECT COUNT(*) FROM ORDEMSERVICO"));
    }

    /** Opcao Fotos (ANEXAR_FOTOS): a camera devolve a imagem, gravada na FOTO (OS, item 0) e no FOTO_1 da OS. */
    @Test
    public void fotoDaOSGravada() {
        db = FichaTeste.prepara(RuntimeEnvironment.getApplication(), "ANEXAR_FOTOS", "1");
        insereOS("100", 0, 0);
        ListaOS lista = Robolectric.buildActivity(ListaOS.class).setup().get();
        ListView opcoes = abreOpcoes(lista);
        clicaOpcao(opcoes, posicao(opcoes, lista.getString(R.string.FOTOS)));
        ShadowActivity.IntentForResult camera = shadowOf(lista).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(lista).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));

        String nome = consulta("SELECT NOME FROM FOTO WHERE TIPO = 0 AND DOCUMENTO = 100 AND ITEM = 0 AND ENVIO = 0");
        assertNotNull(nome);
        assertEquals(nome, consulta("SELECT FOTO_1 FROM ORDEMSERVICO WHERE NUMEOS = '100'"));
    }

    @Test
    public void convertePreOS() {
        configura(0, 0);
        insereOS("300", 1, 1);
        ListaConvertePreOS lista = Robolectric.buildActivity(ListaConvertePreOS.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = lista.findViewById(R.id.lista_converte_preos_rv_lista);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(0).performClick();

        Intent pedido = shadowOf(lista).getNextStartedActivityForResult().intent;
        assertEquals(InformacoesAuxiliarOS.TIPO_TELA_CONVERSAO, pedido.getIntExtra(InformacoesAuxiliarOS.EXTRA_TIPO_TELA, 0));
        Activity info = Robolectric.buildActivity(InformacoesAuxiliarOS.class, pedido).setup().get();
        info.findViewById(R.id.informacoes_os_bt_gravar).performClick();
        shadowOf(lista).receiveResult(pedido, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());

        assertEquals("0", consulta("SELECT PREOS FROM ORDEMSERVICO WHERE NUMEOS = '300'"));
        assertEquals("0", consulta("SELECT ENVIO FROM ORDEMSERVICO WHERE NUMEOS = '300'"));
        assertFalse("01/01/2020".equals(consulta("SELECT DATAENTR FROM ORDEMSERVICO WHERE NUMEOS = '300'")));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void listaItensOS() {
        configura(0, 0);
        insereOS("100", 0, 1);
        for (String item : new String[]{"1", "2"}) {
            db.execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, DATA, CODIESPE, CODIEMPR, NUMEEQUI, CODISIST, CODILOTR, CODISERV,"
                    + " CODISEOF, INDICADOR, ORIGEM) VALUES ('100', ?, '01/01/2020', '1', '2', '300', '1', '1', '1', '1', '0', '1')", new Object[]{item});
        }
        ListaOS lista = Robolectric.buildActivity(ListaOS.class).setup().get();
        ListView opcoes = abreOpcoes(lista);
        clicaOpcao(opcoes, posicao(opcoes, lista.getString(R.string.LISTAR_ITENS)));

        ListaItensOSConsulta itens = Robolectric.buildActivity(ListaItensOSConsulta.class, shadowOf(lista).getNextStartedActivity()).setup().get();
        assertEquals(2, ((RecyclerView) itens.findViewById(R.id.lista_itens_os_consulta_rv_lista)).getAdapter().getItemCount());
    }
}
