/*
 * Models one work order ("OS") and turns the import text into a list of them. The order carries
 * its fleet key (species, company or third party, equipment number), its dates and times, its
 * codes, its status flags and its items. getListDadosOS hands JSON text to parserJSON, which reads
 * each array element, checks the start, forecast and service date/time, and builds the order
 * through geraDadosOSImportada before attaching its items. Display helpers look up equipment
 * descriptions from the fleet key. The whole object, item list included, goes through an Android
 * Parcel in a fixed field order.
 */
package br.com.selsaren.OM.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parsing methods are instance methods, but each builds new DadosOS objects rather than
 * filling the receiver, so any instance (for example one from the no-arg constructor) can act as
 * the importer.
 */
public class DadosOS implements Parcelable {

    /**
     * The only field used by equals and hashCode, so two orders with the same number count as the
     * same order whatever else differs.
     */
    private String numeOS;            // Numero da O.S

    private String codiEspe;          // Espécie
    private String codiEmpr;          // Empresa
    private String codiTerc;          // Código terceiro
    private String numeEqui;          // Numero Equipamento
    private String dataInic;          // Data de inicio da O.S
    private String horaInic;          // Hora de inicio da O.S
    private String dataFina;          // Data de fim da O.S
    private String horaFina;          // Hora de fim da O.S
    private String dataPrev;          // Data de previsão
    private String horaPrev;          // Hora de previsão
    private String dataServ;          // Data do serviço
    private String horaServ;          // Hora do serviço
    private String codiPoma;          // Código do manutentor
    private String codiSeof;          // Código do serviço
    private String codiMoen;          // Código do movimentador de entrada
    private String codiAgen;          // Código da agenda
    private String codiSoli;          // Código solicitante
    private String codiLotr;          // Código do local de trabalho
    private String codiJust;          // Código da justificativa
    private String codiPrio;          // Código da prioridade
    private String codiMopr;          // Código do motivo de movimento de entrada
    private String codiUsua;          // Código da usuário
    private String numeMeca;          // Numero de série do usuário
    private String infoMedi;          // Informação do medidor
    private String infoProg;          // Informação do programa
    private String infoObs;           // Informação da observação
    private String infoPreOS;         // Pré OS?  (1=SIM/0=NÃO)
    private String infoPreOSAgenda;   // Pré OS gerada na agenda?  (1=SIM/0=NÃO)
    private String encerraOSNumemeca; // Numero de serie quem encerrou a OS
    private String encerraOSCodimoto; // Motivo do encerramento da OS
    private String codiRecp;          // Código do Recepcionista
    private String codiForn;          // Código do Fornecedor de Serviço
    private String tag;               // Tag

    /**
     * Read as text codes: "1" or "2" let solicitarFotoForPreventiva ask for a photo, and only "1"
     * makes obrigaFotoForPreventiva require one. Imported orders start at "0".
     */
    private String utilizaFotoPrev; //Utiliza foto para preventiva?
    /**
     * solicitarFotoForPreventiva is true only when this is "3". Imported orders start at "2".
     */
    private String tirouFotoPrev;   //Tirou a foto para preventiva?

    /**
     * geraDadosOSImportada sets envio, valida, origem and osImportada to 1 and tipoManut to 0 for
     * every imported order.
     */
    private int envio; // OS enviada
    private int valida; // OS é válida
    private int origem; // Origem da OS
    private int osImportada; //OS é importada da agenda de manutenção (0 = gerada no mobile, 1= importada da agenda)
    private int tipoManut; //Tipo da manutenção

    /**
     * Created empty by the main constructor and again in readFromParcel, so it is not null after
     * either path. Items from JSON are appended through addItemOS, and the getter returns this
     * same list object.
     */
    private List<DadosItemOS> listaItensOS;

    // Getters Setters
    public String getNumeOS() {
		return numeOS;
	}

	public void setNumeOS(String numeOS) {
		this.numeOS = numeOS;
	}


