package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.model.DadosChecklistItem;
import br.com.selsaren.OM.model.ItemChecklistInforme;
import br.com.selsaren.OM.table.TabResposta;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.ParametrosPesquisa;

/**
 * Resposta (grupo de respostas do checklist, Global.CKIT_RESPOSTA) e observacao (Global.CKIT_OBS) de
 * um item do checklist; devolve o ItemChecklistInforme em CHECKLIST_INFORME.
 */
public class TelaChecklistItemInforme extends BaseActivity {

    public static final String EXTRA_CHECKLIST_ITEM_ID = "CHECKLIST_ITEM_ID";
    public static final String EXTRA_CHECKLIST_INFORME = "CHECKLIST_INFORME";

    private ItemChecklistInforme informe;
    private String grupoResposta;
    private EditText etResposta;
    private EditText etObs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_checklist_item_informe);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.TELA_CHECKLIST_ITEM_INFORME, -1);

        long id = getIntent().getLongExtra(EXTRA_CHECKLIST_ITEM_ID, 0);
        DadosChecklistItem item = new DBChecklistItem().getDadosChecklistItemByID(id);
        grupoResposta = new DBChecklist().getDadosChecklistByDoc(item.getNumeDocu()).getClCodiGrre();
        informe = getIntent().getParcelableExtra(EXTRA_CHECKLIST_INFORME);
        if (informe == null) {
            informe = new ItemChecklistInforme(id, DBChecklistItem.REALIZADO_SIM, item.getCodiResp(), item.getObs(), item.getMateriaisJson());
        }
        ((TextView) findViewById(R.id.tela_checklist_item_informe_tv_item)).setText(item.getClItemDesc());

        Field fResposta = Field.criaFieldAuxiliar(Global.CKIT_RESPOSTA, true, false, false, getString(R.string.TELA_CHECKLIST_RESPOSTA));
        fResposta.setValorCampo(informe.getCodiResp());
        etResposta = configuraLinha(fResposta, (TableRow) findViewById(R.id.tela_checklist_item_informe_row_resposta),
                Global.getTabelaPesquisa(Global.CKIT_RESPOSTA), new PersonalizacaoTelaCamposOM());
        etObs = findViewById(R.id.tela_checklist_item_informe_et_obs);
        etObs.setText(informe.getObs());
        findViewById(R.id.tela_checklist_item_informe_bt_gravar).setOnClickListener(v -> gravar());
    }

    /** A resposta deve existir no grupo de respostas do checklist. */
    private void gravar() {
        String resposta = etResposta.getText().toString().trim();
        try {
            new TabResposta().consistencia(this, new String[] {grupoResposta, resposta});
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_ERRO_CONSISTENCIA), e.getMessage(), true);
            return;
        }
        informe.setRealizado(DBChecklistItem.REALIZADO_SIM);
        informe.setCodiResp(resposta);
        informe.setObs(etObs.getText().toString());
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CHECKLIST_INFORME, informe));
        finish();
    }

    @Override
    public ParametrosPesquisa getParametrosPesquisaLinha(Field field) {
        return new ParametrosPesquisa(new Integer[] {R.integer.GRUPO_RESPOSTA}, new String[] {grupoResposta});
    }

    @Override
    public ParametrosPesquisa getParametrosDescricaoLinha(Field field) {
        return new ParametrosPesquisa(new Integer[] {R.integer.GRUPO_RESPOSTA, R.integer.CAMPO}, new String[] {grupoResposta, field.getValorCampo()});
    }
}
