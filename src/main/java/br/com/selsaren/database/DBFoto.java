package br.com.selsaren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Parcel;
import android.util.Base64;

import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.util.DataHora;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Photos taken for a document (and item) of a ficha type: the file name (the key), title and
 * caption, sent as ficha 500 with the picture resized and compressed by the module's factors. The
 * files are kept in the app's files folder, under "fotos".
 */
public class DBFoto extends DBTab {
	public static final String TBL_FOTO = "FOTO";
	public static final String DIRETORIO_FOTOS = "fotos";

	public static final String FLD_COLETOR = "COLETOR";
	public static final String FLD_TIPO = "TIPO";
	public static final String FLD_DOCUMENTO = "DOCUMENTO";
	public static final String FLD_ITEM = "ITEM";
	public static final String FLD_NOME = "NOME";
	public static final String FLD_TITULO = "TITULO";
	public static final String FLD_LEGENDA = "LEGENDA";
	public static final String FLD_DATA = "DATA";
	public static final String FLD_HORA = "HORA";

	/** Tipo de ficha das fotos na transmissao. */
	public static final String C_TIPO_FICHA_FOTO = "500";

	public static final String SCRIPT_DB_FOTO = "CREATE TABLE IF NOT EXISTS " + TBL_FOTO + " ( " +
			FLD_COLETOR + " INTEGER(5), " +
			FLD_TIPO + " INTEGER(5), " +
			FLD_DOCUMENTO + " INTEGER, " +
			FLD_ITEM + " INTEGER, " +
			FLD_NOME + " VARCHAR2(100), " +
			FLD_TITULO + " VARCHAR2(100), " +
			FLD_LEGENDA + " VARCHAR2(250), " +
			FLD_DATA + " VARCHAR2(10), " +
			FLD_HORA + " VARCHAR2(5), " +
			DEFINICAO_COLUNAS_ENVIO + ")";

	private static final String[] COLUNAS = {FLD_COLETOR, FLD_TIPO, FLD_DOCUMENTO, FLD_ITEM, FLD_NOME, FLD_TITULO, FLD_LEGENDA,
			FLD_DATA, FLD_HORA, FLD_ENVIO, FLD_VALIDA};

	private ConfiguracaoOnline configuracaoOnline;

	public DBFoto(ConfiguracaoOnline configuracaoOnline) {
		this(DBConnection.getInstance(configuracaoOnline.getDBSqlDDL()), configuracaoOnline);
	}

	public DBFoto(DBConnection conexao, ConfiguracaoOnline configuracaoOnline) {
		super(conexao, TBL_FOTO, COLUNAS);
		this.configuracaoOnline = configuracaoOnline;
	}

	protected DBFoto(Parcel in) {
		super(in);
	}

	private File getArquivo(String nome) {
		return new File(new File(configuracaoOnline.getContexto().getFilesDir(), DIRETORIO_FOTOS), nome);
	}

