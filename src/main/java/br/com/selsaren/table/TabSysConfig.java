package br.com.selsaren.table;

import android.content.Context;

import br.com.selsaren.R;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.model.Configuracao;

/**
 * Holds the CONFIGURACAO column names, the creation script fragment and the loaders for that
 * table. The order of C_COLUNAS_CONFIGUCAO_GENERICO, SCRIPT_CREATE_CONFIGURACAO_GENERICO and
 * valuesGenerico must match, because values are placed by position. Adding a column means editing
 * all three in the same spot.
 */
public abstract class TabSysConfig extends Tabela {
	// Tipos de teclado que podem ser disponibilizados no login e para serem digitados outros dados
	public static final int C_TECLADO_ALFANUMERICO = 0;
	/**
	 * Values stored in TIPO_TECLADO_LOGIN_SENHA.
	 */
	public static final int C_TECLADO_NUMERICO = 1;

	/**
	 * Values stored in RETORNO_LISTA_ITENS_GRAVACAO. The field comment also lists -1, which has no
	 * constant here.
	 */
	public static final int C_RETORNO_TELA_LISTA_ITENS_NAO_GRAVAR = 0;
	public static final int C_RETORNO_TELA_LISTA_ITENS_GRAVAR_COM_MENSAGEM = 1;
	public static final int C_RETORNO_TELA_LISTA_ITENS_GRAVAR_AUTOMATICO = 2;

	// Indica a tabela de configuração
	public static final String TBL_CONFIGURACAO = "CONFIGURACAO";

	/**
	 * Indica se a tela deve ser validar a data informada (conforme configuração)
	 */
	public static final String FLD_CONSISTE_DATA = "CONSISTE_DATA";

	/**
	 * Número de dias que o coletor solicita para pegar dados 
	 */
	public static final String FLD_NUMERO_DIAS = "NUMERO_DIAS";

	/**
	 * Indica o tipo de pesquisa EXATA ou PARCIAL a ser utilizado
	 */
	public static final String FLD_TIPO_PESQUISA = "TIPO_PESQUISA";

	/**
	 * Indica o tipo de ordenação
	 */
	public static final String FLD_TIPO_ORDENACAO = "TIPO_ORDENACAO";

	/**
	 * Indica se sistema pode executar comandos de sincronismo (recebimento ou envio de dados)
	 */
	public static final String FLD_EXECUTAR_SINCRONISMO = "SINCRONISMO";

	/**
	 * Indica se pode ou não executar comandos de transmitir dados
	 */
	public static final String FLD_TRANSMITIR_DADOS = "TRANSMITIR_DADOS";

	/**
	 * Indica se pode ou não apresentar o campo descrição
	 */
	public static final String FLD_EXIBIR_DESCRICAO = "EXIBIR_DESCRICAO";

	/**
	 * Indica se exibe ou não a mensagem de confirmar data hora
	 */
	public static final String FLD_CONFIRMAR_DATA_HORA = "CONFIRMAR_DATA_HORA";

	/**
	 * Indica se o login está habilitado
	 */
	public static final String FLD_HABILITA_LOGIN = "HABILITA_LOGIN";

	/**
	 * Indicar se o sistema vai exibir a pesquisa no login
	 */
	public static final String FLD_HABILITA_PESQUISA_LOGIN = "HABILITA_PESQUISA_LOGIN";

	/**
	 * Indicar se o sistema vai exibir a opcao salvar login e senha
	 */
	public static final String FLD_HABILITA_SALVAR_DADOS_LOGIN = "SALVAR_DADOS_LOGIN";

	/**
	 * Indicar o tipo de teclado a ser apresentado nos campos de login e senha
	 */
	public static final String FLD_TIPO_TECLADO_LOGIN_SENHA = "TIPO_TECLADO_LOGIN_SENHA";

	/**
	 * Indica a habilitação do botão de consulta online na tela inicial do app.
	 */
	public static final String FLD_EXIBIR_BT_CONSULTA_ONLINE = "EXIBIR_BT_CONSULTA_ONLINE";

	/**
	 * Indica a habilitação do botão de mapa na tela inicial do app.
	 */
	public static final String FLD_EXIBIR_BT_MAPA = "EXIBIR_BT_MAPA";

	/**
	 * Indica a habilitação do play service
	 */
	public static final String FLD_CONECTAR_PLAYSERVICE_GPS = "CONECTAR_PLAYSERVICE_GPS";

