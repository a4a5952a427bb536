package br.com.selsaren.gui.consulta.online;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.online.ConfiguracaoOnline;

/**
 * Configuração do módulo para as consultas online (extra "configuracao" de ConsultaOnline e
 * ConsultaOnlineNivel), por id da consulta ("id_consulta").
 */
public interface ConfiguracaoConsultaOnline extends Parcelable {

	String getTituloConsulta(Context ctx, int idConsulta);

	/**
	 * Código do sincronismo (método do servidor) da consulta.
	 */
	int getIdSincronismo(int idConsulta);

	/**
	 * Ids dos campos de filtro da consulta; os valores vão na requisição nesta ordem.
	 */
	int[] getFiltros(int idConsulta);

	String getTituloFiltro(Context ctx, int idFiltro);

	ConfiguracaoOnline getConfiguracaoOnline();

	DBSqlDDL getDBSqlDDL();

	/**
	 * Resposta da consulta de registro (ConsultaOnline) em linhas: o rótulo é o registro listado e o
	 * valor o seu detalhe.
	 */
	ArrayList<DadosDetalheConsulta> getResultadoConsulta(Context ctx, int idConsulta, String resposta) throws Exception;
}
