/*
 * Carries one item's id, an int realizado, a note and a materiaisJson string that is stored but
 * never parsed, and implements Parcelable so instances can pass between Android components.
 * writeToParcel and readFromParcel must walk the fields in the same order (long, int, String,
 * String). CREATOR rebuilds each instance through the private Parcel constructor.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemApontadoPreventiva implements android.os.Parcelable{
    private long id;
    /**
     * Any int is accepted here; no range is checked by this class.
     */
    private int realizado;
    private String obs;
    private String materiaisJson;

    public ItemApontadoPreventiva(long id, int realizado, String obs, String materiaisJson){
        this.id = id;
        this.realizado = realizado;
        this.obs= obs;
        this.materiaisJson = materiaisJson;
    }

    /**
     * Leaves id and realizado at 0 and both strings null.
     */
    public ItemApontadoPreventiva() {

    }

    //*****************************************************************************************************
    // Métodos de Serialização
    //*****************************************************************************************************

    private ItemApontadoPreventiva(Parcel p)
    {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel p, int arg1) {
        // Must mirror readFromParcel field for field. A null string is written and read back as
        // null.
        p.writeLong(id);
        p.writeInt(realizado);
        p.writeString(obs);
        p.writeString(materiaisJson);
    }

    private void readFromParcel(Parcel p)
    {
        id = p.readLong();
        realizado = p.readInt();
        obs = p.readString();
        materiaisJson = p.readString();
    }

    /**
     * Parcelable requires this public static field to be named CREATOR.
     */
    public static final Parcelable.Creator<ItemApontadoPreventiva> CREATOR = new Parcelable.Creator<ItemApontadoPreventiva>()
    {
        public ItemApontadoPreventiva createFromParcel(Parcel p) {return new ItemApontadoPreventiva(p);}

        public ItemApontadoPreventiva[] newArray(int arg0){return new ItemApontadoPreventiva[arg0];}
    };

    // Métodos Getters e Setters

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRealizado() {
        return realizado;
    }

    public void setRealizado(int realizado) {
        this.realizado = realizado;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getMateriaisJson() {
        return materiaisJson;
    }

    public void setMateriaisJson(String materiaisJson) {
        this.materiaisJson = materiaisJson;
    }
}
