package br.com.selsaren.gui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selsaren.R;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.login.LoginConfiguracao;
import br.com.selsaren.model.DadosLogin;
import br.com.selsaren.util.AppPreferences;

/**
 * Tela de login. Extras: "login" (LoginConfiguracao), "personalizacao" e "exibir_login_salvo"
 * (aceita o login salvo, se ainda valido, sem exibir a tela). Resultado RESULT_OK quando o usuario
 * entrou, ou RESULT_FORCA_TROCA_SENHA com os extras da troca de senha obrigatoria.
 */
public class Login extends AppCompatActivity {
	public static final int RESULT_FORCA_TROCA_SENHA = 5001;

	public static String LOGIN_USUARIO_CODI;
	public static String LOGIN_USUARIO_DESC;
	public static String LOGIN_PONTO;
	private static String LOGIN_USUARIO;
	private static String LOGIN_EMPRESA;
	private static String LOGIN_TURNO;
	private static String LOGIN_AREA_ATUACAO;

	private LoginConfiguracao loginConfiguracao;
	private EditText etUsuario, etSenha, etEmpresa, etPonto, etTurno, etAreaAtuacao;

	/**
	 * Dados do usuario logado, ou null quando ninguem entrou.
	 */
	public static DadosLogin getDadosLogin() {
		if (LOGIN_USUARIO_CODI == null) return null;
		return new DadosLogin(LOGIN_USUARIO, LOGIN_USUARIO_CODI, LOGIN_EMPRESA, LOGIN_PONTO, LOGIN_TURNO, LOGIN_AREA_ATUACAO);
	}

	/**
	 * Restaura o login (DadosLogin nao guarda a descricao: fica o login do usuario no lugar; o login
	 * salvo aceito na abertura toma o nome que a configuracao leu do usuario).
	 */
	public static void loadConfigFromDadosLogin(DadosLogin dadosLogin) {
		if (dadosLogin == null) return;
		LOGIN_USUARIO = dadosLogin.getUsuario();
		LOGIN_USUARIO_CODI = dadosLogin.getCodigo();
		LOGIN_USUARIO_DESC = dadosLogin.getUsuario();
		LOGIN_EMPRESA = dadosLogin.getEmpresa();
		LOGIN_PONTO = dadosLogin.getPonto();
		LOGIN_TURNO = dadosLogin.getTurno();
		LOGIN_AREA_ATUACAO = dadosLogin.getAreaAtuacao();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginConfiguracao = getIntent().getParcelableExtra("login");

		if (getIntent().getBooleanExtra("exibir_login_salvo", false) && loginConfiguracao.habilitaSalvarDadosLogin()) {
			DadosLogin dadosSalvos = new AppPreferences(this).getDadosLogin();
			if (loginConfiguracao.consisteDadosLogin(this, dadosSalvos)) {
				loadConfigFromDadosLogin(dadosSalvos);
				LOGIN_USUARIO_DESC = loginConfiguracao.getUsuarioDescricao();
				finalizaLogin(dadosSalvos);
				return;
			}
		}

		setTitle(R.string.LOGIN_TITULO);
		setContentView(R.layout.tela_login);
		etUsuario = (EditText) findViewById(R.id.login_usuario);
		etSenha = (EditText) findViewById(R.id.login_senha);
		etEmpresa = (EditText) findViewById(R.id.login_empresa);
		etPonto = (EditText) findViewById(R.id.login_ponto);
		etTurno = (EditText) findViewById(R.id.login_turno);
		etAreaAtuacao = (EditText) findViewById(R.id.login_area_atuacao);
		etUsuario.setInputType(loginConfiguracao.getTipoTecladoLogin());
		etSenha.setInputType(loginConfiguracao.getTipoTecladoSenha());

		exibeLinha(R.id.login_linha_empresa, loginConfiguracao.loginInformaEmpresa());
		exibeLinha(R.id.login_linha_ponto, loginConfiguracao.loginInformaPonto());
		exibeLinha(R.id.login_linha_turno, loginConfiguracao.loginInformaTurno());
		exibeLinha(R.id.login_linha_area_atuacao, loginConfiguracao.loginInformaAreaAtuacao());
		if (loginConfiguracao.loginEmpresaPadrao() > 0) etEmpresa.setText(String.valueOf(loginConfiguracao.loginEmpresaPadrao()));
		if (loginConfiguracao.loginPontoPadrao() > 0) etPonto.setText(String.valueOf(loginConfiguracao.loginPontoPadrao()));

		findViewById(R.id.login_bt_entrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entrar();
			}
		});
		findViewById(R.id.login_bt_cancelar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	private void exibeLinha(int idLinha, boolean exibe) {
		findViewById(idLinha).setVisibility(exibe ? View.VISIBLE : View.GONE);
	}

	private void entrar() {
		String codigoAnterior = LOGIN_USUARIO_CODI;
		try {
			loginConfiguracao.consisteUsuario(this, etUsuario, etSenha);
			String codigo = loginConfiguracao.getUsuarioCodigo();
			LOGIN_USUARIO_CODI = codigo;
			String empresa = loginConfiguracao.loginInformaEmpresa() ? etEmpresa.getText().toString() : null;
			if (loginConfiguracao.loginInformaEmpresa()) loginConfiguracao.consisteEmpresa(this, codigo, empresa);
			if (loginConfiguracao.carregaEmpresaFromUsuario()) empresa = loginConfiguracao.getEmpresaFromUsuario(codigo);
			String ponto = loginConfiguracao.loginInformaPonto() ? etPonto.getText().toString() : null;
			if (loginConfiguracao.loginInformaPonto()) loginConfiguracao.consistePonto(this, codigo, ponto);
			String turno = loginConfiguracao.loginInformaTurno() ? etTurno.getText().toString() : null;
			if (loginConfiguracao.loginInformaTurno()) loginConfiguracao.consisteTurno(this, turno);
			String area = loginConfiguracao.loginInformaAreaAtuacao() ? etAreaAtuacao.getText().toString() : null;
			if (loginConfiguracao.loginInformaAreaAtuacao()) loginConfiguracao.consisteAreaAtuacao(this, area);

			LOGIN_USUARIO = etUsuario.getText().toString();
			LOGIN_USUARIO_DESC = loginConfiguracao.getUsuarioDescricao();
			LOGIN_EMPRESA = empresa;
			LOGIN_PONTO = ponto;
			LOGIN_TURNO = turno;
			LOGIN_AREA_ATUACAO = area;
		} catch (Exception e) {
			LOGIN_USUARIO_CODI = codigoAnterior;
			new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
			return;
		}

		DadosLogin dadosLogin = getDadosLogin();
		if (loginConfiguracao.habilitaSalvarDadosLogin()) new AppPreferences(this).setDadosLogin(dadosLogin);
		finalizaLogin(dadosLogin);
	}

	private void finalizaLogin(DadosLogin dadosLogin) {
		new AppPreferences(this).setDataHoraUltimoLogin();
		if (loginConfiguracao.deveForcarTrocaSenha(this, dadosLogin)) {
			setResult(RESULT_FORCA_TROCA_SENHA, new Intent().putExtras(loginConfiguracao.getExtrasForcaTrocaSenha(this, dadosLogin)));
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}
}
