/*
 * Holds one checklist plan item as six strings, each starting as "" so equals and hashCode can
 * call methods on them unless a setter stores null. Identity rests only on codickl and itemckl;
 * group, sequence and description are carried along.
 */
package br.com.selsaren.OM.model;

public class ItemPlanoChecklist {
    private String codickl  = "";
    private String codiGrupo= "";
    private String seqGrupo = "";
    private String sequencia= "";
    private String descricao= "";
    private String itemckl  = "";

    public void setCodickl(String codickl) {
        this.codickl = codickl;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setItemckl(String itemckl) {
        this.itemckl = itemckl;
    }

    public String getCodickl() {
        return codickl;
    }

    public String getSequencia() {
        return sequencia;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getItemckl() {
        return itemckl;
    }

    public String getCodiGrupo() {
        return codiGrupo;
    }

    public void setCodiGrupo(String codiGrupo) {
        this.codiGrupo = codiGrupo;
    }

    public String getSeqGrupo() {
        return seqGrupo;
    }

    public void setSeqGrupo(String seqGrupo) {
        this.seqGrupo = seqGrupo;
    }

    /**
     * Items with the same codickl and itemckl are equal even when descricao or sequencia differ,
     * so a set or list lookup treats them as one item. A null stored through setCodickl or
     * setItemckl makes this throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemPlanoChecklist that = (ItemPlanoChecklist) o;

        if (!codickl.equals(that.codickl)) return false;
        return itemckl.equals(that.itemckl);
    }

    /**
     * Uses the same two fields as equals, so equal items share a hash: result = 31 * hash(codickl)
     * + hash(itemckl).
     */
    @Override
    public int hashCode() {
        int result = codickl.hashCode();
        result = 31 * result + itemckl.hashCode();
        return result;
    }
}