	/**
	 * Indica o tipo de sincronização (método/classe executado para sincronizar dados)
	 */
	public static final String FLD_TIPO_SINCRONISMO = "TIPO_SINCRONISMO";

	/**
	 * Nome da empresa onde o selsaren esta rodando
	 */
	public static final String FLD_NOME_EMPRESA = "NOME_EMPRESA";

	/**
	 * Determina se o sistema ira fazer o sincronismo de forma automatica ou será necessário que o usuario acesse a
	 * tela de sincronismo e inicie o processo (Apenas quando estiver conectado na rede)
	 */
	public static final String FLD_TELA_SINC_AUTOMATICA = "TELA_SINC_AUTOMATICA";

	/**
	 * Indica se a querem salvou a diferença (campos alterado) na tela de lista.
	 * Os valores possíveis é -> -1: Nada. 0: Não perguntar apenas sair da tela. 1: Apresentar mensagem de gravação corrigida necessitando da ação do usuario, 2: Gravar de forma automática
	 */
	public static final String FLD_RETORNO_LISTA_ITENS_GRAVACAO = "RETORNO_LISTA_ITENS_GRAVACAO";

	/**
	 * Dados de config para o gps
	 */
	public static final String FLD_JSON_CONFIG_GPS = "JSON_CONFIG_GPS";

	/**
	 * Diretorio como memória removivel para download do apk que o sistema vai atualizar automaticamente
	 */
	public static final String FLD_DIR_DOWNLOAD_APP_FROM_FILE_INI = "DIR_DOWNLOAD_APP_FROM_FILE_INI";

	/**
	 * altura da linha nas listas de pesquisa
	 */
	public static final String FLD_ALTURA_LINHA_LISTA_PESQ = "ALTURA_LINHA_LISTA_PESQ";

    /**
     * Indicativo se o sistema deve efetuar o logout por inatividade
     */
    public static final String FLD_UTILIZA_LOGOUT_INATIVIDADE = "UTILIZA_LOGOUT_INATIVIDADE";

    /**
     * Padrão - Tempo em minutos para efetuar o logout por inatividade
     */
    public static final String FLD_PAD_TEMPO_LOGOUT_INATIVIDADE = "PAD_TEMPO_LOGOUT_INATIVIDADE";

	/**
	 * Flag para indicar se o sistema ira forçar os usuarios a trocaram de senha em um intervalo de tempo (em dias)
	 */
	public static final String FLD_FORCA_TROCA_SENHA = "FORCA_TROCA_SENHA";

	/**
	 * Numero de tempo para o usuario trocar a senha
	 */
	public static final String FLD_TEMPO_DIAS_TROCA_SENHA = "TEMPO_DIAS_TROCA_SENHA";

	// Todas as colunas do sistema "SYS"
	public static final String[] C_COLUNAS_CONFIGUCAO_GENERICO = new String[] {
		FLD_CONSISTE_DATA,
		FLD_NUMERO_DIAS,
		FLD_TIPO_PESQUISA,
		FLD_TIPO_ORDENACAO,
		FLD_EXECUTAR_SINCRONISMO,
		FLD_TRANSMITIR_DADOS,
		FLD_EXIBIR_DESCRICAO,
		FLD_CONFIRMAR_DATA_HORA,
		FLD_HABILITA_LOGIN,
		FLD_HABILITA_PESQUISA_LOGIN,
		FLD_TIPO_TECLADO_LOGIN_SENHA,
		FLD_EXIBIR_BT_CONSULTA_ONLINE,
		FLD_EXIBIR_BT_MAPA,
		FLD_CONECTAR_PLAYSERVICE_GPS,
		FLD_TIPO_SINCRONISMO,
		FLD_NOME_EMPRESA,
		FLD_TELA_SINC_AUTOMATICA,
		FLD_RETORNO_LISTA_ITENS_GRAVACAO,
		FLD_JSON_CONFIG_GPS,
		FLD_HABILITA_SALVAR_DADOS_LOGIN,
		FLD_DIR_DOWNLOAD_APP_FROM_FILE_INI,
		FLD_ALTURA_LINHA_LISTA_PESQ,
        FLD_UTILIZA_LOGOUT_INATIVIDADE,
        FLD_PAD_TEMPO_LOGOUT_INATIVIDADE,
		FLD_FORCA_TROCA_SENHA,
		FLD_TEMPO_DIAS_TROCA_SENHA
	};
	
