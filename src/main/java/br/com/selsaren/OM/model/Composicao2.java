/*
 * Holds five string codes that are all set together by one constructor and can be changed later
 * through setters.
 */
package br.com.selsaren.OM.model;

public class Composicao2 {
    /**
     * These fields have package access, so classes in this package can read or write them
     * directly, bypassing the setters.
     */
    String clme;
    String clop;
    String idmod;
    String sist;
    String loca;

    /**
     * The only constructor, so every instance needs all five values, taken in field order with no
     * validation.
     */
    public Composicao2(String clme, String clop, String idmod, String sist, String loca) {
        this.clme = clme;
        this.clop = clop;
        this.idmod = idmod;
        this.sist = sist;
        this.loca = loca;
    }

    public String getClme() {
        return clme;
    }

    public void setClme(String clme) {
        this.clme = clme;
    }

    public String getClop() {
        return clop;
    }

    public void setClop(String clop) {
        this.clop = clop;
    }

    public String getIdmod() {
        return idmod;
    }

    public void setIdmod(String idmod) {
        this.idmod = idmod;
    }

    public String getSist() {
        return sist;
    }

    public void setSist(String sist) {
        this.sist = sist;
    }

    public String getLoca() {
        return loca;
    }

    public void setLoca(String loca) {
        this.loca = loca;
    }
}
