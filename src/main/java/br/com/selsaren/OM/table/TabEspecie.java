/*
 * Defines the ESPECIE table of species codes and descriptions on top of Tabela. It provides the
 * create and index scripts, passes its columns to the base constructor, and forwards loading,
 * validation, search and description lookup to the base's generic code/description helpers.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

public class TabEspecie extends Tabela {

    /**
     * These are the same values 6 and 5 that TabDescricao tests on its especie field to choose the
     * third-party path.
     */
    public static final int C_IMPL_TERCEIRO = 6;
    public static final int C_EQUI_TERCEIRO = 5;

    public static String TBL_ESPECIE = "ESPECIE";

    public static String FLD_CODIGO = "CODIESPE";
    public static String FLD_DESCRICAO = "DESCRICAO";

    /**
     * The species code is an integer of up to three digits.
     */
    public static String SCRIPT_ESPECIE = "CREATE TABLE " +
            TBL_ESPECIE + " ( " +
            FLD_CODIGO +" INTEGER(3), " +
            FLD_DESCRICAO + " VARCHAR2(40));";

    public static String SCRIPT_ESPECIE_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_ESPECIE +
            " ON " + TBL_ESPECIE + " ( " + FLD_CODIGO + " ASC)";

    public TabEspecie() {
        super(new DBSqlDDL_OM(), TBL_ESPECIE, new String[] {FLD_CODIGO, FLD_DESCRICAO});
    }

    @Override
    public void atualizaTabela(Context context, String content) throws Exception {
        super.atualizaCodigoDescricaoJson(context, content);
    }

    @Override
    public boolean consistencia(Context context, String[] param) throws Exception {
        // Only the code column is checked, and the species string resource is passed to the base
        // check.
        return super.consistencia(context, new String[] {FLD_CODIGO}, param, R.string.OM_ESPECIE);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int opcao, int tipoOrdenacao, int ordenaPor, ParametrosPesquisa param) throws Exception {
        return super.pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, opcao, tipoOrdenacao, ordenaPor, param);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_ESPECIE, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa param) {
        String codigo = param.getInfo(R.integer.CAMPO);

        // A missing CAMPO entry returns an empty string without a query.
        if (codigo != null) {
            return this.getDescricao(codigo);
        }

        return "";
    }

}
