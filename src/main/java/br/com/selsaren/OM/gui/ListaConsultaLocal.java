/*
 * Shows a list of DadosOS records read from local storage, selected by a FiltroImportaOS passed in
 * the launching intent. onCreate validates that extra, sets up the action bar and the back button,
 * then starts TaskConsulta. The task shows a wait dialog, runs the query on a background thread
 * into the activity's listaDadosOS field, then dismisses the dialog and builds the RecyclerView
 * adapter on the main thread. Each row turns stored codes into "code - description" text through
 * lookup tables that its view holder creates lazily. Only the first record is flagged to show its
 * equipment and model rows.
 */
package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabLocalTrabalho;
import br.com.selsaren.OM.table.TabMotivoEntrada;
import br.com.selsaren.OM.table.TabOSPesquisa;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabSolicitante;
import br.com.selsaren.OM.table.TabTerceiro;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.EdgeToEdgeUtil;

import java.util.List;

public class ListaConsultaLocal extends AppCompatActivity {
    /**
     * Key under which the launching intent must carry a parcelable FiltroImportaOS; without it
     * validacaoInicial fails and no query runs.
     */
    public final static String EXTRA_FILTRO_CONSULTA_LOCAL = "FILTRO_CONSULTA_LOCAL";

    private FiltroImportaOS filtroImportaOS;
    /**
     * Written by the background step of TaskConsulta and read afterwards on the main thread by
     * atualizarLista; stays null until the query returns, and the query itself may also leave it
     * null.
     */
    private List<DadosOS> listaDadosOS = null;
    /**
     * Kept so onDestroy can cancel a query that is still running and close its wait dialog.
     */
    private TaskConsulta task;

