/*
 * Records the closing of preventive or checklist items together with the mechanics' time entries.
 * gravarDados saves the item list inside one transaction and, when mechanics are given, takes the
 * checklist or preventive path according to the module code. In both paths, when there are no
 * tag-0 items but at least one tag-1 item, each mechanic is closed with a stop reason. Otherwise
 * the checklist path writes one closing per mechanic with configured codes, while the preventive
 * path splits each mechanic's open period across the tag-0 items in proportion to their standard
 * times and writes one close, or one open-and-close pair, per item. montaRateioMecanico loads
 * instance fields that the two record builders then read, so it must run first for each mechanic.
 */
package br.com.selsaren.OM.cadastro;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.model.DadosBaixaPreventivaItem;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.util.ApontamentoMecanicoPendenteTurno;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.HashMap;

public class GravacaoEncerraItemPreventiva implements Gravacao {

    private Context ctx;

    /**
     * Loaded from the mechanic's last service by montaRateioMecanico; docMecanico is also replaced
     * with each new entry's document inside encerraPreventiva.
     */
    private long numeOS;
    private int codSecao;
    private TabEquipamento.Equipamento equipamento;
    private long docMecanico;
    private int seqTurno;
    /**
     * Sum of the standard minutes of all items, set by geraArrayItemRateio and used as the divisor
     * in montaRateioMecanico.
     */
    private float tempoPrevisto = 0;

    /**
     * One slot per item: utiliza marks whether it receives time, qtdMinutosPrevisao is its
     * standard time, qtdMinutosRateio is the share it gets, and DataHoraInic and DataHoraFina
     * bound that share.
     */
    private class ItemRateio {
        private boolean utiliza;
        private DadosBaixaPreventivaItem dadosBaixaPreventivaItem;
        private int qtdMinutosPrevisao;
        private int qtdMinutosRateio;
        private DataHora DataHoraInic;
        private DataHora DataHoraFina;
        private String tipoEncerramento;

    }

