/*
 * Keeps service-order items in a local SQLite table and serves them to entry, search, detail and
 * transmission code. insereItemOS assembles a row, sets keyColetor, keyData and keyHora, then
 * calls inserir, which inserts through DBTab, builds CHAVE from those fields and the new DOCUMENTO
 * id, keeps it in the static chave and writes it back, so those fields must be set first. Typed
 * rows pending transmission are read by recuperaEstruturaFichaTransmissao and laid out by
 * recuperaRegistroTransmissao. Searches go through the Tabela from getTabela, optionally merged
 * with TabItemOS items, and updates reset envio and valida to 0 so rows are sent again.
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
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabItemOS;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabTerceiro;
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
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Table helper for item rows: DBTab supplies insert, query, update and delete, and of the
 * DBConsulta members only getTituloConsulta and the three BT methods return data, while the rest
 * return null, 0 or false, or do nothing.
 */
public class DBItemOS extends DBTab implements DBConsulta
{	
		// Nome da tabela no banco de dados
		public static final String DB_ITEM_OS = "ITEMORDEMSERVICO";

		// Campos da tabela
		public static final String FLD_DATA 			= "DATA";
		/**
		 * Collector number, filled in insereItemOS from DBConfiguracao rather than from the
		 * caller's data; it is also the first part of the composite key.
		 */
		public static final String FLD_COLETOR  		= "COLETOR";		
		/**
		 * Autoincrement primary key; the id returned by the insert becomes the middle part of
		 * CHAVE and is the doc id filed with each transmission record.
		 */
		public static final String FLD_DOCUMENTO  		= "DOCUMENTO";
		/**
		 * Order number; nearly every lookup, update and item-number query filters on it, combined
		 * with ITEM or with the system, local and service codes.
		 */
		public static final String FLD_NUMEOS			= "NUMEOS";
		/**
		 * Item sequence inside one order; insereItemOS computes it as MAX(ITEM)+1 for that order
		 * when the caller leaves it null.
		 */
		public static final String FLD_ITEM  			= "ITEM";
		public static final String FLD_CODISIST  		= "CODISIST";
		public static final String FLD_CODISERV     	= "CODISERV";
		/**
		 * Java name and column name differ: FLD_CODILOCA maps to column CODILOTR, the literal
		 * written out in consisteComposicao, configuraListaPesquisa, getConsultaBT and
		 * getDetalhesBT.
		 */
		public static final String FLD_CODILOCA     	= "CODILOTR";
		public static final String FLD_CODIMECA      	= "CODIMECA";
		/**
		 * Holds C_ORIGEM_DIGITADO or C_ORIGEM_IMPORTADO; transmission, pruning and
		 * possuiItensDigitados look only at rows with the digitado value.
		 */
		public static final String FLD_ORIGEM           = "ORIGEM";	
		public static final String FLD_CODIESPE  		= "CODIESPE";
		public static final String FLD_CODIEMPR  		= "CODIEMPR";
		public static final String FLD_NUMEEQUI  		= "NUMEEQUI";
		public static final String FLD_CODISEOF  		= "CODISEOF";
        /**
         * Realization status, one of the C_ITEM_* values; existeItemNaoRealizado looks for 2 or 3.
         */
        public static final String FLD_INDICADOR		= "INDICADOR";
        public static final String FLD_CODIMOFA  		= "CODIMOFA";
        public static final String FLD_CODIAGCA  		= "CODIAGCA";
        /**
         * Stored as given by DadosItemOS.getFlagOSLocal and sent at its own position in the type-0
         * transmission record.
         */
        public static final String FLD_OS_ABERTA_PALM   = "ABERTA_PALM";
		public static final String FLD_CODITERC 		= "CODITERC";
		/**
		 * Composite key built by configuraChave after the insert; it takes a second update because
		 * it depends on the DOCUMENTO id, which exists only once the row is written.
		 */
		public static final String FLD_CHAVE			= "CHAVE";
        /**
         * Random id from a UUID with its hyphens removed, set once at insert and included in both
         * full transmission layouts.
         */
        public static final String FLD_HASH_ID			= "HASH_ID";
        /**
         * Photo columns, each added by its own ALTER script; for transmission the cursor is handed
         * to TelaFotoUtil.recuperaEstruturaFichaTransmissaoFotoV2 together with the vector being
         * built.
         */
        public static final String FLD_FOTO_1			= "FOTO_1";
        public static final String FLD_FOTO_2			= "FOTO_2";
        public static final String FLD_FOTO_3			= "FOTO_3";
        public static final String FLD_FOTO_4			= "FOTO_4";
        /**
         * Materials as a JSON string; a null value is sent as the empty array "[]", and
         * insereItemOS leaves the column unset when the JSON is empty.
         */
        public static final String FLD_MATERIAIS 		= "MATERIAIS";
        /**
         * Free item information from DadosItemOS.getItInfo; it is stored and read back into
         * DadosItemOS but is not part of any transmission layout.
         */
        public static final String FLD_INFO              	= "INFO";
		// Sentencas SQL para criar a tabela
		public static final String SCRIPT_DB_ITEM_OS = 
								"CREATE TABLE " + DB_ITEM_OS  
								+ " ( " + FLD_DOCUMENTO 		+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
								+ FLD_NUMEOS 					+ " INTEGER(10),  " 								
								+ FLD_ITEM 						+ " INTEGER(2),   "   							
								+ FLD_CODISIST 					+ " INTEGER(5),   "
								+ FLD_CODILOCA 					+ " INTEGER(6),   "
								+ FLD_CODISERV 					+ " INTEGER(5),   "
								+ FLD_CODIAGCA 					+ " INTEGER(5),   "                                
                                + FLD_CODIMOFA 					+ " INTEGER(5),   "                               
                                + FLD_INDICADOR		            + " INTEGER(5),   "                          
								+ FLD_CODIMECA 					+ " VARCHAR2(10), "                               
								+ FLD_CODIESPE				    + " INTEGER(5),   "
								+ FLD_CODIEMPR					+ " INTEGER(5),   "
								+ FLD_NUMEEQUI					+ " VARCHAR2(10), "
								+ FLD_COLETOR  					+ " INTEGER(5),   "
								+ FLD_DATA 						+ " VARCHAR2(10), "
								+ FLD_OS_ABERTA_PALM            + " INTEGER(1),   "
								+ FLD_CODISEOF					+ " INTEGER(5),   "
								+ FLD_CODITERC					+ " VARCHAR(10),  "
								+ FLD_ORIGEM        			+ " INTEGER(1),   "
								+ FLD_CHAVE						+ " VARCHAR2(25), "
                                + FLD_MATERIAIS                 + " VARCHAR2(500), "
                                + FLD_INFO                      + " VARCHAR2(500), "
                                + FLD_HASH_ID                   + " VARCHAR2(50), "
                                + FLD_FOTO_1                    + " VARCHAR2(50), "
                                + FLD_FOTO_2                    + " VARCHAR2(50), "
                                + FLD_FOTO_3                    + " VARCHAR2(50), "
                                + FLD_FOTO_4                    + " VARCHAR2(50), "
								+ DBTab.DEFINICAO_COLUNAS_GPS + ", "
								+ DBTab.DEFINICAO_COLUNAS_ENVIO
								+ ");";

		/**
		 * One-column migration for a table that lacks CHAVE; SQLite rejects ADD for a column that
		 * already exists, so it must run only against such a table.
		 */
		public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_CHAVE = 
				 "ALTER TABLE " + DB_ITEM_OS +" ADD " + FLD_CHAVE
				 + " VARCHAR2(25)";

