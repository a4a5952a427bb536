/*
 * Builds and migrates the app's encrypted SQLCipher database. onCreate runs one fixed sequence on
 * an empty file. It sets a preference that forces the next sync, creates the tables from the
 * script constants of the Tab* and DB* classes, then their indexes, then the per-level lookup
 * tables and the local working tables. onUpgrade runs a chain of independent checks on oldVersion,
 * so a database several versions behind passes through every later step in ascending order. Steps
 * drop and recreate reference tables, add and back-fill columns, or call atualizarTabConfiguracao,
 * which rebuilds CONFIGURACAO at most once per instance through the atualizouTabelaConfiguracao
 * flag; private helpers rewrite existing rows cursor by cursor, and verificaCampo lets a step skip
 * a column that already exists.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.selsaren.OM.SismaOM;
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
import br.com.selsaren.OM.table.TabDivisao3;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEquipamentoPreventiva;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabEstoque;
import br.com.selsaren.OM.table.TabEstoqueMaterial;
import br.com.selsaren.OM.table.TabEstoqueMaterialSaldo;
import br.com.selsaren.OM.table.TabEvento;
import br.com.selsaren.OM.table.TabFalhaAgente;
import br.com.selsaren.OM.table.TabFilialEstoque;
import br.com.selsaren.OM.table.TabFornecedor;
import br.com.selsaren.OM.table.TabFrente;
import br.com.selsaren.OM.table.TabGrupo;
import br.com.selsaren.OM.table.TabItemOS;
import br.com.selsaren.OM.table.TabItemPlanoChecklist;
import br.com.selsaren.OM.table.TabItemPreOS;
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
import br.com.selsaren.OM.table.TabOS;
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
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.database.DBSqlDDLCrypto;
import br.com.selsaren.table.TabConfigCampo;
import br.com.selsaren.table.TabConfigIMEI;
import br.com.selsaren.table.TabConfigTela;
import br.com.selsaren.table.TabConsultaNivel0;
import br.com.selsaren.table.TabConsultaNivel1;
import br.com.selsaren.table.TabConsultaNivel2;
import br.com.selsaren.table.TabConsultaNivel3;
import br.com.selsaren.table.TabConsultaNivel4;
import br.com.selsaren.table.TabConsultaNivel5;
import br.com.selsaren.util.AppPreferences;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Global;

import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Subclass of DBSqlDDLCrypto that supplies the schema. Its only state is the configuration-rebuild
 * flag below, so each new instance starts with that flag false.
 */
public class DBSqlDDL_OM_Crypto extends DBSqlDDLCrypto {

	/**
	 * Set by atualizarTabConfiguracao after its first rebuild of CONFIGURACAO and never reset, so
	 * one instance rebuilds that table at most once, however many upgrade steps ask for it.
	 */
	private boolean atualizouTabelaConfiguracao = false;

	/**
	 * Hands the superclass the context held in SismaOM.contexto plus the database name and current
	 * version read from DBSqlDDL_OM, so this helper uses the same name and version that class
	 * reports.
	 */
	public DBSqlDDL_OM_Crypto() {
		super(SismaOM.contexto, DBSqlDDL_OM.getDataBaseName(), DBSqlDDL_OM.getVersaoAtual());
	}

