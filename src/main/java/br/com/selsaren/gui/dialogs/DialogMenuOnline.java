/*
 * Shows a dialog with four online actions: send, validate, synchronise and SQL export. Each button
 * dismisses the dialog and then starts its action with the context taken from the web-service
 * callback. Send and synchronise first check connectivity with Global.isOnline. When online, they
 * start an activity that carries the ConfiguracaoOnline under "CONFIGURA DADOS"; otherwise they
 * show an error message. The constructor calls show() itself, so creating an instance displays the
 * dialog, and the three static actions can also be called without it.
 */
package br.com.selsaren.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.gui.menus.MenuSincronismoParcial;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.ConsultaFichasTransmissao;
import br.com.selsaren.online.InformacaoCabecalho;
import br.com.selsaren.online.Transmissao;
import br.com.selsaren.online.WebService;
import br.com.selsaren.util.Global;

public class DialogMenuOnline extends Dialog {
	public static final int ERRO = 2;
	public static final int RETORNO = 1;
	
	public DialogMenuOnline(final WebService.CallBackWebService callBack, final int sistema, final int modulo, 
							final int coletor, final String versaoAplicativo, final ConfiguracaoOnline configOnline, 
							final int tipoSincronismo){
		// The dialog is bound to the callback's context, and every button below uses that same
		// context to start its action.
		super(callBack.getContext(), R.style.AppTheme_AlertDialog);
		
		setContentView(R.layout.dialog_menu_online);
		// Only touches outside the dialog are blocked; the dialog is otherwise still cancelable.
		setCanceledOnTouchOutside(false);
		
		findViewById(R.id.dialog_ms_envio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first keeps the dialog from staying open over the activity or dialog
				// that the action opens.
				dismiss();
				enviaDados(callBack.getContext(), configOnline, tipoSincronismo);
			}
		});
		
		findViewById(R.id.dialog_ms_validacao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				validaDados(callBack.getContext(), sistema, modulo, coletor, configOnline);
			}
		});
		
		findViewById(R.id.dialog_ms_sincronismo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				sincronismo(callBack.getContext(), configOnline);
			}
		});
		
		findViewById(R.id.dialog_ms_sql).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				final DBConfiguracao dbConfiguracao = new DBConfiguracao(configOnline.getDBSqlDDL());
				final String imei = dbConfiguracao.getIMEI();
				final String hash = dbConfiguracao.getIdHash();
				String idCliente = callBack.getContext().getString(R.string.FLAVOR_CONFIG_ID_CLIENTE_WS);
				
				if (idCliente == null) idCliente = String.valueOf(2);
				
				// The header combines the dialog's arguments, the database version and the IMEI
				// and hash stored in DBConfiguracao; parseInt throws NumberFormatException if the
				// client-id resource is not numeric.
				final InformacaoCabecalho infoCabecalho = new InformacaoCabecalho(sistema, modulo, 0, 
																  		    	  DBSqlDDL.getDataBaseVersion(), coletor, 
																  		    	  imei, versaoAplicativo, Integer.parseInt(idCliente), hash);
				
				exportaSQL(callBack, infoCabecalho);
			}
		});
		
		show();
	}
	
	public static void enviaDados(final Context ctx, final ConfiguracaoOnline configOnline, final int tipoSincronismo){
		if(Global.isOnline(ctx)){
			ctx.startActivity(new Intent(ctx, ConsultaFichasTransmissao.class)
							  .putExtra("TIPO_TRANSMISSAO", 0)
							  .putExtra("CONFIGURA DADOS", configOnline)
							  .putExtra("TIPO_SINCRONISMO", tipoSincronismo));
		}
		else{
			Global.exibeMensagemErro(ctx, ctx.getString(R.string.TRANSMISSAO_TITLE_ENVIO), ctx.getString(R.string.TRANSMISSAO_MSG_SEM_SINAL), 5000L);			
		}
	}
	
	public static void validaDados(final Context ctx, final int sistema, final int modulo, final int coletor, 
							final ConfiguracaoOnline configOnline){
		new DialogMenuOnlineValidacao(ctx, sistema, modulo, coletor, configOnline);
	}
	
	public static void sincronismo(final Context ctx, final ConfiguracaoOnline configOnline){
		if(Global.isOnline(ctx)){
			// The partial synchronisation menu opens only when executarEnvioFichas returns false;
			// a true result shows the pending-forms message instead, passing 0L rather than the
			// 5000L used in the offline branches.
			if(Transmissao.executarEnvioFichas(ctx, configOnline))
				Global.exibeMensagemErro(ctx, ctx.getString(R.string.TRANSMISSAO_TITLE_ENVIO), ctx.getString(R.string.TRANSMISSAO_MSG_COM_FICHA_PENDENTE), 0L);
			else {
				ctx.startActivity(new Intent(ctx, MenuSincronismoParcial.class).putExtra("CONFIGURA DADOS", configOnline));
			}
		}
		else{
			Global.exibeMensagemErro(ctx, ctx.getString(R.string.G_SYN001), ctx.getString(R.string.G_SYN012), 5000L);			
		}
	}

	/**
	 * A new WebService is created for each export, and the callback is passed on so it receives
	 * the result.
	 */
	private void exportaSQL(final WebService.CallBackWebService callBackWS, final InformacaoCabecalho infoCabecalho){
		final WebService wsMobile = new WebService(callBackWS.getContext());
		wsMobile.exportaSQL(callBackWS, infoCabecalho);
	}
}
