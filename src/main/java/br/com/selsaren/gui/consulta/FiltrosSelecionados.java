package br.com.selsaren.gui.consulta;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filtros escolhidos para uma consulta local.
 * <ul>
 * <li>tipoData: C_DATA_TODAS nao filtra a data; outro valor filtra de dataInicial a dataFinal
 * ("dd/MM/yyyy"; vazia = sem limite daquele lado).</li>
 * <li>situacao: C_SITUACAO_NAO_ENVIADO, C_SITUACAO_ENVIADO, ou outro valor (todas).</li>
 * <li>ordenacao: a coluna (com " DESC" quando decrescente); filtro1/filtro2: valores dos filtros
 * da consulta, vazios quando nao usados.</li>
 * </ul>
 */
public class FiltrosSelecionados implements Parcelable {
	public static final String C_DATA_TODAS = "0";
	public static final String C_DATA_PERIODO = "1";

	public static final String C_SITUACAO_NAO_ENVIADO = "0";
	public static final String C_SITUACAO_ENVIADO = "1";
	public static final String C_SITUACAO_TODAS = "2";

	public String tipoData;
	public String dataInicial;
	public String dataFinal;
	public String situacao;
	public String ordenacao;
	public String filtro1;
	public String filtro2;

	public FiltrosSelecionados(String tipoData, String dataInicial, String dataFinal, String situacao, String ordenacao,
							   String filtro1, String filtro2) {
		this.tipoData = tipoData;
		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
		this.situacao = situacao;
		this.ordenacao = ordenacao;
		this.filtro1 = filtro1;
		this.filtro2 = filtro2;
	}

	protected FiltrosSelecionados(Parcel in) {
		tipoData = in.readString();
		dataInicial = in.readString();
		dataFinal = in.readString();
		situacao = in.readString();
		ordenacao = in.readString();
		filtro1 = in.readString();
		filtro2 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tipoData);
		dest.writeString(dataInicial);
		dest.writeString(dataFinal);
		dest.writeString(situacao);
		dest.writeString(ordenacao);
		dest.writeString(filtro1);
		dest.writeString(filtro2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<FiltrosSelecionados> CREATOR = new Creator<FiltrosSelecionados>() {
		@Override
		public FiltrosSelecionados createFromParcel(Parcel in) {
			return new FiltrosSelecionados(in);
		}

		@Override
		public FiltrosSelecionados[] newArray(int size) {
			return new FiltrosSelecionados[size];
		}
	};
}
