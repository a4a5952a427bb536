package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConsistenciaOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.OM.table.TabJustificativa;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabMotivoParadaEqui;
import br.com.selsaren.OM.table.TabMotorista;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogObs;
import br.com.selsaren.model.BaseFieldsAux;
import br.com.selsaren.table.TabConfigCampo;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.EdgeToEdgeUtil;
import br.com.selsaren.util.Global;

/**
 * Classe utilizada para recuperar as informações menos as informações de veículo + equipamento
 * para as opções de encerramento e converção da OS.
 * 
 */
public class InformacoesAuxiliarOS extends BaseFieldsAux {
   /** Indica a tela de encerramento de OS. */
   public static final int TIPO_TELA_ENCERRAMENTO = 1;
   /** Indica a tela de converção de pré-OS. */
   public static final int TIPO_TELA_CONVERSAO = 2;

   /** Extra para o tipo de tela. */
   public static final String EXTRA_TIPO_TELA = "TIPO_TELA";
   /** Extra para a informações da OS. */
   public static final String EXTRA_INFO_OS = "INFORMACAO_OS";
   /** Resultado do retorno da tela. */
   public static final String RESULT_INFO_OS = "INFO_OS";

   /** Identificadores dos diálogos gerenciados pela tela. */
   private static final int DIALOG_DATE = 1;
   private static final int DIALOG_HOUR = 2;
   private static final int DIALOG_MEMO_OBS = 3;
   private static final int DIALOG_MEMO_PROG = 4;

   /** Tipo da tela conforme a escolha do usuário. */
   private int tipoTela = 0;
   /** Informações necessárias para a dos demais valores na tela. */
   private InformacoesOS infoOS = null;
   /** Objeto para manipulação da view na tela. */
   private ViewHolder vh = new ViewHolder();
   /** Informação do EditText indicado ao executar. */
   private String infoMemo;
   /** Valores para captura das informações de data selecionadas na tela. */
   private int ano, mes, dia;
   /** Valores para captura das informações de hora selecionadas na tela. */
   private int hora, minuto;

   /**
    * Controle de JAVA. Inicialização do objeto.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Verify edge to edge enrollent
      EdgeToEdgeUtil.setDecorFitsSystemWindows(getWindow());
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // A touch outside the window must not close the screen without a result.
      setFinishOnTouchOutside(false);
      setContentView(R.layout.informacoes_os);
      // apply edge to edge configuration
      EdgeToEdgeUtil.applyEdgeToEdge(findViewById(R.id.root_container), findViewById(R.id.content_container));

      // When the extras are missing or invalid an alert is shown whose button closes the screen;
      // returning here leaves vh uninitialised, so nothing below may run in that case.
      if (!validacaoInicial())
         return;
      // Both objects must exist before configuraTela, because ViewHolder.init builds the auxiliary
      // fields with personalizacao.
      consistencia = new ConsistenciaOM(this);
      personalizacao = new PersonalizacaoTelaCamposOM();
      configuraTela();
   }

   /**
    * Monta a tela de acordo com o tipo.
    */
   private void configuraTela() {
      vh.init(this);
      // Each configuring method hides every optional view first and then shows only what the OS
      // flags ask for, so the two screen types never share visible optional fields.
      if (tipoTela == TIPO_TELA_ENCERRAMENTO)
         configuraTelaEncerramento();
      else
         configuraTelaConversao();
      vh.tvNumeOS.setText(infoOS.getNumeroOS());
      vh.tvDataOS.setText(infoOS.getDataAbreOS());
      vh.tvHoraOS.setText(infoOS.getHoraAbreOS());
      vh.btGravar.setOnClickListener(onClickGravar);
   }

