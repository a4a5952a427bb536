package br.com.selsaren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * O login feito pelo usuario: login, codigo do usuario, empresa, ponto, turno e area de atuacao.
 */
public class DadosLogin implements Parcelable {
	private String usuario;
	private String codigo;
	private String empresa;
	private String ponto;
	private String turno;
	private String areaAtuacao;

	public DadosLogin(String usuario, String codigo, String empresa, String ponto, String turno, String areaAtuacao) {
		this.usuario = usuario;
		this.codigo = codigo;
		this.empresa = empresa;
		this.ponto = ponto;
		this.turno = turno;
		this.areaAtuacao = areaAtuacao;
	}

	protected DadosLogin(Parcel in) {
		usuario = in.readString();
		codigo = in.readString();
		empresa = in.readString();
		ponto = in.readString();
		turno = in.readString();
		areaAtuacao = in.readString();
	}

	public String getUsuario() { return usuario; }

	public String getCodigo() { return codigo; }

	public String getEmpresa() { return empresa; }

	public String getPonto() { return ponto; }

	public String getTurno() { return turno; }

	public String getAreaAtuacao() { return areaAtuacao; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(usuario);
		dest.writeString(codigo);
		dest.writeString(empresa);
		dest.writeString(ponto);
		dest.writeString(turno);
		dest.writeString(areaAtuacao);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DadosLogin> CREATOR = new Creator<DadosLogin>() {
		@Override
		public DadosLogin createFromParcel(Parcel in) {
			return new DadosLogin(in);
		}

		@Override
		public DadosLogin[] newArray(int size) {
			return new DadosLogin[size];
		}
	};
}
