/*
 * Stores the checklist items of preventive maintenance orders in one SQLite table and turns them
 * into transmission records, using the query, insert and update helpers inherited from DBTab.
 * Items enter through inserirItens, which builds each row with getContentValues. They are read
 * back by document and REALIZADO status, and updated as they are answered, through atualizar or
 * atualizaMateriaisItemPrev. recuperaEstruturaFichaTransmissao then groups the items of closed
 * orders into records built by montaRegistroTransmissao. The static tipoPreventiva is shared by
 * every instance and decides which closed orders are exported and which record type they get. The
 * DBConsulta methods are implemented with fixed null, zero or false returns.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;
import br.com.selsaren.OM.model.DadosBaixaPreventivaItem;
import br.com.selsaren.OM.model.ModeloPrevChckItem;
import br.com.selsaren.OM.table.TabEquipamento;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DBBaixaPreventivaItem extends DBTab implements DBConsulta {

    public static final String DB_BAIXA_PREVENTIVA_ITEM = "DB_BAIXA_PREVENTIVA_ITEM";
    public static final String FLD_ID = "ID";
    public static final String FLD_DOCUMENTO = "DOCUMENTO";
    public static final String FLD_CHAVE = "CHAVE";
    public static final String FLD_COLETOR = "COLETOR";
    public static final String FLD_PLANO_PERIODO = "PLANO_PERIODO";
    public static final String FLD_PLANO_UNIDADE = "PLANO_UNIDADE";
    public static final String FLD_PLANO_CODISETO = "PLANO_SECAO";
    public static final String FLD_NUMEOS = "NUMEOS";
    public static final String FLD_ITEM = "ITEM";
    public static final String FLD_CODISIST = "CODISIST";
    public static final String FLD_CODILOCA = "CODILOCA";
    public static final String FLD_CODISERV = "CODISERV";
    public static final String FLD_CODIMTDO = "CODIMTDO";
    public static final String FLD_CODIACAO = "CODIACAO";
    public static final String FLD_TEMPO_PADRAO = "TEMPO_PADRAO";
    public static final String FLD_DESCRICAO = "DESCRICAO";
    public static final String FLD_REALIZADO = "REALIZADO";
    public static final String FLD_OBS = "OBS";
    public static final String FLD_MATERIAIS = "MATERIAIS";
    /**
     * Adds MATERIAIS to a table that lacks it; NOT NULL DEFAULT '' makes SQLite fill existing rows
     * with an empty string, while the CREATE script below declares the column nullable, so readers
     * of MATERIAIS must accept both null and empty.
     */
    static final String SCRIPT_DB_PREVENTIVA_ITEM_ADD_COLUMN_MATERIAIS = "ALTER TABLE "+DB_BAIXA_PREVENTIVA_ITEM+" ADD "+FLD_MATERIAIS+" VARCHAR2(500) NOT NULL DEFAULT ''";
    /**
     * Column list used by the convenience constructors; rows are always read by name through
     * getColumnIndex, so the order here does not affect the readers in this class, but ENVIO and
     * VALIDA must stay listed for the transmission filters to see them.
     */
    public static final String COLUNAS[] = {FLD_ID, FLD_DOCUMENTO, FLD_CHAVE, FLD_COLETOR, FLD_PLANO_PERIODO, FLD_PLANO_UNIDADE, FLD_PLANO_CODISETO, FLD_NUMEOS, FLD_ITEM, FLD_CODISIST, FLD_CODILOCA, FLD_CODISERV, FLD_CODIMTDO, FLD_CODIACAO, FLD_TEMPO_PADRAO, FLD_DESCRICAO, FLD_REALIZADO, FLD_OBS, FLD_MATERIAIS, FLD_ENVIO, FLD_VALIDA};
    // Status de realização antes de passar no preechimento do item
    public static final int REALIZADO_NAO_INFORMADO = -1;
    // Status de REALIZADO do item
    public static final int REALIZADO_OK = 0;
    // Status INCONSISTÊNCIA da baixa do item
    public static final int REALIZADO_NOK = 1;
    // Status TODOS da baixa do item
    public static final int REALIZADO_TODOS = 100;
    /**
     * Fresh-install schema; FLD_PLANO_CODISETO maps to the physical column PLANO_SECAO, ID is
     * autoincremented so inserts never set it, and the shared send-control columns are appended
     * from DBTab.DEFINICAO_COLUNAS_ENVIO.
     */
    public static final String SCRIPT_DB_BAIXA_PREVENTIVA_ITEM = "CREATE TABLE " + DB_BAIXA_PREVENTIVA_ITEM + " ( "
            + FLD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FLD_DOCUMENTO + " INTEGER, "
            + FLD_CHAVE + " VARCHAR2(25), "
            + FLD_COLETOR + " INTEGER(5), "
            + FLD_PLANO_PERIODO + " INTEGER(6), "
            + FLD_PLANO_UNIDADE + " INTEGER(1), "
            + FLD_PLANO_CODISETO + " INTEGER(4), "
            + FLD_NUMEOS + " INTEGER(10), "
            + FLD_ITEM + " INTEGER(4), "
            + FLD_CODISIST + " INTEGER(5), "
            + FLD_CODILOCA + " INTEGER(5), "
            + FLD_CODISERV + " INTEGER(5), "
            + FLD_CODIMTDO + " INTEGER(4), "
            + FLD_CODIACAO + " INTEGER(4), "
            + FLD_TEMPO_PADRAO + " INTEGER(6), "
            + FLD_DESCRICAO + " VARCHAR2(500)," + FLD_REALIZADO + " INTEGER(1), "
            + FLD_OBS + " VARCHAR2(200)," + FLD_MATERIAIS + " VARCHAR2(500), "
            + DBTab.DEFINICAO_COLUNAS_ENVIO + ");";
    /**
     * Rebuilds instances from a Parcel through the private Parcel constructor, which leaves all
     * restoring to DBTab.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public DBBaixaPreventivaItem createFromParcel(Parcel in) {
            return new DBBaixaPreventivaItem(in);
        }

        public DBBaixaPreventivaItem[] newArray(int size) {
            return new DBBaixaPreventivaItem[size];
        }
    };
    // Tipo de preventiva usado no filtro TIPO_PREV da transmissão (0 gera registro tipo 6, os demais tipo 8)
    public static int tipoPreventiva = 0;

    /**
     * Lets a subclass point the same logic at another table name and column set; the public
     * constructors all funnel into this one with DB_BAIXA_PREVENTIVA_ITEM.
     */
    protected DBBaixaPreventivaItem(DBConnection dbConexao, String databaseTable, String[] columns) {
        super(dbConexao, databaseTable, columns);
    }

    public DBBaixaPreventivaItem(DBConnection dbConexao, String[] columns) {
        this(dbConexao, DB_BAIXA_PREVENTIVA_ITEM, columns);
    }

    public DBBaixaPreventivaItem(DBConnection dbConexao) {
        this(dbConexao, COLUNAS);
    }

    /**
     * Obtains its connection from DBConnection.getInstance with a new DBSqlDDL_OM and uses the
     * full COLUNAS set.
     */
    public DBBaixaPreventivaItem() {
        this(DBConnection.getInstance(new DBSqlDDL_OM()));
    }

    // O parâmetro não é utilizado; equivale ao construtor padrão
    public DBBaixaPreventivaItem(byte marcador) {
        this(DBConnection.getInstance(new DBSqlDDL_OM()));
    }

    /**
     * Used only by CREATOR.
     */
    private DBBaixaPreventivaItem(Parcel in) {
        super(in);
    }

    /**
     * Rewrites only MATERIAIS; matching on both DOCUMENTO and ID means an item whose id belongs to
     * another document changes no row, and the update count is not checked, so that case passes
     * silently.
     */
    public void atualizaMateriaisItemPrev(DadosBaixaPreventivaItem item) {
        ContentValues content = new ContentValues();
        content.put(DBBaixaPreventivaItem.FLD_MATERIAIS, item.getMateriaisJson());
        String selecao = DBBaixaPreventivaItem.FLD_DOCUMENTO + " = ? AND " + DBBaixaPreventivaItem.FLD_ID + " = ? ";
        String[] args = {String.valueOf(item.getDocumento()), String.valueOf(item.getId())};
        atualizar(content, selecao, args);
    }

    /**
     * Builds the insert row for one item: ID is left out so SQLite assigns it, ENVIO and VALIDA
     * start at 1, OBS starts empty, and the collector number is read from DBConfiguracao on each
     * call. Plan keys, codes, description and standard time come from the item's
     * ModeloPrevChckItem, so getModeloPrevChckItem must not return null.
     */
    public ContentValues getContentValues(DadosBaixaPreventivaItem dadosBaixaPreventivaItem) {
        ContentValues content = new ContentValues();
        DBConfiguracao dbConfig = new DBConfiguracao(new DBSqlDDL_OM());
        content.put(FLD_COLETOR, dbConfig.getNumeroColetor());
        content.put(FLD_ENVIO, 1);
        content.put(FLD_VALIDA, 1);
        content.put(FLD_DOCUMENTO, dadosBaixaPreventivaItem.getDocumento());
        content.put(FLD_CHAVE, dadosBaixaPreventivaItem.getChave());
        content.put(FLD_NUMEOS, dadosBaixaPreventivaItem.getNumeOS());
        ModeloPrevChckItem modeloPrevItem = dadosBaixaPreventivaItem.getModeloPrevChckItem();
        content.put(FLD_PLANO_PERIODO, modeloPrevItem.getPlanoPeri());
        content.put(FLD_PLANO_UNIDADE, modeloPrevItem.getPlanoUnid());
        content.put(FLD_PLANO_CODISETO, modeloPrevItem.getPlanoSeto());
        content.put(FLD_ITEM, modeloPrevItem.getItem());
        content.put(FLD_CODISIST, modeloPrevItem.getCodisist());
        content.put(FLD_CODILOCA, modeloPrevItem.getCodiloca());
        content.put(FLD_CODISERV, modeloPrevItem.getCodiserv());
        content.put(FLD_DESCRICAO, modeloPrevItem.getDescricao());
        content.put(FLD_OBS, "");
        // A method or action code of "0" means none and is stored as SQL NULL; any other value is
        // stored as given. getCodimtdo and getCodiacao must not return null, since
        // equalsIgnoreCase is called on them.
        if (modeloPrevItem.getCodimtdo().equalsIgnoreCase("0"))
            content.putNull(FLD_CODIMTDO);
        else
            content.put(FLD_CODIMTDO, modeloPrevItem.getCodimtdo());

        if (modeloPrevItem.getCodiacao().equalsIgnoreCase("0"))
            content.putNull(FLD_CODIACAO);
        else
            content.put(FLD_CODIACAO, modeloPrevItem.getCodiacao());

        content.put(FLD_TEMPO_PADRAO, modeloPrevItem.getTempoPadrao());
        content.put(FLD_REALIZADO, dadosBaixaPreventivaItem.getRealizado());
        content.put(FLD_MATERIAIS, dadosBaixaPreventivaItem.getMateriaisJson());
        return content;
    }

    /**
     * Verifica se para o documento informado ainda tem itens não respondidos
     *
     * @param documento Documento a ser verificado
     * @return Retorna TRUE caso exista algum item não respondido. Caso contrário, retorna FALSE.
     */
    public boolean existeItensPendentes(long documento) {
        // An item is pending while REALIZADO still holds REALIZADO_NAO_INFORMADO (-1); one
        // matching row is enough, so moveToNext answers the question without counting.
        String filtro = FLD_DOCUMENTO + " = ? AND " + FLD_REALIZADO + " = ?";
        String[] argumentos = new String[]{String.valueOf(documento), String.valueOf(REALIZADO_NAO_INFORMADO)};
        Cursor c = consultar(filtro, argumentos);
        try {
            return c.moveToNext();
        } finally {
            if (c != null)
                c.close();
        }
    }


    /**
     * Long.parseLong throws NumberFormatException when documento is null or not numeric; the long
     * overload avoids that.
     */
    public ArrayList<DadosBaixaPreventivaItem> getItens(String documento) {
        return getItens(Long.parseLong(documento), null);
    }

    public ArrayList<DadosBaixaPreventivaItem> getItens(long documento) {
        return getItens(documento, null);
    }

    /**
     * Returns only the items marked with an inconsistency (REALIZADO_NOK).
     */
    public ArrayList<DadosBaixaPreventivaItem> getItensNOK(String documento) {
        return getItens(Long.parseLong(documento), new String[]{String.valueOf(REALIZADO_NOK)});
    }

    public ArrayList<DadosBaixaPreventivaItem> getItensNOK(long documento) {
        return getItens(documento, new String[]{String.valueOf(REALIZADO_NOK)});
    }

    public ArrayList<DadosBaixaPreventivaItem> getItensOK(long documento) {
        return getItens(documento, new String[]{String.valueOf(REALIZADO_OK)});
    }

    /**
     * Returns items not yet answered, the same rows existeItensPendentes looks for.
     */
    public ArrayList<DadosBaixaPreventivaItem> getItensPendentes(long documento) {
        return getItens(documento, new String[]{String.valueOf(REALIZADO_NAO_INFORMADO)});
    }

    /**
     * @param documento
     * @return Retorna a lista de itens que não estão pendentes, ou seja, todos os OK's e NOK's
     */
    public ArrayList<DadosBaixaPreventivaItem> getItensVerificados(long documento) {
        // Passing both codes produces the filter REALIZADO IN (0,1), which leaves out only the -1
        // pending items.
        return getItens(documento, new String[]{String.valueOf(REALIZADO_OK), String.valueOf(REALIZADO_NOK)});
    }

    /**
     * Counts in memory over every item of the document instead of running one query per status.
     * Each status constant is the key of its own count and REALIZADO_TODOS (100) holds the total,
     * so all four keys are present even when a count is zero. Example: statuses -1, 0, 0, 1 give
     * {100=4, -1=1, 0=2, 1=1}; a REALIZADO value outside the three codes adds only to the total.
     */
    public HashMap<Integer, Integer> getInfoQtdItens(long documento) {
        int todos = 0;
        int naoInformado = 0;
        int ok = 0;
        int nok = 0;
        ArrayList<DadosBaixaPreventivaItem> itens = getItens(documento, null);
        for (DadosBaixaPreventivaItem item : itens) {
            todos++;
            switch (item.getRealizado()) {
                case REALIZADO_NAO_INFORMADO:
                    naoInformado++;
                    break;
                case REALIZADO_OK:
                    ok++;
                    break;
                case REALIZADO_NOK:
                    nok++;
                    break;
            }
        }

        HashMap<Integer, Integer> infoItens = new HashMap<>();
        infoItens.put(REALIZADO_TODOS, todos);
        infoItens.put(REALIZADO_NAO_INFORMADO, naoInformado);
        infoItens.put(REALIZADO_OK, ok);
        infoItens.put(REALIZADO_NOK, nok);
        return infoItens;
    }


    /**
     * Shared reader behind every public getItens variant; null or empty status returns every item
     * of the document.
     */
    private ArrayList<DadosBaixaPreventivaItem> getItens(long documento, String[] status) {
        ArrayList<DadosBaixaPreventivaItem> retorno = new ArrayList<>();
        Cursor c = null;
        String filtro;
        // The status codes are written into the SQL text, not bound as arguments, so callers must
        // pass only numeric strings; the public wrappers only pass String.valueOf of the REALIZADO
        // constants. Example: {"0","1"} yields DOCUMENTO = ? AND REALIZADO IN (0,1), with the
        // document still bound through ?.
        if (status != null && status.length > 0) {
            StringBuilder builderStatus = new StringBuilder(status[0]);
            if (status.length > 1) {
                for (int i = 1; i < status.length; i++) {
                    builderStatus.append(",").append(status[i]);
                }
            }
            filtro = FLD_DOCUMENTO + " = ? AND " + FLD_REALIZADO + " IN (" + builderStatus + ")";
            c = consultar(filtro, new String[]{String.valueOf(documento)});
        } else {
            filtro = FLD_DOCUMENTO + " = ? ";
            c = consultar(filtro, new String[]{String.valueOf(documento)});
        }
        try {
            // Each row becomes one DadosBaixaPreventivaItem; an empty result returns an empty
            // list, never null.
            while (c.moveToNext()) {
                DadosBaixaPreventivaItem item = new DadosBaixaPreventivaItem(
                        c.getLong(c.getColumnIndex(FLD_ID)),
                        c.getLong(c.getColumnIndex(FLD_DOCUMENTO)),
                        c.getString(c.getColumnIndex(FLD_CHAVE)),
                        c.getString(c.getColumnIndex(FLD_NUMEOS)),
                        c.getString(c.getColumnIndex(FLD_PLANO_PERIODO)),
                        c.getString(c.getColumnIndex(FLD_PLANO_UNIDADE)),
                        c.getString(c.getColumnIndex(FLD_PLANO_CODISETO)),
                        c.getString(c.getColumnIndex(FLD_ITEM)),
                        c.getString(c.getColumnIndex(FLD_CODISIST)),
                        c.getString(c.getColumnIndex(FLD_CODILOCA)),
                        c.getString(c.getColumnIndex(FLD_CODISERV)),
                        c.getString(c.getColumnIndex(FLD_CODIMTDO)),
                        c.getString(c.getColumnIndex(FLD_CODIACAO)),
                        c.getString(c.getColumnIndex(FLD_TEMPO_PADRAO)),
                        c.getString(c.getColumnIndex(FLD_DESCRICAO)),
                        c.getString(c.getColumnIndex(FLD_OBS)),
                        c.getInt(c.getColumnIndex(FLD_REALIZADO)),
                        c.getString(c.getColumnIndex(FLD_MATERIAIS)));
                retorno.add(item);
            }
        } finally {
            if (c != null)
                c.close();
        }
        return retorno;
    }


    /**
     * Recupera quantidade de itens que o plano de manutenção possui
     *
     * @param documento
     * @return
     */
    private int getQtdItenPlano(String documento,
                                String PLANO_PERIODO, String PLANO_UNIDADE, String PLANO_SECAO) {
        // Counts every item of the document that belongs to the given period, unit and section
        // plan key, whatever its REALIZADO or ENVIO value. The result is 0 when the COUNT row
        // cannot be read.
        Cursor c = null;
        int qtdItensPlano = 0;
        try {
            String[] argumentos = new String[]{documento, PLANO_PERIODO, PLANO_UNIDADE, PLANO_SECAO};
            String filtro = DBBaixaPreventivaItem.FLD_DOCUMENTO
                    + " = ? AND "
                    + DBBaixaPreventivaItem.FLD_PLANO_PERIODO
                    + " = ? AND "
                    + DBBaixaPreventivaItem.FLD_PLANO_UNIDADE
                    + " = ? AND "
                    + DBBaixaPreventivaItem.FLD_PLANO_CODISETO
                    + " = ?";
            // Uses the DBTab overload that takes an explicit table and columns so the query can
            // return COUNT(*) instead of the item columns.
            c = super.consultar(DBBaixaPreventivaItem.DB_BAIXA_PREVENTIVA_ITEM,
                    new String[]{"COUNT(*)"}, filtro, argumentos, null, null, null);
            if (c.moveToFirst())
                qtdItensPlano = c.getInt(0);
        } finally {
            if (c != null)
                c.close();
        }
        return qtdItensPlano;
    }

    /**
     * Builds the outgoing records for items of closed orders. The outer query yields one row per
     * combination of document, plan key and REALIZADO among items whose ENVIO equals the status
     * for this transmission type. For each combination the items are fetched again: those with an
     * observation or materials become one record each, and the rest are merged into a single
     * record. Returns null when no item qualifies.
     */
    @Override
    public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipoTransmissao) {
        EstruturaFichaTransmissao retorno = null;
        // status is the ENVIO value that marks rows as due for this kind of transmission; it is
        // bound both in the outer filter and in every per-group filter.
        String status = getStatusTransmissao(tipoTransmissao);
        Cursor cursor = null;
        // buscando só itens de ordens de serviço já encerradas
        String sub = "SELECT DOCUMENTO FROM DB_BAIXA_PREVENTIVA WHERE STATUS = " + DBBaixaPreventiva.PREVENTIVA_ENCERRADA + " " +
                "  AND TIPO_PREV = " + tipoPreventiva;
        // Only the grouping columns are requested; item-level data is read later by the per-group
        // query.
        String[] colunas = new String[]{
                FLD_DOCUMENTO,
                FLD_PLANO_PERIODO,
                FLD_PLANO_UNIDADE,
                FLD_PLANO_CODISETO,
                FLD_REALIZADO,
        };
        // Restricts the search to documents of DB_BAIXA_PREVENTIVA that are closed and of the
        // current tipoPreventiva, so changing that static field changes which orders are exported.
        String selecao = FLD_ENVIO + " = ? AND " + FLD_DOCUMENTO + " IN ("
                + sub + ")";
        String[] argumentos = new String[]{status};

        // Fallbacks sent when the order header or equipment cannot be loaded. Once set from one
        // document, these values stay in place for later documents whose header or equipment is
        // not found.
        String equipamento = "0";
        String especie = "0";
        long documento = -1;
        String mecanico = "0";
        try {
            cursor = super.consultar(true, colunas, selecao, argumentos,
                    FLD_DOCUMENTO + "," + FLD_PLANO_PERIODO
                            + "," + FLD_PLANO_UNIDADE
                            + "," + FLD_PLANO_CODISETO
                            + "," + FLD_REALIZADO
            );
            if (cursor.moveToFirst()) {
                do {

                    // Only types 0, 1, 2 and 4 rebuild the per-group filter; for each of them it
                    // repeats the five grouping values of the current outer row.
                    switch (tipoTransmissao) {
                        case 0:
                        case 1:
                        case 4:
                            selecao = FLD_ENVIO + " = ? AND " + FLD_DOCUMENTO
                                    + " = ? AND " + DBBaixaPreventivaItem.FLD_PLANO_PERIODO + " = ?"
                                    + " AND " + DBBaixaPreventivaItem.FLD_PLANO_UNIDADE + " = ?"
                                    + " AND " + DBBaixaPreventivaItem.FLD_PLANO_CODISETO + " = ?"
                                    + " AND " + FLD_REALIZADO
                                    + " = ?";
                            argumentos = new String[]{
                                    status,
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_DOCUMENTO)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_PLANO_PERIODO)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_PLANO_UNIDADE)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_PLANO_CODISETO)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_REALIZADO))
                            };
                            break;
                        case 2:
                            // Type 2 adds VALIDA = 0. Rows inserted through
                            // getContentValues(DadosBaixaPreventivaItem) start with VALIDA 1, so
                            // this type only sees rows whose VALIDA was set to 0 afterwards.
                            selecao = FLD_ENVIO + " = ? AND "
                                    + FLD_VALIDA + " = ? AND "
                                    + FLD_DOCUMENTO + " = ? AND "
                                    + FLD_PLANO_PERIODO + " = ? AND "
                                    + FLD_PLANO_UNIDADE + " = ? AND "
                                    + FLD_PLANO_CODISETO + " = ? AND "
                                    + FLD_REALIZADO + " = ?";
                            argumentos = new String[]{
                                    status,
                                    String.valueOf(0),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_DOCUMENTO)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_PLANO_PERIODO)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_PLANO_UNIDADE)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_PLANO_CODISETO)),
                                    cursor.getString(
                                            cursor.getColumnIndex(FLD_REALIZADO))
                            };
                            break;

                    }
                    // documento caches the last document loaded, so the order header and equipment
                    // are looked up again only when the document changes from one outer row to the
                    // next.
                    if (documento != cursor.getLong(
                            cursor.getColumnIndex(DBBaixaPreventivaItem.FLD_DOCUMENTO))) {
                        documento = cursor.getLong(
                                cursor.getColumnIndex(DBBaixaPreventivaItem.FLD_DOCUMENTO));
                        DBBaixaPreventiva dbBaixaPreventiva = new DBBaixaPreventiva();
                        DadosBaixaPreventiva dadosBaixaPreventiva
                                = dbBaixaPreventiva.recuperaDadosBaixaPreventiva(documento);
                        if (dadosBaixaPreventiva != null) {
                            mecanico = dadosBaixaPreventiva.getMecanico();
                            // When the equipment is found, the especie and equipamento fields sent
                            // are its especie and modelo, not the raw codes stored in the order
                            // header.
                            TabEquipamento.Equipamento equip = TabEquipamento.Equipamento.carregaEquipamento(
                                    dadosBaixaPreventiva.getEspecie(),
                                    dadosBaixaPreventiva.getEmpresa(),
                                    null,
                                    dadosBaixaPreventiva.getEquipamento());
                            if (equip != null) {
                                especie = equip.especie;
                                equipamento = equip.modelo;
                            }
                        }
                    }
                    String realizado = cursor.getString(
                            cursor.getColumnIndex(FLD_REALIZADO));
                    String PLANO_PERIODO_CURR = cursor.getString(
                            cursor.getColumnIndex(DBBaixaPreventivaItem.FLD_PLANO_PERIODO));
                    String PLANO_UNIDADE_CURR = cursor.getString(
                            cursor.getColumnIndex(DBBaixaPreventivaItem.FLD_PLANO_UNIDADE));
                    String PLANO_SECAO_CURR = cursor.getString(
                            cursor.getColumnIndex(DBBaixaPreventivaItem.FLD_PLANO_CODISETO));
                    // Every record of the plan carries the plan's total item count. Example: a
                    // plan with 10 items, 3 of them NOK, gives each record of the NOK group
                    // qtdItensPlano = 10.
                    int qtdItensPlano = getQtdItenPlano(
                            String.valueOf(documento),
                            PLANO_PERIODO_CURR,
                            PLANO_UNIDADE_CURR,
                            PLANO_SECAO_CURR);
                    // These accumulators are created anew for each group, so merged item lists
                    // never mix two plan keys or two REALIZADO values.
                    Cursor cursorItens = null;
                    StringBuilder itens = new StringBuilder();
                    StringBuilder codigoItensTransmitidos = new StringBuilder();
                    boolean temItensDiversos = false;
                    try {
                        Vector<Object> registro = null;
                        cursorItens = super.consultar(selecao, argumentos);
                        String tipoRegistro = "";
                        String strColetor = null;
                        String strChave = null;
                        if (cursorItens.moveToFirst()) {
                            // The result object is created only when a group actually has rows,
                            // which is what makes the method return null when nothing is due.
                            if (retorno == null) {
                                retorno = new EstruturaFichaTransmissao();
                            }
                            if (tipoPreventiva == 0) {
                                tipoRegistro = String.valueOf(6);
                            } else {
                                tipoRegistro = String.valueOf(8);
                            }

                            do {
                                // CHAVE and COLETOR are taken from the first row of the group and
                                // reused for every record built from it, including the merged one.
                                if (strChave == null) {
                                    strChave = cursorItens.getString(cursorItens.getColumnIndex(FLD_CHAVE));
                                    strColetor = cursorItens.getString(cursorItens.getColumnIndex(FLD_COLETOR));
                                }

                                String textoObs = cursorItens.getString(cursorItens.getColumnIndex(FLD_OBS));
                                String textoMateriais = cursorItens.getString(cursorItens.getColumnIndex(FLD_MATERIAIS));
                                // itens sem observação nem materiais são agrupados num único registro
                                if (((textoObs == null) || (textoObs != null && textoObs.trim().length() == 0)) &&
                                        (((textoMateriais == null) || (textoMateriais != null && textoMateriais.trim().length() == 0)))
                                ) {
                                    // Each value is preceded by a comma, and the leading one is
                                    // removed after the loop. Example: items 3, 7 and 9 with ids
                                    // 21, 25 and 30 end as "3,7,9" and "21,25,30".
                                    itens.append(",").append(cursorItens.getString(cursorItens.getColumnIndex(FLD_ITEM)));
                                    codigoItensTransmitidos.append(",").append(cursorItens.getString(cursorItens.getColumnIndex(FLD_ID)));
                                    temItensDiversos = true;
                                } else {
                                    // An item with an observation or materials gets its own
                                    // record, keyed by its single ID.
                                    String strId = cursorItens.getString(cursorItens.getColumnIndex(FLD_ID));
                                    String strDocumento = String.valueOf(documento);
                                    String strItem = cursorItens.getString(cursorItens.getColumnIndex(FLD_ITEM));
                                    String strObs = cursorItens.getString(cursorItens.getColumnIndex(FLD_OBS));
                                    String strMateriais = cursorItens.getString(cursorItens.getColumnIndex(FLD_MATERIAIS));
                                    registro = montaRegistroTransmissao(tipoTransmissao, tipoRegistro, strColetor, strChave, strDocumento, PLANO_PERIODO_CURR, PLANO_UNIDADE_CURR,
                                            PLANO_SECAO_CURR, realizado, mecanico, especie, equipamento, strItem, strObs, qtdItensPlano, strMateriais);
                                    // The second argument is the key under which the record is
                                    // registered; here it is one item id, while the merged record
                                    // below uses a comma-separated id list.
                                    retorno.addRegistro(tipoRegistro, strId, registro);
                                }
                            } while (cursorItens.moveToNext());
                            // The merged record is added only when at least one item had neither
                            // observation nor materials; deleteCharAt(0) removes the leading comma
                            // and cannot fail here, since each builder holds at least one value.
                            if (temItensDiversos) {
                                itens.deleteCharAt(0);
                                codigoItensTransmitidos.deleteCharAt(0);
                                // The merged record sends the item list in the item field with an
                                // empty observation and empty materials, which
                                // montaRegistroTransmissao turns into "[]" for types 0, 1 and 2.
                                registro = montaRegistroTransmissao(
                                        tipoTransmissao,
                                        tipoRegistro,
                                        strColetor,
                                        strChave,
                                        String.valueOf(documento),
                                        PLANO_PERIODO_CURR,
                                        PLANO_UNIDADE_CURR,
                                        PLANO_SECAO_CURR,
                                        realizado,
                                        mecanico,
                                        especie,
                                        equipamento,
                                        itens.toString(), "",
                                        qtdItensPlano, "");
                                retorno.addRegistro(tipoRegistro,
                                        codigoItensTransmitidos.toString(),
                                        registro);
                            }
                        }


                    } finally {
                        // Each group's cursor is closed before the next outer row is read, even
                        // when building a record throws.
                        if (cursorItens != null) {
                            cursorItens.close();
                        }
                    }

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return retorno;
    }

    /**
     * Every record starts with the same six fields: the constants 1 and 4, the record type as an
     * integer, the collector number from the current configuration, the IMEI and the app version.
     * The item fields follow in an order that depends on the transmission type. The collector
     * appears twice, once from the configuration and once as stored on the row.
     */
    private Vector<Object> montaRegistroTransmissao(int tipoTransmissao,
                                                    String tipoRegistro,
                                                    String strColetor, String strChave, String strDocumento,
                                                    String strPlanoPeriodo, String strPlanoUnidade,
                                                    String strPlanoSecao, String strRealizado,
                                                    String strMecanico, String strEspecie,
                                                    String strEquipamento, String strItem,
                                                    String strObs, int qtdItensPlano, String textoMateriais) {
        DBConfiguracao dbConfig = new DBConfiguracao(new DBSqlDDL_OM());
        Vector<Object> retorno = new Vector<>();
        retorno.addElement(1);
        retorno.addElement(4);
        // tipoRegistro must be numeric; the only values passed in this class are "6" and "8".
        retorno.addElement(Integer.valueOf(tipoRegistro));
        retorno.addElement(Integer.valueOf(dbConfig.getNumeroColetor()));
        retorno.addElement(dbConfig.getIMEI());
        retorno.addElement(Versao.getVersao());
        // Type 0 sends the full layout: key, collector, version, document, plan key, item,
        // mechanic, species, equipment, REALIZADO, observation, plan item count and materials.
        if (tipoTransmissao == 0) {
            retorno.addElement(strChave);
            retorno.addElement(strColetor);
            retorno.addElement(String.valueOf(Versao.getVersao()));
            retorno.addElement(strDocumento);
            retorno.addElement(strPlanoPeriodo);
            retorno.addElement(strPlanoUnidade);
            retorno.addElement(strPlanoSecao);
            retorno.addElement(strItem);
            retorno.addElement(strMecanico);
            retorno.addElement(strEspecie);
            retorno.addElement(strEquipamento);
            retorno.addElement(strRealizado);
            retorno.addElement(strObs);
            retorno.addElement(qtdItensPlano);
            // TextUtils.isEmpty is true for both null and "", so an item without materials always
            // sends an empty JSON array.
            if (TextUtils.isEmpty(textoMateriais)) {
                retorno.addElement("[]");
            } else {
                retorno.addElement(textoMateriais);
            }
        } else if (tipoTransmissao == 1 || tipoTransmissao == 2) {
            retorno.addElement(strColetor);
            retorno.addElement(strChave);
            retorno.addElement(strPlanoPeriodo);
            retorno.addElement(strPlanoUnidade);
            retorno.addElement(strPlanoSecao);
            retorno.addElement(strItem);
            if (TextUtils.isEmpty(textoMateriais)) {
                retorno.addElement("[]");
            } else {
                retorno.addElement(textoMateriais);
            }
            retorno.addElement(String.valueOf(Versao.getVersao()));

        } else if (tipoTransmissao == 4) {
            retorno.addElement(strColetor);
        }
        return retorno;
    }

    @Override
    public int[] recuperaSequenciaCamposValidacao() {
        // Returning null means this table defines no field order for validation.
        return null;
    }

    /**
     * Writes the send status into the caller's ContentValues and returns that same object, so the
     * caller's instance is changed in place.
     */
    ContentValues configuraContentValuesStatusEnvio(ContentValues dados,
                                                    String statusEnvio) {

        //configurando o campo de status de envio
        dados.put(FLD_ENVIO, statusEnvio);
        return dados;
    }

    @Override
    public DBTab.RegistroTransmissao recuperaRegistroTransmissao(int tipoRegistro,
                                                                 Cursor cursor) {
        // No single-record transmission is built for this table; records come only from
        // recuperaEstruturaFichaTransmissao.
        return null;
    }

    /**
     * Applies the values to every item of the document. A null docu becomes the text "null"
     * through String.valueOf, which matches no numeric document.
     */
    public void atualizar(ContentValues content, String docu) throws Exception {
        String selecao = FLD_DOCUMENTO + " = ? ";
        String[] args = {String.valueOf(docu)};
        atualizar(content, selecao, args);
    }

    /**
     * Saves the answers of several items as one unit: each item must update at least one row by
     * ID, or the localized error is thrown. commitTransaction is reached only after every item
     * updates, so an exception skips it before endTransaction runs in finally. An empty list
     * starts and commits a transaction with no updates.
     */
    public void atualizar(Context context, ArrayList<DadosBaixaPreventivaItem> itens) throws Exception {
        DBConnection dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());
        try {
            dbConnection.startTransaction();
            for (DadosBaixaPreventivaItem item : itens) {
                ContentValues values = new ContentValues();
                values.put(FLD_REALIZADO, item.getRealizado());
                values.put(FLD_OBS, item.getObs());
                values.put(FLD_MATERIAIS, item.getMateriaisJson());
                String where = FLD_ID + " = ?";
                String[] argumentos = new String[]{String.valueOf(item.getId())};
                int numeroAtualizacoes = atualizar(values, where, argumentos);
                if (numeroAtualizacoes == 0) {
                    throw new Exception(context.getString(R.string.ERRO_ATUALIZAR_ITENS_VERIFICACAO));
                }
            }

            dbConnection.commitTransaction();
        } finally {
            dbConnection.endTransaction();
        }
    }

    @Override
    public void consisteFiltro1(Context context, String valor) throws Exception {
        // FICA EM BRANCO...NÃO TEM NECESSIDADE DE CONSITIR ESSA TABELA
    }

    @Override
    public void consisteFiltro2(Context context, String valor) throws Exception {
        // FICA EM BRANCO...NÃO TEM NECESSIDADE DE CONSISTIR ESSA TABELA

    }

    @Override
    public DadosConsulta getCamposExibicao(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public DadosConsulta getCamposOrdenacao(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    public String getLegenda(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    /**
     * Delegates to getCamposExibicao, so it also returns null.
     */
    @Override
    public DadosConsulta getCamposExibicaoBT(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return getCamposExibicao(context);
    }

    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dados) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    /**
     * Delegates to getDetalhes, so it also returns null.
     */
    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta dados) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return getDetalhes(context, dados);
    }

    @Override
    public String getDocumento(DadosConsulta dados) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public Impressao getImpressao(DadosConsulta dados) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    public int getMenuConsulta() {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return 0;
    }

    @Override
    public View getViewItemPersonalizada(Context context, DadosConsulta dados) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public int getVersaoConsulta() {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return 0;
    }

    public String getTituloConsulta(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta dado) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta dados) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    public ArrayList<DadosConsulta> getConsultaBT(Context context,
                                                  ArrayList<String[]> tipoFiltro) throws Exception {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context,
                                                String item1, String item2,
                                                String item3, String item4,
                                                String item5, String item6,
                                                String item7) throws Exception {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtros)
            throws Exception {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    public String getFieldNameFiltro2() {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    public String getDescricaoFiltro2(String sqlite) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    public String getTitleFiltro2(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public String getFieldNameFiltro1() {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public String getDescricaoFiltro1(String valor) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public String getTitleFiltro1(Context context) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    @Override
    public int getFieldIDFiltro1() {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return 0;
    }

    @Override
    public int getFieldIDFiltro2() {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return 0;
    }

    @Override
    public int getLayoutCabecalho() {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return 0;
    }

    @Override
    public boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int itemId) {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return false;
    }

    /**
     * Does nothing, whatever the number of days; items of this table are not pruned by age here.
     */
    @Override
    public void eliminarRegistrosAntigos(int numeroDiasMinimo) throws Exception {
    }

    /**
     * Clears the table through DBTab.limparDB with the flag false.
     */
    public void limparDataBase(Context context) throws Exception {
        super.limparDB(context, false);
    }

    /**
     * Returns null in three cases: a null id, no row with that id, or any exception while querying
     * or reading the row. The cursor is closed in finally even on the early return from inside the
     * try.
     */
    public DadosBaixaPreventivaItem getDadosPrevItemByID(Long idPrevItem) {
        if (idPrevItem == null) return null;
        Cursor cursor = null;
        String filtro = FLD_ID + " = ? ";
        String[] argumentos = new String[]{String.valueOf(idPrevItem)};
        DadosBaixaPreventivaItem dadosBaixaPreventivaItem = null;
        try {
            cursor = consultar(filtro, argumentos);
            if (cursor == null)
                return null;
            if (cursor.moveToFirst()) {
                dadosBaixaPreventivaItem = new DadosBaixaPreventivaItem(
                        cursor.getLong(cursor.getColumnIndex(FLD_ID)),
                        cursor.getLong(cursor.getColumnIndex(FLD_DOCUMENTO)),
                        cursor.getString(cursor.getColumnIndex(FLD_CHAVE)),
                        cursor.getString(cursor.getColumnIndex(FLD_NUMEOS)),
                        cursor.getString(cursor.getColumnIndex(FLD_PLANO_PERIODO)),
                        cursor.getString(cursor.getColumnIndex(FLD_PLANO_UNIDADE)),
                        cursor.getString(cursor.getColumnIndex(FLD_PLANO_CODISETO)),
                        cursor.getString(cursor.getColumnIndex(FLD_ITEM)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODISIST)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODILOCA)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODISERV)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODIMTDO)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODIACAO)),
                        cursor.getString(cursor.getColumnIndex(FLD_TEMPO_PADRAO)),
                        cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO)),
                        cursor.getString(cursor.getColumnIndex(FLD_OBS)),
                        cursor.getInt(cursor.getColumnIndex(FLD_REALIZADO)),
                        cursor.getString(cursor.getColumnIndex(FLD_MATERIAIS)));
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed before the item reaches the caller.
                return dadosBaixaPreventivaItem;
            }
        } catch (Exception e) {
            // falha na consulta ou na leitura do registro: trata como não encontrado
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    @Override
    public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(
            Context context, String filtro1, String filtro2) throws Exception {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }

    public List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa personalizacaoMapa) throws Exception {
        // FICA EM BRANCO..NÃO TEM NECESSIDADE DE CONSULTAR ID VERIFICAÇÃO
        return null;
    }


    /**
     * This overload and the next return null; rows of this table are built only by
     * getContentValues(DadosBaixaPreventivaItem).
     */
    @Override
    public ContentValues getContentValues(long numeroDocumento,
                                          Hashtable<String, String> values) {
        return null;
    }

    @Override
    public ContentValues getContentValues(Context context,
                                          FieldsFicha dadosFicha, Location localizacao) {
        return null;
    }

    /**
     * Inserts item by item with no transaction, so a failure returns false at the first -1 id and
     * leaves the rows already inserted in place. An empty list returns true.
     */
    public boolean inserirItens(ArrayList<DadosBaixaPreventivaItem> dadosBaixaPreventivaItemList) {
        for (DadosBaixaPreventivaItem dadosBaixaPreventivaItem : dadosBaixaPreventivaItemList) {
            long id = inserir(getContentValues(dadosBaixaPreventivaItem));
            if (id == -1) {
                return false;
            }
        }
        return true;
    }


}
