/*
 * Stores, transmits and lists preventive-maintenance and checklist write-offs ("baixas") in one
 * SQLite table, telling the two kinds apart by the TIPO_PREV column and by the static
 * tipoPreventiva that nearly every query here filters on. A record is built by getContentValues
 * from the form screens, saved by inserir (which must run on the same instance so it can build the
 * CHAVE key from the collector, date and hour captured there), later closed by encerraPreventiva,
 * and packed for sending by recuperaEstruturaFichaTransmissao. The DBConsulta methods feed the
 * list, detail, item and map screens, with the context-menu choice stored in tipoContultaItens
 * deciding which items getConsultaItens returns. eliminarRegistrosAntigos and limparDataBase
 * remove headers together with their items inside one transaction.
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
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.OM.model.ItemMaterial;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabFrente;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.cadastro.Field;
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
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.mapa.PersonalizacaoMapa;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Global;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Extends DBTab, which supplies the connection (sql), the GPS and envio columns and helpers such
 * as atualizar, consultar, apagaDados and configureContentValue, and implements DBConsulta for the
 * query screens. Several methods depend on static state (tipoPreventiva, chave, dataInicial,
 * horaInicial), so every instance in the process reads and writes the same mode and the same last
 * key.
 */
public class DBBaixaPreventiva extends DBTab implements DBConsulta{

	public static final String	DB_BAIXA_PREVENTIVA				=	 "DB_BAIXA_PREVENTIVA";

	/**
	 * Column names of the table; FLD_DOCUMENTO is the autoincrement primary key and FLD_CHAVE is
	 * the composite key that inserir writes after the row exists.
	 */
	public static final	String	FLD_DOCUMENTO					=	 "DOCUMENTO";
	public static final	String	FLD_COLETOR						=	 "COLETOR";
	public static final	String	FLD_CHAVE						=	 "CHAVE";
	public static final	String	FLD_DATAI						=	 "DATAI";
	public static final	String	FLD_HORAI						=	 "HORAI";
	public static final	String	FLD_DATAF						=	 "DATAF";
	public static final	String	FLD_HORAF						=	 "HORAF";
    public static final String FLD_CODIFREN     = "CODIFREN";
	public static final	String  FLD_CODIMECA					=	 "CODIMECA";
	public static final	String	FLD_CODIPOMA					=	 "CODIPOMA";
	public static final	String	FLD_CODISEOF					=	 "CODISEOF";
    public static final String FLD_CODIESPE     = "CODIESPE";
    public static final String FLD_CODIEMPR     = "CODIEMPR";
	public static final String FLD_NUMEEQUI		= "NUMEEQUI";
	public static final String FLD_OBS			= "OBS";
	public static final String FLD_CODIUSUA		= "CODIUSUA";
	public static final String FLD_QTD_IT		= "QTD_IT";
	public static final String FLD_STATUS		= "STATUS";
	public static final String FLD_NUMEOS_OM	= "NUMEOS_OM";
	public static final String FLD_TIPO_PREV	= "TIPO_PREV";
	public static final String FLD_NOTA_LUBRIFICACAO	= "NOTA_LUBRIFICACAO";
	public static final String FLD_NOTA_AUTONOMO	= "TIPO_AUTONOMO";
	public static final String FLD_NOTA_LAVAGEM	= "TIPO_LAVAGEM";

	/**
	 * Keys placed in the ContentValues by the form mapping but not declared in
	 * SCRIPT_DB_BAIXA_PREVENTIVA; removeFieldsAuxiliares strips them from a ContentValues, and the
	 * item consultation reads the PLANO_* names from the item table instead.
	 */
	public static final String FLD_AUX_PLANO_PERIODO	= "PLANO_PERIODO";
	public static final String FLD_AUX_PLANO_UNIDADE	= "PLANO_UNIDADE";
	public static final String FLD_AUX_PLANO_CODISETO	= "PLANO_SECAO";
    public static final String FLD_AUX_NUMEOS = "NUMEOS";
    public static final String FLD_AUX_CODISOLI = "CODISOLI";
    public static final String FLD_AUX_CODILOCA = "CODILOCA";

	/**
	 * Values of the STATUS column: 0 while the write-off is being filled in, 1 once
	 * encerraPreventiva has closed it; transmission and old-record cleanup only pick rows with
	 * value 1.
	 */
	public static int PREVENTIVA_ABERTA   = 0;
	public static int PREVENTIVA_ENCERRADA = 1;

	/**
	 * Columns handed to DBTab by the default constructors; besides the table's own fields it
	 * appends the inherited GPS columns and the ENVIO and VALIDA flags, matching the order of the
	 * CREATE script.
	 */
	public static final String[] COLUNAS            =
			new String[]{	 FLD_DOCUMENTO
							,FLD_COLETOR
							,FLD_CHAVE
							,FLD_DATAI
							,FLD_HORAI
							,FLD_DATAF
							,FLD_HORAF
                            ,FLD_CODIFREN
							,FLD_CODIMECA
							,FLD_CODIPOMA
							,FLD_CODISEOF
							,FLD_CODIESPE
							,FLD_CODIEMPR
							,FLD_NUMEEQUI
							,FLD_OBS
							,FLD_CODIUSUA
							,FLD_QTD_IT
							,FLD_STATUS
							,FLD_NUMEOS_OM
							,FLD_TIPO_PREV
							,FLD_NOTA_LUBRIFICACAO
							,FLD_NOTA_AUTONOMO
							,FLD_NOTA_LAVAGEM

							,FLD_GPS_DATA
							,FLD_GPS_HORA
							,FLD_GPS_PRECISAO
							,FLD_GPS_PROVEDOR
							,FLD_GPS_LATITUDE
							,FLD_GPS_LONGITUDE

							,FLD_ENVIO
							,FLD_VALIDA};

	/**
	 * DDL for the table, ending with the inherited GPS and envio column definitions, so those must
	 * stay consistent with COLUNAS.
	 */
	public final static String SCRIPT_DB_BAIXA_PREVENTIVA	=	 "CREATE TABLE "
			+ DB_BAIXA_PREVENTIVA + " ( "
			+ FLD_DOCUMENTO			   + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ FLD_COLETOR			   + " INTEGER(5),   "
			+ FLD_CHAVE				   + " VARCHAR2(25), "
			+ FLD_DATAI				   + " VARCHAR2(10), "
			+ FLD_HORAI				   + " VARCHAR2(10), "
			+ FLD_DATAF			       + " VARCHAR2(10), "
			+ FLD_HORAF				   + " VARCHAR2(10), "
            + FLD_CODIFREN         + " INTEGER(4),   "
            + FLD_CODIMECA        + " VARCHAR2(10), "
			+ FLD_CODIPOMA			   + " INTEGER(5),   "
			+ FLD_CODISEOF			   + " INTEGER(5),   "
            + FLD_CODIESPE           + " INTEGER(5),   "
            + FLD_CODIEMPR           + " INTEGER(5),   "
			+ FLD_NUMEEQUI            + " VARCHAR2(10), "
			+ FLD_OBS               +   " VARCHAR2(200),"
			+ FLD_CODIUSUA            + " VARCHAR2(10), "
			+ FLD_QTD_IT            +   " INTEGER(3),   "
			+ FLD_STATUS            +   " INTEGER(1),   "
			+ FLD_NUMEOS_OM        +   " INTEGER(10),  "
			+ FLD_TIPO_PREV        +   " INTEGER(1),   "
			+ FLD_NOTA_LUBRIFICACAO   + " INTEGER(1),   "
			+ FLD_NOTA_AUTONOMO       + " INTEGER(1),   "
			+ FLD_NOTA_LAVAGEM        + " INTEGER(1),   "
			+ DEFINICAO_COLUNAS_GPS + ", "
			+ DEFINICAO_COLUNAS_ENVIO
		+ " ); ";

    /**
     * Adds CODISEOF to a table that already exists without it; SQLite rejects ALTER TABLE ADD for
     * a column that is already present, so it only fits a table lacking that column.
     */
    public static final String SCRIPT_DB_BAIXA_PREVENTIVA_ADD_COLUMN_FLD_CODISEOF = 
                             "ALTER TABLE " + DB_BAIXA_PREVENTIVA
                           + " ADD " + FLD_CODISEOF + " INTEGER(5)";

	/**
	 * Values stored in TIPO_PREV and held in tipoPreventiva: 0 for a preventive, 1 for a
	 * checklist; branches that compare against C_TIPO_PREVENTIVA treat any other value as
	 * checklist.
	 */
	public static final int C_TIPO_PREVENTIVA = 0;
	public static final int C_TIPO_CHECKLIST = 1;

	/**
	 * Stamps of the last record prepared; getContentValues copies dataInicial and horaInicial into
	 * them each time it builds a new record.
	 */
	private static String data_ultima_gravacao     = DataHora.getDataAtual();
	private static String hora_ultima_gravacao     = DataHora.getHoraAtual(false);

	/**
	 * Start date and hour of the record being filled, set by novaFicha and copied into DATAI and
	 * HORAI by getContentValues.
	 */
	public static String dataInicial;
	public static String horaInicial;

	/**
	 * Last composite key built by inserir; being static, it is shared by every instance and
	 * overwritten on each successful insert.
	 */
	public static String chave = null;
	public static String documento = null;

	/**
	 * Mode shared by all instances: it chooses the form field ids in configuraValorAtributo, the
	 * TIPO_PREV filter in queries and transmission, the record code 5 or 7 sent to the server, the
	 * consultation title and the map marker colour.
	 */
	public static int tipoPreventiva = C_TIPO_PREVENTIVA;

