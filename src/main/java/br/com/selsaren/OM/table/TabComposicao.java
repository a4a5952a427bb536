/*
 * Maintains the COMPOSICAO table, which links CODICLME codes with system and location codes, and
 * answers searches over it. atualizaTabela replaces every row from a JSON array inside one
 * transaction. consistencia checks that a code triple exists. pesquisa and getDescricao run
 * DISTINCT joins against TabSistema or TabLocal. Each check and search first asks TabComposicao2,
 * and falls back to this table only when that call returns false or null. The tipoPesquisa field,
 * set through setTipoPesquisa before searching, decides whether systems (0) or locations (any
 * other value) are listed.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.Composicao;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabComposicao extends Tabela {
	public static String TBL_COMPOSICAO = "COMPOSICAO";
	public static String FLD_CODICLME = "CODICLME";
	public static String FLD_CODILOCAL = "CODILOCAL";
	/**
	 * The constant's name and the column name differ. All SQL here goes through the constant, so
	 * the stored column is CODISIT.
	 */
	public static String FLD_CODISIST = "CODISIT";
	public static String SCRIPT_COMPOSICAO = "CREATE TABLE "
			+ TBL_COMPOSICAO + " ( "
			+ FLD_CODICLME + " INTEGER(5), "
			+ FLD_CODISIST + " INTEGER(5), "
			+ FLD_CODILOCAL + " INTEGER(5));";
	
	/**
	 * Both indexes lead with CODICLME, which every search binds, and then cover one of the two
	 * orders of system and location used as the second filter.
	 */
	public static String SCRIPT_COMPOSICAO_INDEX_SIST_LOCA = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_COMPOSICAO + "_SIST_LOCA " 
			+ " ON " + TBL_COMPOSICAO 
			+ " (" + FLD_CODICLME + " ASC" 
			+", " + FLD_CODISIST + " ASC"
			+", " + FLD_CODILOCAL + " ASC) "; 

	public static String SCRIPT_COMPOSICAO_INDEX_LOCA_SIST = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_COMPOSICAO + "_LOCA_SIST " 
			+ " ON " + TBL_COMPOSICAO 
			+ " (" + FLD_CODICLME + " ASC"
			+", " + FLD_CODILOCAL + " ASC" 
			+", " + FLD_CODISIST + " ASC) "; 
	/**
	 * Defaults to 0, so until setTipoPesquisa is called, pesquisa and getDescricao take the
	 * system-listing path.
	 */
	private int tipoPesquisa;
	
	/**
	 * As tipoSeq, 0 orders results by the code column and any other value orders them by
	 * description. As tipoFiltro, 0 matches CAMPO against the code column and 1 matches it against
	 * the description.
	 */
	public final static int C_FILTRO_SISTEMA    = 0;   
	public final static int C_FILTRO_LOCAL    = 1;   
	
	public TabComposicao() {
		// The columns are listed as clme, local, sist, and atualizaTabela builds each values array
		// in this same order.
		super(new DBSqlDDL_OM(), TBL_COMPOSICAO, new String[] {
				FLD_CODICLME, FLD_CODILOCAL, FLD_CODISIST });
	}

	/**
	 * Replaces the table contents. Each Composicao supplies a clme, local and sist value, and the
	 * insert runs inside the transaction opened here.
	 */
	@Override
	public void atualizaTabela(Context context, String json) throws Exception {
		try {
			conexao.startTransaction();

			// The delete runs before the JSON is checked. A null or empty payload, or one starting
			// with '#', therefore leaves the table empty and still commits.
			sql.delete(tabela, null, null);
			
			if (json != null && !json.isEmpty() && json.charAt(0) != '#') {
				String[] valores;
				// Array
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				// TypeToken keeps the generic element type, so Gson builds Composicao objects
				// rather than plain maps.
				Type type = new TypeToken<ArrayList<Composicao>>() {}.getType();
				List<Composicao> composicoes = gson.fromJson(json, type);
				if (composicoes != null && !composicoes.isEmpty()) {
					for (Composicao composicao : composicoes) {
						// Null array entries, such as those from a trailing comma, are skipped and
						// not inserted as empty rows.
						if (composicao == null) {
							continue;
						}
						valores = new String[]{
								composicao.getCodiclme(),
								composicao.getCodilocal(), 
								composicao.getCodisist()};
						
						// insert returns -1 on failure. Throwing here jumps past
						// commitTransaction, so the rows deleted and inserted so far are never
						// committed.
						if (sql.insert(tabela, getContent(valores)) == -1) {
							throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
						}
					}
				}
				conexao.commitTransaction();
			}
			else {
				conexao.commitTransaction();
			}
		} 
		catch (Exception e) {
			// Every failure is rethrown with the table name. When the cause has no message,
			// "Desconhecido" is appended directly, without the " - " separator.
			throw new Exception( context.getString(R.string.G_E027) + "( " + TabComposicao.TBL_COMPOSICAO + " )" 
					+  (e.getMessage() != null ? " - " + e.getMessage() : "Desconhecido" ));
			
		} finally {
			// Runs on success, on the empty-payload path and after an exception, so every
			// startTransaction is matched.
			conexao.endTransaction();
		}
	}

	/**
	 * Expects fields as [clme, sist, local], which differs from the constructor's column order.
	 * Returns true or throws, never false.
	 */
	@Override
	public boolean consistencia(Context context, String[] fields) throws Exception {
		String codiclme;
		String codisist;
		String codilocal;
		Cursor c = null;
		
		if (fields == null) {
			throw new Exception(context.getString(R.string.G_E004) 
					+ ", " + context.getString(R.string.G_C016));
		}
		
		// If TabComposicao2 accepts the triple, this table is not queried at all.
		if (new TabComposicao2().consistencia(context, fields)) {
			return true;
		}
		
		codiclme  = fields[0];
		codisist = fields[1];
		codilocal = fields[2];
		
		try {
			c = sql.query(TBL_COMPOSICAO, null, 
					FLD_CODICLME + " = ? AND " + FLD_CODISIST + " = ? AND " + FLD_CODILOCAL + " = ?", 
					new String[] { 
							codiclme, codisist, codilocal },
					null, null, null);
			
			// No matching row is an error. The message lists the codes as clme | local | sist.
			if (!c.moveToFirst()) {
				throw new Exception(context.getString(R.string.OM_COMPOSICAO) 
						+ " [" + codiclme +" | " + codilocal + " | " + codisist  + "] " 
						+ context.getString(R.string.G_C019));
			}
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		
		return true;
	}
	
	public void setTipoPesquisa(int tipoPesquisa) {
		this.tipoPesquisa = tipoPesquisa;
	}
	
	/**
	 * Only forwards to pesquisaLocalSistema, so both names run the same query.
	 */
	private List<HashMap<String, String>> pesquisaSistema(int tipo, int tipoBusca, int tipoSeq, ParametrosPesquisa pesquisa) {
		return pesquisaLocalSistema(tipo, tipoBusca, tipoSeq, pesquisa);
	}
	
	/**
	 * Lists DISTINCT systems (code, description) for one CODICLME, optionally narrowed to a
	 * location and a CAMPO filter. It joins COMPOSICAO C with the system table on C.CODISIT =
	 * S.CODIGO.
	 */
	private List<HashMap<String, String>> pesquisaLocalSistema(int tipoFiltro, int tipoBusca, int tipoSeq, ParametrosPesquisa pesquisa) {
		List<HashMap<String, String>> lista;
		String codiclme;
		String codilocal = null;
		Boolean distinct;
		HashMap<Integer, String> params;
		String[] selectArgs;
		String[] selectColumns;
		String orderBy;
		StringBuilder selectString;
		String table;
		
		// Any non-null list from TabComposicao2, even an empty one, is returned without querying
		// this table.
		lista = new TabComposicao2().pesquisaSistema(tipoFiltro, tipoBusca, tipoSeq, pesquisa);
		
		if (lista != null) {
			return lista;
		}
		
		distinct = true;
		
		params = pesquisa.get();
		
		codiclme = params.get( R.integer.CLASSE_MECANICA );
		
		if (pesquisa.get().containsKey(R.integer.LOCAL)) {
			codilocal = params.get( R.integer.LOCAL );
		}
		
		selectColumns = new String[] { "C." + FLD_CODISIST, "S." + TabSistema.FLD_DESCRICAO };
		orderBy = (tipoSeq == C_FILTRO_SISTEMA ? "C." + FLD_CODISIST : "S." + TabSistema.FLD_DESCRICAO);
		
		table = TBL_COMPOSICAO + " C, " + TabSistema.TBL_SISTEMA + " S";
		
		selectString = new StringBuilder(" C." + FLD_CODISIST);
		selectString.append(" = S." + TabSistema.FLD_CODIGO);

		// Sizes selectArgs to the number of "?" placeholders appended below: CODICLME always, plus
		// one each for LOCAL and CAMPO when their keys exist.
		int nParams = 1; // classe mecanica;
		
		if (pesquisa.get().containsKey(R.integer.LOCAL)) {
			nParams++;
		}
		
		if (pesquisa.get().containsKey(R.integer.CAMPO)) {
			nParams++;
		}
		
		selectArgs = new String[nParams];

		// The counter is reused as the write index into selectArgs, so placeholders and arguments
		// stay in the same order.
		nParams = 0;
		
		selectString.append(" AND C." + FLD_CODICLME );
		selectString.append(" = ? ");
		selectArgs[nParams++] = codiclme;
		
		if (codilocal != null) {
			selectString.append(" AND C." + FLD_CODILOCAL  );
			selectString.append(" = ? ");
			selectArgs[nParams++] = codilocal;			
		}
		
		if (pesquisa.get().containsKey(R.integer.CAMPO)) {

			// tipoFiltro 0, 2 or -1 compares CAMPO with the system code. Any other value compares
			// it with the system description.
			if (tipoFiltro == C_FILTRO_SISTEMA
					|| tipoFiltro == 2
					|| tipoFiltro == -1) {
				
				selectString.append(" AND C." + FLD_CODISIST );				
			}
			else {
				selectString.append(" AND S." + TabSistema.FLD_DESCRICAO );
			}				
			
			// exact match for filter 2 and -1, otherwise LIKE
			if (tipoFiltro == 2
					|| tipoFiltro == -1) {
				selectString.append(" = ? ");
			}			
			else {
				selectString.append(" LIKE ? ");
			}
			
			// Examples with CAMPO "12": tipoFiltro -1 binds "12" with "=". tipoFiltro 0 with
			// tipoBusca 0 binds "12%" (prefix LIKE). tipoFiltro 1 with tipoBusca 1 binds "%12%"
			// (substring LIKE on the description).
			if (tipoBusca == 0 || tipoFiltro == 2
					|| tipoFiltro == -1) {
				if (tipoFiltro == 2
						|| tipoFiltro == -1) {
					selectArgs[nParams++] = params.get(R.integer.CAMPO);
				}
				else {
					selectArgs[nParams++] = params.get(R.integer.CAMPO) + "%";
				}
			} else {
				selectArgs[nParams++] = "%"
						+ params.get(R.integer.CAMPO) + "%";
			}
		}
		
		Cursor c = sql.query(distinct, table, selectColumns, selectString.toString(),
				selectArgs, null, null, orderBy);
		
		return configuraLista(c);
	}
	
	/**
	 * Mirror of pesquisaLocalSistema for locations. It joins COMPOSICAO C with the location table
	 * on C.CODILOCAL = L.CODIGO, asks TabComposicao2.pesquisaLocal first, and narrows by SISTEMA
	 * instead of LOCAL.
	 */
	private List<HashMap<String, String>> pesquisaSistemaLocal(int tipo, int tipoBusca, int tipoSeq, ParametrosPesquisa pesquisa) {
		List<HashMap<String, String>> lista;
		String codiclme;
		String codisist = null;
		Boolean distinct;
		HashMap<Integer, String> params;
		String[] selectArgs;
		String[] selectColumns;
		String orderBy;
		StringBuilder selectString;
		String table;
		
		lista = new TabComposicao2().pesquisaLocal(tipo, tipoBusca, tipoSeq, pesquisa);
		
		if (lista != null) {
			return lista;
		}
		
		distinct = true;
		
		params = pesquisa.get();
		
		codiclme = params.get( R.integer.CLASSE_MECANICA );
		
		if (pesquisa.get().containsKey(R.integer.SISTEMA)) {
			codisist = params.get( R.integer.SISTEMA );
		}
		
		selectColumns = new String[] { "C." + TabComposicao2.FLD_CODILOCAL, "L." + TabLocal.FLD_DESCRICAO };
		orderBy = (tipoSeq == C_FILTRO_SISTEMA ? "C." + FLD_CODILOCAL : "L." + TabLocal.FLD_DESCRICAO);
		
		table = TBL_COMPOSICAO + " C, " + TabLocal.TBL_LOCAL + " L";
		
		selectString = new StringBuilder(" C." + FLD_CODILOCAL);
		selectString.append(" = L." + TabLocal.FLD_CODIGO);

		int nParams = 1; // classe mecanica;
		
		if (pesquisa.get().containsKey(R.integer.SISTEMA)) {
			nParams++;
		}
		
		if (pesquisa.get().containsKey(R.integer.CAMPO)) {
			nParams++;
		}
		
		selectArgs = new String[nParams];

		nParams = 0;
		
		selectString.append(" AND C." + FLD_CODICLME );
		selectString.append(" = ? ");
		selectArgs[nParams++] = codiclme;
		
		// Keyed on containsKey, the same test used to count parameters, so the argument array size
		// always matches the placeholders.
		if (pesquisa.get().containsKey(R.integer.SISTEMA)) {
			selectString.append(" AND C." + FLD_CODISIST );
			selectString.append(" = ? ");
			selectArgs[nParams++] = codisist;			
		}
		
		if (pesquisa.get().containsKey(R.integer.CAMPO)) {

			if (tipo == C_FILTRO_SISTEMA
					|| tipo == 2
					|| tipo == -1) {				
				
				selectString.append(" AND C." + FLD_CODILOCAL );
			}
			else {
				selectString.append(" AND L." + TabLocal.FLD_DESCRICAO );
			}
			
			// exact match for filter 2 and -1, otherwise LIKE
			if (tipo == 2
					|| tipo == -1) {
				selectString.append(" = ? ");
			}
			else {
				selectString.append(" LIKE ? ");
			}
			
			if (tipoBusca == 0 || tipo == 2
					|| tipo == -1) {
				if (tipo == 2
						|| tipo == -1) {
					selectArgs[nParams++] = params.get(R.integer.CAMPO);
				}
				else {
					selectArgs[nParams++] = params.get(R.integer.CAMPO) + "%";
				}
			} else {
				selectArgs[nParams++] = "%"
						+ params.get(R.integer.CAMPO) + "%";
			}
		}
		
		Cursor c = sql.query(distinct, table, selectColumns, selectString.toString(),
				selectArgs, null, null, orderBy);
		
		return configuraLista(c);		
	}
	
	/**
	 * Only forwards to pesquisaSistemaLocal.
	 */
	private List<HashMap<String, String>> pesquisaLocal(int tipo, int tipoBusca, int tipoSeq, ParametrosPesquisa pesquisa) {
		return pesquisaSistemaLocal(tipo, tipoBusca, tipoSeq, pesquisa);
	}

	/**
	 * Both branches for tipoPesquisa 0 end in pesquisaLocalSistema, and both for other values end
	 * in pesquisaSistemaLocal. The composition-order parameter picks only which forwarding method
	 * is called.
	 */
	@Override
	public List<HashMap<String, String>> pesquisa(int tipo, int tipoBusca, int tipoSeq, ParametrosPesquisa pesquisa) {
		if (tipoPesquisa == 0) {
			if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO)
					== TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
				return pesquisaSistema(tipo, tipoBusca, tipoSeq, pesquisa);
			}
			else {
				return pesquisaLocalSistema(tipo, tipoBusca, tipoSeq, pesquisa);
			}
		} else {
			if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO)
					== TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
				return pesquisaSistemaLocal(tipo, tipoBusca, tipoSeq, pesquisa);
			}
			else {
				return pesquisaLocal(tipo, tipoBusca, tipoSeq, pesquisa);
			}
		}		
	}

	/**
	 * Resolves a code given in CAMPO to its description. It runs a search with tipoFiltro -1,
	 * which means an exact "=" match on the code column, and returns the DESCRICAO of the first
	 * row.
	 */
	@Override
	public String getDescricao(ParametrosPesquisa pesquisa) {
		String codigo;
		String campo;
		String sistema;
		String local;
		List<HashMap<String, String>> pesquisaFiltro;
		
		if (tipoPesquisa == 0) {
			if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO)
					== TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
				codigo = pesquisa.getInfo( R.integer.CLASSE_MECANICA );
				campo = pesquisa.getInfo( R.integer.CAMPO );
				
				// The required keys depend on the branch. Missing CLASSE_MECANICA or CAMPO here
				// falls through to return "".
				if (codigo == null || codigo.length() == 0 || 
						campo == null || campo.length() == 0) {
					
				}
				else {
					// Example: CLASSE_MECANICA "3" and CAMPO "15" with no LOCAL key query
					// C.CODICLME = '3' AND C.CODISIT = '15' and return that system's description.
					pesquisaFiltro = pesquisaSistema(-1, -1, TabComposicao.C_FILTRO_SISTEMA, pesquisa);
					
					if (pesquisaFiltro != null && pesquisaFiltro.size() != 0) {
						return pesquisaFiltro.get(0).get("DESCRICAO");
					}				
				}
			}
			else {
				codigo = pesquisa.getInfo( R.integer.CLASSE_MECANICA );
				local = pesquisa.getInfo( R.integer.LOCAL );
				campo = pesquisa.getInfo( R.integer.CAMPO );
				
				if (codigo == null || codigo.length() == 0 || 
						local == null || local.length() == 0 ||
							campo == null || campo.length() == 0) {
					
				}
				else {
					pesquisaFiltro = pesquisaLocalSistema(-1, -1, TabComposicao.C_FILTRO_SISTEMA, pesquisa);
					
					if (pesquisaFiltro != null && pesquisaFiltro.size() != 0) {
						return pesquisaFiltro.get(0).get("DESCRICAO");
					}				
				}				
			}			
		}
		else {
			if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO)
					== TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
				codigo = pesquisa.getInfo( R.integer.CLASSE_MECANICA );
				sistema = pesquisa.getInfo( R.integer.SISTEMA );
				campo = pesquisa.getInfo( R.integer.CAMPO );
				
				if (codigo == null || codigo.length() == 0 || 
						sistema == null || sistema.length() == 0 ||
							campo == null || campo.length() == 0) {
					
				}
				else {
					pesquisaFiltro = pesquisaSistemaLocal(-1, -1, TabComposicao.C_FILTRO_SISTEMA, pesquisa);
					
					if (pesquisaFiltro != null && pesquisaFiltro.size() != 0) {
						return pesquisaFiltro.get(0).get("DESCRICAO");
					}				
				}
			}
			else {
				codigo = pesquisa.getInfo( R.integer.CLASSE_MECANICA );
				campo = pesquisa.getInfo( R.integer.CAMPO );
				
				if (codigo == null || codigo.length() == 0 || 
						campo == null || campo.length() == 0) {
					
				}
				else {
					pesquisaFiltro = pesquisaLocal(-1, -1, TabComposicao.C_FILTRO_SISTEMA, pesquisa);
					
					if (pesquisaFiltro != null && pesquisaFiltro.size() != 0) {
						return pesquisaFiltro.get(0).get("DESCRICAO");
					}				
				}					
			}
		}
		
		// Reached when required values are missing or no row matched. Callers get an empty string,
		// never null.
		return "";
	}
}
