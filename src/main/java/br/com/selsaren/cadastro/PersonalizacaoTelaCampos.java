package br.com.selsaren.cadastro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.gui.CustomRadioGroup;
import br.com.selsaren.gui.CustomSpinner;
import br.com.selsaren.gui.cadastro.BaseTelaCadastro;
import br.com.selsaren.gui.cadastro.TelaCadastroFragmentLista;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Hooks that a module implements to customize the shared registration screens; Parcelable lets an
 * implementation travel inside an Intent to those screens.
 */
public interface PersonalizacaoTelaCampos extends Parcelable {
    /**
     * Request code for screens started by a customization; its results come back through
     * onActivityResultForTelaCustomizada.
     */
    int ID_RESULT_ACTIVITY_TELA_CUSTOMIZADA = 2000;

    DBSqlDDL getDBSqlDDL();

    Parametros getParametros();

    /**
     * True closes the registration screen once its data has been sent.
     */
    boolean fecharTelaCadastroAposEnvioDados(BaseTelaCadastro telaCadastro);

    /**
     * Decides whether the item-list fragment is enabled for this screen.
     */
    boolean habilitarTelaCadastroListaItem(BaseTelaCadastro telaCadastro, TelaCadastroFragmentLista fragmentListaItem);

    int configuratTipoTelaCadastroListaItem(BaseTelaCadastro telaCadastro);

    /**
     * Personaliza campos. Pode ser utilizado para mudar o valor ou mesmo utilizar o campo de forma especial
     * @param telaCadastro Referencia da tela
     */
    void customizacaoFieldsFicha(BaseTelaCadastro telaCadastro);

    /**
     * Alterar configuracao de campos da ficha cadastro. Para configuracao de campos dos itens,
     * utilizar alteraConfiguracaoFieldsFichaItem()
     * @param telaCadastro Referencia da tela
     */
    void alteraConfiguracaoFieldsFicha(BaseTelaCadastro telaCadastro);

    /**
     *
     * @param telaCadastro Referencia da tela
     * @param position Indice do array de TextView
     * @param valor Novo valor
     */
    void atualizaValorFields(BaseTelaCadastro telaCadastro, int position, String valor);

    /**
     * Utilizar para atualizar de forma personalizada o valor do field de acordo com a posicao no array de TextViews.
     * @param telaCadastro Referencia da tela
     * @param position Indice do array de TextView
     */
    void atualizaValorField(BaseTelaCadastro telaCadastro, int position);

    /**
     * Testar se o field pode ser alterado
     * @param field Referencia do objeto
     */
    boolean isEditavel(Field field);

    /**
     * Tells whether the field gets a text change listener.
     */
    boolean utilizaTextChangedListener(Field field);

    /**
     * Action Bar title
     *
     * @param telaCadastro Referencia da tela
     * @param titulo       Titulo defaul
     * @return Novo titulo
     */
    String getTituloActionBar(BaseTelaCadastro telaCadastro, int titulo);

    /**
     * Inicializar os objetos da tela de acordo com parametros especificos
     * @param telaCadastro Referencia da tela
     */
    void configurarValorObjetosTelaItem(BaseTelaCadastro telaCadastro);

    /**
     * Utilizar para configuracao de forma personalizada dos campos dos itens
     * @param telaCadastro Referencia da tela
     */
    void alteraConfiguracaoFieldsFichaItem(BaseTelaCadastro telaCadastro);

    /**
     * Customiza o adapter dos itens na exibição da grade
     *
     * @param tipoAdapter     Tipo do adapter cadastrado em Configuracao basica.
     *                        Este tipo de adapter está relacionado ao item TipoAdapter
     * @param listaItemAdapter Array com a lista de itens
     */
    BaseAdapter getListaItemAdapter(Context context, ListaItemAdapterUtil util, int tipoAdapter, ArrayList<Hashtable<String, String>> listaItemAdapter);

    /**
     * Setar a descricao padrao ou customizada.
     * @param tabela Tabela carregada na procura para pesquisa
     */
    void setDescricaoCustomizada(Field field, Tabela tabela, TextView descricao, TextView[] campos, ParametrosPesquisa parametros);

