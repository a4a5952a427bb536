/*
 * Stores mechanic work shifts in the TURNO_MECANICO table and feeds them to the generic
 * consultation screens through DBConsulta. A new row is built from a shift code and a mechanic
 * number: the shift's advance, start, end and delay date/time pairs are copied from TabTurno, and
 * the service date/time starts out equal to the start. Dates are kept as day-month-year text and
 * rebuilt into year-month-day form inside SQL, so SQLite STRFTIME can test whether the current
 * moment falls between a row's advance and delay instants; the open-shift lists, the
 * valid-mechanic list and possuiTurnoValido all share that test. Each row also keeps SEQITEMMEC, a
 * per-shift counter that nextSeqItemMec advances and writes back. eliminarRegistrosAntigos deletes
 * old rows but keeps any shift still referenced by a DBItemMecanico record whose envio is 0.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.ListaMecanicoTurnoAberto;
import br.com.selsaren.OM.gui.TelaImportaTurno;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.InfoTurnoMecanico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Impressao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.consulta.DadosAssinaturaConsulta;
import br.com.selsaren.gui.consulta.DadosConsulta;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.gui.consulta.DadosFotoConsulta;
import br.com.selsaren.gui.consulta.FiltrosSelecionados;
import br.com.selsaren.gui.consulta.ListaConsulta;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.mapa.PersonalizacaoMapa;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Global;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class DBTurno extends DBTab
														 implements
														 		DBConsulta
{
	public static final String DB_TURNO 				= "TURNO_MECANICO";

	public static final String FLD_SEQUENCIAL 		= "SEQUENCIAL";
	public static final String FLD_CODITURN 		= "CODITURN";
	public static final String FLD_CODIMECA 		= "CODIMECA";
	public static final String FLD_DATAINICIO 		= "DATAINI";
	public static final String FLD_HORAINICIO 		= "HORAINI";
	public static final String FLD_DATAFIM 			= "DATAFIM";
	public static final String FLD_HORAFIM 			= "HORAFIM";
	public static final String FLD_DATAADIANTA 		= "DATAADT";
	public static final String FLD_HORAADIANTA 		= "HORAADT";
	public static final String FLD_DATAATRASA 		= "DATAATR";
	public static final String FLD_HORAATRASA 		= "HORAATR";
	public static final String FLD_DATASERVICO 		= "DATASERV";
	public static final String FLD_HORASERVICO 		= "HORASERV";
	public static final String FLD_SEQITEMMEC 		= "SEQITEMMEC";

	/**
	 * Result codes of consisteTurnoAberto; 0 is also what it returns when the mechanic has no row
	 * or the time falls after the delay window.
	 */
	public static final int PERIODO_NAO_ENCONTRADO	= 0;
	public static final int PERIODO_NORMAL			= 1;
	public static final int PERIODO_ADIANTAMENTO	= 2;
	public static final int PERIODO_ATRASO			= 3;
	public static final int PERIODO_INVALIDO		= 4;

	/**
	 * Lookup helpers created on first use by customizaDadosConsulta and then reused for every
	 * later row of the same listing, so each consultation creates at most one of each.
	 */
	private TabTurno tabTurn;
	private TabMecanico tabMeca;

	/**
	 * Dates and times are plain text, 10 and 5 characters wide; dateTimeFormat depends on the date
	 * keeping day, month and year at fixed character positions. SQLite does not enforce the
	 * declared VARCHAR2 lengths.
	 */
	public static final String SCRIPT_DB_TURNO =
		"CREATE TABLE "+DB_TURNO+" ( "+
		FLD_SEQUENCIAL		+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
		FLD_CODITURN		+" INTEGER(5),  "+
		FLD_CODIMECA		+" VARCHAR2(10),"+
		FLD_DATAINICIO		+" VARCHAR2(10),"+
		FLD_HORAINICIO		+" VARCHAR2(5), "+
		FLD_DATAFIM			+" VARCHAR2(10),"+
		FLD_HORAFIM			+" VARCHAR2(5), "+
		FLD_DATAADIANTA		+" VARCHAR2(10),"+
		FLD_HORAADIANTA		+" VARCHAR2(5), "+
		FLD_DATAATRASA		+" VARCHAR2(10),"+
		FLD_HORAATRASA		+" VARCHAR2(5), "+
		FLD_DATASERVICO		+" VARCHAR2(10),"+
		FLD_HORASERVICO		+" VARCHAR2(5), "+
		FLD_SEQITEMMEC		+" INTEGER);";


	/**
	 * Default projection for this table; it lists every column created by SCRIPT_DB_TURNO, in the
	 * same order.
	 */
	public final static String[] COLUNAS =
		{
			FLD_SEQUENCIAL, FLD_CODITURN, FLD_CODIMECA, FLD_DATAINICIO, FLD_HORAINICIO, FLD_DATAFIM, FLD_HORAFIM,
			FLD_DATAADIANTA, FLD_HORAADIANTA, FLD_DATAATRASA, FLD_HORAATRASA, FLD_DATASERVICO, FLD_HORASERVICO, FLD_SEQITEMMEC
		};


	private DBTurno(DBConnection con, String tabela, String[] colunas)
	{
		super(con, tabela, colunas);
	}

	private DBTurno(String[] colunas)
	{
		// Gets the connection from DBConnection.getInstance with the OM DDL helper, so tables
		// built with no explicit connection go through that call.
		this(DBConnection.getInstance(new DBSqlDDL_OM()),DB_TURNO,colunas);
	}

	public DBTurno(DBConnection con, String[] colunas)
	{
		this(con,DB_TURNO,colunas);
	}

	public DBTurno(DBConnection con)
	{
		this(con,COLUNAS);
	}

	public DBTurno()
	{
		this(COLUNAS);
	}

	/**
	 * Copies the map entries NUMEMECA and CODIESPE into positions 0 and 1 of the array the private
	 * overload reads. The array is sized by the map's size, so the map must hold at least two
	 * entries.
	 */
	public ContentValues getContentValues(HashMap<String,String> valores)
	{
		String[] dados = new String[valores.size()];
		dados[0] = valores.get("NUMEMECA");
		dados[1] = valores.get("CODIESPE");
		return getContentValues(dados);
	}
	
	public ContentValues getContentValues(TelaImportaTurno.InformacaoImportacaoTurno turno)
	{
		// Puts the shift code first and the mechanic number second, the positional order the
		// private overload expects.
		return getContentValues(new String[] {turno.getCoditurn(),turno.getNumemeca()});
	}
	

	@Override
	public ContentValues getContentValues(Context context, FieldsFicha field, Location pos)
	{
		// The values read from the form fields are handed straight to the positional overload, so
		// the first value returned is stored as the shift code and the second as the mechanic.
		return getContentValues(field.recuperaValorFields(Global.configuraArrayList(new Integer[] {1002, 1000})));
	}

	/**
	 * Position 0 is the shift code and position 1 the mechanic number. SEQITEMMEC starts at "0",
	 * so the first nextSeqItemMec call on the row returns "1".
	 */
	private ContentValues getContentValues(String[] dados)
	{
		ContentValues values = new ContentValues();
		configureContentValue(values, FLD_SEQITEMMEC,	"0");
		configureContentValue(values, FLD_CODITURN, 	dados[0]);
		// Converting through Integer drops leading zeros, so "007" is stored as "7". A null or
		// non-numeric mechanic value throws NumberFormatException here, and no row values are
		// produced.
		configureContentValue(values, FLD_CODIMECA, 	String.valueOf(Integer.valueOf(dados[1])));
		configuraTurno(values,dados[0]);
		return values;
	}


	/**
	 * The service date and time are seeded with the shift start. atualizaDataHoraServico later
	 * overwrites them for the same SEQUENCIAL.
	 */
	private void configuraTurno(ContentValues values, String coditurn)
	{
		DadosTurno turno = new TabTurno().recuperaInfoTurno(coditurn);

		configureContentValue(values, DBTurno.FLD_DATAINICIO, 	turno.getDataInicial());
		configureContentValue(values, DBTurno.FLD_HORAINICIO, 	turno.getHoraInicial());
		configureContentValue(values, DBTurno.FLD_DATAFIM, 		turno.getDataFinal());
		configureContentValue(values, DBTurno.FLD_HORAFIM, 		turno.getHoraFinal());
		configureContentValue(values, DBTurno.FLD_DATAADIANTA, 	turno.getDataAdianta());
		configureContentValue(values, DBTurno.FLD_HORAADIANTA, 	turno.getHoraAdianta());
		configureContentValue(values, DBTurno.FLD_DATAATRASA, 	turno.getDataAtrasa());
		configureContentValue(values, DBTurno.FLD_HORAATRASA, 	turno.getHoraAtrasa());
		configureContentValue(values, DBTurno.FLD_DATASERVICO, 	turno.getDataInicial());
		configureContentValue(values, DBTurno.FLD_HORASERVICO, 	turno.getHoraInicial());
	}


	@Override
	public void limparDataBase(Context context) throws Exception
	{
		super.limparDB(context, true);
	}

	@Override
	public String getTituloConsulta(Context context)
	{
		return context.getString(R.string.ENVIO_ITEM_MECANICO);
	}

	/**
	 * The QUEBRA_LINHA entries map to an empty column and sit between mechanic, date and shift;
	 * each has its own numeric suffix so no two keys are equal.
	 */
	@Override
	public DadosConsulta getCamposExibicao(Context context)
	{
		DadosConsulta campos = new DadosConsulta();
		campos.put(context.getString(R.string.OM_MECANICO), FLD_CODIMECA);
		campos.put("QUEBRA_LINHA_1","");
		campos.put(context.getString(R.string.OM_DATA), FLD_DATAINICIO);
		campos.put("QUEBRA_LINHA_2","");
		campos.put(context.getString(R.string.OM_TURNO), FLD_CODITURN);
		return campos;
	}

	@Override
	public DadosConsulta getCamposOrdenacao(Context context)
	{
		DadosConsulta campos = new DadosConsulta();
		campos.put(context.getString(R.string.OM_MECANICO), FLD_CODIMECA);
		campos.put(context.getString(R.string.OM_TURNO), FLD_CODITURN);
		campos.put(context.getString(R.string.OM_DATA), FLD_DATAINICIO);
		return campos;
	}

	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtros) throws Exception
	{
		return getConsulta(context, filtros.tipoData, filtros.dataInicial,filtros.dataFinal,filtros.situacao,filtros.ordenacao, filtros.filtro1, filtros.filtro2);
	}

	/**
	 * The date filter is applied to the advance date (DATAADT), not the start date. whereFilter
	 * and whereValues are inherited fields and are reset at the start of each call, so conditions
	 * from an earlier search do not carry over.
	 */
	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, String tipoData, String dataInicial, String dataFinal, String situacao, String ordenacao, String filtro1, String filtro2) throws Exception
	{
		String[] colunas = {"*"};
		
		whereFilter = new StringBuffer();
		whereValues = new ArrayList<String>();
		
		configuraFiltroData(context, FLD_DATAADIANTA, tipoData, dataInicial, dataFinal);
		
		// Filtro1
		if (getFieldNameFiltro1() != null && filtro1.length() > 0)
		{
			// Each filter adds a "?" placeholder and its value in the same order, so the
			// placeholders and whereValues stay aligned when copied into parametro below.
			whereFilter.append(" AND ").append(getFieldNameFiltro1()).append(" = ? ");
			whereValues.add(filtro1);
		}						
		// getFieldNameFiltro2 returns null in this class, so this block does not run here.
		if (getFieldNameFiltro2() != null && filtro2.length() > 0)
		{
			whereFilter.append(" AND ").append(getFieldNameFiltro2()).append(" = ? ");
			whereValues.add(filtro2);
		}

		String[] parametro = new String[whereValues.size()];
		for (int i=0; i<whereValues.size();i++)
			parametro[i] = whereValues.get(i);

		return configuraDadosConsulta(context, colunas, DB_TURNO, whereFilter.toString(), parametro, ordenacao);
	}

	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dados)
	{
		ArrayList<DadosDetalheConsulta> detalhes = new ArrayList<DadosDetalheConsulta>();
		detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OS), dados.getDado(FLD_SEQUENCIAL)));
		detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_ADIANTA)+":", dados.getDado(FLD_DATAADIANTA)+" - "+dados.getDado(FLD_HORAADIANTA)));
		detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_INICIO)+":", dados.getDado(FLD_DATAINICIO)+" - "+dados.getDado(FLD_HORAINICIO)));
		detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_FINAL)+":", dados.getDado(FLD_DATAFIM)+" - "+dados.getDado(FLD_HORAFIM)));
		detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_ATRASA)+":", dados.getDado(FLD_DATAATRASA)+" - "+dados.getDado(FLD_HORAATRASA)));
		detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MECANICO)+":", dados.getDado(FLD_CODIMECA)));
		// The envio line is added only when the row carries that column. The value is parsed as an
		// integer, and 1 is shown as yes while any other number is shown as no, e.g. "1 - " plus
		// the localized yes text.
		if (dados.getDado(FLD_ENVIO) != null)
		{
			String situacao = (Integer.parseInt(dados.getDado(FLD_ENVIO)) == 1 ? context.getString(R.string.G_BTN_SIM) : context.getString(R.string.G_BTN_NAO));
			detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ENVIADO)+": ", dados.getDado(FLD_ENVIO)+" - "+situacao));
		}
		return detalhes;
	}

	@Override
	public int getVersaoConsulta()
	{
		return 3;
	}

	@Override
	public int getLayoutCabecalho()
	{
		return 0;
	}

	@Override
	public String getDocumento(DadosConsulta dados)
	{
		return dados.getDado(FLD_SEQUENCIAL);
	}

	@Override
	public int getMenuConsulta()
	{
		return R.menu.menu_consulta_turno;
	}

	/**
	 * Returns true for the three shift menu ids and false for any other id, so the caller can pass
	 * unknown items on.
	 */
	@Override
	public boolean onContextMenuItemSelected(final ListaConsulta lista, int menuItemID)
	{
		switch (menuItemID)
		{
		case R.id.menu_consulta_turno_detalhes:
			lista.apresentaConsultaDetalhes();
			return true;
		case R.id.menu_consulta_turno_itens:
			lista.apresentaConsultaItens();
			return true;
		case R.id.menu_consulta_turno_excluir_mecanico:
			final String idSeqTurno = lista.getDadosConsulta().getDado(FLD_SEQUENCIAL);
			// A shift with apontamentos cannot be removed; only an empty shift gets the
			// confirmation dialog, and deletion happens only when the user confirms.
			DadosTurno turno = carregaTurno(idSeqTurno);
			if (! turno.possuiApontamentos())
			{
				new DialogAlerta(
						lista,
						lista.getString(R.string.INFO_EXCLUIR),
						lista.getString(R.string.ALERTA_EXCLUIR),
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// After the row is deleted, the list is refreshed so the removed
								// shift disappears from the screen.
								excluir(FLD_SEQUENCIAL+" = ?", new String[] {idSeqTurno});
								lista.atualizaLista();
							}
						},
						null
						);
			}
			else
			{
				new DialogAlerta(
						lista,
						lista.getString(R.string.INFO_EXCLUIR),
						lista.getString(R.string.INFO_NAO_PODE_EXCLUIR_TURNO),
						true);	
			}
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * The order of the system, location and service lines follows the FLD_ORDEM_COMPOSICAO
	 * parameter: with C_COMPOSICAO_SIST_LOCA_SERV it is system, location, service, and otherwise
	 * the reverse.
	 */
	@Override
	public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context)
	{
		DadosConsulta campos = new DadosConsulta();
		campos.putDate(context.getString(R.string.OM_DATA), 		context.getString(R.string.OM_DATA_ENTRADA), 	"dd/MM/yy"," ");
		campos.put("FIELD_SEM_LABEL_1", 							context.getString(R.string.OM_HORA_ENTRADA),	"-"); 
		campos.putDate("FIELD_SEM_LABEL_2",							context.getString(R.string.OM_DATA_SAIDA),		"dd/MM/yy"," ");
		campos.put("FIELD_SEM_LABEL_3", 							context.getString(R.string.OM_HORA_SAIDA));
		campos.put("QUEBRA_LINHA_1", "");
		campos.put(context.getString(R.string.OM_FROTA), 			context.getString(R.string.OM_EQUIPAMENTO));
		campos.put("QUEBRA_LINHA_2", "");
		campos.put(context.getString(R.string.OM_OS), 				context.getString(R.string.OM_OS));
		campos.put(context.getString(R.string.OM_ITEM_OS), 			context.getString(R.string.OM_ITEM_OS));
		campos.put("QUEBRA_LINHA_3", "");
		if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV)
		{
			campos.put(context.getString(R.string.OM_SISTEMA), 		context.getString(R.string.OM_SISTEMA));
			campos.put("QUEBRA_LINHA_4", "");
			campos.put(context.getString(R.string.OM_LOCAL), 		context.getString(R.string.OM_LOCAL));
			campos.put("QUEBRA_LINHA_5", "");
			campos.put(context.getString(R.string.OM_SERVICO), 		context.getString(R.string.OM_SERVICO));
		}
		else
		{
			campos.put(context.getString(R.string.OM_SERVICO),	 	context.getString(R.string.OM_SERVICO));
			campos.put("QUEBRA_LINHA_4", "");
			campos.put(context.getString(R.string.OM_LOCAL), 		context.getString(R.string.OM_LOCAL));
			campos.put("QUEBRA_LINHA_5", "");
			campos.put(context.getString(R.string.OM_SISTEMA), 		context.getString(R.string.OM_SISTEMA));
		}
		campos.put("QUEBRA_LINHA_6", "");
		campos.put(context.getString(R.string.OM_PARADO), 			context.getString(R.string.OM_MOTIVO_PARADA));
		campos.put("QUEBRA_LINHA_7", "");
		campos.put(context.getString(R.string.OM_OBS), 				context.getString(R.string.OM_OBS));
		campos.put("QUEBRA_LINHA_8", "");
		campos.put(context.getString(R.string.ENVIO_SITUACAO), 		context.getString(R.string.ENVIO_SITUACAO));

		HashMap<String, DadosConsulta> configuracao = new HashMap<String, DadosConsulta>(1);
		// The layout is stored under the same ENVIO_ITEM_MECANICO key that getConsultaItens uses
		// for its data, which is how the item layout and the item rows are matched.
		configuracao.put(context.getString(R.string.ENVIO_ITEM_MECANICO), campos);
		return configuracao;
	}

	/**
	 * Returns null rather than an empty map when the shift has no mechanic items. idPai is the
	 * shift SEQUENCIAL passed to DBItemMecanico.recuperaDadosTurno.
	 */
	@Override
	public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context, String idPai, String chave)	throws Exception
	{
		HashMap<String, ArrayList<DadosConsulta>> configuracao = null;
		ArrayList<DadosConsulta> dados = new DBItemMecanico().recuperaDadosTurno(context, idPai);
		if (dados != null && ! dados.isEmpty())
		{
			configuracao = new HashMap<String, ArrayList<DadosConsulta>>(1);
			configuracao.put(context.getString(R.string.ENVIO_ITEM_MECANICO), dados);
		}
		return configuracao;
	}

	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta position)
	{
		// NÃO IMPLEMENTADO
		return null;
	}

	@Override
	public ArrayList<DadosConsulta> getConsultaBT(Context context, ArrayList<String[]> listaFields) throws Exception
	{
		// NÃO IMPLEMENTADO
		return null;
	}


	/**
	 * Advances this shift's item counter by one and stores it: a row holding SEQITEMMEC 4 is
	 * updated to 5 and "5" is returned.
	 */
	public String nextSeqItemMec(Context context, String seqTurno) throws Exception
	{
		return recuperaItem(context, seqTurno, 1);
	}



	/**
	 * Any exception from the update is caught and dropped, so the caller gets no sign of failure.
	 */
	public void atualizaDataHoraServico(String seqTurno, String dataServ, String horaServ)
	{
		try
		{
			ContentValues values = new ContentValues();
			configureContentValue(values, FLD_DATASERVICO, 	dataServ);
			configureContentValue(values, FLD_HORASERVICO, 	horaServ);
			atualizar(values, FLD_SEQUENCIAL+" = ?", new String[] {seqTurno});
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Classifies timeStamp against the window of the mechanic's latest shift row (highest
	 * SEQUENCIAL). timeStamp must use the same unit that DataHora.dataHoraToMilisegundos returns.
	 */
	public int consisteTurnoAberto(Context context, String codMecanico, long timeStamp) throws Exception
	{
		/**
		 * 1 = Esta dentro do turno atual
		 * 2 = Esta dentro do período de adiantamento
		 * 3 = Esta dentro do período de atraso
		 * 4 = Esta antes do período de adiantamento
		 * 0 = Não possui turno aberto ou está fora dos períodos
		 * 
		 */
		int valorRetorno = PERIODO_NAO_ENCONTRADO;
		String[] colunas = new String[] {"a.*"};
		// The subquery picks the highest SEQUENCIAL for the mechanic, and the join keeps only that
		// row of TURNO_MECANICO. Earlier shifts of the same mechanic are ignored.
		String tabela = DB_TURNO+" a, ("+
			"SELECT "+
            " MAX(SEQUENCIAL) as SEQUENCIAL "+
           	"  FROM TURNO_MECANICO " +
           	" WHERE CODIMECA = ? "+
           	" GROUP BY CODIMECA) b";
		String where = "a.SEQUENCIAL = b.SEQUENCIAL";
		String[] argumentos = new String[] {codMecanico};
					
		Cursor cursor = null;
		
		try
		{
			cursor = consultar(tabela, colunas, where, argumentos, null, null, null);
			
			// With no shift row for the mechanic, the result is 0.
			if (!cursor.moveToFirst())
				return valorRetorno;

			long secInicio = DataHora.dataHoraToMilisegundos(cursor.getString(cursor.getColumnIndex("DATAINI")), cursor.getString(cursor.getColumnIndex("HORAINI")));
			long secFinal  = DataHora.dataHoraToMilisegundos(cursor.getString(cursor.getColumnIndex("DATAFIM")), cursor.getString(cursor.getColumnIndex("HORAFIM")));
			long secAdiant = DataHora.dataHoraToMilisegundos(cursor.getString(cursor.getColumnIndex("DATAADT")), cursor.getString(cursor.getColumnIndex("HORAADT")));
			long secAtraso = DataHora.dataHoraToMilisegundos(cursor.getString(cursor.getColumnIndex("DATAATR")), cursor.getString(cursor.getColumnIndex("HORAATR")));
			
			// The checks run in order, and each range includes its lower bound and excludes its
			// upper bound. Example with advance 07:30, start 08:00, end 17:00 and delay 17:30 on
			// one day: 07:00 gives 4, 07:45 gives 2, 08:00 gives 1, 17:10 gives 3, and 17:30 or
			// later falls through and returns 0.
			if (timeStamp<secAdiant)
				return PERIODO_INVALIDO;
			else if (timeStamp>=secInicio && timeStamp<secFinal)
				return PERIODO_NORMAL;
			else if (timeStamp>=secAdiant && timeStamp<secInicio)
				return PERIODO_ADIANTAMENTO;
			else if (timeStamp>=secFinal  && timeStamp<secAtraso)
				return PERIODO_ATRASO;
		}
		catch (Exception e)
		{
			// Any failure, including unreadable dates, is rethrown as a localized generic message,
			// and the original exception is not attached.
			throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
		}
		finally
		{
			if (cursor != null && ! cursor.isClosed())
				cursor.close();
		}
		return valorRetorno;
	}

	/**
	 * A Tabela view of mechanics with a shift open right now. pesquisa ignores all its arguments
	 * and always runs the current-time query.
	 */
	public Tabela getTabela()
	{
		return new Tabela()
		{
			@Override
			public List<HashMap<String, String>> pesquisa(int tipoCampo, int requestType, int indice, ParametrosPesquisa parametros)
			{
				return configuraLista(getCursorPesquisa());
			}

			@Override
			public void atualizaTabela(Context context, String servidor) throws Exception
			{
				// Por enquanto não possui atualização
			}

			@Override
			public String getDescricao(ParametrosPesquisa values)
			{
				// The description shown for a code comes from the mechanic table, using the value
				// stored under R.integer.CAMPO.
				return new TabMecanico().getDescricao(values.getInfo(R.integer.CAMPO));
			}

			@Override
			public boolean consistencia(Context context, String[] values)	throws IOException, Exception
			{
				// Por enquanto não possui consistencia
				return false;
			}
		};
	}

	/**
	 * Maps mechanic code to name for mechanics whose advance-to-delay window contains the current
	 * time. A mechanic matching several rows appears once, because each put replaces the earlier
	 * one. Returns an empty map when nobody matches and null on any error.
	 */
	public HashMap<String, String> getMecanicosComTurnoAberto()
	{
		HashMap<String, String> retorno = new HashMap<String, String>();
		Cursor cursor = null;
		
		try
		{
			cursor = getCursorPesquisa();
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					retorno.put(cursor.getString(cursor.getColumnIndex(FLD_CODIMECA)), cursor.getString(cursor.getColumnIndex(TabMecanico.FLD_NOME)));
				}while (cursor.moveToNext());
			}			
		}
		catch (Exception e)
		{
			retorno = null;
		}
		finally
		{
			if (cursor != null && ! cursor.isClosed())
				cursor.close();
		}

		return retorno;
	}
	
	/**
	 * Unlike getMecanicosComTurnoAberto, this keeps one entry per matching row, so a mechanic with
	 * two open rows appears twice. Exceptions are not caught and reach the caller.
	 */
	public ArrayList<InfoTurnoMecanico> getListaMecanicosComTurnoAberto()
	{
		ArrayList<InfoTurnoMecanico> turnos = new ArrayList<InfoTurnoMecanico>();
		Cursor cursor = null;
		try
		{
			cursor = getCursorPesquisa();
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					turnos.add(new InfoTurnoMecanico(cursor.getString(cursor.getColumnIndex(FLD_CODITURN)),
													cursor.getString(cursor.getColumnIndex(FLD_CODIMECA)),
													cursor.getString(cursor.getColumnIndex(TabMecanico.FLD_NOME))));
				} while (cursor.moveToNext());
			}			
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		
		return turnos;
	}

	/**
	 * Joins shifts to mechanics on CODIMECA = NUMEMECA and keeps rows where now lies between the
	 * advance and delay instants. BETWEEN includes both ends. Rows are ordered by mechanic code,
	 * and the caller must close the cursor.
	 */
	private Cursor getCursorPesquisa()
	{
		String condicao = "STRFTIME('%s', ?) BETWEEN STRFTIME('%s', "+dateTimeFormat(FLD_DATAADIANTA, FLD_HORAADIANTA) +") AND STRFTIME('%s', "+dateTimeFormat(FLD_DATAATRASA, FLD_HORAATRASA)+")";
		String dataAtual = DataHora.getDataAtual();
		// Turns the current day-month-year date into year-month-day followed by the current time,
		// the form STRFTIME('%s', ...) parses into epoch seconds. If STRFTIME cannot parse a value
		// it yields NULL, and the row is not matched.
		String[] args      = new String[] {dataAtual.substring(6, 10)+"-"+dataAtual.substring(3, 5)+"-"+dataAtual.substring(0, 2)+" "+DataHora.getHoraAtual(false)};
		String   tabelas   = "TURNO_MECANICO a, "+ TabMecanico.TBL_MECANICO +" b";
		String where = "a."+ FLD_CODIMECA +" = b."+ TabMecanico.FLD_NUMEMECA +" AND "+ condicao;
		return sql.query(tabelas, new String[] {"a."+ FLD_CODIMECA, "b."+ TabMecanico.FLD_NOME, "a."+ FLD_CODITURN }, where, args, null, null, "a."+FLD_CODIMECA);
		
	}
	
	/**
	 * Loads the mechanic's row with the highest SEQUENCIAL. Returns null when the mechanic has no
	 * rows or when any error occurs.
	 */
	public DadosTurno carregaUltimoTurnoDoMecanico(String numemeca)
	{
		DadosTurno turno = null;
		Cursor cursor = null;
		try 
		{
			cursor =  consultar(FLD_SEQUENCIAL + " = (SELECT MAX("+FLD_SEQUENCIAL+")   FROM " +DB_TURNO +"  WHERE "+FLD_CODIMECA+" = ?  GROUP BY "+FLD_CODIMECA+")", new String[] {numemeca});
	        
	        if (cursor.moveToFirst())
	        {
	        	turno = new DadosTurno(
						        		cursor.getString(cursor.getColumnIndex(FLD_SEQUENCIAL)),
						        		cursor.getString(cursor.getColumnIndex(FLD_CODITURN)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAINICIO)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAINICIO)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAFIM)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAFIM)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAADIANTA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAADIANTA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAATRASA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAATRASA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATASERVICO)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORASERVICO)),
						                cursor.getString(cursor.getColumnIndex(FLD_SEQITEMMEC)));
	        }
        } 
        catch (Exception e)
		{

		} finally
		{
			if(cursor != null && ! cursor.isClosed())
				cursor.close();
		}
        
		return turno;
	}

	
	/**
	 * The database computes SEQITEMMEC + incremento and the result is written back. If no row has
	 * seqTurno, "1" is returned and the update changes nothing.
	 */
	private String recuperaItem(Context context, String seqTurno, int incremento) throws Exception
	{
		String proximaSeq = "1";
		Cursor cursor = null;
		
		try
		{
			cursor = consultar(DB_TURNO, new String[] {FLD_SEQITEMMEC+" + "+incremento}, FLD_SEQUENCIAL+" = ?", new String[] {seqTurno}, null, null, null);
			if (cursor.moveToFirst())
				proximaSeq = cursor.getString(0);

			ContentValues values = new ContentValues();
			configureContentValue(values, FLD_SEQITEMMEC, proximaSeq);
			atualizar(values, FLD_SEQUENCIAL+" = ?", new String[] {seqTurno});
		}
		catch (Exception e)
		{
			// Errors are replaced by the generic localized message, and the original exception is
			// not attached.
			throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
		}
		finally
		{
			if (cursor != null && ! cursor.isClosed())
				cursor.close();
		}
		return proximaSeq;
	}


	/**
	 * Builds an SQL expression, not a value. SUBSTR is 1-based, so characters 1-2 are the day, 4-5
	 * the month and 7 onward the year, and a stored "dd/MM/yyyy" plus "HH:mm" becomes "yyyy-MM-dd
	 * HH:mm".
	 */
	private String dateTimeFormat( String campoData, String campoHora )
	{
		String dia = "SUBSTR("+ campoData +",1,2)";
		String mes = "SUBSTR("+ campoData +",4,2)";
		String ano = "SUBSTR("+ campoData +",7)";
		return ano +" || '-' || "+ mes +" || '-' || "+ dia +" || ' ' || "+ campoHora;
	}


	/**
	 * Lists the distinct mechanics with a window containing the current time. When there are two
	 * or more, the array is one longer and slot 0 holds the localized selection prompt: three
	 * mechanics give a length of 4. A single mechanic gives a one-element array, none gives an
	 * empty array, and an error gives null.
	 */
	public String[] recuperaMecanicoTurnoValidos(Context context)
	{
		Cursor cursor = null;
		String[] lista = new String[0];
		try
		{
			String condicao = "STRFTIME('%s', ?) BETWEEN STRFTIME('%s', "+dateTimeFormat(FLD_DATAADIANTA, FLD_HORAADIANTA) +") AND STRFTIME('%s', "+dateTimeFormat(FLD_DATAATRASA, FLD_HORAATRASA)+")";
			String dataAtual = DataHora.getDataAtual();
			String[] args      = new String[] {dataAtual.substring(6, 10)+"-"+dataAtual.substring(3, 5)+"-"+dataAtual.substring(0, 2)+" "+DataHora.getHoraAtual(false)};
			
			cursor = consultar(DB_TURNO, new String[] {"DISTINCT "+FLD_CODIMECA}, condicao, args, null, null, FLD_CODIMECA);
			if (cursor.moveToFirst())
			{
				int index = 0; 
				if (cursor.getCount() > 1 )
				{
					lista = new String[cursor.getCount()+1]; 
					lista[index++] = context.getString(R.string.OM_SELECAO_MECANICO);
				}
				else
					lista = new String[cursor.getCount()]; 
				
				do
				{
					lista[index++] = cursor.getString(cursor.getColumnIndex(FLD_CODIMECA));
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			lista = null;
		}
		finally
		{
			if (cursor != null && ! cursor.isClosed())
				cursor.close();
		}
		return lista;
	}


	/**
	 * Returns null when no row has the given SEQUENCIAL or when reading it fails, because the
	 * exception is dropped.
	 */
	public DadosTurno carregaTurno(String sequencial)
	{
		DadosTurno turno = null;
		Cursor cursor = null;
		try 
		{
			cursor = consultar(FLD_SEQUENCIAL+" = ?", new String[] {sequencial});
	        if (cursor.moveToFirst())
	        {
	        	turno = new DadosTurno(
						        		cursor.getString(cursor.getColumnIndex(FLD_SEQUENCIAL)),
						        		cursor.getString(cursor.getColumnIndex(FLD_CODITURN)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAINICIO)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAINICIO)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAFIM)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAFIM)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAADIANTA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAADIANTA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATAATRASA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORAATRASA)),
						        		cursor.getString(cursor.getColumnIndex(FLD_DATASERVICO)),
						        		cursor.getString(cursor.getColumnIndex(FLD_HORASERVICO)),
						        		cursor.getString(cursor.getColumnIndex(FLD_SEQITEMMEC)));
	        }
        } 
        catch (Exception e)
        {}
        finally
		{
			if(cursor != null && ! cursor.isClosed())
				cursor.close();
		}
        
		return turno;
	}

	/**
	 * Deletes shifts whose end date is more than the given number of days before today, as
	 * measured by DataHora.diferencaEntreDatas. Shifts still referenced by mechanic items with
	 * envio 0 are left in place.
	 */
	@Override
	public void eliminarRegistrosAntigos(int quantidadeDiasPermitidoUteisNoAparelho) throws Exception
	{
		Cursor cursor = null;
		try
		{
			// Recupera os turnos referenciados por itens de mecânico com envio = 0
			Cursor cursorSequenciais = null;
			StringBuffer seqTurnos = null;

			try
			{
				// Collects the SEQTURNO values of items that still have envio 0; those shifts must
				// survive the purge.
				cursorSequenciais = new DBItemMecanico().consultar(
						true,
						new String[] { "SEQTURNO" },
						DBItemMecanico.FLD_ENVIO + " = ?",
						new String[] { String.valueOf(0) },
						"SEQTURNO");

				// Joins the numbers into a comma list: shifts 3 and 7 give "3,7", used below as
				// NOT IN (3,7).
				if (cursorSequenciais.moveToFirst())
				{
					seqTurnos = new StringBuffer();
					do
					{
						seqTurnos.append(cursorSequenciais.getString(cursorSequenciais.getColumnIndex("SEQTURNO")));
						seqTurnos.append(",");
					}
					while (cursorSequenciais.moveToNext());
					// Remove a última virgula
					if (seqTurnos.length() > 0)
						seqTurnos.deleteCharAt(seqTurnos.length() - 1);
				}
			}
			catch (Exception e)
			{
				// If the protected shifts cannot be read, the method returns without deleting
				// anything, so no referenced shift is lost.
				return;
			}
			finally
			{
				if (cursorSequenciais != null)
					cursorSequenciais.close();
			}

			// With no protected shifts, every row is a candidate for deletion.
			if (seqTurnos != null && seqTurnos.length() > 0)
				cursor = consultar(FLD_SEQUENCIAL + " NOT IN (" + seqTurnos.toString() + ")",	null);
			else
				cursor = consultar(null, null);

			if (cursor.moveToFirst())
			{
				StringBuffer seqExclusao = new StringBuffer();
				String dataAtual = DataHora.getDataAtual();

				do
				{
					if (DataHora.diferencaEntreDatas(dataAtual, cursor.getString(cursor.getColumnIndex(FLD_DATAFIM))) > quantidadeDiasPermitidoUteisNoAparelho)
					{
						seqExclusao.append(cursor.getString(cursor.getColumnIndex(FLD_SEQUENCIAL)));
						seqExclusao.append(",");
					}
				}
				while (cursor.moveToNext());

				if (seqExclusao.length() > 0)
				{
					// Remove a última virgula
					seqExclusao.deleteCharAt(seqExclusao.length() - 1);
					// All expired rows are removed in one call with a single IN list built from
					// their SEQUENCIAL values.
					apagaDados(FLD_SEQUENCIAL + " IN (" + seqExclusao.toString()+ ")", null, true);
				}
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * True when at least one shift window contains the current time, using the same test as
	 * getCursorPesquisa. Errors are rethrown as the generic localized message.
	 */
	public boolean possuiTurnoValido(Context context) throws Exception
	{
		Cursor cursor = null;
		try
		{
			String condicao = "STRFTIME('%s', ?) BETWEEN STRFTIME('%s', "+dateTimeFormat(FLD_DATAADIANTA, FLD_HORAADIANTA) +") AND STRFTIME('%s', "+dateTimeFormat(FLD_DATAATRASA, FLD_HORAATRASA)+")";
			String dataAtual = DataHora.getDataAtual();
			String[] args = new String[] {dataAtual.substring(6, 10)+"-"+dataAtual.substring(3, 5)+"-"+dataAtual.substring(0, 2)+" "+DataHora.getHoraAtual(false)};
			cursor = consultar(DB_TURNO, new String[] {"DISTINCT "+FLD_CODIMECA}, condicao, args, null, null, FLD_CODIMECA);
			return cursor.moveToFirst();
		}
		catch (Exception e)
		{
			throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
		}
		finally
		{
			if (cursor != null && ! cursor.isClosed())
				cursor.close();
		}
	}

	@Override
	public String getTitleFiltro1(Context context)
	{
		return context.getString(R.string.OM_MECANICO);
	}

	@Override
	public String getFieldNameFiltro1()
	{
		return FLD_CODIMECA;
	}

	@Override
	public int getFieldIDFiltro1()
	{
		return 2500000;
	}

	/**
	 * A blank filter is accepted without checking. Otherwise the mechanic code is validated
	 * through TabMecanico.consistencia, which can throw.
	 */
	@Override
	public void consisteFiltro1(Context context, String filtro1)	throws Exception
	{
		if (filtro1.length() > 0)
			new TabMecanico().consistencia(context, new String[] {filtro1});
	}

	@Override
	public String getDescricaoFiltro1(String filtro1)
	{
		if (filtro1.length() > 0)
			return new TabMecanico().getDescricao(filtro1);
		return null;
	}

	@Override
	public String getTitleFiltro2(Context context)
	{
		return null;
	}

	/**
	 * Returning null here makes getConsulta skip the second filter.
	 */
	@Override
	public String getFieldNameFiltro2()
	{
		return null;
	}

	@Override
	public int getFieldIDFiltro2()
	{
		return -1;
	}

	@Override
	public void consisteFiltro2(Context context, String filtro2)	throws Exception
	{}

	@Override
	public String getDescricaoFiltro2(String filtro2)
	{
		return null;
	}

	@Override
	public List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa infoMapa) throws Exception
	{
		// Não implementado.
		return null;
	}

	@Override
	public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta item)
	{
		// Não implementado.
		return null;
	}

	@Override
	public ContentValues getContentValues(long seqItemMecanico, Hashtable<String, String> valores)
	{
		// não implementado
		return null;
	}

	/**
	 * Deletes the row whose SEQUENCIAL equals the given number and returns the value excluir
	 * reports.
	 */
	public int excluir(long seqItemMecanico)
	{
		return excluir(DBTurno.FLD_SEQUENCIAL+" = ?", new String[] {String.valueOf(seqItemMecanico)});
	}

	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipoFicha, Cursor valoresCampos)
	{
		// nao implementado na OM
		return null;
	}

	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipoFicha)
	{
		// nao implementado na OM
		return null;
	}
	@Override
	public String getLegenda(Context context)
	{
		// nao implementado na OM
		return null;
	}
	@Override
	public View getViewItemPersonalizada(Context context, DadosConsulta dados)
	{
		//Não implementado 
		return null;
	}

	@Override
	public Impressao getImpressao(DadosConsulta dadosCampos)
	{
		return null;
	}
	/**
	 * For the mechanic and shift columns, replaces the raw code with "code - description", e.g.
	 * shift "2" becomes "2 - " plus its TabTurno description; a blank value is stored as an empty
	 * string. Returns true only when it stored the value itself, so every other column is left to
	 * the caller.
	 */
	@Override
	public boolean customizaDadosConsulta(Context context, DadosConsulta dados, String campo, String valor)
	{
		boolean retorno = false;
		if (campo.equalsIgnoreCase(FLD_CODIMECA) || campo.equalsIgnoreCase(FLD_CODITURN))
		{
			if (valor == null || valor.trim().length() <= 0)
				valor = "";
			else if (campo.equalsIgnoreCase(FLD_CODITURN))
			{
				if (tabTurn == null)
					tabTurn = new TabTurno();
				valor = valor + " - " + tabTurn.getDescricao(valor);
			}
			else if (campo.equalsIgnoreCase(FLD_CODIMECA))
			{
				if (tabMeca == null)
					tabMeca = new TabMecanico();
				valor = valor + " - " + tabMeca.getDescricao(valor);
			}
			dados.put(campo, valor);
			retorno = true;
		}
		return retorno;
	}

	@Override
	public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta itemSelecionado) {
		return null;
	}

	@Override
	public int[] recuperaSequenciaCamposValidacao() {
		return null;
	}
	
   	/**
   	 * Same delete flow as the consultation context menu, but for the open-shift mechanic screen:
   	 * deletion is offered only for a shift without apontamentos and takes effect only after
   	 * confirmation, after which the list is refreshed.
   	 */
   	public void listaMecanicoExcluirTurnoSemApontamento(final ListaMecanicoTurnoAberto act, final String idSeqTurno)
   	{
   		DadosTurno turno = carregaTurno(idSeqTurno);
   		if (! turno.possuiApontamentos())
   		{
   			new DialogAlerta(
   					act,
   					act.getString(R.string.INFO_EXCLUIR),
   					act.getString(R.string.ALERTA_EXCLUIR),
   					new View.OnClickListener()
   					{
   						@Override
   						public void onClick(View v)
   						{
   							excluir(FLD_SEQUENCIAL+" = ?", new String[] {idSeqTurno});
   							act.atualizaLista();
   						}
   					},
   					null
   					);
   		}
   		else
   		{
   			new DialogAlerta(
   					act,
   					act.getString(R.string.INFO_EXCLUIR),
   					act.getString(R.string.INFO_NAO_PODE_EXCLUIR_TURNO),
   					true);	
   		}
   	}


    // ====================================================================================
    // MÉTODOS REFERENTE AO PARCELABLE
    // ====================================================================================

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
		// Nothing is read from the parcel; a new instance is built with the default columns and
		// the connection from DBConnection.getInstance.
		public DBTurno createFromParcel(Parcel in)
		{
            return new DBTurno();
        }

        public DBTurno[] newArray(int size)
        {
            return new DBTurno[size];
        }
    };


    private DBTurno(Parcel in) { super(in); }
}
