/*
 * Hands a work order over to an external catalog app and folds that app's answer back into the
 * local database. The opening path checks that the catalog app is installed at a high enough
 * version. It then builds an OSIntegracaoCEP parcel with the equipment, parameters and the items
 * to work on, and starts the app with startActivityForResult under request code 50000. The answer
 * comes back through onActivityResultIntegraCatalogo, which first inserts any items the app
 * created. It then merges the returned materials into a checklist item, a preventive item or the
 * OS items, and finally stores the returned solicitation id on the OS. The only state kept between
 * the two halves is the Activity.
 */
package br.com.selsaren.OM.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.GravacaoAberturaOS;
import br.com.selsaren.OM.cadastro.GravacaoRequisicao;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.AcaoMenuRequisicao;
import br.com.selsaren.OM.model.DadosBaixaPreventivaItem;
import br.com.selsaren.OM.model.DadosChecklistItem;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.DadosRequisicaoForCatalogo;
import br.com.selsaren.OM.model.ItemMaterial;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabClasseMecanica;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabItemPreOS;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPreOS;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.model.ItemOSIntegracaoCEP;
import br.com.selsaren.model.MaterialIntegracaoCEP;
import br.com.selsaren.model.OSIntegracaoCEP;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Each instance is bound to one Activity, which supplies the package manager, string resources,
 * the dialog host and the context for database helpers and for starting the catalog screen.
 */
public class IntegracaoCatalogo {
    /**
     * Extra key shared by both directions: the outgoing intent carries the request parcel under
     * it, and the result intent must carry the answer under the same key or the result is ignored.
     */
    public static final String EXTRA_INTEGRACAO_CEP = "INTEGRACAO_CEP";
    public static final String EXTRA_FIELDS_FICHA_OS = "FIELDS_FICHA_OS";
    /**
     * Only ever written here, never read back; it tells the catalog app which layout of the parcel
     * to expect.
     */
    private static final String EXTRA_INTEGRACAO_VERSAO = "INTEGRACAO_VERSAO";
    /**
     * Request code passed to startActivityForResult; the host can use it to tell this result apart
     * from its other activity results.
     */
    public static final int ID_RESULT_ACTIVITY_TELA_INTEGRA_CEP = 50000;
    /**
     * Final and set once by the constructor, so every helper method works against the same
     * Activity.
     */
    private final Activity act;

    public IntegracaoCatalogo(Activity act) {
        this.act = act;
    }

