package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

/**
 * Equipment stop reason lookup table, informed when an OS is closed, keyed by the integer column CODIMPEQ.
 */
public class TabMotivoParadaEqui extends Tabela {

    public static String TBL_MOTIVO_PARADA_EQUI = "MOTIVO_PARADA_EQUI";

    public static String FLD_CODIGO="CODIMPEQ";
    public static String FLD_DESCRICAO="DESCRICAO";

    public static String SCRIPT_MOTIVO_PARADA_EQUI=
                    "CREATE TABLE "+ TBL_MOTIVO_PARADA_EQUI +" ( "
                    + FLD_CODIGO +" INTEGER(5), "
                    + FLD_DESCRICAO +" VARCHAR2(40));";

    public static String SCRIPT_MOTIVO_PARADA_EQUI_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_MOTIVO_PARADA_EQUI + " ON " + TBL_MOTIVO_PARADA_EQUI + " ( "
                + FLD_CODIGO + " ASC)";

    public TabMotivoParadaEqui() {
        super(new DBSqlDDL_OM(), TBL_MOTIVO_PARADA_EQUI, new String[] {
           FLD_CODIGO, FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        super.atualizaTabelaCodDscJson(context, htmlJson);
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_MOTIVO_PARADA_EQUI);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_MOTIVO_PARADA_EQUI, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }
}
