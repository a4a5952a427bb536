package br.com.selsaren.scanner.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.Field;

@RunWith(RobolectricTestRunner.class)
public class ActNfcReaderTest {

    private static ActivityController<ActNfcReader> abreLeitor(int tipoLeitura) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActNfcReader.class)
                .putExtra(ActNfcReader.EXTRA_NFC_FIELD, new Field<String>(901))
                .putExtra(ActNfcReader.EXTRA_NFC_READ_INFO_TYPE, tipoLeitura);
        return Robolectric.buildActivity(ActNfcReader.class, intent).setup();
    }

    private static Bundle resultado(ActNfcReader leitor) {
        assertTrue(leitor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(leitor).getResultCode());
        Bundle extras = shadowOf(leitor).getResultIntent().getExtras();
        assertEquals(901, ((Field<?>) extras.getParcelable(ActNfcReader.EXTRA_NFC_FIELD)).getIdObjeto());
        return extras;
    }

    @Test
    public void leSerialDaTagEMensagemNdef() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);

        // serial number 04 A1: big endian 0x04A1 = 1185, little endian 0xA104 = 41220
        ActivityController<ActNfcReader> serial = abreLeitor(ActNfcReader.C_READ_INFO_SERIAL_NUMBER);
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1}, new int[0], new Bundle[0], 0L);
        serial.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Bundle extras = resultado(serial.get());
        assertEquals(ActNfcReader.C_READ_INFO_SERIAL_NUMBER, extras.getInt(ActNfcReader.EXTRA_NFC_READ_INFO_TYPE));
        assertEquals("1185@41220@0000001185@0000041220", extras.getString(ActNfcReader.EXTRA_NFC_INFO));

        // NDEF text record: the text of the first record, without its five-letter language code
        ActivityController<ActNfcReader> mensagem = abreLeitor(ActNfcReader.C_READ_INFO_MSG);
        NdefMessage ndef = new NdefMessage(NdefRecord.createTextRecord("pt-BR", "EQUIPAMENTO 4711"));
        mensagem.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{ndef}));
        extras = resultado(mensagem.get());
        assertEquals(ActNfcReader.C_READ_INFO_MSG, extras.getInt(ActNfcReader.EXTRA_NFC_READ_INFO_TYPE));
        assertEquals("EQUIPAMENTO 4711", extras.getString(ActNfcReader.EXTRA_NFC_INFO));

        // a tag intent that carries no tag: read error, the reader stays open and returns nothing
        ActivityController<ActNfcReader> falha = abreLeitor(ActNfcReader.C_READ_INFO_SERIAL_NUMBER);
        falha.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertEquals(falha.get().getString(R.string.NFC_ERRO_LEITURA), ShadowToast.getTextOfLatestToast());
        assertFalse(falha.get().isFinishing());
        assertNull(shadowOf(falha.get()).getResultIntent());
    }

    @Test
    public void semAdaptadorNfcOLeitorFecha() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        ActNfcReader leitor = abreLeitor(ActNfcReader.C_READ_INFO_SERIAL_NUMBER).get();
        assertEquals(leitor.getString(R.string.NFC_SUPORTE_INDISPONIVEL), ShadowToast.getTextOfLatestToast());
        assertTrue(leitor.isFinishing());
    }
}
