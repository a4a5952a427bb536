/*
 * Opens the material requisition screens: the form for screen ids 51 and 52,
 * TelaRequisicaoForCatalogo, or the catalog integration. The form and TelaRequisicaoForCatalogo
 * open only after validacaoBasica passes, which checks screen 51's configuration, then date/time,
 * then optionally an open shift. FLD_SOLICITA_MATERIAL_CABECALHO decides whether a catalog request
 * uses TelaRequisicaoForCatalogo or the catalog integration. exibirTelaRequisicaoPrioridade
 * chooses by the equipment's isCDI flag: "1" runs the caller's catalog callback, and anything else
 * shows a dialog whose click opens the form.
 */
package br.com.selsaren.OM.gui.menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConfiguracaoTelaCadastroOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.TelaRequisicaoForCatalogo;
import br.com.selsaren.OM.model.DadosOSEncerramento;
import br.com.selsaren.OM.model.DadosRequisicao;
import br.com.selsaren.OM.model.DadosRequisicaoForCatalogo;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.util.IntegracaoCatalogo;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.TabConfigTela;
import br.com.selsaren.util.Global;

public class AcaoMenuRequisicao {


    /**
     * The caller supplies how the catalog screen is opened; this class only invokes the callback.
     */
    public interface ActionAbrirTelaReqCatalogo {
        void handleActrionForAbrirTelaReqCatalogo();
    }

    /**
     * Metodo usado na padrão de abertura de tela Requisicao de materiais quando processo é cadastro de itens
     *
     * @param context
     * @param dados
     * @param consisteTurno
     */
    public void startActivityTelaReqMaterial(Context context, DadosRequisicao dados, boolean consisteTurno) {
        // Valida configuração da ficha, data/hora e turno
        if (!validacaoBasica(context, consisteTurno)) {
            return;
        }
        // dados may be null, as when exibirTelaRequisicaoTradicional gets no OS data.
        PersonalizacaoTelaCamposOM PersonalizacaoReqMaterialInicial = new PersonalizacaoTelaCamposOM();
        PersonalizacaoReqMaterialInicial.setDadosRequisicao(dados);
        // The form chains screens 51 and 52, but validacaoBasica checks only screen 51's
        // configuration.
        context.startActivity(
                new Intent(context, TelaCadastro.class)
                        .putExtra("id_tela", new int[]{51, 52})
                        .putExtra("configuracao", new ConfiguracaoTelaCadastroOM())
                        .putExtra("personalizacao", PersonalizacaoReqMaterialInicial)
        );
    }

