/*
 * Holds one item's id, realizado value, codiResp, note and materiaisJson, plus a map from photo
 * name to photo path, and implements Parcelable so it can pass between Android components. Each
 * constructor starts the map empty, addFoto fills it, and getQtdFoto counts only entries whose
 * path has non-blank text. writeToParcel writes the map after the five scalar and string fields,
 * and readFromParcel reads them back in that same order.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ItemChecklistInforme implements android.os.Parcelable {
    private long id;
    private int realizado;
    private String codiResp;
    private String obs;
    private HashMap<String, String> hashMapNomeFoto;
    private String materiaisJson;

    public ItemChecklistInforme(long id, int realizado, String codiResp, String obs, String materiaisJson){
        this.id = id;
        this.realizado = realizado;
        this.codiResp = codiResp;
        this.obs=obs;
        // Because the map is never null here or after reading a Parcel, addFoto and getQtdFoto
        // need no null check.
        this.hashMapNomeFoto = new HashMap<>();
        this.materiaisJson = materiaisJson;
    }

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

    public String getCodiResp() {
        return codiResp;
    }

    public void setCodiResp(String codiResp) {
        this.codiResp = codiResp;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void deleteAllFotos(){
        this.hashMapNomeFoto.clear();
    }

    public void addFoto(String nomeFoto, String pathFoto){
        // Adding a name that is already present replaces its path, so each name counts at most
        // once.
        this.hashMapNomeFoto.put(nomeFoto, pathFoto);
    }

    public String getMateriaisJson() {
        // Null is shown as "" only on read; writeToParcel sends the raw field, so a null still
        // travels as null.
        return materiaisJson != null ? materiaisJson : "";
    }

    public void setMateriaisJson(String materiaisJson) {
        this.materiaisJson = materiaisJson;
    }

    /**
     * Returns the live map: a caller's changes alter this item's photos and its count.
     */
    public HashMap<String, String> getHashMapNomeFoto() { return hashMapNomeFoto; }

    /**
     * @return - Retorna o total de fotos para um item do checklist/informe
     */
    public int getQtdFoto(){
        // Example: {a="/x.jpg", b="  ", c=null} yields 1, because the blank and the null paths are
        // skipped.
        int total = 0;
        for (String nomeFoto : this.hashMapNomeFoto.keySet()) {
            String path = hashMapNomeFoto.get(nomeFoto);
            if(path != null && path.trim().length() > 0) total++;
        }
        return total;
    }

    //*****************************************************************************************************
    // Métodos de Serialização
    //*****************************************************************************************************

    @Override
    public void writeToParcel(android.os.Parcel p, int arg1) {
        p.writeLong(id);
        p.writeInt(realizado);
        p.writeString(codiResp);
        p.writeString(obs);
        p.writeString(materiaisJson);
        // The map must stay last, matching readFromParcel; moving it would misalign every field
        // read after it.
        p.writeMap(hashMapNomeFoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemChecklistInforme> CREATOR = new Creator<ItemChecklistInforme>()
    {
        public ItemChecklistInforme createFromParcel(Parcel p) {return new ItemChecklistInforme(p);}

        public ItemChecklistInforme[] newArray(int arg0){return new ItemChecklistInforme[arg0];}
    };

    public ItemChecklistInforme(Parcel p)
    {
        readFromParcel(p);
    }

    private void readFromParcel(Parcel p)
    {
        id = p.readLong();
        realizado = p.readInt();
        codiResp = p.readString();
        obs = p.readString();
        materiaisJson = p.readString();
        // A fresh map is created because readMap puts entries into the map it is given; the String
        // class loader serves the string values.
        hashMapNomeFoto = new HashMap<>();
        p.readMap(hashMapNomeFoto, String.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Lists every field except materiaisJson; the map prints through HashMap's own toString.
        return "ItemChecklistInforme{" +
                "id=" + id +
                ", realizado=" + realizado +
                ", codiResp='" + codiResp + '\'' +
                ", obs='" + obs + '\'' +
                ", hashMapNomeFoto=" + hashMapNomeFoto +
                '}';
    }


}
