/*
 * Keeps a local link table of CODIPOMA and CODIMOEN pairs and reads it back joined with the
 * TabMotivoEntrada table. atualizaTabela clears the table and reloads it from a JSON array inside
 * one transaction, and consistencia verifies that one given pair exists. pesquisa produces a
 * filtered, ordered join for search lists, and getDescricao runs it in exact-match mode to resolve
 * two keys into a single description.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.PontoMotivoEntrada;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPontoMotivoEntrada extends Tabela {
	//Campos	
	private static String FLD_CODIMOEN = "CODIMOEN";
	private static String FLD_CODIPOMA = "CODIPOMA";
	
	private static String TBL_PONTO_MOTIVO_ENTRADA = "PONTO_MOTIVO_ENTRADA";
	
	/**
	 * The two integer columns carry no key or unique constraint, so duplicate pairs are stored
	 * unchanged.
	 */
	public static String SCRIPT_PONTO_MOTIVO_ENTRADA = "CREATE TABLE " + TBL_PONTO_MOTIVO_ENTRADA
		+ " ( " + FLD_CODIPOMA + " INTEGER(5), "		
		+ FLD_CODIMOEN + " INTEGER(5)" + ")"
		+ ";";
	
	public static String SCRIPT_PONTO_MOTIVO_ENTRADA_INDEX = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_PONTO_MOTIVO_ENTRADA+" ON "+TBL_PONTO_MOTIVO_ENTRADA + " ( "+FLD_CODIPOMA+" ASC, "+FLD_CODIMOEN+" ASC) ";

	public TabPontoMotivoEntrada(){
		super(new DBSqlDDL_OM(), TBL_PONTO_MOTIVO_ENTRADA, new String[]{FLD_CODIPOMA,FLD_CODIMOEN});
	}
	
	@Override
	public void atualizaTabela(Context context, String json) throws Exception {
		try{
			// The delete, every insert and the commit run in this transaction; endTransaction in
			// finally closes it on all paths, the early returns too.
			conexao.startTransaction();
			
			sql.delete(tabela, null, null);

	        // A null, empty or '#'-prefixed payload is taken as no data: the table is left empty
	        // and the deletion committed.
	        if(json == null || json.isEmpty() || json.charAt(0) == '#'){
	        	conexao.commitTransaction();
	        	return;
	        }

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
	        List<PontoMotivoEntrada> dados = gson.fromJson(json, new TypeToken<ArrayList<PontoMotivoEntrada>>(){}.getType());
	        if (dados == null || dados.isEmpty()) {
	        	conexao.commitTransaction();
	        	return;
	        }

	        for(PontoMotivoEntrada r : dados){
	        	if(r != null){
	        		String[] campos = new String[]{r.getCodipoma(),r.getCodimoen()};
	        		// A -1 result marks a failed insert; the throw bypasses the commit and the
	        		// catch below rewraps it.
	        		if(sql.insert(tabela, getContent(campos)) == -1) {
	        			throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_PONTO_MOTIVO_ENTRADA + "]");
	        		}
	        	}
	        }

	        conexao.commitTransaction();

		} catch(Exception e){
			// All failures, this insert error included, are rethrown with the G_E027 text and the
			// table name; a null message yields Desconhecido appended with no dash.
			throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_PONTO_MOTIVO_ENTRADA + " )" + ((e.getMessage() != null)? " - " + e.getMessage():"Desconhecido"));
		} finally{
			conexao.endTransaction();
		}
	}

	@Override
	public boolean consistencia(Context context, String[] chaves) throws Exception {
		if (chaves == null)
			throw new Exception(context.getString(R.string.G_E004) + ", " + context.getString(R.string.G_C016));

		Cursor ret = null;

		try {

			// chaves gives CODIPOMA then CODIMOEN for the two placeholders, and both are read in
			// the error message, so it must have two or more elements.
			ret = sql.query(TBL_PONTO_MOTIVO_ENTRADA, null, FLD_CODIPOMA + " = ? AND " + FLD_CODIMOEN + " = ?", chaves, null, null, null);

			// There is no false result: a missing pair throws and a found one returns true.
			if(!ret.moveToFirst())
				throw new Exception(context.getString(R.string.OM_PONTO_MOTIVO_ENTRADA) + " [" + chaves[0] + " | " + chaves[1] + "] " + context.getString(R.string.G_C019));

		} finally {
			if(ret != null && !ret.isClosed())
				ret.close();
		}

		return true;
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoCampo, int modoBusca, int ordem, ParametrosPesquisa desc) {
		// Lacking a PONTO value, the CODIPOMA placeholder has nothing to bind, so null is returned
		// in place of a list.
		if(desc == null  || !desc.get().containsKey(R.integer.PONTO))
			return null;
		
		String table = TBL_PONTO_MOTIVO_ENTRADA+ " P, "+ TabMotivoEntrada.TBL_MOTIVO_ENTRADA+ " M "; 
		String[] columns = new String[] {"P."+FLD_CODIMOEN,"M."+TabMotivoEntrada.FLD_DESCRICAO};
		String[] parametros = new String[desc.get().containsKey(R.integer.CAMPO)? 2 : 1];
		StringBuilder where = new StringBuilder(" P.");
		where.append(FLD_CODIMOEN);
		where.append(" = M.");
		where.append(TabMotivoEntrada.FLD_CODIGO);
		
		where.append(" AND  P.");
		where.append(FLD_CODIPOMA);
		where.append(" = ? ");
		parametros[0] = desc.get().get(R.integer.PONTO);
		
		if(desc.get().containsKey(R.integer.CAMPO)){
			// tipoCampo 2 or -1 adds an equality test on the CAMPO value, 0 a LIKE on the P code
			// column, other values a LIKE on the description.
			if(tipoCampo == 2 || tipoCampo == -1){
				where.append(" AND M.").append(FLD_CODIMOEN).append(" = ? ");
				parametros[1] = desc.get().get(R.integer.CAMPO);
			}else{
				where.append(tipoCampo == 0? " AND P."+FLD_CODIMOEN : " AND M."+TabMotivoEntrada.FLD_DESCRICAO);
				where.append(" LIKE ? ");
				// modoBusca 0 matches a prefix and any other value a substring; for PONTO 5, CAMPO
				// ab, tipoCampo 3 and modoBusca 2 the bound values are 5 and %ab%.
				parametros[1] = modoBusca == 0? desc.get().get(R.integer.CAMPO)+"%" : "%"+desc.get().get(R.integer.CAMPO)+"%"; 
			}
		}
		
		String orderBy = ordem == 0? "P."+FLD_CODIMOEN : "M."+TabMotivoEntrada.FLD_DESCRICAO;
		
		// true as the first argument requests DISTINCT rows, so repeated pairs show once.
		return configuraLista(sql.query(true, table, columns, where.toString(), parametros, null, null, orderBy));
	}
	
	@Override
	public String getDescricao(ParametrosPesquisa desc) {
		String pk1 = desc.getInfo(R.integer.PONTO);
        String pk2 = desc.getInfo(R.integer.CAMPO);
        if(pk1==null || pk1.length()==0 || pk2==null || pk2.length()==0)
        	return "";
        // tipoCampo -1 routes to the equality branch and ordem 0 sorts by code; the first row's
        // DESCRICAO entry is returned, or an empty string if nothing matches.
        List<HashMap<String,String>> listTable = pesquisa(-1, -1, 0, desc);
		return (listTable==null || listTable.size()==0)? "" : listTable.get(0).get("DESCRICAO");
	}
}
