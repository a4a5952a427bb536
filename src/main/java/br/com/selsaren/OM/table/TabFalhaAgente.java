/*
 * Links a fault type (CODITIFA, matched against the TIPO_FALHA search key) to a causing agent
 * (CODIAGCA, joined to TabAgenteCausador) in FALHA_AGENTE. atualizaTabela replaces the whole table
 * from a JSON list inside one transaction, and consistencia confirms that one given pair exists.
 * pesquisa joins the pairs to the agent table to list the agents of one fault type. getDescricao
 * builds on pesquisa to resolve a single agent's description, and calls it only when a fault type
 * is set, because pesquisa needs one to bind.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.FalhaAgente;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Classe de tratamento de acesso aos dados
 */
public class TabFalhaAgente extends Tabela {

	public static String TBL_FALHA_AGENTE = "FALHA_AGENTE";
    public static String FLD_CODITIFA = "CODITIFA";
    public static String FLD_CODIAGCA = "CODIAGCA";

    public static String SCRIPT_FALHA_AGENTE =
                "CREATE TABLE " + TBL_FALHA_AGENTE + " ( " + // FALHA_AGENTE
                            FLD_CODIAGCA + " INTEGER(5), " + // CODIAGCA, tipo: Numero min: 0.00000 max: 99999
                            FLD_CODITIFA + " INTEGER(5));";  // CODITIFA, tipo: Numero min: 0.00000 max: 99999

    public static String SCRIPT_FALHA_AGENTE_INDEX =
                "CREATE INDEX IF NOT EXISTS IDX_" + TBL_FALHA_AGENTE + " ON " +
                        TBL_FALHA_AGENTE + " ( " + FLD_CODITIFA + " ASC, " + FLD_CODIAGCA + " ASC)";

    public TabFalhaAgente() {
		super (new DBSqlDDL_OM(), TBL_FALHA_AGENTE, new String[] { FLD_CODITIFA, FLD_CODIAGCA });
	}

	@Override
	public void atualizaTabela(Context context, String registros) throws Exception {
        try {
            conexao.startTransaction();
            // All existing rows are deleted before anything is parsed, so a null or empty string,
            // or text starting with '#', leaves the table empty once committed.
            sql.delete(tabela, null, null);

            if (registros != null && !registros.isEmpty() && registros.charAt(0) != '#') {
                // Cria o array de valores para formar o conteudo da linha da tabela
                String[] valores = new String[2];
                // The payload is read as a JSON array of FalhaAgente objects; malformed JSON
                // throws from Gson and ends in the wrapped error below without reaching the
                // commit.
                List<FalhaAgente> list = new GsonBuilder()
                                            .setPrettyPrinting()
                                            .create()
                                            .fromJson(registros,
                                            new TypeToken<ArrayList<FalhaAgente>>(){}.getType());

                if (list != null && !list.isEmpty()) {
                    for (FalhaAgente record : list) {
                        if (record != null) {
                            // The array follows the constructor's column order, CODITIFA then
                            // CODIAGCA, so getCodimofa fills the fault-type column and
                            // getCodiagente the agent column; null records are skipped.
                            valores[0] = record.getCodimofa();
                            valores[1] = record.getCodiagente();
                            // Insere o registro na tabela
                            if (sql.insert(tabela, getContent(valores)) == -1)
                                throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
                        }
                    }
                }
            }

            // Commit is reached only after every insert returned something other than -1; a single
            // failed insert stops the loop at that record.
            conexao.commitTransaction();
        } catch (Exception e) {
            // Any failure, parse errors included, is rethrown with the table name, and the
            // original message is appended when there is one.
            throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_FALHA_AGENTE +" )" +
                        (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            // endTransaction runs on success and on failure alike, closing the transaction opened
            // at the start.
            conexao.endTransaction();
        }
    }

	@Override
	public boolean consistencia(Context context, String[] v) throws Exception {

        // v must hold the fault type at index 0 and the agent at index 1, because the whole array
        // is bound to the two placeholders of the query below.
        if (v == null)
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));

        if (v[0] == null)
            throw new Exception(context.getString(R.string.PESQ_ERRO_TP_FALHA_CONFIG));

		Cursor cursor = null;