    /**
     * Returns true only when the catalog app has a launch intent and reports a versionCode of at
     * least 41; each failure shows its own alert before returning false.
     */
    private boolean validaAplicativoCDI() {
        final String PACKAGE_NAME_CDI = "br.com.selsaren.CEP";
        PackageManager pkgManager = act.getPackageManager();
        Intent tmp = pkgManager.getLaunchIntentForPackage(PACKAGE_NAME_CDI);
        int versionCode = 0;

        // A null launch intent means the package is absent or has no launchable activity, and both
        // cases are reported as "not installed".
        if (tmp == null) {
            exibeAlertaErro(R.string.ERRO_APP_CATALOGO_NAO_INSTALADO);
            return false;
        }

        // If the package info lookup fails, versionCode stays 0, so the check below rejects the
        // app with the version alert instead of the install alert.
        try {
            PackageInfo pInfo = pkgManager.getPackageInfo(PACKAGE_NAME_CDI, 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("SELSAREN", "Erro ao recuperar versão do aplicativo CDI!");
        }

        // Example: versionCode 40 is rejected and 41 or higher passes.
        if (versionCode < 41) {
            exibeAlertaErro(R.string.ERRO_APP_CATALOGO_VERSAO_INCOMPATIVEL_V41);
            return false;
        }

        return true;
    }

    /**
     * Shortcut for the solicitation flow. It fixes consistencia to "S" and motivoFalha to "1", and
     * leaves tipoDefeito, atendimento and observacao null.
     */
    public void abrirTelaIntegracaoCatalogoForSolicitacao(boolean isPreOS, String numeOS, String itemOS, String codiPoma, String codiSeof,
                                                          String codiAgca, String idItemCheckList, String idItemPrev,
                                                          TabEquipamento.Equipamento equipamento) {
        abrirTelaIntegracaoCatalogo(isPreOS, numeOS, itemOS, codiPoma, codiSeof, codiAgca, idItemCheckList, idItemPrev,
                equipamento, "S", String.valueOf(1), null, null, null);
    }

    /**
     * Validates the catalog app and the equipment, gathers parameters and configuration, picks the
     * item source and starts the catalog activity. Nothing is sent when validation fails or when a
     * regular OS yields no items; an alert is shown instead.
     */
    public void abrirTelaIntegracaoCatalogo(boolean isPreOS, String numeOS, String itemOS, String codiPoma, String codiSeof,
                                            String codiAgca, String idItemCheckList, String idItemPrev,
                                            TabEquipamento.Equipamento equipamento, String consistencia,
                                            String motivoFalha, String tipoDefeito, String atendimento, String observacao) {
        // The app check runs first, so a missing or outdated catalog app is reported even when the
        // equipment is also missing.
        if (!validaAplicativoCDI())
            return;

        // A null equipment cannot be dereferenced for the parcel fields below, so it is rejected
        // before any database work.
        final ParametrosOM paramOM = ParametrosOM.getInstance();
        if (equipamento == null) {
            exibeAlertaErro(R.string.ERRO_APP_CATALOGO_FROTA);
            return;
        }

        // Sent as an Integer extra under EXTRA_INTEGRACAO_VERSAO; both consistency parameters
        // below travel inside the parcel.
        final int VERSAO = 8;
        final int CONSISTE_MOFA_AGCA = paramOM.getIntegerParam(TabParametro.FLD_CONSISTE_MOFA_AGCA);
        final int ORDEM_COMPOS_CAT = paramOM.getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO);
        // The catalog user id from configuration is sent as the mechanic number, converted to
        // text.
        String numeMeca = String.valueOf(paramOM.getIntegerConfig(TabConfiguracao.FLD_CATALOGO_USER_ID));

        // Recupera a descrição da classe mecânica
        String classeMecanicaDesc = "-";
        if (equipamento.classeMecanica != null) {
            TabClasseMecanica tabClasseMecanica = new TabClasseMecanica();
            classeMecanicaDesc = tabClasseMecanica.getDescricao(equipamento.classeMecanica);
        }

        String codiServico = null;
        // Any failure reading the default service is swallowed and codiServico stays null inside
        // the parcel.
        try {
            codiServico = paramOM.getConfig(TabConfiguracao.FLD_CATALOGO_ITEM_OS_SERV_DEFAULT);
        } catch (Exception ignored) {
        }

        DBOS dbOS = new DBOS();
        // Reads the solicitation id already stored on this OS, and notes whether the OS exists
        // locally, sent as 1 when it does not and 0 when it does.
        final int idSolicitacaoCEP = dbOS.getIDSolicitacaoIntegracaoCEP(numeOS);
        boolean os_nao_existe_celular = !dbOS.localizaOS(numeOS);
        OSIntegracaoCEP cep = new OSIntegracaoCEP(numeMeca, String.valueOf(idSolicitacaoCEP), "1", numeOS, itemOS,
                idItemCheckList, idItemPrev, equipamento.especie, equipamento.numeequi, equipamento.idMode,
                equipamento.modelo, equipamento.descricao, equipamento.classeMecanica, classeMecanicaDesc, equipamento.idClop,
                consistencia, motivoFalha, tipoDefeito, atendimento, observacao, equipamento.ano, equipamento.serie,
                codiPoma, codiSeof, codiAgca, codiServico, CONSISTE_MOFA_AGCA, ORDEM_COMPOS_CAT,
                isPreOS ? 1 : 0, equipamento.empresa, equipamento.terceiro, os_nao_existe_celular ? 1 : 0);

        // Source priority: a non-empty preventive item id wins over a non-empty checklist item id,
        // and the OS's own items are used only when both are null or empty.
        ArrayList<ItemOSIntegracaoCEP> listaItemOSIntegra;
        if (idItemPrev != null && !idItemPrev.isEmpty())
            listaItemOSIntegra = getListaItemOSIntegra_ForPreventiva(idItemPrev, cep);
        else if (idItemCheckList != null && !idItemCheckList.isEmpty())
            listaItemOSIntegra = getListaItemOSIntegra_ForChecklist(cep);
        else
            listaItemOSIntegra = getListaItemOSIntegra_ForOS(isPreOS, numeOS, itemOS, cep);

        // A pre-OS is sent even with an empty item list; a regular OS needs at least one item,
        // otherwise the item alert is shown.
        boolean sucesso = isPreOS || (listaItemOSIntegra != null && !listaItemOSIntegra.isEmpty());

        if (sucesso) {
            cep.setListaItemOSIntegracaoCEP(listaItemOSIntegra);
            // A second DBOS built with the byte constructor supplies the solicitation ids of open
            // OS records, which are attached to the parcel.
            DBOS dbOS1 = new DBOS((byte) 0);
            cep.setListaIDSolicitacaoForOSAberta(dbOS1.getListaIDSolicitacaoForOSAberta());
            // Implicit intent addressed by action name; the catalog app's activity must declare
            // this action to receive it.
            Intent intent = new Intent("br.com.selsaren.CEP.INTEGRACAO_OM");
            intent.putExtra(EXTRA_INTEGRACAO_VERSAO, Integer.valueOf(VERSAO));
            intent.putExtra(EXTRA_INTEGRACAO_CEP, cep);
            // Screen field definitions from getFieldsFichaForOS travel alongside the parcel.
            intent.putExtra(EXTRA_FIELDS_FICHA_OS, getFieldsFichaForOS());
            act.startActivityForResult(intent, ID_RESULT_ACTIVITY_TELA_INTEGRA_CEP);
        } else
            exibeAlertaErro(R.string.ERRO_APP_CATALOGO_ITENS_OS);
    }

    /**
     * Builds the outgoing item list from stored OS items. It always returns a non-null list, empty
     * when nothing is found or when loading throws.
     */
    private ArrayList<ItemOSIntegracaoCEP> getListaItemOSIntegra_ForOS(boolean isPreOS, String numeOS, String itemOS, OSIntegracaoCEP cep) {
        ArrayList<DadosItemOS> listaItemOS = null;

        try {
            // For a pre-OS the item filter is null, so all items of the OS are loaded and the
            // itemOS argument is ignored.
            if (isPreOS)
                listaItemOS = new DBItemOS().getListDadosItemOS(act, numeOS, null);
            else {
                listaItemOS = new DBItemOS().getListDadosItemOS(act, numeOS, itemOS);
                // Fallback for a regular call: when no OS items are found and the OS is a pre-OS
                // in either DBOS or TabPreOS, the items are read from the pre-OS item table with
                // the same item filter.
                if ((listaItemOS == null || listaItemOS.isEmpty()) && (new DBOS().isPreOS(numeOS) || new TabPreOS().localizaOS(numeOS)))
                    listaItemOS = new TabItemPreOS().getListDadosItemOS(act, numeOS, itemOS);
            }

        } catch (Exception ignored) {
        }

        ArrayList<ItemOSIntegracaoCEP> listaRetorno = new ArrayList<>();

        // Each stored item maps to one ItemOSIntegracaoCEP stamped with the parcel's version and a
        // false flag; sistema, local and servico are carried with their descriptions.
        if (listaItemOS != null && !listaItemOS.isEmpty()) {
            for (DadosItemOS itemOS_ : listaItemOS) {
                listaRetorno.add(new ItemOSIntegracaoCEP(cep.getVersao(), false, itemOS_.getItem(),
                        itemOS_.getSistema(), itemOS_.getSistemaDesc(),
                        itemOS_.getLocal(), itemOS_.getLocalDesc(),
                        itemOS_.getServico(), itemOS_.getServicoDesc(),
                        itemOS_.getSecao(), itemOS_.getMotivoFalha(), itemOS_.getAgCausador()));
            }
        }

        return listaRetorno;

    }