    /**
     * Assigns every field as given and starts an empty item list, so a caller holding the old list
     * from another instance does not share it.
     */
    public DadosOS(String numeOS, String codiEspe, String codiEmpr, String codiTerc, String numeEqui, String dataInic,
            String horaInic, String dataFina, String horaFina, String dataPrev, String horaPrev, String dataServ,
            String horaServ, String codiPoma, String codiSeof, String codiMoen, String codiAgen, String codiSoli,
            String codiLotr, String codiJust, String codiPrio, String codiMopr, String codiUsua, String numeMeca,
            String infoMedi, String infoProg, String infoObs, String infoPreOS, String infoPreOSAgenda,
            String encerraOSNumemeca, String encerraOSCodimoto, String codiRecp, String codiForn, String tag,
            String utilizaFotoPrev, String tirouFotoPrev, int envio, int valida, int origem, int osImportada,
            int tipoManut) {
        this.numeOS = numeOS;
        this.codiEspe = codiEspe;
        this.codiEmpr = codiEmpr;
        this.codiTerc = codiTerc;
        this.numeEqui = numeEqui;
        this.dataInic = dataInic;
        this.horaInic = horaInic;
        this.dataFina = dataFina;
        this.horaFina = horaFina;
        this.dataPrev = dataPrev;
        this.horaPrev = horaPrev;
        this.dataServ = dataServ;
        this.horaServ = horaServ;
        this.codiPoma = codiPoma;
        this.codiSeof = codiSeof;
        this.codiMoen = codiMoen;
        this.codiAgen = codiAgen;
        this.codiSoli = codiSoli;
        this.codiLotr = codiLotr;
        this.codiJust = codiJust;
        this.codiPrio = codiPrio;
        this.codiMopr = codiMopr;
        this.codiUsua = codiUsua;
        this.numeMeca = numeMeca;
        this.infoMedi = infoMedi;
        this.infoProg = infoProg;
        this.infoObs = infoObs;
        this.infoPreOS = infoPreOS;
        this.infoPreOSAgenda = infoPreOSAgenda;
        this.encerraOSNumemeca = encerraOSNumemeca;
        this.encerraOSCodimoto = encerraOSCodimoto;
        this.codiRecp = codiRecp;
        this.codiForn = codiForn;
        this.tag = tag;
        this.envio = envio;
        this.valida = valida;
        this.origem = origem;
        this.osImportada = osImportada;
        this.tipoManut = tipoManut;
        this.utilizaFotoPrev = utilizaFotoPrev;
        this.tirouFotoPrev = tirouFotoPrev;

        this.listaItensOS = new ArrayList<DadosItemOS>();
    }

