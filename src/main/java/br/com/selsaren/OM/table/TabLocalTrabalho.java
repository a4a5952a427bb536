/*
 * Describes the LOCAL_TRABALHO table to the Tabela base class: two static initializers finish its
 * CREATE TABLE and index scripts from the field constants, and updating, checking, searching and
 * description lookup are all handed to generic base-class helpers keyed on CODILOTR with DESCRICAO
 * as the text column.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabLocalTrabalho extends Tabela{

	public static String FLD_CODILOTR	= "CODILOTR";
	public static String FLD_DESCRICAO  = "DESCRICAO";
	
	public static String TBL_LOCAL_TRABALHO = "LOCAL_TRABALHO";
	/**
	 * Only the opening of the statement; the initializer below appends both columns and the
	 * closing parenthesis before any outside code can read it.
	 */
	public static String SCRIPT_LOCAL_TRABALHO = "CREATE TABLE " + TBL_LOCAL_TRABALHO + " ( ";
	static {
			SCRIPT_LOCAL_TRABALHO += FLD_CODILOTR + " INTEGER(6),   " ;
			SCRIPT_LOCAL_TRABALHO += FLD_DESCRICAO + " VARCHAR2(40)" ;
			SCRIPT_LOCAL_TRABALHO += ");";
	}
			
			
	public static String SCRIPT_LOCAL_TRABALHO_INDEX  = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_LOCAL_TRABALHO + " ON " + TBL_LOCAL_TRABALHO + " ( ";
	static {
			SCRIPT_LOCAL_TRABALHO_INDEX += FLD_CODILOTR + " ASC" ;
			SCRIPT_LOCAL_TRABALHO_INDEX += ")";
	}
	
	public TabLocalTrabalho() {
		super(new DBSqlDDL_OM(), TBL_LOCAL_TRABALHO, new String[] { FLD_CODILOTR, FLD_DESCRICAO });
	}

	@Override
	public void atualizaTabela(Context context, String strConteudo) throws Exception {
		
		super.atualizaTabelaCodDscJson(context, strConteudo);
	}

	@Override
	public boolean consistencia(Context context, String[] content) throws Exception {
		// CODILOTR alone is passed as the key columns, paired with the table's name resource.
		return super.consistencia(context, new String[] { FLD_CODILOTR }, content, R.string.OM_LOCAL_TRABALHO);
	}
	
	@Override
	public List<HashMap<String, String>> pesquisa(int campo, int modoBusca, int ordem, ParametrosPesquisa parametrosPesquisa) throws Exception {
		return super.pesquisaCodigoDescricao(FLD_CODILOTR, FLD_DESCRICAO, campo, modoBusca, ordem, parametrosPesquisa);
	}
	
	public String getDescricao(String sCodilotr) {
		return super.getDescricao(TBL_LOCAL_TRABALHO, new String[] { FLD_CODILOTR }, FLD_DESCRICAO, new String[] { sCodilotr });
	}

	@Override
	public String getDescricao(ParametrosPesquisa parametrosPesquisa) {

		// A missing CAMPO entry yields an empty string instead of null; a present code goes to the
		// single-argument overload.
		String codigo = parametrosPesquisa.getInfo(R.integer.CAMPO);
		if (codigo != null) {
			return getDescricao(codigo);
		}
		return "";
	}
}