    /**
     * Builds a single-item list for a preventive item. It returns an empty list when the id does
     * not parse as a long or when no record is found.
     */
    private ArrayList<ItemOSIntegracaoCEP> getListaItemOSIntegra_ForPreventiva(String idItemPrev, OSIntegracaoCEP cep) {
        DadosBaixaPreventivaItem dadosBaixaPreventivaItem = null;
        try {
            dadosBaixaPreventivaItem = new DBBaixaPreventivaItem().getDadosPrevItemByID(Long.parseLong(idItemPrev));
        } catch (Exception ignored) {
        }

        ArrayList<ItemOSIntegracaoCEP> listaRetorno = new ArrayList<>();

        if (dadosBaixaPreventivaItem == null)
            return listaRetorno;

        // Item number is always "1". System, location and service come from the preventive record,
        // while sector and causing agent come from the OS-level values already in the parcel;
        // motivo is null.
        listaRetorno.add(new ItemOSIntegracaoCEP(cep.getVersao(), false, "1",
                dadosBaixaPreventivaItem.getCodisist(), dadosBaixaPreventivaItem.getSistDescricao(),
                dadosBaixaPreventivaItem.getCodiloca(), dadosBaixaPreventivaItem.getLocaDescricao(),
                dadosBaixaPreventivaItem.getCodiserv(), dadosBaixaPreventivaItem.getServDescricao(),
                cep.getCodiSeofFromOS(), null, cep.getCodiAgcaFromOS()));

        return listaRetorno;
    }

    /**
     * Builds a single-item list for a checklist item from the checklist component codes in
     * configuration. An IOException while reading codes or descriptions yields an empty list.
     */
    private ArrayList<ItemOSIntegracaoCEP> getListaItemOSIntegra_ForChecklist(OSIntegracaoCEP cep) {
        ArrayList<ItemOSIntegracaoCEP> listaRetorno = new ArrayList<>();

        String codiSistema;
        String codiLocal;
        String codiServico;
        String sistServDesc;

        String localServDesc;

        String servServDesc;

        try {
            ParametrosOM paramOM = ParametrosOM.getInstance();
            codiSistema = paramOM.getConfig(TabConfiguracao.FLD_MODULO_CL_COMP_SISTEMA);
            codiLocal = paramOM.getConfig(TabConfiguracao.FLD_MODULO_CL_COMP_LOCAL);
            codiServico = paramOM.getConfig(TabConfiguracao.FLD_MODULO_CL_COMP_SERVICO);
            sistServDesc = new TabSistema().getDescricao(codiSistema);
            localServDesc = new TabLocal().getDescricao(codiLocal);
            servServDesc = new TabServico().getDescricao(codiServico);
        } catch (IOException e) {
            return listaRetorno;
        }

        // Item number is always "1", and sector and causing agent are taken from the OS-level
        // values in the parcel, as in the preventive case.
        listaRetorno.add(new ItemOSIntegracaoCEP(cep.getVersao(), false, "1", codiSistema,
                sistServDesc, codiLocal, localServDesc, codiServico, servServDesc,
                cep.getCodiSeofFromOS(), null, cep.getCodiAgcaFromOS()));

        return listaRetorno;
    }

    /**
     * Field definitions for the two screen ids listed, read through the OM DDL helper and sent to
     * the catalog app with the request.
     */
    private FieldsFicha getFieldsFichaForOS() {
        DBSqlDDL_OM dbSqlDDL = new DBSqlDDL_OM();
        int[] idTelasRequisCatalogo = {15, 87};
        return new FieldsFicha(act, dbSqlDDL, idTelasRequisCatalogo);
    }