        /**
         * Same rule as the CHAVE script, for the materials column.
         */
        public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_MATERIAIS =
                "ALTER TABLE " + DB_ITEM_OS +" ADD " + FLD_MATERIAIS
                        + " VARCHAR2(500)";

        /**
         * Same rule, for the INFO column.
         */
        public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_FLD_INFO =
                "ALTER TABLE " + DB_ITEM_OS +" ADD " + FLD_INFO
                        + " VARCHAR2(500)";

        // COLUNAS
        public static final String COLUNAS[] =  new String[] {
                FLD_DOCUMENTO,
                FLD_NUMEOS,
                FLD_ITEM,
                FLD_CODISIST,
                FLD_CODILOCA,
                FLD_CODISERV,
                FLD_CODIAGCA,
                FLD_CODIMOFA,
                FLD_INDICADOR,
                FLD_CODIMECA,
                FLD_CODIESPE,
                FLD_CODIEMPR,
                FLD_NUMEEQUI,
                FLD_COLETOR,
                FLD_DATA,
                FLD_OS_ABERTA_PALM,
                FLD_CODISEOF,
                FLD_CODITERC,
                FLD_ORIGEM,
                FLD_CHAVE,
                FLD_MATERIAIS,
                FLD_INFO,
                FLD_HASH_ID,
                FLD_FOTO_1,
                FLD_FOTO_2,
                FLD_FOTO_3,
                FLD_FOTO_4,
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
		 * Further one-column migrations for the hash id and the four photo columns, each to be run
		 * only where its column is missing.
		 */
		public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_FLD_HASH_ID =
				"ALTER TABLE " + DB_ITEM_OS + " ADD " + FLD_HASH_ID + " VARCHAR2(50)";
	    public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_FLD_FOTO_1 =
				"ALTER TABLE " + DB_ITEM_OS +" ADD " + FLD_FOTO_1 + " VARCHAR2(50)";
        public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_FLD_FOTO_2 =
                "ALTER TABLE " + DB_ITEM_OS +" ADD " + FLD_FOTO_2 + " VARCHAR2(50)";
        public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_FLD_FOTO_3 =
                "ALTER TABLE " + DB_ITEM_OS +" ADD " + FLD_FOTO_3 + " VARCHAR2(50)";
        public static final String SCRIPT_DB_ITEM_OS_ADD_COLUMN_FLD_FOTO_4 =
                "ALTER TABLE " + DB_ITEM_OS +" ADD " + FLD_FOTO_4 + " VARCHAR2(50)";

        /**
         * Values stored in INDICADOR; 0 means nothing was informed, and 2 is also the indicator
         * consisteComposicao reports when no matching item exists.
         */
        public static final int C_ITEM_NAO_INFORMADO	= 0;
        public static final int C_ITEM_REALIZADO		= 1;
        public static final int C_ITEM_NAO_REALIZADO	= 2;
        public static final int C_ITEM_REAL_PARCI 	    = 3;
        public static final int C_ITEM_AVAL_DESNE 	    = 4;

        /**
         * Markers for the ABERTA_PALM flag, kept as strings.
         */
        public static String C_OS_NAO_EXISTE_CELULAR = "0";
        public static String C_OS_EXISTE_CELULAR = "1";

        /**
         * ORIGEM values: 0 marks items entered on the device, the only rows picked for
         * transmission and pruning, and 1 marks imported items.
         */
        public static String C_ORIGEM_DIGITADO = "0";
        public static String C_ORIGEM_IMPORTADO = "1";

        /**
         * Set by insereItemOS right before inserir and read by configuraChave; they must be set
         * before any insert, and configuraChave throws NullPointerException when keyData or
         * keyHora is still null.
         */
        private String keyColetor,keyData,keyHora;
        /**
         * Last generated composite key; it is static, so every instance shares it and each
         * successful insert overwrites it.
         */
        public static String chave=null;

        /**
         * Inserts through DBTab, then builds and stores CHAVE for the new row; it returns the new
         * DOCUMENTO id, or -1 when the insert fails or the key update changes no row.
         */
        @Override
        public long inserir(ContentValues values)
        {
            long retorno = super.inserir(values);

			// -1 is the failure value from the superclass insert; only a real id gets a key built
			// from it.
			if( retorno != -1 ) {
				chave = configuraChave(retorno);
			}

			// The key update is matched on DOCUMENTO; zero updated rows turn the result into -1,
			// which insereItemOS reports as a write error.
			if(atualizarChave(retorno) <= 0 ){
				retorno = -1;
			}

            return retorno;
        }

        /**
         * Concatenates the collector and the document number, each passed through
         * Global.formatString with widths 3 and 9 and fill "0", then the date without separators
         * and the time without its third character. A keyData in dd/MM/yyyy form gives substrings
         * 0-2, 3-5 and 6 onward, that is ddMMyyyy; a keyHora of "14:30" gives "14" + "30".
         */
        private String configuraChave(long retorno){

        	String documento = String.valueOf(retorno);
        	return Global.formatString(keyColetor,"0",3,0) +
                   Global.formatString(documento,"0",9,0) +
        	       keyData.substring(0,2) +
        	       keyData.substring(3,5) +
        	       keyData.substring(6) +
        	       keyHora.substring(0,2) +
        	       keyHora.substring(3);

        }

        /**
         * Writes the static chave into the row with the given DOCUMENTO and returns the row count
         * reported by atualizar.
         */
        private int atualizarChave(long documento){
        	ContentValues values = new ContentValues();
        	values.put(FLD_CHAVE, chave);
			return atualizar(values, FLD_DOCUMENTO + " = ? ", new String[]{String.valueOf(documento)});
        }

        /**
         * Collects every pending typed row for one send type into an EstruturaFichaTransmissao; it
         * returns null when no row matches or when the type is not 0, 1, 2 or 4.
         */
        @Override
        public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int indTipoEnvio)
        {
            Cursor cursor = null;
            // ind is the envio value that counts as pending for this send type, supplied by DBTab.
            String ind = getStatusTransmissao(indTipoEnvio);
            switch (indTipoEnvio){
                // Types 0, 1 and 4 filter only on origin and envio; type 2 also requires VALIDA =
                // 0. Any other type leaves cursor null, so the loop is skipped.
                case 0:
                case 1:
                case 4:
                    cursor = this.consultar( FLD_ORIGEM + " = ?"
								    		+ " AND " + FLD_ENVIO + " = ?"
								    	   	, new String[]{    C_ORIGEM_DIGITADO
								    			  			 , ind} );
                    break;
                case 2:
                    cursor = this.consultar( FLD_ORIGEM + " = ?"
							    			+ " AND " + FLD_ENVIO + " = ?"
							    	   		+ " AND " + FLD_VALIDA + " = ?"
							    	   	, new String[]{    C_ORIGEM_DIGITADO
							    			  			 , ind
							    			  			 , String.valueOf(0) } );
                    break;
            }

		    EstruturaFichaTransmissao estruturas = null;
		    try {
			    if(cursor!= null && cursor.moveToFirst())
			    {
                    estruturas = new EstruturaFichaTransmissao();
                    do
			       {
                       RegistroTransmissao regtran = this.recuperaRegistroTransmissao(indTipoEnvio, cursor);
                       // Null entries, from null columns, become "0" one at a time: indexOf(null)
                       // finds the first remaining null until none is left, so a vector with three
                       // nulls loops three times.
                       while( regtran.getRegistro().indexOf(null) > -1){
                           regtran.getRegistro().setElementAt("0", regtran.getRegistro().indexOf(null));
                       }
                       // Each record is filed under its tipo, always "2" here, and its DOCUMENTO
                       // id.
                       estruturas.addRegistro( regtran.getTipoFicha(), regtran.getDoc(), regtran.getRegistro());
                   } while (cursor.moveToNext());

			    }
		    } finally {
			    // Closing in finally keeps an exception thrown while building a record from
			    // leaving the cursor open.
			    if(cursor != null && !cursor.isClosed())
				    cursor.close();
		    }
			return estruturas;
        }

