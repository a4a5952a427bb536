/*
 * Holds the data that closing one service order needs, and resolves display text for it through
 * lookup tables and configuration. The public constructor copies the fields and derives the
 * combined start date-time once. The static factory builds a catalog-only instance from a FrotaOS,
 * and the JSON loader rebuilds a list through Gson. Several getters pick the owner code by one
 * rule: codiTerc when the third-party fleet setting is on and the species is a third-party fleet,
 * otherwise codiEmpr. Equality rests on the order number plus the equipment key.
 */
package br.com.selsaren.OM.model;

import android.content.Context;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabTerceiro;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.util.DataHora;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Dados de uma OS necessários para realizar o seu encerramento.
 */
public class DadosOSEncerramento {

    private String numeOS = "";
    /**
     * Built only by the public constructor as dataInic + " - " + horaInic; for example "D" and "H"
     * give "D - H". No setter exists, so it is never rebuilt afterwards.
     */
    private String dataHoraInic = "";

    private String dataInic = "";
    private String horaInic = "";
    private String codiEspe = "";
    private String codiEmpr = "";
    private String codiTerc = "";
    private String numeEqui = "";
    private String origem = "";
    private String prognostico = "";
    private String dataServ = "";
    private String horaServ = "";
    private String codiPoma = "";
    private String codiSeof = "";
    private String codiAgca = "";
    private String osImportada = "";

    /**
     * Only the FrotaOS factory sets this to true; both constructors leave it false.
     */
    private boolean isOSFakeForCatalogo = false;      //Se for, significa que apenas será tratado o catálogo

    private ArrayList<Foto> fotos = null;
    /**
     * Empty by default. The public constructor replaces it with the reference it receives, without
     * copying, and that reference may be null.
     */
    private HashMap<String, String> mecanicosAlocados = new HashMap<>();

    private DadosOSEncerramento() {
        fotos = new ArrayList<>();
        isOSFakeForCatalogo = false;
    }

    /**
     * Returns null when os is null; otherwise dataHora must be non-null, because its data and hora
     * fields are read directly. Null species, company and third-party codes become "". Origem,
     * osImportada and the service fields stay empty, so both status checks on the result return
     * false.
     */
    public static DadosOSEncerramento createDadosOSEncerramentoFromFrotaOS(FrotaOS os, DataHora dataHora) {
        if (os == null) {
            return null;
        }

        DadosOSEncerramento dadosOSEncerramento =
                new DadosOSEncerramento(
                        os.getNumeOS(), dataHora.data, dataHora.hora, os.getCodiEspe() == null ? "" : os.getCodiEspe(),
                        os.getCodiEmpr() == null ? "" : os.getCodiEmpr(), os.getCodiTerc() == null ? "" : os.getCodiTerc(),
                        os.getNumeEqui(), "", "", "", "",
                        os.getCodiPoma(), os.getCodiSeof(), "", "", new HashMap<>());

        dadosOSEncerramento.setOSFakeForCatalogo(true);

        return dadosOSEncerramento;
    }

    public DadosOSEncerramento(String numeOS, String dataInic, String horaInic, String codiEspe, String codiEmpr, String codiTerc, String numeEqui, String origem, String prognostico, String dataServ, String horaServ, String codiPoma, String codiSeof, String codiAgca, String osImportada, HashMap<String, String> mecanicosAlocados) {
        this();
        this.numeOS = numeOS;


        this.dataInic = dataInic;
        this.horaInic = horaInic;

        this.codiEspe = codiEspe;
        this.codiEmpr = codiEmpr;
        this.codiTerc = codiTerc;
        this.numeEqui = numeEqui;
        this.origem = origem;
        this.prognostico = prognostico;
        this.dataServ = dataServ;
        this.horaServ = horaServ;
        this.codiPoma = codiPoma;
        this.codiSeof = codiSeof;
        this.codiAgca = codiAgca;
        this.osImportada = osImportada;

        this.dataHoraInic = this.dataInic + " - " + this.horaInic;

        this.mecanicosAlocados = mecanicosAlocados;
    }

    public String getNumeOS() {
        return numeOS;
    }

    public String getDataHoraInic() {
        return dataHoraInic;
    }

    public String getEspeDesc() {
        TabEspecie ef = new TabEspecie();
        return ef.getDescricao(codiEspe);
    }