   /**
    * Seta visível ou invisível as regras de descrição da informação e adiciona o componente EditText
    * de acordo com a parâmetrização.
    * 
    * @param textView
    *           Descrição da informação.
    * @param editText
    *           EditText para o preenchimento da informação.
    * @param visible
    *           boolean para indicar Visível ou invisível
    */
   private void setVisibleMemo(TextView textView, EditText editText, boolean visible) {
      textView.setVisibility(visible ? View.VISIBLE : View.GONE);
      editText.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   /**
    * Esconde todas as views para posterior definição do que deve ser apresentado.
    */
   private void hideViews() {
      vh.llBaseField.setVisibility(View.GONE);
      vh.rowJust.setVisibility(View.GONE);
      vh.rowMopa.setVisibility(View.GONE);
      vh.rowMoto.setVisibility(View.GONE);
      vh.rowMeca.setVisibility(View.GONE);
      vh.llBaseDataHora.setVisibility(View.GONE);
      vh.llBaseDataHoraServ.setVisibility(View.GONE);
      vh.tvDataServ.setVisibility(View.GONE);
      vh.tvHoraServ.setVisibility(View.GONE);
      setVisibleMemo(vh.tvProg, vh.edProg, false);
      setVisibleMemo(vh.tvObs, vh.edObs, false);
   }

   /**
    * Configura a tela para converção de uma pré-OS e define o título da tela.
    */
   private void configuraTelaConversao() {
      vh.tvTitulo.setText(getString(R.string.ITEM_MENU_CONVERTE_PREOS));
      hideViews();
      if (infoOS.isApontaDataHoraPrev()) {
         vh.llBaseDataHora.setVisibility(View.VISIBLE);
         vh.btData.setOnClickListener(DateClickListener);
         vh.btHora.setOnClickListener(TimeClickListener);
         vh.btData.setText(DataHora.getDataAtual());
         vh.btHora.setText(DataHora.getHoraAtual(false));
      }
      if (infoOS.isApontaPrognostico()) {
         setVisibleMemo(vh.tvProg, vh.edProg, true);
         vh.edProg.setText(infoOS.getPrognostico());
      }
   }

   /**
    * Indica o nome da tela de encerramento de OS e configura a tela conforme os apontamentos da OS.
    */
   private void configuraTelaEncerramento() {
      vh.tvTitulo.setText(getString(R.string.OM_OS_ABERTAS));
      hideViews();
      // The block of auxiliary fields is shown only when at least one of its rows is needed; a
      // stop reason also brings the service date and time with it.
      if (infoOS.isApontaMotivoParada() || infoOS.isApontaJustificativa() || infoOS.isApontaMecanico() ||
            infoOS.isApontaMotorista()) {
         vh.llBaseField.setVisibility(View.VISIBLE);
         if (infoOS.isApontaMotivoParada()) {
            vh.rowMopa.setVisibility(View.VISIBLE);
            vh.llBaseDataHoraServ.setVisibility(View.VISIBLE);
            vh.tvDataServ.setVisibility(View.VISIBLE);
            vh.tvHoraServ.setVisibility(View.VISIBLE);
            vh.tvDataServ.setText(infoOS.getDataServico());
            vh.tvHoraServ.setText(infoOS.getHoraServico());
         }
         if (infoOS.isApontaJustificativa())
            vh.rowJust.setVisibility(View.VISIBLE);
         if (infoOS.isApontaMecanico())
            vh.rowMeca.setVisibility(View.VISIBLE);
         if (infoOS.isApontaMotorista())
            vh.rowMoto.setVisibility(View.VISIBLE);
      }
      if (infoOS.isApontaObs()) {
         setVisibleMemo(vh.tvObs, vh.edObs, true);
         // The observation always starts empty on closing; it is not preloaded from the OS.
         vh.edObs.setText("");
      }
   }

   /**
    * Extrair as informações necessárias para a customização da tela. Em caso de erro, apresenta uma
    * mensagem na tela ao usuário.
    * 
    * @return Verdadeiro em caso de sucesso e Falso caso contrário.
    */
   private boolean validacaoInicial() {
      infoOS = null;
      boolean erroParametros = true;
      // An Intent with an empty extras bundle counts as a parameter error as well.
      if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().size() != 0)
         erroParametros = false;
      if (!erroParametros) {
         tipoTela = getIntent().getExtras().getInt(EXTRA_TIPO_TELA, 0);
         infoOS = (InformacoesOS) getIntent().getExtras().getParcelable(EXTRA_INFO_OS);
      }
      // A screen type of 0, or the key being absent, is rejected; any positive type other than
      // closing is treated as conversion in configuraTela.
      if (erroParametros || tipoTela <= 0 || infoOS == null) {
         exibeAlertaErro(getString(R.string.G_ERRO_RECUPERAR_DADOS) + getString(R.string.G_ERRO_PARAMETROS));
         return false;
      } else
         return true;
   }

