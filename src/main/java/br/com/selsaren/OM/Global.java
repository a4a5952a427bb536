/*
 * Holds the integer identifiers that the module uses for form fields, screens, lookup tables,
 * configuration screens and synchronisation operations, and turns a field identifier into the
 * Tabela that lists or checks its values. getTabelaPesquisa picks the lookup table and reads the
 * ParametrosOM singleton at each call, so it can switch to a Ponto-linked, OS-based or turno-based
 * variant. getTabelaConsistencia picks the validation table and reads no parameters. Both return a
 * new instance each call and null for an identifier they do not map. The remaining helpers read
 * configuration to choose a sync identifier, check a third-party frota code, and validate the
 * stored date and time through DBConfiguracao. Three non-final static fields are shared by the
 * whole process.
 */
package br.com.selsaren.OM;

import android.content.Context;

import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.model.ConfigFichaChecklist;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabAreaAtuacao;
import br.com.selsaren.OM.table.TabChecklistTurnoCL;
import br.com.selsaren.OM.table.TabClasseOperacional;
import br.com.selsaren.OM.table.TabComposicao;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabEstoque;
import br.com.selsaren.OM.table.TabEstoqueMaterial;
import br.com.selsaren.OM.table.TabFalhaAgente;
import br.com.selsaren.OM.table.TabFilialEstoque;
import br.com.selsaren.OM.table.TabFornecedor;
import br.com.selsaren.OM.table.TabFrente;
import br.com.selsaren.OM.table.TabJustificativa;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabLocalTrabalho;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabModeloPrev;
import br.com.selsaren.OM.table.TabMotivoAgente;
import br.com.selsaren.OM.table.TabMotivoEntrada;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabMotivoParadaEqui;
import br.com.selsaren.OM.table.TabMotorista;
import br.com.selsaren.OM.table.TabOS;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPlanoChecklist;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabPontoAgenteCausador;
import br.com.selsaren.OM.table.TabPontoLocalTrabalho;
import br.com.selsaren.OM.table.TabPontoMotivoEntrada;
import br.com.selsaren.OM.table.TabPontoMotivoParada;
import br.com.selsaren.OM.table.TabPontoSecao;
import br.com.selsaren.OM.table.TabPontoTurno;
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
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.table.Tabela;

/**
 * Only static members, so callers use Global.X directly and never need an instance.
 */
public class Global {

    /**
     * TFO_ field identifiers sit in their own 9000000 range, one step apart from 9000000 to
     * 9000006. Both lookup switches match on them, and Java rejects two case labels with the same
     * value in one switch, so a new identifier must not reuse a value already in that range.
     */
    public static final int TFO_ESPECIE  = 9000000;
    public static final int TFO_TERCEIRO = 9000001;
    public static final int TFO_EMPRESA  = 9000002;
    public static final int TFO_EQUIPAMENTO  = 9000003;
    public static final int TFO_OS = 9000004;
    public static final int TFO_PONTO = 9000005;
    public static final int TFO_SECAO = 9000006;

    /**
     * TFI_ identifiers run from 6000000 to 6000008. Only TFI_SECAO and TFI_CLASSE_OPERACIONAL, and
     * the especie, empresa, equipamento, ponto and terceiro entries, have lookup cases. TFI_OS has
     * none in either switch, so both methods return null for it.
     */
    public static final int TFI_PONTO = 6000000;
    public static final int TFI_ESPECIE = 6000001;
    public static final int TFI_TERCEIRO = 6000002;
    public static final int TFI_EMPRESA = 6000003;
    public static final int TFI_EQUIPAMENTO = 6000004;
    public static final int TFI_OS = 6000005;
    public static final int TFI_SECAO = 6000006;
    public static final int TFI_ESPECIE_CLOP = 6000007;
    public static final int TFI_CLASSE_OPERACIONAL = 6000008;

    /**
     * TIT_ and TME_ mechanic and motivo-parada field identifiers. In lookup, TIT_MECANICO always
     * yields the full TabMecanico, while TME_MECANICO follows the open-turno parameter.
     */
    public static final int TIT_MECANICO = 4000000;
    public static final int TIT_MOTIVO_PARADA = 4000001;

    public static final int TME_MECANICO = 3000000;
    public static final int TME_MOTIVO_PARADA = 3000001;

    /**
     * EMP_MECANICO is a lone value in the 1400 block and goes through the same turno-dependent
     * mechanic lookup as the ESV_ and AOS_ mechanic fields.
     */
    public static final int EMP_MECANICO = 1400;

    /**
     * ESV_ field identifiers from 1300 to 1307. ESV_OBS has no case in either switch, so a lookup
     * for it returns null.
     */
    public static final int ESV_MECANICO = 1300;
    public static final int ESV_MOTIVO_PARADA = 1301;
    public static final int ESV_SERVICO = 1302;
    public static final int ESV_SISTEMA = 1303;
    public static final int ESV_LOCAL = 1304;
    public static final int ESV_AGENTE_CAUSADOR = 1305;
    public static final int ESV_TIPO_FALHA = 1306;
    public static final int ESV_OBS = 1307;

    /**
     * ATR_ fields from 1000 to 1002. ATR_SENHA is not mapped in either switch.
     */
    public static final int ATR_MECANICO = 1000;
    public static final int ATR_SENHA = 1001;
    public static final int ATR_TURNO = 1002;

    /**
     * AOS_ and OSI_ fields share one numbering run from 900 to 927, with OSI_ values interleaved
     * (918 to 921, 924, 925) among AOS_ ones. A new field in this group should therefore take the
     * next free number, 928, rather than continue either prefix on its own. Date, hour,
     * measurement and prognosis fields here have no lookup table and resolve to null.
     */
    public static final int AOS_SOLICITANTE = 900;
    public static final int AOS_ESPECIE = 901;
    public static final int AOS_EMPRESA = 902;
    public static final int AOS_EQUIPAMENTO = 903;
    public static final int AOS_MEDICAO = 904;
    public static final int AOS_PONTO = 905;
    public static final int AOS_SECAO = 906;
    public static final int AOS_LOCAL_TRABALHO = 907;
    public static final int AOS_MOTIVO_ENTRADA = 908;
    public static final int AOS_AGENTE_CAUSADOR = 909;
    public static final int AOS_DATA_ENTRADA = 910;
    public static final int AOS_HORA_ENTRADA = 911;
    public static final int AOS_DATA_PREVISAO = 912;
    public static final int AOS_HORA_PREVISAO = 913;
    public static final int AOS_PROGNOSTICO = 914;
    public static final int AOS_AGENDAMENTO = 915;
    public static final int AOS_OS = 916;
    public static final int AOS_PRIORIDADE = 917;

    public static final int OSI_SECAO = 918;
    public static final int OSI_SERVICO = 919;
    public static final int OSI_SISTEMA = 920;
    public static final int OSI_LOCAL = 921;
    public static final int AOS_TERCEIRO = 922;
    public static final int AOS_OBS = 923;
    public static final int OSI_TIPO_FALHA = 924;
    public static final int OSI_AGENTE_CAUSADOR = 925;
    public static final int AOS_MECANICO = 926;
    public static final int AOS_FORNECEDOR = 927;

    /**
     * ASV_ fields from 1100 to 1106. ASV_OS and ASV_EQUIPAMENTO are the entries whose lookup
     * depends on whether imported OS data is used for consulta.
     */
    public static final int ASV_MECANICO = 1100;
    public static final int ASV_ESPECIE = 1101;
    public static final int ASV_EMPRESA = 1102;
    public static final int ASV_EQUIPAMENTO = 1103;
    public static final int ASV_SECAO = 1104;
    public static final int ASV_OS = 1105;
    public static final int ASV_TERCEIRO = 1106;

