/*
 * Manages TAB_PRE_OS, a copy of the base OS table whose create and index scripts are built by
 * renaming the table and index names in the inherited scripts. Data enters through atualizaTabela,
 * which clears the table, keeps only orders whose equipment is registered and passes them to the
 * inherited import with TabItemPreOS as the item table. A pre order leaves through converte, which
 * copies it and its items through DBOS and DBItemOS and deletes both pre copies in one
 * transaction.
 */
package br.com.selsaren.OM.table;

import android.content.ContentValues;
import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.InformacoesOS;
import br.com.selsaren.database.DBConnection;

import java.util.ArrayList;
import java.util.List;

public class TabPreOS extends TabBaseOS {

    public static String TBL_PRE_OS = "TAB_PRE_OS";
    private static final String TBL_PRE_OS_IDX_1 = "IDX_TAB_PRE_OS_1";
    private static final String TBL_PRE_OS_IDX_2 = "IDX_TAB_PRE_OS_2";
    private static final String TBL_PRE_OS_IDX_3 = "IDX_TAB_PRE_OS_3";

    /**
     * String.replace swaps every occurrence of the base table name, so the column list and
     * constraints are shared with the base table.
     */
    public static final String SCRIPT_TAB_PRE_OS = SCRIPT_TAB_BASE_OS.replace(TBL_BASE_OS, TBL_PRE_OS);

    /**
     * replaceAll reads its first argument as a regular expression. The index name is swapped
     * before the table name so that, if the base index name contains the base table name, the
     * second pass finds nothing left in it to alter.
     */
    public static final String SCRIPT_TAB_PRE_OS_INDEX_1 = SCRIPT_TAB_BASE_OS_INDEX_1
            .replaceAll(TBL_BASE_OS_IDX_1, TBL_PRE_OS_IDX_1).replaceAll(TBL_BASE_OS, TBL_PRE_OS);

    public static final String SCRIPT_TAB_PRE_OS_INDEX_2 = SCRIPT_TAB_BASE_OS_INDEX_2
            .replaceAll(TBL_BASE_OS_IDX_2, TBL_PRE_OS_IDX_2).replaceAll(TBL_BASE_OS, TBL_PRE_OS);

    public static final String SCRIPT_TAB_PRE_OS_INDEX_3 = SCRIPT_TAB_BASE_OS_INDEX_3
            .replaceAll(TBL_BASE_OS_IDX_3, TBL_PRE_OS_IDX_3).replaceAll(TBL_BASE_OS, TBL_PRE_OS);

    public TabPreOS() {
        super(TBL_PRE_OS);
    }

    /**
     * Sets the pre-OS indicator on the caller's own object before building values. Every row
     * written through this table is flagged as a pre order, and the passed DadosOS keeps the flag
     * afterwards.
     */
    @Override
    public ContentValues getContentValues(DadosOS os) {
        //IMPORTANTE: ao importar para Pre OS, marca IndicadorPreOS = '1'
        os.setInfoPreOS("1");
        return super.getContentValues(os);
    }

    @Override
    public void atualizaTabela(Context context, String value) throws Exception {
        // The delete is committed in its own transaction before the value is parsed, so the table
        // is already empty if parsing or the import below throws.
        try {
            this.conexao.startTransaction();
            this.sql.delete(this.tabela, null, null);
            this.conexao.commitTransaction();
        } catch (Exception ex) {
            String msgException = context.getString(R.string.G_E027) + "( " + this.tabela + " )";
            throw new Exception(msgException + (ex.getMessage() != null ? " - " + ex.getMessage() : "Desconhecido"));
        } finally {
            this.conexao.endTransaction();
        }

        // A null, empty or '#'-prefixed value leaves the table cleared and imports nothing.
        if ((value == null) || (value.length() == 0) || (value.charAt(0) == '#'))
            return;

        List<DadosOS> listDadosOS = new DadosOS().getListDadosOS(context, value, false);
        List<DadosOS> listOS = new ArrayList<DadosOS>();

        //importa somente as OS cujo equipamento esta cadastrado
        for (DadosOS os : listDadosOS) {
            // An order is kept only when carregaEquipamento returns a record for its getCodiEspe,
            // getCodiEmpr, getCodiTerc and getNumeEqui values; the others are dropped without any
            // error.
            if (TabEquipamento.Equipamento.carregaEquipamento(os.getCodiEspe(), os.getCodiEmpr(), os.getCodiTerc(), os.getNumeEqui()) != null)
                listOS.add(os);
        }

        importarOS(context, listOS);
    }

    /**
     * These wrappers each pass a new TabItemPreOS, so the inherited logic works on the pre item
     * table and not on the regular one.
     */
    public void importarOS(Context context, List<DadosOS> listDadosOS) throws Exception {
        super.importarOS(context, new TabItemPreOS(), listDadosOS);
    }

