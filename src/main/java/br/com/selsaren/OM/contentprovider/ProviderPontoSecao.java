/*
 * Serves point-to-section links joined with their work-section descriptions, read-only, through
 * one content URI. Callers write bare column names. Before the query is built, the projection, the
 * WHERE text and the sort text are rewritten to use the P and S table aliases. Rows come from an
 * inner join of the two tables, with DISTINCT applied. Which database is read depends on
 * DBConnection, checked both in onCreate and in query.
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
import br.com.selsaren.OM.table.TabPontoSecao;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

public class ProviderPontoSecao extends ContentProvider {

    static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderPontoSecao";
    static final String URL = "content://" + PROVIDER_NAME + "/registros";
    static final int C_REGISTROS = 1;
    static final Uri CONTENT_URI = Uri.parse(URL);
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // alguns campos usam join nas tabelas
    // definir alias para os campos/tabelas
    private final String C_FIELD_POMASEOF_CODIPOMA = "P." + TabPontoSecao.FLD_CODIPOMA;
    /**
     * "P." refers to the point-section table and "S." to the work-section table. Both aliases are
     * declared in getSQL, so these constants only work inside that join.
     */
    private final String C_FIELD_POMASEOF_CODISEOF = "P." + TabPontoSecao.FLD_CODISEOF;

    private final String C_FIELD_SEOF_CODI = "S." + TabSecaoTrabalho.FLD_CODIGO;
    private final String C_FIELD_SEOF_DESC = "S." + TabSecaoTrabalho.FLD_DESCRICAO;
    /**
     * The "as SEOFDESC" alias makes the joined description appear in the cursor under the column
     * name SEOFDESC.
     */
    private final String C_FIELD_SEOF_DESC_ALIAS = "S." + TabSecaoTrabalho.FLD_DESCRICAO + " as SEOFDESC";

    static {
        uriMatcher.addURI(ProviderPontoSecao.PROVIDER_NAME, "registros", C_REGISTROS);
    }

    /**
     * Unassigned in this class, so setProjectionMap gets null and the rewritten projection strings
     * go into the SELECT as they are.
     */
    private static HashMap<String, String> values;
    android.database.sqlite.SQLiteDatabase dbDefault;
    net.sqlcipher.database.SQLiteDatabase dbCrypto;

    @Override
    public boolean onCreate() {
        SismaOM.contexto = getContext();

        DBSqlDDL dbDDL = new DBSqlDDL_OM();

        if (DBConnection.isDatabaseTypeDefault()) {
            dbDefault = dbDDL.getWritableDatabaseDefault();
        }else{
            dbCrypto = dbDDL.getWritableDatabaseCrypto();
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

    /**
     * Builds the FROM clause "P INNER JOIN S on P.codiseof = S.codigo". Points with no matching
     * section are left out.
     */
    private String getSQL() {
        String sql = TabPontoSecao.TBL_PONTO_SECAO + " as P " +
                " INNER JOIN " + TabSecaoTrabalho.TBL_SECAO_TRABALHO + " as S " +
                " on (" + C_FIELD_POMASEOF_CODISEOF + " = " + C_FIELD_SEOF_CODI + ") ";
        return sql;
    }

    /**
     * Rewrites the caller's array in place, matching names without regard to case. For example,
     * {"codiseof","SEOFDESC"} becomes {"P."+FLD_CODISEOF, "S."+FLD_DESCRICAO+" as SEOFDESC"}.
     * Other names stay unqualified, so they must be unambiguous across both tables. A null element
     * throws NullPointerException.
     */
    private void updateProjection(String[] pProjection){
        if (pProjection != null) {
            for (int i = 0; i < pProjection.length; i++) {
                if (pProjection[i].equalsIgnoreCase("CODISEOF")) {
                    pProjection[i] = C_FIELD_POMASEOF_CODISEOF;
                } else if (pProjection[i].equalsIgnoreCase("SEOFDESC")) {
                    pProjection[i] = C_FIELD_SEOF_DESC_ALIAS;
                }
            }
        }
    }

    /**
     * An empty order becomes "P.codipoma, P.codiseof". Otherwise String.replace prefixes every
     * occurrence of each bare name, so the input must not already carry the P. or S. prefix, or it
     * would end up doubled.
     */
    private String ajustaFieldsOrder(String pFields) {
        if (pFields == null || pFields.trim().isEmpty()) {
            pFields = C_FIELD_POMASEOF_CODIPOMA + ", " + C_FIELD_POMASEOF_CODISEOF;
        } else {
            pFields = pFields.replace(TabPontoSecao.FLD_CODIPOMA, C_FIELD_POMASEOF_CODIPOMA);
            pFields = pFields.replace(TabPontoSecao.FLD_CODISEOF, C_FIELD_POMASEOF_CODISEOF);
            pFields = pFields.replace(TabSecaoTrabalho.FLD_DESCRICAO, C_FIELD_SEOF_DESC);

        }
        return pFields;
    }

    /**
     * Uses the same substitutions as the sort order, applied to the WHERE text. A null or blank
     * selection is returned as it came, which means no WHERE clause. Placeholders and
     * selectionArgs are left alone.
     */
    private String ajustaFieldsWhere(String pFields) {
        if (pFields != null && !pFields.trim().isEmpty()) {
            pFields = pFields.replace(TabPontoSecao.FLD_CODIPOMA, C_FIELD_POMASEOF_CODIPOMA);
            pFields = pFields.replace(TabPontoSecao.FLD_CODISEOF, C_FIELD_POMASEOF_CODISEOF);
            pFields = pFields.replace(TabSecaoTrabalho.FLD_DESCRICAO, C_FIELD_SEOF_DESC);

        }
        return pFields;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor c = null;
        // All three rewrites must run before the builder is used, because the joined query rejects
        // or misreads unqualified shared column names.
        updateProjection(projection);
        selection = ajustaFieldsWhere(selection);
        sortOrder = ajustaFieldsOrder(sortOrder);

        if (DBConnection.isDatabaseTypeDefault()) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(getSQL());
            switch (uriMatcher.match(uri)) {
                case C_REGISTROS:
                    // DISTINCT drops duplicate rows that the join can produce.
                    qb.setDistinct(true);
                    qb.setProjectionMap(values);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            c = qb.query(dbDefault, projection, selection, selectionArgs, null, null, sortOrder);
        }else{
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
            c = qb.query(dbCrypto, projection, selection, selectionArgs, null, null, sortOrder);
        }
        // The cursor is registered on the request URI, so change notifications for that URI reach
        // it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and always reports zero.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
       return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
