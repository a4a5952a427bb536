/*
 * Closes a mechanic's open work record and splits its elapsed time evenly across several
 * service-order items, writing one closed record per item that gets a share. gravarDados runs
 * everything in one transaction. encerraInformeMecanicoComRateio builds one ItemRateio per item.
 * Then, for each mechanic, montaRateioMecanico fills start and end times into that shared array,
 * and each used entry becomes database writes. The first used entry closes the existing record;
 * each later one opens a new record and closes it at once. The fields seqTurno and docMecanico
 * carry values from the split step into the map builders, so those builders must run after
 * montaRateioMecanico.
 */
package br.com.selsaren.OM.cadastro;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.ItemOSInforme;
import br.com.selsaren.OM.util.ApontamentoMecanicoPendenteTurno;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

	public class GravacaoMecanicoEncerramentoRateio implements Gravacao {
		/**
		 * Per-item split state: utiliza marks whether the item gets a record for the current
		 * mechanic, qtdMinutosPrevisao is its weight (1 as built here), qtdMinutosRateio its
		 * whole-minute share, and the two DataHora values bound its slice.
		 */
		private class ItemRateio {
			private boolean utiliza;
			private int qtdMinutosRateio;
			private int qtdMinutosPrevisao;
			private ItemOSInforme itemOSInforme;
			private DataHora DataHoraInic;
			private DataHora DataHoraFina;
			private String tipoEncerramento;
		}
		
		private Context ctx = null;
		/**
		 * Set from the mechanic's last service by montaRateioMecanico; docMecanico is later
		 * overwritten with each newly opened record's document, so the next close map targets that
		 * record.
		 */
		private int seqTurno;
		private long docMecanico;
		/**
		 * Sum of the item weights, recomputed by geraArrayItemRateio; with weight 1 it equals the
		 * item count.
		 */
		private float tempoPrevisto = 0;

		public GravacaoMecanicoEncerramentoRateio(Context ctx) {
			super();
			this.ctx = ctx;
		}

		/**
		 * Any exception is rethrown as a plain Exception carrying only its message. endTransaction
		 * and dismiss run in every case, but the recording timestamp is updated only when no
		 * exception was thrown.
		 */
		public void gravarDados(ArrayList<String> numesMecanico, ArrayList<ItemOSInforme> registrosDadosInforme, Location location) throws Exception {
			DialogWait dialogWait = null;
			DBConnection dbConnection = null;
			
			dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());
			dialogWait = new DialogWait(ctx, R.string.G_INFO_GRAVANDO, R.string.G_INFO_PROCESSANDO);
			dialogWait.show();
			
			try {
				dbConnection.startTransaction();					
				encerraInformeMecanicoComRateio(dbConnection, numesMecanico, registrosDadosInforme, location);					
				dbConnection.commitTransaction();
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			} finally {
				dbConnection.endTransaction();
				dialogWait.dismiss();
			}

			DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
			dbConfiguracao.atualizarDataHoraGravacao(ctx);

		}
		
		/**
		 * Builds one unused entry per informe in list order, each with weight 1, so tempoPrevisto
		 * ends equal to the list size.
		 */
		private ItemRateio[] geraArrayItemRateio(ArrayList<ItemOSInforme> registrosDadosInforme) {
			ItemRateio[] arrayItemRateio = new ItemRateio[registrosDadosInforme.size()];
			ItemRateio registroRateio;

			tempoPrevisto = 0;
			int i = 0;
			for (ItemOSInforme registroInforme: registrosDadosInforme) {			
				tempoPrevisto += 1;
				registroRateio = new ItemRateio();
				registroRateio.utiliza = false;
				registroRateio.itemOSInforme = registroInforme;
				registroRateio.qtdMinutosPrevisao = 1;
				registroRateio.qtdMinutosRateio = 0;

				arrayItemRateio[i++] = registroRateio;
			}
			
			return arrayItemRateio;
		} 
		
		
		/**
		 * Every item gets the same whole-minute share of the time from the start of the last
		 * service to the given end. Slices are laid end to end, and the last used slice is set to
		 * the exact end so truncated minutes are not lost. Example: 100 minutes over 3 items gives
		 * a share of 33.33, cut to 33. The slices are 0-33, 33-66 and 66-99, and the third is then
		 * extended to 100.
		 */
		private void montaRateioMecanico(String NumeMecanico, String data, String hora, ItemRateio[] arrayItemRateio) {	
			int qtdRateioItem = 0;
			int posicaoItemRateio = 0;

			DBItemMecanico dbItemMecanico = new DBItemMecanico();
			
			DBItemMecanico.ultimoServico = dbItemMecanico.recuperaUltimoServico(NumeMecanico);

			seqTurno = Integer.parseInt(DBItemMecanico.ultimoServico.getSeqTurno());
			docMecanico = Long.parseLong(DBItemMecanico.ultimoServico.getDocumento());

			DBTurno dbTurno = new DBTurno();

			DadosTurno dadosTurno = dbTurno.carregaTurno(DBItemMecanico.ultimoServico.getSeqTurno());

			String tipoEncerramento = String.valueOf(1);

			// A result of 1 means the requested end is later than the shift's
			// getDataAtrasa/getHoraAtrasa moment. In that case the end and the closing type come
			// from ApontamentoMecanicoPendenteTurno, computed from the service start and the
			// shift.
			if (DataHora.comparaDataHora(data, hora, dadosTurno.getDataAtrasa(), dadosTurno.getHoraAtrasa()) == 1) {
				HashMap<Integer, String> registro = ApontamentoMecanicoPendenteTurno.INSTANCE.getDataHoraEncerramento(DBItemMecanico.ultimoServico.getDataInicial(), DBItemMecanico.ultimoServico.getHoraInicial(), dadosTurno);

				data = registro.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getDATA_FINAL());
				hora = registro.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getHORA_FINAL());
				tipoEncerramento = registro.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getTIPO_ENCERRAMENTO());
			}

			DataHora dataHoraInicial = DataHora.getDataHora(DBItemMecanico.ultimoServico.getDataInicial(), DBItemMecanico.ultimoServico.getHoraInicial());
			DataHora dataHoraFinal = DataHora.getDataHora(data, hora);

			float qtdMinutoSomarFinalUltimoRateio;

			float diferencaHoras = DataHora.diferencaMinutosEntreDatas(dataHoraFinal, dataHoraInicial);

			// Flags are cleared for each mechanic; with no positive elapsed time nothing is
			// marked.
			for (ItemRateio itemRateio : arrayItemRateio) {
				itemRateio.utiliza = false;
			}
			if (diferencaHoras > 0) {
				// tempoPrevisto is not 0 here because the caller returns early on an empty item
				// list.
				qtdMinutoSomarFinalUltimoRateio = diferencaHoras / tempoPrevisto;			
				
				DataHora dataHoraProximoRateio = dataHoraInicial;
				int i = 0;
				for (; i < arrayItemRateio.length; i++) {
					ItemRateio registro = arrayItemRateio[i];
					registro.utiliza = false;					
					// Truncation to int: with fewer minutes than items, e.g. 2 minutes over 3
					// items (share 0.67), every share is 0 and nothing is marked in this loop.
					registro.qtdMinutosRateio = (int)(qtdMinutoSomarFinalUltimoRateio * (float)registro.qtdMinutosPrevisao);

					if (registro.qtdMinutosRateio>0) {
						registro.utiliza = true;
						qtdRateioItem++;

						registro.DataHoraInic = dataHoraProximoRateio;
						
						registro.DataHoraFina = DataHora.adicionaMinutoInDataHora(dataHoraProximoRateio, registro.qtdMinutosRateio);

						registro.tipoEncerramento = tipoEncerramento;

						dataHoraProximoRateio = registro.DataHoraFina;

						// A slice starting at or after the end is dropped and stops the loop. One
						// ending exactly at the end stops it as is. One ending past the end is
						// clamped and stops it.
						int comparaInicial = DataHora.comparaDataHora(registro.DataHoraInic, dataHoraFinal);
						int comparaFinal = DataHora.comparaDataHora(registro.DataHoraFina, dataHoraFinal);
						
						if (comparaInicial == 0 || comparaInicial == 1) {
							registro.utiliza = false;
							break;
						} else if (comparaFinal == 0) {
							break;
						} else if (comparaFinal == 1) {
							registro.DataHoraFina = dataHoraFinal; // Se for maior atribui data/hora final oficial

							break;
						}

						float qtdMinutosSomar = registro.qtdMinutosRateio;

						diferencaHoras -= qtdMinutosSomar;
						
						// Stop once the subtracted shares cover the elapsed minutes; otherwise
						// record this index as the last used slice.
						if (diferencaHoras <= 0) {
							break;
						}
						posicaoItemRateio = i;
					}
				}

				// Sem interrupção, o ajuste final vai para o último item rateado
				if (i == arrayItemRateio.length) {
					i = posicaoItemRateio;
				}

				// Se pelo algoritmo não conseguiu gerar a divisão da hora, aloca todo o tempo ao primeiro
				if (qtdRateioItem == 0) {
					ItemRateio registro = arrayItemRateio[0];
					registro.utiliza = true;
					registro.DataHoraInic = dataHoraInicial;
					registro.DataHoraFina = dataHoraFinal;
					registro.tipoEncerramento = tipoEncerramento;
				} else {
					// i is either the slice that stopped the loop or the last used slice. Setting
					// its end to the exact final moment absorbs the truncated minutes, as in the
					// 99 to 100 step above.
					ItemRateio registro = arrayItemRateio[i];
					if (DataHora.comparaDataHora(registro.DataHoraFina, dataHoraFinal) != 0) {
						registro.DataHoraFina = dataHoraFinal;
					}
				}
			}
		}
		
		/**
		 * Recupera os dados do um registro de encerra informe mecanico 
		 * conforme parametros e retorna em uma HashMap para atualizar o banco
		 */
		private HashMap<String, String> recuperaRegistroEncerraInforme(String NumeMecanico, ItemRateio registro) {
			// Uses the current docMecanico as DOCUMENTO and the slice end as DATAFINAL/HORAFINAL.
			HashMap<String, String> dadosInforme = new HashMap<String, String>();
			DadosItemOS dadosItemOS = registro.itemOSInforme.getDadosItemOS();

			dadosInforme.put("NUMEMECA", NumeMecanico);
			dadosInforme.put("CODISIST", dadosItemOS.getSistema());
			dadosInforme.put("CODILOCAL", dadosItemOS.getLocal());
			dadosInforme.put("CODISERV", dadosItemOS.getServico());
			dadosInforme.put("CODIMOPR", registro.itemOSInforme.getCodiMopa());
			dadosInforme.put("AGENTE_CAUSADOR", dadosItemOS.getAgCausador());
			dadosInforme.put("MOTIVO_FALHA", dadosItemOS.getMotivoFalha());
			dadosInforme.put("OBS", registro.itemOSInforme.getObs());
			dadosInforme.put("DOCUMENTO", String.valueOf(docMecanico));
			dadosInforme.put("DATAFINAL", registro.DataHoraFina.data);
			dadosInforme.put("HORAFINAL", registro.DataHoraFina.hora);
			dadosInforme.put("TIPO_ENCERRA", String.valueOf(registro.tipoEncerramento));

			return dadosInforme;
			
		}	
		
		
		/**
		 * Recupera os dados do um registro de Abre Informe Mecanico conforme
		 * parametros e retorna em uma HashMap para atualizar o banco
		 */
		private HashMap<String, String> recuperaRegistroAbreInforme(String NumeMecanico, ItemRateio registro) {
			
			// Uses the slice start as DATAINICIAL/HORAINICIAL and the shift sequence of the last
			// service.
			HashMap<String, String> dadosInforme = new HashMap<String, String>();
			DadosItemOS dadosItemOS = registro.itemOSInforme.getDadosItemOS();

			dadosInforme.put("NUMEMECA", NumeMecanico);
			dadosInforme.put("CODISEOF", dadosItemOS.getSecao());
			dadosInforme.put("NUMEOS", dadosItemOS.getOs());
			dadosInforme.put("CODIESPE", dadosItemOS.getEspecie());
			dadosInforme.put("CODIEMPR", dadosItemOS.getEmpresa());
			dadosInforme.put("CODITERC", dadosItemOS.getTerceiro());
			dadosInforme.put("NUMEEQUI", dadosItemOS.getEquipamento());
			dadosInforme.put("DATAINICIAL", registro.DataHoraInic.data);
			dadosInforme.put("HORAINICIAL", registro.DataHoraInic.hora);
			dadosInforme.put("SEQTURNO", String.valueOf(seqTurno));
		
			return dadosInforme;
		}
		
		
		private void encerraInformeMecanicoComRateio(DBConnection dbConnection,
				ArrayList<String> registrosPendenteEncerraInformeMecanico, ArrayList<ItemOSInforme> registrosDadosInforme, Location location) throws Exception {
			
			Iterator<String> itrNumeMecanico;
			Iterator<ItemRateio> itrItemRateio;
			ItemRateio registroRateio;
			HashMap<String, String> dadosInforme;
			ItemRateio[] arrayItemRateio;			
			String numeMecanico;
			String data;
			String hora;
			
			
			// Returning here on an empty item list is also what keeps tempoPrevisto from being 0
			// in the division.
			if (registrosPendenteEncerraInformeMecanico.isEmpty() || registrosDadosInforme.isEmpty()) {
				return;
			}
			
			
			// One array serves all mechanics; montaRateioMecanico clears the flags and rewrites
			// the times for each mechanic in turn.
			arrayItemRateio = geraArrayItemRateio(registrosDadosInforme);
			
			// Read once, so every mechanic in this call shares the same requested end.
			data = DataHora.getDataAtual();
			hora = DataHora.getHoraAtual(false);
			
			itrNumeMecanico = registrosPendenteEncerraInformeMecanico.iterator();

			while (itrNumeMecanico.hasNext()) {
				
				numeMecanico = itrNumeMecanico.next();

				montaRateioMecanico(numeMecanico, data, hora, arrayItemRateio);
				
				int controle = 0; 
				
				itrItemRateio = Arrays.asList(arrayItemRateio).iterator();
				
				while (itrItemRateio.hasNext()) {
					
					registroRateio = itrItemRateio.next();
					
					if (registroRateio.utiliza) {
						// The first used slice is index 0, which starts at the last service's
						// start, so it closes the already open record named by docMecanico without
						// opening a new one.
						if (controle==0) {
							dadosInforme = recuperaRegistroEncerraInforme(numeMecanico, registroRateio);
							
							DBItemMecanico.novaFicha("1");
							
							GravacaoMecanicoEncerramento gravacaoMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
							gravacaoMecanicoEncerramento.finalizarApontamentoMecanicoRateio(dbConnection, dadosInforme, registroRateio.itemOSInforme.getDadosItemOS(),  location);
														
						} else {
							
							// Later slices open a new record at the slice start and store its
							// document in docMecanico before the close map is built, so the close
							// targets the record just opened.
							DBItemMecanico.novaFicha("1");														
							dadosInforme = recuperaRegistroAbreInforme(numeMecanico, registroRateio);
							
							GravacaoMecanico gravacaoMecanico = new GravacaoMecanico(ctx);
							gravacaoMecanico.abreApontamentoMecanicoRateio(dbConnection, dadosInforme, location);

							docMecanico = gravacaoMecanico.getDocumento();
															
							dadosInforme = recuperaRegistroEncerraInforme(numeMecanico, registroRateio);
							
							GravacaoMecanicoEncerramento gravacaoMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
							gravacaoMecanicoEncerramento.finalizarApontamentoMecanicoRateio(dbConnection, dadosInforme, registroRateio.itemOSInforme.getDadosItemOS(), location);
							
						}
						controle++;
					} 
				}				
							
			} 
			
		}

		 /**
		  * The form-based Gravacao entry point does nothing here; this class is driven through the
		  * list-based gravarDados.
		  */
		 @Override
		 public void gravarDados(FieldsFicha fieldsFicha, Location location) throws Exception {
		 }

		@Override
		public long getLastIDRecordInserted() {
			return -1;
		}


		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Nothing is written to or read from the parcel, so an instance built by CREATOR has no
		 * Context.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

		
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public GravacaoMecanicoEncerramentoRateio createFromParcel(Parcel parcel) {
		        return new GravacaoMecanicoEncerramentoRateio(parcel);
		    }

			public GravacaoMecanicoEncerramentoRateio[] newArray(int size) {
		        return new GravacaoMecanicoEncerramentoRateio[size];
			}
		  };

			  
		private GravacaoMecanicoEncerramentoRateio(Parcel p) {
		    readFromParcel(p);
		}
		  
		private void readFromParcel(Parcel p) {
		}
		
	}
