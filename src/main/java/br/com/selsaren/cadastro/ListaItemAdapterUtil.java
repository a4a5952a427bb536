package br.com.selsaren.cadastro;

import java.util.ArrayList;

/**
 * Entregue ao adapter personalizado da grade de itens: os campos da tela de itens, cujos
 * identificadores sao as chaves de cada linha.
 */
public class ListaItemAdapterUtil {

	private final ArrayList<Field> fieldsItem;

	public ListaItemAdapterUtil(ArrayList<Field> fieldsItem) {
		this.fieldsItem = fieldsItem;
	}

	public ArrayList<Field> getFieldsItem() {
		return fieldsItem;
	}
}
