/*
 * Holds an agent code and a codimofa value for a falhaagente record. Both are null until set,
 * since there is no explicit constructor.
 */
package br.com.selsaren.OM.model;

/**
 * classe model para preenchimento de dados para tabela falhaagente
 */
public class FalhaAgente {

    private String codiagente;
    private String codimofa;

    public String getCodimofa() {
        return codimofa;
    }

    public void setCodimofa(String codimofa) {
        this.codimofa = codimofa;
    }

    public String getCodiagente() {
        return codiagente;
    }

    public void setCodiagente(String codiagente) {
        this.codiagente = codiagente;
    }


}
