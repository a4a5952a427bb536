/*
 * Builds, for one mechanic, a snapshot of the latest shift, the last service and the open time
 * entry, then turns it into display strings. The constructor reads everything once from DBTurno
 * and DBItemMecanico, so later database changes show up only in a new instance. Date getters join
 * a date formatted as dd/MM/yy with the stored hour, and description getters join a code with the
 * name looked up in the matching Tab class. The is* methods classify the entry as stop, service or
 * both, from whether it has a stop-reason code and an OS number.
 */
package br.com.selsaren.OM.model;

import android.text.TextUtils;

import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.util.DataHora;

public class MecanicoTurnoApontamento {
    //Dados do Turno Atual do Mecânico

    private DadosTurno dadosTurno;
    /**
     * Null when recuperaUltimoServico finds nothing; it is read only in the constructor.
     */
    private DadosUltimoServico dadosUltimoServico;

    //Apontamento do Mecânico em Turno Aberto
    private ItemApontamentoMecanico apontamento;

    /**
     * Set when the last service or stop was left open and the current shift has no entry of its
     * own, meaning the open entry belongs to an earlier shift.
     */
    private boolean isEncerrarInformeTurnoAnterior;

    String codiMeca;

    public boolean isEncerrarInformeTurnoAnterior() {
        return isEncerrarInformeTurnoAnterior;
    }

    public MecanicoTurnoApontamento(String codiMeca) {
        this.codiMeca = codiMeca;

        dadosTurno = new DBTurno().carregaUltimoTurnoDoMecanico(codiMeca);
        // Must run before the next lookup, which reads getSequencial from dadosTurno; an empty
        // DadosTurno keeps that call from throwing.
        if(dadosTurno == null)      dadosTurno = new DadosTurno();

        DBItemMecanico dbItemMecanico = new DBItemMecanico();
        dadosUltimoServico = dbItemMecanico.recuperaUltimoServico(codiMeca);
        apontamento = dbItemMecanico.recuperaItemUltimoApontamento(codiMeca, dadosTurno.getSequencial());

        //Controle do Apontamento que não foi fechado entre os cadastros dos turnos em um mesmo dia.
        isEncerrarInformeTurnoAnterior = false;
        // Example: a mechanic opens a new shift on the same day while a service from the earlier
        // shift is still open. The entry lookup by the new shift's sequence returns null, so the
        // open service is carried over as the entry and the flag is raised.
        if(dadosUltimoServico != null && (dadosUltimoServico.isServicoAberto() || dadosUltimoServico.isMParadaAberto()) && apontamento == null) {
            isEncerrarInformeTurnoAnterior = true;
            apontamento = new ItemApontamentoMecanico(dadosUltimoServico);
        }

        // Makes apontamento non-null for every getter below.
        if(apontamento == null)     apontamento = new ItemApontamentoMecanico();
    }

    /**
     * Mixed entries, with both a stop code and an OS number, return false here but true from
     * isServico.
     */
    public boolean isMotivoParada() {
        String codiMopa = apontamento.getCodiMopa();
        String numOS = apontamento.getNumeOS();

        // Se tem mopa e não tem numero de OS, é parada.
        // Se tem mopa e tem número de OS, é misto
        // Se não tem mopa e tem numero de OS, é serviço
        return !TextUtils.isEmpty(codiMopa) && TextUtils.isEmpty(numOS);
    }

    public boolean isServico() {
        String numOS = apontamento.getNumeOS();

        return !TextUtils.isEmpty(numOS);
    }

    public boolean isServicoAberto() {
        String numOS = apontamento.getNumeOS();

        return  apontamento.isApontamentoAberto() && !TextUtils.isEmpty(numOS);
    }

    /**
     * Tests codiMopa only for null, while isMotivoParada also rejects an empty code.
     */
    public boolean isMParadaAberto() {
        String numOS = apontamento.getNumeOS();

        return apontamento.isApontamentoAberto() && TextUtils.isEmpty(numOS) && apontamento.getCodiMopa() != null;
    }

    public String getDataHoraInicialTurno() {
        String codiTurno = dadosTurno.getDataInicial();
        String hora = dadosTurno.getHoraInicial();

        return  !TextUtils.isEmpty(codiTurno) && !TextUtils.isEmpty(hora) ? DataHora.formataData(codiTurno, "dd/MM/yy") + " " + hora : "";
    }

