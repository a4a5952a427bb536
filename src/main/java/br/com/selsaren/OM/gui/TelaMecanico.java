/*
 * Runs the screen where a mechanic is identified before opening a service, opening a stop,
 * starting a preventive or checklist form, or closing the current service; the TIPO_TELA extra
 * picks which. Pressing OK validates the mechanic and, depending on the screen type, the open
 * shift and the last service. It then either hands over to AcaoMenuMecanico or opens the OS item
 * list. When idle time is over the configured limit, it instead switches this same screen into
 * mandatory stop-reason mode, where a second OK writes a stop record in one database transaction
 * and continues to the destination remembered from the first pass. Values set during validation
 * (numemeca, codimopa, dataInic, horaInic and the charge flag) are read later by executaFicha, so
 * validation must run first.
 */
package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConsistenciaOM;
import br.com.selsaren.OM.cadastro.GravacaoMecanico;
import br.com.selsaren.OM.cadastro.GravacaoMecanicoEncerramento;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.OM.model.DadosInformeMecanico;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPontoMotivoParada;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import java.util.HashMap;

public class TelaMecanico extends BaseActivity {

    /**
     * Intent extra keys read in onCreate: the screen type as int, the document as long and the
     * informe data as a Parcelable.
     */
    public static final String EXTRA_TIPO_TELA = "TIPO_TELA";

    public static final String EXTRA_DADOS_INFORME_MECANICO = "DADOS_INFORME_MECANICO";

    public static final String EXTRA_DOC_CHECK_PREV = "DOC_CHECK_PREV";

    /**
     * Tipo Informe do mecanico quando vindo do botão abre serviço na tela de
     * FICHA DO MECÂNICO
     */
    public static final int TELA_ABRE_SERVICO_DEFAULT = 0;

    /**
     * Tipo Informe mecânico quando vindo do botão abre ficha de CHECKLIST
     */
    public static final int TELA_ABRE_SERVICO_FROM_CHECKLIST = 6;

    /**
     * Tipo Informe mecânico quando vindo do botão abre ficha de preventiva +
     * CHECK na tela FICHA DO MEÂNICO
     */
    public static final int TELA_ABRE_SERVICO_FROM_PREV_CHECK = 1;

    /**
     * Tipo Informe mecânico quando vindo do botão abre ficha de preventiva
     * isolada na tela FICHA DO MECÂNICO
     */
    public static final int TELA_ABRE_SERVICO_FROM_PREV_PREV = 2;

    /**
     * Tipo Informe do mecânico que encerra o serviço anterior, abrindo a
     * lista de itens da OS
     */
    public static final int TELA_FECHA_SERVICO_DEFAULT = 3;

    /**
     * Tipo Informe do Mecânico, que se direciona para tela de Motivo Parada
     * depois de confirmado o informe de mecânico na tela de informe do
     * mecânico.
     */
    public static final int TELA_ABRE_MPARADA_DEFAULT = 4;

    /**
     * Tipo Informe do Mecânico em que o informe de motivo de parada é
     * obrigatório.
     */
    public static final int TELA_INFORME_MPARADA_OBRIGATORIO = 5;

    /**
     * Parametros contendo as informações de usuário que se deseja recuperar na
     * tela de informações do mecanico
     */
    private DadosInformeMecanico dadosInformeMecanico;

    /**
     * Filled only when closing a service, by consisteEncerramentoServico; executaFicha reads the
     * OS number and fleet from it, so it must be set before that branch runs.
     */
    private DadosUltimoServico dadosUltimoServico;
    /**
     * Start of the idle period, taken in consistenciaCobraInformeMParada from the last service's
     * end or the shift's start; used both for the elapsed-minute check and as the start of the
     * mandatory stop record written in executaFicha.
     */
    private String dataInic;

    private String horaInic;

    /**
     * Validated mechanic code, set by consistencia on each OK and reused for every lookup and
     * record afterwards.
     */
    private long numemeca = 0;

    /**
     * Document number passed through to the preventive and checklist actions; 0 when the extra is
     * absent.
     */
    private long docCheckPrev = 0;

    /**
     * Stop-reason code, non-zero only after validation in mandatory stop mode; written as
     * CODIMOPR.
     */
    private int codimopa = 0;

