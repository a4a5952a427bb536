/*
 * Stores material requisition records in the SQLite table REQUISICAO and serves them to three
 * flows. getContentValues turns a filled form into a row, taking system, location and service from
 * the linked service order item and putting 0 in place of missing ids.
 * recuperaEstruturaFichaTransmissao joins each requisition header with its item rows from
 * DBItemRequisicao into flat vectors for transmission, shaped by the send status. The query
 * methods (getConsulta, getDetalhes, getConsultaItens and the layout getters) feed the generic
 * consultation screen. customizaDadosConsulta adds lookup-table descriptions and carries the last
 * filial code between calls in a field.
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
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.ItemMaterial;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabEstoque;
import br.com.selsaren.OM.table.TabFilialEstoque;
import br.com.selsaren.OM.table.TabItemOS;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabTerceiro;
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
import br.com.selsaren.util.Global;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Table handler for requisition headers; item rows live in the ITEMREQUISICAO table handled by
 * DBItemRequisicao, linked by DOCUMENTO, and several methods here join or delete across both.
 */
public class DBRequisicao extends DBTab implements DBConsulta {

    public static final String DB_REQUISICAO = "REQUISICAO";

    public static final String FLD_DOCUMENTO = "DOCUMENTO"; 
    public static final String FLD_DATA = "DATA";
    public static final String FLD_HORA = "HORA";
    public static final String FLD_TIPO = "TIPO";
    public static final String FLD_ORIGEM = "ORIGEM";
    public static final String FLD_DESTINO = "DESTINO";
    public static final String FLD_OS = "NUMEOS";
    public static final String FLD_ITEMOS = "ITEMOS";
    public static final String FLD_CODIESPE = "CODIESPE";
    public static final String FLD_CODIEMPR = "CODIEMPR";
    public static final String FLD_NUMEEQUI = "NUMEEQUI";
    public static final String FLD_CODIMECA = "CODIMECA";
    public static final String FLD_COLETOR = "COLETOR";
    public static final String FLD_CODITERC = "CODITERC";
    public static final String FLD_CODISIST = "CODISIST";
    public static final String FLD_CODILOCA = "CODILOCA"; 
    public static final String FLD_CODISERV = "CODISERV"; 
    public static final String FLD_CODIDIV3 = "CODIDIV3"; 
    public static final String FLD_CDI_ID_SOLICITACAO = "CDI_ID_SOLICITACAO";
    public static final String FLD_CDI_ID_FABR = "CDI_ID_FABR";
    public static final String FLD_CDI_ID_CATA = "CDI_ID_CATA";

    /**
     * Column list handed to DBTab by the constructors that take no explicit columns; the last six
     * GPS names come from DBTab and match the DEFINICAO_COLUNAS_GPS part of the create script.
     */
    public static final String[] COLUNAS =
    {
        FLD_DOCUMENTO,
        FLD_DATA,
        FLD_HORA,
        FLD_TIPO,
        FLD_ORIGEM,
        FLD_DESTINO,
        FLD_OS,
        FLD_ITEMOS,
        FLD_CODIESPE,
        FLD_CODIEMPR,
        FLD_NUMEEQUI,
        FLD_CODIMECA,
        FLD_COLETOR,
        FLD_CODITERC,
        FLD_CODISIST,
        FLD_CODILOCA,
        FLD_CODISERV,
        FLD_CODIDIV3,
        FLD_CDI_ID_SOLICITACAO,
        FLD_CDI_ID_FABR,
        FLD_CDI_ID_CATA,
        FLD_GPS_DATA,
        FLD_GPS_HORA,
        FLD_GPS_PRECISAO,
        FLD_GPS_PROVEDOR,
        FLD_GPS_LATITUDE,
        FLD_GPS_LONGITUDE
    };
    

    /**
     * DOCUMENTO is an AUTOINCREMENT key, so getContentValues never sets it and SQLite assigns it
     * on insert; DATA and HORA are stored as text, which is why eliminarRegistrosAntigos compares
     * dates through DataHora instead of in SQL.
     */
    public static final String SCRIPT_DB_REQUISICAO = "CREATE TABLE " + DB_REQUISICAO + " ( " +
            "DOCUMENTO INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "DATA VARCHAR2(10), " +
            "HORA VARCHAR2(10), " +
            "TIPO INTEGER(3),   " +
            "ORIGEM VARCHAR2(10), " +
            "DESTINO VARCHAR2(10), " +
            "NUMEOS INTEGER(10),  " +
            "ITEMOS INTEGER(2),   " +
            "CODIESPE INTEGER(1),   " +
            "CODIEMPR INTEGER(5),   " +
            "NUMEEQUI VARCHAR2(10), " +
            "CODIMECA INTEGER(10),  " +
            "COLETOR INTEGER(5),   " +
            "CODITERC VARCHAR2(10), " +
            "CODISIST INTEGER(5),   " +
            "CODILOCA INTEGER(6),   " +
            "CODISERV INTEGER(5),   " +
            "CODIDIV3 INTEGER(5),   "+
            "CDI_ID_SOLICITACAO INTEGER(9), "+
            "CDI_ID_FABR INTEGER(4), "+
            "CDI_ID_CATA INTEGER(9), "+
            DEFINICAO_COLUNAS_GPS +
            ");";

    /**
     * Unparcelling reads nothing from the parcel: each created object is a fresh instance on the
     * default connection with the full column list, so no per-object state travels through a
     * Parcel.
     */
    public static final Parcelable.Creator<DBRequisicao> CREATOR = new Parcelable.Creator<DBRequisicao>() {
        @Override
        public DBRequisicao createFromParcel(Parcel parcel) {
            return new DBRequisicao();
        }

        @Override
        public DBRequisicao[] newArray(int size) {
            return new DBRequisicao[size];
        }
    };

