package br.com.selsaren.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Helper of the SQLCipher database; the module's subclass creates and upgrades the schema in
 * onCreate/onUpgrade. The native libraries are loaded on construction. The passphrase is the
 * application's package name.
 */
public abstract class DBSqlDDLCrypto extends SQLiteOpenHelper {
	private final String senha;

	public DBSqlDDLCrypto(Context contexto, String nomeBanco, int versao) {
		super(contexto, nomeBanco, null, versao);
		SQLiteDatabase.loadLibs(contexto);
		senha = contexto.getPackageName();
	}

	public SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase(senha);
	}

	public SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase(senha);
	}
}
