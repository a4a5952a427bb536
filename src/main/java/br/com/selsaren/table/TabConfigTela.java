package br.com.selsaren.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.R;
import br.com.selsaren.database.DBSqlDDL;

import java.util.HashMap;
import java.util.List;

/**
 * Screens (fichas) configured by the server: one row per screen id, with its title. The sync
 * payload is a JSON list [{"idtela": .., "titulo": ..}]; the screens it names are replaced.
 */
public class TabConfigTela extends Tabela {
	public static final String TBL_CONFIGTELA = "CONFIGTELA";

	public static final String FLD_IDTELA = "IDTELA";
	public static final String FLD_TITULO = "TITULO";

	public static final String SCRIPT_CONFIGTELA = "CREATE TABLE IF NOT EXISTS " + TBL_CONFIGTELA + " ( " +
			FLD_IDTELA + " INTEGER(5), " +
			FLD_TITULO + " VARCHAR2(100))";

	public TabConfigTela(DBSqlDDL dbSqlDDL) {
		super(dbSqlDDL, TBL_CONFIGTELA, new String[]{FLD_IDTELA, FLD_TITULO});
	}

	/**
	 * @return true quando a tela esta configurada
	 */
	public boolean validaConfiguracaoFicha(int idTela) {
		Cursor c = null;
		try {
			c = sql.query(TBL_CONFIGTELA, new String[]{FLD_IDTELA}, FLD_IDTELA + " = ?", new String[]{String.valueOf(idTela)}, null, null, null);
			return c.moveToFirst();
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	public void atualizaTituloTela(int idTela, String titulo) {
		ContentValues valores = new ContentValues();
		valores.put(FLD_TITULO, titulo);
		sql.update(TBL_CONFIGTELA, valores, FLD_IDTELA + " = ?", new String[]{String.valueOf(idTela)});
	}

	@Override
	public void atualizaTabela(Context context, String conteudo) throws Exception {
		atualizaTabelaPorTelaJson(context, conteudo, FLD_IDTELA);
	}

	@Override
	public boolean consistencia(Context context, String[] registro) throws Exception {
		return consistencia(context, new String[]{FLD_IDTELA}, registro, R.string.G_FICHA_CABECALHO);
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoCampo, int tipoBusca, int ordenacao, ParametrosPesquisa parametros) {
		return pesquisaCodigoDescricao(FLD_IDTELA, FLD_TITULO, tipoCampo, tipoBusca, ordenacao, parametros);
	}

	@Override
	public String getDescricao(ParametrosPesquisa parametros) {
		String codigo = parametros.getInfo(R.integer.CAMPO);
		return codigo != null ? getDescricao(TBL_CONFIGTELA, new String[]{FLD_IDTELA}, FLD_TITULO, new String[]{codigo}) : "";
	}
}
