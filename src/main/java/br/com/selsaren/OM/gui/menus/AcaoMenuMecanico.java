/*
 * Starts the mechanic shift, service and stop screens, and the preventive and checklist service
 * records. Start requests go to TelaMecanico with a TIPO_TELA code when FLD_MINUTO_COBRA_MPARADA
 * is above zero. Otherwise they go to carregaFicha, which checks date/time and, if asked, an open
 * shift, then opens TelaCadastro for one screen id. Before a form opens, the code sets static
 * fields on PersonalizacaoTelaCamposOM and calls DBItemMecanico.novaFicha with "1" for the service
 * screens (17, 19) or "0" for the stop screens (18, 20). The preventive and checklist paths either
 * open TelaMecanico or check and write the record directly, then send the data.
 */
package br.com.selsaren.OM.gui.menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConfiguracaoTelaCadastroOM;
import br.com.selsaren.OM.cadastro.ConsistenciaOM;
import br.com.selsaren.OM.cadastro.GravacaoMecanico;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.ListaItemOS;
import br.com.selsaren.OM.gui.TelaMecanico;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.model.DadosInformeMecanico;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.util.Global;

import java.util.HashMap;

public class AcaoMenuMecanico {

    public void abreTurno(Context ctx) {
        // Screen id 16 skips the open-shift check in carregaFicha even though consisteTurno is
        // true, so only date/time is checked.
        carregaFicha(ctx, 16, false, null, null, null, true);
    }

    public void abreServicoMecanico(Context context, String numemeca, DadosInformeMecanico dadosInformeMecanico) {
        // Only a configured value above zero routes to TelaMecanico. Zero or a negative value
        // opens the form directly.
        boolean usaApontamentoMecanicoParado = ParametrosOM.getInstance().getIntegerConfig(br.com.selsaren.OM.table.TabConfiguracao.FLD_MINUTO_COBRA_MPARADA) > 0;
        // A null argument is replaced, so both TelaMecanico and the form always get an object
        // carrying this mechanic number.
        if (dadosInformeMecanico == null) {
            dadosInformeMecanico = new DadosInformeMecanico(numemeca);
        }
        if (usaApontamentoMecanicoParado) {
            abreTelaMecanico(context, 17, 0, dadosInformeMecanico);
        } else {
            carregaFicha(context, 17, false, numemeca, null, dadosInformeMecanico, true);
        }
    }

    public void abreParadaMecanico(Context context, String numemeca) {
        boolean usaApontamentoMecanicoParado = ParametrosOM.getInstance().getIntegerConfig(br.com.selsaren.OM.table.TabConfiguracao.FLD_MINUTO_COBRA_MPARADA) > 0;
        DadosInformeMecanico dadosInformeMecanico = new DadosInformeMecanico(numemeca);
        if (usaApontamentoMecanicoParado) {
            abreTelaMecanico(context, 18, 0, dadosInformeMecanico);
        } else {
            carregaFicha(context, 18, false, numemeca, null, dadosInformeMecanico, true);
        }
    }

    public void encerraServicoMecanico(Context context, String numemeca) {
        // Passing true with the mechanic number makes the closing steps work for this mechanic,
        // instead of falling back to the mechanic-selection screen.
        carregaFicha(context, 19, true, numemeca, null, new DadosInformeMecanico(numemeca), true);
    }

    public void encerraParadaMecanico(Context context, String numemeca) {
        carregaFicha(context, 20, true, numemeca, null, new DadosInformeMecanico(numemeca), true);
    }

    public void abreServico(Context ctx, DadosInformeMecanico dadosInformeMecanico, Boolean consisteTurno) {
        boolean cobraParada = ParametrosOM.getInstance().getIntegerConfig(br.com.selsaren.OM.table.TabConfiguracao.FLD_MINUTO_COBRA_MPARADA) > 0;
        // Both consisteTurno and the config value must hold to use TelaMecanico. consisteTurno is
        // a Boolean that is unboxed here, so it must not be null.
        if (consisteTurno && cobraParada) {
            abreTelaMecanico(ctx, 17, 0, dadosInformeMecanico);
        } else {
            carregaFicha(ctx, 17, false, null, null, dadosInformeMecanico, true);
        }
    }

