package br.com.selsaren.OM.model;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;

/**
 * Record of one mechanic entry; frota is worked out once while it is built and is not refreshed
 * when the equipment fields change later.
 */
public class ItemApontamentoMecanico {

	/** Número do documento. */
	private String numeDocu;
	
	/** Frota do equipamento. */
	private String frota;
	
	private String numeOS;
	
	private String itemOS;
	
	/** Código do sistema. */
	private String codiSist;
	
	/** Código do local. */
	private String codiLoca;
	
	/** Código do serviço. */
	private String codiServ;
	
	/** Código do motivo de parada. */
	private String codiMopa;
	
	/** Estado da ficha. */
	private String estadoFicha;
	
	/** Data inicial do apontamento do mecanico. */
	private String dataInicial;
	
	/** Hora inicial do apontamento do mecanico. */
	private String horaInicial;
	
	/** Data final do apontamento do mecanico. */
	private String dataFinal;
	
	/** Hora final do apontamento do mecanico. */
	private String horaFinal;
	
	private String codiEspe;
	private String codiEmpr;
	private String codiTerc;
	private String numeEqui;
	
	
	
	public ItemApontamentoMecanico(
			String numeDocu, String codiEspe, String codiEmpr, String codiTerc, String numeEqui,
			String numeOS, String itemOS, 
			String codiSist, String codiLoca, String codiServ, String codiMopa, String estadoFicha,
			String dataInicial, String horaInicial, String dataFinal, String horaFinal)
	{ 
		this.numeDocu    = numeDocu;
		this.codiEspe    = codiEspe;
		this.codiEmpr    = codiEmpr;
		this.codiTerc    = codiTerc;
		this.numeEqui    = numeEqui;
		this.numeOS      = numeOS;
		this.itemOS      = itemOS;
		this.codiSist    = codiSist;
		this.codiLoca    = codiLoca;
		this.codiServ    = codiServ;
		this.codiMopa    = codiMopa;
		this.estadoFicha = estadoFicha;
		this.dataInicial = dataInicial;
		this.horaInicial = horaInicial;
		this.dataFinal   = dataFinal;
		this.horaFinal   = horaFinal;
		
		// Must run after every field is assigned, because loadFrota reads codiEspe, codiEmpr,
		// codiTerc and numeEqui.
		loadFrota();
	}
	
	/**
	 * Constrói um ItemApontamentoMecanico a partir das informações de apontamento do Mecanico.
	 * @param info Informaçôes de apontamento mecanico.
	 */
	public ItemApontamentoMecanico(DadosUltimoServico info)
	{
		// With no equipment, all four equipment codes become null, so loadFrota sets frota to "".
		// An open ficha maps to "0" and a closed one to "1", matching isApontamentoAberto.
		this(info.getDocumento(), 
			 info.getEquipamento() != null ? info.getEquipamento().especie : null,
			 info.getEquipamento() != null ? info.getEquipamento().empresa : null,
			 info.getEquipamento() != null ? info.getEquipamento().terceiro : null,
			 info.getEquipamento() != null ? info.getEquipamento().numeequi : null,
			 info.getNumeroOS(), info.getItemOS(), 
			 "", 
			 "", 
			 "", 
			 info.getMParada(), 
			 info.isSituacaoFichaAberta() ? "0" : "1",
			 info.getDataInicial(), 
			 info.getHoraInicial(), 
			 info.getDataFinal(), 
			 info.getHoraFinal());
	}
	
	
	/**
	 * Equipment codes stay null and loadFrota is not called; frota is set directly to "".
	 */
	public ItemApontamentoMecanico()
	{
		this.numeDocu    = "";
		this.frota       = "";
		this.numeOS      = "";
		this.itemOS      = "";
		this.codiSist    = "";
		this.codiLoca    = "";
		this.codiServ    = "";
		this.codiMopa    = "";
		this.estadoFicha = "";
		this.dataInicial = "";
		this.horaInicial = "";
		this.dataFinal   = "";
		this.horaFinal   = "";
	}
	
	
	/**
	 * Carrega a descrição da frota através das informações 
	 * do equipamento.
	 */
	private void loadFrota()
	{
		// Without species or equipment number no lookup is tried and frota stays empty.
		if(codiEspe == null || numeEqui == null)
		{
			frota = "";
			return;
		}
		
		// Third-party fleets need codiTerc and all others need codiEmpr; a missing required code
		// gives an empty frota and no lookup.
		if(ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
			&& Global.isFrotaTerceiro(codiEspe))
		{	
			if(codiTerc == null)
			{
				frota = "";
				return;
			}
		}
		else
		{
			if(codiEmpr == null)
			{
				frota = "";
				return;
			}
		}
		
		TabEquipamento.Equipamento equip = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numeEqui);
		
