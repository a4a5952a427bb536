package br.com.selsaren.OM.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.widget.EditText;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConsistenciaOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.configuracao.ConfPersonalizadaOM;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.login.LoginConfiguracao;
import br.com.selsaren.model.Credencial;
import br.com.selsaren.model.DadosLogin;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.util.CriptoDelphi;

import com.google.gson.Gson;

/**
 * Implementacao de {@link LoginConfiguracao} para o OM.
 */
public class LoginConfiguracaoOM implements LoginConfiguracao {
    private String usuaCodi = "";
    private String usuaDesc = "";

    /**
     * Construtor padrao.
     */
    public LoginConfiguracaoOM() {}

    @Override
    public boolean informaLoginDeAcesso() {
        return ParametrosOM.getInstance().getBooleanConfig("HABILITA_LOGIN");
    }

    @Override
    public boolean loginHabilitaPesquisaUsuario() {
        return ParametrosOM.getInstance().getBooleanConfig("HABILITA_PESQUISA_LOGIN");
    }

    @Override
    public boolean carregaEmpresaFromUsuario() {
        return false;
    }

    @Override
    public boolean loginInformaEmpresa() {
        return false;
    }

    @Override
    public int loginEmpresaPadrao() {
        return 0;
    }

    @Override
    public boolean loginInformaPonto() {
        return ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_PONTO);
    }

    @Override
    public int loginPontoPadrao() {
        return ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_PONTO);
    }

    @Override
    public boolean loginInformaBomba() {
        return false;
    }

    @Override
    public boolean loginInformaCombustivel() {
        return false;
    }

    @Override
    public boolean loginInformaTurno() {
        return false;
    }

    @Override
    public int getTipoTecladoSenha() {
        if(ParametrosOM.getInstance().getIntegerConfig("TIPO_TECLADO_LOGIN_SENHA") == 1){
            return (InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else{
            return (InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public int getTipoTecladoLogin() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    public boolean habilitaSalvarDadosLogin() {
        return ParametrosOM.getInstance().getBooleanConfig("SALVAR_DADOS_LOGIN");
    }

    @Override
    public void consisteUsuario(Context context, EditText campo_usuario, EditText campo_senha) throws Exception {
        TabUsuario usuario = new TabUsuario();

        try {
            usuario.consistencia(context, campo_usuario.getText().toString(), campo_senha.getText().toString());
            usuaCodi = usuario.getUsuarioCodigo();
            usuaDesc = usuario.getUsuarioDescricao();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    @Override
    public void consisteEmpresa(Context context, EditText campo_empresa) throws Exception {
        consisteEmpresa(context, null, campo_empresa.getText().toString());
    }

    @Override
    public void consisteEmpresa(Context context, String usuario, String empresa) throws Exception {

    }

    @Override
    public void consisteEmpresaPonto(Context context, EditText campoEmpresa, EditText campoPonto) throws Exception{

    }

    @Override
    public void consistePonto(Context context, EditText campo_ponto) throws Exception {
        consistePonto(context, null, campo_ponto.getText().toString());
    }

    @Override
    public void consistePonto(Context context, String codigoUsuario, String ponto) throws Exception {
        if(ponto == null || ponto.trim().isEmpty()){
            String msg = context.getResources().getString(R.string.LOGIN_FLD_PONTO) + " "
                    + context.getResources().getString(R.string.LOGIN_CONSISTE_OBRIGA);
            throw new Exception(msg);
        }

        if(codigoUsuario != null){
            Login.LOGIN_USUARIO_CODI = codigoUsuario;
        }

        TabPonto tabPonto = new TabPonto();
        tabPonto.consistencia(context, new String[]{ponto});

        ConsistenciaOM consistenciaOM = new ConsistenciaOM(context);
        consistenciaOM.consisteSetorUsuarioXPonto(context, null, new String[]{ponto});
    }

    @Override
    public void consisteBomba(Context context, EditText campo_bomba, EditText campo_combustivel, EditText campo_ponto) throws Exception {

    }

    @Override
    public void consisteBomba(Context context, String bomba, String combustivel, String ponto) throws Exception {

    }

    @Override
    public void consisteCombustivel(Context context, EditText campo_combustivel, EditText campo_bomba) throws Exception {

    }

    @Override
    public void consisteCombustivel(Context context, String combustivel, String codigoBomba) throws Exception {

    }

    @Override
    public void consisteTurno(Context context, EditText campo_turno) throws Exception {
        consisteTurno(context, campo_turno.getText().toString());
    }

    @Override
    public void consisteTurno(Context context, String turno) throws Exception {

    }

    @Override
    public void consisteAreaAtuacao(Context context, EditText campoAreaAtuacao) throws Exception {
        consisteAreaAtuacao(context, campoAreaAtuacao.getText().toString());
    }

    @Override
    public void consisteAreaAtuacao(Context context, String areaAtuacao) throws Exception {

    }

    @Override
    public boolean consisteDadosLogin(Context context, DadosLogin dadosLogin) {
        if(dadosLogin == null){
            return false;
        }

        if(dadosLogin.getUsuario() == null || dadosLogin.getUsuario().trim().isEmpty()
                || dadosLogin.getCodigo() == null || dadosLogin.getCodigo().trim().isEmpty()){
            return false;
        }

        String codigoUsuario = null;
        boolean usuarioValido = false;

        // Usuario interno, lido da credencial criptografada
        String usuarioSuporte = null;
        try {
            String cript = "6284F102399EC07FA82950341D6F9886F6057B85F46FFB1775A24AF0272FFE2F56DABBAD9F8D97" +
                    "9D9989F0170975D1B0E4085993B9689BF57BD3B047235FA2E71FC6669A8BFC59FB528AE854EB55C3C3A130D276A3578A" +
                    "BDB12FC667C7B89258EB1E3F80D60270A2FA183A9E38F156F11DB192FF73D50A5AE411363F210D0229D674A742FC363BEA1DB0968DE002" +
                    "5CFE7BA453DC4059CB6599A852F36EE6100772EA68C4B492C010B133F" +
                    "510CE29021A37DA0328DC15C40020D573A95624057499CE718A4E" +
                    "8082F85FBF1128C50D3993BDBCBDDA345739D778B35C9F322E290" +
                    "66C9850E31BC97FD355F913CDC0ADF90B2BCB76D07DA7AB9E8CDD7ED80834D1B096FD25CD0662EB64C64A266D8" +
                    "5C0699A41EE190A7795979C8AFD54EE0036CA70E751C7D5CF75A5339552F262E77AAA53297DCC";

            Gson gson = new Gson();
            String desc = CriptoDelphi.descriptografar(cript);
            Credencial credencial = gson.fromJson(desc, Credencial.class);
            usuarioSuporte = credencial.getAssUser();
        } catch (Exception e) {

        }

        if(dadosLogin.getUsuario().equalsIgnoreCase(usuarioSuporte)){
            usuarioValido = true;
            codigoUsuario = context.getString(R.string.LOGIN_SELSAREN_USER_CODI);
        }

        if(!usuarioValido) {
            try {
                TabUsuario tabUsuario = new TabUsuario();
                codigoUsuario = tabUsuario.getCodigoUsuario(dadosLogin.getUsuario());
                usuaDesc = tabUsuario.getDescricaoLogin(dadosLogin.getUsuario());
            } catch (Exception e) {

            }

            if (codigoUsuario != null && !codigoUsuario.trim().isEmpty()) {
                if(dadosLogin.getCodigo().equalsIgnoreCase(codigoUsuario)) {
                    usuarioValido = true;
                }
            }
        }

        if(!usuarioValido){
            return false;
        }

        if(loginInformaEmpresa()){
            try {
                consisteEmpresa(context, codigoUsuario, dadosLogin.getEmpresa());
            } catch (Exception e) {
                return false;
            }
        }

        if(loginInformaPonto()){
            try {
                consistePonto(context, codigoUsuario, dadosLogin.getPonto());
            } catch (Exception e) {
                return false;
            }
        }

        if(loginInformaTurno()){
            try {
                consisteTurno(context, dadosLogin.getTurno());
            } catch (Exception e) {
                return false;
            }
        }

        if(loginInformaAreaAtuacao()){
            try {
                consisteAreaAtuacao(context, dadosLogin.getAreaAtuacao());
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean loginInformaAreaAtuacao() {
        return false;
    }

    @Override
    public String getUsuarioCodigo(String usuaLogin) {
        String usuario = null;
        try {
            TabUsuario tabUsuario = new TabUsuario();
            usuario = tabUsuario.getCodigoUsuario(usuaLogin);
        } catch (Exception e) {
        }

        return usuario;
    }

    @Override
    public String getUsuarioCodigo() {
        return usuaCodi;
    }

    @Override
    public String getUsuarioDescricao() {
        return usuaDesc;
    }

    @Override
    public String getEmpresaFromUsuario(String usuaCodi) {
        return "";
    }

    @Override
    public ParametrosPesquisa getParametrosPesquisaLinhaForPonto(String campoBusca) {
        return null;
    }

    @Override
    public ParametrosPesquisa getParametrosDescricaoLinhaForPonto(String valorPesquisado, String pontCodi){
        return null;
    }

    @Override
    public ParametrosPesquisa getParametrosPesquisaLinhaForBomba(String campoBusca, String combCodi) {
        return null;
    }

    @Override
    public ParametrosPesquisa getParametrosPesquisaLinhaForCombustivel(String campoBusca) {
        return null;
    }

    @Override
    public ParametrosPesquisa getParametrosDescricaoLinhaForBomba(String valorPesquisado, String bombCodi, String combCodi){
        return null;
    }

    @Override
    public ParametrosPesquisa getParametrosDescricaoLinhaForCombustivel(String combCodi, String bombCodi){
        return null;
    }

    @Override
    public boolean deveForcarTrocaSenha(Context context, DadosLogin dadosLogin) {
        if(!ParametrosOM.getInstance().getHabilitaLogin()){
            return false;
        }

        if(!ParametrosOM.getInstance().getForcaTrocaSenha()){
            return false;
        }

        // Usuario interno, lido da credencial criptografada
        String usuarioSuporte = null;
        try {
            String cript = "6284F102399EC07FA82950341D6F9886F6057B85F46FFB1775A24AF0272FFE2F56DABBAD9F8D97" +
                    "9D9989F0170975D1B0E4085993B9689BF57BD3B047235FA2E71FC6669A8BFC59FB528AE854EB55C3C3A130D276A3578A" +
                    "BDB12FC667C7B89258EB1E3F80D60270A2FA183A9E38F156F11DB192FF73D50A5AE411363F210D0229D674A742FC363BEA1DB0968DE002" +
                    "5CFE7BA453DC4059CB6599A852F36EE6100772EA68C4B492C010B133F" +
                    "510CE29021A37DA0328DC15C40020D573A95624057499CE718A4E" +
                    "8082F85FBF1128C50D3993BDBCBDDA345739D778B35C9F322E290" +
                    "66C9850E31BC97FD355F913CDC0ADF90B2BCB76D07DA7AB9E8CDD7ED80834D1B096FD25CD0662EB64C64A266D8" +
                    "5C0699A41EE190A7795979C8AFD54EE0036CA70E751C7D5CF75A5339552F262E77AAA53297DCC";

            Gson gson = new Gson();
            String desc = CriptoDelphi.descriptografar(cript);
            Credencial credencial = gson.fromJson(desc, Credencial.class);
            usuarioSuporte = credencial.getAssUser();
        } catch (Exception e) {

        }

        if(dadosLogin.getUsuario() != null && dadosLogin.getUsuario().equalsIgnoreCase(usuarioSuporte)){
            return false;
        }

        String loginCodigo = dadosLogin.getCodigo();
        if(loginCodigo == null || loginCodigo.trim().isEmpty()){
            return false;
        }

        int dias = ParametrosOM.getInstance().getDiasDesdeUltimaTrocaSenha(loginCodigo);
        int tempoTroca = ParametrosOM.getInstance().getTempoDiasTrocaSenha();
        if(dias < 0 || tempoTroca <= 0){
            return false;
        }

        return dias >= tempoTroca;
    }

    @Override
    public Bundle getExtrasForcaTrocaSenha(Context context, DadosLogin dadosLogin) {
        Bundle extras = new Bundle();
        extras.putParcelable("EXTRA_CONFIG_PERSONALIZADA", new ConfPersonalizadaOM());
        extras.putParcelable("EXTRA_PERSONALIZACAO_CAMPOS", new PersonalizacaoTelaCamposOM());
        extras.putString("EXTRA_CODIGO_USUARIO", dadosLogin.getCodigo());

        TabUsuario tabUsuario = new TabUsuario();
        extras.putString("EXTRA_SENHA_USUARIO", tabUsuario.getDadosUsuario(dadosLogin.getUsuario()).getSenha());

        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private void readFromParcel(Parcel in) {

    }

    private LoginConfiguracaoOM(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public LoginConfiguracaoOM createFromParcel(Parcel source) {
            return new LoginConfiguracaoOM(source);
        }

        @Override
        public LoginConfiguracaoOM[] newArray(int size) {
            return new LoginConfiguracaoOM[size];
        }
    };
}
