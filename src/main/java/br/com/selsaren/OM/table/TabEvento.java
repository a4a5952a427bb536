/*
 * Keeps a code-to-description list of events in the EVENTO table, with SCRIPT_EVENTO and
 * SCRIPT_EVENTO_INDEX holding the DDL for the table and its index on the code column. Loading,
 * validation, search and description lookup are all handed to the shared code-and-description
 * routines of Tabela, so this class only supplies its table name, its two columns and its label
 * resource.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;
import java.util.List;

/**
 * Tabela de Eventos
 */
public class TabEvento extends Tabela {

    public static String TBL_EVENTO = "EVENTO";
    public static String FLD_CODIGO = "CODIEVEN";
    public static String FLD_DESCRICAO = "DESCRICAO";

    public static String SCRIPT_EVENTO =
        "CREATE TABLE " + TBL_EVENTO + " ( " + // EVENTO
                    FLD_CODIGO + " INTEGER(5), " + // CODIEVEN, tipo: Numero min: 0.00000 max: 99999
                    FLD_DESCRICAO + " VARCHAR2(40))"; // DESCRICAO tipo: String length: 40

    public static String SCRIPT_EVENTO_INDEX =
        "CREATE INDEX IF NOT EXISTS IDX_" + TBL_EVENTO + " ON " +
			TBL_EVENTO + " (" + FLD_CODIGO + " ASC" + ")";

    public TabEvento() {
        super(new DBSqlDDL_OM(), TBL_EVENTO, new String[] {FLD_CODIGO, FLD_DESCRICAO});
    }

    @Override
    public void atualizaTabela(Context context, String tabela) throws Exception {
        // The incoming data is passed whole to the base routine for code/description JSON
        // payloads, so no parsing happens here.
        super.atualizaTabelaCodigoDescricaoJson(context, tabela);
    }

    @Override
    public boolean consistencia(Context context, String[] values) throws Exception {
        // Only the code column takes part in the check, with R.string.OM_EVENTO passed along to
        // the base check.
        return super.consistencia(context, new String[] {FLD_CODIGO}, values, R.string.OM_EVENTO);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int capturaInicial, int maximoReg,
                                                  int campoOrdem, ParametrosPesquisa pesquisa)
                                                        throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, capturaInicial,
                                        maximoReg, campoOrdem, pesquisa);
    }

    public String getDescricao(String codigo) {
        // Looks up the description column of the row whose code column equals the given code.
        return super.getDescricao(TBL_EVENTO, new String[] {FLD_CODIGO},
                FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametrosPesquisa) {
        // The code comes from the CAMPO entry of the search parameters; when it is absent the
        // result is an empty string rather than null.
        String codigo = parametrosPesquisa.getInfo(R.integer.CAMPO);
        return (codigo != null) ? getDescricao(codigo) : "";
    }
}
