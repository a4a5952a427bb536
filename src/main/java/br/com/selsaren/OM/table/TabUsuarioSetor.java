/*
 * Keeps a local USUARIO_SETOR table of user-code and sector-code pairs and checks whether a given
 * pair exists. atualizaTabela replaces every row from a JSON array of UsuarioSetor inside one
 * transaction. consistencia then looks for the exact pair and throws a sector-specific message
 * when it is absent. consistenciaSetorPonto runs the same check but swaps any failure for a second
 * message. The Tabela search and description hooks both return null here.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.UsuarioSetor;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabUsuarioSetor extends Tabela {

    /**
     * These names are package-private and not final; TabUsuario declares its own CODIUSUA constant
     * with the same text.
     */
    static String TBL_USUARIO_SETOR = "USUARIO_SETOR";
    static String FLD_CODIUSUA = "CODIUSUA";
    static String FLD_CODISETO = "CODISETO";

    public static String SCRIPT_USUARIO_SETOR = "CREATE TABLE " + TBL_USUARIO_SETOR + "( "
            + FLD_CODIUSUA + " INTEGER(10), "
            + FLD_CODISETO + " VARCHAR2(5));";
    /**
     * The composite index on user code then sector code matches the two-column equality filter in
     * consistencia.
     */
    public static String SCRIPT_USUARIO_SETOR_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_USUARIO_SETOR + " ON " + TBL_USUARIO_SETOR + " (" + FLD_CODIUSUA + " ASC, " + FLD_CODISETO + " ASC) ";

    public TabUsuarioSetor() {
        super(new DBSqlDDL_OM(), TBL_USUARIO_SETOR, new String[]{FLD_CODIUSUA, FLD_CODISETO});
    }

    @Override
    public void atualizaTabela(Context context, String json) throws Exception {

        try {
            super.conexao.startTransaction();
            // super.tabela is the name given to the constructor, so the delete and inserts target
            // USUARIO_SETOR.
            super.sql.delete(super.tabela, null, null);
            //PROCESSA CASO NÃO SEJA VAZIO, NULL OU COMECE COM O CARACTER '#'
            if( json != null &&  !json.isEmpty()  && json.charAt(0) != '#'){
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                Type type = new TypeToken<ArrayList<UsuarioSetor>>() {}.getType();
                List<UsuarioSetor> listas = gson.fromJson(json, type);
                if (listas != null && !listas.isEmpty()) {
                    for(UsuarioSetor usuarioSetor: listas) {
                        if(usuarioSetor != null){
                            // getCodifunc fills CODIUSUA and getCodidiv3 fills CODISETO, following
                            // the column order given to the constructor.
                            String[] valores = {
                                    usuarioSetor.getCodifunc(),
                                    usuarioSetor.getCodidiv3()
                            };
                            if (super.sql.insert(super.tabela, super.getContent(valores)) == -1) {
                                throw new Exception(context.getString(R.string.G_E015) + " [" + TabUsuarioSetor.TBL_USUARIO_SETOR + "]");
                            }
                        }
                    }
                }
            }
            // Reached only when no insert returned -1. endTransaction in the finally block runs
            // whether or not the commit happens.
            super.conexao.commitTransaction();

        } catch (Exception e) {
            throw new Exception(context.getString(R.string.G_E027) + "( " + TabUsuarioSetor.TBL_USUARIO_SETOR + " )" + ((e.getMessage() != null) ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            super.conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] valores) throws Exception {
        if (valores == null) {
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
        }
        Cursor cursor = null;
        try {

            // valores is bound by position: element 0 to CODIUSUA and element 1 to CODISETO. A
            // null column list selects every column, since only the row count matters.
            cursor = super.sql.query(TabUsuarioSetor.TBL_USUARIO_SETOR, null,
                    TabUsuarioSetor.FLD_CODIUSUA + " = ? AND " + FLD_CODISETO + " = ?",
                    valores, null, null, null);
            if (cursor.getCount() <= 0){
                // For example, valores {"12", "A01"} with no matching row puts A01 in place of
                // @SETOR in the message.
                String mensagem  = context.getString(R.string.CONSISTE_USUARIO_SETOR).replace("@SETOR", valores[1]);
                throw new Exception( mensagem );
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }

    public boolean consistenciaSetorPonto(Context context, String[] valores) throws Exception {
        try {
            return this.consistencia(context, valores);
        }catch (Exception e){
            // Every failure from consistencia, including the null-array check, is replaced by this
            // message, which uses the same @SETOR substitution; the original text is dropped.
            throw new Exception( context.getString(R.string.CONSISTE_USUARIO_SETOR_PONTO).replace("@SETOR", valores[1]));
        }
    }

    @Override
    public String getDescricao(ParametrosPesquisa params) {
        // This table takes no part in description lookups, so the hook returns null.
        return null;
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa params) {
        // Searching is not offered for this table; callers receive null rather than an empty list.
        return null;
    }
}
