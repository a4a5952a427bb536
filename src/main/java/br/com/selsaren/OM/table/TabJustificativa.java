/*
 * Wires the JUSTIFICATIVA code/description table into the shared Tabela base. It provides the DDL
 * for the table and its CODIJUST index, and a constructor fixing the two-column order. Its
 * overrides fill in this table's names for the inherited refresh, validation, paged search and
 * description helpers. The table and column names are private, so outside code reaches the table
 * through these members only.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabJustificativa extends Tabela {


    private static String TBL_JUSTIFICATIVA = "JUSTIFICATIVA";

    private static String FLD_CODIGO="CODIJUST";
    private static String FLD_DESCRICAO="DESCRICAO";

    public static String SCRIPT_JUSTIFICATIVA =
            "CREATE TABLE " + TBL_JUSTIFICATIVA + " ( " +
            FLD_CODIGO + " INTEGER(5), " +
            FLD_DESCRICAO + " VARCHAR2(40));";

    public static String SCRIPT_JUSTIFICATIVA_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_JUSTIFICATIVA + " ON " +
            TBL_JUSTIFICATIVA + " ( " +
            FLD_CODIGO + " ASC)";


    public TabJustificativa() {
        super(new DBSqlDDL_OM(), TBL_JUSTIFICATIVA, new String[]{
                FLD_CODIGO,FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        // Refresh goes through atualizaCodigoDescricaoJson, so the replacement rules are that
        // inherited method's, not those of atualizaTabelaCodigoDescricaoJson.
        super.atualizaCodigoDescricaoJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        // Only CODIJUST is checked as the key, with R.string.OM_JUSTIFICATIVA passed to the base
        // method.
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_JUSTIFICATIVA);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_JUSTIFICATIVA, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        // No code under R.integer.CAMPO means an empty result and no database access.
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
