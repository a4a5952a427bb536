/*
 * Displays a list of service orders in a RecyclerView and opens option menus that lead to item
 * listing, deletion, import and material-requisition screens. The adapter's list is replaced
 * wholesale through update, and each row is filled by the view holder's bind from one
 * DadosOSEncerramento. Bind installs a click listener that, at tap time, checks whether the order
 * is a catalog placeholder and picks one of two menu builders. Both builders keep a label list and
 * an id list in step, so a dialog index maps to an action id. Which requisition options appear is
 * decided from ParametrosOM settings read at the moment of the tap, not when the row was bound.
 */
package br.com.selsaren.OM.gui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.gui.ListaItensOSConsulta;
import br.com.selsaren.OM.gui.ListaOSRequisicao;
import br.com.selsaren.OM.gui.menus.AcaoMenuRequisicao;
import br.com.selsaren.OM.model.ConfigListaItemOSConsulta;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.DadosRequisicaoForCatalogo;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.List;

public class ListaOSRequisicaoAdapter extends RecyclerView.Adapter<ListaOSRequisicaoAdapter.ListaOSRequisicaoViewHolder> {
    /**
     * The hosting activity serves as the Context for inflating rows, reading strings, showing
     * dialogs and starting every follow-up screen.
     */
    private final ListaOSRequisicao actListaOS;
    /**
     * Callback that performs the actual deletion of a placeholder order, called only after the
     * user confirms in exibirDialogDelecao.
     */
    private final ListaOSRequisicao.ApagarOSFake apagarOSFake;
    /**
     * Held by reference and not copied, so outside changes to the list show up on the next bind.
     * It may be null, which getItemCount reports as zero rows.
     */
    private ArrayList<DadosOSEncerramento> listaDadosOSEncerramento;

    public ListaOSRequisicaoAdapter(ListaOSRequisicao actListaOS, ListaOSRequisicao.ApagarOSFake apagarOSFake,
            ArrayList<DadosOSEncerramento> listaDadosOSEncerramento) {
        this.actListaOS = actListaOS;
        this.apagarOSFake = apagarOSFake;
        this.listaDadosOSEncerramento = listaDadosOSEncerramento;
    }

    /**
     * Swaps in the new list and asks for a full refresh, so every visible row is rebound.
     */
    public void update(ArrayList<DadosOSEncerramento> listaDadosOSEncerramento) {
        this.listaDadosOSEncerramento = listaDadosOSEncerramento;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ListaOSRequisicaoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(actListaOS).inflate(R.layout.lista_os_requisicao_item, parent, false);
        return new ListaOSRequisicaoViewHolder(view, actListaOS);
    }

    @Override
    public void onBindViewHolder(@NonNull ListaOSRequisicaoViewHolder holder, int position) {
        DadosOSEncerramento dadosOSEncerramento = listaDadosOSEncerramento.get(position);
        // A failure while filling a row is shown as an alert with the exception message instead of
        // propagating. The row keeps whatever fields were set before the failure.
        try {
            holder.bind(dadosOSEncerramento);
        } catch (Exception e) {
            new DialogAlerta(actListaOS, actListaOS.getString(R.string.G_E000), e.getMessage(), null);
        }
    }

    /**
     * A null list yields zero rows rather than an exception.
     */
    @Override
    public int getItemCount() { return listaDadosOSEncerramento == null ? 0 : listaDadosOSEncerramento.size(); }

    /*************INNER CLASS**************/
    protected class ListaOSRequisicaoViewHolder extends RecyclerView.ViewHolder {
        TextView frota;
        Context ctx;
        TextView numOS;
        TextView dataHoraInicio;
        TextView especie;
        TextView lbEmprTerc;
        TextView emprTerc;
        TextView dscModelo;
        TextView infoMecanico;
        TextView mecanico;
        /**
         * Options icon whose tap opens the menu that bind chooses for the row's order.
         */
        private final ImageView opcaoMecanico;
        ViewGroup listaOsLineObs;
        TextView infoOSFakeCDI;
        TextView infoCDIAtivo;

