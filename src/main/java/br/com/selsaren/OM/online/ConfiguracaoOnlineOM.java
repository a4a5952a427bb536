/*
 * Supplies the maintenance-order module's rules for online sync with the server, on top of
 * ConfiguracaoOnlineUtil. A sync option, picked by index or by display text, is turned by
 * configuraArraySincronismo into an ordered list of numeric codes in arrayDadosSincronizar. The
 * caller then walks that list: getSincronismo reads a code by position, configuraSincronismo
 * builds its request line, recuperaTabela gives the local table that takes the reply, and
 * getDescricaoSincronismo gives its label. For sending, configuraFichasTransmissao gathers pending
 * records and files into an ordered list of sheets, and atualizaStatus maps a sheet type code back
 * to a table and key column to store send or validation status. Static fields TabDescricao.especie
 * and DBBaixaPreventiva(Item).tipoPreventiva are set here just before the calls that use them.
 */
package br.com.selsaren.OM.online;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.Versao;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBItemRequisicao;
import br.com.selsaren.OM.database.DBMovimentoEstoque;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabAreaAtuacao;
import br.com.selsaren.OM.table.TabAreaFuncionario;
import br.com.selsaren.OM.table.TabChecklistTurnoCL;
import br.com.selsaren.OM.table.TabClasseMecanica;
import br.com.selsaren.OM.table.TabClasseOperacional;
import br.com.selsaren.OM.table.TabClasseSistema;
import br.com.selsaren.OM.table.TabComposicao;
import br.com.selsaren.OM.table.TabComposicao2;
import br.com.selsaren.OM.table.TabComposicaoMaterial;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabDescricao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEquipamentoPreventiva;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabEstoque;
import br.com.selsaren.OM.table.TabEstoqueMaterial;
import br.com.selsaren.OM.table.TabEstoqueMaterialIO;
import br.com.selsaren.OM.table.TabEvento;
import br.com.selsaren.OM.table.TabFalhaAgente;
import br.com.selsaren.OM.table.TabFilialEstoque;
import br.com.selsaren.OM.table.TabFornecedor;
import br.com.selsaren.OM.table.TabFrente;
import br.com.selsaren.OM.table.TabGrupo;
import br.com.selsaren.OM.table.TabItemPlanoChecklist;
import br.com.selsaren.OM.table.TabJustificativa;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabLocalTrabalho;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabModeloPrev;
import br.com.selsaren.OM.table.TabModeloPrevItem;
import br.com.selsaren.OM.table.TabMotivoAgente;
import br.com.selsaren.OM.table.TabMotivoEntrada;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabMotivoParadaEqui;
import br.com.selsaren.OM.table.TabMotorista;
import br.com.selsaren.OM.table.TabOSEncerraOrAtualiza;
import br.com.selsaren.OM.table.TabOSPesquisa;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPlanoChecklist;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabPontoAgenteCausador;
import br.com.selsaren.OM.table.TabPontoLocalTrabalho;
import br.com.selsaren.OM.table.TabPontoMotivoEntrada;
import br.com.selsaren.OM.table.TabPontoMotivoParada;
import br.com.selsaren.OM.table.TabPontoSecao;
import br.com.selsaren.OM.table.TabPontoTurno;
import br.com.selsaren.OM.table.TabPreOS;
import br.com.selsaren.OM.table.TabPrioridade;
import br.com.selsaren.OM.table.TabProgramacaoPreventiva;
import br.com.selsaren.OM.table.TabRecepcionista;
import br.com.selsaren.OM.table.TabResposta;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabSolicitante;
import br.com.selsaren.OM.table.TabTerceiro;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.OM.table.TabTurnoCL;
import br.com.selsaren.OM.table.TabUnidadePrev;
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.OM.table.TabUsuarioSetor;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.database.DadosConfiguracao;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.model.GUIDConfig;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.ConfiguracaoOnlineUtil;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.online.FichaTransmissao;
import br.com.selsaren.table.TabConfigCampo;
import br.com.selsaren.table.TabConfigIMEI;
import br.com.selsaren.table.TabConfigTela;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Parcelable through CREATOR and the private Parcel constructor, so an instance can be handed
 * between Android components. The parent's writeParcel/readParcel decide what goes into the
 * parcel.
 */
public class ConfiguracaoOnlineOM extends ConfiguracaoOnlineUtil implements ConfiguracaoOnline {
	
	/**
	 * Builds the code list at once, from the option at position ID of
	 * R.array.id_opcoes_sincronismo. ID is cast to int and used as an array index, so it must lie
	 * inside that array.
	 */
	public ConfiguracaoOnlineOM(Context contexto, long ID) {
		
		setIDSincronismo(contexto, ID);
		
	}
	
	/**
	 * Uses the shared SismaOM.contexto and option index 0, the first entry of
	 * id_opcoes_sincronismo.
	 */
	public ConfiguracaoOnlineOM() {
		
		this(SismaOM.contexto, 0);
		
	}
	
	@Override
	public String getVersaoModulo() {
		
		// The same version string is also sent in every request line built by
		// configuraSincronismo.
		return Versao.getVersao();
		
	}
	
	@Override
	public String getLabelVersaoModulo(final Context contexto) {
		
		return Versao.getLabelVersao(contexto);
		
	}
	
	@Override
	public int getIDOpcoesSincronismo() {
		
		// Display texts for the options. setSincronismo searches this array and uses the position
		// found as an index into id_opcoes_sincronismo, so the two arrays must keep the same
		// order.
		return R.array.lista_opcoes_sincronismo;
		
	}
	
	@Override
	public int getQuantidadeSinc() {
		
		// Number of codes the current option will run. Valid positions for getSincronismo are 0 to
		// this value minus one.
		return arrayDadosSincronizar.size();
		
	}
	
	@Override
	public void configuraSincronismoConfiguracaoIMEI(GUIDConfig guidConfig) {
		
		// The GUID is stored before the list is rebuilt, so it is in place when the single IMEI
		// code 1000 runs.
		this.guidConfig = guidConfig;
		
		configuraArraySincronismo("IMEI");

	}

