/*
 * Loads point/shift code pairs from JSON into the local PONTO_TURNO table and serves lookups over
 * them. atualizaTabela clears and refills the table in a single transaction, and consistencia
 * confirms that an exact pair exists. pesquisa joins the pairs with TabTurno to list the shifts
 * for one point, with optional filtering by code or description. getDescricao uses pesquisa in
 * exact-match mode to get one shift description. The table and column names are private here; only
 * the creation scripts are exposed for building the schema.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.PontoTurno;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPontoTurno extends Tabela {

    private static String TBL_PONTO_TURNO = "PONTO_TURNO";
    private static String FLD_CODIPOMA = "CODIPOMA";
    private static String FLD_CODITURN = "CODITURN";

    public static String SCRIPT_PONTO_TURNO = "CREATE TABLE "+TBL_PONTO_TURNO+" ( "+FLD_CODIPOMA+" INTEGER(5), "+FLD_CODITURN+" INTEGER(5));";

    public static String SCRIPT_PONTO_TURNO_INDEX = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_PONTO_TURNO+" ON "+TBL_PONTO_TURNO+" ( "+FLD_CODIPOMA+" ASC, "+FLD_CODITURN+" ASC) ";

    public TabPontoTurno () {
        // The column order, CODIPOMA then CODITURN, matches the values arrays built in
        // atualizaTabela and expected by consistencia.
        super(new DBSqlDDL_OM(),TBL_PONTO_TURNO,new String[] {FLD_CODIPOMA,FLD_CODITURN});
    }

    @Override
    public void atualizaTabela(Context context,String jsonData) throws Exception {

        try {

            conexao.startTransaction();

            sql.delete(tabela,null,null);

            // Null, empty or '#'-prefixed input still commits the preceding delete, leaving no
            // rows.
            if (jsonData != null && !jsonData.isEmpty() && jsonData.charAt(0) != '#' ) {

                Gson gson = new GsonBuilder()
                        .setPrettyPrinting()
                        .create();

                Type listType = new TypeToken<ArrayList<PontoTurno>>(){}.getType();

                List<PontoTurno> listaPontoTurno = gson.fromJson(jsonData, listType);

                if (listaPontoTurno != null && !listaPontoTurno.isEmpty()) {

                    for (PontoTurno pontoTurno : listaPontoTurno) {

                        if (pontoTurno != null) {

                            // Each non-null element becomes one row; a JSON null entry in the
                            // array is skipped.
                            String values[] = {pontoTurno.getCodipoma(), pontoTurno.getCoditurno()};

                            long id = sql.insert(tabela, this.getContent(values));

                            // -1 is treated as a failed insert; the throw skips commitTransaction,
                            // so this call commits nothing.
                            if ( id == -1 ) {
                                throw new Exception (context.getString(R.string.G_E015) + " ["+TBL_PONTO_TURNO +"]");
                            }
                        }
                    }
                }

                conexao.commitTransaction();

            } else {

                conexao.commitTransaction();
            }

        } catch (Exception excpt) {
            // The rethrown message carries G_E027, the table name, and either ' - ' plus the inner
            // message or the word Desconhecido.
            throw new Exception (context.getString(R.string.G_E027) +
                    "( " + TBL_PONTO_TURNO + " )" + ((excpt != null && excpt.getMessage() != null) ?
                    " - " + excpt.getMessage() : "Desconhecido" ));

        } finally {
            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] values) throws Exception {

        // values is bound in order to the point and shift placeholders; null is refused before
        // querying.
        if ( values == null )  {
            throw new Exception (context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
        }

        Cursor cursor = null;

        try {

            cursor = sql.query(TBL_PONTO_TURNO,null, FLD_CODIPOMA + " = ? AND " + FLD_CODITURN + " = ?",
                    values,null,null,null);

            if (!cursor.moveToFirst())
            {
                throw new Exception(context.getString(R.string.OM_PONTO_TURNO) + " " + "[" + values[0] + " | "+ values[1] +"] " +
                        context.getString(R.string.G_C019));
            }
            else
            {
                return true;
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    @Override
    public List<HashMap<String,String>> pesquisa(int campo, int comparacao, int ordenacao, ParametrosPesquisa params) {

        List<HashMap<String,String>> retorno = null;

        // No PONTO entry means no query runs and the result is null.
        if (params != null && params.get().containsKey(R.integer.PONTO)) {

            String collumn[] = {"P." + FLD_CODITURN,"T." + TabTurno.FLD_DESCRICAO};

            String where = " P." + FLD_CODITURN + " = T." + TabTurno.FLD_CODITURN + " AND  P.";

            String values[];

            // Slot 0 always holds the point code; slot 1 is allocated only when a CAMPO filter
            // exists.
            if (params.get().containsKey(R.integer.CAMPO)) {

                values = new String[2];

            } else {

                values = new String[1];
            }

            where += FLD_CODIPOMA + " = ? ";

            values[0] = params.get().get(R.integer.PONTO);

            if (params.get().containsKey(R.integer.CAMPO)) {

                // campo 2 or -1 matches the shift code exactly; 0 uses LIKE on the code, and other
                // values use LIKE on the description. comparacao 0 builds a prefix pattern, e.g.
                // CAMPO 1 becomes '1%', while other values give '%1%'.
                if (campo == 2 || campo == -1) {

                    where += " AND P." + FLD_CODITURN + " = ? ";

                    values[1] = params.get().get(R.integer.CAMPO);

                } else {

                    where += ((campo == 0) ?
                            " AND P." + FLD_CODITURN :
                            " AND T." + TabTurno.FLD_DESCRICAO) + " LIKE ? ";

                    values[1] = (comparacao == 0) ?
                            params.get().get(R.integer.CAMPO) + "%" :
                            "%" + params.get().get(R.integer.CAMPO) + "%";
                }
            }

            // ordenacao 0 orders by shift code; any other value orders by description.
            String ordem = (ordenacao == 0) ? "P." + FLD_CODITURN : "T." + TabTurno.FLD_DESCRICAO;

            Cursor cursor = sql.query(true, TBL_PONTO_TURNO + " P, " + TabTurno.TBL_TURNO + " T ",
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

        // Both codes must be non-empty; otherwise no query runs and the empty string is returned.
        if ((ponto != null && ponto.length() != 0 && id != null && id.length() != 0)) {

            List<HashMap<String, String>> retorno;
            // campo -1 selects the exact shift code match, and the first row's DESCRICAO entry
            // becomes the result.
            retorno = this.pesquisa(-1, -1, 0, params);

            if (retorno != null && retorno.size() != 0)
                descricaoRetorno = retorno.get(0).get("DESCRICAO");

        }

        return descricaoRetorno;
    }
}
