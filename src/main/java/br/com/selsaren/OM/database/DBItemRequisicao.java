/*
 * Stores and reads the material items of a requisition document, with one row per material line in
 * the ITEMREQUISICAO table. A static current-document state is shared by every instance: novaFicha
 * resets it, and the lookup, listing and delete methods filter by that stored document number.
 * getContentValues turns a map of numbered form fields into a row. recuperaRegistroTransmissao
 * turns a cursor row into a value vector whose contents depend on the record type.
 * eliminarRegistrosAntigos drops the imported documents that have no unsent items and deletes
 * their rows.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DBItemRequisicao extends DBTab {

	// A informacao sera mantida somente enquanto o aplicativo estiver aberto
	private static boolean primeiraRequisicao; // para ser utilizada no edit para carregar dados se nao for a primeira vez.
	/**
	 * Document number that scopes localizaMaterialDocumento, getListaItens, excluirItem and
	 * excluirTodosItens.
	 */
	private static String numeroDocumento;
	public static String origem;

	// Nome da tabela
	public static final String DB_REQUISICAO_ITEM = "ITEMREQUISICAO";

	// Nome dos campos
	public static final String FLD_SEQUENCIAL = "SEQUENCIAL";
	public static final String FLD_DOCUMENTO = "DOCUMENTO";
	public static final String FLD_DATA = "DATA";
	public static final String FLD_HORA = "HORA";
	public static final String FLD_CODIMATE = "CODIMATE";
	public static final String FLD_UNIDADE = "UNIDADE";
	public static final String FLD_QTD = "QTD";
	public static final String FLD_DATA_ENVIO = "DATA_ENVIO";
	public static final String FLD_HORA_ENVIO = "HORA_ENVIO";
	public static final String FLD_PARTNUMBER = "PARTNUMBER";
	public static final String FLD_DESCRICAO = "DESCRICAO";
	public static final String FLD_CDI_ID_PAGE = "CDI_ID_PAGE";
	public static final String FLD_CDI_ID_ITEM = "CDI_ID_ITEM";

	//NAO ALTERAR A ORDEM DOS CAMPOS
	public static final String[] COLUNAS = {
			FLD_SEQUENCIAL, FLD_DOCUMENTO, FLD_DATA, FLD_HORA, FLD_CODIMATE, FLD_UNIDADE, FLD_QTD, FLD_DATA_ENVIO, FLD_HORA_ENVIO, FLD_PARTNUMBER, FLD_DESCRICAO,
			FLD_CDI_ID_PAGE, FLD_CDI_ID_ITEM,
			FLD_ENVIO, FLD_VALIDA
	};

	/**
	 * Creates the table with an autoincrement key SEQUENCIAL and appends the shared send-control
	 * column definitions inherited as DEFINICAO_COLUNAS_ENVIO.
	 */
	public static final String SCRIPT_DB_REQUISICAO_ITEM = "CREATE TABLE " + DB_REQUISICAO_ITEM + " ( " + 
					"SEQUENCIAL INTEGER PRIMARY KEY AUTOINCREMENT, " + 
					"DOCUMENTO INTEGER," + 
					"\t  DATA VARCHAR2(10), HORA VARCHAR2(10), CODIMATE VARCHAR2(10), UNIDADE VARCHAR2(10), QTD NUMERIC(14,4)," +
					"DATA_ENVIO VARCHAR2(10), HORA_ENVIO VARCHAR2(10), " +
					"PARTNUMBER VARCHAR2(20), " +
					"DESCRICAO VARCHAR2(1000), " +
					"CDI_ID_PAGE INTEGER(5), " +
					"CDI_ID_ITEM VARCHAR(5), "+
					DEFINICAO_COLUNAS_ENVIO +
					"); ";

	/**
	 * Each script adds one column to an existing table. SQLite rejects it with a duplicate-column
	 * error if the column already exists, so each should run only when that column is missing.
	 */
	public static String SCRIPT_ADD_COLUMN_FLD_DATA_ENVIO = "ALTER TABLE " + DB_REQUISICAO_ITEM + " ADD " + FLD_DATA_ENVIO + " VARCHAR2(10)";
	public static String SCRIPT_ADD_COLUMN_FLD_HORA_ENVIO = "ALTER TABLE " + DB_REQUISICAO_ITEM + " ADD " + FLD_HORA_ENVIO + " VARCHAR2(10)";
	public static String SCRIPT_ADD_COLUMN_FLD_PARTNUMBER = "ALTER TABLE " + DB_REQUISICAO_ITEM + " ADD " + FLD_PARTNUMBER + " VARCHAR2(20)";
	public static String SCRIPT_ADD_COLUMN_FLD_DESCRICAO = "ALTER TABLE " + DB_REQUISICAO_ITEM + " ADD " + FLD_DESCRICAO + " VARCHAR2(1000)";
	public static String SCRIPT_ADD_COLUMN_FLD_CDI_ID_PAGE = "ALTER TABLE " + DB_REQUISICAO_ITEM + " ADD " + FLD_CDI_ID_PAGE + " INTEGER(5)";
	public static String SCRIPT_ADD_COLUMN_FLD_CDI_ID_ITEM = "ALTER TABLE " + DB_REQUISICAO_ITEM + " ADD " + FLD_CDI_ID_ITEM + " VARCHAR(5)";

	private DBItemRequisicao(DBConnection conn, String nomeTabela, String[] colunas) {
		super(conn, nomeTabela, colunas);
	}

	/**
	 * Used by the no-argument constructor; it gets the shared connection through a new
	 * DBSqlDDL_OM, so SismaOM.contexto must already be set.
	 */
	private DBItemRequisicao(String[] colunas) {
		this(DBConnection.getInstance(new DBSqlDDL_OM()), DB_REQUISICAO_ITEM, colunas);
	}

	public DBItemRequisicao(DBConnection conn, String[] colunas) {
		this(conn, DB_REQUISICAO_ITEM, colunas);
	}

	public DBItemRequisicao(DBConnection conn) {
		this(conn, COLUNAS);
	}

	public DBItemRequisicao() {
		this(COLUNAS);
	}

	/**
	 * Starts a new requisition: it clears the document and origin and sets the first-request flag,
	 * so the next material lookup skips the query.
	 */
	public static void novaFicha() {
		numeroDocumento = null;
		origem = null;
		primeiraRequisicao = true;
	}

	/**
	 * Returns true only when the current document already has a row for this material. A query
	 * exception gives false, and the cursor is closed in every case.
	 */
	public boolean localizaMaterialDocumento(String codimate) {
		if (primeiraRequisicao) {
			return false;
		}
		else {
			Cursor c = null;
			try {
				c = consultar(FLD_DOCUMENTO + " = ? AND " + FLD_CODIMATE + " = ? ", new String[]{numeroDocumento, codimate});
				return c.moveToFirst();
			} catch (Exception e) {
				return false;
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
	}

	@Override
	public int[] recuperaSequenciaCamposValidacao() {
		return null;
	}

	@Override
	public ContentValues getContentValues(Context context, FieldsFicha fieldsFicha, Location localTrabalho) {
		return null;
	}

	/**
	 * Every row gets the document, the current date and time, and send and validation flags of 0.
	 * Then each key of d is parsed as a field number and copied to its column. For example
	 * {"4020":"123","4021":"2"} sets CODIMATE "123", UNIDADE from TabMaterial.getUnidade("123")
	 * and QTD "2". Numeric keys not listed are ignored, and a non-numeric key throws
	 * NumberFormatException. Each key fills its own column, so Hashtable's enumeration order has
	 * no effect.
	 */
	@Override
	public ContentValues getContentValues(long documento, Hashtable<String, String> d) {
		Enumeration<String> enum1;
		ContentValues retorno = new ContentValues();

		retorno.put(FLD_DOCUMENTO, documento);
		retorno.put(FLD_DATA, DataHora.getDataAtual());
		retorno.put(FLD_HORA, DataHora.getHoraAtual(false));
		retorno.put(FLD_ENVIO, 0);
		retorno.put(FLD_VALIDA,0);

		enum1 = d.keys();
		while (enum1.hasMoreElements()) {
			String value = enum1.nextElement();

			switch (Integer.parseInt(value)) {
				case 4020: // MATERIAL
					configureContentValue(retorno, FLD_CODIMATE, d.get(value));
					TabMaterial tabMaterial = new TabMaterial();
					configureContentValue(retorno, FLD_UNIDADE, tabMaterial.getUnidade(d.get(value)));
					break;
				case 4021: // QTD
					configureContentValue(retorno, FLD_QTD, d.get(value));
					break;
				case 9001: // PARTNUMBER/TOMBO
					configureContentValue(retorno, FLD_PARTNUMBER, d.get(value));
					break;
				case 9002: // DESCRICAO
					configureContentValue(retorno, FLD_DESCRICAO, d.get(value));
					break;
				case 9006: // CDI_ID_PAGE
					configureContentValue(retorno, FLD_CDI_ID_PAGE, d.get(value));
					break;
				case 9007: // CDI_ID_ITEM
					configureContentValue(retorno, FLD_CDI_ID_ITEM, d.get(value));
					break;

			}
		}
		return retorno;
	}

	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipoFormato) {
		return null;
	}

	/**
	 * The cursor must already be on a row. Type 4 gives only SEQUENCIAL, types 1 and 2 give
	 * SEQUENCIAL and CODIMATE, and type 0 gives the eight item columns in a fixed order. Any other
	 * type gives an empty vector.
	 */
	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipoRegistro, Cursor cursor) {
		Vector<String> valores = new Vector<>();
		if (tipoRegistro == 4) {
			valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_SEQUENCIAL)));
		} else {
			if (tipoRegistro == 1 || tipoRegistro == 2) {
				valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_SEQUENCIAL)));
				valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODIMATE)));
			} else {
				if (tipoRegistro == 0) {
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_SEQUENCIAL)));
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_CODIMATE)));
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_UNIDADE)));
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_QTD)));
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_PARTNUMBER)));
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO)));
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_CDI_ID_PAGE)));
					valores.addElement(cursor.getString(cursor.getColumnIndex(FLD_CDI_ID_ITEM)));
				}
			}
		}
		return new RegistroTransmissao(null, null, valores);
	}

	/**
	 * Type 0 asks for the full item record built by recuperaRegistroTransmissao.
	 */
	public ArrayList<Vector<?>> recuperaFichaEnvio(String numeroDocumento) {
		return recuperaFichaTransmissao(numeroDocumento, 0);
	}


	/**
	 * Type 4 asks for only the sequential key of each item.
	 */
	public ArrayList<Vector<?>> recuperaFichaPendenciaEnvio(String numeroDocumento) {
		return recuperaFichaTransmissao(numeroDocumento, 4);
	}

	/**
	 * The validation code is passed straight through as the record type, so 1 or 2 give the
	 * sequential key and material.
	 */
	public ArrayList<Vector<?>> recuperaFichaValidacao(String numeroDocumento, int validacao) {
		return recuperaFichaTransmissao(numeroDocumento, validacao);
	}

	public ArrayList<Vector<?>> recuperaFichaTransmissao(String numeroDocumento, int tipo) {
		return getItemTransmissao(FLD_DOCUMENTO, numeroDocumento, tipo);
	}

	@Override
	public ArrayList<String> recuperaDocumentoEnvio(int tipo) {
		return getDocumentoEnvio(tipo, FLD_DOCUMENTO);
	}

	@Override
	public void limparDataBase(Context context) throws Exception {
		limparDB(context, true);
	}

	@Override
	public void eliminarRegistrosAntigos(int qntDoc2KeepOnDB) throws Exception {

	}

	/**
	 * Changes the caller's list in place, so the list must support remove. Documents in the list
	 * that still have unsent items (FLD_ENVIO = 0) are removed from it. Every remaining document's
	 * items are deleted, and those document numbers are returned comma-joined. For example
	 * [10,11,12], where 11 has an unsent item, leaves [10,12], deletes the items of 10 and 12 and
	 * returns "10,12". It returns null when the list is null or nothing remains.
	 */
	public String eliminarRegistrosAntigos(List<String> listaIdImport) throws Exception {
		Cursor cursor = null;

		if (listaIdImport == null) {
			return null;
		}

		try {
			// Um parametro por documento da lista, mais o do envio
			StringBuilder marcadores = new StringBuilder();
			List<String> parametros = new ArrayList<>();
			for (String id : listaIdImport) {
				if (marcadores.length() > 0) {
					marcadores.append(',');
				}
				marcadores.append('?');
				parametros.add(id);
			}
			// Binds the final placeholder, FLD_ENVIO = ?, after the document ids.
			parametros.add(String.valueOf(0));

			String where = FLD_DOCUMENTO + " IN (" + marcadores + ") AND " + FLD_ENVIO + " = ? ";
			String[] selectionArgs = parametros.toArray(new String[0]);

			//Recupera todos os documento que NAO foi enviado.
			cursor = consultar(DB_REQUISICAO_ITEM, new String[]{"DISTINCT " + FLD_DOCUMENTO}, where,
					selectionArgs, null, null, FLD_DOCUMENTO);

			if (cursor.moveToFirst()) {
				do {
					String value = cursor.getString(0);
					// Removes one occurrence of each returned document, which keeps it out of the
					// delete below.
					listaIdImport.remove(value);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		//Se ainda tiver IDs para remover
		if (!listaIdImport.isEmpty()) {
			String param = converteDocList(listaIdImport);

			//Remove os documentos que restaram na lista.
			if (param != null) {

				// One placeholder per remaining id, matching the argument array passed to
				// apagaDados.
				StringBuilder marcadoresDelete = new StringBuilder();
				for (int i = 0; i < listaIdImport.size(); i++) {
					if (i > 0) {
						marcadoresDelete.append(',');
					}
					marcadoresDelete.append('?');
				}

				String whereDelete = FLD_DOCUMENTO + " IN (" + marcadoresDelete + ")";
				apagaDados(whereDelete, listaIdImport.toArray(new String[0]), true);
			}

			return param;
		}

		return null;
	}

	/**
	 * Joins the ids with commas and no spaces, for example ["10","12"] gives "10,12". A null or
	 * empty list gives null.
	 */
	public String converteDocList(List<String> listaIdImport) {
		String retorno = null;

		if (listaIdImport != null && !listaIdImport.isEmpty()) {
			StringBuilder sb = new StringBuilder();

			Iterator<String> iterator = listaIdImport.iterator();

			sb.append(iterator.next());

			while (iterator.hasNext()) {
				sb.append(',');
				sb.append(iterator.next());
			}

			retorno = sb.toString();
		}

		return retorno;
	}

	/**
	 * Returns one map per item of the current document, ordered by CODIMATE, with null column
	 * values stored as "". When there are no rows or any exception occurs it returns null, not an
	 * empty list.
	 */
	public List<HashMap<String, String>> getListaItens() {
		List<HashMap<String, String>> retorno = new ArrayList<>();
		Cursor c = null;

		try {
			String[] columns = {
					FLD_CODIMATE, FLD_UNIDADE, FLD_QTD, null
			};

			String where = FLD_DOCUMENTO + " = ?";
			String param[] = new String[]{numeroDocumento};

			c = sql.query(DB_REQUISICAO_ITEM, columns, where, param, null, null, FLD_CODIMATE);

			if (c != null && c.moveToFirst()) {
				for (; ; ) {
					HashMap<String, String> map = new HashMap<>();

					for (int i = 0; i < c.getColumnCount(); i++) {
						try {
							map.put(c.getColumnName(i), (c.getString(i) != null) ? c.getString(i) : "");
						} catch (NullPointerException npe) {
							map.put(c.getColumnName(i), "");
						} catch (ClassCastException cce) {
							map.put(c.getColumnName(i), "");
						}
					}

					retorno.add(map);

					if (!c.moveToNext()) {
						break;
					}
				}

				return retorno;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return null;
	}

	public void excluirItem(String codigoMaterial) {
		excluir(FLD_DOCUMENTO + " = ? AND " + FLD_CODIMATE + " = ?", new String[]{numeroDocumento, codigoMaterial});
	}

	/**
	 * Deletes the items first, then the document record, and only then resets the state, because
	 * both deletes need numeroDocumento before novaFicha clears it.
	 */
	public void excluirTodosItens() {
		excluir(FLD_DOCUMENTO + " = ?", new String[]{numeroDocumento});
		DBRequisicao dbRequisicao = new DBRequisicao();
		dbRequisicao.excluiDocumento(numeroDocumento);
		novaFicha();
	}

	/**
	 * The parcel's contents are not read: each unparcelled object is a new instance on the default
	 * connection. The current-document state carries over only because it is static.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public DBItemRequisicao createFromParcel(Parcel in) {
			return new DBItemRequisicao();
		}

		@Override
		public DBItemRequisicao[] newArray(int size) {
			return new DBItemRequisicao[size];
		}
	};

	private DBItemRequisicao(Parcel in) {
		super(in);
	}
}
