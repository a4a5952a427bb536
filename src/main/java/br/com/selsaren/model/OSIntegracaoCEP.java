package br.com.selsaren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * OS enviada ao aplicativo de catalogo para pedir materiais (mecanico, OS e item, equipamento,
 * composicao e os itens) e devolvida por ele com a solicitacao, a origem da integracao (1 = materiais
 * no item, 2 = requisicao), o movimento, os estoques e os ids de fabricante e catalogo.
 */
public class OSIntegracaoCEP implements Parcelable {
	private String numeMeca;
	private String idSolicitacaoCEP;
	private String versao;
	private String numeOS;
	private String itemOS;
	private String idItemChecklist;
	private String idItemPreventiva;
	private String codiEspe;
	private String numeEqui;
	private String idMode;
	private String descMode;
	private String descEqui;
	private String codiClme;
	private String descClme;
	private String idClop;
	private String consistencia;
	private String motivoFalha;
	private String tipoDefeito;
	private String atendimento;
	private String observacao;
	private String ano;
	private String serie;
	private String codiPoma;
	private String codiSeofFromOS;
	private String codiAgcaFromOS;
	private String codiServ;
	private int consisteMofaAgca;
	private int ordemComposicao;
	private int preOS;
	private String codiEmpr;
	private String codiTerc;
	private int osNaoExisteCelular;
	private String origemIntegracao;
	private String div2OS;
	private String codiMoviCEP;
	private String estoqueOrigem;
	private String estoqueFilial;
	private String idFabr;
	private String idCata;
	private ArrayList<ItemOSIntegracaoCEP> listaItemOSIntegracaoCEP;
	private ArrayList<String> listaIDSolicitacaoForOSAberta;

	public OSIntegracaoCEP(String numeMeca, String idSolicitacaoCEP, String versao, String numeOS, String itemOS, String idItemChecklist, String idItemPreventiva, String codiEspe, String numeEqui, String idMode, String descMode, String descEqui, String codiClme, String descClme, String idClop, String consistencia, String motivoFalha, String tipoDefeito, String atendimento, String observacao, String ano, String serie, String codiPoma, String codiSeofFromOS, String codiAgcaFromOS, String codiServ, int consisteMofaAgca, int ordemComposicao, int preOS, String codiEmpr, String codiTerc, int osNaoExisteCelular) {
		this.numeMeca = numeMeca;
		this.idSolicitacaoCEP = idSolicitacaoCEP;
		this.versao = versao;
		this.numeOS = numeOS;
		this.itemOS = itemOS;
		this.idItemChecklist = idItemChecklist;
		this.idItemPreventiva = idItemPreventiva;
		this.codiEspe = codiEspe;
		this.numeEqui = numeEqui;
		this.idMode = idMode;
		this.descMode = descMode;
		this.descEqui = descEqui;
		this.codiClme = codiClme;
		this.descClme = descClme;
		this.idClop = idClop;
		this.consistencia = consistencia;
		this.motivoFalha = motivoFalha;
		this.tipoDefeito = tipoDefeito;
		this.atendimento = atendimento;
		this.observacao = observacao;
		this.ano = ano;
		this.serie = serie;
		this.codiPoma = codiPoma;
		this.codiSeofFromOS = codiSeofFromOS;
		this.codiAgcaFromOS = codiAgcaFromOS;
		this.codiServ = codiServ;
		this.consisteMofaAgca = consisteMofaAgca;
		this.ordemComposicao = ordemComposicao;
		this.preOS = preOS;
		this.codiEmpr = codiEmpr;
		this.codiTerc = codiTerc;
		this.osNaoExisteCelular = osNaoExisteCelular;
	}

	protected OSIntegracaoCEP(Parcel in) {
		numeMeca = in.readString();
		idSolicitacaoCEP = in.readString();
		versao = in.readString();
		numeOS = in.readString();
		itemOS = in.readString();
		idItemChecklist = in.readString();
		idItemPreventiva = in.readString();
		codiEspe = in.readString();
		numeEqui = in.readString();
		idMode = in.readString();
		descMode = in.readString();
		descEqui = in.readString();
		codiClme = in.readString();
		descClme = in.readString();
		idClop = in.readString();
		consistencia = in.readString();
		motivoFalha = in.readString();
		tipoDefeito = in.readString();
		atendimento = in.readString();
		observacao = in.readString();
		ano = in.readString();
		serie = in.readString();
		codiPoma = in.readString();
		codiSeofFromOS = in.readString();
		codiAgcaFromOS = in.readString();
		codiServ = in.readString();
		consisteMofaAgca = in.readInt();
		ordemComposicao = in.readInt();
		preOS = in.readInt();
		codiEmpr = in.readString();
		codiTerc = in.readString();
		osNaoExisteCelular = in.readInt();
		origemIntegracao = in.readString();
		div2OS = in.readString();
		codiMoviCEP = in.readString();
		estoqueOrigem = in.readString();
		estoqueFilial = in.readString();
		idFabr = in.readString();
		idCata = in.readString();
		listaItemOSIntegracaoCEP = in.createTypedArrayList(ItemOSIntegracaoCEP.CREATOR);
		listaIDSolicitacaoForOSAberta = in.createStringArrayList();
	}

	public String getNumeMeca() {
		return numeMeca;
	}

