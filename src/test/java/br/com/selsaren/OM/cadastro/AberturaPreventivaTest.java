package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuPreventiva;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabModeloPrevItem;
import br.com.selsaren.gui.cadastro.TelaCadastro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Abertura de preventiva (ficha 85) e de checklist preventivo (ficha 86) pelo menu da preventiva: o
 * documento em DB_BAIXA_PREVENTIVA recebe os itens do modelo do plano sincronizado e abre a OS.
 */
@RunWith(RobolectricTestRunner.class)
public class AberturaPreventivaTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void abrePreventivaEChecklistComItensDoModeloDoPlano() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		Object[][] campos = new Object[12][];
		String[] titulos = {"Especie", "Empresa", "Equipamento", "Periodo", "Unidade", "Secao"};
		int[] ids = {4, 5, 6, 7, 8, 9};
		for (int i = 0; i < 6; i++) {
			campos[i] = new Object[] {85, 4800 + ids[i], 0, titulos[i]};
			campos[i + 6] = new Object[] {86, 4900 + ids[i], 0, titulos[i]};
		}
		FichaTeste.telas(ctx, new int[] {85, 86}, campos);
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"modelo\":\"9\",\"descricao\":\"Trator\",\"placa\":\"-\"}]");
		String item = "{\"codiespe\":\"1\",\"codimode\":\"9\",\"planoPeri\":\"6\",\"planoUnid\":\"2\",\"planoSeto\":\"3\",\"tempoPadrao\":\"10\",";
		new TabModeloPrevItem(0).atualizaTabela(ctx, "[" + item + "\"item\":\"1\",\"descricao\":\"Troca oleo\"}," + item + "\"item\":\"2\",\"descricao\":\"Filtro\"}]");
		new TabModeloPrevItem(1).atualizaTabela(ctx, "[" + item + "\"item\":\"1\",\"descricao\":\"Pneus\"}]");

		for (int tipo = 0; tipo <= 1; tipo++) {
			MenuPreventiva menu = Robolectric.buildActivity(MenuPreventiva.class,
					new Intent().putExtra(MenuPreventiva.EXTRA_TIPO_PREVENTIVA, tipo)).setup().get();
			menu.findViewById(R.id.item_menu_prev_abre_preventiva).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(85 + tipo, intent.getIntArrayExtra("id_tela")[0]);
			TelaCadastro tela = Robolectric.buildActivity(TelaCadastro.class, intent).setup().get();
			String[] valores = {"1", "1", "500", "6", "2", "3"};
			for (int i = 0; i < 6; i++) FichaTeste.informa(tela, (tipo == 0 ? 4800 : 4900) + ids[i], valores[i]);
			assertEquals(null, FichaTeste.grava(tela));
			assertTrue(tela.isFinishing());
		}

		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA WHERE TIPO_PREV = 0 AND NUMEOS_OM = 100 AND QTD_IT = 1 AND STATUS = 0"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA WHERE TIPO_PREV = 1 AND NUMEOS_OM = 101"));
		assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA_ITEM i JOIN DB_BAIXA_PREVENTIVA p USING (DOCUMENTO) WHERE p.TIPO_PREV = 0 AND i.DESCRICAO IN ('Troca oleo', 'Filtro')"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_BAIXA_PREVENTIVA_ITEM i JOIN DB_BAIXA_PREVENTIVA p USING (DOCUMENTO) WHERE p.TIPO_PREV = 1 AND i.DESCRICAO = 'Pneus'"));
		assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEEQUI = '500' AND NUMEOS IN (100, 101)"));
	}
}