    /**
     * AMP_ fields from 1200 to 1202.
     */
    public static final int AMP_MECANICO = 1200;
    public static final int AMP_SECAO = 1201;
    public static final int AMP_MOTIVO_PARADA = 1202;

    /**
     * FICHA_ values number the form kinds from 0 to 15. Each _BT variant is its base value plus
     * 11: ABERTURA_OS 0 and 11, ENCERRAMENTO_OS 1 and 12, ITEM_OS 2 and 13, SERVICO 3 and 14,
     * REQUISICAO 4 and 15.
     */
    public static final int FICHA_ABERTURA_OS = 0;
    public static final int FICHA_ENCERRAMENTO_OS = 1;
    public static final int FICHA_ITEM_OS = 2;
    public static final int FICHA_SERVICO = 3;
    public static final int FICHA_REQUISICAO = 4;
    public static final int FICHA_BAIXA_PREVENTIVA = 5;
    public static final int FICHA_BAIXA_PREVENTIVA_ITEM = 6;
    public static final int FICHA_BAIXA_CHECKLIST = 7;
    public static final int FICHA_BAIXA_CHECKLIST_ITEM = 8;
    public static final int FICHA_CHECKLIST = 9;
    public static final int FICHA_CHECKLIST_ITEM = 10;
    public static final int FICHA_ABERTURA_OS_BT = 11;
    public static final int FICHA_ENCERRAMENTO_OS_BT = 12;
    public static final int FICHA_ITEM_OS_BT = 13;
    public static final int FICHA_SERVICO_BT = 14;
    public static final int FICHA_REQUISICAO_BT = 15;

    /**
     * The stock-movement forms leave the 0 to 15 run and use 10000, with their _BT variant one
     * above at 10001 instead of the +11 offset.
     */
    public static final int FICHA_MOVIMENTO_ESTOQUE    = 10000;
    public static final int FICHA_MOVIMENTO_ESTOQUE_BT = 10001;

    /**
     * BP_ fields from 4800 to 4813. The four BP_PLANO and BP_OS entries select
     * TabProgramacaoPreventiva with different filter numbers in lookup and different consistency
     * numbers in validation.
     */
    public static final int BP_MECANICO = 4800;
    public static final int BP_FRENTE = 4801;
    public static final int BP_PONTO = 4802;
    public static final int BP_OBS = 4803;
    public static final int BP_ESPECIE = 4804;
    public static final int BP_EMPRESA = 4805;
    public static final int BP_EQUIPAMENTO = 4806;
    public static final int BP_PLANO_PERIODO = 4807;
    public static final int BP_PLANO_UNIDADE = 4808;
    public static final int BP_PLANO_SECAO = 4809;
    public static final int BP_OS = 4810;
    public static final int BP_SECAO = 4811;
    public static final int BP_LOCAL_TRABALHO = 4812;
    public static final int BP_SOLICITANTE = 4813;

    /**
     * CK_ fields from 5900 to 5914. CK_EMPRESA_DOC and CK_EMPRESA resolve to the same TabEmpresa
     * in both switches.
     */
    public static final int CK_MECANICO = 5900;
    public static final int CK_EMPRESA_DOC = 5901;
    public static final int CK_PONTO = 5902;
    public static final int CK_SECAO = 5903;
    public static final int CK_ESPECIE = 5904;
    public static final int CK_EMPRESA = 5905;
    public static final int CK_EQUIPAMENTO = 5906;
    public static final int CK_PLANO_CHECKLIST = 5907;
    public static final int CK_TURNO = 5908;
    public static final int CK_M_ENTRADA = 5909;
    public static final int CK_A_CAUSADOR = 5910;
    public static final int CK_OBS = 5911;
    public static final int CK_LOCAL_TRABALHO = 5912;
    public static final int CK_SOLICITANTE = 5913;
    public static final int CK_AREA_ATUACAO = 5914;

    /**
     * CL_ fields from 4900 to 4912. They mirror the BP_ block without an OS entry, and their plan
     * fields use TabModeloPrev rather than TabProgramacaoPreventiva.
     */
    public static final int CL_MECANICO = 4900;
    public static final int CL_FRENTE = 4901;
    public static final int CL_PONTO = 4902;
    public static final int CL_OBS = 4903;
    public static final int CL_ESPECIE = 4904;
    public static final int CL_EMPRESA = 4905;
    public static final int CL_EQUIPAMENTO = 4906;
    public static final int CL_PLANO_PERIODO = 4907;
    public static final int CL_PLANO_UNIDADE = 4908;
    public static final int CL_PLANO_SECAO = 4909;
    public static final int CL_SECAO = 4910;
    public static final int CL_LOCAL_TRABALHO = 4911;
    public static final int CL_SOLICITANTE = 4912;

    // Registro de OS
    public static final int ROS_OS = 6200;
    /**
     * ROS_OS at 6200 opens a run that continues without a gap into the ROSI_ item fields up to
     * 6224. ROS_OS, the measurement field and the date and hour fields have no case in either
     * switch.
     */
    public static final int ROS_RECEPCIONISTA = 6201;
    public static final int ROS_SOLICITANTE = 6202;
    public static final int ROS_ESPECIE = 6203;
    public static final int ROS_EMPRESA = 6204;
    public static final int ROS_TERCEIRO = 6205;
    public static final int ROS_EQUIPAMENTO = 6206;
    public static final int ROS_MEDICAO = 6207;
    public static final int ROS_PRIORIDADE = 6208;
    public static final int ROS_PONTO = 6209;
    public static final int ROS_SECAO = 6210;
    public static final int ROS_LOCAL_TRABALHO = 6211;
    public static final int ROS_MOTIVO_ENTRADA = 6212;
    public static final int ROS_AGENTE_CAUSADOR = 6213;
    public static final int ROS_DATA_ABERTURA = 6214;
    public static final int ROS_HORA_ABERTURA = 6215;
    public static final int ROS_DATA_ENCERRAMENTO = 6216;
    public static final int ROS_HORA_ENCERRAMENTO = 6217;
    public static final int ROS_PROGNOSTICO = 6218;

    // Registro de OS - Itens
    public static final int ROSI_SECAO = 6219;
    /**
     * ROSI_ item fields map to the same tables as the matching OSI_ and ESV_ item fields in both
     * methods, for example ROSI_SISTEMA, OSI_SISTEMA and ESV_SISTEMA.
     */
    public static final int ROSI_SERVICO = 6220;
    public static final int ROSI_SISTEMA = 6221;
    public static final int ROSI_LOCAL = 6222;
    public static final int ROSI_TIPO_FALHA = 6223;
    public static final int ROSI_AGENTE_CAUSADOR = 6224;

    /**
     * CONFIGTELA and CONFIGCAMPO values form a separate small-number family for screen and field
     * configuration. For AOS the screen is 26 and its fields 32, so the pairs are not always
     * adjacent. CONFIGTELAAOS is listed last here although its value is the lowest.
     */
    public static final int CONFIGTELATUR = 27;
    public static final int CONFIGTELASERV = 28;
    public static final int CONFIGTELAMPA = 29;
    public static final int CONFIGTELAEMPA = 30;
    public static final int CONFIGTELAESERV = 31;
    public static final int CONFIGTELAAOS = 26;

    public static final int CONFIGTELAREQSERV = 38;		//Tela Requisição de Material no Serviço
    public static final int CONFIGCAMPOREQSERV = 40;	//Campos Requisição de Material no Serviço

    public static final int CONFIGTELAREQ = 39;			//Tela Requisição de Material
    public static final int CONFIGCAMPOREQ = 41;		//Campos Requisição de Material

    /**
     * Field-configuration counterparts of the screen values above, 32 to 37, in the same order as
     * screens 26 to 31.
     */
    public static final int CONFIGCAMPOAOS = 32;
    public static final int CONFIGCAMPOTUR = 33;
    public static final int CONFIGCAMPOSERV = 34;
    public static final int CONFIGCAMPOMPA = 35;
    public static final int CONFIGCAMPOESERV = 36;
    public static final int CONFIGCAMPOEMPA = 37;