    /**
     * Lookup tables created lazily by customizaDadosConsulta and reused across calls on the same
     * instance.
     */
    private TabFilialEstoque tabFilialEstoque;
	private TabEstoque tabEsto;
	private TabMaterial tabMate;
    /**
     * Filial code last seen by customizaDadosConsulta; the ORIGEM description is looked up with
     * it, so within a row CODIDIV3 must be customized before ORIGEM.
     */
    private String V_CODI_FILIAL;
	
    
	/**
	 * Upgrade scripts that add each later column to an existing table; their types match the
	 * CREATE script so old and new installs end with the same schema.
	 */
	public static final String SCRIPT_DB_REQUISICAO_ADD_COLUMN_FLD_CDI_ID_SOLICITACAO = "ALTER TABLE REQUISICAO ADD CDI_ID_SOLICITACAO INTEGER(9)";
    public static final String SCRIPT_DB_REQUISICAO_ADD_COLUMN_FLD_CDI_ID_FABR = "ALTER TABLE REQUISICAO ADD CDI_ID_FABR INTEGER(4)";
    public static final String SCRIPT_DB_REQUISICAO_ADD_COLUMN_FLD_CDI_ID_CATA = "ALTER TABLE REQUISICAO ADD CDI_ID_CATA INTEGER(9)";
    public static final String SCRIPT_DB_REQUISICAO_ADD_COLUMN_FLD_CODISIST = "ALTER TABLE REQUISICAO ADD CODISIST INTEGER(5)";
    public static final String SCRIPT_DB_REQUISICAO_ADD_COLUMN_FLD_CODILOCA = "ALTER TABLE REQUISICAO ADD CODILOCA INTEGER(6)"; 
    public static final String SCRIPT_DB_REQUISICAO_ADD_COLUMN_FLD_CODISERV = "ALTER TABLE REQUISICAO ADD CODISERV INTEGER(5)"; 
    public static final String SCRIPT_DB_REQUISICAO_ADD_COLUMN_FLD_CODIDIV3 = "ALTER TABLE REQUISICAO ADD CODIDIV3 INTEGER(5)";

    private DBRequisicao(DBConnection conn, String table, String colunas[])
    {
        super(conn,table,colunas);
    }
    
    
    /**
     * Opens the shared connection built from the OM DDL; the public no-argument constructor goes
     * through here.
     */
    private DBRequisicao(String colunas[])
    {
        this(DBConnection.getInstance(new DBSqlDDL_OM()), DB_REQUISICAO, colunas);
    }
    
    public DBRequisicao( DBConnection conn, String colunas[] )
    {
        this( conn, DB_REQUISICAO, colunas );
    }

    public DBRequisicao(DBConnection conn)
    {
        this(conn, COLUNAS);
    }

    public DBRequisicao()
    {
        this(COLUNAS);
    }

    private DBRequisicao(Parcel parcel)
    {
        super(parcel);
    }



