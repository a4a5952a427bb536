package br.com.selsaren.OM.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flags are stored as int 1 or 0 rather than boolean so each writes to a Parcel with writeInt; the
 * is* getters treat any value other than 1 as false.
 */
public class InformacoesOS implements android.os.Parcelable {

	/** Numero da OS. */
	private String numeroOS;

	/** Verdadeiro se enviar justificativa de atraso, falso se nao envia. */
	private int apontaJustificativa;

	/** Verdadeiro se enviar Motivo Parada, falso se nao envia. */
	private int apontaMotivoParada;

	/** Verdadeiro se enviar codigo do Mecanico, falso se nao envia. */
	private int apontaMecanico;

	/** Verdadeiro se enviar codigo do Motorista, falso se nao envia. */
	private int apontaMotorista;

	/** Verdadeiro se envia observação. */
	private int apontaObs;

	/** Verdadeiro se envia dataHora Prev on-line. */
	private int apontaDataHoraPrev;

	/** Verdadeiro se envia prognostico on-line. */
	private int apontaPrognostico;

	/** Data de abertura da ordem de serviço. */
	private String dataAbreOS;

	/** Hora de abertura da ordem de serviço. */
	private String horaAbreOS;

	/** Data de finalização do serviço relacionado a OS. */
	private String dataServico;

	/** Hora de finalização do serviço relacionado a OS. */
	private String horaServico;

	/** Data de encerramento da OS. */
	private String dataEncerraOS;

	/** Hora de encerramento da OS. */
	private String horaEncerraOS;

	/** Data previsão da OS. */
	private String dataPrevOS;

	/**
	 * Paired with dataPrevOS and set only through setHoraPrevOS or the full constructor.
	 */
	private String horaPrevOS;

	/** Código do Motivo da parada. */
	private String codiMopa;

	/** Código da Justificativa de atraso. */
	private String codiJust;

	/** Código do Motorista que abriu a OS. */
	private String codiMoto;

	/** Código do Mecanico que atendeu a OS. */
	private String codiMeca;

	/** Texto observação definido na OS. */
	private String obs;

	/** Texto prognostico definido na OS. */
	private String prognostico;

    /**
     * Sinaliza que é uma OS importada para ser fechada.
     */
	private int osImportada;

	/**
	 * Always 0 after the full constructor and never written to the Parcel, so a copy rebuilt from
	 * a Parcel starts with tag 0 again.
	 */
	private int tag;

	
	
	public InformacoesOS() {}
	
	public InformacoesOS(String numeroOS, boolean apontaJustificativa, boolean apontaMotivoParada,
			boolean apontaMecanico, boolean apontaMotorista, boolean apontaObs, boolean apontaDataHoraPrev,
			boolean apontaPrognostico, String dataAbreOS, String horaAbreOS, String dataServico, String horaServico,
			String dataEncerraOS, String horaEncerraOS, String dataPrevOS, String horaPrevOS, String codiMopa,
			String codiJust, String codiMeca, String codiMoto, String obs, String prognostico, boolean osImportada) {
		
		this.numeroOS = numeroOS;
		// Each boolean becomes 1 or 0 so the int fields match what writeToParcel and
		// readFromParcel carry.
		this.apontaJustificativa = apontaJustificativa ? 1 : 0;
		this.apontaMotivoParada = apontaMotivoParada ? 1 : 0;
		this.apontaMecanico = apontaMecanico ? 1 : 0;
		this.apontaMotorista = apontaMotorista ? 1 : 0;
		this.apontaObs = apontaObs ? 1 : 0;
		this.apontaDataHoraPrev = apontaDataHoraPrev ? 1 : 0;
		this.apontaPrognostico = apontaPrognostico ? 1 : 0;
		this.dataAbreOS = dataAbreOS;
		this.horaAbreOS = horaAbreOS;
		this.dataServico = dataServico;
		this.horaServico = horaServico;
		this.dataEncerraOS = dataEncerraOS;
		this.horaEncerraOS = horaEncerraOS;
		this.dataPrevOS = dataPrevOS;
		this.horaPrevOS = horaPrevOS;
		this.codiMopa = codiMopa;
		this.codiJust = codiJust;
		// Assigned in a different order from the parameter list, which lists codiMeca before
		// codiMoto; each still lands in its own field.
		this.codiMoto = codiMoto;
		this.codiMeca = codiMeca;
		this.obs = obs;
		this.prognostico = prognostico;
		this.osImportada = osImportada ? 1 : 0;
		this.tag = 0;
	}
	
	
	public void setPrognostico(String prognostico) {
		this.prognostico = prognostico;
	}
	
	public void setDataPrevOS(String dataPrevOS) {
		this.dataPrevOS = dataPrevOS;
	}

	public void setHoraPrevOS(String horaPrevOS) {
		this.horaPrevOS = horaPrevOS;
	}
	
	public boolean isOSImportada() {
		return osImportada == 1 ? true : false;
	}

	public String getNumeroOS() {
		return numeroOS;
	}

	public String getPrognostico() {
		return prognostico;
	}

	public String getObs() { return obs; }
	
