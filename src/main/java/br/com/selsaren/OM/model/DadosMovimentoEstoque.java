/*
 * Mutable record of one stock movement, with getters and setters only. Nothing here computes or
 * checks a value, so whoever fills it must keep the quantity and the two balances consistent.
 * Identifier fields are Strings that default to "0", the date, time and movement type default to
 * "", and the three numeric fields are doubles that default to 0. An object read before any setter
 * is called therefore returns these defaults instead of null.
 */
package br.com.selsaren.OM.model;

public class DadosMovimentoEstoque {
    /**
     * Every code and number field starts as "0" rather than null, so an unset one still reads as a
     * numeric-looking string. A setter can still replace it with null, because none of them check
     * their argument.
     */
    private String documento    = "0";
    private String data         = "";
    private String hora         = "";
    private String codiMeca     = "0";
    private String numeReq      = "0";
    private String itemReq      = "0";
    private String numeOS       = "0";
    private String itemOS       = "0";
    private String codiEspe     = "0";
    private String codiEmpr     = "0";
    private String codiTerc     = "0";
    private String numeEqui     = "0";
    private String codiSist     = "0";
    private String codiLotr     = "0";
    private String codiServ     = "0";
    /**
     * Unlike the code fields, the movement type starts as an empty string, as data and hora do.
     */
    private String tipoMovimento= "";
    private String estoqueOrigem= "0";
    private String estoqueDestino= "0";
    private String codiMate     = "0";
    /**
     * Quantity and both balances are plain doubles with no link between them. Setting qtd leaves
     * saldoAntes and saldoAtual unchanged, and no setter rejects negative or fractional values.
     */
    private double qtd          = 0;
    private double saldoAntes   = 0;
    private double saldoAtual   = 0;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getCodiMeca() {
        return codiMeca;
    }

    public void setCodiMeca(String codiMeca) {
        this.codiMeca = codiMeca;
    }

    public String getNumeReq() {
        return numeReq;
    }

    public void setNumeReq(String numeReq) {
        this.numeReq = numeReq;
    }

    public String getItemReq() {
        return itemReq;
    }

    public void setItemReq(String itemReq) {
        this.itemReq = itemReq;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public void setNumeOS(String numeOS) {
        this.numeOS = numeOS;
    }

    public String getItemOS() {
        return itemOS;
    }

    public void setItemOS(String itemOS) {
        this.itemOS = itemOS;
    }

    public String getCodiEspe() {
        return codiEspe;
    }

    public void setCodiEspe(String codiEspe) {
        this.codiEspe = codiEspe;
    }

    public String getCodiEmpr() {
        return codiEmpr;
    }

    public void setCodiEmpr(String codiEmpr) {
        this.codiEmpr = codiEmpr;
    }

    public String getNumeEqui() {
        return numeEqui;
    }

    public void setNumeEqui(String numeEqui) {
        this.numeEqui = numeEqui;
    }

    public String getCodiSist() {
        return codiSist;
    }

    public void setCodiSist(String codiSist) {
        this.codiSist = codiSist;
    }

    public String getCodiLotr() {
        return codiLotr;
    }

    public void setCodiLotr(String codiLotr) {
        this.codiLotr = codiLotr;
    }

    public String getCodiServ() {
        return codiServ;
    }

    public void setCodiServ(String codiServ) {
        this.codiServ = codiServ;
    }

    public String getTipoMovimento() {
        return tipoMovimento;
    }

    public void setTipoMovimento(String tipoMovimento) {
        this.tipoMovimento = tipoMovimento;
    }

    public String getEstoqueOrigem() {
        return estoqueOrigem;
    }

    public void setEstoqueOrigem(String estoqueOrigem) {
        this.estoqueOrigem = estoqueOrigem;
    }

    public String getEstoqueDestino() {
        return estoqueDestino;
    }

    public void setEstoqueDestino(String estoqueDestino) {
        this.estoqueDestino = estoqueDestino;
    }

    public String getCodiMate() {
        return codiMate;
    }

    public void setCodiMate(String codiMate) {
        this.codiMate = codiMate;
    }

    public double getQtd() {
        return qtd;
    }

    public void setQtd(double qtd) {
        this.qtd = qtd;
    }

    public double getSaldoAntes() {
        return saldoAntes;
    }

    public void setSaldoAntes(double saldoAntes) {
        this.saldoAntes = saldoAntes;
    }

    public double getSaldoAtual() {
        return saldoAtual;
    }

    /**
     * Stores the balance exactly as given; it is never derived from saldoAntes and qtd here.
     */
    public void setSaldoAtual(double saldoAtual) {
        this.saldoAtual = saldoAtual;
    }

    /**
     * The third-party code accessors come after the balances but behave like the other code
     * fields, with "0" as the default.
     */
    public String getCodiTerc() {
        return codiTerc;
    }

    public void setCodiTerc(String codiTerc) {
        this.codiTerc = codiTerc;
    }


}
