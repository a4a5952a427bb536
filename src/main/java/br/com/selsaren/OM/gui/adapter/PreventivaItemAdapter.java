/*
 * Shows the items of one preventive maintenance record in a RecyclerView. Each row lets the user
 * mark an item as conforming or not, edit its observation and open the material, catalog request
 * and photo screens. The adapter reads the record header from DBBaixaPreventiva once and takes the
 * filtered item list from the ListaItemPreventiva activity. Each holder reads the in-progress
 * answer with getItemApontado and writes changes back with updateItemApontado. An item's
 * in-progress answer overrides its stored values whenever the activity holds one for that item id.
 */
package br.com.selsaren.OM.gui.adapter;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBBaixaPreventivaItem;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.ListaItemPreventiva;
import br.com.selsaren.OM.gui.ListaSolicitacaoMateriais;
import br.com.selsaren.OM.gui.menus.AcaoMenuRequisicao;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;
import br.com.selsaren.OM.model.DadosBaixaPreventivaItem;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosRequisicaoForCatalogo;
import br.com.selsaren.OM.model.ItemApontadoPreventiva;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;

import java.util.ArrayList;

/**
 * Row data is fixed when the adapter is built: the header, the item list and the plan-visibility
 * flags are all read in the constructor and never refreshed here.
 */
public class PreventivaItemAdapter extends RecyclerView.Adapter<PreventivaItemAdapter.ViewHolderPreventivaItem> {

    private final ListaItemPreventiva actListaItemPreventiva;

    private final ArrayList<DadosBaixaPreventivaItem> listaDadosBaixaPreventivaItem;
    private final DadosBaixaPreventiva dadosBaixaPreventiva;
    /**
     * Holds one flag per list position, true when the row should show its plan label. It is
     * indexed in step with listaDadosBaixaPreventivaItem.
     */
    private final boolean[] exibePlano;

    /**
     * Builds the adapter from the activity's current document and filtered list. A new adapter is
     * needed when that list changes, because the flags are computed only here.
     */
    public PreventivaItemAdapter(ListaItemPreventiva actListaItemPreventiva) {
        this.actListaItemPreventiva = actListaItemPreventiva;
        dadosBaixaPreventiva = new DBBaixaPreventiva().recuperaDadosBaixaPreventiva(actListaItemPreventiva.getDocumentoPreventiva());
        listaDadosBaixaPreventivaItem = actListaItemPreventiva.getListaDadosPreventivaItemFiltro();

        // Configuração ultilizada para ocultar o nome do PLANO se houver itens de preventiva do mesmo PLANO repetidos para exibir o plano somente acima do primeiro item
        exibePlano = new boolean[listaDadosBaixaPreventivaItem.size()];
        String plano = "";
        // Only a change from the previous item's plan shows the label, compared without regard to
        // case. Example: plans A, a, B, A give flags true, false, true, true, because the last A
        // follows B.
        for (int i = 0; i < listaDadosBaixaPreventivaItem.size(); i++) {
            if (plano.equalsIgnoreCase(listaDadosBaixaPreventivaItem.get(i).getPlano())) {
                // Não exibe o PLANO
                exibePlano[i] = false;
                continue;
            }
            plano = listaDadosBaixaPreventivaItem.get(i).getPlano();
            exibePlano[i] = true;
        }
    }

    @NonNull
    @Override
    public ViewHolderPreventivaItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(actListaItemPreventiva).inflate(R.layout.lista_item_preventiva_item, parent, false);
        return new ViewHolderPreventivaItem(actListaItemPreventiva, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderPreventivaItem holder, int position) {
        // Passes the shared header, the item at this position and its precomputed plan flag to the
        // holder.
        holder.onBind(dadosBaixaPreventiva, listaDadosBaixaPreventivaItem.get(position), exibePlano[position]);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, although the constructor reads the list's size before this is
        // ever called.
        if (listaDadosBaixaPreventivaItem == null) return 0;
        return listaDadosBaixaPreventivaItem.size();
    }

