/*
 * Android entry activity for this module. It plugs the module's DDL, configuration, screen-field,
 * sync-menu, login and online-settings objects into the shared ActivityPrincipal base, and
 * supplies its own purge of old records. The purge covers two groups of local tables and two
 * groups of sent records. It reports the failures of all four groups together in a single
 * exception.
 */
package br.com.selsaren.OM;

import android.os.Bundle;

import br.com.selsaren.ActivityPrincipal;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.configuracao.ConfPersonalizadaOM;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBMovimentoEstoque;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.login.LoginConfiguracaoOM;
import br.com.selsaren.OM.online.ConfiguracaoMenuSincronismoOM;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.database.DBTab;

public class SismaOM extends ActivityPrincipal {
	
	public SismaOM(){
		// Points the inherited contexto field at this instance during construction, before
		// onCreate runs.
		contexto = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// All collaborators are assigned before super.onCreate, so they are already set when the
		// base class's onCreate runs.
		dbSqlDDL = new DBSqlDDL_OM();
		configPersonalizada = new ConfPersonalizadaOM();
		personalizacaoTelaCampos = new PersonalizacaoTelaCamposOM();
		configuracaoMenuSincronismo = new ConfiguracaoMenuSincronismoOM();
		loginConfiguracao = new LoginConfiguracaoOM();
		configOnline = new ConfiguracaoOnlineOM();
		parametros = ParametrosOM.getInstance();	
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void eliminarRegistrosAntigos(int diasGlobais) throws Exception {
		// Service tables are purged by the caller's day count. Each of the four steps returns its
		// error text in a buffer, and no buffer is checked until all four have run.
		StringBuffer msgErroServicos 	= eliminarRegistros(diasGlobais,
				 new DBTab[] {new DBOS(), new DBItemOS(), new DBTurno(), new DBItemMecanico(), new DBRequisicao(), new DBBaixaPreventiva(), new DBChecklist(), new DBFoto(configOnline) } );
		// Stock movements use a fixed 10-day window regardless of diasGlobais.
		StringBuffer msgErroEstoque	= eliminarRegistros(	10, 
				 new DBTab[] {new DBMovimentoEstoque() } );
		// The first array holds 0 through 4 and the second holds five string ids in the same
		// order; the stock call below uses 10000 with a single id.
		StringBuffer msgErroServicosBT 	= eliminarRegistrosBT(this, new ConfiguracaoOnlineOM(), diasGlobais, 
				new int[]{0,1,2,3,4}, new int[]{
								R.string.ENVIO_ABERTURA_OS_BT,  R.string.ENVIO_ENCERRAMENTO_OS_BT, R.string.ENVIO_ITEM_OS_BT, R.string.ENVIO_ITEM_MECANICO_BT, R.string.ENVIO_REQUISICAO_BT} );
		
		StringBuffer msgErroEstoqueBT 	= eliminarRegistrosBT(this, new ConfiguracaoOnlineOM(), 10, 
				new int[]{10000}, new int[]{  R.string.ENVIO_MOVIMENTO_ESTOQUE_BT } );
		
		// If any of the four buffers is non-empty, one Exception carries all four texts joined by
		// single spaces, including the empty ones.
		if (msgErroServicos.length() > 0 || msgErroEstoque.length() > 0 || msgErroServicosBT.length()> 0 || msgErroEstoqueBT.length()> 0 ) {
			throw new Exception( msgErroServicos.toString() +  " " + msgErroEstoque.toString() + " " + msgErroServicosBT.toString() + " " + msgErroEstoqueBT.toString()) ;
		}
	}
	
}