    public void abreParada(Context ctx, DadosInformeMecanico dadosInformeMecanico, Boolean consisteTurno) {
        boolean cobraParada = ParametrosOM.getInstance().getIntegerConfig(br.com.selsaren.OM.table.TabConfiguracao.FLD_MINUTO_COBRA_MPARADA) > 0;
        if (consisteTurno && cobraParada) {
            abreTelaMecanico(ctx, 18, 0, dadosInformeMecanico);
        } else {
            carregaFicha(ctx, 18, false, null, null, dadosInformeMecanico, true);
        }
    }

    /**
     * The FromList variants skip the config check and the shift check, and always open
     * TelaMecanico with no mechanic data.
     */
    public void abreServicoPreventiva_FichaCheckFromList(Activity ctx, long docPrev_DocCheck) {
        abreTelaMecanico(ctx, 86, docPrev_DocCheck, null);
    }

    public void abreServicoPreventiva_FichaPrevFromList(Activity ctx, long docPrev_DocCheck) {
        abreTelaMecanico(ctx, 85, docPrev_DocCheck, null);
    }

    public void abreServicoPreventiva_FichaCheck(Activity ctx, boolean consisteTurno, DadosInformeMecanico dadosInformeMecanico, Boolean cobraParada, long docPrev_DocCheck, Location localizacao) {
        abreServicoPreventivaChecklist(86, ctx, consisteTurno, dadosInformeMecanico, cobraParada, docPrev_DocCheck, localizacao);
    }

    public void abreServicoPreventiva_FichaPrev(Activity ctx, boolean consisteTurno, DadosInformeMecanico dadosInformeMecanico, Boolean cobraParada, long docPrev_DocCheck, Location localizacao) {
        abreServicoPreventivaChecklist(85, ctx, consisteTurno, dadosInformeMecanico, cobraParada, docPrev_DocCheck, localizacao);
    }

    public void abreServicoChecklistFromList(Activity activity, long docCheckPrev) {
        abreTelaMecanico(activity, 100, docCheckPrev, null);
    }

    public void abreServicoChecklist(Activity ctx, boolean consisteTurno, DadosInformeMecanico dadosInformeMecanico, Boolean cobraParada, long docCheckPrev, Location localizacao) {
        abreServicoPreventivaChecklist(100, ctx, consisteTurno, dadosInformeMecanico, cobraParada, docCheckPrev, localizacao);
    }

    /**
     * cobraParada is unboxed and must be non-null. When TelaMecanico is opened, the calling
     * activity is finished right after startActivity.
     */
    private void abreServicoPreventivaChecklist(int idTela, Activity ctx, boolean consisteTurno, DadosInformeMecanico dadosInformeMecanico, Boolean cobraParada, long docPrev_DocCheck, Location localizacao) {
        boolean entraAbreApontamentoMecanico = ParametrosOM.getInstance().getIntegerConfig(br.com.selsaren.OM.table.TabConfiguracao.FLD_MINUTO_COBRA_MPARADA) > 0;
        if (cobraParada && entraAbreApontamentoMecanico) {
            abreTelaMecanico(ctx, idTela, docPrev_DocCheck, dadosInformeMecanico);
            ctx.finish();
        } else {
            processoAberturaServicoPreventivaChecklist(idTela, ctx, consisteTurno, dadosInformeMecanico, docPrev_DocCheck, localizacao);
        }
    }

