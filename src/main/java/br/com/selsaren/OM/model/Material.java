/*
 * Holds a material's code, unit and description as strings; the no-argument constructor sets all
 * three to "".
 */
package br.com.selsaren.OM.model;

public class Material  {
    private String codi;
    private String unid;
    private String desc;

    public Material(){
        codi = "";
        unid = "";
        desc = "";
    }
    /**
     * Takes description before unit, unlike the field order, so swapping the last two arguments
     * still compiles.
     */
    public Material(String codi, String desc, String unid){
        this.codi = codi;
        this.desc = desc;
        this.unid = unid;
    }

    public String getCodi() {
        return codi;
    }

    public void setCodi(String codi) {
        this.codi = codi;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
