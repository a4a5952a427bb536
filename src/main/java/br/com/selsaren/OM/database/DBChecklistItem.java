/*
 * Maps checklist items to the DB_CHECKLIST_ITEM table. It inserts a checklist's items and reads
 * them back as DadosChecklistItem lists, filtered by document, group and status. It updates
 * answers, notes, photo names and materials, and counts items per status or per group. Reads go
 * through crateListDadosChecklistItem, which needs rows ordered by group so it can flag the first
 * item of each group. For upload, recuperaEstruturaFichaTransmissao turns item rows of the
 * checklists returned by DBChecklist into records whose layout depends on the transmission type;
 * the remaining query-screen overrides return null, zero or false, or do nothing.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.model.DadosChecklistItem;
import br.com.selsaren.OM.model.GrupoPlanoChecklist;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Impressao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.consulta.DadosAssinaturaConsulta;
import br.com.selsaren.gui.consulta.DadosConsulta;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.gui.consulta.DadosFotoConsulta;
import br.com.selsaren.gui.consulta.FiltrosSelecionados;
import br.com.selsaren.gui.consulta.ListaConsulta;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.mapa.PersonalizacaoMapa;
import br.com.selsaren.online.EstruturaFichaTransmissao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Representaçao da tabela DB_CHECKLIST_ITEM
 */
public class DBChecklistItem extends DBTab implements DBConsulta
{
	/** Nome da tabela */
	public static final String DB_CHECKLIST_ITEM = "DB_CHECKLIST_ITEM";
	
	/** Colunas da tabela.*/
	public static final String FLD_ID = "ID";
	public static final String FLD_DOCUMENTO = "DOCUMENTO";
	public static final String FLD_CHAVE = "CHAVE";
	public static final String FLD_CODICHEC = "CODICHEC";
	public static final String FLD_COLETOR = "COLETOR";
	public static final String FLD_CL_GRUPO = "CL_GRUPO";
	public static final String FLD_CL_GRUPO_SEQ = "CL_GRUPO_SEQ";
	public static final String FLD_CL_ITEM = "CL_ITEM";
	public static final String FLD_CL_ITEM_SEQ = "CL_ITEM_SEQ";
	public static final String FLD_CL_ITEM_DESC = "CL_ITEM_DESC";
	public static final String FLD_REALIZADO = "REALIZADO";
	public static final String FLD_CODIRESP = "CODIRESP";
	public static final String FLD_OBS = "OBS";
	public static final String FLD_FOTO_1 = "FOTO_1";
	public static final String FLD_FOTO_2 = "FOTO_2";
	public static final String FLD_FOTO_3 = "FOTO_3";
	public static final String FLD_FOTO_4 = "FOTO_4";
	public static final String FLD_MATERIAIS = "MATERIAIS";
	
	
	/**
	 * Default column set used by the DBChecklistItem(DBConnection) constructor. FLD_ENVIO and
	 * FLD_VALIDA are inherited from DBTab, and so is DEFINICAO_COLUNAS_ENVIO, which closes the
	 * CREATE TABLE script below.
	 */
	public static final String[] COLUNAS = new String[] { FLD_ID, FLD_DOCUMENTO, FLD_CHAVE, FLD_COLETOR, FLD_CODICHEC, FLD_CL_GRUPO, FLD_CL_GRUPO_SEQ
			, FLD_CL_ITEM, FLD_CL_ITEM_SEQ, FLD_CL_ITEM_DESC, FLD_REALIZADO, FLD_CODIRESP, FLD_OBS, FLD_FOTO_1, FLD_FOTO_2, FLD_FOTO_3, FLD_FOTO_4, FLD_MATERIAIS, FLD_ENVIO, FLD_VALIDA};
	
	/**
	 * DDL for a fresh table. ID autoincrements, and the four photo columns hold file names of up
	 * to 50 characters, not image data.
	 */
	public static final String SCRIPT_DB_CHECKLIST_ITEM = "CREATE TABLE " + DB_CHECKLIST_ITEM + " ( " + FLD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + FLD_DOCUMENTO + " INTEGER, " + "      " + FLD_CHAVE + " VARCHAR2(25), " + " " + FLD_COLETOR + " INTEGER(5), " + "   " + FLD_CODICHEC + " INTEGER(9), " + "   " + FLD_CL_GRUPO
			+ " INTEGER(5), " + "   " + FLD_CL_GRUPO_SEQ + " INTEGER(5), " + "   " + FLD_CL_ITEM + " INTEGER(5), " + "   " + FLD_CL_ITEM_SEQ + " INTEGER(5), " + "   " + FLD_CL_ITEM_DESC + " VARCHAR2(500), " + FLD_REALIZADO + " INTEGER(1), " + "   " + FLD_CODIRESP + " INTEGER(5), " + "   " + FLD_OBS + " VARCHAR2(600), " + FLD_FOTO_1 + " VARCHAR2(50), "
			+ FLD_FOTO_2 + " VARCHAR2(50), " + FLD_FOTO_3 + " VARCHAR2(50), " + FLD_FOTO_4 + " VARCHAR2(50), " + FLD_MATERIAIS + " VARCHAR2(500), " + DEFINICAO_COLUNAS_ENVIO + ");";
	
