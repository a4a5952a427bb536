package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuOS;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.util.DataHora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/**
 * Abertura de OS (ficha 15) a partir do menu de OS, com a configuracao da tela carregada como o
 * sincronismo a carrega: uma entrada errada e recusada com a sua mensagem e nada e gravado; a certa
 * grava a OS pendente de envio, com a foto tirada pela camera em FOTO, e avanca a proxima OS.
 */
@RunWith(RobolectricTestRunner.class)
public class AberturaOSTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private SQLiteDatabase db;

	@Before
	public void prepara() throws Exception {
		db = FichaTeste.prepara(ctx, "OS_RETROATIVO, APONTA_ITEM_OS", "9999, 0");
		FichaTeste.telas(ctx, new int[] {15}, new Object[][] {{15, 916, 1, "OS"}, {15, 901, 0, "Especie"}, {15, 902, 0, "Empresa"},
				{15, 903, 0, "Equipamento"}, {15, 904, 0, "Medicao"}, {15, 910, 1, "Data"}, {15, 911, 1, "Hora"}});
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"descricao\":\"Trator\",\"placa\":\"-\"}]");
	}

	private TelaCadastro abreFichaPeloMenu() {
		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuOS.class, R.id.menu_os_bt_abre_os);
		assertEquals(15, tela.getIntent().getIntArrayExtra("id_tela")[0]);
		return tela;
	}

	private static void informa(TelaCadastro tela, int idObjeto, String valor) {
		FichaTeste.informa(tela, idObjeto, valor);
	}

	private static String grava(TelaCadastro tela) {
		return FichaTeste.grava(tela);
	}

	private int conta(String sql) {
		return FichaTeste.conta(db, sql);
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
		tela.findViewById(br.com.selsaren.R.id.tela_cadastro_bt_foto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(tela).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(tela).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		grava(tela);
		assertTrue(tela.isFinishing());
		assertEquals(1, conta("SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = 100 AND NUMEEQUI = '500' AND MEDICAO = '1200' AND ENVIO = 0"));
		assertEquals(1, conta("SELECT COUNT(*) FROM CONFIGURACAO_SERVIDOR WHERE PROXIMAOS = '101'"));
		assertEquals(1, conta("SELECT COUNT(*) FROM FOTO f JOIN ORDEMSERVICO o ON o.FOTO_1 = f.NOME WHERE f.DOCUMENTO = 100 AND f.ENVIO = 0"));

		// A proxima OS da faixa ja gravada e recusada
		db.execSQL("UPDATE CONFIGURACAO_SERVIDOR SET PROXIMAOS = '100'");
		tela = abreFichaPeloMenu();
		assertEquals(ctx.getString(R.string.ERRO_OS_INFORMADA), grava(tela));
		assertEquals(1, conta("SELECT COUNT(*) FROM ORDEMSERVICO"));
	}
}