    /**
     * Newer configuration pairs give the field value as screen plus one: 53 and 54 here, 82 and
     * 83, 59 and 60, and 90 and 91 below.
     */
    public static final int CONFIGTELA_ARRE_PREV = 53;
    public static final int CONFIGCAMPO_ARRE_PREV = 54;

    /**
     * GRUPO, PRIORIDADE and SERVICO share the small-number table family, so they must not sit in
     * the same switch as ID_TELA_ or other small-number identifiers with equal values.
     */
    public static final int GRUPO = 81;
    public static final int CONFIGTELA_CHECKLIST = 82;
    public static final int CONFIGCAMPO_CHECKLIST = 83;
    public static final int PRIORIDADE = 47;
    public static final int SERVICO = 11;

    /**
     * Screen and field configuration pair for the checklist-related arre screen, following the
     * screen-plus-one pattern.
     */
    public static final int CONFIGTELA_ARRE_CHECK = 59;
    public static final int CONFIGCAMPO_ARRE_CHECK = 60;

    //**********************************************************************************************
    public static final int CONFIGTELA_REG_OS = 90;
    /**
     * Field configuration for the OS register screen, paired with CONFIGTELA_REG_OS just above.
     */
    public static final int CONFIGCAMPO_REG_OS = 91;
    //**********************************************************************************************

    public static final int PONTO_TURNO = 69;
    /**
     * Ponto link tables numbered in the same family as the table identifiers that follow.
     */
    public static final int PONTO_AGENTE_CAUSADOR = 68;

    /**
     * Table identifiers numbered from 1 to 105, but not in order. Several values coincide with
     * other small-number families, for example MECANICO 4 and CLASSESISTEMA 8, so each family must
     * stay in its own switch. COMPOSICAO and COMPOSICAO2 are separate numbers, 9 and 95.
     */
    public static final int USUARIO = 5;
    public static final int CLASSE_MECANICA = 74;
    public static final int MECANICO = 4;
    public static final int CLASSESISTEMA = 8;
    public static final int MOTORISTA = 85;
    public static final int AREA_FUNCIONARIO = 77;
    public static final int RECEPCIONISTA = 92;
    public static final int AREA_ATUACAO = 73;
    public static final int EMPRESA = 1;
    public static final int LOCAL = 16;
    public static final int LOCALTRABA = 18;
    public static final int EQUIPAMENTO = 2;
    public static final int PONTOSECAO = 3;
    public static final int SECAOTRAB = 10;
    public static final int PONTOMANUT = 17;
    public static final int SISTEMA = 15;
    public static final int SOLICITANTE = 6;
    public static final int TERCEIRO = 61;
    public static final int FRENTE = 55;
    public static final int UNIDADE_PREVENTIVA = 56;
    public static final int AGENTECAUSADOR = 14;
    public static final int JUSTIFICA_OS = 20;
    public static final int MOTIVOENTRADA = 13;
    public static final int TURNO = 7;
    public static final int MOTIVOPARADA = 12;
    public static final int MOTIVOFALHA = 19;
    public static final int COMPOSICAO = 9;
    public static final int COMPOSICAO2 = 95;
    public static final int ESPECIE = 22;
    public static final int CONFIGURACAO = 21;
    public static final int FORNECEDOR = 105;


    /**
     * More table identifiers from the same family. ESTOQUE 23 and MATERIAL 24 sit next to the
     * configuration table at 21 and the parameter table at 25.
     */
    public static final int PARAMETRO = 25;
    public static final int MATERIAL = 24;
    public static final int ESTOQUE = 23;
    public static final int MOTIVOAGENTE = 46;

    /**
     * Screen identifiers for the material requisition screens. Their values 50 to 52 are equal to
     * MODELO_PREVENTIVA, MODELO_PREVENTIVA_ITEM and PROGRAMACAO_PREVENTIVA further down, so screen
     * and table identifiers cannot be told apart by value alone.
     */
    public static final int ID_TELA_REQ_MATERIAL_SERVICO = 50;
    public static final int ID_TELA_REQ_MATERIAL = 51;
    public static final int ID_TELA_REQ_MATERIAL_ITEM = 52;

    /**
     * Screen identifiers 85 and 86 are equal to the MOTORISTA table and PONTO_MOTIVO_PARADA
     * values.
     */
    public static final int ID_TELA_ABERTURA_BAIXA_PREVENTIVA = 85;
    public static final int ID_TELA_ABERTURA_BAIXA_CHECKLIST = 86;

    /**
     * Opening and closing screens numbered 15 to 20, with later screens at 87, 100, 103 and 104.
     * 87 is also OS_ENCERRADA, and 100 is also MATERIAL_ID_3.
     */
    public static final int ID_TELA_ABERTURA_OS =  15;
    public static final int ID_TELA_ABERTURA_TURNO = 16;
    public static final int ID_TELA_ABERTURA_SERVICO = 17;
    public static final int ID_TELA_ABERTURA_MPARADA = 18;
    public static final int ID_TELA_ENCERRAMENTO_SERVICO = 19;
    public static final int ID_TELA_ENCERRAMENTO_MPARADA = 20;
    public static final int ID_TELA_ABERTURA_OS_ITEM = 87;
    public static final int ID_TELA_CHECKLIST = 100;
    public static final int ID_TELA_REGISTRO_OS = 103;
    public static final int ID_TELA_REGISTRO_OS_ITEM = 104;

    /**
     * Preventiva, failure-agent and description table identifiers in the 43 to 52 range.
     */
    public static final int PROGRAMACAO_PREVENTIVA = 52;
    public static final int MODELO_PREVENTIVA = 50;
    public static final int MODELO_PREVENTIVA_ITEM = 51;
    public static final int FALHAAGENTE = 48;
    public static final int EQUIPAMENTO_DESC = 43;
    public static final int IMPLEMENTO_DESC = 44;

    public static final int CCUSTO_DESC = 45;
    public static final int RESPOSTA = 78;

    /**
     * Material composition and stock filial table identifiers.
     */
    public static final int COMPOSICAO_MATERIAL = 88;
    public static final int FILIAL_ESTOQUE = 89;

    /**
     * Table identifiers for third-party and preventive equipment matrices and checklist models.
     */
    public static final int EQUIPAMENTO_TERCEIRO = 62;		//Matriz de Equipamentos de Terceiros

    public static final int EQUIPAMENTO_PREVENTIVA = 70;	//Matriz de Equipamentos / Preventiva
    public static final int MODELO_CHECKLIST = 57;
    public static final int MODELO_CHECKLIST_ITEM = 58;

    public static final int ITEM_PLANO_CHECKLIST = 76;

    public static final int EQUIPAMENTO_TERC_DESC = 63;
    public static final int IMPLEMENTO_TERC_DESC = 64;

    public static final int PLANO_CHECKLIST = 75;
    public static final int PLANO_CL_X_TURNO_CL = 80;
    public static final int TURNO_CL = 79;
    /**
     * CLASSE_OPERACIONAL shares 96 with nothing else in this file, unlike several nearby values.
     */
    public static final int CLASSE_OPERACIONAL = 96;
    public static final int EVENTO = 72;					//Evento
    public static final int OS_PESQUISA = 84;				//OS de Pesquisa

    /**
     * OS_ENCERRADA is 87, the same value as ID_TELA_ABERTURA_OS_ITEM.
     */
    public static final int OS_ENCERRADA = 87;

    public static final int PRE_OS = 94;					//Pre OS
    public static final int OS_ATUALIZA_ITENS = 93;			//Atualiza itens na baixa

    public static final int USUARIO_SETOR = 65;		    	//Usuario x Setor

