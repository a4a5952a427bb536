package br.com.selsaren.cadastro;

import android.os.Parcelable;

/**
 * Liga cada tela de cadastro as classes que a gravam e a consistem; a tela cria essas classes por
 * reflexao com o construtor (Context).
 */
public interface ConfiguracaoTelaCadastro extends Parcelable {

	/** Nome completo da classe Gravacao da tela; "" quando a tela nao e conhecida. */
	String getClassNameForGravacao(int idObjeto) throws Exception;

	/** Nome completo da classe Consistencia da tela. */
	String getClassNameForConsistencia(int idObjeto) throws Exception;
}
