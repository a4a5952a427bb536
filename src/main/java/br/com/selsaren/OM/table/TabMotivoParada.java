package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stop reason lookup table keyed by the integer column CODIMOPA. Besides the description each
 * reason carries ENCERRA_SERVICO: 1 when stopping for that reason finishes the service item.
 */
public class TabMotivoParada extends Tabela {

    public static String TBL_MOTIVO_PARADA = "MOTIVO_PARADA";

    public static String FLD_CODIGO="CODIMOPA";
    public static String FLD_DESCRICAO="DESCRICAO";
    public static String FLD_ENCERRA_SERVICO="ENCERRA_SERVICO";

    public static String SCRIPT_MOTIVO_PARADA=
                    "CREATE TABLE "+ TBL_MOTIVO_PARADA +" ( "
                    + FLD_CODIGO +" INTEGER(5), "
                    + FLD_DESCRICAO +" VARCHAR2(40), "
                    + FLD_ENCERRA_SERVICO +" INTEGER(1));";

    public static String SCRIPT_MOTIVO_PARADA_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_MOTIVO_PARADA + " ON " + TBL_MOTIVO_PARADA + " ( "
                + FLD_CODIGO + " ASC)";

    /**
     * One stop reason as the server sends it.
     */
    private static class MotivoParada {
        private String codigo;
        private String descricao;
        private String encerra_servico;
    }

    public TabMotivoParada() {
        super(new DBSqlDDL_OM(), TBL_MOTIVO_PARADA, new String[] {
           FLD_CODIGO, FLD_DESCRICAO, FLD_ENCERRA_SERVICO
        });
    }

    @Override
    public void atualizaTabela(Context context, String content) throws Exception {
        try {
            conexao.startTransaction();
            // Cleared before parsing, so null, empty or '#' content commits an empty table.
            sql.delete(TBL_MOTIVO_PARADA, null, null);

            if ((content != null) && (!content.isEmpty()) && (content.charAt(0) != '#')) {
                List<MotivoParada> motivos = new GsonBuilder().setPrettyPrinting().create().
                        fromJson(content, new TypeToken<ArrayList<MotivoParada>>() {}.getType());

                if (motivos != null) {
                    for (MotivoParada m : motivos) {
                        if (m == null) continue;

                        if (sql.insert(TBL_MOTIVO_PARADA, getContent(new String[]{m.codigo, m.descricao, m.encerra_servico})) == -1)
                            throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_MOTIVO_PARADA + "]");
                    }
                }
            }

            conexao.commitTransaction();
        } catch (Exception e) {
            throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_MOTIVO_PARADA + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] dados) throws Exception {
        return super.consistencia(context, new String[]{FLD_CODIGO}, dados, R.string.OM_MOTIVO_PARADA);
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int inicio, int limite, int campoCodigo, ParametrosPesquisa parametrosPesquisas) throws Exception {
        return pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, inicio, limite, campoCodigo, parametrosPesquisas);
    }

    public String getDescricao(String codigo) {
        return super.getDescricao(TBL_MOTIVO_PARADA, new String[]{FLD_CODIGO}, FLD_DESCRICAO, new String[]{codigo});
    }

    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String info = parametros.getInfo(R.integer.CAMPO);
        if (info != null)
            return getDescricao(info);
        return "";
    }

    /**
     * True when the reason finishes the service (ENCERRA_SERVICO = 1). An unknown code throws, and
     * the callers then keep the item's status undecided.
     */
    public boolean encerraServico(String codiMopa) throws Exception {
        Cursor cursor = null;
        try {
            cursor = sql.query(TBL_MOTIVO_PARADA, new String[]{FLD_ENCERRA_SERVICO}, FLD_CODIGO + " = ?", new String[]{codiMopa}, null, null, null);
            if ((cursor == null) || !cursor.moveToFirst())
                throw new Exception(TBL_MOTIVO_PARADA + " [ " + codiMopa + " ]");
            return "1".equals(cursor.getString(0));
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }
}
