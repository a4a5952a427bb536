/*
 * RecyclerView adapter that shows work orders (DadosOSEncerramento) from the ListaOS activity and
 * lets the user filter them by fleet or order number. Each row opens an options dialog that offers
 * only the actions allowed by ParametrosOM settings and the row's state. The dialog then hands the
 * chosen action to the requisition, mechanic, photo, item or catalog screens. The adapter keeps
 * the complete list and the list currently shown. Closing and deleting first store the chosen
 * order on the activity, and the activity's argument-less processaEncerramento or
 * processaExclusaoOS later acts on that stored order.
 */
package br.com.selsaren.OM.gui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConsistenciaOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.ListaItensOSConsulta;
import br.com.selsaren.OM.gui.ListaOS;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.gui.menus.AcaoMenuRequisicao;
import br.com.selsaren.OM.model.ConfigListaItemOSConsulta;
import br.com.selsaren.OM.model.DadosInformeMecanico;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.util.IntegracaoCatalogo;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A ListaOS's Adapter.
 */
public class ListaOSAdapter extends RecyclerView.Adapter<ListaOSAdapter.ListaOSViewHolder> {
    /**
     * Activity used for inflating, reading strings and showing dialogs; it also receives the
     * selected order and the close or delete confirmation.
     */
    private final ListaOS actListaOS;
    /**
     * Unfiltered source list; each filter call starts from it, so earlier filters never narrow
     * later ones. The constructor keeps the caller's list reference as it is.
     */
    private final ArrayList<DadosOSEncerramento> listaDadosOSEncerramentoCompleta;
    /**
     * List actually displayed and indexed by position. It starts as the same object as the
     * complete list, and each filter call replaces it with a new list rather than editing it.
     */
    private ArrayList<DadosOSEncerramento> listaDadosOSEncerramento;

    public ListaOSAdapter(ListaOS actListaOS, ArrayList<DadosOSEncerramento> listaDadosOSEncerramentoCompleta) {
        this.actListaOS = actListaOS;
        this.listaDadosOSEncerramentoCompleta = listaDadosOSEncerramentoCompleta;
        this.listaDadosOSEncerramento = listaDadosOSEncerramentoCompleta;
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items of the given type. You can either create a new View manually or inflate it from an XML layout file.
     */
    @NonNull
    @Override
    public ListaOSViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params of lista_os_item are resolved.
        View view = LayoutInflater.from(actListaOS).inflate(R.layout.lista_os_item, parent, false);
        return new ListaOSViewHolder(view);
    }

    /**
     * Position indexes the filtered list, so after filtering, row 0 is the first match, not the
     * first order overall.
     */
    @Override
    public void onBindViewHolder(@NonNull ListaOSViewHolder holder, int position) {
        holder.bind(listaDadosOSEncerramento.get(position));
    }

    /**
     * The null check covers a null list passed to the constructor; otherwise this is the size of
     * the current filtered list.
     */
    @Override
    public int getItemCount() {
        if (listaDadosOSEncerramento == null) {
            return 0;
        } else {
            return listaDadosOSEncerramento.size();
        }
    }

    /**
     * Case-insensitive substring match on frota or numeOS: text "12" keeps an order numbered
     * "1205" and one with fleet "A12". Null or empty text restores every order. If anything throws
     * (for example a null frota), a toast shows the message and the previously displayed list
     * stays, because the assignment happens only after the loop finishes.
     */
    public void filtrarLista(final String text) {
        try {
            ArrayList<DadosOSEncerramento> novaLista = new ArrayList<>();

            // Se o campo de pesquisa estiver vazio adiciona todos os registros originais
            if (TextUtils.isEmpty(text)) {
                novaLista.addAll(listaDadosOSEncerramentoCompleta);
            } else {
                for (DadosOSEncerramento item : listaDadosOSEncerramentoCompleta) {
                    // verifica se a frota ou o numero da OS possui o texto do filtro, se possuir adiciona na lista
                    if (item.getFrota().toLowerCase().contains(text.toLowerCase()) ||
                            item.getNumeOS().toLowerCase().contains(text.toLowerCase())) {
                        novaLista.add(item);
                    }
                }
            }
            // atualiza a lista com o resultado da pesquisa
            listaDadosOSEncerramento = novaLista;

            // The whole list object was replaced, so a full rebind is used instead of per-item
            // notifications.
            notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtil.showErro(actListaOS.getBaseContext(), e.getMessage());
        }
    }

