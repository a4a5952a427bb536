package br.com.selsaren.gui.mapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.mapa.PersonalizacaoMapaOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.util.DataHora;

/**
 * Job 41: the map tile's screen lists the GPS points of the chosen record type in the date range;
 * the mechanic type needs a registered mechanic.
 */
@RunWith(RobolectricTestRunner.class)
public class TelaMapaTest {

	private SQLiteDatabase db;
	private final String hoje = DataHora.getDataAtual();
	private TelaMapa tela;

	@Before
	public void setUp() {
		SismaOM.contexto = RuntimeEnvironment.getApplication();
		DBConnection.reset();
		db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), TelaMapa.class).putExtra("PERSONALIZACAO_MAPA", new PersonalizacaoMapaOM());
		tela = Robolectric.buildActivity(TelaMapa.class, it).setup().get();
	}

	private void os(int numero, int dias, String latitude) {
		ContentValues v = new ContentValues();
		v.put(DBOS.FLD_NUMERO, numero);
		v.put(DBOS.FLD_DATAENTRADA, DataHora.subtraiDiaInData(hoje, dias));
		v.put(DBOS.FLD_HORAENTRADA, "08:00");
		v.put(DBOS.FLD_PREOS, 0);
		v.put(DBTab.FLD_GPS_LATITUDE, latitude);
		v.put(DBTab.FLD_GPS_LONGITUDE, latitude == null ? null : "-47.5");
		db.insert(DBOS.DB_OS, null, v);
	}

	private String consulta(int tipo, String mecanico) {
		((Spinner) tela.findViewById(R.id.tela_mapa_tipo_ficha)).setSelection(tipo);
		((Spinner) tela.findViewById(R.id.tela_mapa_filtro_data)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) tela.findViewById(R.id.tela_mapa_data_inicial)).setText(DataHora.subtraiDiaInData(hoje, 7));
		((EditText) tela.findViewById(R.id.tela_mapa_data_final)).setText(hoje);
		((EditText) tela.findViewById(R.id.tela_mapa_ed_filtro1)).setText(mecanico);
		tela.findViewById(R.id.tela_mapa_bt_consultar).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ListView pontos = tela.findViewById(R.id.tela_mapa_pontos);
		StringBuilder texto = new StringBuilder();
		for (int i = 0; i < pontos.getAdapter().getCount(); i++)
			texto.append(pontos.getAdapter().getItem(i)).append("|");
		return texto.toString();
	}

	private static String mensagem() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_alerta_mensagem)).getText().toString();
	}

	@Test
	public void pontosDasOSDoPeriodo() {
		os(10, 0, "-22.25");
		os(11, 40, "-22.5");   // out of the range
		os(12, 0, null);       // no GPS position

		String pontos = consulta(0, "");

		assertEquals(1, pontos.split("\\|").length);
		assertTrue(pontos, pontos.contains("10") && pontos.contains("-22.25") && pontos.contains("-47.5"));
	}

	@Test
	public void mecanicoObrigatorioERegistrado() {
		assertEquals("", consulta(1, ""));
		assertTrue(mensagem(), mensagem().startsWith(tela.getString(R.string.OM_MECANICO)));
		assertEquals(View.VISIBLE, tela.findViewById(R.id.tela_mapa_row_filtro1).getVisibility());

		ContentValues meca = new ContentValues();
		meca.put(TabMecanico.FLD_NUMEMECA, "5");
		meca.put(TabMecanico.FLD_NOME, "Joao");
		db.insert(TabMecanico.TBL_MECANICO, null, meca);
		ContentValues item = new ContentValues();
		item.put(DBItemMecanico.FLD_SEQTURNO, 3);
		item.put(DBItemMecanico.FLD_ITEMEC, 1);
		item.put(DBItemMecanico.FLD_NUMEMECA, "5");
		item.put(DBItemMecanico.FLD_DATAINICIAL, hoje);
		item.put(DBItemMecanico.FLD_HORAINICIAL, "10:00");
		item.put(DBTab.FLD_GPS_LATITUDE, "-21.0");
		item.put(DBTab.FLD_GPS_LONGITUDE, "-48.0");
		db.insert(DBItemMecanico.DB_ITEM_MECANICO, null, item);

		assertTrue(consulta(1, "5").contains("3 - 1"));
		assertEquals("", consulta(1, "6"));
	}
}
