package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuOS;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.gui.pesquisa.ListaPesquisa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Campo com pesquisa na ficha de abertura de OS: a lupa abre a ListaPesquisa (pedido 800) pela
 * GerenciaPesquisa e o codigo escolhido volta ao campo.
 */
@RunWith(RobolectricTestRunner.class)
public class PesquisaCampoTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void pesquisaDevolveCodigoAoCampo() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		FichaTeste.telas(ctx, new int[] {15}, new Object[][] {{15, 916, 1, "OS"}, {15, 901, 0, "Especie"}});
		db.execSQL("INSERT INTO ESPECIE (CODIESPE, DESCRICAO) VALUES (1, 'Trator'), (2, 'Caminhao')");
		MenuOS menu = Robolectric.buildActivity(MenuOS.class).setup().get();
		menu.findViewById(R.id.menu_os_bt_abre_os).performClick();
		TelaCadastro tela = Robolectric.buildActivity(TelaCadastro.class, shadowOf(menu).getNextStartedActivity()).setup().get();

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
}