    private void abreTelaMecanico(Context ctx, int idTela, long docPrev_DocCheck, DadosInformeMecanico dadosInformeMecanico) {
        // Example: abreParada with the config value above zero gives idTela 18, so TIPO_TELA
        // becomes 4. The other pairs are 17→0, 85→2, 86→1 and 100→6, and any other id sends -1.
        int tipoTela = -1;
        if (idTela == 17) {
            tipoTela = 0;
        } else if (idTela == 18) {
            tipoTela = 4;
        } else if (idTela == 85) {
            tipoTela = 2;
        } else if (idTela == 86) {
            tipoTela = 1;
        } else if (idTela == 100) {
            tipoTela = 6;
        }

        Intent it = new Intent(ctx, TelaMecanico.class);
        it.putExtra("TIPO_TELA", tipoTela);
        it.putExtra("DOC_CHECK_PREV", docPrev_DocCheck);
        // This extra is null for the FromList entry points.
        it.putExtra("DADOS_INFORME_MECANICO", dadosInformeMecanico);

        ctx.startActivity(it);
    }

    /**
     * With false and a null mechanic, the item-level closing path falls to the mechanic-selection
     * screen (TIPO_TELA 3) rather than ListaItemOS.
     */
    void encerraServico(Context ctx) {
        carregaFicha(ctx, 19, false, null, null, null, true);
    }

    public void encerraParada(Context ctx) {
        carregaFicha(ctx, 20, false, null, null, null, true);
    }

    /**
     * Only ids 16 to 20 open anything in carregaFicha. Any other id passes the checks and returns
     * without starting a screen.
     */
    public void encerraApontamentoMecanicoTurnoAnterior(Context ctx, int idTela, String encerraApontamentoNumemeca, boolean consisteTurno) {
        carregaFicha(ctx, idTela, true, encerraApontamentoNumemeca, null, null, consisteTurno);
    }

    private void carregaFicha(Context ctx, int idTela, boolean encerraApontamentoMecanicoMesmoTurno, String encerraApontamentoNumemeca, DadosOS dados_os, DadosInformeMecanico dadosInformeMecanico, boolean consisteTurno) {
        // The && short-circuits, so the shift is not queried, and no second toast is shown, once
        // the date/time check has already failed.
        boolean openFicha = br.com.selsaren.OM.Global.validaDataHora(ctx);

        if (idTela != 16) {
            if (consisteTurno) {
                openFicha = openFicha && verificaMecanicoTurnoAberto(ctx);
            }
        }

        if (openFicha) {
            if (idTela == 19) {
                processoEncerramentoServico(ctx, idTela, encerraApontamentoMecanicoMesmoTurno, encerraApontamentoNumemeca, consisteTurno);
                return;
            } else if (idTela == 20) {
                processoEncerramentoParada(ctx, idTela, encerraApontamentoMecanicoMesmoTurno, encerraApontamentoNumemeca);
                return;
            } else if (idTela == 17) {
                // The static field is set before the form starts so that the personalization read
                // by TelaCadastro can reach it. Being static, it keeps this value until the next
                // assignment.
                PersonalizacaoTelaCamposOM.dadosInformeMecanico = dadosInformeMecanico;
                // The "1"/"0" argument pairs with the closing steps: service closing (19) also
                // uses "1" and stop closing (20) uses "0".
                DBItemMecanico.novaFicha("1");
            } else if (idTela == 18) {
                PersonalizacaoTelaCamposOM.dadosInformeMecanico = dadosInformeMecanico;
                DBItemMecanico.novaFicha("0");
            } else if (idTela != 16) {
                // Ids other than 16 to 20 stop here. Id 16 falls through and opens the form
                // without novaFicha or any static field being set.
                return;
            }

            // id_tela is a one-element array here. The requisition flow passes two ids in the same
            // extra.
            ctx.startActivity(

                    new Intent(ctx, TelaCadastro.class)
                            .putExtra("id_tela", new int[]{idTela})
                            .putExtra("configuracao", new ConfiguracaoTelaCadastroOM())
                            .putExtra("personalizacao", new PersonalizacaoTelaCamposOM())
            );
        }
    }

