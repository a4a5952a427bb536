package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;

/**
 * Applies the server's answer about the open OS of this device to ORDEMSERVICO; it keeps no table
 * of its own. Tipo 0 (sync 87): the OS listed were closed on the server and are closed here with
 * the server's closing date and time. Tipo 1 (sync 93): the OS listed come with their items, and
 * the items the device does not have yet are added as imported items.
 */
public class TabOSEncerraOrAtualiza extends Tabela {

    /**
     * Table of earlier versions, only dropped on upgrade.
     */
    public static String TBL_OS_ENCERRADA = "OS_ENCERRADA";

    private static final int C_ENCERRA_OS = 0;

    private final int tipo;

    public TabOSEncerraOrAtualiza(int tipo) {
        this.tipo = tipo;
    }

    @Override
    public void atualizaTabela(Context context, String json) throws Exception {
        // Empty input or input starting with '#' means the server has nothing for this device.
        if ((json == null) || json.isEmpty() || (json.charAt(0) == '#'))
            return;

        DBConnection conexao = DBConnection.getInstance(new DBSqlDDL_OM());
        DBOS dbOS = new DBOS(conexao);

        try {
            conexao.startTransaction();

            if (tipo == C_ENCERRA_OS) {
                // Only the number and the closing date and time of each OS are read.
                for (JsonElement elemento : JsonParser.parseString(json).getAsJsonArray()) {
                    if ((elemento == null) || !elemento.isJsonObject())
                        continue;

                    JsonObject registro = elemento.getAsJsonObject();
                    DadosOS os = new DadosOS();
                    os.setNumeOS(getString(registro, "numeOS"));
                    os.setDataFina(getString(registro, "dataFina"));
                    os.setHoraFina(getString(registro, "horaFina"));

                    // An OS this device no longer has open is left alone.
                    if ((os.getNumeOS() == null) || !dbOS.localizaOS(os.getNumeOS()))
                        continue;

                    dbOS.encerraOSFromSincronismoSISMA_OSFinalizada(context, InformacoesOS.getFromDadosEncerramentoOS_SISMA(os));
                }
            } else {
                DBItemOS dbItemOS = new DBItemOS(conexao);

                for (DadosOS os : new DadosOS().getListDadosOS(context, json, false)) {
                    if (!dbOS.localizaOS(os.getNumeOS()))
                        continue;

                    for (DadosItemOS item : os.getListaDadosItemOS()) {
                        // Items already on the device keep what was reported on them.
                        if (!dbItemOS.consisteItemOS(context, os.getNumeOS(), item.getItem()))
                            dbItemOS.insereItemOS(context, item, null);
                    }
                }
            }

            conexao.commitTransaction();
        } finally {
            conexao.endTransaction();
        }
    }

    // No table of its own: nothing to check, search or describe.
    @Override
    public boolean consistencia(Context context, String[] param) throws Exception { return false; }

    @Override
    public List<HashMap<String, String>> pesquisa(int opcao, int tipoOrdenacao, int ordenaPor, ParametrosPesquisa param) { return null; }

    @Override
    public String getDescricao(ParametrosPesquisa param) { return null; }
}
