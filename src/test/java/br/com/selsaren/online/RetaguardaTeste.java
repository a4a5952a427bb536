package br.com.selsaren.online;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.R;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import retaguarda.ServidorRetaguarda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the online tests: the stand-in back-office server (stubs/) on a free loopback port over a
 * copy of stubs/data, and this device configured to talk to it (localhost, collector 1, IMEI
 * TESTE-IMEI, registered on the server).
 */
public abstract class RetaguardaTeste {

	protected static final String IMEI = "TESTE-IMEI";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	protected Path dados;
	protected ServidorRetaguarda servidor;
	protected Context ctx;

	@Before
	public void iniciaRetaguarda() throws Exception {
		dados = pasta.getRoot().toPath().resolve("data");
		final Path origem = Paths.get("stubs/data");
		try (Stream<Path> arquivos = Files.walk(origem)) {
			for (final Path p : (Iterable<Path>) arquivos::iterator) {
				final Path destino = dados.resolve(origem.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(destino);
				else Files.copy(p, destino);
			}
		}
		servidor = new ServidorRetaguarda(dados);
		final int porta = servidor.iniciar(0);

		ctx = RuntimeEnvironment.getApplication();
		SismaOM.contexto = ctx;
		DBConnection.reset();
		final SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
		final ContentValues cfg = new ContentValues();
		cfg.put("IMEI", IMEI);
		cfg.put("COLETOR", 1);
		cfg.put("HOST", "localhost");
		cfg.put("PORTA", porta);
		cfg.put("SERVICO", "ws");
		cfg.put("UTILIZA_CERTIFICADO", 0);
		cfg.put("UTILIZA_SERVICO_AUX", 0);
		cfg.put("ABREOS", "1");
		cfg.put("OSINICIAL", "100");
		cfg.put("OSFINAL", "199");
		cfg.put("PROXIMAOS", "100");
		cfg.put("ESTOQUE", "0");
		cfg.put("FILIAL", "0");
		cfg.put("HASH_ID", "123");
		cfg.put("DATA_LIMITE_UTILIZACAO", 0);
		cfg.put("VERSAO_LIMITE_ACESSO_ATUAL", 0);
		cfg.put("VERSAO_LIMITE_ACESSO_TOTAL", 0);
		db.delete("CONFIGURACAO_SERVIDOR", null, null);
		db.insert("CONFIGURACAO_SERVIDOR", null, cfg);
		WebService.configuraURL(ctx, new DBConfiguracao(new DBSqlDDL_OM()).getConfiguracao());

		Files.write(dados.resolve("dispositivos.json"), ("[{\"imei\": \"" + IMEI + "\", \"coletor\": \"1\", \"abreos\": \"1\","
				+ " \"osinicial\": \"100\", \"osfinal\": \"199\", \"estoque\": \"0\", \"filial\": \"0\"}]").getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void paraRetaguarda() {
		servidor.parar();
		DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault().close();
		DBConnection.reset();
	}

	/** Lets the background calls run and the main looper deliver their results until the condition holds. */
	public static void aguarda(final BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condicao.getAsBoolean());
	}

	/** Number of dialogs shown so far; pass it to aguardaAlerta to wait for one shown after it. */
	protected static int dialogos() {
		return ShadowDialog.getShownDialogs().size();
	}

	/** Waits for an alert (DialogAlerta) shown after the first {@code desde} dialogs and still showing; returns its message. */
	protected static String aguardaAlerta(final int desde) throws InterruptedException {
		final TextView[] mensagem = new TextView[1];
		aguarda(() -> {
			final java.util.List<Dialog> dialogos = ShadowDialog.getShownDialogs();
			for (int i = dialogos.size() - 1; i >= desde; i--) {
				final Dialog d = dialogos.get(i);
				if (d.isShowing() && d.findViewById(R.id.dialog_alerta_mensagem) != null) {
					mensagem[0] = d.findViewById(R.id.dialog_alerta_mensagem);
					return true;
				}
			}
			return false;
		});
		return mensagem[0].getText().toString();
	}

	protected String recebidos() throws Exception {
		final Path arquivo = dados.resolve("recebidos/registros.txt");
		return Files.exists(arquivo) ? new String(Files.readAllBytes(arquivo), StandardCharsets.UTF_8) : "";
	}
}