	/**
	 * Grade labels for the lubrication, autonomous and washing notes, keyed 1 to 3; getDetalhes
	 * looks the stored grade up here, so any other non-zero number shows as "null" text.
	 */
	private static final Map<Integer, String> mapNota = new HashMap<>();
	public static final HashMap<Integer, String> C_HASMMAP_NOTA;
	public static final Parcelable.Creator CREATOR;

	static {
		// Runs at class initialization and calls getString on SismaOM.contexto, so that context
		// has to be set before this class is first touched or the class fails to load.
		mapNota.put(1, SismaOM.contexto.getString(R.string.OM_NOTA_RUIM));
		mapNota.put(2, SismaOM.contexto.getString(R.string.OM_NOTA_REGULAR));
		mapNota.put(3, SismaOM.contexto.getString(R.string.OM_NOTA_BOM));
		C_HASMMAP_NOTA = new HashMap<>(mapNota);
		// Parcelable creator that reads nothing from the parcel: createFromParcel returns a new
		// instance bound to the default connection, so no field state travels through the parcel.
		CREATOR = new Parcelable.Creator() {
			@Override
			public DBBaixaPreventiva createFromParcel(Parcel in) {
				return new DBBaixaPreventiva();
			}

			@Override
			public DBBaixaPreventiva[] newArray(int size) {
				return new DBBaixaPreventiva[size];
			}
		};
	}

	/**
	 * Collector, formatted start date and start hour captured by getContentValues and consumed by
	 * configuraChave inside inserir; on an instance where getContentValues never ran these are
	 * null and building the key fails.
	 */
	private String keyColetor;
	private String keyData;
	private String keyHora;

	/**
	 * Lookup tables created lazily by customizaDadosConsulta and reused for every row of a
	 * listing, so each is built at most once per instance.
	 */
	private TabLocal tabLoca;
	private TabMecanico tabMeca;
	private TabServico tabServ;
	private TabSistema tabSist;

	/**
	 * Stamps the current date and hour as the start of a new record; getContentValues calls it
	 * first, so each prepared record gets a fresh start time.
	 */
	public static void novaFicha(){
		dataInicial = DataHora.getDataAtual();
		horaInicial = DataHora.getHoraAtual(false);
	}

    /**
     * Used only for Parcelable support; the superclass restores whatever DBTab keeps in the
     * parcel.
     */
    private DBBaixaPreventiva(Parcel in) {
        super(in);
    }

	protected DBBaixaPreventiva(DBConnection c,
								String tabela,
								String[] colunas){
		super(c, tabela, colunas);
	}

	public DBBaixaPreventiva(DBConnection c, String[] colunas){
		this (c, DB_BAIXA_PREVENTIVA, colunas);
	}

	public DBBaixaPreventiva(DBConnection c){
		this (c, COLUNAS);
	}

	/**
	 * Default instance bound to the shared DBConnection built from the OM schema, with the full
	 * COLUNAS list.
	 */
	public DBBaixaPreventiva(){
		this(DBConnection.getInstance(new DBSqlDDL_OM()));
	}

	/**
	 * Inserts the row, then builds the composite key from the new autoincrement id and the
	 * collector, date and hour captured by getContentValues, and writes it back into CHAVE. It
	 * returns -1 when that key update changes no row, otherwise the id, so a caller sees -1 both
	 * for a failed insert and for a row left without a key.
	 */
	@Override
    public long inserir(ContentValues values){
		long id = super.inserir(values);
		if (id != -1)
			chave = configuraChave(id);

		if (atualizarChave(id) <= 0)
			return -1;
		return id;
	}

	/**
	 * Convenience overload that turns the numeric document into text for the bound "?" argument.
	 */
	public DadosBaixaPreventiva recuperaDadosBaixaPreventiva(long documento){
		return recuperaDadosBaixaPreventiva(String.valueOf(documento));
	}

	/**
	 * Looks up one write-off by its document number and returns null when no row matches or the
	 * read failed; otherwise the first row is wrapped and enriched by completaDados.
	 */
	public DadosBaixaPreventiva recuperaDadosBaixaPreventiva(String documento){
		ArrayList<HashMap<String, String>> listBaixaPreventiva =
				recuperaListBaixaPreventiva(FLD_DOCUMENTO + " = ?",
											new String[]{documento});

		if (listBaixaPreventiva == null || listBaixaPreventiva.isEmpty())
			return null;

		return completaDados(new DadosBaixaPreventiva(listBaixaPreventiva.get(0)));
	}

	/** Quantidade de itens por situacao e mecanicos com servico aberto na OS da preventiva. */
	private static DadosBaixaPreventiva completaDados(DadosBaixaPreventiva dados){
		// Both lookups run a separate query per record, so listing many write-offs costs two extra
		// queries each; the document text must parse as a long here.
		dados.setInfoQtdItens(new DBBaixaPreventivaItem().getInfoQtdItens(Long.parseLong(dados.getDocumento())));
		dados.setMecanicosAlocadosNaPreventiva(new DBItemMecanico().recuperaMecanicosComServicoAbertoNaOS(dados.getNumeOS_OM()));
		return dados;
	}

	/**
	 * Open write-offs of the current mode only (TIPO_PREV equal to tipoPreventiva and STATUS 0),
	 * ordered by document number.
	 */
	public ArrayList<DadosBaixaPreventiva> getListDadosBaixaPreventivaAberta(){
		return getListDadosBaixaPreventiva(   FLD_TIPO_PREV + " = ? AND "
											  + FLD_STATUS    + " = ?",
										  new String[]{String.valueOf(tipoPreventiva), String.valueOf(PREVENTIVA_ABERTA)});
	}

	/**
	 * Always returns a list, never null: a failed or empty read gives an empty list, and each row
	 * found is wrapped and completed.
	 */
	private ArrayList<DadosBaixaPreventiva> getListDadosBaixaPreventiva(String where, String[] args){
		ArrayList<DadosBaixaPreventiva> retorno = new ArrayList<>();

		ArrayList<HashMap<String, String>> listBaixaPreventiva =
				recuperaListBaixaPreventiva(where, args);

		if (listBaixaPreventiva == null || listBaixaPreventiva.isEmpty())
			return retorno;

		for(HashMap<String, String> valores : listBaixaPreventiva){
			retorno.add(completaDados(new DadosBaixaPreventiva(valores)));
		}

		return retorno;
	}

	/**
	 * Reads the nineteen listed columns for rows matching where/args, ordered by document, and
	 * turns each row into a map from column name to text. It returns null both when nothing
	 * matches and when any exception is raised, and never returns an empty list, which is why
	 * callers test for null and emptiness together.
	 */
	private ArrayList<HashMap<String, String>> recuperaListBaixaPreventiva(String where, String[] args){
		ArrayList<HashMap<String, String>> listBaixaPreventiva = new ArrayList<>();

		Cursor c = null;
		try{
			String[] cols = new String[]{	 FLD_DOCUMENTO
											,FLD_CHAVE
											,FLD_DATAI
											,FLD_HORAI
											,FLD_DATAF
											,FLD_HORAF
                                            ,FLD_CODIFREN
											,FLD_CODIMECA
											,FLD_CODIPOMA
											,FLD_CODISEOF
											,FLD_CODIESPE
											,FLD_CODIEMPR
											,FLD_NUMEEQUI
											,FLD_OBS
											,FLD_NUMEOS_OM
											,FLD_TIPO_PREV
											,FLD_NOTA_LUBRIFICACAO
											,FLD_NOTA_AUTONOMO
											,FLD_NOTA_LAVAGEM
					};

			c = sql.query(	 DB_BAIXA_PREVENTIVA
							,cols
							,where
							,args
							,null
							,null
							,FLD_DOCUMENTO);

			if (c == null || !c.moveToFirst())
				return null;

			do{
				HashMap<String, String> dados = new HashMap<>();
				// A SQL NULL, or a column whose text read throws, is stored as an empty string, so
				// consumers of the map never see null values for these columns.
				for (int coluna = 0; coluna < c.getColumnCount(); coluna++){
					try{
						dados.put(	 c.getColumnName(coluna)
								,c.getString(coluna) != null ? c.getString(coluna) : "");
					}catch (NullPointerException|ClassCastException e) {
						dados.put(	 c.getColumnName(coluna)
								,"");
					}
				}

				listBaixaPreventiva.add(dados);
			}while (c.moveToNext());

			return listBaixaPreventiva;
		}catch(Exception ex){
			return null;
		}finally{
			// Closes the cursor on every path, including the early return for an empty result and
			// the null return after an exception.
			if ((c != null) && (!c.isClosed()))
				c.close();
		}
	}

	/**
	 * Builds the ContentValues for a new write-off: defaults first (collector, flags 0, STATUS
	 * open, current TIPO_PREV, start stamp, user, OS 0, null notes), then each field of screens 1
	 * to 5 mapped by configuraValorAtributo, then configuraValorAtributoEspecial and the GPS
	 * columns. It also saves the collector, formatted date and hour on this instance for
	 * configuraChave, so inserir must be called on the same object afterwards.
	 */
	@Override
    public ContentValues getContentValues(Context context,
                                          FieldsFicha fields,
                                          Location location){
		novaFicha();

		ContentValues	values = new ContentValues();

		DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());

