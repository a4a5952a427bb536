package br.com.selsaren.OM.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.FichaTeste;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuMecanico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.online.RetaguardaTeste;
import br.com.selsaren.util.DataHora;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Importacao do turno do mecanico (TelaImportaTurno, sincronismo 3001) pelo menu do mecanico contra
 * o servidor substituto: sem dados no servidor da a sua mensagem; o turno importado grava
 * TURNO_MECANICO, o servico encerrado e a parada aberta em ITEMMECANICO.
 */
@RunWith(RobolectricTestRunner.class)
public class TelaImportaTurnoTest extends RetaguardaTeste {

    /** Abre a tela pelo menu do mecanico, informa o mecanico (e o motivo, encerrando o servico) e confirma. */
    private String importa(String mecanico, String motivo) throws Exception {
        MenuMecanico menu = Robolectric.buildActivity(MenuMecanico.class).setup().get();
        menu.findViewById(R.id.menu_mecanico_item_imp_turno).performClick();
        TelaImportaTurno tela = Robolectric.buildActivity(TelaImportaTurno.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        FichaTeste.campo(tela.findViewById(R.id.tela_importa_turno_row_mecanico)).setText(mecanico);
        if (motivo != null) {
            ((CheckBox) tela.findViewById(R.id.tela_importa_turno_cb_encerrar)).setChecked(true);
            FichaTeste.campo(tela.findViewById(R.id.tela_importa_turno_row_parada)).setText(motivo);
        }
        int desde = dialogos();
        tela.findViewById(R.id.tela_importa_turno_bt_ok).performClick();
        return aguardaAlerta(desde);
    }

    private SQLiteDatabase prepara() throws Exception {
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        db.execSQL("INSERT INTO CONFIGURACAO (EXIBE_BT_IMP_TURNO, MPARADA_FINALIZA_TURNO_MEC) VALUES (1, '9')");
        ParametrosOM.getInstance().atualizaConfig();
        new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"100\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"descricao\":\"Joao\"},"
                + "{\"numemeca\":\"7\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"descricao\":\"Jose\"}]");
        new TabTurno().atualizaTabela(ctx, "[{\"codiTurn\":\"1\",\"horaInic\":\"00:00\",\"horaFina\":\"23:59\",\"descricao\":\"Geral\"}]");
        new TabMotivoParada().atualizaTabela(ctx, "[{\"codigo\":\"5\",\"descricao\":\"Almoco\",\"encerra_servico\":\"0\"}]");
        db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, ORIGEM, PREOS, AGENDAMENTO, ENVIO)"
                + " VALUES (5001, 10, 1, '55', '01/12/2026', '08:00', 1, 0, 0, 1)");
        Files.write(dados.resolve("turnos.json"), new String(Files.readAllBytes(dados.resolve("turnos.json")), StandardCharsets.UTF_8)
                .replace("12/12/2026", DataHora.getDataAtual()).replace("07:00", "00:00").getBytes(StandardCharsets.UTF_8));
        return db;
    }

    @Test
    public void importaTurnoDoServidor() throws Exception {
        SQLiteDatabase db = prepara();

        assertEquals(ctx.getString(R.string.IMPORTA_TURNO_ERRO_SEM_DADOS), importa("7", null));

        assertEquals(ctx.getString(R.string.IMPORTA_TURNO_SUCESSO), importa("100", "5"));
        assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM TURNO_MECANICO WHERE CODIMECA = '100' AND CODITURN = 1"));
        assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEMECA = 100 AND NUMEOS = 5001 AND ITEMOS = 1"
                + " AND HORAINICIAL = '00:00' AND HORAFINAL IS NOT NULL"));
        assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEOS IS NULL AND CODIMOPR = 5 AND HORAFINAL IS NULL"));
    }

    /**
     * Servico de bancada sem encerrar, apontamento aberto e registros pendentes de envio sao recusados;
     * um turno aberto e substituido quando o usuario confirma a exclusao.
     */
    @Test
    public void importacaoRecusadaEConfirmada() throws Exception {
        SQLiteDatabase db = prepara();
        assertEquals(ctx.getString(R.string.IMPORTA_TURNO_FALHA) + "\n" + ctx.getString(R.string.IMPORTA_TURNO_ERRO_SERVICO_BANCADA),
                importa("100", null));

        db.execSQL("INSERT INTO TURNO_MECANICO (CODITURN, CODIMECA, DATAINI, HORAINI, DATAFIM, HORAFIM, DATAADT, HORAADT, DATAATR, HORAATR,"
                + " SEQITEMMEC) VALUES (1, '100', ?1, '00:00', ?1, '23:59', ?1, '00:00', ?1, '23:59', 1)", new Object[]{DataHora.getDataAtual()});
        db.execSQL("INSERT INTO ITEMMECANICO (NUMEMECA, SEQTURNO, ITEMEC, IDEST, CODIMOPR, DATAINICIAL, HORAINICIAL, ENVIO, VALIDA)"
                + " VALUES (100, 1, 1, 0, 5, ?, '00:00', 0, 0)", new Object[]{DataHora.getDataAtual()});
        assertEquals(ctx.getString(R.string.IMPORTA_TURNO_VALIDA_APONTAMETNO_ABERTO), importa("100", "5"));

        db.execSQL("UPDATE ITEMMECANICO SET IDEST = 1, DATAFINAL = DATAINICIAL, HORAFINAL = '00:00'");
        assertEquals(ctx.getString(R.string.TRANSMISSAO_MSG_COM_FICHA_PENDENTE_ENVIO_AUTOMATICO), importa("100", "5"));

        db.execSQL("UPDATE ITEMMECANICO SET ENVIO = 1, VALIDA = 1");
        assertEquals(ctx.getString(R.string.IMPORTA_TURNO_EXCLUIR).replace("@MECANICO@", "100 - Joao"), importa("100", "5"));
        int desde = dialogos();
        FichaTeste.sim();
        assertEquals(ctx.getString(R.string.IMPORTA_TURNO_SUCESSO), aguardaAlerta(desde));
        assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM TURNO_MECANICO WHERE CODIMECA = '100'"));
    }
}