    /**
     * Delegates with null for every string and 0 for every int, leaving only the empty item list
     * set. Callers then fill fields through setters or direct field access.
     */
    public DadosOS() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, 0, 0, 0, 0, 0);
    }

    /**
     * Expects the text to be a JSON array of objects. Each object must have all the string keys
     * read below, or getString throws and the whole parse fails, so one bad element discards every
     * order already built. The returned ArrayList keeps the array order.
     */
    private List<DadosOS> parserJSON(Context context, String json, boolean cadastraFrotaServer) throws Exception {

        String dataInic, dataPrev, dataServ;
        String horaInic, horaPrev, horaServ, numeOS, codiEspe,
                codiEmpr, codiTerc, numeEqui, codiPoma, codiSeof, codiMoen, codiAgen, codiSoli,
                codiLotr, codiPrio, codiMopr, codiUsua, infoMedi, infoProg;
        String mensagem;

        List<DadosOS> listaOS = new ArrayList<DadosOS>();

        JSONArray json_array = new JSONArray(json);

        // Each pass fully validates one element before creating its DadosOS, so an exception
        // leaves no partly built order in the list.
        for (int i = 0; i < json_array.length(); i++) {
            JSONObject json_data = json_array.getJSONObject(i);
            numeOS = json_data.getString("numeOS");
            codiEspe = json_data.getString("codiEspe");
            codiEmpr = json_data.getString("codiEmpr");
            codiTerc = json_data.getString("codiTerc");
            // Keeps exactly one of the company and third-party codes. Example: with the
            // third-party fleet setting on and Global.isFrotaTerceiro(codiEspe) true, codiEmpr
            // becomes null and codiTerc stays as read. With either condition false, codiTerc
            // becomes null instead. The adjusted pair is what the order and its items receive.
            ParametrosOM parametrosOM = ParametrosOM.getInstance();
            if (parametrosOM.getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                    && Global.isFrotaTerceiro(codiEspe)) {
                codiEmpr = null;
            } else {
                codiTerc = null;
            }

            numeEqui = json_data.getString("numeEqui");
            codiPoma = json_data.getString("codiPoma");
            codiSeof = json_data.getString("codiSeof");

            dataInic = json_data.getString("dataInic");
            horaInic = json_data.getString("horaInic");

            dataPrev = json_data.getString("dataPrev");
            horaPrev = json_data.getString("horaPrev");

            dataServ = json_data.getString("dataServ");
            horaServ = json_data.getString("horaServ");

            // Formata e valida a data/hora de inicio
            mensagem = context.getString(R.string.IMPORTA_OS_VALIDA_DATA_HORA);
            // The start date/time is mandatory. An empty, "0" or invalid date, or an empty or
            // invalid time, stops the import with the message built from the template.
            try {

                // The time is normalized before it is inserted into the message, so the message
                // shows the formatted time next to the raw date.
                horaInic = DataHora.formataHora(horaInic);
                mensagem = mensagem.replace("@TIPO@", context.getString(R.string.IMPORTA_OS_TIPO_ABRE));
                mensagem = mensagem.replace("@NUMEOS@", numeOS);
                mensagem = mensagem.replace("@DATAHORA@", dataInic + " " + horaInic);

                // Order matters: the null and blank checks come before isValidDate, so those cases
                // never reach the validator.
                if ((dataInic == null) || (dataInic.trim().isEmpty()) || dataInic.equalsIgnoreCase("0")
                        || (DataHora.isValidDate(dataInic) == false)) {
                    throw new Exception(mensagem);
                }

                if (horaInic == null || horaInic.trim().isEmpty() || (DataHora.isValidTime(horaInic) == false)) {
                    throw new Exception(mensagem);
                }

            } catch (Exception e) {
                // Every failure inside the try, whether from formataHora, a validator or the
                // explicit throws above, is rethrown as the built message plus a line with the
                // caught message.
                throw new Exception(mensagem + "\n" + e.getMessage());
            }

            // The forecast date is optional. An empty or "0" date clears both date and time, and
            // geraDadosOSImportada then falls back to the start date/time. formataHora runs before
            // the try, so an exception from it leaves here without this message. getListDadosOS
            // still prefixes it with its import-error text.
            horaPrev = DataHora.formataHora(horaPrev);
            mensagem = context.getString(R.string.IMPORTA_OS_VALIDA_DATA_HORA);
            mensagem = mensagem.replace("@TIPO@", context.getString(R.string.IMPORTA_OS_TIPO_PREV));
            mensagem = mensagem.replace("@NUMEOS@", numeOS);
            mensagem = mensagem.replace("@DATAHORA@", dataPrev + " " + horaPrev);
            try {
                // Example: dataPrev "0" with any horaPrev gives dataPrev = horaPrev = null.
                // dataPrev "01/02/2020" needs both the date and the formatted time to validate, or
                // the import fails.
                if ((dataPrev == null) || (dataPrev.trim().isEmpty()) || dataPrev.equalsIgnoreCase("0")) {
                    dataPrev = null;
                    horaPrev = null;
                } else {
                    if ((DataHora.isValidDate(dataPrev) == false) || (DataHora.isValidTime(horaPrev) == false)) {
                        throw new Exception(mensagem);
                    }
                }
            } catch (Exception e) {
                throw new Exception(mensagem);
            }

            // Same rule as the forecast block, applied to the service date/time. When it is
            // cleared, geraDadosOSImportada fills the current device date and time instead of the
            // start values.
            horaServ = DataHora.formataHora(horaServ);
            mensagem = context.getString(R.string.IMPORTA_OS_VALIDA_DATA_HORA);
            mensagem = mensagem.replace("@TIPO@", context.getString(R.string.IMPORTA_OS_TIPO_SERV));
            mensagem = mensagem.replace("@NUMEOS@", numeOS);
            mensagem = mensagem.replace("@DATAHORA@", dataServ + " " + horaServ);
            try {
                if ((dataServ == null) || (dataServ.trim().isEmpty()) || dataServ.equalsIgnoreCase("0")) {
                    dataServ = null;
                    horaServ = null;
                } else {
                    if ((DataHora.isValidDate(dataServ) == false) || (DataHora.isValidTime(horaServ) == false)) {
                        throw new Exception(mensagem);
                    }
                }
            } catch (Exception e) {
                throw new Exception(mensagem);
            }

            // These codes are read only after all date checks pass, so a missing key among them
            // fails only orders whose dates were valid.
            codiMoen = json_data.getString("codiMoen");
            codiAgen = json_data.getString("codiAgen");
            codiSoli = json_data.getString("codiSoli");
            codiLotr = json_data.getString("codiLotr");
            codiPrio = json_data.getString("codiPrio");
            codiMopr = json_data.getString("codiMopr");
            codiUsua = json_data.getString("codiUsua");
            infoMedi = json_data.getString("infoMedi");
            infoProg = json_data.getString("infoProg");

            // Receives the validated and possibly cleared dates plus the adjusted
            // company/third-party pair, and returns a new order with the import defaults.
            DadosOS dadosOS = geraDadosOSImportada(numeOS, codiEspe, codiEmpr, codiTerc, numeEqui, codiPoma, codiSeof,
                    codiMoen, codiAgen, codiSoli, codiLotr, codiPrio, codiMopr, codiUsua, infoMedi, infoProg, dataInic,
                    horaInic, dataPrev, horaPrev, dataServ, horaServ);


            // Verifica se a OS tem itens para serem importados
            if (json_data.has("itens")) {
                // "itens" is optional, and a missing key leaves the order with an empty list. Each
                // item is built from its own JSON object plus the order's fleet key, number and
                // start date, so items carry the same company/third-party choice made above.
                JSONArray array_JSON = json_data.getJSONArray("itens");
                for (int j = 0; j < array_JSON.length(); j++) {
                    JSONObject itemOS = array_JSON.getJSONObject(j);
                    DadosItemOS dadosItemOS = new DadosItemOS().getDadosItemOSImportada(itemOS, codiEspe, codiEmpr,
                            codiTerc, numeEqui, numeOS, dataInic);
                    dadosOS.addItemOS(dadosItemOS);
                }
            }

            // The order is added only after its items are attached, so each entry in the list is
            // complete.
            listaOS.add(dadosOS);
        }
        return listaOS;
    }

    /**
     * Returns an empty list for null or empty text, and also when the first character is '#'; only
     * other text is parsed as JSON. The cadastraFrotaServer flag is passed through to parserJSON.
     */
    public List<DadosOS> getListDadosOS(Context context, String dados, boolean cadastraFrotaServer) throws Exception {
        ArrayList<DadosOS> listaOS = new ArrayList<DadosOS>();

        if (dados != null && !dados.isEmpty()) {
            // Contem dados?
            if (dados.charAt(0) != '#') {
                // The cast holds because parserJSON builds an ArrayList. Any parse or validation
                // error comes back with the import-error string directly followed by the original
                // message, with no separator added.
                try {
                    // Formato JSON?
                    listaOS = (ArrayList<DadosOS>) parserJSON(context, dados, cadastraFrotaServer);
                } catch (Exception e) {
                    throw new Exception(context.getString(R.string.IMPORTA_OS_ERRO_IMPORTACAO) + e.getMessage());
                }
            }
        }

        return listaOS;
    }

    //Geração do objeto DadosOS com os dados obtidos atraves da agenda
    private DadosOS geraDadosOSImportada(String numeOS, String codiEspe, String codiEmpr, String codiTerc,
            String numeEqui, String codiPoma, String codiSeof, String codiMoen, String codiAgen, String codiSoli,
            String codiLotr, String codiPrio, String codiMopr, String codiUsua, String infoMedi, String infoProg,
            String dataInic, String horaInic, String dataPrev, String horaPrev, String dataServ, String horaServ)
            throws Exception {

        // Starts from the no-arg constructor so every field not set below keeps null or 0, and the
        // order gets its own empty item list.
        DadosOS dadosOS = new DadosOS();
        dadosOS.numeOS = numeOS;

        dadosOS.codiEspe = codiEspe;
        dadosOS.codiEmpr = codiEmpr;
        dadosOS.codiTerc = codiTerc;
        dadosOS.numeEqui = numeEqui;
        dadosOS.codiPoma = codiPoma;
        dadosOS.codiSeof = codiSeof;
        dadosOS.codiMoen = codiMoen;
        dadosOS.codiAgen = codiAgen;
        dadosOS.codiSoli = codiSoli;
        dadosOS.codiLotr = codiLotr;
        dadosOS.codiPrio = codiPrio;
        dadosOS.codiMopr = codiMopr;
        dadosOS.codiUsua = codiUsua;
        // The mechanic number takes the same value as the user code from the import.
        dadosOS.numeMeca = codiUsua;
        dadosOS.infoMedi = infoMedi;
        dadosOS.infoProg = infoProg;

        dadosOS.dataInic = dataInic;
        dadosOS.horaInic = horaInic;
        // Uses the forecast pair only if at least one of the two is present. After parserJSON they
        // are both null or both set, so an empty forecast becomes the start date and time.
        // Example: dataPrev null and horaPrev null give dataInic and horaInic.
        dadosOS.dataPrev = dataPrev != null || horaPrev != null ? dataPrev : dataInic;
        dadosOS.horaPrev = dataPrev != null || horaPrev != null ? horaPrev : horaInic;
        //Caso os campos não venha preenchidos, define a data atual do aparelho
        dadosOS.dataServ = dataServ != null || horaServ != null ? dataServ : DataHora.getDataAtual();
        // When both service values are null, the date and time come from the device clock at the
        // moment of the import, so two imports of the same text can differ here.
        dadosOS.horaServ = dataServ != null || horaServ != null ? horaServ : DataHora.getHoraAtual(false);
        dadosOS.dataFina = null;
        dadosOS.horaFina = null;
        dadosOS.codiJust = null;
        // Imported orders are never marked as pre-orders, from the agenda or otherwise, so isPreOS
        // returns false for them.
        dadosOS.infoPreOS = "0";
        dadosOS.infoPreOSAgenda = "0";
        dadosOS.tag = null;

        // With "0" and "2", neither photo check passes on an imported order until these values
        // change.
        dadosOS.utilizaFotoPrev = "0";
        dadosOS.tirouFotoPrev = "2";
        // Fixed flags for every import: sent, valid, origin 1, imported, maintenance type 0.
        dadosOS.envio = 1;
        dadosOS.valida = 1;
        dadosOS.origem = 1;
        dadosOS.osImportada = 1;
        dadosOS.tipoManut = 0;

        return dadosOS;
    }

    public String getCodiEspe() {
        return codiEspe;
    }

    public void setCodiEspe(String codiEspe) {
        this.codiEspe = codiEspe;
    }

    public String getCodiEmpr() {
        return codiEmpr;
    }

    public void setCodiEmpr(String codiEmpr) {
        this.codiEmpr = codiEmpr;
    }

    public void setCodiTerc(String codiTerc) {
        this.codiTerc = codiTerc;
    }

    public String getCodiTerc() {
        return this.codiTerc;
    }

    public String getNumeEqui() {
        return numeEqui;
    }

    public void setNumeEqui(String numeEqui) {

        this.numeEqui = numeEqui;
    }

    public String getDataInic() {
        return dataInic;
    }

    public void setDataInic(String dataInic) {
        this.dataInic = dataInic;
    }

    public void setHoraInic(String horaInicio) {
        this.horaInic = horaInicio;
    }

    public String getHoraInic() {
        return horaInic;
    }

    public String getDataFina() {
        return dataFina;
    }

    public void setDataFina(String dataFim) {
        this.dataFina = dataFim;
    }

    public String getHoraFina() {
        return horaFina;
    }

    public String getDataPrev() {
        return dataPrev;
    }

    public String getDataServ() {
        return dataServ;
    }

    public void setDataServ(String dataServ) {
        this.dataServ = dataServ;
    }

    public String getHoraPrev() {
        return horaPrev;
    }

    public void setHoraServ(String horaServ) {
        this.horaServ = horaServ;
    }

    public String getHoraServ() {
        return this.horaServ;
    }

    public String getCodiPoma() {
        return codiPoma;
    }

    public void setCodiPoma(String codiPoma) {
        this.codiPoma = codiPoma;
    }

    public String getCodiSeof() {
        return codiSeof;
    }

    public void setCodiSeof(String codiSeof) {
        this.codiSeof = codiSeof;
    }

    public String getCodiMoen() {
        return codiMoen;
    }

    public void setCodiMoen(String codiMoen) {
        this.codiMoen = codiMoen;
    }

    public String getCodiAgen() {
        return codiAgen;
    }

    public void setCodiAgen(String codiAgen) {
        this.codiAgen = codiAgen;
    }

    public String getCodiSoli() {
        return codiSoli;
    }

    public String getCodiLotr() {
        return codiLotr;
    }

    public String getCodiJust() {
        return codiJust;
    }

    public String getCodiPrio() {
        return codiPrio;
    }

    public String getCodiMopr() {
        return codiMopr;
    }

    public String getInfoMedi() {
        return infoMedi;
    }

    public void setInfoMedi(String infoMedi) {
        this.infoMedi = infoMedi;
    }

    public String getInfoProg() {
        return infoProg;
    }

    public String getInfoPreOS() {
        return infoPreOS;
    }

    public void setInfoPreOS(String infoPreOs) {
        this.infoPreOS = infoPreOs;
    }

    public String getInfoPreOSAgenda() {
        return infoPreOSAgenda;
    }

    public void setInfoPreOSAgenda(String infoPreOsAgenda) {
        this.infoPreOSAgenda = infoPreOsAgenda;
    }

    public int getEnvio() {
        return envio;
    }

    public void setEnvio(int envio) {
        this.envio = envio;
    }

    public int getValida() {
        return valida;
    }

    public void setValida(int valida) {
        this.valida = valida;
    }

    public int getOrigem() {
        return origem;
    }

    /**
     * Returns the raw int flag rather than a boolean: 1 for orders built by geraDadosOSImportada,
     * 0 from the no-arg constructor.
     */
    public int isOSImportada() {
        return osImportada;
    }

    public void setOrigem(int origem) {
        this.origem = origem;
    }

    public int getTipoManutencao() {
        return tipoManut;
    }

    public void setTipoManutencao(int tipoManut) {
        this.tipoManut = tipoManut;
    }

    public String getNumeMeca() {
        return numeMeca;
    }

    public void setNumeMeca(String numeMeca) {
        this.numeMeca = numeMeca;
    }

    /**
     * Private, so items enter the list through parsing here or through direct changes to the list
     * that getListaDadosItemOS returns.
     */
    private void addItemOS(DadosItemOS dadosItemOS) {
        listaItensOS.add(dadosItemOS);
    }

    /**
     * Returns the live list, not a copy, so changes by the caller alter this order's items and
     * what writeToParcel sends.
     */
    public List<DadosItemOS> getListaDadosItemOS() {
        return listaItensOS;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDataPrev(String dataPrev) {
        this.dataPrev = dataPrev;
    }

    public void setHoraPrev(String horaPrev) {
        this.horaPrev = horaPrev;
    }

    public String getEncerraOSNumemeca() {
        return encerraOSNumemeca;
    }

    public String getEncerraOSCodimoto() {
        return encerraOSCodimoto;
    }

    public void setHoraFina(String horaFina) {
        this.horaFina = horaFina;
    }

    public String getCodiRecp() {
        return this.codiRecp;
    }

    public void setCodiRecp(String codiRecp) {
        this.codiRecp = codiRecp;
    }

    /**
     * Joins each non-blank part with a trailing "-" and ends with the equipment number. Example:
     * codiEspe "1", codiEmpr "2", codiTerc null, numeEqui "35" give "1-2-35". A null numeEqui is
     * appended as the text "null" by string concatenation.
     */
    public String getFrota() {
        String frota = "";
        if (codiEspe != null && !codiEspe.trim().isEmpty()) {
            frota = codiEspe + "-";
        }
        if (codiEmpr != null && !codiEmpr.trim().isEmpty()) {
            frota += codiEmpr + "-";
        }
        if (codiTerc != null && !codiTerc.trim().isEmpty()) {
            frota += codiTerc + "-";
        }
        return frota + numeEqui;
    }

    /**
     * Looks up the equipment by the full four-part key and shows "-" when the description is null
     * or empty.
     */
    public String getDescFrotaDefault() {
        String desc = new TabEquipamento().getDescricao(codiEspe, codiEmpr, codiTerc, numeEqui);
        return TextUtils.isEmpty(desc) ? "-" : desc;
    }

    /**
     * Same lookup and "-" fallback as getDescFrotaDefault, but for the model description.
     */
    public String getDescFrotaModelo() {
        String desc = new TabEquipamento().getDescricaoModelo(codiEspe, codiEmpr, codiTerc, numeEqui);
        return TextUtils.isEmpty(desc) ? "-" : desc;
    }

    /**
     * Loads the equipment record and formats "model - description". It gives "-" only when no
     * record is found; empty fields in a found record still appear around the dash.
     */
    public String getCodiDescModelo() {
        TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr,
                codiTerc, numeEqui);
        if (equipamento == null) {
            return "-";
        } else {
            return String.format("%s - %s", equipamento.getModelo(), equipamento.getDescricao());
        }
    }

    /**
     * Same key and "-" fallback as the other description helpers, returning the plate description.
     */
    public String getDescFrotaPlaca() {
        String desc = new TabEquipamento().getDescricaoPlaca(codiEspe, codiEmpr, codiTerc, numeEqui);
        return TextUtils.isEmpty(desc) ? "-" : desc;
    }

    /**
     * Returns the item count as text for display. A null list reads as "0".
     */
    public String getQtdItensOS() {
        return String.valueOf(listaItensOS == null ? 0 : listaItensOS.size());
    }

    public String getQtdItensRealizadosOS() {
        return String.valueOf(listaItensOS == null ? 0 : listaItensOS.size());
    }

    public void setCodiPrio(String prio) {
        this.codiPrio = prio;
    }

    public void setInfoProg(String prog) {
        this.infoProg = prog;
    }

    /**
     * True only for the text "1". Null and any other value, including "0" from imports, give
     * false.
     */
    public boolean isPreOS() {
        return (infoPreOS == null ? false : (infoPreOS.equalsIgnoreCase("1")));
    }

    public void setCodiLotr(String lotr) {
        this.codiLotr = lotr;
    }

    public void setCodiSoli(String soli) {
        this.codiSoli = soli;
    }

    public String getCodiForn() {
        return codiForn;
    }

    /**
     * Needs utilizaFotoPrev to be "1" or "2" and tirouFotoPrev to be "3". Example: "2" and "3"
     * give true, while "1" and "2" give false.
     */
    public boolean solicitarFotoForPreventiva() {
        return (((!TextUtils.isEmpty(utilizaFotoPrev) && utilizaFotoPrev.equals("1"))
                || (!TextUtils.isEmpty(utilizaFotoPrev) && utilizaFotoPrev.equals("2")))
                && (!TextUtils.isEmpty(tirouFotoPrev) && tirouFotoPrev.equals("3")));
    }

    /**
     * Only "1" makes the photo mandatory; "2" allows the request in solicitarFotoForPreventiva
     * without forcing it.
     */
    public boolean obrigaFotoForPreventiva() {
        return (!TextUtils.isEmpty(utilizaFotoPrev) && utilizaFotoPrev.equals("1"));
    }

    /**
     * Compares numbers with Objects.equals, so two orders with null numbers are equal. Changing
     * numeOS through setNumeOS changes both equality and hashCode, which matters for a DadosOS
     * held in a hash-based collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DadosOS dadosOS = (DadosOS) o;
        return Objects.equals(numeOS, dadosOS.numeOS);
    }

    /**
     * Hashes only numeOS, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(numeOS);
    }

    /**
     * The item block is built first and appended at the end, after tag. It is present whenever the
     * list is not null, even as an empty "ITENS DA OS [ ]".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        if (listaItensOS != null) {
            stringBuilder.append("ITENS DA OS [ \n");
            for (DadosItemOS item : listaItensOS) {
                stringBuilder.append(item.toString());
                stringBuilder.append("\n");
            }
            stringBuilder.append(" ]");
        }

        // Not every field is printed: observation, closing data, receptionist, supplier and the
        // photo flags are left out.
        return "DadosOS [\nnumeOS: " + numeOS + "\ncodiEspe: " + codiEspe + "\ncodiEmpr: " + codiEmpr + "\ncodiTerc: "
                + codiTerc + "\nnumeEqui: " + numeEqui + "\ndataInic: " + dataInic + "\nhoraInic: " + horaInic
                + "\ndataFina: " + dataFina + "\nhoraFina: " + horaFina + "\ndataPrev: " + dataPrev + "\nhoraPrev: "
                + horaPrev + "\ndataServ: " + dataServ + "\nhoraServ: " + horaServ + "\ncodiPoma: " + codiPoma
                + "\ncodiSeof: " + codiSeof + "\ncodiMoen: " + codiMoen + "\ncodiAgen: " + codiAgen + "\ncodiSoli: "
                + codiSoli + "\ncodiLotr: " + codiLotr + "\ncodiJust: " + codiJust + "\ncodiPrio: " + codiPrio
                + "\ncodiMopr: " + codiMopr + "\ncodiUsua: " + codiUsua + "\nnumeMeca: " + numeMeca + "\ninfoMedi: "
                + infoMedi + "\ninfoProg: " + infoProg + "\ninfoPreOS: " + infoPreOS + "\ninfoPreOSAgenda: "
                + infoPreOSAgenda + "\nenvio: " + envio + "\nvalida: " + valida + "\norigem: " + origem
                + "\nosImportada: " + osImportada + "\ntipoManut: " + tipoManut + "\ntag=: " + tag + "\n" + stringBuilder;
    }

    /** Gerando o objeto serializável */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match readFromParcel field for field; inserting, removing or
        // reordering a write without the matching read shifts every later value. Every field is
        // written, so a round trip keeps them all.
        out.writeString(numeOS);
        out.writeString(codiEspe);
        out.writeString(codiEmpr);
        out.writeString(codiTerc);
        out.writeString(numeEqui);
        out.writeString(dataInic);
        out.writeString(horaInic);
        out.writeString(dataFina);
        out.writeString(horaFina);
        out.writeString(dataPrev);
        out.writeString(horaPrev);
        out.writeString(dataServ);
        out.writeString(horaServ);
        out.writeString(codiPoma);
        out.writeString(codiSeof);
        out.writeString(codiMoen);
        out.writeString(codiAgen);
        out.writeString(codiSoli);
        out.writeString(codiLotr);
        out.writeString(codiJust);
        out.writeString(codiPrio);
        out.writeString(codiMopr);
        out.writeString(codiUsua);
        out.writeString(numeMeca);
        out.writeString(infoMedi);
        out.writeString(infoProg);
        out.writeString(infoPreOS);
        out.writeString(infoPreOSAgenda);
        out.writeString(tag);
        out.writeString(infoObs);
        out.writeString(encerraOSNumemeca);
        out.writeString(encerraOSCodimoto);
        out.writeString(codiRecp);
        out.writeString(codiForn);
        out.writeString(utilizaFotoPrev);
        out.writeString(tirouFotoPrev);
        out.writeInt(envio);
        out.writeInt(valida);
        out.writeInt(origem);
        out.writeInt(osImportada);
        out.writeInt(tipoManut);
        // The items go last through writeList, so each DadosItemOS must be a value Parcel can
        // write. readFromParcel reads them back after all the ints.
        out.writeList(listaItensOS);
    }

    /**
     * Android uses this to rebuild orders from a Parcel. createFromParcel goes through the Parcel
     * constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<DadosOS> CREATOR = new Parcelable.Creator<DadosOS>() {
        @Override
        public DadosOS createFromParcel(Parcel in) {
            return new DadosOS(in);
        }

        @Override
        public DadosOS[] newArray(int size) {
            return new DadosOS[size];
        }
    };

    // Declarando o construtor do objeto Parcelable
    public DadosOS(Parcel p) {
        // Bypasses the main constructor, so every field, including the item list, comes only from
        // readFromParcel.
        readFromParcel(p);
    }

    /**
     * Reads must follow exactly the order of writeToParcel. The preventive photo flags are read
     * back too, so solicitarFotoForPreventiva and obrigaFotoForPreventiva give the same result on
     * a copy rebuilt from a parcel.
     */
    private void readFromParcel(Parcel p) {
        numeOS = p.readString();
        codiEspe = p.readString();
        codiEmpr = p.readString();
        codiTerc = p.readString();
        numeEqui = p.readString();
        dataInic = p.readString();
        horaInic = p.readString();
        dataFina = p.readString();
        horaFina = p.readString();
        dataPrev = p.readString();
        horaPrev = p.readString();
        dataServ = p.readString();
        horaServ = p.readString();
        codiPoma = p.readString();
        codiSeof = p.readString();
        codiMoen = p.readString();
        codiAgen = p.readString();
        codiSoli = p.readString();
        codiLotr = p.readString();
        codiJust = p.readString();
        codiPrio = p.readString();
        codiMopr = p.readString();
        codiUsua = p.readString();
        numeMeca = p.readString();
        infoMedi = p.readString();
        infoProg = p.readString();
        infoPreOS = p.readString();
        infoPreOSAgenda = p.readString();
        tag = p.readString();
        infoObs = p.readString();
        encerraOSNumemeca = p.readString();
        encerraOSCodimoto = p.readString();
        codiRecp = p.readString();
        codiForn = p.readString();
        utilizaFotoPrev = p.readString();
        tirouFotoPrev = p.readString();
        envio = p.readInt();
        valida = p.readInt();
        origem = p.readInt();
        osImportada = p.readInt();
        tipoManut = p.readInt();
        // A new list is created before readList, which appends into the list it is given. The item
        // classes are resolved through this class's loader.
        listaItensOS = new ArrayList<DadosItemOS>();
        p.readList(listaItensOS, getClass().getClassLoader());
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