    /**
     * Builds the latest schema in one pass, after setting the preference that forces a sync run.
     * The definitions here already hold the columns that onUpgrade adds with ALTER TABLE for older
     * files. Statements run one after another with no try/catch, so if one throws, the rest of
     * this call does not run.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
		// seta para forçar sincronismo
		new AppPreferences(SismaOM.contexto).setForcarExecucaoSincronismo(true);

		// The two configuration tables come first: TabConfigIMEI from the shared
		// br.com.selsaren.table package and TabConfiguracao from the OM table package.
		// atualizarTabConfiguracao later drops and recreates the second one from this same script.
		db.execSQL(TabConfigIMEI.SCRIPT_CONFIGURACAO_IMEI);

		db.execSQL(TabConfiguracao.SCRIPT_CONFIGURACAO);
		
		// Reference tables. Each Tab* class supplies its CREATE TABLE text, and the matching index
		// scripts run further down, once all these tables exist.
		db.execSQL(TabAgenteCausador.SCRIPT_AGENTE_CAUSADOR);
		db.execSQL(TabClasseSistema.SCRIPT_CLASSE_SISTEMA);
		db.execSQL(TabComposicao.SCRIPT_COMPOSICAO);
		db.execSQL(TabEmpresa.SCRIPT_EMPRESA);
		db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
		db.execSQL(TabEspecie.SCRIPT_ESPECIE);
		db.execSQL(TabEstoque.SCRIPT_ESTOQUE);
		db.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL);
        db.execSQL(TabEstoqueMaterialSaldo.SCRIPT_ESTOQUE_MATERIAL_SALDO);
		db.execSQL(TabJustificativa.SCRIPT_JUSTIFICATIVA);
		db.execSQL(TabLocal.SCRIPT_LOCAL);
		db.execSQL(TabLocalTrabalho.SCRIPT_LOCAL_TRABALHO);
		db.execSQL(TabMaterial.SCRIPT_MATERIAL);
		db.execSQL(TabMecanico.SCRIPT_MECANICO);
		db.execSQL(TabMotivoAgente.SCRIPT_MOTIVO_AGENTE);
		db.execSQL(TabMotivoEntrada.SCRIPT_MOTIVO_ENTRADA);
		db.execSQL(TabMotivoFalha.SCRIPT_MOTIVO_FALHA);
		db.execSQL(TabMotivoParada.SCRIPT_MOTIVO_PARADA);
        db.execSQL(TabMotivoParadaEqui.SCRIPT_MOTIVO_PARADA_EQUI);
		db.execSQL(TabParametro.SCRIPT_PARAMETRO);
		db.execSQL(TabPonto.SCRIPT_PONTO);
		db.execSQL(TabPontoSecao.SCRIPT_PONTO_SECAO);
		db.execSQL(TabPrioridade.SCRIPT_PRIORIDADE);
		db.execSQL(TabSecaoTrabalho.SCRIPT_SECAO_TRABALHO);
		db.execSQL(TabServico.SCRIPT_SERVICO);
		db.execSQL(TabSistema.SCRIPT_SISTEMA);
		db.execSQL(TabSolicitante.SCRIPT_SOLICITANTE);
		db.execSQL(TabTurno.SCRIPT_TURNO);
		db.execSQL(TabUsuario.SCRIPT_USUARIO);
		db.execSQL(TabUsuarioSetor.SCRIPT_USUARIO_SETOR);
		db.execSQL(TabFalhaAgente.SCRIPT_FALHA_AGENTE);
		db.execSQL(TabModeloPrev.SCRIPT_MODELO_PREVENTIVA);
		db.execSQL(TabModeloPrevItem.SCRIPT_MODELO_PREVENTIVA_ITEM);
		db.execSQL(TabProgramacaoPreventiva.SCRIPT_PROGRAMACAO_PREVENTIVA);
		db.execSQL(TabFrente.SCRIPT_FRENTE);
		db.execSQL(TabUnidadePrev.SCRIPT_UNIDADE_PREVENTIVA);
		db.execSQL(TabTerceiro.SCRIPT_TERCEIRO);
		db.execSQL(TabPontoMotivoEntrada.SCRIPT_PONTO_MOTIVO_ENTRADA);
		db.execSQL(TabPontoAgenteCausador.SCRIPT_PONTO_AGENTE_CAUSADOR);
		db.execSQL(TabPontoTurno.SCRIPT_PONTO_TURNO);
		db.execSQL(TabEquipamentoPreventiva.SCRIPT_EQUIPAMENTO_PREVENTIVA);
		// TabOS and TabItemOS are the pair that the version-4 step drops and rebuilds; TabItemOS
		// is rebuilt again in the version-94 step.
		db.execSQL(TabOS.SCRIPT_TAB_OS);
		db.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS);
		db.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO);
		db.execSQL(TabEvento.SCRIPT_EVENTO);
		db.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO);
		db.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA);		
		db.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST);
        db.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST);
		db.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO);
        db.execSQL(TabResposta.SCRIPT_RESPOSTA);
        db.execSQL(TabTurnoCL.SCRIPT_TURNOCL);
        db.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL);

        db.execSQL(TabGrupo.SCRIPT_GRUPO);

        db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS);
        db.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS);
        db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA);
		db.execSQL(TabMotorista.SCRIPT_MOTORISTA);
         db.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA);
        db.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL);
        db.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE);
        db.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA);
		// TabConfigTela and TabConfigCampo come from the shared table package. Among upgrades,
		// only step 48 rebuilds the TabConfigCampo table.
		db.execSQL(TabConfigTela.SCRIPT_CONFIGTELA);
		db.execSQL(TabConfigCampo.SCRIPT_CONFIGCAMPO);
        db.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2);
        db.execSQL(TabClasseOperacional.SCRIPT_CLASSE_OPERACIONAL);
        db.execSQL(TabFornecedor.SCRIPT_FORNECEDOR);

		//CRIAR INDEXES
		db.execSQL(TabAgenteCausador.SCRIPT_AGENTE_CAUSADOR_INDEX);
		// Indexes are created only after all the tables above, because each CREATE INDEX needs its
		// table to exist. Several tables get more than one index; for example, TabOS gets three
		// and TabPreOS three.
		db.execSQL(TabClasseSistema.SCRIPT_CLASSE_SISTEMA_INDEX);
		db.execSQL(TabComposicao.SCRIPT_COMPOSICAO_INDEX_SIST_LOCA);
		db.execSQL(TabComposicao.SCRIPT_COMPOSICAO_INDEX_LOCA_SIST);
		db.execSQL(TabEmpresa.SCRIPT_EMPRESA_INDEX);
		db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
		db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
        // Step 93 is the only upgrade step that also creates this third equipment index. Steps 16,
        // 65 and 90 recreate only the EQUI and TERC indexes.
        db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI_EXT);
		db.execSQL(TabEspecie.SCRIPT_ESPECIE_INDEX);
		db.execSQL(TabEstoque.SCRIPT_ESTOQUE_INDEX);
		db.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL_INDEX);
        db.execSQL(TabEstoqueMaterialSaldo.SCRIPT_ESTOQUE_MATERIAL_SALDO_INDEX);
		db.execSQL(TabJustificativa.SCRIPT_JUSTIFICATIVA_INDEX);
		db.execSQL(TabLocal.SCRIPT_LOCAL_INDEX);
		db.execSQL(TabLocalTrabalho.SCRIPT_LOCAL_TRABALHO_INDEX);
		db.execSQL(TabMaterial.SCRIPT_MATERIAL_INDEX);
		db.execSQL(TabMecanico.SCRIPT_MECANICO_INDEX);
		db.execSQL(TabMotivoAgente.SCRIPT_MOTIVO_AGENTE_INDEX);
		db.execSQL(TabMotivoEntrada.SCRIPT_MOTIVO_ENTRADA_INDEX);
		db.execSQL(TabMotivoFalha.SCRIPT_MOTIVO_FALHA_INDEX);
		db.execSQL(TabMotivoParada.SCRIPT_MOTIVO_PARADA_INDEX);
        db.execSQL(TabMotivoParadaEqui.SCRIPT_MOTIVO_PARADA_EQUI_INDEX);
		db.execSQL(TabPonto.SCRIPT_PONTO_INDEX);
		db.execSQL(TabPontoSecao.SCRIPT_PONTO_SECAO_INDEX);
		db.execSQL(TabPrioridade.SCRIPT_PRIORIDADE_INDEX);
		db.execSQL(TabSecaoTrabalho.SCRIPT_SECAO_TRABALHO_INDEX);
		db.execSQL(TabServico.SCRIPT_SERVICO_INDEX);
		db.execSQL(TabSistema.SCRIPT_SISTEMA_INDEX);
		db.execSQL(TabSolicitante.SCRIPT_SOLICITANTE_INDEX);
		db.execSQL(TabTurno.SCRIPT_TURNO_INDEX);
		db.execSQL(TabUsuario.SCRIPT_USUARIO_INDEX);
		db.execSQL(TabUsuarioSetor.SCRIPT_USUARIO_SETOR_INDEX);
		db.execSQL(TabFalhaAgente.SCRIPT_FALHA_AGENTE_INDEX);
		db.execSQL(TabModeloPrev.SCRIPT_MODELO_PREVENTIVA_INDEX);
		db.execSQL(TabModeloPrevItem.SCRIPT_MODELO_PREVENTIVA_ITEM_INDEX);
		db.execSQL(TabProgramacaoPreventiva.SCRIPT_PROGRAMACAO_PREVENTIVA_INDEX_OS);
		db.execSQL(TabProgramacaoPreventiva.SCRIPT_PROGRAMACAO_PREVENTIVA_INDEX_PLANO);
		db.execSQL(TabFrente.SCRIPT_FRENTE_INDEX);
		db.execSQL(TabUnidadePrev.SCRIPT_UNIDADE_PREVENTIVA_INDEX);
		db.execSQL(TabTerceiro.SCRIPT_TERCEIRO_INDEX);
		db.execSQL(TabPontoMotivoEntrada.SCRIPT_PONTO_MOTIVO_ENTRADA_INDEX);
		db.execSQL(TabPontoAgenteCausador.SCRIPT_PONTO_AGENTE_CAUSADOR_INDEX);
		db.execSQL(TabPontoTurno.SCRIPT_PONTO_TURNO_INDEX);
		db.execSQL(TabEquipamentoPreventiva.SCRIPT_EQUIPAMENTO_PREVENTIVA_INDEX);
		db.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_1);
		db.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_2);
		db.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_3);
		db.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS_INDEX);
		db.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO_INDEX);
		db.execSQL(TabEvento.SCRIPT_EVENTO_INDEX);
		db.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO_INDEX);
		db.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA_INDEX);
		db.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_1);
		db.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_2);
        db.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST_INDEX);
		db.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO_INDEX);
        db.execSQL(TabResposta.SCRIPT_RESPOSTA_INDEX);
        db.execSQL(TabTurnoCL.SCRIPT_TURNOCL_INDEX);
        db.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL_INDEX);

		db.execSQL(TabGrupo.SCRIPT_GRUPO_INDEX);

        db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_1);
        db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_2);
        db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_3);
        db.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS_INDEX);
        db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_1);
        db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_2);
        db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_3);

        db.execSQL(TabMotorista.SCRIPT_MOTORISTA_INDEX);
        db.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA_INDEX);
        db.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL_INDEX);
        db.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE_INDEX);
		db.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA_INDEX);

		db.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_LOCA_SIST);
		db.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_SIST_LOCA);
        db.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ID);
        db.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ESPE_CLOP);
		db.execSQL(TabFornecedor.SCRIPT_FORNECEDOR_INDEX);

		// Tabelas de consulta por nível
		db.execSQL(TabConsultaNivel0.SCRIPT_CONSULTA_NIVEL_0);
		// The six per-level lookup tables, numbered 0 to 5, come from the shared
		// br.com.selsaren.table package. All six tables are created before any of their six
		// indexes.
		db.execSQL(TabConsultaNivel1.SCRIPT_CONSULTA_NIVEL_1);
		db.execSQL(TabConsultaNivel2.SCRIPT_CONSULTA_NIVEL_2);
		db.execSQL(TabConsultaNivel3.SCRIPT_CONSULTA_NIVEL_3);
		db.execSQL(TabConsultaNivel4.SCRIPT_CONSULTA_NIVEL_4);
		db.execSQL(TabConsultaNivel5.SCRIPT_CONSULTA_NIVEL_5);

		db.execSQL(TabConsultaNivel0.SCRIPT_CONSULTA_NIVEL_0_INDEX);
		db.execSQL(TabConsultaNivel1.SCRIPT_CONSULTA_NIVEL_1_INDEX);
		db.execSQL(TabConsultaNivel2.SCRIPT_CONSULTA_NIVEL_2_INDEX);
		db.execSQL(TabConsultaNivel3.SCRIPT_CONSULTA_NIVEL_3_INDEX);
		db.execSQL(TabConsultaNivel4.SCRIPT_CONSULTA_NIVEL_4_INDEX);
		db.execSQL(TabConsultaNivel5.SCRIPT_CONSULTA_NIVEL_5_INDEX);

        // Declared inline with IF NOT EXISTS, so the statement does nothing if a table with this
        // name is already in the file. Its column list matches the form an old file reaches
        // through the ALTER TABLE steps: FILIAL at 33, HASH_ID at 46, UTILIZA_CERTIFICADO and its
        // _AUX twin at 47, and the usage-limit and WS version columns at 51.
        db.execSQL("CREATE TABLE IF NOT EXISTS CONFIGURACAO_SERVIDOR ( " +
                " TIPO INTEGER(1),  " +
                " IMEI VARCHAR2(25), " +
                " COLETOR INTEGER(5),  " +
                " UTILIZA_CERTIFICADO INTEGER(1),  " +
                " HOST VARCHAR2(40), " +
                " PORTA INTEGER(10), " +
                " SERVICO VARCHAR2(40), " +
                " ABREOS VARCHAR2(1), " +
                " OSINICIAL VARCHAR2(10), " +
                " OSFINAL VARCHAR2(10), " +
                " CODIMOPR INTEGER(5),  " +
                " PROXIMAOS VARCHAR2(10), " +
                " FILIAL VARCHAR2(5), " +
                " ESTOQUE VARCHAR2(5), " +
				" DATA_CONTROLE_GRAVA VARCHAR2(10), " +
				" HORA_CONTROLE_GRAVA VARCHAR2(10), " +
				" DATA_CONTROLE_SINCRONISMO VARCHAR2(10), " +
				" UTILIZA_CERTIFICADO_AUX INTEGER(1),  " +
				" UTILIZA_SERVICO_AUX INTEGER(1),  " +
				" HOST_AUX VARCHAR2(40), " +
				" PORTA_AUX INTEGER(10), " +
				" SERVICO_AUX VARCHAR2(40), " +
				" UTILIZA_FICHA_APROVACAO_MN INTEGER(1),  " +
				" HASH_ID VARCHAR2(10), " +
				" DATA_LIMITE_UTILIZACAO INTEGER(1),  " +
				" VERSAO_LIMITE_ACESSO_ATUAL INTEGER(3),  " +
				" VERSAO_LIMITE_ACESSO_TOTAL INTEGER(3),  " +
				" VERSAO_APP_WS VARCHAR2(20)  " +
                "  ); ");

        // DBFoto comes from the shared br.com.selsaren.database package. The version-5 step alters
        // a table named FOTO by its literal name.
        db.execSQL(DBFoto.SCRIPT_DB_FOTO);
        // AUTOINCREMENT makes SQLite issue SEQUENCIAL values that are not reused after rows are
        // deleted. Dates are kept as VARCHAR2(10) text and times as VARCHAR2(5) text.
        db.execSQL("CREATE TABLE TURNO_MECANICO ( " +
                " SEQUENCIAL INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CODITURN INTEGER(5), "+
                " CODIMECA VARCHAR2(10)," +
                "DATAINI VARCHAR2(10)," +
                "HORAINI VARCHAR2(5), "+
                "DATAFIM VARCHAR2(10)," +
                "HORAFIM VARCHAR2(5), "+
                "DATAADT VARCHAR2(10)," +
                "HORAADT VARCHAR2(5), "+
                "DATAATR VARCHAR2(10)," +
                "HORAATR VARCHAR2(5), "+
                "DATASERV VARCHAR2(10)," +
                "HORASERV VARCHAR2(5), "+
                "SEQITEMMEC INTEGER);");
		// Local working tables. DBItemMecanico, DBOS, DBItemRequisicao and the others have no
		// import, so they are classes of this same package; later upgrade steps extend several of
		// their tables with ALTER TABLE.
		db.execSQL(DBItemMecanico.SCRIPT_DB_ITEM_MECANICO);
        db.execSQL(DBOS.SCRIPT_DB_OS);
		db.execSQL(DBItemOS.SCRIPT_DB_ITEM_OS);
        db.execSQL(DBRequisicao.SCRIPT_DB_REQUISICAO);
		db.execSQL(DBItemRequisicao.SCRIPT_DB_REQUISICAO_ITEM);
		db.execSQL(DBMovimentoEstoque.SCRIPT_DB_MOVIMENTO_ESTOQUE);
		db.execSQL(DBBaixaPreventiva.SCRIPT_DB_BAIXA_PREVENTIVA);
		db.execSQL(DBBaixaPreventivaItem.SCRIPT_DB_BAIXA_PREVENTIVA_ITEM);
		db.execSQL(DBChecklist.SCRIPT_DB_CHECKLIST);
		db.execSQL(DBChecklistItem.SCRIPT_DB_CHECKLIST_ITEM);
	}

    /**
     * Each block tests oldVersion against the version that introduced its change. The blocks are
     * separate ifs, not else-ifs, so they apply cumulatively in ascending order. Example: a file
     * at version 45 skips every block up to < 45, then runs < 46 (adds HASH_ID), < 47 (first real
     * CONFIGURACAO rebuild plus certificate columns), < 48 and so on through < 94. Versions with
     * no block, such as 10, 18 or 20, bring no schema change here.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Nothing runs when the versions are equal or when oldVersion is higher, so a downgrade
		// leaves the schema as it is. Otherwise the force-sync preference is set before any step
		// changes data.
		if (newVersion > oldVersion) {
			// seta para forçar sincronismo
			new AppPreferences(SismaOM.contexto).setForcarExecucaoSincronismo(true);

			// instruções SQL para Update da base de dados entre versões
			if (oldVersion < 1) {
				// Steps below 4 only rebuild CONFIGURACAO. Because of the per-instance flag, only
				// the first such call in an upgrade drops and recreates the table; every later
				// call returns at once.
				atualizarTabConfiguracao(db);
			}  
			if (oldVersion < 2) {
				atualizarTabConfiguracao(db);
			}  
			if (oldVersion < 3) {
				atualizarTabConfiguracao(db);
			}
			if (oldVersion < 4) {
				atualizarTabConfiguracao(db);
				// Dropping TabOS and TabItemOS discards their rows. The tables and indexes come
				// back empty from the same scripts onCreate uses, and IF EXISTS keeps the drop
				// from failing on a file without the table.
				String SQL_DROP = "DROP TABLE IF EXISTS ";
				db.execSQL(SQL_DROP + TabOS.TBL_OS);
				db.execSQL(TabOS.SCRIPT_TAB_OS); 
				db.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_1); 
				db.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_2); 
				db.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_3);
				
				db.execSQL(SQL_DROP + TabItemOS.TBL_ITEM_OS);
				db.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS);
				db.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS_INDEX);
			}  
			 
			if(oldVersion < 5){
				// ALTER TABLE ADD leaves the new column NULL in existing rows. The update that
				// follows, with null where clause and null args, writes ITEM = 0 into every FOTO
				// row. Later steps repeat this add-then-fill pattern.
				db.execSQL("ALTER TABLE FOTO ADD ITEM INTEGER");

				ContentValues values = new ContentValues();
					values.put("ITEM", 0);
				db.update("FOTO", values, null, null);
			}

			if(oldVersion < 6){
				// TabParametro is rebuilt here and again in steps 23 and 27, so a file below
				// version 6 drops and recreates it three times in one upgrade.
				db.execSQL("DROP TABLE IF EXISTS " + TabParametro.TBL_PARAMETRO);
				db.execSQL(TabParametro.SCRIPT_PARAMETRO);

				db.execSQL("DROP TABLE IF EXISTS " + TabPontoLocalTrabalho.TBL_PONTO_LOCAL_TRABALHO);
				db.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO);
				db.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO_INDEX);

			}
			
			if(oldVersion < 7){
				// Version 7 recreates the event, area, checklist, shift and group reference tables
				// with their indexes. It then runs the DBChecklist and DBChecklistItem scripts,
				// with no drop before them.
				atualizarTabConfiguracao(db);

				db.execSQL("DROP TABLE IF EXISTS " + TabEvento.TBL_EVENTO);
				db.execSQL(TabEvento.SCRIPT_EVENTO);
				db.execSQL(TabEvento.SCRIPT_EVENTO_INDEX);
				
				db.execSQL("DROP TABLE IF EXISTS " + TabAreaAtuacao.TBL_AREA_ATUACAO);
				db.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO);
				db.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO_INDEX);
				
				db.execSQL("DROP TABLE IF EXISTS " + TabClasseMecanica.TBL_CLASSE_MECANICA);
				db.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA);	
				db.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA_INDEX);

				db.execSQL("DROP TABLE IF EXISTS " + TabPlanoChecklist.TBL_PLANO_CHECKLIST);
				db.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST);
				db.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_1);
				db.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_2);

                db.execSQL("DROP TABLE IF EXISTS " + TabItemPlanoChecklist.TBL_ITEM_PLANO_CHECKLIST);
                db.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST);
                db.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST_INDEX);
				
				db.execSQL("DROP TABLE IF EXISTS " + TabAreaFuncionario.TBL_AREA_FUNCIONARIO);
				db.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO);	
				db.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO_INDEX);

                db.execSQL("DROP TABLE IF EXISTS " + TabResposta.TBL_RESPOSTA);
                db.execSQL(TabResposta.SCRIPT_RESPOSTA);
                db.execSQL(TabResposta.SCRIPT_RESPOSTA_INDEX);

                db.execSQL("DROP TABLE IF EXISTS " + TabTurnoCL.TBL_TURNOCL);
                db.execSQL(TabTurnoCL.SCRIPT_TURNOCL);
                db.execSQL(TabTurnoCL.SCRIPT_TURNOCL_INDEX);

                db.execSQL("DROP TABLE IF EXISTS " + TabChecklistTurnoCL.TBL_CHECKLIST_TURNOCL);
                db.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL);
                db.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL_INDEX);

                db.execSQL("DROP TABLE IF EXISTS " + TabGrupo.TBL_GRUPO);
                db.execSQL(TabGrupo.SCRIPT_GRUPO);
                db.execSQL(TabGrupo.SCRIPT_GRUPO_INDEX);

				db.execSQL(DBChecklist.SCRIPT_DB_CHECKLIST);
				db.execSQL(DBChecklistItem.SCRIPT_DB_CHECKLIST_ITEM);

			}

			if(oldVersion < 8){
				atualizarTabConfiguracao(db);

				// Works on DB_BAIXA_PREVENTIVA by its literal name; CODISEOF becomes 0 in each
				// existing row.
				db.execSQL("ALTER TABLE DB_BAIXA_PREVENTIVA ADD CODISEOF INTEGER(5)");

				ContentValues values = new ContentValues();
					values.put("CODISEOF", 0);
				db.update("DB_BAIXA_PREVENTIVA", values, null, null);
			}

			if(oldVersion < 9){
				atualizarTabConfiguracao(db);
			}
			
			if(oldVersion < 11) {
				// SQLite's ALTER TABLE ADD takes one column per statement, so the three columns
				// are added separately. A single update then sets all three to 0 in every
				// REQUISICAO row.
				db.execSQL("ALTER TABLE REQUISICAO ADD CODISIST INTEGER(5)");
				db.execSQL("ALTER TABLE REQUISICAO ADD CODILOCA INTEGER(6)");
				db.execSQL("ALTER TABLE REQUISICAO ADD CODISERV INTEGER(5)");

				ContentValues values = new ContentValues();
					values.put("CODISIST", 0);
					values.put("CODILOCA", 0);
					values.put("CODISERV", 0);
				db.update("REQUISICAO", values, null, null);
			}

			if (oldVersion < 12) {
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 13) {
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 14) {
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 15) {
				// The NUMEMECA column is added by the DBOS script first and only then filled row
				// by row from CODIUSU; the reverse order would update a column that does not exist
				// yet.
				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_NUMEMECA);
				updateFieldMecanicoAsUsuario(db);
			}

			if (oldVersion < 16) {
				atualizarTabConfiguracao(db);
				// The equipment table is rebuilt empty here and again at 54, 65, 90 and 93, each
				// time followed by index scripts.
				db.execSQL("DROP TABLE IF EXISTS " + TabEquipamento.TBL_EQUIPAMENTO);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
			} 
			
			if (oldVersion < 17) {
				atualizarTabConfiguracao(db);
				
				String SQL_DROP = "DROP TABLE IF EXISTS ";
				// Pre-OS header and item tables are dropped and recreated empty with their
				// indexes, in the same way as the version-4 step treats the OS tables.
				db.execSQL(SQL_DROP + TabPreOS.TBL_PRE_OS);
				db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS);
				db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_1);
				db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_2);
				db.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_3);

				db.execSQL(SQL_DROP + TabItemPreOS.TBL_ITEM_PRE_OS);
				db.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS);
				db.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS_INDEX);
			} 

			if(oldVersion < 19){
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 21) {
				atualizarTabConfiguracao(db);
				
				String SQL_DROP = "DROP TABLE IF EXISTS ";

				// The OS search table is recreated empty with its three indexes.
				db.execSQL(SQL_DROP + TabOSPesquisa.TBL_OS_PESQUISA);
				db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA);
				db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_1);
				db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_2);
				db.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_3);
			}
			
			if (oldVersion < 22) {
				atualizarTabConfiguracao(db);
				// SQLite accepts a NOT NULL column in ALTER TABLE ADD only with a non-null
				// default. DEFAULT '' meets that rule and also fills existing rows with an empty
				// string, so no update step follows in this block.
				String SCRIPT_DBCHECKLISTITEM_ADD_MATERIAIS = "ALTER TABLE DB_CHECKLIST_ITEM ADD MATERIAIS VARCHAR2(500) NOT NULL DEFAULT ''";
				db.execSQL(SCRIPT_DBCHECKLISTITEM_ADD_MATERIAIS);

                String SCRIPT_BAIXA_PREVENTIVA_ADD_MATERIAIS = "ALTER TABLE DB_BAIXA_PREVENTIVA_ITEM ADD MATERIAIS VARCHAR2(500) NOT NULL DEFAULT ''";
				db.execSQL(SCRIPT_BAIXA_PREVENTIVA_ADD_MATERIAIS);
			}
			
			if (oldVersion < 23) {

				db.execSQL("DROP TABLE IF EXISTS " + TabParametro.TBL_PARAMETRO);
				db.execSQL(TabParametro.SCRIPT_PARAMETRO);
				
				db.execSQL("DROP TABLE IF EXISTS " + TabMotorista.TBL_MOTORISTA);
				db.execSQL(TabMotorista.SCRIPT_MOTORISTA);
				db.execSQL(TabMotorista.SCRIPT_MOTORISTA_INDEX);

				// Both ORDEMSERVICO columns come from DBOS scripts but are filled through literal
				// column names, so these names must match what those scripts declare; every
				// existing order gets 0 in both.
				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ENCERRA_OS_NUMEMECA);
				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ENCERRA_OS_NUMEMOTO);

				ContentValues values = new ContentValues();
					values.put("ENCERRA_OS_NUMEMECA", 0);
					values.put("ENCERRA_OS_NUMEMOTO", 0);
				db.update("ORDEMSERVICO", values, null, null);
			}

			if(oldVersion < 25){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 26){
				atualizarTabConfiguracao(db);
			}
			
			if (oldVersion < 27) {
				String SQL_DROP = "DROP TABLE IF EXISTS ";
				// Version 27 recreates the stop-reason point table with its index and rebuilds
				// TabParametro once more.
				db.execSQL(SQL_DROP + TabPontoMotivoParada.TBL_PONTO_MOTIVO_PARADA);
				db.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA);
				db.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA_INDEX);

				db.execSQL(SQL_DROP + TabParametro.TBL_PARAMETRO);
				db.execSQL(TabParametro.SCRIPT_PARAMETRO);
			}
			
			if (oldVersion < 28) {
				atualizarTabConfiguracao(db);

				// ORIGEM_ENCERRA_OS is added by the DBOS script and set to 0 for every existing
				// order.
				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ORIGEM_ENCERRA_OS);

				ContentValues values = new ContentValues();
					values.put("ORIGEM_ENCERRA_OS", 0);
				db.update("ORDEMSERVICO", values, null, null);
			}
			
			if(oldVersion < 29){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 30){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 31){
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 32) {
				atualizarTabConfiguracao(db);

				String SQL_DROP = "DROP TABLE IF EXISTS ";
				// Rebuilds composition material, then adds MATERIAIS and CHAVE to
				// ITEMORDEMSERVICO. updateChaveItensOS must run after both ALTER statements,
				// because it writes CHAVE and sets MATERIAIS to NULL in every row.
				db.execSQL(SQL_DROP + TabComposicaoMaterial.TBL_COMPOSICAO_MATERIAL);
				db.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL);
				db.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL_INDEX);

				String SCRIPT_DB_ITEMOS_ADD_COLUMN_MATERIAIS = "ALTER TABLE ITEMORDEMSERVICO ADD MATERIAIS VARCHAR2(500)";
				String SCRIPT_DB_ITEMOS_ADD_COLUMN_CHAVE = "ALTER TABLE ITEMORDEMSERVICO ADD CHAVE VARCHAR2(25)";

				db.execSQL(SCRIPT_DB_ITEMOS_ADD_COLUMN_MATERIAIS);
				db.execSQL(SCRIPT_DB_ITEMOS_ADD_COLUMN_CHAVE);

				updateChaveItensOS(db);
			}
			
			if (oldVersion < 33) {

				String SQL_DROP = "DROP TABLE IF EXISTS ";

				// Material, stock and stock-material are rebuilt, and the TabDivisao3 table is
				// created. onCreate has no DIVISAO3 table and step 56 drops it again, so a file
				// upgraded from below 33 ends without it, like a new file.
				db.execSQL(SQL_DROP + TabMaterial.TBL_MATERIAL);
				db.execSQL(TabMaterial.SCRIPT_MATERIAL);
				db.execSQL(TabMaterial.SCRIPT_MATERIAL_INDEX);

				db.execSQL(SQL_DROP + TabEstoque.TBL_ESTOQUE);
				db.execSQL(TabEstoque.SCRIPT_ESTOQUE);
				db.execSQL(TabEstoque.SCRIPT_ESTOQUE_INDEX);

				db.execSQL(SQL_DROP + TabEstoqueMaterial.TBL_ESTOQUE_MATERIAL);
				db.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL);
				db.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL_INDEX);

				db.execSQL(SQL_DROP + TabDivisao3.TBL_DIVISAO3);
				db.execSQL(TabDivisao3.SCRIPT_DIVISAO3);
				db.execSQL(TabDivisao3.SCRIPT_DIVISAO3_INDEX);

				// Three tables gain a column here: FILIAL in the IMEI configuration and in
				// CONFIGURACAO_SERVIDOR, and CODIDIV3 in REQUISICAO. Each new column is then set
				// to the string "0" in every row.
				db.execSQL(TabConfigIMEI.SCRIPT_TAB_CONFIGURACAO_IMEI_ADD_COLUMN_FILIAL);

				ContentValues values = new ContentValues();
				values.put(TabConfigIMEI.FLD_FILIAL, "0");
				db.update(TabConfigIMEI.TBL_CONFIGURACAO_IMEI, values, null, null);

				String TAB_CONFIGURACAO_SERVIDOR_ADD_FILIAL = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD FILIAL VARCHAR2(5)";
				db.execSQL(TAB_CONFIGURACAO_SERVIDOR_ADD_FILIAL);

				values = new ContentValues();
				values.put("FILIAL", "0");
				db.update("CONFIGURACAO_SERVIDOR", values, null, null);

				String DB_REQUISICAO_ADD_CODIDIV3 = "ALTER TABLE REQUISICAO ADD CODIDIV3 INTEGER(5)";
				db.execSQL(DB_REQUISICAO_ADD_CODIDIV3);

				values = new ContentValues();
				values.put("CODIDIV3", "0");

				db.update("REQUISICAO", values, null, null);

			}
			
			if (oldVersion < 34) {
				atualizarTabConfiguracao(db);

				String SQL_DROP = "DROP TABLE IF EXISTS ";
				// The receptionist table is recreated with its index, then CODIRECP is added to
				// ORDEMSERVICO through the DBOS script and filled with "0".
				db.execSQL(SQL_DROP + TabRecepcionista.TBL_RECEPCIONISTA);
				db.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA);
				db.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA_INDEX);

				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_CODIRECP);

				ContentValues values = new ContentValues();
				values.put("CODIRECP", "0");
				db.update("ORDEMSERVICO", values, null, null);
			}

			if(oldVersion < 35){
				atualizarTabConfiguracao(db);
			}
			
			if (oldVersion < 36) {
				atualizarTabConfiguracao(db);

				String SQL_DROP = "DROP TABLE IF EXISTS ";
				// The point table is dropped and recreated empty with its index.
				db.execSQL(SQL_DROP + TabPonto.TBL_PONTO);
				db.execSQL(TabPonto.SCRIPT_PONTO);
				db.execSQL(TabPonto.SCRIPT_PONTO_INDEX);
			}
			
			if(oldVersion < 37){
				atualizarTabConfiguracao(db);
			}
			
			if (oldVersion < 38) {

				// Existing orders get ID_SOLICITACAO_CEP = "-1", unlike the 0 that most other
				// back-filled columns receive.
				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ID_SOLICITACAO_CEP);

				ContentValues values = new ContentValues();
					values.put("ID_SOLICITACAO_CEP", "-1");
				db.update("ORDEMSERVICO", values, null, null);
			}
			
			if(oldVersion < 39){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 40){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 41){
				// This table is only dropped. onCreate has no matching CREATE, so both paths end
				// without it.
				db.execSQL("DROP TABLE IF EXISTS " + TabOSEncerraOrAtualiza.TBL_OS_ENCERRADA);
			}

			if(oldVersion < 42){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 43){
				// DATA_ENVIO and HORA_ENVIO are filled with empty strings in every ITEMREQUISICAO
				// row, not left NULL.
				db.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_DATA_ENVIO);
				db.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_HORA_ENVIO);

				ContentValues values = new ContentValues();
					values.put("DATA_ENVIO", "");
					values.put("HORA_ENVIO", "");
				db.update("ITEMREQUISICAO", values, null, null);
			}
			
			if (oldVersion < 44) {
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 45){
				atualizarTabConfiguracao(db);
			}
			
			if (oldVersion < 46) {			
				// The hash of one random UUID is computed once, so every CONFIGURACAO_SERVIDOR row
				// receives the same value as decimal text. A negative hash goes through Math.abs
				// first; for example, -42 is stored as "42".
				int hashCode = UUID.randomUUID().hashCode();
				if (hashCode < 0)
					hashCode = Math.abs(hashCode);
				
				String CONFIGURACAO_SERVIDOR_ADD_HASH_ID = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD HASH_ID VARCHAR2(10)";
				db.execSQL(CONFIGURACAO_SERVIDOR_ADD_HASH_ID);			
				
				ContentValues values = new ContentValues();
				values.put("HASH_ID", Integer.toString(hashCode));
				db.update("CONFIGURACAO_SERVIDOR", values, null, null);		
			}

			if (oldVersion < 47) {			
				atualizarTabConfiguracao(db);

				// The two certificate columns are added one statement each, then set to 0 together
				// in every CONFIGURACAO_SERVIDOR row.
				String CONFIGURACAO_SERVIDOR_ADD_UTILIZA_CERTIFICADO = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD UTILIZA_CERTIFICADO INTEGER(1)";
				db.execSQL(CONFIGURACAO_SERVIDOR_ADD_UTILIZA_CERTIFICADO);			
				String CONFIGURACAO_SERVIDOR_ADD_UTILIZA_CERTIFICADO_AUX = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD UTILIZA_CERTIFICADO_AUX INTEGER(1)";
				db.execSQL(CONFIGURACAO_SERVIDOR_ADD_UTILIZA_CERTIFICADO_AUX);			
				
				ContentValues values = new ContentValues();
				values.put("UTILIZA_CERTIFICADO", 0);
				values.put("UTILIZA_CERTIFICADO_AUX", 0);
				db.update("CONFIGURACAO_SERVIDOR", values, null, null);	
			}	
			
			if(oldVersion < 48){

				String SQL_DROP = "DROP TABLE IF EXISTS ";
				// CONFIGCAMPO is dropped and recreated empty, without an index script, and
				// CONFIGURACAO is rebuilt if no earlier step has done so in this upgrade.
				db.execSQL(SQL_DROP + TabConfigCampo.TBL_CONFIGCAMPO);
				db.execSQL(TabConfigCampo.SCRIPT_CONFIGCAMPO);

				atualizarTabConfiguracao(db);
			}	
			
			if(oldVersion < 49){
				atualizarTabConfiguracao(db);
				
				db.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_PARTNUMBER);
				db.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_DESCRICAO);
			}


			if(oldVersion < 50){
				atualizarTabConfiguracao(db);
			}	

			if(oldVersion < 51){

				// Four CONFIGURACAO_SERVIDOR columns are added, one statement each. One update
				// then fills them all: the two VERSAO_LIMITE columns with "0",
				// DATA_LIMITE_UTILIZACAO and VERSAO_APP_WS with empty strings.
				String CONFIGURACAO_SERVIDOR_ADD_DATA_LIMITE_UTILIZACAO = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD DATA_LIMITE_UTILIZACAO INTEGER(1)";
				db.execSQL(CONFIGURACAO_SERVIDOR_ADD_DATA_LIMITE_UTILIZACAO);
				String CONFIGURACAO_SERVIDOR_ADD_VERSAO_LIMITE_ACESSO_ATUAL = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD VERSAO_LIMITE_ACESSO_ATUAL INTEGER(3)";
				db.execSQL(CONFIGURACAO_SERVIDOR_ADD_VERSAO_LIMITE_ACESSO_ATUAL);
				String CONFIGURACAO_SERVIDOR_ADD_VERSAO_LIMITE_ACESSO_TOTAL = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD VERSAO_LIMITE_ACESSO_TOTAL INTEGER(3)";
				db.execSQL(CONFIGURACAO_SERVIDOR_ADD_VERSAO_LIMITE_ACESSO_TOTAL);
				String CONFIGURACAO_SERVIDOR_ADD_VERSAO_APP_WS = "ALTER TABLE CONFIGURACAO_SERVIDOR ADD VERSAO_APP_WS VARCHAR2(20)";
				db.execSQL(CONFIGURACAO_SERVIDOR_ADD_VERSAO_APP_WS);

				ContentValues values = new ContentValues();
				values.put("DATA_LIMITE_UTILIZACAO","");
				values.put("VERSAO_LIMITE_ACESSO_ATUAL", "0");
				values.put("VERSAO_LIMITE_ACESSO_TOTAL", "0");
				values.put("VERSAO_APP_WS", "");
				db.update("CONFIGURACAO_SERVIDOR", values, null, null);	
			}	

			if(oldVersion < 52){

				String SQL_DROP = "DROP TABLE IF EXISTS ";

				// USUARIO is dropped by literal name and the mechanic table through its constant.
				// Both are recreated from their scripts, so any rows they held are discarded.
				db.execSQL(SQL_DROP + "USUARIO");
				db.execSQL(TabUsuario.SCRIPT_USUARIO);

				db.execSQL(SQL_DROP + TabMecanico.TBL_MECANICO);
				db.execSQL(TabMecanico.SCRIPT_MECANICO);
			}	

			if (oldVersion < 53) {
				atualizarTabConfiguracao(db);

				// Every existing order gets UTILIZA_FOTO_PREV = "0" and TIROU_FOTO_PREV = "2".
				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_FLD_TIROU_FOTO_PREV);

				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_FLD_UTILIZA_FOTO_PREV);

				ContentValues values = new ContentValues();
					values.put("UTILIZA_FOTO_PREV", "0");
					values.put("TIROU_FOTO_PREV", "2");
				db.update("ORDEMSERVICO", values, null, null);
			}
			
			if (oldVersion < 54) {

                // Creates the TabComposicao2 table and its two indexes, then rebuilds the
                // equipment table.
                db.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2);
                db.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_LOCA_SIST);
                db.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_SIST_LOCA);

				String SQL_DROP = "DROP TABLE IF EXISTS ";
				db.execSQL(SQL_DROP + TabEquipamento.TBL_EQUIPAMENTO);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
			}
			
			if(oldVersion < 55){
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 56) {
				// Drops the DIVISAO3 table created at step 33 and creates the TabFilialEstoque
				// table with its index.
				db.execSQL("DROP TABLE IF EXISTS " + TabDivisao3.TBL_DIVISAO3);
				db.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE);
				db.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE_INDEX);
			}

			if(oldVersion < 57){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 58){
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 60) {
				String SQL_DROP = "DROP TABLE IF EXISTS ";
				// The operational class table is recreated with both of its index scripts.
				db.execSQL(SQL_DROP + TabClasseOperacional.TBL_CLASSE_OPERACIONAL);
				db.execSQL(TabClasseOperacional.SCRIPT_CLASSE_OPERACIONAL);
				db.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ID);
				db.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ESPE_CLOP);
			}

      	
			if (oldVersion < 61) {
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 62) {

                // Three CDI columns are added to REQUISICAO, one statement each, and set to 0 in
                // every row with a single update.
                final String DBREQUISICAO_ADD_FLD_CDI_ID_SOLICITACAO = "ALTER TABLE REQUISICAO ADD CDI_ID_SOLICITACAO INTEGER(9)";
                db.execSQL(DBREQUISICAO_ADD_FLD_CDI_ID_SOLICITACAO);

                final String DBREQUISICAO_ADD_FLD_CDI_ID_FABR = "ALTER TABLE REQUISICAO ADD CDI_ID_FABR INTEGER(4)";
                db.execSQL(DBREQUISICAO_ADD_FLD_CDI_ID_FABR);

                final String DBREQUISICAO_ADD_FLD_CDI_ID_CATA = "ALTER TABLE REQUISICAO ADD CDI_ID_CATA INTEGER(9)";
                db.execSQL(DBREQUISICAO_ADD_FLD_CDI_ID_CATA);

                ContentValues values = new ContentValues();
                values.put("CDI_ID_SOLICITACAO", 0);
                values.put("CDI_ID_FABR", 0);
                values.put("CDI_ID_CATA", 0);
                db.update("REQUISICAO", values, null, null);
            }

            if (oldVersion < 64) {
                atualizarTabConfiguracao(db);
            }

			if (oldVersion < 65) {
                String SQL_DROP = "DROP TABLE IF EXISTS ";
				db.execSQL(SQL_DROP + TabEquipamento.TBL_EQUIPAMENTO);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
				db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
			}

			if (oldVersion < 66) {
				atualizarTabConfiguracao(db);
			}

			if (oldVersion < 67) {
				atualizarTabConfiguracao(db);

				// TIPO_ENCERRA is added to ITEMMECANICO by literal SQL and set to 0 in every row.
				final String DBITEMMECANICO_ADD_FLD_TIPO_ENCERRA = "ALTER TABLE ITEMMECANICO ADD TIPO_ENCERRA INTEGER(1)";
				db.execSQL(DBITEMMECANICO_ADD_FLD_TIPO_ENCERRA);

				ContentValues values = new ContentValues();
				values.put("TIPO_ENCERRA", 0);
				db.update("ITEMMECANICO", values, null, null);
			}

			if(oldVersion < 68){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 69){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 70){
				executaMigracaoNomeServicoBracell(db);
			}

			if(oldVersion < 71){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 72){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 73){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 74){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 75){
				// CDI_ID_PAGE and CDI_ID_ITEM come from DBItemRequisicao scripts and are set to 0
				// in every ITEMREQUISICAO row.
				db.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_CDI_ID_PAGE);
				db.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_CDI_ID_ITEM);

				ContentValues values = new ContentValues();
					values.put("CDI_ID_PAGE", 0);
					values.put("CDI_ID_ITEM", 0);
				db.update("ITEMREQUISICAO", values, null, null);
			}

			if(oldVersion < 76){
				atualizarTabConfiguracao(db);
			}

			if(oldVersion < 78){
                atualizarTabConfiguracao(db);

				// HASH_ID is added to ITEMMECANICO with no fill step in this block.
				final String DBITEMMECANICO_ADD_FLD_HASH_ID = "ALTER TABLE ITEMMECANICO ADD HASH_ID VARCHAR2(50)";
				db.execSQL(DBITEMMECANICO_ADD_FLD_HASH_ID);
			}

			if(oldVersion < 79){

				// CODIFORN is added to ORDEMSERVICO and set to "0" by updateFieldFornecedor. After
				// that, the supplier table and its index are created.
				db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_CODIFORN);

				updateFieldFornecedor(db);

				db.execSQL(TabFornecedor.SCRIPT_FORNECEDOR);
				db.execSQL(TabFornecedor.SCRIPT_FORNECEDOR_INDEX);
			}

			if (oldVersion < 80) {
                atualizarTabConfiguracao(db);
			}

			if(oldVersion < 81){
                atualizarTabConfiguracao(db);
			}

			if(oldVersion < 83){
                atualizarTabConfiguracao(db);
			}

			if(oldVersion < 84){
                atualizarTabConfiguracao(db);
				// USUARIO is recreated a second time, here after CONFIGURACAO, dropping any rows
				// it held.
				db.execSQL("DROP TABLE IF EXISTS USUARIO");
				db.execSQL(TabUsuario.SCRIPT_USUARIO);
			}

			if(oldVersion < 85){
                atualizarTabConfiguracao(db);
			}

			if(oldVersion < 86){
                atualizarTabConfiguracao(db);
			}

			if(oldVersion < 87){
				boolean jaExisteColunaHashID = verificaCampo(db, "ITEMORDEMSERVICO", "HASH_ID");
				if (!jaExisteColunaHashID) {
					final String DBITEMOS_ADD_FLD_HASH_ID = "ALTER TABLE ITEMORDEMSERVICO ADD HASH_ID VARCHAR2(50)";
					db.execSQL(DBITEMOS_ADD_FLD_HASH_ID);
					final String DBITEMOS_ADD_FLD_FOTO_1 = "ALTER TABLE ITEMORDEMSERVICO ADD FOTO_1 VARCHAR2(50)";
					db.execSQL(DBITEMOS_ADD_FLD_FOTO_1);
					final String DBITEMOS_ADD_FLD_FOTO_2 = "ALTER TABLE ITEMORDEMSERVICO ADD FOTO_2 VARCHAR2(50)";
					db.execSQL(DBITEMOS_ADD_FLD_FOTO_2);
					final String DBITEMOS_ADD_FLD_FOTO_3 = "ALTER TABLE ITEMORDEMSERVICO ADD FOTO_3 VARCHAR2(50)";
					db.execSQL(DBITEMOS_ADD_FLD_FOTO_3);
					final String DBITEMOS_ADD_FLD_FOTO_4 = "ALTER TABLE ITEMORDEMSERVICO ADD FOTO_4 VARCHAR2(50)";
					db.execSQL(DBITEMOS_ADD_FLD_FOTO_4);
				}
			}

			if(oldVersion < 88){
                atualizarTabConfiguracao(db);
			}

			if (oldVersion < 89) {
				executaMigracaoHostEldoradoQAS(db);
			}

			if (oldVersion < 90) {

                String SQL_DROP = "DROP TABLE IF EXISTS ";
                // Equipment is rebuilt empty with the EQUI and TERC indexes.
                db.execSQL(SQL_DROP + TabEquipamento.TBL_EQUIPAMENTO);
                db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
                db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
                db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
            }

			if (oldVersion < 91) {
				// Guarded like step 87. The IS_OS_IMPORTADA column is added and then filled from
				// ORIGEM row by row; both actions are skipped together when the column is already
				// there.
				boolean jaExisteColunaIsOsImportada = verificaCampo(db, "ORDEMSERVICO", "IS_OS_IMPORTADA");
				if (!jaExisteColunaIsOsImportada) {
					db.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_IS_OS_IMPORTADA);
					updateDBOS_isOSImportada(db);
				}
			}

			if (oldVersion < 92) {
                atualizarTabConfiguracao(db);
			}

			if (oldVersion < 93) {
                String SQL_DROP = "DROP TABLE IF EXISTS ";
                // Equipment is rebuilt once more, now with all three of its indexes, matching what
                // onCreate creates.
                db.execSQL(SQL_DROP + TabEquipamento.TBL_EQUIPAMENTO);
                db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
                db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
                db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
                db.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI_EXT);
			}

			if (oldVersion < 94) {
                String SQL_DROP = "DROP TABLE IF EXISTS ";
                // Item OS and item pre-OS tables are recreated empty with their indexes.
                db.execSQL(SQL_DROP + TabItemOS.TBL_ITEM_OS);
                db.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS);
                db.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS_INDEX);

				db.execSQL(SQL_DROP + TabItemPreOS.TBL_ITEM_PRE_OS);
				db.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS);
				db.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS_INDEX);

				boolean jaExisteColunaInfo = verificaCampo(db, "ITEMORDEMSERVICO", "INFO");
				if (!jaExisteColunaInfo) {
					final String ADD_COLUMN_FLD_INFO = "ALTER TABLE ITEMORDEMSERVICO ADD INFO VARCHAR2(500)";
					db.execSQL(ADD_COLUMN_FLD_INFO);
				}
			}

		}
	} 
	  
	/** Recria a tabela de configuração apenas uma vez por instância */
	private void atualizarTabConfiguracao(SQLiteDatabase db) {
		// Returns at once after the first rebuild, so the many calls spread across onUpgrade cost
		// one DROP and one CREATE in total.
		if( atualizouTabelaConfiguracao ) {
			return;
		}
		
		String SQL_DROP = "DROP TABLE IF EXISTS ";
		// CONFIGURACAO is dropped by literal name and recreated from
		// TabConfiguracao.SCRIPT_CONFIGURACAO, discarding any rows it held. The flag is set only
		// after both statements succeed, so if either throws, the next call tries again.
		db.execSQL(SQL_DROP + "CONFIGURACAO");
		db.execSQL(TabConfiguracao.SCRIPT_CONFIGURACAO);
		
		atualizouTabelaConfiguracao = true;
	}

