/*
 * Keeps the ESTOQUE_MATERIAL table, which links a division, a stock location and a material, and
 * answers lookups against it. atualizaTabela parses a JSON list inside one transaction, optionally
 * empties the table first, and inserts only rows whose location matches the configured default
 * location. It also seeds a zeroed balance row through TabEstoqueMaterialSaldo for each inserted
 * row. pesquisa joins with the material table to list materials of one location. configuraLista,
 * getDescricao and getDescricaoCustomizada build display text from those results.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosEstoqueMaterialSaldo;
import br.com.selsaren.OM.model.EstoqueMaterial;
import br.com.selsaren.OM.model.Material;
import br.com.selsaren.database.DBConfiguracao;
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
 * Classe que trata as informações dos estoques
 *
 */
public class TabEstoqueMaterial extends Tabela {

    public static String TBL_ESTOQUE_MATERIAL = "ESTOQUE_MATERIAL";
    public static String FLD_CODIDIV3 = "CODIDIV3";
    public static String FLD_CODIALMOX = "CODIALMOX";
    public static String FLD_CODIMATE = "CODIMATE";

    public static String SCRIPT_ESTOQUE_MATERIAL =
            "CREATE TABLE " + TBL_ESTOQUE_MATERIAL + " ( "
                    + FLD_CODIDIV3 + " VARCHAR2(5),\t "
                    + FLD_CODIALMOX + " VARCHAR2(10),  "
                    + FLD_CODIMATE + " VARCHAR2(10)); ";

    public static String SCRIPT_ESTOQUE_MATERIAL_INDEX =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_ESTOQUE_MATERIAL + " ON " + TBL_ESTOQUE_MATERIAL + " ( "
                    + FLD_CODIDIV3 + " ASC, "
                    + FLD_CODIALMOX + " ASC, "
                    + FLD_CODIMATE + " ASC)";

    private boolean isLimparTable = false;

    public TabEstoqueMaterial() {
        // The key columns are passed in the same order (division, location, material) as the
        // fields array built in atualizaTabela.
        super(new DBSqlDDL_OM(), TBL_ESTOQUE_MATERIAL,
                new String[]{FLD_CODIDIV3, FLD_CODIALMOX, FLD_CODIMATE});
    }

    /**
     * The flag stays set on this instance, so every later atualizaTabela call on it also empties
     * the table until false is passed.
     */
    public void isLimparTabela(boolean limparTabela) {
        this.isLimparTable = limparTabela;
    }