    /**
     * Utilizar para criar um CustomRadioGroup para um elemento da tela inicial
     *
     * @param indice de array de objetos
     */
    CustomRadioGroup getChoiceGroup(BaseTelaCadastro telaCadastro, int indice);

    /**
     * Funcao para customizar algum drop down (spinner) da tela
     *
     * @param indice          do spinner
     */
    CustomSpinner getSpinnerGroup(BaseTelaCadastro telaCadastro, int indice, TextView descComplementar);

    /**
     * Indica se o field pode receber foco
     * @param field          Field a ser tratado. Usar o index para a posicao na lista de TextView
     */
    public boolean isFocusable(BaseTelaCadastro telaCadastro, Field field);


    /**
     * Validar os dados da tela. Quando retornar false, nao sera efetuado a gravacao do item
     * @param tipoInsercao Tipo de insercao do item
     */
    boolean acaoAntesGravarItem(BaseTelaCadastro telaCadastro, int tipoInsercao);

    /**
     * Utilizar para gravar algum objeto auxiliar após a gravação do item
     * @param telaCadastro Referencia da tela
     */
    void acaoAposGravarItem(BaseTelaCadastro telaCadastro);

    /**
     * Utilizar para gravar algum objeto auxiliar após a gravação de um registro.
     * Por exemplo, a lista de itens.
     * @param telaCadastro Referencia da tela
     */
    void acaoAposGravarRegistro(BaseTelaCadastro telaCadastro);

    /**
     * Acoes personalizadas antes de executar a consistencia do registro ou do item. Pode ser utilizado, por exemplo, para execucao de um método que habilite campos e aplique um blur
     */
    void acaoAntesExecutarConsistencia(BaseTelaCadastro telaCadastro);

    /**
     * Validar os dados da ficha. Quando retornar false, nao sera efetuado a gravacao de nenhum item
     * @param telaCadastro Referencia da tela
     */
    boolean acaoAntesGravarRegistro(BaseTelaCadastro telaCadastro);

    /**
     * Acao executada ao sair da ficha
     * @param telaCadastro Referencia da tela
     */
    boolean acaoAoSairDaFicha(BaseTelaCadastro telaCadastro);

    /**
     * Permitir gravar a ficha mesmo sem nenhum item cadastrado.
     * @param telaCadastro Referencia da tela
     */
    boolean permiteGravarFichaSemItem(BaseTelaCadastro telaCadastro);

    /**
     * Customizar o texto digitado ou lido no campo. Util para seleciona a informação desejaada
     * @param descricaoSelecionada Campo de edicao
     * @param field Field relacionado ao campo
     */
    EditText tratamentoEspecialFieldEditText(BaseTelaCadastro telaCadastro, EditText descricaoSelecionada, Field field);

    /**
     * Tratamento especial do botao auxiliar. Utilizar preferencialmente atualizaValorFields()
     */
    void tratamentoEspecialBotaoAuxiliar(BaseTelaCadastro telaCadastro, int indice) throws Exception;

    /**
     * Custom action for the item button; an exception thrown here reaches the caller.
     */
    void tratamentoEspecialBotaoItem(BaseTelaCadastro telaCadastro) throws Exception;

    /**
     * Tratamento customizado do codigo de barras lido
     * @param numeroLido Codigo lido
     */
    boolean onActivityResultForBarCodeCustomizado(Activity context, Field field, String numeroLido);

    /**
     * Custom handling of a value read by NFC, with the request code used to turn NFC off; the
     * return value tells whether the read was handled.
     */
    boolean onActivityResultForNFCCustomizado(Activity context, Field field, int requestCodeDesabidilitaNFC, String numeroLido);

    /**
     * Tratar os códigos de result intent customizado
     * @param requestCode Valor personalizado para tratar
     * @param resultCode (RESULT_OK, RESULT_CANCELED, ...)
     * @param data Objeto dos dados
     */
    void onActivityResultForTelaCustomizada(BaseTelaCadastro telaCadastro, int requestCode, int resultCode, Intent data);

    /**
     * Consistir os fields da tela auxiliar no botao de item
     */
    boolean consitirFieldsTelaAuxiliarNoBotaoItem(BaseTelaCadastro telaCadastro);

