package br.com.selsaren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Material escolhido no aplicativo de catalogo para um item da OS: pagina e item do catalogo,
 * o material no ERP (quando ha), descricoes, part number, informacao do fabricante e quantidade.
 */
public class MaterialIntegracaoCEP implements Parcelable {
	private String idPage;
	private String idItem;
	private String idMateERP;
	private String codiMateERP;
	private String descMateERP;
	private String descCat;
	private String partNumberCat;
	private String infoMatFabr;
	private String qtd;

	public MaterialIntegracaoCEP(String idPage, String idItem, String idMateERP, String codiMateERP, String descMateERP, String descCat, String partNumberCat, String infoMatFabr, String qtd) {
		this.idPage = idPage;
		this.idItem = idItem;
		this.idMateERP = idMateERP;
		this.codiMateERP = codiMateERP;
		this.descMateERP = descMateERP;
		this.descCat = descCat;
		this.partNumberCat = partNumberCat;
		this.infoMatFabr = infoMatFabr;
		this.qtd = qtd;
	}

	protected MaterialIntegracaoCEP(Parcel in) {
		idPage = in.readString();
		idItem = in.readString();
		idMateERP = in.readString();
		codiMateERP = in.readString();
		descMateERP = in.readString();
		descCat = in.readString();
		partNumberCat = in.readString();
		infoMatFabr = in.readString();
		qtd = in.readString();
	}

	public String getIdPage() {
		return idPage;
	}

	public String getIdItem() {
		return idItem;
	}

	public String getIdMateERP() {
		return idMateERP;
	}

	public String getCodiMateERP() {
		return codiMateERP;
	}

	public String getDescMateERP() {
		return descMateERP;
	}

	public String getDescCat() {
		return descCat;
	}

	public String getPartNumberCat() {
		return partNumberCat;
	}

	public String getInfoMatFabr() {
		return infoMatFabr;
	}

	public String getQtd() {
		return qtd;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idPage);
		dest.writeString(idItem);
		dest.writeString(idMateERP);
		dest.writeString(codiMateERP);
		dest.writeString(descMateERP);
		dest.writeString(descCat);
		dest.writeString(partNumberCat);
		dest.writeString(infoMatFabr);
		dest.writeString(qtd);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MaterialIntegracaoCEP> CREATOR = new Creator<MaterialIntegracaoCEP>() {
		@Override
		public MaterialIntegracaoCEP createFromParcel(Parcel in) {
			return new MaterialIntegracaoCEP(in);
		}

		@Override
		public MaterialIntegracaoCEP[] newArray(int size) {
			return new MaterialIntegracaoCEP[size];
		}
	};
}