    /**
     * Returns the third-party label only when the setting is enabled and Global.isFrotaTerceiro
     * accepts this species; any other combination gives the company label, matching the choice
     * made in getEmprTercDesc.
     */
    public String getLabelEmprTerc(Context ctx) {
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)) {
            if (Global.isFrotaTerceiro(this.codiEspe)) {
                return ctx.getString(R.string.OM_TERCEIRO_AUX);
            }
        }

        return ctx.getString(R.string.OM_EMPRESA_AUX);
    }

    /**
     * Makes the same choice as getLabelEmprTerc, then looks up codiTerc in TabTerceiro or codiEmpr
     * in TabEmpresa, with a new table object on each call.
     */
    public String getEmprTercDesc() {
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)) {
            if (Global.isFrotaTerceiro(this.codiEspe)) {
                TabTerceiro tbTerc = new TabTerceiro();
                return tbTerc.getDescricao(this.codiTerc);
            }
        }

        TabEmpresa tabEmpr = new TabEmpresa();
        return tabEmpr.getDescricao(this.codiEmpr);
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

    /**
     * Parses origem on each call. A value that is not an integer, the empty string included, makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getOrigem() {
        return Integer.parseInt(this.origem);
    }

    /**
     * Joins species, owner and equipment number with dashes, choosing the owner as
     * getLabelEmprTerc does. For example, species "1", company "2" and equipment "300" give
     * "1-2-300".
     */
    public String getFrota() {
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)) {
            if (Global.isFrotaTerceiro(this.codiEspe)) {
                return this.codiEspe + "-" + this.codiTerc + "-" + this.numeEqui;
            }
        }

        return this.codiEspe + "-" + this.codiEmpr + "-" + this.numeEqui;
    }

    public String getModelo() {
        TabEquipamento tabEqup = new TabEquipamento();
        return tabEqup.getDescricaoModelo(this.codiEspe, this.codiEmpr, this.codiTerc, this.numeEqui);
    }

    /**
     * Queries TabEquipamento only when catalog requisition or CDI priority requisition is enabled;
     * with both off it returns false without any lookup.
     */
    public boolean isFrotaCDIAtivo() {
        if (ParametrosOM.isHabilitaRequisicaoCatalogo() || ParametrosOM.isHabilitaRequisicaoPrioridadeCDI()) {
            TabEquipamento tbEqup = new TabEquipamento();
            return tbEqup.isCDIAtivo(this.codiEspe, this.codiEmpr, this.codiTerc, this.numeEqui);
        }

        return false;
    }

    /**
     * Reads osImportada, whereas isStatusAtualOSImportada reads origem. The blank check trims the
     * value, but the comparison does not, so a value with surrounding spaces never matches.
     */
    public boolean isOSImportada() {
        return this.osImportada != null &&
                !this.osImportada.trim().isEmpty() &&
                this.osImportada.equalsIgnoreCase(String.valueOf(DBOS.C_ORIGEM_OS_IMPORTADA));
    }

    public boolean isStatusAtualOSDigitada() {
        return this.origem != null &&
                !this.origem.trim().isEmpty() &&
                this.origem.equalsIgnoreCase(String.valueOf(DBOS.C_ORIGEM_OS_DIGITADA));
    }

    public boolean isStatusAtualOSImportada() {
        return this.origem != null &&
                !this.origem.trim().isEmpty() &&
                this.origem.equalsIgnoreCase(String.valueOf(DBOS.C_ORIGEM_OS_IMPORTADA));
    }

    public boolean isMecanicoAlocado() {
        return this.mecanicosAlocados != null && !this.mecanicosAlocados.isEmpty();
    }

    /**
     * Writes each entry as "key - value", with a newline before every entry after the first, so
     * keys "7" and "9" mapped to "A" and "B" give those two lines. Their order follows HashMap
     * iteration, not insertion.
     */
    public String getMecanicos() {
        StringBuilder sbMecanicosAlocados = new StringBuilder();
        int counter = 0;
        for (String key : this.mecanicosAlocados.keySet()) {
            if (counter > 0) {
                sbMecanicosAlocados.append("\n");
            }
            sbMecanicosAlocados.append(key).append(" - ").append(this.mecanicosAlocados.get(key));
            counter++;
        }
        return sbMecanicosAlocados.toString();
    }

    public HashMap<String, String> getMecanicosAlocados() {
        return this.mecanicosAlocados;
    }

    public String getDataInic() {
        return dataInic;
    }

    public String getHoraInic() {
        return horaInic;
    }

    public String getPrognostico() {
        return prognostico;
    }

    public String getDataServ() {
        return dataServ;
    }

    public String getHoraServ() {
        return horaServ;
    }

    public String getCodiPoma() {
        return codiPoma;
    }

    public String getCodiSeof() {
        return codiSeof;
    }

    public String getCodiAgca() {
        return codiAgca;
    }

    public void setOSFakeForCatalogo(boolean OSFakeForCatalogo) {
        isOSFakeForCatalogo = OSFakeForCatalogo;
    }

    public boolean isOSFakeForCatalogo() {
        return isOSFakeForCatalogo;
    }

    /**
     * Null or empty json yields a new empty list. Otherwise Gson fills the fields directly, so
     * dataHoraInic is the stored value and is not rebuilt. Any parse failure is rethrown as a
     * plain Exception whose message is the localized prefix followed by the original message.
     */
    public static ArrayList<DadosOSEncerramento> getListDadosOSEncerramentoFromJSON(Context context, String json) throws Exception {
        ArrayList<DadosOSEncerramento> listDadosOSFakeEncerramento = new ArrayList<>();
        if (json != null && !json.isEmpty()) {
            try {
                Type listDadosOSFakeEncerramneto = new TypeToken<ArrayList<DadosOSEncerramento>>() {}.getType();

                return new GsonBuilder().setPrettyPrinting().create().fromJson(json, listDadosOSFakeEncerramneto);
            } catch (Exception e){
                throw new Exception(context.getString(R.string.ERRO_LOAD_JSON_DADOS_OS_ENCERRAMENTO_FAKE) + e.getMessage());
            }
        }
        return listDadosOSFakeEncerramento;
    }

    /**
     * Dates, origin, mechanics and the catalog flag are ignored; hashCode uses exactly these five
     * fields, which keeps the two methods consistent in hash collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DadosOSEncerramento dados = (DadosOSEncerramento) o;
        return Objects.equals(numeOS, dados.numeOS) &&
                Objects.equals(codiEspe, dados.codiEspe) &&
                Objects.equals(codiEmpr, dados.codiEmpr) &&
                Objects.equals(codiTerc, dados.codiTerc) &&
                Objects.equals(numeEqui, dados.numeEqui);
    }

    @Override
    public int hashCode() {
        return Objects.hash(numeOS, codiEspe, codiEmpr, codiTerc, numeEqui);
    }
}
