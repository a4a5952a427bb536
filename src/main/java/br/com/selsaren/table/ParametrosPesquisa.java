package br.com.selsaren.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Filtros de uma pesquisa: valor por id de R.integer (CAMPO, PONTO, EMPRESA, ...).
 */
public class ParametrosPesquisa implements Parcelable {
	private final HashMap<Integer, String> parametros = new HashMap<>();

	public ParametrosPesquisa() {
	}

	public ParametrosPesquisa(Integer[] ids, String[] valores) {
		for (int i = 0; i < ids.length && i < valores.length; i++)
			addParametro(ids[i], valores[i]);
	}

	public void addParametro(int id, String valor) {
		parametros.put(id, valor);
	}

	public HashMap<Integer, String> get() {
		return parametros;
	}

	public String getInfo(int id) {
		return parametros.get(id);
	}

	public int size() {
		return parametros.size();
	}

	protected ParametrosPesquisa(Parcel in) {
		int quantidade = in.readInt();
		for (int i = 0; i < quantidade; i++)
			parametros.put(in.readInt(), in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(parametros.size());
		for (Integer id : parametros.keySet()) {
			dest.writeInt(id);
			dest.writeString(parametros.get(id));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ParametrosPesquisa> CREATOR = new Creator<ParametrosPesquisa>() {
		@Override
		public ParametrosPesquisa createFromParcel(Parcel in) {
			return new ParametrosPesquisa(in);
		}

		@Override
		public ParametrosPesquisa[] newArray(int size) {
			return new ParametrosPesquisa[size];
		}
	};
}
