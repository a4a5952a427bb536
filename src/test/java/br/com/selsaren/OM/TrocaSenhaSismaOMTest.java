package br.com.selsaren.OM;

import static br.com.selsaren.OM.InicioSismaOMTest.abre;
import static br.com.selsaren.OM.InicioSismaOMTest.dialogoCom;
import static br.com.selsaren.OM.InicioSismaOMTest.mensagemDialogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.gui.TelaForcaAlteracaoSenha;
import br.com.selsaren.gui.login.Login;

/**
 * Job 3: a login whose password is due (FORCA_TROCA_SENHA=1, no last change) returns 5001, the
 * main menu asks for the change, and TelaForcaAlteracaoSenha refuses bad input before any send.
 */
@RunWith(RobolectricTestRunner.class)
public class TrocaSenhaSismaOMTest {

	@Before
	public void limpa() {
		new InicioSismaOMTest().limpa();
	}

	private static void preenche(TelaForcaAlteracaoSenha tela, int id, String valor) {
		((EditText) tela.findViewById(id)).setText(valor);
	}

	@Test
	public void trocaObrigatoriaRecusaCpfInvalidoESenhasErradas() {
		ContentValues configuracao = new ContentValues();
		configuracao.put("FORCA_TROCA_SENHA", 1);
		configuracao.put("TEMPO_DIAS_TROCA_SENHA", "30");
		SismaOM[] inicio = new SismaOM[1];
		Login login = LoginSismaOMTest.iniciaComLogin(configuracao, inicio);
		LoginSismaOMTest.entra(login, "joao", "1234");
		assertEquals(Login.RESULT_FORCA_TROCA_SENHA, shadowOf(login).getResultCode());
		shadowOf(inicio[0]).receiveResult(login.getIntent(), Login.RESULT_FORCA_TROCA_SENHA, shadowOf(login).getResultIntent());

		MenuPrincipalOM menu = abre(inicio[0], MenuPrincipalOM.class);
		dialogoCom(menu.getString(R.string.ALERTA_AVISO_TROCA_SENHA)).findViewById(R.id.dialog_alerta_bt_ok).performClick();
		TelaForcaAlteracaoSenha troca = abre(menu, TelaForcaAlteracaoSenha.class);

		preenche(troca, R.id.tela_alteracao_senha_et_cpf, "111.111.111-11");
		troca.findViewById(R.id.tela_alteracao_senha_bt_ok).performClick();
		assertEquals(troca.getString(R.string.CONSISTE_CFP_INVALIDO), mensagemDialogo());

		preenche(troca, R.id.tela_alteracao_senha_et_cpf, "529.982.247-25");
		troca.findViewById(R.id.tela_alteracao_senha_bt_ok).performClick();
		assertEquals(troca.getString(R.string.CONSISTE_DATA_NASCIMENTO), mensagemDialogo());

		((Button) troca.findViewById(R.id.tela_alteracao_senha_bt_data)).setText("15/03/1990");
		preenche(troca, R.id.tela_alteracao_senha_et_senha, "4321");
		preenche(troca, R.id.tela_alteracao_senha_et_senha_confirma, "4322");
		troca.findViewById(R.id.tela_alteracao_senha_bt_ok).performClick();
		assertEquals(troca.getString(R.string.CONSISTE_SENHA_DIFERENTE), mensagemDialogo());

		preenche(troca, R.id.tela_alteracao_senha_et_senha, "1234");
		preenche(troca, R.id.tela_alteracao_senha_et_senha_confirma, "1234");
		troca.findViewById(R.id.tela_alteracao_senha_bt_ok).performClick();
		assertEquals(troca.getString(R.string.CONSISTE_SENHA_IGUAL), mensagemDialogo());
		assertFalse(troca.isFinishing());
	}
}
