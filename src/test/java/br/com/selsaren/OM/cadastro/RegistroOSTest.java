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
 * Registro de OS (ficha 103, GravacaoRegistroOS) pelo menu de OS: a OS ja encerrada (entrada e
 * saida) e gravada pendente de envio e a proxima OS avanca.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistroOSTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void registraOSPeloMenu() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, HABILITA_REGISTRO_OS", "9999, 1");
		FichaTeste.telas(ctx, new int[] {103}, new Object[][] {{103, 6200, 1, "OS"}, {103, 6203, 0, "Especie"}, {103, 6204, 0, "Empresa"},
				{103, 6206, 0, "Equipamento"}, {103, 6214, 0, "Entrada"}, {103, 6215, 0, "Hora entrada"}, {103, 6216, 0, "Saida"}, {103, 6217, 0, "Hora saida"}});
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"descricao\":\"Trator\",\"placa\":\"-\"}]");

		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuOS.class, R.id.menu_os_bt_registra_os);
		assertEquals("100", tela.fieldsFicha.getField(6200).getValorCampo());
		FichaTeste.informa(tela, 6203, "1");
		FichaTeste.informa(tela, 6204, "1");
		FichaTeste.informa(tela, 6206, "500");
		FichaTeste.informa(tela, 6214, DataHora.getDataAtual());
		FichaTeste.informa(tela, 6215, "00:00");
		FichaTeste.informa(tela, 6216, DataHora.getDataAtual());
		FichaTeste.informa(tela, 6217, "00:01");
		FichaTeste.grava(tela);

		assertTrue(tela.isFinishing());
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = 100 AND NUMEEQUI = '500' AND HORASAIDA = '00:01' AND ENVIO = 0"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM CONFIGURACAO_SERVIDOR WHERE PROXIMAOS = '101'"));
	}
}
