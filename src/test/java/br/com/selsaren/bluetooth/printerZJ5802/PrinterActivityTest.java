package br.com.selsaren.bluetooth.printerZJ5802;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import br.com.selsaren.R;
import br.com.selsaren.bluetooth.Bluetooth;
import impressora.ImpressoraZJ5802;

@RunWith(RobolectricTestRunner.class)
public class PrinterActivityTest {

    @Test
    public void paginaDeTesteChegaAImpressora() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ImpressoraZJ5802 impressora = new ImpressoraZJ5802("00:11:22:33:44:55", "ZJ-5802");

        PrinterActivity activity = Robolectric.setupActivity(PrinterActivity.class);
        ListView lista = activity.findViewById(R.id.printer_zj5802_lista);
        assertEquals(1, lista.getCount());
        shadowOf(lista).performItemClick(0);

        String texto = impressora.aguardaTextoImpresso(10);
        assertTrue(texto, texto.startsWith("TESTE DE IMPRESSÃO\nImpressora: ZJ-5802\nData: "));
        assertTrue(texto, texto.endsWith("\n\n\n\n"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.printer_zj5802_status);
        assertEquals(activity.getString(R.string.IMPRESSORA_IMPRESSAO_ENVIADA, "ZJ-5802"), status.getText().toString());

        // printer switched off: the connection fails and the screen says so
        shadowOf(impressora.getDevice().createRfcommSocketToServiceRecord(Bluetooth.UUID_SPP))
                .setConnectException(new IOException("desligada"));
        shadowOf(lista).performItemClick(0);
        String erro = activity.getString(R.string.IMPRESSORA_ERRO, "ZJ-5802") + " desligada";
        for (int i = 0; i < 100 && !erro.equals(status.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(erro, status.getText().toString());
    }
}
