/*
 * Maps the CLASSE_MECANICA table, a code column plus a description column, onto the shared Tabela
 * helpers. Reload, validation, search and description lookup each hand off to a generic
 * code-and-description routine in the superclass, passing this table's column names. The CODICLME
 * column name is shared with TabClasseSistema, whose searches filter by a mechanical class code.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabClasseMecanica extends Tabela {
	
	
	//########################################## OBJETO DA TABELA #################################   
			
	public static String TBL_CLASSE_MECANICA = "CLASSE_MECANICA";
	public static String FLD_CODIGO          = "CODICLME";
	public static String FLD_DESCRICAO       = "DESCRICAO";
	
	
	public static String SCRIPT_CLASSE_MECANICA = 
			"CREATE TABLE " + TBL_CLASSE_MECANICA + " (" +
			"    " + FLD_CODIGO    + " INTEGER(5), " +
			    FLD_DESCRICAO + " VARCHAR2(40))";
	
	/**
	 * The index covers only the code column, ascending, and is created only when it does not
	 * already exist, so running the script again does no harm.
	 */
	public static String SCRIPT_CLASSE_MECANICA_INDEX = 		
			"CREATE INDEX IF NOT EXISTS IDX_" + TBL_CLASSE_MECANICA + " ON " + TBL_CLASSE_MECANICA + " " +
			"(" + FLD_CODIGO + " ASC)";				
		//#############################################################################################

	
	

	

	
	public TabClasseMecanica(){
		super(new DBSqlDDL_OM(), TBL_CLASSE_MECANICA,
				new String[] {
				FLD_CODIGO,
				FLD_DESCRICAO});
	}            
	

	
	
	@Override
	public void atualizaTabela(Context context, String jsonString) throws Exception {
		super.atualizaTabelaCodigoDescricaoJson(context, jsonString);
	}
	
	

	@Override
	public boolean consistencia(Context context, String[] value) throws Exception {
		// Validation checks the code column only, and R.string.OM_CLASSE_MECANICA is passed to the
		// superclass as the label resource for this table.
		return super.consistencia(context, new String[] {FLD_CODIGO}, value, R.string.OM_CLASSE_MECANICA);
	}
	
		

	@Override
	public List<HashMap<String, String>> pesquisa(int fld, int condicao, int ordem,
			                                         ParametrosPesquisa parametros) throws Exception {
		
		return super.pesquisaCodigoDescricao(FLD_CODIGO,FLD_DESCRICAO,fld,condicao,ordem,parametros);
	}
	
    
	/**
	 * - Retorna a descricao de uma classe mecanica
	 */
	public String getDescricao(String codigo) {

	  return super.getDescricao(TBL_CLASSE_MECANICA,new String[] {FLD_CODIGO},FLD_DESCRICAO, new String[] {codigo});
	}
	
	@Override
	public String getDescricao(ParametrosPesquisa parametros){
		// The code is read from the CAMPO entry of the search parameters. When that entry is
		// absent, the method returns an empty string instead of querying.
		String codiClme = parametros.getInfo(R.integer.CAMPO);
		
		if(codiClme!=null)
		  return getDescricao(codiClme);
		else
		  return "";	
	}

}