	/**
	 * Rebuilds arrayDadosSincronizar from an option name. "IMEI" (any case) yields only code 1000.
	 * Any other name is looked up as a field of R.string, and its int value chooses a case below.
	 * A name with no such field leaves codigoSincronizar at -1, so no case matches and only the
	 * three base codes remain. Example: "sync_usuario" gives [1001, 21, 25, 5, 65].
	 */
	@Override
	public void configuraArraySincronismo(final String identificadorSinc) {
		
		// -1 matches no case of the switch below, so it stands for "no extra codes".
		int codigoSincronizar = -1;
		
		// Cleared here so that only the sync_completo case turns it back on.
		// atualizaInfoSincronismo reads this flag after the run.
		setSincronismoCompleto(false);
		
		arrayDadosSincronizar = new ArrayList<Integer>();
		
		if (identificadorSinc.equalsIgnoreCase("IMEI")) {
			
			arrayDadosSincronizar.add(Integer.valueOf(1000));
			
			return;
			
		}
		
		// O identificador e o nome de um recurso R.string
		final Class<?> c = R.string.class;
		
		try {
			
			// getDeclaredField needs the exact field name and throws NoSuchFieldException
			// otherwise; the catch below absorbs that.
			final Field idField = c.getDeclaredField(identificadorSinc);
			
			// R.string fields are static, so getInt ignores the object it is given and returns the
			// resource id.
			codigoSincronizar = idField.getInt(idField);
			
		}
		catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		// Every non-IMEI option starts with these three codes in this order, before its own codes.
		// getSincronismo reads by position, so this order is the run order.
		arrayDadosSincronizar.add(Integer.valueOf(1001));
		arrayDadosSincronizar.add(Integer.valueOf(21));
		arrayDadosSincronizar.add(Integer.valueOf(25));

		// Each case appends its codes in run order. A code may appear in several options but only
		// once within one option.
		switch (codigoSincronizar) {
        
		 	// Agent option: agent (14), entry reason (13), reason-agent (46), failure-agent (48),
		 	// then the point links 68 and 67.
		 	case R.string.sync_agente:
		 		
		 		arrayDadosSincronizar.add(Integer.valueOf(14));
		 		arrayDadosSincronizar.add(Integer.valueOf(13));
		 		arrayDadosSincronizar.add(Integer.valueOf(46));
		 		arrayDadosSincronizar.add(Integer.valueOf(48));
		 		arrayDadosSincronizar.add(Integer.valueOf(68));
		 		arrayDadosSincronizar.add(Integer.valueOf(67));
		 		
		 		break;
		 		
		 	case R.string.sync_completo:
		 		
				// Only this case sets the flag, so only a full sync makes atualizaInfoSincronismo
				// store the sync date.
				setSincronismoCompleto(true);
		 		
				arrayDadosSincronizar.add(Integer.valueOf(14));
				arrayDadosSincronizar.add(Integer.valueOf(9));
				arrayDadosSincronizar.add(Integer.valueOf(32));
				arrayDadosSincronizar.add(Integer.valueOf(37));
				arrayDadosSincronizar.add(Integer.valueOf(36));
				arrayDadosSincronizar.add(Integer.valueOf(35));
				arrayDadosSincronizar.add(Integer.valueOf(41));
				arrayDadosSincronizar.add(Integer.valueOf(34));
				arrayDadosSincronizar.add(Integer.valueOf(33));
				arrayDadosSincronizar.add(Integer.valueOf(26));
				arrayDadosSincronizar.add(Integer.valueOf(30));
				arrayDadosSincronizar.add(Integer.valueOf(31));
				arrayDadosSincronizar.add(Integer.valueOf(29));
				arrayDadosSincronizar.add(Integer.valueOf(39));
				arrayDadosSincronizar.add(Integer.valueOf(28));
				arrayDadosSincronizar.add(Integer.valueOf(27));
				arrayDadosSincronizar.add(Integer.valueOf(1));
				arrayDadosSincronizar.add(Integer.valueOf(2));
				arrayDadosSincronizar.add(Integer.valueOf(22));
				arrayDadosSincronizar.add(Integer.valueOf(43));
				arrayDadosSincronizar.add(Integer.valueOf(44));
				arrayDadosSincronizar.add(Integer.valueOf(45));
				arrayDadosSincronizar.add(Integer.valueOf(20));
				arrayDadosSincronizar.add(Integer.valueOf(16));
				arrayDadosSincronizar.add(Integer.valueOf(18));
				arrayDadosSincronizar.add(Integer.valueOf(23));
				// recuperaTabela builds TabMaterial with isLimparTabela(true) for 97 and with
				// false for 98–100. For that reason 97 is added before the other three.
				arrayDadosSincronizar.add(Integer.valueOf(97)); // MATERIAL
				arrayDadosSincronizar.add(Integer.valueOf(98)); // MATERIAL
				arrayDadosSincronizar.add(Integer.valueOf(99)); // MATERIAL
				arrayDadosSincronizar.add(Integer.valueOf(100)); // MATERIAL
				// Same rule for stock material: 101 is built with isLimparTabela(true) and 102–104
				// with false, so 101 is added first.
				arrayDadosSincronizar.add(Integer.valueOf(101)); // ESTOQUE_MATERIAL
				arrayDadosSincronizar.add(Integer.valueOf(102)); // ESTOQUE_MATERIAL
				arrayDadosSincronizar.add(Integer.valueOf(103)); // ESTOQUE_MATERIAL
				arrayDadosSincronizar.add(Integer.valueOf(104)); // ESTOQUE_MATERIAL
				arrayDadosSincronizar.add(Integer.valueOf(4));
				// Codes 43, 44 and 45 above, and 63 and 64 further down, all load TabDescricao.
				// getSincronismo sets TabDescricao.especie for each of them before it runs.
				arrayDadosSincronizar.add(Integer.valueOf(46));
				arrayDadosSincronizar.add(Integer.valueOf(48));
				arrayDadosSincronizar.add(Integer.valueOf(13));
				arrayDadosSincronizar.add(Integer.valueOf(19));
				arrayDadosSincronizar.add(Integer.valueOf(12));
				arrayDadosSincronizar.add(Integer.valueOf(66));
				// 17 and 3 run one after the other, in the same order as in the sync_ponto and
				// sync_secao options.
				arrayDadosSincronizar.add(Integer.valueOf(17)); // Ponto
				arrayDadosSincronizar.add(Integer.valueOf(3)); // Ponto_Secao
				arrayDadosSincronizar.add(Integer.valueOf(47));
				arrayDadosSincronizar.add(Integer.valueOf(10));
				arrayDadosSincronizar.add(Integer.valueOf(11));
				arrayDadosSincronizar.add(Integer.valueOf(15));
				arrayDadosSincronizar.add(Integer.valueOf(6));
				arrayDadosSincronizar.add(Integer.valueOf(7));
				arrayDadosSincronizar.add(Integer.valueOf(5));
				arrayDadosSincronizar.add(Integer.valueOf(65));
				arrayDadosSincronizar.add(Integer.valueOf(50));
				arrayDadosSincronizar.add(Integer.valueOf(51));
				arrayDadosSincronizar.add(Integer.valueOf(52));
				arrayDadosSincronizar.add(Integer.valueOf(53));
				arrayDadosSincronizar.add(Integer.valueOf(54));
				arrayDadosSincronizar.add(Integer.valueOf(55));
				arrayDadosSincronizar.add(Integer.valueOf(56));
				arrayDadosSincronizar.add(Integer.valueOf(57));
				arrayDadosSincronizar.add(Integer.valueOf(58));
				arrayDadosSincronizar.add(Integer.valueOf(59));
				arrayDadosSincronizar.add(Integer.valueOf(60));
				// 70 loads TabEquipamentoPreventiva. It is placed among the preventive codes 50–60
				// and 61–64 rather than in numeric order.
				arrayDadosSincronizar.add(Integer.valueOf(70));
				arrayDadosSincronizar.add(Integer.valueOf(61));
				arrayDadosSincronizar.add(Integer.valueOf(62));
				arrayDadosSincronizar.add(Integer.valueOf(63));
				arrayDadosSincronizar.add(Integer.valueOf(64));
				arrayDadosSincronizar.add(Integer.valueOf(67));
				arrayDadosSincronizar.add(Integer.valueOf(68));
				arrayDadosSincronizar.add(Integer.valueOf(69));
				arrayDadosSincronizar.add(Integer.valueOf(71));
				arrayDadosSincronizar.add(Integer.valueOf(72));
				arrayDadosSincronizar.add(Integer.valueOf(73));
				arrayDadosSincronizar.add(Integer.valueOf(74));
				arrayDadosSincronizar.add(Integer.valueOf(75));
				arrayDadosSincronizar.add(Integer.valueOf(76));
				arrayDadosSincronizar.add(Integer.valueOf(77));
				arrayDadosSincronizar.add(Integer.valueOf(78));
				arrayDadosSincronizar.add(Integer.valueOf(79));
				arrayDadosSincronizar.add(Integer.valueOf(80));
				arrayDadosSincronizar.add(Integer.valueOf(81));
				arrayDadosSincronizar.add(Integer.valueOf(82));
				arrayDadosSincronizar.add(Integer.valueOf(83));
				arrayDadosSincronizar.add(Integer.valueOf(84));
				arrayDadosSincronizar.add(Integer.valueOf(85));
				arrayDadosSincronizar.add(Integer.valueOf(86));
				arrayDadosSincronizar.add(Integer.valueOf(87));
				arrayDadosSincronizar.add(Integer.valueOf(88));
				arrayDadosSincronizar.add(Integer.valueOf(89));
				arrayDadosSincronizar.add(Integer.valueOf(90));
				arrayDadosSincronizar.add(Integer.valueOf(91));
				arrayDadosSincronizar.add(Integer.valueOf(92));
				arrayDadosSincronizar.add(Integer.valueOf(105));
				arrayDadosSincronizar.add(Integer.valueOf(93));
				// 94 makes configuraSincronismo append the sector of the logged-in point. 93 just
				// before it appends the OS import filters as JSON.
				arrayDadosSincronizar.add(Integer.valueOf(94)); // Pré-OS
				arrayDadosSincronizar.add(Integer.valueOf(95)); // Composicao2
				arrayDadosSincronizar.add(Integer.valueOf(96)); // Classe Operacional
		 		
				// Stock movement code 49 is added to the full sync only when stock control is on.
				// The sync_estoque option below adds it without this check.
				if (ParametrosOM.getInstance().isUtilizaControleEstoque()) {
					arrayDadosSincronizar.add(Integer.valueOf(49)); // ESTOQUE_MATERIAL_IO
				}

				break;

		 	case R.string.sync_servico:

		 		// Service option: services (11), then composition (9) and Composicao2 (95).
		 		arrayDadosSincronizar.add(Integer.valueOf(11));
		 		arrayDadosSincronizar.add(Integer.valueOf(9));
				arrayDadosSincronizar.add(Integer.valueOf(95)); // Composicao2

		 		break;

		 	case R.string.sync_sistema:

		 		// System option: systems (15), then composition (9) and Composicao2 (95), as in
		 		// the service option.
		 		arrayDadosSincronizar.add(Integer.valueOf(15));
		 		arrayDadosSincronizar.add(Integer.valueOf(9));
				arrayDadosSincronizar.add(Integer.valueOf(95)); // Composicao2

		 		break;

			 case R.string.sync_equipamento:

		 		// Species (22), company (1), equipment (2), then the description codes 43–45.
		 		// getSincronismo sets TabDescricao.especie for each of those.
		 		arrayDadosSincronizar.add(Integer.valueOf(22));

		 		arrayDadosSincronizar.add(Integer.valueOf(1));
		 		arrayDadosSincronizar.add(Integer.valueOf(2));
		 		arrayDadosSincronizar.add(Integer.valueOf(43));
		 		arrayDadosSincronizar.add(Integer.valueOf(44));
		 		arrayDadosSincronizar.add(Integer.valueOf(45));

		 		break;

			 case R.string.sync_conftela:

		 		// Screen and field configuration codes. Each screen code (TabConfigTela) is paired
		 		// with a field code (TabConfigCampo), and recuperaIdentificadorTela maps both
		 		// codes of a pair to the same screen ids.
		 		arrayDadosSincronizar.add(Integer.valueOf(32));
		 		arrayDadosSincronizar.add(Integer.valueOf(37));

		 		arrayDadosSincronizar.add(Integer.valueOf(36));
		 		arrayDadosSincronizar.add(Integer.valueOf(35));
		 		arrayDadosSincronizar.add(Integer.valueOf(41)); // DBLOG_Config_Campo

		 		arrayDadosSincronizar.add(Integer.valueOf(40)); // DBLOG_Config_Campo

		 		arrayDadosSincronizar.add(Integer.valueOf(34));
		 		arrayDadosSincronizar.add(Integer.valueOf(33));
		 		arrayDadosSincronizar.add(Integer.valueOf(26));
		 		arrayDadosSincronizar.add(Integer.valueOf(30));
		 		arrayDadosSincronizar.add(Integer.valueOf(31));
		 		arrayDadosSincronizar.add(Integer.valueOf(29));
		 		arrayDadosSincronizar.add(Integer.valueOf(39));
		 		arrayDadosSincronizar.add(Integer.valueOf(38)); // DBLOG_Config_Tela

		 		arrayDadosSincronizar.add(Integer.valueOf(28));
		 		arrayDadosSincronizar.add(Integer.valueOf(27));
				arrayDadosSincronizar.add(Integer.valueOf(53)); // DBLOG_Config_Tela	
				arrayDadosSincronizar.add(Integer.valueOf(54)); // DBLOG_Config_Campo	
				arrayDadosSincronizar.add(Integer.valueOf(59)); // DBLOG_Config_Tela	
				arrayDadosSincronizar.add(Integer.valueOf(60)); // DBLOG_Config_Campo	

				// Checklist Eletronico
				arrayDadosSincronizar.add(Integer.valueOf(82)); // DBLOG_Config_Tela
				arrayDadosSincronizar.add(Integer.valueOf(83)); // DBLOG_Config_Campo
				arrayDadosSincronizar.add(Integer.valueOf(90)); // DBLOG_Config_Tela
				arrayDadosSincronizar.add(Integer.valueOf(91)); // DBLOG_Config_Campo

				break;

			 case R.string.sync_ponto:
				 
				 // Point option: point (17), point-section (3), work section (10), then the point
				 // link tables 67, 68, 69 and 71.
				 arrayDadosSincronizar.add(Integer.valueOf(17));
				 arrayDadosSincronizar.add(Integer.valueOf(3));
				 arrayDadosSincronizar.add(Integer.valueOf(10));
				 arrayDadosSincronizar.add(Integer.valueOf(67));
				 arrayDadosSincronizar.add(Integer.valueOf(68));	
				 arrayDadosSincronizar.add(Integer.valueOf(69));	 
				 arrayDadosSincronizar.add(Integer.valueOf(71));	

				 break;

			 case R.string.sync_secao:

		 		// Section option: work section (10) comes before point (17) and point-section (3),
		 		// the reverse of the sync_ponto order.
		 		arrayDadosSincronizar.add(Integer.valueOf(10));
		 		arrayDadosSincronizar.add(Integer.valueOf(17));
		 		arrayDadosSincronizar.add(Integer.valueOf(3));

		 		break;

			 case R.string.sync_usuario:

		 		// 65 loads TabUsuarioSetor, so it always follows the user table here and in the
		 		// mechanic and full options.
		 		arrayDadosSincronizar.add(Integer.valueOf(5));
				arrayDadosSincronizar.add(Integer.valueOf(65));

		 		break;

			 case R.string.sync_solicitante:

		 		arrayDadosSincronizar.add(Integer.valueOf(6));

		 		break;

			 case R.string.sync_local_trab:

		 		arrayDadosSincronizar.add(Integer.valueOf(18));

				break;
				
			 case R.string.sync_local:
			 	
		 		// Local option: local (16), point-work place (71), then composition (9) and
		 		// Composicao2 (95).
		 		arrayDadosSincronizar.add(Integer.valueOf(16));
		 		arrayDadosSincronizar.add(Integer.valueOf(71));
		 		arrayDadosSincronizar.add(Integer.valueOf(9));
				arrayDadosSincronizar.add(Integer.valueOf(95)); // Composicao2

		 		break;
		 		
			 case R.string.sync_turno:

		 		// Turno option: shift (7) followed by point-shift (69).
		 		arrayDadosSincronizar.add(Integer.valueOf(7));
		 		arrayDadosSincronizar.add(Integer.valueOf(69));
		 		
		 		break;
		 		
			 case R.string.sync_prioridade:
			 	
		 		arrayDadosSincronizar.add(Integer.valueOf(47));
		 		
		 		break;
		 		
			 case R.string.sync_justificativa:
			 	
		 		arrayDadosSincronizar.add(Integer.valueOf(20));
		 		
		 		break;
		 		
			 case R.string.sync_mecanico:
			 	
		 		// Mechanic option also refreshes users (5) and user-sector (65).
		 		arrayDadosSincronizar.add(Integer.valueOf(4));
				arrayDadosSincronizar.add(Integer.valueOf(5));
				arrayDadosSincronizar.add(Integer.valueOf(65));
		 		
		 		break;
		 		
			 case R.string.sync_estoque:
			 	
		 		// Stock (23), then material 97–100 and stock material 101–104, keeping the
		 		// first-of-each-group order for the clearing flag, and finally 49 without the
		 		// stock-control check.
		 		arrayDadosSincronizar.add(Integer.valueOf(23));
		 		
		 		arrayDadosSincronizar.add(Integer.valueOf(97));
		 		arrayDadosSincronizar.add(Integer.valueOf(98));
		 		arrayDadosSincronizar.add(Integer.valueOf(99));
		 		arrayDadosSincronizar.add(Integer.valueOf(100));
		 		arrayDadosSincronizar.add(Integer.valueOf(101));
		 		arrayDadosSincronizar.add(Integer.valueOf(102));
		 		arrayDadosSincronizar.add(Integer.valueOf(103));
		 		arrayDadosSincronizar.add(Integer.valueOf(104));
		 		
		 		arrayDadosSincronizar.add(Integer.valueOf(49)); // ESTOQUE_MATERIAL_IO

		 		break;
		 				
			 case R.string.sync_motivo_falha:
			 	
		 		// Failure reason (19), agent (14) and failure-agent (48).
		 		arrayDadosSincronizar.add(Integer.valueOf(19));

		 		arrayDadosSincronizar.add(Integer.valueOf(14));
		 		arrayDadosSincronizar.add(Integer.valueOf(48));

		 		break;

			 case R.string.sync_motivo_entrada:
			 	
		 		// Entry reason (13), agent (14), reason-agent (46), point-entry reason (67) and
		 		// point-agent (68).
		 		arrayDadosSincronizar.add(Integer.valueOf(13));
				arrayDadosSincronizar.add(Integer.valueOf(14));
		 		arrayDadosSincronizar.add(Integer.valueOf(46));
				arrayDadosSincronizar.add(Integer.valueOf(67));
				arrayDadosSincronizar.add(Integer.valueOf(68));	

		 		break;

			 case R.string.sync_motivo_parada:
				 
				 // Stop reason (12) followed by equipment stop reason (66).
				 arrayDadosSincronizar.add(Integer.valueOf(12));
				 arrayDadosSincronizar.add(Integer.valueOf(66));

				 break;

			case R.string.sync_os_encerrada:
				// Verifica Status Encerramento
				arrayDadosSincronizar.add(Integer.valueOf(87));
				break;
				
		}
				
	}
	
