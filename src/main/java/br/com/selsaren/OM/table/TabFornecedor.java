/*
 * Gives the supplier table, keyed by CODIFORN, the same code/description behaviour as the other
 * small lookup tables. It has DDL strings for the table and its index, a constructor listing both
 * columns in storage order, and overrides that pass this table's names to inherited refresh,
 * validation, search and lookup helpers.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabFornecedor extends Tabela {

    public static String TBL_FORNECEDOR = "FORNECEDOR";

    public static String FLD_CODIFORN = "CODIFORN";
    public static String FLD_DESCRICAO = "DESCRICAO";

    /**
     * CODIFORN is declared INTEGER(10), wider than the five-digit codes used by the frente, group,
     * justification and local tables.
     */
    public static String SCRIPT_FORNECEDOR =
            "CREATE TABLE "+ TBL_FORNECEDOR +"( "
                    + FLD_CODIFORN +" INTEGER(10),   "
                    + FLD_DESCRICAO +" VARCHAR2(40)); ";

    public static String SCRIPT_FORNECEDOR_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_"+ TBL_FORNECEDOR +" ON " + TBL_FORNECEDOR + " ( "
                    + FLD_CODIFORN  + " ASC) ";

    public TabFornecedor() {
        super(new DBSqlDDL_OM(), TBL_FORNECEDOR, new String[]{
                FLD_CODIFORN,
                FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        super.atualizaTabelaCodigoDescricaoJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        // Only CODIFORN is passed as the key column to the base check, alongside the resource
        // R.string.OM_FORNECEDOR.
        return super.consistencia(context, new String[]{FLD_CODIFORN}, dados, R.string.OM_FORNECEDOR);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIFORN, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        // The lookup matches on the single key CODIFORN and returns the DESCRICAO column.
        return super.getDescricao(TBL_FORNECEDOR, new String[]{FLD_CODIFORN}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        // Without a code under R.integer.CAMPO the answer is an empty string; otherwise the code
        // goes to the single-key lookup above.
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
