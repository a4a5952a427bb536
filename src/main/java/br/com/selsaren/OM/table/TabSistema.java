package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

/**
 * System lookup table keyed by the integer column CODISIST; the composition and class tables join it by that code.
 */
public class TabSistema extends Tabela {

    public static String TBL_SISTEMA = "SISTEMA";

    public static String FLD_CODIGO="CODISIST";
    public static String FLD_DESCRICAO="DESCRICAO";

    public static String SCRIPT_SISTEMA=
                    "CREATE TABLE "+ TBL_SISTEMA +" ( "
                    + FLD_CODIGO +" INTEGER(5), "
                    + FLD_DESCRICAO +" VARCHAR2(40));";

    public static String SCRIPT_SISTEMA_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_SISTEMA + " ON " + TBL_SISTEMA + " ( "
                + FLD_CODIGO + " ASC)";

    public TabSistema() {
        super(new DBSqlDDL_OM(), TBL_SISTEMA, new String[] {
           FLD_CODIGO, FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        super.atualizaTabelaCodDscJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_SISTEMA);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_SISTEMA, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
