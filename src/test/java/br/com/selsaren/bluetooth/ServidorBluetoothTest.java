package br.com.selsaren.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.R;

@RunWith(RobolectricTestRunner.class)
public class ServidorBluetoothTest {

    @Test
    public void gravaNoArquivoDoTipoOsRegistrosRecebidos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SismaOM.contexto = app;
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, ServidorBluetooth.class).putExtra("CONFIGURA DADOS", new ConfiguracaoOnlineOM());
        ServidorBluetooth servidor = Robolectric.buildActivity(ServidorBluetooth.class, intent).setup().get();

        BluetoothServerSocket escuta = ReflectionHelpers.getField(servidor, "serverSocket");
        BluetoothSocket coletor = shadowOf(escuta).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        OutputStream envio = shadowOf(coletor).getInputStreamFeeder();
        // a line whose type is not a number is skipped, and the next one is still received
        envio.write("X;lixo\n0;REG1\n".getBytes(StandardCharsets.UTF_8));
        envio.close();

        TextView recebidos = servidor.findViewById(R.id.servidor_bluetooth_recebidos);
        String esperado = servidor.getString(R.string.BLUE_SERVIDOR_RECEBIDOS, 1);
        for (int i = 0; i < 100 && !esperado.equals(recebidos.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(esperado, recebidos.getText().toString());
        assertEquals("REG1\n", new String(Files.readAllBytes(servidor.getFileStreamPath("os_abertura_bt.txt").toPath()), StandardCharsets.UTF_8));
    }
}
