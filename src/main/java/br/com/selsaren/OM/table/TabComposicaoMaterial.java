/*
 * Keeps a local copy of COMPOSICAO_MATERIAL, which lists material codes per CODIESPE, CODIMODE,
 * system, location and service, and turns matching rows into suggestions. atualizaTabela flattens
 * a nested JSON payload into one row per inner item inside a single transaction.
 * getListComposicaoMaterial reads those rows back and looks up each material's description through
 * TabMaterial. The check, generic search and description overrides return fixed false or null.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.CompMateSugerido;
import br.com.selsaren.OM.model.ComposicaoMaterial;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabComposicaoMaterial extends Tabela
{
    public static String TBL_COMPOSICAO_MATERIAL = "COMPOSICAO_MATERIAL";
    public static String FLD_CODIESPE   = "CODIESPE";
    public static String FLD_CODIMODE   = "CODIMODE";
    public static String FLD_CODISIST   = "CODISIST";
    public static String FLD_CODILOCA   = "CODILOCA";
    public static String FLD_CODISERV   = "CODISERV";
    public static String FLD_CODIMATE   = "CODIMATE";

    public static String SCRIPT_COMPOSICAO_MATERIAL =
            "CREATE TABLE " + TBL_COMPOSICAO_MATERIAL +
                    " ( " + FLD_CODIESPE   + " INTEGER(3), " +
                    FLD_CODIMODE   + " INTEGER(5), " +
                    FLD_CODISIST   + " INTEGER(5), " +
                    FLD_CODILOCA   + " INTEGER(5), " +
                    FLD_CODISERV   + " INTEGER(5), " +
                    FLD_CODIMATE   + " VARCHAR2(10) )";


    /**
     * One index over all six columns in the same order as getListComposicaoMaterial's where
     * clause, so its equality filters form an index prefix.
     */
    public static String SCRIPT_COMPOSICAO_MATERIAL_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_COMPOSICAO_MATERIAL +
                    " ON " + TBL_COMPOSICAO_MATERIAL +
                    " (" + FLD_CODIESPE + " ASC, " + FLD_CODIMODE + " ASC, " + FLD_CODISIST + " ASC, " + FLD_CODILOCA + " ASC, " + FLD_CODISERV + " ASC, " + FLD_CODIMATE + " ASC " +
                    " )";

    public TabComposicaoMaterial()
    {
        super(
                new DBSqlDDL_OM()
                , TBL_COMPOSICAO_MATERIAL
                , new String[]{FLD_CODIESPE, FLD_CODIMODE, FLD_CODISIST, FLD_CODILOCA, FLD_CODISERV, FLD_CODIMATE}
        );
    }



    /**
     * Same refresh contract as COMPOSICAO2: all rows are deleted first, and a null, empty or
     * '#'-prefixed reply commits an empty table.
     */
    @Override
    public void atualizaTabela(Context ctx, String jStr) throws Exception
    {
        try
        {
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

            Type type = new TypeToken<ArrayList<ComposicaoMaterial>>(){}.getType();
            List<ComposicaoMaterial> posts = gson.fromJson(jStr, type);
            // One array is reused for every row: slots 0 and 1 keep the parent's CODIESPE and
            // CODIMODE across all its inner items, while slots 2 to 5 are overwritten per item.
            String []vValues = new String[8];

            if (posts != null && !posts.isEmpty())
            {
                for (ComposicaoMaterial p : posts)
                {
                    if (p == null)
                    {
                        continue;
                    }

                    vValues[0] = p.getEspe();
                    vValues[1] = p.getMode();

                    // Uma linha por item da composição
                    for (ComposicaoMaterial.ListComp pp : p.getListComp()){
                        vValues[2] = pp.getSist();
                        vValues[3] = pp.getLoca();
                        vValues[4] = pp.getServ();
                        vValues[5] = pp.getMate();

                        //Inserir na tabela local
                        if (sql.insert(TBL_COMPOSICAO_MATERIAL, getContent(vValues)) == -1)
                        {
                            throw new Exception(ctx.getString(R.string.G_E015) + " [" + TBL_COMPOSICAO_MATERIAL + "]");
                        }
                    }
                }
            }

            conexao.commitTransaction();
        }
        catch (Exception e)
        {
            // Any failure is rethrown with G_E027 and the table name; commitTransaction is not
            // reached, and endTransaction still runs in finally.
            throw new Exception(ctx.getString(R.string.G_E027) + "( " + TBL_COMPOSICAO_MATERIAL + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        }
        finally
        {
            conexao.endTransaction();
        }
    }


    /**
     * Always returns false; no key check is done for this table.
     */
    @Override
    public boolean consistencia(Context ctx, String[] chaveParts) throws IOException, Exception
    {
        return false;
    }


    @Override
    public List<HashMap<String, String>> pesquisa(int execFilter, int searchType, int OrderBy, ParametrosPesquisa searchConfig) throws Exception
    {
        return null;
    }

    @Override
    public String getDescricao(ParametrosPesquisa searchConfig)
    {
        return null;
    }

    /**
     * Filters by equality on CODIESPE, CODIMODE, CODISIST and CODILOCA, and adds CODISERV only
     * when pServ is non-empty, so a null or empty service matches every service. Returns an empty
     * list, never null, when nothing matches.
     */
    public ArrayList<CompMateSugerido> getListComposicaoMaterial(String pEspe, String pMode, String pSist, String pLoca, String pServ){

        String SQL = "";
        String [] paramQery;

        if(TextUtils.isEmpty(pServ)){
            SQL =   FLD_CODIESPE + " = ? "+
                    " AND " + FLD_CODIMODE + " = ? "+
                    " AND " + FLD_CODISIST + " = ? "+
                    " AND " + FLD_CODILOCA + " = ? ";

            paramQery  = new String[]{ pEspe, pMode, pSist, pLoca };
        }else {
            SQL =   FLD_CODIESPE + " = ? "+
                    " AND " + FLD_CODIMODE + " = ? "+
                    " AND " + FLD_CODISIST + " = ? "+
                    " AND " + FLD_CODILOCA + " = ? "+
                    " AND " + FLD_CODISERV + " = ? ";

            paramQery  = new String[]{ pEspe, pMode, pSist, pLoca, pServ };
        }

        ArrayList<CompMateSugerido> ListaMateriaisSugerido = new ArrayList<>();

        CompMateSugerido item;
        Cursor cur = null;

        try {
            cur = sql.query(TBL_COMPOSICAO_MATERIAL, null, SQL, paramQery, null, null, null);

            if (cur != null && cur.moveToFirst()) {
                do {
                    // Each row yields a suggestion with the material code, its description from a
                    // new TabMaterial, and an empty third value; with no DISTINCT, duplicate rows
                    // give duplicate entries.
                    String codMaterial = cur.getString(cur.getColumnIndex(TabComposicaoMaterial.FLD_CODIMATE));

                    item = new CompMateSugerido(
                            codMaterial,
                            new TabMaterial().getDescricao(codMaterial),
                            "");

                    ListaMateriaisSugerido.add(item);
                }while (cur.moveToNext());
            }
        }finally{
            // The cursor is closed even when a description lookup throws.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return ListaMateriaisSugerido;
    }
}
