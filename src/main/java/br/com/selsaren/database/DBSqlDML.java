package br.com.selsaren.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Queries and changes over the connection's open handle, the plain one or the SQLCipher one as
 * DBConnection.DATABASE_TYPE says.
 */
public class DBSqlDML {
	protected DBConnection conexao;

	public DBSqlDML(DBConnection conexao) {
		this.conexao = conexao;
	}

	public Cursor query(String tabela, String[] colunas, String selecao, String[] argumentos, String groupBy, String having, String orderBy) {
		return query(false, tabela, colunas, selecao, argumentos, groupBy, having, orderBy);
	}

	public Cursor query(boolean distinct, String tabela, String[] colunas, String selecao, String[] argumentos, String groupBy, String having, String orderBy) {
		if (DBConnection.isDatabaseTypeDefault())
			return conexao.getDataBaseDefault().query(distinct, tabela, colunas, selecao, argumentos, groupBy, having, orderBy, null);
		return conexao.getDataBaseCrypto().query(distinct, tabela, colunas, selecao, argumentos, groupBy, having, orderBy, null);
	}

	/**
	 * @return id da linha inserida ou -1 em caso de erro
	 */
	public long insert(String tabela, ContentValues valores) {
		if (DBConnection.isDatabaseTypeDefault())
			return conexao.getDataBaseDefault().insert(tabela, null, valores);
		return conexao.getDataBaseCrypto().insert(tabela, null, valores);
	}

	public int delete(String tabela, String selecao, String[] argumentos) {
		if (DBConnection.isDatabaseTypeDefault())
			return conexao.getDataBaseDefault().delete(tabela, selecao, argumentos);
		return conexao.getDataBaseCrypto().delete(tabela, selecao, argumentos);
	}

	public int update(String tabela, ContentValues valores, String selecao, String[] argumentos) {
		if (DBConnection.isDatabaseTypeDefault())
			return conexao.getDataBaseDefault().update(tabela, valores, selecao, argumentos);
		return conexao.getDataBaseCrypto().update(tabela, valores, selecao, argumentos);
	}
}