    public GravacaoEncerraItemPreventiva(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void gravarDados(FieldsFicha ficha, Location coordenadaGPS) throws Exception {
        //Metodo não utilizado
    }

    /**
     * tipoModulo 1 selects the checklist path and any other value selects the preventive path. The
     * items are saved even when dadosMecanico is null or empty, and the timestamp is refreshed
     * only if nothing threw.
     */
    public void gravarDados(int tipoModulo, HashMap<String, String> dadosMecanico, ArrayList<DadosBaixaPreventivaItem> dadosBaixaPreventivaItens, Location coordenadaGPS) throws Exception {

        DBConnection dbCon = DBConnection.getInstance(new DBSqlDDL_OM());
        DialogWait dlgWait = new DialogWait(ctx, R.string.G_INFO_GRAVANDO, R.string.G_INFO_PROCESSANDO);
        dlgWait.show();

        try {
            // The item update and every mechanic record share this transaction, so a failure in
            // any step discards all of them.
            dbCon.startTransaction();

            DBBaixaPreventivaItem dbBaixaPreventivaItem = new DBBaixaPreventivaItem(dbCon);
            dbBaixaPreventivaItem.atualizar(ctx, dadosBaixaPreventivaItens);

            if (dadosMecanico != null && !dadosMecanico.isEmpty()) {
                boolean isModuloChecklist = tipoModulo == 1;
                if (isModuloChecklist) {
                    encerraChecklist(dbCon, dadosMecanico, dadosBaixaPreventivaItens, coordenadaGPS);
                } else {
                    encerraPreventiva(dbCon, dadosMecanico, dadosBaixaPreventivaItens, coordenadaGPS);
                }
            }

            dbCon.commitTransaction();
        } finally {
            dbCon.endTransaction();
            dlgWait.dismiss();
        }

        DBConfiguracao dbCongiguracao = new DBConfiguracao(new DBSqlDDL_OM());
        dbCongiguracao.atualizarDataHoraGravacao(ctx);
    }

    /**
     * Tags other than 0 and 1 are not counted. With tags [1,1] each mechanic is closed with a stop
     * reason; with [0,1], or with an empty list, the configured-codes branch runs.
     */
    private void encerraChecklist(DBConnection connection, HashMap<String, String> dadosMecanico, ArrayList<DadosBaixaPreventivaItem> dadosBaixaPreventivaItens, Location coordenadaGPS) throws Exception {
        int qtdDados = 0;
        int qtdDadosParada = 0;
        for (DadosBaixaPreventivaItem itemBaixa : dadosBaixaPreventivaItens) {
            if (itemBaixa.getTag() == 0) {
                qtdDados++;
            } else if (itemBaixa.getTag() == 1) {
                qtdDadosParada++;
            }
        }

        if (qtdDados == 0 && qtdDadosParada > 0) {
            encerrarItemPreventivaComMotivoParada(connection, dadosMecanico, coordenadaGPS);
        } else {
            // These codes are read once and shared by every mechanic's record.
            String codiMopr = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MPARADA_ENCERRAMENTO);
            String codSistema = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_CHECK_COMP_SISTEMA);
            String codLocal = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_CHECK_COMP_LOCAL);
            String codServico = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_CHECK_COMP_SERVICO);

            HashMap<String, String> dadosApontamentoMecanico;
            for (String mecanico : dadosMecanico.keySet()) {
                dadosApontamentoMecanico = new HashMap<>();
                dadosApontamentoMecanico.put("NUMEMECA", mecanico);
                dadosApontamentoMecanico.put("CODISIST", codSistema);
                dadosApontamentoMecanico.put("CODILOCAL", codLocal);
                dadosApontamentoMecanico.put("CODISERV", codServico);
                dadosApontamentoMecanico.put("CODIMOPR", codiMopr);

                // Called before each mechanic's record is written.
                DBItemMecanico.novaFicha("1");

                GravacaoMecanicoEncerramento grMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
                grMecanicoEncerramento.gravarDados(connection, dadosApontamentoMecanico, coordenadaGPS);
            }
        }
    }


    /**
     * Standard times are parsed with Integer.parseInt, so a non-numeric value throws and aborts
     * the surrounding transaction. tempoPrevisto is reset before summing, so repeated calls do not
     * accumulate. Example: standard times "30", "10" and "20" give tempoPrevisto 60.
     */
    private ItemRateio[] geraArrayItemRateio(ArrayList<DadosBaixaPreventivaItem> dadosBaixaPreventivaItens) {

        // Gera array de ItemRateio na ordem da lista recebida
        ItemRateio[] rateio = new ItemRateio[dadosBaixaPreventivaItens.size()];
        int idx = 0;
        tempoPrevisto = 0;
        for (DadosBaixaPreventivaItem o : dadosBaixaPreventivaItens) {
            int previsao = Integer.parseInt(o.getTempoPadrao());

            // obtem valor total previsto
            tempoPrevisto = tempoPrevisto + previsao;

            ItemRateio item = new ItemRateio();
            item.utiliza = false;
            item.dadosBaixaPreventivaItem = o;
            item.qtdMinutosPrevisao = previsao;
            item.qtdMinutosRateio = 0;

            rateio[idx++] = item;
        }

        return rateio;
    }

    private void montaRateioMecanico(String codigoMecanico, String dataFina, String horaFina, GravacaoEncerraItemPreventiva.ItemRateio[] diasTodos) {

        // Overwrites the static DBItemMecanico.ultimoServico and then the instance fields, so each
        // call replaces what the previous mechanic loaded.
        DBItemMecanico.ultimoServico = new DBItemMecanico().recuperaUltimoServico(codigoMecanico);

        numeOS = Long.parseLong(DBItemMecanico.ultimoServico.getNumeroOS());
        seqTurno = Integer.parseInt(DBItemMecanico.ultimoServico.getSeqTurno());
        codSecao = Integer.parseInt(DBItemMecanico.ultimoServico.getSecao());
        equipamento = DBItemMecanico.ultimoServico.getEquipamento();
        docMecanico = Long.parseLong(DBItemMecanico.ultimoServico.getDocumento());

        DadosTurno dadosTurno = new DBTurno().carregaTurno(DBItemMecanico.ultimoServico.getSeqTurno());
        String tipoEncerrar = String.valueOf(1);

        // Verifica se o automatismo de encerramento atrasado ja encerra o atual apontamento.
        int compDataHora = DataHora.comparaDataHora(dataFina, horaFina, dadosTurno.getDataAtrasa(), dadosTurno.getHoraAtrasa());
        // When the proposed end falls after the shift's late time, the end date, hour and closing
        // type come from ApontamentoMecanicoPendenteTurno, computed from the last start and the
        // shift.
        if (compDataHora == 1) {
            HashMap<Integer, String> dataHoraEncerramento = ApontamentoMecanicoPendenteTurno.INSTANCE.getDataHoraEncerramento(DBItemMecanico.ultimoServico.getDataInicial(), DBItemMecanico.ultimoServico.getHoraInicial(), dadosTurno);
            dataFina = dataHoraEncerramento.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getDATA_FINAL());
            horaFina = dataHoraEncerramento.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getHORA_FINAL());
            tipoEncerrar = dataHoraEncerramento.get(ApontamentoMecanicoPendenteTurno.INSTANCE.getTIPO_ENCERRAMENTO());
        }


        DataHora dataHoraUltimoInic = DataHora.getDataHora(DBItemMecanico.ultimoServico.getDataInicial(), DBItemMecanico.ultimoServico.getHoraInicial());
        DataHora dataHoraUltimoFina = DataHora.getDataHora(dataFina, horaFina);
        // Length of the mechanic's open period in minutes, which is the amount shared among the
        // items.
        float diffUltimaAtivTotMin = DataHora.diferencaMinutosEntreDatas(dataHoraUltimoFina, dataHoraUltimoInic);
        // The array is reused for every mechanic, so flags left from the previous mechanic are
        // cleared here; slot dates are not cleared, but they are read only when utiliza is true.
        for (GravacaoEncerraItemPreventiva.ItemRateio np : diasTodos) {
            np.utiliza = false;
        }
        // If the period is zero or negative, no item is changed. Every flag stays false after the
        // reset above.
        if (diffUltimaAtivTotMin > 0) {
            // Minutes per standard minute. Example: a 120-minute period with tempoPrevisto 60
            // gives 2.0, so items of 30, 10 and 20 get 60, 20 and 40 minutes. If every standard
            // time is 0, the ratio is infinite, each 0 × infinity is NaN and casts to 0, so no
            // item is used and the fallback below gives the whole period to the first item.
            float valorMinutosDeEncerramentoParaCadaUnidade = diffUltimaAtivTotMin / tempoPrevisto;

            // Ajusta quantidade de minutos em array para encerramento
            boolean esgotouTempo = false;
            DataHora dataHoraInic = dataHoraUltimoInic;
            int cont = 0;
            int ultimoUtilizado = 0;
            int iValor = 0;
            for (GravacaoEncerraItemPreventiva.ItemRateio np : diasTodos) {
                np.utiliza = false;
                // The cast truncates. Example: a 100-minute period over 60 gives about 1.667, so
                // the shares are 50, 16 and 33, which total 99; the final adjustment below
                // stretches the last used item to the period end.
                np.qtdMinutosRateio = (int) (np.qtdMinutosPrevisao * valorMinutosDeEncerramentoParaCadaUnidade);
                if (np.qtdMinutosRateio > 0) {
                    np.utiliza = true;
                    // Slots are chained, with each used item starting where the previous one
                    // ended.
                    np.DataHoraInic = dataHoraInic;
                    np.DataHoraFina = DataHora.adicionaMinutoInDataHora(np.DataHoraInic, np.qtdMinutosRateio);
                    np.tipoEncerramento = tipoEncerrar;

                    dataHoraInic = np.DataHoraFina;

                    // verifica se o tempo acabou no proximo
                    int difInicDti = DataHora.comparaDataHora(np.DataHoraInic, dataHoraUltimoFina);
                    int difInicDtf = DataHora.comparaDataHora(np.DataHoraFina, dataHoraUltimoFina);

                    // Se o inicio do item ja alcancou o fim, deixa sem utilizacao
                    if (difInicDti == 0 || difInicDti == 1) {
                        np.utiliza = false;
                        esgotouTempo = true;
                        ultimoUtilizado = cont;
                        break;
                    }

                    // fim do item coincide com o fim do periodo
                    if (difInicDtf == 0) {
                        esgotouTempo = true;
                        ultimoUtilizado = cont;
                        break;
                    }

                    // verifica se fim aponta para um tempo maior que o ultimo fim
                    // e ajusta o ultimo passivel de acordo a quantidade de tempo disponivel
                    if (difInicDtf == 1) {
                        np.DataHoraFina = dataHoraUltimoFina;
                        esgotouTempo = true;
                        ultimoUtilizado = cont;
                        break;
                    }

                    // recupera tempo dentro da data dado valor calculado inicialmente
                    diffUltimaAtivTotMin = diffUltimaAtivTotMin - np.qtdMinutosRateio;
                    if (diffUltimaAtivTotMin <= 0) {
                        esgotouTempo = true;
                        ultimoUtilizado = cont;
                        break;
                    }

                    ultimoUtilizado = cont;
                    // This is set after any item that received minutes, so the fallback below runs
                    // only when no item received any.
                    esgotouTempo = true;
                }

                cont++;
            }

            if (!esgotouTempo) {
                // Nenhum item recebeu minutos: o primeiro cobre todo o periodo
                GravacaoEncerraItemPreventiva.ItemRateio item = diasTodos[0];
                item.utiliza = true;
                item.DataHoraInic = dataHoraUltimoInic;
                item.DataHoraFina = dataHoraUltimoFina;
                item.tipoEncerramento = tipoEncerrar;
            } else {
                // Forca a final a data da última ficha do mecânico
                iValor = ultimoUtilizado;
                // Moves the recorded last item's end to the period end, which absorbs minutes lost
                // to truncation or an end that fell short.
                GravacaoEncerraItemPreventiva.ItemRateio delBase = diasTodos[iValor];
                if (DataHora.comparaDataHora(delBase.DataHoraFina, dataHoraUltimoFina) != 0) {
                    delBase.DataHoraFina = dataHoraUltimoFina;
                }
            }
        }
    }

    // Recupera dados do ultimo apontamento do mecanico
    private HashMap<String, String> recuperaRegistroEncerraPreventiva(String mecano, ItemRateio itemRateio, String codiMopr) {
        // The document, OS, equipment and section come from fields loaded by montaRateioMecanico.
        // The end date and hour come from the item's slot, and DOCUMENTO holds whatever
        // docMecanico currently has, which is either the last service's document or the one just
        // opened in encerraPreventiva.
        HashMap<String, String> dadosMecanico = new HashMap<>();

        dadosMecanico.put("NUMEMECA", mecano);
        dadosMecanico.put("CODISIST", itemRateio.dadosBaixaPreventivaItem.getCodisist());
        dadosMecanico.put("CODILOCAL", itemRateio.dadosBaixaPreventivaItem.getCodiloca());
        dadosMecanico.put("CODISERV", itemRateio.dadosBaixaPreventivaItem.getCodiserv());
        dadosMecanico.put("CODIMOPR", codiMopr);

        dadosMecanico.put("DOCUMENTO", String.valueOf(docMecanico));
        dadosMecanico.put("DATAFINAL", itemRateio.DataHoraFina.data);
        dadosMecanico.put("HORAFINAL", itemRateio.DataHoraFina.hora);
        dadosMecanico.put("TIPO_ENCERRA", String.valueOf(itemRateio.tipoEncerramento));
        dadosMecanico.put("NUMEOS", String.valueOf(numeOS));
        dadosMecanico.put("CODIESPE", equipamento.especie);
        dadosMecanico.put("CODIEMPR", equipamento.empresa);
        dadosMecanico.put("CODITERC", equipamento.terceiro);
        dadosMecanico.put("NUMEEQUI", equipamento.numeequi);
        dadosMecanico.put("CODISEOF", String.valueOf(codSecao));

        return dadosMecanico;
    }

    private HashMap<String, String> recuperaRegistroAbrePreventiva(String mecano, ItemRateio itemRateio) {
        // The section is read from TabMecanico for this mechanic rather than taken from codSecao,
        // and the start date and hour come from the item's slot start.
        HashMap<String, String> dadosMecanico = new HashMap<>();

        dadosMecanico.put("NUMEMECA", mecano);
        dadosMecanico.put("CODISEOF", new TabMecanico().getSecao(mecano));
        dadosMecanico.put("NUMEOS", String.valueOf(numeOS));
        dadosMecanico.put("CODIESPE", equipamento.especie);
        dadosMecanico.put("CODIEMPR", equipamento.empresa);
        dadosMecanico.put("CODITERC", equipamento.terceiro);
        dadosMecanico.put("NUMEEQUI", equipamento.numeequi);
        dadosMecanico.put("DATAINICIAL", itemRateio.DataHoraInic.data);
        dadosMecanico.put("HORAINICIAL", itemRateio.DataHoraInic.hora);
        dadosMecanico.put("SEQTURNO", String.valueOf(seqTurno));

        return dadosMecanico;
    }


    private void encerrarItemPreventivaComMotivoParada(DBConnection dbConnection, HashMap<String, String> dadosMecanico, Location coordenadaGPS) throws Exception {
        // Read once, so every mechanic gets the same start date and hour.
        String diaAtual = DataHora.getDataAtual();
        String horaAtual = DataHora.getHoraAtual(false);

        HashMap<String, String> dadosApontamentoMecanico;
        for (String mecanico : dadosMecanico.keySet()) {
            dadosApontamentoMecanico = new HashMap<>();
            dadosApontamentoMecanico.put("NUMEMECA", mecanico);
            dadosApontamentoMecanico.put("DATAINICIAL", diaAtual);
            dadosApontamentoMecanico.put("HORAINICIAL", horaAtual);

            GravacaoMecanicoEncerramento grMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
            grMecanicoEncerramento.finalizarApontamentoMecanicoRateioComMParada(dbConnection, dadosApontamentoMecanico, coordenadaGPS);
        }
    }

    private void encerraPreventiva(DBConnection dbConnection, HashMap<String, String> dadosMecanico, ArrayList<DadosBaixaPreventivaItem> dadosBaixaPreventivaItens, Location coordenadaGPS) throws Exception {

        // Only tag-0 items are shared out. When there are neither tag-0 nor tag-1 items, nothing
        // beyond the item update is recorded.
        ArrayList<DadosBaixaPreventivaItem> dadosAItens = new ArrayList<>();
        int qtdDadosParada = 0;
        for (DadosBaixaPreventivaItem itemBaixa : dadosBaixaPreventivaItens) {
            if (itemBaixa.getTag() == 0) {
                dadosAItens.add(itemBaixa);
            } else if (itemBaixa.getTag() == 1) {
                qtdDadosParada++;
            }
        }

        if (dadosAItens.isEmpty() && qtdDadosParada > 0) {

            encerrarItemPreventivaComMotivoParada(dbConnection, dadosMecanico, coordenadaGPS);

        } else if (!dadosAItens.isEmpty()) {
            // Gera array de ItemRateio na ordem dos itens
            GravacaoEncerraItemPreventiva.ItemRateio[] diasRateio = geraArrayItemRateio(dadosAItens);

            // Read once, so every mechanic is given the same proposed end before any shift
            // adjustment.
            String dataAtual = DataHora.getDataAtual();
            String horaAtual = DataHora.getHoraAtual(false);

            GravacaoMecanicoEncerramento grMecanicoEncerramento;
            for (String mecanico : dadosMecanico.keySet()) {
                // Monta array com tempo por item e mecanico/equipamento/OS
                montaRateioMecanico(mecanico, dataAtual, horaAtual, diasRateio);

                HashMap<String, String> dadosApontamentoMecanico;
                String codiMopr = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MPARADA_ENCERRAMENTO);
                int contador = 0;
                for (int i = 0; i < diasRateio.length; i++) {
                    ItemRateio itemRateio = diasRateio[i];

                    if (itemRateio.utiliza) {
                        // The first used item closes the mechanic's already open entry. Each later
                        // used item opens a new entry at its slot start and closes it at its slot
                        // end.
                        if (contador == 0) {
                            dadosApontamentoMecanico = recuperaRegistroEncerraPreventiva(mecanico, itemRateio, codiMopr);
                            DBItemMecanico.novaFicha("1");

                            grMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
                            grMecanicoEncerramento.finalizarApontamentoMecanicoRateioPreventiva(dbConnection, dadosApontamentoMecanico, coordenadaGPS);

                        } else {
                            DBItemMecanico.novaFicha("1");

                            // Abre o apontamento
                            dadosApontamentoMecanico = recuperaRegistroAbrePreventiva(mecanico, itemRateio);
                            GravacaoMecanico grMecanico = new GravacaoMecanico(ctx);
                            grMecanico.abreApontamentoMecanicoRateio(dbConnection, dadosApontamentoMecanico, coordenadaGPS);

                            // Atualiza o documento novo para a próxima itereção
                            docMecanico = grMecanico.getDocumento();

                            // Encerra o apontamento
                            dadosApontamentoMecanico = recuperaRegistroEncerraPreventiva(mecanico, itemRateio, codiMopr);

                            grMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
                            grMecanicoEncerramento.finalizarApontamentoMecanicoRateioPreventiva(dbConnection, dadosApontamentoMecanico, coordenadaGPS);
                        }
                        contador++;
                    }
                }
            }
        }
    }


    /**
     * Several rows may be written per call, so no single id is returned.
     */
    @Override
    public long getLastIDRecordInserted() {
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private GravacaoEncerraItemPreventiva(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The private Parcel constructor reads nothing, so the context and the state fields are left
     * at their defaults in instances created this way.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GravacaoEncerraItemPreventiva createFromParcel(Parcel in) {
            return new GravacaoEncerraItemPreventiva(in);
        }

        public GravacaoEncerraItemPreventiva[] newArray(int size) {
            return new GravacaoEncerraItemPreventiva[size];
        }

    };

    private void readFromParcel(Parcel in) {

    }

}