    /**
     * Current mode. It starts from the extra and is overwritten with
     * TELA_INFORME_MPARADA_OBRIGATORIO when the idle-time dialog is confirmed, which changes what
     * both validation and executaFicha do on the next OK.
     */
    private int tipoTela;

    private TableRow trRowMecanico = null;
    private TableRow trRowMParada = null;

    private EditText etMecanico = null;

    private EditText etMParada = null;

    /**
     * Set when now is past the idle start plus the configured tolerance; makes executaFicha show
     * the stop-reason alert instead of proceeding.
     */
    private boolean cobraInformeMParada = false;

    /**
     * Minutes from the idle start to now, shown in the alert text; reset to 0 whenever no charge
     * applies.
     */
    private int qtdMinutosDecorridos = 0;

    /**
     * Destination remembered when switching into mandatory stop mode: 17 service, 85 preventive
     * form, 86 preventive plus check, 18 stop, 100 checklist; -1 opens nothing after the stop
     * record is saved.
     */
    private int idNextTela = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /* incializando tela */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);

        // The title feature request above must come before setContentView, as Android requires.
        setContentView(R.layout.tela_mecanico);

        // Connects the location client that onStart and onStop start and stop.
        conectarPlayService(ParametrosOM.getInstance(), null, null);

        // Inicializando dados de parametro passado para tela
        this.tipoTela = getIntent().getExtras().getInt(EXTRA_TIPO_TELA);
        // Defaults to 0 when the caller sends no document.
        this.docCheckPrev = getIntent().getExtras().getLong(EXTRA_DOC_CHECK_PREV, 0);

        //Inicializando dados de informe do mecânico passado para tela
        this.dadosInformeMecanico = getIntent().getExtras().getParcelable(EXTRA_DADOS_INFORME_MECANICO);

        // Configuração dos campos de tela.
        PersonalizacaoTelaCamposOM personalizacaoTela = new PersonalizacaoTelaCamposOM();

        trRowMecanico = (TableRow) findViewById(R.id.tela_mecanico_row_mecanico);
        // Auxiliary fields with fixed ids 3000000 (mechanic) and 3000001 (stop reason); the id
        // picks the lookup table and lets getParametrosPesquisaLinha recognise the stop-reason
        // field.
        Field fldMecanico = Field.criaFieldAuxiliar(3000000, true, false, false, getString(R.string.OM_MECANICO));
        etMecanico = configuraLinha(fldMecanico, trRowMecanico, Global.getTabelaPesquisa(fldMecanico.getIdObjeto()), personalizacaoTela);

        trRowMParada = (TableRow) findViewById(R.id.tela_mecanico_row_parada);
        Field fldMParada = Field.criaFieldAuxiliar(3000001, true, false, false, getString(R.string.OM_M_PARADA));
        Tabela tabMPARADA = Global.getTabelaPesquisa(fldMParada.getIdObjeto());
        etMParada = configuraLinha(fldMParada, trRowMParada, tabMPARADA, personalizacaoTela);

        // The stop-reason row stays hidden until the idle-time dialog's OK shows it.
        trRowMParada.setVisibility(View.GONE);


        //Exibindo SUB-TITULO de acordo com o tipo de tela.
        if (tipoTela == TELA_ABRE_SERVICO_DEFAULT || tipoTela == TELA_ABRE_SERVICO_FROM_PREV_CHECK || tipoTela == TELA_ABRE_SERVICO_FROM_PREV_PREV) { // ABRE SERVICO
            ((TextView) findViewById(R.id.tela_mecanico_sub_title)).setText(R.string.OM_ABRE_SERVICO);

        } else if (tipoTela == TELA_FECHA_SERVICO_DEFAULT) { // ENCERRA SERVICO
            ((TextView) findViewById(R.id.tela_mecanico_sub_title)).setText(R.string.OM_ENCERRA_SERVICO);

        } else if (tipoTela == TELA_ABRE_MPARADA_DEFAULT) { // ABRE MPARADA
            ((TextView) findViewById(R.id.tela_mecanico_sub_title)).setText(R.string.OM_ABRE_MPARADA);

        } else if (tipoTela == TELA_ABRE_SERVICO_FROM_CHECKLIST) { // ABRE CHECKLIST
            ((TextView) findViewById(R.id.tela_mecanico_sub_title)).setText(R.string.OM_ABRE_SERVICO);
        }

        /* listando eventos */
        findViewById(R.id.tela_mecanico_ok).setOnClickListener(acaoOk);
        findViewById(R.id.tela_mecanico_cancelar).setOnClickListener(acaoCancelar);

        // Exibir dados com informes do mecânico.
        if (dadosInformeMecanico != null && dadosInformeMecanico.getNumemeca() != null && !dadosInformeMecanico.getNumemeca().trim().isEmpty()) {
            // With a mechanic already supplied, OK is clicked in code so validation and the next
            // step run at once; on failure the error dialog appears with the code left in the
            // field.
            etMecanico.setText(dadosInformeMecanico.getNumemeca());
            ((Button) findViewById(R.id.tela_mecanico_ok)).performClick();
        } else if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_LIBERA_INFORME_USER_LOGADO)) {

            // preenchendo o campo mecânico com o código do usuário
            // que está logado no app
            etMecanico.setText(Login.LOGIN_USUARIO_CODI);
        }

    }

    /**
     * Conectando serviço de localização.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (playService != null) {
            playService.start();
        }
    }

    /**
     * Desconectando serviço de localização.
     */
    @Override
    protected void onStop() {
        // Mirrors onStart, so location updates run only while the screen is visible.
        if (playService != null) {
            playService.stop();
        }

        super.onStop();
    }

    /* exibe erro */
    private void exibeErro(EditText et, String msg) {
        // Every caller passes etMecanico, so focus returns to the mechanic field even when the
        // error came from the stop reason.
        new DialogConsistencia(DialogConsistencia.TIPO_OK, msg)
                .exibeDialog(this, null);
        et.requestFocus();
    }

    /**
     * Returns the typed mechanic code as a long after three checks in order: not empty, accepted
     * for the logged-in user by ConsistenciaOM, and present in TabMecanico. Each failure surfaces
     * as an Exception whose message acaoOk shows.
     */
    public long consisteMecanico() throws Exception {
		/* consistindo mecanico */
        long mecanico;
        String auxMecanico = etMecanico.getText().toString();
        if (auxMecanico.isEmpty())
            throw new Exception(getResources().getString(R.string.OM_MECANICO) + " "
                    + getResources().getString(R.string.G_C017));

        ConsistenciaOM consistenciaOM = new ConsistenciaOM(this);
        consistenciaOM.validarInformeMecanicoUsuarioLogado(auxMecanico);

        TabMecanico tabMecanico = new TabMecanico();
        tabMecanico.consistencia(this, new String[]{auxMecanico});

        mecanico = Long.parseLong(auxMecanico);

        return mecanico;
    }

    /**
     * Returns 0 without reading the field unless the screen is in mandatory stop mode. In that
     * mode the reason must be filled and exist in TabMotivoParada, and it must not be a reason
     * that marks the end of the work shift. When the point-versus-reason parameter is on, it must
     * also be allowed for the logged point, which must itself be set.
     */
    public int consisteMParada() throws Exception {
		/* consistindo motivo de parada */
        int mParada = 0;

        if (tipoTela == TELA_INFORME_MPARADA_OBRIGATORIO) {
            String auxPonto = Login.LOGIN_PONTO;
            String auxMParada = etMParada.getText().toString();

            if (auxMParada.isEmpty())
                throw new Exception(getResources().getString(R.string.OM_M_PARADA) + " "
                        + getResources().getString(R.string.G_C017));
            TabMotivoParada tabMotivoParada = new TabMotivoParada();
            tabMotivoParada.consistencia(this, new String[]{auxMParada});

            // Verificação se o motivo de parada atual será utilizado
            // para encerramento da jornada de trabalho do mecânico
            if(ParametrosOM.getInstance().isMotivoParadaIdentificaEncerramentoJornadaTrabalho(auxMParada)){
                throw new Exception(getResources().getString(R.string.CONSISTE_BLOQUEIO_MPARADA_ENCERRAMENTO_TURNO));
            }

            if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {
                if (auxPonto == null || auxPonto.isEmpty()) {
                    throw new Exception(getResources().getString(R.string.ERRO_CONSISTE_POMA_X_MOTIVO_PARADA));
                }

                TabPontoMotivoParada tabPontoMotivoParada = new TabPontoMotivoParada();
                tabPontoMotivoParada.consistencia(this, new String[]{auxPonto, auxMParada});
            }

            // Parses the same text that passed the checks above.
            mParada = Integer.parseInt(etMParada.getText().toString());
        }
        return mParada;
    }

    /**
     * Returns false only when Global.validaDataHora rejects the date and time; otherwise it
     * returns true or throws. Errors from the mechanic, stop-reason and shift-end checks propagate
     * as they are. Errors from the per-type checks inside the try are rethrown with the
     * G_ERRO_CONSISTENCIA prefix and a line break. In mandatory stop mode no per-type branch
     * matches, so the idle-time check is not repeated.
     */
    private boolean consistencia() throws Exception {
        if (!Global.validaDataHora(this)) {
            return false;
        }
        numemeca = consisteMecanico();
        codimopa = consisteMParada();

        ConsistenciaOM consistenciaOM = new ConsistenciaOM(this);
        consistenciaOM.consisteMParadaEncerramentoTurno(String.valueOf(numemeca), null);

        try {
            if (tipoTela == TELA_ABRE_SERVICO_DEFAULT) {
                consistenciaCobraInformeMParada();

            } else if (tipoTela == TELA_ABRE_SERVICO_FROM_PREV_PREV || tipoTela == TELA_ABRE_SERVICO_FROM_PREV_CHECK || tipoTela == TELA_ABRE_SERVICO_FROM_CHECKLIST) {
                consistenciaCobraInformeMParada();

            } else if (tipoTela == TELA_FECHA_SERVICO_DEFAULT) {
                // Only the close path keeps the last service, needed later for the OS and fleet
                // extras.
                dadosUltimoServico = consistenciaOM.consisteEncerramentoServico(String.valueOf(numemeca), 1);

            } else if (tipoTela == TELA_ABRE_MPARADA_DEFAULT) {
                consistenciaCobraInformeMParada();
            }

            return true;
        } catch (Exception e) {
            throw new Exception(this.getString(R.string.G_ERRO_CONSISTENCIA) + "\n" + e.getMessage());
        }
    }

    /**
     * Requires an open shift and blocks an opening while the mechanic's last form is still open.
     * Otherwise it decides whether idle time since the last activity must be justified with a stop
     * reason. Results are left in dataInic, horaInic, qtdMinutosDecorridos and cobraInformeMParada
     * for executaFicha.
     */
    private void consistenciaCobraInformeMParada() throws Exception {
        /* Consiste turno aberto */
        ConsistenciaOM consistenciaOM = new ConsistenciaOM(this);
        consistenciaOM.consisteTurnoAberto(String.valueOf(numemeca));

        /* Obtendo dados do último serviço */
        DadosUltimoServico dados = new DBItemMecanico().recuperaUltimoServico(String.valueOf(numemeca));
        if (dados != null && dados.isSituacaoFichaAberta()) {
            // For stop, preventive and checklist openings any open form blocks, with one message
            // for an open stop and another naming the OS; for a plain service opening only an open
            // service blocks, so an open stop is let through.
            if (tipoTela == TelaMecanico.TELA_ABRE_MPARADA_DEFAULT || tipoTela == TelaMecanico.TELA_ABRE_SERVICO_FROM_PREV_PREV
                    || tipoTela == TelaMecanico.TELA_ABRE_SERVICO_FROM_PREV_CHECK || tipoTela == TelaMecanico.TELA_ABRE_SERVICO_FROM_CHECKLIST) {
                if (dados.isMotivoParada()) {
                    throw new Exception(getString(R.string.CONSISTE_MPARADA_ABERTO));
                } else {
                    throw new Exception(getString(R.string.CONSISTE_SERVICO_ABERTO) + " [ " + getString(R.string.OM_OS) + ": " + dados.getNumeroOS() + " ] ");
                }

            } else if (tipoTela == TelaMecanico.TELA_ABRE_SERVICO_DEFAULT && !dados.isMotivoParada()) {
                throw new Exception(getString(R.string.CONSISTE_SERVICO_ABERTO) + " [ " + getString(R.string.OM_OS) + ": " + dados.getNumeroOS() + " ] ");
            }
        }

        /* Validação para solicitação de informe de motivo de parada */
        if ((dados != null && dados.isSituacaoFichaAberta())) {
            // Reached only when a plain service opening follows an open stop; no idle time is
            // charged then.
            qtdMinutosDecorridos = 0;
            cobraInformeMParada = false;
            return;
        }

        DBTurno dbTurno = new DBTurno();
        DadosTurno turno = dbTurno.carregaUltimoTurnoDoMecanico(String.valueOf(numemeca));
        // With recorded entries in the last shift the idle period starts at the last service's
        // end, otherwise at the shift start.
        boolean possuiSolicitadas = turno.possuiApontamentos();
        if (possuiSolicitadas) {
            dataInic = dados.getDataFinal();
            horaInic = dados.getHoraFinal();
        } else {
            dataInic = turno.getDataInicial();
            horaInic = turno.getHoraInicial();
        }

        /* Checa limite de tempo de parada */
        int minutosParadaAutomatica = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_MINUTO_COBRA_MPARADA);
        qtdMinutosDecorridos = 0;
        cobraInformeMParada = false;
        // A configured value of 0 or less turns the idle charge off.
        if (minutosParadaAutomatica > 0) {
            DataHora limiteToleranciaTempo = DataHora.adicionaMinutoInDataHora(dataInic, horaInic, minutosParadaAutomatica);
            DataHora dataHoraAtual = DataHora.getDataHoraAtual();
            // Example: a start of 08:00 with 30 configured gives a limit of 08:30. At 08:45 the
            // comparison yields 1, and elapsed minutes are counted from 08:00, not from the limit,
            // giving 45; the charge is then set.
            if (DataHora.comparaDataHora(dataHoraAtual, limiteToleranciaTempo) == 1) {
                qtdMinutosDecorridos = DataHora.diferencaMinutosEntreDatas(dataHoraAtual,
                        DataHora.getDataHora(dataInic, horaInic));
                cobraInformeMParada = true;
            }
        }

    }

    private void exibeDialogCobrandoInformeMparada() {
        // The alert carries the elapsed minutes; its button runs onClickListenerBtOK, which turns
        // this screen into the stop-reason form.
        String mensagem = this.getString(R.string.ALERTA_MOTIVO_PARADA, String.valueOf(qtdMinutosDecorridos));
        View.OnClickListener[] listeners = new View.OnClickListener[]{onClickListenerBtOK};
        new DialogConsistencia(DialogConsistencia.TIPO_OK_GO, mensagem).exibeDialog(this, listeners);
    }

    /**
     * Recurses into nested groups and disables only leaf views, so the row's input and lookup
     * controls stop accepting input while the containers themselves are left unchanged.
     */
    private void desabilitarView(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {

            View child = layout.getChildAt(i);

            if (child instanceof ViewGroup) {
                desabilitarView((ViewGroup) child);
            } else {
                child.setEnabled(false);
                child.setClickable(false);
                child.setFocusable(false);
            }
        }
    }

    /**
     * Validation and execution errors go to the same dialog; a false result from consistencia
     * stops here with no message from this listener.
     */
    private View.OnClickListener acaoOk = new View.OnClickListener() {
        public void onClick(View v) {
            boolean constistenciavalida;
            try {
                constistenciavalida = consistencia();
            } catch (Exception e) {
                exibeErro(etMecanico, e.getMessage());
                return;
            }
            if (constistenciavalida) {
                try {
                    // última localização conhecida do aparelho, gravada
                    // junto com o informe do mecânico
                    Location location = null;
                    // Location stays null when no location client exists; executaFicha passes it
                    // on as is.
                    if (gps != null) {
                        location = gps.getLastLocation();
                    }
                    executaFicha(location);
                } catch (Exception ex) {
                    exibeErro(etMecanico, ex.getMessage());
                }
            }
        }
    };

    /**
     * Records where the original screen type would have gone, then switches to mandatory stop
     * mode. The mechanic row is frozen, so the next OK validates the same mechanic together with
     * the stop reason. Types with no mapping leave idNextTela at -1.
     */
    private View.OnClickListener onClickListenerBtOK = new View.OnClickListener() {
        public void onClick(View view) {

            if (tipoTela == TELA_ABRE_SERVICO_DEFAULT) {
                idNextTela = 17;

            } else if (tipoTela == TELA_ABRE_SERVICO_FROM_PREV_PREV) {
                idNextTela = 85;

            } else if (tipoTela == TELA_ABRE_SERVICO_FROM_PREV_CHECK) {
                idNextTela = 86;

            } else if (tipoTela == TELA_ABRE_MPARADA_DEFAULT) {
                idNextTela = 18;

            } else if (tipoTela == TELA_ABRE_SERVICO_FROM_CHECKLIST) {
                idNextTela = 100;

            } else {
                idNextTela = -1;
            }

            // Set only after idNextTela is chosen, because the mapping above reads the original
            // type.
            tipoTela = TELA_INFORME_MPARADA_OBRIGATORIO;
            // Exibindo SUB-TITULO de acordo com o tipo de tela.
            ((TextView) findViewById(R.id.tela_mecanico_sub_title)).setText(R.string.OM_MOTIVO_PARADA);
            desabilitarView(trRowMecanico);
            trRowMParada.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Acts on the current screen type using values set by consistencia. Opening types first check
     * cobraInformeMParada and show the alert instead of proceeding. Closing opens the OS item
     * list. Mandatory stop mode saves the stop and then continues to idNextTela.
     */
    private void executaFicha(Location posicaoAtual) throws Exception {
        HashMap<String, String> dados = new HashMap<String, String>();
        GravacaoMecanico gravaFicha;

        if (tipoTela == TELA_ABRE_SERVICO_DEFAULT) {
            if (cobraInformeMParada) {
                exibeDialogCobrandoInformeMparada();
                return;
            }

            new AcaoMenuMecanico().abreServico(this, getDadosInformeMecanico(), false);
            // Service and stop openings close this screen right after delegating; the preventive
            // and checklist branches do not call finish.
            finish();

        } else if (tipoTela == TELA_ABRE_SERVICO_FROM_PREV_PREV) {
            if (cobraInformeMParada) {
                exibeDialogCobrandoInformeMparada();
                return;
            }

            new AcaoMenuMecanico().abreServicoPreventiva_FichaPrev(this, false, getDadosInformeMecanico(), false, docCheckPrev, posicaoAtual);

        } else if (tipoTela == TELA_ABRE_SERVICO_FROM_PREV_CHECK) {
            if (cobraInformeMParada) {
                exibeDialogCobrandoInformeMparada();
                return;
            }

            new AcaoMenuMecanico().abreServicoPreventiva_FichaCheck(this, false, getDadosInformeMecanico(), false, docCheckPrev, posicaoAtual);
        } else if (tipoTela == TELA_ABRE_SERVICO_FROM_CHECKLIST) {
            if (cobraInformeMParada) {
                exibeDialogCobrandoInformeMparada();
                return;
            }

            new AcaoMenuMecanico().abreServicoChecklist(this, false, getDadosInformeMecanico(), false, docCheckPrev, posicaoAtual);
        } else if (tipoTela == TELA_FECHA_SERVICO_DEFAULT) {
            // The item list gets the mechanic and the OS and fleet from the last service found
            // during validation, with shift validation requested.
            Intent intent = new Intent(this, ListaItemOS.class);
            intent.putExtra("MECANICO", String.valueOf(numemeca));
            intent.putExtra("NUMERO_OS", dadosUltimoServico.getNumeroOS());
            intent.putExtra("NUMERO_FROTA", dadosUltimoServico.getEquipamento().frota);
            intent.putExtra("VALIDAR_TURNO", true);
            startActivity(intent);
            finish();

        } else if (tipoTela == TELA_ABRE_MPARADA_DEFAULT) {
            if (cobraInformeMParada) {
                exibeDialogCobrandoInformeMparada();
                return;
            }

            new AcaoMenuMecanico().abreParada(MenuPrincipalOM.contexto, getDadosInformeMecanico(), false);
            finish();

        } else if (tipoTela == TELA_INFORME_MPARADA_OBRIGATORIO) {

            // Both writes share one transaction. Commit runs only if both succeed, and
            // endTransaction always runs, so on failure nothing is committed and the exception
            // reaches acaoOk.
            DBConnection db = DBConnection.getInstance(new DBSqlDDL_OM());
            try {
                db.startTransaction();
                dados.put("NUMEMECA", String.valueOf(numemeca));
                dados.put("CODISEOF", new TabMecanico().getSecao(String.valueOf(numemeca)));
                dados.put("CODIMOPR", String.valueOf(codimopa));

                // DBItemMecanico keeps form state in static fields; a new form is started and its
                // start set to the idle start computed during validation.
                DBItemMecanico.novaFicha("0");
                DBItemMecanico.dataInicial = dataInic;
                DBItemMecanico.horaInicial = horaInic;

                gravaFicha = new GravacaoMecanico(this);
                gravaFicha.gravarDados(dados, posicaoAtual);
                // CODISEOF is dropped before the second write, which gets only the mechanic and
                // stop reason.
                dados.remove("CODISEOF");

                // Resets the static form state again before the closing write.
                DBItemMecanico.novaFicha("0");

                // Gravando registro com uma ficha de m. parada
                new GravacaoMecanicoEncerramento(this).gravarDados(db, dados, posicaoAtual);

                db.commitTransaction();
            } finally {
                db.endTransaction();
            }

            // Continues to the destination chosen when the mode was switched; with -1 nothing is
            // opened and the screen stays.
            if (idNextTela == 17) {
                new AcaoMenuMecanico().abreServico(this, getDadosInformeMecanico(), false);
                finish();
            } else if (idNextTela == 18) {
                new AcaoMenuMecanico().abreParada(this, getDadosInformeMecanico(), false);
                finish();
            } else if (idNextTela == 85) {
                new AcaoMenuMecanico().abreServicoPreventiva_FichaPrev(this, false, getDadosInformeMecanico(), false, docCheckPrev, posicaoAtual);
            } else if (idNextTela == 86) {
                new AcaoMenuMecanico().abreServicoPreventiva_FichaCheck(this, false, getDadosInformeMecanico(), false, docCheckPrev, posicaoAtual);
            } else if (idNextTela == 100) {
                new AcaoMenuMecanico().abreServicoChecklist(this, false, getDadosInformeMecanico(), false, docCheckPrev, posicaoAtual);
            }

        }
    }

    /**
     * Reuses the informe data received from the caller and only replaces its mechanic code with
     * the validated one; when none was passed, it creates the data from the code.
     */
    private DadosInformeMecanico getDadosInformeMecanico() {
        if (dadosInformeMecanico == null) {
            dadosInformeMecanico = new DadosInformeMecanico(String.valueOf(numemeca));
        } else {
            dadosInformeMecanico.setNumemeca(String.valueOf(numemeca));
        }
        return dadosInformeMecanico;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 4 closes this screen as well; other results go to the base
        // class.
        if (requestCode == 4) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /* Listener para o botão cancelar */
    private View.OnClickListener acaoCancelar = new View.OnClickListener() {
        public void onClick(View v) {
            fecharTela();
        }
    };

    /**
     * Método para fechar tela
     */
    @Override
    public void onBackPressed() {
        fecharTela();
    }

    /**
     * Fecha a tela.
     */
    private void fecharTela() {
        this.finish();
    }

    @Override
    public ParametrosPesquisa getParametrosPesquisaLinha(Field campo) {
        ParametrosPesquisa parametrosPesquisa = null;
        // Only the stop-reason field is filtered. With the point-versus-reason parameter on and a
        // logged point, the lookup is limited to that point; otherwise null means no filter.
        if (campo.getIdObjeto() == 3000001) {
            if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {
                if (Login.LOGIN_PONTO != null && !Login.LOGIN_PONTO.isEmpty()) {
                    Integer[] idParam = new Integer[]{R.integer.PONTO};
                    String[] valorParam = new String[]{Login.LOGIN_PONTO};

                    parametrosPesquisa = new ParametrosPesquisa(idParam, valorParam);
                }
            }
        }

        return parametrosPesquisa;
    }

    @Override
    public ParametrosPesquisa getParametrosDescricaoLinha(Field campo) {
        // Description lookups reuse the search filter, or start empty, and always add the field's
        // current value as CAMPO.
        ParametrosPesquisa parametrosPesquisa = getParametrosPesquisaLinha(campo);

        if (parametrosPesquisa == null || parametrosPesquisa.size() == 0) {
            parametrosPesquisa = new ParametrosPesquisa();
        }

        parametrosPesquisa.addParametro(R.integer.CAMPO, campo.getValorCampo());

        return parametrosPesquisa;
    }
}
