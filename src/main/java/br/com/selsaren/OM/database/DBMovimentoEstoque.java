/*
 * Records stock movements of materials in the MOVIMENTOESTOQUE table and serves them to the query
 * screens and the send routine. getContentValues turns a DadosMovimentoEstoque and a Location into
 * an insert row marked as not sent. localizaMovimentoIO checks whether an entry or exit already
 * exists for a requisition. recuperaRegistroTransmissao packs one cursor row into a
 * RegistroTransmissao whose fields depend on the protocol version, and eliminarRegistrosAntigos
 * prunes old rows that were already sent. The query methods build the WHERE text and bind values
 * in the inherited whereFilter and whereValues fields, which configuraDadosConsulta then consumes.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.model.DadosMovimentoEstoque;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEstoque;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Impressao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.consulta.DadosAssinaturaConsulta;
import br.com.selsaren.gui.consulta.DadosConsulta;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.gui.consulta.DadosFotoConsulta;
import br.com.selsaren.gui.consulta.FiltrosSelecionados;
import br.com.selsaren.gui.consulta.ListaConsulta;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.mapa.PersonalizacaoMapa;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Decimal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Table access for stock movements, and the DBConsulta source behind the movement query screen,
 * its filters, detail lines and legend.
 */
public class DBMovimentoEstoque extends DBTab implements DBConsulta {

	/**
	 * Table name used by the creation script, by every constructor and by the explicit queries
	 * below.
	 */
	public static final String DB_MOVIMENTO_ESTOQUE = "MOVIMENTOESTOQUE";
	
    public static final String FLD_DATA = "DATA";
    public static final String FLD_HORA = "HORA";
    public static final String FLD_DOCUMENTO = "DOCUMENTO";
    public static final String FLD_CODIMECA = "CODIMECA";
    public static final String FLD_NUMEREQ = "NUMEREQ";
    public static final String FLD_ITEMREQ = "ITEMREQ";
    public static final String FLD_NUMEOS = "NUMEOS";
    public static final String FLD_ITEMOS = "ITEMOS";
    public static final String FLD_CODIESPE = "CODIESPE";
    public static final String FLD_CODIEMPR = "CODIEMPR";
    public static final String FLD_NUMEEQUI = "NUMEEQUI";
    public static final String FLD_CODISIST = "CODISIST";
    public static final String FLD_CODILOTR = "CODILOTR";
    public static final String FLD_CODISERV = "CODISERV";
    public static final String FLD_TIPO = "TIPO";
    public static final String FLD_ORIGEM = "ORIGEM";
    public static final String FLD_DESTINO = "DESTINO";
    public static final String FLD_CODIMATE = "CODIMATE";
    public static final String FLD_QTD = "QTD";
    public static final String FLD_SALDO_ANTERIOR = "SALDO_ANTES";
    public static final String FLD_SALDO_ATUAL = "SALDO_ATUAL";
    public static final String FLD_COLETOR = "COLETOR";
    public static final String FLD_CODITERC = "CODITERC";

    /**
     * Movement type codes stored in TIPO. localizaMovimentoIO matches only E and S, while
     * getLegenda explains all seven codes to the user.
     */
    public static final String MOV_INICIAL = "I";
    public static final String MOV_ENTRADA = "E";
    public static final String MOV_SAIDA = "S";
    public static final String MOV_REQUISICAO = "R";
    public static final String MOV_DEVOLUCAO = "D";
    public static final String MOV_TRANSFERENCIA = "T";
    public static final String MOV_ATUALIZACAO = "A";
    
