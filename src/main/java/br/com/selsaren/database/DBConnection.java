/*
 * Keeps one shared connection holding either a standard Android SQLite handle or an SQLCipher
 * handle, and the static DATABASE_TYPE decides which one each method uses. getInstance opens the
 * writable handle from DBSqlDDL only when the stored one is null or closed, so call it before the
 * transaction methods. A transaction runs startTransaction, commitTransaction to mark success,
 * then endTransaction; ending without the commit rolls the work back.
 */
package br.com.selsaren.database;

import net.sqlcipher.database.SQLiteDatabase;

public class DBConnection {
	public static int DATABASE_DEFAULT = 1, DATABASE_CRYPTO = 2;
	/**
	 * Read on every call, so changing it after getInstance switches methods to the other handle,
	 * which may not be open.
	 */
	public static int DATABASE_TYPE = DATABASE_DEFAULT;

	public static boolean isDatabaseTypeDefault() {
		return DATABASE_TYPE == DATABASE_DEFAULT;
	}

	protected static DBConnection instance = new DBConnection();

	protected android.database.sqlite.SQLiteDatabase dbDefault;
	protected SQLiteDatabase dbCrypto;

	public static DBConnection getInstance(DBSqlDDL aDBSqlDDL) {

		if (isDatabaseTypeDefault()) {
			if(instance.dbDefault == null || !instance.dbDefault.isOpen()) {
				instance.dbDefault = aDBSqlDDL.getWritableDatabaseDefault();
			}
		} else {
			if(instance.dbCrypto == null || !instance.dbCrypto.isOpen()) {
				instance.dbCrypto = aDBSqlDDL.getWritableDatabaseCrypto();
			}
		}
		return instance;
	}

	/**
	 * Stores the readable handle before closing it, so the next getInstance finds it closed and
	 * reopens.
	 */
	public static void closeDB(DBSqlDDL aDBSqlDDL) {
		if (isDatabaseTypeDefault()) {
			instance.dbDefault = aDBSqlDDL.getReadableDatabaseDefault();
			if (instance.dbDefault != null && instance.dbDefault.isOpen()) {
				instance.dbDefault.close();
			}
		} else {
			instance.dbCrypto = aDBSqlDDL.getReadableDatabaseCrypto();
			if (instance.dbCrypto != null && instance.dbCrypto.isOpen()) {
				instance.dbCrypto.close();
			}
		}
	}

	public static void reset() {
		instance.dbDefault = null;
		instance.dbCrypto = null;
	}

	protected DBConnection() {

	}

	public void startTransaction() {
		if (isDatabaseTypeDefault()) {
			instance.dbDefault.beginTransaction();
		} else {
			instance.dbCrypto.beginTransaction();
		}
	}

	public void endTransaction() {

		if (isDatabaseTypeDefault()) {
			instance.dbDefault.endTransaction();
		} else {
			instance.dbCrypto.endTransaction();
		}
	}

	public void commitTransaction() {

		if (isDatabaseTypeDefault()) {
			instance.dbDefault.setTransactionSuccessful();
		} else {
			instance.dbCrypto.setTransactionSuccessful();
		}
	}

	public android.database.sqlite.SQLiteDatabase getDataBaseDefault() {
		return instance.dbDefault;
	}

	public SQLiteDatabase getDataBaseCrypto() {
		return instance.dbCrypto;
	}
}