	public static final int REALIZADO_NAO_INFORMADO = -1;
	public static final int REALIZADO_SIM = 1;
	public static final int REALIZADO_NAO = 0;
	public static final int REALIZADO_TODOS = 100;
	public static final int REALIZADO_APONTADOS = 999;
	
	/**
	 * Adds MATERIAIS to an existing table. NOT NULL DEFAULT '' gives older rows an empty string,
	 * which the transmission code sends as "[]".
	 */
	static final String SCRIPT_DB_CHECKLIST_ITEM_ADD_COLUMN_MATERIAIS = "ALTER TABLE " + DBChecklistItem.DB_CHECKLIST_ITEM + " ADD " + DBChecklistItem.FLD_MATERIAIS + " VARCHAR2(500) NOT NULL DEFAULT ''";	
	
	/**
	 * Lets a subclass bind this mapping to another table name and column set.
	 */
	protected DBChecklistItem(DBConnection conexao, String tabela, String[] colunas)
	{
		super(conexao, tabela, colunas);
	}
	
	/** Construtor a ser chamado pela classe filha
	 * @param conexao - Obtida através do metodo getInstance
	 * @param colunas - Campos referentes à tabela existente no banco de dados*/
	public DBChecklistItem(DBConnection conexao, String[] colunas)
	{
		this(conexao, DB_CHECKLIST_ITEM, colunas);
	}
	
	public DBChecklistItem(DBConnection conexao)
	{
		this(conexao, COLUNAS);
	}
	
	/**
	 * Uses the connection from DBConnection.getInstance built with the OM DDL, together with the
	 * full COLUNAS set.
	 */
	public DBChecklistItem()
	{
		this(DBConnection.getInstance(new DBSqlDDL_OM()));
	}
	
	/**
	 * The byte argument is ignored; this builds the same object as the no-argument constructor.
	 */
	public DBChecklistItem(byte b)
	{
		this(DBConnection.getInstance(new DBSqlDDL_OM()));
	}
    
	/**
	 * Builds the row for a new item. Envio and valida both start at 1, meaning sent and validated
	 * per the inline notes. Photo columns start null; names are written later through the photo
	 * map in atualizarListaItens. A new DBConfiguracao is created on each call to read the device
	 * number.
	 */
	private ContentValues getContentValues(DadosChecklistItem dados)
	{
		ContentValues values = new ContentValues();
		
		DBConfiguracao configuracao = new DBConfiguracao(new DBSqlDDL_OM());
		
		values.put(FLD_COLETOR, configuracao.getNumeroColetor());

		values.put(FLD_ENVIO, 1);// 0 pendente envio 1 enviado
		
		values.put(FLD_VALIDA, 1);// 0 a transmitir 1 validado
		
		values.put(FLD_DOCUMENTO, dados.getNumeDocu());
		
		values.put(FLD_CHAVE, dados.getChave());
		
		values.put(FLD_CODICHEC, dados.getCodiChec());
		
		values.put(FLD_CL_GRUPO, dados.getClGrupo());
		
		values.put(FLD_CL_GRUPO_SEQ, dados.getClGrupoSeq());
		
		values.put(FLD_CL_ITEM, dados.getClItem());
		
		values.put(FLD_CL_ITEM_SEQ, dados.getClItemSeq());
		
		values.put(FLD_CL_ITEM_DESC, dados.getClItemDesc());
		
		values.put(FLD_REALIZADO, dados.getStatus());
		
		values.put(FLD_CODIRESP, dados.getCodiResp());
		
		values.put(FLD_OBS, dados.getObs());
		
		values.putNull(FLD_FOTO_1);
		values.putNull(FLD_FOTO_2);
		values.putNull(FLD_FOTO_3);
		values.putNull(FLD_FOTO_4);
		
		values.put(FLD_MATERIAIS, dados.getMateriaisJson());
		
		return values;
	}
    
    /**
     * Reports whether the document still has any item with REALIZADO = -1. The loop exits on the
     * first row, so only existence is tested: 3 unanswered items give true after reading one row,
     * and no rows give false.
     */
    public boolean existeItensPendentes(long numeDocu)
    {
    	boolean existePendentes = false;
    	
    	Cursor cursor = null;    		
		try
		{
			
			cursor = consultar(FLD_DOCUMENTO + " = ? AND " + FLD_REALIZADO + " = ?", new String[] { String.valueOf(numeDocu), String.valueOf(REALIZADO_NAO_INFORMADO) });
			
			while(cursor.moveToNext())
			{
				existePendentes = true;
				break;
			}
		}
		finally
		{
			if ( cursor != null)
			{
				cursor.close();
			}
		}
    	
    	return existePendentes;
    }
    
    /**
     * A null ID returns null without querying. An ID with no row also gives null; otherwise the
     * first item built from the matching rows is returned.
     */
    public DadosChecklistItem getDadosChecklistItemByID(Long idChecklistItem)
    {
    	if(idChecklistItem == null)
    		return null;
    	
    	DadosChecklistItem dados = null;
    	Cursor cursor = null;    		
		try
		{
			cursor = consultar(FLD_ID + " = ? ", new String[] { String.valueOf(idChecklistItem) });
			
			ArrayList<DadosChecklistItem> listaDados = crateListDadosChecklistItem(cursor);
			
			if(listaDados != null && !listaDados.isEmpty())
			{
				dados = listaDados.get(0);
			}
		}
		finally
		{
			if ( cursor != null)
			{
				cursor.close();
			}
		}
    	
    	return dados;
    }
    
