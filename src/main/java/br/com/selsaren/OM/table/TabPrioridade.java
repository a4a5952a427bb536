/*
 * Keeps the PRIORIDADE code/description lookup table: its create and index scripts, a reload from
 * JSON, key checks, searches and description lookups. Each of these is handed to the generic
 * Tabela helpers, with CODIPRIOR as the single key column.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabPrioridade extends Tabela {
	
	private static String TBL_PRIORIDADE = "PRIORIDADE";
	private static String FLD_CODIGO = "CODIPRIOR";
	private static String FLD_DESCRICAO = "DESCRICAO";
	
	/**
	 * CREATE TABLE has no IF NOT EXISTS, unlike the index script, so in SQLite it fails when the
	 * table already exists.
	 */
	public static String SCRIPT_PRIORIDADE = 
			"CREATE TABLE " + TBL_PRIORIDADE + " ( " +
					FLD_CODIGO + " INTEGER(5), " +
					FLD_DESCRICAO + " VARCHAR2(40));";
	
	public static String SCRIPT_PRIORIDADE_INDEX = 
			"CREATE INDEX IF NOT EXISTS IDX_" + TBL_PRIORIDADE +
			" ON " + TBL_PRIORIDADE +
			" ( " + FLD_CODIGO + " ASC) ";

	
	public TabPrioridade() {
		super(new DBSqlDDL_OM(), TBL_PRIORIDADE, new String[]{FLD_CODIGO, FLD_DESCRICAO});
	}

	@Override
	public void atualizaTabela(Context context, String value) throws Exception {
		// The reload goes through atualizaTabelaCodDscJson, the same helper that TabSecaoTrabalho
		// and TabServico use.
		super.atualizaTabelaCodDscJson(context, value);
	}

	@Override
	public boolean consistencia(Context context, String[] values) throws Exception {
		// Only the code column is checked. R.string.OM_PRIORIDADE is the resource passed on to the
		// helper.
		return super.consistencia(context, new String[]{FLD_CODIGO}, values, R.string.OM_PRIORIDADE);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int field, int type, int order, ParametrosPesquisa parametros) throws Exception {
		return super.pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, field, type, order, parametros);
	}
    
    public String getDescricao(String codigo) {
		return super.getDescricao(TBL_PRIORIDADE, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }
    
    @Override
    public String getDescricao(ParametrosPesquisa info) {
    	
    	// Returns an empty string, not null, when no CAMPO entry is set, so callers can use the
    	// result without a null check.
    	String value = info.getInfo(R.integer.CAMPO);
    	if (value != null) {
    		return this.getDescricao(value);
    	} else {
        	return "";
    	}
    }
}
