package br.com.selsaren.database;

import android.content.Context;
import android.view.View;

import br.com.selsaren.cadastro.Impressao;
import br.com.selsaren.gui.consulta.DadosAssinaturaConsulta;
import br.com.selsaren.gui.consulta.DadosConsulta;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.gui.consulta.DadosFotoConsulta;
import br.com.selsaren.gui.consulta.FiltrosSelecionados;
import br.com.selsaren.gui.consulta.ListaConsulta;
import br.com.selsaren.mapa.FichaGPS;
import br.com.selsaren.mapa.PersonalizacaoMapa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a recorded table offers to the local query list, to the query of records received by
 * Bluetooth and to the map: titles, the fields shown and sorted, the two optional filters, the
 * queries, the details of one record and its photos, signature, document and print.
 */
public interface DBConsulta {

	String getTituloConsulta(Context context);

	String getLegenda(Context context);

	int getMenuConsulta();

	int getLayoutCabecalho();

	int getVersaoConsulta();

	/** Campos exibidos na lista: rotulo -> coluna. */
	DadosConsulta getCamposExibicao(Context context);

	/** Ordenacoes oferecidas: rotulo -> coluna (com " DESC" quando decrescente). */
	DadosConsulta getCamposOrdenacao(Context context);

	/** Campos exibidos na consulta por Bluetooth; null nas tabelas que nao a oferecem (DBTurno). */
	default DadosConsulta getCamposExibicaoBT(Context context) {
		return null;
	}

	HashMap<String, DadosConsulta> getCamposExibicaoItem(Context context);

	String getTitleFiltro1(Context context);

	String getTitleFiltro2(Context context);

	String getFieldNameFiltro1();

	String getFieldNameFiltro2();

	int getFieldIDFiltro1();

	int getFieldIDFiltro2();

	String getDescricaoFiltro1(String valor);

	String getDescricaoFiltro2(String valor);

	void consisteFiltro1(Context context, String valor) throws Exception;

	void consisteFiltro2(Context context, String valor) throws Exception;

	ArrayList<DadosConsulta> getConsulta(Context context, FiltrosSelecionados filtros) throws Exception;

	ArrayList<DadosConsulta> getConsulta(Context context, String tipoData, String dataInicial, String dataFinal, String situacao,
										 String ordenacao, String filtro1, String filtro2) throws Exception;

	HashMap<String, ArrayList<DadosConsulta>> getConsultaItens(Context context, String documento, String chave) throws Exception;

	/** Registros de um arquivo de envio por Bluetooth, cada um com os campos ja separados. */
	ArrayList<DadosConsulta> getConsultaBT(Context context, ArrayList<String[]> registros) throws Exception;

	List<FichaGPS> getConsultaGPS(Context context, PersonalizacaoMapa personalizacao) throws Exception;

	ArrayList<DadosDetalheConsulta> getDetalhes(Context context, DadosConsulta dados);

	ArrayList<DadosDetalheConsulta> getDetalhesBT(Context context, DadosConsulta dados);

	/**
	 * Ação do menu de contexto da consulta (getMenuConsulta) sobre o registro selecionado na lista;
	 * false deixa a ação para a lista.
	 */
	boolean onContextMenuItemSelected(ListaConsulta listaConsulta, int idMenu);

	/** Fotos do registro (tipo da ficha e documento); null quando a tabela nao tem fotos. */
	DadosFotoConsulta getDadosFotoConsulta(Context context, DadosConsulta dados);

	DadosAssinaturaConsulta getDadosAssinaturaConsulta(Context context, DadosConsulta dados);

	String getDocumento(DadosConsulta dados);

	/** Layout de impressao do registro; null quando a tabela nao imprime. */
	Impressao getImpressao(DadosConsulta dados);

	View getViewItemPersonalizada(Context context, DadosConsulta dados);

	/**
	 * Permite trocar o valor exibido de um campo; true quando trocou.
	 */
	default boolean customizaDadosConsulta(Context context, DadosConsulta dados, String campo, String valor) {
		return false;
	}
}
