/*
 * Defines the ESTOQUE table, which holds storeroom codes and descriptions per branch code
 * (CODIDIV3). atualizaTabela replaces the whole table from a JSON array inside a transaction.
 * consistencia and pesquisa filter on the branch only when one is supplied. Without a branch they
 * fall back to a code-only filter or to the base code/description search. getDescricao takes the
 * direct base lookup when no branch is given; otherwise it runs pesquisa with an exact code match
 * and returns the first row's description.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Estoque;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabEstoque extends Tabela {

    public static String TBL_ESTOQUE = "ESTOQUE";


    // -- DEFINIRÁ AS COLUNAS DA TABELA
    public static String FLD_CODIDIV3 = "CODIDIV3";
    public static String FLD_CODIGO = "CODIALMOX";
    public static String FLD_DESCRICAO = "DESCRICAO";

    public static String SCRIPT_ESTOQUE = "CREATE TABLE " +
                                            TBL_ESTOQUE + " ( " + FLD_CODIDIV3 + " VARCHAR2(5),  "+
                                                                   FLD_CODIGO + " VARCHAR2(10), " +
                                                                   FLD_DESCRICAO + " VARCHAR2(40));";

    /**
     * The composite index puts branch first, which fits the branch-filtered search.
     */
    public static String SCRIPT_ESTOQUE_INDEX = "CREATE INDEX IF NOT EXISTS "+
                                            "IDX_" + TBL_ESTOQUE + " ON " +
                                                TBL_ESTOQUE + " ( " + FLD_CODIDIV3 + " ASC," + FLD_CODIGO + " ASC)";


    public TabEstoque() {
        super(new DBSqlDDL_OM(), TBL_ESTOQUE, new String[] { FLD_CODIDIV3, FLD_CODIGO, FLD_DESCRICAO});
    }


    @Override
    public void atualizaTabela(Context context, String content) throws Exception {

        try {

            conexao.startTransaction();
            // The table is emptied before the content is checked, so null, empty or '#'-prefixed
            // content commits an empty table.
            sql.delete(TBL_ESTOQUE, null, null);

            if ((content != null)  && (!content.isEmpty()) && (content.charAt(0) != '#')) {

                List<Estoque> estoques = new GsonBuilder().setPrettyPrinting().create().
                        fromJson(content, new TypeToken<ArrayList<Estoque>>() {
                        }.getType());

                if (estoques != null && !estoques.isEmpty()) {

                    for (Estoque e : estoques) {
                        if (e == null) continue;

                        // The positions match the constructor's column order: branch, code,
                        // description.
                        String[] campos = new String[3];

                        campos[0] = e.getFilial();
                        campos[1] = e.getCodi();
                        campos[2] = e.getDesc();

                        // A failed insert throws. The catch wraps the message and
                        // commitTransaction is skipped.
                        if (sql.insert(TBL_ESTOQUE, getContent(campos)) == -1)
                            throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_ESTOQUE + "]");
                    }
                }
            }

            conexao.commitTransaction();

        } catch (Exception e) {

        /*
         * Só para simplificar aqui, substituir por um DBException ou algo semelhante.
         */
            throw new Exception(context.getString(R.string.G_E027)  + "( " + TBL_ESTOQUE + " )" + (e.getMessage() != null ?  " - " + e.getMessage() : "Desconhecido"));
        } finally {
            // The transaction is ended whether the update committed or threw.
            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] param) throws Exception {
        if (param == null)
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));

        String sFiltro;
        String[] args;

        // The array must hold at least two entries: the branch first and the storeroom code
        // second.
        String filial = param[0];
        String almox = param[1];

        // A null or blank branch drops the branch condition, so the code is accepted if it exists
        // under any branch.
        if((filial != null) && (filial.trim().length() != 0)) {
            sFiltro = FLD_CODIGO + " = ? AND " + FLD_CODIDIV3 + " = ?";
            // The argument order follows the placeholders, with the code first and the branch
            // second.
            args = new String[]{almox,filial};
        } else {
            sFiltro = FLD_CODIGO + " = ?";
            args = new String[]{almox};
        }

        Cursor cursor = null;
        try {

            cursor = sql.query(TBL_ESTOQUE, null, sFiltro, args, null, null, null);
            // A count of zero throws, using the storeroom code in the message. Otherwise the
            // method returns true.
            if ((cursor != null) && (cursor.getCount() <= 0))
                throw new Exception(context.getString(R.string.OM_ESTOQUE) + " [ " + param[1] + " ] " + context.getString(R.string.G_C019));

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }

    @Override
    public List<HashMap<String, String>> pesquisa(final int opcao, int tipoOrdenacao, int ordenaPor, ParametrosPesquisa param) throws Exception {

        /*
         * Havendo filial informada, a pesquisa é filtrada pelo campo FLD_CODIDIV3
         */

        boolean pesqFILIAL = false;

        if((param != null) && (param.get().containsKey(R.integer.FILIAL))) {
            String chavePesq = (String) param.get().get(R.integer.FILIAL); // Filial


            // A branch of "0", like an empty one, is treated as no branch, and the search goes to
            // the generic base helper.
            if (chavePesq != null && !chavePesq.isEmpty() && !chavePesq.equals("0")) {
                pesqFILIAL = true;
            }
        }

        if(!pesqFILIAL) {
            return super.pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, opcao, tipoOrdenacao, ordenaPor, param);
        }

        String[] columns = {FLD_CODIGO, FLD_DESCRICAO};

        String selection;
        ArrayList<String> params;
        String orderBy;

        selection = FLD_CODIDIV3 + " = ?";
        params = new ArrayList<String>();

        params.add((String) param.get().get(R.integer.FILIAL));

        // Without CAMPO, every storeroom of the branch is returned.
        if (param.get().containsKey(R.integer.CAMPO)) {

            // opcao 2 or -1 means an exact code match. getDescricao relies on -1 to get this path.
            if ((opcao == 2) || (opcao == -1)) {

                selection += " AND " + FLD_CODIGO + " = ? ";
                params.add((String) param.get().get(R.integer.CAMPO));

            } else {

                // opcao 0 applies the pattern to the code; any other value applies it to the
                // description.
                selection += (opcao == 0 ? " AND " + FLD_CODIGO : " AND " + FLD_DESCRICAO);
                selection +=  " LIKE ? ";

                // Example: CAMPO "12" with tipoOrdenacao 0 gives "12%", a prefix match. Any other
                // tipoOrdenacao gives "%12%", which matches anywhere in the field.
                params.add((tipoOrdenacao == 0 ? (String) param.get().get(R.integer.CAMPO) + "%" : "%"
                        + (String) param.get().get(R.integer.CAMPO) + "%"));
            }
        }

        // ordenaPor 0 orders by code; any other value orders by description.
        orderBy = (ordenaPor == 0 ? FLD_CODIGO : FLD_DESCRICAO);

        Cursor c = sql.query(
                true,
                TBL_ESTOQUE,                         // tabela
                columns,                            // colunas
                selection,                          // campos para o WHERE
                params.toArray(new String[0]),      // valores dos campos
                null,
                null,
                orderBy                             // ordenação
        );


        return this.configuraLista(c);
    }

    public String getDescricao(String filial, String almox) {

        ParametrosPesquisa ps = new ParametrosPesquisa();

        ps.addParametro(R.integer.CAMPO, almox);

        // A null or empty branch is left out, so getDescricao(param) takes the code-only lookup.
        if ((filial != null) && (!filial.isEmpty()))
            ps.addParametro(R.integer.FILIAL, filial); // Filial

        return this.getDescricao(ps);
    }

    @Override
    public String getDescricao(ParametrosPesquisa param) {

        String filial = param.getInfo(R.integer.FILIAL); // Filial
        String almox = param.getInfo(R.integer.CAMPO); // CodigoAlmox

        if((almox == null) || (almox.isEmpty())) {
            return "";
        } else if (filial == null) {
            return super.getDescricao(TBL_ESTOQUE, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{almox});
        }


        List<HashMap<String, String>> lista;

        try {
            // opcao -1 requests an exact code match and ordenaPor 0 orders by code. If the branch
            // is empty or "0", pesquisa hands the call to the base search instead.
            lista = this.pesquisa(-1, -1,0,param);
        } catch (Exception e) {
            // Any search failure is turned into an empty result, so the method returns an empty
            // string instead of throwing.
            lista = null;
        }

        // When several rows match, the description comes from the first row of the code-ordered
        // result.
        if ((lista != null) && (!lista.isEmpty()))
            return lista.get(0).get(FLD_DESCRICAO);

        return "";
    }

}
