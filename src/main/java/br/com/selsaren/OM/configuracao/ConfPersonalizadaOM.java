/*
 * Supplies the OM module's settings to the shared configuration contract. Flags and server values
 * are read from flavor string resources through a Context, the download folder comes from the
 * parameter store, and the module identity is fixed in code. Bluetooth and printer use are
 * delegated to sync-menu and printing objects created on each call. consisteFaixaOS validates a
 * service-order number range against its filter and throws an Exception with a localized message
 * at the first failed check. The class has no fields, so parceling writes and reads nothing and
 * CREATOR just builds a new instance.
 */
package br.com.selsaren.OM.configuracao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.cadastro.ImpressaoOM;
import br.com.selsaren.OM.online.ConfiguracaoMenuSincronismoOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.configuracao.ConfigPersonalizada;

import java.io.IOException;

public class ConfPersonalizadaOM implements ConfigPersonalizada {

    public ConfPersonalizadaOM(){}

    @Override
    public boolean isRequestBluetoothPermission(Context contexto) {
        // Only the text TRUE, in any letter case, enables the request; FALSE and every other value
        // give false.
        String resultado = contexto.getString(R.string.FLAVOR_REQUEST_BLUETOOTH_PERMISSION);
        if(resultado.equalsIgnoreCase("TRUE")) {
            return true;
        } else if(resultado.equalsIgnoreCase("FALSE")) {
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean isConfigInicialQRCode(Context contexto) {
        // Only the exact text 1 turns QR-code initial setup on; values such as true or 01 give
        // false.
        String resultado = contexto.getString(R.string.FLAVOR_CONFIG_QR_CODE);
        if(resultado.equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getDirDownloadApp() {
        try {
            // Reads the folder from the parameter store and appends _v2 when the app is built for
            // the new-certificate flavor, so apps becomes apps_v2. If reading throws IOException,
            // the fallback is the system name SISMA, and that fallback never gets the _v2 suffix.
            String diretorioDownload = ParametrosOM.getInstance().getConfig("DIR_DOWNLOAD_APP_FROM_FILE_INI");
            return Versao.isAppCompiladoFlavorForNovoCertificado() ? diretorioDownload + "_v2" : diretorioDownload;
        } catch (IOException e) {
            // se não achar vai retornar um padrão!
            return getNomeSistema();
        }
    }

    @Override
    public boolean utilizaBlueTooth() {
        // A new object is created on every call, and no result is cached here.
        ConfiguracaoMenuSincronismoOM menu = new ConfiguracaoMenuSincronismoOM();
        return menu.utilizaBlueTooth();
    }

    @Override
    public boolean utilizaImpressora() {
        ImpressaoOM impressao = new ImpressaoOM();
        return impressao.moduloUtilizaImpressora();
    }

    @Override
    public String getNomeSistema() {
        return "SISMA";
    }

    @Override
    public String getSiglaModulo() {
        return "OM";
    }

    @Override
    public String getDescModulo(Context context) {
        return context.getString(R.string.app_titulo);
    }

    @Override
    public int getIDImgModulo() {
        return R.drawable.modulo_icon;
    }

    @Override
    public int getModulo() {
        return 4; // Ordem Manutenção
    }

    @Override
    public int getSistema() {
        return 1; // Sisma
    }

    @Override
    public String getLabelVersaoModulo(Context context) {
        return Versao.getLabelVersao(context);
    }

    @Override
    public String getVersaoModulo() {
        return Versao.getVersao();
    }

    @Override
    public String getServerConfigHost(Context context) {
        return context.getString(R.string.FLAVOR_CONFIG_SERVER_HOST);
    }

    @Override
    public String getServerConfigHostAux(Context context) {
        // The auxiliary host comes from its own resource, while the auxiliary port, service and
        // certificate getters below return null.
        return context.getString(R.string.FLAVOR_CONFIG_SERVER_HOST_AUX);
    }

    @Override
    public String getServerConfigPorta(Context context) {
        return context.getString(R.string.FLAVOR_CONFIG_SERVER_PORTA);
    }

    @Override
    public String getServerConfigPortaAux(Context context) {
        return null;
    }

    @Override
    public String getServerConfigServico(Context context) {
        return context.getString(R.string.FLAVOR_CONFIG_SERVER_SERVICO);
    }

    @Override
    public String getServerConfigServicoAux(Context context) {
        return null;
    }

    @Override
    public String getServerConfigUtilizaCertificado(Context context) {
        return context.getString(R.string.FLAVOR_CONFIG_SERVER_UTILIZA_CERTIFICADO);
    }

    @Override
    public String getServerConfigUtilizaCertificadoAux(Context context) {
        return null;
    }

    @Override
    public void consisteFaixaOS(Context context, String faixaOSIni,
                                String faixaOSFim, String faixaNumeroOSFiltroInicial,
                                String faixaNumeroOSFiltroFinal) throws Exception {
        // Checks run in a fixed order and stop at the first failure: empty start, empty end, start
        // not a number or not positive, end not a number or not positive, end before start, and
        // finally a mismatch with the filter. Both range strings must be non-null, since length()
        // is called on them directly.
        if (faixaOSIni.length() == 0) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_OS_INICIAL));
        }
        if (faixaOSFim.length() == 0) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_OS_FINAL));
        }
        int iniOS = 0;
        int fimOS = 0;
        // Filter bounds stay 0 when their text is empty or not a number, because the parse errors
        // below are swallowed.
        int iniOSFiltro = 0;
        int fimOSFiltro = 0;
        try {
            iniOS = Integer.parseInt(faixaOSIni);
        } catch (Exception ex) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_OS_INICIAL_INVALIDO));
        }
        if (iniOS <= 0) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_OS_INICIAL_ZERO));
        }
        try {
            fimOS = Integer.parseInt(faixaOSFim);
        } catch (Exception ex) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_OS_FINAL_INVALIDO));
        }
        if (fimOS <= 0) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_OS_FINAL_ZERO));
        }
        // valida FILTRO
        try {
            // An empty or invalid filter is not an error by itself. It only leaves the bound at 0,
            // which then fails the final equality check, because a range of 0 was already rejected
            // above.
            if (faixaNumeroOSFiltroInicial.length() != 0) {
                iniOSFiltro = Integer.parseInt(faixaNumeroOSFiltroInicial);
            }
        } catch (Exception ignored) {
        }

        try {
            if (faixaNumeroOSFiltroFinal.length() != 0) {
                fimOSFiltro = Integer.parseInt(faixaNumeroOSFiltroFinal);
            }
        } catch (Exception ignored) {
        }
        if (fimOS < iniOS) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_OS_FINAL_MENOR));
        }
        // The range must match the filter exactly. With range 10 to 20, a filter of 10 and 20
        // passes, while a filter of 10 and 25, or an empty filter end read as 0, throws the
        // FAIXA_OS message.
        if (iniOS != iniOSFiltro || fimOS != fimOSFiltro) {
            throw new Exception(context.getString(R.string.CONF_CONSISTE_FAIXA_OS));
        }
    }

    @Override
    public void consisteMotivoParada(String msg) throws Exception {

    }

    @Override
    public Integer getIDMenuPrincipalCustom() {
        return null;
    }

    @Override
    public void onOptionsItemSelectedCustom(Context context, MenuItem item) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because the class holds no fields; the receiver rebuilds an equivalent
     * object through CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ConfPersonalizadaOM createFromParcel(Parcel source) {
            // Uses the private Parcel constructor, whose readFromParcel reads nothing, matching
            // the empty writeToParcel.
            return new ConfPersonalizadaOM(source);
        }

        public ConfPersonalizadaOM[] newArray(int size) {
            return new ConfPersonalizadaOM[size];
        }
    };
    private ConfPersonalizadaOM(Parcel in) {
        readFromParcel(in);
    }
    private void readFromParcel(Parcel in) {
    }
}
