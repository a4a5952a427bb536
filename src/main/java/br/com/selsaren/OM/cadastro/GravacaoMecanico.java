/*
 * Writes mechanic rows through DBItemMecanico, with several entry points that each build a column
 * map and pass it to the private gravar method. gravar ties the row to a DBTurno shift, works out
 * the service and start date/time, and can first record a stop reason covering the gap since the
 * last service. It then assigns the next ITEMEC sequence and inserts the row. Each entry point
 * must set the dbItemMecanico and dbTurno fields, and the static DBItemMecanico state (tipoFicha
 * and the start/end date and time), before gravar runs, because gravar reads both. The public
 * entry points then refresh the last-save time in DBConfiguracao.
 */
package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.TelaImportaTurno;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.DataHora;

import java.util.HashMap;

public class GravacaoMecanico implements Gravacao {

	private Context 				ctx;
	private DBItemMecanico	dbItemMecanico;
	private DBTurno 				dbTurno;
	
	/**
	 * Row id returned by the latest dbItemMecanico.inserir call, read back through getDocumento;
	 * it is assigned even when the insert returns -1, just before gravar throws.
	 */
	private long documento;
	
	public GravacaoMecanico(Context context){
		this.ctx = context;
	}
	
	/**
	 * Writes one row for each key of hashMecanico; the map's values are ignored. All rows share
	 * the fields of the preventive record seqBaixa and are written in one transaction. If any row
	 * throws, commitTransaction is skipped, the finally block ends the transaction and dismisses
	 * the dialog, and the configuration time is not updated.
	 */
	public void gravarDados(HashMap<String, String> hashMecanico, long seqBaixa, Location location) throws Exception {
		DBConnection	conn = DBConnection.getInstance(new DBSqlDDL_OM());
		DialogWait		dialog = new DialogWait(ctx, R.string.G_INFO_GRAVANDO, R.string.G_INFO_PROCESSANDO);
		
		dialog.show();
		
		try{
		
			conn.startTransaction();
			
			dbItemMecanico = new DBItemMecanico(conn);
			dbTurno				 = new DBTurno(conn);
			
			DadosBaixaPreventiva dadosSO = new DBBaixaPreventiva().recuperaDadosBaixaPreventiva(seqBaixa);
			
			HashMap<String, String> hashSO = new HashMap<>();
			hashSO.put("CODIESPE", dadosSO.getEspecie());
			hashSO.put("CODIEMPR", dadosSO.getEmpresa());
			hashSO.put("CODITERC", null);
			hashSO.put("NUMEEQUI", dadosSO.getEquipamento());
			hashSO.put("NUMEOS", dadosSO.getNumeOS_OM());
			
			// Called once before the loop, so every row in the batch is written under the same
			// DBItemMecanico static state.
			DBItemMecanico.novaFicha("1");
			
			for(String mecanico : hashMecanico.keySet()){
				
				// Only NUMEMECA and CODISEOF change per iteration; the preventive fields stay the
				// same for every row.
				hashSO.remove("NUMEMECA");
				hashSO.remove("CODISEOF");
				
				hashSO.put("NUMEMECA", mecanico);
				hashSO.put("CODISEOF", new TabMecanico().getSecao(String.valueOf(mecanico)));
				
				ContentValues values = dbItemMecanico.getContentValues(hashSO, location);
				
				gravar(values, null, location);
				
			}
			
			conn.commitTransaction();
				
		} finally {
			conn.endTransaction();
			dialog.dismiss();
		}
		
		new DBConfiguracao(new DBSqlDDL_OM())
					.atualizarDataHoraGravacao(ctx);
		
	}

	/**
	 * Writes a single row with helpers built without a shared connection and without a
	 * transaction, using whatever static DBItemMecanico state is current.
	 */
	public void gravarDados(HashMap<String, String> hashMecanico, Location location) throws Exception {
		
		dbItemMecanico = new DBItemMecanico();
		dbTurno				 = new DBTurno();
		
		gravar(dbItemMecanico.getContentValues(hashMecanico, location), null, location);
		
		new DBConfiguracao(new DBSqlDDL_OM())
			.atualizarDataHoraGravacao(ctx);
		
	}

