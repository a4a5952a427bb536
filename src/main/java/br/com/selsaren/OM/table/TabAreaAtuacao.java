/*
 * Keeps the area-of-action code/description table: DDL for the table and its code index, loading
 * from JSON, a consistency check on the code, search and description lookup. Each operation passes
 * this table's name and field names to the Tabela base class, which does the actual work.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

/**
 *
 *	<p><b>Title:</b> TabAreaAtuacao</p>
 *
 */
public class TabAreaAtuacao  extends Tabela
{
    //atributos para CREATE TABLE
    public static String TBL_AREA_ATUACAO = "AREA_ATUACAO";
    public static String FLD_CODIGO = "CODIAREA";		//INTEGER(5),
    public static String FLD_DESCRICAO = "DESCRICAO";	     //VARCHAR2(40));

    public static String SCRIPT_AREA_ATUACAO = "CREATE TABLE "+TBL_AREA_ATUACAO+" ( "+FLD_CODIGO+ " INTEGER(5), "
                                                                                           +FLD_DESCRICAO+ " VARCHAR2(40)"+")";

    /**
     * Created with IF NOT EXISTS, so running the script again leaves an existing index in place.
     */
    public static String SCRIPT_AREA_ATUACAO_INDEX =  "CREATE INDEX IF NOT EXISTS IDX_"+TBL_AREA_ATUACAO+" ON "+TBL_AREA_ATUACAO+" ("+FLD_CODIGO + " ASC)";

    public TabAreaAtuacao()
	{
		super(new DBSqlDDL_OM(), TBL_AREA_ATUACAO, new String[]{FLD_CODIGO, FLD_DESCRICAO} );
	}
	
	public void atualizaTabela( Context pContext, String pJson ) throws Exception
	{
		super.atualizaTabelaCodigoDescricaoJson(pContext, pJson);
	}
	
	public boolean consistencia( Context pContext, String[] pRegistro ) throws Exception
	{
		return super.consistencia( pContext, new String[]{ FLD_CODIGO}, pRegistro, R.string.OM_AREA_ATUACAO);
	}
	
	public List<HashMap<String, String>> pesquisa( int pTipoCampo, int pTipoBusca, int pOrdenacao, ParametrosPesquisa pParam ) throws Exception
	{
		// Search is the generic code/description one, with no extra filters or search mode.
		return super.pesquisaCodigoDescricao( FLD_CODIGO, FLD_DESCRICAO, pTipoCampo, pTipoBusca, pOrdenacao, pParam );
	}
	
	public String getDescricao( String pEquipamento )
	{ 
		// The value passed in is matched against the area code column.
		return super.getDescricao( TBL_AREA_ATUACAO, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{pEquipamento} );
	}
	
	public String getDescricao( ParametrosPesquisa pParam )
	{			
		String equipamento = pParam.getInfo( R.integer.CAMPO );
		// Returns an empty string without querying when getInfo gives no CAMPO value.
		return equipamento != null ? this.getDescricao( equipamento ) : "";		
	}

}
