/*
 * Exposes one table's rows through a read-only content provider. onCreate sets the shared
 * application context, builds the DDL helper and opens either a plain or an encrypted writable
 * database, chosen by DBConnection's database type. query makes a query builder of the same kind,
 * checks the URI, applies a default sort and registers the URI for change notifications. insert,
 * delete and update change nothing and return null or zero. query reads the database field chosen
 * by the same check as onCreate, so both must see the same database type.
 */
package br.com.selsaren.OM.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

public class ProviderSistema extends ContentProvider {

	// fields for my content provider
	static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderSistema";
	/**
	 * Clients must ask for exactly this URI, with authority PROVIDER_NAME and path "registros",
	 * for getType and query to accept it.
	 */
	static final String URL = "content://" + PROVIDER_NAME + "/registros";
	static final Uri CONTENT_URI = Uri.parse(URL);

	// integer values used in content URI
	static final int C_REGISTROS = 1;

	/**
	 * Maps only PROVIDER_NAME plus "registros" to C_REGISTROS. Any other URI matches as NO_MATCH,
	 * which getType and query reject with IllegalArgumentException.
	 */
	static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "registros", C_REGISTROS);
	}

	/**
	 * Passed to the query builders as the projection map; this class never assigns it.
	 */
	private static HashMap<String, String> values;

	// maintain the reference to the database
	android.database.sqlite.SQLiteDatabase dbDefault;
	net.sqlcipher.database.SQLiteDatabase dbCrypto;

	@Override
	public boolean onCreate() {
		// Must run before DBSqlDDL_OM is built, because that constructor passes SismaOM.contexto
		// to its superclass.
		SismaOM.contexto = getContext();
		DBSqlDDL ddl = new DBSqlDDL_OM();

		// Only one of the two database fields is opened; the other stays null for the life of the
		// provider.
		if (DBConnection.isDatabaseTypeDefault()) {
			dbDefault = ddl.getWritableDatabaseDefault();
		} else {
			dbCrypto = ddl.getWritableDatabaseCrypto();
		}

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

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Supplies a default sort so queries always have an order. For example null or "   " becomes
	 * TabSistema.FLD_CODIGO, while a caller value such as "X DESC" is returned unchanged.
	 */
	private String ajustaFieldsOrder(String sortOrder) {
		String retorno = sortOrder;

		if ((retorno == null)||(retorno.trim().isEmpty())) retorno = TabSistema.FLD_CODIGO;

		return retorno;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c;
		String sortOrderQuery = ajustaFieldsOrder(sortOrder);

		net.sqlcipher.database.SQLiteQueryBuilder sqlCriptografadoBuilder;
		android.database.sqlite.SQLiteQueryBuilder sqlDefaultBuilder;

		if (DBConnection.isDatabaseTypeDefault()) {
			sqlDefaultBuilder = new android.database.sqlite.SQLiteQueryBuilder();
			sqlDefaultBuilder.setTables(TabSistema.TBL_SISTEMA);

			switch (uriMatcher.match(uri)) {
				case C_REGISTROS:
					sqlDefaultBuilder.setProjectionMap(values);
					break;
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
			// groupBy and having are null, so every row matching selection is returned.
			c = sqlDefaultBuilder.query(dbDefault, projection, selection, selectionArgs, null, null, sortOrderQuery);
		} else {
			sqlCriptografadoBuilder = new net.sqlcipher.database.SQLiteQueryBuilder();
			sqlCriptografadoBuilder.setTables(TabSistema.TBL_SISTEMA);

			switch (uriMatcher.match(uri)) {
				case C_REGISTROS:
					sqlCriptografadoBuilder.setProjectionMap(values);
					break;
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
			c = sqlCriptografadoBuilder.query(dbCrypto, projection, selection, selectionArgs, null, null, sortOrderQuery);
		}
		// Lets a cursor loader requery when something notifies a change on this same URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

}
