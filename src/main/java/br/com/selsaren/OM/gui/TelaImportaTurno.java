/*
 * Shows a small dialog-style screen where the user enters a mechanic and, when the "close service"
 * box is ticked, a stop reason, then imports that mechanic's current shift from the web service
 * and records it locally. Pressing OK runs consistencia, which checks the mechanic, the stop
 * reason, any open ticket, pending uploads and the local shift status. Depending on the result it
 * asks to replace the current shift, sends pending data, or calls importar. importar captures the
 * GPS position and starts sincronizarTurnoMecanico. That task copies numemeca, codimopa,
 * excluirTurno and locationGPS through TelaImportaTurnoContext, queries the service, parses the
 * reply into InformacaoImportacaoTurno, validates it, saves it with GravacaoTurno and closes the
 * screen on success.
 */
package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.GravacaoTurno;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.model.ImportaTurno;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPontoMotivoParada;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.FichaTransmissao;
import br.com.selsaren.online.Transmissao;
import br.com.selsaren.online.TrataErroOnline;
import br.com.selsaren.online.WebService;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.util.DataHora;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * configuraLinha, conectarPlayService, playService and gps are not declared here, so they are
 * inherited. The two getParametros overrides supply lookup filters for the lines that
 * configuraLinha builds.
 */
public class TelaImportaTurno extends BaseActivity {

    /**
     * Filled by consistencia from the mechanic field on every OK press, before any later check can
     * fail. The background task reads it through telaImportaTurnoContext.
     */
    private long numemeca;      
    /**
     * Stays 0 when the close-service box is unticked, because consisteParada returns 0 without
     * reading the field. This 0 is sent to the web service as the second parameter.
     */
    private long codimopa;
    /**
     * Becomes true only when the user answers yes in the replace-shift dialog. The direct OK path
     * sets it back to false, so an earlier confirmation is not carried into a later import.
     */
    private boolean excluirTurno;
    /**
     * Reset and refilled on every importar call. It stays null when no gps object is available.
     */
    private Location locationGPS;

    // Retorno da consistencia
    private final int C_CONSISTE_FALSE       = 0;
    /**
     * The OK handler acts on OK, QUESTION and ENVIA_DADOS. FALSE means either consistencia has
     * already shown its own dialog, or the shift status was not one of the handled values; in both
     * cases nothing further happens.
     */
    private final int C_CONSISTE_OK          = 1;
    private final int C_CONSISTE_QUESTION    = 2;
    private final int C_CONSISTE_ENVIA_DADOS = 3;

    /**
     * Mirrors the checkbox state through its listener and is passed to the background task. Unlike
     * the other values, it is not passed through TelaImportaTurnoContext.
     */
    boolean encerraServico = false;

    /**
     * Holds the screen's widgets. They are filled once by init in onCreate, after setContentView,
     * so that the findViewById calls can resolve.
     */
    private final ViewHolder vh = new ViewHolder();
    private class ViewHolder {
        private EditText etCodiMeca;
        private TableRow rowParada;
        private CheckBox cbEncerrar;
        private EditText etCodiMopa;

        private Button btOK;
        private Button btCancelar;

        /**
         * Builds the two lookup lines with configuraLinha, then grabs the checkbox and the
         * buttons. The field ids given here are the same ids that getParametrosPesquisaLinha
         * compares against; the id 4000001 is what enables the stop-reason filter.
         */
        private void init(Activity activity) {
            PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();

            Field field;
            field = Field.criaFieldAuxiliar(
                    4000000,
                    true,
                    true,
                    true,
                    getString(R.string.OM_MECANICO));
            field.setTipoDado(2);
            etCodiMeca = configuraLinha(
                        field,
                        findViewById(R.id.tela_importa_turno_row_mecanico),
                        Global.getTabelaPesquisa(field.getIdObjeto()),
                        personalizacao);

            // The row must be fetched before the stop-reason line is built, because configuraLinha
            // receives it as the container for that line.
            rowParada = findViewById(R.id.tela_importa_turno_row_parada);

            field = Field.criaFieldAuxiliar(
                    4000001,
                    true,
                    false,
                    false,
                    getString(R.string.OM_MOTIVO_PARADA));
            field.setTipoDado(2);
            etCodiMopa = configuraLinha(
                        field,
                        rowParada,
                        Global.getTabelaPesquisa(field.getIdObjeto()),
                        personalizacao);

            cbEncerrar  = activity.findViewById(R.id.tela_importa_turno_cb_encerrar);

            btOK        = activity.findViewById(R.id.tela_importa_turno_bt_ok);
            btCancelar  = activity.findViewById(R.id.tela_importa_turno_bt_cancelar);
        }
    }

    // Botao de OK
    private final View.OnClickListener acaoOk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int retorno;
            String mens, descMeca;