    /**
     * Keep in memory the reference to the lista_os_item views in the ViewHolder, to be reused.
     * This way I avoid to look for the elements in the event I scroll in the list
     */
    protected class ListaOSViewHolder extends RecyclerView.ViewHolder {
        private final TextView frota;
        private final TextView numOS;
        private final TextView dataHoraInicio;
        private final TextView especie;
        /**
         * Label whose text comes from the item (getLabelEmprTerc), paired with emprTerc below.
         */
        private final TextView lbEmprTerc;
        private final TextView emprTerc;
        private final TextView dscModelo;
        private final TextView infoMecanico;
        private final TextView mecanico;
        /**
         * Icon that opens the options dialog; its image reflects whether a mechanic is allocated.
         */
        private final ImageView opcaoMecanico;
        /**
         * Visible only when the order's fleet has CDI active; tapping it opens the same options
         * dialog.
         */
        private final TextView lbCDIAtivo;
        /**
         * Shown only for imported orders.
         */
        private final ViewGroup listaOsLineObs;

        /**
         * Views are looked up once here and reused each time the holder is rebound to a different
         * order.
         */
        private ListaOSViewHolder(@NonNull View itemView) {
            super(itemView);

            frota = itemView.findViewById(R.id.lista_os_frota);
            numOS = itemView.findViewById(R.id.lista_os_os);
            dataHoraInicio = itemView.findViewById(R.id.lista_os_datahora);
            especie = itemView.findViewById(R.id.lista_os_especie);
            lbEmprTerc = itemView.findViewById(R.id.lista_os_lb_empr_terc);
            emprTerc = itemView.findViewById(R.id.lista_os_empr_terc);
            dscModelo = itemView.findViewById(R.id.lista_os_modelo);
            infoMecanico = itemView.findViewById(R.id.lista_os_info_mecanico);
            mecanico = itemView.findViewById(R.id.lista_os_mecanico);
            opcaoMecanico = itemView.findViewById(R.id.lista_os_opcao);
            lbCDIAtivo = itemView.findViewById(R.id.lista_os_cdi);
            listaOsLineObs = itemView.findViewById(R.id.lista_os_line_obs);
        }

        /**
         * Every view and both click listeners are set on each bind, because a recycled holder
         * still carries the previous order's state and listeners.
         */
        private void bind(DadosOSEncerramento dadosOSEncerramento) {
            frota.setText(String.format("%s: %s", actListaOS.getString(R.string.OM_FROTA), dadosOSEncerramento.getFrota()));
            numOS.setText(dadosOSEncerramento.getNumeOS());
            dataHoraInicio.setText(dadosOSEncerramento.getDataHoraInic());
            especie.setText(dadosOSEncerramento.getEspeDesc());
            lbEmprTerc.setText(dadosOSEncerramento.getLabelEmprTerc(actListaOS));
            emprTerc.setText(dadosOSEncerramento.getEmprTercDesc());
            dscModelo.setText(dadosOSEncerramento.getModelo());

            // GONE rather than INVISIBLE, so rows without an allocated mechanic collapse the two
            // mechanic lines.
            if (dadosOSEncerramento.isMecanicoAlocado()) {
                opcaoMecanico.setImageResource(R.drawable.info_ficha_apontar);
                infoMecanico.setVisibility(View.VISIBLE);
                mecanico.setVisibility(View.VISIBLE);
                mecanico.setText(dadosOSEncerramento.getMecanicos());
            } else {
                opcaoMecanico.setImageResource(R.drawable.info_ficha_encerrar);
                infoMecanico.setVisibility(View.GONE);
                mecanico.setVisibility(View.GONE);
            }

            // The lambda captures this bind's order, so the dialog always acts on the row's
            // current item.
            opcaoMecanico.setOnClickListener(v -> exibirOpcoes(dadosOSEncerramento));
            listaOsLineObs.setVisibility(dadosOSEncerramento.isOSImportada() ? View.VISIBLE : View.GONE);

            lbCDIAtivo.setVisibility(dadosOSEncerramento.isFrotaCDIAtivo() ? View.VISIBLE : View.GONE);
            lbCDIAtivo.setOnClickListener(v -> exibirOpcoes(dadosOSEncerramento));
        }

