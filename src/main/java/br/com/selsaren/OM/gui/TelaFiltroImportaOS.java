package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.OM.online.ImportaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.table.ParametrosPesquisa;

/**
 * Filtro (ponto, OS, equipamento, secao, classe operacional) para importar OS do servidor, ou,
 * com TIPO_TELA 1, para consultar as OS da pesquisa local (ListaConsultaLocal).
 */
public class TelaFiltroImportaOS extends BaseActivity {

    /** TIPO_TELA da consulta local. */
    public static final int TIPO_TELA_CONSULTA_LOCAL = 1;

    protected final PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();
    /** Consulta local: so o equipamento filtra (ListaConsultaLocal). */
    private boolean consultaLocal;
    protected EditText etCodiPoma, etNumeOS, etCodiEspe, etCodiEmpr, etCodiTerc, etNumeEqui, etCodiSeof, etCodiEspeClop, etCodiClop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIdLayout());
        configuraTela();
        configuraLinhas();
    }

    protected int getIdLayout() {
        return R.layout.tela_filtro_importa_os;
    }

    protected void configuraTela() {
        consultaLocal = getIntent().getIntExtra("TIPO_TELA", 0) == TIPO_TELA_CONSULTA_LOCAL;
        setToolBarInActivityAsDialog(R.id.toolbar, consultaLocal ? R.string.G_C000 : R.string.IMPORTA_OS_TITLE, -1);
        findViewById(R.id.tela_filtro_importa_os_bt_ok).setOnClickListener(v -> {
            if (consultaLocal) {
                startActivity(new Intent(this, ListaConsultaLocal.class).putExtra(ListaConsultaLocal.EXTRA_FILTRO_CONSULTA_LOCAL, getFiltroTela()));
            } else {
                new ImportaOS(this, Global.C_TIPO_OS, 1).iniciarImportacao(getFiltroTela());
            }
        });
        findViewById(R.id.tela_filtro_importa_os_bt_voltar).setOnClickListener(v -> finish());
    }

    /** Linhas do filtro; o terceiro so com o apontamento de frota de terceiro. */
    private void configuraLinhas() {
        etCodiPoma = configuraLinha(Global.TFI_PONTO, R.string.OM_PONTO, R.id.filtro_importa_os_row_poma);
        etNumeOS = configuraLinha(Global.TFI_OS, R.string.INFO_NUMERO_OS, R.id.filtro_importa_os_row_numeos);
        etCodiEspe = configuraLinha(Global.TFI_ESPECIE, R.string.OM_ESPECIE, R.id.filtro_importa_os_row_espe);
        etCodiEmpr = configuraLinha(Global.TFI_EMPRESA, R.string.OM_EMPRESA, R.id.filtro_importa_os_row_empr);
        etCodiTerc = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                ? configuraLinha(Global.TFI_TERCEIRO, R.string.OM_TERCEIRO, R.id.filtro_importa_os_row_terc)
                : configuraLinha(null, (TableRow) findViewById(R.id.filtro_importa_os_row_terc), null, personalizacao);
        etNumeEqui = configuraLinha(Global.TFI_EQUIPAMENTO, R.string.OM_FROTA, R.id.filtro_importa_os_row_equi);
        etCodiSeof = configuraLinha(Global.TFI_SECAO, R.string.OM_SECAO, R.id.filtro_importa_os_row_seof);
        etCodiEspeClop = configuraLinha(Global.TFI_ESPECIE_CLOP, R.string.OM_ESPECIE, R.id.filtro_importa_os_row_espe_clop);
        etCodiClop = configuraLinha(Global.TFI_CLASSE_OPERACIONAL, R.string.OM_CLASSE_OPERACIONAL, R.id.filtro_importa_os_row_clop);
    }

    /** Linha oculta (null) quando o filtro nao e oferecido. */
    private EditText configuraLinha(int idObjeto, int idTitulo, int idRow) {
        Field field = exibeFiltro(idObjeto) ? Field.criaFieldAuxiliar(idObjeto, true, false, false, getString(idTitulo)) : null;
        return configuraLinha(field, (TableRow) findViewById(idRow), Global.getTabelaPesquisa(idObjeto), personalizacao);
    }

    protected boolean exibeFiltro(int idObjeto) {
        return !consultaLocal || idObjeto == Global.TFI_ESPECIE || idObjeto == Global.TFI_EMPRESA
                || idObjeto == Global.TFI_TERCEIRO || idObjeto == Global.TFI_EQUIPAMENTO;
    }

    /** Filtro da tela; campo oculto vai nulo (nao informado). */
    protected FiltroImportaOS getFiltroTela() {
        return new FiltroImportaOS(getTexto(etCodiPoma), getTexto(etNumeOS), getTexto(etCodiEspe), getTexto(etCodiEmpr),
                getTexto(etCodiTerc), getTexto(etNumeEqui), getTexto(etCodiSeof), getTexto(etCodiEspeClop), getTexto(etCodiClop));
    }

    private static String getTexto(EditText editText) {
        return editText == null ? null : editText.getText().toString();
    }

    /** Equipamento pela especie, empresa e terceiro; classe operacional pela sua especie. */
    @Override
    public ParametrosPesquisa getParametrosPesquisaLinha(Field field) {
        if (field.getIdObjeto() == Global.TFI_EQUIPAMENTO) {
            ParametrosPesquisa parametrosPesquisa = new ParametrosPesquisa();
            parametrosPesquisa.addParametro(R.integer.ESPECIE, getTexto(etCodiEspe));
            parametrosPesquisa.addParametro(R.integer.EMPRESA, getTexto(etCodiEmpr));
            parametrosPesquisa.addParametro(R.integer.TERCEIRO, getTexto(etCodiTerc));
            return parametrosPesquisa;
        } else if (field.getIdObjeto() == Global.TFI_CLASSE_OPERACIONAL) {
            ParametrosPesquisa parametrosPesquisa = new ParametrosPesquisa();
            parametrosPesquisa.addParametro(R.integer.ESPECIE, getTexto(etCodiEspeClop));
            return parametrosPesquisa;
        }
        return null;
    }

    @Override
    public ParametrosPesquisa getParametrosDescricaoLinha(Field field) {
        ParametrosPesquisa parametrosPesquisa = getParametrosPesquisaLinha(field);
        if (parametrosPesquisa != null) {
            parametrosPesquisa.addParametro(R.integer.CAMPO, field.getValorCampo());
        }
        return parametrosPesquisa;
    }
}
