/*
 * Exposes the agente causador table read-only through one content URI ending in registros.
 * onCreate opens a writable database of whichever type DBConnection reports, plain SQLite or
 * SQLCipher. query repeats that check to pick the matching query builder and handle, so the two
 * must agree for the life of the provider. Queries default to ordering by the code field, and the
 * cursor is registered for change notifications on the requested URI.
 */
package br.com.selsaren.OM.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ProviderAgenteCausador extends ContentProvider {

	static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderAgenteCausador";
	static final String URL = "content://" + PROVIDER_NAME + "/registros";
	static final Uri CONTENT_URI = Uri.parse(URL);
	static final UriMatcher uriMatcher;

	static final int C_REGISTROS = 1;

	/**
	 * Stays null here, so setProjectionMap leaves the requested column names unmapped.
	 */
	private static HashMap<String, String> values;

	/**
	 * Only one of these handles is opened, chosen in onCreate; the other remains null.
	 */
	android.database.sqlite.SQLiteDatabase dbDefault = null;
	SQLiteDatabase dbCrypto = null;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "registros", C_REGISTROS);
	}

	public ProviderAgenteCausador() {
	}

	@Override
	public boolean onCreate() {
		// Stores the provider context in the shared static field before the database helper is
		// created.
		SismaOM.contexto = getContext();
		DBSqlDDL banco = new DBSqlDDL_OM();
		if (DBConnection.isDatabaseTypeDefault())
			dbDefault = banco.getWritableDatabaseDefault();
		else
			dbCrypto = banco.getWritableDatabaseCrypto();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case C_REGISTROS:
			return "vnd.android.cursor.dir/registros";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	private String ajustaFieldsOrder(String sOrder) {
		// A null or blank sort order becomes the code column, so results are ordered even when the
		// caller passes no order.
		if ((sOrder == null) || (sOrder.trim().isEmpty())) {
			// ordem padrao
			sOrder = TabAgenteCausador.FLD_CODIGO;
		}
		return sOrder;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		sortOrder = ajustaFieldsOrder(sortOrder);
		if (DBConnection.isDatabaseTypeDefault()) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(TabAgenteCausador.TBL_AGENTE_CAUSADOR);
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				qb.setProjectionMap(values);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			c = qb.query(dbDefault, projection, selection, selectionArgs, null,
					null, sortOrder);
		} else {
			net.sqlcipher.database.SQLiteQueryBuilder qb = new net.sqlcipher.database.SQLiteQueryBuilder();
			qb.setTables(TabAgenteCausador.TBL_AGENTE_CAUSADOR);
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				qb.setProjectionMap(values);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			c = qb.query(dbCrypto, projection, selection, selectionArgs, null,
					null, sortOrder);
		}
		// Registers the URI so that observers notified on it can requery this cursor.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * Writes are not handled: insert returns null, and delete and update report zero rows.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
