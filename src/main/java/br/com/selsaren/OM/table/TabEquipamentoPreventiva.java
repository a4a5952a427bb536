/*
 * Keeps the preventive maintenance plans of each piece of equipment in one flat table.
 * atualizaTabela empties the table and then, inside one transaction, inserts one row per plan
 * nested under each equipment record in a JSON array. consistencia checks that an exact six-value
 * row exists and throws when it does not. Search and description are stubs.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.EquipamentoPreventiva;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabEquipamentoPreventiva extends Tabela {

    public static String TBL_EQUIPAMENTO_PREVENTIVA = "EQUIPAMENTO_PREVENTIVA";

    public static String FLD_CODIEMPR = "CODIEMPR";
    public static String FLD_CODIESPE = "CODIESPE";
    public static String FLD_NUMEEQUI = "NUMEEQUI";

    public static String FLD_PLANO_PERIODO = "PLANO_PERIODO";
    public static String FLD_PLANO_UNIDADE = "PLANO_UNIDADE";
    public static String FLD_PLANO_CODISETO = "PLANO_CODISETO";


    /**
     * Species, company and equipment number identify the equipment; period, unit and sector
     * describe one of its plans.
     */
    public static String SCRIPT_EQUIPAMENTO_PREVENTIVA = "CREATE TABLE " +
            TBL_EQUIPAMENTO_PREVENTIVA + " ( " +
            FLD_CODIESPE + " INTEGER(3),   " +
            FLD_CODIEMPR + " INTEGER(5),   " +
            FLD_NUMEEQUI + " VARCHAR2(10), " +
            FLD_PLANO_PERIODO + " INTEGER(6),   " +
            FLD_PLANO_UNIDADE + " INTEGER(1),   " +
            FLD_PLANO_CODISETO + " INTEGER(4)    ) ";

    /**
     * The index spans all six columns in the same order that consistencia filters on.
     */
    public static String SCRIPT_EQUIPAMENTO_PREVENTIVA_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_EQUIPAMENTO_PREVENTIVA +
      " ON " + TBL_EQUIPAMENTO_PREVENTIVA +
            " (" + FLD_CODIESPE + " ASC, " + FLD_CODIEMPR + " ASC, " + FLD_NUMEEQUI + " ASC, " + FLD_PLANO_PERIODO + " ASC, " +
                FLD_PLANO_UNIDADE + " ASC, " + FLD_PLANO_CODISETO + " ASC  ) ";


    public TabEquipamentoPreventiva() {
        super(new DBSqlDDL_OM(), TBL_EQUIPAMENTO_PREVENTIVA, new String[] {FLD_CODIESPE, FLD_CODIEMPR, FLD_NUMEEQUI,
                FLD_PLANO_PERIODO, FLD_PLANO_UNIDADE, FLD_PLANO_CODISETO});
    }

    @Override
    public String getDescricao(ParametrosPesquisa param) { return ""; }

    @Override
    public void atualizaTabela(Context context, String content) throws Exception {

        try {

            conexao.startTransaction();
            // All rows are removed before the content is even checked. As a result, null, empty or
            // '#'-prefixed content commits an empty table.
            sql.delete(tabela, null, null);

            if ((content != null)  && (!content.isEmpty()) && (content.charAt(0) != '#')) {

                List<EquipamentoPreventiva> listEquiPrev = new GsonBuilder().setPrettyPrinting().create().
                        fromJson(content, new TypeToken<ArrayList<EquipamentoPreventiva>>(){}.getType());

                if (listEquiPrev != null && !listEquiPrev.isEmpty()) {

                    for (EquipamentoPreventiva eP : listEquiPrev) {

                        if (eP == null) continue;
                        // Equipment records with no plan list add no rows.
                        if (eP.getListPrev() == null || eP.getListPrev().isEmpty()) continue;

                        for(EquipamentoPreventiva.Preventiva prev : eP.getListPrev()) {

                            // The positions follow the column array given to the constructor:
                            // species, company, equipment, then the plan's period, unit and
                            // sector.
                            String[] campos = new String[6];

                            campos[0] = eP.getEspe();
                            campos[1] = eP.getEmpr();
                            campos[2] = eP.getEqui();
                            campos[3] = prev.getPlan();
                            campos[4] = prev.getUnid();
                            campos[5] = prev.getSeto();

                            // A failed insert throws. The catch below wraps the message, and
                            // commitTransaction is skipped.
                            if (sql.insert(TBL_EQUIPAMENTO_PREVENTIVA, getContent(campos)) == -1) {
                                throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_EQUIPAMENTO_PREVENTIVA + "]");
                            }
                        }
                    }
                }
            }
            conexao.commitTransaction();

        } catch (Exception e) {

        /*
         * Só para simplificar aqui, substituir por um DBException ou algo semelhante.
         */
            throw new Exception(context.getString(R.string.G_E027)  + "( " + TBL_EQUIPAMENTO_PREVENTIVA + " )" + (e.getMessage() != null ?  " - " + e.getMessage() : "Desconhecido"));
        } finally {
            // The transaction is ended whether the update committed or threw.
            conexao.endTransaction();
        }

    }

    @Override
    public boolean consistencia(Context context, String[] param) throws Exception {
        if (param == null)
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));

        String sFiltro;
        String[] args;

        sFiltro = FLD_CODIESPE + " = ? AND " +
                FLD_CODIEMPR + " = ? AND " +
                FLD_NUMEEQUI + " = ? AND " +
                FLD_PLANO_PERIODO + " = ? AND " +
                FLD_PLANO_UNIDADE + " = ? AND " +
                FLD_PLANO_CODISETO + " = ?";

        // The array is used directly as the query arguments. It therefore has to contain six
        // values in the filter's column order.
        args = param;

        Cursor cursor = null;
        try {

            cursor = sql.query(TBL_EQUIPAMENTO_PREVENTIVA, null, sFiltro, args, null, null, null);

            // Example: param {"1","10","A1","30","2","5"} with no matching row builds "1-10-A1"
            // for @FROTA@ and "30-2-5" for @PLANO@ in the message that is thrown.
            if(!cursor.moveToFirst()) {

                String paramMsg1 = param[0] + "-" + param[1] + "-" + param[2];
                String paramMsg2 = param[3] + "-" + param[4] + "-" + param[5];

                paramMsg1 = context.getString(R.string.ERRO_EQUI_X_PREV).replace("@PLANO@",paramMsg2).replace("@FROTA@",paramMsg1);

                throw new Exception(paramMsg1);
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Reached only when a row exists. A missing row throws, so this method never returns
        // false.
        return true;
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int campo, int tipoOrdenacao, int ordenaPor, ParametrosPesquisa param) { return null; }

}
