package br.com.selsaren.online;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemRequisicao;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.R;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.dialogs.DialogMenuOnline;
import br.com.selsaren.gui.dialogs.DialogMenuOnlineValidacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending the pending records (job 42) and validating them (job 43) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TransmissaoTest extends RetaguardaTeste {

	/** An opened OS, a mechanic entry and a requisition with one item, all pending (ENVIO = 0). */
	private void insereRegistrosPendentes() {
		final ContentValues os = new ContentValues();
		os.put(DBOS.FLD_NUMERO, 100);
		os.put(DBOS.FLD_COLETOR, 1);
		os.put(DBOS.FLD_CODIESPE, 10);
		os.put(DBOS.FLD_CODIEMPR, 1);
		os.put("CODITERC", "0");
		os.put(DBOS.FLD_NUMEEQUI, "55");
		os.put(DBOS.FLD_CODIPOMA, 1);
		os.put(DBOS.FLD_DATAENTRADA, "12/12/2026");
		os.put(DBOS.FLD_HORAENTRADA, "08:00");
		os.put(DBOS.FLD_PREOS, 0);
		os.put(DBOS.FLD_ORIGEM, 0);
		os.put(DBTab.FLD_ENVIO, 0);
		os.put(DBTab.FLD_VALIDA, 0);
		new DBOS((byte) 0).inserir(os);

		final ContentValues mecanico = new ContentValues();
		mecanico.put(DBItemMecanico.FLD_DOCUMENTO, 1);
		mecanico.put(DBItemMecanico.FLD_COLETOR, 1);
		mecanico.put(DBItemMecanico.FLD_ITEMEC, 1);
		mecanico.put(DBItemMecanico.FLD_NUMEMECA, 100);
		mecanico.put(DBItemMecanico.FLD_DATAINICIAL, "12/12/2026");
		mecanico.put(DBItemMecanico.FLD_HORAINICIAL, "08:10");
		mecanico.put(DBItemMecanico.FLD_NUMEOS, 100);
		mecanico.put(DBItemMecanico.FLD_HASH_ID, "H1");
		mecanico.put(DBTab.FLD_ENVIO, 0);
		mecanico.put(DBTab.FLD_VALIDA, 0);
		new DBItemMecanico().inserir(mecanico);

		final ContentValues requisicao = new ContentValues();
		requisicao.put(DBRequisicao.FLD_DOCUMENTO, 1);
		requisicao.put(DBRequisicao.FLD_COLETOR, 1);
		requisicao.put(DBRequisicao.FLD_DATA, "12/12/2026");
		requisicao.put(DBRequisicao.FLD_HORA, "08:20");
		requisicao.put(DBRequisicao.FLD_OS, 100);
		new DBRequisicao().inserir(requisicao);
		final ContentValues item = new ContentValues();
		item.put("DOCUMENTO", 1);
		item.put("DATA", "12/12/2026");
		item.put("HORA", "08:20");
		item.put("CODIMATE", "M1");
		item.put("QTD", 2);
		item.put(DBTab.FLD_ENVIO, 0);
		item.put(DBTab.FLD_VALIDA, 0);
		new DBItemRequisicao().inserir(item);
	}

	/** The pending count the main menu header shows. */
	private int pendentes(final ConfiguracaoOnline cfg) {
		final ArrayList<FichaTransmissao> fichas = cfg.configuraFichasTransmissao(ctx, 4);
		int quantidade = 0;
		if (fichas != null) for (final FichaTransmissao f : fichas) quantidade += f.getQuantidade();
		return quantidade;
	}

	private String valor(final String tabela, final String coluna) {
		try (Cursor c = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault().query(tabela, new String[]{coluna}, null, null, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private ConsultaFichasTransmissao abreEnvio(final Activity menu, final ConfiguracaoOnline cfg) {
		DialogMenuOnline.enviaDados(menu, cfg, 0);
		final Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ConsultaFichasTransmissao.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ConsultaFichasTransmissao.class, intent).setup().get();
	}

	@Test
	public void enviaNaOrdemFixaEValida() throws Exception {
		insereRegistrosPendentes();
		final ConfiguracaoOnlineOM cfg = new ConfiguracaoOnlineOM();
		assertEquals(3, pendentes(cfg));
		final Activity menu = Robolectric.buildActivity(Activity.class).setup().get();

		final ConsultaFichasTransmissao envio = abreEnvio(menu, cfg);
		envio.findViewById(R.id.online_fichas_bt_executar).performClick();
		assertEquals(ctx.getString(R.string.ONLINE_ENVIO_OK).replace("@QTD@", "3"), aguardaAlerta(0));

		// the server holds them, in the fixed order: OS opening (0), mechanic entry (3), requisition (4)
		final String[] recebidos = recebidos().split("\n");
		assertEquals(3, recebidos.length);
		assertTrue(recebidos[0], recebidos[0].startsWith("1;4;0;1;" + IMEI + ";ANDOM-132.222;1;100;10;1;0;55;1;12/12/2026;08:00"));
		assertTrue(recebidos[1], recebidos[1].startsWith("1;4;3;1;" + IMEI + ";ANDOM-132.222;1;1;1;12/12/2026;08:10"));
		assertTrue(recebidos[2], recebidos[2].startsWith("1;4;4;1;" + IMEI + ";"));
		assertEquals("1", valor(DBOS.DB_OS, DBTab.FLD_ENVIO));
		assertEquals("1", valor(DBItemMecanico.DB_ITEM_MECANICO, DBTab.FLD_ENVIO));
		assertEquals("1", valor(DBItemRequisicao.DB_REQUISICAO_ITEM, DBTab.FLD_ENVIO));
		assertEquals(0, pendentes(cfg));

		// validation: the server no longer holds the mechanic entry
		java.nio.file.Files.write(dados.resolve("recebidos/registros.txt"), (recebidos[0] + "\n" + recebidos[2] + "\n").getBytes("UTF-8"));
		new DialogMenuOnlineValidacao(menu, 1, 4, 1, cfg).findViewById(R.id.dialog_mv_validacao).performClick();
		final Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("TIPO_TRANSMISSAO", -1));
		final ConsultaFichasTransmissao validacao = Robolectric.buildActivity(ConsultaFichasTransmissao.class, intent).setup().get();
		final int antes = dialogos();
		validacao.findViewById(R.id.online_fichas_bt_executar).performClick();
		assertEquals(ctx.getString(R.string.ONLINE_VALIDACAO_OK).replace("@QTD@", "2").replace("@TOTAL@", "3"), aguardaAlerta(antes));
		assertEquals("1", valor(DBOS.DB_OS, DBTab.FLD_VALIDA));
		assertEquals("1", valor(DBItemRequisicao.DB_REQUISICAO_ITEM, DBTab.FLD_VALIDA));
		assertEquals("0", valor(DBItemMecanico.DB_ITEM_MECANICO, DBTab.FLD_VALIDA));
		// not held by the server: pending again
		assertEquals("0", valor(DBItemMecanico.DB_ITEM_MECANICO, DBTab.FLD_ENVIO));
		assertEquals(1, pendentes(cfg));
	}

	@Test
	public void servidorForaDoArMantemPendentes() throws Exception {
		insereRegistrosPendentes();
		servidor.parar();
		final ConfiguracaoOnlineOM cfg = new ConfiguracaoOnlineOM();
		// as TelaImportaTurno starts it
		final Transmissao transmissao = Robolectric.buildActivity(Transmissao.class, new Intent(ctx, Transmissao.class)
				.putExtra("TIPO_TRANSMISSAO", 0).putExtra("CONFIGURACAO_ONLINE", cfg)).setup().get();
		final String mensagem = aguardaAlerta(0);
		assertTrue(mensagem, mensagem.startsWith(ctx.getString(R.string.ERRO_WS)));
		assertNotNull(transmissao);
		assertEquals(3, pendentes(cfg));
		assertEquals("0", valor(DBOS.DB_OS, DBTab.FLD_ENVIO));
	}
}
