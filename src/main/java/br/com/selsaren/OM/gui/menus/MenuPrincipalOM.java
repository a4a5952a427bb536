/*
 * Builds the main menu of the OM module on top of MenuPrincipal. onCreate fills the inherited
 * helpers, builds one click listener per menu entry and registers nine ItemMenu entries whose
 * listeners are reused by fixed layout buttons. carregaListaItemMenu chooses from configuration
 * which entries exist, and configuraListaMenu turns that choice into button visibility. Most
 * listeners gate navigation on an active session, the stoppage-point rules and a date/time plus
 * work-shift check. onResume and onActivityResult handle a forced password change, logging out
 * when that change does not succeed.
 */
package br.com.selsaren.OM.gui.menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.configuracao.ConfPersonalizadaOM;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBItemRequisicao;
import br.com.selsaren.OM.database.DBMovimentoEstoque;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBRequisicao;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.ListaMecanicoTurnoAberto;
import br.com.selsaren.OM.gui.ListaOSRequisicao;
import br.com.selsaren.OM.login.LoginConfiguracaoOM;
import br.com.selsaren.OM.mapa.PersonalizacaoMapaOM;
import br.com.selsaren.OM.model.ConfigConsultaOnLine;
import br.com.selsaren.OM.model.ConfigConsultaOnLineKt;
import br.com.selsaren.OM.online.ConfiguracaoMenuSincronismoOM;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEstoqueMaterialSaldo;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPontoMotivoParada;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.TelaForcaAlteracaoSenha;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogReset;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.gui.mapa.TelaMapa;
import br.com.selsaren.gui.menus.MenuPrincipal;
import br.com.selsaren.model.DadosLogin;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.AppPreferences;
import br.com.selsaren.util.Global;

import java.util.ArrayList;

/**
 * Plugs OM-specific helpers, menu entries, reset lists and inactivity settings into the shared
 * main-menu base class.
 */
public class MenuPrincipalOM extends MenuPrincipal {

    /**
     * Request code for the forced password change screen; onActivityResult matches it to decide on
     * logout.
     */
    private static final int ID_RESULT_ACTIVITY_FORCA_TROCA_SENHA = 15;
    /**
     * Static reference to the latest instance, set in the constructor; the online consultation
     * listener uses it for connectivity checks and messages.
     */
    public static Context contexto;

    /**
     * Ids for the nine menu entries. The same id is used in setItensMenu, getItemMenu,
     * addItemMenuLista and containsItemMenuLista, so each must stay distinct.
     */
    private final int C_MENU_OS = 0;
    private final int C_MENU_PREV_PREVENTIVA = 1;
    private final int C_MENU_PREV_CHECKLIST = 2;
    private final int C_MENU_CHECKLIST = 3;
    private final int C_MENU_MATERIAL = 4;
    private final int C_MENU_MECANICO = 5;
    private final int C_MENU_CONSULTA = 6;
    private final int C_MENU_CONSULTA_ONLINE = 7;
    private final int C_MENU_MAPA = 8;

    /**
     * Each new instance overwrites the static contexto with itself.
     */
    public MenuPrincipalOM() {
        contexto = this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Re-pointed again in onResume, so SismaOM.contexto tracks whichever instance of this menu
        // was created or resumed last.
        SismaOM.contexto = this;

        // sistema de operacao e manutencao
        sistema = 1;
        modulo = 4;

        // These inherited fields are assigned before super.onCreate, so they are already set
        // whenever the base setup runs.
        dbSqlDDL = new DBSqlDDL_OM();
        parametros = ParametrosOM.getInstance();
        configuraOnline = new ConfiguracaoOnlineOM();
        personalizacaoTelaCampos = new PersonalizacaoTelaCamposOM();
        personalizacaoMapa = new PersonalizacaoMapaOM();
        configPersonalizada = new ConfPersonalizadaOM();
        loginConfiguracao = new LoginConfiguracaoOM();


        super.onCreate(savedInstanceState);

        // The layout is set only after the base onCreate, and the grid, toolbar and buttons below
        // are looked up in it.
        setContentView(R.layout.menu_principal);

        setGridAndScroll( R.id.gv, R.id.scroll);

        setToolBar(R.id.menu_principal_toolbar, R.string.app_titulo, R.id.drawer_layout, R.id.nav_view);

        verificaAtualizacao();

        // Every listener first calls verificarSessaoAtiva and returns quietly when it fails.
        View.OnClickListener btOS = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            startActivity(new Intent(MenuPrincipalOM.this.getContext(), MenuOS.class));
        };

