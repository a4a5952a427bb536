/*
 * Stores checklist headers in the DB_CHECKLIST table and serves them to the form, transmission and
 * query screens. A new record begins in getContentValues, which gathers the form fields, resolves
 * the equipment and the plan, stamps the start time and captures the parts of the key; inserir
 * then saves the row and writes back a key built from the new row id, so both must run in that
 * order on the same instance. finalizaChecklist closes a record and marks its items unsent, and
 * recuperaEstruturaFichaTransmissao packs closed records into vectors for sending.
 * eliminarRegistrosAntigos, excluirFicha and limparDataBase each remove headers together with
 * DBChecklistItem rows inside one DBConnection transaction. The query methods build the list,
 * detail and item views, with customizaDadosConsulta turning codes into descriptions and
 * tipoContultaItens carrying the menu choice into getConsultaItens.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.model.ItemMaterial;
import br.com.selsaren.OM.model.PlanoChecklist;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAreaAtuacao;
import br.com.selsaren.OM.table.TabClasseMecanica;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEvento;
import br.com.selsaren.OM.table.TabGrupo;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabPlanoChecklist;
import br.com.selsaren.OM.table.TabResposta;
import br.com.selsaren.OM.table.TabTurnoCL;
import br.com.selsaren.OM.table.TabUnidadePrev;
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Impressao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.database.DBFoto;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Table access for checklist headers, built on DBTab for storage and DBConsulta for the query
 * screens; the static fields below are shared by every instance, while the key parts, the item
 * query mode and the cached lookup tables belong to one instance.
 */
public class DBChecklist extends DBTab implements DBConsulta {

	/**
	 * Table name used by the create script, by the constructors' default table and by the joins
	 * written out in getConsultaItens.
	 */
	public static final String DB_CHECKLIST = "DB_CHECKLIST";

	public static final String FLD_DOCUMENTO = "DOCUMENTO";
	public static final String FLD_CHAVE = "CHAVE";
	public static final String FLD_COLETOR = "COLETOR";
	public static final String FLD_DATAI = "DATAI";
	public static final String FLD_HORAI = "HORAI";
	public static final String FLD_DATAF = "DATAF";
	public static final String FLD_HORAF = "HORAF";
	public static final String FLD_TIPO_FICHA = "TIPO_FICHA";
	public static final String FLD_CODIFUNC = "CODIFUNC";
	public static final String FLD_CODIEMPR_DOC = "CODIEMPR_DOC";
	public static final String FLD_IDEQUI = "IDEQUI";
	public static final String FLD_CODIESPE = "CODIESPE";
	public static final String FLD_CODIEMPR = "CODIEMPR";
	public static final String FLD_CODITERC = "CODITERC";
	public static final String FLD_NUMEEQUI = "NUMEEQUI";
	public static final String FLD_CODICHEC = "CODICHEC";
	public static final String FLD_CL_CODIEVEN = "CL_CODIEVEN";
	public static final String FLD_CL_CODIAREA = "CL_CODIAREA";
	public static final String FLD_CL_CODICLME = "CL_CODICLME";
	public static final String FLD_CL_CODIUNID = "CL_CODIUNID";
	public static final String FLD_CL_PERIODO = "CL_PERIODO";
	public static final String FLD_CL_CODIGRRE = "CL_CODIGRRE";
	public static final String FLD_NUMEOS = "NUMEOS";
	public static final String FLD_CODITURN = "CODITURN";
	public static final String FLD_OBS = "OBS";
	public static final String FLD_CODIUSUA = "CODIUSUA";
	public static final String FLD_QTD_IT = "QTD_IT";
	public static final String FLD_STATUS = "STATUS";// 0 - aberto / 1 -
														// encerrado
	public static int CHECKLIST_ABERTO = 0;
	public static int CHECKLIST_ENCERRADO = 1;

	
	/**
	 * Keys that configuraValorAtributo fills from form fields alongside the table columns; they
	 * are only read inside the ContentValues built in getContentValues.
	 */
	public static final String FLD_AUX_CODIAGCA = "CODIAGCA";
	public static final String FLD_AUX_CODISOLI = "CODISOLI";
	public static final String FLD_AUX_CODILOCA = "CODILOCA";
	public static final String FLD_AUX_CODIMOEN = "CODIMOEN";
	public static final String FLD_AUX_CODIPOMA = "CODIPOMA";
	public static final String FLD_AUX_CODISEOF = "CODISEOF";

	/**
	 * Column list handed to DBTab by the one-argument constructor; besides the checklist fields it
	 * includes the GPS and send-control columns inherited from DBTab, in the same groups the
	 * create script declares.
	 */
	private static final String[] COLUNAS = { FLD_DOCUMENTO, FLD_COLETOR, FLD_CHAVE, FLD_DATAI, FLD_HORAI, FLD_DATAF, FLD_HORAF,
			FLD_TIPO_FICHA, FLD_CODIFUNC, FLD_CODIEMPR_DOC, FLD_IDEQUI, FLD_CODIESPE, FLD_CODIEMPR, FLD_CODITERC, FLD_NUMEEQUI, FLD_CODICHEC, FLD_CL_CODIEVEN,
			FLD_CL_CODIAREA, FLD_CL_CODICLME, FLD_CL_CODIUNID, FLD_CL_PERIODO, FLD_CL_CODIGRRE, FLD_NUMEOS, FLD_CODITURN, FLD_OBS, FLD_CODIUSUA, FLD_QTD_IT,
			FLD_STATUS,
			// configure campos de GPS
			FLD_GPS_DATA, FLD_GPS_HORA, FLD_GPS_PRECISAO, FLD_GPS_PROVEDOR, FLD_GPS_LATITUDE, FLD_GPS_LONGITUDE,
			// configure campos de Controle de Envio
			FLD_ENVIO, FLD_VALIDA };

	/**
	 * DOCUMENTO is an AUTOINCREMENT primary key, so each insert receives a fresh, larger row id;
	 * inserir uses that id as the document number and as part of CHAVE, which is why CHAVE is left
	 * empty on insert and filled by a second update.
	 */
	public static final String SCRIPT_DB_CHECKLIST = "CREATE TABLE " + DB_CHECKLIST + " ( " + FLD_DOCUMENTO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ FLD_COLETOR + " INTEGER(5),   " + FLD_CHAVE + " VARCHAR2(25), " + FLD_DATAI + " VARCHAR2(10), " + FLD_HORAI + " VARCHAR2(10), " + FLD_DATAF + " VARCHAR2(10), "
			+ FLD_HORAF + " VARCHAR2(10), " + FLD_TIPO_FICHA + " INTEGER(1),   " + FLD_CODIFUNC + " VARCHAR2(10), " + FLD_CODIEMPR_DOC + " VARCHAR2(5),  " + FLD_IDEQUI
			+ " INTEGER(5),   " + FLD_CODIESPE + " INTEGER(5),   " + FLD_CODIEMPR + " VARCHAR2(5),  " + FLD_CODITERC + " VARCHAR2(10), " + FLD_NUMEEQUI
			+ " VARCHAR2(10), " + FLD_CODICHEC + " INTEGER(9),   " + FLD_CL_CODIEVEN + " INTEGER(5),   " + FLD_CL_CODIAREA + " INTEGER(5),   " + FLD_CL_CODICLME
			+ " INTEGER(5),   " + FLD_CL_CODIUNID + " INTEGER(5),   " + FLD_CL_PERIODO + " INTEGER(9),   " + FLD_CL_CODIGRRE + " INTEGER(5),   " + FLD_NUMEOS
			+ " INTEGER(10),  " + FLD_CODITURN + " INTEGER(5),   " + FLD_OBS + " VARCHAR2(250)," + FLD_CODIUSUA + " INTEGER(10),  " + FLD_QTD_IT + " INTEGER(3),   "
			+ FLD_STATUS + " INTEGER(1),   " + DEFINICAO_COLUNAS_GPS + ", " + DEFINICAO_COLUNAS_ENVIO + " ); ";

	// Variáveis para uso na configuração da chave
	private String keyColetor;
	/**
	 * keyColetor, keyData and keyHora are filled by getContentValues and read by configuraChave
	 * during inserir; an inserir on an instance that never ran getContentValues has no key parts
	 * to work with.
	 */
	private String keyData;
	private String keyHora;

	/**
	 * Set to the start date and time each time getContentValues builds a record; being static, the
	 * last value written by any instance wins.
	 */
	private static String data_ultima_gravacao = DataHora.getDataAtual();
	private static String hora_ultima_gravacao = DataHora.getHoraAtual(false);

	/**
	 * Start date and time of the record being built, shared statically; novaFicha refreshes them
	 * and getContentValues copies them into DATAI and HORAI.
	 */
	public static String dataInicial;
	public static String horaInicial;

	/**
	 * Takes the current date and the time with getHoraAtual(false), so a record's start moment is
	 * fixed when its values are built, not when it is inserted.
	 */
	public static void novaFicha() {
		dataInicial = DataHora.getDataAtual();
		horaInicial = DataHora.getHoraAtual(false);

	}

	/**
	 * Key of the most recent successful insert; inserir sets it and atualizarChave writes it, so
	 * it is static state shared between those two calls and across instances.
	 */
	public static String chave = null;

	public static String documento = null;

	// utilizada para exibir o grupo de respostas na consulta
	private static String V_GRUPO_RESPOSTA;

	// controla a opção selecionada pelo usuário para consultar os itens
	// do checklist
	private int C_CONSULTA_ITENS_TODOS = 1;
	private int C_CONSULTA_ITENS_VERIFICADOS = 2;
	private int C_CONSULTA_ITENS_PENDENTES = 3;
	private int C_CONSULTA_ITENS_NAO_VERIFICADOS = 4;
	private int C_CONSULTA_ITENS_APONTADOS = 5;
	private int tipoContultaItens = C_CONSULTA_ITENS_TODOS;