	/**
	 * Metodo que inicia a ficha de mecanico com um motivo de parada a partir do fim do ultimo servico
	 * @param dbTurno
	 * @param dbItemMecanico
	 * @param ultimoServico
	 * @param turno
	 * @param codiMopr
	 * @param location
	 */
	public void abreMotivoParadaImportacaoTurno(DBTurno dbTurno, DBItemMecanico dbItemMecanico, DadosUltimoServico ultimoServico, TelaImportaTurno.InformacaoImportacaoTurno turno, long codiMopr, Location location) throws Exception {
		// The caller's helpers replace the fields so that gravar reads and writes through the same
		// objects the caller uses.
		this.dbItemMecanico = dbItemMecanico;
		this.dbTurno				= dbTurno;

		HashMap<String, String> hashMecanico = new HashMap<>();		
		hashMecanico.put("NUMEMECA", turno.getNumemeca());
		hashMecanico.put("CODIMOPR", String.valueOf(codiMopr));
		hashMecanico.put("CODISEOF", new TabMecanico().getSecao(turno.getNumemeca()));
		hashMecanico.put("NUMEOS", null);
		hashMecanico.put("ITEMOS", null);
		hashMecanico.put("CODISERV", null);
		hashMecanico.put("CODILOCAL", null);
		hashMecanico.put("CODISIST", null);
		hashMecanico.put("CODIESPE", null);
		hashMecanico.put("NUMEEQUI", null);
		hashMecanico.put("CODIEMPR", null);
		// The stop period starts where the last service ended and has no end, so the row is left
		// open.
		hashMecanico.put("DATAINICIAL", ultimoServico.getDataFinal());
		hashMecanico.put("HORAINICIAL", ultimoServico.getHoraFinal());
		hashMecanico.put("DATAFINAL", null);
		hashMecanico.put("HORAFINAL", null);
		
		DBItemMecanico.novaFicha("2");

		// Mirrored into the static fields because gravar compares
		// DBItemMecanico.dataInicial/horaInicial with the shift and last-service times.
		DBItemMecanico.dataInicial = ultimoServico.getDataFinal();
		DBItemMecanico.horaInicial = ultimoServico.getHoraFinal();
		DBItemMecanico.dataFinal   = null;
		DBItemMecanico.horaFinal   = null;
		
		ContentValues values = dbItemMecanico.getContentValues(hashMecanico, location);				
		gravar(values, null, location);
			
		new DBConfiguracao(new DBSqlDDL_OM())
			.atualizarDataHoraGravacao(ctx);
	}

	/**
	 * Metodo que inicia a ficha de mecanico com os dados de um registro de turno importado
	 * @param dbTurno
	 * @param dbItemMecanico
	 * @param codiMopr
	 * @param comDataFinal
	 * @param turno
	 * @param location
	 */
	public void importaRegistro(DBTurno dbTurno, DBItemMecanico dbItemMecanico, long codiMopr, boolean comDataFinal, TelaImportaTurno.InformacaoImportacaoTurno turno, Location location) throws Exception {
		this.dbItemMecanico = dbItemMecanico;
		this.dbTurno				= dbTurno;

		HashMap<String, String> hashMecanico = new HashMap<>();		
		hashMecanico.put("NUMEMECA", turno.getNumemeca());
		hashMecanico.put("CODISEOF", new TabMecanico().getSecao(turno.getNumemeca()));
		
		// A service row takes CODIMOPR from the codiMopr argument and its order fields from the
		// turno. A stop row takes CODIMOPR from turno.getCodimopa() and nulls every order field.
		if(turno.isServico()){
			//Servico
			hashMecanico.put("CODIMOPR", String.valueOf(codiMopr));
			hashMecanico.put("NUMEOS", turno.getNumeOS());
			hashMecanico.put("ITEMOS", turno.getItemOS());
			hashMecanico.put("CODISERV", turno.getCodiserv());
			hashMecanico.put("CODILOCAL", turno.getCodilocal());
			hashMecanico.put("CODISIST", turno.getCodisist());
			hashMecanico.put("CODIESPE", turno.getCodiespe());
			hashMecanico.put("NUMEEQUI", turno.getNumeequi());
			hashMecanico.put("CODIEMPR", turno.getCodiempr());
		} else {
			//Motivo de Parada
			hashMecanico.put("CODIMOPR", turno.getCodimopa());
			hashMecanico.put("NUMEOS", null);
			hashMecanico.put("ITEMOS", null);
			hashMecanico.put("CODISERV", null);
			hashMecanico.put("CODILOCAL", null);
			hashMecanico.put("CODISIST", null);
			hashMecanico.put("CODIESPE", null);
			hashMecanico.put("NUMEEQUI", null);
			hashMecanico.put("CODIEMPR", null);
		}
		
		hashMecanico.put("DATAINICIAL", turno.getDatainic());
		hashMecanico.put("HORAINICIAL", turno.getHorainic());
		// When comDataFinal is false, both end fields are null and the imported row stays open.
		hashMecanico.put("DATAFINAL", (comDataFinal ? turno.getDatafina() : null));
		hashMecanico.put("HORAFINAL", (comDataFinal ? turno.getHorafina() : null));
		
		DBItemMecanico.novaFichaSemData("2");
		
		DBItemMecanico.dataInicial = turno.getDatainic();
		DBItemMecanico.horaInicial = turno.getHorainic();
		DBItemMecanico.dataFinal   = comDataFinal ? turno.getDatafina() : null;
		DBItemMecanico.horaFinal   = comDataFinal ? turno.getHorafina() : null;
		
		ContentValues values = dbItemMecanico.getContentValues(hashMecanico, location);				
		gravar(values, null, location);
			
		new DBConfiguracao(new DBSqlDDL_OM())
			.atualizarDataHoraGravacao(ctx);
	}
	
