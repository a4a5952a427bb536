/*
 * Maps the module-specific settings of the CONFIGURACAO table. It names each setting column,
 * builds the table-creation script, and imports a JSON array of ConfiguracaoOM records into the
 * table. An import runs inside one transaction: Gson parses the text, and each record is flattened
 * into a positional String array whose module part follows colunasModulo order after the generic
 * slots filled by the base class. Each array is then handed to the inherited writer. After a
 * successful non-empty import, ParametrosOM is refreshed and the FLD_MPARADA setting is copied
 * into the CODIMOPR column through DBConfiguracao. Four things must stay aligned: the column
 * constants, their position in colunasModulo, their position in SCRIPT_CONFIGURACAO and the index
 * offsets in the mapping.
 */
package br.com.selsaren.OM.table;

import android.content.ContentValues;
import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ConfiguracaoOM;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.TabSysConfig;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds on TabSysConfig, from which it inherits conexao, getColunas, valuesGenerico and the
 * array-based atualizaTabelaJSON. This subclass contributes the module column list, the parsing of
 * ConfiguracaoOM records and the offsets that place each setting in the value array.
 */
public class TabConfiguracao extends TabSysConfig {

    /**
     * Each FLD_ value is the real column name in CONFIGURACAO and the key passed to
     * ParametrosOM.getConfig, so the string value counts, not the constant's name. For example,
     * FLD_MPARADA_ENCERRAMENTO is stored as MPARADA_ENC. These fields are public static but not
     * final. colunasModulo and SCRIPT_CONFIGURACAO copy their values during class initialization,
     * so reassigning a field later changes neither of them.
     */
    public static String FLD_MPARADA_ENCERRAMENTO = "MPARADA_ENC";
    public static String FLD_MPARADA = "MPARADA";
    public static String FLD_SECAO = "SECAO";
    public static String FLD_PONTO = "PONTO";
    public static String FLD_MSG_ABRE_SERVICO = "ABRE_SERVICO";
    public static String FLD_ALERTA_OS_ABERTA = "OS_ABERTA";
    public static String FLD_MSG_ENCERRA_OS = "ENCERRA_OS";
    public static String FLD_ENCERRA_OS_AUTO = "ENCERRA_AUTO";
    public static String FLD_INFORMA_PREOS = "PREOS";
    public static String FLD_INFORMA_MULTIPLA_OS = "MULTIPLA_OS";
    public static String FLD_INFORMA_JUSTIFICATIVA = "JUSTIFICATIVA";
    public static String FLD_HABILITA_REQUISICAO = "REQUISICAO";
    public static String FLD_HABILITA_PONTO = "HABILITA_PONTO";
    public static String FLD_HABILITA_REQUICICAO_ENC = "REQUISICAO_ENC";
    public static String FLD_HABILITA_IMPRESSAO = "IMPRESSAO";
    public static String FLD_INFORMA_DATAHORA_ABERTURA = "DATAHORA_ABERTURA";
    public static String FLD_MINUTO_ABRE_OS_RETROATIVO = "OS_RETROATIVO";
    public static String FLD_INFORMA_DATAHORA_PREVISAO = "DATAHORA_PREVISAO";
    public static String FLD_INFORMA_PROGNOSTICO = "PROGNOSTICO";
    public static String FLD_ANEXAR_FOTOS = "ANEXAR_FOTOS";
    public static String FLD_EXIBE_BT_IMP_OS_TELA_SERV = "EXIBE_BT_IMP_OS_TELA_SERV";
    public static String FLD_PERMITE_ABRIR_SERV_SEM_OS = "PERMITE_ABRIR_SERV_SEM_OS";
    public static String FLD_UTILIZA_PREVENTIVA = "UTILIZA_PREVENTIVA";
    public static String FLD_PREV_COD_MOEN = "PREV_COD_MOEN";
    public static String FLD_PREV_COD_AGCA = "PREV_COD_AGCA";
    public static String FLD_UTILIZA_CHECKLIST = "CHECKLIST";
    public static String FLD_CHECK_PLANO_PERIODO = "CHECK_PLANO_PERIODO";
    public static String FLD_CHECK_PLANO_UNIDADE = "CHECK_PLANO_UNIDADE";
    public static String FLD_CHECK_PLANO_SECAO = "CHECK_PLANO_SECAO";
    public static String FLD_CHECK_COMP_SISTEMA = "CHECK_COMP_SISTEMA";
    public static String FLD_CHECK_COMP_LOCAL = "CHECK_COMP_LOCAL";
    public static String FLD_CHECK_COMP_SERVICO = "CHECK_COMP_SERVICO";
    public static String FLD_APONTA_ITEM_OS = "APONTA_ITEM_OS";
    /**
     * The stored column name is spelled APONTA_ITEN_PREOS. Editing the string renames the column
     * everywhere it is used, so a table created with the old name would no longer match the SQL
     * built from it.
     */
    public static String FLD_APONTA_ITEM_PREOS = "APONTA_ITEN_PREOS";
    public static String FLD_CARREGA_TURNO_MECANICO = "CARREGA_TURNO_MECANICO";
    public static String FLD_APONTA_FROTA_TERCEIRO = "APONTA_FROTA_TERCEIRO";
    public static String FLD_CONSISTE_SETOR = "CONSISTE_SETOR";
    public static String FLD_FILTRA_EQUIP_SETOR = "FILTRA_EQUIP_SETOR";
    public static String FLD_HABILITA_REQUISICAO_PREOS = "HABILITA_REQUISICAO_PREOS";
    public static String FLD_CONSISTE_SETOR_PONTO = "CONSISTE_SETOR_PONTO";
    public static String FLD_FILTRA_SETOR_PONTO = "FILTRA_SETOR_PONTO";
    public static String FLD_EXIBE_BT_IMP_TURNO = "EXIBE_BT_IMP_TURNO";
    public static String FLD_MENU_OS_VALIDA_TURNO_ABERTO = "MENU_OS_VALIDA_TURNO_ABERTO";
    public static String FLD_EXIBE_CHECKLIST_TELA_NOTA = "EXIBE_CHECKLIST_TELA_NOTA";
    public static String FLD_EXIBE_BT_IMP_OS_MENU = "EXIBE_BT_IMP_OS_MENU";
    public static String FLD_CONSISTE_TURNO_ABERTO = "CONSISTE_TURNO_ABERTO";
    public static String FLD_EXIBE_MSG_NOVO_SERVICO = "EXIBE_MSG_NOVO_SERVICO";
    public static String FLD_MINUTO_COBRA_MPARADA = "MINUTO_COBRA_MPARADA";
    public static String FLD_FINALIDADE_OS_IMPORTADA = "FINALIDADE_OS_IMPORTADA";
    public static String FLD_UTILIZA_MODULO_CL = "UTILIZA_MODULO_CL";
    public static String FLD_JSON_CONFIG_CHECKLIST_1 = "JSON_CONFIG_CHECKLIST_1";
    public static String FLD_JSON_CONFIG_CHECKLIST_2 = "JSON_CONFIG_CHECKLIST_2";
    public static String FLD_JSON_CONFIG_CHECKLIST_3 = "JSON_CONFIG_CHECKLIST_3";
    public static String FLD_MODULO_CL_COMP_SISTEMA = "MODULO_CL_COMP_SISTEMA";
    public static String FLD_MODULO_CL_COMP_LOCAL = "MODULO_CL_COMP_LOCAL";
    public static String FLD_MODULO_CL_COMP_SERVICO = "MODULO_CL_COMP_SERVICO";
    public static String FLD_MODULO_CL_PRIORIDADE = "MODULO_CL_PRIORIDADE";
    public static String FLD_PREV_COD_PRIO = "PREV_COD_PRIO";
    public static String FLD_TIPO_ENCERRA_SERVICO = "TIPO_ENCERRA_SERVICO";
    public static String FLD_EXIBE_MSG_STATUS_ITEM_OS = "EXIBE_MSG_STATUS_ITEM_OS";
    public static String FLD_CONSISTE_REQ_SERV_ABERTO = "CONSISTE_REQ_SERV_ABERTO";
    public static String FLD_SINC_IMP_OS_VERSAO = "SINC_IMP_OS_VERSAO";
    public static String FLD_SINC_IMP_OS_QTD_FILTRO = "SINC_IMP_OS_QTD_FILTRO";
    public static String FLD_TIPO_DESC_FROTA = "TIPO_DESC_FROTA";
    public static String FLD_EXIBE_BT_IMP_PREOS_MENU = "EXIBE_BT_IMP_PREOS_MENU";
    /**
     * Here the column name itself starts with FLD_, as does the next one. Both are used exactly as
     * written in the DDL and the column list.
     */
    public static String FLD_UTILIZA_QRCODE_EQUI = "FLD_UTILIZA_QRCODE_EQUI";
    public static String FLD_UTILIZA_CONSULTA_OFF_LINE_OS = "FLD_UTILIZA_CONSULTA_OFF_LINE_OS";
    public static String FLD_PREV_APONTA_MATERIAL = "PREV_APONTA_MATERIAL";
    public static String FLD_MODULO_CL_APONTA_MATERIAL = "MODULO_CL_APONTA_MATERIAL";
    public static String FLD_TRATA_BUG_TRANSF_DIV2_FROTA = "TRATA_BUG_TRANSF_DIV2_FROTA";
    public static String FLD_TIPO_DATA_HORA_ENCERRA_OS = "TIPO_DATA_HORA_ENCERRA_OS";
    public static String FLD_SINCRONIZAR_OS_ENCERRADA = "SINCRONIZAR_OS_ENCERRADA";
    public static String FLD_UTILIZA_NOVA_TELA_MECANICO = "UTILIZA_NOVA_TELA_MECANICO";
    public static String FLD_BLOQUEAR_ENCERRAMENTO_OS = "BLOQUEAR_ENCERRAMENTO_OS";
    public static String FLD_TELA_IMP_OS_SELECIONAR_TODOS = "TELA_IMP_OS_SELECIONAR_TODOS";
    public static String FLD_TIPO_ENCERRA_SERV_COMPOSTO = "TIPO_ENCERRA_SERV_COMPOSTO";
    /**
     * The column behind this constant is LIBERA_SOLICITACAO_MATE_OS, not a name derived from the
     * constant. SQL and getConfig lookups use that value.
     */
    public static String FLD_SOLICITA_MATERIAL_OS = "LIBERA_SOLICITACAO_MATE_OS";
    public static String FLD_TIPO_SOLICITACAO_MATERIIAL = "TIPO_SOLICITACAO_MATERIIAL";
    public static String FLD_HABILITA_REGISTRO_OS = "HABILITA_REGISTRO_OS";
    public static String FLD_REGISTRO_OS_LABEL = "REGISTRO_OS_LABEL";
    public static String FLD_REGISTRO_OS_AGCA_DEFAULT = "REGISTRO_OS_AGCA_DEFAULT";
    public static String FLD_REGISTRO_OS_USER_AS_RECP = "REGISTRO_OS_USER_AS_RECP";
    public static String FLD_REQ_LOAD_INFO_FROM_POMA = "REQ_LOAD_INFO_FROM_POMA";
    public static String FLD_REQ_PESQ_LISTA_FROTA = "REQ_PESQ_LISTA_FROTA";
    public static String FLD_HABILITA_INTEGRACAO_CATALOGO = "HABILITA_INTEGRACAO_CATALOGO";
    public static String FLD_CATALOGO_USER_ID = "CATALOGO_USER_ID";
    public static String FLD_SOLICITA_MATERIAL_DIGITACAO = "SOLICITA_MATERIAL_DIGITACAO";
    public static String FLD_SOLICITA_MATERIAL_SUGESTAO = "SOLICITA_MATERIAL_SUGESTAO";
    public static String FLD_LIBERA_INFORME_USER_LOGADO = "LIBERA_INFORME_USER_LOGADO";
    public static String FLD_HABILITA_EXCLUSAO_OS = "HABILITA_EXCLUSAO_OS";
    public static String FLD_SINCRONIZA_PREOS = "SINCRONIZA_PREOS";
    public static String FLD_ENCERRA_OS_COM_MUDANCA_INFO = "ENCERRA_OS_COM_MUDANCA_INFO";
    public static String FLD_CATALOGO_ITEM_OS_SERV_DEFAULT = "CATALOGO_ITEM_OS_SERV_DEFAULT";
    public static String FLD_TIPO_REQUISICAO_MATERIAL = "TIPO_REQUISICAO_MATERIAL";
    public static String FLD_GERACAO_OS_SEQUENCIAL = "GERACAO_OS_SEQUENCIAL";
    public static String FLD_OPCAO_SORTEIO_FOTO_PREVENTIVA = "OPCAO_SORTEIO_FOTO_PREVENTIVA";
    public static String FLD_OBRIGAR_FOTO_PREVENTIVA = "OBRIGAR_FOTO_PREVENTIVA";
    public static String FLD_JSON_CONFIG_CONSULTA_ONLINE = "JSON_CONFIG_CONSULTA_ONLINE";
    public static String FLD_JSON_OPCAO_FILTRO_CONSULTA_OS = "JSON_OPCAO_FILTRO_CONSULTA_OS";
    public static String FLD_MPARADA_FINALIZA_TURNO_MEC = "MPARADA_FINALIZA_TURNO_MEC";
    public static String FLD_REQ_CONSISTIR_ITEM_OS = "REQ_CONSISTIR_ITEM_OS";
    public static String FLD_TIPO_ENCERRA_ITEM_MEC_PENDENTE = "TIPO_ENCERRA_ITEM_MEC_PENDENTE";
    public static String FLD_PREV_CHCK_TIPO_INFORME_ITEM = "PREV_CHCK_TIPO_INFORME_ITEM";
    public static String FLD_PREV_SOLICITA_MATE_TIPO_ITEM = "PREV_SOLICITA_MATE_TIPO_ITEM";
    public static String FLD_TELA_MECANICO_LISTAGEM_MEC = "TELA_MECANICO_LISTAGEM_MEC";
    public static String FLD_COD_MOEN_FOR_OS = "COD_MOEN_FOR_OS";
    public static String FLD_COD_AGCA_FOR_OS = "COD_AGCA_FOR_OS";
    public static String FLD_USUA_AS_SOLICITANTE = "USUA_AS_SOLICITANTE";
    public static String FLD_ABRE_OS_EXIBE_MSG_CONVERSAO_PRE = "ABRE_OS_EXIBE_MSG_CONVERSAO_PRE";
    public static String FLD_LIMITE_MIN_MANTER_OS_FAKE = "LIMITE_MIN_MANTER_OS_FAKE";
    public static String FLD_TIPO_TRANSMISSAO_INFORME_MECA = "TIPO_TRANSMISSAO_INFORME_MECA";
    public static String FLD_SOLICITA_MATERIAL_CABECALHO = "SOLICITA_MATERIAL_CABECALHO";
    public static String FLD_PREV_ITEM_PEND_OBRIGA_OBS = "PREV_ITEM_PEND_OBRIGA_OBS";
    public static String FLD_PREV_ITEM_PEND_MIN_CARAC_OBS = "PREV_ITEM_PEND_MIN_CARAC_OBS";
    public static String FLD_FATOR_ESCALA_FOTO = "FATOR_ESCALA_FOTO";
    public static String FLD_FATOR_QUALIDADE_FOTO = "FATOR_QUALIDADE_FOTO";
    public static String FLD_PERMITE_ALTERAR_IND_ITEM_OS = "PERMITE_ALTERAR_IND_ITEM_OS";
    public static String FLD_ITEM_OS_HABILITA_FOTO = "ITEM_OS_HABILITA_FOTO";
    public static String FLD_BLOQUEAR_ENCERRA_OS_IMPORTADA = "BLOQUEAR_ENCERRA_OS_IMPORTADA";


