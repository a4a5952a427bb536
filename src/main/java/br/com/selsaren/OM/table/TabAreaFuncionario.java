/*
 * Keeps a local table of area and employee code pairs. atualizaTabela wipes the table and refills
 * it from a JSON array of AreaFuncionario inside one transaction, and consistencia checks that a
 * given pair is present. Searching and descriptions are not supported here: pesquisa and
 * getDescricao return null.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.AreaFuncionario;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabAreaFuncionario extends Tabela
{
	public static String TBL_AREA_FUNCIONARIO 			    = "AREA_FUNCIONARIO";

	public static String FLD_CODIAREA					= "CODIAREA";
	public static String FLD_CODIFUNC					= "CODIFUNC";

	/**
	 * No key or unique constraint is declared, so duplicate pairs in the JSON are stored as many
	 * times as they appear.
	 */
	public static String SCRIPT_AREA_FUNCIONARIO = 	"CREATE TABLE "  + TBL_AREA_FUNCIONARIO + " ( " +
            FLD_CODIAREA		+ " INTEGER(5), " +
            FLD_CODIFUNC		+ " VARCHAR2(10))";

	public static String SCRIPT_AREA_FUNCIONARIO_INDEX =	"CREATE INDEX IF NOT EXISTS IDX_" + TBL_AREA_FUNCIONARIO + " ON " +
            TBL_AREA_FUNCIONARIO + " (" +
            FLD_CODIAREA + " ASC, " +
            FLD_CODIFUNC + " ASC)";

	public TabAreaFuncionario()
	{
		// The column order, area then employee, is the order atualizaTabela uses when it builds
		// each value array for getContent.
		super(new DBSqlDDL_OM(), TBL_AREA_FUNCIONARIO, new String[]{FLD_CODIAREA, FLD_CODIFUNC});
	}

	@Override
	public void atualizaTabela(Context context, String content) throws Exception
	{
		try
		{
			conexao.startTransaction();

			// The delete runs before the content is checked, so null, empty or '#'-prefixed
			// content still commits an empty table.
			sql.delete(tabela, null, null);
            if(content != null && !content.isEmpty() && content.charAt(0) != '#')
            {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.setPrettyPrinting().create();

                Type collectionType = new TypeToken<ArrayList<AreaFuncionario>>() {}.getType();
                List<AreaFuncionario> listAreaFucionario = gson.fromJson(content, collectionType);

                if (listAreaFucionario != null && !listAreaFucionario.isEmpty())
                {
                    for(AreaFuncionario item : listAreaFucionario)
                    {
                        if (item != null)
                        {
                            final String[] content2 = new String[] { item.getCodiArea() , item.getCodiFunc() };
                            // A -1 from the insert throws before commitTransaction is reached, so
                            // only endTransaction runs in the finally block.
                            if(sql.insert(tabela, getContent(content2)) == -1)
                                throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
                        }
                    }
                }
                conexao.commitTransaction();
            }
            else
                conexao.commitTransaction();
		}
		catch (Exception e)
		{
			// The cause's message is appended after " - ", or "Desconhecido" is appended with no
			// separator when the cause has no message.
			throw new Exception(context.getString(R.string.G_E027) + "( " + tabela + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
		}
		finally
		{
			conexao.endTransaction();
		}
	}

	@Override
	public String getDescricao(ParametrosPesquisa param) 
	{
		return null;
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoComparacao, int posicionamento, int ordem, ParametrosPesquisa param) 
	{
		return null;
	}

	@Override
	public boolean consistencia(Context ctx, String[] fldValue) throws Exception 
	{
		// fldValue holds the area code at index 0 and the employee code at index 1, and it is
		// bound to the two placeholders in that order.
		if(fldValue == null  || fldValue[0] == null || fldValue[1] == null)
			throw new Exception(ctx.getString(R.string.G_E004) + ", " + ctx.getString(R.string.G_C016));
		else
		{
			Cursor cursor = null;
	        try 
	        {
	        	String where = FLD_CODIAREA  + " = ? AND " + 
	        				   FLD_CODIFUNC  + " = ?";
	        	
	            cursor = super.sql.query(tabela, null, where, fldValue, null, null, null);
	            if(!cursor.moveToFirst())
	            {
	            	String info = fldValue[0] + " | " + fldValue[1] ;
					// The @INFO@ placeholder becomes the pair joined by " | ", for example "3 |
					// F001" for area 3 and employee F001.
					throw new Exception(ctx.getString(R.string.ERRO_AREA_X_FUNCIONARIO).replace("@INFO@", info));
	            }
			} 
	        finally
	        {
	            if (cursor != null && !cursor.isClosed())
	                cursor.close();
	        }
		}
		
		return true;
	}
}
