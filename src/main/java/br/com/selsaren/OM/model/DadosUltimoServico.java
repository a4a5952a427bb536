package br.com.selsaren.OM.model;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabMotivoParada;

/**
 * Dados do último serviço apontado:
 * seqturno, especie/empresa/terceiro/equipamento,
 * número de OS da última ficha caso tenha sido OS.
 * Data/hora inicial e final
 *
 * Essa classe irá carregar os dados para analisar qual foi operação realizada por último:
 *      último item foi servico
 *      último item foi motivo de parada
 */
public class DadosUltimoServico {
    private String documento;
    private String dataI; private String horaI; private String dataF; private String horaF;
    private String especie; private String empresa; private String terceiro; private String equipamento; private String seqTurno;
    private String numeroOS; private String situacoDaFicha; //status ficha 0-> aberto, 1-> finalizado
    private String mparada;
    private String itemos;
    private String secao;

    /**
     * @param documento codigo da ficha mecânica
     * @param dataI data inicio do item do serviço da ficha mecanica
     */
    public DadosUltimoServico( String documento, String dataI, String horaI, String dataF, String horaF, String especie, String empresa, String terceiro, String equipamento, String seqTurno, String numeroOS, String situacoDaFicha, String mparada, String itemos, String secao ) {
        this.documento = documento;
        this.dataI = dataI;
        this.horaI = horaI;
        this.dataF = dataF;
        this.horaF = horaF;
        this.especie = especie;
        this.empresa = empresa;
        this.terceiro = terceiro;
        this.equipamento = equipamento;
        this.seqTurno = seqTurno;
        this.numeroOS = numeroOS;
        this.situacoDaFicha = situacoDaFicha;
        this.mparada = mparada;
        this.itemos = itemos;
        this.secao = secao;
    }

    public String getDocumento() {
        return documento;
    }

    public String getDataInicial() {
        return dataI;
    }

    public String getHoraInicial(){
        return horaI;
    }

    public String getDataFinal() {
        return dataF;
    }

    public String getHoraFinal(){
        return horaF;
    }



    /**
     * Returns null unless the species, the equipment and the owner key this fleet needs (third
     * party or company) are all present.
     */
    public TabEquipamento.Equipamento getEquipamento(){
        if ( especie == null || equipamento == null )
            return null;

        //frota de terceiro exige o terceiro, as demais exigem a empresa
        if ( ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO ) &&  Global.isFrotaTerceiro( especie ) )
        {
            if ( terceiro == null )
                return null;
        }
        else
        {
            if ( empresa == null )
                return null;
        }

        TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento( this.especie, this.empresa, this.terceiro, this.equipamento );

        //se configuração para tratar bug de transferencia de divisao estiver ativa, busca sem empresa
        if ( equipamento == null && ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_TRATA_BUG_TRANSF_DIV2_FROTA ) )
            equipamento = TabEquipamento.Equipamento.carregaEquipamento( this.especie, "", this.terceiro, this.equipamento );
        return equipamento;
    }

    public String getSeqTurno(){
        return this.seqTurno;
    }

    public String getNumeroOS() {
        return numeroOS;
    }

    public boolean isSituacaoFichaAberta(){
        // Throws NullPointerException when situacoDaFicha is null; any value other than "0" or "1"
        // makes both checks false.
        return situacoDaFicha.equals("0");
    }
    public boolean isSituacaoFichaEncerrada(){
        return situacoDaFicha.equals("1");
    }

    /**
     * motivo de parada: possui mparada e não possui equipamento
     */
    public boolean isMotivoParada(){
        if ( mparada == null )
            return false;
        // An entry with a stop reason and equipment set counts as a service, not a stop reason.
        return (equipamento == null);
    }



    public boolean isServico(){
        // A null OS number or "0" means the last entry was not a service order.
        return (numeroOS != null && !numeroOS.equals("0") );
    }

    public boolean isServicoAberto(){
        return ( isSituacaoFichaAberta() && equipamento != null );
    }

    public boolean isMParadaAberto(){
        return ( isSituacaoFichaAberta() && equipamento == null && mparada != null );
    }

    public String getItemOS(){
        return this.itemos;
    }
    public String getSecao(){
        return this.secao;
    }

    public String getDataHoraInicial(){
        // A missing part is written as "null", so both null values give "null null".
        return dataI+" "+horaI;
    }

    public String getDataHoraFinal(){
        return dataF+" "+horaF;
    }



    public String getMParada(){
        return mparada;
    }

    /**
     * código do motivo de parada seguido da sua descrição
     */
    public String getMParadaDesc(){
        // Returns an empty string instead of null, so callers can show it without a check.
        if ( mparada == null )
            return "";
        else
            return mparada+" - "+new TabMotivoParada().getDescricao( mparada );
    }



}
