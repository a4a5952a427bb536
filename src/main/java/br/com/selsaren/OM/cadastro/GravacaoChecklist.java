/*
 * Saves a checklist inside one transaction: it validates the form type, reserves the next OS
 * number, inserts the header, then its items taken from the checklist plan, and only then the OS,
 * finally storing the OS number and item count on the header. finalizaChecklist closes a saved
 * checklist and its OS with default closing codes. numeDocu carries the header id out through
 * getLastIDRecordInserted.
 */
package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.model.DadosChecklistItem;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.OM.model.ItemPlanoChecklist;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabItemPlanoChecklist;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;

public class GravacaoChecklist implements Gravacao
{	
	private Context ctx;
	/**
	 * Stays -1 until a header insert returns an id; it keeps that id even if a later step throws.
	 */
	private long numeDocu = -1;

	public GravacaoChecklist(Context ctx)
	{
		this.ctx = ctx;
	}
	
	private GravacaoChecklist(Parcel in) 
	{
		readFromParcel(in);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		public GravacaoChecklist createFromParcel(Parcel in) {
			return new GravacaoChecklist(in);
		}

		public GravacaoChecklist[] newArray(int size) {
			return new GravacaoChecklist[size];
		}
	}; 

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written or read, so an instance rebuilt through CREATOR has a null ctx.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
	}

	private void readFromParcel(Parcel in) 
	{
	}
	
	// grava o cabecalho do checklist com seus itens e abre a OS correspondente
	@Override
	public void gravarDados(FieldsFicha atributos, Location local) throws Exception
	{
		DBConnection con = DBConnection.getInstance(new DBSqlDDL_OM());
		DialogWait pb = new DialogWait(ctx, R.string.G_INFO_PROCESSANDO, R.string.G_INFO_GRAVANDO);
		pb.show();
		DBChecklist bdCheckHeader = new DBChecklist(con);			
		DBChecklistItem bdCheckItem = new DBChecklistItem(con);			
		DBConfiguracao bdConfiguracao = new DBConfiguracao(con);
		
		try
		{
			// init transaction
			con.startTransaction();

			// inserir cabecalho checklist
			ContentValues bdCabecalickVal = bdCheckHeader.getContentValues(ctx, atributos, local);

			// A missing or non-numeric TIPO_FICHA leaves -1 because the parse error is swallowed;
			// only 1, 2 and 3 pass, so "4" or "abc" both throw.
			int tipoFicha = -1;
			try
			{
				tipoFicha = Integer.valueOf(bdCabecalickVal.getAsString("TIPO_FICHA"));
			}
			catch (Exception e) {}
			
			if (tipoFicha < 1  ||  tipoFicha > 3)
				throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.ERRO_TIPO_FICHA) + "]");
			
			// gravar a OS
			String numeOS = bdConfiguracao.getProximaOS();
			bdConfiguracao.atualizaProximaOS();
			DadosOS dadosOS = new DadosOS();
			dadosOS.setNumeOS(numeOS);
			dadosOS.setNumeMeca(bdCabecalickVal.getAsString("CODIFUNC")); // funcionario
			dadosOS.setCodiPoma(bdCabecalickVal.getAsString("CODIPOMA")); // posto mantenedor
			dadosOS.setCodiSeof(bdCabecalickVal.getAsString("CODISEOF")); // servico oficina
			dadosOS.setCodiEspe(bdCabecalickVal.getAsString("CODIESPE")); // especie equip
			dadosOS.setCodiEmpr(bdCabecalickVal.getAsString("CODIEMPR")); // empresa equip
			dadosOS.setNumeEqui(bdCabecalickVal.getAsString("NUMEEQUI")); // numero equip
			dadosOS.setCodiMoen(bdCabecalickVal.getAsString("CODIMOEN"));
			dadosOS.setCodiAgen(bdCabecalickVal.getAsString("CODIAGCA"));
			dadosOS.setCodiLotr(bdCabecalickVal.getAsString("CODILOCA"));
			dadosOS.setCodiSoli(bdCabecalickVal.getAsString("CODISOLI"));
			dadosOS.setCodiPrio(ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MODULO_CL_PRIORIDADE));
			dadosOS.setDataInic(DBChecklist.dataInicial);
			dadosOS.setHoraInic(DBChecklist.horaInicial);
			dadosOS.setDataServ(DBChecklist.dataInicial);
			dadosOS.setHoraServ(DBChecklist.horaInicial);
			dadosOS.setTipoManutencao(2); // checklist

			// inserir
			bdCabecalickVal.remove("CODIPOMA");
			bdCabecalickVal.remove("CODISEOF");
			bdCabecalickVal.remove("CODIMOEN");
			bdCabecalickVal.remove("CODIAGCA");
			bdCabecalickVal.remove("CODILOCA");
			bdCabecalickVal.remove("CODISOLI");
			numeDocu = bdCheckHeader.inserir( bdCabecalickVal );

			// -1 means the header was not written; otherwise the id is published in
			// DBChecklist.documento.
			if (numeDocu == -1)
			{
				throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.G_FICHA_CABECALHO) + "]");
			}
			else
			{
				DBChecklist.documento = String.valueOf(numeDocu);
			}
			
			// CODICHEC, still in the header values after the insert, selects the plan whose items
			// are copied.
			String codiplan = bdCabecalickVal.get("CODICHEC").toString();
			ArrayList<ItemPlanoChecklist> itensPlanejamento = null;
			try
			{
				itensPlanejamento = new TabItemPlanoChecklist().getListItensByPlano(codiplan);
			}
			catch (Exception e)
			{
				throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.G_FICHA_ITEM)+ " - " + e.getMessage() + " ]");				
			}

			// insere os itens de planejamento
			ArrayList<DadosChecklistItem> itens = null;
			if (itensPlanejamento != null  &&  !itensPlanejamento.isEmpty())
			{
				itens = new DadosChecklistItem().getListFromItensPlano(numeDocu, DBChecklist.chave, -1, itensPlanejamento);
			}

			// inserir itens
			if (itens == null  ||  itens.isEmpty()  ||  !bdCheckItem.inserirItens(itens))
				throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.G_FICHA_ITEM) + "]");
			else
			{
				// inserir OS
				DBOS bdOS = new DBOS(con);
				// The OS row is written only after the items succeed, and getContentValues
				// receives a null context here.
				bdOS.inserir(bdOS.getContentValues(null, dadosOS, local));
				
				// atualiza cabecalho IC com o numero de itens
				bdCheckHeader.atualizar(numeDocu, numeOS, itens.size(), null);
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
		// Runs only when the finally block was reached without an exception.
		bdConfiguracao.atualizarDataHoraGravacao(ctx);	
	}
	
	// retorna o ID do ultimo registro efetivado
	@Override
	public long getLastIDRecordInserted() 
	{
		return numeDocu;
	}

	/**
	 * Finalizar o cheecklist e encerramento a OM relativa a este checklist
	 * @param checklist
	 * @throws Exception
	 */
	public void finalizaChecklist(DadosChecklist checklist) throws Exception
	{
		DBConnection con = DBConnection.getInstance(new DBSqlDDL_OM());

		try
		{
			// The end date and time are stamped now, before the header is finalized.
			checklist.setDataFina(DataHora.getDataAtual());
			checklist.setHoraFina(DataHora.getHoraAtual(false));

			// finalizar o master
			new DBChecklist().finalizaChecklist(con, ctx, checklist);

			// encerrar a OM
			DadosOS dados = new DadosOS();
			dados.setNumeOS(checklist.getNumeOS());
			dados.setDataInic(checklist.getDataInic());
			dados.setHoraInic(checklist.getHoraInic());
			// validaEncerramentoOS turns this OS number, start date and time into the closing data
			// that encerraOS then applies.
			dados.setOrigem(0);

			final DBOS dbOS = new DBOS(con);
			final InformacoesOS informacoes = dbOS.validaEncerramentoOS(ctx, dados);
			// assumir padroes de encerramento
			informacoes.setCodiMopa("0");
			informacoes.setCodiJust("0");
			informacoes.setCodiMoto("0");
			informacoes.setCodiMeca("0");
			informacoes.setObs("");
			// efetivar o encerramento
			dbOS.encerraOS(ctx, informacoes);

			con.commitTransaction();
		} 
		finally
		{
			con.endTransaction();
		}
	}
}