        /**
         * Builds one positional record from the current cursor row. Positions 0 to 5 are always
         * the constants 1, 4 and 2, then collector number, IMEI and app version; from position 6
         * on the layout depends on the send type, so the order of the addElement calls is the
         * record format and must not change.
         */
        @Override
        public RegistroTransmissao recuperaRegistroTransmissao(int indTipoEnvio, Cursor cursor)
        {

            String doc = cursor.getString(cursor.getColumnIndexOrThrow(FLD_DOCUMENTO));
            Vector<Object> v = new Vector<Object>();

            // Collector number and IMEI come from a new DBConfiguracao created for every row.
            DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
            v.addElement(1);		//	0
            v.addElement(4);
            v.addElement(2);
            v.addElement(Integer.valueOf(dbConfiguracao.getNumeroColetor()));    //	3
            v.addElement(dbConfiguracao.getIMEI());             //  4
            v.addElement(br.com.selsaren.OM.Versao.getVersao()); // 5
            // Type 4 adds only the row's collector, giving a 7-element record.
            if(indTipoEnvio == 4)
            {
                v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_COLETOR)));
            }
            else
            {
            	// Types 1 and 2 send collector, order, system, local, service, key, materials and
            	// hash id at positions 6 to 13, then whatever TelaFotoUtil appends.
            	if(indTipoEnvio == 1 || indTipoEnvio == 2)
            	{
                    v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_COLETOR)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_NUMEOS)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODISIST)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODILOCA)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODISERV)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CHAVE)));

                    // A null MATERIAIS is sent as "[]", so this position always holds a JSON array
                    // text.
                    v.addElement((cursor.getString(cursor.getColumnIndexOrThrow(FLD_MATERIAIS)) != null)?
                                 cursor.getString(cursor.getColumnIndexOrThrow(FLD_MATERIAIS)):"[]");

					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_HASH_ID)));

            		TelaFotoUtil.recuperaEstruturaFichaTransmissaoFotoV2(v, new ConfiguracaoOnlineOM(), cursor);
            	}
            	else if(indTipoEnvio == 0)
            	{
                    // Type 0 is the full layout: collector, date, order, item, equipment, species,
                    // company, system, local, service, agent, failure reason, indicator, open
                    // flag, section, third party, key, materials and hash id at positions 6 to 24,
                    // then the photo fields, the version again and six GPS values.
                    v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_COLETOR)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_DATA)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_NUMEOS)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_ITEM)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_NUMEEQUI)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODIESPE)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODIEMPR)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODISIST)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODILOCA)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODISERV)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODIAGCA)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODIMOFA)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_INDICADOR)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_OS_ABERTA_PALM)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODISEOF)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CODITERC)));
					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_CHAVE)));

                    v.addElement((cursor.getString(cursor.getColumnIndexOrThrow(FLD_MATERIAIS)) != null)?
                                 cursor.getString(cursor.getColumnIndexOrThrow(FLD_MATERIAIS)):"[]");

					v.addElement(cursor.getString(cursor.getColumnIndexOrThrow(FLD_HASH_ID)));

            		TelaFotoUtil.recuperaEstruturaFichaTransmissaoFotoV2(v, new ConfiguracaoOnlineOM(), cursor);

					v.addElement(br.com.selsaren.OM.Versao.getVersao());


                    // GPS values are sent as date, time, latitude, longitude, provider and
                    // precision, an order that differs from their order in COLUNAS.
                    v.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_GPS_DATA))));
                    v.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_GPS_HORA))));
                    v.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_GPS_LATITUDE))));
                    v.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_GPS_LONGITUDE))));
                    v.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_GPS_PROVEDOR))));
                    v.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_GPS_PRECISAO))));
            	}
            }

            // Every item record is tagged tipo "2", whatever the send type.
            return new RegistroTransmissao(String.valueOf(2),
                    doc,
                    v);
        }

        /**
         * Indexes into the record vector listed as validation fields: the five header positions
         * plus 6, 11, 12 and 13. In the type-0 layout these are collector, species, company and
         * system; in types 1 and 2 they are collector, key, materials and hash id.
         */
        @Override
        public int[] recuperaSequenciaCamposValidacao() {
            final int seqCamposValidacao[] = {	0		//Tipo
													,1
													,2
													,3		//Numero Coletor
													,4		//IMEI
													,6
													,11
													,12
													,13};
            return seqCamposValidacao;
        }



	    /**
	     * Clears the table through DBTab.limparDB with the flag true.
	     */
	    @Override
	    public void limparDataBase(Context context) throws Exception { super.limparDB(context, true); }

	    /**
	     * Deletes typed rows already sent (envio = 1) whose DATA differs from today by more than
	     * dias, using one DELETE with an IN list of their DOCUMENTO ids.
	     */
	    @Override
	    public void eliminarRegistrosAntigos(int dias) throws Exception{
		    Cursor cursor = null;
		    try {
			    cursor = this.consultar(FLD_ORIGEM + " = ?"
					    		                 + " AND " + FLD_ENVIO + " = ?"
					                      , new String[]{     C_ORIGEM_DIGITADO
									                    , String.valueOf(1) }   );
			    if( cursor.moveToFirst() ) {
				    StringBuilder strDocumentos = new StringBuilder();
				    String dataAtual = DataHora.getDataAtual();
				    do {
					    // Strictly greater than dias, so a difference equal to dias keeps the row.
					    if((DataHora.diferencaEntreDatas(dataAtual,
					                                     cursor.getString(cursor.getColumnIndexOrThrow(FLD_DATA))))
							    > dias){
						    strDocumentos.append(cursor.getString(cursor.getColumnIndexOrThrow(FLD_DOCUMENTO)));
						    strDocumentos.append(',');
					    }
				    } while (cursor.moveToNext());

				    // Drops the trailing comma: ids 5 and 9 give "5,9," and then "5,9", a valid IN
				    // list; when nothing qualifies, no delete runs.
				    if( !strDocumentos.toString().isEmpty() ) {
					    strDocumentos.deleteCharAt(strDocumentos.length()-1);
					    this.apagaDados(FLD_DOCUMENTO + " IN ("+strDocumentos+")"
					                    , null
                                        , true);
				    }

			    }
		    } finally {
			    if(cursor != null && !cursor.isClosed() )
				    cursor.close();
		    }
	    }

        /**
         * Returns the next item number for an order as MAX(ITEM)+1 over its rows: an order with
         * items 1, 2 and 3 gives "4", and an order with no rows gives "1" because the grouped
         * query returns no row.
         */
        private String proximoItem(Context context, String numeOrdemServico) throws Exception{

            String proximoItem = "1";
            int    pItem = 1;
            Cursor cursor = null;


            try
            {
                cursor =  this.consultar( DBItemOS.DB_ITEM_OS
			    		            , new String[] {"MAX("+FLD_ITEM+") + 1" }
                                        , DBItemOS.FLD_NUMEOS + " = ?"
		                                , new String[] { numeOrdemServico }
			    		            , DBItemOS.FLD_NUMEOS
			    		            , null
			    		            , null  );

                if (cursor != null && cursor.moveToFirst())
                {
                    pItem = Integer.parseInt(cursor.getString(0));
                }
            }
            catch(Exception e)
            {
            	// Any query or parse error is replaced by a localized message, and the original
            	// exception is dropped.
            	throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
            }
            finally
            {
            	if(cursor != null && !cursor.isClosed())
            		cursor.close();
            }

			// When imported orders are consulted, the next number from TabItemOS is compared and
			// the larger wins: local 4 and imported 7 give 7, so a new item cannot reuse an
			// imported number.
			if(ParametrosOM.getInstance().isOSImportadaForConsulta()){
				int pItemImportado = Integer.parseInt(new TabItemOS().proximoItem(context, numeOrdemServico));

				if(pItemImportado > pItem){
					pItem = pItemImportado;
				}
			}
            proximoItem = String.valueOf(pItem);
            return proximoItem;
        }

		/**
		 * Looks up the item of an order with the given system, local and service, and returns
		 * item, indicator, origin, failure reason and agent from the first match. With no match it
		 * returns {"-1", "2", "-1", "-1", "-1"}, where 2 is C_ITEM_NAO_REALIZADO.
		 */
		public String[] consisteComposicao( Context context, String  numeroOS
                                          , String  codiSistem
                                          , String  codiLocal
                                          , String  codiServi
                                          ) throws Exception
        {
        	Cursor c = null;
        	try
        	{
        		c = this.consultar("NUMEOS = ?"
        							+ " AND CODISIST = ?"
        							+ " AND CODILOTR = ?"
        							+ " AND CODISERV = ? "
        						  , new String[] { numeroOS
        								  		 , codiSistem
        								  		 , codiLocal
        								  		 , codiServi});

				if( c.moveToFirst() ) {
					return new String[]{
                            c.getString(c.getColumnIndexOrThrow(FLD_ITEM))
                            , c.getString(c.getColumnIndexOrThrow(FLD_INDICADOR))
                            , c.getString(c.getColumnIndexOrThrow(FLD_ORIGEM))
                            , c.getString(c.getColumnIndexOrThrow(FLD_CODIMOFA))
                            , c.getString(c.getColumnIndexOrThrow(FLD_CODIAGCA))
                    };
				}
				else
				{
					return new String[] { "-1"
					                    , String.valueOf(C_ITEM_NAO_REALIZADO)
					                    , "-1"
					                    , "-1"
					                    , "-1"
					                    };
				}
            }
            catch(Exception e)
            {
            	throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
            }
            finally
            {
            	if(c != null && !c.isClosed())
            		c.close();
            }
        }

        /**
         * True when getDadosItemOS finds a row for the order, system, local and service
         * combination; lookup errors propagate as the localized exception.
         */
        public boolean isLocateItemOS(Context context, String  numeroOS
                                     , String  codiSistem
                                     , String  codiLocal
                                     , String  codiServi
                                     ) throws Exception {

            if( getDadosItemOS( context
                              , numeroOS
                              , codiSistem
                              , codiLocal
                              , codiServi) != null   )
                return true;
            else
                return false;
        }
        /**
         * Filters by order plus system, local and service, and returns the first match or null.
         */
        public DadosItemOS getDadosItemOS(Context context
                                         , String numeroOS
                                         , String codiSistem
                                         , String codiLocal
                                         , String codiServi
                                         ) throws Exception{

            String where = DBItemOS.FLD_NUMEOS + " = ? AND " + DBItemOS.FLD_CODISIST + " = ? AND " + DBItemOS.FLD_CODILOCA + " = ? AND " + DBItemOS.FLD_CODISERV + " = ? ";
            String campos[] = new String[]{ numeroOS
                                          , codiSistem
                                          , codiLocal
                                          , codiServi
                                          };
            return getDadosItemOS(context, where, campos);
        }

        /**
         * Filters by order and item number; if there are duplicates, only the first row comes
         * back.
         */
        public DadosItemOS getDadosItemOS(Context context, String numeroOS, String item) throws Exception {

            String where = DBItemOS.FLD_NUMEOS + " = ? AND " + DBItemOS.FLD_ITEM + " = ? ";
            String campos[] = new String[]{ numeroOS
                                          , item
                                          };
            return getDadosItemOS(context, where, campos);
        }

        /**
         * Returns the first row of the order, for whichever item the cursor yields first.
         */
        public DadosItemOS getDadosItemOS(Context context, String numeroOS) throws Exception{

            String where = DBItemOS.FLD_NUMEOS + " = ?";
            String campos[] = new String[]{ numeroOS };

            return getDadosItemOS(context, where, campos);
        }

		/**
		 * Maps the row into DadosItemOS by constructor position, so the argument order must follow
		 * the constructor; every listed column must be in the cursor, or getColumnIndexOrThrow
		 * throws.
		 */
		private DadosItemOS createDadosItemOSFromCursor(Cursor c){
            return new DadosItemOS( c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_DOCUMENTO))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_DATA))
				                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_ITEM))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CHAVE))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_HASH_ID))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODIMECA))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODIESPE))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODIEMPR))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODITERC))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_NUMEEQUI))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_NUMEOS))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODISIST))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODILOCA))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODISERV))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODIMOFA))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODIAGCA))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_CODISEOF))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_OS_ABERTA_PALM))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_ORIGEM))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_INDICADOR))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_INFO))
                                  , c.getString(c.getColumnIndexOrThrow(DBItemOS.FLD_MATERIAIS))
                                  );
        }

        /**
         * Worker for the public lookups: it runs the filter, converts only the first row, and
         * wraps any failure in the ERRO_RECUPERAR_INFO message.
         */
        private DadosItemOS getDadosItemOS(Context context, String where, String campos[]) throws Exception{

            Cursor c = null;
            DadosItemOS dadosItemOS = null;

            try {

                c = this.consultar( where, campos );

                if (c != null && c.moveToFirst()) {
                    dadosItemOS = createDadosItemOSFromCursor(c);
                }
            }
            catch(Exception e ){
                throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
            }
            finally{
                if(c!= null&& !c.isClosed()){
                    c.close();
                }
            }
            return dadosItemOS;
        }

        /**
         * Returns all rows of an order, or only those with the given item when item is not blank,
         * passing FLD_ITEM to consultar as its third argument; the list is empty, not null, when
         * nothing matches.
         */
        public ArrayList<DadosItemOS> getListDadosItemOS(Context context, String numeroOS, String item) throws Exception {

            String where;
            String campos[];
            ArrayList<DadosItemOS> dadosItemOS = new ArrayList<>();

            if( item != null && !item.trim().isEmpty()){
                where = DBItemOS.FLD_NUMEOS + " = ? AND " + DBItemOS.FLD_ITEM + " = ? ";
                campos = new String[]{numeroOS, item };
            }
            else {
                where = DBItemOS.FLD_NUMEOS + " = ? ";
                campos = new String[]{ numeroOS};
            }

            Cursor c = null;
            try {

                c = this.consultar( where, campos, DBItemOS.FLD_ITEM);

                if (c != null && c.moveToFirst()) {
                    do{
                        dadosItemOS.add(createDadosItemOSFromCursor(c));
                    }while( c.moveToNext() );
                }
            }
            catch(Exception e ){
                // context may be null, as in the Tabela search, and then the original message is
                // rethrown instead of the localized one.
                throw new Exception( context==null? e.getMessage(): context.getString(R.string.ERRO_RECUPERAR_INFO));
            }
            finally{
                if(c!= null&& !c.isClosed()){
                    c.close();
                }
            }
            return dadosItemOS;
        }


        /**
         * Appends imported items from TabItemOS to the given list and returns that same list;
         * duplicates are skipped through contains, which uses DadosItemOS.equals, and a null list
         * comes back as null.
         */
        public ArrayList<DadosItemOS> concatenaItensOSImportada(Context context, ArrayList<DadosItemOS> dadosItemOS, String numeroOS, String item) throws Exception {
            ArrayList<DadosItemOS> dadosItemOS2 = null;

            if(dadosItemOS!=null){
                if(ParametrosOM.getInstance().isOSImportadaForConsulta()){
                    dadosItemOS2 = new TabItemOS().getListDadosItemOS(context, numeroOS, item);

                    if(dadosItemOS2!=null && !dadosItemOS2.isEmpty()){
                        for (DadosItemOS dadosItemOS3: dadosItemOS2){
                            if(!dadosItemOS.contains(dadosItemOS3)){
                                dadosItemOS.add(dadosItemOS3);
                            }
                        }
                    }
                }
            }
            return dadosItemOS;
        }


        /**
         * True when the order already has a row with this item number.
         */
        public boolean consisteItemOS(Context context, String numeroOS, String item) throws Exception {

            Cursor c = null;
            try {

                c = this.consultar( DBItemOS.FLD_NUMEOS + " = ?"
                                    + " AND "+ FLD_ITEM + " = ?"
                                  , new String[]{ numeroOS
                                                , item }
                                  );

                if(c.moveToFirst()) return true;
                else                return false;
            }
            catch(Exception e ){ throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO)); }
            finally{
                if(c!= null&& !c.isClosed()){
                    c.close();
                }
            }
        }

        /**
         * True when any row of the order has envio = 0. The flag starts true and exceptions are
         * swallowed, so a failed query reports pending items, while a null cursor reports none.
         */
        public boolean isItensPendentesTransmissao( String numeroOS)
        {

            boolean isItensPendentesTransmissao = true;
            Cursor   cursor = null;
            try
            {
                cursor = this.consultar( FLD_NUMEOS + " = ? AND "
                		                + FLD_ENVIO + " = ?"
                		   , new String[]{ numeroOS
                                         , String.valueOf(0) } );

                isItensPendentesTransmissao = cursor != null && cursor.moveToFirst();
            }
            catch (Exception e) { }
            finally{
                if(cursor != null && !cursor.isClosed())
                    cursor.close();
            }
            return isItensPendentesTransmissao;
        }

        /**
         * Indica se a OS possui itens não realizados ou realizados parcialmente.
         * @param context
         * @param numeroOS
         * @return true/false
         */
        public boolean existeItemNaoRealizado(Context context, String numeroOS)  throws Exception
        {
            Cursor c = null;
            try
            {

                // Matches indicator 2 (not done) or 3 (partly done); rows with 0, 1 or 4 are not
                // counted.
                c = this.consultar( FLD_NUMEOS 	   + " = ? AND "
                                    + " ("   +FLD_INDICADOR + " = ?" + " OR " + FLD_INDICADOR + " = ?" + " )"
                        , new String[]{ numeroOS
                        ,String.valueOf(C_ITEM_NAO_REALIZADO)
                        ,String.valueOf(C_ITEM_REAL_PARCI)
                }
                );

                if(c.moveToFirst())
                    return true;
                else
                    return false;
            }

            catch(Exception e )
            {
                throw new Exception(context.getString(R.string.ERRO_RECUPERAR_INFO));
            }
            finally
            {
                if(c != null && !c.isClosed())
                    c.close();
            }
        }
        /**
         * Turns a cursor in the getCursorPesquisa column order into search rows: CODIGO from
         * column 0 (item), and DESCRICAO_SPANNABLE from column 1 plus one line each for system,
         * local and service with code and description, or "-" when the code is null. It returns
         * null for a null cursor or any error and closes the cursor itself.
         */
        private List<HashMap<String,String>> configuraListaPesquisa(Cursor cursor){

            List<HashMap<String,String>> lstMap = new ArrayList<>();

            if(cursor == null ) return null;

            TabSistema  tabSistema  = new TabSistema();
            TabLocal    tabLocal    = new TabLocal();
            TabServico  tabServico  = new TabServico();

            try {
                if (cursor.moveToFirst()) {
                    do{
                        String codiSist =  cursor.getString(cursor.getColumnIndexOrThrow("CODISIST"));
                        String codiLoca = cursor.getString(cursor.getColumnIndexOrThrow("CODILOTR"));
                        String codiServ = cursor.getString(cursor.getColumnIndexOrThrow("CODISERV"));

                        String spanDesc = "\nSis.:  "   + (codiSist==null ? "-": codiSist + "-" +  tabSistema.getDescricao(codiSist))
                                        + "\nLoc.:  "   + (codiLoca==null ? "-": codiLoca + "-" +  tabLocal.getDescricao(codiLoca))
                                        + "\nSer.:  "   + (codiServ==null ? "-": codiServ + "-" +  tabServico.getDescricao(codiServ))
                                        ;

                        HashMap<String, String> mapPesquisa = new HashMap<>();
                        mapPesquisa.put("CODIGO", cursor.getString(0));
                        mapPesquisa.put("DESCRICAO_SPANNABLE", cursor.getString(1) + spanDesc);
                        lstMap.add(mapPesquisa);
                    }while (cursor.moveToNext());
                }
            }
            catch (Exception e) {
                return null;
            } finally {
	            if( !cursor.isClosed() )
                    cursor.close();
            }

            return lstMap;
        }

    /**
     * Builds the same two-key maps from DadosItemOS objects, with CODIGO set to the item number.
     * Blank codes count as null and show "-" on the description lines; null or empty input gives
     * an empty list, and an exception gives null.
     */
    private List<HashMap<String,String>> configuraListaPesquisa(ArrayList<DadosItemOS> dadosItemOSes){

        List<HashMap<String,String>> lstMap = new ArrayList<>();

        if( dadosItemOSes == null || dadosItemOSes.isEmpty()) return lstMap;

        TabSistema  tabSistema  = new TabSistema();
        TabLocal    tabLocal    = new TabLocal();
        TabServico  tabServico  = new TabServico();

        try {
            for(DadosItemOS item: dadosItemOSes) {

                String codiSist = (item.getSistema() != null) && !item.getSistema().trim().isEmpty() ? item.getSistema() : null;
                String codiLoca = (item.getLocal() != null) && !item.getLocal().trim().isEmpty() ? item.getLocal() : null;
                String codiServ = (item.getServico() != null) && !item.getServico().trim().isEmpty() ? item.getServico() : null;

                String spanDesc = "Sis.: " + codiSist
                        + " - " + "Loc.: " + codiLoca
                        + " - " + "Srv.: " + codiServ

                        + "\n" + "Sis.: "   + (codiSist == null ? "-" : tabSistema.getDescricao(codiSist))
                        + "\n" + "Loc.: "   + (codiLoca == null ? "-" : tabLocal.getDescricao(codiLoca))
                        + "\n" + "Srv.: "   + (codiServ == null ? "-" : tabServico.getDescricao(codiServ))
                        ;

                HashMap<String, String> mapPesquisa = new HashMap<>();
                mapPesquisa.put("CODIGO", item.getItem());
                mapPesquisa.put("DESCRICAO_SPANNABLE", spanDesc);
                lstMap.add(mapPesquisa);
            }
        }
        catch (Exception e) {
            return null;
        }

        return lstMap;
    }


		/**
		 * Search adapter over this table; only pesquisa and getDescricao do work, while
		 * atualizaTabela does nothing and consistencia always returns false.
		 */
		public Tabela getTabela()
		{
			return new Tabela()
			{
				@Override public void atualizaTabela(Context context, String codeColetor) {}

				@Override public boolean consistencia(Context context, String[] dadosParaConsistencia){return false;}

				// Needs an order number under R.integer.OS, otherwise it returns null; an item
				// under R.integer.CAMPO narrows the result. Index, inicio and qtdeRegistros are
				// ignored, and a lookup error leaves the list null, which configuraListaPesquisa
				// turns into an empty result.
				@Override
				public List<HashMap<String, String>> pesquisa(int Index, int inicio, int qtdeRegistros, ParametrosPesquisa parametrosPesquisa)
				{

                    List<HashMap<String, String>> lstMap = null;
                    String ordemServico = null;
                    ArrayList<DadosItemOS> dadosItemOSes = null;
                    String item = null;


                    if( parametrosPesquisa != null
                     && parametrosPesquisa.get().containsKey(R.integer.OS)
                    ){
                        ordemServico = (String) parametrosPesquisa.get().get(R.integer.OS);
                    }else{
                        return null;
                    }

                    // A blank order also returns null, before any query runs.
                    if(ordemServico == null || ordemServico.trim().isEmpty()) return null;

                    if(parametrosPesquisa.get().containsKey(R.integer.CAMPO)){
                        item = (String) parametrosPesquisa.get().get(R.integer.CAMPO);
                    }

                    try {

                        ArrayList<DadosItemOS> listaItens = getListDadosItemOS(null, ordemServico, item);

                        // concatenaItensOSImportada checks the same flag and fills listaItens in
                        // place, so its return value is not needed here.
                        if(ParametrosOM.getInstance().isOSImportadaForConsulta()){
                            concatenaItensOSImportada(null, listaItens, ordemServico, item);
                        }

                        dadosItemOSes = listaItens;

                    }catch (Exception e){
                    }

                    lstMap = configuraListaPesquisa(dadosItemOSes);

                    return lstMap;
				}

                // Returns the description of one item only when both order and item are present,
                // by running pesquisa and taking the first map; otherwise, or when nothing is
                // found, it returns the empty string.
                @Override
				public String getDescricao(ParametrosPesquisa parametrosPesquisa)
				{

					String ordemServico = parametrosPesquisa.getInfo(R.integer.OS);
                    String item = parametrosPesquisa.getInfo(R.integer.CAMPO);

					if(ordemServico != null && !ordemServico.isEmpty() && item != null && !item.isEmpty()){
						List<HashMap<String, String>> res = pesquisa(-1,-1,0,parametrosPesquisa);
						if(res != null && !res.isEmpty())
							return res.get(0).get("DESCRICAO_SPANNABLE");
					}

					return "";
				}
			};
		}

		/**
		 * Raw cursor for the search list with ITEM, a DESCRICAO built in SQL as 'Sis.: x - Loc.: y
		 * - Ser.: z', and the three codes; it returns null when no order is given.
		 */
		private Cursor getCursorPesquisa(ParametrosPesquisa parametrosPesquisa)
		{
			if(		parametrosPesquisa != null
					&& parametrosPesquisa.get().containsKey(R.integer.OS)
			)
			{
				// Nome da tabela no banco de dados
				String       tabela = DB_ITEM_OS;

				String campoOrdenacao;
                // A nonzero TIPO_ORDENACAO sorts by the DESCRICAO text, which compares codes as
                // text, so "Sis.: 10" comes before "Sis.: 9"; zero sorts by item number.
                if( ParametrosOM.getInstance().getIntegerConfig("TIPO_ORDENACAO") != 0){
                    campoOrdenacao= "DESCRICAO";
                }else{
                    campoOrdenacao = FLD_ITEM;
                }

				// Colunas a serem recuperadas
				String colunas[] = new String[]{ FLD_ITEM
											   , "'Sis.: ' || " + FLD_CODISIST + " || ' - Loc.: ' || " + FLD_CODILOCA + " || ' - Ser.: ' || " + FLD_CODISERV + " AS DESCRICAO"
											   , FLD_CODISIST
											   , FLD_CODILOCA
											   , FLD_CODISERV
											   };

				StringBuilder  where = new StringBuilder(FLD_NUMEOS + " = ? ");

				String parametros[];

                if( parametrosPesquisa.get().containsKey(R.integer.CAMPO) ) {
                    where.append(" AND ").append(FLD_ITEM).append(" = ? ");
                    parametros = new String[]{ (String) parametrosPesquisa.get().get(R.integer.OS)
                                               , (String) parametrosPesquisa.get().get(R.integer.CAMPO) };
                }
                else{
                    parametros = new String[]{ (String) parametrosPesquisa.get().get(R.integer.OS)};
                }


				// Runs the query on the inherited sql handle rather than through consultar.
				return sql.query (  tabela
						, colunas
						, where.toString()
						, parametros
						, null
						, null
						, campoOrdenacao);
			}
			return null;
		}

		/**
		 * Inserts one typed item and returns its item number. When dados carries no item,
		 * proximoItem supplies MAX+1; otherwise the given number is used as is.
		 */
		public String insereItemOS(Context context, DadosItemOS dados, Location location) throws Exception
	    {

	        ContentValues values = new ContentValues();
	        String proximoItem;

	        if(dados.getItem() == null)
	        {
	            try
	            {
	                proximoItem = proximoItem(context, dados.getOs());
	            }
	            catch(Exception e)
	            {
	                throw new Exception(context.getString(R.string.ERRO_RECUPERAR_PROX_ITEM));
	            }
	        }
	        else{
	            proximoItem = dados.getItem();
	        }

	        // Each insert gets a fresh random id: the UUID text without its four hyphens, 32 hex
	        // characters.
	        values.put( FLD_HASH_ID, UUID.randomUUID().toString().replace("-",""));

			values.put( FLD_DATA  	       , dados.getData());

            // The collector comes from device configuration, not from dados.
            values.put( FLD_COLETOR        , new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor());

			values.put(FLD_ENVIO		, Integer.valueOf(dados.getEnvio()));
			values.put(FLD_VALIDA       , Integer.valueOf(dados.getValida()));

            // Optional fields go through configureContentValue from DBTab instead of a direct put.
            configureContentValue(values, FLD_ITEM          , proximoItem);
            configureContentValue(values, FLD_CODIMECA      , dados.getMecanico());
            configureContentValue(values, FLD_CODIESPE      , dados.getEspecie());
            configureContentValue(values, FLD_CODIEMPR      , dados.getEmpresa());
            configureContentValue(values, FLD_CODITERC      , dados.getTerceiro());
            configureContentValue(values, FLD_NUMEEQUI      , dados.getEquipamento());
            configureContentValue(values, FLD_NUMEOS        , dados.getOs());
            configureContentValue(values, FLD_CODISIST      , dados.getSistema());
            configureContentValue(values, FLD_CODILOCA      , dados.getLocal());
            configureContentValue(values, FLD_CODISERV      , dados.getServico());
            configureContentValue(values, FLD_CODIMOFA      , dados.getMotivoFalha());
            configureContentValue(values, FLD_CODIAGCA      , dados.getAgCausador());
            configureContentValue(values, FLD_CODISEOF      , dados.getSecao());
            configureContentValue(values, FLD_OS_ABERTA_PALM, dados.getFlagOSLocal());
            configureContentValue(values, FLD_ORIGEM          , dados.getOrigem());
            configureContentValue(values, FLD_INDICADOR       , dados.getIndicadorRealizado());
            configureContentValue(values, FLD_INFO            , dados.getItInfo());

            // MATERIAIS stays unset for an empty JSON string; getMateriaisJson must not return
            // null here.
            if(!dados.getMateriaisJson().isEmpty()){
                configureContentValue(values, FLD_MATERIAIS     , dados.getMateriaisJson());
            }

            configureGPSContentValue(values, location);

			// These must be set before inserir, which reads them in configuraChave: the stored
			// collector, the date reformatted as dd/MM/yyyy and the current time.
			keyColetor = values.getAsString(FLD_COLETOR);
	        keyData = DataHora.formataData(values.getAsString(FLD_DATA),"dd/MM/yyyy");
	        keyHora = DataHora.getHoraAtual(false);

	        // -1 covers both a failed insert and a failed key update.
	        if( inserir( values ) == -1  )
	            throw new Exception(context.getString(R.string.ERRO_GRAVAR_ITEM_OS));

            return proximoItem;
	    }

        /**
         * Updates date, origin, indicator, agent and failure reason of the item matched by order
         * and item number, and resets envio and valida to 0 so the row is selected again for
         * transmission.
         */
        public void alteraStatusRealizacaoItemOS(DadosItemOS dados) {

            ContentValues values = new ContentValues();
            configStatusFichaPendenteEnvio(values);
            values.put( FLD_DATA, dados.getData() );
            values.put( FLD_ORIGEM          , dados.getOrigem() );
            values.put( FLD_INDICADOR		,  String.valueOf(dados.getIndicadorRealizado()));
            values.put( FLD_CODIAGCA ,  dados.getAgCausador());
            values.put( FLD_CODIMOFA ,  dados.getMotivoFalha());
            atualizar(values
                    , FLD_NUMEOS+" = ? AND "+FLD_ITEM+" = ?"
                    , new String[]{dados.getOs(), dados.getItem()});
        }

        /**
         * Marks a row pending: envio 0 is what every transmission query selects, and valida 0 is
         * what type 2 also requires.
         */
        private void configStatusFichaPendenteEnvio(ContentValues values) {
            values.put(FLD_ENVIO		, 0);
            values.put(FLD_VALIDA       , 0);
        }

        /**
         * Marks one row pending, matched on NUMEOS = documentoOS and DOCUMENTO = documentoItemOS;
         * no row changes when either value does not match.
         */
        public void setStatusFichaPendenteEnvio(Long documentoOS,
                                                Long documentoItemOS) {

            ContentValues values = new ContentValues();

            configStatusFichaPendenteEnvio(values);
            atualizar(values
                     , FLD_NUMEOS+" = ? AND "+ FLD_DOCUMENTO+" = ?"
                     , new String[]{String.valueOf(documentoOS), String.valueOf(documentoItemOS)});
        }


        /**
         * Saves the materials JSON and sets origin to digitado on the caller's dados before the
         * update, so the row falls under the typed-only transmission queries; the change to dados
         * stays visible to the caller.
         */
        public void atualizaMateriaisItemOS(DadosItemOS dados){
            ContentValues values = new ContentValues();
            values.put( FLD_MATERIAIS,  dados.getMateriaisJson());

            dados.setOrigem(C_ORIGEM_DIGITADO);
            atualizaOrigemItemOS(values, dados);
        }

        public void atualizaOrigemItemOS(DadosItemOS dados) {
            atualizaOrigemItemOS(null, dados);
        }

        /**
         * Takes extra values from atualizaMateriaisItemOS, or null; either way it adds the pending
         * flags and the origin and updates the row matched by order and item.
         */
        public void atualizaOrigemItemOS(ContentValues values, DadosItemOS dados) {

            if( values == null ){
                values = new ContentValues();
            }
            configStatusFichaPendenteEnvio(values);
            values.put( FLD_ORIGEM,  dados.getOrigem());

            atualizar(values
                    , FLD_NUMEOS+" = ? AND "+FLD_ITEM+" = ?"
                    , new String[]{dados.getOs(), dados.getItem()});
        }


        /**
         * True when the order has any row with origin digitado; try-with-resources closes the
         * cursor, and moveToNext on a fresh cursor moves to its first row.
         */
        public boolean possuiItensDigitados(String numerOS) {
	        boolean possui = false;
	        try (Cursor cursors = this.consultar(FLD_NUMEOS + " = ? AND " + FLD_ORIGEM + " = ?"
			        , new String[]{numerOS
			                , C_ORIGEM_DIGITADO
			        })) {
		        if (cursors != null && cursors.moveToNext()) {
			        possui = true;
		        }
	        }

			return possui;
        }

        /**
         * Every public constructor ends in this one; the no-argument form uses the DBConnection
         * instance obtained for DBSqlDDL_OM and the full COLUNAS projection.
         */
        private DBItemOS(             DBConnection conexao
                              , String         nomeTabela
                              , String[]       colunas   ){	super(conexao , nomeTabela, colunas); }
		public  DBItemOS(DBConnection conexao, String[] colunas){ this(conexao , DB_ITEM_OS, colunas); }
		private DBItemOS(String[] colunas)
		{
			this(DBConnection.getInstance(new DBSqlDDL_OM()), DB_ITEM_OS,  colunas);
		}
		public  DBItemOS(DBConnection conexao){this(conexao , COLUNAS);}
		public  DBItemOS(){this(COLUNAS);}

				    // PARCELABLE
        private DBItemOS(Parcel pc) { super(pc); }
        /**
         * createFromParcel ignores the parcel and builds a default instance, so a restored object
         * uses the DBSqlDDL_OM connection and COLUNAS whatever was written.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public DBItemOS createFromParcel(Parcel in) {
                return new DBItemOS();
            }
            public DBItemOS[] newArray(int size) {
                return new DBItemOS[size];
            }
        };


    /**
     * The consultation title is the only generic DBConsulta value this table supplies.
     */
    @Override
    public String getTituloConsulta(Context context){
        return context.getString(R.string.MENU_CONSULTA_ITEM_OS);
    }

    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtrosSelecionados) throws Exception {
        return null;
    }

    @Override
    public int getFieldIDFiltro1() {
        return 0;
    }

    @Override
    public String getFieldNameFiltro1() {
        return null;
    }

    @Override
    public int getFieldIDFiltro2() {
        return 0;
    }

    @Override
    public String getFieldNameFiltro2() {
        return null;
    }

    @Override
    public String getDescricaoFiltro1(String filtro) {
        return null;
    }

    @Override
    public String getDescricaoFiltro2(String filtro) {
        return null;
    }

    @Override
    public void consisteFiltro1(Context context, String descricao) throws Exception {

    }

    @Override
    public void consisteFiltro2(Context context, String descricao) throws Exception {

    }

    @Override
    public DadosConsulta getCamposExibicao(Context context) {
        return null;
    }

    @Override
    public DadosConsulta getCamposOrdenacao(Context context) {
        return null;
    }

    @Override
    public HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context) {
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
    public int getMenuConsulta() {
        return 0;
    }

    @Override
    public ArrayList<DadosConsulta> getConsulta(Context context, String campoPesquisa1, String valorPesquisa1, String condicaoPesquisa1, String campoPesquisa2, String valorPesquisa2, String condicaoPesquisa2, String statementOP) throws Exception {
        return null;
    }

    @Override
    public Impressao getImpressao(DadosConsulta dadosConsulta) {
        return null;
    }

    @Override
    public String getLegenda(Context context) {
        return null;
    }

    @Override
    public String getDocumento(DadosConsulta dadosConsulta) {
        return null;
    }

    @Override
    public View getViewItemPersonalizada(Context context, DadosConsulta dadosConsulta) {
        return null;
    }

    @Override
    public DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta dadosConsulta) {
        return null;
    }

    @Override
    public int getLayoutCabecalho() {
        return 0;
    }

    @Override
    public boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int menuItemSelected) {
        return false;
    }

    @Override
    public DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta dadosConsulta) {
        return null;
    }

    /**
     * Both getContentValues overloads return null; rows of this table get their values in
     * insereItemOS.
     */
    @Override
    public ContentValues getContentValues(Context context, FieldsFicha fichaTela, Location location) {
        return null;
    }

    @Override
    public ContentValues getContentValues(long key, Hashtable<String, String> itemValues) {
        return null;
    }

    @Override
    public int getVersaoConsulta() {
        return 0;
    }

    @Override
    public HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context, String documento, String numeroOS) throws Exception {
        return null;
    }

    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dados) {
        return null;
    }

    /**
     * Converts raw arrays into DadosConsulta by fixed positions 6 to 22, keyed by column names;
     * each array needs at least 23 elements, or the loop throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public ArrayList<DadosConsulta> getConsultaBT(Context context, ArrayList<String[]> listaItens) throws Exception {
        ArrayList<DadosConsulta> listaDados = new ArrayList<>();

        for (String[] item: listaItens ) {
            DadosConsulta dadosItens = new DadosConsulta();
            dadosItens.put("COLETOR",item[6]);
            dadosItens.put("DATA",item[7]);
            dadosItens.put("CHAVE",item[8]);
            dadosItens.put("NUMEOS",item[9]);
            dadosItens.put("ITEM",item[10]);
            dadosItens.put("NUMEEQUI",item[11]);
            dadosItens.put("CODIESPE",item[12]);
            dadosItens.put("CODIEMPR",item[13]);
            dadosItens.put("CODISIST",item[14]);
            dadosItens.put("CODILOTR",item[15]);
            dadosItens.put("CODISERV",item[16]);
            dadosItens.put("CODIAGCA",item[17]);
            dadosItens.put("CODIMOFA",item[18]);
            dadosItens.put("INDICADOR",item[19]);
            dadosItens.put("ABERTA_PALM",item[20]);
            dadosItens.put("ORIGEM",item[21]);
            dadosItens.put("MATERIAIS",item[22]);
            listaDados.add(dadosItens);
        }

        return listaDados;
    }

    /**
     * Maps localized labels to column names for order, item, service, system and local;
     * FLD_CODILOCA resolves to CODILOTR.
     */
    @Override
    public DadosConsulta getCamposExibicaoBT(Context context) {
        DadosConsulta dadosConsulta = new DadosConsulta();
        dadosConsulta.put(context.getString(R.string.OM_OS)         , FLD_NUMEOS);
        dadosConsulta.put(context.getString(R.string.OM_ITEM)       , FLD_ITEM);
        dadosConsulta.put(context.getString(R.string.OM_SERVICO)    , FLD_CODISERV);
        dadosConsulta.put(context.getString(R.string.OM_SISTEMA)    , FLD_CODISIST);
        dadosConsulta.put(context.getString(R.string.OM_LOCAL)      , FLD_CODILOCA);

        return dadosConsulta;
    }

    /**
     * Builds label and code-plus-description lines from a DadosConsulta keyed like getConsultaBT's
     * output, with descriptions from the lookup tables.
     */
    @Override
    public ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta dados) {
        ArrayList<DadosDetalheConsulta> dadosDetalhe = new ArrayList<DadosDetalheConsulta>();
        dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_OS) + ":"
                                                        , dados.getDado("NUMEOS")));
        dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_ITEM) + ":"
                                                        , dados.getDado("ITEM")));

        String codiEspe =  dados.getDado("CODIESPE");
        dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_ESPECIE) + ":"
                                                        , dados.getDado("CODIESPE") + " - " + new TabEspecie().getDescricao(  codiEspe)));

        // Third party is shown instead of company when the fleet-third-party setting is on and the
        // species counts as a third-party fleet.
        if( ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                && br.com.selsaren.OM.Global.isFrotaTerceiro(codiEspe)
        ){
            dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_TERCEIRO) + ":"
                                                            , dados.getDado("CODITERC") + " - " + new TabTerceiro().getDescricao(dados.getDado("CODITERC"))));
        }else{
            dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_EMPRESA) + ":"
                                                            , dados.getDado("CODIEMPR") + " - " + new TabEmpresa().getDescricao(dados.getDado("CODIEMPR"))));
        }
        // The equipment description needs species, company, third party and equipment number
        // together.
        dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_EQUIPAMENTO) + ":"
                                                        , dados.getDado("NUMEEQUI") + " - " + new TabEquipamento().getDescricao(  codiEspe
                                                                                                                                , dados.getDado("CODIEMPR")
                                                                                                                                , dados.getDado("CODITERC")
                                                                                                                                , dados.getDado("NUMEEQUI"))));
        dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_SERVICO) + ":"
                                                        , dados.getDado("CODISERV") + " - " + new TabServico().getDescricao(dados.getDado("CODISERV"))));
        dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_SISTEMA) + ":"
                                                        , dados.getDado("CODISIST") + " - " + new TabSistema().getDescricao(dados.getDado("CODISIST"))));
        dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_LOCAL) + ":"
                                                        , dados.getDado("CODILOTR") + " - " + new TabLocal().getDescricao(dados.getDado("CODILOTR"))));
        // Agent and failure-reason lines appear only for nonzero codes; Integer.parseInt throws
        // NumberFormatException when the value is null or not numeric.
        if(Integer.parseInt(dados.getDado("CODIAGCA")) !=0) {
            dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_AGENTE_CAUSADOR) + ":"
                                                            , dados.getDado("CODIAGCA") + " - " + new TabAgenteCausador().getDescricao(dados.getDado("CODIAGCA"))));
        }

        if(Integer.parseInt(dados.getDado("CODIMOFA")) !=0)
            dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_MOTIVO_FALHA) + ":"
                                                            , dados.getDado("CODIMOFA") + " - " + new TabMotivoFalha().getDescricao(dados.getDado("CODIMOFA"))));

        // Send status appears only when FLD_ENVIO is present; 1 shows the yes label, and any other
        // number the no label.
        if(dados.getDado(DBTab.FLD_ENVIO) != null){

            String descEnvio = (Integer.parseInt(dados.getDado(DBTab.FLD_ENVIO)) == 1)
                    ? context.getString(R.string.G_BTN_SIM) : context.getString(R.string.G_BTN_NAO);
            dadosDetalhe.add( DadosDetalheConsulta.add(context.getString(R.string.OM_ENVIADO) + ": "
                    , dados.getDado(DBTab.FLD_ENVIO) + " - " + descEnvio) );
        }


        return dadosDetalhe;
    }

    /**
     * Returns null, so this table gives no map points.
     */
    @Override
    public List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa personalizacaoMapa) throws Exception {
        return null;
    }
}
