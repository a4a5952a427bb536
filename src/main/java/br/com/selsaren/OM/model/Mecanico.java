/*
 * Holds a mechanic's record as five strings with getters and setters and no constructor of its
 * own, so every field is null until its setter is called; no value is checked or converted.
 */
package br.com.selsaren.OM.model;

public class Mecanico {
    private String numemeca;
    private String coditurno;
    private String codiseof;
    private String senha;
    private String descricao;

    public String getNumemeca() {
        return numemeca;
    }

    public void setNumemeca(String numemeca) {
        this.numemeca = numemeca;
    }

    public String getCoditurno() {
        return coditurno;
    }

    public void setCoditurno(String coditurno) {
        this.coditurno = coditurno;
    }

    public String getCodiseof() {
        return codiseof;
    }

    public void setCodiseof(String codiseof) {
        this.codiseof = codiseof;
    }

    /**
     * Returns senha exactly as it was stored by setSenha.
     */
    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
