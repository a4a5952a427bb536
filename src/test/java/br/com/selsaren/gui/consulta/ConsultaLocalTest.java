package br.com.selsaren.gui.consulta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBItemRequisicao;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.menus.MenuConsulta;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.util.DataHora;

/**
 * Job 38: the "Consulta" menu opens the filter screen (request 900) for the chosen record type,
 * and the list shows that type's records of the date range, with their details and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultaLocalTest {

	private SQLiteDatabase db;
	private final String hoje = DataHora.getDataAtual();
	private AppCompatActivity menu;

	@Before
	public void setUp() {
		SismaOM.contexto = RuntimeEnvironment.getApplication();
		DBConnection.reset();
		db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
		menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	private void os(int numero, int diasEntrada, boolean encerrada) {
		ContentValues v = new ContentValues();
		v.put(DBOS.FLD_NUMERO, numero);
		v.put(DBOS.FLD_CODIESPE, "10");
		v.put(DBOS.FLD_CODIEMPR, "1");
		v.put(DBOS.FLD_NUMEEQUI, "55");
		v.put(DBOS.FLD_DATAENTRADA, DataHora.subtraiDiaInData(hoje, diasEntrada));
		v.put(DBOS.FLD_HORAENTRADA, "08:00");
		if (encerrada) {
			v.put(DBOS.FLD_DATASAIDA, hoje);
			v.put(DBOS.FLD_HORASAIDA, "17:00");
		}
		v.put(DBOS.FLD_AGENDAMENTO, 0);
		v.put(DBOS.FLD_PREOS, 0);
		v.put(DBTab.FLD_ENVIO, 0);
		db.insert(DBOS.DB_OS, null, v);
	}

	/**
	 * Clicks the menu option and follows the screens: the filter (period from diasAtras days ago to
	 * today, filter 1 as given) and then the list it opens; null when the list was not opened.
	 */
	private ListaConsulta consulta(int opcao, int diasAtras, String filtro1) {
		new MenuConsulta(menu);
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(opcao).performClick();
		ShadowActivity.IntentForResult aberta = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(900, aberta.requestCode);
		FiltroConsulta tela = Robolectric.buildActivity(FiltroConsulta.class, aberta.intent).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		((Spinner) tela.findViewById(R.id.filtro_consulta_tipo_data)).setSelection(1);
		((EditText) tela.findViewById(R.id.filtro_consulta_data_inicial)).setText(DataHora.subtraiDiaInData(hoje, diasAtras));
		((EditText) tela.findViewById(R.id.filtro_consulta_data_final)).setText(hoje);
		if (filtro1 != null)
			((EditText) tela.findViewById(R.id.filtro_consulta_ed_filtro1)).setText(filtro1);
		tela.findViewById(R.id.filtro_consulta_bt_consultar).performClick();

		Intent lista = shadowOf(tela).getNextStartedActivity();
		return lista == null ? null : Robolectric.buildActivity(ListaConsulta.class, lista).setup().get();
	}

	private static String linhas(ListaConsulta lista) {
		ListView listView = lista.findViewById(R.id.lista_consulta_lista);
		StringBuilder texto = new StringBuilder();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			texto.append(((TextView) listView.getAdapter().getView(i, null, listView)).getText()).append("|");
		}
		return texto.toString();
	}

	private static String mensagem() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.dialog_alerta_mensagem)).getText().toString();
	}

	@Test
	public void osAbertasDoPeriodoComDetalhes() {
		os(10, 0, false);
		os(11, 40, false);
		os(12, 0, true);

		ListaConsulta lista = consulta(R.id.dialog_consulta_os_aberta, 7, null);

		ListView listView = lista.findViewById(R.id.lista_consulta_lista);
		assertEquals(1, listView.getAdapter().getCount());
		assertTrue(linhas(lista), linhas(lista).contains("10 - 1 - 55"));

		shadowOf(listView).performItemClick(0);
		assertTrue(mensagem(), mensagem().contains("10"));

		// the OS's photos (type 0, document 10, no item)
		db.execSQL("INSERT INTO FOTO (NOME, TIPO, DOCUMENTO, ITEM, TITULO) VALUES ('F1.jpg', 0, 10, 0, 'Motor')");
		lista.onContextItemSelected(new RoboMenuItem(R.id.menu_consulta_foto));
		assertEquals("F1.jpg - Motor", mensagem());
	}

	@Test
	public void outrosTiposDeFicha() {
		os(12, 0, true);
		ListaConsulta encerradas = consulta(R.id.dialog_consulta_os_encerrada, 7, null);
		assertEquals(1, ((ListView) encerradas.findViewById(R.id.lista_consulta_lista)).getAdapter().getCount());

		ContentValues req = new ContentValues();
		req.put(DBRequisicao.FLD_DOCUMENTO, 7);
		req.put(DBRequisicao.FLD_DATA, hoje);
		req.put(DBRequisicao.FLD_HORA, "09:30");
		db.insert(DBRequisicao.DB_REQUISICAO, null, req);
		ContentValues item = new ContentValues();
		item.put(DBItemRequisicao.FLD_DOCUMENTO, 7);
		item.put(DBTab.FLD_ENVIO, 0);
		db.insert("ITEMREQUISICAO", null, item);
		assertTrue(linhas(consulta(R.id.dialog_consulta_requisicao, 1, null)).contains("09:30"));

		ContentValues check = new ContentValues();
		check.put(DBChecklist.FLD_DATAI, hoje);
		check.put(DBChecklist.FLD_STATUS, DBChecklist.CHECKLIST_ABERTO);
		db.insert(DBChecklist.DB_CHECKLIST, null, check);
		assertEquals(1, ((ListView) consulta(R.id.dialog_consulta_checklist, 1, null).findViewById(R.id.lista_consulta_lista)).getAdapter().getCount());

		// A mechanic that is not registered is refused by the filter screen; the list is not opened.
		assertNull(consulta(R.id.dialog_consulta_mecanico, 1, "999"));
		assertTrue(mensagem(), mensagem().contains("[999]"));
	}

	@Test
	public void semRegistrosAvisaEFecha() {
		os(11, 40, false);

		ListaConsulta lista = consulta(R.id.dialog_consulta_os_aberta, 7, null);

		assertEquals(lista.getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND), mensagem());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alerta_bt_ok).performClick();
		assertTrue(lista.isFinishing());
	}
}
