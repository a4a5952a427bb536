package br.com.selsaren.gui.dialogs;

import android.content.Context;
import android.view.View;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.table.Tabela;

import java.io.File;
import java.util.ArrayList;

/**
 * Pede confirmacao e exclui os dados locais: os registros de cada DBTab, o conteudo de cada Tabela e
 * os grupos extras ("consulta_online" = tabelas CONSULTA_NIVEL_0..5 da consulta online, "bt" =
 * arquivos de envio Bluetooth *_bt.txt). O construtor ja exibe o dialogo.
 */
public class DialogReset extends DialogAlerta {

	public DialogReset(Context context, ArrayList<DBTab> tabelasDB, ArrayList<Tabela> tabelas, String[] gruposExtras) {
		super(context, context.getString(R.string.RESET_TITULO), context.getString(R.string.RESET_CONFIRMA),
				acaoExclusao(context, tabelasDB, tabelas, gruposExtras), null);
	}

	private static View.OnClickListener acaoExclusao(final Context context, final ArrayList<DBTab> tabelasDB,
													 final ArrayList<Tabela> tabelas, final String[] gruposExtras) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder erros = new StringBuilder();
				for (DBTab tabelaDB : tabelasDB) {
					try {
						tabelaDB.limparDataBase(context);
					} catch (Exception e) {
						erros.append(e.getMessage()).append('\n');
					}
				}
				for (Tabela tabela : tabelas) {
					try {
						tabela.limparTabela();
					} catch (Exception e) {
						erros.append(e.getMessage()).append('\n');
					}
				}
				for (String grupo : gruposExtras) {
					try {
						limpaGrupo(context, grupo);
					} catch (Exception e) {
						erros.append(e.getMessage()).append('\n');
					}
				}
				String titulo = context.getString(R.string.RESET_TITULO);
				if (erros.length() > 0) new DialogAlerta(context, titulo, erros.toString(), true);
				else new DialogAlerta(context, titulo, context.getString(R.string.RESET_SUCESSO), true);
			}
		};
	}

	private static void limpaGrupo(Context context, String grupo) {
		if ("consulta_online".equals(grupo)) {
			// A conexao ja esta aberta desde o inicio do aplicativo (ActivityPrincipal).
			DBConnection conexao = DBConnection.getInstance(null);
			for (int nivel = 0; nivel <= 5; nivel++) {
				if (DBConnection.isDatabaseTypeDefault()) conexao.getDataBaseDefault().delete("CONSULTA_NIVEL_" + nivel, null, null);
				else conexao.getDataBaseCrypto().delete("CONSULTA_NIVEL_" + nivel, null, null);
			}
		} else if ("bt".equals(grupo)) {
			File[] arquivos = context.getFilesDir().listFiles();
			if (arquivos == null) return;
			for (File arquivo : arquivos) {
				if (arquivo.getName().endsWith("_bt.txt")) arquivo.delete();
			}
		}
	}
}
