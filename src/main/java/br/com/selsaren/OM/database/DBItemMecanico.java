/*
 * Stores, reads and sends mechanic work entries in the ITEMMECANICO SQLite table, building on the
 * DBTab base class. The static fields hold the entry being built. novaFicha or novaFichaSemData
 * set its kind and clear ultimoServico. The getContentValues overloads then combine tipoFicha, the
 * static start and end times and the form values into the row to insert, and the
 * getContentValuesEncerramento overloads build the update that closes an entry. Query methods find
 * a mechanic's latest entry, the open entries on a work order and the entries of a shift, and
 * recuperaEstruturaFichaTransmissao packs matching rows into positional vectors that getConsultaBT
 * and getDetalhesBT later read back by index. Most DBConsulta methods return null, 0 or false; the
 * title, the BT layout, the BT list and details, and the GPS query return data.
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
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosServicoOS;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.model.ItemApontamentoMecanico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabTerceiro;
import br.com.selsaren.OM.table.TabTurno;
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
import br.com.selsaren.util.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Table access object for ITEMMECANICO that also implements DBConsulta, so consultation and map
 * screens can list, detail and plot its rows.
 */
public class DBItemMecanico extends DBTab implements DBConsulta {
    public static final String DB_ITEM_MECANICO = "ITEMMECANICO";
    public static final String FLD_DOCUMENTO = "DOCUMENTO";
    public static final String FLD_COLETOR = "NUMECOLETOR";
    public static final String FLD_DATATURNO = "DATATURNO";
    public static final String FLD_NUMEMECA = "NUMEMECA";
    public static final String FLD_CODITURNO = "CODITURNO";
    public static final String FLD_SEQTURNO = "SEQTURNO";
    public static final String FLD_ITEMEC = "ITEMEC";
    public static final String FLD_CODISIST = "CODISIST";
    public static final String FLD_CODILOCAL = "CODILOCAL";
    public static final String FLD_CODISERV = "CODISERV";
    public static final String FLD_OCORRENCIA = "OCORRENCIA";
    public static final String FLD_CODIESPE = "CODIESPE";
    public static final String FLD_CODIEMPR = "CODIEMPR";
    public static final String FLD_NUMEEQUI = "NUMEEQUI";
    public static final String FLD_CODIMODE = "CODIMODE";
    public static final String FLD_CODICLME = "CODICLME";
    public static final String FLD_CODISEOF = "CODISEOF";
    /**
     * The constant and the column have different names: the column is IDEST. This class writes
     * ABERTA into it on insert and ENCERRADA on close, and consisteServicoOS compares the stored
     * string with ABERTA.
     */
    public static final String FLD_ESTADO = "IDEST";
    public static final String FLD_DATAINICIAL = "DATAINICIAL";
    public static final String FLD_HORAINICIAL = "HORAINICIAL";
    public static final String FLD_DATAFINAL = "DATAFINAL";
    public static final String FLD_HORAFINAL = "HORAFINAL";
    public static final String FLD_DATASERVICO = "DATASERVICO";
    public static final String FLD_HORASERVICO = "HORASERVICO";
    public static final String FLD_NUMEOS = "NUMEOS";
    public static final String FLD_ITEMOS = "ITEMOS";
    public static final String FLD_CODIMOPR = "CODIMOPR";
    public static final String FLD_CODITERC = "CODITERC";
    public static final String FLD_CODISEOF_MEC = "CODISEOF_MEC";
    public static final String FLD_OBS = "OBS";
    public static final String FLD_TIPO_ENCERRA = "TIPO_ENCERRA";
    public static final String FLD_HASH_ID = "HASH_ID";
    /**
     * These two keys are not in COLUNAS or in the create script. They only name entries in the map
     * given to getContentValuesEncerramento, whose values end up in motivoFalha and agenteCausador
     * instead of in a column.
     */
    public static final String FLD_AUX_MOTIVO_FALHA = "MOTIVO_FALHA";
    public static final String FLD_AUX_AGENTE_CAUSADOR = "AGENTE_CAUSADOR";

    /**
     * Stored as strings, so reads compare them with String.equals, as in consisteServicoOS.
     */
    public static final String ABERTA = "0";
    public static final String ENCERRADA = "1";

    /**
     * Values for tipoFicha. Every builder method branches on them with equals, and MPARADA ("0")
     * also selects the three-value layout in getContentValues(String[], Location).
     */
    public static final String SERVICO = "1";
    public static final String IMPTURNO = "2";
    public static final String MPARADA = "0";

    public static final int C_ITEM_ENCERRADO_INDEFINIDO = 0;
    public static final int C_ITEM_ENCERRADO_OK = 1;
    public static final int C_ITEM_ENCERRADO_PENDENTE = 2;

    /**
     * Description lookup tables that customizaDadosConsulta creates on first use and then reuses
     * for every later call on the same instance.
     */
    private TabLocal tabLoca;
    private TabServico tabServ;
    private TabSistema tabSist;
    private TabMotivoParada tabMopa;

    /**
     * Static, so it is shared by every instance. It must be set through novaFicha or
     * novaFichaSemData before any getContentValues or getContentValuesEncerramento call; while it
     * is null, the tipoFicha.equals calls throw NullPointerException.
     */
    public static String tipoFicha; // SERVICO, MPARADA ou IMPTURNO
    /**
     * The four static timestamps are copied into every row that getContentValues builds. novaFicha
     * sets only the start pair and this class never assigns the end pair.
     * gravaMotivoParadaEntreServico uses the start pair as the end of the stop row it inserts.
     */
    public static String dataInicial;
    public static String horaInicial;
    public static String dataFinal;
    public static String horaFinal;

    /**
     * Cleared by both novaFicha variants, so a value from an earlier entry never carries over into
     * a new one.
     */
    public static DadosUltimoServico ultimoServico;

    /**
     * Starts an entry of the given kind, stamped with the current date and the hour as returned by
     * DataHora.getHoraAtual(false).
     */
    public static void novaFicha(String tipo) {
        tipoFicha = tipo;
        dataInicial = DataHora.getDataAtual();
        horaInicial = DataHora.getHoraAtual(false);
        ultimoServico = null;
    }

    /**
     * Like novaFicha but leaves dataInicial and horaInicial as they were, for callers that keep
     * the start time of an earlier entry or set it themselves.
     */
    public static void novaFichaSemData(String tipo) {
        tipoFicha = tipo;
        ultimoServico = null;
    }

    /**
     * Default projection for the constructors that take no column list. It covers every table
     * column, including the GPS and send-state columns inherited from DBTab, but not the two
     * auxiliary keys.
     */
    public static final String[] COLUNAS= new String[]{
            FLD_DOCUMENTO,
            FLD_COLETOR,
            FLD_DATATURNO,
            FLD_NUMEMECA,
            FLD_CODITURNO,
            FLD_SEQTURNO,
            FLD_ITEMEC,
            FLD_CODISIST,
            FLD_CODILOCAL,
            FLD_CODISERV,
            FLD_OCORRENCIA,
            FLD_CODIESPE,
            FLD_CODIEMPR,
            FLD_NUMEEQUI,
            FLD_CODIMODE,
            FLD_CODICLME,
            FLD_CODISEOF,
            FLD_ESTADO,
            FLD_DATAINICIAL,
            FLD_HORAINICIAL,
            FLD_DATAFINAL,
            FLD_HORAFINAL,
            FLD_DATASERVICO,
            FLD_HORASERVICO,
            FLD_NUMEOS,
            FLD_ITEMOS,
            FLD_CODIMOPR,
            FLD_CODISEOF_MEC,
            FLD_CODITERC,
            FLD_OBS,
            FLD_TIPO_ENCERRA,
            FLD_HASH_ID,
            FLD_GPS_DATA,
            FLD_GPS_HORA,
            FLD_GPS_PRECISAO,
            FLD_GPS_PROVEDOR,
            FLD_GPS_LATITUDE,
            FLD_GPS_LONGITUDE,
            FLD_ENVIO,
            FLD_VALIDA};

    /**
     * Adds FLD_TIPO_ENCERRA to an existing table. A table built with SCRIPT_DB_ITEM_MECANICO
     * already has this column, and SQLite rejects adding a column twice.
     */
    public static final String SCRIPT_DB_ITEM_MECANICO_ADD_COLUMN_ITEM_PENDENTE_TURNO =
            "ALTER TABLE "+DB_ITEM_MECANICO+" ADD " +
            FLD_TIPO_ENCERRA+" INTEGER(1)";