		if(equip == null)
		{
			// Retry with an empty company code only when that setting is on; otherwise a failed
			// lookup goes straight to the fallback text.
			if(ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_TRATA_BUG_TRANSF_DIV2_FROTA))
			{
				equip = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, "", codiTerc, numeEqui);
			}
		}
		
		if(equip != null)
		{
			frota = equip.frota;
		}
		else if(codiEspe != null)
		{
			frota = codiEspe + "-" + codiEmpr + "-" + numeEqui;
		}
		else 
		{
			frota = codiEspe + "-" + codiTerc + "-" + numeEqui;
		}
	}
	
	/**
	 * Define a frota do equipamento.
	 * @param frota Frota do equipamento.
	 */
	public void setFrota(String frota)
	{
		this.frota = frota;
	}
	
	/**
	 * Retorna a frota do equipamento.
	 * @return the frota
	 */
	public String getFrota()
	{
		// Getters for frota and the codes return "" instead of null; the date and time getters do
		// not.
		return frota == null ? "" : frota;
	}
	
	/**
	 * Define o numero da OS utilizada.
	 * @param numeOS Numero da OS.
	 */
	public void setNumeOS(String numeOS)
	{
		this.numeOS = numeOS;
	}
	
	/**
	 * @return Numero da OS utilizada.
	 */
	public String getNumeOS()
	{
		return numeOS == null ? "" : numeOS;
	}
	
	/**
	 * Define o item da OS utilizada.
	 * @param itemOS Item da OS utilizada.
	 */
	public void setItemOS(String itemOS)
	{
		this.itemOS = itemOS;
	}
	
	/**
	 * @return Item da OS utilizada.
	 */
	public String getItemOS()
	{
		return itemOS == null ? "" : itemOS;
	}
	
	/**
	 * @return Código do sistema.
	 */
	public String getCodiSist()
	{
		return codiSist == null ? "" : codiSist;
	}
	
	/**
	 * @return Código do local.
	 */
	public String getCodiLoca()
	{
		return codiLoca == null ? "" : codiLoca;
	}
	
	/**
	 * @return Código do serviço.
	 */
	public String getCodiServ()
	{
		return codiServ == null ? "" : codiServ;
	}
	
	/**
	 * @return Código do Motivo de parada.
	 */
	public String getCodiMopa()
	{
		return codiMopa == null ? "" : codiMopa;
	}
	
	/**
	 * @return Data inicial do apontamento.
	 */
	public String getDataInicial()
	{
		return dataInicial;
	}
	
	/**
	 * Define a data inicial do apontamento.
	 * @param dataInicial Data inicial do apontamento.
	 */
	public void setDataInicial(String dataInicial)
	{
		this.dataInicial = dataInicial;
	}
	
	/**
	 * @return Hora inicial do apontamento.
	 */
	public String getHoraInicial()
	{
		return horaInicial;
	}
	
	/**
	 * Define a hora inicial do apontamento.
	 * @param horaInicial Hora inicial do apontamento.
	 */
	public void setHoraInicial(String horaInicial)
	{
		this.horaInicial = horaInicial;
	}
	
	/**
	 * @return Data final do Ponto.
	 */
	public String getDataFinal()
	{
		return dataFinal;
	}
	
	/**
	 * Define a data final do Ponto.
	 * @param dataFinal final do Ponto.
	 */
	public void setDataFinal(String dataFinal)
	{
		this.dataFinal = dataFinal;
	}
	
	
	/**
	 * @return Hora final do Ponto.
	 */
	public String getHoraFinal()
	{
		return horaFinal;
	}
	
	
	/**
	 * Only the exact string "0" counts as open; null or any other value counts as closed.
	 */
	public boolean isApontamentoAberto()
	{
		return estadoFicha != null && estadoFicha.equals("0");
	}
}
