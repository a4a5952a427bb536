/*
 * Saves a preventive-maintenance record inside one database transaction: a header row, one item
 * row per checklist item of the plans that apply, and a service order (OS), then updates the
 * header with the OS number and plan count. The static tipoPreventiva must be set before
 * gravarDados runs. It is copied into DBBaixaPreventiva and into the inner
 * EquipamentoPlanoPreventiva, where 0 is a normal preventive and any other value an extra one.
 * That inner class loads the equipment, checks the OS number or plan key taken from the header,
 * and resolves the plans and their items. numeDocu carries the header id out through
 * getLastIDRecordInserted.
 */
package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosBaixaPreventivaItem;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.ModeloPrevChck;
import br.com.selsaren.OM.model.ModeloPrevChckItem;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabModeloPrevItem;
import br.com.selsaren.OM.table.TabProgramacaoPreventiva;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogWait;

import java.util.ArrayList;

public class GravacaoAbrePreventiva implements Gravacao
{	
	private Context ctx;
	/**
	 * Stays -1 until a header insert returns an id; it keeps that id even if a later step throws
	 * and the transaction is not committed.
	 */
	private long numeDocu = -1;
	/**
	 * Static, so it is shared by every instance and must be set before gravarDados; 0 selects the
	 * normal-preventive rules, anything else the extra rules.
	 */
	public static int tipoPreventiva;

	public GravacaoAbrePreventiva(Context ctx)
	{
		this.ctx = ctx;
	}
	
