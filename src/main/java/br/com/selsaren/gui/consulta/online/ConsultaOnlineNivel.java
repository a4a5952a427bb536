package br.com.selsaren.gui.consulta.online;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import br.com.selsaren.R;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDML;
import br.com.selsaren.table.TabConsultaNivel0;
import br.com.selsaren.table.TabConsultaNivel1;
import br.com.selsaren.table.TabConsultaNivel2;
import br.com.selsaren.table.TabConsultaNivel3;
import br.com.selsaren.table.TabConsultaNivel4;
import br.com.selsaren.table.TabConsultaNivel5;

/**
 * Consulta online em níveis (situação da oficina, disponibilidade): a resposta do servidor é uma
 * lista JSON de itens com nível (0 a 5), id, id do pai, código, descrição, quantidade e info; os
 * itens são gravados nas tabelas CONSULTA_NIVEL_0..5 e a tela desce um nível a cada toque (voltar
 * sobe um nível).
 */
public class ConsultaOnlineNivel extends ConsultaOnline {
	private static final String[] TABELAS = {TabConsultaNivel0.TBL_CONSULTA_NIVEL_0, TabConsultaNivel1.TBL_CONSULTA_NIVEL_1,
			TabConsultaNivel2.TBL_CONSULTA_NIVEL_2, TabConsultaNivel3.TBL_CONSULTA_NIVEL_3,
			TabConsultaNivel4.TBL_CONSULTA_NIVEL_4, TabConsultaNivel5.TBL_CONSULTA_NIVEL_5};

	private int nivelAtual = 0;
	private final ArrayList<String> idsPai = new ArrayList<>();
	private final ArrayList<String> idsLista = new ArrayList<>();

	/**
	 * Um item da resposta do servidor.
	 */
	private static class ItemNivel {
		int nivel;
		long id;
		long idPai;
		String codigo;
		String descricao;
		int quantidade;
		String info;
	}

	private DBSqlDML getSql() {
		return new DBSqlDML(DBConnection.getInstance(configuracao.getDBSqlDDL()));
	}

	@Override
	protected void trataResposta(String dados) throws Exception {
		ItemNivel[] itens = new Gson().fromJson(dados, ItemNivel[].class);

		DBSqlDML sql = getSql();
		for (String tabela : TABELAS) {
			sql.delete(tabela, null, null);
		}
		for (ItemNivel item : itens) {
			ContentValues valores = new ContentValues();
			valores.put(TabConsultaNivel0.FLD_ID, item.id);
			valores.put(TabConsultaNivel0.FLD_ID_PAI, item.idPai);
			valores.put(TabConsultaNivel0.FLD_CODIGO, item.codigo);
			valores.put(TabConsultaNivel0.FLD_DESCRICAO, item.descricao);
			valores.put(TabConsultaNivel0.FLD_QUANTIDADE, item.quantidade);
			valores.put(TabConsultaNivel0.FLD_INFO, item.info);
			sql.insert(TABELAS[item.nivel], valores);
		}

		nivelAtual = 0;
		idsPai.clear();
		carregaNivel(null);
		if (itensLista.isEmpty())
			throw new Exception(getString(R.string.CONSULTA_ERRO_DADOS_NOT_FOUND));
	}

	/**
	 * Lista os itens do nível atual filhos de idPai (todos, no nível 0).
	 */
	private void carregaNivel(String idPai) {
		itensLista.clear();
		idsLista.clear();
		Cursor cursor = getSql().query(TABELAS[nivelAtual],
				new String[]{TabConsultaNivel0.FLD_ID, TabConsultaNivel0.FLD_CODIGO, TabConsultaNivel0.FLD_DESCRICAO,
						TabConsultaNivel0.FLD_QUANTIDADE, TabConsultaNivel0.FLD_INFO},
				idPai == null ? null : TabConsultaNivel0.FLD_ID_PAI + " = ?", idPai == null ? null : new String[]{idPai},
				null, null, TabConsultaNivel0.FLD_ID);
		try {
			while (cursor.moveToNext()) {
				idsLista.add(cursor.getString(0));
				String texto = cursor.getString(1) + " - " + cursor.getString(2) + " (" + cursor.getInt(3) + ")";
				if (cursor.getString(4) != null && !cursor.getString(4).isEmpty())
					texto += "\n" + cursor.getString(4);
				itensLista.add(texto);
			}
		} finally {
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onItemClick(int position) {
		if (nivelAtual == TABELAS.length - 1)
			return;
		String idPai = idsLista.get(position);
		nivelAtual++;
		carregaNivel(idPai);
		if (itensLista.isEmpty()) {
			nivelAtual--;
			carregaNivel(idsPai.isEmpty() ? null : idsPai.get(idsPai.size() - 1));
			return;
		}
		idsPai.add(idPai);
	}

	@Override
	public void onBackPressed() {
		if (nivelAtual == 0) {
			super.onBackPressed();
			return;
		}
		idsPai.remove(idsPai.size() - 1);
		nivelAtual--;
		carregaNivel(idsPai.isEmpty() ? null : idsPai.get(idsPai.size() - 1));
	}
}
