/*
 * Supplies the synchronisation menu with this module's online configuration and opens the module's
 * configuration screen. getConfiguracaoOnLine builds a fresh ConfiguracaoOnlineOM on each call.
 * exibeDialogConfiguracao launches the Configuracao activity with two module-specific objects
 * passed as intent extras. The class has no fields, so its Parcelable methods write and read
 * nothing, and a parcel round trip just yields a new empty instance.
 */
package br.com.selsaren.OM.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.configuracao.ConfPersonalizadaOM;
import br.com.selsaren.gui.configuracao.Configuracao;
import br.com.selsaren.online.ConfiguracaoMenuSincronismo;
import br.com.selsaren.online.ConfiguracaoOnline;

/**
 * <p><b>Title:</b> ConfiguracaoMenuSincronismoOM</p>
 *
 * <p><b>Description:</b> Esta classe fornece as opcões e rotinas para aplicaçăo OnLine</p>
 *
 */
public class ConfiguracaoMenuSincronismoOM implements ConfiguracaoMenuSincronismo
{
	/**
	 *	Construtor
	 */
	public ConfiguracaoMenuSincronismoOM()
	{
	}


	@Override
	public ConfiguracaoOnline getConfiguracaoOnLine()
	{
		return new ConfiguracaoOnlineOM();
	}

	@Override
	public void exibeDialogConfiguracao(Activity activity)
	{
		Intent intent = new Intent(activity, Configuracao.class);
		// The receiving activity finds these objects by the keys "configuracao" and
		// "personalizacao", so these keys and the extras' types are the contract with it.
		intent.putExtra("configuracao", new ConfPersonalizadaOM());
		intent.putExtra("personalizacao", new PersonalizacaoTelaCamposOM());
		activity.startActivity(intent);
	}



	//**********************************************************************************
	//* Rotinas usadas para fazer a transport de objeto Parcelable entre telas ou atividades
	//**********************************************************************************
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ConfiguracaoMenuSincronismoOM createFromParcel(Parcel in) {
			// Goes through the private constructor, which calls readFromParcel; both do nothing
			// because there is no state to restore.
			return new ConfiguracaoMenuSincronismoOM(in);
		}

		public ConfiguracaoMenuSincronismoOM[] newArray(int size) {
			return new ConfiguracaoMenuSincronismoOM[size];
		}
	};

	private ConfiguracaoMenuSincronismoOM(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
	}
	//***********************************************************************************


	@Override
	public boolean utilizaBlueTooth()
	{
		// Fixed to false, so callers treat this module as not using Bluetooth.
		return false;
	}
}