    /**
     * These two codes, 0 and 1, are static final ints set from literals, so they are compile-time
     * constants and can serve as switch case labels. The same holds for the other final pairs
     * below.
     */
    public static final int C_DESC_EQUI_MODELO = 0;
    public static final int C_DESC_EQUI_PLACA = 1;

    /**
     * Final codes 0 and 1, usable as case labels like the pair above.
     */
    public static final int C_ENCERRA_OS_COM_DATA_HORA_INFORME = 0;
    public static final int C_ENCERRA_OS_COM_DATA_HORA_SISTEMA = 1;

    /**
     * Unlike the final groups, these codes are plain static ints. Any class can reassign them, and
     * they cannot be used as switch case labels. This group starts at 1 instead of 0.
     */
    public static int C_PREVENTIVA_COM_PROGRAMACAO = 1;
    public static int C_PREVENTIVA_COM_OS_MP = 2;
    public static int C_PREVENTIVA_COM_OS_MP_OM = 3;

    /**
     * Non-final and numbered from 1, like the group just above.
     */
    public static int C_CHECKLIST_PLANO_UNICO = 1;
    public static int C_CHECKLIST_PLANO_MODELO = 2;

    /**
     * Final codes 0 and 1.
     */
    public static final int C_SOLICITACAO_MATERIAL_OS_CODIGO = 0;
    public static final int C_SOLICITACAO_MATERIAL_OS_PARTNUMBER_OU_CODIGO = 1;

