/*
 * Declares TAB_ITEM_PRE_OS as a copy of the base item-OS table, built from the base scripts with
 * the names swapped. It differs in one way: the insert skips one item value.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.model.DadosItemOS;

public class TabItemPreOS extends TabBaseItemOS {

    public static String TBL_ITEM_PRE_OS = "TAB_ITEM_PRE_OS";
    private static String TBL_ITEM_PRE_OS_IDX = "IDX_TAB_ITEM_PRE_OS";

    public static final String SCRIPT_TAB_ITEM_PRE_OS =
            TabBaseItemOS.SCRIPT_TAB_BASE_ITEM_OS
                    .replace(TBL_BASE_ITEM_OS, TBL_ITEM_PRE_OS);

    public static final String SCRIPT_TAB_ITEM_PRE_OS_INDEX =
            TabBaseItemOS.SCRIPT_TAB_BASE_ITEM_OS_INDEX
                    .replaceAll(TBL_BASE_ITEM_OS_IDX, TBL_ITEM_PRE_OS_IDX)
                    .replaceAll(TBL_BASE_ITEM_OS, TBL_ITEM_PRE_OS);

    public TabItemPreOS() {
        super(TBL_ITEM_PRE_OS);
    }

    /**
     * The skipped item still returns 1, not -1, so callers count it as written. For example, item
     * "0" gives 1 with no row, and item "3" goes to the base insert.
     */
    @Override
    protected long insert(Context context, DadosItemOS dados) {
        // item "0" não é gravado nesta tabela
        if (dados.getItem().equalsIgnoreCase("0"))
            return 1L;
        else
            return super.insert(context, dados);
    }
}
