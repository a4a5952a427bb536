/*
 * Defines the DIVISAO3 table of area codes and descriptions for the shared Tabela base class. It
 * supplies the create and index scripts and the column list for the base constructor, and its
 * overrides delegate loading, validation and search to the base's generic code/description
 * helpers. A description can be fetched by a code directly or through the CAMPO entry of a
 * ParametrosPesquisa.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabDivisao3 extends Tabela {

    public static String TBL_DIVISAO3 = "DIVISAO3";

    public static String FLD_CODIGO =  "CODIAREA";
    public static String FLD_DESCRICAO = "DESCRICAO";


    /**
     * The code column is declared as text of up to five characters, unlike the integer codes in
     * TabEmpresa and TabEspecie.
     */
    public static String SCRIPT_DIVISAO3 = "CREATE TABLE " +
                                                    TBL_DIVISAO3 + " ( " +
                                                    FLD_CODIGO + " VARCHAR2(5), " +
                                                    FLD_DESCRICAO + " VARCHAR2(40))";


    /**
     * The index covers only the code column, which is the column that validation and description
     * lookup filter on.
     */
    public static String SCRIPT_DIVISAO3_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_DIVISAO3 +
                                                    " ON " + TBL_DIVISAO3 +
                                                    " (" + FLD_CODIGO + " ASC)";

    public TabDivisao3() {

        super(new DBSqlDDL_OM(), TBL_DIVISAO3, new String[] { FLD_CODIGO, FLD_DESCRICAO});
    }

    @Override
    public boolean consistencia(Context context, String[] param) throws Exception {
        // Existence is checked on the code column alone, and the area string resource is passed
        // along to the base check.
        return super.consistencia(context, new String[] {FLD_CODIGO}, param, R.string.OM_AREA_ATUACAO);
    }

    @Override
    public void atualizaTabela(Context context, String content) throws Exception {

        // This uses atualizaTabelaCodigoDescricaoJson, a different base helper from the
        // atualizaCodigoDescricaoJson called by TabEmpresa and TabEspecie.
        super.atualizaTabelaCodigoDescricaoJson(context,content);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(final int opcao, int tipoOrdenacao, int ordenaPor, ParametrosPesquisa param) throws Exception {
        return super.pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO,opcao, tipoOrdenacao,ordenaPor, param);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_DIVISAO3, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa param) {

        String codigo = param.getInfo(R.integer.CAMPO);
        // If the parameters carry no CAMPO entry, the method returns an empty string without
        // querying, rather than null.
        if (codigo != null) {
            return this.getDescricao(codigo);
        }

        return "";
    }

}
