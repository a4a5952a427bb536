/*
 * Applies stock movements received as JSON to the local stock balance within a single transaction.
 * Each item is accepted only when its IMEI equals the configured one, ignoring case, and its
 * document, location and material are not already recorded as a movement. The item's values are
 * copied into instance fields, then getDadosMovimentoEstoque turns them into a movement record.
 * That record is passed to TabEstoqueMaterialSaldo.atualizaSaldoCelular. The search and
 * consistency overrides do no work.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.database.DBMovimentoEstoque;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosMovimentoEstoque;
import br.com.selsaren.OM.model.EstoqueMaterialIO;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabEstoqueMaterialIO extends Tabela {

    /**
     * These fields carry the current item from the loop in atualizaTabela to
     * getDadosMovimentoEstoque, so they must be set before it is called.
     */
    private int tipo;
    private String codiAlmox;
    private String codiMate;
    private double qtdMovimento;
    private String numeDocu;

    @Override
    public void atualizaTabela(Context context, String json) throws Exception {
        // Null, empty or '#'-prefixed JSON does nothing and opens no transaction.
        if (json != null && !json.isEmpty() && json.charAt(0) != '#') {

            DBConnection conexao = DBConnection.getInstance(new DBSqlDDL_OM());
            DBMovimentoEstoque dbMovimentoEstoque = new DBMovimentoEstoque(conexao);

            try {
                conexao.startTransaction();    // iniciar uma transacao
                // cria uma instancia da classe que capiturar o JSON
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                Type listType = new TypeToken<ArrayList<EstoqueMaterialIO>>() {
                }.getType();
                List<EstoqueMaterialIO> estoqueMaterialIOs = gson.fromJson(json, listType);

                if (estoqueMaterialIOs != null && !estoqueMaterialIOs.isEmpty()) {
                    // percorre todas as movimentacoes de estoque
                    for (EstoqueMaterialIO estoqueMaterialIO : estoqueMaterialIOs) {
                        if (estoqueMaterialIO != null) {    // se o item não for null

                            codiAlmox = estoqueMaterialIO.getCod_estoque();
                            codiMate = estoqueMaterialIO.getCod_item();
                            String imei = estoqueMaterialIO.getImei();
                            numeDocu = estoqueMaterialIO.getDocumento();
                            // Non-numeric operation or quantity text raises NumberFormatException,
                            // which aborts the whole import through the catch below.
                            tipo = Integer.parseInt(estoqueMaterialIO.getOperacao());
                            qtdMovimento = Double.parseDouble(estoqueMaterialIO.getQtd());

                            DBConfiguracao configuracao = new DBConfiguracao(new DBSqlDDL_OM());

                            // The movement lookup keeps a document already applied for the same
                            // location and material from changing the balance twice.
                            if (configuracao.getIMEI().equalsIgnoreCase(imei)
                                    && !dbMovimentoEstoque.localizaMovimentoIO(context, numeDocu, codiAlmox, codiMate)) {
                                TabEstoqueMaterialSaldo tabEstoqueSaldo = new TabEstoqueMaterialSaldo();
                                tabEstoqueSaldo.atualizaSaldoCelular(context, getDadosMovimentoEstoque());
                            }

                        }
                    }

                }
                conexao.commitTransaction();
            } catch (Exception e) {
                // Errors are rewrapped with a table tag prefix. endTransaction still runs in
                // finally, and commit is skipped.
                throw new Exception(" [ ESTOQUE_MATERIAL_IO ] " + e.getMessage());
            } finally {
                conexao.endTransaction();
            }

        }
    }

    private DadosMovimentoEstoque getDadosMovimentoEstoque() {
        DadosMovimentoEstoque dados = new DadosMovimentoEstoque();
        // The movement is stamped with the current device date and time, not a time taken from the
        // JSON.
        dados.setData(DataHora.getDataAtual());
        dados.setHora(DataHora.getHoraAtual(false));
        dados.setNumeReq(numeDocu);
        // Operation 1 maps to an entry ("E"); any other value becomes an exit ("S").
        dados.setTipoMovimento(this.tipo == 1 ? "E" : "S");
        dados.setEstoqueOrigem(codiAlmox);
        dados.setCodiMate(codiMate);
        dados.setQtd(qtdMovimento);
        return dados;
    }

    @Override
    public boolean consistencia(Context context, String[] fieldsKey) throws Exception {
        return false;
    }

    @Override
    public String getDescricao(ParametrosPesquisa fieldsKey) {
        return null;
    }

    @Override
    public List<HashMap<String, String>> pesquisa(int tpCampo, int tpComp, int tpOrdem, ParametrosPesquisa fieldsKey) {
        return null;
    }
}
