/*
 * Carries requisition settings for the catalog flow and implements Parcelable, so it can travel
 * between Android components. The public constructor takes an Equipamento but keeps only its four
 * key codes, and getEquipamento loads the equipment again from those codes. writeToParcel and
 * readFromParcel must keep exactly the same order. CREATOR rebuilds an instance through the
 * private Parcel constructor.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.table.TabEquipamento;

public class DadosRequisicaoForCatalogo implements Parcelable {
    /**
     * Stored as 1 or 0 rather than as a boolean, so it can pass through Parcel.writeInt and
     * readInt. isCriacaoNovoItemLiberado maps it back and treats any value other than 1 as false.
     */
    private int isCriacaoNovoItemLiberado;
    private String tipoMovimento;
    private String numeMeca;
    private String numeOS;
    private String itemOS;
    private String codiPomaOS;
    private String codiSeofOS;
    private String codiAgcaOS;
    private String origem;
    private String filial;
    private String codiEspe;
    private String codiEmpr;
    private String codiTerc;
    private String numeEqui;
    private String idItemChecklist;
    private String idItemPreventiva;

    /**
     * Delegates to the private constructor with the especie, empresa, terceiro and numeequi fields
     * of equipamento, which must therefore be non-null.
     */
    public DadosRequisicaoForCatalogo(boolean isCriacaoNovoItemLiberado, String tipoMovimento, String numeMeca, String numeOS, String itemOS, String codiPomaOS, String codiSeofOS, String codiAgcaOS, String origem, String filial, TabEquipamento.Equipamento equipamento, String idItemChecklist, String idItemPreventiva) {
        this(
            isCriacaoNovoItemLiberado, tipoMovimento, numeMeca, numeOS, itemOS, codiPomaOS,
            codiSeofOS, codiAgcaOS, origem, filial, equipamento.especie,equipamento.empresa,
            equipamento.terceiro,equipamento.numeequi, idItemChecklist, idItemPreventiva
        );
    }

    private DadosRequisicaoForCatalogo(boolean isCriacaoNovoItemLiberado, String tipoMovimento, String numeMeca, String numeOS, String itemOS, String codiPomaOS, String codiSeofOS, String codiAgcaOS, String origem, String filial, String codiEspe, String codiEmpr, String codiTerc, String numeEqui, String idItemChecklist, String idItemPreventiva) {
        this.isCriacaoNovoItemLiberado  = isCriacaoNovoItemLiberado ? 1 : 0;

        this.tipoMovimento  = tipoMovimento;
        this.numeMeca       = numeMeca;
        this.numeOS         = numeOS;
        this.itemOS         = itemOS;
        this.codiPomaOS     = codiPomaOS;
        this.codiSeofOS     = codiSeofOS;
        this.codiAgcaOS     = codiAgcaOS;
        this.origem         = origem;
        this.filial         = filial;

        this.codiEspe       = codiEspe;
        this.codiEmpr       = codiEmpr;
        this.codiTerc       = codiTerc;
        this.numeEqui       = numeEqui;
        this.idItemChecklist    = idItemChecklist;
        this.idItemPreventiva   = idItemPreventiva;
    }

    /**
     * Calls carregaEquipamento with the stored codes on every call, so each call loads the
     * equipment afresh instead of returning the object given to the constructor.
     */
    public TabEquipamento.Equipamento getEquipamento() {
        return TabEquipamento.Equipamento.carregaEquipamento(this.codiEspe, this.codiEmpr, this.codiTerc, this.numeEqui);
    }

    public boolean isCriacaoNovoItemLiberado() {
        return this.isCriacaoNovoItemLiberado == 1;
    }

    public String getTipoMovimento() {
        return tipoMovimento;
    }

    public String getNumeMeca() {
        return numeMeca;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public String getItemOS() {
        return itemOS;
    }

    public String getOrigem() {
        return origem;
    }

    public String getFilial() {
        return filial;
    }

    /**
     * Only numeMeca, origem, filial and the three OS codes have setters; the movement type, order,
     * item, equipment codes and item ids stay as constructed.
     */
    public void setNumeMeca(String numeMeca) {
        this.numeMeca   = numeMeca;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getCodiPomaOS() {
        return this.codiPomaOS;
    }

    public void setCodiPomaOS(String codiPomaOS) {
        this.codiPomaOS = codiPomaOS;
    }

    public String getCodiSeofOS() {
        return this.codiSeofOS;
    }

    public void setCodiSeofOS(String codiSeofOS) {
        this.codiSeofOS = codiSeofOS;
    }

    public String getCodiAgcaOS() {
        return this.codiAgcaOS;
    }

    public void setCodiAgcaOS(String codiAgcaOS) {
        this.codiAgcaOS = codiAgcaOS;
    }

    public String getIdItemChecklist() {
        return this.idItemChecklist;
    }

    public String getIdItemPreventiva() {
        return this.idItemPreventiva;
    }

    /**
     * Used only by CREATOR. Every field comes from the parcel alone, so none of the public
     * constructor's unpacking runs.
     */
    private DadosRequisicaoForCatalogo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Returns 0 because the parcel holds only strings and one int, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.tipoMovimento);
        parcel.writeString(this.numeMeca);
        parcel.writeString(this.numeOS);
        parcel.writeString(this.itemOS);
        parcel.writeString(this.codiPomaOS);
        parcel.writeString(this.codiSeofOS);
        parcel.writeString(this.codiAgcaOS);
        parcel.writeString(this.origem);
        parcel.writeString(this.filial);

        parcel.writeString(this.codiEspe);
        parcel.writeString(this.codiEmpr);
        parcel.writeString(this.codiTerc);
        parcel.writeString(this.numeEqui);
        parcel.writeInt(this.isCriacaoNovoItemLiberado);
        parcel.writeString(this.idItemChecklist);
        parcel.writeString(this.idItemPreventiva);
    }

    /**
     * Must mirror writeToParcel field by field, because a Parcel carries no names and values are
     * matched purely by position.
     */
    private void readFromParcel(Parcel parcel) {
        this.tipoMovimento  = parcel.readString();
        this.numeMeca       = parcel.readString();
        this.numeOS         = parcel.readString();
        this.itemOS         = parcel.readString();
        this.codiPomaOS     = parcel.readString();
        this.codiSeofOS     = parcel.readString();
        this.codiAgcaOS     = parcel.readString();
        this.origem         = parcel.readString();
        this.filial         = parcel.readString();

        this.codiEspe       = parcel.readString();
        this.codiEmpr       = parcel.readString();
        this.codiTerc       = parcel.readString();
        this.numeEqui       = parcel.readString();
        this.isCriacaoNovoItemLiberado = parcel.readInt();
        this.idItemChecklist    = parcel.readString();
        this.idItemPreventiva   = parcel.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator CREATOR   =
            new Parcelable.Creator() {
                @Override
                public DadosRequisicaoForCatalogo createFromParcel(Parcel source) {
                    return new DadosRequisicaoForCatalogo(source);
                }
                @Override
                public DadosRequisicaoForCatalogo[] newArray(int size) {
                    return new DadosRequisicaoForCatalogo[size];
                }
            };

}
