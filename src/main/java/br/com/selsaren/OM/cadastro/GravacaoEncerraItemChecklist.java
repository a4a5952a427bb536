/*
 * Records the closing of checklist items and of the mechanics' open time entries in the local
 * database. atualizarItens saves a list of items and then refreshes the stored recording
 * timestamp. The two public closing methods pass a constant to one private method, which either
 * closes each mechanic with a stop reason at the current date and time, or records a closing with
 * system, location, service and stop-reason codes read from configuration. That work runs inside
 * one transaction behind a wait dialog, and the recording timestamp is refreshed only when the
 * transaction finishes without an exception.
 */
package br.com.selsaren.OM.cadastro;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosChecklistItem;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.HashMap;

public class GravacaoEncerraItemChecklist implements Gravacao {

    /**
     * Closing modes passed to finalizaApontamentoMecanico: C_PARADA closes with a stop reason at
     * the current time, and any other value takes the configured-codes branch.
     */
    private static final int C_PARADA = 0;
    private static final int C_SERVICO = 1;
    private Context ctx;

    public GravacaoEncerraItemChecklist(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void gravarDados(FieldsFicha ficha, Location coordenadaGPS) throws Exception {
        //nao utiliza
    }

    /**
     * Items are saved first and the timestamp second, so an exception while saving leaves the
     * timestamp unchanged; this path opens no transaction and shows no dialog.
     */
    public void atualizarItens(ArrayList<DadosChecklistItem> itens) throws Exception {

        DBChecklistItem dbCheckItem = new DBChecklistItem();
        dbCheckItem.atualizarListaItens(ctx, itens);

        DBConfiguracao dbCongiguracao = new DBConfiguracao(new DBSqlDDL_OM());
        dbCongiguracao.atualizarDataHoraGravacao(ctx);
    }

    public void finalizaApontamentoMecanicoComParada(HashMap<String, String> dadosMecano, Location coord) throws Exception {
        finalizaApontamentoMecanico(C_PARADA, dadosMecano, coord);
    }

    public void finalizaApontamentoMecanicoComServico(HashMap<String, String> dadosMecano, Location coord) throws Exception {
        finalizaApontamentoMecanico(C_SERVICO, dadosMecano, coord);
    }

    /**
     * Only the keys of dadosMecano are read, each one a mechanic code; the values are ignored. An
     * empty map commits an empty transaction and still refreshes the timestamp.
     */
    private void finalizaApontamentoMecanico(int tipoEncerramento, HashMap<String, String> dadosMecano, Location coord) throws Exception {

        DBConnection dbCon = DBConnection.getInstance(new DBSqlDDL_OM());
        DialogWait dlgWait = new DialogWait(ctx, R.string.G_INFO_GRAVANDO, R.string.G_INFO_PROCESSANDO);
        dlgWait.show();

        try {
            // One transaction covers every mechanic, so either all closings are committed or, when
            // any call throws, commit is skipped and none are kept.
            dbCon.startTransaction();

            if (tipoEncerramento == C_PARADA) {
                // Date and time are read once before the loop, so every mechanic gets the same
                // start date and hour.
                String dataAtual = DataHora.getDataAtual();
                String horaAtual = DataHora.getHoraAtual(false);

                HashMap<String, String> dadosApontamentoMecanico;
                for (String mecanico : dadosMecano.keySet()) {
                    dadosApontamentoMecanico = new HashMap<>();
                    dadosApontamentoMecanico.put("NUMEMECA", mecanico);
                    dadosApontamentoMecanico.put("DATAINICIAL", dataAtual);
                    dadosApontamentoMecanico.put("HORAINICIAL", horaAtual);

                    GravacaoMecanicoEncerramento grMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
                    grMecanicoEncerramento.finalizarApontamentoMecanicoRateioComMParada(dbCon, dadosApontamentoMecanico, coord);
                }
            } else {
                // The configured codes are read once and shared by every mechanic's record.
                String codiMopr = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MPARADA_ENCERRAMENTO);
                String codSistema = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MODULO_CL_COMP_SISTEMA);
                String codLocal = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MODULO_CL_COMP_LOCAL);
                String codServico = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MODULO_CL_COMP_SERVICO);

                HashMap<String, String> dadosApontamentoMecanico;
                for (String mecanico : dadosMecano.keySet()) {
                    dadosApontamentoMecanico = new HashMap<>();
                    dadosApontamentoMecanico.put("NUMEMECA", mecanico);
                    dadosApontamentoMecanico.put("CODISIST", codSistema);
                    dadosApontamentoMecanico.put("CODILOCAL", codLocal);
                    dadosApontamentoMecanico.put("CODISERV", codServico);
                    dadosApontamentoMecanico.put("CODIMOPR", codiMopr);

                    // Called again for each mechanic, right before that mechanic's record is
                    // written.
                    DBItemMecanico.novaFicha("1");

                    GravacaoMecanicoEncerramento grMecanicoEncerramento = new GravacaoMecanicoEncerramento(ctx);
                    grMecanicoEncerramento.gravarDados(dbCon, dadosApontamentoMecanico, coord);
                }

            }

            dbCon.commitTransaction();
        } finally {
            // Runs on success and on failure, so the transaction is always ended and the dialog
            // always dismissed, even when an exception propagates.
            dbCon.endTransaction();
            dlgWait.dismiss();
        }
        // Outside the try block, so it is reached only when the transaction committed without
        // throwing.
        DBConfiguracao dbCongiguracao = new DBConfiguracao(new DBSqlDDL_OM());
        dbCongiguracao.atualizarDataHoraGravacao(ctx);
    }


    /**
     * No single row id identifies the result of these multi-row writes, so -1 is returned.
     */
    @Override
    public long getLastIDRecordInserted() {
        return -1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Rebuilds an instance through the private Parcel constructor, which reads nothing, so the
     * context field is left unset in instances created this way.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GravacaoEncerraItemChecklist createFromParcel(Parcel in) {
            return new GravacaoEncerraItemChecklist(in);
        }


        public GravacaoEncerraItemChecklist[] newArray(int size) {
            return new GravacaoEncerraItemChecklist[size];
        }

    };

    private GravacaoEncerraItemChecklist(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {

    }

}
