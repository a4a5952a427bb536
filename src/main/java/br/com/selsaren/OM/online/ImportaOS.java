/*
 * Validates an OS import filter, calls a web service with it, and then either saves the returned
 * records at once or writes them to a file and opens a list screen. validaFiltroImportacao checks
 * a single filter and turns it into an eight-slot parameter list. The list overload of
 * iniciarImportacao skips that check and sends each filter as Gson JSON. consomeWS runs the call
 * through the callback built in getCallBackWS, whose success handler picks one of two endings by
 * telaOrigem. The fields tipoOS and isConsultaOnline are read by the callback only when the web
 * service asks for them, so they steer both the sync method and which validation branch runs.
 */
package br.com.selsaren.OM.online;

import android.content.Context;
import android.content.Intent;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.GravacaoAberturaOS;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.ListaConsultaOsOnline;
import br.com.selsaren.OM.gui.ListaFiltroImportaOS;
import br.com.selsaren.OM.gui.ListaImportaOS;
import br.com.selsaren.OM.gui.TelaFiltroImportaOS;
import br.com.selsaren.OM.model.ClasseOperacional;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabClasseOperacional;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEmpresa;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEspecie;
import br.com.selsaren.OM.table.TabOS;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabPreOS;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabTerceiro;
import br.com.selsaren.arquivo.Arquivo;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.WebService;
import br.com.selsaren.util.Global;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ImportaOS
{
    public static int C_TIPO_ORIGEM_IMPORTACAO_OS = 1;

    /**
     * Has no initializer, so it starts at 0 and a telaOrigem of 0 selects the abre-servico paths;
     * being a non-final static, each comparison uses whatever value it holds at that moment.
     */
    public static int C_TELA_ORIGEM_ABRE_SERVICO;

    private final Context ctx;

    /**
     * Only the value 1 takes the OS branches in validation and saving; any other value takes the
     * pre-OS branches, while the constructor gives the pre-OS title only for 2.
     */
    private final int tipoOS;

    private final String msgTitle;

    /**
     * Compared with C_TELA_ORIGEM_ABRE_SERVICO to choose both the filter rules in
     * validaFiltroImportacao and the ending run after a successful call.
     */
    private final int telaOrigem;

    /**
     * Starts false and is set only by the list overload of iniciarImportacao; the callback reads
     * it when the sync values are requested and when the result is handled, so it must be set
     * before consomeWS runs.
     */
    boolean isConsultaOnline;

    /**
     * Result of validaFiltroImportacao: possuiAlerta with msgAlerta marks a warning the user may
     * accept, and parametrosImportacao holds the eight positional values sent to the web service.
     */
    private static class ConsistenciaImportacao
    {
        private boolean possuiAlerta;
        private String msgAlerta;
        private ArrayList<String> parametrosImportacao;
    }

    /**
     * Only tipoOS 2 gets the pre-OS title; msgTitle is then reused by most alerts this instance
     * shows.
     */
    public ImportaOS(final Context pCtx, int pTipoOS, int pTelaOrigem)
    {
        ctx = pCtx;
        tipoOS = pTipoOS;
        telaOrigem = pTelaOrigem;

        if (tipoOS == 2)
        {
            msgTitle = ctx.getString(R.string.IMPORTA_PREOS_TITLE);
        }
        else
        {
            msgTitle = ctx.getString(R.string.IMPORTA_OS_TITLE);
        }
    }

    /**
     * Single-filter path: a validation exception ends in an error dialog with no call, a warning
     * shows a confirmation whose accept action calls consomeWS, and a clean result calls consomeWS
     * directly.
     */
    public void iniciarImportacao(final FiltroImportaOS pFiltroImportaOS)
    {
        ConsistenciaImportacao consistenciaImportacao;

        try
        {
            consistenciaImportacao = validaFiltroImportacao(pFiltroImportaOS);
        }
        catch (Exception e)
        {
            final String msgErro;
            msgErro = ctx.getString(R.string.IMPORTA_OS_VALIDA);
            new DialogAlerta(ctx, msgTitle, msgErro + e.getMessage(), true);
            return;
        }

        if (consistenciaImportacao.possuiAlerta)
        {
            String msgConsistencia = ctx.getString(R.string.G_A000) + "\n\n" + consistenciaImportacao.msgAlerta + "\n\n" + ctx.getString(R.string.DESEJA_PROSSEGUIR);

            // The lambda captures consistenciaImportacao, so accepting later still sends the
            // parameters built by this validation.
            new DialogAlerta(ctx, msgTitle, msgConsistencia, ev -> consomeWS(consistenciaImportacao.parametrosImportacao), null);
            return;
        }

        consomeWS(consistenciaImportacao.parametrosImportacao);
    }

    /**
     * Sends each filter serialized by Gson as one JSON string, in list order, without running
     * validaFiltroImportacao; an empty list still triggers a call with no filters.
     */
    public void iniciarImportacao(final ArrayList<FiltroImportaOS> pListaFiltro, boolean pIsConsultaOnline)
    {
        this.isConsultaOnline = pIsConsultaOnline;

        ArrayList<String> lista = new ArrayList<String>();

        for (FiltroImportaOS f : pListaFiltro)
        {
            String s = new Gson().toJson(f);

            lista.add(s);
        }

        consomeWS(lista);
    }

    /**
     * The callback is built before the connectivity check because its showMessageOffLine supplies
     * the offline message; when offline nothing is executed.
     */
    private void consomeWS(ArrayList<String> pListaFiltro)
    {
        WebService.CallBackWebService callBackWebService = getCallBackWS(ctx, tipoOS, telaOrigem, pListaFiltro);

        if (!Global.isOnline(ctx))
        {
            callBackWebService.showMessageOffLine();
            return;
        }

        // The same callback supplies the wait dialog and the sync service, method and data, and it
        // receives either the error text or the result.
        new WebService.ExecutaMetodoWS(2, callBackWebService, null).execute();
    }

    /**
     * Each sync getter recomputes the ID from tipoOS and the current isConsultaOnline, so all
     * three agree for one call; pListaFiltro is captured and passed unchanged to
     * configuraSincronismo.
     */
    private WebService.CallBackWebService getCallBackWS(final Context pContext, final int pTipoOS, final int pTelaOrigem, ArrayList<String> pListaFiltro)
    {
        final ConfiguracaoOnline configuracaoOnline = new ConfiguracaoOnlineOM();

        WebService.CallBackWebService callBackWS = new WebService.CallBackWebService()
        {
            @Override
            public Context getContext()
            {
                return pContext;
            }

            @Override
            public void showMessageOffLine()
            {
                Global.exibeMensagemErro(pContext, pContext.getString(R.string.G_ONLINE), pContext.getString(R.string.PROCESSO_ONLINE_SEM_SINAL), 5000L);
            }

            @Override
            public DialogWait onPreExecute(int pMetodoOnline)
            {
                return new DialogWait(pContext, R.string.CONSULTA_ONLINE, R.string.CONSULTA_ONLINE_CARREGANDO);
            }

            // The service's error text is shown as is, under the title set in the constructor.
            @Override
            public void onPostExecuteError(int pMetodoOnline, String pErrorMsg)
            {
                new DialogAlerta(getContext(), msgTitle, pErrorMsg, true).show();
            }

            // The abre-servico screen saves the result at once; every other screen hands the
            // result to a list activity.
            @Override
            public void onPostExecuteSuccess(int pMetodoOnline, String pResult)
            {
                if (pTelaOrigem == C_TELA_ORIGEM_ABRE_SERVICO)
                {
                    tratamentoFinalTelaAbreServico(pResult);
                }
                else
                {
                    tratamentoFinalTelaImportacao(pResult);
                }
            }

            @Override
            public byte getSincServico()
            {
                return configuracaoOnline.getServicoSincronismo(br.com.selsaren.OM.Global.getVersaoIDSincronismoForImportacaoConsultaOS(tipoOS, isConsultaOnline));
            }

            @Override
            public Vector<?> getSincInformacao()
            {
                return configuracaoOnline.configuraSincronismo(String.valueOf(br.com.selsaren.OM.Global.getVersaoIDSincronismoForImportacaoConsultaOS(tipoOS, isConsultaOnline)), pListaFiltro);
            }

            @Override
            public String getSincMetodo()
            {
                return configuracaoOnline.getMetodoSincronismo((br.com.selsaren.OM.Global.getVersaoIDSincronismoForImportacaoConsultaOS(tipoOS, isConsultaOnline)));
            }

            // Expects exactly one record. A parse failure, zero records or more than one record
            // each end in an alert; otherwise validaListaImportada runs without a wait dialog and
            // gravaListaOSImportada saves, and a save exception is reported instead of the success
            // alert.
            private void tratamentoFinalTelaAbreServico(String result)
            {
                List<DadosOS> lista = null;
                String msgErro = null;

                try
                {
                    DadosOS d = new DadosOS();

                    // The cast is inside the try, so a List that is not an ArrayList ends in the
                    // same recovery alert as a parse failure.
                    lista = (ArrayList<DadosOS>) d.getListDadosOS(pContext, result, isConsultaOnline);
                }
                catch (final Exception e)
                {
                    new DialogAlerta(pContext, msgTitle, ctx.getString(R.string.IMPORTA_OS_ERRO_RECUPERAR_INFO) + "\n" + e.getMessage(), true);
                    return;
                }

                if (lista == null || lista.isEmpty())
                {
                    msgErro = ctx.getString(R.string.IMPORTA_OS_ERRO_SEM_OS);
                }
                else if (lista.size() > 1)
                {
                    msgErro = ctx.getString(R.string.IMPORTA_OS_ERRO_OS_ABERTA);
                }

                if (msgErro != null)
                {
                    new DialogAlerta(pContext, msgTitle, msgErro, true);
                    return;
                }

                // A non-null dialog carries the first failing record's message; nothing is saved
                // in that case.
                DialogAlerta dlg = validaListaImportada(lista, null);

                if (dlg != null)
                {
                    dlg.show();
                    return;
                }

                try
                {
                    gravaListaOSImportada(lista);
                }
                catch (final Exception e)
                {
                    new DialogAlerta(pContext, msgTitle, ctx.getString(R.string.IMPORTA_OS_ERRO_GRAVACAO) + e.getMessage(), true);
                    return;
                }

                new DialogAlerta(pContext, msgTitle, ctx.getString(R.string.IMPORTA_OS_SUCESSO), true);
            }

            // Stores the raw result in DADOS_OS.json, opens the consultation or import list with
            // TIPO_OS as an extra, and closes the calling screen.
            private void tratamentoFinalTelaImportacao(String pResult)
            {
                // The title follows isConsultaOnline rather than msgTitle, so errors on this path
                // read as consultation or data import.
                final String msgTitleAux = isConsultaOnline ? ctx.getString(R.string.G_CON001) : ctx.getString(R.string.IMPORTACAO_DADOS);
                String msgErro = null;

                // Blank text and a result equal to "#" ignoring case count as no records; a "#"
                // with surrounding spaces is not matched and goes on to be written.
                if (pResult == null || pResult.isBlank() || pResult.trim().isEmpty() || pResult.equalsIgnoreCase("#"))
                {
                    if (isConsultaOnline)
                    {
                        msgErro = ctx.getString(R.string.CONSULTA_OS_ERRO_SEM_OS);
                    }
                    else
                    {
                        msgErro = ctx.getString(R.string.IMPORTA_OS_ERRO_SEM_OS);
                    }
                }

                if (msgErro != null)
                {
                    new DialogAlerta(pContext, msgTitleAux, msgErro, true);
                    return;
                }

                try
                {
                    // Written before the activity starts; if the write throws, no activity is
                    // opened and the caller stays open.
                    Arquivo.gravaDadosNoArquivo(pContext, "DADOS_OS.json", pResult);
                }
                catch (Exception e)
                {
                    msgErro = isConsultaOnline ? ctx.getString(R.string.ERRO_EXECUCAO_CONSULTA) : ctx.getString(R.string.ERRO_EXECUCAO_IMPORTACAO);
                    msgErro += "\n" + ctx.getString(R.string.ERRO_GRAVACAO_ARQUIVO_DADOS_OS);

                    new DialogAlerta(pContext, msgTitleAux, msgErro, true);
                    return;
                }

                Intent i;

                if (isConsultaOnline)
                {
                    i = new Intent(pContext, ListaConsultaOsOnline.class);
                }
                else
                {
                    i = new Intent(pContext, ListaImportaOS.class);
                }

                i.putExtra("TIPO_OS", tipoOS);
                pContext.startActivity(i);

                // Any context other than these two activities makes the cast below throw
                // ClassCastException, so on this path the callback must be created from one of
                // them.
                if (pContext instanceof ListaFiltroImportaOS)
                {
                    ((ListaFiltroImportaOS) pContext).finish();
                }
                else
                {
                    ((TelaFiltroImportaOS) pContext).finish();
                }
            }
        };

        return callBackWS;
    }

    /**
     * Runs the same validation as iniciarImportacao but returns a dialog description instead of
     * calling the service: TIPO_OK with the error text, TIPO_YESNO with the warning and a continue
     * question, or null when the filter passes cleanly. Unlike iniciarImportacao, the warning here
     * is not prefixed with G_A000.
     */
    public DialogConsistencia consistirFiltroImportacao(final FiltroImportaOS pFiltroImportaOS)
    {
        ConsistenciaImportacao consistenciaImportacao = null;

        try
        {
            consistenciaImportacao = validaFiltroImportacao(pFiltroImportaOS);
        }
        catch (Exception e)
        {
            final String msgErro = ctx.getString(R.string.IMPORTA_OS_VALIDA) + e.getMessage();
            return new DialogConsistencia(DialogConsistencia.TIPO_OK, msgErro);
        }

        if (consistenciaImportacao.possuiAlerta)
        {
            String msgConsistencia = consistenciaImportacao.msgAlerta + "\n\n" + ctx.getString(R.string.DESEJA_PROSSEGUIR);

            return new DialogConsistencia(DialogConsistencia.TIPO_YESNO, msgConsistencia);
        }

        return null;
    }

    /**
     * Checks each filled field against its table and fills slots 0 especie, 1 empresa, 2 terceiro,
     * 3 numeequi, 4 numeOS, 5 codiPoma, 6 codiSeof and 7 idclop. Each error is thrown as an
     * Exception carrying a ready message. An open OS on the equipment becomes a warning only when
     * permiteMultiplaOS allows it. The filter itself also receives the class id found.
     */
    private ConsistenciaImportacao validaFiltroImportacao(final FiltroImportaOS pFiltroImportaOS) throws Exception
    {
        ConsistenciaImportacao consistenciaImportacao = new ConsistenciaImportacao();

        consistenciaImportacao.possuiAlerta = false;
        consistenciaImportacao.msgAlerta = null;

        final String codiPoma = pFiltroImportaOS.getCodiPoma();
        final String codiEspe = pFiltroImportaOS.getCodiEspe();
        final String codiEmpr = pFiltroImportaOS.getCodiEmpr();
        final String codiTerc = pFiltroImportaOS.getCodiTerc();
        final String numeEqui = pFiltroImportaOS.getNumeEqui();
        final String numeOS = pFiltroImportaOS.getNumeOS();

        final String codiSeof = pFiltroImportaOS.getCodiSeof();

        final String codiEspeClop = pFiltroImportaOS.getCodiEspeClop();
        final String codiClop = pFiltroImportaOS.getCodiClop();

        TabEquipamento.Equipamento equipamento = null;
        DBOS dbos = new DBOS();
        byte frotaTerceiro = 0;

        ArrayList<String> lista = new ArrayList<String>();

        // Pre-filling eight nulls lets set() address slots by index; slots for criteria not given
        // stay null in the request.
        lista.add(0, null);
        lista.add(1, null);
        lista.add(2, null);
        lista.add(3, null);
        lista.add(4, null);
        lista.add(5, null);
        lista.add(6, null);
        lista.add(7, null);

        // From the abre-servico screen only an equipment or OS number counts as a criterion;
        // elsewhere a poma, equipment, seof, class code or OS number is enough. Especie, empresa
        // or terceiro alone never satisfy this check.
        if (telaOrigem == C_TELA_ORIGEM_ABRE_SERVICO)
        {
            if ((numeEqui == null || numeEqui.trim().isEmpty()) && (numeOS == null || numeOS.trim().isEmpty()))
            {
                throw new Exception(ctx.getString(R.string.IMPORTA_OS_VALIDA_EQUI_OS));
            }
        }
        else if ((codiPoma == null || codiPoma.trim().isEmpty()) && (numeEqui == null || numeEqui.trim().isEmpty()) && (codiSeof == null || codiSeof.trim().isEmpty()) && ((codiClop == null || codiClop.trim().isEmpty())) && (numeOS == null || numeOS.trim().isEmpty()))
        {
            throw new Exception(ctx.getString(R.string.IMPORTA_OS_ERRO_VALIDA_POMA_EQUI_OS));
        }

        if (codiPoma != null && !codiPoma.trim().isEmpty())
        {
            TabPonto tb = new TabPonto();

            tb.consistencia(ctx, new String[]{codiPoma});

            lista.set(5, codiPoma);
        }

        // In the checks below a null field is skipped but a present, blank field is rejected, so
        // an unused field must be null rather than "".
        if ((codiEspe != null && !codiEspe.trim().isEmpty()) || (codiEmpr != null && !codiEmpr.trim().isEmpty()) || (codiTerc != null && !codiTerc.trim().isEmpty()) || (numeEqui != null && !numeEqui.trim().isEmpty()))
        {
            if (codiEspe != null)
            {
                if (codiEspe.trim().isEmpty())
                {
                    throw new Exception(ctx.getString(R.string.IMPORTA_OS_VALIDA_ESPE));
                }

                TabEspecie tb = new TabEspecie();

                tb.consistencia(ctx, new String[]{codiEspe});
            }

            // The third-party flag decides whether codiTerc or codiEmpr is checked; the other one
            // is not validated here but still goes to carregaEquipamento.
            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) && br.com.selsaren.OM.Global.isFrotaTerceiro(codiEspe))
            {
                frotaTerceiro = 1;
            }

            if (frotaTerceiro == 1)
            {
                if (codiTerc != null)
                {
                    if (codiTerc.trim().isEmpty())
                    {
                        throw new Exception(ctx.getString(R.string.IMPORTA_OS_VALIDA_TERC));
                    }

                    TabTerceiro tb = new TabTerceiro();

                    tb.consistencia(ctx, new String[]{codiTerc});
                }
            }
            else
            {
                if (codiEmpr != null)
                {
                    if (codiEmpr.trim().isEmpty())
                    {
                        throw new Exception(ctx.getString(R.string.IMPORTA_OS_VALIDA_EMPR));
                    }

                    TabEmpresa tb = new TabEmpresa();

                    tb.consistencia(ctx, new String[]{codiEmpr});
                }
            }

            // A null numeEqui passes this check and reaches carregaEquipamento as null.
            if (numeEqui != null && numeEqui.trim().isEmpty())
            {
                throw new Exception(ctx.getString(R.string.IMPORTA_OS_VALIDA_FROTA));
            }

            // valida equipamento
            equipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numeEqui);

            if (equipamento == null)
            {
                // Builds the label from the given parts only, e.g. codiEspe "10", codiEmpr "2",
                // numeEqui "345" gives "10-2-345"; with numeEqui null it ends in a hyphen,
                // "10-2-".
                StringBuilder equipamentoBuilder = new StringBuilder();

                if (codiEspe != null && !codiEspe.trim().isEmpty())
                {
                    equipamentoBuilder.append(codiEspe).append("-");
                }

                if (frotaTerceiro == 1)
                {
                    if (codiTerc != null && !codiTerc.trim().isEmpty())
                    {
                        equipamentoBuilder.append(codiTerc).append("-");
                    }
                }
                else
                {
                    if (codiEmpr != null && !codiEmpr.trim().isEmpty())
                    {
                        equipamentoBuilder.append(codiEmpr).append("-");
                    }
                }

                if (numeEqui != null && !numeEqui.trim().isEmpty())
                {
                    equipamentoBuilder.append(numeEqui);
                }
                String msgErro = ctx.getString(R.string.IMPORTA_OS_VALIDA_EQUI).replace("@NUMEEQUI@", equipamentoBuilder.toString());

                throw new Exception(msgErro);
            }

            // Only OS imports look for an OS already open on the equipment; with multiple OS
            // allowed the message becomes an acceptable warning, otherwise it aborts validation.
            if (tipoOS == 1)
            {
                String msgAlerta = validaOSAbertaFrota(dbos, null, equipamento);

                if (msgAlerta != null)
                {
                    if (br.com.selsaren.OM.Global.permiteMultiplaOS())
                    {
                        consistenciaImportacao.possuiAlerta = true;
                        consistenciaImportacao.msgAlerta = msgAlerta;
                    }
                    else
                    {
                        throw new Exception(msgAlerta);
                    }
                }
            }

            // The slots take the values from the loaded equipment record, not the raw filter
            // strings.
            lista.set(0, equipamento.especie);
            lista.set(1, equipamento.empresa);
            lista.set(2, equipamento.terceiro);
            lista.set(3, equipamento.numeequi);
        }

        if (numeOS != null && !numeOS.trim().isEmpty())
        {
            // Pre-OS imports skip the range and duplicate check; in both cases the number goes
            // into slot 4 as the unparsed string.
            if (tipoOS == 1)
            {
                String msgErro = validaFaixaOS(dbos, null, numeOS);

                if (msgErro != null)
                {
                    throw new Exception(msgErro);
                }
            }

            lista.set(4, numeOS);
        }

        if (codiSeof != null && !codiSeof.trim().isEmpty())
        {
            TabSecaoTrabalho tb = new TabSecaoTrabalho();

            tb.consistencia(ctx, new String[]{codiSeof});

            lista.set(6, codiSeof);
        }

        if ((codiEspeClop != null && !codiEspeClop.trim().isEmpty()) || (codiClop != null && !codiClop.trim().isEmpty()))
        {
            if (codiEspeClop != null)
            {
                if (codiEspeClop.trim().isEmpty())
                {
                    throw new Exception(ctx.getString(R.string.IMPORTA_OS_VALIDA_ESPE));
                }

                TabEspecie tb = new TabEspecie();

                tb.consistencia(ctx, new String[]{codiEspeClop});
            }

            // codiEspeClop can still be null here when only codiClop was given; the pair is passed
            // as is to getClasseOperacional.
            TabClasseOperacional tb = new TabClasseOperacional();

            ClasseOperacional classeOperacional = tb.getClasseOperacional(codiEspeClop, codiClop);

            if (classeOperacional == null)
            {
                throw new Exception(ctx.getString(R.string.OM_CLASSE_OPERACIONAL) + " [ " + codiClop + " ] " + ctx.getString(R.string.G_C019));
            }

            lista.set(7, classeOperacional.getIdclop());
            // Written back to the caller's filter as well, so the id stays with the filter after
            // this call returns.
            pFiltroImportaOS.setIdClop(classeOperacional.getIdclop());
        }

        consistenciaImportacao.parametrosImportacao = lista;

        return consistenciaImportacao;
    }

    /**
     * Searches open OS in whichever store is passed; every caller passes exactly one. If both were
     * given, the TabOS result would replace the DBOS one. pEquipamento must be non-null.
     */
    private String validaOSAbertaFrota(final DBOS pDbos, final TabOS pTabOS, final TabEquipamento.Equipamento pEquipamento)
    {
        String msgAlerta = null;

        boolean isFrotaTerceiro = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_APONTA_FROTA_TERCEIRO) && br.com.selsaren.OM.Global.isFrotaTerceiro(pEquipamento.especie);

        if (pDbos != null)
        {
            String[] listaOSAbertas = pDbos.getOS(pEquipamento.especie, pEquipamento.empresa, pEquipamento.terceiro, pEquipamento.numeequi, (byte) 0);

            msgAlerta = getMsgErroFrotaOSAberta(isFrotaTerceiro, pEquipamento, listaOSAbertas);
        }

        if (pTabOS != null)
        {
            String[] listaOSAbertas = pTabOS.getOS(pEquipamento.especie, pEquipamento.empresa, pEquipamento.terceiro, pEquipamento.numeequi, (byte) 0);

            msgAlerta = getMsgErroFrotaOSAberta(isFrotaTerceiro, pEquipamento, listaOSAbertas);
        }

        return msgAlerta;
    }

    /**
     * Returns null for a null or empty list; otherwise a single message naming the equipment, e.g.
     * especie "10", terceiro "7", numeequi "345" gives "10-7-345" in third-party mode, with
     * empresa in that position otherwise.
     */
    private String getMsgErroFrotaOSAberta(final boolean pIsFrotaTerceiro, final TabEquipamento.Equipamento pEquipamento, final String[] pListaOSAbertas)
    {
        if (pListaOSAbertas != null && pListaOSAbertas.length > 0)
        {
            String equipamento = null;

            if (pIsFrotaTerceiro)
            {
                equipamento = pEquipamento.especie + "-" + pEquipamento.terceiro + "-" + pEquipamento.numeequi;
            }
            else
            {
                equipamento = pEquipamento.especie + "-" + pEquipamento.empresa + "-" + pEquipamento.numeequi;
            }

            return ctx.getString(R.string.IMPORTA_OS_VALIDA_EQUI_X_OS).replace("@NUMEEQUI@", equipamento);
        }

        return null;
    }

    /**
     * Returns the first failing rule's message or null. Both the range rule and the duplicate
     * lookup run only when isAbreOS is true, so otherwise any number passes; the lookup uses
     * whichever of pDbos or pTabOS is non-null.
     */
    private String validaFaixaOS(final DBOS pDbos, final TabOS pTabOS, final String pNumeOS)
    {
        DBConfiguracao dbConfiguracao = new DBConfiguracao(DBConnection.getInstance(new DBSqlDDL_OM()));

        Boolean isOsSequencial = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_GERACAO_OS_SEQUENCIAL);

        // With non-sequential numbering, a number inside this device's own opening range is
        // rejected. This keeps imported numbers from colliding with locally opened ones. For
        // example, with range 1000 - 1999, number 1500 is refused and 2500 passes.
        // Long.parseLong throws NumberFormatException for non-numeric text or values beyond the
        // long range.
        if (dbConfiguracao.isAbreOS())
        {
            /**
             * Verifica se está importando OUTROS numero de OS diferente do intervalo de OS abertura
             */
            if (!isOsSequencial && Long.parseLong(pNumeOS) >= Long.parseLong(dbConfiguracao.getInicioFaixaOS()) && Long.parseLong(pNumeOS) <= Long.parseLong(dbConfiguracao.getFimFaixaOS()))
            {
                return ctx.getString(R.string.IMPORTA_OS_VALIDA_OS_FAIXA).replace("@FAIXA@", dbConfiguracao.getInicioFaixaOS() + " - " + dbConfiguracao.getFimFaixaOS());
            }

            if (pDbos != null)
            {
                if (pDbos.localizaOS(pNumeOS))
                {
                    return ctx.getString(R.string.IMPORTA_OS_VALIDA_OS_CADASTRADA);
                }
            }

            if (pTabOS != null)
            {
                if (pTabOS.localizaOS(pNumeOS))
                {
                    return ctx.getString(R.string.IMPORTA_OS_VALIDA_OS_CADASTRADA);
                }
            }
        }

        return null;
    }

    /**
     * Returns the first failure as a DialogAlerta that has not been shown yet, or null when every
     * record passes; pWait, if given, is dismissed only on failure.
     */
    public DialogAlerta validaListaImportada(final List<DadosOS> pListaDadosOS, final DialogWait pWait)
    {
        if (this.tipoOS == 1)
        {
            return validaListaOS(pListaDadosOS, pWait);
        }
        else
        {
            return validaListaPreOS(pListaDadosOS, pWait);
        }
    }

    private DialogAlerta validaListaOS(final List<DadosOS> pListaDadosOS, final DialogWait pWait)
    {
        // When imported OS are kept for consultation, every stored OS without an open service item
        // is deleted from TabOS first; this deletion happens even if validation then fails.
        if (ParametrosOM.getInstance().isOSImportadaForConsulta())
        {
            TabOS tabOS = new TabOS();
            DBItemMecanico dbItemMecanico = new DBItemMecanico();

            final ArrayList<Long> lista = tabOS.getListaOS();

            if (lista != null && !lista.isEmpty())
            {
                for (final Long numeOS : lista)
                {
                    if (!dbItemMecanico.possuiServicoAbertoNaOS(String.valueOf(numeOS)))
                    {
                        tabOS.delete(numeOS);
                    }
                }
            }
        }

        // Duplicate checks within this batch compare numbers with those accepted earlier, and
        // frotas too when multiple OS are not allowed. A record is added only after it passes, so
        // the second of two equal numbers is the one reported.
        ArrayList<String> listaOS = new ArrayList<String>();
        ArrayList<String> listaFrota = new ArrayList<String>();

        for (DadosOS dadosOS : pListaDadosOS)
        {
            final String msgErroAux = ctx.getString(R.string.IMPORTA_OS_TRAVA);

            String msgErro = validaInformacoes(dadosOS);

            if (msgErro == null)
            {
                if (listaOS.contains(dadosOS.getNumeOS()))
                {
                    msgErro = ctx.getString(R.string.IMPORTA_OS_ERRO_OS_DUPLICADA);
                }
            }

            if (!br.com.selsaren.OM.Global.permiteMultiplaOS())
            {
                if (msgErro == null)
                {
                    if (listaFrota.contains(dadosOS.getFrota()))
                    {
                        msgErro = ctx.getString(R.string.IMPORTA_OS_ERRO_FROTA_DUPLICADA).replace("@FROTA@", dadosOS.getFrota());
                    }
                }
            }

            if (msgErro != null)
            {
                if (pWait != null)
                {
                    pWait.dismiss();
                }

                // The IMPORTA_OS_TRAVA template receives the OS number, or an empty string when it
                // is null, as @NUM_OS@, and the specific message as @INFO@.
                msgErro = msgErroAux.replace("@NUM_OS@", dadosOS.getNumeOS() != null ? dadosOS.getNumeOS() : "").replace("@INFO@", msgErro);

                return new DialogAlerta(ctx, ctx.getString(R.string.G_A000), msgErro, true);
            }

            listaOS.add(dadosOS.getNumeOS());
            listaFrota.add(dadosOS.getFrota());
        }

        return null;
    }

    /**
     * Same loop as validaListaOS without the consultation cleanup and without the frota duplicate
     * check.
     */
    private DialogAlerta validaListaPreOS(final List<DadosOS> pListaDadosOS, final DialogWait pWait)
    {
        ArrayList<String> lista = new ArrayList<String>();

        for (DadosOS dadosOS : pListaDadosOS)
        {
            final String msgErroAux = ctx.getString(R.string.IMPORTA_OS_TRAVA);

            String msgErro = validaInformacoes(dadosOS);

            if (msgErro == null)
            {
                if (lista.contains(dadosOS.getNumeOS()))
                {
                    msgErro = ctx.getString(R.string.IMPORTA_OS_ERRO_OS_DUPLICADA);
                }
            }

            if (msgErro != null)
            {
                if (pWait != null)
                {
                    pWait.dismiss();
                }

                msgErro = msgErroAux.replace("@NUM_OS@", dadosOS.getNumeOS() != null ? dadosOS.getNumeOS() : "").replace("@INFO@", msgErro);

                return new DialogAlerta(ctx, ctx.getString(R.string.G_A000), msgErro, true);
            }

            lista.add(dadosOS.getNumeOS());
        }

        return null;
    }

    /**
     * Checks run in order: number present, number parses as a long (so "00123" passes and "12A"
     * fails), equipment exists, then the OS or pre-OS checks. Any tipoOS other than 1 takes the
     * pre-OS checks.
     */
    private String validaInformacoes(DadosOS pDadosOS)
    {
        if (pDadosOS.getNumeOS() == null || pDadosOS.getNumeOS().trim().isEmpty())
        {
            return ctx.getString(R.string.IMPORTA_OS_ERRO_OS_INDISPONIVEL);
        }

        try
        {
            Long.valueOf(pDadosOS.getNumeOS());
        }
        catch (Exception e)
        {
            return ctx.getString(R.string.IMPORTA_OS_ERRO_OS_INVALIDA);
        }

        TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(pDadosOS.getCodiEspe(), pDadosOS.getCodiEmpr(), pDadosOS.getCodiTerc(), pDadosOS.getNumeEqui());

        if (equipamento == null)
        {
            // Missing parts show as "*", e.g. codiEspe "10", codiEmpr "2", null codiTerc and
            // numeEqui "345" give "10-2-*-345".
            String codiEspe = pDadosOS.getCodiEspe() != null ? pDadosOS.getCodiEspe() : "*";
            String codiEmpr = pDadosOS.getCodiEmpr() != null ? pDadosOS.getCodiEmpr() : "*";
            String codiTerc = pDadosOS.getCodiTerc() != null ? pDadosOS.getCodiTerc() : "*";
            String numeEqui = pDadosOS.getNumeEqui() != null ? pDadosOS.getNumeEqui() : "*";

            return ctx.getString(R.string.IMPORTA_OS_ERRO_EQUI).replace("@NUMEEQUI@", codiEspe + "-" + codiEmpr + "-" + codiTerc + "-" + numeEqui);
        }

        if (tipoOS == 1)
        {
            return validaInformacoesOS(pDadosOS, equipamento);
        }
        else
        {
            return validaInformacoesPreOS(pDadosOS);
        }
    }

    /**
     * Rejects a number already stored in DBOS, naming whether the stored record is a pre-OS or an
     * OS, and in consultation mode rejects a number already present in TabOS.
     */
    private String validaInformacoesPreOS(final DadosOS pDadosOS)
    {
        DBOS dbos = new DBOS();

        DadosOS d = dbos.getDadosOS(pDadosOS.getNumeOS());

        if (d != null)
        {
            String msgAux = ctx.getString(R.string.IMPORTA_PREOS_ERRO_CADASTRADA).replace("@NUMEOS@", pDadosOS.getNumeOS());

            if (d.isPreOS())
            {
                return msgAux.replace("@TIPOOS@", ctx.getString(R.string.OM_PREOS));
            }
            else
            {
                return msgAux.replace("@TIPOOS@", ctx.getString(R.string.OM_OS));
            }
        }

        if (ParametrosOM.getInstance().isOSImportadaForConsulta())
        {
            TabOS tabOS = new TabOS();

            if (tabOS.localizaOS(pDadosOS.getNumeOS()))
            {
                return ctx.getString(R.string.IMPORTA_PREOS_ERRO_CADASTRADA).replace("@TIPOOS@", ctx.getString(R.string.OM_OS)).replace("@NUMEOS@", pDadosOS.getNumeOS());
            }
        }

        return null;
    }

    /**
     * The first failure wins, in this order: already in DBOS, open OS on the equipment when
     * multiple OS are not allowed, range rule, missing start date, missing start time, then the
     * same number, frota and range checks against TabOS in consultation mode.
     */
    private String validaInformacoesOS(DadosOS pDadosOS, TabEquipamento.Equipamento pEquipamento)
    {
        final String numeOS = pDadosOS.getNumeOS();

        DBOS dbos = new DBOS();

        if (dbos.localizaOS(numeOS))
        {
            return ctx.getString(R.string.IMPORTA_OS_ERRO_OS_CADASTRADA).replace("@NUMEOS@", numeOS);
        }

        dbos = new DBOS();

        if (!br.com.selsaren.OM.Global.permiteMultiplaOS())
        {
            String msgAlerta = validaOSAbertaFrota(dbos, null, pEquipamento);

            if (msgAlerta != null)
            {
                return msgAlerta;
            }
        }

        // Runs even when permiteMultiplaOS is true; only the open-frota check above depends on
        // that setting.
        final String msgErro = validaFaixaOS(dbos, null, pDadosOS.getNumeOS());

        if (msgErro != null)
        {
            return msgErro;
        }

        if (pDadosOS.getDataInic() == null || pDadosOS.getDataInic().trim().isEmpty())
        {
            return ctx.getString(R.string.IMPORTA_OS_ERRO_OS_DATA_ABRE).replace("@NUMEOS@", numeOS);
        }

        if (pDadosOS.getHoraInic() == null || pDadosOS.getHoraInic().trim().isEmpty())
        {
            return ctx.getString(R.string.IMPORTA_OS_ERRO_OS_HORA_ABRE).replace("@NUMEOS@", numeOS);
        }

        // These TabOS checks apply only in consultation mode with multiple OS disallowed; the last
        // check's result is returned directly, and null means the record passes.
        if (ParametrosOM.getInstance().isOSImportadaForConsulta() && !br.com.selsaren.OM.Global.permiteMultiplaOS())
        {
            TabOS tabOS = new TabOS();

            if (tabOS.localizaOS(pDadosOS.getNumeOS()))
            {
                return ctx.getString(R.string.IMPORTA_OS_ERRO_OS_CADASTRADA).replace("@NUMEOS@", pDadosOS.getNumeOS());
            }

            String msgAlerta = validaOSAbertaFrota(null, tabOS, pEquipamento);

            if (msgAlerta != null)
            {
                return msgAlerta;
            }

            return validaFaixaOS(null, tabOS, pDadosOS.getNumeOS());
        }

        return null;
    }

    /**
     * Saves records that have already been through validaListaImportada; exceptions from the
     * stores propagate to the caller. OS records go to TabOS in consultation mode and through
     * GravacaoAberturaOS otherwise.
     */
    public void gravaListaOSImportada(List<DadosOS> pListaDadosOS) throws Exception
    {
        if (tipoOS == 1)
        {
            if (ParametrosOM.getInstance().isOSImportadaForConsulta())
            {
                // OS importadas somente para consulta
                TabOS tabOS = new TabOS();

                tabOS.importarOS(ctx, pListaDadosOS);
            }
            else
            {
                GravacaoAberturaOS gravacaoAberturaOS = new GravacaoAberturaOS(ctx);

                gravacaoAberturaOS.importarOS(pListaDadosOS, null);
            }
        }
        else
        {
            TabPreOS tabOM = new TabPreOS();

            // A pre-OS import replaces the whole table: every stored pre-OS is deleted before the
            // new list is imported.
            tabOM.deleteAll();

            tabOM.importarOS(ctx, pListaDadosOS);
        }
    }
}
