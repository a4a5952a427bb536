/*
 * Serves read-only rows of the composicao table inner-joined with sistema, matching C's system
 * code to S's code, through one registros URI. Each query first rewrites caller column names in
 * the projection, selection and sort order to C- or S-qualified forms, so that names present in
 * both tables do not clash. Unlike the local join, no DISTINCT is set, so duplicate rows are kept.
 * The builder and handle used depend on the database type chosen in onCreate.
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

/**
 * 
 * Provider de COMPOSICAO com SISTEMA
 *
 */
public class ProviderCompLocaSist extends ContentProvider {

	static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderCompLocaSist";
	static final String URL = "content://" + PROVIDER_NAME + "/registros";
	static final Uri CONTENT_URI = Uri.parse(URL);
	static final UriMatcher uriMatcher;

	static final int C_REGISTROS = 1;

	private static HashMap<String, String> values;

	android.database.sqlite.SQLiteDatabase dbDefault = null;
	SQLiteDatabase dbCrypto = null;

	/**
	 * Alias-qualified references for the join in getSQL; the alias form returns the system
	 * description under the column name SISTDESC.
	 */
	private final String C_FIELD_COMP_CODICLME = "C." + TabComposicao.FLD_CODICLME;
	private final String C_FIELD_COMP_CODILOCA = "C." + TabComposicao.FLD_CODILOCAL;
	private final String C_FIELD_COMP_CODISIST = "C." + TabComposicao.FLD_CODISIST;
	private final String C_FIELD_SIST_CODI = "S." + TabSistema.FLD_CODIGO;
	private final String C_FIELD_SIST_DESC = "S." + TabSistema.FLD_DESCRICAO;
	private final String C_FIELD_SIST_DESC_ALIAS = "S." + TabSistema.FLD_DESCRICAO + " as SISTDESC";

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "registros", C_REGISTROS);
	}

	public ProviderCompLocaSist() {
	}

	@Override
	public boolean onCreate() {
		// Stores the provider context in the shared static field before the database helper is
		// built. Then it opens only the handle for the configured database type.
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

	private String getSQL() {
		// Only composicao rows whose system code has a matching sistema row are returned, because
		// the join is INNER.
		String sqlLeftCompLoca;
		sqlLeftCompLoca = TabComposicao.TBL_COMPOSICAO + " as C ";
		sqlLeftCompLoca += " INNER JOIN " + TabSistema.TBL_SISTEMA + " as S ";
		sqlLeftCompLoca += " on (" + C_FIELD_COMP_CODISIST + " = "
				+ C_FIELD_SIST_CODI + ") ";
		return sqlLeftCompLoca;
	}

	/**
	 * Edits the caller's array in place. CODISIS or CODISIT, in any letter case, becomes the
	 * C-qualified system code, and SISTDESC becomes the S description aliased as SISTDESC. Other
	 * names pass through unchanged, and a null projection is skipped.
	 */
	private void updateProjection(String[] projection) {
		if (projection != null) {
			for (int i = 0; i < projection.length; i++) {
				// atualiza alias dos fields de COMPOSICAO pra nao ambiguar com
				// as de SISTEMA
				if (projection[i].equalsIgnoreCase("CODISIS")
						|| projection[i]
								.equalsIgnoreCase("CODISIT"))
					projection[i] = C_FIELD_COMP_CODISIST;
				else if (projection[i].equalsIgnoreCase("SISTDESC"))
					projection[i] = C_FIELD_SIST_DESC_ALIAS;
			}
		}
	}

	private String ajustaFieldsOrder(String sOrder) {
		// atualiza alias dos fields de COMPOSICAO para nao ambiguar a ordem com
		// a outras tabelas
		if ((sOrder == null) || (sOrder.trim().isEmpty())) {
			// ordem padrao
			sOrder = C_FIELD_COMP_CODICLME + ", " + C_FIELD_COMP_CODILOCA + ", " + C_FIELD_COMP_CODISIST;
		} else {
			// Each bare column name in a given order is replaced by its qualified form; for
			// example, the sistema description becomes S.<description column>. The default above
			// sorts by the CODICLME, local and system columns, in that order.
			sOrder = sOrder.replace(TabComposicao.FLD_CODICLME,
					C_FIELD_COMP_CODICLME);
			sOrder = sOrder.replace(TabComposicao.FLD_CODILOCAL,
					C_FIELD_COMP_CODILOCA);
			sOrder = sOrder.replace(TabComposicao.FLD_CODISIST,
					C_FIELD_COMP_CODISIST);
			sOrder = sOrder.replace(TabSistema.FLD_DESCRICAO,
					C_FIELD_SIST_DESC);
		}
		return sOrder;
	}
	
	private String ajustaFieldsWhere(String sWhere) {
		// atualiza alias dos fields de COMPOSICAO para ter o where correto
		if ((sWhere != null) && (!sWhere.trim().isEmpty())) {
			// Applies the same four substitutions to the selection so that filters hit the right
			// table. A null or blank selection is returned untouched.
			sWhere = sWhere.replace(TabComposicao.FLD_CODICLME,
					C_FIELD_COMP_CODICLME);
			sWhere = sWhere.replace(TabComposicao.FLD_CODILOCAL,
					C_FIELD_COMP_CODILOCA);
			sWhere = sWhere.replace(TabComposicao.FLD_CODISIST,
					C_FIELD_COMP_CODISIST);
			sWhere = sWhere.replace(TabSistema.FLD_DESCRICAO,
					C_FIELD_SIST_DESC);
		}
		return sWhere;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		// The rewrites come before the builder because the rewritten projection, selection and
		// order are what qb.query receives.
		updateProjection(projection);
		selection = ajustaFieldsWhere(selection);
		sortOrder = ajustaFieldsOrder(sortOrder);
		if (DBConnection.isDatabaseTypeDefault()) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(getSQL());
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
			qb.setTables(getSQL());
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
		// Registers the request URI so that observers notified on it can requery this cursor.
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
