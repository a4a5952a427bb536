package br.com.selsaren.OM.model;

/**
 * One equipment description from the server: owner company, equipment code and description. The
 * fields stay null until Gson fills them.
 */
public class Descricao {
    private String empresa;
    private String codigo;
    private String descricao;

    public String getEmpresa() {
        return empresa;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
