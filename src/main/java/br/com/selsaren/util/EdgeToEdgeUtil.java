package br.com.selsaren.util;

import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Desenho de ponta a ponta: a janela ocupa a tela toda e o conteudo recebe o espaco das barras do
 * sistema como margem interna.
 */
public class EdgeToEdgeUtil {

	public static void setDecorFitsSystemWindows(Window window) {
		WindowCompat.setDecorFitsSystemWindows(window, false);
	}

	/**
	 * O conteudo recebe o espaco das barras de status, navegacao e do teclado como padding; a raiz
	 * nao consome os insets.
	 */
	public static void applyEdgeToEdge(View raiz, View conteudo) {
		if (raiz == null || conteudo == null)
			return;

		final int esquerda = conteudo.getPaddingLeft();
		final int topo = conteudo.getPaddingTop();
		final int direita = conteudo.getPaddingRight();
		final int baixo = conteudo.getPaddingBottom();

		ViewCompat.setOnApplyWindowInsetsListener(raiz, (v, insets) -> {
			Insets barras = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
			conteudo.setPadding(esquerda + barras.left, topo + barras.top, direita + barras.right, baixo + barras.bottom);
			return insets;
		});
		ViewCompat.requestApplyInsets(raiz);
	}
}