    /**
     * Final codes 0 and 1.
     */
    public static final int C_FINALIZA_ITEM_SERV_COMPOSTO_ABRE_TELA_INFORME = 0;
    public static final int C_FINALIZA_ITEM_SERV_COMPOSTO_PADRAO = 1;

    /**
     * Non-final codes 0 and 1. Comparisons against them read the current field value, not a value
     * fixed at compile time.
     */
    public static int C_TIPO_ENCERRA_SERVICO_SIMPLES = 0;
    public static int C_TIPO_ENCERRA_SERVICO_COMPOSTO = 1;

    /**
     * Non-final codes 0 and 1.
     */
    public static int C_TIPO_ENCERRA_ITEM_MEC_PENDENTE_COM_ADICAO_1_MINUNTO = 0;
    public static int C_TIPO_ENCERRA_ITEM_MEC_PENDENTE_COM_LOGIGA = 1;

    /**
     * Non-final codes 0 and 1.
     */
    public static int C_PREV_CHCK_TIPO_INFORME_ITEM_ENCERRA_SERVICO = 0;
    public static int C_PREV_CHCK_TIPO_INFORME_ITEM_COM_SERVICO_ABERTO = 1;


    /**
     * The only three-valued group among these codes: 0, 1 and 2, all non-final.
     */
    public static int C_PREV_SOLICITA_MATE_TIPO_ITEM_TODOS = 0;
    public static int C_PREV_SOLICITA_MATE_TIPO_ITEM_CONFORME = 1;
    public static int C_PREV_SOLICITA_MATE_TIPO_ITEM_NAO_CONFORME = 2;


    /**
     * Non-final codes 0 and 1.
     */
    public static int C_TELA_MECANICO_LISTA_MEC_TODOS = 0;
    public static int C_TELA_MECANICO_LISTA_MEC_TURNO_ABERTO = 1;

    /**
     * Non-final codes 0 and 1.
     */
    public static int C_OS_IMP_LIKE_OS_ABERTA_CELULAR = 0;
    public static int C_OS_IMP_LIKE_OS_CONSULTA = 1;

    /**
     * Non-final codes 0 and 1. These carry no C_ prefix, unlike the other code groups.
     */
    public static int PESQ_LISTA_FROTA_TODOS = 0;
    public static int PESQ_LISTA_FROTA_OS = 1;

    /**
     * Only the value 0 is defined for this setting in this class.
     */
    public static int C_TRANSMITE_INFORME_MECANICO_APENAS_ENCERRADO = 0;


    /**
     * Module column list, in the exact order atualizaTabelaJSON fills valores after nextIndex.
     * Element i here receives valores[nextIndex + i], from MPARADA_ENC at offset 0 to
     * BLOQUEAR_ENCERRA_OS_IMPORTADA at offset 118, 119 names in all. The order differs from the
     * declaration order above; FLD_HABILITA_PONTO and FLD_HABILITA_REQUISICAO_PREOS sit elsewhere,
     * and this array's order is the one that counts. Inserting a name anywhere but the end shifts
     * every later offset, so the mapping must be renumbered in the same change.
     */
    private static final String[] colunasModulo = {FLD_MPARADA_ENCERRAMENTO, FLD_MPARADA, FLD_SECAO, FLD_PONTO,
            FLD_MSG_ABRE_SERVICO, FLD_ALERTA_OS_ABERTA, FLD_MSG_ENCERRA_OS, FLD_ENCERRA_OS_AUTO,
            FLD_INFORMA_PREOS, FLD_INFORMA_MULTIPLA_OS, FLD_INFORMA_JUSTIFICATIVA, FLD_HABILITA_REQUISICAO,
            FLD_HABILITA_REQUICICAO_ENC, FLD_HABILITA_IMPRESSAO, FLD_INFORMA_DATAHORA_ABERTURA,
            FLD_MINUTO_ABRE_OS_RETROATIVO, FLD_INFORMA_DATAHORA_PREVISAO, FLD_INFORMA_PROGNOSTICO,
            FLD_ANEXAR_FOTOS, FLD_EXIBE_BT_IMP_OS_TELA_SERV, FLD_PERMITE_ABRIR_SERV_SEM_OS,
            FLD_UTILIZA_PREVENTIVA, FLD_PREV_COD_MOEN, FLD_PREV_COD_AGCA, FLD_UTILIZA_CHECKLIST,
            FLD_CHECK_PLANO_PERIODO, FLD_CHECK_PLANO_UNIDADE, FLD_CHECK_PLANO_SECAO,
            FLD_CHECK_COMP_SISTEMA, FLD_CHECK_COMP_LOCAL, FLD_CHECK_COMP_SERVICO,
            FLD_APONTA_ITEM_OS, FLD_APONTA_ITEM_PREOS,
            FLD_CARREGA_TURNO_MECANICO, FLD_APONTA_FROTA_TERCEIRO,
            FLD_CONSISTE_SETOR, FLD_FILTRA_EQUIP_SETOR,
            FLD_CONSISTE_SETOR_PONTO, FLD_FILTRA_SETOR_PONTO,
            FLD_HABILITA_PONTO, FLD_EXIBE_BT_IMP_TURNO, FLD_MENU_OS_VALIDA_TURNO_ABERTO, FLD_EXIBE_CHECKLIST_TELA_NOTA,
            FLD_EXIBE_BT_IMP_OS_MENU, FLD_CONSISTE_TURNO_ABERTO, FLD_EXIBE_MSG_NOVO_SERVICO, FLD_MINUTO_COBRA_MPARADA,
            FLD_FINALIDADE_OS_IMPORTADA, FLD_UTILIZA_MODULO_CL, FLD_JSON_CONFIG_CHECKLIST_1, FLD_JSON_CONFIG_CHECKLIST_2,
            FLD_JSON_CONFIG_CHECKLIST_3, FLD_MODULO_CL_COMP_SISTEMA, FLD_MODULO_CL_COMP_LOCAL, FLD_MODULO_CL_COMP_SERVICO,
            FLD_MODULO_CL_PRIORIDADE, FLD_PREV_COD_PRIO, FLD_TIPO_ENCERRA_SERVICO, FLD_EXIBE_MSG_STATUS_ITEM_OS,
            FLD_CONSISTE_REQ_SERV_ABERTO, FLD_SINC_IMP_OS_VERSAO, FLD_SINC_IMP_OS_QTD_FILTRO, FLD_TIPO_DESC_FROTA,
            FLD_EXIBE_BT_IMP_PREOS_MENU, FLD_UTILIZA_QRCODE_EQUI, FLD_UTILIZA_CONSULTA_OFF_LINE_OS,
            FLD_PREV_APONTA_MATERIAL, FLD_MODULO_CL_APONTA_MATERIAL, FLD_TRATA_BUG_TRANSF_DIV2_FROTA,
            FLD_TIPO_DATA_HORA_ENCERRA_OS, FLD_SINCRONIZAR_OS_ENCERRADA, FLD_UTILIZA_NOVA_TELA_MECANICO,
            FLD_BLOQUEAR_ENCERRAMENTO_OS, FLD_TELA_IMP_OS_SELECIONAR_TODOS, FLD_TIPO_ENCERRA_SERV_COMPOSTO,
            FLD_SOLICITA_MATERIAL_OS, FLD_TIPO_SOLICITACAO_MATERIIAL, FLD_HABILITA_REGISTRO_OS,
            FLD_REGISTRO_OS_LABEL, FLD_REGISTRO_OS_AGCA_DEFAULT, FLD_REGISTRO_OS_USER_AS_RECP,
            FLD_REQ_LOAD_INFO_FROM_POMA, FLD_REQ_PESQ_LISTA_FROTA, FLD_HABILITA_INTEGRACAO_CATALOGO, FLD_CATALOGO_USER_ID,
            FLD_SOLICITA_MATERIAL_DIGITACAO, FLD_SOLICITA_MATERIAL_SUGESTAO, FLD_LIBERA_INFORME_USER_LOGADO,
            FLD_HABILITA_EXCLUSAO_OS, FLD_SINCRONIZA_PREOS, FLD_ENCERRA_OS_COM_MUDANCA_INFO, FLD_CATALOGO_ITEM_OS_SERV_DEFAULT,
            FLD_TIPO_REQUISICAO_MATERIAL, FLD_GERACAO_OS_SEQUENCIAL, FLD_OPCAO_SORTEIO_FOTO_PREVENTIVA,
            FLD_OBRIGAR_FOTO_PREVENTIVA, FLD_JSON_CONFIG_CONSULTA_ONLINE, FLD_JSON_OPCAO_FILTRO_CONSULTA_OS,
            FLD_MPARADA_FINALIZA_TURNO_MEC, FLD_REQ_CONSISTIR_ITEM_OS, FLD_TIPO_ENCERRA_ITEM_MEC_PENDENTE, FLD_PREV_CHCK_TIPO_INFORME_ITEM,
            FLD_PREV_SOLICITA_MATE_TIPO_ITEM, FLD_TELA_MECANICO_LISTAGEM_MEC,
            FLD_COD_MOEN_FOR_OS, FLD_COD_AGCA_FOR_OS, FLD_USUA_AS_SOLICITANTE,
            FLD_ABRE_OS_EXIBE_MSG_CONVERSAO_PRE, FLD_HABILITA_REQUISICAO_PREOS, FLD_LIMITE_MIN_MANTER_OS_FAKE,
            FLD_TIPO_TRANSMISSAO_INFORME_MECA, FLD_SOLICITA_MATERIAL_CABECALHO, FLD_PREV_ITEM_PEND_OBRIGA_OBS,
            FLD_PREV_ITEM_PEND_MIN_CARAC_OBS, FLD_FATOR_ESCALA_FOTO, FLD_FATOR_QUALIDADE_FOTO, FLD_PERMITE_ALTERAR_IND_ITEM_OS,
            FLD_ITEM_OS_HABILITA_FOTO, FLD_BLOQUEAR_ENCERRA_OS_IMPORTADA
    };