    @Override
    public void atualizaTabela(Context context, String json) throws Exception {
        try {
            // Everything below, including the optional delete, runs in one transaction;
            // endTransaction in finally closes it on both the success and failure paths.
            conexao.startTransaction();    // iniciar uma transacao

            /**
             * Se a variavel (isLimparTable) tiver definida como verdadeiro
             * excluira todo conteudo da tabela do sistema
             */
            if (isLimparTable)
                sql.delete(TBL_ESTOQUE_MATERIAL, null, null);


            // Null, empty or '#'-prefixed JSON skips the import, but the transaction is still
            // committed, so a delete done above is kept.
            if (json != null && !json.isEmpty() && json.charAt(0) != '#') {
                TabEstoqueMaterialSaldo tbEstoqueSaldo = new TabEstoqueMaterialSaldo(conexao);
                // One balance object is reused for every item; each field is overwritten before it
                // is passed on.
                DadosEstoqueMaterialSaldo dadosEstoqueSaldo = new DadosEstoqueMaterialSaldo();

                // cria uma instancia da classe que capiturar o JSON
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                Type listType = new TypeToken<ArrayList<EstoqueMaterial>>() {
                }.getType();
                List<EstoqueMaterial> estoques = gson.fromJson(json, listType);

                if (estoques != null && !estoques.isEmpty()) {

                    // percorre todos os estoques
                    for (EstoqueMaterial estoque : estoques) {
                        if (estoque != null) {

                            // Values are listed in column order: division, location, material.
                            String[] fields = new String[]{
                                    estoque.getFilial(),
                                    estoque.getEsto(),
                                    estoque.getMate()
                            };


                            dadosEstoqueSaldo.setCodiAlmox(estoque.getEsto());
                            dadosEstoqueSaldo.setCodiMate(estoque.getMate());
                            // New balance rows start with minimum, maximum and system balance set
                            // to "0".
                            dadosEstoqueSaldo.setEstoqueMin("0");
                            dadosEstoqueSaldo.setEstoqueMax("0");
                            dadosEstoqueSaldo.setSaldoSisma("0");

                            /**
                             * Se o estoque definido na configuracao = 0
                             * ira criar todos os estoques recebidos
                             */
                            DBConfiguracao configDB = new DBConfiguracao(new DBSqlDDL_OM());
                            // The configured location is read again for each item. "0" accepts
                            // every location; otherwise only items whose location equals it,
                            // ignoring case, are stored. For example, with "A1" configured, an
                            // item for "B2" is skipped.
                            String estoquePadrao = configDB.getEstoque();
                            if (estoquePadrao.equalsIgnoreCase("0") || estoquePadrao.equalsIgnoreCase(dadosEstoqueSaldo.getCodiAlmox())) {
                                /**
                                 * insere o estoque na base
                                 */
                                if (sql.insert(TBL_ESTOQUE_MATERIAL, getContent(fields)) == -1)
                                    throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_ESTOQUE_MATERIAL + "]");

                                // The balance update runs only after the stock row was inserted,
                                // inside the same transaction.
                                tbEstoqueSaldo.atualizaRegistro(context, dadosEstoqueSaldo);

                            }
                        }
                    }
                }
                conexao.commitTransaction();
            } else
                conexao.commitTransaction();

        } catch (Exception e) {
            // Any failure is rewrapped with the G_E027 message and the table name. A null message
            // appends "Desconhecido" with no separator before it.
            throw new Exception(context.getString(R.string.G_E027) +
                    "( " + TBL_ESTOQUE_MATERIAL + " )" +
                    (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
        } finally {
            conexao.endTransaction();
        }
    }

    @Override
    public boolean consistencia(Context context, String[] fieldsKey) throws Exception {
        boolean achou = false;
        // fieldsKey must hold at least three entries: division (may be null), location and
        // material.
        if (fieldsKey == null)
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));

        // monta a clausula da pesquisa
        StringBuilder where = new StringBuilder();
        where.append(FLD_CODIMATE);
        where.append(" IS NOT NULL ");

        List<String> params = new ArrayList<>();

        // A null division drops that filter, so the match is by location and material alone.
        if (fieldsKey[0] != null) { // divisao
            where.append(" AND ");
            where.append(FLD_CODIDIV3);
            where.append(" = ? ");
            params.add(fieldsKey[0]);
        }

        where.append(" AND ");
        where.append(FLD_CODIALMOX);
        where.append(" = ?  AND ");
        params.add(fieldsKey[1]);

        where.append(FLD_CODIMATE);
        where.append(" = ? ");
        params.add(fieldsKey[2]);

        Cursor cursor = null;
        try {
            cursor = sql.query(TBL_ESTOQUE_MATERIAL, null, where.toString(),
                    params.toArray(new String[0]), null, null, null);
            achou = cursor.moveToFirst();
            // A missing row is reported by an exception, never by a false result; reaching the
            // return means the row exists.
            if (!achou)
                throw new Exception(context.getString(R.string.OM_ESTOQUE_MATERIAL) + " [" + fieldsKey[0] + " | " + fieldsKey[1] + "] " + context.getString(R.string.G_C019));
        } finally {
            // The cursor is closed on every path, including when the not-found exception is
            // thrown.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return true;
    }

