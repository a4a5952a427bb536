package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuOS;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.util.DataHora;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Abertura de OS com itens (fichas 15 e 87) e de pre-OS pelo menu de OS: o cabecalho e as linhas de
 * item informadas ficam gravados pendentes de envio.
 */
@RunWith(RobolectricTestRunner.class)
public class AberturaOSItemTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private SQLiteDatabase prepara(String preOS) throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, APONTA_ITEM_OS, PREOS, APONTA_ITEN_PREOS", "9999, 1, 1, " + preOS);
		FichaTeste.telas(ctx, new int[] {15, 87}, new Object[][] {{15, 916, 1, "OS"}, {15, 901, 0, "Especie"}, {15, 902, 0, "Empresa"},
				{15, 903, 0, "Equipamento"}, {15, 910, 1, "Data"}, {15, 911, 1, "Hora"}, {87, 919, 0, "Servico"}, {87, 920, 0, "Sistema"}, {87, 921, 0, "Local"}});
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"descricao\":\"Trator\",\"placa\":\"-\"}]");
		return db;
	}

	private TelaCadastro abrePeloMenu(int botao) {
		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuOS.class, botao);
		FichaTeste.informa(tela, 901, "1");
		FichaTeste.informa(tela, 902, "1");
		FichaTeste.informa(tela, 903, "500");
		FichaTeste.informa(tela, 910, DataHora.getDataAtual());
		FichaTeste.informa(tela, 911, DataHora.getHoraAtual(false));
		return tela;
	}

	@Test
	public void abreOSComItens() throws Exception {
		SQLiteDatabase db = prepara("0");
		TelaCadastro tela = abrePeloMenu(R.id.menu_os_bt_abre_os);
		FichaTeste.item(tela, "30", "10", "20");
		FichaTeste.item(tela, "31", "10", "20");
		FichaTeste.item(tela, "30", "10", "20"); // composicao repetida: nao e gravada de novo
		FichaTeste.grava(tela);

		assertTrue(tela.isFinishing());
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = 100 AND PREOS = 0 AND ENVIO = 0"));
		assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMORDEMSERVICO WHERE NUMEOS = 100 AND NUMEEQUI = '500' AND CODISIST = 10 AND CODILOTR = 20 AND ENVIO = 0"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMORDEMSERVICO WHERE CODISERV = 31"));
	}

	@Test
	public void abrePreOS() throws Exception {
		SQLiteDatabase db = prepara("0");
		TelaCadastro tela = abrePeloMenu(R.id.menu_os_bt_abre_preos);
		FichaTeste.grava(tela);

		assertTrue(tela.isFinishing());
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = 100 AND PREOS = 1 AND ENVIO = 0"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM CONFIGURACAO_SERVIDOR WHERE PROXIMAOS = '101'"));
	}
}
