/*
 * Defines the GRUPO code/description table and wires it into the shared Tabela base. The public
 * scripts create the table and an index on CODIGRUP. The constructor fixes the column order, and
 * each override supplies GRUPO's names to an inherited helper. The checklist item table carries a
 * column with the same name, CODIGRUP.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabGrupo extends Tabela {

    public static String TBL_GRUPO = "GRUPO";

    public static String FLD_CODIGO = "CODIGRUP";
    public static String FLD_DESCRICAO = "DESCRICAO";

    /**
     * The script string is fixed when the class loads, from the field values at that moment.
     */
    public static String SCRIPT_GRUPO =
            "CREATE TABLE " + TBL_GRUPO + " ( " +
            FLD_CODIGO + " INTEGER(5), " +
            FLD_DESCRICAO +" VARCHAR2(40))";

    public static String SCRIPT_GRUPO_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_GRUPO + " ON " + TBL_GRUPO + " (" +
                    FLD_CODIGO + " ASC)";


    public TabGrupo() {
        super(new DBSqlDDL_OM(), TBL_GRUPO, new String[]{
                FLD_CODIGO, FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        super.atualizaTabelaCodigoDescricaoJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        // Validation checks CODIGRUP only, passing R.string.OM_GRUPO along to the base method.
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_GRUPO);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_GRUPO, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        // Returns an empty string when the parameters hold no code under R.integer.CAMPO;
        // otherwise it looks up DESCRICAO by CODIGRUP.
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
