package br.com.selsaren.online;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.android.material.navigation.NavigationView;

import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Version check at the main menu's start (job 6) and the SQL export from its drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VersaoTest extends RetaguardaTeste {

	private void versaoNoServidor(final String versaoWS, final String dataLimite) throws Exception {
		final String config = new String(Files.readAllBytes(dados.resolve("config.json")), StandardCharsets.UTF_8)
				.replace("\"versaoWS\": \"ANDOM-132.222\"", "\"versaoWS\": \"" + versaoWS + "\"")
				.replace("\"dataLimite\": \"\"", "\"dataLimite\": \"" + dataLimite + "\"");
		Files.write(dados.resolve("config.json"), config.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void versaoNovaOfereceAtualizacaoEDataVencidaBloqueia() throws Exception {
		versaoNoServidor("ANDOM-132.223", "");
		Robolectric.buildActivity(MenuPrincipalOM.class).setup();
		assertEquals(ctx.getString(R.string.NOVA_VERSAO_APP_DISP).replace("@VERSAO@", "ANDOM-132.223"), aguardaAlerta(0));

		versaoNoServidor("ANDOM-132.223", "01/01/2020");
		final int antes = dialogos();
		final MenuPrincipalOM menu = Robolectric.buildActivity(MenuPrincipalOM.class).setup().get();
		final String mensagem = aguardaAlerta(antes);
		assertEquals(ctx.getString(R.string.MSG_ACESSO_EXPIRADO), mensagem);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_bt_ok).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exportacaoSQLEnviaOBancoEMostraAResposta() throws Exception {
		final MenuPrincipalOM menu = Robolectric.buildActivity(MenuPrincipalOM.class).setup().get();
		final int antes = dialogos();
		((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exportacao_sql, 0);
		final String mensagem = aguardaAlerta(antes);
		final java.nio.file.Path[] exportados = Files.list(dados.resolve("exportacoes")).toArray(java.nio.file.Path[]::new);
		assertEquals(1, exportados.length);
		assertEquals("Banco de dados recebido (" + Files.size(exportados[0]) + " bytes): " + exportados[0].getFileName(), mensagem);
		assertTrue(Files.size(exportados[0]) > 0);
	}
}
