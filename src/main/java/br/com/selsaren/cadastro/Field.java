package br.com.selsaren.cadastro;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Um campo configurado de uma ficha (CONFIG_CAMPO): identificador global do objeto, tela, tabulacao,
 * titulo, valor digitado e as marcas de obrigatoriedade, consistencia e pesquisa.
 * O valor e sempre texto; o parametro de tipo so acompanha as listas tipadas dos chamadores.
 */
public class Field<T> implements Parcelable {

	private int idObjeto;
	private int idTela;
	private int tabulacao = 1;
	private int ordem;
	private String titulo;
	private String valorCampo;
	private boolean consiste;
	private boolean obriga;
	private boolean pesquisa;
	private boolean pesquisaTelaFiltro;
	private boolean pesquisaOpcaoTodos;
	private int tipoDado;
	private int tamanho;

	public Field(int idObjeto) {
		this.idObjeto = idObjeto;
	}

	public Field(int idTela, int idObjeto, int tabulacao, int ordem, String titulo, boolean obriga, boolean consiste,
			boolean pesquisa, boolean pesquisaTelaFiltro, boolean pesquisaOpcaoTodos, int tipoDado, int tamanho, String valorPadrao) {
		this.idTela = idTela;
		this.idObjeto = idObjeto;
		this.tabulacao = tabulacao;
		this.ordem = ordem;
		this.titulo = titulo;
		this.obriga = obriga;
		this.consiste = consiste;
		this.pesquisa = pesquisa;
		this.pesquisaTelaFiltro = pesquisaTelaFiltro;
		this.pesquisaOpcaoTodos = pesquisaOpcaoTodos;
		this.tipoDado = tipoDado;
		this.tamanho = tamanho;
		this.valorCampo = valorPadrao;
	}

	/**
	 * Campo fora da configuracao, usado nas telas montadas a mao (pesquisa e descricao).
	 */
	public static Field criaFieldAuxiliar(int idObjeto, boolean pesquisa, boolean pesquisaTelaFiltro, boolean pesquisaOpcaoTodos, String titulo) {
		Field field = new Field(idObjeto);
		field.pesquisa = pesquisa;
		field.pesquisaTelaFiltro = pesquisaTelaFiltro;
		field.pesquisaOpcaoTodos = pesquisaOpcaoTodos;
		field.titulo = titulo;
		field.consiste = true;
		return field;
	}

	public static Field criaFieldAuxiliar(int idObjeto, boolean pesquisa, boolean pesquisaTelaFiltro, boolean pesquisaOpcaoTodos, String titulo, int tipoDado, int tamanho) {
		Field field = criaFieldAuxiliar(idObjeto, pesquisa, pesquisaTelaFiltro, pesquisaOpcaoTodos, titulo);
		field.tipoDado = tipoDado;
		field.tamanho = tamanho;
		return field;
	}

	public int getIdObjeto() { return idObjeto; }
	public int getIdTela() { return idTela; }
	public int getTabulacao() { return tabulacao; }
	public int getOrdem() { return ordem; }
	public String getTitulo() { return titulo; }
	public String getValorCampo() { return valorCampo; }
	public void setValorCampo(String valorCampo) { this.valorCampo = valorCampo; }
	public boolean getConsiste() { return consiste; }
	public boolean getObriga() { return obriga; }
	public boolean getPesquisa() { return pesquisa; }
	public boolean getPesquisaTelaFiltro() { return pesquisaTelaFiltro; }
	public boolean getPesquisaOpcaoTodos() { return pesquisaOpcaoTodos; }
	public int getTipoDado() { return tipoDado; }
	public void setTipoDado(int tipoDado) { this.tipoDado = tipoDado; }
	public int getTamanho() { return tamanho; }
	public void setTamanho(int tamanho) { this.tamanho = tamanho; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(idObjeto);
		dest.writeInt(idTela);
		dest.writeInt(tabulacao);
		dest.writeInt(ordem);
		dest.writeString(titulo);
		dest.writeString(valorCampo);
		dest.writeBooleanArray(new boolean[] {consiste, obriga, pesquisa, pesquisaTelaFiltro, pesquisaOpcaoTodos});
		dest.writeInt(tipoDado);
		dest.writeInt(tamanho);
	}

	protected Field(Parcel in) {
		idObjeto = in.readInt();
		idTela = in.readInt();
		tabulacao = in.readInt();
		ordem = in.readInt();
		titulo = in.readString();
		valorCampo = in.readString();
		boolean[] marcas = new boolean[5];
		in.readBooleanArray(marcas);
		consiste = marcas[0];
		obriga = marcas[1];
		pesquisa = marcas[2];
		pesquisaTelaFiltro = marcas[3];
		pesquisaOpcaoTodos = marcas[4];
		tipoDado = in.readInt();
		tamanho = in.readInt();
	}

	public static final Parcelable.Creator<Field> CREATOR = new Parcelable.Creator<Field>() {
		public Field createFromParcel(Parcel in) {
			return new Field(in);
		}

		public Field[] newArray(int size) {
			return new Field[size];
		}
	};
}
