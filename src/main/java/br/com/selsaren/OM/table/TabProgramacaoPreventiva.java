/*
 * Keeps the local PROGRAMACAO_PREVENTIVA table, which links an equipment key (CODIESPE, CODIEMPR,
 * NUMEEQUI) to a plan made of period, unit and section, and to a service order number.
 * atualizaTabela replaces the whole table with rows parsed from imported JSON inside one
 * transaction. consistencia checks that a matching plan row or service-order row exists, in the
 * mode chosen by setTipoConsistencia. pesquisa builds lookup lists joined with the equipment
 * table, and with the unit or section table depending on setTipoFiltro; getDescricao reuses it for
 * an exact-match lookup. Both modes are instance state, so they must be set before the calls that
 * read them.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ProgramacaoPreventiva;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Table handler that plugs into the Tabela base: the connection (conexao), the statement helper
 * (sql) and the table name (tabela) used below come from there.
 */
public class TabProgramacaoPreventiva extends Tabela {

    /**
     * Table name shared by the DDL scripts, the queries and the delete in atualizaTabela, so a
     * rename here changes all of them together.
     */
    private static String TBL_PROGRAMACAO_PREVENTIVA = "PROGRAMACAO_PREVENTIVA";

    private static String FLD_CODIESPE = "CODIESPE";    // CODIGO DA ESPECIE
    private static String FLD_CODIEMPR = "CODIEMPR";    // CODIGO DA EMPRESA
    private static String FLD_NUMEEQUI = "NUMEEQUI";    // NUMERO DO EQUIPAMENTO

    /**
     * The three plan columns that, with the equipment key, identify one preventive plan; the plan
     * index and the plan-based delete use the same six columns.
     */
    private static String FLD_PLANO_PERIODO = "PLANO_PERIODO";
    private static String FLD_PLANO_UNIDADE = "PLANO_UNIDADE";
    private static String FLD_PLANO_CODISETO = "PLANO_CODISETO";

	/**
	 * Used by the service-order index, the C_FILTRO_OS lookup and the service-order consistency
	 * check.
	 */
	private static String FLD_NUMEOS = "NUMEOS"; // NÚMERO DA OS VINCULADA

    /**
     * DDL for the table; the column order matches the name array handed to the constructor in
     * TabProgramacaoPreventiva().
     */
    public static String SCRIPT_PROGRAMACAO_PREVENTIVA =
            "CREATE TABLE " + TBL_PROGRAMACAO_PREVENTIVA + " ( " +
                    FLD_CODIESPE + " INTEGER(1),   " +
                    FLD_CODIEMPR + " INTEGER(5),   " +
                    FLD_NUMEEQUI + " VARCHAR2(10), " +
                    FLD_PLANO_PERIODO + " INTEGER(6),   " +
                    FLD_PLANO_UNIDADE + " INTEGER(1),   " +
                    FLD_PLANO_CODISETO + " INTEGER(4),   " +
                    FLD_NUMEOS + " INTEGER(1)" +
                    ");";
    /**
     * Index over the equipment key plus the three plan columns, the same column set filtered by
     * consistencia in plan mode and by excluiPogramacaoEquipamentoPlano.
     */
    public static String SCRIPT_PROGRAMACAO_PREVENTIVA_INDEX_PLANO =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_PROGRAMACAO_PREVENTIVA + "_PLAONO ON " + TBL_PROGRAMACAO_PREVENTIVA + " (" +
                    FLD_CODIESPE + " ASC, " +
                    FLD_CODIEMPR + " ASC, " +
                    FLD_NUMEEQUI + " ASC, " +
                    FLD_PLANO_PERIODO + " ASC, " +
                    FLD_PLANO_UNIDADE + " ASC, " +
                    FLD_PLANO_CODISETO + " ASC " +
                    " ) ";
    /**
     * Index over the equipment key plus NUMEOS, matching the filter of the service-order
     * consistency check and of excluiPogramacaoEquipamentoOS.
     */
    public static String SCRIPT_PROGRAMACAO_PREVENTIVA_INDEX_OS =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_PROGRAMACAO_PREVENTIVA + "_OS ON " + TBL_PROGRAMACAO_PREVENTIVA + " (" +
                    FLD_CODIESPE + " ASC, " +
                    FLD_CODIEMPR + " ASC, " +
                    FLD_NUMEEQUI + " ASC, " +
                    FLD_NUMEOS + " ASC " +
                    " ) ";

