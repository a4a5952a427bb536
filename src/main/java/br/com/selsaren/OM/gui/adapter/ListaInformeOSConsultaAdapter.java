/*
 * Builds a scrolling list of work-order items, each with a styled text of the mechanics' work
 * reports and their hour totals. The constructor renders every item's report text once into a list
 * kept in step, by position, with the item list. Binding then pairs each item with its prebuilt
 * text and fills the row's fields, turning codes into "code - description" text through the lookup
 * table objects. The report texts are not rebuilt later, so the item list must not change after
 * construction.
 */
package br.com.selsaren.OM.gui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.DadosInformeMec;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;

import java.util.ArrayList;
import java.util.Locale;

public class ListaInformeOSConsultaAdapter extends RecyclerView.Adapter<ListaInformeOSConsultaAdapter.ViewHolderListaInformeOSConsulta> {

    /**
     * Context used for strings, colours and layout inflation, and passed on to each view holder.
     */
    private final Context ctx;
    private final ArrayList<DadosItemOS> listaDadosItemOS;
    /**
     * Same length and order as the item list: entry i holds the report text for item i, or "-"
     * when it has no reports.
     */
    private ArrayList<SpannableStringBuilder> listInformes;

    /**
     * The list must be non-null here because processaInformes iterates it straight away.
     */
    public ListaInformeOSConsultaAdapter(Context ctx, ArrayList<DadosItemOS> listaDadosItemOS) {
        this.ctx             = ctx;
        this.listaDadosItemOS = listaDadosItemOS;
        processaInformes();
    }

    /**
     * Groups each item's reports by mechanic code as they arrive, so a mechanic whose reports are
     * not next to each other gets two separate blocks. For example, codes 5, 5, 7 with hours 1.5,
     * 0.25 and 2 give: header for 5, two time lines, "01:45", a blank line, header for 7, one
     * line, "02:00", a blank line, then the item total "03:45".
     */
    private void processaInformes() {
        TabMecanico tabMecanico = new TabMecanico();
        listInformes = new ArrayList<>(listaDadosItemOS.size());

        for (DadosItemOS dadosItemOS : listaDadosItemOS) {
            SpannableStringBuilder informes = new SpannableStringBuilder();
            // The -1 start value makes the first report always open a header without closing a
            // previous block.
            long codFuncAtual = -1;
            double horaTrabalhadaMecanico = 0;
            double horaTrabalhadaTotalItem = 0;

            for (DadosInformeMec informe : dadosItemOS.getListaDadosInformeMec()) {
                // A code that does not parse as a long throws NumberFormatException and stops
                // construction.
                if (codFuncAtual != Long.parseLong(informe.getCodiFunc())) {
                    // Closes the previous mechanic's block with its subtotal before starting the
                    // new header. The subtotal is then reset, but the item total keeps running.
                    if (codFuncAtual > -1) {
                        informes.append(configSpanableForHoraTrabalhadaMecanico(horaTrabalhadaMecanico));
                        informes.append("\n");
                        informes.append("\n");
                        horaTrabalhadaMecanico = 0;
                    }

                    codFuncAtual = Long.parseLong(informe.getCodiFunc());
                    informes.append(configSpanableForMecanico(String.format(ctx.getString(R.string.OM_MEC_) + " %s - %s", codFuncAtual, tabMecanico.getDescricao(String.valueOf(codFuncAtual)))));
                    informes.append("\n");
                }

                // Hours are parsed as float text and summed as double.
                horaTrabalhadaMecanico += Float.parseFloat(informe.getHoraTrab());
                horaTrabalhadaTotalItem += Float.parseFloat(informe.getHoraTrab());
                informes.append(String.format("%s  -  %s", informe.getDataHoraInic(), informe.getDataHoraFim()));
                informes.append("\n");
            }

            // The text is non-empty only when the item had at least one report, since every report
            // adds a line.
            if (informes.length() > 0) {
                // The last mechanic's subtotal is never written inside the loop, so it is added
                // here before the item total.
                informes.append(configSpanableForHoraTrabalhadaMecanico(horaTrabalhadaMecanico));
                informes.append("\n");
                informes.append("\n");
                informes.append(configSpanableForHoraTrabalhadaItem(horaTrabalhadaTotalItem));
                informes.append("\n");

                listInformes.add(informes);
            } else {
                // Placeholder so the list keeps one entry per item and positions stay aligned.
                listInformes.add(new SpannableStringBuilder("-"));
            }
        }
    }

