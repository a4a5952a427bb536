/*
 * Exposes the composition table joined to the system table as read-only cursor rows under the
 * content URI ending in registros. query first rewrites the caller's projection, selection and
 * sort order from bare column names into names qualified with the C and L aliases. It then runs
 * the join through the platform SQLite builder or the SQLCipher builder, whichever DBConnection
 * reports as active. onCreate opens only the matching database handle, so onCreate and query rely
 * on isDatabaseTypeDefault giving the same answer each time.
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
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ProviderCompSist extends ContentProvider {

	/**
	 * onCreate opens only one of these two handles and the other stays null; query uses whichever
	 * one the same database-type check selects.
	 */
	android.database.sqlite.SQLiteDatabase dbDefault;
	SQLiteDatabase dbCrypto;

	static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderCompSist";
	static final String URL = "content://" + PROVIDER_NAME + "/registros";
	static final Uri CONTENT_URI = Uri.parse(URL);

	/**
	 * Column names prefixed with the C or L alias from getSQL, so a column name that exists in
	 * both joined tables is not ambiguous in the generated SQL.
	 */
	private final String C_FIELD_COMP_CODICLME = "C."
			+ TabComposicao.FLD_CODICLME;
	private final String C_FIELD_COMP_CODISIST = "C."
			+ TabComposicao.FLD_CODISIST;
	private final String C_FIELD_SIST_CODI = "L."
			+ TabSistema.FLD_CODIGO;
	private final String C_FIELD_SIST_DESC = "L."
			+ TabSistema.FLD_DESCRICAO;
	/**
	 * Selects the system description under the column name SISTDESC, so the cursor exposes it
	 * under the same name the caller asked for.
	 */
	private final String C_FIELD_SIST_DESC_ALIAS = "L."
			+ TabSistema.FLD_DESCRICAO + " as SISTDESC";
	
	private static HashMap<String, String> projectionMap;

	static final int C_REGISTROS = 1;

	static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "registros", C_REGISTROS);
	}

	@Override
	public boolean onCreate() {
		// The shared context is stored before the database helper is built.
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
	 * Builds the FROM clause: composition aliased C, inner-joined to system aliased L where the
	 * composition's system code equals the system's code. Compositions with no matching system row
	 * are left out.
	 */
	private String getSQL() {
		String C_SQL = TabComposicao.TBL_COMPOSICAO
				+ " as C "
				+ " INNER JOIN " + TabSistema.TBL_SISTEMA + " as L "
				+ " on (" + C_FIELD_COMP_CODISIST + " = " + C_FIELD_SIST_CODI + ") ";
		return C_SQL;
	}

	/**
	 * Rewrites the caller's array in place, matching names case-insensitively; for example
	 * {"codisit", "sistdesc"} becomes {C.<system code>, L.<description> as SISTDESC}. Other names
	 * pass through unchanged, and a null projection stays null, which selects every column.
	 */
	private void updateProjection(String[] projection) {
		if (projection != null) {
			for (int i = 0; i < projection.length; i++) {
				if (projection[i].equalsIgnoreCase("CODISIS") ||
						projection[i].equalsIgnoreCase("CODISIT")) {
					projection[i] = C_FIELD_COMP_CODISIST;
				} else if (projection[i].equalsIgnoreCase("SISTDESC")) {
					projection[i] = C_FIELD_SIST_DESC_ALIAS;
				}				
			}
		}
	}

	/**
	 * With no sort order given, rows are ordered by composition code and then system code.
	 * Otherwise each bare column name is prefixed with its table alias.
	 */
	private String ajustaFieldsOrder(String sortOrder) {
		if (sortOrder == null || sortOrder.trim().isEmpty()) {
			sortOrder = C_FIELD_COMP_CODICLME + ", " 
					+ C_FIELD_COMP_CODISIST;
		} else {
			// Plain text replacement, not token matching: a name that contains another field name
			// as a substring is rewritten too.
			sortOrder = sortOrder
						.replace(TabComposicao.FLD_CODICLME, C_FIELD_COMP_CODICLME)
						.replace(TabComposicao.FLD_CODISIST, C_FIELD_COMP_CODISIST)
						.replace(TabSistema.FLD_DESCRICAO, C_FIELD_SIST_DESC);
		}
		return sortOrder;
	}

	/**
	 * A null or blank selection is returned as given, so the query has no WHERE clause. Any other
	 * selection gets the same alias prefixing as the sort order, and the selection arguments are
	 * untouched, so ? placeholders keep their positions.
	 */
	private String ajustaFieldsWhere(String selection) {
		if (selection != null && !selection.trim().isEmpty()) {
			selection = selection
						.replace(TabComposicao.FLD_CODICLME, C_FIELD_COMP_CODICLME)
						.replace(TabComposicao.FLD_CODISIST, C_FIELD_COMP_CODISIST)
						.replace(TabSistema.FLD_DESCRICAO, C_FIELD_SIST_DESC);
		}
		return selection;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String C_sortOrder) {

		// All three rewrites run before a builder is created, because the builder receives the
		// already-qualified strings.
		updateProjection(projection);
		selection = ajustaFieldsWhere(selection);
		String sortOrder = ajustaFieldsOrder(C_sortOrder);

		Cursor cursor;
		if (DBConnection.isDatabaseTypeDefault()) {
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables(getSQL());
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				// DISTINCT collapses identical rows that the join yields for repeated composition
				// and system pairs.
				queryBuilder.setDistinct(true);
				queryBuilder.setProjectionMap(projectionMap);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			cursor = queryBuilder.query(dbDefault, projection, selection, selectionArgs, null, null, sortOrder);
		} else {
			net.sqlcipher.database.SQLiteQueryBuilder queryBuilder = new net.sqlcipher.database.SQLiteQueryBuilder();
			queryBuilder.setTables(getSQL());
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				queryBuilder.setDistinct(true);
				queryBuilder.setProjectionMap(projectionMap);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			cursor = queryBuilder.query(dbCrypto, projection, selection, selectionArgs, null, null, sortOrder);
		}

		// Registers the cursor for change notifications on the requested URI, so anything
		// observing that URI is told to re-query.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	
}
