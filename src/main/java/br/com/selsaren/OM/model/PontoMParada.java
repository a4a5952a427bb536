/*
 * Pairs a poma value with a mopa value as two Strings that start as empty strings, so getters
 * return "" rather than null until set.
 */
package br.com.selsaren.OM.model;

public class PontoMParada {
    private String poma = "";
    private String mopa = "";

    public String getPoma() {
        return poma;
    }

    public void setPoma(String poma) {
        this.poma = poma;
    }

    public String getMopa() {
        return mopa;
    }

    public void setMopa(String mopa) {
        this.mopa = mopa;
    }

}
