package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.TelaMecanico;
import br.com.selsaren.OM.gui.TelaMecanicoPendencia;
import br.com.selsaren.OM.gui.menus.MenuMecanico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.util.DataHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Apontamento do mecanico pelo menu do mecanico, com o turno aberto: abre servico (ficha 17) e parada
 * (18), encerra servico (19) e parada (20) em ITEMMECANICO, pendentes de envio.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicoMecanicoTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final String ontem = DataHora.adicionaDiaInData(DataHora.getDataAtual(), -1);
	private final String amanha = DataHora.adicionaDiaInData(DataHora.getDataAtual(), 1);
	private SQLiteDatabase db;
	private MenuMecanico menu;

	@Before
	public void prepara() throws Exception {
		db = FichaTeste.prepara(ctx, "OS_RETROATIVO, TIPO_PESQUISA, MPARADA_FINALIZA_TURNO_MEC", "0, 0, '9'");
		FichaTeste.telas(ctx, new int[] {16, 17, 18, 19, 20}, new Object[][] {{16, 1000, 0, "Mecanico"}, {16, 1001, 1, "Senha"},
				{16, 1002, 1, "Turno"}, {17, 1100, 1, "Mecanico"}, {17, 1101, 0, "Especie"},
				{17, 1102, 0, "Empresa"}, {17, 1103, 0, "Equipamento"}, {17, 1105, 1, "OS"}, {18, 1200, 1, "Mecanico"},
				{18, 1202, 0, "Parada"}, {19, 1300, 1, "Mecanico"}, {19, 1301, 0, "Parada"}, {19, 1302, 0, "Servico"}, {19, 1303, 0, "Sistema"},
				{19, 1304, 0, "Local"}, {20, 1400, 1, "Mecanico"}});
		FichaTeste.mecanicoEmTurno(ctx, db);
		db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, ORIGEM, PREOS, AGENDAMENTO, TIPO_MANUT,"
				+ " IS_OS_IMPORTADA, ENVIO) VALUES (100, '1', '1', '500', ?, '00:00', 0, 0, 0, 0, 0, 0)", new Object[] {ontem});
		menu = Robolectric.buildActivity(MenuMecanico.class).setup().get();
	}

	private TelaCadastro ficha(int item, int idTela) {
		menu.findViewById(item).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(idTela, intent.getIntArrayExtra("id_tela")[0]);
		return Robolectric.buildActivity(TelaCadastro.class, intent).setup().get();
	}

	private TelaCadastro servico() {
		TelaCadastro tela = ficha(R.id.menu_mecanico_item_abre_servico, 17);
		FichaTeste.informa(tela, 1101, "1");
		FichaTeste.informa(tela, 1102, "1");
		FichaTeste.informa(tela, 1103, "500");
		FichaTeste.informa(tela, 1105, "100");
		return tela;
	}

	private String encerraServico() {
		TelaCadastro tela = ficha(R.id.menu_mecanico_item_encerra_servico, 19);
		for (int id = 1301; id <= 1304; id++) FichaTeste.informa(tela, id, "5");
		return FichaTeste.grava(tela);
	}

	private TelaCadastro parada() {
		TelaCadastro tela = ficha(R.id.menu_mecanico_item_abre_mparada, 18);
		FichaTeste.informa(tela, 1202, "5");
		return tela;
	}

	private int conta(String where) {
		return FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMMECANICO WHERE NUMEMECA = '7' AND ENVIO = 0 AND " + where);
	}

	@Test
	public void abreEEncerraServicoEParadaPeloMenu() {
		assertNull(FichaTeste.grava(servico()));
		assertEquals(1, conta("NUMEOS = 100 AND IDEST = '0' AND DATAFINAL IS NULL"));

		String servicoAberto = ctx.getString(R.string.CONSISTE_SERVICO_ABERTO) + " [ " + ctx.getString(R.string.OM_OS) + ": 100 ] ";
		assertEquals(servicoAberto, FichaTeste.grava(servico()));
		assertEquals(servicoAberto, FichaTeste.grava(parada()));
		db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ? WHERE IDEST = '0'", new Object[] {amanha});
		assertEquals(ctx.getString(R.string.CONSISTE_DTH_ENCERRAMENTO), encerraServico());
		db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ? WHERE IDEST = '0'", new Object[] {ontem});
		assertNull(encerraServico());
		assertEquals(1, conta("NUMEOS = 100 AND IDEST = '1' AND ITEMOS IS NOT NULL AND DATAFINAL IS NOT NULL"));

		TelaCadastro tela = ficha(R.id.menu_mecanico_item_encerra_mparada, 20);
		assertEquals(ctx.getString(R.string.CONSISTE_MPARADA_NAO_ENCONTRADO), FichaTeste.grava(tela));
		assertNull(FichaTeste.grava(parada()));
		assertEquals(1, conta("CODIMOPR = 5 AND IDEST = '0'"));
		db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ? WHERE IDEST = '0'", new Object[] {ontem});
		assertNull(FichaTeste.grava(ficha(R.id.menu_mecanico_item_encerra_mparada, 20)));
		assertEquals(1, conta("NUMEOS IS NULL AND CODIMOPR = 5 AND IDEST = '1' AND DATAFINAL IS NOT NULL"));
	}

	/** Parada aberta ao abrir servico: TelaMecanicoPendencia; o sim encerra a parada e grava o servico. */
	@Test
	public void paradaPendenteEncerradaAoAbrirServico() {
		assertNull(FichaTeste.grava(parada()));
		db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ? WHERE IDEST = '0'", new Object[] {ontem});
		TelaCadastro tela = servico();
		assertNull(FichaTeste.grava(tela));
		ShadowActivity.IntentForResult pendencia = shadowOf(tela).getNextStartedActivityForResult();
		TelaMecanicoPendencia dialogo = Robolectric.buildActivity(TelaMecanicoPendencia.class, pendencia.intent).setup().get();
		dialogo.findViewById(R.id.tela_mecanico_pendencia_bt_sim).performClick();
		shadowOf(tela).receiveResult(pendencia.intent, shadowOf(dialogo).getResultCode(), shadowOf(dialogo).getResultIntent());
		assertEquals(1, conta("CODIMOPR = 5 AND IDEST = '1' AND DATAFINAL IS NOT NULL"));
		assertEquals(1, conta("NUMEOS = 100 AND IDEST = '0'"));
	}

	/** Turno aberto no atraso do anterior: com o servico dele aberto, ou encerrado depois do inicio do novo, e recusado. */
	@Test
	public void turnoEmConflitoComServicoDoTurnoAnterior() {
		db.execSQL("UPDATE TURNO_MECANICO SET DATAFIM = ?", new Object[] {ontem});
		assertNull(FichaTeste.grava(servico()));
		TelaCadastro turno = ficha(R.id.menu_mecanico_item_abre_turno, 16);
		FichaTeste.informa(turno, 1000, "7");
		FichaTeste.informa(turno, 1001, "123");
		FichaTeste.informa(turno, 1002, "1");
		assertEquals(ctx.getString(R.string.CONSISTE_TURNO_SERVICO_ABERTO), FichaTeste.grava(turno));
		db.execSQL("UPDATE ITEMMECANICO SET DATAINICIAL = ? WHERE IDEST = '0'", new Object[] {ontem});
		assertNull(encerraServico());
		assertEquals(ctx.getString(R.string.CONSISTE_CONFLITO_TURNO_ABERTURA), FichaTeste.grava(turno));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM TURNO_MECANICO"));
	}

	/** Com MINUTO_COBRA_MPARADA, o mecanico parado alem do limite informa a parada (TelaMecanico) antes da ficha 17. */
	@Test
	public void servicoAposTempoParadoCobraMotivoDeParada() throws Exception {
		db.execSQL("UPDATE CONFIGURACAO SET MINUTO_COBRA_MPARADA = 30");
		ParametrosOM.getInstance().atualizaConfig();
		new TabMotivoParada().atualizaTabela(ctx, "[{\"codigo\":\"5\",\"descricao\":\"Espera\",\"encerra_servico\":\"0\"}]");
		menu.findViewById(R.id.menu_mecanico_item_abre_servico).performClick();
		TelaMecanico tela = Robolectric.buildActivity(TelaMecanico.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		((EditText) tela.findViewById(R.id.tela_mecanico_row_mecanico).findViewById(br.com.selsaren.R.id.cadastro_edit)).setText("7");
		tela.findViewById(R.id.tela_mecanico_ok).performClick();
		assertTrue(FichaTeste.mensagem().matches(ctx.getString(R.string.ALERTA_MOTIVO_PARADA, "\\d+")));
		ShadowDialog.getLatestDialog().findViewById(br.com.selsaren.R.id.dialog_alerta_bt_ok).performClick();
		((EditText) tela.findViewById(R.id.tela_mecanico_row_parada).findViewById(br.com.selsaren.R.id.cadastro_edit)).setText("5");
		tela.findViewById(R.id.tela_mecanico_ok).performClick();
		assertEquals(1, conta("CODIMOPR = 5 AND IDEST = '1' AND DATAINICIAL = '" + ontem + "'"));
		Intent ficha = shadowOf(tela).getNextStartedActivity();
		assertEquals(17, ficha.getIntArrayExtra("id_tela")[0]);
	}
}
