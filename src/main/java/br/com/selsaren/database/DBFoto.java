package br.com.selsaren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.util.DataHora;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fotos (tabela FOTO) ligadas a um documento e item de um tipo de ficha (0 OS, 5 item de
 * preventiva, 9 item de checklist); transmitidas como ficha 500, antes das demais, com a imagem
 * reduzida e comprimida pelos fatores do modulo.
 */
public class DBFoto extends DBTab {

	public static final String TBL_FOTO = "FOTO";
	public static final String FLD_NOME = "NOME";
	public static final String FLD_COLETOR = "COLETOR";
	public static final String FLD_TIPO = "TIPO";
	public static final String FLD_DOCUMENTO = "DOCUMENTO";
	public static final String FLD_ITEM = "ITEM";
	public static final String FLD_TITULO = "TITULO";
	public static final String FLD_LEGENDA = "LEGENDA";
	public static final String FLD_ARQUIVO = "ARQUIVO";
	public static final String FLD_DATA = "DATA";

	public static final String TIPO_FICHA_TRANSMISSAO = "500";

	public static final String SCRIPT_DB_FOTO = "CREATE TABLE " + TBL_FOTO + " ( " +
			FLD_NOME + " VARCHAR2(60) PRIMARY KEY, " +
			FLD_COLETOR + " INTEGER(5), " +
			FLD_TIPO + " INTEGER(2), " +
			FLD_DOCUMENTO + " INTEGER(10), " +
			FLD_ITEM + " INTEGER(10), " +
			FLD_TITULO + " VARCHAR2(100), " +
			FLD_LEGENDA + " VARCHAR2(200), " +
			FLD_ARQUIVO + " VARCHAR2(255), " +
			FLD_DATA + " VARCHAR2(10), " +
			DEFINICAO_COLUNAS_ENVIO + ")";

	private static final String[] COLUNAS = {FLD_NOME, FLD_COLETOR, FLD_TIPO, FLD_DOCUMENTO, FLD_ITEM, FLD_TITULO, FLD_LEGENDA, FLD_ARQUIVO, FLD_DATA};

	private final ConfiguracaoOnline configuracaoOnline;

	public DBFoto(ConfiguracaoOnline configuracaoOnline) {
		this(DBConnection.getInstance(configuracaoOnline.getDBSqlDDL()), configuracaoOnline);
	}

	public DBFoto(DBConnection conexao, ConfiguracaoOnline configuracaoOnline) {
		super(conexao, TBL_FOTO, COLUNAS);
		this.configuracaoOnline = configuracaoOnline;
	}

	/**
	 * Linha da foto tirada pelo coletor para o documento (e item) do tipo de ficha; pendente de envio.
	 */
	public ContentValues getContentValues(int coletor, int tipo, int documento, long item, Foto foto) {
		ContentValues valores = new ContentValues();
		valores.put(FLD_NOME, foto.getNome());
		valores.put(FLD_COLETOR, coletor);
		valores.put(FLD_TIPO, tipo);
		valores.put(FLD_DOCUMENTO, documento);
		valores.put(FLD_ITEM, item);
		valores.put(FLD_TITULO, foto.getTitulo());
		valores.put(FLD_LEGENDA, foto.getLegenda());
		valores.put(FLD_ARQUIVO, foto.getFile() == null ? null : foto.getFile().getAbsolutePath());
		valores.put(FLD_DATA, DataHora.getDataAtual());
		valores.put(FLD_ENVIO, 0);
		valores.put(FLD_VALIDA, 0);
		return valores;
	}

	/**
	 * Apaga as fotos (linhas e arquivos) do documento do tipo de ficha; item 0 = todos os itens do
	 * documento. Roda dentro da transacao de quem chama.
	 */
	public void eliminarRegistro(int tipoFicha, long documento, long item) {
		String where = FLD_TIPO + " = ? AND " + FLD_DOCUMENTO + " = ?" + (item > 0 ? " AND " + FLD_ITEM + " = ?" : "");
		String[] argumentos = item > 0
				? new String[]{String.valueOf(tipoFicha), String.valueOf(documento), String.valueOf(item)}
				: new String[]{String.valueOf(tipoFicha), String.valueOf(documento)};
		apagaArquivos(where, argumentos);
		excluir(where, argumentos);
	}

