package br.com.selsaren.table;

import br.com.selsaren.database.DBSqlDDL;

/**
 * Base of the module's parameter table (PARAMETRO), which Parametros loads into memory.
 */
public abstract class TabSysParam extends Tabela {
	public static final String TBL_PARAMETRO = "PARAMETRO";

	protected TabSysParam(DBSqlDDL dbSqlDDL, String tabela, String[] colunas) {
		super(dbSqlDDL, tabela, colunas);
	}
}
