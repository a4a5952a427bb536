/*
 * Holds one preventive maintenance record built from a map of column values, plus data that
 * callers add later: allocated mechanics with their descriptions and item counts keyed by status.
 * Callers set infoQtdItens before using the counting methods, and may call possuiOS to fill
 * numeOS_MP or planoPrev from the first stored item. The getInfoLinha methods turn these values
 * into display lines with Android string resources, and the WithDesc getters fetch descriptions
 * through TabMecanico, TabFrente and TabEquipamento. Equality and hashing use only chave.
 */
package br.com.selsaren.OM.model;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabFrente;
import br.com.selsaren.OM.table.TabMecanico;

import java.util.ArrayList;
import java.util.HashMap;

public class DadosBaixaPreventiva {
	private String chave;
	private String documento;
	private String dataI;
	private String horaI;
	private String dataF;
	private String horaF;
	
	private String codiPoma; // posto de manutencao
	private String codiSeof;
	private String numeMeca;
	private String codiFren;
	
	// equipamento
	private String codiEspe;
	private String codiEmpr;
	private String numeEqui;

	private String obs;
	private String numeOS_OM;
	private String notaLubrificacao;
	private String notaAutonoma;
	private String notaLavagem;
	private String tipoPreventiva;
	
	private String numeOS_MP;
	private String planoPrev;
	
	/**
	 * Maps each mechanic's code to a description shown by getInfoLinha6; an empty map means none
	 * is allocated, which isAguardandoEncerramento requires.
	 */
	private HashMap<String, String> mecanicosAlocadosNaPreventiva =  new HashMap<String, String>();
	/**
	 * Empty after construction and filled through setInfoQtdItens; the counting methods read the
	 * REALIZADO_TODOS, REALIZADO_OK and REALIZADO_NOK keys and unbox them, so a missing key throws
	 * NullPointerException.
	 */
	private HashMap<Integer, Integer> infoQtdItens = new HashMap<Integer, Integer>();
	
	
	public HashMap<String, String> getMecanicosAlocadosNaPreventiva() {
		return this.mecanicosAlocadosNaPreventiva;
	}
	public void setMecanicosAlocadosNaPreventiva(HashMap<String, String> mecanicosAlocadosNaPreventiva) {
		// Keeps the caller's map itself, so later changes by the caller are seen here; with null,
		// getInfoLinha5 and getInfoLinha6 throw, while isAguardandoEncerramento returns false.
		this.mecanicosAlocadosNaPreventiva = mecanicosAlocadosNaPreventiva;
	}
	
	
	public String getDocumento() {
		return documento;
	}
	
	public String getMecanico() {
		return numeMeca;
	}
	public String getMecanicoWithDesc() {
		// Creates a TabMecanico on each call to fetch the description; a null numeMeca prints as
		// null before the separator.
		return numeMeca + " - " + new TabMecanico().getDescricao(numeMeca);
	}
	public String getFrenteWithDesc() {
		return codiFren + " - " + new TabFrente().getDescricao(codiFren);
	}
	
	public String getEspecie() {
		return codiEspe;
	}
	public String getEmpresa() {
		return codiEmpr;
	}
	public String getEquipamento() {
		return numeEqui;
	}
	public String getFrota() {
		// Uses spaced separators, e.g. A - B - C, while getFrotaWithDesc joins the same codes
		// without spaces.
		return codiEspe + " - " + codiEmpr + " - " + numeEqui;
	}
	public String getFrotaWithDesc() {
		// Passes null for the third key argument of getDescricao, since this record holds no code
		// for it.
		return codiEspe + "-" + codiEmpr +"-"+ numeEqui + " - " + new TabEquipamento().getDescricao(codiEspe, codiEmpr, null, numeEqui);
	}
	
	
	public String getDataHoraInicial() {
		// Joins date and time with one space; a value absent from the source map prints as null.
		return dataI + " " + horaI;
	}
	
	public String getDataInicial() {
		return dataI;
	}
	public String getHoraInicial() {
		return horaI;
	}
	
	public String getDataFinal() {
		return dataF;
	}
	
	public String getHoraFinal() {
		return horaF;
	}
	
