/*
 * Closes a mechanic's open work record: it reads the mechanic's last service, fills in its end
 * date, end time and closing type, and updates that row by its DOCUMENTO key. When the last
 * service carries an OS number other than "0", gravaItem first inserts or updates the matching OS
 * item, and the key it returns is stored as ITEMOS. The public gravarDados entry points and the
 * package-level finalizar/encerra methods all lead into regraNegocio or gravaItem. gravar decides
 * whether to open its own transaction or reuse the caller's connection. State is shared through
 * static fields of DBItemMecanico: callers reset it with novaFicha("0") and set dataInicial and
 * horaInicial before gravar runs, and regraNegocio keeps ultimoServico there for the later steps.
 */
package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.TelaImportaTurno;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabItemOS;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.util.ApontamentoMecanicoPendenteTurno;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.DataHora;

import java.util.HashMap;

public class GravacaoMecanicoEncerramento implements Gravacao {
	/**
	 * Context used for the wait dialog, the save date/time update and the OS item lookups and
	 * inserts.
	 */
	private Context ctx;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public long getLastIDRecordInserted() {
		// Always -1: no inserted row ID is kept here, even when gravaItem inserts an OS item.
		return -1;
	}
	
	/**
	 * Writes no fields; readFromParcel reads none, so both sides of the Parcel stay consistent.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

    /**
     * Static creator required by Parcelable; createFromParcel goes through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GravacaoMecanicoEncerramento createFromParcel(Parcel in) {
			return new GravacaoMecanicoEncerramento(in);
		}

		public GravacaoMecanicoEncerramento[] newArray(int size) {
			return new GravacaoMecanicoEncerramento[size];
		}
	};	

	public GravacaoMecanicoEncerramento(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Uses the caller's connection, so no transaction or dialog is opened here and the caller
	 * handles any transaction.
	 */
	public void gravarDados(DBConnection conn, HashMap<String,String> params, Location localGravacao) throws Exception {
		gravar(conn, null, null, params, localGravacao);
	}
	
	/**
	 * Passes a null connection so gravar opens its own connection and transaction, showing a wait
	 * dialog meanwhile.
	 */
	public void gravarDados(HashMap<String,String> params, Location localGravacao) throws Exception {
		gravar(null, null, null, params, localGravacao);
	}

	/**
	 * Closes the mechanic's open record during shift import: it resets the shared DBItemMecanico
	 * state, takes the import's start date and time as the default end, and reuses the caller's
	 * connection and DBItemMecanico instead of creating new ones.
	 */
	void encerraMotivoParadaImportacaoTurno(DBConnection theConn, DBItemMecanico theDBMecanico, TelaImportaTurno.InformacaoImportacaoTurno theInfoImportacaoTurno, Location localGravacao) throws Exception {
		HashMap<String,String> theParams = new HashMap<String,String>(); 
		theParams.put("NUMEMECA",theInfoImportacaoTurno.getNumemeca());
		DBItemMecanico.novaFicha("0");
		// regraNegocio reads these static fields as the default end date and time of the record
		// being closed.
		DBItemMecanico.dataInicial = theInfoImportacaoTurno.getDatainic();
		DBItemMecanico.horaInicial = theInfoImportacaoTurno.getHorainic();
		gravar(theConn, theDBMecanico, null, theParams, localGravacao);
	}
	
	@Override
	public void gravarDados(FieldsFicha objFichaCadastro, Location localGravacao) throws Exception {
		// Values come from the form fields; params stays null so regraNegocio reads the form
		// instead.
		gravar(null, null, objFichaCadastro, null, localGravacao);
	}
	
	/*
	 * ---- Inicio da gravacao dos dados 
	 */	
	private void gravar(DBConnection conn, DBItemMecanico theDBMecanico, FieldsFicha objFichaCadastro, HashMap<String,String> params, Location localGravacao) throws Exception {
		// Without a caller connection the work runs in its own transaction: commit is reached only
		// if regraNegocio returns normally, and the finally block always ends the transaction and
		// dismisses the dialog, even on an exception.
		if (conn == null) {
			DialogWait dWait = new DialogWait(ctx, R.string.G_INFO_GRAVANDO, R.string.G_INFO_PROCESSANDO);
			dWait.show();
			
			DBConnection _conn = DBConnection.getInstance(new DBSqlDDL_OM());
			try {	
				_conn.startTransaction();
				regraNegocio(_conn, null, objFichaCadastro, params, localGravacao);
				_conn.commitTransaction();
			} finally {
				_conn.endTransaction();
				dWait.dismiss();
			}
		} else {
			// With a caller connection no transaction is started, so the caller's own transaction
			// covers these writes.
			regraNegocio(conn, theDBMecanico, objFichaCadastro, params, localGravacao);
		}
		
		// Runs only after the writes succeed, since an exception above propagates past it;
		// atualizarDataHoraGravacao then refreshes the stored save date/time.
		DBConfiguracao dbConfig = new DBConfiguracao(new DBSqlDDL_OM()); 
		dbConfig.atualizarDataHoraGravacao(ctx);
	}

