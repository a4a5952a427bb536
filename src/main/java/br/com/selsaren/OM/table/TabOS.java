package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.model.DadosOS;

import java.util.List;

/**
 * OS imported only for consulting (ParametrosOM.isOSImportadaForConsulta). Shares the base OS
 * schema under the table name TAB_OS; its items live in TAB_ITEM_OS.
 */
public class TabOS extends TabBaseOS {

    public static String TBL_OS = "TAB_OS";
    private static final String TBL_OS_IDX_1 = "IDX_TAB_OS_1";
    private static final String TBL_OS_IDX_2 = "IDX_TAB_OS_2";
    private static final String TBL_OS_IDX_3 = "IDX_TAB_OS_3";

    public static final String SCRIPT_TAB_OS = SCRIPT_TAB_BASE_OS.replace(TBL_BASE_OS, TBL_OS);

    /**
     * The index name is swapped before the table name, as in the other OS tables.
     */
    public static final String SCRIPT_TAB_OS_INDEX_1 = SCRIPT_TAB_BASE_OS_INDEX_1
            .replaceAll(TBL_BASE_OS_IDX_1, TBL_OS_IDX_1).replaceAll(TBL_BASE_OS, TBL_OS);

    public static final String SCRIPT_TAB_OS_INDEX_2 = SCRIPT_TAB_BASE_OS_INDEX_2
            .replaceAll(TBL_BASE_OS_IDX_2, TBL_OS_IDX_2).replaceAll(TBL_BASE_OS, TBL_OS);

    public static final String SCRIPT_TAB_OS_INDEX_3 = SCRIPT_TAB_BASE_OS_INDEX_3
            .replaceAll(TBL_BASE_OS_IDX_3, TBL_OS_IDX_3).replaceAll(TBL_BASE_OS, TBL_OS);

    public TabOS() {
        super(TBL_OS);
    }

    public void importarOS(Context context, List<DadosOS> listDadosOS) throws Exception {
        super.importarOS(context, new TabItemOS(), listDadosOS);
    }

    public void delete(Long numeOS) {
        super.delete(new TabItemOS(), numeOS);
    }
}
