package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.ListaOSRequisicao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.gui.cadastro.TelaCadastro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Requisicao tradicional de material pela lista de OS do tile Material (fichas 51/52): a OS escolhida
 * vem na ficha; material repetido e quantidade zero sao recusados; a gravacao grava REQUISICAO e
 * ITEMREQUISICAO.
 */
@RunWith(RobolectricTestRunner.class)
public class RequisicaoMaterialTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void requisitaMaterialDaOSRecusandoRepetidoEQuantidadeZero() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, REQUISICAO, TIPO_REQUISICAO_MATERIAL", "0, 1, 0");
		db.execSQL("INSERT INTO TURNO_MECANICO (CODIMECA, CODITURN, SEQITEMMEC, DATAADT, HORAADT, DATAATR, HORAATR)"
				+ " VALUES ('7', '1', '0', '01/01/2020', '00:00', '31/12/2099', '23:59')");
		db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, DATAINIC, HORAINIC, ORIGEM, PREOS,"
				+ " AGENDAMENTO, TIPO_MANUT, IS_OS_IMPORTADA, ENVIO) VALUES (100, '1', '1', '500', '01/01/2020', '08:00', '01/01/2020', '08:00', 0, 0, 0, 0, 0, 0)");
		db.execSQL("INSERT INTO MATERIAL (CODIMATE, DESCRICAO) VALUES ('M1', 'Filtro'), ('M2', 'Oleo')");
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"placa\":\"-\"}]");
		FichaTeste.telas(ctx, new int[] {51, 52}, new Object[][] {{51, 4010, 0, "Mecanico"}, {51, 4011, 0, "Tipo"}, {51, 4013, 0, "Especie"},
				{51, 4014, 0, "Empresa"}, {51, 4015, 0, "Equipamento"}, {51, 4016, 0, "OS"}, {52, 4020, 1, "Material"}, {52, 4021, 1, "Quantidade"}});

		ListaOSRequisicao lista = Robolectric.buildActivity(ListaOSRequisicao.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rv = lista.findViewById(R.id.lista_itens_recycler);
		rv.measure(0, 0);
		rv.layout(0, 0, 1000, 2000);
		rv.getChildAt(0).findViewById(R.id.lista_os_req_opcao).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Intent intent = shadowOf(lista).getNextStartedActivity();
		TelaCadastro tela = Robolectric.buildActivity(TelaCadastro.class, intent).setup().get();
		assertEquals("100", tela.fieldsFicha.getField(4016).getValorCampo());

		int[] ids = {4020, 4021};
		assertEquals(ctx.getString(R.string.CONSISTE_QTD_MATERIAL), FichaTeste.incluiItem(tela, ids, "M1", "0"));
		assertEquals(null, FichaTeste.incluiItem(tela, ids, "M1", "2"));
		assertEquals(ctx.getString(R.string.CONSISTE_MATERIAL_DUPLICADO).replace("@", "M1"), FichaTeste.incluiItem(tela, ids, "M1", "1"));
		assertEquals(null, FichaTeste.incluiItem(tela, ids, "M2", "3"));
		assertEquals(null, FichaTeste.grava(tela));
		assertTrue(tela.isFinishing());

		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM REQUISICAO WHERE NUMEOS = 100 AND NUMEEQUI = '500' AND CODIMECA = '7' AND TIPO = 'R'"));
		assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMREQUISICAO i JOIN REQUISICAO r USING (DOCUMENTO)"
				+ " WHERE (i.CODIMATE = 'M1' AND i.QTD = 2) OR (i.CODIMATE = 'M2' AND i.QTD = 3)"));
	}
}
