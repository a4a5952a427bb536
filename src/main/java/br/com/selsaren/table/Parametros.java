package br.com.selsaren.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDML;

import java.io.IOException;
import java.util.HashMap;

/**
 * Base for loading the parameter and configuration tables into two in-memory maps keyed by column
 * name. Only the first row of each table is read, so each map holds one value per column.
 */
public abstract class Parametros {
	protected Context contexto;
	protected DBConnection conexao;
	protected DBSqlDML sql;
	protected HashMap<String, String> tabelaParametros = new HashMap<String, String>();
	protected HashMap<String, String> tabelaConfig = new HashMap<String, String>();
	
	/**
	 * Recupera resultado da consulta nos parametros
	 * @return Cursor
	 * */
	public Cursor recuperaParam () {
		return sql.query (TabSysParam.TBL_PARAMETRO, null, null, null, null, null, null);
	}
	
	/**
	 * Método para atualizar o HashMap que contem todos os parametros
	 * do sistema (ambiente). Os dados são carregados da tabela de parametros
	 * */
	public void atualizaParam () {
		Cursor cursor = null; 
		
		try {
			// Valida se a tabela retornou alguma linha
			if ( (cursor = recuperaParam()) != null && cursor.moveToFirst() ) {
				// The map is cleared only when a row exists; an empty table, a null cursor or an
				// exception keeps the previous values.
				tabelaParametros.clear(); // Limpa a tabela anterior
				// Lê todas as colunas da tabela
				for ( String coluna : cursor.getColumnNames() )
					tabelaParametros.put(coluna, cursor.getString( cursor.getColumnIndex(coluna)) );
			}
			
		} catch ( Exception ex ) {
		} finally {
			// Runs on every path, including when the loop throws, so the cursor never stays open.
			if ( cursor != null ) cursor.close();
		}
	}
	
	/**
	 * Método para recuperar um parâmetro conforme valor da chave
	 * @param chave - Chave do parâmetro
	 * @return Retorna o valor do parametro selecionado pela chave
	 * */
	public String getParam ( String chave ) throws IOException {
		// Both failures raise IOException with a localized message, so callers cannot tell a bad
		// key from a table that was never loaded.
		if ( chave == null )
			throw new IOException (contexto.getString (R.string.G_E004) + " " + contexto.getString(R.string.G_ERRO_CHAVE));
		
		if ( !tabelaParametros.containsKey(chave) )
			throw new IOException (contexto.getString(R.string.G_E004) + " " + contexto.getString(R.string.G_ERRO_CHAVE_INV));
		
		// May return null when the column holds SQL NULL, since containsKey passes for stored
		// nulls.
		return tabelaParametros.get(chave);
	}
	
	/**
	 * Recupera valor do parametro conforme chave passada. Caso não consiga recuperar o valor ou ele nao seja
	 * um valor numérico valido, a funcao vai retornar um FALSE como valor padrão.
	 * 0 = false 
	 * Qualquer outro valor será retornado true
	 * @param chave - Chave do parâmetro que será recuperado
	 * @return Boolean
	 * */
	public Boolean getBooleanParam ( String chave ) {
		try {
			// Any failure, including a missing key, a null value or text like "abc", yields false;
			// "2" or "-1" yield true.
			return Integer.parseInt(getParam(chave)) != 0;
		} catch ( Exception ex ) {
		}
		
		return false;
	}
	
	/**
	 * Retorna um array com todas as chaves 
	 * carregadas no HashMap
	 */
	public  String[] getChavesParam(){
		return this.tabelaParametros.keySet().toArray(new String[0]);
	}
	
	/**
	 * Retorna a quantidade de parametros
	 * carregados no HashMap
	 */
	public  int getQuantidadeParam(){
		return tabelaParametros.size();
	}
	
	
	/**
	 * Recupera valor inteiro do parametro conforme chave passada. Caso não consiga recuperar o valor ou ele nao seja
	 * um valor numérico valido, a funcao vai retornar um -1 como valor padrão.
	 * @param chave - Chave do parâmetro que será recuperado
	 * @return int
	 * */
	public int getIntegerParam ( String chave ) {
		try {
			// Returns -1 on any failure, so a stored -1 cannot be told apart from a missing or
			// invalid value.
			return Integer.parseInt(getParam(chave));
		} catch ( Exception ex ) {
		}
		
		return -1;
	}
	
	/**
	 * Recupera resultado da consulta nas configurações
	 * @return Cursor
	 * */
	public Cursor recuperaConfig () {
		return sql.query (TabSysConfig.TBL_CONFIGURACAO, null, null, null, null, null, null);
	}
	
