/*
 * Reads and writes the ORDEMSERVICO work-order table and serves it to the query, search, map and
 * transmission screens. Rows are built from form fields or from a DadosOS by the getContentValues
 * variants. They are then changed by encerraOS, convertePreOS, atualizaOrigem and the photo
 * update, packed by recuperaEstruturaFichaTransmissao, and purged by eliminarRegistrosAntigos or
 * excluirOS. Status lives in the columns themselves: a row is open while DATASAIDA and HORASAIDA
 * are null, closed once both are set, and a pre-order while PREOS is 1. Closing, conversion and
 * origin updates reset ENVIO and VALIDA to 0, so the row counts as unsent again. The static tipoOS
 * mode is shared by every instance and picks which group the queries, titles, menus and
 * transmission filters work on, so it must be set before those calls.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.DadosServicoOS;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.OM.model.ItemMaterial;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabFornecedor;
import br.com.selsaren.OM.table.TabJustificativa;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabLocalTrabalho;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoEntrada;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabMotorista;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabPrioridade;
import br.com.selsaren.OM.table.TabRecepcionista;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabSolicitante;
import br.com.selsaren.OM.table.TabTerceiro;
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.OM.util.OMPreferences;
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
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.mapa.PersonalizacaoMapa;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.TabConfigCampo;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Decimal;
import br.com.selsaren.util.Global;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Each public constructor ends in the private three-argument one, so every instance is bound to
 * ORDEMSERVICO and only the connection and column list vary. The no-argument and byte constructors
 * open the default connection through DBConnection.getInstance with a DBSqlDDL_OM schema. Only the
 * byte constructor changes the shared mode.
 */
public class DBOS extends DBTab implements DBConsulta
{

	/**
	 * Maintenance type codes stored in TIPO_MANUT. The CASE in getConsulta turns them into text
	 * and shows any other stored value as '-'. C_TIPO_MANUT_TODAS is never written to a row.
	 * Passed to getCursorListaOSForEncerramentoOrConversao, it falls outside 0 to 2 and drops the
	 * type condition.
	 */
	public static final byte C_TIPO_MANUT_CORRETIVA = 0,
							 C_TIPO_MANUT_PREVENTIVA = 1,
							 C_TIPO_MANUT_CHECKLIST = 2,
							 C_TIPO_MANUT_TODAS = 100;
	/**
	 * Column names of ORDEMSERVICO. A constant name and its stored column name do not always
	 * match: FLD_ENCERRA_OS_CODIMOTO holds ENCERRA_OS_NUMEMOTO, so queries must use the constant's
	 * value. CODITERC has no constant and is written as a literal throughout. The GPS, ENVIO and
	 * VALIDA columns used below are inherited from the parent types.
	 */
	public static final String FLD_AGENDAMENTO = "AGENDAMENTO",
							   FLD_CODIESPE = "CODIESPE",
							   FLD_CODIEMPR = "CODIEMPR",
							   FLD_CODIPOMA = "CODIPOMA",
							   FLD_CODISEOF = "CODISEOF",
							   FLD_DATAENTRADA = "DATAENTR",
							   FLD_HORAENTRADA = "HORAENTR",
							   FLD_DATASAIDA = "DATASAIDA",
							   FLD_HORASAIDA = "HORASAIDA",
							   FLD_NUMEEQUI = "NUMEEQUI",
							   FLD_DATAPREVISAO = "DATAPREV",
							   FLD_HORAPREVISAO = "HORAPREV",
							   FLD_DATAINICIO = "DATAINIC",
							   FLD_HORAINICIO = "HORAINIC",
							   FLD_CODIMOEN = "CODIMOEN",
							   FLD_CODIAGENTE = "CODIAGENTE",
							   FLD_CODIMOPR = "CODIMOPR",
							   FLD_MEDICAO = "MEDICAO",
							   FLD_CODILOTR = "CODILOTR",
							   FLD_CODISOLI = "CODISOLI",
							   FLD_CODIJUS = "CODIJUS",
							   FLD_CODIPRIOR = "CODIPRIOR",
							   FLD_CODIUSU = "CODIUSU",
							   FLD_PROGNOSTICO = "PROGNOSTICO",
							   FLD_PREOS = "PREOS",
							   FLD_NUMERO = "NUMEOS",
							   FLD_OBS = "OBS",
							   FLD_ORIGEM = "ORIGEM",
							   FLD_NUMEMECA = "NUMEMECA",
							   FLD_ENCERRA_OS_CODIMOTO = "ENCERRA_OS_NUMEMOTO",
							   FLD_ENCERRA_OS_NUMEMECA = "ENCERRA_OS_NUMEMECA",
							   FLD_CODIRECP = "CODIRECP",
							   FLD_CODIFORN = "CODIFORN",
							   FLD_FOTO_1 = "FOTO_1",
							   FLD_FOTO_2 = "FOTO_2",
							   FLD_FOTO_3 = "FOTO_3",
							   FLD_FOTO_4 = "FOTO_4",
							   FLD_UTILIZA_FOTO_PREV = "UTILIZA_FOTO_PREV",
							   FLD_TIROU_FOTO_PREV = "TIROU_FOTO_PREV",
							   FLD_TIPO_MANUT = "TIPO_MANUT",
							   FLD_COLETOR = "COLETOR",
							   FLD_ORIGEM_ENCERRA_OS = "ORIGEM_ENCERRA_OS",
							   FLD_IS_OS_IMPORTADA = "IS_OS_IMPORTADA",
								FLD_ID_SOLICITACAO_CEP = "ID_SOLICITACAO_CEP";

	/**
	 * Table name used by the queries here. The search and join clauses also spell it as a literal
	 * in their ORDEMSERVICO.column forms, so those literals must change together with it.
	 */
	public static final String DB_OS = "ORDEMSERVICO";

	/**
	 * Work-order states. TODAS and NORMAL share 0, which is also the starting value of tipoOS and
	 * the fallback result of recuperaEstadoOS. The same codes serve as the shared query mode, as
	 * the tipo argument of getOS and getCursorPesquisa, and as return values of recuperaEstadoOS
	 * next to the FROTA_X_OS codes. PREOS_AGENDAMENTO is only ever passed as a tipo argument,
	 * where it selects scheduled pre-orders.
	 */
	public static final byte TODAS = 0,
							 NORMAL = 0,
							 ABERTA = 1,
							 ENCERRADA = 2,
							 PREOS = 3,
							 PREOS_AGENDAMENTO = 4;
	/**
	 * Static, so one value is shared by every DBOS instance and every screen. Setting it through
	 * the byte constructor or setTipoOS changes what later queries, titles, menus and transmission
	 * filters select on all instances. Until it is set it holds 0, which is none of ABERTA,
	 * ENCERRADA or PREOS.
	 */
	private static byte tipoOS;
	public static byte getTipoOS(){ return tipoOS; }
	public static void setTipoOS(byte tipoOS){ DBOS.tipoOS = tipoOS; }

	/**
	 * Values written to IS_OS_IMPORTADA and also compared against ORIGEM. Rows built from the form
	 * always get DIGITADA. ORIGEM can later be moved by atualizaOrigem and is set back to 0 by
	 * encerraOS.
	 */
	public static final byte C_ORIGEM_OS_DIGITADA = 0;
	public static final byte C_ORIGEM_OS_IMPORTADA = 1;

	/**
	 * Description lookups used only by customizaDadosConsulta. Each is created on first need and
	 * then reused for the life of this instance, so a long item list does not build a new table
	 * object for every row.
	 */
	private TabSistema tabSist;
	private TabServico tabServ;
	private TabLocal tabLoca;
	private TabAgenteCausador tabAgca;
	private TabMotivoFalha tabMofa;

	/**
	 * Default column list passed by the constructors. Its order follows SCRIPT_DB_OS. The trailing
	 * GPS, ENVIO and VALIDA names come from the parent types.
	 */
	public static final String[] COLUNAS = {FLD_NUMERO,
											DBOS.FLD_COLETOR,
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
											"CODITERC",
											FLD_OBS,
											FLD_NUMEMECA,
										    FLD_ENCERRA_OS_NUMEMECA,
										    FLD_ENCERRA_OS_CODIMOTO,
											FLD_CODIRECP,
											FLD_CODIFORN,
											FLD_FOTO_1,
											FLD_FOTO_2,
											FLD_FOTO_3,
											FLD_FOTO_4,
											FLD_ORIGEM_ENCERRA_OS,
											FLD_ID_SOLICITACAO_CEP,
											FLD_UTILIZA_FOTO_PREV,
											FLD_TIROU_FOTO_PREV,
											FLD_IS_OS_IMPORTADA,
											FLD_GPS_DATA,
											FLD_GPS_HORA,
											FLD_GPS_PRECISAO,
											FLD_GPS_PROVEDOR,
											FLD_GPS_LATITUDE,
											FLD_GPS_LONGITUDE,
											FLD_ENVIO,
											FLD_VALIDA
											};

	/**
	 * Values written to UTILIZA_FOTO_PREV by getContentValues(Context, DadosOS). A preference
	 * value is copied only when it is one of the two using values; otherwise NAO_UTILIZA_FOTO is
	 * stored.
	 */
	public static final String NAO_UTILIZA_FOTO = "0";
	public static final String UTILIZA_FOTO = "1";
	public static final String UTILIZA_FOTO_OPCIONAL = "2";

	/**
	 * Values written to TIROU_FOTO_PREV. A preventive order that uses photos starts at
	 * AGUARDANDO_FOTO, and atualizaFotosCabecalho moves it to TIROU_FOTO. Orders that do not use
	 * photos get NAO_TIROU_FOTO. Its value 2 is unrelated to UTILIZA_FOTO_OPCIONAL, which lives in
	 * the other column.
	 */
	public static final String NAO_TIROU_FOTO = "2";
	public static final String TIROU_FOTO = "1";
	public static final String AGUARDANDO_FOTO = "3";


	/**
	 * Create script. Dates and times are kept as text, so open and closed orders are told apart by
	 * DATASAIDA and HORASAIDA being NULL, not by a status column. The inherited GPS and envio
	 * column definitions come last, matching the tail of COLUNAS.
	 */
	public static final String SCRIPT_DB_OS = "CREATE TABLE "+DB_OS+" ( "+
	FLD_NUMERO+" INTEGER(10), "+
	DBOS.FLD_COLETOR+" INTEGER(5),  "+
	FLD_CODIESPE+" INTEGER(1),  "+
	FLD_CODIEMPR+" INTEGER(5),  "+
	FLD_NUMEEQUI+" VARCHAR2(10), "+
	FLD_CODIPOMA+" INTEGER(5),  "+
	FLD_DATAENTRADA+" VARCHAR2(10), "+
	FLD_HORAENTRADA+" VARCHAR2(10), "+
	FLD_DATASAIDA+" VARCHAR2(10), "+
	FLD_HORASAIDA+" VARCHAR2(10), "+
	FLD_DATAPREVISAO+" VARCHAR2(10), "+
	FLD_HORAPREVISAO+" VARCHAR2(10), "+
	FLD_DATAINICIO+" VARCHAR2(10), "+
	FLD_HORAINICIO+" VARCHAR2(10), "+
	FLD_CODIMOEN+" INTEGER(5),  "+
	FLD_CODIAGENTE+" INTEGER(5),  "+
	FLD_CODISEOF+" INTEGER(5),  "+
	FLD_CODIMOPR+" INTEGER(5),  "+
	FLD_MEDICAO+" VARCHAR(16), "+
	FLD_CODILOTR+" INTEGER(6),  "+
	FLD_CODISOLI+" INTEGER(10), "+
	FLD_CODIJUS+" INTEGER(5),  "+
	FLD_CODIPRIOR+" INTEGER(5),  "+
	FLD_CODIUSU+" INTEGER(10), "+
	FLD_PROGNOSTICO+" VARCHAR(200), "+
	FLD_PREOS+" INTEGER(1),  "+
	FLD_AGENDAMENTO+" INTEGER(1),  "+
	FLD_ORIGEM+" INTEGER(1),  "+
	FLD_TIPO_MANUT+" INTEGER(1),  "+
	"CODITERC VARCHAR(10), "+
	FLD_OBS+" VARCHAR(300), "+
	FLD_NUMEMECA+" VARCHAR2(10), "+
	FLD_ENCERRA_OS_NUMEMECA+" VARCHAR2(10), "+
	FLD_ENCERRA_OS_CODIMOTO+" VARCHAR2(10), "+
	FLD_CODIRECP+" VARCHAR2(10), "+
	FLD_CODIFORN+" VARCHAR2(10), "+
	FLD_FOTO_1+" VARCHAR2(50), "+
	FLD_FOTO_2+" VARCHAR2(50), "+
	FLD_FOTO_3+" VARCHAR2(50), "+
	FLD_FOTO_4+" VARCHAR2(50), "+
	FLD_ORIGEM_ENCERRA_OS+" INTEGER(1), " +
	FLD_ID_SOLICITACAO_CEP+" INTEGER(9), " +
	FLD_UTILIZA_FOTO_PREV+" INTEGER(1),  " +
	FLD_TIROU_FOTO_PREV+" INTEGER(1),  " +
	FLD_IS_OS_IMPORTADA+" INTEGER(1), "
            + DEFINICAO_COLUNAS_GPS + ", "
            + DEFINICAO_COLUNAS_ENVIO
            + "); ";

	/**
	 * Each ALTER script adds one column to an existing ORDEMSERVICO. SQLite rejects ADD for a
	 * column that already exists, so each script must run only against a table that lacks that
	 * column.
	 */
	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_NUMEMECA = "ALTER TABLE " + DB_OS + " ADD NUMEMECA VARCHAR(10)";
	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_CODIRECP = "ALTER TABLE " + DB_OS + " ADD CODIRECP VARCHAR(10)";
	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_CODIFORN = "ALTER TABLE " + DB_OS + " ADD CODIFORN VARCHAR(10)";

	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_ENCERRA_OS_NUMEMECA = "ALTER TABLE " + DB_OS + " ADD ENCERRA_OS_NUMEMECA VARCHAR(10)";
	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_ENCERRA_OS_NUMEMOTO = "ALTER TABLE " + DB_OS + " ADD ENCERRA_OS_NUMEMOTO VARCHAR(10)";

	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_ORIGEM_ENCERRA_OS = "ALTER TABLE " + DB_OS + " ADD ORIGEM_ENCERRA_OS INTEGER(1)";

	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_ID_SOLICITACAO_CEP = "ALTER TABLE " + DB_OS + " ADD ID_SOLICITACAO_CEP INTEGER(9)";
	public static String SCRIPT_DB_OS_ADD_COLUMN_FLD_IS_OS_IMPORTADA = "ALTER TABLE " + DB_OS + " ADD IS_OS_IMPORTADA INTEGER(1)";

	public static String SCRIPT_DB_OS_ADD_FLD_UTILIZA_FOTO_PREV = "ALTER TABLE " + DB_OS + " ADD UTILIZA_FOTO_PREV INTEGER(1)";
	public static String SCRIPT_DB_OS_ADD_FLD_TIROU_FOTO_PREV = "ALTER TABLE " + DB_OS + " ADD TIROU_FOTO_PREV INTEGER(1)";

	/**
	 * Values for ORIGEM_ENCERRA_OS. The public encerraOS writes 0, and the two
	 * encerraOSFromSincronismoSISMA methods write 1 and 2. The value is sent in the full
	 * transmission record.
	 */
	public static final byte C_ORIGEM_ENCERRA_OS_FROM_SISMA_OS_FINALIZADA = 1,
							  C_ORIGEM_ENCERRA_OS_FROM_SISMA_OS_COM_MUDANÇA_INFO = 2,
			                  C_ORIGEM_ENCERRA_OS_FROM_APP = 0;

	/**
	 * Extra results of recuperaEstadoOS, kept apart from the 0 to 4 state codes. 5 means the
	 * number exists but for a different fleet; 6 means the fleet already has another open normal
	 * order.
	 */
	public static final byte FROTA_X_OS_ERRO_NA_FROTA = 5,
			FROTA_X_OS_ERRO_NA_OS = 6;