	@Override
	public void gravarDados(FieldsFicha fields, Location location) throws Exception {
		
		dbItemMecanico = new DBItemMecanico();
		dbTurno				 = new DBTurno();
		
		gravar(dbItemMecanico.getContentValues(ctx, fields, location), null, location);
		
		new DBConfiguracao(new DBSqlDDL_OM())
			.atualizarDataHoraGravacao(ctx);
		
	}

	/**
	 * seqTurno selects the shift. Null means the mechanic's latest shift; only
	 * abreApontamentoMecanicoRateio passes a value, taken from the map's SEQTURNO.
	 */
	private void gravar(ContentValues values, String seqTurno, Location location) throws Exception {
		
		String 			numeMeca = values.getAsString("NUMEMECA");
		
		values.put("CODISEOF_MEC", new TabMecanico().getSecao(numeMeca));
		
		DadosTurno	dados		 = seqTurno == null ? dbTurno.carregaUltimoTurnoDoMecanico(numeMeca) : dbTurno.carregaTurno(seqTurno);
		String 			dataServ;
		String 			horaServ;
		String 			dataInic;
		String 			horaInic;
		
		values.put("SEQTURNO", dados.getSequencial());
		values.put("CODITURNO", dados.getCodigoTurno());
		values.put("DATATURNO", dados.getDataInicial());
		
		// When the shift's getSeqItemMec() is "0", the service time is the row's own start if
		// comparaDataHora returns 2, otherwise the shift start. The reference start for the gap
		// check is the shift start. For any other value, the service time comes from the shift and
		// the reference start is the end of the mechanic's last service; if that service is
		// missing, the method throws.
		if (dados.getSeqItemMec().equals("0")) {
			
			if (DataHora.comparaDataHora(DBItemMecanico.dataInicial, DBItemMecanico.horaInicial, dados.getDataInicial(), dados.getHoraInicial()) == 2) {
				dataServ = DBItemMecanico.dataInicial;
				horaServ = DBItemMecanico.horaInicial;
			} else {
				dataServ = dados.getDataInicial();
				horaServ = dados.getHoraInicial();
			}
			
			dataInic = dados.getDataInicial();
			horaInic = dados.getHoraInicial();
			
		} else {
			
			dataServ = dados.getDataServico();
			horaServ = dados.getHoraServico();
			
			DadosUltimoServico us = dbItemMecanico.recuperaUltimoServico(numeMeca);
			if (us == null)
				throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_ULTIMO_SERVICO) + "\n" + ctx.getString(R.string.OM_MECANICO) + ": " + numeMeca);
			
