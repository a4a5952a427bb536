package br.com.selsaren.database;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

/**
 * Holds the database name and version of the module and the helper that creates and upgrades it:
 * the plain one (DBSqlDDLDefault) or the SQLCipher one (DBSqlDDLCrypto), which the module's
 * subclass installs according to DBConnection.isDatabaseTypeDefault().
 */
public class DBSqlDDL {
	private static String dataBaseName;
	private static int dataBaseVersion;

	protected Context contexto;
	private DBSqlDDLDefault dbSqlDDLDefault;
	private DBSqlDDLCrypto dbSqlDDLCrypto;

	public DBSqlDDL(Context contexto, String nomeBanco, int versao) {
		this.contexto = contexto;
		dataBaseName = nomeBanco;
		dataBaseVersion = versao;
	}

	public static String getDataBaseName() {
		return dataBaseName;
	}

	public static int getDataBaseVersion() {
		return dataBaseVersion;
	}

	public void setDBSqlDDLDefault(DBSqlDDLDefault dbSqlDDLDefault) {
		this.dbSqlDDLDefault = dbSqlDDLDefault;
	}

	public void setDBSqlDDLCrypto(DBSqlDDLCrypto dbSqlDDLCrypto) {
		this.dbSqlDDLCrypto = dbSqlDDLCrypto;
	}

	public android.database.sqlite.SQLiteDatabase getWritableDatabaseDefault() {
		return dbSqlDDLDefault.getWritableDatabase();
	}

	public android.database.sqlite.SQLiteDatabase getReadableDatabaseDefault() {
		return dbSqlDDLDefault.getReadableDatabase();
	}

	public net.sqlcipher.database.SQLiteDatabase getWritableDatabaseCrypto() {
		return dbSqlDDLCrypto.getWritableDatabase();
	}

	public net.sqlcipher.database.SQLiteDatabase getReadableDatabaseCrypto() {
		return dbSqlDDLCrypto.getReadableDatabase();
	}

	/**
	 * Um arquivo SQLite comum comeca com o cabecalho "SQLite format 3"; o do SQLCipher nao.
	 * Arquivo inexistente ou vazio nao e criptografado.
	 */
	public static boolean isDBCriptografado(Context context, File arquivo) {
		if (arquivo == null || !arquivo.exists() || arquivo.length() == 0)
			return false;

		byte[] cabecalho = new byte[16];
		try (FileInputStream in = new FileInputStream(arquivo)) {
			if (in.read(cabecalho) < 16)
				return false;
		} catch (Exception e) {
			return false;
		}
		return !new String(cabecalho, 0, 15).equals("SQLite format 3");
	}
}
