package br.com.selsaren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Forma (campo pesquisado), padrao (inicio ou qualquer parte) e ordem de uma pesquisa: os tres
 * primeiros argumentos de Tabela.pesquisa.
 */
public class FiltrosPesquisa implements Parcelable {
	private final int forma;
	private final int padrao;
	private final int ordem;

	public FiltrosPesquisa(int forma, int padrao, int ordem) {
		this.forma = forma;
		this.padrao = padrao;
		this.ordem = ordem;
	}

	protected FiltrosPesquisa(Parcel in) {
		forma = in.readInt();
		padrao = in.readInt();
		ordem = in.readInt();
	}

	public int getForma() { return forma; }

	public int getPadrao() { return padrao; }

	public int getOrdem() { return ordem; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(forma);
		dest.writeInt(padrao);
		dest.writeInt(ordem);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<FiltrosPesquisa> CREATOR = new Creator<FiltrosPesquisa>() {
		@Override
		public FiltrosPesquisa createFromParcel(Parcel in) {
			return new FiltrosPesquisa(in);
		}

		@Override
		public FiltrosPesquisa[] newArray(int size) {
			return new FiltrosPesquisa[size];
		}
	};
}