    /**
     * Turns every cursor row into a DadosChecklistItem and sets exibirGrupo on a row whose
     * CL_GRUPO differs from the previous row's. The cursor must therefore be ordered by group to
     * get one header per group: groups 3, 3, 5 give true, false, true. CL_GRUPO is parsed with
     * Integer.parseInt, so a null or non-numeric value throws NumberFormatException. The cursor is
     * not closed here; callers close it.
     */
    private ArrayList<DadosChecklistItem> crateListDadosChecklistItem(Cursor cursor)
	{
    	int idCursor;
    	
    	DadosChecklistItem dados;
		
		ArrayList<DadosChecklistItem> listDados = new ArrayList<DadosChecklistItem>();
		
		int grupoAtual = -1;
		
    	while(cursor.moveToNext())
		{
    		dados = new DadosChecklistItem(cursor.getLong(cursor.getColumnIndex(FLD_ID)), cursor.getLong(cursor.getColumnIndex(FLD_DOCUMENTO)), cursor.getString(cursor.getColumnIndex(FLD_CHAVE)), 
    				cursor.getString(cursor.getColumnIndex(FLD_CODICHEC)), cursor.getString(cursor.getColumnIndex(FLD_CL_GRUPO)), cursor.getString(cursor.getColumnIndex(FLD_CL_GRUPO_SEQ)), 
    				cursor.getString(cursor.getColumnIndex(FLD_CL_ITEM)), cursor.getString(cursor.getColumnIndex(FLD_CL_ITEM_SEQ)), cursor.getString(cursor.getColumnIndex(FLD_CL_ITEM_DESC)),
    				cursor.getInt(cursor.getColumnIndex(FLD_REALIZADO)), cursor.getString(cursor.getColumnIndex(FLD_CODIRESP)), 
    				cursor.getString(cursor.getColumnIndex(FLD_OBS)), cursor.getString(cursor.getColumnIndex(FLD_MATERIAIS)));
    		
    		dados.setExibirGrupo(false);
    		
    		if(grupoAtual != Integer.parseInt(cursor.getString(cursor.getColumnIndex(FLD_CL_GRUPO))))
    		{
    			grupoAtual = Integer.parseInt(cursor.getString(cursor.getColumnIndex(FLD_CL_GRUPO)));
    			dados.setExibirGrupo(true);
    		}
    		    		
    		// The photo count is the number of the four photo columns holding a non-blank name.
    		// Null and whitespace-only names are skipped, so filled FOTO_1 and FOTO_3 give 2.
    		idCursor = 0;
    		String nomeFoto = cursor.getString(cursor.getColumnIndex(FLD_FOTO_1));
    		if(nomeFoto != null && !nomeFoto.trim().isEmpty())
    			idCursor++;
    		
    		nomeFoto = cursor.getString(cursor.getColumnIndex(FLD_FOTO_2));
    		if(nomeFoto != null && !nomeFoto.trim().isEmpty())
    			idCursor++;
    		
    		nomeFoto = cursor.getString(cursor.getColumnIndex(FLD_FOTO_3));
    		if(nomeFoto != null && !nomeFoto.trim().isEmpty())
    			idCursor++;
    		
    		nomeFoto = cursor.getString(cursor.getColumnIndex(FLD_FOTO_4));
    		if(nomeFoto != null && !nomeFoto.trim().isEmpty())
    			idCursor++;
    		
    		dados.setQtdFoto(idCursor);
    		
    		listDados.add(dados);
		}
		
		return listDados;
	}
    
	/**
	 * Rewrites only MATERIAIS and matches both the document number and the item ID, so an ID
	 * belonging to another document changes nothing.
	 */
	public void atualizaMateriaisItemCL(DadosChecklistItem dados)
	{
		ContentValues values = new ContentValues();	
		values.put(FLD_MATERIAIS, dados.getMateriaisJson());			
		atualizar(values, FLD_DOCUMENTO + " = ? AND " + FLD_ID + " = ? ", new String[]{ String.valueOf(dados.getNumeDocu()), String.valueOf(dados.getId()) });
	}
	
	/**
	 * No status filter. A numeGrupo of 0 or less returns the items of every group.
	 */
	public ArrayList<DadosChecklistItem> getItens(long numeDocu, int numeGrupo)
	{
		return getItens(numeDocu, numeGrupo, null);
	}
	
    /**
     * getItens turns APONTADOS into REALIZADO >= 0, so this returns items answered either way (1
     * or 0).
     */
    public ArrayList<DadosChecklistItem> getItensApontados(long numeDocu, int numeGrupo)
	{
		return getItens(numeDocu, numeGrupo, new String[] {String.valueOf(REALIZADO_APONTADOS)});
	}
    
    public ArrayList<DadosChecklistItem> getItensPendentes(long numeDocu, int numeGrupo)
	{
		return getItens(numeDocu, numeGrupo, new String[] {String.valueOf(REALIZADO_NAO_INFORMADO)});
	}
    