    /**
     * DOCUMENTO is an autoincrement primary key, so getContentValues leaves it out and SQLite
     * assigns it. DATA and HORA are stored as text, which is why pruning and date sorting rely on
     * DataHora and string order. Quantities keep four decimals, while the screens show two. SQLite
     * does not enforce the declared sizes.
     */
    public static final String SCRIPT_DB_MOVIMENTO_ESTOQUE =
        "CREATE TABLE " + DB_MOVIMENTO_ESTOQUE + " ( " +
        FLD_DOCUMENTO + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        FLD_DATA + " VARCHAR2(10), " +
        FLD_HORA + " VARCHAR2(10), " +
        FLD_CODIMECA + " INTEGER(10), " +
        FLD_NUMEREQ + " INTEGER, " +
        FLD_ITEMREQ + " INTEGER, " +
        FLD_NUMEOS + " INTEGER(10), " +
        FLD_ITEMOS + " INTEGER(2), " +
        FLD_CODIESPE + " INTEGER(1), " +
        FLD_CODIEMPR + " INTEGER(5), " +
        FLD_NUMEEQUI + " VARCHAR2(10), " +
        FLD_CODISIST + " INTEGER(5), " +
        FLD_CODILOTR + " INTEGER(6), " +
        FLD_CODISERV + " INTEGER(5), " +
        FLD_TIPO + " VARCHAR2(1), " +
        FLD_ORIGEM + " VARCHAR2(10), " +
        FLD_DESTINO + " VARCHAR2(10), " +
        FLD_CODIMATE + " VARCHAR2(10), " +
        FLD_QTD + " NUMERIC(14,4)," +
        FLD_SALDO_ANTERIOR + " NUMERIC(14,4)," +
        FLD_SALDO_ATUAL + " NUMERIC(14,4)," +
        FLD_COLETOR + " INTEGER(5), " +
        FLD_CODITERC + " VARCHAR2(10), " + DBTab.DEFINICAO_COLUNAS_GPS + ", " +
        DBTab.DEFINICAO_COLUNAS_ENVIO + "); ";
    
    /**
     * Default column list for the constructors that take no column array. It names each field of
     * the script plus the GPS and send-state field names declared in DBTab.
     */
    public static final String[] COLUNAS =
        new String[] { FLD_DOCUMENTO,
                       FLD_DATA,
                       FLD_HORA,
                       FLD_CODIMECA,
                       FLD_NUMEREQ,
                       FLD_ITEMREQ,
                       FLD_NUMEOS,
                       FLD_ITEMOS,
                       FLD_CODIESPE,
                       FLD_CODIEMPR,
                       FLD_NUMEEQUI,
                       FLD_CODISIST,
                       FLD_CODILOTR,
                       FLD_CODISERV,
                       FLD_TIPO,
                       FLD_ORIGEM,
                       FLD_DESTINO,
                       FLD_CODIMATE,
                       FLD_QTD,
                       FLD_SALDO_ANTERIOR,
                       FLD_SALDO_ATUAL,
                       FLD_COLETOR,
                       FLD_CODITERC,
                       FLD_GPS_DATA,
                       FLD_GPS_HORA,
                       FLD_GPS_PRECISAO,
                       FLD_GPS_PROVEDOR,
                       FLD_GPS_LATITUDE,
                       FLD_GPS_LONGITUDE,
                       FLD_ENVIO,
                       FLD_VALIDA };

    /**
     * Every public constructor ends here, so the table name is always MOVIMENTOESTOQUE and only
     * the connection and column list vary.
     */
    private DBMovimentoEstoque (DBConnection dbConnection, String table, String[] columns) {
        super (dbConnection, table, columns);
    }

    /**
     * Used by the no-argument constructor. It takes its connection from DBConnection.getInstance
     * built with a new DBSqlDDL_OM.
     */
    private DBMovimentoEstoque (String[] columns) {
        this (DBConnection.getInstance(new DBSqlDDL_OM()), DB_MOVIMENTO_ESTOQUE, columns);
    }

    public DBMovimentoEstoque (DBConnection dbConnection, String[] columns) {
        this (dbConnection, DB_MOVIMENTO_ESTOQUE, columns);
    }
    
    public DBMovimentoEstoque (DBConnection dbConnection) {
        this (dbConnection, COLUNAS);
    }

    public DBMovimentoEstoque () {
        this (COLUNAS);
    }

