/*
 * Holds a flat set of string-valued settings layered on the inherited Configuracao settings, with
 * one plain getter per field and a count of how many entries the combined configuration has. The
 * count comes from reflection. getQtdConfig adds the number of fields declared directly in this
 * class to whatever the parent reports, so the field list itself is the source of truth for that
 * number. Nothing in the class assigns the fields. Each getter therefore returns null, the Java
 * default for a String field, until something outside the class writes the value.
 */
package br.com.selsaren.OM.model;

import java.lang.reflect.Field;

import br.com.selsaren.model.Configuracao;

/**
 * Overriding getQtdConfig means code holding a plain Configuracao reference gets the larger total
 * when the object is actually a ConfiguracaoOM. Dynamic dispatch picks this version over the
 * parent's.
 */
public class ConfiguracaoOM extends Configuracao  {

	// Every field declared in this class counts as one configuration entry
	@Override
	public int getQtdConfig() {
		// getDeclaredFields returns fields of every access level declared in this class, private
		// and static included, but none inherited from Configuracao. That is why the parent's own
		// count is added separately. The class literal is used instead of getClass(), so a
		// subclass's extra fields are not counted unless that subclass overrides this method
		// again. Synthetic fields that some instrumentation tools inject would also land in this
		// array and raise the count.
		Field camposOM [] =  ConfiguracaoOM.class.getDeclaredFields();
		// Worked example: with the 119 fields declared below and a parent count of, say, 30, this
		// returns 30 + 119 = 149. Only the array length is used, so the unspecified order of
		// getDeclaredFields does not matter. The reflection runs again on every call, because no
		// result is cached.
		return  super.getQtdConfig() + camposOM.length;	
	}
	
	
	/**
	 * Every declaration from here down to ws_desc_frota is a private String instance field, and
	 * each one adds exactly one to getQtdConfig. Adding a field, removing one, or putting any
	 * other field in this class, even a static constant or a helper, changes that number. Anything
	 * that checks the count against an expected or stored total must be updated in the same
	 * change.
	 */
	private String  cod_mparada_enc;
	private String  cod_mparada;
	private String  cod_secao;
	private String  cod_ponto;
	private String  minuto_abreOS_retroativo;
	private String  minuto_cobra_mparada;
	  private String  abre_OS_exibe_msg_conversao_PRE;
	  private String  aponta_item_os; 
	  private String  aponta_item_preos;
	  /**
	   * The three json_config_checklist fields are held as plain String like the others. This
	   * class never parses or validates them, so a caller receives raw text or null and must
	   * handle malformed content itself.
	   */
	  private String  json_config_checklist_1;
	  private String  json_config_checklist_2;
	  private String  json_config_checklist_3;
	  private String  modulo_cl_comp_sistema;
	  private String  prev_cod_prio;
	  private String 	tipo_encerra_servico;
	  private String  aponta_frota_terceiro;
	  private String  exibe_checklist_tela_nota;
	  private String  consistir_setor;
	  private String  exibir_msg_novo_servico;
	  private String  exibe_bt_importa_OS_menu;
	  private String  consistir_req_serv_aberto;
	  private String  sinc_imp_OS_qtd_filtro;
	  private String  modulo_cl_comp_local;
	  private String  modulo_cl_comp_servico;
	  private String  modulo_cl_prioridade;
	  private String  prev_cod_moen;
	  private String 	prev_chck_tipo_informe_item;
		