	/**
	 * Nomes dos arquivos das fotos do documento (e item) do tipo de ficha, na ordem em que foram
	 * gravadas.
	 */
	public ArrayList<String> getNomesFotos(int tipoFicha, long documento, long item) {
		ArrayList<String> nomes = new ArrayList<>();
		Cursor c = null;
		try {
			c = sql.query(TBL_FOTO, new String[]{FLD_NOME}, FLD_TIPO + " = ? AND " + FLD_DOCUMENTO + " = ? AND " + FLD_ITEM + " = ?",
					new String[]{String.valueOf(tipoFicha), String.valueOf(documento), String.valueOf(item)}, null, null, "ROWID");
			while (c.moveToNext())
				nomes.add(c.getString(0));
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return nomes;
	}

	/**
	 * Apaga as fotos (registros e arquivos) do documento do tipo de ficha; item 0 = todos os itens.
	 * Roda dentro da transacao de quem chama.
	 */
	public void eliminarRegistro(int tipoFicha, long documento, long item) {
		String where = FLD_TIPO + " = ? AND " + FLD_DOCUMENTO + " = ?" + (item > 0 ? " AND " + FLD_ITEM + " = ?" : "");
		String[] argumentos = item > 0
				? new String[]{String.valueOf(tipoFicha), String.valueOf(documento), String.valueOf(item)}
				: new String[]{String.valueOf(tipoFicha), String.valueOf(documento)};
		apagaArquivos(where, argumentos);
		apagaDados(where, argumentos, false);
	}

	private void apagaArquivos(String where, String[] argumentos) {
		Cursor c = null;
		try {
			c = sql.query(TBL_FOTO, new String[]{FLD_NOME}, where, argumentos, null, null, null);
			while (c.moveToNext()) {
				if (c.getString(0) != null)
					getArquivo(c.getString(0)).delete();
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
	public ContentValues getContentValues(long documento, Hashtable<String, String> dados) {
		return null;
	}

	@Override
	public EstruturaFichaTransmissao recuperaEstruturaFichaTransmissao(int tipo) {
		return getEstruturaFichaTransmissao(tipo);
	}

	/**
	 * Registro da foto: [1, 4, 500, coletor, IMEI, versao do modulo, coletor, tipo, documento, item,
	 * nome, titulo, legenda, data, hora], mais a imagem em Base64 no envio (tipo 0). O documento
	 * do registro e o nome do arquivo.
	 */
	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipo, Cursor c) {
		DBConfiguracao configuracao = new DBConfiguracao(conexao);
		String nome = c.getString(c.getColumnIndexOrThrow(FLD_NOME));

		Vector<Object> registro = new Vector<>();
		registro.addElement(1);
		registro.addElement(4);
		registro.addElement(Integer.valueOf(C_TIPO_FICHA_FOTO));
		registro.addElement(configuraString(configuracao.getNumeroColetor()));
		registro.addElement(configuracao.getIMEI());
		registro.addElement(configuracaoOnline.getVersaoModulo());
		for (String coluna : new String[]{FLD_COLETOR, FLD_TIPO, FLD_DOCUMENTO, FLD_ITEM, FLD_NOME, FLD_TITULO, FLD_LEGENDA, FLD_DATA, FLD_HORA})
			registro.addElement(configuraStringVazia(c.getString(c.getColumnIndexOrThrow(coluna))));
		if (tipo == 0)
			registro.addElement(getImagemBase64(nome));

		return new RegistroTransmissao(C_TIPO_FICHA_FOTO, nome, registro);
	}

	/**
	 * A imagem reduzida (1/getFotoResizeFactor do tamanho) e comprimida em JPEG com a qualidade
	 * getFotoQualityFactor, em Base64; vazio quando o arquivo nao existe.
	 */
	private String getImagemBase64(String nome) {
		File arquivo = getArquivo(nome);
		if (!arquivo.exists())
			return "";

		BitmapFactory.Options opcoes = new BitmapFactory.Options();
		opcoes.inSampleSize = Math.max(1, configuracaoOnline.getFotoResizeFactor());
		Bitmap imagem = BitmapFactory.decodeFile(arquivo.getAbsolutePath(), opcoes);
		if (imagem == null)
			return "";

		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		imagem.compress(Bitmap.CompressFormat.JPEG, configuracaoOnline.getFotoQualityFactor(), saida);
		return Base64.encodeToString(saida.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	public void limparDataBase(Context context) throws Exception {
		apagaArquivos(null, null);
		limparDB(context, true);
	}

	/**
	 * Apaga as fotos ja enviadas gravadas ha mais dias que os dados.
	 */
	@Override
	public void eliminarRegistrosAntigos(int dias) throws Exception {
		ArrayList<String> nomes = new ArrayList<>();
		String hoje = DataHora.getDataAtual();
		Cursor c = null;
		try {
			c = sql.query(TBL_FOTO, new String[]{FLD_NOME, FLD_DATA}, FLD_ENVIO + " = ?", new String[]{"1"}, null, null, null);
			while (c.moveToNext()) {
				if (DataHora.diferencaEntreDatas(hoje, c.getString(1)) > dias)
					nomes.add(c.getString(0));
			}
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		try {
			conexao.startTransaction();
			for (String nome : nomes) {
				sql.delete(TBL_FOTO, FLD_NOME + " = ?", new String[]{nome});
				getArquivo(nome).delete();
			}
			conexao.commitTransaction();
		} finally {
			conexao.endTransaction();
		}
	}

	public static final Creator<DBFoto> CREATOR = new Creator<DBFoto>() {
		@Override
		public DBFoto createFromParcel(Parcel in) {
			return new DBFoto(in);
		}

		@Override
		public DBFoto[] newArray(int size) {
			return new DBFoto[size];
		}
	};
}
