package br.com.selsaren.gui.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.online.ConfiguracaoOnline;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Fotos de documentos e itens: captura pela camera do aparelho, gravacao na tabela FOTO, contagem e
 * montagem do registro de transmissao.
 */
public final class TelaFotoUtil {

	/** Pedido da captura pela camera; o retorno traz a imagem no extra "data". */
	public static final int ID_RESULT_ACTIVITY_FOTO = 4000;
	public static final String DIRETORIO_FOTOS = "fotos";
	private static final String[] CAMPOS_FOTO = {"FOTO_1", "FOTO_2", "FOTO_3", "FOTO_4"};
	/** Documento da ultima abertura da camera: o retorno da camera traz so a imagem. */
	private static long documentoFoto;

	private TelaFotoUtil() {
	}

	/** Intent da camera do aparelho. */
	public static Intent getIntentCamera() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	/** Qualidade JPEG configurada; 100 quando fora de 1..100. */
	public static int qualidadeJpeg(int qualidade) {
		return (qualidade <= 0 || qualidade > 100) ? 100 : qualidade;
	}

	/**
	 * Guarda a imagem devolvida pela camera num arquivo do aplicativo; null quando nao veio imagem.
	 */
	public static Foto recebeFotoCamera(Context context, Intent data, String prefixoNome, int qualidade) throws Exception {
		if (data == null || data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
			return null;
		}
		Bitmap imagem = (Bitmap) data.getExtras().get("data");
		File diretorio = new File(context.getFilesDir(), DIRETORIO_FOTOS);
		if (!diretorio.exists() && !diretorio.mkdirs()) {
			throw new Exception(diretorio.getAbsolutePath());
		}
		String nome = prefixoNome + "_" + System.currentTimeMillis() + ".jpg";
		File arquivo = new File(diretorio, nome);
		FileOutputStream out = new FileOutputStream(arquivo);
		try {
			imagem.compress(Bitmap.CompressFormat.JPEG, qualidadeJpeg(qualidade), out);
		} finally {
			out.close();
		}
		return new Foto(nome, arquivo);
	}

	/**
	 * Grava as fotos tiradas na tabela FOTO e os nomes nas colunas FOTO_1..4 do documento, dentro da
	 * transacao de quem chama. A lista e a da tela de fotos (as ja gravadas, de loadFotos, e as novas):
	 * as ja gravadas so ocupam a sua coluna.
	 */
	public static void gravarFotos(Context context, int numeroColetor, DBTab tabDocumento, DBFoto dbFoto, int tipo, Long documento,
			long item, String campoChave, String campoChaveItem, List<Foto> fotos) throws Exception {
		ContentValues nomes = new ContentValues();
		int posicao = 0;
		for (Foto foto : fotos) {
			if (foto == null || foto.getFile() == null || posicao >= CAMPOS_FOTO.length) {
				continue;
			}
			boolean gravada;
			try (Cursor c = dbFoto.consultar(DBFoto.FLD_NOME + " = ?", new String[] {foto.getNome()})) {
				gravada = c.moveToFirst();
			}
			if (!gravada && dbFoto.inserir(dbFoto.getContentValues(numeroColetor, tipo, documento.intValue(), item, foto)) == -1) {
				throw new Exception(foto.getNome());
			}
			nomes.put(CAMPOS_FOTO[posicao++], foto.getNome());
		}
		if (tabDocumento != null && nomes.size() > 0) {
			if (campoChaveItem == null) {
				tabDocumento.atualizar(nomes, campoChave + " = ?", new String[] {String.valueOf(documento)});
			} else {
				tabDocumento.atualizar(nomes, campoChave + " = ? AND " + campoChaveItem + " = ?",
						new String[] {String.valueOf(documento), String.valueOf(item)});
			}
		}
	}

	/**
	 * Acrescenta ao registro de transmissao os nomes das quatro fotos (sempre quatro elementos).
	 */
	public static void recuperaEstruturaFichaTransmissaoFotoV2(Vector<Object> registro, ConfiguracaoOnline configuracaoOnline, Cursor cursor) {
		for (String campo : CAMPOS_FOTO) {
			int indice = cursor.getColumnIndex(campo);
			String nome = (indice < 0) ? null : cursor.getString(indice);
			registro.addElement(nome == null ? "" : nome);
		}
	}

	public static int getQtdFotoRegistrada(List<Foto> fotos) {
		int qtd = 0;
		for (int i = 0; fotos != null && i < fotos.size(); i++) {
			if (fotos.get(i) != null && fotos.get(i).getNome() != null) {
				qtd++;
			}
		}
		return qtd;
	}

	/**
	 * Fotos ja gravadas de um documento (e item) do tipo de ficha informado.
	 */
	public static ArrayList<Foto> loadFotos(Activity activity, long documento, long item, int tipoFicha, ConfiguracaoOnline configuracaoOnline) {
		ArrayList<Foto> fotos = new ArrayList<Foto>();
		Cursor c = null;
		try {
			c = new DBFoto(configuracaoOnline).consultar(DBFoto.FLD_TIPO + " = ? AND " + DBFoto.FLD_DOCUMENTO + " = ? AND " + DBFoto.FLD_ITEM + " = ?",
					new String[] {String.valueOf(tipoFicha), String.valueOf(documento), String.valueOf(item)}, DBFoto.FLD_NOME);
			while (c.moveToNext()) {
				String arquivo = c.getString(c.getColumnIndexOrThrow(DBFoto.FLD_ARQUIVO));
				Foto foto = new Foto(c.getString(c.getColumnIndexOrThrow(DBFoto.FLD_NOME)), arquivo == null ? null : new File(arquivo));
				foto.setTitulo(c.getString(c.getColumnIndexOrThrow(DBFoto.FLD_TITULO)));
				foto.setLegenda(c.getString(c.getColumnIndexOrThrow(DBFoto.FLD_LEGENDA)));
				fotos.add(foto);
			}
		} finally {
			if (c != null) c.close();
		}
		return fotos;
	}

	/**
	 * Abre a camera para uma foto do documento; o retorno (ID_RESULT_ACTIVITY_FOTO) volta a activity,
	 * que acha o documento em getDocumentoFoto.
	 */
	public static void startActivityTelaFotoForResult(Activity activity, long documento, long item, FieldsFicha ficha, ArrayList<Foto> fotos) {
		documentoFoto = documento;
		activity.startActivityForResult(getIntentCamera(), ID_RESULT_ACTIVITY_FOTO);
	}

	public static long getDocumentoFoto() {
		return documentoFoto;
	}
}
