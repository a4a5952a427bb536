package br.com.selsaren.online;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Vector;

import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.model.GUIDConfig;
import br.com.selsaren.table.Tabela;

/**
 * O que um modulo informa a comunicacao com o servidor: os codigos de sincronismo de cada opcao,
 * como montar cada requisicao, a tabela que recebe cada resposta, e as fichas a transmitir e
 * validar. Passada entre telas no extra "CONFIGURA DADOS".
 */
public interface ConfiguracaoOnline extends Parcelable {

	String getVersaoModulo();

	String getLabelVersaoModulo(Context contexto);

	int getModulo();

	int getSistema();

	Context getContexto();

	DBSqlDDL getDBSqlDDL();

	int getIDOpcoesSincronismo();

	int getQuantidadeSinc();

	int getSincronismo(int pos);

	void configuraArraySincronismo(String identificadorSinc);

	void configuraSincronismoConfiguracaoIMEI(GUIDConfig guidConfig);

	void setIDSincronismo(Context contexto, long ID);

	Vector<?> configuraSincronismo(String codigo);

	Vector<?> configuraSincronismo(String codigo, ArrayList<String> arrayPlaca);

	Vector<?> configuraSincronismoIMEI(Context contexto);

	String getMetodoSincronismo(int codigoSincronismo);

	byte getServicoSincronismo(int codigoSincronismo);

	String configuraStringEnvio(Vector<?> v);

	String recuperaIdentificadorTela(int codigoSincronismo);

	String getDescricaoSincronismo(Context contexto, int codigo);

	Tabela recuperaTabela(int codigo);

	boolean atualizaTabela(int codigoSincronismo);

	void atualizaInfoSincronismo(Context contexto);

	boolean naoExecutarSincronismoComFichasPendentesParaEnvio();

	boolean executarSincTelaProgressoAutomaticamente();

	String getDescricaoEnvio(Context contexto, int tipoFichaTransmissao);

	String getArquivoEnvio(int tipoFichaTransmissao);

	int getFotoResizeFactor();

	int getFotoQualityFactor();

	/** Fichas pendentes de envio; null quando nao ha nenhuma. */
	ArrayList<FichaTransmissao> configuraEnvio(Context contexto);

	ArrayList<FichaTransmissao> configuraPendenciaEnvio(Context contexto);

	ArrayList<FichaTransmissao> configuraValidacao(Context contexto, int statusValidacao);

	ArrayList<FichaTransmissao> configuraFichasTransmissao(Context contexto, int status);

	void atualizaStatusValiacao(Context contexto, String codigo, String ID, int statusValidacao);

	void atualizaStatusEnvio(Context contexto, String codigo, String ID, int statusEnvio);

	EstruturaFichaTransmissao configuraDadosValidacaoBT(EstruturaFichaTransmissao estruturaFichaTransmissao);

	void acaoAposTransmissaoDados(int tipoFichaTransmissao);
}
