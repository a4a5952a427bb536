package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ModeloPrevChck;
import br.com.selsaren.OM.model.ModeloPrevChckItem;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items of the preventive (tipo 0) or checklist (tipo 1) plans of MODELO_PREVENTIVA: the plan key
 * plus system, location, service, method, action, standard time and description. Each sync
 * replaces only the rows of its own tipo.
 */
public class TabModeloPrevItem extends Tabela {
    private final int tipoPreventiva;

    public TabModeloPrevItem(int tipoPreventiva) {
        super(new DBSqlDDL_OM(), TBL_MODELO_PREVENTIVA_ITEM,
                new String[]{FLD_TIPO_PREV, FLD_CODIESPE, FLD_CODIMODE, FLD_PLANO_PERIODO, FLD_PLANO_UNIDADE, FLD_PLANO_CODISETO,
                             FLD_ITEM, FLD_CODISIST, FLD_CODILOCA, FLD_CODISERV, FLD_CODIMTDO, FLD_CODIACAO, FLD_TEMPO_PADRAO, FLD_DESCRICAO});

        this.tipoPreventiva = tipoPreventiva;
    }

    @Override
    public void atualizaTabela(Context context, String jsonTabela) throws Exception {
        // The delete and all inserts share one transaction; any exception skips the commit and the
        // old rows stay.
        try {
            conexao.startTransaction();

            // elimina os registros do tipo de preventiva
            sql.delete(TBL_MODELO_PREVENTIVA_ITEM, FLD_TIPO_PREV + " = ?", new String[]{String.valueOf(tipoPreventiva)});

            if ((jsonTabela == null) || jsonTabela.isEmpty() || (jsonTabela.charAt(0) == '#')) {
                conexao.commitTransaction();
                return;
            }

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Type type = new TypeToken<ArrayList<ModeloPrevChckItem>>(){}.getType();
            List<ModeloPrevChckItem> entidade = gson.fromJson(jsonTabela, type);

            if (entidade != null) {
                for (ModeloPrevChckItem entity : entidade) {
                    if (entity == null) continue;

                    String[] valores = new String[] { String.valueOf(tipoPreventiva),
                                                      entity.getCodiespe(),
                                                      entity.getCodimode(),
                                                      entity.getPlanoPeri(),
                                                      entity.getPlanoUnid(),
                                                      entity.getPlanoSeto(),
                                                      entity.getItem(),
                                                      entity.getCodisist(),
                                                      entity.getCodiloca(),
                                                      entity.getCodiserv(),
                                                      entity.getCodimtdo(),
                                                      entity.getCodiacao(),
                                                      entity.getTempoPadrao(),
                                                      entity.getDescricao()
                                                    };

                    if (sql.insert(tabela, getContent(valores)) == -1)
                        throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
                }
            }

            conexao.commitTransaction();
        }
        catch (Exception e) {
            throw new Exception(context.getString(R.string.G_E027) + " ( " +
                                 TBL_MODELO_PREVENTIVA_ITEM + " ) " +
                                 ((e.getMessage()!=null) ? " - " + e.getMessage() : "Desconhecido"));
        }
        finally {
            conexao.endTransaction();
        }
    }

