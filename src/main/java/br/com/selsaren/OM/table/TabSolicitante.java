package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

/**
 * Requester lookup table keyed by the integer column CODISOLI, the code stored in the OS.
 */
public class TabSolicitante extends Tabela {

    public static String TBL_SOLICITANTE = "SOLICITANTE";

    public static String FLD_CODIGO="CODISOLI";
    public static String FLD_DESCRICAO="DESCRICAO";

    public static String SCRIPT_SOLICITANTE=
                    "CREATE TABLE "+ TBL_SOLICITANTE +" ( "
                    + FLD_CODIGO +" INTEGER(10), "
                    + FLD_DESCRICAO +" VARCHAR2(40));";

    public static String SCRIPT_SOLICITANTE_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_SOLICITANTE + " ON " + TBL_SOLICITANTE + " ( "
                + FLD_CODIGO + " ASC)";

    public TabSolicitante() {
        super(new DBSqlDDL_OM(), TBL_SOLICITANTE, new String[] {
           FLD_CODIGO, FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        super.atualizaTabelaCodDscJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_SOLICITANTE);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_SOLICITANTE, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