    public static final int MOTIVOPARADA_EQUI = 66;
    public static final int PONTO_MOTIVO_PARADA = 86;		//Ponto x Motivo de Parada

    public static final int PONTO_MOTIVO_ENTRADA = 67;		//Ponto x Motivo de Entrada

    public static final int PONTO_LOCAL_TRABALHO = 71;		//Ponto x Local de Trabalho

    /**
     * Checklist item field identifiers in the 7000000 range. Only CKIT_RESPOSTA has a case in the
     * lookup and validation switches, and it resolves to TabResposta in both.
     */
    public static final int CKIT_RESPOSTA = 7000000;		//CheckList no estoque resposta
    public static final int CKIT_OBS = 7000001;				//CheckList no estoque observacao

    /**
     * PESQ_ identifiers in the 2500000 range. All three go to lookup only: a full TabMecanico,
     * TabEstoque or TabMaterial with no parameter checks, and none has a validation case.
     */
    public static final int PESQ_MECANICO = 2500000;
    public static final int PESQ_ESTOQUE = 2500001;
    public static final int PESQ_MATERIAL = 2500002;

    //---------------------------------------------------

    public static final int MATERIAL_ID_0 = 97;
    /**
     * Four material and four estoque-material identifiers, 97 to 104, in one unbroken run.
     */
    public static final int MATERIAL_ID_1 = 98;
    public static final int MATERIAL_ID_2 = 99;
    public static final int MATERIAL_ID_3 = 100;
    public static final int ESTOQUE_MATERIAL_ID_0 = 101;
    public static final int ESTOQUE_MATERIAL_ID_1 = 102;
    public static final int ESTOQUE_MATERIAL_ID_2 = 103;
    public static final int ESTOQUE_MATERIAL_ID_3 = 104;

    /**
     * ESTOQUE_MATERIAL and its IO variant, 42 and 49, outside the 97 to 104 run above.
     */
    public static final int ESTOQUE_MATERIAL    = 42;
    public static final int ESTOQUE_MATERIAL_IO = 49;

    /**
     * FTM_MECANICO always looks up the full TabMecanico and is not mapped for validation.
     */
    public static final int FTM_MECANICO = 5000000;		//Alteracao na Equipe Executante durante Turno aberto do Mecanico

    // Tabelas Movimento da Requisicao de Material
    public static final int RM_MECANICO = 4010;
    /**
     * RM_ header fields run from 4010 to 4017, then jump to 4022 and 4023, with the RMI_ item
     * fields taking 4020 and 4021. 4018 and 4019 are unused, so new fields should avoid 4020 to
     * 4023.
     */
    public static final int RM_MOVIMENTO = 4011;
    public static final int RM_ORIGEM = 4012;
    public static final int RM_ESPECIE = 4013;
    public static final int RM_EMPRESA = 4014;
    public static final int RM_EQUIPAMENTO = 4015;
    public static final int RM_OS = 4016;
    public static final int RM_ITEM = 4017;

    public static final int RM_FILIAL = 4023;
    public static final int RM_TERCEIRO = 4022;

    // Campos
    public static final int RMI_MATERIAL = 4020;
    /**
     * RMI_QUANTIDADE has no case in either switch, so both methods return null for it.
     */
    public static final int RMI_QUANTIDADE = 4021;

    //-----------------------------------------------------------------------------------
    public static final int SOLI_MATERIAL = 8000000;	//Tabela Itens OS Solicitacao

    //Sinc Turno Sisma
    //-----------------------------------------------------------------------------------
    public static final int IMPORTA_TURNO_SISMA = 3001;
    /**
     * Sync identifiers for turno, in the 3000 block shared with the OS import identifiers below.
     */
    public static final int VALIDA_TURNO_SISMA = 3002;

    //Sinc Importa OS Sisma
    //-----------------------------------------------------------------------------------
    public static final int IMPORTA_OS_SISMA = 3000;
    /**
     * OS import sync identifiers. 3000 is the base value, and the two JSON import versions and the
     * pre-OS import follow at 3010 to 3012. The getVersaoIDSincronismo helpers choose among these
     * values.
     */
    public static final int IMPORTA_OS_SISMA_JSON_V1 = 3010;
    public static final int IMPORTA_OS_SISMA_JSON_V2 = 3011;
    public static final int IMPORTA_PREOS_SISMA_JSON = 3012;

    //Sinc Consulta Online Sisma
    //-----------------------------------------------------------------------------------
    public static final int CONSULTA_ONLINE_NIVEL_DISPONIBILIDADE = 8001;
    /**
     * Online consulta sync identifiers from 8001 to 8006. The consulta helper returns only 8004,
     * 8005 and 8006 from this block.
     */
    public static final int CONSULTA_ONLINE_EQUIPAMENTO_OS = 8002;
    public static final int CONSULTA_ONLINE_SITUACAO_OFICINA = 8003;
    public static final int CONSULTA_ONLINE_OS_SISMA_JSON_V2 = 8004;
    public static final int CONSULTA_ONLINE_PREOS_SISMA_JSON = 8005;
    public static final int CONSULTA_ONLINE_OS_SISMA_INFORME = 8006;

    //Pesquisa Online
    //-----------------------------------------------------------------------------------
    public static final int ONLINE_ESPECIE = 8100;
    /**
     * Online lookup fields from 8100 to 8104. Only ONLINE_PONTO also has a validation case, so the
     * others return null from getTabelaConsistencia.
     */
    public static final int ONLINE_EMPRESA = 8101;
    public static final int ONLINE_EQUIPAMENTO = 8102;
    public static final int ONLINE_TERCEIRO = 8103;
    public static final int ONLINE_PONTO = 8104;

    //-----------------------------------------------------------------------------------
    public static final int RM_CDI_ID_SOLICITACAO = 9003;
    /**
     * Catalogue identifiers in the 9001 to 9007 range. RMI_PARTNUMBER takes 9001 and RMI_DESCRICAO
     * 9002, before the RM_CDI_ entries.
     */
    public static final int RM_CDI_ID_FABR = 9004;
    public static final int RM_CDI_ID_CATA = 9005;

    public static final int RMI_DESCRICAO = 9002;
    public static final int RMI_PARTNUMBER = 9001;
    public static final int RMI_CDI_ID_PAGE = 9006;
    public static final int RMI_CDI_ID_ITEM = 9007;

    /**
     * INFO_ fields from 9801 to 9804 appear only in lookup. INFO_MECANICO follows the open-turno
     * parameter; the other three return fixed tables.
     */
    public static final int INFO_MPARADA = 9801;
    public static final int INFO_JUSTIFICATIVA = 9802;
    public static final int INFO_MOTORISTA = 9803;
    public static final int INFO_MECANICO = 9804;

    //Constantes
    //******************************************************************************************
    public static final int C_TIPO_REQUISICAO_TRADICIONAL     = 0;
    /**
     * Requisition modes from 0 to 3, kept as plain ints, so any int can be passed where a mode is
     * expected.
     */
    public static final int C_TIPO_REQUISICAO_CATALOGO_DIGITAL= 1;
    public static final int C_TIPO_REQUISICAO_AMBOS           = 2;
    public static final int C_TIPO_REQUISICAO_PRIORIDADE_CDI  = 3;

    //Tipo de QrCode
    public static final int C_QRCODE_NAO_DISPONIVEL                    = 0;
    /**
     * QR code kinds from 0 to 2, with 0 meaning no QR code available.
     */
    public static final int C_QRCODE_PADRAO_SELSAREN                    = 1;
    public static final int C_QRCODE_TEXTO_SIMPLES_FROTA_EXTERNA       = 2;

