package br.com.selsaren.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.selsaren.model.DadosLogin;

import com.google.gson.Gson;

/**
 * Preferencias do aplicativo: sincronismo forcado e ultimo sincronismo, forma do menu principal,
 * e a sessao do usuario (login salvo e hora da ultima atividade).
 */
public class AppPreferences {
	private static final String C_PREFERENCE_ID = "SELSAREN_PREFERENCE_APP";

	private static final String FORCAR_EXECUCAO_SINCRONISMO = "FORCAR_EXECUCAO_SINCRONISMO";
	private static final String LAST_SINC = "LAST_SINC";
	private static final String TIPO_MENU = "TIPO_MENU";
	private static final String SHOW_VERSION = "SHOW_VERSION";
	private static final String DADOS_LOGIN = "DADOS_LOGIN";
	private static final String DATA_HORA_ULTIMO_LOGIN = "DATA_HORA_ULTIMO_LOGIN";

	private final SharedPreferences mPreferences;

	public AppPreferences(Context context) {
		this.mPreferences = context.getSharedPreferences(C_PREFERENCE_ID, Context.MODE_PRIVATE);
	}

	public void setForcarExecucaoSincronismo(boolean forcar) {
		mPreferences.edit().putBoolean(FORCAR_EXECUCAO_SINCRONISMO, forcar).apply();
	}

	public boolean isForcarExecucaoSincronismo() {
		return mPreferences.getBoolean(FORCAR_EXECUCAO_SINCRONISMO, false);
	}

	public void setLastSinc(String ultimoSincronismo) {
		mPreferences.edit().putString(LAST_SINC, ultimoSincronismo).apply();
	}

	public String getLastSinc() {
		return mPreferences.getString(LAST_SINC, "");
	}

	public int getTipoMenu(int padrao) {
		return mPreferences.getInt(TIPO_MENU, padrao);
	}

	public void setTipoMenu(int tipoMenu) {
		mPreferences.edit().putInt(TIPO_MENU, tipoMenu).apply();
	}

	public boolean isShowVersion() {
		return mPreferences.getBoolean(SHOW_VERSION, true);
	}

	public void setShowVersion(boolean showVersion) {
		mPreferences.edit().putBoolean(SHOW_VERSION, showVersion).apply();
	}

	/**
	 * Guarda o login salvo; null o apaga (logout).
	 */
	public void setDadosLogin(DadosLogin dadosLogin) {
		if (dadosLogin == null)
			mPreferences.edit().remove(DADOS_LOGIN).remove(DATA_HORA_ULTIMO_LOGIN).apply();
		else
			mPreferences.edit().putString(DADOS_LOGIN, new Gson().toJson(dadosLogin)).apply();
	}

	public DadosLogin getDadosLogin() {
		String json = mPreferences.getString(DADOS_LOGIN, null);
		return json == null ? null : new Gson().fromJson(json, DadosLogin.class);
	}

	/**
	 * Marca agora como o momento da ultima atividade do usuario.
	 */
	public void setDataHoraUltimoLogin() {
		mPreferences.edit().putLong(DATA_HORA_ULTIMO_LOGIN, System.currentTimeMillis()).apply();
	}

	/**
	 * A sessao expira quando a ultima atividade foi ha mais de minutosInatividade minutos.
	 * Sem atividade registrada, nao expira.
	 */
	public boolean isSessaoExpirada(int minutosInatividade) {
		long ultimo = mPreferences.getLong(DATA_HORA_ULTIMO_LOGIN, 0);
		if (ultimo == 0)
			return false;
		return System.currentTimeMillis() - ultimo > minutosInatividade * 60 * 1000L;
	}
}
