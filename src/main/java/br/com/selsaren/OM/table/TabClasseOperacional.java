/*
 * Keeps the CLASSE_OPERACIONAL table in step with a JSON list and answers lookups against it. Each
 * row pairs a species code with an operational class code and a description. atualizaTabela
 * replaces the whole content inside one transaction. consistencia and getClasseOperacional share
 * the private getCursor query, which filters by species only when a species is given. pesquisa
 * builds a species-scoped filtered search, and getDescricao reuses it to fetch one description, so
 * a change to pesquisa's filter rules also changes what getDescricao returns.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ClasseOperacional;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabClasseOperacional extends Tabela {
	
	
	//########################################## OBJETO DA TABELA #################################   
			
	public static String TBL_CLASSE_OPERACIONAL = "CLASSE_OPERACIONAL";
	public static String FLD_IDCLOP             = "IDCLOP";
	public static String FLD_CODIESPE           = "CODIESPE";
	public static String FLD_CODICLOP           = "CODICLOP";
	public static String FLD_DESCRICAO          = "DESCRICAO";

	
	public static String SCRIPT_CLASSE_OPERACIONAL = 
			"CREATE TABLE " + TBL_CLASSE_OPERACIONAL + " ( " +
			FLD_IDCLOP      + " INTEGER(5), " +
		    FLD_CODIESPE    + " INTEGER(5), " +
		    FLD_CODICLOP    + " INTEGER(5), " +
			FLD_DESCRICAO   + " VARCHAR(40) );";
	
	public static String SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ID = 
			"CREATE INDEX IF NOT EXISTS IDX_" + TBL_CLASSE_OPERACIONAL + "_ID  ON " + TBL_CLASSE_OPERACIONAL + " " 	+
			"(" + FLD_IDCLOP + " ASC) ";
	
	/**
	 * This index matches the species-plus-class filter used by getCursor and pesquisa, while
	 * IDCLOP has its own separate index.
	 */
	public static String SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ESPE_CLOP = 
			"CREATE INDEX IF NOT EXISTS IDX_" + TBL_CLASSE_OPERACIONAL + "_ESPE_CLOP  ON " + TBL_CLASSE_OPERACIONAL + " " 	+
			"(" + FLD_CODIESPE + " ASC, " + FLD_CODICLOP + " ASC) ";
	
	//#############################################################################################

		
	
	public TabClasseOperacional(){
		super(new DBSqlDDL_OM(), TBL_CLASSE_OPERACIONAL,
				new String[] {
				FLD_IDCLOP,
		        FLD_CODIESPE,
		        FLD_CODICLOP,
		        FLD_DESCRICAO});
	}            
	
	
	@Override
	public void atualizaTabela(Context context, String jsonString) throws Exception {

		try{

			// The delete and all inserts run in one transaction, so a failed reload never reaches
			// the commit. Every early return commits first, and endTransaction in the finally
			// block closes the transaction on every path.
			conexao.startTransaction();
									
			// efetua a exclusao dos dados atuais da tabela 
			sql.delete(TBL_CLASSE_OPERACIONAL, null, null);
			
			//Se a String veio vazia entao a tabela ficara sem nanhum registro
			if(jsonString==null || jsonString.isEmpty() || jsonString.charAt(0)=='#'){

			    // An empty string, or one starting with '#', commits the deletion and leaves the
			    // table with no rows.
			    conexao.commitTransaction();
			    
				return;
			}
			
			//Carrega a lista 
			Type coll = new TypeToken<ArrayList<ClasseOperacional>>(){}.getType();
			
			Gson gson = new GsonBuilder().setPrettyPrinting().create();

			// Gson maps the JSON array into ClasseOperacional objects. Malformed JSON throws here,
			// skips the commit and ends in the wrapping catch below.
			List<ClasseOperacional> list = gson.fromJson(jsonString, coll);
			
			//Se a lista recebida esta vazia entao a tabela ficara sem nanhum registro
			if(list==null||list.isEmpty()){

				conexao.commitTransaction();
				
				return;
			}						
			
			//#Referencia para as classes TAB
			ClasseOperacional tab;
						
			//Percorre a lista inserido os registros
			for(int index=0;index<list.size();index++){
				tab = list.get(index);
				
				// Null entries in the array are skipped rather than inserted.
				if(tab!=null){
					
					//Cria os valores 
					String[] value = new String[] {
						  tab.getIdclop(),
						  tab.getCodiespe(),
						  tab.getCodiclop(),
						  tab.getDescricao() 
					};
													
					//Cria os registros de acordo com os valores
					if(sql.insert(TBL_CLASSE_OPERACIONAL, super.getContent(value))==-1){
							// An insert result of -1 aborts the whole reload, and the catch below
							// wraps this message a second time.
							throw new Exception(context.getString(R.string.G_E015)+ " ["+ TBL_CLASSE_OPERACIONAL +"]");
					}
							
				}	
			}
			
			conexao.commitTransaction();
			
		}catch (Exception e){
			
			// Every failure, including the insert error above, is rethrown with the G_E027 text
			// and the table name. A cause with no message yields "...( CLASSE_OPERACIONAL
			// )Desconhecido", with no separator before the last word.
			throw new Exception(context.getString(R.string.G_E027) + "( "+ TBL_CLASSE_OPERACIONAL  +" )" + 
						(e.getMessage()!=null?" - " + e.getMessage():"Desconhecido"));
		    
		}finally{
							  
			conexao.endTransaction();
		}
		
	}
	


	/**
	 * 
	 * @param codiespe - codigo da especie
	 * @param codiclop - codigo da classe operacional
	 * 
	 * @return cursor com a classe operacional
	 */
	private Cursor getCursor(String codiespe, String codiclop){
		String         where     = null;
		String[]       whereArgs = null;
		
		
		// A null or blank species code drops the species filter, so the query matches the class
		// code across all species.
		if(codiespe!=null && !codiespe.trim().isEmpty()){
		
			where     =   FLD_CODIESPE   + " = ?"   + " AND " + FLD_CODICLOP + " = ?" ;
			whereArgs = new String[]{codiespe, codiclop};
			
		}else{
			
			where     = FLD_CODICLOP + " = ?"; 
			whereArgs = new String[]{codiclop};
			
		}

		// A null column list returns every column, which getClasseOperacional needs in order to
		// read all four fields by name.
		return sql.query(TBL_CLASSE_OPERACIONAL, null, where, whereArgs, null, null, null);	
	}
	

	/**
	 * Returns false without querying when fewer than two values are given or the species code is
	 * null. A blank species still reaches getCursor and searches by class code alone. A match
	 * returns true, while no match throws an exception carrying the class code and the G_C019
	 * text.
	 */
	@Override
	public boolean consistencia(Context context, String[] value)throws Exception {

		// se o codigo da especie ou classe operacional for nulo
		if(value==null||value.length < 2 || value[0] == null)             
			//retorna um valor invalido
			return false;		                        
				
		Cursor c = null;
		
		try{
		
			// efetua a pesquisa
            c = getCursor(value[0], value[1]);
  
            // Se o cursor for nulo ou a query encontrou algum registro
  			if(c ==null || c.getCount() > 0)
	            return true;
			else
			  throw new Exception(context.getString(R.string.OM_CLASSE_OPERACIONAL) + " [ "+ value[1] + " ] " + context.getString(R.string.G_C019));

		}finally{
			
			if(c!=null && !c.isClosed())
				c.close();
		}	
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int fld, int condicao, int ordem,
													 ParametrosPesquisa parametros) throws Exception {

		// Without an ESPECIE entry the search returns null, so the species check further down
		// always holds once execution passes this line.
		if(parametros==null||!parametros.get().containsKey(R.integer.ESPECIE)) return null;
		
		String codiespe     = null;  // codigo da especie
		
		String[]     fields     = new String[] {FLD_CODICLOP,FLD_DESCRICAO};
		// The filter always starts with CODICLOP > 0, which excludes rows whose code is zero or
		// less; later conditions are joined to it with AND.
		StringBuilder where      = new StringBuilder();
	    String       orderBy    = null;
		
		List<String> listArgs   = new ArrayList<String>();
		
		where.append(FLD_CODICLOP + " > 0");
		
		// verifica os parametros contem o codigo da especie
		if(parametros.get().containsKey(R.integer.ESPECIE)){
			
		   codiespe = (String) parametros.get().get(R.integer.ESPECIE);
		   
		   where.append(" AND " + FLD_CODIESPE  + " = ?");
		   listArgs.add(codiespe);

		}               
	    
		// se a condicao for referente a qualquer codigo
		if(parametros.get().containsKey(R.integer.CAMPO))
		 if(fld==2 || fld == -1){
		   where.append(" AND " + FLD_CODICLOP  + " = ? ");
		   // fld 2 or -1 selects an exact match on the class code. Any other fld uses LIKE: on the
		   // code for fld 0, on the description otherwise.
		   listArgs.add(parametros.get().get(R.integer.CAMPO));
		       
		 }else{
		   where.append(" AND " + (fld==0?FLD_CODICLOP:FLD_DESCRICAO)  + " LIKE ? ");
		   // condicao 0 gives a prefix match and any other value a contains match. For example,
		   // CAMPO "AB" with fld 1 and condicao 0 yields DESCRICAO LIKE 'AB%'.
		   listArgs.add(condicao==0?(String) parametros.get().get(R.integer.CAMPO)+"%":
			          "%" + (String) parametros.get().get(R.integer.CAMPO)+"%");
		 }
		
		   // ordem 0 sorts by class code and any other value by description; this applies whether
		   // or not CAMPO is present.
		   orderBy = ordem==0?FLD_CODICLOP:FLD_DESCRICAO;
	     
	    // The first argument requests distinct rows over the two selected columns, so repeated
	    // code-and-description pairs collapse into one row.
	    Cursor c = sql.query(true, TBL_CLASSE_OPERACIONAL, fields, where.toString(), listArgs.toArray(new String[0]), null, null, orderBy);
	    	    	 
		return configuraLista(c);
	}
	

	/**
	 * Wraps the two codes into search parameters so that the lookup goes through the
	 * parameter-based overload below.
	 */
	public String getDescricao(String codiespe, String codiclop){
	  ParametrosPesquisa parametros = new ParametrosPesquisa();
	  parametros.addParametro(R.integer.ESPECIE,codiespe);
	  parametros.addParametro(R.integer.CAMPO  ,codiclop);
	  
	  return getDescricao(parametros);
	}
	
	@Override
	public String getDescricao(ParametrosPesquisa parametros){
		String codiespe = parametros.getInfo(R.integer.ESPECIE);
		String codiclop = parametros.getInfo(R.integer.CAMPO);
		
		// Both codes must be non-empty; otherwise the result is an empty string and no query runs.
		if(codiespe!=null&&!codiespe.isEmpty()&&codiclop!=null&&!codiclop.isEmpty()){
			List<HashMap<String, String>> data;	
		
			try {
				
				// With fld 0 and condicao -1, the filter becomes CODICLOP LIKE '%code%', ordered
				// by code. For class code 1 this admits 1, 10 and 21 within the species, and the
				// first row in code order supplies the description. Any search exception becomes
				// an empty string.
				data = pesquisa(0, -1, 0, parametros);
				
			} catch (Exception e) {

				return "";
			}
			
			// The description is read under the key "DESCRICAO", the name of the second selected
			// column.
			if(data!=null&& !data.isEmpty())
			  return data.get(0).get("DESCRICAO");
			
			return "";
		}
		
		return "";
	}
	
	/**
	 * Retorna a classe operacional
	 * 
	 * @param codiespe - codigo da especie 
	 * @param codiclop - codigo da classe
	 * 
	 * @return ClasseOperacional
	 */
	public ClasseOperacional getClasseOperacional(String codiespe, String codiclop){
		
		// Stays null when no row matches, and that null is what the caller receives.
		ClasseOperacional obj = null;

	    Cursor c = null;
	    	    
		try{				
			// Only the first row is read, so when the species is blank and the same class code
			// exists in several species, the result depends on the row order SQLite returns.
			c = getCursor(codiespe, codiclop);
				
			// se encontrou o registro
			if(c!=null && c.moveToNext()){
				obj = new ClasseOperacional();
			
				obj.setIdclop(  c.getString(c.getColumnIndex(FLD_IDCLOP   )) );
			    obj.setCodiespe(  c.getString(c.getColumnIndex(FLD_CODIESPE   )) );
			    obj.setCodiclop(  c.getString(c.getColumnIndex(FLD_CODICLOP   )) );
			    obj.setDescricao( c.getString(c.getColumnIndex(FLD_DESCRICAO)) );
			}
			
		}finally{
			   
			   // The cursor is closed in the finally block even when reading a column throws.
			   if(c!=null && !c.isClosed())
					c.close();
		}
	    
		return obj;
	}

}
