/*
 * Holds one item of a preventive checklist model as strings: the six model keys also found in
 * ModeloPrevChck, then the item number, system, location, service, codimtdo, codiacao, a standard
 * time and a description. Besides getters and setters it implements Parcelable, so an item can
 * travel through an Android Parcel. writeToParcel writes the fourteen fields in declaration order,
 * and the private Parcel constructor reads them back in that same order. The two lists are tied
 * together, so any field added, removed or moved must change in both places.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("FieldCanBeLocal")
public class ModeloPrevChckItem implements Parcelable {
    private String tipoprev;
    private String codiespe;
    private String codimode;
    private String planoPeri;
    private String planoUnid;
    private String planoSeto;
    private String item;
    private String codisist;
    private String codiloca;
    private String codiserv;
    private String codimtdo;
    private String codiacao;
    private String tempoPadrao;
    private String descricao;

    /**
     * Starts every field as "", so an empty item has no null field.
     */
    public ModeloPrevChckItem(){
        tipoprev = "";
        codiespe = "";
        codimode = "";
        planoPeri = "";
        planoUnid = "";
        planoSeto = "";
        item = "";
        codisist = "";
        codiloca = "";
        codiserv = "";
        codimtdo = "";
        codiacao = "";
        tempoPadrao = "";
        descricao = "";
    }

    /**
     * The argument order follows the field declaration order, which is also the parcel order.
     * Because all fourteen arguments are strings, a swapped pair still compiles.
     */
    public ModeloPrevChckItem(String tipoprev, String codiespe, String codimode,
                          String planoPeri, String planoUnid, String planoSeto, String item,
                              String codisist, String codiloca, String codiserv, String codimtdo, String codiacao,
                              String tempoPadrao, String descricao) {
        this.tipoprev = tipoprev;
        this.codiespe = codiespe;
        this.codimode = codimode;
        this.planoPeri = planoPeri;
        this.planoUnid = planoUnid;
        this.planoSeto = planoSeto;
        this.item = item;
        this.codisist = codisist;
        this.codiloca = codiloca;
        this.codiserv = codiserv;
        this.codimtdo = codimtdo;
        this.codiacao = codiacao;
        this.tempoPadrao = tempoPadrao;
        this.descricao = descricao;
    }

    public String getTipoprev() {
        return tipoprev;
    }

    public void setTipoprev(String tipoprev) {
        this.tipoprev = tipoprev;
    }

    public String getCodiespe() {
        return codiespe;
    }

    public void setCodiespe(String codiespe) {
        this.codiespe = codiespe;
    }

    public String getCodimode() {
        return codimode;
    }

    public void setCodimode(String codimode) {
        this.codimode = codimode;
    }

    public String getPlanoPeri() {
        return planoPeri;
    }

    public void setPlanoPeri(String planoPeri) {
        this.planoPeri = planoPeri;
    }

    public String getPlanoUnid() {
        return planoUnid;
    }

    public void setPlanoUnid(String planoUnid) {
        this.planoUnid = planoUnid;
    }

    public String getPlanoSeto() {
        return planoSeto;
    }

    public void setPlanoSeto(String planoSeto) {
        this.planoSeto = planoSeto;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getCodisist() {
        return codisist;
    }

    public void setCodisist(String codisist) {
        this.codisist = codisist;
    }

    public String getCodiloca() {
        return codiloca;
    }

    public void setCodiloca(String codiloca) {
        this.codiloca = codiloca;
    }

    public String getCodiserv() {
        return codiserv;
    }

    public void setCodiserv(String codiserv) {
        this.codiserv = codiserv;
    }

    public String getCodimtdo() {
        return codimtdo;
    }

    public void setCodimtdo(String codimtdo) {
        this.codimtdo = codimtdo;
    }

    public String getCodiacao() {
        return codiacao;
    }

    public void setCodiacao(String codiacao) {
        this.codiacao = codiacao;
    }

    /**
     * tempoPadrao is kept as text; nothing here parses it or checks it as a number.
     */
    public String getTempoPadrao() {
        return tempoPadrao;
    }

    public void setTempoPadrao(String tempoPadrao) {
        this.tempoPadrao = tempoPadrao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString call here has a matching readString at the same position in the Parcel
     * constructor; a null field is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipoprev);
        dest.writeString(codiespe);
        dest.writeString(codimode);
        dest.writeString(planoPeri);
        dest.writeString(planoUnid);
        dest.writeString(planoSeto);
        dest.writeString(item);
        dest.writeString(codisist);
        dest.writeString(codiloca);
        dest.writeString(codiserv);
        dest.writeString(codimtdo);
        dest.writeString(codiacao);
        dest.writeString(tempoPadrao);
        dest.writeString(descricao);
    }


    /**
     * Private, so items are rebuilt from a Parcel only through CREATOR. The reads must stay in
     * exactly the order writeToParcel used, or values land in the wrong fields.
     */
    private ModeloPrevChckItem(Parcel in){
        tipoprev    = in.readString();
        codiespe    = in.readString();
        codimode    = in.readString();
        planoPeri   = in.readString();
        planoUnid   = in.readString();
        planoSeto   = in.readString();
        item        = in.readString();
        codisist    = in.readString();
        codiloca    = in.readString();
        codiserv    = in.readString();
        codimtdo    = in.readString();
        codiacao    = in.readString();
        tempoPadrao = in.readString();
        descricao   = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field. The platform calls createFromParcel to
     * rebuild one item and newArray to size arrays of items.
     */
    public static final Parcelable.Creator<ModeloPrevChckItem> CREATOR
            = new Parcelable.Creator<ModeloPrevChckItem>() {

        public ModeloPrevChckItem createFromParcel(Parcel in) {
            return new ModeloPrevChckItem(in);
        }

        public ModeloPrevChckItem[] newArray(int size) {
            return new ModeloPrevChckItem[size];
        }
    };

}