        /**
         * Builds three parallel lists: valores holds the labels shown, acoes holds the action code
         * for each label, and recursos holds the mechanic key for code 6. The tapped index selects
         * from all three. Codes 7 and 8 add no recursos entry, but they always come after code 6,
         * so indices still line up for code 6. Any new option placed before code 6 must add a
         * recursos entry. Example: camera off, priority off, traditional on, requisition off,
         * solicitation on, no mechanic, closing allowed gives acoes [1,3,4,5,7].
         */
        private void exibirOpcoes(final DadosOSEncerramento dadosOSEncerramento) {
            String labelTitulo = actListaOS.getString(R.string.OM_OPCAO_OS);
            List<String> valores = new ArrayList<>();
            List<Integer> acoes = new ArrayList<>();
            List<String> recursos = new ArrayList<>();

            // Photos option appears only when FLD_ANEXAR_FOTOS is set.
            if (utilizaCamera()) {
                acoes.add(0);
                valores.add(actListaOS.getString(R.string.FOTOS));
                recursos.add("--");
            }

            acoes.add(1);
            valores.add(actListaOS.getString(R.string.LISTAR_ITENS));
            recursos.add("--");

            // Priority (CDI) requisition excludes the traditional and catalog options. Code 4 can
            // come from either the requisition-catalog setting or the solicitation setting, with
            // different labels but the same handler.
            if (ParametrosOM.isHabilitaRequisicaoPrioridadeCDI()) {
                acoes.add(2);
                valores.add(actListaOS.getString(R.string.MENU_REQUISICAO));
                recursos.add("--");
            } else {
                if (ParametrosOM.isHabilitaRequisicaoTradicional()) {
                    acoes.add(3);
                    valores.add(actListaOS.getString(R.string.MENU_REQ_MATERIAL));
                    recursos.add("--");
                }

                if (ParametrosOM.isHabilitaRequisicao()) {
                    if (ParametrosOM.isHabilitaRequisicaoCatalogo()) {
                        acoes.add(4);
                        valores.add(actListaOS.getString(R.string.MENU_REQUISICAO_MATERIAL_CDI));
                        recursos.add("--");
                    }
                } else if (ParametrosOM.isHabilitaSolicitacaoForOSCatalogo()) {
                    acoes.add(4);
                    valores.add(actListaOS.getString(R.string.MENU_SOLICITACAO_MATERIAL_CDI));
                    recursos.add("--");
                }
            }

            acoes.add(5);
            valores.add(actListaOS.getString(R.string.OM_ABRIR_SERVICO));
            recursos.add("--");

            // With a mechanic flagged as allocated but an empty or null map, the method returns
            // early and no dialog is shown at all.
            if (dadosOSEncerramento.isMecanicoAlocado()) {
                HashMap<String, String> mecanicosAlocados = dadosOSEncerramento.getMecanicosAlocados();
                if (mecanicosAlocados == null || mecanicosAlocados.isEmpty()) {
                    return;
                }

                // Lista com id e nome dos mecanicos alocados na OS
                Set<String> chaves = mecanicosAlocados.keySet();
                // One "close service" entry per allocated mechanic; the label shows key and name
                // on a second line, and the key goes to recursos for code 6.
                for (String chave : chaves) {
                    acoes.add(6);
                    valores.add(actListaOS.getString(R.string.OM_ENCERRAR_SERVICO) + "\n" + chave + " - " + mecanicosAlocados.get(chave));
                    recursos.add(chave);
                }
            } else {
                // Mecanico nao alocado
                Boolean fldBloquearEncerramento = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_BLOQUEAR_ENCERRAMENTO_OS);
                Boolean fldBloquearEncerramentoImportada = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_BLOQUEAR_ENCERRA_OS_IMPORTADA);
                if (!fldBloquearEncerramento && !dadosOSEncerramento.isOSImportada()
                        || (!fldBloquearEncerramentoImportada && dadosOSEncerramento.isOSImportada())) {
                    acoes.add(7);
                    valores.add(actListaOS.getString(R.string.OM_ENCERRAR_OS));
                }
            }

