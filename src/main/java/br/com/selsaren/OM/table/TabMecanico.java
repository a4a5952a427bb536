/*
 * Maps the MECANICO table (number, turno, section, password, name) for the Tabela base class.
 * atualizaTabela deletes every row and reloads the table from a JSON array of Mecanico inside one
 * transaction. The section, turno, existence and name lookups each query by NUMEMECA and read only
 * the first row. consisteSenha accepts a typed password when, ignoring case, it or its
 * SHA256.Encrypt result equals the stored value, and throws otherwise.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Mecanico;
import br.com.selsaren.login.SHA256;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabMecanico extends Tabela{

	public static String FLD_NUMEMECA	= "NUMEMECA";
	/**
	 * The turno value is kept in the column named CODIEMPR; getTurno and atualizaTabela both reach
	 * it through this constant.
	 */
	public static String FLD_CODITURNO  = "CODIEMPR";
	public static String FLD_CODISEOF   = "CODISEOF";
	public static String FLD_SENHA      = "SENHA";
	public static String FLD_NOME       = "NOME";
	
	public static String TBL_MECANICO = "MECANICO";
	/**
	 * Column order here matches the constructor's column array and the row array built in
	 * atualizaTabela.
	 */
	public static String SCRIPT_MECANICO = "CREATE TABLE " + TBL_MECANICO + " ( ";
	static {
			SCRIPT_MECANICO += FLD_NUMEMECA + " INTEGER(10),   " ;
			SCRIPT_MECANICO += FLD_CODITURNO + " INTEGER(5),    " ;
			SCRIPT_MECANICO += FLD_CODISEOF + " INTEGER(5),    " ;
			SCRIPT_MECANICO += FLD_SENHA + " VARCHAR2(256), " ;
			SCRIPT_MECANICO += FLD_NOME + " VARCHAR2(40)" ;
			SCRIPT_MECANICO += ");";
	}
			
			
	public static String SCRIPT_MECANICO_INDEX  = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_MECANICO + " ON " + TBL_MECANICO + " ( ";
	static {
	SCRIPT_MECANICO_INDEX += FLD_NUMEMECA + " ASC" ;
	SCRIPT_MECANICO_INDEX += ")";
	}

	public TabMecanico() {
		super(new DBSqlDDL_OM(), TBL_MECANICO, new String[] { FLD_NUMEMECA, FLD_CODITURNO, FLD_CODISEOF, FLD_SENHA, FLD_NOME });
	}

	@Override
	public void atualizaTabela(Context context, String strConteudo) throws Exception {

		try {
			//Inicia transação
			conexao.startTransaction();
			
			// The table is cleared on every call, so each payload must hold the full list; null,
			// empty or '#'-prefixed content still commits and leaves the table empty.
			sql.delete(tabela, null, null);
	
			if ((strConteudo != null) && (!strConteudo.isEmpty()) && (strConteudo.charAt(0) != '#')) {
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				Type listType = new TypeToken<ArrayList<Mecanico>>() {}.getType();
				List<Mecanico> itens = gson.fromJson(strConteudo, listType);
	
				if (itens != null) {
					if (!itens.isEmpty()) {
						String[] linha;
						for (Mecanico item : itens) {
							if (item != null) {
								// getCoditurno fills the CODIEMPR column and getDescricao fills
								// NOME, following the constructor's column order; null list
								// elements are skipped.
								linha = new String[] { item.getNumemeca(), item.getCoditurno(), item.getCodiseof(), item.getSenha(), item.getDescricao() };
								long ret = sql.insert(tabela, getContent(linha));
								// A result of -1 counts as a failed insert and aborts the loop
								// before the commit.
								if (ret == -1L) {
									throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_MECANICO + "]");
								}
							}
						}
					}
				}
			}
			conexao.commitTransaction();
		}
		catch (Exception e) {
			// Rethrown with the table name and the original message, or the fallback word when it
			// is null; the cause is not attached.
			throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_MECANICO + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
		}
		finally {
			//Finaliza a transação
			conexao.endTransaction();
		}
	}
	
	@Override
	public boolean consistencia(Context context, String[] content) throws Exception {
		return super.consistencia(context, new String[] { FLD_NUMEMECA }, content, R.string.OM_MECANICO);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int campo, int modoBusca, int ordem, ParametrosPesquisa parametrosPesquisa) throws Exception {
		return super.pesquisaCodigoDescricao(FLD_NUMEMECA, FLD_NOME, campo, modoBusca, ordem, parametrosPesquisa);
	}
	
	/**
	 * Returns the string "0" for a null number or no matching row, and a stored null section as
	 * null; query exceptions are not caught, they propagate after the cursor is closed.
	 */
	public String getSecao(String numemeca){
		if (numemeca == null) { return "0"; }

        Cursor cursor = null;

		try{
            // A null column array selects every column, which is why the section column is located
            // by name rather than by position.
            String coluns[]      = null;
            String sWhere        = FLD_NUMEMECA + " = ?";
            String sWhereArgs[]  = new String[] { numemeca };
            String groupBy       = null;
            String having        = null;
            String orderBy       = FLD_NUMEMECA;

            cursor = sql.query(TBL_MECANICO, coluns, sWhere, sWhereArgs, groupBy, having, orderBy);

            String sCdSecao = "0";

            if (cursor.moveToFirst()) {
                sCdSecao = cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODISEOF));
            }

            return sCdSecao;

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
	}

    /**
     * Same lookup as getSecao but reads the turno column, with "0" as default.
     */
    public String getTurno(String numemeca){
        if (numemeca == null) { return "0"; }

        Cursor cursor = null;

        try{
            String coluns[]      = null;
            String sWhere        = FLD_NUMEMECA + " = ?";
            String sWhereArgs[]  = new String[] { numemeca };
            String groupBy       = null;
            String having        = null;
            String orderBy       = FLD_NUMEMECA;

            cursor = sql.query(TBL_MECANICO, coluns, sWhere, sWhereArgs, groupBy, having, orderBy);

            String sCdTurno = "0";

            if (cursor.moveToFirst()) {
                sCdTurno = cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODITURNO));
            }

            return sCdTurno;

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public boolean isFuncMecanico(String numemeca){
        if (numemeca == null) { return false; }

        Cursor cursor = null;

        try{
            String coluns[]      = null;
            String sWhere        = FLD_NUMEMECA + " = ?";
            String sWhereArgs[]  = new String[] { numemeca };
            String groupBy       = null;
            String having        = null;
            String orderBy       = FLD_NUMEMECA;

            cursor = sql.query(TBL_MECANICO, coluns, sWhere, sWhereArgs, groupBy, having, orderBy);

            // True when at least one row has this number; a null number returns false without
            // querying.
            return cursor.moveToFirst();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

	/**
	 * Returns normally only when the password matches; a missing row leaves the flag false and
	 * ends in the CONSISTE_SENHA exception.
	 */
	public void consisteSenha(Context context, String numemeca, String senha) throws Exception{

        Cursor cursor = null;

        try {
            boolean isSenhaValida = false;

            String table         = TBL_MECANICO;
            String coluns[]      = new String[] { FLD_SENHA };
            String sWhere        = FLD_NUMEMECA + " = ?";
            String sWhereArgs[]  = new String[] { numemeca };
            String groupBy       = null;
            String having        = null;
            String orderBy       = null;

            cursor = sql.query(table, coluns, sWhere, sWhereArgs, groupBy, having, orderBy);

            if(cursor.moveToFirst()){
                //Verifica a senha sem Criptografia e a senha com Criptografia
                String senhaSemCripto = cursor.getString(0);
                // The plain comparison comes first; only when it fails is the input hashed and
                // compared again, so rows holding either the plain password or its hash pass.
                isSenhaValida  = senhaSemCripto != null && senhaSemCripto.equalsIgnoreCase(senha);
                if(!isSenhaValida && senhaSemCripto != null){
                    //Senha cripto
                    isSenhaValida  = senhaSemCripto.equalsIgnoreCase(SHA256.Encrypt(senha));
                }
            }

            if (!isSenhaValida){
                throw new Exception(context.getString(R.string.CONSISTE_SENHA));
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
    
	public String getDescricao(String sNumemeca) {
		// The mechanic's NOME serves as its description in the base lookup.
		return super.getDescricao(TBL_MECANICO, new String[] { FLD_NUMEMECA },
				FLD_NOME, new String[] { sNumemeca });
	}

	@Override
	public String getDescricao(ParametrosPesquisa parametrosPesquisa) {

		// A missing CAMPO entry gives an empty string.
		String numemeca = parametrosPesquisa.getInfo(R.integer.CAMPO);
		if (numemeca != null) {
			return getDescricao(numemeca);
		}
		return "";
	}
}
