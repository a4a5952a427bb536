/*
 * Keeps checklist-plan items received as JSON in a local table and reads them back one plan at a
 * time. atualizaTabela replaces the whole table inside one transaction: it deletes every row,
 * parses the JSON list with Gson and inserts each item as six strings. getCursor builds a
 * one-column equality query. getListItensByPlano turns its rows into model objects, while
 * possuiItensByPlano only tests for a first row. The search, description and validation overrides
 * do no work here.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ItemPlanoChecklist;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabItemPlanoChecklist extends Tabela {

    public static String TBL_ITEM_PLANO_CHECKLIST = "ITEM_PLANO_CHECKLIST";

    public static String FLD_CODICHEC = "CODICHEC";
    public static String FLD_CODIGRUP = "CODIGRUP";
    public static String FLD_GRUPO_SEQ = "GRUPO_SEQ";
    public static String FLD_ITEM = "ITEM";
    public static String FLD_SEQUENCIA = "SEQUENCIA";
    public static String FLD_DESCRICAO = "DESCRICAO";

    public static String SCRIPT_ITEM_PLANO_CHECKLIST =
            "CREATE TABLE "+ TBL_ITEM_PLANO_CHECKLIST +" ( "
               + FLD_CODICHEC +" INTEGER(9),   "
               + FLD_CODIGRUP +" INTEGER(5),   "
             + FLD_GRUPO_SEQ +" INTEGER(5),   "
                  + FLD_ITEM +" INTEGER(5),   "
             + FLD_SEQUENCIA +" INTEGER(5),   "
             + FLD_DESCRICAO +" VARCHAR2(500) );";

    /**
     * CODICHEC leads this index, so the per-plan queries, which filter on CODICHEC alone, can use
     * it.
     */
    public static String SCRIPT_ITEM_PLANO_CHECKLIST_INDEX =
                    "CREATE INDEX IF NOT EXISTS IDX_"+ TBL_ITEM_PLANO_CHECKLIST +" ON " + TBL_ITEM_PLANO_CHECKLIST + " ("
                            + FLD_CODICHEC  + " ASC, "
                            + FLD_CODIGRUP  + " ASC, "
                            + FLD_ITEM      + " ASC)";

    public TabItemPlanoChecklist() {
        // Rows are inserted by passing getContent a bare array. This column order must therefore
        // match the order of values built in atualizaTabela.
        super(new DBSqlDDL_OM(), TBL_ITEM_PLANO_CHECKLIST, new String[] {
                FLD_CODICHEC, FLD_CODIGRUP, FLD_GRUPO_SEQ, FLD_ITEM, FLD_SEQUENCIA, FLD_DESCRICAO
        });
    }

    @Override
    public void atualizaTabela(Context context, String htmlJson) throws Exception {
        try {
            super.conexao.startTransaction();

        /* limpar tabela */
            super.sql.delete(TBL_ITEM_PLANO_CHECKLIST, null, null);

        /* popula tabela */
            if (htmlJson == null || htmlJson.length() == 0 || htmlJson.charAt(0) == '#') {
                super.conexao.commitTransaction();
                return;
            }

            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .create();

            List<ItemPlanoChecklist> listaItens = gson.fromJson(htmlJson,new TypeToken<ArrayList<ItemPlanoChecklist>>(){}.getType());
            // A null list and null entries are skipped, so each non-null entry becomes exactly one
            // row.
            if(listaItens!=null && (listaItens.size()>0)) {
                for(ItemPlanoChecklist item:listaItens) {
                    if (item != null) {
                        // Values follow the constructor's columns: CODICHEC, CODIGRUP, GRUPO_SEQ,
                        // ITEM, SEQUENCIA, DESCRICAO.
                        String[] dados = new String[] {
                                item.getCodickl(),
                                item.getCodiGrupo(),
                                item.getSeqGrupo(),
                                item.getItemckl(),
                                item.getSequencia(),
                                item.getDescricao()
                        };
                        long retorno = super.sql.insert(TBL_ITEM_PLANO_CHECKLIST, super.getContent(dados));
                        // A result of -1 marks a failed write and aborts the whole refresh through
                        // the catch below.
                        if (retorno == -1)
                            throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_ITEM_PLANO_CHECKLIST +"]");
                    }
                }
            }

            super.conexao.commitTransaction();
        } catch (Exception e) {
            // Every failure, including the G_E015 one above, is rethrown with G_E027 and the table
            // name. A null message appends "Desconhecido" without a separator.
            throw new Exception(context.getString(R.string.G_E027) + "( "+TBL_ITEM_PLANO_CHECKLIST+" )" +
                    (e.getMessage() != null ? (" - " + e.getMessage()) : "Desconhecido"));
        } finally {
            // endTransaction runs on every path, whether the commit happened or an exception
            // skipped it.
            super.conexao.endTransaction();
        }
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        // No search is offered for this table; callers get null, not an empty list.
        return null;
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        return "";
    }

    @Override
    public boolean consistencia(Context context, String[] infos) throws Exception {
        return false;
    }

    /**
     * filtro is bound through the single ? placeholder instead of being joined into the SQL text.
     * A null projection returns every column.
     */
    private Cursor getCursor(String campo, String filtro) {
        List<String> lInfoWhere = new ArrayList<>();
        lInfoWhere.add(filtro);

        String where = campo + " IS NOT NULL " +
                "AND " + campo + " = ? ";
        String[] args = lInfoWhere.toArray(new String[lInfoWhere.size()]);

        return sql.query(tabela, null, where, args, null, null, null);
    }

    /**
     * Builds one ItemPlanoChecklist per matching row, reading each column by name as a string. A
     * plan with no rows gives an empty list. The cursor is closed in finally even if reading
     * fails, so a plan with three stored items yields three objects in cursor order.
     */
    public ArrayList<ItemPlanoChecklist> getListItensByPlano(String planoChecklist) {
        ArrayList<ItemPlanoChecklist> list = new ArrayList<ItemPlanoChecklist>();

        Cursor cursor = null;
        try {
            cursor = getCursor(FLD_CODICHEC, planoChecklist);
            while (cursor.moveToNext()) {

                ItemPlanoChecklist item = new ItemPlanoChecklist();
                item.setCodickl(cursor.getString(cursor.getColumnIndex(FLD_CODICHEC)));
                item.setCodiGrupo(cursor.getString(cursor.getColumnIndex(FLD_CODIGRUP)));
                item.setSeqGrupo(cursor.getString(cursor.getColumnIndex(FLD_GRUPO_SEQ)));
                item.setItemckl(cursor.getString(cursor.getColumnIndex(FLD_ITEM)));
                item.setSequencia(cursor.getString(cursor.getColumnIndex(FLD_SEQUENCIA)));
                item.setDescricao(cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO)));

                list.add(item);
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return list;
    }

    /**
     * True when at least one row carries this plan code; a null code returns false before any
     * query.
     */
    public boolean possuiItensByPlano(String planoChecklist) {
        if (planoChecklist == null)
            return false;

        Cursor cursor = null;
        try {
            cursor = getCursor(FLD_CODICHEC, planoChecklist);
            return cursor.moveToFirst();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }
}
