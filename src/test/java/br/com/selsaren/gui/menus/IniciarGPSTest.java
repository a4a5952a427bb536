package br.com.selsaren.gui.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.R;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.table.TabConfigIMEI;

/**
 * MenuPrincipal.iniciarGPS at every resume of the main menu: it starts or stops the GPS tracker
 * (the companion app br.com.selsaren.GPS) by broadcast, or blocks the menu when the tracker is
 * required and not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarGPSTest {

    private static final String GPS = "br.com.selsaren.GPS";
    private static final ComponentName TELA_GPS = new ComponentName(GPS, GPS + ".MainActivity");
    private final Application app = RuntimeEnvironment.getApplication();
    private TabConfigIMEI configIMEI;

    @After
    public void fecha() {
        DBConnection.reset();
    }

    /** The device as the IMEI sync (code 1000) leaves it, with the GPS settings of the server. */
    private void configuraGPS(boolean utilizarGPS) throws Exception {
        configIMEI.atualizaTabela(app, "[{\"imei\": \"358240051111110\", \"coletor\": \"7\", \"json_config_gps\":"
                + " {\"utilizarGPS\": " + utilizarGPS + ", \"minutos\": 5, \"metros\": 100, \"precisao\": 30}}]");
    }

    private Intent ultimoBroadcastGPS() {
        List<Intent> enviados = shadowOf(app).getBroadcastIntents();
        Intent ultimo = enviados.get(enviados.size() - 1);
        assertEquals(new ComponentName(GPS, GPS + ".services.AutoStartGPSService"), ultimo.getComponent());
        return ultimo;
    }

    @Test
    public void rastreadorGPSLigadoDesligadoOuExigidoNoRetornoAoMenu() throws Exception {
        SismaOM.contexto = app;
        DBSqlDDL_OM ddl = new DBSqlDDL_OM();
        DBConnection.getInstance(ddl).getDataBaseDefault().execSQL("INSERT INTO CONFIGURACAO_SERVIDOR (IMEI, COLETOR, HOST,"
                + " PORTA, SERVICO, UTILIZA_CERTIFICADO, HASH_ID) VALUES ('358240051111110', 7, 'localhost', 8095, 'sismaws', 0, '77')");
        configIMEI = new TabConfigIMEI(ddl);
        configuraGPS(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        // the tracker app is installed and holds the fine and background location permissions
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo rastreador = new PackageInfo();
        rastreador.packageName = GPS;
        rastreador.requestedPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        rastreador.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED, PackageInfo.REQUESTED_PERMISSION_GRANTED};
        pm.installPackage(rastreador);
        pm.addActivityIfNotPresent(TELA_GPS);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(TELA_GPS, launcher);

        ActivityController<MenuPrincipalOM> menu = Robolectric.buildActivity(MenuPrincipalOM.class).setup();
        Intent iniciar = ultimoBroadcastGPS();
        assertEquals("ACTION_INICIAR_SERVICO", iniciar.getAction());
        JsonObject config = JsonParser.parseString(iniciar.getStringExtra("EXTRA_DADOS_CONFIG")).getAsJsonObject();
        assertEquals("358240051111110", config.get("imei").getAsString());
        assertEquals("7", config.get("coletor").getAsString());
        assertEquals("localhost", config.get("host").getAsString());
        assertEquals("8095", config.get("porta").getAsString());
        assertEquals("sismaws", config.get("servico").getAsString());
        assertEquals(5, config.get("minutos").getAsInt());
        assertEquals(100, config.get("metros").getAsInt());
        assertEquals(30, config.get("precisao").getAsInt());

        // GPS switched off by the server: the next resume stops the tracker
        configuraGPS(false);
        menu.pause().resume();
        assertEquals("ACTION_DESLIGAR_SERVICO", ultimoBroadcastGPS().getAction());

        // GPS required and the tracker missing: a dialog that only OK (close) or Sync leaves
        pm.removeActivity(TELA_GPS);
        pm.deletePackage(GPS);
        configuraGPS(true);
        int enviados = shadowOf(app).getBroadcastIntents().size();
        menu.pause().resume();
        assertEquals(enviados, shadowOf(app).getBroadcastIntents().size());
        AlertDialog aviso = null;
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo instanceof AlertDialog && dialogo.isShowing()) aviso = (AlertDialog) dialogo;
        }
        TextView mensagem = aviso.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.SELSAREN_MODULO_GPS_NAO_INSTALADO), mensagem.getText().toString());
        assertFalse(shadowOf(aviso).isCancelable());
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.get().isFinishing());
    }
}
