/*
 * Carries settings for a list of OS items as a Parcelable, so the object can travel inside an
 * Intent or Bundle. It holds the OS type, the request type, the OS and equipment numbers, four
 * flags and an optional JSON copy of the items. The flags are stored as the strings "1" and "0"
 * and turned back into booleans by their getters. The items come either from the JSON text or from
 * the database; writeToParcel and readFromParcel must keep one field order.
 */
package br.com.selsaren.OM.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.table.TabItemPreOS;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ConfigListaItemOSConsulta implements Parcelable {
    private int tipoOS;
    private int tipoRequisicao;
    /**
     * The flags are written as "1" or "0" by the constructor and restored unchanged from a Parcel;
     * getters compare against "1" ignoring case.
     */
    private String isOSImportada;
    private String isConsultaOnline;
    private String numeOS;
    private String numeEqui;
    private String isEditaStatusRealizacaoItem;
    private String listaItensOS_JSON;//Lista dos itens OS convertida em JSON
    private String isUtilizaItemFoto;

    /**
     * tipoRequisicao comes second, while the two numbers and the JSON follow the four booleans;
     * numeOS, numeEqui and the JSON are stored without checks.
     */
    public ConfigListaItemOSConsulta(int tipoOS, int tipoRequisicao, boolean osImportada, boolean isConsultaOnline, boolean isEditaStatusRealizacaoItem, boolean isUtilizaItemFoto,
                                     String numeOS, String numeEqui, String listaItensOS_JSON) {

        this.tipoOS = tipoOS;
        this.numeOS = numeOS;
        this.numeEqui = numeEqui;
        this.isOSImportada = osImportada ? "1" : "0";
        this.isConsultaOnline = isConsultaOnline ? "1" : "0";
        this.isEditaStatusRealizacaoItem = isEditaStatusRealizacaoItem ? "1" : "0";
        this.isUtilizaItemFoto = isUtilizaItemFoto ? "1" : "0";
        this.listaItensOS_JSON = listaItensOS_JSON;
        this.tipoRequisicao = tipoRequisicao;

    }

    public int getTipoOS() {
        return tipoOS;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public String getNumeEqui() {
        return numeEqui;
    }

    public boolean isOSImportada() {
        return this.isOSImportada.equalsIgnoreCase("1");
    }

    public boolean isConsultaOnline() {
        return this.isConsultaOnline.equalsIgnoreCase("1");
    }

    public boolean isUtilizaItemFoto() {
        return this.isUtilizaItemFoto.equalsIgnoreCase("1");
    }

    public int getTipoRequisicao() {
        return this.tipoRequisicao;
    }

    /**
     * Returns an empty list when no JSON was given; otherwise Gson decodes the text into
     * DadosItemOS objects, with the TypeToken keeping the generic element type. Pretty printing
     * affects only output, not this parse.
     */
    public ArrayList<DadosItemOS> getListaDadosItemOSFromJSON(){
        ArrayList<DadosItemOS> listaDadosItemOS = new ArrayList<DadosItemOS>();
        if (this.listaItensOS_JSON != null) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Type type = new TypeToken<ArrayList<DadosItemOS>>() {}.getType();
            listaDadosItemOS = gson.fromJson(this.listaItensOS_JSON, type);
        }
        return listaDadosItemOS;
    }

    /**
     * Example: tipoOS 2 with the imported flag set reads through TabItemPreOS, while tipoOS 1, or
     * a non-imported tipoOS 2, reads through DBItemOS. Both get numeOS and a null third argument,
     * and their exceptions reach the caller.
     */
    public ArrayList<DadosItemOS> getListaDadosItemOSFromDataBase(Context context) throws Exception{

        ArrayList<DadosItemOS> listaDadosItemOS = null;
        //Pré-OS importada é lida da tabela de itens de pré-OS
        if (this.tipoOS == 2 && this.isOSImportada()) {
            listaDadosItemOS = new TabItemPreOS().getListDadosItemOS(context, this.numeOS, null);
        } else {
            listaDadosItemOS = new DBItemOS().getListDadosItemOS(context, this.numeOS, null);
        }

        return listaDadosItemOS;
    }

    /**
     * A value made only of spaces counts as invalid because it is trimmed before the emptiness
     * check.
     */
    public boolean isParametroNumeEquiValido() {
        //Indica se o numeEqui é válido
        return (this.numeEqui != null && !this.numeEqui.trim().isEmpty());
    }

    public boolean isParametroNumeOSValido() {
        //Indica se o numeOS é válido
        return (this.numeOS != null && !this.numeOS.trim().isEmpty());
    }

    /**
     * A tipoOS other than 1 or 2 makes both type checks false; likewise a tipoRequisicao outside 1
     * and 2 fails both request checks.
     */
    public boolean isOSTipoNormal() {
        return this.tipoOS == 1;
    }

    public boolean isOSTipoPre() {
        return this.tipoOS == 2;
    }

    public boolean isRequisicaoMaterial() {
        return tipoRequisicao == 2;
    }

    public boolean isSolicitacaoMaterial() {
        return tipoRequisicao == 1;
    }

    public boolean getIsEditaStatusRealizacaoItem() {
        return this.isEditaStatusRealizacaoItem.equalsIgnoreCase("1");
    }

    /*---- INÍCIO PARCELABLE ----*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel, since a Parcel is read back in sequence with
        // no field names.
        dest.writeInt(this.tipoOS);
        dest.writeInt(this.tipoRequisicao);
        dest.writeString(this.numeOS);
        dest.writeString(this.numeEqui);
        dest.writeString(this.isOSImportada);
        dest.writeString(this.isConsultaOnline);
        dest.writeString(this.listaItensOS_JSON);
        dest.writeString(this.isEditaStatusRealizacaoItem);
        dest.writeString(this.isUtilizaItemFoto);
    }

    //Construtor utilizado para criar o objeto a partir de um Parcel
    public ConfigListaItemOSConsulta(Parcel in) {
        readFromParcel(in);
    }

    //Transfere do Parcel os dados para serem ser salvos em cada atributo da classe
    private void readFromParcel(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them; changing the order in one method
        // alone would put values into the wrong fields.
        this.tipoOS = in.readInt();
        this.tipoRequisicao = in.readInt();
        this.numeOS = in.readString();
        this.numeEqui = in.readString();
        this.isOSImportada = in.readString();
        this.isConsultaOnline = in.readString();
        this.listaItensOS_JSON = in.readString();
        this.isEditaStatusRealizacaoItem = in.readString();
        this.isUtilizaItemFoto = in.readString();
    }

    //Método utilizado para a criar o objeto para leitura através do Parcel
    public static final Parcelable.Creator<ConfigListaItemOSConsulta> CREATOR = new Parcelable.Creator<ConfigListaItemOSConsulta>() {

        public ConfigListaItemOSConsulta createFromParcel(Parcel in) {
            return new ConfigListaItemOSConsulta(in);
        }

        @Override
        public ConfigListaItemOSConsulta[] newArray(int size) {
            return new ConfigListaItemOSConsulta[size];
        }
    };
}
