package br.com.selsaren.OM;

import static br.com.selsaren.OM.InicioSismaOMTest.abre;
import static br.com.selsaren.OM.InicioSismaOMTest.dialogoCom;
import static br.com.selsaren.OM.InicioSismaOMTest.mensagemDialogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.gui.TelaForcaAlteracaoSenha;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.online.RetaguardaTeste;
import br.com.selsaren.online.WebService;
import retaguarda.ServidorRetaguarda;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Job 3: a login whose password is due (FORCA_TROCA_SENHA=1, no last change) returns 5001, the
 * main menu asks for the change, TelaForcaAlteracaoSenha refuses bad input before any send, and
 * sends the change to the stand-in server (which checks CPF and birth date), then saves it locally.
 */
@RunWith(RobolectricTestRunner.class)
public class TrocaSenhaSismaOMTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private ServidorRetaguarda servidor;

	@Before
	public void limpa() {
		new InicioSismaOMTest().limpa();
	}

	@After
	public void para() {
		if (servidor != null) servidor.parar();
	}

	private static void preenche(TelaForcaAlteracaoSenha tela, int id, String valor) {
		((EditText) tela.findViewById(id)).setText(valor);
	}

	@Test
	public void trocaObrigatoriaRecusaEntradaErradaEEnviaAoServidor() throws Exception {
		ContentValues configuracao = new ContentValues();
		configuracao.put("FORCA_TROCA_SENHA", 1);
		configuracao.put("TEMPO_DIAS_TROCA_SENHA", "30");
		SismaOM[] inicio = new SismaOM[1];
		Login login = LoginSismaOMTest.iniciaComLogin(configuracao, inicio);
		Path dados = pasta.getRoot().toPath();
		Files.createDirectories(dados.resolve("tabelas"));
		Files.copy(Paths.get("stubs/data/config.json"), dados.resolve("config.json"));
		Files.write(dados.resolve("tabelas/5.json"), ("[{\"login\": \"joao\", \"codi\": \"15\", \"senha\": \"1234\","
				+ " \"cpf\": \"52998224725\", \"dataNascimento\": \"15/03/1990\"}]").getBytes(StandardCharsets.UTF_8));
		servidor = new ServidorRetaguarda(dados);
		InicioSismaOMTest.banco().execSQL("UPDATE CONFIGURACAO_SERVIDOR SET PORTA = ?", new Object[]{servidor.iniciar(0)});
		WebService.configuraURL(login, new DBConfiguracao(new DBSqlDDL_OM()).getConfiguracao());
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

		((Button) troca.findViewById(R.id.tela_alteracao_senha_bt_data)).setText("16/03/1990");
		preenche(troca, R.id.tela_alteracao_senha_et_senha, "4321");
		preenche(troca, R.id.tela_alteracao_senha_et_senha_confirma, "4321");
		envia(troca, troca.getString(R.string.G_E015) + "\n\nValidação Usuário: CPF ou data de nascimento não conferem");
		assertFalse(troca.isFinishing());

		((Button) troca.findViewById(R.id.tela_alteracao_senha_bt_data)).setText("15/03/1990");
		envia(troca, troca.getString(R.string.G_INFO_GRAVACAO)).findViewById(R.id.dialog_alerta_bt_ok).performClick();
		assertTrue(troca.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(troca).getResultCode());
		assertTrue(new String(Files.readAllBytes(dados.resolve("tabelas/5.json")), StandardCharsets.UTF_8)
				.contains("fe2592b42a727e977f055947385b709cc82b16b9a87f88c6abf3900d65d0cdc3"));
		Cursor c = InicioSismaOMTest.banco().rawQuery("SELECT SENHA FROM USUARIO WHERE CODIUSUA = '15'", null);
		assertTrue(c.moveToFirst());
		assertEquals("4321", c.getString(0));
		c.close();
	}

	/** Confirms the send and waits for the answer's alert, which must carry this message. */
	private static android.app.Dialog envia(TelaForcaAlteracaoSenha troca, String mensagem) throws InterruptedException {
		troca.findViewById(R.id.tela_alteracao_senha_bt_ok).performClick();
		dialogoCom(troca.getString(R.string.ALERTA_TROCA_SENHA)).findViewById(R.id.dialog_alerta_bt_sim).performClick();
		RetaguardaTeste.aguarda(() -> {
			try {
				return dialogoCom(mensagem) != null;
			} catch (AssertionError e) {
				return false;
			}
		});
		return dialogoCom(mensagem);
	}
}
