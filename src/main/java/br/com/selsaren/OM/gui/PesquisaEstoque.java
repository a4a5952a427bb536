package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.cadastro.BaseActivity;

/**
 * Pesquisa de estoque (MenuMaterial): estoque (Global.PESQ_ESTOQUE) e material (Global.PESQ_MATERIAL),
 * ambos opcionais, abrem a ListaEstoqueColetor. EXTRA_TIPO_PESQUISA (byte): 0 estoque do coletor, 1
 * estoque do almoxarifado.
 */
public class PesquisaEstoque extends BaseActivity {

    public static final String EXTRA_TIPO_PESQUISA = "TIPO_PESQUISA";

    private EditText etEstoque;
    private EditText etMaterial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pesquisa_estoque);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.PESQUISA_ESTOQUE, -1);
        PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();
        etEstoque = configuraLinha(Field.criaFieldAuxiliar(Global.PESQ_ESTOQUE, true, false, false, getString(R.string.PESQUISA_ESTOQUE_ESTOQUE)),
                (TableRow) findViewById(R.id.pesquisa_estoque_row_estoque), Global.getTabelaPesquisa(Global.PESQ_ESTOQUE), personalizacao);
        etMaterial = configuraLinha(Field.criaFieldAuxiliar(Global.PESQ_MATERIAL, true, false, false, getString(R.string.LISTA_MATERIAL_CODIGO)),
                (TableRow) findViewById(R.id.pesquisa_estoque_row_material), Global.getTabelaPesquisa(Global.PESQ_MATERIAL), personalizacao);
        findViewById(R.id.pesquisa_estoque_bt_pesquisar).setOnClickListener(v -> startActivity(new Intent(this, ListaEstoqueColetor.class)
                .putExtra("codiEstoque", etEstoque.getText().toString().trim())
                .putExtra("codiMaterial", etMaterial.getText().toString().trim())));
    }
}
