package br.com.selsaren.OM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.configuracao.Configuracao;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.online.Sincronismo;

/**
 * Job 1 (first start on an empty device) and job 5 (purge at start), through SismaOM as the
 * launcher joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class InicioSismaOMTest {

	/** The database handle, the parameters and the login are process statics; each test starts clean. */
	@Before
	public void limpa() {
		DBConnection.reset();
		Login.loadConfigFromDadosLogin(new br.com.selsaren.model.DadosLogin(null, null, null, null, null, null));
	}

	static Intent proxima(Activity origem, Class<?> classe) {
		Intent intent = shadowOf(origem).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T abre(Activity origem, Class<T> classe) {
		return Robolectric.buildActivity(classe, proxima(origem, classe)).setup().get();
	}

	static SQLiteDatabase banco() {
		return DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
	}

	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String texto(android.app.Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The shown dialog with this message (the version check may open its own alert later). */
	static android.app.Dialog dialogoCom(String mensagem) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tv = d.findViewById(R.id.dialog_alerta_mensagem);
			if (tv != null && d.isShowing() && mensagem.equals(tv.getText().toString())) return d;
		}
		throw new AssertionError("no dialog: " + mensagem);
	}

	static String mensagemDialogo() {
		return texto(ShadowDialog.getLatestDialog(), R.id.dialog_alerta_mensagem);
	}

	/**
	 * First start: SismaOM creates the database and asks for the configuration, which gets the
	 * collector; the module configuration (CONFIGURACAO, normally synced) is put in meanwhile; the
	 * device registration and the forced first sync find no server and return.
	 */
	static SismaOM iniciaDispositivo(String coletor, ContentValues configuracao) {
		SismaOM sisma = Robolectric.buildActivity(SismaOM.class).setup().get();
		Configuracao conf = abre(sisma, Configuracao.class);
		((EditText) conf.findViewById(R.id.configuracao_coletor)).setText(coletor);
		conf.findViewById(R.id.configuracao_bt_gravar).performClick();
		assertTrue(conf.isFinishing());
		configuracao.put("NOME_EMPRESA", "Oficina Central");
		banco().insert("CONFIGURACAO", null, configuracao);
		shadowOf(sisma).receiveResult(conf.getIntent(), shadowOf(conf).getResultCode(), null);
		// the device registration (1000), then the forced first sync: neither finds a server
		shadowOf(sisma).receiveResult(proxima(sisma, Sincronismo.class), Activity.RESULT_CANCELED, null);
		shadowOf(sisma).receiveResult(proxima(sisma, Sincronismo.class), Activity.RESULT_CANCELED, null);
		return sisma;
	}

	/** A later start: the first sync is still due (it found no server), so it is skipped again. */
	static SismaOM reinicia() {
		SismaOM sisma = Robolectric.buildActivity(SismaOM.class).setup().get();
		shadowOf(sisma).receiveResult(proxima(sisma, Sincronismo.class), Activity.RESULT_CANCELED, null);
		return sisma;
	}

	@Test
	public void primeiroInicioCriaBancoConfiguraEAbreMenu() {
		SismaOM sisma = iniciaDispositivo("7", new ContentValues());

		Cursor c = banco().rawQuery("SELECT COLETOR, HOST FROM CONFIGURACAO_SERVIDOR", null);
		assertTrue(c.moveToFirst());
		assertEquals("7", c.getString(0));
		assertEquals("localhost", c.getString(1));
		c.close();

		MenuPrincipalOM menu = abre(sisma, MenuPrincipalOM.class);
		assertTrue(sisma.isFinishing());
		assertEquals("Oficina Central", texto(menu, R.id.menu_principal_empresa));
		assertEquals(Versao.getLabelVersao(menu), texto(menu, R.id.menu_principal_versao));
		assertTrue(texto(menu, R.id.menu_principal_coletor).contains("7"));
		assertEquals("-", texto(menu, R.id.menu_principal_status_transmissao));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.item_os).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.item_mecanico).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.item_prev_preventiva).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.item_mapa).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.menu_principal_user).getVisibility());
	}

	@Test
	public void configuracaoRecusaColetorVazioEFaixaDeOSInvalida() {
		SismaOM sisma = Robolectric.buildActivity(SismaOM.class).setup().get();
		Configuracao conf = abre(sisma, Configuracao.class);
		conf.findViewById(R.id.configuracao_bt_gravar).performClick();
		assertFalse(conf.isFinishing());
		assertEquals(conf.getString(R.string.CONF_CONSISTE_COLETOR), mensagemDialogo());
		((EditText) conf.findViewById(R.id.configuracao_coletor)).setText("7");
		((EditText) conf.findViewById(R.id.configuracao_os_inicial)).setText("100");
		((EditText) conf.findViewById(R.id.configuracao_os_final)).setText("50");
		conf.findViewById(R.id.configuracao_bt_gravar).performClick();
		assertFalse(conf.isFinishing());
		assertEquals(conf.getString(R.string.CONF_CONSISTE_OS_FINAL_MENOR), mensagemDialogo());

		// a range other than the one the server gave the device is refused as well
		((EditText) conf.findViewById(R.id.configuracao_os_final)).setText("200");
		conf.findViewById(R.id.configuracao_bt_gravar).performClick();
		assertEquals(conf.getString(R.string.CONF_CONSISTE_FAIXA_OS), mensagemDialogo());
		assertNull(new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor());
	}

	@Test
	public void inicioEliminaRegistrosAntigosEnviados() {
		ContentValues configuracao = new ContentValues();
		configuracao.put("NUMERO_DIAS", 5);
		abre(iniciaDispositivo("7", configuracao), MenuPrincipalOM.class);
		banco().execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, DATA, ORIGEM, ENVIO) VALUES (1, 1, '01/01/2020', '0', 1)");
		banco().execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, DATA, ORIGEM, ENVIO) VALUES (2, 1, '01/01/2020', '0', 0)");

		abre(reinicia(), MenuPrincipalOM.class);
		Cursor c = banco().rawQuery("SELECT NUMEOS FROM ITEMORDEMSERVICO", null);
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals(2, c.getInt(0));
		c.close();
	}
}
