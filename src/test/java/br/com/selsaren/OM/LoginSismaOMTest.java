package br.com.selsaren.OM;

import static br.com.selsaren.OM.InicioSismaOMTest.abre;
import static br.com.selsaren.OM.InicioSismaOMTest.banco;
import static br.com.selsaren.OM.InicioSismaOMTest.iniciaDispositivo;
import static br.com.selsaren.OM.InicioSismaOMTest.mensagemDialogo;
import static br.com.selsaren.OM.InicioSismaOMTest.reinicia;
import static br.com.selsaren.OM.InicioSismaOMTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.gui.login.Login;

/**
 * Job 2: login when HABILITA_LOGIN=1 (a user from USUARIO logs in, a wrong password is refused,
 * the saved login is re-checked at the next start, "exit and end access" forgets it).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSismaOMTest {

	@Before
	public void limpa() {
		new InicioSismaOMTest().limpa();
	}

	/** A configured device with login on and the user joao / 1234 in USUARIO; returns the login screen. */
	static Login iniciaComLogin(ContentValues configuracao, SismaOM[] inicio) {
		configuracao.put("HABILITA_LOGIN", 1);
		configuracao.put("SALVAR_DADOS_LOGIN", 1);
		SismaOM sisma = iniciaDispositivo("7", configuracao);
		banco().execSQL("INSERT INTO USUARIO (CODIUSUA, LOGIN, DESCRICAO, SENHA) VALUES (?, ?, ?, ?)",
				new Object[]{"15", "joao", "JOAO DA SILVA", "1234"});
		inicio[0] = sisma;
		return abre(sisma, Login.class);
	}

	static void entra(Login login, String usuario, String senha) {
		((EditText) login.findViewById(R.id.login_usuario)).setText(usuario);
		((EditText) login.findViewById(R.id.login_senha)).setText(senha);
		login.findViewById(R.id.login_bt_entrar).performClick();
	}

	@Test
	public void loginRecusaSenhaErradaEntraESalvaOLogin() {
		SismaOM[] inicio = new SismaOM[1];
		Login login = iniciaComLogin(new ContentValues(), inicio);
		entra(login, "joao", "9999");
		assertFalse(login.isFinishing());
		assertEquals(login.getString(R.string.CONSISTE_SENHA), mensagemDialogo());

		entra(login, "joao", "1234");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("15", Login.LOGIN_USUARIO_CODI);
		shadowOf(inicio[0]).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		MenuPrincipalOM menu = abre(inicio[0], MenuPrincipalOM.class);
		assertTrue(texto(menu, R.id.menu_principal_user).contains("JOAO DA SILVA"));

		// the saved login is re-checked at the next start and accepted without the screen, with the user's name
		Login.LOGIN_USUARIO_CODI = null;
		Login.LOGIN_USUARIO_DESC = null;
		Login salvo = abre(reinicia(), Login.class);
		assertTrue(salvo.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(salvo).getResultCode());
		assertEquals("15", Login.LOGIN_USUARIO_CODI);
		assertEquals("JOAO DA SILVA", Login.LOGIN_USUARIO_DESC);

		// a user no longer in USUARIO is not let in by the saved login
		banco().execSQL("DELETE FROM USUARIO");
		assertFalse(abre(reinicia(), Login.class).isFinishing());
		banco().execSQL("INSERT INTO USUARIO (CODIUSUA, LOGIN, DESCRICAO, SENHA) VALUES ('15', 'joao', 'JOAO DA SILVA', '1234')");

		// "exit and end access" forgets it: the next start shows the login screen again
		menu.listenerSairFinalizarAcesso.onClick(null);
		assertTrue(menu.isFinishing());
		assertFalse(abre(reinicia(), Login.class).isFinishing());
	}
}
