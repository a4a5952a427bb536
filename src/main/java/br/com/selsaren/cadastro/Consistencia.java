package br.com.selsaren.cadastro;

import android.content.Intent;
import android.os.Parcelable;

import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.table.ParametrosPesquisa;

import java.util.ArrayList;

/**
 * Consistencia dos campos e da ficha de um modulo, chamada pela tela de cadastro.
 */
public interface Consistencia extends Parcelable {

	/** Consiste o valor de um campo; a recusa vem como Exception com a mensagem. */
	void consistirDados(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField, boolean edicao) throws Exception;

	/** Alertas do campo: TIPO_OK bloqueia, TIPO_YESNO pede confirmacao; null quando nao ha. */
	ArrayList<DialogConsistencia> consistirDadosEspecial(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField);

	/** Filtros da pesquisa e da descricao do campo. */
	ParametrosPesquisa recuperaParametroPesquisa(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField, boolean edicao) throws Exception;

	String[] recuperaParametro(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField);

	/** Consistencia da ficha inteira antes da gravacao; null quando nao ha mensagem. */
	ArrayList<DialogConsistencia> consistirFicha(int idFicha, FieldsFicha objFieldsFicha) throws Exception;

	/** Retorno das telas abertas por uma DialogConsistencia TIPO_INTENT. */
	void onActivityResultForConsistenciaCustomizada(int requestCode, int resultCode, Intent data);

	boolean consisteFieldObrigaEspecial(Field field);

	void consisteValorObrigaEspecial(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField);

	/** Consistencia executada pelo botao de item. */
	ArrayList<DialogConsistencia> consistirFichaBTItem() throws Exception;
}
