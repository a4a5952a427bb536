package br.com.selsaren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.util.DataHora;

/**
 * The device and server configuration kept in the single row of CONFIGURACAO_SERVIDOR (created
 * by the module's DDL): device identity, servers, OS range, the clock guard of the last save and
 * the app version limits.
 */
public class DBConfiguracao {
	public static final String TBL_CONFIGURACAO_SERVIDOR = "CONFIGURACAO_SERVIDOR";

	private final DBSqlDML sql;

	public DBConfiguracao(DBSqlDDL dbSqlDDL) {
		this(DBConnection.getInstance(dbSqlDDL));
	}

	public DBConfiguracao(DBConnection conexao) {
		sql = new DBSqlDML(conexao);
	}

	private String getValor(String coluna) {
		Cursor c = null;
		try {
			c = sql.query(TBL_CONFIGURACAO_SERVIDOR, new String[]{coluna}, null, null, null, null, null);
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	private static String valorOuZero(String valor) {
		return valor == null || valor.trim().isEmpty() ? "0" : valor;
	}

	public String getIMEI() {
		return getValor("IMEI");
	}

	public String getNumeroColetor() {
		return getValor("COLETOR");
	}

	public String getIdHash() {
		return getValor("HASH_ID");
	}

	public boolean isAbreOS() {
		return "1".equals(getValor("ABREOS"));
	}

	public String getInicioFaixaOS() {
		return getValor("OSINICIAL");
	}

	public String getFimFaixaOS() {
		return getValor("OSFINAL");
	}

	public String getProximaOS() {
		return getValor("PROXIMAOS");
	}

	/**
	 * Soma 1 a proxima OS. Roda dentro da transacao de quem grava a OS.
	 */
	public void atualizaProximaOS() {
		ContentValues valores = new ContentValues();
		valores.put("PROXIMAOS", String.valueOf(Long.parseLong(getProximaOS().trim()) + 1));
		sql.update(TBL_CONFIGURACAO_SERVIDOR, valores, null, null);
	}

	public String getMotivoParada() {
		return getValor("CODIMOPR");
	}

	/**
	 * "0" quando nao ha filial.
	 */
	public String getFilial() {
		return valorOuZero(getValor("FILIAL"));
	}

	/**
	 * "0" quando nao ha estoque.
	 */
	public String getEstoque() {
		return valorOuZero(getValor("ESTOQUE"));
	}

	public int atualizar(Context context, ContentValues valores, String where, String[] argumentos) {
		return sql.update(TBL_CONFIGURACAO_SERVIDOR, valores, where, argumentos);
	}

	/**
	 * Guarda a data e a hora da ultima gravacao, para validarDataHoraGravacao.
	 */
	public void atualizarDataHoraGravacao(Context context) {
		ContentValues valores = new ContentValues();
		valores.put("DATA_CONTROLE_GRAVA", DataHora.getDataAtual());
		valores.put("HORA_CONTROLE_GRAVA", DataHora.getHoraAtual(false));
		sql.update(TBL_CONFIGURACAO_SERVIDOR, valores, null, null);
	}

	/**
	 * @return false quando o relogio do aparelho esta antes da ultima gravacao (relogio atrasado)
	 */
	public boolean validarDataHoraGravacao() {
		String data = getValor("DATA_CONTROLE_GRAVA");
		String hora = getValor("HORA_CONTROLE_GRAVA");
		if (data == null || hora == null || data.trim().isEmpty() || hora.trim().isEmpty())
			return true;

		return DataHora.comparaDataHora(DataHora.getDataHoraAtual(), DataHora.getDataHora(data, hora)) != 2;
	}

	/**
	 * Guarda a data do ultimo sincronismo completo.
	 */
	public void atualizarDataSincronismo(Context context) {
		ContentValues valores = new ContentValues();
		valores.put("DATA_CONTROLE_SINCRONISMO", DataHora.getDataAtual());
		sql.update(TBL_CONFIGURACAO_SERVIDOR, valores, null, null);
	}

	public void atualizarDadosVersao(Context context, int dataLimiteUtilizacao, int versaoLimiteAcesso, String versaoWS) {
		ContentValues valores = new ContentValues();
		valores.put("DATA_LIMITE_UTILIZACAO", dataLimiteUtilizacao);
		valores.put("VERSAO_LIMITE_ACESSO_TOTAL", versaoLimiteAcesso);
		valores.put("VERSAO_APP_WS", versaoWS);
		sql.update(TBL_CONFIGURACAO_SERVIDOR, valores, null, null);
	}

	public void atualizarContadorAcessoVersaoAntiga(Context context, int qtdeAcesso) {
		ContentValues valores = new ContentValues();
		valores.put("VERSAO_LIMITE_ACESSO_ATUAL", qtdeAcesso);
		sql.update(TBL_CONFIGURACAO_SERVIDOR, valores, null, null);
	}

	/**
	 * A linha inteira; sem linha, uma configuracao vazia.
	 */
	public DadosConfiguracao getConfiguracao() {
		Cursor c = null;
		try {
			c = sql.query(TBL_CONFIGURACAO_SERVIDOR, null, null, null, null, null, null);
			if (!c.moveToFirst())
				return new DadosConfiguracao();

			return new DadosConfiguracao(
					texto(c, "IMEI"), texto(c, "COLETOR"),
					texto(c, "HOST"), texto(c, "PORTA"), texto(c, "SERVICO"), "1".equals(texto(c, "UTILIZA_CERTIFICADO")),
					texto(c, "HOST_AUX"), texto(c, "PORTA_AUX"), texto(c, "SERVICO_AUX"),
					"1".equals(texto(c, "UTILIZA_CERTIFICADO_AUX")), "1".equals(texto(c, "UTILIZA_SERVICO_AUX")),
					"1".equals(texto(c, "ABREOS")), texto(c, "OSINICIAL"), texto(c, "OSFINAL"), texto(c, "PROXIMAOS"),
					texto(c, "CODIMOPR"), valorOuZero(texto(c, "FILIAL")), valorOuZero(texto(c, "ESTOQUE")), texto(c, "HASH_ID"),
					texto(c, "DATA_LIMITE_UTILIZACAO"), texto(c, "VERSAO_LIMITE_ACESSO_ATUAL"),
					texto(c, "VERSAO_LIMITE_ACESSO_TOTAL"), texto(c, "VERSAO_APP_WS"));
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	private static String texto(Cursor c, String coluna) {
		int indice = c.getColumnIndex(coluna);
		return indice < 0 ? null : c.getString(indice);
	}
}