    /**
     * Falls back to "-" when the shift has no end yet, where the start falls back to "".
     */
    public String getDataHoraFinalTurno() {
        String codiTurno = dadosTurno.getDataFinal();
        String hora = dadosTurno.getHoraFinal();

        return !TextUtils.isEmpty(codiTurno) && !TextUtils.isEmpty(hora) ? DataHora.formataData(codiTurno, "dd/MM/yy") + " " + hora : "-";
    }

    public String getDataHoraInicialApontamento() {
        String data = apontamento.getDataInicial();
        String hora = apontamento.getHoraInicial();

        return !TextUtils.isEmpty(data) && !TextUtils.isEmpty(hora) ? (DataHora.formataData(data, "dd/MM/yy") + " " + hora ) : "";
    }

    public String getDataHoraFinalApontamento() {
        String data = apontamento.getDataFinal();
        String hora = apontamento.getHoraFinal();

        return !TextUtils.isEmpty(data) && !TextUtils.isEmpty(hora) ? DataHora.formataData(data, "dd/MM/yy") + " " + hora : "";
    }

    /**
     * The output is two lines: advance date and hour, then a dash, then delay date and hour on the
     * next line.
     */
    public String getTurnoDataHoraAdiantaAtrasaTurno() {
        String turno = "";

        if(dadosTurno != null) {
            String dataAdianta = DataHora.formataData(dadosTurno.getDataAdianta(), "dd/MM/yy");
            String dataAtrasa  = DataHora.formataData(dadosTurno.getDataAtrasa(), "dd/MM/yy");
            turno = String.format("%s %s -\n%s %s", dataAdianta, dadosTurno.getHoraAdianta(), dataAtrasa, dadosTurno.getHoraAtrasa());
        }

        return turno;
    }

    /**
     * An OS number alone gives just the number; with an item it becomes numOS followed by " | Item
     * O.S: " and the item.
     */
    public String getItemNumOS() {
        String numOS = apontamento.getNumeOS();
        String itemOS = apontamento.getItemOS();

        if(TextUtils.isEmpty(numOS) && TextUtils.isEmpty(itemOS)) return "";
        if(!TextUtils.isEmpty(numOS) && TextUtils.isEmpty(itemOS)) return numOS;
        return numOS + " | Item O.S: " + itemOS;
    }

    /**
     * Each description getter builds a new table object and looks the code up on every call, so
     * repeated calls repeat the lookup.
     */
    public String getSistemaDesc() {
        String codiSist = apontamento.getCodiSist();

        if(TextUtils.isEmpty(codiSist)) return "";
        return codiSist + " - " + new TabSistema().getDescricao(codiSist);
    }

    public String getLocalDesc() {
        String codiLoca = apontamento.getCodiLoca();

        if(TextUtils.isEmpty(codiLoca)) return "";
        return codiLoca + " - " + new TabLocal().getDescricao(codiLoca);
    }

    public String getServicoDesc() {
        String codiServ = apontamento.getCodiServ();

        if(TextUtils.isEmpty(codiServ)) return "";
        return codiServ + " - " + new TabServico().getDescricao(codiServ);
    }

    public String getTurnoDesc() {
        String codiTurno = dadosTurno.getCodigoTurno();

        if(TextUtils.isEmpty(codiTurno)) return "";
        return codiTurno + " - " + new TabTurno().getDescricao(codiTurno);
    }

    public String getMotivoParadaDesc() {
        String codiMopa = apontamento.getCodiMopa();

        if (TextUtils.isEmpty(codiMopa)) return "";
        return codiMopa + " - " + new TabMotivoParada().getDescricao(codiMopa);
    }

    public String getCodiMeca() {
        return codiMeca;
    }

    public String getNomeMeca() {
        return new TabMecanico().getDescricao(getCodiMeca());
    }

    public String getFrota() {
        return apontamento.getFrota();
    }

    public DadosTurno getDadosTurno() {
        return dadosTurno;
    }

    public ItemApontamentoMecanico getApontamento() {
        return apontamento;
    }
}
