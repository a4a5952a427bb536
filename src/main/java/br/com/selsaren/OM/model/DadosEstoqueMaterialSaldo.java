/*
 * Holds the stock figures of one material for one codiAlmox: maximum, minimum and two balance
 * values, all kept as strings. No parsing, validation or comparison happens here.
 */
package br.com.selsaren.OM.model;

public class DadosEstoqueMaterialSaldo {

    /**
     * Fields are package-private and there is no explicit constructor, so every value stays null
     * until its setter runs.
     */
    String codiAlmox;
    String codiMate;
    String estoqueMax;    //Estoque máximo permitido
    String estoqueMin;    //Estoque mínimo permitido
    String saldoSisma;    //Saldo que está no SISMA
    String saldoColetor;  //Saldo atualizado no coletor

    public String getCodiAlmox() {
        return codiAlmox;
    }

    public void setCodiAlmox(String codiAlmox) {
        this.codiAlmox = codiAlmox;
    }

    public String getCodiMate() {
        return codiMate;
    }

    public void setCodiMate(String codiMate) {
        this.codiMate = codiMate;
    }

    public String getEstoqueMax() {
        return estoqueMax;
    }

    public void setEstoqueMax(String estoqueMax) {
        this.estoqueMax = estoqueMax;
    }

    public String getEstoqueMin() {
        return estoqueMin;
    }

    public void setEstoqueMin(String estoqueMin) {
        this.estoqueMin = estoqueMin;
    }

    public String getSaldoSisma() {
        return saldoSisma;
    }

    public void setSaldoSisma(String saldoSisma) {
        this.saldoSisma = saldoSisma;
    }

    public String getSaldoColetor() {
        return saldoColetor;
    }

    public void setSaldoColetor(String saldoColetor) {
        this.saldoColetor = saldoColetor;
    }
}