    /**
     * DDL for the whole table. The shared columns are written inline, and the module columns are
     * appended in the same order as colunasModulo, each with its SQL type. Every module entry ends
     * with a comma except the last, which is followed by the closing parenthesis. A column added
     * at the end therefore needs a comma added to the entry before it. String, label and JSON
     * settings use VARCHAR2 with widths of 30 to 250; the rest are INTEGER.
     */
    public static String SCRIPT_CONFIGURACAO = "CREATE TABLE CONFIGURACAO ( CONSISTE_DATA INTEGER(1),  NUMERO_DIAS INTEGER(3),  TIPO_PESQUISA INTEGER(1),  TIPO_ORDENACAO INTEGER(1),  SINCRONISMO INTEGER(1),  TRANSMITIR_DADOS INTEGER(1),  EXIBIR_DESCRICAO INTEGER(1),  CONFIRMAR_DATA_HORA INTEGER(1),  HABILITA_LOGIN INTEGER(1),  HABILITA_PESQUISA_LOGIN INTEGER(1),  TIPO_TECLADO_LOGIN_SENHA INTEGER(1),  EXIBIR_BT_CONSULTA_ONLINE INTEGER(1),  EXIBIR_BT_MAPA INTEGER(1),  CONECTAR_PLAYSERVICE_GPS INTEGER(1),  TIPO_SINCRONISMO INTEGER(1),  NOME_EMPRESA VARCHAR(50), TELA_SINC_AUTOMATICA INTEGER(1),  RETORNO_LISTA_ITENS_GRAVACAO INTEGER(1),  JSON_CONFIG_GPS VARCHAR(100),SALVAR_DADOS_LOGIN INTEGER(1),  DIR_DOWNLOAD_APP_FROM_FILE_INI VARCHAR(100),ALTURA_LINHA_LISTA_PESQ INTEGER(1),  UTILIZA_LOGOUT_INATIVIDADE INTEGER(1),  PAD_TEMPO_LOGOUT_INATIVIDADE VARCHAR(5),  FORCA_TROCA_SENHA INTEGER(1),  TEMPO_DIAS_TROCA_SENHA VARCHAR(5),  " +
            FLD_MPARADA_ENCERRAMENTO + " INTEGER(5), " +
            FLD_MPARADA + " INTEGER(5), " +
            FLD_SECAO + " INTEGER(5), " +
            FLD_PONTO + " INTEGER(5), " +
            FLD_MSG_ABRE_SERVICO + " INTEGER(1), " +
            FLD_ALERTA_OS_ABERTA + " INTEGER(1), " +
            FLD_MSG_ENCERRA_OS + " INTEGER(1), " +
            FLD_ENCERRA_OS_AUTO + " INTEGER(1), " +
            FLD_INFORMA_PREOS + " INTEGER(1), " +
            FLD_INFORMA_MULTIPLA_OS + " INTEGER(1), " +
            FLD_INFORMA_JUSTIFICATIVA + " INTEGER(1), " +
            FLD_HABILITA_REQUISICAO + " INTEGER(1), " +
            FLD_HABILITA_REQUICICAO_ENC + " INTEGER(1), " +
            FLD_HABILITA_IMPRESSAO + " INTEGER(1), " +
            FLD_INFORMA_DATAHORA_ABERTURA + " INTEGER(1), " +
            FLD_MINUTO_ABRE_OS_RETROATIVO + " INTEGER(3), " +
            FLD_INFORMA_DATAHORA_PREVISAO + " INTEGER(1), " +
            FLD_INFORMA_PROGNOSTICO + " INTEGER(1), " +
            FLD_ANEXAR_FOTOS + " INTEGER(1), " +
            FLD_EXIBE_BT_IMP_OS_TELA_SERV + " INTEGER(1), " +
            FLD_PERMITE_ABRIR_SERV_SEM_OS + " INTEGER(1), " +
            FLD_UTILIZA_PREVENTIVA + " INTEGER(1), " +
            FLD_PREV_COD_MOEN + " INTEGER(5), " +
            FLD_PREV_COD_AGCA + " INTEGER(5), " +
            FLD_UTILIZA_CHECKLIST + " INTEGER(1), " +
            FLD_CHECK_PLANO_PERIODO + " INTEGER(6), " +
            FLD_CHECK_PLANO_UNIDADE + " INTEGER(1), " +
            FLD_CHECK_PLANO_SECAO + " INTEGER(4), " +
            FLD_CHECK_COMP_SISTEMA + " INTEGER(5), " +
            FLD_CHECK_COMP_LOCAL + " INTEGER(5), " +
            FLD_CHECK_COMP_SERVICO + " INTEGER(5), " +
            FLD_APONTA_ITEM_OS + " INTEGER(1), " +
            FLD_APONTA_ITEM_PREOS + " INTEGER(1), " +
            FLD_CARREGA_TURNO_MECANICO + " INTEGER(1), " +
            FLD_APONTA_FROTA_TERCEIRO + " INTEGER(1), " +
            FLD_CONSISTE_SETOR + " INTEGER(1), " +
            FLD_FILTRA_EQUIP_SETOR + " INTEGER(1), " +
            FLD_CONSISTE_SETOR_PONTO + " INTEGER(1), " +
            FLD_FILTRA_SETOR_PONTO + " INTEGER(1), " +
            FLD_HABILITA_PONTO + " INTEGER(1), " +
            FLD_EXIBE_BT_IMP_TURNO + " INTEGER(1), " +
            FLD_MENU_OS_VALIDA_TURNO_ABERTO + " INTEGER(1), " +
            FLD_EXIBE_CHECKLIST_TELA_NOTA + " INTEGER(1), " +
            FLD_EXIBE_BT_IMP_OS_MENU + " INTEGER(1), " +
            FLD_CONSISTE_TURNO_ABERTO + " INTEGER(1), " +
            FLD_EXIBE_MSG_NOVO_SERVICO + " INTEGER(1), " +
            FLD_MINUTO_COBRA_MPARADA + " INTEGER(3), " +
            FLD_FINALIDADE_OS_IMPORTADA + " INTEGER(1), " +
            FLD_UTILIZA_MODULO_CL + " INTEGER(1), " +
            FLD_JSON_CONFIG_CHECKLIST_1 + " VARCHAR2(250), " +
            FLD_JSON_CONFIG_CHECKLIST_2 + " VARCHAR2(250), " +
            FLD_JSON_CONFIG_CHECKLIST_3 + " VARCHAR2(250), " +
            FLD_MODULO_CL_COMP_SISTEMA + " INTEGER(5), " +
            FLD_MODULO_CL_COMP_LOCAL + " INTEGER(5), " +
            FLD_MODULO_CL_COMP_SERVICO + " INTEGER(5), " +
            FLD_MODULO_CL_PRIORIDADE + " INTEGER(5), " +
            FLD_PREV_COD_PRIO + " INTEGER(5), " +
            FLD_TIPO_ENCERRA_SERVICO + " INTEGER(1), " +
            FLD_EXIBE_MSG_STATUS_ITEM_OS + " INTEGER(1), " +
            FLD_CONSISTE_REQ_SERV_ABERTO + " INTEGER(1), " +
            FLD_SINC_IMP_OS_VERSAO + " INTEGER(1), " +
            FLD_SINC_IMP_OS_QTD_FILTRO + " INTEGER(2), " +
            FLD_TIPO_DESC_FROTA + " INTEGER(1), " +
            FLD_EXIBE_BT_IMP_PREOS_MENU + " INTEGER(1), " +
            FLD_UTILIZA_QRCODE_EQUI + " INTEGER(1), " +
            FLD_UTILIZA_CONSULTA_OFF_LINE_OS + " INTEGER(1), " +
            FLD_PREV_APONTA_MATERIAL + " INTEGER(1), " +
            FLD_MODULO_CL_APONTA_MATERIAL + " INTEGER(1), " +
            FLD_TRATA_BUG_TRANSF_DIV2_FROTA + " INTEGER(1), " +
            FLD_TIPO_DATA_HORA_ENCERRA_OS + " INTEGER(1), " +
            FLD_SINCRONIZAR_OS_ENCERRADA + " INTEGER(1), " +
            FLD_UTILIZA_NOVA_TELA_MECANICO + " INTEGER(1), " +
            FLD_BLOQUEAR_ENCERRAMENTO_OS + " INTEGER(1), " +
            FLD_TELA_IMP_OS_SELECIONAR_TODOS + " INTEGER(1), " +
            FLD_TIPO_ENCERRA_SERV_COMPOSTO + " INTEGER(1), " +
            FLD_SOLICITA_MATERIAL_OS + " INTEGER(1), " +
            FLD_TIPO_SOLICITACAO_MATERIIAL + " INTEGER(1), " +
            FLD_HABILITA_REGISTRO_OS + " INTEGER(1), " +
            FLD_REGISTRO_OS_LABEL + " VARCHAR2(30), " +
            FLD_REGISTRO_OS_AGCA_DEFAULT + " INTEGER(5), " +
            FLD_REGISTRO_OS_USER_AS_RECP + " INTEGER(1), " +
            FLD_REQ_LOAD_INFO_FROM_POMA + " INTEGER(1), " +
            FLD_REQ_PESQ_LISTA_FROTA + " INTEGER(1), " +
            FLD_HABILITA_INTEGRACAO_CATALOGO + " INTEGER(1), " +
            FLD_CATALOGO_USER_ID + " INTEGER(9), " +
            FLD_SOLICITA_MATERIAL_DIGITACAO + " INTEGER(1), " +
            FLD_SOLICITA_MATERIAL_SUGESTAO + " INTEGER(1), " +
            FLD_LIBERA_INFORME_USER_LOGADO + " INTEGER(1), " +
            FLD_HABILITA_EXCLUSAO_OS + " INTEGER(1), " +
            FLD_SINCRONIZA_PREOS + " INTEGER(1), " +
            FLD_ENCERRA_OS_COM_MUDANCA_INFO + " INTEGER(1), " +
            FLD_CATALOGO_ITEM_OS_SERV_DEFAULT + " INTEGER(1), " +
            FLD_TIPO_REQUISICAO_MATERIAL + " INTEGER(1), " +
            FLD_GERACAO_OS_SEQUENCIAL + " INTEGER(1), " +
            FLD_OPCAO_SORTEIO_FOTO_PREVENTIVA + " INTEGER(2), " +
            FLD_OBRIGAR_FOTO_PREVENTIVA + " INTEGER(1), " +
            FLD_JSON_CONFIG_CONSULTA_ONLINE + " VARCHAR2(100), " +
            FLD_JSON_OPCAO_FILTRO_CONSULTA_OS + " VARCHAR2(100), " +
            FLD_MPARADA_FINALIZA_TURNO_MEC + " VARCHAR2(100), " +
            FLD_REQ_CONSISTIR_ITEM_OS + " INTEGER(1), " +
            FLD_TIPO_ENCERRA_ITEM_MEC_PENDENTE + " INTEGER(1), " +
            FLD_PREV_CHCK_TIPO_INFORME_ITEM + " INTEGER(1), " +
            FLD_PREV_SOLICITA_MATE_TIPO_ITEM + " INTEGER(1), " +
            FLD_TELA_MECANICO_LISTAGEM_MEC + " INTEGER(1), " +
            FLD_COD_MOEN_FOR_OS + " INTEGER(5), " +
            FLD_COD_AGCA_FOR_OS + " INTEGER(5), " +
            FLD_USUA_AS_SOLICITANTE + " INTEGER(1), " +
            FLD_ABRE_OS_EXIBE_MSG_CONVERSAO_PRE + " INTEGER(1), " +
            FLD_HABILITA_REQUISICAO_PREOS + " INTEGER(1), " +
            FLD_LIMITE_MIN_MANTER_OS_FAKE + " INTEGER(5), " +
            FLD_TIPO_TRANSMISSAO_INFORME_MECA + " INTEGER(1), " +
            FLD_SOLICITA_MATERIAL_CABECALHO + " INTEGER(1), " +
            FLD_PREV_ITEM_PEND_OBRIGA_OBS + " INTEGER(1), " +
            FLD_PREV_ITEM_PEND_MIN_CARAC_OBS + " INTEGER(3), " +
            FLD_FATOR_ESCALA_FOTO + " INTEGER(1), " +
            FLD_FATOR_QUALIDADE_FOTO + " INTEGER(3), " +
            FLD_PERMITE_ALTERAR_IND_ITEM_OS + " INTEGER(1), " +
            FLD_ITEM_OS_HABILITA_FOTO + " INTEGER(1), " +
            FLD_BLOQUEAR_ENCERRA_OS_IMPORTADA + " INTEGER(1) " +
            " );";

