/*
 * Reads typed settings for the OM module from the configuration table held by the Parametros base
 * class and turns them into booleans, counts and parsed objects. A single eagerly created instance
 * wires the base class to the module's context and database connection, and the static helpers
 * reach it through getInstance. Most flags compare one integer setting with a TabConfiguracao
 * constant, while the material-requisition helpers combine several flags. JSON-valued settings
 * load the table first when it is empty, then are parsed with Gson.
 */
package br.com.selsaren.OM.table;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ConfigConsultaOnLine;
import br.com.selsaren.OM.model.ConfigFichaChecklist;
import br.com.selsaren.OM.model.ConfigOpcaoFiltroConsultaOnLine;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDML;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.util.DataHora;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

/**
 *
 *	<p><b>Title:</b> ParametrosOM</p>
 *
 *	<p><b>Description:</b> Esta classe fornece acesso as configuracoes do modulo OM</p>
 *
 */
public class ParametrosOM extends Parametros
{
	/**
	 * Built during class initialisation, so the constructor copies whatever SismaOM.contexto holds
	 * at the moment this class is first used.
	 */
	private static ParametrosOM instance = new ParametrosOM();


	/**
	 * Construtor
	 */
	private ParametrosOM()
	{
		// Fills the inherited contexto, conexao and sql fields that the base class's config
		// readers rely on.
		contexto = SismaOM.contexto;
		conexao = DBConnection.getInstance(new DBSqlDDL_OM());
		sql = new DBSqlDML(conexao);
	}

	public static ParametrosOM getInstance()
	{
		return instance;
	}

	public boolean isOSImportadaForConsulta()
	{
		// A new DBConfiguracao is built on each call; when it reports isAbreOS, the imported-OS
		// purpose setting is not read and the result is false.
		DBConfiguracao _config = new DBConfiguracao(DBConnection.getInstance(new DBSqlDDL_OM()));
		if (_config.isAbreOS())
			return false;
		int _ret =  getIntegerConfig(TabConfiguracao.FLD_FINALIDADE_OS_IMPORTADA);
		if (_ret == TabConfiguracao.C_OS_IMP_LIKE_OS_CONSULTA)
			return true;
		else
			return false;
	}

	public boolean isEncerraApontamentoMecanicoPendenteTurnoComAdicao1Minuto()
	{
		int _ret =  getIntegerConfig(TabConfiguracao.FLD_TIPO_ENCERRA_ITEM_MEC_PENDENTE);
		if ((_ret == TabConfiguracao.C_TIPO_ENCERRA_ITEM_MEC_PENDENTE_COM_ADICAO_1_MINUNTO))
			return true;
		else
			return false;
	}

	public boolean isPrevChckTipoInformeItemEncerramentoServico()
	{
		int _ret =  getIntegerConfig(TabConfiguracao.FLD_PREV_CHCK_TIPO_INFORME_ITEM);
		if ((_ret == TabConfiguracao.C_PREV_CHCK_TIPO_INFORME_ITEM_ENCERRA_SERVICO))
			return true;
		else
			return false;
	}

	public boolean isPrevSolicitaMaterialItensTodos()
	{
		// The three isPrevSolicitaMaterialItens methods read the same setting and differ only in
		// the constant they compare it with.
		int _ret =  getIntegerConfig(TabConfiguracao.FLD_PREV_SOLICITA_MATE_TIPO_ITEM);
		if ((_ret == TabConfiguracao.C_PREV_SOLICITA_MATE_TIPO_ITEM_TODOS))
			return true;
		else
			return false;
	}
	public boolean isPrevSolicitaMaterialItensConforme()
	{
		int _ret =  getIntegerConfig(TabConfiguracao.FLD_PREV_SOLICITA_MATE_TIPO_ITEM);
		if ((_ret == TabConfiguracao.C_PREV_SOLICITA_MATE_TIPO_ITEM_CONFORME))
			return true;
		else
			return false;
	}
	public boolean isPrevSolicitaMaterialItensNaoConforme()
	{
		int _ret =  getIntegerConfig(TabConfiguracao.FLD_PREV_SOLICITA_MATE_TIPO_ITEM);
		if ((_ret == TabConfiguracao.C_PREV_SOLICITA_MATE_TIPO_ITEM_NAO_CONFORME))
			return true;
		else
			return false;
	}