	// SCRIPT DE CRIACAO DA TABELA
	public static final String SCRIPT_CREATE_CONFIGURACAO_GENERICO = 
		FLD_CONSISTE_DATA + " INTEGER(1),  " +
		FLD_NUMERO_DIAS + " INTEGER(3),  " +
		FLD_TIPO_PESQUISA + " INTEGER(1),  " +
		FLD_TIPO_ORDENACAO + " INTEGER(1),  " +
		FLD_EXECUTAR_SINCRONISMO + " INTEGER(1),  " +
		FLD_TRANSMITIR_DADOS + " INTEGER(1),  " +
		FLD_EXIBIR_DESCRICAO + " INTEGER(1),  " +
		FLD_CONFIRMAR_DATA_HORA + " INTEGER(1),  " +
		FLD_HABILITA_LOGIN + " INTEGER(1),  " +
		FLD_HABILITA_PESQUISA_LOGIN + " INTEGER(1),  " +
		FLD_TIPO_TECLADO_LOGIN_SENHA + " INTEGER(1),  " +
		FLD_EXIBIR_BT_CONSULTA_ONLINE + " INTEGER(1),  " +
		FLD_EXIBIR_BT_MAPA + " INTEGER(1),  " +
		FLD_CONECTAR_PLAYSERVICE_GPS + " INTEGER(1),  " +
		FLD_TIPO_SINCRONISMO + " INTEGER(1),  " +
		FLD_NOME_EMPRESA + " VARCHAR(50), " +
		FLD_TELA_SINC_AUTOMATICA + " INTEGER(1),  " +
		FLD_RETORNO_LISTA_ITENS_GRAVACAO + " INTEGER(1),  " +
		FLD_JSON_CONFIG_GPS + " VARCHAR(100),"+
		FLD_HABILITA_SALVAR_DADOS_LOGIN + " INTEGER(1),  " +
		FLD_DIR_DOWNLOAD_APP_FROM_FILE_INI + " VARCHAR(100),"+
		FLD_ALTURA_LINHA_LISTA_PESQ + " INTEGER(1),  " +
        FLD_UTILIZA_LOGOUT_INATIVIDADE + " INTEGER(1),  " +
        FLD_PAD_TEMPO_LOGOUT_INATIVIDADE + " VARCHAR(5),  " +
        FLD_FORCA_TROCA_SENHA + " INTEGER(1),  " +
        FLD_TEMPO_DIAS_TROCA_SENHA + " VARCHAR(5),  ";

	/**
	 * tabela and colunas go unchanged to Tabela. colunas is expected to come from getColunas, so the
	 * generic configuration columns come first.
	 */
	protected TabSysConfig(DBSqlDDL dbSqlDDL, String tabela, String[] colunas) {
		super(dbSqlDDL, tabela, colunas);
	}

	/**
	 * Junta as colunas genéricas de configuração com as colunas
	 * específicas de cada aplicação
	 * @return Array com todas as colunas
	 */
	protected static String[] getColunas( String[] colunas ) {
		// A null or empty array adds no columns. With three specific columns the result has the 26
		// generic columns followed by those 3, 29 in all.
		int tamanhoParam = colunas != null ? colunas.length : 0;
		int indice = 0;
		
		// The generic columns always come first, so index 0 to 25 map to the same fields in every
		// application.
		String[] c = new String[C_COLUNAS_CONFIGUCAO_GENERICO.length + tamanhoParam];
		for ( String col : C_COLUNAS_CONFIGUCAO_GENERICO )
			c[indice++] = col;
		
		if ( colunas != null && colunas.length > 0 )
			for ( String col : colunas )
				c[indice++] = col;
		
		return c;
	}

