package br.com.selsaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.configuracao.ConfigPersonalizada;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.configuracao.Configuracao;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.login.LoginConfiguracao;
import br.com.selsaren.model.GUIDConfig;
import br.com.selsaren.online.ConfiguracaoMenuSincronismo;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.Sincronismo;
import br.com.selsaren.online.WebService;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.util.AppPreferences;

import java.io.File;

/**
 * Activity de entrada do modulo. O modulo preenche os campos antes de super.onCreate; esta classe
 * abre o banco, carrega os parametros e segue: configuracao do dispositivo (quando ainda nao ha),
 * sincronismo completo (quando o banco foi criado ou atualizado), limpeza dos registros antigos,
 * login (quando a configuracao pede) e o menu principal do modulo.
 */
public abstract class ActivityPrincipal extends Activity {
	private static final int ID_RESULT_CONFIGURACAO = 100;
	private static final int ID_RESULT_SINCRONISMO = 200;
	private static final int ID_RESULT_LOGIN = 500;
	private static final int ID_RESULT_REGISTRO = 300;

	public static Context contexto;

	protected DBSqlDDL dbSqlDDL;
	protected ConfigPersonalizada configPersonalizada;
	protected PersonalizacaoTelaCampos personalizacaoTelaCampos;
	protected ConfiguracaoMenuSincronismo configuracaoMenuSincronismo;
	protected LoginConfiguracao loginConfiguracao;
	protected ConfiguracaoOnline configOnline;
	protected Parametros parametros;

	/**
	 * Elimina os registros ja enviados com mais de diasGlobais dias.
	 */
	public abstract void eliminarRegistrosAntigos(int diasGlobais) throws Exception;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;
		DBConnection.getInstance(dbSqlDDL);
		carregaParametros();

		if (!isDispositivoConfigurado()) {
			startActivityForResult(new Intent(this, Configuracao.class)
					.putExtra("configuracao", configPersonalizada)
					.putExtra("personalizacao", personalizacaoTelaCampos), ID_RESULT_CONFIGURACAO);
			return;
		}
		iniciaSincronismo();
	}

	private void carregaParametros() {
		parametros.atualizaConfig();
		parametros.atualizaParam();
		try {
			WebService.configuraURL(this, new DBConfiguracao(dbSqlDDL).getConfiguracao());
		} catch (Exception e) {
			Log.e("SELSAREN", "ActivityPrincipal -> configuraURL", e);
		}
	}

	private boolean isDispositivoConfigurado() {
		return !TextUtils.isEmpty(new DBConfiguracao(dbSqlDDL).getNumeroColetor());
	}

	/** Cadastro do aparelho configurado no servidor (codigo 1000), antes do sincronismo. */
	private void registraDispositivo() {
		ConfiguracaoOnline configuracao = configuracaoMenuSincronismo.getConfiguracaoOnLine();
		configuracao.configuraSincronismoConfiguracaoIMEI(new GUIDConfig(new DBConfiguracao(dbSqlDDL).getIdHash()));
		startActivityForResult(new Intent(this, Sincronismo.class)
				.putExtra("CONFIGURA DADOS", configuracao)
				.putExtra("SINCRONISMO_AUTOMATICO", true), ID_RESULT_REGISTRO);
	}

	private void iniciaSincronismo() {
		if (new AppPreferences(this).isForcarExecucaoSincronismo()) {
			startActivityForResult(new Intent(this, Sincronismo.class)
					.putExtra("CONFIGURA DADOS", configuracaoMenuSincronismo.getConfiguracaoOnLine())
					.putExtra("SINCRONISMO_AUTOMATICO", true), ID_RESULT_SINCRONISMO);
			return;
		}
		iniciaAcesso();
	}

	private void iniciaAcesso() {
		int dias = parametros.getIntegerConfig("NUMERO_DIAS");
		if (dias >= 0) {
			try {
				eliminarRegistrosAntigos(dias);
			} catch (Exception e) {
				Log.e("SELSAREN", "ActivityPrincipal -> eliminarRegistrosAntigos", e);
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		if (loginConfiguracao.informaLoginDeAcesso()) {
			startActivityForResult(new Intent(this, Login.class)
					.putExtra("login", loginConfiguracao)
					.putExtra("personalizacao", personalizacaoTelaCampos)
					.putExtra("exibir_login_salvo", true), ID_RESULT_LOGIN);
			return;
		}
		abreMenuPrincipal();
	}

	/**
	 * A troca de senha obrigatoria (5001) e cobrada pelo proprio menu principal ao ser exibido.
	 */
	private void abreMenuPrincipal() {
		startActivity(new Intent(this, personalizacaoTelaCampos.getClassMenuPrincipal()));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ID_RESULT_CONFIGURACAO:
				carregaParametros();
				if (isDispositivoConfigurado()) registraDispositivo();
				else finish();
				break;
			case ID_RESULT_REGISTRO:
				carregaParametros();
				iniciaSincronismo();
				break;
			case ID_RESULT_SINCRONISMO:
				carregaParametros();
				iniciaAcesso();
				break;
			case ID_RESULT_LOGIN:
				if (resultCode == RESULT_OK || resultCode == Login.RESULT_FORCA_TROCA_SENHA) abreMenuPrincipal();
				else finish();
				break;
		}
	}

	/**
	 * Executa a limpeza de cada tabela; devolve as mensagens de erro (vazio quando tudo correu bem).
	 */
	protected StringBuffer eliminarRegistros(int dias, DBTab[] tabelas) {
		StringBuffer erros = new StringBuffer();
		for (DBTab tabela : tabelas) {
			try {
				tabela.eliminarRegistrosAntigos(dias);
			} catch (Exception e) {
				erros.append(e.getMessage()).append(' ');
			}
		}
		return erros;
	}

	/**
	 * Apaga os arquivos de envio Bluetooth de cada tipo de ficha com mais de dias dias; idsMensagem
	 * traz, na mesma posicao, a descricao do arquivo usada na mensagem de erro.
	 */
	protected StringBuffer eliminarRegistrosBT(Context ctx, ConfiguracaoOnline configuracaoOnline, int dias,
											   int[] tiposFicha, int[] idsMensagem) {
		StringBuffer erros = new StringBuffer();
		long limite = System.currentTimeMillis() - (dias + 1) * 24L * 60 * 60 * 1000;
		for (int i = 0; i < tiposFicha.length; i++) {
			try {
				File arquivo = ctx.getFileStreamPath(configuracaoOnline.getArquivoEnvio(tiposFicha[i]));
				if (arquivo.exists() && arquivo.lastModified() < limite && !arquivo.delete()) {
					throw new Exception(arquivo.getName());
				}
			} catch (Exception e) {
				erros.append(ctx.getString(idsMensagem[i])).append(": ").append(e.getMessage()).append(' ');
			}
		}
		return erros;
	}
}
