/*
 * Describes the FRENTE code/description table to the shared Tabela base: its DDL, its column list
 * and its thin overrides. The table and column names are private. Outside code therefore reaches
 * the table only through the public scripts and these methods, which hand FRENTE's names to
 * inherited search, validation and lookup helpers.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabFrente extends Tabela {

    private static String TBL_FRENTE = "FRENTE";

    private static String FLD_CODIGO="CODIFREN";
    private static String FLD_DESCRICAO="DESCRICAO";

    public static String SCRIPT_FRENTE =
        "CREATE TABLE " + TBL_FRENTE + " ( " +
                FLD_CODIGO + " INTEGER(5), " +
                FLD_DESCRICAO + " VARCHAR2(40));";

    public static String SCRIPT_FRENTE_INDEX =
        "CREATE INDEX IF NOT EXISTS IDX_" + TBL_FRENTE + " ON " + TBL_FRENTE + " (" +
                FLD_CODIGO + " ASC)";

    public TabFrente() {
        super(new DBSqlDDL_OM(), TBL_FRENTE, new String[]{
                FLD_CODIGO,FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        // Refresh uses atualizaCodigoDescricaoJson, a different inherited helper from the
        // atualizaTabelaCodigoDescricaoJson called by some sibling tables. Its parsing and
        // replacement rules come from that method.
        super.atualizaCodigoDescricaoJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        // The key passed for validation is CODIFREN alone, with R.string.OM_FRENTE as the
        // accompanying resource.
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_FRENTE);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_FRENTE, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        // A missing code under R.integer.CAMPO yields an empty string instead of a query.
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