    /**
     * Método que informa se tabela ESTOQUE_MATERIAL está vazia ou não.
     *
     * @return : true | false
     */
    public boolean isControlaEstoqueMaterial() {
        Cursor cursor = null;
        try {
            cursor = sql.query(TBL_ESTOQUE_MATERIAL, null, null, null, null, null, null);
            // True as soon as any row exists; an empty table gives false.
            return cursor.moveToFirst();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Método responsavel por fazer pesquisa na tabela de estoque
     * @param  tpOrdem tipo de ordenacao da pesquisa (KEY = 0 , DESC = 1)
     * @return Lista com o resultado da pesquisa ou null
     */
    @Override
    public List<HashMap<String, String>> pesquisa(int tpCampo, int tpComp, int tpOrdem, ParametrosPesquisa pesquisa) {

        // Without a PONTO (location) entry no query runs and null is returned.
        if (pesquisa != null && pesquisa.get().containsKey(R.integer.PONTO)) {
            // Bind count starts at 1 for the location and grows by one each for FILIAL and CAMPO.
            // For example, with both present the array holds [division, location, value].
            int  iQtd = 1;
            String tabela = TBL_ESTOQUE_MATERIAL + " E, " + TabMaterial.TBL_MATERIAL + " M";
            String[] campos = new String[]{
                    "E." + FLD_CODIMATE,
                    "M." + TabMaterial.FLD_DESCRICAO,
                    "M." + TabMaterial.FLD_UNIDADE
            };

            // Ajustando tamanho do vetor de acordo com os campos a serem utilizados na consulta
            if (pesquisa.get().containsKey(R.integer.FILIAL)) {
                iQtd++;
            }
            if (pesquisa.get().containsKey(R.integer.CAMPO)) {
                iQtd++;
            }

            // The join condition ties each stock row to its material row by code.
            String where = " E." + FLD_CODIMATE + " = M." + TabMaterial.FLD_CODIGO;
            String[] binds = new String[iQtd];
            int iPos = 0, i;

            if (pesquisa.get().containsKey(R.integer.FILIAL)) {
                where += " AND E." + FLD_CODIDIV3 + " = ? ";
                binds[iPos++] = pesquisa.get().get(R.integer.FILIAL);
            }

            where += " AND E." + FLD_CODIALMOX + " = ? ";
            // The location goes at the current iPos without advancing it. That index is 1 when a
            // division was bound and 0 otherwise, so the CAMPO value lands at 2 or 1.
            binds[iPos] = pesquisa.get().get(R.integer.PONTO);

            if (pesquisa.get().containsKey(R.integer.CAMPO)) {
                // tpCampo 2 or -1 means an exact code match. 0 means a LIKE on the code, and any
                // other value means a LIKE on the description.
                if (tpCampo == 2 || tpCampo == -1) {
                    i = ++iPos; // Flag Codigo
                    where += " AND E." + FLD_CODIMATE + " = ? ";
                    binds[i] = pesquisa.get().get(R.integer.CAMPO);
                } else {
                    i = ++iPos; // Flag Codigo/Descricao
                    String campoFiltro;
                    if (tpCampo == 0) {   // Codigo
                        campoFiltro = " AND E." + FLD_CODIMATE;
                    } else {
                        campoFiltro = " AND M." + TabMaterial.FLD_DESCRICAO;
                    }
                    where += campoFiltro;
                    where += " LIKE ? ";
                    // tpComp 0 gives a prefix match, so "PAR" becomes "PAR%". Any other value
                    // matches anywhere, as in "%PAR%".
                    binds[i] = tpComp == 0 ? pesquisa.get().get(R.integer.CAMPO) + "%" : "%" + pesquisa.get().get(R.integer.CAMPO) + "%";
                }
            }

            String orderBy = "";

            // tpOrdem 0 sorts by material code; any other value sorts by description.
            if (tpOrdem == 0) {    // Codigo
                orderBy = "E." + FLD_CODIMATE;
            } else {
                orderBy = "M." + TabMaterial.FLD_DESCRICAO;
            }

            // The first argument asks for distinct rows.
            Cursor dados = sql.query(true, tabela, campos, where, binds, null, null, orderBy);
            return configuraLista(dados);
        }
        return null;
    }

    /**
     * Metodo que irá organizar os dados para apresentar na tela
     *
     * @param cursor Dados trazidos da base
     * @return List<HashMap < String, String>>  / null
     */
    @Override
    public List<HashMap<String, String>> configuraLista(Cursor cursor) {
        List<HashMap<String, String>> retorno = new ArrayList<>();
        if (cursor == null)
            return null;
        try {
            // Each row becomes a map with CODIGO, DESCRICAO, and DESCRICAO_SPANNABLE, a two-line
            // text of description and unit.
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> item = new HashMap<>();

                    // cria texto com detalhes dos dados capiturados na tabela
                    // "\n" é para pular linha
                    String desc = "Desc.: " + cursor.getString(cursor.getColumnIndex(TabMaterial.FLD_DESCRICAO)) +
                            "\nUnid.: " + cursor.getString(cursor.getColumnIndex(TabMaterial.FLD_UNIDADE));

                    item.put("CODIGO", cursor.getString(cursor.getColumnIndex(FLD_CODIMATE)));
                    item.put("DESCRICAO", cursor.getString(cursor.getColumnIndex(TabMaterial.FLD_DESCRICAO)));
                    item.put("DESCRICAO_SPANNABLE", desc);
                    retorno.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any error while reading rows discards partial results and returns null.
            return null;
        } finally {
            // The cursor is closed here, so callers must not reuse the cursor they passed in.
            if (!cursor.isClosed())
                cursor.close();
        }
        return retorno;
    }

    @Override
    public String getDescricao(ParametrosPesquisa pesquisa) {
        String pontoMontagem = pesquisa.getInfo(R.integer.PONTO);   // chave do ponto de montagem
        String esto = pesquisa.getInfo(R.integer.CAMPO);     // chave do estoque

        // Both the location (PONTO) and the material code (CAMPO) are required; otherwise an empty
        // string is returned.
        if (pontoMontagem == null || pontoMontagem.isEmpty() || esto == null || esto.isEmpty())
            return "";

        String desc = "";
        // tpCampo -1 forces an exact code match and tpOrdem 0 sorts by code, so the first row is
        // the requested material.
        List<HashMap<String, String>> dados = pesquisa(-1, -1, 0, pesquisa);
        if (dados != null && !dados.isEmpty()) {
            // Rows from configuraLista hold the plain material description under "DESCRICAO".
            desc = dados.get(0).get("DESCRICAO");
        }
        return desc;
    }

    public String[] getDescricaoCustomizada(ParametrosPesquisa pesquisa) {
        // The array starts with two null entries, which stay null when the material is not linked
        // to the location or is not found.
        String[] desc = new String[2];

        String pontoMontagem = pesquisa.getInfo(R.integer.PONTO);   // chave do ponto de montagem
        String esto = pesquisa.getInfo(R.integer.CAMPO);     // chave do estoque

        // Here missing keys give null, unlike getDescricao, which returns an empty string.
        if (pontoMontagem == null || pontoMontagem.isEmpty() || esto == null || esto.isEmpty())
            return null;


        // The search only confirms that the material is linked to the location. The texts come
        // from the material table itself.
        List<HashMap<String, String>> dados = pesquisa(-1, -1, 0, pesquisa);
        if (dados != null && !dados.isEmpty()) {
            TabMaterial tabMaterial = new TabMaterial();
            Material mate = tabMaterial.getMaterial(esto);
            if (mate != null) {
                // An empty or null description or unit is shown as "-".
                desc[0] = "Desc.: " + (mate.getDesc() != null && !mate.getDesc().isEmpty() ? mate.getDesc() : "-");
                desc[1] = "Unid.: " + (mate.getUnid() != null && !mate.getUnid().isEmpty() ? mate.getUnid() : "-");
            }
        }

        return desc;
    }

}
