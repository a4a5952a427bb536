/*
 * Represents one item of a maintenance order, with the mechanic, equipment codes, system,
 * location, service, failure reason, causing agent, section, flags, photos, mechanic time entries
 * and a materials JSON string. Local items come from the public constructor with envio and valida
 * at 0. Imported items come from getDadosItemOSImportada with both at 1 and informes attached.
 * Both paths run configuraDados, which looks up the system, location and service descriptions once
 * and starts empty lists. Parcels carry the stored descriptions as written, and equality uses only
 * os, sistema, local and servico.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.gui.camera.Foto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DadosItemOS implements Parcelable {
    private String numedocu;
    private String data;
    private String item;
    private String chave;
    private String hashID;
    private String mecanico;
    private String especie;
    private String empresa;
    private String terceiro;
    private String equipamento;
    private String os;
    private String secao;
    private String sistema;
    private String local;
    private String servico;

    private String motivoFalha;
    private String agCausador;

    private String flagOSLocal;
    private String indicadorRealizado;
    private String origem;

    private String descSist;
    private String descLoca;
    private String descServ;
    private String itInfo;

    /**
     * Starts at 0 from the public constructor and at 1 from the import path. Afterwards it changes
     * only through setValida and travels through the Parcel.
     */
    private int valida;

    /**
     * Created empty by configuraDados and filled only by addDadosInformeMec during import. It
     * stays null after the no-argument constructor.
     */
    private List<DadosInformeMec> listaDadosInformeMec;
    /**
     * Kept as an ArrayList because writeTypedList, readTypedList and getFotos work on it; setFotos
     * casts whatever list it receives.
     */
    private ArrayList<Foto> fotos;

    /**
     * Starts at 0 from the public constructor and at 1 from the import path. Afterwards it changes
     * only through setEnvio and travels through the Parcel.
     */
    private int envio;
    /**
     * Raw JSON list of materials, parsed on demand by getListItemMaterialFromJson rather than kept
     * as objects.
     */
    private String materiaisJson;

    /**
     * Leaves every field null, including both lists, until getDadosItemOSImportada runs
     * configuraDados on the instance. getQtdInformeMec and toString allow for the null entry list.
     */
    public DadosItemOS(){}

    public DadosItemOS(String numedocu, String data, String item, String chave, String hashID, String mecanico,
                       String especie, String empresa, String terceiro, String equipamento, String os,
                       String sistema, String local, String servico,
                       String motivoFalha, String agCausador, String secao,
                       String flagOSLocal, String origem, String indicadorRealizado, String itInfo,
                       String materiaisJson){
        // Descriptions are looked up from the system, location and service codes inside
        // configuraDados, so those codes must be given here; setting them later does not refresh
        // the descriptions.
        this.configuraDados(numedocu, data, item, chave, hashID, mecanico, especie, empresa, terceiro, equipamento, os,
                sistema, local, servico, motivoFalha, agCausador,
                secao, flagOSLocal, origem, indicadorRealizado, itInfo, materiaisJson);
        envio = 0;
        valida = 0;
    }

    /**
     * Fills this instance and returns it instead of building a new one, so it is meant for a fresh
     * DadosItemOS(). On an existing item it overwrites every field and drops its photos and time
     * entries. For example, an item whose "informes" array has two objects ends with
     * getQtdInformeMec() returning "2".
     */
    public DadosItemOS getDadosItemOSImportada(JSONObject obj, String especie, String empresa,
                                    String terceiro, String equipamento, String os, String data) throws Exception{


        // Key, hash id and mechanic are passed as null and the materials JSON as empty. The
        // DBItemOS constants fill the local-OS flag and the origin. Each getString throws
        // JSONException when its key is missing, which aborts the import.
        DadosItemOS itemOS = getDadosItemOSImportada(data,obj.getString("numeItem"),null,
                null, null, especie, empresa, terceiro, equipamento, os,obj.getString("codiSist"),
                obj.getString("codiLoca"), obj.getString("codiServ"), obj.getString("codiMofa"),
                obj.getString("codiAgca"), obj.getString("codiSeto"),DBItemOS.C_OS_EXISTE_CELULAR,
                DBItemOS.C_ORIGEM_IMPORTADO, obj.getString("codiInre"), obj.getString("itInfo"), "");

        // The informes array is optional; without it the item keeps the empty list made by
        // configuraDados.
        if (obj.has("informes")) {
            JSONArray arrayInformes = obj.getJSONArray("informes");
            for (int i = 0; i < arrayInformes.length(); i++) {
                JSONObject infoMec = arrayInformes.getJSONObject(i);
                // Entries are added only after configuraDados has created the list. Adding them
                // earlier would lose them, because configuraDados replaces the list.
                itemOS.addDadosInformeMec(new DadosInformeMec().
                        getDadosInformeMecFromJSON(infoMec));
            }
        }
        return itemOS;
    }

    /**
     * Hands null to configuraDados as numedocu, so imported items carry no document number.
     */
    private DadosItemOS getDadosItemOSImportada(String data, String item, String chave, String hashID,
                                        String mecanico, String especie, String empresa, String terceiro,
                                        String equipamento, String os, String sistema, String local,
                                        String servico,  String motivoFalha, String agCausador, String secao,
                                        String flagOSLocal, String origem, String indicadorRealizado,
                                        String itInfo, String materiaisJson)
            throws  Exception{
        this.configuraDados(null, data, item, chave, hashID, mecanico, especie, empresa, terceiro, equipamento, os,
                sistema, local, servico, motivoFalha, agCausador,
                secao, flagOSLocal, origem, indicadorRealizado, itInfo, materiaisJson);
        // The public constructor sets both of these to 0 instead.
        envio = 1;
        valida = 1;

        return this;
    }


    /**
     * Shared by both construction paths. It assigns every given field, derives the three
     * descriptions and replaces both lists, so calling it again resets photos and time entries.
     */
    private void configuraDados(String numedocu, String data, String item, String chave, String hashID, String mecanico,
                                String especie, String empresa, String terceiro, String equipamento, String os,
                                String sistema, String local, String servico,
                                String motivoFalha, String agCausador, String secao,
                                String flagOSLocal, String origem, String indicadorRealizado, String itInfo,
                                String materiaisJson){

        this.numedocu = numedocu;
        this.data = data;
        this.item = item;
        this.chave = chave;
        this.hashID = hashID;
        this.mecanico = mecanico;
        this.especie = especie;
        this.empresa = empresa;
        this.terceiro = terceiro;
        this.equipamento = equipamento;
        this.os = os;
        this.sistema = sistema;
        this.local = local;
        this.servico = servico;
        this.motivoFalha = motivoFalha;
        this.agCausador = agCausador;
        this.secao = secao;
        this.flagOSLocal = flagOSLocal;
        this.origem = origem;
        this.itInfo = itInfo;
        this.indicadorRealizado = indicadorRealizado;
        this.materiaisJson = materiaisJson;
        // Descriptions are fetched only here. setSistema, setLocal and setServico later change the
        // codes but not these texts, so the WithDesc and Desc getters keep the description of the
        // code present when this ran.
        this.descSist = new TabSistema().getDescricao(this.sistema);
        this.descLoca = new TabLocal().getDescricao(this.local);
        this.descServ = new TabServico().getDescricao(this.servico);
        // Fresh lists on each call, discarding any photos or entries held before.
        this.fotos = new ArrayList<>();
        this.listaDadosInformeMec = new ArrayList<>();
    }

    public String getNumedocu() {
        return numedocu;
    }

    public String getMecanico() {
        return mecanico;
    }

    public String getEspecie() {
        return especie;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getTerceiro() {
        return terceiro;
    }

    public String getEquipamento() {
        return equipamento;
    }

    public String getOs() {
        return os;
    }

    public String getSistema() {
        return sistema;
    }

    public String getLocal() {
        return local;
    }

    public String getServico() {
        return servico;
    }

    public String getMotivoFalha() {
        return motivoFalha;
    }

    public String getAgCausador() {
        return agCausador;
    }

    public String getFlagOSLocal() {
        return flagOSLocal;
    }

    public String getOrigem() {
        return origem;
    }

    public String getIndicadorRealizado() {
        return indicadorRealizado;
    }

    public String getItem() {
        return item;
    }

    /**
     * A null key comes back as an empty string, so callers need no null check; imported items
     * start with a null key.
     */
    public String getChave() {
        return chave == null ? "" : chave;
    }

    /**
     * A null materials string comes back as empty, matching getChave.
     */
    public String getMateriaisJson() {
        return materiaisJson == null ? "" : materiaisJson;
    }

    public String getItInfo () {
        return itInfo;
    }

    /**
     * Parses materiaisJson into a list of ItemMaterial with Gson. Pretty printing only affects
     * output and plays no part in parsing.
     */
    public ArrayList<ItemMaterial> getListItemMaterialFromJson() {
        Gson gsonParser = new GsonBuilder().setPrettyPrinting().create();
        Type listMaterialType = new TypeToken<ArrayList<ItemMaterial>>(){}.getType();

        ArrayList<ItemMaterial> materialList = gsonParser.fromJson(materiaisJson, listMaterialType);

        // When Gson yields null, as for a null materials string, an empty list is returned so
        // callers can iterate directly.
        return materialList == null ? new ArrayList<ItemMaterial>() : materialList;
    }

    public void setItem(String item) {
        this.item = item;
    }

    /**
     * Unlike the other WithDesc getters, this one looks up the section in TabSecaoTrabalho on
     * every call, so it follows the current secao.
     */
    public String getSecaoWithDesc() {
        return secao + " - " + (new TabSecaoTrabalho()).getDescricao(secao);
    }

    /**
     * Uses the description stored by configuraDados or read from the Parcel. For example, sistema
     * "10" with stored description "Engine" gives "10 - Engine".
     */
    public String getSistemaWithDesc () {
        return sistema + " - " + descSist;
    }

    public String getLocalWithDesc(){
        return local + " - "+descLoca;
    }

    public String getServicoWithDesc(){
        return servico + " - "+descServ;
    }

    public String getSistemaDesc(){
        return descSist;
    }

    public String getLocalDesc(){
        return descLoca;
    }

    public String getServicoDesc(){
        return descServ;
    }

    public void setFlagOSLocal(String flagOSLocal) {
        this.flagOSLocal = flagOSLocal;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setIndicadorRealizado(String indicadorRealizado) {
        this.indicadorRealizado = indicadorRealizado;
    }

    public void setMotivoFalha(String motivoFalha) {
        this.motivoFalha = motivoFalha;
    }

    public void setAgCausador(String agCausador) {
        this.agCausador = agCausador;
    }

    public String getSecao() {
        return secao;
    }

    public String getData() {
        return data;
    }

    public int getValida() {
        return valida;
    }

    public int getEnvio() {
        return envio;
    }

    public void setMecanico(String mecanico){
        this.mecanico = mecanico;
    }

    public void setValida(int valida) {
        this.valida = valida;
    }

    public void setEnvio(int envio) {
        this.envio = envio;
    }

    public void setMateriaisJson(String materiaisJson) {
        this.materiaisJson = materiaisJson;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    /**
     * Private because only the import path adds entries.
     */
    private void addDadosInformeMec (DadosInformeMec informeMec) {
        this.listaDadosInformeMec.add(informeMec);
    }

    public List<DadosInformeMec> getListaDadosInformeMec () {
        return listaDadosInformeMec;
    }

    /**
     * Returns the count as text, "0" when the list is null, as after the no-argument constructor.
     */
    public String getQtdInformeMec () {
        return String.valueOf(listaDadosInformeMec == null ? 0 : listaDadosInformeMec.size());
    }

    public ArrayList<Foto> getFotos() {
        return fotos;
    }

    /**
     * The argument must be an ArrayList or the cast throws ClassCastException. The list is stored
     * as the same object, not as a copy.
     */
    public void setFotos(List<Foto> fotos) {
        this.fotos = (ArrayList<Foto>)fotos;
    }

    @Override
    public String toString() {
        // The informes block is omitted when the list is null, and printed as empty brackets when
        // the list is empty.
        StringBuilder informeMecString = new StringBuilder();
        if (listaDadosInformeMec != null) {
            informeMecString.append("\nINFORMES MECANICO [ \n");
            for (DadosInformeMec informeMec : listaDadosInformeMec) {
                informeMecString.append(informeMec.toString());
                informeMecString.append("\n");
            }
            informeMecString.append(" ]");
        }


        return "DadosItemOS [ \n" +
                "data: " + data + '\n' +
                "item: " + item + '\n' +
                "chave: " + chave + '\n' +
                "hashID: " + hashID + '\n' +
                "mecanico: " + mecanico + '\n' +
                "especie: " + especie + '\n' +
                "empresa: " + empresa + '\n' +
                "terceiro: " + terceiro + '\n' +
                "equipamento: " + equipamento + '\n' +
                "os: " + os + '\n' +
                "sistema: " + sistema + '\n' +
                "local: " + local + '\n' +
                "servico: " + servico + '\n' +
                "motivoFalha: " + motivoFalha + '\n' +
                "agCausador: " + agCausador + '\n' +
                "secao: " + secao + '\n' +
                "flagOSLocal: " + flagOSLocal + '\n' +
                "origem: " + origem + '\n' +
                "indicadorRealizado: " + indicadorRealizado + '\n' +
                "descSist: " + descSist + '\n' +
                "descLoca: " + descLoca + '\n' +
                "descServ: " + descServ + '\n' +
                "info:" + itInfo + '\n' +
                "valida: " + valida + '\n' +
                "envio: " + envio + '\n' +
                informeMecString + " ]";
    }

    /**
     * Two items are equal when os, sistema, local and servico all match; date, item number,
     * mechanic and every other field are ignored. These four fields of this object are
     * dereferenced directly, so they must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DadosItemOS itemOS = (DadosItemOS) o;

        if (!os.equals(itemOS.os)) return false;
        if (!sistema.equals(itemOS.sistema)) return false;
        if (!local.equals(itemOS.local)) return false;
        return servico.equals(itemOS.servico);

    }

    /**
     * Uses the same four fields as equals, so equal items get equal hashes. With field hashes o,
     * s, l and v the result is ((o*31 + s)*31 + l)*31 + v in int arithmetic, which may wrap.
     */
    @Override
    public int hashCode() {
        int result = os.hashCode();
        result = 31 * result + sistema.hashCode();
        result = 31 * result + local.hashCode();
        result = 31 * result + servico.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel exactly. numedocu is written last, after the two
        // lists, so a new field must take the same position in both methods.
        dest.writeString(this.data);
        dest.writeString(this.item);
        dest.writeString(this.chave);
        dest.writeString(this.hashID);
        dest.writeString(this.mecanico);
        dest.writeString(this.especie);
        dest.writeString(this.empresa);
        dest.writeString(this.terceiro);
        dest.writeString(this.equipamento);
        dest.writeString(this.os);
        dest.writeString(this.sistema);
        dest.writeString(this.local);
        dest.writeString(this.servico);
        dest.writeString(this.motivoFalha);
        dest.writeString(this.agCausador);
        dest.writeString(this.secao);
        dest.writeString(this.flagOSLocal);
        dest.writeString(this.origem);
        dest.writeString(this.indicadorRealizado);
        // The three descriptions are parcelled so the receiver does not query the tables again.
        dest.writeString(this.descSist);
        dest.writeString(this.descLoca);
        dest.writeString(this.descServ);
        dest.writeString(this.itInfo);
        dest.writeString(this.materiaisJson);
        dest.writeInt(this.valida);
        dest.writeInt(this.envio);
        // writeList stores each entry's class name with it, which readList on the other side needs
        // to rebuild the DadosInformeMec objects.
        dest.writeList(this.listaDadosInformeMec);
        // Written without class names; the reader must supply Foto.CREATOR.
        dest.writeTypedList(this.fotos);
        dest.writeString(this.numedocu);
    }

    public DadosItemOS(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Restores fields without calling configuraDados, so no table lookups happen and the
     * descriptions are the ones the sender wrote.
     */
    private void readFromParcel(Parcel in) {
        this.data = in.readString();
        this.item = in.readString();
        this.chave = in.readString();
        this.hashID = in.readString();
        this.mecanico = in.readString();
        this.especie = in.readString();
        this.empresa = in.readString();
        this.terceiro = in.readString();
        this.equipamento = in.readString();
        this.os = in.readString();
        this.sistema = in.readString();
        this.local = in.readString();
        this.servico = in.readString();
        this.motivoFalha = in.readString();
        this.agCausador = in.readString();
        this.secao = in.readString();
        this.flagOSLocal = in.readString();
        this.origem = in.readString();
        this.indicadorRealizado = in.readString();
        this.descSist = in.readString();
        this.descLoca = in.readString();
        this.descServ = in.readString();
        this.itInfo = in.readString();
        this.materiaisJson = in.readString();
        this.valida = in.readInt();
        this.envio = in.readInt();
        // New lists are created before reading, since readList and readTypedList fill an existing
        // list.
        this.listaDadosInformeMec = new ArrayList<>();
        // The class loader of DadosItemOS resolves the class names that writeList stored.
        in.readList(this.listaDadosInformeMec, this.getClass().getClassLoader());
        this.fotos = new ArrayList<>();
        // Foto.CREATOR builds each photo, matching writeTypedList on the sending side.
        in.readTypedList(this.fotos, Foto.CREATOR);
        this.numedocu = in.readString();
    }

    public static final Parcelable.Creator<DadosItemOS> CREATOR = new Parcelable.Creator<DadosItemOS>() {
        @Override
        public DadosItemOS createFromParcel(Parcel source) {
            return new DadosItemOS(source);
        }

        @Override
        public DadosItemOS[] newArray(int size) {
            return new DadosItemOS[size];
        }
    };
}
