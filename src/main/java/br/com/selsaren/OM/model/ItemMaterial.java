package br.com.selsaren.OM.model;

@SuppressWarnings("FieldCanBeLocal")
public class ItemMaterial {
    /**
     * Origin of the item: 0 for typed entries; the field comment reads any other value as CEP
     * integration.
     */
    public static final int  C_ORIGEM_DIGITADO         = 0;
    public static final int  C_ORIGEM_INTEGRACAO_CEP   = 1;
    /**
     * Movement type codes stored in mov; the short constructor always uses the request code.
     */
    public static final String C_MOVIMENTO_SOLICITACAO = "S";
    public static final String C_MOVIMENTO_REQUISICAO  = "R";

    private String codiFunc;
    private int    origem;                //0 - Materiais digitados / n - Integração Cep
    private String cod;                 //CODIGO
    private String ptn;                 //PART NUMBER
    private String dsc;                 //DESCRICAO
    private String qtd;                 //QUANTIDADE/QTD SOLICITADA
    private String mov;                 //MOVIMENTO
    private String inf;                 //INFORMAÇÕES
    private String req;                 //REQUISIÇÃO
    private String est;                 //ESTOQUE
    private String div3;                //DIV 3
    private String cdiIdFabr;
    private String cdiIdCata;
    private String cdiIdPage;
    private String cdiIdItem;

    public ItemMaterial(int origem, String codiFunc, String cod, String ptn, String dsc, String qtd, String mov, String inf, String req, String est, String div3,
                        String cdiIdFabr, String cdiIdCata, String cdiIdPage, String cdiIdItem) {
        this.codiFunc = codiFunc;
        this.origem = origem;
        this.cod = cod;
        this.ptn = ptn;
        this.dsc = dsc;
        this.qtd = qtd;
        this.mov = mov;
        this.inf = inf;
        this.req = req;
        this.est = est;
        this.div3 = div3;
        this.cdiIdFabr = cdiIdFabr;
        this.cdiIdCata = cdiIdCata;
        this.cdiIdPage = cdiIdPage;
        this.cdiIdItem = cdiIdItem;
    }

    public ItemMaterial(int origem, String cod, String ptn, String dsc, String qtd) {
        // Short form for typed or integrated entries: movement is request, the detail fields are
        // null and the four cdi ids are "0".
        this(origem, null, cod, ptn, dsc, qtd, ItemMaterial.C_MOVIMENTO_SOLICITACAO, null, null, null, null, "0", "0", "0", "0");
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getPtn() {
        return ptn;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getQtd() {
        return qtd;
    }

    public void setQtd(String qtd) {
        this.qtd = qtd;
    }

    public int getOrigem() {
        return origem;
    }

    public String getMov() {
        return mov;
    }

    public void setMov(String mov) {
        this.mov = mov;
    }

    public String getInf() {
        return inf;
    }

    public String getReq() {
        return req;
    }

    public String getEst() {
        return est;
    }

    public String getDiv3() {
        return div3;
    }

    /**
     * Hash is the same for every item, since items can match on either code or part number.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public String getCdiIdPage() {
        return cdiIdPage;
    }

    public void setCdiIdPage(String cdiIdPage) {
        this.cdiIdPage = cdiIdPage;
    }

    public String getCdiIdItem() {
        return cdiIdItem;
    }

    public void setCdiIdItem(String cdiIdItem) {
        this.cdiIdItem = cdiIdItem;
    }

    /**
     * Two items match when their codes agree and either part number is "0", or their part
     * numbers agree and either code is "0". The rule is symmetric, since both sides' "0" are
     * checked. It throws if cod or ptn is null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemMaterial that = (ItemMaterial) o;

        // Example: a (cod "12", ptn "0") equals b (cod "12", ptn "X9"), and b.equals(a) is true
        // as well.
        return (cod.equals(that.cod) && (ptn.equals("0") || that.ptn.equals("0")))
                || (ptn.equals(that.ptn) && (cod.equals("0") || that.cod.equals("0")));

    }
}