	public void setDataFinal(String dataFinal) {
		this.dataF = dataFinal;
	}
	public void setHoraFinal(String horaFinal) {
		this.horaF = horaFinal;
	}
	
	
	 	// [ 04 - DADOS DE SAIDA ]
		// Dados para baixa da preventiva
		public boolean possuiOS(long idItem) {
			// Only the first item from getItens is checked: if it has an OS, numeOS_MP is set and
			// true is returned; otherwise planoPrev is set and false is returned; with a null or
			// empty list neither field changes.
			DBBaixaPreventivaItem dbpreventiva = new DBBaixaPreventivaItem();
			
			ArrayList<DadosBaixaPreventivaItem> itens = dbpreventiva.getItens(idItem);
			if (itens != null && itens.size() > 0) {
				// Se o primeiro item tiver OS guarda o número, senão guarda o plano preventiva
				DadosBaixaPreventivaItem item = itens.get(0);
				if (item.possuiOS()) {
					this.numeOS_MP = item.getNumeOS(); // OS MP
					return true;
				} else {
					this.planoPrev = item.getPlano(); // Plano Preventiva
				}
			}
			
			return false;
		}
		
		public String getNumeOS_OM() {
			return numeOS_OM;
		}
		
		public String getNumeOS_MP() {
			return numeOS_MP;
		}
		
		public String getPlanoPreventiva() {
			return planoPrev;
		}
		
		// Quantidade de itens por status; a chave 100 guarda o total de itens
		public HashMap<Integer, Integer> getInfoQtdItens() {
			return infoQtdItens;
		}
		
		public void setInfoQtdItens(HashMap<Integer, Integer> infoQtdItens) {
			this.infoQtdItens = infoQtdItens;
		}
		
		public String getInfoLinha1(Context context) {
			return context.getString(R.string.OM_FROTA)+": "+ getFrota();
		}
		
		public String getDocOs() {
			return getDocumento()+" | "+getNumeOS_OM();
		}
		
		public String getInfoLinha2(Context context) {
			// Same document and OS pair as getDocOs, with a resource label in front of each part.
			return context.getString(R.string.OM_DOC)+": "+getDocumento()+" | "+context.getString(R.string.OM_OS)+": "+ getNumeOS_OM();
		}
		public String getInfoLinha3(Context context) {
			return context.getString(R.string.OM_DTHR_INICIO)+": "+getDataHoraInicial();
		}
		
