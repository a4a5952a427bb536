package br.com.selsaren.bluetooth;

/**
 * Falha ao usar o Bluetooth do aparelho (por exemplo, aparelho sem adaptador).
 */
public class BluetoothException extends Exception {

    private static final long serialVersionUID = 1L;

    public BluetoothException(String mensagem) {
        super(mensagem);
    }
}
