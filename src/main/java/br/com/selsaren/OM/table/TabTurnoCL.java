package br.com.selsaren.OM.table;

import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.TurnoCL;

/**
 * Checklist shift table keyed by CODITURN, with the shift's start and end times; CHECKLIST_TURNOCL
 * joins it by that code.
 */
public class TabTurnoCL extends TabTurno {

    public static String TBL_TURNOCL = "TURNOCL";

    public static String SCRIPT_TURNOCL = script(TBL_TURNOCL);

    public static String SCRIPT_TURNOCL_INDEX = scriptIndex(TBL_TURNOCL);

    public TabTurnoCL() {
        super(TBL_TURNOCL, R.string.OM_TURNO_CL);
    }

    /**
     * The shift with its times, or null when the code is not found.
     */
    public TurnoCL recuperaTurnoCL(String coditurn) {
        Cursor cursor = null;
        try {
            cursor = sql.query(tabela, null, FLD_CODITURN + " = ?", new String[]{coditurn}, null, null, null);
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
