package br.com.selsaren.online;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import br.com.selsaren.database.DBTab;
import br.com.selsaren.database.DadosConfiguracao;
import br.com.selsaren.model.GUIDConfig;
import br.com.selsaren.util.AppPreferences;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Global;

/**
 * Base das configuracoes online dos modulos: monta as linhas de requisicao, guarda a lista de
 * codigos da opcao de sincronismo escolhida, monta as fichas de transmissao e grava a situacao
 * de envio/validacao.
 */
public abstract class ConfiguracaoOnlineUtil {

	protected ArrayList<Integer> arrayDadosSincronizar = new ArrayList<Integer>();
	protected GUIDConfig guidConfig;
	protected String[] opcoes;
	private boolean sincronismoCompleto;

	public abstract String getVersaoModulo();

	public void setSincronismoCompleto(final boolean sincronismoCompleto) {
		this.sincronismoCompleto = sincronismoCompleto;
	}

	public boolean isSincronismoCompleto() {
		return sincronismoCompleto;
	}

	/**
	 * Linha base de toda requisicao de sincronismo: sistema, modulo, codigo, coletor, IMEI e
	 * versao; os filtros do codigo vem depois.
	 */
	public Vector<Object> configuraSincronismo(final int sistema, final int modulo, final String codigo,
											   final String numeroEquipamento, final String imei, final String versao) {
		final Vector<Object> linha = new Vector<Object>();
		linha.addElement(sistema);
		linha.addElement(modulo);
		linha.addElement(codigo);
		linha.addElement(numeroEquipamento);
		linha.addElement(imei);
		linha.addElement(versao);
		return linha;
	}

	public Vector<?> configuraSincronismo(final int sistema, final int modulo, final String codigo,
										  final String numeroEquipamento, final String imei, final String versao,
										  final ArrayList<String> extras) {
		final Vector<Object> linha = configuraSincronismo(sistema, modulo, codigo, numeroEquipamento, imei, versao);
		if (extras != null) {
			linha.addAll(extras);
		}
		return linha;
	}

	/**
	 * Requisicao de cadastro do dispositivo (codigo 1000): a linha base com o coletor e o IMEI da
	 * configuracao, mais a configuracao inicial (GUIDConfig, em JSON) quando houver.
	 */
	public Vector<?> configuraSincronismoIMEI(final Activity activity, final DadosConfiguracao dadosConfiguracao,
											  final int sistema, final int modulo) {
		final Vector<Object> linha = configuraSincronismo(sistema, modulo, String.valueOf(1000),
				dadosConfiguracao.getColetor(), dadosConfiguracao.getImei(), getVersaoModulo());
		if (guidConfig != null) {
			linha.addElement(new Gson().toJson(guidConfig));
		}
		return linha;
	}

	/** Guarda a data e hora do ultimo sincronismo, exibida no menu principal. */
	public void atualizaInformacaoSincronismo(final Context contexto) {
		new AppPreferences(contexto).setLastSinc(DataHora.getDataAtual() + " " + DataHora.getHoraAtual(false));
	}

	/** A ficha de uma tabela na situacao pedida, ou null quando nao ha registros. */
	public FichaTransmissao recuperaFichaTransmissao(final int status, final DBTab dbTab, final String descricao) {
		final EstruturaFichaTransmissao estrutura = dbTab.recuperaEstruturaFichaTransmissao(status);
		if (estrutura == null || estrutura.getListaDados().isEmpty()) {
			return null;
		}
		return new FichaTransmissao(descricao, estrutura);
	}

	/**
	 * A ficha de um arquivo recebido por Bluetooth: cada linha do arquivo e um registro pendente
	 * (campos separados por ";"); depois de enviada a linha sai do arquivo, de modo que so ha o que
	 * enviar (situacoes 0 e 4), nada a validar.
	 */
	public FichaTransmissao recuperaFichaTransmissaoBT(final Context contexto, final int status, final String arquivoBT,
													   final String codigoFicha, final String descricao) {
		if (arquivoBT == null || (status != 0 && status != 4)) {
			return null;
		}
		final ArrayList<String> linhas = Global.recuperaDadosBT(contexto, arquivoBT);
		if (linhas == null || linhas.isEmpty()) {
			return null;
		}
		final EstruturaFichaTransmissao estrutura = new EstruturaFichaTransmissao();
		for (final String linha : linhas) {
			if (linha == null || linha.trim().isEmpty()) continue;
			estrutura.addRegistro(codigoFicha, linha, new Vector<Object>(Arrays.asList((Object[]) linha.split(";", -1))));
		}
		return estrutura.getListaDados().isEmpty() ? null : new FichaTransmissao(descricao, estrutura);
	}

	/**
	 * Grava a situacao (modo 0 envio, 1 validacao) do registro ID: na tabela (dbTab, dados,
	 * whereDocumento) ou, para os arquivos Bluetooth, retira do arquivo a linha enviada.
	 * Sem tabela nem arquivo nao faz nada.
	 */
	public void atualizarStatusEnvio(final Context contexto, final int modo, final DBTab dbTab, final ContentValues dados,
									 final String whereDocumento, final String ID, final String arquivoEnvio, final int status) {
		if (arquivoEnvio != null) {
			if (modo == 0 && status == 1) {
				retiraLinhaArquivoBT(contexto, arquivoEnvio, ID);
			}
			return;
		}
		if (dbTab == null || dados == null || whereDocumento == null) {
			return;
		}
		dbTab.atualizar(dados, whereDocumento, ID == null ? null : new String[]{ID});
	}

	private static void retiraLinhaArquivoBT(final Context contexto, final String arquivo, final String linhaEnviada) {
		final ArrayList<String> linhas = Global.recuperaDadosBT(contexto, arquivo);
		if (linhas == null) return;
		linhas.remove(linhaEnviada);
		try (Writer saida = new OutputStreamWriter(contexto.openFileOutput(arquivo, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
			for (final String linha : linhas) {
				saida.write(linha);
				saida.write("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void readParcel(final Parcel in) {
		final int quantidade = in.readInt();
		arrayDadosSincronizar = new ArrayList<Integer>();
		for (int i = 0; i < quantidade; i++) {
			arrayDadosSincronizar.add(in.readInt());
		}
		sincronismoCompleto = in.readInt() == 1;
		opcoes = in.createStringArray();
		final String guid = in.readString();
		guidConfig = guid == null ? null : new Gson().fromJson(guid, GUIDConfig.class);
	}

	protected void writeParcel(final Parcel dest, final int flags) {
		dest.writeInt(arrayDadosSincronizar.size());
		for (final Integer codigo : arrayDadosSincronizar) {
			dest.writeInt(codigo);
		}
		dest.writeInt(sincronismoCompleto ? 1 : 0);
		dest.writeStringArray(opcoes);
		dest.writeString(guidConfig == null ? null : new Gson().toJson(guidConfig));
	}
}
