/*
 * Runs a forced password-change screen: it reads its configuration and the user's code and current
 * password from the launching Intent, builds the form, and checks the entries in consistencia.
 * After the user confirms, it sends a positional record to a web service on an AsyncTask and, on
 * success, stores the new password locally through personalizacaoTelaCampos before finishing with
 * RESULT_OK. The activity and the background task share state only through the ViewHolder fields
 * and the HandleRequest callbacks. recuperaParametrosIntent must run before configuraCampoUsuario,
 * which reads personalizacaoTelaCampos and codigoUsuario.
 */
package br.com.selsaren.gui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.configuracao.ConfigPersonalizada;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.online.TrataErroOnline;
import br.com.selsaren.online.WebService;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Global;

import java.util.Calendar;
import java.util.Vector;

/**
 * The caller gets RESULT_OK only after both the server call and the local password update succeed.
 * It gets RESULT_CANCELED from the Cancel button, from the configuration error dialog, or when the
 * local update throws.
 */
public class TelaForcaAlteracaoSenha extends BaseActivity {

    public static final String EXTRA_CONFIG_PERSONALIZADA = "EXTRA_CONFIG_PERSONALIZADA";
    public static final String EXTRA_PERSONALIZACAO_CAMPOS = "EXTRA_PERSONALIZACAO_CAMPOS";
    /**
     * When this extra is non-empty, the user field is prefilled and locked, so the change applies
     * only to that user.
     */
    public static final String EXTRA_CODIGO_USUARIO = "EXTRA_CODIGO_USUARIO";
    /**
     * The current password, kept only so consistencia can reject a new password equal to it.
     */
    public static final String EXTRA_SENHA_USUARIO = "EXTRA_SENHA_USUARIO";

    /**
     * init fills every view except etCodiUsuario, which configuraCampoUsuario assigns from the row
     * it builds.
     */
    private final ViewHolder vh = new ViewHolder();
    private ConfigPersonalizada configPersonalizada;

    /**
     * Taken from personalizacaoTelaCampos. montaRegistroTransmissao uses it to read the collector
     * number and IMEI through DBConfiguracao.
     */
    private DBSqlDDL dbSqlDDL;

    private PersonalizacaoTelaCampos personalizacaoTelaCampos;

    private String codigoUsuario, senhaUsuario;

    /**********************************************************************************************/

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a dialog-style window, a touch outside it would otherwise close the screen without
        // setting a result.
        setFinishOnTouchOutside(false);

        setContentView(R.layout.tela_forca_alteracao_senha);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        recuperaParametrosIntent();

        vh.init(this);

        // Registered after vh.init, which is what makes vh.etCPF non-null here.
        vh.etCPF.addTextChangedListener(MascaraCPF.aplicarMascara(vh.etCPF));

        configuraCampoUsuario();