    public void delete(Long numeOS) {
        super.delete(new TabItemPreOS(), numeOS);
    }

    public void deleteAll() {
        super.deleteAll(new TabItemPreOS());
    }

    public ArrayList<DadosOSEncerramento> getListaOSForConversao() {
        ArrayList<DadosOSEncerramento> listaOSes = new ArrayList<DadosOSEncerramento>();

        ArrayList<DadosOS> listaDadosOS = getListaDadosOS();

        // Returns null, not an empty list, when there is no pre order, so callers must check for
        // null.
        if ((listaDadosOS == null) || (listaDadosOS.isEmpty()))
            return null;

        for (DadosOS dadosOS : listaDadosOS) {
            // Origem and isOSImportada are turned into text with String.valueOf, so the flag
            // arrives as "true" or "false". The last constructor argument is always null here.
            listaOSes.add(new DadosOSEncerramento(dadosOS.getNumeOS(), dadosOS.getDataInic(),
                    dadosOS.getHoraInic(), dadosOS.getCodiEspe(),
                    dadosOS.getCodiEmpr(), dadosOS.getCodiTerc(),
                    dadosOS.getNumeEqui(), String.valueOf(dadosOS.getOrigem()), dadosOS.getInfoProg(),
                    dadosOS.getDataServ(), dadosOS.getHoraServ(), dadosOS.getCodiPoma(),
                    dadosOS.getCodiSeof(), dadosOS.getCodiAgen(), String.valueOf(dadosOS.isOSImportada()), null));
        }

        return listaOSes;
    }

    public void converte(Context contexto, InformacoesOS info) throws Exception {
        if ((info == null) || (info.getNumeroOS() == null))
            throw new Exception(contexto.getString(R.string.IMPORTA_OS_ERRO_OS_INVALIDA));

        DadosOS dadosOS = getDadosOS(info.getNumeroOS());
        if (dadosOS == null)
            throw new Exception(contexto.getString(R.string.ERRO_CONVERSAO_DADOS_OS));

        //recupera lista de itens da OS.
        TabItemPreOS tabItemPreOS = new TabItemPreOS();
        // Items are read before the transaction opens, while the pre rows still exist.
        ArrayList<DadosItemOS> listaDadosItemOS = tabItemPreOS.getListDadosItemOS(contexto, dadosOS.getNumeOS(), null);

        //importa OS para tabela principal
        dadosOS.setInfoPreOS("0"); //alterando de Pre Os para Os valida
        dadosOS.setDataInic(info.getDataAbreOS());
        dadosOS.setHoraInic(info.getHoraAbreOS());
        dadosOS.setDataServ(info.getDataAbreOS());
        dadosOS.setHoraServ(info.getHoraAbreOS());
        dadosOS.setDataPrev(info.getDataPrevOS());
        dadosOS.setHoraPrev(info.getHoraPrevOS());
        dadosOS.setInfoProg(info.getPrognostico());
        dadosOS.setOrigem(0);
        dadosOS.setEnvio(0);
        dadosOS.setValida(0);
        DBConnection conexao = DBConnection.getInstance(new DBSqlDDL_OM());

        try {
            // The insert, the item inserts and both deletes share one transaction. Commit is
            // reached only when none of them threw, and endTransaction in finally closes the
            // transaction either way.
            conexao.startTransaction();

            //insere a os
            DBOS dbOS = new DBOS(conexao);
            ContentValues content = dbOS.getContentValues(null, dadosOS, null);
            long id = dbOS.inserir(content);
            // A return of -1 means the row was not inserted. Throwing here skips the commit.
            if (id == -1)
                throw new Exception(contexto.getString(R.string.G_E017));

            //insere itens da pre os
            DBItemOS dbItemOS = new DBItemOS(conexao);
            if ((listaDadosItemOS != null) && (!listaDadosItemOS.isEmpty())) {
                for (DadosItemOS dadosItemOS : listaDadosItemOS) {
                    // Each copied item is marked with C_ORIGEM_DIGITADO and its send and valid
                    // flags are set to 0.
                    dadosItemOS.setOrigem(DBItemOS.C_ORIGEM_DIGITADO);
                    dadosItemOS.setEnvio(0);
                    dadosItemOS.setValida(0);
                    dbItemOS.insereItemOS(contexto, dadosItemOS, null);
                }
            }
            //deleta a pre os
            this.sql.delete(this.tabela, "NUMEOS = ?", new String[]{String.valueOf(dadosOS.getNumeOS())});

            //deleta itens da pre os
            tabItemPreOS.deleteOS(Long.valueOf(dadosOS.getNumeOS()));

            conexao.commitTransaction();

        } finally {
            conexao.endTransaction();
        }
    }
}
