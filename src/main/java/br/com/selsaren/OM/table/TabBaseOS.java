/*
 * Stores O.S. rows keyed by NUMEOS in a local SQL table and runs the lookups, imports and deletes
 * built on that table. A subclass passes a table id to the constructor, which hands COLUNAS to
 * Tabela; the queries then use the inherited sql helper and the inherited tabela name. pesquisa
 * uses tipoPesquisa to choose between two queries: one lists equipment that still has open O.S.,
 * the other lists the open O.S. of one equipment; getDescricao follows the same split. The writes
 * (importarOS, delete, deleteAll) change base rows and the item rows held by a TabBaseItemOS
 * inside one conexao transaction. An O.S. counts as open while both its exit date and exit hour
 * are null, and equipment is matched on CODITERC or on CODIEMPR, depending on a configuration flag
 * and the species.
 */
package br.com.selsaren.OM.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TabBaseOS extends Tabela {
	   

		/**
		 * These names are public and not final, but the scripts below copy their values when the
		 * class initializes. Reassigning these fields later leaves the scripts that were already
		 * built unchanged.
		 */
		public static String TBL_BASE_OS                 	= "@TABELA_BASE_OS@";
	    public static String TBL_BASE_OS_IDX_1               = "@IDX_TABELA_BASE_OS_1@";
	    public static String TBL_BASE_OS_IDX_2               = "@IDX_TABELA_BASE_OS_2@";
	    public static String TBL_BASE_OS_IDX_3               = "@IDX_TABELA_BASE_OS_3@";
	    

	    /**
	     * Chooses the query that pesquisa runs: C_PESQ_EQUIPAMENTO (0) selects the equipment join,
	     * and any other value selects the open O.S. listing. The constructor sets it to
	     * C_PESQ_EQUIPAMENTO.
	     */
	    private int tipoPesquisa;
	    
	    
	    /**
	     * The DDL, the indexes, the ContentValues keys and the cursor reads all use these names,
	     * so renaming one changes the stored table layout and every query that filters on that
	     * column.
	     */
	    protected static final String FLD_NUMERO           		= "NUMEOS";
	    protected static final String FLD_COLETOR               = "COLETOR";
	    protected static final String FLD_CODIESPE              = "CODIESPE";
	    protected static final String FLD_CODIEMPR              = "CODIEMPR";
	    protected static final String FLD_CODITERC              = "CODITERC";
	    protected static final String FLD_NUMEEQUI              = "NUMEEQUI";
	    protected static final String FLD_CODIPOMA              = "CODIPOMA";
	    protected static final String FLD_DATAENTRADA           = "DATAENTR";
	    protected static final String FLD_HORAENTRADA           = "HORAENTR";
	    protected static final String FLD_DATASAIDA             = "DATASAIDA";
	    protected static final String FLD_HORASAIDA       		= "HORASAIDA";
	    protected static final String FLD_DATAPREVISAO          = "DATAPREV";
	    protected static final String FLD_HORAPREVISAO          = "HORAPREV";
	    protected static final String FLD_DATAINICIO            = "DATAINIC";
	    protected static final String FLD_HORAINICIO            = "HORAINIC";
	    protected static final String FLD_CODIMOEN              = "CODIMOEN";
	    protected static final String FLD_CODIAGENTE    		= "CODIAGENTE";
	    protected static final String FLD_CODISEOF              = "CODISEOF";
	    protected static final String FLD_CODIMOPR              = "CODIMOPR";
	    protected static final String FLD_MEDICAO               = "MEDICAO";
	    protected static final String FLD_CODILOTR              = "CODILOTR";
	    protected static final String FLD_CODISOLI              = "CODISOLI";
	    protected static final String FLD_CODIPRIOR             = "CODIPRIOR";
	    protected static final String FLD_CODIJUS               = "CODIJUS";
	    protected static final String FLD_CODIUSU               = "CODIUSU";
	    protected static final String FLD_PROGNOSTICO           = "PROGNOSTICO";
	    protected static final String FLD_OBS              		= "OBS";
	    protected static final String FLD_PREOS                 = "PREOS";
	    protected static final String FLD_AGENDAMENTO           = "AGENDAMENTO";
	    protected static final String FLD_ORIGEM      			= "ORIGEM";
	    protected static final String FLD_TIPO_MANUT           	= "TIPO_MANUT";
	    
	    /**
	     * The four photo columns are created and listed, but getContentValues writes them as null
	     * on every insert and getDadosOSfromCursor does not read them back.
	     */
	    protected static final String FLD_FOTO_1           	= "FOTO_1";
	    protected static final String FLD_FOTO_2 			    = "FOTO_2";
	    protected static final String FLD_FOTO_3               	= "FOTO_3";
	    protected static final String FLD_FOTO_4            	= "FOTO_4";


	    /**
	     * Holds each of the 35 FLD_ constants exactly once, in the same order as the columns of
	     * SCRIPT_TAB_BASE_OS. The constructor passes it to Tabela, so a new column must be added
	     * here and to the script at the same time.
	     */
	    public static final String[] COLUNAS = new String[]{ FLD_NUMERO,
                                                             FLD_COLETOR,
                                                             FLD_CODIESPE,
                                                             FLD_CODIEMPR,
                                                             FLD_NUMEEQUI,
                                                             FLD_CODIPOMA,
                                                             FLD_DATAENTRADA,
                                                             FLD_HORAENTRADA,
                                                             FLD_DATASAIDA,
                                                             FLD_HORASAIDA,
                                                             FLD_DATAPREVISAO,
                                                             FLD_HORAPREVISAO,
                                                             FLD_DATAINICIO,
                                                             FLD_HORAINICIO,
                                                             FLD_CODIMOEN,
                                                             FLD_CODIAGENTE,
                                                             FLD_CODISEOF,
                                                             FLD_CODIMOPR,
                                                             FLD_MEDICAO,
                                                             FLD_CODILOTR,
                                                             FLD_CODISOLI,
                                                             FLD_CODIJUS,
                                                             FLD_CODIPRIOR,
                                                             FLD_CODIUSU,
                                                             FLD_PROGNOSTICO,
                                                             FLD_PREOS,
                                                             FLD_AGENDAMENTO,
                                                             FLD_ORIGEM,
                                                             FLD_TIPO_MANUT,
                                                             FLD_CODITERC,
                                                             FLD_OBS,
                                                             FLD_FOTO_1,
                                                             FLD_FOTO_2,
                                                             FLD_FOTO_3,
                                                             FLD_FOTO_4};


		/**
		 * Unlike the index scripts, the table script has no IF NOT EXISTS clause, so it may only
		 * run when the table does not exist yet.
		 */
		public static final String SCRIPT_TAB_BASE_OS =
				 
				    "CREATE TABLE " + TBL_BASE_OS + " ( "
				    		  + FLD_NUMERO 		 + " INTEGER(10),  "
				    		  + FLD_COLETOR +      " INTEGER(5),   "
				    		  + FLD_CODIESPE      		  + " INTEGER(1),   "
				    		  + FLD_CODIEMPR + " INTEGER(5),   "
				    		  + FLD_NUMEEQUI 			  + " VARCHAR2(10), "
				    		  + FLD_CODIPOMA               + " INTEGER(5),   "
				    		  + FLD_DATAENTRADA         + " VARCHAR2(10), "
				    		  + FLD_HORAENTRADA         + " VARCHAR2(10), "
				    		  + FLD_DATASAIDA          + " VARCHAR2(10), "
				    		  + FLD_HORASAIDA          + " VARCHAR2(10), "
				    		  + FLD_DATAPREVISAO        + " VARCHAR2(10), "
				    		  + FLD_HORAPREVISAO        + " VARCHAR2(10), "
				    		  + FLD_DATAINICIO         + " VARCHAR2(10), "
				    		  + FLD_HORAINICIO         + " VARCHAR2(10), "
				    		  + FLD_CODIMOEN             + " INTEGER(5),   "
				    		  + FLD_CODIAGENTE         + " INTEGER(5),   "
				    		  + FLD_CODISEOF             + " INTEGER(5),   "
				    		  + FLD_CODIMOPR             + " INTEGER(5),   "
				    		  + FLD_MEDICAO         + " VARCHAR(16),  "
				    		  + FLD_CODILOTR             + " INTEGER(6),   "
				    		  + FLD_CODISOLI             + " INTEGER(10),  "
				    		  + FLD_CODIJUS             + " INTEGER(5),   "
				    		  + FLD_CODIPRIOR             + " INTEGER(5),   "
				    		  + FLD_CODIUSU         + " INTEGER(10),  "
				    		  + FLD_PROGNOSTICO         + " VARCHAR(200), "
				    		  + FLD_PREOS            + " INTEGER(1),   "
				    		  + FLD_AGENDAMENTO     + " INTEGER(1),   "
				    		  + FLD_ORIGEM         	+ " INTEGER(1),   "
				    		  + FLD_TIPO_MANUT         	+ " INTEGER(1),   "
				    		  + FLD_CODITERC 			+ " VARCHAR(10),  "
				    		  + FLD_OBS         		+ " VARCHAR(300), "
				              + FLD_FOTO_1         + " VARCHAR2(50), "
				              + FLD_FOTO_2          + " VARCHAR2(50), "
				              + FLD_FOTO_3         + " VARCHAR2(50), "
				              + FLD_FOTO_4         + " VARCHAR2(50) "
				    		  + " ); ";


		    /**
		     * Orders CODIESPE, CODIEMPR and NUMEEQUI the same way the filters used when the flag
		     * is off compare them, as in getOS, recuperaEstadoOS and
		     * getListaDadosOSFromEquipamento.
		     */
		    public static final String SCRIPT_TAB_BASE_OS_INDEX_1 = "CREATE INDEX IF NOT EXISTS " + TBL_BASE_OS_IDX_1 +
		            " ON " + TBL_BASE_OS + " ("
		            + FLD_CODIESPE       + " ASC, "
		            + FLD_CODIEMPR   + " ASC, "
		            + FLD_NUMEEQUI       + " ASC) ";
		    
		    /**
		     * Same shape as index 1 but with CODITERC in the middle, matching the branch taken
		     * when FLD_APONTA_FROTA_TERCEIRO is set and Global.isFrotaTerceiro accepts the
		     * species.
		     */
		    public static final String SCRIPT_TAB_BASE_OS_INDEX_2 = "CREATE INDEX IF NOT EXISTS " + TBL_BASE_OS_IDX_2 +
		            " ON " + TBL_BASE_OS + " ("
		            + FLD_CODIESPE       + " ASC, "
		            + FLD_CODITERC 		 + " ASC, "
		            + FLD_NUMEEQUI       + " ASC) ";
		    
		    /**
		     * Serves the lookups on FLD_NUMERO alone: localizaOS, getDadosOS, delete and the
		     * number-only fallback query in recuperaEstadoOS.
		     */
		    public static final String SCRIPT_TAB_BASE_OS_INDEX_3 = "CREATE INDEX IF NOT EXISTS " + TBL_BASE_OS_IDX_3 +
		            " ON " + TBL_BASE_OS + " ("
		            + FLD_NUMERO       + " ASC) ";
		              

	    /**
	     * Passes Tabela a new DBSqlDDL_OM, the subclass's table id and COLUNAS, then sets the
	     * search mode to the equipment listing. pesquisa keeps listing equipment until
	     * setTipoPesquisa(C_PESQ_OS) is called.
	     */
	    public TabBaseOS(String sIDTabela) {
	        super(new DBSqlDDL_OM(), sIDTabela, COLUNAS);
	        this.setTipoPesquisa(C_PESQ_EQUIPAMENTO);
	    }
	    /**
	     * Invocada apenas para validar informação para persistência
	     */
	    @Override
	    public boolean consistencia(Context context, String[] array ) throws Exception {
	        return false;   // Sempre é idêntico, nada a validar para banco.
	    }

	    @Override
	    public void atualizaTabela(Context context,String schema) throws Exception {}
	    
	    /**
	     * The value is not checked and takes effect on the next pesquisa call.
	     */
	    public void setTipoPesquisa(int valor) {
			this.tipoPesquisa = valor;
		}
	   
	    public static final int C_PESQ_EQUIPAMENTO = 0;
	    public static final int C_PESQ_OS = 1;

	    @Override
	    public List<HashMap<String, String>> pesquisa(int ini, int qtde, int orderIndex, ParametrosPesquisa parametrosPesquisa) throws Exception {
	    	// Only 0 leads to the equipment join; C_PESQ_OS and every other value lead to the O.S.
	    	// listing.
	    	if (tipoPesquisa == C_PESQ_EQUIPAMENTO) {
	    		return pesquisaEquipamento(parametrosPesquisa);
	    	} else {
	    		return pesquisaOS(parametrosPesquisa);
	    	}
	    }

	    /**
	     * Both private search paths build their cursor and turn it into rows through the inherited
	     * configuraLista.
	     */
	    private List<HashMap<String, String>> pesquisaEquipamento(ParametrosPesquisa parametrosPesquisa) {
	    	Cursor c = getCursorPesquisaEquipamento(parametrosPesquisa);
	    	return configuraLista(c);
	    }
	    
	    private List<HashMap<String, String>> pesquisaOS(ParametrosPesquisa parametrosPesquisa) {
	    	Cursor c = getCursorPesquisaOS(parametrosPesquisa);
	    	return configuraLista(c);
	    }

	    /**
	     * Lists each equipment that has at least one open O.S. by joining this table with the
	     * equipment table. The parameters can narrow the list by ESPECIE, by EMPRESA or TERCEIRO,
	     * and by equipment number; a null parametrosPesquisa drops every optional filter.
	     */
	    public Cursor getCursorPesquisaEquipamento(ParametrosPesquisa parametrosPesquisa) {
	    	Cursor retorno;
	    	// When TIPO_ORDENACAO is 0 the rows are sorted by equipment number; any other value
	    	// sorts them by equipment description.
	    	int iTipoOrdenacao = ParametrosOM.getInstance().getIntegerConfig("TIPO_ORDENACAO");
	    	String sColunaOrdenacao;
	    	String sEspecie = parametrosPesquisa != null ? (String) parametrosPesquisa.get().get(R.integer.ESPECIE) : null;
	    	String sEmpresa = parametrosPesquisa != null ? (String) parametrosPesquisa.get().get(R.integer.EMPRESA) : null;
	    	String sTerceiro = parametrosPesquisa != null ? (String) parametrosPesquisa.get().get(R.integer.TERCEIRO) : null;
	    	String sCodiEspe, sNumeEqui, sDescEqui, sColunaCodiEmpr, sColunaCodiEmpr2;


	    	sCodiEspe = TabEquipamento.TBL_EQUIPAMENTO + "." + TabEquipamento.FLD_CODIESPE;
	    	sNumeEqui = TabEquipamento.TBL_EQUIPAMENTO + "." + TabEquipamento.FLD_NUMEEQUI;
	    	sDescEqui = TabEquipamento.TBL_EQUIPAMENTO + "." + TabEquipamento.FLD_DESCRICAO;
	    	// A coluna de ordenacao deve estar sempre qualificada
	    	if (iTipoOrdenacao == 0) {
	    		sColunaOrdenacao = sNumeEqui;
	    	} else {
	    		sColunaOrdenacao = sDescEqui;
	    	}
	    	
	    	// DISTINCT on the equipment number removes the duplicate rows the join produces when
	    	// one equipment has several open O.S. rows.
	    	String[] colunas = { "DISTINCT " + sNumeEqui, sDescEqui };
	    	
	    	String tabelas;
	    	StringBuilder sb = new StringBuilder();
	    	
	    	// When the flag is set and Global.isFrotaTerceiro accepts the species, the join and
	    	// the filter use CODITERC. Otherwise they use CODIEMPR, and sTerceiro is overwritten
	    	// with the EMPRESA value so the later filter can read the same variable in both cases.
	    	if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
	    			Global.isFrotaTerceiro(sEspecie)) {
	    		sColunaCodiEmpr = TabBaseOS.FLD_CODITERC;
	    		sColunaCodiEmpr2 = TabEquipamento.TBL_EQUIPAMENTO + "." + TabEquipamento.FLD_CODITERC;
	    	} else {
	    		sColunaCodiEmpr = TabBaseOS.FLD_CODIEMPR;
	    		sColunaCodiEmpr2 = TabEquipamento.TBL_EQUIPAMENTO + "." + TabEquipamento.FLD_CODIEMPR;;
	    		sTerceiro = sEmpresa;
	    	}
	    	
	    	// Junção entre a tabela de O.S. e a de equipamentos
	    	tabelas = tabela + ", " + TabEquipamento.TBL_EQUIPAMENTO;
	    	
	    	// A condicao relativa à tabela OS deve estar sempre qualificada
	    	sb.append(sCodiEspe);
	    	// The query reads two tables, so every column in the join conditions is written as
	    	// table.column and neither side depends on how a bare name would resolve.
	    	sb.append(" = ");
	    	sb.append(tabela);
	    	sb.append(".CODIESPE");
	    	sb.append(" AND ");
	    	sb.append(sColunaCodiEmpr2);
	    	sb.append(" = ");
	    	sb.append(tabela);
	    	sb.append(".");
	    	sb.append(sColunaCodiEmpr);
	    	sb.append(" AND ");
	    	sb.append(sNumeEqui);
	    	sb.append(" = ");
	    	sb.append(tabela);
	    	sb.append(".NUMEEQUI AND ");
	    	sb.append(tabela);
	    	// These two IS NULL tests are what make a row count as open; getOS,
	    	// getCursorPesquisaOS and recuperaEstadoOS use the same test.
	    	sb.append(".DATASAIDA IS NULL AND ");
	    	sb.append(tabela);
	    	sb.append(".HORASAIDA IS NULL ");
	    			
	    	// Each placeholder and its argument are appended in the same order, so the arguments
	    	// line up with the question marks. For example, with the flag off, ESPECIE "2",
	    	// EMPRESA "10" and CAMPO "ABC" add CODIESPE = ?, CODIEMPR = ? and NUMEEQUI = ? with
	    	// the arguments ["2", "10", "ABC"].
	    	List<String> whereArgs = new ArrayList<String>();
	    	
	    	if (sEspecie != null) {
	    		sb.append(" AND ");
	    		sb.append(tabela);
	    		sb.append(".CODIESPE = ? ");
	    		whereArgs.add(sEspecie);
	    	}
	    	if (sTerceiro != null) {
	    		sb.append(" AND ");
	    		sb.append(tabela);
	    		sb.append(".");
	    		sb.append(sColunaCodiEmpr);
	    		sb.append(" = ? ");
	    		whereArgs.add(sTerceiro);
	    	}
	    	// Here CAMPO is compared with the equipment number, not with the O.S. number.
	    	if (parametrosPesquisa != null && parametrosPesquisa.size() > 0 && parametrosPesquisa.get().containsKey(R.integer.CAMPO)) {
	    		sb.append(" AND ");
	    		sb.append(tabela);
	    		sb.append(".NUMEEQUI = ? ");
		    	String sNumeEquiFiltro = (String) parametrosPesquisa.get().get(R.integer.CAMPO);
		    	whereArgs.add(sNumeEquiFiltro);
	    	}
	    	String[] selectionArgs = whereArgs.toArray(new String[whereArgs.size()]);
	    	// The cursor is returned open; the caller owns it and has to close it.
	    	retorno = sql.query(tabelas, colunas, sb.toString(), selectionArgs, null, null, sColunaOrdenacao);
	    	
	    	
	    	return retorno;
	    }
	    
	    /**
	     * Returns "" when CAMPO is null or empty, or when the search throws. Otherwise it takes
	     * DESCRICAO from the first row of the equipment listing. When that listing is empty, it
	     * asks TabEquipamento.getDescricao instead, so equipment with no open O.S. still gets a
	     * description.
	     */
	    private String getDescricaoEquipamento(ParametrosPesquisa parametrosPesquisa) {
	    	String retorno = "";
	    	String sCampo = parametrosPesquisa.getInfo(R.integer.CAMPO);
	    	if (sCampo != null && !sCampo.isEmpty()) {
	    		List<HashMap<String, String>> lista;
	    		try {
	    			lista = pesquisaEquipamento(parametrosPesquisa);
	    		} catch (Exception e) {
	    			return "";
	    		}
	    		if (lista != null && !lista.isEmpty()) {
	    			retorno = lista.get(0).get("DESCRICAO");
	    		} else {
	    			// This fallback passes the EMPRESA and TERCEIRO values exactly as given,
	    			// without the flag-driven replacement that the cursor query applies.
	    			String sEspecie = (String) parametrosPesquisa.get().get(R.integer.ESPECIE);
	    			String sEmpresa = (String) parametrosPesquisa.get().get(R.integer.EMPRESA);
	    			String sTerceiro = (String) parametrosPesquisa.get().get(R.integer.TERCEIRO);
	    			TabEquipamento tabela = new TabEquipamento();
		    		retorno = tabela.getDescricao(sEspecie, sEmpresa, sTerceiro, sCampo);
	    		}
	    	}
	    	return retorno;
	    }
	    
	    /**
	     * Needs both EQUIPAMENTO and CAMPO to be non-empty. It then runs the O.S. listing and
	     * returns the first row's CODIGO value prefixed with "O.S.: ", or "" when the result is
	     * empty or an exception is thrown.
	     */
	    private String getDescricaoOS(ParametrosPesquisa parametrosPesquisa) {
	    	String retorno = "";
	    	String sParametro1 = parametrosPesquisa.getInfo(R.integer.EQUIPAMENTO);
	    	String sCampo = parametrosPesquisa.getInfo(R.integer.CAMPO);
	    	if (sParametro1 != null && !sParametro1.isEmpty() && sCampo != null && !sCampo.isEmpty()) {
	    		List<HashMap<String, String>> lista;
	    		try {
	    			lista = pesquisaOS(parametrosPesquisa);
	    		} catch (Exception e) {
	    			return "";
	    		}
	    		if (lista != null && !lista.isEmpty()) {
	    			retorno = "O.S.: " + lista.get(0).get("CODIGO");
	    		}
	    	}
	    	return retorno;
	    }
	    
	    @Override
	    public String getDescricao(ParametrosPesquisa parametrosPesquisa) {
	    	// The mere presence of the EQUIPAMENTO key, even with an empty value, selects the O.S.
	    	// path. parametrosPesquisa must not be null here, because get() is called on it
	    	// directly.
	    	if (parametrosPesquisa.get().containsKey(R.integer.EQUIPAMENTO)) {
	    		return getDescricaoOS(parametrosPesquisa);
	    	} else {
	    		return getDescricaoEquipamento(parametrosPesquisa);
	    	}
	    }


	    /**
	     * Builds one row for insertion from a DadosOS. The species, EMPRESA, TERCEIRO and
	     * equipment number come from the equipment record that carregaEquipamento loads, not from
	     * dadosOS, so that lookup must return an equipment because its fields are read directly.
	     */
	    protected ContentValues getContentValues(DadosOS dadosOS) {
	    	
	    	ContentValues retValues = new ContentValues();

	    	TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(dadosOS.getCodiEspe(), dadosOS.getCodiEmpr(), dadosOS.getCodiTerc(), dadosOS.getNumeEqui());
	    	
	    	// The planned date and hour fall back to the start values. The start columns get the
	    	// service date and hour, but only when a start value exists, while the entry columns
	    	// keep the start values. For example, inic "A", serv "B" and prev null give DATAENTR
	    	// "A", DATAPREV "A" and DATAINIC "B"; with inic null, DATAINIC is null even when serv
	    	// is set.
	    	String dataPrev = dadosOS.getDataPrev() != null ? dadosOS.getDataPrev() : dadosOS.getDataInic();
	    	String horaPrev = dadosOS.getHoraPrev() != null ? dadosOS.getHoraPrev() : dadosOS.getHoraInic();
	    	String dataInic = dadosOS.getDataInic() != null ? dadosOS.getDataServ() : null;
	    	String horaInic = dadosOS.getHoraInic() != null ? dadosOS.getHoraServ() : null;

	    	// Parâmetros que têm tratamento especial
	    	String agendamento = dadosOS.getInfoPreOSAgenda() != null &&  !dadosOS.getInfoPreOSAgenda().isEmpty() ? dadosOS.getInfoPreOSAgenda() : "0";
	    	// AGENDAMENTO is stored as "0" when its value is null or empty, and PROGNOSTICO is
	    	// stored as "" when its value is null.
	    	String prognostico = dadosOS.getInfoProg() != null ? dadosOS.getInfoProg() : "";
	        
	    	
	        configureContentValue(retValues, FLD_NUMERO, dadosOS.getNumeOS());
	        // A new DBConfiguracao is created on each call to read COLETOR. CODIUSU comes from the
	        // static Login.LOGIN_USUARIO_CODI, so it holds whatever that field contains when the
	        // row is built.
	        retValues.put(FLD_COLETOR, new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor());
			configureContentValue(retValues, FLD_CODIESPE, equipamento.especie);
			configureContentValue(retValues, FLD_CODIEMPR, equipamento.empresa);
			configureContentValue(retValues, FLD_CODITERC, equipamento.terceiro);

			configureContentValue(retValues, FLD_NUMEEQUI, equipamento.numeequi);
	        configureContentValue(retValues, FLD_CODIPOMA, dadosOS.getCodiPoma());
	        configureContentValue(retValues, FLD_DATAENTRADA, dadosOS.getDataInic());
	        configureContentValue(retValues, FLD_HORAENTRADA, dadosOS.getHoraInic());
	        configureContentValue(retValues, FLD_DATASAIDA, dadosOS.getDataFina());
	        configureContentValue(retValues, FLD_HORASAIDA, dadosOS.getHoraFina());
	        configureContentValue(retValues, FLD_DATAPREVISAO, dataPrev);
	        configureContentValue(retValues, FLD_HORAPREVISAO, horaPrev);
	        configureContentValue(retValues, FLD_DATAINICIO, dataInic);
	        configureContentValue(retValues, FLD_HORAINICIO, horaInic);
	        configureContentValue(retValues, FLD_CODIMOEN, dadosOS.getCodiMoen());
	        configureContentValue(retValues, FLD_CODIAGENTE, dadosOS.getCodiAgen());
	        configureContentValue(retValues, FLD_CODISEOF, dadosOS.getCodiSeof());
	        configureContentValue(retValues, FLD_CODIMOPR, dadosOS.getCodiMopr());
	        configureContentValue(retValues, FLD_MEDICAO, dadosOS.getInfoMedi());
	        configureContentValue(retValues, FLD_CODILOTR, dadosOS.getCodiLotr());
	        configureContentValue(retValues, FLD_CODISOLI, dadosOS.getCodiSoli());
	        configureContentValue(retValues, FLD_CODIPRIOR, dadosOS.getCodiPrio());
	        configureContentValue(retValues, FLD_CODIJUS, dadosOS.getCodiJust());
	        retValues.put(FLD_CODIUSU, Login.LOGIN_USUARIO_CODI);
	        configureContentValue(retValues, FLD_PROGNOSTICO, prognostico);
	        configureContentValue(retValues, FLD_PREOS, dadosOS.getInfoPreOS());
	        configureContentValue(retValues, FLD_AGENDAMENTO, agendamento);
	        // ORIGEM and TIPO_MANUT are converted to text with String.valueOf before they are
	        // stored.
	        configureContentValue(retValues, FLD_ORIGEM, String.valueOf(dadosOS.getOrigem()));
	        configureContentValue(retValues, FLD_TIPO_MANUT, String.valueOf(dadosOS.getTipoManutencao()));

	        retValues.putNull(FLD_FOTO_1);
	        retValues.putNull(FLD_FOTO_2);
	        retValues.putNull(FLD_FOTO_3);
	        retValues.putNull(FLD_FOTO_4);


	        return retValues;
	    	
	    }

	    /**
	     * Inserts each DadosOS, then its items through tabItemOS, all inside one conexao
	     * transaction. commitTransaction is reached only if every insert succeeds. A -1 from the
	     * base insert, or a negative result from an item insert, throws an Exception whose message
	     * carries the G_E017 text and the O.S. number. endTransaction runs in finally on both
	     * paths, and a null or empty list still opens and commits an empty transaction.
	     */
	    protected void importarOS(Context context, TabBaseItemOS tabItemOS, List<DadosOS> listaDadosOS) throws Exception {
	        try {
	            conexao.startTransaction();
	            if (listaDadosOS != null && !listaDadosOS.isEmpty()) {
	                ContentValues contentValues;
	                for (DadosOS dadosOS : listaDadosOS) {

	                	contentValues = getContentValues(dadosOS);

	                    if (sql.insert(tabela, contentValues) == -1) {
	                        throw new Exception(context.getString(R.string.G_E017) + " - " + dadosOS.getNumeOS());
	                    }
	                    // getListaDadosItemOS must return a non-null list, because it is iterated
	                    // directly; each item is inserted only after its parent row.
	                    for (DadosItemOS dadosItemOS : dadosOS.getListaDadosItemOS()) {
	                    	if (tabItemOS.insert(context, dadosItemOS) < 0) {
								throw new Exception(context.getString(R.string.G_E017) + " - " + context.getString(R.string.G_FICHA_ITEM) + " - " + dadosOS.getNumeOS());
		                    }
	                    }
	                }
	            }
	            conexao.commitTransaction();
	        } finally {
	            conexao.endTransaction();
	        }
	    }

	    /**
	     * Reads every row and collects FLD_NUMERO through getInt, widened to Long. An empty table
	     * gives an empty list, while any exception gives null instead of a partial list; the
	     * cursor is closed in finally in both cases.
	     */
	    public ArrayList<Long> getListaOS() {
	        ArrayList<Long> retorno = new ArrayList<Long>();
	        Cursor c = null;
	        try {
	            c = sql.query(tabela, null, null, null, null, null, null);

	            if (c != null) {
	                while (c.moveToNext()) {
	                    retorno.add(Long.valueOf(c.getInt(c.getColumnIndex(FLD_NUMERO))));
	                }
	            }

	            return retorno;
	        } catch (Exception e) {
	            return null;
	        } finally {
	            if (c != null && !c.isClosed()) {
	                c.close();
	            }
	        }
	    }

	    /**
	     * Deletes the O.S. row, then its items through tabBaseItemOS.deleteOS, and commits only
	     * when neither call throws.
	     */
	    protected void delete(TabBaseItemOS tabBaseItemOS, Long codi) {
	    	try {
	    		conexao.startTransaction();
	    		sql.delete(tabela, FLD_NUMERO + " = ?", new String[]{ String.valueOf(codi) });
	    		tabBaseItemOS.deleteOS(codi);
	    		conexao.commitTransaction();
	    	} finally {
	    		conexao.endTransaction();
	    	}
	    	
	    }
	    
	    /**
	     * Same pattern as delete but with no filter, so every O.S. row and every item is cleared.
	     */
	    protected void deleteAll(TabBaseItemOS tabBaseItemOS) {
	    	try {
	    		conexao.startTransaction();
	    		sql.delete(tabela, null, null);
	    		tabBaseItemOS.deleteAll();
	    		conexao.commitTransaction();
	    	} finally {
	    		conexao.endTransaction();
	    	}
	    	
	    }
	    
	    /**
	     * Localiza um O.S. independentemente do equipamento
	     */
	    public boolean localizaOS(String numeOS) {
	    	// Only the number column is fetched. Any matching row, open or closed, gives true, and
	    	// the cursor is closed in finally.
	    	boolean retorno = false;
	    	Cursor c = null;
	    	String clausula = FLD_NUMERO + " = ?";
	    	String[] whereArgs = { numeOS };
	    	try {
	    		c = sql.query(tabela, new String[]{ FLD_NUMERO }, clausula, whereArgs, null, null, null);
	    		if (c != null && c.moveToFirst()) {
	    			retorno = true;
	    		} else {
	    			retorno = false;
	    		}
	    	} finally {
	    		if (c != null && !c.isClosed()) {
					c.close();
				}
	    	}
	    	return retorno;
	    }
	    
	    /**
	     * Returns the numbers of the open O.S. of one equipment, or null rather than an empty
	     * array when there are none. With the flag off, sTerceiroEquip is replaced by
	     * sEmpresaEquip, so the second placeholder receives the value for whichever column was
	     * chosen.
	     */
	    public String[] getOS(String sEspecieEquip, String sEmpresaEquip, String sTerceiroEquip, String sNumeFrot, byte estadoEquipamento) {
	    	String[] retorno = null;
	    	Cursor c = null;
	    	String clausula;
	    	String[] whereArgs;
			String sNomeColuna;

	    	if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
	    			Global.isFrotaTerceiro(sEspecieEquip)) {
	    		sNomeColuna = FLD_CODITERC;
			} else {
				sNomeColuna = FLD_CODIEMPR;
				sTerceiroEquip = sEmpresaEquip;
			}

	    	// O.S. abertas: sem data e hora de saída
	    	clausula = FLD_CODIESPE + " = ? AND " + sNomeColuna + " = ? AND " + FLD_NUMEEQUI + " = ? AND " + FLD_DATASAIDA + " IS NULL AND " + FLD_HORASAIDA + " IS NULL ";
	    	whereArgs = new String[]{ sEspecieEquip, sTerceiroEquip, sNumeFrot };
	    	try {
	    		c = sql.query(tabela, null, clausula, whereArgs, null, null, null);
	    		if (c != null && c.moveToFirst()) {
					// The array is sized from getCount, and the do-while starts on the row that
					// moveToFirst has already reached, so each row fills one slot.
					retorno = new String[c.getCount()];
					int i = 0;
					do {
						retorno[i++] = c.getString(c.getColumnIndex(FLD_NUMERO));
					} while(c.moveToNext());
				}
	    	} finally {
	    		if (c != null && !c.isClosed()) {
					c.close();
				}
	    	}
	    	return retorno;
	    } 
	    
	    
	    /**
	     * Lists the open O.S. of the equipment named by the ESPECIE, EMPRESA, TERCEIRO and
	     * EQUIPAMENTO parameters, optionally narrowed to the O.S. number in CAMPO and sorted by
	     * FLD_NUMERO. Returns null when carregaEquipamento finds no equipment; otherwise the
	     * caller owns the open cursor. parametrosPesquisa must not be null.
	     */
	    public Cursor getCursorPesquisaOS(ParametrosPesquisa parametrosPesquisa) {

	    	Cursor retorno;
	    	String sClausula;
	    	List<String> whereArgs = new ArrayList<String>();
	    	String sEspecieEquip;
	    	String sEmpresaEquip;
	    	String sTerceiroEquip;
	    	String sNumeFrot;
	    	String sNomeColuna;
	    	String sValorColuna;
	    	String[] colunas;
	    	String sTipoPesquisa;

	    	// TIPO_PESQUISA stays "0" only when getConfig throws IOException; otherwise the value
	    	// it returns is used.
	    	sTipoPesquisa = "0";
	    	try {
	    		sTipoPesquisa = ParametrosOM.getInstance().getConfig("TIPO_PESQUISA");
	    	} catch (IOException ioe) {
	    		// Mantém o tipo de pesquisa padrão
	    	}
	    	
	    	sEspecieEquip = (String) parametrosPesquisa.get().get(R.integer.ESPECIE);
	    	sEmpresaEquip = (String) parametrosPesquisa.get().get(R.integer.EMPRESA);
	    	sTerceiroEquip = (String) parametrosPesquisa.get().get(R.integer.TERCEIRO);
	    	sNumeFrot = (String) parametrosPesquisa.get().get(R.integer.EQUIPAMENTO);
	    	String sTipoOS = (String) parametrosPesquisa.get().get(R.integer.TIPO_OS);

			StringBuilder sb = new StringBuilder();
	        
	    	// The filters use the species, EMPRESA, TERCEIRO and number of the loaded equipment
	    	// rather than the raw parameters, which are the same values getContentValues writes.
	    	TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(sEspecieEquip, sEmpresaEquip, sTerceiroEquip, sNumeFrot);

	    	if (equipamento == null) {
	    		return null;
	    	} else {
	    		if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
	    				Global.isFrotaTerceiro(equipamento.especie)) {
	    			sNomeColuna = FLD_CODITERC;
	    			sValorColuna = equipamento.terceiro;
	    		} else {
	    			sNomeColuna = FLD_CODIEMPR;
	    			sValorColuna = equipamento.empresa;
	    		}
	    		
	    	}


	    	// Mode "0" returns the number plus a blank string aliased DESCRICAO; any other mode
	    	// returns the number in both columns.
	    	if (sTipoPesquisa.equals("0")) {
	    		colunas = new String[] { FLD_NUMERO, " \" \" AS DESCRICAO " };
	    	} else {
	    		colunas = new String[] { FLD_NUMERO, FLD_NUMERO };
	    	}


	    	// Only this table is queried, so these conditions are unqualified; the CAMPO filter
	    	// below still prefixes the column with tabela.
	    	sb.append("CODIESPE = ? AND ");
			sb.append(sNomeColuna);
			sb.append(" = ? AND NUMEEQUI = ? AND DATASAIDA IS NULL AND HORASAIDA IS NULL");
			whereArgs.add(equipamento.especie);
			whereArgs.add(sValorColuna);
			whereArgs.add(equipamento.numeequi);
			
	    	if (parametrosPesquisa.get().containsKey(R.integer.CAMPO)) {
	    		sb.append(" AND ");
	    		sb.append(tabela);
	    		sb.append(".NUMEOS = ? ");
		    	String sNumeFrotFiltro = (String) parametrosPesquisa.get().get(R.integer.CAMPO);
		    	whereArgs.add(sNumeFrotFiltro);
	    		
 	    	}
	    	
	    	String[] selectionArgs = whereArgs.toArray(new String[whereArgs.size()]);
	    	retorno = sql.query(tabela, colunas, sb.toString(), selectionArgs, null, null, FLD_NUMERO);
	       
	        return retorno;
	    }


	    
	    
	    /**
	     * Classifies an O.S. number against one equipment. If found for that equipment it returns
	     * 1 when exit date and hour are null and PREOS is "0", 2 when both are set and PREOS is
	     * "0", 3 when PREOS is "1", else 0. If not found for that equipment it returns 5 when the
	     * number exists on other rows, 6 when the number is unknown but the equipment has an open
	     * O.S., else 0.
	     */
	    public int recuperaEstadoOS (String numeOS, String sEspecie, String sEmpresa, String sTerceiro, String sNumeEqui) {

	        int iRetorno;
	        Cursor c = null;
	    	String clausula;
	    	String[] whereArgs;
	    	String sNomeColuna;
	    	String sValor;
	    	
	    	// When the flag is set and Global.isFrotaTerceiro accepts the species, the TERCEIRO
	    	// value is compared with CODITERC; otherwise the EMPRESA value is compared with
	    	// CODIEMPR.
	    	if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
	    			Global.isFrotaTerceiro(sEspecie)) {
	    		sNomeColuna = FLD_CODITERC;
	    		sValor = sTerceiro;
			} else {
				sNomeColuna = FLD_CODIEMPR;
				sValor = sEmpresa;
			}

	    	try {

	    		
		    	iRetorno = 0;
		    	clausula = FLD_NUMERO + " = ? AND " + FLD_CODIESPE + " = ? AND " + sNomeColuna + " = ? AND " + FLD_NUMEEQUI + " = ? ";
		    	whereArgs = new String[]{ numeOS, sEspecie, sValor, sNumeEqui };
		    	
		    	c = sql.query(tabela, null, clausula, whereArgs, null, null, null);
		    	// Only the first matching row is classified. A row with only one of exit date or
		    	// hour set, and PREOS "0", matches none of the branches and keeps 0.
		    	if (c != null && c.moveToFirst()) {
		    		if (c.getString(c.getColumnIndex(FLD_DATASAIDA)) == null &&
		    				c.getString(c.getColumnIndex(FLD_HORASAIDA)) == null && 
		    				c.getString(c.getColumnIndex(FLD_PREOS)).equals("0")) {
		    			iRetorno = 1;
		    		} else if (c.getString(c.getColumnIndex(FLD_DATASAIDA)) != null &&
		    				c.getString(c.getColumnIndex(FLD_HORASAIDA)) != null && 
		    				c.getString(c.getColumnIndex(FLD_PREOS)).equals("0")) {
		    			iRetorno = 2;
		    		} else if (c.getString(c.getColumnIndex(FLD_PREOS)).equals("1")) {
		    			iRetorno = 3;
		    		}
		    	} else  {
		    		// Each cursor is closed before c is reassigned to the next query, and the
		    		// finally block closes whichever cursor is current at the end.
		    		if (c != null && !c.isClosed()) {
						c.close();
					}
					// O.S. não encontrada para o equipamento: procura apenas pelo número
					clausula = FLD_NUMERO + " = ? ";
			    	whereArgs = new String[]{ numeOS };
		    		c = sql.query(tabela, null, clausula, whereArgs, null, null, null);
		    		if (c == null || c.moveToFirst() == false) {
						// Verifica se há O.S. aberta para o equipamento
						if (c != null && !c.isClosed()) {
							c.close();
						}
						// This third query ignores the number and only checks whether the
						// equipment has any open O.S.
						clausula = FLD_CODIESPE + " = ? AND " + sNomeColuna + " = ? AND " + FLD_NUMEEQUI + " = ? AND " + FLD_DATASAIDA + " IS NULL AND " + FLD_HORASAIDA + " IS NULL ";
				    	whereArgs = new String[]{ sEspecie , sValor, sNumeEqui };
				    	c = sql.query(tabela, null, clausula, whereArgs, null, null, null);
				    	if (c != null  && c.moveToFirst())  {
				    		iRetorno = 6; 
				    	} else {
				    		iRetorno = 0;
				    	}
					} else {
						iRetorno = 5;
					}
		    	}

	    	} finally {
	    		if (c != null && !c.isClosed()) {
					c.close();
				}
	    	}
	    	return iRetorno;
	    }
	    
	    /**
	     * True when the equipment has at least one O.S. row, open or closed. A null equipment or a
	     * failed query gives false, because the list comes back null.
	     */
	    public boolean localizaOSFromEquipamento(TabEquipamento.Equipamento equipamento) {
	    	boolean retorno = false;
	    	ArrayList<DadosOS> listaDadosOS = getListaDadosOSFromEquipamento(equipamento);
	    	if (listaDadosOS != null && !listaDadosOS.isEmpty()) {
	    		retorno = true;
	    	}
	    	return retorno;
	    }
	    
	    /**
	     * Unlike getOS, this filter has no open-state test, so closed O.S. rows are included.
	     * Returns null for a null equipment or when the query throws.
	     */
	    public ArrayList<DadosOS> getListaDadosOSFromEquipamento(TabEquipamento.Equipamento equipamento) {
	    	String clausula;
	    	String[] whereArgs;
	        ArrayList<DadosOS> retorno = null;

	        if (equipamento == null) {
	        	return null;
	        }

	        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
	    			Global.isFrotaTerceiro(equipamento.especie)) {
	    		clausula = FLD_CODIESPE + " = ? AND " + FLD_CODITERC + " = ? AND " + FLD_NUMEEQUI + " = ?";
		    	whereArgs = new String[]{ equipamento.especie, equipamento.terceiro, equipamento.numeequi };
			} else {
		    	clausula = FLD_CODIESPE + " = ? AND " + FLD_CODIEMPR + " = ? AND " + FLD_NUMEEQUI + " = ?";
		    	whereArgs = new String[]{ equipamento.especie, equipamento.empresa, equipamento.numeequi };
			}

	    	retorno = getListaDadosOS(clausula, whereArgs);
	        return retorno;
	    }
	    
	    /**
	     * Returns the first row with that number, or null when there is no such row or the query
	     * fails.
	     */
	    public DadosOS getDadosOS(String sNumeOS) {
	    	DadosOS retorno = null;
	    	String[] whereArgs;
	    	String clausula;
	    	
	    	clausula = FLD_NUMERO + " = ?";
	    	whereArgs = new String[] { sNumeOS };
	    	ArrayList<DadosOS> listaDadosOS = getListaDadosOS(clausula, whereArgs);
	    	if (listaDadosOS != null && !listaDadosOS.isEmpty()) {
	    		retorno = listaDadosOS.get(0);
	    	}
	    	return retorno;
	    }
	    
	    /**
	     * A null clause and null arguments mean no filter, so every row of the table is returned.
	     */
	    public ArrayList<DadosOS> getListaDadosOS() {
	    	return getListaDadosOS(null, null);
	    }

	    /**
	     * Maps each row through getDadosOSfromCursor. No rows give an empty list, but any
	     * exception during the query or the mapping gives null; the cursor is closed in finally.
	     */
	    private ArrayList<DadosOS> getListaDadosOS(String clausula, String[] whereArgs) {
	    	ArrayList<DadosOS> retorno = new ArrayList<DadosOS>();
	    	Cursor c = null;

	    	try {
	    		
	    		
	    		c = sql.query(tabela, null, clausula, whereArgs, null, null, null);
	    		if (c != null) {
	    			while (c.moveToNext()) {
	    				DadosOS dadosOS = getDadosOSfromCursor(c);
	    				retorno.add(dadosOS);
	    			}
	    		}
	    	} catch (Exception e) {
	    		return null;
	    	} finally {
	    		if (c != null && !c.isClosed()) {
					c.close();
				}
	    	}
	    	return retorno;
	        
	    }

	    /**
	     * Builds a DadosOS by position from the current cursor row, so the arguments must follow
	     * the order of the DadosOS constructor exactly. Slots with no column in this table get
	     * null or 0, ORIGEM and TIPO_MANUT are read as integers, and the cursor must already be on
	     * a row.
	     */
	    protected DadosOS getDadosOSfromCursor(Cursor cursor) {
	    	
	    	DadosOS dadosOS = new DadosOS(
	    			
	    			cursor.getString(cursor.getColumnIndex(FLD_NUMERO)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIESPE)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODITERC)),
	    			cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI)),
	    			cursor.getString(cursor.getColumnIndex(FLD_DATAENTRADA)),
	    			cursor.getString(cursor.getColumnIndex(FLD_HORAENTRADA)),
	    			cursor.getString(cursor.getColumnIndex(FLD_DATASAIDA)),
	    			cursor.getString(cursor.getColumnIndex(FLD_HORASAIDA)),
	    			cursor.getString(cursor.getColumnIndex(FLD_DATAPREVISAO)),
	    			cursor.getString(cursor.getColumnIndex(FLD_HORAPREVISAO)),
	    			cursor.getString(cursor.getColumnIndex(FLD_DATAINICIO)),
	    			cursor.getString(cursor.getColumnIndex(FLD_HORAINICIO)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIPOMA)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODISEOF)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIMOEN)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIAGENTE)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODISOLI)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODILOTR)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIJUS)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIPRIOR)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIMOPR)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIUSU)),
	    			cursor.getString(cursor.getColumnIndex(FLD_CODIUSU)),
	    			cursor.getString(cursor.getColumnIndex(FLD_MEDICAO)),
	    			cursor.getString(cursor.getColumnIndex(FLD_PROGNOSTICO)),
	    			cursor.getString(cursor.getColumnIndex(FLD_OBS)),
	    			cursor.getString(cursor.getColumnIndex(FLD_PREOS)),
	    			cursor.getString(cursor.getColumnIndex(FLD_AGENDAMENTO)),
	    			null,
	    			null,
	    			null,
	    			null,
	    			null,
	    			null,
	    			null,
	    			0,
	    			0,
	    			cursor.getInt(cursor.getColumnIndex(FLD_ORIGEM)),
	    			cursor.getInt(cursor.getColumnIndex(FLD_ORIGEM)),
	    			cursor.getInt(cursor.getColumnIndex(FLD_TIPO_MANUT)));

	    	
	    	return dadosOS;
	    	
	    }
	    

}
