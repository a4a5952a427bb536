/*
 * Mirrors a JSON list of point/work-section code pairs into the local PONTO_SECAO table and
 * answers lookups on it. atualizaTabela replaces every row in one transaction, and consistencia
 * confirms that one exact pair exists. pesquisa joins the pairs with TabSecaoTrabalho for one
 * point. When no point is given, pesquisa and getDescricao hand the request to TabSecaoTrabalho
 * instead, so results then come from all sections rather than only those tied to a point.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.PontoSecao;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPontoSecao extends Tabela {

    public static String TBL_PONTO_SECAO = "PONTO_SECAO";
    public static String FLD_CODIPOMA = "CODIPOMA";
    public static String FLD_CODISEOF = "CODISEOF";

    public static String SCRIPT_PONTO_SECAO = "CREATE TABLE "+TBL_PONTO_SECAO + " ( "+FLD_CODIPOMA+" INTEGER(5), "+
                                                  FLD_CODISEOF+" INTEGER(5));";

    public static String SCRIPT_PONTO_SECAO_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_"+TBL_PONTO_SECAO+" ON "+TBL_PONTO_SECAO+" ( "+
                    FLD_CODIPOMA+" ASC, "+FLD_CODISEOF+" ASC) ";

    public TabPontoSecao () {

        super(new DBSqlDDL_OM(),TBL_PONTO_SECAO,new String[] {FLD_CODIPOMA,FLD_CODISEOF});
    }

    @Override
    public void atualizaTabela(Context context,String jsonData) throws Exception {

        try {

            // An exception skips both commit calls, so this call commits neither the delete nor
            // the inserts; endTransaction runs in finally in every case.
            conexao.startTransaction();

            sql.delete(tabela,null,null);

            // Null, empty or '#'-prefixed data takes the else branch, which commits the delete
            // alone and leaves the table empty.
            if (jsonData != null && !jsonData.isEmpty() && jsonData.charAt(0) != '#' ) {

                Gson gson = new GsonBuilder()
                                .setPrettyPrinting()
                                .create();

                Type listType = new TypeToken<ArrayList<PontoSecao>>(){}.getType();

                List<PontoSecao> listaPontoSecao = gson.fromJson(jsonData,listType);

                if (listaPontoSecao != null && !listaPontoSecao.isEmpty()) {

                    for (PontoSecao pontoSecao : listaPontoSecao) {

                        if (pontoSecao != null) {

                            String values[] = {pontoSecao.getCodipoma(),pontoSecao.getCodiseof()};

                            long id = sql.insert(tabela,this.getContent(values));

                            // A -1 id counts as a failed insert and stops the whole load through
                            // the catch below.
                            if ( id == -1 ) {

                                throw new Exception (context.getString(R.string.G_E015) + " ["+TBL_PONTO_SECAO+"]");
                            }
                        }
                    }
                }

                conexao.commitTransaction();

            } else {

                conexao.commitTransaction();
            }

        } catch (Exception excpt) {

            // Failures are rewrapped with G_E027, the table name and the inner message, or with
            // the word Desconhecido when that message is null.
            throw new Exception (context.getString(R.string.G_E027) +
                    "( " + TBL_PONTO_SECAO + " )" + ((excpt != null && excpt.getMessage() != null) ?
                                  " - " + excpt.getMessage() : "Desconhecido" ));

        } finally {

            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] values) throws Exception {

        if ( values == null )  throw new Exception ( context.getString(R.string.G_E004) +
                ", " + context.getString(R.string.G_C016));

        Cursor cursor = null;

        try {

            cursor = sql.query(TBL_PONTO_SECAO,null, FLD_CODIPOMA + " = ? AND " + FLD_CODISEOF + " = ?",
                    values,null,null,null);

            // A missing pair throws with both codes shown, e.g. '[4 | 9]'. A found row returns
            // true, and the finally block still closes the cursor.
            if (!cursor.moveToFirst())
            {
                throw new Exception(context.getString(R.string.OM_PONTO_SECAO) + " " + "[" + values[0] + " | "+ values[1] +"] " +
                       context.getString(R.string.G_C019));
            }
            else
            {
                return true;
            }

        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public List<HashMap<String,String>> pesquisa(int campo, int comparacao, int ordenacao, ParametrosPesquisa params) {

        List<HashMap<String,String>> retorno = null;

        if (params != null && params.get().containsKey(R.integer.PONTO)) {

            String tabelas = TBL_PONTO_SECAO + " P, " + TabSecaoTrabalho.TBL_SECAO_TRABALHO + " S";

            String values[];

            String collumn[] = {"P." + FLD_CODISEOF, "S." + TabSecaoTrabalho.FLD_DESCRICAO};

            String where = " P." + FLD_CODISEOF + " = S." + TabSecaoTrabalho.FLD_CODIGO;

            // Here a CAMPO value is always matched exactly against the section code, so campo and
            // comparacao have no effect in this branch; they matter only in the delegated search
            // below.
            if (params.get().containsKey(R.integer.CAMPO)) {

                where += " AND P." + FLD_CODIPOMA + " = ? AND P."+FLD_CODISEOF+ " = ? ";
                values = new String[2];
                values[0] = params.get().get(R.integer.PONTO);
                values[1] = params.get().get(R.integer.CAMPO);

            }  else {

                where += " AND P." + FLD_CODIPOMA + " = ? ";
                values = new String[1];
                values[0] = params.get().get(R.integer.PONTO);
            }

            // ordenacao 0 orders by section code; any other value orders by section description.
            String order = (ordenacao == 0) ? "P." + FLD_CODISEOF : "S." + TabSecaoTrabalho.FLD_DESCRICAO;

            Cursor cursor = sql.query(true, tabelas, collumn, where, values, null, null, order);

            retorno = this.configuraLista(cursor);

        } else {

            // Without a point, fall back to searching all work sections
            try {

                TabSecaoTrabalho tabSecaoTrabalho = new TabSecaoTrabalho();
                // The same campo, comparacao, ordenacao and params are passed on. If the delegate
                // throws, the exception is dropped and null is returned.
                retorno = tabSecaoTrabalho.pesquisa(campo,comparacao,ordenacao,params);
            } catch (Exception e) {}
        }

        return retorno;
    }

    @Override
    public String getDescricao(ParametrosPesquisa params) {

        String descricaoRetorno = "";

        String ponto = params.getInfo(R.integer.PONTO);
        String id = params.getInfo(R.integer.CAMPO);

        // A non-empty CAMPO code is required; without it the result is the empty string.
        if ((id != null && id.length() != 0)) {

            if (ponto != null && ponto.length() != 0) {

                List<HashMap<String, String>> retorno;
                // With a point, campo -1 is passed but makes no difference, because the PONTO
                // branch matches the code exactly anyway; the first row's DESCRICAO entry is
                // returned.
                retorno = this.pesquisa(-1, -1, 0, params);

                if (retorno != null && retorno.size() != 0)
                    descricaoRetorno = retorno.get(0).get("DESCRICAO");

            }
            else {

                // Without a point, the description is looked up by section code alone, independent
                // of any point link.
                TabSecaoTrabalho tabSecaoTrabalho = new TabSecaoTrabalho();

                descricaoRetorno = tabSecaoTrabalho.getDescricao(id);
            }
        }

        return descricaoRetorno;
    }
}