		try {

			cursor = sql.query(TBL_FALHA_AGENTE,
								null,
								FLD_CODITIFA + " = ? AND " + FLD_CODIAGCA + " = ?",
								v,
								null,
								null,
								null);

			// The method either returns true or throws; a missing pair raises an exception naming
			// both values, so false is never returned.
			if (!cursor.moveToFirst())
                throw new Exception(context.getString(R.string.OM_FALHA_AGENTE) + " [" + v[0] + " | " + v[1] + "] " + context.getString(R.string.G_C019));
		} finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

		return true;
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int capturaInicial, int maximoReg, int campoOrdem,
                                                  ParametrosPesquisa pesquisa) throws Exception {

        // The fault type is required because it is always bound to the first placeholder of the
        // filter.
        if ((pesquisa == null) || (!pesquisa.get().containsKey(R.integer.TIPO_FALHA))) {
            throw new Exception("Erro ao carregar a lista!\n\n(Tp. de Falha não encontrado)");
        }

        // Monta a tabela para pesquisa
        String tabelas = TBL_FALHA_AGENTE + " M, " + TabAgenteCausador.TBL_AGENTE_CAUSADOR + " A";

        // Pesquisa as colunas especificadas
        String[] colunas = new String[] {
                                "M." + FLD_CODIAGCA,
                                "A." + TabAgenteCausador.FLD_DESCRICAO
                             };

        // Joins each pair to its agent row by code, so a pair whose agent is missing from
        // TabAgenteCausador is not listed.
        StringBuilder selecao = new StringBuilder(" M.").append(FLD_CODIAGCA).append(" = A.").append(TabAgenteCausador.FLD_CODIGO);

        // Tipo de falha
        selecao.append(" AND M.").append(FLD_CODITIFA).append(" = ? ");

        // Se existe uma string de pesquisa, acrescenta mais uma opção na query
        String[] argumentos;
        // When CAMPO is present the search narrows to one agent; for example, TIPO_FALHA "3" and
        // CAMPO "12" bind as ["3", "12"] to M.CODITIFA = ? AND M.CODIAGCA = ?.
        if (pesquisa.get().containsKey(R.integer.CAMPO)) {
            selecao.append(" AND M.").append(FLD_CODIAGCA).append(" = ? ");
            argumentos = new String[] {
                                (String) pesquisa.get().get(R.integer.TIPO_FALHA),
                                (String) pesquisa.get().get(R.integer.CAMPO)
                            };
        } else {
            argumentos = new String[] {
                                (String) pesquisa.get().get(R.integer.TIPO_FALHA)
                            };
        }

        // Ordenação: 0 - Agente (M.CODIAGCA), demais - Descrição (A.DESCRICAO)
        String ordenacao = campoOrdem == 0
                                // Ordena por Agente Causador
                                ? new StringBuilder("M.").append(FLD_CODIAGCA).toString()
                                // Ordena por Descrição
                                : new StringBuilder("A.").append(TabAgenteCausador.FLD_DESCRICAO).toString();

        Cursor cursor = sql.query( true,
                                   tabelas,
                                   colunas,
                                   selecao.toString(),
                                   argumentos,
                                   null,
                                   null,
                                   ordenacao);

        return configuraLista(cursor);
	}

    @Override
    public String getDescricao(ParametrosPesquisa parametrosPesquisa) {

        String tipoFalha = parametrosPesquisa.getInfo(R.integer.TIPO_FALHA);
        String agenteCausador = parametrosPesquisa.getInfo(R.integer.CAMPO);

        // An empty agent gives "" at once; without a fault type the description comes straight
        // from TabAgenteCausador, since pesquisa needs a fault type to bind.
        if (agenteCausador == null || agenteCausador.isEmpty())
            return "";

        if (tipoFalha == null || tipoFalha.isEmpty()) {
            TabAgenteCausador tabAgenteCausador = new TabAgenteCausador();
            return tabAgenteCausador.getDescricao(agenteCausador);
        }

        // With both values set, pesquisa filters on the fault type and the agent and orders by
        // agent code; an error is printed and leaves the list null.
        List<HashMap<String, String>> list = null;
        try {
            // Pesquisa o agente causador para o tipo de falha informado
            list = pesquisa(-1, -1, 0, parametrosPesquisa);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the DESCRICAO entry of the first matching row, or "" when nothing matched or the
        // search failed.
        return ((list != null) && (list.size() != 0))
                    ? list.get(0).get("DESCRICAO")
                    : "";
    }
}
