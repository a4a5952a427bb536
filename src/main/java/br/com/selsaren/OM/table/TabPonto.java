/*
 * Maps the PONTO SQLite table (code, sector, stock and description) and its index script, reloads
 * the table from a JSON list, and serves searches and per-code lookups. atualizaTabela clears and
 * reinserts the rows in one transaction through the inherited conexao and sql helpers. pesquisa
 * can join the user-sector table so that a logged-in user sees only points from their own sectors.
 * getSetor, getEstoque and getInfoPonto each read a single row by CODIPOMA.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Ponto;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPonto extends Tabela {

	/**
     *  tabela: PONTO
     **/

	public static String   TBL_PONTO            = "PONTO";
    public static String   FLD_CODIPOMA         = "CODIPOMA";
	public static String   FLD_DESCRICAO        = "DESCRICAO";
    public static String   FLD_CODISETO         = "CODISETO";
    public static String   FLD_CODIESTO       = "CODIESTO";
    
    public static String   SCRIPT_PONTO =
    		"CREATE TABLE " + TBL_PONTO + " ( " +
    		FLD_CODIPOMA + " INTEGER(5),   " +
            FLD_CODISETO + " VARCHAR2(5),   " +
            FLD_CODIESTO + " VARCHAR2(10),   " +
    		FLD_DESCRICAO + " VARCHAR2(40));";
    
    public static String    SCRIPT_PONTO_INDEX = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_PONTO+" ON "+TBL_PONTO+" ( " + FLD_CODIPOMA + " ASC) ";

    /**
     * atualizaTabela adds its values in this same column order.
     */
    public TabPonto() {
    	super( new DBSqlDDL_OM(), TBL_PONTO, new String[] {
                FLD_CODIPOMA, FLD_CODISETO, FLD_CODIESTO, FLD_DESCRICAO
    	});
    }

    /**
     * Deletes all rows, then commits at once for a null, empty or '#'-prefixed payload; otherwise
     * it inserts every parsed row and commits. endTransaction always runs in finally.
     */
    public void atualizaTabela( Context contexto, String jsonTabela) throws Exception {
        try
        {
            // INICIA TRANSACAO...
            conexao.startTransaction();
            
            // LIMPA TABELA...
            sql.delete( TBL_PONTO, null, null);
            
            if( jsonTabela == null || jsonTabela.length() == 0 || jsonTabela.charAt(0) == '#' ) {
            	conexao.commitTransaction();
                return;
            }

            // LE LISTA
            Type listType = new TypeToken<ArrayList<Ponto>>(){}.getType();

            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            List<Ponto> lista = gson.fromJson( jsonTabela, listType);

            if( lista != null && lista.size() > 0 ) {

                for (Ponto item : lista) {

                    // Values are added in the constructor's column order.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getCodiPoma());
                    list.add(item.getCodiSeto());
                    list.add(item.getCodiEsto());
                    list.add(item.getDescricao());

                    // An insert returning -1 throws, which skips the commit, and the catch rewraps
                    // the error with G_E027 and the table name.
                    if( sql.insert( tabela, getContent( list.toArray(new String[0]) ) ) == -1) {
                        throw new Exception( contexto.getString( R.string.G_E015 ) + " [" + tabela + "]");
                    }
                }
            }
            
            // COMMIT!!!
            conexao.commitTransaction();
        }
        catch( Exception e )
        {
            throw new Exception( contexto.getString( R.string.G_E027 ) + "( " + TBL_PONTO + " )" + ( ( e.getMessage() != null ) ? ( " - " + e.getMessage() ) : "Desconhecido" ) );
        }
        finally
        {
            conexao.endTransaction();
        }
    }

    /**
     * Delegates validation to the base class with CODIPOMA as the key field.
     */
    public boolean consistencia(Context contexto, String[] valores) throws Exception
    {
        return super.consistencia( contexto, // Contexto
                new String[] { FLD_CODIPOMA }, // Campos Chave
                valores, R.string.OM_PONTO ); // Titulo
    }


    /**
     * Queries PONTO aliased as P, optionally joined to the user-sector table; the user placeholder
     * is appended before the LIKE placeholder, matching the order of valores.
     */
    public List<HashMap<String, String>> pesquisa(
            int tipoFiltro,
            int tipoFormato,
            int tipoOrdenacao,
            ParametrosPesquisa parametros
    ) throws  Exception{

        String codigo = null;

        String usuario = null;

        String[] campos = new String[]{
                "P."+FLD_CODIPOMA,
                "P."+FLD_DESCRICAO
        };

        // SE ORDENACAO POR CODIGO...
        String ordenacao = (tipoOrdenacao == 0) ? "P."+FLD_CODIPOMA : "P."+FLD_DESCRICAO;

        String[] valores = null;


        StringBuilder tables = new StringBuilder();
        tables.append(TBL_PONTO);
        tables.append(" P ");


        StringBuilder where_clause = new StringBuilder();

        where_clause.append(" P.");
        where_clause.append( FLD_CODIPOMA );
        where_clause.append( " IS NOT NULL " );

        // VERIFICA FILTRO SETOR PARA REALIZAR CONSITENCIA COM SETORES DO USUARIO LOGADO...
        if( ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_FILTRA_SETOR_PONTO  ) &&
                Login.LOGIN_USUARIO_CODI != null &&
                Login.LOGIN_USUARIO_CODI.trim().length() > 0 &&
                !Login.LOGIN_USUARIO_CODI.equalsIgnoreCase(SismaOM.contexto.getString(R.string.LOGIN_SELSAREN_USER_CODI)) ) {

            // Reached only when the FILTRA_SETOR_PONTO setting is on and a non-blank user code,
            // different from the LOGIN_SELSAREN_USER_CODI string resource, is logged in; otherwise
            // every point is listed.
            tables.append(", ");
            tables.append(TabUsuarioSetor.TBL_USUARIO_SETOR);
            tables.append(" U ");

            // FILTRA SETORES DO USUARIO...
            where_clause.append(" AND U.");
            where_clause.append( TabUsuarioSetor.FLD_CODISETO );
            where_clause.append( " = P." );
            where_clause.append( FLD_CODISETO );
            where_clause.append( " AND U." );
            where_clause.append( TabUsuarioSetor.FLD_CODIUSUA );
            where_clause.append( " = ?" );
            usuario = Login.LOGIN_USUARIO_CODI;
        }


		// tipoFiltro 2 or -1 adds no text filter, so valores holds just the user code, or is null
		// without the sector join.
		if (tipoFiltro == 2 || tipoFiltro == -1) {
			valores = (usuario != null) ? new String[] {usuario} : null;
		}else{
			where_clause.append( " AND " );
			where_clause.append( (tipoFiltro == 0) ? "P."+FLD_CODIPOMA : "P."+FLD_DESCRICAO );
			where_clause.append( " LIKE ? " );
			// tipoFormato 0 matches a prefix and any other value a substring; e.g. user "12",
			// tipoFiltro 1, tipoFormato 1 and CAMPO "TORNO" give valores {"12", "%TORNO%"}.
			codigo = (String) ((tipoFormato == 0) ?
					(parametros.get().get( R.integer.CAMPO) + "%") :
					("%" + parametros.get().get( R.integer.CAMPO) + "%"));
			valores = (usuario != null) ? new String[] {usuario, codigo} : new String[] {codigo};
		}

        Cursor cursor =	sql.query(tables.toString(),
                campos,
                where_clause.toString(),
                valores,
                null,
                null,
                ordenacao);
        return configuraLista(cursor);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_PONTO, new String[]{FLD_CODIPOMA}, FLD_DESCRICAO, new String[]{codigo});
    }

    public String getDescricao(ParametrosPesquisa parametros) {

        String codigo = parametros.getInfo(R.integer.CAMPO);

        if (codigo != null)
            return getDescricao(codigo);

        return "";
    }

	/**
	 * Returns the point's CODISETO, or "0" when codigo is null or no row matches.
	 */
	public String getSetor(String codigo) {

        if(codigo == null)
            return "0";

        Cursor cursor = null;

        try {

            cursor = sql.query(TBL_PONTO,
                    null,
                    FLD_CODIPOMA + " = ?",
                    new String[]{codigo},
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {

                int iColuna = cursor.getColumnIndex(FLD_CODISETO);

                return cursor.getString(iColuna);
            }

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return "0";
    }

    /**
     * Same lookup as getSetor but returns CODIESTO, with "0" as the default.
     */
    public String getEstoque(String codigo) {

        if(codigo == null)
            return "0";

        Cursor cursor = null;

        try {

            cursor = sql.query(TBL_PONTO,
                    null,
                    FLD_CODIPOMA + " = ?",
                    new String[]{codigo},
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {

                int iColuna = cursor.getColumnIndex(FLD_CODIESTO);

                return cursor.getString(iColuna);
            }

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return "0";
    }

    /**
     * Builds a Ponto from the first matching row; returns null for a null code or when no row
     * matches.
     */
    public Ponto getInfoPonto(String codigo) {

        if(codigo == null)
            return null;

        Ponto ponto = null;
        Cursor cursor = null;

        try {

            cursor = sql.query(TBL_PONTO,
                    null,
                    FLD_CODIPOMA + " = ?",
                    new String[]{codigo},
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {

                ponto = new Ponto(cursor.getString(cursor.getColumnIndex(FLD_CODIPOMA)),
                                         cursor.getString(cursor.getColumnIndex(FLD_CODISETO)),
                                         cursor.getString(cursor.getColumnIndex(FLD_CODIESTO)),
                                         cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO)));
            }

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return ponto;
    }
}
