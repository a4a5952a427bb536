package br.com.selsaren.OM.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBMovimentoEstoque;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosEstoqueMaterialSaldo;
import br.com.selsaren.OM.model.DadosMovimentoEstoque;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row per almoxarifado and material pair, holding minimum and maximum stock and two balances:
 * the one from SISMA and the one kept on the device.
 */
public class TabEstoqueMaterialSaldo extends Tabela {

    public static String TBL_ESTOQUE_MATERIAL_SALDO = "ESTOQUE_MATERIAL_SALDO";
    public static String FLD_CODIALMOX = "CODIALMOX";
    public static String FLD_CODIMATE = "CODIMATE";
    public static String FLD_ESTOQUE_MIN = "ESTOMIN";
    public static String FLD_ESTOQUE_MAX = "ESTOMAX";
    public static String FLD_SALDO_SISMA = "SALDO_SISMA";
    public static String FLD_SALDO_CELULAR = "SALDO_CELULAR";

    /**
     * Every column is text, so balances written as doubles come back as strings such as "12.0" in
     * pesquisa and are parsed by SQLite when read through getDouble.
     */
    public static String SCRIPT_ESTOQUE_MATERIAL_SALDO =
                    "CREATE TABLE " + TBL_ESTOQUE_MATERIAL_SALDO + " ( " +
                    FLD_CODIALMOX + " VARCHAR2(10), " +
                    FLD_CODIMATE + " VARCHAR2(10), " +
                    FLD_ESTOQUE_MIN + " VARCHAR2(15), " +
                    FLD_ESTOQUE_MAX + " VARCHAR2(15), " +
                    FLD_SALDO_SISMA + " VARCHAR2(15), " +
                    FLD_SALDO_CELULAR + " VARCHAR2(15));";
    /**
     * Nothing here makes the pair unique; the index only speeds up lookups on almoxarifado plus
     * material.
     */
    public static String SCRIPT_ESTOQUE_MATERIAL_SALDO_INDEX =
                    "CREATE INDEX IF NOT EXISTS IDX_" + TBL_ESTOQUE_MATERIAL_SALDO + " ON " +
                    TBL_ESTOQUE_MATERIAL_SALDO + " ( " + FLD_CODIALMOX + " ASC, " + FLD_CODIMATE + " ASC" + ")";

    // Dados do estoque do material em atualização
    private DadosEstoqueMaterialSaldo ems;

    public TabEstoqueMaterialSaldo() {
        super(new DBSqlDDL_OM(), TBL_ESTOQUE_MATERIAL_SALDO, new String[] {
                                                                           FLD_CODIALMOX,
                                                                           FLD_CODIMATE,
                                                                           FLD_ESTOQUE_MIN,
                                                                           FLD_ESTOQUE_MAX,
                                                                           FLD_SALDO_SISMA,
                                                                           FLD_SALDO_CELULAR
        });
    }

    public TabEstoqueMaterialSaldo(DBConnection conexao) {
        super(conexao, TBL_ESTOQUE_MATERIAL_SALDO, new String[] {
                                                                 FLD_CODIALMOX,
                                                                 FLD_CODIMATE,
                                                                 FLD_ESTOQUE_MIN,
                                                                 FLD_ESTOQUE_MAX,
                                                                 FLD_SALDO_SISMA,
                                                                 FLD_SALDO_CELULAR
        });
    }

    /**
     * Atualiza os dados referentes a um registro na tabela de ESTOQUE_MATERIAL_SALDO, sendo
     * inserido um novo registro caso inexista.
     *
     * @param context      contexto
     * @param ems          dados do estoque de material
     * @throws Exception   contendo a mensagem de erro
     */
    void atualizaRegistro(Context context, DadosEstoqueMaterialSaldo ems) throws Exception {

        // With stock control off, nothing is read or written, and the caller gets no error.
        if (!ParametrosOM.getInstance().isUtilizaControleEstoque()) {
            return;
        }

        // The private helpers below read the record from this field, so it must be set before they
        // run.
        this.ems = ems;

        try {
            // Verifica se o registro já consta na base de dados
            if (localizaEstoqueMaterial(context))
                updateRegistro(context);
            else
                insertRegistro(context);
        } catch (Exception e) {
            // Any failure, including a missing movement row after an insert, is rethrown with the
            // G_E000 prefix, which loses the original exception type.
            throw new Exception(context.getString(R.string.G_E000) + e.getMessage());
        }
    }

