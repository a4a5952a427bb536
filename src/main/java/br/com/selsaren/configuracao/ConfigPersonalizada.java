package br.com.selsaren.configuracao;

import android.content.Context;
import android.os.Parcelable;
import android.view.MenuItem;

/**
 * Per-module settings: identity, version, hardware use and the main and auxiliary server
 * endpoints. Parcelable so it can travel in an Intent.
 */
public interface ConfigPersonalizada extends Parcelable {
	int getSistema();

	String getSiglaModulo();

	String getDescModulo(Context baseContext);

	String getVersaoModulo();

	int getModulo();

	boolean utilizaBlueTooth();

	/**
	 * Tells whether Bluetooth permission must be requested at runtime.
	 */
	boolean isRequestBluetoothPermission(Context context);

	boolean utilizaImpressora();

	/**
	 * Permitir utilizar o QRCode para configuracao dos parametros do servidor
	 */
	boolean isConfigInicialQRCode(Context context);

	/**
	 * Checks a work order number range against the filter range already saved and rejects invalid
	 * values by throwing.
	 */
	void consisteFaixaOS(Context context, String faixaOSIni, String faixaOSFim, String faixaNumeroOSFiltroInicial, String faixaNumeroOSFiltroFinal) throws Exception;

	/**
	 * Rejects an invalid stop-reason number by throwing.
	 */
	void consisteMotivoParada(String numero) throws Exception;

	int getIDImgModulo();

	String getDirDownloadApp();

	/**
	 * Config Host
	 */
	String getServerConfigHost(Context context);

	/**
	 * Service name of the main server. The server settings are returned as strings, including the
	 * certificate flag and the port.
	 */
	String getServerConfigServico(Context context);

	String getServerConfigUtilizaCertificado(Context context);

	String getServerConfigPorta(Context context);

	/**
	 * Config Host auxiliar
	 */
	String getServerConfigHostAux(Context context);

	/**
	 * The auxiliary getters mirror the main server settings.
	 */
	String getServerConfigServicoAux(Context context);

	String getServerConfigUtilizaCertificadoAux(Context context);

	String getServerConfigPortaAux(Context context);

	/**
	 * Return the custom menu ID
	 */
	Integer getIDMenuPrincipalCustom();

	/**
	 * Call for checking android android.view.MenuItem.getItemId();
	 */
	void onOptionsItemSelectedCustom(Context context, android.view.MenuItem item);

	String getNomeSistema();

	String getLabelVersaoModulo(Context baseContext);
}
