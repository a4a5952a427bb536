/*
 * Declares TAB_ITEM_OS as a copy of the base item-OS table, with all behaviour inherited.
 */
package br.com.selsaren.OM.table;

public class TabItemOS extends TabBaseItemOS {

    public static String TBL_ITEM_OS        = "TAB_ITEM_OS";
    private static String TBL_ITEM_OS_IDX   = "IDX_TAB_ITEM_OS";

    public static final String SCRIPT_TAB_ITEM_OS =
            TabBaseItemOS.SCRIPT_TAB_BASE_ITEM_OS
                    .replace(TBL_BASE_ITEM_OS, TBL_ITEM_OS);

    /**
     * replaceAll treats its first argument as a regular expression. The index name is swapped
     * before the table name, so a table-name match inside it cannot be rewritten first.
     */
    public static final String SCRIPT_TAB_ITEM_OS_INDEX =
            TabBaseItemOS.SCRIPT_TAB_BASE_ITEM_OS_INDEX
                    .replaceAll(TBL_BASE_ITEM_OS_IDX, TBL_ITEM_OS_IDX)
                    .replaceAll(TBL_BASE_ITEM_OS, TBL_ITEM_OS);

    public TabItemOS() {
        super(TBL_ITEM_OS);
    }
}
