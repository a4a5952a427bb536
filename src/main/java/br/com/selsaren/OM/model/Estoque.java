package br.com.selsaren.OM.model;

/**
 * One stock location from the server: filial, code and description. The fields stay null until
 * Gson fills them.
 */
public class Estoque {
    private String filial;
    private String codi;
    private String desc;

    public String getFilial() {
        return filial;
    }

    public String getCodi() {
        return codi;
    }

    public String getDesc() {
        return desc;
    }
}
