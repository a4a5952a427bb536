package br.com.selsaren.OM.cadastro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.EditText;
import android.widget.TableLayout;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.menus.MenuOS;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.scanner.nfc.ActNfcReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * Leitura NFC num campo da ficha: o texto da etiqueta lida pelo ActNfcReader volta ao campo (a
 * leitura e aberta como o botao especial de um modulo a abriria; o OM nao oferece nenhum).
 */
@RunWith(RobolectricTestRunner.class)
public class LeituraNFCTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void textoDaEtiquetaVoltaAoCampo() throws Exception {
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(ctx)).setEnabled(true);
		FichaTeste.prepara(ctx, "OS_RETROATIVO", "0");
		FichaTeste.telas(ctx, new int[] {15}, new Object[][] {{15, 916, 1, "OS"}, {15, 903, 0, "Equipamento"}});
		TelaCadastro tela = FichaTeste.abrePeloMenu(MenuOS.class, R.id.menu_os_bt_abre_os);

		tela.startActivityForResult(new Intent(tela, ActNfcReader.class).putExtra(ActNfcReader.EXTRA_NFC_FIELD, tela.fieldsFicha.getField(903))
				.putExtra(ActNfcReader.EXTRA_NFC_READ_INFO_TYPE, ActNfcReader.C_READ_INFO_MSG), ActNfcReader.ID_RESULT_ACTIVITY_NFC);
		ShadowActivity.IntentForResult leitura = shadowOf(tela).getNextStartedActivityForResult();
		ActivityController<ActNfcReader> leitor = Robolectric.buildActivity(ActNfcReader.class, leitura.intent).setup();
		leitor.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
				new NdefMessage[] {new NdefMessage(NdefRecord.createTextRecord("pt", "500"))}));
		shadowOf(tela).receiveResult(leitura.intent, shadowOf(leitor.get()).getResultCode(), shadowOf(leitor.get()).getResultIntent());

		TableLayout tabela = tela.findViewById(br.com.selsaren.R.id.tela_cadastro_tabela);
		assertEquals("500", ((EditText) tabela.getChildAt(1).findViewById(br.com.selsaren.R.id.cadastro_edit)).getText().toString());
		assertEquals("500", tela.fieldsFicha.getField(903).getValorCampo());
	}
}
