/*
 * Plain holder for one stock input/output record: stock code, item code, imei, document, operation
 * and quantity. All six are strings, each with a getter and a setter. There is no explicit
 * constructor, so every field is null until its setter is called.
 */
package br.com.selsaren.OM.model;

/**
 * classe model para os dados de entrada/saída do estoque de material
 */
public class EstoqueMaterialIO {

    private String cod_estoque;
    private String cod_item;
    private String imei;
    private String documento;
    private String operacao;
    /**
     * The quantity is held as text, so it is neither validated nor parsed here.
     */
    private String qtd;

    public String getCod_estoque() {
        return cod_estoque;
    }

    public void setCod_estoque(String cod_estoque) {
        this.cod_estoque = cod_estoque;
    }

    public String getCod_item() {
        return cod_item;
    }

    public void setCod_item(String cod_item) {
        this.cod_item = cod_item;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public String getQtd() {
        return qtd;
    }

    public void setQtd(String qtd) {
        this.qtd = qtd;
    }


}