    /**
     * Inserts into the local OS the items the catalog app returned with a positive item number
     * that are not already stored. It runs before any material processing, so the later lookups in
     * processaIntegracaoItemOS can find the new items.
     */
    private void processaItensOSCriadosCDI(OSIntegracaoCEP cepRetorno) {
        ArrayList<ItemOSIntegracaoCEP> listaItemOSIntegraCEP = cepRetorno.getListaItemOSIntegracaoCEP();

        // A null or empty returned list ends the method without touching the database.
        if (listaItemOSIntegraCEP == null || listaItemOSIntegraCEP.size() <= 0)
            return;

        ArrayList<DadosItemOS> listaItemOS;
        try {
            // When loading the stored items throws, every returned item is treated as new.
            listaItemOS = new DBItemOS().getListDadosItemOS(act, cepRetorno.getNumeOS(), null);
        } catch (Exception e) {
            listaItemOS = new ArrayList<>();
        }

        ArrayList<DadosItemOS> listaItemOSInsert = new ArrayList<DadosItemOS>();
        DBOS dbOS = new DBOS();

        // Loaded once outside the loop; null means the OS is not on the device, which selects the
        // second branch for every item.
        DadosOS dadosOS = dbOS.getDadosOS(cepRetorno.getNumeOS());

        for (ItemOSIntegracaoCEP itemCEP : listaItemOSIntegraCEP) {
            // Item numbers of zero or below are skipped. The number must be numeric text, since
            // parseInt throws otherwise and the exception leaves this method.
            if (Integer.parseInt(itemCEP.getNumeItem()) <= 0)
                continue;

            String dataInic, item, codiEspe, codiEmpr, codiTerc, numeEqui, numeOS, existeCelular;
            // For a local OS, the start date, equipment keys and OS number come from the stored
            // record and the item number is left null. Otherwise they come from the returned
            // parcel, the current date is used and the catalog's item number is kept.
            if (dadosOS != null) {
                dataInic = dadosOS.getDataInic();
                codiEspe = dadosOS.getCodiEspe();
                codiEmpr = dadosOS.getCodiEmpr();
                codiTerc = dadosOS.getCodiTerc();
                numeEqui = dadosOS.getNumeEqui();
                numeOS = dadosOS.getNumeOS();
                existeCelular = DBItemOS.C_OS_EXISTE_CELULAR;
                item = null;
            } else {
                dataInic = DataHora.getDataAtual();
                codiEspe = cepRetorno.getCodiEspe();
                codiEmpr = cepRetorno.getCodiEmpr();
                codiTerc = cepRetorno.getCodiTerc();
                numeEqui = cepRetorno.getNumeEqui();
                numeOS = cepRetorno.getNumeOS();
                item = itemCEP.getNumeItem();
                existeCelular = DBItemOS.C_OS_NAO_EXISTE_CELULAR;
            }

            // Sent as "2" in the origin field of each created item.
            final int ORIGEM_INTEGRACAO_CEP = 2;
            DadosItemOS itemOS_ = new DadosItemOS(null, dataInic, item, null, null, cepRetorno.getNumeMeca(), codiEspe, codiEmpr, codiTerc, numeEqui,
                    numeOS, itemCEP.getCodiSist(), itemCEP.getCodiLoca(), itemCEP.getCodiServ(), itemCEP.getCodiTifa(),
                    itemCEP.getCodiAgca(), itemCEP.getCodiSeof(), existeCelular, DBItemOS.C_ORIGEM_DIGITADO,
                    String.valueOf(ORIGEM_INTEGRACAO_CEP), "", null);

            // Both contains checks rely on DadosItemOS.equals, so what counts as a duplicate is
            // decided there; the second check stops the same returned item from being queued
            // twice.
            if (!listaItemOS.contains(itemOS_) && !listaItemOSInsert.contains(itemOS_))
                listaItemOSInsert.add(itemOS_);
        }

        // All new items are saved in one call; a failure shows an alert and the method returns
        // normally, so the caller continues with material processing.
        if (!listaItemOSInsert.isEmpty()) {
            try {
                GravacaoAberturaOS gravacaoItemOS = new GravacaoAberturaOS(act);
                gravacaoItemOS.gravarItemOSForCatalogo(listaItemOSInsert, null);
            } catch (Exception e) {
                exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITEM_OS_NOVO);
            }
        }
    }

    /**
     * Entry point for the catalog result. Cancellation and intents without the parcel extra are
     * ignored silently, while a parcel missing div2OS or the OS number raises an alert.
     */
    public void onActivityResultIntegraCatalogo(int resultCode, Intent intent) {
        OSIntegracaoCEP cepRetorno;
        if (resultCode != Activity.RESULT_OK ||
                intent == null ||
                intent.getExtras() == null ||
                intent.getExtras().isEmpty() ||
                !intent.getExtras().containsKey(EXTRA_INTEGRACAO_CEP))
            return;

        // getParcelable returns null when the stored value is not the expected type, which the
        // next check reports as invalid.
        cepRetorno = intent.getExtras().getParcelable(EXTRA_INTEGRACAO_CEP);

        if (cepRetorno == null || cepRetorno.getDiv2OS() == null || cepRetorno.getNumeOS() == null) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_PARAMETRO_INVALIDO);
            return;
        }

        // New items are created before the solicitation id check, so even a result with id -1 can
        // add items to the OS.
        processaItensOSCriadosCDI(cepRetorno);

        // An id of -1 stops here: no materials are merged, the OS record is not updated and no
        // success toast is shown. A non-numeric id makes parseInt throw.
        if (Integer.parseInt(cepRetorno.getIdSolicitacaoCEP()) == -1)
            return;

        // Dispatch tests only for null, not empty. A checklist id takes priority over a preventive
        // id, and a result with neither goes to the OS-item path.
        if (cepRetorno.getIdItemChecklist() != null)
            processaIntegracaoItemChecklist(cepRetorno);
        else if (cepRetorno.getIdItemPreventiva() != null)
            processaIntegracaoItemPreventiva(cepRetorno);
        else
            processaIntegracaoItemOS(cepRetorno);

        // Atualiza registro da OS com o ID da solicitação
        if (new DBOS().updateIDSolicitacaoIntegracaoCEP(cepRetorno.getNumeOS(), cepRetorno.getIdSolicitacaoCEP()) < 0) {
            // The processa methods return nothing, so this update also runs after one of them has
            // shown an error. Only a negative update result stops the success toast.
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ATUALIZACAO_OS);
            return;
        }

        ToastUtil.showInfo(act, act.getString(R.string.INTEGRA_CEP_SUCESSO));
    }

    /**
     * Converts one catalog material into an ItemMaterial with quantity taken from the material and
     * stock, manufacturer and catalog ids taken from the parcel. Example: a catalog description D
     * with no ERP id gives code "0" and text OM_FABR_ followed by D.
     */
    private ItemMaterial getItemMaterial(OSIntegracaoCEP cep, MaterialIntegracaoCEP materialIntegracaoCEP) {
        String codiMate = "0";
        String descMateFull = act.getString(R.string.OM_FABR_) + materialIntegracaoCEP.getDescCat();
        // With an ERP id present, the code becomes the ERP code and the text becomes OM_FABR_ plus
        // D, then " | ", then OM_ERP_ plus the ERP description.
        if (materialIntegracaoCEP.getIdMateERP() != null) {
            codiMate = materialIntegracaoCEP.getCodiMateERP();
            descMateFull += " | " + act.getString(R.string.OM_ERP_) + materialIntegracaoCEP.getDescMateERP();
        }
        return new ItemMaterial(1, cep.getNumeMeca(), codiMate, materialIntegracaoCEP.getPartNumberCat(),
                descMateFull, materialIntegracaoCEP.getQtd(), cep.getCodiMoviCEP(), materialIntegracaoCEP.getInfoMatFabr(), null, cep.getEstoqueOrigem(),
                cep.getEstoqueFilial(), cep.getIdFabr(), cep.getIdCata(),
                materialIntegracaoCEP.getIdPage(), materialIntegracaoCEP.getIdItem());
    }

    /**
     * Cria um registro de item OS para cada item novo retornado do catálogo e atualiza, na lista recebida,
     * o número de item e o serviço gerados na gravação.
     */
    private ArrayList<ItemOSIntegracaoCEP> processaNovoItemOS(OSIntegracaoCEP cepRetorno, ArrayList<ItemOSIntegracaoCEP> listaItemOSIntegraCEP) {
        // Varre a lista para verificar se existe pelo menos um item novo. A variável "listaItemOSSolicitacaoNova"
        //   será utilizada para gerar os registros do item OS no banco de dados
        ArrayList<ItemOSIntegracaoCEP> listaItemOSSolicitacaoNova = new ArrayList<>();
        for (ItemOSIntegracaoCEP itemCEP : listaItemOSIntegraCEP) {
            if (Integer.parseInt(itemCEP.getNumeItem()) <= ItemOSIntegracaoCEP.VALOR_INICIAL_ITEM_OS)
                listaItemOSSolicitacaoNova.add(itemCEP);
        }

        if (!listaItemOSSolicitacaoNova.isEmpty()) {
            Integer codiServ = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_CATALOGO_ITEM_OS_SERV_DEFAULT);
            DadosOS dadosOS = new DBOS().getDadosOS(cepRetorno.getNumeOS());

            ArrayList<DadosItemOS> listaItemOSInsert = new ArrayList<>();
            for (ItemOSIntegracaoCEP itemCEP : listaItemOSSolicitacaoNova) {
                listaItemOSInsert.add(new DadosItemOS(null, dadosOS.getDataInic(), null, null, null,
                        null, dadosOS.getCodiEspe(), dadosOS.getCodiEmpr(),
                        dadosOS.getCodiTerc(), dadosOS.getNumeEqui(), dadosOS.getNumeOS(),
                        itemCEP.getCodiSist(), itemCEP.getCodiLoca(), String.valueOf(codiServ),
                        null, null, dadosOS.getCodiSeof(), DBItemOS.C_OS_EXISTE_CELULAR,
                        DBItemOS.C_ORIGEM_DIGITADO, String.valueOf(2), "", null));
            }

            ArrayList<DadosItemOS> listaItemOSRetorno;
            try {
                GravacaoAberturaOS gravacaoItemOS = new GravacaoAberturaOS(act);
                listaItemOSRetorno = gravacaoItemOS.gravarItemOSForCatalogo(listaItemOSInsert, null);

                // Atualiza O Numero de item que foi gerado para este item
                for (int i = 0; i <= listaItemOSIntegraCEP.size() - 1; i++) {
                    ItemOSIntegracaoCEP cepItem = listaItemOSIntegraCEP.get(i);

                    if (Integer.parseInt(cepItem.getNumeItem()) <= ItemOSIntegracaoCEP.VALOR_INICIAL_ITEM_OS) {
                        DadosItemOS itemOSFiltro = new DadosItemOS();
                        itemOSFiltro.setOs(cepRetorno.getNumeOS());
                        itemOSFiltro.setSistema(cepItem.getCodiSist());
                        itemOSFiltro.setLocal(cepItem.getCodiLoca());
                        itemOSFiltro.setServico(String.valueOf(codiServ));
                        DadosItemOS itemOS = listaItemOSRetorno.get(listaItemOSRetorno.indexOf(itemOSFiltro));
                        if (itemOS != null) {
                            listaItemOSIntegraCEP.get(i).setNumeItem(itemOS.getItem());
                            listaItemOSIntegraCEP.get(i).setCodiServ(itemOS.getServico());
                        }
                    }
                }
            } catch (Exception e) {
                exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITEM_OS_NOVO);
            }
        }
        return listaItemOSIntegraCEP;
    }

    /**
     * Turns each OS item's stored materials JSON into one requisition form, then saves all forms
     * in a single call. Items whose material list is empty are skipped, but the save call still
     * runs.
     */
    private void processaRequisicao(OSIntegracaoCEP cepRetorno, ArrayList<DadosItemOS> listaItemOS) {
        Gson gson;
        ArrayList<FieldsFicha> fieldsFichaList = new ArrayList<>();

        for (DadosItemOS dadosItemOS : listaItemOS) {
            gson = new GsonBuilder().setPrettyPrinting().create();
            Type arrayListType = new TypeToken<ArrayList<ItemMaterial>>() {
            }.getType();
            // The TypeToken captures ArrayList<ItemMaterial> so Gson builds ItemMaterial elements
            // instead of generic maps.
            ArrayList<ItemMaterial> listaItems = gson.fromJson(dadosItemOS.getMateriaisJson(), arrayListType);

            if (listaItems.isEmpty())
                continue;

            // Cria a ficha da requisição (telas de cabeçalho e itens)
            FieldsFicha fieldsFichaReq = new FieldsFicha(act, new PersonalizacaoTelaCamposOM().getDBSqlDDL(),
                    new int[]{51, 52});
            // Adiciona cabeçalho da requisição na ficha
            fieldsFichaReq.adicionaFieldTela(1, new Field(9003));
            // Fields 9003 to 9005 are added to screen 1 so that the header values keyed 9003 to
            // 9005 in getCabecalhoRequisicao have fields to land in.
            fieldsFichaReq.adicionaFieldTela(1, new Field(9004));
            fieldsFichaReq.adicionaFieldTela(1, new Field(9005));
            fieldsFichaReq.atualizaValorFields(getCabecalhoRequisicao(cepRetorno, dadosItemOS));

            // Adiciona os materiais como itens da requisição
            for (ItemMaterial itemMaterial : listaItems) {
                // One row per material, keyed by field id written as text, unlike the header map,
                // which uses Integer keys. Rows are added to section 100.
                Hashtable<String, String> htSecao = new Hashtable<>();
                htSecao.put(String.valueOf(4020), itemMaterial.getCod());
                htSecao.put(String.valueOf(4021), itemMaterial.getQtd());
                htSecao.put(String.valueOf(9001), itemMaterial.getPtn());
                htSecao.put(String.valueOf(9002), itemMaterial.getInf());
                htSecao.put(String.valueOf(9006), itemMaterial.getCdiIdPage());
                htSecao.put(String.valueOf(9007), itemMaterial.getCdiIdItem());
                fieldsFichaReq.addItem(100, htSecao);
            }
            fieldsFichaList.add(fieldsFichaReq);
        }

        // Every form is saved in one call; on failure a single alert is shown and no exception
        // reaches the caller.
        try {
            GravacaoRequisicao gravacaoItensReq = new GravacaoRequisicao();
            gravacaoItensReq.gravarRequisicaoForCatalogo(fieldsFichaList, null);
        } catch (Exception e) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_REQUISICAO_OS);
        }
    }

    /**
     * Maps header field ids to values: mechanic, movement code and stock fields come from the
     * parcel, and OS number, item and equipment keys come from the item itself. Keys 9003 to 9005
     * hold the solicitation id and the manufacturer and catalog ids.
     */
    private static HashMap<Integer, String> getCabecalhoRequisicao(OSIntegracaoCEP cepRetorno, DadosItemOS dadosItemOS) {
        HashMap<Integer, String> hmCabecalho = new HashMap<>();
        hmCabecalho.put(4010, cepRetorno.getNumeMeca());
        hmCabecalho.put(4011, cepRetorno.getCodiMoviCEP());
        hmCabecalho.put(4016, dadosItemOS.getOs());
        hmCabecalho.put(4017, dadosItemOS.getItem());
        hmCabecalho.put(4014, dadosItemOS.getEmpresa());
        hmCabecalho.put(4013, dadosItemOS.getEspecie());
        hmCabecalho.put(4015, dadosItemOS.getEquipamento());
        hmCabecalho.put(4022, dadosItemOS.getTerceiro());

        hmCabecalho.put(4012, cepRetorno.getEstoqueOrigem());
        hmCabecalho.put(4023, cepRetorno.getEstoqueFilial());
        hmCabecalho.put(9003, cepRetorno.getIdSolicitacaoCEP());
        hmCabecalho.put(9004, cepRetorno.getIdFabr());
        hmCabecalho.put(9005, cepRetorno.getIdCata());

        return hmCabecalho;
    }

    /**
     * ATUALIZAÇÃO do registro (item da OS) com o json da solicitação do catálogo.
     */
    private void processaSolicitacao(ArrayList<DadosItemOS> listaItemOS_ComMateriais) {
        // The whole list is passed, including items the catalog returned no materials for, whose
        // JSON is left as loaded. A failure shows the OS update alert.
        try {
            GravacaoAberturaOS gravacaoItemOS = new GravacaoAberturaOS(act);
            gravacaoItemOS.atualizarMateriaisItemOSForCatalogo(listaItemOS_ComMateriais);
        } catch (Exception e) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ATUALIZACAO_OS);
        }
    }

    /**
     * Appends the returned materials to a checklist item's material list and saves it back. A
     * missing or unparseable item id, or an empty returned list, ends with an alert.
     */
    private void processaIntegracaoItemChecklist(OSIntegracaoCEP cepRetorno) {
        // Passo 1-A - Recupera o item da checkList
        DBChecklistItem dbItemCL = new DBChecklistItem();
        DadosChecklistItem dadosItemCL = null;
        try {
            dadosItemCL = dbItemCL.getDadosChecklistItemByID(Long.parseLong(cepRetorno.getIdItemChecklist()));
        } catch (Exception ignored) {
        }

        if (dadosItemCL == null) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITEM_CHECKLIST);
            return;
        }

        // Passo 2-A - Descobre quantos materiais foram selecionados e adiciona no item
        ArrayList<ItemOSIntegracaoCEP> listaItemOSIntegraCEP;
        listaItemOSIntegraCEP = cepRetorno.getListaItemOSIntegracaoCEP();
        if (listaItemOSIntegraCEP == null || listaItemOSIntegraCEP.size() <= 0) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITENS_CAT_NAO_LOCALIZADOS);
            return;
        }

        // Every returned item is processed, with no item-number filter, and the checklist record
        // is written once per returned item.
        for (ItemOSIntegracaoCEP itemOSIntegraCat : listaItemOSIntegraCEP) {
            ArrayList<MaterialIntegracaoCEP> listaMatIntegraCEP = itemOSIntegraCat.getListaMaterialIntegracaoCEP();

            // Recupera a lista de materiais atual do item
            ArrayList<ItemMaterial> listaItemMaterial;
            // The current list is read from dadosItemCL on every pass, and the catalog materials
            // are appended after the existing ones.
            listaItemMaterial = dadosItemCL.getListItemMaterialFromJson();

            // Se existir materiais integrados ao catálogo, adiciona na lista
            if (listaMatIntegraCEP != null && !listaMatIntegraCEP.isEmpty()) {
                for (MaterialIntegracaoCEP materialIntegracaoCat : listaMatIntegraCEP) {
                    listaItemMaterial.add(getItemMaterial(cepRetorno, materialIntegracaoCat));
                }
            }

            // Atualiza a lista de materiais do item e no banco
            String materiaisJson = new Gson().toJson(listaItemMaterial);
            dadosItemCL.setMateriaisJson(materiaisJson);
            dbItemCL.atualizaMateriaisItemCL(dadosItemCL);

        }
    }

    /**
     * Same flow as the checklist path, applied to a preventive item and its own record update.
     */
    private void processaIntegracaoItemPreventiva(OSIntegracaoCEP cepRetorno) {
        // Passo 1-A - Recupera o item da preventiva
        DBBaixaPreventivaItem dbItemPrev = new DBBaixaPreventivaItem();
        DadosBaixaPreventivaItem dadosItemPrev = null;
        try {
            dadosItemPrev = dbItemPrev.getDadosPrevItemByID(Long.parseLong(cepRetorno.getIdItemPreventiva()));
        } catch (Exception ignored) {
        }

        if (dadosItemPrev == null) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITEM_PREVENTIVA);
            return;
        }

        // Passo 2-A - Descobre quantos materiais foram selecionados e adiciona no item
        ArrayList<ItemOSIntegracaoCEP> listaItemOSIntegraCEP;
        listaItemOSIntegraCEP = cepRetorno.getListaItemOSIntegracaoCEP();
        if (listaItemOSIntegraCEP == null || listaItemOSIntegraCEP.size() <= 0) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITENS_CAT_NAO_LOCALIZADOS);
            return;
        }

        // Each returned item adds its materials, and the preventive record is written once per
        // returned item.
        for (ItemOSIntegracaoCEP itemOSIntegraCat : listaItemOSIntegraCEP) {
            ArrayList<MaterialIntegracaoCEP> listaMatIntegraCEP = itemOSIntegraCat.getListaMaterialIntegracaoCEP();

            // Recupera a lista de materiais atual do item
            ArrayList<ItemMaterial> listaItemMaterial;
            listaItemMaterial = dadosItemPrev.getListItemMaterialFromJson();

            // Se existir materiais integrados ao catálogo, adiciona na lista
            if (listaMatIntegraCEP != null && !listaMatIntegraCEP.isEmpty()) {
                for (MaterialIntegracaoCEP materialIntegracaoCat : listaMatIntegraCEP) {
                    listaItemMaterial.add(getItemMaterial(cepRetorno, materialIntegracaoCat));
                }
            }

            // Atualiza a lista de materiais do item e no banco
            String materiaisJson = new Gson().toJson(listaItemMaterial);
            dadosItemPrev.setMateriaisJson(materiaisJson);
            dbItemPrev.atualizaMateriaisItemPrev(dadosItemPrev);
        }
    }

    /**
     * Merges returned materials into the matching OS items in memory, then sends the whole list
     * either to requisition creation or to a materials update, depending on the origin code.
     */
    private void processaIntegracaoItemOS(OSIntegracaoCEP cepRetorno) {
        // Passo 1 - Recupera os itens retornados pelo catálogo
        ArrayList<ItemOSIntegracaoCEP> listaItemOSIntegraCEP;
        listaItemOSIntegraCEP = cepRetorno.getListaItemOSIntegracaoCEP();
        if (listaItemOSIntegraCEP == null || listaItemOSIntegraCEP.size() <= 0) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITENS_CAT_NAO_LOCALIZADOS);
            return;
        }

        // Passo 2 - Recupera os itens das OS (pode ter sido inserido um item novo)
        ArrayList<DadosItemOS> listaItemOS = new ArrayList<DadosItemOS>();
        try {
            DBItemOS dbItem = new DBItemOS();
            // The item filter comes from the parcel. If loading throws, the list stays empty and
            // the next check reports the items as not found.
            listaItemOS = dbItem.getListDadosItemOS(act, cepRetorno.getNumeOS(), cepRetorno.getItemOS());
        } catch (Exception e) {
        }

        if (listaItemOS == null || listaItemOS.size() <= 0) {
            exibeAlertaErro(R.string.ERRO_INTEGRA_CEP_ITENS_OS_NAO_LOCALIZADOS);
            return;
        }

        // Passo 3 - Descobre quantos materiais foram selecionados em cada item OS
        DadosItemOS itemOS_;

        for (ItemOSIntegracaoCEP itemOSIntegraCat : listaItemOSIntegraCEP) {
            // Items numbered zero or below are skipped, matching the rule used when new items were
            // inserted.
            if (Integer.parseInt(itemOSIntegraCat.getNumeItem()) <= 0)
                continue;

            // Probe object holding only OS, system, location and service; indexOf matches it
            // through DadosItemOS.equals.
            itemOS_ = new DadosItemOS();
            itemOS_.setOs(cepRetorno.getNumeOS());
            itemOS_.setSistema(itemOSIntegraCat.getCodiSist());
            itemOS_.setLocal(itemOSIntegraCat.getCodiLoca());
            itemOS_.setServico(itemOSIntegraCat.getCodiServ());
            int indiceItemOS = listaItemOS.indexOf(itemOS_);
            itemOS_ = indiceItemOS >= 0 ? listaItemOS.get(indiceItemOS) : null;
            // One unmatched item aborts the whole method, so changes already made to earlier items
            // are never saved. The message fills @NUMEOS@ with the OS number and @COMP@ with
            // "system - location - service", for example "10 - 20 - 30".
            if (itemOS_ == null) {
                // Não foi possível localizar o item da OS
                exibeAlertaErro(act.getString(R.string.ERRO_INTEGRA_CEP_ITEM_OS_NAO_LOCALIADO)
                        .replace("@NUMEOS@", cepRetorno.getNumeOS())
                        .replace("@COMP@", itemOSIntegraCat.getCodiSist() + " - " +
                                itemOSIntegraCat.getCodiLoca() + " - " +
                                itemOSIntegraCat.getCodiServ()));
                return;
            }

            // Recupera a lista de matérias do item da OS
            ArrayList<MaterialIntegracaoCEP> listaMatIntegraCEP;
            listaMatIntegraCEP = itemOSIntegraCat.getListaMaterialIntegracaoCEP();

            // Passo 5 - Recupera a lista de matérias atual do item da OS
            ArrayList<ItemMaterial> listaItemMaterial = new ArrayList<ItemMaterial>();

            // Mantém os materiais já gravados no item quando a origem não foi informada ou é 1
            if (cepRetorno.getOrigemIntegracao() == null || Integer.parseInt(cepRetorno.getOrigemIntegracao()) == 1)
                listaItemMaterial = itemOS_.getListItemMaterialFromJson();

            // Passo 6 - Se existir materiais integrados ao catálogo, adiciona na lista
            if (listaMatIntegraCEP != null && !listaMatIntegraCEP.isEmpty()) {
                for (MaterialIntegracaoCEP materialIntegracaoCat : listaMatIntegraCEP) {
                    listaItemMaterial.add(getItemMaterial(cepRetorno, materialIntegracaoCat));
                }
            }

            // Passo 7 - Atualiza a lista de materiais do item da OS
            String materiaisJson = new Gson().toJson(listaItemMaterial);
            itemOS_.setMateriaisJson(materiaisJson);
            // itemOS_ is the element at indiceItemOS, so both setters write the same object; the
            // merged JSON is what the final step reads.
            listaItemOS.get(indiceItemOS).setMateriaisJson(materiaisJson);
        }

        // Origin 2 creates requisitions from every item in the list, including items whose earlier
        // materials JSON was left unchanged; any other value only updates the stored materials.
        if (cepRetorno.getOrigemIntegracao() != null && Integer.parseInt(cepRetorno.getOrigemIntegracao()) == 2) // Gera requisição
            processaRequisicao(cepRetorno, listaItemOS);
        else // Atualiza solicitação
            processaSolicitacao(listaItemOS);
    }

    /**
     * Shows an alert titled with resource G_E000 and the message from the given resource id.
     */
    private void exibeAlertaErro(int idMsg) {
        new DialogAlerta(act, act.getString(R.string.G_E000), act.getString(idMsg), true);
    }

    /**
     * Variant for messages already built at runtime, such as the placeholder-filled text above.
     */
    private void exibeAlertaErro(String msg) {
        new DialogAlerta(act, act.getString(R.string.G_E000), msg, true);
    }

    /**
     * Opens the material screen for an OS by loading its equipment from species, company, third
     * party and equipment number. It chooses the requisition screen or the solicitation screen by
     * the parameter flags.
     */
    public void exibirTelaCatalogo(boolean isPreOS, DadosOSEncerramento dadosOS) {
        final TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(
                dadosOS.getCodiEspe(), dadosOS.getCodiEmpr(), dadosOS.getCodiTerc(), dadosOS.getNumeEqui());
        DadosRequisicaoForCatalogo dados;

        // A pre-OS needs the pre-OS requisition flag. A regular OS goes to requisitions when
        // either the catalog requisition flag or the CDI priority flag is on.
        if ((isPreOS && ParametrosOM.isHabilitaRequisicaoCatalogoPreOS()) ||
                (!isPreOS && ParametrosOM.isHabilitaRequisicaoCatalogo())
                || (!isPreOS && ParametrosOM.isHabilitaRequisicaoPrioridadeCDI())) {

            // Requisition path: passes "2" as the second argument, while the solicitation path
            // below passes "1".
            dados = new DadosRequisicaoForCatalogo(true, String.valueOf(2),
                    null, dadosOS.getNumeOS(), null, dadosOS.getCodiPoma(), dadosOS.getCodiSeof(), dadosOS.getCodiAgca(),
                    null, null, equipamento, null, null);
            AcaoMenuRequisicao acaoMenuRequisicao = new AcaoMenuRequisicao();
            acaoMenuRequisicao.startActivityTelaReqMaterialForCatalogo(act, dados, true);

        } else {
            // Fallback when no requisition flag applies; it opens the solicitation screen with the
            // same OS, sector and agent values.
            dados = new DadosRequisicaoForCatalogo(true, String.valueOf(1),
                    null, dadosOS.getNumeOS(), null, dadosOS.getCodiPoma(), dadosOS.getCodiSeof(), dadosOS.getCodiAgca(),
                    null, null, equipamento, null, null);
            AcaoMenuRequisicao acaoMenuRequisicao = new AcaoMenuRequisicao();
            acaoMenuRequisicao.startActivityTelaSolicitacaoForCatalogo(act, dados, true);

        }
    }

}
