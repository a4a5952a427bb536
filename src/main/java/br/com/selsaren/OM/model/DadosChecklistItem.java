/*
 * Holds one item of a checklist document: group and item sequences, description, status,
 * responsible employee, observation, materials JSON and photo data, plus a second responsible and
 * observation pair and a group-display flag. getListFromItensPlano turns a list of
 * ItemPlanoChecklist entries into new items with id -1, and getListItemMaterialFromJson parses the
 * materials JSON into ItemMaterial objects. Equality and hashing use id alone.
 */
package br.com.selsaren.OM.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class DadosChecklistItem {

    /**
     * Defaults to false and changes only through setExibirGrupo; no method here computes it from
     * the group fields.
     */
    private boolean exibirGrupo = false;

    private long    id;
    private long    numeDocu;
    private String chave;
    private String codiChec;

    private String clGrupo;            //Grupo
    private String clGrupoSeq;         //Sequencia do Grupo
    private String clItem;             // Item do CheckList
    private String clItemSeq;          // Seqüência do ítem do Check List
    private String clItemDesc;         // Descrição do item

    private int    status;             // Status do item
    private String codiResp;           // Funcionário responsável pela execução
    private String obs;                // Observações
    private String materiaisJson;

    private String itemCompCodiResp;           // Funcionário responsável pela execução
    private String itemCompObs;                // Observações

    /**
     * Stays null until setHashMapNomeFoto is called; qtdFoto is set separately and is never
     * derived from the map size.
     */
    private HashMap<String, String> hashMapNomeFoto;
    private int qtdFoto = 0;

    public DadosChecklistItem() {
    }

    /**
     * The itemComp fields start as empty strings rather than null, and exibirGrupo starts false.
     */
    public DadosChecklistItem(long id, long numeDocu, String chave, String codiChec, String clGrupo, String clGrupoSeq, String clItem, String clItemSeq,
                              String clItemDesc, int status, String codiResp, String obs, String materiaisJson) {
        this();
        this.id = id;
        this.numeDocu = numeDocu;
        this.chave = chave;
        this.codiChec = codiChec;

        this.clGrupo = clGrupo;
        this.clGrupoSeq = clGrupoSeq;
        this.clItem = clItem;
        this.clItemSeq = clItemSeq;
        this.clItemDesc = clItemDesc;
        this.status = status;
        this.codiResp = codiResp;
        this.obs = obs;
        this.materiaisJson = materiaisJson;

        this.itemCompCodiResp = "";
        this.itemCompObs = "";

        this.exibirGrupo = false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNumeDocu() {
        return numeDocu;
    }

    public String getChave() {
        return chave;
    }

    public String getCodiChec() {
        return codiChec;
    }

    public String getClItem() {
        return clItem;
    }

    public String getClItemSeq() {
        return clItemSeq;
    }

    public String getClItemDesc() {
        return clItemDesc;
    }

    public void setClItemDesc(String clItemDesc) {
        this.clItemDesc = clItemDesc;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClGrupo() {
        return clGrupo;
    }

    public void setClGrupo(String clGrupo) {
        this.clGrupo = clGrupo;
    }

    public String getClGrupoSeq() {
        return clGrupoSeq;
    }

    public void setClGrupoSeq(String clGrupoSeq) {
        this.clGrupoSeq = clGrupoSeq;
    }

    public boolean isExibirGrupo() {
        return exibirGrupo;
    }

    public void setExibirGrupo(boolean exibirGrupo) {
        this.exibirGrupo = exibirGrupo;
    }

    /**
     * Returns "" in place of null, but getListItemMaterialFromJson reads the field directly, so
     * the parser can still receive null.
     */
    public String getMateriaisJson() {
        if (materiaisJson == null)
            return "";

        return materiaisJson;
    }

    public void setMateriaisJson(String materiaisJson) {
        this.materiaisJson = materiaisJson;
    }

    /**
     * Ignores this instance's own fields and builds one item per plan entry, in list order, with
     * id -1, the given document, key and status, and empty codiResp, obs and materiaisJson. An
     * empty list gives an empty result, and a null list throws. Because equals compares only id,
     * every item built here equals the others until setId gives them distinct ids.
     */
    public ArrayList<DadosChecklistItem> getListFromItensPlano(long numeDocu, String chave, int status, ArrayList<ItemPlanoChecklist> listItemPlano) {
        ArrayList<DadosChecklistItem> listItensDados = new ArrayList<>();
        for (ItemPlanoChecklist item : listItemPlano) {
            DadosChecklistItem dados = new DadosChecklistItem(
                    -1, numeDocu, chave,
                    item.getCodickl(),
                    item.getCodiGrupo(),
                    item.getSeqGrupo(),
                    item.getItemckl(),
                    item.getSequencia(),
                    item.getDescricao(),
                    status,
                    "", "", "");
            listItensDados.add(dados);
        }

        return listItensDados;
    }

    public String getItemCompCodiResp() {
        return itemCompCodiResp;
    }

    public void setItemCompCodiResp(String itemCompCodiResp) {
        this.itemCompCodiResp = itemCompCodiResp;
    }

    public String getItemCompObs() {
        return itemCompObs;
    }

    public void setItemCompObs(String itemCompObs) {
        this.itemCompObs = itemCompObs;
    }

    public HashMap<String, String> getHashMapNomeFoto() {
        return hashMapNomeFoto;
    }

    public void setHashMapNomeFoto(HashMap<String, String> hashMapNomeFoto) {
        this.hashMapNomeFoto = hashMapNomeFoto;
    }

    public int getQtdFoto() {
        return qtdFoto;
    }

    public void setQtdFoto(int qtdFoto) {
        this.qtdFoto = qtdFoto;
    }

    //******************** Funcoes para o Gson
    public ArrayList<ItemMaterial> getListItemMaterialFromJson() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<ItemMaterial>>() {
        }.getType();
        // Null or empty materiaisJson yields null from Gson, which becomes an empty list below;
        // malformed JSON throws.
        ArrayList<ItemMaterial> listItemMaterial = gson.fromJson(materiaisJson, listType);

        if (listItemMaterial == null)
            listItemMaterial = new ArrayList<>();

        return listItemMaterial;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DadosChecklistItem that = (DadosChecklistItem) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does, which matches equals
        // comparing id alone.
        return (int) (id ^ (id >>> 32));
    }
}
