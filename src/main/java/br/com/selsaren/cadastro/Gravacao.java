package br.com.selsaren.cadastro;

import android.location.Location;
import android.os.Parcelable;

/**
 * Gravacao de uma ficha (cabecalho, itens e fotos) numa transacao; as implementacoes tem o
 * construtor (Context), usado por reflexao pela tela de cadastro.
 */
public interface Gravacao extends Parcelable {

	void gravarDados(FieldsFicha ficha, Location location) throws Exception;

	/** Identificador do ultimo registro gravado; -1 quando nenhum. */
	long getLastIDRecordInserted();
}