	/** 
	 * Atualiza campo ORDEMSERVICO.NUMEMECA com CODIUSU
	 */
	private void updateFieldMecanicoAsUsuario(SQLiteDatabase db) {
 
		// Reads NUMEOS and CODIUSU from every row through a query with no selection, then issues
		// one UPDATE per row keyed by NUMEOS. If two rows shared a NUMEOS, each of their updates
		// would hit both rows, and the last one read would decide the value.
		Cursor cur = null;
		try { 
			// Consulta com a funcao query(), selecionando todos os registros
			cur = db.query("ORDEMSERVICO", new String[] { "NUMEOS", "CODIUSU" }, null, null, null, null, null);
 
			// An empty table gives a cursor whose first moveToNext is false, so the loop body
			// never runs; the finally block closes the cursor even when an update throws.
			if (cur != null) {
				while (cur.moveToNext()) {
					 
					// Column indexes are looked up on every row, and values are read as strings,
					// so NUMEOS is bound as text in the where argument.
					String[] clausulaWhere = new String[] { cur.getString(cur.getColumnIndex("NUMEOS")) };
					String codiUsu = cur.getString(cur.getColumnIndex("CODIUSU"));
					
					ContentValues values = new ContentValues();
					
					values.put("NUMEMECA", codiUsu);
					db.update("ORDEMSERVICO", values , "NUMEOS = ?", clausulaWhere );
				}
			}
		} finally {
			// Se abriu o cursor, fecha
			if (cur != null && !cur.isClosed())
				cur.close();
		}
	}