			dataInic = us.getDataFinal();
			horaInic = us.getHoraFinal();
			
		}
		
		values.put("DATASERVICO", dataServ);
		values.put("HORASERVICO", horaServ);
		
		// For entry type "0", a stop reason configured as ending the working day closes the row at
		// once. IDEST becomes "1" and DATAFINAL/HORAFINAL copy the start, which gives a
		// zero-length row.
		if (DBItemMecanico.tipoFicha.equals("0")) {
			String codiMopr = values.getAsString("CODIMOPR");
			if (ParametrosOM.getInstance().isMotivoParadaIdentificaEncerramentoJornadaTrabalho(codiMopr)) {
				values.put("IDEST", "1");
				values.put("DATAFINAL", values.getAsString("DATAINICIAL"));	
				values.put("HORAFINAL", values.getAsString("HORAINICIAL"));	
			}										
		}
		
		// For every type except "2", a result of 1 from comparing the static start with
		// dataInic/horaInic first records a stop reason from dataInic via
		// gravaMotivoParadaEntreServico. Import rows (type "2") therefore never create this gap
		// row.
		if (!DBItemMecanico.tipoFicha.equals("2")
			&&
			DataHora.comparaDataHora(DBItemMecanico.dataInicial, DBItemMecanico.horaInicial, dataInic, horaInic) == 1) {
						
				dbItemMecanico.gravaMotivoParadaEntreServico(ctx, values.getAsString("NUMEMECA"), dataInic, horaInic, dados, location);
		}
		
		values.put("TIPO_ENCERRA", Integer.valueOf(1));		
		// Any failure while computing the next sequence for the shift falls back to ITEMEC "1".
		try { values.put("ITEMEC", dbTurno.nextSeqItemMec(ctx, dados.getSequencial())); } catch(Exception e) { values.put("ITEMEC", "1"); }

		if ((documento = dbItemMecanico.inserir(values)) == -1)
			throw new Exception(ctx.getString(R.string.G_E017) + "\n" + ctx.getString(R.string.OM_MECANICO) + ": " + numeMeca);
		
		// The shift's service date/time is stored only when this row is the shift's first item, so
		// later rows leave the value set by the first one.
		if (dados.getSeqItemMec().equals("0")) {
			dbTurno.atualizaDataHoraServico(dados.getSequencial(), dataServ, horaServ);
		}
		
	}

	/**
	 * Rotina para criar a ficha de mecanico em um rateio do mecanico
	 * @param conn conexao original
	 * @param hashMecanico Hash com todos os dados do mecanico
	 * @param location Latitude e longitude da inclusão
	 * @throws Exception Se houver um erro na gravação
	 */
	void abreApontamentoMecanicoRateio(DBConnection conn, HashMap<String, String> hashMecanico, Location location) throws Exception {
		
		// Builds the helpers on the caller's connection, so the insert joins the caller's
		// transaction. novaFicha is not called and the configuration time is not updated here, so
		// tipoFicha keeps whatever value it already had.
		dbItemMecanico = new DBItemMecanico(conn);
		dbTurno 			 = new DBTurno(conn);
		
		DBItemMecanico.dataInicial = hashMecanico.get("DATAINICIAL");
		DBItemMecanico.horaInicial = hashMecanico.get("HORAINICIAL");
		
		String seqTurno = hashMecanico.get("SEQTURNO");
	
		gravar(dbItemMecanico.getContentValues(hashMecanico, location), seqTurno, location);		
		
	}
	
	public long getDocumento() {
		return documento;
	}
	
	/**
	 * Parcelling carries no state. writeToParcel writes nothing and readFromParcel reads nothing,
	 * so an instance rebuilt through CREATOR has a null Context and no helpers.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
	}

	/**
	 * Always returns -1; the id of the last insert is available from getDocumento.
	 */
	public long getLastIDRecordInserted() {
		return -1;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GravacaoMecanico createFromParcel(Parcel in) {
			return new GravacaoMecanico(in);
		}

		public GravacaoMecanico[] newArray(int size) {
			return new GravacaoMecanico[size];
		}
	};
	
	/**
	 * Empty, matching writeToParcel, so nothing is read back from the Parcel.
	 */
	private void readFromParcel(Parcel parc) {}

	private GravacaoMecanico(Parcel parc) { readFromParcel(parc); }
}
