/*
 * Maps the stock-branch code/description table onto the shared Tabela base. The static scripts
 * create the table and its code index. The constructor registers the same two columns in storage
 * order. Each override passes this table's names to inherited helpers for refresh, validation,
 * paged search and description lookup. Unlike most sibling code tables, the key column here is
 * text, VARCHAR2(5), not INTEGER.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabFilialEstoque extends Tabela {

    public static String TBL_FILIAL_ESTOQUE = "FILIAL_ESTOQUE";

    public static String FLD_CODIGO="CODIGO";
    public static String FLD_DESCRICAO="DESCRICAO";

    /**
     * The script is built once when the class loads. Reassigning the public column fields later
     * would change what new instances register, but not this SQL.
     */
    public static String SCRIPT_FILIAL_ESTOQUE =
            "CREATE TABLE " + TBL_FILIAL_ESTOQUE + " ( " +
            FLD_CODIGO + " VARCHAR2(5), " +
            FLD_DESCRICAO + " VARCHAR2(40))";

    public static String SCRIPT_FILIAL_ESTOQUE_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_FILIAL_ESTOQUE + " ON " + TBL_FILIAL_ESTOQUE + " (" +
            FLD_CODIGO + " ASC)";


    public TabFilialEstoque() {
        super(new DBSqlDDL_OM(), TBL_FILIAL_ESTOQUE, new String[]{
                FLD_CODIGO, FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        super.atualizaTabelaCodigoDescricaoJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        // Only CODIGO is handed to the base check as the key, together with the resource
        // R.string.OM_FILIAL.
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_FILIAL);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_FILIAL_ESTOQUE, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        // The code is read from the search parameters under R.integer.CAMPO. With no code there,
        // the result is an empty string and no query runs.
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
