/*
 * Tracks one checklist group: its checklist code, group code and sequence, plus the item count and
 * how many of those items are done. The counts are set from outside; the class only formats them
 * and reports completion. Equality and hashing use only codiCkl and codiGrupo, so objects that
 * differ in seqGrupo or counts are still equal.
 */
package br.com.selsaren.OM.model;

import android.content.Context;

import br.com.selsaren.OM.R;

/**
 * Grupo de plano do checklist com a quantidade de itens e de itens já realizados
 */
public class GrupoPlanoChecklist {

    private String codiCkl;
    private String codiGrupo;
    private String seqGrupo;
    private int qtdItem;
    private int qtdItemRealizado;

    public GrupoPlanoChecklist(){
        codiCkl = "";
        codiGrupo = "";
        seqGrupo = "";
        qtdItem = 0;
        qtdItemRealizado = 0;
    }

    public String getCodiCkl() {
        return codiCkl;
    }

    public void setCodiCkl(String codiCkl) {
        this.codiCkl = codiCkl;
    }

    public String getCodiGrupo(){
        return codiGrupo;
    }

    public void setCodiGrupo(String codiGrupo){
        this.codiGrupo = codiGrupo;
    }

    public String getSeqGrupo(){
        return this.seqGrupo;
    }

    public void setSeqGrupo(String seqGrupo){
        this.seqGrupo = seqGrupo;
    }

    public int getQtdItem() {
        return qtdItem;
    }

    public void setQtdItem(int qtdItem) {
        this.qtdItem = qtdItem;
    }

    public int getQtdItemRealizado() {
        return qtdItemRealizado;
    }

    public void setQtdItemRealizado(int qtdItemRealizado) {
        this.qtdItemRealizado = qtdItemRealizado;
    }

    public String infoQtdItensRealizados( Context context ){
        // With 3 of 5 items done, this yields the localized label followed by ": [ 3 / 5 ]".
        return context.getString(R.string.OM_QTD_ITEM_VERIFICADOS)+": [ "+ String.valueOf(qtdItemRealizado) +" / "+String.valueOf(qtdItem)+" ]";
    }


    public boolean isGrupoFinalizado(){
        // True only on exact equality. A new object with 0 of 0 counts as finished, while a done
        // count above the total does not.
        return (qtdItem == qtdItemRealizado);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GrupoPlanoChecklist that = (GrupoPlanoChecklist) o;

        if (codiCkl != null ? !codiCkl.equals(that.codiCkl) : that.codiCkl != null) return false;
        return codiGrupo != null ? codiGrupo.equals(that.codiGrupo) : that.codiGrupo == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        int result = codiCkl != null ? codiCkl.hashCode() : 0;
        result = 31 * result + (codiGrupo != null ? codiGrupo.hashCode() : 0);
        return result;
    }


}
