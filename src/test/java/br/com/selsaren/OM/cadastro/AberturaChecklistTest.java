package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuChecklist;
import br.com.selsaren.OM.table.TabAreaFuncionario;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabItemPlanoChecklist;
import br.com.selsaren.OM.table.TabPlanoChecklist;
import br.com.selsaren.gui.cadastro.TelaCadastro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Abertura do checklist eletronico (ficha 100) pelo menu do checklist CL: plano ou equipamento
 * errado recusado com a mensagem da consistencia do plano; o certo grava DB_CHECKLIST com os itens do
 * plano e abre a OS.
 */
@RunWith(RobolectricTestRunner.class)
public class AberturaChecklistTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void abreChecklistDoPlanoRecusandoPlanoOuEquipamentoErrado() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, JSON_CONFIG_CHECKLIST_1", "0, '{\"codiFicha\":1;\"descFicha\":\"Diario\"}'");
		FichaTeste.turnoAberto(db, "7");
		FichaTeste.telas(ctx, new int[] {100}, new Object[][] {{100, 5900, 0, "Mecanico"}, {100, 5901, 0, "Empresa doc"},
				{100, 5904, 0, "Especie"}, {100, 5905, 0, "Empresa"}, {100, 5906, 0, "Equipamento"}, {100, 5907, 1, "Plano"}});
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"idEqui\":\"55\",\"classeMecanica\":\"4\",\"placa\":\"-\"},"
				+ "{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"600\",\"classeMecanica\":\"5\",\"placa\":\"-\"}]");
		new TabPlanoChecklist().atualizaTabela(ctx, "[{\"codickl\":\"20\",\"codiarea\":\"2\",\"codiclme\":\"4\"},{\"codickl\":\"21\",\"codiarea\":\"2\",\"codiclme\":\"4\"}]");
		new TabItemPlanoChecklist().atualizaTabela(ctx, "[{\"codickl\":\"20\",\"codiGrupo\":\"1\",\"itemckl\":\"1\",\"descricao\":\"Pneus\"},"
				+ "{\"codickl\":\"20\",\"codiGrupo\":\"1\",\"itemckl\":\"2\",\"descricao\":\"Freios\"}]");
		new TabAreaFuncionario().atualizaTabela(ctx, "[{\"codiArea\":\"2\",\"codiFunc\":\"7\"}]");

		assertEquals(ctx.getString(R.string.ERRO_CHECKLIST_NAO_LOCALIZADO).replace("@INFO@", "99"), abre("500", "99"));
		assertEquals(ctx.getString(R.string.ERRO_PLANO_CHECK_ITEM).replace("@INFO@", "21"), abre("500", "21"));
		assertEquals(ctx.getString(R.string.CONSISTE_EQUIPAMENTO) + " -> 999", abre("999", "20"));
		assertEquals(ctx.getString(R.string.ERRO_CHECKLIST_CLME).replace("@FROTA@", "5").replace("@PLANO@", "4"), abre("600", "20"));
		assertEquals(0, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_CHECKLIST"));

		assertEquals(null, abre("500", "20"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_CHECKLIST WHERE CODICHEC = 20 AND CODIFUNC = '7' AND TIPO_FICHA = 1 AND NUMEOS = 100"));
		// The document company left blank takes the equipment's company.
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_CHECKLIST WHERE CODIEMPR_DOC = '1'"));
		assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM DB_CHECKLIST_ITEM WHERE CL_ITEM_DESC IN ('Pneus', 'Freios')"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = 100 AND NUMEEQUI = '500' AND DATASAIDA IS NULL"));
		assertTrue(abre("500", "20").startsWith(ctx.getString(R.string.CONSISTE_OS_ABERTA)));
	}

	/** Abre a ficha 100 pelo primeiro botao do menu, informa equipamento e plano e grava. */
	private String abre(String equipamento, String plano) {
		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuChecklist.class, R.id.menu_checklist_bt_abre_1);
		FichaTeste.informa(tela, 5904, "1");
		FichaTeste.informa(tela, 5905, "1");
		FichaTeste.informa(tela, 5906, equipamento);
		FichaTeste.informa(tela, 5907, plano);
		return FichaTeste.grava(tela);
	}
}
