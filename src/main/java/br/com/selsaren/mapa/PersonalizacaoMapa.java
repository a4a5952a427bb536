package br.com.selsaren.mapa;

import android.content.Context;
import android.os.Parcelable;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.table.Tabela;

/**
 * What a module sets for the map screen: the kinds of record it shows (each kind a DBConsulta
 * with getConsultaGPS), the chosen kind and date filter, and an optional first filter with its
 * search table and check. Parcelable so it can travel to the map screen in an Intent.
 */
public interface PersonalizacaoMapa extends Parcelable {

	Parametros getParametros();

	String[] getTipoFichasDesc(Context context);

	boolean possuiFiltro1();

	int getSelectedIndiceTipoFicha();

	void setSelectedIndiceTipoFicha(int indiceTipoFicha);

	String getSelectedFiltroData();

	void setSelectedFiltroData(String filtroData);

	String getSelectedDataInic();

	void setSelectedDataInic(String dataInic);

	String getSelectedDataFina();

	void setSelectedDataFina(String dataFina);

	DBConsulta[] getSelectedDBConsulta();

	/** Campo do filtro 1 (titulo e pesquisa), exibido pela tela do mapa quando possuiFiltro1. */
	Field getFieldFiltro1(Context context);

	Tabela getTabelaPesquisaFiltro1();

	PersonalizacaoTelaCampos getPersonalizacaoTelaCampos();

	void setTableRowFiltro1(TableRow tableRow);

	TableRow getTableRowFiltro1();

	void setEditTextFiltro1(EditText textFiltro1);

	String getInfoFiltro1();

	void consistenciaFiltro1(Context context) throws Exception;

	AdapterView.OnItemSelectedListener getOnItemSelectedListenerTipoFicha();
}
