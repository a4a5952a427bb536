/*
 * Collects a stop reason code and an observation for one service order item and hands them back to
 * the calling Activity as an ItemOSInforme inside the result Intent. onCreate binds the views,
 * then validacaoInicial reads the OS number and item from the Intent and loads the item from
 * DBItemOS; only if that succeeds do configFields, configValues and setListeners run. The OK
 * handler checks the code, asks TabMotivoParada whether it closes the service, and may chain up to
 * two dialogs before gravacao writes code, status and observation into the shared itemOSInforme
 * and closes with RESULT_OK. Cancel, Up and Back all close with RESULT_CANCELED through the same
 * fecharTela.
 */
package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConsistenciaOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.ItemOSInforme;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.cadastro.BaseTelaCadastro;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.TabConfigTela;

import java.io.IOException;

/***
 * Tela para preenchimento do motivo de parada para fechamento do item.
 */
public class TelaItemOSInforme extends BaseActivity {

    /**
     * Key used both to read the optional incoming ItemOSInforme and to write it back into the
     * result Intent.
     */
    public static final String EXTRA_ITEM_OS_INFORME = "ITEM_OS_INFORME";
    /**
     * Both the OS number and item extras are required; validacaoInicial fails if either is
     * missing.
     */
    public static final String EXTRA_NUMEOS = "NUMEOS";
    public static final String EXTRA_ITEMOS = "ITEMOS";
    /**
     * Loaded in validacaoInicial; getPoma and configValues dereference it, which is only reached
     * when it is non-null.
     */
    private DadosItemOS dadosItemOS = null;
    /**
     * Either received from the caller or built with defaults in configValues; gravacao mutates it
     * and fecharTela returns it.
     */
    private ItemOSInforme itemOSInforme = null;

    /**
     * etCodiMopa is not looked up in init; configFields assigns it from the EditText returned by
     * configuraLinha.
     */
    private class ViewHolder {
        private TextView tvOSItem;
        private TextView lbComp1;
        private TextView lbComp2;
        private TextView lbComp3;
        private TextView lbComp4;
        private TextView tvComp1;
        private TextView tvComp2;
        private TextView tvComp3;
        private TextView tvComp4;
        private EditText etCodiMopa;
        private EditText etObs;
        private Button btOk;
        private Button btCancel;

