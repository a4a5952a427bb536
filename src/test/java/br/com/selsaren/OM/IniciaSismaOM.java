package br.com.selsaren.OM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.selsaren.gui.configuracao.Configuracao;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.online.Sincronismo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.stream.Stream;

import retaguarda.ServidorRetaguarda;

/**
 * Launcher of the program under Robolectric (not a test; surefire runs it only when named):
 *
 *     mvn -B test -Dtest=IniciaSismaOM
 *
 * Starts the stand-in back-office server (stubs/, over a copy of stubs/data, on a free loopback
 * port) and the launcher SismaOM, follows the activities it starts (a finished activity hands its
 * result back to the one that started it), answers the first configuration with this machine's
 * server, runs the registration and the full sync it asks for, then prints the screen it reaches
 * (title and visible texts, and an open dialog's) and writes it as target/sismaom-tela.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciaSismaOM {

	@Test
	public void inicia() throws Exception {
		// the stand-in keeps its store in a copy of the sample data, so that a run leaves stubs/data as it is
		Path origem = Paths.get("stubs/data"), dados = Paths.get("target/retaguarda-dados");
		try (Stream<Path> arquivos = Files.walk(origem)) {
			for (Path p : (Iterable<Path>) arquivos::iterator) {
				Path destino = dados.resolve(origem.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(destino);
				else Files.copy(p, destino, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		ServidorRetaguarda servidor = new ServidorRetaguarda(dados);
		int porta = servidor.iniciar(0);
		Deque<Activity> pilha = new ArrayDeque<>();
		Deque<Intent> intents = new ArrayDeque<>();
		Activity atual = Robolectric.buildActivity(Class.forName("br.com.selsaren.OM.SismaOM").asSubclass(Activity.class)).setup().get();
		for (int passo = 0; passo < 30; passo++) {
			Intent proxima = shadowOf(atual).getNextStartedActivity();
			if (proxima != null && proxima.getComponent() != null) {
				pilha.push(atual);
				intents.push(proxima);
				atual = Robolectric.buildActivity(Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class), proxima).setup().get();
			} else if (atual instanceof Configuracao) {
				// the user's part: this device against the stand-in server on this machine
				preenche(atual, R.id.configuracao_imei, "DEMO-IMEI");
				preenche(atual, R.id.configuracao_coletor, "1");
				preenche(atual, R.id.configuracao_host, "localhost");
				preenche(atual, R.id.configuracao_porta, String.valueOf(porta));
				preenche(atual, R.id.configuracao_servico, "ws");
				atual.findViewById(R.id.configuracao_bt_gravar).performClick();
			} else if (atual instanceof Sincronismo && !atual.isFinishing()) {
				atual.findViewById(R.id.online_sinc_bt_iniciar).performClick();
				for (int espera = 0; espera < 600 && !(ShadowDialog.getLatestDialog() instanceof DialogAlerta && ShadowDialog.getLatestDialog().isShowing()); espera++) {
					Thread.sleep(100);
					ShadowLooper.idleMainLooper();
				}
				ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_bt_ok).performClick();
			}
			if (atual.isFinishing() && !pilha.isEmpty()) {
				Activity anterior = pilha.pop();
				shadowOf(anterior).receiveResult(intents.pop(), shadowOf(atual).getResultCode(), shadowOf(atual).getResultIntent());
				atual = anterior;
			} else if (proxima == null && !(atual instanceof Configuracao) && !(atual instanceof Sincronismo)) {
				break;
			}
		}
		ShadowLooper.idleMainLooper();

		StringBuilder tela = new StringBuilder();
		tela.append("Tela: ").append(atual.getClass().getName()).append('\n');
		tela.append("Titulo: ").append(atual.getTitle()).append('\n');
		textos(atual.getWindow().getDecorView(), tela);
		Dialog dialogo = ShadowDialog.getLatestDialog();
		if (dialogo != null && dialogo.isShowing()) {
			tela.append("Dialogo:\n");
			textos(dialogo.getWindow().getDecorView(), tela);
		}
		System.out.println(tela);

		View raiz = atual.getWindow().getDecorView();
		Bitmap imagem = Bitmap.createBitmap(Math.max(raiz.getWidth(), 1), Math.max(raiz.getHeight(), 1), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(imagem));
		File arquivo = new File("target/sismaom-tela.png");
		try (FileOutputStream saida = new FileOutputStream(arquivo)) {
			imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
		}
		System.out.println("Imagem: " + arquivo.getAbsolutePath());
		servidor.parar();
	}

	private static void preenche(Activity tela, int id, String valor) {
		((EditText) tela.findViewById(id)).setText(valor);
	}

	private static void textos(View view, StringBuilder tela) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			tela.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textos(((ViewGroup) view).getChildAt(i), tela);
		}
	}
}