            // Delete is offered whenever the setting is on; the blocking checks happen only after
            // it is chosen, in processarExclusao.
            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_EXCLUSAO_OS)) {
                acoes.add(8);
                valores.add(actListaOS.getString(R.string.INFO_EXCLUIR_OS_APP));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(actListaOS, R.style.AppTheme_AlertDialog)
                    .setIcon(R.drawable.info_ficha_apontar)
                    .setTitle(labelTitulo)
                    .setItems(valores.toArray(new String[0]), (dialog, which) -> {
                        dialog.dismiss();
                        // which is the index in valores, and the same index in acoes gives the
                        // code.
                        int acao = acoes.get(which);

                        switch (acao) {
                            case 0:
                                exibirTelaFoto(dadosOSEncerramento);
                                break;
                            case 1:
                                exibirTelaItens(dadosOSEncerramento);
                                break;
                            case 2:
                                exibirTelaReqPrioridade(dadosOSEncerramento);
                                break;
                            case 3:
                                exibirTelaReqTradicional(dadosOSEncerramento);
                                break;
                            case 4:
                                exibirTelaReqCatalogo(dadosOSEncerramento);
                                break;
                            case 5:
                                exibirTelaMecanico(dadosOSEncerramento);
                                break;
                            case 6:
                                // Encerrar Servico
                                String recurso = recursos.get(which);
                                encerraApontamentoMecanico(recurso);
                                break;
                            case 7:
                                // Encerrar OS
                                configuraAlertaEncerramento(dadosOSEncerramento);
                                break;
                            case 8:
                                processarExclusao(dadosOSEncerramento);
                                break;
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

        /**
         * filtroItem is 2 when requisition is enabled and 1 otherwise. The fixed 1, false, false
         * and null arguments are passed to ConfigListaItemOSConsulta as they are, along with the
         * two item flags and the order's number and fleet.
         */
        private void exibirTelaItens(DadosOSEncerramento dadosOSEncerramento) {
            int filtroItem = ParametrosOM.isHabilitaRequisicao() ? 2 : 1;
            boolean fldPermAlterarIndItemOS = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_PERMITE_ALTERAR_IND_ITEM_OS);
            boolean fldItemOSHabilitaFoto = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_ITEM_OS_HABILITA_FOTO);
            ConfigListaItemOSConsulta configuraListaItemOsConsulta = new ConfigListaItemOSConsulta(
                    1,
                    filtroItem,
                    false,
                    false,
                    fldPermAlterarIndItemOS,
                    fldItemOSHabilitaFoto,
                    dadosOSEncerramento.getNumeOS(),
                    dadosOSEncerramento.getFrota(),
                    null);
            ListaItensOSConsulta.startActivity(actListaOS, configuraListaItemOsConsulta);
        }

        /**
         * The priority screen also receives a handler that can open the catalog for this same
         * order.
         */
        private void exibirTelaReqPrioridade(DadosOSEncerramento dadosOSEncerramento) {
            AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo handlerAbrirTelaReqCatalogo = getActionAbrirTelaReqCatalogo(dadosOSEncerramento);
            new AcaoMenuRequisicao().exibirTelaRequisicaoPrioridade(actListaOS, dadosOSEncerramento, true, handlerAbrirTelaReqCatalogo);
        }

        private void exibirTelaReqTradicional(DadosOSEncerramento dadosOSEncerramento) {
            new AcaoMenuRequisicao().exibirTelaRequisicaoTradicional(actListaOS, dadosOSEncerramento, true);
        }

        /**
         * Only the catalog handler is passed; the order reaches the catalog through that handler.
         */
        private void exibirTelaReqCatalogo(DadosOSEncerramento dadosOSEncerramento) {
            AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo handlerAbrirTelaReqCatalogo = getActionAbrirTelaReqCatalogo(dadosOSEncerramento);
            new AcaoMenuRequisicao().exibirTelaRequisicaoCatalogo(handlerAbrirTelaReqCatalogo);
        }

        /**
         * Opens the mechanic service screen prefilled with this order's species, company, third
         * party, equipment, number and service codes; the first field is left null.
         */
        private void exibirTelaMecanico(DadosOSEncerramento dadosOSEncerramento) {
            // Preenche para abrir a tela de abertura de mecanico
            DadosInformeMecanico dadosInformeMecanico = new DadosInformeMecanico(
                    null,
                    dadosOSEncerramento.getCodiEspe(),
                    dadosOSEncerramento.getCodiEmpr(),
                    dadosOSEncerramento.getCodiTerc(),
                    dadosOSEncerramento.getNumeEqui(),
                    dadosOSEncerramento.getNumeOS(),
                    dadosOSEncerramento.getCodiSeof());

            new AcaoMenuMecanico().abreServicoMecanico(actListaOS, null, dadosInformeMecanico);
        }

        /**
         * The handler defers creating IntegracaoCatalogo until the requisition code calls it, and
         * then shows the catalog for this order with false as the first argument.
         */
        private AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo getActionAbrirTelaReqCatalogo(DadosOSEncerramento dadosOSEncerramento) {
            return new AcaoMenuRequisicao.ActionAbrirTelaReqCatalogo() {
                @Override
                public void handleActrionForAbrirTelaReqCatalogo() {
                    new IntegracaoCatalogo(actListaOS)
                            .exibirTelaCatalogo(false, dadosOSEncerramento);
                }
            };
        }

        /**
         * Realiza o encerramento do apontamento do mecanico
         */
        private void encerraApontamentoMecanico(String codiRecu) {
            // The validation reports failure by throwing; the message appears in an alert and
            // closing stops there.
            try {
                ConsistenciaOM consistenciaOM = new ConsistenciaOM(actListaOS);

                // Verifica se o usuario logado e o mecanico alocado ao servico
                consistenciaOM.validarInformeMecanicoUsuarioLogado(codiRecu);

            } catch (Exception e) {
                new DialogAlerta(actListaOS, actListaOS.getString(R.string.G_C000), e.getMessage(), true);
                return;
            }

            // This static flag is set before the call so the mechanic closing flow can tell it was
            // started from the order list. It is not reset here.
            PersonalizacaoTelaCamposOM.isEncerraServicoAtravesTelaEncerraOS = true;

            // 19 and the mechanic key are passed through as they are, with false as the last
            // argument.
            new AcaoMenuMecanico().encerraApontamentoMecanicoTurnoAnterior(actListaOS,
                    19, String.valueOf(codiRecu), false);
        }

        private void exibirTelaFoto(DadosOSEncerramento dadosOSEncerramento) {
            // numeOS must be numeric text, because both calls below parse it with Long.valueOf.
            FieldsFicha infoFichaFoto = new FieldsFicha(actListaOS, new DBSqlDDL_OM(), new int[]{15});
            ArrayList<Foto> fotosOS = TelaFotoUtil.loadFotos(actListaOS, Long.valueOf(dadosOSEncerramento.getNumeOS()), 0L, 0, new ConfiguracaoOnlineOM());
            TelaFotoUtil.startActivityTelaFotoForResult(actListaOS, Long.valueOf(dadosOSEncerramento.getNumeOS()), 0L, infoFichaFoto, fotosOS);
        }

        private void processarExclusao(DadosOSEncerramento dadosOSEncerramento) {
            if (new DBItemMecanico().possuiApontamentoMecanicoOS(dadosOSEncerramento.getNumeOS())) {
                String erro = actListaOS.getString(R.string.ALERTA_NAO_PODE_EXCLUIR_OS_COM_INFORME);
                erro = erro.replace("@NUMEOS@", dadosOSEncerramento.getNumeOS());
                new DialogAlerta(actListaOS, actListaOS.getString(R.string.G_A000), erro, Boolean.TRUE);
                return;
            }

            if (new DBRequisicao().isRequisicaoForOS(dadosOSEncerramento.getNumeOS())) {
                String erro = actListaOS.getString(R.string.ALERTA_NAO_PODE_EXCLUIR_OS_COM_REQUISICAO);
                erro = erro.replace("@NUMEOS@", dadosOSEncerramento.getNumeOS());
                new DialogAlerta(actListaOS, actListaOS.getString(R.string.G_A000), erro, Boolean.TRUE);
                return;
            }

            if (!new DBOS().isOSTransmitida(dadosOSEncerramento.getNumeOS())
                    || new DBItemOS().isItensPendentesTransmissao(dadosOSEncerramento.getNumeOS())) {
                String erro = actListaOS.getString(R.string.ALERTA_NAO_PODE_EXCLUIR_OS_ENVIO_PENDENTE);
                erro = erro.replace("@NUMEOS@", dadosOSEncerramento.getNumeOS());
                new DialogAlerta(actListaOS, actListaOS.getString(R.string.G_A000), erro, Boolean.TRUE);
                return;
            }

            alertaExclusaoOS(dadosOSEncerramento);
        }

        /**
         * The order is stored on the activity before the dialog because listenerExclusao calls
         * processaExclusaoOS without arguments. The null second listener means "no" only closes
         * the dialog.
         */
        private void alertaExclusaoOS(DadosOSEncerramento dadosOSEncerramento) {
            actListaOS.setDadosOSEncerramentoForEdit(dadosOSEncerramento);
            String mensagem = actListaOS.getString(R.string.LISTA_OS_ALERTA_EXCLUSAO_OS).replace("@NUMEOS@", dadosOSEncerramento.getNumeOS());
            int tipo = DialogConsistencia.TIPO_YESNO;
            new DialogConsistencia(tipo, mensagem, new View.OnClickListener[]{listenerExclusao, null}).exibeDialog(actListaOS);
        }

        /**
         * A field, not a local, so it is created once per holder and shared by every deletion
         * dialog it shows.
         */
        private final View.OnClickListener listenerExclusao = new View.OnClickListener() {
            public void onClick(View view) {
                actListaOS.processaExclusaoOS();
            }
        };


        /**
         * Reads the setting on each call, so a change takes effect the next time a dialog is
         * built.
         */
        public boolean utilizaCamera() {
            return ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_ANEXAR_FOTOS);
        }

        /**
         * Quando o usuario clicar no item para encerrar a os, esse metodo de configuracao eh executado
         */
        private void configuraAlertaEncerramento(DadosOSEncerramento dadosOSEncerramento) {
            // Same pattern as deletion: the order is stored first so processaEncerramento knows
            // which order to close. The message is the prompt, a space, the number and "?".
            actListaOS.setDadosOSEncerramentoForEdit(dadosOSEncerramento);
            Integer tipo = DialogConsistencia.TIPO_YESNO;
            String msg = actListaOS.getString(R.string.LISTA_OS_ALERTA_ENCERRA_OS) + " " + dadosOSEncerramento.getNumeOS() + "?";
            final View.OnClickListener[] listener = new View.OnClickListener[]{listenerEncerramento, null};
            new DialogConsistencia(tipo, msg, listener).exibeDialog(actListaOS);
        }

        /**
         * Acao a ser executada ao usuario solicitar o encerramento da OS.
         */
        private final View.OnClickListener listenerEncerramento = new View.OnClickListener() {
            public void onClick(View view) {
                actListaOS.processaEncerramento();
            }
        };
    }
}
