package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.ListaItemOS;
import br.com.selsaren.OM.gui.TelaItemOS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Novo item numa OS (TelaItemOS) pela lista de itens do encerramento do servico: composicao fora do
 * cadastro e composicao ja existente na OS sao recusadas; a valida grava o item pendente de envio e
 * a lista o mostra.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemOSTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static void informa(TelaItemOS tela, int row, String valor) {
		((EditText) tela.findViewById(row).findViewById(br.com.selsaren.R.id.cadastro_edit)).setText(valor);
	}

	@Test
	public void incluiItemNaOS() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		FichaTeste.telas(ctx, new int[] {15, 87}, new Object[][] {{15, 916, 1, "OS"}, {87, 918, 0, "Secao"}, {87, 919, 0, "Servico"},
				{87, 920, 0, "Sistema"}, {87, 921, 0, "Local"}});
		db.execSQL("INSERT INTO EQUIPAMENTO (CODIESPE, CODIEMPR, NUMEEQUI, DESCRICAO, CODICLME, IDMODE, IDCLOP) VALUES (1, 1, '500', 'Trator', 3, 4, 5)");
		db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, PREOS) VALUES (100, 1, 1, '500', '01/01/2026', '08:00', 0)");
		db.execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, CODISIST, CODILOTR, CODISERV, INDICADOR, ENVIO) VALUES (100, 1, 10, 20, 30, 2, 1)");
		db.execSQL("INSERT INTO SECAO_TRABALHO (CODISEOF, DESCRICAO) VALUES (5, 'Oficina')");
		db.execSQL("INSERT INTO SISTEMA (CODISIST, DESCRICAO) VALUES (10, 'Motor'), (11, 'Freio')");
		db.execSQL("INSERT INTO LOCAL (CODILOCAL, DESCRICAO) VALUES (20, 'Bloco')");
		db.execSQL("INSERT INTO SERVICO (CODISERV, DESCRICAO) VALUES (30, 'Trocar'), (31, 'Limpar')");
		db.execSQL("INSERT INTO COMPOSICAO (CODICLME, CODISIT, CODILOCAL) VALUES (3, 10, 20)");

		ListaItemOS lista = Robolectric.buildActivity(ListaItemOS.class, new Intent(ctx, ListaItemOS.class)
				.putExtra("MECANICO", "7").putExtra("NUMERO_OS", "100").putExtra("NUMERO_FROTA", "1-1-500")).setup().get();
		assertEquals(1, lista.getListaDadosItemOS().size());
		lista.findViewById(R.id.lista_item_os_bt_item).performClick();
		ShadowActivity.IntentForResult item = shadowOf(lista).getNextStartedActivityForResult();
		TelaItemOS tela = Robolectric.buildActivity(TelaItemOS.class, item.intent).setup().get();

		// ordem servico, local, sistema
		informa(tela, R.id.tela_item_os_row_seof, "5");
		informa(tela, R.id.tela_item_os_row_comp1, "30");
		informa(tela, R.id.tela_item_os_row_comp2, "20");
		informa(tela, R.id.tela_item_os_row_comp3, "11");
		tela.findViewById(R.id.tela_item_os_gravar).performClick();
		assertTrue(FichaTeste.mensagem().startsWith(ctx.getString(R.string.OM_COMPOSICAO)));
		informa(tela, R.id.tela_item_os_row_comp3, "10");
		tela.findViewById(R.id.tela_item_os_gravar).performClick();
		assertEquals(ctx.getString(R.string.CONSISTE_COMPOSICAO_DUPLICADA), FichaTeste.mensagem());
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMORDEMSERVICO"));

		informa(tela, R.id.tela_item_os_row_comp1, "31");
		tela.findViewById(R.id.tela_item_os_gravar).performClick();
		assertTrue(tela.isFinishing());
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMORDEMSERVICO WHERE NUMEOS = 100 AND ITEM = 2 AND CODISERV = 31 AND CODISEOF = 5 AND NUMEEQUI = '500' AND ENVIO = 0"));
		shadowOf(lista).receiveResult(item.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, lista.getListaDadosItemOS().size());
	}
}
