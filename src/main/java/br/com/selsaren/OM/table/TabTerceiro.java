package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

/**
 * Third-party owner lookup table keyed by the text column CODITERC, the code stored with third-party equipment.
 */
public class TabTerceiro extends Tabela {

    public static String TBL_TERCEIRO = "TERCEIRO";

    public static String FLD_CODIGO="CODITERC";
    public static String FLD_DESCRICAO="DESCRICAO";

    public static String SCRIPT_TERCEIRO=
                    "CREATE TABLE "+ TBL_TERCEIRO +" ( "
                    + FLD_CODIGO +" VARCHAR2(10), "
                    + FLD_DESCRICAO +" VARCHAR2(40));";

    public static String SCRIPT_TERCEIRO_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_TERCEIRO + " ON " + TBL_TERCEIRO + " ( "
                + FLD_CODIGO + " ASC)";

    public TabTerceiro() {
        super(new DBSqlDDL_OM(), TBL_TERCEIRO, new String[] {
           FLD_CODIGO, FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        super.atualizaTabelaCodDscJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_TERCEIRO);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_TERCEIRO, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