    /**
     * Gives the static TaskConsulta access to this activity only through the Consulta interface,
     * while this anonymous class reaches the activity's fields and views directly.
     */
    private Consulta consulta = new Consulta() {
        @Override
        public Context getContext() {
            return getCTX();
        }

        @Override
        public void recuperaDados() {
            recuperaDadosOS();
        }

        private void recuperaDadosOS() {
            // Runs on the background thread, so it must not touch views; it only replaces the list
            // reference.
            listaDadosOS = new TabOSPesquisa().getListDadosOS(filtroImportaOS);
        }

        @Override
        public void atualizarLista() {
            RecyclerView rv_lista = (RecyclerView) findViewById(R.id.lista_consulta_local_rv_lista);
            rv_lista.setLayoutManager(new LinearLayoutManager(getCTX()));

            // The info text is visible when the list is null or empty and hidden as soon as there
            // is at least one record.
            findViewById(R.id.lista_consulta_local_tv_info).setVisibility((listaDadosOS != null && listaDadosOS.size() != 0) ? View.GONE : View.VISIBLE);

            if (listaDadosOS != null && listaDadosOS.size() > 0) {
                // Mantem o primeiro registro expandido
                listaDadosOS.get(0).setTag("1");
            }
            // The adapter takes the list as is, including null, which it reports as zero items.
            ListaAdapter listAdapter = new ListaAdapter(getCTX(), listaDadosOS);
            rv_lista.setAdapter(listAdapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        EdgeToEdgeUtil.setDecorFitsSystemWindows(getWindow());
        setContentView(R.layout.lista_consulta_local);
        EdgeToEdgeUtil.applyEdgeToEdge(findViewById(R.id.root_container), findViewById(R.id.content_container));
        // On invalid parameters the alert is already showing and onCreate returns before the back
        // button and the task are set up; closing the alert finishes the activity.
        if (!validacaoInicial()) {
            return;
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.G_CON001);

                actionBar.setSubtitle(getString(R.string.OM_FROTA_OS_ABERTA));
            }
        }

        // Botão voltar
        Button bt_voltar = (Button) findViewById(R.id.lista_consulta_local_bt_voltar);
        bt_voltar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finalizarTela();
            }
        });

        // An AsyncTask instance can be executed only once, so a new task is built on every
        // onCreate.
        task = new TaskConsulta(consulta);
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets doInBackground run to its end, but AsyncTask then skips
        // onPostExecute, so atualizarLista never touches a destroyed activity; for the same reason
        // the dialog has to be dismissed here. task stays null when validation failed.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(false);
            task.dialogWait.dismiss();
        }
        super.onDestroy();
    }

    private void finalizarTela() {
        getActivity().finish();
    }

    private boolean validacaoInicial()
    {
        // Treated as an error when there is no intent, no extras bundle, or an empty bundle.
        boolean erro = (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().size() == 0);
        if (!erro) {
            filtroImportaOS = getIntent().getExtras().getParcelable(EXTRA_FILTRO_CONSULTA_LOCAL);
        }

        // Also fails when the bundle has extras but none under EXTRA_FILTRO_CONSULTA_LOCAL.
        if (erro || filtroImportaOS == null) {
            apresentaInfoErro(getString(R.string.G_ERRO_PARAMETROS));
            return false;
        }

        return true;
    }

    private void apresentaInfoErro(String msgErro) {
        // The text is the generic retrieval error followed by the specific message; closing the
        // alert finishes the activity.
        new DialogAlerta(this, getString(R.string.G_E000), getString(R.string.G_ERRO_RECUPERAR_DADOS) + msgErro, new View.OnClickListener() {
            @Override public void onClick(View v) {
                finalizarTela();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar up arrow behaves exactly like the system back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private Activity getActivity() {
        return this;
    }

    /**
     * Steps used by TaskConsulta in this order: getContext before the work starts, recuperaDados
     * on the background thread, and atualizarLista on the main thread once it is done.
     */
    private interface Consulta {
        Context getContext();
        void recuperaDados();
        void atualizarLista();
    }

    private Context getCTX () {
        return this;
    }

    /**
     * Generic types are unused: no parameters are passed to execute and doInBackground returns
     * null; only the Consulta steps matter.
     */
    private static class TaskConsulta extends AsyncTask<String, String, String>
    {
        private Consulta consulta;
        private DialogWait dialogWait;

        TaskConsulta(Consulta consulta) {
            super();
            this.consulta = consulta;
        }

        @Override
        protected void onPreExecute() {
            // The dialog must be created in onPreExecute, on the main thread, before
            // doInBackground starts.
            dialogWait = new DialogWait(consulta.getContext(), "Teste", "Carregando dados...");
            dialogWait.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            consulta.recuperaDados();

            return null;
        }

        @Override
        protected void onPostExecute(String array) {
            dialogWait.dismiss();
            // Dismissing first means the wait dialog is gone before the list or the empty-list
            // info appears.
            consulta.atualizarLista();
        }
    }

    /**
     * Caches the views of one row plus lookup tables used to turn stored codes into descriptions.
     */
    private class ViewHolderDadosOS extends RecyclerView.ViewHolder
    {
        private TableRow rowEqui;
        private TableRow rowMode;
        private TableRow rowNumeOS;
        private TableRow rowEmpr;
        private TableRow rowTerc;

        private TextView tvEqui;
        private TextView tvMode;
        private TextView tvNumeOS;

        private TextView tvEmpr;
        private TextView tvTerc;
        private TextView tvPoma;
        private TextView tvSeof;
        private TextView tvAber;
        private TextView tvPrev;
        private TextView tvMoen;
        private TextView tvAgca;
        private TextView tvLoca;
        private TextView tvSoli;
        private TextView tvProg;

        /**
         * Each lookup table is created on first use and reused for every later bind of this
         * holder, so recycled rows do not build new tables.
         */
        private TabEmpresa tabEmpr;
        private TabTerceiro tabTerc;
        private TabPonto tabPoma;
        private TabSecaoTrabalho tabSeof;
        private TabMotivoEntrada tabMoen;
        private TabAgenteCausador tabAgca;
        private TabLocalTrabalho tabLoca;
        private TabSolicitante tabSoli;

        private ViewHolderDadosOS(View itemView)
        {
            super(itemView);

            this.rowEqui = (TableRow) itemView.findViewById(R.id.lista_consulta_local_item_row_equi);
            this.rowMode = (TableRow) itemView.findViewById(R.id.lista_consulta_local_item_row_mode);
            this.rowNumeOS = (TableRow) itemView.findViewById(R.id.lista_consulta_local_item_row_numeOS);
            this.rowEmpr = (TableRow) itemView.findViewById(R.id.lista_consulta_local_item_row_empr);
            this.rowTerc = (TableRow) itemView.findViewById(R.id.lista_consulta_local_item_row_terc);

            this.tvEqui = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_equi);
            this.tvMode = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_mode);
            this.tvNumeOS = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_numeOS);
            this.tvEmpr = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_empr);
            this.tvTerc = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_terc);
            this.tvPoma = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_poma);
            this.tvSeof = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_seof);
            this.tvAber = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_aber);
            this.tvPrev = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_prev);
            this.tvMoen = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_moen);
            this.tvAgca = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_agca);
            this.tvLoca = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_loca);
            this.tvSoli = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_soli);
            this.tvProg = (TextView) itemView.findViewById(R.id.lista_consulta_local_item_tv_prog);
        }

        private TabEmpresa getTabEmpr() {
            if (tabEmpr == null) {
                tabEmpr = new TabEmpresa();
            }
            return tabEmpr;
        }

        private TabTerceiro getTabTerc() {
            if (tabTerc == null) {
                tabTerc = new TabTerceiro();
            }
            return tabTerc;
        }

        private TabPonto getTabPoma() {
            if (tabPoma == null) {
                tabPoma = new TabPonto();
            }
            return tabPoma;
        }

        private TabSecaoTrabalho getTabSeof() {
            if (tabSeof == null) {
                tabSeof = new TabSecaoTrabalho();
            }
            return tabSeof;
        }

        private TabMotivoEntrada getTabMoen() {
            if (tabMoen == null) {
                tabMoen = new TabMotivoEntrada();
            }
            return tabMoen;
        }

        private TabAgenteCausador getTabAgca() {
            if (tabAgca == null) {
                tabAgca = new TabAgenteCausador();
            }
            return tabAgca;
        }

        private TabLocalTrabalho getTabLoca() {
            if (tabLoca == null) {
                tabLoca = new TabLocalTrabalho();
            }
            return tabLoca;
        }

        private TabSolicitante getTabSoli() {
            if (tabSoli == null) {
                tabSoli = new TabSolicitante();
            }
            return tabSoli;
        }

        /**
         * A blank or null code shows "-" without a lookup; otherwise the code is searched under
         * the R.integer.CAMPO key and shown with its description, e.g. code "12" with description
         * "ABC" becomes "12 - ABC".
         */
        private void setInformacao (TextView tView, String codigo, Tabela tAux) {
            if (codigo != null && codigo.trim().length() != 0) {
                ParametrosPesquisa params = new ParametrosPesquisa();
                params.addParametro(R.integer.CAMPO, codigo);
                String descricao = tAux.getDescricao(params);
                tView.setText(String.format("%s - %s", codigo, descricao));
            } else {
                tView.setText("-");
            }
        }

        private void onBind(DadosOS dadosOS)
        {
            // Compared ignoring case against "1"; atualizarLista sets this tag only on the first
            // record, so only that row shows equipment and model.
            boolean isExpandido = (dadosOS.getTag() != null && dadosOS.getTag().equalsIgnoreCase("1"));

            rowEqui.setVisibility(isExpandido ? View.VISIBLE : View.GONE);
            rowMode.setVisibility(isExpandido ? View.VISIBLE : View.GONE);

            // Every visibility is set explicitly on each bind because a recycled holder keeps
            // whatever a previous record left.
            rowNumeOS.setVisibility(View.VISIBLE);

            tvEqui.setText(dadosOS.getFrota());
            tvMode.setText(dadosOS.getDescFrotaModelo());
            tvNumeOS.setText(dadosOS.getNumeOS());

            // When the configuration flag is on and Global.isFrotaTerceiro accepts the record's
            // codiEspe, the third-party row replaces the company row; otherwise the company row is
            // shown.
            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
                    Global.isFrotaTerceiro(dadosOS.getCodiEspe()))
            {
                rowEmpr.setVisibility(View.GONE);
                rowTerc.setVisibility(View.VISIBLE);

                setInformacao(tvTerc, dadosOS.getCodiTerc(), getTabTerc());
            } else {
                rowEmpr.setVisibility(View.VISIBLE);
                rowTerc.setVisibility(View.GONE);

                setInformacao(tvEmpr, dadosOS.getCodiEmpr(), getTabEmpr());
            }

            setInformacao(tvPoma, dadosOS.getCodiPoma(), getTabPoma());
            setInformacao(tvSeof, dadosOS.getCodiSeof(), getTabSeof());
            setInformacao(tvMoen, dadosOS.getCodiMoen(), getTabMoen());
            setInformacao(tvAgca, dadosOS.getCodiAgen(), getTabAgca());
            setInformacao(tvLoca, dadosOS.getCodiLotr(), getTabLoca());
            setInformacao(tvSoli, dadosOS.getCodiSoli(), getTabSoli());

            // Date and time are joined with a space; when both are empty strings the result is a
            // single space, which trims to nothing and shows "-".
            String dataInicio = dadosOS.getDataInic() + " " + dadosOS.getHoraInic();
            tvAber.setText(dataInicio.trim().length() == 0 ? "-" : dataInicio);

            String dataPrevista = dadosOS.getDataPrev() + " " + dadosOS.getHoraPrev();
            tvPrev.setText(dataPrevista.trim().length() == 0 ? "-" : dataPrevista);

            // A null or blank value shows "-" instead of an empty cell.
            tvProg.setText((dadosOS.getInfoProg() == null || dadosOS.getInfoProg().trim().length() == 0) ? "-" : dadosOS.getInfoProg());
        }
    }

    private class ListaAdapter extends RecyclerView.Adapter<ViewHolderDadosOS>
    {
        private List<DadosOS> lista;
        private LayoutInflater inflater;

        private ListaAdapter(Context ctx, List<DadosOS> dadosOS) {
            this.lista = dadosOS;

            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public ViewHolderDadosOS onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View itemView = inflater.inflate(R.layout.lista_consulta_local_item, viewGroup, false);
            return new ViewHolderDadosOS(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderDadosOS viewHolder, int i) {
            DadosOS dadosOS = lista.get(i);

            viewHolder.onBind(dadosOS);
        }

        @Override
        public int getItemCount() {
            return lista == null ? 0 : lista.size();
        }
    }

}