	public String getDataAbreOS() {
		return dataAbreOS;
	}

	public String getHoraAbreOS() {return horaAbreOS; }

	public String getDataServico() {
		return dataServico;
	}

	public String getHoraServico() {
		return horaServico;
	}
	
	public String getDataEncerraOS() {
		return dataEncerraOS;
	}

	public String getHoraEncerraOS() {
		return horaEncerraOS;
	}
	
	public String getDataPrevOS() {
		return dataPrevOS;
	}

	public String getHoraPrevOS() {
		return horaPrevOS;
	}
	

	public int getTag() {return tag;}

	public void setTag(int tag) {this.tag = tag;}

	public boolean isApontaJustificativa() {return apontaJustificativa == 1 ? true : false;}
	public boolean isApontaMotivoParada() {return apontaMotivoParada == 1 ? true : false;}
	public boolean isApontaMecanico() {return apontaMecanico == 1 ? true : false;}
	public boolean isApontaMotorista() {return apontaMotorista == 1 ? true : false;}
	public boolean isApontaPrognostico() {return apontaPrognostico == 1 ? true : false;}
	public boolean isApontaDataHoraPrev() {return apontaDataHoraPrev == 1 ? true : false;}
	public boolean isApontaObs() { return apontaObs == 1 ? true : false; }
	
	public String getCodiMopa() { return codiMopa; }
	public void setCodiMopa(String codiMopa) { this.codiMopa = codiMopa; }
	public String getCodiJust() { return codiJust; }
	public String getCodiMoto() { return codiMoto; }
	public String getCodiMeca() { return codiMeca; }

	public void setCodiJust(String codiJust) { this.codiJust = codiJust; }

	public void setObs(String obs) { this.obs = obs; }

	public void setCodiMoto(String codiMoto) { this.codiMoto = codiMoto; }

	public void setCodiMeca(String codiMeca) { this.codiMeca = codiMeca; }

	/**
	 * Retorna uma instância de InformacaoOS para uma ordem de serviço que está sendo importada do ambiente SISMA.
	 */
	public static InformacoesOS getFromDadosEncerramentoOS_SISMA(DadosOS os)
	{
		// Only the OS number and the closing date and time come from the source; all flags are
		// false, osImportada is false, the four codes become "0" and obs and prognostico become
		// empty.
		return new InformacoesOS(os.getNumeOS(), false, false, false, false, false, false, false,
				null, null, null, null, os.getDataFina(), os.getHoraFina(), null, null, "0", "0", "0", "0", "", "", false);
	}

	//*****************************************************************************************************
	// Métodos de Serialização
	//*****************************************************************************************************

	private InformacoesOS(Parcel p)
	{
		readFromParcel(p);
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {return 0;}

	/**
	 * Field order here must match readFromParcel exactly: Parcel values carry no names, so any
	 * reordering or new field on one side only shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel p, int arg1) {

		p.writeString(numeroOS);
		p.writeInt(apontaJustificativa);
		p.writeInt(apontaMotivoParada);
		p.writeInt(apontaMecanico);
		p.writeInt(apontaMotorista);
		p.writeInt(apontaObs);
		p.writeInt(apontaDataHoraPrev);
		p.writeInt(apontaPrognostico);
		p.writeString(dataAbreOS);
		p.writeString(horaAbreOS);
		p.writeString(dataServico);
		p.writeString(horaServico);
		p.writeString(dataEncerraOS);
		p.writeString(horaEncerraOS);
		p.writeString(dataPrevOS);
		p.writeString(horaPrevOS);
		// obs and prognostico are written before osImportada and the codes, not in declaration
		// order; readFromParcel follows the same sequence.
		p.writeString(obs);
		p.writeString(prognostico);
		p.writeInt(osImportada);
		p.writeString(codiMopa);
		p.writeString(codiJust);
		p.writeString(codiMeca);
		p.writeString(codiMoto);
	}

	private void readFromParcel(Parcel p)
	{
		numeroOS = p.readString();
		apontaJustificativa = p.readInt();
		apontaMotivoParada = p.readInt();
		apontaMecanico = p.readInt();
		apontaMotorista = p.readInt();
		apontaObs = p.readInt();
		apontaDataHoraPrev = p.readInt();
		apontaPrognostico = p.readInt();
		dataAbreOS = p.readString();
		horaAbreOS = p.readString();
		dataServico = p.readString();
		horaServico = p.readString();
		dataEncerraOS = p.readString();
		horaEncerraOS = p.readString();
		dataPrevOS = p.readString();
		horaPrevOS = p.readString();
		obs = p.readString();
		prognostico = p.readString();
		osImportada = p.readInt();
		codiMopa = p.readString();
		codiJust = p.readString();
		codiMeca = p.readString();
		codiMoto = p.readString();
	}

	/**
	 * Raw Creator type; createFromParcel still returns InformacoesOS, so typed callers need a
	 * cast.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<InformacoesOS>()
	{
		public InformacoesOS createFromParcel(Parcel p)
		{
			return new InformacoesOS(p);
		}

		public InformacoesOS[] newArray(int arg0)
		{
			return new InformacoesOS[arg0];
		}
	};
}