        /**
         * ctx is the same activity the adapter holds. It is used only for string lookups inside
         * bind and the message builder.
         */
        private ListaOSRequisicaoViewHolder(View itemView, Context ctx) {
            super(itemView);
            this.ctx = ctx;
            this.frota = itemView.findViewById(R.id.lista_os_req_frota);
            this.numOS = itemView.findViewById(R.id.lista_os_req_os);
            this.dataHoraInicio = itemView.findViewById(R.id.lista_os_req_datahora);
            this.especie = itemView.findViewById(R.id.lista_os_req_especie);
            this.lbEmprTerc = itemView.findViewById(R.id.lista_os_req_lb_empr_terc);
            this.emprTerc = itemView.findViewById(R.id.lista_os_req_empr_terc);
            this.dscModelo = itemView.findViewById(R.id.lista_os_req_modelo);
            this.infoMecanico = itemView.findViewById(R.id.lista_os_req_info_mecanico);
            this.mecanico = itemView.findViewById(R.id.lista_os_req_mecanico);
            this.opcaoMecanico = itemView.findViewById(R.id.lista_os_req_opcao);
            this.listaOsLineObs = itemView.findViewById(R.id.lista_os_req_line_obs);
            this.infoOSFakeCDI = itemView.findViewById(R.id.lista_os_req_info_os_fake);
            this.infoCDIAtivo = itemView.findViewById(R.id.lista_os_req_cdi);
        }

        /**
         * Holders are recycled, so every view whose visibility depends on the order is set
         * explicitly on each bind. Otherwise a row could keep a state left over from a previously
         * shown order.
         */
        private void bind(DadosOSEncerramento dadosOSEncerramento) {
            frota.setText(String.format("%s: %s", ctx.getString(R.string.OM_FROTA), dadosOSEncerramento.getFrota()));
            numOS.setText(dadosOSEncerramento.getNumeOS());
            dataHoraInicio.setText(dadosOSEncerramento.getDataHoraInic());
            especie.setText(dadosOSEncerramento.getEspeDesc());
            lbEmprTerc.setText(dadosOSEncerramento.getLabelEmprTerc(ctx));
            emprTerc.setText(dadosOSEncerramento.getEmprTercDesc());
            dscModelo.setText(dadosOSEncerramento.getModelo());

            // One listener serves both the options icon and the CDI indicator. It captures this
            // row's record and decides at click time which menu to open.
            View.OnClickListener onClickOpcoes= onclick -> {
                if (dadosOSEncerramento.isOSFakeForCatalogo()) {
                    exibirOpcoesForOSFakeCDI(dadosOSEncerramento);
                } else  {
                    exibirOpcoesForOSTradicional(dadosOSEncerramento);
                }
            };

            opcaoMecanico.setOnClickListener(onClickOpcoes);
            // The observation line is shown only for imported orders.
            listaOsLineObs.setVisibility(dadosOSEncerramento.isOSImportada() ? View.VISIBLE : View.GONE);

            // This is reset to GONE before the check so that a recycled holder does not keep the
            // placeholder message from an earlier order.
            infoOSFakeCDI.setVisibility(View.GONE);
            if (dadosOSEncerramento.isOSFakeForCatalogo()) {
                String messageForOSFake = getMessageForOSFake(dadosOSEncerramento);
                infoOSFakeCDI.setText(messageForOSFake);
                infoOSFakeCDI.setVisibility(View.VISIBLE);
            }
            infoCDIAtivo.setVisibility(dadosOSEncerramento.isFrotaCDIAtivo() ? View.VISIBLE : View.GONE);
            infoCDIAtivo.setOnClickListener(onClickOpcoes);
        }

        /**
         * The message depends on the configured minute limit. When the limit is positive, the
         * deadline is the order's start date and time plus that many minutes, for example a 10:00
         * start with a limit of 30 gives 10:30 on the same day. If parsing or date arithmetic
         * throws, the text becomes "-". A zero or negative limit gives the simple message with no
         * time.
         */
        private String getMessageForOSFake(DadosOSEncerramento dadosOSEncerramento) {
            String mensagem = "";
            int limMinOSFake = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_LIMITE_MIN_MANTER_OS_FAKE);
            if (limMinOSFake > 0) {
                try {
                    DataHora dataHora = DataHora.getDataHora(dadosOSEncerramento.getDataInic(), dadosOSEncerramento.getHoraInic());
                    DataHora dataHoraLimite = DataHora.adicionaMinutoInDataHora(dataHora, limMinOSFake);
                    String dataHoraLimiteStr = dataHoraLimite.data + " " + dataHoraLimite.hora;
                    mensagem = ctx.getString(R.string.INFO_OS_FAKE_FOR_CDI_COM_TEMPO, String.valueOf(limMinOSFake), dataHoraLimiteStr);
                } catch (Exception e) {
                    mensagem = "-";
                }
            } else {
                mensagem = ctx.getString(R.string.INFO_OS_FAKE_FOR_CDI_SIMPLES);
            }
            return mensagem;
        }

