package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuMecanico;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.gui.cadastro.TelaCadastro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Abertura do turno do mecanico (ficha 16, GravacaoTurno) pelo menu do mecanico: senha errada e
 * turno ja aberto sao recusados; a abertura confirmada grava o turno em TURNO_MECANICO.
 */
@RunWith(RobolectricTestRunner.class)
public class TurnoMecanicoTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private TelaCadastro abreTurnoPeloMenu() {
		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuMecanico.class, R.id.menu_mecanico_item_abre_turno);
		FichaTeste.informa(tela, 1000, "7");
		FichaTeste.informa(tela, 1002, "1");
		return tela;
	}

	@Test
	public void abreTurnoPeloMenuDoMecanico() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		FichaTeste.telas(ctx, new int[] {16}, new Object[][] {{16, 1000, 0, "Mecanico"}, {16, 1001, 1, "Senha"}, {16, 1002, 1, "Turno"}});
		new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"7\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"123\",\"descricao\":\"Joao\"}]");
		new TabTurno().atualizaTabela(ctx, "[{\"codiTurn\":\"1\",\"horaInic\":\"00:00\",\"horaFina\":\"23:59\",\"descricao\":\"Geral\"}]");

		TelaCadastro tela = abreTurnoPeloMenu();
		FichaTeste.informa(tela, 1001, "999");
		assertEquals(ctx.getString(R.string.CONSISTE_SENHA), FichaTeste.grava(tela));

		FichaTeste.informa(tela, 1001, "123");
		assertTrue(FichaTeste.grava(tela).endsWith(ctx.getString(R.string.ALERTA_ABRE_TURNO)));
		assertEquals(0, FichaTeste.conta(db, "SELECT COUNT(*) FROM TURNO_MECANICO"));
		FichaTeste.sim();
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM TURNO_MECANICO WHERE CODIMECA = '7' AND CODITURN = '1'"));

		tela = abreTurnoPeloMenu();
		FichaTeste.informa(tela, 1001, "123");
		assertEquals(ctx.getString(R.string.CONSISTE_TURNO_ABERTO), FichaTeste.grava(tela));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM TURNO_MECANICO"));
	}
}
