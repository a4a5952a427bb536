package br.com.selsaren.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;
import java.util.List;

/**
 * Fields of the configured screens: one row per screen id and field (object) id, with the tab and
 * position it takes and its flags. The sync payload is a JSON list of objects whose keys are the
 * column names in lower case; the screens it names are replaced.
 */
public class TabConfigCampo extends Tabela {
	public static final String TBL_CONFIGCAMPO = "CONFIGCAMPO";

	public static final String FLD_IDTELA = "IDTELA";
	public static final String FLD_IDOBJETO = "IDOBJETO";
	public static final String FLD_TITULO = "TITULO";
	public static final String FLD_TABULACAO = "TABULACAO";
	public static final String FLD_ORDEM = "ORDEM";
	public static final String FLD_CONSISTE = "CONSISTE";
	public static final String FLD_OBRIGA = "OBRIGA";
	public static final String FLD_PESQUISA = "PESQUISA";
	public static final String FLD_PESQUISA_TELA_FILTRO = "PESQUISA_TELA_FILTRO";
	public static final String FLD_PESQUISA_OPCAO_TODOS = "PESQUISA_OPCAO_TODOS";
	public static final String FLD_TIPO_DADO = "TIPO_DADO";
	public static final String FLD_TAMANHO = "TAMANHO";

	private static final String[] COLUNAS = {FLD_IDTELA, FLD_IDOBJETO, FLD_TITULO, FLD_TABULACAO, FLD_ORDEM, FLD_CONSISTE,
			FLD_OBRIGA, FLD_PESQUISA, FLD_PESQUISA_TELA_FILTRO, FLD_PESQUISA_OPCAO_TODOS, FLD_TIPO_DADO, FLD_TAMANHO};

	public static final String SCRIPT_CONFIGCAMPO = "CREATE TABLE IF NOT EXISTS " + TBL_CONFIGCAMPO + " ( " +
			FLD_IDTELA + " INTEGER(5), " +
			FLD_IDOBJETO + " INTEGER(10), " +
			FLD_TITULO + " VARCHAR2(100), " +
			FLD_TABULACAO + " INTEGER(1), " +
			FLD_ORDEM + " INTEGER(3), " +
			FLD_CONSISTE + " INTEGER(1), " +
			FLD_OBRIGA + " INTEGER(1), " +
			FLD_PESQUISA + " INTEGER(1), " +
			FLD_PESQUISA_TELA_FILTRO + " INTEGER(1), " +
			FLD_PESQUISA_OPCAO_TODOS + " INTEGER(1), " +
			FLD_TIPO_DADO + " INTEGER(10), " +
			FLD_TAMANHO + " INTEGER(5))";

	public TabConfigCampo(DBSqlDDL dbSqlDDL) {
		super(dbSqlDDL, TBL_CONFIGCAMPO, COLUNAS);
	}

	/**
	 * @return true quando o campo esta configurado na tela
	 */
	public boolean localizaCampo(String idTela, String idObjeto) {
		Cursor c = null;
		try {
			c = sql.query(TBL_CONFIGCAMPO, new String[]{FLD_IDOBJETO}, FLD_IDTELA + " = ? AND " + FLD_IDOBJETO + " = ?",
					new String[]{idTela, idObjeto}, null, null, null);
			return c.moveToFirst();
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	/**
	 * O campo configurado com o id de objeto dado (a primeira tela que o tem); null quando nao
	 * configurado.
	 */
	public Field getCampo(int idCampo) {
		Cursor c = null;
		try {
			c = sql.query(TBL_CONFIGCAMPO, null, FLD_IDOBJETO + " = ?", new String[]{String.valueOf(idCampo)}, null, null, FLD_IDTELA);
			if (!c.moveToFirst())
				return null;
			return new Field(c.getInt(c.getColumnIndexOrThrow(FLD_IDTELA)), idCampo,
					c.getInt(c.getColumnIndexOrThrow(FLD_TABULACAO)), c.getInt(c.getColumnIndexOrThrow(FLD_ORDEM)),
					c.getString(c.getColumnIndexOrThrow(FLD_TITULO)), marca(c, FLD_OBRIGA), marca(c, FLD_CONSISTE),
					marca(c, FLD_PESQUISA), marca(c, FLD_PESQUISA_TELA_FILTRO), marca(c, FLD_PESQUISA_OPCAO_TODOS),
					c.getInt(c.getColumnIndexOrThrow(FLD_TIPO_DADO)), c.getInt(c.getColumnIndexOrThrow(FLD_TAMANHO)), null);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	private static boolean marca(Cursor c, String coluna) {
		return c.getInt(c.getColumnIndexOrThrow(coluna)) == 1;
	}

	@Override
	public void atualizaTabela(Context context, String conteudo) throws Exception {
		atualizaTabelaPorTelaJson(context, conteudo, FLD_IDTELA);
	}

	@Override
	public boolean consistencia(Context context, String[] registro) throws Exception {
		return consistencia(context, new String[]{FLD_IDTELA, FLD_IDOBJETO}, registro, R.string.G_FICHA_CABECALHO);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa parametros) {
		return pesquisaCodigoDescricao(FLD_IDOBJETO, FLD_TITULO, tipoCampo, tipoBusca, ordenacao, parametros);
	}

	@Override
	public String getDescricao(ParametrosPesquisa parametros) {
		String codigo = parametros.getInfo(R.integer.CAMPO);
		return codigo != null ? getDescricao(TBL_CONFIGCAMPO, new String[]{FLD_IDOBJETO}, FLD_TITULO, new String[]{codigo}) : "";
	}
}