	/**
	 * createFromParcel reads nothing from the parcel and returns a default DBOS on the default
	 * connection. The mode survives only because tipoOS is static, not because it is parcelled.
	 */
	public static final Parcelable.Creator<DBOS> CREATOR = new Parcelable.Creator<DBOS>()
	{
		@Override
		public DBOS createFromParcel(Parcel in)
		{
			return new DBOS();
		}

		@Override
		public DBOS[] newArray(int size)
		{
			return new DBOS[size];
		}
	};


	/**
	 * Every constructor chain ends here. The sql and tabela fields used by the queries below are
	 * the ones DBTab receives from this call.
	 */
	private DBOS(DBConnection sql, String table, String[] fields)
	{
		super(sql, table, fields);
	}

	/**
	 * Opens the default connection with a DBSqlDDL_OM schema. Used by the no-argument and byte
	 * constructors, and through them by CREATOR.
	 */
	private DBOS(String[] fields)
	{
		this(DBConnection.getInstance(new DBSqlDDL_OM()), DB_OS, fields);
	}

	public DBOS(DBConnection sql, String[] fields)
	{
		this(sql, DB_OS, fields);
	}

	public DBOS(DBConnection sql)
	{
		this(sql, COLUNAS);
	}

	public DBOS()
	{
		this(COLUNAS);
	}

	/**
	 * Sets the static mode for all instances, not only this one, so it takes effect on queries
	 * already set up elsewhere.
	 */
	public DBOS(byte tipoOS)
	{
		this(COLUNAS);

		DBOS.tipoOS = tipoOS;
	}

	/**
	 * Builds the row for a work order typed on the form. The service start is always stamped with
	 * the current date and time, and the collector number is read from configuration on each call.
	 * Other columns come from the form values, with fallbacks: entry defaults to now, forecast to
	 * entry, prognosis to empty and scheduling to "0". Equipment codes pass through
	 * carregaEquipamento, so the stored species, company, third party and number are the resolved
	 * ones.
	 */
	@Override
	public ContentValues getContentValues(Context context, FieldsFicha campos, Location location)
	{
		String dataAtual = DataHora.getDataAtual();
		String horaAtual = DataHora.getHoraAtual(false);

		ContentValues contentValues = new ContentValues();

		contentValues.put(FLD_COLETOR, (new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor()));
		contentValues.put(FLD_DATAINICIO, dataAtual);
		contentValues.put(FLD_HORAINICIO, horaAtual);
		contentValues.put(FLD_CODIUSU, Login.LOGIN_USUARIO_CODI);
		// PREOS is "1" only when the shared mode is PREOS. Any other mode, including
		// ABERTA, stores the row as a normal work order.
		contentValues.put(FLD_PREOS, (tipoOS == PREOS ? "1" : "0"));
		// A new row starts unsent and unvalidated. TODAS is 0, so ORIGEM and TIPO_MANUT both start
		// at 0, which is C_TIPO_MANUT_CORRETIVA among the type codes.
		contentValues.put(FLD_ENVIO, 0);
		contentValues.put(FLD_VALIDA, 0);
		contentValues.put(FLD_ORIGEM, (byte)TODAS);
		contentValues.put(FLD_IS_OS_IMPORTADA, C_ORIGEM_OS_DIGITADA);
		contentValues.put(FLD_TIPO_MANUT, (byte)TODAS);

		// The values come back in the order of this ID list, so campo[i] belongs to the i-th ID:
		// 21 IDs give indices 0 to 20. Reordering or inserting an ID shifts every index used
		// below, for example the forecast date at 11 and the supplier at 20.
		String[] campo = campos.recuperaValorFields(Global.configuraArrayList(new Integer[]{916,
				900,
				901,
				902,
				903,
				905,
				908,
				909,
				906,
				910,
				911,
				912,
				913,
				904,
				907,
				914,
				917,
				915,
				922,
				926,
				927}));

		// Scheduling falls back on null or empty, but dates and times fall back only on null, so
		// an empty string from the form is stored as it is. Example: at 14:05 with entry and
		// forecast fields all null, entry and forecast both become the current date and 14:05.
		String agendamento = (campo[17] != null && !campo[17].isEmpty() ? campo[17] : "0");
		String dataEntrada = campo[9] != null ? campo[9] : dataAtual;
		String horaEntrada = campo[10] != null ? campo[10] : horaAtual;
		String dataPrevisao = campo[11] != null ? campo[11] : dataEntrada;
		String horaPrevisao = campo[12] != null ? campo[12] : horaEntrada;
		String prognostico = campo[15] != null ? campo[15] : "";

		// The third argument comes from campo[18] and the fourth from campo[4], not from
		// consecutive indices. Keep this mapping when editing the ID list.
		TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento
				                                         .carregaEquipamento(campo[2],
						                                                             campo[3],
						                                                             campo[18],
						                                                             campo[4]);

		configureContentValue(contentValues, FLD_NUMERO, campo[0]);
		configureContentValue(contentValues, FLD_CODISOLI, campo[1]);
		configureContentValue(contentValues, FLD_CODIESPE, equipamento.especie);
		configureContentValue(contentValues, FLD_CODIEMPR, equipamento.empresa);
		configureContentValue(contentValues, "CODITERC", equipamento.terceiro);
		configureContentValue(contentValues, FLD_NUMEEQUI, equipamento.numeequi);
		configureContentValue(contentValues, FLD_CODIPOMA, campo[5]);
		configureContentValue(contentValues, FLD_CODIMOEN, campo[6]);
		configureContentValue(contentValues, FLD_CODIAGENTE, campo[7]);
		configureContentValue(contentValues, FLD_CODISEOF, campo[8]);
		configureContentValue(contentValues, FLD_DATAENTRADA, dataEntrada);
		configureContentValue(contentValues, FLD_HORAENTRADA, horaEntrada);
		configureContentValue(contentValues, FLD_DATAPREVISAO, dataPrevisao);
		configureContentValue(contentValues, FLD_HORAPREVISAO, horaPrevisao);
		configureContentValue(contentValues, FLD_MEDICAO, campo[13]);
		configureContentValue(contentValues, FLD_CODILOTR, campo[14]);
		configureContentValue(contentValues, FLD_PROGNOSTICO, prognostico);
		configureContentValue(contentValues, FLD_CODIPRIOR, campo[16]);
		configureContentValue(contentValues, FLD_AGENDAMENTO, agendamento);
		configureContentValue(contentValues, FLD_NUMEMECA, campo[19]);
		// Receptionist is fixed to "0" on this path. getDetalhes treats "0" as not informed and
		// shows no receptionist line.
		configureContentValue(contentValues, FLD_CODIRECP, "0");
		configureContentValue(contentValues, FLD_CODIFORN, campo[20]);

		// A photo name is stored only when getFoto returns a slot with both a name and a file.
		// Otherwise an explicit null is written, so the column is always present in the values.
		if (campos.getFoto(1) != null && campos.getFoto(1).getNome() != null && campos.getFoto(1).getFile() != null)
			configureContentValue(contentValues, FLD_FOTO_1, campos.getFoto(1).getNome());
		else
			contentValues.putNull(FLD_FOTO_1);

		if (campos.getFoto(2) != null && campos.getFoto(2).getNome() != null && campos.getFoto(2).getFile() != null)
			configureContentValue(contentValues, FLD_FOTO_2, campos.getFoto(2).getNome());
		else
			contentValues.putNull(FLD_FOTO_2);

		if (campos.getFoto(3) != null && campos.getFoto(3).getNome() != null && campos.getFoto(3).getFile() != null)
			configureContentValue(contentValues, FLD_FOTO_3, campos.getFoto(3).getNome());
		else
			contentValues.putNull(FLD_FOTO_3);

		if (campos.getFoto(4) != null && campos.getFoto(4).getNome() != null && campos.getFoto(4).getFile() != null)
			configureContentValue(contentValues, FLD_FOTO_4, campos.getFoto(4).getNome());
		else
			contentValues.putNull(FLD_FOTO_4);

		// Adds the inherited GPS columns from location after every other column.
		configureGPSContentValue(contentValues, location);

		return contentValues;
	}

	/**
	 * Builds a row from the second form, whose 19 IDs are read in list order into campo[0] to
	 * campo[18]. The values go into a DadosOS and then to getContentValues(Context, DadosOS).
	 * Service date and time copy the start, forecast copies the final date and time, and
	 * pre-order, scheduling and mechanic are forced to "0". The context passed on is null, so the
	 * preventive photo preference is never read and both photo flags end as not used and not
	 * taken.
	 */
	public ContentValues getContentValuesFromRegistroOS(Context context, FieldsFicha campos, Location location)
	{
		String[] campo = campos.recuperaValorFields(Global.configuraArrayList(new Integer[]{6200,
				6202,
				6203,
				6204,
				6205,
				6206,
				6209,
				6212,
				6213,
				6210,
				6214,
				6215,
				6216,
				6217,
				6207,
				6211,
				6218,
				6208,
				6201}));

		DadosOS os = new DadosOS();
		os.setEnvio(0);
		os.setValida(0);
		os.setOrigem(0);
		os.setTipoManutencao(0);
		os.setNumeOS(campo[0]);
		os.setCodiSoli(campo[1]);
		os.setCodiEspe(campo[2]);
		os.setCodiEmpr(campo[3]);
		os.setCodiTerc(campo[4]);
		os.setNumeEqui(campo[5]);
		os.setCodiPoma(campo[6]);
		os.setCodiMoen(campo[7]);
		os.setCodiAgen(campo[8]);
		os.setCodiSeof(campo[9]);
		os.setDataInic(campo[10]);
		os.setHoraInic(campo[11]);
		// The service fields feed DATAINICIO and HORAINICIO in the delegated method, so here those
		// columns equal the typed start.
		os.setDataServ(os.getDataInic());
		os.setHoraServ(os.getHoraInic());
		os.setDataFina(campo[12]);
		os.setHoraFina(campo[13]);
		// Because forecast copies final, the delegate's fallback from forecast to start applies
		// only when the final date or time is null.
		os.setDataPrev(os.getDataFina());
		os.setHoraPrev(os.getHoraFina());
		os.setInfoMedi(campo[14]);
		os.setCodiLotr(campo[15]);
		os.setInfoProg(((campo[16] != null) ? campo[16] : ""));
		os.setCodiPrio(campo[17]);
		os.setCodiRecp(campo[18]);

		os.setNumeMeca("0");
		os.setInfoPreOS("0");
		os.setInfoPreOSAgenda("0");

		return getContentValues(null, os, location);
	}

	/**
	 * Maps a DadosOS onto a full row. DATAENTRADA and HORAENTRADA take the start fields, while
	 * DATAINICIO and HORAINICIO take the service fields, each only when the matching start field
	 * is non-null. Example: start 08:00 with service 09:00 stores entry 08:00 and start 09:00,
	 * while a null start stores null in both even when a service time is set. Forecast falls back
	 * to start, pre-order and scheduling to "0" on null or empty, and prognosis to empty.
	 */
	public ContentValues getContentValues(Context context, DadosOS os, Location location)
	{
		ContentValues contentValues = new ContentValues();

		String dataPrevisao, horaPrevisao, dataInicio, horaInicio, agendamento, preOS;

		TabEquipamento.Equipamento equipamento = TabEquipamento
				                                         .Equipamento.carregaEquipamento(os.getCodiEspe(),
						                                                                         os.getCodiEmpr(),
						                                                                         os.getCodiTerc(),
						                                                                         os.getNumeEqui());
		if (os.getDataPrev() != null)
			dataPrevisao = os.getDataPrev();
		else
			dataPrevisao = os.getDataInic();

		if (os.getHoraPrev() != null)
			horaPrevisao = os.getHoraPrev();
		else
			horaPrevisao = os.getHoraInic();

		if (os.getDataInic() != null)
			dataInicio = os.getDataServ();
		else
			dataInicio = null;

		if (os.getHoraInic() != null)
			horaInicio = os.getHoraServ();
		else
			horaInicio = null;

		if (os.getInfoPreOS() != null && !os.getInfoPreOS().isEmpty())
			preOS = os.getInfoPreOS();
		else
			preOS = "0";

		if (os.getInfoPreOSAgenda() != null && !os.getInfoPreOSAgenda().isEmpty())
			agendamento = os.getInfoPreOSAgenda();
		else
			agendamento = "0";

		String prognostico = "";

		if (os.getInfoProg() != null)
			prognostico = os.getInfoProg();

		configureContentValue(contentValues, DBOS.FLD_NUMERO, os.getNumeOS());
		// The collector number comes from configuration, not from the DadosOS, and so does the
		// user code two blocks below.
		contentValues.put(DBOS.FLD_COLETOR, (new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor()));
		configureContentValue(contentValues, DBOS.FLD_CODIESPE, equipamento.especie);
		configureContentValue(contentValues, DBOS.FLD_CODIEMPR, equipamento.empresa);
		configureContentValue(contentValues, "CODITERC", equipamento.terceiro);
		configureContentValue(contentValues, DBOS.FLD_NUMEEQUI, equipamento.numeequi);
		configureContentValue(contentValues, DBOS.FLD_CODIPOMA, os.getCodiPoma());
		configureContentValue(contentValues, DBOS.FLD_DATAENTRADA, os.getDataInic());
		configureContentValue(contentValues, DBOS.FLD_HORAENTRADA, os.getHoraInic());
		configureContentValue(contentValues, DBOS.FLD_DATASAIDA, os.getDataFina());
		configureContentValue(contentValues, DBOS.FLD_HORASAIDA, os.getHoraFina());
		configureContentValue(contentValues, DBOS.FLD_DATAPREVISAO, dataPrevisao);
		configureContentValue(contentValues, DBOS.FLD_HORAPREVISAO, horaPrevisao);
		configureContentValue(contentValues, DBOS.FLD_DATAINICIO, dataInicio);
		configureContentValue(contentValues, DBOS.FLD_HORAINICIO, horaInicio);
		configureContentValue(contentValues, DBOS.FLD_CODIMOEN, os.getCodiMoen());
		configureContentValue(contentValues, DBOS.FLD_CODIAGENTE, os.getCodiAgen());
		configureContentValue(contentValues, DBOS.FLD_CODISEOF, os.getCodiSeof());
		configureContentValue(contentValues, DBOS.FLD_CODIMOPR, os.getCodiMopr());
		configureContentValue(contentValues, DBOS.FLD_MEDICAO, os.getInfoMedi());
		configureContentValue(contentValues, DBOS.FLD_CODILOTR, os.getCodiLotr());
		configureContentValue(contentValues, DBOS.FLD_CODISOLI, os.getCodiSoli());
		configureContentValue(contentValues, DBOS.FLD_CODIPRIOR, os.getCodiPrio());
		configureContentValue(contentValues, DBOS.FLD_CODIJUS, os.getCodiJust());
		configureContentValue(contentValues, DBOS.FLD_ENCERRA_OS_CODIMOTO, os.getEncerraOSCodimoto());
		configureContentValue(contentValues, DBOS.FLD_ENCERRA_OS_NUMEMECA, os.getEncerraOSNumemeca());
		contentValues.put(DBOS.FLD_CODIUSU, Login.LOGIN_USUARIO_CODI);
		configureContentValue(contentValues, DBOS.FLD_NUMEMECA, os.getNumeMeca());
		configureContentValue(contentValues, DBOS.FLD_CODIRECP, os.getCodiRecp());
		configureContentValue(contentValues, DBOS.FLD_CODIFORN, os.getCodiForn());
		configureContentValue(contentValues, DBOS.FLD_PROGNOSTICO, prognostico);
		configureContentValue(contentValues, DBOS.FLD_PREOS, preOS);
		configureContentValue(contentValues, DBOS.FLD_AGENDAMENTO, agendamento);
		configureContentValue(contentValues, DBOS.FLD_ENVIO, String.valueOf(os.getEnvio()));
		configureContentValue(contentValues, DBOS.FLD_VALIDA, String.valueOf(os.getValida()));
		configureContentValue(contentValues, DBOS.FLD_ORIGEM, String.valueOf(os.getOrigem()));
		// IS_OS_IMPORTADA takes the same value as ORIGEM. No later update here rewrites
		// IS_OS_IMPORTADA, while ORIGEM can change.
		configureContentValue(contentValues, DBOS.FLD_IS_OS_IMPORTADA, String.valueOf(os.getOrigem()));
		configureContentValue(contentValues, DBOS.FLD_TIPO_MANUT, String.valueOf(os.getTipoManutencao()));

        // Stays empty unless a context is given and the order is preventive. An empty value sends
        // the code into the not-used branch below.
        String fotoPrevisao = "";

		if (context != null) {

            if (os.getTipoManutencao() == DBOS.C_TIPO_MANUT_PREVENTIVA) {

                fotoPrevisao = new OMPreferences(context).pedirFotoOSForPreventiva();

                // Only the two using values are copied, each paired with AGUARDANDO_FOTO. Any
                // other preference value is treated like no photo.
                if (fotoPrevisao.equals(DBOS.UTILIZA_FOTO) ||
                    fotoPrevisao.equals(DBOS.UTILIZA_FOTO_OPCIONAL)) {

                    contentValues.put(FLD_UTILIZA_FOTO_PREV, fotoPrevisao);
                    contentValues.put(FLD_TIROU_FOTO_PREV, AGUARDANDO_FOTO);

                }
            }
        }

		// Covers every case where the block above did not store a using value: no context, a
		// non-preventive order, or a preference of "0".
		if (!fotoPrevisao.equals(DBOS.UTILIZA_FOTO) && !fotoPrevisao.equals(DBOS.UTILIZA_FOTO_OPCIONAL))
        {
            contentValues.put(FLD_UTILIZA_FOTO_PREV, NAO_UTILIZA_FOTO);
            contentValues.put(FLD_TIROU_FOTO_PREV, NAO_TIROU_FOTO);
        }


		// Photo columns are always cleared on this path. atualizaFotosCabecalho writes the names
		// onto the stored row afterwards.
		contentValues.putNull(DBOS.FLD_FOTO_1);
		contentValues.putNull(DBOS.FLD_FOTO_2);
		contentValues.putNull(DBOS.FLD_FOTO_3);
		contentValues.putNull(DBOS.FLD_FOTO_4);

		configureGPSContentValue(contentValues, location);

		return contentValues;
	}


