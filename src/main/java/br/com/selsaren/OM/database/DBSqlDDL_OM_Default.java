/*
 * Builds and migrates the app's local SQLite schema. On a new database, onCreate runs the table
 * scripts first, then the index scripts for those tables, then the TabConsultaNivel tables and
 * their indexes, and last CONFIGURACAO_SERVIDOR, the DBFoto script, TURNO_MECANICO and the DB*
 * scripts. On an existing database, onUpgrade runs a chain of blocks in ascending order, each
 * keyed on oldVersion. Those blocks add columns and backfill old rows, or drop and recreate whole
 * tables with their indexes. Many blocks share one boolean field through atualizarTabConfiguracao,
 * so CONFIGURACAO is rebuilt at most once per instance, while verificaCampo lets a block skip an
 * ALTER TABLE whose column already exists.
 */
package br.com.selsaren.OM.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
import br.com.selsaren.database.DBSqlDDLDefault;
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

public class DBSqlDDL_OM_Default extends DBSqlDDLDefault {

    /**
     * Set by the first atualizarTabConfiguracao call and never cleared in this class. However many
     * upgrade blocks ask for a rebuild, CONFIGURACAO is dropped and recreated once per instance.
     */
    private boolean atualizouTabelaConfiguracao = false;

    /**
     * Takes no arguments. The context is the static SismaOM.contexto, and the database name and
     * version number handed to the superclass come from DBSqlDDL_OM's static getters.
     */
    public DBSqlDDL_OM_Default() {
        super(SismaOM.contexto, DBSqlDDL_OM.getDataBaseName(), DBSqlDDL_OM.getVersaoAtual());
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The preference call completes before any DDL runs here. onUpgrade raises the same flag,
        // so both new and upgraded databases leave it set.
        new AppPreferences(SismaOM.contexto).setForcarExecucaoSincronismo(true);

        // Table scripts run before every index script because SQLite rejects CREATE INDEX on a
        // table that does not exist yet. A script changed here reaches new databases only;
        // existing ones see the change only through an upgrade block that reruns it.
        sqLiteDatabase.execSQL(TabConfigIMEI.SCRIPT_CONFIGURACAO_IMEI);
        // atualizarTabConfiguracao reruns this same SCRIPT_CONFIGURACAO during upgrades, so new
        // and upgraded databases get one CONFIGURACAO definition.
        sqLiteDatabase.execSQL(TabConfiguracao.SCRIPT_CONFIGURACAO);
        sqLiteDatabase.execSQL(TabAgenteCausador.SCRIPT_AGENTE_CAUSADOR);
        sqLiteDatabase.execSQL(TabClasseSistema.SCRIPT_CLASSE_SISTEMA);
        sqLiteDatabase.execSQL(TabComposicao.SCRIPT_COMPOSICAO);
        sqLiteDatabase.execSQL(TabEmpresa.SCRIPT_EMPRESA);
        sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
        sqLiteDatabase.execSQL(TabEspecie.SCRIPT_ESPECIE);
        sqLiteDatabase.execSQL(TabEstoque.SCRIPT_ESTOQUE);
        sqLiteDatabase.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL);
        sqLiteDatabase.execSQL(TabEstoqueMaterialSaldo.SCRIPT_ESTOQUE_MATERIAL_SALDO);
        sqLiteDatabase.execSQL(TabJustificativa.SCRIPT_JUSTIFICATIVA);
        sqLiteDatabase.execSQL(TabLocal.SCRIPT_LOCAL);
        sqLiteDatabase.execSQL(TabLocalTrabalho.SCRIPT_LOCAL_TRABALHO);
        sqLiteDatabase.execSQL(TabMaterial.SCRIPT_MATERIAL);
        sqLiteDatabase.execSQL(TabMecanico.SCRIPT_MECANICO);
        sqLiteDatabase.execSQL(TabMotivoAgente.SCRIPT_MOTIVO_AGENTE);
        sqLiteDatabase.execSQL(TabMotivoEntrada.SCRIPT_MOTIVO_ENTRADA);
        sqLiteDatabase.execSQL(TabMotivoFalha.SCRIPT_MOTIVO_FALHA);
        sqLiteDatabase.execSQL(TabMotivoParada.SCRIPT_MOTIVO_PARADA);
        sqLiteDatabase.execSQL(TabMotivoParadaEqui.SCRIPT_MOTIVO_PARADA_EQUI);
        sqLiteDatabase.execSQL(TabParametro.SCRIPT_PARAMETRO);
        sqLiteDatabase.execSQL(TabPonto.SCRIPT_PONTO);
        sqLiteDatabase.execSQL(TabPontoSecao.SCRIPT_PONTO_SECAO);
        sqLiteDatabase.execSQL(TabPrioridade.SCRIPT_PRIORIDADE);
        sqLiteDatabase.execSQL(TabSecaoTrabalho.SCRIPT_SECAO_TRABALHO);
        sqLiteDatabase.execSQL(TabServico.SCRIPT_SERVICO);
        sqLiteDatabase.execSQL(TabSistema.SCRIPT_SISTEMA);
        sqLiteDatabase.execSQL(TabSolicitante.SCRIPT_SOLICITANTE);
        sqLiteDatabase.execSQL(TabTurno.SCRIPT_TURNO);
        sqLiteDatabase.execSQL(TabUsuario.SCRIPT_USUARIO);
        sqLiteDatabase.execSQL(TabUsuarioSetor.SCRIPT_USUARIO_SETOR);
        sqLiteDatabase.execSQL(TabFalhaAgente.SCRIPT_FALHA_AGENTE);
        sqLiteDatabase.execSQL(TabModeloPrev.SCRIPT_MODELO_PREVENTIVA);
        sqLiteDatabase.execSQL(TabModeloPrevItem.SCRIPT_MODELO_PREVENTIVA_ITEM);
        sqLiteDatabase.execSQL(TabProgramacaoPreventiva.SCRIPT_PROGRAMACAO_PREVENTIVA);
        sqLiteDatabase.execSQL(TabFrente.SCRIPT_FRENTE);
        sqLiteDatabase.execSQL(TabUnidadePrev.SCRIPT_UNIDADE_PREVENTIVA);
        sqLiteDatabase.execSQL(TabTerceiro.SCRIPT_TERCEIRO);
        sqLiteDatabase.execSQL(TabPontoMotivoEntrada.SCRIPT_PONTO_MOTIVO_ENTRADA);
        sqLiteDatabase.execSQL(TabPontoAgenteCausador.SCRIPT_PONTO_AGENTE_CAUSADOR);
        sqLiteDatabase.execSQL(TabPontoTurno.SCRIPT_PONTO_TURNO);
        sqLiteDatabase.execSQL(TabEquipamentoPreventiva.SCRIPT_EQUIPAMENTO_PREVENTIVA);
        sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS);
        sqLiteDatabase.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS);
        sqLiteDatabase.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO);
        sqLiteDatabase.execSQL(TabEvento.SCRIPT_EVENTO);
        sqLiteDatabase.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO);
        sqLiteDatabase.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA);
        sqLiteDatabase.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST);
        sqLiteDatabase.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST);
        sqLiteDatabase.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO);
        sqLiteDatabase.execSQL(TabResposta.SCRIPT_RESPOSTA);
        sqLiteDatabase.execSQL(TabTurnoCL.SCRIPT_TURNOCL);
        sqLiteDatabase.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL);
        sqLiteDatabase.execSQL(TabGrupo.SCRIPT_GRUPO);
        sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS);
        sqLiteDatabase.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS);
        sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA);
        sqLiteDatabase.execSQL(TabMotorista.SCRIPT_MOTORISTA);
        sqLiteDatabase.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA);
        sqLiteDatabase.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL);
        sqLiteDatabase.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE);
        sqLiteDatabase.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA);
        sqLiteDatabase.execSQL(TabConfigTela.SCRIPT_CONFIGTELA);
        sqLiteDatabase.execSQL(TabConfigCampo.SCRIPT_CONFIGCAMPO);
        sqLiteDatabase.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2);
        sqLiteDatabase.execSQL(TabClasseOperacional.SCRIPT_CLASSE_OPERACIONAL);
        sqLiteDatabase.execSQL(TabFornecedor.SCRIPT_FORNECEDOR);

        // TabEquipamento gets three indexes here. The version-93 upgrade block is the one that
        // recreates all three; the earlier rebuilds of that table create only the first two.
        sqLiteDatabase.execSQL(TabAgenteCausador.SCRIPT_AGENTE_CAUSADOR_INDEX);
        sqLiteDatabase.execSQL(TabClasseSistema.SCRIPT_CLASSE_SISTEMA_INDEX);
        sqLiteDatabase.execSQL(TabComposicao.SCRIPT_COMPOSICAO_INDEX_SIST_LOCA);
        sqLiteDatabase.execSQL(TabComposicao.SCRIPT_COMPOSICAO_INDEX_LOCA_SIST);
        sqLiteDatabase.execSQL(TabEmpresa.SCRIPT_EMPRESA_INDEX);
        sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
        sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
        sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI_EXT);
        sqLiteDatabase.execSQL(TabEspecie.SCRIPT_ESPECIE_INDEX);
        sqLiteDatabase.execSQL(TabEstoque.SCRIPT_ESTOQUE_INDEX);
        sqLiteDatabase.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL_INDEX);
        sqLiteDatabase.execSQL(TabEstoqueMaterialSaldo.SCRIPT_ESTOQUE_MATERIAL_SALDO_INDEX);
        sqLiteDatabase.execSQL(TabJustificativa.SCRIPT_JUSTIFICATIVA_INDEX);
        sqLiteDatabase.execSQL(TabLocal.SCRIPT_LOCAL_INDEX);
        sqLiteDatabase.execSQL(TabLocalTrabalho.SCRIPT_LOCAL_TRABALHO_INDEX);
        sqLiteDatabase.execSQL(TabMaterial.SCRIPT_MATERIAL_INDEX);
        sqLiteDatabase.execSQL(TabMecanico.SCRIPT_MECANICO_INDEX);
        sqLiteDatabase.execSQL(TabMotivoAgente.SCRIPT_MOTIVO_AGENTE_INDEX);
        sqLiteDatabase.execSQL(TabMotivoEntrada.SCRIPT_MOTIVO_ENTRADA_INDEX);
        sqLiteDatabase.execSQL(TabMotivoFalha.SCRIPT_MOTIVO_FALHA_INDEX);
        sqLiteDatabase.execSQL(TabMotivoParada.SCRIPT_MOTIVO_PARADA_INDEX);
        sqLiteDatabase.execSQL(TabMotivoParadaEqui.SCRIPT_MOTIVO_PARADA_EQUI_INDEX);
        sqLiteDatabase.execSQL(TabPonto.SCRIPT_PONTO_INDEX);
        sqLiteDatabase.execSQL(TabPontoSecao.SCRIPT_PONTO_SECAO_INDEX);
        sqLiteDatabase.execSQL(TabPrioridade.SCRIPT_PRIORIDADE_INDEX);
        sqLiteDatabase.execSQL(TabSecaoTrabalho.SCRIPT_SECAO_TRABALHO_INDEX);
        sqLiteDatabase.execSQL(TabServico.SCRIPT_SERVICO_INDEX);
        sqLiteDatabase.execSQL(TabSistema.SCRIPT_SISTEMA_INDEX);
        sqLiteDatabase.execSQL(TabSolicitante.SCRIPT_SOLICITANTE_INDEX);
        sqLiteDatabase.execSQL(TabTurno.SCRIPT_TURNO_INDEX);
        sqLiteDatabase.execSQL(TabUsuario.SCRIPT_USUARIO_INDEX);
        sqLiteDatabase.execSQL(TabUsuarioSetor.SCRIPT_USUARIO_SETOR_INDEX);
        sqLiteDatabase.execSQL(TabFalhaAgente.SCRIPT_FALHA_AGENTE_INDEX);
        sqLiteDatabase.execSQL(TabModeloPrev.SCRIPT_MODELO_PREVENTIVA_INDEX);
        sqLiteDatabase.execSQL(TabModeloPrevItem.SCRIPT_MODELO_PREVENTIVA_ITEM_INDEX);
        sqLiteDatabase.execSQL(TabProgramacaoPreventiva.SCRIPT_PROGRAMACAO_PREVENTIVA_INDEX_OS);
        sqLiteDatabase.execSQL(TabProgramacaoPreventiva.SCRIPT_PROGRAMACAO_PREVENTIVA_INDEX_PLANO);
        sqLiteDatabase.execSQL(TabFrente.SCRIPT_FRENTE_INDEX);
        sqLiteDatabase.execSQL(TabUnidadePrev.SCRIPT_UNIDADE_PREVENTIVA_INDEX);
        sqLiteDatabase.execSQL(TabTerceiro.SCRIPT_TERCEIRO_INDEX);
        sqLiteDatabase.execSQL(TabPontoMotivoEntrada.SCRIPT_PONTO_MOTIVO_ENTRADA_INDEX);
        sqLiteDatabase.execSQL(TabPontoAgenteCausador.SCRIPT_PONTO_AGENTE_CAUSADOR_INDEX);
        sqLiteDatabase.execSQL(TabPontoTurno.SCRIPT_PONTO_TURNO_INDEX);
        sqLiteDatabase.execSQL(TabEquipamentoPreventiva.SCRIPT_EQUIPAMENTO_PREVENTIVA_INDEX);
        sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_1);
        sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_2);
        sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_3);
        sqLiteDatabase.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS_INDEX);
        sqLiteDatabase.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO_INDEX);
        sqLiteDatabase.execSQL(TabEvento.SCRIPT_EVENTO_INDEX);
        sqLiteDatabase.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO_INDEX);
        sqLiteDatabase.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA_INDEX);
        sqLiteDatabase.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_1);
        sqLiteDatabase.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_2);
        sqLiteDatabase.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST_INDEX);
        sqLiteDatabase.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO_INDEX);
        sqLiteDatabase.execSQL(TabResposta.SCRIPT_RESPOSTA_INDEX);
        sqLiteDatabase.execSQL(TabTurnoCL.SCRIPT_TURNOCL_INDEX);
        sqLiteDatabase.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL_INDEX);
        sqLiteDatabase.execSQL(TabGrupo.SCRIPT_GRUPO_INDEX);
        sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_1);
        sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_2);
        sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_3);
        sqLiteDatabase.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS_INDEX);
        sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_1);
        sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_2);
        sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_3);
        sqLiteDatabase.execSQL(TabMotorista.SCRIPT_MOTORISTA_INDEX);
        sqLiteDatabase.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA_INDEX);
        sqLiteDatabase.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL_INDEX);
        sqLiteDatabase.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE_INDEX);
        sqLiteDatabase.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA_INDEX);
        sqLiteDatabase.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_LOCA_SIST);
        sqLiteDatabase.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_SIST_LOCA);
        sqLiteDatabase.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ID);
        sqLiteDatabase.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ESPE_CLOP);
        sqLiteDatabase.execSQL(TabFornecedor.SCRIPT_FORNECEDOR_INDEX);

        // The six TabConsultaNivel tables are created after all other Tab tables and before their
        // own indexes, keeping the table-then-index order. No upgrade block creates, drops or
        // alters them.
        sqLiteDatabase.execSQL(TabConsultaNivel0.SCRIPT_CONSULTA_NIVEL_0);
        sqLiteDatabase.execSQL(TabConsultaNivel1.SCRIPT_CONSULTA_NIVEL_1);
        sqLiteDatabase.execSQL(TabConsultaNivel2.SCRIPT_CONSULTA_NIVEL_2);
        sqLiteDatabase.execSQL(TabConsultaNivel3.SCRIPT_CONSULTA_NIVEL_3);
        sqLiteDatabase.execSQL(TabConsultaNivel4.SCRIPT_CONSULTA_NIVEL_4);
        sqLiteDatabase.execSQL(TabConsultaNivel5.SCRIPT_CONSULTA_NIVEL_5);

        sqLiteDatabase.execSQL(TabConsultaNivel0.SCRIPT_CONSULTA_NIVEL_0_INDEX);
        sqLiteDatabase.execSQL(TabConsultaNivel1.SCRIPT_CONSULTA_NIVEL_1_INDEX);
        sqLiteDatabase.execSQL(TabConsultaNivel2.SCRIPT_CONSULTA_NIVEL_2_INDEX);
        sqLiteDatabase.execSQL(TabConsultaNivel3.SCRIPT_CONSULTA_NIVEL_3_INDEX);
        sqLiteDatabase.execSQL(TabConsultaNivel4.SCRIPT_CONSULTA_NIVEL_4_INDEX);
        sqLiteDatabase.execSQL(TabConsultaNivel5.SCRIPT_CONSULTA_NIVEL_5_INDEX);

        // IF NOT EXISTS makes this statement do nothing when the table is already there, unlike
        // the plain CREATE for TURNO_MECANICO below, which raises an error in that case. The
        // column list already holds FILIAL, HASH_ID, UTILIZA_CERTIFICADO, UTILIZA_CERTIFICADO_AUX
        // and the four limit and version columns that upgrade blocks add with ALTER TABLE, so a
        // new database needs none of those ALTERs. No row and no HASH_ID value is written here.
        // SQLite ignores the lengths in VARCHAR2(n) and INTEGER(n), so they cap nothing.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CONFIGURACAO_SERVIDOR ( " +
                " TIPO INTEGER(1),  " +
                "  IMEI VARCHAR2(25),  " +
                "COLETOR INTEGER(5),  " +
                "  UTILIZA_CERTIFICADO INTEGER(1),  " +
                "  HOST VARCHAR2(40),  " +
                "PORTA INTEGER(10),  " +
                " SERVICO VARCHAR2(40),  " +
                "ABREOS VARCHAR2(1),  " +
                "OSINICIAL VARCHAR2(10),  " +
                "OSFINAL VARCHAR2(10),  " +
                "CODIMOPR INTEGER(5),  " +
                "  PROXIMAOS VARCHAR2(10),  " +
                "FILIAL VARCHAR2(5),  " +
                "ESTOQUE VARCHAR2(5),  " +
                "DATA_CONTROLE_GRAVA VARCHAR2(10),  " +
                "HORA_CONTROLE_GRAVA VARCHAR2(10),  " +
                "DATA_CONTROLE_SINCRONISMO VARCHAR2(10),  " +
                "UTILIZA_CERTIFICADO_AUX INTEGER(1),  " +
                "UTILIZA_SERVICO_AUX INTEGER(1),  " +
                "HOST_AUX VARCHAR2(40),  " +
                "PORTA_AUX INTEGER(10),  " +
                "SERVICO_AUX VARCHAR2(40),  " +
                "UTILIZA_FICHA_APROVACAO_MN INTEGER(1),  " +
                "HASH_ID VARCHAR2(10),  " +
                "DATA_LIMITE_UTILIZACAO INTEGER(1),  " +
                "VERSAO_LIMITE_ACESSO_ATUAL INTEGER(3),  " +
                "VERSAO_LIMITE_ACESSO_TOTAL INTEGER(3),  " +
                "VERSAO_APP_WS VARCHAR2(20)  " +
                ");");

        sqLiteDatabase.execSQL(DBFoto.SCRIPT_DB_FOTO);
        // SEQUENCIAL is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it and never reuses a
        // number from a deleted row. Dates are 10-character and hours 5-character text columns,
        // paired as INI, FIM, ADT, ATR and SERV.
        sqLiteDatabase.execSQL("CREATE TABLE TURNO_MECANICO ( " +
                " SEQUENCIAL INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " CODITURN INTEGER(5),  " +
                "CODIMECA VARCHAR2(10)," +
                "DATAINI VARCHAR2(10)," +
                "HORAINI VARCHAR2(5), " +
                "DATAFIM VARCHAR2(10)," +
                "HORAFIM VARCHAR2(5), " +
                "DATAADT VARCHAR2(10)," +
                "HORAADT VARCHAR2(5), " +
                "DATAATR VARCHAR2(10)," +
                "HORAATR VARCHAR2(5), " +
                "DATASERV VARCHAR2(10)," +
                "HORASERV VARCHAR2(5), " +
                "SEQITEMMEC INTEGER" +
                ");");

        // The working-data scripts come from DB* classes in this package. The version-7 upgrade
        // block reruns the DBChecklist and DBChecklistItem scripts without a DROP first.
        sqLiteDatabase.execSQL(DBItemMecanico.SCRIPT_DB_ITEM_MECANICO);
        sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS);
        sqLiteDatabase.execSQL(DBItemOS.SCRIPT_DB_ITEM_OS);
        sqLiteDatabase.execSQL(DBRequisicao.SCRIPT_DB_REQUISICAO);
        sqLiteDatabase.execSQL(DBItemRequisicao.SCRIPT_DB_REQUISICAO_ITEM);
        sqLiteDatabase.execSQL(DBMovimentoEstoque.SCRIPT_DB_MOVIMENTO_ESTOQUE);
        sqLiteDatabase.execSQL(DBBaixaPreventiva.SCRIPT_DB_BAIXA_PREVENTIVA);
        sqLiteDatabase.execSQL(DBBaixaPreventivaItem.SCRIPT_DB_BAIXA_PREVENTIVA_ITEM);
        sqLiteDatabase.execSQL(DBChecklist.SCRIPT_DB_CHECKLIST);
        sqLiteDatabase.execSQL(DBChecklistItem.SCRIPT_DB_CHECKLIST_ITEM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {

            // The flag is raised before the first block runs, so it is already set when any block
            // drops a table along with its rows.
            new AppPreferences(SismaOM.contexto).setForcarExecucaoSincronismo(true);

            // A block that calls atualizarTabConfiguracao only asks for the CONFIGURACAO rebuild.
            // Which block's call does the work depends on oldVersion, since only the first call in
            // a pass does anything.
            if (oldVersion < 1) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 2) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 3) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 4) {
                // DROP TABLE also removes a table's indexes, so each rebuild reruns the index
                // scripts right after the table script. Rows in a dropped table are not copied
                // over.
                atualizarTabConfiguracao(sqLiteDatabase);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabOS.TBL_OS);
                sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS);
                sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_1);
                sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_2);
                sqLiteDatabase.execSQL(TabOS.SCRIPT_TAB_OS_INDEX_3);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabItemOS.TBL_ITEM_OS);
                sqLiteDatabase.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS);
                sqLiteDatabase.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS_INDEX);
            }

            if (oldVersion < 5) {
                // ALTER TABLE ADD leaves existing rows with NULL in the new column. The update
                // with a null where clause then writes 0 into every FOTO row. This
                // add-then-backfill pattern recurs in most column-adding blocks below.
                sqLiteDatabase.execSQL("ALTER TABLE FOTO ADD ITEM INTEGER");
                ContentValues valores = new ContentValues();
                valores.put("ITEM", 0);
                sqLiteDatabase.update("FOTO", valores, null, null);
            }


            if (oldVersion < 6) {
                // TabParametro is rebuilt here and again in the 23 and 27 blocks with the same
                // current script. An upgrade from oldVersion 5 therefore drops and recreates it
                // three times, losing its rows each time.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabParametro.TBL_PARAMETRO);
                sqLiteDatabase.execSQL(TabParametro.SCRIPT_PARAMETRO);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabPontoLocalTrabalho.TBL_PONTO_LOCAL_TRABALHO);
                sqLiteDatabase.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO);
                sqLiteDatabase.execSQL(TabPontoLocalTrabalho.SCRIPT_PONTO_LOCAL_TRABALHO_INDEX);
            }

            if (oldVersion < 7) {

                atualizarTabConfiguracao(sqLiteDatabase);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEvento.TBL_EVENTO);
                sqLiteDatabase.execSQL(TabEvento.SCRIPT_EVENTO);
                sqLiteDatabase.execSQL(TabEvento.SCRIPT_EVENTO_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabAreaAtuacao.TBL_AREA_ATUACAO);
                sqLiteDatabase.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO);
                sqLiteDatabase.execSQL(TabAreaAtuacao.SCRIPT_AREA_ATUACAO_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabClasseMecanica.TBL_CLASSE_MECANICA);
                sqLiteDatabase.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA);
                sqLiteDatabase.execSQL(TabClasseMecanica.SCRIPT_CLASSE_MECANICA_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabPlanoChecklist.TBL_PLANO_CHECKLIST);
                sqLiteDatabase.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST);
                sqLiteDatabase.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_1);
                sqLiteDatabase.execSQL(TabPlanoChecklist.SCRIPT_PLANO_CHECKLIST_INDEX_2);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabItemPlanoChecklist.TBL_ITEM_PLANO_CHECKLIST);
                sqLiteDatabase.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST);
                sqLiteDatabase.execSQL(TabItemPlanoChecklist.SCRIPT_ITEM_PLANO_CHECKLIST_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabAreaFuncionario.TBL_AREA_FUNCIONARIO);
                sqLiteDatabase.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO);
                sqLiteDatabase.execSQL(TabAreaFuncionario.SCRIPT_AREA_FUNCIONARIO_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabResposta.TBL_RESPOSTA);
                sqLiteDatabase.execSQL(TabResposta.SCRIPT_RESPOSTA);
                sqLiteDatabase.execSQL(TabResposta.SCRIPT_RESPOSTA_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabTurnoCL.TBL_TURNOCL);
                sqLiteDatabase.execSQL(TabTurnoCL.SCRIPT_TURNOCL);
                sqLiteDatabase.execSQL(TabTurnoCL.SCRIPT_TURNOCL_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabChecklistTurnoCL.TBL_CHECKLIST_TURNOCL);
                sqLiteDatabase.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL);
                sqLiteDatabase.execSQL(TabChecklistTurnoCL.SCRIPT_CHECKLIST_TURNOCL_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabGrupo.TBL_GRUPO);
                sqLiteDatabase.execSQL(TabGrupo.SCRIPT_GRUPO);
                sqLiteDatabase.execSQL(TabGrupo.SCRIPT_GRUPO_INDEX);

                // These two scripts run here with no DROP first. They are the same scripts
                // onCreate uses for these tables.
                sqLiteDatabase.execSQL(DBChecklist.SCRIPT_DB_CHECKLIST);
                sqLiteDatabase.execSQL(DBChecklistItem.SCRIPT_DB_CHECKLIST_ITEM);
            }


            if (oldVersion < 8) {
                atualizarTabConfiguracao(sqLiteDatabase);
                // Existing DB_BAIXA_PREVENTIVA rows get CODISEOF 0 instead of the NULL the ALTER
                // leaves.
                sqLiteDatabase.execSQL("ALTER TABLE DB_BAIXA_PREVENTIVA ADD CODISEOF INTEGER(5)");
                ContentValues valores = new ContentValues();
                valores.put("CODISEOF", 0);
                sqLiteDatabase.update("DB_BAIXA_PREVENTIVA", valores, null, null);
            }

            if (oldVersion < 9) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 11) {
                // All three REQUISICAO columns must exist before the single update that sets them
                // to 0 in every row. Updating first would fail on unknown columns.
                sqLiteDatabase.execSQL("ALTER TABLE REQUISICAO ADD CODISIST INTEGER(5)");
                sqLiteDatabase.execSQL("ALTER TABLE REQUISICAO ADD CODILOCA INTEGER(6)");
                sqLiteDatabase.execSQL("ALTER TABLE REQUISICAO ADD CODISERV INTEGER(5)");

                ContentValues valores = new ContentValues();
                valores.put("CODISIST", 0);
                valores.put("CODILOCA", 0);
                valores.put("CODISERV", 0);

                sqLiteDatabase.update("REQUISICAO", valores, null, null);
            }

            if (oldVersion < 12) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 13) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 14) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }


            if (oldVersion < 15) {
                // The ADD COLUMN script runs before updateFieldMecanicoAsUsuario, which writes
                // NUMEMECA into every ORDEMSERVICO row and needs the column to exist.
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_NUMEMECA);
                updateFieldMecanicoAsUsuario(sqLiteDatabase);
            }

            if (oldVersion < 16) {
                atualizarTabConfiguracao(sqLiteDatabase);
                // TabEquipamento is rebuilt here and again in the 54, 65, 90 and 93 blocks with
                // the same current script. Only the 93 rebuild also creates the EQUI_EXT index.
                // Because that block runs for every oldVersion below 93 and comes after the
                // others, any upgrade that rebuilds this table ends with the same three indexes
                // onCreate makes.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEquipamento.TBL_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
            }

            if (oldVersion < 17) {
                atualizarTabConfiguracao(sqLiteDatabase);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabPreOS.TBL_PRE_OS);
                sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS);
                sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_1);
                sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_2);
                sqLiteDatabase.execSQL(TabPreOS.SCRIPT_TAB_PRE_OS_INDEX_3);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabItemPreOS.TBL_ITEM_PRE_OS);
                sqLiteDatabase.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS);
                sqLiteDatabase.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS_INDEX);
            }

            if (oldVersion < 19) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 21) {
                atualizarTabConfiguracao(sqLiteDatabase);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabOSPesquisa.TBL_OS_PESQUISA);
                sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA);

                sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_1);
                sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_2);
                sqLiteDatabase.execSQL(TabOSPesquisa.SCRIPT_TAB_OS_PESQUISA_INDEX_3);
            }

            if (oldVersion < 22) {
                atualizarTabConfiguracao(sqLiteDatabase);
                // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given.
                // Existing rows take the '' default, so unlike the other added columns, no
                // backfill update follows.
                sqLiteDatabase.execSQL("ALTER TABLE DB_CHECKLIST_ITEM ADD MATERIAIS VARCHAR2(500) NOT NULL DEFAULT ''");
                sqLiteDatabase.execSQL("ALTER TABLE DB_BAIXA_PREVENTIVA_ITEM ADD MATERIAIS VARCHAR2(500) NOT NULL DEFAULT ''");
            }

            if (oldVersion < 23) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabParametro.TBL_PARAMETRO);
                // The ORDEMSERVICO name is written out literally in the update, while the two
                // ALTERs come from DBOS constants. Both must keep naming the same table, or the
                // update fails on unknown columns.
                sqLiteDatabase.execSQL(TabParametro.SCRIPT_PARAMETRO);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabMotorista.TBL_MOTORISTA);
                sqLiteDatabase.execSQL(TabMotorista.SCRIPT_MOTORISTA);
                sqLiteDatabase.execSQL(TabMotorista.SCRIPT_MOTORISTA_INDEX);
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ENCERRA_OS_NUMEMECA);
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ENCERRA_OS_NUMEMOTO);
                ContentValues valores = new ContentValues();
                valores.put("ENCERRA_OS_NUMEMECA", 0);
                valores.put("ENCERRA_OS_NUMEMOTO", 0);
                sqLiteDatabase.update("ORDEMSERVICO", valores, null, null);
            }

            if (oldVersion < 25) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 26) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 27) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabPontoMotivoParada.TBL_PONTO_MOTIVO_PARADA);
                sqLiteDatabase.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA);
                sqLiteDatabase.execSQL(TabPontoMotivoParada.SCRIPT_PONTO_MOTIVO_PARADA_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabParametro.TBL_PARAMETRO);
                sqLiteDatabase.execSQL(TabParametro.SCRIPT_PARAMETRO);
            }

            if (oldVersion < 28) {
                atualizarTabConfiguracao(sqLiteDatabase);
                // The DBOS script adds ORIGEM_ENCERRA_OS before every existing ORDEMSERVICO row
                // gets 0 in it.
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ORIGEM_ENCERRA_OS);
                ContentValues valores = new ContentValues();
                valores.put("ORIGEM_ENCERRA_OS", 0);
                sqLiteDatabase.update("ORDEMSERVICO", valores, null, null);
            }

            if (oldVersion < 29) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 30) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 31) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 32) {
                atualizarTabConfiguracao(sqLiteDatabase);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabComposicaoMaterial.TBL_COMPOSICAO_MATERIAL);
                sqLiteDatabase.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL);
                sqLiteDatabase.execSQL(TabComposicaoMaterial.SCRIPT_COMPOSICAO_MATERIAL_INDEX);
                // MATERIAIS and CHAVE are added before updateChaveItensOS, which writes both into
                // every ITEMORDEMSERVICO row.
                sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD MATERIAIS VARCHAR2(500)");
                sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD CHAVE VARCHAR2(25)");
                updateChaveItensOS(sqLiteDatabase);
            }

            if (oldVersion < 33) {

                // Besides rebuilding the material and stock tables, this block adds FILIAL to two
                // configuration tables and CODIDIV3 to REQUISICAO, seeding each with the text "0".
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabMaterial.TBL_MATERIAL);
                sqLiteDatabase.execSQL(TabMaterial.SCRIPT_MATERIAL);
                sqLiteDatabase.execSQL(TabMaterial.SCRIPT_MATERIAL_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEstoque.TBL_ESTOQUE);
                sqLiteDatabase.execSQL(TabEstoque.SCRIPT_ESTOQUE);
                sqLiteDatabase.execSQL(TabEstoque.SCRIPT_ESTOQUE_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEstoqueMaterial.TBL_ESTOQUE_MATERIAL);
                sqLiteDatabase.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL);
                sqLiteDatabase.execSQL(TabEstoqueMaterial.SCRIPT_ESTOQUE_MATERIAL_INDEX);

                // The version-56 block drops this TabDivisao3 table again, and onCreate never
                // creates it. An upgrade from below 33 therefore creates it and then removes it in
                // the same pass.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabDivisao3.TBL_DIVISAO3);
                sqLiteDatabase.execSQL(TabDivisao3.SCRIPT_DIVISAO3);
                sqLiteDatabase.execSQL(TabDivisao3.SCRIPT_DIVISAO3_INDEX);

                sqLiteDatabase.execSQL(TabConfigIMEI.SCRIPT_TAB_CONFIGURACAO_IMEI_ADD_COLUMN_FILIAL);
                ContentValues valores = new ContentValues();
                valores.put(TabConfigIMEI.FLD_FILIAL, "0");
                sqLiteDatabase.update(TabConfigIMEI.TBL_CONFIGURACAO_IMEI, valores, null, null);

                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD FILIAL VARCHAR2(5)");
                ContentValues valoresDois = new ContentValues();
                valoresDois.put("FILIAL", "0");
                sqLiteDatabase.update("CONFIGURACAO_SERVIDOR", valoresDois, null, null);

                sqLiteDatabase.execSQL("ALTER TABLE REQUISICAO ADD CODIDIV3 INTEGER(5)");
                ContentValues valoresTres = new ContentValues();
                valoresTres.put("CODIDIV3", "0");
                sqLiteDatabase.update("REQUISICAO", valoresTres, null, null);
            }

            if (oldVersion < 34) {
                atualizarTabConfiguracao(sqLiteDatabase);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabRecepcionista.TBL_RECEPCIONISTA);
                sqLiteDatabase.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA);
                sqLiteDatabase.execSQL(TabRecepcionista.SCRIPT_RECEPCIONISTA_INDEX);

                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_CODIRECP);
                ContentValues valores = new ContentValues();
                valores.put("CODIRECP", "0");
                sqLiteDatabase.update("ORDEMSERVICO", valores, null, null);
            }

            if (oldVersion < 35) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 36) {
                atualizarTabConfiguracao(sqLiteDatabase);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabPonto.TBL_PONTO);
                sqLiteDatabase.execSQL(TabPonto.SCRIPT_PONTO);
                sqLiteDatabase.execSQL(TabPonto.SCRIPT_PONTO_INDEX);
            }

            if (oldVersion < 37) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 38) {

                // Existing ORDEMSERVICO rows get "-1" here, not the 0 that most other backfills
                // write.
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_ID_SOLICITACAO_CEP);
                ContentValues valores = new ContentValues();
                valores.put("ID_SOLICITACAO_CEP", "-1");
                sqLiteDatabase.update("ORDEMSERVICO", valores, null, null);
            }

            if (oldVersion < 39) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 40) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 41) {
                // This block only drops TabOSEncerraOrAtualiza's table. No later block recreates
                // it, and onCreate does not create it.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabOSEncerraOrAtualiza.TBL_OS_ENCERRADA);
            }

            if (oldVersion < 42) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 43) {

                sqLiteDatabase.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_DATA_ENVIO);
                sqLiteDatabase.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_HORA_ENVIO);
                ContentValues valores = new ContentValues();
                valores.put("DATA_ENVIO", "");
                valores.put("HORA_ENVIO", "");
                sqLiteDatabase.update("ITEMREQUISICAO", valores, null, null);
            }

            if (oldVersion < 44) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 45) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 46) {
                // The hashCode of a random UUID can be any int, and negative values go through
                // Math.abs, so -123456 becomes 123456 and is stored as the text "123456". An int's
                // magnitude has at most 10 digits. One value is generated per upgrade and written
                // to every CONFIGURACAO_SERVIDOR row.
                int codigoUnico = UUID.randomUUID().hashCode();

                if (codigoUnico < 0) {
                    codigoUnico = Math.abs(codigoUnico);
                }

                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD HASH_ID VARCHAR2(10)");
                ContentValues valores = new ContentValues();
                valores.put("HASH_ID", Integer.toString(codigoUnico));
                sqLiteDatabase.update("CONFIGURACAO_SERVIDOR", valores, null, null);
            }

            if (oldVersion < 47) {
                atualizarTabConfiguracao(sqLiteDatabase);

                // The atualizarTabConfiguracao call above touches only CONFIGURACAO. The
                // certificate columns here are added to CONFIGURACAO_SERVIDOR and then set to 0 by
                // the update below.
                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD UTILIZA_CERTIFICADO INTEGER(1)");

                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD UTILIZA_CERTIFICADO_AUX INTEGER(1)");

                ContentValues valoresDois = new ContentValues();
                valoresDois.put("UTILIZA_CERTIFICADO", 0);
                valoresDois.put("UTILIZA_CERTIFICADO_AUX", 0);
                sqLiteDatabase.update("CONFIGURACAO_SERVIDOR", valoresDois, null, null);
            }

            if (oldVersion < 48) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabConfigCampo.TBL_CONFIGCAMPO);
                sqLiteDatabase.execSQL(TabConfigCampo.SCRIPT_CONFIGCAMPO);

                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 49) {
                atualizarTabConfiguracao(sqLiteDatabase);
                // These two added columns get no backfill here. Existing ITEMREQUISICAO rows keep
                // NULL in them unless the scripts declare a default.
                sqLiteDatabase.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_PARTNUMBER);
                sqLiteDatabase.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_DESCRICAO);
            }

            if (oldVersion < 50) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 51) {
                // All four columns must exist before the one update. DATA_LIMITE_UTILIZACAO is
                // declared INTEGER(1) but seeded with an empty string, which SQLite keeps as text
                // because '' is not a well-formed number, while "0" in the version columns is
                // stored as the integer 0.
                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD DATA_LIMITE_UTILIZACAO INTEGER(1)");
                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD VERSAO_LIMITE_ACESSO_ATUAL INTEGER(3)");
                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD VERSAO_LIMITE_ACESSO_TOTAL INTEGER(3)");
                sqLiteDatabase.execSQL("ALTER TABLE CONFIGURACAO_SERVIDOR ADD VERSAO_APP_WS VARCHAR2(20)");

                ContentValues valoresDois = new ContentValues();
                valoresDois.put("DATA_LIMITE_UTILIZACAO", "");
                valoresDois.put("VERSAO_LIMITE_ACESSO_ATUAL", "0");
                valoresDois.put("VERSAO_LIMITE_ACESSO_TOTAL", "0");
                valoresDois.put("VERSAO_APP_WS", "");


                sqLiteDatabase.update("CONFIGURACAO_SERVIDOR", valoresDois, null, null);
            }

            if (oldVersion < 52) {
                // The version-84 block rebuilds USUARIO again, so an upgrade from below 52 drops
                // and recreates it twice.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS USUARIO");
                sqLiteDatabase.execSQL(TabUsuario.SCRIPT_USUARIO);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabMecanico.TBL_MECANICO);
                sqLiteDatabase.execSQL(TabMecanico.SCRIPT_MECANICO);
            }

            if (oldVersion < 53) {
                atualizarTabConfiguracao(sqLiteDatabase);
                // Existing ORDEMSERVICO rows get the text values "0" and "2" for the two photo
                // flags. Rows inserted later take whatever the inserting code supplies.
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_FLD_TIROU_FOTO_PREV);
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_FLD_UTILIZA_FOTO_PREV);

                ContentValues valores = new ContentValues();
                valores.put("UTILIZA_FOTO_PREV", "0");
                valores.put("TIROU_FOTO_PREV", "2");
                sqLiteDatabase.update("ORDEMSERVICO", valores, null, null);
            }

            if (oldVersion < 54) {

                // TabComposicao2 gets its table and both indexes here with no DROP first. These
                // are the same three scripts onCreate runs for it.
                sqLiteDatabase.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2);
                sqLiteDatabase.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_LOCA_SIST);
                sqLiteDatabase.execSQL(TabComposicao2.SCRIPT_COMPOSICAO2_INDEX_SIST_LOCA);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEquipamento.TBL_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
            }

            if (oldVersion < 55) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 56) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabDivisao3.TBL_DIVISAO3);
                sqLiteDatabase.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE);
                sqLiteDatabase.execSQL(TabFilialEstoque.SCRIPT_FILIAL_ESTOQUE_INDEX);
            }

            if (oldVersion < 57) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 58) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 60) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabClasseOperacional.TBL_CLASSE_OPERACIONAL);
                sqLiteDatabase.execSQL(TabClasseOperacional.SCRIPT_CLASSE_OPERACIONAL);
                sqLiteDatabase.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ID);
                sqLiteDatabase.execSQL(TabClasseOperacional.SCRIPT_SCRIPT_CLASSE_OPERACIONAL_INDEX_ESPE_CLOP);
            }

            if (oldVersion < 61) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 62) {
                // All three CDI columns on REQUISICAO are added before the single update sets them
                // to 0 in every existing row.
                sqLiteDatabase.execSQL("ALTER TABLE REQUISICAO ADD CDI_ID_SOLICITACAO INTEGER(9)");
                sqLiteDatabase.execSQL("ALTER TABLE REQUISICAO ADD CDI_ID_FABR INTEGER(4)");
                sqLiteDatabase.execSQL("ALTER TABLE REQUISICAO ADD CDI_ID_CATA INTEGER(9)");

                ContentValues valores = new ContentValues();
                valores.put("CDI_ID_SOLICITACAO", 0);
                valores.put("CDI_ID_FABR", 0);
                valores.put("CDI_ID_CATA", 0);

                sqLiteDatabase.update("REQUISICAO", valores, null, null);
            }

            if (oldVersion < 64) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 65) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEquipamento.TBL_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);

            }

            if (oldVersion < 66) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 67) {
                atualizarTabConfiguracao(sqLiteDatabase);

                sqLiteDatabase.execSQL("ALTER TABLE ITEMMECANICO ADD TIPO_ENCERRA INTEGER(1)");
                ContentValues valores = new ContentValues();
                valores.put("TIPO_ENCERRA", 0);

                sqLiteDatabase.update("ITEMMECANICO", valores, null, null);
            }

            if (oldVersion < 68) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 69) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 70) {
                executaMigracaoNomeServicoBracell(sqLiteDatabase);
            }

            if (oldVersion < 71) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 72) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 73) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 74) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 75) {
                // This block uses the same add-then-backfill pattern for ITEMREQUISICAO: the
                // scripts add both columns, and then every existing row gets 0.
                sqLiteDatabase.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_CDI_ID_PAGE);
                sqLiteDatabase.execSQL(DBItemRequisicao.SCRIPT_ADD_COLUMN_FLD_CDI_ID_ITEM);
                ContentValues valores = new ContentValues();
                valores.put("CDI_ID_PAGE", 0);
                valores.put("CDI_ID_ITEM", 0);

                sqLiteDatabase.update("ITEMREQUISICAO", valores, null, null);
            }

            if (oldVersion < 76) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 78) {
                atualizarTabConfiguracao(sqLiteDatabase);
                // ITEMMECANICO's HASH_ID is added without a backfill, so existing rows keep NULL.
                // It is a different column from CONFIGURACAO_SERVIDOR's HASH_ID.
                sqLiteDatabase.execSQL("ALTER TABLE ITEMMECANICO ADD HASH_ID VARCHAR2(50)");
            }

            if (oldVersion < 79) {
                // The column is added before updateFieldFornecedor fills it. The fornecedor table
                // and its index are then created without a DROP, using the two scripts onCreate
                // runs.
                sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_CODIFORN);
                updateFieldFornecedor(sqLiteDatabase);

                sqLiteDatabase.execSQL(TabFornecedor.SCRIPT_FORNECEDOR);
                sqLiteDatabase.execSQL(TabFornecedor.SCRIPT_FORNECEDOR_INDEX);
            }

            if (oldVersion < 80) {
                atualizarTabConfiguracao(sqLiteDatabase);

            }

            if (oldVersion < 81) {
                atualizarTabConfiguracao(sqLiteDatabase);


            }

            if (oldVersion < 83) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }


            if (oldVersion < 84) {
                atualizarTabConfiguracao(sqLiteDatabase);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS USUARIO");
                sqLiteDatabase.execSQL(TabUsuario.SCRIPT_USUARIO);
            }

            if (oldVersion < 85) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 86) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 87) {

                // ADD COLUMN of a name that already exists is an error in SQLite, so the block
                // checks first. Only HASH_ID is looked up: the four FOTO columns are added when
                // HASH_ID is missing and skipped when it is present, so the code treats all five
                // as existing together.
                if (!verificaCampo(sqLiteDatabase, "ITEMORDEMSERVICO", "HASH_ID")) {
                    sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD HASH_ID VARCHAR2(50)");
                    sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD FOTO_1 VARCHAR2(50)");
                    sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD FOTO_2 VARCHAR2(50)");
                    sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD FOTO_3 VARCHAR2(50)");
                    sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD FOTO_4 VARCHAR2(50)");
                }
            }

            if (oldVersion < 88) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 89) {
                executaMigracaoHostEldoradoQAS(sqLiteDatabase);
            }

            if (oldVersion < 90) {

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEquipamento.TBL_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
            }

            if (oldVersion < 91) {

                // The backfill runs only when the column was just added, so rows that already
                // carry IS_OS_IMPORTADA are never overwritten from ORIGEM.
                if (!verificaCampo(sqLiteDatabase, "ORDEMSERVICO", "IS_OS_IMPORTADA")) {

                    sqLiteDatabase.execSQL(DBOS.SCRIPT_DB_OS_ADD_COLUMN_FLD_IS_OS_IMPORTADA);
                    updateDBOS_isOSImportada(sqLiteDatabase);
                }
            }

            if (oldVersion < 92) {
                atualizarTabConfiguracao(sqLiteDatabase);
            }

            if (oldVersion < 93) {

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabEquipamento.TBL_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_TERC);
                sqLiteDatabase.execSQL(TabEquipamento.SCRIPT_EQUIPAMENTO_INDEX_EQUI_EXT);
            }

            if (oldVersion < 94) {

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabItemOS.TBL_ITEM_OS);
                sqLiteDatabase.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS);
                sqLiteDatabase.execSQL(TabItemOS.SCRIPT_TAB_ITEM_OS_INDEX);

                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TabItemPreOS.TBL_ITEM_PRE_OS);
                sqLiteDatabase.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS);
                sqLiteDatabase.execSQL(TabItemPreOS.SCRIPT_TAB_ITEM_PRE_OS_INDEX);

                // The INFO check runs after the two rebuilds above, so it sees ITEMORDEMSERVICO as
                // those rebuilds leave it.
                if (!verificaCampo(sqLiteDatabase, "ITEMORDEMSERVICO", "INFO")) {

                    sqLiteDatabase.execSQL("ALTER TABLE ITEMORDEMSERVICO ADD INFO VARCHAR2(500)");
                }
            }
        }
    }

    //campo para verificar se tabela configuracao ja foi atualizada caso a versao pule uma atualizacao
    private void atualizarTabConfiguracao(SQLiteDatabase sqLiteDatabase) {
        // With oldVersion 40, the version-42 block is the first to call this and does the rebuild.
        // Calls from the 44, 45, 47 and later blocks find the flag set and return at once. The
        // rebuild always uses the current SCRIPT_CONFIGURACAO, so one rebuild per pass yields the
        // latest definition however many versions are skipped.
        if (!atualizouTabelaConfiguracao) {
            // The drop discards every CONFIGURACAO row, and the table comes back only as the
            // script defines it.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CONFIGURACAO");
            sqLiteDatabase.execSQL(TabConfiguracao.SCRIPT_CONFIGURACAO);
            atualizouTabelaConfiguracao = true;
        }
    }

    /**
     * Copies each ORDEMSERVICO row's CODIUSU into its NUMEMECA, matching rows by NUMEOS. Rows that
     * share a NUMEOS are all rewritten on each visit, so they end with the CODIUSU of the last one
     * the cursor returns. For example, NUMEOS "7" with CODIUSU "A" and then "B" leaves NUMEMECA
     * "B" in both rows.
     */
    private void updateFieldMecanicoAsUsuario(SQLiteDatabase sqLiteDatabase) {
        Cursor c = null;
        try {
            String[] colunas = {"NUMEOS", "CODIUSU"};
            c = sqLiteDatabase.query("ORDEMSERVICO", colunas, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    // getColumnIndex returns -1 for a missing column, and getString then throws,
                    // so NUMEOS and CODIUSU must exist in ORDEMSERVICO when this runs.
                    String numeOS = c.getString(c.getColumnIndex("NUMEOS"));
                    String numeMecanico = c.getString(c.getColumnIndex("CODIUSU"));

                    ContentValues valores = new ContentValues();
                    valores.put("NUMEMECA", numeMecanico);

                    String[] valueD = new String[]{numeOS};
                    String whereClause = "NUMEOS = ?";
                    sqLiteDatabase.update("ORDEMSERVICO", valores, whereClause, valueD);
                }
            }
        } finally {
            // The finally block closes the cursor whether the loop finishes or an update throws
            // partway. The exception still leaves the method.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }


    /**
     * This sets the new CODIFORN column to "0" in every ORDEMSERVICO row. It is called in the
     * version 79 block.
     */
    private void updateFieldFornecedor(SQLiteDatabase sqLiteDatabase) {

        ContentValues valores = new ContentValues();
        valores.put("CODIFORN", "0");
        sqLiteDatabase.update("ORDEMSERVICO", valores, null, null);
    }

    /**
     * Gives each existing ITEMORDEMSERVICO row a CHAVE built from COLETOR, DOCUMENTO, the row's
     * DATA and the current time, and sets MATERIAIS to an explicit NULL. Rows are matched by
     * DOCUMENTO and ITEM, so every row that shares that pair is rewritten on each visit.
     */
    private void updateChaveItensOS(SQLiteDatabase sqLiteDatabase) {

        Cursor c = null;
        try {
            String[] colunas = {"DOCUMENTO", "ITEM", "COLETOR", "DATA"};
            c = sqLiteDatabase.query("ITEMORDEMSERVICO", colunas, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {

                    String documento = c.getString(c.getColumnIndex("DOCUMENTO"));
                    String item = c.getString(c.getColumnIndex("ITEM"));
                    String coletor = c.getString(c.getColumnIndex("COLETOR"));
                    String dataDigitacao = c.getString(c.getColumnIndex("DATA"));

                    // The time comes from the clock once per row, not from the row itself, so
                    // every migrated key carries the time of the upgrade. Two rows with the same
                    // COLETOR, DOCUMENTO and DATA read at the same clock reading get the same
                    // CHAVE.
                    String horaDigitacao = DataHora.getHoraAtual(false);
                    // DATA keeps indexes 0-1, 3-4 and 6 onward, dropping the characters at 2 and
                    // 5, so "AB/CD/EFGH" becomes "ABCDEFGH". The time keeps 0-1 and 3 onward, so
                    // "XY:ZW" becomes "XYZW". With a 3-character coletor part and a 9-character
                    // document part, the key is 3+9+8+4 = 24 characters. A null DATA throws
                    // NullPointerException, a DATA shorter than 6 characters throws
                    // StringIndexOutOfBoundsException, and String.valueOf turns a null DOCUMENTO
                    // into the text "null".
                    String chave = Global.formatString(coletor, "0", 3, 0) +
                            Global.formatString(String.valueOf(documento), "0", 9, 0) +
                            dataDigitacao.substring(0, 2) + dataDigitacao.substring(3, 5) + dataDigitacao.substring(6) +
                            horaDigitacao.substring(0, 2) + horaDigitacao.substring(3);

                    ContentValues valoresDois = new ContentValues();
                    valoresDois.put("CHAVE", chave);
                    valoresDois.putNull("MATERIAIS");

                    String[] valueD = new String[]{documento, item};
                    String whereClause = "DOCUMENTO = ? AND ITEM = ?";
                    sqLiteDatabase.update("ITEMORDEMSERVICO", valoresDois, whereClause, valueD);
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Copies each ORDEMSERVICO row's ORIGEM into IS_OS_IMPORTADA, keyed by NUMEOS. A null ORIGEM
     * is written as NULL, and as in updateFieldMecanicoAsUsuario, rows sharing a NUMEOS end with
     * the ORIGEM of the last one visited.
     */
    private void updateDBOS_isOSImportada(SQLiteDatabase sqLiteDatabase) {
        Cursor c = null;
        try {

            c = sqLiteDatabase.query("ORDEMSERVICO", new String[]{"NUMEOS", "ORIGEM"}, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String numeOS = c.getString(c.getColumnIndex("NUMEOS"));
                    String origem = c.getString(c.getColumnIndex("ORIGEM"));

                    ContentValues valores = new ContentValues();
                    valores.put("IS_OS_IMPORTADA", origem);
                    String whereClause = "NUMEOS = ? ";
                    sqLiteDatabase.update("ORDEMSERVICO", valores, whereClause, new String[]{numeOS});
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    public boolean verificaCampo(SQLiteDatabase sqLiteDatabase, String nomeTabela, String nomeCampo) {

        String sql = "PRAGMA table_info(" + nomeTabela + ")";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            String nome_da_coluna = cursor.getString(cursor.getColumnIndex("name"));
            if (nome_da_coluna.equals(nomeCampo)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    private void executaMigracaoHostEldoradoQAS(SQLiteDatabase sqLiteDatabase) {
    }

    private void executaMigracaoNomeServicoBracell(SQLiteDatabase sqLiteDatabase) {
    }
}
