/*
 * Keeps the agent-causer code/description table: its CREATE scripts, JSON load, consistency check,
 * description lookup and search. Search takes one of two paths, chosen by tipoPesquisa and two
 * module parameters: the plain code/description search of the base class, or a join that keeps
 * only agents linked to both a given point and a given entry reason. Callers set the mode through
 * setTipoPesquisa before calling pesquisa, and the mode stays on the instance for later searches.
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
 *	<p><b>Title:</b> TabAgenteCausador</p>
 *
 */
public class TabAgenteCausador  extends Tabela
{
    //atributos para CREATE TABLE
    public static String TBL_AGENTE_CAUSADOR = "AGENTE_CAUSADOR";

    public static String FLD_CODIGO			    	= "CODIAGENTE";			//INTEGER(5),
    public static String FLD_DESCRICAO		    	= "DESCRICAO";		    //VARCHAR2(40));

    /**
     * Table and index DDL are built from the field constants, so changing a constant changes the
     * generated SQL as well.
     */
    public static String SCRIPT_AGENTE_CAUSADOR = "CREATE TABLE "+TBL_AGENTE_CAUSADOR+" ( "+ FLD_CODIGO + " INTEGER(5), "
                                                                                             + FLD_DESCRICAO + " VARCHAR2(40)"+");";

    public static String SCRIPT_AGENTE_CAUSADOR_INDEX = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_AGENTE_CAUSADOR+" ON "+TBL_AGENTE_CAUSADOR+" ("+FLD_CODIGO+" ASC)";


	//Atributos extras para o caso de consistencia de Motivo de entrada, Ponto e Agente Causador
	public static int C_PESQ_FOR_OS 		= 0;
	public static int C_PESQ_FOR_ITEM_OS 	= 1;
	
	/**
	 * Defaults to the OS mode, so a new instance uses the joined search whenever both consistency
	 * parameters are on.
	 */
	private int tipoPesquisa = C_PESQ_FOR_OS;
	
	public TabAgenteCausador()
	{
		super(new DBSqlDDL_OM(), TBL_AGENTE_CAUSADOR, new String[]{FLD_CODIGO,FLD_DESCRICAO});
	}
	
	public void atualizaTabela( Context pContext, String pJson ) throws Exception
	{
		super.atualizaTabelaCodDscJson(pContext, pJson);
	}
	
	public boolean consistencia( Context pContext, String[] pRegistro ) throws Exception
	{
		// Validates the record by its code column alone, passing the agent-causer label resource
		// to the base class.
		return super.consistencia(pContext, new String[]{FLD_CODIGO}, pRegistro, R.string.OM_AGENTE_CAUSADOR);
	}
	
	public void setTipoPesquisa(int pTipoPesquisa)
	{
		tipoPesquisa = pTipoPesquisa;
	}
	
	public List<HashMap<String, String>> pesquisa( int pTipoCampo, int pTipoBusca, int pOrdenacao, ParametrosPesquisa pParam ) throws Exception
	{
		if (tipoPesquisa == C_PESQ_FOR_OS)
		{
			// Both parameters must be true; if either is off, or the mode is C_PESQ_FOR_ITEM_OS or
			// any other value, the plain search is used.
			if ((ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOEN_AGCA)) && (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_AGCA)))
				return pesquisaPonto_E_Motivo( pTipoCampo, pTipoBusca, pOrdenacao, pParam);
			else
				return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, pTipoCampo, pTipoBusca, pOrdenacao, pParam);
		}
		else
			return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, pTipoCampo, pTipoBusca, pOrdenacao, pParam);
	}

	private List<HashMap<String, String>> pesquisaPonto_E_Motivo( int pTipoCampo, int pTipoBusca, int pOrdenacao, ParametrosPesquisa pParam )
	{
		// The joined search needs non-empty point and entry-reason values; without them it returns
		// null instead of a list.
		if ((pParam == null) || (!pParam.get().containsKey(R.integer.PONTO)) || (!pParam.get().containsKey(R.integer.MOTIVO_ENTRADA)) || (pParam.get().get(R.integer.PONTO).length() == 0) || (pParam.get().get(R.integer.MOTIVO_ENTRADA).length() == 0))
			return null;

		String _From = TBL_AGENTE_CAUSADOR + " A, " + TabPontoAgenteCausador.TBL_PONTO_AGENTE_CAUSADOR + " P, " + TabMotivoAgente.TBL_MOTIVO_AGENTE + " M ";
		String[] _Campos = new String[]{"A." + FLD_CODIGO, "A." + FLD_DESCRICAO};

		int index = 2;
		// Two slots hold point and reason; a third exists only when CAMPO is present, and at most
		// one more value is added, so index never goes past 2.
		String[] _Parametros = new String[pParam.get().containsKey(R.integer.CAMPO) ? 3 : 2];
		// Joins the three tables on the agent code and binds the point and the entry reason to the
		// two placeholders, in that order.
		StringBuilder _Where = new StringBuilder(" A.").append(FLD_CODIGO).append(" = P.").append(TabPontoAgenteCausador.FLD_CODIAGCA).append(" AND "
																																				+" A.").append(FLD_CODIGO).append(" = M.").append(TabMotivoAgente.FLD_CODIAGCA).append(" AND "
																																																																															+" P.").append(TabPontoAgenteCausador.FLD_CODIPOMA).append(" = ? AND " +
																																																					" M.").append(TabMotivoAgente.FLD_CODIMOEN).append(" = ? ");
		_Parametros[0] = pParam.get().get(R.integer.PONTO);
		_Parametros[1] = pParam.get().get(R.integer.MOTIVO_ENTRADA);

		if (pParam.get().containsKey(R.integer.CAMPO))
		{
			// Field type 2 or -1 matches the code exactly; 0 applies LIKE to the code and any
			// other value applies it to the description.
			if ((pTipoCampo == 2) || (pTipoCampo == -1))
			{
				_Where.append(" AND A.").append(FLD_CODIGO ).append(" = ? ");
				_Parametros[index++] = pParam.get().get(R.integer.CAMPO);
			}
			else
			{
				if (pTipoCampo == 0)
					_Where.append(" AND A.").append( FLD_CODIGO );
				else
					_Where.append(" AND A.").append( FLD_DESCRICAO );

				_Where.append( " LIKE ? " );

				// Search type 0 is a prefix match and any other value a substring match: with
				// CAMPO "12", type 0 binds "12%" and other types bind "%12%".
				if (pTipoBusca == 0)
					_Parametros[index++] = pParam.get().get(R.integer.CAMPO) + "%";
				else
					_Parametros[index++] = "%" + pParam.get().get(R.integer.CAMPO) + "%";
			}
		}

		String _OrderBy;
		// Order 0 sorts by code; any other value sorts by description.
		if (pOrdenacao == 0)
			_OrderBy = "A." + FLD_CODIGO;
		else
			_OrderBy = "A." + FLD_DESCRICAO;

		return configuraLista(sql.query(true, _From, _Campos, _Where.toString(), _Parametros, null, null, _OrderBy));
	}

	public String getDescricao(String pCodigo)
	{
		return super.getDescricao( TBL_AGENTE_CAUSADOR, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{pCodigo} );
	}
	
	public String getDescricao( ParametrosPesquisa pParam )
	{			
		String codigo = pParam.getInfo( R.integer.CAMPO );
		// Returns an empty string without querying when getInfo gives no CAMPO value.
		return codigo != null ?this.getDescricao( codigo ) : "";		
	}

}
