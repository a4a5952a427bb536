/*
 * Holds one item record tied to a document: plan fields, item and code fields, standard time,
 * description, observation, the realizado state and a materials list kept as a JSON string. It is
 * built either from a ModeloPrevChckItem, copying that model's values, or from every value passed
 * separately with no model attached. The description getters resolve codes through new table
 * objects on each call, and getComposicao picks the order of the three codes from a global
 * parameter. Because the class is Parcelable, writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package br.com.selsaren.OM.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabUnidadePrev;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DadosBaixaPreventivaItem implements Parcelable {

    private long   id;
    private long   documento;
    private String chave;
    private String numeOS;
    private ModeloPrevChckItem modeloPrevChckItem;

    private String plano_periodo;
    private String plano_unidade;
    private String plano_codiseto;
    private String item;

    private String codisist;
    private String codiloca;
    private String codiserv;
    private String codimtdo;
    private String codiacao;

    private String tempo_padrao;
    private String descricao;
    private String obs;
    private int    realizado;
    private int    tag;
    private String materiaisJson;

    /**
     * Copies plan, item, codes, standard time and description from modeloPrevChckItem, so the
     * argument must not be null; obs and materiaisJson start empty.
     */
    public DadosBaixaPreventivaItem(long id, long documento, String chave, String numeOS, ModeloPrevChckItem modeloPrevChckItem, int realizado) {
        this.id = id;
        this.documento = documento;
        this.chave = chave;
        this.numeOS = numeOS;
        this.modeloPrevChckItem = modeloPrevChckItem;

        this.plano_periodo = modeloPrevChckItem.getPlanoPeri();
        this.plano_unidade = modeloPrevChckItem.getPlanoUnid();
        this.plano_codiseto = modeloPrevChckItem.getPlanoSeto();
        this.item = modeloPrevChckItem.getItem();
        this.codisist = modeloPrevChckItem.getCodisist();
        this.codiloca = modeloPrevChckItem.getCodiloca();
        this.codiserv = modeloPrevChckItem.getCodiserv();
        this.codimtdo = modeloPrevChckItem.getCodimtdo();
        this.codiacao = modeloPrevChckItem.getCodiacao();
        this.tempo_padrao = modeloPrevChckItem.getTempoPadrao();
        this.descricao = modeloPrevChckItem.getDescricao();
        this.obs = "";

        this.realizado = realizado;
        // tag starts as a copy of realizado, but setRealizado changes only realizado, so the two
        // can differ afterwards unless setTag is also called.
        this.tag = realizado;
        this.materiaisJson = "";
    }

    /**
     * Rebuilds an item from separate values with no model attached, so getModeloPrevChckItem
     * returns null for items made this way.
     */
    public DadosBaixaPreventivaItem(long id, long documento, String chave, String numeOS,
                                    String plano_periodo, String plano_unidade, String plano_codiseto,
                                    String item, String codisist, String codiloca, String codiserv,
                                    String codimtdo, String codiacao, String tempo_padrao,
                                    String descricao, String obs, int realizado, String materiaisJson) {
        this.id = id;
        this.documento = documento;
        this.chave = chave;
        this.numeOS = numeOS;

        this.plano_periodo = plano_periodo;
        this.plano_unidade = plano_unidade;
        this.plano_codiseto = plano_codiseto;
        this.item = item;
        this.codisist = codisist;
        this.codiloca = codiloca;
        this.codiserv = codiserv;
        this.codimtdo = codimtdo;
        this.codiacao = codiacao;
        this.tempo_padrao = tempo_padrao;
        this.descricao = descricao;
        this.obs = obs;
        this.realizado = realizado;
        this.tag = realizado;
        this.modeloPrevChckItem = null;
        this.materiaisJson = materiaisJson;
    }

    public long getId() {
        return id;
    }

    public long getDocumento() {
        return documento;
    }

    public String getChave() {
        return chave;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public ModeloPrevChckItem getModeloPrevChckItem() {
        return modeloPrevChckItem;
    }

    public int getRealizado() {
        return realizado;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTempoPadrao() {
        return tempo_padrao;
    }

    public void setTempoPadrao(String tempo_padrao) {
        this.tempo_padrao = tempo_padrao;
    }

    /**
     * Joins the period, the unit description and the section description with hyphens, looking the
     * codes up through new TabUnidadePrev and TabSecaoTrabalho objects on every call; e.g. a
     * period of "30" gives "30-<unit description>-<section description>".
     */
    public String getPlano() {
        return plano_periodo + "-" + new TabUnidadePrev().getDescricao(plano_unidade) + "-" + new TabSecaoTrabalho().getDescricao(plano_codiseto);
    }

    public String getItem() {
        return item;
    }

    public String getCodisist() {
        return codisist;
    }

    /**
     * Each call creates a new TabSistema and repeats the lookup; nothing is cached, and the same
     * holds for the location and service getters below.
     */
    public String getSistDescricao() {
        return new TabSistema().getDescricao(codisist);
    }

    public String getLocaDescricao() {
        return new TabLocal().getDescricao(codiloca);
    }

    public String getServDescricao() {
        return new TabServico().getDescricao(codiserv);
    }

    public String getCodiloca() {
        return codiloca;
    }

    public String getCodiserv() {
        return codiserv;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    /**
     * When FLD_ORDEM_COMPOSICAO equals C_COMPOSICAO_SIST_LOCA_SERV, the codes appear as system,
     * location, service; any other value reverses them to service, location, system. Labels come
     * from ctx string resources, e.g. codisist "01", codiloca "02", codiserv "03" give "[ <sist>:
     * 01 - <loca>: 02 - <serv>: 03 ]" in the first order.
     */
    public String getComposicao(Context ctx) {
        if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
            return "[ " + ctx.getString(R.string.OM_SISTEMA_ABREV) + ": " + codisist + " - " + ctx.getString(R.string.OM_LOCAL_ABREV) + ": " + codiloca + " - " + ctx.getString(R.string.OM_SERVICO_ABREV) + ": " + codiserv + " ]";
        } else {
            return "[ " + ctx.getString(R.string.OM_SERVICO_ABREV) + ": " + codiserv + " - " + ctx.getString(R.string.OM_LOCAL_ABREV) + ": " + codiloca + " - " + ctx.getString(R.string.OM_SISTEMA_ABREV) + ": " + codisist + " ]";
        }
    }

    public void setRealizado(int realizado) {
        this.realizado = realizado;
    }

    /**
     * True only when numeOS is non-null, not blank after trimming, and not "-1"; e.g. null, "  "
     * and "-1" give false, while "123" gives true.
     */
    public boolean possuiOS() {
        return numeOS != null && numeOS.trim().length() > 0 && !numeOS.equalsIgnoreCase("-1");
    }

    public String getMateriaisJson() {
        return materiaisJson;
    }

    public void setMateriaisJson(String materiaisJson) {
        this.materiaisJson = materiaisJson;
    }

    //******************** Funcoes para o Gson


    public ArrayList<ItemMaterial> getListItemMaterialFromJson() {
        // Gson returns null for a null or empty materiaisJson, which is replaced by an empty list
        // so callers never receive null; malformed JSON still throws. Pretty printing affects only
        // output and plays no part in this parse.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<ItemMaterial>>() {
        }.getType();
        ArrayList<ItemMaterial> listItemMaterial = gson.fromJson(materiaisJson, listType);

        if (listItemMaterial == null)
            listItemMaterial = new ArrayList<>();

        return listItemMaterial;
    }



    /**
     * realizado values 0 and 1 both count as recorded, while only 0 counts for isItemRealizado;
     * every other value means not recorded.
     */
    public boolean isItemApontado() {
        return (realizado == 0
                || realizado == 1);
    }

    public boolean isItemRealizado() {
        return realizado == 0;
    }


    //******************** PARCELABLE ********************
    protected DadosBaixaPreventivaItem(Parcel in) {
        id = in.readLong();
        documento = in.readLong();
        chave = in.readString();
        numeOS = in.readString();
        plano_periodo = in.readString();
        plano_unidade = in.readString();
        plano_codiseto = in.readString();
        item = in.readString();
        codisist = in.readString();
        codiloca = in.readString();
        codiserv = in.readString();
        codimtdo = in.readString();
        codiacao = in.readString();
        tempo_padrao = in.readString();
        descricao = in.readString();
        obs = in.readString();
        realizado = in.readInt();
        tag = in.readInt();
        materiaisJson = in.readString();
        // The model comes last, matching writeToParcel; it is null for items built from separate
        // values, and writeParcelable and readParcelable carry that null through.
        modeloPrevChckItem = in.readParcelable(ModeloPrevChckItem.class.getClassLoader());
    }

    /**
     * Android calls CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<DadosBaixaPreventivaItem> CREATOR = new Creator<DadosBaixaPreventivaItem>() {
        @Override
        public DadosBaixaPreventivaItem createFromParcel(Parcel in) {
            return new DadosBaixaPreventivaItem(in);
        }

        @Override
        public DadosBaixaPreventivaItem[] newArray(int size) {
            return new DadosBaixaPreventivaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(documento);
        dest.writeString(chave);
        dest.writeString(numeOS);
        dest.writeString(plano_periodo);
        dest.writeString(plano_unidade);
        dest.writeString(plano_codiseto);
        dest.writeString(item);
        dest.writeString(codisist);
        dest.writeString(codiloca);
        dest.writeString(codiserv);
        dest.writeString(codimtdo);
        dest.writeString(codiacao);
        dest.writeString(tempo_padrao);
        dest.writeString(descricao);
        dest.writeString(obs);
        dest.writeInt(realizado);
        dest.writeInt(tag);
        dest.writeString(materiaisJson);
        dest.writeParcelable(modeloPrevChckItem, flags);
    }
}
