/*
 * Shows the items of a work order in a RecyclerView, one row per DadosItemOS, with a colored
 * status badge, section, failure-motive and causing-agent codes with their descriptions, the
 * system/location/service composition, free info text, a reporting checkbox and photo controls.
 * The adapter reads the item list from the ListaItemOS activity, and the view holder fills each
 * row using description lookups from the Tab* classes and display options from ParametrosOM. User
 * actions go back to the activity: Utilizar starts service closing, Informar opens the report
 * screen, the checkbox creates or deletes a report, and the photo row goes to the RegistroFoto
 * callback. After a checkbox change the whole list is rebound with notifyDataSetChanged.
 */
package br.com.selsaren.OM.gui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.ListaItemOS;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.ItemOSInforme;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.gui.camera.TelaFotoUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter that binds the activity's DadosItemOS list to rows inflated from lista_item_os_item.
 */
public class ListaItemOSAdapter extends RecyclerView.Adapter<ListaItemOSAdapter.ViewHolderDadosItemOS> {
    private final ListaItemOS actListaItemOS;
    private final ArrayList<DadosItemOS> listaDadosItemOS;
    private final LayoutInflater inflater;
    private final RegistroFoto registroFoto;
    /**
     * Only the most recently created holder is kept here; the adapter-level setApontar acts
     * through it.
     */
    private ViewHolderDadosItemOS viewHolderDadosItemOS;

    /**
     * The item list reference is taken once from the activity, so getItemCount sees later changes
     * only if the activity keeps mutating that same list object.
     */
    public ListaItemOSAdapter(ListaItemOS actListaItemOS, RegistroFoto registroFoto) {
        this.actListaItemOS = actListaItemOS;
        this.listaDadosItemOS = actListaItemOS.getListaDadosItemOS();
        this.registroFoto = registroFoto;
        this.inflater = LayoutInflater.from(this.actListaItemOS);
    }

