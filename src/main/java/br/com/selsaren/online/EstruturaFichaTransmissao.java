package br.com.selsaren.online;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Registros de um tipo de ficha a transmitir: listas paralelas com o tipo de ficha, o documento
 * (chave usada para atualizar a situacao de envio) e o registro.
 */
public class EstruturaFichaTransmissao {

	private final ArrayList<String> listaIDTipoFicha = new ArrayList<String>();
	private final ArrayList<String> listaIDFicha = new ArrayList<String>();
	private final ArrayList<Vector<?>> listaDados = new ArrayList<Vector<?>>();

	public EstruturaFichaTransmissao() {
	}

	public void addRegistro(final String tipoFicha, final String idFicha, final Vector<?> registro) {
		listaIDTipoFicha.add(tipoFicha);
		listaIDFicha.add(idFicha);
		listaDados.add(registro);
	}

	public ArrayList<String> getListaIDTipoFicha() {
		return listaIDTipoFicha;
	}

	public ArrayList<String> getListaIDFicha() {
		return listaIDFicha;
	}

	public ArrayList<?> getListaDados() {
		return listaDados;
	}
}