		/**
		 * Blank lines and indentation between declarations have no effect on reflection. Only the
		 * declarations themselves are counted.
		 */
		private String  prev_solicita_mate_tipo_item;
		
    
			 /**
			  * getDeclaredFields promises no particular order and this class relies on none.
			  * Regrouping or sorting these declarations is therefore harmless for the count and
			  * for the getters.
			  */
			 private String  fator_escala_foto;
		  private String sincronizar_PREOS;
		  private String sinc_imp_OS_versao;  
		 private String fator_qualidade_foto;
		 private String permite_alterar_ind_item_OS;
		 private String item_os_habilita_foto;
		 private String m_parada_finaliza_turno_mec;
		 private String tipo_encerra_mec_pend_turno;
		 private String consistir_turno_aberto;
		  private String informa_justificativa;
		  private String json_config_consulta_online;
		  private String tipo_transmissao_informe_meca;
		  private String solicita_material_cabecalho;
		  private String alerta_os_aberta;
		  private String anexar_fotos;
		  private String bloquear_encerra_OS_importada;
		  private String bloquear_encerramento_OS;
		  private String carregar_turno_mecanico;
		  private String catalogo_item_os_serv_default;
		  private String catalogo_userID;
		  private String check_comp_local;
		  private String check_comp_servico;
		  private String check_comp_sistema;
		  private String check_plano_periodo;
		  private String check_plano_secao;
		  private String check_plano_unidade;
		  private String cod_agca_for_OS;
		  private String cod_moen_for_OS;
		  private String consistir_setor_ponto;
		  private String encerrar_OS_com_alteracao_info;
		  private String encerrar_auto;
		  private String exibe_bt_importa_OS_tela_serv;
		  private String exibe_bt_importa_PREOS_menu;
		  private String exibe_bt_importa_turno;
		  private String exibir_msg_status_item_os;
		  private String filtrar_equip_setor;
		  private String filtrar_setor_ponto;
		  private String finalidade_OS_importada;
		  private String geracao_os_sequencial;
		  private String habilita_impressao;
		  private String habilita_integracao_catalogo;
		  private String habilita_ponto;
		  private String habilita_registro_os;
		  private String habilita_requisicao;
		  private String habilita_requisicao_preos;
		  private String habilitar_exclusao_OS;
		  private String informa_datahora_abertura;
		  private String informa_datahora_previsao;
		  private String informa_preos;
		  private String informa_prognostico;
		  private String json_opcao_consulta_os_aberta;
		  private String libera_solicitacao_material_os;
		  private String liberar_informe_user_logado;
		  private String limite_min_manter_OS_fake;
		  private String menu_os_consistir_turno_aberto;
		  private String modulo_cl_aponta_material;
		  private String msg_abre_servico;
		  private String msg_encerra_os;
		  private String multiplas_os;
		  private String obrigar_foto_prev;
		  private String opcao_sorteio_ft_prev;
		  private String permitir_abrir_servico_sem_OS;
		  private String prev_aponta_material;
		  private String prev_cod_agca;
		  private String prev_item_pend_min_carac_obs;
		  private String prev_item_pend_obriga_obs;
		  private String registro_os_agca_default;
		  private String registro_os_label;
		  private String registro_os_user_as_recp;
		  private String req_consistir_item_os;
		  private String req_encerramento;
		  private String req_load_info_from_poma;
		  private String req_pesq_lista_frota;
		  private String sincronizar_os_encerrada;
		  private String solicita_material_digitacao;
		  private String solicita_material_sugestao;
		  private String tela_imp_OS_selecionar_todos;
		  private String tela_mecanico_listagem_mec;
		  private String tipo_data_hora_encerra_os;
		  private String tipo_encerra_serv_composto;
		  private String tipo_menu_mecanico;
		  private String tipo_requisicao_material;
		  private String tipo_solicitacao_material;
		  private String trata_bug_trasnf_div2_frota;
		  private String utiliza_checklist;
		  private String utiliza_modulo_cl;
		  private String utiliza_preventiva;
		  private String utiliza_usu_solicitante;
		  private String utilizar_consulta_off_line_OS;
		  private String utilizar_qrcode_equi;
		  /**
		   * This is the last declared field. A new setting added after it is picked up by
		   * getQtdConfig automatically, with no edit to that method, though its getter has to be
		   * written by hand.
		   */
		  private String ws_desc_frota;
		/**
		 * The getters return the field exactly as stored, with no default, trimming or case
		 * change. A caller comparing against a literal should call equals on the literal, as in
		 * "S".equals(getX()), so that a null field yields false instead of a NullPointerException.
		 * The literal "S" here is only an illustration.
		 */
		public String getCod_mparada_enc() {
			return cod_mparada_enc;
		}
		public String getCod_mparada() {
			return cod_mparada;
		}
		public String getCod_secao() {
			return cod_secao;
		}
		public String getCod_ponto() {
			return cod_ponto;
		}
		public String getMsg_abre_servico() {
			return msg_abre_servico;
		}
		public String getAlerta_os_aberta() {
			return alerta_os_aberta;
		}
		public String getMsg_encerra_os() {
			return msg_encerra_os;
		}
		public String getEncerrar_auto() {
			return encerrar_auto;
		}
		public String getInforma_preos() {
			return informa_preos;
		}
		public String getMultiplas_os() {
			return multiplas_os;
		}
		public String getInforma_justificativa() {
			return informa_justificativa;
		}
		public String getHabilita_requisicao() {
			return habilita_requisicao;
		}
		public String getReq_encerramento() {
			return req_encerramento;
		}
		public String getHabilita_impressao() {
			return habilita_impressao;
		}
		public String getInforma_datahora_abertura() {
			return informa_datahora_abertura;
		}
		/**
		 * Like every value here this comes back as String. A caller that needs it as a number must
		 * parse it and handle both null and text that Integer.parseInt rejects with
		 * NumberFormatException.
		 */
		public String getMinuto_abreOS_retroativo() {
			return minuto_abreOS_retroativo;
		}
		public String getInforma_datahora_previsao() {
			return informa_datahora_previsao;
		}
		public String getInforma_prognostico() {
			return informa_prognostico;
		}
		public String getAnexar_fotos() {
			return anexar_fotos;
		}
		public String getExibe_bt_importa_OS_tela_serv() {
			return exibe_bt_importa_OS_tela_serv;
		}
		public String getPermitir_abrir_servico_sem_OS() {
			return permitir_abrir_servico_sem_OS;
		}
		public String getUtiliza_preventiva() {
			return utiliza_preventiva;
		}
		public String getPrev_cod_moen() {
			return prev_cod_moen;
		}
		public String getPrev_cod_agca() {
			return prev_cod_agca;
		}
		public String getUtiliza_checklist() {
			return utiliza_checklist;
		}
		public String getCheck_plano_periodo() {
			return check_plano_periodo;
		}
		public String getCheck_plano_unidade() {
			return check_plano_unidade;
		}
		public String getCheck_plano_secao() {
			return check_plano_secao;
		}
		public String getCheck_comp_sistema() {
			return check_comp_sistema;
		}
		public String getCheck_comp_local() {
			return check_comp_local;
		}
		public String getCheck_comp_servico() {
			return check_comp_servico;
		}
		public String getAponta_item_os() {
			return aponta_item_os;
		}
		public String getAponta_item_preos() {
			return aponta_item_preos;
		}
		public String getCarregar_turno_mecanico() {
			return carregar_turno_mecanico;
		}
		public String getAponta_frota_terceiro() {
			return aponta_frota_terceiro;
		}
		public String getConsistir_setor() {
			return consistir_setor;
		}
		public String getFiltrar_equip_setor() {
			return filtrar_equip_setor;
		}
		public String getConsistir_setor_ponto() {
			return consistir_setor_ponto;
		}
		public String getFiltrar_setor_ponto() {
			return filtrar_setor_ponto;
		}
		public String getHabilita_ponto() {
			return habilita_ponto;
		}
		public String getExibe_bt_importa_turno() {
			return exibe_bt_importa_turno;
		}
		public String getMenu_os_consistir_turno_aberto() {
			return menu_os_consistir_turno_aberto;
		}
		public String getExibe_checklist_tela_nota() {
			return exibe_checklist_tela_nota;
		}
		public String getExibe_bt_importa_OS_menu() {
			return exibe_bt_importa_OS_menu;
		}
		public String getConsistir_turno_aberto() {
			return consistir_turno_aberto;
		}
		public String getExibir_msg_novo_servico() {
			return exibir_msg_novo_servico;
		}
		public String getMinuto_cobra_mparada() {
			return minuto_cobra_mparada;
		}
		public String getFinalidade_OS_importada() {
			return finalidade_OS_importada;
		}
		public String getUtiliza_modulo_cl() {
			return utiliza_modulo_cl;
		}
		/**
		 * No parsing happens here. Each call hands back the same stored text or null, and callers
		 * that parse it repeatedly redo the work on every call.
		 */
		public String getJson_config_checklist_1() {
			return json_config_checklist_1;
		}
		public String getJson_config_checklist_2() {
			return json_config_checklist_2;
		}
		public String getJson_config_checklist_3() {
			return json_config_checklist_3;
		}
		public String getModulo_cl_comp_sistema() {
			return modulo_cl_comp_sistema;
		}
		public String getModulo_cl_comp_local() {
			return modulo_cl_comp_local;
		}
		public String getModulo_cl_comp_servico() {
			return modulo_cl_comp_servico;
		}
		public String getModulo_cl_prioridade() {
			return modulo_cl_prioridade;
		}
		public String getPrev_cod_prio() {
			return prev_cod_prio;
		}
		public String getTipo_encerra_servico() {
			return tipo_encerra_servico;
		}
		public String getExibir_msg_status_item_os() {
			return exibir_msg_status_item_os;
		}
		public String getConsistir_req_serv_aberto() {
			return consistir_req_serv_aberto;
		}
		/**
		 * The getters read a field and nothing else, so calling them in any order or any number of
		 * times has no side effect. None depends on another having been called first.
		 */
		public String getSinc_imp_OS_versao() {
			return sinc_imp_OS_versao;
		}
		public String getSinc_imp_OS_qtd_filtro() {
			return sinc_imp_OS_qtd_filtro;
		}
		public String getWs_desc_frota() {
			return ws_desc_frota;
		}
		public String getExibe_bt_importa_PREOS_menu() {
			return exibe_bt_importa_PREOS_menu;
		}
		public String getUtilizar_qrcode_equi() {
			return utilizar_qrcode_equi;
		}
		/**
		 * The field names and getter names follow the field names exactly, with mixed case such as
		 * OS and PREOS kept as written. Renaming a field without renaming its getter leaves the
		 * count unchanged but can break callers that look fields up by name.
		 */
		public String getUtilizar_consulta_off_line_OS() {
			return utilizar_consulta_off_line_OS;
		}
		public String getPrev_aponta_material() {
			return prev_aponta_material;
		}
		public String getModulo_cl_aponta_material() {
			return modulo_cl_aponta_material;
		}
		public String getTrata_bug_trasnf_div2_frota() {
			return trata_bug_trasnf_div2_frota;
		}
		public String getTipo_data_hora_encerra_os() {
			return tipo_data_hora_encerra_os;
		}
		public String getSincronizar_os_encerrada() {
			return sincronizar_os_encerrada;
		}
		public String getTipo_menu_mecanico() {
			return tipo_menu_mecanico;
		}
		public String getBloquear_encerramento_OS() {
			return bloquear_encerramento_OS;
		}
		public String getTela_imp_OS_selecionar_todos() {
			return tela_imp_OS_selecionar_todos;
		}
		public String getTipo_encerra_serv_composto() {
			return tipo_encerra_serv_composto;
		}
		public String getLibera_solicitacao_material_os() {
			return libera_solicitacao_material_os;
		}
		public String getTipo_solicitacao_material() {
			return tipo_solicitacao_material;
		}
		public String getHabilita_registro_os() {
			return habilita_registro_os;
		}
		public String getRegistro_os_label() {
			return registro_os_label;
		}
		public String getRegistro_os_agca_default() {
			return registro_os_agca_default;
		}
		public String getRegistro_os_user_as_recp() {
			return registro_os_user_as_recp;
		}
		public String getReq_load_info_from_poma() {
			return req_load_info_from_poma;
		}
		public String getReq_pesq_lista_frota() {
			return req_pesq_lista_frota;
		}
		public String getHabilita_integracao_catalogo() {
			return habilita_integracao_catalogo;
		}
		public String getCatalogo_userID() {
			return catalogo_userID;
		}
		public String getSolicita_material_digitacao() {
			return solicita_material_digitacao;
		}
		public String getSolicita_material_sugestao() {
			return solicita_material_sugestao;
		}
		public String getLiberar_informe_user_logado() {
			return liberar_informe_user_logado;
		}
		/**
		 * Getters are not synchronized and the fields are not volatile. If another thread writes a
		 * field, for example through reflection, a reader on a different thread has no guarantee
		 * of seeing the new value without outside synchronization.
		 */
		public String getHabilitar_exclusao_OS() {
			return habilitar_exclusao_OS;
		}
		public String getSincronizar_PREOS() {
			return sincronizar_PREOS;
		}
		public String getEncerrar_OS_com_alteracao_info() {
			return encerrar_OS_com_alteracao_info;
		}
		public String getCatalogo_item_os_serv_default() {
			return catalogo_item_os_serv_default;
		}
		public String getTipo_requisicao_material() {
			return tipo_requisicao_material;
		}
		public String getGeracao_os_sequencial() {
			return geracao_os_sequencial;
		}
		public String getOpcao_sorteio_ft_prev() {
			return opcao_sorteio_ft_prev;
		}
		public String getObrigar_foto_prev() {
			return obrigar_foto_prev;
		}
		public String getJson_config_consulta_online() {
			return json_config_consulta_online;
		}
		public String getJson_opcao_consulta_os_aberta() {
			return json_opcao_consulta_os_aberta;
		}
		public String getM_parada_finaliza_turno_mec() {
			return m_parada_finaliza_turno_mec;
		}
		public String getReq_consistir_item_os() {
			return req_consistir_item_os;
		}
		public String getTipo_encerra_mec_pend_turno() {
			return tipo_encerra_mec_pend_turno;
		}
		public String getPrev_chck_tipo_informe_item() {
			return prev_chck_tipo_informe_item;
		}
		public String getPrev_solicita_mate_tipo_item() {
			return prev_solicita_mate_tipo_item;
		}
		public String getTela_mecanico_listagem_mec() {
			return tela_mecanico_listagem_mec;
		}
		public String getCod_moen_for_OS() {
			return cod_moen_for_OS;
		}
		public String getCod_agca_for_OS() {
			return cod_agca_for_OS;
		}
		public String getUtiliza_usu_solicitante() {
			return utiliza_usu_solicitante;
		}
		public String getAbre_OS_exibe_msg_conversao_PRE() {
			return abre_OS_exibe_msg_conversao_PRE;
		}
		public String getHabilita_requisicao_preos() {
			return habilita_requisicao_preos;
		}
		/**
		 * Returned as the raw String. The class enforces no range or format, so any limit this
		 * value should respect has to be checked by the caller after parsing.
		 */
		public String getLimite_min_manter_OS_fake() {
			return limite_min_manter_OS_fake;
		}
		public String getTipo_transmissao_informe_meca() {
			return tipo_transmissao_informe_meca;
		}
		public String getSolicita_material_cabecalho() {
			return solicita_material_cabecalho;
		}
		public String getPrev_item_pend_obriga_obs() {
			return prev_item_pend_obriga_obs;
		}
		public String getPrev_item_pend_min_carac_obs() {
			return prev_item_pend_min_carac_obs;
		}
		/**
		 * Both fator fields are text as well. A caller that needs a floating-point value must
		 * parse it with Double.parseDouble or similar and handle null and NumberFormatException.
		 */
		public String getFator_escala_foto() {
			return fator_escala_foto;
		}
		public String getFator_qualidade_foto() {
			return fator_qualidade_foto;
		}
		/**
		 * Returns null on a fresh instance, as every getter does, because no constructor or
		 * initializer in this class sets a value.
		 */
		public String getPermite_alterar_ind_item_OS() {
			return permite_alterar_ind_item_OS;
		}
		public String getItem_os_habilita_foto() {
			return item_os_habilita_foto;
		}
		/**
		 * This is the final getter. The class declares no setters, equals, hashCode or toString of
		 * its own, so those behave as inherited from Configuracao or Object.
		 */
		public String getBloquear_encerra_OS_importada() {
			return bloquear_encerra_OS_importada;
		}


		
	
	

	    
}
