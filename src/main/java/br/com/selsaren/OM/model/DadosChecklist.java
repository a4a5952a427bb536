/*
 * Holds the header of one checklist document: identification, start and end date and time,
 * equipment and plan codes, observation and status, plus per-status item counts and a map of
 * allocated mechanics. The counts live in a SparseIntArray keyed by DBChecklistItem REALIZADO
 * constants and are replaced as a whole through setInfoQtdItens; isAguardandoEncerramento,
 * infoQtdItensRealizados and the count getters all read it. Equality and hashing use numeDocu
 * alone.
 */
package br.com.selsaren.OM.model;

import android.content.Context;
import android.util.SparseIntArray;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBChecklistItem;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Dados do checklist
 */
public class DadosChecklist {

    private long numeDocu;        // Código do documento
    private String coletor;       // Código do Coletor;
    private String chave;         // Chave

    private String dataInic;      // Data inicio
    private String horaInic;      // Hora inicio
    private String dataFina;      // Data Final
    private String horaFina;      // Hora Final

    private int tipoFicha;        // Tipo de ficha

    private String codiFunc; // Código do mecânico
    private String docuDiv2; // Ordem de serviço
    private String idEqui; // ID do equipamento da rede
    private String codiEspe; // Código da especialidade do equipamento
    private String codiEmpr; // Código da empresa do equipamento
    private String codiTerc; // Código do terceiro
    private String numeEqui; // Número do equipamento

    private String codiChec; // Código do check list
    private String clCodiEven; // Código do evento do TAG do equipamento
    private String clCodiArea; // ID da área do TAG do equipamento
    private String clCodiClme; // Classe de máquina do equipamento
    private String clCodiUnid; // Código da unidade de manutenção do equipamento
    private String clPeriodo; // Período do check list
    private String clCodiGrre;
    private String numeOS; // Número da ordem de serviço
    private String codiTurn; // Código do turno
    private String obs; // Observação do checklist

    private String codiUsua; //Código do usuário
    private boolean isChecked = false;

    private int qtdItens;         // Qtde de itens
    private int status;           // Status do checklist
    private List<DadosChecklistItem> itens;
    /**
     * Keys are DBChecklistItem.REALIZADO_* constants; SparseIntArray.get returns 0 for a missing
     * key, so an empty array reports zero for every count.
     */
    private SparseIntArray sparseArrayQtdItens = new SparseIntArray(); //Contém a quantidade de itens por status

    /**
     * Keys are employee codes and values are printed after each code by
     * getMecanicosAlocadosNoChecklistToString; the map must be non-null and empty for
     * isAguardandoEncerramento to return true.
     */
    private HashMap<String, String> mecanicosAlocadosNoChecklist = new HashMap<>();

    public DadosChecklist() {
    }

    public DadosChecklist(long numeDocu, String coletor, String chave, String dataInic, String horaInic, String dataFina,
                          String horaFina, int tipoFicha, String codiFunc, String docuDiv2, String idEqui, String codiEspe,
                          String codiEmpr, String codiTerc, String numeEqui, String codiChec, String clCodiEven, String clCodiArea,
                          String clCodiClme, String clCodiUnid, String clPeriodo, String clCodiGrre, String numeOS, String codiTurn,
                          String obs, String codiUsua, int qtdItens, int status) {
        this();

        this.numeDocu = numeDocu;
        this.coletor = coletor;
        this.chave = chave;
        this.dataInic = dataInic;
        this.horaInic = horaInic;
        this.dataFina = dataFina;
        this.horaFina = horaFina;
        this.tipoFicha = tipoFicha;
        this.codiFunc = codiFunc;
        this.docuDiv2 = docuDiv2;
        this.idEqui = idEqui;
        this.codiEspe = codiEspe;
        this.codiEmpr = codiEmpr;
        this.codiTerc = codiTerc;
        this.numeEqui = numeEqui;
        this.codiChec = codiChec;
        this.clCodiEven = clCodiEven;
        this.clCodiArea = clCodiArea;
        this.clCodiClme = clCodiClme;
        this.clCodiUnid = clCodiUnid;
        this.clPeriodo = clPeriodo;
        this.clCodiGrre = clCodiGrre;
        this.numeOS = numeOS;
        this.codiTurn = codiTurn;
        this.obs = obs;
        this.codiUsua = codiUsua;
        this.qtdItens = qtdItens;
        this.status = status;

        this.setChecked(false);
    }

