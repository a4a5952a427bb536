package br.com.selsaren.online;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import br.com.selsaren.R;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DadosConfiguracao;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.util.Global;

/**
 * Cliente do servidor (retaguarda). Cada chamada e um POST em
 * http(s)://host:porta/servico/metodo com os campos "servico" (o byte recebido) e "dados" (o
 * Vector unido por ";"); a resposta e texto. Os metodos "_zip" respondem em gzip e os "_zip_64"
 * em gzip+Base64; aqui a resposta volta sempre como texto. O endereco vem de
 * CONFIGURACAO_SERVIDOR (configuraURL); servico 1 usa o servidor auxiliar quando configurado.
 */
public class WebService {

	public static final String METODO_ENVIA_DADOS = "envia_dados";
	public static final String METODO_VALIDA_DADOS = "valida_dados";
	public static final String METODO_VERSAO_APP = "versao_app";
	public static final String METODO_EXPORTA_SQL = "exporta_sql";

	private static final int TEMPO_CONEXAO = 15000;
	private static final int TEMPO_LEITURA = 120000;

	private static String urlServico;
	private static String urlServicoAux;

	private final Context contexto;

	public WebService(final Context contexto) {
		this.contexto = contexto;
	}

	/** Monta os enderecos do servidor (e do auxiliar) a partir da configuracao. */
	public static void configuraURL(final Context contexto, final DadosConfiguracao dados) throws IOException {
		final String url = montaURL(dados.isUtilizaCertificado(), dados.getHost(), dados.getPorta(), dados.getServico());
		new URL(url);
		urlServico = url;
		urlServicoAux = null;
		if (dados.isUtilizaServicoAux()) {
			final String aux = montaURL(dados.isUtilizaCertificadoAux(), dados.getHostAux(), dados.getPortaAux(), dados.getServicoAux());
			new URL(aux);
			urlServicoAux = aux;
		}
	}

	/** Endereco do aplicativo da versao informada: http(s)://host:porta/nomeDir/versao. */
	public static String configuraURLSiteDownloadApp(final Context contexto, final DadosConfiguracao dados,
													 final String nomeDir, final String versaoWS) {
		return montaURL(dados.isUtilizaCertificado(), dados.getHost(), dados.getPorta(), nomeDir) + "/" + versaoWS;
	}

	private static String montaURL(final boolean certificado, final String host, final String porta, final String servico) {
		final StringBuilder url = new StringBuilder(certificado ? "https://" : "http://");
		url.append(host == null ? "" : host.trim());
		if (porta != null && !porta.trim().isEmpty()) {
			url.append(':').append(porta.trim());
		}
		if (servico != null && !servico.trim().isEmpty()) {
			url.append('/').append(servico.trim().replaceAll("^/+|/+$", ""));
		}
		return url.toString();
	}

	public String sincronismo(final byte servico, final Vector<?> dados, final String nomeMetodo) throws Exception {
		final byte[] resposta = chama(servico, nomeMetodo, "dados=" + codifica(linha(dados)));
		if (nomeMetodo.endsWith("_zip_64")) {
			return descompacta(Base64.decode(resposta, Base64.DEFAULT));
		} else if (nomeMetodo.endsWith("_zip")) {
			return descompacta(resposta);
		}
		return new String(resposta, StandardCharsets.UTF_8);
	}

	/** Envia um registro; o servidor responde "1" ou um erro (TrataErroOnline). */
	public String enviaDados(final byte servico, final Vector<?> registro) throws Exception {
		return new String(chama(servico, METODO_ENVIA_DADOS, "dados=" + codifica(linha(registro))), StandardCharsets.UTF_8);
	}

	/** Confere um registro enviado; o servidor responde "1" (recebido) ou "0" (nao recebido). */
	public String validaDados(final byte servico, final Vector<?> registro) throws Exception {
		return new String(chama(servico, METODO_VALIDA_DADOS, "dados=" + codifica(linha(registro))), StandardCharsets.UTF_8);
	}

	public void exportaSQL(final CallBackWebService callBack, final InformacaoCabecalho infoCabecalho) {
		new ExecutaMetodoWS(0, callBack, infoCabecalho).execute();
	}

	public void recuperaVersaoApp(final CallBackWebService callBack, final InformacaoCabecalho infoCabecalho) {
		new ExecutaMetodoWS(1, callBack, infoCabecalho).execute();
	}

	private String versaoApp(final InformacaoCabecalho infoCabecalho) throws Exception {
		return new String(chama((byte) 0, METODO_VERSAO_APP, "dados=" + codifica(linha(infoCabecalho.getRegistro()))),
				StandardCharsets.UTF_8);
	}

	/** Envia o arquivo do banco de dados local; o servidor responde uma mensagem. */
	private String exportaSQL(final InformacaoCabecalho infoCabecalho) throws Exception {
		final File banco = contexto.getDatabasePath(DBSqlDDL.getDataBaseName());
		final String arquivo = Base64.encodeToString(Files.readAllBytes(banco.toPath()), Base64.NO_WRAP);
		return new String(chama((byte) 0, METODO_EXPORTA_SQL, "dados=" + codifica(linha(infoCabecalho.getRegistro()))
				+ "&arquivo=" + codifica(arquivo)), StandardCharsets.UTF_8);
	}