    public ArrayList<DadosChecklistItem> getItensVerificados(long numeDocu, int numeGrupo)
	{
		return getItens(numeDocu, numeGrupo, new String[] {String.valueOf(REALIZADO_SIM)});
	}
    
    public ArrayList<DadosChecklistItem> getItensNaoVerificados(long numeDocu, int numeGrupo)
	{
		return getItens(numeDocu, numeGrupo, new String[] {String.valueOf(REALIZADO_NAO)});
	}
    
    /**
     * Counts a document's items by status into a SparseIntArray, for one group or for all groups
     * when numeGrupo <= 0. Keys are the REALIZADO constants, plus REALIZADO_TODOS for the total.
     * Statuses -1, 1, 1, 0 give {100: 4, -1: 1, 1: 2, 0: 1}; a status outside -1..1 raises only
     * the total.
     */
    public SparseIntArray getInfoQtdItens(long numeDocu, int numeGrupo)
    {
    	int qtdTodosItens = 0;
    	int qtdNaoInformados = 0;
    	int qtdRealizados = 0;
    	int qtdNaoRealizados = 0;
    	
    	ArrayList<DadosChecklistItem> listDadosChecklistItem = getItens(numeDocu, numeGrupo);
    	
    	for (DadosChecklistItem dadosChecklistItem : listDadosChecklistItem)
    	{
    		qtdTodosItens++;
    		switch (dadosChecklistItem.getStatus())
			{
			case REALIZADO_NAO_INFORMADO:
				qtdNaoInformados++;
				break;
			case REALIZADO_SIM:
				qtdRealizados++;
				break;
			case REALIZADO_NAO:
				qtdNaoRealizados++;
				break;
			default:
				break;
			}
    	}
    	
    	SparseIntArray sparse = new SparseIntArray();
    	sparse.put(REALIZADO_TODOS, qtdTodosItens);
    	sparse.put(REALIZADO_NAO_INFORMADO, qtdNaoInformados);
    	sparse.put(REALIZADO_SIM, qtdRealizados);
    	sparse.put(REALIZADO_NAO, qtdNaoRealizados);
    	
    	return sparse;
    }
    
    /**
     * Builds the WHERE clause and its bind list step by step, then sorts by document, group
     * sequence and item sequence, the order crateListDadosChecklistItem needs for its group
     * headers. For document 123, group 2 and status -1, the clause is DOCUMENTO = ? AND CL_GRUPO =
     * ? AND REALIZADO IN ( ? ) with the binds ["123", "2", "-1"].
     */
    private ArrayList<DadosChecklistItem> getItens(long numeDocu, int numeGrupo, String[] status)
    {
    	ArrayList<DadosChecklistItem> listDadosChecklistItem = null;
    	
    	Cursor cursor = null;
    	
    	StringBuilder strBuilderWhere = new StringBuilder();
    	ArrayList<String> listParametros = new ArrayList<String>();
    	
		try
		{
			strBuilderWhere.append(FLD_DOCUMENTO + " = ? ");
			listParametros.add(String.valueOf(numeDocu));
			
			if(numeGrupo > 0)
			{
				strBuilderWhere.append(" AND " + FLD_CL_GRUPO + " = ? ");
				listParametros.add(String.valueOf(numeGrupo));
			}
			
			if( status != null && status.length > 0 )
			{
				// A lone APONTADOS entry becomes a range test rather than a bound value, since 999
				// is never stored.
				if(status.length == 1 && status[0].equalsIgnoreCase(String.valueOf(REALIZADO_APONTADOS)))
				{
					strBuilderWhere.append(" AND " + FLD_REALIZADO + " >= 0");
				}
				else
				{
					// Otherwise the statuses are joined with commas into one string, which is
					// bound to the single placeholder.
					StringBuilder status_in = new StringBuilder(status[0]);
					if(status.length > 1)
					{
						for(int idx = 1; idx < status.length; idx ++)
						{
							status_in.append(",");
							status_in.append(status[idx]);
						}
					}
					
					strBuilderWhere.append(" AND " + FLD_REALIZADO + " IN ( ? )");
					listParametros.add(status_in.toString());
				}
				
			}
						
			String[] arParametros = new String[listParametros.size()];
			cursor = consultar(strBuilderWhere.toString(), listParametros.toArray(arParametros), FLD_DOCUMENTO + ", " + FLD_CL_GRUPO_SEQ + ", " + FLD_CL_ITEM_SEQ);
			
			listDadosChecklistItem = crateListDadosChecklistItem(cursor);
		}
		finally
		{
			if ( cursor != null)
			{
				cursor.close();
			}
		}
        
        return listDadosChecklistItem;
    }
    