	private void apagaArquivos(String where, String[] argumentos) {
		Cursor c = null;
		try {
			c = sql.query(TBL_FOTO, new String[]{FLD_ARQUIVO}, where, argumentos, null, null, null);
			while (c.moveToNext()) {
				if (c.getString(0) != null)
					new File(c.getString(0)).delete();
			}
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	@Override
	public int[] recuperaSequenciaCamposValidacao() {
		return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
	}

	/**
	 * As fotos nao vem de campos de ficha: TelaFotoUtil grava cada uma com
	 * getContentValues(coletor, tipo, documento, item, foto).
	 */
	@Override
	public ContentValues getContentValues(Context context, FieldsFicha fieldsFicha, Location localizacao) {
		return null;
	}

	@Override
	public ContentValues getContentValues(long documento, Hashtable<String, String> dados) {
		return null;
	}

	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipo) {
		return getEstruturaFichaTransmissao(tipo);
	}

	/**
	 * Registro da foto: [1, 4, 500, coletor, IMEI, versao do modulo, coletor, tipo, documento, item,
	 * nome, titulo, legenda, data], mais a imagem em Base64 no envio (tipo 0). O documento do
	 * registro e o nome da foto.
	 */
	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipoRegistro, Cursor cursor) {
		DBConfiguracao configuracao = new DBConfiguracao(conexao);
		String nome = cursor.getString(cursor.getColumnIndexOrThrow(FLD_NOME));

		Vector<Object> registro = new Vector<>();
		registro.addElement(1);
		registro.addElement(4);
		registro.addElement(Integer.valueOf(TIPO_FICHA_TRANSMISSAO));
		registro.addElement(configuraString(configuracao.getNumeroColetor()));
		registro.addElement(configuracao.getIMEI());
		registro.addElement(configuracaoOnline.getVersaoModulo());
		for (String coluna : new String[]{FLD_COLETOR, FLD_TIPO, FLD_DOCUMENTO, FLD_ITEM, FLD_NOME, FLD_TITULO, FLD_LEGENDA, FLD_DATA})
			registro.addElement(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(coluna))));
		if (tipoRegistro == 0)
			registro.addElement(imagemBase64(cursor.getString(cursor.getColumnIndexOrThrow(FLD_ARQUIVO))));

		return new RegistroTransmissao(TIPO_FICHA_TRANSMISSAO, nome, registro);
	}

	/**
	 * A imagem reduzida (1/getFotoResizeFactor do tamanho) e comprimida em JPEG com a qualidade
	 * getFotoQualityFactor (100 fora de 1..100, como na camera), em Base64; vazio quando o arquivo
	 * nao existe.
	 */
	private String imagemBase64(String caminho) {
		if (caminho == null || !new File(caminho).exists())
			return "";

		BitmapFactory.Options opcoes = new BitmapFactory.Options();
		opcoes.inSampleSize = Math.max(1, configuracaoOnline.getFotoResizeFactor());
		Bitmap imagem = BitmapFactory.decodeFile(caminho, opcoes);
		if (imagem == null)
			return "";

		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		imagem.compress(Bitmap.CompressFormat.JPEG, TelaFotoUtil.qualidadeJpeg(configuracaoOnline.getFotoQualityFactor()), saida);
		return Base64.encodeToString(saida.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	public void limparDataBase(Context context) throws Exception {
		apagaArquivos(null, null);
		limparDB(context, true);
	}

	/**
	 * Apaga as fotos ja enviadas (linhas e arquivos) gravadas ha mais dias que os informados.
	 */
	@Override
	public void eliminarRegistrosAntigos(int dias) throws Exception {
		StringBuilder antigas = new StringBuilder();
		ArrayList<String> nomes = new ArrayList<>();
		Cursor c = null;
		try {
			c = consultar(FLD_ENVIO + " = ?", new String[]{"1"});
			while (c.moveToNext()) {
				String data = c.getString(c.getColumnIndexOrThrow(FLD_DATA));
				if (data != null && DataHora.diferencaEntreDatas(DataHora.getDataAtual(), data) > dias) {
					antigas.append(antigas.length() > 0 ? "," : "").append('?');
					nomes.add(c.getString(c.getColumnIndexOrThrow(FLD_NOME)));
				}
			}
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		if (nomes.isEmpty())
			return;

		String where = FLD_NOME + " IN (" + antigas + ")";
		String[] argumentos = nomes.toArray(new String[0]);
		try {
			conexao.startTransaction();
			apagaArquivos(where, argumentos);
			excluir(where, argumentos);
			conexao.commitTransaction();
		} finally {
			conexao.endTransaction();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(configuracaoOnline, flags);
	}

	public static final Parcelable.Creator<DBFoto> CREATOR = new Parcelable.Creator<DBFoto>() {
		public DBFoto createFromParcel(Parcel in) {
			return new DBFoto((ConfiguracaoOnline) in.readParcelable(DBFoto.class.getClassLoader()));
		}

		public DBFoto[] newArray(int size) {
			return new DBFoto[size];
		}
	};
}
