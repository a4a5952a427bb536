package br.com.selsaren.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBSqlDDL;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;

/**
 * Configuration of this device (by IMEI) sent by the server: collector number, OS range, stock,
 * branch and the GPS JSON. The sync payload is one JSON object (or a list holding it) whose keys
 * are the column names in lower case. With setSincronismoForUpdateDBConfiguracao(true) the values
 * are also written into CONFIGURACAO_SERVIDOR.
 */
public class TabConfigIMEI extends Tabela {
	public static final String TBL_CONFIGURACAO_IMEI = "CONFIGURACAO_IMEI";

	public static final String FLD_IMEI = "IMEI";
	public static final String FLD_COLETOR = "COLETOR";
	public static final String FLD_ABREOS = "ABREOS";
	public static final String FLD_OSINICIAL = "OSINICIAL";
	public static final String FLD_OSFINAL = "OSFINAL";
	public static final String FLD_CODIMOPR = "CODIMOPR";
	public static final String FLD_ESTOQUE = "ESTOQUE";
	public static final String FLD_FILIAL = "FILIAL";
	public static final String FLD_JSON_CONFIG_GPS = "JSON_CONFIG_GPS";

	private static final String[] COLUNAS = {FLD_IMEI, FLD_COLETOR, FLD_ABREOS, FLD_OSINICIAL, FLD_OSFINAL, FLD_CODIMOPR,
			FLD_ESTOQUE, FLD_FILIAL, FLD_JSON_CONFIG_GPS};

	public static final String SCRIPT_CONFIGURACAO_IMEI = "CREATE TABLE IF NOT EXISTS " + TBL_CONFIGURACAO_IMEI + " ( " +
			FLD_IMEI + " VARCHAR2(25), " +
			FLD_COLETOR + " INTEGER(5), " +
			FLD_ABREOS + " VARCHAR2(1), " +
			FLD_OSINICIAL + " VARCHAR2(10), " +
			FLD_OSFINAL + " VARCHAR2(10), " +
			FLD_CODIMOPR + " INTEGER(5), " +
			FLD_ESTOQUE + " VARCHAR2(5), " +
			FLD_FILIAL + " VARCHAR2(5), " +
			FLD_JSON_CONFIG_GPS + " VARCHAR2(500))";

	public static final String SCRIPT_TAB_CONFIGURACAO_IMEI_ADD_COLUMN_FILIAL = "ALTER TABLE " + TBL_CONFIGURACAO_IMEI + " ADD " + FLD_FILIAL + " VARCHAR2(5)";

	private boolean sincronismoForUpdateDBConfiguracao = false;

	public TabConfigIMEI(DBSqlDDL dbSqlDDL) {
		super(dbSqlDDL, TBL_CONFIGURACAO_IMEI, COLUNAS);
	}

	public void setSincronismoForUpdateDBConfiguracao(boolean atualiza) {
		sincronismoForUpdateDBConfiguracao = atualiza;
	}

	/**
	 * @return JSON de configuracao do GPS, ou null quando nao houver
	 */
	public String getJSONConfigGps() {
		Cursor c = null;
		try {
			c = sql.query(TBL_CONFIGURACAO_IMEI, new String[]{FLD_JSON_CONFIG_GPS}, null, null, null, null, null);
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	@Override
	public void atualizaTabela(Context context, String conteudo) throws Exception {
		if (conteudo == null || conteudo.isEmpty() || conteudo.charAt(0) == '#')
			return;

		try {
			conexao.startTransaction();

			JsonElement elemento = JsonParser.parseString(conteudo);
			JsonObject configuracao = elemento.isJsonArray() ? elemento.getAsJsonArray().get(0).getAsJsonObject() : elemento.getAsJsonObject();

			String[] valores = new String[COLUNAS.length];
			for (int i = 0; i < COLUNAS.length; i++) {
				JsonElement valor = configuracao.get(COLUNAS[i].toLowerCase());
				if (valor == null || valor.isJsonNull())
					valores[i] = null;
				else
					valores[i] = valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
			}

			sql.delete(TBL_CONFIGURACAO_IMEI, null, null);
			ContentValues content = getContent(valores);
			if (sql.insert(TBL_CONFIGURACAO_IMEI, content) == -1)
				throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_CONFIGURACAO_IMEI + "]");

			if (sincronismoForUpdateDBConfiguracao)
				atualizaDBConfiguracao(content);

			conexao.commitTransaction();

		} catch (Exception e) {
			throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_CONFIGURACAO_IMEI + " )" +
					(e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
		} finally {
			conexao.endTransaction();
		}
	}

	/**
	 * Copia coletor, faixa de OS, motivo de parada, estoque e filial para CONFIGURACAO_SERVIDOR. A
	 * proxima OS volta ao inicio da faixa quando estiver fora dela.
	 */
	private void atualizaDBConfiguracao(ContentValues content) {
		ContentValues servidor = new ContentValues();
		for (String coluna : new String[]{FLD_COLETOR, FLD_ABREOS, FLD_OSINICIAL, FLD_OSFINAL, FLD_CODIMOPR, FLD_ESTOQUE, FLD_FILIAL}) {
			if (content.getAsString(coluna) != null)
				servidor.put(coluna, content.getAsString(coluna));
		}

		String inicio = content.getAsString(FLD_OSINICIAL);
		String fim = content.getAsString(FLD_OSFINAL);
		if (inicio != null && fim != null) {
			Cursor c = null;
			try {
				c = sql.query(DBConfiguracao.TBL_CONFIGURACAO_SERVIDOR, new String[]{"PROXIMAOS"}, null, null, null, null, null);
				String proxima = c.moveToFirst() ? c.getString(0) : null;
				long numero = proxima == null || proxima.trim().isEmpty() ? -1 : Long.parseLong(proxima.trim());
				if (numero < Long.parseLong(inicio.trim()) || numero > Long.parseLong(fim.trim()))
					servidor.put("PROXIMAOS", inicio);
			} finally {
				if (c != null && !c.isClosed())
					c.close();
			}
		}

		if (servidor.size() > 0)
			sql.update(DBConfiguracao.TBL_CONFIGURACAO_SERVIDOR, servidor, null, null);
	}

	@Override
	public boolean consistencia(Context context, String[] registro) throws Exception {
		return consistencia(context, new String[]{FLD_IMEI}, registro, R.string.G_E004);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa parametros) {
		return pesquisaCodigoDescricao(FLD_IMEI, FLD_COLETOR, tipoCampo, tipoBusca, ordenacao, parametros);
	}

	@Override
	public String getDescricao(ParametrosPesquisa parametros) {
		String codigo = parametros.getInfo(R.integer.CAMPO);
		return codigo != null ? getDescricao(TBL_CONFIGURACAO_IMEI, new String[]{FLD_IMEI}, FLD_COLETOR, new String[]{codigo}) : "";
	}
}