	/**
	 * Lookup tables created on first use by customizaDadosConsulta and then reused for every later
	 * row of the same query, avoiding one new table object per value.
	 */
	private TabPlanoChecklist tabPlanoChecklist;
	private TabEvento tabEvento;
	private TabAreaAtuacao tabAreaAtuacao;
	private TabGrupo tabGrupo;
	private TabResposta tabResposta;

	// ************************ INIT - Parcelable ***********************//

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		// Reads nothing from the parcel; it builds a fresh instance through the no-argument
		// constructor, which opens the default OM connection.
		public DBChecklist createFromParcel(Parcel in) {
			return new DBChecklist();
		}

		public DBChecklist[] newArray(int size) {
			return new DBChecklist[size];
		}
	};

	/**
	 * Lets DBTab restore its own state from a parcel; the CREATOR above goes through the
	 * no-argument constructor instead.
	 */
	private DBChecklist(Parcel source) {
		super(source);
	}

	// ************************ END - Parcelable ***********************//

	// ************************ INIT - Construtores ***********************//

	protected DBChecklist(DBConnection dbConnection, String tabela, String[] colunas) {
		// Base constructor for every chain below; table name and column list go to DBTab as given.
		super(dbConnection, tabela, colunas);
	}

	/**
	 * Fixes the table to DB_CHECKLIST while letting the caller choose the column subset.
	 */
	public DBChecklist(DBConnection dbConnection, String[] colunas) {
		this(dbConnection, DB_CHECKLIST, colunas);
	}

	/**
	 * Uses the full COLUNAS list, including GPS and send-control columns.
	 */
	public DBChecklist(DBConnection dbConnection) {
		this(dbConnection, COLUNAS);
	}

	/**
	 * Uses the connection returned by DBConnection.getInstance for the OM schema, which is also
	 * the connection that the transactional methods below obtain.
	 */
	public DBChecklist() {
		this(DBConnection.getInstance(new DBSqlDDL_OM()));
	}

	// ************************ END- Construtores ***********************//

	@Override
	public long inserir(ContentValues dados) {

		// The base insert returns the new DOCUMENTO row id, or -1 when the insert fails.
		long retorno = super.inserir(dados);

		// configura Chave
		if (retorno != -1) {
			// Builds the key from the row id and the key parts captured in getContentValues,
			// storing it in the static chave that atualizarChave writes next.
			chave = this.configuraChave(retorno);
		}

		// atualiza Documento com a sua respectiva Chave
		int atualizado = atualizarChave(retorno);

		// The insert counts as successful only if the follow-up key update changed at least one
		// row; otherwise the caller receives -1 even though the row may already exist.
		if (atualizado <= 0) {
			return -1;
		}

		return retorno;
	}

	/**
	 * Open checklists, newest document first; null rather than an empty list when none match.
	 */
	public ArrayList<DadosChecklist> getListDadosChecklistAberto() {

		return this.getListDadosChecklist("STATUS = ? ", new String[] { String.valueOf(CHECKLIST_ABERTO) });

	}

	/**
	 * Closed checklists, newest document first; null when none match.
	 */
	public ArrayList<DadosChecklist> getListDadosChecklistEncerrado() {

		return this.getListDadosChecklist("STATUS = ? ", new String[] { String.valueOf(CHECKLIST_ENCERRADO) });

	}

	/**
	 * Single delegation point for the status queries above, passing the clause and arguments
	 * unchanged.
	 */
	private ArrayList<DadosChecklist> getListDadosChecklist(String clausule, String[] args) {
		return recuperaListDadosChecklist(clausule, args);
	}

	/**
	 * Returns the document numbers of closed checklists as strings, or null when there are none,
	 * because an empty query yields null and the list is only created once a row exists.
	 */
	public ArrayList<String> getListDocumentoEncerrado() {

		ArrayList<String> lista = null;
		ArrayList<DadosChecklist> listaChecklist = this.getListDadosChecklist("STATUS = ? ", new String[] { String.valueOf(CHECKLIST_ENCERRADO) });
		// Guards both the null returned for no rows or a failed query and an empty list.
		if (listaChecklist != null && listaChecklist.size() != 0) {

			lista = new ArrayList<String>();

			for (DadosChecklist dadosChecklist : listaChecklist) {
				lista.add(String.valueOf(dadosChecklist.getNumeDocu()));
			}

		}
		return lista;
	}

	/**
	 * DOCUMENTO is the primary key, so at most one row matches and the first element is that row.
	 */
	public DadosChecklist getDadosChecklistByDoc(long documento) {

		ArrayList<DadosChecklist> listaChecklist = this.recuperaListDadosChecklist("DOCUMENTO = ?", new String[] { String.valueOf(documento) });
		if (listaChecklist != null && listaChecklist.size() != 0) {
			// Returns the single row found for the document; null covers both a missing document
			// and a failed query.
			return listaChecklist.get(0); // recupera o 1º registro dentro do
											// ArrayList
		}
		return null;
	}

	/**
	 * Finds other finished runs (DATAF set) of the same plan on the same equipment, excluding the
	 * given document; results come newest first.
	 */
	public ArrayList<DadosChecklist> getListaDadosChecklistForComparacao(DadosChecklist dadosChecklist) {
		return this.recuperaListDadosChecklist("IDEQUI = ? AND CODICHEC = ? AND DOCUMENTO <> ? AND DATAF IS NOT NULL",
				new String[] { dadosChecklist.getIdEqui(), dadosChecklist.getCodiChec(), String.valueOf(dadosChecklist.getNumeDocu()) });
	}

	/**
	 * Looks up an open checklist for a plan and equipment pair, refusing to query when either the
	 * plan code or the equipment id is null, blank or "0".
	 */
	public DadosChecklist locateChecklistAbertoPlanoFrota(String codigoPlano, TabEquipamento.Equipamento equipamento) {

		// A code of "0" is treated the same as blank, so a zero plan or equipment id never matches
		// a stored record.
		if (codigoPlano != null && codigoPlano.trim().length() != 0 && !codigoPlano.equalsIgnoreCase("0") && equipamento != null
				&& equipamento.idEqui.trim().length() != 0 && !equipamento.idEqui.equalsIgnoreCase("0")) {
			// All three conditions must hold: STATUS open, the given plan code and the equipment
			// id.
			ArrayList<DadosChecklist> listaChecklist = this.getListDadosChecklist("STATUS = ? AND CODICHEC = ? AND IDEQUI = ?",
					new String[] { String.valueOf(CHECKLIST_ABERTO), codigoPlano, equipamento.idEqui });
			if (listaChecklist != null && !listaChecklist.isEmpty()) {
				// Results are ordered by DOCUMENTO descending, so the first element is the open
				// checklist with the highest document number.
				return listaChecklist.get(0); // recupera o 1º registro dentro
												// do
												// ArrayList
			}

		}

		return null;
	}

	/**
	 * Shared reader for every header query: runs the clause against DB_CHECKLIST ordered by
	 * DOCUMENTO descending and maps each row to DadosChecklist; returns null both for no match and
	 * for any exception.
	 */
	private ArrayList<DadosChecklist> recuperaListDadosChecklist(String clausule, String[] args) {

		ArrayList<DadosChecklist> listaDadosChecklist = new ArrayList<DadosChecklist>();

		// Declared outside the try so the finally block can close a cursor opened before a
		// failure.
		Cursor c = null;

		try {

			// select * from checklist order by documento desc
			c = sql.query(DB_CHECKLIST, null, clausule, args, null, null, "DOCUMENTO DESC");

			// No rows ends the method with null, not an empty list, so every caller must test for
			// null.
			if (!c.moveToFirst())
				return null;

			// Each field is read by column name, so the row mapping does not depend on column
			// order; the constructor takes the values positionally in the order given here.
			do {
				DadosChecklist dadosChecklist = new DadosChecklist(c.getLong(c.getColumnIndex("DOCUMENTO")), c.getString(c.getColumnIndex("COLETOR")),
						c.getString(c.getColumnIndex("CHAVE")), c.getString(c.getColumnIndex("DATAI")), c.getString(c.getColumnIndex("HORAI")),
						c.getString(c.getColumnIndex("DATAF")), c.getString(c.getColumnIndex("HORAF")), c.getInt(c.getColumnIndex("TIPO_FICHA")),
						c.getString(c.getColumnIndex("CODIFUNC")), c.getString(c.getColumnIndex("CODIEMPR_DOC")), c.getString(c.getColumnIndex("IDEQUI")),
						c.getString(c.getColumnIndex("CODIESPE")), c.getString(c.getColumnIndex("CODIEMPR")), c.getString(c.getColumnIndex("CODITERC")),
						c.getString(c.getColumnIndex("NUMEEQUI")), c.getString(c.getColumnIndex("CODICHEC")), c.getString(c.getColumnIndex("CL_CODIEVEN")),
						c.getString(c.getColumnIndex("CL_CODIAREA")), c.getString(c.getColumnIndex("CL_CODICLME")), c.getString(c.getColumnIndex("CL_CODIUNID")),
						c.getString(c.getColumnIndex("CL_PERIODO")), c.getString(c.getColumnIndex("CL_CODIGRRE")), c.getString(c.getColumnIndex("NUMEOS")),
						c.getString(c.getColumnIndex("CODITURN")), c.getString(c.getColumnIndex("OBS")), c.getString(c.getColumnIndex("CODIUSUA")),
						c.getInt(c.getColumnIndex("QTD_IT")), c.getInt(c.getColumnIndex("STATUS")));

				// Rows are appended in cursor order, keeping the DOCUMENTO descending order.
				listaDadosChecklist.add(dadosChecklist);

			} while (c.moveToNext());

		} catch (Exception e) {

			// Any failure while querying or mapping discards the rows read so far and reports
			// null.
			listaDadosChecklist = null;

		} finally {
			// Closed in finally so the cursor is released on the null-return path and on
			// exceptions alike.
			if (c != null && !c.isClosed())
				c.close();
		}

		// A non-null result always holds at least one row, because an empty cursor returned
		// earlier.
		return listaDadosChecklist;

	}

	/**
	 * Builds the values for a new open checklist: refreshes the start moment, sets collector,
	 * user, form type and send flags to zero, copies the fields of screens 1 to 5, resolves
	 * equipment and plan (throwing if either is missing), adds GPS, then captures the key parts
	 * and leaves CHAVE empty for inserir to fill.
	 */
	@Override
	public ContentValues getContentValues(Context context, FieldsFicha fieldsFicha, Location location) throws Exception {

		// Must run first because DATAI and HORAI below and the key parts at the end all come from
		// the start moment it sets.
		novaFicha();

		ContentValues dados = new ContentValues();

		// The collector number comes from the device configuration and becomes both the COLETOR
		// column and the first part of the key.
		dados.put(FLD_COLETOR, new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor());
		dados.put(FLD_ENVIO, 0);
		dados.put(FLD_VALIDA, 0);
		dados.put(FLD_STATUS, CHECKLIST_ABERTO);// 0 = ABERTO

		dados.put(FLD_DATAI, dataInicial);
		dados.put(FLD_HORAI, horaInicial);

		dados.put(FLD_CODIUSUA, Login.LOGIN_USUARIO_CODI);

		// Form type code of the checklist configuration held globally, later described in the
		// query through ParametrosOM.
		dados.put(FLD_TIPO_FICHA, Global.V_CONFIG_FICHA_CHECK.getCodiFicha());

		// Screens are processed in order 1 to 5; fields whose id matches no case in
		// configuraValorAtributo are ignored.
		ArrayList<Field> lstFieldsT1 = fieldsFicha.getFieldsTela(1);
		for (int i = 0; i < lstFieldsT1.size(); i++) {
			Field _field = lstFieldsT1.get(i);
			configuraValorAtributo(dados, _field);
		}

		ArrayList<Field> lstFieldsT2 = fieldsFicha.getFieldsTela(2);
		for (int i = 0; i < lstFieldsT2.size(); i++) {
			Field _field = lstFieldsT2.get(i);
			configuraValorAtributo(dados, _field);
		}

		ArrayList<Field> lstFieldsT3 = fieldsFicha.getFieldsTela(3);
		for (int i = 0; i < lstFieldsT3.size(); i++) {
			Field _field = lstFieldsT3.get(i);
			configuraValorAtributo(dados, _field);
		}

		ArrayList<Field> lstFieldsT4 = fieldsFicha.getFieldsTela(4);
		for (int i = 0; i < lstFieldsT4.size(); i++) {
			Field _field = lstFieldsT4.get(i);
			configuraValorAtributo(dados, _field);
		}

		ArrayList<Field> lstFieldsT5 = fieldsFicha.getFieldsTela(5);
		for (int i = 0; i < lstFieldsT5.size(); i++) {
			Field _field = lstFieldsT5.get(i);
			configuraValorAtributo(dados, _field);
		}
		
		// adiciona alguns atributos com valor ao checklist
		configuraValorAtributoEspecial(context, dados);

		// configura GPS
		configureGPSContentValue(dados, location);

		// Key parts are taken after GPS and the special attributes, from the values that will
		// actually be stored.
		keyColetor = dados.getAsString(FLD_COLETOR);
		// Reformatted to dd/MM/yyyy because configuraChave cuts day, month and year at fixed
		// positions 0-1, 3-4 and 6 onward.
		keyData = DataHora.formataData(dados.getAsString(FLD_DATAI), "dd/MM/yyyy");
		keyHora = dados.getAsString(FLD_HORAI);

		// Placeholder so the column exists on insert; the real key needs the row id, which exists
		// only after inserting.
		dados.put(FLD_CHAVE, "");
		dados.put(FLD_QTD_IT, 0);

		// Records the start of this record as the last save moment shared by all instances.
		data_ultima_gravacao = dataInicial;
		hora_ultima_gravacao = horaInicial;

		return dados;
	}

	// associa o identificador do campo da ficha à coluna correspondente
	private void configuraValorAtributo(ContentValues dados, Field field) {

		// Dispatches on the numeric field id; each listed id writes its value to exactly one key,
		// and any other id falls to the default and is ignored.
		switch (Integer.valueOf(field.getIdObjeto())) {
		case 5900:
			configureContentValue(dados, FLD_CODIFUNC, field.getValorCampo());
			break;

		case 5901:
			configureContentValue(dados, FLD_CODIEMPR_DOC, field.getValorCampo());
			break;

		case 5902:
			configureContentValue(dados, FLD_AUX_CODIPOMA, field.getValorCampo());
			break;
		case 5903:
			configureContentValue(dados, FLD_AUX_CODISEOF, field.getValorCampo());
			break;

		case 5904:
			configureContentValue(dados, FLD_CODIESPE, field.getValorCampo());
			break;
		case 5905:
			configureContentValue(dados, FLD_CODIEMPR, field.getValorCampo());
			break;

		case 5906:
			configureContentValue(dados, FLD_NUMEEQUI, field.getValorCampo());
			break;
		case 5907:
			configureContentValue(dados, FLD_CODICHEC, field.getValorCampo());
			break;
		case 5908:
			configureContentValue(dados, FLD_CODITURN, field.getValorCampo());
			break;
		case 5909:
			configureContentValue(dados, FLD_AUX_CODIMOEN, field.getValorCampo());
			break;

		case 5910:
			configureContentValue(dados, FLD_AUX_CODIAGCA, field.getValorCampo());
			break;
		case 5911:
			configureContentValue(dados, FLD_OBS, field.getValorCampo());
			break;

		case 5912:
			configureContentValue(dados, FLD_AUX_CODILOCA, field.getValorCampo());
			break;

		case 5913:
			configureContentValue(dados, FLD_AUX_CODISOLI, field.getValorCampo());
			break;

		// Unknown field ids leave the values untouched instead of failing.
		default:
			break;
		}
	}

	/**
	 * Completes the values from master data: the equipment must exist (its canonical codes and id
	 * replace the form codes) and the plan must exist (its event, area, class, unit, period and
	 * answer group are copied); then blank or absent optional fields receive defaults.
	 */
	private void configuraValorAtributoEspecial(Context context, ContentValues dados) throws Exception {

		// valida o equipamento informado e recupera o seu id
		TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(dados.getAsString(FLD_CODIESPE), dados.getAsString(FLD_CODIEMPR),
				dados.getAsString(FLD_CODITERC), dados.getAsString(FLD_NUMEEQUI));
		// No case in configuraValorAtributo fills CODITERC, so this branch is where it gets its
		// value, from the equipment found.
		if (equipamento != null) {
			dados.remove(FLD_CODIESPE);
			dados.remove(FLD_CODIEMPR);
			dados.remove(FLD_CODITERC);
			dados.remove(FLD_NUMEEQUI);

			// Stored values come from the equipment record, not from what was typed, so later
			// queries and the transmission see its codes.
			dados.put(FLD_CODIESPE, equipamento.especie);
			dados.put(FLD_CODIEMPR, equipamento.empresa);
			dados.put(FLD_CODITERC, equipamento.terceiro);
			dados.put(FLD_NUMEEQUI, equipamento.numeequi);

			// IDEQUI links the checklist to the equipment and is what
			// locateChecklistAbertoPlanoFrota and getListaDadosChecklistForComparacao filter on.
			dados.put(FLD_IDEQUI, equipamento.idEqui);
		} else {
			// A missing equipment aborts the whole record with a localized message before the plan
			// is checked.
			throw new Exception(context.getString(R.string.ERRO_CONFIG_FROTA));
		}

		// verifica se o plano do checklist existe e copia as suas
		// configurações para a ficha
		String codigoChecklist = dados.getAsString(FLD_CODICHEC);
		// A local table object is used here; it is separate from the cached field used by
		// customizaDadosConsulta.
		TabPlanoChecklist tabPlanoChecklist = new TabPlanoChecklist();
		PlanoChecklist planoChecklist = tabPlanoChecklist.getPlanoChecklist(codigoChecklist);

		// These six plan values are frozen into the record, so later changes to the plan do not
		// alter checklists already created.
		if (planoChecklist != null) {

			dados.put(FLD_CL_CODIEVEN, planoChecklist.getCodievento());
			dados.put(FLD_CL_CODIAREA, planoChecklist.getCodiarea());
			dados.put(FLD_CL_CODICLME, planoChecklist.getCodiclme());
			dados.put(FLD_CL_CODIUNID, planoChecklist.getUnid());
			dados.put(FLD_CL_PERIODO, planoChecklist.getPeriodo());
			dados.put(FLD_CL_CODIGRRE, planoChecklist.getCodigrre());

		} else {
			throw new Exception(context.getString(R.string.ERRO_CONFIG_PLANO_CHECKLIST));
		}

		// configura alguns campos para não permitir o valor null
		if (!dados.containsKey(FLD_OBS) || dados.get(FLD_OBS) == null) {
			// OBS becomes an empty string when missing or null, so queries and transmission read
			// text rather than null.
			dados.remove(FLD_OBS);
			dados.put(FLD_OBS, "");
		}
		// A missing, null or blank OS number defaults to "0", which getDetalhes then treats as no
		// OS.
		if (!dados.containsKey(FLD_NUMEOS) || (dados.get(FLD_NUMEOS) == null || dados.get(FLD_NUMEOS).toString().trim().length() == 0)) {
			dados.remove(FLD_NUMEOS);
			dados.put(FLD_NUMEOS, "0");
		}
		// A missing or blank CODIEMPR_DOC becomes the equipment's company.
		if (!dados.containsKey(FLD_CODIEMPR_DOC) || (dados.get(FLD_CODIEMPR_DOC) == null || dados.get(FLD_CODIEMPR_DOC).toString().trim().length() == 0)) {
			// Relies on equipamento being non-null, which holds because the method threw earlier
			// otherwise.
			dados.remove(FLD_CODIEMPR_DOC);
			dados.put(FLD_CODIEMPR_DOC, equipamento.empresa);
		}
		// A missing or blank shift defaults to "0", which getDetalhes hides like the OS.
		if (!dados.containsKey(FLD_CODITURN) || (dados.get(FLD_CODITURN) == null || dados.get(FLD_CODITURN).toString().trim().length() == 0)) {
			dados.remove(FLD_CODITURN);
			dados.put(FLD_CODITURN, "0");
		}

	}

	/**
	 * Retorna a estrutura dos dados referente ao envio da transmissão das
	 * fichas encerradas
	 * 
	 * @param tipoTransmissao
	 *            política de transmissão
	 * @return dados prontos para a transmissão dos registros do checklist
	 */
	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipoTransmissao) {

		// Converts the transmission type into the ENVIO value that selects pending records; the
		// same value is bound for types 0, 1, 2 and 4.
		String valorPolitica = this.getStatusTransmissao(tipoTransmissao);

		Cursor c = null;
		// Types 0, 1 and 4 select closed records by ENVIO alone; type 2 also requires VALIDA = 0;
		// any other type leaves the cursor null and the method returns null.
		if (tipoTransmissao == 0 || tipoTransmissao == 1 || tipoTransmissao == 4) {
			c = this.consultar(FLD_STATUS + " = ? AND " + FLD_ENVIO + " = ?", new String[] { String.valueOf(CHECKLIST_ENCERRADO), valorPolitica });

		} else if (tipoTransmissao == 2) {
			c = this.consultar(FLD_STATUS + " = ? AND " + FLD_ENVIO + " = ? AND " + FLD_VALIDA + " = ?", new String[] { String.valueOf(CHECKLIST_ENCERRADO),
					valorPolitica, String.valueOf(0) });
		}

		// Returns before the try so that the finally block below can close the cursor without a
		// null check.
		if (c == null)
			return null;

		EstruturaFichaTransmissao estruturaFichaTransmissao = null;

		try {

			// No matching row leaves the result null rather than an empty structure.
			if (c != null && c.moveToFirst()) {

				estruturaFichaTransmissao = new EstruturaFichaTransmissao();

				// Created once per call and reused for every row, since collector number and IMEI
				// are the same for all records.
				DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());

				do {
					// The document number is read as text because it is both a vector element for
					// type 0 and the registry key passed to addRegistro.
					String documento = c.getString(c.getColumnIndex(FLD_DOCUMENTO));

					Vector<Object> vetorItem = new Vector<Object>();

					// configura linha Cabecalho
					vetorItem.addElement(1);
					// Header layout: three fixed integers, then collector number, IMEI and app
					// version, common to every transmission type.
					vetorItem.addElement(4);
					vetorItem.addElement(9);
					vetorItem.addElement(Integer.valueOf(dbConfiguracao.getNumeroColetor()));
					vetorItem.addElement(dbConfiguracao.getIMEI());
					vetorItem.addElement(Versao.getVersao());

					// The body depends on the type: type 4 adds only the collector, types 1 and 2
					// add collector, key and version text, and type 0 sends the full record.
					if (tipoTransmissao == 4) {
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_COLETOR)));
					} else if (tipoTransmissao == 1 || tipoTransmissao == 2) {
						// Collector and key together identify the record on the receiving side
						// without its full content.
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_COLETOR)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CHAVE)));
						vetorItem.addElement(String.valueOf(Versao.getVersao()));

					} else if (tipoTransmissao == 0) {
						// For type 0 the vector ends with 47 elements: 6 header values, collector
						// and key, 9 identity fields, 2 date-times, 5 more fields, 16 empty
						// strings, the version and 6 GPS values.
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_COLETOR)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CHAVE)));

						// regitros OS
						vetorItem.addElement(documento);
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CODIFUNC)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CODIEMPR_DOC)));
						vetorItem.addElement("0");
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CODIESPE)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CODIEMPR)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CODITERC)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_NUMEEQUI)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_IDEQUI)));

						// Seconds are appended to the stored hour, so a HORAI of "14:35" goes out
						// as "14:35:00" after the date and a space.
						String dataHoraInicial = c.getString(c.getColumnIndex(FLD_DATAI)) + " " + c.getString(c.getColumnIndex(FLD_HORAI)) + ":00";

						vetorItem.addElement(dataHoraInicial);

						// The end moment is built the same way from DATAF and HORAF.
						String dataHoraFinal = c.getString(c.getColumnIndex(FLD_DATAF)) + " " + c.getString(c.getColumnIndex(FLD_HORAF)) + ":00";

						vetorItem.addElement(dataHoraFinal);

						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_NUMEOS)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CODITURN)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_OBS)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_CODIUSUA)));
						vetorItem.addElement(c.getString(c.getColumnIndex(FLD_QTD_IT)));

						// Four passes of four empty strings each reserve 16 positions in the
						// layout before the version field.
						for (int j = 1; j <= 4; j++) {
							vetorItem.addElement("");// insere como valor vazio
														// pois não está sendo
														// utilizado
							vetorItem.addElement("");// insere como valor vazio
														// pois não está sendo
														// utilizado
							vetorItem.addElement("");// insere como valor vazio
														// pois não está sendo
														// utilizado
							vetorItem.addElement("");// insere como valor vazio
														// pois não está sendo
														// utilizado
						}

						// adiciona versão do aplicativo
						vetorItem.addElement(String.valueOf(Versao.getVersao()));

						// configura GPS
						vetorItem.addElement(configuraStringVazia(c.getString(c.getColumnIndex(FLD_GPS_DATA))));
						// Each GPS column passes through configuraStringVazia, so a missing
						// reading is sent in its normalized form.
						vetorItem.addElement(configuraStringVazia(c.getString(c.getColumnIndex(FLD_GPS_HORA))));
						vetorItem.addElement(configuraStringVazia(c.getString(c.getColumnIndex(FLD_GPS_LATITUDE))));
						vetorItem.addElement(configuraStringVazia(c.getString(c.getColumnIndex(FLD_GPS_LONGITUDE))));
						vetorItem.addElement(configuraStringVazia(c.getString(c.getColumnIndex(FLD_GPS_PROVEDOR))));
						vetorItem.addElement(configuraStringVazia(c.getString(c.getColumnIndex(FLD_GPS_PRECISAO))));

					}

					// substitui os valores nulos por "0"
					int j;
					// Replaces every null element with "0", one at a time from the first null
					// found, until indexOf reports none.
					while ((j = vetorItem.indexOf(null)) > -1) {
						vetorItem.setElementAt("0", j);
					}

					// adiciona o registro identificado pelo documento
					estruturaFichaTransmissao.addRegistro(String.valueOf(9), documento, vetorItem);

				} while (c.moveToNext());

			}
		} finally {
			// Safe to call directly because a null cursor already returned before the try.
			c.close();
		}

		return estruturaFichaTransmissao;
	}

	/**
	 * Records are transmitted through recuperaEstruturaFichaTransmissao; this per-cursor variant
	 * returns null.
	 */
	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipoTransmissao, Cursor c) {
		return null;
	}


	/**
	 * Configura a chave deste registro através da concatenação dos
	 * seguintes valores:
	 * 
	 * FORMAT(COLETOR,'000') + FORMAT(chavePK, '000000000') + DIA + MES + ANO +
	 * HORA + MINUTO
	 * 
	 * @param chavePK
	 *            chave primária do registro
	 * @return chave concatenada
	 */
	private String configuraChave(long chavePK) {

		// Joins the padded collector (width 3), the padded row id (width 9), the date without
		// slashes and the hour without its separator; a keyData of dd/MM/yyyy becomes ddMMyyyy and
		// a keyHora of "14:35" becomes "1435".
		return br.com.selsaren.util.Global.formatString(keyColetor, "0", 3, 0) + br.com.selsaren.util.Global.formatString(String.valueOf(chavePK), "0", 9, 0)
				+ keyData.substring(0, 2) + keyData.substring(3, 5) + keyData.substring(6) + keyHora.substring(0, 2) + keyHora.substring(3);

	}

	/**
	 * Atualiza uma chave do documento de leitura
	 * 
	 * @param numeroDocumento
	 *            - documento de leitura a ser atualizado
	 * @return quantidade de registro atualizados ou -1 quando houve erro de
	 *         atualização
	 */
	private int atualizarChave(long numeroDocumento) {

		// Writes the static chave set by inserir just before; calling this alone would store
		// whatever key that static last held.
		ContentValues dados = new ContentValues();
		dados.put(FLD_CHAVE, chave);

		return this.atualizar(dados, FLD_DOCUMENTO + " = ? ", new String[] { String.valueOf(numeroDocumento) });

	}

	/**
	 * Este método atualiza NumeroOS e Qtd. Itens do registro corrente e,
	 * quando informadas, a data e hora final
	 * 
	 * @param numeroDocumento
	 *            - ficha a ser atualizado
	 * @param numeroOS
	 *            - número da O.S.
	 * @param qtdItens
	 *            - quantidade de itens para serem apontados para esta ficha
	 * @param dataHoraUltimaGravacao
	 *            - a data e hora podem ser informadas ou não, caso não seja
	 *            informado os campos DataFinal e HoraFinal não são alterados.
	 * @return quantidade de registro atualizados ou -1 quando houve erro de
	 *         atualização
	 */
	public int atualizar(long numeroDocumento, String numeroOS, int qtdItens, DataHora dataHoraUltimaGravacao) {

		// NUMEOS and QTD_IT are always written, so passing null for numeroOS clears the OS number.
		ContentValues dados = new ContentValues();
		dados.put(FLD_NUMEOS, numeroOS);
		dados.put(FLD_QTD_IT, qtdItens);
		// A null date-time leaves DATAF and HORAF untouched, allowing counts to change without
		// closing the record.
		if (dataHoraUltimaGravacao != null) {
			dados.put(FLD_DATAF, dataHoraUltimaGravacao.data);
			dados.put(FLD_HORAF, dataHoraUltimaGravacao.hora);
		}

		// Targets exactly one row because DOCUMENTO is the primary key.
		return this.atualizar(dados, FLD_DOCUMENTO + " = ? ", new String[] { String.valueOf(numeroDocumento) });

	}

	/**
	 * Remove os checklists encerrados e enviados, e seus itens, cuja data
	 * final seja anterior à quantidade de dias de retenção e que não possuam
	 * itens pendentes de envio.
	 * 
	 * @param qtdDiasRetencao
	 *            quantidade de dias a ser mantida no aparelho.
	 * @throws Exception
	 */

	@Override
	public void eliminarRegistrosAntigos(int qtdDiasRetencao) throws Exception {

		// Candidates are closed checklists already sent (ENVIO = 1); open or unsent records are
		// never removed.
		ArrayList<DadosChecklist> lstDadosChecklist = recuperaListDadosChecklist(FLD_STATUS + " = ? AND " + FLD_ENVIO + " = ? ", new String[] {
				String.valueOf(CHECKLIST_ENCERRADO), String.valueOf(1) });

		// Covers both no candidates and a failed query, since the reader returns null in both
		// cases.
		if (lstDadosChecklist == null || lstDadosChecklist.size() == 0)
			return;

		// Item table used to check for unsent items before removal and to delete the items
		// afterwards.
		DBChecklistItem dbChecklistItem = new DBChecklistItem();

		// Today's date is read once so every candidate is compared against the same reference day.
		String dtSistema = DataHora.getDataAtual();
		long numeroDocumento;
		StringBuilder listaDocumento = new StringBuilder();

		for (DadosChecklist dadosChecklist : lstDadosChecklist) {

			// Document numbers are numeric, so they can be joined into the IN list without
			// quoting.
			numeroDocumento = dadosChecklist.getNumeDocu();

			// The gap DataHora.diferencaEntreDatas reports between today and DATAF must exceed the
			// retention strictly, and no item may still have ENVIO = 0; with 30 days retained, a
			// gap of 31 qualifies and a gap of 30 does not.
			if (DataHora.diferencaEntreDatas(dtSistema, dadosChecklist.getDataFina()) > qtdDiasRetencao && dbChecklistItem.getQtdReg(FLD_DOCUMENTO + " = ? AND "
					+ FLD_ENVIO + " = ?", new String[] { String.valueOf(numeroDocumento), String.valueOf(0) }) <= 0) {

				// Builds a comma list such as "12,15,20," whose trailing comma is removed after
				// the loop.
				listaDocumento.append(numeroDocumento).append(",");

			}

		}

		// se o registro não possui a lista de documentos, então retorna e não
		// executa a limpeza
		if (listaDocumento.length() == 0)
			return;

		// Drops the trailing comma, turning "12,15,20," into "12,15,20" for the IN clause.
		listaDocumento.deleteCharAt(listaDocumento.length() - 1);

		// Same connection as the tables use, so the deletes below run inside this transaction.
		DBConnection dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());

		try {

			// Items and headers are deleted together so a failure cannot leave headers without
			// items or the reverse.
			dbConnection.startTransaction();

			// Items go first, then the headers sharing the same document list.
			dbChecklistItem.apagaDados(FLD_DOCUMENTO + " IN (" + listaDocumento.toString() + ")", null, false);
			apagaDados(FLD_DOCUMENTO + " IN (" + listaDocumento.toString() + ")", null, false);

			// Commit is reached only when both deletes complete without throwing.
			dbConnection.commitTransaction();

		} finally {
			// Ends the transaction in finally whether or not the commit was reached.
			dbConnection.endTransaction();

		}

	}

	/**
	 * Apaga a ficha de checklist, suas fotos e seus itens.
	 * 
	 * @param numeroDocumento
	 *            - Chave primária
	 * @throws Exception
	 */
	public void excluirFicha(long numeroDocumento) throws Exception {

		// Connection whose transaction wraps the photo, item and header deletion of one document.
		DBConnection dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());

		try {

			// All three deletions share this transaction so the document disappears as a whole.
			dbConnection.startTransaction();

			// Removes the photos registered for this document under registry type 9, the same
			// value the transmission uses for checklist records.
			new DBFoto(new ConfiguracaoOnlineOM()).eliminarRegistro(9, numeroDocumento, 0L);

			// Deletes every item of the document before its header.
			new DBChecklistItem()
					.apagaDados(FLD_DOCUMENTO + " = ? ", new String[] { String.valueOf(numeroDocumento) },
							false);
			
			// Header row last, after its dependent photos and items.
			apagaDados(FLD_DOCUMENTO + " = ? ", new String[] { String.valueOf(numeroDocumento) }, false);

			dbConnection.commitTransaction();

		} finally {
			// Always ends the transaction, so an exception from any step leaves it uncommitted.
			dbConnection.endTransaction();
		}

	}

	/**
	 * Empties the item table and then this table inside one transaction on the shared connection.
	 */
	@Override
	public void limparDataBase(Context context) throws Exception {

		// Obtained before the transaction so the item table below can be bound to it.
		DBConnection dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());

		try {

			dbConnection.startTransaction();

			// The item table receives this same connection so its cleanup is part of the
			// transaction.
			new DBChecklistItem(dbConnection).limparDataBase(context);

			// The false flag is passed through to DBTab's cleanup of this table.
			super.limparDB(context, false);

			dbConnection.commitTransaction();

		} finally {
			dbConnection.endTransaction();

		}

	}
	
	// ************************ INIT - metodos da Consulta
	// *********************************//

	@Override
	public String getTituloConsulta(Context context) {
		// Title shown for the checklist query screen.
		return context.getString(R.string.MENU_CHECKLIST_CL);
	}

	@Override
	public int getMenuConsulta() {
		// Menu whose item ids are handled in onContextMenuItemSelected.
		return R.menu.menu_consulta_checklist;
	}


	@Override
	public DadosConsulta getCamposExibicao(Context context) {

		// Maps each label to the column or alias it displays; the QUEBRA_LINHA entries have empty
		// values and separate the display into lines.
		DadosConsulta dadosConsulta = new DadosConsulta();
		dadosConsulta.put(context.getString(R.string.OM_DOC_ABREVIADO), FLD_DOCUMENTO);
		dadosConsulta.put(context.getString(R.string.OM_OS), FLD_NUMEOS);
		dadosConsulta.put("QUEBRA_LINHA_1", "");

		// Status, start date and fleet point at the aliases created in getConsulta, not at table
		// columns, so those aliases must keep the same strings.
		dadosConsulta.put(context.getString(R.string.OM_STATUS), context.getString(R.string.OM_INFO_STATUS));
		dadosConsulta.put("QUEBRA_LINHA_2", "");

		dadosConsulta.put(context.getString(R.string.OM_DATA), context.getString(R.string.ALIAS_DATA_INICIAL));
		dadosConsulta.put("QUEBRA_LINHA_3", "");

		dadosConsulta.put(context.getString(R.string.OM_FROTA), context.getString(R.string.OM_FROTA));
		dadosConsulta.put("QUEBRA_LINHA_4", "");

		// TIPO_FICHA, CODICHEC, CL_CODIEVEN and CL_CODIAREA hold raw codes here;
		// customizaDadosConsulta later adds their descriptions.
		dadosConsulta.put(context.getString(R.string.OM_TIPO), FLD_TIPO_FICHA);

		dadosConsulta.put("QUEBRA_LINHA_5", "");
		dadosConsulta.put(context.getString(R.string.OM_CHECKLIST), FLD_CODICHEC);

		dadosConsulta.put("QUEBRA_LINHA_6", "");
		dadosConsulta.put(context.getString(R.string.OM_EVENTO), FLD_CL_CODIEVEN);

		dadosConsulta.put("QUEBRA_LINHA_7", "");
		dadosConsulta.put(context.getString(R.string.OM_AREA), FLD_CL_CODIAREA);

		// Also returned by getCamposExibicaoBT, so both views share this layout.
		return dadosConsulta;
	}

	@Override
	public int getLayoutCabecalho() {
		// Zero: this query supplies no header layout.
		return 0;
	}

	@Override
	public int[] recuperaSequenciaCamposValidacao() {
		// No field validation sequence for this query.
		return null;
	}

	@Override
	public DadosConsulta getCamposOrdenacao(Context context) {

		DadosConsulta dadosConsulta = new DadosConsulta();
		// Values are ordering expressions: DOCUMENTO descending, or the start date and fleet
		// aliases built in getConsulta.
		dadosConsulta.put(context.getString(R.string.OM_DOCUMENTO), FLD_DOCUMENTO + " DESC");
		dadosConsulta.put(context.getString(R.string.OM_DTHR_INICIAL), context.getString(R.string.ALIAS_DATA_INICIAL));
		dadosConsulta.put(context.getString(R.string.OM_FROTA), context.getString(R.string.OM_FROTA));

		return dadosConsulta;
	}

	@Override
	public String getLegenda(Context context) {
		// No legend for this query.
		return null;
	}

	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtroSelecionados) throws Exception {

		// Unpacks the selected filters into the positional overload, keeping the parameter order
		// it expects.
		return getConsulta(context, filtroSelecionados.tipoData, filtroSelecionados.dataInicial, filtroSelecionados.dataFinal, filtroSelecionados.situacao,
				filtroSelecionados.ordenacao, filtroSelecionados.filtro1, filtroSelecionados.filtro2);
	}

	/**
	 * Builds the list query: all header columns plus computed status text, start and end date-time
	 * and fleet code, filtered by date, send status and the optional filters, ordered as chosen.
	 */
	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, String tipoData, String dataInicial, String dataFinal, String situacao, String ordenacao,
			String fieldIDFiltro1, String fieldIDFiltro2) throws Exception {

		// The status CASE shows the open text for STATUS 0 and the closed text for any other
		// value; aliases use localized strings so getCamposExibicao can reference them.
		String colunas[] = new String[] {
				DB_CHECKLIST + ".* ",
				"CASE WHEN STATUS = " + CHECKLIST_ABERTO + "  THEN '" + context.getString(R.string.OM_ABERTO) + "'  ELSE '"
						+ context.getString(R.string.OM_ENCERRADO) + "'END AS \"" + context.getString(R.string.OM_INFO_STATUS) + "\"",
				"DATAI || ' - ' || HORAI AS \"" + context.getString(R.string.ALIAS_DATA_INICIAL) + "\"",
				"DATAF || ' - ' || HORAF AS \"" + context.getString(R.string.ALIAS_DATA_FINAL) + "\"",
				"CODIESPE || '-' || CODIEMPR || '-' || NUMEEQUI AS \"" + context.getString(R.string.OM_FROTA) + "\"", };

		// whereFilter and whereValues are inherited and rebuilt on every call so filters from a
		// previous query do not carry over.
		whereFilter = new StringBuffer();

		// Holds the bound values in the same order as the ? markers appended to whereFilter.
		whereValues = new ArrayList<String>(); // recria a lista de valores do filtro

		// Date filter on the start date DATAI, applied through the inherited helper.
		this.configuraFiltroData(context, FLD_DATAI, tipoData, dataInicial, dataFinal);

		// Send-status filter on ENVIO according to the chosen situation.
		this.configuraFiltroStatusEnvio(context, FLD_ENVIO, situacao);

		// ADIONA o FIELD_NAME das seleções feitas nos FILTROS 1 para a query
		if (this.getFieldNameFiltro1() != null && fieldIDFiltro1.length() > 0) {
			// With getFieldNameFiltro1 returning null in this class, this branch is skipped unless
			// a subclass overrides it.
			whereFilter.append(" AND ").append(this.getFieldNameFiltro1()).append(" = ? ");
			whereValues.add(fieldIDFiltro1);
		}

		// ADIONA o FIELD_NAME das seleções feitas nos FILTROS 2 para a query
		if (this.getFieldNameFiltro2() != null && fieldIDFiltro2.length() > 0) {
			// Same for filter 2: skipped while getFieldNameFiltro2 returns null.
			whereFilter.append(" AND ").append(this.getFieldNameFiltro2()).append(" = ? ");
			whereValues.add(fieldIDFiltro2);
		}

		// Copies the values into an array in order so each lines up with its ? marker.
		String variaveisWhere[] = new String[whereValues.size()];
		for (int idx = 0; idx < whereValues.size(); idx++) {
			variaveisWhere[idx] = whereValues.get(idx);
		}

		// tabela is the inherited table name set by the constructor, DB_CHECKLIST for the public
		// constructors.
		return configuraDadosConsulta(context, colunas, tabela, whereFilter.toString(), variaveisWhere, ordenacao);
	}

	@Override
	public int getVersaoConsulta() {
		// Query version number reported to the query framework.
		return 3;
	}

	@Override
	public int getFieldIDFiltro1() {
		// No filter fields: ids 0 and the titles, names and descriptions below null, so the screen
		// offers no extra filters.
		return 0;
	}

	@Override
	public int getFieldIDFiltro2() {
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
	public String getDescricaoFiltro1(String valorFiltro1Selecionado) {
		return null;
	}

	@Override
	public String getDescricaoFiltro2(String valorFiltro2Selecionado) {
		return null;
	}

	@Override
	public void consisteFiltro1(Context context, String valor) throws Exception {
	}

	@Override
	public void consisteFiltro2(Context context, String valor) throws Exception {
	}

	@Override
	public Impressao getImpressao(DadosConsulta dadosConsulta) {
		// No printout is produced for checklist records.
		return null;
	}

	@Override
	public String getDocumento(DadosConsulta dadosConsulta) {
		// The document number identifies the selected row for other query actions.
		return dadosConsulta.getDado(FLD_DOCUMENTO);
	}

	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dadosConsulta) {

		// Builds the detail lines as label and value pairs in display order, adding descriptions
		// from the lookup tables where a code has one.
		ArrayList<DadosDetalheConsulta> itens = new ArrayList<DadosDetalheConsulta>();

		// Document number and key are shown unconditionally, even when null.
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DOC_), dadosConsulta.getDado(FLD_DOCUMENTO)));
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_CHAVE_), dadosConsulta.getDado(FLD_CHAVE)));
		// Status appears as "code - text", where 0 gives the open text and any other number the
		// closed text.
		if (dadosConsulta.getDado(FLD_STATUS) != null) {
			String statusDescricao = Integer.valueOf(dadosConsulta.getDado(FLD_STATUS)) == CHECKLIST_ABERTO ? context.getString(R.string.OM_ABERTO) : context.getString(R.string.OM_ENCERRADO);
			itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_STATUS) + ": ", dadosConsulta.getDado(FLD_STATUS) + " - " + statusDescricao));
		}
		// Start and end are shown as date " - " hour; an open checklist shows whatever DATAF and
		// HORAF hold.
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_INICIAL_), dadosConsulta.getDado(FLD_DATAI) + " - " + dadosConsulta.getDado(FLD_HORAI)));
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_FINAL_), dadosConsulta.getDado(FLD_DATAF) + " - " + dadosConsulta.getDado(FLD_HORAF)));

		// The document company appears only when it is non-blank and not "0".
		if (dadosConsulta.getDado(FLD_CODIEMPR_DOC) != null && dadosConsulta.getDado(FLD_CODIEMPR_DOC).trim().length() > 0
				&& !dadosConsulta.getDado(FLD_CODIEMPR_DOC).equalsIgnoreCase("0")) {
			itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EMPRESA_DOC_), dadosConsulta.getDado(FLD_CODIEMPR_DOC) + " - "
					+ new TabEmpresa().getDescricao(dadosConsulta.getDado(FLD_CODIEMPR_DOC))));
		}

		// Mechanic, fleet, class and unit show the code followed by the description from their
		// tables.
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MECANICO_), dadosConsulta.getDado(FLD_CODIFUNC) + " - "
				+ new TabMecanico().getDescricao(dadosConsulta.getDado(FLD_CODIFUNC))));
		// Fleet is written species-company-number, while the lookup also passes the third-party
		// code.
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_FROTA_),
				dadosConsulta.getDado(FLD_CODIESPE) + "-" + dadosConsulta.getDado(FLD_CODIEMPR) + "-" + dadosConsulta.getDado(FLD_NUMEEQUI)
						+ " - "
						+ new TabEquipamento().getDescricao(dadosConsulta.getDado(FLD_CODIESPE), dadosConsulta.getDado(FLD_CODIEMPR),
								dadosConsulta.getDado(FLD_CODITERC), dadosConsulta.getDado(FLD_NUMEEQUI))));

		// Form type, plan, event, area and period appear as raw codes in the detail view.
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_TIPO_), dadosConsulta.getDado(FLD_TIPO_FICHA)));

		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_PLANO_CHECKLIST_), dadosConsulta.getDado(FLD_CODICHEC)));
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EVENTO_), dadosConsulta.getDado(FLD_CL_CODIEVEN)));
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_AREA_ATUACAO_), dadosConsulta.getDado(FLD_CL_CODIAREA)));
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_CLASSE_), dadosConsulta.getDado(FLD_CL_CODICLME) + " - "
				+ new TabClasseMecanica().getDescricao(dadosConsulta.getDado(FLD_CL_CODICLME))));
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_PERIODO_), dadosConsulta.getDado(FLD_CL_PERIODO)));
		itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_UNIDADE_),
				dadosConsulta.getDado(FLD_CL_CODIUNID) + " - " + new TabUnidadePrev().getDescricao(dadosConsulta.getDado(FLD_CL_CODIUNID))));

		// An OS of "0", which configuraValorAtributoEspecial stores by default, is hidden like a
		// blank one.
		if (dadosConsulta.getDado(FLD_NUMEOS) != null && dadosConsulta.getDado(FLD_NUMEOS).trim().length() > 0 && !dadosConsulta.getDado(FLD_NUMEOS).equalsIgnoreCase("0")) {
			itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OS_AUX), dadosConsulta.getDado(FLD_NUMEOS)));
		}

		// A shift of "0" is hidden for the same reason.
		if (dadosConsulta.getDado(FLD_CODITURN) != null && dadosConsulta.getDado(FLD_CODITURN).trim().length() > 0 && !dadosConsulta.getDado(FLD_CODITURN).equalsIgnoreCase("0")) {
			itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_TURNO_), dadosConsulta.getDado(FLD_CODITURN) + " - "
					+ new TabTurnoCL().getDescricao(dadosConsulta.getDado(FLD_CODITURN))));
		}

		// Observation appears only when it has non-blank text.
		if (dadosConsulta.getDado(FLD_OBS) != null && dadosConsulta.getDado(FLD_OBS).trim().length() > 0) {
			itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OBS_AUX), dadosConsulta.getDado(FLD_OBS)));
		}

		// User line appears whenever a user code exists.
		if (dadosConsulta.getDado(FLD_CODIUSUA) != null) {
			itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_USUARIO) + ": ", dadosConsulta.getDado(FLD_CODIUSUA) + " - "
					+ new TabUsuario().getDescricao(dadosConsulta.getDado(FLD_CODIUSUA))));
		}

		// ENVIO 1 shows the yes text; any other number shows no.
		if (dadosConsulta.getDado(FLD_ENVIO) != null) {
			String envioDescricao = (Integer.parseInt(dadosConsulta.getDado(FLD_ENVIO)) == 1) ? context.getString(R.string.G_BTN_SIM) : context
					.getString(R.string.G_BTN_NAO);
			itens.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ENVIADO) + ": ", dadosConsulta.getDado(FLD_ENVIO) + " - " + envioDescricao));
		}

		return itens;
	}

	@Override
	public View getViewItemPersonalizada(Context context, DadosConsulta dadosCosnulta) {
		// No custom item view; the default rendering is used.
		return null;
	}

	@Override
	public DadosConsulta getCamposExibicaoBT(Context context) {
		// The alternate view reuses the standard display fields.
		return this.getCamposExibicao(context);
	}

	@Override
	public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta dadosConsulta) {
		// No photo or signature data is offered from this query.
		return null;
	}

	@Override
	public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta dadosConsulta) {
		return null;
	}

	@Override
	public ContentValues getContentValues(long documento, Hashtable<String, String> hashtable) {
		// Building values from a document and a table of strings is not supported here and returns
		// null.
		return null;
	}

	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta dadosConsulta) {
		// Alternate detail view reuses getDetalhes.
		return this.getDetalhes(context, dadosConsulta);
	}

	@Override
	public ArrayList<DadosConsulta> getConsultaBT(Context context, ArrayList<String[]> lstSQLBypass) throws Exception {
		// Bypass and GPS queries return null for checklists.
		return null;
	}

	@Override
	public List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa personalizacaoMapa) throws Exception {
		return null;

	}

	/**
	 * Handles the query context menu; item options store the chosen mode on this instance before
	 * asking the list to show items, so getConsultaItens reads the new mode.
	 */
	@Override
	public boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int menuItemId) {

		// Returns true for handled items and false for anything else so other handlers can process
		// it.
		switch (menuItemId) {

		// Details need no mode change.
		case R.id.menu_consulta_checklist_detalhes:
			listaConsulta.apresentaConsultaDetalhes();
			return true;

		// Each item option sets tipoContultaItens first, since the item list built next depends on
		// it.
		case R.id.menu_consulta_checklist_itens_apontados:
			tipoContultaItens = C_CONSULTA_ITENS_APONTADOS;
			listaConsulta.apresentaConsultaItens();
			return true;

		case R.id.menu_consulta_checklist_itens_pendentes:
			tipoContultaItens = C_CONSULTA_ITENS_PENDENTES;
			listaConsulta.apresentaConsultaItens();
			return true;

		case R.id.menu_consulta_checklist_itens_todos:
			tipoContultaItens = C_CONSULTA_ITENS_TODOS;
			listaConsulta.apresentaConsultaItens();
			return true;

		// Unknown menu ids are reported as not handled.
		default:

			return false;
		}

	}

	/**
	 * Item display layout under a single node named by OM_APONTAR_ITENS, the same key
	 * getConsultaItens uses for its rows.
	 */
	@Override
	public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context) {

		// Values are item query columns or aliases; CL_GRUPO, CL_CODIGRRE, CODIRESP and MATERIAIS
		// are later rewritten by customizaDadosConsulta.
		DadosConsulta dadosConsulta = new DadosConsulta();

		dadosConsulta.put(context.getString(R.string.OM_ITEM), "CL_ITEM_SEQ");
		dadosConsulta.put(context.getString(R.string.OM_STATUS), "REALIZADO");
		dadosConsulta.put("QUEBRA_LINHA_1", "");

		dadosConsulta.put(context.getString(R.string.OM_GRUPO), "CL_GRUPO");
		dadosConsulta.put("QUEBRA_LINHA_2", "");

		dadosConsulta.put(context.getString(R.string.OM_DESCRICAO), "CL_ITEM_DESC");
		dadosConsulta.put("QUEBRA_LINHA_3", "");

		dadosConsulta.put(context.getString(R.string.OM_GRUPO_RESPOSTA), FLD_CL_CODIGRRE);
		dadosConsulta.put("QUEBRA_LINHA_4", "");

		dadosConsulta.put(context.getString(R.string.OM_RESPOSTA), "CODIRESP");
		dadosConsulta.put("QUEBRA_LINHA_5", "");

		dadosConsulta.put(context.getString(R.string.OM_OBS), "OBS");
		
		// The materials line is shown only when solicitation for checklists is enabled in
		// ParametrosOM.
		if(ParametrosOM.isHabilitaSolicitacaoForChecklist()){
			dadosConsulta.put("QUEBRA_LINHA_6", "");

			dadosConsulta.put(context.getString(R.string.OM_SOLICITACAO), "MATERIAIS");
		}
		
		// One node with one layout; the map lets the framework look the layout up by the node
		// title.
		HashMap<String, DadosConsulta> subItemNode = new HashMap<String, DadosConsulta>();
		subItemNode.put(context.getString(R.string.OM_APONTAR_ITENS), dadosConsulta);
		
		
		return subItemNode;
	}

	/**
	 * Consulta os itens do checklist informado conforme a opção selecionada
	 * no menu da consulta
	 */
	@Override
	public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context, String documento, String titulo) throws Exception {

		// Result map with a single entry under OM_APONTAR_ITENS, matching the node in
		// getCamposExibicaoItem.
		HashMap<String, ArrayList<DadosConsulta>> lstAnaliticoItem = new HashMap<String, ArrayList<DadosConsulta>>();

		// Stays null if the query throws, and that null is what gets stored under the key.
		ArrayList<DadosConsulta> lstItens = null;
		String filtroStatusRealizado = null;

		// Implicit join of header and items, tied together by the DOCUMENTO condition below.
		String tabelas = "DB_CHECKLIST C, DB_CHECKLIST_ITEM I  ";

		String linhas = null;

		// C.CL_CODIGRRE comes before I.CODIRESP because customizaDadosConsulta describes an answer
		// with the last answer group it saw; REALIZADO 1 gives the verified text, 0 the
		// not-verified text, any other value or NULL the pending text.
		String colunas[] = new String[] { " I.CL_GRUPO", " I.CL_ITEM", " I.CL_ITEM_SEQ",
				" I.CL_ITEM_DESC", " C." + FLD_CL_CODIGRRE, " I.CODIRESP", " I.CODIRESP",
				" I.OBS",
				" I.MATERIAIS",
				" CASE     WHEN  I.REALIZADO = 1 \t    THEN '" + context.getString(R.string.OM_VERIFICADO)
						+ "'     WHEN  I.REALIZADO = 0 \t    THEN '" + context.getString(R.string.OM_NAO_VERIFICADO)
						+ "'     ELSE '" + context.getString(R.string.OM_PENDENTE) + "'  END AS \"REALIZADO\"",
				" CASE WHEN  I." + DBChecklistItem.FLD_ENVIO + " = 1    THEN '" + context.getString(R.string.G_BTN_SIM) + "'     ELSE '"
						+ context.getString(R.string.G_BTN_NAO) + "'  END AS \"" + DBChecklistItem.FLD_ENVIO + "\"" };

		// define a condição utilizada para POPULAR a consulta item
		StringBuilder clausule = new StringBuilder();

		// monta filtro pela Chave
		clausule.append(" C." + FLD_DOCUMENTO + " = I.DOCUMENTO");

		// ADIONA o documento do filtro para a query
		linhas = documento;
		// The document is bound as a parameter rather than concatenated into the clause.
		clausule.append(" AND C." + FLD_DOCUMENTO + " = ? ");

		if (tipoContultaItens == C_CONSULTA_ITENS_APONTADOS) {

			filtroStatusRealizado = String.valueOf(DBChecklistItem.REALIZADO_APONTADOS);

		} else if (tipoContultaItens == C_CONSULTA_ITENS_VERIFICADOS) {

			filtroStatusRealizado = String.valueOf(DBChecklistItem.REALIZADO_SIM);

		} else if (tipoContultaItens == C_CONSULTA_ITENS_NAO_VERIFICADOS) {

			filtroStatusRealizado = String.valueOf(DBChecklistItem.REALIZADO_NAO);

		} else if (tipoContultaItens == C_CONSULTA_ITENS_PENDENTES) {

			filtroStatusRealizado = String.valueOf(DBChecklistItem.REALIZADO_NAO_INFORMADO);

		}

		if (filtroStatusRealizado != null) {
			// The pointed-out mode keeps every item with REALIZADO of zero or more instead of
			// matching one value.
			if (filtroStatusRealizado.equalsIgnoreCase(String.valueOf(DBChecklistItem.REALIZADO_APONTADOS))) { // todos
																				// apontados
				clausule.append(" AND I.REALIZADO >= 0");

			} else {
				// Other modes match the single REALIZADO value chosen above.
				clausule.append(" AND I.REALIZADO IN (").append(filtroStatusRealizado).append(")");
			}
		}

		// One bound value for the single ? in the clause.
		String variaveisWhere[] = new String[] { linhas };

		// A query failure is discarded and leaves lstItens null.
		try {

			// Items are ordered by group and then by item sequence.
			lstItens = configuraDadosConsulta(context, colunas, tabelas, clausule.toString(), variaveisWhere, " I.CL_GRUPO, I.CL_ITEM_SEQ");

		} catch (Exception e) {
		}

		// The entry is stored even when lstItens is null.
		lstAnaliticoItem.put(context.getString(R.string.OM_APONTAR_ITENS), lstItens);

		return lstAnaliticoItem;
	}

	// ************************ FIM - metodos da Consulta
	// ***********************************//

	/**
	 * Método responsável por encerrar a ficha de apontamento
	 * 
	 * @throws Exception
	 *             - caso alguma consistência seja inválida.
	 */
	public void finalizaChecklist(DBConnection dbConnection, Context context, DadosChecklist dadosChecklist) throws Exception {

		// Closing values: STATUS closed, ENVIO and VALIDA reset to 0 so the record is picked up
		// again for transmission, and DATAF and HORAF taken from the given data.
		ContentValues dados = new ContentValues();
		// Reset even if the record was sent before, so closing always queues it again.
		dados.put(DBChecklist.FLD_ENVIO, 0);
		dados.put(DBChecklist.FLD_VALIDA, 0);
		dados.put(DBChecklist.FLD_STATUS, DBChecklist.CHECKLIST_ENCERRADO);// final

		// End date and time must be set on dadosChecklist by the caller before this call.
		dados.put(DBChecklist.FLD_DATAF, dadosChecklist.getDataFina());
		dados.put(DBChecklist.FLD_HORAF, dadosChecklist.getHoraFina());

		// inicia transação
		dbConnection.startTransaction();

		// Bound to the caller's connection so the item update joins the transaction started here.
		DBChecklistItem dBChecklistItem = new DBChecklistItem(dbConnection);

		// atualiza o status do checklist para encerrado
		int linhasModificadas = this.atualizar(dados, FLD_DOCUMENTO + " = ?", new String[] { String.valueOf(dadosChecklist.getNumeDocu()) });

		// The transaction is opened here but neither committed nor ended by this method, so the
		// caller owns both, including when one of these exceptions is thrown.
		if (linhasModificadas == -1) {
			throw new Exception(context.getString(R.string.ERRO_ENCERRAR_CHECKLIST));
		} else if (linhasModificadas == 0) {
			// Zero rows means the document was not found, reported with a different message than a
			// failed update.
			throw new Exception(context.getString(R.string.ERRO_CHECKLIST_NAO_ENCERRADO));
		}

		// atualiza item e marca os itens do CHECKLIST como não transmitido
		dBChecklistItem.atualizar(dBChecklistItem.configuraContentValuesStatusEnvio(new ContentValues(), String.valueOf(0)), dadosChecklist.getNumeDocu());

	}

	/**
	 * Rewrites known code columns as "code - description" when they carry a non-blank value and
	 * returns true; other keys, and blank or null values, are left untouched with false.
	 */
	@Override
	public boolean customizaDadosConsulta(Context context, DadosConsulta dadosConsulta, String key, String value) {

		// Stays null for CL_CODIGRRE, so that column is written back as null after its value is
		// remembered.
		String valorCustomizado = null;

		// Keys are compared case-insensitively, matching the column names and aliases of both the
		// header and item queries.
		if ((key.equalsIgnoreCase(FLD_CODICHEC) || key.equalsIgnoreCase(FLD_CL_CODIEVEN) || key.equalsIgnoreCase(FLD_CL_CODIAREA)
				|| key.equalsIgnoreCase(FLD_CL_CODIGRRE)
				|| key.equalsIgnoreCase(FLD_TIPO_FICHA) || key.equalsIgnoreCase("CL_GRUPO")
				|| key.equalsIgnoreCase("CODIRESP") 
				|| key.equalsIgnoreCase("MATERIAIS")) && value != null
				&& value.trim().length() > 0) {
			// Each lookup table is created on first need and reused through the field for the rest
			// of the query.
			if (key.equalsIgnoreCase(FLD_CODICHEC)) {
				if (tabPlanoChecklist == null) {
					tabPlanoChecklist = new TabPlanoChecklist();
				}
				valorCustomizado = value + " - " + tabPlanoChecklist.getDescricao(value);
			} else if (key.equalsIgnoreCase(FLD_CL_CODIEVEN)) {
				if (tabEvento == null) {
					tabEvento = new TabEvento();
				}
				valorCustomizado = value + " - " + tabEvento.getDescricao(value);
			} else if (key.equalsIgnoreCase(FLD_CL_CODIAREA)) {
				if (tabAreaAtuacao == null) {
					tabAreaAtuacao = new TabAreaAtuacao();
				}
				valorCustomizado = value + " - " + tabAreaAtuacao.getDescricao(value);
			} else if (key.equalsIgnoreCase(FLD_TIPO_FICHA)) {
				// Form type description comes from the checklist form configuration in
				// ParametrosOM, not from a table.
				valorCustomizado = value + " - " + ParametrosOM.getInstance().getConfigFichaChecklist(Integer.valueOf(value)).getDescFicha();
			} else if (key.equalsIgnoreCase("CL_GRUPO")) {
				if (tabGrupo == null) {
					tabGrupo = new TabGrupo();
				}
				valorCustomizado = value + " - " + tabGrupo.getDescricao(value);
			} else if (key.equalsIgnoreCase(FLD_CL_CODIGRRE)) {
				if (value != null && value.trim().length() > 0) {
					// Remembered statically for the CODIRESP rewrite of the same row, and shared
					// across instances.
					V_GRUPO_RESPOSTA = value; // salva o valor do grupo de respostas para ser utilizado na descrição da resposta
				}
				// The answer group itself is blanked in the output once saved.
				valorCustomizado = null;
			} else if (key.equalsIgnoreCase("CODIRESP")) {
				if (tabResposta == null) {
					tabResposta = new TabResposta();
				}
				// Answer codes are only unique within a group, so the description lookup takes the
				// last group saved; a row processed before its group would be described with the
				// previous row's group.
				valorCustomizado = value + " - " + tabResposta.getDescricao(V_GRUPO_RESPOSTA, value);// V_GRUPO_RESPOSTA = último grupo de respostas lido
				
			} else {
				// Reached only for MATERIAIS, whose JSON value is turned into readable text.
				valorCustomizado = key.equalsIgnoreCase("MATERIAIS") ? getInformacaoMaterial(value) : "";
			}
			
			// Replaces the raw value in the row data under the same key.
			dadosConsulta.put(key, valorCustomizado);
			return true;

		}

		// False tells the caller the value was not customized.
		return false;
	}
	
	
	/**
	 * Turns the JSON list of materials into text in up to three sections: items with both ERP code
	 * and part number, ERP code only, and part number only; items whose code and part number are
	 * both "0" are skipped.
	 */
	@SuppressWarnings("unchecked")
	private String getInformacaoMaterial(String value) {
		
		// Pretty printing affects only output, so parsing behaves as with a plain Gson instance.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		// The TypeToken keeps the element type so each entry becomes an ItemMaterial.
		ArrayList<ItemMaterial> lstMateriais = gson.fromJson(value, new TypeToken<ArrayList<ItemMaterial>>() {}.getType());

		// Null JSON or an empty list yields an empty string.
		if (lstMateriais == null || lstMateriais.size() == 0) {
			return "";
		}
				
		// Each section gets its header line once, when its builder is still empty, followed by one
		// line per item.
		String label = "";
		StringBuilder informacao = new StringBuilder();
		StringBuilder informacaoErp = new StringBuilder();
		StringBuilder informacaoPtn = new StringBuilder();
		for (int i=0;i<lstMateriais.size();i++){
		
			ItemMaterial itemMaterial = lstMateriais.get(i);
			
			// "0" marks an absent code or part number; both present sends the item to the first
			// section.
			if(!itemMaterial.getCod().equals("0") && !itemMaterial.getPtn().equals("0")) {
				
				// The header goes in only before the section's first item.
				if (informacao.toString().isEmpty()) {
					label = "-- Material ERP | PartNumber | Qtd. --";
					informacao.append(label);
				}
				// An item with code 12, part AB1 and quantity 3 becomes the line "12 | AB1 | Qtd:
				// 3".
				label = String.format("%s | %s | Qtd: %s", itemMaterial.getCod(), itemMaterial.getPtn(), itemMaterial.getQtd());
				informacao.append("\n").append(label + "");
				
			} else if(!itemMaterial.getCod().equals("0")){
				
				if (informacaoErp.toString().isEmpty()) {
					label = "-- Material ERP | Qtd. --";
					informacaoErp.append(label);
				}
				label = String.format("%s | Qtd: %s", itemMaterial.getCod(), itemMaterial.getQtd());
				informacaoErp.append("\n").append(label + "");
				
			} else if (!itemMaterial.getPtn().equals("0")){

				if (informacaoPtn.toString().isEmpty()){
					label = "-- PartNumber | Qtd. --";
					informacaoPtn.append(label);
				}
				label = String.format("%s | Qtd: %s", itemMaterial.getPtn(), itemMaterial.getQtd());
				informacaoPtn.append("\n").append(label +"");
			
			}
			
		}
		
		// A blank line separates the first section from whichever later section has content.
		if(!informacao.toString().isEmpty() && (!informacaoErp.toString().isEmpty() || !informacaoPtn.toString().isEmpty())) {
			informacao.append("\n\n");
		}
		
		// Same separator between the ERP-only and part-number-only sections, so with ERP item 12
		// (qty 3) and part AB1 (qty 2) the text is the ERP header, "12 | Qtd: 3", a blank line,
		// the part header and "AB1 | Qtd: 2".
		if (!informacaoErp.toString().isEmpty() && (!informacaoPtn.toString().isEmpty())) {
			informacaoErp.append("\n\n");
		}
		
		// Sections are always joined in the same order, and empty ones add nothing.
		return informacao.toString() + informacaoErp.toString() + informacaoPtn.toString();
	}

}
