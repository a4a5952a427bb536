/*
 * Builds the version label shown to users by filling placeholders in the G_VERSAO string resource
 * with the app version, database version, flavor code and client id.
 */
package br.com.selsaren.OM;

import android.content.Context;

import br.com.selsaren.OM.database.DBSqlDDL_OM;

public class Versao{

	private static final String VERSAO		= "222"; 
	
	public static String getLabelVersao(Context context){
		String s = context.getString(R.string.G_VERSAO );
		s = s.replace(context.getString(R.string.G_VERSAO_INFO), getVersao() );
		// sufixo "C" indica banco de dados criptografado
		s = s.replace("@DB@", DBSqlDDL_OM.getDataBaseVersion() + (DBSqlDDL_OM.isDBCriptografado(context, DBSqlDDL_OM.getDBFile(context))? "C" : "") );
		s = s.replace("@build@", BuildConfig.FLAVOR_SIGLA );
		s = s.replace("@ID_CLIENTE@", context.getString(R.string.FLAVOR_CONFIG_ID_CLIENTE_WS ) );
		return s;
	}

	public static String getVersao(){
		// isAppCompiladoFlavorForNovoCertificado returns false, so this currently always yields
		// ANDOM-132.222.
		if (isAppCompiladoFlavorForNovoCertificado())
			return "ANDOM-132.222.2";
		return "ANDOM-132.222";
    }
	public static boolean isAppCompiladoFlavorForNovoCertificado() {
		return false;
	}
	
}
