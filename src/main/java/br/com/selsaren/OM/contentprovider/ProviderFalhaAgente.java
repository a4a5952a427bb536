/*
 * Reads the failure-type-to-agent link table joined to the causing-agent table and returns the
 * result as cursors under the content URI ending in registros. query rewrites bare column names in
 * the projection, selection and sort order to F- and A-qualified names. It then runs a DISTINCT
 * join through the platform SQLite builder or the SQLCipher builder, depending on DBConnection.
 * onCreate opens only the handle for the active database type, and query selects it with the same
 * check.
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
import br.com.selsaren.OM.table.TabFalhaAgente;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ProviderFalhaAgente extends ContentProvider {

	/**
	 * Only the handle for the active database type is opened in onCreate; the other stays null.
	 */
	android.database.sqlite.SQLiteDatabase dbDefault;
	SQLiteDatabase dbCrypto;

	static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderFalhaAgente";
	static final String URL = "content://" + PROVIDER_NAME + "/registros";
	static final Uri CONTENT_URI = Uri.parse(URL);

	/**
	 * Column names qualified with the F and A aliases used in getSQL, so a column present in both
	 * joined tables stays unambiguous.
	 */
	private final String C_FIELD_TIFAAGCA_CODITIFA = "F."
			+ TabFalhaAgente.FLD_CODITIFA;
	private final String C_FIELD_TIFAAGCA_CODIAGCA = "F."
			+ TabFalhaAgente.FLD_CODIAGCA;
	private final String C_FIELD_AGCA_CODI = "A."
			+ TabAgenteCausador.FLD_CODIGO;
	private final String C_FIELD_AGCA_DESC = "A."
			+ TabAgenteCausador.FLD_DESCRICAO;
	/**
	 * Returns the agent description as AGCADESC, the name callers use to request it.
	 */
	private final String C_FIELD_AGCA_DESC_ALIAS = "A."
			+ TabAgenteCausador.FLD_DESCRICAO + " as AGCADESC";
	
	private static HashMap<String, String> projectionMap;

	static final int C_REGISTROS = 1;

	static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "registros", C_REGISTROS);
	}

	@Override
	public boolean onCreate() {
		// The shared context is assigned before the database helper exists.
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
		// A URI other than the registros path throws here instead of returning a type.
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
	 * FROM clause: link table F inner-joined to agent table A where F's agent code equals A's
	 * code. Link rows with no matching agent are not returned.
	 */
	private String getSQL() {
		String C_SQL = TabFalhaAgente.TBL_FALHA_AGENTE
				+ " as F "
				+ " INNER JOIN " + TabAgenteCausador.TBL_AGENTE_CAUSADOR + " as A "
				+ " on (" + C_FIELD_TIFAAGCA_CODIAGCA + " = " + C_FIELD_AGCA_CODI + ") ";
		return C_SQL;
	}

	/**
	 * Replaces entries in the caller's array in place, ignoring case; for example {"codiagca",
	 * "AgcaDesc"} becomes {F.<agent code>, A.<description> as AGCADESC}. Unlisted names and a null
	 * array are left as they are.
	 */
	private void updateProjection(String[] projection) {
		if (projection != null) {
			for (int i = 0; i < projection.length; i++) {
				if (projection[i].equalsIgnoreCase("CODIAGCA")) {
					projection[i] = C_FIELD_TIFAAGCA_CODIAGCA;
				} else if (projection[i].equalsIgnoreCase("AGCADESC")) {
					projection[i] = C_FIELD_AGCA_DESC_ALIAS;
				}				
			}
		}
	}

	/**
	 * The default order is the failure-type code left unqualified, followed by F's agent code. A
	 * supplied order has each listed column name replaced wherever its text appears.
	 */
	private String ajustaFieldsOrder(String sortOrder) {
		if (sortOrder == null || sortOrder.trim().isEmpty()) {
			sortOrder = TabFalhaAgente.FLD_CODITIFA + ", " 
					+ C_FIELD_TIFAAGCA_CODIAGCA;
		} else {
			sortOrder = sortOrder
						.replace(TabFalhaAgente.FLD_CODITIFA, C_FIELD_TIFAAGCA_CODITIFA)
						.replace(TabFalhaAgente.FLD_CODIAGCA, C_FIELD_TIFAAGCA_CODIAGCA)
						.replace(TabAgenteCausador.FLD_DESCRICAO, C_FIELD_AGCA_DESC);
		}
		return sortOrder;
	}

	/**
	 * Null or blank selections are returned unchanged, so the query has no WHERE clause. Otherwise
	 * the same column qualification as the sort order is applied.
	 */
	private String ajustaFieldsWhere(String selection) {
		if (selection != null && !selection.trim().isEmpty()) {
			selection = selection
						.replace(TabFalhaAgente.FLD_CODITIFA, C_FIELD_TIFAAGCA_CODITIFA)
						.replace(TabFalhaAgente.FLD_CODIAGCA, C_FIELD_TIFAAGCA_CODIAGCA)
						.replace(TabAgenteCausador.FLD_DESCRICAO, C_FIELD_AGCA_DESC);
		}
		return selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String C_sortOrder) {

		// The rewrites come first because both builder branches take the qualified strings.
		updateProjection(projection);
		selection = ajustaFieldsWhere(selection);
		String sortOrder = ajustaFieldsOrder(C_sortOrder);

		Cursor cursor;
		if (DBConnection.isDatabaseTypeDefault()) {
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables(getSQL());
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				// DISTINCT removes identical rows that the join returns for repeated failure-type
				// and agent pairs.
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

		// Registering the requested URI lets a change notified on it prompt observers to reload
		// the cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	
}