   /**
    * Monta um caixa de alerta na tela.
    * 
    * @param mensagem
    *           Mensagem a ser exibida.
    */
   private void exibeAlertaErro(String mensagem) {
      new DialogAlerta(this, getString(R.string.G_E000), mensagem, new OnClickListener() {
         @Override
         public void onClick(View v) {
            getActivity().finish();
         }
      });
   }

   /**
    * Monta os componentes de data, hora e memo referentes aos eventos dentro da tela.
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      switch (id) {
         case DIALOG_DATE:
            return new DatePickerDialog(this, listenerDateDialog, ano, mes, dia);
         case DIALOG_HOUR:
            // The last argument selects the 24-hour clock, matching the "H:mm" text parsed in
            // TimeClickListener.
            return new TimePickerDialog(this, listenerTimeDialog, hora, minuto, true);
         case DIALOG_MEMO_PROG:
            // 200 is passed to DialogObs together with the field that receives the edited text;
            // the same value is used for both memos.
            return new DialogObs(this, ((TextView) findViewById(R.id.informacoes_os_tv_desc_prog)).getText().toString(),
                  infoMemo, vh.edProg, 200);
         case DIALOG_MEMO_OBS:
            return new DialogObs(this, ((TextView) findViewById(R.id.informacoes_os_tv_desc_obs)).getText().toString(),
                  infoMemo, vh.edObs, 200);
      }
      return null;
   }

   /**
    * Atualiza os valores para preenchimento no componente de tela.
    */
   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      // Managed dialogs are created once and reused, so the values read from the button or the
      // memo field must be pushed in here on every show; without this the picker would open on the
      // first value ever used.
      switch (id) {
         case DIALOG_DATE:
            ((DatePickerDialog) dialog).updateDate(ano, mes, dia);
            break;
         case DIALOG_HOUR:
            ((TimePickerDialog) dialog).updateTime(hora, minuto);
            break;
         case DIALOG_MEMO_PROG:
         case DIALOG_MEMO_OBS:
            ((DialogObs) dialog).atualizaObs(infoMemo);
            break;
      }
   }

   /**
    * Evento de retorno da tela. Apresenta uma mensagem de erro conforme o retorno recebido.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // 800 is the only request code handled; other results are ignored. On success a reply
      // without "RETORNO" is reported as an error, and on cancel the "RETORNO" text itself is
      // shown.
      if (requestCode == 800) {
         if (resultCode == RESULT_OK) {
            if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
               String retornoTela = (String) intent.getExtras().get("RETORNO");
               if (retornoTela == null)
                  Global.exibeMensagemErro(this, getString(R.string.G_A000), getString(R.string.CONF_ERROR_RETORNO),
                        3000);
            }
         } else if (resultCode == RESULT_CANCELED) {
            if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
               String retornoTela = (String) intent.getExtras().get("RETORNO");
               if (retornoTela != null)
                  Global.exibeMensagemErro(this, getString(R.string.G_A000), retornoTela, 3000);
            }
         } else
            Global.exibeMensagemErro(this, getString(R.string.G_A000),
                  getResources().getString(R.string.CONF_ERROR_RECUPERAR_INFO), 3000);
      }
   }

   /**
    * Controle de JAVA.
    * Controlar os eventos de tecla pressionada.
    */
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_SEARCH)
         return onSearchRequested();
      else
         return super.onKeyUp(keyCode, event);
   }

   /**
    * Controle de JAVA. Controla o evento do botão voltar.
    */
   @Override
   public void onBackPressed() {
      // Back always ends with RESULT_CANCELED and no data, so the caller keeps its InformacoesOS
      // unchanged.
      setResult(RESULT_CANCELED);
      finish();
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // Tratamento aos eventos das interfaces android.
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Evento para o clique no botão gravar. Verifica a consistência do ponto de controle e em caso
    * satisfatório, encerra o evento e retorna o resultado da activity.
    */
   private OnClickListener onClickGravar = new OnClickListener() {
      @Override
      public void onClick(View v) {
         try {
            // Any exception thrown by the checks aborts the save and its message is shown; the
            // screen stays open with the result unset.
            consisteInformacao();
         } catch (Exception e) {
            Global.exibeMensagemErro(InformacoesAuxiliarOS.this, getString(R.string.G_A000), e.getMessage(), 0);
            return;
         }
         Intent intent = new Intent();
         // Closing fills every code with "0" first so that fields not asked for this OS still
         // return a defined value; only the flagged fields overwrite it with what was typed.
         if (tipoTela == TIPO_TELA_ENCERRAMENTO) {
            infoOS.setCodiJust("0");
            infoOS.setCodiMopa("0");
            infoOS.setCodiMeca("0");
            infoOS.setCodiMoto("0");
            infoOS.setObs(vh.edObs != null ? vh.edObs.getText().toString() : "");
            if (infoOS.isApontaJustificativa())
               infoOS.setCodiJust(vh.etJust.getText().toString());
            if (infoOS.isApontaMotivoParada())
               infoOS.setCodiMopa(vh.etMopa.getText().toString());
            if (infoOS.isApontaMecanico())
               infoOS.setCodiMeca(vh.etMeca.getText().toString());
            if (infoOS.isApontaMotorista())
               infoOS.setCodiMoto(vh.etMoto.getText().toString());
         } else {
            // When no forecast date and time are asked for, the OS opening date and time are
            // returned as the forecast.
            if (infoOS.isApontaDataHoraPrev()) {
               infoOS.setDataPrevOS((vh.btData != null ? vh.btData.getText() : vh.tvDataOS.getText()).toString());
               infoOS.setHoraPrevOS((vh.btHora != null ? vh.btHora.getText() : vh.tvHoraOS.getText()).toString());
            } else {
               infoOS.setDataPrevOS(vh.tvDataOS.getText().toString());
               infoOS.setHoraPrevOS(vh.tvHoraOS.getText().toString());
            }
            infoOS.setPrognostico(vh.edProg != null ? vh.edProg.getText().toString() : "");
         }
         // registro do resultado ao retornar a 'InformacoesOS'
         intent.putExtra(RESULT_INFO_OS, infoOS);
         setResult(RESULT_OK, intent);
         finish();
      }
   };

   /**
    * Evento de toque nos campos memo, abre o diálogo de edição do campo tocado.
    */
   OnTouchListener MemoTouchListener = new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
         // The memo text is captured before showDialog so onCreateDialog or onPrepareDialog can
         // hand it to DialogObs.
         infoMemo = ((EditText) v).getText().toString();
         if (v == vh.edObs)
            showDialog(DIALOG_MEMO_OBS);
         else
            showDialog(DIALOG_MEMO_PROG);
         // Returning true consumes the touch, so the field, already not focusable, never opens the
         // keyboard; all editing goes through the memo dialog.
         return true;
      }
   };

   /**
    * Invocado quando o botão DATA está selecionado.
    */
   OnClickListener DateClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
         String sdia = ((Button) v).getText().toString();
         int indxMM = sdia.indexOf("/");
         dia = Integer.parseInt(sdia.substring(0, indxMM));
         // The button text is read as "d/M/yyyy" split on the two slashes, e.g. "05/03/2024" gives
         // dia 5, mes 2, ano 2024; the month is made zero-based here because DatePickerDialog
         // counts January as 0. Text without two slashes throws when parsing.
         mes = Integer.parseInt(sdia.substring((indxMM + 1), sdia.indexOf("/", (indxMM + 1)))) - 1;
         ano = Integer.parseInt(sdia.substring(sdia.indexOf("/", (indxMM + 1)) + 1));
         showDialog(DIALOG_DATE);
      }
   };

   /**
    * Invocado quando o botão HORA está selecionado.
    */
   OnClickListener TimeClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
         String shora = ((Button) v).getText().toString();
         // The button text is read as "H:mm" split on the first colon, e.g. "14:30" gives hora 14
         // and minuto 30; a value with seconds such as "14:30:00" would fail to parse the minute
         // part.
         int indxMM = shora.indexOf(":");
         hora = Integer.parseInt(shora.substring(0, indxMM));
         minuto = Integer.parseInt(shora.substring(indxMM + 1));
         showDialog(DIALOG_HOUR);
      }
   };

   /**
    * Listener para o evento DatePickerDialog.
    */
   OnDateSetListener listenerDateDialog = new OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
         // monthOfYear comes from the picker as zero-based and is passed on unchanged, so
         // DataHora.formataData must expect that form for the round trip with the click listener
         // to stay consistent.
         vh.btData.setText(DataHora.formataData(dayOfMonth, monthOfYear, year));
      }
   };

   /**
    * Listener para o evento TimePickerDialog.
    */
   OnTimeSetListener listenerTimeDialog = new OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
         vh.btHora.setText(DataHora.formataHora(hourOfDay, minuteOfHour));
      }
   };

   /**
    * Definição de todos os componentes constantes na tela.
    */
   public class ViewHolder {
      private LinearLayout llBaseField = null;
      private LinearLayout llBaseDataHora = null;
      private LinearLayout llBaseDataHoraServ = null;
      private TextView tvProg, tvObs;
      private EditText edProg, edObs;
      private Button btGravar = null;
      private Button btData = null;
      private Button btHora = null;
      private TableRow rowMopa = null;
      private TableRow rowJust = null;
      private TableRow rowMoto = null;
      private TableRow rowMeca = null;
      private EditText etJust = null;
      private EditText etMopa = null;
      private EditText etMeca = null;
      private EditText etMoto = null;
      private TextView tvTitulo = null;
      private TextView tvNumeOS = null;
      private TextView tvDataOS = null;
      private TextView tvHoraOS = null;
      private TextView tvDataServ = null;
      private TextView tvHoraServ = null;

      /**
       * Instanciar todos os componentes da tela.
       * 
       * @param act
       */
      private void init(Activity act) {
         // carregamento dos componentes base.
         llBaseField = (LinearLayout) act.findViewById(R.id.informacoes_os_base_field);
         llBaseDataHora = (LinearLayout) act.findViewById(R.id.informacoes_os_base_data_hora);
         llBaseDataHoraServ = (LinearLayout) act.findViewById(R.id.informacoes_os_base_data_hora_serv);
         // Definição dos componentes principais na tela.
         tvTitulo = (TextView) findViewById(R.id.informacoes_os_titulo);
         tvNumeOS = (TextView) findViewById(R.id.informacoes_os_numero_os);
         tvDataOS = (TextView) findViewById(R.id.informacoes_os_data_os);
         tvHoraOS = (TextView) findViewById(R.id.informacoes_os_hora_os);
         tvDataServ = (TextView) findViewById(R.id.informacoes_os_data_serv);
         tvHoraServ = (TextView) findViewById(R.id.informacoes_os_hora_serv);
         btData = (Button) findViewById(R.id.informacoes_os_bt_data_prev);
         btHora = (Button) findViewById(R.id.informacoes_os_bt_hora_prev);
         btGravar = (Button) findViewById(R.id.informacoes_os_bt_gravar);
         // Carregamento dos campos auxiliares na tela.
         rowMopa = (TableRow) act.findViewById(R.id.informacoes_os_field_mopa);
         rowJust = (TableRow) act.findViewById(R.id.informacoes_os_field_just);
         rowMoto = (TableRow) act.findViewById(R.id.informacoes_os_field_moto);
         rowMeca = (TableRow) act.findViewById(R.id.informacoes_os_field_meca);
         // Identificadores dos campos: 9801 motivo de parada, 9802 justificativa, 9803 motorista, 9804 mecânico.
         etJust = configField(9802, R.string.INFO_JUSTIFICATIVA, rowJust);
         etMopa = configField(9801, R.string.INFO_PARADA, rowMopa);
         etMeca = configField(9804, R.string.INFO_MECANICO, rowMeca);
         etMoto = configField(9803, R.string.INFO_MOTORISTA, rowMoto);
         // Desabilita o popup de Memo e habilita o monitoramento do campo para captura de informações.
         tvProg = (TextView) findViewById(R.id.informacoes_os_tv_desc_prog);
         tvObs = (TextView) findViewById(R.id.informacoes_os_tv_desc_obs);
         edProg = (EditText) findViewById(R.id.informacoes_os_et_prog);
         // Single line and not focusable make the field act only as a trigger for the memo dialog.
         edProg.setSingleLine(true);
         edProg.setFocusable(false);
         edProg.setOnTouchListener(MemoTouchListener);
         edObs = (EditText) findViewById(R.id.informacoes_os_et_obs);
         edObs.setSingleLine(true);
         edObs.setFocusable(false);
         edObs.setOnTouchListener(MemoTouchListener);
      }

      /**
       * Preenche os valores padrões para o campo.
       * 
       * @param idCampo
       *           Identificador do campo.
       * @param id
       *           String Padrão do Campo.
       * @param row
       *           Linha para da tabela personalizada para localização do objeto.
       * @return Objeto EditText.
       */
      private EditText configField(int idCampo, int id, TableRow row) {
         String descricao = getString(id);
         // These are the defaults when no field setup is stored: every field but the mechanic
         // (9804) is searchable, and only justification (9802) and stop reason (9801) offer the
         // "all" option. A stored setup replaces both flags and the title.
         boolean pesquisavel = idCampo != 9804;
         boolean exibirTodos = idCampo == 9802
               || idCampo == 9801;
         Field infoCampo = new TabConfigCampo(new DBSqlDDL_OM()).getCampo(idCampo);
         if (infoCampo != null) {
            pesquisavel = infoCampo.getPesquisaTelaFiltro();
            exibirTodos = infoCampo.getPesquisaOpcaoTodos();
            descricao = infoCampo.getTitulo();
         }
         Field campo = Field.criaFieldAuxiliar(idCampo, true, pesquisavel, exibirTodos, descricao);
         Tabela tabela = br.com.selsaren.OM.Global.getTabelaPesquisa(campo.getIdObjeto());
         return configuraLinha(campo, row, tabela, personalizacao);
      }
   }

   /**
    * Saving is handled by onClickGravar, so the base class hooks are left empty.
    */
   @Override
   protected void tratamentoBtGravar() {
   }

   @Override
   protected void tratamentoBtGravarFicha() {
   }

   /**
    * Consistir as informações alteradas na tela.
    * 
    * @throws Exception
    */
   private void consisteInformacao() throws Exception {
      if (tipoTela == TIPO_TELA_ENCERRAMENTO) {
         // realizar os tratamento de consistência dos campos.
         if (infoOS.isApontaJustificativa())
            new TabJustificativa().consistencia(this, new String[] { vh.etJust.getText().toString() });
         if (infoOS.isApontaMotivoParada())
            new TabMotivoParadaEqui().consistencia(this, new String[] { vh.etMopa.getText().toString() });
         if (infoOS.isApontaMecanico())
            new TabMecanico().consistencia(this, new String[] { vh.etMeca.getText().toString() });
         if (infoOS.isApontaMotorista())
            new TabMotorista().consistencia(this, new String[] { vh.etMoto.getText().toString() });
      } else {
         if (infoOS.isApontaDataHoraPrev()) {
            // realiza a consistência das informações com a base em referência a data de abertura da OS.
            if (vh.btData != null && DataHora.comparaDataHora(infoOS.getDataAbreOS(), infoOS.getHoraAbreOS(),
                  vh.btData.getText().toString(), vh.btHora.getText().toString()) == 1)
               throw new Exception(getString(R.string.CONSISTE_DATAHORA_PREVISAO));
         }
      }
   }
}