        // The checks run in a fixed order: session, stoppage-point rules, then date/time and open
        // shift. The first failure ends the click, and the extra 0 opens MenuPreventiva in
        // preventive mode.
        View.OnClickListener btPrevPreventiva = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            if (!validarPontoMotivoParada()) {
                return;
            }

            if (!MenuPrincipalOM.this.validacaoBasica(true)) {
                return;
            }

            Intent it = new Intent(MenuPrincipalOM.this.getContext(), MenuPreventiva.class);
            it.putExtra(MenuPreventiva.EXTRA_TIPO_PREVENTIVA, 0);

            MenuPrincipalOM.this.startActivity(it);

        };

        // Same checks as the preventive entry, but the extra 1 puts MenuPreventiva in checklist
        // mode.
        View.OnClickListener btPrevChecklist = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            if (!validarPontoMotivoParada()) {
                return;
            }

            if (!MenuPrincipalOM.this.validacaoBasica(true)) {
                return;
            }

            Intent it = new Intent(MenuPrincipalOM.this.getContext(), MenuPreventiva.class);
            it.putExtra(MenuPreventiva.EXTRA_TIPO_PREVENTIVA, 1);

            MenuPrincipalOM.this.startActivity(it);

        };

        View.OnClickListener btChecklist = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            if (!validarPontoMotivoParada()) {
                return;
            }

            if (!MenuPrincipalOM.this.validacaoBasica(true)) {
                return;
            }

            startActivity(new Intent(MenuPrincipalOM.this.getContext(), MenuChecklist.class));
        };

        // The mechanic entry checks session and stoppage points but not date/time or shift. A
        // boolean setting chooses between the newer shift list and MenuMecanico.
        View.OnClickListener btMecanico = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            if (!validarPontoMotivoParada()) {
                return;
            }

            if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_UTILIZA_NOVA_TELA_MECANICO)) {
                startActivity(new Intent(this.getContext(), ListaMecanicoTurnoAberto.class));
            } else {
                Intent it = new Intent(this.getContext(), MenuMecanico.class);
                startActivity(it);
            }

        };

        // When stock control is used, MenuMaterial opens with no further checks. Otherwise the
        // requisition list opens only if date/time and shift validation pass.
        View.OnClickListener btMaterial = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            if (ParametrosOM.getInstance().isUtilizaControleEstoque()) {
                Intent it = new Intent(this.getContext(), MenuMaterial.class);
                startActivity(it);
            } else if (validacaoBasica(true)) {
                Intent it = new Intent(this.getContext(), ListaOSRequisicao.class);
                startActivity(it);
            }

        };


        View.OnClickListener btConsulta = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            new MenuConsulta(MenuPrincipalOM.this);
        };



        View.OnClickListener btConsultaOnLine = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }


            // The connection check and error message use the static contexto rather than this.
            // Without a connection an error is shown with a 5000 ms value.
            if (Global.isOnline(MenuPrincipalOM.contexto)) {
                new MenuConsultaOnline(MenuPrincipalOM.this);
            } else {
                Global.exibeMensagemErro(MenuPrincipalOM.contexto, MenuPrincipalOM.contexto.getString(R.string.G_ONLINE),
                        MenuPrincipalOM.contexto.getString(R.string.G_ONLINE_SEM_SINAL), 5000L);
            }
        };



        View.OnClickListener btMapa = view -> {
            if (!verificarSessaoAtiva()) {
                return;
            }

            // The map screen receives the OM map personalization created in onCreate.
            Intent it = new Intent(this, TelaMapa.class);
            it.putExtra("PERSONALIZACAO_MAPA", personalizacaoMapa);
            startActivity(it);
        };


        // Registers all nine entries with id, label, icon, cell layout and listener. Which ones
        // actually appear is decided later by carregaListaItemMenu.
        setItensMenu(new MenuPrincipal.ItemMenu[]{

                new MenuPrincipal.ItemMenu(C_MENU_OS, getString(R.string.MENU_OS), R.drawable.atalho_ficha, R.layout.adpter_gridview,
                        btOS),

                new MenuPrincipal.ItemMenu(C_MENU_PREV_PREVENTIVA, getString(R.string.MENU_PREVENTIVA), R.drawable.atalho_ficha, R.layout.adpter_gridview,
                        btPrevPreventiva),

                new MenuPrincipal.ItemMenu(C_MENU_PREV_CHECKLIST, getString(R.string.MENU_CHECKLIST), R.drawable.atalho_ficha, R.layout.adpter_gridview,
                        btPrevChecklist),

                new MenuPrincipal.ItemMenu(C_MENU_CHECKLIST, getString(R.string.MENU_CHECKLIST_CL), R.drawable.atalho_ficha, R.layout.adpter_gridview,
                        btChecklist),

                new MenuPrincipal.ItemMenu(C_MENU_MATERIAL, getString(R.string.MENU_MATERIAL), R.drawable.atalho_ficha, R.layout.adpter_gridview,
                        btMaterial),

                new MenuPrincipal.ItemMenu(C_MENU_MECANICO, getString(R.string.MENU_MECANICO), R.drawable.atalho_ficha, R.layout.adpter_gridview,
                        btMecanico),

                new MenuPrincipal.ItemMenu(C_MENU_CONSULTA, getString(R.string.G_CON001), R.drawable.atalho_consulta, R.layout.adpter_gridview_light_blue,
                        btConsulta),

                new ItemMenu(C_MENU_CONSULTA_ONLINE, getString(R.string.G_CON002), R.drawable.atalho_consulta_online, R.layout.adpter_gridview_medium_blue,
                             btConsultaOnLine),

                new MenuPrincipal.ItemMenu(C_MENU_MAPA, getString(R.string.G_GPS_APONTAMENTOS), R.drawable.atalho_mapa, R.layout.adpter_gridview_dark_blue,
                        btMapa)
        });

        configuraInfoModulo();

        // The Bluetooth shortcut is hidden entirely unless the sync configuration reports
        // Bluetooth use.
        findViewById(R.id.item_atalho_bluetooth).setVisibility( new ConfiguracaoMenuSincronismoOM().utilizaBlueTooth() ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_atalho_bluetooth).setOnClickListener(acaoBtnBlueTooth);
        findViewById(R.id.item_atalho_online).setOnClickListener(acaoBtnOnLine);
        findViewById(R.id.item_atalho_configuracao).setOnClickListener(acaoBtnConfiguracao);
        findViewById(R.id.item_atalho_exclusao).setOnClickListener(acaoBtnExclusao);

        // The fixed buttons take their listeners from the registered items, so a grid cell and its
        // button run the same checks.
        findViewById(R.id.item_os).setOnClickListener(getItemMenu(C_MENU_OS).getOnClickListener());
        findViewById(R.id.item_prev_preventiva).setOnClickListener(getItemMenu(C_MENU_PREV_PREVENTIVA).getOnClickListener());
        findViewById(R.id.item_prev_checklist).setOnClickListener(getItemMenu(C_MENU_PREV_CHECKLIST).getOnClickListener());
        findViewById(R.id.item_checklist).setOnClickListener(getItemMenu(C_MENU_CHECKLIST).getOnClickListener());
        findViewById(R.id.item_material).setOnClickListener(getItemMenu(C_MENU_MATERIAL).getOnClickListener());
        findViewById(R.id.item_mecanico).setOnClickListener(getItemMenu(C_MENU_MECANICO).getOnClickListener());
        findViewById(R.id.item_consulta).setOnClickListener(getItemMenu(C_MENU_CONSULTA).getOnClickListener());
        findViewById(R.id.item_consulta_online).setOnClickListener(getItemMenu(C_MENU_CONSULTA_ONLINE).getOnClickListener());
        findViewById(R.id.item_mapa).setOnClickListener(getItemMenu(C_MENU_MAPA).getOnClickListener());

    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the shared context points at this activity whenever it
        // returns to the foreground.
        SismaOM.contexto = this;

        super.onResume();

        ParametrosOM parametrosOM = ParametrosOM.getInstance();

        // The password check runs only when login is enabled and forced password change is
        // configured. It repeats on every resume.
        if (parametrosOM.getHabilitaLogin() && parametrosOM.getForcaTrocaSenha()) {
            verificarTrocaSenha();
        }
    }

    /**
     * Returns silently when no one is logged in. Otherwise it asks LoginConfiguracaoOM whether a
     * change is due and shows an alert whose action opens the password screen for a result.
     */
    private void verificarTrocaSenha() {
        DadosLogin dadosLogin = Login.getDadosLogin();

        if (dadosLogin == null) {
            return;
        }

        LoginConfiguracaoOM configLogin = new LoginConfiguracaoOM();

        if (configLogin.deveForcarTrocaSenha(this, dadosLogin)) {
            new DialogAlerta(this, getString(R.string.G_A000), getString(R.string.ALERTA_AVISO_TROCA_SENHA),
                    v -> startActivityForResult(
                            new Intent(this, TelaForcaAlteracaoSenha.class).putExtras(configLogin.getExtrasForcaTrocaSenha(this, dadosLogin)),
                            ID_RESULT_ACTIVITY_FORCA_TROCA_SENHA));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK from the password screen logs out, including backing
        // out, which yields RESULT_CANCELED. Other request codes go to the base class.
        if (requestCode == ID_RESULT_ACTIVITY_FORCA_TROCA_SENHA) {
            if (resultCode != Activity.RESULT_OK) {
                fazerLogout();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the stored login data, then closes this menu.
     */
    private void fazerLogout() {
        new AppPreferences(this).setDadosLogin(null);
        finish();
    }

    /**
     * Passes ten record handlers, the material balance table and two string keys to DialogReset.
     * Everything the reset should clear must be listed here.
     */
    @Override
    protected void acaoExclucao() {

        ArrayList<DBTab> listaDB = new ArrayList<>();
        listaDB.add(new DBOS());
        listaDB.add(new DBTurno());
        listaDB.add(new DBItemMecanico());
        listaDB.add(new DBItemOS());
        listaDB.add(new DBRequisicao());
        listaDB.add(new DBItemRequisicao());
        listaDB.add(new DBMovimentoEstoque());
        listaDB.add(new DBBaixaPreventiva());
        listaDB.add(new DBChecklist());
        // The photo handler is the only one that needs the online configuration built in onCreate.
        listaDB.add(new DBFoto(configuraOnline));

        ArrayList<Tabela> listaTab = new ArrayList<>();
        listaTab.add(new TabEstoqueMaterialSaldo());

        new DialogReset(getContext(), listaDB, listaTab, new String[]{"consulta_online", "bt"});
    }

    private boolean verificaMecanicoTurnoAberto() {
        try {

            DBTurno dbTurno = new DBTurno();
            // A missing valid shift shows CONSISTE_TURNO_LOCALIZA and returns false. Any exception
            // has its message shown in a toast and also yields false.
            if (!dbTurno.possuiTurnoValido(this)) {
                br.com.selsaren.util.Global.exibeMensagemToast(this, getString(R.string.CONSISTE_TURNO_LOCALIZA));
                return false;
            }

            return true;

        } catch (Exception e) {
            br.com.selsaren.util.Global.exibeMensagemToast(this, e.getMessage());
            return false;
        }
    }

    /**
     * Date/time validation always runs first; the shift check runs only when requested. Every
     * caller in this class passes true.
     */
    private boolean validacaoBasica(boolean verificarTurno){

        if ( !br.com.selsaren.OM.Global.validaDataHora(getContext()) ) return false;

        if (verificarTurno) {
            return verificaMecanicoTurnoAberto();
        }

        return true;
    }

    /**
     * When FLD_CONSISTE_POMA_MOPA is off, this passes at once. When it is on, a non-empty
     * Login.LOGIN_PONTO is required and two consistency checks run in order: the configured
     * stoppage reason, then the closing reason. The first exception shows its own alert with the
     * exception message appended and returns false.
     */
    private boolean validarPontoMotivoParada() {

        if (! ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {
            return true;
        }

        String value = Login.LOGIN_PONTO;
        if (value == null || value.isEmpty()) {
            new DialogAlerta(getContext(), getString(R.string.G_A000), getString(R.string.ERRO_POMA_NAO_INFORMADO), true);
            return false;
        }

        try {
            // The pair sent to consistencia is the logged stoppage point followed by the stoppage
            // reason read from the configuration database.
            String[] camposTab = {value, new DBConfiguracao(new DBSqlDDL_OM()).getMotivoParada()};
            new TabPontoMotivoParada().consistencia(MenuPrincipalOM.this, camposTab);
        } catch (Exception e) {
            new DialogAlerta(getContext(), getString(R.string.G_A000), getString(R.string.OM_PARADA_ENTRE_SERV) + "\n\n" + e.getMessage(), true);
            return false;
        }

        try {
            // Second pass with the same point, now paired with the closing reason from
            // FLD_MPARADA_ENCERRAMENTO.
            String[] camposTab = {value, ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_MPARADA_ENCERRAMENTO)};
            new TabPontoMotivoParada().consistencia(MenuPrincipalOM.this, camposTab);
        } catch (Exception e) {
            new DialogAlerta(getContext(), getString(R.string.G_A000), getString(R.string.OM_PARADA_ENCERRAMENTO) + "\n\n" + e.getMessage(), true);
            return false;
        }

        return true;
    }

    @Override
    protected void carregaListaItemMenu() {

        boolean utilizaRequisicao = false;
        // Each configuration read sits in a try with an empty catch, so a failing read leaves its
        // flag false and its entry is left out.
        try {
            utilizaRequisicao = ParametrosOM.isHabilitaRequisicaoTradicional() || ParametrosOM.isHabilitaRequisicaoCatalogo() || ParametrosOM.isHabilitaRequisicaoPrioridadeCDI();
        } catch (Exception e) {
        }

        boolean utilizaPreventiva = false;
        try {
            int utilizaPreventivaConfig = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_UTILIZA_PREVENTIVA);
            // The preventive entry appears for any of three modes: with programming, with OS MP,
            // or with OS MP OM. Any other value hides it.
            utilizaPreventiva = (utilizaPreventivaConfig == TabConfiguracao.C_PREVENTIVA_COM_PROGRAMACAO ||
                    utilizaPreventivaConfig == TabConfiguracao.C_PREVENTIVA_COM_OS_MP ||
                    utilizaPreventivaConfig == TabConfiguracao.C_PREVENTIVA_COM_OS_MP_OM);
        } catch (Exception e) {
        }

        boolean utilizaChecklist = false;
        try {
            int utilizaChecklistConfig = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_UTILIZA_CHECKLIST);
            // The preventive-menu checklist entry appears for either plan mode: single plan or
            // model plan.
            utilizaChecklist = (utilizaChecklistConfig == TabConfiguracao.C_CHECKLIST_PLANO_UNICO ||
                            utilizaChecklistConfig == TabConfiguracao.C_CHECKLIST_PLANO_MODELO);
        } catch (Exception e) {
        }

        boolean utilizaModuloCheckList = false;
        try {
            utilizaModuloCheckList = (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_UTILIZA_MODULO_CL));
        } catch (Exception e) {
        }

        // Entries are added in this order. OS, mechanic and consultation are always added; the
        // others depend on the flags above.
        addItemMenuLista(C_MENU_OS);

        if (utilizaPreventiva) {
            addItemMenuLista(C_MENU_PREV_PREVENTIVA);
        }

        if (utilizaChecklist) {
            addItemMenuLista(C_MENU_PREV_CHECKLIST);
        }

        if (utilizaModuloCheckList) {
            addItemMenuLista(C_MENU_CHECKLIST);
        }

        if (utilizaRequisicao) {
            addItemMenuLista(C_MENU_MATERIAL);
        }

        addItemMenuLista(C_MENU_MECANICO);

        addItemMenuLista(C_MENU_CONSULTA);

        // Online consultation needs the display flag plus at least one of the six query types
        // enabled. For example, with the flag on and only the open-OS query enabled, the entry is
        // added.
        if (ParametrosOM.getInstance().getBooleanConfig("EXIBIR_BT_CONSULTA_ONLINE")) {
            ConfigConsultaOnLine config = ParametrosOM.getInstance().getConfigConsultaOnline();

            if (ConfigConsultaOnLineKt.isConsultaFrotaOS(config)
                    || ConfigConsultaOnLineKt.isConsultaSituacaoOficina(config)
                    || ConfigConsultaOnLineKt.isConsultaDisponibilidade(config)
                    || ConfigConsultaOnLineKt.isConsultaOSAberta(config)
                    || ConfigConsultaOnLineKt.isConsultaPreOSAberta(config)
                    || ConfigConsultaOnLineKt.isConsultaOSInforme(config)) {
                addItemMenuLista(C_MENU_CONSULTA_ONLINE);
            }
        }

        if (ParametrosOM.getInstance().getBooleanConfig("EXIBIR_BT_MAPA")) {
            addItemMenuLista(C_MENU_MAPA);
        }

    }

    /**
     * Shows each fixed button only if its id was added by carregaListaItemMenu, so the two methods
     * must use the same ids.
     */
    @Override
    protected void configuraListaMenu() {
        findViewById(R.id.item_os).setVisibility(containsItemMenuLista(C_MENU_OS) ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_prev_preventiva).setVisibility(containsItemMenuLista(C_MENU_PREV_PREVENTIVA) ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_prev_checklist).setVisibility(containsItemMenuLista(C_MENU_PREV_CHECKLIST) ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_checklist).setVisibility(containsItemMenuLista(C_MENU_CHECKLIST) ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_mecanico).setVisibility(containsItemMenuLista(C_MENU_MECANICO) ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_material).setVisibility(containsItemMenuLista(C_MENU_MATERIAL) ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_consulta_online).setVisibility(containsItemMenuLista(C_MENU_CONSULTA_ONLINE) ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_mapa).setVisibility(containsItemMenuLista(C_MENU_MAPA) ? View.VISIBLE : View.GONE);
    }

    /**
     * Inactivity logout and its timeout come straight from ParametrosOM.
     */
    @Override
    protected boolean getUtilizaLogoutInatividade() {
        return ParametrosOM.getInstance().getUtilizaLogoutInatividade();
    }

    @Override
    protected int getTempoInatividade() {
        return ParametrosOM.getInstance().getTempoInatividade();
    }

    /**
     * Returns the activity itself as its Context.
     */
    private Context getContext() {
        return this;
    }

}
