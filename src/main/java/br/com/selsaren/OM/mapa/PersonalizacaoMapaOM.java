package br.com.selsaren.OM.mapa;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.database.DBConsulta;
import br.com.selsaren.mapa.PersonalizacaoMapa;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.table.Tabela;

/**
 * Implementation of PersonalizacaoMapa with two record types: index 0 uses DBOS and index 1 uses
 * DBItemMecanico. Filter 1 only applies to index 1.
 */
public class PersonalizacaoMapaOM implements PersonalizacaoMapa {

    //Indice do tipo da ficha escolhida pelo usuário
    //Com base neste indice é efetuada a consulta e a tela de resultado
    private int selectedIndiceTipoFicha;
    //Filtro data escolhido pelo usuário
    private String selectedFiltroData;
    //Data inicial que irá filtrar a lista
    private String selectedDataInic;
    //Data final que irá filtrar a lista
    private String selectedDataFina;
    //TableRow que contém o filtro, inicialmente a variável receberá null
    private TableRow tableRowFiltro1 = null;
    //Campo EditText que contém o código do filtro, inicialmente a variável receberá null
    private EditText edCodFiltro1 = null;

    //Array com o nome dos tipos de ficha que o usuário poderá escolher
    public String[] getTipoFichasDesc(Context context) {
        // The order of this array must match the list in getSelectedDBConsulta and the position ==
        // 1 check in the spinner listener. Reordering one without the others pairs a label with
        // the wrong query.
        return new String[]{
                context.getString(R.string.MENU_OS),
                context.getString(R.string.MENU_MECANICO)
                };
    }

    //Indica se o mapa possuí filtro 1
    public boolean possuiFiltro1() {
        return true;
    }

    public PersonalizacaoMapaOM() {
    }

    /**
     * Parcel constructor. Since nothing is written or read, every field comes back at its default:
     * index 0, null dates and null views.
     */
    private PersonalizacaoMapaOM(Parcel in) {
        readFromParcel(in);
    }

    //Recupera o índide do tipo da ficha escolhido pelo usuário
    //Utilizado depois de efetuada a escolha do tipo da ficha (índice correspondente ao tipo escolhido)
    public int getSelectedIndiceTipoFicha() {
        return selectedIndiceTipoFicha;
    }

    //Recupera o filtro data escolhido pelo usuário
    public String getSelectedFiltroData() {
        return selectedFiltroData;
    }

    //Guarda o índide do tipo da ficha escolhido pelo usuário
    //Utilizado ao criar a tela de resultado para criar a consulta e a tela de acordo com o tipo da ficha
    public void setSelectedIndiceTipoFicha(int indiceTipoFicha) {
        this.selectedIndiceTipoFicha = indiceTipoFicha;
    }

    //Guarda o filtro data escolhido pelo usuário
    public void setSelectedFiltroData(String filtroData) {
        this.selectedFiltroData = filtroData;
    }

    //Recupera a data inicial que irá filtrar a lista
    public String getSelectedDataInic() {
        return selectedDataInic;
    }

    //Guarda a data inicial que irá filtrar a lista
    public void setSelectedDataInic(String dataInic) {
        this.selectedDataInic = dataInic;
    }

    //Recupera a data final que irá filtrar a lista
    public String getSelectedDataFina() {
        return selectedDataFina;
    }

    //Guarda a data final que irá filtrar a lista
    public void setSelectedDataFina(String dataFina) {
        this.selectedDataFina = dataFina;
    }

    //Retorna o DBConsulta referente ao tipo da ficha escolhida pelo usuário
    public DBConsulta[] getSelectedDBConsulta() {
        //O array lista contem todos DBConsulta possíveis
        DBConsulta[] lista = { new DBOS(), new DBItemMecanico() };
        //Retorna o DBConsulta que corresponde ao tipo de ficha escolhido pelo usuário
        return new DBConsulta[] { lista[selectedIndiceTipoFicha] };
    }

    @Override
    public Parametros getParametros() {
        return ParametrosOM.getInstance();
    }

    //Retorna o Field correspondente ao filtro 1
    public Field getFieldFiltro1(Context context) {
        // The code 5000000 must stay equal to the one passed to Global.getTabelaPesquisa in
        // getTabelaPesquisaFiltro1, so the field and its lookup table refer to the same lookup.
        return Field.criaFieldAuxiliar(5000000, true, false, false, context.getString(R.string.OM_MECANICO));
    }

    //Retorna a tabela de pesquisa correspondente do filtro 1
    public Tabela getTabelaPesquisaFiltro1() {
        return Global.getTabelaPesquisa(5000000);
    }

    //Guarda o TableRow do filtro 1
    public void setTableRowFiltro1(TableRow tableRow) {
        this.tableRowFiltro1 = tableRow;
    }

    //Guarda a referência para o EditText do filtro 01. Através de seu conteúdo será efetuada a consulta no BD
    public void setEditTextFiltro1(EditText textFiltro1) {
        this.edCodFiltro1 = textFiltro1;
    }

    //retorna a info do filtro 01. Neste caso, será o conteúdo do campo EditText (edCodFiltro1)
    public String getInfoFiltro1() {
        // This returns null, not an empty string, before the EditText is set, so callers must
        // handle both null and "".
        if (edCodFiltro1 == null) {
            return null;
        }
        return edCodFiltro1.getText().toString();
    }

    //Efetua a consistência do filtro 01. Neste caso a consistência é se o mecânico existe no sistema
    public void consistenciaFiltro1(Context context) throws Exception {
        //Se não foi preenchido o mecânico disparar erro
        if (edCodFiltro1.getText().length() == 0) {
            // This dereferences edCodFiltro1 without a null check, so setEditTextFiltro1 must be
            // called before the check runs. An empty field fails here, before the existence lookup
            // in TabMecanico.
            throw new Exception(context.getResources().getString(R.string.OM_MECANICO) + " " +
                    context.getResources().getString(R.string.G_C017));
        }
        //Verificar se o mecânico existe no sistema. Se não existir será disparado erro
        new TabMecanico().consistencia(context, new String[]{edCodFiltro1.getText().toString()});
    }

    @Override
    public PersonalizacaoTelaCampos getPersonalizacaoTelaCampos() {
        return new PersonalizacaoTelaCamposOM();
    }

    //Retorna o TableRow do filtro 01, se o mesmo foi definido, senão retorna null
    public TableRow getTableRowFiltro1() {
        return tableRowFiltro1;
    }

    /**
     * @return O onItemSelecionado do Spinner.
     * A principal utilização é nos casos onde o usuário aciona o spinner para selecionar um intem.
     */
    public AdapterView.OnItemSelectedListener getOnItemSelectedListenerTipoFicha() {

        return new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row may not have been set yet when the spinner fires its first selection. In
                // that case no visibility change happens.
                if (getTableRowFiltro1() != null) {
                    //Somente será exibido o TableRow de filtro se a OM/Mecânico for escolhida
                    getTableRowFiltro1().setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * This Creator is a raw type, so createFromParcel hands back an object rebuilt from empty
     * data, not the caller's selections.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PersonalizacaoMapaOM createFromParcel(Parcel in) {
            return new PersonalizacaoMapaOM(in);
        }

        public PersonalizacaoMapaOM[] newArray(int size) {
            return new PersonalizacaoMapaOM[size];
        }
    };

    //Nenhum atributo é gravado no Parcel
    public void writeToParcel(Parcel dest, int flags) {
    }

    //Nenhum atributo é lido do Parcel
    private void readFromParcel(Parcel in) {
    }

    public int describeContents() {
        return 0;
    }

}
