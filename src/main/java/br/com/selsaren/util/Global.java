package br.com.selsaren.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBSqlDDL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Utilitarios comuns: mensagens, formatacao, conexao, rotulos do cabecalho do menu e leitura dos
 * arquivos de envio por Bluetooth. Nao confundir com br.com.selsaren.OM.Global.
 */
public final class Global {

	private Global() {
	}

	/**
	 * Exibe um alerta com titulo e mensagem; com duracao maior que 0 ele se fecha sozinho depois
	 * desse tempo (ms), com 0 fica ate o usuario fechar.
	 */
	public static void exibeMensagemErro(Context context, String titulo, String mensagem, long duracao) {
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setMessage(mensagem)
				.setPositiveButton(android.R.string.ok, null)
				.create();
		dialog.show();

		if (duracao > 0) {
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (dialog.isShowing())
					dialog.dismiss();
			}, duracao);
		}
	}

	public static void exibeMensagemToast(Context context, String mensagem) {
		Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
	}

	/**
	 * Completa o valor com o caractere de preenchimento ate o tamanho: direcao 0 a esquerda
	 * ("12", "0", 3, 0 = "012"), outra a direita. Valor maior que o tamanho volta como veio.
	 */
	public static String formatString(String valor, String preenchimento, int tamanho, int direcao) {
		StringBuilder resultado = new StringBuilder(valor == null ? "" : valor);
		while (resultado.length() < tamanho) {
			if (direcao == 0)
				resultado.insert(0, preenchimento);
			else
				resultado.append(preenchimento);
		}
		return resultado.toString();
	}

	public static ArrayList<Integer> configuraArrayList(Integer... valores) {
		return new ArrayList<>(Arrays.asList(valores));
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getLabelDispositivo(Context context) {
		return "Dispositivo: " + Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getLabelColetor(Context context, DBSqlDDL dbSqlDDL) {
		String coletor = new DBConfiguracao(dbSqlDDL).getNumeroColetor();
		return "Coletor: " + (coletor == null ? "-" : coletor);
	}

	public static String getLabelIdHash(Context context, DBSqlDDL dbSqlDDL) {
		String hash = new DBConfiguracao(dbSqlDDL).getIdHash();
		return "ID: " + (hash == null ? "-" : hash);
	}

	/**
	 * Linhas (registros) de um arquivo de envio por Bluetooth, na pasta de arquivos do app; os
	 * campos de cada registro sao separados por ";". Null quando o arquivo nao pode ser lido.
	 */
	public static ArrayList<String> recuperaDadosBT(Context context, String arquivo) {
		ArrayList<String> registros = new ArrayList<>();
		try (BufferedReader leitor = new BufferedReader(new InputStreamReader(context.openFileInput(arquivo), "UTF-8"))) {
			String linha;
			while ((linha = leitor.readLine()) != null) {
				if (!linha.trim().isEmpty())
					registros.add(linha);
			}
		} catch (Exception e) {
			return null;
		}
		return registros;
	}
}
