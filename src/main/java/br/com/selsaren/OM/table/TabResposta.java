/*
 * Keeps the RESPOSTA table, where each description belongs to a pair of CODIGRRE and CODIRESP.
 * Unlike the single-code tables, it parses its own JSON reload into Resposta objects and builds
 * its own search, which is always limited to one CODIGRRE group. Lookups need both codes.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Resposta;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabResposta extends Tabela {
    
    public static String TBL_RESPOSTA = "RESPOSTA";
    public static String FLD_CODIGRRE = "CODIGRRE";
    public static String FLD_CODIRESP = "CODIRESP";
    public static String FLD_DESCRICAO = "DESCRICAO";
    
    public static String SCRIPT_RESPOSTA = 
    		"CREATE TABLE " + TBL_RESPOSTA + " ( " +
    				FLD_CODIGRRE + " INTEGER(5), " +
    				FLD_CODIRESP + " INTEGER(5), " +
    				FLD_DESCRICAO + " VARCHAR2(40))";
    
    /**
     * The composite index orders by CODIGRRE first, which matches the group filter that every
     * search applies.
     */
    public static String SCRIPT_RESPOSTA_INDEX = 
    		"CREATE INDEX IF NOT EXISTS IDX_" + TBL_RESPOSTA +
    		" ON " + TBL_RESPOSTA +
    		" ("  + FLD_CODIGRRE + " ASC, " + FLD_CODIRESP + " ASC) ";

    public TabResposta() {
		super(new DBSqlDDL_OM(), TBL_RESPOSTA, new String[]{FLD_CODIGRRE, FLD_CODIRESP, FLD_DESCRICAO});
	}

	@Override
	public void atualizaTabela(Context context, String value) throws Exception {
		// The delete and all inserts share one transaction, so a failed insert skips the commit
		// and the reload does not leave a partly filled table.
		try {
			super.conexao.startTransaction();
			super.sql.delete(super.tabela, null, null);

	        // A null, empty or '#'-prefixed value commits the delete and returns, leaving the
	        // table empty.
	        if ((value == null) || (value.length() == 0) || (value.charAt(0) == '#')) {
	        	super.conexao.commitTransaction();
	        	return;
	        }
	        
	        Gson gson = new GsonBuilder().setPrettyPrinting().create();
	        Type type = new TypeToken<ArrayList<Resposta>>(){}.getType();
	        List<Resposta> list = gson.fromJson(value, type);
	        
	        // Null entries in the parsed list are skipped.
	        if ((list != null) && (list.size() > 0)) {
	        	for (Resposta resposta : list) {
	        		if (resposta != null) {
	        			// The values follow the constructor's column order (CODIGRRE, CODIRESP,
	        			// DESCRICAO), which getContent relies on to pair values with columns.
	        			String[] values  = new String[] {resposta.getCodiGrre(), resposta.getCodiResp(), resposta.getDescricao()};
	        			if (super.sql.insert(super.tabela, super.getContent(values)) == -1)
	        				throw new Exception(context.getString(R.string.G_E015) + " [" + super.tabela + "]");
	        		}
	        	}
	        }
	        
	        super.conexao.commitTransaction();
	
		} catch (Exception ex) {
	        String msgException = context.getString(R.string.G_E027) + "( " + this.tabela + " )";
	        // When the cause has no message, "Desconhecido" is appended with no separator.
	        throw new Exception(msgException + (ex.getMessage() != null ? " - " + ex.getMessage() : "Desconhecido"));
			 
		} finally {
			super.conexao.endTransaction();
		}
	}
		
	@Override
	public boolean consistencia(Context context, String[] values) throws Exception {
		return super.consistencia(context, new String[]{FLD_CODIGRRE, FLD_CODIRESP}, values, R.string.OM_RESPOSTA);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int field, int type, int order, ParametrosPesquisa parametros)
			throws Exception {
		
		String[] columns = new String[]{FLD_CODIRESP, FLD_DESCRICAO};
		
		StringBuilder where = new StringBuilder();
		where.append(FLD_CODIGRRE).append(" = ? ");			
		// The array has two slots only when CAMPO is present. Slot 0 always takes the
		// GRUPO_RESPOSTA value.
		String[] selectionArgs = new String[parametros.get().containsKey(R.integer.CAMPO) ? 2 : 1];
		selectionArgs[0] = parametros.get().get(R.integer.GRUPO_RESPOSTA);
		
		if (parametros.get().containsKey(R.integer.CAMPO)) {
			// A field of 2 or -1 asks for an exact code match. A field of 0 runs a LIKE on the
			// code, and any other field runs a LIKE on the description. For example, CAMPO "12"
			// with field 0 and type 0 gives "CODIGRRE = ? AND CODIRESP LIKE ?" with the args group
			// and "12%". Any type other than 0 wraps the value as "%12%".
			if ((field == 2) || (field == -1)) {
				where.append(" AND ").append(FLD_CODIRESP).append(" = ? ");
				selectionArgs[1] = parametros.get().get(R.integer.CAMPO);
				
			} else {				
				where.append((field == 0 ? (" AND " + FLD_CODIRESP) : (" AND " + FLD_DESCRICAO)));
				where.append(" LIKE ? ");
				selectionArgs[1] = (type == 0 ? 
						parametros.get().get(R.integer.CAMPO) + "%" :  
						"%" + parametros.get().get(R.integer.CAMPO) + "%");
			}
		}
		
		// An order of 0 sorts by code. Any other value sorts by description.
		String orderBy = (order == 0 ? FLD_CODIRESP : FLD_DESCRICAO);
		// The query is distinct and returns only the code and description columns, without the
		// group.
		return configuraLista(super.sql.query(true, super.tabela, columns, where.toString(), selectionArgs, null, null, orderBy));
	}
    
    public String getDescricao(String codigoGrre, String codigoResp) {
    	return super.getDescricao(TBL_RESPOSTA, new String[]{FLD_CODIGRRE, FLD_CODIRESP}, FLD_DESCRICAO, new String[]{codigoGrre, codigoResp});
    }
    
    @Override
    public String getDescricao(ParametrosPesquisa info) {
    	
    	// Both GRUPO_RESPOSTA and CAMPO must be present and the info must hold exactly two
    	// entries. Otherwise the result is an empty string.
    	if ((info != null) && (info.size() == 2)) {
    		String groupValue    = info.getInfo(R.integer.GRUPO_RESPOSTA);
    		String respostaValue = info.getInfo(R.integer.CAMPO);
    		if ((groupValue != null) && (respostaValue != null)) {
	    		return this.getDescricao(groupValue, respostaValue);
	    	}
    	}
    	return "";
    }
}
