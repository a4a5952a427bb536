/*
 * Bundles the requisition context: movement type, almox_origem and almox_destino, mechanic, order
 * and item numbers, and an equipment object. The constructor stores each argument as given,
 * without checks. Only getters follow, so none of these references can be replaced after creation.
 */
package br.com.selsaren.OM.model;

import br.com.selsaren.OM.table.TabEquipamento;

public class DadosRequisicao {

    private String tipo_movimento;
    private String almox_origem;
    private String almox_destino;
    private String numemeca;
    private String numeos;
    private String itemos;
    /**
     * Holds the Equipamento reference passed in, not a copy or the key codes.
     */
    private TabEquipamento.Equipamento equipamento;

    public DadosRequisicao(String tipo_movimento, String almox_origem, String almox_destino, String numemeca, String numeos, String itemos, TabEquipamento.Equipamento equipamento) {
        this.tipo_movimento = tipo_movimento;
        this.almox_origem = almox_origem;
        this.almox_destino = almox_destino;
        this.numemeca = numemeca;
        this.numeos = numeos;
        this.itemos = itemos;
        this.equipamento    = equipamento;
    }

    public TabEquipamento.Equipamento getEquipamento() {
        return equipamento;
    }

    public String getTipo_movimento() {
        return tipo_movimento;
    }

    public String getAlmox_origem() {
        return almox_origem;
    }

    public String getAlmox_destino() {
        return almox_destino;
    }

    public String getNumeos() {
        return numeos;
    }

    public String getItemos() {
        return itemos;
    }

    public String getNumemeca() {
        return numemeca;
    }

}
