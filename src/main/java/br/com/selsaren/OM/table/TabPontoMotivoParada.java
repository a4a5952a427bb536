/*
 * Keeps the local PONTO_MOTIVO_PARADA table in step with a JSON list and answers lookups on it;
 * each row pairs a CODIPOMA code with a CODIMOPA code. atualizaTabela wipes the table and refills
 * it inside one transaction. consistencia checks that one exact pair exists. pesquisa joins the
 * pairs with TabMotivoParada to return codes and descriptions for one point, and getDescricao runs
 * pesquisa in exact-match mode and returns the first description. All methods work through the
 * conexao and sql members inherited from Tabela.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.PontoMParada;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPontoMotivoParada extends Tabela {

    public static String TBL_PONTO_MOTIVO_PARADA = "PONTO_MOTIVO_PARADA";
    public static String FLD_CODIPOMA = "CODIPOMA";
    public static String FLD_CODIMOPA = "CODIMOPA";

    public static String SCRIPT_PONTO_MOTIVO_PARADA = "CREATE TABLE "+TBL_PONTO_MOTIVO_PARADA
            +" ( "+FLD_CODIPOMA+" INTEGER(5), "
            +FLD_CODIMOPA +" INTEGER(5) ) ";

    /**
     * The composite index leads with CODIPOMA, the column every lookup below filters on, and also
     * covers the exact pair test in consistencia.
     */
    public static String SCRIPT_PONTO_MOTIVO_PARADA_INDEX = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_PONTO_MOTIVO_PARADA+" ON "+TBL_PONTO_MOTIVO_PARADA +
                                                       " ("+ FLD_CODIPOMA +" ASC, "+ FLD_CODIMOPA + " ASC )";

    public TabPontoMotivoParada () {

        super(new DBSqlDDL_OM(),TBL_PONTO_MOTIVO_PARADA,new String[] {FLD_CODIPOMA,FLD_CODIMOPA});
    }

    @Override
    public void atualizaTabela(Context context,String jsonData) throws Exception {

        try {
            // The delete and the inserts share one transaction. An exception jumps past
            // commitTransaction, so this call commits none of them, while endTransaction in the
            // finally block runs either way.
            conexao.startTransaction();

            sql.delete(TBL_PONTO_MOTIVO_PARADA,null,null);

            // Null, empty or '#'-prefixed data still reaches the commit in the else branch, so the
            // table ends up empty rather than keeping its old rows.
            if (jsonData != null && !jsonData.isEmpty() && jsonData.charAt(0) != '#' ) {

                Gson gson = new GsonBuilder()
                                .setPrettyPrinting()
                                .create();

                // The anonymous TypeToken subclass captures the generic ArrayList<PontoMParada>
                // type, so Gson builds typed elements instead of generic maps.
                Type listType = new TypeToken<ArrayList<PontoMParada>>(){}.getType();

                List<PontoMParada> listaPontoMotivoParada = gson.fromJson(jsonData,listType);

                if (listaPontoMotivoParada != null && listaPontoMotivoParada.size() > 0 ) {

                    for (PontoMParada pontoMParada : listaPontoMotivoParada) {
                        if (pontoMParada != null) {

                            String values[] = {pontoMParada.getPoma(),pontoMParada.getMopa()};

                            long id = sql.insert(TBL_PONTO_MOTIVO_PARADA,this.getContent(values));

                            // A -1 id is treated as a failed insert; the exception is rewrapped by
                            // the catch below and aborts the whole load.
                            if ( id == -1 ) {

                                throw new Exception (context.getString(R.string.G_E015) + " ["+ TBL_PONTO_MOTIVO_PARADA +"]");
                            }
                        }
                    }
                }

                conexao.commitTransaction();

            } else {

                conexao.commitTransaction();
            }

        } catch (Exception excpt) {

            // Every failure is rewrapped with the G_E027 text and the table name. When the inner
            // message is null, the suffix is the literal Desconhecido with no dash, giving e.g.
            // '<G_E027>( PONTO_MOTIVO_PARADA )Desconhecido'.
            throw new Exception (context.getString(R.string.G_E027) +
                    "( " + TBL_PONTO_MOTIVO_PARADA + " )" + ((excpt != null && excpt.getMessage() != null) ?
                                  " - " + excpt.getMessage() : "Desconhecido" ));

        } finally {

            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] values) throws IOException, Exception {

        // values is bound in order to the two placeholders, point code first and reason code
        // second; null is rejected before any query runs.
        if ( values == null )  throw new Exception ( context.getString(R.string.G_E004) +
                                     ", " + context.getString(R.string.G_C016));

        Cursor cursor = null;

        try {
            cursor = sql.query(TBL_PONTO_MOTIVO_PARADA, null, FLD_CODIPOMA + " = ? AND " + FLD_CODIMOPA + " = ?",
                    values, null, null, null);

            // An empty cursor means the pair is absent and is reported with both codes, e.g. '[12
            // | 7]'; otherwise the method falls through to return true.
            if ( !cursor.moveToFirst() )
            {
                throw new Exception(context.getString(R.string.OM_PONTO_MOTIVO_PARADA) + " " + "[" + values[0] + " | " + values[1] + "] " +
                                          context.getString(R.string.G_C019));
            }

        } finally {

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return true;
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int campo, int comparacao, int ordenacao, ParametrosPesquisa params) {

        List<HashMap<String,String>> retorno = null;


        // Without a PONTO entry no query runs and null is returned, so callers must handle a null
        // list.
        if (params != null && params.get().containsKey(R.integer.PONTO)) {

            String collumn[] = {"P." + FLD_CODIMOPA,"M." + TabMotivoParada.FLD_DESCRICAO};

            String where = " P." + FLD_CODIMOPA + " = M." + TabMotivoParada.FLD_CODIGO +
                    " AND  P.";

            String values[];

            // The argument array is sized before the clause is built: slot 0 always holds the
            // point code, and slot 1 exists only when a CAMPO filter is present.
            if (params.get().containsKey(R.integer.CAMPO)) {

                values = new String[2];

            } else {

                values = new String[1];
            }

            where += FLD_CODIPOMA + " = ? ";

            values[0] = params.get().get(R.integer.PONTO);

            if (params.get().containsKey(R.integer.CAMPO)) {

                // campo 2 or -1 selects an exact code match. Any other value uses LIKE, on the
                // code for 0 and on the description otherwise, and comparacao 0 builds a prefix
                // pattern while any other value builds a contains pattern. Example: PONTO 3, CAMPO
                // ab, campo 1 and comparacao 1 add 'AND M.<description> LIKE ?' bound to '%ab%'.
                if (campo == 2 || campo == -1) {

                    where += " AND P." + FLD_CODIMOPA + " = ? ";
                    values[1] = params.get().get(R.integer.CAMPO);

                } else {

                    where += ((campo == 0) ? " AND P." + FLD_CODIMOPA : " AND M." + TabMotivoParada.FLD_DESCRICAO) + " LIKE ? ";

                    values[1] = (comparacao == 0) ? params.get().get(R.integer.CAMPO) + "%" :
                                         "%" + params.get().get(R.integer.CAMPO) + "%";
                }
            }

            String ordem = (ordenacao == 0) ? "P." + FLD_CODIMOPA : "M." + TabMotivoParada.FLD_DESCRICAO;

            Cursor cursor = sql.query(true, TBL_PONTO_MOTIVO_PARADA + " P, " + TabMotivoParada.TBL_MOTIVO_PARADA + " M ",
                    collumn, where, values, null, null, ordem);

            retorno = this.configuraLista(cursor);
        }

        return retorno;
    }

    @Override
    public String getDescricao(ParametrosPesquisa params) {

        String descricaoRetorno = "";

        String ponto = params.getInfo(R.integer.PONTO);
        String id = params.getInfo(R.integer.CAMPO);

        // Both the point and the code must be non-empty; otherwise the empty string is returned
        // without a query.
        if (ponto != null && ponto.length() != 0 && id != null && id.length() != 0) {

            List<HashMap<String,String>> retorno;

            // campo -1 forces the exact code match in pesquisa, so the first returned row's
            // DESCRICAO entry belongs to the requested pair.
            retorno = this.pesquisa(-1, -1, 0, params);

            if (retorno != null && retorno.size() != 0) descricaoRetorno = retorno.get(0).get("DESCRICAO");
        }

        return descricaoRetorno;
    }
}