    /**
     * Colours the whole header line white.
     */
    private SpannableString configSpanableForMecanico(String titulo) {
        SpannableString spannableMecanico = new SpannableString(titulo);
        spannableMecanico.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.branco)), 0, titulo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableMecanico;
    }

    /**
     * Turns decimal hours into HH:MM by taking the whole part as hours and the rounded fraction
     * times 60 as minutes; 1.75 gives "01:45". Minutes are not carried into hours, so 2.999 gives
     * "02:60".
     */
    private SpannableString configSpanableForHoraTrabalhadaMecanico(double horaTrabalhada) {
        int minutos = (int) Math.round(((horaTrabalhada % 1) * 60));
        String tempoTrabalhado = String.format(Locale.getDefault(), "%02d", ((int) horaTrabalhada)) + ":" + String.format(Locale.getDefault(), "%02d", minutos);
        String txt = ctx.getString(R.string.OM_HR_TRAB_) + " " + tempoTrabalhado ;
        SpannableString spannableInform = new SpannableString(txt);
        spannableInform.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.editor_colorGreen)), 0, spannableInform.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableInform;
    }

    /**
     * Uses the same HH:MM conversion as the mechanic subtotal but shows it in white bold on a red
     * background to mark the item total.
     */
    private SpannableString configSpanableForHoraTrabalhadaItem(double horaTrabalhada) {
        int minutos = (int) Math.round(((horaTrabalhada % 1) * 60));
        String tempoTrabalhado = String.format(Locale.getDefault(), "%02d", ((int) horaTrabalhada)) + ":" + String.format(Locale.getDefault(), "%02d", minutos);
        String txt = ctx.getString(R.string.OM_TOTAL_HR_TRAB_) + " " + tempoTrabalhado ;
        SpannableString spannableInform = new SpannableString(txt);
        spannableInform.setSpan(new BackgroundColorSpan(ctx.getResources().getColor(R.color.vermelho_1)), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInform.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.branco)), 0, spannableInform.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInform.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableInform.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableInform;
    }

    @NonNull
    @Override
    public ViewHolderListaInformeOSConsulta onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        // Passing false lets the list attach the row itself; the parent is used only for layout
        // parameters.
        View view = layoutInflater.inflate(R.layout.lista_informe_os_consulta_item, parent, false);
        return new ViewHolderListaInformeOSConsulta(ctx, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderListaInformeOSConsulta holder, int position) {
        // Depends on listInformes having the same order as the item list when it was built.
        holder.onBind(listaDadosItemOS.get(position), listInformes.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, although the constructor has already iterated the list.
        return (this.listaDadosItemOS == null) ? 0 : this.listaDadosItemOS.size();
    }

    /**
     * Holds one row's views, its label strings and its lookup table objects, so these are created
     * once per holder and not on every bind.
     */
    protected class ViewHolderListaInformeOSConsulta extends RecyclerView.ViewHolder {

        private final Context ctx;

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
        private final TextView tvInformes;

        private final String infoDescSist;
        private final String infoDescLoca;
        private final String infoDescServ;

        private final TabSecaoTrabalho tabSeof;
        private final TabMotivoFalha tabTifa;
        private final TabAgenteCausador tabAgca;
        private final TabSistema tabSist;
        private final TabLocal tabLoca;
        private final TabServico tabServ;

        /**
         * Looks up every row view once and reads the three label strings for the service, local
         * and system fields.
         */
        private ViewHolderListaInformeOSConsulta(Context ctx, @NonNull View itemView) {
            super(itemView);
            this.ctx = ctx;

            tvItem = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_item);
            tvIndicador = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_ident);
            tvSeof = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_seof);
            tvTifa = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_tifa);
            tvAgca = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_agca);
            lbComp1 = itemView.findViewById(R.id.lista_informe_os_consulta_item_lb_comp1);
            tvComp1 = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_comp1);
            lbComp2 = itemView.findViewById(R.id.lista_informe_os_consulta_item_lb_comp2);
            tvComp2 = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_comp2);
            lbComp3 = itemView.findViewById(R.id.lista_informe_os_consulta_item_lb_comp3);
            tvComp3 = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_comp3);
            tvInformes = itemView.findViewById(R.id.lista_informe_os_consulta_item_tv_informes);

            infoDescSist = ctx.getString(R.string.OM_SISTEMA_);
            infoDescLoca = ctx.getString(R.string.OM_LOCAL_);
            infoDescServ = ctx.getString(R.string.OM_SERVICO_);

            tabSeof = new TabSecaoTrabalho();
            tabTifa = new TabMotivoFalha();
            tabAgca = new TabAgenteCausador();
            tabSist = new TabSistema();
            tabLoca = new TabLocal();
            tabServ = new TabServico();
        }

        /**
         * Called for each position the holder is bound to. Every field is set on each call, so a
         * reused row shows nothing from its earlier item.
         */
        private void onBind(DadosItemOS dadosItemOS, SpannableStringBuilder informes) {
            configuraInforme(dadosItemOS, informes);
        }

        private void configuraInforme(DadosItemOS dadosItemOS, SpannableStringBuilder informes) {
            tvItem.setText(dadosItemOS.getItem());

            String statusItem;
            int bckgItem;
            // The status is parsed as an int, and a non-numeric value throws. Any value outside 0
            // to 4 falls to the default status with a brown background.
            switch (Integer.parseInt(dadosItemOS.getIndicadorRealizado())) {
                case 0:
                    statusItem = ctx.getString(R.string.OM_ITEM_NAO_INFORMADO);
                    bckgItem = R.drawable.shape_status_blue;
                    break;
                case 1:
                    statusItem = ctx.getString(R.string.OM_ITEM_REALIZADO);
                    bckgItem = R.drawable.shape_status_green;
                    break;
                case 2:
                    statusItem = ctx.getString(R.string.OM_ITEM_NAO_REALIADO);
                    bckgItem = R.drawable.shape_status_red;
                    break;
                case 3:
                    statusItem = ctx.getString(R.string.OM_ITEM_REAL_PARCI);
                    bckgItem = R.drawable.shape_status_yellow;
                    break;
                case 4:
                    statusItem = ctx.getString(R.string.OM_ITEM_AVAL_DESNE);
                    bckgItem = R.drawable.shape_status_grey;
                    break;
                default:
                    statusItem = ctx.getString(R.string.OM_ITEM_NAO_IDENTIFICADO);
                    bckgItem = R.drawable.shape_status_brown;
            }

            tvIndicador.setText(statusItem);
            // The status colour is applied behind the item number, not behind the status text.
            tvItem.setBackgroundResource(bckgItem);

            String descSeof = String.format("%s - %s", dadosItemOS.getSecao(), tabSeof.getDescricao(dadosItemOS.getSecao()));
            String descTifa;
            String descAgca;
            tvSeof.setText(descSeof);

            // A blank or missing failure reason shows "-" rather than a lookup of an empty code.
            if ((dadosItemOS.getMotivoFalha() != null) && (!dadosItemOS.getMotivoFalha().trim().isEmpty())) {
                descTifa = String.format("%s - %s", dadosItemOS.getMotivoFalha(), tabTifa.getDescricao(dadosItemOS.getMotivoFalha()));
                tvTifa.setText(descTifa);
            } else {
                tvTifa.setText("-");
            }

            if ((dadosItemOS.getAgCausador() != null) && (!dadosItemOS.getAgCausador().trim().isEmpty())) {
                descAgca = String.format("%s - %s", dadosItemOS.getAgCausador(), tabAgca.getDescricao(dadosItemOS.getAgCausador()));
                tvAgca.setText(descAgca);
            } else {
                tvAgca.setText("-");
            }

            // The generic slots are fixed here: slot 1 is service, slot 2 is local and slot 3 is
            // system, and the values below fill them in that mapping.
            lbComp1.setText(infoDescServ);
            lbComp2.setText(infoDescLoca);
            lbComp3.setText(infoDescSist);

            String info;
            info = String.format("%s - %s", dadosItemOS.getSistema(), tabSist.getDescricao(dadosItemOS.getSistema()));
            tvComp3.setText(info);
            info = String.format("%s - %s", dadosItemOS.getLocal(), tabLoca.getDescricao(dadosItemOS.getLocal()));
            tvComp2.setText(info);
            info = String.format("%s - %s", dadosItemOS.getServico(), tabServ.getDescricao(dadosItemOS.getServico()));
            tvComp1.setText(info);

            // Shows the report text built in the constructor, or "-" when the item has no reports.
            tvInformes.setText(informes);
        }
    }
}