		values.put(FLD_COLETOR       , dbConfiguracao.getNumeroColetor());
		values.put(FLD_ENVIO         , 0);
		values.put(FLD_VALIDA        , 0);
		values.put(FLD_STATUS        , PREVENTIVA_ABERTA);
		values.put(FLD_TIPO_PREV     , tipoPreventiva);
		values.put(FLD_DATAI         , dataInicial);
		values.put(FLD_HORAI         , horaInicial);
		values.put(FLD_CODIUSUA      , Login.LOGIN_USUARIO_CODI);
		values.put(FLD_NUMEOS_OM     , 0);
		values.putNull(FLD_NOTA_LUBRIFICACAO);
		values.putNull(FLD_NOTA_AUTONOMO);
		values.putNull(FLD_NOTA_LAVAGEM);

		// Screens 1 to 5 are walked in order; when two fields map to the same column the later
		// screen's value wins, since ContentValues.put replaces earlier entries.
		ArrayList<Field> fieldsTela1 = fields.getFieldsTela(1);
		for (int indice = 0; indice < fieldsTela1.size(); indice++){
			configuraValorAtributo(tipoPreventiva, values, fieldsTela1.get(indice));
		}

		ArrayList<Field> fieldsTela2 = fields.getFieldsTela(2);
		for (int indice = 0; indice < fieldsTela2.size(); indice++){
			configuraValorAtributo(tipoPreventiva, values, fieldsTela2.get(indice));
		}

		ArrayList<Field> fieldsTela3 = fields.getFieldsTela(3);
		for (int indice = 0; indice < fieldsTela3.size(); indice++){
			configuraValorAtributo(tipoPreventiva, values, fieldsTela3.get(indice));
		}

		ArrayList<Field> fieldsTela4 = fields.getFieldsTela(4);
		for (int indice = 0; indice < fieldsTela4.size(); indice++){
			configuraValorAtributo(tipoPreventiva, values, fieldsTela4.get(indice));
		}

		ArrayList<Field> fieldsTela5 = fields.getFieldsTela(5);
		for (int indice = 0; indice < fieldsTela5.size(); indice++){
			configuraValorAtributo(tipoPreventiva, values, fieldsTela5.get(indice));
		}

		configuraValorAtributoEspecial(values);

		configureGPSContentValue(values, location);

		// keyData is reformatted to the dd/MM/yyyy pattern because configuraChave cuts day, month
		// and year by fixed positions of that layout.
		keyColetor = values.getAsString(FLD_COLETOR);
		keyData    = DataHora.formataData(values.getAsString(FLD_DATAI),"dd/MM/yyyy");
		keyHora    = values.getAsString(FLD_HORAI);

		// CHAVE starts empty because it needs the autoincrement id, which only exists after the
		// insert; inserir fills it in afterwards.
		values.put(FLD_CHAVE, "");
		values.put(FLD_QTD_IT, 0);

		data_ultima_gravacao = dataInicial;
		hora_ultima_gravacao = horaInicial;

