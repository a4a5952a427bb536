package br.com.selsaren.OM.model;

/**
 * Material suggested by the material composition: code, description and a free third value.
 */
public class CompMateSugerido {
    private String codiMate;
    private String descMate;
    private String info;

    public CompMateSugerido(String codiMate, String descMate, String info) {
        this.codiMate = codiMate;
        this.descMate = descMate;
        this.info = info;
    }
}
