package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.model.DadosBaixaPreventivaItem;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.ItemApontadoPreventiva;
import br.com.selsaren.OM.model.ItemChecklistInforme;
import br.com.selsaren.OM.model.ItemMaterial;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Materiais de um item (OS, checklist ou preventiva): material (pesquisa Global.SOLI_MATERIAL) e
 * quantidade; um material repetido ou sem quantidade e recusado. O item de OS e gravado aqui
 * (DBItemOS.atualizaMateriaisItemOS); o de checklist e o de preventiva voltam a lista que o chamou em
 * EXTRA_MATERIAIS_JSON com o EXTRA_ITEM_APONTADO.
 */
public class ListaSolicitacaoMateriais extends BaseActivity {

    public static final int REQUEST_SOLICITACAO = 3;
    public static final String EXTRA_MATERIAIS_JSON = "MATERIAIS_JSON";
    public static final String EXTRA_ITEM_APONTADO = "ITEM_APONTADO";
    public static final String EXTRA_ID_ITEM = "ID_ITEM";
    public static final String EXTRA_TELA_TIPO_FICHA = "TELA_TIPO_FICHA";
    public static final int C_TIPO_FICHA_OS = 1;
    public static final int C_TIPO_FICHA_CHECKLIST = 2;
    public static final int C_TIPO_FICHA_PREVENTIVA = 3;

    private final ArrayList<ItemMaterial> materiais = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etMaterial;
    private EditText etQuantidade;
    private int tipoFicha;

    public static void startActivityForResultListaSolicitacaoMaterial_OS(Activity act, DadosItemOS os) {
        act.startActivityForResult(new Intent(act, ListaSolicitacaoMateriais.class).putExtra(EXTRA_TELA_TIPO_FICHA, C_TIPO_FICHA_OS)
                .putExtra(EXTRA_ITEM_APONTADO, os).putExtra(EXTRA_MATERIAIS_JSON, os.getMateriaisJson()), REQUEST_SOLICITACAO);
    }

    public static void startActivityForResultListaSolicitacaoMaterial_Checklist(Activity act, ItemChecklistInforme item) {
        act.startActivityForResult(new Intent(act, ListaSolicitacaoMateriais.class).putExtra(EXTRA_TELA_TIPO_FICHA, C_TIPO_FICHA_CHECKLIST)
                .putExtra(EXTRA_ITEM_APONTADO, item).putExtra(EXTRA_ID_ITEM, item.getId()).putExtra(EXTRA_MATERIAIS_JSON, item.getMateriaisJson()), REQUEST_SOLICITACAO);
    }

    public static void startActivityForResultListaSolicitacaoMaterial_Preventiva(Activity act, DadosBaixaPreventivaItem item, ItemApontadoPreventiva apontado) {
        String json = (apontado != null) ? apontado.getMateriaisJson() : item.getMateriaisJson();
        act.startActivityForResult(new Intent(act, ListaSolicitacaoMateriais.class).putExtra(EXTRA_TELA_TIPO_FICHA, C_TIPO_FICHA_PREVENTIVA)
                .putExtra(EXTRA_ITEM_APONTADO, apontado).putExtra(EXTRA_ID_ITEM, item.getId()).putExtra(EXTRA_MATERIAIS_JSON, json), REQUEST_SOLICITACAO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_materiais);
        setToolBarInActivityAsDialog(R.id.toolbar, getIdTitulo(), -1);
        tipoFicha = getIntent().getIntExtra(EXTRA_TELA_TIPO_FICHA, C_TIPO_FICHA_OS);
        String json = getIntent().getStringExtra(EXTRA_MATERIAIS_JSON);
        if (!TextUtils.isEmpty(json)) {
            ArrayList<ItemMaterial> gravados = new Gson().fromJson(json, new TypeToken<ArrayList<ItemMaterial>>() {}.getType());
            if (gravados != null) {
                materiais.addAll(gravados);
            }
        }

        Field fMaterial = Field.criaFieldAuxiliar(getIdPesquisaMaterial(), true, false, false, getString(R.string.LISTA_MATERIAL_CODIGO));
        etMaterial = configuraLinha(fMaterial, (TableRow) findViewById(R.id.lista_materiais_row_material),
                Global.getTabelaPesquisa(getIdPesquisaMaterial()), new PersonalizacaoTelaCamposOM());
        etQuantidade = findViewById(R.id.lista_materiais_et_quantidade);
        ListView lvMateriais = findViewById(R.id.lista_materiais_lista);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvMateriais.setAdapter(adapter);
        lvMateriais.setOnItemClickListener((parent, view, position, id) -> {
            materiais.remove(position);
            atualizaLista();
        });
        findViewById(R.id.lista_materiais_bt_adicionar).setOnClickListener(v -> adicionaMaterial());
        findViewById(R.id.lista_materiais_bt_gravar).setOnClickListener(v -> gravar());
        atualizaLista();
    }