    /**
     * Builds the insert row. DOCUMENTO is absent so the autoincrement key applies. COLETOR comes
     * from the device configuration rather than from the data object, and the GPS columns are
     * filled from location by configureGPSContentValue.
     */
    public ContentValues getContentValues (DadosMovimentoEstoque dadosMovEstoque, Location location) {
        ContentValues cv = new ContentValues();
        cv.put(FLD_NUMEREQ, dadosMovEstoque.getNumeReq());
        cv.put(FLD_ITEMREQ, dadosMovEstoque.getItemReq());
        // A new DBConfiguracao is opened on each call just to read the collector number.
        cv.put(FLD_COLETOR, new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor());
        cv.put(FLD_DATA, dadosMovEstoque.getData());
        cv.put(FLD_HORA, dadosMovEstoque.getHora());
        cv.put(FLD_CODIMECA, dadosMovEstoque.getCodiMeca());
        cv.put(FLD_NUMEOS, dadosMovEstoque.getNumeOS());
        cv.put(FLD_ITEMOS, dadosMovEstoque.getItemOS());
        cv.put(FLD_CODIESPE, dadosMovEstoque.getCodiEspe());
        cv.put(FLD_CODIEMPR, dadosMovEstoque.getCodiEmpr());
        cv.put(FLD_CODITERC, dadosMovEstoque.getCodiTerc());
        cv.put(FLD_NUMEEQUI, dadosMovEstoque.getNumeEqui());
        cv.put(FLD_CODISIST, dadosMovEstoque.getCodiSist());
        cv.put(FLD_CODILOTR, dadosMovEstoque.getCodiLotr());
        cv.put(FLD_CODISERV, dadosMovEstoque.getCodiServ());
        cv.put(FLD_TIPO, dadosMovEstoque.getTipoMovimento());
        cv.put(FLD_ORIGEM, dadosMovEstoque.getEstoqueOrigem());
        cv.put(FLD_DESTINO, dadosMovEstoque.getEstoqueDestino());
        cv.put(FLD_CODIMATE, dadosMovEstoque.getCodiMate());
        cv.put(FLD_QTD, Double.valueOf(dadosMovEstoque.getQtd()));
        cv.put(FLD_SALDO_ANTERIOR, Double.valueOf(dadosMovEstoque.getSaldoAntes()));
        cv.put(FLD_SALDO_ATUAL, Double.valueOf(dadosMovEstoque.getSaldoAtual()));
        // ENVIO and VALIDA start at 0, so a new row counts as not sent. eliminarRegistrosAntigos
        // deletes only rows whose ENVIO is 1, so a new row survives pruning until it is sent.
        cv.put(FLD_ENVIO, 0);
        cv.put(FLD_VALIDA, 0);
        configureGPSContentValue(cv, location);
        return cv;
    }

    @Override
    public int getLayoutCabecalho() {
        return R.layout.consulta_mov_estoque_cabecalho;
    }