    /**
     * The items of one plan, in item order. An unknown plan gives an empty list.
     */
    public ArrayList<ModeloPrevChckItem> getItens(Context ctx, ModeloPrevChck plano) throws Exception {
        ArrayList<ModeloPrevChckItem> itens = new ArrayList<ModeloPrevChckItem>();

        String query = FLD_TIPO_PREV + " = ? AND " + FLD_CODIESPE + " = ? AND " + FLD_CODIMODE + " = ? AND "
                     + FLD_PLANO_PERIODO + " = ? AND " + FLD_PLANO_UNIDADE + " = ? AND " + FLD_PLANO_CODISETO + " = ?";
        String[] argumentos = new String[]{String.valueOf(tipoPreventiva), plano.getCodiespe(), plano.getCodimode(),
                                           plano.getPlanoPeri(), plano.getPlanoUnid(), plano.getPlanoSeto()};
        Cursor cursor = null;
        try {
            cursor = sql.query(TBL_MODELO_PREVENTIVA_ITEM, null, query, argumentos, null, null, FLD_ITEM);

            while (cursor != null && cursor.moveToNext()) {
                itens.add(new ModeloPrevChckItem(
                        cursor.getString(cursor.getColumnIndex(FLD_TIPO_PREV)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODIESPE)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODIMODE)),
                        cursor.getString(cursor.getColumnIndex(FLD_PLANO_PERIODO)),
                        cursor.getString(cursor.getColumnIndex(FLD_PLANO_UNIDADE)),
                        cursor.getString(cursor.getColumnIndex(FLD_PLANO_CODISETO)),
                        cursor.getString(cursor.getColumnIndex(FLD_ITEM)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODISIST)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODILOCA)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODISERV)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODIMTDO)),
                        cursor.getString(cursor.getColumnIndex(FLD_CODIACAO)),
                        cursor.getString(cursor.getColumnIndex(FLD_TEMPO_PADRAO)),
                        cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO))));
            }
        }
        finally {
            if ((cursor != null) && !cursor.isClosed())
                cursor.close();
        }

        return itens;
    }

    // The items are read only through getItens; there is no lookup over this table.
    @Override
    public boolean consistencia(Context context, String[] valores) throws Exception { return false; }

    @Override
    public List<HashMap<String, String>> pesquisa(int campo, int pesquisaPor, int tipoOrdenacao, ParametrosPesquisa param) { return null; }

    @Override
    public String getDescricao(ParametrosPesquisa param) { return null; }

    static String TBL_MODELO_PREVENTIVA_ITEM = "MODELO_PREVENTIVA_ITEM";
    static String FLD_TIPO_PREV = "TIPO_PREV";
    static String FLD_CODIESPE  = "CODIESPE";
    static String FLD_CODIMODE  = "CODIMODE";
    static String FLD_PLANO_PERIODO = "PLANO_PERIODO";
    static String FLD_PLANO_UNIDADE = "PLANO_UNIDADE";
    static String FLD_PLANO_CODISETO = "PLANO_CODISETO";
    static String FLD_ITEM = "ITEM";
    static String FLD_CODISIST = "CODISIST";
    static String FLD_CODILOCA = "CODILOCA";
    static String FLD_CODISERV = "CODISERV";
    static String FLD_CODIMTDO = "CODIMTDO";
    static String FLD_CODIACAO = "CODIACAO";
    static String FLD_TEMPO_PADRAO = "TEMPO_PADRAO";
    static String FLD_DESCRICAO = "DESCRICAO";
    public static String SCRIPT_MODELO_PREVENTIVA_ITEM = "CREATE TABLE " + TBL_MODELO_PREVENTIVA_ITEM + " ( "
        + FLD_TIPO_PREV + " INTEGER(1), "
        + FLD_CODIESPE  + " INTEGER(3), "
        + FLD_CODIMODE + " INTEGER(5), "
        + FLD_PLANO_PERIODO + " INTEGER(6), "
        + FLD_PLANO_UNIDADE + " INTEGER(1), "
        + FLD_PLANO_CODISETO + " INTEGER(4), "
        + FLD_ITEM + " INTEGER(5), "
        + FLD_CODISIST + " INTEGER(5), "
        + FLD_CODILOCA + " INTEGER(5), "
        + FLD_CODISERV + " INTEGER(5), "
        + FLD_CODIMTDO + " INTEGER(5), "
        + FLD_CODIACAO + " INTEGER(5), "
        + FLD_TEMPO_PADRAO + " VARCHAR2(10), "
        + FLD_DESCRICAO + " VARCHAR2(100));";

    public static String SCRIPT_MODELO_PREVENTIVA_ITEM_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_MODELO_PREVENTIVA_ITEM + " "
        + "ON " + TBL_MODELO_PREVENTIVA_ITEM + " ("
        + FLD_TIPO_PREV + " ASC, "
        + FLD_CODIESPE + " ASC, "
        + FLD_CODIMODE + " ASC, "
        + FLD_PLANO_PERIODO + " ASC, "
        + FLD_PLANO_UNIDADE + " ASC, "
        + FLD_PLANO_CODISETO + " ASC  ) ";
}