        /**
         * Appends the requisition entries to the two parallel lists, always one label with one id,
         * so positions stay aligned. When priority-CDI requisition is enabled, it adds only that
         * entry. Otherwise the traditional and catalog entries are added independently, and
         * either, both or none may appear.
         */
        private void handleOptionsForRequisicao(List<String> itens, List<Integer> ids, int OPCAO_REQ_PRIORIDADE, int OPCAO_REQ_MATERIAL, int OPCAO_REQ_MATERIAL_CDI) {
            if (ParametrosOM.isHabilitaRequisicaoPrioridadeCDI()) {
                ids.add(OPCAO_REQ_PRIORIDADE);
                itens.add(actListaOS.getString(R.string.MENU_REQUISICAO));
            } else {
                if (ParametrosOM.isHabilitaRequisicaoTradicional()) {
                    ids.add(OPCAO_REQ_MATERIAL);
                    itens.add(actListaOS.getString(R.string.MENU_REQ_MATERIAL));
                }
                if (ParametrosOM.isHabilitaRequisicaoCatalogo()) {
                    ids.add(OPCAO_REQ_MATERIAL_CDI);
                    itens.add(actListaOS.getString(R.string.MENU_REQUISICAO_MATERIAL_CDI));
                }
            }
        }

        /**
         * Routes a chosen id to its screen. An id matching none of the three constants does
         * nothing.
         */
        private void handleActionsForRequisicao(DadosOSEncerramento dadosOSEncerramento, int selectedId, int OPCAO_REQ_PRIORIDADE, int OPCAO_REQ_MATERIAL, int OPCAO_REQ_MATERIAL_CDI) {
            if (selectedId == OPCAO_REQ_PRIORIDADE) {
                exibirTelaReqPrioridade(dadosOSEncerramento);
            } else if (selectedId == OPCAO_REQ_MATERIAL) {
                exibirTelaReqTradicional(dadosOSEncerramento);
            } else if (selectedId == OPCAO_REQ_MATERIAL_CDI) {
                exibirTelaReqCatalogo(dadosOSEncerramento);
            }
        }

        /**
         * The ids are local and differ from those in the placeholder menu, so each builder passes
         * its own constants to the shared helpers. For example, with priority off and both other
         * modes on, the labels are list items, material and material CDI, and the ids are 0, 2 and
         * 3. Tapping position 2 gives id 3, which opens the catalog screen.
         */
        private void exibirOpcoesForOSTradicional(DadosOSEncerramento dadosOSEncerramento) {
            final List<String> itens = new ArrayList<>();
            final List<Integer> ids = new ArrayList<>();
            final int OPCAO_VER_ITENS = 0;
            final int OPCAO_REQ_PRIORIDADE = 1;
            final int OPCAO_REQ_MATERIAL = 2;
            final int OPCAO_REQ_MATERIAL_CDI = 3;

            String title = actListaOS.getString(R.string.OM_OPCAO_OS);

            ids.add(OPCAO_VER_ITENS);
            itens.add(actListaOS.getString(R.string.LISTAR_ITENS));
            handleOptionsForRequisicao(itens, ids,
                    OPCAO_REQ_PRIORIDADE, OPCAO_REQ_MATERIAL, OPCAO_REQ_MATERIAL_CDI);

            new AlertDialog.Builder(actListaOS, R.style.AppTheme_AlertDialog)
                    .setIcon(R.drawable.info_ficha_apontar)
                    .setTitle(title)
                    .setItems(itens.toArray(new String[0]), (dialog, which) -> {
                        dialog.dismiss();
                        // which is the position in the label array. It is translated through ids
                        // because the requisition entries present vary with configuration.
                        if (ids.get(which) == OPCAO_VER_ITENS) {
                            exibirTelaItens(dadosOSEncerramento);
                        } else {
                            handleActionsForRequisicao(dadosOSEncerramento, ids.get(which),
                                    OPCAO_REQ_PRIORIDADE, OPCAO_REQ_MATERIAL, OPCAO_REQ_MATERIAL_CDI);
                        }
                    })
                    .show();
        }