    /**
     * Fixes the table name as CONFIGURACAO and hands the base class the column set that getColunas
     * builds from colunasModulo. Static initialization has already filled colunasModulo before any
     * instance exists, so the array is complete here.
     */
    public TabConfiguracao() {
        super(new DBSqlDDL_OM(), "CONFIGURACAO", getColunas(colunasModulo));
    }


    /**
     * Import entry point reached through the base type. It delegates to atualizaTabelaJSON and
     * then repeats the ParametrosOM refresh and the CODIMOPR write that atualizaTabelaJSON
     * performs at its own end, so those steps run twice after a normal import. When
     * atualizaTabelaJSON returns early for null, empty or #-prefixed input, only this copy of the
     * steps runs.
     */
    @Override
    public void atualizaTabela(Context ct, String json) throws Exception {

        // Any exception from parsing or writing propagates from here with its wrapped message, and
        // the steps below are then skipped.
        atualizaTabelaJSON(ct, json);
        // The refresh runs before getConfig(FLD_MPARADA) is read, so the value copied below is
        // whatever ParametrosOM holds after this call.
        ParametrosOM.getInstance().atualizaConfig();

        ContentValues valores = new ContentValues();
        // The value stored under the MPARADA column is copied under the name CODIMOPR, linking the
        // module setting to the generic configuration row.
        valores.put("CODIMOPR", ParametrosOM.getInstance().getConfig(FLD_MPARADA));

        DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
        // The last two arguments are null, so no selection or selection arguments are supplied to
        // the update.
        dbConfiguracao.atualizar(ct, valores, null, null);
    }