    /**
     * Atualiza o saldo de material do equipamento celular conforme o tipo de movimento e
     * registra o movimento do estoque.
     *
     * @param context    contexto
     * @param dme        dados do movimento do estoque
     * @throws Exception contendo a mensagem de erro
     */
    public void atualizaSaldoCelular(Context context, DadosMovimentoEstoque dme) throws Exception {

        if (!ParametrosOM.getInstance().isUtilizaControleEstoque()) {
            return;
        }

        // This throws when there is no balance row for the origin stock and material, so the row
        // must exist before any movement is applied.
        double saldoAnterior = recuperaSaldoMaterialCelular(context, dme.getEstoqueOrigem(), dme.getCodiMate());;
        double saldoAtual = 0;

        // Types R and S subtract the quantity and E and D add it. For example, a balance of 10
        // with S of 3 gives 7, and with E of 3 gives 13.
        if (dme.getTipoMovimento().equalsIgnoreCase("R"))
            saldoAtual = saldoAnterior - dme.getQtd();
        else if (dme.getTipoMovimento().equalsIgnoreCase("S"))
            saldoAtual = saldoAnterior - dme.getQtd();
        else if (dme.getTipoMovimento().equalsIgnoreCase("E"))
            saldoAtual = saldoAnterior + dme.getQtd();
        else if (dme.getTipoMovimento().equalsIgnoreCase("D"))
            saldoAtual = saldoAnterior + dme.getQtd();
        else if (dme.getTipoMovimento().equalsIgnoreCase("A"))
            // No ajuste o saldo do celular passa a ser o saldo do SISMA
            saldoAtual = recuperaSaldoMaterialSisma(context, dme.getEstoqueOrigem(), dme.getCodiMate());

        // The balance is written before the movement row, and the two are not in one transaction
        // here, so a failed movement insert leaves the new balance in place.
        atualizaSaldoCelular(context, dme.getEstoqueOrigem(), dme.getCodiMate(), saldoAtual);

        dme.setSaldoAntes(saldoAnterior);
        dme.setSaldoAtual(saldoAtual);
        geraMovimentoEstoque(context, dme);
    }

    /**
     * Configura a mensagem de erro a ser exibida
     *
     * @param context     contexto
     * @param defaultMsg  identificação da tabela
     * @param e           exceção
     * @return            mensagem configurada
     */
    private String configuraException(Context context, String defaultMsg, Exception e) {
        // The exception message is appended only when it is non-null and non-empty; otherwise only
        // the table tag and G_E027 text are returned.
        return ((e != null) && (e.getMessage() != null) && (e.getMessage().length() > 0))
                ? " [ " + defaultMsg + " ] - " + context.getString(R.string.G_E027) + " - " + e.getMessage()
                : " [ " + defaultMsg + " ] - " + context.getString(R.string.G_E027);
    }

    /**
     * Atualiza o registro identificado pelo almoxarifado e material
     *
     * @param context      contexto
     * @param cValues      valores a atualizar
     * @param v_codAlmox   chave primaria 1
     * @param v_codMate    chave primaria 2
     * @throws Exception   erro ao atualizar o registro da tabela
     */
    private void update(Context context, ContentValues cValues, String v_codAlmox, String v_codMate) throws Exception {

        String[] valoresWhere = { v_codAlmox, v_codMate };
        try {
            // When no row matches, an exception is raised, so updating a missing pair is never
            // silently ignored.
            if (sql.update(TBL_ESTOQUE_MATERIAL_SALDO, cValues, FLD_CODIALMOX + " = ? AND " + FLD_CODIMATE + " = ? ", valoresWhere) <= 0)
                throw new Exception(configuraException(context, TBL_ESTOQUE_MATERIAL_SALDO, null));
        } catch (Exception e) {
            // This also catches the no-row exception above and wraps its message a second time.
            throw new Exception(configuraException(context, TBL_ESTOQUE_MATERIAL_SALDO, e));
        }
    }

    /**
     *
     * @param context      contexto
     * @throws Exception   erro ao atualizar o registro na tabela
     */
    private void updateRegistro(Context context) throws Exception {

        // SALDO_CELULAR is left out on purpose, so a SISMA refresh keeps the balance counted on
        // the device.
        ContentValues cv = new ContentValues();
        cv.put(FLD_ESTOQUE_MIN, ems.getEstoqueMin());
        cv.put(FLD_ESTOQUE_MAX, ems.getEstoqueMax());
        cv.put(FLD_SALDO_SISMA, ems.getSaldoSisma());

        update(context, cv, ems.getCodiAlmox(), ems.getCodiMate());
    }

    /**
     * Atualiza o saldo do material no equipamento celular
     *
     * @param context      contexto
     * @param v_codAlmox   chave primaria
     * @throws Exception   erro ao atualizar o registro da tabela
     */
    private void atualizaSaldoCelular(Context context, String v_codAlmox, String v_codMate, double saldo) throws Exception {

        ContentValues cv = new ContentValues();
        // It is stored as a double in a text column.
        cv.put(FLD_SALDO_CELULAR, saldo);

        update(context, cv, v_codAlmox, v_codMate);
    }