    /**
     * Returns false and shows a toast both when no valid shift is found and when the lookup
     * throws; in the second case the exception message is shown.
     */
    private boolean verificaMecanicoTurnoAberto(Context ctx) {
        /*
         * Verifica se existe um turno aberto
         * */
        boolean openFicha = true;

        try {
            DBTurno tRotinas = new DBTurno();
            boolean turnoValido = tRotinas.possuiTurnoValido(ctx);
            if (!turnoValido) {
                //Não tem turno definido
                openFicha = false;
                Global.exibeMensagemToast(ctx, ctx.getString(R.string.CONSISTE_TURNO_LOCALIZA));
            }

        } catch (Exception e) {
            openFicha = false;
            Global.exibeMensagemToast(ctx, e.getMessage());
        }
        return openFicha;
    }

    /*
     * Fluxo para encerramento de manutenção na OS.
     * Passo 1. Não usa apontamento por Item ==> Carrega tela de encerramento.
     * Passo 2. Usa apontamento por Item ==> Mecanico informado ==> Abre tela de encerramento.
     * 								   ========> Mecanico não informado ==> Solicita a seleção do mecanico para encerramento.
     * */
    private void processoEncerramentoServico(Context ctx, int idTela, boolean encerraApontamentoMecanicoMesmoTurno, String encerraApontamentoNumemeca, boolean consisteTurno) {
        // Either of the two boolean settings enables item-level closing.
        boolean usaApontamentoItemManutencao = ParametrosOM.getInstance().getBooleanConfig(br.com.selsaren.OM.table.TabConfiguracao.FLD_APONTA_ITEM_OS) || ParametrosOM.getInstance().getBooleanConfig(br.com.selsaren.OM.table.TabConfiguracao.FLD_APONTA_ITEM_PREOS);

        if (usaApontamentoItemManutencao == false) {
            //Passo 1. Não usa apontamento por Item ==> Carrega tela de encerramento
            PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();

            // The static mechanic number is assigned only in the same-shift case. Otherwise this
            // method leaves it unchanged.
            if (encerraApontamentoMecanicoMesmoTurno) {
                PersonalizacaoTelaCamposOM.encerraApontamentoNumemeca = encerraApontamentoNumemeca;
            }
            DBItemMecanico.novaFicha("1");
            ctx.startActivity(
                    new Intent(ctx, TelaCadastro.class)
                            .putExtra("id_tela", new int[]{idTela})
                            .putExtra("configuracao", new ConfiguracaoTelaCadastroOM())
                            .putExtra("personalizacao", personalizacao)
            );

        } else {
            /*
             * Passo 2. Usa apontamento por Item ==> Mecanico informado ==> Abre tela de encerramento.
             * 								   ========> Mecanico não informado ==> Solicita a seleção do mecanico para encerramento.
             * */
            if (encerraApontamentoMecanicoMesmoTurno) {
                DBItemMecanico dbitemMecanico = new DBItemMecanico();
                // The mechanic's last service supplies the OS number and the equipment's frota,
                // which ListaItemOS receives along with whether to validate the shift.
                DadosUltimoServico dadosUltimoServico = dbitemMecanico.recuperaUltimoServico(encerraApontamentoNumemeca);
                //Abre tela de encerramento da OS
                Intent it = new Intent(ctx, ListaItemOS.class);
                it.putExtra("MECANICO", encerraApontamentoNumemeca);
                it.putExtra("NUMERO_OS", dadosUltimoServico.getNumeroOS());
                it.putExtra("NUMERO_FROTA", dadosUltimoServico.getEquipamento().frota);
                it.putExtra("VALIDAR_TURNO", consisteTurno);
                ctx.startActivity(it);
            } else {
                //Solicita a seleção do mecanico para encerramento
                ctx.startActivity(new Intent(ctx, TelaMecanico.class).putExtra("TIPO_TELA", 3));
            }
        }
    }

    /**
     * Stop closing has no item-level branch: it always opens the form, using "0" and optionally
     * the static mechanic number.
     */
    private void processoEncerramentoParada(Context ctx, int idTela, boolean encerraApontamentoMecanicoMesmoTurno, String encerraApontamentoNumemeca) {
        PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();

        if (encerraApontamentoMecanicoMesmoTurno) {
            PersonalizacaoTelaCamposOM.encerraApontamentoNumemeca = encerraApontamentoNumemeca;
        }
        DBItemMecanico.novaFicha("0");
        ctx.startActivity(
                new Intent(ctx, TelaCadastro.class)
                        .putExtra("id_tela", new int[]{idTela})
                        .putExtra("configuracao", new ConfiguracaoTelaCadastroOM())
                        .putExtra("personalizacao", personalizacao)
        );
    }

