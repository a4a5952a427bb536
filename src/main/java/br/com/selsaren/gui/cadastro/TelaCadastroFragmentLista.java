package br.com.selsaren.gui.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.ListaItemAdapterUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Lista dos itens ja incluidos na ficha (grade 100), pelo adapter da personalizacao ou, sem ele, uma
 * linha de texto por item.
 */
public class TelaCadastroFragmentLista extends Fragment {

	private LinearLayout lista;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lista = new LinearLayout(getContext());
		lista.setOrientation(LinearLayout.VERTICAL);
		return lista;
	}

	/** Refaz as linhas a partir da grade de itens da ficha. */
	public void atualizaLista() {
		BaseTelaCadastro tela = (BaseTelaCadastro) getActivity();
		ArrayList<Field> fieldsItem = tela.fieldsFicha.getFieldsTela(FieldsFicha.ITEM);
		ArrayList<Hashtable<String, String>> itens = tela.fieldsFicha.getArrayListItem(FieldsFicha.ITEM);
		BaseAdapter adapter = tela.getPersonalizacao().getListaItemAdapter(tela, new ListaItemAdapterUtil(fieldsItem),
				tela.getPersonalizacao().configuratTipoTelaCadastroListaItem(tela), itens);
		if (adapter == null) {
			ArrayList<String> linhas = new ArrayList<String>();
			for (Hashtable<String, String> item : itens) {
				StringBuilder linha = new StringBuilder();
				for (Field field : fieldsItem) {
					String valor = item.get(String.valueOf(field.getIdObjeto()));
					if (valor != null) linha.append(field.getTitulo()).append(": ").append(valor).append("  ");
				}
				linhas.add(linha.toString().trim());
			}
			adapter = new ArrayAdapter<String>(tela, android.R.layout.simple_list_item_1, linhas);
		}
		lista.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			lista.addView(adapter.getView(i, null, lista));
		}
	}
}