    /**
     * Adds FLD_HASH_ID to an existing table. The create script below already defines it, so this
     * only applies to a table built without it.
     */
    public static final String SCRIPT_DB_ITEM_MECANICO_ADD_COLUMN_HASH_ID =
            "ALTER TABLE "+DB_ITEM_MECANICO+" ADD " +
                    FLD_HASH_ID+" VARCHAR2(50)";

    /**
     * DOCUMENTO is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite gives each new row a larger id
     * than any earlier one. recuperaUltimoServico and recuperaItemUltimoApontamento rely on this
     * when they treat MAX(DOCUMENTO) as a mechanic's latest entry.
     */
    public static final String SCRIPT_DB_ITEM_MECANICO =
            "CREATE TABLE "+ DB_ITEM_MECANICO+" ( " +
            FLD_DOCUMENTO+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FLD_COLETOR+" INTEGER(5),   " +
            FLD_DATATURNO+" VARCHAR2(10), " +
            FLD_NUMEMECA+" INTEGER(10),  " +
            FLD_CODITURNO+" INTEGER(5),   " +
            FLD_SEQTURNO+" INTEGER(5),   " +
            FLD_ITEMEC+" INTEGER(5),   " +
            FLD_CODISIST+" INTEGER(5),   " +
            FLD_CODILOCAL+" INTEGER(5),   " +
            FLD_CODISERV+" INTEGER(5),   " +
            FLD_OCORRENCIA+" INTEGER(5),   " +
            FLD_CODIESPE+" INTEGER(5),   " +
            FLD_CODIEMPR+" INTEGER(5),   " +
            FLD_NUMEEQUI+" VARCHAR2(10), " +
            FLD_CODIMODE+" INTEGER(5),   " +
            FLD_CODICLME+" INTEGER(5),   " +
            FLD_CODISEOF+" INTEGER(5),   " +
            FLD_ESTADO+" INTEGER(5),   " +
            FLD_DATAINICIAL+" VARCHAR2(10), " +
            FLD_HORAINICIAL+" VARCHAR2(10), " +
            FLD_DATAFINAL+" VARCHAR2(10), " +
            FLD_HORAFINAL+" VARCHAR2(10), " +
            FLD_DATASERVICO+" VARCHAR2(10), " +
            FLD_HORASERVICO+" VARCHAR2(10), " +
            FLD_NUMEOS+" INTEGER(10),  " +
            FLD_ITEMOS+" INTEGER(5),   " +
            FLD_CODIMOPR+" INTEGER(5),   " +
            FLD_CODISEOF_MEC+" INTEGER(5),   " +
            FLD_CODITERC+" VARCHAR2(10), " +
            FLD_OBS+" VARCHAR2(300)," +
            FLD_TIPO_ENCERRA+" INTEGER(1),   " +
            FLD_HASH_ID+" VARCHAR2(50), "+
            DBTab.DEFINICAO_COLUNAS_GPS+", "+
            DBTab.DEFINICAO_COLUNAS_ENVIO+
            " ); ";

    /**
     * Set only by getContentValuesEncerramento when tipoFicha is SERVICO and never placed in the
     * ContentValues. A caller that needs them must read these fields after that call on the same
     * instance.
     */
    public String motivoFalha;
    public String agenteCausador;

    /**
     * Every public constructor ends here, with the table fixed to DB_ITEM_MECANICO.
     */
    private DBItemMecanico(DBConnection conn, String table, String[] campos) {
        super(conn, table, campos);
    }

    public DBItemMecanico(String[] campos) {
        // Takes its connection from DBConnection.getInstance with the DBSqlDDL_OM definition.
        this(DBConnection.getInstance(new DBSqlDDL_OM()), DB_ITEM_MECANICO, campos);
    }

    public DBItemMecanico(DBConnection conn, String[] campos) {
        this(conn, DB_ITEM_MECANICO, campos);
    }

    public DBItemMecanico(DBConnection conn) {
        this(conn, COLUNAS);
    }

    /**
     * Full-column instance on the default connection. CREATOR also uses it.
     */
    public DBItemMecanico() {
        this(COLUNAS);
    }

    /**
     * Moves named form values into the positional array that getContentValues(String[], Location)
     * expects. The array is sized by the map, so the map needs at least 7, 15 or 3 entries for
     * SERVICO, IMPTURNO and the other kinds. For IMPTURNO, slots 11 to 14 carry dates and hours,
     * but the String[] overload reads only slots 0 to 10 and takes the times from the static
     * fields.
     */
    public ContentValues getContentValues(HashMap<String, String> campos, Location gps) {
        String valores[] = new String[campos.size()];

        // SERVICO order: mechanic, CODIESPE, CODIEMPR, CODITERC, NUMEEQUI, NUMEOS, CODISEOF. For
        // example, slot 4 must hold the NUMEEQUI value because
        // configuraValorAtributoEspecialServico looks up the equipment from it.
        if(tipoFicha.equals(SERVICO)) {
            valores[0] = campos.get(FLD_NUMEMECA);
            valores[1] = campos.get(FLD_CODIESPE);
            valores[2] = campos.get(FLD_CODIEMPR);
            valores[3] = campos.get(FLD_CODITERC);
            valores[4] = campos.get(FLD_NUMEEQUI);
            valores[5] = campos.get(FLD_NUMEOS);
            valores[6] = campos.get(FLD_CODISEOF);
        } else if (tipoFicha.equals(IMPTURNO)) {
            valores[0] = campos.get(FLD_NUMEMECA);
            valores[1] = campos.get(FLD_CODIMOPR);
            valores[2] = campos.get(FLD_CODISEOF);
            valores[3] = campos.get(FLD_NUMEOS);
            valores[4] = campos.get(FLD_ITEMOS);
            valores[5] = campos.get(FLD_CODISERV);
            valores[6] = campos.get(FLD_CODILOCAL);
            valores[7] = campos.get(FLD_CODISIST);
            valores[8] = campos.get(FLD_CODIESPE);
            valores[9] = campos.get(FLD_NUMEEQUI);
            valores[10] = campos.get(FLD_CODIEMPR);
            valores[11] = campos.get(FLD_DATAINICIAL);
            valores[12] = campos.get(FLD_HORAINICIAL);
            valores[13] = campos.get(FLD_DATAFINAL);
            valores[14] = campos.get(FLD_HORAFINAL);
        } else {
            valores[0] = campos.get(FLD_NUMEMECA);
            valores[1] = campos.get(FLD_CODIMOPR);
            valores[2] = campos.get(FLD_CODISEOF);
        }
        return getContentValues(valores, gps);
    }

