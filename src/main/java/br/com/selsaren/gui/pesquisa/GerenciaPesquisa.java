package br.com.selsaren.gui.pesquisa;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.model.FiltrosPesquisa;
import br.com.selsaren.table.ParametrosPesquisa;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Abre a lista de pesquisa (ListaPesquisa) do campo; o codigo escolhido volta em RETORNO no
 * onActivityResult de quem chamou, pedido 800. Com pesquisaTelaFiltro pergunta antes a forma
 * (indice da lista: 0 = codigo, 1 = descricao, ou a lista da personalizacao) e o texto, que vai
 * em CAMPO; "Todos" (pesquisaOpcaoTodos) e sem filtro abrem com a forma 2 e sem CAMPO, que as
 * tabelas leem como a lista inteira.
 */
public class GerenciaPesquisa {

	public static final int ID_RESULT_PESQUISA = 800;

	public GerenciaPesquisa(Activity activity, Field campo, ParametrosPesquisa parametros, PersonalizacaoTelaCampos personalizacao) {
		if (!campo.getPesquisaTelaFiltro()) {
			abreLista(activity, campo, parametros, personalizacao, 2);
			return;
		}
		int idArray = personalizacao.getIDArrayFormaPesquisaCustom(campo);
		ArrayList<String> formas = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(idArray != 0 ? idArray : R.array.pesquisa_formas)));
		if (campo.getPesquisaOpcaoTodos())
			formas.add(activity.getString(R.string.PESQ_TODOS));
		EditText texto = new EditText(activity);

		new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog)
				.setTitle(campo.getTitulo())
				.setSingleChoiceItems(formas.toArray(new String[0]), 0, null)
				.setView(texto)
				.setPositiveButton(R.string.G_BTN_OK, (dialog, which) -> {
					int forma = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
					if (campo.getPesquisaOpcaoTodos() && forma == formas.size() - 1) {
						abreLista(activity, campo, parametros, personalizacao, 2);
						return;
					}
					ParametrosPesquisa comCampo = (parametros != null) ? parametros : new ParametrosPesquisa();
					comCampo.addParametro(R.integer.CAMPO, texto.getText().toString());
					abreLista(activity, campo, comCampo, personalizacao, forma);
				})
				.show();
	}

	/** Padrao 1: o texto em qualquer parte. */
	private static void abreLista(Activity activity, Field campo, ParametrosPesquisa parametros, PersonalizacaoTelaCampos personalizacao, int forma) {
		FiltrosPesquisa filtros = new FiltrosPesquisa(forma, 1, personalizacao.getOrdenacaoPadraoPesquisa());

		Intent intent = new Intent(activity, ListaPesquisa.class);
		intent.putExtra(ListaPesquisa.EXTRA_PERSONALICAO, personalizacao);
		intent.putExtra(ListaPesquisa.EXTRA_CAMPO_PESQUISA, campo);
		intent.putExtra(ListaPesquisa.EXTRA_TIPO_PESQUISA, personalizacao.getExibicaoPadraoPesquisa());
		intent.putExtra(ListaPesquisa.EXTRA_FILTROS_PESQUISA, filtros);
		intent.putExtra(ListaPesquisa.EXTRA_PARAMETROS_PESQUISA, parametros);
		activity.startActivityForResult(intent, ID_RESULT_PESQUISA);
	}
}