	private void regraNegocio(DBConnection conn, DBItemMecanico theDBMecanico, FieldsFicha objFichaCadastro, HashMap<String,String> params, Location localGravacao) throws Exception {
		DBItemMecanico dbMecanico;

		// A caller-supplied DBItemMecanico is reused; otherwise a new one is bound to the given
		// connection.
		if (theDBMecanico == null)
			dbMecanico = new DBItemMecanico(conn);
		else
			dbMecanico = theDBMecanico;
		
		ContentValues valores;
		
		// The form takes precedence; params is read only when no form is given.
		if (objFichaCadastro != null)
			valores = dbMecanico.getContentValuesEncerramento(objFichaCadastro);
		else
			valores = dbMecanico.getContentValuesEncerramento(params);
		
		/* Recupera ultimo servico ap. mecanico */
		DBItemMecanico.ultimoServico = dbMecanico.recuperaUltimoServico(valores.getAsString("NUMEMECA"));
		
		// The shift is chosen by the last service's turn sequence; its DataAtrasa/HoraAtrasa pair
		// decides below whether the default end is kept.
		DadosTurno dadosTurno = new DBTurno().carregaTurno(DBItemMecanico.ultimoServico.getSeqTurno());
        // The default end is the static start date/time set by the caller, with closing type "1".
        String data = DBItemMecanico.dataInicial;
	    String hora = DBItemMecanico.horaInicial;
	    String tipoEncerramento = String.valueOf(1);
	    
		// When comparaDataHora returns 1 for the default end against the shift's Atrasa date/time,
		// ApontamentoMecanicoPendenteTurno computes the end date, time and closing type from the
		// last service's start and the shift; any other result keeps the defaults.
		if(DataHora.comparaDataHora(data, hora, dadosTurno.getDataAtrasa(), dadosTurno.getHoraAtrasa()) == 1) {
			HashMap<Integer, String> dataHoraEncerramento = ApontamentoMecanicoPendenteTurno.INSTANCE.getDataHoraEncerramento(DBItemMecanico.ultimoServico.getDataInicial(), DBItemMecanico.ultimoServico.getHoraInicial(), dadosTurno);
			
			data = dataHoraEncerramento.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getDATA_FINAL());
			hora = dataHoraEncerramento.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getHORA_FINAL());
			tipoEncerramento = dataHoraEncerramento.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getTIPO_ENCERRAMENTO());
		}
		
		// These three values overwrite any values already held under the same keys.
		valores.put("DATAFINAL", data);
		valores.put("HORAFINAL", hora);
		valores.put("TIPO_ENCERRA", tipoEncerramento);

		/* Quando já houver um OS informado faz a gravação do item da OS */
		if (DBItemMecanico.ultimoServico.getNumeroOS() != null && !DBItemMecanico.ultimoServico.getNumeroOS().equals("0")) {
			String statusItem;
			TabEquipamento.Equipamento objEqpto = DBItemMecanico.ultimoServico.getEquipamento();

			try
			{
                String codiMotiParada = valores.getAsString("CODIMOPR"); 
                // Sem motivo informado usa o motivo de parada do ultimo servico
                String motivoParada = codiMotiParada == null ? DBItemMecanico.ultimoServico.getMParada() : codiMotiParada;

				// The status is "1" when the stop reason closes the service and "3" when it does
				// not; a CODIMOPR from the input wins, and only a null falls back to the last
				// service's reason.
				statusItem = new TabMotivoParada().encerraServico(motivoParada) ? String.valueOf(1) : String.valueOf(3);
			}
			catch (Exception e) {
				// Any exception from the stop-reason lookup sets status "2" instead of aborting
				// the close.
				statusItem = String.valueOf(2);
			}
						
			// OS number, section and equipment come from the last service; mechanic, system, local
			// and service come from the input values; failure reason and causing agent are read
			// from dbMecanico.
			DadosItemOS dadosOS = new DadosItemOS(null, data, null, null, null, valores.getAsString("NUMEMECA"), objEqpto.especie, objEqpto.empresa, objEqpto.terceiro, 
					                     objEqpto.numeequi, DBItemMecanico.ultimoServico.getNumeroOS(), valores.getAsString("CODISIST"), valores.getAsString("CODILOCAL"), 
					                     valores.getAsString("CODISERV"), dbMecanico.motivoFalha, dbMecanico.agenteCausador, 
					                     DBItemMecanico.ultimoServico.getSecao(), null, null, statusItem,"","");
			
			// ITEMOS stores the key of the inserted or existing item returned by gravaItem.
			String res = gravaItem(conn, dadosOS, localGravacao);
			valores.put("ITEMOS", res);
		}
		
		// The row closed is the one recuperaUltimoServico returned, whether or not an OS item was
		// written.
		dbMecanico.atualizar(valores, "DOCUMENTO = ?", new String[]{DBItemMecanico.ultimoServico.getDocumento()});
	}

	private String gravaItem(DBConnection conn, DadosItemOS dados, Location localGravacao) throws Exception {		
		/* Consiste composicao do item da OS */
		DBItemOS objItemOS = new DBItemOS(conn);
		// consisteComposicao returns five values by position: item key ("-1" when no item exists
		// for this OS/system/local/service), process status, item origin, default failure reason
		// and default causing agent.
		String res[] = objItemOS.consisteComposicao(ctx, dados.getOs(), dados.getSistema(), dados.getLocal(), dados.getServico());
		String pk = res[0];
		String statusProcessoTrabalho = res[1];
		String origemItemOS = res[2];
		String motivoFalhaPadrao = res[3];
		String agenteCausadorPadrao = res[4];
		
		// With no item yet, a new one is inserted as DIGITADO, and the key returned by
		// insereItemOS replaces "-1".
		if (pk.equals("-1"))
		{
			/* Não existe o item permite apontar o mesmo */ 
			
	    	// Numero item OS/Sistema/local/Servico.
	    	if(ParametrosOM.getInstance().isOSImportadaForConsulta()) {
	    		// Recupera se existe item de OS importado para atribuir o numero do item sugerido.
	    		TabItemOS dbItemOSImportado = new TabItemOS();
	    		// With the imported-OS parameter on, an imported item with the same composition
	    		// supplies its item number to the new one; if none is found, the item number is
	    		// left unchanged.
	    		DadosItemOS dadosItemOS = dbItemOSImportado.getDadosItemOS(ctx, dados.getOs(), dados.getSistema(), dados.getLocal(), dados.getServico());
	    		
	    		if (dadosItemOS != null)
	    			dados.setItem(dadosItemOS.getItem());
	    	}
	    	else {
	    		// Otherwise the OS itself loses its imported origin when its status is imported.
	    		atualizaOrigemOS(dados.getOs());
	    	}

	    	// Atribui no campo OSLOCAL qualquer valor para identificar se a OS existe no celular.
	    	DBOS objDBOS = new DBOS();
	    	dados.setFlagOSLocal(objDBOS.localizaOS(dados.getOs()) ? 
	    			DBItemOS.C_OS_EXISTE_CELULAR : DBItemOS.C_OS_NAO_EXISTE_CELULAR);
	    	
	    	// Atribui ORIGEM como sendo DIGITADO, o novo item.
	    	dados.setOrigem(DBItemOS.C_ORIGEM_DIGITADO);

	    	pk = objItemOS.insereItemOS(ctx, dados, localGravacao);
		}
		else 
		{
			// Registra o numero do item de OS existente.
			dados.setItem(pk);

			// Atribui ORIGEM como sendo DIGITADO.
			dados.setOrigem(DBItemOS.C_ORIGEM_DIGITADO);
			
			// For an item already typed on the device, the realization status changes only when
			// the process status is not "1" and the indicator is 1.
			if (origemItemOS.equalsIgnoreCase(DBItemOS.C_ORIGEM_DIGITADO)) {
				/* Tipo Apontamento de execucao */					
				if (!statusProcessoTrabalho.equalsIgnoreCase(String.valueOf(1))) {
					// A null or non-numeric indicator makes parseInt throw, so it falls back to 2,
					// which skips the realization update.
					int indicadorRealizado = 2;
					try {
						indicadorRealizado = Integer.parseInt(dados.getIndicadorRealizado());
					} 
					catch (Exception e) {	
						indicadorRealizado = 2;
					}

					if (indicadorRealizado == 1) {
						// A null, blank or "0" failure reason or causing agent takes the default
						// from consisteComposicao, but only when that default is non-blank; for
						// example, a motivoFalha of "0" with a default of "12" becomes "12".
						if ((dados.getMotivoFalha() == null || dados.getMotivoFalha().trim().isEmpty() || dados.getMotivoFalha().equalsIgnoreCase("0")) 
								&& motivoFalhaPadrao != null && !motivoFalhaPadrao.trim().isEmpty())
							dados.setMotivoFalha(motivoFalhaPadrao);

						if ((dados.getAgCausador() == null || dados.getAgCausador().trim().isEmpty() || dados.getAgCausador().equalsIgnoreCase("0"))
								&& agenteCausadorPadrao != null && !agenteCausadorPadrao.trim().isEmpty())
						    dados.setAgCausador(agenteCausadorPadrao);

						objItemOS.alteraStatusRealizacaoItemOS(dados);	
					}
				}
			}
			else
			{
				// An item of another origin first clears the imported origin of its OS, then
				// either records realization (indicator 1) or updates the item's origin; the same
				// fallback to 2 applies.
				atualizaOrigemOS(dados.getOs());

				int indicadorRealizado = 2;
				try {
					indicadorRealizado = Integer.parseInt(dados.getIndicadorRealizado());
				} 
				catch (Exception e) {	
					indicadorRealizado = 2;
				}

				if (indicadorRealizado == 1) {
					/* Tipo execucao - ItemOS altera status realizacao */
					objItemOS.alteraStatusRealizacaoItemOS(dados);
				}
				else {
					/* Tipo Apontamento de recurso - ItemOS atualiza item OS */
					objItemOS.atualizaOrigemItemOS(dados);
				}
			}
		}

		// Returns either the existing item key or the key from insereItemOS.
		return pk;
	}
	
	private void atualizaOrigemOS(String osAtual) {
		// Atualiza a origem da OS quando o status atual for importada.
		DBOS objDBOS = new DBOS();
		// Only an OS whose current status is imported has its origin set to "0"; others are left
		// untouched.
		if (objDBOS.isStatusAtualOSImportada(osAtual)) {
			objDBOS.atualizaOrigem(osAtual, String.valueOf(0));
		}
	}
	
	/**
	 * Closes a rateio record straight from a field map: DOCUMENTO, end date, end time and closing
	 * type come from the map rather than from the shift logic, and the OS item is built from the
	 * map's equipment and OS fields with status "1".
	 */
	void finalizarApontamentoMecanicoRateioPreventiva(final DBConnection conn,
			final HashMap<String, String> infoApontamentoMecanico, Location localGravacao) throws Exception {
		DBItemMecanico dbMecanico = new DBItemMecanico(conn);
		String[] whereArgs = new String[]{infoApontamentoMecanico.get("DOCUMENTO")};
		String datafinal = infoApontamentoMecanico.get("DATAFINAL");
		String horafinal = infoApontamentoMecanico.get("HORAFINAL");
		String tipoEncerramento = infoApontamentoMecanico.get("TIPO_ENCERRA");
		String numeOS = infoApontamentoMecanico.get("NUMEOS");
		String codiEspecei = infoApontamentoMecanico.get("CODIESPE");
		String codiEmpreq = infoApontamentoMecanico.get("CODIEMPR");
		String numeEqui = infoApontamentoMecanico.get("NUMEEQUI");
		String codiMotiva = infoApontamentoMecanico.get("CODISEOF");

		DBItemMecanico objDBItemMecanico = new DBItemMecanico();
		ContentValues valuesMecanico = objDBItemMecanico.getContentValuesEncerramento(infoApontamentoMecanico);
            
		valuesMecanico.put("DATAFINAL", datafinal);
		valuesMecanico.put("HORAFINAL", horafinal);
		valuesMecanico.put("TIPO_ENCERRA", tipoEncerramento);
               
		// CODISEOF fills the slot that regraNegocio fills with the last service's section, and the
		// third-party field is null.
		String numeroItem = gravaItem(conn, new DadosItemOS(null, datafinal, null, null, null, valuesMecanico.getAsString("NUMEMECA"), 
				                            codiEspecei, codiEmpreq, null, 
				                            numeEqui, numeOS, valuesMecanico.getAsString("CODISIST"), 
				                            valuesMecanico.getAsString("CODILOCAL"), valuesMecanico.getAsString("CODISERV"), dbMecanico.motivoFalha, 
				                            dbMecanico.agenteCausador, codiMotiva, null, null, String.valueOf(1),"",""), localGravacao);
		
		valuesMecanico.put("ITEMOS", numeroItem);
			
		// Unlike regraNegocio, the row is chosen by the map's DOCUMENTO, and ultimoServico is
		// neither read nor changed.
		dbMecanico.atualizar(valuesMecanico, "DOCUMENTO = ?", whereArgs);
	}
	
	/**
	 * Same close as the preventiva variant, but the caller supplies the complete DadosItemOS, so
	 * the item fields are used as given.
	 */
	void finalizarApontamentoMecanicoRateio(final DBConnection conn,
    	final HashMap<String, String> infoApontamentoMecanico, DadosItemOS dados, Location localGravacao) throws Exception {
		DBItemMecanico dbMecanico = new DBItemMecanico(conn);
		String[] whereArgs = new String[]{infoApontamentoMecanico.get("DOCUMENTO")};
		String datafinal = infoApontamentoMecanico.get("DATAFINAL");
		String horafinal = infoApontamentoMecanico.get("HORAFINAL");
		String tipoEncerramento = infoApontamentoMecanico.get("TIPO_ENCERRA");
	
		ContentValues valuesMecanico = dbMecanico.getContentValuesEncerramento(infoApontamentoMecanico);
		valuesMecanico.put("DATAFINAL", datafinal);
		valuesMecanico.put("HORAFINAL", horafinal);
		valuesMecanico.put("TIPO_ENCERRA", tipoEncerramento);
	
		String numeroItem = gravaItem(conn, dados, localGravacao);		
		valuesMecanico.put("ITEMOS", numeroItem);
		dbMecanico.atualizar(valuesMecanico, "DOCUMENTO = ?", whereArgs);
	}
	
	/**
	 * Detaches the mechanic's open record from its equipment and OS and gives it the configured
	 * stop reason, then runs the normal close for that mechanic with DATAINICIAL/HORAINICIAL as
	 * the default end.
	 */
	void finalizarApontamentoMecanicoRateioComMParada(DBConnection conn,
			HashMap<String,String> params, Location localGravacao) throws Exception {	
		String numeMeca = params.get("NUMEMECA");
		String dataInicial = params.get("DATAINICIAL");
		String horaInicial = params.get("HORAINICIAL");

		// Atualiza o apontamento do mecanico que estiver aberto.
		DBItemMecanico dbMecanico = new DBItemMecanico(conn);

		// The record updated is the mechanic's last service; this also sets the shared
		// ultimoServico, which regraNegocio later reloads.
		DBItemMecanico.ultimoServico = dbMecanico.recuperaUltimoServico(numeMeca);

		// The equipment, third-party and OS columns are nulled so the record no longer points at
		// them.
		ContentValues valores = new ContentValues();
		valores.putNull("CODIESPE");
		valores.putNull("CODIEMPR");
		valores.putNull("CODIEMPR");
		valores.putNull("CODITERC");
		valores.putNull("NUMEEQUI");
		valores.putNull("NUMEOS");
		// The stop reason is read from the configuration on this same connection.
		valores.put("CODIMOPR", new DBConfiguracao(conn).getMotivoParada());
		dbMecanico.atualizar(valores, "DOCUMENTO = ?", new String[]{DBItemMecanico.ultimoServico.getDocumento()});
			
		// Inicia uma nova sequencia de apontamento do mecanico.
		HashMap<String,String> theParams = new HashMap<String,String>();		
		theParams.put("NUMEMECA",String.valueOf(numeMeca));		
		// The shared start fields are reset and refilled just as
		// encerraMotivoParadaImportacaoTurno does before its close.
		DBItemMecanico.novaFicha("0");
		DBItemMecanico.dataInicial = dataInicial;
		DBItemMecanico.horaInicial = horaInicial;
		
		// Passing conn keeps both updates inside the caller's transaction, with no dialog.
		gravarDados(conn, theParams, localGravacao);
	}
	
	/**
	 * Reached only through CREATOR; readFromParcel restores no fields.
	 */
	private GravacaoMecanicoEncerramento(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
	}
}
