/*
 * Holds a flat set of 28 String values, each with a plain getter and setter and no logic between
 * them, so every value is returned exactly as it was stored. No field has an initializer, so each
 * getter returns null until its setter has run. No setter checks or converts its argument, so
 * nulls, empty strings and text in any format are kept as given. No field depends on another, so
 * the setters may be called in any order and any of them may be skipped.
 */
package br.com.selsaren.OM.model;

public class Parametro {
    /**
     * Every field below is a String with no default, so code reading this object must allow for
     * null on any field that was never set.
     */
    private String empresa;
    private String secao;
    private String box;
    private String motivo_parada;
    private String especie;
    /**
     * These two values are stored as text, so any caller that does arithmetic with them must parse
     * them first and deal itself with null or non-numeric content.
     */
    private String hora_adianta;
    private String hora_atrasa;
    private String criptografia;
    private String local_trab;
    private String multipla_os;
    private String informa_agentec;
    private String informa_falha;
    private String tipo_agentec;
    private String tipo_falha;
    private String informa_medicao;
    private String informa_solicitante;
    private String cosiste_mopa_agca;
    private String informa_prioridade;
    private String cosiste_mofa_agca;
    private String cosiste_poma_moen;
    private String cosiste_poma_agca;
    private String cosiste_poma_turn;
    private String ordem_composicao;
    private String desc_divisao2;
    private String cosiste_poma_lotr;
    private String informa_moto_encerra_os;
    private String informa_meca_encerra_os;
    private String cosiste_poma_mopa;

    /**
     * Each getter returns the stored reference unchanged, with no copying, trimming or defaulting.
     */
    public String getEmpresa() {
        return empresa;
    }

    /**
     * Each setter overwrites the field with whatever it is given, including null, and keeps no
     * earlier value.
     */
    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getSecao() {
        return secao;
    }

    public void setSecao(String secao) {
        this.secao = secao;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getMotivo_parada() {
        return motivo_parada;
    }

    public void setMotivo_parada(String motivo_parada) {
        this.motivo_parada = motivo_parada;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public String getHora_adianta() {
        return hora_adianta;
    }

    public void setHora_adianta(String hora_adianta) {
        this.hora_adianta = hora_adianta;
    }

    public String getHora_atrasa() {
        return hora_atrasa;
    }

    public void setHora_atrasa(String hora_atrasa) {
        this.hora_atrasa = hora_atrasa;
    }

    public String getCriptografia() {
        return criptografia;
    }

    public void setCriptografia(String criptografia) {
        this.criptografia = criptografia;
    }

    public String getLocal_trab() {
        return local_trab;
    }

    public void setLocal_trab(String local_trab) {
        this.local_trab = local_trab;
    }

    public String getMultipla_os() {
        return multipla_os;
    }

    public void setMultipla_os(String multipla_os) {
        this.multipla_os = multipla_os;
    }

    public String getInforma_agentec() {
        return informa_agentec;
    }

    public void setInforma_agentec(String informa_agentec) {
        this.informa_agentec = informa_agentec;
    }

    public String getInforma_falha() {
        return informa_falha;
    }

    public void setInforma_falha(String informa_falha) {
        this.informa_falha = informa_falha;
    }

    public String getTipo_agentec() {
        return tipo_agentec;
    }

    public void setTipo_agentec(String tipo_agentec) {
        this.tipo_agentec = tipo_agentec;
    }

    public String getTipo_falha() {
        return tipo_falha;
    }

    public void setTipo_falha(String tipo_falha) {
        this.tipo_falha = tipo_falha;
    }

    public String getInforma_medicao() {
        return informa_medicao;
    }

    public void setInforma_medicao(String informa_medicao) {
        this.informa_medicao = informa_medicao;
    }

    public String getInforma_solicitante() {
        return informa_solicitante;
    }

    public void setInforma_solicitante(String informa_solicitante) {
        this.informa_solicitante = informa_solicitante;
    }

    public String getCosiste_mopa_agca() {
        return cosiste_mopa_agca;
    }

    public void setCosiste_mopa_agca(String cosiste_mopa_agca) {
        this.cosiste_mopa_agca = cosiste_mopa_agca;
    }

    public String getInforma_prioridade() {
        return informa_prioridade;
    }

    public void setInforma_prioridade(String informa_prioridade) {
        this.informa_prioridade = informa_prioridade;
    }

    public String getCosiste_mofa_agca() {
        return cosiste_mofa_agca;
    }

    public void setCosiste_mofa_agca(String cosiste_mofa_agca) {
        this.cosiste_mofa_agca = cosiste_mofa_agca;
    }

    public String getCosiste_poma_moen() {
        return cosiste_poma_moen;
    }

    public void setCosiste_poma_moen(String cosiste_poma_moen) {
        this.cosiste_poma_moen = cosiste_poma_moen;
    }

    public String getCosiste_poma_agca() {
        return cosiste_poma_agca;
    }

    public void setCosiste_poma_agca(String cosiste_poma_agca) {
        this.cosiste_poma_agca = cosiste_poma_agca;
    }

    public String getCosiste_poma_turn() {
        return cosiste_poma_turn;
    }

    public void setCosiste_poma_turn(String cosiste_poma_turn) {
        this.cosiste_poma_turn = cosiste_poma_turn;
    }

    public String getOrdem_composicao() {
        return ordem_composicao;
    }

    public void setOrdem_composicao(String ordem_composicao) {
        this.ordem_composicao = ordem_composicao;
    }

    public String getDesc_divisao2() {
        return desc_divisao2;
    }

    public void setDesc_divisao2(String desc_divisao2) {
        this.desc_divisao2 = desc_divisao2;
    }

    public String getCosiste_poma_lotr() {
        return cosiste_poma_lotr;
    }

    public void setCosiste_poma_lotr(String cosiste_poma_lotr) {
        this.cosiste_poma_lotr = cosiste_poma_lotr;
    }

    public String getInforma_moto_encerra_os() {
        return informa_moto_encerra_os;
    }

    public void setInforma_moto_encerra_os(String informa_moto_encerra_os) {
        this.informa_moto_encerra_os = informa_moto_encerra_os;
    }

    public String getInforma_meca_encerra_os() {
        return informa_meca_encerra_os;
    }

    public void setInforma_meca_encerra_os(String informa_meca_encerra_os) {
        this.informa_meca_encerra_os = informa_meca_encerra_os;
    }

    public String getCosiste_poma_mopa() {
        return cosiste_poma_mopa;
    }

    public void setCosiste_poma_mopa(String cosiste_poma_mopa) {
        this.cosiste_poma_mopa = cosiste_poma_mopa;
    }
}
