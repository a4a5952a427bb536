package br.com.selsaren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Banco de teste sobre o SQLite comum: cria as tabelas dos scripts dados.
 */
public class BancoTeste extends DBSqlDDL {

    public BancoTeste(Context context, String... scripts) {
        super(context, "TESTE", 1);
        DBConnection.reset();
        setDBSqlDDLDefault(new DBSqlDDLDefault(context, "TESTE", 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String script : scripts)
                    db.execSQL(script);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int versaoNova) {
            }
        });
    }
}
