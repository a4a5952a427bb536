package br.com.selsaren.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import br.com.selsaren.R;

/**
 * Lista os aparelhos Bluetooth pareados e os encontrados na busca; o aparelho tocado volta ao
 * chamador em EXTRA_DEVICE_ADDRESS com RESULT_OK. Voltar sem escolher dá RESULT_CANCELED.
 */
@SuppressLint("MissingPermission")
public class ListaDispositivosBluetooth extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private final ArrayList<String> enderecos = new ArrayList<>();
    private ArrayAdapter<String> adapterDispositivos;
    private BluetoothAdapter bluetoothAdapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    adicionaDispositivo(device);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_dispositivos_bluetooth);
        setResult(Activity.RESULT_CANCELED);

        adapterDispositivos = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lista = findViewById(R.id.lista_dispositivos_bluetooth_lista);
        lista.setAdapter(adapterDispositivos);
        lista.setOnItemClickListener((parent, view, position, id) -> {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, enderecos.get(position)));
            finish();
        });

        bluetoothAdapter = Bluetooth.getInstance().getAdapter();
        if (bluetoothAdapter == null) {
            finish();
            return;
        }

        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            adicionaDispositivo(device);
        }

        registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetoothAdapter.startDiscovery();
    }

    private void adicionaDispositivo(BluetoothDevice device) {
        if (enderecos.contains(device.getAddress())) {
            return;
        }
        enderecos.add(device.getAddress());
        String nome = device.getName();
        adapterDispositivos.add((nome == null ? "" : nome) + "\n" + device.getAddress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(receiver);
        }
    }
}
