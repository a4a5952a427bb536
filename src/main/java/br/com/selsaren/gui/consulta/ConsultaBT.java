package br.com.selsaren.gui.consulta;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Fonte de dados de uma consulta cujos registros vêm de outro aparelho por Bluetooth.
 */
public interface ConsultaBT extends Parcelable {

	String getTituloConsulta(Context ctx, int idTela);

	ArrayList<DadosConsulta> getListaItens(Context ctx, int idTela) throws Exception;

	DadosConsulta getCamposExibicao(Context ctx, int idTela);

	ArrayList<DadosDetalheConsulta> getDetalhes(Context ctx, int idTela, DadosConsulta item);
}
