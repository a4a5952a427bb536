package br.com.selsaren.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.UUID;

import br.com.selsaren.R;

/**
 * Acesso ao adaptador Bluetooth do aparelho (uma instância por processo).
 */
public class Bluetooth {

    /**
     * Serviço serial (SPP) usado nas conexões RFCOMM entre coletores e com a impressora.
     */
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static Bluetooth instance;

    private Bluetooth() {
    }

    public static synchronized Bluetooth getInstance() {
        if (instance == null) {
            instance = new Bluetooth();
        }
        return instance;
    }

    /**
     * Lança BluetoothException quando o aparelho não possui Bluetooth.
     */
    public void verificaSuporte(Context context) throws BluetoothException {
        if (getAdapter() == null) {
            throw new BluetoothException(context.getString(R.string.BLUE_MSG_SEM_SUPORTE));
        }
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Indica se o aparelho está visível para os outros (conectável e detectável).
     */
    public boolean isVisibled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
    }

    public BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
