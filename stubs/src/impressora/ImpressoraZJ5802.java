/*
 * STAND-IN: this file stands in for the Bluetooth thermal printer (model ZJ-5802) that
 * br.com.selsaren.bluetooth.printerZJ5802.PrinterActivity prints to. No printer is available here;
 * under Robolectric this one is a paired Bluetooth device whose RFCOMM socket (Robolectric's shadow)
 * carries what the app writes, and it keeps the text that a real printer would put on paper.
 *
 * What it understands (ESC/POS, as PrinterActivity sends it): ESC @ (reset) and ESC t n (code
 * page) are commands and print nothing; every other byte is text in code page PC850.
 */
package impressora;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import br.com.selsaren.bluetooth.Bluetooth;

public class ImpressoraZJ5802 {

    private final BluetoothDevice device;
    private final ByteArrayOutputStream recebido = new ByteArrayOutputStream();
    private final Thread leitor;

    /** Pairs the printer with the device (the only bonded device) and starts taking paper. */
    public ImpressoraZJ5802(String endereco, String nome) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(endereco);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(nome);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        // Robolectric hands the same socket to every RFCOMM client; what the app writes comes out here.
        final InputStream papel = shadowOf(device.createRfcommSocketToServiceRecord(Bluetooth.UUID_SPP))
                .getOutputStreamSink();
        leitor = new Thread(() -> {
            byte[] buffer = new byte[256];
            try {
                int lidos;
                while ((lidos = papel.read(buffer)) >= 0) {
                    synchronized (recebido) {
                        recebido.write(buffer, 0, lidos);
                    }
                }
            } catch (IOException fimDaConexao) {
                // the app's writer thread ended: nothing more comes
            }
        });
        leitor.start();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Waits until the connection ends (at most the given seconds) and gives the printed text. */
    public String aguardaTextoImpresso(long segundos) throws InterruptedException {
        leitor.join(TimeUnit.SECONDS.toMillis(segundos));
        byte[] bytes;
        synchronized (recebido) {
            bytes = recebido.toByteArray();
        }
        ByteArrayOutputStream texto = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0x1B && i + 1 < bytes.length) {
                i += bytes[i + 1] == 't' ? 2 : 1; // ESC t n / ESC @
                continue;
            }
            texto.write(bytes[i]);
        }
        return new String(texto.toByteArray(), Charset.forName("IBM850"));
    }
}
