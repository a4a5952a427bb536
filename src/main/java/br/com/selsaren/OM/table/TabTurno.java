package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosTurno;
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
 * Work shift lookup table keyed by CODITURN, with the shift's start and end times. The server sends
 * the same fields as the checklist shift (TurnoCL).
 */
public class TabTurno extends Tabela {

    public static String TBL_TURNO = "TURNO";

    public static String FLD_CODITURN = "CODITURN";
    public static String FLD_DESCRICAO = "DESCRICAO";
    public static String FLD_HORAINIC = "HORAINIC";
    public static String FLD_HORAFINA = "HORAFINA";

    public static String SCRIPT_TURNO = script(TBL_TURNO);

    public static String SCRIPT_TURNO_INDEX = scriptIndex(TBL_TURNO);

    /** Titulo da tabela nas mensagens de consistencia. */
    private final int titulo;

    public TabTurno() {
        this(TBL_TURNO, R.string.OM_TURNO);
    }

    /** Outra tabela de turnos com as mesmas colunas (TabTurnoCL). */
    protected TabTurno(String tabela, int titulo) {
        super(new DBSqlDDL_OM(), tabela, new String[] {
           FLD_CODITURN, FLD_DESCRICAO, FLD_HORAINIC, FLD_HORAFINA
        });
        this.titulo = titulo;
    }

    static String script(String tabela) {
        return "CREATE TABLE " + tabela + " ( "
                + FLD_CODITURN + " INTEGER(5), "
                + FLD_DESCRICAO + " VARCHAR2(40), "
                + FLD_HORAINIC + " VARCHAR2(5), "
                + FLD_HORAFINA + " VARCHAR2(5));";
    }

    static String scriptIndex(String tabela) {
        return "CREATE INDEX IF NOT EXISTS IDX_" + tabela + " ON " + tabela + " ( " + FLD_CODITURN + " ASC)";
    }

    @Override
    public void atualizaTabela(Context context, String content) throws Exception {
        try {
            conexao.startTransaction();
            // Cleared before parsing, so null, empty or '#' content commits an empty table.
            sql.delete(tabela, null, null);

            if ((content != null) && (!content.isEmpty()) && (content.charAt(0) != '#')) {
                List<TurnoCL> turnos = new GsonBuilder().setPrettyPrinting().create().
                        fromJson(content, new TypeToken<ArrayList<TurnoCL>>() {}.getType());

                if (turnos != null) {
                    for (TurnoCL t : turnos) {
                        if (t == null) continue;

                        String[] campos = new String[]{t.getCodiTurn(), t.getDescricao(),
                                DataHora.formataHora(t.getHoraInic()), DataHora.formataHora(t.getHoraFina())};
                        if (sql.insert(tabela, getContent(campos)) == -1)
                            throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
                    }
                }
            }

            conexao.commitTransaction();
        } catch (Exception e) {
            throw new Exception(context.getString(R.string.G_E027) + "( " + tabela + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        return super.consistencia(context, new String[]{FLD_CODITURN}, dados, titulo);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODITURN, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(tabela, new String[]{FLD_CODITURN}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }

    /**
     * Places the shift on the calendar around the current moment: start and end dates, the early
     * start (start less the HRADIANTA minutes of PARAMETRO) and the late end (end plus HRATRASA).
     * A shift whose end is earlier than its start runs into the next day; if the current time is
     * before the early start, the shift is the one that began the day before. Service date and time
     * start equal to the shift start. Returns null when the code is not found.
     */
    public DadosTurno recuperaInfoTurno(String coditurn) {
        Cursor cursor = null;
        String horaInic;
        String horaFina;
        try {
            cursor = sql.query(tabela, new String[]{FLD_HORAINIC, FLD_HORAFINA}, FLD_CODITURN + " = ?", new String[]{coditurn}, null, null, null);
            if ((cursor == null) || !cursor.moveToFirst())
                return null;
            horaInic = cursor.getString(0);
            horaFina = cursor.getString(1);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        // A missing or invalid parameter (-1) gives no tolerance.
        int minutosAdianta = Math.max(0, ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_HORA_ADIANTA));
        int minutosAtrasa = Math.max(0, ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_HORA_ATRASA));

        String dataAtual = DataHora.getDataAtual();
        String horaAtual = DataHora.getHoraAtual(false);

        String dataInic = dataAtual;
        String dataFina = dataAtual;
        if (DataHora.comparaHora(horaInic, horaFina) == 1) {
            if (DataHora.horaMaiorIgual(horaAtual, DataHora.subtraiMinutoInHora(horaInic, minutosAdianta)))
                dataFina = DataHora.adicionaDiaInData(dataAtual, 1);
            else
                dataInic = DataHora.subtraiDiaInData(dataAtual, 1);
        }

        DataHora adianta = DataHora.subtraiMinutoInDataHora(dataInic, horaInic, minutosAdianta);
        DataHora atrasa = DataHora.adicionaMinutoInDataHora(dataFina, horaFina, minutosAtrasa);

        return new DadosTurno("", coditurn, dataInic, horaInic, dataFina, horaFina,
                adianta.data, adianta.hora, atrasa.data, atrasa.hora, dataInic, horaInic, "0");
    }
}
