/*
 * Keeps the app's parameter settings in TBL_PARAMETRO, a table of small integer flags plus one
 * text column. atualizaTabela rewrites the table from a JSON array of Parametro, then asks the
 * ParametrosOM singleton to reload. The reload sees the new values only because it runs after the
 * commit. The column array given to the superclass constructor, the DDL, and the per-object value
 * array must all list the columns in the same order. The search and description hooks return null.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Parametro;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.TabSysParam;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabParametro extends TabSysParam
{
    public static String FLD_EMPRESA 	                = "EMPRESA";
    public static String FLD_SECAO   	                = "SECAO";
    public static String FLD_BOX                        = "BOX";
    public static String FLD_CRIPTOGRAFIA               = "CRIPTO";
    public static String FLD_MPARADA				    = "MPARADA";
    public static String FLD_LOCAL_TRABALHO             = "LOCALTRAB";
    public static String FLD_ESPECIE                    = "ESPECIE";
    public static String FLD_HORA_ADIANTA               = "HRADIANTA";
    public static String FLD_HORA_ATRASA                = "HRATRASA";
    public static String FLD_INFORMA_AGENTE             = "INFORMA_AGENTE";
    public static String FLD_TIPO_AGENTE                = "TIPO_AGENTE";
    public static String FLD_MULTIPLA_OS                = "MULTIPLAOS";
    public static String FLD_INFORMA_MFALHA             = "INFORMA_MFALHA";
    public static String FLD_TIPO_FALHA                 = "TIPO_FALHA";
	public static String FLD_INFORMA_MEDICAO		    = "MEDICAO";
    public static String FLD_INFORMA_SOLICITANTE        = "SOLICITANTE";
    public static String FLD_CONSISTE_MOEN_AGCA			= "MOTIVOAGENTE";		
	public static String FLD_INFORMA_PRIORIDADE		    = "PRIORIDADE";
	public static String FLD_CONSISTE_MOFA_AGCA 		= "FALHAAGENTE";	
	public static String FLD_CONSISTE_POMA_MOEN 	  = "CONSISTE_POMA_MOEN";
	public static String FLD_CONSISTE_POMA_AGCA 			  = "CONSISTE_POMA_AGCA";
	public static String FLD_CONSISTE_POMA_TURN 			  = "CONSISTE_POMA_TURN";
	public static String FLD_ORDEM_COMPOSICAO 			      = "ORDEM_COMPOSICAO";
	public static String FLD_DESC_DIVISAO2   	 = "DESC_DIVISAO2";
	public static String FLD_CONSISTE_POMA_LOTR 	  = "CONSISTE_POMA_LOTR";
	public static String FLD_INFORMA_MOTO_ENCERRA_OS 			  = "INFORMA_MOTO_ENCERRA_OS";
	public static String FLD_INFORMA_MECA_ENCERRA_OS 			  = "INFORMA_MECA_ENCERRA_OS";
	public static String FLD_CONSISTE_POMA_MOPA 	  = "CONSISTE_POMA_MOPA";

    /**
     * Column order here matches the constructor's array. DESC_DIVISAO2 is the only text column;
     * every other column is an integer flag or code.
     */
    public static String SCRIPT_PARAMETRO =
        "CREATE TABLE " + TBL_PARAMETRO + "( " +
        FLD_EMPRESA + 						" INTEGER(1), " +
        FLD_SECAO + 						" INTEGER(1), " +
        FLD_BOX + 							" INTEGER(1), " +
        FLD_MPARADA + 						" INTEGER(1), " +
        FLD_ESPECIE + 						" INTEGER(1), " +
        FLD_HORA_ADIANTA + 					" INTEGER(5), " +
        FLD_HORA_ATRASA + 					" INTEGER(5), " +
        FLD_CRIPTOGRAFIA + 					" INTEGER(1), " +
        FLD_LOCAL_TRABALHO + 				" INTEGER(1), " +
        FLD_MULTIPLA_OS + 					" INTEGER(1), " +
        FLD_INFORMA_AGENTE + 				" INTEGER(1), " +
        FLD_INFORMA_MFALHA +                " INTEGER(1), " +
        FLD_TIPO_AGENTE +                   " INTEGER(5), " +
        FLD_TIPO_FALHA  +                   " INTEGER(5), " +
        FLD_INFORMA_MEDICAO  +              " INTEGER(1), " +
        FLD_INFORMA_SOLICITANTE  +          " INTEGER(1), " +
        FLD_CONSISTE_MOEN_AGCA	 +          " INTEGER(1), " +
        FLD_INFORMA_PRIORIDADE +            " INTEGER(1), " +		  
        FLD_CONSISTE_MOFA_AGCA +            " INTEGER(1), " +		  
        FLD_CONSISTE_POMA_MOEN +       " INTEGER(1), " +		
        FLD_CONSISTE_POMA_AGCA +            " INTEGER(1), " +
        FLD_CONSISTE_POMA_TURN +            " INTEGER(1), " +
        FLD_ORDEM_COMPOSICAO +              " INTEGER(1), " +
        FLD_DESC_DIVISAO2 +                 " VARCHAR2(20), " +
        FLD_CONSISTE_POMA_LOTR + 			" INTEGER(1), " +
        FLD_INFORMA_MOTO_ENCERRA_OS +       " INTEGER(1), " +
        FLD_INFORMA_MECA_ENCERRA_OS +       " INTEGER(1), " +
        FLD_CONSISTE_POMA_MOPA + 			" INTEGER(1)  " +
        "); ";
	
	/**
	 * The column array sets the position of each value in the campos array built in
	 * atualizaTabelaJSON. A new column needs an entry in SCRIPT_PARAMETRO, in this array, and at
	 * the same index in campos.
	 */
	public TabParametro() 
	{
		super(new DBSqlDDL_OM(),TBL_PARAMETRO,
				new String[]{FLD_EMPRESA,
						 FLD_SECAO,
						 FLD_BOX,
						 FLD_MPARADA,
						 FLD_ESPECIE,
						 FLD_HORA_ADIANTA,
						 FLD_HORA_ATRASA,
						 FLD_CRIPTOGRAFIA,
						 FLD_LOCAL_TRABALHO,
						 FLD_MULTIPLA_OS,
						 FLD_INFORMA_AGENTE,
						 FLD_INFORMA_MFALHA,
						 FLD_TIPO_AGENTE,
						 FLD_TIPO_FALHA,
						 FLD_INFORMA_MEDICAO,
						 FLD_INFORMA_SOLICITANTE,
						 FLD_CONSISTE_MOEN_AGCA,
						 FLD_INFORMA_PRIORIDADE,
						 FLD_CONSISTE_MOFA_AGCA,
						 FLD_CONSISTE_POMA_MOEN,
						 FLD_CONSISTE_POMA_AGCA,
						 FLD_CONSISTE_POMA_TURN,
						 FLD_ORDEM_COMPOSICAO,
						 FLD_DESC_DIVISAO2,
						 FLD_CONSISTE_POMA_LOTR,
						 FLD_INFORMA_MOTO_ENCERRA_OS,
						 FLD_INFORMA_MECA_ENCERRA_OS,
						 FLD_CONSISTE_POMA_MOPA}
				);
	}

    @Override
    public void atualizaTabela(Context ctx, String doc) throws Exception {
        // The reload of ParametrosOM runs only when the JSON update returned without throwing. A
        // failed update leaves the in-memory parameters as they were.
        atualizaTabelaJSON(ctx, doc);
        ParametrosOM.getInstance().atualizaParam();
    }

	public void atualizaTabelaJSON(Context cnt, String doc) throws Exception
	{
		try
		{
			conexao.startTransaction();
			// The table is cleared before doc is checked. So a null, empty or '#'-prefixed doc
			// commits a table with no parameter rows.
			sql.delete(TBL_PARAMETRO, null, null);
			if(doc == null || doc.isEmpty() || doc.charAt(0) == '#'){
				conexao.commitTransaction();
				return;
			}

			Gson gson;
			gson = new GsonBuilder().setPrettyPrinting().create();

			List<Parametro> objs = gson.fromJson(doc,new TypeToken<ArrayList<Parametro>>(){}.getType());
			
			if(objs!=null && !objs.isEmpty())
			{
				for(Parametro obj : objs)
				{
					// Null entries in the JSON array are skipped without error. Each non-null
					// object becomes one row, so an array of two objects stores two parameter
					// rows.
					if(obj == null)
						continue;
					
					// same order as the columns passed to the constructor
					String[] campos = {obj.getEmpresa(),
							obj.getSecao(),
							obj.getBox(),
							obj.getMotivo_parada(),
							obj.getEspecie(),
							obj.getHora_adianta(),
							obj.getHora_atrasa(),
							obj.getCriptografia(),
							obj.getLocal_trab(),
							obj.getMultipla_os(),
							obj.getInforma_agentec(),
							obj.getInforma_falha(),
							obj.getTipo_agentec(),
							obj.getTipo_falha(),
							obj.getInforma_medicao(),
							obj.getInforma_solicitante(),
							obj.getCosiste_mopa_agca(),
							obj.getInforma_prioridade(),
							obj.getCosiste_mofa_agca(),
							obj.getCosiste_poma_moen(),
							obj.getCosiste_poma_agca(),
							obj.getCosiste_poma_turn(),
							obj.getOrdem_composicao(),
							obj.getDesc_divisao2(),
							obj.getCosiste_poma_lotr(),
							obj.getInforma_moto_encerra_os(),
							obj.getInforma_meca_encerra_os(),
							obj.getCosiste_poma_mopa()};
					
					// A failed insert (-1) throws, which skips commitTransaction and leaves the
					// catch to wrap the error with the table name.
					if(sql.insert(TBL_PARAMETRO, getContent(campos))==-1)
						throw new Exception(cnt.getString(R.string.G_E015) + " [" + TBL_PARAMETRO + "]");
				}
			}

			conexao.commitTransaction();
		}
		catch(Exception e)
		{
			// Unlike the service-order table, the fallback text for a message-less exception is a
			// fixed literal here, not a string resource.
			throw new Exception(cnt.getString(R.string.G_E027) +
					"( "+TBL_PARAMETRO+" )"+
					(e.getMessage()!=null?" - " + e.getMessage():"Desconhecido"));
		}
		finally
		{
			// endTransaction runs after both the normal commit and the early return for an empty
			// doc, as well as after an exception.
			conexao.endTransaction();
		}
	}

	/**
	 * Only a null array is rejected. Any non-null array passes without checking its length or
	 * values, so an empty array returns true.
	 */
	@Override
	public boolean consistencia(Context cnt, String[] campos) throws Exception 
	{
		if (campos == null)
			throw new Exception(cnt.getString(R.string.G_E004) + ", "+ cnt.getString(R.string.G_C016));
		
		return true;
	}

	/**
	 * Always returns null, so callers that ask this table for a description must handle null.
	 */
	@Override
	public String getDescricao(ParametrosPesquisa p) {
		return null;
	}

	/**
	 * Always returns null instead of a list, whatever the search arguments. Callers get no rows
	 * and must not iterate the result.
	 */
	@Override
	public List<HashMap<String, String>> pesquisa(int tipoCampo,int tipoBusca, 
												  int ordenacao,ParametrosPesquisa p) 
	{
		return null;
	}
	public static  int 	   OBRIGATORIO              = 1;
	public static  int 	   ASSUME_OS                = 2;
	public static  int     C_COMPOSICAO_SIST_LOCA_SERV  = 0;
	public static  int     C_COMPOSICAO_SERV_LOCA_SIST  = 1;
	
}
