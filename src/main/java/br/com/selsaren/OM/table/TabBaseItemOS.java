/*
 * Shared storage for service-order item rows, built on Tabela for subclasses that pass their own
 * table name. Writes go from insert through getContentValues, which calls proximoItem to number
 * the item when none is given. Reads all pass through the private getListDadosItemOS, which turns
 * cursor rows into DadosItemOS objects. getDadosItemOS keeps only the first match, and
 * consisteItemOS turns that lookup into a yes or no. deleteOS and deleteAll remove rows by order
 * number or all at once.
 */
package br.com.selsaren.OM.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class TabBaseItemOS extends Tabela
{
	/**
	 * These are token strings, not real names, and the create and index scripts embed them as they
	 * stand. Every query in this class uses the inherited tabela instead.
	 */
	protected static String TBL_BASE_ITEM_OS 				  	= "@TABELA_BASE_ITEM_OS@";
	protected static String TBL_BASE_ITEM_OS_IDX        		= "@IDX_TABELA_BASE_ITEM_OS@";

	protected static String FLD_DOCUMENTO 						= "DOCUMENTO";
	protected static String FLD_NUMEOS 						    = "NUMEOS";
	protected static String FLD_ITEM								= "ITEM";
	protected static String FLD_CODISIST							= "CODISIST";
	protected static String FLD_CODILOCA							= "CODILOCA";
	protected static String FLD_CODISERV							= "CODISERV";
	protected static String FLD_CODIAGCA							= "CODIAGCA";
	protected static String FLD_CODIMOFA							= "CODIMOFA";
	protected static String FLD_INDICADOR						= "INDICADOR";
    protected static String FLD_CODIMECA              			= "CODIMECA";
    protected static String FLD_CODIESPE              			= "CODIESPE";
    protected static String FLD_CODIEMPR              			= "CODIEMPR";
    protected static String FLD_NUMEEQUI              			= "NUMEEQUI";
    protected static String FLD_COLETOR 						= "COLETOR";
    protected static String FLD_DATA 							= "DATA";
    protected static String FLD_OS_ABERTA_PALM  				= "ABERTA_PALM";
    protected static String FLD_CODISEOF 						= "CODISEOF";
    protected static String FLD_CODITERC 						= "CODITERC";
    protected static String FLD_ORIGEM 							= "ORIGEM";
    protected static String FLD_INFO                            = "INFO";

    /**
     * The order matches the column order of the create script, and the constructor passes this
     * array to Tabela.
     */
    protected static final String[] COLUNAS = new String[] {
            FLD_DOCUMENTO, FLD_NUMEOS, FLD_ITEM, FLD_CODISIST, FLD_CODILOCA, FLD_CODISERV,
            FLD_CODIAGCA, FLD_CODIMOFA, FLD_INDICADOR, FLD_CODIMECA, FLD_CODIESPE, FLD_CODIEMPR,
            FLD_NUMEEQUI, FLD_COLETOR, FLD_DATA, FLD_OS_ABERTA_PALM, FLD_CODISEOF, FLD_CODITERC,
            FLD_ORIGEM, FLD_INFO };

	/**
	 * DOCUMENTO is an autoincrement key that getContentValues never sets, so SQLite assigns it on
	 * each insert.
	 */
	protected static final String SCRIPT_TAB_BASE_ITEM_OS = "CREATE TABLE " + TBL_BASE_ITEM_OS + " ( " +
	        FLD_DOCUMENTO   	+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FLD_NUMEOS          + " INTEGER(10),  " +
            FLD_ITEM            + " INTEGER(2),   " +
            FLD_CODISIST        + " INTEGER(5),   " +
            FLD_CODILOCA		+ " INTEGER(6),   " +
            FLD_CODISERV		+ " INTEGER(5),   " +
            FLD_CODIAGCA        + " INTEGER(5),   " +
            FLD_CODIMOFA		+ " INTEGER(5),   " +
            FLD_INDICADOR		+ " INTEGER(5),   " +
            FLD_CODIMECA		+ " VARCHAR2(10), " +
            FLD_CODIESPE		+ " INTEGER(5),   " +
            FLD_CODIEMPR 		+ " INTEGER(5),   " +
            FLD_NUMEEQUI 		+ " VARCHAR2(10), " +
            FLD_COLETOR 		+ " INTEGER(5),   " +
            FLD_DATA     		+ " VARCHAR2(10), " +
            FLD_OS_ABERTA_PALM	+ " INTEGER(1),   " +
            FLD_CODISEOF        + " INTEGER(5),   " +
            FLD_CODITERC 		+ " VARCHAR(10),  " +
            FLD_ORIGEM 			+ " INTEGER(1),   " +
            FLD_INFO 		    + " VARCHAR(500)  );";

	/**
	 * The index covers only NUMEOS, which every lookup and delete in this class filters on.
	 */
	protected static final String SCRIPT_TAB_BASE_ITEM_OS_INDEX = "CREATE INDEX IF NOT EXISTS " + TBL_BASE_ITEM_OS_IDX + " ON " +
			TBL_BASE_ITEM_OS + " (" +
			FLD_NUMEOS   + " ASC) ";


	/**
	 * The constructor is protected, so instances come only from subclasses or from code in this
	 * package.
	 */
	protected TabBaseItemOS(final String tableName)
	{
		super(new DBSqlDDL_OM(), tableName, COLUNAS);
	}

	@Override
	public boolean consistencia(Context ctx, String[] fldValue) throws Exception
	{
		// The check is delegated to Tabela with NUMEOS and ITEM as key columns, so fldValue must
		// hold the order number first and the item second.
		return super.consistencia(ctx, new String[]{FLD_NUMEOS, FLD_ITEM}, fldValue, R.string.OM_ITEM_OS);
	}

	/**
	 * Returns -1 when the values cannot be built, for example when the next item number cannot be
	 * read. Otherwise it returns whatever sql.insert gives back, which the sibling tables treat as
	 * a failure when it is -1.
	 */
	protected long insert(Context ctx, DadosItemOS fld)
	{
		long result = 0;

		ContentValues content;
		try
		{
			content = getContentValues(ctx, fld);
		}
		catch (Exception e)
		{
			// The exception is discarded here, so the caller sees only -1 and not the reason.
			return -1;
		}

		result = sql.insert(tabela, content);
		return result;
	}

    protected void deleteOS(Long os)
    {
        sql.delete(tabela, FLD_NUMEOS + " = ?", new String[]{String.valueOf(os)});
    }

    protected void deleteAll()
    {
        sql.delete(tabela, null, null);
    }

	protected ContentValues getContentValues(Context ctx, DadosItemOS fld) throws Exception
	{
        final ContentValues content = new ContentValues();
        String item;

		// A null item means the caller wants the next free number for this order, so it is
		// computed from the rows already stored.
		if(fld.getItem() == null)
        {
            try
            {
                item = proximoItem(ctx, fld.getOs()) ;
            }
            catch (Exception e)
            {
                // The message from proximoItem is replaced, so the caller gets only the generic
                // next-item error.
                throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_PROX_ITEM));
            }
        }
        else
            item = fld.getItem();


        content.put(FLD_DATA, fld.getData());
        // The collector number is read from the configuration table again on every insert.
        content.put(FLD_COLETOR, new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor());

        configureContentValue(content, FLD_ITEM         , item);
        configureContentValue(content, FLD_CODIMECA		, fld.getMecanico());
        configureContentValue(content, FLD_CODIESPE     , fld.getEspecie());
        configureContentValue(content, FLD_CODIEMPR		, fld.getEmpresa());
        configureContentValue(content, FLD_CODITERC		, fld.getTerceiro());
        configureContentValue(content, FLD_NUMEEQUI		, fld.getEquipamento());
        configureContentValue(content, FLD_NUMEOS       , fld.getOs());
        configureContentValue(content, FLD_CODISIST     , fld.getSistema());
        configureContentValue(content, FLD_CODILOCA		, fld.getLocal());
        configureContentValue(content, FLD_CODISERV		, fld.getServico());
        configureContentValue(content, FLD_CODIMOFA		, fld.getMotivoFalha());
        configureContentValue(content, FLD_CODIAGCA		, fld.getAgCausador());
        configureContentValue(content, FLD_CODISEOF		, fld.getSecao());
        configureContentValue(content, FLD_OS_ABERTA_PALM, fld.getFlagOSLocal());
        configureContentValue(content, FLD_ORIGEM		, fld.getOrigem());
        configureContentValue(content, FLD_INDICADOR	, fld.getIndicadorRealizado());
        configureContentValue(content, FLD_INFO     	, fld.getItInfo());

        return content;
	}

    /**
     * Builds the next item number as MAX(ITEM)+1 over the rows of one order. For example, stored
     * items 1, 2 and 5 give "6". The GROUP BY on NUMEOS matters when the order has no rows: there
     * is then no group, so the cursor is empty and the method returns "1". Without the GROUP BY,
     * the aggregate would return a single NULL row instead.
     */
    public String proximoItem(Context ctx, String os) throws Exception
    {
        String result;
        Cursor cursor = null;
        try
        {
            cursor = sql.query(tabela, new String[] {"MAX(" + FLD_ITEM + ") + 1"}, FLD_NUMEOS + " = ?", new String[]{os}, FLD_NUMEOS, null, null);

            if(cursor.moveToFirst())
                result = cursor.getString(0);
            else
                result = "1";
        }
        catch (Exception e)
        {
            // Any failure, including a closed database, is reported as the generic retrieval
            // error, and the cause is not kept.
            throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_INFO));
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return result;
    }

	/**
	 * Matches on order, system, location and service, and returns the first row in cursor order.
	 * Because every exception is swallowed, null means either that nothing matched or that the
	 * query failed.
	 */
	public DadosItemOS getDadosItemOS(Context ctx, String os, String codiSist, String codiLocal, String codiServ) throws Exception
	{
	    DadosItemOS result = null;
	    try
	    {
            ArrayList<DadosItemOS> lstDadosItemOS = getListDadosItemOS(ctx, FLD_NUMEOS   + " = ? AND " +
                                                                             FLD_CODISIST   + " = ? AND " +
                                                                             FLD_CODILOCA   + " = ? AND " +
                                                                             FLD_CODISERV   + " = ? ",
                    new String[] {os, codiSist, codiLocal, codiServ});

            if (lstDadosItemOS != null && !lstDadosItemOS.isEmpty())
                result = lstDadosItemOS.get(0);
	    }
        catch (Exception e) {}

		return result;
	}

    /**
     * With a null or blank item this returns the first item of the order. No ORDER BY is used, so
     * which row comes first is not fixed. Like the other overload, it turns errors into null.
     */
    public DadosItemOS getDadosItemOS(Context ctx, String os, String item)
    {
        DadosItemOS result = null;
        try
        {
            ArrayList<DadosItemOS> lstDadosItemOS = getListDadosItemOS(ctx, os, item);

            if (lstDadosItemOS != null && !lstDadosItemOS.isEmpty())
                result = lstDadosItemOS.get(0);
        }
        catch (Exception e) {}

        return result;
    }

	public ArrayList<DadosItemOS> getListDadosItemOS(Context ctx, String os, String item) throws Exception
	{
        String where;
        String[] argsWhere;

        // A blank item widens the filter to every item of the order instead of matching an empty
        // ITEM.
        if(item == null || item.trim().isEmpty())
        {
            where    = FLD_NUMEOS   + " = ?";
            argsWhere = new String[] {os};
        }
        else
        {
			where    = FLD_NUMEOS   + " = ? AND " + FLD_ITEM + " = ?";
			argsWhere = new String[] {os, item};
        }

        return getListDadosItemOS(ctx, where, argsWhere);
	}

    /**
     * Selects every column and maps each row to a DadosItemOS. The constructor slots passed as
     * null are not loaded from this table.
     */
    private ArrayList<DadosItemOS> getListDadosItemOS(Context ctx, String where, String[] argsWhere) throws Exception
    {
        ArrayList<DadosItemOS> result = new ArrayList<DadosItemOS>();

        Cursor cursor = null;
        try
        {
            cursor = sql.query(tabela, null, where, argsWhere, null, null, null);

            // When no row matches, an empty list is returned, not null.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    DadosItemOS obj = new DadosItemOS(
                            null                                                              ,
                            cursor.getString(cursor.getColumnIndex(FLD_DATA))                 ,
                            cursor.getString(cursor.getColumnIndex(FLD_ITEM))                 ,
                            null                                                              ,
                            null                                                              ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODIMECA))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODIESPE))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODITERC))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_NUMEOS))               ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODISIST))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODILOCA))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODISERV))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODIMOFA))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODIAGCA))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_CODISEOF))             ,
                            cursor.getString(cursor.getColumnIndex(FLD_OS_ABERTA_PALM))       ,
                            cursor.getString(cursor.getColumnIndex(FLD_ORIGEM))               ,
                            cursor.getString(cursor.getColumnIndex(FLD_INDICADOR))            ,
                            cursor.getString(cursor.getColumnIndex(FLD_INFO))                 ,
                            null);

                    result.add(obj);

                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            // With a null context the original message is kept; otherwise it is replaced by the
            // localized retrieval error.
            throw new Exception(ctx == null ? e.getMessage() : ctx.getString(R.string.ERRO_RECUPERAR_INFO));
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

	/**
	 * The result is true only when a row exists for the order and item. A blank item makes any
	 * item of the order count, and a failed lookup gives false because getDadosItemOS returns null
	 * for it.
	 */
	public boolean consisteItemOS(Context ctx, String os, String item) throws Exception
	{
		boolean result = false;
		DadosItemOS fld;
		
		try
		{
			fld = getDadosItemOS(ctx, os, item);
        }
        catch (Exception e)
        {
            throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_INFO));
        }

		if(fld != null)
			result = true;
		
		return result;
	}

	@Override
	public void atualizaTabela(Context ctx, String source) throws Exception {}

	@Override
	public String getDescricao(ParametrosPesquisa param)
	{
		return null;
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoComparacao, int posicionamento, int ordem, ParametrosPesquisa param) throws Exception
	{
		return null;
	}
}
