package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.MotivoAgente;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Link table between an entry reason (motivo de entrada) code and an agente causador code, fully
 * replaced from a JSON list on each update.
 */
public class TabMotivoAgente extends Tabela {
	//Campos
	public static String FLD_CODIMOEN = "CODIMOEN";
	public static String FLD_CODIAGCA = "CODIAGCA";

	public static String TBL_MOTIVO_AGENTE = "MOTIVO_AGENTE";

	public static String SCRIPT_MOTIVO_AGENTE = "CREATE TABLE " + TBL_MOTIVO_AGENTE
		+ " ( " + FLD_CODIMOEN + " INTEGER(5), "
		+ FLD_CODIAGCA + " INTEGER(5)" + ")"
		+ ";";

	public static String SCRIPT_MOTIVO_AGENTE_INDEX = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_MOTIVO_AGENTE+" ON "+TBL_MOTIVO_AGENTE + " ( "+FLD_CODIMOEN+" ASC, "+FLD_CODIAGCA+" ASC) ";

	public TabMotivoAgente(){
		super(new DBSqlDDL_OM(), TBL_MOTIVO_AGENTE, new String[]{FLD_CODIMOEN,FLD_CODIAGCA});
	}

	@Override
	public void atualizaTabela(Context context, String json) throws Exception {
		try{
			conexao.startTransaction();

			// Rows are cleared before the input is checked, so a null, empty or '#'-prefixed JSON
			// still commits an empty table.
			sql.delete(tabela, null, null);

	        if(json == null || json.isEmpty() || json.charAt(0) == '#'){
	        	conexao.commitTransaction();
	        	return;
	        }

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
	        List<MotivoAgente> dados = gson.fromJson(json, new TypeToken<ArrayList<MotivoAgente>>(){}.getType());
	        if (dados == null || dados.isEmpty()) {
	        	conexao.commitTransaction();
	        	return;
	        }

	        for(MotivoAgente r : dados){
	        	if(r != null){
	        		String[] campos = new String[]{r.getCodimoen(),r.getCodiagca()};
	        		if(sql.insert(tabela, getContent(campos)) == -1) {
	        			throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_MOTIVO_AGENTE + "]");
	        		}
	        	}
	        }

	        conexao.commitTransaction();

		} catch(Exception e){
			throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_MOTIVO_AGENTE + " )" + ((e.getMessage() != null)? " - " + e.getMessage():"Desconhecido"));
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

			// chaves holds the values in the order CODIMOEN, CODIAGCA. The method returns true or
			// throws when no row matches.
			ret = sql.query(TBL_MOTIVO_AGENTE, null, FLD_CODIMOEN + " = ? AND " + FLD_CODIAGCA + " = ?", chaves, null, null, null);

			if(!ret.moveToFirst())
				throw new Exception(context.getString(R.string.OM_MOTIVO_AGENTE) + " [" + chaves[0] + " | " + chaves[1] + "] " + context.getString(R.string.G_C019));

		} finally {
			if(ret != null && !ret.isClosed())
				ret.close();
		}

		return true;
	}

	@Override
	public List<HashMap<String, String>> pesquisa(int tipoCampo, int modoBusca, int ordem, ParametrosPesquisa desc) {
		if(desc == null  || !desc.get().containsKey(R.integer.MOTIVO_ENTRADA))
			return null;

		String table = TBL_MOTIVO_AGENTE+ " M, "+ TabAgenteCausador.TBL_AGENTE_CAUSADOR+ " A ";
		String[] columns = new String[] {"M."+FLD_CODIAGCA,"A."+TabAgenteCausador.FLD_DESCRICAO};
		// The second slot exists only when a CAMPO filter is given; MOTIVO_ENTRADA is always
		// required.
		String[] parametros = new String[desc.get().containsKey(R.integer.CAMPO)? 2 : 1];
		StringBuilder where = new StringBuilder(" M.");
		where.append(FLD_CODIAGCA);
		where.append(" = A.");
		where.append(TabAgenteCausador.FLD_CODIGO);

		where.append(" AND  M.");
		where.append(FLD_CODIMOEN);
		where.append(" = ? ");
		parametros[0] = desc.get().get(R.integer.MOTIVO_ENTRADA);

		if(desc.get().containsKey(R.integer.CAMPO)){
			// A tipoCampo of 2 or -1 means an exact code match. Other values use LIKE: 0 matches
			// on the code, anything else on the description.
			if(tipoCampo == 2 || tipoCampo == -1){
				where.append(" AND M.").append(FLD_CODIAGCA).append(" = ? ");
				parametros[1] = desc.get().get(R.integer.CAMPO);
			}else{
				where.append(tipoCampo == 0? " AND M."+FLD_CODIAGCA : " AND A."+TabAgenteCausador.FLD_DESCRICAO);
				where.append(" LIKE ? ");
				parametros[1] = modoBusca == 0? desc.get().get(R.integer.CAMPO)+"%" : "%"+desc.get().get(R.integer.CAMPO)+"%";
			}
		}

		String orderBy = ordem == 0? "M."+FLD_CODIAGCA : "A."+TabAgenteCausador.FLD_DESCRICAO;

		// The query uses DISTINCT, so duplicate pairs collapse into one row.
		return configuraLista(sql.query(true, table, columns, where.toString(), parametros, null, null, orderBy));
	}

	@Override
	public String getDescricao(ParametrosPesquisa desc) {
		String pk1 = desc.getInfo(R.integer.MOTIVO_ENTRADA);
        String pk2 = desc.getInfo(R.integer.CAMPO);
        if(pk1==null || pk1.length()==0 || pk2==null || pk2.length()==0)
        	return "";
        // Passing -1 forces an exact code match, and only the first row's DESCRICAO is used.
        List<HashMap<String,String>> listTable = pesquisa(-1, -1, 0, desc);
		return (listTable==null || listTable.size()==0)? "" : listTable.get(0).get("DESCRICAO");
	}
}