	public boolean isTelaMecanicoListaApenasMecanicoTurnoAberto()
	{
		int _ret =  getIntegerConfig(TabConfiguracao.FLD_TELA_MECANICO_LISTAGEM_MEC);
		if ((_ret == TabConfiguracao.C_TELA_MECANICO_LISTA_MEC_TURNO_ABERTO))
			return true;
		else
			return false;
	}

	public ConfigFichaChecklist getConfigFichaChecklist(int config)
	{
		// Loads the configuration table when it was never loaded or is empty, so the getConfig
		// calls below have data to read.
		if ((tabelaConfig == null) || (tabelaConfig.isEmpty()))
			atualizaConfig();
		String _jsonConfig = null;
		// Only 1, 2 and 3 select a checklist setting; any other number leaves _jsonConfig null and
		// the method returns null. Read errors are swallowed and end the same way.
		if (config == 1)
		{
			try
			{
				_jsonConfig = getConfig(TabConfiguracao.FLD_JSON_CONFIG_CHECKLIST_1);
			}
			catch (Exception e)
			{
			}
		}
		else if (config == 2)
		{
			try
			{
				_jsonConfig = getConfig(TabConfiguracao.FLD_JSON_CONFIG_CHECKLIST_2);
			}
			catch (Exception e)
			{
			}
		}
		else if (config == 3)
		{
			try
			{
				_jsonConfig = getConfig(TabConfiguracao.FLD_JSON_CONFIG_CHECKLIST_3);
			}
			catch (Exception e)
			{
			}
		}
		// Missing, blank or unreadable settings give null rather than an exception, so callers
		// must handle null.
		if ((_jsonConfig == null) || (_jsonConfig.trim().isEmpty()))
			return null;

		// Semicolons become commas before parsing, so a stored value such as {"a":1;"b":2} is read
		// as {"a":1,"b":2}.
		_jsonConfig = _jsonConfig.replaceAll(";",",");
		Gson creator = new GsonBuilder().create();
		return creator.fromJson(_jsonConfig, ConfigFichaChecklist.class);
	}

	public ConfigConsultaOnLine getConfigConsultaOnline()
	{
		if ((tabelaConfig == null) || (tabelaConfig.isEmpty()))
			atualizaConfig();
		String _jsonConfig = null;

		try
		{
			_jsonConfig = getConfig(TabConfiguracao.FLD_JSON_CONFIG_CONSULTA_ONLINE);
		}
		catch (Exception e) {}

		// Same rule as the checklist lookup: unreadable, missing or blank JSON gives null.
		if ((_jsonConfig == null) || (_jsonConfig.trim().isEmpty()))
			return null;

		// Same semicolon-to-comma conversion as the checklist JSON before Gson parses it.
		_jsonConfig = _jsonConfig.replaceAll(";",",");
		Gson creator = new GsonBuilder().create();
		return creator.fromJson(_jsonConfig, ConfigConsultaOnLine.class);
	}

	public ConfigOpcaoFiltroConsultaOnLine getConfigOpcaoFiltroConsultaOnLine()
	{
		if ((tabelaConfig == null) || (tabelaConfig.isEmpty()))
			atualizaConfig();
		String _jsonConfig = null;

		try
		{
			_jsonConfig = getConfig(TabConfiguracao.FLD_JSON_OPCAO_FILTRO_CONSULTA_OS);
		}
		catch (Exception e) {}

		if ((_jsonConfig == null) || (_jsonConfig.trim().isEmpty()))
			return null;

		_jsonConfig = _jsonConfig.replaceAll(";",",");
		Gson creator = new GsonBuilder().create();
		return creator.fromJson(_jsonConfig, ConfigOpcaoFiltroConsultaOnLine.class);
	}

