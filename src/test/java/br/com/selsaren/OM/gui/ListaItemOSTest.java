package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.FichaTeste;
import br.com.selsaren.OM.gui.menus.MenuMecanico;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoParada;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Encerramento composto do servico pelo menu do mecanico (TelaMecanico -> ListaItemOS ->
 * TelaItemOSInforme por item -> GravacaoMecanicoEncerramentoRateio): o tempo do mecanico e
 * dividido entre os itens apontados; a foto de um item e gravada.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaItemOSTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    private void prepara() throws Exception {
        db = FichaTeste.prepara(ctx, "APONTA_ITEM_OS, TIPO_ENCERRA_SERVICO, TIPO_ENCERRA_SERV_COMPOSTO, MPARADA_ENC, ITEM_OS_HABILITA_FOTO,"
                + " MPARADA_FINALIZA_TURNO_MEC", "1, 1, 0, 5, 1, '9'");
        FichaTeste.telas(ctx, new int[]{19}, new Object[][]{{19, 1301, 1, "Motivo"}});
        new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"7\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"1\",\"descricao\":\"Joao\"}]");
        new TabMotivoParada().atualizaTabela(ctx, "[{\"codigo\":\"5\",\"descricao\":\"Fim\",\"encerra_servico\":\"1\"}]");
        db.execSQL("INSERT INTO EQUIPAMENTO (CODIESPE, CODIEMPR, NUMEEQUI) VALUES (1, 2, '300')");
        db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, ORIGEM, PREOS, AGENDAMENTO,"
                + " ENVIO) VALUES ('100', 1, 2, '300', '01/01/2020', '08:00', 0, 0, 0, 1)");
        for (String item : new String[]{"1", "2"}) {
            db.execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, DATA, CODIESPE, CODIEMPR, NUMEEQUI, CODISIST, CODILOTR, CODISERV,"
                    + " CODISEOF, INDICADOR, ORIGEM) VALUES ('100', ?, '01/01/2020', 1, 2, '300', ?, 1, 1, 1, '0', '1')", new Object[]{item, item});
        }
        long agora = System.currentTimeMillis();
        SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy"), hora = new SimpleDateFormat("HH:mm");
        db.execSQL("INSERT INTO TURNO_MECANICO (SEQUENCIAL, CODITURN, CODIMECA, DATAINI, HORAINI, DATAADT, HORAADT,"
                + " DATAATR, HORAATR, SEQITEMMEC) VALUES (1, 1, '7', ?, '00:00', ?, '00:00', ?, '23:59', 1)",
                new Object[]{data.format(new Date(agora - 86400000L)), data.format(new Date(agora - 86400000L)), data.format(new Date(agora + 86400000L))});
        Date inicio = new Date(agora - 60 * 60000L);
        db.execSQL("INSERT INTO ITEMMECANICO (NUMEMECA, SEQTURNO, ITEMEC, CODIESPE, CODIEMPR, NUMEEQUI, CODISEOF, IDEST, DATAINICIAL,"
                + " HORAINICIAL, NUMEOS, ENVIO) VALUES (7, 1, 1, 1, 2, '300', 1, 0, ?, ?, 100, 0)", new Object[]{data.format(inicio), hora.format(inicio)});
    }

    private String[] linha(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            String[] r = new String[c.getColumnCount()];
            c.moveToFirst();
            for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
            return r;
        }
    }

    /** Menu do mecanico, encerrar servico: a TelaMecanico com o mecanico informado e confirmado. */
    private TelaMecanico informaMecanico() {
        MenuMecanico menu = Robolectric.buildActivity(MenuMecanico.class).setup().get();
        menu.findViewById(R.id.menu_mecanico_item_encerra_servico).performClick();
        TelaMecanico tela = Robolectric.buildActivity(TelaMecanico.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        FichaTeste.campo(tela.findViewById(R.id.tela_mecanico_row_mecanico)).setText("7");
        tela.findViewById(R.id.tela_mecanico_ok).performClick();
        return tela;
    }

    private ListaItemOS abreLista() {
        TelaMecanico tela = informaMecanico();
        ListaItemOS lista = Robolectric.buildActivity(ListaItemOS.class, shadowOf(tela).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return lista;
    }

    private static View linhaItem(ListaItemOS lista, int posicao) {
        return FichaTeste.linha(lista.findViewById(R.id.lista_item_os_rv_lista), posicao);
    }

    /** Marca o item: a TelaItemOSInforme abre com o motivo de encerramento padrao e devolve o informe. */
    private static void apontaItem(ListaItemOS lista, int posicao) {
        linhaItem(lista, posicao).findViewById(R.id.lista_item_os_item_ck_apontar).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(lista).getNextStartedActivityForResult();
        TelaItemOSInforme informe = Robolectric.buildActivity(TelaItemOSInforme.class, pedido.intent).setup().get();
        informe.findViewById(R.id.tela_item_os_informe_bt_ok).performClick();
        shadowOf(lista).receiveResult(pedido.intent, shadowOf(informe).getResultCode(), shadowOf(informe).getResultIntent());
    }

    @Test
    public void encerraServicoRateadoEntreItens() throws Exception {
        prepara();
        ListaItemOS lista = abreLista();
        apontaItem(lista, 0);
        apontaItem(lista, 1);
        lista.findViewById(R.id.lista_item_os_bt_gravar).performClick();
        assertEquals(lista.getString(R.string.G_INFO_GRAVACAO), FichaTeste.mensagem());

        assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS = 100 AND CODIMOPR = 5 AND DATAFINAL IS NOT NULL"));
        String[] primeiro = linha("SELECT ITEMOS, HORAINICIAL, HORAFINAL FROM ITEMMECANICO ORDER BY DOCUMENTO LIMIT 1");
        String[] segundo = linha("SELECT ITEMOS, HORAINICIAL, HORAFINAL FROM ITEMMECANICO ORDER BY DOCUMENTO DESC LIMIT 1");
        assertEquals("1", primeiro[0]);
        assertEquals("2", segundo[0]);
        assertEquals(primeiro[2], segundo[1]);
        assertNotNull(segundo[2]);
    }

    /** Sem item apontado, motivo de parada inexistente e mecanico sem servico aberto sao recusados. */
    @Test
    public void encerramentoRecusado() throws Exception {
        prepara();
        ListaItemOS lista = abreLista();
        lista.findViewById(R.id.lista_item_os_bt_gravar).performClick();
        assertEquals(lista.getString(R.string.LISTA_ITEM_OS_SEM_APONTAMENTO), FichaTeste.mensagem());

        linhaItem(lista, 0).findViewById(R.id.lista_item_os_item_ck_apontar).performClick();
        TelaItemOSInforme informe = Robolectric.buildActivity(TelaItemOSInforme.class,
                shadowOf(lista).getNextStartedActivityForResult().intent).setup().get();
        FichaTeste.campo(informe.findViewById(R.id.tela_item_os_informe_row_mopa)).setText("8");
        informe.findViewById(R.id.tela_item_os_informe_bt_ok).performClick();
        assertEquals(ctx.getString(R.string.OM_MOTIVO_PARADA) + " [8] " + ctx.getString(br.com.selsaren.R.string.G_C019), FichaTeste.mensagem());

        db.execSQL("UPDATE ITEMMECANICO SET IDEST = 1, CODIMOPR = 5, DATAFINAL = DATAINICIAL, HORAFINAL = HORAINICIAL");
        informaMecanico();
        assertEquals(ctx.getString(R.string.G_ERRO_CONSISTENCIA) + "\n" + ctx.getString(R.string.CONSISTE_SERVICO_NAO_ENCONTRADO), FichaTeste.mensagem());
    }

    /** Foto do item (ITEM_OS_HABILITA_FOTO): a camera devolve a imagem, gravada na FOTO e na coluna seguinte do item. */
    @Test
    public void fotoDoItemGravada() throws Exception {
        prepara();
        ListaItemOS lista = abreLista();
        for (int i = 1; i <= 2; i++) {
            linhaItem(lista, 1).findViewById(R.id.lista_item_os_item_ll_foto).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(lista).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            shadowOf(lista).receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        }
        assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM FOTO WHERE TIPO = 0 AND DOCUMENTO = 100 AND ITEM = 2 AND ENVIO = 0"));
        String[] nomes = linha("SELECT FOTO_1, FOTO_2, FOTO_3 FROM ITEMORDEMSERVICO WHERE ITEM = 2");
        assertEquals(linha("SELECT NOME FROM FOTO ORDER BY NOME")[0], nomes[0]);
        assertEquals(linha("SELECT NOME FROM FOTO ORDER BY NOME DESC")[0], nomes[1]);
        assertEquals(null, nomes[2]);
        assertEquals(lista.getString(R.string.QTD_FOTO).replace("@QTD@", "2"),
                ((TextView) linhaItem(lista, 1).findViewById(R.id.lista_item_os_item_tv_qtd_foto)).getText().toString());
    }
}
