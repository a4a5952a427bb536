package br.com.selsaren.gui.menus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.location.LocationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.selsaren.R;
import br.com.selsaren.bluetooth.Bluetooth;
import br.com.selsaren.bluetooth.BluetoothException;
import br.com.selsaren.bluetooth.ListaDispositivosBluetooth;
import br.com.selsaren.bluetooth.ServidorBluetooth;
import br.com.selsaren.bluetooth.printerZJ5802.PrinterActivity;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.configuracao.ConfigPersonalizada;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DadosConfiguracao;
import br.com.selsaren.gui.CustomBadgeDrawerArrowDrawable;
import br.com.selsaren.gui.TelaForcaAlteracaoSenha;
import br.com.selsaren.gui.configuracao.Autenticacao;
import br.com.selsaren.gui.configuracao.Configuracao;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.gui.dialogs.DialogMenuOnline;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.gui.mapa.TelaMapa;
import br.com.selsaren.login.LoginConfiguracao;
import br.com.selsaren.mapa.PersonalizacaoMapa;
import br.com.selsaren.model.DadosConfigEnvioGPS;
import br.com.selsaren.model.DadosLogin;
import br.com.selsaren.model.DadosVersao;
import br.com.selsaren.model.ModelGPSConfig;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.ConsultaFichasTransmissao;
import br.com.selsaren.online.FichaTransmissao;
import br.com.selsaren.online.InformacaoCabecalho;
import br.com.selsaren.online.Transmissao;
import br.com.selsaren.online.WebService;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.table.TabConfigIMEI;
import br.com.selsaren.util.AppPreferences;
import br.com.selsaren.util.Global;
import br.com.selsaren.util.ToastUtil;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("Registered")
@SuppressWarnings("all")
public abstract class MenuPrincipal extends AppCompatActivity {

    /**
     * Passed to AppPreferences.isSessaoExpirada in verificarSessaoAtiva; the unit is whatever that
     * method expects.
     */
    protected abstract int getTempoInatividade();

    /**
     * When this returns false, verificarSessaoAtiva returns true at once and does not read or
     * update any session data.
     */
    protected abstract boolean getUtilizaLogoutInatividade();

    /**
     * Hook for the delete action, reached from the options menu, the drawer and the footer
     * shortcut; the default does nothing.
     */
    protected void acaoExclucao() {
    }

    /**
     * One menu entry. Equality and hash use only id, so contains and indexOf on listaItemMenu
     * match entries by id, whatever their labels or listeners are.
     */
    public class ItemMenu {

        int id;
        String label;
        int idImg;
        /**
         * idShape is the layout resource that ImageAdapter inflates for a grid cell; idImg is the
         * drawable shown above the label.
         */
        int idShape;
        View.OnClickListener onClickListener;

        public ItemMenu(int id, String label, int idImg, int idShape, View.OnClickListener onClickListener) {
            this.id = id;
            this.label = label;
            this.idImg = idImg;
            this.idShape = idShape;
            this.onClickListener = onClickListener;
        }

        public String getLabel() {
            return label;
        }

        int getIdImg() {
            return idImg;
        }

        public int getIdShape() {
            return idShape;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Two entries are equal only when they are of exactly the same class and have the same id.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            } else {

                ItemMenu that = (ItemMenu) o;

                return this.id == that.id;

            }
        }

