/*
 * Serves a query screen from stored BT data instead of the local tables. The int given at
 * construction, and restored from a Parcel, picks the DBConsulta object in configuraDBConsulta.
 * Every ConsultaBT call (title, display fields, list, details) goes to a fresh instance of that
 * object. For the list, getListaItens reads the stored lines for the screen's send file, splits
 * each line into fields and hands the records to that object.
 */
package br.com.selsaren.OM.gui.consulta;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBMovimentoEstoque;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.gui.consulta.ConsultaBT;
import br.com.selsaren.gui.consulta.DadosConsulta;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.util.Global;

import java.util.ArrayList;

public class ConsultaBluetooth implements ConsultaBT {
	/**
	 * This is the only state, so it is the one value written to and read back from the Parcel; it
	 * must be one of the cases in configuraDBConsulta.
	 */
	private int idConsulta = -1;
	
	public ConsultaBluetooth(int idConsulta) {
		this.idConsulta = idConsulta;
	}
	
	//PARCELABLE
	
	private ConsultaBluetooth(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
            return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    	// readFromParcel reads back exactly this one int, so a field added here must be read in
    	// the same order there.
    	parcel.writeInt(this.idConsulta);
   }

    protected void readFromParcel(Parcel parcel) {
    	this.idConsulta = parcel.readInt();
    }

	/**
	 * Android rebuilds a ConsultaBluetooth from a Parcel through this static CREATOR, which goes
	 * through the private Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ConsultaBluetooth createFromParcel(Parcel source) {
                return new ConsultaBluetooth(source);
        }

        public ConsultaBluetooth[] newArray(int size) {
                return new ConsultaBluetooth[size];
        }
    };
	
	@Override
	public String getTituloConsulta(Context ctx, int idTela) {
		return configuraDBConsulta().getTituloConsulta(ctx);
	}
	
	@Override
	public ArrayList<DadosConsulta> getListaItens(Context ctx, int idTela) throws Exception {
		//Recupera dados de bluetooth
		ConfiguracaoOnlineOM cfg = new ConfiguracaoOnlineOM();
		// The file to read depends on the screen id, via ConfiguracaoOnlineOM.getArquivoEnvio.
		ArrayList<String> dadosBT = Global.recuperaDadosBT(ctx, cfg.getArquivoEnvio(idTela));
		if (dadosBT == null)
			throw new Exception(ctx.getString(R.string.CONSULTA_ERRO_DADOS_NULL));
		
		// Each BT line is one record with its fields joined by ";" (as sent), and the tables take
		// the fields already split.
		ArrayList<String[]> registrosBT = new ArrayList<>();
		for (String linha : dadosBT)
			registrosBT.add(linha.split(";", -1));
		return configuraDBConsulta().getConsultaBT(ctx, registrosBT);
	}
	
	
	@Override
	public DadosConsulta getCamposExibicao(Context ctx, int idTela) {
		return configuraDBConsulta().getCamposExibicaoBT(ctx);
	}
	
	@Override
	public ArrayList<DadosDetalheConsulta> getDetalhes(Context ctx, int idTela, DadosConsulta item) {
		return configuraDBConsulta().getDetalhesBT(ctx, item);
	}
	
	private DBConsulta configuraDBConsulta() {
		DBConsulta dbConsulta = null;
		// Cases 0 and 1 both give DBOS. Any id without a case leaves the result null, and a new
		// object is built on each call, so nothing is kept between calls.
		switch (this.idConsulta) {
			case 0:
				dbConsulta = new DBOS();
				break;
			case 1:
				dbConsulta = new DBOS();
				break;
			case 2:
				dbConsulta = new DBItemOS();
				break;
			case 3:
				dbConsulta = new DBItemMecanico();
				break;
			case 4:
				dbConsulta = new DBRequisicao();
				break;
			case 10000:
				dbConsulta = new DBMovimentoEstoque();
				break;
		}
		
		return dbConsulta;
	}
	
}