    /**
     * Registra o movimento do estoque
     *
     * @param context    contexto
     * @param dme        dados do movimento do estoque
     * @throws Exception excecao
     */
    private void geraMovimentoEstoque(Context context, DadosMovimentoEstoque dme) throws Exception {
        // Abre a conexão com a tabela do Movimento do Estoque
        DBMovimentoEstoque dbme = new DBMovimentoEstoque(conexao);

        // Cria o registro de movimentação do estoque na tabela
        long id = dbme.inserir(dbme.getContentValues(dme, null));

        // A return of -1 is treated as a failed insert of the movement row.
        if (id == -1)
            throw new Exception(configuraException(context, "MOVIMENTOESTOQUE", null));
    }

    /**
     * Insere um novo registro na tabela de ESTOQUE_MATERIAL_SALDO da base de dados
     *
     * @param context    contexto
     * @throws Exception erro ao inserir o registro na tabela
     */
    private void insertRegistro(Context context) throws Exception {

        // Cria o array de valores para formar o conteudo da linha da tabela
        String[] valores = {
                             ems.getCodiAlmox(),
                             ems.getCodiMate(),
                             ems.getEstoqueMin(),
                             ems.getEstoqueMax(),
                             ems.getSaldoSisma(),
                             String.valueOf(0)
                           };

        // Insere o registro na tabela
        try {
            if (sql.insert(TBL_ESTOQUE_MATERIAL_SALDO, getContent(valores)) == -1)
                throw new Exception(configuraException(context, TBL_ESTOQUE_MATERIAL_SALDO, null));
        } catch (Exception e) {
            throw new Exception(configuraException(context, TBL_ESTOQUE_MATERIAL_SALDO, e));
        }

        // Registra o movimento inicial do estoque
        geraMovimentoEstoque(context, getDadosMovimentoEstoqueInicial());
    }

    /**
     * Recupera os dados de inclusao inicial do movimento do estoque
     *
     * @return dados do movimento
     */
    private DadosMovimentoEstoque getDadosMovimentoEstoqueInicial() {

        DadosMovimentoEstoque dme = new DadosMovimentoEstoque();

        dme.setData(DataHora.getDataAtual());
        dme.setHora(DataHora.getHoraAtual(false));
        dme.setTipoMovimento("I");
        dme.setEstoqueOrigem(ems.getCodiAlmox());
        dme.setCodiMate(ems.getCodiMate());
        dme.setQtd(0);
        dme.setSaldoAntes(0);
        dme.setSaldoAtual(0);

        return dme;
    }

    /**
     * Recupera um registro na tabela de ESTOQUE_MATERIAL_SALDO
     *
     * @param context      contexto
     * @param v_codAlmox   chave primaria 1
     * @param v_codMate    chave primaria 2
     * @return             cursor com o resultado da pesquisa
     * @throws Exception   erro ao recuperar o registro da tabela
     */
    private Cursor recuperaRegistroEstoqueMaterial(Context context, String v_codAlmox, String v_codMate) throws Exception {
        String[] valoresWhere = { v_codAlmox, v_codMate };

        Cursor cursor;
        try {
            // All columns are returned, and the caller must close the cursor.
            cursor = sql.query(TBL_ESTOQUE_MATERIAL_SALDO, null, FLD_CODIALMOX + " = ? AND " + FLD_CODIMATE + " = ? ", valoresWhere, null, null, null);
        } catch (Exception e) {
            throw new Exception(context.getString(R.string.G_E006) + " [" + valoresWhere[0] + " | " + valoresWhere[1] + "] " + e.getMessage());
        }

        return cursor;
    }

