/*
 * Holds the six string keys that pick a preventive checklist model: type, specialty, model, and
 * the plan's period, unit and sector. It has only getters and setters and no other logic.
 */
package br.com.selsaren.OM.model;

public class ModeloPrevChck {
    private String tipoprev;
    private String codiespe;
    private String codimode;
    private String planoPeri;
    private String planoUnid;
    private String planoSeto;

    /**
     * Fills every field with "", so an object built this way has no null field until a setter
     * stores one.
     */
    public ModeloPrevChck(){
        tipoprev = "";
        codiespe = "";
        codimode = "";
        planoPeri = "";
        planoUnid = "";
        planoSeto = "";
    }

    /**
     * Stores each argument as given, null included. The argument order matches the field order,
     * and since all six are strings, a swapped pair still compiles.
     */
    public ModeloPrevChck(String tipoprev, String codiespe, String codimode,
                          String planoPeri, String planoUnid, String planoSeto) {

        this.tipoprev = tipoprev;
        this.codiespe = codiespe;
        this.codimode = codimode;
        this.planoPeri = planoPeri;
        this.planoUnid = planoUnid;
        this.planoSeto = planoSeto;

    }

    public String getTipoprev() {
        return tipoprev;
    }

    public void setTipoprev(String tipoprev) {
        this.tipoprev = tipoprev;
    }

    public String getCodiespe() {
        return codiespe;
    }

    public void setCodiespe(String codiespe) {
        this.codiespe = codiespe;
    }

    public String getCodimode() {
        return codimode;
    }

    public void setCodimode(String codimode) {
        this.codimode = codimode;
    }

    public String getPlanoPeri() {
        return planoPeri;
    }

    public void setPlanoPeri(String planoPeri) {
        this.planoPeri = planoPeri;
    }

    public String getPlanoUnid() {
        return planoUnid;
    }

    public void setPlanoUnid(String planoUnid) {
        this.planoUnid = planoUnid;
    }

    public String getPlanoSeto() {
        return planoSeto;
    }

    public void setPlanoSeto(String planoSeto) {
        this.planoSeto = planoSeto;
    }
}
