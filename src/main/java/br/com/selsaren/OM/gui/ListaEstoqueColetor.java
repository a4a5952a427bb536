/*
 * Lists stock balances for materials matching a stock code and a material code received as intent
 * extras. onCreate reads both codes, shows them as filter headers with their descriptions, then
 * queries TabEstoqueMaterialSaldo with both and binds the rows to a ListView. The adapter formats
 * minimum, maximum and balance with two decimals. When the query finds nothing, an alert is shown
 * and closing it finishes the activity.
 */
package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.table.TabEstoque;
import br.com.selsaren.OM.table.TabEstoqueMaterialSaldo;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.util.EdgeToEdgeUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class ListaEstoqueColetor extends Activity {

    private String codiEstoque = null;
    private String codiMaterial = null;

    private ListView list_itens;
    private ListaMaterialEstoqueAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        EdgeToEdgeUtil.setDecorFitsSystemWindows(getWindow());
        setContentView(R.layout.lista_estoque_coletor);
        EdgeToEdgeUtil.applyEdgeToEdge(findViewById(R.id.root_container), findViewById(R.id.content_container));
        
        // The intent must have extras, and both strings must be non-null because configuraFiltro
        // calls length() on each.
        this.codiEstoque = getIntent().getExtras().getString("codiEstoque");
        this.codiMaterial = getIntent().getExtras().getString("codiMaterial");

        configuraFiltro();

        list_itens = ((ListView) findViewById(R.id.lista_estoque_coletor_list));
        list_itens.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        atualizarLista();
    }

    private void configuraFiltro(){
        TextView txtFiltro1 = (TextView) findViewById(R.id.lista_estoque_coletor_filtro1);

            // An empty code hides its header instead of showing a blank label.
            if(this.codiEstoque.length() > 0){
                txtFiltro1.setText(getString(R.string.OM_ESTOQUE) + ": " + this.codiEstoque + " - " +
                        new TabEstoque().getDescricao("0" , this.codiEstoque));
            }else{
                txtFiltro1.setVisibility(View.GONE);
            }

        TextView txtFiltro2 = (TextView) findViewById(R.id.lista_estoque_coletor_filtro2);

            if(this.codiMaterial.length() > 0){
                txtFiltro2.setText(getString(R.string.OM_MATERIAL) + ": " + this.codiMaterial + " - " +
                        new TabMaterial().getDescricao(this.codiMaterial));
            }else{
                txtFiltro2.setVisibility(View.GONE);
            }

    }

    private void atualizarLista() {

        TabEstoqueMaterialSaldo tabEMS = new TabEstoqueMaterialSaldo();
        ParametrosPesquisa params = new ParametrosPesquisa();
        // Both codes go into the search even when empty.
        params.addParametro(R.integer.ESTOQUE, this.codiEstoque);
        params.addParametro(R.integer.MATERIAL, this.codiMaterial);

        List<HashMap<String, String>> materiais = tabEMS.pesquisa(params);

        // On an empty or null result listAdapter is not assigned, so the ListView is left with no
        // adapter and shows nothing behind the alert.
        if (materiais != null && materiais.size() > 0) {
            listAdapter = new ListaMaterialEstoqueAdapter(this, materiais);
        }
        else {
            new DialogAlerta(this, getString(R.string.G_A000), getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        list_itens.setAdapter(listAdapter);
    }

    class ListaMaterialEstoqueAdapter extends BaseAdapter{

        private Context ctx;
        private List<HashMap<String, String>> lista;

        /**
         * Shared by all getView calls; they only hold the values parsed for the row most recently
         * built.
         */
        private Double min, max, saldo;
        private DecimalFormat df;

        public ListaMaterialEstoqueAdapter(Context c, List<HashMap<String, String>> l) {
            this.ctx = c;
            this.lista = l;
            // Pattern "0.00" always prints two decimals and at least one integer digit, e.g. 3.5
            // gives "3.50" and 0.456 gives "0.46", using the default locale's decimal separator.
            this.df = new DecimalFormat("0.00");
        }

        @Override
        public int getCount() {
            return this.lista.size();
        }

        @Override
        public HashMap<String, String> getItem(int i) {
            return this.lista.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            HashMap<String, String> dados = this.lista.get(i);
            // A new row is inflated on every call; the recycled view passed in is ignored.
            View row = LayoutInflater.from(ctx).inflate(R.layout.lista_estoque_coletor_item, null);

            TextView txtMaterial = (TextView) row.findViewById(R.id.lista_estoque_coletor_item_material);
                txtMaterial.setText(dados.get(TabEstoqueMaterialSaldo.FLD_CODIMATE) + " - " +
                        new TabMaterial().getDescricao(dados.get(TabEstoqueMaterialSaldo.FLD_CODIMATE)));

            TextView txtMin = (TextView) row.findViewById(R.id.lista_estoque_coletor_item_qtd_min);
                // The map holds strings, so min, max and balance must be numeric text for
                // Double.parseDouble to succeed.
                this.min = Double.parseDouble(dados.get(TabEstoqueMaterialSaldo.FLD_ESTOQUE_MIN));
                txtMin.setText(df.format(this.min));

            TextView txtMax = (TextView) row.findViewById(R.id.lista_estoque_coletor_item_qtd_max);
                this.max = Double.parseDouble(dados.get(TabEstoqueMaterialSaldo.FLD_ESTOQUE_MAX));
                txtMax.setText(df.format(this.max));

            TextView txtSaldo = (TextView) row.findViewById(R.id.lista_estoque_coletor_item_saldo);
                this.saldo = Double.parseDouble(dados.get(TabEstoqueMaterialSaldo.FLD_SALDO_CELULAR));
                txtSaldo.setText(df.format(this.saldo));

            return row;
        }
    }
}
