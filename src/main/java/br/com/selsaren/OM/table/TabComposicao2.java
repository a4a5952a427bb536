/*
 * Keeps a local SQLite copy of COMPOSICAO2, whose rows tie a CODICLME and IDMODE pair to allowed
 * CODISIST/CODILOCAL pairs, optionally limited by IDCLOP. atualizaTabela replaces the whole table
 * from a JSON array. consistencia checks one key against the table, and pesquisaSistema and
 * pesquisaLocal list the fitting systems or locations. All three share one rule: rows whose IDCLOP
 * equals the requested value count, and rows with IDCLOP 0 count only when no row with that IDCLOP
 * exists for the same CODICLME and IDMODE.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Composicao2;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabComposicao2 extends Tabela 
{
    public static String TBL_COMPOSICAO2               = "COMPOSICAO2";

    public static String FLD_CODICLME                  = "CODICLME";
    public static String FLD_IDCLOP                    = "IDCLOP"  ;
    public static String FLD_IDMODE                    = "IDMODE"  ;
    public static String FLD_CODISIST                  = "CODISIT" ;
    public static String FLD_CODILOCAL                 = "CODILOCAL";


    /**
     * Every column is INTEGER(5); the system column's real name is the value of FLD_CODISIST,
     * "CODISIT", so SQL must go through the constant.
     */
    public static String SCRIPT_COMPOSICAO2 =  
     "CREATE TABLE " + TBL_COMPOSICAO2 + 
	 " ( " + FLD_CODICLME  + " INTEGER(5), " +
                 FLD_IDCLOP    + " INTEGER(5), " + 
                 FLD_IDMODE    + " INTEGER(5), " +
                 FLD_CODISIST  + " INTEGER(5), " + 
                 FLD_CODILOCAL + " INTEGER(5) );";

    //Indice 1
    public static String SCRIPT_COMPOSICAO2_INDEX_SIST_LOCA =
        "CREATE INDEX IF NOT EXISTS IDX_" + TBL_COMPOSICAO2 + "_SIST_LOCA " +
		" ON " + TBL_COMPOSICAO2 +
		" ("   + FLD_CODICLME + " ASC, " + FLD_IDMODE + " ASC, " + FLD_CODISIST + " ASC, " + FLD_CODILOCAL + " ASC) ";
        
    /**
     * Both indexes lead with CODICLME and IDMODE and differ only in whether system or location
     * comes next, so lookups fixing either one can use an index prefix.
     */
    public static String SCRIPT_COMPOSICAO2_INDEX_LOCA_SIST =
        "CREATE INDEX IF NOT EXISTS IDX_" + TBL_COMPOSICAO2 + "_LOCA_SIST " +
		" ON " + TBL_COMPOSICAO2 +
		" ("   + FLD_CODICLME + " ASC, " + FLD_IDMODE + " ASC, " + FLD_CODILOCAL + " ASC, " + FLD_CODISIST  + " ASC) ";
        


    /**
     * atualizaTabela builds its values array in this same column order: CODICLME, IDCLOP, IDMODE,
     * CODISIST, CODILOCAL.
     */
    public TabComposicao2()
    {
        super(
                 new DBSqlDDL_OM()
                ,TBL_COMPOSICAO2
                ,new String[]{FLD_CODICLME, FLD_IDCLOP, FLD_IDMODE, FLD_CODISIST, FLD_CODILOCAL}
        ); 
    }

    /**
     * Replaces all rows with jStr, a JSON array of Composicao2. A null, empty or '#'-prefixed
     * reply is treated as an error or no data: the emptied table is committed, so old rows never
     * survive a refresh.
     */
    @Override
    public void atualizaTabela(Context ctx, String jStr) throws Exception 
    
    {
        try 
        {
            // The delete and all inserts share one transaction; commitTransaction is reached only
            // after every insert succeeds, and endTransaction in finally runs on every path.
            conexao.startTransaction();
            sql.delete(tabela, null, null);
            
            //Erro na resposta ou não trouxe nada
            if (jStr == null || jStr.isEmpty() || jStr.charAt(0) == '#') 
            {
                conexao.commitTransaction();
                return;
            }
            
            final GsonBuilder gsonBuilder = new GsonBuilder();
            final Gson gson = gsonBuilder
                                                    .setPrettyPrinting()
                                                    .create();
            
            // TypeToken keeps the generic element type so Gson builds Composicao2 objects; a JSON
            // null gives a null list, which the check below skips.
            Type type = new TypeToken<ArrayList<Composicao2>>(){}.getType();
            List <Composicao2> composicoes = gson.fromJson(jStr, type);
            
            if (composicoes != null && !composicoes.isEmpty()) 
            {
                for (Composicao2 p : composicoes) 
                {
                    if (p == null) 
                    {
                        continue;
                    }
                    
                    // Getter order must match the constructor's column list, since the values are
                    // positional.
                    String[] values = new String[] {
                           p.getClme()
                          ,p.getClop()
                          ,p.getIdmod()
                          ,p.getSist()
                          ,p.getLoca()
                    } ;
                                                
                    //Inserir na tabela local
                    if (sql.insert(TBL_COMPOSICAO2, getContent(values)) == -1) 
                    {
                        // A -1 from insert means the row was not written; throwing skips the
                        // commit and goes to the catch below.
                        throw new Exception(ctx.getString(R.string.G_E015) + " [" + TBL_COMPOSICAO2 + "]");
                    }
                }
            }
            
            conexao.commitTransaction();
        } 
        catch (Exception e) 
        {
            // Every failure is rethrown with the G_E027 text and the table name; a cause without a
            // message adds "Desconhecido" with no separator.
            throw new Exception(ctx.getString(R.string.G_E027) + "( " + TBL_COMPOSICAO2 + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } 
        finally 
        {
            conexao.endTransaction();
        }
        
    }


    /**
     * _chave needs at least five entries in the order clme, sist, loca, idmod, clop, which is not
     * the column order. Returns false when the clme/idmod pair has no rows at all. Throws when
     * rows exist but none fit sist and loca under the IDCLOP rule, and otherwise returns true.
     */
    @Override
    public boolean consistencia(Context _ctx, String[] _chave) throws Exception 
    {
        if(_chave == null)
        {
            throw new Exception(_ctx.getString(R.string.G_E004) + ", " + _ctx.getString(R.string.G_C016));
        }

        String where        ;
        String clme = _chave[0], sist = _chave[1], loca = _chave[2], idmod = _chave[3], clop = _chave[4];
        Cursor cursor = null;
        
        try 
        {
        	String       tabela =  TBL_COMPOSICAO2 + " C2 ";
                    	where  = " C2." + FLD_CODICLME + " = ? AND " +
                                 " C2." + FLD_IDMODE   + " = ? ";
             // This first query only tests whether the pair has any rows; the where string is then
             // extended for the second query.
             cursor = sql.query( tabela, null, where, new String[]{clme, idmod}, null, null, null
                    	);

            if(!cursor.moveToFirst()) 
            {
                return false;
            }

            where+=  " AND (  (C2." + FLD_IDCLOP + " = ?) "                         +
                    " OR  (C2." + FLD_IDCLOP + " = 0 "                   +
                         " AND  NOT EXISTS ( SELECT 1 "                          +
                                             " FROM " + TBL_COMPOSICAO2 +" C3 " + 
                                            " WHERE  C3." + FLD_CODICLME + " = C2." + FLD_CODICLME +  
                                            " AND  C3." + FLD_IDMODE   + " = C2." + FLD_IDMODE   +  
                                            " AND  C3." + FLD_IDCLOP   + " = ?  ) "  +
                         " ) ) " +
                         " AND " + FLD_CODISIST  + " = ?"  +
                         " AND " + FLD_CODILOCAL + " = ? " ;


            // Parameters follow the placeholders: clme, idmod, clop for the direct match, clop
            // again for NOT EXISTS, then sist and loca. Rows (IDCLOP 0, sist 1, loca 2) and
            // (IDCLOP 3, sist 1, loca 5) with clop 3: only (1,5) fits, since the IDCLOP 3 row
            // hides IDCLOP 0 rows; with clop 4 there is no such row, so (1,2) fits.
            cursor = sql.query( tabela, null, where,
                       new String[]{clme, idmod, clop, clop, sist, loca}, null, null, null                  
                    	);
            
            if(!cursor.moveToFirst())
            {
                throw new Exception(_ctx.getString(R.string.OM_COMPOSICAO) + " [" + clme + " | " + sist + " | " + loca + " | " + idmod + "] " + _ctx.getString(R.string.G_C019));
            }
        } 
        finally 
        {
            // Closes whichever cursor the variable holds last: the second one, or the first when
            // the method left before the second query ran.
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }

        return true;
    }

    
    /**
     * Returns null; system and location lists come from pesquisaSistema and pesquisaLocal instead.
     */
    @Override
    public List<HashMap<String, String>> pesquisa(
            int execFilter,
            int searchType, 
            int orderBy, 
            ParametrosPesquisa searchConfig)
    {
        return null;
    }

    public List<HashMap<String, String>> pesquisaSistema(//Pesquisa os Sistemas de acordo com o Modelo e Classe mecânica. <- Chama o método pesquisaLocalSistema
            int execFilter,
            int searchType,
            int orderBy,
            ParametrosPesquisa searchConfig)
    {
        return pesquisaLocalSistema(execFilter, searchType, orderBy, searchConfig);
    }
    
    public List<HashMap<String, String>> pesquisaLocal(//Pesquisa os Locais de acordo com o Modelo e Classe mecânica. <- Chama o método pesquisaSistemaLocal
            int execFilter,
            int searchType,
            int orderBy,
            ParametrosPesquisa searchConfig)
    {
        return pesquisaSistemaLocal(execFilter, searchType, orderBy, searchConfig);
    }
    
    
    /**
     * Pesquisa os Sistemas, filtrando opcionalmente pelo Local. <- Sistema como objetivo na 1ª coluna da query
     */
    private List<HashMap<String, String>> pesquisaLocalSistema(
            int execFilter,
            int searchType,
            int orderBy,
            ParametrosPesquisa searchConfig)
    {
        // Both values come from the searchConfig map keyed by resource ids; if either is missing
        // the method returns null rather than listing every row.
        String clme  = searchConfig.get().get(R.integer.CLASSE_MECANICA), 
               idmod = searchConfig.get().get(R.integer.MODELO);

        String local      = (searchConfig.get().containsKey(R.integer.LOCAL))  ? searchConfig.get().get(R.integer.LOCAL) : null;
        // orderBy 0 sorts by system code, any other value by system description.
        String orderField = (orderBy == 0) ? "C2." + FLD_CODISIST : "S." + TabSistema.FLD_DESCRICAO;
        
        if(clme == null || idmod == null)
        {
            return null;
        }

        // Implicit join: each composition row is paired with its SISTEMA row through the system
        // code.
        String tabela = TBL_COMPOSICAO2 + " C2, " + TabSistema.TBL_SISTEMA + " S";
        String where     = " C2." + FLD_CODISIST  + " = S." + TabSistema.FLD_CODIGO +  
                             " AND  C2." + FLD_IDMODE    + " = ? "                   + 
                             " AND  C2." + FLD_CODICLME + " = ? ";

        String clop = searchConfig.get().get(R.integer.CLASSE_OPERACIONAL);

        
        // Distinct pre-check on IDMODE and CODICLME alone (params in that where order); a pair
        // with no rows gives null instead of an empty list.
        Cursor cursor = sql.query(true, tabela, new String[]{"C2." + FLD_CODISIST , "S." + TabSistema.FLD_DESCRICAO}, 
        		where, new String[]{idmod, clme}, null, null, null
        		);
        
        if(!cursor.moveToFirst())
        {
            return null;
        }

        where+=  " AND (  (C2." + FLD_IDCLOP + " = ?) "                         +
                " OR  (C2." + FLD_IDCLOP + " = 0 "                   +
                      " AND  NOT EXISTS ( SELECT 1 "                          +
                                          " FROM " + TBL_COMPOSICAO2 +" C3 " + 
                                         " WHERE  C3." + FLD_CODICLME + " = C2." + FLD_CODICLME +  
                                         " AND  C3." + FLD_IDMODE   + " = C2." + FLD_IDMODE   +  
                                         " AND  C3." + FLD_IDCLOP   + " = ?  ) "  +
                      " ) ) ";


        // Size is 4 fixed parameters (idmod, clme, clop twice) plus one for a LOCAL key and one
        // for a CAMPO key; with both keys the 6 slots hold idmod, clme, clop, clop, local, CAMPO,
        // and with only CAMPO its value sits in slot 4.
        String[] queryFields = new String[(searchConfig.get().containsKey(R.integer.LOCAL) ? 5 : 4)
                                          + (searchConfig.get().containsKey(R.integer.CAMPO) ? 1 : 0)];
        queryFields[0] = idmod; queryFields[1] = clme;queryFields[2] = clop;queryFields[3] = clop;

        int subScript = 4;
        
        if(local != null)
        {
            where    += " AND C2." + FLD_CODILOCAL + " = ? ";
            queryFields[subScript] = local;
            subScript++;
        }
        
        
        //Segundo Filtro
        if (searchConfig.get().containsKey(R.integer.CAMPO))
        {
            String fld;
        	// execFilter 2 or -1 asks for an exact system code; 0 uses LIKE on the code and any
        	// other value LIKE on the description.
        	if (execFilter == 2 || execFilter == -1) 
        	{
            	where += " AND C2." + FLD_CODISIST + " = ? ";
                queryFields[subScript] = searchConfig.get().get(R.integer.CAMPO);
        	} 
        	else 
        	{
                fld = (execFilter == 0) ? " AND C2." + FLD_CODISIST : " AND S." + TabSistema.FLD_DESCRICAO;
                where += fld + " LIKE ? ";
                // searchType 0 builds a prefix pattern, any other value a contains pattern: CAMPO
                // "fre" gives "fre%" or "%fre%".
                queryFields[subScript] = (searchType == 0) ? searchConfig.get().get(R.integer.CAMPO) + "%" : "%" + searchConfig.get().get(R.integer.CAMPO) + "%";
            }
        }

        
        //Define ordem
        cursor = sql.query( true, tabela, new String[]{"C2." + FLD_CODISIST, "S." + TabSistema.FLD_DESCRICAO}, where, queryFields,
        		null, null, orderField
        		);
        
        return configuraLista(cursor);
    }
    
    
    /**
     * Pesquisa os Locais, filtrando opcionalmente pelo Sistema. <- Local como objetivo na 1ª coluna da query
     */
    private List<HashMap<String, String>> pesquisaSistemaLocal(
            int execFilter,
            int searchType,
            int orderBy,
            ParametrosPesquisa searchConfig)
    {
        // Mirrors pesquisaLocalSistema with roles swapped: it joins LOCAL, returns location code
        // and description, and the optional SISTEMA key is the extra filter.
        String clme  = searchConfig.get().get(R.integer.CLASSE_MECANICA), 
               idmod = searchConfig.get().get(R.integer.MODELO);

        String sist      = (searchConfig.get().containsKey(R.integer.SISTEMA))  ? searchConfig.get().get(R.integer.SISTEMA) : null;
        // orderBy 0 sorts by location code, otherwise by location description.
        String orderField = (orderBy == 0) ? "C2." + FLD_CODILOCAL : "L." + TabLocal.FLD_DESCRICAO;
                
        if(clme == null || idmod == null)
        {
            return null;
        }

        String tabela = TBL_COMPOSICAO2 + " C2, " + TabLocal.TBL_LOCAL + " L";

        String where     = " C2." + FLD_CODILOCAL  + " = L." + TabLocal.FLD_CODIGO +  
                             " AND  C2." + FLD_IDMODE    + " = ? "                + 
                             " AND  C2." + FLD_CODICLME + " = ? ";

        String  clop = searchConfig.get().get(R.integer.CLASSE_OPERACIONAL);
               
        Cursor cursor = sql.query(true, tabela, new String[]{"C2." + FLD_CODILOCAL , "L." + TabLocal.FLD_DESCRICAO}, where, 
        		new String[]{idmod, clme}, null, null, null
        		);

        if(!cursor.moveToFirst())
        {
            return null;
        }

        where+=  " AND (  (C2." + FLD_IDCLOP + " = ?) "                         +
                " OR  (C2." + FLD_IDCLOP + " = 0 "                   +
                      " AND  NOT EXISTS ( SELECT 1 "                          +
                                          " FROM " + TBL_COMPOSICAO2 +" C3 " + 
                                         " WHERE  C3." + FLD_CODICLME + " = C2." + FLD_CODICLME +  
                                         " AND  C3." + FLD_IDMODE   + " = C2." + FLD_IDMODE   +  
                                         " AND  C3." + FLD_IDCLOP   + " = ?  ) "  +
                      " ) ) ";

        // Same sizing rule as in pesquisaLocalSistema, with the SISTEMA key in place of LOCAL.
        String[] queryFields = new String[(searchConfig.get().containsKey(R.integer.SISTEMA) ? 5 : 4)
                                          + (searchConfig.get().containsKey(R.integer.CAMPO) ? 1 : 0)];
        queryFields[0] = idmod; queryFields[1] = clme;queryFields[2] = clop; queryFields[3] = clop;

        int subScript = 4;        
        
        if(sist != null)
        {
            where    += " AND C2." + FLD_CODISIST + " = ? ";
            queryFields[subScript] = sist;
            subScript++;
        }        
        
        
        //Segundo Filtro
        if (searchConfig.get().containsKey(R.integer.CAMPO))
        {
        	// execFilter 2 or -1 matches the location code exactly, 0 applies LIKE to it, and any
        	// other value applies LIKE to the location description.
        	if (execFilter == 2 || execFilter == -1) 
        	{
            	where += " AND C2." + FLD_CODILOCAL + " = ? ";
                queryFields[subScript] = searchConfig.get().get(R.integer.CAMPO);
        	} 
        	else 
        	{
                String fld = (execFilter == 0) ? " AND C2." + FLD_CODILOCAL : " AND L." + TabLocal.FLD_DESCRICAO;
                where += fld + " LIKE ? ";
                queryFields[subScript] = (searchType == 0) ? searchConfig.get().get(R.integer.CAMPO) + "%" : "%" + searchConfig.get().get(R.integer.CAMPO) + "%";
            }
        }
        
        //Define ordem
        cursor = sql.query( true, tabela, new String[]{"C2." + FLD_CODILOCAL , "L." + TabLocal.FLD_DESCRICAO}, where, 
        					queryFields,
        					null, null, orderField
        					);

        return configuraLista(cursor);
    }
    
    @Override
    public String getDescricao( ParametrosPesquisa searchConfig )
    {
        return null;
    }
}
