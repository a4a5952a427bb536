/*
 * Carries the values of one checklist plan as Strings that all start as empty strings rather than
 * null, with plain accessors for each. The only logic is isUtilizaTurno, which reads the
 * utilizaTurno text as a yes/no value, while getUtilizaTurno returns the raw text.
 */
package br.com.selsaren.OM.model;

public class PlanoChecklist {
    /**
     * Because every field is initialised here, a getter returns null only if null was passed to
     * its setter.
     */
    private String codickl = "",
                   codiarea = "",
                   codievento = "",
                   codiclme = "",
                   unid = "",
                   periodo = "";
    private String codigrre = "";
    private String utilizaTurno = "";

    private String descricao = "";

    public void setCodickl(String codickl) {
        this.codickl = codickl;
    }

    public void setCodiarea(String codiarea) {
        this.codiarea = codiarea;
    }

    public void setCodievento(String codievento) {
        this.codievento = codievento;
    }

    public void setCodiclme(String codiclme) {
        this.codiclme = codiclme;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodickl() {
        return codickl;
    }

    public String getCodiarea() {
        return codiarea;
    }

    public String getCodievento() {
        return codievento;
    }

    public String getCodiclme() {
        return codiclme;
    }

    public String getUnid() {
        return unid;
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getCodigrre() {
		return codigrre;
	}

	public void setCodigrre(String codigrre) {
		this.codigrre = codigrre;
	}

	public String getUtilizaTurno() {
		return utilizaTurno;
	}

	public void setUtilizaTurno(String utilizaTurno) {
		this.utilizaTurno = utilizaTurno;
	}

	/**
	 * Returns true only when the text is "1": "1" gives true, while "0", the default "" or "true"
	 * give false. utilizaTurno must not be null when this runs, because equalsIgnoreCase is called
	 * on the field itself.
	 */
	public boolean isUtilizaTurno() {
        return this.utilizaTurno.equalsIgnoreCase("1");
    }
}
