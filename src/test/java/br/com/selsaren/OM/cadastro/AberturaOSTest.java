package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.table.TabConfigCampo;
import br.com.selsaren.table.TabConfigTela;
import br.com.selsaren.util.DataHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Abertura de OS (ficha 15) a partir do menu de OS, com a configuracao da tela carregada como o
 * sincronismo a carrega: uma entrada errada e recusada com a sua mensagem e nada e gravado; a certa
 * grava a OS pendente de envio e avanca a proxima OS.
 */
@RunWith(RobolectricTestRunner.class)
public class AberturaOSTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private SQLiteDatabase db;

	@Before
	public void prepara() throws Exception {
		SismaOM.contexto = ctx;
		DBConnection.reset();
		db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
		db.execSQL("DELETE FROM CONFIGURACAO_SERVIDOR");
		db.execSQL("INSERT INTO CONFIGURACAO_SERVIDOR (COLETOR, ABREOS, OSINICIAL, OSFINAL, PROXIMAOS) VALUES (3, '1', '100', '200', '100')");
		db.execSQL("DELETE FROM CONFIGURACAO");
		db.execSQL("INSERT INTO CONFIGURACAO (OS_RETROATIVO, APONTA_ITEM_OS) VALUES (9999, 0)");
		ParametrosOM.getInstance().atualizaConfig();
		ParametrosOM.getInstance().atualizaParam();

		new TabConfigTela(new DBSqlDDL_OM()).atualizaTabela(ctx, "[{\"idtela\":15,\"titulo\":\"OS\"}]");
		new TabConfigCampo(new DBSqlDDL_OM()).atualizaTabela(ctx, "["
				+ campo(916, 1, "OS", 1) + "," + campo(901, 2, "Especie", 0) + "," + campo(902, 3, "Empresa", 0) + ","
				+ campo(903, 4, "Equipamento", 0) + "," + campo(904, 5, "Medicao", 0) + ","
				+ campo(910, 6, "Data", 1) + "," + campo(911, 7, "Hora", 1) + "]");
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"descricao\":\"Trator\",\"placa\":\"-\"}]");
	}

	private static String campo(int id, int ordem, String titulo, int consiste) {
		return "{\"idtela\":15,\"idobjeto\":" + id + ",\"titulo\":\"" + titulo + "\",\"tabulacao\":1,\"ordem\":" + ordem
				+ ",\"consiste\":" + consiste + ",\"obriga\":0,\"pesquisa\":0,\"pesquisa_tela_filtro\":0,\"pesquisa_opcao_todos\":0,\"tipo_dado\":0,\"tamanho\":0}";
	}

	private TelaCadastro abreFichaPeloMenu() {
		MenuOS menu = Robolectric.buildActivity(MenuOS.class).setup().get();
		menu.findViewById(R.id.menu_os_bt_abre_os).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(15, intent.getIntArrayExtra("id_tela")[0]);
		return Robolectric.buildActivity(TelaCadastro.class, intent).setup().get();
	}

	private static void informa(TelaCadastro tela, int idObjeto, String valor) {
		ArrayList<Field> fields = tela.fieldsFicha.getFieldsTela(1);
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).getIdObjeto() == idObjeto) ((EditText) tela.vetorObjetosTela.get(i)).setText(valor);
		}
	}

	private static String grava(TelaCadastro tela) {
		ShadowDialog.reset();
		tela.findViewById(br.com.selsaren.R.id.tela_cadastro_bt_gravar).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog() == null ? null
				: ((TextView) ShadowDialog.getLatestDialog().findViewById(br.com.selsaren.R.id.dialog_alerta_mensagem)).getText().toString();
	}

	private int conta(String sql) {
		try (Cursor c = db.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void abreOSPeloMenuRecusandoEntradasErradas() {
		TelaCadastro tela = abreFichaPeloMenu();
		assertEquals("100", tela.fieldsFicha.getField(916).getValorCampo());
		informa(tela, 901, "1");
		informa(tela, 902, "1");
		informa(tela, 903, "500");
		informa(tela, 910, DataHora.getDataAtual());
		informa(tela, 911, DataHora.getHoraAtual(false));

		informa(tela, 904, "abc");
		assertEquals(ctx.getString(R.string.ERRO_CONVERSAO).replace("@CAMPO", "Medicao"), grava(tela));
		informa(tela, 904, "1200");
		informa(tela, 910, DataHora.adicionaDiaInData(DataHora.getDataAtual(), 1));
		assertEquals(ctx.getString(R.string.CONSISTE_DATA_HORA_SISTEMA), grava(tela));
		assertEquals(0, conta("SELECT COUNT(*) FROM ORDEMSERVICO"));

		informa(tela, 910, DataHora.getDataAtual());
		grava(tela);
		assertTrue(tela.isFinishing());
		assertEquals(1, conta("SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = 100 AND NUMEEQUI = '500' AND MEDICAO = '1200' AND ENVIO = 0"));
		assertEquals(1, conta("SELECT COUNT(*) FROM CONFIGURACAO_SERVIDOR WHERE PROXIMAOS = '101'"));

		// A proxima OS da faixa ja gravada e recusada
		db.execSQL("UPDATE CONFIGURACAO_SERVIDOR SET PROXIMAOS = '100'");
		tela = abreFichaPeloMenu();
		assertEquals(ctx.getString(R.string.ERRO_OS_INFORMADA), grava(tela));
		assertEquals(1, conta("SELECT COUNT(*) FROM ORDEMSERVICO"));
	}
}
