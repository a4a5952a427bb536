/*
 * A RecyclerView adapter that shows the items of one OS as cards, each with its status, its lookup
 * descriptions and buttons for photos, materials and the catalog. The constructor reads the first
 * item's OS once from DBOS to get the pre-OS and imported flags, and onBindViewHolder passes
 * these, the item and the status callback into the holder. The holder fills its views on every
 * bind, using ConfigListaItemOSConsulta and the ParametrosOM switches to decide which controls
 * appear. Button clicks open material request, solicitation or catalog screens, or hand off to the
 * RegistroFoto callback. Checkbox changes go to ItemOSStatusExecucao.
 */
package br.com.selsaren.OM.gui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.gui.ListaRequisicaoMateriais;
import br.com.selsaren.OM.gui.ListaSolicitacaoMateriais;
import br.com.selsaren.OM.gui.menus.AcaoMenuRequisicao;
import br.com.selsaren.OM.model.ConfigListaItemOSConsulta;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosRequisicaoForCatalogo;
import br.com.selsaren.OM.model.ItemMaterial;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.gui.camera.TelaFotoUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The list is kept by reference and read at bind time, so the host can change it and then call a
 * notify method; getItemCount reports its size at that moment.
 */
public class ListaItemOSConsultaAdapter extends RecyclerView.Adapter<ListaItemOSConsultaAdapter.ViewHolderListaItemOSConsulta> {

    private final Activity act;
    private final ConfigListaItemOSConsulta configListaItemOSConsulta;
    private final ArrayList<DadosItemOS> listaDadosItemOS;
    /**
     * Host callbacks. The status callback is passed through each bind, while registroFoto is read
     * directly by the inner holder class.
     */
    private final ItemOSStatusExecucao itemOSStatusExecucao;
    private final RegistroFoto registroFoto;

    /**
     * Both flags stay false when the list is null or empty, because the constructor then skips the
     * database lookups.
     */
    private boolean isPreOS;
    private boolean isOSImportada;

    public ListaItemOSConsultaAdapter(
                                      Activity act,
                                      ConfigListaItemOSConsulta configListaItemOSConsulta,
                                      ArrayList<DadosItemOS> listaDadosItemOS,
                                      ItemOSStatusExecucao itemOSStatusExecucao,
                                      RegistroFoto registroFoto) {
        this.act = act;
        this.configListaItemOSConsulta = configListaItemOSConsulta;
        this.listaDadosItemOS = listaDadosItemOS;
        this.itemOSStatusExecucao = itemOSStatusExecucao;
        this.registroFoto = registroFoto;

        // Only the first item's OS is queried, and the result is applied to every row, so all
        // items in the list are expected to share one OS. The flags are computed once here; later
        // database changes show only after a new adapter is built.
        if (listaDadosItemOS != null
                && !listaDadosItemOS.isEmpty()) {
            String os = listaDadosItemOS.get(0).getOs();
            DBOS dbos = new DBOS();

            this.isPreOS = dbos.isPreOS(os);
            this.isOSImportada = dbos.isStatusAtualOSImportada(os);
        }
    }

    @Override
    public ViewHolderListaItemOSConsulta onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View itemOSView = LayoutInflater.from(act).inflate(R.layout.lista_item_os_consulta_item, parent, false);

