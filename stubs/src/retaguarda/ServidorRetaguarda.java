/*
 * STAND-IN: this file stands in for the back-office server ("retaguarda") that the app's online
 * client (br.com.selsaren.online.WebService) talks to. The real server is not available here; this
 * one keeps its own store in a plain data folder and answers from it. See stubs/README.md.
 *
 * Protocol (the one WebService speaks):
 *   POST http://<host>:<porta>/<servico>/<metodo>, form fields (UTF-8, x-www-form-urlencoded):
 *     servico = the byte the app passes (0 = main server), dados = the request line, i.e. the
 *     app's Vector joined with ";"; exporta_sql also sends arquivo = the database file in Base64.
 *   Reply: 200 with the text answer. The "_zip" methods answer gzip bytes, "_zip_64" the same
 *   bytes in Base64. "#" means no data. Errors: "ERRO:<codigo>:<descricao>".
 *   GET http://<host>:<porta>/<dir>/<versao> downloads apk/<dir>/<versao>.apk from the store.
 *
 * Start: java -cp <gson.jar> stubs/src/retaguarda/ServidorRetaguarda.java [dataFolder] [port]
 * (listens on 127.0.0.1 only).
 */
package retaguarda;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class ServidorRetaguarda {

    private static final int CAMPOS_CABECALHO = 6;
    private static final String RECEBIDOS = "recebidos/registros.txt";

    private final Path dados;
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService executor;

    public ServidorRetaguarda(Path dados) {
        this.dados = dados;
    }

    public static void main(String[] args) throws Exception {
        ServidorRetaguarda servidor = new ServidorRetaguarda(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
        int porta = servidor.iniciar(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Retaguarda (stand-in) em http://127.0.0.1:" + porta + "/<servico>/<metodo>, dados em "
                + servidor.dados.toAbsolutePath());
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public synchronized int iniciar(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext("/", this::atender);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return getPorta();
    }

    public int getPorta() {
        return http.getAddress().getPort();
    }

    public synchronized void parar() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void atender(HttpExchange ex) throws IOException {
        try {
            final String[] caminho = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            final String metodo = caminho[caminho.length - 1];
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                baixaApk(ex, caminho);
                return;
            }
            final Map<String, String> campos = lerFormulario(ex.getRequestBody());
            final String[] linha = campos.getOrDefault("dados", "").split(";", -1);
            String resposta;
            synchronized (this) {
                switch (metodo) {
                    case "sincronismo_dados":
                    case "sincronismo_dados_zip":
                    case "sincronismo_dados_zip_64":
                        resposta = sincronismo(linha);
                        break;
                    case "envia_dados":
                        resposta = recebeRegistro(linha);
                        break;
                    case "valida_dados":
                        resposta = validaRegistro(linha);
                        break;
                    case "versao_app":
                        resposta = versaoApp(linha);
                        break;
                    case "exporta_sql":
                        resposta = exportaSQL(linha, campos.get("arquivo"));
                        break;
                    default:
                        resposta = erro(4, "Metodo desconhecido: " + metodo);
                }
            }
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            if (metodo.endsWith("_zip") || metodo.endsWith("_zip_64")) {
                corpo = gzip(corpo);
                if (metodo.endsWith("_64")) corpo = Base64.getEncoder().encode(corpo);
            }
            responder(ex, 200, corpo);
        } catch (Exception e) {
            responder(ex, 200, erro(1, "Falha no servidor: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void responder(HttpExchange ex, int status, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(corpo);
        }
    }

    private static Map<String, String> lerFormulario(InputStream in) throws IOException {
        final Map<String, String> campos = new HashMap<>();
        final String corpo = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String par : corpo.split("&")) {
            if (par.isEmpty()) continue;
            final int i = par.indexOf('=');
            final String nome = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
            campos.put(nome, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return campos;
    }

    private static byte[] gzip(byte[] dados) throws IOException {
        final ByteArrayOutputStream saida = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(saida)) {
            gz.write(dados);
        }
        return saida.toByteArray();
    }

    private void baixaApk(HttpExchange ex, String[] caminho) throws IOException {
        final Path apk = dados.resolve("apk").resolve(String.join("/", caminho) + ".apk").normalize();
        if (!apk.startsWith(dados.resolve("apk")) || !Files.isRegularFile(apk)) {
            responder(ex, 404, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        final byte[] corpo = Files.readAllBytes(apk);
        ex.sendResponseHeaders(200, corpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(corpo);
        }
    }

    static String erro(int codigo, String descricao) {
        return "ERRO:" + codigo + ":" + descricao;
    }

    // ------------------------------------------------------------------------------------------
    // Store

    private JsonObject configuracao() throws IOException {
        final JsonElement e = lerJson("config.json");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonElement lerJson(String arquivo) throws IOException {
        final Path p = dados.resolve(arquivo);
        if (!Files.isRegularFile(p)) return null;
        return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
    }

    private void gravaJson(String arquivo, JsonElement conteudo) throws IOException {
        final Path p = dados.resolve(arquivo);
        Files.createDirectories(p.getParent());
        Files.write(p, new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(conteudo)
                .getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray lerTabela(String arquivo) throws IOException {
        final JsonElement e = lerJson(arquivo);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String texto(JsonObject o, String chave, String padrao) {
        return o != null && o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : padrao;
    }

    // ------------------------------------------------------------------------------------------
    // sincronismo_dados*: [sistema, modulo, codigo, coletor, imei, versao, extras...]

    private String sincronismo(String[] linha) throws IOException {
        if (linha.length < CAMPOS_CABECALHO) return erro(1, "Requisicao invalida");
        final String codigo = linha[2];
        final List<String> extras = Arrays.asList(linha).subList(CAMPOS_CABECALHO, linha.length);
        if (codigo.equals("1000") || codigo.equals("1001")) {
            return registraDispositivo(codigo, linha[4], extras);
        }
        final JsonObject config = configuracao();
        final JsonObject fontes = config.has("fontes") ? config.getAsJsonObject("fontes") : new JsonObject();
        final JsonObject filtros = config.has("filtros") ? config.getAsJsonObject("filtros") : new JsonObject();
        final String fonte = texto(fontes, codigo, "tabelas/" + codigo + ".json");
        final JsonArray chaves = filtros.has(codigo) ? filtros.getAsJsonArray(codigo) : new JsonArray();
        final JsonArray linhas = filtra(lerTabela(fonte), chaves, extras);
        return linhas.size() == 0 ? "#" : gson.toJson(linhas);
    }

    /**
     * Keeps the rows that match the request's extras. An extra that is a JSON object is a filter
     * (its non-empty fields must equal the row's fields of the same name, ignoring case; fields the
     * row lacks are skipped); several JSON filters are alternatives. A plain extra at position k
     * must equal the row's field named chaves[k] (a comma list matches any of its values); an
     * extra with no key name, empty, "-9999" (the app's "none" marker) or "null" (a filter the app
     * leaves unset, written as text by ConfiguracaoOnlineOM.configuraStringEnvio) filters nothing, except for a key written "name[]" (a list
     * of values), where an empty list matches no row.
     */
    static JsonArray filtra(JsonArray linhas, JsonArray chaves, List<String> extras) {
        final List<JsonObject> filtrosJson = new ArrayList<>();
        final Map<String, String> filtrosSimples = new HashMap<>();
        int posicao = 0;
        for (String extra : extras) {
            final String valor = extra.trim();
            if (valor.startsWith("{")) {
                filtrosJson.add(JsonParser.parseString(valor).getAsJsonObject());
            } else {
                final boolean semValor = valor.isEmpty() || valor.equals("-9999") || valor.equals("null");
                if (posicao < chaves.size() && (!semValor || chaves.get(posicao).getAsString().endsWith("[]"))) {
                    filtrosSimples.put(chaves.get(posicao).getAsString(), valor);
                }
                posicao++;
            }
        }
        final JsonArray resultado = new JsonArray();
        for (JsonElement e : linhas) {
            if (!e.isJsonObject()) continue;
            final JsonObject linha = e.getAsJsonObject();
            boolean ok = true;
            for (Map.Entry<String, String> f : filtrosSimples.entrySet()) {
                final String v = campo(linha, f.getKey().replace("[]", ""));
                if (v == null || !Arrays.asList(f.getValue().split("\\s*,\\s*")).contains(v)) ok = false;
            }
            if (ok && !filtrosJson.isEmpty()) {
                boolean algum = false;
                for (JsonObject filtro : filtrosJson) {
                    if (atende(linha, filtro)) algum = true;
                }
                ok = algum;
            }
            if (ok) resultado.add(linha);
        }
        return resultado;
    }

    private static boolean atende(JsonObject linha, JsonObject filtro) {
        for (Map.Entry<String, JsonElement> f : filtro.entrySet()) {
            if (!f.getValue().isJsonPrimitive() || !f.getValue().getAsJsonPrimitive().isString()) continue;
            final String esperado = f.getValue().getAsString().trim();
            if (esperado.isEmpty()) continue;
            final String v = campo(linha, f.getKey());
            if (v == null) {
                if (temCampo(linha, f.getKey())) return false;
                continue;
            }
            if (!v.equals(esperado)) return false;
        }
        return true;
    }

    private static boolean temCampo(JsonObject linha, String nome) {
        for (String k : linha.keySet()) if (k.equalsIgnoreCase(nome)) return true;
        return false;
    }

    private static String campo(JsonObject linha, String nome) {
        for (Map.Entry<String, JsonElement> e : linha.entrySet()) {
            if (e.getKey().equalsIgnoreCase(nome) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString().trim();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // 1000 (registration) / 1001 (refresh): the device is looked up by IMEI in dispositivos.json,
    // whose records carry the CONFIGURACAO_IMEI columns in lower case (imei, coletor, abreos,
    // osinicial, osfinal, codimopr, estoque, filial, json_config_gps).
    // 1000 registers an unknown IMEI with the next collector number and the next OS range from
    // config.json ("registro": coletorInicial, tamanhoFaixaOS, osInicial, and the defaults every
    // new device gets); 1001 answers only for a registered device.

    private String registraDispositivo(String codigo, String imei, List<String> extras) throws IOException {
        if (imei == null || imei.trim().isEmpty()) return erro(2, "IMEI nao informado");
        final JsonArray dispositivos = lerTabela("dispositivos.json");
        JsonObject dispositivo = null;
        int maiorColetor = 0;
        long maiorOS = 0;
        for (JsonElement e : dispositivos) {
            final JsonObject d = e.getAsJsonObject();
            if (imei.equalsIgnoreCase(campo(d, "imei"))) dispositivo = d;
            maiorColetor = Math.max(maiorColetor, Integer.parseInt(texto(d, "coletor", "0")));
            maiorOS = Math.max(maiorOS, Long.parseLong(texto(d, "osfinal", "0")));
        }
        if (dispositivo == null) {
            if (!codigo.equals("1000")) return erro(2, "Dispositivo nao cadastrado: " + imei);
            final JsonObject registro = configuracao().has("registro")
                    ? configuracao().getAsJsonObject("registro") : new JsonObject();
            dispositivo = registro.has("padrao") ? registro.getAsJsonObject("padrao").deepCopy() : new JsonObject();
            final int coletor = Math.max(maiorColetor + 1, Integer.parseInt(texto(registro, "coletorInicial", "1")));
            final long tamanho = Long.parseLong(texto(registro, "tamanhoFaixaOS", "10000"));
            final long inicio = Math.max(maiorOS + 1, Long.parseLong(texto(registro, "osInicial", "1")));
            dispositivo.addProperty("imei", imei);
            dispositivo.addProperty("coletor", String.valueOf(coletor));
            dispositivo.addProperty("osinicial", String.valueOf(inicio));
            dispositivo.addProperty("osfinal", String.valueOf(inicio + tamanho - 1));
            dispositivo.addProperty("data_registro", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date()));
            for (String extra : extras) {
                if (extra.trim().startsWith("{")) dispositivo.add("guid", JsonParser.parseString(extra));
            }
            dispositivos.add(dispositivo);
            gravaJson("dispositivos.json", dispositivos);
        }
        final JsonArray resposta = new JsonArray();
        resposta.add(dispositivo);
        return gson.toJson(resposta);
    }

    // ------------------------------------------------------------------------------------------
    // envia_dados: [sistema, modulo, tipoFicha, coletor, imei, versao, campos...] from a registered
    // device. Every record is appended to recebidos/registros.txt (the line as sent, in arrival
    // order, once); a password change (tipoFicha = config "tipoFichaAlteracaoSenha", ten fields)
    // updates the user in tabelas/5.json instead.

    private String recebeRegistro(String[] linha) throws IOException {
        if (linha.length <= CAMPOS_CABECALHO) return erro(1, "Registro invalido");
        final JsonObject config = configuracao();
        if (linha[2].equals(texto(config, "tipoFichaAlteracaoSenha", "-1")) && linha.length == 10) {
            return alteraSenha(linha);
        }
        if (!dispositivoCadastrado(linha[4])) return erro(2, "Dispositivo nao cadastrado: " + linha[4]);
        final String registro = String.join(";", linha);
        final Path arquivo = dados.resolve(RECEBIDOS);
        Files.createDirectories(arquivo.getParent());
        if (!Files.exists(arquivo) || !Files.readAllLines(arquivo, StandardCharsets.UTF_8).contains(registro)) {
            Files.write(arquivo, (registro + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return "1";
    }

    private boolean dispositivoCadastrado(String imei) throws IOException {
        for (JsonElement e : lerTabela("dispositivos.json")) {
            if (imei.equalsIgnoreCase(campo(e.getAsJsonObject(), "imei"))) return true;
        }
        return false;
    }

    // valida_dados: the short key row of a sent record; "1" when a stored record of the same ficha
    // type from the same collector holds every one of its values, "0" when none does.
    private String validaRegistro(String[] linha) throws IOException {
        if (linha.length <= CAMPOS_CABECALHO) return erro(1, "Registro invalido");
        final Path arquivo = dados.resolve(RECEBIDOS);
        if (!Files.exists(arquivo)) return "0";
        final List<String> chave = Arrays.asList(linha).subList(CAMPOS_CABECALHO, linha.length);
        for (String gravado : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
            final String[] campos = gravado.split(";", -1);
            if (campos.length <= CAMPOS_CABECALHO || !campos[2].equals(linha[2]) || !campos[3].equals(linha[3])) continue;
            final List<String> valores = new ArrayList<>(Arrays.asList(campos).subList(CAMPOS_CABECALHO, campos.length));
            boolean contem = true;
            for (String v : chave) {
                if (!valores.remove(v)) {
                    contem = false;
                    break;
                }
            }
            if (contem) return "1";
        }
        return "0";
    }

    // Password change: [sistema, modulo, tipo, coletor, imei, versao, usuario, novaSenha, cpf,
    // dataNascimento]. The user (login or code) must exist in tabelas/5.json, and its cpf and
    // dataNascimento, when the store has them, must match. The SHA-256 of the new password and
    // today's date are stored.
    private String alteraSenha(String[] linha) throws IOException {
        if (linha.length < 10) return erro(1, "Registro invalido");
        final JsonArray usuarios = lerTabela("tabelas/5.json");
        for (JsonElement e : usuarios) {
            final JsonObject u = e.getAsJsonObject();
            if (!linha[6].equals(campo(u, "login")) && !linha[6].equals(campo(u, "codi"))) continue;
            final String cpf = campo(u, "cpf");
            final String nascimento = campo(u, "dataNascimento");
            if ((cpf != null && !cpf.replaceAll("\\D", "").equals(linha[8]))
                    || (nascimento != null && !nascimento.equals(linha[9]))) {
                return erro(3, "Validação Usuário: CPF ou data de nascimento não conferem");
            }
            u.addProperty("senha", sha256(linha[7]));
            u.addProperty("data_ultima_troca", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date()));
            gravaJson("tabelas/5.json", usuarios);
            return "1";
        }
        return erro(3, "Validação Usuário: usuário " + linha[6] + " não cadastrado");
    }

    private static String sha256(String texto) {
        try {
            final StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // versao_app: header [sistema, modulo, tipo, versaoBD, coletor, imei, versaoApp, idCliente,
    // idHash]. Answers config "versao" as DadosVersao: versaoWS, versaoLimiteAcesso, and
    // dataLimiteUtilizacao = 1 when today is after "dataLimite" (dd/MM/yyyy), else 0; "#" when
    // the store has no version.
    private String versaoApp(String[] linha) throws IOException {
        final JsonObject config = configuracao();
        if (!config.has("versao")) return "#";
        final JsonObject versao = config.getAsJsonObject("versao");
        int expirado = 0;
        final String dataLimite = texto(versao, "dataLimite", "");
        if (!dataLimite.isEmpty()) {
            try {
                final Date limite = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).parse(dataLimite);
                if (new Date().getTime() > limite.getTime() + 24L * 3600 * 1000 - 1) expirado = 1;
            } catch (java.text.ParseException e) {
                return erro(1, "dataLimite invalida na configuracao");
            }
        }
        final JsonObject resposta = new JsonObject();
        resposta.addProperty("versaoWS", texto(versao, "versaoWS", ""));
        resposta.addProperty("dataLimiteUtilizacao", String.valueOf(expirado));
        resposta.addProperty("versaoLimiteAcesso", texto(versao, "versaoLimiteAcesso", "0"));
        return gson.toJson(resposta);
    }

    // exporta_sql: stores the uploaded database under exportacoes/ and tells its size.
    private String exportaSQL(String[] linha, String arquivo) throws IOException {
        if (arquivo == null || arquivo.isEmpty()) return erro(1, "Nenhum arquivo recebido");
        final byte[] banco = Base64.getDecoder().decode(arquivo);
        final String coletor = linha.length > 4 ? linha[4] : "0";
        final String nome = "coletor_" + coletor + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ".db";
        final Path destino = dados.resolve("exportacoes").resolve(nome);
        Files.createDirectories(destino.getParent());
        Files.write(destino, banco);
        return "Banco de dados recebido (" + banco.length + " bytes): " + nome;
    }
}