    /**
     * Default filter mode; pesquisa then selects no columns list and no ordering, and only joins
     * with the equipment table.
     */
    private static final int C_SEM_FILTRO = -1;
    public static final int C_FILTRO_PERIODO = 0;
    public static final int C_FILTRO_UNIDADE = 1;
    public static final int C_FILTRO_SECAO = 2;
	public static final int C_FILTRO_OS = 3;

    /**
     * Modes for consistencia: plan mode expects 6 arguments, service-order mode expects 4.
     */
    public static final int C_CONSISTE_PLANO = 0;
    public static final int C_CONSISTE_OS = 1;

    /**
     * Read only by pesquisa; stays C_SEM_FILTRO until setTipoFiltro is called.
     */
    private int tipoFiltro = C_SEM_FILTRO;
    /**
     * Not initialised, so it starts as 0, which is C_CONSISTE_PLANO; consistencia treats any value
     * other than C_CONSISTE_OS as plan mode.
     */
    private int tipoConsistencia;

    /**
     * Passes the column names in the same order as the DDL so the base class can map value arrays
     * to columns by position.
     */
    public TabProgramacaoPreventiva() {
        super(new DBSqlDDL_OM(),
                TBL_PROGRAMACAO_PREVENTIVA,
                new String[]{FLD_CODIESPE,
                             FLD_CODIEMPR,
                             FLD_NUMEEQUI,
                             FLD_PLANO_PERIODO,
                             FLD_PLANO_UNIDADE,
                             FLD_PLANO_CODISETO,
	                         FLD_NUMEOS});

    }

    /**
     * Expects one of the C_FILTRO_* constants; it decides which tables, columns, required
     * parameters and ordering pesquisa uses.
     */
    public void setTipoFiltro(int tipoFiltro) {
        this.tipoFiltro = tipoFiltro;
    }

    /**
     * Expects C_CONSISTE_PLANO or C_CONSISTE_OS; it fixes the length consistencia requires for its
     * argument array.
     */
    public void setTipoConsistencia(int tipoConsistencia) {
        this.tipoConsistencia = tipoConsistencia;
    }