	/** 
	 * Atualiza campo ORDEMSERVICO.CODIFORN 
	 */
	private void updateFieldFornecedor(SQLiteDatabase db) {

		// One statement with no where clause sets CODIFORN to the string "0" in all ORDEMSERVICO
		// rows. It depends on step 79 having added the column just before the call.
		ContentValues values = new ContentValues();
		values.put("CODIFORN", "0");
		db.update("ORDEMSERVICO", values, null, null );
	}
	  
	/** 
	 * Atualiza campo ITEMORDEMSERVICO.CHAVE e anula campo ITEMORDEMSERVICO.MATERIAIS 
	 */
	private void updateChaveItensOS(SQLiteDatabase db) {
		// Builds CHAVE for each ITEMORDEMSERVICO row as collector, then document, then date
		// digits, then time digits. It writes that key and sets MATERIAIS to NULL in the same
		// update, keyed by DOCUMENTO and ITEM.
		Cursor cur = null;
		try { 
			// Consulta com a funcao query(), selecionando todos os registros
			cur = db.query("ITEMORDEMSERVICO", new String[] { "DOCUMENTO", "ITEM", "COLETOR", "DATA" }, null, null, null, null, null);
 
			if (cur != null) {
				while (cur.moveToNext()) {			 
					// Both key values are read as strings. They serve later as the update's where
					// arguments, and DOCUMENTO also feeds the key.
					String[] clausulaWhere = new String[] {cur.getString(cur.getColumnIndex("DOCUMENTO")),cur.getString(cur.getColumnIndex("ITEM")) }; 
					String coletor = cur.getString(cur.getColumnIndex("COLETOR"));
					String data = cur.getString(cur.getColumnIndex("DATA"));
					// The time part is the device's current time from
					// DataHora.getHoraAtual(false), read on each row, not a value stored in the
					// row. Rows processed while that clock text is unchanged get the same time
					// part.
					String hora = DataHora.getHoraAtual(false);
					 
					// Global.formatString receives width 3 and fill "0" for the collector here,
					// and width 9 for DOCUMENTO in the key below.
					coletor = Global.formatString(coletor, "0", 3, 0); 
					// Keeps characters 0-1, 3-4 and 6 onward, dropping the separators at index 2
					// and 5, so ab/cd/efgh becomes abcdefgh. DATA must be at least 6 characters
					// long or substring throws and the upgrade stops; a NULL DATA throws too.
					data = data.substring(0, 2) + data.substring(3, 5) + data.substring(6);
					// Drops the character at index 2, so ab:cd becomes abcd.
					hora = hora.substring(0, 2) + hora.substring(3);
					
					// The parts are joined in this fixed order; with date text ab/cd/efgh and time
					// ab:cd, the key ends in abcdefghabcd. String.valueOf turns a NULL DOCUMENTO
					// into the text "null" before padding.
					String chave = coletor + Global.formatString(String.valueOf(clausulaWhere[0]), "0", 9, 0) + data + hora;
					
					ContentValues values = new ContentValues();
					values.put("CHAVE", chave);
					values.putNull("MATERIAIS"); 
					// The where args are the DOCUMENTO and ITEM read from this row, so each update
					// targets every row holding that pair.
					db.update("ITEMORDEMSERVICO", values, "DOCUMENTO = ? AND ITEM = ?", clausulaWhere );
				}
			}
		} finally {
			// Se abriu o cursor, fecha
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}
	}
	