	public String getIdSolicitacaoCEP() {
		return idSolicitacaoCEP;
	}

	public String getVersao() {
		return versao;
	}

	public String getNumeOS() {
		return numeOS;
	}

	public String getItemOS() {
		return itemOS;
	}

	public String getIdItemChecklist() {
		return idItemChecklist;
	}

	public String getIdItemPreventiva() {
		return idItemPreventiva;
	}

	public String getCodiEspe() {
		return codiEspe;
	}

	public String getNumeEqui() {
		return numeEqui;
	}

	public String getIdMode() {
		return idMode;
	}

	public String getDescMode() {
		return descMode;
	}

	public String getDescEqui() {
		return descEqui;
	}

	public String getCodiClme() {
		return codiClme;
	}

	public String getDescClme() {
		return descClme;
	}

	public String getIdClop() {
		return idClop;
	}

	public String getConsistencia() {
		return consistencia;
	}

	public String getMotivoFalha() {
		return motivoFalha;
	}

	public String getTipoDefeito() {
		return tipoDefeito;
	}

	public String getAtendimento() {
		return atendimento;
	}

	public String getObservacao() {
		return observacao;
	}

	public String getAno() {
		return ano;
	}

	public String getSerie() {
		return serie;
	}

	public String getCodiPoma() {
		return codiPoma;
	}

	public String getCodiSeofFromOS() {
		return codiSeofFromOS;
	}

	public String getCodiAgcaFromOS() {
		return codiAgcaFromOS;
	}

	public String getCodiServ() {
		return codiServ;
	}

	public int getConsisteMofaAgca() {
		return consisteMofaAgca;
	}

	public int getOrdemComposicao() {
		return ordemComposicao;
	}

	public int getPreOS() {
		return preOS;
	}

	public String getCodiEmpr() {
		return codiEmpr;
	}

	public String getCodiTerc() {
		return codiTerc;
	}

	public int getOsNaoExisteCelular() {
		return osNaoExisteCelular;
	}

	public String getOrigemIntegracao() {
		return origemIntegracao;
	}

	public String getDiv2OS() {
		return div2OS;
	}

	public String getCodiMoviCEP() {
		return codiMoviCEP;
	}

	public String getEstoqueOrigem() {
		return estoqueOrigem;
	}

	public String getEstoqueFilial() {
		return estoqueFilial;
	}

	public String getIdFabr() {
		return idFabr;
	}

	public String getIdCata() {
		return idCata;
	}

	public ArrayList<ItemOSIntegracaoCEP> getListaItemOSIntegracaoCEP() {
		return listaItemOSIntegracaoCEP;
	}

	public void setListaItemOSIntegracaoCEP(List<ItemOSIntegracaoCEP> listaItemOSIntegracaoCEP) {
		this.listaItemOSIntegracaoCEP = listaItemOSIntegracaoCEP == null ? null : new ArrayList<>(listaItemOSIntegracaoCEP);
	}

	public ArrayList<String> getListaIDSolicitacaoForOSAberta() {
		return listaIDSolicitacaoForOSAberta;
	}

	public void setListaIDSolicitacaoForOSAberta(List<String> listaIDSolicitacaoForOSAberta) {
		this.listaIDSolicitacaoForOSAberta = listaIDSolicitacaoForOSAberta == null ? null : new ArrayList<>(listaIDSolicitacaoForOSAberta);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(numeMeca);
		dest.writeString(idSolicitacaoCEP);
		dest.writeString(versao);
		dest.writeString(numeOS);
		dest.writeString(itemOS);
		dest.writeString(idItemChecklist);
		dest.writeString(idItemPreventiva);
		dest.writeString(codiEspe);
		dest.writeString(numeEqui);
		dest.writeString(idMode);
		dest.writeString(descMode);
		dest.writeString(descEqui);
		dest.writeString(codiClme);
		dest.writeString(descClme);
		dest.writeString(idClop);
		dest.writeString(consistencia);
		dest.writeString(motivoFalha);
		dest.writeString(tipoDefeito);
		dest.writeString(atendimento);
		dest.writeString(observacao);
		dest.writeString(ano);
		dest.writeString(serie);
		dest.writeString(codiPoma);
		dest.writeString(codiSeofFromOS);
		dest.writeString(codiAgcaFromOS);
		dest.writeString(codiServ);
		dest.writeInt(consisteMofaAgca);
		dest.writeInt(ordemComposicao);
		dest.writeInt(preOS);
		dest.writeString(codiEmpr);
		dest.writeString(codiTerc);
		dest.writeInt(osNaoExisteCelular);
		dest.writeString(origemIntegracao);
		dest.writeString(div2OS);
		dest.writeString(codiMoviCEP);
		dest.writeString(estoqueOrigem);
		dest.writeString(estoqueFilial);
		dest.writeString(idFabr);
		dest.writeString(idCata);
		dest.writeTypedList(listaItemOSIntegracaoCEP);
		dest.writeStringList(listaIDSolicitacaoForOSAberta);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<OSIntegracaoCEP> CREATOR = new Creator<OSIntegracaoCEP>() {
		@Override
		public OSIntegracaoCEP createFromParcel(Parcel in) {
			return new OSIntegracaoCEP(in);
		}

		@Override
		public OSIntegracaoCEP[] newArray(int size) {
			return new OSIntegracaoCEP[size];
		}
	};
}
