package br.com.selsaren.online;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Configuracao do modulo para o menu de sincronismo (passada entre telas).
 */
public interface ConfiguracaoMenuSincronismo extends Parcelable {

	ConfiguracaoOnline getConfiguracaoOnLine();

	void exibeDialogConfiguracao(Activity activity);

	boolean utilizaBlueTooth();
}