    /**
     * Metodo usado na padrão de abertura de tela Requisicao de materiais quando processo é Seleção de itens
     * no catalogo
     *
     * @param activity
     * @param dados
     * @param consisteTurno
     */
    public void startActivityTelaSolicitacaoForCatalogo(Activity activity, DadosRequisicaoForCatalogo dados, boolean consisteTurno) {
        // SOLICITA_MATERIAL_CABECALHO indica integracao via interface (tela) OM ou via interface Catalogo
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_SOLICITA_MATERIAL_CABECALHO)) {

            // The checks run only on this path. The catalog integration below runs without
            // validacaoBasica.
            if (!validacaoBasica(activity, consisteTurno)) {
                return;
            }
            // Integracao via OM
            activity.startActivity(new Intent(activity, TelaRequisicaoForCatalogo.class)
                    .putExtra("DADOS_REQUISICAO", dados));
            // This return keeps the OM path from also opening the catalog integration.
            return;
        }
        // Integração via ficha do catalogo
        new IntegracaoCatalogo(activity).abrirTelaIntegracaoCatalogoForSolicitacao(
                dados.isCriacaoNovoItemLiberado(), dados.getNumeOS(), dados.getItemOS(),
                dados.getCodiPomaOS(), dados.getCodiSeofOS(), dados.getCodiAgcaOS(),
                dados.getIdItemChecklist(), dados.getIdItemPreventiva(), dados.getEquipamento()
        );
    }

    /**
     * WRAPPER METHOD
     * Metodo usado na padrão de abertura de tela Requisicao de materiais quando processo é Seleção de itens
     * no catalogo .
     *
     * @param context
     * @param dados
     * @param consisteTurno
     */
    public void startActivityTelaReqMaterialForCatalogo(Context context, DadosRequisicaoForCatalogo dados, boolean consisteTurno) {

        if (!validacaoBasica(context, consisteTurno))
            return;
        // This matches the OM path above, except that the FLD_SOLICITA_MATERIAL_CABECALHO setting
        // is not consulted.
        context.startActivity(new Intent(context, TelaRequisicaoForCatalogo.class)
                .putExtra("DADOS_REQUISICAO", dados)
        );
    }

    private boolean validacaoBasica(Context context, boolean checkTurno) {
        // The checks run in order and the first failure returns false. The configuration and shift
        // failures show a toast here, while a date/time failure just returns false.
        if (!new TabConfigTela(new DBSqlDDL_OM()).validaConfiguracaoFicha(51)) {
            Global.exibeMensagemToast(context, context.getString(R.string.ERRO_CONFIGURACAO_FICHA));
            return false;
        }
        if (!br.com.selsaren.OM.Global.validaDataHora(context)) return false;

        // An exception from the shift lookup counts as a failure, and its message is shown.
        try {
            if (checkTurno) {
                DBTurno dbTurno = new DBTurno();
                boolean turnoValido = dbTurno.possuiTurnoValido(context);
                if (!turnoValido) {
                    Global.exibeMensagemToast(context, context.getString(R.string.CONSISTE_TURNO_LOCALIZA));
                    return false;
                }
            }
        } catch (Exception e) {
            Global.exibeMensagemToast(context, e.getMessage());
            return false;
        }

        return true;
    }

    public void exibirTelaRequisicaoTradicional(Context context, DadosOSEncerramento osEncerramento, boolean checkTurno) {
        DadosRequisicao requisicao = null;
        // A null osEncerramento leaves requisicao null, so the form opens without OS or equipment
        // data.
        if (osEncerramento != null) {
            TabEquipamento.Equipamento carregaEquipamento = TabEquipamento.Equipamento.carregaEquipamento(
                    osEncerramento.getCodiEspe(),
                    osEncerramento.getCodiEmpr(),
                    osEncerramento.getCodiTerc(),
                    osEncerramento.getNumeEqui()
            );
            // Only the OS number and the loaded equipment are filled in; the other arguments are
            // null.
            requisicao = new DadosRequisicao(null, null, null, null,
                    osEncerramento.getNumeOS(), null, carregaEquipamento);
        }
        startActivityTelaReqMaterial(context, requisicao, checkTurno);
    }

    public void exibirTelaRequisicaoCatalogo(ActionAbrirTelaReqCatalogo actionTelaCatalogo) {
        actionTelaCatalogo.handleActrionForAbrirTelaReqCatalogo();
    }

    public void exibirTelaRequisicaoPrioridade(final Context context, final DadosOSEncerramento osEncerramento,
                                               final boolean checkTurno, ActionAbrirTelaReqCatalogo actionTelaCatalogo) {

        // Unlike the traditional path, osEncerramento must be non-null here.
        TabEquipamento.Equipamento carregaEquipamento = TabEquipamento.Equipamento.carregaEquipamento(
                osEncerramento.getCodiEspe(),
                osEncerramento.getCodiEmpr(),
                osEncerramento.getCodiTerc(),
                osEncerramento.getNumeEqui()
        );

        // "1".equals is null-safe, so a null isCDI falls through to the dialog.
        if ("1".equals(carregaEquipamento.isCDI)) {
            exibirTelaRequisicaoCatalogo(actionTelaCatalogo);
            return;
        }

        // On click, the dialog's listener opens the traditional requisition with the captured
        // arguments. No second listener is given.
        View.OnClickListener l1 = v -> exibirTelaRequisicaoTradicional(context, osEncerramento, checkTurno);

        new DialogAlerta(context, context.getString(R.string.ALERTA_DIALOG),
                context.getString(R.string.ALERTA_REQ_PRIORIDADE_CDI), l1, null);

    }

}
