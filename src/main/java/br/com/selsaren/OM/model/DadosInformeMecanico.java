/*
 * Groups the data for a mechanic's report: mechanic number, the equipment's species, company,
 * third-party and number codes, the order number, a section code, and the resolved
 * TabEquipamento.Equipamento. The constructors that take codes resolve the equipment through
 * carregaEquipamento, which consults the ParametrosOM configuration and TabEquipamento. The
 * constructor that takes an Equipamento copies its codes instead. Only the seven strings travel
 * through a Parcel, so the equipment object is rebuilt on the receiving side by repeating the
 * lookup.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;

public class DadosInformeMecanico implements Parcelable {
    private String numemeca;
    private String codiespe;
    private String codiempr;
    private String coditerc;
    private String numeequi;
    private String numeos;
    private String codiseof;
    /**
     * Either resolved from the four code fields or supplied directly by the caller; it is never
     * written to the Parcel.
     */
    private TabEquipamento.Equipamento equipamento;

    /**
     * Every construction through this constructor runs the equipment lookup, which reads
     * configuration and the equipment table. The codes are assigned first because
     * carregaEquipamento reads them.
     */
    public DadosInformeMecanico(String numemeca, String codiespe, String codiempr,
                                String coditerc, String numeequi, String numeos, String codiseof) {
        this.numemeca = numemeca;
        this.codiespe = codiespe;
        this.codiempr = codiempr;
        this.coditerc = coditerc;
        this.numeequi = numeequi;
        this.numeos = numeos;
        this.codiseof = codiseof;
        carregaEquipamento();
    }

    /**
     * equipamento must be non-null, since its fields are read at once. No lookup runs here: the
     * four codes are copied from the object, and the object itself is kept as given.
     */
    public DadosInformeMecanico(String numemeca, TabEquipamento.Equipamento equipamento, String numeos, String codiseof) {
        this.numemeca = numemeca;
        this.equipamento = equipamento;
        this.numeos = numeos;
        this.codiseof = codiseof;
        this.codiespe = equipamento.especie;
        this.codiempr = equipamento.empresa;
        this.coditerc = equipamento.terceiro;
        this.numeequi = equipamento.numeequi;
    }

    /**
     * Delegates with empty strings for every code, the order number and the section code, so the
     * equipment lookup in the main constructor still runs, using those empty codes.
     */
    public DadosInformeMecanico(String numemeca) {
        this(numemeca, "", "", "", "", "", "");
    }

    /**
     * Sets equipamento from TabEquipamento.Equipamento.carregaEquipamento, using species, company,
     * third party and equipment number. It is called from the code constructor and at the end of
     * readFromParcel, in both cases after all code fields have been assigned.
     */
    private void carregaEquipamento () {
        if (codiespe == null || numeequi == null) {
            equipamento = null;
        }
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                && Global.isFrotaTerceiro(codiespe) ) {
            if (coditerc == null) {
                equipamento = null;
            }
        } else {
            if (codiempr == null) {
                equipamento = null;
            }
        }

        equipamento = TabEquipamento.Equipamento.carregaEquipamento(codiespe,codiempr,coditerc,numeequi);
    }


    public TabEquipamento.Equipamento getEquipamento() {
        return equipamento;
    }

    public String getNumemeca() {
        return numemeca;
    }

    public String getCodiespe() {
        return codiespe;
    }

    public String getCodiempr() {
        return codiempr;
    }

    public String getCoditerc() {
        return coditerc;
    }

    public String getNumeequi() {
        return numeequi;
    }

    public String getNumeos() {
        return numeos;
    }

    public String getCodiseof () {
        return codiseof;
    }

    public void setNumemeca(String numemeca) {
        this.numemeca = numemeca;
    }

    @Override
    public String toString() {
        return "DadosInformeMecanico [numemeca='" + numemeca + '\'' +
                "codiespe='" + codiespe + '\'' +
                "codiempr='" + codiempr + '\'' +
                "coditerc='" + coditerc + '\'' +
                "numeequi='" + numeequi + '\'' +
                "numeos='" + numeos + '\'' +
                "codiseof='" + codiseof + '\'' +
                "equipamento=" + equipamento + " ]";
    }


    //Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The equipment object is left out, and the seven strings go in the order readFromParcel
        // reads them back.
        dest.writeString(this.numemeca);
        dest.writeString(this.codiespe);
        dest.writeString(this.codiempr);
        dest.writeString(this.coditerc);
        dest.writeString(this.numeequi);
        dest.writeString(this.numeos);
        dest.writeString(this.codiseof);
    }

    /**
     * Public so CREATOR can call it.
     */
    public DadosInformeMecanico(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Equipment is reloaded from
     * the code fields afterwards.
     */
    private void readFromParcel(Parcel in) {
        this.numemeca = in.readString();
        this.codiespe = in.readString();
        this.codiempr = in.readString();
        this.coditerc = in.readString();
        this.numeequi = in.readString();
        this.numeos = in.readString();
        this.codiseof = in.readString();
        carregaEquipamento();
    }

    public static final Parcelable.Creator<DadosInformeMecanico> CREATOR = new Parcelable.Creator<DadosInformeMecanico>() {
        @Override
        public DadosInformeMecanico createFromParcel(Parcel source) {
            return new DadosInformeMecanico(source);
        }

        @Override
        public DadosInformeMecanico[] newArray(int size) {
            return new DadosInformeMecanico[size];
        }
    };
}
