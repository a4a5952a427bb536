package br.com.selsaren.cadastro;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DBSqlDML;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.table.TabConfigCampo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registro em edicao de uma ficha: os campos configurados (CONFIG_CAMPO) das telas informadas,
 * agrupados por tabulacao, com seus valores, as linhas de item e as fotos.
 * A primeira tela e o cabecalho (tabulacoes 1 a 5); os campos da segunda tela, a de itens,
 * ficam na grade de itens (chave 100).
 */
public class FieldsFicha implements Parcelable {

	/** Chave da grade de itens e das colunas da tela de itens. */
	public static final int ITEM = 100;
	public static final int QTD_MAXIMA_FOTOS = 4;

	private int[] idTelas;
	private TreeMap<Integer, ArrayList<Field>> fieldsTela = new TreeMap<Integer, ArrayList<Field>>();
	private HashMap<Integer, ArrayList<Hashtable<String, String>>> itens = new HashMap<Integer, ArrayList<Hashtable<String, String>>>();
	private ArrayList<Foto> fotos;

	public FieldsFicha(Context context, DBSqlDDL dbSqlDDL, int[] idTelas) {
		this.idTelas = idTelas;
		for (int i = 0; idTelas != null && i < idTelas.length; i++) {
			carregaCampos(dbSqlDDL, idTelas[i], i == 0);
		}
	}

	private void carregaCampos(DBSqlDDL dbSqlDDL, int idTela, boolean cabecalho) {
		Cursor c = null;
		try {
			DBSqlDML sql = new DBSqlDML(DBConnection.getInstance(dbSqlDDL));
			c = sql.query(TabConfigCampo.TBL_CONFIGCAMPO, null, TabConfigCampo.FLD_IDTELA + " = ?",
					new String[] {String.valueOf(idTela)}, null, null, TabConfigCampo.FLD_TABULACAO + ", " + TabConfigCampo.FLD_ORDEM);
			while (c != null && c.moveToNext()) {
				Field field = new Field(idTela, c.getInt(c.getColumnIndexOrThrow(TabConfigCampo.FLD_IDOBJETO)),
						c.getInt(c.getColumnIndexOrThrow(TabConfigCampo.FLD_TABULACAO)), c.getInt(c.getColumnIndexOrThrow(TabConfigCampo.FLD_ORDEM)),
						c.getString(c.getColumnIndexOrThrow(TabConfigCampo.FLD_TITULO)), marca(c, TabConfigCampo.FLD_OBRIGA),
						marca(c, TabConfigCampo.FLD_CONSISTE), marca(c, TabConfigCampo.FLD_PESQUISA), marca(c, TabConfigCampo.FLD_PESQUISA_TELA_FILTRO),
						marca(c, TabConfigCampo.FLD_PESQUISA_OPCAO_TODOS), c.getInt(c.getColumnIndexOrThrow(TabConfigCampo.FLD_TIPO_DADO)),
						c.getInt(c.getColumnIndexOrThrow(TabConfigCampo.FLD_TAMANHO)), null);
				adicionaFieldTela(cabecalho ? field.getTabulacao() : ITEM, field);
			}
		} finally {
			if (c != null) c.close();
		}
	}

	private static boolean marca(Cursor c, String coluna) {
		return c.getInt(c.getColumnIndexOrThrow(coluna)) == 1;
	}

	public int[] getIdTelas() {
		return idTelas;
	}