    /**
     * Caches the row's views once. onBind reconfigures every one of them, because RecyclerView
     * reuses holders for different items.
     */
    static class ViewHolderPreventivaItem extends RecyclerView.ViewHolder {

        private final ListaItemPreventiva actListaItemPreventiva;

        private final TextView lbPlano;
        private final TextView tvPlano;
        private final TextView tvItem;
        private final TextView tvDesc;
        private final TextView tvComp;

        private final View viewLineResp;
        private final TextView lbResp;
        private final TextView tvResp;

        private final View viewLineObs;
        private final TextView lbObs;
        private final TextView tvObs;

        private final RadioGroup rgVerificou;

        private final View viewLineBT;
        private final ImageButton btInfo;
        private final ImageView ivCatalogo;
        private final ImageView ivMaterial;
        private final TextView qtdMaterial;


        private final LinearLayout layoutVerificacao;
        private final LinearLayout layoutMaterial;

        private ViewHolderPreventivaItem(ListaItemPreventiva actListaItemPreventiva, @NonNull final View view) {
            super(view);

            this.actListaItemPreventiva = actListaItemPreventiva;

            lbPlano = view.findViewById(R.id.lista_item_preventiva_item_lb_grupo);
            tvPlano = view.findViewById(R.id.lista_item_preventiva_item_tv_grupo);

            tvItem = view.findViewById(R.id.lista_item_preventiva_item_tv_item);
            tvDesc = view.findViewById(R.id.lista_item_preventiva_item_tv_desc);
            tvComp = view.findViewById(R.id.lista_item_preventiva_item_tv_comp);

            viewLineResp = view.findViewById(R.id.lista_item_preventiva_item_view_resp);
            lbResp = view.findViewById(R.id.lista_item_preventiva_item_lb_resp);
            tvResp = view.findViewById(R.id.lista_item_preventiva_item_tv_resp);

            viewLineObs = view.findViewById(R.id.lista_item_preventiva_item_view_obs);
            lbObs = view.findViewById(R.id.lista_item_preventiva_item_lb_obs);
            tvObs = view.findViewById(R.id.lista_item_preventiva_item_tv_obs);

            rgVerificou = view.findViewById(R.id.lista_item_preventiva_item_rg);

            viewLineBT = view.findViewById(R.id.lista_item_preventiva_item_view_bt);
            btInfo = view.findViewById(R.id.lista_item_preventiva_item_bt_info);
            ivCatalogo = view.findViewById(R.id.lista_item_preventiva_item_iv_catalogo);
            ivMaterial = view.findViewById(R.id.lista_item_preventiva_item_iv_material);
            qtdMaterial = view.findViewById(R.id.lista_item_preventiva_item_qtd_materiais);

            layoutVerificacao = view.findViewById(R.id.lista_item_preventiva_item_layout_verificacao);
            layoutMaterial = view.findViewById(R.id.lista_item_preventiva_item_layout_mate);
        }

        /**
         * Reads the current in-progress answer first, which may be null. configuraInforme draws
         * the row and removes the old radio listener. configuraRadioGroup then attaches a new one.
         * This order keeps the programmatic check from firing a save.
         */
        private void onBind(DadosBaixaPreventiva dadosBaixaPreventiva, DadosBaixaPreventivaItem dadosBaixaPreventivaItem, boolean exibePlanoItem) {

            ItemApontadoPreventiva itemApontadoPreventiva = actListaItemPreventiva.getItemApontado(dadosBaixaPreventivaItem.getId());

            configuraInforme(actListaItemPreventiva, dadosBaixaPreventiva, dadosBaixaPreventivaItem, itemApontadoPreventiva, exibePlanoItem);

            configuraRadioGroup(dadosBaixaPreventivaItem, itemApontadoPreventiva);

        }

