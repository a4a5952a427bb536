package br.com.selsaren.bluetooth.printerZJ5802;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import br.com.selsaren.R;
import br.com.selsaren.bluetooth.Bluetooth;
import br.com.selsaren.bluetooth.BluetoothException;

/**
 * Impressora térmica Bluetooth (ZJ-5802): lista as impressoras pareadas e imprime nela a página de
 * teste. A conexão é RFCOMM (serviço serial) e o texto vai em ESC/POS, página de código PC850.
 */
@SuppressLint("MissingPermission")
public class PrinterActivity extends Activity {

    /** ESC @ (inicializa a impressora) e ESC t 2 (página de código PC850). */
    private static final byte[] CMD_INICIALIZA = {0x1B, 0x40, 0x1B, 0x74, 0x02};
    /** Linhas em branco para o papel sair do cortador. */
    private static final byte[] CMD_AVANCA_PAPEL = {0x0A, 0x0A, 0x0A};

    private final ArrayList<BluetoothDevice> impressoras = new ArrayList<>();
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_zj5802);
        tvStatus = findViewById(R.id.printer_zj5802_status);

        try {
            Bluetooth.getInstance().verificaSuporte(this);
        } catch (BluetoothException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        BluetoothAdapter adapter = Bluetooth.getInstance().getAdapter();
        if (!adapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.BLUE_MSG_DESATIVADO), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ArrayAdapter<String> nomes = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            impressoras.add(device);
            nomes.add((device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress());
        }

        ListView lista = findViewById(R.id.printer_zj5802_lista);
        lista.setAdapter(nomes);
        lista.setOnItemClickListener((parent, view, position, id) -> imprimeTeste(impressoras.get(position)));
    }

    private void imprimeTeste(final BluetoothDevice impressora) {
        final String nome = impressora.getName() == null ? impressora.getAddress() : impressora.getName();
        final String texto = getString(R.string.IMPRESSORA_PAGINA_TESTE, nome,
                new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
        tvStatus.setText(getString(R.string.IMPRESSORA_IMPRIMINDO, nome));

        new Thread(() -> {
            String resultado;
            try {
                imprime(impressora, texto);
                resultado = getString(R.string.IMPRESSORA_IMPRESSAO_ENVIADA, nome);
            } catch (IOException e) {
                resultado = getString(R.string.IMPRESSORA_ERRO, nome) + " " + e.getMessage();
            }
            final String status = resultado;
            runOnUiThread(() -> tvStatus.setText(status));
        }).start();
    }

    private void imprime(BluetoothDevice impressora, String texto) throws IOException {
        BluetoothSocket socket = impressora.createRfcommSocketToServiceRecord(Bluetooth.UUID_SPP);
        try {
            socket.connect();
            OutputStream out = socket.getOutputStream();
            out.write(CMD_INICIALIZA);
            out.write(texto.getBytes("IBM850"));
            out.write(CMD_AVANCA_PAPEL);
            out.flush();
        } finally {
            socket.close();
        }
    }
}
