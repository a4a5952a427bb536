package br.com.selsaren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.consulta.DadosConsulta;
import br.com.selsaren.gui.consulta.FiltrosSelecionados;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * Base of the tables the device records itself (OS, items, mechanics, requisitions, checklists,
 * photos): queries and changes, the send/validation status columns (ENVIO, VALIDA), the GPS
 * columns, the records to transmit, the purge of old records and the helpers of the local query.
 * Parcelable so a table can travel in an Intent; nothing is written to the parcel.
 */
public abstract class DBTab implements Parcelable {
	/** Situacao de envio (0 = nao enviado, 1 = enviado) e de validacao (0 = nao validado). */
	public static final String FLD_ENVIO = "ENVIO";
	public static final String FLD_VALIDA = "VALIDA";

	public static final String FLD_GPS_DATA = "GPS_DATA";
	public static final String FLD_GPS_HORA = "GPS_HORA";
	public static final String FLD_GPS_LATITUDE = "GPS_LATITUDE";
	public static final String FLD_GPS_LONGITUDE = "GPS_LONGITUDE";
	public static final String FLD_GPS_PROVEDOR = "GPS_PROVEDOR";
	public static final String FLD_GPS_PRECISAO = "GPS_PRECISAO";

	/** Colunas de envio para o CREATE TABLE, sem virgula no fim. */
	public static final String DEFINICAO_COLUNAS_ENVIO = FLD_ENVIO + " INTEGER(1), " + FLD_VALIDA + " INTEGER(1)";

	/** Colunas de GPS para o CREATE TABLE, sem virgula no fim. */
	public static final String DEFINICAO_COLUNAS_GPS = FLD_GPS_DATA + " VARCHAR2(10), " +
			FLD_GPS_HORA + " VARCHAR2(8), " +
			FLD_GPS_LATITUDE + " VARCHAR2(20), " +
			FLD_GPS_LONGITUDE + " VARCHAR2(20), " +
			FLD_GPS_PROVEDOR + " VARCHAR2(20), " +
			FLD_GPS_PRECISAO + " VARCHAR2(20)";

	protected DBConnection conexao;
	protected DBSqlDML sql;
	protected String tabela;
	protected String[] colunas;

	/** Filtro da consulta local, refeito por quem consulta e completado pelos configuraFiltro*. */
	protected StringBuffer whereFilter;
	protected ArrayList<String> whereValues;

	protected DBTab(DBConnection conexao, String tabela, String[] colunas) {
		this.conexao = conexao;
		this.sql = new DBSqlDML(conexao);
		this.tabela = tabela;
		this.colunas = colunas;
	}

	protected DBTab(Parcel in) {
	}

	/**
	 * Registro a transmitir: o tipo de ficha, o documento e os valores.
	 */
	public static class RegistroTransmissao {
		private final String tipoFicha;
		private final String doc;
		private final Vector registro;

		public RegistroTransmissao(String tipoFicha, String doc, Vector registro) {
			this.tipoFicha = tipoFicha;
			this.doc = doc;
			this.registro = registro;
		}

		public String getTipoFicha() {
			return tipoFicha;
		}

		public String getDoc() {
			return doc;
		}

		public Vector getRegistro() {
			return registro;
		}
	}

	// ---------------------------------------------------------------- contrato das tabelas

	/** Posicoes do registro transmitido comparadas na validacao por Bluetooth. */
	public abstract int[] recuperaSequenciaCamposValidacao();

	/** Linha da tabela a partir da ficha preenchida na tela, com a localizacao do aparelho. */
	public abstract ContentValues getContentValues(Context context, FieldsFicha fieldsFicha, Location localizacao) throws Exception;

	/** Linha da tabela a partir dos campos de uma ficha; as chaves sao os ids dos campos. */
	public abstract ContentValues getContentValues(long documento, Hashtable<String, String> dados);

