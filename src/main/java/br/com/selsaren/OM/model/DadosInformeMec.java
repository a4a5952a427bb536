/*
 * Holds one mechanic time entry as six strings: worker code, item, start and end date-time, hours
 * worked and hours stopped. An entry is built by the constructors, from a JSON object whose keys
 * match the field names, or from an Android Parcel. writeToParcel and the Parcel constructor move
 * the same six fields in the same order, so a parcelled copy comes back field for field.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DadosInformeMec implements Parcelable {
    private String codiFunc;
    private String itemMec;
    private String dataHoraInic;
    private String dataHoraFim;
    private String horaTrab;
    private String horaParada;

    public String getItemMec() {
        return itemMec;
    }

    public void setItemMec(String itemMec) {
        this.itemMec = itemMec;
    }

    public String getDataHoraInic() {
        return dataHoraInic;
    }

    public void setDataHoraInic(String dataHoraInic) {
        this.dataHoraInic = dataHoraInic;
    }

    public String getDataHoraFim() {
        return dataHoraFim;
    }

    public void setDataHoraFim(String dataHoraFim) {
        this.dataHoraFim = dataHoraFim;
    }

    public String getCodiFunc() {
        return codiFunc;
    }

    public void setCodiFunc(String codiFunc) {
        this.codiFunc = codiFunc;
    }

    public String getHoraTrab() {
        return horaTrab;
    }

    public void setHoraTrab(String horaTrab) {
        this.horaTrab = horaTrab;
    }

    public String getHoraParada() {
        return horaParada;
    }

    public void setHoraParada(String horaParada) {
        this.horaParada = horaParada;
    }

    public DadosInformeMec() {
    }

    public DadosInformeMec(String codiFunc, String itemMec, String dataHoraInic,
                           String dataHoraFim, String horaTrab, String horaParada) {
        this.codiFunc = codiFunc;
        this.itemMec = itemMec;
        this.dataHoraInic = dataHoraInic;
        this.dataHoraFim = dataHoraFim;
        this.horaTrab = horaTrab;
        this.horaParada = horaParada;
    }

    /**
     * Reads from the given object, not from this instance, and returns a new entry, so it can be
     * called on a throwaway instance as DadosItemOS does. JSONObject.getString throws
     * JSONException when any of the six keys is absent, so one missing key rejects the whole
     * entry.
     */
    public DadosInformeMec getDadosInformeMecFromJSON(JSONObject object) throws JSONException {
        return new DadosInformeMec(
                object.getString("codiFunc"),
                object.getString("itemMec"),
                object.getString("dataHoraInic"),
                object.getString("dataHoraFim"),
                object.getString("horaTrab"),
                object.getString("horaParada"));

    }

    @Override
    public String toString() {
        return "DadosInformeMec [ codiFunc: " + codiFunc +
                "\nitemMec: " + itemMec +
                "\ndataHoraInic: " + dataHoraInic +
                "\ndataHoraFim: " + dataHoraFim +
                "\nhoraTrab: " + horaTrab +
                "\nhoraParada: " + horaParada + " ]";
    }

    /*Parcelable*/
    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order. Adding or moving a field means changing
        // both places, or every later field is read into the wrong slot. Null strings are written
        // as null markers and read back as null.
        dest.writeString(codiFunc);
        dest.writeString(itemMec);
        dest.writeString(dataHoraInic);
        dest.writeString(dataHoraFim);
        dest.writeString(horaTrab);
        dest.writeString(horaParada);
    }

    /**
     * Used only through CREATOR, which the Parcel machinery calls to rebuild an entry.
     */
    protected DadosInformeMec(Parcel in) {
        codiFunc = in.readString();
        itemMec = in.readString();
        dataHoraInic = in.readString();
        dataHoraFim = in.readString();
        horaTrab = in.readString();
        horaParada = in.readString();
    }

    /**
     * Parcelable requires this to unparcel single entries and lists of them, such as the list
     * DadosItemOS restores with readList.
     */
    public static final Creator<DadosInformeMec> CREATOR = new Creator<DadosInformeMec>() {
        @Override
        public DadosInformeMec createFromParcel(Parcel in) {
            return new DadosInformeMec(in);
        }

        @Override
        public DadosInformeMec[] newArray(int size) {
            return new DadosInformeMec[size];
        }
    };

}