    /**
     * True only when the REALIZADO_SIM plus REALIZADO_NAO counts equal the REALIZADO_TODOS count
     * and the mechanics map is non-null and empty. For example, total 5, SIM 3 and NAO 2 with no
     * mechanics gives true, while the same counts with one mechanic, or SIM 3 and NAO 1, give
     * false. With no counts loaded, 0 equals 0, so only the map decides.
     */
    public boolean isAguardandoEncerramento() {
        int qtItensTotal = sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_TODOS);
        int qtItensRealizados = sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_SIM) + sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_NAO);

        if (qtItensRealizados == qtItensTotal) {
            return mecanicosAlocadosNoChecklist != null && mecanicosAlocadosNoChecklist.size() == 0;
        }

        return false;
    }

    /**
     * Both SIM and NAO items count as verified; e.g. SIM 3, NAO 1 and total 6 give "<label>: [ 4 /
     * 6 ]".
     */
    public String infoQtdItensRealizados(Context ctx) {
        int qtItensTotal = sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_TODOS);
        int qtItensRealizados = sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_SIM);
        int qtItensCancelados = sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_NAO);
        return ctx.getString(R.string.OM_QTD_ITEM_VERIFICADOS) + ": [ " + String.valueOf(qtItensRealizados + qtItensCancelados) + " / " + String.valueOf(qtItensTotal) + " ]";
    }

    public int getQtdItensTotal() {
        return sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_TODOS);
    }

    /**
     * Uses the same SIM plus NAO sum as isAguardandoEncerramento and infoQtdItensRealizados.
     */
    public int getQtdItensRealizados() {
        return sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_SIM) + sparseArrayQtdItens.get(DBChecklistItem.REALIZADO_NAO);
    }

    /**
     * Plain concatenation, so a null date or time appears as the text "null".
     */
    public String getDataHoraInicial() {
        return dataInic + " " + horaInic;
    }

    /**
     * The company part is codiTerc unless it is null, blank or "0", in which case codiEmpr is
     * used; each part that is null or blank becomes "-". For example, codiEspe "10", codiTerc "0",
     * codiEmpr "2" and numeEqui "345" give "10-2-345", and an empty numeEqui gives "10-2--".
     */
    public String getFrota() {
        String empresa = (codiTerc == null || codiTerc.trim().length() == 0 || codiTerc.equalsIgnoreCase("0")) ? codiEmpr : codiTerc;
        return
                ((codiEspe == null || codiEspe.trim().length() == 0) ? "-" : codiEspe) + "-" +
                        ((empresa == null || empresa.trim().length() == 0) ? "-" : empresa) + "-" +
                        ((numeEqui == null || numeEqui.trim().length() == 0) ? "-" : numeEqui);
    }

    public int getTipoFicha() {
        return tipoFicha;
    }

    public String getClCodiGrre() {
        return clCodiGrre;
    }

    public String getDocuDiv2() {
        return docuDiv2;
    }

    public long getNumeDocu() {
        return numeDocu;
    }

    public String getDataInic() {
        return dataInic;
    }

    public String getHoraInic() {
        return horaInic;
    }

    public String getDataFina() {
        return dataFina;
    }

    public void setDataFina(String dataFina) {
        this.dataFina = dataFina;
    }

    public String getHoraFina() {
        return horaFina;
    }

    public void setHoraFina(String horaFina) {
        this.horaFina = horaFina;
    }

    public String getCodiChec() {
        return codiChec;
    }

    public String getCodiFunc() {
        return codiFunc;
    }

    public String getIdEqui() {
        return idEqui;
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

    public String getClCodiEven() {
        return clCodiEven;
    }

    public String getClCodiArea() {
        return clCodiArea;
    }

    public String getClCodiClme() {
        return clCodiClme;
    }

    public String getClCodiUnid() {
        return clCodiUnid;
    }

    public String getClPeriodo() {
        return clPeriodo;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public int getQtdItens() {
        return qtdItens;
    }

    public int getStatus() {
        return status;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SparseIntArray getInfoQtdItens() {
        return sparseArrayQtdItens;
    }

    /**
     * Stores the caller's array by reference, so later changes to it show here; a null array makes
     * the count methods throw.
     */
    public void setInfoQtdItens(SparseIntArray sparseArrayQtdItens) {
        this.sparseArrayQtdItens = sparseArrayQtdItens;
    }

    public List<DadosChecklistItem> getItens() {
        return itens;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Stores the map by reference; with null, isAguardandoEncerramento returns false, but
     * getMecanicosAlocadosNoChecklistToString throws.
     */
    public void setMecanicosAlocadosNoChecklist(HashMap<String, String> hashMapMecanicos) {
        this.mecanicosAlocadosNoChecklist = hashMapMecanicos;
    }

    public HashMap<String, String> getMecanicosAlocadosNoChecklist() {
        return this.mecanicosAlocadosNoChecklist;
    }

    /**
     * Writes each entry as the key right-aligned in 10 characters, then " - ", then the value, or
     * " - " when the value is null or blank. Entries are separated by newlines with no trailing
     * newline, and their order follows HashMap iteration. For example, key "42" with an empty
     * value gives "        42 -  - ", and an empty map gives "".
     */
    public String getMecanicosAlocadosNoChecklistToString() {
        StringBuilder mecanicos = new StringBuilder();
        if (mecanicosAlocadosNoChecklist.size() > 0) {
            int i = 0;
            Set<String> set = mecanicosAlocadosNoChecklist.keySet();
            for (String key : set) {
                String codiFunc = String.format("%1$10s", key);
                String placa = mecanicosAlocadosNoChecklist.get(key);
                if (placa == null || placa.trim().length() == 0) {
                    placa = " - ";
                }
                // i only records whether the first entry has been written, so a newline goes
                // before every later entry.
                if (i == 0) {
                    mecanicos.append(codiFunc);
                    mecanicos.append(" - ");
                    mecanicos.append(placa);
                    i++;
                } else {
                    mecanicos.append("\n");
                    mecanicos.append(codiFunc);
                    mecanicos.append(" - ");
                    mecanicos.append(placa);
                }
            }
        }

        return mecanicos.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DadosChecklist that = (DadosChecklist) o;

        // Only numeDocu is compared, so two instances for the same document are equal even when
        // their other fields differ.
        return numeDocu == that.numeDocu;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit numeDocu into an int the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (numeDocu ^ (numeDocu >>> 32));
    }
}
