package br.com.selsaren.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DBSqlDML;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the tables downloaded from the server: the connection, the row mapping by column
 * position, the code/description search, description and consistency lookups, and the loader of
 * the plain code/description JSON payload.
 */
public abstract class Tabela {
	/** Chaves das linhas devolvidas por pesquisa/configuraLista. */
	public static final String CODIGO = "CODIGO";
	public static final String DESCRICAO = "DESCRICAO";

	protected DBConnection conexao;
	protected DBSqlDML sql;
	protected String tabela;
	protected String[] colunas;

	public Tabela() {
	}

	public Tabela(DBSqlDDL dbSqlDDL, String tabela, String[] colunas) {
		this(DBConnection.getInstance(dbSqlDDL), tabela, colunas);
	}

	public Tabela(DBConnection conexao, String tabela, String[] colunas) {
		this.conexao = conexao;
		this.sql = new DBSqlDML(conexao);
		this.tabela = tabela;
		this.colunas = colunas;
	}

	/**
	 * Carrega o conteudo recebido do servidor na tabela. Conteudo nulo, vazio ou iniciado por '#'
	 * indica que nao ha dados.
	 */
	public abstract void atualizaTabela(Context context, String conteudo) throws Exception;

	/**
	 * Valida o registro informado; dispara uma excecao com a mensagem quando invalido.
	 */
	public abstract boolean consistencia(Context context, String[] registro) throws Exception;