	/**
	 * Campo pelo identificador do objeto, em qualquer tela carregada; null quando nao configurado.
	 */
	public Field getField(int idObjeto) {
		for (ArrayList<Field> lista : fieldsTela.values()) {
			for (Field field : lista) {
				if (field.getIdObjeto() == idObjeto) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * Campos de uma tabulacao (1..5) na ordem da tela, ou os da tela de itens (100).
	 */
	public ArrayList getFieldsTela(int tabulacao) {
		ArrayList<Field> lista = fieldsTela.get(tabulacao);
		return (lista == null) ? new ArrayList<Field>() : lista;
	}

	/** Tabulacoes do cabecalho que tem campos, em ordem. */
	public ArrayList<Integer> getTabulacoes() {
		ArrayList<Integer> tabs = new ArrayList<Integer>();
		for (Integer tab : fieldsTela.keySet()) {
			if (tab != ITEM) tabs.add(tab);
		}
		return tabs;
	}

	public void adicionaFieldTela(int tabulacao, Field field) {
		ArrayList<Field> lista = fieldsTela.get(tabulacao);
		if (lista == null) {
			lista = new ArrayList<Field>();
			fieldsTela.put(tabulacao, lista);
		}
		lista.add(field);
	}

	/**
	 * Valores dos campos na ordem dos identificadores pedidos; null para campo ausente ou id -1.
	 */
	public String[] recuperaValorFields(ArrayList<Integer> ids) {
		String[] valores = new String[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			Field field = (ids.get(i) == null) ? null : getField(ids.get(i));
			valores[i] = (field == null) ? null : field.getValorCampo();
		}
		return valores;
	}

	public void atualizaValorFields(HashMap<Integer, String> valores) {
		for (Map.Entry<Integer, String> valor : valores.entrySet()) {
			Field field = getField(valor.getKey());
			if (field != null) {
				field.setValorCampo(valor.getValue());
			}
		}
	}

	public ArrayList<Hashtable<String, String>> getArrayListItem(int chave) {
		ArrayList<Hashtable<String, String>> lista = itens.get(chave);
		if (lista == null) {
			lista = new ArrayList<Hashtable<String, String>>();
			itens.put(chave, lista);
		}
		return lista;
	}

	public void addItem(int chave, Hashtable<String, String> item) {
		getArrayListItem(chave).add(item);
	}

	public List<Foto> getFotos() {
		return fotos;
	}

	/**
	 * Foto da posicao 1..4; null quando a posicao esta vazia.
	 */
	public Foto getFoto(int posicao) {
		if (fotos == null || posicao < 1 || posicao > fotos.size()) {
			return null;
		}
		return fotos.get(posicao - 1);
	}

	public void adicionaFoto(Foto foto) {
		if (fotos == null) {
			fotos = new ArrayList<Foto>();
		}
		if (fotos.size() < QTD_MAXIMA_FOTOS) {
			fotos.add(foto);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeIntArray(idTelas);
		dest.writeInt(fieldsTela.size());
		for (Map.Entry<Integer, ArrayList<Field>> tab : fieldsTela.entrySet()) {
			dest.writeInt(tab.getKey());
			dest.writeTypedList(tab.getValue());
		}
		dest.writeInt(itens.size());
		for (Map.Entry<Integer, ArrayList<Hashtable<String, String>>> item : itens.entrySet()) {
			dest.writeInt(item.getKey());
			dest.writeInt(item.getValue().size());
			for (Hashtable<String, String> linha : item.getValue()) {
				dest.writeMap(linha);
			}
		}
		dest.writeTypedList(fotos);
	}

	@SuppressWarnings("unchecked")
	protected FieldsFicha(Parcel in) {
		idTelas = in.createIntArray();
		int qtdTabs = in.readInt();
		for (int i = 0; i < qtdTabs; i++) {
			int tab = in.readInt();
			ArrayList<Field> lista = new ArrayList<Field>();
			in.readTypedList(lista, Field.CREATOR);
			fieldsTela.put(tab, lista);
		}
		int qtdItens = in.readInt();
		for (int i = 0; i < qtdItens; i++) {
			int chave = in.readInt();
			int qtdLinhas = in.readInt();
			for (int j = 0; j < qtdLinhas; j++) {
				Hashtable<String, String> linha = new Hashtable<String, String>();
				in.readMap(linha, getClass().getClassLoader());
				addItem(chave, linha);
			}
		}
		ArrayList<Foto> lidas = new ArrayList<Foto>();
		in.readTypedList(lidas, Foto.CREATOR);
		fotos = lidas.isEmpty() ? null : lidas;
	}

	public static final Parcelable.Creator<FieldsFicha> CREATOR = new Parcelable.Creator<FieldsFicha>() {
		public FieldsFicha createFromParcel(Parcel in) {
			return new FieldsFicha(in);
		}

		public FieldsFicha[] newArray(int size) {
			return new FieldsFicha[size];
		}
	};
}
