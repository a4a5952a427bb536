/*
 * Bundles fleet keys (espe, empr, terc, equi) with OS keys (numeOS, poma, seof), all as strings.
 * It can be passed between Android components as a Parcelable. An object is built directly or from
 * a DadosOSEncerramento through the static factory, which copies the seven values in the order the
 * public constructor expects. There are no setters, so the values stay as given at construction or
 * as read from a parcel.
 */
package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Frota (espe, empr, terc, equi) e dados da OS (numeOS, poma, seof)
 */
public class FrotaOS implements Parcelable {
    private String codiEspe, codiEmpr, codiTerc, numeEqui, numeOS, codiPoma, codiSeof;



    public static FrotaOS createFrotaOSFromDadosOSEncerramento( DadosOSEncerramento os )
    {
        // A null source yields null instead of an object, so callers must check the result.
        if ( os == null )
            return null;
        else
        {
            return new FrotaOS(
                os.getCodiEspe(),os.getCodiEmpr(),os.getCodiTerc(),os.getNumeEqui(),os.getNumeOS(),os.getCodiPoma(),os.getCodiSeof()
            );
        }
    }

    /**
     * The argument order matches both the field order and the parcel order. Swapping two string
     * arguments still compiles but stores them in the wrong fields.
     */
    public FrotaOS( String codiEspe, String codiEmpr, String codiTerc, String numeEqui, String numeOS, String codiPoma, String codiSeof )
    {
        this.codiEspe = codiEspe;
        this.codiEmpr = codiEmpr;
        this.codiTerc = codiTerc;
        this.numeEqui = numeEqui;
        this.numeOS = numeOS;
        this.codiPoma = codiPoma;
        this.codiSeof = codiSeof;
    }

    public String getCodiEspe() {
        return codiEspe;
    }

    public String getCodiEmpr() {
        return codiEmpr;
    }

    public String getCodiTerc() {
        return codiTerc;
    }

    public String getNumeEqui() {
        return numeEqui;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public String getCodiPoma() {
        return codiPoma;
    }

    public String getCodiSeof() {
        return codiSeof;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // The order here must match readFromParcel, since Parcel strings are read back by
        // position.
        dest.writeString( codiEspe);
        dest.writeString( codiEmpr );
        dest.writeString( codiTerc );
        dest.writeString( numeEqui );
        dest.writeString( numeOS );
        dest.writeString( codiPoma );
        dest.writeString( codiSeof );

    }
    private FrotaOS( Parcel in ) {
        this.readFromParcel(in);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild FrotaOS objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FrotaOS createFromParcel( Parcel source) {
            return new FrotaOS(source);
        }

        @Override
        public FrotaOS[] newArray( int size) {
            return new FrotaOS[size];
        }
    };

    private void readFromParcel( Parcel in ) {
        this.codiEspe = in.readString();
        this.codiEmpr = in.readString();
        this.codiTerc = in.readString();
        this.numeEqui = in.readString();
        this.numeOS = in.readString();
        this.codiPoma = in.readString();
        this.codiSeof = in.readString();

    }







}