    /**
     * Builds one GrupoPlanoChecklist per row of a query that selects only CL_GRUPO for the
     * document, ordered by group sequence. For each of those rows, a second query reads the
     * group's items to count them. A group whose sub-query returns no row is left out.
     */
    public List<GrupoPlanoChecklist> getListaGrupoPlanoChecklist(long documento)
    {
    	Cursor cursor = null;
    	
    	Cursor cursor_sub = null;
    	
    	List<GrupoPlanoChecklist> listGrupoPlanoChecklist = new ArrayList<GrupoPlanoChecklist>();
    	
		try
		{
			String[] colunas = new String[] {FLD_CL_GRUPO};
			
			cursor = consultar(true, colunas, FLD_DOCUMENTO + " = ? ", new String[] { String.valueOf(documento) }, FLD_DOCUMENTO + ", " + FLD_CL_GRUPO_SEQ);
			
			if( cursor == null )
			{
				return listGrupoPlanoChecklist;
			}
			
			GrupoPlanoChecklist grupoPlanoChecklist = null;
			
			int qtdItens;
			int qtdNaoRealizados;
			
			while(cursor.moveToNext())
			{
				grupoPlanoChecklist = null;
				
				qtdItens = 0;
				qtdNaoRealizados = 0;
				
				int clGrupo = cursor.getInt(cursor.getColumnIndex(FLD_CL_GRUPO));
				
				// The previous group's sub-cursor is closed before it is replaced; the finally
				// block closes the last one.
				if(cursor_sub != null)
				{
					cursor_sub.close();
				}
				
				cursor_sub = consultar(FLD_DOCUMENTO + " = ? AND " + FLD_CL_GRUPO + " = ? ", new String[] { String.valueOf(documento), String.valueOf(clGrupo) }, FLD_DOCUMENTO + ", " + FLD_CL_GRUPO_SEQ);
				
				while(cursor_sub.moveToNext())
				{
					// Header fields come from the first row of the group. Counts start at zero and
					// are set after the loop.
					if(grupoPlanoChecklist == null)
					{
						grupoPlanoChecklist = new GrupoPlanoChecklist();
						grupoPlanoChecklist.setCodiCkl(cursor_sub.getString(cursor_sub.getColumnIndex(FLD_CODICHEC)));
						grupoPlanoChecklist.setCodiGrupo(cursor_sub.getString(cursor_sub.getColumnIndex(FLD_CL_GRUPO)));
						grupoPlanoChecklist.setSeqGrupo(cursor_sub.getString(cursor_sub.getColumnIndex(FLD_CL_GRUPO_SEQ)));
						grupoPlanoChecklist.setQtdItem(0);
						grupoPlanoChecklist.setQtdItemRealizado(0);
					}
					
					qtdItens++;
					
					if(cursor_sub.getInt(cursor_sub.getColumnIndex(FLD_REALIZADO)) == DBChecklistItem.REALIZADO_NAO_INFORMADO)
					{						
						qtdNaoRealizados++;
					}
					
				}
				
				if(grupoPlanoChecklist != null)
				{
					grupoPlanoChecklist.setQtdItem(qtdItens);
					// Any answer, 1 or 0, counts as done: 5 items with 2 still at -1 give qtdItem
					// 5 and qtdItemRealizado 3.
					grupoPlanoChecklist.setQtdItemRealizado(qtdItens - qtdNaoRealizados);
					listGrupoPlanoChecklist.add(grupoPlanoChecklist);
				}
			}			
		}
		finally
		{
			if ( cursor != null)
			{
				cursor.close();
			}

			if(cursor_sub != null)
			{
				cursor_sub.close();
			}
		}
        
        return listGrupoPlanoChecklist;
    }
	
