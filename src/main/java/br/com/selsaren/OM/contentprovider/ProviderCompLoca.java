/*
 * Serves read-only rows of the composicao table inner-joined with local, matching C's local code
 * to L's code, through one registros URI. Before the query is built, caller column names are
 * rewritten to alias-qualified forms in the projection, selection and sort order, so that names
 * shared by both tables are not ambiguous. The query is DISTINCT and runs against whichever
 * database type onCreate opened. The cursor is registered for change notifications on the request
 * URI.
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
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ProviderCompLoca extends ContentProvider {

	static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderCompLoca";
	static final String URL = "content://" + PROVIDER_NAME + "/registros";
	static final Uri CONTENT_URI = Uri.parse(URL);
	static final UriMatcher uriMatcher;

	static final int C_REGISTROS = 1;

	private static HashMap<String, String> values;

	android.database.sqlite.SQLiteDatabase dbDefault = null;
	SQLiteDatabase dbCrypto = null;

	/**
	 * Qualified column references using the C and L aliases from getSQL; the alias form exposes
	 * the local description under the column name LOCADESC.
	 */
	private final String C_FIELD_COMP_CODICLME = "C." + TabComposicao.FLD_CODICLME;
	private final String C_FIELD_COMP_CODILOCA = "C." + TabComposicao.FLD_CODILOCAL;
	private final String C_FIELD_LOCA_CODI = "L." + TabLocal.FLD_CODIGO;
	private final String C_FIELD_LOCA_DESC = "L." + TabLocal.FLD_DESCRICAO;
	private final String C_FIELD_LOCA_DESC_ALIAS = "L." + TabLocal.FLD_DESCRICAO + " as LOCADESC";

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "registros", C_REGISTROS);
	}

	public ProviderCompLoca() {
	}

	@Override
	public boolean onCreate() {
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
		// Builds the FROM clause. Only composicao rows with a matching local row appear, because
		// the join is INNER.
		String sqlLeftCompLoca;
		sqlLeftCompLoca = TabComposicao.TBL_COMPOSICAO + " as C ";
		sqlLeftCompLoca += " INNER JOIN " + TabLocal.TBL_LOCAL + " as L ";
		sqlLeftCompLoca += " on (" + C_FIELD_COMP_CODILOCA + " = "
				+ C_FIELD_LOCA_CODI + ") ";
		return sqlLeftCompLoca;
	}

	/**
	 * Rewrites the caller's array in place, ignoring case. CODILOCAL becomes the C-qualified local
	 * code, and LOCADESC becomes the L description aliased back to LOCADESC, so the cursor column
	 * keeps the caller's name. Other entries are left as given, and a null projection is skipped.
	 */
	private void updateProjection(String[] projection) {
		if (projection != null) {
			for (int i = 0; i < projection.length; i++) {
				// atualiza alias dos fields de COMPOSICAO pra nao ambiguar com
				// as de LOCAL
				if (projection[i].equalsIgnoreCase("CODILOCAL"))
					projection[i] = C_FIELD_COMP_CODILOCA;
				else if (projection[i].equalsIgnoreCase("LOCADESC"))
					projection[i] = C_FIELD_LOCA_DESC_ALIAS;
			}
		}
	}

	private String ajustaFieldsOrder(String sOrder) {
		// atualiza alias dos fields de COMPOSICAO para nao ambiguar a ordem com
		// a outras tabelas
		if ((sOrder == null) || (sOrder.trim().isEmpty())) {
			// ordem padrao
			sOrder = C_FIELD_COMP_CODICLME + ", " + C_FIELD_COMP_CODILOCA;
		} else {
			// Plain substring replacement of each bare column name with its qualified form; for
			// example, ordering by the local description becomes L.<description column>.
			sOrder = sOrder.replace(TabComposicao.FLD_CODICLME,
					C_FIELD_COMP_CODICLME);
			sOrder = sOrder.replace(TabComposicao.FLD_CODILOCAL,
					C_FIELD_COMP_CODILOCA);
			sOrder = sOrder.replace(TabLocal.FLD_DESCRICAO,
					C_FIELD_LOCA_DESC);
		}
		return sOrder;
	}
	
	private String ajustaFieldsWhere(String sWhere) {
		// atualiza alias dos fields de COMPOSICAO para ter o where correto
		if ((sWhere != null) && (!sWhere.trim().isEmpty())) {
			// Applies the same substitutions as the sort order to the selection. A null or blank
			// selection is returned unchanged, which leaves the query unfiltered.
			sWhere = sWhere.replace(TabComposicao.FLD_CODICLME,
					C_FIELD_COMP_CODICLME);
			sWhere = sWhere.replace(TabComposicao.FLD_CODILOCAL,
					C_FIELD_COMP_CODILOCA);
			sWhere = sWhere.replace(TabLocal.FLD_DESCRICAO,
					C_FIELD_LOCA_DESC);
		}
		return sWhere;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		// The three rewrites must happen before the builder runs, because the rewritten projection
		// array, selection and order are what qb.query receives.
		updateProjection(projection);
		selection = ajustaFieldsWhere(selection);
		sortOrder = ajustaFieldsOrder(sortOrder);
		if (DBConnection.isDatabaseTypeDefault()) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(getSQL());
			switch (uriMatcher.match(uri)) {
			case C_REGISTROS:
				// DISTINCT drops duplicate rows that the join can produce for identical projected
				// values.
				qb.setDistinct(true);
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
				qb.setDistinct(true);
				qb.setProjectionMap(values);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			c = qb.query(dbCrypto, projection, selection, selectionArgs, null,
					null, sortOrder);
		}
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