        /**
         * Placeholder orders get a menu only when the import-button setting is on. That menu
         * always starts with delete and import, followed by the configured requisition entries
         * under ids 2 to 4.
         */
        private void exibirOpcoesForOSFakeCDI(DadosOSEncerramento dadosOSEncerramento) {
            boolean exibeBtImportarOS = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_EXIBE_BT_IMP_OS_MENU);
            if (exibeBtImportarOS) {
                final List<String> itens = new ArrayList<>();
                final List<Integer> ids = new ArrayList<>();

                String title = actListaOS.getString(R.string.OM_OPCAO_OS);

                final int OPCAO_EXCLUIR_OS = 0;
                final int OPCAO_IMPORTAR_OS = 1;
                final int OPCAO_REQ_PRIORIDADE = 2;
                final int OPCAO_REQ_MATERIAL = 3;
                final int OPCAO_REQ_MATERIAL_CDI = 4;

                ids.add(OPCAO_EXCLUIR_OS);
                ids.add(OPCAO_IMPORTAR_OS);
                itens.add(actListaOS.getString(R.string.OM_APAGAR_OS));
                itens.add(actListaOS.getString(R.string.OM_IMPORTAR_OS));
                handleOptionsForRequisicao(itens, ids,
                        OPCAO_REQ_PRIORIDADE, OPCAO_REQ_MATERIAL, OPCAO_REQ_MATERIAL_CDI);

                new AlertDialog.Builder(actListaOS, R.style.AppTheme_AlertDialog)
                        .setIcon(R.drawable.info_ficha_apontar)
                        .setTitle(title)
                        .setItems(itens.toArray(new String[0]), (dialog, which) -> {
                            dialog.dismiss();
                            // The selected id is looked up once and then compared. Any id other
                            // than delete or import can only have come from
                            // handleOptionsForRequisicao.
                            int selectedId = ids.get(which);
                            if (selectedId == OPCAO_EXCLUIR_OS) {
                                exibirDialogDelecao(dadosOSEncerramento);
                            } else if (selectedId == OPCAO_IMPORTAR_OS) {
                                // Import is handed to PersonalizacaoTelaCamposOM with the order's
                                // species, company, third-party and equipment codes and its
                                // number.
                                PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();
                                personalizacao.showDialogForImportacaoOSSisma(
                                        actListaOS,
                                        dadosOSEncerramento.getCodiEspe(),
                                        dadosOSEncerramento.getCodiEmpr(),
                                        dadosOSEncerramento.getCodiTerc(),
                                        dadosOSEncerramento.getNumeEqui(),
                                        dadosOSEncerramento.getNumeOS()
                                );
                            } else {
                                /*Se int selectedId != OPCAO_EXCLUIR_OS && != OPCAO_IMPORTAR_OS,
                                   entao deve ser uma opcao de requisicao */
                                handleActionsForRequisicao(dadosOSEncerramento, selectedId,
                                        OPCAO_REQ_PRIORIDADE, OPCAO_REQ_MATERIAL, OPCAO_REQ_MATERIAL_CDI);
                            }
                        })
                        .show();
            } else {
                // Without the menu, the tap goes straight to a requisition screen. Priority mode
                // wins first. When both other modes are enabled, a second small dialog asks which
                // one to open. When exactly one is enabled, it opens directly. When none is
                // enabled, the tap has no effect.
                if (ParametrosOM.isHabilitaRequisicaoPrioridadeCDI()) {
                    exibirTelaReqPrioridade(dadosOSEncerramento);
                } else {
                    boolean isReqTradicionalHabilitada = ParametrosOM.isHabilitaRequisicaoTradicional();
                    boolean isReqCatalogoHabilitada = ParametrosOM.isHabilitaRequisicaoCatalogo();

                    if (isReqTradicionalHabilitada && isReqCatalogoHabilitada) {
                        showOpcaoRequisicao(dadosOSEncerramento);
                    } else if (isReqTradicionalHabilitada) {
                        exibirTelaReqTradicional(dadosOSEncerramento);
                    } else if (isReqCatalogoHabilitada) {
                        exibirTelaReqCatalogo(dadosOSEncerramento);
                    }
                }
            }
        }

        /**
         * The two fixed entries make position 0 the traditional requisition. Any other position
         * opens the catalog requisition.
         */
        private void showOpcaoRequisicao(DadosOSEncerramento dadosOSEncerramento) {
            String title = actListaOS.getString(R.string.G_OPCOES);
            String[] itens = {
                    actListaOS.getString(R.string.MENU_REQ_MATERIAL),
                    actListaOS.getString(R.string.MENU_REQUISICAO_MATERIAL_CDI)
            };

            DialogInterface.OnClickListener listener = (dialog, which) -> {
                dialog.dismiss();
                if (which == 0) {
                    exibirTelaReqTradicional(dadosOSEncerramento);
                } else {
                    exibirTelaReqCatalogo(dadosOSEncerramento);
                }
            };

            new AlertDialog.Builder(actListaOS, R.style.AppTheme_AlertDialog)
                    .setIcon(R.drawable.info_ficha_apontar)
                    .setTitle(title)
                    .setItems(itens, listener)
                    .show();
        }

        /**
         * Deletion happens only through the confirm action of the alert. That action delegates to
         * the activity's callback, so removing the order and refreshing the list are left to that
         * callback.
         */
        private void exibirDialogDelecao(DadosOSEncerramento dadosOSEncerramento) {
            new DialogAlerta(actListaOS, actListaOS.getString(R.string.ALERTA_DIALOG), actListaOS.getString(R.string.APAGAR_OS_FAKE),
                    view -> {
                        apagarOSFake.processaExclusaoOSFake(dadosOSEncerramento);
                    }, null);
        }

        private void exibirTelaItens(DadosOSEncerramento dadosOSEncerramento) {
            // The order number and fleet identify whose items the consultation screen lists. The
            // other constructor arguments are fixed values for this entry point.
            ConfigListaItemOSConsulta config = new ConfigListaItemOSConsulta(1, 2,
                    false, false, false, false, dadosOSEncerramento.getNumeOS(),
                    dadosOSEncerramento.getFrota(), null);
            ListaItensOSConsulta.startActivity(actListaOS, config);
        }

        /**
         * The priority screen receives the same catalog-opening callback that the catalog path
         * uses, built fresh for this order.
         */
        private void exibirTelaReqPrioridade(DadosOSEncerramento dadosOSEncerramento) {
            AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo actionAbrirTelaReqCatalogo = getActionAbrirTelaReqCatalogo(dadosOSEncerramento);
            new AcaoMenuRequisicao().exibirTelaRequisicaoPrioridade(actListaOS, dadosOSEncerramento, true, actionAbrirTelaReqCatalogo);
        }

        private void exibirTelaReqTradicional(DadosOSEncerramento dadosOSEncerramento) {
            new AcaoMenuRequisicao().exibirTelaRequisicaoTradicional(actListaOS, dadosOSEncerramento, true);
        }

        /**
         * The equipment is loaded only when the callback runs, not when it is created, so it
         * reflects the stored data at that moment. The resulting DadosRequisicaoForCatalogo
         * carries the order number, the order's Poma, Seof and Agca codes and the loaded
         * equipment, and it then starts the catalog material requisition screen.
         */
        private AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo getActionAbrirTelaReqCatalogo(DadosOSEncerramento dadosOSEncerramento) {
            return new AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo() {
                @Override
                public void handleActrionForAbrirTelaReqCatalogo() {
                    TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(
                            dadosOSEncerramento.getCodiEspe(),
                            dadosOSEncerramento.getCodiEmpr(),
                            dadosOSEncerramento.getCodiTerc(),
                            dadosOSEncerramento.getNumeEqui());
                    DadosRequisicaoForCatalogo config = new DadosRequisicaoForCatalogo(
                            true, String.valueOf(2), null, dadosOSEncerramento.getNumeOS(), null,
                            dadosOSEncerramento.getCodiPoma(), dadosOSEncerramento.getCodiSeof(), dadosOSEncerramento.getCodiAgca(),
                            null, null, equipamento,
                            null, null);
                    new AcaoMenuRequisicao().startActivityTelaReqMaterialForCatalogo(actListaOS, config, true);
                }
            };
        }

        /**
         * Like the other requisition paths, this creates a new AcaoMenuRequisicao for each call.
         * It passes only the callback, leaving the decision of when to open the catalog screen to
         * that class.
         */
        private void exibirTelaReqCatalogo(DadosOSEncerramento dadosOSEncerramento) {
            AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo actionAbrirTelaReqCatalogo = getActionAbrirTelaReqCatalogo(dadosOSEncerramento);
            new AcaoMenuRequisicao().exibirTelaRequisicaoCatalogo(actionAbrirTelaReqCatalogo);
        }
    }
}