		public String getInfoLinha4(Context context) {
			int qtdTotal = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_TODOS);
			int numNSeguranca = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_OK);
			int numVerificados = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_NOK);

			// OK and NOK items both count as verified, e.g. 3 OK, 1 NOK and 6 in total shows [ 4 /
			// 6 ].
			return context.getString(R.string.OM_QTD_ITEM_VERIFICADOS)+": [ "+ String.valueOf(numNSeguranca + numVerificados)+" / "+String.valueOf(qtdTotal)+" ]";
		}
		
		public int getQtdItensRealizados() {
			int numNSeguranca = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_OK);
			int numVerificados = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_NOK);
			// Same sum that getInfoLinha4 shows, returned as a number.
			return numNSeguranca+numVerificados;
		}
		
		public String getInfoLinha5(Context context) {
			if (this.mecanicosAlocadosNaPreventiva.size() > 0) {
				// Only the label comes back when mechanics exist, since getInfoLinha6 builds their
				// list; with none a dash follows the label.
				return context.getString(R.string.OM_MECANICOS_OS)+": ";
			}
			else {
				return context.getString(R.string.OM_MECANICOS_OS)+": - ";
			}
		}
		
		public String getInfoLinha6(Context context) {
			StringBuilder str = new StringBuilder();
			
			
			if (this.mecanicosAlocadosNaPreventiva.size() > 0) {
				int i = 0;
			
				for (String codiMeca : this.mecanicosAlocadosNaPreventiva.keySet()) {
					// Pads the code on the left to 10 characters, e.g. 42 becomes eight spaces
					// followed by 42; longer codes are kept whole.
					String codiMecaDesc = String.format("%1$10s", codiMeca);
					String descricao = this.mecanicosAlocadosNaPreventiva.get(codiMeca);
					if (descricao == null || descricao.trim().length() == 0) {
						descricao = " - ";
					}
					
					// i only marks the first entry so no newline comes before it; entries follow
					// HashMap iteration order, which is unspecified.
					if (i == 0) {
						str.append(codiMecaDesc);
						str.append(" - ");
						str.append(descricao);
						i++;
					} else {
						str.append("\n");
						str.append(codiMecaDesc);
						str.append(" - ");
						str.append(descricao);
					}
				}
			}

			return str.toString();
		}
		
		
		// Aguarda encerramento quando todos os itens foram realizados e não há mecânicos alocados
		public boolean isAguardandoEncerramento() {
			int numTotal = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_TODOS);
			int numNSeguranca = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_OK);
			int numVerificados = infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_NOK);
			
			// For example, a total of 5 with 3 OK and 2 NOK gives 5 == 5; any item still pending
			// keeps the result false.
			if ((numVerificados+numNSeguranca) == numTotal) {
				// verifica os mecanicos
				if (mecanicosAlocadosNaPreventiva != null && mecanicosAlocadosNaPreventiva.size() == 0) {
					return true;
				}
			}
			
			return false;
		}
		public int getQtdItensTotal() {
			return infoQtdItens.get(DBBaixaPreventivaItem.REALIZADO_TODOS);
		}
		
		
		public String getTipoPreventiva() {
			return tipoPreventiva;
		}
		public String getNotaLubrificacao() {
			return notaLubrificacao;
		}
		public String getNotaAutonoma() {
			return notaAutonoma;
		}
		
		public void setNotaLubrificacao(String notaLubrificacao) {
			this.notaLubrificacao = notaLubrificacao;
		}
		
		public void setNotaAutonoma(String notaAutonoma) {
			this.notaAutonoma = notaAutonoma;
		}
		public void setNotaLavagem(String notaLavagem) {
			this.notaLavagem = notaLavagem;
		}
		
		public String getNotaLavagem() {
			return notaLavagem;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Uses only chave, matching equals, so two records with the same chave hash and
			// compare equal whatever their other fields hold.
			result = prime * result + ((chave == null) ? 0 : chave.hashCode());
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			DadosBaixaPreventiva other = (DadosBaixaPreventiva) obj;
			if (chave == null) {
				if (other.chave != null)
					return false;
			} else if (!chave.equals(other.chave))
				return false;
			return true;
		}
		
		
		// [ 02 - DADOS GERAIS ]
		// Chaves que relacionam todos os dados da preventiva
		public DadosBaixaPreventiva(HashMap<String, String> map){
			// [ Preventiva ]
			chave = map.get("CHAVE");
			// Each field is read by its upper-case column name; a key absent from the map leaves
			// its field null.
			documento = map.get("DOCUMENTO");
			
			dataI = map.get("DATAI");
			horaI = map.get("HORAI");
			dataF = map.get("DATAF");
			horaF = map.get("HORAF");
			
			
			// [ Posto Manutenção ]
			codiPoma = map.get("CODIPOMA");
			codiSeof = map.get("CODISEOF");
			
			// [ Funcionario ]
			numeMeca = map.get("CODIMECA");
			codiFren = map.get("CODIFREN");
			
			// [ Equipamento ]
			codiEspe = map.get("CODIESPE"); 
			codiEmpr = map.get("CODIEMPR");
			numeEqui = map.get("NUMEEQUI");

			// [ OS ]
			obs = map.get("OBS");
			
			numeOS_OM = map.get("NUMEOS_OM");
			notaLubrificacao = map.get("NOTA_LUBRIFICACAO");
			// notaAutonoma and notaLavagem come from the TIPO_AUTONOMO and TIPO_LAVAGEM keys, not
			// from keys named after the fields.
			notaAutonoma = map.get("TIPO_AUTONOMO");
			notaLavagem = map.get("TIPO_LAVAGEM");
			tipoPreventiva = map.get("TIPO_PREV");
			
			// NULL
			numeOS_MP = null;
			// numeOS_MP and planoPrev stay null until possuiOS fills one of them, and both maps
			// start empty for every new record.
			planoPrev = null;
			mecanicosAlocadosNaPreventiva =  new HashMap<String, String>();
			infoQtdItens = new HashMap<Integer, Integer>();
		}
}
