/*
 * Returns rows of the composition table alone, with no join, as cursors under the content URI
 * ending in registros. Because only one table is read, projection and selection are passed to the
 * query builder unchanged, and only an empty sort order is replaced. The platform SQLite database
 * or the SQLCipher database is chosen by DBConnection, both in onCreate and in query.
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
import br.com.selsaren.OM.table.TabComposicao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ProviderComposicao extends ContentProvider {

	/**
	 * Only the handle that matches the database type is opened; the other remains null.
	 */
	android.database.sqlite.SQLiteDatabase dbDefault;
	SQLiteDatabase dbCrypto;

	static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderComposicao";
	static final String URL = "content://" + PROVIDER_NAME + "/registros";
	static final Uri CONTENT_URI = Uri.parse(URL);

	private static HashMap<String, String> projectionMap;

	static final int C_REGISTROS = 1;

	static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "registros", C_REGISTROS);
	}

	@Override
	public boolean onCreate() {
		// The context is set on SismaOM before the database helper is constructed.
		SismaOM.contexto = getContext();
		DBSqlDDL sqlDDL = new DBSqlDDL_OM();

		if (DBConnection.isDatabaseTypeDefault()) {
			dbDefault = sqlDDL.getWritableDatabaseDefault();
		} else {
			dbCrypto = sqlDDL.getWritableDatabaseCrypto();
		}
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Only the registros path is recognized; anything else throws.
		switch (uriMatcher.match(uri)) {
		case C_REGISTROS:
			return "vnd.android.cursor.dir/registros";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	/**
	 * No table aliases are needed on this single table. A null or blank order becomes composition
	 * code, location code, system code, in that order, and a non-blank order is returned as given.
	 */
	private String ajustaFieldsOrder(String sortOrder) {
		if (sortOrder == null || sortOrder.trim().isEmpty()) {
			sortOrder = TabComposicao.FLD_CODICLME + ", " 
					+ TabComposicao.FLD_CODILOCAL + ", "
					+ TabComposicao.FLD_CODISIST;
		}
		return sortOrder;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String C_sortOrder) {

		// The projection and selection are not rewritten here because column names refer directly
		// to the one table in FROM.
		String sortOrder = ajustaFieldsOrder(C_sortOrder);

		Cursor cursor;
		if (DBConnection.isDatabaseTypeDefault()) {
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			// FROM is just the composition table, so column names need no alias.
			queryBuilder.setTables(TabComposicao.TBL_COMPOSICAO);
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				queryBuilder.setProjectionMap(projectionMap);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			cursor = queryBuilder.query(dbDefault, projection, selection, selectionArgs, null, null, sortOrder);
		} else {
			net.sqlcipher.database.SQLiteQueryBuilder queryBuilder = new net.sqlcipher.database.SQLiteQueryBuilder();
			queryBuilder.setTables(TabComposicao.TBL_COMPOSICAO);
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				queryBuilder.setProjectionMap(projectionMap);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			cursor = queryBuilder.query(dbCrypto, projection, selection, selectionArgs, null, null, sortOrder);
		}

		// Observers of the requested URI are told to re-query when a change is notified on it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	
}
