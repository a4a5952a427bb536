package br.com.selsaren.gui.consulta.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.consulta.online.ConfiguracaoConsultaOnlineOM;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.online.WebService;
import retaguarda.ServidorRetaguarda;

/**
 * Job 40: the online queries against the server stand-in: fleet x OS (8002), availability (8001)
 * and workshop status (8003) in levels; no data and no connection give their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultaOnlineTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();
	private Path dados;
	private ServidorRetaguarda servidor;
	private Context ctx;

	/** The server stand-in on a free loopback port over a copy of stubs/data, and this device registered on it. */
	@Before
	public void iniciaRetaguarda() throws Exception {
		dados = pasta.getRoot().toPath().resolve("data");
		Path origem = Paths.get("stubs/data");
		try (Stream<Path> arquivos = Files.walk(origem)) {
			for (Path p : (Iterable<Path>) arquivos::iterator) {
				Path destino = dados.resolve(origem.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(destino);
				else Files.copy(p, destino);
			}
		}
		Files.write(dados.resolve("dispositivos.json"), ("[{\"imei\": \"TESTE-IMEI\", \"coletor\": \"1\", \"abreos\": \"1\","
				+ " \"osinicial\": \"100\", \"osfinal\": \"199\", \"estoque\": \"0\", \"filial\": \"0\"}]").getBytes(StandardCharsets.UTF_8));
		servidor = new ServidorRetaguarda(dados);
		int porta = servidor.iniciar(0);

		ctx = RuntimeEnvironment.getApplication();
		SismaOM.contexto = ctx;
		DBConnection.reset();
		SQLiteDatabase db = new DBSqlDDL_OM().getWritableDatabaseDefault();
		ContentValues cfg = new ContentValues();
		cfg.put("IMEI", "TESTE-IMEI");
		cfg.put("COLETOR", 1);
		cfg.put("HOST", "localhost");
		cfg.put("PORTA", porta);
		cfg.put("SERVICO", "ws");
		cfg.put("UTILIZA_CERTIFICADO", 0);
		cfg.put("UTILIZA_SERVICO_AUX", 0);
		db.delete("CONFIGURACAO_SERVIDOR", null, null);
		db.insert("CONFIGURACAO_SERVIDOR", null, cfg);
		WebService.configuraURL(ctx, new DBConfiguracao(new DBSqlDDL_OM()).getConfiguracao());
	}

	@After
	public void paraRetaguarda() {
		servidor.parar();
	}

	private static void aguarda(BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condicao.getAsBoolean());
	}

	private static String aguardaAlerta(Dialog anterior) throws InterruptedException {
		aguarda(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != anterior && d.isShowing() && d.findViewById(R.id.dialog_alerta_mensagem) != null;
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_mensagem)).getText().toString();
	}

	private ConsultaOnline abre(Class<? extends ConsultaOnline> classe, int idConsulta) {
		Intent it = new Intent(ctx, classe).putExtra("id_consulta", idConsulta).putExtra("configuracao", new ConfiguracaoConsultaOnlineOM());
		return Robolectric.buildActivity(classe, it).setup().get();
	}

	private static ListView lista(ConsultaOnline tela) {
		return tela.findViewById(R.id.consulta_online_lista);
	}

	private static String item(ConsultaOnline tela, int posicao) {
		return (String) lista(tela).getAdapter().getItem(posicao);
	}

	@Test
	public void frotaOSComAsOSEItens() throws Exception {
		ConsultaOnline tela = abre(ConsultaOnline.class, 1);
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		aguarda(() -> lista(tela).getAdapter().getCount() > 0);

		assertTrue(item(tela, 0), item(tela, 0).startsWith("10 - 1 - 55"));
		Dialog anterior = ShadowDialog.getLatestDialog();
		shadowOf(lista(tela)).performItemClick(0);
		String detalhe = aguardaAlerta(anterior);
		assertTrue(detalhe, detalhe.contains("5001") && detalhe.contains("Motor"));
	}

	@Test
	public void niveisDescemESobem() throws Exception {
		ConsultaOnline tela = abre(ConsultaOnlineNivel.class, 3);
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		aguarda(() -> lista(tela).getAdapter().getCount() == 2);
		assertTrue(item(tela, 0).startsWith("10 - Caminhoes (3)"));

		shadowOf(lista(tela)).performItemClick(0);
		assertEquals(2, lista(tela).getAdapter().getCount());
		shadowOf(lista(tela)).performItemClick(1);
		assertEquals(1, lista(tela).getAdapter().getCount());
		assertTrue(item(tela, 0).contains("OS 5001"));

		tela.onBackPressed();
		assertEquals(2, lista(tela).getAdapter().getCount());
		assertTrue(item(tela, 1).startsWith("M - Em manutencao"));
	}

	@Test
	public void semDadosESemSinal() throws Exception {
		Files.delete(dados.resolve("consultas/8003.json"));
		ConsultaOnline tela = abre(ConsultaOnlineNivel.class, 2);
		Dialog anterior = ShadowDialog.getLatestDialog();
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		assertEquals(tela.getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND), aguardaAlerta(anterior));

		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		aguarda(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(tela.getString(R.string.G_ONLINE_SEM_SINAL), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
