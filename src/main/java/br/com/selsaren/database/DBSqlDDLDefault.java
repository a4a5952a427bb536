package br.com.selsaren.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper of the plain (android.database.sqlite) database; the module's subclass creates and
 * upgrades the schema in onCreate/onUpgrade.
 */
public abstract class DBSqlDDLDefault extends SQLiteOpenHelper {

	public DBSqlDDLDefault(Context contexto, String nomeBanco, int versao) {
		super(contexto, nomeBanco, null, versao);
	}
}
