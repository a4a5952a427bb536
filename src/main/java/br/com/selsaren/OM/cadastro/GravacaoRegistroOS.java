/*
 * Saves a new service order, with its header and the items entered on the form, in one database
 * transaction, and separately stores photos for a saved order. gravarDados advances the next-order
 * sequence, inserts the header and keeps its id for getLastIDRecordInserted. It then hands the
 * header values to gravarItem, which copies the shared order fields into each item before
 * inserting it. gravarFotos runs its own transaction and takes the document number as a parameter.
 */
package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.cadastro.GravacaoFoto;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

	public class GravacaoRegistroOS implements Gravacao, GravacaoFoto {

		private Context ctx = null;
		/**
		 * Id of the inserted header; stays -1 until an insert succeeds, including when that insert
		 * fails.
		 */
		private long numeDocu = -1L;

		public GravacaoRegistroOS(Context ctx) {
			super();
			this.ctx = ctx;
		}

		public void gravarDados(FieldsFicha fieldsFicha, Location location) throws Exception {
			DBConnection dbConnection = null;
			DBOS dbOS = null;
			DBItemOS dbItemOS = null;
			ContentValues content = null;

			ArrayList<Hashtable<String, String>> ListaItens = null;

			dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());

			dbOS = new DBOS(dbConnection);
			dbItemOS = new DBItemOS(dbConnection);

			try {

				dbConnection.startTransaction();

				// Atualiza proxima sequencia de OS
				DBConfiguracao dbConfiguracao = new DBConfiguracao(dbConnection);
				dbConfiguracao.atualizaProximaOS();

				// These header values are passed on to gravarItem as the source of the shared
				// order fields.
				content = dbOS.getContentValuesFromRegistroOS(ctx, fieldsFicha, location);
				numeDocu = dbOS.inserir(content);

				// Both failure paths throw before commitTransaction, so the finally block ends the
				// transaction without committing and the timestamp below is not updated.
				if (numeDocu == -1) {
					throw new Exception(ctx.getString(R.string.G_E017));
				}

				ListaItens = fieldsFicha.getArrayListItem(100);

				if (!gravarItem(content, dbItemOS, ListaItens, location)) {
					throw new Exception(ctx.getString(R.string.G_E017) + " - " + ctx.getString(R.string.G_FICHA_ITEM));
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
			return numeDocu;
		}

		/**
		 * Inserts each form row as an order item and returns false at the first row whose insert
		 * id parses to 0 or less, leaving later rows unwritten. An empty list returns true. Each
		 * row supplies only its own codes, looked up by the string form of the Global.ROSI_* keys.
		 * NUMEOS, CODIESPE, CODIEMPR, CODITERC, NUMEEQUI and DATAENTR come from the header. A
		 * non-numeric id string makes parseInt throw.
		 */
		private boolean gravarItem(ContentValues content, DBItemOS dbItemOS,
				ArrayList<Hashtable<String, String>> ListaItens, Location location) throws Exception {
			boolean continuar = true;

			String numeOS = content.getAsString("NUMEOS");
			String codiEspe = content.getAsString("CODIESPE");
			String codiEmpr = content.getAsString("CODIEMPR");
			String codiTerc = content.getAsString("CODITERC");
			String numeEqui = content.getAsString("NUMEEQUI");

			String dataEntr = content.getAsString("DATAENTR");

			String i = null;

			if (!ListaItens.isEmpty()) {
				// Grava item....
				for (int a = 0; a < ListaItens.size(); a++) {
					Hashtable<String, String> Item = ListaItens.get(a);

					String codiSist = Item.get(String.valueOf(Global.ROSI_SISTEMA));
					String codiServ = Item.get(String.valueOf(Global.ROSI_SERVICO));
					String codiLocal = Item.get(String.valueOf(Global.ROSI_LOCAL));
					String codiMopa = Item.get(String.valueOf(Global.ROSI_TIPO_FALHA));
					String codiAgen = Item.get(String.valueOf(Global.ROSI_AGENTE_CAUSADOR));
					String codiManu = Item.get(String.valueOf(Global.ROSI_SECAO));

					DadosItemOS item = new DadosItemOS(null,
							dataEntr, null,
							null,
							null,
							null,
							codiEspe, codiEmpr, codiTerc, numeEqui, numeOS, codiSist, codiLocal, codiServ, codiMopa,
							codiAgen, codiManu, DBItemOS.C_OS_EXISTE_CELULAR, DBItemOS.C_ORIGEM_DIGITADO,
							String.valueOf(1), "",
							"");

					i = dbItemOS.insereItemOS(ctx, item, location);

					if (Integer.parseInt(i) <= 0) {
						continuar = false;
						break;
					}

				}
			}

			return continuar;
		}

		/**
		 * Does nothing for a null or empty list. Otherwise it stores the photos against the given
		 * order document in one transaction, using the collector number from the configuration,
		 * which must parse as an int.
		 */
		public void gravarFotos(Long documento, Long item, List<Foto> fotos) throws Exception {

			if (fotos != null) {
				if (fotos.size() > 0) {

					DBConnection dbConnection = null;
					DBOS dbOS = null;
					DBFoto dbFoto = null;
					ConfiguracaoOnlineOM configuracaoOnlineOM = null;
					int numeroColetor;

					dbConnection = DBConnection.getInstance(new DBSqlDDL_OM());

					configuracaoOnlineOM = new ConfiguracaoOnlineOM();
					
					dbOS = new DBOS(dbConnection);
					dbFoto = new DBFoto(dbConnection, configuracaoOnlineOM);

					try {

						dbConnection.startTransaction();

						DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
						numeroColetor = Integer.parseInt(dbConfiguracao.getNumeroColetor());

						
						TelaFotoUtil.gravarFotos(ctx, numeroColetor, dbOS, dbFoto, 0, documento, 
								0l, "NUMEOS", null, fotos);

						dbConnection.commitTransaction();

					} finally {
						dbConnection.endTransaction();
					}
				}
			}

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

		/**
		 * Parcelable support carries no state: the parcel constructor leaves ctx null and numeDocu
		 * at -1.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public GravacaoRegistroOS createFromParcel(Parcel parcel) {
				return new GravacaoRegistroOS(parcel);
			}

			public GravacaoRegistroOS[] newArray(int size) {
				return new GravacaoRegistroOS[size];
			}
		};

		private GravacaoRegistroOS(Parcel p) {
			readFromParcel(p);
		}

		private void readFromParcel(Parcel p) {
		}



	}