    protected int getIdTitulo() {
        return R.string.LISTA_SOLICITACAO_MATERIAIS;
    }

    protected int getIdPesquisaMaterial() {
        return Global.SOLI_MATERIAL;
    }

    protected String getMovimento() {
        return ItemMaterial.C_MOVIMENTO_SOLICITACAO;
    }

    private void atualizaLista() {
        adapter.clear();
        for (ItemMaterial material : materiais) {
            adapter.add(material.getCod() + " - " + material.getDsc() + "  " + getString(R.string.LISTA_MATERIAL_QTD) + ": " + material.getQtd());
        }
    }

    private void adicionaMaterial() {
        String codigo = etMaterial.getText().toString().trim();
        String quantidade = etQuantidade.getText().toString().trim();
        try {
            new TabMaterial().consistencia(this, new String[] {codigo});
            for (ItemMaterial material : materiais) {
                if (material.getCod().equals(codigo)) {
                    throw new Exception(getString(R.string.CONSISTE_MATERIAL_DUPLICADO).replace("@", codigo));
                }
            }
            if (TextUtils.isEmpty(quantidade) || Double.parseDouble(quantidade) <= 0) {
                throw new Exception(getString(R.string.CONSISTE_QTD_MATERIAL));
            }
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_ERRO_CONSISTENCIA), e.getMessage(), true);
            return;
        }
        ItemMaterial material = new ItemMaterial(ItemMaterial.C_ORIGEM_DIGITADO, codigo, null,
                new TabMaterial().getDescricao(TabMaterial.TBL_MATERIAL, new String[] {TabMaterial.FLD_CODIGO}, TabMaterial.FLD_DESCRICAO, new String[] {codigo}), quantidade);
        material.setMov(getMovimento());
        materiais.add(material);
        etMaterial.setText("");
        etQuantidade.setText("");
        atualizaLista();
    }

    private void gravar() {
        String json = materiais.isEmpty() ? null : new Gson().toJson(materiais);
        Intent retorno = new Intent().putExtra(EXTRA_MATERIAIS_JSON, json).putExtra(EXTRA_ID_ITEM, getIntent().getLongExtra(EXTRA_ID_ITEM, 0));
        if (tipoFicha == C_TIPO_FICHA_OS) {
            DadosItemOS itemOS = getIntent().getParcelableExtra(EXTRA_ITEM_APONTADO);
            itemOS.setMateriaisJson(json);
            new DBItemOS().atualizaMateriaisItemOS(itemOS);
            retorno.putExtra(EXTRA_ITEM_APONTADO, itemOS);
        } else {
            retorno.putExtra(EXTRA_ITEM_APONTADO, (android.os.Parcelable) getIntent().getParcelableExtra(EXTRA_ITEM_APONTADO));
        }
        setResult(RESULT_OK, retorno);
        finish();
    }
}
