package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.ListaOSRequisicao;
import br.com.selsaren.OM.gui.TelaRequisicaoForCatalogo;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.util.IntegracaoCatalogo;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.model.ItemOSIntegracaoCEP;
import br.com.selsaren.model.MaterialIntegracaoCEP;
import br.com.selsaren.model.OSIntegracaoCEP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Collections;

/**
 * Requisicao de material pela lista de OS do tile Material (ListaOSRequisicao): a tradicional
 * (fichas 51/52) e a pelo catalogo (TelaRequisicaoForCatalogo e o aplicativo do catalogo).
 */
@RunWith(RobolectricTestRunner.class)
public class RequisicaoMaterialTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Turno aberto do mecanico 7 e OS 100 aberta no equipamento 1-1-500; escolhe a opcao da OS na lista e devolve a tela iniciada. */
	private Intent opcaoDaOS(SQLiteDatabase db, int opcao) throws Exception {
		FichaTeste.turnoAberto(db, "7");
		db.execSQL("INSERT INTO ORDEMSERVICO (NUMEOS, CODIESPE, CODIEMPR, NUMEEQUI, DATAENTR, HORAENTR, DATAINIC, HORAINIC, ORIGEM, PREOS,"
				+ " AGENDAMENTO, TIPO_MANUT, IS_OS_IMPORTADA, ENVIO) VALUES (100, '1', '1', '500', '01/01/2020', '08:00', '01/01/2020', '08:00', 0, 0, 0, 0, 0, 0)");
		new TabEquipamento().atualizaTabela(ctx, "[{\"especie\":\"1\",\"empresa\":\"1\",\"numeequi\":\"500\",\"placa\":\"-\"}]");
		ListaOSRequisicao lista = Robolectric.buildActivity(ListaOSRequisicao.class).setup().get();
		ShadowLooper.idleMainLooper();
		RecyclerView rv = lista.findViewById(R.id.lista_itens_recycler);
		rv.measure(0, 0);
		rv.layout(0, 0, 1000, 2000);
		rv.getChildAt(0).findViewById(R.id.lista_os_req_opcao).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, opcao, opcao);
		return shadowOf(lista).getNextStartedActivity();
	}

	/** A OS escolhida vem na ficha 51; material repetido e quantidade zero recusados; grava REQUISICAO e ITEMREQUISICAO. */
	@Test
	public void requisitaMaterialDaOSRecusandoRepetidoEQuantidadeZero() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, REQUISICAO, TIPO_REQUISICAO_MATERIAL", "0, 1, 0");
		db.execSQL("INSERT INTO MATERIAL (CODIMATE, DESCRICAO) VALUES ('M1', 'Filtro'), ('M2', 'Oleo')");
		FichaTeste.telas(ctx, new int[] {51, 52}, new Object[][] {{51, 4010, 0, "Mecanico"}, {51, 4011, 0, "Tipo"}, {51, 4013, 0, "Especie"},
				{51, 4014, 0, "Empresa"}, {51, 4015, 0, "Equipamento"}, {51, 4016, 0, "OS"}, {52, 4020, 1, "Material"}, {52, 4021, 1, "Quantidade"}});

		TelaCadastro tela = Robolectric.buildActivity(TelaCadastro.class, opcaoDaOS(db, 1)).setup().get();
		assertEquals("100", tela.fieldsFicha.getField(4016).getValorCampo());
		assertEquals(ctx.getString(R.string.CONSISTE_QTD_MATERIAL), FichaTeste.item(tela, "M1", "0"));
		assertEquals(null, FichaTeste.item(tela, "M1", "2"));
		assertEquals(ctx.getString(R.string.CONSISTE_MATERIAL_DUPLICADO).replace("@", "M1"), FichaTeste.item(tela, "M1", "1"));
		assertEquals(null, FichaTeste.item(tela, "M2", "3"));
		assertEquals(null, FichaTeste.grava(tela));
		assertTrue(tela.isFinishing());

		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM REQUISICAO WHERE NUMEOS = 100 AND NUMEEQUI = '500' AND CODIMECA = '7' AND TIPO = 'R'"));
		assertEquals(2, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMREQUISICAO i JOIN REQUISICAO r USING (DOCUMENTO)"
				+ " WHERE (i.CODIMATE = 'M1' AND i.QTD = 2) OR (i.CODIMATE = 'M2' AND i.QTD = 3)"));
	}

	/**
	 * Sem o aplicativo do catalogo, a sua mensagem; com ele, o retorno cria o item novo na OS, anexa os
	 * materiais ao item e grava o ID_SOLICITACAO_CEP; um retorno sem a OS e recusado.
	 */
	@Test
	public void solicitaMateriaisPeloCatalogoEAtualizaOS() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, REQUISICAO, TIPO_REQUISICAO_MATERIAL, HABILITA_INTEGRACAO_CATALOGO", "0, 1, 1, 1");
		db.execSQL("INSERT INTO ITEMORDEMSERVICO (NUMEOS, ITEM, CODISIST, CODILOTR, CODISERV) VALUES (100, 1, 10, 20, 30)");
		FichaTeste.telas(ctx, new int[] {51}, new Object[][] {{51, 4010, 0, "Mecanico"}, {51, 4012, 0, "Origem"}});

		TelaRequisicaoForCatalogo tela = Robolectric.buildActivity(TelaRequisicaoForCatalogo.class, opcaoDaOS(db, 1)).setup().get();
		((EditText) tela.findViewById(R.id.tela_requisicao_for_catalogo_row_origem).findViewById(R.id.cadastro_edit)).setText("3");
		tela.findViewById(R.id.tela_requisicao_for_catalogo_ok).performClick();
		assertEquals(ctx.getString(R.string.ERRO_APP_CATALOGO_NAO_INSTALADO), FichaTeste.mensagem());

		ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
		PackageInfo catalogo = new PackageInfo();
		catalogo.packageName = "br.com.selsaren.CEP";
		catalogo.versionCode = 41;
		pm.installPackage(catalogo);
		ComponentName principal = new ComponentName(catalogo.packageName, catalogo.packageName + ".Principal");
		pm.addActivityIfNotPresent(principal);
		IntentFilter lancador = new IntentFilter(Intent.ACTION_MAIN);
		lancador.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(principal, lancador);
		tela.findViewById(R.id.tela_requisicao_for_catalogo_ok).performClick();
		ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
		assertEquals("br.com.selsaren.CEP.INTEGRACAO_OM", pedido.intent.getAction());
		assertEquals(1, ((OSIntegracaoCEP) pedido.intent.getParcelableExtra(IntegracaoCatalogo.EXTRA_INTEGRACAO_CEP)).getListaItemOSIntegracaoCEP().size());

		ItemOSIntegracaoCEP existente = new ItemOSIntegracaoCEP("1", false, "1", "10", null, "20", null, "30", null, null, null, null);
		existente.setListaMaterialIntegracaoCEP(Collections.singletonList(new MaterialIntegracaoCEP("4", "5", "9", "M1", "Filtro", "Filtro", "PN1", null, "2")));
		ItemOSIntegracaoCEP novo = new ItemOSIntegracaoCEP("1", true, "2", "11", null, "21", null, "31", null, null, null, null);
		// The same new item returned twice is saved on the OS only once.
		ItemOSIntegracaoCEP outro = new ItemOSIntegracaoCEP("1", true, "3", "11", null, "21", null, "31", null, null, null, null);
		ShadowDialog.reset();
		shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra(IntegracaoCatalogo.EXTRA_INTEGRACAO_CEP, retorno(null, novo)));
		assertEquals(ctx.getString(R.string.ERRO_INTEGRA_CEP_PARAMETRO_INVALIDO), FichaTeste.mensagem());
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMORDEMSERVICO"));

		ShadowDialog.reset();
		shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra(IntegracaoCatalogo.EXTRA_INTEGRACAO_CEP, retorno("100", existente, novo, outro)));
		assertEquals(null, FichaTeste.mensagem());
		assertTrue(tela.isFinishing());
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ORDEMSERVICO WHERE NUMEOS = 100 AND ID_SOLICITACAO_CEP = 55"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMORDEMSERVICO WHERE NUMEOS = 100 AND CODISIST = 11 AND CODILOTR = 21"));
		assertEquals(1, FichaTeste.conta(db, "SELECT COUNT(*) FROM ITEMORDEMSERVICO WHERE ITEM = 1 AND MATERIAIS LIKE '%M1%'"));
	}

	/** Without the mechanic and origem fields on form 51, OK goes on to the catalogue. */
	@Test
	public void requisicaoPeloCatalogoSemMecanicoNemOrigem() throws Exception {
		SQLiteDatabase db = FichaTeste.prepara(ctx, "OS_RETROATIVO, REQUISICAO, TIPO_REQUISICAO_MATERIAL, HABILITA_INTEGRACAO_CATALOGO", "0, 1, 1, 1");
		FichaTeste.telas(ctx, new int[] {51}, new Object[][] {{51, 4011, 0, "Tipo"}});

		TelaRequisicaoForCatalogo tela = Robolectric.buildActivity(TelaRequisicaoForCatalogo.class, opcaoDaOS(db, 1)).setup().get();
		tela.findViewById(R.id.tela_requisicao_for_catalogo_ok).performClick();
		assertEquals(ctx.getString(R.string.ERRO_APP_CATALOGO_NAO_INSTALADO), FichaTeste.mensagem());
	}

	/** OS devolvida pelo catalogo (como o Parcel a traz): mecanico 7, solicitacao 55, materiais no item (origem 1). */
	private static OSIntegracaoCEP retorno(String div2OS, ItemOSIntegracaoCEP... itens) {
		Parcel p = Parcel.obtain();
		for (int i = 0; i < 26; i++) p.writeString(i == 0 ? "7" : i == 1 ? "55" : i == 2 ? "1" : i == 3 ? "100" : null);
		p.writeInt(0);
		p.writeInt(0);
		p.writeInt(0);
		p.writeString("1");
		p.writeString(null);
		p.writeInt(0);
		for (String valor : new String[] {"1", div2OS, "S", "3", null, null, null}) p.writeString(valor);
		p.writeTypedList(Arrays.asList(itens));
		p.writeStringList(null);
		p.setDataPosition(0);
		return OSIntegracaoCEP.CREATOR.createFromParcel(p);
	}
}