	/**
	 * Método para atualizar o HashMap que contem todos os dados de configuracao
	 * para o sistema. Os dados são carregados da tabela CONFIGURACAO 
	 * */
	public boolean atualizaConfig () {
		Cursor cursor = null; 
		
		try {
			// Valida se a tabela retornou alguma linha
			if ( (cursor = recuperaConfig()) != null && cursor.moveToFirst() ) {
				tabelaConfig.clear(); // Limpa a tabela anterior
				// Lê todas as colunas da tabela
				for ( String coluna : cursor.getColumnNames() )
					tabelaConfig.put(coluna, cursor.getString( cursor.getColumnIndex(coluna)) );
				
				// Returns true only when a row was loaded. Unlike atualizaParam, exceptions are
				// not swallowed here and reach the caller after the cursor is closed.
				return true;
			}
		} finally {
			if ( cursor != null ) cursor.close();
		}
		
		return false;
	}
	
	/**
	 * Retorna o valor de uma determinada coluna da tabela de configuracao
	 * @param chave - Nome da coluna
	 * @return Valor da coluna
	 */
	public String getConfig ( String chave ) throws IOException {
		if ( chave == null )
			throw new IOException (contexto.getString (R.string.G_E004) + " " + contexto.getString(R.string.G_ERRO_CHAVE));
		
		if ( !tabelaConfig.containsKey(chave) )
			throw new IOException (contexto.getString(R.string.G_E004) + " " + contexto.getString(R.string.G_ERRO_CHAVE_INV));
		
		return tabelaConfig.get(chave);
	}
	
	/**
	 * Recupera valor booleano do campo da tabela de configuracao
	 * @param chave - Nome da coluna
	 * @return false quando o valor for 0 ou inválido
	 */
	public Boolean getBooleanConfig ( String chave ) {
		try {
			return Integer.parseInt(getConfig(chave)) != 0;
		} catch ( Exception ex ) {
		}
		
		return false;
	}
	
	/**
	 * Retorna o valor de uma determinada coluna da tabela de configuracao como inteiro
	 * @param chave - Nome da coluna
	 * @return Valor inteiro ou -1 quando inválido
	 */
	public int getIntegerConfig ( String chave ) {
		try {
			return Integer.parseInt( getConfig(chave) );
		} catch ( Exception ex ) {
		}
		
		return -1;
	}
	
	/**
	 * Método retorna quais chaves contém na tabela de configuração
	 */
	public  String[] getChavesConfig(){
		return this.tabelaConfig.keySet().toArray(new String[0]);
	}
	
	/**
	 * Método retorna a quantidade de chaves na tabela de configuração
	 */
	public  int getQuantidadeConfig(){
		return tabelaConfig.size();
	}
	
	/**
	 * Retorna o nome do método de sincronismo conforme o tipo configurado
	 */
	public String getMetodoSincronismo () {
		// A missing or unparsable TIPO_SINCRONISMO gives -1, which falls to the plain
		// "sincronismo_dados" name.
		switch ( getIntegerConfig(TabSysConfig.FLD_TIPO_SINCRONISMO) ) {
			case 2:
				return "sincronismo_dados_zip_64";
				
			case 1:
				return "sincronismo_dados_zip";
				
			default:
				return "sincronismo_dados";
		}
	}

	/**
	 * Método que recupera o nome da empresa onde o cliente esta rodando o sistema,
	 * em maiúsculas e com espaços trocados por '_'
	 */
	public String getNomeEmpresaForFirebase(){
		// Used when getConfig throws or when the column exists but holds NULL.
		String nomeEmpresa = "SELSAREN";
		try {
			String valor = getConfig(TabSysConfig.FLD_NOME_EMPRESA);
			if ( valor != null ) nomeEmpresa = valor;

		} catch (IOException ioException) {

		}
		// Example: "Minha Empresa" becomes "MINHA_EMPRESA".
		nomeEmpresa = nomeEmpresa.replace(" ", "_");
		return nomeEmpresa.toUpperCase();
	}

	/**
	 * Always -1 here; the argument is ignored.
	 */
	public int getDiasDesdeUltimaTrocaSenha(String data_ultima_troca) {
		return -1;
	}

	/**
	 * Always false here.
	 */
	public boolean getForcaTrocaSenha() {
		return false;
	}

	/**
	 * Always -1 here.
	 */
	public int getTempoDiasTrocaSenha() { return -1; }
}
