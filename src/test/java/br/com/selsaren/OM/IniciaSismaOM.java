package br.com.selsaren.OM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Launcher of the program under Robolectric (not a test; surefire runs it only when named):
 *
 *     mvn -B test -Dtest=IniciaSismaOM
 *
 * Starts the launcher SismaOM, follows the activities it starts (an activity that finishes at
 * once hands its result back to the one that started it), prints the screen it reaches (title and
 * visible texts, and an open dialog's) and writes it as target/sismaom-tela.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciaSismaOM {

	@Test
	public void inicia() throws Exception {
		Activity atual = Robolectric.buildActivity(Class.forName("br.com.selsaren.OM.SismaOM").asSubclass(Activity.class)).setup().get();
		for (int passo = 0; passo < 20; passo++) {
			Intent proxima = shadowOf(atual).getNextStartedActivity();
			if (proxima == null || proxima.getComponent() == null) break;
			Class<? extends Activity> classe = Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class);
			Activity nova = Robolectric.buildActivity(classe, proxima).setup().get();
			if (nova.isFinishing() && !atual.isFinishing()) {
				shadowOf(atual).receiveResult(proxima, shadowOf(nova).getResultCode(), shadowOf(nova).getResultIntent());
				continue;
			}
			atual = nova;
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
