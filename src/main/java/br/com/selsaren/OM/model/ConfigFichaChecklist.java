/*
 * Holds nine values fixed by the constructor: every field is private and only getters exist, so an
 * instance cannot change after creation; integer codes sit beside their matching description
 * strings.
 */
package br.com.selsaren.OM.model;

public class ConfigFichaChecklist {
    private int codiFicha;
    private String descFicha;
    private int codiChec;
    private int tipoInformeItem;
    private int codiRespSim;
    private int codiRespNao;
    private String descItem;
    private String descItemSim;
    private String descItemNao;

    /**
     * Stores the arguments in the order given with no validation; several parameters share a type,
     * so swapping codiRespSim and codiRespNao, or two descriptions, still compiles.
     */
    public ConfigFichaChecklist(int codiFicha, String descFicha, int codiChec, int tipoInformeItem, int codiRespSim, int codiRespNao,
                                String descItem, String descItemSim, String descItemNao) {

        this.codiFicha = codiFicha;
        this.descFicha = descFicha;
        this.codiChec = codiChec;
        this.tipoInformeItem = tipoInformeItem;
        this.codiRespSim = codiRespSim;
        this.codiRespNao = codiRespNao;
        this.descItem = descItem;
        this.descItemSim = descItemSim;
        this.descItemNao = descItemNao;
    }

    public String getDescFicha() {
        return descFicha;
    }

    public int getCodiChec() {
        return codiChec;
    }

    /**
     * Returned as the raw int passed to the constructor; this class gives its values no meaning of
     * its own.
     */
    public int getTipoInformeItem() {
        return tipoInformeItem;
    }

    public int getCodiRespSim() {
        return codiRespSim;
    }

    public int getCodiRespNao() {
        return codiRespNao;
    }

    public int getCodiFicha() {
        return codiFicha;
    }

    public String getDescItem() {
        return descItem;
    }

    public String getDescItemSim() {
        return descItemSim;
    }

    public String getDescItemNao() {
        return descItemNao;
    }
}