    private void processoAberturaServicoPreventivaChecklist(int idTela, Activity act, boolean consisteTurno, DadosInformeMecanico dadosInformeMecanico, long docPrev_DocCheck, Location localizacao) {
        // dadosInformeMecanico must be non-null on this path, since its number is read before any
        // check.
        String numemeca = dadosInformeMecanico.getNumemeca();

        // When the consistency check fails, a dialog is shown that finishes the activity on click,
        // and the return skips the write entirely.
        if (consisteTurno) {
            try {
                ConsistenciaOM consOM = new ConsistenciaOM(act);

                consOM.consisteAberturaServico(numemeca);
            } catch (Exception e) {
                new DialogAlerta(act,
                        act.getString(R.string.G_INFO),
                        act.getString(R.string.G_ERRO_CONSISTENCIA) + "\n" + e.getMessage(),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                act.finish();
                            }
                        }
                );
                return;
            }
        }
        try {
            String codiEspe = null;
            String codiEmpr = null;
            String numeEqui = null;
            String numeOS = null;

            // Screen ids 85 and 86 read the preventive record by document, and 100 reads the
            // checklist record. Any other id leaves these four values null in the map.
            if (idTela == 85 || idTela == 86) {
                DadosBaixaPreventiva dadosBaixaPreventiva = new DBBaixaPreventiva()
                        .recuperaDadosBaixaPreventiva(docPrev_DocCheck);
                codiEspe = dadosBaixaPreventiva.getEspecie();
                codiEmpr = dadosBaixaPreventiva.getEmpresa();
                numeEqui = dadosBaixaPreventiva.getEquipamento();
                numeOS = dadosBaixaPreventiva.getNumeOS_OM();
            } else if (idTela == 100) {
                DBChecklist dbCheckList = new DBChecklist();
                DadosChecklist dadosCheckList = dbCheckList.getDadosChecklistByDoc(docPrev_DocCheck);
                codiEspe = dadosCheckList.getCodiEspe();
                codiEmpr = dadosCheckList.getCodiEmpr();
                numeEqui = dadosCheckList.getNumeEqui();
                numeOS = dadosCheckList.getNumeOS();
            }

            // The keys are the column names the write step receives. CODITERC is always null, and
            // CODISEOF comes from the mechanic's section lookup.
            HashMap<String, String> dados_mecanico = new HashMap<String, String>();
            dados_mecanico.put("NUMEMECA", numemeca);
            dados_mecanico.put("CODISEOF", new TabMecanico().getSecao(numemeca));
            dados_mecanico.put("CODIESPE", codiEspe);
            dados_mecanico.put("CODIEMPR", codiEmpr);
            dados_mecanico.put("CODITERC", null);
            dados_mecanico.put("NUMEEQUI", numeEqui);
            dados_mecanico.put("NUMEOS", numeOS);
            // As in the service start form, novaFicha("1") is called before the record is written.
            DBItemMecanico.novaFicha("1");

            new GravacaoMecanico(act).gravarDados(dados_mecanico, localizacao);

        } catch (Exception e1) {
            // Any failure while loading the document or writing shows this dialog, which finishes
            // the activity; the return prevents sending data that was not written.
            new DialogAlerta(act,
                    act.getString(R.string.G_INFO),
                    act.getString(R.string.G_ERRO_GRAVACAO) + "\n" + e1.getMessage(),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            act.finish();
                        }
                    }
            );
            return;
        }

        // Data is sent only after a successful write, because both failure paths return before
        // this point.
        PersonalizacaoTelaCamposOM camposPersonalizacao = new PersonalizacaoTelaCamposOM();
        camposPersonalizacao.envioDados(act);
    }
}
