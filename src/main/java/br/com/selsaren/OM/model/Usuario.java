package br.com.selsaren.OM.model;

/**
 * One user from the server, or read back from the USUARIO table: login, password hash, code, name
 * and date of the last password change. The fields stay null until set.
 */
public class Usuario {
    private String login;
    private String senha;
    private String codi;
    private String nome;
    private String data_ultima_troca;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getCodi() {
        return codi;
    }

    public void setCodi(String codi) {
        this.codi = codi;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getData_ultima_troca() {
        return data_ultima_troca;
    }

    public void setData_ultima_troca(String data_ultima_troca) {
        this.data_ultima_troca = data_ultima_troca;
    }
}
