package br.com.selsaren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Item da OS trocado com o aplicativo de catalogo: sistema, local e servico (codigo e
 * descricao), secao, tipo de falha, agente causador e os materiais escolhidos. Itens criados no
 * catalogo voltam com numero de item ate VALOR_INICIAL_ITEM_OS.
 */
public class ItemOSIntegracaoCEP implements Parcelable {
	/** Numero de item dos itens criados no catalogo, que ainda nao existem na OS. */
	public static final int VALOR_INICIAL_ITEM_OS = 0;

	private String versao;
	private boolean novo;
	private String numeItem;
	private String codiSist;
	private String descSist;
	private String codiLoca;
	private String descLoca;
	private String codiServ;
	private String descServ;
	private String codiSeof;
	private String codiTifa;
	private String codiAgca;
	private ArrayList<MaterialIntegracaoCEP> listaMaterialIntegracaoCEP;

	public ItemOSIntegracaoCEP(String versao, boolean novo, String numeItem, String codiSist, String descSist, String codiLoca, String descLoca, String codiServ, String descServ, String codiSeof, String codiTifa, String codiAgca) {
		this.versao = versao;
		this.novo = novo;
		this.numeItem = numeItem;
		this.codiSist = codiSist;
		this.descSist = descSist;
		this.codiLoca = codiLoca;
		this.descLoca = descLoca;
		this.codiServ = codiServ;
		this.descServ = descServ;
		this.codiSeof = codiSeof;
		this.codiTifa = codiTifa;
		this.codiAgca = codiAgca;
	}

	protected ItemOSIntegracaoCEP(Parcel in) {
		versao = in.readString();
		novo = in.readInt() == 1;
		numeItem = in.readString();
		codiSist = in.readString();
		descSist = in.readString();
		codiLoca = in.readString();
		descLoca = in.readString();
		codiServ = in.readString();
		descServ = in.readString();
		codiSeof = in.readString();
		codiTifa = in.readString();
		codiAgca = in.readString();
		listaMaterialIntegracaoCEP = in.createTypedArrayList(MaterialIntegracaoCEP.CREATOR);
	}

	public String getVersao() {
		return versao;
	}

	public boolean isNovo() {
		return novo;
	}

	public String getNumeItem() {
		return numeItem;
	}

	public String getCodiSist() {
		return codiSist;
	}

	public String getDescSist() {
		return descSist;
	}

	public String getCodiLoca() {
		return codiLoca;
	}

	public String getDescLoca() {
		return descLoca;
	}

	public String getCodiServ() {
		return codiServ;
	}

	public String getDescServ() {
		return descServ;
	}

	public String getCodiSeof() {
		return codiSeof;
	}

	public String getCodiTifa() {
		return codiTifa;
	}

	public String getCodiAgca() {
		return codiAgca;
	}

	public void setNumeItem(String numeItem) {
		this.numeItem = numeItem;
	}

	public void setCodiServ(String codiServ) {
		this.codiServ = codiServ;
	}

	public ArrayList<MaterialIntegracaoCEP> getListaMaterialIntegracaoCEP() {
		return listaMaterialIntegracaoCEP;
	}

	public void setListaMaterialIntegracaoCEP(List<MaterialIntegracaoCEP> listaMaterialIntegracaoCEP) {
		this.listaMaterialIntegracaoCEP = listaMaterialIntegracaoCEP == null ? null : new ArrayList<>(listaMaterialIntegracaoCEP);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(versao);
		dest.writeInt(novo ? 1 : 0);
		dest.writeString(numeItem);
		dest.writeString(codiSist);
		dest.writeString(descSist);
		dest.writeString(codiLoca);
		dest.writeString(descLoca);
		dest.writeString(codiServ);
		dest.writeString(descServ);
		dest.writeString(codiSeof);
		dest.writeString(codiTifa);
		dest.writeString(codiAgca);
		dest.writeTypedList(listaMaterialIntegracaoCEP);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ItemOSIntegracaoCEP> CREATOR = new Creator<ItemOSIntegracaoCEP>() {
		@Override
		public ItemOSIntegracaoCEP createFromParcel(Parcel in) {
			return new ItemOSIntegracaoCEP(in);
		}

		@Override
		public ItemOSIntegracaoCEP[] newArray(int size) {
			return new ItemOSIntegracaoCEP[size];
		}
	};
}