        /**
         * Must run after setContentView, since findViewById searches the inflated layout.
         */
        private void init(Activity activity){
            tvOSItem = activity.findViewById(R.id.tela_item_os_informe_tv_os_item);
            lbComp1 = activity.findViewById(R.id.tela_item_os_informe_lb_comp1);
            lbComp2 = activity.findViewById(R.id.tela_item_os_informe_lb_comp2);
            lbComp3 = activity.findViewById(R.id.tela_item_os_informe_lb_comp3);
            lbComp4 = activity.findViewById(R.id.tela_item_os_informe_lb_comp4);
            tvComp1 = activity.findViewById(R.id.tela_item_os_informe_tv_comp1);
            tvComp2 = activity.findViewById(R.id.tela_item_os_informe_tv_comp2);
            tvComp3 = activity.findViewById(R.id.tela_item_os_informe_tv_comp3);
            tvComp4 = activity.findViewById(R.id.tela_item_os_informe_tv_comp4);
            etObs = activity.findViewById(R.id.tela_item_os_informe_et_obs);
            btOk = activity.findViewById(R.id.tela_item_os_informe_bt_ok);
            btCancel = activity.findViewById(R.id.tela_item_os_informe_bt_cancel);
        }
    }
    private final ViewHolder vh = new ViewHolder();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_item_os_informe);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.ACTION_BAR_ITEM_OS_INFORME, -1);
        // Views are bound before validation because exibeAlertaErro and later steps need the
        // activity ready.
        vh.init(this);
        // On failure an alert is already showing and finishes the activity when dismissed, so the
        // configuration steps, which need dadosItemOS, are skipped.
        if(!validacaoInicial()){
            return;
        }
        configFields();
        configValues();
        setListeners();
    }

    /**
     * Inicia o componente do motivo da parada e configura as condições para aceitar o preenchimento
     * da observação
     * */
    private void configFields() {
        PersonalizacaoTelaCamposOM personalizacaoTelaCamposOM = new PersonalizacaoTelaCamposOM();
        // Builds field 1301 from the screen configuration 19 and lets configuraLinha render it
        // into the table row, returning the EditText used for the reason code.
        Field f = new FieldsFicha(this, new DBSqlDDL_OM(), new int[] {19}).getField(1301);
        vh.etCodiMopa = configuraLinha(f, (TableRow) findViewById(R.id.tela_item_os_informe_row_mopa), Global.getTabelaPesquisa(1301), personalizacaoTelaCamposOM);

        // The observation is an auxiliary field, not part of the screen configuration, so its data
        // type and size of 200 are set by hand before configuring the EditText.
        Field fObs = Field.criaFieldAuxiliar(1307, false, false, false, null);
        fObs.setTipoDado(0);
        fObs.setTamanho(200);
        BaseTelaCadastro.configuraEditText_String(this,fObs, vh.etObs);
        vh.etObs.setLines(5);
    }

    /**
     * Recupera os dados recebidos pela Intent e confere se estão válidos.
     * <br>Para recuperar os dados de nro e item da OS (EXTRA_NUMEOS e EXTRA_ITEMOS) utiliza o
     * DBItemOS.getDadosItemOS
     */
    private boolean validacaoInicial() {
        boolean error = false;
        itemOSInforme = null;
        // Missing or empty extras go straight to the parameter error alert.
        if( getIntent()==null || getIntent().getExtras()==null || getIntent().getExtras().isEmpty() ) {
            error = true;
        }else {
            String nroOS = getIntent().getExtras().getString(TelaItemOSInforme.EXTRA_NUMEOS, null);
            String itemOS = getIntent().getExtras().getString(TelaItemOSInforme.EXTRA_ITEMOS, null);
            if( nroOS==null || itemOS==null ) {
                error = true;
            }else {
                // Any lookup failure leaves dadosItemOS null, which is also reported as a data
                // recovery error below.
                try{
                    dadosItemOS = new DBItemOS().getDadosItemOS(this, nroOS, itemOS);
                }catch (Exception e) {
                    dadosItemOS = null;
                }
            }
            // The parcelable may be absent; configValues then creates a default one.
            itemOSInforme = getIntent().getExtras().getParcelable(EXTRA_ITEM_OS_INFORME);
        }
        // Success needs both valid extras and a loaded item, and additionally a valid
        // configuration for screen 19.
        if( !error && dadosItemOS!=null ) {
            if( !new TabConfigTela(new DBSqlDDL_OM()).validaConfiguracaoFicha( 19 ) ){
                exibeAlertaErro(getString(R.string.ERRO_CONFIGURACAO_FICHA));
                return false;
            }
            return true;
        }
        exibeAlertaErro(getString(R.string.G_ERRO_RECUPERAR_DADOS) + getString(R.string.G_ERRO_PARAMETROS));
        return false;
    }
    /**
     * Exibe alerta de erro de recuperar dados/parâmetros
     */
    private void exibeAlertaErro(String msg) {
        // Clicking the alert finishes the activity so the screen never stays open without data.
        new DialogAlerta(this, getString(R.string.G_E000), msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Queries DBOS on every call, from configValues and both search filter methods; returns an
     * empty string when the OS is not found.
     */
    public String getPoma() {
        String codiPoma = "";
        DadosOS dadosOS = new DBOS().getDadosOS(dadosItemOS.getOs());
        if(dadosOS != null){
            codiPoma = dadosOS.getCodiPoma();
        }
        return codiPoma;
    }

    /**
     * Acerta os tags conforme a configuração do sistema (usa a ordem definida no parâmetro do
     * sistema) para que a visualização do item acompanhe esta mesma sequência.
     */
    private void configValues() {
        String poma = getPoma();
        vh.tvOSItem.setText(String.format("%s - %s", dadosItemOS.getOs(), dadosItemOS.getItem()));


        String lbComp1 = getString(R.string.OM_PONTO_);
        String lbComp2 = getString(R.string.OM_SISTEMA_);
        String lbComp3 = getString(R.string.OM_LOCAL_);
        String lbComp4 = getString(R.string.OM_SERVICO_);
        String descr1 = String.format("%s - %s", poma, new TabPonto().getDescricao(poma));
        String descr2 = String.format("%s - %s", dadosItemOS.getSistema(), new TabSistema().getDescricao( dadosItemOS.getSistema() ));
        String descr3 = String.format("%s - %s", dadosItemOS.getLocal(), new TabLocal().getDescricao(dadosItemOS.getLocal()));
        String descr4 = String.format("%s - %s", dadosItemOS.getServico(), new TabServico().getDescricao(dadosItemOS.getServico()));
        // The point row is always first and local always third; with the system-local-service
        // ordering the rows read point, system, local, service, otherwise point, service, local,
        // system. Labels and descriptions are swapped together so each label stays beside its own
        // description.
        if( ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) ==
                TabParametro.C_COMPOSICAO_SIST_LOCA_SERV ) {
            vh.lbComp1.setText(lbComp1);
            vh.lbComp2.setText(lbComp2);
            vh.lbComp3.setText(lbComp3);
            vh.lbComp4.setText(lbComp4);
            vh.tvComp1.setText(descr1);
            vh.tvComp2.setText(descr2);
            vh.tvComp3.setText(descr3);
            vh.tvComp4.setText(descr4);
        }else{
            vh.lbComp1.setText(lbComp1);
            vh.lbComp2.setText(lbComp4);
            vh.lbComp3.setText(lbComp3);
            vh.lbComp4.setText(lbComp2);
            vh.tvComp1.setText(descr1);
            vh.tvComp2.setText(descr4);
            vh.tvComp3.setText(descr3);
            vh.tvComp4.setText(descr2);
        }

        // Default when the caller sent nothing: reason code from the closing configuration, or "0"
        // if reading it throws IOException, an empty observation and status 2.
        if( itemOSInforme==null ) {
            String codiMparada = "0";
            try{codiMparada = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MPARADA_ENCERRAMENTO);}catch (IOException e) {}
            itemOSInforme = new ItemOSInforme(dadosItemOS.getOs(), dadosItemOS.getItem(), codiMparada, "", 2);
        }
        vh.etCodiMopa.setText(itemOSInforme.getCodiMopa());
        vh.etObs.setText( itemOSInforme.getObs() );
    }

    /**
     * Inicia os botões de navegação (OK, CANCEL)
     */
    private void setListeners() {
        vh.btOk.setOnClickListener( btOkOnClickListener );
        vh.btCancel.setOnClickListener( btCancelOnClickListener );
    }

    /**
     * Gravação da OSInforme no objeto da Activity, para que sejá recuperado na Activity anterior
     */
    private void gravacao(boolean flEncerra, String codiMOPA) {
        // Status becomes 1 when the reason closes the service and 3 otherwise.
        itemOSInforme.setCodiMopa(codiMOPA);
        itemOSInforme.setStatus(flEncerra? 1: 3);
        itemOSInforme.setObs( vh.etObs.getText().toString() );
        fecharTela(RESULT_OK);
    }

    /**
     * Exibe o alerta informando o status atual do item (ao encerrar) quando a configuração
     * ({@link TabConfiguracao#FLD_EXIBE_MSG_STATUS_ITEM_OS}) está ativa.
     * <br>Ao responder esta pergunta chama o {@link #exibeAlertaEncerramentoTurno(boolean, String)}
     * para validar se tem algum evento em aberto para o mesmo MOPA.
     * <br>Retorna true se o alerta foi ativado (e dessa forma não deve chamar o
     * {@link #gravacao(boolean, String)} )
     */
    private boolean exibeAlertaStatusItem(boolean flEncerra, String codiMopa){
        // With the configuration off this returns false, so the caller moves on to the turn check
        // itself.
        if( ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_EXIBE_MSG_STATUS_ITEM_OS) ) {
            String msg = flEncerra ?
                    getString(R.string.ALERTA_ENCERRA_SERVICO_FINALIZADO).replace("@MPARADA@", new TabMotivoParada().getDescricao(codiMopa)) :
                    getString(R.string.ALERTA_ENCERRA_SERVICO_ABERTO).replace("@MPARADA@", new TabMotivoParada().getDescricao(codiMopa));
            // Confirming the alert runs the turn check and saves only if that check shows no
            // dialog of its own; there is no negative action.
            new DialogAlerta(this, getString(R.string.G_A000), msg, v->{
                if (!exibeAlertaEncerramentoTurno(flEncerra, codiMopa)) {
                    gravacao(flEncerra, codiMopa);
                }
            }, null);
            // Returns as soon as the dialog is shown, before the user answers, so the caller must
            // not save; saving happens in the callback.
            return true;
        }
        return false;
    }
    /**
     * Consiste o códido do motivo da parada e exibe o alerta informando para o usuário, se pela
     * {@link ConsistenciaOM} forem encontrados registros em aberto deste mesmo MOPA.
     * <br>Retorna true se o alerta foi exibido.
     */
    private boolean exibeAlertaEncerramentoTurno(boolean flEncerra, String codiMopa) {
        // A null dialog means no open records for this reason; otherwise saving waits for the
        // dialog's single confirm action.
        DialogConsistencia dialogConsistencia = new ConsistenciaOM(this).getDialogConsistenciaForMParadaEncerramentoTurno(codiMopa);
        if( dialogConsistencia!=null ) {
            View.OnClickListener[] Yes = new View.OnClickListener[1];
            Yes[0] = v-> gravacao(flEncerra, codiMopa);
            dialogConsistencia.exibeDialog(this, Yes);
            return true;
        }
        return false;
    }

    /***
     * Exibição de mensagem de erro
     * @param f Campo para o qual o foco será definido - pode ser null
     * @param mensagem Mensagem de erro a ser exibida
     */
    private void exibeErro(final EditText f, String mensagem) {
        // The dismiss action returns focus to the offending field when one is given.
        new DialogAlerta(this, getString(R.string.G_A000),
                mensagem, v->{if (f != null) f.requestFocus();
                });
    }

    /**
     * Consitência
     */
    private boolean consistencia() {
        String codiMopa = vh.etCodiMopa.getText().toString();
        // An empty code is rejected before the table lookup, with the field label plus a fixed
        // message.
        if( codiMopa.isEmpty() ) {
            exibeErro( vh.etCodiMopa,
                    getString(R.string.OM_MOTIVO_PARADA) + " " + getString(R.string.G_C017));
            return false;
        }
        try{
            // TabMotivoParada signals an invalid code by throwing; its message is shown and focus
            // returns to the code field.
            new TabMotivoParada().consistencia(this, new String[] {codiMopa});
            return true;
        }catch (Exception e) {
            exibeErro( vh.etCodiMopa, e.getMessage());
        }
        return false;
    }
    /**
     * Flow: validate, decide whether the reason closes the service, then at most one dialog path
     * leads to gravacao, either directly here or from a dialog callback.
     */
    private final View.OnClickListener btOkOnClickListener = v -> {
        if( !consistencia() ) {
            return;
        }
        String codiMOPA = vh.etCodiMopa.getText().toString();
        boolean flEncerraServico = false;
        try{
            // A failed lookup leaves the flag false, so the item is saved with status 3.
            flEncerraServico = new TabMotivoParada().encerraServico(codiMOPA);
        }catch (Exception e){
        }
        // The status alert takes precedence; the turn check runs here only when that alert is
        // disabled.
        if( exibeAlertaStatusItem(flEncerraServico, codiMOPA) ) {
            return;
        } else if (exibeAlertaEncerramentoTurno(flEncerraServico, codiMOPA)) {
            return;
        }
        gravacao(flEncerraServico, codiMOPA);
    };

    /**
     * Cancel returns the current object unchanged by this screen, since gravacao is not called.
     */
    private final View.OnClickListener btCancelOnClickListener = view -> fecharTela(RESULT_CANCELED);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Verifica se a tecla pressionada foi o botão 'Up'
        if (item.getItemId() == android.R.id.home) {
            // Up reuses the cancel button so both take the same RESULT_CANCELED path.
            vh.btCancel.performClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Retorna o objeto preenchido para a Activity anterior.
     * @param resultCode RESULT_OK ou RESULT_CANCELED
     */
    private void fecharTela(int resultCode ) {
        Intent i = new Intent();
        // The extra is attached for both result codes.
        i.putExtra(EXTRA_ITEM_OS_INFORME, itemOSInforme);
        setResult(resultCode, i);
        finish();
    }

    /**
     * Método para filtrar a pesquisa dos
     * campos que possuem pesquisa.
     */
    @Override
    public ParametrosPesquisa getParametrosPesquisaLinha(Field field) {
        // With point and reason consistency enabled, the search for field 1301 is limited to the
        // OS's current point; null means no filter.
        if (field.getIdObjeto() == 1301 &&
                ParametrosOM.getInstance().getBooleanParam( TabParametro.FLD_CONSISTE_POMA_MOPA )) {
            Integer[] ids = new Integer[] {R.integer.PONTO};
            String[] vl = new String[] {String.valueOf(getPoma())};
            return new ParametrosPesquisa(ids, vl);
        }
        return null;
    }

    /**
     * Método para filtrar a descrição da pesquisa dos
     * campos que possuem pesquisa
     */
    @Override
    public ParametrosPesquisa getParametrosDescricaoLinha(Field field) {
        if (field.getIdObjeto() == 1301 &&
                ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {
            // The description lookup filters by point and also passes the value currently typed in
            // the field.
            Integer[] ids = new Integer[]{R.integer.PONTO, R.integer.CAMPO};
            String[] vl = new String[]{String.valueOf(getPoma()), field.getValorCampo()};
            return new ParametrosPesquisa(ids, vl);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel, returning RESULT_CANCELED with the current object.
        fecharTela(RESULT_CANCELED);
	}
}
