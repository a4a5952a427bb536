/*
 * Keeps the table that links checklist codes to shift codes. atualizaTabela replaces all rows from
 * a JSON array in one transaction, and consistencia checks that a checklist and shift pair exists.
 * pesquisa joins these links with TabTurnoCL to list a checklist's shifts with their descriptions,
 * while getDescricao asks TabTurnoCL directly. getFacilitadorTurnoBaseHoraSistema reads the
 * checklist's shifts through TabTurnoCL and keeps one only if it is the single shift valid at that
 * moment.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ChecklistTurnoCL;
import br.com.selsaren.OM.model.TurnoCL;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabChecklistTurnoCL extends Tabela
{
	public static String TBL_CHECKLIST_TURNOCL 	= "CHECKLIST_TURNO";

	public static String FLD_CODICHEC 				= "CODICHEC";
	public static String FLD_CODITURN 				= "CODITURN";
	
	public static String SCRIPT_CHECKLIST_TURNOCL =
			"CREATE TABLE " + TBL_CHECKLIST_TURNOCL + " ( " +
			                FLD_CODICHEC   + " INTEGER(9), " +
			                FLD_CODITURN   + " INTEGER(5))";

	public static String SCRIPT_CHECKLIST_TURNOCL_INDEX =
			"CREATE INDEX IF NOT EXISTS IDX_" + TBL_CHECKLIST_TURNOCL + " ON " +
			TBL_CHECKLIST_TURNOCL + " (" +
			FLD_CODICHEC   + " ASC, " +
			FLD_CODITURN   + " ASC)";
	
	public TabChecklistTurnoCL()
	{
		super(new DBSqlDDL_OM(), TBL_CHECKLIST_TURNOCL, new String[]{FLD_CODICHEC, FLD_CODITURN});
	}
	
	@Override
	public void atualizaTabela(Context context, String content) throws Exception
	{
		try
		{
            conexao.startTransaction();

            // Rows are cleared first, so null, empty or '#'-prefixed content commits an empty
            // table.
            sql.delete(tabela, null, null);

            if(content != null && !content.isEmpty() && content.charAt(0) != '#')
            {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.setPrettyPrinting().create();

                Type collectionType = new TypeToken<ArrayList<ChecklistTurnoCL>>() {}.getType();
                List<ChecklistTurnoCL> lstChecklistTurnoCL = gson.fromJson(content, collectionType);

                if (lstChecklistTurnoCL != null && !lstChecklistTurnoCL.isEmpty())
                {
                    for (ChecklistTurnoCL item : lstChecklistTurnoCL)
                    {
                        if (item != null)
                        {
                            // Values go checklist first, then shift, matching the column order
                            // given to the constructor.
                            final String[] fld = new String[]{item.getCodiCkl(), item.getCodiTurno()};

                            // A failed insert throws before the commit, and the catch below wraps
                            // the message with the table name.
                            if(sql.insert(tabela, getContent(fld)) == -1)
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
			throw new Exception(context.getString(R.string.G_E027) + "( " + tabela + " )" + 	(e.getMessage()!=null?" - " + e.getMessage():"Desconhecido"));
		}
		finally
		{
			conexao.endTransaction();
		}
	}

	@Override
	public boolean consistencia(Context ctx, String[] fldValue) throws Exception 
	{
		// Index 0 is the checklist code and index 1 is the shift code, bound to the placeholders
		// in that order.
		if(fldValue == null || fldValue[0] == null  || fldValue[1] == null)
			throw new Exception(ctx.getString(R.string.G_E004) + ", " + ctx.getString(R.string.G_C016));
		else
		{
			Cursor cursor = null;
	        try 
	        {
	        	String where	= FLD_CODICHEC  + " = ? AND " + FLD_CODITURN  + " = ?";
	        	
	        	cursor = super.sql.query(tabela, null, where, fldValue, null, null, null);
	            if(!cursor.moveToFirst())
	            {
	            	String info = fldValue[0] + " | " + fldValue[1] ;
					throw new Exception(ctx.getString(R.string.ERRO_CHECKLIST_TURNO).replace("@INFO@", info));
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

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoComparacao, int posicionamento, int ordem, ParametrosPesquisa param) 
	{
		String[] fldValue;
		
		// The checklist code under PLANO_CHECKLIST is required. Without it the method returns
		// null, not an empty list.
		if ( param == null || !param.get().containsKey(R.integer.PLANO_CHECKLIST) )
			return null;

		String tbls   =  TBL_CHECKLIST_TURNOCL + " C, " + 
					 	 TabTurnoCL.TBL_TURNOCL + " T";
		String flds[] = {"T." + TabTurnoCL.FLD_CODITURN, 
						 "T." + TabTurnoCL.FLD_DESCRICAO};
		
		StringBuilder where = new StringBuilder(" C." +  FLD_CODITURN + " = " + "T." + TabTurnoCL.FLD_CODITURN);
		// The first bind argument is always the checklist code. A second slot is added only when a
		// CAMPO filter value is present.
		fldValue = new String[param.get().containsKey(R.integer.CAMPO) ? 2  : 1 ];
		
		where.append(" AND C." +  FLD_CODICHEC + " = ? ");
		fldValue[0] = (String) param.get().get(R.integer.PLANO_CHECKLIST);

		if ( param.get().containsKey(R.integer.CAMPO) )
		{
			// A tipoComparacao of 2 or -1 gives an exact match on the shift code. A value of 0
			// gives LIKE on the shift code, and any other value gives LIKE on the description.
			if(tipoComparacao == 2 || tipoComparacao == -1)
			{
				where.append(" AND C." +  FLD_CODITURN + " = ? ");
				fldValue[1] = (String) param.get().get(R.integer.CAMPO);
			}
			else
			{
				where.append(tipoComparacao == 0 ? (" AND C." + FLD_CODITURN ) : (" AND T." + TabTurnoCL.FLD_DESCRICAO)).append(" LIKE ? ");
				// A posicionamento of 0 gives a prefix pattern, so "12" becomes "12%". Any other
				// value gives a contains pattern, "%12%".
				fldValue[1] = posicionamento == 0 ? param.get().get(R.integer.CAMPO) + "%" : "%" + param.get().get(R.integer.CAMPO) + "%";
			}
		}

		// An ordem of 0 sorts by shift code; any other value sorts by description.
		String order = (ordem == 0 ? ("C." + FLD_CODITURN) : ("T." + TabTurnoCL.FLD_DESCRICAO));
		// The two tables are listed with commas, and the join condition is placed in the where
		// clause, so only links whose shift exists in the shift table are returned.
		Cursor cursor = sql.query(true, tbls, flds, where.toString(), fldValue, null, null, order);
		return configuraLista(cursor);
	}
	
	@Override
	public String getDescricao(ParametrosPesquisa param)
	{
		// The description comes straight from the shift table, with the same parameters, without
		// checking the link to the checklist.
		return new TabTurnoCL().getDescricao(param);
	}

	// Returns the only shift of the checklist valid at the current time; null if none or more than one
	public String getFacilitadorTurnoBaseHoraSistema(String codiCKL)
	{
		String result = null;
		Cursor cursor = null;
		TabTurnoCL turnoCL;
		// A null or blank checklist code returns null without running a query.
		if(codiCKL != null && !codiCKL.trim().isEmpty())
		{
			try
			{
				cursor = sql.query(tabela, null, FLD_CODICHEC + " = ?", new String[]{codiCKL}, null, null, null);

				if(cursor != null)
				{
					turnoCL = new TabTurnoCL();
					TurnoCL buscTurno;
					// The cursor starts before the first row, so moveToNext visits each linked
					// shift.
					while (cursor.moveToNext())
					{
						buscTurno = turnoCL.recuperaTurnoCL(cursor.getString(cursor.getColumnIndex(FLD_CODITURN)));
						if(buscTurno != null && buscTurno.validaHorario_Turno_X_Sistema(0, 0))
						{
							if(result == null)
								result = buscTurno.getCodiTurn();
							else
							{
								// For example, if shift A is valid, B is not and C is valid, then
								// A is stored first and C clears it.
								result = null;
								break;
							}
						}
					}
				}
			}
			finally
			{
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}
		}
		return result;
	}

}
