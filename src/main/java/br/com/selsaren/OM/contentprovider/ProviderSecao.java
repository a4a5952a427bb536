/*
 * Offers the work-section table to other components as a read-only content provider with one
 * collection URI. onCreate stores the context and opens a writable database of the kind
 * DBConnection selects, either standard SQLite or SQLCipher. query checks the same flag again to
 * choose the builder and the handle, so the flag must not change between the two calls. An empty
 * sort order defaults to the section code, and the cursor is registered for notifications on the
 * request URI.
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
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;

public class ProviderSecao extends ContentProvider {

    static final String PROVIDER_NAME = "br.com.selsaren.OM.contentprovider.ProviderSecao";
    static final String URL = "content://" + PROVIDER_NAME + "/registros";
    static final int C_REGISTROS = 1;
    static final Uri CONTENT_URI = Uri.parse(URL);
    /**
     * A single pattern is registered: the "registros" path under this authority, mapped to code 1.
     * Unknown URIs give NO_MATCH.
     */
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(ProviderSecao.PROVIDER_NAME, "registros", C_REGISTROS);
    }

    /**
     * Left null by this class, so no column mapping is applied and projection names go to SQLite
     * unchanged.
     */
    private static HashMap<String, String> values;
    android.database.sqlite.SQLiteDatabase dbDefault;
    /**
     * Only the handle that matches the database type is opened. The other remains null.
     */
    net.sqlcipher.database.SQLiteDatabase dbCrypto;

    @Override
    public boolean onCreate() {
        // The static context is set before DBSqlDDL_OM is constructed and the database is opened.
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
     * null, "" or "   " turns into TabSecaoTrabalho.FLD_CODIGO. A real order such as "descricao
     * DESC" is kept exactly as written.
     */
    private String ajustaFieldsOrder(String pFields) {
        if (pFields == null || pFields.trim().isEmpty()) {
            pFields = TabSecaoTrabalho.FLD_CODIGO;
        }
        return pFields;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor c = null;
        sortOrder = ajustaFieldsOrder(sortOrder);

        if (DBConnection.isDatabaseTypeDefault()) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(TabSecaoTrabalho.TBL_SECAO_TRABALHO);
            // Only C_REGISTROS reaches the query. Any other URI is rejected here, before the
            // database is touched.
            switch (uriMatcher.match(uri)) {
                case C_REGISTROS:
                    qb.setProjectionMap(values);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            c = qb.query(dbDefault, projection, selection, selectionArgs, null, null, sortOrder);
        }else{
            net.sqlcipher.database.SQLiteQueryBuilder qb = new net.sqlcipher.database.SQLiteQueryBuilder();
            qb.setTables(TabSecaoTrabalho.TBL_SECAO_TRABALHO);
            switch (uriMatcher.match(uri)) {
                case C_REGISTROS:
                    qb.setProjectionMap(values);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            c = qb.query(dbCrypto, projection, selection, selectionArgs, null, null, sortOrder);
        }
        // Ties the result to the request URI for change notification.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No rows are updated and zero is returned.
        return 0;
    }
}