    /**
     * Verifica se o registro do material em atualização existe na tabela de
     * ESTOQUE_MATERIAL_SALDO
     *
     * @param context      contexto
     * @return             <code>boolean</code> indicando se o registro foi localizado
     * @throws Exception   erro ao recuperar o registro da tabela
     */
    private boolean localizaEstoqueMaterial(Context context) throws Exception {

        Cursor cursor = null;
        try {
            cursor = recuperaRegistroEstoqueMaterial(context,
                                                    ems.getCodiAlmox(),
                                                    ems.getCodiMate());
            // Only existence matters here; if there are duplicate pairs, update then changes all
            // of them.
            return cursor.moveToFirst();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Reads one numeric column of the first matching row. A missing row raises G_E006, and the
     * catch below wraps that message again with the same prefix and keys.
     */
    private double recuperaSaldo(Context context, String campo, String v_codAlmox, String v_codMate) throws Exception {

        Cursor cursor = null;
        try {
            cursor = recuperaRegistroEstoqueMaterial(context, v_codAlmox, v_codMate);

            if (cursor.moveToFirst())
                return cursor.getDouble(cursor.getColumnIndex(campo));
            else
                throw new Exception(context.getString(R.string.G_E006) + " [" + v_codAlmox + " | " + v_codMate + "]");

        } catch (Exception e) {
            throw new Exception(context.getString(R.string.G_E006) + " [" + v_codAlmox + " | " + v_codMate + "] " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Recupera o saldo do material no equipamento celular
     *
     * @param context      contexto
     * @param v_codAlmox   chave primaria 1
     * @param v_codMate    chave primaria 2
     * @return             saldo do material no celular
     * @throws Exception   erro ao recuperar o saldo do estoque do material
     */
    private double recuperaSaldoMaterialCelular(Context context, String v_codAlmox, String v_codMate) throws Exception {
        return recuperaSaldo(context, FLD_SALDO_CELULAR, v_codAlmox, v_codMate);
    }

    /**
     * Recupera o saldo do material registrado no SISMA
     *
     * @param context      contexto
     * @param v_codAlmox   chave primaria 1
     * @param v_codMate    chave primaria 2
     * @return saldo do material no SISMA
     * @throws Exception excecao
     */
    private double recuperaSaldoMaterialSisma(Context context, String v_codAlmox, String v_codMate) throws Exception {
        return recuperaSaldo(context, FLD_SALDO_SISMA, v_codAlmox, v_codMate);
    }

    /**
     * Pesquisa o almoxarifado+material conforme as opcoes de pesquisa
     *
     * @param p   parametros da pesquisa
     * @return lista dos registros encontrados
     */
    public List<HashMap<String, String>> pesquisa(ParametrosPesquisa p) {

        String[] campos = {
                               FLD_CODIALMOX,
                               FLD_CODIMATE,
                               FLD_ESTOQUE_MIN,
                               FLD_ESTOQUE_MAX,
                               FLD_SALDO_SISMA,
                               FLD_SALDO_CELULAR
                           };
        String orderBy = FLD_CODIMATE;

        // Forma a clausula where
        StringBuilder selection = new StringBuilder();
        // The "> '0'" conditions are compared as text. They leave out empty codes and codes
        // sorting before "0", and they make the WHERE clause non-empty so filters can be added
        // with AND.
        selection.append(FLD_CODIALMOX).append(" > ? AND ").append(FLD_CODIMATE).append(" > ? ");

        // Forma a lista dos valores
        List<String> values = new ArrayList<>();
        values.add("0");
        values.add("0");

        if (p != null) {
            // Estoque para pesquisa
            String almox = (String) p.get().get(R.integer.ESTOQUE);
            // Empty or missing filter values are skipped, so with no filters every row passing the
            // base test is returned.
            if (almox != null && !almox.isEmpty()) {
                selection.append(" AND ").append(FLD_CODIALMOX).append(" = ? ");
                values.add(almox);
            }
            // Material para pesquisa
            String material = (String) p.get().get(R.integer.MATERIAL);
            if (material != null && !material.isEmpty()) {
                selection.append(" AND ").append(FLD_CODIMATE).append(" = ? ");
                values.add(material);
            }
        }

        String[] selectionArgs = new String[values.size()];
        for (int i = 0; i < values.size(); i++)
            selectionArgs[i] = values.get(i);

        // The list is ordered by material code as text, so "10" sorts before "9".
        return configuraLista(sql.query(
                                        TBL_ESTOQUE_MATERIAL_SALDO,
                                        campos,
                                        selection.toString(),
                                        selectionArgs,
                                        null,
                                        null,
                                        orderBy),
                              campos);
    }

    public List<HashMap<String, String>> configuraLista(Cursor c, String[] fields) {

        List<HashMap<String, String>> registros = new ArrayList<>();
        HashMap<String, String> mapping;

        // Returns null rather than an empty list, both for a null cursor and for any read error,
        // so callers must check for null.
        if (c == null)
            return null;

        try {
            if (c.moveToFirst()) {
                do {
                    mapping = new HashMap<>();

                    // Every value is read as a string; a field missing from the cursor makes
                    // getColumnIndex return -1, which leads to the null result.
                    for (int i = 0; i <= fields.length - 1; i++)
                        mapping.put(fields[i], c.getString(c.getColumnIndex(fields[i])));

                    registros.add(mapping);

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is always closed here, which includes the cursor created in pesquisa.
            if (!c.isClosed())
                c.close();
        }

        return registros;
    }

    // Métodos obrigatórios da classe abstrata Tabela

    @Override
    public void atualizaTabela(Context context, String tabela) throws Exception {
    }

    @Override
    public boolean consistencia(Context context, String[] v) throws Exception {
        // These overrides do nothing: consistencia always returns false, and the paged pesquisa
        // and getDescricao return null.
        return false;
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int itemInicial, int qtdReg,
                                                  int campoOrdem, ParametrosPesquisa p) {
        return null;
    }

    @Override
    public String getDescricao(ParametrosPesquisa p) {
        return null;
    }
}