    /**
     * Full refresh: every existing row is deleted first, then each non-null imported item is
     * inserted. A null, empty or '#'-prefixed input still commits, leaving the table empty.
     */
    @Override
    public void atualizaTabela(Context contexto, String jsonImportado) throws Exception {
        List<ProgramacaoPreventiva> listaImportada;
        String[] dadosEquipamento;

        try {
            // The delete and all inserts share this transaction, so the commit is reached only
            // after every insert has succeeded.
            conexao.startTransaction();

            // limpa a tabela toda
            sql.delete(TBL_PROGRAMACAO_PREVENTIVA, null, null);

            // Input starting with '#' is treated as carrying no data and is not parsed as JSON.
            if (jsonImportado != null && !jsonImportado.isEmpty() && jsonImportado.charAt(0) != '#') {
                // converte o json em lista de objetos
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // TypeToken keeps the generic element type so Gson builds ProgramacaoPreventiva
                // objects instead of untyped maps.
                Type type = new TypeToken<ArrayList<ProgramacaoPreventiva>>() {
                }.getType();

                listaImportada = gson.fromJson(jsonImportado, type);

                // An empty JSON array, or a null result from Gson, inserts nothing but still goes
                // on to commit.
                if (listaImportada != null && !listaImportada.isEmpty()) {

                    Iterator it = listaImportada.iterator();

                    ProgramacaoPreventiva item;
                    while (it.hasNext()) {
                        item = (ProgramacaoPreventiva) it.next();

                        if (item != null) {
                            // Values must follow the constructor's column order: getCodidiv2 fills
                            // CODIEMPR, getPlano PLANO_PERIODO, getUnid PLANO_UNIDADE and
                            // getCodisetr PLANO_CODISETO.
                            dadosEquipamento = new String[]{
                                    item.getCodiespe(),
                                    item.getCodidiv2(),
                                    item.getNumeequi(),
                                    item.getPlano(),
                                    item.getUnid(),
                                    item.getCodisetr(),
                                    item.getNumeos()};

                            // insere o registro lido na tabela
                            if (sql.insert(tabela, getContent(dadosEquipamento)) == -1) {
                                // An insert result of -1 aborts the import; the catch below wraps
                                // this message, so the commit is skipped.
                                throw new Exception(contexto.getString(R.string.G_E015) + " [" + tabela + "]");
                            }
                        }
                    }
                }

                // Commits the delete together with all inserts.
                conexao.commitTransaction();
            } else {
                // Commits the delete alone, so an input with no data clears the table.
                conexao.commitTransaction();
            }

        } catch (Exception e) {
            // Every failure is rethrown with the table name; when the cause has no message the
            // text "Desconhecido" is appended with no " - " separator.
            throw new Exception(contexto.getString(R.string.G_E027) + "( " + TBL_PROGRAMACAO_PREVENTIVA + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            // Runs after both commit and failure, closing the transaction opened above.
            conexao.endTransaction();
        }
    }

    /**
     * Returns true when a matching row exists and throws with a user message otherwise, so callers
     * should treat an exception as "not found". Argument order: [0] CODIESPE, [1] CODIEMPR, [2]
     * NUMEEQUI, then [3] NUMEOS in service-order mode, or [3] period, [4] unit, [5] section in
     * plan mode. [0] and [1] may be null and are then left out of the filter.
     */
    @Override
    public boolean consistencia(Context context, String[] campoConsistencia) throws Exception {
        Cursor cursor = null;
        StringBuilder querySelecao;
        String[] parametros;
        String msgErro;

        String equipamento;
        String codisetr;
        String plano;
        String unid;
        String numeos;
        int index = 0;

        querySelecao = new StringBuilder();
        parametros = null;
        msgErro = "";

        // Service-order mode: equipment number and service order number are required.
        if (tipoConsistencia == C_CONSISTE_OS) {
            // parametros necessarios para verificar uma OS
            if (campoConsistencia == null || campoConsistencia.length != 4) {
                // A wrong argument count and a missing required value raise the same message.
                throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
            } else if (campoConsistencia[2] == null || campoConsistencia[3] == null) {
                throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
            } else {
                // Sizes the bind array from the optional keys: 2 required values, plus 1 for each
                // non-null key. Example: [0] null and [1] set gives index1 = 2 and indexParams =
                // 3.
                int index1 = (campoConsistencia[0] != null ? 3 : 2);
                int indexParams = (campoConsistencia[1] != null ? index1 + 1 : index1);

                // Starts the WHERE with a condition that always applies, so each optional clause
                // can begin with " AND ".
                querySelecao.append(FLD_NUMEEQUI).append(" IS NOT NULL");
                parametros = new String[indexParams];

                if (campoConsistencia[0] != null) {
                    querySelecao.append(" AND ").append(FLD_CODIESPE).append(" = ? ");
                    parametros[index] = campoConsistencia[0];
                    msgErro = campoConsistencia[0] + "-";
                    index++;
                }
                if (campoConsistencia[1] != null) {
                    querySelecao.append(" AND ").append(FLD_CODIEMPR).append(" = ? ");
                    parametros[index] = campoConsistencia[1];
                    msgErro += campoConsistencia[1] + "-";
                    index++;
                }
                // index now counts the optional keys already bound, so the required values go
                // right after them.
                querySelecao.append(" AND ").append(FLD_NUMEEQUI).append(" = ? ");
                parametros[index] = campoConsistencia[2];
                // Error label such as "1-20-123" when both optional keys are present, or just the
                // equipment number when neither is.
                equipamento = msgErro + campoConsistencia[2];
                // Bound at index + 1, which is the last slot of the array sized above.
                querySelecao.append(" AND ").append(FLD_NUMEOS).append(" = ? ");
                parametros[index + 1] = campoConsistencia[3];
                numeos = campoConsistencia[3];

                // Fills the placeholders of the service-order message; this text is only thrown if
                // the query finds no row.
                msgErro = context.getString(R.string.CONSISTE_PROGRAMACAO_PREVENTIVA_OS)
                        .replace("@FROTA@", equipamento)
                        .replace("@NUMOS@", numeos);
            }
        } else {
            // Plan mode, also used when tipoConsistencia was never set: equipment and all three
            // plan parts are required.
            if (campoConsistencia == null || campoConsistencia.length != 6) {
                throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
            } else if (campoConsistencia[2] == null || campoConsistencia[3] == null || campoConsistencia[4] == null || campoConsistencia[5] == null) {
                throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
            } else {
                // Same sizing as the service-order branch with 4 required values: both optional
                // keys present gives 6 bind slots, neither gives 4.
                int index1 = (campoConsistencia[0] != null ? 5 : 4);
                int indexParams = (campoConsistencia[1] != null ? index1 + 1 : index1);

                querySelecao.append(FLD_NUMEEQUI).append(" IS NOT NULL");
                parametros = new String[indexParams];

                if (campoConsistencia[0] != null) {
                    querySelecao.append(" AND ").append(FLD_CODIESPE).append(" = ? ");
                    parametros[index] = campoConsistencia[0];
                    msgErro = campoConsistencia[0] + "-";
                    index++;
                }
                if (campoConsistencia[1] != null) {
                    querySelecao.append(" AND ").append(FLD_CODIEMPR).append(" = ? ");
                    parametros[index] = campoConsistencia[1];
                    msgErro += campoConsistencia[1] + "-";
                    index++;
                }
                querySelecao.append(" AND ").append(FLD_NUMEEQUI).append(" = ? ");
                parametros[index] = campoConsistencia[2];
                equipamento = msgErro + campoConsistencia[2];
                // The three plan values go into index + 1 to index + 3, after the equipment
                // number.
                querySelecao.append(" AND ").append(FLD_PLANO_PERIODO).append(" = ? ");
                parametros[index + 1] = campoConsistencia[3];
                plano = campoConsistencia[3] + "-";
                querySelecao.append(" AND ").append(FLD_PLANO_UNIDADE).append(" = ? ");
                parametros[index + 2] = campoConsistencia[4];
                unid = campoConsistencia[4] + "-";
                querySelecao.append(" AND ").append(FLD_PLANO_CODISETO).append(" = ? ");
                parametros[index + 3] = campoConsistencia[5];
                codisetr = campoConsistencia[5];

                // The plan appears in the message as "period-unit-section", for example "30-2-15".
                msgErro = context.getString(R.string.CONSISTE_PROGRAMACAO_PREVENTIVA_PLANO)
                        .replace("@FROTA@", equipamento)
                        .replace("@PLANO@", plano + unid + codisetr);
            }
        }

        try {
            // A query with no column list; only the presence of a first row is checked.
            cursor = sql.query(TBL_PROGRAMACAO_PREVENTIVA, null, querySelecao.toString(), parametros, null, null, null);

            // An empty result throws the message built above instead of returning false.
            if (!cursor.moveToFirst()) {
                throw new Exception(msgErro);
            }
        } finally {
            // Closes the cursor on both the success and the throw path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Reached only when a matching row was found.
        return true;
    }

    /**
     * Builds a distinct two-column list (code, description) for the current tipoFiltro. filtro 2
     * or -1 makes CAMPO an exact match; any other value uses LIKE, with filtro 0 matching the code
     * column and other values matching the description for unit and section. modoPesquisa 0 means
     * prefix match, other values mean substring match. ordem 0 sorts by code, other values by
     * description. Returns null when a required plan value is missing.
     */
    @Override
    public List<HashMap<String, String>> pesquisa(int filtro, int modoPesquisa, int ordem, ParametrosPesquisa params) {
        StringBuilder querySelecao;
        String[] parametros;
        int indexParammetro = 0;
        int indexCampo = -1;
        boolean colocarCampo;
        List<HashMap<String, String>> listaDados;
        String plano = null;
        String unidade = null;
        String tabelas;
        Boolean distinct = true;
        String[] campo;
        String campoOrdenar;

        // verifica se foi identificado um tipo de pesquisa
        switch (tipoFiltro) {
            // The unit list depends on the chosen period, so it cannot be built without a
            // non-blank PLANO_PERIODO.
            case C_FILTRO_UNIDADE: {
                // verifica se a trilha contem os parametros necessarios
                if (!params.get().containsKey(R.integer.PLANO_PERIODO) ||
                        params.get().get(R.integer.PLANO_PERIODO) == null ||
                        params.get().get(R.integer.PLANO_PERIODO).trim().length() == 0) {
                    return null;
                } else {
                    plano = params.get().get(R.integer.PLANO_PERIODO);
                }
                break;
            }
            // The section list depends on both the chosen period and unit; either one blank ends
            // the search with null.
            case C_FILTRO_SECAO: {
                // verifica se a trilha contem os parametros necessarios
                if (!params.get().containsKey(R.integer.PLANO_PERIODO) ||
                        params.get().get(R.integer.PLANO_PERIODO) == null ||
                        params.get().get(R.integer.PLANO_PERIODO).trim().length() == 0) {
                    return null;
                } else {
                    plano = params.get().get(R.integer.PLANO_PERIODO);
                }
                // verifica se a trilha contem os parametros necessarios
                if (!params.get().containsKey(R.integer.PLANO_UNIDADE) ||
                        params.get().get(R.integer.PLANO_UNIDADE) == null ||
                        params.get().get(R.integer.PLANO_UNIDADE).trim().length() == 0) {
                    return null;
                } else {
                    unidade = params.get().get(R.integer.PLANO_UNIDADE);
                }
                break;
            }
        }

        // define tabela(s)
        if (tipoFiltro == C_FILTRO_SECAO) {
            // Every mode joins P with the equipment table E; section and unit modes add their
            // description table as S or U.
            tabelas = TBL_PROGRAMACAO_PREVENTIVA + " P, " + TabEquipamentoPreventiva.TBL_EQUIPAMENTO_PREVENTIVA + " E, " + TabSecaoTrabalho.TBL_SECAO_TRABALHO + " S ";
        } else if (tipoFiltro == C_FILTRO_UNIDADE) {
            tabelas = TBL_PROGRAMACAO_PREVENTIVA + " P, " + TabEquipamentoPreventiva.TBL_EQUIPAMENTO_PREVENTIVA + " E, " + TabUnidadePrev.TBL_UNIDADE_PREVENTIVA + " U ";
        } else {
            tabelas = TBL_PROGRAMACAO_PREVENTIVA + " P, " + TabEquipamentoPreventiva.TBL_EQUIPAMENTO_PREVENTIVA + " E";
        }

        // define campos (codigo e descricao)
        switch (tipoFiltro) {
            case C_FILTRO_PERIODO: {
                // For period mode the description is the literal "Plano " followed by the period
                // value.
                campo = new String[]{"P." + TabProgramacaoPreventiva.FLD_PLANO_PERIODO, "'Plano ' || P." + TabModeloPrev.FLD_PLANO_PERIODO};
                break;
            }
            case C_FILTRO_UNIDADE: {
                campo = new String[]{"P." + FLD_PLANO_UNIDADE, "U." + TabUnidadePrev.FLD_DESCRICAO};
                break;
            }
            case C_FILTRO_SECAO: {
                campo = new String[]{"P." + FLD_PLANO_CODISETO, "S." + TabSecaoTrabalho.FLD_DESCRICAO};
                break;
            }
			case C_FILTRO_OS: {
				// The description here is a placeholder; the C_FILTRO_OS branch further down
				// replaces it with the plan list of each order.
				campo = new String[]{"P." + FLD_NUMEOS, "'O.S.: ' || P." + FLD_NUMEOS};
				break;
			}
            default: {
                campo = null;
            }
        }

        // monta campos de selecao
        querySelecao = new StringBuilder();
        // Join conditions: a schedule row is listed only if the equipment table has the same
        // equipment key and plan.
        querySelecao.append("P.").append(FLD_CODIESPE).append(" = E.").append(TabEquipamentoPreventiva.FLD_CODIESPE);
        querySelecao.append(" AND P.").append(FLD_CODIEMPR).append(" = E.").append(TabEquipamentoPreventiva.FLD_CODIEMPR);
        querySelecao.append(" AND P.").append(FLD_NUMEEQUI).append(" = E.").append(TabEquipamentoPreventiva.FLD_NUMEEQUI);
        querySelecao.append(" AND P.").append(FLD_PLANO_PERIODO).append(" = E.").append(TabEquipamentoPreventiva.FLD_PLANO_PERIODO);
        querySelecao.append(" AND P.").append(FLD_PLANO_UNIDADE).append(" = E.").append(TabEquipamentoPreventiva.FLD_PLANO_UNIDADE);
        querySelecao.append(" AND P.").append(FLD_PLANO_CODISETO).append(" = E.").append(TabEquipamentoPreventiva.FLD_PLANO_CODISETO);
        // Links the code column to its description table, matching the table added to the FROM
        // list above.
        if (tipoFiltro == C_FILTRO_SECAO) {
            querySelecao.append(" AND P.").append(FLD_PLANO_CODISETO).append(" = S.").append(TabSecaoTrabalho.FLD_CODIGO);
        } else if (tipoFiltro == C_FILTRO_UNIDADE) {
            querySelecao.append(" AND P.").append(FLD_PLANO_UNIDADE).append(" = U.").append(TabUnidadePrev.FLD_CODIGO);
        }

        // continua montando a query de selecao e conta quantos serao os parametros
        indexParammetro = 0;

        // First pass only counts bind slots. The second pass below must add values in exactly this
        // order: optional keys, then required plan values, then CAMPO.
        if (params.get().containsKey(R.integer.ESPECIE)) {
            querySelecao.append(" AND P.").append(FLD_CODIESPE).append(" = ? ");
            indexParammetro++;
        }
        if (params.get().containsKey(R.integer.EMPRESA)) {
            querySelecao.append(" AND P.").append(FLD_CODIEMPR).append(" = ? ");
            indexParammetro++;
        }
        if (params.get().containsKey(R.integer.EQUIPAMENTO)) {
            querySelecao.append(" AND P.").append(FLD_NUMEEQUI).append(" = ? ");
            indexParammetro++;
        }
        // Unit mode restricts to the chosen period; section mode restricts to the chosen period
        // and unit.
        if (tipoFiltro == C_FILTRO_UNIDADE) {
            querySelecao.append(" AND P.").append(FLD_PLANO_PERIODO).append(" = ? ");
            indexParammetro++;
        } else if (tipoFiltro == C_FILTRO_SECAO) {
            querySelecao.append(" AND P.").append(FLD_PLANO_PERIODO).append(" = ? ");
            querySelecao.append(" AND P.").append(FLD_PLANO_UNIDADE).append(" = ? ");
            indexParammetro = indexParammetro + 2;
        }

        // continua montando a query de selecao (caso necessario)
        colocarCampo = false;
        // The CAMPO slot comes last; indexCampo keeps its position so its value can be written
        // there later.
        if (params.get().containsKey(R.integer.CAMPO)) {
            colocarCampo = true;
            indexCampo = indexParammetro;
            indexParammetro++;
        }

        if (colocarCampo) {
            // Exact-match branch; getDescricao uses filtro -1 to fetch the description of one
            // code.
            if (filtro == 2 || filtro == -1) {
                switch (tipoFiltro) {
                    case C_FILTRO_PERIODO: {
                        querySelecao.append(" AND P.").append(FLD_PLANO_PERIODO).append(" = ? ");
                        break;
                    }
                    case C_FILTRO_UNIDADE: {
                        querySelecao.append(" AND P.").append(FLD_PLANO_UNIDADE).append(" = ? ");
                        break;
                    }
                    case C_FILTRO_SECAO: {
                        querySelecao.append(" AND P.").append(FLD_PLANO_CODISETO).append(" = ? ");
                        break;
                    }
					case C_FILTRO_OS: {
						querySelecao.append(" AND P.").append(FLD_NUMEOS).append(" = ? ");
						break;
					}
                }
            } else {
                // With no filter mode set, no clause is added here, while the slot was still
                // counted and gets a value below.
                switch (tipoFiltro) {
                    case C_FILTRO_PERIODO: {
                        querySelecao.append(" AND P.").append(FLD_PLANO_PERIODO).append(" LIKE ? ");
                        break;
                    }
                    case C_FILTRO_UNIDADE: {
                        // filtro 0 searches the unit code, any other value searches the unit
                        // description.
                        querySelecao.append((filtro == 0 ? " AND P." + FLD_PLANO_UNIDADE : " AND U." + TabUnidadePrev.FLD_DESCRICAO));
                        querySelecao.append(" LIKE ? ");
                        break;
                    }
                    case C_FILTRO_SECAO: {
                        querySelecao.append((filtro == 0 ? " AND P." + FLD_PLANO_CODISETO : " AND S." + TabSecaoTrabalho.FLD_DESCRICAO));
                        querySelecao.append(" LIKE ? ");
                        break;
                    }
					case C_FILTRO_OS: {
						querySelecao.append(" AND P.").append(FLD_NUMEOS).append(" LIKE ? ");
						break;
					}
                }
            }
        }

        // gera os parametros
        parametros = new String[indexParammetro];

        // Second pass: fills the slots in the same order the clauses were appended.
        indexParammetro = 0;

        if (params.get().containsKey(R.integer.ESPECIE)) {
            parametros[indexParammetro] = params.get().get(R.integer.ESPECIE);
            indexParammetro++;
        }
        if (params.get().containsKey(R.integer.EMPRESA)) {
            parametros[indexParammetro] = params.get().get(R.integer.EMPRESA);
            indexParammetro++;
        }
        if (params.get().containsKey(R.integer.EQUIPAMENTO)) {
            parametros[indexParammetro] = params.get().get(R.integer.EQUIPAMENTO);
            indexParammetro++;
        }
        // plano and unidade were checked as non-blank in the first switch, so these slots are
        // never bound to null.
        if (tipoFiltro == C_FILTRO_UNIDADE) {
            parametros[indexParammetro] = plano;
            indexParammetro++;
        } else if (tipoFiltro == C_FILTRO_SECAO) {
            parametros[indexParammetro] = plano;
            indexParammetro++;
            parametros[indexParammetro] = unidade;
            indexParammetro++;
        }

        // The value goes into the slot reserved earlier, not at the running index.
        if (colocarCampo) {
            if (filtro == 2 || filtro == -1) {
                parametros[indexCampo] = params.get().get(R.integer.CAMPO);
            } else {
                // Example for CAMPO "12": modoPesquisa 0 binds "12%" (starts with), any other
                // value binds "%12%" (contains).
                parametros[indexCampo] = (modoPesquisa == 0 ?
                        params.get().get(R.integer.CAMPO) + "%" :
                        "%" + params.get().get(R.integer.CAMPO) + "%");
            }
        }

        // define o campo de ordenacao
        switch (tipoFiltro) {
            case C_FILTRO_PERIODO: {
                campoOrdenar = "P." + TabProgramacaoPreventiva.FLD_PLANO_PERIODO;
                break;
            }
            case C_FILTRO_UNIDADE: {
                // Example: ordem 0 sorts units by code, ordem 1 sorts them by description.
                campoOrdenar = (ordem == 0 ? "P." + FLD_PLANO_UNIDADE : "U." + TabUnidadePrev.FLD_DESCRICAO);
                break;
            }
            case C_FILTRO_SECAO: {
                campoOrdenar = (ordem == 0 ? "P." + FLD_PLANO_CODISETO : "S." + TabSecaoTrabalho.FLD_DESCRICAO);
                break;
            }
			case C_FILTRO_OS: {
				campoOrdenar = "P." + FLD_NUMEOS;
				break;
			}
            default: {
                campoOrdenar = null;
            }
        }

		// Service-order mode runs the same query, then rewrites each row's description.
		if (tipoFiltro == C_FILTRO_OS) {

			listaDados = configuraLista(sql.query(distinct, tabelas, campo, querySelecao.toString(), parametros, null, null, campoOrdenar));

			// substitui a coluna DESCRICAO pela lista de planos da OS
			String planosOS;

			// Runs one extra query per listed order through configuraDescricaoPlano, so the cost
			// grows with the number of rows.
			for (HashMap<String, String> dados : listaDados) {
				// monta a lista de planos para a a OS
				planosOS = configuraDescricaoPlano(dados.get("CODIGO"));

				// remove a coluna DESCRICAO da lista
				dados.remove("DESCRICAO");
				// An order with no plan rows gets an empty description.
				dados.put("DESCRICAO", planosOS);
			}
		} else  {
			listaDados = configuraLista(sql.query(distinct, tabelas, campo, querySelecao.toString(), parametros, null, null, campoOrdenar));
		}

        // retorna a lista
        return listaDados;
    }

    /**
     * Returns the description of the code in CAMPO, or an empty string when any key that is
     * present is blank or when nothing matches.
     */
    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        List<HashMap<String, String>> lista;
        String campoCodigo;
        String campoDescricao;

        // verifica se a trilha eh valida
        if (parametros.get().containsKey(R.integer.ESPECIE) && (parametros.get().get(R.integer.ESPECIE) == null || parametros.get().get(R.integer.ESPECIE).trim().length() == 0)) {
            return "";
        }
        if (parametros.get().containsKey(R.integer.EMPRESA) && (parametros.get().get(R.integer.EMPRESA) == null || parametros.get().get(R.integer.EMPRESA).trim().length() == 0)) {
            return "";
        }
        if (parametros.get().containsKey(R.integer.PLANO_PERIODO) && (parametros.get().get(R.integer.PLANO_PERIODO) == null || parametros.get().get(R.integer.PLANO_PERIODO).trim().length() == 0)) {
            return "";
        }
        if (parametros.get().containsKey(R.integer.PLANO_UNIDADE) && (parametros.get().get(R.integer.PLANO_UNIDADE) == null || parametros.get().get(R.integer.PLANO_UNIDADE).trim().length() == 0)) {
            return "";
        }

        // Both EQUIPAMENTO and CAMPO must be non-blank before the lookup runs.
        campoCodigo = parametros.getInfo(R.integer.EQUIPAMENTO);
        campoDescricao = parametros.getInfo(R.integer.CAMPO);

        // se o parametros estiver invalido
        if (campoCodigo == null || campoCodigo.trim().length() == 0 ||
               campoDescricao == null || campoDescricao.trim().length() == 0) {
            return "";
        } else {
            // filtro -1 forces an exact match on CAMPO; modoPesquisa is not read on that path, and
            // ordem 0 sorts by code.
            lista = pesquisa(-1, -1, 0, parametros);

            // With several matches only the first row's description is returned.
            return (lista != null && lista.size() != 0 ? lista.get(0).get("DESCRICAO") : "");
        }
    }


    /**
     * Deletes the rows of one equipment and plan; all six values are bound by position and the
     * number of rows removed is returned.
     */
    public int excluiPogramacaoEquipamentoPlano(String codiespe, String codiempr, String numeequi, String periodo, String unidade, String codiseto) {
        String where;
        String[] selectionArgs;

        where = FLD_CODIESPE + " = ? AND " + FLD_CODIEMPR + " = ? AND " + FLD_NUMEEQUI + " = ? AND " +
                FLD_PLANO_PERIODO + " = ? AND " + FLD_PLANO_UNIDADE + " = ? AND " + FLD_PLANO_CODISETO + " = ? ";

        // The order must match the placeholders in where.
        selectionArgs = new String[]{codiespe, codiempr, numeequi, periodo, unidade, codiseto};

        return sql.delete(tabela, where, selectionArgs);
    }

	/**
	 * Deletes the rows of one equipment linked to the given service order and returns how many
	 * were removed.
	 */
	public int excluiPogramacaoEquipamentoOS(String codiespe, String codiempr, String numeequi, String numeos) {
		String where;
		String[] selectionArgs;

		where = FLD_CODIESPE + " = ? AND " + FLD_CODIEMPR + " = ? AND " + FLD_NUMEEQUI + " = ? AND " + FLD_NUMEOS + " = ? ";

		selectionArgs = new String[]{codiespe, codiempr, numeequi, numeos};

		return sql.delete(tabela, where, selectionArgs);
	}

    /**
     * Builds a multi-line text with a localized header followed by one " period - unit description
     * - section description" line per plan of the order; it returns an empty string when the order
     * has no plans.
     */
    private String configuraDescricaoPlano(String numeos) {
        ArrayList<String[]> planos;
        String periodo, unidade, seto;
        StringBuilder sb;

        // Only NUMEOS filters this lookup, so plans are gathered across all equipment rows
        // carrying that order number.
        planos = recuperaPlanosFromOS(numeos);
        sb = new StringBuilder();

        // The description tables are only created when there is at least one plan to describe.
        if (planos != null && planos.size() > 0) {
            TabUnidadePrev tabUnidadePrev = new TabUnidadePrev();
            TabSecaoTrabalho tabSecaoTrabalho = new TabSecaoTrabalho();

            String descrUnidade;
            String descrSeto;

            // Uses the application-wide context, since this helper gets no Context parameter.
            sb.append(SismaOM.contexto.getString(R.string.OM_PLANOS));
            sb.append(":\n");

            for (String[] plano : planos) {
                periodo = plano[0];
                unidade = plano[1];
                seto = plano[2];

                // One description lookup per plan line, for both unit and section.
                descrUnidade = tabUnidadePrev.getDescricao(unidade);
                descrSeto = tabSecaoTrabalho.getDescricao(seto);

                // Example line: period 30, unit description "Dias", section description "Mecanica"
                // gives " 30 - Dias - Mecanica".
                sb.append(" ").append(periodo).append(" - ").append(descrUnidade).append(" - ").append(descrSeto).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Returns one {period, unit, section} array per row whose NUMEOS equals numeOs; the list is
     * empty, not null, when none match.
     */
    public ArrayList<String[]> recuperaPlanosFromOS(String numeOs) {
        String whereArgs = FLD_NUMEOS + " = ?";
        String[] selectionArgs = new String[]{numeOs};

        Cursor cursor = null;
        ArrayList<String[]> planos = new ArrayList<>();

        try {
            // Selects all columns; the column indexes are resolved by name below, so the column
            // order does not matter.
            cursor = sql.query(TBL_PROGRAMACAO_PREVENTIVA, null, whereArgs, selectionArgs, null, null, null);

            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    planos.add(new String[]{cursor.getString(cursor.getColumnIndexOrThrow(FLD_PLANO_PERIODO)),
                                            cursor.getString(cursor.getColumnIndexOrThrow(FLD_PLANO_UNIDADE)),
                                            cursor.getString(cursor.getColumnIndexOrThrow(FLD_PLANO_CODISETO))});
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The cursor is already closed here; only the copied strings are returned.
        return planos;
    }
}