	private GravacaoAbrePreventiva(Parcel in) 
	{
		readFromParcel(in);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		public GravacaoAbrePreventiva createFromParcel(Parcel in) {
			return new GravacaoAbrePreventiva(in);
		}

		public GravacaoAbrePreventiva[] newArray(int size) {
			return new GravacaoAbrePreventiva[size];
		}
	}; 

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written or read, so an instance rebuilt through CREATOR has a null ctx and
	 * numeDocu -1.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
	}

	private void readFromParcel(Parcel in) 
	{
	}
	
	// grava a preventiva com seus itens e abre a OS correspondente
	@Override
	public void gravarDados(FieldsFicha atributos, Location local) throws Exception
	{
		// The wait dialog is shown before the try and dismissed in its finally, so it closes on
		// failure as well.
		DBConnection con = DBConnection.getInstance(new DBSqlDDL_OM());
		DialogWait pb = new DialogWait(ctx, R.string.G_INFO_PROCESSANDO, R.string.G_INFO_GRAVANDO);
		pb.show();
		DBBaixaPreventiva bdPrevHeader = new DBBaixaPreventiva(con);			
		// Copied into the static field of DBBaixaPreventiva before getContentValues builds the
		// header from the form.
		DBBaixaPreventiva.tipoPreventiva = tipoPreventiva;
		DBBaixaPreventivaItem bdPrevItens = new DBBaixaPreventivaItem(con);
		DBConfiguracao bdConfiguracao = new DBConfiguracao(con);
		
		try
		{
			// init transaction
			con.startTransaction();
			
			String codiLoca = null;
			String codiSoli = null;

			// inserir cabecalho preventiva
			ContentValues clHeader = bdPrevHeader.getContentValues(ctx, atributos, local);
			EquipamentoPlanoPreventiva equipamento;
			try
			{		
				// The header's PLANO_SECAO value becomes plano_codiseto; a failed equipment lookup
				// is rethrown wrapped in the G_E017 message.
				equipamento = new EquipamentoPlanoPreventiva(ctx, tipoPreventiva, clHeader.getAsString("CODIESPE"), clHeader.getAsString("CODIEMPR"), clHeader.getAsString("NUMEEQUI"), clHeader.getAsString("PLANO_PERIODO"), clHeader.getAsString("PLANO_UNIDADE"), clHeader.getAsString("PLANO_SECAO"), clHeader.getAsString("NUMEOS"));
			}
			catch (Exception e) 
			{
				throw new Exception(ctx.getString(R.string.G_E017) + " [ " + e.getMessage() + " ]");
			}
			// Example: type 0 with NUMEOS "-1" passes only if period, unit and section are all
			// filled and not "-1"; a non-zero type always needs that plan key.
			if (equipamento.consisteTipoPreventiva(tipoPreventiva)==false)
				throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.ERRO_CONSISTIR_INFO_PREV) + "]");
			// Read from clHeader before removeFieldsAuxiliares runs on it, so they are kept for
			// the OS built later.
			codiLoca = clHeader.getAsString("CODILOCA");
			codiSoli = clHeader.getAsString("CODISOLI");					
			bdPrevHeader.removeFieldsAuxiliares(clHeader);					
			numeDocu = bdPrevHeader.inserir( clHeader );					
			// -1 from inserir means the header was not written; otherwise the new id is published
			// in DBBaixaPreventiva.documento.
			if (numeDocu == -1)
			{
				throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.G_FICHA_CABECALHO) + "]");
			}
			else
			{
				DBBaixaPreventiva.documento = String.valueOf(numeDocu);
			}
			
			ArrayList<ModeloPrevChckItem> planoPreventiva;
			try
			{
				planoPreventiva = equipamento.getItensPlanoPreventiva(ctx, equipamento.getPlanosPreventiva());
			}
			catch (Exception e)
			{
				throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.G_FICHA_ITEM) + " - " + e.getMessage() + " ]");
			}
			// A plan with no items is not an error here: the item insert is skipped and the OS is
			// still opened.
			if (planoPreventiva != null  &&  planoPreventiva.size() > 0)
			{
				final ArrayList<DadosBaixaPreventivaItem> itens = new ArrayList<DadosBaixaPreventivaItem>();
				for (ModeloPrevChckItem it : planoPreventiva)
				{
					// Each item row points to the new header id, the DBBaixaPreventiva key and the
					// equipment's OS number.
					itens.add(new DadosBaixaPreventivaItem(-1, numeDocu, DBBaixaPreventiva.chave, equipamento.getNumeOS(), it, -1));
				}
				// inserir itens
				if (!bdPrevItens.inserirItens(itens))
					throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.G_FICHA_ITEM) + "]");
			}

			// abre OS para o documento
			String numeOS;
			// An OS number already on the header is reused; otherwise the next number is taken
			// from configuration and the counter advanced, both through con inside the open
			// transaction.
			if (equipamento.possuiNumeroOS())
			{
				numeOS = equipamento.getNumeOS();
			}
			else
			{
				// gravar a OS
				numeOS = bdConfiguracao.getProximaOS();
				bdConfiguracao.atualizaProximaOS();
			}
			DadosOS dadosOS = new DadosOS();
			dadosOS.setNumeOS(numeOS);
			dadosOS.setNumeMeca(clHeader.getAsString("CODIMECA")); // funcionario
			dadosOS.setCodiPoma(clHeader.getAsString("CODIPOMA")); // posto mantenedor		
			dadosOS.setCodiSeof(clHeader.getAsString("CODISEOF")); // servico oficina 
			dadosOS.setCodiEspe(equipamento.getCodiEspe()); // especie equip
			dadosOS.setCodiEmpr(equipamento.getCodiEmpr()); // empresa equip
			dadosOS.setNumeEqui(equipamento.getNumeEqui()); // numero equip
			// Currency, agent and priority come from configuration parameters, not from the form.
			dadosOS.setCodiMoen(ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_PREV_COD_MOEN));
			dadosOS.setCodiAgen(ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_PREV_COD_AGCA));
			dadosOS.setCodiPrio(ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_PREV_COD_PRIO));
			dadosOS.setDataInic(DBBaixaPreventiva.dataInicial);
			dadosOS.setHoraInic(DBBaixaPreventiva.horaInicial);
			dadosOS.setDataServ(DBBaixaPreventiva.dataInicial);
			dadosOS.setHoraServ(DBBaixaPreventiva.horaInicial);
			// 1 marks a preventive OS; the checklist path uses 2.
			dadosOS.setTipoManutencao(1); // preventiva
			dadosOS.setCodiLotr(codiLoca);
			dadosOS.setCodiSoli(codiSoli);
			// inserir OS
			DBOS dbOS = new DBOS(con);
			dbOS.inserir(dbOS.getContentValues(ctx, dadosOS, local));
			
			// atualiza cabecalho com a OS e o numero de planos
			bdPrevHeader.atualizar(numeDocu, numeOS, equipamento.getPlanosPreventiva().size(), null, null);

			// Only normal preventives clear the schedule: by OS number when there is one, else by
			// the equipment plus the plan's period, unit and section.
			if (tipoPreventiva == 0) // preventiva normal
			{
				// exclui o programacao preventiva do equipamento
				if (equipamento.possuiNumeroOS())
				{
					new TabProgramacaoPreventiva().excluiPogramacaoEquipamentoOS(equipamento.getCodiEspe(), equipamento.getCodiEmpr(), equipamento.getNumeEqui(), equipamento.getNumeOS());
				}
				else
				{
					new TabProgramacaoPreventiva().excluiPogramacaoEquipamentoPlano(equipamento.getCodiEspe(), equipamento.getCodiEmpr(), equipamento.getNumeEqui(), equipamento.getPlano_periodo(), equipamento.getPlano_unidade(), equipamento.getPlano_codiseto());
				}
			}

			// commit transaction
			con.commitTransaction();
		}
		finally
		{
			// end transaction
			con.endTransaction();
			pb.dismiss();
		}
		// Outside the finally, so the save timestamp is updated only when the transaction
		// committed without an exception.
		bdConfiguracao.atualizarDataHoraGravacao(ctx);	
	}
	
	// retorna o ID do ultimo registro efetivado
	@Override
	public long getLastIDRecordInserted() 
	{
		return numeDocu;
	}
	
	/**
	 * Holds the equipment and plan key of one header and resolves which plans and items the record
	 * covers.
	 */
	private class EquipamentoPlanoPreventiva
	{
		private int tipoPreventiva;
		private String codiespe;
		private String codiempr;
		private String numeequi;
		private String plano_periodo;
		private String plano_unidade;
		private String plano_codiseto;
		private String numeOS;
		private String codimode;

		/**
		 * Throws when the equipment is not found, so later code can rely on codimode being loaded.
		 */
		public EquipamentoPlanoPreventiva(Context ctx, int tipoPreventiva, String codiespe, String codiempr, String numeequi, String plano_periodo, String plano_unidade, String plano_codiseto, String numeOS) throws Exception
		{
			this.tipoPreventiva = tipoPreventiva;
			this.codiespe = codiespe;
			this.codiempr = codiempr;
			this.numeequi = numeequi;
			this.plano_periodo = plano_periodo;
			this.plano_unidade = plano_unidade;
			this.plano_codiseto = plano_codiseto;
			this.numeOS = numeOS;
			
			// buscar informacoes equip (modelo)
			TabEquipamento.Equipamento eqp = TabEquipamento.Equipamento.carregaEquipamento(String.valueOf(codiespe), String.valueOf(this.codiempr), null, this.numeequi);
			if (eqp == null)
				throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_INFO_PREV));
			else
			{
				// codiespe is replaced by the species stored on the equipment record.
				this.codiespe = eqp.especie;
				this.codimode = eqp.modelo;
			}
		}
		
		public String getNumeOS()
		{
			return this.numeOS;
		}

		public String getCodiEspe()
		{
			return this.codiespe;
		}
		
		public String getCodiEmpr()
		{
			return this.codiempr;
		}

		public String getNumeEqui()
		{
			return this.numeequi;
		}

		public String getPlano_periodo()
		{
			return this.plano_periodo;
		}

		public String getPlano_unidade()
		{
			return this.plano_unidade;
		}

		public String getPlano_codiseto()
		{
			return this.plano_codiseto;
		}

		/**
		 * A value counts as filled when it is non-null, not blank and not "-1"; normal preventives
		 * accept either a filled OS number or all three plan fields, others only the plan fields.
		 */
		public boolean consisteTipoPreventiva(final int tipoPreventiva)
		{
			if (tipoPreventiva == 0) // preventiva normal
			{
				if (this.numeOS != null  &&  this.numeOS.trim().length() > 0  &&  !this.numeOS.equalsIgnoreCase("-1"))
				{
					return true;
				}
				else
				{
					if (this.plano_periodo != null  &&  this.plano_periodo.trim().length() > 0  &&  !this.plano_periodo.equalsIgnoreCase("-1")
							&&  this.plano_unidade != null  &&  this.plano_unidade.trim().length() > 0  &&  !this.plano_unidade.equalsIgnoreCase("-1")
							&&  this.plano_codiseto != null  &&  this.plano_codiseto.trim().length() > 0  &&  !this.plano_codiseto.equalsIgnoreCase("-1"))
					{
						return true;
					}
				}
				return false;
			}
			else // tipo preventiva extra
			{
				// se for extra
				if (this.plano_periodo != null  &&  this.plano_periodo.trim().length() > 0  &&  !this.plano_periodo.equalsIgnoreCase("-1")
						&&  this.plano_unidade != null  &&  this.plano_unidade.trim().length() > 0  &&  !this.plano_unidade.equalsIgnoreCase("-1")
						&&  this.plano_codiseto != null  &&  this.plano_codiseto.trim().length() > 0  &&  !this.plano_codiseto.equalsIgnoreCase("-1"))
				{
					return true;
				}
				return false;
			}
		}
		
		public boolean possuiNumeroOS()
		{
			return (this.numeOS != null  &&  this.numeOS.trim().length() > 0  &&  !this.numeOS.equalsIgnoreCase("-1"));
		}

		/**
		 * Returns at least one plan when there is no OS number; with one, it returns one entry per
		 * plan row of that OS, which may be none.
		 */
		public ArrayList<ModeloPrevChck> getPlanosPreventiva()
		{
			final ArrayList<ModeloPrevChck> l = new ArrayList<ModeloPrevChck>();
			if (possuiNumeroOS())
			{
				// buscar todos os planos da os
				ArrayList<String[]> planos = new TabProgramacaoPreventiva().recuperaPlanosFromOS(this.numeOS);
				for (String[] plano : planos)
				{
					// Columns 0, 1 and 2 of each row take the period, unit and section positions
					// used in the single-plan branch.
					ModeloPrevChck model = new ModeloPrevChck(String.valueOf(tipoPreventiva), codiespe, codimode, plano[0], plano[1], plano[2]);
					l.add(model);
				}
			}
			else
			{
				ModeloPrevChck model = new ModeloPrevChck(String.valueOf(tipoPreventiva), this.codiespe, codimode, this.plano_periodo, this.plano_unidade, this.plano_codiseto);
				l.add(model);
			}
			return l;
		}
		
		/**
		 * Empty or null input yields an empty list; one plan returns the table's list as it is;
		 * several plans are appended in plan order without removing repeated items.
		 */
		public ArrayList<ModeloPrevChckItem> getItensPlanoPreventiva(final Context ctx, final ArrayList<ModeloPrevChck> planos) throws Exception
		{
			final ArrayList<ModeloPrevChckItem> list = new ArrayList<ModeloPrevChckItem>();
			if (planos == null  ||  planos.isEmpty()) return list;

			final TabModeloPrevItem table = new TabModeloPrevItem(tipoPreventiva);
			if (planos.size() == 1) // se existir apenas um plano a ser executado
				return table.getItens(ctx, planos.get(0));
			else // se existir mais de um plano vamos fazer a uniao dos itens de todos os planos obedecendo o comportamento ja padronizado do modelo preventiva
			{
				for (int i=0 ; i<planos.size() ; i++)
				{
					final ArrayList<ModeloPrevChckItem> items = table.getItens(ctx, planos.get(i));
					for (ModeloPrevChckItem item : items)
					{
						list.add(item);
					}
				}				
			}
			return list;
		} 
	}
}