        /**
         * Installed after the radio is set to its current state, so only user taps reach the
         * handlers. Each tap stores an answer for this item through the activity.
         */
        private void configuraRadioGroup(final DadosBaixaPreventivaItem dadosBaixaPreventivaItem, final ItemApontadoPreventiva itemApontadoPreventiva) {

            rgVerificou.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (rgVerificou.getTag() != Integer.valueOf(0)) {
                        switch (group.getCheckedRadioButtonId()) {
                            case R.id.lista_item_preventiva_item_rb_sim:
                                checkInformeTipo_Tela_1_SIM(dadosBaixaPreventivaItem, itemApontadoPreventiva);
                                break;
                            case R.id.lista_item_preventiva_item_rb_nao:
                                checkInforme_NAO(dadosBaixaPreventivaItem, itemApontadoPreventiva);
                                break;
                        }
                    }
                }
            });
        }

        /**
         * A "sim" tap stores realizado 0, which means conforming. If no in-progress answer exists
         * yet, one is created from the item's id, stored observation and materials JSON.
         */
        private void checkInformeTipo_Tela_1_SIM(DadosBaixaPreventivaItem dadosBaixaPreventivaItem, ItemApontadoPreventiva itemApontadoPreventiva) {
            if (itemApontadoPreventiva != null) {
                itemApontadoPreventiva.setRealizado(0);
            } else {
                itemApontadoPreventiva = new ItemApontadoPreventiva(dadosBaixaPreventivaItem.getId(), 0, dadosBaixaPreventivaItem.getObs(), dadosBaixaPreventivaItem.getMateriaisJson());
            }
            actListaItemPreventiva.updateItemApontado(itemApontadoPreventiva);

        }

        /**
         * A "nao" tap stores realizado 1, which means non-conforming. Otherwise it works the same
         * way as the "sim" handler.
         */
        private void checkInforme_NAO(DadosBaixaPreventivaItem dadosBaixaPreventivaItem, ItemApontadoPreventiva itemApontadoPreventiva) {
            if (itemApontadoPreventiva != null) {
                itemApontadoPreventiva.setRealizado(1);
            } else {
                itemApontadoPreventiva = new ItemApontadoPreventiva(dadosBaixaPreventivaItem.getId(), 1, dadosBaixaPreventivaItem.getObs(), dadosBaixaPreventivaItem.getMateriaisJson());
            }
            actListaItemPreventiva.updateItemApontado(itemApontadoPreventiva);
        }

        /**
         * Returns the activity's in-progress answer for this item. If none exists, it builds one
         * from the stored item's realizado, observation and materials JSON. That new object is not
         * registered with the activity, so a caller that wants to keep it must pass it to
         * updateItemApontado.
         */
        private ItemApontadoPreventiva configuraItemApontado(DadosBaixaPreventivaItem dadosBaixaPreventivaItem){
            ItemApontadoPreventiva itemApontadoPreventiva = actListaItemPreventiva.getItemApontado(dadosBaixaPreventivaItem.getId());
            if (itemApontadoPreventiva != null) return itemApontadoPreventiva;
            itemApontadoPreventiva = new ItemApontadoPreventiva();
            itemApontadoPreventiva.setId(dadosBaixaPreventivaItem.getId());
            itemApontadoPreventiva.setRealizado(dadosBaixaPreventivaItem.getRealizado());
            itemApontadoPreventiva.setObs(dadosBaixaPreventivaItem.getObs());
            itemApontadoPreventiva.setMateriaisJson(dadosBaixaPreventivaItem.getMateriaisJson());

            return itemApontadoPreventiva;
        }

        /**
         * Opens the material request screen for a result. It passes both the stored item and the
         * answer that holds the current materials JSON.
         */
        private void exibirTelaMaterial(DadosBaixaPreventivaItem dadosBaixaPreventivaItem, ItemApontadoPreventiva itemApontadoPreventiva){
            ListaSolicitacaoMateriais.startActivityForResultListaSolicitacaoMaterial_Preventiva(actListaItemPreventiva, dadosBaixaPreventivaItem, itemApontadoPreventiva);
        }

        /**
         * Sets up the photo fields and loads the item's existing photos, keyed by document and
         * item id. It then starts the photo screen for a result, so the activity receives the
         * outcome.
         */
        private void exibirTelaFoto(DadosBaixaPreventivaItem dadosBaixaPreventivaItem) {
            // Define os campos que serão utilizado no momento das fotos
            final FieldsFicha dbFicha = new FieldsFicha(actListaItemPreventiva, new DBSqlDDL_OM(), new int[]{
                    85,
            });

            // Recupera as fotos do item
            ArrayList<Foto> listFotos = TelaFotoUtil.loadFotos(actListaItemPreventiva, dadosBaixaPreventivaItem.getDocumento(), dadosBaixaPreventivaItem.getId(), 5, new ConfiguracaoOnlineOM());

            // Chama a tela para tirar as fotos
            TelaFotoUtil.startActivityTelaFotoForResult(actListaItemPreventiva, dadosBaixaPreventivaItem.getDocumento(), dadosBaixaPreventivaItem.getId(), dbFicha, listFotos);
        }

        /**
         * Draws every part of the row from the stored item, overlaid with the in-progress answer
         * when one is present. It also rebinds all click listeners, so they capture this
         * position's item rather than a recycled one.
         */
        private void configuraInforme(final ListaItemPreventiva actListaItemPreventiva, final DadosBaixaPreventiva dadosBaixaPreventiva, final DadosBaixaPreventivaItem dadosBaixaPreventivaItem, final ItemApontadoPreventiva itemApontadoPreventiva, boolean exibePlanoItem) {

            tvPlano.setText(dadosBaixaPreventivaItem.getPlano());
            lbPlano.setVisibility(exibePlanoItem ? View.VISIBLE : View.GONE);
            tvPlano.setVisibility(exibePlanoItem ? View.VISIBLE : View.GONE);

            tvComp.setText(dadosBaixaPreventivaItem.getComposicao(actListaItemPreventiva));
            tvItem.setText(String.valueOf(dadosBaixaPreventivaItem.getItem()));
            tvDesc.setText(dadosBaixaPreventivaItem.getDescricao());

            // The conforming / non-conforming choice is visible only when the activity is in edit
            // mode.
            layoutVerificacao.setVisibility(actListaItemPreventiva.isLayoutTelaForEdicao() ? View.VISIBLE : View.GONE);

            boolean habilitaSolicitacao = ParametrosOM.isHabilitaSolicitacaoForPreventivaCatalogo();
            ivCatalogo.setVisibility(habilitaSolicitacao ? View.VISIBLE : View.GONE);

            boolean habilitaMaterialItem = false;
            // The in-progress answer wins over the stored realizado. 0 means conforming, 1 means
            // non-conforming, and any other value means not yet verified.
            int informe = dadosBaixaPreventivaItem.getRealizado();
            if (itemApontadoPreventiva != null) {
                informe = itemApontadoPreventiva.getRealizado();
            }
            switch (informe) {
                // Non-conforming shows a red badge. Materials are allowed when the parameters
                // enable them for all items or for non-conforming ones.
                case 1:
                    // Nao Conforme
                    habilitaMaterialItem = ParametrosOM.getInstance().isPrevSolicitaMaterialItensTodos() || ParametrosOM.getInstance().isPrevSolicitaMaterialItensNaoConforme();
                    tvResp.setText(R.string.OM_VERIFICADO_NAO_CONFORME);
                    tvItem.setBackgroundResource(R.drawable.shape_status_red);
                    break;
                // Conforming shows a green badge. Materials are allowed when the parameters enable
                // them for all items or for conforming ones.
                case 0:
                    // Conforme
                    habilitaMaterialItem = ParametrosOM.getInstance().isPrevSolicitaMaterialItensTodos() || ParametrosOM.getInstance().isPrevSolicitaMaterialItensConforme();
                    tvResp.setText(actListaItemPreventiva.getString(R.string.OM_VERIFICADO_CONFORME));
                    tvItem.setBackgroundResource(R.drawable.shape_status_green);
                    break;
                // An unverified item gets a blue badge and keeps habilitaMaterialItem false, so
                // its material area stays hidden.
                default:
                    tvItem.setBackgroundResource(R.drawable.shape_status_blue);
                    break;
            }

            // Both conditions must hold. Example: realizado 1 with only the non-conforming
            // parameter on, in requisition mode, shows the area. The same item outside requisition
            // mode hides it.
            layoutMaterial.setVisibility(actListaItemPreventiva.isLayoutTelaForRequisicao() && habilitaMaterialItem ? View.VISIBLE : View.GONE);

            // The listener is removed before check() so that restoring the saved state does not
            // run the "sim" or "nao" handler and rewrite the answer.
            rgVerificou.setOnCheckedChangeListener(null);
            int idRadioButton = -1;
            switch (informe) {
                case 0:
                    idRadioButton = R.id.lista_item_preventiva_item_rb_sim;
                    break;
                case 1:
                    idRadioButton = R.id.lista_item_preventiva_item_rb_nao;
                    break;
            }
            // An unverified item keeps idRadioButton at -1, and RadioGroup.check(-1) clears the
            // selection left by a recycled row.
            rgVerificou.check(idRadioButton);

            String msgObs = dadosBaixaPreventivaItem.getObs();

            // Configura o botão que avisa se possui material tratado

            try {
                // The material icon is tinted from the item as stored in the database, not from
                // the in-progress answer. It uses the branco color when the materials JSON is
                // empty and amarelo_1 otherwise. Any exception leaves the tint the holder already
                // had.
                DadosBaixaPreventivaItem dadosPrev = new DBBaixaPreventivaItem().getDadosPrevItemByID(dadosBaixaPreventivaItem.getId());
                boolean isMaterialEmpty = TextUtils.isEmpty(dadosPrev.getMateriaisJson());
                int cor = isMaterialEmpty ? actListaItemPreventiva.getResources().getColor(R.color.branco) : actListaItemPreventiva.getResources().getColor(R.color.amarelo_1);
                ivMaterial.setColorFilter(cor);
            } catch (Exception e) {
            }

            // Camada de resposta
            boolean foiVerificado = informe == 0 || informe == 1;
            // The in-progress observation replaces the stored one, even when it is null or blank.
            if (itemApontadoPreventiva != null) {
                // A Obs pode possuir uma alteracao por parte do apontador
                msgObs = itemApontadoPreventiva.getObs();
            }
            // A null or blank observation is shown as "-" so the field never appears empty.
            if (msgObs == null || msgObs.trim().isEmpty()) {
                msgObs = "-";
            }

            // The response, observation and info-button rows appear only after the item has been
            // answered 0 or 1.
            int visibilidade = foiVerificado ? View.VISIBLE : View.GONE;
            viewLineResp.setVisibility(visibilidade);
            lbResp.setVisibility(visibilidade);
            tvResp.setVisibility(visibilidade);
            viewLineObs.setVisibility(visibilidade);
            lbObs.setVisibility(visibilidade);
            tvObs.setVisibility(visibilidade);
            viewLineBT.setVisibility(visibilidade);
            btInfo.setVisibility(visibilidade);

            // Eventos
            btInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer is looked up again at click time rather than using the one from
                    // bind time. This way the dialog sees the answer as it stands when the button
                    // is pressed.
                    ItemApontadoPreventiva itemApontadoPreventiva = configuraItemApontado(dadosBaixaPreventivaItem);
                    exibirDialogObs(dadosBaixaPreventivaItem, itemApontadoPreventiva);
                }
            });

            // The answer is resolved only at tap time, for the same reason as the info button.
            ivMaterial.setOnClickListener(v -> exibirTelaMaterial(dadosBaixaPreventivaItem, configuraItemApontado(dadosBaixaPreventivaItem)));

            ivCatalogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the equipment from the record header's species, company and equipment
                    // code, leaving the third argument null.
                    String especie = dadosBaixaPreventiva.getEspecie();
                    String empresa = dadosBaixaPreventiva.getEmpresa();
                    String equipamento = dadosBaixaPreventiva.getEquipamento();
                    TabEquipamento.Equipamento equi = TabEquipamento.Equipamento.carregaEquipamento(especie, empresa, null, equipamento);

                    // Recupera os dados da OS para a requisição
                    String poma = null;
                    String seof = null;
                    String agen = null;
                    DBOS dbos = new DBOS();
                    DadosOS dadosOS = dbos.getDadosOS(dadosBaixaPreventiva.getNumeOS_OM());
                    if (dadosOS != null) {
                        poma = dadosOS.getCodiPoma();
                        seof = dadosOS.getCodiSeof();
                        agen = dadosOS.getCodiAgen();
                    }
                    // A missing OS, or any missing code on it, is sent as "0" so the request never
                    // carries a null code.
                    if (poma == null) poma = "0";
                    if (seof == null) seof = "0";
                    if (agen == null) agen = "0";

                    String del = "1";
                    String numeOS = dadosBaixaPreventiva.getNumeOS_OM();
                    String documentoPreventiva = dadosBaixaPreventivaItem.getId()+""; // aqui é enviado o ID do item como referência

                    // The boolean flags and null slots are fixed for this screen. Only the OS
                    // number, the three OS codes, the equipment and the item-id reference vary per
                    // row.
                    DadosRequisicaoForCatalogo dadosRequisicaoForCatalogo = new DadosRequisicaoForCatalogo(false, del, null, numeOS, null, poma, seof, agen, null, null, equi, null, documentoPreventiva);
                    new AcaoMenuRequisicao().startActivityTelaSolicitacaoForCatalogo(actListaItemPreventiva, dadosRequisicaoForCatalogo, true);
                }
            });

            tvObs.setText(msgObs);
        }

        /**
         * Opens a dialog to edit the item's observation. The text field holds up to 200 characters
         * and shows five lines, top-aligned. It is prefilled with the in-progress observation when
         * an answer exists, and with the stored one otherwise.
         */
        private void exibirDialogObs(final DadosBaixaPreventivaItem dadosBaixaPreventivaItem, ItemApontadoPreventiva itemApontadoPreventiva) {
            final View view = LayoutInflater.from(actListaItemPreventiva).inflate(R.layout.dialog_obs, null);
            final EditText editObs = view.findViewById(R.id.dialog_obs_edit);
            editObs.setLines(5);
            editObs.setGravity(Gravity.TOP);
            editObs.setSingleLine(false);
            // The LengthFilter makes the limit hard: typed or pasted text past 200 characters is
            // dropped.
            final int MAX_CARACTERE = 200;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(MAX_CARACTERE);
            editObs.setFilters(filterArray);

            final String title = actListaItemPreventiva.getString(R.string.ALERTA_ITEM_IRREGULAR);
            editObs.setHint(actListaItemPreventiva.getString(R.string.ALERTA_ITEM_IRREGULAR_MSG));
            String msg = dadosBaixaPreventivaItem.getObs();
            if (itemApontadoPreventiva != null) {
                msg = itemApontadoPreventiva.getObs();
            }
            editObs.setText(msg);

            // The dialog cannot be dismissed by back or an outside tap, and OK is its only button.
            // So it closes only through OK, which saves the text.
            new AlertDialog.Builder(actListaItemPreventiva, R.style.AppTheme_AlertDialog)
                    .setTitle(title)
                    .setView(view)
                    .setCancelable(false)
                    .setPositiveButton(actListaItemPreventiva.getString(R.string.G_BTN_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The answer is fetched at the moment OK is pressed, rather than using
                            // the parameter, so changes made since the dialog opened are kept. The
                            // new text then replaces the observation, and updateItemApontado
                            // stores it in the activity.
                            ItemApontadoPreventiva itemApontadoPreventivaClick = configuraItemApontado(dadosBaixaPreventivaItem);
                            itemApontadoPreventivaClick.setObs(editObs.getText().toString());
                            actListaItemPreventiva.updateItemApontado(itemApontadoPreventivaClick);
                        }
                    })
                    .show();
        }
    }
}
