/*
 * Keeps the CLASSE_SISTEMA link table, which pairs a mechanical class code with a system code, in
 * step with a JSON list and answers queries over it. atualizaTabela replaces all rows in one
 * transaction. consistencia confirms that a given pair exists. pesquisa joins the links with
 * TabSistema's table to list the systems of one mechanical class together with their descriptions.
 * getDescricao reuses pesquisa with an exact system-code match, so both depend on the same join
 * and filter.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ClasseSistema;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabClasseSistema extends Tabela {
	
	//########################################## OBJETO DA TABELA #################################   
	
	private static String TBL_CLASSE_SISTEMA = "CLASSE_SISTEMA";
	private static String FLD_CODICLME       = "CODICLME";
	private static String FLD_CODISIST       = "CODISIT";
	
	public static String SCRIPT_CLASSE_SISTEMA = 
			"CREATE TABLE " + TBL_CLASSE_SISTEMA + " ( " +
			FLD_CODICLME    + " INTEGER(5), " +
			FLD_CODISIST    + " INTEGER(5));";
	
	public static String SCRIPT_CLASSE_SISTEMA_INDEX = 		
			"CREATE INDEX IF NOT EXISTS IDX_" + TBL_CLASSE_SISTEMA + " ON " + TBL_CLASSE_SISTEMA  + " " +
			"(" + FLD_CODICLME + " ASC, " + FLD_CODICLME + " ASC) " ;
	//#############################################################################################


	public TabClasseSistema(){
		super(new DBSqlDDL_OM(), TBL_CLASSE_SISTEMA,
				new String[] {
				 FLD_CODICLME    ,
				 FLD_CODISIST    });
	}

	
	/**
	 * Follows the same reload pattern as the operational class table. It deletes everything and
	 * commits early for empty input or input starting with '#'. Otherwise it inserts each parsed
	 * non-null entry and commits only after the loop.
	 */
	@Override
	public void atualizaTabela(Context context, String jsonString) throws Exception {

		try{
		
		    conexao.startTransaction();
									
			// efetua a exclusao dos dados atuais da tabela 
			sql.delete(tabela, null, null);
		
			//Se a String veio vazia entao a tabela ficara sem nanhum registro
			if(jsonString==null || jsonString.isEmpty() || jsonString.charAt(0)=='#'){
				
				conexao.commitTransaction();
								
				return;
			}

			//Carrega a lista 
			Type coll    = new TypeToken<ArrayList<ClasseSistema>>(){}.getType();
			Gson gson    = new GsonBuilder().setPrettyPrinting().create();
			// Parsing errors throw here, skip the commit and land in the wrapping catch.
			List<ClasseSistema> list = gson.fromJson(jsonString, coll);

			//Se a lista recebida esta vazia entao a tabela ficara sem nanhum registro
			if(list==null || list.isEmpty()){

				conexao.commitTransaction();

				return;
			}
			
			//#Referencia para as classes TAB
			ClasseSistema tab;
			
			//Percorre a lista inserido os registros
			for(int index=0;index<list.size();index++){
				tab = list.get(index);
				
				if(tab!=null){
					
					//Cria os valores 
					String[] value = new String[] {
					  	    tab.getCodiclme(),
						    tab.getCodisist()
					};
													
					//Cria os registros de acordo com os valores
					if(sql.insert(tabela, super.getContent(value))==-1){
							// A failed insert stops the loop; the message names the table through
							// the inherited tabela field.
							throw new Exception(context.getString(R.string.G_E015)+ " ["+ tabela +"]");
					}							
				}	
			}
		
			conexao.commitTransaction();

		}catch (Exception e){
			
			// All failures are rethrown with G_E027 and the table name. The text ends in " - "
			// plus the cause's message, or in "Desconhecido" when the cause has no message.
			throw new Exception(context.getString(R.string.G_E027) + "( "+ TBL_CLASSE_SISTEMA  +" )" + 
						(e.getMessage()!=null?" - " + e.getMessage():"Desconhecido"));
		}finally{

		    // Closes the transaction on every path, including after a commit.
		    conexao.endTransaction();
		}
	}

	/**
	 * A null array throws instead of returning false. Otherwise value is bound directly to the two
	 * placeholders, mechanical class first and system second. A found row returns true, and a
	 * missing pair throws with both codes in the message.
	 */
	@Override
	public boolean consistencia(Context context, String[] value)throws Exception {
		
		// se o valor for nulo
		if(value==null)
			//dispara um excecao
			throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));		                        

		Cursor c = null;
		
		try{
          
			// efetua a pesquisa
            c =  sql.query(TBL_CLASSE_SISTEMA, null, FLD_CODICLME + " = ? AND " + FLD_CODISIST + " = ?", value, null, null, null);
  
            // Se a query achou algum registro
  			if(c.moveToFirst()) return true;
  				
            else // Se a query nao achou nenhum registro
               //dispara um excecao de acordo com o tipo de objeto a ser verificado
			   throw new Exception(context.getString(R.string.OM_CLASSE_SISTEMA) + " [" +value[0]+" | "+ value[1] + "] " +
					               context.getString(R.string.G_C019));
			
		}finally{
			
			if(c!=null && !c.isClosed())
				c.close();
		}
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int fld, int condicao, int ordem,
													 ParametrosPesquisa parametros)  {
		// Joins the link table, alias C, with TabSistema's table, alias S; the system codes are
		// matched in the WHERE clause built below.
		String    table      = TBL_CLASSE_SISTEMA + " C, " + TabSistema.TBL_SISTEMA +" S";
		String[]  fields     = new String[] {"C." + FLD_CODISIST, "S." + TabSistema.FLD_DESCRICAO};
		String    orderBy    = null;
		// Has two slots when CAMPO is present and one otherwise, matching the placeholders added
		// below: the class code always, the CAMPO value only when it is given.
		String[]  whereArgs    = new String[(parametros.get().containsKey(R.integer.CAMPO)?2:1)];

		StringBuilder sb = new StringBuilder(" C." + FLD_CODISIST + " = S." + TabSistema.FLD_CODIGO);
	    
		sb.append(" AND C." + FLD_CODICLME    + " = ? ");
		// The mechanical class code comes from the CLASSE_MECANICA entry and always fills the
		// first placeholder.
		whereArgs[0] = parametros.get().get(R.integer.CLASSE_MECANICA);
		
		// se a condicao for referente a qualquer codigo
		if(parametros.get().containsKey(R.integer.CAMPO))
		 if(fld==2 || fld == -1){
		   // fld 2 or -1 means an exact system-code match. fld 0 means a LIKE on the system code,
		   // and any other value a LIKE on the system description.
		   sb.append(" AND C." + FLD_CODISIST  + " = ? ");
		   whereArgs[1] = parametros.get().get(R.integer.CAMPO);
		       
		 }else{
		   sb.append(" AND " + (fld==0?"C." + FLD_CODISIST:"S." + TabSistema.FLD_DESCRICAO)  + " LIKE ? ");
		   // condicao 0 gives a prefix pattern such as "12%"; any other value gives a contains
		   // pattern such as "%12%".
		   whereArgs[1] = condicao==0?(String) parametros.get().get(R.integer.CAMPO)+"%":
			          "%" + (String) parametros.get().get(R.integer.CAMPO)+"%";
		 }
		
		// ordem 0 sorts by system code; anything else sorts by the joined description.
		orderBy = (ordem==0?"C." + FLD_CODISIST:"S." + TabSistema.FLD_DESCRICAO);
	    
	    // Distinct rows, so duplicate link rows for the same pair appear only once.
	    Cursor c = sql.query(true, table, fields, sb.toString(), whereArgs, null, null, orderBy);

	    return configuraLista(c);
	}
	

	@Override
	public String getDescricao(ParametrosPesquisa parametros) {
	 	
	    String codiclme = parametros.getInfo(R.integer.CLASSE_MECANICA);
		
	    String codisist = parametros.getInfo(R.integer.CAMPO);
		
		// Both the class code and the system code must be non-empty; otherwise an empty string
		// comes back and no query runs.
		if(codiclme==null || codiclme.length() == 0 || codisist == null || codisist.length() == 0) return "";
		
		List<HashMap<String, String>> data = null;
		
		// fld -1 forces an exact match on the system code within the class. The first row's
		// DESCRICAO entry is returned, or an empty string when nothing matches.
		data = pesquisa(-1, -1, 0, parametros);
		
		if(data==null||data.size()==0) return "";
		else return data.get(0).get("DESCRICAO");
	}

}
