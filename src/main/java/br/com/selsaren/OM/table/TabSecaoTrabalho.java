/*
 * Keeps the SECAO_TRABALHO code/description lookup table: its create and index scripts, a reload
 * from JSON, key checks, searches and description lookups. Each of these is handed to the generic
 * Tabela helpers, with CODISEOF as the only key column.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabSecaoTrabalho extends Tabela {
	
	public static String TBL_SECAO_TRABALHO = "SECAO_TRABALHO";
	public static String FLD_CODIGO = "CODISEOF";
	public static String FLD_DESCRICAO = "DESCRICAO";
	
	/**
	 * The create script has no IF NOT EXISTS, so in SQLite it fails when the table already exists.
	 * The index script can be run again without error.
	 */
	public static String SCRIPT_SECAO_TRABALHO = 
			"CREATE TABLE " + TBL_SECAO_TRABALHO + " ( " + 
					FLD_CODIGO + " INTEGER(5), " + 
					FLD_DESCRICAO + " VARCHAR2(40));";
    
    public static String SCRIPT_SECAO_TRABALHO_INDEX = 
    		"CREATE INDEX IF NOT EXISTS IDX_" + TBL_SECAO_TRABALHO +
    		" ON " + TBL_SECAO_TRABALHO +
    		" ( " + FLD_CODIGO + " ASC) ";
	

	public TabSecaoTrabalho() {
		super(new DBSqlDDL_OM(), TBL_SECAO_TRABALHO, new String[]{FLD_CODIGO, FLD_DESCRICAO});
	}
	
	@Override
	public void atualizaTabela(Context context, String value) throws Exception {
		// The reload uses atualizaTabelaCodDscJson, the same helper that TabPrioridade and
		// TabServico use.
		super.atualizaTabelaCodDscJson(context, value);
	}
	
	@Override
	public boolean consistencia(Context context, String[] values) throws Exception {
		// Only CODISEOF is checked, and R.string.OM_SECAO_TRABALHO is passed on to the helper.
		return super.consistencia(context, new String[]{FLD_CODIGO}, values, R.string.OM_SECAO_TRABALHO);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int field, int type, int order, ParametrosPesquisa parametros)
			throws Exception {
		return super.pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, field, type, order, parametros);
	}
	
	public String getDescricao(String codigo) {
		return super.getDescricao(TBL_SECAO_TRABALHO, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
	}
	
	@Override
	public String getDescricao(ParametrosPesquisa info) {
		
		// Returns an empty string when no CAMPO entry is set.
		String value = info.getInfo(R.integer.CAMPO);
		if (value != null) {
			return this.getDescricao(value);
		} else {
			return "";
		}
	}
}
