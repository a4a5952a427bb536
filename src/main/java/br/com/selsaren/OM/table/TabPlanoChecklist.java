/*
 * Maps the PLANO_CHECKLIST SQLite table: it holds the table's DDL and index scripts, rebuilds the
 * table's contents from a JSON list, and reads it back for search screens and lookups.
 * atualizaTabela wipes the table and inserts the parsed rows inside one transaction. pesquisa
 * builds a filtered query from search parameters and hands the cursor to configuraListaPlano,
 * which turns each row into a code plus a multi-line description. getPlanoChecklist and
 * getDescricao look rows up by CODICHEC through the inherited sql and conexao helpers.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.PlanoChecklist;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPlanoChecklist extends Tabela {

	// TABELA PLANO_CHECKLIST
	public static String   TBL_PLANO_CHECKLIST					= "PLANO_CHECKLIST";
	/**
	 * Column names; the constructor passes them to the base class in this order, and
	 * atualizaTabela fills its value arrays in the same order.
	 */
	public static String   FLD_CODICHEC 						= "CODICHEC";
	public static String   FLD_CODIEVEN							= "CODIEVEN";
	public static String   FLD_CODIAREA							= "CODIAREA";
	public static String   FLD_CODICLME							= "CODICLME";
	public static String   FLD_CODIUNID							= "CODIUNID";
	public static String   FLD_PERIODO							= "PERIODO";
	public static String   FLD_CODIGRRE							= "CODIGRRE";
	public static String   FLD_UTILIZA_TURNO  					= "UTILIZA_TURNO";
	public static String   FLD_DESCRICAO		    			= "DESCRICAO";

	public static String   SCRIPT_PLANO_CHECKLIST =
			"CREATE TABLE " + TBL_PLANO_CHECKLIST + " ( "+
					FLD_CODICHEC + " INTEGER(9), "+
					FLD_CODIEVEN + " INTEGER(5), "+
					FLD_CODIAREA + " INTEGER(5), "+
					FLD_CODICLME + " INTEGER(5), "+
					FLD_CODIUNID + " INTEGER(5), "+
					FLD_PERIODO  + " INTEGER(9), "+
					FLD_CODIGRRE + " INTEGER(5), "+
					FLD_UTILIZA_TURNO + " INTEGER(1), "+

					FLD_DESCRICAO + " VARCHAR2(40) "+
					");";

	/**
	 * Index 1 serves lookups by CODICHEC; index 2 covers event, area, class, unit and period in
	 * that order, so SQLite can only use it when a query filters on a leading prefix of those
	 * columns.
	 */
	public static String    SCRIPT_PLANO_CHECKLIST_INDEX_1 = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_PLANO_CHECKLIST+"_1 ON "+TBL_PLANO_CHECKLIST+" ("+ FLD_CODICHEC + " ASC)";
	public static String    SCRIPT_PLANO_CHECKLIST_INDEX_2 = "CREATE INDEX IF NOT EXISTS IDX_"+TBL_PLANO_CHECKLIST+"_2 ON "+TBL_PLANO_CHECKLIST+" ("+ FLD_CODIEVEN + " ASC, "+
			FLD_CODIAREA + " ASC, "+
			FLD_CODICLME + " ASC, "+
			FLD_CODIUNID + " ASC, "+
			FLD_PERIODO  + " ASC)";



	/**
	 * The column array given here fixes the field order the base class uses for this table.
	 */
	public TabPlanoChecklist() {
		super( 	new DBSqlDDL_OM(), TBL_PLANO_CHECKLIST,
				new String[]{ FLD_CODICHEC,
						FLD_CODIEVEN,
						FLD_CODIAREA,
						FLD_CODICLME,
						FLD_CODIUNID,
						FLD_PERIODO,
						FLD_CODIGRRE,
						FLD_UTILIZA_TURNO,
						FLD_DESCRICAO } );
	}

	/**
	 * Replaces the whole table with the JSON list; the delete, every insert and the commit share
	 * one transaction, and endTransaction runs in the finally block whether the work succeeded or
	 * failed.
	 */
	public void atualizaTabela(Context contexto, String jsonTabela )  throws Exception {

		try
		{
			// INICIA TRANSACAO...
			conexao.startTransaction();

			// LIMPA TABELA...
			sql.delete( TBL_PLANO_CHECKLIST, null, null);

			// A null, empty or '#'-prefixed payload commits right after the delete, leaving the
			// table empty.
			if( jsonTabela == null || jsonTabela.length() == 0 || jsonTabela.charAt(0) == '#' ) {
				conexao.commitTransaction();
				return;
			}

			// LE LISTA
			Type listType = new TypeToken<ArrayList<PlanoChecklist>>(){}.getType();

			Gson gson = new GsonBuilder().setPrettyPrinting().create();

			List<PlanoChecklist> lista = gson.fromJson( jsonTabela, listType);

			PlanoChecklist item;

			String[] valores;

			// A JSON null or an empty array inserts nothing, yet the commit below still keeps the
			// delete.
			if( lista != null && lista.size() > 0 ) {

				for (int i = 0; i < lista.size(); i++) {

					item = lista.get(i);

					// Null array entries are skipped instead of failing the whole load.
					if (item == null)
						continue;

					// Values are listed in the same order as the constructor's columns; reordering
					// one without the other would put data in the wrong columns.
					valores = new String[]
							{
									item.getCodickl(),
									item.getCodievento(),
									item.getCodiarea(),
									item.getCodiclme(),
									item.getUnid(),
									item.getPeriodo(),
									item.getCodigrre(),
									item.getUtilizaTurno(),
									item.getDescricao()
							};

					// An insert result of -1 aborts the load: the exception skips
					// commitTransaction and is rewrapped by the catch below.
					if( sql.insert( TBL_PLANO_CHECKLIST, getContent( valores ) ) == -1) {
						throw new Exception(contexto.getString(R.string.G_E015) + " [" + TBL_PLANO_CHECKLIST + "]");
					}
				}
			}

			// COMMIT!!!
			conexao.commitTransaction();
		}
		catch( Exception e )
		{
			// Every failure, including the G_E015 one above, is rethrown with G_E027 and the table
			// name; a null message appends "Desconhecido" without the " - " separator, giving text
			// ending in "( PLANO_CHECKLIST )Desconhecido".
			throw new Exception( contexto.getString( R.string.G_E027 ) + "( " + TBL_PLANO_CHECKLIST + " )" + ( ( e.getMessage() != null ) ? ( " - " + e.getMessage() ) : "Desconhecido" ) );
		}
		finally
		{
			conexao.endTransaction();
		}
	}

	/**
	 * Delegates the check to the base class with CODICHEC as the only key field and the plan title
	 * resource.
	 */
	public boolean consistencia(Context contexto, String[] valores) throws Exception
	{
		return super.consistencia( contexto, // Contexto
				new String[] { FLD_CODICHEC }, // Campos Chave
				valores, R.string.OM_PLANO_CHECKLIST ); // Titulo
	}


	/**
	 * Placeholders are appended to the WHERE clause in the same order the values array is filled;
	 * e.g. area "3", no mechanical class, tipoFiltro 1, tipoFormato 1 and CAMPO "BOMBA" give
	 * "CODICHEC IS NOT NULL AND CODIAREA = ? AND DESCRICAO LIKE ?" with {"3", "%BOMBA%"}.
	 */
	public List<HashMap<String, String>> pesquisa( int tipoFiltro, int tipoFormato, int tipoOrdenacao, ParametrosPesquisa parametros )
	{
		// CODICHEC and DESCRICAO must stay first, because configuraListaPlano reads them by
		// position 0 and 1.
		String[] campos = new String[] {
				FLD_CODICHEC,
				FLD_DESCRICAO,
				FLD_CODIAREA,
				FLD_CODIEVEN,
				FLD_CODICLME,
				FLD_PERIODO,
				FLD_CODIUNID
		};

		// tipoOrdenacao 0 sorts by code; any other value sorts by description.
		String ordenacao = (tipoOrdenacao == 0) ? FLD_CODICHEC : FLD_DESCRICAO;

		StringBuilder sql_where = new StringBuilder();

		sql_where.append( FLD_CODICHEC );
		sql_where.append( " IS NOT NULL " );

		String classeMecanica = null;

		String[] valores = null;

		// Without parameters only the IS NOT NULL filter applies and valores stays null.
		if( parametros != null )
		{
			// AREA ATUACAO..
			String areaAtuacao = (String) parametros.get().get( R.integer.AREA_ATUACAO );

			// RECUPERA INFO DO EQUIPAMENTO...
			String codiEquipamento = (String) parametros.get().get( R.integer.EQUIPAMENTO );
			String codiEspecie = (String) parametros.get().get( R.integer.ESPECIE );
			String codiEmpresa = (String) parametros.get().get( R.integer.EMPRESA );
			// The mechanical class filter comes from the selected equipment and is left out when
			// the equipment is not found or its class is blank.
			TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento( codiEspecie, codiEmpresa, null, codiEquipamento );

			if( equipamento != null && equipamento.classeMecanica != null && equipamento.classeMecanica.trim().length() > 0 ) {
				classeMecanica = equipamento.classeMecanica;
			}

			// The first pass counts placeholders so the values array is sized exactly; the second
			// pass fills it in the same order.
			int qtdItens = 0;

			if( areaAtuacao != null ) {
				sql_where.append( " AND " );
				sql_where.append( FLD_CODIAREA );
				sql_where.append( " = ? " );
				qtdItens++;
			}

			if( classeMecanica != null ) {
				sql_where.append( " AND " );
				sql_where.append( FLD_CODICLME );
				sql_where.append( " = ? " );
				qtdItens++;
			}

			// tipoFiltro 2 adds no text filter; 0 matches on code and any other value on
			// description.
			if( tipoFiltro != 2 ) {
				sql_where.append( " AND " );
				sql_where.append( ( tipoFiltro == 0 ) ? FLD_CODICHEC : FLD_DESCRICAO );
				sql_where.append( " LIKE ?" );
				qtdItens++;
			}

			valores = new String[qtdItens];

			qtdItens=0;

			if( areaAtuacao != null ) {
				valores[qtdItens++] = areaAtuacao;
			}

			if( classeMecanica != null ) {
				valores[qtdItens++] = classeMecanica;
			}

			if( tipoFiltro != 2 ) {
				// tipoFormato 0 is a prefix match ("ABC%"); any other value is a contains match
				// ("%ABC%").
				valores[qtdItens] = ( tipoFormato == 0 ) ? (parametros.get().get( R.integer.CAMPO ) + "%") : "%" + parametros.get().get(R.integer.CAMPO) + "%";
			}
		}

		Cursor cursor =	sql.query(tabela,
				campos,
				sql_where.toString(),
				valores,
				null,
				null,
				ordenacao );


		return configuraListaPlano( cursor );
	}


	/**
	 * Returns null for a null cursor or for any exception while reading; otherwise returns one map
	 * per row with keys CODIGO and DESCRICAO_SPANNABLE. A non-null cursor is closed in every case.
	 */
	private List<HashMap<String, String>> configuraListaPlano(Cursor cursor) {

		List<HashMap<String, String>> retorno = new ArrayList<HashMap<String, String>>();

		if( cursor == null ) {
			return null;
		}

		// These lookup tables turn each code into the description appended to the text below.
		TabUnidadePrev tabUnidade = new TabUnidadePrev();

		TabEvento tabEvento = new TabEvento();

		TabAreaAtuacao tabArea = new TabAreaAtuacao();

		TabClasseMecanica tabClasseMecanica = new TabClasseMecanica();

		try {

			if (cursor.moveToFirst()) {
				do {
					String codievento;
					String codiarea;
					String codiclme;
					String unid;
					String periodo;
					StringBuilder temp;
					codievento = cursor.getString(cursor.getColumnIndex(FLD_CODIEVEN));
					codiarea = cursor.getString(cursor.getColumnIndex(FLD_CODIAREA));
					codiclme = cursor.getString(cursor.getColumnIndex(FLD_CODICLME));
					unid = cursor.getString(cursor.getColumnIndex(FLD_CODIUNID));
					periodo = cursor.getString(cursor.getColumnIndex(FLD_PERIODO));
					temp = new StringBuilder();
					// A blank code still prints its label followed by " - ", so every entry keeps
					// the same lines: event, area, class, then period with the unit description.
					temp.append((codievento != null && codievento.trim().length() > 0)
							? "\n" + SismaOM.contexto.getString(R.string.OM_EVENTO_) + " " + codievento + " - " + tabEvento.getDescricao(codievento)
							: "\n" + SismaOM.contexto.getString(R.string.OM_EVENTO_) + " - ");
					temp.append((codiarea != null && codiarea.trim().length() > 0)
							? "\n" + SismaOM.contexto.getString(R.string.OM_AREA_) + " " + codiarea + " - " + tabArea.getDescricao(codiarea)
							: "\n" + SismaOM.contexto.getString(R.string.OM_AREA_) + " - ");
					temp.append((codiclme != null && codiclme.trim().length() > 0)
							? "\n" + SismaOM.contexto.getString(R.string.OM_CLASSE_) + " " + codiclme + " - " + tabClasseMecanica.getDescricao(codiclme)
							: "\n" + SismaOM.contexto.getString(R.string.OM_CLASSE_) + " - ");
					temp.append((periodo != null && periodo.trim().length() > 0)
							? "\n" + SismaOM.contexto.getString(R.string.OM_PERIODO_) + " " + periodo
							: "\n" + SismaOM.contexto.getString(R.string.OM_PERIODO_) + "  - ");
					temp.append((unid != null && unid.trim().length() > 0)
							? " - " + tabUnidade.getDescricao(unid)
							: " - ");
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("CODIGO", cursor.getString(0));
					// Column 1 is DESCRICAO, followed by the newline-separated detail lines built
					// in temp.
					item.put("DESCRICAO_SPANNABLE", cursor.getString(1)+ temp.toString());
					retorno.add(item);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			retorno = null;
		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}
		return retorno;
	}

	/**
	 * Looks up DESCRICAO by CODICHEC through the base class helper.
	 */
	public String getDescricao(String codigo) {
		return super.getDescricao(TBL_PLANO_CHECKLIST, new String[]{FLD_CODICHEC}, FLD_DESCRICAO,
				new String[]{codigo});
	}

	public String getDescricao(PlanoChecklist item) {

		String descricao = "";

		Cursor cursor = null;
		try {

			cursor = getCursor(item);
			if (cursor != null && cursor.moveToNext()) {
				int iColuna = cursor.getColumnIndex(FLD_DESCRICAO);
				descricao = cursor.getString(iColuna);
			}
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return descricao;
	}

	public String getDescricao(ParametrosPesquisa parametros) {

		String codigo = parametros.getInfo(R.integer.CAMPO);

		if (codigo != null)
			return getDescricao(codigo);

		return "";
	}

	private Cursor getCursor(PlanoChecklist item) {
		return null;
	}

	/**
	 * Maps the first row matching codichec onto a PlanoChecklist, or returns null when no row
	 * matches.
	 */
	public PlanoChecklist getPlanoChecklist(String codichec) {

		PlanoChecklist item = null;

		Cursor cursor = null;
		try {

			cursor =   sql.query( tabela,
					null,
					FLD_CODICHEC + " = ?",
					new String[]{codichec},
					null,
					null,
					null );

			if (cursor != null && cursor.moveToNext()) {

				item = new PlanoChecklist();

				item.setCodickl	(cursor.getString(cursor.getColumnIndex(FLD_CODICHEC)));
				item.setCodievento(cursor.getString(cursor.getColumnIndex(FLD_CODIEVEN)));
				item.setCodiarea(cursor.getString(cursor.getColumnIndex(FLD_CODIAREA)));
				item.setCodiclme(cursor.getString(cursor.getColumnIndex(FLD_CODICLME)));
				item.setUnid(cursor.getString(cursor.getColumnIndex(FLD_CODIUNID)));
				item.setPeriodo(cursor.getString(cursor.getColumnIndex(FLD_PERIODO)));
				item.setCodigrre(cursor.getString(cursor.getColumnIndex(FLD_CODIGRRE)));
				item.setUtilizaTurno(cursor.getString(cursor.getColumnIndex(FLD_UTILIZA_TURNO)));
				item.setDescricao (cursor.getString(cursor.getColumnIndex(FLD_DESCRICAO)));
			}
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return item;
	}
}