        return new ViewHolderListaItemOSConsulta(act, itemOSView);
    }

    @Override
    public void onBindViewHolder(ViewHolderListaItemOSConsulta holder, int position) {
        // The position indexes the list directly. The item and position are handed to the holder,
        // which captures them in its click listeners.
        DadosItemOS os = listaDadosItemOS.get(position);
        holder.onBind(position, this.isPreOS, this.isOSImportada, os, this.itemOSStatusExecucao);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called against a null
        // list.
        return listaDadosItemOS == null ? 0 : listaDadosItemOS.size();
    }


    /**
     * Non-static inner class, so its bind code reads the adapter's configListaItemOSConsulta and
     * registroFoto directly.
     */
    protected class ViewHolderListaItemOSConsulta extends RecyclerView.ViewHolder {

        private final Activity act;
        private final TextView tvItem;
        private final TextView tvIndicador;
        private final TextView tvSeof;
        private final TextView tvTifa;
        private final TextView tvAgca;
        private final TextView lbComp1;
        private final TextView tvComp1;
        private final TextView lbComp2;
        private final TextView tvComp2;
        private final TextView lbComp3;
        private final TextView tvComp3;
        private final LinearLayout llInfo;
        private final TextView tvInfo;
        private final TextView tvItemStatusRealizacao;
        private final CheckBox ckItemStatusRealizacao;

        /**
         * Label strings are read from resources once per holder, not on every bind.
         */
        private final String infoDescSist;
        private final String infoDescLoca;
        private final String infoDescServ;

        /**
         * One set of lookup tables per holder, reused across all binds of that holder to turn
         * codes into descriptions.
         */
        private final TabSecaoTrabalho tabSeof;
        private final TabMotivoFalha tabTifa;
        private final TabAgenteCausador tabAgca;
        private final TabSistema tabSist;
        private final TabLocal tabLoca;
        private final TabServico tabServ;

        private final RelativeLayout rlStatus;
        private final LinearLayout llFoto;
        private final TextView tvFoto;
        private final ImageView btFoto;
        private final LinearLayout llMaterial;
        private final TextView tvMaterialOperacao;
        private final ImageView btCatalogo;
        private final ImageView btMaterial;
        private final TableRow rowIdent;

        /**
         * All view lookups happen once here. Because holders are recycled, configuraInforme must
         * set every view's state on each bind.
         */
        private ViewHolderListaItemOSConsulta(Activity act, View itemView) {
            super(itemView);

            this.act = act;
            tvItem = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_item);
            tvIndicador = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_ident);
            tvSeof = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_seof);
            tvTifa = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_tifa);
            tvAgca = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_agca);
            lbComp1 = itemView.findViewById(R.id.lista_item_os_consulta_item_lb_comp1);
            tvComp1 = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_comp1);
            lbComp2 = itemView.findViewById(R.id.lista_item_os_consulta_item_lb_comp2);
            tvComp2 = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_comp2);
            lbComp3 = itemView.findViewById(R.id.lista_item_os_consulta_item_lb_comp3);
            tvComp3 = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_comp3);
            llInfo = itemView.findViewById(R.id.lista_item_os_consulta_item_ll_info);
            tvInfo = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_info);
            tvItemStatusRealizacao = itemView.findViewById(R.id.lista_item_os_consulta_item_tv_status);
            ckItemStatusRealizacao = itemView.findViewById(R.id.lista_item_os_consulta_item_ck_status);

            infoDescSist = act.getString(R.string.OM_SISTEMA_);
            infoDescLoca = act.getString(R.string.OM_LOCAL_);
            infoDescServ = act.getString(R.string.OM_SERVICO_);

            tabSeof = new TabSecaoTrabalho();
            tabTifa = new TabMotivoFalha();
            tabAgca = new TabAgenteCausador();
            tabSist = new TabSistema();
            tabLoca = new TabLocal();
            tabServ = new TabServico();

            rlStatus = itemView.findViewById(R.id.lista_item_os_consulta_item_rl_status);
            llFoto = (LinearLayout) itemView.findViewById(R.id.lista_item_os_consulta_item_ll_foto);
            tvFoto = (TextView) itemView.findViewById(R.id.lista_item_os_consulta_item_tv_foto);
            btFoto = (ImageView) itemView.findViewById(R.id.lista_item_os_consulta_item_bt_foto);
            llMaterial = (LinearLayout) itemView.findViewById(R.id.lista_item_os_consulta_item_ll_material);
            tvMaterialOperacao = (TextView) itemView.findViewById(R.id.lista_item_os_consulta_item_tv_material_operacao);
            btCatalogo = (ImageView) itemView.findViewById(R.id.lista_item_os_consulta_item_bt_catalogo);
            btMaterial = (ImageView) itemView.findViewById(R.id.lista_item_os_consulta_item_bt_material);
            rowIdent = itemView.findViewById(R.id.lista_item_os_consulta_item_row_status);
        }


        /**
         * Binding is delegated entirely to configuraInforme.
         */
        private void onBind(int position, boolean isPreOS, boolean isOSImportada, DadosItemOS os, ItemOSStatusExecucao itemOSStatusExecucao) {
            configuraInforme(position, isPreOS, isOSImportada, os, itemOSStatusExecucao);
        }


        /**
         * Configura a exibição das informações.
         */
        private void configuraInforme(int position, boolean isPreOS, boolean isOSImportada, DadosItemOS os, ItemOSStatusExecucao itemOSStatusExecucao) {
            // Set and shown only in online consultation mode. Offline, tvIndicador keeps its text.
            int indicador;
            String strIndicador = "";

            // Online consultation hides the whole status area with its checkbox. Offline mode
            // shows it.
            rlStatus.setVisibility(configListaItemOSConsulta.isConsultaOnline() ? View.GONE : View.VISIBLE);

            boolean isHabilitaRequisicao_Figura_Catalogo = false;
            boolean isHabilitaRequisicao_Figura_Material = false;
            // For a pre-OS only the catalog button can be enabled, and the material button stays
            // off. An imported OS turns the catalog button off even when the parameter allows it.
            if (isPreOS) {

                if (configListaItemOSConsulta.isRequisicaoMaterial() && ParametrosOM.isHabilitaRequisicaoCatalogoPreOS()) {
                    isHabilitaRequisicao_Figura_Catalogo = true;
                }

                if (isOSImportada) {
                    isHabilitaRequisicao_Figura_Catalogo = false;
                }

            } else {

                // The material button is on if any enabled request or solicitation mode applies.
                // Example: a material request with only isHabilitaRequisicaoTradicional true sets
                // material true but leaves catalog false, since that mode is absent from the
                // catalog condition below.
                if ((configListaItemOSConsulta.isRequisicaoMaterial() && ParametrosOM.isHabilitaRequisicaoPrioridadeCDI()) ||
                    (configListaItemOSConsulta.isRequisicaoMaterial() && ParametrosOM.isHabilitaRequisicaoTradicional()) ||
                    (configListaItemOSConsulta.isRequisicaoMaterial() && ParametrosOM.isHabilitaRequisicaoCatalogo()) ||
                    (configListaItemOSConsulta.isSolicitacaoMaterial() && ParametrosOM.isHabilitaSolicitacaoForOS()) ||
                    (configListaItemOSConsulta.isSolicitacaoMaterial() && ParametrosOM.isHabilitaSolicitacaoForOSCatalogo())) {
                    isHabilitaRequisicao_Figura_Material = true;
                }

                if ((configListaItemOSConsulta.isRequisicaoMaterial() && ParametrosOM.isHabilitaRequisicaoPrioridadeCDI()) ||
                    (configListaItemOSConsulta.isRequisicaoMaterial() && ParametrosOM.isHabilitaRequisicaoCatalogo()) ||
                    (configListaItemOSConsulta.isSolicitacaoMaterial() && ParametrosOM.isHabilitaSolicitacaoForOSCatalogo())) {
                    isHabilitaRequisicao_Figura_Catalogo = true;
                }

            }

            // Everything is reset to GONE first because the holder may carry state from an earlier
            // row. Only offline mode then reveals the controls, so online consultation always
            // hides all three.
            llFoto.setVisibility(View.GONE);
            llMaterial.setVisibility(View.GONE);
            btCatalogo.setVisibility(View.GONE);
            if (!configListaItemOSConsulta.isConsultaOnline()) {
                btCatalogo.setVisibility(isHabilitaRequisicao_Figura_Catalogo ? View.VISIBLE : View.GONE);
                llMaterial.setVisibility(isHabilitaRequisicao_Figura_Material ? View.VISIBLE : View.GONE);
                llFoto.setVisibility(configListaItemOSConsulta.isUtilizaItemFoto() ? View.VISIBLE : View.GONE);
            }

            // The operation label follows the mode: request when isRequisicaoMaterial, otherwise
            // solicitation.
            tvMaterialOperacao.setText(configListaItemOSConsulta.isRequisicaoMaterial() ? act.getString(R.string.OM_REQUISICAO) : act.getString(R.string.OM_SOLICITACAO));

            tvItem.setText(os.getItem());
            // Offline, only the indicator "1" gives green; every other value, such as "0" or "3",
            // gives red. Online mode replaces this background in the switch below.
            tvItem.setBackgroundResource(os.getIndicadorRealizado().equals(String.valueOf(1)) ? R.drawable.shape_status_green : R.drawable.shape_status_red);

            if (configListaItemOSConsulta.isConsultaOnline()) {

                // Offline mode never sets rowIdent back to GONE, so its visibility comes from the
                // layout default or an earlier online bind.
                rowIdent.setVisibility(View.VISIBLE);
                // The indicator string must parse as an integer. Values outside 0 to 4, for
                // example 7, fall to the default case: the not-identified text and a brown
                // background.
                indicador = Integer.parseInt(os.getIndicadorRealizado());
                switch (indicador) {
                    case 0: // Não informado
                        strIndicador = act.getString(R.string.OM_ITEM_NAO_INFORMADO);
                        tvItem.setBackgroundResource(R.drawable.shape_status_blue);
                        break;
                    case 1: // Realizado
                        strIndicador = act.getString(R.string.OM_ITEM_REALIZADO);
                        tvItem.setBackgroundResource(R.drawable.shape_status_green);
                        break;
                    case 2: // Não realizado
                        strIndicador = act.getString(R.string.OM_ITEM_NAO_REALIADO);
                        tvItem.setBackgroundResource(R.drawable.shape_status_red);
                        break;
                    case 3: // Realizado parcial
                        strIndicador = act.getString(R.string.OM_ITEM_REAL_PARCI);
                        tvItem.setBackgroundResource(R.drawable.shape_status_yellow);
                        break;
                    case 4: // Avaliação da desnecessidade
                        strIndicador = act.getString(R.string.OM_ITEM_AVAL_DESNE);
                        tvItem.setBackgroundResource(R.drawable.shape_status_grey);
                        break;
                    default: // Não identificado
                        strIndicador = act.getString(R.string.OM_ITEM_NAO_IDENTIFICADO);
                        tvItem.setBackgroundResource(R.drawable.shape_status_brown);
                        break;
                }
                tvIndicador.setText(strIndicador);
            }
            // Two states only: "1" shows realized in green, and anything else, including partial
            // "3", shows pending in red.
            tvItemStatusRealizacao.setText(os.getIndicadorRealizado().equals(String.valueOf(1)) ? act.getString(R.string.OM_REALIZADO) : act.getString(R.string.OM_PENDENTE));
            tvItemStatusRealizacao.setTextColor(os.getIndicadorRealizado().equals(String.valueOf(1)) ? act.getResources().getColor(R.color.verde) : act.getResources().getColor(R.color.vermelho_1));

            ckItemStatusRealizacao.setVisibility(configListaItemOSConsulta.getIsEditaStatusRealizacaoItem() ? View.VISIBLE : View.GONE);
            // The old listener is removed before setChecked. Otherwise restoring the checked state
            // on a recycled holder would fire onStatusExecucaoChange for the previous row's
            // position and item.
            ckItemStatusRealizacao.setOnCheckedChangeListener(null);
            ckItemStatusRealizacao.setChecked(os.getIndicadorRealizado().equals(String.valueOf(1)));
            // The lambda captures this bind's position and item, so the callback gets the position
            // at bind time.
            ckItemStatusRealizacao.setOnCheckedChangeListener((buttonView, isChecked) -> itemOSStatusExecucao.onStatusExecucaoChange(position, os, isChecked));

            // The section is always shown as "code - description", even when the code is blank.
            // Failure reason and causing agent below show "-" when null or whitespace-only.
            String descSeof = String.format("%s - %s", os.getSecao(), tabSeof.getDescricao(os.getSecao()));
            tvSeof.setText(descSeof);

            if (os.getMotivoFalha() != null && !os.getMotivoFalha().trim().isEmpty()) {
                String descTifa = String.format("%s - %s", os.getMotivoFalha(), tabTifa.getDescricao(os.getMotivoFalha()));
                tvTifa.setText(descTifa);
            } else {
                tvTifa.setText("-");
            }

            if (os.getAgCausador() != null && !os.getAgCausador().trim().isEmpty()) {
                String descAgca = String.format("%s - %s", os.getAgCausador(), tabAgca.getDescricao(os.getAgCausador()));
                tvAgca.setText(descAgca);
            } else {
                tvAgca.setText("-");
            }

            String descSist = String.format("%s - %s", os.getSistema(), tabSist.getDescricao(os.getSistema()));
            String descLoca = String.format("%s - %s", os.getLocal(), tabLoca.getDescricao(os.getLocal()));
            String descServ = String.format("%s - %s", os.getServico(), tabServ.getDescricao(os.getServico()));

            // The fixed order is service in slot 1, place in slot 2 and system in slot 3. Labels
            // and values must stay paired in that order.
            lbComp1.setText(infoDescServ);
            lbComp2.setText(infoDescLoca);
            lbComp3.setText(infoDescSist);

            tvComp1.setText(descServ);
            tvComp2.setText(descLoca);
            tvComp3.setText(descSist);

            tvInfo.setText(os.getItInfo());
            // The info panel is hidden when the text is null or whitespace-only.
            llInfo.setVisibility(os.getItInfo() == null || os.getItInfo().trim().isEmpty() ? View.GONE : View.VISIBLE);

            // The material icon is tinted yellow when materials exist for the item and white
            // otherwise; the check runs on every bind.
            boolean possuiMaterialCadastrado = possuiMaterialCadastrado(os);
            btMaterial.setColorFilter(possuiMaterialCadastrado
                    ? act.getResources().getColor(R.color.amarelo_1)
                    : act.getResources().getColor(R.color.branco));
            btMaterial.setOnClickListener(v -> exibirTelaRequisicaoMaterial(os));

            btCatalogo.setOnClickListener(v -> exibirTelaIntegracaoCatalogo(os));

            // A non-empty photo list can still hold zero registered photos as counted by
            // TelaFotoUtil. That case is treated as no photo: white icon and no count.
            boolean possuiFoto = !os.getFotos().isEmpty();
            int qtdFotoRegistrada = 0;

            if (possuiFoto) {
                qtdFotoRegistrada = TelaFotoUtil.getQtdFotoRegistrada(os.getFotos());

                if (qtdFotoRegistrada > 0) {
                    possuiFoto = true;
                } else {
                    possuiFoto = false;
                }
            }

            // With 2 registered photos the label becomes the FOTO string, a space, then "  [ 2 ]".
            // With none, only the FOTO string and a trailing space are shown.
            tvFoto.setText(MessageFormat.format("{0} {1}", act.getString(R.string.FOTO), (possuiFoto ? "  [ " + qtdFotoRegistrada + " ]" : "")));

            btFoto.setColorFilter(possuiFoto
                    ? act.getResources().getColor(R.color.amarelo_1)
                    : act.getResources().getColor(R.color.branco));

            // The click only delegates to the host. This adapter does not update the photo count
            // afterward; it changes on the next bind.
            btFoto.setOnClickListener(v -> registroFoto.exibirTelaFoto(act, os));
        }

        /**
         * For solicitation the materials come from the item's JSON. For request they come from
         * DBRequisicao by OS and item. With neither mode, the list stays null and the result is
         * false.
         */
        private boolean possuiMaterialCadastrado(DadosItemOS os) {

            List<?> itemMaterialList = null;

            if (configListaItemOSConsulta.isSolicitacaoMaterial()) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                java.lang.reflect.Type type = new TypeToken<ArrayList<ItemMaterial>>() { }.getType();
                itemMaterialList = gson.fromJson(os.getMateriaisJson(), type);
            } else if (configListaItemOSConsulta.isRequisicaoMaterial()) {
                try {
                    // Any exception from the database lookup leaves the list null, so the icon
                    // shows as having no material instead of the bind failing.
                    itemMaterialList = new DBRequisicao().getListaItens(act, os.getOs(), os.getItem());
                } catch (Exception ignore) {
                    // Sem lista: tratado como nenhum material cadastrado
                }
            }

            return itemMaterialList != null && !itemMaterialList.isEmpty();
        }

        /**
         * Reads the OS header for the catalog screen's point, section and agent codes. A missing
         * header or missing field defaults each code to "0". When neither mode is set, nothing is
         * opened.
         */
        private void exibirTelaIntegracaoCatalogo(DadosItemOS os) {

            DBOS dbos = new DBOS();
            DadosOS dadosOS = dbos.getDadosOS(os.getOs());

            String codiPoma = null, codiSeof = null, codiAgen = null;

            if (dadosOS != null) {
                codiPoma = dadosOS.getCodiPoma();
                codiSeof = dadosOS.getCodiSeof();
                codiAgen = dadosOS.getCodiAgen();
            }

            if (codiPoma == null) codiPoma = "0";
            if (codiSeof == null) codiSeof = "0";
            if (codiAgen == null) codiAgen = "0";

            // The equipment is loaded from the item's own species, company, third-party and
            // equipment fields, not from the OS header.
            TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(
                    os.getEspecie(),
                    os.getEmpresa(),
                    os.getTerceiro(),
                    os.getEquipamento());

            // Both branches build the same DadosRequisicaoForCatalogo except for the second
            // argument: "1" for solicitation and "2" for request. Each is routed to its own
            // AcaoMenuRequisicao starter.
            if (configListaItemOSConsulta.isSolicitacaoMaterial()) {
                DadosRequisicaoForCatalogo dadosRequisicaoForCatalogo = new DadosRequisicaoForCatalogo(
                        false,
                        String.valueOf(1),
                        null,
                        os.getOs(),
                        os.getItem(),
                        codiPoma, codiSeof, codiAgen,
                        null, null, equipamento, null, null);

                new AcaoMenuRequisicao().startActivityTelaSolicitacaoForCatalogo(act, dadosRequisicaoForCatalogo, true);
            } else if (configListaItemOSConsulta.isRequisicaoMaterial()) {
                DadosRequisicaoForCatalogo dadosRequisicaoForCatalogo = new DadosRequisicaoForCatalogo(
                        false,
                        String.valueOf(2),
                        null,
                        os.getOs(),
                        os.getItem(),
                        codiPoma, codiSeof, codiAgen,
                        null, null, equipamento, null, null);

                new AcaoMenuRequisicao().startActivityTelaReqMaterialForCatalogo(act, dadosRequisicaoForCatalogo, true);
            }
        }

        /**
         * Solicitation uses ListaSolicitacaoMateriais' own starter. Request opens
         * ListaRequisicaoMateriais with TELA_TIPO_FICHA 1 and the item as ITEM_APONTADO, so
         * DadosItemOS must be storable in an Intent extra. The result returns to the host
         * activity's onActivityResult under request code 2.
         */
        private void exibirTelaRequisicaoMaterial(DadosItemOS os) {
            if (configListaItemOSConsulta.isSolicitacaoMaterial()) {
                ListaSolicitacaoMateriais.startActivityForResultListaSolicitacaoMaterial_OS(act, os);
            } else if (configListaItemOSConsulta.isRequisicaoMaterial()) {
                Intent intent = new Intent(act, ListaRequisicaoMateriais.class);
                intent.putExtra("TELA_TIPO_FICHA", 1);
                intent.putExtra("ITEM_APONTADO", os);

                act.startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Called when the user toggles an item's checkbox, with the bind-time position, the item and
     * the new checked state. Storing the change is up to the implementer.
     */
    public interface ItemOSStatusExecucao {
        void onStatusExecucaoChange(int position, DadosItemOS os, boolean isChecked);
    }

    /**
     * exibirTelaFoto is invoked when the photo button is clicked, with the holder's activity and
     * item.
     */
    public interface RegistroFoto {
        void exibirTelaFoto(Activity act, DadosItemOS os);
        void atualizarListaFotos(Activity act, DadosItemOS os);
    }
}