    @NonNull
    @Override
    public ViewHolderDadosItemOS onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lista_item_os_item, parent, false);
        // Overwrites the remembered holder each time RecyclerView creates a new row view.
        viewHolderDadosItemOS = new ViewHolderDadosItemOS(actListaItemOS, view);
        return viewHolderDadosItemOS;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDadosItemOS holder, int position) {
        // Reads the list from the activity at bind time, while getItemCount uses the reference
        // captured in the constructor; both match as long as the activity returns the same list.
        holder.onBind(actListaItemOS.getListaDadosItemOS().get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of a NullPointerException.
        return listaDadosItemOS == null ? 0 : listaDadosItemOS.size();
    }

    /**
     * Delegates to the last created holder, then that holder's notifyDataSetChanged rebinds every
     * row; nothing happens if no row has been created yet.
     */
    public void setApontar(boolean apontar, DadosItemOS dados) {
        if (viewHolderDadosItemOS != null) {
            viewHolderDadosItemOS.setApontar(apontar, dados);
        }
    }

    /**
     * Non-static inner class so it can reach the adapter's registroFoto and notifyDataSetChanged.
     */
    class ViewHolderDadosItemOS extends RecyclerView.ViewHolder {
        private final ListaItemOS actListaItemOS;
        private final TextView
                tvItem,
                tvSeof,
                tvTifa,
                tvAgca,
                lbComp1,
                tvComp1,
                lbComp2,
                tvComp2,
                lbComp3,
                tvComp3,
                tvInfo,
                tvStatusServSimplesReal,
                tvStatusServSimplesPend,
                tvStatusServCompostoReal,
                tvStatusServCompostoPend,
                tvStatusInforme,
                tvFoto,
                tvFotoQtd;
        private final CheckBox
                ckApontar;
        private final Button
                btUtilizar;
        private final ImageButton
                btInformar;
        private final ImageView
                btFoto;
        private final LinearLayout
                llInfo,
                llInfoStatusComposto,
                llInfoStatusInforme,
                llFoto;
        private final RelativeLayout
                rlServSimples,
                rlServComposto;

        private final TabSecaoTrabalho tabSeof;
        private final TabMotivoFalha tabTifa;
        private final TabAgenteCausador tabAgca;
        private final TabSistema tabSist;
        private final TabLocal tabLoca;
        private final TabServico tabServ;

        private final String infoDescSist;
        private final String infoDescLoca;
        private final String infoDescServ;

        /**
         * Service-closing mode read once in the constructor; it selects both the status labels and
         * which service panel the row shows.
         */
        private final int tipoEncerraServico;

        private ViewHolderDadosItemOS(ListaItemOS actListaItemOS, View view) {
            super(view);
            this.actListaItemOS = actListaItemOS;

            this.tvItem = view.findViewById(R.id.lista_item_os_item_tv_item);
            this.tvSeof = view.findViewById(R.id.lista_item_os_item_tv_seof);
            this.tvTifa = view.findViewById(R.id.lista_item_os_item_tv_tifa);
            this.tvAgca = view.findViewById(R.id.lista_item_os_item_tv_agca);
            this.lbComp1 = view.findViewById(R.id.lista_item_os_item_lb_comp1);
            this.tvComp1 = view.findViewById(R.id.lista_item_os_item_tv_comp1);
            this.lbComp2 = view.findViewById(R.id.lista_item_os_item_lb_comp2);
            this.tvComp2 = view.findViewById(R.id.lista_item_os_item_tv_comp2);
            this.lbComp3 = view.findViewById(R.id.lista_item_os_item_lb_comp3);
            this.tvComp3 = view.findViewById(R.id.lista_item_os_item_tv_comp3);
            this.llInfo = view.findViewById(R.id.lista_item_os_item_ll_info);
            this.tvInfo = view.findViewById(R.id.lista_item_os_item_tv_info);

            this.rlServSimples = view.findViewById(R.id.lista_item_os_item_rl_simples);
            this.rlServComposto = view.findViewById(R.id.lista_item_os_item_rl_composto);
            this.llInfoStatusComposto = view.findViewById(R.id.lista_item_os_item_rl_info_status_composto);
            this.llInfoStatusInforme = view.findViewById(R.id.lista_item_os_item_rl_informe);
            this.tvStatusServSimplesReal = view.findViewById(R.id.lista_item_os_item_tv_status_simples_real);
            this.tvStatusServSimplesPend = view.findViewById(R.id.lista_item_os_item_tv_status_simples_pend);
            this.tvStatusServCompostoReal = view.findViewById(R.id.lista_item_os_item_tv_status_composto_real);
            this.tvStatusServCompostoPend = view.findViewById(R.id.lista_item_os_item_tv_status_composto_pend);
            this.tvStatusInforme = view.findViewById(R.id.lista_item_os_item_tv_status);
            this.btUtilizar = view.findViewById(R.id.lista_item_os_item_bt_comp);
            this.btInformar = view.findViewById(R.id.lista_item_os_item_bt_informar);
            this.ckApontar = view.findViewById(R.id.lista_item_os_item_ck_apontar);

            this.llFoto = view.findViewById(R.id.lista_item_os_item_ll_foto);
            this.tvFoto = view.findViewById(R.id.lista_item_os_item_tv_foto);
            this.tvFotoQtd = view.findViewById(R.id.lista_item_os_item_tv_qtd_foto);
            this.btFoto = view.findViewById(R.id.lista_item_os_item_bt_foto);

            // Each holder owns its own lookup tables, used only to turn stored codes into
            // descriptions.
            this.tabSeof = new TabSecaoTrabalho();
            this.tabTifa = new TabMotivoFalha();
            this.tabAgca = new TabAgenteCausador();
            this.tabSist = new TabSistema();
            this.tabLoca = new TabLocal();
            this.tabServ = new TabServico();

            // Label texts are resolved once per holder and reused on every bind to fill the
            // composition captions.
            this.infoDescSist = actListaItemOS.getString(R.string.OM_SISTEMA_);
            this.infoDescLoca = actListaItemOS.getString(R.string.OM_LOCAL_);
            this.infoDescServ = actListaItemOS.getString(R.string.OM_SERVICO_);

            // A change to this configuration after the holder exists is not seen until new holders
            // are created.
            this.tipoEncerraServico = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_ENCERRA_SERVICO);
        }

        /**
         * Binding is entirely done by configuraInforme, which reads state from the activity.
         */
        private void onBind(DadosItemOS dados) {
            configuraInforme(actListaItemOS, dados);
        }

        private void configuraInforme(ListaItemOS lista, DadosItemOS dados) {
            // The item number is parsed as an integer to look up its report; a non-numeric item
            // throws NumberFormatException. A null result means the item has no report yet.
            ItemOSInforme itemOSInforme = lista.getItemOSInforme(Integer.parseInt(dados.getItem()));

            tvItem.setText(dados.getItem());
            // Indicator "1" gives green, "2" red, "3" yellow; any other value sets nothing, so the
            // badge keeps the background the recycled view already had.
            if (dados.getIndicadorRealizado().equals(String.valueOf(1))) {
                tvItem.setBackgroundResource(R.drawable.shape_status_green);
            } else if (dados.getIndicadorRealizado().equals(String.valueOf(2))) {
                tvItem.setBackgroundResource(R.drawable.shape_status_red);
            } else if (dados.getIndicadorRealizado().equals(String.valueOf(3))) {
                tvItem.setBackgroundResource(R.drawable.shape_status_yellow);
            }

            // All four status labels are hidden first so that exactly one of them is visible after
            // the branch below.
            tvStatusServSimplesReal.setVisibility(View.GONE);
            tvStatusServSimplesPend.setVisibility(View.GONE);
            tvStatusServCompostoReal.setVisibility(View.GONE);
            tvStatusServCompostoPend.setVisibility(View.GONE);

            // Only indicator "1" counts as done; "2" and "3" both show the pending label.
            boolean realizado = dados.getIndicadorRealizado().equals(String.valueOf(1));

            // The composite labels are used only for the COMPOSTO mode; every other value falls
            // back to the simple labels.
            if (tipoEncerraServico == TabConfiguracao.C_TIPO_ENCERRA_SERVICO_COMPOSTO) {
                tvStatusServCompostoReal.setVisibility(realizado ? View.VISIBLE : View.GONE);
                tvStatusServCompostoPend.setVisibility(realizado ? View.GONE : View.VISIBLE);
            } else {
                tvStatusServSimplesReal.setVisibility(realizado ? View.VISIBLE : View.GONE);
                tvStatusServSimplesPend.setVisibility(realizado ? View.GONE : View.VISIBLE);
            }

            // Each code is shown as "code - description", e.g. section "10" whose description is
            // "Eletrica" gives "10 - Eletrica".
            String secaoDesc = String.format("%s - %s", dados.getSecao(), tabSeof.getDescricao(dados.getSecao()));
            tvSeof.setText(secaoDesc);

            // A null or whitespace-only failure motive shows "-" and skips the table lookup.
            if (dados.getMotivoFalha() != null && !dados.getMotivoFalha().trim().isEmpty()) {
                String tifaDesc = String.format("%s - %s", dados.getMotivoFalha(), tabTifa.getDescricao(dados.getMotivoFalha()));
                tvTifa.setText(tifaDesc);
            } else {
                tvTifa.setText("-");
            }

            if (dados.getAgCausador() != null && !dados.getAgCausador().trim().isEmpty()) {
                String agcaDesc = String.format("%s - %s", dados.getAgCausador(), tabAgca.getDescricao(dados.getAgCausador()));
                tvAgca.setText(agcaDesc);
            } else {
                tvAgca.setText("-");
            }

            // All three descriptions are built before the branch, which only decides the order in
            // which they are placed.
            String sistemaDesc = String.format("%s - %s", dados.getSistema(), tabSist.getDescricao(dados.getSistema()));
            String localDesc = String.format("%s - %s", dados.getLocal(), tabLoca.getDescricao(dados.getLocal()));
            String servicoDesc = String.format("%s - %s", dados.getServico(), tabServ.getDescricao(dados.getServico()));

            // Order parameter: the SIST_LOCA_SERV value gives system, location, service; any other
            // value gives service, location, system. Location is always in the middle.
            if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
                lbComp1.setText(infoDescSist);
                lbComp2.setText(infoDescLoca);
                lbComp3.setText(infoDescServ);

                tvComp1.setText(sistemaDesc);
                tvComp2.setText(localDesc);
                tvComp3.setText(servicoDesc);
            } else {
                lbComp1.setText(infoDescServ);
                lbComp2.setText(infoDescLoca);
                lbComp3.setText(infoDescSist);

                tvComp1.setText(servicoDesc);
                tvComp2.setText(localDesc);
                tvComp3.setText(sistemaDesc);
            }

            // The simple panel is shown only for the SIMPLES mode; any other value shows the
            // composite panel.
            if (tipoEncerraServico == TabConfiguracao.C_TIPO_ENCERRA_SERVICO_SIMPLES) {
                rlServSimples.setVisibility(View.VISIBLE);
                rlServComposto.setVisibility(View.GONE);
            } else {
                rlServSimples.setVisibility(View.GONE);
                rlServComposto.setVisibility(View.VISIBLE);
            }

            tvInfo.setText(dados.getItInfo());
            // The info row is hidden when the text is null or only blanks.
            llInfo.setVisibility(dados.getItInfo() == null || dados.getItInfo().trim().isEmpty() ? View.GONE : View.VISIBLE);

            // Botão Utilizar
            btUtilizar.setOnClickListener(view -> lista.executaEncerramentoServico(dados));

            // Botão Informar
            btInformar.setOnClickListener(view -> {
                // The report is looked up again at click time rather than reusing the one read at
                // bind, so changes made after binding are passed on.
                int numeroItem = Integer.parseInt(dados.getItem());

                lista.abreTelaItemOSInforme(dados, lista.getItemOSInforme(numeroItem));
            });

            // Checkbox Apontar
            ckApontar.setChecked(itemOSInforme != null);
            // The listener is attached after setChecked, so setting the initial state does not
            // trigger report creation or deletion.
            ckApontar.setOnClickListener(getCheckBoxApontar(dados));

            // A checked box shows the report status panel and hides the composite status panel;
            // unchecked does the opposite.
            llInfoStatusComposto.setVisibility(ckApontar.isChecked() ? View.GONE : View.VISIBLE);
            llInfoStatusInforme.setVisibility(ckApontar.isChecked() ? View.VISIBLE : View.GONE);

            if (itemOSInforme != null) {
                // Report status 1 shows "realizado", any other status shows "pendente"; with no
                // report the text is left as it was, but its panel is hidden.
                tvStatusInforme.setText(itemOSInforme.getStatus() == 1 ? lista.getString(R.string.OM_REALIZADO) : lista.getString(R.string.OM_PENDENTE));
            }

            // Botão de Foto
            llFoto.setVisibility(View.GONE);
            // The photo row is visible only when the photo configuration flag is enabled.
            llFoto.setVisibility(ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_ITEM_OS_HABILITA_FOTO) ? View.VISIBLE : View.GONE);

            boolean haFotoRegistrada;
            int qtdFotoRegistrada;

            // An empty photo list skips the count; a non-empty list can still count zero
            // registered photos, which is treated the same as none.
            if (dados.getFotos().isEmpty()) {
                haFotoRegistrada = false;
                qtdFotoRegistrada = 0;
            } else {
                qtdFotoRegistrada = TelaFotoUtil.getQtdFotoRegistrada(dados.getFotos());
                haFotoRegistrada = qtdFotoRegistrada > 0;
            }

            if (haFotoRegistrada) {
                tvFotoQtd.setVisibility(View.VISIBLE);
                // The "@QTD@" placeholder in the resource text is replaced by the count, e.g. 3
                // registered photos puts "3" in its place.
                String textoQtd = lista.getString(R.string.QTD_FOTO).replace("@QTD@", String.valueOf(qtdFotoRegistrada));
                tvFotoQtd.setText(textoQtd);
            } else {
                tvFotoQtd.setVisibility(View.GONE);
            }

            // The camera icon is tinted yellow when photos exist and white otherwise.
            btFoto.setColorFilter(haFotoRegistrada ? lista.getResources().getColor(R.color.amarelo_1) : lista.getResources().getColor(R.color.branco));

            // Clicking anywhere on the photo row hands the activity and item to the RegistroFoto
            // callback.
            llFoto.setOnClickListener(view -> registroFoto.exibirTelaFoto(lista, dados));
        }

        /**
         * The CheckBox has already toggled when onClick runs, so isChecked gives the new state.
         */
        private View.OnClickListener getCheckBoxApontar(DadosItemOS dados) {
            return view -> setApontar(((CheckBox) view).isChecked(), dados);
        }

        /**
         * Checking either opens the report screen or writes a default report, depending on the
         * composite closing configuration (0 opens the screen). Unchecking deletes the item's
         * report. The full rebind at the end makes every row's checkbox and panels match the
         * stored reports.
         */
        public void setApontar(boolean apontar, DadosItemOS dados) {
            llInfoStatusComposto.setVisibility(apontar ? View.GONE : View.VISIBLE);
            llInfoStatusInforme.setVisibility(apontar ? View.VISIBLE : View.GONE);

            int item = Integer.parseInt(dados.getItem());

            if (apontar) {
                ItemOSInforme itemOSInforme = actListaItemOS.getItemOSInforme(item);

                if (ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_ENCERRA_SERV_COMPOSTO) == 0) {
                    actListaItemOS.abreTelaItemOSInforme(dados, itemOSInforme);
                } else {
                    geraInformePadrao(itemOSInforme, dados);
                }
            } else {
                actListaItemOS.deleteItemOSInforme(item);
            }

            notifyDataSetChanged();
        }

        /**
         * Builds or updates a report without user input. Status starts at 2. If reading the
         * closing stop motive throws, the code becomes "0" and status stays 2. Otherwise the
         * motive decides the status: 1 when encerraServico returns true, 3 when it returns false,
         * still 2 if that lookup throws.
         */
        private void geraInformePadrao(ItemOSInforme informe, DadosItemOS dados) {
            String codiMopa = null;
            int status = 2;

            try {
                codiMopa = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MPARADA_ENCERRAMENTO);
            } catch (IOException ignored) {

            }

            if (codiMopa == null) {
                codiMopa = "0";
            } else {
                try {
                    status = new TabMotivoParada().encerraServico(codiMopa) ? 1 : 3;
                } catch (Exception ignored) {

                }
            }

            // With no existing report a new one is created from the item's order and number with
            // empty observations; an existing one is updated in place and its observations are
            // cleared.
            if (informe == null) {
                informe = new ItemOSInforme(
                        dados.getOs(),
                        dados.getItem(),
                        codiMopa,
                        "",
                        status);
            } else {
                informe.setCodiMopa(codiMopa);
                informe.setStatus(status);
                informe.setObs("");
            }

            // The activity receives the new or updated report; the rebind in setApontar follows
            // right after this call.
            actListaItemOS.atualizaItem(informe);
        }
    }

    /**
     * Callbacks the adapter uses for photo handling. The implementation is given to the adapter's
     * constructor.
     */
    public interface RegistroFoto {
        void exibirTelaFoto(Activity actListaItemOS, DadosItemOS dados);

        void atualizarListaFotos(Activity actividade, DadosItemOS dados);
    }
}
