package br.com.selsaren.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Mensagens curtas ao usuario.
 */
public class ToastUtil {

	public static void showInfo(Context context, String mensagem) {
		Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
	}

	/**
	 * Como showInfo, com o icone dado a esquerda do texto.
	 */
	public static void showInfo(Context context, String mensagem, int idIcone) {
		Toast toast = Toast.makeText(context, mensagem, Toast.LENGTH_LONG);
		android.view.View view = toast.getView();
		if (view != null) {
			android.widget.TextView texto = view.findViewById(android.R.id.message);
			if (texto != null) {
				texto.setCompoundDrawablesWithIntrinsicBounds(idIcone, 0, 0, 0);
				texto.setCompoundDrawablePadding(16);
			}
		}
		toast.show();
	}

	public static void showErro(Context context, String mensagem) {
		Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
	}

	public static void showShortInfo(Context context, String mensagem) {
		Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
	}
}