    /**
     * Parses json as a list of ConfiguracaoOM and writes each record through the base class inside
     * one transaction. Any failure is rethrown as a new Exception whose message carries a
     * localized prefix, the table name and the original message. The original exception is not
     * attached as the cause, so its stack trace is not carried along.
     */
    public void atualizaTabelaJSON(Context ct, String json) throws Exception {

        try {

            // The transaction opens before the input check, so even the early return commits it.
            // The finally block ends it on every path out of the try.
            conexao.startTransaction();


            // One buffer is reused for every record. Slots nextIndex through nextIndex + 118 are
            // all reassigned on each pass, so no module value carries over from the previous
            // record.
            String[] valores;

            // Null, empty or #-prefixed input means nothing to import. The transaction is
            // committed with no writes and the method returns. That return also skips the refresh
            // and CODIMOPR write after the try block. For example, json equal to "" or "#..."
            // writes nothing here.
            if (json == null || json.isEmpty() || json.charAt(0) == 35) { // 35 = #
                conexao.commitTransaction();
                return;
            }

            // The TypeToken keeps the generic element type ArrayList<ConfiguracaoOM> available to
            // Gson despite erasure. Malformed JSON makes fromJson throw, which lands in the catch.
            // A JSON literal null yields a null list, which is checked below. setPrettyPrinting
            // only affects Gson's output formatting and plays no part in parsing.
            List<ConfiguracaoOM> configuracaoOMList = new GsonBuilder().setPrettyPrinting().create().
                    fromJson(json, new TypeToken<ArrayList<ConfiguracaoOM>>() {
                    }.getType());
            // The length comes from a fresh ConfiguracaoOM's getQtdConfig. The highest write is
            // nextIndex + 118, so that count must be at least nextIndex + 119. Otherwise the
            // assignment throws ArrayIndexOutOfBoundsException, which the catch wraps like any
            // other failure.
            valores = new String[new ConfiguracaoOM().getQtdConfig()];

            // An empty array such as [] skips the loop and simply commits with no writes.
            if (configuracaoOMList != null && !configuracaoOMList.isEmpty()) {
                for (ConfiguracaoOM configuracaoOM : configuracaoOMList) {

                    // Null elements, as from [null] in the JSON, are skipped without error.
                    if (configuracaoOM != null) {

                        // The base class fills the generic columns at the front of valores from
                        // the same record and returns the first free index. For example, if it
                        // returned 10, FLD_MPARADA_ENCERRAMENTO would go to slot 10 and
                        // FLD_BLOQUEAR_ENCERRA_OS_IMPORTADA to slot 128.
                        int nextIndex = super.valuesGenerico(valores, configuracaoOM);

                        // From here to offset +118, each offset equals the column's position in
                        // colunasModulo. Every getter result goes in as a String, whatever type
                        // SCRIPT_CONFIGURACAO gives the column.
                        valores[nextIndex] = configuracaoOM.getCod_mparada_enc();//FLD_MPARADA_ENCERRAMENTO
                        valores[nextIndex + 1] = configuracaoOM.getCod_mparada();//FLD_MPARADA
                        valores[nextIndex + 2] = configuracaoOM.getCod_secao();//FLD_SECAO
                        valores[nextIndex + 3] = configuracaoOM.getCod_ponto();//FLD_PONTO
                        valores[nextIndex + 4] = configuracaoOM.getMsg_abre_servico();//FLD_MSG_ABRE_SERVICO
                        valores[nextIndex + 5] = configuracaoOM.getAlerta_os_aberta();//FLD_ALERTA_OS_ABERTA
                        valores[nextIndex + 6] = configuracaoOM.getMsg_encerra_os();//MSG_ENCERRA_OS
                        valores[nextIndex + 7] = configuracaoOM.getEncerrar_auto();//FLD_ENCERRA_OS_AUTO
                        valores[nextIndex + 8] = configuracaoOM.getInforma_preos();//FLD_INFORMA_PREOS
                        valores[nextIndex + 9] = configuracaoOM.getMultiplas_os();//FLD_INFORMA_MULTIPLA_OS
                        valores[nextIndex + 10] = configuracaoOM.getInforma_justificativa();//FLD_INFORMA_JUSTIFICATIVA
                        valores[nextIndex + 11] = configuracaoOM.getHabilita_requisicao();//FLD_HABILITA_REQUISICAO
                        // getReq_encerramento feeds offset 12, which colunasModulo assigns to
                        // REQUISICAO_ENC.
                        valores[nextIndex + 12] = configuracaoOM.getReq_encerramento();//FLD_HABILITA_REQUICICAO_ENC
                        valores[nextIndex + 13] = configuracaoOM.getHabilita_impressao();//FLD_HABILITA_IMPRESSAO
                        valores[nextIndex + 14] = configuracaoOM.getInforma_datahora_abertura();//FLD_INFORMA_DATAHORA_ABERTURA
                        valores[nextIndex + 15] = configuracaoOM.getMinuto_abreOS_retroativo();//FLD_MINUTO_ABRE_OS_RETROATIVO
                        valores[nextIndex + 16] = configuracaoOM.getInforma_datahora_previsao();//FLD_INFORMA_DATAHORA_PREVISAO
                        valores[nextIndex + 17] = configuracaoOM.getInforma_prognostico();//FLD_INFORMA_PROGNOSTICO
                        valores[nextIndex + 18] = configuracaoOM.getAnexar_fotos();//FLD_ANEXAR_FOTOS
                        valores[nextIndex + 19] = configuracaoOM.getExibe_bt_importa_OS_tela_serv();//FLD_EXIBE_BT_IMP_OS_TELA_SERV
                        valores[nextIndex + 20] = configuracaoOM.getPermitir_abrir_servico_sem_OS();//FLD_PERMITE_ABRIR_SERV_SEM_OS
                        valores[nextIndex + 21] = configuracaoOM.getUtiliza_preventiva();//FLD_UTILIZA_PREVENTIVA
                        valores[nextIndex + 22] = configuracaoOM.getPrev_cod_moen();//FLD_PREV_COD_MOEN
                        valores[nextIndex + 23] = configuracaoOM.getPrev_cod_agca();//FLD_PREV_COD_AGCA
                        valores[nextIndex + 24] = configuracaoOM.getUtiliza_checklist();//FLD_UTILIZA_CHECKLIST
                        valores[nextIndex + 25] = configuracaoOM.getCheck_plano_periodo();//FLD_CHECK_PLANO_PERIODO
                        valores[nextIndex + 26] = configuracaoOM.getCheck_plano_unidade();//FLD_CHECK_PLANO_UNIDADE
                        valores[nextIndex + 27] = configuracaoOM.getCheck_plano_secao();//FLD_CHECK_PLANO_SECAO
                        valores[nextIndex + 28] = configuracaoOM.getCheck_comp_sistema();//FLD_CHECK_COMP_SISTEMA
                        valores[nextIndex + 29] = configuracaoOM.getCheck_comp_local();//FLD_CHECK_COMP_LOCAL
                        valores[nextIndex + 30] = configuracaoOM.getCheck_comp_servico();//FLD_CHECK_COMP_SERVICO
                        valores[nextIndex + 31] = configuracaoOM.getAponta_item_os();//FLD_APONTA_ITEM_OS
                        valores[nextIndex + 32] = configuracaoOM.getAponta_item_preos();//FLD_APONTA_ITEM_PREOS
                        valores[nextIndex + 33] = configuracaoOM.getCarregar_turno_mecanico();//FLD_CARREGA_TURNO_MECANICO
                        valores[nextIndex + 34] = configuracaoOM.getAponta_frota_terceiro();//FLD_APONTA_FROTA_TERCEIRO
                        valores[nextIndex + 35] = configuracaoOM.getConsistir_setor();//FLD_CONSISTE_SETOR
                        valores[nextIndex + 36] = configuracaoOM.getFiltrar_equip_setor();//FLD_FILTRA_EQUIP_SETOR
                        valores[nextIndex + 37] = configuracaoOM.getConsistir_setor_ponto();//FLD_CONSISTE_SETOR_PONTO
                        valores[nextIndex + 38] = configuracaoOM.getFiltrar_setor_ponto();//FLD_FILTRA_SETOR_PONTO
                        valores[nextIndex + 39] = configuracaoOM.getHabilita_ponto();//FLD_HABILITA_PONTO
                        valores[nextIndex + 40] = configuracaoOM.getExibe_bt_importa_turno();//FLD_EXIBE_BT_IMP_TURNO
                        valores[nextIndex + 41] = configuracaoOM.getMenu_os_consistir_turno_aberto();//FLD_MENU_OS_VALIDA_TURNO_ABERTO
                        valores[nextIndex + 42] = configuracaoOM.getExibe_checklist_tela_nota();//FLD_EXIBE_CHECKLIST_TELA_NOTA
                        valores[nextIndex + 43] = configuracaoOM.getExibe_bt_importa_OS_menu();//FLD_EXIBE_BT_IMP_OS_MENU
                        valores[nextIndex + 44] = configuracaoOM.getConsistir_turno_aberto();//FLD_CONSISTE_TURNO_ABERTO
                        valores[nextIndex + 45] = configuracaoOM.getExibir_msg_novo_servico();//FLD_EXIBE_MSG_NOVO_SERVICO
                        valores[nextIndex + 46] = configuracaoOM.getMinuto_cobra_mparada();//FLD_MINUTO_COBRA_MPARADA
                        valores[nextIndex + 47] = configuracaoOM.getFinalidade_OS_importada();//FLD_FINALIDADE_OS_IMPORTADA
                        valores[nextIndex + 48] = configuracaoOM.getUtiliza_modulo_cl();//FLD_UTILIZA_MODULO_CL
                        // The three checklist JSON settings are stored as text. The script
                        // declares each of these columns VARCHAR2(250).
                        valores[nextIndex + 49] = configuracaoOM.getJson_config_checklist_1();//FLD_JSON_CONFIG_CHECKLIST_1
                        valores[nextIndex + 50] = configuracaoOM.getJson_config_checklist_2();//FLD_JSON_CONFIG_CHECKLIST_2
                        valores[nextIndex + 51] = configuracaoOM.getJson_config_checklist_3();//FLD_JSON_CONFIG_CHECKLIST_3
                        valores[nextIndex + 52] = configuracaoOM.getModulo_cl_comp_sistema();//FLD_MODULO_CL_COMP_SISTEMA
                        valores[nextIndex + 53] = configuracaoOM.getModulo_cl_comp_local();//FLD_MODULO_CL_COMP_LOCAL
                        valores[nextIndex + 54] = configuracaoOM.getModulo_cl_comp_servico();//FLD_MODULO_CL_COMP_SERVICO
                        valores[nextIndex + 55] = configuracaoOM.getModulo_cl_prioridade();//FLD_MODULO_CL_PRIORIDADE
                        valores[nextIndex + 56] = configuracaoOM.getPrev_cod_prio();//FLD_PREV_COD_PRIO
                        valores[nextIndex + 57] = configuracaoOM.getTipo_encerra_servico();//FLD_TIPO_ENCERRA_SERVICO
                        valores[nextIndex + 58] = configuracaoOM.getExibir_msg_status_item_os();//FLD_EXIBE_MSG_STATUS_ITEM_OS
                        valores[nextIndex + 59] = configuracaoOM.getConsistir_req_serv_aberto();//FLD_CONSISTE_REQ_SERV_ABERTO
                        valores[nextIndex + 60] = configuracaoOM.getSinc_imp_OS_versao();//FLD_SINC_IMP_OS_VERSAO
                        valores[nextIndex + 61] = configuracaoOM.getSinc_imp_OS_qtd_filtro();//FLD_SINC_IMP_OS_QTD_FILTRO
                        // The getter name does not match the column: getWs_desc_frota feeds
                        // TIPO_DESC_FROTA at offset 62. Go by the offset, not the getter name.
                        valores[nextIndex + 62] = configuracaoOM.getWs_desc_frota();//FLD_TIPO_DESC_FROTA
                        valores[nextIndex + 63] = configuracaoOM.getExibe_bt_importa_PREOS_menu();//FLD_EXIBE_BT_IMP_PREOS_MENU
                        valores[nextIndex + 64] = configuracaoOM.getUtilizar_qrcode_equi();//FLD_UTILIZA_QRCODE_EQUI
                        valores[nextIndex + 65] = configuracaoOM.getUtilizar_consulta_off_line_OS();//FLD_UTILIZA_CONSULTA_OFF_LINE_OS
                        valores[nextIndex + 66] = configuracaoOM.getPrev_aponta_material();//FLD_PREV_APONTA_MATERIAL
                        valores[nextIndex + 67] = configuracaoOM.getModulo_cl_aponta_material();//FLD_MODULO_CL_APONTA_MATERIAL
                        valores[nextIndex + 68] = configuracaoOM.getTrata_bug_trasnf_div2_frota();//FLD_TRATA_BUG_TRANSF_DIV2_FROTA
                        valores[nextIndex + 69] = configuracaoOM.getTipo_data_hora_encerra_os();//FLD_TIPO_DATA_HORA_ENCERRA_OS
                        valores[nextIndex + 70] = configuracaoOM.getSincronizar_os_encerrada();//FLD_SINCRONIZAR_OS_ENCERRADA
                        // getTipo_menu_mecanico feeds UTILIZA_NOVA_TELA_MECANICO at offset 71. The
                        // offset decides the target column.
                        valores[nextIndex + 71] = configuracaoOM.getTipo_menu_mecanico();//FLD_UTILIZA_NOVA_TELA_MECANICO
                        valores[nextIndex + 72] = configuracaoOM.getBloquear_encerramento_OS();//FLD_BLOQUEAR_ENCERRAMENTO_OS
                        valores[nextIndex + 73] = configuracaoOM.getTela_imp_OS_selecionar_todos();//FLD_TELA_IMP_OS_SELECIONAR_TODOS
                        valores[nextIndex + 74] = configuracaoOM.getTipo_encerra_serv_composto();//FLD_TIPO_ENCERRA_SERV_COMPOSTO
                        // getLibera_solicitacao_material_os fills offset 75, the column named
                        // LIBERA_SOLICITACAO_MATE_OS through FLD_SOLICITA_MATERIAL_OS.
                        valores[nextIndex + 75] = configuracaoOM.getLibera_solicitacao_material_os();//FLD_SOLICITA_MATERIAL_OS
                        valores[nextIndex + 76] = configuracaoOM.getTipo_solicitacao_material();//FLD_TIPO_SOLICITACAO_MATERIIAL
                        valores[nextIndex + 77] = configuracaoOM.getHabilita_registro_os();//FLD_HABILITA_REGISTRO_OS
                        valores[nextIndex + 78] = configuracaoOM.getRegistro_os_label();//FLD_REGISTRO_OS_LABEL
                        valores[nextIndex + 79] = configuracaoOM.getRegistro_os_agca_default();//FLD_REGISTRO_OS_AGCA_DEFAULT
                        valores[nextIndex + 80] = configuracaoOM.getRegistro_os_user_as_recp();//FLD_REGISTRO_OS_USER_AS_RECP
                        valores[nextIndex + 81] = configuracaoOM.getReq_load_info_from_poma();//FLD_REQ_LOAD_INFO_FROM_POMA
                        valores[nextIndex + 82] = configuracaoOM.getReq_pesq_lista_frota();//FLD_REQ_PESQ_LISTA_FROTA
                        valores[nextIndex + 83] = configuracaoOM.getHabilita_integracao_catalogo();//FLD_HABILITA_INTEGRACAO_CATALOGO
                        valores[nextIndex + 84] = configuracaoOM.getCatalogo_userID();//FLD_CATALOGO_USER_ID
                        valores[nextIndex + 85] = configuracaoOM.getSolicita_material_digitacao();//FLD_SOLICITA_MATERIAL_DIGITACAO
                        valores[nextIndex + 86] = configuracaoOM.getSolicita_material_sugestao();//FLD_SOLICITA_MATERIAL_SUGESTAO
                        valores[nextIndex + 87] = configuracaoOM.getLiberar_informe_user_logado();//FLD_LIBERA_INFORME_USER_LOGADO
                        valores[nextIndex + 88] = configuracaoOM.getHabilitar_exclusao_OS();//FLD_HABILITA_EXCLUSAO_OS
                        valores[nextIndex + 89] = configuracaoOM.getSincronizar_PREOS();//FLD_SINCRONIZA_PREOS
                        valores[nextIndex + 90] = configuracaoOM.getEncerrar_OS_com_alteracao_info();//FLD_ENCERRA_OS_COM_MUDANCA_INFO
                        valores[nextIndex + 91] = configuracaoOM.getCatalogo_item_os_serv_default();//FLD_CATALOGO_ITEM_OS_SERV_DEFAULT
                        valores[nextIndex + 92] = configuracaoOM.getTipo_requisicao_material();//FLD_TIPO_REQUISICAO_MATERIAL
                        valores[nextIndex + 93] = configuracaoOM.getGeracao_os_sequencial();//FLD_GERACAO_OS_SEQUENCIAL
                        valores[nextIndex + 94] = configuracaoOM.getOpcao_sorteio_ft_prev();//FLD_OPCAO_SORTEIO_FOTO_PREVENTIVA
                        valores[nextIndex + 95] = configuracaoOM.getObrigar_foto_prev();//FLD_OBRIGAR_FOTO_PREVENTIVA
                        valores[nextIndex + 96] = configuracaoOM.getJson_config_consulta_online();//FLD_JSON_CONFIG_CONSULTA_ONLINE
                        valores[nextIndex + 97] = configuracaoOM.getJson_opcao_consulta_os_aberta();//FLD_JSON_OPCAO_FILTRO_CONSULTA_OS
                        // This column is declared VARCHAR2(100) in the script, unlike FLD_MPARADA,
                        // which is INTEGER(5).
                        valores[nextIndex + 98] = configuracaoOM.getM_parada_finaliza_turno_mec();//FLD_MPARADA_FINALIZA_TURNO_MEC
                        valores[nextIndex + 99] = configuracaoOM.getReq_consistir_item_os();//FLD_REQ_CONSISTIR_ITEM_OS
                        valores[nextIndex + 100] = configuracaoOM.getTipo_encerra_mec_pend_turno();//FLD_TIPO_ENCERRA_ITEM_MEC_PENDENTE
                        valores[nextIndex + 101] = configuracaoOM.getPrev_chck_tipo_informe_item();//FLD_PREV_CHCK_TIPO_INFORME_ITEM
                        valores[nextIndex + 102] = configuracaoOM.getPrev_solicita_mate_tipo_item();//PREV_SOLICITA_MATE_TIPO_ITEM
                        valores[nextIndex + 103] = configuracaoOM.getTela_mecanico_listagem_mec();//FLD_TELA_MECANICO_LISTAGEM_MEC
                        valores[nextIndex + 104] = configuracaoOM.getCod_moen_for_OS();//FLD_COD_MOEN_FOR_OS
                        valores[nextIndex + 105] = configuracaoOM.getCod_agca_for_OS();//FLD_COD_AGCA_FOR_OS
                        valores[nextIndex + 106] = configuracaoOM.getUtiliza_usu_solicitante();//FLD_USUA_AS_SOLICITANTE
                        valores[nextIndex + 107] = configuracaoOM.getAbre_OS_exibe_msg_conversao_PRE();//FLD_ABRE_OS_EXIBE_MSG_CONVERSAO_PRE
                        // FLD_HABILITA_REQUISICAO_PREOS is declared much earlier among the
                        // constants, but it lands at offset 108 because that is its place in
                        // colunasModulo.
                        valores[nextIndex + 108] = configuracaoOM.getHabilita_requisicao_preos();//FLD_HABILITA_REQUISICAO_PREOS
                        valores[nextIndex + 109] = configuracaoOM.getLimite_min_manter_OS_fake();//FLD_LIMITE_MIN_MANTER_OS_FAKE
                        valores[nextIndex + 110] = configuracaoOM.getTipo_transmissao_informe_meca();//FLD_TIPO_TRANSMISSAO_INFORME_MECA
                        valores[nextIndex + 111] = configuracaoOM.getSolicita_material_cabecalho();//FLD_SOLICITA_MATERIAL_CABECALHO
                        valores[nextIndex + 112] = configuracaoOM.getPrev_item_pend_obriga_obs();//FLD_PREV_ITEM_PEND_OBRIGA_OBS
                        valores[nextIndex + 113] = configuracaoOM.getPrev_item_pend_min_carac_obs();//FLD_PREV_ITEM_PEND_MIN_CARAC_OBS
                        valores[nextIndex + 114] = configuracaoOM.getFator_escala_foto();//FLD_FATOR_ESCALA_FOTO
                        valores[nextIndex + 115] = configuracaoOM.getFator_qualidade_foto();//FLD_FATOR_QUALIDADE_FOTO
                        valores[nextIndex + 116] = configuracaoOM.getPermite_alterar_ind_item_OS();//FLD_PERMITE_ALTERAR_IND_ITEM_OS
                        valores[nextIndex + 117] = configuracaoOM.getItem_os_habilita_foto();//FLD_ITEM_OS_HABILITA_FOTO
                        // Last module slot, offset 118. A new setting appended to colunasModulo
                        // and the script takes offset 119 here, and getQtdConfig must allow for
                        // the extra slot.
                        valores[nextIndex + 118] = configuracaoOM.getBloquear_encerra_OS_importada();//FLD_BLOQUEAR_ENCERRA_OS_IMPORTADA

                        //atualiza registro/grava
                        super.atualizaTabelaJSON(ct, valores);
                    }
                }
            }
            // Reached only when every record was written without an exception. Any failure jumps
            // to the catch, so this commit is skipped.
            conexao.commitTransaction();
        } catch (Exception e) {
            // The message is the G_E027 text, then "( CONFIGURACAO )", then " - " plus the cause's
            // message. When the cause has no message, the literal Desconhecido is appended with no
            // separator instead.
            throw new Exception(ct.getString(R.string.G_E027) + "( " + "CONFIGURACAO" + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            // Runs on the early return, after the commit, and when an exception is being rethrown.
            conexao.endTransaction();
        }


        // Reached only after a successful, non-empty-input import, and it runs outside the
        // transaction. The refresh precedes the FLD_MPARADA read so the copied value is the one
        // loaded now.
        ParametrosOM.getInstance().atualizaConfig();

        // Same CODIMOPR copy as in atualizaTabela: the MPARADA setting is written to the generic
        // configuration under that column name.
        ContentValues valores = new ContentValues();
        valores.put("CODIMOPR", ParametrosOM.getInstance().getConfig(FLD_MPARADA));

        DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
        // No selection or arguments are passed, matching the call in atualizaTabela.
        dbConfiguracao.atualizar(ct, valores, null, null);
    }


    /**
     * Validates a value array before the base class uses it. Only a null array is rejected, with a
     * message joined from G_E004 and G_C016.
     */
    @Override
    public boolean consistencia(Context context, String[] valores) throws Exception {
        if (valores == null) {
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
        }

        // Length and contents are not examined, so any non-null array, even an empty one, passes.
        return true;
    }

    /**
     * Returns null for every argument, so callers must cope with a null description for this
     * table.
     */
    @Override
    public String getDescricao(ParametrosPesquisa parametrosPesquisa) {
        return null;
    }


    /**
     * Returns null rather than an empty list for every combination of field, search type, ordering
     * and parameters. A caller that iterates the result without a null check would throw.
     */
    @Override
    public List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa parametrosPesquisa) {
        return null;
    }
}