	/** Copia ORDEMSERVICO.ORIGEM para ORDEMSERVICO.IS_OS_IMPORTADA */
	private void updateDBOS_isOSImportada(SQLiteDatabase db) {
		// Copies the ORIGEM text into IS_OS_IMPORTADA, keyed by NUMEOS and unchanged, so whatever
		// codes ORIGEM holds become the codes of the new column.
		Cursor cur = null;
		try { 
			cur = db.query("ORDEMSERVICO", new String[] { "NUMEOS", "ORIGEM" }, null, null, null, null, null);
			if (cur != null) {
				while (cur.moveToNext()) {			 
					String[] clausulaWhere = new String[] {cur.getString(cur.getColumnIndex("NUMEOS"))}; 
					
					String tipoSubmit = cur.getString(cur.getColumnIndex("ORIGEM"));
					 
					ContentValues values = new ContentValues();
					values.put("IS_OS_IMPORTADA", tipoSubmit);
					db.update("ORDEMSERVICO", values, "NUMEOS = ? ", clausulaWhere );	
				}
			}
		} finally {
			// Se abriu o cursor, fecha
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}
	}

	/** Verifica se a coluna existe na tabela */
	public boolean verificaCampo(SQLiteDatabase db, String nomeTabela, String nomeColuna){

		Cursor cursor = db.rawQuery("PRAGMA table_info("+nomeTabela+")", null);
		while (cursor.moveToNext()) {
			// The match uses equals, so it is case-sensitive: a column declared as hash_id would
			// not match HASH_ID. The cursor is closed before the early return as well as after the
			// loop.
			if (cursor.getString(cursor.getColumnIndex("name")).equals(nomeColuna)) {
				cursor.close();
				return true;
			}
		}
		cursor.close();

		return false;
    }

	private void executaMigracaoHostEldoradoQAS(SQLiteDatabase db) {
	}

	private void executaMigracaoNomeServicoBracell(SQLiteDatabase db){
	}
}
