package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuOS;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.gui.pesquisa.ListaPesquisa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Campo com pesquisa na ficha de abertura de OS: a lupa abre a ListaPesquisa (pedido 800) pela
 * GerenciaPesquisa e o codigo escolhido volta ao campo; sem registro, o aviso da lista e mostrado.
 */
@RunWith(RobolectricTestRunner.class)
public class PesquisaCampoTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void pesquisaDevolveCodigoAoCampo() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		FichaTeste.telas(ctx, new int[] {15}, new Object[][] {{15, 916, 1, "OS"}, {15, 901, 0, "Especie"}});
		db.execSQL("INSERT INTO ESPECIE (CODIESPE, DESCRICAO) VALUES (1, 'Trator'), (2, 'Caminhao')");
		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuOS.class, R.id.menu_os_bt_abre_os);

		TableLayout tabela = tela.findViewById(br.com.selsaren.R.id.tela_cadastro_tabela);
		tabela.getChildAt(1).findViewById(br.com.selsaren.R.id.cadastro_bt_pesq).performClick();
		ShadowActivity.IntentForResult pesquisa = shadowOf(tela).getNextStartedActivityForResult();
		assertEquals(ListaPesquisa.class.getName(), pesquisa.intent.getComponent().getClassName());
		assertEquals(800, pesquisa.requestCode);

		ListaPesquisa lista = Robolectric.buildActivity(ListaPesquisa.class, pesquisa.intent).setup().get();
		ShadowLooper.idleMainLooper();
		RecyclerView rv = lista.findViewById(br.com.selsaren.R.id.recyclerViewListaPesquisa);
		rv.measure(0, 0);
		rv.layout(0, 0, 1000, 1000);
		rv.getChildAt(1).performClick();
		shadowOf(tela).receiveResult(pesquisa.intent, Activity.RESULT_OK, shadowOf(lista).getResultIntent());

		assertEquals("2", ((EditText) tabela.getChildAt(1).findViewById(br.com.selsaren.R.id.cadastro_edit)).getText().toString());
		assertEquals("2", tela.fieldsFicha.getField(901).getValorCampo());
	}

	/** Campo com pesquisaTelaFiltro: pergunta a forma (sem "Todos") e o texto; lista so a especie e empresa da ficha. */
	@Test
	public void pesquisaPerguntaFormaEFiltraEquipamento() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		FichaTeste.telas(ctx, new int[] {15}, new Object[][] {{15, 916, 1, "OS"}, {15, 901, 0, "Especie"}, {15, 902, 0, "Empresa"}, {15, 903, 0, "Equipamento"}});
		db.execSQL("UPDATE CONFIGCAMPO SET PESQUISA_TELA_FILTRO = 1 WHERE IDOBJETO = 903");
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\"},{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"501\"},"
				+ "{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"600\"},{\"especie\":\"2\",\"empresa\":\"1\",\"numeequi\":\"502\"},{\"especie\":\"1\",\"empresa\":\"2\",\"numeequi\":\"503\"}]");
		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuOS.class, R.id.menu_os_bt_abre_os);
		FichaTeste.informa(tela, 901, "1");
		FichaTeste.informa(tela, 902, "1");

		TableLayout tabela = tela.findViewById(br.com.selsaren.R.id.tela_cadastro_tabela);
		tabela.getChildAt(3).findViewById(br.com.selsaren.R.id.cadastro_bt_pesq).performClick();
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialogo.isShowing());
		assertEquals(2, dialogo.getListView().getCount());
		((EditText) ((ViewGroup) dialogo.findViewById(br.com.selsaren.R.id.custom)).getChildAt(0)).setText("50");
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		ListaPesquisa lista = Robolectric.buildActivity(ListaPesquisa.class, shadowOf(tela).getNextStartedActivityForResult().intent).setup().get();
		ShadowLooper.idleMainLooper();
		ListaPesquisa.ListaPesquisaAdapter adapter = (ListaPesquisa.ListaPesquisaAdapter) ((RecyclerView) lista.findViewById(br.com.selsaren.R.id.recyclerViewListaPesquisa)).getAdapter();
		assertEquals(2, adapter.getItemCount());
		assertEquals("500", adapter.getItem(0).get(ListaPesquisa.CODIGO));
		assertEquals("501", adapter.getItem(1).get(ListaPesquisa.CODIGO));

		// nada encontrado: a lista volta cancelada com o aviso, que a ficha mostra; voltar nao mostra nada
		tabela.getChildAt(3).findViewById(br.com.selsaren.R.id.cadastro_bt_pesq).performClick();
		dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) dialogo.findViewById(br.com.selsaren.R.id.custom)).getChildAt(0)).setText("999");
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult pesquisa = shadowOf(tela).getNextStartedActivityForResult();
		lista = Robolectric.buildActivity(ListaPesquisa.class, pesquisa.intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(lista.isFinishing());
		shadowOf(tela).receiveResult(pesquisa.intent, Activity.RESULT_CANCELED, shadowOf(lista).getResultIntent());
		assertEquals(ctx.getString(br.com.selsaren.R.string.PESQ_ERRO_SEM_REGISTRO), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(tela).receiveResult(pesquisa.intent, Activity.RESULT_CANCELED, new Intent().putExtra(ListaPesquisa.RETORNO, (String) null));
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