        /**
         * Returns id so that hashing stays consistent with equals.
         */
        @Override
        public int hashCode() {
            return id;
        }
    }

    /**
     * Values stored in opcaoBT by the Bluetooth dialog and read back in onActivityResult case 3:
     * send maps to TIPO_TRANSMISSAO 0, validate maps to 1, and synchronise opens
     * MenuSincronismoParcial instead.
     */
    private final int BT_ENVIA = 0;
    private final int BT_VALIDA = 1;
    private final int BT_SINCRONIZA = 2;
    /**
     * Request code used when opening the location settings screen; onActivityResult has no case
     * for it, so the result goes to super.
     */
    private final int REQUEST_LOCATION = 999;
    /**
     * Request codes that onActivityResult handles for the login screen and for the forced password
     * change screen.
     */
    private final int ID_RESULT_ACTIVITY_TELA_LOGIN = 500;
    private final int ID_RESULT_ACTIVITY_FORCA_TROCA_SENHA = 15;
    /**
     * None of these is assigned in this class; a subclass must fill them before onCreate and the
     * menu, GPS and transfer methods read them.
     */
    protected PersonalizacaoTelaCampos personalizacaoTelaCampos;
    protected PersonalizacaoMapa personalizacaoMapa;
    protected ConfiguracaoOnline configuraOnline;
    protected ConfigPersonalizada configPersonalizada;
    protected LoginConfiguracao loginConfiguracao;
    protected Parametros parametros;
    protected int sistema;
    protected int modulo;
    protected int coletor;
    protected DBSqlDDL dbSqlDDL;
    /**
     * This list instance is handed to ImageAdapter, so configuraMenu can clear and refill it and
     * then only call notifyDataSetChanged to update the grid.
     */
    private final List<ItemMenu> listaItemMenu = new ArrayList<>();
    private ScrollView scrollView;
    private GridView gridView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Full catalogue of entries indexed by id; listaItemMenu holds the subset currently shown, and
     * it holds the same objects, not copies.
     */
    private ItemMenu[] itensMenu;
    private Runnable runnable;
    private TextView tvDateTime;
    private Context ctx;
    private int opcaoBT;//0 para Envio, 1 para Validaçao, 2 para Sincronismo

    private final int C_MENU_LISTA = 1;
    private final int C_MENU_GRID = 2;

    /**
     * Defaults to list mode; onCreate replaces the value with the stored preference.
     */
    private int tipoMenu = C_MENU_LISTA;
    private boolean showVersion = true;
    private AppPreferences prefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.ctx = this;
        // Integer.parseInt throws NumberFormatException if the stored collector number is not
        // numeric, and this happens before anything else is set up.
        this.coletor = Integer.parseInt(new DBConfiguracao(this.dbSqlDDL).getNumeroColetor());

        this.prefs = new AppPreferences(this);
        this.tipoMenu = this.prefs.getTipoMenu(C_MENU_LISTA);
        this.showVersion = this.prefs.isShowVersion();

        // A non-null bundle means the activity is being recreated. The parameters, the WebService
        // URL and the static login state are rebuilt from the database and from the DadosLogin
        // saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            Log.i("SELSAREN", "###############################################");
            Log.i("SELSAREN", "MenuPrincipal -> Executou SavedInstanceState - Reload de Objetos");
            Log.i("SELSAREN", "###############################################");
            // atualizaConfig is not guarded; a failure in atualizaParam is only logged, and the
            // restore continues.
            parametros.atualizaConfig();
            try {
                parametros.atualizaParam();
            } catch (Exception e) {
                Log.i("SELSAREN", "N\u00c3\u0083\u00c2\u00a3o atualizou parametros -> parametros.atualizaParam()");
            }
            try {
                WebService.configuraURL(this, (new DBConfiguracao(dbSqlDDL)).getConfiguracao());
            } catch (IOException e) {
                e.printStackTrace();
            }

            DadosLogin dadosLogin = savedInstanceState.getParcelable("DADOS_LOGIN");
            Login.loadConfigFromDadosLogin(dadosLogin);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DadosLogin dadosLogin = Login.getDadosLogin();
        outState.putParcelable("DADOS_LOGIN", dadosLogin);
    }

    /**
     * Must run before configuraMenu, which uses both views. The adapter receives the shared
     * listaItemMenu.
     */
    public void setGridAndScroll(int idGridView, int idScrollView) {
        gridView = getGridView(idGridView);
        gridView.setAdapter(new ImageAdapter(this, listaItemMenu));
        scrollView = getScrollView(idScrollView);
    }

    protected abstract void carregaListaItemMenu();

    protected void setItensMenu(ItemMenu[] itens) {
        this.itensMenu = itens;
    }

    /**
     * id is a direct array index into the array given to setItensMenu, so it must lie between 0
     * and length minus 1.
     */
    protected ItemMenu getItemMenu(int id) {
        return itensMenu[id];
    }

    /**
     * add does not check for duplicates; call containsItemMenuLista first to avoid showing an
     * entry twice.
     */
    protected void addItemMenuLista(int id) {
        listaItemMenu.add(itensMenu[id]);
    }

    protected boolean containsItemMenuLista(int id) {
        return listaItemMenu.contains(itensMenu[id]);
    }

    /**
     * The entry must already be in the list; otherwise indexOf returns -1 and get(-1) throws
     * IndexOutOfBoundsException.
     */
    protected ItemMenu getItemMenuLista(int id) {
        int indexItemMenu = listaItemMenu.indexOf(itensMenu[id]);
        return listaItemMenu.get(indexItemMenu);
    }

    /**
     * The list holds the same object as itensMenu[id], so the new label also appears in the
     * catalogue entry. The same rule applies: the entry must be in the list.
     */
    protected void replaceItemMenuLabel(int id, String label) {
        int indexItemMenu = listaItemMenu.indexOf(itensMenu[id]);
        listaItemMenu.get(indexItemMenu).label = label;
    }

    protected Activity getActivity() {
        return (this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Whichever menu resource is inflated must contain action_exibir and action_exibir_versao,
        // because both are looked up and used without a null check.
        if (configPersonalizada.getIDMenuPrincipalCustom() != null) {
            this.getMenuInflater().inflate(configPersonalizada.getIDMenuPrincipalCustom(), menu);
        } else {
            this.getMenuInflater().inflate(R.menu.menu_ac_principal, menu);
        }

        // Each title names the action a tap would perform. In list mode the item offers the grid,
        // and while version info is shown it offers to hide it.
        menu.findItem(R.id.action_exibir).setTitle(this.tipoMenu == C_MENU_LISTA ? getString(R.string.EXIBIR_MENU_GRID) : getString(R.string.EXIBIR_MENU_LIST));
        menu.findItem(R.id.action_exibir_versao).setTitle(this.showVersion ? getString(R.string.HIDE_MENU_INFO_VERSION) : getString(R.string.SHOW_MENU_INFO_VERSION));

        return (true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: { // Botao home na appBar
                alertaSairAplicacao();
                return (true);
            }
            case R.id.action_new_login: {
                exibirTelaLogin();
                return (true);
            }
            case R.id.action_exit_logout: {
                alertaSairFinalizarAcessoAplicacao();
                return (true);
            }
            case R.id.action_exit: {
                alertaSairAplicacao();
                return (true);
            }
            case R.id.action_config: {
                acaoConfiguracao();
                return (true);
            }
            case R.id.action_printer: {
                acaoImpressora();
                return (true);
            }
            case R.id.action_delete: {
                acaoExclucao();
                return (true);
            }
            case R.id.action_exibir: {
                acaoExibirMenu(item);
                return (true);
            }
            case R.id.action_exibir_versao: {
                acaoExibirInfoVersao(item);
                return (true);
            }
            case R.id.action_online: {
                acaoOnline();
                return (true);
            }
            // When a custom menu is in use, every id not matched above goes to configPersonalizada
            // and counts as handled; otherwise control falls through to the superclass.
            default: {
                if (configPersonalizada.getIDMenuPrincipalCustom() != null) {
                    configPersonalizada.onOptionsItemSelectedCustom(this, item);
                    return (true);
                }
            }
            return (super.onOptionsItemSelected(item));
        }

    }

    /**
     * setSupportActionBar must run first, because getSupportActionBar supplies the themed context
     * for the badge drawable.
     */
    protected void setToolBar(int idToolbar, int idTitulo, int idDrawer, int idNavigation) {
        Toolbar toolbar = getToolbar(idToolbar, idTitulo);
        setSupportActionBar(toolbar);
        drawerLayout = getDrawerLayout(idDrawer);
        //ActionBarDrawerToggle

        CustomBadgeDrawerArrowDrawable customBadgeDrawerArrowDrawable =
                new CustomBadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.NAVIGATION_DRAWER_OPEN, R.string.NAVIGATION_DRAWER_CLOSE) {
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // The custom drawable lets verificaVersaoApp switch an update badge on the hamburger icon
        // through setEnabled.
        drawerToggle.setDrawerArrowDrawable(customBadgeDrawerArrowDrawable);

        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toggle icon match the drawer's current open or closed state.
        drawerToggle.syncState();
        navigationView = getNavigationView(idNavigation);

        // Every selection closes the drawer first; ids that are not matched are still reported as
        // handled.
        navigationView.setNavigationItemSelectedListener(item -> {

            int idSelecao = item.getItemId();
            drawerLayout.closeDrawer(GravityCompat.START);

            if (idSelecao == R.id.nav_envio) {//Envia
                DialogMenuOnline.enviaDados(ctx, configuraOnline, parametros.getIntegerConfig("SINCRONISMO"));
                return (true);
            } else if (idSelecao == R.id.nav_validacao) {//Valida
                DialogMenuOnline.validaDados(ctx, sistema, modulo, coletor, configuraOnline);
                return (true);
            } else if (idSelecao == R.id.nav_sincronismo) {//Sincroniza
                DialogMenuOnline.sincronismo(ctx, configuraOnline);
                return (true);
            } else if (idSelecao == R.id.nav_exportacao_sql) {//Exportação SQL
                // callBackWS shows the task-0 wait message and then shows the returned text in an
                // alert.
                new WebService(this.getContext()).exportaSQL(callBackWS, getInfoCabec());
                return (true);
            } else if (idSelecao == R.id.nav_atualizar_versao) {//Atualizar versao
                acaoAtualizarVersao();
                return (true);
            } else if (idSelecao == R.id.nav_configuracao) {//Configuração

                acaoConfiguracao();

                return (true);
            } else if (idSelecao == R.id.nav_exclusao) {//Exclusão
                acaoExclucao();
                return (true);
            } else if (idSelecao == R.id.nav_new_login) {
                exibirTelaLogin();
                return (true);
            } else if (idSelecao == R.id.nav_sair_logout) {
                alertaSairFinalizarAcessoAplicacao();
                return (true);
            } else if (idSelecao == R.id.nav_sair) {
                alertaSairAplicacao();
                return (true);
            } else if (idSelecao == R.id.nav_informacao) {
                dialogExibirInfo();
                return (true);
            }

            return (true);
        });

    }

    /**
     * Shows the stored host, port and service. The auxiliary rows are made visible and filled only
     * when the auxiliary service is enabled; the OK button dismisses the dialog.
     */
    private void dialogExibirInfo() {
        DBConfiguracao dbConfig = new DBConfiguracao(dbSqlDDL);
        DadosConfiguracao dadosConfig = dbConfig.getConfiguracao();

        View view = View.inflate(getActivity(), R.layout.dialog_informacoes, null);

        AlertDialog dialog;
        dialog = new AlertDialog.Builder(getActivity()).setCancelable(true).setView(view).create();

        TextView tvHost = view.findViewById(R.id.info_ed_host);
        tvHost.setText(dadosConfig.getHost());
        TextView tvPorta = view.findViewById(R.id.info_ed_porta);
        tvPorta.setText(dadosConfig.getPorta());
        TextView tvServico = view.findViewById(R.id.info_ed_servico);
        tvServico.setText(dadosConfig.getServico());
        if (dadosConfig.isUtilizaServicoAux()) {
            view.findViewById(R.id.info_tl_aux).setVisibility(View.VISIBLE);

            TextView tvHostAux = view.findViewById(R.id.info_ed_host_aux);
            tvHostAux.setText(dadosConfig.getHostAux());
            TextView tvPortaAux = view.findViewById(R.id.info_ed_porta_aux);
            tvPortaAux.setText(dadosConfig.getPortaAux());
            TextView tvServicoAux = view.findViewById(R.id.info_ed_servico_aux);
            tvServicoAux.setText(dadosConfig.getServicoAux());
        }

        View botao = view.findViewById(R.id.info_btn_ok);

        botao.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Builds the request header that WebService calls need. The client id comes from a string
     * resource, with 2 used when it is null. Integer.parseInt throws if the value is not numeric,
     * and 0 is passed as the third field.
     */
    private InformacaoCabecalho getInfoCabec() {

        String _imei = (new DBConfiguracao(dbSqlDDL)).getIMEI();
        String _idHash = (new DBConfiguracao(dbSqlDDL)).getIdHash();
        String idCliente = callBackWS.getContext().getString(R.string.FLAVOR_CONFIG_ID_CLIENTE_WS);
        if (idCliente == null) {
            idCliente = String.valueOf(2);
        }

        return new InformacaoCabecalho(sistema, modulo, 0, DBSqlDDL.getDataBaseVersion(),
                coletor, _imei, configPersonalizada.getVersaoModulo(), Integer.parseInt(idCliente), _idHash);
    }

    /**
     * Reads the GPS JSON config and returns quietly when it is blank, exactly "{}", or cannot be
     * read. If the companion GPS package is installed, it broadcasts a start action with the full
     * settings when GPS is required, and a stop action otherwise. If the package is missing and
     * GPS is required, it shows a blocking dialog whose OK button finishes this activity.
     */
    public void iniciarGPS() throws Exception {
        String jsonConfig;

        try {
            TabConfigIMEI tabConfigIMEI = new TabConfigIMEI(dbSqlDDL);
            jsonConfig = tabConfigIMEI.getJSONConfigGps();
            if (TextUtils.isEmpty(jsonConfig))
                return;
            if (jsonConfig.trim().equals("{}"))
                return;
        } catch (Exception e) {
            return;
        }

        Gson gson = new Gson();
        ModelGPSConfig modelGPSConfig = gson.fromJson(jsonConfig, ModelGPSConfig.class);

        boolean isUtilizaGPS = modelGPSConfig.utilizarGPS();
        Intent intent;
        DadosConfigEnvioGPS dadosConfigEnvioGPS = new DadosConfigEnvioGPS();

        intent = getPackageManager().getLaunchIntentForPackage("br.com.selsaren.GPS");
        if (intent != null) {
            if (isUtilizaGPS) {
                // The permission check and the location check each show their own dialog and abort
                // this run; onResume calls this method again on the next return to the screen.
                if (!verificaPermissoesAplicativoGPS(intent))
                    return;
                if (!isGPSEnabled())
                    return;
                intent.setAction("ACTION_INICIAR_SERVICO");
                String imei = new DBConfiguracao(dbSqlDDL).getIMEI();
                DadosConfiguracao dadosConfiguracao = new DBConfiguracao(dbSqlDDL).getConfiguracao();
                dadosConfigEnvioGPS = new DadosConfigEnvioGPS(imei, String.valueOf(this.coletor),
                        dadosConfiguracao.getHost(), dadosConfiguracao.getHostAux(),
                        dadosConfiguracao.getPorta(), dadosConfiguracao.getPortaAux(),
                        dadosConfiguracao.getServico(), dadosConfiguracao.getServicoAux(),
                        dadosConfiguracao.isUtilizaCertificado(), dadosConfiguracao.isUtilizaCertificadoAux(),
                        dadosConfiguracao.isUtilizaServicoAux(), modelGPSConfig.getMinutos(),
                        modelGPSConfig.getMetros(), modelGPSConfig.getPrecisao());
            } else {
                intent.setAction("ACTION_DESLIGAR_SERVICO");
            }

            // On the stop path this serialises the default-constructed DadosConfigEnvioGPS, so the
            // extra is always present.
            String jsonConfigGPS = gson.toJson(dadosConfigEnvioGPS);
            intent.putExtra("EXTRA_DADOS_CONFIG", jsonConfigGPS);
            // Lets the broadcast reach the other package even when it is in the stopped state, for
            // example never launched or force-stopped.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // The explicit component lets the broadcast reach the manifest-declared receiver,
            // which Android 8 and later block for implicit broadcasts.
            intent.setComponent(new ComponentName("br.com.selsaren.GPS", "br.com.selsaren.GPS.services.AutoStartGPSService"));
            sendBroadcast(intent);
        } else {
            if (isUtilizaGPS) {
                // Any GPS dialog already showing is cancelled first, so that only the newest one
                // is on screen.
                if (alertDialogGPS != null && alertDialogGPS.isShowing()) {
                    alertDialogGPS.cancel();
                }
                alertDialogGPS = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.SELSAREN_GPS_NAO_ENCONTRADO))
                        .setMessage(getString(R.string.SELSAREN_MODULO_GPS_NAO_INSTALADO))
                        .setPositiveButton(getString(R.string.G_BTN_OK), (dialog, which) -> {
                            finish();
                        })
                        .setNeutralButton(getString(R.string.G_BTN_SINCRONISMO), (dialog, which) -> {
                            DialogMenuOnline.sincronismo(ctx, configuraOnline);
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * A single dialog slot shared by iniciarGPS, isGPSEnabled and verificaPermissoesAplicativoGPS.
     */
    AlertDialog alertDialogGPS;

    /**
     * Returns true at once when location is on. Otherwise it shows a non-cancelable dialog and
     * returns false right away; the dialog's button checks again and opens the location settings
     * only if location is still off.
     */
    private boolean isGPSEnabled() throws Exception {
        boolean isGPS = false;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null)
            isGPS = LocationManagerCompat.isLocationEnabled(manager);
        if (isGPS)
            return true;
        if (alertDialogGPS != null && alertDialogGPS.isShowing()) {
            alertDialogGPS.cancel();
        }
        alertDialogGPS = new AlertDialog.Builder(this).setTitle(getString(R.string.PERMISSAO_GPS)).setMessage(getString(R.string.MSG_HABILITAR_LOCALIZACAO)).setPositiveButton(getString(R.string.G_BTN_ATIVAR), (dialog, which) -> {
            LocationManager manager1 = (LocationManager) MenuPrincipal.this.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = false;
            if (manager1 != null) {
                isGpsEnabled = LocationManagerCompat.isLocationEnabled(manager1);
            }

            // The user may have turned location on while the dialog was open; in that case nothing
            // more is opened.
            if (isGpsEnabled)
                return;

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, REQUEST_LOCATION);
        }).setCancelable(false).show();
        return false;
    }

    /**
     * Collects the permissions actually granted to the GPS package from the parallel
     * requestedPermissions and requestedPermissionsFlags arrays. API 29 and later need both fine
     * and background location; older versions need fine location only. If the package info cannot
     * be read, isOK stays false.
     */
    private boolean verificaPermissoesAplicativoGPS(Intent intent) {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo("br.com.selsaren.GPS", PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean isOK = false;

        if (info != null) {
            final List<String> permissoes = new ArrayList<>();
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    permissoes.add(info.requestedPermissions[i]);
                }
            }

            isOK = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!permissoes.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        !permissoes.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    isOK = false;
                }
            } else {
                if (!permissoes.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    isOK = false;
                }
            }
        }

        if (alertDialogGPS != null && alertDialogGPS.isShowing()) {
            alertDialogGPS.cancel();
        }
        // Copied into a final local so the button lambda can capture it.
        final boolean permissoesOK = isOK;
        alertDialogGPS = new AlertDialog.Builder(this).setTitle(getString(R.string.SELSAREN_GPS_NAO_POSSUI_PERMISSOES)).setMessage(getString(R.string.SELSAREN_GPS_PERMISSOES)).setPositiveButton(getString(R.string.G_BTN_OK), (dialog, which) -> {

            if (!permissoesOK)
                startActivity(intent);

        }).setCancelable(false).create();
        // The dialog is built on every call but shown only on failure. Its OK button starts the
        // passed launch intent so that the user can grant the permissions there. iniciarGPS
        // returns before changing the intent's action, so it is still the plain launch intent.
        if (!isOK) {
            if (!alertDialogGPS.isShowing()) {
                alertDialogGPS.show();
            }
        }
        return isOK;
    }

    /**
     * Shared slot for the update and expiry alerts, so that a new one replaces any that is
     * showing.
     */
    DialogAlerta alertDialogVersao;

    /**
     * Replaces any showing version alert with a non-cancelable one whose button runs
     * atualizaVersaoApp.
     */
    private void exibeAlertaVersaoAtualizacao(DadosVersao dadosVersao) {
        String texto = getContext().getString(R.string.NOVA_VERSAO_APP_OBRG);
        View.OnClickListener acaoAtualizar = view -> atualizaVersaoApp(dadosVersao);

        if (alertDialogVersao != null && alertDialogVersao.isShowing()) {
            alertDialogVersao.cancel();
        }
        alertDialogVersao = new DialogAlerta(getContext(), getContext().getString(R.string.G_A000), texto, acaoAtualizar);
        alertDialogVersao.setCancelable(false);
    }

    /**
     * Called on each onResume. It uses the version data already stored in the database and shows
     * the mandatory update alert only when the device is online, the access limit flag is set and
     * the stored version calls for an update.
     */
    private void verificaLimiteAcessoApp() {

        DBConfiguracao dbConfig = new DBConfiguracao(dbSqlDDL);
        DadosConfiguracao dadosConfig = dbConfig.getConfiguracao();
        DadosVersao dadosVersao = dadosConfig.getDadosVersao();
        boolean necessarioAtualizar = dadosVersao.necessarioAtualizar(this.configPersonalizada.getVersaoModulo());
        if (Global.isOnline(getContext())) {
            if (dadosConfig.isLimiteAcesso() && necessarioAtualizar) {
                exibeAlertaVersaoAtualizacao(dadosVersao);
            }
        }
    }

    /**
     * A null, empty or '#'-prefixed reply is handled as having no version data: the access is
     * counted when a total limit exists, and the expiry check runs. When atualizaDados is false
     * the reply only drives the update message. Otherwise the reply is stored, the badge is
     * cleared, and then either a forced-update alert, a yes/skip prompt, or a counter reset
     * follows.
     */
    private void verificaVersaoApp(String jsonVersao, boolean atualizaDados) {
        DBConfiguracao dbConfig = new DBConfiguracao(dbSqlDDL);
        DadosConfiguracao dadosConfig = dbConfig.getConfiguracao();
        // The count this access would reach, for example a stored "4" gives 5. It is written back
        // only on the branches that call atualizarContadorAcessoVersaoAntiga with it.
        int versaoQtdeAcesso = Integer.parseInt(dadosConfig.getVersaoQtdeAcessoAtual()) + 1;

        if (jsonVersao == null || jsonVersao.isEmpty() || jsonVersao.charAt(0) == '#') {

            if (Integer.parseInt(dadosConfig.getVersaoLimiteAcessoTotal()) > 0) {
                dbConfig.atualizarContadorAcessoVersaoAntiga(getContext(), versaoQtdeAcesso);
            }
            acaoAposVerificaAtualizacao();
        } else {

            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            // An anonymous TypeToken for a non-generic class gives the same Type as
            // DadosVersao.class.
            DadosVersao dadosVersao = gson.fromJson(jsonVersao, new TypeToken<DadosVersao>() {
            }.getType());

            if (!atualizaDados) {//Somente apresenta a mensagem de atualizacao possivel
                atualizaVersaoApp(dadosVersao);
                return;
            }

            //Atualiza os dados no banco de dados
            dbConfig.atualizarDadosVersao(getContext(), Integer.parseInt(dadosVersao.getDataLimiteUtilizacao()),
                    Integer.parseInt(dadosVersao.getVersaoLimiteAcesso()), dadosVersao.getVersaoWS());

            dadosConfig = dbConfig.getConfiguracao();
            int versaoLimiteAcesso = Integer.parseInt(dadosConfig.getVersaoLimiteAcessoTotal());

            //ESCONDE AS NOTIFICACOES DE MENSAGEM
            final MenuItem menuItemNotificacao = navigationView.getMenu().findItem(R.id.nav_atualizar_versao);
            final TextView textViewNotificacao = (TextView) menuItemNotificacao.getActionView().findViewById(R.id.tv_badge_notificacao);
            final CustomBadgeDrawerArrowDrawable drawerArrowDrawable = (CustomBadgeDrawerArrowDrawable) drawerToggle.getDrawerArrowDrawable();
            menuItemNotificacao.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            textViewNotificacao.setText("0");
            textViewNotificacao.setVisibility(View.GONE);
            drawerArrowDrawable.setEnabled(false);
            if (dadosVersao.necessarioAtualizar(this.configPersonalizada.getVersaoModulo()) &&
                    Integer.parseInt(dadosVersao.getDataLimiteUtilizacao()) != 1) {
                int dias = dadosVersao.qtdeAcessoDisponivel(versaoQtdeAcesso);
                View.OnClickListener acaoAtualizar = view -> atualizaVersaoApp(dadosVersao);

                View.OnClickListener acaoPular = view -> {
                    //EXIBE AS NOTIFICACOES DE MENSAGEM DA ATUALIZACAO
                    textViewNotificacao.setText("1");
                    textViewNotificacao.setVisibility(View.VISIBLE);
                    menuItemNotificacao.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    drawerArrowDrawable.setEnabled(true);
                    if (versaoLimiteAcesso > 0) {
                        if (dias >= 0) {
                            dbConfig.atualizarContadorAcessoVersaoAntiga(getContext(), versaoQtdeAcesso);
                            String msg;
                            msg = getContext().getString(R.string.VERSAO_APP_EXPIRACAO);
                            msg = msg.replace("@QTD_ACESSOS@", String.valueOf(dias));
                            new DialogAlerta(getContext(), getContext().getString(R.string.G_INFO), msg, true);
                        }
                    }
                    acaoAposVerificaAtualizacao();
                };

                // When a positive limit exists and dias is negative, the access is still counted
                // and the mandatory alert replaces the prompt; acaoAposVerificaAtualizacao is not
                // reached on this path.
                if (versaoLimiteAcesso > 0) {
                    if (dias < 0) {
                        dbConfig.atualizarContadorAcessoVersaoAntiga(getContext(), versaoQtdeAcesso);
                        exibeAlertaVersaoAtualizacao(dadosVersao);
                        return;
                    }
                }
                String texto = getContext().getString(R.string.NOVA_VERSAO_APP_DISP)
                        .replace("@VERSAO@", dadosVersao.getVersaoWS());
                // In TIPO_YESNO the listeners are ordered yes then no: update, then skip.
                new DialogConsistencia(DialogConsistencia.TIPO_YESNO, texto, new View.OnClickListener[]{acaoAtualizar, acaoPular}).exibeDialog(getContext(), false);


            } else {
                // When no update is needed, the old-version access counter goes back to 0.
                dbConfig.atualizarContadorAcessoVersaoAntiga(getContext(), 0);
                acaoAposVerificaAtualizacao();
            }
        }
    }

    private Context getContext() {
        return this;
    }

    /**
     * Refuses to update while configuraPendenciaEnvio reports pending records. Otherwise it offers
     * the download when a newer version is required, or tells the user the app is current.
     */
    private void atualizaVersaoApp(DadosVersao dadosVersao) {

        ArrayList<FichaTransmissao> fichasOnline = configuraOnline.configuraPendenciaEnvio(ctx);
        if (fichasOnline != null && !fichasOnline.isEmpty()) {
            String mensagem = getContext().getString(R.string.TRAVA_UPDATE_APP_ENVIO_PENDENTE)
                    .replace("@VERSAO@", dadosVersao.getVersaoWS());

            new DialogAlerta(getContext(), getContext().getString(R.string.G_INFO), mensagem, true);
        } else {

            if (dadosVersao.necessarioAtualizar(this.configPersonalizada.getVersaoModulo())) {

                String mensagem = getContext().getString(R.string.VERSAO_APP_DISP)
                        .replace("@VERSAO@", dadosVersao.getVersaoWS());

                new DialogAlerta(getContext(), getContext().getString(R.string.G_INFO), mensagem,
                        v -> {

                            DBConfiguracao dbConfig = new DBConfiguracao(dbSqlDDL);
                            DadosConfiguracao dadosConfig = dbConfig.getConfiguracao();
                            // The APK is named from the lowercased system name plus the module
                            // acronym, for example names "abc" and "XY" give "abcXY.apk".
                            String nomeSistema = this.configPersonalizada.getNomeSistema().toLowerCase();
                            String siglaModulo = this.configPersonalizada.getSiglaModulo();
                            String nomeDir = this.configPersonalizada.getDirDownloadApp().toLowerCase();
                            String site = WebService.configuraURLSiteDownloadApp(getContext(), dadosConfig, nomeDir, dadosVersao.getVersaoWS());
                            donwload(nomeSistema, siglaModulo, site);

                        });
            } else {
                new DialogAlerta(getContext(), getContext().getString(R.string.G_INFO),
                        getContext().getString(R.string.VERSAO_APP_OK), true);
            }
        }
    }

    /**
     * Enqueues the APK into the app's external Downloads folder and registers a receiver for
     * completion. On success the receiver launches the package installer, unregisters itself and
     * finishes this activity; on any other status it shows a toast containing the URL.
     */
    private void donwload(String nomeSistema, String siglaModulo, String site) {
        String nomeArquivo = nomeSistema + siglaModulo + ".apk";

        DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(site));
        request.setDescription(getContext().getString(R.string.ATUALIZACAO));
        request.setTitle(nomeSistema.toUpperCase() + " - " + siglaModulo);
        request.setMimeType("application/vnd.android.package-archive");

        request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, nomeArquivo);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        long downloadID = downloadManager.enqueue(request);
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Queries the status of this download by its own id, whichever download the
                    // broadcast reports.
                    query.setFilterById(downloadID);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            String downloadedFilePath = getDonwloadFilePath(c);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri contentUri = FileProvider.getUriForFile(
                                        context,
                                        context.getApplicationContext().getPackageName() + ".provider",
                                        new File(downloadedFilePath));
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                // Without this grant the installer could not read the content URI.
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                install.setData(contentUri);
                                startActivity(install);
                            } else {
                                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                                promptInstall.setDataAndType(Uri.fromFile(new File(downloadedFilePath)), "application/vnd.android.package-archive");
                                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(promptInstall);//installation is using the package installer
                            }

                            unregisterReceiver(this);
                            finish();

                        } else {
                            String msg = getContext().getString(R.string.ERRO_ATUALIZACAO);
                            msg = msg.replace("@INFO@", site);
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        };
        //register receiver for when .apk download is compete
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * API 24 and later read COLUMN_LOCAL_URI and turn it into a path, returning null when no URI
     * is set. Older versions read COLUMN_LOCAL_FILENAME. The lint suppression covers
     * getColumnIndex possibly returning -1.
     */
    @SuppressLint("Range")
    private String getDonwloadFilePath(Cursor c) {

        String uriString;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriString = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            if (uriString != null) {
                return new File(Uri.parse(uriString).getPath()).getAbsolutePath();
            } else
                return null;
        } else {
            return c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        }
    }

    /**
     * Replies go to callbackWSVerificaAtualizacao, which stores the version data, and an offline
     * result still runs the access-count path through an empty reply.
     */
    protected void verificaAtualizacao() {
        new WebService(this.getContext()).recuperaVersaoApp(callbackWSVerificaAtualizacao, getInfoCabec());
    }

    /**
     * When the stored limit has expired, this shows a non-cancelable alert whose OK button closes
     * the activity. Subclasses may override it, since verificaVersaoApp calls it after each check.
     */
    protected void acaoAposVerificaAtualizacao() {

        DBConfiguracao dbConfig = new DBConfiguracao(dbSqlDDL);
        DadosConfiguracao dadosConfig = dbConfig.getConfiguracao();
        if (dadosConfig.isLimiteExpirado()) {
            String texto = getContext().getString(R.string.MSG_ACESSO_EXPIRADO);
            View.OnClickListener acaoOk = view -> finish();

            if (alertDialogVersao != null && alertDialogVersao.isShowing()) {
                alertDialogVersao.cancel();
            }

            alertDialogVersao = new DialogAlerta(getContext(), getContext().getString(R.string.G_A000), texto, acaoOk);
            alertDialogVersao.setCancelable(false);

        }
    }

    private void acaoOnline() {
        new DialogMenuOnline(callBackWS, sistema, modulo, coletor, configPersonalizada.getVersaoModulo(), configuraOnline,
                parametros.getIntegerConfig("SINCRONISMO"));
    }

    /**
     * Uses callBackWS, so a successful reply reaches verificaVersaoApp with atualizaDados false:
     * nothing is written to the database and only the update message is shown.
     */
    private void acaoAtualizarVersao() {
        new WebService(this.getContext()).recuperaVersaoApp(callBackWS, getInfoCabec());
    }

    /**
     * Opens authentication with type 0 under request code 300; onActivityResult then opens either
     * the configuration screen or the GPS setup, depending on the result code.
     */
    private void acaoConfiguracao() {
        Intent intent = new Intent(MenuPrincipal.this, Autenticacao.class);
        intent.putExtra("TIPO_AUTENTICACAO", 0); //CONFIGURACAO
        startActivityForResult(intent, 300);
    }

    private void acaoImpressora() {
        startActivity(new Intent(MenuPrincipal.this, PrinterActivity.class));
    }

    /**
     * Flips between list and grid, saves the choice, updates the item title to offer the other
     * mode, and rebuilds the menu.
     */
    private void acaoExibirMenu(MenuItem item) {
        this.tipoMenu = this.tipoMenu == C_MENU_LISTA ? C_MENU_GRID : C_MENU_LISTA;
        if (this.prefs != null) {
            this.prefs.setTipoMenu(this.tipoMenu);
        }
        item.setTitle(this.tipoMenu == C_MENU_LISTA ? getString(R.string.EXIBIR_MENU_GRID) : getString(R.string.EXIBIR_MENU_LIST));
        configuraMenu();
    }

    /**
     * Flips version-info visibility, saves it, and updates the title and the five info views.
     */
    private void acaoExibirInfoVersao(MenuItem item) {
        this.showVersion = !this.showVersion;
        if (this.prefs != null) {
            this.prefs.setShowVersion(this.showVersion);
        }
        item.setTitle(this.showVersion ? getString(R.string.HIDE_MENU_INFO_VERSION) : getString(R.string.SHOW_MENU_INFO_VERSION));
        showInfoVersion();
    }

    private void alertaConsistencia(String msg) {
        new DialogConsistencia(DialogConsistencia.TIPO_OK, msg).exibeDialog(this, null);
    }

    /**
     * Checks only when the CONSISTE_DATA parameter is true. A failed check or an exception shows a
     * dialog and returns false, so the caller should not save.
     */
    protected boolean validarControleDataHoraGravacao() {
        if (parametros.getBooleanConfig("CONSISTE_DATA")) {
            try {

                if (!new DBConfiguracao(dbSqlDDL).validarDataHoraGravacao()) {
                    alertaConsistencia(getString(R.string.G_CONSISTE_DATA_HORA));
                    return false;
                }

            } catch (Exception e) {
                alertaConsistencia(getString(R.string.G_CONSISTE_DATA_HORA) + " | " + e.getMessage() + " - " + e);
                return false;
            }
        }
        return true;
    }

    /**
     * Back closes an open drawer first; otherwise it asks whether to leave.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            else
                alertaSairAplicacao();
        } else
            alertaSairAplicacao();
    }

    /**
     * Request codes: 1 enable Bluetooth, 2 make the device discoverable, 3 a device was picked,
     * 300 authentication, 500 login, 15 forced password change; 900 and 910 show a returned error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1: {//Solicitacao para ativar o bluetooth
                switch (resultCode) {
                    case Activity.RESULT_CANCELED: {
                        Global.exibeMensagemToast(this, getString(R.string.BLUE_MSG_DESATIVADO));
                        break;
                    }
                    default: {
                        // Uses the dialog instance kept in dialogMenuBt; its helper only starts
                        // the device list activity.
                        dialogMenuBt.listaDispositivos();
                    }
                }
                break;
            }
            case 2: {//Solicitacao para tornar o bluetooth visivel
                switch (resultCode) {
                    // For a discoverable request Android returns the granted duration as the
                    // result code, so 300 matches the duration asked for in ativaBluetooth; any
                    // other value falls to the default branch.
                    case 300: {//Visivel pelo tempo solicitado, inicia o servidor
                        dialogMenuBt.carregaServidor();
                        break;
                    }
                    default: {
                        if (Bluetooth.getInstance().isEnabled()) {
                            Global.exibeMensagemToast(this, getString(R.string.BLUE_MSG_INVISIVEL));
                        } else {
                            Global.exibeMensagemToast(this, getString(R.string.BLUE_MSG_DESATIVADO));
                        }
                        break;
                    }
                }
                break;
            }
            case 3: {//Click no dispositivo que terá o menu de sincronismo
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // data and its extras are read without a null check, so the device list
                        // must return the address with RESULT_OK.
                        String address = data.getExtras().getString(ListaDispositivosBluetooth.EXTRA_DEVICE_ADDRESS);
                        BluetoothDevice bluetoothDevice = Bluetooth.getInstance().getAdapter().getRemoteDevice(address);
                        if (this.opcaoBT == BT_SINCRONIZA) {
                            startActivity(new Intent(MenuPrincipal.this, MenuSincronismoParcial.class)
                                    .putExtra("CONFIGURA DADOS", configuraOnline)
                                    .putExtra("DEVICE", bluetoothDevice));
                        } else {
                            int tipoTransmissao = this.opcaoBT == BT_ENVIA ? 0 : 1;
                            int tipoSincronismo = parametros.getIntegerConfig("SINCRONISMO");
                            startActivity(new Intent(MenuPrincipal.this, ConsultaFichasTransmissao.class)
                                    .putExtra("TIPO_TRANSMISSAO", tipoTransmissao)
                                    .putExtra("CONFIGURA DADOS", configuraOnline)
                                    .putExtra("DEVICE", bluetoothDevice)
                                    .putExtra("TIPO_SINCRONISMO", tipoSincronismo)
                            );
                        }
                        break;
                    }
                    default: {
                        Global.exibeMensagemToast(this, getString(R.string.BLUE_MSG_NAO_SELECIONADO));
                    }
                }
                break;
            }
            case 300: {
                if (resultCode == Autenticacao.RESULT_CONFIGURACAO) {
                    startActivity(new Intent(MenuPrincipal.this, Configuracao.class)
                            .putExtra("configuracao", configPersonalizada)
                            .putExtra("personalizacao", personalizacaoTelaCampos));
                } else if (resultCode == Autenticacao.RESULT_CONFIGURACAO_GPS) {
                    abrirTelaConfigGPS();
                }
                break;
            }
            case ID_RESULT_ACTIVITY_TELA_LOGIN: {
                tratamentoResultTelaLogin(resultCode, data);
                break;
            }
            case ID_RESULT_ACTIVITY_FORCA_TROCA_SENHA: {
                if (resultCode == Activity.RESULT_OK) {
                    showUserLogedIN();
                } else {
                    exibirTelaLogin();
                }
                break;
            }
            case 900: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancellation the called activity is expected to return its error text
                    // under ERRO_CONSULTA, which is shown for 5000.
                    Global.exibeMensagemErro(this, getString(R.string.G_E000), data.getStringExtra("ERRO_CONSULTA"), 5000);
                }
                break;
            }
            case 910: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    Global.exibeMensagemErro(this, getString(R.string.G_E000), data.getStringExtra("ERRO_CONSULTA"), 5000);
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * RESULT_OK refreshes the user label. A forced password change shows a warning and then opens
     * TelaForcaAlteracaoSenha with the login extras; that only happens when extras exist. Any
     * other result does nothing.
     */
    private void tratamentoResultTelaLogin(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            showUserLogedIN();
        } else {
            if (resultCode == Login.RESULT_FORCA_TROCA_SENHA) {
                new DialogAlerta(this, getString(R.string.G_A000), getString(R.string.ALERTA_AVISO_TROCA_SENHA),
                        v -> {
                            if (data != null && data.getExtras() != null) {
                                Intent intent = new Intent(this, TelaForcaAlteracaoSenha.class);
                                intent.putExtras(data.getExtras());
                                startActivityForResult(intent, ID_RESULT_ACTIVITY_FORCA_TROCA_SENHA);
                            }
                        });
            }
        }
    }

    /**
     * Reads JSON_CONFIG_GPS from parametros, a different source from the one iniciarGPS reads. It
     * launches the GPS app only when GPS is required and the app is installed, and shows an alert
     * otherwise.
     */
    private void abrirTelaConfigGPS() {
        boolean isUtilizaGPS;
        String jsonConfig;

        try {
            jsonConfig = parametros.getConfig("JSON_CONFIG_GPS");
        } catch (IOException e) {
            return;
        }

        Gson gson = new Gson();
        ModelGPSConfig modelGPSConfig = gson.fromJson(jsonConfig, ModelGPSConfig.class);

        isUtilizaGPS = modelGPSConfig.utilizarGPS();

        if (isUtilizaGPS) {
            Intent intentGPS = getPackageManager().getLaunchIntentForPackage("br.com.selsaren.GPS");
            if (intentGPS != null)
                startActivity(intentGPS);
            else
                new DialogAlerta(getActivity(), getString(R.string.SELSAREN_GPS_NAO_ENCONTRADO), getString(R.string.SELSAREN_MODULO_GPS_NAO_INSTALADO), null);
        } else
            new DialogAlerta(getActivity(), getString(R.string.G_A000), getString(R.string.ALERTA_GPS_NAO_HABILITADO), null);
    }

    /**
     * Opens the login screen only when the login configuration allows it, and does not prefill a
     * saved login.
     */
    protected void exibirTelaLogin() {
        if (this.loginConfiguracao.informaLoginDeAcesso()) {
            startActivityForResult(new Intent(this, Login.class)
                    .putExtra("login", this.loginConfiguracao)
                    .putExtra("personalizacao", this.personalizacaoTelaCampos)
                    .putExtra("exibir_login_salvo", false), ID_RESULT_ACTIVITY_TELA_LOGIN);
        } else {
            ToastUtil.showInfo(this, getString(R.string.OPCAO_LOGIN_INVALIDA));
        }
    }

    /**
     * The listeners are ordered yes then no: yes finishes the activity and no has no listener.
     */
    protected void alertaSairAplicacao() {
        new DialogConsistencia(DialogConsistencia.TIPO_YESNO, getString(R.string.G_A005) + "?",
                new View.OnClickListener[]{listenerSair, null}).exibeDialog(this);
    }

    protected void alertaSairFinalizarAcessoAplicacao() {
        new DialogConsistencia(
                DialogConsistencia.TIPO_YESNO,
                getString(R.string.ALERTA_SAIR_E_FINALIZAR_ACESSO),
                new View.OnClickListener[]{listenerSairFinalizarAcesso, null}
        ).exibeDialog(this);
    }

    public View.OnClickListener listenerSair = view -> finish();

    /**
     * Clears the stored login data before finishing, unlike listenerSair.
     */
    public View.OnClickListener listenerSairFinalizarAcesso = view -> {
        AppPreferences prefs = new AppPreferences(getContext());
        prefs.setDadosLogin(null);
        finish();
    };

    protected abstract void configuraListaMenu();

    /**
     * Requires setGridAndScroll to have run. It refills the shared list through the subclass and
     * shows only the view for the current mode; list mode is drawn by the subclass, while grid
     * mode only refreshes the adapter.
     */
    protected void configuraMenu() {
        listaItemMenu.clear();
        carregaListaItemMenu();
        scrollView.setVisibility(this.tipoMenu == C_MENU_LISTA ? View.VISIBLE : View.GONE);
        gridView.setVisibility(this.tipoMenu == C_MENU_LISTA ? View.GONE : View.VISIBLE);
        if (this.tipoMenu == C_MENU_LISTA) {
            configuraListaMenu();
        } else {
            BaseAdapter imageAdapter = (BaseAdapter) gridView.getAdapter();
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * All five info views follow the single showVersion flag.
     */
    protected void showInfoVersion() {
        findViewById(R.id.menu_principal_empresa).setVisibility(this.showVersion ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_principal_versao).setVisibility(this.showVersion ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_principal_dispositivo).setVisibility(this.showVersion ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_principal_coletor).setVisibility(this.showVersion ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_principal_hash).setVisibility(this.showVersion ? View.VISIBLE : View.GONE);
    }

    /**
     * When reading NOME_EMPRESA throws IOException, the label falls back to the SISMA string.
     */
    protected void configuraInfoModulo() {
        ((ImageView) findViewById(R.id.menu_principal_img)).setImageResource(configPersonalizada.getIDImgModulo());
        ((TextView) findViewById(R.id.menu_principal_titulo)).setText(configPersonalizada.getDescModulo(this));
        ((TextView) findViewById(R.id.menu_principal_versao)).setText(configPersonalizada.getLabelVersaoModulo(this));
        ((TextView) findViewById(R.id.menu_principal_dispositivo)).setText(Global.getLabelDispositivo(this));
        try {
            ((TextView) findViewById(R.id.menu_principal_empresa)).setText(parametros.getConfig("NOME_EMPRESA"));
        } catch (IOException e) {
            ((TextView) findViewById(R.id.menu_principal_empresa)).setText(getString(R.string.SISMA));
        }
    }

    /**
     * The Bluetooth shortcut is hidden when the configuration does not use Bluetooth; all four
     * shortcuts get their listeners anyway.
     */
    protected void configuraBotoesMenuFooter() {
        findViewById(R.id.item_atalho_bluetooth).setVisibility(configPersonalizada.utilizaBlueTooth() ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_atalho_bluetooth).setOnClickListener(acaoBtnBlueTooth);
        findViewById(R.id.item_atalho_online).setOnClickListener(acaoBtnOnLine);
        findViewById(R.id.item_atalho_configuracao).setOnClickListener(acaoBtnConfiguracao);
        findViewById(R.id.item_atalho_exclusao).setOnClickListener(acaoBtnExclusao);
    }

    /**
     * Each click creates a new dialog, which shows itself from its constructor; it is kept so that
     * onActivityResult can call its helpers.
     */
    protected View.OnClickListener acaoBtnBlueTooth = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogMenuBt = new DialogMenuBluetooth();
        }
    };

    protected View.OnClickListener acaoBtnOnLine = view -> acaoOnline();

    protected View.OnClickListener acaoBtnConfiguracao = view -> acaoConfiguracao();

    protected View.OnClickListener acaoBtnExclusao = view -> acaoExclucao();

    /**
     * isRunning must be true before configDateTime, because the clock runnable returns without
     * scheduling itself when the flag is false. A GPS failure is shown in an alert rather than
     * stopping the resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        verificaLimiteAcessoApp();
        this.isRunning = true;
        this.configDateTime();
        this.configuraMenu();
        this.showInfoVersion();
        this.showInfoStatus();
        this.showUserLogedIN();
        try {
            iniciarGPS();
        } catch (Exception e) {
            new DialogAlerta(getActivity(), getString(R.string.ERRO_INICIAR_GPS), e.getMessage(), null);
        }
        ((TextView) findViewById(R.id.menu_principal_coletor)).setText(Global.getLabelColetor(this, dbSqlDDL));
        ((TextView) findViewById(R.id.menu_principal_hash)).setText(Global.getLabelIdHash(this, dbSqlDDL));
    }

    /**
     * Shows the last sync text and the sum of getQuantidade over the records from
     * configuraFichasTransmissao(this, 4). For example, quantities 3 and 2 show "5" plus the
     * REGISTROS label, while a total of 0 or less shows "-".
     */
    public void showInfoStatus() {

        ((TextView) findViewById(R.id.menu_principal_status_sincronismo)).setText(prefs.getLastSinc());
        ArrayList<FichaTransmissao> fichasTrans = configuraOnline.configuraFichasTransmissao(this, 4);
        int quantidade = 0;
        if (fichasTrans != null) {
            for (FichaTransmissao fichaTransmissao : fichasTrans) {
                quantidade += fichaTransmissao.getQuantidade();
            }
        }
        ((TextView) findViewById(R.id.menu_principal_status_transmissao)).setText(quantidade <= 0 ? "-" : quantidade + " " + getString(R.string.REGISTROS));
    }

    /**
     * Once the flag is cleared, the clock runnable stops rescheduling itself on its next run.
     */
    @Override
    protected void onStop() {
        this.isRunning = false;
        super.onStop();
    }

    /**
     * The Handler binds to the looper of the thread that builds the activity, the main thread, so
     * the clock updates run on the UI thread.
     */
    private Handler handler = new Handler();
    private boolean isRunning = false;

    /**
     * Each call builds a fresh runnable, draws the time at once and then reposts itself at the
     * start of every uptime second until isRunning is false.
     */
    private void configDateTime() {
        final Calendar updateCal = Calendar.getInstance();
        this.tvDateTime = (TextView) findViewById(R.id.menu_principal_datetime);
        runnable = new Runnable() {
            public void run() {
                if (!isRunning) {
                    return;//INTERROMPE AO SAIR DA ACTIVITY
                }
                updateCal.setTimeInMillis(System.currentTimeMillis());
                // Formats as day/month/year hour:minute:second. Calendar months start at 0, hence
                // the +1, and %4d pads the year with spaces rather than zeros.
                String stringDate = String.format(Locale.getDefault(), "[ %02d/%02d/%4d %02d:%02d:%02d ]",
                        updateCal.get(Calendar.DAY_OF_MONTH),
                        updateCal.get(Calendar.MONTH) + 1,
                        updateCal.get(Calendar.YEAR),
                        updateCal.get(Calendar.HOUR_OF_DAY),
                        updateCal.get(Calendar.MINUTE),
                        updateCal.get(Calendar.SECOND));
                tvDateTime.setText(stringDate);
                // Agenda a proxima atualizacao no inicio do proximo segundo
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime, for example now 12345 gives next
                // 13000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(runnable, next);
            }
        };
        runnable.run();
    }

    private ScrollView getScrollView(int idScrollView) {

        return ((ScrollView) findViewById(idScrollView));

    }

    private GridView getGridView(int idGridView) {

        return ((GridView) findViewById(idGridView));

    }


    private Toolbar getToolbar(int idToolBar, int idTitulo) {

        Toolbar toolBar = ((Toolbar) findViewById(idToolBar));
        // The subtitle is set from a string resource id.
        toolBar.setSubtitle(idTitulo);
        return toolBar;
    }


    private DrawerLayout getDrawerLayout(int idDrawerLayout) {

        return ((DrawerLayout) findViewById(idDrawerLayout));

    }

    private NavigationView getNavigationView(int idNavigationView) {

        return ((NavigationView) findViewById(idNavigationView));

    }

    /**
     * The label text is always set. The user line and its separator are visible only when the user
     * code is non-null, not blank and not "0".
     */
    protected void showUserLogedIN() {

        boolean isUserLogado = false;
        String strUserLogado = getString(R.string.G_USER_LOGADO);
        strUserLogado = strUserLogado.replace("@USER@", Login.LOGIN_USUARIO_CODI + " - " + Login.LOGIN_USUARIO_DESC);
        ((TextView) findViewById(R.id.menu_principal_user)).setText(strUserLogado);
        isUserLogado = !(Login.LOGIN_USUARIO_CODI == null || Login.LOGIN_USUARIO_CODI.trim().length() == 0 || Login.LOGIN_USUARIO_CODI.equalsIgnoreCase("0"));
        findViewById(R.id.menu_principal_line).setVisibility(isUserLogado ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_principal_user).setVisibility(isUserLogado ? View.VISIBLE : View.GONE);

    }

    /**
     * Runs each time the menu is prepared, so the printer item follows the current configuration.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_printer).setVisible(configPersonalizada.utilizaImpressora());
        return (true);
    }

    /**
     * When logout on inactivity is on and the session has expired, this clears the stored login
     * and offers a new login or closing, returning false. Otherwise it refreshes the last-login
     * time, which restarts the inactivity window, and returns true.
     */
    public boolean verificarSessaoAtiva() {
        if (!getUtilizaLogoutInatividade()) {
            return true;
        }
        AppPreferences preferences = new AppPreferences(this);
        if (preferences.isSessaoExpirada(getTempoInatividade())) {
            preferences.setDadosLogin(null);
            String mensagem = getString(R.string.ALERTA_LOGOUT_INATIVIDADE);
            new DialogAlerta(this, getString(R.string.ALERTA_DIALOG), mensagem, view -> exibirTelaLogin(),
                    view -> finish());
            return false;
        }
        preferences.setDataHoraUltimoLogin();
        return true;
    }

    /**
     * Opens the map screen with the map personalisation passed as an extra.
     */
    public View.OnClickListener onClickListener_Mapa = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ctx, TelaMapa.class);
            intent.putExtra("PERSONALIZACAO_MAPA", personalizacaoMapa);
            startActivity(intent);
        }
    };

    private DialogMenuBluetooth dialogMenuBt;

    /**
     * Builds and shows itself in the constructor. If Bluetooth is not supported, it shows a toast
     * and returns before the buttons are wired and before show(), so nothing appears.
     */
    private class DialogMenuBluetooth extends Dialog {

        DialogMenuBluetooth() {
            super(MenuPrincipal.this, R.style.AppTheme_AlertDialog);
            setContentView(R.layout.dialog_menu_bluetooth);
            setCanceledOnTouchOutside(false);

            try {
                Bluetooth.getInstance().verificaSuporte(MenuPrincipal.this.getBaseContext());
            } catch (BluetoothException e) {
                Global.exibeMensagemToast(MenuPrincipal.this, e.getMessage());
                return;
            }

            // opcaoBT is set before any enable request, so that the later device-list result in
            // case 3 knows which flow to follow.
            findViewById(R.id.dialog_mbt_envio).setOnClickListener(view1 -> {
                MenuPrincipal.this.opcaoBT = BT_ENVIA;
                if (!Bluetooth.getInstance().isEnabled()) {
                    ativaBluetooth(false);
                } else {
                    listaDispositivos();
                }
                DialogMenuBluetooth.this.dismiss();
            });

            findViewById(R.id.dialog_mbt_valida).setOnClickListener(view1 -> {
                MenuPrincipal.this.opcaoBT = BT_VALIDA;
                if (!Bluetooth.getInstance().isEnabled()) {
                    ativaBluetooth(false);
                } else {
                    listaDispositivos();
                }
                DialogMenuBluetooth.this.dismiss();
            });

            findViewById(R.id.dialog_mbt_sincronismo).setOnClickListener(view1 -> {
                // When executarEnvioFichas returns true, the dialog closes with the
                // pending-records error and synchronisation does not start.
                if (Transmissao.executarEnvioFichas(getContext(), configuraOnline)) {
                    DialogMenuBluetooth.this.dismiss();
                    Global.exibeMensagemErro(getContext(),
                            getContext().getString(R.string.TRANSMISSAO_TITLE_ENVIO),
                            getContext().getString(R.string.TRANSMISSAO_MSG_COM_FICHA_PENDENTE), 0);
                    return;
                }

                MenuPrincipal.this.opcaoBT = BT_SINCRONIZA;
                if (!Bluetooth.getInstance().isEnabled()) {
                    ativaBluetooth(false);
                } else {
                    listaDispositivos();
                }
                DialogMenuBluetooth.this.dismiss();
            });

            // The server needs the device to be discoverable; otherwise discovery is requested
            // first, and case 2 starts the server when the granted duration is 300.
            findViewById(R.id.dialog_mbt_inicia_servidor).setOnClickListener(view1 -> {
                if (!Bluetooth.getInstance().isVisibled()) {
                    ativaBluetooth(true);
                } else {
                    carregaServidor();
                }
                DialogMenuBluetooth.this.dismiss();
            });

            show();
        }

        private void listaDispositivos() {
            Intent intentServerBluetooth = new Intent(MenuPrincipal.this, ListaDispositivosBluetooth.class);
            // The result comes back to onActivityResult under request code 3.
            startActivityForResult(intentServerBluetooth, 3);
        }

        private void carregaServidor() {
            Intent intentServerBluetooth = new Intent(MenuPrincipal.this, ServidorBluetooth.class).putExtra("CONFIGURA DADOS", configuraOnline);
            startActivity(intentServerBluetooth);
        }

        private void ativaBluetooth(boolean isTornarDevicesVisible) {
            if (isTornarDevicesVisible) {
                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                // Asks Android for 300 seconds of discoverability.
                turnOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                startActivityForResult(turnOn, 2);
            } else {
                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(turnOn, 1);
            }
        }

    }

    /**
     * Caches the cell button so that recycled views skip findViewById.
     */
    private static class ViewHolder {
        Button btn;
    }

    /**
     * Adapter for grid mode over the same list instance that configuraMenu refills; the item id is
     * simply the position.
     */
    private class ImageAdapter extends BaseAdapter {

        private Context ctx;
        private List<ItemMenu> listaItemMenu;

        ImageAdapter(Context ctx, List<ItemMenu> listaItemMenu) {
            this.ctx = ctx;
            this.listaItemMenu = listaItemMenu;
        }

        public int getCount() {
            return listaItemMenu == null ? 0 : listaItemMenu.size();
        }

        public Object getItem(int i) {
            return listaItemMenu == null ? null : listaItemMenu.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup group) {
            ItemMenu itemMenu = listaItemMenu.get(i);
            ViewHolder viewHolder;
            if (view == null) {
                // A cell is inflated only when no recycled view is supplied; a recycled view keeps
                // the layout it was first inflated with.
                view = LayoutInflater.from(ctx).inflate(itemMenu.getIdShape(), group, false);
                viewHolder = new ViewHolder();
                viewHolder.btn = (Button) view.findViewById(R.id.bt);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            Drawable d = ContextCompat.getDrawable(ctx, itemMenu.getIdImg());
            viewHolder.btn.setText(itemMenu.getLabel());

            viewHolder.btn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

            // The listener is set on every bind because recycled buttons may have belonged to
            // another entry.
            viewHolder.btn.setOnClickListener(itemMenu.getOnClickListener());

            return view;
        }

    }

    /**
     * Callback for SQL export, the manual version check and the online dialog: task 0 shows the
     * exporting wait and its returned text, and task 1 passes the reply to verificaVersaoApp
     * without storing it.
     */
    private WebService.CallBackWebService callBackWS = new WebService.CallBackWebService() {
        @Override
        public Context getContext() {
            return MenuPrincipal.this;
        }

        @Override
        public byte getSincServico() {
            // This callback provides no sync service, method or payload.
            return -1;
        }

        @Override
        public String getSincMetodo() {
            return null;
        }

        @Override
        public void showMessageOffLine() {
            Global.exibeMensagemErro(MenuPrincipal.this.ctx, MenuPrincipal.this.ctx.getString(R.string.G_ONLINE),
                    MenuPrincipal.this.ctx.getString(R.string.PROCESSO_ONLINE_SEM_SINAL), 5000);
        }

        @Override
        public DialogWait onPreExecute(int idTask) {

            if (idTask == 0)
                return new DialogWait(MenuPrincipal.this, R.string.G_ONLINE, R.string.G_SQL_EXPORTANDO);
            else if (idTask == 1)
                return new DialogWait(MenuPrincipal.this, R.string.G_ONLINE, R.string.RECUPERANDO_INFO_ONLINE);
            else
                return null;
        }

        @Override
        public void onPostExecuteError(int idTask, String mensagem) {
            new DialogAlerta(getContext(), getContext().getString(R.string.G_INFO), mensagem, true).show();
        }

        @Override
        public void onPostExecuteSuccess(int idTask, String dados) {
            if (idTask == 0) {
                new DialogAlerta(getContext(), getContext().getString(R.string.G_INFO), dados, true).show();
            } else if (idTask == 1) {
                verificaVersaoApp(dados, false);
            }
        }

        @Override
        public Vector<?> getSincInformacao() {
            return null;
        }
    };

    /**
     * Callback for verificaAtualizacao: it handles only task 1 and stores the reply, and when
     * offline it still runs the access-count path.
     */
    private WebService.CallBackWebService callbackWSVerificaAtualizacao = new WebService.CallBackWebService() {
        @Override
        public Context getContext() {
            return MenuPrincipal.this;
        }

        @Override
        public byte getSincServico() {
            return -1;
        }

        @Override
        public String getSincMetodo() {
            return null;
        }

        @Override
        public void showMessageOffLine() {
            // Passing an empty reply sends verificaVersaoApp down the no-data branch, which counts
            // the access and checks expiry.
            verificaVersaoApp("", true);//FORCA PARA PASSAR NA VALIDACAO DO ACESSO OFFLINE
        }

        @Override
        public DialogWait onPreExecute(int idTask) {
            if (idTask == 1)
                return new DialogWait(MenuPrincipal.this, R.string.G_ONLINE, R.string.RECUPERANDO_INFO_ONLINE);
            else
                return null;
        }

        @Override
        public void onPostExecuteError(int idTask, String mensagem) {
            new DialogAlerta(getContext(), getContext().getString(R.string.G_INFO), mensagem, true).show();
        }

        @Override
        public void onPostExecuteSuccess(int idTask, String dados) {
            if (idTask == 1) {
                verificaVersaoApp(dados, true);
            }
        }

        @Override
        public Vector<?> getSincInformacao() {
            return null;
        }

    };

}