            // consistencia either returns a code or throws. Every exception from the mechanic,
            // stop-reason or shift checks ends in the catch below as an error dialog.
            try {
                // Consiste
                retorno = consistencia();

                // The import happens only if the user confirms. The yes action sets excluirTurno
                // before calling importar, so the task snapshot carries the deletion flag.
                if (retorno == C_CONSISTE_QUESTION) {
                    // Recupera descricao do mecanico
                    descMeca = numemeca + " - " + new TabMecanico().getDescricao(String.valueOf(numemeca));

                    // Excluir turno atual
                    mens = getContext().getString(R.string.IMPORTA_TURNO_EXCLUIR).replace("@MECANICO@", descMeca);
                    View.OnClickListener okAction = v -> {
                        excluirTurno = true;
                        importar();
                    };
                    // Only the yes action is supplied; a no answer leaves the screen as it was.
                    DialogConsistencia dialog = new DialogConsistencia(DialogConsistencia.TIPO_YESNO, mens, new View.OnClickListener[] {okAction});
                    dialog.exibeDialog(getContext());
                } else if (retorno == C_CONSISTE_ENVIA_DADOS) {
                    // Envia os dados pendentes para o servidor
                    enviaDados();
                } else if (retorno == C_CONSISTE_OK) {
                    // Importa o turno
                    excluirTurno = false;
                    // excluirTurno is cleared first, so a confirmation given on an earlier attempt
                    // does not leak into this import.
                    importar();
                }
            } catch (Exception e) {
                // Focus always returns to the mechanic field, even when the failed check was for
                // the stop reason.
                exibeErro(vh.etCodiMeca, e.getMessage());
            }
        }
    };

    // Botao de Cancelar
    private View.OnClickListener acaoCancelar = view -> fecharTela();

    // Passa os dados necessarios para as classes auxiliares
    // que executam em threads separadas
    private final TelaImportaTurnoContext telaImportaTurnoContext = new TelaImportaTurnoContext() {
        // The getters read the activity's fields at call time. sincronizarTurnoMecanico calls them
        // once in its constructor, on the UI thread, and then works on its own copies.
        @Override
        public Context getContext() {
            return TelaImportaTurno.this;
        }

        @Override
        public Long getNumeMeca() {
            return numemeca;
        }

        @Override
        public Long getCodiMopa() {
            return codimopa;
        }

        @Override
        public Location getLocationGPS() {
            return locationGPS;
        }

        @Override
        public boolean isExcluirTurno() {
            return excluirTurno;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tela sem titulo
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, as Android requires.
        // setFinishOnTouchOutside(false) stops a tap outside the dialog-style window from closing
        // it.
        setFinishOnTouchOutside(false);

        setContentView(R.layout.tela_importa_turno);

        // Inicializa servico de GPS
        conectarPlayService(ParametrosOM.getInstance(), null, null);

        // Carrega dados da tela
        vh.init(this);
        // The stop-reason row stays hidden until the checkbox is ticked; the listener below
        // toggles it.
        vh.rowParada.setVisibility(View.GONE);

        // Atualiza parada quando encerra servico
        vh.cbEncerrar.setOnCheckedChangeListener((buttonView, encerraServico) -> {
            // The lambda parameter shadows the field, so this.encerraServico is needed to update
            // the activity's field and not the parameter.
            this.encerraServico = encerraServico;
            vh.rowParada.setVisibility(encerraServico ? View.VISIBLE : View.GONE);
        });

        // Acoes dos botoes
        vh.btOK.setOnClickListener(acaoOk);
        vh.btCancelar.setOnClickListener(acaoCancelar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // playService may be null when the play service connection was not set up. It is started
        // and stopped together with the activity's visible lifetime.
        if (playService != null) {
            playService.start();
        }
    }

    @Override
    protected void onStop() {
        if (playService != null) {
            playService.stop();
        }
        super.onStop();
    }

    // Obtem os parametros de pesquisa para uma linha
    @Override
    public ParametrosPesquisa getParametrosPesquisaLinha(Field field)  throws Exception {
        // Only the stop-reason line (field id 4000001) gets a filter. When FLD_CONSISTE_POMA_MOPA
        // is on, its lookup is restricted to the logged-in point, and a missing point raises an
        // error instead of showing unfiltered reasons.
        if (field.getIdObjeto() == 4000001) {
            // Verifica parametro de consistencia
            ParametrosOM parametros = ParametrosOM.getInstance();
            if (parametros.getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {
                // Verifica se o Ponto é válido
                if (Login.LOGIN_PONTO == null || Login.LOGIN_PONTO.length() == 0) {
                    String erro = getContext().getString(R.string.ERRO_CONSISTE_POMA_X_MOTIVO_PARADA);
                    throw new Exception(erro);
                }

                // Criar parametros de consulta
                final Integer[] fieldsPonto = {R.integer.PONTO};
                final String[] valuesPonto = {Login.LOGIN_PONTO};
                return new ParametrosPesquisa(fieldsPonto, valuesPonto);
            }
        }
        // Null means no extra lookup filter for this field.
        return null;
    }

    // Obtem os parametros de pesquisa para uma descricao
    @Override
    public ParametrosPesquisa getParametrosDescricaoLinha(Field field)  {
        // Recupera parametros de pesquisa
        ParametrosPesquisa param;
        // Any failure to build the filter, such as a missing login point, makes the description
        // lookup receive null instead of an error.
        try {
            param = getParametrosPesquisaLinha(field);
        } catch (Exception ignore) {
            return null;
        }

        // Insere o item pesquisado na sequencia
        if (param == null || param.size() == 0) {
            param = new ParametrosPesquisa();
        }
        param.addParametro(R.integer.CAMPO, field.getValorCampo());
        return param;
    }

    private long getNumemeca() {
        return numemeca;
    }

    // Exibe o erro
    private void exibeErro(EditText campo, String mens) {
        // Exibe a mensagem
        DialogConsistencia dialog = new DialogConsistencia(DialogConsistencia.TIPO_OK, mens);
        dialog.exibeDialog(this, null);
        campo.requestFocus();
    }

    // Consiste o numero do mecanico
    private long consisteMecanico() throws Exception {
        // An empty field raises the "required" message. Otherwise the table check runs first and
        // only then is the text parsed; any exception from either step goes up to the OK handler.
        int len = vh.etCodiMeca.getText().length();
        if (len == 0) {
            throw new Exception(getResources().getString(R.string.OM_MECANICO) + " " + getResources().getString(R.string.G_C017));
        }

        TabMecanico tabela = new TabMecanico();
        tabela.consistencia(this, new String[]{vh.etCodiMeca.getText().toString()});
        return Long.parseLong(vh.etCodiMeca.getText().toString());
    }

    // Consiste o motivo da parada
    private long consisteParada() throws Exception {
        // When the box is unticked, every stop-reason check is skipped and 0 is returned, which is
        // also the value sent to the web service.
        if (!vh.cbEncerrar.isChecked()) {
            return 0;
        }

        String codiPoma = Login.LOGIN_PONTO;
        String codiMopa = vh.etCodiMopa.getText().toString();

        // Verifica se preenche
        if (codiMopa.length() == 0) {
            throw new Exception(getResources().getString(R.string.OM_MOTIVO_PARADA) + " " + getResources().getString(R.string.G_C017));
        }

        // Verifica se valido
        TabMotivoParada tabMopa = new TabMotivoParada();
        tabMopa.consistencia(this, new String[]{codiMopa});

        // Verifica parametro de consistencia
        ParametrosOM parametros = ParametrosOM.getInstance();
        // The point and stop-reason pair is checked only under this parameter, matching the lookup
        // filter applied in getParametrosPesquisaLinha.
        if (parametros.getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {

            // Verifica se tem o ponto
            if (codiPoma == null || codiPoma.length() == 0) {
                throw new Exception(getResources().getString(R.string.ERRO_CONSISTE_POMA_X_MOTIVO_PARADA));
            }

            // Verifica se valido
            TabPontoMotivoParada tabPoma = new TabPontoMotivoParada();
            tabPoma.consistencia(this, new String[] {codiPoma, codiMopa});
        }
        return Long.parseLong(vh.etCodiMopa.getText().toString());
    }

    // Validacao do turno
    private int validaMecanicoTurno(long numemeca, DadosUltimoServico dadosUltimoServico)  throws Exception {

        // Takes the device's current date and time in milliseconds as the reference instant for
        // the open-shift check. Status 3 is turned into a time-conflict error; every other status
        // is returned unchanged to consistencia.
        long dataHoraFicha = DataHora.dataHoraToMilisegundos(DataHora.getDataAtual(), DataHora.getHoraAtual(false));

        DBTurno dbTurno = new DBTurno();
        int status = dbTurno.consisteTurnoAberto(this, String.valueOf(numemeca), dataHoraFicha);

        if (status == 3) {
            throw new Exception(getString(R.string.IMPORTA_TURNO_ERRO_CONFILITO_HORA));
        }

        return status;
    }

    // Faz a consistencia dos dados
    private int consistencia() throws Exception {
        // Mechanic first, then stop reason, so the mechanic errors take priority. Both fields are
        // stored before the later checks, which may still reject the import.
        numemeca  = consisteMecanico();
        codimopa  = consisteParada();

        // Verifica se tem alguma ficha aberta do item mecanico
        DBItemMecanico dbItemMecanico = new DBItemMecanico();
        // The last service of this mechanic decides whether an open ticket blocks the import.
        DadosUltimoServico dadosUltimoServico = dbItemMecanico.recuperaUltimoServico(String.valueOf(numemeca));

        // An open ticket stops the import with FALSE whatever the user answers. A yes answer calls
        // encerraApontamentoMecanicoTurnoAnterior, with action 20 when the last service has a stop
        // reason and 19 otherwise. The user must then press OK again.
        if (dadosUltimoServico != null && dadosUltimoServico.isSituacaoFichaAberta()) {
            View.OnClickListener okAction = v -> {
                if (dadosUltimoServico.isMotivoParada()) {
                    new AcaoMenuMecanico().encerraApontamentoMecanicoTurnoAnterior(getContext(), 20, String.valueOf(numemeca), false);
                } else {
                    new AcaoMenuMecanico().encerraApontamentoMecanicoTurnoAnterior(getContext(), 19, String.valueOf(numemeca), false);
                }
            };

            String mens = getContext().getString(R.string.IMPORTA_TURNO_VALIDA_APONTAMETNO_ABERTO);

            // The second slot is null, so the no button only closes the dialog.
            DialogConsistencia dialog = new DialogConsistencia(DialogConsistencia.TIPO_YESNO, mens, new View.OnClickListener[] {okAction, null});
            dialog.exibeDialog(getContext());
            return C_CONSISTE_FALSE;
        }

        // Nao deixa importar outro turno se estiver pendencia de fichas de servico, ou turno
        ConfiguracaoOnlineOM configuracaoOnlineOM = new ConfiguracaoOnlineOM();
        // Any ficha still waiting to be sent blocks the import; the OK handler then offers the
        // transmission screen instead.
        ArrayList<FichaTransmissao> pendenciaEnvio = configuracaoOnlineOM.configuraPendenciaEnvio(this);
        if (pendenciaEnvio != null && pendenciaEnvio.size() > 0) {
            return C_CONSISTE_ENVIA_DADOS;
        }

        // Faz a validacao
        int retorno = validaMecanicoTurno(numemeca, dadosUltimoServico);

        // Statuses 1, 2 and 4 ask whether to replace the current shift, and 0 imports directly.
        // Any other value falls through to FALSE without a message.
        if (retorno == 4 || retorno == 1 || retorno == 2) {
            return C_CONSISTE_QUESTION;
        } else if (retorno == 3 || retorno == 0) {
            return C_CONSISTE_OK;
        }

        return C_CONSISTE_FALSE;
    }

    // Chama a atividade para enviar os dados
    private void enviaDados() {
        // Mensagem para confirmar o  usuario que existem dados para enviar
        new DialogAlerta(this, getString(R.string.G_A000),
                getString(R.string.TRANSMISSAO_MSG_COM_FICHA_PENDENTE_ENVIO_AUTOMATICO),
                onClick -> startActivity(new Intent(getContext(), Transmissao.class).putExtra("TIPO_TRANSMISSAO", 0).putExtra("CONFIGURACAO_ONLINE", new ConfiguracaoOnlineOM()).putExtra("DEVICE", (Parcelable) null)));
    }

    // Importa o turno
    private void importar() {
        // Cleared first so that a location from an earlier attempt is not reused when gps is
        // absent.
        locationGPS = null;
        if (gps != null) {
            locationGPS = gps.getLastLocation();
        }
        // A new task is created on every import, because an AsyncTask instance can execute only
        // once.
        new sincronizarTurnoMecanico(telaImportaTurnoContext, encerraServico).execute();
    }

    @Override
    public void onBackPressed() {
        fecharTela();
    }

    private void fecharTela() {
        finish();
    }

    // Importa o turno
    private static class sincronizarTurnoMecanico extends AsyncTask<String, String, String> {

        private DialogWait processando;

        private WebService webService;
        private ConfiguracaoOnline configOnline;
        private TrataErroOnline tratamentoDeErro;

        private TelaImportaTurnoContext telaImportaTurnoContext;
        private long numemeca;
        private long codimopa;
        private boolean excluirTurno;
        private Location locationGPS;
        boolean encerraServico;

        /**
         * An error prefix resolved once in the constructor. doInBackground puts it in front of
         * every failure text, and onPostExecute detects failures by searching for it.
         */
        private String ERRO_WS;

        private sincronizarTurnoMecanico(TelaImportaTurnoContext telaImportaTurnoContext, boolean encerraServico) {
            this.telaImportaTurnoContext = telaImportaTurnoContext;

            // These copies are taken when the task is created on the UI thread, so later changes
            // to the activity's fields do not affect a running import.
            numemeca = telaImportaTurnoContext.getNumeMeca();
            codimopa = telaImportaTurnoContext.getCodiMopa();
            excluirTurno = telaImportaTurnoContext.isExcluirTurno();
            locationGPS = telaImportaTurnoContext.getLocationGPS();

            this.encerraServico = encerraServico;

            ERRO_WS = telaImportaTurnoContext.getContext().getString(R.string.IMPORTA_TURNO_ERRO_WS);
        }

        /**
         * Null, empty, or '#'-prefixed replies return null, which onPostExecute reports as "no
         * data". Otherwise the reply is read as a JSON array of ImportaTurno, and only the first
         * non-null element is used. The arguments are positional: codimopr fills codimopa,
         * codisetr fills codiseof and codidiv2_eq fills codiempr. Parse failures are rethrown with
         * the import-error text in front.
         */
        private InformacaoImportacaoTurno readInformacaoTurno(String data) throws Exception {
            // Recupera dados
            Context context = telaImportaTurnoContext.getContext();

            // Converte da String para o objeto

            if (data == null || data.isEmpty() || data.charAt(0) == '#') {
                return null;
            }

            try {
                // Pretty printing affects only Gson output, not fromJson.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ImportaTurno objects instead of maps.
                Type listType = new TypeToken<ArrayList<ImportaTurno>>() {}.getType();
                List<ImportaTurno> importaTurnoList = gson.fromJson(data, listType);

                if (importaTurnoList != null && !importaTurnoList.isEmpty()) {
                    for (ImportaTurno importaTurno : importaTurnoList) {
                        if (importaTurno != null) {
                            return new InformacaoImportacaoTurno(String.valueOf(numemeca), importaTurno.getCodidiv2(),
                                                    importaTurno.getNumedocu(), importaTurno.getCoditurno(), importaTurno.getDataInic(),
                                                    importaTurno.getHoraInic(), importaTurno.getCodimopr(),
                                                    importaTurno.getFicha_pendente(), excluirTurno, importaTurno.getNumeos(),
                                                    importaTurno.getItemos(), importaTurno.getCodiserv(), importaTurno.getCodilocal(),
                                                    importaTurno.getCodisist(), importaTurno.getCodiespe(), importaTurno.getNumeequi(),
                                                    importaTurno.getCodisetr(), importaTurno.getNumebox(), importaTurno.getCodidiv2_eq(),
                                                    importaTurno.getCodidiv2os(), encerraServico);
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                throw new Exception(context.getString(R.string.IMPORTA_TURNO_ERRO_IMPORTACAO) + e.getMessage());
            }
        }

        // Prepara a consulta e exibe o dialog de espera
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. It creates the online helpers and shows
            // a wait dialog that every onPostExecute path dismisses.
            Context context = telaImportaTurnoContext.getContext();

            configOnline = new ConfiguracaoOnlineOM();
            webService = new WebService(context);
            tratamentoDeErro = new TrataErroOnline();

            // Dialog de processando
            processando = new DialogWait(context, R.string.IMPORTACAO_DADOS, R.string.G_INFO_PROCESSANDO);
            processando.show();
        }

        // Realiza a consulta ao WebService
        @Override
        protected String doInBackground(String... values) {
            Context context = telaImportaTurnoContext.getContext();

            // The parameter order is mechanic number, then stop reason; the stop reason is 0 when
            // the service is not being closed.
            ArrayList<String> param = new ArrayList<>();
            param.add(String.valueOf(numemeca));
            param.add(String.valueOf(codimopa));

            // Reqisitou consulta ao WS
            Vector dados = configOnline.configuraSincronismo(String.valueOf(3001), param);

            String retorno;
            try {
                // The service code and the method name are both looked up for the same request id
                // used to build dados.
                byte servico = configOnline.getServicoSincronismo(3001);
                String nomeMetodo = configOnline.getMetodoSincronismo(3001);

                retorno = webService.sincronismo(servico, dados, nomeMetodo);
            } catch (Exception e) {
                // Exceptions become prefixed strings, because doInBackground cannot throw to the
                // UI; onPostExecute shows them.
                return ERRO_WS + e.getMessage();
            }

            // Trazer erros do WebService
            if (tratamentoDeErro.tratamentoDeErro(retorno) != -1) {
                return ERRO_WS + tratamentoDeErro.getDescricaoErro(context);
            }

            return retorno;
        }

        // Chamado no final da execucao
        @Override
        protected void onPostExecute(String retornoWS) {
            Context ctx = telaImportaTurnoContext.getContext();
            String titulo = ctx.getString(R.string.IMPORTA_TURNO);
            // The wait dialog is dismissed before any branch, so each early return leaves it
            // closed.
            processando.dismiss();

            // Retorno do WS
            if (retornoWS != null && retornoWS.contains(ERRO_WS)) {
                // Exibe o erro
                new DialogAlerta(ctx, titulo, retornoWS, true);
                return;
            }

            // Recupera dados do turno
            InformacaoImportacaoTurno importacaoTurno;
            try {
                importacaoTurno = readInformacaoTurno(retornoWS);
            } catch (Exception e) {
                String mens = ctx.getString(R.string.IMPORTA_TURNO_ERRO_RECUPERAR_INFO) + "\n" + e.getMessage();
                new DialogAlerta(ctx, titulo, mens, true);
                return;
            }

            // Realiza a validacao do turno
            String mens = null;
            // A null result means the reply was empty, was marked with '#', or held no usable
            // element.
            if (importacaoTurno == null) {
                mens = ctx.getString(R.string.IMPORTA_TURNO_ERRO_SEM_DADOS);
            } else {
                try {
                    // validacoes returns null when every check passes, otherwise a message. An
                    // exception, for example a non-numeric field, gets the failure prefix and ends
                    // the import here.
                    mens = importacaoTurno.validacoes(ctx);
                } catch (Exception e) {
                    mens = ctx.getString(R.string.IMPORTA_TURNO_FALHA) + "\n" + e.getMessage();
                    new DialogAlerta(ctx, titulo, mens, true);
                    return;
                }

                if (mens != null) {
                    mens = ctx.getString(R.string.IMPORTA_TURNO_FALHA) + "\n" + mens;
                }
            }

            // Exibe mensagem de nao validado
            if (mens != null) {
                new DialogAlerta(ctx, titulo, mens, true);
                return;
            }

            // Grava o turno
            try {
                // The stop reason, close flag and location are passed separately, taken from the
                // task's snapshot.
                GravacaoTurno gravacaoTurno = new GravacaoTurno(ctx);
                gravacaoTurno.importarTurno(importacaoTurno, codimopa, encerraServico, locationGPS);
            } catch (Exception e) {
                new DialogAlerta(ctx, titulo, ctx.getString(R.string.IMPORTA_OS_ERRO_GRAVACAO) + e.getMessage(), true);
                return;
            }

            // Mensagem de sucesso
            mens = ctx.getString(R.string.IMPORTA_TURNO_SUCESSO);
            // Only the success path closes the screen. ctx is the activity itself, so the cast to
            // TelaImportaTurno holds.
            new DialogAlerta(ctx, titulo, mens, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Volta para a tela anterior
                    ((TelaImportaTurno) ctx).finish();
                }
            });
        }
    }

    // Informacoes do turno importado
    public static class InformacaoImportacaoTurno {
        String numemeca;        // Numero mecanico
        String codidiv2;        // Filial do mecanico
        String numedocu;        // Numero do turno
        String coditurn;        // Codigo do turno
        String datainic;        // Data de inicio do turno
        String horainic;        // Hora de inicio do turno
        /**
         * Both start as the device's current date and time when the object is built. The setters
         * let later code replace them.
         */
        String datafina;        // Data e hora final
        String horafina;
        String numeOS;          // Codigo de ordem de servico
        String itemOS;          // Item da ordem de servico
        String codimopa;        // Motivo da parada
        String pendente;        // Ficha pendente
        String codiserv;        // Servico
        String codilocal;       // Local
        String codisist;        // Sistema
        String codiespe;        // Especialidade
        String numeequi;        // Equipamento
        String codiseof;        // Setor
        String numebox;         // Box
        String codiempr;        // Empresa
        String codidiv2os;      // Filial da OS
        boolean encerraServico; // Encerra o servico
        boolean excluirTurno;   // Excluir turno atual
        DadosTurno dadosTurno;  // Dados do turno
        /**
         * True only when the ficha start is strictly after the shift's own start. An equal start
         * gives false.
         */
        boolean dataHoraFichaMaiorDataHoraInicioTurno;

        public boolean isDataHoraFichaMaiorDataHoraInicioTurno() {
            return dataHoraFichaMaiorDataHoraInicioTurno;
        }

        /**
         * Compares text, so null and "0" give false and "152" gives true.
         */
        public boolean isServico() {
            return (numeOS != null && !numeOS.equals("0"));
        }

        // Construtor
        InformacaoImportacaoTurno(String numemeca, String codidiv2, String numedocu, String coditurn, String datainic, String horainic,
                                  String codimopa, String pendente, Boolean excluirTurno, String numeOS, String itemOS, String codiserv,
                                  String codilocal, String codisist, String codiespe, String numeequi, String codiseof, String numebox,
                                  String codiempr, String codidiv2os, boolean encerraServico) {
            this.numemeca = numemeca;
            this.codidiv2 = codidiv2;
            this.numedocu = numedocu;
            this.coditurn = coditurn;

            this.datainic = datainic;
            // Only the start time is normalised with formataHora; the start date is stored as
            // received.
            this.horainic = DataHora.formataHora(horainic);
            this.datafina = DataHora.getDataAtual();
            this.horafina = DataHora.getHoraAtual(false);

            this.numeOS = numeOS;
            this.itemOS = itemOS;

            this.codimopa = codimopa;
            this.pendente = pendente;

            this.codiserv = codiserv;
            this.codilocal = codilocal;
            this.codisist = codisist;
            this.codiespe = codiespe;
            this.numeequi = numeequi;
            this.codiseof = codiseof;
            this.numebox = numebox;
            this.codiempr = codiempr;
            this.codidiv2os = codidiv2os;

            this.encerraServico = encerraServico;
            this.excluirTurno = excluirTurno;
        }

        public String getNumemeca() {
            return numemeca;
        }

        public String getNumeOS() {
            return numeOS;
        }

        public String getItemOS() {
            return itemOS;
        }

        public String getCodimopa() {
            return codimopa;
        }

        public String getCoditurn() {
            return coditurn;
        }

        public String getDatainic() {
            return datainic;
        }

        public String getHorainic() {
            return horainic;
        }

        public String getDatafina() {
            return datafina;
        }

        public void setDatafina(String datafina) {
            this.datafina = datafina;
        }

        public String getHorafina() {
            return horafina;
        }

        public void setHorafina(String horafina) {
            this.horafina = horafina;
        }

        public boolean isExcluirTurno() {
            return excluirTurno;
        }

        public DadosTurno getDadosTurno() {
            return dadosTurno;
        }

        public String getCodidiv2() {
            return codidiv2;
        }

        public String getNumedocu() {
            return numedocu;
        }

        public String getPendente() {
            return pendente;
        }

        public String getCodiserv() {
            return codiserv;
        }

        public String getCodilocal() {
            return codilocal;
        }

        public String getCodisist() {
            return codisist;
        }

        public String getCodiespe() {
            return codiespe;
        }

        public String getNumeequi() {
            return numeequi;
        }

        public String getCodiseof() {
            return codiseof;
        }

        public String getNumebox() {
            return numebox;
        }

        public String getCodiempr() {
            return codiempr;
        }

        public String getCodidiv2os() {
            return codidiv2os;
        }

        // Realiza as validacoes do apontamento
        String validacoes(Context context) throws Exception {
            int valor;
            String mens;

            // Filial do mecanico
            if (codidiv2 == null || codidiv2.trim().length() == 0) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_CODIDIV2);
                return mens;
            }

            // Numero do turno
            if (numedocu == null || numedocu.trim().isEmpty()) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_NUMEDOCU);
                return mens;
            }

            // É necessario ter um turno válido
            valor = Integer.parseInt(numedocu);
            if (valor <= 0) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_NUMEDOCU);
                return mens;
            }

            // Codigo de turno
            if (coditurn == null || coditurn.trim().isEmpty()) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_CODITURN);
                return mens;
            }

            // Consulta o turno
            TabTurno tabTurno = new TabTurno();
            // Exceptions from this table check propagate to onPostExecute and are shown with the
            // failure prefix.
            tabTurno.consistencia(context, new String[]{coditurn});

            // Recupera dados do turno
            dadosTurno = tabTurno.recuperaInfoTurno(coditurn);
            if (dadosTurno == null) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" +
                                            context.getString(R.string.ERRO_RECUPERAR_TURNO);
                return mens;
            }

            // Consiste o status do turno
            String dataSistema = DataHora.getDataAtual();
            String horaSistema = DataHora.getHoraAtual(false);
            // The device's current instant, used for both the shift-window check and the
            // future-start check below.
            long dataHoraSistema = DataHora.dataHoraToMilisegundos(dataSistema, horaSistema);

            // A data e hora do sistema deve estar entre as datas do turno
            long dataHoraAdianta = DataHora.dataHoraToMilisegundos(dadosTurno.getDataAdianta(), dadosTurno.getHoraAdianta());
            long dataHoraAtrasa  = DataHora.dataHoraToMilisegundos(dadosTurno.getDataAtrasa(), dadosTurno.getHoraAtrasa());

            // Both bounds are inclusive. For example, with a window of 06:00–18:00 on the same
            // day, a device time of exactly 18:00 passes and 18:01 fails.
            if ((dataHoraSistema < dataHoraAdianta) || (dataHoraSistema > dataHoraAtrasa) ) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.CONSISTE_TURNO);
                return mens;
            }

            // Deve ser maior ou igual a data de sistema - 1
            // so é possível importar turno de hoje ou ontem
            if (datainic == null || datainic.trim().isEmpty()) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_DATAINIC);
                return mens;
            }

            // dataLimite first holds the date one day before today, then is reused to hold the
            // formatted error text.
            String dataLimite = DataHora.subtraiDiaInData(DataHora.getDataAtual(),  1);
            if (!DataHora.dataMaiorIgual(datainic, dataLimite)) {
                dataLimite = context.getString(R.string.IMPORTA_TURNO_ERRO_DATA_SISTEMA)
                                                 .replace("@DATA_SIS@", DataHora.getDataAtual())
                                                 .replace("@DATA_FICHA@", datainic);
                 mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + dataLimite;
                 return mens;
            }

            if (horainic == null || horainic.trim().isEmpty()) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_HORAINIC);
                return mens;
            }

            // A data e hora da ficha deve ser menor ou igual a hora do sistema
            long dataHoraInicioFicha = DataHora.dataHoraToMilisegundos(datainic, horainic);
            if (dataHoraInicioFicha > dataHoraSistema) {
                dataSistema = DataHora.getDataAtual() + " " + DataHora.getHoraAtual(false);
                dataLimite = context.getString(R.string.IMPORTA_TURNO_ERRO_DATAHORA_FICHA)
                                                 .replace("@DATA_SIS@", dataSistema)
                                                 .replace("@DATA_FICHA@", datainic + " " + horainic);

                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + dataLimite;
                return mens;
            }

            // A data e hora da ficha deve estar dentro do turno
            long tempoInicioTurno = DataHora.dataHoraToMilisegundos(dadosTurno.getDataAdianta(), dadosTurno.getHoraAdianta());
            long tempoFinalTurno = DataHora.dataHoraToMilisegundos(dadosTurno.getDataAtrasa(), dadosTurno.getHoraAtrasa());

            if ((dataHoraInicioFicha < tempoInicioTurno) || (dataHoraInicioFicha > tempoFinalTurno) ) {
                // Mensagem de hora da ficha do turno invalida
                String dataIni = dadosTurno.getDataAdianta() + " " + dadosTurno.getHoraAdianta();
                String dataFin = dadosTurno.getDataAtrasa() + " " + dadosTurno.getHoraAtrasa();

                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_DATAHORA_FICHA_TURNO)
                                            .replace("@DATA_FICHA@", datainic + " " + horainic)
                                            .replace("@DATA_INIC@", dataIni)
                                            .replace("@DATA_FINA@", dataFin);

                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + mens;
                return mens;
            }

            // Verifica se o apontamento e maior que o inicio do turno
            long dataHoraInicioTurno = DataHora.dataHoraToMilisegundos(dadosTurno.getDataInicial(), dadosTurno.getHoraInicial());

            dataHoraFichaMaiorDataHoraInicioTurno = (dataHoraInicioFicha > dataHoraInicioTurno);

            // Verifica a O.S
            if (numeOS != null && !numeOS.trim().isEmpty()) {
                if (Long.parseLong(numeOS) < 0) {
                    mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_NUMEOS);
                    return mens;
                }
            } else {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_NUMEOS);
                return mens;
            }

            // Verifica o item da O.S
            if (itemOS != null && !itemOS.trim().isEmpty()) {
                // The same rule applies to the item, parsed as an int: it must be present and at
                // least 0.
                valor = Integer.parseInt(itemOS);
                if (valor < 0) {
                    mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_ITEMOS);
                    return mens;
                }
            } else {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_ITEMOS);
                return mens;
            }

            // Verifica a parada
            if (codimopa == null || codimopa.trim().isEmpty()) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_CODIMOPA);
                return mens;
            }

            // Se for bancada
            if (Long.parseLong(numeOS) > 0 && Integer.parseInt(codimopa) == 0) {
                // Exige o encerramento do servico
                if (!encerraServico) {
                    mens = context.getString(R.string.IMPORTA_TURNO_ERRO_SERVICO_BANCADA);
                    return mens;
                }

                // Verifica se a O.S que vai ser encerrada esta na base
                DBOS dbOS = new DBOS();
                if (dbOS.getDadosOS(numeOS) == null) {
                    mens = context.getString(R.string.IMPORTA_TURNO_ERRO_OS_NAO_IMPORTADA).replace("@NUMEOS@", numeOS);
                    return mens;
                }
            }


            // Verifica se o recurso possui ficha pendente
            if (pendente == null || pendente.trim().isEmpty()) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_FICHA_INTEGRACAO);
                return mens;
            }

            valor = Integer.parseInt(pendente);
            if (valor > 0) {
                mens = context.getString(R.string.IMPORTA_TURNO_ERRO_INFO) + "\n" + context.getString(R.string.IMPORTA_TURNO_ERRO_FICHA_INTEGRACAO);
                return mens;
            }

            return null;
        }
    }

    /**
     * The only channel from the background task back to the screen: the activity's Context and its
     * current field values.
     */
    private interface TelaImportaTurnoContext {
        Context getContext();
        Long getNumeMeca();
        Long getCodiMopa();
        Location getLocationGPS();
        boolean isExcluirTurno();
    }
}
