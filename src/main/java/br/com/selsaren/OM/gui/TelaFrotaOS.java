/*
 * Collects one fleet work-order entry (species, company or third party, equipment number, OS
 * number, point and section), checks it against lookup tables and local OS records, and hands the
 * result back to the calling activity. onCreate reads any entries already chosen from the intent,
 * and configuraTela builds the rows through ViewHolder from a field form. The OK button runs
 * validaFiltroPesquisa and closes with RESULT_OK. On a failed check, an alert shows the message
 * and focus goes to etFoco, which validation sets before each check.
 */
package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.FrotaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabPontoSecao;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabTerceiro;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.TabConfigTela;
import br.com.selsaren.table.Tabela;

import java.util.ArrayList;

public class TelaFrotaOS extends BaseActivity {

    /**
     * Intent extra key for a parcelable list of FrotaOS entries already collected by the caller;
     * validation rejects an OS number or equipment that already appears in it.
     */
    public static final String EXTRA_LISTA_OS_FAKE_CDI = "LISTA_OS_FAKE_CDI";
    /**
     * Starts empty, so the duplicate loops in validaFiltroPesquisa have a list to walk when the
     * intent carries no extras.
     */
    private ArrayList<FrotaOS> listaFrotaOS = new ArrayList<>();
    /**
     * Field tied to the validation step currently running; acaoOk focuses it after an error, so
     * every check assigns it before it can throw.
     */
    private EditText etFoco;
    private final ViewHolder vh = new ViewHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.tela_frota_os);
        super.setToolBarInActivityAsDialog(R.id.toolbar, R.string.CDI_CATALOGO, R.string.OM_REQ_MATERIAL);
        // The list from the intent replaces the empty default only when there are non-empty
        // extras.
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            listaFrotaOS = getIntent().getExtras().getParcelableArrayList(EXTRA_LISTA_OS_FAKE_CDI);
        }

        configuraTela();

    }

    private void configuraTela() {
        // Form 15 is used unless TabConfigTela rejects its configuration, in which case form 17 is
        // loaded instead.
        int idFicha = 15;
        if (!new TabConfigTela(new DBSqlDDL_OM()).validaConfiguracaoFicha(15)) {
            idFicha = 17;
        }

        vh.init(this,
                new PersonalizacaoTelaCamposOM(),
                new FieldsFicha(this, new DBSqlDDL_OM(), new int[]{idFicha}));

        // The third-party row starts hidden; onTextChangeEtEspe shows it only when the
        // configuration flag is on and the typed species counts as third-party fleet.
        vh.rowTerc.setVisibility(View.GONE);
        // The species field can be null when the form has no matching field, so the watcher is
        // attached only if it was created.
        if (vh.etCodiEspe != null) {
            vh.etCodiEspe.addTextChangedListener(onTextChangeEtEspe);
        }

        findViewById(R.id.tela_frota_os_ok).setOnClickListener(acaoOk);

        findViewById(R.id.tela_frota_os_cancelar).setOnClickListener(acaoCancelar);

        // Runs after the rows are built, because it checks their visibility.
        configuraFocoInicial();
    }

    /**
     * The first visible row among species, company, third party, equipment and OS number gets
     * focus. Point and section are requested afterwards, so a later requestFocus moves focus
     * again. If both point and section rows are visible, the section field ends up focused.
     */
    private void configuraFocoInicial() {
        if (vh.rowEspe != null && vh.rowEspe.getVisibility() == View.VISIBLE) {
            vh.etCodiEspe.requestFocus();
        } else if (vh.rowEmpr != null && vh.rowEmpr.getVisibility() == View.VISIBLE) {
            vh.etCodiEmpr.requestFocus();
        } else if (vh.rowTerc != null && vh.rowTerc.getVisibility() == View.VISIBLE) {
            vh.etCodiTerc.requestFocus();
        } else if (vh.rowEqui != null && vh.rowEqui.getVisibility() == View.VISIBLE) {
            vh.etNumeEqui.requestFocus();
        } else if (vh.rowNumeOS != null && vh.rowNumeOS.getVisibility() == View.VISIBLE) {
            vh.etNumeOS.requestFocus();
        }

        if (vh.rowPoma != null && vh.rowPoma.getVisibility() == View.VISIBLE) {
            vh.etCodiPoma.requestFocus();
        }

        if (vh.rowSeof != null && vh.rowSeof.getVisibility() == View.VISIBLE) {
            vh.etCodiSeof.requestFocus();
        }
    }

    /**
     * Checks the inputs in screen order and throws an Exception carrying a localized message at
     * the first failure. Exceptions from the table consistencia calls propagate the same way. On
     * success it returns a FrotaOS built from the raw text of the fields.
     */
    private FrotaOS validaFiltroPesquisa() throws Exception {
        String linhaMensagem;
        // A null value means that row's field was not configured, so the species, company and
        // third-party checks below are skipped for it.
        String codiEspe = vh.etCodiEspe == null ? null : vh.etCodiEspe.getText().toString();
        String codiEmpr = vh.etCodiEmpr == null ? null : vh.etCodiEmpr.getText().toString();
        String codiTerc = vh.etCodiTerc == null ? null : vh.etCodiTerc.getText().toString();
        String numeEqui = vh.etNumeEqui == null ? null : vh.etNumeEqui.getText().toString();
        String numeOS = vh.etNumeOS == null ? null : vh.etNumeOS.getText().toString();
        String codiPoma = vh.etCodiPoma == null ? null : vh.etCodiPoma.getText().toString();
        String codiSeof = vh.etCodiSeof == null ? null : vh.etCodiSeof.getText().toString();
        if (codiEspe != null) {
            etFoco = vh.etCodiEspe;
            if (codiEspe.trim().isEmpty()) {
                throw new Exception(getContext().getString(R.string.IMPORTA_OS_VALIDA_ESPE));
            }
            new TabEspecie().consistencia(getContext(), new String[]{codiEspe});
        }
        // Third party replaces company only when the configuration flag is on and the species
        // qualifies; otherwise the company code is the one checked.
        boolean isFrotaTerceiro = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                && Global.isFrotaTerceiro(codiEspe);
        if (isFrotaTerceiro) {
            if (codiTerc != null) {
                etFoco = vh.etCodiTerc;
                if (codiTerc.trim().isEmpty()) {
                    throw new Exception(getContext().getString(R.string.IMPORTA_OS_VALIDA_TERC));
                }
                new TabTerceiro().consistencia(getContext(), new String[]{codiTerc});
            }
        } else if (codiEmpr != null) {
            etFoco = vh.etCodiEmpr;
            if (codiEmpr.isEmpty()) {
                throw new Exception(getContext().getString(R.string.IMPORTA_OS_VALIDA_EMPR));
            }
            new TabEmpresa().consistencia(getContext(), new String[]{codiEmpr});
        }
        etFoco = vh.etNumeEqui;
        if (numeEqui.trim().isEmpty()) {
            throw new Exception(getContext().getString(R.string.IMPORTA_OS_VALIDA_FROTA));
        }
        // The equipment is looked up by species, company, third party and number together, so the
        // combination must match, not the number alone.
        TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numeEqui);
        if (equipamento == null) {
            // Builds the identifier for the error text from the non-empty parts, each followed by
            // a dash. For example, species "10", company "2" and number "55" become "10-2-55",
            // which replaces @NUMEEQUI@ in the message.
            StringBuilder stringBuilder = new StringBuilder();
            if (codiEspe != null && !codiEspe.trim().isEmpty()) {
                stringBuilder.append(codiEspe);
                stringBuilder.append("-");
            }
            if (isFrotaTerceiro) {
                if (codiTerc != null && !codiTerc.trim().isEmpty()) {
                    stringBuilder.append(codiTerc);
                    stringBuilder.append("-");
                }
            } else {
                if (codiEmpr != null && !codiEmpr.trim().isEmpty()) {
                    stringBuilder.append(codiEmpr);
                    stringBuilder.append("-");
                }
            }
            if (numeEqui != null && !numeEqui.trim().isEmpty()) {
                stringBuilder.append(numeEqui);
            }
            linhaMensagem = getContext().getString(R.string.IMPORTA_OS_VALIDA_EQUI).replace("@NUMEEQUI@", stringBuilder.toString());
            throw new Exception(linhaMensagem);
        }
        etFoco = vh.etNumeOS;
        if (numeOS.trim().isEmpty()) {
            throw new Exception(getContext().getString(R.string.INFORME_OS_NUME_OS));
        }
        // Only the parse result matters. For example, "12A" or a number beyond the long range
        // fails here with OM_NUMERO_OS_INVALIDO.
        try {
            Long.parseLong(numeOS);
        } catch (Exception e) {
            throw new Exception(getContext().getString(R.string.OM_NUMERO_OS_INVALIDO));
        }
        DBOS dbos = new DBOS();
        // The OS number is refused if it already exists in the local database or matches, ignoring
        // case, an entry in listaFrotaOS.
        boolean desconsiderarOs = dbos.localizaOS(numeOS);
        if (!desconsiderarOs) {
            for (FrotaOS frotaOS : listaFrotaOS) {
                desconsiderarOs = frotaOS.getNumeOS().equalsIgnoreCase(numeOS);
                if (desconsiderarOs) {
                    break;
                }
            }
        }
        if (desconsiderarOs) {
            throw new Exception(getContext().getString(R.string.IMPORTA_OS_VALIDA_OS_CADASTRADA));
        }
        // Reuses the flag to ask whether this equipment already has an OS, either locally or in
        // listaFrotaOS. For each listed entry, the equipment is reloaded and compared with equals.
        desconsiderarOs = dbos.localizaOS(equipamento.especie, equipamento.empresa, equipamento.terceiro, equipamento.numeequi, (byte) 0);
        if (!desconsiderarOs) {
            for (FrotaOS frotaOS : listaFrotaOS) {
                TabEquipamento.Equipamento e = TabEquipamento.Equipamento.carregaEquipamento(frotaOS.getCodiEspe(), frotaOS.getCodiEmpr(), frotaOS.getCodiTerc(), frotaOS.getNumeEqui());
                desconsiderarOs = equipamento.equals(e);
                if (desconsiderarOs) {
                    break;
                }
            }
        }
        // An equipment that already has an OS is refused only when multiple OS per equipment are
        // not allowed.
        if (!Global.permiteMultiplaOS()) {
            if (desconsiderarOs) {
                if (isFrotaTerceiro) {
                    // The message uses the loaded equipment's values, not the typed text, with the
                    // third party or the company depending on the path taken above.
                    linhaMensagem = equipamento.especie + "-" + equipamento.terceiro + "-" + equipamento.numeequi;
                } else {
                    linhaMensagem = equipamento.especie + "-" + equipamento.empresa + "-" + equipamento.numeequi;
                }
                linhaMensagem = getContext().getString(R.string.IMPORTA_OS_VALIDA_EQUI_X_OS).replace("@NUMEEQUI@", linhaMensagem);
                throw new Exception(linhaMensagem);
            }
        }
        etFoco = vh.etCodiPoma;
        if (codiPoma.trim().isEmpty()) {
            throw new Exception(getContext().getString(R.string.INFORME_POMA));
        }
        // The point and section are each checked on their own first, then TabPontoSecao checks the
        // pair.
        new TabPonto().consistencia(getContext(), new String[]{codiPoma});
        etFoco = vh.etCodiSeof;
        if (codiSeof.trim().isEmpty()) {
            throw new Exception(getContext().getString(R.string.INFORME_SEOF));
        }
        new TabSecaoTrabalho().consistencia(getContext(), new String[]{codiSeof});
        new TabPontoSecao().consistencia(getContext(), new String[]{codiPoma, codiSeof});
        // Codes for rows that were not configured are passed as null.
        return new FrotaOS(codiEspe, codiEmpr, codiTerc, numeEqui, numeOS, codiPoma, codiSeof);
    }

    /**
     * Supplies the filters for a row's search. Object 9000003 (the equipment row set in
     * ViewHolder.init) is filtered by the current species, company and third party. Object 9000006
     * (the section row) is filtered by the point. Any other field gets null.
     */
    @Override
    public ParametrosPesquisa getParametrosPesquisaLinha(Field field) {
        if (field.getIdObjeto() == 9000003) {
            ParametrosPesquisa parametrosPesquisa = new ParametrosPesquisa();
            parametrosPesquisa.addParametro(R.integer.ESPECIE, vh.etCodiEspe == null ? null : vh.etCodiEspe.getText().toString());
            parametrosPesquisa.addParametro(R.integer.EMPRESA, vh.etCodiEmpr == null ? null : vh.etCodiEmpr.getText().toString());
            parametrosPesquisa.addParametro(R.integer.TERCEIRO, vh.etCodiTerc == null ? null : vh.etCodiTerc.getText().toString());
            return parametrosPesquisa;

        } else if (field.getIdObjeto() == 9000006) {
            ParametrosPesquisa parametrosPesquisa = new ParametrosPesquisa();
            parametrosPesquisa.addParametro(R.integer.PONTO, vh.etCodiPoma == null ? null : vh.etCodiPoma.getText().toString());
            return parametrosPesquisa;
        }
        return null;
    }

    /**
     * Uses the same filters as the search and adds the field's own value under CAMPO. It relies on
     * getParametrosPesquisaLinha returning non-null for these two ids.
     */
    @Override
    public ParametrosPesquisa getParametrosDescricaoLinha(Field field) {
        if (field.getIdObjeto() == 9000003) {
            ParametrosPesquisa parametrosPesquisa = getParametrosPesquisaLinha(field);
            parametrosPesquisa.addParametro(R.integer.CAMPO, field.getValorCampo());
            return parametrosPesquisa;
        } else if (field.getIdObjeto() == 9000006) {
            ParametrosPesquisa parametrosPesquisa = getParametrosPesquisaLinha(field);
            parametrosPesquisa.addParametro(R.integer.CAMPO, field.getValorCampo());
            return parametrosPesquisa;
        }
        return null;
    }

    /**
     * The back key behaves exactly like the cancel button.
     */
    @Override
    public void onBackPressed() {
        fecharTela(Activity.RESULT_CANCELED, null);
    }

    /**
     * The result intent carrying the FrotaOS under Global.EXTRA_FROTA_OS is set only for
     * RESULT_OK; a cancel returns no data.
     */
    private void fecharTela(int resultado, FrotaOS frotaOS) {
        if (resultado == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra(Global.EXTRA_FROTA_OS, frotaOS);
            setResult(resultado, intent);
        } else {
            setResult(resultado);
        }
        finish();
    }

    /**
     * Acts on every edit of the species code, but only when the third-party configuration flag is
     * on. It shows either the company row or the third-party row and clears the text of the one it
     * hides, so a stale code from the hidden row is not read by validation.
     */
    private final TextWatcher onTextChangeEtEspe = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)) {
                if (Global.isFrotaTerceiro(s.toString())) {
                    if (vh.etCodiEmpr != null) {
                        vh.etCodiEmpr.setText("");
                        vh.rowEmpr.setVisibility(View.GONE);
                    }
                    if (vh.etCodiTerc != null) {
                        vh.rowTerc.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (vh.etCodiTerc != null) {
                        vh.etCodiTerc.setText("");
                        vh.rowTerc.setVisibility(View.GONE);
                    }
                    if (vh.etCodiEmpr != null) {
                        vh.rowEmpr.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * On success the screen closes with the entry. On any exception the screen stays open, the
     * message appears in an alert and focus returns to the field that failed.
     */
    private final View.OnClickListener acaoOk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                FrotaOS frotaOS = validaFiltroPesquisa();
                fecharTela(Activity.RESULT_OK, frotaOS);
            } catch (Exception e) {
                new DialogAlerta(getContext(), getContext().getString(R.string.G_A000), e.getMessage(), true);
                etFoco.requestFocus();
            }
        }
    };

    private final View.OnClickListener acaoCancelar = (View v) -> fecharTela(Activity.RESULT_CANCELED, null);

    /**
     * Holds the rows and their edit fields. An EditText stays null when its field is absent from
     * the chosen form, which is why the activity null-checks them.
     */
    public class ViewHolder {

        private TableRow rowEspe;
        private TableRow rowEmpr;
        private TableRow rowTerc;
        private TableRow rowEqui;
        private TableRow rowNumeOS;
        private TableRow rowPoma;
        private TableRow rowSeof;

        private EditText etCodiEspe = null;
        private EditText etCodiTerc = null;
        private EditText etCodiEmpr = null;
        private EditText etNumeEqui = null;
        private EditText etNumeOS = null;
        private EditText etCodiPoma = null;
        private EditText etCodiSeof = null;

        private void init(Activity activity, PersonalizacaoTelaCamposOM personalizacao, FieldsFicha fields) {
            // Field ids of one form layout, replaced by the second set when the form contains
            // field 903. idPoma of 0 makes configField skip the lookup in the first set.
            int idEspe = 1101;
            int idEmpr = 1102;
            int idTerc = 1106;
            int idEqui = 1103;
            int idSeof = 1104;
            int idPoma = 0;
            int idNumeOS = 1105;

            rowEspe = (TableRow) activity.findViewById(R.id.tela_frota_os_row_espe);
            rowEmpr = (TableRow) activity.findViewById(R.id.tela_frota_os_row_empr);
            rowTerc = (TableRow) activity.findViewById(R.id.tela_frota_os_row_terc);
            rowEqui = (TableRow) activity.findViewById(R.id.tela_frota_os_row_equi);
            rowNumeOS = (TableRow) activity.findViewById(R.id.tela_frota_os_row_numeos);
            rowPoma = (TableRow) activity.findViewById(R.id.tela_frota_os_row_poma);
            rowSeof = (TableRow) activity.findViewById(R.id.tela_frota_os_row_seof);

            if (fields.getField(903) != null) {
                idEspe = 901;
                idEmpr = 902;
                idTerc = 922;
                idEqui = 903;
                idSeof = 906;
                idPoma = 905;
                idNumeOS = 916;
            }

            // Each row gets a fixed object id from 9000000 to 9000006, whichever form is loaded;
            // getParametrosPesquisaLinha matches these ids.
            etCodiEspe = configField(personalizacao, fields, idEspe, 9000000, R.string.OM_ESPECIE, rowEspe);
            etCodiEmpr = configField(personalizacao, fields, idEmpr, 9000002, R.string.OM_EMPRESA, rowEmpr);
            etCodiTerc = configField(personalizacao, fields, idTerc, 9000001, R.string.OM_TERCEIRO, rowTerc);
            etNumeEqui = configField(personalizacao, fields, idEqui, 9000003, R.string.OM_FROTA, rowEqui);
            etNumeOS = configField(personalizacao, fields, idNumeOS, 9000004, R.string.OM_OS, rowNumeOS);
            etCodiPoma = configField(personalizacao, fields, idPoma, 9000005, R.string.OM_PONTO, rowPoma);
            etCodiSeof = configField(personalizacao, fields, idSeof, 9000006, R.string.OM_SECAO, rowSeof);

            // When no point field comes from the form, an auxiliary one with search enabled is
            // built directly and configured on the tela_filtro_importa_os_row_poma row.
            if (etCodiPoma == null) {
                Field field = Field.criaFieldAuxiliar(9000005, true, false, false, TelaFrotaOS.this.getString(R.string.OM_PONTO));
                TableRow rowPoma = (TableRow) TelaFrotaOS.this.findViewById(R.id.tela_filtro_importa_os_row_poma);
                etCodiPoma = TelaFrotaOS.this.configuraLinha(field, rowPoma, Global.getTabelaPesquisa(field.getIdObjeto()), personalizacao);
            }
        }

        /**
         * Copies the search flags, data type and size of the form field into an auxiliary field
         * with the fixed object id and label, then takes its lookup table by object id. When the
         * form lacks the field, configuraLinha receives a null field and null table, and its
         * return value is what the holder stores.
         */
        private EditText configField(PersonalizacaoTelaCamposOM personalizacao, FieldsFicha fields, int idField, int idObjeto, int idTexto, TableRow row) {
            Field field = null;
            if (idField > 0) {
                field = fields.getField(idField);
            }
            Tabela tab = null;
            if (field != null) {
                field = Field.criaFieldAuxiliar(idObjeto, field.getPesquisa(), field.getPesquisaTelaFiltro(), field.getPesquisaOpcaoTodos(), TelaFrotaOS.this.getString(idTexto), field.getTipoDado(), field.getTamanho());
                tab = Global.getTabelaPesquisa(field.getIdObjeto());
            }
            return TelaFrotaOS.this.configuraLinha(field, row, tab, personalizacao);
        }

    }
}
