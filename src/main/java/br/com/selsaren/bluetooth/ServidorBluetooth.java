package br.com.selsaren.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import br.com.selsaren.R;
import br.com.selsaren.online.ConfiguracaoOnline;

/**
 * Lado servidor da transferência entre coletores por Bluetooth. Enquanto a tela está aberta, aceita
 * conexões RFCOMM (Bluetooth.UUID_SPP) e grava cada registro recebido no arquivo BT do seu tipo de
 * ficha (ConfiguracaoOnline.getArquivoEnvio), de onde a transmissão os repassa ao servidor.
 * Cada linha recebida é "tipoFicha;registro"; o registro é acrescentado, como veio, ao arquivo.
 */
@SuppressLint("MissingPermission")
public class ServidorBluetooth extends Activity {

    private ConfiguracaoOnline configuracaoOnline;
    private BluetoothServerSocket serverSocket;
    private TextView tvStatus;
    private TextView tvRecebidos;
    private int recebidos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servidor_bluetooth);
        tvStatus = findViewById(R.id.servidor_bluetooth_status);
        tvRecebidos = findViewById(R.id.servidor_bluetooth_recebidos);

        configuracaoOnline = getIntent().getParcelableExtra("CONFIGURA DADOS");

        try {
            serverSocket = Bluetooth.getInstance().getAdapter()
                    .listenUsingRfcommWithServiceRecord("ServidorBluetooth", Bluetooth.UUID_SPP);
        } catch (IOException e) {
            tvStatus.setText(getString(R.string.BLUE_SERVIDOR_ERRO) + " " + e.getMessage());
            return;
        }

        new Thread(this::aguardaConexoes).start();
    }

    private void aguardaConexoes() {
        while (true) {
            BluetoothSocket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return; // servidor fechado em onDestroy
            }
            try {
                recebeRegistros(socket);
            } catch (IOException e) {
                final String erro = getString(R.string.BLUE_SERVIDOR_ERRO) + " " + e.getMessage();
                runOnUiThread(() -> tvStatus.setText(erro));
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void recebeRegistros(BluetoothSocket socket) throws IOException {
        BufferedReader entrada = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String linha;
        while ((linha = entrada.readLine()) != null) {
            int separador = linha.indexOf(';');
            if (separador < 0) {
                continue;
            }
            int tipoFicha;
            try {
                tipoFicha = Integer.parseInt(linha.substring(0, separador).trim());
            } catch (NumberFormatException e) {
                continue;
            }
            String arquivo = configuracaoOnline.getArquivoEnvio(tipoFicha);
            if (arquivo == null) {
                continue;
            }
            try (OutputStream saida = openFileOutput(arquivo, Context.MODE_APPEND)) {
                saida.write((linha.substring(separador + 1) + "\n").getBytes(StandardCharsets.UTF_8));
            }
            recebidos++;
            final String texto = getString(R.string.BLUE_SERVIDOR_RECEBIDOS, recebidos);
            runOnUiThread(() -> tvRecebidos.setText(texto));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
