package br.com.selsaren.gui.consulta;

/**
 * Assinatura de um registro consultado; nenhuma tabela do módulo a fornece (todas retornam null).
 */
public class DadosAssinaturaConsulta {
}
