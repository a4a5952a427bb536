/*
 * Keeps a local USUARIO table of logins, stored passwords, user codes, descriptions and
 * last-change dates on top of the shared Tabela base. The constructor gives the base the DDL
 * helper, the table name and the column order. atualizaTabela replaces the whole table from a JSON
 * array of Usuario in one transaction. The lookup methods then query by login or by user code. The
 * three-argument consistencia checks a login and password and, on success, keeps the user's code
 * and description in instance fields, which getUsuarioCodigo and getUsuarioDescricao read back on
 * that same instance.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Usuario;
import br.com.selsaren.login.SHA256;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabUsuario extends Tabela {

    /**
     * Set only by a successful three-argument consistencia call; until then both fields hold an
     * empty string.
     */
    private String usuaCodi = "";
    private String usuaDesc = "";

    //TABELA
    public static final String TBL_USUARIO = "USUARIO";
    public static final String FLD_LOGIN = "LOGIN";
    public static final String FLD_SENHA = "SENHA";
    public static final String FLD_CODIUSUA = "CODIUSUA";
    public static final String FLD_DESCRICAO = "DESCRICAO";
    public static final String FLD_DATA_ULTIMA_TROCA = "DATA_ULTIMA_TROCA";

    /**
     * The password column is 256 characters wide, which holds a hex SHA-256 digest (64
     * characters). The last-change date is stored as text of up to 10 characters, produced by
     * DataHora.formataData.
     */
    public static String SCRIPT_USUARIO = "CREATE TABLE " + TBL_USUARIO + " ( "
            + " " + FLD_LOGIN + " INTEGER(10), "
            + " " + FLD_SENHA + " VARCHAR2(256),"
            + " " + FLD_CODIUSUA + " INTEGER(10), "
            + " " + FLD_DESCRICAO + " VARCHAR2(40),"
            + " " + FLD_DATA_ULTIMA_TROCA + " VARCHAR2(10) );";
    /**
     * The LOGIN index serves the `LOGIN = ?` lookups in consistencia, getCodigoUsuario and
     * getDadosUsuario.
     */
    public static String SCRIPT_USUARIO_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_USUARIO + " ON " + TBL_USUARIO + " ( " + FLD_LOGIN + " ASC)" + " ";

    public TabUsuario() {
        // This column order is the order the valores array in atualizaTabela follows: login,
        // password, code, description, date.
        super(new DBSqlDDL_OM(), TBL_USUARIO, new String[]{FLD_LOGIN, FLD_SENHA, FLD_CODIUSUA, FLD_DESCRICAO, FLD_DATA_ULTIMA_TROCA});
    }

    @Override
    public String getDescricao(ParametrosPesquisa params) {

        // A LOGIN key selects lookup by login, even when its value is null, which then returns ""
        // without falling back to CAMPO. Without that key, the CAMPO value is treated as a user
        // code.
        if (params.get().containsKey(R.integer.LOGIN)) {
            String login= params.getInfo(R.integer.LOGIN);
            if(login != null) {
                return getDescricaoLogin(login);
            }else{
                return "";
            }
        }else{
            String codigo = params.getInfo(R.integer.CAMPO);
            if(codigo != null) {
                return getDescricao(codigo);
            }else{
                return "";
            }
        }

    }

    @Override
    public List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa params) throws Exception {
        // Searches use LOGIN as the code column and DESCRICAO as the text shown.
        return super.pesquisaCodigoDescricao(FLD_LOGIN, FLD_DESCRICAO, tipoCampo, tipoBusca, ordenacao, params);
    }

    public String getDescricao(String valor) {
        // The description is looked up by CODIUSUA; the value array must have one entry per field
        // named here.
        String fldCampo[] = {FLD_CODIUSUA}; //MUDAR DE ACORDO COM NUMERO DE CAMPOS PASSADOS COMO PARAMETRO
        return super.getDescricao(TabUsuario.TBL_USUARIO, fldCampo, TabUsuario.FLD_DESCRICAO, new String[]{valor});
    }

    public String getDescricaoLogin(String valor) {
        // Same description lookup as above, matched on LOGIN instead of the user code.
        String fldCampo[] = {FLD_LOGIN}; //MUDAR DE ACORDO COM NUMERO DE CAMPOS PASSADOS COMO PARAMETRO
        return super.getDescricao(TabUsuario.TBL_USUARIO, fldCampo, TabUsuario.FLD_DESCRICAO, new String[]{valor});
    }

    @Override
    public boolean consistencia(Context context, String valores[]) throws Exception {

        // Only a null array is rejected; any non-null array passes, including an empty one.
        if (valores == null) {
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
        }

        return true;
    }

    public boolean consistencia(Context context, String usua, String senha) throws Exception {

        String login = usua;
        // An empty login fails before any query runs.
        if (login.isEmpty()) {
            throw new Exception(context.getString(R.string.OM_USUARIO) + " " + context.getString(R.string.G_C019));
        }

        Cursor c = null;
        String texto;
        try {
            // The projection puts SENHA first, which is why column 0 is read as the stored
            // password. If several rows share a login, only the first is used.
            c = super.sql.query(TabUsuario.TBL_USUARIO,new String[]{TabUsuario.FLD_SENHA, TabUsuario.FLD_CODIUSUA, TabUsuario.FLD_DESCRICAO}, FLD_LOGIN +" = ?",new String[]{login}, null, null, null);
            if (c.moveToFirst()) {
                texto = c.getString(0);
                // A SENHA GRAVADA PODE ESTAR EM TEXTO OU EM SHA256
                boolean senhaOK = texto.equalsIgnoreCase(senha);
                if (!senhaOK) {
                    // The second comparison hashes the typed password. Because equalsIgnoreCase is
                    // used, upper-case and lower-case hex digests both match.
                    senhaOK = texto.equalsIgnoreCase(SHA256.Encrypt(senha));
                }
                if (!senhaOK) {
                    // A wrong password throws before the fields below are assigned, so they keep
                    // whatever an earlier successful check left.
                    throw new Exception(context.getString(R.string.CONSISTE_SENHA));
                }
                this.usuaCodi = c.getString(c.getColumnIndex(FLD_CODIUSUA));
                this.usuaDesc = c.getString(c.getColumnIndex(FLD_DESCRICAO));
            } else {
                // No row for the login gives a different message from a wrong password.
                throw new Exception(context.getString(R.string.ERRO_USUARIO));
            }
        } finally {
            // The cursor is closed on every exit, including the exceptions thrown above.
            if (c != null && !c.isClosed()) {
                c.close();
            }

        }

        return true;
    }

    public String getUsuarioCodigo(){
        return this.usuaCodi;
    }

    public String getUsuarioDescricao(){
        return this.usuaDesc;
    }

    @Override
    public void atualizaTabela(Context context, String json) throws Exception {

        try {
            // The table is emptied and then refilled inside one transaction. commitTransaction is
            // reached only when every insert succeeds, while endTransaction in the finally block
            // runs either way.
            super.conexao.startTransaction();
            super.sql.delete(TabUsuario.TBL_USUARIO, null, null);
            //PROCESSA CASO NÃO SEJA VAZIO, NULL OU COMECE COM O CARACTER '#'
            if( json != null &&  !json.isEmpty()  && json.charAt(0) != '#'){
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                Type type = new TypeToken<ArrayList<Usuario>>() {}.getType();
                List<Usuario> listas = gson.fromJson(json, type);
                // A null or empty list from Gson inserts nothing, and null elements are skipped
                // one by one.
                if (listas != null && !listas.isEmpty()) {
                    for(Usuario usuario: listas) {
                        if(usuario != null){
                            String[] valores = {
                                    usuario.getLogin(),
                                    usuario.getSenha(),
                                    usuario.getCodi(),
                                    usuario.getNome(),
                                    DataHora.formataData(usuario.getData_ultima_troca())
                            };
                            // An insert result of -1 is treated as failure and aborts the loop
                            // before the commit.
                            if (super.sql.insert(TabUsuario.TBL_USUARIO, super.getContent(valores)) == -1) {
                                throw new Exception(context.getString(R.string.G_E015) + " [" + TabUsuario.TBL_USUARIO + "]");
                            }
                        }
                    }
                }
            }
            super.conexao.commitTransaction();

        } catch (Exception e) {
            // Every failure is rethrown with the table name added. The original message follows "
            // - "; when it is null, "Desconhecido" is appended with no separator.
            throw new Exception(context.getString(R.string.G_E027) + "( " + TabUsuario.TBL_USUARIO + " )" + ((e.getMessage() != null) ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            super.conexao.endTransaction();
        }
    }

    public String getCodigoUsuario(String login){
        String codigo = "";

        // An empty login and a login with no row both return null, so the initial "" is never
        // returned.
        if( login.isEmpty() ){
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = super.sql.query(TabUsuario.TBL_USUARIO,
                    new String[]{TabUsuario.FLD_CODIUSUA}, TabUsuario.FLD_LOGIN +" = ?", new String[]{login}, null, null, null);
            if (cursor.getCount() == 0){
                return null;
            } else {
                cursor.moveToFirst();
                codigo = cursor.getString(cursor.getColumnIndex(FLD_CODIUSUA));
                return codigo;
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the stored last-change date through the same code-keyed lookup used for descriptions.
     */
    public String getDataUltimaTroca(String valor) {
        String fldCampo[] = {FLD_CODIUSUA}; //MUDAR DE ACORDO COM NUMERO DE CAMPOS PASSADOS COMO PARAMETRO
        return super.getDescricao(TabUsuario.TBL_USUARIO, fldCampo, TabUsuario.FLD_DATA_ULTIMA_TROCA, new String[]{valor});
    }

    public Usuario getDadosUsuario(String login){
        Usuario usuario = null;
        Cursor cursor = null;

        try {
            // All five columns are read with getColumnIndexOrThrow, so a missing column raises an
            // exception instead of returning index -1.
            cursor = super.sql.query(TabUsuario.TBL_USUARIO,
                    new String[]{
                            TabUsuario.FLD_CODIUSUA,
                            TabUsuario.FLD_DESCRICAO,
                            TabUsuario.FLD_LOGIN,
                            TabUsuario.FLD_SENHA,
                            TabUsuario.FLD_DATA_ULTIMA_TROCA}, TabUsuario.FLD_LOGIN +" = ?", new String[]{login}, null, null, null);
            // With no matching row the method returns null; otherwise the first row is copied into
            // a new Usuario, stored password included.
            if (cursor.getCount() == 0){
                return null;
            } else {
                usuario = new Usuario();
                cursor.moveToFirst();
                usuario.setCodi(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODIUSUA)));
                usuario.setNome(cursor.getString(cursor.getColumnIndexOrThrow(FLD_DESCRICAO)));
                usuario.setLogin(cursor.getString(cursor.getColumnIndexOrThrow(FLD_LOGIN)));
                usuario.setSenha(cursor.getString(cursor.getColumnIndexOrThrow(FLD_SENHA)));
                usuario.setData_ultima_troca(cursor.getString(cursor.getColumnIndexOrThrow(FLD_DATA_ULTIMA_TROCA)));
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return usuario;
    }
}
