package br.com.selsaren.gui.pesquisa;

import android.app.Activity;
import android.content.Intent;

import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.model.FiltrosPesquisa;
import br.com.selsaren.table.ParametrosPesquisa;

/**
 * Abre a lista de pesquisa (ListaPesquisa) do campo; o codigo escolhido volta em RETORNO no
 * onActivityResult de quem chamou, pedido 800.
 */
public class GerenciaPesquisa {

	public static final int ID_RESULT_PESQUISA = 800;

	public GerenciaPesquisa(Activity activity, Field campo, ParametrosPesquisa parametros, PersonalizacaoTelaCampos personalizacao) {
		FiltrosPesquisa filtros = new FiltrosPesquisa(0, 0, personalizacao.getOrdenacaoPadraoPesquisa());

		Intent intent = new Intent(activity, ListaPesquisa.class);
		intent.putExtra(ListaPesquisa.EXTRA_PERSONALICAO, personalizacao);
		intent.putExtra(ListaPesquisa.EXTRA_CAMPO_PESQUISA, campo);
		intent.putExtra(ListaPesquisa.EXTRA_TIPO_PESQUISA, personalizacao.getExibicaoPadraoPesquisa());
		intent.putExtra(ListaPesquisa.EXTRA_FILTROS_PESQUISA, filtros);
		intent.putExtra(ListaPesquisa.EXTRA_PARAMETROS_PESQUISA, parametros);
		activity.startActivityForResult(intent, ID_RESULT_PESQUISA);
	}
}