    /**
     * Utilizar para mandar para o banco de dados um valor padrao. Util para quando utilizar campos ocultos ou de forma diferente do padrao.
     */
    void configurarValorPadraoFields(BaseTelaCadastro telaCadastro);

    /**
     * Utilizar para mandar para o banco de dados um valor padrao dos itens. Util para quando utilizar campos ocultos ou de forma diferente do padrao.
     */
    void configurarValorPadraoFieldsItem(BaseTelaCadastro telaCadastro);

    /**
     * Utilizar para setar o valor de algum field com um valor padrao.
     */
    void configurarValorPadraoField(Field field);

    /**
     * Runs the action of a field's special button; fieldPossuiBotaoEspecial decides whether the
     * button exists and getIdImageForBotaoEspecial gives its image.
     */
    void eventoBotaoEspecial(Activity activity, View scannearView, Field field);

    int getIdImageForBotaoEspecial(Field field);

    boolean fieldPossuiBotaoEspecial(Field field);

    /**
     * Utilizar para apresentar algum campo definido como spinner em ConfiguracaoBasica
     * @param field Campo que vai receber o spinner
     * @return Indice do array em strings.xml
     */
    int fieldPossuiDescricaoComplementar(Field field);

    /**
     * Descrição de um determinado campo.
     */
    String getFieldDescricaoAuxiliar(BaseTelaCadastro telaCadastro, Field field, String valorField);

    /**
     * Decides whether row visibility is applied for the whole screen.
     */
    boolean executaSetVisibilidadeLinhasTabelaByTela(BaseTelaCadastro telaCadastro);

    /**
     * Same decision as the screen-wide one, taken for a single field.
     */
    boolean executaSetVisibilidadeLinhasTabelaByField(BaseTelaCadastro telaCadastro, Field field);

    boolean executaAlteracaoStatusLinhaTabela(BaseTelaCadastro telaCadastro, Field field);

    /**
     * Tells whether date and time fields respond to touch.
     */
    boolean isSetOnTouchListenerForDateTime();

    /**
     * Utilizar para personalizar o retorno da tela lista
     */
    int executaGravacaoRetornoTelaListaItens();

    /**
     * Class of the activity opened as the main menu.
     */
    Class<?> getClassMenuPrincipal();

    /**
     * Número identificador do objeto
     */
    int getIdObjetoUsuarioAlteracaoSenha();

    /**
     * Label do objeto
     */
    String getLabelUsuarioAlteracaoSenha(Context baseActivity);

    /**
     * Tipo de componente tela
     */
    int getTipoFichaAlteracaoSenha();

    /**
     * Stores the new password for the user object identified by the given id; failures come back
     * as exceptions.
     */
    void atualizaSenhaUsuario(Context baseActivity, String idObjetoUsuarioAlteracaoSenha, String novaSenha) throws Exception;

    /**
     * Checks the user object before a password change and reports a refusal by throwing.
     */
    void consistenciaUsuarioAlteracaoSenha(Context baseActivity, String idObjetoUsuarioAlteracaoSenha) throws Exception;

    ConfiguracaoOnline getConfiguraOnline();

    /**
     * Returns the map of fields to be sent for an item, built from the received fields and the
     * fields prepared for sending.
     */
    Hashtable<String, String> acaoAposConfigurarRegistroItem(BaseTelaCadastro telaCadastro, Hashtable<String, String> camposRecebidos, Hashtable<String, String> camposParaEnvio);

    /**
     * Returns custom search form array id
     */
    int getIDArrayFormaPesquisaCustom(Field field);

    /**
     * Get Tabela for passed index
     */
    Tabela getTabelaPesquisa(int index);

    /**
     * Get Tabela for passed index
     */
    Tabela getTabelaProviderPesquisa(Context context, int index);

    /**
     * Default sort order for searches.
     */
    int getOrdenacaoPadraoPesquisa();

    /**
     * Default display mode for searches.
     */
    int getExibicaoPadraoPesquisa();

    /**
     * Action for transmitting data
     */
    void acaoTransmitirDados(BaseTelaCadastro telaCadastro);

    /**
     * Tells whether the screen offers the camera.
     */
    boolean utilizaCamera(BaseTelaCadastro telaCadastro);
}
