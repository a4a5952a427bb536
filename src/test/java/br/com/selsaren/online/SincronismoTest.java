package br.com.selsaren.online;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.R;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.dialogs.DialogMenuOnline;
import br.com.selsaren.gui.menus.MenuSincronismoParcial;
import br.com.selsaren.model.GUIDConfig;
import br.com.selsaren.table.TabConfigIMEI;
import br.com.selsaren.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Master data sync (job 44) and device registration (1000/1001) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SincronismoTest extends RetaguardaTeste {

	private int conta(final String tabela) {
		try (Cursor c = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault().rawQuery("SELECT COUNT(*) FROM " + tabela, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** Picks the option in the sync menu (as DialogMenuOnline opens it) and runs it to the end. */
	private void sincroniza(final Activity menu, final ConfiguracaoOnline cfg, final int opcao) throws Exception {
		DialogMenuOnline.sincronismo(menu, cfg);
		final MenuSincronismoParcial menuSinc = Robolectric.buildActivity(MenuSincronismoParcial.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		final ListView lista = menuSinc.findViewById(R.id.menu_sinc_parcial_lista);
		shadowOf(lista).performItemClick(Arrays.asList(ctx.getResources().getStringArray(R.array.lista_opcoes_sincronismo))
				.indexOf(ctx.getString(opcao)));
		final Sincronismo sincronismo = Robolectric.buildActivity(Sincronismo.class,
				shadowOf(menuSinc).getNextStartedActivity()).setup().get();
		final int antes = dialogos();
		sincronismo.findViewById(R.id.online_sinc_bt_iniciar).performClick();
		assertEquals(ctx.getString(R.string.ONLINE_SINCRONISMO_OK), aguardaAlerta(antes));
	}

	@Test
	public void opcaoECompletoPreenchemAsTabelasEPendentesBloqueiam() throws Exception {
		final ConfiguracaoOnlineOM cfg = new ConfiguracaoOnlineOM();
		final Activity menu = Robolectric.buildActivity(Activity.class).setup().get();

		sincroniza(menu, cfg, R.string.sync_mecanico);
		assertEquals(2, conta(TabMecanico.TBL_MECANICO));
		assertEquals(1, conta(TabUsuario.TBL_USUARIO));
		assertEquals("Empresa Exemplo", ParametrosOM.getInstance().getConfig("NOME_EMPRESA"));
		assertEquals(0, conta(TabEquipamento.TBL_EQUIPAMENTO));

		sincroniza(menu, cfg, R.string.sync_completo);
		assertEquals(2, conta(TabEquipamento.TBL_EQUIPAMENTO));
		assertTrue(conta("CONFIGTELA") >= 5);
		assertTrue(new AppPreferences(ctx).getLastSinc().length() > 0);

		// a pending record blocks the sync: the menu is not opened
		final ContentValues os = new ContentValues();
		os.put(DBOS.FLD_NUMERO, 100);
		os.put(DBOS.FLD_COLETOR, 1);
		os.put(DBOS.FLD_PREOS, 0);
		os.put(DBOS.FLD_ORIGEM, 0);
		os.put(DBTab.FLD_ENVIO, 0);
		new DBOS((byte) 0).inserir(os);
		DialogMenuOnline.sincronismo(menu, cfg);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void cadastroDoDispositivo() throws Exception {
		java.nio.file.Files.write(dados.resolve("dispositivos.json"),
				("[{\"imei\": \"OUTRO\", \"coletor\": \"7\", \"osinicial\": \"1\", \"osfinal\": \"100\"}]").getBytes("UTF-8"));
		final ConfiguracaoOnlineOM cfg = new ConfiguracaoOnlineOM();
		cfg.configuraSincronismoConfiguracaoIMEI((GUIDConfig) null);
		final Sincronismo registro = Robolectric.buildActivity(Sincronismo.class,
				new Intent(ctx, Sincronismo.class).putExtra("CONFIGURA DADOS", cfg).putExtra("SINCRONISMO_AUTOMATICO", true)).setup().get();
		assertEquals(ctx.getString(R.string.ONLINE_SINCRONISMO_OK), aguardaAlerta(0));
		assertEquals(Activity.RESULT_OK, shadowOf(registro).getResultCode());
		// registered with the next collector and OS range; 1001 (every other option) brings them into the configuration
		assertTrue(new String(java.nio.file.Files.readAllBytes(dados.resolve("dispositivos.json")), "UTF-8").contains(IMEI));
		final Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		sincroniza(menu, cfg, R.string.sync_prioridade);
		final DBConfiguracao configuracao = new DBConfiguracao(new DBSqlDDL_OM());
		assertEquals("8", configuracao.getNumeroColetor());
		assertEquals("100000", configuracao.getInicioFaixaOS());
		assertEquals("109999", configuracao.getFimFaixaOS());
		assertEquals("100000", configuracao.getProximaOS());
		assertEquals("{}", new TabConfigIMEI(new DBSqlDDL_OM()).getJSONConfigGps());
	}
}