        setListeners();
    }

    /**********************************************************************************************/

    private void recuperaParametrosIntent() {
        Intent intent = getIntent();

        configPersonalizada = intent.getParcelableExtra(EXTRA_CONFIG_PERSONALIZADA);

        personalizacaoTelaCampos = intent.getParcelableExtra(EXTRA_PERSONALIZACAO_CAMPOS);
        if (personalizacaoTelaCampos != null) {
            dbSqlDDL = personalizacaoTelaCampos.getDBSqlDDL();
        }

        codigoUsuario = intent.getStringExtra(EXTRA_CODIGO_USUARIO);
        senhaUsuario = intent.getStringExtra(EXTRA_SENHA_USUARIO);

        // The alert's callback closes the screen only when the user dismisses it. This method
        // returns at once and onCreate goes on.
        if (configPersonalizada == null ||
                personalizacaoTelaCampos == null || dbSqlDDL == null) {
            new DialogAlerta(this, getString(R.string.G_E000),
                    "Erro ao carregar configurações da tela", v -> {
                setResult(RESULT_CANCELED);
                finish();
            });
        }
    }

    /**********************************************************************************************/

    private void configuraCampoUsuario() {
        final int idObjetoUsuarioAlteracaoSenha = personalizacaoTelaCampos.getIdObjetoUsuarioAlteracaoSenha();
        final String labelUsuarioAlteracaoSenha = personalizacaoTelaCampos.getLabelUsuarioAlteracaoSenha(this);
        final Tabela tbPesquisa = personalizacaoTelaCampos.getTabelaPesquisa(idObjetoUsuarioAlteracaoSenha);

        // configuraLinha, which is not defined in this class, builds the row inside the given
        // TableRow and returns its EditText. That EditText becomes vh.etCodiUsuario, which
        // validation and transmission both read.
        final Field field = Field.criaFieldAuxiliar(idObjetoUsuarioAlteracaoSenha, true, true, false, labelUsuarioAlteracaoSenha);

        vh.etCodiUsuario = configuraLinha(field, (TableRow) findViewById(R.id.tela_alteracao_senha_row_motorista),
                tbPesquisa, personalizacaoTelaCampos);

        if (codigoUsuario != null && !codigoUsuario.isEmpty()) {
            vh.etCodiUsuario.setText(codigoUsuario);
            vh.etCodiUsuario.clearFocus();
            vh.etCodiUsuario.setEnabled(false);
            vh.etCodiUsuario.setFocusable(false);

            // The search button is looked up inside the user row and null-checked, because that
            // row may not contain it.
            View btPesquisarUsuario = findViewById(R.id.tela_alteracao_senha_row_motorista).findViewById(R.id.cadastro_bt_pesq);
            if (btPesquisarUsuario != null) {
                btPesquisarUsuario.setEnabled(false);
            }
        }
    }

    private void setListeners() {
        vh.btOk.setOnClickListener(btOkOnClickListener);
        vh.btCancel.setOnClickListener(btCancelOnClickListener);
        vh.btData.setOnClickListener(btSelecionarDataOnClickListener);
    }

    /**
     * The server reads the record by position, so the order of elements 00 to 09 must not change.
     * The CPF goes without its mask ("111.444.777-34" becomes "11144477734"), and the birth date
     * goes exactly as the button shows it.
     */
    private Vector montaRegistroTransmissao() {
        final DBConfiguracao dbConfiguracao = new DBConfiguracao(dbSqlDDL);
        final Vector registro = new Vector();

        registro.addElement(configPersonalizada.getSistema()); //00 - Código sistema
        registro.addElement(configPersonalizada.getModulo()); //01 - Código módulo
        registro.addElement(personalizacaoTelaCampos.getTipoFichaAlteracaoSenha()); //02 - Código tipo ficha
        registro.addElement(dbConfiguracao.getNumeroColetor()); //03 - Número coletor
        registro.addElement(dbConfiguracao.getIMEI()); //04 - IMEI coletor
        registro.addElement(configPersonalizada.getVersaoModulo()); //05 - Versão do módulo

        registro.addElement(vh.etCodiUsuario.getText().toString()); //06 - Identificação do usuário
        registro.addElement(vh.etSenha1.getText().toString()); //07 - Nova senha
        registro.addElement(MascaraCPF.removerMascara(vh.etCPF.getText().toString())); //08 - CPF do usuário
        registro.addElement(vh.btData.getText().toString()); //09 - Data de nascimento

        return registro;
    }

    /**********************************************************************************************/

    private final View.OnClickListener btSelecionarDataOnClickListener = v -> configuraData();

    /**
     * When the button already holds a date, it is parsed at fixed positions as dd/MM/yyyy:
     * "05/03/1990" gives dia 5, mes 2 (DatePickerDialog expects a zero-based month) and ano 1990.
     * When the button still shows the placeholder, the picker opens on today's date.
     */
    private void configuraData() {
        int dia;
        int mes;
        int ano;

        if (!vh.btData.getText().toString().equalsIgnoreCase(getString(R.string.G_SELECIONE))) {
            dia = Integer.parseInt(vh.btData.getText().toString().substring(0, 2));
            mes = Integer.parseInt(vh.btData.getText().toString().substring(3, 5)) - 1;
            ano = Integer.parseInt(vh.btData.getText().toString().substring(6));
        } else {
            Calendar cal = Calendar.getInstance();

            dia = cal.get(Calendar.DAY_OF_MONTH);
            mes = cal.get(Calendar.MONTH);
            ano = cal.get(Calendar.YEAR);
        }

        new DatePickerDialog(getContext(), dateListener, ano, mes, dia).show();
    }

    /**
     * monthOfYear arrives zero-based and is passed to DataHora.formataData unchanged. The text
     * written here is what configuraData parses back and what the record sends as item 09.
     */
    private final DatePickerDialog.OnDateSetListener dateListener = (view, year, monthOfYear, dayOfMonth) -> {
        vh.btData.setText(DataHora.formataData(dayOfMonth, monthOfYear, year, "dd/MM/yyyy"));
    };

    /**
     * A null editText means there is no field to focus, which is the case for the date error.
     */
    private void exibeErro(EditText editText, String msg) {
        new DialogAlerta(this, getString(R.string.G_A000),
                msg, v -> {
            if (editText != null) {
                editText.requestFocus();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one alert is shown at a
     * time. Passwords are compared with equalsIgnoreCase, so "Abc1" and "aBC1" count as equal both
     * for the confirmation and for the not-the-current-password rule. If senhaUsuario is null,
     * equalsIgnoreCase returns false and the last check passes.
     */
    private boolean consistencia() {
        final String labelUsuarioAlteracaoSenha = personalizacaoTelaCampos.getLabelUsuarioAlteracaoSenha(this);

        if (vh.etCodiUsuario.getText().toString().trim().isEmpty()) {
            exibeErro(vh.etCodiUsuario,
                    labelUsuarioAlteracaoSenha + " " + getString(R.string.G_C017));

            return false;
        }

        try {
            // A user rejected by personalizacaoTelaCampos is signalled by an exception, and its
            // message becomes the alert text.
            personalizacaoTelaCampos.consistenciaUsuarioAlteracaoSenha(this, vh.etCodiUsuario.getText().toString());
        } catch (Exception e) {
            exibeErro(vh.etCodiUsuario, e.getMessage());

            return false;
        }

        if (vh.etCPF.getText().toString().isEmpty()) {
            exibeErro(vh.etCPF, getString(R.string.CONSISTE_CFP_VAZIO));

            return false;
        }

        if (!MascaraCPF.validarCPF(vh.etCPF.getText().toString())) {
            exibeErro(vh.etCPF, getString(R.string.CONSISTE_CFP_INVALIDO));

            return false;
        }

        if (vh.btData.getText().toString().equalsIgnoreCase(getString(R.string.G_SELECIONE))) {
            exibeErro(null, getString(R.string.CONSISTE_DATA_NASCIMENTO));

            return false;
        }

        if (vh.etSenha1.getText().toString().trim().isEmpty()) {
            exibeErro(vh.etSenha1, getString(R.string.CONSISTE_SENHA_PRENCHIDA));

            return false;
        }

        if (vh.etSenha2.getText().toString().trim().isEmpty()) {
            exibeErro(vh.etSenha2, getString(R.string.CONSISTE_SENHA_CONFIRMACAO_PRENCHIDA));

            return false;
        }

        if (!vh.etSenha1.getText().toString().equalsIgnoreCase(vh.etSenha2.getText().toString())) {
            exibeErro(vh.etSenha2, getString(R.string.CONSISTE_SENHA_DIFERENTE));

            return false;
        }

        if (vh.etSenha1.getText().toString().equalsIgnoreCase(senhaUsuario)) {
            exibeErro(vh.etSenha1, getString(R.string.CONSISTE_SENHA_IGUAL));

            return false;
        }

        return true;
    }

    /**********************************************************************************************/

    private final View.OnClickListener btOkOnClickListener = v -> {
        // The confirmation dialog only appears after every check passes. Its negative callback
        // does nothing, so the user stays on the form.
        if (consistencia()) {
            try {
                new DialogAlerta(this, getString(R.string.G_A013),
                        getString(R.string.ALERTA_TROCA_SENHA), v1 -> executaAlteracaoSenha(), v1 -> {
                });
            } catch (Exception e) {
                exibeErro(vh.etCodiUsuario, e.getMessage());
            }
        }
    };

    private void executaAlteracaoSenha() {
        // The record is built when the user confirms, from whatever the fields hold at that
        // moment.
        enviarRegistro(this, montaRegistroTransmissao(), handleRequest);
    }

    /**
     * Both callbacks are invoked from onPostExecute, which runs on the UI thread, so touching
     * views here is allowed.
     */
    private final HandleRequest handleRequest = new HandleRequest() {

        @Override
        public void onError(String error) {
            new DialogAlerta(getContext(), getString(R.string.G_ALTERACAO_SENHA), error, true);
        }

        @Override
        public void onSuccess() {
            final String usuario = vh.etCodiUsuario.getText().toString();
            final String novaSenha = vh.etSenha1.getText().toString();

            try {
                // If the local update throws, RESULT_CANCELED is set but the screen stays open
                // even though the server has already accepted the change.
                personalizacaoTelaCampos.atualizaSenhaUsuario(getContext(), usuario, novaSenha);
            } catch (Exception e) {
                Global.exibeMensagemErro(TelaForcaAlteracaoSenha.this,
                        getString(R.string.G_A000), e.getMessage(), 0L);

                setResult(RESULT_CANCELED);

                return;
            }

            // The screen finishes only when the user dismisses this confirmation.
            new DialogAlerta(getContext(), getString(R.string.G_ALTERACAO_SENHA),
                    getString(R.string.G_INFO_GRAVACAO), v -> {
                setResult(RESULT_OK);
                finish();
            });
        }
    };

    private interface HandleRequest {
        void onError(String error);

        void onSuccess();
    }

    /**********************************************************************************************/

    private static void enviarRegistro(Context ctx, Vector registro, HandleRequest handleRequest) {
        // enviarRegistro is static and reaches the activity only through ctx and handleRequest.
        // Errors travel as strings marked with the ERRO_WS text, never as exceptions.
        AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
            private WebService webService;

            // Read from resources while the task is built on the calling thread. onPostExecute
            // tells failure from success by whether the result contains this text.
            private final String ERRO_WS = ctx.getString(R.string.ERRO_WS);

            private TrataErroOnline tratamentoDeErro;

            private DialogWait processando;

            @Override
            protected void onPreExecute() {
                webService = new WebService(ctx);
                tratamentoDeErro = new TrataErroOnline();

                // Shown before the request starts and dismissed first thing in onPostExecute,
                // whatever the outcome.
                processando = new DialogWait(ctx, R.string.G_ALTERACAO_SENHA, R.string.G_INFO_PROCESSANDO);
                processando.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                String retorno;

                try {
                    retorno = webService.enviaDados((byte) 0, registro);
                } catch (Exception e) {
                    return ERRO_WS + e.getMessage();
                }

                // Any value other than -1 from TrataErroOnline is treated as an error and turned
                // into its description.
                if (tratamentoDeErro.tratamentoDeErro(retorno) != -1) {
                    return ERRO_WS + tratamentoDeErro.getDescricaoErro(ctx);
                }

                return retorno;
            }

            @Override
            protected void onPostExecute(String retorno) {
                processando.dismiss();

                // A null result does not contain the marker, so it reaches onSuccess.
                if (retorno != null && retorno.contains(ERRO_WS)) {
                    String mensagemErro;

                    // When the server text contains "Validação Usuário:", only the part from its
                    // last occurrence onward is shown, under the G_E015 heading. Otherwise the
                    // whole marked string is shown.
                    final int indice = retorno.lastIndexOf("Validação Usuário:");
                    if (indice > -1) {
                        mensagemErro = ctx.getString(R.string.G_E015) + "\n\n" + retorno.substring(indice);
                    } else {
                        mensagemErro = retorno;
                    }

                    handleRequest.onError(mensagemErro);

                } else {
                    handleRequest.onSuccess();
                }
            }
        };

        asyncTask.execute();
    }

    private final View.OnClickListener btCancelOnClickListener = v -> {
        setResult(RESULT_CANCELED);
        finish();
    };

    /**********************************************************************************************/

    private static class ViewHolder {

        /**
         * Not set by init. configuraCampoUsuario assigns it.
         */
        private EditText etCodiUsuario;

        private EditText etCPF;

        private EditText etSenha1, etSenha2;

        private Button btData;

        private Button btOk, btCancel;

        private void init(Activity activity) {
            this.etSenha1 = activity.findViewById(R.id.tela_alteracao_senha_et_senha);
            this.etSenha2 = activity.findViewById(R.id.tela_alteracao_senha_et_senha_confirma);

            this.etCPF = activity.findViewById(R.id.tela_alteracao_senha_et_cpf);

            this.btData = activity.findViewById(R.id.tela_alteracao_senha_bt_data);

            this.btOk = activity.findViewById(R.id.tela_alteracao_senha_bt_ok);
            this.btCancel = activity.findViewById(R.id.tela_alteracao_senha_bt_cancelar);
        }
    }

    /**********************************************************************************************/

    public static class MascaraCPF {

        /**
         * Each '#' takes the next digit and every other character is copied literally, so 11
         * digits fill the mask to 14 characters.
         */
        private static final String CPF_MASK = "###.###.###-##"; // Máscara do CPF

        public static TextWatcher aplicarMascara(final EditText editText) {
            return new TextWatcher() {
                // setText inside onTextChanged fires onTextChanged again. The flag makes that
                // nested call reset itself and return, which prevents endless reformatting.
                private boolean isUpdating = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (isUpdating) {
                        isUpdating = false;
                        return;
                    }

                    // The text is reduced to digits, capped at 11 and reformatted, and then the
                    // cursor is moved to the end. Pasting "1114447773499" therefore yields
                    // "111.444.777-34".
                    String str = removerMascara(s.toString());

                    // Limita o tamanho do CPF
                    if (str.length() > 11) {
                        str = str.substring(0, 11);
                    }

                    // Formata a string com a máscara
                    String mascarado = "";
                    if (!str.isEmpty()) {
                        mascarado = formatarCPF(str);
                    }

                    isUpdating = true;
                    editText.setText(mascarado);
                    editText.setSelection(mascarado.length());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }

        // Formata a string de acordo com a máscara
        private static String formatarCPF(String str) {
            StringBuilder formatado = new StringBuilder();
            int posicao = 0;

            // The loop stops as soon as the digits run out, so partial input gets no trailing
            // separator: "123" stays "123", and "1234" becomes "123.4".
            for (int i = 0; i < CPF_MASK.length() && posicao < str.length(); i++) {
                char caracter = CPF_MASK.charAt(i);
                if (caracter == '#') {
                    formatado.append(str.charAt(posicao));
                    posicao++;
                } else {
                    formatado.append(caracter);
                }
            }

            return formatado.toString();
        }

        // Remove a máscara de um CPF
        public static String removerMascara(String cpfMascarado) {
            if (cpfMascarado == null) {
                return "";
            }
            // Every non-digit is dropped, and a null input gives "".
            return cpfMascarado.replaceAll("[^0-9]", "");
        }

        // Valida se um CPF é válido pelos dígitos verificadores
        public static boolean validarCPF(String cpf) {
            // The first check digit uses the first nine digits weighted 10 down to 2. For
            // 111.444.777-34 the sum is 162, and 162 % 11 = 8 gives 11 - 8 = 3. The second uses
            // ten digits weighted 11 down to 2: the sum is 216, and 216 % 11 = 7 gives 4. Both
            // digits match, so the CPF is valid. A remainder of 0 or 1 yields 11 or 10, which the
            // code maps to 0.
            cpf = removerMascara(cpf);

            if (cpf.length() != 11) {
                return false;
            }

            // Verifica se todos os dígitos são iguais
            if (cpf.matches("(\\d)\\1{10}")) {
                return false;
            }

            try {
                // Calcula primeiro dígito verificador
                int soma = 0;
                for (int i = 0; i < 9; i++) {
                    soma += Character.getNumericValue(cpf.charAt(i)) * (10 - i);
                }

                int primeiroVerificador = 11 - (soma % 11);
                if (primeiroVerificador > 9) {
                    primeiroVerificador = 0;
                }

                // Calcula segundo dígito verificador
                soma = 0;
                for (int i = 0; i < 10; i++) {
                    soma += Character.getNumericValue(cpf.charAt(i)) * (11 - i);
                }

                int segundoVerificador = 11 - (soma % 11);
                if (segundoVerificador > 9) {
                    segundoVerificador = 0;
                }

                // Compara os dígitos verificadores
                return Character.getNumericValue(cpf.charAt(9)) == primeiroVerificador &&
                        Character.getNumericValue(cpf.charAt(10)) == segundoVerificador;

            } catch (Exception e) {
                return false;
            }
        }
    }

    /**********************************************************************************************/

}