	public boolean isMotivoParadaIdentificaEncerramentoJornadaTrabalho(String codigoParada)
	{
		try
		{
			// The setting is a hyphen-separated list of stop codes; with "10 - 25" the parts trim
			// to "10" and "25", so a codigoParada of "25" in any case returns true. An IOException
			// from the read gives false.
			String _config = getConfig(TabConfiguracao.FLD_MPARADA_FINALIZA_TURNO_MEC);
			String[] _motivos = _config.split("-");
			for(String _motivo : _motivos)
			{
				if (codigoParada.equalsIgnoreCase(_motivo.trim()))
					return true;
			}
		}
		catch (IOException _i) {}
		return false;
	}



	//Indica que a aplicacao utiliza a funcionalidade de controle de acesso
	public boolean getUtilizaLogoutInatividade()
	{
		// These access-control settings use literal key names rather than TabConfiguracao
		// constants; only a stored 1 counts as enabled.
		return getIntegerConfig("UTILIZA_LOGOUT_INATIVIDADE") == 1;
	}
	public int getTempoInatividade()
	{
		return getIntegerConfig("PAD_TEMPO_LOGOUT_INATIVIDADE");
	}
	public boolean getHabilitaLogin()
	{
		return getIntegerConfig("HABILITA_LOGIN") == 1;
	}

	//Indica se a aplicacao utiliza a funcionalidade de Controle de estoque
	public boolean isUtilizaControleEstoque()
	{
		// Fixed to false; no setting is consulted.
		return false;
	}

	//Forca a troca de senhas
	public boolean getForcaTrocaSenha()
	{
		return getIntegerConfig("FORCA_TROCA_SENHA") == 1;
	}
	//Tempo em dias para a troca de senha
	public int getTempoDiasTrocaSenha()
	{
		return getIntegerConfig("TEMPO_DIAS_TROCA_SENHA");
	}



	/**
	 * Retorna a quantidade dde dias desde qua ultima trova de senha
	 * 
	 * @param pMatricula
	 * @return Quantidade de dias desde a ultima troca, se retornar Integer.MAX_VALUE considerar que deve ser alterada
	 */
	public int getDiasDesdeUltimaTrocaSenha(String pMatricula)
	{
		TabUsuario _usuario = new TabUsuario();
		String _dataAlteracaoSenha = _usuario.getDataUltimaTroca(pMatricula);
		// A missing or blank last-change date returns Integer.MAX_VALUE, so any day limit compared
		// with it is exceeded and the password counts as due for change.
		if  (_dataAlteracaoSenha == null ||_dataAlteracaoSenha.trim().length() ==0)
			return Integer.MAX_VALUE;
		// Otherwise the day count comes from DataHora.diferencaEntreDatas between today's date and
		// the stored date.
		return DataHora.diferencaEntreDatas(DataHora.getDataAtual(),_dataAlteracaoSenha);
}

	//Indica se o uso do QRCode eh o padrao Selsaren
	public boolean isQRCodeFrotaPadraoSelsaren()
	{
		// One setting drives both QR-code checks: 1 makes this method true and 2 makes the
		// plain-text external fleet check true; any other value makes both false.
		return getIntegerConfig(TabConfiguracao.FLD_UTILIZA_QRCODE_EQUI) == 1;
	}

