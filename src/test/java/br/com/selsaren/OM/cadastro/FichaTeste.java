package br.com.selsaren.OM.cadastro;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.table.TabConfigCampo;
import br.com.selsaren.table.TabConfigTela;
import br.com.selsaren.util.DataHora;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Apoio dos testes das fichas: banco do modulo com a configuracao do coletor e das telas carregada
 * como o sincronismo a carrega, e o preenchimento e a gravacao da tela de cadastro.
 */
public final class FichaTeste {

	private FichaTeste() {
	}

	public static SQLiteDatabase prepara(Context ctx, String colunasConfiguracao, String valoresConfiguracao) {
		SismaOM.contexto = ctx;
		DBConnection.reset();
		SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
		db.execSQL("DELETE FROM CONFIGURACAO_SERVIDOR");
		db.execSQL("INSERT INTO CONFIGURACAO_SERVIDOR (COLETOR, ABREOS, OSINICIAL, OSFINAL, PROXIMAOS) VALUES (3, '1', '100', '200', '100')");
		db.execSQL("DELETE FROM CONFIGURACAO");
		db.execSQL("INSERT INTO CONFIGURACAO (" + colunasConfiguracao + ") VALUES (" + valoresConfiguracao + ")");
		ParametrosOM.getInstance().atualizaConfig();
		ParametrosOM.getInstance().atualizaParam();
		return db;
	}

	/** Telas e campos na forma da resposta do sincronismo; campos: {idtela, idobjeto, consiste, titulo}. */
	public static void telas(Context ctx, int[] idTelas, Object[][] campos) throws Exception {
		StringBuilder telas = new StringBuilder("[");
		for (int id : idTelas) telas.append(telas.length() > 1 ? "," : "").append("{\"idtela\":").append(id).append("}");
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < campos.length; i++) {
			json.append(i > 0 ? "," : "").append("{\"idtela\":").append(campos[i][0]).append(",\"idobjeto\":").append(campos[i][1])
					.append(",\"titulo\":\"").append(campos[i][3]).append("\",\"tabulacao\":1,\"ordem\":").append(i)
					.append(",\"consiste\":").append(campos[i][2]).append(",\"obriga\":0,\"pesquisa\":1,\"pesquisa_tela_filtro\":0,")
					.append("\"pesquisa_opcao_todos\":0,\"tipo_dado\":0,\"tamanho\":0}");
		}
		new TabConfigTela(new DBSqlDDL_OM()).atualizaTabela(ctx, telas.append("]").toString());
		new TabConfigCampo(new DBSqlDDL_OM()).atualizaTabela(ctx, json.append("]").toString());
	}

	/** Abre o menu, toca no botao e abre a ficha que ele pede. */
	public static TelaCadastro abrePeloMenu(Class<? extends Activity> menu, int botao) {
		Activity tela = Robolectric.buildActivity(menu).setup().get();
		tela.findViewById(botao).performClick();
		return Robolectric.buildActivity(TelaCadastro.class, Shadows.shadowOf(tela).getNextStartedActivity()).setup().get();
	}

	public static void informa(TelaCadastro tela, int idObjeto, String valor) {
		ArrayList<Field> fields = tela.fieldsFicha.getFieldsTela(1);
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).getIdObjeto() == idObjeto) ((EditText) tela.vetorObjetosTela.get(i)).setText(valor);
		}
	}

	/** Informa as colunas da tela de itens (segunda tela da ficha) na ordem e toca no botao de item; devolve a mensagem, ou null. */
	public static String item(TelaCadastro tela, String... valores) {
		TableLayout tabela = tela.findViewById(br.com.selsaren.R.id.tela_cadastro_tabela_item);
		for (int i = 0; i < valores.length; i++) {
			((EditText) tabela.getChildAt(i).findViewById(br.com.selsaren.R.id.cadastro_edit)).setText(valores[i]);
		}
		ShadowDialog.reset();
		tela.findViewById(br.com.selsaren.R.id.tela_cadastro_bt_item).performClick();
		ShadowLooper.idleMainLooper();
		return mensagem();
	}

	/** Toca em gravar; devolve a mensagem do dialogo aberto, ou null. */
	public static String grava(TelaCadastro tela) {
		ShadowDialog.reset();
		tela.findViewById(br.com.selsaren.R.id.tela_cadastro_bt_gravar).performClick();
		ShadowLooper.idleMainLooper();
		return mensagem();
	}

	public static String mensagem() {
		return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
				: ((TextView) ShadowDialog.getLatestDialog().findViewById(br.com.selsaren.R.id.dialog_alerta_mensagem)).getText().toString();
	}

	/** Responde sim ao dialogo aberto. */
	public static void sim() {
		ShadowDialog.getLatestDialog().findViewById(br.com.selsaren.R.id.dialog_alerta_bt_sim).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Turno aberto (de 2020 a 2099) do mecanico, que a lista de mecanicos da ficha oferece. */
	public static void turnoAberto(SQLiteDatabase db, String mecanico) {
		db.execSQL("INSERT INTO TURNO_MECANICO (CODIMECA, CODITURN, SEQITEMMEC, DATAADT, HORAADT, DATAATR, HORAATR)"
				+ " VALUES (?, '1', '0', '01/01/2020', '00:00', '31/12/2099', '23:59')", new Object[] {mecanico});
	}

	/** Mecanico 7 (Joao, senha 123) com o turno 1 aberto de ontem a amanha, e o equipamento 1-1-500. */
	public static void mecanicoEmTurno(Context ctx, SQLiteDatabase db) throws Exception {
		new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"7\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"123\",\"descricao\":\"Joao\"}]");
		new TabTurno().atualizaTabela(ctx, "[{\"codiTurn\":\"1\",\"horaInic\":\"00:00\",\"horaFina\":\"23:59\",\"descricao\":\"Geral\"}]");
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"descricao\":\"Trator\",\"placa\":\"-\"}]");
		turnoDeOntemAAmanha(db, "7");
	}

	/** Turno 1 do mecanico, de ontem a amanha, com as datas que o encerramento do servico le. */
	public static void turnoDeOntemAAmanha(SQLiteDatabase db, String mecanico) {
		String ontem = DataHora.adicionaDiaInData(DataHora.getDataAtual(), -1);
		String amanha = DataHora.adicionaDiaInData(DataHora.getDataAtual(), 1);
		db.execSQL("INSERT INTO TURNO_MECANICO (CODITURN, CODIMECA, DATAINI, HORAINI, DATAFIM, HORAFIM, DATAADT, HORAADT, DATAATR, HORAATR,"
				+ " DATASERV, HORASERV, SEQITEMMEC) VALUES (1, ?, ?, '00:00', ?, '23:00', ?, '00:00', ?, '23:59', ?, '00:00', 0)",
				new Object[] {mecanico, ontem, amanha, ontem, amanha, ontem});
	}

	/** Primeiro EditText dentro da view (a linha de um campo). */
	public static EditText campo(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = campo(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	/** Linha da lista ja medida e disposta, como na tela. */
	public static View linha(RecyclerView lista, int posicao) {
		lista.measure(0, 0);
		lista.layout(0, 0, 1000, 4000);
		return lista.getChildAt(posicao);
	}

	public static int conta(SQLiteDatabase db, String sql) {
		try (Cursor c = db.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
