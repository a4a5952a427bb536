package br.com.selsaren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.EstruturaFichaTransmissao;
import br.com.selsaren.util.DataHora;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fotos (tabela FOTO) ligadas a um documento e item de um tipo de ficha (0 OS, 5 item de
 * preventiva, 9 item de checklist); transmitidas como ficha 500, antes das demais.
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

	/** Apaga as fotos do documento e item do tipo de ficha. */
	public void eliminarRegistro(int tipoFicha, long documento, long item) {
		excluir(FLD_TIPO + " = ? AND " + FLD_DOCUMENTO + " = ? AND " + FLD_ITEM + " = ?",
				new String[] {String.valueOf(tipoFicha), String.valueOf(documento), String.valueOf(item)});
	}

	@Override
	public int[] recuperaSequenciaCamposValidacao() {
		return new int[] {0, 1, 2, 3, 4};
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
	 * Registro da foto: coletor, tipo, documento, item, nome, titulo, legenda e a imagem em Base64.
	 */
	@Override
	public RegistroTransmissao recuperaRegistroTransmissao(int tipoRegistro, Cursor cursor) {
		String nome = cursor.getString(cursor.getColumnIndexOrThrow(FLD_NOME));
		Vector<Object> registro = new Vector<>();
		registro.add(cursor.getString(cursor.getColumnIndexOrThrow(FLD_COLETOR)));
		registro.add(cursor.getString(cursor.getColumnIndexOrThrow(FLD_TIPO)));
		registro.add(cursor.getString(cursor.getColumnIndexOrThrow(FLD_DOCUMENTO)));
		registro.add(cursor.getString(cursor.getColumnIndexOrThrow(FLD_ITEM)));
		registro.add(nome);
		registro.add(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_TITULO))));
		registro.add(configuraStringVazia(cursor.getString(cursor.getColumnIndexOrThrow(FLD_LEGENDA))));
		registro.add(imagemBase64(cursor.getString(cursor.getColumnIndexOrThrow(FLD_ARQUIVO))));
		return new RegistroTransmissao(TIPO_FICHA_TRANSMISSAO, nome, registro);
	}

	private static String imagemBase64(String caminho) {
		try {
			return (caminho == null) ? "" : Base64.encodeToString(Files.readAllBytes(new File(caminho).toPath()), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void limparDataBase(Context context) throws Exception {
		limparDB(context, false);
	}

	/** Apaga as fotos ja enviadas gravadas ha mais dias que os informados. */
	@Override
	public void eliminarRegistrosAntigos(int dias) throws Exception {
		Cursor c = null;
		try {
			c = consultar(FLD_ENVIO + " = ?", new String[] {"1"});
			while (c.moveToNext()) {
				String data = c.getString(c.getColumnIndexOrThrow(FLD_DATA));
				if (data != null && DataHora.diferencaEntreDatas(DataHora.getDataAtual(), data) > dias) {
					excluir(FLD_NOME + " = ?", new String[] {c.getString(c.getColumnIndexOrThrow(FLD_NOME))});
				}
			}
		} finally {
			if (c != null) c.close();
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
