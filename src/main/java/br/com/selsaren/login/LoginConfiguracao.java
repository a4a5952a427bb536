package br.com.selsaren.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import br.com.selsaren.model.DadosLogin;
import br.com.selsaren.table.ParametrosPesquisa;

/**
 * What a module sets for the login screen: which data the user informs, the defaults, the checks of
 * each informed value (each throws with the message when the value is refused) and the forced
 * password change. Parcelable so it can travel to the login screen in an Intent.
 */
public interface LoginConfiguracao extends Parcelable {
	boolean informaLoginDeAcesso();
	boolean loginHabilitaPesquisaUsuario();
	boolean carregaEmpresaFromUsuario();
	boolean loginInformaEmpresa();
	int loginEmpresaPadrao();
	boolean loginInformaPonto();
	int loginPontoPadrao();
	boolean loginInformaBomba();
	boolean loginInformaCombustivel();
	boolean loginInformaTurno();
	int getTipoTecladoSenha();
	int getTipoTecladoLogin();
	boolean habilitaSalvarDadosLogin();
	void consisteUsuario(Context context, EditText campo_usuario, EditText campo_senha) throws Exception;
	void consisteEmpresa(Context context, EditText campo_empresa) throws Exception;
	void consisteEmpresa(Context context, String usuario, String empresa) throws Exception;
	void consisteEmpresaPonto(Context context, EditText campoEmpresa, EditText campoPonto) throws Exception;
	void consistePonto(Context context, EditText campo_ponto) throws Exception;
	void consistePonto(Context context, String codigoUsuario, String ponto) throws Exception;
	void consisteBomba(Context context, EditText campo_bomba, EditText campo_combustivel, EditText campo_ponto) throws Exception;
	void consisteBomba(Context context, String bomba, String combustivel, String ponto) throws Exception;
	void consisteCombustivel(Context context, EditText campo_combustivel, EditText campo_bomba) throws Exception;
	void consisteCombustivel(Context context, String combustivel, String codigoBomba) throws Exception;
	void consisteTurno(Context context, EditText campo_turno) throws Exception;
	void consisteTurno(Context context, String turno) throws Exception;
	void consisteAreaAtuacao(Context context, EditText campoAreaAtuacao) throws Exception;
	void consisteAreaAtuacao(Context context, String areaAtuacao) throws Exception;
	boolean consisteDadosLogin(Context context, DadosLogin dadosLogin);
	boolean loginInformaAreaAtuacao();
	String getUsuarioCodigo(String usuaLogin);
	String getUsuarioCodigo();
	String getUsuarioDescricao();
	String getEmpresaFromUsuario(String usuaCodi);
	ParametrosPesquisa getParametrosPesquisaLinhaForPonto(String campoBusca);
	ParametrosPesquisa getParametrosDescricaoLinhaForPonto(String valorPesquisado, String pontCodi);
	ParametrosPesquisa getParametrosPesquisaLinhaForBomba(String campoBusca, String combCodi);
	ParametrosPesquisa getParametrosPesquisaLinhaForCombustivel(String campoBusca);
	ParametrosPesquisa getParametrosDescricaoLinhaForBomba(String valorPesquisado, String bombCodi, String combCodi);
	ParametrosPesquisa getParametrosDescricaoLinhaForCombustivel(String combCodi, String bombCodi);
	boolean deveForcarTrocaSenha(Context context, DadosLogin dadosLogin);
	Bundle getExtrasForcaTrocaSenha(Context context, DadosLogin dadosLogin);
}
