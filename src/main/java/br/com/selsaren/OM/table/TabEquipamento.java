/*
 * Keeps a local EQUIPAMENTO table of equipment and answers lookups against it. atualizaTabela
 * replaces one part of the table, chosen by species according to tipoSincronismo, with equipment
 * parsed from a JSON array, all inside one transaction; atualizaDescricao* later rewrite only the
 * description column. consistencia, pesquisa and the description helpers build parameterised
 * selections that filter the owner by company code, or by third-party code when third-party fleet
 * is enabled and the species is a third-party fleet. The nested Equipamento class is both the JSON
 * shape read during sync and the single-row result that carregaEquipamento returns to the
 * description and CDI helpers.
 */
package br.com.selsaren.OM.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TabEquipamento extends Tabela {

    // Nomes dos campos
    public static String TBL_EQUIPAMENTO           = "EQUIPAMENTO";
    public static String FLD_CODIESPE              = "CODIESPE"; 
    public static String FLD_CODIEMPR              = "CODIEMPR";
    public static String FLD_CODITERC              = "CODITERC";
    public static String FLD_NUMEEQUI              = "NUMEEQUI";
    public static String FLD_DESCRICAO             = "DESCRICAO";
    public static String FLD_CODICLME              = "CODICLME";
    public static String FLD_CODIMODE              = "CODIMODE";
    public static String FLD_CODISETO              = "CODISETO";
    public static String FLD_PLACA                 = "PLACA";
    public static String FLD_IDEQUI                = "IDEQUI"; 
    public static String FLD_IDMODE                = "IDMODE";
    public static String FLD_IDCLOP                = "IDCLOP";
    public static String FLD_ANO                   = "ANO";
    public static String FLD_SERIE                 = "SERIE";
    public static String FLD_IS_CDI                = "IS_CDI";
    /**
     * The stored column name is this literal string, prefix included, so the DDL, the index and
     * every query and cursor lookup use FLD_NUMEEQUI_EXT as the real column name.
     */
    public static String FLD_NUMEEQUI_EXT         = "FLD_NUMEEQUI_EXT"; 

    /**
     * The table declares no primary key, so nothing here stops duplicate rows; uniqueness rests on
     * the data sent by sync, and the indexes below only speed up lookups.
     */
    public static String SCRIPT_EQUIPAMENTO =
                "CREATE TABLE " + TBL_EQUIPAMENTO + " ( "
            +       FLD_CODIESPE            + " INTEGER(3), "
            +       FLD_CODIEMPR            + " INTEGER(5), "
            +       FLD_CODITERC            + " VARCHAR2(10), "
            +       FLD_NUMEEQUI            + " VARCHAR2(10), "
            +       FLD_DESCRICAO           + " VARCHAR2(40), "
            +       FLD_CODICLME            + " INTEGER(5), "
            +       FLD_CODIMODE            + " INTEGER(5), "
            +       FLD_CODISETO            + " VARCHAR2(5), "
            +       FLD_PLACA               + " VARCHAR2(10), "
            +       FLD_IDEQUI              + " INTEGER(10), "
            +       FLD_IDMODE              + " INTEGER(5), "
            +       FLD_IDCLOP              + " INTEGER(5), "
            +       FLD_ANO                 + " INTEGER(4), "
            +       FLD_SERIE               + " VARCHAR2(50), "
            +       FLD_IS_CDI              + " INTEGER(1), "
            +       FLD_NUMEEQUI_EXT       + " VARCHAR2(20) ); ";

    /**
     * Serves the own-equipment lookups in consistencia and carregaEquipamentoProprio, which filter
     * by species, company and number in this column order.
     */
    public static String SCRIPT_EQUIPAMENTO_INDEX_EQUI =
                "CREATE INDEX IF NOT EXISTS IDX_" + TBL_EQUIPAMENTO + "_EQUI ON " 
                + TBL_EQUIPAMENTO + " ( "
            +       FLD_CODIESPE   + " ASC, "
            +       FLD_CODIEMPR   + " ASC, "
            +       FLD_NUMEEQUI   + " ASC)";

    /**
     * Same shape as the company index but keyed on the third-party code, for the third-party
     * branch of the lookups.
     */
    public static String SCRIPT_EQUIPAMENTO_INDEX_TERC =
                "CREATE INDEX IF NOT EXISTS IDX_" + TBL_EQUIPAMENTO + "_TERC ON "
                + TBL_EQUIPAMENTO + " ( "
                +       FLD_CODIESPE   + " ASC, "
                +       FLD_CODITERC   + " ASC, "
                +       FLD_NUMEEQUI   + " ASC)";

    /**
     * Backs getEquipamentoByNumeroExterno, which filters on the external number alone.
     */
    public static String SCRIPT_EQUIPAMENTO_INDEX_EQUI_EXT =
            "CREATE INDEX IF NOT EXISTS IDX_" + TBL_EQUIPAMENTO + "_EQUI_EXT ON "
                    + TBL_EQUIPAMENTO + " ("
                    + FLD_NUMEEQUI_EXT + " ASC) ";

           
    final private String C_NAO_FILTRA_ESPECIE = "NAO_FILTRA_ESPECIE";
    final private String C_NAO_FILTRA_EMPRESA = "NAO_FILTRA_EMPRESA";
    final private String C_NAO_FILTRA_TERCEIRO = "NAO_FILTRA_TERCEIRO";

    /**
     * Values for setTipoSincronismo; they choose which species partition atualizaTabela deletes
     * before inserting.
     */
    final public static int C_EQUI_PROPRIO       = 0;
    final public static int C_EQUI_TERCEIRO      = 1;

    /**
     * An int field starts at 0, so until setTipoSincronismo is called atualizaTabela behaves as
     * C_EQUI_PROPRIO.
     */
    private int tipoSincronismo;

    /**
     * The column array passed here uses the same order as the campos array that atualizaTabela
     * builds for each row, from species to the external number.
     */
    public TabEquipamento() {
        super( new DBSqlDDL_OM(),
                TBL_EQUIPAMENTO,
                new String[] {FLD_CODIESPE, FLD_CODIEMPR, FLD_CODITERC, FLD_NUMEEQUI, FLD_DESCRICAO,
                        FLD_CODICLME, FLD_CODIMODE, FLD_CODISETO, FLD_PLACA, FLD_IDEQUI,
                        FLD_IDMODE, FLD_IDCLOP, FLD_ANO, FLD_SERIE, FLD_IS_CDI, FLD_NUMEEQUI_EXT} );
    }


    /**
     * Must be set before atualizaTabela, because that call reads it to decide which rows to
     * delete.
     */
    public void setTipoSincronismo(int tipoSincronismo) {
        this.tipoSincronismo = tipoSincronismo;
    }

    /**
     * Runs as one transaction: delete one partition, insert the parsed rows, commit. Any
     * exception, including a failed insert, is rethrown with the G_E027 text and the table name,
     * and endTransaction in finally runs without a prior commit call.
     */
    @Override
    public void atualizaTabela(Context context, String conteudo) throws Exception {

        try {
            conexao.startTransaction();

            // Own sync deletes every species except 5 and 6, and the other mode deletes only 5 and
            // 6, so each sync replaces just its own part and leaves the other part's rows in
            // place.
            if (tipoSincronismo == C_EQUI_PROPRIO) {
                sql.delete(TBL_EQUIPAMENTO,  FLD_CODIESPE + " NOT IN (5, 6)", null);
            } else {
                sql.delete(TBL_EQUIPAMENTO,  FLD_CODIESPE + " IN (5, 6)", null);
            }

            // Empty content or content starting with '#' still commits the delete, so the
            // partition ends up empty instead of keeping old rows; finally still closes the
            // transaction after this return.
            if (conteudo == null || conteudo.isEmpty() || conteudo.charAt(0) == '#') {
                conexao.commitTransaction();
                return;
            }

            // Gson maps JSON keys onto the public field names of Equipamento, so a payload key
            // must match names such as especie or numeequi exactly to be filled.
            List<Equipamento> listaEquipamentos = new GsonBuilder().setPrettyPrinting().create()
                                                                   .fromJson(conteudo,
                                                                   new TypeToken<ArrayList<Equipamento>>(){}.getType());

            if (listaEquipamentos != null && !listaEquipamentos.isEmpty()) {
                for (Equipamento equip : listaEquipamentos) {
                    // Null array entries, as in a JSON list like [{...}, null], are skipped
                    // instead of failing the batch.
                    if (equip != null) {
                        String[] campos = new String[]{equip.especie, equip.empresa, equip.terceiro, equip.numeequi,
                                equip.descricao, equip.classeMecanica, equip.modelo, equip.setor, equip.placa,
                                equip.idEqui, equip.idMode, equip.idClop, equip.ano, equip.serie,
                                equip.isCDI, equip.numeequiExt};

                        // An insert result of -1 aborts the whole sync; the outer catch wraps this
                        // message again and the commit below is never reached.
                        if (sql.insert(tabela, getContent(campos)) == -1) {
                            throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
                        }
                    }
                }
            }

            conexao.commitTransaction();

        } catch (Exception ex) {
            throw new Exception(context.getString(R.string.G_E027) + " ( " + TBL_EQUIPAMENTO + " ) " +
                    ((ex.getMessage() != null) ? (" - " + ex.getMessage()) : "Desconhecido"));
        } finally {
            conexao.endTransaction();
        }
    }


    /**
     * Expects conteudo as {species, company, third party, equipment number}. It returns true when
     * a matching row exists and throws when it does not; a null array or a null number throws
     * before any query.
     */
    @Override 
    public boolean consistencia(Context context, String[] conteudo) throws Exception {
        if (conteudo == null || conteudo[3] == null) {
            throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));
        }

        String especie = conteudo[0];
        String empresa = conteudo[1];
        String terceiro = conteudo[2];
        String numeroequipamento = conteudo[3];

        // Aqui, temos que verificar se o equipamento é próprio ou terceiro...
        String filtroEquipamento;
        // In the company branch the terceiro variable is overwritten with the company code, so the
        // code below binds one value against whichever owner column was chosen.
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) && Global.isFrotaTerceiro(especie)) {
            filtroEquipamento = FLD_CODITERC;
        } else {
            filtroEquipamento = FLD_CODIEMPR;
            terceiro = empresa;
        }

        StringBuilder selecao = new StringBuilder();
        List<String> paramSelecao = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Null species or owner values add no condition. For example, {"1", "10", null, "ABC"}
            // on the company path gives NUMEEQUI IS NOT NULL AND CODIESPE = ? AND CODIEMPR = ? AND
            // NUMEEQUI = ? with args ["1", "10", "ABC"].
            selecao.append(FLD_NUMEEQUI) .append(" IS NOT NULL ");

            if (especie != null) {
                selecao.append(" AND ") .append(FLD_CODIESPE) .append(" = ? ");
                paramSelecao.add(especie);
            }

            if (terceiro != null) {
                selecao.append(" AND ") .append(filtroEquipamento) .append(" = ? ");
                paramSelecao.add(terceiro);
            }

            selecao.append(" AND ") .append(FLD_NUMEEQUI) .append(" = ? ");
            paramSelecao.add(numeroequipamento);

            String[] paramSelecaoArray = paramSelecao.toArray(new String[paramSelecao.size()]);
            cursor = sql.query(TBL_EQUIPAMENTO, null, selecao.toString(),
                    paramSelecaoArray, null, null, null);

            // An empty cursor means no matching equipment. The error text lists species, owner and
            // number, where owner is whatever value was bound, so on the company path it shows the
            // company code.
            if (!cursor.moveToFirst()) {
                throw new Exception(context.getString(R.string.OM_EQUIPAMENTO)
                        + " [" + especie + " | " + terceiro + " | " + numeroequipamento + "]"
                        + " " + context.getString(R.string.G_C019));
            }

        } finally {
            if (cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Returns the list rows for an equipment search. campoOrdem 0 sorts by number and any other
     * value by description. The optional sector join, the species and owner filters and the text
     * filter are appended to the WHERE clause in a fixed order that the argument array must
     * follow.
     */
    @Override
    public List<HashMap<String, String>> pesquisa(int campoPesquisa, int tipoPesquisa, int campoOrdem,
                                                   ParametrosPesquisa parametros) {
        // Column 0 must stay the equipment number, because configuraLista reads CODIGO by position
        // 0; CODIESPE is selected only so configuraLista can spot cost-centre rows.
        String campos[] = {"E." + FLD_NUMEEQUI, "E." + FLD_DESCRICAO, "E." + FLD_PLACA, "E." + FLD_CODIESPE};
        String ordem = (campoOrdem == 0) ? "E." + FLD_NUMEEQUI : "E." + FLD_DESCRICAO;

        StringBuilder tabelas = new StringBuilder();
        tabelas.append(TBL_EQUIPAMENTO) .append(" E ");

        StringBuilder filtro = new StringBuilder();
        filtro.append(" E.") .append(FLD_NUMEEQUI) .append(" IS NOT NULL ");

        // Essa CONFIG envolve a funcionalidade de exibir apenas os equipamentos pertencentes
        // aos setores associados ao login do usuário que fez a autenticação
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_FILTRA_EQUIP_SETOR) &&
                                                Login.LOGIN_USUARIO_CODI != null && !Login.LOGIN_USUARIO_CODI.trim().isEmpty() &&
                !Login.LOGIN_USUARIO_CODI.equalsIgnoreCase(SismaOM.contexto.getString(R.string.LOGIN_SELSAREN_USER_CODI))) {

            tabelas.append(", ") .append(TabUsuarioSetor.TBL_USUARIO_SETOR) .append(" U ");
            filtro.append(" AND U.") .append(TabUsuarioSetor.FLD_CODISETO) .append(" = E.") .append(FLD_CODISETO);
            filtro.append(" AND U.") .append(TabUsuarioSetor.FLD_CODIUSUA) .append(" = ") .append(Login.LOGIN_USUARIO_CODI);
        }

        String[] parametrosBusca = null;
        if (parametros != null) {
            String especie = parametros.get().get(R.integer.ESPECIE);
            String empresa = parametros.get().get(R.integer.EMPRESA);

            // x counts placeholders in this first pass so the argument array can be sized; the
            // second pass below must test the same conditions in the same order, or the arguments
            // bind to the wrong '?'.
            int x = 0;
            String campoFiltroEquipamento;
            String frotaTerceiro = parametros.get().get(R.integer.TERCEIRO);
            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) &&
                                                                                Global.isFrotaTerceiro(especie)) {

                campoFiltroEquipamento = FLD_CODITERC;
                // For a third-party fleet the TERCEIRO value takes the place of the company, so
                // one empresa variable feeds both owner columns.
                empresa = frotaTerceiro;

            } else {
                campoFiltroEquipamento = FLD_CODIEMPR;
            }

            if (especie != null) {
                x++;
                filtro.append(" AND E.") .append(FLD_CODIESPE) .append(" = ? ");
            }

            if (empresa != null) {
                x++;
                filtro.append(" AND E.") .append(campoFiltroEquipamento) .append(" = ? ");
            }

            // 0 = número, 2 = todos, 3 = placa, demais = descrição
            String campofiltro = FLD_DESCRICAO;
            // campoPesquisa 2 adds no text filter and no argument; 0 searches number, 3 searches
            // plate, and any other value searches description.
            if (campoPesquisa != 2) {
                if (campoPesquisa == 0) {
                    campofiltro = FLD_NUMEEQUI;
                } else if (campoPesquisa == 3) {
                    campofiltro = FLD_PLACA;
                }

                x++;
                filtro.append(" AND E.") .append(campofiltro) .append(" LIKE ?");
            }

            // Example: species "1", no owner, campoPesquisa 0, tipoPesquisa 0 and CAMPO "12" give
            // x = 2 and the args ["1", "12%"].
            parametrosBusca = new String[x];
            x = 0;
            if (especie != null) {
                parametrosBusca[x++] = especie;
            }

            if (empresa != null) {
                parametrosBusca[x++] = empresa;
            }

            if (campoPesquisa != 2) {
                // tipoPesquisa 0 is a prefix match ("12%"); any other value matches anywhere
                // ("%12%").
                String argumento = (tipoPesquisa == 0) ? parametros.get().get(R.integer.CAMPO) + "%"
                                            : "%" + parametros.get().get(R.integer.CAMPO) + "%";
                parametrosBusca[x] = argumento;
            }
        }

        // With null parametros the args stay null and the query only applies the base filter and
        // any sector join.
        Cursor cursor = sql.query(tabelas.toString(), campos, filtro.toString(),
                                                            parametrosBusca, null, null, ordem);

        return configuraLista(cursor);
    }


    /**
     * Turns each row into a map with CODIGO (column 0) and DESCRICAO_SPANNABLE, a two-line text
     * whose order follows the FLD_TIPO_DESC_FROTA config. It closes the cursor in every case and
     * returns null for a null cursor or for any exception while reading, dropping the rows built
     * so far.
     */
    @Override
    public List<HashMap<String,String>> configuraLista(Cursor cursor) {
        List<HashMap<String, String>> listaEquipamentos = new ArrayList<>();

        if (cursor == null) return null;

        try {
            String primeiroRotulo = "Mod.: ";
            String segundoRotulo = "Placa: ";

            String primeiroCampo;
            String segundoCampo;

            // Config 0 shows the description, labelled Mod., above the plate; any other value
            // swaps both the fields and their labels, giving "Placa: X\nMod.: Y".
            int tipoDescricaoLista = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_DESC_FROTA);
            if (tipoDescricaoLista == 0) {
                primeiroCampo = FLD_DESCRICAO;
                segundoCampo = FLD_PLACA;
            } else {
                primeiroCampo = FLD_PLACA;
                segundoCampo = FLD_DESCRICAO;
                primeiroRotulo = "Placa: ";
                segundoRotulo = "Mod.: ";
            }

            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> mapaEquipamento = new HashMap<>();

                    // Espécie 4 = centro de custo
                    String descricao = (cursor.getInt(cursor.getColumnIndex(FLD_CODIESPE)) == 4)
                            ? "C.Custo: " + cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO))
                            : primeiroRotulo + cursor.getString(cursor.getColumnIndex(primeiroCampo)) + "\n" +
                              segundoRotulo + cursor.getString(cursor.getColumnIndex(segundoCampo));

                    mapaEquipamento.put("CODIGO", cursor.getString(0));
                    mapaEquipamento.put("DESCRICAO_SPANNABLE", descricao);

                    listaEquipamentos.add(mapaEquipamento);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return listaEquipamentos;
    }


    /**
     * Own equipment uses map key 2 as the company code to match CODIEMPR.
     */
    void atualizaDescricaoEquipProprio(Context context, ArrayList<HashMap<Integer, String>> listaEquipamentos)
                                            throws Exception {

        atualizaDescricao(context, FLD_CODIEMPR, 2, listaEquipamentos);
    }

    /**
     * Third-party equipment uses map key 3 as the third-party code to match CODITERC.
     */
    void atualizaDescricaoEquipTerceiro(Context context, ArrayList<HashMap<Integer, String>> listaEquipamentos)
                                            throws Exception {

        atualizaDescricao(context, FLD_CODITERC, 3, listaEquipamentos);
    }


    /**
     * Rewrites only DESCRICAO for each map, matched by species, owner and number, all in one
     * transaction. A null or empty list returns at once without opening a transaction.
     */
    private void atualizaDescricao(Context context, String campoEmpresa,
                                   int campoLista, ArrayList<HashMap<Integer, String>> listaEquipamentos)
                                        throws Exception {

        if (listaEquipamentos == null || listaEquipamentos.isEmpty()) {
            return;
        }

        StringBuilder filtroEquipamento = new StringBuilder();
        filtroEquipamento.append(FLD_CODIESPE) .append(" = ? AND ")
                .append(campoEmpresa) .append(" = ? AND ")
                .append(FLD_NUMEEQUI) .append(" = ?");

        try {
            conexao.startTransaction();
            ContentValues conteudoUpdate;

            String[] argumentosFiltroEquipamento;
            for (HashMap<Integer, String> equip : listaEquipamentos) {

                // Chaves do mapa: 1 = espécie, 4 = número do equipamento, 5 = descrição
                argumentosFiltroEquipamento = new String[]{equip.get(1), equip.get(campoLista),
                        equip.get(4)};

                conteudoUpdate = new ContentValues();
                conteudoUpdate.put(FLD_DESCRICAO, equip.get(5));

                // The number of rows updated is not checked, so a map that matches no row is
                // passed over silently.
                sql.update(TBL_EQUIPAMENTO, conteudoUpdate, filtroEquipamento.toString(), argumentosFiltroEquipamento);
            }

            conexao.commitTransaction();

        } catch (Exception ex) {
            // Any failure rethrows with a " - DESC" tag so it can be told apart from a sync
            // failure in atualizaTabela; endTransaction then ends the transaction without a commit
            // call.
            throw new Exception(context.getString(R.string.G_E027) + "( " +
                    TBL_EQUIPAMENTO + " - DESC )" +
                    ((ex.getMessage() != null) ?
                            (" - " + ex.getMessage()) : "Desconhecido"));
        } finally {
            conexao.endTransaction();
        }
    }


    /**
     * Returns the stored description, or "" when no equipment matches.
     */
    public String getDescricaoModelo(String especie, String empresa, String terceiro, String equipamento) {
        return getDescricao(Equipamento.C_DESC_MODELO, especie, empresa, terceiro, equipamento);
    }

    /**
     * Returns the plate, falling back to the description for species 4 or a "-" plate, or "" when
     * no equipment matches.
     */
    public String getDescricaoPlaca(String especie, String empresa, String terceiro, String equipamento) {
        return getDescricao(Equipamento.C_DESC_PLACA, especie, empresa, terceiro, equipamento);
    }

    /**
     * Loads the equipment once only to return "" when it is missing, then hands off to the model
     * or plate variant according to FLD_TIPO_DESC_FROTA, and that variant loads the row again.
     */
    public String getDescricao(String especie, String empresa, String terceiro, String equipamento) {
        Equipamento equip = Equipamento.carregaEquipamento(especie, empresa, terceiro, equipamento);
        if (equip == null)
            return "";

        int tipoDescricaoLista = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_TIPO_DESC_FROTA);

        return (tipoDescricaoLista == 0)
                ? getDescricaoModelo(especie, empresa, terceiro, equipamento)
                : getDescricaoPlaca(especie, empresa, terceiro, equipamento);
    }

    private String getDescricao(int tipo, String especie, String empresa, String terceiro, String equipamento) {
        Equipamento equip = Equipamento.carregaEquipamento(especie, empresa, terceiro, equipamento);
        if (equip == null)
            return "";

        String descricao;
        if (tipo == Equipamento.C_DESC_MODELO) {
            descricao = equip.descricao;
        } else {
            // Centro de custo (espécie 4) ou sem placa usam a descrição
            descricao = (!equip.especie.equals(String.valueOf(4))
                    && !equip.placa.equals("-")) ? equip.placa : equip.descricao;
        }

        return descricao;
    }



    /**
     * True only when the stored IS_CDI text is exactly "1"; a missing row, a null value or any
     * other value gives false.
     */
    public boolean isCDIAtivo(String especie, String empresa, String terceiro, String equipamento) {
        Equipamento equip = Equipamento.carregaEquipamento(especie, empresa, terceiro, equipamento);
        if (equip == null)
            return false;

        return ("1".equals(equip.isCDI));
    }



    /**
     * Reads the number from CAMPO and returns "" when it is empty. Otherwise only one owner value
     * is passed on: TERCEIRO for a third-party fleet species, EMPRESA otherwise, with the other
     * left null.
     */
    @Override
    public String getDescricao(ParametrosPesquisa parametros) {
        String equipamento = parametros.getInfo(R.integer.CAMPO);
        if (equipamento == null || equipamento.isEmpty()) {
            return "";
        } else {
            String especie = parametros.get().containsKey(R.integer.ESPECIE)
                                                ? parametros.get().get(R.integer.ESPECIE)
                                                : null;
            String empresa = null, terceiro = null;

            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                                                                    && Global.isFrotaTerceiro(especie)) {
                if (parametros.get().containsKey(R.integer.TERCEIRO))
                    terceiro = parametros.get().get(R.integer.TERCEIRO);
            } else {
                empresa = (parametros.get().containsKey(R.integer.EMPRESA))
                                            ? parametros.get().get(R.integer.EMPRESA) : null;
            }

            return getDescricao(especie, empresa, terceiro, equipamento);
        }
    }


    /**
     * Serves as the Gson element type for sync and as the single row loaded by carregaEquipamento.
     * All fields hold text, including the numeric columns.
     */
    public static class Equipamento {

        final private static int C_DESC_MODELO = 0;
        final private static int C_DESC_PLACA  = 1;

        public String especie = null;
        public String empresa = null;
        public String terceiro = null;
        public String numeequi = null;
        public String placa = null;
        public String descricao = null;
        public String classeMecanica = null;
        public String modelo = null;
        public String setor = null;
        public String idEqui = null;
        /**
         * frota is not a table column; only the two carregaEquipamento* loaders fill it, as
         * species-owner-number, for example "1-10-ABC".
         */
        public String frota = null;
        public String idMode = null;
        public String idClop = null;
        public String ano = null;
        public String serie = null;
        public String isCDI = null;
        public String numeequiExt = null;

        /**
         * Uses the same third-party test as consistencia and pesquisa, so a caller must pass
         * terceiro for third-party fleet species and empresa otherwise, or the filter ignores that
         * owner.
         */
        public static Equipamento carregaEquipamento(String especie, String empresa,
                                                     String terceiro, String equipamento) {

            Equipamento equip;

            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO)
                    && Global.isFrotaTerceiro(especie)) {
                equip = carregaEquipamentoTerceiro(especie, terceiro, equipamento);
            } else {
                equip = carregaEquipamentoProprio(especie, empresa, equipamento);
            }

            return equip;
        }

        private static Equipamento carregaEquipamentoProprio(String especie, String empresa, String equipamento) {

            StringBuilder selecao = new StringBuilder();
            List<String> paramSelecao = new ArrayList<>();

            // Blank inputs are left out instead of matching empty values, and " AND " is added
            // only after the first condition. If all three are blank the selection string is
            // empty.
            if (especie != null && !especie.trim().isEmpty()) {
                selecao.append(FLD_CODIESPE) .append(" = ? ");
                paramSelecao.add(especie);
            }

            if (empresa != null && !empresa.trim().isEmpty()) {
                selecao.append(selecao.toString().isEmpty() ? "" : " AND ") .append(FLD_CODIEMPR) .
                                                                                append(" = ? ");
                paramSelecao.add(empresa);
            }

            if (equipamento != null && !equipamento.trim().isEmpty()) {
                selecao.append(selecao.toString().isEmpty() ? ""  : " AND ") .append(FLD_NUMEEQUI) .
                                                                                append(" = ? ");
                paramSelecao.add(equipamento);
            }

            String[] paramSelecaoArray = paramSelecao.toArray(new String[paramSelecao.size()]);
            Equipamento equip = loadEquipamento(selecao.toString(), paramSelecaoArray);

            if (equip != null) {
                // frota is built from the loaded row's own values, not from the arguments, so an
                // owner filter left out still gives the stored company.
                equip.frota = equip.especie + "-" + equip.empresa + "-" + equip.numeequi;
            }

            return equip;
        }


        private static Equipamento carregaEquipamentoTerceiro(String especie, String terceiro,
                                                              String equipamento) {

            StringBuilder selecao = new StringBuilder();
            List<String> paramSelecao = new ArrayList<>();

            if (especie != null && !especie.trim().isEmpty()) {
                selecao.append(FLD_CODIESPE) .append(" = ? ");
                paramSelecao.add(especie);
            }

            if (terceiro != null && !terceiro.trim().isEmpty()) {
                selecao.append(selecao.toString().isEmpty() ? "" : " AND ") .append(FLD_CODITERC) .
                                                                            append(" = ? ");
                paramSelecao.add(terceiro);
            }

            if (equipamento != null && !equipamento.trim().isEmpty()) {
                selecao.append(selecao.toString().isEmpty() ? ""  : " AND ") .append(FLD_NUMEEQUI) .
                                                                                append(" = ? ");
                paramSelecao.add(equipamento);
            }

            String[] paramSelecaoArray = paramSelecao.toArray(new String[paramSelecao.size()]);
            Equipamento equip = loadEquipamento(selecao.toString(), paramSelecaoArray);

            if (equip != null) {
                // Same as the own case but with the third-party code as the middle part.
                equip.frota = equip.especie + "-" + equip.terceiro + "-" + equip.numeequi;
            }

            return equip;
        }

        /**
         * Looks up by external number alone; unlike carregaEquipamento, frota stays null on the
         * result.
         */
        public static Equipamento getEquipamentoByNumeroExterno(String numeequiExt) {
            if (numeequiExt == null) {
                return null;
            }

            String where = FLD_NUMEEQUI_EXT + " = ?";
            String[] args = new String[] {numeequiExt};

            return Equipamento.loadEquipamento(where, args);
        }

        /**
         * Ordering by IDEQUI and reading only the first row means several matches give the one
         * with the smallest IDEQUI. A null or empty cursor, or any exception, gives null, and the
         * cursor is closed in every case.
         */
        private static Equipamento loadEquipamento(String selecao, String[] argumentos) {

            Cursor cursor = null;
            Equipamento equip = new Equipamento();

            try {
                // A fresh TabEquipamento is created only to reach its sql access from this static
                // context.
                TabEquipamento tabequip = new TabEquipamento();
                cursor = tabequip.sql.query(TBL_EQUIPAMENTO, null, selecao, argumentos,
                                                                        null, null, FLD_IDEQUI);

                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                } else {
                    equip.especie = cursor.getString(cursor.getColumnIndex(FLD_CODIESPE));
                    equip.empresa = cursor.getString(cursor.getColumnIndex(FLD_CODIEMPR));
                    equip.terceiro = cursor.getString(cursor.getColumnIndex(FLD_CODITERC));
                    equip.numeequi = cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI));
                    equip.placa = cursor.getString(cursor.getColumnIndex(FLD_PLACA));
                    equip.descricao = cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO));
                    equip.classeMecanica = cursor.getString(cursor.getColumnIndex(FLD_CODICLME));
                    equip.modelo = cursor.getString(cursor.getColumnIndex(FLD_CODIMODE));
                    equip.setor = cursor.getString(cursor.getColumnIndex(FLD_CODISETO));
                    equip.idEqui = cursor.getString(cursor.getColumnIndex(FLD_IDEQUI));
                    equip.idMode = cursor.getString(cursor.getColumnIndex(FLD_IDMODE));
                    equip.idClop = cursor.getString(cursor.getColumnIndex(FLD_IDCLOP));
                    equip.ano = cursor.getString(cursor.getColumnIndex(FLD_ANO));
                    equip.serie = cursor.getString(cursor.getColumnIndex(FLD_SERIE));
                    equip.isCDI = cursor.getString(cursor.getColumnIndex(FLD_IS_CDI));
                    equip.numeequiExt = cursor.getString(cursor.getColumnIndex(FLD_NUMEEQUI_EXT));
                }

            } catch (Exception ex) {
                return null;
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }

            return equip;
        }


        /**
         * Null or empty descriptions come back as "-" so display code never gets an empty value.
         */
        public String getDescricao() {
            if (TextUtils.isEmpty(this.descricao)) {
                return "-";
            }
            return this.descricao;
        }

        /**
         * Same "-" fallback for the model code.
         */
        public String getModelo() {
            if (TextUtils.isEmpty(this.modelo)) {
                return "-";
            }
            return this.modelo;
        }


        /**
         * Identity is species, company, third party and number only, so two loads of the same
         * equipment compare equal even when description, plate or frota differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            Equipamento other = (Equipamento) obj;
            return (Objects.equals(especie, other.especie)
                    && Objects.equals(empresa, other.empresa)
                    && Objects.equals(terceiro, other.terceiro)
                    && Objects.equals(numeequi, other.numeequi));
        }

        /**
         * Hashes the same four fields as equals, so equal objects share a hash in sets and maps.
         */
        @Override
        public int hashCode() {
            return Objects.hash(especie, empresa, terceiro, numeequi);
        }
    }

}