	/**
	 * Collects upload records for the items of each checklist in
	 * DBChecklist.getListDadosChecklistEncerrado. Each matching row becomes one record, keyed by
	 * "10" and the item's ID. Returns null when there are no such checklists or no item row
	 * matched. Each record starts with three fixed values, the device number, the IMEI and the app
	 * version, followed by a tail that depends on the type.
	 */
	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipoTransmissao)
	{
		EstruturaFichaTransmissao estr = null;
		Vector<Object> registro = null;
		
		DBChecklist dbChecklist = new DBChecklist();
		ArrayList<DadosChecklist> listDadosChecklist = dbChecklist.getListDadosChecklistEncerrado();
		
		if (listDadosChecklist == null || listDadosChecklist.isEmpty())
		{
			return null;
		}
		
		String valorStatus = getStatusTransmissao(tipoTransmissao);
		
		long numeDocuCheckList;
		DBConfiguracao db = new DBConfiguracao(new DBSqlDDL_OM());
		Cursor cursor = null;
		
		String[] params;
		
		for (DadosChecklist dadosChecklist : listDadosChecklist)
		{
			numeDocuCheckList = dadosChecklist.getNumeDocu();
			
			// Types 0, 1 and 4 filter on FLD_ENVIO alone; type 2 also requires FLD_VALIDA = 0. Any
			// other type runs no query, so the cursor stays null after the previous iteration
			// reset it and no record is added.
			if(tipoTransmissao == 0 || tipoTransmissao == 1 || tipoTransmissao == 4)
			{				
				params = new String[] { String.valueOf(numeDocuCheckList), valorStatus };
				cursor = consultar(FLD_DOCUMENTO + " = ? AND " + FLD_ENVIO + " = ?", params);
			}
			else if(tipoTransmissao == 2)
			{
				params = new String[] { String.valueOf(numeDocuCheckList), valorStatus, String.valueOf(0) };
				cursor = consultar(FLD_DOCUMENTO + " = ? AND " + FLD_ENVIO + " = ? AND " + FLD_VALIDA + " = ?", params);
			}

			if (cursor != null)
			{
				try
				{
					if (cursor.moveToFirst())
					{
						if (estr == null)
						{
							estr = new EstruturaFichaTransmissao();
						}

						do
						{
							final String idRegistro = cursor.getString(cursor.getColumnIndex(FLD_ID));

							registro = new Vector<Object>();
							registro.addElement(1);
							registro.addElement(4);
							registro.addElement(10);
							registro.addElement(db.getNumeroColetor());
							registro.addElement(db.getIMEI());
							registro.addElement(Versao.getVersao());

							// Type 4 sends only the collector number after the header.
							if (tipoTransmissao == 4)
							{
								registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_COLETOR)));
							}
							else
							{
								String valorPadrao = "[]"; 								
								
								// Types 1 and 2 send a short record in which an empty or null
								// MATERIAIS is sent as "[]". The version is appended here as a
								// String, but in the type 0 record as the raw value.
								if (tipoTransmissao == 1 || tipoTransmissao == 2)
								{
									//;COLETOR:CHAVE:CL_ITEM:MATERIAIS;
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_COLETOR)));
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_CHAVE)));
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_CL_ITEM)));
									if(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_MATERIAIS))))
									{
										registro.addElement(valorPadrao);
									}
									else
									{
										registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_MATERIAIS)));
									}
									registro.addElement(String.valueOf(Versao.getVersao()));									
								}
								else
								{
									//COLETOR:CHAVE:DOCUMENTO:CODICHEC:CL_ITEM:CODIRESP:OBS:FOTOSBLOB:MATERIAIS
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_COLETOR)));
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_CHAVE)));
									registro.addElement(numeDocuCheckList);
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_CODICHEC)));
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_CL_ITEM)));
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_CODIRESP)));
									registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_OBS)));
									
									// Called between OBS and MATERIAIS, the position the layout
									// comment gives to FOTOSBLOB. It receives the record and the
									// cursor, which is still on the current row.
									TelaFotoUtil.recuperaEstruturaFichaTransmissaoFotoV2(registro, new ConfiguracaoOnlineOM(), cursor);
									
									if(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_MATERIAIS))))
									{
										registro.addElement(valorPadrao);
									}
									else
									{
										registro.addElement(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_MATERIAIS)));
									}
									
									registro.addElement(Versao.getVersao());
								}
							}

							// Substitui os valores null por "0"
							int posicao;
							// Every null field, such as a null CHAVE or OBS, becomes the string
							// "0" before the record is stored.
							while ((posicao = registro.indexOf(null)) > -1)
							{
								registro.setElementAt("0", posicao);
							}

							estr.addRegistro(String.valueOf(10), idRegistro, registro);
							
						}while (cursor.moveToNext());
					}
				}
				finally
				{
					// The cursor is closed and reset per checklist, so the next iteration starts
					// without one; this is why an unsupported type skips the block.
					cursor.close();
					cursor = null;
				}
			}
		}
		return estr;
	}
	
	
	/**
	 * Sets FLD_ENVIO on the caller's ContentValues and returns that same object.
	 */
	ContentValues configuraContentValuesStatusEnvio( ContentValues values, String valorStatus )
	{
		values.put(DBChecklistItem.FLD_ENVIO, valorStatus);
		
		return values;
	}
	
	/**
	 * Applies the values to every item of the document, not to a single item.
	 */
	public void atualizar(ContentValues values, long numeDocu) throws Exception
	{
		atualizar(values, FLD_DOCUMENTO + " = ? ", new String[] { String.valueOf(numeDocu) } ) ;
	}
	
	

	/**
	 * Clears one photo column of a document item, matched by CL_ITEM. The column is first found
	 * with a case-insensitive compare, then nulled only where the SQL compare against fullPath
	 * also matches. An exception carrying G_E031 is thrown if no column holds the name, or if the
	 * update touches no row, for example when only the letter case differs.
	 */
	public void limparFieldFoto(Context aplicacao, String numeDocu, String idChecklistItem, String fullPath) throws Exception
	{
		String nomeCampoFoto = getColumnFieldFoto(numeDocu, idChecklistItem, fullPath);
		
		if(nomeCampoFoto != null)
		{
			ContentValues values = new ContentValues();
			values.putNull(nomeCampoFoto);
			
			int qtdAlteracao = atualizar(values, FLD_DOCUMENTO + " = ? AND " + FLD_CL_ITEM + " = ? AND " + nomeCampoFoto + " = ?", new String[] {numeDocu, idChecklistItem, fullPath});
			if(qtdAlteracao <= 0)
				throw new Exception(aplicacao.getString(R.string.G_E031));
		}
		else
			throw new Exception(aplicacao.getString(R.string.G_E031));
	}
	
	/**
	 * @param aplicacao - Context
	 * @param listDadosChecklistItem - List<DadosChecklistItem>
	 * @throws Exception
	 */
	public void atualizarListaItens(Context aplicacao, ArrayList<DadosChecklistItem> listDadosChecklistItem) throws Exception
	{
		ContentValues values = null;
		HashMap<String, String> hashMapNomeFoto;
		
		DBConnection conexao = DBConnection.getInstance(new DBSqlDDL_OM());
		try
		{
			// All updates run inside one transaction. commitTransaction is reached only when every
			// item updated at least one row, and endTransaction in finally runs on both paths.
			conexao.startTransaction();
			for (DadosChecklistItem dadosChecklistItem : listDadosChecklistItem)
			{
				values = new ContentValues();
				values.put(DBChecklistItem.FLD_REALIZADO, dadosChecklistItem.getStatus());
				values.put(DBChecklistItem.FLD_CODIRESP, dadosChecklistItem.getCodiResp());
				values.put(DBChecklistItem.FLD_OBS, dadosChecklistItem.getObs());
				
				// Map keys are used directly as column names, so each must name an existing column
				// such as FOTO_1 to FOTO_4. Photo columns absent from the map are left unchanged.
				hashMapNomeFoto = dadosChecklistItem.getHashMapNomeFoto();
				if (hashMapNomeFoto != null && !hashMapNomeFoto.isEmpty())
				{
					for (String key : hashMapNomeFoto.keySet())
					{
						values.put(key, hashMapNomeFoto.get(key));
					}
				}
				
				values.put(DBChecklistItem.FLD_MATERIAIS, dadosChecklistItem.getMateriaisJson());
				
				// An ID that matches no row aborts the batch with ERRO_ATUALIZAR_ITENS_CHECKLIST,
				// skipping the commit.
				if(atualizar(values, FLD_ID + " = ?", new String[] { String.valueOf(dadosChecklistItem.getId()) }) == 0)
					throw new Exception(aplicacao.getString(R.string.ERRO_ATUALIZAR_ITENS_CHECKLIST));
			}
			conexao.commitTransaction();
		}
		finally
		{
			conexao.endTransaction();
		}
	}
	@Override
	public void limparDataBase(Context aplicacao) throws Exception
	{
		// Delegates to DBTab.limparDB with false as its flag.
		super.limparDB(aplicacao, false);
	}
	
	/**
	 * Inserts items one by one with no transaction. On the first -1 from inserir it returns false,
	 * and rows inserted before that stay in the table. An empty list returns true.
	 */
	public boolean inserirItens(ArrayList<DadosChecklistItem> listDadosChecklistItem)
	{
		for (DadosChecklistItem dadosChecklistItem : listDadosChecklistItem)
		{
			if(inserir(getContentValues(dadosChecklistItem)) == -1)
    			return false;
		}
		return true;
	}
	
	/**
	 * @param numeDocu
	 * @param idChecklistItem
	 * @param nomeFoto
	 * @return nome da coluna que contem a foto, ou null se nao encontrada
	 */
	private String getColumnFieldFoto(String numeDocu, String idChecklistItem, String nomeFoto)
	{
		String colunaBD = null;
		Cursor cursor = null;
		
		try
		{
			// Only the first row for the document and CL_ITEM is checked. FOTO_1 to FOTO_4 are
			// tried in order and the first case-insensitive match wins, so a name stored in two
			// columns returns the lower-numbered one; no match returns null.
			cursor = consultar(FLD_DOCUMENTO + " = ? AND " + FLD_CL_ITEM + " = ?" , new String[] {numeDocu, idChecklistItem}, FLD_DOCUMENTO + ", " + FLD_CL_ITEM);
			if(cursor != null && cursor.moveToFirst())
			{
				if (cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_1)) != null
						&& cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_1)).equalsIgnoreCase(nomeFoto))
					colunaBD = DBChecklistItem.FLD_FOTO_1;
				else if (cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_2)) != null
						&& cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_2)).equalsIgnoreCase(nomeFoto))
					colunaBD = DBChecklistItem.FLD_FOTO_2;
				else if (cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_3)) != null
						&& cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_3)).equalsIgnoreCase(nomeFoto))
					colunaBD = DBChecklistItem.FLD_FOTO_3;
				else if (cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_4)) != null
						&& cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_4)).equalsIgnoreCase(nomeFoto))
					colunaBD = DBChecklistItem.FLD_FOTO_4;
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return colunaBD;
	}
	
	/**
	 * Returns four slots, with null where no name was placed. Each stored photo name goes to a
	 * slot by the number after its last underscore: "x_3" goes to index 2.
	 */
	public String[] getNomeFotosOrderByIndex(String numeDocu, String idChecklistItem)
	{
		String[] nomeFotos = new String[4];
		
		Cursor cursor = null;
		
		try
		{
			cursor = consultar(FLD_DOCUMENTO + " = ? AND " + FLD_CL_ITEM + " = ?" , new String[] {numeDocu, idChecklistItem}, FLD_DOCUMENTO + ", " + FLD_CL_ITEM_SEQ);
			if(cursor != null && cursor.moveToFirst())
			{
				List<String> listNomeFotos = new ArrayList<String>();
				listNomeFotos.add(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_1)));
				listNomeFotos.add(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_2)));
				listNomeFotos.add(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_3)));
				listNomeFotos.add(cursor.getString(cursor.getColumnIndex(DBChecklistItem.FLD_FOTO_4)));
				
				int idxOrder;
				
				for (String nomeFoto : listNomeFotos)
				{
					if(nomeFoto != null && !nomeFoto.trim().isEmpty())
					{
						try
						{
							// With no underscore, lastIndexOf gives -1 and the whole name is
							// parsed. A non-numeric suffix becomes 0 and, like any value outside
							// 1..4, the name is dropped. When two names share a suffix, the later
							// column's name ends up in the slot.
							idxOrder = Integer.parseInt(nomeFoto.substring(nomeFoto.lastIndexOf("_") + 1));
						}
						catch (Exception e)
						{
							idxOrder = 0;
						}
						
						if(idxOrder > 0 && idxOrder <= 4)
						{
							nomeFotos[idxOrder - 1] = nomeFoto;
						}
					}
				}
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return nomeFotos;
	}
	
	/**
	 * Parcelable support: instances are rebuilt through the private Parcel constructor, which
	 * hands the parcel to DBTab.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override
		public DBChecklistItem createFromParcel(Parcel in)
		{
			return new DBChecklistItem(in);
		}

		@Override
		public DBChecklistItem[] newArray(int size)
		{
			return new DBChecklistItem[size];
		}
	};

	private DBChecklistItem(Parcel in)
	{
		super(in);
	}

	//EDICAO VALIDAR
	@Override
	public ContentValues getContentValues(long numeDocu, Hashtable<String, String> dadosCampos)
	{
		return null;
	}

	@Override
	public void consisteFiltro1(Context contextTemp, String valorFiltro) throws Exception
	{
	}

	@Override
	public void consisteFiltro2(Context contextTemp, String valorFiltro2) throws Exception
	{
	}

	@Override
	public DadosConsulta getCamposExibicao(Context aplicacao)
	{
		return null;
	}

	@Override
	public void eliminarRegistrosAntigos(int numeroDia) throws Exception
	{
	}

	//BOTAO TRANSMITIR
	@Override
	public ContentValues getContentValues(Context contextTemp, FieldsFicha fieldsFicha, Location location) 
	{
		return null;
	}

	@Override
	public DadosConsulta getCamposExibicaoBT(Context aplicacao)
	{
		// Delegates to getCamposExibicao, which returns null here.
		return getCamposExibicao( aplicacao );
	}

	@Override
	public ArrayList<DadosConsulta> getConsultaBT(Context contextTemp, ArrayList<String[]> listIn) throws Exception
	{
		return null;
	}

	@Override
	public DadosConsulta getCamposOrdenacao(Context aplicacao)
	{
		return null;
	}

	@Override
	public ArrayList<DadosConsulta> getConsulta(Context aplicacao, FiltrosSelecionados filtrosSelecionados) throws Exception
	{
		return null;
	}
	
	@Override
	public ArrayList<DadosConsulta> getConsulta(Context aplicacao, String valorFiltro1, String valorFiltro2, String valorFiltro3, String valorFiltro4, String valorFiltro5,
			String valorFiltro6, String valorFiltro7) throws Exception
	{
		return null;
	}
	
	@Override
	public List<FichaGPS> getConsultaGPS(Context aplicacao, PersonalizacaoMapa personalizacaoMapa) throws Exception
	{
		return null;
	}
	
	@Override
	public int getFieldIDFiltro1()
	{
		return 0;
	}


	@Override
	public String getFieldNameFiltro1()
	{
		return null;
	}


	@Override
	public int getFieldIDFiltro2()
	{
		return 0;
	}


	@Override
	public String getFieldNameFiltro2()
	{
		return null;
	}
	
	
	
	@Override
	public int[] recuperaSequenciaCamposValidacao()
	{
		return null;
	}
	
	@Override
	public Impressao getImpressao(DadosConsulta dadosConsulta)
	{
		return null;
	}

	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipo, Cursor cursor)
	{
		return null;
	}

	@Override
	public int getMenuConsulta()
	{
		return 0;
	}

	@Override
	public String getTitleFiltro1(Context context)
	{
		return null;
	}

	@Override
	public String getTitleFiltro2(Context context)
	{
		return null;
	}

	@Override
	public String getDescricaoFiltro1(String valorfiltro1)
	{
		return null;
	}

	@Override
	public String getDescricaoFiltro2(String valorfiltro2)
	{
		return null;
	}
	
	@Override
	public int getLayoutCabecalho()
	{
		return 0;
	}
	
	@Override
	public String getTituloConsulta(Context context)
	{
		return null;
	}
	
	@Override
	public String getLegenda(Context context)
	{
		return null;
	}
	
	@Override
	public int getVersaoConsulta()
	{
		return 0;
	}
	
	@Override
	public String getDocumento(DadosConsulta dadosConsulta)
	{
		return null;
	}
	
	@Override
	public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context aplicacao, String valorFiltro1, String valorFiltro2) throws Exception 
	{
		return null;
	}

	@Override
	public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context aplicacao)
	{
		return null;
	}
	
	@Override
	public View getViewItemPersonalizada(Context context, DadosConsulta dadosConsulta)
	{
		return null;
	}
	
	@Override
	public boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int idItem)
	{
		return false;
	}
	
	@Override
	public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context aplicacao, DadosConsulta dadosConsulta)
	{
		return null;
	}

	@Override
	public DadosFotoConsulta getDadosFotoConsulta(Context aplicacao, DadosConsulta dadosConsulta)
	{
		return null;
	}
	
	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context aplicacao, DadosConsulta dadosConsulta)
	{
		// Delegates to getDetalhes, which returns null here.
		return getDetalhes(aplicacao, dadosConsulta);
	}
	
	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhes(Context aplicacao, DadosConsulta dadosConsulta)
	{
		return null;
	}
}
