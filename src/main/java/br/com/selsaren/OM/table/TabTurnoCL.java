package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.TurnoCL;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Checklist shift table keyed by CODITURN, with the shift's start and end times; CHECKLIST_TURNOCL
 * joins it by that code.
 */
public class TabTurnoCL extends Tabela {

    public static String TBL_TURNOCL = "TURNOCL";

    public static String FLD_CODITURN = "CODITURN";
    public static String FLD_DESCRICAO = "DESCRICAO";
    public static String FLD_HORAINIC = "HORAINIC";
    public static String FLD_HORAFINA = "HORAFINA";

    public static String SCRIPT_TURNOCL =
                    "CREATE TABLE " + TBL_TURNOCL + " ( "
                    + FLD_CODITURN + " INTEGER(5), "
                    + FLD_DESCRICAO + " VARCHAR2(40), "
                    + FLD_HORAINIC + " VARCHAR2(5), "
                    + FLD_HORAFINA + " VARCHAR2(5));";

    public static String SCRIPT_TURNOCL_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_TURNOCL + " ON " + TBL_TURNOCL + " ( "
                + FLD_CODITURN + " ASC)";

    public TabTurnoCL() {
        super(new DBSqlDDL_OM(), TBL_TURNOCL, new String[] {
           FLD_CODITURN, FLD_DESCRICAO, FLD_HORAINIC, FLD_HORAFINA
        });
    }

    @Override
    public void atualizaTabela(Context context, String content) throws Exception {
        try {
            conexao.startTransaction();
            // Cleared before parsing, so null, empty or '#' content commits an empty table.
            sql.delete(TBL_TURNOCL, null, null);

            if ((content != null) && (!content.isEmpty()) && (content.charAt(0) != '#')) {
                List<TurnoCL> turnos = new GsonBuilder().setPrettyPrinting().create().
                        fromJson(content, new TypeToken<ArrayList<TurnoCL>>() {}.getType());

                if (turnos != null) {
                    for (TurnoCL t : turnos) {
                        if (t == null) continue;

                        String[] campos = new String[]{t.getCodiTurn(), t.getDescricao(),
                                DataHora.formataHora(t.getHoraInic()), DataHora.formataHora(t.getHoraFina())};
                        if (sql.insert(TBL_TURNOCL, getContent(campos)) == -1)
                            throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_TURNOCL + "]");
                    }
                }
            }

            conexao.commitTransaction();
        } catch (Exception e) {
            throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_TURNOCL + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        return super.consistencia(context, new String[]{FLD_CODITURN}, dados, R.string.OM_TURNO_CL);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODITURN, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_TURNOCL, new String[]{FLD_CODITURN}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }

    /**
     * The shift with its times, or null when the code is not found.
     */
    public TurnoCL recuperaTurnoCL(String coditurn) {
        Cursor cursor = null;
        try {
            cursor = sql.query(TBL_TURNOCL, null, FLD_CODITURN + " = ?", new String[]{coditurn}, null, null, null);
            if ((cursor == null) || !cursor.moveToFirst())
                return null;

            TurnoCL turno = new TurnoCL();
            turno.setCodiTurn(cursor.getString(cursor.getColumnIndex(FLD_CODITURN)));
            turno.setDescricao(cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO)));
            turno.setHoraInic(cursor.getString(cursor.getColumnIndex(FLD_HORAINIC)));
            turno.setHoraFina(cursor.getString(cursor.getColumnIndex(FLD_HORAFINA)));
            return turno;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }
}