	/**
	 * @param tipoCampo 2 ou -1 = codigo exato, 0 = parte do codigo, outro = parte da descricao
	 * @param tipoBusca 0 = inicio do texto, outro = qualquer parte
	 * @param ordenacao 0 = codigo, outro = descricao
	 */
	public abstract List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa parametros) throws Exception;

	public abstract String getDescricao(ParametrosPesquisa parametros);

	/**
	 * Exclui todos os registros da tabela (exclusao dos dados locais, DialogReset).
	 */
	public void limparTabela() {
		sql.delete(tabela, null, null);
	}

	/**
	 * Somente as tabelas que possuem mais de uma forma de pesquisa tratam o tipo.
	 */
	public void setTipoPesquisa(int tipoPesquisa) {
	}

	/**
	 * Monta os valores conforme a posicao das colunas da tabela.
	 */
	public ContentValues getContent(String[] valores) {
		ContentValues content = new ContentValues();
		for (int i = 0; i < colunas.length && i < valores.length; i++) {
			if (valores[i] == null)
				content.putNull(colunas[i]);
			else
				content.put(colunas[i], valores[i]);
		}
		return content;
	}

	/**
	 * Coloca o valor na coluna, ou nulo quando o valor estiver vazio.
	 */
	public void configureContentValue(ContentValues content, String coluna, String valor) {
		configuraContentValue(content, coluna, valor);
	}

	public static void configuraContentValue(ContentValues content, String coluna, String valor) {
		if (valor == null || valor.trim().isEmpty())
			content.putNull(coluna);
		else
			content.put(coluna, valor);
	}

	/**
	 * Lista de CODIGO (primeira coluna) e DESCRICAO (segunda coluna, quando houver). Fecha o
	 * cursor; cursor nulo ou erro de leitura devolve null.
	 */
	public List<HashMap<String, String>> configuraLista(Cursor cursor) {
		return configuraListaCodigoDescricao(cursor);
	}

	public static List<HashMap<String, String>> configuraListaCodigoDescricao(Cursor cursor) {
		if (cursor == null)
			return null;

		List<HashMap<String, String>> lista = new ArrayList<>();
		try {
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> item = new HashMap<>();
					item.put(CODIGO, cursor.getString(0));
					if (cursor.getColumnCount() > 1)
						item.put(DESCRICAO, cursor.getString(1));
					lista.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}
		return lista;
	}

	/**
	 * Pesquisa padrao de codigo e descricao na tabela, filtrando pelo valor de R.integer.CAMPO
	 * quando informado.
	 */
	public List<HashMap<String, String>> pesquisaCodigoDescricao(String fldCodigo, String fldDescricao, int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa parametros) {
		String where = null;
		String[] argumentos = null;
		String campo = parametros != null ? parametros.getInfo(R.integer.CAMPO) : null;

		if (campo != null && !campo.isEmpty()) {
			if (tipoCampo == 2 || tipoCampo == -1) {
				where = fldCodigo + " = ? ";
				argumentos = new String[]{campo};
			} else {
				where = (tipoCampo == 0 ? fldCodigo : fldDescricao) + " LIKE ? ";
				argumentos = new String[]{tipoBusca == 0 ? campo + "%" : "%" + campo + "%"};
			}
		}

		return configuraLista(sql.query(tabela, new String[]{fldCodigo, fldDescricao}, where, argumentos, null, null,
				ordenacao == 0 ? fldCodigo : fldDescricao));
	}

	/**
	 * Descricao do registro cujas colunas campos tem os valores dados; "" quando nao encontrado.
	 */
	public String getDescricao(String nomeTabela, String[] campos, String fldDescricao, String[] valores) {
		Cursor c = null;
		try {
			c = sql.query(nomeTabela, new String[]{fldDescricao}, montaWhere(campos), valores, null, null, null);
			if (c.moveToFirst() && c.getString(0) != null)
				return c.getString(0);
		} catch (Exception e) {
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return "";
	}

	/**
	 * Verifica se existe registro com as colunas campos iguais aos valores; senao dispara a
	 * excecao com o nome do objeto (idMensagem) e os valores.
	 */
	public boolean consistencia(Context context, String[] campos, String[] valores, int idMensagem) throws Exception {
		if (valores == null)
			throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));

		Cursor c = null;
		try {
			c = sql.query(tabela, null, montaWhere(campos), valores, null, null, null);
			if (c.moveToFirst())
				return true;

			StringBuilder info = new StringBuilder();
			for (int i = 0; i < campos.length && i < valores.length; i++)
				info.append(i > 0 ? " | " : "").append(valores[i]);

			throw new Exception(context.getString(idMensagem) + " [" + info + "] " + context.getString(R.string.G_C019));
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	private static String montaWhere(String[] campos) {
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < campos.length; i++)
			where.append(i > 0 ? " AND " : "").append(campos[i]).append(" = ?");
		return where.toString();
	}

	/**
	 * Substitui o conteudo da tabela pela lista JSON [{"codigo": .., "descricao": ..}] recebida.
	 * Tudo numa transacao: em caso de erro o conteudo anterior e mantido.
	 */
	public void atualizaTabelaCodigoDescricaoJson(Context context, String json) throws Exception {
		try {
			conexao.startTransaction();

			sql.delete(tabela, null, null);

			if (json != null && !json.isEmpty() && json.charAt(0) != '#') {
				JsonArray lista = JsonParser.parseString(json).getAsJsonArray();
				for (JsonElement elemento : lista) {
					if (elemento == null || !elemento.isJsonObject())
						continue;

					JsonObject registro = elemento.getAsJsonObject();
					String[] valores = new String[]{getString(registro, "codigo"), getString(registro, "descricao")};

					if (sql.insert(tabela, getContent(valores)) == -1)
						throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
				}
			}

			conexao.commitTransaction();

		} catch (Exception e) {
			throw new Exception(context.getString(R.string.G_E027) + "( " + tabela + " )" +
					(e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
		} finally {
			conexao.endTransaction();
		}
	}

	/**
	 * Substitui as linhas de cada tela da lista JSON recebida pelas da lista (CONFIGTELA e
	 * CONFIGCAMPO): as chaves de cada objeto sao as colunas da tabela em minusculas.
	 */
	protected void atualizaTabelaPorTelaJson(Context context, String json, String colunaTela) throws Exception {
		if (json == null || json.isEmpty() || json.charAt(0) == '#')
			return;

		try {
			conexao.startTransaction();

			JsonArray lista = JsonParser.parseString(json).getAsJsonArray();
			for (JsonElement elemento : lista) {
				if (elemento != null && elemento.isJsonObject())
					sql.delete(tabela, colunaTela + " = ?", new String[]{getString(elemento.getAsJsonObject(), colunaTela.toLowerCase())});
			}

			for (JsonElement elemento : lista) {
				if (elemento == null || !elemento.isJsonObject())
					continue;
				String[] valores = new String[colunas.length];
				for (int i = 0; i < colunas.length; i++)
					valores[i] = getString(elemento.getAsJsonObject(), colunas[i].toLowerCase());
				if (sql.insert(tabela, getContent(valores)) == -1)
					throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
			}

			conexao.commitTransaction();

		} catch (Exception e) {
			throw new Exception(context.getString(R.string.G_E027) + "( " + tabela + " )" +
					(e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
		} finally {
			conexao.endTransaction();
		}
	}

	public void atualizaTabelaCodDscJson(Context context, String json) throws Exception {
		atualizaTabelaCodigoDescricaoJson(context, json);
	}

	public void atualizaCodigoDescricaoJson(Context context, String json) throws Exception {
		atualizaTabelaCodigoDescricaoJson(context, json);
	}

	/** Valor do campo no objeto JSON, ou null quando falta ou e nulo. */
	protected static String getString(JsonObject registro, String chave) {
		JsonElement valor = registro.get(chave);
		return (valor == null || valor.isJsonNull()) ? null : valor.getAsString();
	}
}
