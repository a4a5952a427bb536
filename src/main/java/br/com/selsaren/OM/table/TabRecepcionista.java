/*
 * Keeps the RECEPCIONISTA code/description lookup table: its create and index scripts, a reload
 * from JSON, key checks, searches and description lookups. Each of these goes through the generic
 * Tabela helpers, with CODIRECP as the only key column.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabRecepcionista extends Tabela {
    
    public static String TBL_RECEPCIONISTA = "RECEPCIONISTA";
    public static String FLD_CODIRECP = "CODIRECP";
    public static String FLD_DESCRICAO = "DESCRICAO";
    
    /**
     * The code column is declared INTEGER(10), wider than the INTEGER(5) codes of the other lookup
     * tables. The create script has no IF NOT EXISTS, so in SQLite it fails when the table already
     * exists.
     */
    public static String SCRIPT_RECEPCIONISTA =
    		"CREATE TABLE " + TBL_RECEPCIONISTA + "( " +
    				FLD_CODIRECP + " INTEGER(10),   " +
    				FLD_DESCRICAO + " VARCHAR2(40)); ";
    
    public static String SCRIPT_RECEPCIONISTA_INDEX = 
    		"CREATE INDEX IF NOT EXISTS IDX_" + TBL_RECEPCIONISTA +
    		" ON " + TBL_RECEPCIONISTA +
    		" ( " + FLD_CODIRECP + " ASC) ";

    public TabRecepcionista() {
    	super(new DBSqlDDL_OM(), TBL_RECEPCIONISTA, new String[]{FLD_CODIRECP, FLD_DESCRICAO});
	}
    
	@Override
	public void atualizaTabela(Context context, String value) throws Exception {
		// Unlike TabPrioridade, TabSecaoTrabalho and TabServico, which call
		// atualizaTabelaCodDscJson, this reload uses the atualizaTabelaCodigoDescricaoJson helper.
		super.atualizaTabelaCodigoDescricaoJson(context, value);
	}
	
	@Override
	public boolean consistencia(Context context, String[] values) throws Exception {
		// Consistency is checked on CODIRECP alone, with R.string.OM_RECEPCIONISTA passed on to
		// the helper.
		return super.consistencia(context, new String[]{FLD_CODIRECP}, values, R.string.OM_RECEPCIONISTA);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int field, int type, int order, ParametrosPesquisa parametros)
			throws Exception {
		return super.pesquisaCodigoDescricao(FLD_CODIRECP, FLD_DESCRICAO, field, type, order, parametros);
	}	
    
    public String getDescricao(String codigo) {
		return super.getDescricao(TBL_RECEPCIONISTA, new String[]{FLD_CODIRECP}, FLD_DESCRICAO, new String[]{codigo});
    }
    
    @Override
    public String getDescricao(ParametrosPesquisa info) {
    	
    	// A missing CAMPO entry yields an empty string instead of null.
    	String value = info.getInfo(R.integer.CAMPO);
    	if (value != null) {
    		return this.getDescricao(value);
    	} else {
        	return "";
    	}
    }
}