		return values;
	}

	/*  Configura o valor do atributo conforme id field                         */
	private void configuraValorAtributo(int tipo_preventiva, ContentValues values,
										Field field){
        switch (tipo_preventiva){
			case C_TIPO_PREVENTIVA:
				switch (field.getIdObjeto()) {
					case 4800:
						configureContentValue(values, FLD_CODIMECA, field.getValorCampo());
						break;
                    case 4801:
                        configureContentValue(values, FLD_CODIFREN, field.getValorCampo());
                        break;
					case 4802:
						configureContentValue(values, FLD_CODIPOMA, field.getValorCampo());
						break;
					case 4803:
						configureContentValue(values, FLD_OBS, field.getValorCampo());
						break;
					case 4804:
						configureContentValue(values, FLD_CODIESPE, field.getValorCampo());
						break;
					case 4805:
						configureContentValue(values, FLD_CODIEMPR, field.getValorCampo());
						break;
					case 4806:
						configureContentValue(values, FLD_NUMEEQUI, field.getValorCampo());
						break;
                    case 4807:
                        configureContentValue(values, FLD_AUX_PLANO_PERIODO, field.getValorCampo());
                        break;
                    case 4808:
                        configureContentValue(values, FLD_AUX_PLANO_UNIDADE, field.getValorCampo());
                        break;
                    case 4809:
                        configureContentValue(values, FLD_AUX_PLANO_CODISETO, field.getValorCampo());
                        break;
                    case 4810:
                        configureContentValue(values, FLD_AUX_NUMEOS, field.getValorCampo());
                        break;
                    case 4811:
                        configureContentValue(values, FLD_CODISEOF, field.getValorCampo());
                        break;
                    case 4812:
                        configureContentValue(values, FLD_AUX_CODILOCA, field.getValorCampo());
                        break;
                    case 4813:
                        configureContentValue(values, FLD_AUX_CODISOLI, field.getValorCampo());
                        break;
				}
				break;
			default:
				switch (field.getIdObjeto()){
					case 4900:
						configureContentValue(values, FLD_CODIMECA     , field.getValorCampo());
						break;
                    case 4901:
                        configureContentValue(values, FLD_CODIFREN, field.getValorCampo());
                        break;
					case 4902:
						configureContentValue(values, FLD_CODIPOMA     , field.getValorCampo());
						break;
					case 4903:
						configureContentValue(values, FLD_OBS          , field.getValorCampo());
						break;
					case 4904:
						configureContentValue(values, FLD_CODIESPE     , field.getValorCampo());
						break;
					case 4905:
						configureContentValue(values, FLD_CODIEMPR     , field.getValorCampo());
						break;
					case 4906:
						configureContentValue(values, FLD_NUMEEQUI     , field.getValorCampo());
						break;
                    case 4907:
                        configureContentValue(values, FLD_AUX_PLANO_PERIODO, field.getValorCampo());
                        break;
                    case 4908:
                        configureContentValue(values, FLD_AUX_PLANO_UNIDADE, field.getValorCampo());
                        break;
                    case 4909:
                        configureContentValue(values, FLD_AUX_PLANO_CODISETO, field.getValorCampo());
                        break;
                    case 4910:
                        configureContentValue(values, FLD_CODISEOF, field.getValorCampo());
                        break;
                    case 4911:
                        configureContentValue(values, FLD_AUX_CODILOCA, field.getValorCampo());
                        break;
                    case 4912:
                        configureContentValue(values, FLD_AUX_CODISOLI, field.getValorCampo());
                        break;
				}
				break;
		}
	}

	/*  Tratamentos adicionais                                                  */
	private void configuraValorAtributoEspecial(ContentValues values){
        /*-- Configura o plano do CheckList, conforme configuracao off-line (campos auxiliares) --*/
		if (tipoPreventiva==C_TIPO_CHECKLIST){
			if( ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_UTILIZA_CHECKLIST)
				== TabConfiguracao.C_CHECKLIST_PLANO_UNICO ){

				// Clears whatever the form put in the plan keys so only configured values remain;
				// a configured value of 0 or less is stored as SQL NULL instead of a number, e.g.
				// period 0 becomes null while unit 2 becomes "2".
				values.remove(FLD_AUX_PLANO_PERIODO);
				values.remove(FLD_AUX_PLANO_UNIDADE);
				values.remove(FLD_AUX_PLANO_CODISETO);

				int periodo = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_CHECK_PLANO_PERIODO);
				int unidade = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_CHECK_PLANO_UNIDADE);
				int codiseto= ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_CHECK_PLANO_SECAO);
				
				if (periodo <= 0)
					values.putNull(FLD_AUX_PLANO_PERIODO);
				else
					values.put(FLD_AUX_PLANO_PERIODO, String.valueOf(periodo));

				if (unidade <= 0)
					values.putNull(FLD_AUX_PLANO_UNIDADE);
				else
					values.put(FLD_AUX_PLANO_UNIDADE, String.valueOf(unidade));

				if (codiseto <= 0)
					values.putNull(FLD_AUX_PLANO_CODISETO);
				else
					values.put(FLD_AUX_PLANO_CODISETO, String.valueOf(codiseto));		
		   }					
		}

        /*-- Recupera o especie/empresa --*/
        String codiEspe = values.getAsString(FLD_CODIESPE);
        // The equipment is loaded only when species or company is missing, and only the missing
        // one is filled in, so a value typed on the form is never replaced by the equipment's
        // value.
        String codiEmpr = values.getAsString(FLD_CODIEMPR);
        if ((codiEspe  ==  null)
        ||  (codiEmpr  ==  null)) {
            TabEquipamento.Equipamento equipamento =
                TabEquipamento.Equipamento.carregaEquipamento(values.getAsString(FLD_CODIESPE),
                                                              values.getAsString(FLD_CODIEMPR),
                                                              null,
                                                              values.getAsString(FLD_NUMEEQUI));
            
            if (values.getAsString(FLD_CODIESPE)  ==  null)
                configureContentValue(values, FLD_CODIESPE, equipamento.especie);

            if (values.getAsString(FLD_CODIEMPR)  ==  null)
                configureContentValue(values, FLD_CODIEMPR, equipamento.empresa);
        }
	}

	/**
	 * Builds the outgoing batch for one transmission type. Types 0, 1 and 4 take closed records of
	 * the current mode whose ENVIO equals the status given by getStatusTransmissao; type 2 also
	 * requires VALIDA 0; any other type returns null, as does a batch with no matching rows.
	 */
	@Override
    public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipoTransmissao){
		Cursor c;
		String   whereFilter	=	null;
		String[] filterValues	=	null;

		String status_envio = getStatusTransmissao(tipoTransmissao);
		switch (tipoTransmissao){
			case 0:
			case 1:
			case 4:
			{
				whereFilter  = FLD_TIPO_PREV + " = ? AND "
							 + FLD_STATUS    + " = ? AND "
						     + FLD_ENVIO     + " = ?";

            	filterValues = new String[]{ String.valueOf(tipoPreventiva),
            								 String.valueOf(PREVENTIVA_ENCERRADA),
            								 status_envio};
            	break;
		   }
			case 2:
			{
				whereFilter  = FLD_TIPO_PREV + " = ? AND "
    				 		+ FLD_STATUS    + " = ? AND "
						    + FLD_ENVIO     + " = ? AND "
				    		+ FLD_VALIDA    + " = ?";
    		
				filterValues = new String[]{ String.valueOf(tipoPreventiva),
											 String.valueOf(PREVENTIVA_ENCERRADA),
											 status_envio,
											 String.valueOf(0)};
				break;
           }
			default:
				return null;
		}

		c = consultar(	 whereFilter
						,filterValues);

		if (c == null){
			return null;
		}

		try{
			// Every record starts with the same six header values; the type-specific tail that
			// follows decides what the server receives.
			if (c.moveToFirst()){
				EstruturaFichaTransmissao estrutura = new EstruturaFichaTransmissao();

				Vector vDados;
				String docOS;

				// The configuration is opened once per batch rather than once per row, since
				// collector number and IMEI are the same for every record.
				DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());

				do{
					docOS     = c.getString(c.getColumnIndexOrThrow(FLD_DOCUMENTO));
					vDados    = new Vector<>();

					/* Identifica a estrutura */
					vDados.addElement(1);

					/* Informa o tipo de transacao */
					vDados.addElement(4);

					/* Informa o tipo de preventiva */
					vDados.addElement(tipoPreventiva == C_TIPO_PREVENTIVA ? 5 : 7);

					/* Informa o coletor */
					vDados.addElement(dbConfiguracao.getNumeroColetor());

					/* Informa o imei do coletor */
					vDados.addElement(dbConfiguracao.getIMEI());

					/* Informa a versao do sistema */
					vDados.addElement(Versao.getVersao());

					// Type 4 sends only the origin collector; types 1 and 2 send collector, key
					// and version; type 0 sends the full record including notes and GPS data. Any
					// other type adds nothing after the header.
					switch (tipoTransmissao){
						case 4:
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_COLETOR)));
							break;
						case 1:
						case 2:
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_COLETOR)));
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CHAVE)));
							vDados.addElement(Versao.getVersao());
							break;
						case 0:
							/* Informa o coletor de origem */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_COLETOR)));

							/* Informa a chave */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CHAVE)));

							/* Informa a versao do sistema */
							vDados.addElement(Versao.getVersao());

							/* Informa o documento */
							vDados.addElement(docOS);

							/* Informa especie */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CODIESPE)));

							/* Informa empresa */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CODIEMPR)));

							/* Informa equipamento */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_NUMEEQUI)));

							/* Nota Ruim - Campo nao utilizado*/
							vDados.addElement("0");

							/* Nota  Bom - Campo nao utilizado*/
							vDados.addElement("0");

							/* Informa data/hora de inicio do preenchimento do checkList */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_DATAI)) + " " + c.getString(c.getColumnIndexOrThrow(FLD_HORAI)) + ":00");

							/* Informa data/hora final do preenchimento do checkList */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_DATAF)) + " " + c.getString(c.getColumnIndexOrThrow(FLD_HORAF)) + ":00");

							/* Informa data/hora da leitura do checkList*/
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_DATAI)) + " " + c.getString(c.getColumnIndexOrThrow(FLD_HORAI)) + ":00");

							/* Ponto de Manutenção */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CODIPOMA)));

							/* Frente */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CODIFREN)));

							/* Mecanico */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CODIMECA)));

							/* Informa usuário */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_CODIUSUA)));

							vDados.addElement("4");

							/* OBS */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_OBS)));

							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_QTD_IT)));

							/* Numero da OS */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_NUMEOS_OM)));

							/* Nota Lubrificação */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_NOTA_LUBRIFICACAO)));

							/* Nota Autônomo */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_NOTA_AUTONOMO)));

							/* Nota Lavagem */
							vDados.addElement(c.getString(c.getColumnIndexOrThrow(FLD_NOTA_LAVAGEM)));

							/*-------------------*/
							/*  Campos de GPS    */
							/*-------------------*/
							/* Data do GPS */
							vDados.addElement(configuraStringVazia(c.getString(c.getColumnIndexOrThrow(FLD_GPS_DATA))));

							/* Hora do GPS */
							vDados.addElement(configuraStringVazia(c.getString(c.getColumnIndexOrThrow(FLD_GPS_HORA))));

							/* Latitude */
							vDados.addElement(configuraStringVazia(c.getString(c.getColumnIndexOrThrow(FLD_GPS_LATITUDE))));

							/* Longitude */
							vDados.addElement(configuraStringVazia(c.getString(c.getColumnIndexOrThrow(FLD_GPS_LONGITUDE))));

							/* Provedor */
							vDados.addElement(configuraStringVazia(c.getString(c.getColumnIndexOrThrow(FLD_GPS_PROVEDOR))));

							/* Precisao */
							vDados.addElement(configuraStringVazia(c.getString(c.getColumnIndexOrThrow(FLD_GPS_PRECISAO))));

							break;
					}

					/* Substitui os elementos nulos por "0" */
					while (vDados.indexOf(null) > -1)
						vDados.setElementAt("0",vDados.indexOf(null));

					// Each record is registered under "5" for preventives or "7" for checklists
					// with its document number, the same code placed third in the header, so both
					// must change together.
					estrutura.addRegistro(  tipoPreventiva == C_TIPO_PREVENTIVA ? "5" : "7"
										  , docOS
										  , vDados);
				}while (c.moveToNext());

				return estrutura;
           }

			return null;
		}finally{
			// The cursor is closed in finally on both the filled and the empty-batch path; the
			// null-cursor case returned earlier without opening anything.
			c.close();
         }
  	}

	/*  Configura a chave do documento                                          */
	private String configuraChave(long documento){
		return      Global.formatString(keyColetor, "0", 3, 0 )
		  + Global.formatString(String.valueOf(documento), "0", 9, 0)
		  + keyData.substring(0,2)
		  + keyData.substring(3,5)
		  + keyData.substring(6)
		  + keyHora.substring(0,2)
		  + keyHora.substring(3);
	}

	/*   Atualizacao da chave                                                   */
	private int atualizarChave(long documento){
		// Writes the static chave, so configuraChave must already have assigned it for this
		// document.
		ContentValues values = new ContentValues();
		values.put(FLD_CHAVE, chave);
		return atualizar(values, FLD_DOCUMENTO + " = ? " , new String[] { String.valueOf(documento) });
	}

	/**
	 * Records the OS number and item count on a write-off; a null DataHora leaves its date and
	 * hour columns unchanged, so passing only dataFinal updates just DATAF and HORAF. Returns the
	 * row count from the inherited atualizar.
	 */
	public int atualizar(long documento, String numeoOS, int qtdItBaixaPreventiva, DataHora dataInicial, DataHora dataFinal){
		ContentValues values = new ContentValues();
		values.put(FLD_NUMEOS_OM, numeoOS);
		values.put(FLD_QTD_IT   , qtdItBaixaPreventiva);
		if (dataInicial != null){
			values.put(FLD_DATAI    , dataInicial.data);
			values.put(FLD_HORAI    , dataInicial.hora);
		}
		if (dataFinal   != null){
			values.put(FLD_DATAF    , dataFinal.data);
			values.put(FLD_HORAF    , dataFinal.hora);
		}
		return atualizar(values, FLD_DOCUMENTO + " = ? " , new String[] { String.valueOf(documento) });

	}

	/**
	 * Deletes closed write-offs already sent (ENVIO 1) whose final date is more than the given
	 * number of days old and none of whose items is still unsent. For example, with 30 days, a
	 * record whose date difference is 30 is kept and one at 31 is removed, unless an item with
	 * ENVIO 0 remains.
	 */
	@Override
    public void eliminarRegistrosAntigos(int DIAS_PARA_APAGAR_REGISTROS) throws Exception{
    	String where        = FLD_STATUS + " = ? AND "
    						+ FLD_ENVIO  + " = ? ";
       	String[] filtro     = new String[]{String.valueOf(PREVENTIVA_ENCERRADA), String.valueOf(1)};
    	ArrayList<HashMap<String, String>> tabelaBaixaPreventiva = this.recuperaListBaixaPreventiva(where, filtro);
    	if (tabelaBaixaPreventiva == null || tabelaBaixaPreventiva.isEmpty())
    		return;
    	
		String dataAtual    = DataHora.getDataAtual();
		String documento        = "",
			   dataFinalOS  = "";
		int dias            = 0;
		int qtdRegistros    = 0;
		StringBuilder lstOSs= new StringBuilder();


		DBBaixaPreventivaItem  itemPreventiva =  new  DBBaixaPreventivaItem();

		for(HashMap<String,String> preventiva : tabelaBaixaPreventiva){

			documento      		= preventiva.get(FLD_DOCUMENTO);

			dataFinalOS = preventiva.get(FLD_DATAF);
			// The difference is taken from the current date to the stored DATAF text, so DATAF
			// must be in a format diferencaEntreDatas accepts.
			dias     	= DataHora.diferencaEntreDatas(dataAtual, dataFinalOS);
			
			if (dias <= DIAS_PARA_APAGAR_REGISTROS)
				continue;

			/* Verificar se existem registros nao confirmados */
			filtro = new String[]{documento, String.valueOf(0)};
			qtdRegistros = itemPreventiva.getQtdReg( FLD_DOCUMENTO  + " = ? AND "
					                                   + FLD_ENVIO          + " = ?"
					                                   ,filtro);
			if (qtdRegistros > 0)
				continue;

			// Qualifying documents are collected as "12,15," and the trailing comma is cut below,
			// giving an IN list; the numbers come from the table's own integer key.
			lstOSs.append(documento);
			lstOSs.append(",");
		}

		if (lstOSs.isEmpty())
			return;

		lstOSs.deleteCharAt(lstOSs.length() -1);

		// Items are deleted before their headers within one transaction, so both deletes are
		// committed together or neither is.
		DBConnection c = DBConnection.getInstance(new DBSqlDDL_OM());
		try{
			c.startTransaction();

			itemPreventiva .apagaDados(FLD_DOCUMENTO
					+ " IN (" + lstOSs + ")", null, false);
			apagaDados(FLD_DOCUMENTO
					+ " IN (" + lstOSs + ")", null, false);
			c.commitTransaction();


		} finally {
			c.endTransaction();
		}
	}

	/**
	 * Clears the item table and then this table inside one transaction; an exception skips the
	 * commit, and endTransaction in finally still runs.
	 */
	@Override
    public void limparDataBase(Context context) throws Exception{
		DBConnection c = DBConnection.getInstance(new DBSqlDDL_OM());
		try{
			c.startTransaction();
			
			DBBaixaPreventivaItem dbPreventivaItem = new DBBaixaPreventivaItem(c);
			dbPreventivaItem.limparDataBase(context);

			super.limparDB(context, false);
		   
			c.commitTransaction();
		}finally{
			c.endTransaction();
  		}
	}

    /*====================================================*/
    /*  Métodos sobrescritos - DBConsulta                 */
    /*====================================================*/
    @Override
    public String getTituloConsulta(Context context) {
        // Title follows the shared mode: preventive menu label for mode 0, checklist label
        // otherwise.
        return context.getString((tipoPreventiva == C_TIPO_PREVENTIVA)
                                 ? R.string.MENU_PREVENTIVA : R.string.MENU_CHECKLIST);
    }
  /**
   * Columns for each list row, in display order; the status entry uses the alias produced by the
   * CASE column in getConsulta, and the QUEBRA_LINHA and FIELD_SEM_LABEL keys act as line breaks
   * and unlabeled cells.
   */
  @Override
  public DadosConsulta getCamposExibicao(Context context) {
     DadosConsulta dados = new DadosConsulta();
     dados.put (context.getString(R.string.OM_DOC_ABREVIADO)      ,                       FLD_DOCUMENTO);
      dados.put(context.getString(R.string.OM_STATUS)             ,                       context.getString(R.string.OM_INFO_STATUS));
      dados.put("QUEBRA_LINHA_1"                                  ,                       "");
      dados.put (context.getString(R.string.OM_MECANICO)           ,                       FLD_CODIMECA);
      dados.put("QUEBRA_LINHA_2"                                  ,                       "");
      dados.put (context.getString(R.string.OM_FROTA)              ,                       FLD_CODIESPE   ,"-"  );
      dados.put("FIELD_SEM_LABEL_1"                               ,                       FLD_CODIEMPR   ,"-"  );
      dados.put("FIELD_SEM_LABEL_2"                               ,                       FLD_NUMEEQUI   ,"-"  );
    return dados;
  }
  /**
   * Sort choices offered to the user: by document, newest first, or by equipment number.
   */
  @Override
  public DadosConsulta getCamposOrdenacao(Context context) {
     DadosConsulta dados = new DadosConsulta();
     dados.put(context.getString(R.string.OM_DOCUMENTO)    ,                              FLD_DOCUMENTO + " DESC" );
     dados.put(context.getString(R.string.OM_FROTA    )    ,                              FLD_NUMEEQUI            );
    return dados;
  }
    /**
     * Unpacks the filter object into the explicit-parameter overload.
     */
    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtros) throws Exception {
       return getConsulta( context, filtros.tipoData , filtros.dataInicial, filtros.dataFinal
                          ,filtros.situacao    , filtros.ordenacao  , filtros.filtro1  , filtros.filtro2 );
    }

    /**
     * Both optional filters are disabled: ids return 0 and field names return null, so getConsulta
     * never appends a filter clause and the consisteFiltro checks do nothing.
     */
    @Override
    public int        getFieldIDFiltro1() {
        return 0;
    }

    @Override
    public int        getFieldIDFiltro2() {
        return 0;
    }

    @Override
    public String getTitleFiltro1(Context context) {
        return null;
    }

    @Override
    public String getTitleFiltro2(Context context) {
        return null;
    }

    @Override
    public String getFieldNameFiltro1() {
        return null;
    }

    @Override
    public String getFieldNameFiltro2() {
        return null;
    }

    @Override
    public String     getDescricaoFiltro1(String valorFiltro1) {
        return null;
    }

    @Override
    public String     getDescricaoFiltro2(String valorFiltro2) {
        return null;
    }

    @Override
    public void consisteFiltro1(Context context, String valorFiltro1) throws Exception {
    }

    @Override
    public void consisteFiltro2(Context context, String valorFiltro2) throws Exception {
    }
    /**
     * Lists write-offs of the current mode filtered by date and sending status, adding a computed
     * column that shows "open" or "closed" text under the OM_INFO_STATUS label.
     */
    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context, String tipoData, String dataInicial, String dataFinal
  								               ,String status  , String ordenacao , String filtro1  , String filtro2 ) throws Exception {
     String[] colunas  =  new String[] {DB_BAIXA_PREVENTIVA +".* "
                                       ,"CASE WHEN " + FLD_STATUS + " = " + PREVENTIVA_ABERTA  + " THEN '" + context.getString(R.string.OM_ABERTA)   + "'"
                                                                                                    + " ELSE '" + context.getString(R.string.OM_ENCERRADA) + "'"
                                                                                                    + " END AS \"" + context.getString(R.string.OM_INFO_STATUS)
                                                                                                    + "\""};
     // whereFilter and whereValues are inherited fields reset on every call; the TIPO_PREV clause
     // goes first because the date and status helpers append their own clauses to the same
     // buffers.
     whereFilter   =  new StringBuffer();
     whereValues   =  new ArrayList<>();
     
     whereFilter.append(FLD_TIPO_PREV + " = ? AND ");
     whereValues.add(String.valueOf(DBBaixaPreventiva.tipoPreventiva));

     configuraFiltroData(context, FLD_DATAI , tipoData, dataInicial, dataFinal);
     configuraFiltroStatusEnvio(context, FLD_ENVIO, status);

      // The null field-name check comes first so the filter text is only read when a filter column
      // exists; with the current null names these blocks are skipped.
      if (getFieldNameFiltro1() != null  &&  !filtro1.isEmpty()) {
         whereFilter.append(" AND ").append(getFieldNameFiltro1()).append(" = ? ");
         whereValues.add(filtro1);
      }
      if (getFieldNameFiltro2() != null  &&  !filtro2.isEmpty()) {
         whereFilter.append(" AND ").append(getFieldNameFiltro2()).append(" = ? ");
         whereValues.add(filtro2);
      }
      // The bound values are copied into an array in the same order as their "?" marks in
      // whereFilter.
      String[] whereValuesArray = new String[whereValues.size()];
      for (int iCount = 0; iCount < whereValues.size(); iCount++)
         whereValuesArray[iCount] = whereValues.get(iCount);

     return configuraDadosConsulta(  context,
                                          colunas,
                                          DB_BAIXA_PREVENTIVA,
                                          whereFilter.toString(),
                                          whereValuesArray,
                                          ordenacao);
    }
  /**
   * Builds the detail lines for one row. OS number and the three notes appear only when present
   * and not "0"; status and envio are parsed as integers to pick their text, and codes for front,
   * point, section, species, company, equipment and user are shown with descriptions from their
   * lookup tables.
   */
  @Override
  public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dado) {
     ArrayList<DadosDetalheConsulta> detalhes = new ArrayList<>();

     detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DOCUMENTO) + ": " , dado.getDado(FLD_DOCUMENTO)));
     detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_CHAVE)     + ": " , dado.getDado(FLD_CHAVE)));

    // An OS number of "0" means no OS is linked, since getContentValues stores 0 when a record is
    // created.
    if( dado.getDado(FLD_NUMEOS_OM)!=null &&
       !dado.getDado(FLD_NUMEOS_OM).trim().isEmpty() &&
       !dado.getDado(FLD_NUMEOS_OM).equalsIgnoreCase("0")) {
       detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OS_AUX)   , dado.getDado(FLD_NUMEOS_OM)));
    }

    if( dado.getDado(FLD_STATUS)!=null){
       String status = context.getString((Integer.parseInt(dado.getDado(FLD_STATUS)) == PREVENTIVA_ABERTA)
                                          ? R.string.OM_ABERTA : R.string.OM_ENCERRADA);

       detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_STATUS) + ": ", dado.getDado(FLD_STATUS)
                    + " - " + status));
    }

    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHORA_I) + ": ", dado.getDado(FLD_DATAI)
                  + " - " + dado.getDado(FLD_HORAI)));
    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHORA_F) + ": ", dado.getDado(FLD_DATAF)
                  + " - " + dado.getDado(FLD_HORAF)));
    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MECANICO) + ": ", dado.getDado(FLD_CODIMECA)));
    if (dado.getDado(FLD_CODIFREN) != null) {
        detalhes.add(DadosDetalheConsulta.add(context
                .getString(R.string.OM_FRENTE) + ": ",
                dado.getDado(FLD_CODIFREN)
                        + " - " + (new TabFrente()).getDescricao(dado.getDado(FLD_CODIFREN))));
    }
    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_PONTO)   + ": ", dado.getDado(FLD_CODIPOMA) + " - " + (new TabPonto()).getDescricao(dado.getDado(FLD_CODIPOMA))));
    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_SECAO_TRABALHO)       + ": ", dado.getDado(FLD_CODISEOF) + " - "
                       + (new TabSecaoTrabalho()).getDescricao(dado.getDado(FLD_CODISEOF))));
    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ESPECIE) + ": ", dado.getDado(FLD_CODIESPE) + " - "
                       + (new TabEspecie()).getDescricao(dado.getDado(FLD_CODIESPE))));
    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EMPRESA) + ": ", dado.getDado(FLD_CODIEMPR) + " - "
                       + (new TabEmpresa()).getDescricao(dado.getDado(FLD_CODIEMPR))));
    detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EQUIPAMENTO)    + ": ", dado.getDado(FLD_NUMEEQUI) + " - "
                       + (new TabEquipamento()).getDescricao(dado.getDado(FLD_CODIESPE), dado.getDado(FLD_CODIEMPR),
                                                             null, dado.getDado(FLD_NUMEEQUI))));
    // Notes are stored as null until encerraPreventiva writes them, so a note left empty or 0 is
    // hidden, while grades 1 to 3 show with their label, e.g. "2 - " followed by the regular grade
    // text.
    if( dado.getDado(FLD_NOTA_LUBRIFICACAO) != null &&
        !dado.getDado(FLD_NOTA_LUBRIFICACAO).trim().isEmpty() &&
        !dado.getDado(FLD_NOTA_LUBRIFICACAO).equalsIgnoreCase("0")) {

       detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_NOTA_LUBRIFICACAO)  + ": ", dado.getDado(FLD_NOTA_LUBRIFICACAO)
                                             + " - " + C_HASMMAP_NOTA.get( Integer.valueOf(dado.getDado(FLD_NOTA_LUBRIFICACAO)))));
    }

    if( dado.getDado(FLD_NOTA_AUTONOMO) != null &&
            !dado.getDado(FLD_NOTA_AUTONOMO).trim().isEmpty() &&
            !dado.getDado(FLD_NOTA_AUTONOMO).equalsIgnoreCase("0")) {

       detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_NOTA_AUTONOMO)  + ": ", dado.getDado(FLD_NOTA_AUTONOMO)
                       + " - " + C_HASMMAP_NOTA.get( Integer.valueOf(dado.getDado(FLD_NOTA_AUTONOMO)))));
    }

    if( dado.getDado(FLD_NOTA_LAVAGEM) != null &&
            !dado.getDado(FLD_NOTA_LAVAGEM).trim().isEmpty() &&
            !dado.getDado(FLD_NOTA_LAVAGEM).equalsIgnoreCase("0")) {

       detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_NOTA_LAVAGEM)  + ": ", dado.getDado(FLD_NOTA_LAVAGEM)
                       + " - " + C_HASMMAP_NOTA.get( Integer.valueOf(dado.getDado(FLD_NOTA_LAVAGEM)))));
    }

     detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OBS)       + ": ", dado.getDado(FLD_OBS)  ));
     detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_QTD_ITEM)      + ": ", dado.getDado(FLD_QTD_IT) ));

     if( dado.getDado(FLD_CODIUSUA) != null){
        detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_USUARIO)    + ": ", dado.getDado(FLD_CODIUSUA)
                                              + " - " + (new TabUsuario()).getDescricao(dado.getDado(FLD_CODIUSUA))));
     }

    if(dado.getDado(FLD_ENVIO) != null){
        String status = context.getString((Integer.parseInt(dado.getDado(FLD_ENVIO)) == 1)
                                           ? R.string.G_BTN_SIM : R.string.G_BTN_NAO);

        detalhes.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ENVIADO) + ": ", dado.getDado(FLD_ENVIO)
                    + " - " + status));
     }
    return detalhes;
  }
    /**
     * The document number is the key used to fetch this row's items in getConsultaItens.
     */
    @Override
    public String getDocumento(DadosConsulta dado) {
        return dado.getDado(DBBaixaPreventiva.FLD_DOCUMENTO);
    }
  /**
   * Layout for each item row, under a single table keyed by the items label; system, location and
   * service are listed in the order set by the composition parameter, and the materials line
   * appears only when requests for preventives are enabled.
   */
  @Override
  public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context) {
     DadosConsulta dados = new DadosConsulta();

     dados.put( context.getString(R.string.OM_PLANO)                     ,                                             DBBaixaPreventiva.FLD_AUX_PLANO_PERIODO,"-");
     dados.put("FIELD_SEM_LABEL_1"                                          ,                                             DBBaixaPreventiva.FLD_AUX_PLANO_UNIDADE,"-");
     dados.put("FIELD_SEM_LABEL_2"                                          ,                                             DBBaixaPreventiva.FLD_AUX_PLANO_CODISETO);
     dados.put( context.getString(R.string.OM_CONFORME)                  ,                                             "REALIZADO");
     dados.put("QUEBRA_LINHA_1"                                             ,                                             "");
     dados.put( context.getString(R.string.OM_ITEM)                         ,                                             "ITEM","-");
     dados.put("FIELD_SEM_LABEL_3"                                          ,                                             "DESCRICAO");
     dados.put("QUEBRA_LINHA_2"                                             ,                                             "");

      if(ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) ==
                                      TabParametro.C_COMPOSICAO_SIST_LOCA_SERV ) {

         dados.put( context.getString(R.string.OM_SISTEMA)                     ,                                       "CODISIST");
         dados.put("QUEBRA_LINHA_3", "");
         dados.put( context.getString(R.string.OM_LOCAL)                       ,                                       "CODILOCA");
         dados.put("QUEBRA_LINHA_4", "");
         dados.put( context.getString(R.string.OM_SERVICO)                     ,                                       "CODISERV");

      } else {

         dados.put( context.getString(R.string.OM_SERVICO)                     ,                                       "CODISERV");
         dados.put("QUEBRA_LINHA_3"                                             ,                                       "");
         dados.put( context.getString(R.string.OM_LOCAL)                       ,                                       "CODILOCA");
         dados.put("QUEBRA_LINHA_4"                                             ,                                       "");
         dados.put( context.getString(R.string.OM_SISTEMA)                     ,                                       "CODISIST");
      }

     dados.put("QUEBRA_LINHA_5"                                            ,                                              "");
     dados.put( context.getString(R.string.OM_METODO)                   ,                                              "CODIMTDO");
     dados.put("QUEBRA_LINHA_6"                                            ,                                              "");
     dados.put( context.getString(R.string.OM_ACAO)                     ,                                              "CODIACAO");
     dados.put("QUEBRA_LINHA_7"                                            ,                                              "");
     dados.put( context.getString(R.string.OM_OBS)                      ,                                              "OBS");
     dados.put("QUEBRA_LINHA_8"                                            ,                                              "");
     dados.put( context.getString(R.string.OM_ENVIO)                    ,                                              DBBaixaPreventivaItem   .FLD_ENVIO);
    if (ParametrosOM.isHabilitaSolicitacaoForPreventiva()){
        dados.put("QUEBRA_LINHA_9", "");
        dados.put(context.getString(R.string.OM_SOLICITACAO)               , "MATERIAIS");
    }

     HashMap<String, DadosConsulta> table = new HashMap<>();
     table.put(context.getString(R.string.OM_APONTAR_ITENS),dados);
    return table;
  }
  /**
   * Joins the write-off with its items for one document, showing plan, item codes and a REALIZADO
   * text where 0 shows yes, 1 shows no and anything else shows not informed. The set of items
   * depends on tipoContultaItens, chosen earlier from the context menu.
   */
  @Override
  public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context, String docBaixaPreventiva, String  ignore) throws Exception {
      HashMap<String, ArrayList<DadosConsulta>> table = new HashMap<>();
    String[]          colunasItemBaixaPreventiva = new String[] {  " I.PLANO_PERIODO"
                                                                 , " I.PLANO_UNIDADE"
                                                                 , " I.PLANO_SECAO"
                                                                 ,     " I.ITEM"
                                                                 ,     " I.CODISIST"
                                                                 ,     " I.CODILOCA"
                                                                 ,     " I.CODISERV"
                                                                 ,     " I.CODIMTDO"
                                                                 ,     " I.CODIACAO"
                                                                 ,     " I.DESCRICAO"
                                                                 ,     " I.OBS"
                                                                 ,     " I.MATERIAIS"
                                                                 ,     " CASE     WHEN  I.REALIZADO = 0 "
                                                                            +"\t    THEN '"+context.getString(R.string.G_BTN_SIM)+"'"
                                                                            +"     WHEN  I.REALIZADO = 1 "
                                                                            +"\t    THEN '"+context.getString(R.string.G_BTN_NAO)+"'"
                                                                            +"     ELSE '"+context.getString(R.string.OM_NAO_INFORMADO)+"'"
                                                                            +"  END AS \"REALIZADO\""};

    String conformeItemBaixaPreventiva = null;
    // "All" has no case here, so the filter stays null and no REALIZADO clause is added;
    // "verified" keeps both 0 and 1, and the other choices keep one constant from the item table.
    switch (tipoContultaItens){
        case C_CONSULTA_ITENS_VERIFICADOS:
            conformeItemBaixaPreventiva = "0, 1";
            break;
        case C_CONSULTA_ITENS_PENDENTES:
            conformeItemBaixaPreventiva = String.valueOf(DBBaixaPreventivaItem.REALIZADO_NAO_INFORMADO);
            break;
        case C_CONSULTA_ITENS_REALIZADOS:
            conformeItemBaixaPreventiva = String.valueOf(DBBaixaPreventivaItem.REALIZADO_OK);
            break;
        case C_CONSULTA_ITENS_NAO_REALIZADOS:
            conformeItemBaixaPreventiva = String.valueOf(DBBaixaPreventivaItem.REALIZADO_NOK);
            break;
    }
    StringBuilder whereItemBaixaPreventiva      = new StringBuilder(" B."+FLD_DOCUMENTO+" = I."+FLD_DOCUMENTO+" "
                                        +"AND B."+FLD_DOCUMENTO+" = ? ");    		
	      if (conformeItemBaixaPreventiva != null){
	    	  whereItemBaixaPreventiva.append(" AND I.REALIZADO IN (");
	    	  whereItemBaixaPreventiva.append(conformeItemBaixaPreventiva);
	    	  whereItemBaixaPreventiva.append(")");
          }
	      String[] whereValuesItemBaixaPreventiva     = new String[]{docBaixaPreventiva};
	      String   orderByItemBaixaPreventiva         = " I.PLANO_PERIODO"
	    					                 +",  I.PLANO_UNIDADE"
	    					                 +",  I.PLANO_SECAO"
	    					                 +",  I.ITEM";
	    ArrayList<DadosConsulta> itensServico       = null;
	    
	
	    // A query failure is swallowed, leaving null under the items key instead of propagating
	    // the error.
	    try{
	    	itensServico = configuraDadosConsulta(  context
                                                   ,colunasItemBaixaPreventiva
                                                   ,DB_BAIXA_PREVENTIVA + " B, "
                                                   + "DB_BAIXA_PREVENTIVA_ITEM I  "
	    	                                       ,whereItemBaixaPreventiva.toString()
                                                   ,whereValuesItemBaixaPreventiva
                                                   ,orderByItemBaixaPreventiva);
	    }catch(Exception e){}

	    table.put(context.getString(R.string.OM_APONTAR_ITENS),itensServico);
	    return table;
    }

    /**
     * Callback for what happens after a write-off is closed: either the OS can be closed at once,
     * or more information must be gathered from the user first.
     */
    public interface EncerramentoOSListener{
    	void onEncerrarDireto(InformacoesOS informacoesOS);

    	void onRequerInformacoesAuxiliares(InformacoesOS informacoesOS);
    }

    /**
     * Closes a write-off and checks its OS in one transaction: marks the row closed with final
     * stamp and notes, fails with one message when the update reports -1 and another when no row
     * changed, resets the items' ENVIO to 0, then asks DBOS what closing the OS requires. The
     * commit happens before the listener runs, so the listener sees committed data; an exception
     * before it skips the commit and endTransaction still runs.
     */
    public void encerraPreventiva(Context context, DadosBaixaPreventiva dados, EncerramentoOSListener listener) throws Exception {
        DBConnection c = DBConnection.getInstance(new DBSqlDDL_OM());
		try{
			ContentValues values = getContentValues(dados);
                 c.startTransaction();

            DBBaixaPreventivaItem dbBaixaPreventivaItem = new DBBaixaPreventivaItem(c);
        	int atualizar = atualizar(  values
                    , FLD_DOCUMENTO   + " = ?"
                    , new String[]{String.valueOf(dados.getDocumento())});

            if (atualizar == -1)
            	throw new Exception(context.getString(R.string.ERRO_ENCERRAR_PREVENTIVA));

            if (atualizar == 0)
            	throw new Exception(context.getString(R.string.ERRO_PREVENTIVA_NAO_ENCERRADA));

            // Items are set back to unsent so they travel again along with the newly closed
            // header.
            dbBaixaPreventivaItem.atualizar(
                     dbBaixaPreventivaItem.configuraContentValuesStatusEnvio(new ContentValues()
                                    ,String.valueOf(0))
                                    , dados.getDocumento());

            /* Verifica os próximos passos do encerramento da Preventiva */
            final DadosOS dadosOS = new DadosOS();
                          dadosOS.setNumeOS(dados.getNumeOS_OM());
                          dadosOS.setDataInic (dados.getDataInicial());
                          dadosOS.setHoraInic (dados.getHoraInicial());
                          // The OS check receives the write-off's OS number and start stamp, with
                          // origin 0.
                          dadosOS.setOrigem(0);

            final InformacoesOS informacoesOS = new DBOS(c).validaEncerramentoOS(context, dadosOS);

            c.commitTransaction();
            // If any extra input is required the listener gets the info unchanged; otherwise the
            // codes are filled with "0" and the observation with an empty string so the direct
            // path has every value set.
            if (informacoesOS.isApontaJustificativa()
            ||  informacoesOS.isApontaMotivoParada()
            ||  informacoesOS.isApontaMotorista()
            ||  informacoesOS.isApontaMecanico()
            ||  informacoesOS.isApontaObs())
                listener.onRequerInformacoesAuxiliares(informacoesOS);
            else {
                informacoesOS.setCodiMopa ("0");
                informacoesOS.setCodiJust ("0");
                informacoesOS.setCodiMoto ("0");
                informacoesOS.setCodiMeca ("0");
                informacoesOS.setObs("");
                listener.onEncerrarDireto(informacoesOS);
            }
        }finally{
            c.endTransaction();
        }
    }
    
    /**
     * Values for closing: STATUS closed, ENVIO and VALIDA reset to 0 so the record is picked up
     * again for transmission, final stamp and the three notes from the given data.
     */
    private static ContentValues getContentValues (DadosBaixaPreventiva dados){
        ContentValues values = new ContentValues();
    	
    	values.put(FLD_ENVIO, 0);
    	values.put(FLD_VALIDA, 0);
    	values.put(FLD_STATUS      , PREVENTIVA_ENCERRADA);
        values.put(FLD_DATAF, dados.getDataFinal());
        values.put(FLD_HORAF, dados.getHoraFinal());       
        values.put(FLD_NOTA_LUBRIFICACAO, dados.getNotaLubrificacao());
        values.put(FLD_NOTA_AUTONOMO    , dados.getNotaAutonoma());
        values.put(FLD_NOTA_LAVAGEM     , dados.getNotaLavagem());
    	
    	return values;
    }

    /**
     * Strips every auxiliary key that the form mapping may add, leaving only keys that have a
     * column in the CREATE script.
     */
    public void removeFieldsAuxiliares(ContentValues values) {
        values.remove(FLD_AUX_CODILOCA);
        values.remove(FLD_AUX_CODISOLI);
        values.remove(FLD_AUX_PLANO_PERIODO);
        values.remove(FLD_AUX_PLANO_UNIDADE);
        values.remove(FLD_AUX_PLANO_CODISETO);
        values.remove(FLD_AUX_NUMEOS);
    }
 
  /**
   * The Bluetooth variants reuse the regular list layout and detail lines; the Bluetooth query
   * itself returns null.
   */
  @Override
  public DadosConsulta     getCamposExibicaoBT(Context context)                                   { 
       return getCamposExibicao(context);
    }

  @Override
  public ArrayList<DadosConsulta> getConsultaBT(Context context, ArrayList<String[]> chaves) throws Exception { 
       return null;
    }

    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhesBT (Context context, DadosConsulta dados) { 
       return getDetalhes(context, dados);
    }

    @Override
    public int getMenuConsulta() {
        return R.menu.menu_consulta_preventiva;
    }

    /**
     * Item filter choices for getConsultaItens; the instance starts on "all", and the chosen value
     * persists on this instance until another menu item is picked.
     */
    private final int C_CONSULTA_ITENS_TODOS          = 1;
    private final int C_CONSULTA_ITENS_VERIFICADOS    = 2;
    private final int C_CONSULTA_ITENS_PENDENTES      = 3;
    private final int C_CONSULTA_ITENS_REALIZADOS     = 4;
    private final int C_CONSULTA_ITENS_NAO_REALIZADOS = 5;

    private int tipoContultaItens = C_CONSULTA_ITENS_TODOS;

    /**
     * Each item-filter entry stores its choice and reloads the item list; the details entry opens
     * details without touching the filter. Returning false leaves unknown menu ids to other
     * handlers.
     */
    @Override
    public boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int idMenuItem) {
        switch (idMenuItem) {
            case R.id.menu_consulta_preventiva_itens_todos:
                tipoContultaItens = C_CONSULTA_ITENS_TODOS;
                listaConsulta.apresentaConsultaItens();
                return true;
            case R.id.menu_consulta_preventiva_itens_verificados:
                tipoContultaItens = C_CONSULTA_ITENS_VERIFICADOS;
                listaConsulta.apresentaConsultaItens();
                return true;
            case R.id.menu_consulta_preventiva_itens_pendentes:
                tipoContultaItens = C_CONSULTA_ITENS_PENDENTES;
                listaConsulta.apresentaConsultaItens();
                return true;
            case R.id.menu_consulta_preventiva_itens_realizados:
                tipoContultaItens = C_CONSULTA_ITENS_REALIZADOS;
                listaConsulta.apresentaConsultaItens();
                return true;
            case R.id.menu_consulta_preventiva_itens_nao_realizados:
                tipoContultaItens = C_CONSULTA_ITENS_NAO_REALIZADOS;
                listaConsulta.apresentaConsultaItens();
                return true;
            case R.id.menu_consulta_preventiva_detalhes:
                listaConsulta.apresentaConsultaDetalhes();
                return true;
            default:
                return false;
        }
    }

    @Override
    public View getViewItemPersonalizada(Context context, DadosConsulta item) {
        return null;
    }

    /**
     * Replaces mechanic, system, location and service codes with "code - description" and turns
     * the materials JSON into readable text; an empty or null value is stored as an empty string.
     * Returns true only for those five field names, so other fields keep their default display.
     */
    @Override
    public boolean customizaDadosConsulta(Context context, DadosConsulta dados, String nomeCampo, String valorCampo){
        if (   (nomeCampo.equalsIgnoreCase(DBBaixaPreventiva.FLD_CODIMECA))
            || (nomeCampo.equalsIgnoreCase("CODISIST"))
            || (nomeCampo.equalsIgnoreCase("CODILOCA"))
            || (nomeCampo.equalsIgnoreCase("CODISERV"))
            || (nomeCampo.equalsIgnoreCase("MATERIAIS"))) {

            String valor = "";
            if (   (valorCampo != null)
                && (!valorCampo.trim().isEmpty())){
                
                if (nomeCampo.equalsIgnoreCase(DBBaixaPreventiva.FLD_CODIMECA)) {
                    if (tabMeca == null)
                        tabMeca = new TabMecanico();
                    valor =  valorCampo + " - " + tabMeca.getDescricao(valorCampo);

                } else if (nomeCampo.equalsIgnoreCase("CODISERV")) {
                    if (tabServ == null)
                        tabServ = new TabServico();
                    valor = valorCampo + " - " + tabServ.getDescricao(valorCampo);

                } else if (nomeCampo.equalsIgnoreCase("CODILOCA")) {
                    if (tabLoca == null)
                        tabLoca = new TabLocal();
                    valor = valorCampo + " - " + tabLoca.getDescricao(valorCampo);

                } else if (nomeCampo.equalsIgnoreCase("MATERIAIS")) {
                    valor = getInformacaoMaterial(valorCampo);

                } else {
                    // Only CODISIST reaches this branch, since the outer test admits just the five
                    // names and the other four were handled above.
                    if (tabSist == null)
                        tabSist = new TabSistema();
                    valor = valorCampo + " - " + tabSist.getDescricao(valorCampo);
                }
            }
            dados.put(nomeCampo, valor);

            return true;
        }
        return false;
    }

    /**
     * Parses the materials JSON into ItemMaterial entries and groups them into three blocks:
     * entries with both ERP code and part number, entries with code only and entries with part
     * number only, where "0" means absent. For example cod "10", ptn "0", qtd "2" adds the line
     * "10 | Qtd: 2" under the code-only header; an entry with both values "0" is skipped.
     */
    private String getInformacaoMaterial(String listaMateriaisJson){
          /*[{cod : '1044037',ptn : '0',qtd : '1.000000'},{cod : '1044037',ptn : '0',qtd : '1.000000'},{cod : '1044037',ptn : '0',qtd : '1.000000'},{cod : '1044037',ptn : '0',qtd : '1.000000'}]*/
          Gson gson = new GsonBuilder()
              .setPrettyPrinting()
              .create();
          ArrayList<ItemMaterial> listMateriais =
                  gson.fromJson(listaMateriaisJson, new TypeToken<ArrayList<ItemMaterial>>(){}.getType());

          // A null or empty parse result gives an empty string, so the item row shows nothing for
          // materials.
          if (listMateriais == null || listMateriais.isEmpty())
              return "";

        StringBuilder descricaoMateriais = new StringBuilder();
        StringBuilder descricaoCod = new StringBuilder();
        StringBuilder descricaoPtn = new StringBuilder();

        for(int indice = 0; indice < listMateriais.size(); indice++){
            ItemMaterial item = listMateriais.get(indice);
            if (!item.getCod().equals("0")
                && !item.getPtn().equals("0")){
                // Each block's header is written just before its first line, so a block with no
                // entries stays empty and shows no header.
                if (descricaoMateriais.toString().isEmpty()){
                    descricaoMateriais.append("-- Material ERP | PartNumber | Qtd. --");
                }
                String linha =  String.format("%s | %s | Qtd: %s"
                                                , item.getCod()
                                                , item.getPtn()
                                                , item.getQtd());
                descricaoMateriais.append("\n");
                descricaoMateriais.append(linha);
            } else if (!item.getCod().equals("0")){
                if (descricaoCod.toString().isEmpty()){
                    descricaoCod.append("-- Material ERP | Qtd. --");
                }
                String linha =  String.format("%s | Qtd: %s"
                                                , item.getCod()
                                                , item.getQtd());
                descricaoCod.append("\n");
                descricaoCod.append(linha);
            } else if (!item.getPtn().equals("0")){
                if (descricaoPtn.toString().isEmpty()){
                    descricaoPtn.append("-- PartNumber | Qtd. --");
                }
                String linha =  String.format("%s | Qtd: %s"
                                                , item.getPtn()
                                                , item.getQtd());
                descricaoPtn.append("\n");
                descricaoPtn.append(linha);
            }
        }

        // A blank line separates a block from the next non-empty block, so no trailing blank line
        // follows the last one.
        if (   !descricaoMateriais.toString().isEmpty()
            && (   !descricaoCod.toString().isEmpty()
                || !descricaoPtn.toString().isEmpty()) ){
            descricaoMateriais.append("\n\n");
        }

        if (   !descricaoCod.toString().isEmpty()
            && !descricaoPtn.toString().isEmpty()){
            descricaoCod.append("\n\n");
        }
        return   descricaoMateriais.toString()
               + descricaoCod.toString()
               + descricaoPtn.toString();
    }

    @Override
    public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta dados) {
        return null;
    }

    /**
     * Constant version number of this consultation.
     */
    @Override
    public int getVersaoConsulta() {
        return 3;
    }

    @Override
    public String getLegenda(Context context){
        return null;
    }

    /**
     * Map points for write-offs with GPS coordinates in the chosen date range, labelled by
     * document, date and fleet; preventives get orange markers and checklists red ones. The filter
     * covers only the date range, not TIPO_PREV.
     */
    @Override
    public List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa filtros) throws Exception {
        String[] colunas       = new String[]    {FLD_DOCUMENTO
                                                 ,FLD_DATAI
                                                 ,FLD_HORAI
                                                 ,FLD_CODIESPE
                                                 ,FLD_CODIEMPR
                                                 ,FLD_NUMEEQUI
                                                 ,FLD_GPS_LATITUDE
                                                 ,FLD_GPS_LONGITUDE};

        // Three labels for the document, date and fleet values, with a final null slot.
        String[] labels        = new String[]    {context.getString(R.string.OM_DOC_ABREVIADO)
                                                 ,context.getString(R.string.OM_DATA)
                                                 ,context.getString(R.string.OM_FROTA)
                                                 , null};

        StringBuilder     whereFiltros = new StringBuilder();
        List<String>      whereValues  = new ArrayList<>();

        // This overload fills local builders instead of the inherited whereFilter fields, so a map
        // query does not disturb the list query state.
        configuraFiltroData(context, whereFiltros, whereValues
                                   , FLD_DATAI
                                   , filtros.getSelectedFiltroData()
                                   , filtros.getSelectedDataInic()
                                   , filtros.getSelectedDataFina());

       String[] valeusWhere = new String[whereValues.size()];
                whereValues.toArray(valeusWhere);

       String[] colunasTime   = new String[]{FLD_DATAI,FLD_HORAI};
       String[] colunasFrota  = new String[]{FLD_CODIESPE,FLD_CODIEMPR,FLD_NUMEEQUI};
       
       if (tipoPreventiva == C_TIPO_PREVENTIVA)
    	   return configuraFichasGPS(context.getString(R.string.MENU_PREVENTIVA)
    			   ,colunas
    			   ,DB_BAIXA_PREVENTIVA
    			   ,whereFiltros.toString()
    			   ,valeusWhere
    			   ,FLD_DOCUMENTO
    			   ,labels
    			   ,FLD_DOCUMENTO
    			   ,colunasTime
    			   ,colunasFrota
    			   ,null
    			   ,FichaGPS.C_MARKER_ORANGE);
       else
           return configuraFichasGPS(context.getString(R.string.MENU_CHECKLIST)
        		   ,colunas
        		   ,DB_BAIXA_PREVENTIVA
        		   ,whereFiltros.toString()
        		   ,valeusWhere
        		   ,FLD_DOCUMENTO
        		   ,labels
        		   ,FLD_DOCUMENTO
        		   ,colunasTime
        		   ,colunasFrota
        		   ,null
        		   ,FichaGPS.C_MARKER_RED);
    }

    @Override
    public Impressao getImpressao(DadosConsulta dados){
        return null;
    }

    @Override
    public int getLayoutCabecalho() {
        return 0;
    }

    @Override
    public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context
                                                            , DadosConsulta dados) {
        return null;
    }

    @Override
    public int[] recuperaSequenciaCamposValidacao() {
        return null;
    }

    @Override
    public RegistroTransmissao recuperaRegistroTransmissao(int tipoEnvio, Cursor c) {
        return null;
    }

    @Override
    public ContentValues getContentValues(long documento, Hashtable<String,String> dados) {
        return null;
    }

}