	//Indica se a aplicacao utiliza QRCode com Frotas Externas em formato texto simples
	public boolean isQRCodeFrotaTextoSimplesNFrotaExterna()
	{
		return getIntegerConfig(TabConfiguracao.FLD_UTILIZA_QRCODE_EQUI) == 2;
	}
	public static boolean isHabilitaCatalogo()
	{
		// Static helpers go through the singleton and read the boolean setting directly.
		return getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_INTEGRACAO_CATALOGO);
	}

	public static boolean isHabilitaRequisicao()
	{
		return getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_REQUISICAO);
	}

	public static boolean isHabilitaRequisicaoPreOS()
	{
		return getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_REQUISICAO_PREOS);
	}
	public static boolean isHabilitaRequisicaoTradicional()
	{
		// Requisitions must be enabled first; then type 0 or 2 counts as traditional. Type 2 also
		// passes the catalog check, so both modes can be on at once.
		boolean _ret = isHabilitaRequisicao();
		if (_ret)
		{
			int _tipo = getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_REQUISICAO_MATERIAL);
			_ret = (_tipo == 0) || (_tipo == 2);
		}
		return _ret;

	}
	public static boolean isHabilitaRequisicaoEncerramentoServicoTradicional()
	{
		// Needs both its own flag and isHabilitaRequisicaoTradicional; the requisition type is
		// read only when this flag is set.
		boolean _ret = getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_REQUICICAO_ENC);
		if (_ret)
			_ret = isHabilitaRequisicaoTradicional();
		return _ret;
	}

	public static boolean isHabilitaRequisicaoCatalogo()
	{
		//CATALOGO EH V/F
		if (!isHabilitaCatalogo())
			return false;

		//REQUISICAO EH V/F
		if (!isHabilitaRequisicao())
			return false;

		//SE O MODO DE REQUISICAO EH CATALOGO OU CDI
		int _tipo = getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_REQUISICAO_MATERIAL);
		// Types 1 and 2 count as catalog: type 2 makes this and isHabilitaRequisicaoTradicional
		// true, while type 3 only makes isHabilitaRequisicaoPrioridadeCDI true.
		return (_tipo == 1) || (_tipo == 2);
	}

	public static boolean isHabilitaRequisicaoPrioridadeCDI()
	{
		//CATALOGO EH V/F
		if (!isHabilitaCatalogo())
			return false;
		//REQUISICAO EH V/F
		if (!isHabilitaRequisicao())
			return false;

		//SE O MODO DE REQUISICAO EH PRIORIDADE CDI
		int _tipo = getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_REQUISICAO_MATERIAL);
		// Type 3 is the only value accepted, and only when catalog and requisition are both
		// enabled.
		return (_tipo == 3);
	}
	public static boolean isHabilitaRequisicaoCatalogoPreOS()
	{
		// The catalog variants AND the catalog flag with one specific flag, reading the second
		// only when the first is true; the solicitation helpers below follow the same pattern.
		boolean _ret = isHabilitaCatalogo();
		if (_ret)
			_ret = isHabilitaRequisicaoPreOS();
		return _ret;

	}

	public static boolean isHabilitaSolicitacaoForOS()
	{
		return getInstance().getBooleanConfig(TabConfiguracao.FLD_SOLICITA_MATERIAL_OS);
	}
	public static boolean isHabilitaSolicitacaoForOSCatalogo()
	{
		boolean _ret = isHabilitaCatalogo();
		if (_ret)
			_ret = isHabilitaSolicitacaoForOS();
		return _ret;

	}
	public static boolean isHabilitaSolicitacaoForPreventiva()
	{
		return getInstance().getBooleanConfig(TabConfiguracao.FLD_PREV_APONTA_MATERIAL);
	}
	public static boolean isHabilitaSolicitacaoForPreventivaCatalogo()
	{
		boolean _ret = isHabilitaCatalogo();
		if (_ret)
			_ret = isHabilitaSolicitacaoForPreventiva();
		return _ret;

	}
	public static boolean isHabilitaSolicitacaoForChecklist()
	{
		return getInstance().getBooleanConfig(TabConfiguracao.FLD_MODULO_CL_APONTA_MATERIAL);
	}
	public static boolean isHabilitaSolicitacaoForChecklistCatalogo()
	{
		boolean _ret = isHabilitaCatalogo();
		if (_ret)
			_ret = isHabilitaSolicitacaoForChecklist();
		return _ret;

	}
}