	/**
	 * Stores the four photo names from contentValues on the existing row with this number and
	 * marks the photo as taken. A key missing from contentValues yields null from getAsString,
	 * which clears that slot. Throws ERRO_ATUALIZAR_DB when no row was updated; the context is
	 * used only for that message.
	 */
	public void atualizaFotosCabecalho(Context context, DadosOS infoOS, ContentValues contentValues) throws Exception
	{
        ContentValues newValue = new ContentValues();

        newValue.put(DBOS.FLD_FOTO_1, contentValues.getAsString(DBOS.FLD_FOTO_1));
        newValue.put(DBOS.FLD_FOTO_2, contentValues.getAsString(DBOS.FLD_FOTO_2));
        newValue.put(DBOS.FLD_FOTO_3, contentValues.getAsString(DBOS.FLD_FOTO_3));
        newValue.put(DBOS.FLD_FOTO_4, contentValues.getAsString(DBOS.FLD_FOTO_4));
        newValue.put(DBOS.FLD_TIROU_FOTO_PREV, TIROU_FOTO);


        int quantidade = atualizar(newValue, FLD_NUMERO + " = ?", new String[]{String.valueOf(infoOS.getNumeOS())});

        if (quantidade <= 0) {
            throw new Exception(context.getString(R.string.ERRO_ATUALIZAR_DB));
        }
	}

	/**
	 * Tells whether the field configuration lists objects 912 or 913 on screen 15. These are the
	 * same IDs that getContentValues reads into the forecast date and time. encerraOS uses a false
	 * result to fill the forecast from the closing date. Any exception from the query is replaced
	 * by ERRO_VERIFICAR_PREVISAO, and the cursor is closed either way.
	 */
	private boolean informaPrevisao(Context context) throws Exception
	{
		boolean preenchePrevisao = false;
		Cursor dados = null;

		try
		{
			String clausulaWhere = TabConfigCampo.FLD_IDTELA +" = ? AND "+TabConfigCampo.FLD_IDOBJETO+" IN (?, ?)";
			String[] valoresWhere = {String.valueOf(15),
									 String.valueOf(912),
									 String.valueOf(913)};

			dados = sql.query(TabConfigCampo.TBL_CONFIGCAMPO,
					new String[]{"COUNT(*)"},
					clausulaWhere,
					valoresWhere,
					null,
					null,
					null);

			if ((dados != null) && (dados.moveToFirst()))
			{
				// COUNT(*) returns a single row. Any count other than "0" means at least one of
				// the two objects is configured.
				preenchePrevisao = !dados.getString(0).equals("0");
			}
		}
		catch (Exception e)
		{
			throw new Exception(context.getString(R.string.ERRO_VERIFICAR_PREVISAO));
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}


		return preenchePrevisao;
	}

