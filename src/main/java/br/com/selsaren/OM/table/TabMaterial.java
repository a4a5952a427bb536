/*
 * Maps the MATERIAL table (code, unit, description) for the Tabela base class and the Material
 * model. atualizaTabela parses a JSON array of Material into rows inside one transaction, first
 * deleting every row when isLimparTabela(true) was called earlier. pesquisa either joins with the
 * material composition table to list only materials of a given model, or falls back to the base
 * code/description search. The remaining helpers look up one code and return a Material, its unit,
 * its description or two labelled display strings.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Material;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabMaterial extends Tabela{

	public static String FLD_CODIGO	    = "CODIMATE";
	public static String FLD_DESCRICAO  = "DESCRICAO";
	public static String FLD_UNIDADE    = "UNIDADE";
	
	public static String TBL_MATERIAL = "MATERIAL";
	/**
	 * The column order code, unit, description here matches the constructor's column array and the
	 * row array built in atualizaTabela.
	 */
	public static String SCRIPT_MATERIAL = "CREATE TABLE " + TBL_MATERIAL + " ( ";
	static {
			SCRIPT_MATERIAL += FLD_CODIGO + " VARCHAR2(10), " ;
			SCRIPT_MATERIAL += FLD_UNIDADE + " VARCHAR2(03), " ;
			SCRIPT_MATERIAL += FLD_DESCRICAO + " VARCHAR2(40)" ;
			SCRIPT_MATERIAL += ");";
	}
			
			
	public static String SCRIPT_MATERIAL_INDEX  = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_MATERIAL + " ON " + TBL_MATERIAL + " ( ";
	static {
	SCRIPT_MATERIAL_INDEX += FLD_CODIGO + " ASC" ;
	SCRIPT_MATERIAL_INDEX += ")";
	}
	
	/**
	 * Stays as set until changed; the update reads it but never resets it.
	 */
	private boolean isLimparTable = false;
	
	public TabMaterial() {
		super(new DBSqlDDL_OM(), TBL_MATERIAL, new String[] { FLD_CODIGO, FLD_UNIDADE, FLD_DESCRICAO });
	}

	public void isLimparTabela(boolean isLimparTable) {
		this.isLimparTable = isLimparTable;
	}
	
	@Override
	public void atualizaTabela(Context context, String strConteudo) throws Exception {

		try {
			
			//Inicia transação
			conexao.startTransaction();
			
			if (isLimparTable) {
				sql.delete(TBL_MATERIAL, null, null);
			}
			
			// Null, empty or '#'-prefixed content skips parsing but still reaches the commit, so
			// with the clear flag set the table ends up empty.
			if ((strConteudo != null) && (!strConteudo.isEmpty()) && (strConteudo.charAt(0) != '#')) {
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				Type listType = new TypeToken<ArrayList<Material>>() {}.getType();
				List<Material> itens = gson.fromJson(strConteudo, listType);
	
				if (itens != null) {
					if (!itens.isEmpty()) {
	
						String[] linha;
						for (Material item : itens) {
							if (item != null) {
								// Values follow the constructor's column order; null list elements
								// are skipped.
								linha = new String[] { item.getCodi(), item.getUnid(), item.getDesc() };
								long ret = sql.insert(TBL_MATERIAL, getContent(linha));
								// A result of -1 counts as a failed insert; the exception thrown
								// here is caught and rewrapped below, so the commit is not
								// reached.
								if (ret == -1L) {
									throw new Exception(context.getString(R.string.G_E015) + " [" + TBL_MATERIAL + "]");
								}
							}
						}
					}
				}
			}
			conexao.commitTransaction();
		}
		catch (Exception e) {
			// Every failure, JSON errors included, is rethrown with the table name and the
			// original message, or the fallback word when that message is null; the original
			// exception is not attached as the cause.
			throw new Exception(context.getString(R.string.G_E027) + "( " + TBL_MATERIAL + " )" + (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido"));
		}
		finally {
			//Finaliza a transação
			conexao.endTransaction();
		}
	}
	
	@Override
	public boolean consistencia(Context context, String[] content) throws Exception {
		return super.consistencia(context, new String[] { FLD_CODIGO }, content, R.string.OM_MATERIAL);
	}

	@SuppressWarnings("deprecation")
	@Override
	public List<HashMap<String, String>> pesquisa(int campo, int modoBusca, int ordem, ParametrosPesquisa parametrosPesquisa) throws Exception {
		
		// A MODELO entry switches to the join with the composition table; null parameters or no
		// MODELO use the base search.
		if (parametrosPesquisa != null && parametrosPesquisa.get().containsKey(R.integer.MODELO)) {
			
			String[] colunas = new String[] {
					"M." + FLD_CODIGO,
					"M." + FLD_DESCRICAO,
					"M." + FLD_UNIDADE};

			String tabela   = TBL_MATERIAL + " M, " + TabComposicaoMaterial.TBL_COMPOSICAO_MATERIAL + " C";

			StringBuilder where = new StringBuilder();
			where.append(" M.").append(FLD_CODIGO).append(" = C.").append(TabComposicaoMaterial.FLD_CODIMATE)
				 .append(" AND C.").append(TabComposicaoMaterial.FLD_CODIMODE).append(" = ? ");
			
			String modeloEquipto = (String) parametrosPesquisa.get().get(R.integer.MODELO);

			ArrayList<String> arrWhereArgs = new ArrayList<String>();
			arrWhereArgs.add(modeloEquipto);

			if (parametrosPesquisa.get().containsKey(R.integer.CAMPO) == true) {
				// campo 2 or -1 means an exact code match; campo 0 matches the code with LIKE and
				// any other value matches the description with LIKE.
				if (campo == 2 || campo == -1) {
					where.append(" AND M.").append(FLD_CODIGO).append(" = ? ");
					arrWhereArgs.add((String) parametrosPesquisa.get().get(R.integer.CAMPO));
				}
				else {
					where.append(campo == 0 ? " AND M." + FLD_CODIGO : " AND M." + FLD_DESCRICAO).append(" LIKE ? ");
					// modoBusca 0 gives a prefix pattern, so 'PAR' becomes 'PAR%'; any other value
					// matches anywhere, giving '%PAR%'.
					arrWhereArgs.add(modoBusca == 0 ? ((String) parametrosPesquisa.get().get(R.integer.CAMPO)) + "%" : "%" + ((String) parametrosPesquisa.get().get(R.integer.CAMPO)) + "%");
				}
			}

			String orderBy = ordem == 0 ? "M." + FLD_CODIGO : "M." + FLD_DESCRICAO;

			// The distinct flag is true, so a material joined to several composition rows for the
			// model is listed once.
			Cursor cursor = sql.query(true, tabela, colunas, where.toString(), arrWhereArgs.toArray(new String[0]), null, null, orderBy);

			return configuraLista(cursor);
		}
		else {
			return super.pesquisaCodigoDescricao(FLD_CODIGO, FLD_DESCRICAO, campo, modoBusca, ordem, parametrosPesquisa);
		}
	}
	
	/**
	 * Returns null for a null code, no match or any query exception; only the first matching row
	 * is read and the cursor is closed on every path.
	 */
	public Material getMaterial(String codigo) {
		
		Cursor cursor = null;
		if (codigo == null) { return null; }
		try {
			String coluns[] = new String[] { FLD_CODIGO, FLD_DESCRICAO, FLD_UNIDADE };
			String sWhere = FLD_CODIGO + " = ?";
			String sWhereArgs[] = new String[] { codigo };
	
			cursor = sql.query(TBL_MATERIAL, coluns, sWhere, sWhereArgs, null, null, null);
	
			if (cursor.moveToFirst()) {
				return new Material(
						cursor.getString(cursor.getColumnIndex(FLD_CODIGO)),
						cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO)),
						cursor.getString(cursor.getColumnIndex(FLD_UNIDADE)));
			}
			else {
				return null;
			}
		} catch(Exception e) {
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}			
	}
	
	public String getUnidade(String codigo) {

		Cursor cursor = null;
		try {
			//Verifica primeiro se o código é nulo
			if (codigo == null) { return ""; }

			String coluns[] = new String[] { FLD_UNIDADE };
			String sWhere = FLD_CODIGO + " = ?";
			String sWhereArgs[] = new String[] { codigo };

			cursor = sql.query(TBL_MATERIAL, coluns, sWhere, sWhereArgs, null, null, null);

			if (cursor.moveToFirst()) {
				// Column 0 is the unit because it is the only column requested; a stored null unit
				// comes back as null, while a null code, no match or an error give an empty
				// string.
				return cursor.getString(0);
			}
			else {
				return "";
			}
		} catch(Exception e) {
			return "";
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}			
	}

	public String getDescricao(String sCodigo) {
		try {
			return super.getDescricao(TBL_MATERIAL, new String[] { FLD_CODIGO },
					FLD_DESCRICAO, new String[] { sCodigo });
		} catch (Exception e) {
			// Any exception from the base lookup becomes an empty string.
			return "";
		}
	}

	@Override
	public String getDescricao(ParametrosPesquisa parametrosPesquisa) {
		String codigo = parametrosPesquisa.getInfo(R.integer.CAMPO);
		if (codigo != null) {
			return getDescricao(codigo);
		}
		return "";
	}
	
	public String[] getDescricaoCustomizada(ParametrosPesquisa parametrosPesquisa) {
		
		String sCodigoMaterial = parametrosPesquisa.getInfo(R.integer.CAMPO);
		// Null or empty code returns null; otherwise the result is always a two-element array
		// whose entries stay null when no material matches.
		if (sCodigoMaterial == null || sCodigoMaterial.isEmpty()) { return null; }

		String[] sReturn = new String[2];
		
		Material material = new TabMaterial().getMaterial(sCodigoMaterial);
		if (material != null) {
			// Missing or empty values show as '-', so an empty unit gives 'Unid.: -'.
			sReturn[0] = "Desc.: " + (material.getDesc() != null && !material.getDesc().isEmpty() ? material.getDesc() : "-");
			sReturn[1] = "Unid.: " + (material.getUnid() != null && !material.getUnid().isEmpty() ? material.getUnid() : "-");
		}

		return sReturn;
	}
}
