package br.com.selsaren.gui.camera;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Uma foto ligada a um documento ou item: nome, arquivo, titulo e legenda. Sem arquivo, a foto nao
 * foi tirada.
 */
public class Foto implements Parcelable {

	private String nome;
	private File file;
	private String titulo;
	private String legenda;

	public Foto(String nome, File file) {
		this.nome = nome;
		this.file = file;
	}

	public String getNome() { return nome; }
	public File getFile() { return file; }
	public String getTitulo() { return titulo; }
	public void setTitulo(String titulo) { this.titulo = titulo; }
	public String getLegenda() { return legenda; }
	public void setLegenda(String legenda) { this.legenda = legenda; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nome);
		dest.writeString(file == null ? null : file.getAbsolutePath());
		dest.writeString(titulo);
		dest.writeString(legenda);
	}

	protected Foto(Parcel in) {
		nome = in.readString();
		String caminho = in.readString();
		file = (caminho == null) ? null : new File(caminho);
		titulo = in.readString();
		legenda = in.readString();
	}

	public static final Parcelable.Creator<Foto> CREATOR = new Parcelable.Creator<Foto>() {
		public Foto createFromParcel(Parcel in) {
			return new Foto(in);
		}

		public Foto[] newArray(int size) {
			return new Foto[size];
		}
	};
}
