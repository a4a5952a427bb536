/*
 * RecyclerView adapter that lists the checklist items held by a ListaItemChecklist activity and
 * lets the user record a yes/no verification for each one. Each row merges the stored item with
 * any pending ItemChecklistInforme the activity keeps for that item id, and the pending values
 * win. The global check configuration (Global.V_CONFIG_FICHA_CHECK) controls both the radio labels
 * and how a selection is handled. Depending on that configuration, a selection either saves
 * straight back to the activity through updateItemApontado or opens the informe screen. Row icons
 * open the informe, material request and catalog request screens. Binding must first clear the
 * radio listener and set the checked state, and only then attach the new listener, so that
 * restoring a selection is never saved as a user answer.
 */
package br.com.selsaren.OM.gui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.ListaItemChecklist;
import br.com.selsaren.OM.gui.ListaSolicitacaoMateriais;
import br.com.selsaren.OM.gui.TelaChecklistItemInforme;
import br.com.selsaren.OM.gui.menus.AcaoMenuRequisicao;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.model.DadosChecklistItem;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosRequisicaoForCatalogo;
import br.com.selsaren.OM.model.ItemChecklistInforme;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabGrupo;
import br.com.selsaren.OM.table.TabResposta;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;

import java.util.ArrayList;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class ChecklistItemAdapter extends RecyclerView.Adapter<ChecklistItemAdapter.ViewHolderDadosChecklistItem> {

    /**
     * Checklist header; its equipment and OS keys feed the catalog request built when the catalog
     * icon is clicked.
     */
    private final DadosChecklist dadosChecklist;
    private final ArrayList<DadosChecklistItem> listaDadosChecklistItem;
    private final LayoutInflater inflater;
    private final ListaItemChecklist actListaItemChecklist;

    public ChecklistItemAdapter(ListaItemChecklist actListaItemChecklist) {
        this.actListaItemChecklist = actListaItemChecklist;
        this.dadosChecklist = actListaItemChecklist.getDadosChecklist();
        // Captured once here; getItemCount counts this list, while onBindViewHolder asks the
        // activity again, so rows only line up while the activity keeps returning this same list
        // instance.
        this.listaDadosChecklistItem = actListaItemChecklist.getListaDadosChecklistItemFiltro();
        this.inflater = LayoutInflater.from(actListaItemChecklist);
    }

    @Override
    public ViewHolderDadosChecklistItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lista_item_checklist_item, parent, false);
        return new ViewHolderDadosChecklistItem(actListaItemChecklist, view);
    }

    @Override
    public void onBindViewHolder(ViewHolderDadosChecklistItem holder, int position) {
        holder.onBind(actListaItemChecklist.getListaDadosChecklistItemFiltro().get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return listaDadosChecklistItem == null ? 0 : listaDadosChecklistItem.size();
    }

    /**
     * Holds the views of one row; a holder is rebound to different items as rows are recycled, so
     * every bind resets visibility, texts, listeners and the checked radio.
     */
    class ViewHolderDadosChecklistItem extends RecyclerView.ViewHolder {

        //region Components
        private final ListaItemChecklist actListaItemChecklist;
        private final TextView lbGrupo;
        private final TextView tvGrupo;
        private final TextView tvItem;
        private final TextView tvDesc;
        private final View viewLineResp;
        private final TextView lbResp;
        private final TextView tvResp;
        private final View viewLineObs;
        private final TextView lbObs;
        private final TextView tvObs;
        private final TextView lbVerificou;
        private final RadioGroup rgVerificou;
        private final RadioButton rbSim;
        private final RadioButton rbNao;
        private final View viewLineBT;
        private final ImageButton btInfo;
        private final ImageView ivCatalogo;
        private final ImageView ivMaterial;
        private final TextView qtdMaterial;
        private final LinearLayout layoutVerificacao;
        private final LinearLayout layoutMaterial;

        //Banco de Dados
        private final TabResposta tabResposta;
        /**
         * Lookup tables created once per holder and used to turn group and response codes into
         * descriptions.
         */
        private final TabGrupo tabGrupo;
        //endregion

        private ViewHolderDadosChecklistItem(ListaItemChecklist actListaItemChecklist, View view) {
            super(view);

            this.actListaItemChecklist = actListaItemChecklist;
            lbGrupo = view.findViewById(R.id.lista_item_checklist_item_lb_grupo);
            tvGrupo = view.findViewById(R.id.lista_item_checklist_item_tv_grupo);
            tvItem = view.findViewById(R.id.lista_item_checklist_item_tv_item);
            tvDesc = view.findViewById(R.id.lista_item_checklist_item_tv_desc);
            viewLineResp = view.findViewById(R.id.lista_item_checklist_item_view_resp);
            lbResp = view.findViewById(R.id.lista_item_checklist_item_lb_resp);
            tvResp = view.findViewById(R.id.lista_item_checklist_item_tv_resp);
            viewLineObs = view.findViewById(R.id.lista_item_checklist_item_view_obs);
            lbObs = view.findViewById(R.id.lista_item_checklist_item_lb_obs);
            tvObs = view.findViewById(R.id.lista_item_checklist_item_tv_obs);
            lbVerificou = view.findViewById(R.id.lista_item_checklist_item_tv_label_radio);
            rgVerificou = view.findViewById(R.id.lista_item_checklist_item_rg);
            rbSim = view.findViewById(R.id.lista_item_checklist_item_rb_sim);
            rbNao = view.findViewById(R.id.lista_item_checklist_item_rb_nao);
            viewLineBT = view.findViewById(R.id.lista_item_checklist_item_view_bt);
            btInfo = view.findViewById(R.id.lista_item_checklist_item_bt_info);
            ivCatalogo = view.findViewById(R.id.lista_item_checklist_item_iv_catalogo);
            ivMaterial = view.findViewById(R.id.lista_item_checklist_item_iv_material);
            qtdMaterial = view.findViewById(R.id.lista_item_checklist_item_qtd_materiais);
            layoutVerificacao = view.findViewById(R.id.lista_item_checklist_item_layout_verificacao);
            layoutMaterial = view.findViewById(R.id.lista_item_checklist_item_layout_mate);
            tabResposta = new TabResposta();
            tabGrupo = new TabGrupo();
        }

        /**
         * The pending informe is null when the activity has nothing recorded for this item id.
         * configuraInforme runs first because it removes the radio listener before restoring the
         * checked state; configuraRadioGroup then attaches a listener bound to this item.
         */
        private void onBind(DadosChecklistItem dadosChecklistItem) {
            ItemChecklistInforme itemChecklistInforme = actListaItemChecklist.getItemApontado(dadosChecklistItem.getId());

            configuraInforme(actListaItemChecklist, dadosChecklistItem, itemChecklistInforme);
            configuraRadioGroup(dadosChecklistItem, itemChecklistInforme);
        }

        //region RadioButton
        private void configuraRadioGroup(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {
            rgVerificou.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if (rgVerificou.getTag() == (Integer) 0) {
                        //Ignora a mudança quando a tag do grupo é 0
                        return;
                    }

                    // When nothing is checked (id -1), neither case matches and nothing happens.
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.lista_item_checklist_item_rb_sim:
                            // Mode 1 saves "yes" immediately; mode 2 and every other value,
                            // including 0, open the informe screen instead.
                            switch (Global.V_CONFIG_FICHA_CHECK.getTipoInformeItem()) {
                                case 1:
                                    checkInformeTipo_Tela_1_SIM(dadosChecklistItem, itemChecklistInforme);
                                    break;
                                case 2:
                                    checkInformeTipo_Tela_2_SIM(dadosChecklistItem, itemChecklistInforme);
                                    break;
                                default:
                                    checkInformeTipo_Tela_DEFAULT_SIM(dadosChecklistItem, itemChecklistInforme);
                            }
                            break;
                        case R.id.lista_item_checklist_item_rb_nao:
                            // "No" is only acted on in modes 1 and 2; in mode 0 the "no" button is
                            // hidden by configuraInforme, and other modes ignore it.
                            switch (Global.V_CONFIG_FICHA_CHECK.getTipoInformeItem()) {
                                case 1:
                                case 2:
                                    checkInforme_NAO(dadosChecklistItem, itemChecklistInforme);
                                    break;
                            }
                            break;
                    }
                }
            });
        }

        /**
         * With no pending informe, creates one with realizado 1 and the configured "yes" response
         * code, carrying over the item's stored observation and materials JSON. Otherwise it
         * updates the existing object in place. In both cases the result is handed to the
         * activity.
         */
        private void checkInformeTipo_Tela_1_SIM(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {
            if (itemChecklistInforme == null) {
                itemChecklistInforme = new ItemChecklistInforme(dadosChecklistItem.getId(), 1, String.valueOf(Global.V_CONFIG_FICHA_CHECK.getCodiRespSim()),
                        dadosChecklistItem.getObs(), dadosChecklistItem.getMateriaisJson());
            } else {
                itemChecklistInforme.setRealizado(1);
                itemChecklistInforme.setCodiResp(String.valueOf(Global.V_CONFIG_FICHA_CHECK.getCodiRespSim()));
            }
            actListaItemChecklist.updateItemApontado(itemChecklistInforme);
        }

        /**
         * Copies an existing informe into a new object marked realizado 1 and keeps its response,
         * observation and materials, so the instance held by the activity is left untouched. A
         * null informe is passed on as null, and the screen then gets only the item id.
         */
        private void checkInformeTipo_Tela_2_SIM(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {
            if (itemChecklistInforme != null) {
                itemChecklistInforme = new ItemChecklistInforme(itemChecklistInforme.getId(), 1, itemChecklistInforme.getCodiResp(),
                        itemChecklistInforme.getObs(), itemChecklistInforme.getMateriaisJson());
            }
            exibirTelaInforme(dadosChecklistItem, itemChecklistInforme);
        }

        /**
         * The default mode behaves exactly like mode 2.
         */
        private void checkInformeTipo_Tela_DEFAULT_SIM(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {
            checkInformeTipo_Tela_2_SIM(dadosChecklistItem, itemChecklistInforme);
        }

        /**
         * Mirror of the mode 1 "yes" path, using realizado 0 and the configured "no" response
         * code.
         */
        private void checkInforme_NAO(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {
            if (itemChecklistInforme == null) {
                itemChecklistInforme = new ItemChecklistInforme(dadosChecklistItem.getId(), 0, String.valueOf(Global.V_CONFIG_FICHA_CHECK.getCodiRespNao()),
                        dadosChecklistItem.getObs(), dadosChecklistItem.getMateriaisJson());
            } else {
                itemChecklistInforme.setRealizado(0);
                itemChecklistInforme.setCodiResp(String.valueOf(Global.V_CONFIG_FICHA_CHECK.getCodiRespNao()));
            }
            actListaItemChecklist.updateItemApontado(itemChecklistInforme);
        }

        /**
         * Starts the informe screen with request code 1; the CHECKLIST_INFORME extra may be null,
         * and ItemChecklistInforme must be serializable or parcelable for putExtra to accept it.
         */
        private void exibirTelaInforme(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {
            Intent intent = new Intent(actListaItemChecklist, TelaChecklistItemInforme.class);
            intent.putExtra("CHECKLIST_ITEM_ID", dadosChecklistItem.getId());
            intent.putExtra("CHECKLIST_INFORME", itemChecklistInforme);
            actListaItemChecklist.startActivityForResult(intent, 1);
        }

        /**
         * Only the informe is passed to the material request screen; the item itself is not
         * forwarded.
         */
        private void exibirTelaMaterial(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {
            ListaSolicitacaoMateriais.startActivityForResultListaSolicitacaoMaterial_Checklist(actListaItemChecklist, itemChecklistInforme);
        }

        /**
         * Loads the photos already stored for this document number and item id, then opens the
         * photo screen with them and a FieldsFicha built for the OM schema.
         */
        private void exibirTelaFoto(DadosChecklistItem dadosChecklistItem) {
            FieldsFicha fieldsFicha = new FieldsFicha(actListaItemChecklist, new DBSqlDDL_OM(), new int[]{100});
            ArrayList<Foto> listaFotos = TelaFotoUtil.loadFotos(actListaItemChecklist,
                    dadosChecklistItem.getNumeDocu(), dadosChecklistItem.getId(), 9, new ConfiguracaoOnlineOM());
            TelaFotoUtil.startActivityTelaFotoForResult(actListaItemChecklist, dadosChecklistItem.getNumeDocu(),
                    dadosChecklistItem.getId(), fieldsFicha, listaFotos);
        }

        /**
         * Always returns a fresh object with the given status. It starts from the stored item's
         * response, observation and materials, then replaces all three with the pending informe's
         * values when one exists, nulls included. Example: item response "5" and informe response
         * "7" with obs "ok" give response "7" and obs "ok".
         */
        private ItemChecklistInforme configuraItemApontado(DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme, int status) {
            ItemChecklistInforme itemChecklistInformeUpdade = new ItemChecklistInforme(dadosChecklistItem.getId(), status,
                    dadosChecklistItem.getCodiResp(), dadosChecklistItem.getObs(),
                    dadosChecklistItem.getMateriaisJson());

            if (itemChecklistInforme != null) {
                itemChecklistInformeUpdade.setCodiResp(itemChecklistInforme.getCodiResp());
                itemChecklistInformeUpdade.setObs(itemChecklistInforme.getObs());
                itemChecklistInformeUpdade.setMateriaisJson(itemChecklistInforme.getMateriaisJson());
            }
            return itemChecklistInformeUpdade;
        }

        /**
         * Fills every part of the row on each bind because holders are reused; setting the texts
         * of the response and observation rows is left to the end.
         */
        private void configuraInforme(ListaItemChecklist actListaItemChecklist, DadosChecklistItem dadosChecklistItem, ItemChecklistInforme itemChecklistInforme) {

            //Configura Dados
            final String grupo = dadosChecklistItem.getClGrupo();
            final String descGrupo = tabGrupo.getDescricao(dadosChecklistItem.getClGrupo());
            tvGrupo.setText(String.format("%s - %s", grupo, descGrupo));
            // The group label and value are shown only for items flagged to display their group.
            lbGrupo.setVisibility(dadosChecklistItem.isExibirGrupo() ? VISIBLE : GONE);
            tvGrupo.setVisibility(dadosChecklistItem.isExibirGrupo() ? VISIBLE : GONE);
            tvItem.setText(String.valueOf(dadosChecklistItem.getClItemSeq()));
            tvDesc.setText(dadosChecklistItem.getClItemDesc());

            //Configura Item no modo de consulta
            layoutVerificacao.setVisibility(actListaItemChecklist.isTelaConsulta() ? GONE : VISIBLE);
            if (actListaItemChecklist.isTelaConsulta())
                layoutMaterial.setVisibility(ParametrosOM.isHabilitaSolicitacaoForChecklist() ? VISIBLE : GONE);
            else
                layoutMaterial.setVisibility(GONE);

            // The catalog icon depends only on its parameter, not on the screen mode.
            ivCatalogo.setVisibility(ParametrosOM.isHabilitaSolicitacaoForChecklistCatalogo() ? VISIBLE : GONE);

            //Configura Cor de fundo
            int status = dadosChecklistItem.getStatus();

            // A pending informe overrides the stored status, so an unsaved answer already colours
            // the row.
            if (itemChecklistInforme != null) {
                status = itemChecklistInforme.getRealizado();
            }

            // 0 gives red, 1 gives green, and any other value gives blue and also hides the
            // material area, even in consult mode.
            switch (status) {
                case 0:
                    tvItem.setBackgroundResource(R.drawable.shape_status_red);
                    break;
                case 1:
                    tvItem.setBackgroundResource(R.drawable.shape_status_green);
                    break;
                default:
                    layoutMaterial.setVisibility(GONE);
                    tvItem.setBackgroundResource(R.drawable.shape_status_blue);
            }

            // A null or blank configured label falls back to the string resource; the same rule
            // applies to the yes and no labels below.
            CharSequence ci = Global.V_CONFIG_FICHA_CHECK.getDescItem() == null || Global.V_CONFIG_FICHA_CHECK.getDescItem().trim().isEmpty() ?
                    actListaItemChecklist.getText(R.string.OM_ITEM_VERIFICADO) : Global.V_CONFIG_FICHA_CHECK.getDescItem();
            lbVerificou.setText(ci.toString());

            // Mode 0 shows a single unlabeled radio and no "no" option.
            if (Global.V_CONFIG_FICHA_CHECK.getTipoInformeItem() == 0) {
                rbSim.setText("");
                rbNao.setVisibility(GONE);

            } else {
                ci = Global.V_CONFIG_FICHA_CHECK.getDescItemSim() == null || Global.V_CONFIG_FICHA_CHECK.getDescItemSim().trim().isEmpty() ?
                        actListaItemChecklist.getText(R.string.G_BTN_SIM) : Global.V_CONFIG_FICHA_CHECK.getDescItemSim();
                CharSequence ciNao = Global.V_CONFIG_FICHA_CHECK.getDescItemNao() == null || Global.V_CONFIG_FICHA_CHECK.getDescItemNao().trim().isEmpty() ?
                        actListaItemChecklist.getText(R.string.G_BTN_NAO) : Global.V_CONFIG_FICHA_CHECK.getDescItemNao();

                rbSim.setText(ci.toString());
                rbNao.setText(ciNao.toString());
            }

            // Removing the listener first keeps check() below from firing a save for the item
            // previously bound to this holder.
            rgVerificou.setOnCheckedChangeListener(null);
            // Stays -1 for any status other than 0 or 1, and check(-1) clears the group, so a
            // recycled row never keeps the old selection.
            int idRadio = -1;
            switch (status) {
                case 0:
                    idRadio = R.id.lista_item_checklist_item_rb_nao;
                    break;
                case 1:
                    idRadio = R.id.lista_item_checklist_item_rb_sim;
                    break;
            }
            rgVerificou.check(idRadio);

            //Especifico de SIM/NÃO
            String codiResp = dadosChecklistItem.getCodiResp();
            String obs = dadosChecklistItem.getObs();
            int qtdFotos = dadosChecklistItem.getQtdFoto();

            // Reads the item from the database to tint the material icon: white when its materials
            // JSON is null or empty, yellow otherwise. Any exception leaves the tint unchanged.
            try {
                DadosChecklistItem dadosChecklistItemBanco = new DBChecklistItem().getDadosChecklistItemByID(dadosChecklistItem.getId());
                boolean semMateriais = TextUtils.isEmpty(dadosChecklistItemBanco.getMateriaisJson());

                ivMaterial.setColorFilter(semMateriais ? actListaItemChecklist.getResources().getColor(R.color.branco) : actListaItemChecklist.getResources().getColor(R.color.amarelo_1));
            } catch (Exception e) {
            }

            // Response, observation and the info button are shown only for items answered yes or
            // no.
            boolean apontado = status == 1 || status == 0;
            if (itemChecklistInforme != null) {
                codiResp = itemChecklistInforme.getCodiResp();
                obs = itemChecklistInforme.getObs();
                qtdFotos = itemChecklistInforme.getQtdFoto();
            }

            // A response code is shown as "code - description", with the description looked up in
            // the global response group; null, blank or "-500" are all shown as "-".
            if (codiResp != null && !codiResp.trim().isEmpty() && !codiResp.equalsIgnoreCase(String.valueOf(-500))) {
                String desc = tabResposta.getDescricao(String.valueOf(Global.V_GRUPO_RESPOSTA), codiResp);
                codiResp = String.format("%s - %s", codiResp, desc);
            } else {
                codiResp = "-";
            }

            // A blank observation is shown as "-" so the row never displays an empty value.
            if (obs == null || obs.trim().isEmpty()) {
                obs = "-";
            }

            // Configura Informe
            if (apontado) {
                viewLineResp.setVisibility(VISIBLE);
                lbResp.setVisibility(VISIBLE);
                tvResp.setVisibility(VISIBLE);

                viewLineObs.setVisibility(VISIBLE);
                lbObs.setVisibility(VISIBLE);
                tvObs.setVisibility(VISIBLE);

                viewLineBT.setVisibility(VISIBLE);
                btInfo.setVisibility(VISIBLE);
            } else {
                viewLineResp.setVisibility(GONE);
                lbResp.setVisibility(GONE);
                tvResp.setVisibility(GONE);

                viewLineObs.setVisibility(GONE);
                lbObs.setVisibility(GONE);
                tvObs.setVisibility(GONE);

                viewLineBT.setVisibility(GONE);
                btInfo.setVisibility(GONE);
            }

            // Final copy captured by the click listeners; it holds the informe as it was at bind
            // time.
            final ItemChecklistInforme item = itemChecklistInforme;
            //Botão
            btInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputes the status the same way as the bind, builds a fresh informe from
                    // it and opens the informe screen for editing.
                    int status = dadosChecklistItem.getStatus();
                    if (item != null) {
                        status = item.getRealizado();
                    }
                    ItemChecklistInforme itemUpdate = configuraItemApontado(dadosChecklistItem, item, status);
                    exibirTelaInforme(dadosChecklistItem, itemUpdate);
                }
            });

            ivMaterial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same merge as the info button, but opens the material request screen.
                    int status = dadosChecklistItem.getStatus();
                    if (item != null) {
                        status = item.getRealizado();
                    }
                    ItemChecklistInforme itemUpdate = configuraItemApontado(dadosChecklistItem, item, status);
                    exibirTelaMaterial(dadosChecklistItem, itemUpdate);
                }
            });

            ivCatalogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the checklist's equipment and its OS; when the OS is missing, or a
                    // code on it is null, that code is sent as "0".
                    TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(dadosChecklist.getCodiEspe(),
                            dadosChecklist.getCodiEmpr(), dadosChecklist.getCodiTerc(), dadosChecklist.getNumeEqui());

                    DadosOS dadosOS = new DBOS().getDadosOS(dadosChecklist.getNumeOS());

                    String codiPoma = null;
                    String codiSeof = null;
                    String codiAgen = null;

                    if (dadosOS != null) {
                        codiPoma = dadosOS.getCodiPoma();
                        codiSeof = dadosOS.getCodiSeof();
                        codiAgen = dadosOS.getCodiAgen();
                    }

                    if (codiPoma == null)
                        codiPoma = "0";
                    if (codiSeof == null)
                        codiSeof = "0";
                    if (codiAgen == null)
                        codiAgen = "0";

                    // The item id is sent as a string so the request can be tied back to this
                    // checklist item.
                    DadosRequisicaoForCatalogo dadosRequisicaoForCatalogo =
                            new DadosRequisicaoForCatalogo(false,
                                    "1",
                                    null,
                                    dadosChecklist.getNumeOS(),
                                    null,
                                    codiPoma,
                                    codiSeof,
                                    codiAgen,
                                    null,
                                    null,
                                    equipamento,
                                    String.valueOf(dadosChecklistItem.getId()),
                                    null);

                    // Opens the catalog request screen from the activity with the assembled
                    // request.
                    new AcaoMenuRequisicao().startActivityTelaSolicitacaoForCatalogo(actListaItemChecklist, dadosRequisicaoForCatalogo, true);
                }
            });

            // Set after the listeners, using the formatted or "-" values computed above.
            tvResp.setText(codiResp);
            tvObs.setText(obs);
        }
        //endregion
    }
}
