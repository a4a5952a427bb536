/*
 * Holds one reported service-order item (OS number, item, stop-reason code, observation and
 * status) plus an attached DadosItemOS, and lets Android carry it through a Parcel. writeToParcel
 * and readFromParcel move the five scalar fields in one fixed order. dadosItemOS is not part of
 * the parcel, so a copy rebuilt through CREATOR has it null until setDadosItemOS is called again.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemOSInforme implements Parcelable {
    private String numeOS;
    private String item;

    private String codiMopa;        //codigo do motivo de parada
    private String obs;             //observação

    private int    status;          //status de PROCESSADO = 0 e ABERTO = 1
    /**
     * Held in memory only: it is not written to the Parcel and is lost when the object crosses
     * one.
     */
    private DadosItemOS dadosItemOS;

    public ItemOSInforme(String numeOS, String item, String codiMopa, String obs, int status) {
        this.numeOS = numeOS;
        this.item = item;
        this.codiMopa = codiMopa;
        this.obs = obs;
        this.status = status;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public String getItem() {
        return item;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCodiMopa() {
        return codiMopa;
    }

    public void setCodiMopa(String codiMopa) {
        this.codiMopa = codiMopa;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public DadosItemOS getDadosItemOS() {
        return dadosItemOS;
    }

    public void setDadosItemOS(DadosItemOS dadosItemOS) {
        this.dadosItemOS = dadosItemOS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match readFromParcel field for field. A field added to one and not
     * the other, or at another position, shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numeOS);
        dest.writeString(item);
        dest.writeString(codiMopa);
        dest.writeString(obs);
        dest.writeInt(status);
    }

    /**
     * Called by CREATOR.createFromParcel, and relies on the parcel having been filled by
     * writeToParcel.
     */
    public ItemOSInforme(Parcel in){
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        numeOS = in.readString();
        item = in.readString();
        codiMopa = in.readString();
        obs = in.readString();
        status = in.readInt();
    }

    public static final Parcelable.Creator<ItemOSInforme> CREATOR
            = new Parcelable.Creator<ItemOSInforme>() {
        public ItemOSInforme createFromParcel(Parcel in) {
            return new ItemOSInforme(in);
        }

        public ItemOSInforme[] newArray(int size) {
            return new ItemOSInforme[size];
        }
    };
}
