package br.com.selsaren.OM;

import static br.com.selsaren.OM.InicioSismaOMTest.abre;
import static br.com.selsaren.OM.InicioSismaOMTest.banco;
import static br.com.selsaren.OM.InicioSismaOMTest.iniciaDispositivo;
import static br.com.selsaren.OM.InicioSismaOMTest.mensagemDialogo;
import static br.com.selsaren.OM.InicioSismaOMTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.bluetooth.printerZJ5802.PrinterActivity;
import br.com.selsaren.gui.configuracao.Autenticacao;
import br.com.selsaren.gui.configuracao.Configuracao;
import br.com.selsaren.util.AppPreferences;

/**
 * Job 4: the main menu's own options: inactivity logout, list/grid and version lines, server
 * info, configuration through Autenticacao, and the local reset.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalSismaOMTest {

	@Before
	public void limpa() {
		new InicioSismaOMTest().limpa();
	}

	private static MenuPrincipalOM menu(ContentValues configuracao) {
		return abre(iniciaDispositivo("7", configuracao), MenuPrincipalOM.class);
	}

	private static int contaRegistros(String tabela) {
		Cursor c = banco().rawQuery("SELECT COUNT(*) FROM " + tabela, null);
		c.moveToFirst();
		int total = c.getInt(0);
		c.close();
		return total;
	}

	@Test
	public void inatividadeEncerraASessao() {
		ContentValues configuracao = new ContentValues();
		configuracao.put("UTILIZA_LOGOUT_INATIVIDADE", 1);
		configuracao.put("PAD_TEMPO_LOGOUT_INATIVIDADE", "30");
		MenuPrincipalOM menu = menu(configuracao);
		menu.getSharedPreferences("SELSAREN_PREFERENCE_APP", Context.MODE_PRIVATE).edit()
				.putLong("DATA_HORA_ULTIMO_LOGIN", System.currentTimeMillis() - 60 * 60 * 1000L).commit();

		menu.findViewById(R.id.item_os).performClick();
		assertEquals(menu.getString(R.string.ALERTA_LOGOUT_INATIVIDADE), mensagemDialogo());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertNull(new AppPreferences(menu).getDadosLogin());
	}

	@Test
	public void opcoesDeExibicaoEInformacaoDoServidor() {
		MenuPrincipalOM menu = menu(new ContentValues());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.scroll).getVisibility());
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_exibir));
		assertEquals(View.GONE, menu.findViewById(R.id.scroll).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.gv).getVisibility());

		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_principal_versao).getVisibility());
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_exibir_versao));
		assertEquals(View.GONE, menu.findViewById(R.id.menu_principal_versao).getVisibility());

		((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_informacao, 0);
		assertEquals("localhost", texto(ShadowDialog.getLatestDialog(), R.id.info_ed_host));
	}

	@Test
	public void configuracaoPassaPelaAutenticacao() {
		MenuPrincipalOM menu = menu(new ContentValues());
		menu.findViewById(R.id.item_atalho_configuracao).performClick();
		Autenticacao autenticacao = abre(menu, Autenticacao.class);
		autenticacao.findViewById(R.id.autenticacao_bt_configuracao).performClick();
		assertEquals(Autenticacao.RESULT_CONFIGURACAO, shadowOf(autenticacao).getResultCode());
		shadowOf(menu).receiveResult(autenticacao.getIntent(), Autenticacao.RESULT_CONFIGURACAO, null);

		Configuracao conf = abre(menu, Configuracao.class);
		assertEquals("7", ((EditText) conf.findViewById(R.id.configuracao_coletor)).getText().toString());
		((EditText) conf.findViewById(R.id.configuracao_host)).setText("servidor.local");
		conf.findViewById(R.id.configuracao_bt_gravar).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
		Cursor c = banco().rawQuery("SELECT HOST, COLETOR FROM CONFIGURACAO_SERVIDOR", null);
		assertTrue(c.moveToFirst());
		assertEquals("servidor.local", c.getString(0));
		assertEquals("7", c.getString(1));
		assertTrue(!c.moveToNext());
		c.close();
	}

	@Test
	public void configuracaoDoGPSSemORastreadorInstaladoAvisa() {
		ContentValues configuracao = new ContentValues();
		configuracao.put("JSON_CONFIG_GPS", "{\"utilizarGPS\": true}");
		MenuPrincipalOM menu = menu(configuracao);
		menu.findViewById(R.id.item_atalho_configuracao).performClick();
		Autenticacao autenticacao = abre(menu, Autenticacao.class);
		autenticacao.findViewById(R.id.autenticacao_bt_configuracao_gps).performClick();
		shadowOf(menu).receiveResult(autenticacao.getIntent(), shadowOf(autenticacao).getResultCode(), null);
		assertEquals(menu.getString(R.string.SELSAREN_MODULO_GPS_NAO_INSTALADO), mensagemDialogo());
	}

	@Test
	public void exclusaoLocalEsvaziaAsTabelas() {
		MenuPrincipalOM menu = menu(new ContentValues());
		banco().execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, DATA, ORIGEM, ENVIO) VALUES (1, 1, '01/01/2020', '0', 0)");
		banco().execSQL("INSERT INTO ESTOQUE_MATERIAL_SALDO (CODIALMOX, CODIMATE) VALUES (1, 2)");

		menu.findViewById(R.id.item_atalho_exclusao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_bt_sim).performClick();
		assertEquals(0, contaRegistros("ITEMORDEMSERVICO"));
		assertEquals(0, contaRegistros("ESTOQUE_MATERIAL_SALDO"));
		assertEquals(menu.getString(R.string.RESET_SUCESSO), mensagemDialogo());
	}

	private static Menu opcoes(MenuPrincipalOM menu) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ((androidx.appcompat.widget.Toolbar) menu.findViewById(R.id.menu_principal_toolbar)).getMenu();
	}

	@Test
	public void impressoraSomenteComImpressaoConfigurada() {
		ContentValues configuracao = new ContentValues();
		configuracao.put("IMPRESSAO", 1);
		MenuPrincipalOM menu = menu(configuracao);
		Menu opcoes = opcoes(menu);
		assertTrue(opcoes.findItem(R.id.action_printer).isVisible());
		menu.onOptionsItemSelected(opcoes.findItem(R.id.action_printer));
		assertEquals(PrinterActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		banco().execSQL("UPDATE CONFIGURACAO SET IMPRESSAO = 0");
		ParametrosOM.getInstance().atualizaConfig();
		menu.invalidateOptionsMenu();
		assertTrue(!opcoes(menu).findItem(R.id.action_printer).isVisible());
	}
}