	/**
	 * Atualiza a tabela de configuração de acordo com o conteúdo recebido
	 * @throws Exception 
	 * */
	@Override
	public void atualizaTabela(Context context, String log_conteudo) throws Exception {
		// Delete and insert share one transaction. Any failure leaves endTransaction without a
		// commit, which keeps the previous contents.
		try {
			// Inicia a transação
			conexao.startTransaction();
			
			// Apaga todas as informações atuais da tabela
			sql.delete(TBL_CONFIGURACAO, null, null);
			
			// Null, empty or text starting with '#' leaves the table empty after the delete and
			// still commits.
			if (log_conteudo == null || log_conteudo.isEmpty() || log_conteudo.charAt(0) == '#') {
				// Confirma a transação
				conexao.commitTransaction();

			} else {
				// Remove tudo depois do @
				log_conteudo = log_conteudo.substring(0, log_conteudo.indexOf('@'));

				// Converte o conteudo em array
				String[] dadosNecessarios = log_conteudo.split(",");

				// Insere na tabela
				if (sql.insert(TBL_CONFIGURACAO, getContent(dadosNecessarios)) == -1)
					throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_CONFIGURACAO + "]");

				// Confirma a transação
				conexao.commitTransaction();
			}

		} catch ( Exception ex ) { 
			// Every failure is rewrapped with the table name. "Desconhecido" is appended without a
			// separator when the message is null.
			throw new Exception (context.getString(R.string.G_E027) + "( " + TBL_CONFIGURACAO + " )" +
				(ex.getMessage() != null ? " - " + ex.getMessage() : "Desconhecido"));
			
		} finally {
			conexao.endTransaction();
		}
	}

	/**
	 * Unlike atualizaTabela, this opens no transaction. If the insert fails after the delete, the
	 * table stays empty unless the caller wraps the call in a transaction.
	 */
	public void atualizaTabelaJSON(Context context, String[] dados) throws Exception {
		try {
			// Apaga todas as informações atuais da tabela
			sql.delete(TBL_CONFIGURACAO, null, null);

		 	// Insere na tabela
			if (sql.insert(TBL_CONFIGURACAO, getContent(dados)) == -1)
				throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_CONFIGURACAO + "]");

		} catch ( Exception ex ) {
			throw new Exception (context.getString(R.string.G_E027) + "( " + TBL_CONFIGURACAO + " )" +
				(ex.getMessage() != null ? " - " + ex.getMessage() : "Desconhecido"));
		}
	}

    /**
     * Preenche o array com os valores genéricos de configuração
     * @param content - Array a ser preenchido
     * @return Quantidade de posições preenchidas
     */
	public int valuesGenerico(String[] content, Configuracao configuracao) {
		// content must have room for the 26 generic values. The returned count is the index where
		// application-specific values start.
		int posicao = 0;
		// Validação dados de configuração para o sistema
		content[posicao++] = configuracao.getConsiste_data();
		content[posicao++] = configuracao.getNumero_dias();
		content[posicao++] = configuracao.getTipo_pesquisa();
		content[posicao++] = configuracao.getTipo_ordenacao();
		content[posicao++] = configuracao.getExecutar_sincronismo();
		content[posicao++] = configuracao.getTransmitir_dados();
		content[posicao++] = configuracao.getExibir_descricao();
		content[posicao++] = configuracao.getConfirmar_data_hora();

		// Validação dados permissão de login e pesquisar empresa
		content[posicao++] = configuracao.getHabilita_login();
		content[posicao++] = configuracao.getHabilita_pesquisa_login();
		content[posicao++] = configuracao.getTipo_teclado_login_senha();
		content[posicao++] = configuracao.getExibir_bt_consulta_online();
		content[posicao++] = configuracao.getExibir_bt_mapa();
		content[posicao++] = configuracao.getConectar_playservice_gps();
		content[posicao++] = configuracao.getTipo_sincronismo();
		content[posicao++] = configuracao.getNome_empresa();

		// Validação dados de ordenação, formatação de exibição do relatorio com mensagem de retorno e metodo de sincronismo
		content[posicao++] = configuracao.getTela_sincronismo_automatico();
		content[posicao++] = configuracao.getRetorno_lista_itens_gravacao();
		content[posicao++] = configuracao.getJson_config_gps();
		content[posicao++] = configuracao.getHabilita_salvar_dados_login();

		content[posicao++] = configuracao.getDir_download();
		content[posicao++] = configuracao.getAltura_linha_lista_pesq();
        content[posicao++] = configuracao.getUtiliza_logout_inatividade();
        content[posicao++] = configuracao.getPad_tempo_logout_inatividade();
		content[posicao++] = configuracao.getForca_troca_senha();
		content[posicao++] = configuracao.getTempo_dias_troca_senha();
		return posicao;
	}
}
