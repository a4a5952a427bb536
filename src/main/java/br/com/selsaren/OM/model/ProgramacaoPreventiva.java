/*
 * Holds seven String values in plain fields with matching getters and setters and no validation.
 * Every field stays null until set. Number-like values such as numeequi and numeos are kept as
 * text, so comparing or sorting them gives string order: "10" sorts before "9", and a leading zero
 * makes "07" differ from "7".
 */
package br.com.selsaren.OM.model;

public class ProgramacaoPreventiva {
    private String codiespe;
    private String codidiv2;
    private String numeequi;
    private String plano;
    private String unid;
    private String codisetr;
    private String numeos;
    public String getCodiespe() {
        return codiespe;
    }
    public void setCodiespe(String codiespe) {
        this.codiespe = codiespe;
    }
    public String getCodidiv2() {
        return codidiv2;
    }
    public void setCodidiv2(String codidiv2) {
        this.codidiv2 = codidiv2;
    }
    public String getNumeequi() {
        return numeequi;
    }
    public void setNumeequi(String numeequi) {
        this.numeequi = numeequi;
    }
    public String getPlano() {
        return plano;
    }
    public void setPlano(String plano) {
        this.plano = plano;
    }
    public String getUnid() {
        return unid;
    }
    public void setUnid(String unid) {
        this.unid = unid;
    }
    public String getCodisetr() {
        return codisetr;
    }
    public void setCodisetr(String codisetr) {
        this.codisetr = codisetr;
    }

    public String getNumeos() {
        return numeos;
    }
    public void setNumeos(String numeos) {
        this.numeos = numeos;
    }
}
