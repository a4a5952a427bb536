/*
 * Keeps the OS filter values the user typed and decides, at construction, which single field
 * drives the filter. definirTipoFiltro picks the first non-blank of codiPoma, numeOS, numeEqui,
 * codiSeof and codiClop and stores its type code. equals and hashCode then compare only that type
 * and the field it selects. Instances pass between Android components as a Parcelable, writing and
 * reading ten strings and the type in one fixed order. The setters do not recompute the type, so
 * the type reflects the values given to the constructor.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Modelo para armazenar os dados da OS informados pelo usuário para fazer o filtro
 */
public class FiltroImportaOS implements Parcelable {

    /**
     * The codes are not consecutive, and none of them is 0; a tipoFiltro of 0 means no selectable
     * field was filled.
     */
    public static final int TIPO_POMA = 1;
    public static final int TIPO_OS = 2;
    public static final int TIPO_EQUI = 5;
    public static final int TIPO_SEOF = 6;
    public static final int TIPO_CLOP = 7;

    private String codiPoma;
    private String codiEspe;
    private String codiEmpr;
    private String codiTerc;
    private String numeEqui;
    private String numeOS;
    private String codiSeof;
    private String codiEspeClop;
    private String codiClop;
    private String idClop;

    /**
     * Stays 0 when all five selectable fields are null or blank, because definirTipoFiltro then
     * assigns nothing.
     */
    private int tipoFiltro;

    /**
     * The parameter order differs from the parcel order: numeOS comes second here but sixth in
     * writeToParcel. idClop starts null and is set only through setIdClop.
     */
    public FiltroImportaOS(String codiPoma, String numeOS, String codiEspe, String codiEmpr, String codiTerc, String numeEqui, String codiSeof, String codiEspeClop, String codiClop){
        this.codiPoma = codiPoma;
        this.numeOS = numeOS;
        this.codiEspe = codiEspe;
        this.codiEmpr = codiEmpr;
        this.codiTerc = codiTerc;
        this.numeEqui = numeEqui;
        this.codiSeof = codiSeof;
        this.codiEspeClop = codiEspeClop;
        this.codiClop = codiClop;
        this.idClop = null;
        // Must run after the assignments above, because it reads those fields.
        definirTipoFiltro();
    }

    public String getCodiPoma(){return codiPoma;}

    /**
     * Changing codiPoma, numeOS, numeEqui or codiSeof after construction does not update
     * tipoFiltro. equals and hashCode then use the new value of whichever field the old type
     * selects.
     */
    public void setCodiPoma(String codiPoma) {
        this.codiPoma = codiPoma;
    }

    public String getNumeOS(){return numeOS;}

    public void setNumeOS(String numeOS) {
        this.numeOS = numeOS;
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

    public String getCodiTerc() {
        return codiTerc;
    }

    public void setCodiTerc(String codiTerc) {
        this.codiTerc = codiTerc;
    }

    public String getNumeEqui(){return numeEqui;}

    public void setNumeEqui(String numeEqui) {
        this.numeEqui = numeEqui;
    }

    public String getCodiClop() {
        return codiClop;
    }

    public String getCodiEspeClop() {
        return codiEspeClop;
    }

    public int getTipoFiltro() {
        return tipoFiltro;
    }

    public String getCodiSeof() {
        return codiSeof;
    }

    public void setCodiSeof(String codiSeof) {
        this.codiSeof = codiSeof;
    }

    private void definirTipoFiltro()
    {
        // Priority order with trimming: codiPoma "  " plus numeOS "123" gives TIPO_OS, because the
        // blank codiPoma trims to empty. If both were filled, TIPO_POMA would win.
        if(null != codiPoma && !codiPoma.trim().isEmpty())
            tipoFiltro = TIPO_POMA;

        else if(null != numeOS && !numeOS.trim().isEmpty())
            tipoFiltro = TIPO_OS;

        else if(null != numeEqui && !numeEqui.trim().isEmpty())
            tipoFiltro = TIPO_EQUI;

        else if(null != codiSeof && !codiSeof.trim().isEmpty())
            tipoFiltro = TIPO_SEOF;

        else if(null != codiClop && !codiClop.trim().isEmpty())
            tipoFiltro = TIPO_CLOP;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FiltroImportaOS filtroImportaOS = (FiltroImportaOS) o;

        // Both filter types must match, then only the field chosen by the filter type is compared;
        // objects with type 0 equal only each other. hashCode follows the same fields.
        if(tipoFiltro != filtroImportaOS.tipoFiltro)
            return false;

        return tipoFiltro == 0 || chave().equals(filtroImportaOS.chave());

    }

    @Override
    public int hashCode() {
        String chave = chave();
        // Uses the same type and key as equals, so equal objects hash alike. For example, type 2
        // with numeOS "5" gives 31*2 + "5".hashCode() = 62 + 53 = 115.
        return 31 * tipoFiltro + (chave == null ? 0 : chave.hashCode());
    }

    /** The field that the filter type selects; null for type 0. */
    private String chave() {
        if(tipoFiltro == TIPO_POMA)
            return codiPoma;
        else if(tipoFiltro == TIPO_OS)
            return numeOS;
        else if(tipoFiltro == TIPO_EQUI)
            return numeEqui;
        else if(tipoFiltro == TIPO_SEOF)
            return codiSeof;
        else if(tipoFiltro == TIPO_CLOP)
            return codiClop;

        return null;
    }

    /**
     * idClop takes no part in equals or hashCode and has no getter in this class; it is only
     * carried through the parcel.
     */
    public void setIdClop(String idClop){
        this.idClop = idClop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel exactly, because Parcel values are read back
        // by position.
        dest.writeString(codiPoma);
        dest.writeString(codiEspe);
        dest.writeString(codiEmpr);
        dest.writeString(codiTerc);
        dest.writeString(numeEqui);
        dest.writeString(numeOS);
        dest.writeString(codiSeof);
        dest.writeString(codiEspeClop);
        dest.writeString(codiClop);
        dest.writeString(idClop);
        // The type is written rather than recomputed, so a restored object keeps the sender's type
        // even if setters had changed its fields.
        dest.writeInt(tipoFiltro);
    }

    /**
     * Skips definirTipoFiltro; the type comes from the parcel instead.
     */
    private FiltroImportaOS(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild FiltroImportaOS objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<FiltroImportaOS> CREATOR = new Parcelable.Creator<FiltroImportaOS>() {
        @Override
        public FiltroImportaOS createFromParcel(Parcel source) {
            return new FiltroImportaOS(source);
        }

        @Override
        public FiltroImportaOS[] newArray(int size) {
            return new FiltroImportaOS[size];
        }
    };

    private void readFromParcel(Parcel in) {
        this.codiPoma = in.readString();
        this.codiEspe = in.readString();
        this.codiEmpr = in.readString();
        this.codiTerc = in.readString();
        this.numeEqui = in.readString();
        this.numeOS = in.readString();
        this.codiSeof = in.readString();
        this.codiEspeClop = in.readString();
        this.codiClop = in.readString();
        this.idClop = in.readString();
        this.tipoFiltro = in.readInt();
    }
}