    @Override
    public boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int itemID) {
        return false;
    }

	@Override
	public void limparDataBase(Context context) throws Exception {
        super.limparDB(context, true);
	}

	/**
	 * Returns true when at least one row has this requisition, origin stock and material with type
	 * E or S. Only DOCUMENTO is selected because only existence matters. Any failure is replaced
	 * by a generic exception carrying the localized ERRO_RECUPERAR_INFO text, so the original
	 * cause is not passed on.
	 */
	public boolean localizaMovimentoIO(Context context, String numeroRequisicao, String codigoAlmoxarifado, String codigoMaterial) throws Exception {
		Cursor c = null;
		try {

			c = this.consultar(DB_MOVIMENTO_ESTOQUE,
					new String[] { FLD_DOCUMENTO },
					FLD_NUMEREQ + " = ? AND " +
					FLD_ORIGEM + " = ? AND " +
					FLD_CODIMATE + " = ? AND (" +
					FLD_TIPO + " = ? OR " +
					FLD_TIPO + " = ?)",
					new String[] { numeroRequisicao,
								   codigoAlmoxarifado,
								   codigoMaterial,
								   MOV_ENTRADA,
								   MOV_SAIDA }, null, null, null);
			// moveToFirst returns false on an empty cursor, which yields false below.
			if (c != null && c.moveToFirst()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			throw new Exception (context.getString(R.string.ERRO_RECUPERAR_INFO));
		} finally {
			// Runs after both return paths and after the rethrow, so the cursor is closed whatever
			// the outcome.
			if (c !=null && !c.isClosed()) {
				c.close();
			}
		}
	}

	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int versaoProtocolo) {
		return getEstruturaFichaTransmissao (versaoProtocolo);
	}

	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int versaoProtocolo,	Cursor c) {
		String chave = c.getString(c.getColumnIndex(FLD_DOCUMENTO));
		Vector<Object> vetor = new Vector<Object>();
		DBConfiguracao database = new DBConfiguracao(new DBSqlDDL_OM());
		vetor.addElement(1); // Versao do formato da requisicao
		vetor.addElement(4); // Dispositivo
        vetor.addElement(Global.FICHA_MOVIMENTO_ESTOQUE);
		vetor.addElement(Integer.valueOf(database.getNumeroColetor()));
		vetor.addElement(database.getIMEI());
        vetor.addElement(Versao.getVersao());
		if (versaoProtocolo == 0) {
			// Version 0 repeats the collector (here the value stored in the row), the IMEI and,
			// further down, the version as a string, after the header copies.
			vetor.addElement(c.getString(c.getColumnIndex(FLD_COLETOR)));
			vetor.addElement(new DBConfiguracao(new DBSqlDDL_OM()).getIMEI());
			vetor.addElement(c.getString(c.getColumnIndex(FLD_DATA)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_HORA)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_DOCUMENTO)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODIMECA)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_NUMEREQ)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_ITEMREQ)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_NUMEOS)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_ITEMOS)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODIESPE)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODIEMPR)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_NUMEEQUI)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODISIST)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODILOTR)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODISERV)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_TIPO)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_ORIGEM)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_DESTINO)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODIMATE)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_QTD)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_SALDO_ANTERIOR)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_SALDO_ATUAL)));
			vetor.addElement(c.getString(c.getColumnIndex(FLD_CODITERC)));
			vetor.addElement(String.valueOf (Versao.getVersao()));
			// GPS values pass through configuraStringVazia from DBTab before being added, in the
			// order date, hour, latitude, longitude, provider, precision.
			vetor.addElement(configuraStringVazia(c.getString(c.getColumnIndex(DBTab.FLD_GPS_DATA))));
			vetor.addElement(configuraStringVazia(	c.getString(c.getColumnIndex(DBTab.FLD_GPS_HORA))));
			vetor.addElement(configuraStringVazia(	c.getString(c.getColumnIndex(DBTab.FLD_GPS_LATITUDE))));
			vetor.addElement(configuraStringVazia(	c.getString(c.getColumnIndex(DBTab.FLD_GPS_LONGITUDE))));
            vetor.addElement(configuraStringVazia(	c.getString(c.getColumnIndex(DBTab.FLD_GPS_PROVEDOR))));
            vetor.addElement(configuraStringVazia(	c.getString(c.getColumnIndex(DBTab.FLD_GPS_PRECISAO))));
		} else if (versaoProtocolo == 1 || versaoProtocolo == 2) {
            vetor.addElement(c.getString(c.getColumnIndex(FLD_COLETOR)));
            vetor.addElement(c.getString(c.getColumnIndex(FLD_ORIGEM)));
            vetor.addElement(c.getString(c.getColumnIndex(FLD_CODIMATE)));
            vetor.addElement(c.getString(c.getColumnIndex(FLD_TIPO)));
            vetor.addElement(c.getString(c.getColumnIndex(FLD_DATA)));
            vetor.addElement(c.getString(c.getColumnIndex(FLD_HORA)));
            vetor.addElement(c.getString(c.getColumnIndex(FLD_NUMEREQ)));
        }else if (versaoProtocolo == 4) {
			vetor.addElement (c.getString(c.getColumnIndex(FLD_COLETOR)));
		}
		// The ficha type is sent as text alongside the DOCUMENTO key and the value vector.
		return new RegistroTransmissao(String.valueOf (Global.FICHA_MOVIMENTO_ESTOQUE), chave, vetor);
	}

	@Override
	public int[] recuperaSequenciaCamposValidacao() {
        return new int[] { 0, 1, 2, 3, 4, 6, 11, 12, 13 };
	}

	@Override
	public void eliminarRegistrosAntigos(int numeroDias) throws Exception {
		Cursor c = null;
		try {
			c = this.consultar(DBTab.FLD_ENVIO + " = ?",
		                       new String[]{ String.valueOf(1) });
			if (c.moveToFirst()) {
				StringBuffer apagar = new StringBuffer();
				String dataAtual = DataHora.getDataAtual();
				do {
					//1. Verificar a data do registro remove se o numero dias estiver entre a data atual e a data do registro.
					if (DataHora.diferencaEntreDatas(dataAtual, c.getString(c.getColumnIndex(FLD_DATA))) > numeroDias) {
						// Builds a comma-separated id list, for example "5,9,12,".
						apagar.append(c.getString(c.getColumnIndex(FLD_DOCUMENTO))).append(",");
					}
				} while (c.moveToNext());
				// If no row is old enough the list stays empty and no delete is issued.
				if (apagar.length() > 0) {
					// Drops the trailing comma, giving DOCUMENTO IN (5,9,12) as one delete
					// statement.
					apagar.deleteCharAt(apagar.length()-1);
					this.apagaDados(FLD_DOCUMENTO + " IN (" + apagar.toString() + ")", null, true);
				}
			}
		} finally {
			if (c !=null && !c.isClosed()) {
				c.close();
			}
		}		
	}

	@Override
	public String getTituloConsulta(Context context) {
		return context.getString(R.string.MENU_CONSULTA_MOVIMENTO_ESTOQUE);
	}
	
	@Override
	public DadosConsulta getCamposExibicao(Context context) {
		// Maps each localized column label of the list to the column whose value it shows.
		DadosConsulta camposExibicao = new DadosConsulta();
		camposExibicao.put(context.getString(R.string.OM_DATA), FLD_DATA);
		camposExibicao.put(context.getString(R.string.OM_HORA), FLD_HORA);
		camposExibicao.put(context.getString(R.string.OM_MOVIMENTO_ABREVIADO), FLD_TIPO);
		camposExibicao.put(context.getString(R.string.OM_SALDO_INIC), FLD_SALDO_ANTERIOR);
		camposExibicao.put(context.getString(R.string.OM_QTD_ABREVIADO), FLD_QTD);
		camposExibicao.put(context.getString(R.string.OM_SALDO_FINA), FLD_SALDO_ATUAL);
		return camposExibicao;
	}

	@Override
	public DadosConsulta getCamposOrdenacao(Context context) {
		DadosConsulta campos = new DadosConsulta();
		// The combined date and hour label maps to DATA alone. getConsulta expands DATA into a
		// descending date, hour and document order.
		campos.put(context.getString(R.string.OM_DATA) + " " + context.getString(R.string.OM_HORA), FLD_DATA);
		campos.put(context.getString(R.string.OM_TIPO_MOVIMENTO), FLD_TIPO);
		return campos;		
	}
	
	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtroSelecionado) throws Exception {
		
		// Unpacks the selected filters into the explicit overload, in the order that overload
		// expects.
		return getConsulta (context,
				            filtroSelecionado.tipoData,
				            filtroSelecionado.dataInicial,
				            filtroSelecionado.dataFinal,
				            filtroSelecionado.situacao,
				            filtroSelecionado.ordenacao,
				            filtroSelecionado.filtro1,
				            filtroSelecionado.filtro2);
	}

	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, String tipoData, String dataInicial, String dataFinal, String situacao, String ordenacao, String filtro1, String filtro2) throws Exception {
		String[] camposConsulta = new String[] { "*" };
        // The shared filter buffers are reset on each call, before configuraFiltroData and
        // configuraFiltroStatusEnvio append to them, so conditions from an earlier query do not
        // leak in. Each ? appended must be followed by exactly one value in whereValues, in the
        // same order, or the bindings shift.
        whereFilter = new StringBuffer();
        whereValues = new ArrayList<String>();
        
        configuraFiltroData(context, FLD_DATA, tipoData, dataInicial, dataFinal);
        
        // Filter 1 restricts the origin stock and filter 2 the material. An empty filter text adds
        // no condition.
        if (getFieldNameFiltro1() != null && filtro1.length() > 0) {
        	whereFilter.append(" AND " + getFieldNameFiltro1() + " = ? ");
        	whereValues.add(filtro1);
        }
        if (getFieldNameFiltro2() != null && filtro2.length() > 0) {
        	whereFilter.append(" AND " + getFieldNameFiltro2() + " = ? ");
        	whereValues.add(filtro2);
        }
        configuraFiltroStatusEnvio(context, FLD_ENVIO, situacao);
        String where = whereFilter.toString();
        // Copies the collected values into the array form needed for binding.
        String[] valoresWhere = new String[whereValues.size()];
        for (int i = 0 ; i < whereValues.size(); i++) {
        	valoresWhere[i] = whereValues.get(i);
        }
        // With ordenacao "DATA" the clause becomes "DATA DESC, HORA DESC, DOCUMENTO DESC ", which
        // puts the newest first and breaks ties by hour and then by insertion id. Any other value,
        // such as "TIPO", is used unchanged and so sorts ascending.
        if (ordenacao.equalsIgnoreCase(FLD_DATA)) {
        	ordenacao += " DESC, " + FLD_HORA + " DESC, " + FLD_DOCUMENTO + " DESC ";
        }
        return configuraDadosConsulta(context, camposConsulta, DB_MOVIMENTO_ESTOQUE, where, valoresWhere, ordenacao);        
	}	
	
	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta registro) {
		
		ArrayList<DadosDetalheConsulta> listaDetalhes = new ArrayList<DadosDetalheConsulta>();
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_ID_MOVIMENTO) + ":", registro.getDado(FLD_DOCUMENTO)));
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_REQUISICAO) + " [ " + context.getString(R.string.OM_REQUISICAO_ABREVIADA) + " - " + context.getString(R.string.OM_ITEM) + " ]:" , registro.getDado(FLD_NUMEREQ) + " - " + registro.getDado(FLD_ITEMREQ)));
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_DATAHORA) + ":", registro.getDado(FLD_DATA) + " - " + registro.getDado(FLD_HORA)));
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_MECANICO) + ":", registro.getDado(FLD_CODIMECA) + " - " + new TabMecanico().getDescricao(registro.getDado(FLD_CODIMECA))));
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_TIPO_MOVIMENTO) + ":", registro.getDado(FLD_TIPO)));
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_ORDEM_SERVICO) + " [ " + context.getString(R.string.OM_OS) + " - " + context.getString(R.string.OM_ITEM) + " ]:", registro.getDado(FLD_NUMEOS) + " - " + registro.getDado(FLD_ITEMOS)));
		
		String codiEspe = registro.getDado(FLD_CODIESPE);
		String descEqui = new TabEquipamento().getDescricao(registro.getDado(FLD_CODIESPE), registro.getDado(FLD_CODIEMPR),
				                                          registro.getDado(FLD_CODITERC), registro.getDado(FLD_NUMEEQUI));
		// For a third-party fleet species the equipment line shows CODITERC in place of CODIEMPR.
		// Both codes are still passed to the description lookup.
		if (Global.isFrotaTerceiro(codiEspe)) {
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_EQUIPAMENTO) + ":", registro.getDado(FLD_CODIESPE) + " - " + registro.getDado(FLD_CODITERC) + " - " + registro.getDado(FLD_NUMEEQUI) + " - " + descEqui));		
		} else {
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_EQUIPAMENTO) + ":", registro.getDado(FLD_CODIESPE) + " - " + registro.getDado(FLD_CODIEMPR) + " - " + registro.getDado(FLD_NUMEEQUI) + " - " + descEqui));
		}
				
		// Balances and quantity are shown with two decimals, although the table keeps four.
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_SALDO_INIC) + ":", Decimal.formatDouble(registro.getDado(FLD_SALDO_ANTERIOR), 2)));
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_QTD) + ":", Decimal.formatDouble(registro.getDado(FLD_QTD), 2)));
		listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.OM_SALDO_FINA) + ":", Decimal.formatDouble(registro.getDado(FLD_SALDO_ATUAL), 2)));
        
		// GPS lines appear only when a GPS date was recorded. A null or empty date hides all six
		// lines.
		if (registro.getDado(DBTab.FLD_GPS_DATA) != null && !registro.getDado(DBTab.FLD_GPS_DATA).equals("")) {
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.GPS_DATA) + ":", registro.getDado(DBTab.FLD_GPS_DATA)));
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.GPS_HORA) + ":",     registro.getDado(DBTab.FLD_GPS_HORA)));
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.GPS_LATITUDE) + ":",  registro.getDado(DBTab.FLD_GPS_LATITUDE)));
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.GPS_LONGITUDE) + ":", registro.getDado(DBTab.FLD_GPS_LONGITUDE)));
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.GPS_PROVEDOR) + ":",  registro.getDado(DBTab.FLD_GPS_PROVEDOR)));
			listaDetalhes.add (DadosDetalheConsulta.add(context.getString(R.string.GPS_PRECISAO) + ":",  registro.getDado(DBTab.FLD_GPS_PRECISAO)));		
		}
		if (registro.getDado(DBTab.FLD_ENVIO) != null) {
			// An ENVIO of 1 shows the yes label and any other integer shows no. The text must
			// parse as an integer.
			String envioStatus = Integer.parseInt(registro.getDado(DBTab.FLD_ENVIO)) == 1 ? context.getString(R.string.G_BTN_SIM) : context.getString(R.string.G_BTN_NAO);
			listaDetalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ENVIADO) + ": ", registro.getDado(DBTab.FLD_ENVIO) + " - " + envioStatus));			
		}
		return listaDetalhes;
	}

	@Override
	public String getTitleFiltro1(Context context) {
		return context.getString(R.string.OM_ESTOQUE);
	}

	@Override
	public int getFieldIDFiltro1() {
		return 2500001;
	}

	@Override
	public String getFieldNameFiltro1() {
		return FLD_ORIGEM;
	}

	@Override
	public void consisteFiltro1(Context context, String pesquisa) throws Exception {
		// An empty search is rejected with a required-field message before the stock code is
		// checked against TabEstoque.
		if (pesquisa.length() == 0) {
			throw new Exception (context.getString(R.string.OM_ESTOQUE) + " " + context.getString(R.string.LOGIN_CONSISTE_OBRIGA));
		}
		TabEstoque tabEstoque = new TabEstoque();
		tabEstoque.consistencia(context, new String[] {pesquisa});
	}

	@Override
	public String getDescricaoFiltro1(String itemPesquisa) {
		TabEstoque tabEstoque = new TabEstoque();
		return tabEstoque.getDescricao("0", itemPesquisa);
	}

	@Override
	public String getTitleFiltro2(Context context) {
		return context.getString(R.string.OM_MATERIAL);
	}

	@Override
	public int getFieldIDFiltro2() {
		return 2500002;
	}

	@Override
	public String getFieldNameFiltro2() {
		return FLD_CODIMATE;
	}

	@Override
	public void consisteFiltro2(Context context, String pesquisa) throws Exception {
		// The same rule as filter 1, but checked against TabMaterial.
		if (pesquisa.length() == 0) {
			throw new Exception (context.getString(R.string.OM_MATERIAL) + " " + context.getString(R.string.LOGIN_CONSISTE_OBRIGA));
		}
		TabMaterial tabMaterial = new TabMaterial();
		tabMaterial.consistencia(context,new String[] {pesquisa});
	}

	@Override
	public String getDescricaoFiltro2(String itemPesquisa) {
		TabMaterial tabMaterial = new TabMaterial();
		return tabMaterial.getDescricao(itemPesquisa);
	}

	@Override
	public View getViewItemPersonalizada(Context context, DadosConsulta registro) {
		View view = LayoutInflater.from(context).inflate(R.layout.consulta_mov_estoque_item, null);
		String tipo = registro.getDado(FLD_TIPO);
		String data = DataHora.formataData(registro.getDado(FLD_DATA), "dd/MM/yy") + " " + registro.getDado(FLD_HORA);
		double saldoAnterior = Double.parseDouble(registro.getDado(FLD_SALDO_ANTERIOR));
		double quantidade = Double.parseDouble(registro.getDado(FLD_QTD));
		double saldoFinal = Double.parseDouble(registro.getDado(FLD_SALDO_ATUAL));
		TextView textView = (TextView) view.findViewById(R.id.consulta_mov_estoque_item_movimento);
		textView.setText(tipo);
		textView = (TextView) view.findViewById(R.id.consulta_mov_estoque_item_data_hora);
		textView.setText(data);	
		textView = (TextView) view.findViewById(R.id.consulta_mov_estoque_item_saldo_inic);
		textView.setText(Decimal.formatDouble(saldoAnterior, 2));
		textView = (TextView) view.findViewById(R.id.consulta_mov_estoque_item_qtd);
		textView.setText(Decimal.formatDouble(quantidade, 2));
		textView = (TextView) view.findViewById(R.id.consulta_mov_estoque_item_saldo_fina);
		textView.setText(Decimal.formatDouble(saldoFinal, 2));
		return view;
	}

	@Override
	public String getLegenda(Context context) {
		// Explains the movement column with one line per type code, then a blank line and the two
		// balance abbreviations.
		StringBuffer legenda = new StringBuffer();
		legenda.append(context.getString(R.string.OM_MOVIMENTO_ABREVIADO) + " = " + context.getString(R.string.OM_TIPO_MOVIMENTO) + "\n")
		       .append(MOV_INICIAL + " - " + context.getString(R.string.OM_MOV_ESTOQUE_I) + "\n")
		       .append(MOV_ENTRADA + " - " + context.getString(R.string.OM_MOV_ESTOQUE_E) + "\n")
		       .append(MOV_SAIDA + " - " + context.getString(R.string.OM_MOV_ESTOQUE_S) + "\n")
		       .append(MOV_REQUISICAO + " - " + context.getString(R.string.OM_MOV_ESTOQUE_R) + "\n")
		       .append(MOV_DEVOLUCAO + " - " + context.getString(R.string.OM_MOV_ESTOQUE_D) + "\n")
		       .append(MOV_TRANSFERENCIA + " - " + context.getString(R.string.OM_MOV_ESTOQUE_T) + "\n")
		       .append(MOV_ATUALIZACAO + " - " + context.getString(R.string.OM_MOV_ESTOQUE_A) + "\n\n")
		       
		       .append(context.getString(R.string.OM_SALDO_INIC_ABREV) + " = " + context.getString(R.string.OM_SALDO_INIC) + "\n")
		       .append(context.getString(R.string.OM_SALDO_FINA_ABREV) + " = " + context.getString(R.string.OM_SALDO_FINA));
		return legenda.toString();
	}

	/**
	 * Parcel constructor that hands the parcel to DBTab.
	 */
	private DBMovimentoEstoque(Parcel in) {
		super(in);
	}
	
	/**
	 * createFromParcel reads nothing from the parcel and returns a new instance with the default
	 * connection and COLUNAS.
	 */
	public static final Parcelable.Creator<DBMovimentoEstoque> CREATOR = new Parcelable.Creator<DBMovimentoEstoque>() {
		@Override
		public DBMovimentoEstoque createFromParcel(Parcel in) {
			return new DBMovimentoEstoque();
		}

		@Override
		public DBMovimentoEstoque[] newArray(int size) {
			return new DBMovimentoEstoque[size];
		}
	};

    @Override
    public int getMenuConsulta() {
        return R.menu.menu_consulta_detalhes_legenda;
    }

    /**
     * This overload and the FieldsFicha one return null. Only the DadosMovimentoEstoque overload
     * builds a row.
     */
    @Override
	public ContentValues getContentValues(long documento,
			Hashtable<String, String> dados) {
		return null;
	}

	@Override
	public ContentValues getContentValues(Context context, FieldsFicha ficha, Location location) {
		return null;
	}

	public ContentValues getContentValuesDefault() {
		return null;
	}

	@Override
	public DadosConsulta getCamposExibicaoBT(Context context) {
		DadosConsulta camposExibicao = new DadosConsulta();
		camposExibicao.put(context.getString(R.string.OM_MATERIAL), FLD_CODIMATE);
		camposExibicao.put("QUEBRA_LINHA_1", "");
		camposExibicao.put(context.getString(R.string.OM_DATA), FLD_DATA, "-");
		camposExibicao.put("FIELD_SEM_LABEL_1", FLD_HORA);		
		camposExibicao.put("QUEBRA_LINHA_2", "");
		camposExibicao.put(context.getString(R.string.OM_MOVIMENTO_ABREVIADO), FLD_TIPO);
		camposExibicao.put(context.getString(R.string.OM_QTD_ABREVIADO), FLD_QTD, 2);
		camposExibicao.put("QUEBRA_LINHA_3", "");
		camposExibicao.put(context.getString(R.string.OM_SALDO_INIC), FLD_SALDO_ANTERIOR, 2);
		camposExibicao.put(context.getString(R.string.OM_SALDO_FINA), FLD_SALDO_ATUAL, 2);
		return camposExibicao;
	}
	
	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta registro) {
		// The BT detail view reuses the same lines as the regular detail screen.
		return getDetalhes(context, registro);
	}

	/**
	 * Returns null, as do the remaining query, image, GPS, document and signature hooks below, and
	 * getVersaoConsulta returns 0.
	 */
	@Override
	public ArrayList<DadosConsulta> getConsultaBT(Context context,
			ArrayList<String[]> listaDadosPesquisa) throws Exception {
		return null;
	}

	@Override
	public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context) {
		return null;
	}

	@Override
	public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context,
			String consultaIDCODIFICADO, String valorPesquisa)
			throws Exception {
		return null;
	}

	@Override
	public int getVersaoConsulta() {
		return 0;
	}

	@Override
	public Impressao getImpressao(DadosConsulta consulta) {
		return null;
	}

	@Override
	public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta registro) {	return null; }

	@Override
	public List<FichaGPS> getConsultaGPS(Context context,
			PersonalizacaoMapa personalizacaoMapa) throws Exception { return null; }

	@Override
	public String getDocumento(DadosConsulta consulta) { return null; }

	@Override
	public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta consulta) { return null; }
}