	/** Une os elementos com ";" como ConfiguracaoOnline.configuraStringEnvio. */
	static String linha(final Vector<?> dados) {
		final StringBuilder linha = new StringBuilder();
		final Enumeration<?> elementos = dados.elements();
		while (elementos.hasMoreElements()) {
			if (linha.length() > 0) linha.append(';');
			linha.append(elementos.nextElement());
		}
		return linha.toString();
	}

	private static String codifica(final String valor) throws IOException {
		return URLEncoder.encode(valor, "UTF-8");
	}

	private byte[] chama(final byte servico, final String metodo, final String corpo) throws IOException {
		final String base = (servico == 1 && urlServicoAux != null) ? urlServicoAux : urlServico;
		if (base == null) {
			throw new IOException(contexto.getString(R.string.ERRO_WS));
		}
		final HttpURLConnection conexao = (HttpURLConnection) new URL(base + "/" + metodo).openConnection();
		try {
			conexao.setConnectTimeout(TEMPO_CONEXAO);
			conexao.setReadTimeout(TEMPO_LEITURA);
			conexao.setRequestMethod("POST");
			conexao.setDoOutput(true);
			conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			final byte[] envio = ("servico=" + servico + "&" + corpo).getBytes(StandardCharsets.UTF_8);
			conexao.setFixedLengthStreamingMode(envio.length);
			try (OutputStream saida = conexao.getOutputStream()) {
				saida.write(envio);
			}
			final int status = conexao.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + base + "/" + metodo);
			}
			try (InputStream entrada = conexao.getInputStream()) {
				return le(entrada);
			}
		} finally {
			conexao.disconnect();
		}
	}

	private static byte[] le(final InputStream entrada) throws IOException {
		final ByteArrayOutputStream saida = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int lidos;
		while ((lidos = entrada.read(buffer)) > 0) {
			saida.write(buffer, 0, lidos);
		}
		return saida.toByteArray();
	}

	private static String descompacta(final byte[] dados) throws IOException {
		try (InputStream entrada = new GZIPInputStream(new ByteArrayInputStream(dados))) {
			return new String(le(entrada), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Quem pede uma chamada assincrona: a tarefa 0 e a exportacao SQL, 1 a versao do aplicativo,
	 * 2 um sincronismo com servico, dados e metodo informados pelo proprio callback.
	 */
	public interface CallBackWebService {

		Context getContext();

		void showMessageOffLine();

		/** Dialogo de espera exibido durante a chamada; pode ser null. */
		DialogWait onPreExecute(int idTask);

		void onPostExecuteError(int idTask, String mensagem);

		void onPostExecuteSuccess(int idTask, String dados);

		byte getSincServico();

		Vector<?> getSincInformacao();

		String getSincMetodo();
	}

	/**
	 * Executa uma chamada fora da thread principal. Sem conexao avisa showMessageOffLine e nao
	 * chama; a resposta de erro do servidor (ou a falha da chamada) vai para onPostExecuteError.
	 */
	public static class ExecutaMetodoWS extends AsyncTask<Void, Void, String> {

		private final int idTask;
		private final CallBackWebService callBack;
		private final InformacaoCabecalho infoCabecalho;
		private DialogWait dialogWait;
		private boolean semSinal;
		private String erro;

		public ExecutaMetodoWS(final int idTask, final CallBackWebService callBack, final InformacaoCabecalho infoCabecalho) {
			this.idTask = idTask;
			this.callBack = callBack;
			this.infoCabecalho = infoCabecalho;
		}

		@Override
		protected void onPreExecute() {
			if (!Global.isOnline(callBack.getContext())) {
				semSinal = true;
				callBack.showMessageOffLine();
				return;
			}
			dialogWait = callBack.onPreExecute(idTask);
			if (dialogWait != null) {
				dialogWait.show();
			}
		}

		@Override
		protected String doInBackground(final Void... parametros) {
			if (semSinal) return null;
			final WebService webService = new WebService(callBack.getContext());
			try {
				final String resposta;
				switch (idTask) {
					case 0:
						resposta = webService.exportaSQL(infoCabecalho);
						break;
					case 1:
						resposta = webService.versaoApp(infoCabecalho);
						break;
					default:
						resposta = webService.sincronismo(callBack.getSincServico(), callBack.getSincInformacao(), callBack.getSincMetodo());
						break;
				}
				final TrataErroOnline trataErro = new TrataErroOnline();
				if (trataErro.tratamentoDeErro(resposta) != -1) {
					erro = callBack.getContext().getString(R.string.ERRO_WS) + " " + trataErro.getDescricaoErro(callBack.getContext());
				}
				return resposta;
			} catch (Exception e) {
				erro = callBack.getContext().getString(R.string.ERRO_WS) + " " + e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final String resposta) {
			if (semSinal) return;
			if (dialogWait != null && dialogWait.isShowing()) {
				dialogWait.dismiss();
			}
			if (erro != null) {
				callBack.onPostExecuteError(idTask, erro);
			} else {
				callBack.onPostExecuteSuccess(idTask, resposta);
			}
		}
	}
}
