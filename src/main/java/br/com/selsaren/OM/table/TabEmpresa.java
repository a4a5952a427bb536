/*
 * Defines the EMPRESA table of company codes and descriptions on top of Tabela. It provides the
 * create and index scripts and passes the column list to the base constructor. Loading,
 * validation, search and description lookup are all forwarded to the base's generic
 * code/description helpers, keyed on the code column.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabEmpresa extends Tabela {

    private static String TBL_EMPRESA = "EMPRESA";

    // -- DEFINIRÁ AS COLUNAS DA TABELA

    private static String FLD_CODIGO = "CODIEMPR";
    private static String FLD_DESCRICAO = "DESCRICAO";

    /**
     * The company code is an integer column of up to five digits.
     */
    public static String SCRIPT_EMPRESA = "CREATE TABLE " +
            TBL_EMPRESA + " ( " +
            FLD_CODIGO + " INTEGER(5), " +
            FLD_DESCRICAO + " VARCHAR2(40));";

    public static String SCRIPT_EMPRESA_INDEX ="CREATE INDEX IF NOT EXISTS " +
                                               "IDX_" + TBL_EMPRESA +
                                               " ON " + TBL_EMPRESA +
                                               " (" + FLD_CODIGO + " ASC)";

    public TabEmpresa() {
        super(new DBSqlDDL_OM(), TBL_EMPRESA, new String[] {FLD_CODIGO, FLD_DESCRICAO});
    }


    @Override
    public void atualizaTabela(Context context, String content) throws Exception {
        super.atualizaCodigoDescricaoJson(context, content);
    }

    @Override
    public boolean consistencia(Context context, String[] param) throws Exception {
        // The code column is the only key checked, and the company string resource goes with it to
        // the base check.
        return super.consistencia(context, new String[] {FLD_CODIGO}, param, R.string.OM_EMPRESA);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int opcao,int tipoOrdenacao,int ordenaPor,ParametrosPesquisa param) throws Exception {
        return super.pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, opcao, tipoOrdenacao, ordenaPor, param);
    }

    public String getDescricao(String codigo) {
        // The single code is wrapped in an array to match the base helper's key-columns and
        // key-values form.
        return super.getDescricao(TBL_EMPRESA, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa param) {

        String codigo = param.getInfo(R.integer.CAMPO);

        // If CAMPO is absent, the method returns an empty string and skips the database.
        if(codigo != null) {
            return this.getDescricao(codigo);
        }

        return "";
    }
}
