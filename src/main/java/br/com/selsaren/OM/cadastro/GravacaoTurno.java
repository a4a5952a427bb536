package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.TelaImportaTurno;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;

/**
 * Gravacao da abertura de turno do mecanico (ficha 16) em TURNO_MECANICO, e da importacao de um turno
 * com o seu apontamento, numa transacao.
 */
public class GravacaoTurno implements Gravacao {

	private Context ctx;
	private long numeDocu = -1;

	public GravacaoTurno(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void gravarDados(FieldsFicha ficha, Location location) throws Exception {
		DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());
		DBTurno dbTurno = new DBTurno(conn);
		try {
			conn.startTransaction();
			numeDocu = dbTurno.inserir(dbTurno.getContentValues(ctx, ficha, location));
			if (numeDocu == -1) {
				throw new Exception(ctx.getString(R.string.G_E017));
			}
			conn.commitTransaction();
		} finally {
			conn.endTransaction();
		}

		new DBConfiguracao(new DBSqlDDL_OM()).atualizarDataHoraGravacao(ctx);
	}

	/**
	 * Grava o turno importado do servidor e o seu apontamento (servico ou parada). Com encerraServico
	 * o apontamento fica encerrado agora; um servico encerrado com motivo de parada abre a parada a
	 * partir do fim do servico. Com isExcluirTurno o turno atual do mecanico e excluido antes.
	 */
	public void importarTurno(TelaImportaTurno.InformacaoImportacaoTurno turno, long codimopa, boolean encerraServico, Location location) throws Exception {
		DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());
		DBTurno dbTurno = new DBTurno(conn);
		DBItemMecanico dbItemMecanico = new DBItemMecanico(conn);
		GravacaoMecanico gravacaoMecanico = new GravacaoMecanico(ctx);
		try {
			conn.startTransaction();

			if (turno.isExcluirTurno()) {
				DadosTurno turnoAtual = dbTurno.carregaUltimoTurnoDoMecanico(turno.getNumemeca());
				if (turnoAtual != null) {
					dbTurno.excluir(Long.parseLong(turnoAtual.getSequencial()));
				}
			}

			ContentValues valores = dbTurno.getContentValues(turno);
			numeDocu = dbTurno.inserir(valores);
			if (numeDocu == -1) {
				throw new Exception(ctx.getString(R.string.G_E017));
			}

			if (turno.isServico()) {
				gravacaoMecanico.importaRegistro(dbTurno, dbItemMecanico, codimopa, encerraServico, turno, location);
				if (encerraServico && codimopa > 0) {
					DadosUltimoServico ultimoServico = dbItemMecanico.recuperaUltimoServico(turno.getNumemeca());
					gravacaoMecanico.abreMotivoParadaImportacaoTurno(dbTurno, dbItemMecanico, ultimoServico, turno, codimopa, location);
				}
			} else {
				gravacaoMecanico.importaRegistro(dbTurno, dbItemMecanico, codimopa, false, turno, location);
				if (encerraServico) {
					new GravacaoMecanicoEncerramento(ctx).encerraMotivoParadaImportacaoTurno(conn, dbItemMecanico, turno, location);
				}
			}

			conn.commitTransaction();
		} finally {
			conn.endTransaction();
		}
	}

	@Override
	public long getLastIDRecordInserted() {
		return numeDocu;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GravacaoTurno createFromParcel(Parcel in) {
			return new GravacaoTurno((Context) null);
		}

		public GravacaoTurno[] newArray(int size) {
			return new GravacaoTurno[size];
		}
	};
}
