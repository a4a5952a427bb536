/*
 * Holds six String values and implements Android's Parcelable so an instance can be flattened into
 * a Parcel and rebuilt from it. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Parcel strings are
 * read by position, so both sequences must stay in step: changing only one would shift every later
 * value into the wrong field.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SugestaoMaterial implements Parcelable {

    /**
     * These fields are package-private and have no initializer, so the no-argument constructor
     * leaves all six null.
     */
    String modelo,
    especie,
    sistema,
    local,
    servico,
    materiais;



    public SugestaoMaterial() {
    }

    public SugestaoMaterial(String modelo, String especie, String sistema, String local, String servico, String materiais) {

        this.modelo = modelo;
        this.especie = especie;
        this.sistema = sistema;
        this.local = local;
        this.servico = servico;
        this.materiais = materiais;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public String getSistema() {
        return sistema;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public String getMateriais() {
        return materiais;
    }

    public void setMateriais(String materiais) {
        this.materiais = materiais;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (modelo, especie, sistema,
     * local, servico, materiais); a null written by writeString comes back as null from
     * readString.
     */
    protected SugestaoMaterial(Parcel in) {
        modelo = in.readString();
        especie = in.readString();
        sistema = in.readString();
        local = in.readString();
        servico = in.readString();
        materiais = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the class, so
     * its name and modifiers must stay as they are.
     */
    public static final Creator<SugestaoMaterial> CREATOR = new Creator<SugestaoMaterial>() {
        @Override
        public SugestaoMaterial createFromParcel(Parcel in) {
            return new SugestaoMaterial(in);
        }

        @Override
        public SugestaoMaterial[] newArray(int size) {
            return new SugestaoMaterial[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the Parcel constructor reads back; a field
        // added or moved on one side must be matched on the other.
        dest.writeString(modelo);
        dest.writeString(especie);
        dest.writeString(sistema);
        dest.writeString(local);
        dest.writeString(servico);
        dest.writeString(materiais);
    }
}
