/*
 * Saves material requisitions, each a header row plus its item rows, and updates the stock balance
 * kept on the device for every item. gravarDados handles one form and gravarRequisicaoForCatalogo
 * a list of forms, each inside one transaction. Both insert the header, store its values and id in
 * fields, load the rows into ListaItens and then call gravarItemRequisicao. That method inserts
 * each row and builds a stock movement from the current header and the row just inserted. For this
 * reason the fields must be set in that order before it runs.
 */
package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBItemRequisicao;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosMovimentoEstoque;
import br.com.selsaren.OM.table.TabEstoqueMaterialSaldo;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;

import java.util.ArrayList;
import java.util.Hashtable;

	public class GravacaoRequisicao implements Gravacao {

		private Context ctx = null;

		/**
		 * Ids of the last inserted header and item, -1 until set; after a catalogue batch numeReq
		 * holds the last form's header.
		 */
		private long numeReq = -1L;
		private long itemReq = -1L;

		private ArrayList<Hashtable<String, String>> ListaItens = null;

		/**
		 * Kept between calls so getDadosMovimentoEstoque can read them; each item insert
		 * overwrites contentReqItem.
		 */
		private ContentValues contentReq = null;
		private ContentValues contentReqItem = null;

		/**
		 * Leaves ctx null; only the Context constructor sets it.
		 */
		public GravacaoRequisicao() {
			super();
		}

		public GravacaoRequisicao(Context ctx) {
			super();
			this.ctx = ctx;
		}

		public void gravarDados(FieldsFicha fieldsFicha, Location location) throws Exception {
			DBConnection dbConnection = null;
			DBRequisicao dbRequisicao = null;
			DBItemRequisicao dbItemRequisicao = null;

			dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());

			dbRequisicao = new DBRequisicao(dbConnection);
			dbItemRequisicao = new DBItemRequisicao(dbConnection);

			try {

				dbConnection.startTransaction();

				// Grava Cabeçalho...
				contentReq = dbRequisicao.getContentValues(ctx, fieldsFicha, location);
				numeReq = dbRequisicao.inserir(contentReq);

				// A failed header insert throws before commit, so the transaction ends uncommitted
				// and the timestamp update below is skipped.
				if (numeReq == -1) {
					throw new Exception(ctx.getString(R.string.G_E017) + " [" + ctx.getString(R.string.G_FICHA_CABECALHO) + "]");
				}

				ListaItens = fieldsFicha.getArrayListItem(100);

				// Grava item....
				try {
					// An item failure is rethrown with the G_E017 text put in front of the item
					// error message.
					gravarItemRequisicao(ctx, dbItemRequisicao);
				} catch (Exception e) {
					throw new Exception(ctx.getString(R.string.G_E017) + e.getMessage());
				}

				dbConnection.commitTransaction();

			} finally {
				dbConnection.endTransaction();
			}

			DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
			dbConfiguracao.atualizarDataHoraGravacao(ctx);

		}

		@Override
		public long getLastIDRecordInserted() {
			return numeReq;
		}

		/**
		 * Inserts each row of ListaItens under numeReq and updates the stock balance right after
		 * each insert. The first failed insert throws and stops the loop, and an empty list writes
		 * nothing. The caller must already have set numeReq, contentReq and ListaItens.
		 */
		private void gravarItemRequisicao(Context ictx, DBItemRequisicao dbItemRequisicao) throws Exception {

			if (!ListaItens.isEmpty()) {
				// Grava item....
				for (int a = 0; a < ListaItens.size(); a++) {

					contentReqItem = dbItemRequisicao.getContentValues(numeReq, ListaItens.get(a));
					itemReq = dbItemRequisicao.inserir(contentReqItem);

					if (itemReq == -1) {
						throw new Exception(" [" + ictx.getString(R.string.G_FICHA_ITEM) + " - ITEMREQUISICAO] ");
					}

					TabEstoqueMaterialSaldo tabEstoqueMaterialSaldo = new TabEstoqueMaterialSaldo();

					DadosMovimentoEstoque dadosMovimentoEstoque = getDadosMovimentoEstoque(ictx);
					tabEstoqueMaterialSaldo.atualizaSaldoCelular(ictx, dadosMovimentoEstoque);

				} // for
			}
		}

		/**
		 * Saves each form as its own requisition inside a single transaction. A failure on any
		 * form throws before commitTransaction, which is then never reached for the batch. The
		 * recording timestamp is updated once, after the whole batch.
		 */
		public void gravarRequisicaoForCatalogo(ArrayList<FieldsFicha> ArrayListFieldsFicha, Location location) throws Exception {
			DBConnection dbConnection = null;
			DBRequisicao dbRequisicao = null;
			DBItemRequisicao dbItemRequisicao = null;

			dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());

			dbRequisicao = new DBRequisicao(dbConnection);
			dbItemRequisicao = new DBItemRequisicao(dbConnection);

			try {

				dbConnection.startTransaction();
				
				for (FieldsFicha fieldsFicha : ArrayListFieldsFicha) {
					// Grava Cabeçalho...
					contentReq = dbRequisicao.getContentValues(ctx, fieldsFicha, location);
					numeReq = dbRequisicao.inserir(contentReq);

					if (numeReq == -1) {
						throw new Exception(ctx.getString(R.string.G_E017) + " ["
								+ ctx.getString(R.string.G_FICHA_CABECALHO) + "]");
					}

					ListaItens = fieldsFicha.getArrayListItem(100);

					// Grava item....
					try {
						gravarItemRequisicao(ctx, dbItemRequisicao);
					} catch (Exception e) {
						throw new Exception(ctx.getString(R.string.G_E017) + e.getMessage());
					}

				}

				dbConnection.commitTransaction();

			} finally {
				dbConnection.endTransaction();
			}

			DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
			dbConfiguracao.atualizarDataHoraGravacao(ctx);

		}

		/**
		 * Builds the stock movement for the current item. Order, mechanic, type and origin come
		 * from the header, and material and quantity from the item just inserted. Sistema, local
		 * and servico are read from the order item named by the header's NUMEOS and ITEMOS. If
		 * that lookup finds nothing or throws, all three stay "-1".
		 */
		private DadosMovimentoEstoque getDadosMovimentoEstoque(Context ctx) {
			String numeOS = contentReq.getAsString("NUMEOS");
			String itemOS = contentReq.getAsString("ITEMOS");

			String codiSist = "-1";
			String codiLotr = "-1";
			String codiServ = "-1";

			try {
				DBItemOS dbItemOS = new DBItemOS();

				DadosItemOS dadosItemOS = dbItemOS.getDadosItemOS(ctx, numeOS, itemOS);
				if (dadosItemOS != null) {
					codiSist = dadosItemOS.getSistema();
					codiLotr = dadosItemOS.getLocal();
					codiServ = dadosItemOS.getServico();
				}
			} catch (Exception e) {
			}

			DadosMovimentoEstoque dadosMovimentoEstoque = new DadosMovimentoEstoque();

			dadosMovimentoEstoque.setNumeReq(String.valueOf(numeReq));
			dadosMovimentoEstoque.setItemReq(String.valueOf(itemReq));
			dadosMovimentoEstoque.setData(contentReq.getAsString("DATA"));
			dadosMovimentoEstoque.setHora(contentReq.getAsString("HORA"));
			dadosMovimentoEstoque.setCodiMeca(contentReq.getAsString("CODIMECA"));
			dadosMovimentoEstoque.setNumeOS(numeOS);
			dadosMovimentoEstoque.setItemOS(itemOS);
			dadosMovimentoEstoque.setCodiEspe(contentReq.getAsString("CODIESPE"));
			dadosMovimentoEstoque.setCodiEmpr(contentReq.getAsString("CODIEMPR"));
			dadosMovimentoEstoque.setCodiTerc(contentReq.getAsString("CODITERC"));
			dadosMovimentoEstoque.setNumeEqui(contentReq.getAsString("NUMEEQUI"));
			dadosMovimentoEstoque.setTipoMovimento(contentReq.getAsString("TIPO"));
			dadosMovimentoEstoque.setEstoqueOrigem(contentReq.getAsString("ORIGEM"));
			dadosMovimentoEstoque.setCodiSist(codiSist);
			dadosMovimentoEstoque.setCodiLotr(codiLotr);
			dadosMovimentoEstoque.setCodiServ(codiServ);

			dadosMovimentoEstoque.setCodiMate(contentReqItem.getAsString("CODIMATE"));
			dadosMovimentoEstoque.setQtd(contentReqItem.getAsDouble("QTD"));

			return dadosMovimentoEstoque;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

		/**
		 * Parcelable support carries no state: an instance rebuilt from a parcel has no Context
		 * and no stored header or items.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public GravacaoRequisicao createFromParcel(Parcel parcel) {
				return new GravacaoRequisicao(parcel);
			}

			public GravacaoRequisicao[] newArray(int size) {
				return new GravacaoRequisicao[size];
			}
		};

		private GravacaoRequisicao(Parcel p) {
			readFromParcel(p);
		}

		private void readFromParcel(Parcel p) {
		}

	}