	/**
	 * Registros a transmitir no tipo dado (0 envio, 1/2 validacao, 4 pendencia); null quando nao ha.
	 */
	public abstract EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipo);

	public abstract RegistroTransmissao recuperaRegistroTransmissao(int tipoRegistro, Cursor cursor);

	public abstract void limparDataBase(Context context) throws Exception;

	/** Apaga os registros ja enviados mais antigos que os dias dados, conforme a regra da tabela. */
	public abstract void eliminarRegistrosAntigos(int dias) throws Exception;

	// ---------------------------------------------------------------- consultas e alteracoes

	public long inserir(ContentValues valores) {
		return sql.insert(tabela, valores);
	}

	public int atualizar(ContentValues valores, String where, String[] argumentos) {
		return sql.update(tabela, valores, where, argumentos);
	}

	/**
	 * Quantidade de linhas do filtro.
	 */
	public int getQtdReg(String where, String[] argumentos) {
		Cursor c = null;
		try {
			c = sql.query(tabela, new String[]{"COUNT(*)"}, where, argumentos, null, null, null);
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	public int excluir(String where, String[] argumentos) {
		return sql.delete(tabela, where, argumentos);
	}

	/**
	 * Apaga as linhas do filtro; com transacao = true numa transacao propria, senao dentro da
	 * transacao de quem chama.
	 */
	public void apagaDados(String where, String[] argumentos, boolean transacao) {
		if (!transacao) {
			sql.delete(tabela, where, argumentos);
			return;
		}
		try {
			conexao.startTransaction();
			sql.delete(tabela, where, argumentos);
			conexao.commitTransaction();
		} finally {
			conexao.endTransaction();
		}
	}

	/**
	 * Apaga todas as linhas da tabela (transacao como em apagaDados).
	 */
	public void limparDB(Context context, boolean transacao) {
		apagaDados(null, null, transacao);
	}

	public Cursor consultar(String where, String[] argumentos) {
		return consultar(where, argumentos, null);
	}

	public Cursor consultar(String where, String[] argumentos, String orderBy) {
		return sql.query(tabela, null, where, argumentos, null, null, orderBy);
	}

	public Cursor consultar(boolean distinct, String[] colunas, String where, String[] argumentos, String orderBy) {
		return sql.query(distinct, tabela, colunas, where, argumentos, null, null, orderBy);
	}

	public Cursor consultar(String tabela, String[] colunas, String where, String[] argumentos, String groupBy, String having, String orderBy) {
		return sql.query(tabela, colunas, where, argumentos, groupBy, having, orderBy);
	}

	// ---------------------------------------------------------------- valores

	/**
	 * Coloca o valor na coluna, ou nulo quando o valor estiver vazio.
	 */
	public void configureContentValue(ContentValues valores, String coluna, String valor) {
		Tabela.configuraContentValue(valores, coluna, valor);
	}

	/**
	 * Data, hora, posicao, provedor e precisao da localizacao nas colunas de GPS; sem localizacao
	 * as colunas ficam como estao.
	 */
	public void configureGPSContentValue(ContentValues valores, Location localizacao) {
		if (localizacao == null)
			return;
		DataHora momento = DataHora.getDataHora(localizacao.getTime() > 0 ? localizacao.getTime() : new Date().getTime());
		valores.put(FLD_GPS_DATA, momento.data);
		valores.put(FLD_GPS_HORA, momento.hora);
		valores.put(FLD_GPS_LATITUDE, String.valueOf(localizacao.getLatitude()));
		valores.put(FLD_GPS_LONGITUDE, String.valueOf(localizacao.getLongitude()));
		valores.put(FLD_GPS_PROVEDOR, localizacao.getProvider());
		valores.put(FLD_GPS_PRECISAO, String.valueOf(localizacao.getAccuracy()));
	}

	/** Texto para transmissao: nulo vira vazio. */
	public String configuraStringVazia(String valor) {
		return valor == null ? "" : valor;
	}

	/** Codigo para transmissao: nulo ou vazio vira "0". */
	public String configuraString(String valor) {
		return valor == null || valor.trim().isEmpty() ? "0" : valor;
	}

	public List<HashMap<String, String>> configuraLista(Cursor cursor) {
		return Tabela.configuraListaCodigoDescricao(cursor);
	}

	// ---------------------------------------------------------------- transmissao

	/**
	 * Valor de ENVIO dos registros de cada tipo de transmissao: 0 (envio) e 4 (pendencia de envio)
	 * tratam os nao enviados ("0"); 1 e 2 (validacao) os ja enviados ("1").
	 */
	public String getStatusTransmissao(int tipoTransmissao) {
		return (tipoTransmissao == 1 || tipoTransmissao == 2) ? "1" : "0";
	}

	private String whereTransmissao(int tipo) {
		return FLD_ENVIO + " = ?" + (tipo == 2 ? " AND " + FLD_VALIDA + " = 0" : "");
	}

	/**
	 * Documentos distintos (coluna fldDocumento) com registros a transmitir no tipo dado.
	 */
	public ArrayList<String> getDocumentoEnvio(int tipo, String fldDocumento) {
		ArrayList<String> documentos = new ArrayList<>();
		Cursor c = null;
		try {
			c = sql.query(true, tabela, new String[]{fldDocumento}, whereTransmissao(tipo), new String[]{getStatusTransmissao(tipo)}, null, null, fldDocumento);
			while (c.moveToNext())
				documentos.add(c.getString(0));
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return documentos;
	}

	/**
	 * Documentos com registros a transmitir no tipo dado (tipo); a base nao sabe a coluna do
	 * documento e devolve null: a tabela que o usa o redefine com getDocumentoEnvio.
	 */
	public ArrayList<String> recuperaDocumentoEnvio(int tipo) {
		return null;
	}

	/**
	 * Todos os registros da tabela a transmitir no tipo dado, cada um montado por
	 * recuperaRegistroTransmissao; null quando nao ha.
	 */
	public EstruturaFichaTransmissao getEstruturaFichaTransmissao(int tipo) {
		EstruturaFichaTransmissao estrutura = null;
		Cursor c = null;
		try {
			c = sql.query(tabela, null, whereTransmissao(tipo), new String[]{getStatusTransmissao(tipo)}, null, null, null);
			while (c.moveToNext()) {
				RegistroTransmissao registro = recuperaRegistroTransmissao(tipo, c);
				if (registro == null)
					continue;
				if (estrutura == null)
					estrutura = new EstruturaFichaTransmissao();
				estrutura.addRegistro(registro.getTipoFicha(), registro.getDoc(), registro.getRegistro());
			}
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return estrutura;
	}

	/**
	 * Registros (recuperaRegistroTransmissao) do documento fld = valor a transmitir no tipo dado.
	 */
	public ArrayList<Vector<?>> getItemTransmissao(String fld, String valor, int tipo) {
		ArrayList<Vector<?>> itens = new ArrayList<>();
		Cursor c = null;
		try {
			c = sql.query(tabela, null, fld + " = ? AND " + whereTransmissao(tipo), new String[]{valor, getStatusTransmissao(tipo)}, null, null, null);
			while (c.moveToNext()) {
				RegistroTransmissao registro = recuperaRegistroTransmissao(tipo, c);
				if (registro != null)
					itens.add(registro.getRegistro());
			}
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return itens;
	}

	// ---------------------------------------------------------------- consulta local

	/**
	 * Linhas da consulta, cada uma como coluna -> valor (nulo vira vazio).
	 */
	public ArrayList<DadosConsulta> configuraDadosConsulta(Context context, String[] colunas, String tabela, String where, String[] argumentos, String orderBy) {
		ArrayList<DadosConsulta> lista = new ArrayList<>();
		Cursor c = null;
		try {
			c = sql.query(tabela, colunas, where, argumentos, null, null, orderBy);
			while (c.moveToNext()) {
				DadosConsulta dados = new DadosConsulta();
				for (int i = 0; i < c.getColumnCount(); i++)
					dados.put(c.getColumnName(i), c.isNull(i) ? "" : c.getString(i));
				lista.add(dados);
			}
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return lista;
	}

	/**
	 * Acrescenta a whereFilter/whereValues o filtro de data (datas "dd/MM/yyyy"); ver
	 * FiltrosSelecionados.
	 */
	public void configuraFiltroData(Context context, String fldData, String tipoData, String dataInicial, String dataFinal) {
		configuraFiltroData(context, whereFilter, whereValues, fldData, tipoData, dataInicial, dataFinal);
	}

	/**
	 * Acrescenta o filtro de data a where/valores. Sempre acrescenta uma condicao ("1 = 1" sem
	 * filtro), para quem chama poder continuar com " AND ...".
	 */
	public void configuraFiltroData(Context context, Appendable where, List<String> valores, String fldData, String tipoData, String dataInicial, String dataFinal) {
		StringBuilder condicao = new StringBuilder();
		String dataOrdenavel = "(substr(" + fldData + ", 7, 4) || substr(" + fldData + ", 4, 2) || substr(" + fldData + ", 1, 2))";

		if (tipoData == null || tipoData.isEmpty() || FiltrosSelecionados.C_DATA_TODAS.equals(tipoData)) {
			condicao.append("1 = 1");
		} else {
			condicao.append(fldData).append(" IS NOT NULL");
			if (DataHora.isValidDate(dataInicial)) {
				condicao.append(" AND ").append(dataOrdenavel).append(" >= ?");
				valores.add(dataOrdenavel(dataInicial));
			}
			if (DataHora.isValidDate(dataFinal)) {
				condicao.append(" AND ").append(dataOrdenavel).append(" <= ?");
				valores.add(dataOrdenavel(dataFinal));
			}
		}

		try {
			where.append(condicao);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String dataOrdenavel(String data) {
		return data.substring(6, 10) + data.substring(3, 5) + data.substring(0, 2);
	}

	/**
	 * Acrescenta " AND fldEnvio = ?" para a situacao "0" (nao enviado) ou "1" (enviado); outra
	 * situacao nao filtra.
	 */
	public void configuraFiltroStatusEnvio(Context context, String fldEnvio, String situacao) {
		if (FiltrosSelecionados.C_SITUACAO_NAO_ENVIADO.equals(situacao) || FiltrosSelecionados.C_SITUACAO_ENVIADO.equals(situacao)) {
			whereFilter.append(whereFilter.length() > 0 ? " AND " : "").append(fldEnvio).append(" = ? ");
			whereValues.add(situacao);
		}
	}

	/**
	 * Registros com posicao GPS para o mapa. Cada ficha tem as linhas: rotulos[0] = fldId,
	 * rotulos[1] = camposData, rotulos[2] = camposDataFim e rotulos[3] = camposPreferenciaHeader
	 * (valores unidos por "-"); um rotulo ou grupo nulo encerra as linhas.
	 */
	public List<FichaGPS> configuraFichasGPS(String titulo, String[] camposExibicao, String tabela, String where, String[] argumentos,
											 String fldId, String[] rotulos, String fldOrder, String[] camposData, String[] camposDataFim,
											 String[] camposPreferenciaHeader, int marker) {
		List<FichaGPS> fichas = new ArrayList<>();
		String[][] grupos = {fldId == null ? null : new String[]{fldId}, camposData, camposDataFim, camposPreferenciaHeader};
		Cursor c = null;
		try {
			c = sql.query(tabela, camposExibicao, where == null || where.isEmpty() ? null : where, argumentos, null, null, fldOrder);
			while (c.moveToNext()) {
				String latitude = valor(c, FLD_GPS_LATITUDE);
				String longitude = valor(c, FLD_GPS_LONGITUDE);
				if (latitude == null || longitude == null || latitude.trim().isEmpty() || longitude.trim().isEmpty())
					continue;

				LinkedHashMap<String, String> informacoes = new LinkedHashMap<>();
				for (int i = 0; i < grupos.length && rotulos != null && i < rotulos.length; i++) {
					if (rotulos[i] == null || grupos[i] == null)
						break;
					StringBuilder texto = new StringBuilder();
					for (String campo : grupos[i]) {
						String v = valor(c, campo);
						if (texto.length() > 0)
							texto.append(i == 3 ? "-" : " ");
						texto.append(v == null ? "" : v);
					}
					informacoes.put(rotulos[i], texto.toString());
				}

				try {
					fichas.add(new FichaGPS(titulo, valor(c, fldId), Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()), marker, informacoes));
				} catch (NumberFormatException e) {
					// posicao invalida: o registro nao vai para o mapa
				}
			}
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return fichas;
	}

	private static String valor(Cursor c, String coluna) {
		int indice = c.getColumnIndex(coluna);
		return indice < 0 ? null : c.getString(indice);
	}

	// ---------------------------------------------------------------- Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