    @Override
    public ContentValues getContentValues(Context context, FieldsFicha camposFicha, Location location) {
        ContentValues cv = new ContentValues();

        DBConfiguracao dbConfig = new DBConfiguracao(new DBSqlDDL_OM());

        cv.put(FLD_COLETOR, dbConfig.getNumeroColetor());
        cv.put(FLD_DATA, DataHora.getDataAtual());
        cv.put(FLD_HORA, DataHora.getHoraAtual(false));

        // The field identifiers are read in one call and the returned array keeps their order, so
        // inValue[0] belongs to the first identifier, inValue[1] to the second and so on;
        // inserting or reordering an identifier shifts every assignment below.
        String[] inValue = camposFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4013,
                4014,
                4022,
                4015,
                4010,
                4011,
                4012,
                4016,
                4017,
                4023,
                9003,
                9004,
                9005}) );

        String valorEspecie = inValue[0];
        String valorEmpresa = inValue[1];
        String valorTerceiro = inValue[2];
        String valorEquipamento = inValue[3];
        String valorMecanico = inValue[4];
        String valorTipo = inValue[5];
        String valorOrigem = inValue[6];
        String valorOS = inValue[7];
        String valorItemOs = inValue[8];
        String valorFilialServico = inValue[9];
        String valorIdSolicitacao = inValue[10];
        String valorIdFabr = inValue[11];
        String valorIdCata = inValue[12];

        // The equipment is resolved from species, company, third party and number together, and
        // the resolved values, not the raw form strings, are what get stored.
        TabEquipamento.Equipamento equip = TabEquipamento.Equipamento.carregaEquipamento(valorEspecie, valorEmpresa, valorTerceiro, valorEquipamento);

        configureContentValue(cv, FLD_CODIESPE, equip.especie);
        configureContentValue(cv, FLD_CODIEMPR, equip.empresa);
        configureContentValue(cv, FLD_CODITERC, equip.terceiro);
        configureContentValue(cv, FLD_NUMEEQUI, equip.numeequi);
        configureContentValue(cv, FLD_CODIMECA, valorMecanico);
        configureContentValue(cv, FLD_TIPO, valorTipo);
        configureContentValue(cv, FLD_ORIGEM, valorOrigem);
        configureContentValue(cv, FLD_OS, valorOS);
        configureContentValue(cv, FLD_ITEMOS, valorItemOs);
        configureContentValue(cv, FLD_CODIDIV3, valorFilialServico);
        configureContentValue(cv, FLD_CDI_ID_SOLICITACAO, valorIdSolicitacao);
        configureContentValue(cv, FLD_CDI_ID_FABR, valorIdFabr);
        configureContentValue(cv, FLD_CDI_ID_CATA, valorIdCata);

        // Must run after FLD_OS and FLD_ITEMOS are placed, because it reads those two values back
        // out of cv to find the service order item.
        configuraValorAtributoEspecial(context, cv);

        configureGPSContentValue(cv, location);

        return cv;
    }




    /**
     * Fills CODISIST, CODILOCA and CODISERV from the service order item named by the row's OS and
     * item, and puts 0 in any of the four id columns still absent.
     */
    private void configuraValorAtributoEspecial(Context context, ContentValues cv)
    {

        String valorOS = cv.getAsString(FLD_OS);
        String valorItemOs = cv.getAsString(FLD_ITEMOS);

        DadosItemOS dadosItemOS = null;

        DBItemOS dbItemOS = new DBItemOS();
        try{
            // Looks in the local DBItemOS data first; the TabItemOS lookup below is a fallback
            // used only when nothing is found and the imported-OS parameter is on.
            dadosItemOS = dbItemOS.getDadosItemOS(context, valorOS, valorItemOs);

            if( dadosItemOS == null ){
                if( ParametrosOM.getInstance().isOSImportadaForConsulta() ) {
                    TabItemOS tabItemOS = new TabItemOS();
                    dadosItemOS = tabItemOS.getDadosItemOS(context, valorOS, valorItemOs);
                }
            }

            if( dadosItemOS != null ) {
                cv.put(FLD_CODISIST, dadosItemOS.getSistema());
                cv.put(FLD_CODILOCA, dadosItemOS.getLocal());
                cv.put(FLD_CODISERV, dadosItemOS.getServico());
            } else {
                // No matching item: the three attributes are stored as 0 so the row still carries
                // numeric values for transmission.
                cv.put(FLD_CODISIST, 0);
                cv.put(FLD_CODILOCA, 0);
                cv.put(FLD_CODISERV, 0);
            }
        }catch(Exception exception){
            cv.put(FLD_CODISIST, 0);
            cv.put(FLD_CODILOCA, 0);
            cv.put(FLD_CODISERV, 0);
        }

        // ContentValues.getAsString gives null both when the key is missing and when its value is
        // null, so each of these checks covers either case and stores 0.
        if(cv.getAsString(FLD_CODIDIV3) == null){
            cv.put(FLD_CODIDIV3, 0);
        }

        if(cv.getAsString(FLD_CDI_ID_SOLICITACAO) == null){
            cv.put(FLD_CDI_ID_SOLICITACAO, 0);
        }

        if(cv.getAsString(FLD_CDI_ID_FABR) == null){
            cv.put(FLD_CDI_ID_FABR, 0);
        }

        if(cv.getAsString(FLD_CDI_ID_CATA) == null){
            cv.put(FLD_CDI_ID_CATA, 0);
        }
    }







    @Override
    public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao( int statusEnvio ) {
        EstruturaFichaTransmissao estruturaFichaTransmissao = null;

        // A null filter reads every requisition; documents without pending items are filtered
        // later against listaCodigos.
        Cursor cursor = consultar(null, null, FLD_DOCUMENTO);
        try{
            if( cursor.getCount() > 0 ) {
                DBItemRequisicao dbItemRequisicao = new DBItemRequisicao();
                ArrayList<String> listaCodigos = dbItemRequisicao.recuperaDocumentoEnvio(statusEnvio);

                if (listaCodigos != null && listaCodigos.size() > 0) {
                    estruturaFichaTransmissao = new EstruturaFichaTransmissao();

                    String codigo;
                    Vector<Object> linha;
                    Vector<String> valoresGPS;
                    ArrayList<Vector<?>> itens;

                    DBConfiguracao dbConfig = new DBConfiguracao(new DBSqlDDL_OM());

                    // Position inside linha that adicionaFichaListaEnvio overwrites with each
                    // item's code; declared outside the loop, so it keeps the last value set.
                    int indiceColunaCodigo = 0;

                    cursor.moveToFirst();
                    do {
                        codigo = cursor.getString(cursor.getColumnIndex(FLD_DOCUMENTO));
                        linha = new Vector<Object>();
                        valoresGPS = new Vector<String>();

                        // Six header values begin every row regardless of status, so
                        // status-specific fields start at index 6.
                        linha.addElement(1);
                        linha.addElement(4);
                        linha.addElement(4);
                        linha.addElement(dbConfig.getNumeroColetor());
                        linha.addElement(dbConfig.getIMEI());
                        linha.addElement(Versao.getVersao());

                        if (statusEnvio == 4) {
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_COLETOR)));
                        } else if (statusEnvio == 1 || statusEnvio == 2) {

                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_COLETOR)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_OS)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_ITEMOS)));
                            linha.addElement(codigo);
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODIDIV3))); //filial
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_ORIGEM)));

                            indiceColunaCodigo = 9;
                        } else if (statusEnvio == 0) {

                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_COLETOR)));     //Número do coletor emissor da ficha
                            linha.addElement(codigo);
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_DATA)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_HORA)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_TIPO)));        //tipo
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODIDIV3)));    //filial
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_ORIGEM)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_DESTINO)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_OS)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_ITEMOS)));      //item OS
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODIESPE)));    //especie
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR)));    //empresa
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI)));    //equipamento
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODIMECA)));    //colaborador
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODITERC)));    //terceiro
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODISIST)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODILOCA)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODISERV)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CDI_ID_FABR)));
                            linha.addElement(cursor.getString(cursor.getColumnIndex(FLD_CDI_ID_CATA)));

                            linha.addElement(codigo);
                            linha.addElement(Versao.getVersao());

                            valoresGPS.addElement(configuraStringVazia(
                                    cursor.getString(cursor.getColumnIndex(FLD_GPS_DATA))));
                            valoresGPS.addElement(configuraStringVazia(
                                    cursor.getString(cursor.getColumnIndex(FLD_GPS_HORA))));
                            valoresGPS.addElement(configuraStringVazia(
                                    cursor.getString(cursor.getColumnIndex(FLD_GPS_LATITUDE))));
                            valoresGPS.addElement(configuraStringVazia(
                                    cursor.getString(cursor.getColumnIndex(FLD_GPS_LONGITUDE))));
                            valoresGPS.addElement(configuraStringVazia(
                                    cursor.getString(cursor.getColumnIndex(FLD_GPS_PROVEDOR))));
                            valoresGPS.addElement(configuraStringVazia(
                                    cursor.getString(cursor.getColumnIndex(FLD_GPS_PRECISAO))));

                            indiceColunaCodigo = 7;
                        }

                        // valores nulos são enviados como "0"
                        while (linha.indexOf(null) > -1) {
                            linha.setElementAt("0", linha.indexOf(null));
                        }

                        // Rows built for documents outside listaCodigos are discarded here without
                        // producing any entry.
                        if (!listaCodigos.isEmpty() && listaCodigos.contains(codigo)) {
                            if (statusEnvio == 4) {
                                // Status 4 loads pending items; statuses 1 and 2 load validation
                                // items; status 0 loads send items; any other status leaves itens
                                // null, so nothing is added for that document.
                                itens = dbItemRequisicao.recuperaFichaPendenciaEnvio(codigo);
                            } else {
                                itens = null;
                            }

                            if (statusEnvio == 1 || statusEnvio == 2) {
                                itens = dbItemRequisicao.recuperaFichaValidacao(codigo, statusEnvio);
                            } else if (statusEnvio == 0) {
                                itens = dbItemRequisicao.recuperaFichaEnvio(codigo);
                            }

                            if (itens != null && !itens.isEmpty()) {
                                // Each item of the document becomes its own entry built from a
                                // copy of this header row.
                                adicionaFichaListaEnvio(linha, itens, estruturaFichaTransmissao, valoresGPS, indiceColunaCodigo);
                            }

                        }
                    } while (cursor.moveToNext());
                }
            }
        }finally{
            cursor.close();
        }
        return estruturaFichaTransmissao;
    }
    
    
    @Override
    public int[] recuperaSequenciaCamposValidacao(){
    	int sequencia[] = {0,1,2,3,4,11,12,5,9,23,24};
    	return sequencia;
    }



    /**
     * Expands one header row into one transmission entry per item: header copy, then the item's
     * values, the app version and the GPS values, with the code slot replaced by the item's own
     * code.
     */
    private void adicionaFichaListaEnvio(
            Vector<Object> linha, ArrayList<Vector<?>> itens, EstruturaFichaTransmissao estruturaFicha,
            Vector<String> valoresGPS, int indiceColunaCodigo) {
        Vector<Object> df;
        String codigo;

        for (int i = 0; i < itens.size(); i++) {
            // Vector.clone copies the element array but not the elements, so appending to df
            // leaves linha untouched for the next item.
            df = (Vector) linha.clone();
            // The first element of every item vector must be a String code; a different type makes
            // this cast throw.
            codigo = (String) itens.get(i).get(0);

            for (int j = 0; j < itens.get(i).size(); j++) {
                df.addElement(itens.get(i).get(j));
            }
            // Example: a 12-element status-1 header plus a 5-element item gives 17 elements, the
            // version makes 18, and with no GPS values the entry ends there.
            df.addElement(Versao.getVersao());

            Enumeration<String> e = valoresGPS.elements();
            while (e.hasMoreElements()) {
                df.addElement(e.nextElement());
            }

            // Overwrites position indiceColunaCodigo with the item code, e.g. position 7 for
            // status 0 and position 9 for statuses 1 and 2.
            df.set(indiceColunaCodigo, codigo);
            // Every entry is registered under type key "4" together with the item's code.
            estruturaFicha.addRegistro(String.valueOf(4), codigo, df);
        }
    }
    
    
    
    @Override
    public void limparDataBase(Context context) throws Exception {
        super.limparDB(context,true);
    }

    
    
    /**
     * Lists material items for one service order and item by joining requisition headers to their
     * item rows; each join row becomes one ItemMaterial, and an empty list means nothing matched.
     */
    public ArrayList<ItemMaterial> getListaItens(Context context, String numOS , String numItem) throws Exception{
        ArrayList<ItemMaterial> listaItens = new ArrayList<ItemMaterial>();
        Cursor cursor = null;
        try {
            String campos[] = new String[] {
                       " I.SEQUENCIAL",
                       " I.DOCUMENTO",
                       " R.CODIMECA",
                       " R.TIPO",
                       " R.ORIGEM",
                       " R.CODIDIV3",
                       " I.CODIMATE",
                       " I.UNIDADE",
                       " I.QTD",
                       " I.PARTNUMBER",
                       " I.DESCRICAO",
                       " R.CDI_ID_FABR",
                       " R.CDI_ID_CATA",
                       " I.CDI_ID_PAGE",
                       " I.CDI_ID_ITEM",

            };

            String sql;
            String parans[];

            // The join condition is written into the WHERE text because both tables are listed in
            // the FROM string; OS and item are bound as parameters, not concatenated.
            sql = " R.DOCUMENTO =  I.DOCUMENTO AND R.NUMEOS = ? AND R.ITEMOS = ?";

            parans = new String[2];
            parans[0] = numOS;
            parans[1] = numItem;

            cursor = this.sql.query("REQUISICAO R, ITEMREQUISICAO I ",campos, sql, parans, null,null,null);

            ItemMaterial item;
            if ((cursor != null) && cursor.moveToFirst()){
                do {

                    // Result columns are read by unqualified name (CODIMECA, not R.CODIMECA),
                    // which SQLite uses as the result column name for a plain table.column
                    // reference.
                    item = new ItemMaterial(0, 
                            cursor.getString( cursor.getColumnIndex( "CODIMECA"   ) ) ,
                            cursor.getString( cursor.getColumnIndex( "CODIMATE"   ) ) , 
                            cursor.getString( cursor.getColumnIndex( "PARTNUMBER" ) ) ,
                            cursor.getString( cursor.getColumnIndex( "DESCRICAO"  ) ) ,
                            cursor.getString( cursor.getColumnIndex( "QTD"        ) ) ,
                            cursor.getString( cursor.getColumnIndex( "TIPO"       ) ) ,
                            null ,
                            cursor.getString( cursor.getColumnIndex( "DOCUMENTO"  ) ) ,
                            cursor.getString( cursor.getColumnIndex( "ORIGEM"     ) ) , 
                            cursor.getString( cursor.getColumnIndex( "CODIDIV3"   ) ) , 
                            cursor.getString( cursor.getColumnIndex( "CDI_ID_FABR") ) , 
                            cursor.getString( cursor.getColumnIndex( "CDI_ID_CATA") ) , 
                            cursor.getString( cursor.getColumnIndex( "CDI_ID_PAGE" ) ) , 
                            cursor.getString( cursor.getColumnIndex( "CDI_ID_ITEM" ) )   
                            );

                    listaItens.add( item );
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Any database or parsing error is replaced with a localized message, so the original
            // exception and its cause do not reach the caller.
            throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return listaItens;
    }





    @Override
    public void eliminarRegistrosAntigos(int diasRetencao) throws Exception {
        List<String> listaCodigo = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = this.consultar(null, null);

            if (cursor.moveToFirst()) {
                String dataAtual = DataHora.getDataAtual();
                do {
                    int diferenca = DataHora.diferencaEntreDatas(dataAtual, cursor.getString(cursor.getColumnIndex(FLD_DATA)));
                    if (diferenca > diasRetencao) {
                        listaCodigo.add(cursor.getString(cursor.getColumnIndex(FLD_DOCUMENTO)));
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Item rows are deleted first, and the string returned by that call is then placed inside
        // IN (...) to delete the matching headers.
        if (!listaCodigo.isEmpty()) {
            // apaga os itens da requisição
            DBItemRequisicao dbItemRequisicao = new DBItemRequisicao();
            String whereItem = dbItemRequisicao.eliminarRegistrosAntigos(listaCodigo);

            // apaga os dados da requisição
            this.apagaDados(FLD_DOCUMENTO + " IN (" + whereItem + ")",null, true);
        }
    }





    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtros) throws Exception {
        return this.getConsulta(context, filtros.tipoData, filtros.dataInicial, filtros.dataFinal, filtros.situacao,filtros.ordenacao, filtros.filtro1, filtros.filtro2);

    }





    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context, String tipoData, String dataInicial, String dataFinal, String situacao, String ordenacao,
                                                String filtro1, String filtro2) throws Exception {
        // DISTINCT is needed because the join yields one row per item; CODIDIV3 precedes ORIGEM so
        // customizaDadosConsulta sees the filial before it describes the origin.
        final String fields[] = new String[]{
                "DISTINCT A." + FLD_DOCUMENTO,
                "A." + FLD_DATA,
                "A." + FLD_HORA,
                "A." + FLD_TIPO,
                "A." + FLD_CODIDIV3,
                "A." + FLD_ORIGEM,
                "A." + FLD_DESTINO,
                "A." + FLD_OS,
                "A." + FLD_ITEMOS,
                "A." + FLD_CODIESPE,
                "A." + FLD_CODIEMPR,
                "A." + FLD_CODITERC,
                "A." + FLD_NUMEEQUI,
                "A." + FLD_CODIMECA,
                "A." + FLD_COLETOR,
                "A." + FLD_CODISIST,
                "A." + FLD_CODILOCA,
                "A." + FLD_CODISERV
        };

        // whereFilter and whereValues are instance fields inherited from the base class; they are
        // reset here before the configure helpers run, so each query starts with an empty filter.
        whereFilter = new StringBuffer();
        whereValues = new ArrayList<String>();

        // relacionamento das tabelas
        whereFilter.append("A.").append(FLD_DOCUMENTO).append(" = ").append("B.").append(FLD_DOCUMENTO);

        // filtragem da data
        whereFilter.append(" AND ");
        configuraFiltroData(context, "A." + FLD_DATA, tipoData, dataInicial, dataFinal);

        // possui filtro 1 no formulario
        if (this.getFieldNameFiltro1() != null && !filtro1.isEmpty()) {
            whereFilter.append(" AND ");
            whereFilter.append("A. ").append(this.getFieldNameFiltro1()).append(" = ? ");
            whereValues.add(filtro1);
        }

        // possui filtro 2 no formulario
        if (this.getFieldNameFiltro2() != null && !filtro2.isEmpty()) {
            whereFilter.append(" AND ");
            whereFilter.append("A. ").append(this.getFieldNameFiltro2()).append(" = ? ");
            whereValues.add(filtro2);
        }

        configuraFiltroStatusEnvio(context, "B." + DBItemRequisicao.FLD_ENVIO, situacao);

        String[] strWhereValues = new String[whereValues.size()];
        for (int indice = 0; indice < whereValues.size(); indice++) {
            strWhereValues[indice] = whereValues.get(indice);
        }

        // The order string is prefixed with the header alias; e.g. the document entry from
        // getCamposOrdenacao gives "A.DOCUMENTO DESC ".
        return configuraDadosConsulta(context, fields, "REQUISICAO A, ITEMREQUISICAO B ", whereFilter.toString(), strWhereValues, "A." + ordenacao);

    }





    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dados) {
        ArrayList<DadosDetalheConsulta> dados_consulta = new ArrayList<DadosDetalheConsulta>();
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OS), dados.getDado(FLD_DOCUMENTO)));
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_OS) + ":", dados.getDado(FLD_OS)));
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ITEM_OS) + ":", dados.getDado(FLD_ITEMOS)));
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_DATAHORA) + ":", dados.getDado(FLD_DATA) + " - " + dados.getDado(FLD_HORA)));
        // Only the exact value "R" is shown with the requisition label; every other value,
        // including an empty one, is shown with the return label.
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_TIPO_MOVIMENTO) + ":", dados.getDado(FLD_TIPO).equals("R") ? context.getString(R.string.OM_TIPO_REQUISICAO) : context.getString(R.string.OM_TIPO_DEVOLUCAO) ));
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MECANICO) + ":", dados.getDado(FLD_CODIMECA) + " - " + new TabMecanico().getDescricao(dados.getDado(FLD_CODIMECA))));
        String codigoEspecie = dados.getDado(FLD_CODIESPE);
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ESPECIE) + ":", codigoEspecie + " - " + new TabEspecie().getDescricao(dados.getDado(FLD_CODIESPE))));


        // Shows the third-party line instead of the company line only when third-party fleet
        // tracking is on and the species belongs to a third-party fleet.
        if ( ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO ) &&
                br.com.selsaren.OM.Global.isFrotaTerceiro(codigoEspecie) ) {
            dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_TERCEIRO) + ":", dados.getDado(FLD_CODITERC) + " - " + new TabTerceiro().getDescricao(dados.getDado(FLD_CODITERC)) ));
        } else {
            dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EMPRESA) + ":", dados.getDado(FLD_CODIEMPR) + " - " + new TabEmpresa().getDescricao(dados.getDado(FLD_CODIEMPR))));
        }

        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_EQUIPAMENTO) + ":", dados.getDado(FLD_NUMEEQUI) + " - " + new TabEquipamento().getDescricao(dados.getDado(FLD_CODIESPE), dados.getDado(FLD_CODIEMPR), dados.getDado(FLD_CODITERC), dados.getDado(FLD_NUMEEQUI))));

        // The filial line is left out when the stored code is empty or "0", which is the default
        // put by configuraValorAtributoEspecial.
        if (!dados.getDado(FLD_CODIDIV3).equals("") && !dados.getDado(FLD_CODIDIV3).equals("0")) {
            dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_FILIAL) + ":", dados.getDado(FLD_CODIDIV3)));
        }
        dados_consulta.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ORIGEM) + ":", dados.getDado(FLD_ORIGEM)));

        return dados_consulta;
    }

    @Override
    public DadosConsulta getCamposOrdenacao(Context context) {
        DadosConsulta dados;

        dados = new DadosConsulta();
        dados.put(context.getString(R.string.OM_DOCUMENTO), FLD_DOCUMENTO + " DESC ");
        dados.put(context.getString(R.string.OM_OS), FLD_OS);
        dados.put(context.getString(R.string.OM_DATA), FLD_DATA);
        dados.put(context.getString(R.string.OM_HORA), FLD_HORA);
        dados.put(context.getString(R.string.OM_TIPO_MOVIMENTO), FLD_TIPO);
        dados.put(context.getString(R.string.OM_ORIGEM), FLD_ORIGEM);



        return dados;
    }






    @Override
    public DadosConsulta getCamposExibicao(Context context) {
        DadosConsulta dados;
        dados = new DadosConsulta();

        // N° Requisicao:
        dados.put(context.getString(R.string.OM_DOC_ABREVIADO), FLD_DOCUMENTO);
        // Nº da OS
        dados.put(context.getString(R.string.OM_OS), FLD_OS);
        dados.put("QUEBRA_LINHA_1", "");

        dados.put(context.getString(R.string.OM_DATA), FLD_DATA, "-");
        dados.put("FIELD_SEM_LABEL_1", FLD_HORA);
        dados.put("QUEBRA_LINHA_2", "");

        // The filial is shown under a condition built from these arguments instead of
        // unconditionally like the other fields.
        DadosConsulta.Condicao cond = dados.new Condicao(2, 0, "0", null, "@VALOR_FIELD@");
        dados.putWithCondition(context.getString(R.string.OM_FILIAL), FLD_CODIDIV3, cond);
        dados.put("QUEBRA_LINHA_3", "");

        dados.put(context.getString(R.string.OM_ESTOQUE), FLD_ORIGEM);
        dados.put("QUEBRA_LINHA_4", "");

        dados.put(context.getString(R.string.OM_TIPO), FLD_TIPO);

        return dados;
    }




    @Override
    public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context) {
        DadosConsulta dadosItem;
        HashMap<String, DadosConsulta> campos_exibicao_item;

        // dados exibicao
        dadosItem = new DadosConsulta();

        // Código do produto
        dadosItem.put(context.getString(R.string.OM_MATERIAL), "CODIMATE");
        dadosItem.put("QUEBRA_LINHA_1", "");

        dadosItem.put(context.getString(R.string.OM_UNIDADE), "UNIDADE");
        dadosItem.put("QUEBRA_LINHA_2", "");
     // Qtd.
        dadosItem.put(context.getString(R.string.OM_QTD_ABREVIADO), "QTD", 2);
        dadosItem.put("QUEBRA_LINHA_3", "");

        
        dadosItem.put(context.getString(R.string.OM_PART_NUMBER_), "PARTNUMBER");
        dadosItem.put("QUEBRA_LINHA_4", "");

        // Enviado
        dadosItem.put(context.getString(R.string.OM_ENVIADO), DBItemRequisicao.FLD_ENVIO);

        campos_exibicao_item = new HashMap<String, DadosConsulta>();
        campos_exibicao_item.put(context.getString(R.string.ITEM_REQUISICAO), dadosItem);



        return campos_exibicao_item;
    }





    @Override
    public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context, String documento, String codigo_enviado) throws Exception {

        HashMap<String, ArrayList<DadosConsulta>> dados = new HashMap<String, ArrayList<DadosConsulta>>();
        ArrayList<DadosConsulta> dados_item = null;

        // -------- requisicao / devolucao ---------
        final String fields_item[] = new String[]{
                "CODIMATE",
                "UNIDADE",
                "QTD",
                // Enviado: - tratamento especial para exibir data e hora que foi enviado
                " CASE WHEN " + DBItemRequisicao.FLD_ENVIO + " = 1    THEN " +
                        "'" + context.getString(R.string.G_BTN_SIM) + "'" +
                        "     ELSE " +
                        "'" + context.getString(R.string.G_BTN_NAO) + "'" +
                        "  END AS " +
                        "\"" + DBItemRequisicao.FLD_ENVIO + "\"",
                "DATA_ENVIO",
                "HORA_ENVIO",
                "PARTNUMBER"
        };

        final String where_item = FLD_DOCUMENTO + " = ? AND " + DBItemRequisicao.FLD_ENVIO + " <> ?";

        final String[] sValuesItem = new String[2];
        sValuesItem[0] = documento;
        sValuesItem[1] = codigo_enviado;

        try {
            dados_item = configuraDadosConsulta(context, fields_item, "ITEMREQUISICAO", where_item, sValuesItem, "SEQUENCIAL");
            customizaItemRequisicao(context, dados_item);
        } catch (Exception e) {
            dados_item = null;
        }

        dados.put(context.getString(R.string.ITEM_REQUISICAO), dados_item);
        return dados;
    }



    /**
     * For items marked as sent, appends the send date and time, e.g. "Yes [ date - time ]"; the
     * two helper columns are dropped from every row, sent or not.
     */
    private void customizaItemRequisicao(Context context,ArrayList<DadosConsulta> dados_item){
        for(DadosConsulta dc : dados_item){
            String strEnvio = dc.getDado(DBItemRequisicao.FLD_ENVIO);
            if (strEnvio != null ) {
                if(strEnvio.equals(context.getString(R.string.G_BTN_SIM))){
                    // Enviado: - tratamento especial para exibir data e hora que foi enviado
                    strEnvio = strEnvio + " [ "  + dc.getDado("DATA_ENVIO") +" - " + dc.getDado("HORA_ENVIO") + " ]";
                    dc.put(DBItemRequisicao.FLD_ENVIO, strEnvio);
                }
            }

            dc.remove( "DATA_ENVIO" );
            dc.remove( "HORA_ENVIO" );
        }
    }




    /**
     * True only when at least one header row was deleted; item rows of the same document are not
     * touched here.
     */
    public boolean excluiDocumento(String documento) {
        return excluir(FLD_DOCUMENTO + " = ?",new String[]{documento}) > 0;
    }


    /**
     * True as soon as one requisition references the OS; the cursor is closed in every path,
     * including the early return.
     */
    public boolean isRequisicaoForOS(String numeroOS) {
        Cursor cursor = null;
        try {
            cursor = consultar(FLD_OS + " = ?", new String[]{numeroOS});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }



    @Override
    public ArrayList<DadosConsulta> getConsultaBT(Context context, ArrayList<String[]> listaSolicitacao) throws Exception {
        return null;
    }

    @Override
    public DadosConsulta getCamposExibicaoBT(Context context) {
        DadosConsulta dados = new DadosConsulta();
        dados.put(context.getString(R.string.OM_DOCUMENTO), FLD_DOCUMENTO);
        dados.put(context.getString(R.string.OM_OS), FLD_OS);
        dados.put("QUEBRA_LINHA_1", "");

        dados.put(context.getString(R.string.OM_DATA), DBRequisicao.FLD_DATA, "-");
        dados.put("FIELD_SEM_LABEL_1", DBRequisicao.FLD_HORA);
        dados.put("QUEBRA_LINHA_2", "");

        dados.put(context.getString(R.string.OM_TIPO_MOVIMENTO), DBRequisicao.FLD_TIPO);
        dados.put("QUEBRA_LINHA_3", "");

        dados.put(context.getString(R.string.OM_ORIGEM), DBRequisicao.FLD_ORIGEM);
        dados.put(context.getString(R.string.OM_MATERIAL), "CODIMATE");

        return dados;
    }

    @Override
    public Impressao getImpressao(DadosConsulta dados) {
        return null;
    }


    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta dados) {
        ArrayList<DadosDetalheConsulta> listaDados = getDetalhes(context, dados);
        listaDados.add(DadosDetalheConsulta.add(context.getString(R.string.OM_ITEM) + ":", dados.getDado("SEQUENCIAL")));
        listaDados.add(DadosDetalheConsulta.add(context.getString(R.string.OM_MATERIAL) + ":", dados.getDado("CODIMATE") + " - " +new TabMaterial().getDescricao(dados.getDado("CODIMATE"))));
        listaDados.add(DadosDetalheConsulta.add(context.getString(R.string.OM_UNIDADE) + ":", dados.getDado("UNIDADE")));
        listaDados.add(DadosDetalheConsulta.add(context.getString(R.string.OM_QTD) + ":", Decimal.formatDouble(dados.getDado("QTD"), 2)));

        return listaDados;
    }


    @Override
    public String getLegenda(Context context) {
        return null;
    }



    @Override
    public int getMenuConsulta() {
        return R.menu.menu_consulta_itens;
    }

    @Override
    public boolean onContextMenuItemSelected(ListaConsulta instance, int indice) {
     return false;
    }

    @Override
    public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta dadosConsulta) {
        return null;
    }

    @Override
    public String getDocumento(DadosConsulta dadoConsulta) {
    	return dadoConsulta.getDado( DBRequisicao.FLD_DOCUMENTO );
    }
    

    @Override
    public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta dadosConsulta) {
        return null;
    }



    @Override
    public int getLayoutCabecalho() {
       return 0;
    }


    @Override
    public int getVersaoConsulta() {
        return 3;
    }


    @Override
    public View getViewItemPersonalizada(Context context, DadosConsulta dadosConsulta) {
        return null;
    }

    @Override
    public int getFieldIDFiltro1() {
        return -1;
    }

    @Override
    public int getFieldIDFiltro2() {
        return -1;
    }


    @Override
    public List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa personalizacaoMapa) throws Exception {
        return null;
    }

    @Override
    public ContentValues getContentValues(long id, Hashtable<String, String> valores) {
        return null;
    }

    @Override
    public DBTab.RegistroTransmissao recuperaRegistroTransmissao(int statusEnvio, Cursor cursor) {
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
    public String getTitleFiltro1(Context context) {
        return null;
    }

    @Override
    public String getTitleFiltro2(Context context) {
        return null;
    }

    @Override
    public void consisteFiltro1(Context context, String filtro1) throws Exception {
        
    }

    @Override
    public void consisteFiltro2(Context context, String filtro2) throws Exception {
       
    }


    @Override
    public String getDescricaoFiltro1(String filtro1) {
        return null;
    }


    @Override
    public String getDescricaoFiltro2(String filtro2) {
        return null;
    }


    @Override
    public String getTituloConsulta(Context context) {
        return context.getString(R.string.MENU_CONSULTA_REQUISICAO);
    }
  
    @Override
    public boolean customizaDadosConsulta(Context context, DadosConsulta dados, String fieldName, String fieldValue) {
        boolean existeFieldNameCustomizado = false;

        if (  fieldName.equalsIgnoreCase( DBRequisicao.FLD_CODIDIV3 ) ||
              fieldName.equalsIgnoreCase( DBRequisicao.FLD_ORIGEM   ) ||
              fieldName.equalsIgnoreCase( "UNIDADE" )||
              fieldName.equalsIgnoreCase( "CODIMATE" ) ) {
            
            existeFieldNameCustomizado = true;

            // Blank or null values become "" and skip every description lookup, and for CODIDIV3
            // this also leaves V_CODI_FILIAL at its previous value.
            if ( fieldValue == null || fieldValue.trim().isEmpty() ){
                fieldValue = "";
            } else {
                if ( fieldName.equalsIgnoreCase( DBRequisicao.FLD_CODIDIV3 ) ) {
                    // Remembered even when it is "0", so the next ORIGEM lookup in the same row
                    // uses this filial.
                    V_CODI_FILIAL = fieldValue;
                    if ( !fieldValue.equalsIgnoreCase( "0" ) ) {
                        if( tabFilialEstoque == null ){
                            tabFilialEstoque = new TabFilialEstoque();
                        }
                        // Example: code "12" becomes "12 - " followed by the filial description;
                        // "0" is shown as is with no lookup.
                        fieldValue += " - " + tabFilialEstoque.getDescricao( fieldValue );
                    }
                } else if ( fieldName.equalsIgnoreCase( DBRequisicao.FLD_ORIGEM   ) ) {
                	if( tabEsto == null ){
                		tabEsto = new TabEstoque();
                	}
                    // The stock description depends on both the filial last seen and the origin
                    // code, so the same origin can read differently under another filial.
                    fieldValue += " - " + tabEsto.getDescricao( V_CODI_FILIAL, fieldValue );
                } else if ( fieldName.equalsIgnoreCase( "CODIMATE" ) ) {
                	if( tabMate == null ){
                		tabMate = new TabMaterial();
                	}
                    fieldValue += " - " + tabMate.getDescricao( fieldValue );
                } else if ( fieldName.equalsIgnoreCase( "UNIDADE" ) ) {
                	// A unit of "0" is shown as blank rather than as a code.
                	if ( fieldValue.equalsIgnoreCase("0"))
                		fieldValue = "";
                }
            }

            dados.put( fieldName, fieldValue );
        }

        return existeFieldNameCustomizado;
    }

}