	/**
	 * Closing from the app. TIPO_DATA_HORA_ENCERRA_OS equal to 1 stamps the current date and time;
	 * any other value keeps the closing date and time in informacoesOS.
	 */
	public void encerraOS(Context context, InformacoesOS informacoesOS) throws Exception
	{
		boolean dataAtual = (ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_DATA_HORA_ENCERRA_OS) == 1);
		encerraOS(context, informacoesOS, dataAtual, C_ORIGEM_ENCERRA_OS_FROM_APP);
	}


	/**
	 * A closing reported by synchronisation always keeps the date and time in the received data
	 * and records its own origin code.
	 */
	public void encerraOSFromSincronismoSISMA_OSFinalizada(Context context, InformacoesOS infoOsFromAgenda) throws Exception
	{
		encerraOS(context, infoOsFromAgenda, false, C_ORIGEM_ENCERRA_OS_FROM_SISMA_OS_FINALIZADA);
	}

	public void encerraOSFromSincronismoSISMA_OSComMudancaInformacao(Context context, InformacoesOS infoOsFromAgenda) throws Exception
	{
		encerraOS(context, infoOsFromAgenda, false, C_ORIGEM_ENCERRA_OS_FROM_SISMA_OS_COM_MUDANÇA_INFO);
	}

	/**
	 * Updates only a normal order, PREOS 0, with this number; a pre-order or unknown number raises
	 * ERRO_ENCERRAMENTO_OS_BUSCA. The update resets ENVIO and VALIDA and writes exit and service
	 * times and CODIMOPR, CODIJUS, ENCERRA_OS_NUMEMECA, ENCERRA_OS_NUMEMOTO and OBS. It also sets
	 * ORIGEM to 0 and records the closing origin. The forecast is replaced with the closing date
	 * and time only when the form does not configure forecast fields.
	 */
	private void encerraOS(Context context, InformacoesOS infoOS, boolean dataAtual, int origem) throws Exception
	{
		String clausulaWhere = FLD_NUMERO + " = ? AND " + FLD_PREOS + " = ?";
		String[] valoresWhere = {infoOS.getNumeroOS(), "0"};
		Cursor dados = null;

		try
		{
			dados = consultar(clausulaWhere, valoresWhere);

			if ((dados != null) && (dados.moveToFirst()))
			{
				ContentValues contentValues = new ContentValues();

				contentValues.put(FLD_ENVIO, 0);
				contentValues.put(FLD_VALIDA, 0);

				// With dataAtual the exit time is now, but the forecast below still uses the
				// closing date and time in infoOS. Example: an infoOS closing at 08:00, closed at
				// 09:30 with no forecast fields configured, stores exit 09:30 and forecast 08:00.
				if (dataAtual)
				{
					configureContentValue(contentValues, FLD_DATASAIDA, DataHora.getDataAtual());
					configureContentValue(contentValues, FLD_HORASAIDA, DataHora.getHoraAtual(false));
				}
				else
				{
					configureContentValue(contentValues, FLD_DATASAIDA, infoOS.getDataEncerraOS());
					configureContentValue(contentValues, FLD_HORASAIDA, infoOS.getHoraEncerraOS());
				}

				configureContentValue(contentValues, FLD_DATAINICIO, infoOS.getDataServico());
				configureContentValue(contentValues, FLD_HORAINICIO, infoOS.getHoraServico());

				if (!informaPrevisao(context))
				{
					configureContentValue(contentValues, FLD_DATAPREVISAO, infoOS.getDataEncerraOS());
					configureContentValue(contentValues, FLD_HORAPREVISAO, infoOS.getHoraEncerraOS());
				}

				configureContentValue(contentValues, FLD_CODIMOPR, infoOS.getCodiMopa());
				configureContentValue(contentValues, FLD_CODIJUS, infoOS.getCodiJust());
				configureContentValue(contentValues, FLD_ENCERRA_OS_NUMEMECA, infoOS.getCodiMeca());
				configureContentValue(contentValues, FLD_ENCERRA_OS_CODIMOTO, infoOS.getCodiMoto());
				configureContentValue(contentValues, FLD_OBS, infoOS.getObs());
				// Setting ORIGEM back to 0 ends the status read by isStatusAtualOSImportada.
				// IS_OS_IMPORTADA keeps the value from creation.
				configureContentValue(contentValues, FLD_ORIGEM, String.valueOf(0));
				configureContentValue(contentValues, FLD_ORIGEM_ENCERRA_OS, String.valueOf(origem));


				// Uses the same clause as the lookup, so every row with this number and PREOS 0 is
				// updated.
				atualizar(contentValues, clausulaWhere, valoresWhere);


			}
			else
			{
				throw new Exception(context.getString(R.string.ERRO_ENCERRAMENTO_OS_BUSCA));
			}
		}
		catch (Exception e)
		{
			// Exceptions that carry a message pass through unchanged, including the lookup error
			// above. Only an exception without a message becomes ERRO_ENCERRAMENTO_OS.
			if (e.getMessage() != null)
			{
				throw e;
			}

			throw new Exception(context.getString(R.string.ERRO_ENCERRAMENTO_OS));
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	/**
	 * Turns a pre-order, PREOS 1, into a normal open order and resets ENVIO and VALIDA so it
	 * counts as unsent. Entry and start both take the opening date and time from infoOS. Forecast
	 * changes only when both date and time are valid, and prognosis only when non-null, so
	 * otherwise the pre-order's values stay. A missing pre-order raises
	 * ERRO_CONVERSAO_PREOS_BUSCA; exceptions without a message become ERRO_CONVERSAO_PREOS.
	 */
	public void convertePreOS(Context context, InformacoesOS infoOS) throws Exception
	{
		String clausulaWhere = FLD_NUMERO + " = ? AND " + FLD_PREOS + " = ?";
		String[] valoresWhere = {infoOS.getNumeroOS(), "1"};
		Cursor dados = null;

		try
		{
			dados = consultar(clausulaWhere, valoresWhere);

			if ((dados != null) && (dados.moveToFirst()))
			{
				ContentValues contentValues = new ContentValues();

				contentValues.put(FLD_ENVIO, 0);
				contentValues.put(FLD_VALIDA, 0);
				configureContentValue(contentValues, FLD_PREOS, "0");
				configureContentValue(contentValues, FLD_DATAENTRADA, infoOS.getDataAbreOS());
				configureContentValue(contentValues, FLD_HORAENTRADA, infoOS.getHoraAbreOS());
				configureContentValue(contentValues, FLD_DATAINICIO, infoOS.getDataAbreOS());
				configureContentValue(contentValues, FLD_HORAINICIO, infoOS.getHoraAbreOS());

				// Example: a valid date with an empty or invalid time leaves both forecast columns
				// as they were.
				if (DataHora.isValidDate(infoOS.getDataPrevOS()) && DataHora.isValidTime(infoOS.getHoraPrevOS()))
				{
					configureContentValue(contentValues, FLD_DATAPREVISAO, infoOS.getDataPrevOS());
					configureContentValue(contentValues, FLD_HORAPREVISAO, infoOS.getHoraPrevOS());
				}

				if (infoOS.getPrognostico() != null)
				{
					configureContentValue(contentValues, FLD_PROGNOSTICO, infoOS.getPrognostico());
				}

				atualizar(contentValues, clausulaWhere, valoresWhere);


			}
			else
			{
				throw new Exception(context.getString(R.string.ERRO_CONVERSAO_PREOS_BUSCA));
			}
		}
		catch (Exception e)
		{
			if (e.getMessage() != null)
			{
				throw e;
			}

			throw new Exception(context.getString(R.string.ERRO_CONVERSAO_PREOS));
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	/**
	 * Sets ORIGEM on every row with this number and marks it unsent. The update count is not
	 * returned to the caller.
	 */
	public void atualizaOrigem(String numeroOS, String origem)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(FLD_ENVIO, 0);
		contentValues.put(FLD_VALIDA, 0);
		contentValues.put(FLD_ORIGEM, origem);
		atualizar(contentValues, FLD_NUMERO + " = ?", new String[]{numeroOS});
	}

	/**
	 * Packs unsent work orders into transmission records. Rows are chosen by the inherited status
	 * for tipoRegistro, by open or closed state following tipoOS, by PREOS matching the mode, and
	 * by ORIGEM 0. Types 0, 1 and 4 share one filter, type 2 also requires VALIDA 0, and any other
	 * type returns null. Fields go into each Vector in a fixed order, so inserting one shifts
	 * every later position.
	 */
	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipoRegistro)
	{
		EstruturaFichaTransmissao estrutura = null;
		String status = getStatusTransmissao(tipoRegistro);
		// Pre-orders are sent only in PREOS mode. Every other mode, ENCERRADA included, sends
		// normal orders.
		String preOS = tipoOS == PREOS ? "1" : "0";
		String[] args = null;
		StringBuilder clausulaWhere = new StringBuilder();

		if ((tipoRegistro == 0) ||
				(tipoRegistro == 1) ||
				(tipoRegistro == 4))
		{
			// In ENCERRADA mode both exit columns must be set; in any other mode both must be
			// null. This is the same open and closed split that getConsulta uses.
			clausulaWhere.append(FLD_ENVIO).append(" = ? AND ")
					.append(FLD_DATASAIDA).append(" IS ").append(tipoOS == ENCERRADA ? " NOT " : "")
					.append("NULL AND ").append(FLD_HORASAIDA).append(" IS ").append(tipoOS == ENCERRADA ? " NOT " : "")
					.append("NULL AND ").append(FLD_PREOS).append(" = ? AND ")
					.append(FLD_ORIGEM).append(" = ? ");
			args = new String[]{status, preOS, String.valueOf(0)};
		}
		else if (tipoRegistro == 2)
		{
			clausulaWhere.append(FLD_ENVIO).append(" = ? AND ")
					.append(FLD_VALIDA).append(" = ? AND ")
					.append(FLD_DATASAIDA).append(" IS ").append((tipoOS == ENCERRADA) ? " NOT " : "")
					.append("NULL AND ").append(FLD_HORASAIDA).append(" IS ").append((tipoOS == ENCERRADA) ? " NOT " : "")
					.append("NULL AND ").append(FLD_PREOS).append(" = ? AND ")
					.append(FLD_ORIGEM).append(" = ? ");
			args = new String[]{status, String.valueOf(0), preOS, String.valueOf(0)};
		}

		// Types other than 0, 1, 2 and 4 leave args null and return before any query runs.
		if (args == null)
			return null;

		Cursor dados = consultar(clausulaWhere.toString(), args);

		try
		{
			if (dados.moveToFirst())
			{
				String numero;
				estrutura = new EstruturaFichaTransmissao();
				DBConfiguracao dbc = new DBConfiguracao(new DBSqlDDL_OM());

				do
				{
					numero = dados.getString(dados.getColumnIndex(FLD_NUMERO));

					Vector<Object> ficha = new Vector<>();
					// Every record starts with the constants 1 and 4, then 1 for closed mode or 0,
					// then collector number, IMEI and app version from configuration.
					ficha.addElement(1);
					ficha.addElement(4);
					ficha.addElement((tipoOS == ENCERRADA) ? 1 : 0);
					ficha.addElement(dbc.getNumeroColetor());
					ficha.addElement(dbc.getIMEI());
					ficha.addElement(Versao.getVersao());

					// Type 4 carries only the row's collector after the header.
					if (tipoRegistro == 4)
					{
						ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_COLETOR))));
					}
					else
					{
						if (tipoRegistro == 0)
						{
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_COLETOR))));
							ficha.addElement(numero);
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIESPE))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIEMPR))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex("CODITERC"))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_NUMEEQUI))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIPOMA))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_DATAENTRADA))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_HORAENTRADA))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIMOEN))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIAGENTE))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODISEOF))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_DATAINICIO))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_HORAINICIO))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIMOPR))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_DATASAIDA))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_HORASAIDA))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_DATAPREVISAO))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_HORAPREVISAO))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_PROGNOSTICO))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_MEDICAO))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODILOTR))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODISOLI))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_PREOS))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_AGENDAMENTO))));
							// When no mechanic is stored, or it is "0", the user code is sent in
							// the mechanic position instead.
							String mecanico = dados.getString(dados.getColumnIndex(FLD_NUMEMECA));
							if (mecanico == null || mecanico.trim().isEmpty() || mecanico.equalsIgnoreCase("0"))
								mecanico = dados.getString(dados.getColumnIndex(FLD_CODIUSU));
							ficha.addElement(configuraString(mecanico));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIJUS))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIPRIOR))));

							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_ENCERRA_OS_CODIMOTO))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_ENCERRA_OS_NUMEMECA))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_ORIGEM_ENCERRA_OS))));

							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIRECP))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIFORN))));

							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_OBS))));

							// TelaFotoUtil appends the photo fields from the cursor here, between
							// the notes and the photo flags, and decides how many there are.
							TelaFotoUtil.recuperaEstruturaFichaTransmissaoFotoV2(ficha, new ConfiguracaoOnlineOM() ,dados);


							// The two photo flags are added as read, without configuraString, so a
							// null flag stays null in the record.
							ficha.addElement(dados.getString(dados.getColumnIndex(FLD_UTILIZA_FOTO_PREV)));
							ficha.addElement(dados.getString(dados.getColumnIndex(FLD_TIROU_FOTO_PREV)));

							// The version appears a second time in type 0, after the photo flags
							// and before the GPS fields.
							ficha.addElement(Versao.getVersao());

							// GPS fields are sent as date, time, latitude, longitude, provider and
							// precision, an order different from the one in COLUNAS.
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_GPS_DATA))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_GPS_HORA))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_GPS_LATITUDE))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_GPS_LONGITUDE))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_GPS_PROVEDOR))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_GPS_PRECISAO))));
						}
						else if ((tipoRegistro == 1) || (tipoRegistro == 2))
						{
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_COLETOR))));
							ficha.addElement(numero);
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIESPE))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_CODIEMPR))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex("CODITERC"))));
							ficha.addElement(configuraString(dados.getString(dados.getColumnIndex(FLD_NUMEEQUI))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_DATAENTRADA))));
							ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_HORAENTRADA))));

							// Types 1 and 2 send only the key, equipment and entry time, and add
							// the exit time only in closed mode.
							if (tipoOS == ENCERRADA)
							{
								ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_DATASAIDA))));
								ficha.addElement(configuraStringVazia(dados.getString(dados.getColumnIndex(FLD_HORASAIDA))));
							}

							ficha.addElement(Versao.getVersao());
						}
					}

					// Each record is registered under the closed-mode flag and the order number.
					estrutura.addRegistro(String.valueOf(tipoOS == ENCERRADA ? 1 : 0), numero, ficha);
				}
				while (dados.moveToNext());
			}
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}

		return estrutura;
	}

	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipoRegistro, Cursor cursor)
	{
		return null;
	}

	@Override
	public int[] recuperaSequenciaCamposValidacao()
	{
		return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11};
	}

	/**
	 * Deletes sent work orders that have aged past dias. Candidates have ENVIO 1 and are either
	 * closed or scheduled. A scheduled row is aged from its entry date, any other from its exit
	 * date. The test is strictly greater: with dias 30, an interval of 30 keeps the row and 31
	 * deletes it.
	 */
	@Override
	public void eliminarRegistrosAntigos(int dias) throws Exception
	{
		String clausulaWhere = FLD_ENVIO + " = ? AND ((" +
				FLD_DATASAIDA + " IS NOT NULL AND " +
				FLD_HORASAIDA + " IS NOT NULL) OR " +
				FLD_AGENDAMENTO + " = ?)";
		String[] valoresWhere = new String[]{String.valueOf(1), "1"};
		Cursor dados = consultar(clausulaWhere, valoresWhere);

		try
		{
			if ((dados != null) && (dados.moveToFirst()))
			{
				StringBuilder apagar = new StringBuilder();
				String hoje = DataHora.getDataAtual();
				int intervalo;
				String agendamento;

				do
				{
					agendamento = dados.getString(dados.getColumnIndex(FLD_AGENDAMENTO));
					// The query admits AGENDAMENTO 1 only for rows that are not closed. Any
					// scheduling value other than null and "0" selects the entry date here, so a
					// closed row with a scheduling value is also aged from entry.
					if(agendamento != null && !agendamento.equals("0"))
					{
						intervalo = DataHora.diferencaEntreDatas(hoje, dados.getString(dados.getColumnIndex(FLD_DATAENTRADA)));
					}
					else
					{
						intervalo = DataHora.diferencaEntreDatas(hoje, dados.getString(dados.getColumnIndex(FLD_DATASAIDA)));
					}

					if (intervalo > dias)
					{
						// Numbers are collected as a comma list such as "12,15,". The last comma
						// is removed before the list goes into the IN clause, and nothing is
						// deleted when no row qualifies.
						apagar.append(dados.getString(dados.getColumnIndex(FLD_NUMERO))).append(",");
					}
				}
				while (dados.moveToNext());

				if (apagar.length() > 0)
				{
					apagar.deleteCharAt(apagar.length() - 1);
					apagaDados(FLD_NUMERO + " IN (" + apagar.toString() + ")", null, true);
				}
			}
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	@Override
	public void limparDataBase(Context context) throws Exception
	{
		super.limparDB(context, true);

	}

	@Override
	public String getLegenda(Context context)
	{
		return null;
	}

	@Override
	public ContentValues getContentValues(long idRegistro, Hashtable<String, String> filtro)
	{
		return null;
	}

	/**
	 * Title follows the shared mode. In mode 0 no case matches and the title is empty.
	 */
	@Override
	public String getTituloConsulta(Context context)
	{
		String titulo = "";

		switch (tipoOS)
		{
			case PREOS:
				titulo = context.getString(R.string.MENU_CONSULTA_PREOS);
				break;

			case ABERTA:
				titulo = context.getString(R.string.MENU_CONSULTA_OS_ABERTA);
				break;

			case ENCERRADA:
				titulo = context.getString(R.string.MENU_CONSULTA_OS_ENCERRADA);
				break;
		}

		return titulo;
	}

	/**
	 * Menu follows the shared mode. PREOS gets the item menu only when APONTA_ITEM_PREOS is on,
	 * ABERTA and ENCERRADA always get items with photos, and mode 0 gets items without photos.
	 */
	@Override
	public int getMenuConsulta()
	{
		int menu;

		if (tipoOS == PREOS)
		{
			if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_ITEM_PREOS))
				menu = R.menu.menu_consulta_itens_foto;
			else
				menu = R.menu.menu_consulta_detalhes_foto;
		}
		else if (tipoOS == ABERTA || tipoOS == ENCERRADA)
		{
			menu = R.menu.menu_consulta_itens_foto;
		}
		else
		{
			menu = R.menu.menu_consulta_itens;
		}

		return menu;
	}

	/**
	 * The document number is parsed with Integer.parseInt, so a non-numeric NUMEOS throws
	 * NumberFormatException. The same value labels the photo screen as "O.S.: " followed by the
	 * number.
	 */
	@Override
	public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta dados)
	{
		return (new DadosFotoConsulta(0, Integer.parseInt(getDocumento(dados)), "O.S.: " + getDocumento(dados), new ConfiguracaoOnlineOM()));
	}

	/**
	 * Display layout for a list row: each key is a label and each value a column or alias from
	 * getConsulta. The frota and entrada entries name the localized aliases built there. TIPO
	 * names TIPO_MANUT, which getConsulta replaces with text. QUEBRA_LINHA keys mark line breaks,
	 * each with its own suffix. The exit line appears only in ENCERRADA mode and the scheduling
	 * line only in PREOS mode.
	 */
	@Override
	public DadosConsulta getCamposExibicao(Context context)
	{
		DadosConsulta campos = new DadosConsulta();
		campos.put(context.getString(R.string.OM_OS), FLD_NUMERO);
		campos.put("QUEBRA_LINHA_1", "");
		campos.put(context.getString(R.string.OM_FROTA), context.getString(R.string.OM_EQUIPAMENTO));
		campos.put("QUEBRA_LINHA_2", "");
		campos.put(context.getString(R.string.OM_ENTRADA), context.getString(R.string.OM_DTHR_ENTRADA));

		if (tipoOS == ENCERRADA)
		{
			campos.put("QUEBRA_LINHA_3", "");
			campos.put(context.getString(R.string.OM_SAIDA), context.getString(R.string.OM_DTHR_ENCERRAMENTO));
		}

		campos.put("QUEBRA_LINHA_5", "");
		campos.put(context.getString(R.string.OM_TIPO), DBOS.FLD_TIPO_MANUT);

        if (tipoOS == PREOS)
		{
			campos.put(context.getString(R.string.OM_AGENDAMENTO_OS),context.getString(R.string.OM_AGENDAMENTO_OS));
		}

		// The notes line is tied to IS_OS_IMPORTADA through a condition built from the imported
		// origin value and the IMPORTA_OS_INFO text.
		DadosConsulta.Condicao condicao = campos.new Condicao(0, 0, String.valueOf(C_ORIGEM_OS_IMPORTADA), context.getString(R.string.IMPORTA_OS_INFO), null);

		campos.put("QUEBRA_LINHA_6", "");
		campos.putWithCondition(context.getString(R.string.OM_OBS), FLD_IS_OS_IMPORTADA, condicao);

		return campos;
	}

	@Override
	public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta dados)
	{
		return null;
	}

	@Override
	public int getLayoutCabecalho()
	{
		return 0;
	}

	@Override
	public boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int idMenu)
	{
		return false;
	}

	/**
	 * Sort choices, each given as an ORDER BY fragment. The order number sorts highest first, and
	 * scheduling is offered only in PREOS mode.
	 */
	@Override
	public DadosConsulta getCamposOrdenacao(Context context)
	{
		DadosConsulta campos = new DadosConsulta();
		campos.put(context.getString(R.string.OM_OS),           FLD_NUMERO + " DESC");
		campos.put(context.getString(R.string.OM_EQUIPAMENTO),  FLD_NUMEEQUI);
		campos.put(context.getString(R.string.OM_DATA_ENTRADA), FLD_DATAENTRADA);
		campos.put(context.getString(R.string.OM_HORA_ENTRADA), FLD_HORAENTRADA);
		campos.put(context.getString(R.string.OM_PONTO),        FLD_CODIPOMA);
		campos.put(context.getString(R.string.OM_MOTIVO_ENTRADA), FLD_CODIMOEN);

		if (tipoOS == PREOS)
		{
			campos.put(context.getString(R.string.OM_AGENDAMENTO_OS),FLD_AGENDAMENTO);
		}

		return campos;
	}

	/**
	 * Layout for the item rows of an order. ORDEM_COMPOSICAO decides whether sistema or servico
	 * comes first. The materials line appears only when SOLICITA_MATERIAL_OS is on. The layout is
	 * returned under the ENVIO_ITEM_OS label, the same key getConsultaItens uses for the rows.
	 */
	@Override
	public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context)
	{
		DadosConsulta itens = new DadosConsulta();

		ParametrosOM prm = ParametrosOM.getInstance();
		int ordemComposicao = prm.getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO);

		if(ordemComposicao == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV)
		{
			itens.put(context.getString(R.string.OM_SISTEMA), "CODISIST");
			itens.put("QUEBRA_LINHA_1", "");
			itens.put(context.getString(R.string.OM_LOCAL), "CODILOTR");
			itens.put("QUEBRA_LINHA_2", "");
			itens.put(context.getString(R.string.OM_SERVICO), "CODISERV");
		}
		else
		{
			itens.put(context.getString(R.string.OM_SERVICO), "CODISERV");
			itens.put("QUEBRA_LINHA_1", "");
			itens.put(context.getString(R.string.OM_LOCAL), "CODILOTR");
			itens.put("QUEBRA_LINHA_2", "");
			itens.put(context.getString(R.string.OM_SISTEMA), "CODISIST");
		}

		itens.put("QUEBRA_LINHA_3", "");
		itens.put(context.getString(R.string.OM_A_CAUSADOR), "CODIAGCA");
		itens.put("QUEBRA_LINHA_4", "");
		itens.put(context.getString(R.string.OM_M_FALHA), "CODIMOFA");
		itens.put("QUEBRA_LINHA_5", "");
		itens.put(context.getString(R.string.OM_REALIZADO), "INDICADOR");

		if (prm.getBooleanConfig(TabConfiguracao.FLD_SOLICITA_MATERIAL_OS))
		{
			itens.put("QUEBRA_LINHA_6", "");
			itens.put(context.getString(R.string.OM_SOLICITACAO), "MATERIAIS");
		}

		itens.put("QUEBRA_LINHA_7", "");
		itens.put(context.getString(R.string.OM_ENVIADO), DBItemOS.FLD_ENVIO);

		HashMap<String, DadosConsulta> camposItens = new HashMap<>();
		camposItens.put(context.getString(R.string.ENVIO_ITEM_OS), itens);

		return camposItens;
	}

	/**
	 * Reads the items of one order from ITEMORDEMSERVICO, sorted by ITEM. INDICADOR and the envio
	 * column become localized yes or no through CASE expressions built from the string resources.
	 * When the query fails, the map still gets the key, paired with a null list.
	 */
	@Override
	public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context, String documento, String idConsulta) throws Exception
	{
		HashMap<String, ArrayList<DadosConsulta>> itens = new HashMap<>();

		String[] camposExibicao = {"CODISIST",
								   "CODILOTR",
								   "CODISERV",
								   "CODIAGCA",
								   "CODIMOFA",
								   "MATERIAIS",
								   "CASE WHEN INDICADOR = 1" +
										   "   THEN '" + context.getString(R.string.G_BTN_SIM) + "'" +
										   "   ELSE '" + context.getString(R.string.G_BTN_NAO) + "'" +
										   "END AS \"INDICADOR\"",
								   " CASE WHEN " + DBItemRequisicao.FLD_ENVIO + " = 1 " +
										   "   THEN '" + context.getString(R.string.G_BTN_SIM) + "' " +
										   "    ELSE '" + context.getString(R.string.G_BTN_NAO) + "' " +
										   " END AS \"" + DBItemRequisicao.FLD_ENVIO + "\""
		};

		String[] valoresWhere = {documento};
		ArrayList<DadosConsulta> listaItens = null;

		try
		{
			listaItens = configuraDadosConsulta(context, camposExibicao, "ITEMORDEMSERVICO", FLD_NUMERO + " = ?", valoresWhere, "ITEM");
		}
		catch (Exception e)
		{
			// a failed query leaves the item list empty
		}

		itens.put(context.getString(R.string.ENVIO_ITEM_OS), listaItens);

		return itens;
	}

	@Override
	public String getDescricaoFiltro1(String codigo)
	{
		return null;
	}

	@Override
	public void consisteFiltro1(Context context, String codigo) throws Exception
	{
	}

	/**
	 * Null filter field names make getConsulta skip both extra filter clauses, whatever filtro1
	 * and filtro2 hold.
	 */
	@Override
	public String getFieldNameFiltro1()
	{
		return null;
	}

	@Override
	public String getTitleFiltro1(Context context)
	{
		return null;
	}

	@Override
	public int getFieldIDFiltro1()
	{
		return -1;
	}

	@Override
	public String getDescricaoFiltro2(String codigo)
	{
		return null;
	}

	@Override
	public void consisteFiltro2(Context context, String codigo) throws Exception
	{
	}

	@Override
	public String getFieldNameFiltro2()
	{
		return null;
	}

	@Override
	public String getTitleFiltro2(Context context)
	{
		return null;
	}

	@Override
	public int getFieldIDFiltro2()
	{
		return -1;
	}

	/**
	 * The document key of a list row is its NUMEOS value, read back by getDadosFotoConsulta.
	 */
	@Override
	public String getDocumento(DadosConsulta dados)
	{
		return dados.getDado(FLD_NUMERO);
	}

	/**
	 * The BT variants reuse the normal display layout and details unchanged.
	 */
	@Override
	public DadosConsulta getCamposExibicaoBT(Context context)
	{
		return getCamposExibicao(context);
	}

	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta dados)
	{
		return getDetalhes(context, dados);
	}

	@Override
	public int getVersaoConsulta()
	{
		return 3;
	}

	@Override
	public View getViewItemPersonalizada(Context context, DadosConsulta dados)
	{
		return null;
	}

	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtros) throws Exception
	{
		return getConsulta(context, filtros.tipoData,
				filtros.dataInicial, filtros.dataFinal,
				filtros.situacao, filtros.ordenacao,
				filtros.filtro1, filtros.filtro2);
	}

	/**
	 * Lists work orders for the shared mode. The WHERE text and its arguments build up in the
	 * inherited whereFilter and whereValues, which are reset here, so two queries on one instance
	 * must not overlap. Rows are split by PREOS and by the exit columns, then filtered by date on
	 * a column chosen by mode and by envio status. Extra aliases supply the date-time strings and
	 * the scheduling, type and equipment texts.
	 */
	@Override
	public ArrayList<DadosConsulta> getConsulta(Context context, String tipoData, String dataInic, String dataFina,
												String situacao, String ordenacao, String filtro1, String filtro2) throws Exception
	{
		// Equipment alias example: CODIESPE 1, CODIEMPR 10 and NUMEEQUI 250 give "1 - 10 - 250".
		// With a null CODIEMPR the third-party code takes the middle place.
		String[] camposExibicao = {"*",
								   FLD_CODILOTR + " AS \"" + context.getString(R.string.OM_LOCAL_TRABALHO) + "\"",
								   FLD_DATAENTRADA + " || ' - ' || " + FLD_HORAENTRADA + " AS \"" + context.getString(R.string.OM_DTHR_ENTRADA) + "\"",
								   FLD_DATASAIDA + " || ' - ' || " + FLD_HORASAIDA + " AS \"" + context.getString(R.string.OM_DTHR_ENCERRAMENTO) + "\"" ,
								   " CASE WHEN " + FLD_AGENDAMENTO + " = 0" +
										   "   THEN '" + context.getString(R.string.G_BTN_NAO) + "'" +
										   "   ELSE '" + context.getString(R.string.G_BTN_SIM) + "' END AS \"" + context.getString(R.string.OM_AGENDAMENTO_OS) + "\"",
								   " CASE " + FLD_TIPO_MANUT +
										   "   WHEN 0 THEN '" + context.getString(R.string.OM_TIPO_MANUT_CORRETIVA) + "'" +
										   "    WHEN 1 THEN '" + context.getString(R.string.OM_TIPO_MANUT_PREVENTIVA) + "'" +
										   "    WHEN 2 THEN '" + context.getString(R.string.OM_TIPO_MANUT_CHECKLIST) + "'" +
										   "    ELSE '-' " +
										   "END AS \"" + FLD_TIPO_MANUT + "\"",
								   " CASE WHEN " + FLD_CODIEMPR + " IS NOT NULL " +
										   "   THEN " + FLD_CODIESPE + " || ' - ' || " + FLD_CODIEMPR + " || ' - ' || " + FLD_NUMEEQUI +
										   "   ELSE " + FLD_CODIESPE + " || ' - ' || CODITERC || ' - ' || " + FLD_NUMEEQUI + " " +
										   "END AS \"" + context.getString(R.string.OM_EQUIPAMENTO) + "\""
		};

		whereFilter = new StringBuffer();
		whereValues = new ArrayList<>();

		String table = tabela;

		whereFilter.append(FLD_PREOS).append(" = ? ");
		whereValues.add((tipoOS == PREOS ? "1" : "0"));

		if (tipoOS == ENCERRADA)
		{
			whereFilter.append(" AND ").append(FLD_DATASAIDA).append(" IS NOT NULL").append(" AND ").append(FLD_HORASAIDA).append(" IS NOT NULL");
		}
		else
		{
			whereFilter.append(" AND ").append(FLD_DATASAIDA).append(" IS NULL").append(" AND ").append(FLD_HORASAIDA).append(" IS NULL");

		}

		// The AND is written before the date filter, so configuraFiltroData must append a
		// condition right after it.
		whereFilter.append(" AND ");

		// ENCERRADA filters on the exit date, ABERTA on the entry date, and PREOS or mode 0 on the
		// service start date.
		if (tipoOS == ENCERRADA)
			configuraFiltroData(context, FLD_DATASAIDA, tipoData, dataInic, dataFina);
		else if (tipoOS == ABERTA)
			configuraFiltroData(context, FLD_DATAENTRADA, tipoData, dataInic, dataFina);
		else
			configuraFiltroData(context, FLD_DATAINICIO, tipoData, dataInic, dataFina);


		// The filter name is tested first, so filtro1 is never read while the name is null, even
		// if filtro1 itself is null.
		if ((getFieldNameFiltro1() != null) && (!filtro1.isEmpty()))
		{
			whereFilter.append(" AND ").append(getFieldNameFiltro1()).append(" = ? ");
			whereValues.add(filtro1);
		}

		if ((getFieldNameFiltro2() != null) && (!filtro2.isEmpty()))
		{
			whereFilter.append(" AND ").append(getFieldNameFiltro2()).append(" = ? ");
			whereValues.add(filtro2);
		}

		// Adds the envio status condition for the chosen situacao, again through the shared
		// whereFilter and whereValues.
		configuraFiltroStatusEnvio(context, DBOS.FLD_ENVIO, situacao);

		// Copies the collected arguments in order, so each placeholder keeps its value.
		String[] valoresWhere = new String[whereValues.size()];

		for (int indice = 0; indice < whereValues.size(); indice++)
		{
			valoresWhere[indice] = whereValues.get(indice);
		}


		return configuraDadosConsulta(context, camposExibicao, table, whereFilter.toString(), valoresWhere, ordenacao);
	}

	/**
	 * Builds the detail lines for one row read by getConsulta. Optional values appear only when
	 * non-empty, and mechanic, receptionist and supplier also skip "0". Codes are shown as "code -
	 * description", each through a new lookup table. The owner line shows the third party when
	 * Global.isFrotaTerceiro accepts the species, and the company otherwise.
	 */
	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dados)
	{
		ArrayList<DadosDetalheConsulta> campos = new ArrayList<>();

		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OS), dados.getDado(FLD_NUMERO)));

		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_ENTRADA) + ":", dados.getDado(FLD_DATAENTRADA) + " - " + dados.getDado(FLD_HORAENTRADA)));

		if (!dados.getDado(FLD_DATAPREVISAO).isEmpty())
		{
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_PREVISAO) + ":", dados.getDado(FLD_DATAPREVISAO) + " - " + dados.getDado(FLD_HORAPREVISAO)));
		}

		if (!dados.getDado(FLD_DATASAIDA).isEmpty())
		{
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_SAIDA) + ":", dados.getDado(FLD_DATASAIDA) + " - " + dados.getDado(FLD_HORASAIDA)));
		}

		if (!dados.getDado(FLD_DATAINICIO).isEmpty())
		{
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DTHR_SERVICO) + ":", dados.getDado(FLD_DATAINICIO) + " - " + dados.getDado(FLD_HORAINICIO)));
		}

		if (!dados.getDado(FLD_CODIUSU).isEmpty())
		{
			TabUsuario tabUsuario = new TabUsuario();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_USUARIO) + ":", dados.getDado(FLD_CODIUSU) + " - " + tabUsuario.getDescricao(dados.getDado(FLD_CODIUSU))));
		}

		if ((!dados.getDado(FLD_NUMEMECA).isEmpty()) && (!dados.getDado(FLD_NUMEMECA).equals("0")))
		{
			TabMecanico mecanicoDAO = new TabMecanico();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MECANICO) + ":", dados.getDado(FLD_NUMEMECA) + " - " + mecanicoDAO.getDescricao(dados.getDado(FLD_NUMEMECA))));
		}

		if ((!dados.getDado(FLD_CODIRECP).isEmpty()) && (!dados.getDado(FLD_CODIRECP).equals("0")))
		{
			TabRecepcionista recepcionistaDAO = new TabRecepcionista();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_RECEPCIONISTA) + ":", dados.getDado(FLD_CODIRECP) + " - " + recepcionistaDAO.getDescricao(dados.getDado(FLD_CODIRECP))));
		}

		if ((!dados.getDado(FLD_CODIFORN).isEmpty()) && (!dados.getDado(FLD_CODIFORN).equals("0")))
		{
			TabFornecedor fornecedorDAO = new TabFornecedor();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_FORNECEDOR) + ":", dados.getDado(FLD_CODIFORN) + " - " + fornecedorDAO.getDescricao(dados.getDado(FLD_CODIFORN))));
		}

		if (!dados.getDado(FLD_CODIPRIOR).isEmpty())
		{
			TabPrioridade tabPrioridade = new TabPrioridade();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_PRIORIDADE) + ":", dados.getDado(FLD_CODIPRIOR) + " - " + tabPrioridade.getDescricao(dados.getDado(FLD_CODIPRIOR))));
		}

		if (!dados.getDado(FLD_CODISOLI).isEmpty())
		{
			TabSolicitante tabSolicitante = new TabSolicitante();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_SOLICITANTE) + ":", dados.getDado(FLD_CODISOLI) + " - " + tabSolicitante.getDescricao(dados.getDado(FLD_CODISOLI))));
		}

		TabEspecie tabEspecie = new TabEspecie();
		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ESPECIE) + ":", dados.getDado(FLD_CODIESPE) + " - " + tabEspecie.getDescricao(dados.getDado(FLD_CODIESPE))));

		if (br.com.selsaren.OM.Global.isFrotaTerceiro(dados.getDado(FLD_CODIESPE)))
		{
			TabTerceiro tabTerceiro = new TabTerceiro();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_TERCEIRO) + ":", dados.getDado("CODITERC") + " - " + tabTerceiro.getDescricao(dados.getDado("CODITERC"))));
		}
		else
		{
			TabEmpresa tabEmpresa = new TabEmpresa();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EMPRESA) + ":", dados.getDado(FLD_CODIEMPR) + " - " + tabEmpresa.getDescricao(dados.getDado(FLD_CODIEMPR))));
		}

		TabEquipamento tabEqui = new TabEquipamento();
		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EQUIPAMENTO) + ":", dados.getDado(FLD_NUMEEQUI) + " - " + tabEqui.getDescricao(dados.getDado(FLD_CODIESPE), dados.getDado(FLD_CODIEMPR), dados.getDado("CODITERC"), dados.getDado(FLD_NUMEEQUI))));

		if (!dados.getDado(FLD_MEDICAO).isEmpty())
		{
			// Measurement is shown with one decimal through Decimal.formatDouble.
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MEDICAO) + ":", Decimal.formatDouble(dados.getDado(FLD_MEDICAO), 1)));
		}

		TabPonto tabPonto = new TabPonto();
		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_PONTO) + ":", dados.getDado(FLD_CODIPOMA) + " - " + tabPonto.getDescricao(dados.getDado(FLD_CODIPOMA))));

		TabSecaoTrabalho tabSeof = new TabSecaoTrabalho();
		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_SECAO_TRABALHO) + ":", dados.getDado(FLD_CODISEOF) + " - " + tabSeof.getDescricao(dados.getDado(FLD_CODISEOF))));

		// Local trabalho is read through the localized alias that getConsulta adds, not through
		// the raw column name.
		if (!dados.getDado(context.getString(R.string.OM_LOCAL_TRABALHO)).isEmpty())
		{
			String codigoLocalTrabalho = dados.getDado(context.getString(R.string.OM_LOCAL_TRABALHO));
			TabLocalTrabalho tabLotr = new TabLocalTrabalho();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_LOCAL_TRABALHO) + ":", codigoLocalTrabalho + " - " + tabLotr.getDescricao(codigoLocalTrabalho)));
		}

		TabMotivoEntrada tabMoen = new TabMotivoEntrada();
		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MOTIVO_ENTRADA) + ":", dados.getDado(FLD_CODIMOEN) + " - " + tabMoen.getDescricao(dados.getDado(FLD_CODIMOEN))));

		TabAgenteCausador tabAgen = new TabAgenteCausador();
		campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_AGENTE_CAUSADOR) + ":", dados.getDado(FLD_CODIAGENTE) + " - " + tabAgen.getDescricao(dados.getDado(FLD_CODIAGENTE))));

		if (!dados.getDado(FLD_ENCERRA_OS_NUMEMECA).isEmpty())
		{
			TabMecanico tabMecanico = new TabMecanico();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MECANICO) + ":", dados.getDado(FLD_ENCERRA_OS_NUMEMECA) + " - " + tabMecanico.getDescricao(dados.getDado(FLD_ENCERRA_OS_NUMEMECA))));
		}

		if (!dados.getDado(FLD_ENCERRA_OS_CODIMOTO).isEmpty())
		{
			TabMotorista tabMotorista = new TabMotorista();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MOTORISTA) + ":", dados.getDado(FLD_ENCERRA_OS_CODIMOTO) + " - " + tabMotorista.getDescricao(dados.getDado(FLD_ENCERRA_OS_CODIMOTO))));
		}

		if (!dados.getDado(FLD_CODIJUS).isEmpty())
		{
			TabJustificativa tabJustificativa = new TabJustificativa();
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_JUSTIFICATIVA) + ":", dados.getDado(FLD_CODIJUS) + " - " + tabJustificativa.getDescricao(dados.getDado(FLD_CODIJUS))));
		}

		if (!dados.getDado(FLD_PROGNOSTICO).isEmpty())
		{
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_PROGNOSTICO) + ":", dados.getDado(FLD_PROGNOSTICO)));
		}

		if (!dados.getDado(FLD_OBS).isEmpty())
		{
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OBS) + ":", dados.getDado(FLD_OBS)));
		}

		// ENVIO is parsed as an integer: 1 shows yes, any other number shows no, and a non-numeric
		// value throws.
		if (dados.getDado(FLD_ENVIO) != null){
			String enviado = Integer.parseInt(dados.getDado(FLD_ENVIO)) == 1 ? context.getString(R.string.G_BTN_SIM) : context.getString(R.string.G_BTN_NAO);
			campos.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ENVIADO)+": ", dados.getDado(FLD_ENVIO) + " - "+enviado));
		}


		return campos;
	}

	/**
	 * Returns each open order of the given maintenance type as a map from column name to text,
	 * with null cells stored as empty strings. No rows or any error give null rather than an empty
	 * list, so callers must test for null.
	 */
	public List<HashMap<String, String>> recuperaOS(int tipoManutencao)
	{
		List<HashMap<String, String>> listaOS = new ArrayList<>();
		Cursor dados = null;

		try
		{
			dados = getCursorListaOSForEncerramentoOrConversao(tipoManutencao);

			if ((dados == null) || (!dados.moveToFirst()))
				return null;

			do
			{
				HashMap<String, String> registro = new HashMap<>();

				// A cell read that throws NullPointerException or ClassCastException is stored as
				// empty, and the rest of the row is kept.
				for (int coluna = 0; coluna < dados.getColumnCount(); coluna++)
				{
					try
					{
						registro.put(dados.getColumnName(coluna), dados.getString(coluna) != null ? dados.getString(coluna) : "");
					}
					catch (NullPointerException | ClassCastException e)
					{
						registro.put(dados.getColumnName(coluna), "");
					}
				}

				listaOS.add(registro);
			}
			while (dados.moveToNext());
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}

		return listaOS;
	}

	/**
	 * Lists open corrective orders. The cursor starts before the first row, so moveToNext alone
	 * visits every row, and an empty result returns an empty list. A null cursor or any error
	 * returns null.
	 */
	public ArrayList<DadosOSEncerramento> getListaOSForConversao()
	{
		ArrayList<DadosOSEncerramento> listaOS = new ArrayList<>();
		Cursor dados = null;

		try
		{
			dados = getCursorListaOSForEncerramentoOrConversao(C_TIPO_MANUT_CORRETIVA);

			if (dados == null)
				return null;

			while (dados.moveToNext())
			{
				listaOS.add(new DadosOSEncerramento(dados.getString(dados.getColumnIndex(FLD_NUMERO)),
						dados.getString(dados.getColumnIndex(FLD_DATAENTRADA)),
						dados.getString(dados.getColumnIndex(FLD_HORAENTRADA)),
						dados.getString(dados.getColumnIndex(FLD_CODIESPE)),
						dados.getString(dados.getColumnIndex(FLD_CODIEMPR)),
						dados.getString(dados.getColumnIndex("CODITERC")),
						dados.getString(dados.getColumnIndex(FLD_NUMEEQUI)),
						dados.getString(dados.getColumnIndex(FLD_ORIGEM)),
						dados.getString(dados.getColumnIndex(FLD_PROGNOSTICO)),
						dados.getString(dados.getColumnIndex(FLD_DATAINICIO)),
						dados.getString(dados.getColumnIndex(FLD_HORAINICIO)),
						dados.getString(dados.getColumnIndex(FLD_CODIPOMA)),
						dados.getString(dados.getColumnIndex(FLD_CODISEOF)),
						dados.getString(dados.getColumnIndex(FLD_CODIAGENTE)),
						dados.getString(dados.getColumnIndex(FLD_IS_OS_IMPORTADA)),
						null));
			}
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}

		return listaOS;
	}

	/**
	 * Comma list of the open corrective order numbers, for example "12,15,18". Empty when there
	 * are none, null on error.
	 */
	public String getOSforSincronismoEncerramento()
	{
		Cursor dados = null;

		try
		{
			dados = getCursorListaOSForEncerramentoOrConversao(C_TIPO_MANUT_CORRETIVA);
			StringBuilder numeros = new StringBuilder();

			if (dados != null)
			{
				while (dados.moveToNext())
				{
					numeros.append(dados.getString(dados.getColumnIndex(FLD_NUMERO)));
					numeros.append(",");
				}
			}

			if (numeros.length() > 0)
				numeros.deleteCharAt(numeros.length() - 1);

			return numeros.toString();
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	/**
	 * One FiltroImportaOS per open corrective order, carrying only the number. On error the
	 * filters gathered so far are returned.
	 */
	public ArrayList<FiltroImportaOS> getListFiltroImportaOSforSincronismoUpdateItensOS()
	{
		ArrayList<FiltroImportaOS> filtros = new ArrayList<>();
		Cursor dados = null;

		try
		{
			dados = getCursorListaOSForEncerramentoOrConversao(C_TIPO_MANUT_CORRETIVA);

			if (dados != null)
			{
				while (dados.moveToNext())
				{
					filtros.add(new FiltroImportaOS(null, dados.getString(dados.getColumnIndex(FLD_NUMERO)), null, null,
							null, null, null, null, null));
				}
			}
		}
		catch (Exception e)
		{
			return filtros;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}

		return filtros;
	}

	/**
	 * ID_SOLICITACAO_CEP of every open order of any type, skipping rows where it is null.
	 */
	public List<String> getListaIDSolicitacaoForOSAberta()
	{
		ArrayList<String> solicitacoes = new ArrayList<>();
		Cursor dados = null;

		try
		{
			dados = getCursorListaOSForEncerramentoOrConversao(C_TIPO_MANUT_TODAS);

			if (dados != null)
			{
				while (dados.moveToNext())
				{
					if (dados.getString(dados.getColumnIndex(FLD_ID_SOLICITACAO_CEP)) != null)
						solicitacoes.add(dados.getString(dados.getColumnIndex(FLD_ID_SOLICITACAO_CEP)));
				}
			}
		}
		catch (Exception e)
		{
			return solicitacoes;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}

		return solicitacoes;
	}

	/**
	 * Shared cursor for the open-order lists above: no exit date or time and AGENDAMENTO 0,
	 * pre-orders in PREOS mode and normal orders otherwise, ordered by NUMEOS. Only the listed
	 * columns are selected, so getColumnIndex for any other column returns -1. The caller owns and
	 * closes the cursor; an exception yields null.
	 */
	private Cursor getCursorListaOSForEncerramentoOrConversao(int tipoManutencao)
	{
		try
		{
			String[] colunas = {FLD_NUMERO,
								FLD_DATAENTRADA,
								FLD_HORAENTRADA,
								FLD_CODIESPE,
								FLD_CODIEMPR,
								FLD_NUMEEQUI,
								FLD_PROGNOSTICO,
								FLD_ORIGEM,
								FLD_DATAINICIO,
								FLD_HORAINICIO,
								"CODITERC",
								FLD_ID_SOLICITACAO_CEP,
								FLD_CODIPOMA,
								FLD_CODISEOF,
								FLD_CODIAGENTE,
								FLD_IS_OS_IMPORTADA};
			String clausulaWhere;
			String[] valoresWhere;

			// any other value (C_TIPO_MANUT_TODAS) does not filter by maintenance type
			if (tipoManutencao != C_TIPO_MANUT_CORRETIVA &&
					tipoManutencao != C_TIPO_MANUT_PREVENTIVA &&
					tipoManutencao != C_TIPO_MANUT_CHECKLIST)
			{
				// Example: in ABERTA mode with C_TIPO_MANUT_PREVENTIVA the arguments are "0", "0",
				// "1"; in PREOS mode the first one becomes "1".
				valoresWhere = new String[]{tipoOS != PREOS ? "0" : "1", "0"};
				clausulaWhere = "PREOS = ? AND AGENDAMENTO = ? AND DATASAIDA IS NULL AND HORASAIDA IS NULL";
			}
			else
			{
				valoresWhere = new String[]{tipoOS != PREOS ? "0" : "1", "0", String.valueOf(tipoManutencao)};
				clausulaWhere = "PREOS = ? AND AGENDAMENTO = ? AND DATASAIDA IS NULL AND HORASAIDA IS NULL AND TIPO_MANUT = ? ";
			}

			return sql.query(DB_OS, colunas, clausulaWhere, valoresWhere, null, null, FLD_NUMERO);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Search source for order numbers. pesquisa ignores inicio, limite and ordenacao and lists
	 * what getCursorPesquisa returns. getDescricao answers only when both EQUIPAMENTO and CAMPO
	 * are given, using the CODIGO entry of the first row, and returns empty otherwise.
	 * atualizaTabela does nothing and consistencia returns false.
	 */
	public Tabela getTabela()
	{
		return new Tabela()
		{
			@Override
			public List<HashMap<String, String>> pesquisa(int inicio, int limite, int ordenacao, ParametrosPesquisa parametros)
			{
				return configuraLista(DBOS.this.getCursorPesquisa(parametros));
			}

			@Override
			public String getDescricao(ParametrosPesquisa parametros)
			{
				String equipamento = parametros.getInfo(R.integer.EQUIPAMENTO);
				String campo = parametros.getInfo(R.integer.CAMPO);

				if (equipamento != null && !equipamento.isEmpty() && campo != null && !campo.isEmpty())
				{
					List<HashMap<String, String>> lista = pesquisa(-1, -1, 0, parametros);

					if (lista != null && !lista.isEmpty())
						return "O.S.: " + lista.get(0).get("CODIGO");
				}

				return "";
			}

			@Override
			public void atualizaTabela(Context context, String arquivo) throws Exception
			{
			}

			@Override
			public boolean consistencia(Context context, String[] registro) throws IOException, Exception
			{
				return false;
			}
		};
	}

	/**
	 * Finds open order numbers for one equipment. TIPO_PESQUISA "0", also kept when reading it
	 * throws IOException, returns the number with a blank description; any other value returns the
	 * number twice. An equipment that carregaEquipamento cannot resolve gives a null cursor. The
	 * owner column is the third party only when APONTA_FROTA_TERCEIRO is on and the species is a
	 * third-party fleet. CAMPO, when present, narrows the result to one order number.
	 */
	public Cursor getCursorPesquisa(ParametrosPesquisa parametros)
	{
		String tipoPesquisa = "0";

		try
		{
			tipoPesquisa = ParametrosOM.getInstance().getConfig("TIPO_PESQUISA");
		}
		catch (IOException e)
		{
			// keeps the default search type
		}

		ArrayList<String> valoresWhere = new ArrayList<>();
		String especie = (String) parametros.get().get(R.integer.ESPECIE);
		String empresa = (String) parametros.get().get(R.integer.EMPRESA);
		String terceiro = (String) parametros.get().get(R.integer.TERCEIRO);
		String numeroEquipamento = (String) parametros.get().get(R.integer.EQUIPAMENTO);
		String tipo = (String) parametros.get().get(R.integer.TIPO_OS);

		TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(especie, empresa, terceiro, numeroEquipamento);

		if (equipamento == null)
			return null;

		String proprietario;
		String campoProprietario;

		if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
				br.com.selsaren.OM.Global.isFrotaTerceiro(equipamento.especie))
		{
			proprietario = equipamento.terceiro;
			campoProprietario = "CODITERC";
		}
		else
		{
			proprietario = equipamento.empresa;
			campoProprietario = FLD_CODIEMPR;
		}

		String[] colunas = tipoPesquisa.equals("0") ? new String[]{FLD_NUMERO, " \" \" AS DESCRICAO "}
												    : new String[]{FLD_NUMERO, FLD_NUMERO};

		StringBuilder clausulaWhere = new StringBuilder("CODIESPE = ? AND ");
		clausulaWhere.append(campoProprietario);
		clausulaWhere.append(" = ? AND NUMEEQUI = ? AND AGENDAMENTO = ? AND PREOS = ? AND DATASAIDA IS NULL AND HORASAIDA IS NULL");

		valoresWhere.add(equipamento.especie);
		valoresWhere.add(proprietario);
		valoresWhere.add(equipamento.numeequi);

		// tipo sets the AGENDAMENTO and PREOS arguments: "4" gives 1 and 1, "3" and "1" give 0 and
		// 1, and "0" gives 0 and 0. Without tipo both are 0. Byte.parseByte throws on a
		// non-numeric tipo.
		if (tipo != null)
		{
			valoresWhere.add(Byte.parseByte(tipo) == PREOS_AGENDAMENTO ? "1" : "0");
			valoresWhere.add(Byte.parseByte(tipo) != NORMAL ? "1" : "0");
		}
		else
		{
			valoresWhere.add("0");
			valoresWhere.add("0");
		}

		if (parametros.get().containsKey(R.integer.CAMPO))
		{
			clausulaWhere.append(" AND ORDEMSERVICO.NUMEOS = ? ");
			valoresWhere.add((String) parametros.get().get(R.integer.CAMPO));
		}

		String[] valores = valoresWhere.toArray(new String[valoresWhere.size()]);

		return sql.query(DB_OS, colunas, clausulaWhere.toString(), valores, null, null, FLD_NUMERO);
	}

	/**
	 * Search source for equipment that has an open normal order. Listing and descriptions both go
	 * through TabEquipamento.
	 */
	public Tabela getTabelaEquipamento()
	{
		return new Tabela()
		{
			@Override
			public List<HashMap<String, String>> pesquisa(int inicio, int limite, int ordenacao, ParametrosPesquisa parametros)
			{
				return new TabEquipamento().configuraLista(DBOS.this.getCursorPesquisaEquipamento(parametros));
			}

			@Override
			public String getDescricao(ParametrosPesquisa parametros)
			{
				return new TabEquipamento().getDescricao(parametros);
			}

			@Override
			public void atualizaTabela(Context context, String arquivo) throws Exception
			{
			}

			@Override
			public boolean consistencia(Context context, String[] registro) throws IOException, Exception
			{
				return false;
			}
		};
	}

	/**
	 * Joins ORDEMSERVICO and the equipment table through WHERE conditions on species, owner and
	 * number, keeping open orders with PREOS 0. The DISTINCT before the first column applies to
	 * the whole selected row, so equipment with several open orders appears once. TIPO_ORDENACAO 0
	 * sorts by number and any other value by description. A null parametros leaves only the join
	 * conditions.
	 */
	private Cursor getCursorPesquisaEquipamento(ParametrosPesquisa parametros)
	{
		int tipoOrdenacao = ParametrosOM.getInstance().getIntegerConfig("TIPO_ORDENACAO");

		String especie = parametros != null ? (String) parametros.get().get(R.integer.ESPECIE) : null;
		String empresa = parametros != null ? (String) parametros.get().get(R.integer.EMPRESA) : null;
		String proprietario = parametros != null ? (String) parametros.get().get(R.integer.TERCEIRO) : null;

		String tabelaEquipamento = TabEquipamento.TBL_EQUIPAMENTO;
		String campoEspecie = tabelaEquipamento + "." + TabEquipamento.FLD_CODIESPE;
		String campoNumero = tabelaEquipamento + "." + TabEquipamento.FLD_NUMEEQUI;
		String campoDescricao = tabelaEquipamento + "." + TabEquipamento.FLD_DESCRICAO;
		String campoPlaca = tabelaEquipamento + "." + TabEquipamento.FLD_PLACA;
		String campoProprietarioEquipamento;
		String campoProprietario;

		if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
				br.com.selsaren.OM.Global.isFrotaTerceiro(especie))
		{
			campoProprietarioEquipamento = tabelaEquipamento + "." + TabEquipamento.FLD_CODITERC;
			campoProprietario = "CODITERC";
		}
		else
		{
			campoProprietarioEquipamento = tabelaEquipamento + "." + TabEquipamento.FLD_CODIEMPR;
			campoProprietario = FLD_CODIEMPR;
			// In the company branch the owner filter uses EMPRESA and replaces the TERCEIRO value
			// read above.
			proprietario = empresa;
		}

		String[] colunas = {"DISTINCT " + campoNumero, campoDescricao, campoEspecie, campoPlaca};
		String tabelas = DB_OS + ", " + tabelaEquipamento;

		StringBuilder clausulaWhere = new StringBuilder();
		clausulaWhere.append(campoEspecie);
		clausulaWhere.append(" = ORDEMSERVICO.CODIESPE AND ");
		clausulaWhere.append(campoProprietarioEquipamento);
		clausulaWhere.append(" = ORDEMSERVICO.");
		clausulaWhere.append(campoProprietario);
		clausulaWhere.append(" AND ");
		clausulaWhere.append(campoNumero);
		clausulaWhere.append(" = ORDEMSERVICO.NUMEEQUI AND ORDEMSERVICO.DATASAIDA IS NULL AND ORDEMSERVICO.HORASAIDA IS NULL AND ORDEMSERVICO.PREOS = 0 ");

		String ordem = tipoOrdenacao == 0 ? campoNumero : campoDescricao;
		ArrayList<String> valoresWhere = new ArrayList<>();

		if (especie != null)
		{
			clausulaWhere.append(" AND ORDEMSERVICO.CODIESPE = ? ");
			valoresWhere.add(especie);
		}

		if (proprietario != null)
		{
			clausulaWhere.append(" AND ORDEMSERVICO.");
			clausulaWhere.append(campoProprietario);
			clausulaWhere.append(" = ? ");
			valoresWhere.add(proprietario);
		}

		if (parametros != null && parametros.get().containsKey(R.integer.CAMPO))
		{
			clausulaWhere.append(" AND ORDEMSERVICO.NUMEEQUI = ? ");
			valoresWhere.add((String) parametros.get().get(R.integer.CAMPO));
		}

		String[] valores = valoresWhere.toArray(new String[valoresWhere.size()]);

		return sql.query(tabelas, colunas, clausulaWhere.toString(), valores, null, null, ordem);
	}

	/**
	 * Counts open normal orders, scheduled ones included. Returns -1 on error, so a failure can be
	 * told apart from a count of 0.
	 */
	public int qtdOSAberta()
	{
		Cursor dados = null;

		try
		{
			dados = consultar(DB_OS, new String[]{"COUNT(*)"},
					"DATASAIDA IS NULL AND HORASAIDA IS NULL AND PREOS = 0 ", null, null, null, null);

			if ((dados != null) && (dados.moveToFirst()))
				return dados.getInt(0);

			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	/**
	 * Returns one column of the first row with this number. The result is null both when no row
	 * matches and when the value is null, and callers cannot tell the two apart. Exceptions from
	 * the query are not caught here.
	 */
	private String getInfoFromOS(String campo, String numeroOS)
	{
		Cursor dados = null;

		try
		{
			dados = consultar(FLD_NUMERO + " = ?", new String[]{numeroOS});

			if ((dados == null) || (!dados.moveToFirst()))
				return null;

			return dados.getString(dados.getColumnIndex(campo));
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	public boolean isPreOS(String numeroOS)
	{
		String preOS = getInfoFromOS(FLD_PREOS, numeroOS);
		return preOS != null && preOS.equalsIgnoreCase("1");
	}

	/**
	 * An order counts as transmitted when ENVIO reads "1".
	 */
	public boolean isOSTransmitida(String numeroOS)
	{
		String envio = getInfoFromOS(FLD_ENVIO, numeroOS);
		return envio != null && envio.equalsIgnoreCase(String.valueOf(1));
	}

	/**
	 * Returns -1 when the order or its type is missing; otherwise Integer.parseInt throws on a
	 * non-numeric value.
	 */
	public int getTipoManutencaoOS(String numeroOS)
	{
		String tipoManutencao = getInfoFromOS(FLD_TIPO_MANUT, numeroOS);

		if (tipoManutencao == null)
			return -1;

		return Integer.parseInt(tipoManutencao);
	}

	/**
	 * Reads the current ORIGEM, which encerraOS resets to 0. isOSImportada below reads
	 * IS_OS_IMPORTADA instead, which no update here changes.
	 */
	public boolean isStatusAtualOSImportada(String numeroOS)
	{
		String origem = getInfoFromOS(FLD_ORIGEM, numeroOS);
		return origem != null && origem.equalsIgnoreCase(String.valueOf(C_ORIGEM_OS_IMPORTADA));
	}

	public boolean isOSImportada(String numeroOS)
	{
		String importada = getInfoFromOS(FLD_IS_OS_IMPORTADA, numeroOS);
		return importada != null && importada.equalsIgnoreCase(String.valueOf(C_ORIGEM_OS_IMPORTADA));
	}

	/**
	 * The NUMEOS of a matching row equals the argument, so a non-null result means the order
	 * exists.
	 */
	public boolean localizaOS(String numeroOS)
	{
		return getInfoFromOS(FLD_NUMERO, numeroOS) != null;
	}

	/**
	 * Loads the full row into a DadosOS, or returns null when the number is not found. The
	 * arguments are positional and must follow the DadosOS constructor order. The photo argument
	 * is passed as null, and ENVIO, VALIDA, ORIGEM, IS_OS_IMPORTADA and TIPO_MANUT are read as
	 * integers.
	 */
	public DadosOS getDadosOS(String numeroOS)
	{
		DadosOS os = null;
		Cursor dados = null;

		try
		{
			dados = consultar(FLD_NUMERO + " = ?", new String[]{numeroOS});

			if ((dados != null) && (dados.moveToFirst()))
			{
				os = new DadosOS(dados.getString(dados.getColumnIndex(FLD_NUMERO)),
						dados.getString(dados.getColumnIndex(FLD_CODIESPE)),
						dados.getString(dados.getColumnIndex(FLD_CODIEMPR)),
						dados.getString(dados.getColumnIndex("CODITERC")),
						dados.getString(dados.getColumnIndex(FLD_NUMEEQUI)),
						dados.getString(dados.getColumnIndex(FLD_DATAENTRADA)),
						dados.getString(dados.getColumnIndex(FLD_HORAENTRADA)),
						dados.getString(dados.getColumnIndex(FLD_DATASAIDA)),
						dados.getString(dados.getColumnIndex(FLD_HORASAIDA)),
						dados.getString(dados.getColumnIndex(FLD_DATAPREVISAO)),
						dados.getString(dados.getColumnIndex(FLD_HORAPREVISAO)),
						dados.getString(dados.getColumnIndex(FLD_DATAINICIO)),
						dados.getString(dados.getColumnIndex(FLD_HORAINICIO)),
						dados.getString(dados.getColumnIndex(FLD_CODIPOMA)),
						dados.getString(dados.getColumnIndex(FLD_CODISEOF)),
						dados.getString(dados.getColumnIndex(FLD_CODIMOEN)),
						dados.getString(dados.getColumnIndex(FLD_CODIAGENTE)),
						dados.getString(dados.getColumnIndex(FLD_CODISOLI)),
						dados.getString(dados.getColumnIndex(FLD_CODILOTR)),
						dados.getString(dados.getColumnIndex(FLD_CODIJUS)),
						dados.getString(dados.getColumnIndex(FLD_CODIPRIOR)),
						dados.getString(dados.getColumnIndex(FLD_CODIMOPR)),
						dados.getString(dados.getColumnIndex(FLD_CODIUSU)),
						dados.getString(dados.getColumnIndex(FLD_NUMEMECA)),
						dados.getString(dados.getColumnIndex(FLD_MEDICAO)),
						dados.getString(dados.getColumnIndex(FLD_PROGNOSTICO)),
						dados.getString(dados.getColumnIndex(FLD_OBS)),
						dados.getString(dados.getColumnIndex(FLD_PREOS)),
						dados.getString(dados.getColumnIndex(FLD_AGENDAMENTO)),
						dados.getString(dados.getColumnIndex(FLD_ENCERRA_OS_NUMEMECA)),
						dados.getString(dados.getColumnIndex(FLD_ENCERRA_OS_CODIMOTO)),
						dados.getString(dados.getColumnIndex(FLD_CODIRECP)),
						dados.getString(dados.getColumnIndex(FLD_CODIFORN)),
						null,
						dados.getString(dados.getColumnIndex(FLD_UTILIZA_FOTO_PREV)),
						dados.getString(dados.getColumnIndex(FLD_TIROU_FOTO_PREV)),
						dados.getInt(dados.getColumnIndex(FLD_ENVIO)),
						dados.getInt(dados.getColumnIndex(FLD_VALIDA)),
						dados.getInt(dados.getColumnIndex(FLD_ORIGEM)),
						dados.getInt(dados.getColumnIndex(FLD_IS_OS_IMPORTADA)),
						dados.getInt(dados.getColumnIndex(FLD_TIPO_MANUT)));
			}
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}

		return os;
	}

	public String recuperaAgenteCausadorOS(String numeroOS)
	{
		return getInfoFromOS(FLD_CODIAGENTE, numeroOS);
	}

	public String recuperaPontoManutencaoOS(String numeroOS)
	{
		return getInfoFromOS(FLD_CODIPOMA, numeroOS);
	}

	/**
	 * Returns -1 when no id is stored; otherwise the id is parsed with Integer.parseInt.
	 */
	public int getIDSolicitacaoIntegracaoCEP(String numeroOS)
	{
		String idSolicitacao = getInfoFromOS(FLD_ID_SOLICITACAO_CEP, numeroOS);

		if (idSolicitacao == null)
			return -1;

		return Integer.parseInt(idSolicitacao);
	}

	/**
	 * Returns the number of rows updated. Only the id column is written.
	 */
	public int updateIDSolicitacaoIntegracaoCEP(String numeroOS, String idSolicitacao)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(FLD_ID_SOLICITACAO_CEP, idSolicitacao);
		return atualizar(contentValues, FLD_NUMERO + " = ?", new String[]{numeroOS});
	}

	public String recuperaSecaoOS(String numeroOS)
	{
		return getInfoFromOS(FLD_CODISEOF, numeroOS);
	}

	/**
	 * Lists the open order numbers for one fleet, or returns null when there are none. PREOS and
	 * PREOS_AGENDAMENTO look for pre-orders, and any other tipo looks for normal orders.
	 * AGENDAMENTO is not filtered. The owner column is chosen from APONTA_FROTA_TERCEIRO and the
	 * species, as in getCursorPesquisa.
	 */
	public String[] getOS(String especie, String empresa, String terceiro, String equipamento, byte tipo)
	{
		String proprietario;
		String campoProprietario;

		if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
				br.com.selsaren.OM.Global.isFrotaTerceiro(especie))
		{
			proprietario = terceiro;
			campoProprietario = "CODITERC";
		}
		else
		{
			proprietario = empresa;
			campoProprietario = FLD_CODIEMPR;
		}

		Cursor dados = null;

		try
		{
			dados = consultar("CODIESPE = ? AND " + campoProprietario +
							" = ? AND NUMEEQUI = ? AND DATASAIDA IS NULL AND HORASAIDA IS NULL AND PREOS = ?",
					new String[]{especie, proprietario, equipamento,
								 tipo != PREOS && tipo != PREOS_AGENDAMENTO ? "0" : "1"});

			if ((dados != null) && (dados.moveToFirst()))
			{
				// The array is sized by getCount, so it holds exactly one number per matching row.
				String[] numeros = new String[dados.getCount()];
				int indice = 0;

				do
				{
					numeros[indice++] = dados.getString(dados.getColumnIndex(FLD_NUMERO));
				}
				while (dados.moveToNext());

				return numeros;
			}

			return null;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	public boolean localizaOS(String especie, String empresa, String terceiro, String equipamento, byte tipo)
	{
		return getOS(especie, empresa, terceiro, equipamento, tipo) != null;
	}

	/**
	 * Classifies a number against a fleet. For a row matching both: open normal gives ABERTA,
	 * closed normal gives ENCERRADA, PREOS "1" gives PREOS, and anything else gives 0. Without
	 * such a row it checks the number alone, then the fleet's open orders. Example: number 120
	 * stored for another equipment gives 5; a new number while the fleet has open order 118 gives
	 * 6; neither gives 0.
	 */
	public int recuperaEstadoOS(String numeroOS, String especie, String empresa, String terceiro, String equipamento)
	{
		String proprietario;
		String campoProprietario;

		if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
				br.com.selsaren.OM.Global.isFrotaTerceiro(especie))
		{
			proprietario = terceiro;
			campoProprietario = "CODITERC";
		}
		else
		{
			proprietario = empresa;
			campoProprietario = FLD_CODIEMPR;
		}

		Cursor dados = null;

		try
		{
			dados = consultar("NUMEOS = ? AND CODIESPE = ? AND " + campoProprietario + " = ? AND NUMEEQUI = ? ",
					new String[]{numeroOS, especie, proprietario, equipamento});

			if ((dados != null) && (dados.moveToFirst()))
			{
				String dataSaida = dados.getString(dados.getColumnIndex(FLD_DATASAIDA));
				String horaSaida = dados.getString(dados.getColumnIndex(FLD_HORASAIDA));
				String preOS = dados.getString(dados.getColumnIndex(FLD_PREOS));

				// Exit date and time are tested together. A row with only one of them set falls
				// through to the PREOS test and then to 0.
				if (dataSaida == null && horaSaida == null && preOS.equals("0"))
					return ABERTA;

				if (dataSaida != null && horaSaida != null && preOS.equals("0"))
					return ENCERRADA;

				if (preOS.equals("1"))
					return PREOS;

				return 0;
			}

			// The first cursor is closed before the variable is reused; the finally block closes
			// only the last one.
			if (dados != null && !dados.isClosed())
				dados.close();

			// the number exists, but for another fleet
			dados = consultar("NUMEOS = ? ", new String[]{numeroOS});

			if ((dados != null) && (dados.moveToFirst()))
				return FROTA_X_OS_ERRO_NA_FROTA;

			if (dados != null && !dados.isClosed())
				dados.close();

			// the fleet already has another open work order
			dados = consultar("CODIESPE = ? AND " + campoProprietario +
							" = ? AND NUMEEQUI = ? AND DATASAIDA IS NULL AND HORASAIDA IS NULL AND PREOS = 0",
					new String[]{especie, proprietario, equipamento});

			if ((dados != null) && (dados.moveToFirst()))
				return FROTA_X_OS_ERRO_NA_OS;

			return 0;
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}
	}

	/**
	 * Turns BT records, which are arrays read by position, into query rows for the shared mode.
	 * Field 28 is the value stored as PREOS: non-zero records are kept only in PREOS mode, and
	 * zero records only in other modes. Positions 6 to 32 fill the listed columns.
	 * Integer.parseInt throws on a non-numeric field 28.
	 */
	@Override
	public ArrayList<DadosConsulta> getConsultaBT(Context context, ArrayList<String[]> listaRetornoBT) throws Exception
	{
		ArrayList<DadosConsulta> consultaBT = new ArrayList<>();

		for (String[] dados : listaRetornoBT)
		{
			DadosConsulta d = new DadosConsulta();

			if ((getTipoOS() == PREOS && Integer.parseInt(dados[28]) != 0) ||
					(getTipoOS() != PREOS && Integer.parseInt(dados[28]) == 0))
			{
				d.put(DBOS.FLD_COLETOR, dados[6]);
				d.put(DBOS.FLD_NUMERO, dados[7]);
				d.put(DBOS.FLD_CODIESPE, dados[8]);
				d.put(DBOS.FLD_CODIEMPR, dados[9]);
				d.put(DBOS.FLD_NUMEEQUI, dados[10]);
				d.put(DBOS.FLD_CODIPOMA, dados[11]);
				d.put(DBOS.FLD_DATAENTRADA, dados[12]);
				d.put(DBOS.FLD_HORAENTRADA, dados[13]);
				d.put(DBOS.FLD_CODIMOEN, dados[14]);
				d.put(DBOS.FLD_CODIAGENTE, dados[15]);
				d.put(DBOS.FLD_CODISEOF, dados[16]);
				d.put(DBOS.FLD_DATAINICIO, dados[17]);
				d.put(DBOS.FLD_HORAINICIO, dados[18]);
				d.put(DBOS.FLD_CODIMOPR, dados[19]);
				d.put(DBOS.FLD_DATASAIDA, dados[20]);
				d.put(DBOS.FLD_HORASAIDA, dados[21]);
				d.put(DBOS.FLD_DATAPREVISAO, dados[22]);
				d.put(DBOS.FLD_HORAPREVISAO, dados[23]);
				d.put(DBOS.FLD_PROGNOSTICO, dados[24]);
				d.put(DBOS.FLD_MEDICAO, dados[25]);
				d.put(DBOS.FLD_CODILOTR, dados[26]);
				d.put(DBOS.FLD_CODISOLI, dados[27]);
				d.put(DBOS.FLD_PREOS, dados[28]);
				d.put(DBOS.FLD_AGENDAMENTO, dados[29]);
				d.put(DBOS.FLD_CODIUSU, dados[30]);
				d.put(DBOS.FLD_CODIJUS, dados[31]);
				d.put(DBOS.FLD_CODIPRIOR, dados[32]);

				consultaBT.add(d);
			}
		}

		return consultaBT;
	}

	/**
	 * Deletes orders whose current ORIGEM is imported and that have neither mechanic entries nor
	 * typed items, and returns how many were removed. Orders with entries stay. An exception from
	 * excluirOS stops the loop and propagates.
	 */
	public int excluirOSImportadas(Context context) throws Exception
	{
		Cursor dados = null;
		int quantidade = 0;

		try
		{
			dados = consultar(FLD_ORIGEM + " = ? ", new String[]{String.valueOf(C_ORIGEM_OS_IMPORTADA)});

			if (dados == null)
				return 0;

			while (dados.moveToNext())
			{
				String numeroOS = dados.getString(dados.getColumnIndex(FLD_NUMERO));

				if (!new DBItemMecanico().possuiApontamentoMecanicoOS(numeroOS) &&
						!new DBItemOS().possuiItensDigitados(numeroOS))
				{
					excluirOS(context, numeroOS);
					quantidade++;
				}
			}
		}
		finally
		{
			if (dados != null && !dados.isClosed())
				dados.close();
		}

		return quantidade;
	}

	public void excluirOS(Context context, String numeroOS) throws Exception
	{
		int quantidadeOS = excluir(FLD_NUMERO + " = ?", new String[]{numeroOS});
		int quantidadeItens = new DBItemOS().getQtdReg(FLD_NUMERO + " = ?", new String[]{numeroOS});
		int itensExcluidos;

		if (quantidadeItens > 0)
			itensExcluidos = new DBItemOS().excluir(FLD_NUMERO + " = ?", new String[]{numeroOS});
		else
			itensExcluidos = 0;

		if (quantidadeOS == 0 || (quantidadeItens > 0 && quantidadeItens != itensExcluidos))
		{
			String mensagem = context.getString(R.string.ERRO_EXCLUSAO_OS)
					.replace("@NUMEOS@", numeroOS)
					.replace("@QTD_OS@", String.valueOf(quantidadeOS))
					.replace("@QTD_IT@", itensExcluidos + " / " + quantidadeItens);
			throw new Exception(mensagem);
		}
	}

	/**
	 * Checks whether an order can be closed and which fields the closing screen must ask for. A
	 * start date and time later than now raises ERRO_DATAHORA_ENCERRA_OS with both values filled
	 * in. With mechanic entries, the motivo parada flag comes from DadosServicoOS and the mechanic
	 * and driver flags from the parameters. Without entries, only the justification flag may be
	 * set.
	 */
	public InformacoesOS validaEncerramentoOS(Context context, DadosOS os) throws Exception
	{
		DataHora dataHoraOS = DataHora.getDataHora(os.getDataInic(), os.getHoraInic());
		DataHora dataHoraAtual = DataHora.getDataHoraAtual();

		if (DataHora.dataHoraMaior(dataHoraOS, dataHoraAtual))
		{
			String mensagem = context.getString(R.string.ERRO_DATAHORA_ENCERRA_OS)
					.replace("@DATAHORAOS@", dataHoraOS.data + " " + dataHoraOS.hora)
					.replace("@DATAHORAATUAL@", dataHoraAtual.data + " " + dataHoraAtual.hora);
			throw new Exception(mensagem);
		}

		DadosServicoOS servicoOS = new DBItemMecanico().consisteServicoOS(context, os);
		boolean possuiApontamento = servicoOS.isOSPossuiApontamentoMecanico() ||
				new DBItemOS().possuiItensDigitados(os.getNumeOS());

		// an imported work order with nothing recorded is removed instead of closed
		if (os.getOrigem() == C_ORIGEM_OS_IMPORTADA && !possuiApontamento)
		{
			excluirOS(context, os.getNumeOS());
			InformacoesOS infoOS = new InformacoesOS();
			// Tag -1 marks the deleted case; every other field of the returned InformacoesOS keeps
			// its default.
			infoOS.setTag(-1);
			return infoOS;
		}

		// Looks up object 923 on screen 15 once; the result is passed as campoConfigurado.
		boolean campoConfigurado = new TabConfigCampo(new DBSqlDDL_OM())
				.localizaCampo(String.valueOf(15), String.valueOf(923));
		boolean informaJustificativa;
		boolean informaMotivoParada;
		boolean informaMecanico;
		boolean informaMotorista;

		if (servicoOS.isOSPossuiApontamentoMecanico())
		{
			informaMotivoParada = servicoOS.informaMotivoParada();
			informaMecanico = ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_INFORMA_MECA_ENCERRA_OS);
			informaMotorista = ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_INFORMA_MOTO_ENCERRA_OS);
			informaJustificativa = false;
		}
		else
		{
			informaJustificativa = servicoOS.informaJustificativa();
			informaMotivoParada = false;
			informaMecanico = false;
			informaMotorista = false;
		}

		// The service and exit dates come from DadosServicoOS. The two false values and the
		// trailing nulls and false leave the remaining fields unset.
		return new InformacoesOS(os.getNumeOS(), informaJustificativa, informaMotivoParada, informaMecanico,
				informaMotorista, campoConfigurado, false, false, os.getDataInic(), os.getHoraInic(),
				servicoOS.getDataServico(), servicoOS.getHoraServico(), servicoOS.getDataSaida(),
				servicoOS.getHoraSaida(), null, null, null, null, null, null, null, null, false);
	}

	/**
	 * Builds map markers for orders filtered by entry date. The exit column shows ' - ' when
	 * DATASAIDA is null, or date and time joined by a space otherwise. The date filter is built in
	 * local variables through the configuraFiltroData overload, not in the shared whereFilter.
	 * NUMEOS is passed both as the order column and as the key column, and every marker is orange.
	 */
	@Override
	public List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa personalizacao) throws Exception
	{
		String[] camposExibicao = {FLD_NUMERO,
								   FLD_DATAENTRADA,
								   FLD_HORAENTRADA,
								   "CASE WHEN DATASAIDA IS NULL " +
										   " THEN ' - '" +
										   " ELSE " + FLD_DATASAIDA + " || ' ' || " +
										   FLD_HORASAIDA +
										   " END AS \"" + FLD_DATASAIDA + "\"",
								   FLD_CODIESPE,
								   FLD_CODIEMPR,
								   FLD_NUMEEQUI,
								   FLD_GPS_LATITUDE,
								   FLD_GPS_LONGITUDE
		};

		String[] cabecalhos = {context.getString(R.string.INFO_NUMERO_OS),
							   context.getString(R.string.OM_DATA_INICIAL),
							   context.getString(R.string.OM_DATA_FINAL),
							   context.getString(R.string.OM_FROTA),
							   null
		};

		StringBuilder camposFiltro = new StringBuilder();
		List<String> valoresWhere = new ArrayList<>();

		configuraFiltroData(context, camposFiltro, valoresWhere, FLD_DATAENTRADA,
				personalizacao.getSelectedFiltroData(), personalizacao.getSelectedDataInic(),
				personalizacao.getSelectedDataFina());

		String[] camposData = {FLD_DATAENTRADA, FLD_HORAENTRADA};
		String[] camposDataFim = {FLD_DATASAIDA};
		String[] camposPreferenciaHeader = {FLD_CODIESPE, FLD_CODIEMPR, FLD_NUMEEQUI};
 		String[] valores = new String[valoresWhere.size()];
 		valoresWhere.toArray(valores);

		return configuraFichasGPS(context.getString(R.string.MENU_OS),
								  camposExibicao,
								  DB_OS,
								  camposFiltro.toString(),
								  valores,
								  FLD_NUMERO,
								  cabecalhos,
								  FLD_NUMERO,
								  camposData,
								  camposDataFim,
								  camposPreferenciaHeader, FichaGPS.C_MARKER_ORANGE);
	}

	@Override
	public Impressao getImpressao(DadosConsulta dados)
	{
		return null;
	}

	/**
	 * Parcel constructor that hands the parcel to DBTab. CREATOR does not call it.
	 */
	private DBOS(Parcel in)
	{
		super(in);
	}

	/**
	 * Formats the six item columns listed here, stores the result in dados and returns true only
	 * for them; any other column returns false and is left untouched. Blank values become empty,
	 * codes become "code - description", and agent or failure code "0" becomes empty. MATERIAIS
	 * JSON becomes a materials summary.
	 */
	@Override
	public boolean customizaDadosConsulta(Context context, DadosConsulta dados, String campo, String valor)
	{
		boolean consulta = false;

		if (campo.equalsIgnoreCase("CODISIST") ||
				campo.equalsIgnoreCase("CODISERV") ||
				campo.equalsIgnoreCase("CODILOTR") ||
				campo.equalsIgnoreCase("CODIAGCA") ||
				campo.equalsIgnoreCase("CODIMOFA") ||
				campo.equalsIgnoreCase("MATERIAIS"))
		{

			if ((valor == null) || (valor.trim().isEmpty()))
			{
				valor = "";
			}
			else
			{
				if (campo.equalsIgnoreCase("CODISIST"))
				{
					if (tabSist == null)
						tabSist = new TabSistema();

					valor = valor + " - " + tabSist.getDescricao(valor);
				}
				else if (campo.equalsIgnoreCase("CODISERV"))
				{
					if (tabServ == null)
						tabServ = new TabServico();

					valor = valor + " - " + tabServ.getDescricao(valor);
				}
				else if (campo.equalsIgnoreCase("CODILOTR"))
				{
					if (tabLoca == null)
						tabLoca = new TabLocal();

					valor = valor + " - " + tabLoca.getDescricao(valor);
				}
				else if (campo.equalsIgnoreCase("CODIAGCA"))
				{
					if (tabAgca == null)
						tabAgca = new TabAgenteCausador();

					// Agent and failure code "0" show nothing instead of a description lookup.
					if (!valor.equals("0"))
						valor = valor + " - " + tabAgca.getDescricao(valor);
					else
						valor = "";
				}
				else if (campo.equalsIgnoreCase("CODIMOFA"))
				{
					if (tabMofa == null)
						tabMofa = new TabMotivoFalha();

					if (!valor.equals("0"))
						valor = valor + " - " + tabMofa.getDescricao(valor);
					else
						valor = "";
				}
				else if (campo.equalsIgnoreCase("MATERIAIS"))
				{
					valor = getInformacaoMaterial(context, valor);
				}
			}

			dados.put(campo, valor);
			consulta = true;
		}

		return consulta;
	}

	/**
	 * Parses the MATERIAIS JSON as a list of ItemMaterial with Gson; null or empty gives an empty
	 * string. From Android N the summary is built with spans and converted through
	 * Html.toHtml(Spanned, int), which needs that API level. Older versions get plain text.
	 */
	private String getInformacaoMaterial(Context c, String jsonMaterial)
	{
		Gson gson = new GsonBuilder().setPrettyPrinting().create();

		java.lang.reflect.Type type = new TypeToken<ArrayList<ItemMaterial>>()
		{}.getType();

		ArrayList<ItemMaterial> extras = gson.fromJson(jsonMaterial, type);

		if(extras == null || extras.isEmpty())
			return "";

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			return getInformacaoMaterialAsHTML(c, extras);
		}
		else
		{
			return getInformacaoMaterialAsText(c, extras);
		}
	}

	/**
	 * Splits materials into three sections. The first holds items where both getCod and getPtn
	 * differ from "0", the second items with only getCod, the third items with only getPtn. Items
	 * where both are "0" are dropped. Each section gets its title once, then one line per item
	 * with fields joined by "  |  ". Example: cod 10 qtd 2 and ptn AB qtd 1 produce the code
	 * title, "10  |  2", a blank line, the ptn title and "AB  |  1".
	 */
	private String getInformacaoMaterialAsText(Context context, ArrayList<ItemMaterial> extras)
	{

		ItemMaterial itemMaterial;
		StringBuilder erp_PN_QTD = new StringBuilder();
		StringBuilder erp_QTD = new StringBuilder();
		StringBuilder pn_QTD = new StringBuilder();

		for(int i = 0; i < extras.size(); i++)
		{
			itemMaterial = extras.get(i);

			if(!itemMaterial.getCod().equals("0") && !itemMaterial.getPtn().equals("0"))
			{
				if(erp_PN_QTD.toString().isEmpty())
				{
					erp_PN_QTD.append(context.getString(R.string.REQ_MAT_TITLE_ERP_PN_QTD));
				}

				String informacoes = String.format("%s  |  %s  |  %s", itemMaterial.getCod(), itemMaterial.getPtn(), itemMaterial.getQtd());
				erp_PN_QTD.append("\n");
				erp_PN_QTD.append(informacoes);
			}
			else if(!itemMaterial.getCod().equals("0"))
			{
				if(erp_QTD.toString().isEmpty())
				{
					erp_QTD.append(context.getString(R.string.REQ_MAT_TITLE_ERP_QTD));
				}

				String informacoes = String.format("%s  |  %s", itemMaterial.getCod(), itemMaterial.getQtd());
				erp_QTD.append("\n");
				erp_QTD.append(informacoes);
			}
			else if(!itemMaterial.getPtn().equals("0"))
			{
				if(pn_QTD.toString().isEmpty())
				{
					pn_QTD.append(context.getString(R.string.REQ_MAT_TITLE_PN_QTD));
				}

				String informacoes = String.format("%s  |  %s", itemMaterial.getPtn(), itemMaterial.getQtd());
				pn_QTD.append("\n");
				pn_QTD.append(informacoes);
			}
		}

		// A blank line follows a section only when a later section has content, so the text never
		// ends with empty lines.
		if(!erp_PN_QTD.toString().isEmpty() && (!erp_QTD.toString().isEmpty() || !pn_QTD.toString().isEmpty()))
		{
			erp_PN_QTD.append("\n");
			erp_PN_QTD.append("\n");
		}

		if(!erp_QTD.toString().isEmpty() && !pn_QTD.toString().isEmpty())
		{
			erp_QTD.append("\n");
			erp_QTD.append("\n");
		}

		return erp_PN_QTD.toString() + erp_QTD.toString() + pn_QTD.toString();
	}

	/**
	 * Same three-way grouping as the text version. Here titles are colored spans, sections are
	 * joined by a single line break, and the result is returned as HTML.
	 */
	private String getInformacaoMaterialAsHTML(Context context, ArrayList<ItemMaterial> extras)
	{
		ItemMaterial itemMaterial;
		SpannableStringBuilder erp_PN_QTD = new SpannableStringBuilder();
		SpannableStringBuilder erp_QTD = new SpannableStringBuilder();
		SpannableStringBuilder pn_QTD = new SpannableStringBuilder();

		SpannableString erp_PN_QTD_Title = null;
		SpannableString erp_QTD_Title = null;
		SpannableString pn_QTD_Title= null;

		for(int i = 0; i < extras.size(); i++)
		{
			itemMaterial = extras.get(i);

			if(!itemMaterial.getCod().equals("0") && !itemMaterial.getPtn().equals("0"))
			{
				if(erp_PN_QTD_Title == null)
				{
					erp_PN_QTD_Title = getSpannableStringForTitle(context, context.getString(R.string.REQ_MAT_TITLE_ERP_PN_QTD));
					erp_PN_QTD.append(erp_PN_QTD_Title);
				}

				String informacoes = String.format("%s  |  %s  |  %s", itemMaterial.getCod(), itemMaterial.getPtn(), itemMaterial.getQtd());
				SpannableString spannableInformacoes = new SpannableString(informacoes);
				erp_PN_QTD.append("\n").append(spannableInformacoes);
			}
			else if(!itemMaterial.getCod().equals("0"))
			{
				if(erp_QTD_Title == null)
				{
					erp_QTD_Title = getSpannableStringForTitle(context, context.getString(R.string.REQ_MAT_TITLE_ERP_QTD));
					erp_QTD.append(erp_QTD_Title);
				}

				String informacoes = String.format("%s  |  %s", itemMaterial.getCod(), itemMaterial.getQtd());
				SpannableString spannableInformacoes = new SpannableString(informacoes);
				erp_QTD.append("\n").append(spannableInformacoes);
			}
			else if(!itemMaterial.getPtn().equals("0"))
			{
				if(pn_QTD_Title == null)
				{
					pn_QTD_Title = getSpannableStringForTitle(context, context.getString(R.string.REQ_MAT_TITLE_PN_QTD));
					pn_QTD.append(pn_QTD_Title);
				}

				String informacoes = String.format("%s  |  %s", itemMaterial.getPtn(), itemMaterial.getQtd());
				SpannableString spannableInformacoes = new SpannableString(informacoes);
				pn_QTD.append("\n").append(spannableInformacoes);
			}
		}

		SpannableStringBuilder stringFinal= new SpannableStringBuilder();

		if(!erp_PN_QTD.toString().isEmpty())
		{
			stringFinal.append(erp_PN_QTD);

			if(!erp_QTD.toString().isEmpty() || !pn_QTD.toString().isEmpty())
			{
				stringFinal.append("\n");
			}
		}

		if(!erp_QTD.toString().isEmpty())
		{
			stringFinal.append(erp_QTD);

			if(!pn_QTD.toString().isEmpty())
			{
				stringFinal.append("\n");
			}
		}

		if(!pn_QTD.toString().isEmpty())
		{
			stringFinal.append(pn_QTD);
		}

		// FROM_HTML_MODE_LEGACY is passed as the option flag of the two-argument toHtml.
		return Html.toHtml(stringFinal, Html.FROM_HTML_MODE_LEGACY);
	}

    /**
     * Paints the whole title with a background and a text color taken from resources.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after the title, such as the first item
     * line, outside both spans.
     */
    private SpannableString getSpannableStringForTitle(Context context, String title)
    {
        SpannableString spannableTitle = new SpannableString(title);

        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.amarelo_1));
        spannableTitle.setSpan(backgroundColorSpan, 0, title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.azul_escuro));
        spannableTitle.setSpan(foregroundColorSpan, 0, title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableTitle;
    }
}
