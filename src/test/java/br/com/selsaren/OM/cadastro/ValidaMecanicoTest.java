package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.ValidaMecanico;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.pesquisa.ListaPesquisa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Validacao do mecanico pela senha (ValidaMecanico): a lupa abre a lista de pesquisa dos mecanicos
 * (pedido 800) e o codigo escolhido volta ao campo; senha errada e recusada, a certa devolve o
 * mecanico.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidaMecanicoTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** A lupa do mecanico, na forma "Todos" (a terceira, que lista todos os mecanicos), abre a pesquisa. */
	private static ShadowActivity.IntentForResult pesquisaTodos(ValidaMecanico tela) {
		tela.findViewById(R.id.atualiza_saldo_estoque_bt_mecanico).performClick();
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, dialogo.getListView().getCount());
		dialogo.getListView().setItemChecked(2, true);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(tela).getNextStartedActivityForResult();
	}

	@Test
	public void pesquisaEValidaMecanico() throws Exception {
		FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"7\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"123\",\"descricao\":\"Joao\"},"
				+ "{\"numemeca\":\"8\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"456\",\"descricao\":\"Ana\"}]");
		ValidaMecanico tela = Robolectric.buildActivity(ValidaMecanico.class).setup().get();

		ShadowActivity.IntentForResult pesquisa = pesquisaTodos(tela);
		assertEquals(ListaPesquisa.class.getName(), pesquisa.intent.getComponent().getClassName());
		assertEquals(800, pesquisa.requestCode);
		assertEquals(2500000, ((Field) pesquisa.intent.getParcelableExtra("FIELD_PESQUISA")).getIdObjeto());

		ListaPesquisa lista = Robolectric.buildActivity(ListaPesquisa.class, pesquisa.intent).setup().get();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		androidx.recyclerview.widget.RecyclerView rv = lista.findViewById(br.com.selsaren.R.id.recyclerViewListaPesquisa);
		assertEquals(2, rv.getAdapter().getItemCount());
		rv.measure(0, 0);
		rv.layout(0, 0, 1000, 1000);
		rv.getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(lista).getResultCode());
		shadowOf(tela).receiveResult(pesquisa.intent, Activity.RESULT_OK, shadowOf(lista).getResultIntent());
		assertEquals("7", ((EditText) tela.findViewById(R.id.atualiza_saldo_estoque_ed_mecanico)).getText().toString());

		((EditText) tela.findViewById(R.id.atualiza_saldo_estoque_ed_senha)).setText("999");
		tela.findViewById(R.id.atualiza_saldo_estoque_bt_atualizar).performClick();
		assertEquals(ctx.getString(R.string.CONSISTE_SENHA), FichaTeste.mensagem());

		((EditText) tela.findViewById(R.id.atualiza_saldo_estoque_ed_senha)).setText("123");
		tela.findViewById(R.id.atualiza_saldo_estoque_bt_atualizar).performClick();
		assertTrue(tela.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
		assertEquals("7", shadowOf(tela).getResultIntent().getStringExtra(ValidaMecanico.EXTRA_MECANICO));
	}

	@Test
	public void retornoDaPesquisaAposRecriarATelaECancelamentoSemDados() throws Exception {
		// a lookup result after the screen is recreated fills the mechanic field; a cancel without data is ignored
		FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		new TabMecanico().atualizaTabela(ctx, "[{\"numemeca\":\"7\",\"coditurno\":\"1\",\"codiseof\":\"2\",\"senha\":\"123\",\"descricao\":\"Joao\"}]");
		ActivityController<ValidaMecanico> controle = Robolectric.buildActivity(ValidaMecanico.class).setup();
		assertEquals(800, pesquisaTodos(controle.get()).requestCode);
		controle.recreate();
		shadowOf(controle.get()).callOnActivityResult(800, Activity.RESULT_OK, new Intent().putExtra("RETORNO", "7"));
		assertEquals("7", ((EditText) controle.get().findViewById(R.id.atualiza_saldo_estoque_ed_mecanico)).getText().toString());
		shadowOf(controle.get()).callOnActivityResult(800, Activity.RESULT_CANCELED, null);
	}
}