	/**
	 * Returns the code at position pos. For the five description codes it first sets the static
	 * TabDescricao.especie, because recuperaTabela hands all five the same TabDescricao class. So
	 * this call must come before the table for that code is used. Example: pos pointing at 44 sets
	 * especie to 2 and returns 44; pos pointing at 63 sets it to 5.
	 */
	@Override
	public int getSincronismo(final int pos) {
		
		final int codigoSincronismo = arrayDadosSincronizar.get(pos).intValue();
		
		try {
			
			switch (codigoSincronismo) {
			
			case 43:
				
				TabDescricao.especie = 1;
				
				break;

			case 44:
				
				TabDescricao.especie = 2;
				
				break;

			case 45:
				
				TabDescricao.especie = 4;
				
				break;
				
			case 63:
				
				TabDescricao.especie = 5;
				
				break;

			case 64:
				
				TabDescricao.especie = 6;
				
				break;

			default:
				
				break;
							
			}
		
			return codigoSincronismo;
			
		}
		catch (Exception e) {
			
			return -1;
			
		}
		
	}
	
	/**
	 * Builds the request line for one code. The parent makes the base vector from system 1, module
	 * 4, the code, the collector number, the IMEI and the version. Some codes then get extra
	 * parameters appended in order. codigo is parsed as an int on each test, so it must be numeric
	 * text or NumberFormatException is thrown.
	 */
	@Override
	public Vector<?> configuraSincronismo(final String codigo) {
		
		final DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
		final String numeroEquipamento = dbConfiguracao.getNumeroColetor();
		final String imei = dbConfiguracao.getIMEI();

		final Vector<Object> vLinhaSync = super.configuraSincronismo(1, 4, codigo, numeroEquipamento, imei, Versao.getVersao());
		
		if (Integer.parseInt(codigo) == 87) {
			
			// The DBOS built with byte 0 gives one string, which is appended as a single
			// parameter.
			final String osEncerrada = new DBOS((byte)0).getOSforSincronismoEncerramento();

			vLinhaSync.add(osEncerrada);

		}  else if (Integer.parseInt(codigo) == 42 
				  || Integer.parseInt(codigo) == 101 
				  || Integer.parseInt(codigo) == 102 
				  || Integer.parseInt(codigo) == 103 
				  || Integer.parseInt(codigo) == 104) { 

			// For 42 and 101–104 the stock code is sent only when it is not "0". Otherwise the
			// line keeps just the base fields.
			final String estoque = new DBConfiguracao(new DBSqlDDL_OM()).getEstoque();
			 
			if (!estoque.equalsIgnoreCase("0")) {
            	 
				vLinhaSync.add(estoque);
            	 
            }

		} else if (Integer.parseInt(codigo) == 49) { 

			// For 49 the stock code is read only to decide: when it is not "0", the collector
			// IMEI, not the stock code, is appended.
			final DBConfiguracao bdconf = new DBConfiguracao(new DBSqlDDL_OM());

			final String estoque = bdconf.getEstoque();
			
			final String imeiEquipamento = bdconf.getIMEI();
			
            if (!estoque.equalsIgnoreCase("0")) {

               vLinhaSync.add(imeiEquipamento);
               
            }		

		}	else if (Integer.parseInt(codigo) == 94) { // Pré-OS

			// Sector of the point logged in through Login.LOGIN_PONTO. A null, blank or "0" sector
			// is replaced by "-9999", so exactly one sector parameter is always appended.
			String setor = new TabPonto().getSetor(Login.LOGIN_PONTO);
			
			if (setor == null || setor.trim().length() == 0 || setor.equalsIgnoreCase("0")) {
				
				setor = "-9999";
				
			}
			
			vLinhaSync.add(setor);
			
		}	else if (Integer.parseInt(codigo) == 93) { // Atualiza itens de OS

			// The OS filters are read from DBOS only when either import-OS button flag (service
			// screen or menu) is on.
			ArrayList<FiltroImportaOS> listFiltro = new ArrayList<FiltroImportaOS>();

			// Utiliza Botão para Importar OS
			if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_EXIBE_BT_IMP_OS_TELA_SERV) ||
					ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_EXIBE_BT_IMP_OS_MENU)) {
			   
				listFiltro = new DBOS((byte)0).getListFiltroImportaOSforSincronismoUpdateItensOS();
			   
			}
			
			// With no filters, a single filter carrying "-9999" in its second constructor argument
			// is used, so at least one JSON parameter is always sent.
			if (listFiltro.isEmpty()) {
				final FiltroImportaOS filtro = new FiltroImportaOS(null, "-9999", null, null, null, null, null, null, null);
				listFiltro.add(filtro);
			}
			
			final Gson gson = new Gson();
			
			// Each filter becomes its own JSON element in the line. Example: three filters append
			// three JSON strings after the base fields.
			for (final FiltroImportaOS fitroImp : listFiltro) {
				
				final String json = gson.toJson(fitroImp);
				
				vLinhaSync.add(json);

			}

		}

		return vLinhaSync;
		
	}
	
	/**
	 * Plate-list variant: same base fields plus the plates, all built by the parent. None of the
	 * per-code extras from the other overload are added here.
	 */
	@Override
	public Vector<?> configuraSincronismo(final String codigo, final ArrayList<String> arrayPlaca) {
		
		final DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
		final String numeroEquipamento = dbConfiguracao.getNumeroColetor();
		final String imei = dbConfiguracao.getIMEI();
		
		final Vector<?> vLinhaSync = super.configuraSincronismo(1, 4, codigo, numeroEquipamento, imei, Versao.getVersao(), arrayPlaca);
		
		return vLinhaSync;
		
	}
	
	@Override
	public Vector<?> configuraSincronismoIMEI(final Context contexto) {
		
		final DadosConfiguracao dados = new DBConfiguracao(new DBSqlDDL_OM()).getConfiguracao();
		
		// contexto is cast to Activity, so callers must pass an Activity or a ClassCastException
		// is thrown. The whole configuration row goes to the parent together with system 1 and
		// module 4.
		return super.configuraSincronismoIMEI((Activity)contexto, dados, 1, 4);
		
	}
	
	/**
	 * Maps a configuration code to the screen id text the config tables filter on. Both codes of a
	 * screen/field pair give the same result; some pairs give two ids joined with ", ". Example:
	 * 26 or 32 gives "15, 87", and 33 gives "16". Any code not listed, such as 21, gives null.
	 */
	@Override
	public String recuperaIdentificadorTela(final int codigoSincronismo) {
		
		String idTela = null;

		switch (codigoSincronismo) {
		case 26:
		case 32:		
			idTela = "15, 87";
			break;
		case 41:
		case 39:
			idTela = "51, 52";
			break;
		case 90:
		case 91:
			idTela = "103, 104";
			break;
		case 27:
		case 33:		
			idTela = String.valueOf(16);
			break;
		case 28:
		case 34:		
			idTela = String.valueOf(17);
			break;		
		case 31:
		case 36:		
			idTela = String.valueOf(19);
			break;	
		case 29:
		case 35:		
			idTela = String.valueOf(18);
			break;	
		case 30:
		case 37:		
			idTela = String.valueOf(20);
			break;		
		case 38:
		case 40:		
			idTela = String.valueOf(50);
			break;		
		case 53:
		case 54:		
			idTela = String.valueOf(85);
			break;
			
		case 59:
		case 60:		
			idTela = String.valueOf(86);
			break;
			
		case 82:
		case 83:		
			idTela = String.valueOf(100);
			break;
			
		}
		
		return idTela;
		
	}
	
	@Override
	public String getDescricaoSincronismo(final Context contexto, final int codigo) {
		
		// Starts as "" so that an unknown code yields an empty label rather than null.
		String descricao = "";
		
		switch (codigo) {
		
			// 1000 and 1001 share the IMEI label. They differ only in how recuperaTabela sets up
			// TabConfigIMEI.
			case 1000:
				descricao = contexto.getString(R.string.CONF_IMEI);
				break;
				
			case 1001:
				descricao = contexto.getString(R.string.CONF_IMEI);
				break;
			
			case 1:
				descricao = contexto.getString(R.string.OM_EMPRESA);
				break;
				
			case 2:
				descricao = contexto.getString(R.string.OM_EQUIPAMENTO);
				break;
				
			case 3:
				descricao = contexto.getString(R.string.OM_PONTO_SECAO);
				break;
				
			case 4:
				descricao = contexto.getString(R.string.OM_MECANICO);
				break;
				
			case 5:
				descricao = contexto.getString(R.string.OM_USUARIO);
				break;
				
			case 6:
				descricao = contexto.getString(R.string.OM_SOLICITANTE);
				break;
				
			case 7:
				descricao = contexto.getString(R.string.OM_TURNO);
				break;
				
			case 8:
				descricao = contexto.getString(R.string.OM_CLASSE_SISTEMA);
				break;
				
			case 9:
				descricao = contexto.getString(R.string.OM_COMPOSICAO);
				break;
				
			case 10:
				descricao = contexto.getString(R.string.OM_SECAO_TRABALHO);
				break;
				
			case 11:
				descricao = contexto.getString(R.string.OM_SERVICO);
				break;
				
			case 12:
				descricao = contexto.getString(R.string.OM_MOTIVO_PARADA);
				break;
				
			case 13:
				descricao = contexto.getString(R.string.OM_MOTIVO_ENTRADA);
				break;
				
			case 14:
				descricao = contexto.getString(R.string.OM_AGENTE_CAUSADOR);
				break;
				
			case 15:
				descricao = contexto.getString(R.string.OM_SISTEMA);
				break;
				
			case 16:
				descricao = contexto.getString(R.string.OM_LOCAL);
				break;
				
			case 17:
				descricao = contexto.getString(R.string.OM_PONTO);
				break;
				
			case 18:
				descricao = contexto.getString(R.string.OM_LOCAL_TRABALHO);
				break;
				
			case 19:
				descricao = contexto.getString(R.string.OM_MOTIVO_FALHA);
				break;
				
			case 20:
				descricao = contexto.getString(R.string.OM_JUSTIFICATIVA);
				break;
				
			case 21:
				descricao = contexto.getString(R.string.OM_CONFIGURACAO);
				break;
				
			case 22:
				descricao = contexto.getString(R.string.OM_ESPECIE);
				break;
				
			case 23:
				descricao = contexto.getString(R.string.OM_ESTOQUE);
				break;
				
			case 25:
				descricao = contexto.getString(R.string.OM_PARAMETRO);
				break;
				
			case 26:
				descricao = contexto.getString(R.string.OM_CONFIGTELAAOS);
				break;
				
			case 27:
				descricao = contexto.getString(R.string.OM_CONFIGTELATUR);
				break;
				
			case 28:
				descricao = contexto.getString(R.string.OM_CONFIGTELASERV);
				break;
				
			case 29:
				descricao = contexto.getString(R.string.OM_CONFIGTELAMPA);
				break;
				
			case 30:
				descricao = contexto.getString(R.string.OM_CONFIGTELAEMPA);
				break;
				
			case 31:
				descricao = contexto.getString(R.string.OM_CONFIGTELAESERV);
				break;

			case 32:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOAOS);
				break;
				
			case 33:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOTUR);
				break;
				
			case 34:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOSERV);
				break;
				
			case 35:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOMPA);
				break;
				
			case 36:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOESERV);
				break;
				
			case 37:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOEMPA);
				break;
				
			case 38:
				descricao = contexto.getString(R.string.OM_CONFIGTELAREQSERV);
				break;
				
			case 39:
				descricao = contexto.getString(R.string.OM_CONFIGTELAREQ);
				break;
				
			case 40:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOREQSERV);
				break;
				
			case 41:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPOREQ);
				break;
				
			case 66:
				descricao = contexto.getString(R.string.OM_MOTIVO_PARADA_EQUI);
				break;				
				
			case 43:
				descricao = contexto.getString(R.string.OM_EQUIPAMENTO_DESC);
				break;
				
			case 44:
				descricao = contexto.getString(R.string.OM_IMPLEMENTO_DESC);
				break;
				
			case 45:
				descricao = contexto.getString(R.string.OM_CCUSTO_DESC);
				break;
				
			case 46:
				descricao = contexto.getString(R.string.OM_MOTIVO_AGENTE);
				break;
				
			case 47:
				descricao = contexto.getString(R.string.OM_PRIORIDADE);
				break;

			case 48:
				descricao = contexto.getString(R.string.OM_FALHA_AGENTE);
				break;

			// ESTOQUE_MATERIAL_IO
			
			case 49:
				descricao = contexto.getString(R.string.OM_ESTOQUE_MATERIAL_IO);
				break;
				
			case 50:
				descricao = contexto.getString(R.string.OM_MODELO_PREVENTIVA);
				break;

			case 51:
				descricao = contexto.getString(R.string.OM_MODELO_PREVENTIVA_ITEM);
				break;
				
			case 52:
				descricao = contexto.getString(R.string.OM_PROGRAMACAO_PREVENTIVA);
				break;
				
			case 53:
				descricao = contexto.getString(R.string.OM_CONFIGTELA_ABRE_PREV);
				break;
				
			case 54:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPO_ABRE_PREV);
				break;
				
			case 55: // Frentes Preventiva
				descricao = contexto.getString(R.string.OM_FRENTE);
				break;
				
			case 56: // Unidade Trabalho Preventiva
				descricao = contexto.getString(R.string.OM_UNIDADE_PREVENTIVA);
				break;
				
			case 57: // Modelo Preventiva
				descricao = contexto.getString(R.string.OM_MODELO_PREVENTIVA);
				break;
				
			case 58: // Modelo Preventiva Item
				descricao = contexto.getString(R.string.OM_MODELO_PREVENTIVA_ITEM);
				break;
				
			case 59:
				descricao = contexto.getString(R.string.OM_CONFIGTELA_ABRE_CHECK);
				break;
				
			case 60:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPO_ABRE_CHECK);
				break;				
				
			case 61: // Terceiro
				descricao = contexto.getString(R.string.OM_TERCEIRO);
				break;
				
			case 62: // Equipamento Terceiro
				descricao = contexto.getString(R.string.OM_EQUIPAMENTO_TERC);
				break;

			case 63:
				descricao = contexto.getString(R.string.OM_EQUIPAMENTO_TERC_DESC);
				break;
				
			case 64:
				descricao = contexto.getString(R.string.OM_IMPLEMENTO_TERC_DESC);
				break;
				
			case 65:
				descricao = contexto.getString(R.string.OM_USUA_X_SETO);
				break;
				
			case 67:
				descricao = contexto.getString(R.string.OM_PONTO_MOTIVO_ENTRADA);
				break;
			
			case 68:
				descricao = contexto.getString(R.string.OM_PONTO_AGENTE_CAUSADOR);
				break;
				
			// 69 and 70 share the point-shift label, although recuperaTabela gives 70
			// TabEquipamentoPreventiva.
			case 70:
			case 69:
				descricao = contexto.getString(R.string.OM_PONTO_TURNO);
				break;
				
			case 71:
				descricao = contexto.getString(R.string.OM_LOCAL_TRABALHO);
				break;
				
			case 72:
				descricao = contexto.getString(R.string.OM_EVENTO);
				break;

			case 73:
				descricao = contexto.getString(R.string.OM_AREA_ATUACAO);
				break;
				
			case 74:
				descricao = contexto.getString(R.string.OM_CLASSE_MECANICA);
				break;
				
			case 75:
				descricao = contexto.getString(R.string.OM_PLANO_CHECKLIST);
				break;				

			case 76:
				descricao = contexto.getString(R.string.OM_PLANO_CHECKLIST);
				break;
				
			case 77:
				descricao = contexto.getString(R.string.OM_ITEM_PLANO_CHECKLIST);
				break;
				
			case 78:
				descricao = contexto.getString(R.string.OM_RESPOSTA);
				break;
				
			case 79:
				descricao = contexto.getString(R.string.OM_TURNO_CL);
				break;

			case 80:
				descricao = contexto.getString(R.string.OM_PLANO_CL_X_TURNO_CL);
				break;
				
			case 81:
				descricao = contexto.getString(R.string.OM_GRUPO);
				break;				
				
			case 82:
				descricao = contexto.getString(R.string.OM_CONFIGTELA_CHECKLIST);
				break;
				
			case 83:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPO_CHECKLIST);
				break;
				
			case 84:
				descricao = contexto.getString(R.string.OM_OS_PESQUISA);
				break;
				
			case 85:
				descricao = contexto.getString(R.string.OM_MOTORISTA);
				break;				
				
			case 86:
				descricao = contexto.getString(R.string.OM_PONTO_MOTIVO_PARADA);
				break;
				
			case 87:
				descricao = contexto.getString(R.string.OM_OS_ENCERRADA);
				break;
				
			case 88:
				descricao = contexto.getString(R.string.OM_COMPOSICAO_MATERIAL);
				break;
				
			case 89:
				descricao = contexto.getString(R.string.OM_DIVISAO);
				break;
				
			case 90:
				descricao = contexto.getString(R.string.OM_CONFIGTELA_REG_OS);
				break;
				
			case 91:
				descricao = contexto.getString(R.string.OM_CONFIGCAMPO_REG_OS);
				break;
				
			case 92:
				descricao = contexto.getString(R.string.OM_RECEPCIONISTA);
				break;				
								
			// Atualiza Itens de OS
			case 93:
				descricao = contexto.getString(R.string.OM_OS_ATUALIZA_ITENS_OS);
				break;

			// Atualiza Cadastro de PréOS
			case 94:
				descricao = contexto.getString(R.string.OM_PRE_OS);
				break;	
				
			//Composicao2
			case 95:
				descricao = contexto.getString(R.string.OM_COMPOSICAO2);
				break;

			case 96:
				descricao = contexto.getString(R.string.OM_CLASSE_OPERACIONAL);
				break;	
				
			// MATERIAL			
			case 97:
				descricao = contexto.getString(R.string.OM_MATERIAL_ID_0);
				break;
				
			case 98:
				descricao = contexto.getString(R.string.OM_MATERIAL_ID_1);
				break;
				
			case 99:
				descricao = contexto.getString(R.string.OM_MATERIAL_ID_2);
				break;
				
			case 100:
				descricao = contexto.getString(R.string.OM_MATERIAL_ID_3);
				break;

			case 101:
				descricao = contexto.getString(R.string.OM_ESTOQUE_MATERIAL_0);
				break;
				
			case 102:
				descricao = contexto.getString(R.string.OM_ESTOQUE_MATERIAL_1);
				break;
				
			case 103:
				descricao = contexto.getString(R.string.OM_ESTOQUE_MATERIAL_2);
				break;
				
			case 104:
				descricao = contexto.getString(R.string.OM_ESTOQUE_MATERIAL_3);
				break;

			case 105:
				descricao = contexto.getString(R.string.OM_FORNECEDOR);
				break;
				
		}
		
		return descricao;
		
	}
	
	@Override
	public String getDescricaoEnvio(final Context contexto, final int tipoFichaTransmissao) {
		
		// Label per sheet type, using the same type numbers as getArquivoEnvio. A type not listed
		// returns null.
		String descricao = null;
		
		switch (tipoFichaTransmissao) {
		
			case 0:
				descricao = contexto.getString(R.string.ENVIO_ABERTURA_OS);
				break;
				
			case 1:
				descricao = contexto.getString(R.string.ENVIO_ENCERRAMENTO_OS);
				break;
				
			case 2:
				descricao = contexto.getString(R.string.ENVIO_ITEM_OS);
				break;
				
			case 3:
				descricao = contexto.getString(R.string.ENVIO_ITEM_MECANICO);
				break;
				
			case 4:
				descricao = contexto.getString(R.string.ENVIO_REQUISICAO);
				break;	
				
			case 10000:
				descricao = contexto.getString(R.string.ENVIO_MOVIMENTO_ESTOQUE);
				break;	
				
		}
		
		return descricao;
		
	}
	
	@Override
	public String getArquivoEnvio(final int tipoFichaTransmissao) {
		
		String arquivo = null;
		
		// File names used by the file-based sheets. configuraFichasTransmissao and atualizaStatus
		// call this with 0–4 and 10000, and any other type returns null.
		switch (tipoFichaTransmissao) {
		
			case 0:
				arquivo = "os_abertura_bt.txt";
				break;
				
			case 1:
				arquivo = "os_encerramento_bt.txt";
				break;
				
			case 2:
				arquivo = "itemos_bt.txt";
				break;
				
			case 3:
				arquivo = "servico_bt.txt";
				break;
				
			case 4:
				arquivo = "requisicao_bt.txt";
				break;	
				
			case 10000:
				arquivo = "mov_estoque_bt.txt";
				break;	
				
		}
		
		return arquivo;
		
	}
	
	@Override
	public int getFotoResizeFactor() {
		
		// Read from the configuration on each call, so a changed parameter takes effect on the
		// next photo without rebuilding this object.
		return ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_FATOR_ESCALA_FOTO);
		
	}

	@Override
	public int getFotoQualityFactor() {
		
		// Read from the configuration on each call, like the scale factor above.
		return ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_FATOR_QUALIDADE_FOTO);
		
	}
	
	/**
	 * Returns a new table object for a code, or null for an unlisted code such as 24 or 42. Some
	 * codes share a class and differ only in setup: 2 and 62 use TabEquipamento with sync type 0
	 * and 1, 50/51 and 57/58 use constructor argument 0 and 1, 87 and 93 use
	 * TabOSEncerraOrAtualiza 0 and 1. The description codes depend on the especie set earlier by
	 * getSincronismo.
	 */
	@Override
	public Tabela recuperaTabela(final int codigo) {

		Tabela tabela = null;

		switch (codigo) {
		
		    case 1000:
		    	tabela = new TabConfigIMEI(new DBSqlDDL_OM());
		    	break;
		    	
		    case 1001:
		    	// Same class as 1000. Setting this flag is the only difference for 1001, the code
		    	// every non-IMEI option runs first.
		    	tabela = new TabConfigIMEI(new DBSqlDDL_OM());
		    	((TabConfigIMEI)tabela).setSincronismoForUpdateDBConfiguracao(true);
		    	break;
		    	
			case 1:
				tabela = new TabEmpresa();
				break;
				
			case 2:
				tabela = new TabEquipamento();
				((TabEquipamento)tabela).setTipoSincronismo(0);
				break;
				
			case 3:
				tabela = new TabPontoSecao();
				break;
				
			case 4:
				tabela = new TabMecanico();
				break;
				
			case 5:
				tabela = new TabUsuario();
				break;
				
			case 6:
				tabela = new TabSolicitante();
				break;
				
			case 7:
				tabela = new TabTurno();
				break;
				
			case 8:
				tabela = new TabClasseSistema();
				break;
				
			case 9:
				tabela = new TabComposicao();
				break;
				
			case 10:
				tabela = new TabSecaoTrabalho();
				break;
				
			case 11:
				tabela = new TabServico();
				break;
				
			case 12:
				tabela = new TabMotivoParada();
				break;
				
			case 13:
				tabela = new TabMotivoEntrada();
				break;
				
			case 14:
				tabela = new TabAgenteCausador();
				break;
				
			case 15:
				tabela = new TabSistema();
				break;
				
			case 16:
				tabela = new TabLocal();
				break;
				
			case 17:
				tabela = new TabPonto();
				break;
				
			case 18:
				tabela = new TabLocalTrabalho();
				break;
				
			case 19:
				tabela = new TabMotivoFalha();
				break;
				
			case 20:
				tabela = new TabJustificativa();
				break;
				
			case 21:
				tabela = new TabConfiguracao();
				break;
				
			case 22:
				tabela = new TabEspecie();
				break;
				
			case 23:
				tabela = new TabEstoque();
				break;
				
			case 25:
				tabela = new TabParametro();
				break;
				
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 38:
			case 39:
			case 53: // Abre Preventiva
			case 59: // Abre Checklist
			case 82: // Checklist
			case 90: // Registro OS
				// Every screen-configuration code gets the same TabConfigTela. Nothing
				// code-specific is set on it here.
				tabela = new TabConfigTela(new DBSqlDDL_OM());
				break;
				
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 40:
			case 41:
			case 54: // Abre Preventiva
			case 60: // Abre Checklist
			case 83: // Checklist
			case 91: // Registro OS
				// Every field-configuration code gets the same TabConfigCampo, mirroring the
				// screen codes above pair by pair.
				tabela = new TabConfigCampo(new DBSqlDDL_OM());
				break;

			case 43:
			case 44:
			case 45:
			case 63:
			case 64:
				// One class for all five description codes. Which kind it loads comes only from
				// TabDescricao.especie, set by getSincronismo for the current code.
				tabela = new TabDescricao();
				break;

			case 46:
				tabela = new TabMotivoAgente();
				break;

			case 47:
				tabela = new TabPrioridade();
				break;

			case 48:
				tabela = new TabFalhaAgente();
				break;

			case 49:
				tabela = new TabEstoqueMaterialIO();
				break;

			case 50: // Preventiva
				tabela = new TabModeloPrev(0);
				break;

			case 51: // Preventiva
				tabela = new TabModeloPrevItem(0);
				break;
				
			case 52: // Preventiva
				tabela = new TabProgramacaoPreventiva();
				break;
				
			case 55: // Preventiva
				tabela = new TabFrente();
				break;
				
			case 56: // Preventiva
				tabela = new TabUnidadePrev();
				break;
				
			case 57: // Checklist
				tabela = new TabModeloPrev(1);
				break;
				
			case 58: // Checklist
				tabela = new TabModeloPrevItem(1);
				break;

			case 61: // Terceiro
				tabela = new TabTerceiro();
				break;
				
			case 62: // Equipamento Terceiro
				tabela = new TabEquipamento();
				((TabEquipamento)tabela).setTipoSincronismo(1);
				break;
			
			case 65:
				tabela = new TabUsuarioSetor();
				break;
			
			case 66:
				tabela = new TabMotivoParadaEqui();
				break;				

			case 67:
				tabela = new TabPontoMotivoEntrada();
				break;

			case 68:
				tabela = new TabPontoAgenteCausador();
				break;

			case 69:
				tabela = new TabPontoTurno();
				break;

			case 70:
				tabela = new TabEquipamentoPreventiva();
				break;

			case 71:
				tabela = new TabPontoLocalTrabalho();
				break;

			case 72:
				tabela = new TabEvento();
				break;				
				
			case 73:
				tabela = new TabAreaAtuacao();
				break;				
								
			case 74:
				tabela = new TabClasseMecanica();
				break;

			case 75:
				tabela = new TabPlanoChecklist();
				break;				
				
			case 76:
				tabela = new TabItemPlanoChecklist();
				break;				

			case 77:
				tabela = new TabAreaFuncionario();
				break;				

			case 78:
				tabela = new TabResposta();
				break;	
				
			case 79:
				tabela = new TabTurnoCL();
				break;	

			case 80:
				tabela = new TabChecklistTurnoCL();
				break;	

			case 81:
				tabela = new TabGrupo();
				break;	

			case 84:
				tabela = new TabOSPesquisa();
				break;	

			case 85:
				tabela = new TabMotorista();
				break;	

			case 86:
				tabela = new TabPontoMotivoParada();
				break;

			case 87:
				tabela = new TabOSEncerraOrAtualiza(0);
				break;

			case 88:
				tabela = new TabComposicaoMaterial();
				break;
				
			case 89:
				tabela = new TabFilialEstoque();
				break;

			case 92:
				tabela = new TabRecepcionista();
				break;

			case 93:
				tabela = new TabOSEncerraOrAtualiza(1);
				break;

			case 94:
				tabela = new TabPreOS();
				break;

			case 95:
				tabela = new TabComposicao2();
				break;

			case 96:
				tabela = new TabClasseOperacional();
				break;	

			case 97: // MATERIAL
				// Only 97 passes true. The code lists keep 97 ahead of 98–100.
				tabela = new TabMaterial();
				((TabMaterial) tabela).isLimparTabela(true);
				break;	

			case 98: // MATERIAL
			case 99: // MATERIAL
			case 100: // MATERIAL
				tabela = new TabMaterial();
				((TabMaterial) tabela).isLimparTabela(false);
				break;	
				
			case 101: // ESTOQUE_MATERIAL
				// Only 101 passes true. The code lists keep 101 ahead of 102–104.
				tabela = new TabEstoqueMaterial();
				((TabEstoqueMaterial) tabela).isLimparTabela(true);
				break;	
				
			case 102: // ESTOQUE_MATERIAL
			case 103: // ESTOQUE_MATERIAL
			case 104: // ESTOQUE_MATERIAL				
				tabela = new TabEstoqueMaterial();
				((TabEstoqueMaterial) tabela).isLimparTabela(false);
				break;				
				
			case 105: // FORNECEDOR
				tabela = new TabFornecedor();
				break;				
				
		}

		return tabela;

	}
	
	@Override
	public ArrayList<FichaTransmissao> configuraEnvio(final Context contexto) {
		
		// Sending works on records with status 0.
		return configuraFichasTransmissao(contexto, 0);
		
	}
	
	@Override
	public ArrayList<FichaTransmissao> configuraPendenciaEnvio(final Context contexto) {
		
		// Pending-send list uses status 4, going through the same builder as sending and
		// validation.
		return configuraFichasTransmissao(contexto, 4);
		
	}

	@Override
	public ArrayList<FichaTransmissao> configuraValidacao(final Context contexto, final int statusValidacao) {
		
		// Validation passes the caller's status straight through to the builder.
		return configuraFichasTransmissao(contexto, statusValidacao);
		
	}

	/**
	 * Builds every possible sheet for one status through the parent, which returns null when a
	 * source has nothing. The non-null ones are then added in a fixed order: photo; pre-OS; OS
	 * opening, closing, OS items, mechanic items, requisition, stock movement; preventive and its
	 * items; checklist and its items; electronic checklist; then the file sheets. The order of the
	 * add calls below is the send order.
	 */
	@Override
	public ArrayList<FichaTransmissao> configuraFichasTransmissao(final Context contexto, final int status) {
		
		// OS
		final FichaTransmissao fichaPreOS = super.recuperaFichaTransmissao(status, new DBOS((byte)3), contexto.getString(R.string.ENVIO_OS_PREOS));
		// DBOS is built with byte 3, 0 and 2 for the pre-OS, opening and closing sheets.
		final FichaTransmissao fichaAberturaOS = super.recuperaFichaTransmissao(status, new DBOS((byte)0), contexto.getString(R.string.ENVIO_ABERTURA_OS));
		final FichaTransmissao fichaEncerramentoOS = super.recuperaFichaTransmissao(status, new DBOS((byte)2), contexto.getString(R.string.ENVIO_ENCERRAMENTO_OS));
		final FichaTransmissao fichaItemOS = super.recuperaFichaTransmissao(status, new DBItemOS(), contexto.getString(R.string.ENVIO_ITEM_OS));
		final FichaTransmissao fichaItemMecanico = super.recuperaFichaTransmissao(status, new DBItemMecanico(), contexto.getString(R.string.ENVIO_ITEM_MECANICO));
		final FichaTransmissao fichaRequisicao = super.recuperaFichaTransmissao(status, new DBRequisicao(), contexto.getString(R.string.ENVIO_REQUISICAO));
		final FichaTransmissao fichaMovEstoque = super.recuperaFichaTransmissao(status, new DBMovimentoEstoque(), contexto.getString(R.string.ENVIO_MOVIMENTO_ESTOQUE));
		
		//Preventiva
		DBBaixaPreventiva.tipoPreventiva = 0;
		final FichaTransmissao fichaPreventivaBaixa = super.recuperaFichaTransmissao(status, new DBBaixaPreventiva(), contexto.getString(R.string.ENVIO_PREVENTIVA));
		DBBaixaPreventivaItem.tipoPreventiva = 0;
		final FichaTransmissao fichaPreventivaItemBaixa = super.recuperaFichaTransmissao(status, new DBBaixaPreventivaItem(), contexto.getString(R.string.ENVIO_ITEM_PREVENTIVA));
		
		//Checklist
		DBBaixaPreventiva.tipoPreventiva = 1;
		final FichaTransmissao fichaCheckListBaixa = super.recuperaFichaTransmissao(status, new DBBaixaPreventiva(), contexto.getString(R.string.ENVIO_CHECKLIST));
		DBBaixaPreventivaItem.tipoPreventiva = 1;
		final FichaTransmissao fichaCheckListItemBaixa = super.recuperaFichaTransmissao(status, new DBBaixaPreventivaItem(), contexto.getString(R.string.ENVIO_ITEM_CHECKLIST));
		
		//Checklist Eletronico
		final FichaTransmissao fichaCheckList = super.recuperaFichaTransmissao(status, new DBChecklist(), contexto.getString(R.string.ENVIO_CHECKLIST));
		final FichaTransmissao fichaCheckListItem = super.recuperaFichaTransmissao(status, new DBChecklistItem(), contexto.getString(R.string.ENVIO_ITEM_CHECKLIST));
		
		//Foto
		
		final FichaTransmissao fichaFoto = super.recuperaFichaTransmissao(status, new DBFoto(this), contexto.getString(R.string.ENVIO_FOTO));
		
		// BT
		final FichaTransmissao fichaAberturaOSBT = super.recuperaFichaTransmissaoBT(contexto, status, getArquivoEnvio(0), String.valueOf(11), contexto.getString(R.string.ENVIO_ABERTURA_OS_BT));
		final FichaTransmissao fichaEncerramentoOSBT = super.recuperaFichaTransmissaoBT(contexto, status, getArquivoEnvio(1), String.valueOf(12), contexto.getString(R.string.ENVIO_ENCERRAMENTO_OS_BT));
		final FichaTransmissao fichaItemOSBT = super.recuperaFichaTransmissaoBT(contexto, status, getArquivoEnvio(2), String.valueOf(13), contexto.getString(R.string.ENVIO_ITEM_OS_BT));
		final FichaTransmissao fichaItemMecanicoBT = super.recuperaFichaTransmissaoBT(contexto, status, getArquivoEnvio(3), String.valueOf(14), contexto.getString(R.string.ENVIO_ITEM_MECANICO_BT));
		final FichaTransmissao fichaRequisicaoBT = super.recuperaFichaTransmissaoBT(contexto, status, getArquivoEnvio(4), String.valueOf(15), contexto.getString(R.string.ENVIO_REQUISICAO_BT));
		final FichaTransmissao fichaMovEstoqueBT = super.recuperaFichaTransmissaoBT(contexto, status, getArquivoEnvio(10000), String.valueOf(10001), contexto.getString(R.string.ENVIO_MOVIMENTO_ESTOQUE_BT));

		final ArrayList<FichaTransmissao> listaFichas = new ArrayList<FichaTransmissao>();
		
		// Foto deve ser a primeira a ser enviada
		if (fichaFoto != null) {
			listaFichas.add(fichaFoto);				
		}		
		
		//OS (* a ordem das fichas deve ser mantida)

		if (fichaPreOS != null) {
			listaFichas.add(fichaPreOS);				
		}		
		
		if (fichaAberturaOS != null) {
			listaFichas.add(fichaAberturaOS);				
		}
		
		if (fichaEncerramentoOS != null) {
			listaFichas.add(fichaEncerramentoOS);				
		}
		
		if (fichaItemOS != null) {
			listaFichas.add(fichaItemOS);				
		}
		
		if (fichaItemMecanico != null) {
			listaFichas.add(fichaItemMecanico);				
		}
		
		if (fichaRequisicao != null) {
			listaFichas.add(fichaRequisicao);				
		}
		
		if (fichaMovEstoque != null) {
			listaFichas.add(fichaMovEstoque);
		}
		
		// Preventiva
		if (fichaPreventivaBaixa != null) {
			listaFichas.add(fichaPreventivaBaixa);
		}
		
		if (fichaPreventivaItemBaixa != null) {
			listaFichas.add(fichaPreventivaItemBaixa);
		}
		
		// Checklist
		if (fichaCheckListBaixa != null) {
			listaFichas.add(fichaCheckListBaixa);
		}
		
		if (fichaCheckListItemBaixa != null) {
			listaFichas.add(fichaCheckListItemBaixa);
		}
		
		// Checklist Eletronico
		if (fichaCheckList != null) {
			listaFichas.add(fichaCheckList);
		}
		
		if (fichaCheckListItem != null) {
			listaFichas.add(fichaCheckListItem);
		}
		
		// BT
		
		if (fichaAberturaOSBT != null) {
			listaFichas.add(fichaAberturaOSBT);				
		}
		
		if (fichaEncerramentoOSBT != null) {
			listaFichas.add(fichaEncerramentoOSBT);				
		}
		
		if (fichaItemOSBT != null) {
			listaFichas.add(fichaItemOSBT);				
		}
		
		if (fichaItemMecanicoBT != null) {
			listaFichas.add(fichaItemMecanicoBT);				
		}
		
		if (fichaRequisicaoBT != null) {
			listaFichas.add(fichaRequisicaoBT);				
		}
		
		if (fichaMovEstoqueBT != null) {
			listaFichas.add(fichaMovEstoqueBT);
		}
		
		// Returns null instead of an empty list, so callers must check for null.
		return listaFichas.size() == 0 ? null : listaFichas;
		
	}

	@Override
	public void atualizaStatusValiacao(final Context contexto, final String codigo, final String ID, final int statusValidacao) {
		
		// Validation writes FLD_VALIDA and passes mode 1 to the parent.
		atualizaStatus(contexto, 1, codigo, ID, DBTab.FLD_VALIDA, statusValidacao);
		
	}

	@Override
	public void atualizaStatusEnvio(final Context contexto, final String codigo, final String ID, final int statusEnvio) {
		
		// Sending writes FLD_ENVIO and passes mode 0 to the parent.
		atualizaStatus(contexto, 0, codigo, ID, DBTab.FLD_ENVIO, statusEnvio);
		
	}
	
	/**
	 * Maps a sheet type code to the table, the values and the WHERE clause used to store a status.
	 * The default clause is "DOCUMENTO = ?", and some cases change it to NUMEOS, SEQUENCIAL, ID or
	 * NOME. File codes (11–15, 10001) and unknown codes leave the table and values null and the
	 * clause null; file codes also pass a file name. codigo must be numeric text.
	 */
	private void atualizaStatus(final Context contexto, final int modo, final String codigo, final String ID, final String campo, final int status) {
		
		DBTab dbTab = null;
		ContentValues dados = null;
		String documento = "DOCUMENTO = ?";
		String arquivoEnvio = null;
		
		switch (Integer.parseInt(codigo)) {
	
			case 0: // Abertura OS
				dbTab = new DBOS((byte)0);
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				documento = "NUMEOS = ?";				
				break;
				
			case 1: // Encerramento OS
				dbTab = new DBOS((byte)2);
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				documento = "NUMEOS = ?";
				break;
				
			case 2: // Item OS
				dbTab = new DBItemOS();
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;
				
			case 3: // Item Mecanico
				dbTab = new DBItemMecanico();
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;
				
			// Requisition status is written on DBItemRequisicao by SEQUENCIAL. Status 1 also
			// stamps the current send date and time.
			case 4: // Requisicao
				dbTab = new DBItemRequisicao();
				documento = "SEQUENCIAL = ?";
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				if (status == 1) {
					dados.put("DATA_ENVIO", DataHora.getDataAtual());
					dados.put("HORA_ENVIO", DataHora.getHoraAtual(false));						
				}
				break;
					
			case 5: // Preventiva
				dbTab = new DBBaixaPreventiva();
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;
	
			case 6: // Item Preventiva
				dbTab = new DBBaixaPreventivaItem();
				// Preventive items update many rows at once: the ID text is turned into an inline
				// "ID IN (...)" list, and the ID is then passed to the parent as null. Example:
				// "12, 15,,7" gives "ID IN (12, 15, 7)".
				documento = "ID IN (" + listaIDs(ID) + ")";
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;
				
			case 7: // Checklist
				dbTab = new DBBaixaPreventiva();
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;
	
			case 8: // Item Checklist
				dbTab = new DBBaixaPreventivaItem();
				// Checklist items follow the same inline-list rule as preventive items (code 6).
				documento = "ID IN (" + listaIDs(ID) + ")";
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;	
			
			case 9: // Checklist Eletronico
				dbTab = new DBChecklist();
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;

			case 10: // Item Checklist Eletronico
				dbTab = new DBChecklistItem();
				// Electronic checklist items are matched one at a time by ID, not by an inline
				// list.
				documento = "ID = ?";
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;

			case 500: // Foto
				// Photos are matched by NOME rather than by document.
				dbTab = new DBFoto(this);
				documento = "NOME = ?";
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;
				
			case 11: // Abertura OS BT
				// File sheets update nothing in the database here. Only the file name returned by
				// getArquivoEnvio is passed on.
				arquivoEnvio = getArquivoEnvio(0);
				documento = null;
				break;
	
			case 12: // Encerramento OS BT
				arquivoEnvio = getArquivoEnvio(1);
				documento = null;
				break;
				
			case 13: // Item OS BT
				arquivoEnvio = getArquivoEnvio(2);
				documento = null;
				break;
	
			case 14: // Item Mecanico BT
				arquivoEnvio = getArquivoEnvio(3);
				documento = null;
				break;	
				
			case 15: // Requisicao BT
				arquivoEnvio = getArquivoEnvio(4);
				documento = null;
				break;
				
			case 10000: // Movimento Estoque
				dbTab = new DBMovimentoEstoque();
				dados = new ContentValues();
				dados.put(campo, Integer.valueOf(status));
				break;
				
			case 10001: // Movimento Estoque BT
				arquivoEnvio = getArquivoEnvio(10000);
				documento = null;
				break;
				
			default:
				documento = null;
				break;
		}
		
		// For codes 6 and 8 the IDs are already inside the clause, so ID is replaced by null. All
		// other codes pass it for the "?" placeholder.
		super.atualizarStatusEnvio(contexto, modo, dbTab, dados, documento, 
								(Integer.parseInt(codigo) == 6 ||
								 Integer.parseInt(codigo) == 8
								) ? null : ID, arquivoEnvio, status);
		
	}
	
	/**
	 * Splits on commas, trims each part, skips blank parts, parses each as a long and rejoins with
	 * ", ". A part that is not a number throws NumberFormatException, so only parsed numbers reach
	 * the SQL text. Example: " 3,4 , ,10" gives "3, 4, 10", and an input with only blanks gives
	 * "".
	 */
	private static String listaIDs(final String ID) {
		
		final StringBuilder ids = new StringBuilder();
		
		for (final String parte : ID.split(",")) {
			
			final String valor = parte.trim();
			
			if (valor.length() == 0) continue;
			
			if (ids.length() > 0) ids.append(", ");
			
			ids.append(Long.parseLong(valor));
			
		}
		
		return ids.toString();
		
	}
	
	@Override
	public EstruturaFichaTransmissao configuraDadosValidacaoBT(final EstruturaFichaTransmissao estruturaFichaTransmissao) {
		
		// A null structure or one with no rows gives null.
		if (estruturaFichaTransmissao == null || estruturaFichaTransmissao.getListaDados().size() == 0) return null;

		// Each table supplies the order of field indexes to send. Opening and closing both use the
		// DBOS order.
		final int[] SINC_OS = new DBOS().recuperaSequenciaCamposValidacao();
		final int[] SINC_OS_ENCERRAR = new DBOS().recuperaSequenciaCamposValidacao();
		final int[] SINC_ITEM_OS = new DBItemOS().recuperaSequenciaCamposValidacao();
		final int[] SINC_SERVICO = new DBItemMecanico().recuperaSequenciaCamposValidacao();
		final int[] SINC_REQUISICAO = new DBRequisicao().recuperaSequenciaCamposValidacao();
		final int[] SINC_MOV_ESTOQUE = new DBMovimentoEstoque().recuperaSequenciaCamposValidacao();
		
		int[] sequencia = null;
		int codigo = -1;
		
		final EstruturaFichaTransmissao nova = new EstruturaFichaTransmissao();
		
		final ArrayList<String> listaTipoFichaOriginal = estruturaFichaTransmissao.getListaIDTipoFicha();
		final ArrayList<String> listaFichaOriginal = estruturaFichaTransmissao.getListaIDFicha();
		final ArrayList<?> listaDadosOriginal = estruturaFichaTransmissao.getListaDados();
		
		Vector<?> linhaOriginal = null;
		Vector<Object> linhaNova = null;
		
		// Each row is rebuilt by taking the original element at each index of its type's sequence,
		// in order. Example: sequence {2, 0} on row [a, b, c] gives [c, a]. The type and sheet ids
		// are copied as they are.
		for (int i = 0; i < listaDadosOriginal.size(); i++) {			
			
			linhaOriginal = (Vector<?>)listaDadosOriginal.get(i);
			
			linhaNova = new Vector<Object>();
			
			codigo = Integer.parseInt(listaTipoFichaOriginal.get(i));
			
			switch (codigo) {
			
				case 11:
						sequencia = SINC_OS;
						break;
			
				case 12:
						sequencia = SINC_OS_ENCERRAR;
						break;
						
				case 13:
						sequencia = SINC_ITEM_OS;
						break;
				
				case 14:
						sequencia = SINC_SERVICO;
						break;
						
				case 15:
						sequencia = SINC_REQUISICAO;
						break;					
						
				case 10001:
						sequencia = SINC_MOV_ESTOQUE;
						break;
						
				// Rows must carry one of the file type codes. Any other code leaves sequencia
				// null, and the loop below then throws NullPointerException.
				default:
						sequencia = null;
						break;
			}
			
			for (final int campo : sequencia) {
				
				linhaNova.addElement(linhaOriginal.get(campo));
				
			}
			
			nova.addRegistro(listaTipoFichaOriginal.get(i), listaFichaOriginal.get(i), linhaNova);
			
		}

		return nova;
		
	}
	
	/**
	 * Nothing extra is done after a transmission, for any sheet type.
	 */
	@Override
	public void acaoAposTransmissaoDados(final int tipoFichaTransmissao) {
		
	}
	
	/**
	 * Used only by CREATOR. The parent's readParcel restores the state.
	 */
	private ConfiguracaoOnlineOM(final Parcel in) {

		readFromParcel(in);

	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		
		writeParcel(dest, flags);
		
	}

	public static final Parcelable.Creator<ConfiguracaoOnlineOM> CREATOR = new Parcelable.Creator<ConfiguracaoOnlineOM>() {
		
		public ConfiguracaoOnlineOM createFromParcel(final Parcel in) {
			
			return new ConfiguracaoOnlineOM(in);
			
		}

		public ConfiguracaoOnlineOM[] newArray(final int size) {
			
			return new ConfiguracaoOnlineOM[size];
			
		}
	};

	private void readFromParcel(final Parcel in) {
		
		readParcel(in);
		
	}
	
	/**
	 * Joins the vector's elements with ';'. Integers are written as numbers, and every other
	 * element is cast to String. A non-String element therefore throws ClassCastException, and a
	 * null one is written as "null". The final deleteCharAt drops the trailing ';'; on an empty
	 * vector it throws StringIndexOutOfBoundsException. Example: [4, "ABC", 12] gives "4;ABC;12".
	 */
	@Override
	public String configuraStringEnvio(final Vector<?> v) {
		
		final StringBuilder linhaEnvio = new StringBuilder();

		final Enumeration<?> enumeration = v.elements();

		while (enumeration.hasMoreElements()) {

			final Object objeto = enumeration.nextElement();

			if (objeto instanceof Integer) {

				linhaEnvio.append(((Integer)objeto).intValue());							
				linhaEnvio.append(";");											

			} else {
				
				linhaEnvio.append((String)objeto);							
				linhaEnvio.append(";");

			}

		}
		
		linhaEnvio.deleteCharAt(linhaEnvio.length() - 1);
		
		return linhaEnvio.toString();
		
	}
	
	@Override
	public void setIDSincronismo(final Context contexto, final long ID) {			

		// Stores the option names in opcoes and builds the list from the one at position ID. ID
		// must be a valid index for that array.
		opcoes = contexto.getResources().getStringArray(R.array.id_opcoes_sincronismo);

		configuraArraySincronismo(opcoes[(int)ID]);

	}
	
	/**
	 * Finds the display text case-insensitively in lista_opcoes_sincronismo and uses its position
	 * as the option index. Text that is not found falls back to index 0. Example: a match at
	 * position 3 runs id_opcoes_sincronismo[3].
	 */
	public void setSincronismo(final Context contexto, final String textoSinc) {
		
		long codigoSelecionado = 0;
		
		final String[] itensLista = contexto.getResources().getStringArray(R.array.lista_opcoes_sincronismo);
		
		int cont = 0;
		
		while (cont < itensLista.length && !itensLista[cont].equalsIgnoreCase(textoSinc)) {
			
			cont++;
			
		}
		
		if (cont < itensLista.length) {
			
			codigoSelecionado = cont;
			
		}

		setIDSincronismo(contexto, codigoSelecionado);
		
	}
	
	@Override
	public void atualizaInfoSincronismo(final Context contexto) {

		// Only a full sync refreshes the sync information and the stored sync date. Any exception
		// from the date update is swallowed, so it never stops the sync.
		if (isSincronismoCompleto()) {
			
			atualizaInformacaoSincronismo(contexto);
			
			try {

				new DBConfiguracao(new DBSqlDDL_OM()).atualizarDataSincronismo(contexto);

			} catch (Exception e) {

			}

		}

	}
	
	@Override
	public String getMetodoSincronismo(final int codigoSincronismo) {
		
		// Configuration (21) and the IMEI codes always use the fixed method name. Every other code
		// uses the name held in the parameters.
		if (codigoSincronismo == 21 || codigoSincronismo == 1000 || codigoSincronismo == 1001) {
			
			return "sincronismo_dados";
			
		} else {

			return ParametrosOM.getInstance().getMetodoSincronismo();
			
		}

	}

	@Override
	public int describeContents() {

		return 0;
		
	}
	
	@Override
	public boolean atualizaTabela(final int codigoSincronismo) {
		
		// Every code's table is always updated, whatever the code.
		return true;
		
	}

	@Override
	public boolean naoExecutarSincronismoComFichasPendentesParaEnvio() {
		
		// Always true, for every situation.
		return true;
		
	}
	
	@Override
	public int getModulo() {
		
		// Module 4 and system 1 below match the constants this class passes to the parent's
		// configuraSincronismo and configuraSincronismoIMEI.
		return 4;
		
	}

	@Override
	public int getSistema() {
		
		return 1;
		
	}

	@Override
	public boolean executarSincTelaProgressoAutomaticamente() {

		// Read from the configuration flag named TELA_SINC_AUTOMATICA on each call.
		return ParametrosOM.getInstance().getBooleanConfig("TELA_SINC_AUTOMATICA");
	}

	@Override
	public Context getContexto() {
		// Returns the shared application context, not the context given to other methods.
		return SismaOM.contexto;
	}

	@Override
	public DBSqlDDL getDBSqlDDL() {
		// A new DDL helper is returned on each call, like the ones built inside this class.
		return new DBSqlDDL_OM();
	}

	@Override
	public byte getServicoSincronismo(int codigoSincronismo) {
		
		// Returns 0 for every code.
		return 0;
	
	}

}
