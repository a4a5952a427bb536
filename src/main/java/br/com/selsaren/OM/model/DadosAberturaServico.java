/*
 * Gathers the keys needed to open a service order for one equipment, together with numemeca,
 * numeos and codiseof, and resolves the TabEquipamento.Equipamento they point to. Two constructors
 * fill it: one from separate codes, which then looks the equipment up through carregaEquipamento,
 * and one from an already loaded equipment, whose fields supply the codes. After construction the
 * object is read-only through its getters.
 */
package br.com.selsaren.OM.model;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;

public class DadosAberturaServico {
	private String numemeca;
	
	// 03 - Campos para abertura da OS
		private String codiespe;
		private String codiempr;
		private String coditerc;
		private String numeequi;
		
		private TabEquipamento.Equipamento equipamento;
		private String numeos;
		private String codiseof;
		
		/**
		 * Assigns every code before calling carregaEquipamento, because that method reads these
		 * fields to run the lookup.
		 */
		public DadosAberturaServico(String numemeca, String codiespe, String codiempr, String coditerc, String numeequi, String numeos, String codiseof) {
			super();

			this.numemeca = numemeca;
			this.codiespe = codiespe;
			this.codiempr = codiempr;
			this.coditerc = coditerc;
			this.numeequi = numeequi;
			this.numeos = numeos;
			this.codiseof = codiseof;
			
			carregaEquipamento();
		}
		
		/**
		 * Does no lookup; copies especie, empresa, terceiro and numeequi from the given equipment,
		 * which must not be null or these field reads throw NullPointerException.
		 */
		public DadosAberturaServico(String numemeca, TabEquipamento.Equipamento equipamento, String numeos, String codiseof) {
			super();
			this.numemeca = numemeca;
			this.equipamento = equipamento;
			this.numeos = numeos;
			this.codiseof = codiseof;
			
			this.codiespe = equipamento.especie;
			this.codiempr = equipamento.empresa;
			this.coditerc = equipamento.terceiro;
			this.numeequi = equipamento.numeequi;
		}
		
		private void carregaEquipamento() {
			if (this.codiespe == null || this.numeequi == null) {
				this.equipamento = null;
			}
			
			// Which code is checked depends on configuration: when FLD_APONTA_FROTA_TERCEIRO is on
			// and Global.isFrotaTerceiro accepts codiespe, coditerc is checked; otherwise codiempr
			// is.
			if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) && Global.isFrotaTerceiro(this.codiespe)) {
				if (this.coditerc == null) {
					this.equipamento = null;
				}
			} else {
				if (this.codiempr == null) {
					this.equipamento = null;
				}
			}
			
			// Looks the equipment up by codiespe, codiempr, coditerc and numeequi, passing each
			// field exactly as the constructor received it.
			this.equipamento = TabEquipamento.Equipamento.carregaEquipamento(this.codiespe, this.codiempr, this.coditerc, this.numeequi);
		}
		
		
		
		
		
		public TabEquipamento.Equipamento getEquipamento() {
			return this.equipamento;
		}

		public String getNumemeca() {
			return numemeca;
		}

		public String getCodiespe() {
			return codiespe;
		}

		public String getCodiempr() {
			return codiempr;
		}

		public String getCoditerc() {
			return coditerc;
		}

		public String getNumeequi() {
			return numeequi;
		}

		public String getNumeos() {
			return numeos;
		}

		public String getCodiseof() {
			return codiseof;
		}

		@Override
		public String toString() {
			return "DadosAberturaServico [" +
					"numemeca='" + numemeca + '\'' +
					"codiespe='" + codiespe + '\'' +
					"codiempr='" + codiempr + '\'' +
					"coditerc='" + coditerc + '\'' +
					"numeequi='" + numeequi + '\'' +
					"numeos='" + numeos + '\'' +
					"codiseof='" + codiseof + '\'' +
					"equipamento=" + equipamento +
					" ]";
		}
}
