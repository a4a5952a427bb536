/*
 * Builds the schema helper for the SISMA_OM database at version 94. It attaches either a plain or
 * an encrypted helper, following DBConnection's database type, and it reads SismaOM.contexto, so
 * that must be set before construction.
 */
package br.com.selsaren.OM.database;

import android.content.Context;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.io.File;

public class DBSqlDDL_OM extends DBSqlDDL {
	public static final String DATABASE_NAME = "SISMA_OM";

	public DBSqlDDL_OM() {
		super(SismaOM.contexto, DATABASE_NAME, getVersaoAtual());

		if (DBConnection.isDatabaseTypeDefault()) {
			super.setDBSqlDDLDefault(new DBSqlDDL_OM_Default());
		} else {
			super.setDBSqlDDLCrypto(new DBSqlDDL_OM_Crypto());
		}
	}

	public static int getVersaoAtual() {
		return 94;
	}

	/**
	 * Only resolves the file path in the app's database directory; it neither opens nor creates
	 * the database.
	 */
	public static File getDBFile(Context context) {
		return context.getDatabasePath(DATABASE_NAME);
	}
}
