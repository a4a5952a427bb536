package br.com.selsaren.gui.consulta.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.consulta.online.ConfiguracaoConsultaOnlineOM;
import br.com.selsaren.online.RetaguardaTeste;

/**
 * Job 40: the online queries against the server stand-in: fleet x OS (8002), availability (8001)
 * and workshop status (8003) in levels; no data and no connection give their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultaOnlineTest extends RetaguardaTeste {

	private ConsultaOnline abre(Class<? extends ConsultaOnline> classe, int idConsulta) {
		Intent it = new Intent(ctx, classe).putExtra("id_consulta", idConsulta).putExtra("configuracao", new ConfiguracaoConsultaOnlineOM());
		return Robolectric.buildActivity(classe, it).setup().get();
	}

	private static ListView lista(ConsultaOnline tela) {
		return tela.findViewById(R.id.consulta_online_lista);
	}

	private static String item(ConsultaOnline tela, int posicao) {
		return (String) lista(tela).getAdapter().getItem(posicao);
	}

	@Test
	public void frotaOSComAsOSEItens() throws Exception {
		ConsultaOnline tela = abre(ConsultaOnline.class, 1);
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		aguarda(() -> lista(tela).getAdapter().getCount() > 0);

		assertTrue(item(tela, 0), item(tela, 0).startsWith("10 - 1 - 55"));
		int antes = dialogos();
		shadowOf(lista(tela)).performItemClick(0);
		String detalhe = aguardaAlerta(antes);
		assertTrue(detalhe, detalhe.contains("5001") && detalhe.contains("Motor"));
	}

	@Test
	public void niveisDescemESobem() throws Exception {
		ConsultaOnline tela = abre(ConsultaOnlineNivel.class, 3);
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		aguarda(() -> lista(tela).getAdapter().getCount() == 2);
		assertTrue(item(tela, 0).startsWith("10 - Caminhoes (3)"));

		shadowOf(lista(tela)).performItemClick(0);
		assertEquals(2, lista(tela).getAdapter().getCount());
		shadowOf(lista(tela)).performItemClick(1);
		assertEquals(1, lista(tela).getAdapter().getCount());
		assertTrue(item(tela, 0).contains("OS 5001"));

		tela.onBackPressed();
		assertEquals(2, lista(tela).getAdapter().getCount());
		assertTrue(item(tela, 1).startsWith("M - Em manutencao"));

		// a especie informada (primeiro filtro) filtra a consulta
		((EditText) ((LinearLayout) tela.findViewById(R.id.consulta_online_filtros)).getChildAt(1)).setText("20");
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		aguarda(() -> lista(tela).getAdapter().getCount() == 1);
		assertTrue(item(tela, 0).startsWith("20 - Tratores"));
	}

	@Test
	public void semDadosESemSinal() throws Exception {
		Files.delete(dados.resolve("consultas/8003.json"));
		ConsultaOnline tela = abre(ConsultaOnlineNivel.class, 2);
		int antes = dialogos();
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		assertEquals(tela.getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND), aguardaAlerta(antes));

		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tela.findViewById(R.id.consulta_online_bt_consultar).performClick();
		aguarda(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(tela.getString(R.string.G_ONLINE_SEM_SINAL), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