    //Tipos de Especies
    //------------------
    public static final int C_ESPECIE_EQUI_PROPRIO                     = 1;   //1
    /**
     * Especie type codes skip 3: 1, 2, 4, 5 and 6. isFrotaTerceiro matches its text against the
     * two third-party codes, 5 and 6.
     */
    public static final int C_ESPECIE_IMPL_PROPRIO                     = 2;   //2
    public static final int C_ESPECIE_CUSTO                            = 4;   //4
    public static final int C_ESPECIE_EQUI_TERCEIRO                  = 5;   //5
    public static final int C_ESPECIE_IMPL_TERCEIRO                  = 6;   //6

    //Tipo das OS's
    //-------------------
    public static final int C_TIPO_OS                                  = 1;
    /**
     * OS kinds compared by the import-sync helpers. Any value other than C_TIPO_OS, including
     * C_TIPO_PREOS, takes the pre-OS path in getVersaoIDSincronismoForImportacaoOS.
     */
    public static final int C_TIPO_PREOS                               = 2;
    public static final int C_TIPO_OS_INFORME                          = 3;

    //Tipo da Origem de Item de Requisicao da OS
    public static final int C_ORIGEM_SOLICITACAO                        = 1;
    /**
     * Origin codes for OS requisition items.
     */
    public static final int C_ORIGEM_REQUISICAO_MATERIAL               = 2;

    //Item do GRID do Informe
    public static final int C_TIPO_ITEM_INFORME_DEFAULT                = 0;
    /**
     * Grid item kinds for the informe, 0 being the default.
     */
    public static final int C_TIPO_ITEM_INFORME_1                      = 1;
    public static final int C_TIPO_ITEM_INFORME_2                      = 2;

    /**
     * A negative value, so it cannot collide with the non-negative identifiers used elsewhere in
     * this class.
     */
    public static final int C_RESP_SERV_NAO_INFORMADO                  = -500;
    /**
     * Maximum index for the checklist forms, 3 here.
     */
    public static final int C_MAX_IDX_FICHA_CHECKLIST                  = 3;
    //******************************************************************************************

    //Nome dos Arquivos JSON
    public static final String C_DADOS_OS_FILE_NAME                    = "DADOS_OS.json";
    /**
     * JSON file names as plain constants. The two names differ only in the _ENCERRAMENTO_FAKE
     * part.
     */
    public static final String C_DADOS_OS_ENCERRAMENTO_FAKE_FILE_NAME  = "DADOS_OS_ENCERRAMENTO_FAKE.json";

    //Multiplas OS
    public static final int C_MULTIPLA_OS_PERMITE                      = 0;
    /**
     * Modes from 0 to 4 for multiple OS. permiteMultiplaOS does not read these values; it returns
     * a boolean configuration flag.
     */
    public static final int C_MULTIPLA_OS_TRAVA_OFICINA                = 1;
    public static final int C_MULTIPLA_OS_TRAVA_PONTO_INTERNO          = 2;
    public static final int C_MULTIPLA_OS_LIMITADO_POMA                = 3;
    public static final int C_MULTIPLA_OS_NAO_PERMITE                  = 4;

    //Operacionais
    public static ConfigFichaChecklist V_CONFIG_FICHA_CHECK            = null;
    /**
     * Mutable process-wide state. V_CONFIG_FICHA_CHECK above starts null and this group value
     * starts at -1. Whatever code assigns them shares them with every later reader, and nothing in
     * this class resets them.
     */
    public static int    V_GRUPO_RESPOSTA                              = -1;

    /**
     * Non-final, so any code can reassign it and change the value every reader sees, even though
     * it starts as the text FROTA_OS.
     */
    public static String EXTRA_FROTA_OS = "FROTA_OS";