    /**
     * Reads form values by field id in the order listed, so each id's position matches the slot
     * the String[] overload writes. SERVICO yields seven values and every other kind yields three,
     * which always lands on the short branch because dados.length <= 3.
     */
    @Override
    public ContentValues getContentValues(Context ctx, FieldsFicha fieldsFicha, Location gps) {
        String[] dados;

        if(tipoFicha.equals(SERVICO))
            dados = fieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{
                    1100,
                    1101,
                    1102,
                    1106,
                    1103,
                    1105,
                    1104}));
        else
            dados = fieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{
                    1200,
                    1202,
                    1201}));

        return getContentValues(dados, gps);
    }

    /**
     * Builds the row for a new entry. It starts with the basic values (collector, fresh hash,
     * unsent and unvalidated flags), marks the row ABERTA, copies the four static timestamps, adds
     * the columns for the current tipoFicha and finally adds the GPS columns from the given
     * location.
     */
    public ContentValues getContentValues(String dados[], Location gps) {
        // A new DBConfiguracao is made on each call to read the collector number.
        DBConfiguracao conf = new DBConfiguracao(new DBSqlDDL_OM());
        ContentValues ctv = getContentValuesBasico(conf);

        ctv.put(FLD_ESTADO, ABERTA);
        ctv.put(FLD_DATAINICIAL, dataInicial);
        ctv.put(FLD_HORAINICIAL, horaInicial);
        ctv.put(FLD_DATAFINAL, dataFinal);
        ctv.put(FLD_HORAFINAL, horaFinal);

        if(tipoFicha.equals(SERVICO)) {
            configureContentValue(ctv, FLD_NUMEMECA, dados[0]);
            configureContentValue(ctv, FLD_CODIESPE, dados[1]);
            configureContentValue(ctv, FLD_CODIEMPR, dados[2]);
            configureContentValue(ctv, FLD_CODITERC, dados[3]);
            configureContentValue(ctv, FLD_NUMEEQUI, dados[4]);
            configureContentValue(ctv, FLD_NUMEOS, dados[5]);
            configureContentValue(ctv, FLD_CODISEOF, dados[6]);

            // Runs only after the SERVICO columns are in ctv, because it reads CODIESPE, CODIEMPR,
            // CODITERC and NUMEEQUI back from ctv to load the equipment.
            configuraValorAtributoEspecialServico(ctv);
        } else if (tipoFicha.equals(MPARADA) || dados.length <= 3) {
            configureContentValue(ctv, FLD_NUMEMECA, dados[0]);
            configureContentValue(ctv, FLD_CODIMOPR, dados[1]);
            configureContentValue(ctv, FLD_CODISEOF, dados[2]);
        } else {
            configureContentValue(ctv, FLD_NUMEMECA, dados[0]);
            configureContentValue(ctv, FLD_CODIMOPR, dados[1]);
            configureContentValue(ctv, FLD_CODISEOF, dados[2]);
            configureContentValue(ctv, FLD_NUMEOS, dados[3]);
            configureContentValue(ctv, FLD_ITEMOS, dados[4]);
            configureContentValue(ctv, FLD_CODISERV, dados[5]);
            configureContentValue(ctv, FLD_CODILOCAL, dados[6]);
            configureContentValue(ctv, FLD_CODISIST, dados[7]);
            configureContentValue(ctv, FLD_CODIESPE, dados[8]);
            configureContentValue(ctv, FLD_NUMEEQUI, dados[9]);
            configureContentValue(ctv, FLD_CODIEMPR, dados[10]);
        }

        configureGPSContentValue(ctv, gps);
        return ctv;
    }

    /**
     * Loads the equipment from the identifiers already in ctv; a key missing from ctv is passed as
     * null. It then overwrites species, company and third party with the equipment's own values
     * and adds the CODICLME class column.
     */
    private void configuraValorAtributoEspecialServico(ContentValues ctv) {
        TabEquipamento.Equipamento e = TabEquipamento.Equipamento.carregaEquipamento(
                ctv.containsKey(DBItemMecanico.FLD_CODIESPE) ? ctv.getAsString(DBItemMecanico.FLD_CODIESPE) : null,
                ctv.containsKey(DBItemMecanico.FLD_CODIEMPR) ? ctv.getAsString(DBItemMecanico.FLD_CODIEMPR) : null,
                ctv.containsKey(DBItemMecanico.FLD_CODITERC) ? ctv.getAsString(DBItemMecanico.FLD_CODITERC) : null,
                ctv.getAsString(DBItemMecanico.FLD_NUMEEQUI));

        configureContentValue(ctv, DBItemMecanico.FLD_CODIESPE, e.especie);
        configureContentValue(ctv, DBItemMecanico.FLD_CODIEMPR, e.empresa);
        configureContentValue(ctv, DBItemMecanico.FLD_CODITERC, e.terceiro);
        configureContentValue(ctv, DBItemMecanico.FLD_CODICLME, e.classeMecanica);
    }

    /**
     * Builds the send batch. tipo picks both the row filter and the field layout: 0, 1 and 4 match
     * FLD_ENVIO alone, 2 also requires FLD_VALIDA = 0, and any other tipo returns null. Each row
     * becomes a vector of six header values plus the tipo layout, with nulls replaced by "0", and
     * is added under record type "3" keyed by its DOCUMENTO.
     */
    @Override
    public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipo) {
        Vector<Object> dados;
        Cursor cursor = null;
        StringBuilder docTransm = null;
        EstruturaFichaTransmissao estrut = null;
        // The FLD_ENVIO value the rows must have, as getStatusTransmissao gives it for this tipo.
        String string = getStatusTransmissao(tipo);
        // The configuration is read on every call, so a change to it takes effect on the next
        // batch.
        int tipoTransmissaoAAIP = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_TRANSMISSAO_INFORME_MECA);
        int pos = 0;

        switch (tipo) {
            case 0:
            case 1:
            case 4: {
                String selectTransmit = "";
                // When only closed entries may be sent, rows lacking either an end date or an end
                // hour are left out. The fragment starts with AND so it can be appended right
                // after the "= ? " clause.
                if(tipoTransmissaoAAIP == TabConfiguracao.C_TRANSMITE_INFORME_MECANICO_APENAS_ENCERRADO)
                    selectTransmit = "AND "+FLD_DATAFINAL+" IS NOT NULL AND "+FLD_HORAFINAL+" IS NOT NULL ";
                cursor = consultar(FLD_ENVIO + " = ? "+selectTransmit, new String[]{string});
                break;
            }

            case 2: {
                String selectParamEnvio = "";
                String strSelectComposto = FLD_ENVIO + " = ? AND " + FLD_VALIDA + " = ? " ;
                if(tipoTransmissaoAAIP == TabConfiguracao.C_TRANSMITE_INFORME_MECANICO_APENAS_ENCERRADO)
                    selectParamEnvio = "AND "+FLD_DATAFINAL+" IS NOT NULL AND "+FLD_HORAFINAL+" IS NOT NULL ";
                cursor = consultar(strSelectComposto+selectParamEnvio, new String[]{string, "0"});
                break;
            }
        }

        // A tipo outside 0, 1, 2 and 4 leaves cursor null, so no query runs and null is returned.
        if(cursor == null)
            return null;

        try {
            // With no matching rows estrut stays null, so callers get null both for an empty
            // result and for an unsupported tipo.
            if (cursor.moveToFirst()) {
                estrut = new EstruturaFichaTransmissao();
                // One configuration object serves every row of the batch for the collector number
                // and IMEI.
                DBConfiguracao conf = new DBConfiguracao(new DBSqlDDL_OM());

                do {
                    dados = new Vector<Object>();
                    docTransm = new StringBuilder();

                    // The document id is used twice: as a field in layout 0 and as the record key
                    // given to addRegistro.
                    docTransm.append(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_DOCUMENTO)));

                    // Six header values shared by every layout: the three fixed integers,
                    // collector number, IMEI and app version. The tipo fields follow from index 6.
                    dados.addElement(1);
                    dados.addElement(4);
                    dados.addElement(3);
                    dados.addElement(conf.getNumeroColetor());
                    dados.addElement(conf.getIMEI());
                    dados.addElement(Versao.getVersao());

                    // "E" when HORAFINAL holds non-blank text, otherwise "A". Only the hour is
                    // checked, so a row with a blank or all-space end hour goes out as "A" even if
                    // DATAFINAL is filled.
                    String finalStatus = "A";
                    if (cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HORAFINAL)) !=
                            null && !cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HORAFINAL)).trim().isEmpty()) {
                        finalStatus = "E";
                    }

                    // Layout 0 is the full record: 26 fields from index 6, the version again and
                    // six GPS values, 38 elements in total. DATAFINAL is not included.
                    // getConsultaBT reads indexes 6 to 25 in exactly this order, so reordering
                    // here breaks that reader.
                    switch (tipo) {
                        case 0:
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_COLETOR)));
                            dados.addElement(docTransm.toString());
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_ITEMEC)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_DATAINICIAL)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HORAINICIAL)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HORAFINAL)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_DATASERVICO)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HORASERVICO)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_NUMEOS)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_ITEMOS)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_NUMEMECA)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODIMOPR)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODIESPE)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODIEMPR)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_NUMEEQUI)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODISEOF)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODITURNO)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODISIST)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODILOCAL)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODISERV)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_CODITERC)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_OBS)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_TIPO_ENCERRA)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HASH_ID)));
                            dados.addElement(finalStatus);
                            dados.addElement(Versao.getVersao());
                            // GPS values go through configuraStringVazia before the null-to-"0"
                            // pass below; every other field reaches that pass as read.
                            dados.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndex(DBTab.FLD_GPS_DATA))));
                            dados.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndex(DBTab.FLD_GPS_HORA))));
                            dados.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndex(DBTab.FLD_GPS_LATITUDE))));
                            dados.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndex(DBTab.FLD_GPS_LONGITUDE))));
                            dados.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndex(DBTab.FLD_GPS_PROVEDOR))));
                            dados.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndex(DBTab.FLD_GPS_PRECISAO))));
                            break;

                        // Layouts 1 and 2 carry only collector, mechanic, start date and hour, end
                        // hour, hash and the A/E status.
                        case 1:
                        case 2:
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_COLETOR)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_NUMEMECA)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_DATAINICIAL)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HORAINICIAL)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HORAFINAL)));
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_HASH_ID)));
                            dados.addElement(finalStatus);
                            break;

                        // Layout 4 adds only the collector number after the header.
                        case 4:
                            dados.addElement(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_COLETOR)));
                            break;
                    }

                    // valores nulos sao transmitidos como "0"
                    while((pos = dados.indexOf(null)) > -1) {
                        dados.setElementAt("0", pos);
                    }

                    // The record type is the string "3" and the key is the DOCUMENTO read at the
                    // start of the row.
                    estrut.addRegistro(String.valueOf(3), docTransm.toString(), dados);

                } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally, so the cursor is released even when a column read throws during
            // the loop.
            cursor.close();
        }

        return estrut;
    }

    /**
     * Returns nine positions in this fixed order, which is not sorted: 14 comes before 7. The
     * caller gives the positions their meaning.
     */
    @Override
    public int[] recuperaSequenciaCamposValidacao() {
        return new int[]{0, 1, 2, 3, 4, 14, 7, 8, 9};
    }

    /**
     * Deletes sent rows (FLD_ENVIO = 1) whose DATATURNO is more than dias away from today, using
     * one DOCUMENTO IN (...) statement. Rows that were not sent are never candidates.
     */
    @Override
    public void eliminarRegistrosAntigos(int dias) throws Exception {

        Cursor cursor = null;
        int tipoTransmissaoAAIP = ParametrosOM.getInstance()
                .getIntegerConfig(TabConfiguracao.FLD_TIPO_TRANSMISSAO_INFORME_MECA);
        try {

            // In closed-only mode every row that was sent already passed the closed filter in
            // recuperaEstruturaFichaTransmissao. In the other mode open rows can be sent too, so
            // the extra end date and end hour check keeps open rows from being deleted.
            if (tipoTransmissaoAAIP == TabConfiguracao.C_TRANSMITE_INFORME_MECANICO_APENAS_ENCERRADO)
                cursor = consultar(FLD_ENVIO+" = ? ", new String[]{String.valueOf(1)});
            else
                cursor = consultar(FLD_ENVIO + " = ? AND " + FLD_DATAFINAL + " IS NOT NULL AND " + FLD_HORAFINAL + " IS NOT NULL ",
                        new String[]{String.valueOf(1)});

            if (cursor.moveToFirst()) {

                StringBuilder bufferDocumentos = new StringBuilder();
                String docExclusao = "DOCUMENTO IN (";
                String dataAtual = DataHora.getDataAtual();
                do {
                    // The comparison is strict: a row whose difference equals dias is kept, and
                    // only a larger difference marks it for deletion.
                    if (DataHora.diferencaEntreDatas(dataAtual, cursor.getString(cursor.getColumnIndex(FLD_DATATURNO))) > dias) {
                        bufferDocumentos.append(cursor.getString(cursor.getColumnIndex(FLD_DOCUMENTO)));
                        bufferDocumentos.append(",");
                    }
                } while (cursor.moveToNext());

                // Drops the trailing comma. For example, "12,15," becomes "DOCUMENTO IN (12,15)".
                // When no row is old enough, nothing is deleted.
                if (!bufferDocumentos.toString().isEmpty()) {
                    bufferDocumentos.deleteCharAt(bufferDocumentos.length() - 1);
                    docExclusao += bufferDocumentos.toString() + ")";
                    apagaDados(docExclusao, null, true);
                }
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * True when any row, open or closed, carries this work order number. moveToNext on a fresh
     * cursor moves to the first row, so one match is enough.
     */
    public boolean possuiApontamentoMecanicoOS(String numeroOS) {
        Cursor cursor = null;
        try {
            cursor = consultar(FLD_NUMEOS + " = ?",
                    new String[]{numeroOS});

            if (cursor != null && cursor.moveToNext())
                return true;
            else
                return false;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps mechanic number to name for the entries on this work order that have no end date and no
     * end hour. Open is judged by those two columns, not by IDEST. A mechanic with several open
     * entries appears once, and no match gives an empty map. The ORDER BY does not survive the
     * HashMap.
     */
    public HashMap<String,String> recuperaMecanicosComServicoAbertoNaOS(String numeroOS) {

        Cursor cursor = null;

        try {
            String[] colunas = new String[] {
                    "I." + FLD_NUMEMECA,
                    "M." + TabMecanico.FLD_NOME
            };
            cursor = consultar(DB_ITEM_MECANICO + " I, "+TabMecanico.TBL_MECANICO+" M ",
                    colunas,
                    "I."+FLD_NUMEMECA+" = M."+TabMecanico.FLD_NUMEMECA+
                            " AND I."+FLD_DATAFINAL+" IS NULL AND I."+FLD_HORAFINAL+" IS NULL AND I." + FLD_NUMEOS + " = ?",
                    new String[]{numeroOS}, null, null,
                    "I."+FLD_NUMEMECA);

            HashMap<String,String> mecanicosOSAberta = new HashMap<>();
            while (cursor.moveToNext())
                mecanicosOSAberta.put(
                        cursor.getString(cursor.getColumnIndex(FLD_NUMEMECA)),
                        cursor.getString(cursor.getColumnIndex(TabMecanico.FLD_NOME)));

            return mecanicosOSAberta;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * True when at least one mechanic has an open entry on the work order, judged the same way as
     * in recuperaMecanicosComServicoAbertoNaOS.
     */
    public boolean possuiServicoAbertoNaOS(String numeroOS) {

        HashMap<String,String> mecanicosOSAberta = recuperaMecanicosComServicoAbertoNaOS(numeroOS);
        return mecanicosOSAberta != null && !mecanicosOSAberta.isEmpty();
    }

    @Override
    public void limparDataBase(Context ctx) throws Exception {
        super.limparDB(ctx, true);
    }

    /**
     * Returns the mechanic's entry with the highest DOCUMENTO, but only if that entry also belongs
     * to seqTurno. If the mechanic's latest entry is in another shift, the result is null even
     * when seqTurno holds older entries. Null is also returned for null or empty arguments, no
     * match or any exception.
     */
    public ItemApontamentoMecanico recuperaItemUltimoApontamento(String numeroMecanico, String seqTurno) {
        Cursor cursor = null;

        if (numeroMecanico != null && !numeroMecanico.isEmpty() && seqTurno != null && !seqTurno.isEmpty()) {
            try {

                // The subquery picks the mechanic's maximum DOCUMENTO over all shifts; the outer
                // condition then requires that row's SEQTURNO to equal the second argument.
                cursor = consultar(DB_ITEM_MECANICO,  null,
                        FLD_DOCUMENTO+" = " +
                        "(SELECT MAX("+FLD_DOCUMENTO+")   " +
                        "FROM "+DB_ITEM_MECANICO+" WHERE "+FLD_NUMEMECA+" = ? ) " +
                        "   AND "+FLD_SEQTURNO+" = ?",
                        new String[]{numeroMecanico, seqTurno }, null, null, null);

                if (cursor.moveToFirst()) {

                    String parada = "";
                    String numeroOS = "";
                    String itemOS = "";
                    String sistema = "";
                    String local = "";
                    String servico = "";

                    // Fields not filled stay "". With a work order, the stop reason and order
                    // number are always set, and item, system, local and service only once
                    // DATAFINAL is set. Without a work order only the stop reason is taken.
                    if (cursor.getString(cursor.getColumnIndex(FLD_NUMEOS)) != null) {
                        parada = cursor.getString(cursor.getColumnIndex(FLD_CODIMOPR));
                        numeroOS = cursor.getString(cursor.getColumnIndex(FLD_NUMEOS));

                        if (cursor.getString(cursor.getColumnIndex(FLD_DATAFINAL)) != null) {
                            itemOS = cursor.getString(cursor.getColumnIndex(FLD_ITEMOS));
                            sistema = cursor.getString(cursor.getColumnIndex(FLD_CODISIST));
                            local = cursor.getString(cursor.getColumnIndex(FLD_CODILOCAL));
                            servico = cursor.getString(cursor.getColumnIndex(FLD_CODISERV));
                        }
                    } else
                        parada = cursor.getString(cursor.getColumnIndex(FLD_CODIMOPR));

                    return new ItemApontamentoMecanico(
                            cursor.getString(cursor.getColumnIndex(FLD_DOCUMENTO)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODIESPE)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODITERC)),
                            cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI)),
                            numeroOS,
                            itemOS,
                            sistema,
                            local,
                            servico,
                            parada,
                            cursor.getString(cursor.getColumnIndex(FLD_ESTADO)),
                            cursor.getString(cursor.getColumnIndex(FLD_DATAINICIAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_HORAINICIAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_DATAFINAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_HORAFINAL)));
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Returns the mechanic's entry with the highest DOCUMENTO in any shift, with the start and end
     * times, equipment, shift, order, state and stop reason. Null for a null or empty number, no
     * rows or any exception.
     */
    public DadosUltimoServico recuperaUltimoServico(String numeroMecanico) {
        Cursor cursor = null;

        if (numeroMecanico != null && !numeroMecanico.isEmpty()) {
            try {

                cursor = consultar(DB_ITEM_MECANICO,  null,
                        FLD_DOCUMENTO+" = " +
                                "(SELECT MAX("+FLD_DOCUMENTO+")   " +
                                "FROM "+DB_ITEM_MECANICO+" WHERE "+FLD_NUMEMECA+" = ? ) ",
                        new String[]{numeroMecanico}, null, null, null);

                if (cursor.moveToFirst()) {


                    return new DadosUltimoServico(
                            cursor.getString(cursor.getColumnIndex(FLD_DOCUMENTO)),
                            cursor.getString(cursor.getColumnIndex(FLD_DATAINICIAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_HORAINICIAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_DATAFINAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_HORAFINAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODIESPE)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODITERC)),
                            cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI)),
                            cursor.getString(cursor.getColumnIndex(FLD_SEQTURNO)),
                            cursor.getString(cursor.getColumnIndex(FLD_NUMEOS)),
                            cursor.getString(cursor.getColumnIndex(FLD_ESTADO)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODIMOPR)),
                            cursor.getString(cursor.getColumnIndex(FLD_ITEMOS)),
                            cursor.getString(cursor.getColumnIndex(FLD_CODISEOF)));
                }

            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Lists the entries of one shift in DOCUMENTO order as maps keyed by localized labels. It
     * returns null, not an empty list, when the shift has no rows or a read fails, because the
     * catch falls through to the final return.
     */
    ArrayList<DadosConsulta> recuperaDadosTurno(Context ctx, String seqTurno) {
        Cursor cursor = null;
        try {
            cursor = consultar(DBItemMecanico.DB_ITEM_MECANICO, null,
                    DBItemMecanico.FLD_SEQTURNO+" = ?",
                    new String[] { seqTurno }, null, null ,
                    DBItemMecanico.FLD_DOCUMENTO);

            if (cursor.moveToFirst()) {
                ArrayList<DadosConsulta> itens = new ArrayList<>();

                do {
                    DadosConsulta item = new DadosConsulta();

                    item.put(ctx.getString(R.string.OM_DATA_ENTRADA), cursor.getString(cursor.getColumnIndex(FLD_DATAINICIAL)));
                    item.put(ctx.getString(R.string.OM_HORA_ENTRADA), cursor.getString(cursor.getColumnIndex(FLD_HORAINICIAL)));
                    item.put(ctx.getString(R.string.OM_DATA_SAIDA), cursor.getString(cursor.getColumnIndex(FLD_DATAFINAL)));
                    item.put(ctx.getString(R.string.OM_HORA_SAIDA), cursor.getString(cursor.getColumnIndex(FLD_HORAFINAL)));

                    // Without a work order the order fields are blank and only the stop reason is
                    // shown. With one, the equipment label is built and the detail fields depend
                    // on whether the entry is closed.
                    if (cursor.getString(cursor.getColumnIndex(FLD_NUMEOS)) != null) {

                        // The middle part is the company when CODIEMPR is set, otherwise the third
                        // party. For example, species 5, no company, third party 7 and equipment
                        // 100 give "5-7-100".
                        if (cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR)) != null)
                            item.put(ctx.getString(R.string.OM_EQUIPAMENTO), cursor.getString(cursor.getColumnIndex(FLD_CODIESPE)) + "-" + cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR)) + "-" + cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI)));
                        else
                            item.put(ctx.getString(R.string.OM_EQUIPAMENTO), cursor.getString(cursor.getColumnIndex(FLD_CODIESPE)) + "-" + cursor.getString(cursor.getColumnIndex(FLD_CODITERC)) + "-" + cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI)));

                        item.put(ctx.getString(R.string.OM_OS), cursor.getString(cursor.getColumnIndex(FLD_NUMEOS)));

                        // Item, system, local and service are shown only once the entry has an end
                        // date; an open entry shows blanks.
                        if (cursor.getString(cursor.getColumnIndex(FLD_DATAFINAL)) != null) {
                            item.put(ctx.getString(R.string.OM_ITEM_OS), cursor.getString(cursor.getColumnIndex(FLD_ITEMOS)));
                            item.put(ctx.getString(R.string.OM_SISTEMA), customizaDadosConsulta(ctx, FLD_CODISIST, (cursor.getString(cursor.getColumnIndex(FLD_CODISIST)))));
                            item.put(ctx.getString(R.string.OM_LOCAL), customizaDadosConsulta(ctx, FLD_CODILOCAL, (cursor.getString(cursor.getColumnIndex(FLD_CODILOCAL)))));
                            item.put(ctx.getString(R.string.OM_SERVICO), customizaDadosConsulta(ctx, FLD_CODISERV, (cursor.getString(cursor.getColumnIndex(FLD_CODISERV)))));
                        } else {
                            item.put(ctx.getString(R.string.OM_ITEM_OS), "");
                            item.put(ctx.getString(R.string.OM_SISTEMA), "");
                            item.put(ctx.getString(R.string.OM_LOCAL), "");
                            item.put(ctx.getString(R.string.OM_SERVICO), "");
                        }

                        item.put(ctx.getString(R.string.OM_MOTIVO_PARADA), customizaDadosConsulta(ctx, FLD_CODIMOPR, (cursor.getString(cursor.getColumnIndex(FLD_CODIMOPR)))));
                    } else {
                        item.put(ctx.getString(R.string.OM_OS), "");
                        item.put(ctx.getString(R.string.OM_ITEM_OS), "");
                        item.put(ctx.getString(R.string.OM_SISTEMA), "");
                        item.put(ctx.getString(R.string.OM_LOCAL), "");
                        item.put(ctx.getString(R.string.OM_SERVICO), "");
                        item.put(ctx.getString(R.string.OM_MOTIVO_PARADA), customizaDadosConsulta(ctx, FLD_CODIMOPR, (cursor.getString(cursor.getColumnIndex(FLD_CODIMOPR)))));
                    }

                    item.put(ctx.getString(R.string.OM_OBS), cursor.getString(cursor.getColumnIndex(FLD_OBS)));
                    // Shows yes only when TIPO_ENCERRA reads as 1; any other value shows no.
                    item.put(ctx.getString(R.string.ENCERROU_APONTAMENTO_TURNO_CORRENTE),
                            cursor.getInt(cursor.getColumnIndex(FLD_TIPO_ENCERRA)) == 1 ?
                                    ctx.getString(R.string.G_BTN_SIM) :
                                    ctx.getString(R.string.G_BTN_NAO));

                    // Only the string "1" counts as sent; any other value shows not sent.
                    item.put(ctx.getString(R.string.ENVIO_SITUACAO),
                            cursor.getString(cursor.getColumnIndex(FLD_ENVIO)).equals("1") ?
                            ctx.getString(R.string.ENVIO_SITUACAO_ENVIADO) :
                            ctx.getString(R.string.ENVIO_SITUACAO_N_ENVIADO));

                    itens.add(item);

                } while (cursor.moveToNext());

                return itens;
            }
        } catch (Exception e) {
            // em caso de falha na consulta retorna null
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * For the local, system, service and stop-reason columns, appends " - " and the description
     * from the matching table, and turns a null or blank code into "". For example, local "12"
     * becomes "12 - " followed by its description. Other columns come back unchanged.
     */
    public String customizaDadosConsulta(Context ctx, String campo, String valor) {
        if (campo.equalsIgnoreCase(FLD_CODILOCAL) || campo.equalsIgnoreCase(FLD_CODISIST) || campo.equalsIgnoreCase(FLD_CODISERV) || campo.equalsIgnoreCase(FLD_CODIMOPR)) {
            if (valor != null) {
                if (!valor.trim().isEmpty()) {
                    if (campo.equalsIgnoreCase(FLD_CODIMOPR)) {
                        if (tabMopa == null)
                            tabMopa = new TabMotivoParada();
                        valor += " - "+tabMopa.getDescricao(valor);
                    } else if (campo.equalsIgnoreCase(FLD_CODILOCAL)) {
                        if (tabLoca == null)
                            tabLoca = new TabLocal();
                        valor += " - "+tabLoca.getDescricao(valor);
                    } else if (campo.equalsIgnoreCase(FLD_CODISERV)) {
                        if (tabServ == null)
                            tabServ = new TabServico();
                        valor += " - "+tabServ.getDescricao(valor);
                    } else if (campo.equalsIgnoreCase(FLD_CODISIST)) {
                        if (tabSist == null)
                            tabSist = new TabSistema();
                        valor += " - "+tabSist.getDescricao(valor);
                    }
                } else
                    valor = "";
            } else
                valor = "";
        }

        return valor;
    }

    /**
     * Values common to every inserted row: the collector number, a new id and zero for both send
     * flags. The id is a random UUID without its four dashes, which leaves 32 hex characters, and
     * each call makes a new one, so each row gets its own.
     */
    private ContentValues getContentValuesBasico(DBConfiguracao conf) {
        ContentValues ctv = new ContentValues();

        ctv.put(FLD_COLETOR, conf.getNumeroColetor());

        UUID uuid = UUID.randomUUID();
        String hashId = uuid.toString().replace("-","");

        ctv.put(FLD_HASH_ID, hashId);
        ctv.put(FLD_ENVIO, 0);
        ctv.put(FLD_VALIDA, 0);

        return ctv;
    }

    /**
     * Inserts an entry that is already closed, with the configured default stop reason. Its start
     * comes from the dataHoraFinaliza and horaFinal arguments and its end from the static start
     * pair, so novaFicha must have run first. For example, a previous entry ending at 10:00 and
     * novaFicha at 10:25 give a stop row from 10:00 to 10:25.
     */
    public void gravaMotivoParadaEntreServico(Context ctx, String numeroMecanico,
                                              String dataHoraFinaliza, String horaFinal,
                                              DadosTurno turno, final Location gps ) throws Exception {

        DBConfiguracao conf = new DBConfiguracao(new DBSqlDDL_OM());
        ContentValues ctv = getContentValuesBasico(conf);
        ctv.put(DBItemMecanico.FLD_ESTADO, String.valueOf(DBItemMecanico.ENCERRADA));
        ctv.put(DBItemMecanico.FLD_TIPO_ENCERRA, 1);

        try {
            // The next item number in the shift comes from DBTurno. If that lookup throws, the row
            // is stored as item "1" instead of failing.
            ctv.put(DBItemMecanico.FLD_ITEMEC, new DBTurno().nextSeqItemMec(ctx, turno.getSequencial())); // proximo item do turno
        } catch (Exception e) {
            ctv.put(DBItemMecanico.FLD_ITEMEC, "1");
        }

        ctv.put(DBItemMecanico.FLD_CODITURNO, turno.getCodigoTurno());
        ctv.put(DBItemMecanico.FLD_SEQTURNO, turno.getSequencial());
        ctv.put(DBItemMecanico.FLD_DATATURNO, turno.getDataInicial());
        ctv.put(DBItemMecanico.FLD_CODIMOPR, conf.getMotivoParada()); // Motivo parada padrao de entre servicos
        ctv.put(DBItemMecanico.FLD_NUMEMECA, numeroMecanico);

        TabMecanico tabm = new TabMecanico();
        // Both section columns get the mechanic's section from TabMecanico, which is looked up
        // twice.
        ctv.put(DBItemMecanico.FLD_CODISEOF_MEC, tabm.getSecao(numeroMecanico));
        ctv.put(DBItemMecanico.FLD_CODISEOF, tabm.getSecao(numeroMecanico));

        ctv.put(DBItemMecanico.FLD_DATAINICIAL, dataHoraFinaliza);
        ctv.put(DBItemMecanico.FLD_HORAINICIAL, horaFinal);

        ctv.put(DBItemMecanico.FLD_DATAFINAL, dataInicial);
        ctv.put(DBItemMecanico.FLD_HORAFINAL, horaInicial);

        ctv.put(DBItemMecanico.FLD_DATASERVICO, turno.getDataServico());
        ctv.put(DBItemMecanico.FLD_HORASERVICO, turno.getHoraServico());

        configureGPSContentValue(ctv, gps);

        // A -1 result from inserir is turned into an exception carrying the localized
        // recording-error message.
        if(inserir(ctv) == -1L)
            throw new Exception(ctx.getString(R.string.ERRO_GRAVACAO_MP_ES));
    }

    /**
     * Packs closing values by name. The array is sized dados.size() + 3, so SERVICO needs at least
     * five entries to reach slot 7. For example, a five-entry map gives eight slots. Missing
     * failure, cause or note keys become "", and for the other kinds only the mechanic number is
     * used.
     */
    public ContentValues getContentValuesEncerramento(HashMap<String, String> dados) throws Exception {
        String valores[];

        if(tipoFicha.equals(SERVICO)) {
            valores = new String[dados.size() + 3];

            valores[0] = dados.get(FLD_NUMEMECA);
            valores[1] = dados.get(FLD_CODISERV);
            valores[2] = dados.get(FLD_CODISIST);
            valores[3] = dados.get(FLD_CODILOCAL);
            valores[4] = dados.get(FLD_CODIMOPR);
            valores[5] = dados.containsKey(FLD_AUX_MOTIVO_FALHA)? dados.get(FLD_AUX_MOTIVO_FALHA) : "";
            valores[6] = dados.containsKey(FLD_AUX_AGENTE_CAUSADOR)? dados.get(FLD_AUX_AGENTE_CAUSADOR) : "";
            valores[7] = dados.containsKey(FLD_OBS)? dados.get(FLD_OBS) : "";
        } else {
            valores = new String[dados.size()];

            valores[0] = dados.get(FLD_NUMEMECA);
        }

        return getContentValuesEncerramento(valores);
    }

    /**
     * Field ids are read in slot order. SERVICO yields eight values, the order expected by the
     * private overload; every other kind yields the mechanic number alone.
     */
    public ContentValues getContentValuesEncerramento(FieldsFicha cli) throws Exception {
        String[] dados;

        if(tipoFicha.equals(SERVICO))
            dados = cli.recuperaValorFields(Global.configuraArrayList(new Integer[]{
                    1300,
                    1302,
                    1303,
                    1304,
                    1301,
                    1306,
                    1305,
                    1307}));
        else
            dados = cli.recuperaValorFields(Global.configuraArrayList(new Integer[]{
                    1400}));

        return getContentValuesEncerramento(dados);
    }

    /**
     * Builds the update that closes an entry. It marks the row ENCERRADA and resets both send
     * flags to 0, so the row qualifies for sending again with its new values. The end date and
     * hour are not set here. For SERVICO, slots 5 and 6 go to motivoFalha and agenteCausador
     * instead of into the row.
     */
    private ContentValues getContentValuesEncerramento(String dados[]) throws Exception {
        ContentValues ctv = new ContentValues();
        ctv.put(FLD_ENVIO, 0);
        ctv.put(FLD_VALIDA, 0);
        ctv.put(DBItemMecanico.FLD_ESTADO, String.valueOf(DBItemMecanico.ENCERRADA));

        if(tipoFicha.equals(SERVICO)) {
            configureContentValue(ctv, FLD_NUMEMECA, dados[0]);
            configureContentValue(ctv, FLD_CODISERV, dados[1]);
            configureContentValue(ctv, FLD_CODISIST, dados[2]);
            configureContentValue(ctv, FLD_CODILOCAL, dados[3]);
            configureContentValue(ctv, FLD_CODIMOPR, dados[4]);

            motivoFalha = dados[5];
            agenteCausador = dados[6];
            configureContentValue(ctv, FLD_OBS, dados[7]);

        } else {
            configureContentValue(ctv, FLD_NUMEMECA, dados[0]);
        }

        return ctv;
    }

    /**
     * Unpacks the work order and passes its origin as a string, so the private check compares it
     * with "1".
     */
    public DadosServicoOS consisteServicoOS(Context ctx, DadosOS dadosOS) throws Exception {

        return consisteServicoOS(ctx,
                dadosOS.getNumeOS(),
                String.valueOf(dadosOS.getOrigem()),
                dadosOS.getDataInic(),
                dadosOS.getHoraInic(),
                dadosOS.getDataServ(),
                dadosOS.getHoraServ());
    }
    
    /**
     * Checks a work order before a new entry. If it has entries, any entry still marked ABERTA
     * makes the method throw with the list of mechanic numbers; otherwise the service date is
     * updated from each entry's start and the exit time from each end. If it has no entries, the
     * justification setting is applied and the given start becomes the service time.
     */
    private DadosServicoOS consisteServicoOS(Context ctx,
                                       String numeroOS, String origem,
                                    String dataInicio, String horaInicio,
                                    String dataServico, String horaServico) throws Exception {

        Cursor cursor = null;
        DadosServicoOS osDadosServico = null;
        try {
            cursor = consultar(FLD_NUMEOS + " = ?",
                    new String[]{numeroOS});

            osDadosServico = new DadosServicoOS();
            if (cursor.moveToFirst()) {

                // Only origin "1" with a non-blank service date and hour seeds the service time
                // before the loop folds in each entry's start.
                if (origem.equalsIgnoreCase(String.valueOf(1))) {
                    if (dataServico != null && !dataServico.trim().isEmpty() && horaServico != null && !horaServico.trim().isEmpty())
                        osDadosServico.atualizaDataHoraServico(dataServico, horaServico);

                }
                StringBuilder listaMecanicos = new StringBuilder();

                osDadosServico.setOSPossuiApontamentoMecanico(true);
                do {
                    if (cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_ESTADO)).equals(DBItemMecanico.ABERTA))
                        listaMecanicos.append(cursor.getString(cursor.getColumnIndex(DBItemMecanico.FLD_NUMEMECA))).append(", ");

                    osDadosServico.atualizaDataHoraServico(
                            cursor.getString(cursor.getColumnIndex(FLD_DATAINICIAL)),
                            cursor.getString(cursor.getColumnIndex(FLD_HORAINICIAL)));

                    if (cursor.getString(cursor.getColumnIndex(FLD_DATAFINAL)) != null)
                        osDadosServico.atualizaDataHoraSaida(
                                cursor.getString(cursor.getColumnIndex(FLD_DATAFINAL)),
                                cursor.getString(cursor.getColumnIndex(FLD_HORAFINAL)));

                } while (cursor.moveToNext());

                if (!listaMecanicos.toString().isEmpty()) {
                    // Removes the comma of the trailing ", "; trim then drops the space. For
                    // example, "12, 15, " becomes "12, 15 " and then "12, 15" in the message.
                    listaMecanicos.deleteCharAt(listaMecanicos.length() - 2);
                    throw new Exception(ctx.getString(R.string.LISTA_OS_MECANICO_ALOCADO) + " " + listaMecanicos.toString().trim());
                } else
                    osDadosServico.informaMotivoParada(dataInicio, horaInicio);

            } else {
                osDadosServico.informaJustificativa(ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_INFORMA_JUSTIFICATIVA).booleanValue());
                // The order matters: the exit time is copied from the current service date and
                // hour before the next line replaces them with the given start.
                osDadosServico.atualizaDataHoraSaida(osDadosServico.getDataServico(), osDadosServico.getHoraServico());
                osDadosServico.atualizaDataHoraServico(dataInicio, horaInicio);
                osDadosServico.setOSPossuiApontamentoMecanico(false);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return osDadosServico;
    }

    /**
     * Neither filter check rejects any value.
     */
    @Override
    public void consisteFiltro1(Context ctx, String valor) throws Exception {

    }

    @Override
    public void consisteFiltro2(Context ctx, String valor) throws Exception {

    }

    /**
     * The generic consultation methods from here on return null, 0 or false. Only the title, the
     * BT layout, the BT list and details, and the GPS query return data.
     */
    @Override
    public ArrayList<DadosConsulta> getConsulta(Context ctx, FiltrosSelecionados filtros) throws Exception {
        return null;
    }

    @Override
    public ArrayList<DadosConsulta> getConsulta(Context ctx, String data1, String data2, String filtroRequerido, String filtroOpcional, String filtroOpcional2, String opcDataForaPeriodo, String turnoAtual) throws Exception {
        return null;
    }

    @Override
    public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context ctx, String documento, String chave) throws Exception {
        return null;
    }

    @Override
    public String getDescricaoFiltro1(String valor) {
        return null;
    }

    @Override
    public String getDescricaoFiltro2(String valor) {
        return null;
    }

    @Override
    public String getTituloConsulta(Context ctx) {
        return ctx.getString(R.string.MENU_CONSULTA_FICHA_MECANICO);
    }

    @Override
    public View getViewItemPersonalizada(Context ctx, DadosConsulta item) {
        return null;
    }

    @Override
    public String getTitleFiltro1(Context ctx) {
        return null;
    }

    @Override
    public String getTitleFiltro2(Context ctx) {
        return null;
    }

    @Override
    public int getFieldIDFiltro1() {
        return 0;
    }

    @Override
    public int getFieldIDFiltro2() {
        return 0;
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
    public ArrayList<DadosDetalheConsulta> getDetalhes(Context ctx, DadosConsulta item) {
        return null;
    }

    @Override
    public DadosFotoConsulta getDadosFotoConsulta(Context ctx, DadosConsulta item) {
        return null;
    }

    @Override
    public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context ctx, DadosConsulta item) {
        return null;
    }

    @Override
    public int getVersaoConsulta() {
        return 0;
    }

    @Override
    public Impressao getImpressao(DadosConsulta item) {
        return null;
    }

    @Override
    public int getLayoutCabecalho() {
        return 0;
    }

    @Override
    public boolean onContextMenuItemSelected(ListaConsulta lista, int itemMenu) {
        return false;
    }

    @Override
    public int getMenuConsulta() {
        return 0;
    }

    @Override
    public DadosConsulta getCamposExibicao(Context ctx) {
        return null;
    }

    /**
     * Display layout for BT lists: labels mapped to column keys in display order. Each line-break
     * and unlabeled placeholder key has its own number suffix, so no key repeats another.
     */
    @Override
    public DadosConsulta getCamposExibicaoBT(Context ctx) {
        DadosConsulta  dados = new DadosConsulta();

        dados.put(ctx.getString(R.string.OM_MECANICO), FLD_NUMEMECA);
        dados.put(ctx.getString(R.string.OM_DOCUMENTO), FLD_DOCUMENTO);
        dados.put("QUEBRA_LINHA_1", "");
        dados.put(ctx.getString(R.string.OM_DATA), FLD_DATAINICIAL, "-");
        dados.put("FIELD_SEM_LABEL_1", FLD_HORAINICIAL);
        dados.put("QUEBRA_LINHA_2", "");
        dados.put(ctx.getString(R.string.OM_MOTIVO_PARADA), FLD_CODIMOPR);
        dados.put("QUEBRA_LINHA_3", "");
        dados.put(ctx.getString(R.string.OM_SERVICO), FLD_CODISERV);
        dados.put(ctx.getString(R.string.OM_SISTEMA), FLD_CODISIST);
        dados.put(ctx.getString(R.string.OM_LOCAL), FLD_CODILOCAL);

        return dados;
    }

    @Override
    public DadosConsulta getCamposOrdenacao(Context ctx) {
        return null;
    }

    @Override
    public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context ctx) {
        return null;
    }

    @Override
    public String getLegenda(Context ctx) {
        return null;
    }

    /**
     * Each record is a layout 0 vector from recuperaEstruturaFichaTransmissao. Indexes 6 to 25
     * follow that method's order, starting after its six header values, and fields past index 25,
     * including OBS and the send status, are not read. A shorter record throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public ArrayList<DadosConsulta> getConsultaBT(Context ctx, ArrayList<String[]> registros) throws Exception {
        ArrayList<DadosConsulta> itens = new ArrayList<>();
        for (String[] registro : registros) {
            DadosConsulta item = new DadosConsulta();

            item.put(FLD_COLETOR,registro[6]);
            item.put(FLD_DOCUMENTO,registro[7]);
            item.put(FLD_ITEMEC,registro[8]);
            item.put(FLD_DATAINICIAL,registro[9]);
            item.put(FLD_HORAINICIAL,registro[10]);
            item.put(FLD_HORAFINAL,registro[11]);
            item.put(FLD_DATASERVICO,registro[12]);
            item.put(FLD_HORASERVICO,registro[13]);
            item.put(FLD_NUMEOS,registro[14]);
            item.put(FLD_ITEMOS,registro[15]);
            item.put(FLD_NUMEMECA,registro[16]);
            item.put(FLD_CODIMOPR,registro[17]);
            item.put(FLD_CODIESPE,registro[18]);
            item.put(FLD_CODIEMPR,registro[19]);
            item.put(FLD_NUMEEQUI,registro[20]);
            item.put(FLD_CODISEOF,registro[21]);
            item.put(FLD_CODITURNO,registro[22]);
            item.put(FLD_CODISIST,registro[23]);
            item.put(FLD_CODILOCAL,registro[24]);
            item.put(FLD_CODISERV,registro[25]);

            itens.add(item);
        }

        return itens;
    }

    /**
     * Builds the detail lines for a BT item. Descriptions come from new lookup-table instances
     * created on each call. The work order block depends on NUMEOS, and the sent line is added
     * only when the item carries a send flag.
     */
    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context ctx, DadosConsulta consulta) {
        ArrayList<DadosDetalheConsulta> ficha = new ArrayList<>();

        ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_DOCUMENTO)+":", consulta.getDado(FLD_DOCUMENTO)));
        ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_ITEM)+":", consulta.getDado(FLD_ITEMEC)));
        ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_DTHR_INICIO)+":", consulta.getDado(FLD_DATAINICIAL) + " - " + consulta.getDado(FLD_HORAINICIAL)));

        // The records carry no end date, so it is derived: start from the start date and move one
        // day forward when comparaHora returns 1 for the start and end hours.
        if(!consulta.getDado(FLD_HORAFINAL).isEmpty()) {
            String dataFinal = consulta.getDado(FLD_DATAINICIAL);

            if(DataHora.comparaHora(consulta.getDado(FLD_HORAINICIAL), consulta.getDado(FLD_HORAFINAL)) == 1) // Virada de turno
                dataFinal = DataHora.adicionaDiaInData(consulta.getDado(FLD_DATAINICIAL), 1);

            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_DTHR_FINAL)+":", dataFinal + " - " + consulta.getDado(FLD_HORAFINAL)));
        }

        if(!consulta.getDado(FLD_DATASERVICO).isEmpty())
            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_DTHR_SERVICO)+":", consulta.getDado(FLD_DATASERVICO) + " - " + consulta.getDado(FLD_HORASERVICO)));

        ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_MECANICO)+":", consulta.getDado(FLD_NUMEMECA) + " - " + new TabMecanico().getDescricao(consulta.getDado(FLD_NUMEMECA))));
        ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_SECAO_TRABALHO)+":", consulta.getDado(FLD_CODISEOF) + " - " + new TabSecaoTrabalho().getDescricao(consulta.getDado(FLD_CODISEOF))));
        ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_TURNO)+":", consulta.getDado(FLD_CODITURNO) + " - " + new TabTurno().getDescricao(consulta.getDado(FLD_CODITURNO))));


        // The transmission pass turned a null order number into "0", so entries without a work
        // order parse to 0 and skip the equipment and service block. A non-numeric value would
        // throw NumberFormatException.
        if (Integer.parseInt(consulta.getDado(FLD_NUMEOS)) != 0) {
            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_OS) + ":", consulta.getDado(FLD_NUMEOS)));
            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_ITEM_OS) + ":", consulta.getDado(FLD_ITEMOS)));

            String especie = consulta.getDado(FLD_CODIESPE);

            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_ESPECIE)+":", especie + " - " + new TabEspecie().getDescricao(consulta.getDado(FLD_CODIESPE))));

            // The third party is shown only when the configuration allows third-party fleets and
            // the species counts as one; otherwise the company is shown.
            if(ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                    && br.com.selsaren.OM.Global.isFrotaTerceiro(especie)) {

                ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_TERCEIRO) + ":", consulta.getDado(FLD_CODITERC) + " - " + new TabTerceiro().getDescricao(consulta.getDado(FLD_CODITERC))));
            } else {

                ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_EMPRESA) + ":", consulta.getDado(FLD_CODIEMPR) + " - " + new TabEmpresa().getDescricao(consulta.getDado(FLD_CODIEMPR))));
            }

            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_EQUIPAMENTO)+":", consulta.getDado(FLD_NUMEEQUI) + " - " + new TabEquipamento().getDescricao(consulta.getDado(FLD_CODIESPE),
                                                                                                                                                                            consulta.getDado(FLD_CODIEMPR),
                                                                                                                                                                            consulta.getDado(FLD_CODITERC),
                                                                                                                                                                            consulta.getDado(FLD_NUMEEQUI))));

            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_SERVICO)+":", consulta.getDado(FLD_CODISERV) + " - " + new TabServico().getDescricao(consulta.getDado(FLD_CODISERV))));
            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_SISTEMA)+":", consulta.getDado(FLD_CODISIST) + " - " + new TabSistema().getDescricao(consulta.getDado(FLD_CODISIST))));
            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_LOCAL)+":", consulta.getDado(FLD_CODILOCAL) + " - " + new TabLocal().getDescricao(consulta.getDado(FLD_CODILOCAL))));
        }

        ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_MOTIVO_PARADA)+":", consulta.getDado(FLD_CODIMOPR) + " - " + new TabMotivoParada().getDescricao(consulta.getDado(FLD_CODIMOPR))));

        // getConsultaBT does not store FLD_ENVIO, so this line appears only for items that carry
        // that key.
        if(consulta.getDado(FLD_ENVIO) != null) {
            String enviado = Integer.parseInt(consulta.getDado(FLD_ENVIO)) == 1 ? ctx.getString(R.string.G_BTN_SIM) :  ctx.getString(R.string.G_BTN_NAO);
            ficha.add(DadosDetalheConsulta.add(ctx.getString(R.string.OM_ENVIADO)+": ", consulta.getDado(FLD_ENVIO) + " - " + enviado));
        }

        return ficha;
    }

    @Override
    public DBTab.RegistroTransmissao recuperaRegistroTransmissao(int tipoTransmissao, Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues getContentValues(long rowID, Hashtable<String, String> itens) {
        return null;
    }

    @Override
    public String getDocumento(DadosConsulta item) {
        return null;
    }

    /**
     * Plots entries on the map. The select list computes a "SEQTURNO - ITEMEC" label (shift 12,
     * item 3 gives "12 - 3"), shows ' - ' as the end of an open entry and "date hour" for a closed
     * one, and turns a null order or stop reason into 0. Rows are filtered by start date and,
     * optionally, by mechanic.
     */
    @Override
    public List<FichaGPS> getConsultaGPS(Context ctx, PersonalizacaoMapa filtros) throws Exception {
        String[] camposSelecao = new String[]{
                FLD_SEQTURNO+" || ' - ' || "+FLD_ITEMEC+" AS \"SEQTURNO\"",
                FLD_DATAINICIAL,
                FLD_HORAINICIAL,
                "CASE WHEN "+FLD_DATAFINAL+" IS NULL "+" THEN ' - ' ELSE "+FLD_DATAFINAL+" || ' ' || "+FLD_HORAFINAL+" END AS \"DATAFINAL\"",
                "IFNULL("+FLD_NUMEOS+", 0) AS \"NUMEOS\"",
                "IFNULL("+FLD_CODIMOPR+", 0) AS \"CODIMOPR\"",
                FLD_GPS_LATITUDE,
                FLD_GPS_LONGITUDE
        };

        String[] renomearLabel = new String[]{
                ctx.getString(R.string.OM_DOC_ABREVIADO),
                ctx.getString(R.string.OM_DATA_INICIAL),
                ctx.getString(R.string.OM_DATA_FINAL),
                ctx.getString(R.string.OM_OS_MP),
                null,
        };

        StringBuilder selecao = new StringBuilder();
        List<String> parametros = new ArrayList<>();

        configuraFiltroData(ctx, selecao, parametros, FLD_DATAINICIAL, filtros.getSelectedFiltroData(),
                filtros.getSelectedDataInic(), filtros.getSelectedDataFina());

        // The mechanic condition starts with AND, so it joins the date condition that
        // configuraFiltroData wrote into selecao. Its value goes into parametros in the same
        // position as its placeholder.
        if(filtros.getInfoFiltro1() != null && (filtros.getInfoFiltro1()).length() > 0) {
            selecao.append(" AND ").append(FLD_NUMEMECA).append(" = ?");
            parametros.add(filtros.getInfoFiltro1());
        }

        // The parameter order matches the order of the ? placeholders in selecao.
        String[] dados = new String[parametros.size()];
        parametros.toArray(dados);

        String[] formataData = new String[]{
                FLD_DATAINICIAL,
                FLD_HORAINICIAL
        };

        String[] formataDataFinal = new String[]{
                FLD_DATAFINAL
        };

        String[] itensApontaveis = new String[]{
                FLD_NUMEOS,
                FLD_CODIMOPR
        };

        List<FichaGPS> fichas = configuraFichasGPS(ctx.getString(R.string.MENU_MECANICO), camposSelecao,
                DB_ITEM_MECANICO, selecao.toString(), dados, FLD_SEQTURNO, renomearLabel,
                FLD_SEQTURNO, formataData, formataDataFinal, itensApontaveis, FichaGPS.C_MARKER_RED);

        return fichas;
    }

    /**
     * The id is matched against SEQTURNO, not DOCUMENTO, so every entry of that shift sequence is
     * removed, not a single row.
     */
    public int excluir(long rowID) {
        return excluir(FLD_SEQTURNO+" = ?", new String[]{String.valueOf(rowID)});
    }

    /**
     * Reads nothing from the parcel and returns a fresh instance built by the no-argument
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public DBItemMecanico createFromParcel(Parcel in) {
            return new DBItemMecanico();
        }

        @Override
        public DBItemMecanico[] newArray(int size) {
            return new DBItemMecanico[size];
        }
    };

    private DBItemMecanico(Parcel in) {
        super(in);
    }
}