    /**
     * Tipos de Tabelas de Consistencia e Pesquisa
     */
    public static Tabela getTabelaPesquisa(int idTabela) {
        switch (idTabela) {
            case Global.AOS_MECANICO:
            case Global.ASV_MECANICO:
            case Global.AMP_MECANICO:
            case Global.ESV_MECANICO:
            case Global.EMP_MECANICO:
            case Global.RM_MECANICO:
            case Global.BP_MECANICO:
            case Global.CL_MECANICO:
            case Global.CK_MECANICO:
            case Global.INFO_MECANICO:
            case Global.TME_MECANICO:
                // Most mechanic fields obey this parameter. When it is on, the list comes from
                // DBTurno().getTabela() instead of TabMecanico. ATR_, PESQ_, TIT_ and FTM_MECANICO
                // are handled in the next group and ignore it.
                if (ParametrosOM.getInstance().isTelaMecanicoListaApenasMecanicoTurnoAberto()) {
                    return new DBTurno().getTabela();
                } else {
                    return new TabMecanico();
                }

            // These mechanic identifiers always get the full TabMecanico, whatever the turno
            // parameter says.
            case Global.ATR_MECANICO:
            case Global.PESQ_MECANICO:
            case Global.TIT_MECANICO:
            case Global.FTM_MECANICO:
                return new TabMecanico();

            case Global.ASV_OS:
            case Global.RM_OS:
                // When imported OS data is used for consulta, a TabOS in tipo 1 is returned; the
                // equipment branch below uses tipo 0 on the same class. Otherwise the table comes
                // from DBOS, which reads the local OS data.
                if (ParametrosOM.getInstance().isOSImportadaForConsulta()) {
                    TabOS tabOS = new TabOS();
                    tabOS.setTipoPesquisa(1);
                    return tabOS;
                } else {
                    return new DBOS().getTabela();
                }

            case Global.ASV_EQUIPAMENTO:
            case Global.RM_EQUIPAMENTO:
                // The idTabela check limits this shortcut to RM_EQUIPAMENTO. ASV_EQUIPAMENTO
                // always goes on to the OS-based choice. With the frota-list configuration at
                // PESQ_LISTA_FROTA_TODOS, the requisition screen lists every TabEquipamento
                // instead of only equipment taken from OS data.
                if (idTabela == Global.RM_EQUIPAMENTO && ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_REQ_PESQ_LISTA_FROTA) == TabConfiguracao.PESQ_LISTA_FROTA_TODOS)
                    return new TabEquipamento();

                // Equipment is taken from OS data: a TabOS in tipo 0 when imported OS is used for
                // consulta, otherwise the equipment table from DBOS. Other equipment fields such
                // as AOS_ and ROS_EQUIPAMENTO skip this and get TabEquipamento directly further
                // down.
                if (ParametrosOM.getInstance().isOSImportadaForConsulta()) {
                    TabOS tabOS = new TabOS();
                    tabOS.setTipoPesquisa(0);
                    return tabOS;
                } else {
                    return (new DBOS()).getTabelaEquipamento();
                }

            case Global.AOS_ESPECIE:
            case Global.ASV_ESPECIE:
            case Global.BP_ESPECIE:
            case Global.CK_ESPECIE:
            case Global.CL_ESPECIE:
            case Global.RM_ESPECIE:
            case Global.ROS_ESPECIE:
            case Global.ONLINE_ESPECIE:
            case Global.TFI_ESPECIE:
            case Global.TFI_ESPECIE_CLOP:
            case Global.TFO_ESPECIE:
                return new TabEspecie();

            case Global.BP_FRENTE:
            case Global.CL_FRENTE:
                return new TabFrente();

            case Global.AMP_MOTIVO_PARADA:
            case Global.ESV_MOTIVO_PARADA:
            // A literal identifier handled like the motivo-parada fields. It has no named constant
            // in this class, so searches for the constant names will not find it.
            case 2000000:
            case Global.TME_MOTIVO_PARADA:
            case Global.TIT_MOTIVO_PARADA:
                // With FLD_CONSISTE_POMA_MOPA on, the list comes from the Ponto x Motivo de Parada
                // table instead of the plain motivo-parada table. The next three groups use the
                // same pattern with their own flag.
                if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {
                    return new TabPontoMotivoParada();
                } else {
                    return new TabMotivoParada();
                }

            case Global.AOS_MOTIVO_ENTRADA:
            case Global.CK_M_ENTRADA:
            case Global.ROS_MOTIVO_ENTRADA:
                // The motivo de entrada lookup chooses between the Ponto-linked and plain table
                // using FLD_CONSISTE_POMA_MOEN. Validation always uses plain TabMotivoEntrada.
                if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOEN)) {
                    return new TabPontoMotivoEntrada();
                } else {
                    return new TabMotivoEntrada();
                }

            case Global.AOS_LOCAL_TRABALHO:
            case Global.BP_LOCAL_TRABALHO:
            case Global.CK_LOCAL_TRABALHO:
            case Global.CL_LOCAL_TRABALHO:
            case Global.ROS_LOCAL_TRABALHO:
                // The local de trabalho lookup switches to TabPontoLocalTrabalho when
                // FLD_CONSISTE_POMA_LOTR is set.
                if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_LOTR)) {
                    return new TabPontoLocalTrabalho();
                } else {
                    return new TabLocalTrabalho();
                }

            case Global.AOS_SECAO:
            case Global.OSI_SECAO:
            case Global.ASV_SECAO:
            case Global.AMP_SECAO:
            case Global.BP_SECAO:
            case Global.CL_SECAO:
            case Global.CK_SECAO:
            case Global.ROS_SECAO:
            case Global.ROSI_SECAO:
            case Global.TFI_SECAO:
            case Global.TFO_SECAO:
                // The seção lookup always lists TabPontoSecao, while getTabelaConsistencia checks
                // the same identifiers against TabSecaoTrabalho. The table used to pick a value is
                // not the one used to validate it.
                return new TabPontoSecao();

            case Global.ATR_TURNO:
                // Only ATR_TURNO reaches this case. CK_TURNO is handled separately with the
                // checklist turno table.
                if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_TURN)) {
                    return new TabPontoTurno();
                } else {
                    return new TabTurno();
                }

            case Global.AOS_SOLICITANTE:
            case Global.BP_SOLICITANTE:
            case Global.CL_SOLICITANTE:
            case Global.CK_SOLICITANTE:
            case Global.ROS_SOLICITANTE:
                return new TabSolicitante();

            case Global.PESQ_ESTOQUE:
            case Global.RM_ORIGEM:
                return new TabEstoque();

            case Global.RMI_MATERIAL:
                // The stock-material table is built first only to ask isControlaEstoqueMaterial().
                // When that answer is false the instance is dropped and a new TabMaterial is
                // returned, so material lists come from stock only when stock control is on.
                TabEstoqueMaterial tabEstoqueMaterial = new TabEstoqueMaterial();

                if (tabEstoqueMaterial.isControlaEstoqueMaterial()) {
                    return tabEstoqueMaterial;
                } else {
                    return new TabMaterial();
                }

            case Global.PESQ_MATERIAL:
            case Global.SOLI_MATERIAL:
                return new TabMaterial();

            // Requisition items come from DBItemOS, the OS item data, rather than from a Tab
            // class.
            case Global.RM_ITEM:
                return new DBItemOS().getTabela();

            case Global.ASV_EMPRESA:
            case Global.AOS_EMPRESA:
            case Global.BP_EMPRESA:
            case Global.CL_EMPRESA:
            case Global.RM_EMPRESA:
            case Global.CK_EMPRESA_DOC:
            case Global.CK_EMPRESA:
            case Global.ROS_EMPRESA:
            case Global.ONLINE_EMPRESA:
            case Global.TFI_EMPRESA:
            case Global.TFO_EMPRESA:
                return new TabEmpresa();

            case Global.AOS_EQUIPAMENTO:
            case Global.BP_EQUIPAMENTO:
            case Global.CL_EQUIPAMENTO:
            case Global.CK_EQUIPAMENTO:
            case Global.ROS_EQUIPAMENTO:
            case Global.ONLINE_EQUIPAMENTO:
            case Global.TFI_EQUIPAMENTO:
            case Global.TFO_EQUIPAMENTO:
                return new TabEquipamento();

            case Global.AOS_PONTO:
            case Global.BP_PONTO:
            case Global.CL_PONTO:
            case Global.CK_PONTO:
            case Global.ROS_PONTO:
            case Global.ONLINE_PONTO:
            // A literal identifier grouped with the ponto fields. It has no named constant in this
            // class.
            case 1000002:
            case Global.TFI_PONTO:
            case Global.TFO_PONTO:
                return new TabPonto();

            case Global.AOS_TERCEIRO:
            case Global.ASV_TERCEIRO:
            case Global.RM_TERCEIRO:
            case Global.ROS_TERCEIRO:
            case Global.ONLINE_TERCEIRO:
            case Global.TFI_TERCEIRO:
            case Global.TFO_TERCEIRO:
                return new TabTerceiro();

            case Global.AOS_FORNECEDOR:
                return new TabFornecedor();

            case Global.INFO_MPARADA:
                return new TabMotivoParadaEqui();

            case Global.INFO_MOTORISTA:
                return new TabMotorista();

            case Global.INFO_JUSTIFICATIVA:
                return new TabJustificativa();

            // A literal identifier mapped to TabUsuario, with no named constant in this class.
            case 1000000:
                return new TabUsuario();

            case Global.AOS_AGENTE_CAUSADOR:
            case Global.CK_A_CAUSADOR:
            case Global.ROS_AGENTE_CAUSADOR:
                // Decision for agente causador on the OS header. With both MOEN and POMA flags on,
                // the result is TabAgenteCausador filtered with C_PESQ_FOR_OS. With only MOEN on
                // it is TabMotivoAgente, and with only POMA on it is TabPontoAgenteCausador. With
                // MOEN true and POMA false, for example, the && test fails and the MOEN check
                // returns TabMotivoAgente.
                if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOEN_AGCA)
                        || ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_AGCA)) {
                    if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOEN_AGCA)
                            && ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_AGCA)) {
                        TabAgenteCausador tabAgenteCausador = new TabAgenteCausador();
                        tabAgenteCausador.setTipoPesquisa(TabAgenteCausador.C_PESQ_FOR_OS);
                        return tabAgenteCausador;
                    }
                    // Once the outer test has passed, at least one flag is true, so one of these
                    // returns always fires. The unfiltered TabAgenteCausador below is reached only
                    // when both flags are off.
                    if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOEN_AGCA)) {
                        return new TabMotivoAgente();
                    }
                    if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_AGCA)) {
                        return new TabPontoAgenteCausador();
                    }
                }
                return new TabAgenteCausador();

            case Global.OSI_AGENTE_CAUSADOR:
            case Global.ESV_AGENTE_CAUSADOR:
            case Global.ROSI_AGENTE_CAUSADOR:
                // On item fields, FLD_CONSISTE_MOFA_AGCA selects the failure-to-agent link table.
                // Otherwise a TabAgenteCausador filtered with C_PESQ_FOR_ITEM_OS is returned, a
                // different filter from the header fields above.
                if(ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOFA_AGCA)){
                    return new TabFalhaAgente();
                }
                TabAgenteCausador tabAgenteCausador = new TabAgenteCausador();
                tabAgenteCausador.setTipoPesquisa(TabAgenteCausador.C_PESQ_FOR_ITEM_OS);
                return tabAgenteCausador;
                //---------------------------------------------------------------------------

            case Global.OSI_TIPO_FALHA:
            case Global.ESV_TIPO_FALHA:
            case Global.ROSI_TIPO_FALHA:
                return new TabMotivoFalha();

            case Global.AOS_PRIORIDADE:
            case Global.ROS_PRIORIDADE:
                return new TabPrioridade();

            case Global.OSI_SERVICO:
            case Global.ESV_SERVICO:
            case Global.ROSI_SERVICO:
                return new TabServico();

            case Global.OSI_SISTEMA:
            case Global.ESV_SISTEMA:
            case Global.ROSI_SISTEMA:
                // Sistema and local item lookups share TabComposicao and differ only in tipo, 0
                // for sistema and 1 for local. Validation uses the separate TabSistema and
                // TabLocal tables instead.
                TabComposicao tabComposicao = new TabComposicao();
                tabComposicao.setTipoPesquisa(0);
                return tabComposicao;

            case Global.OSI_LOCAL:
            case Global.ESV_LOCAL:
            case Global.ROSI_LOCAL:
                TabComposicao tabComposicao2 = new TabComposicao();
                tabComposicao2.setTipoPesquisa(1);
                return tabComposicao2;

            case Global.CK_AREA_ATUACAO:
                return new TabAreaAtuacao();

            case Global.ROS_RECEPCIONISTA:
                return new TabRecepcionista();

            case Global.RM_FILIAL:
                return new TabFilialEstoque();

            case Global.CKIT_RESPOSTA:
                return new TabResposta();

            case Global.CK_PLANO_CHECKLIST:
                return new TabPlanoChecklist();

            case Global.CK_TURNO:
                return new TabChecklistTurnoCL();

            case Global.TFI_CLASSE_OPERACIONAL:
                return new TabClasseOperacional();

            //-------------------- Programacao de Preventiva -----------------------------------------------
            case Global.BP_PLANO_PERIODO: {
                // The braces give each case its own scope, so the same local name can be declared
                // in every case. The BP plan fields set filter numbers 0, 1 and 2, and BP_OS sets
                // 3 on a new TabProgramacaoPreventiva.
                TabProgramacaoPreventiva tabProgramacaoPreventiva = new TabProgramacaoPreventiva();
                tabProgramacaoPreventiva.setTipoFiltro(0);
                return tabProgramacaoPreventiva;
            }

            case Global.BP_PLANO_UNIDADE: {
                TabProgramacaoPreventiva tabProgramacaoPreventiva = new TabProgramacaoPreventiva();
                tabProgramacaoPreventiva.setTipoFiltro(1);
                return tabProgramacaoPreventiva;
            }

            case Global.BP_PLANO_SECAO: {
                TabProgramacaoPreventiva tabProgramacaoPreventiva = new TabProgramacaoPreventiva();
                tabProgramacaoPreventiva.setTipoFiltro(2);
                return tabProgramacaoPreventiva;
            }

            case Global.BP_OS: {
                TabProgramacaoPreventiva tabProgramacaoPreventiva = new TabProgramacaoPreventiva();
                tabProgramacaoPreventiva.setTipoFiltro(3);
                return tabProgramacaoPreventiva;
            }

            case Global.CL_PLANO_PERIODO: {
                // The CL plan fields build TabModeloPrev with constructor argument 1 and filters 0
                // to 2, matching the order of the BP fields but with no OS entry.
                TabModeloPrev tabModeloPrev = new TabModeloPrev(1);
                tabModeloPrev.setTipoFiltro(0);
                return tabModeloPrev;
            }

            case Global.CL_PLANO_UNIDADE: {
                TabModeloPrev tabModeloPrev = new TabModeloPrev(1);
                tabModeloPrev.setTipoFiltro(1);
                return tabModeloPrev;
            }

            case Global.CL_PLANO_SECAO: {
                TabModeloPrev tabModeloPrev = new TabModeloPrev(1);
                tabModeloPrev.setTipoFiltro(2);
                return tabModeloPrev;
            }

            // Any identifier without a case, including unknown numbers, leaves the switch and
            // returns null, so callers must check for null before using the table.
            default:
                break;
        }

        return null;
    }

    /**
     * Tipos de Tabelas de Consistencia e Pesquisa
     */
    public static Tabela getTabelaConsistencia(int idTabela) {
        switch (idTabela) {
            // ATR_MECANICO is the only mechanic field validated here. Every other mechanic
            // identifier falls to the default and returns null.
            case Global.ATR_MECANICO:
                return new TabMecanico();

            case Global.ATR_TURNO:
                return new TabTurno();

            // Equipment is always validated against TabEquipamento, even for ASV_ and
            // RM_EQUIPAMENTO, whose lookup may list TabOS or DBOS data.
            case Global.RM_EQUIPAMENTO:
            case Global.AOS_EQUIPAMENTO:
            case Global.ASV_EQUIPAMENTO:
            case Global.CL_EQUIPAMENTO:
            case Global.BP_EQUIPAMENTO:
            case Global.CK_EQUIPAMENTO:
            case Global.ROS_EQUIPAMENTO:
                return new TabEquipamento();

            case Global.ESV_MOTIVO_PARADA:
            case Global.AMP_MOTIVO_PARADA:
            case Global.TIT_MOTIVO_PARADA:
            case Global.TME_MOTIVO_PARADA:
                return new TabMotivoParada();

            case Global.AOS_SECAO:
            case Global.OSI_SECAO:
            case Global.ASV_SECAO:
            case Global.AMP_SECAO:
            case Global.BP_SECAO:
            case Global.CL_SECAO:
            case Global.CK_SECAO:
            case Global.ROS_SECAO:
            case Global.ROSI_SECAO:
            case Global.TFI_SECAO:
            case Global.TFO_SECAO:
                // Seção fields are validated against TabSecaoTrabalho, not the TabPontoSecao table
                // used for their lookup.
                return new TabSecaoTrabalho();

            case Global.AOS_LOCAL_TRABALHO:
            case Global.CK_LOCAL_TRABALHO:
            case Global.CL_LOCAL_TRABALHO:
            case Global.BP_LOCAL_TRABALHO:
            case Global.ROS_LOCAL_TRABALHO:
                return new TabLocalTrabalho();

            case Global.AOS_ESPECIE:
            case Global.ASV_ESPECIE:
            case Global.CK_ESPECIE:
            case Global.CL_ESPECIE:
            case Global.BP_ESPECIE:
            case Global.RM_ESPECIE:
            case Global.ROS_ESPECIE:
                return new TabEspecie();

            case Global.BP_FRENTE:
            case Global.CL_FRENTE:
                return new TabFrente();

            case Global.CK_EMPRESA:
            case Global.CK_EMPRESA_DOC:
            case Global.ASV_EMPRESA:
            case Global.AOS_EMPRESA:
            case Global.RM_EMPRESA:
            case Global.BP_EMPRESA:
            case Global.CL_EMPRESA:
            case Global.ROS_EMPRESA:
                return new TabEmpresa();

            case Global.AOS_SOLICITANTE:
            case Global.BP_SOLICITANTE:
            case Global.CK_SOLICITANTE:
            case Global.CL_SOLICITANTE:
            case Global.ROS_SOLICITANTE:
                return new TabSolicitante();

            case Global.AOS_AGENTE_CAUSADOR:
            case Global.OSI_AGENTE_CAUSADOR:
            case Global.ESV_AGENTE_CAUSADOR:
            case Global.CK_A_CAUSADOR:
            case Global.ROS_AGENTE_CAUSADOR:
            case Global.ROSI_AGENTE_CAUSADOR:
                // Header and item agente causador fields are all validated against the unfiltered
                // TabAgenteCausador, whatever the MOEN, POMA or MOFA flags say.
                return new TabAgenteCausador();

            case Global.ASV_TERCEIRO:
            case Global.AOS_TERCEIRO:
            case Global.RM_TERCEIRO:
            case Global.ROS_TERCEIRO:
                return new TabTerceiro();

            case Global.RM_FILIAL:
                return new TabFilialEstoque();

            case Global.AOS_PONTO:
            case Global.BP_PONTO:
            case Global.CL_PONTO:
            case Global.CK_PONTO:
            case Global.ROS_PONTO:
            case Global.ONLINE_PONTO:
                return new TabPonto();

            case Global.ESV_LOCAL:
            case Global.OSI_LOCAL:
            case Global.ROSI_LOCAL:
                // Local and sistema item fields are validated against TabLocal and TabSistema, not
                // the TabComposicao used to list them.
                return new TabLocal();

            case Global.AOS_MOTIVO_ENTRADA:
            case Global.CK_M_ENTRADA:
            case Global.ROS_MOTIVO_ENTRADA:
                return new TabMotivoEntrada();

            case Global.ESV_SISTEMA:
            case Global.OSI_SISTEMA:
            case Global.ROSI_SISTEMA:
                return new TabSistema();

            case Global.RMI_MATERIAL:
            case Global.SOLI_MATERIAL:
                return new TabMaterial();

            case Global.RM_ORIGEM:
                return new TabEstoque();

            case Global.CK_AREA_ATUACAO:
                return new TabAreaAtuacao();

            case Global.AOS_PRIORIDADE:
            case Global.ROS_PRIORIDADE:
                return new TabPrioridade();

            case Global.ESV_SERVICO:
            case Global.OSI_SERVICO:
            case Global.ROSI_SERVICO:
                return new TabServico();

            case Global.AOS_FORNECEDOR:
                return new TabFornecedor();

            case Global.ROS_RECEPCIONISTA:
                return new TabRecepcionista();

            case Global.BP_PLANO_PERIODO:
            case Global.BP_PLANO_UNIDADE:
            case Global.BP_PLANO_SECAO: {
                // The three BP plan fields share consistency tipo 0, and BP_OS uses tipo 1. The
                // four filter numbers used in lookup collapse to two here.
                TabProgramacaoPreventiva tabProgramacaoPreventiva = new TabProgramacaoPreventiva();
                tabProgramacaoPreventiva.setTipoConsistencia(0);
                return tabProgramacaoPreventiva;
            }

            case Global.BP_OS: {
                TabProgramacaoPreventiva tabProgramacaoPreventiva = new TabProgramacaoPreventiva();
                tabProgramacaoPreventiva.setTipoConsistencia(1);
                return tabProgramacaoPreventiva;
            }

            case Global.CL_PLANO_PERIODO:
            case Global.CL_PLANO_UNIDADE:
            case Global.CL_PLANO_SECAO:
                // The CL plan fields validate with the same TabModeloPrev(1) construction as in
                // lookup, but without setting a filter.
                return new TabModeloPrev(1);

            case Global.CK_PLANO_CHECKLIST:
                return new TabPlanoChecklist();
            // CK_TURNO is validated against TabTurnoCL, while its lookup lists
            // TabChecklistTurnoCL.
            case Global.CK_TURNO:
                return new TabTurnoCL();

            case Global.CKIT_RESPOSTA:
                return new TabResposta();

            case Global.ESV_TIPO_FALHA:
            case Global.OSI_TIPO_FALHA:
            case Global.ROSI_TIPO_FALHA:
                return new TabMotivoFalha();

            // Unmapped identifiers return null here as well.
            default:
                break;
        }

        return null;
    }

    /**
     * Returns true unless DBConfiguracao reports that the recorded date and time is invalid; in
     * that case an error message is shown on the given context and false is returned. Any
     * exception is caught and ignored, so the result is whatever lOK held at that moment. A
     * failure while building the configuration or validating leaves it true. A failure while
     * showing the message, after lOK was cleared, returns false.
     */
    public static boolean validaDataHora(Context context) {
        boolean lOK = true;

        try {
            DBConfiguracao config = new DBConfiguracao(new DBSqlDDL_OM());

            if (!config.validarDataHoraGravacao()) {
                lOK = false;

                // The fully qualified name is needed because this class is also called Global. The
                // util class of that name supplies the error dialog, given the title and message
                // resources and a final 0L argument.
                br.com.selsaren.util.Global.exibeMensagemErro(context, context.getString(R.string.G_A000),
                        context.getString(R.string.G_E028), 0L);
            }
        } catch (Exception e) {

        }

        return lOK;
    }

    public static boolean permiteMultiplaOS() {
        // Reads a boolean configuration flag each time it is called, so a configuration change
        // takes effect at once without caching.
        return ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_INFORMA_MULTIPLA_OS);
    }

    /**
     * A null frota is not third-party. Any other value must equal the text of
     * C_ESPECIE_EQUI_TERCEIRO or C_ESPECIE_IMPL_TERCEIRO exactly: 5 and 6 match, but 05 or a value
     * with spaces does not, since the comparison is a whole-string match. Ignoring case has no
     * effect on digits.
     */
    public static boolean isFrotaTerceiro(String frota) {
        if (frota == null)
            return false;

        return (frota.equalsIgnoreCase(String.valueOf(Global.C_ESPECIE_EQUI_TERCEIRO)) ||
                frota.equalsIgnoreCase(String.valueOf(Global.C_ESPECIE_IMPL_TERCEIRO)));
    }

    /**
     * For C_TIPO_OS, the configured import version selects JSON V1 (3010) for 0 and JSON V2 (3011)
     * for 1. Any other version value keeps the initial 0, which matches no sync constant. Every
     * other tipoOS, including C_TIPO_OS_INFORME (3), returns the pre-OS import identifier 3012.
     */
    public static int getVersaoIDSincronismoForImportacaoOS(int tipoOS) {
        int ID_SINCRONISMO = 0;

        if (tipoOS == C_TIPO_OS) {
            int materialVersao = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_SINC_IMP_OS_VERSAO);

            // Versao de sincronismo configurada: 0 = JSON V1, 1 = JSON V2
            switch (materialVersao) {
                case 0:
                    ID_SINCRONISMO = Global.IMPORTA_OS_SISMA_JSON_V1;
                    break;

                case 1:
                    ID_SINCRONISMO = Global.IMPORTA_OS_SISMA_JSON_V2;
                    break;
            }
        } else {
            ID_SINCRONISMO = Global.IMPORTA_PREOS_SISMA_JSON;
        }

        return ID_SINCRONISMO;
    }

    /**
     * The informe type goes straight to 8006. For C_TIPO_OS with preencherOsFake true, both
     * version 0 and version 1 return the online V2 consulta identifier 8004; with the flag false
     * they fall back to the import identifiers 3010 and 3011. A version other than 0 or 1 returns
     * 0 even when the flag is set. For any other type the flag picks 8005 or 3012; tipoOS 2 with
     * the flag false, for example, gives 3012.
     */
    public static int getVersaoIDSincronismoForImportacaoConsultaOS(int tipoOS, boolean preencherOsFake) {
        int ID_SINCRONISMO = 0;

        if (tipoOS == C_TIPO_OS_INFORME) {
            ID_SINCRONISMO = Global.CONSULTA_ONLINE_OS_SISMA_INFORME;
        } else {
            if (tipoOS == C_TIPO_OS) {
                int materialVersao = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_SINC_IMP_OS_VERSAO);

                switch (materialVersao) {
                    case 0:
                        if (preencherOsFake) {
                            ID_SINCRONISMO = Global.CONSULTA_ONLINE_OS_SISMA_JSON_V2;
                        } else {
                            ID_SINCRONISMO = Global.IMPORTA_OS_SISMA_JSON_V1;
                        }
                        break;

                    case 1:
                        if (preencherOsFake) {
                            ID_SINCRONISMO = Global.CONSULTA_ONLINE_OS_SISMA_JSON_V2;
                        } else {
                            ID_SINCRONISMO = Global.IMPORTA_OS_SISMA_JSON_V2;
                        }
                        break;
                }
            } else {
                if (preencherOsFake) {
                    ID_SINCRONISMO = Global.CONSULTA_ONLINE_PREOS_SISMA_JSON;
                } else {
                    ID_SINCRONISMO = Global.IMPORTA_PREOS_SISMA_JSON;
                }
            }
        }

        return ID_SINCRONISMO;
    }


}
