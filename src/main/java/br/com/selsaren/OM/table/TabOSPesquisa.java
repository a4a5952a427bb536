/*
 * Keeps a local copy of service orders that came back from a search, using the same columns and
 * indexes as the base service-order table. The table DDL is built by renaming the base script's
 * table and index names. atualizaTabela empties the table, then refills it from a JSON array of
 * DadosOS inside one transaction. getListDadosOS loads the equipment named by a filter and hands
 * the lookup to the base class.
 */
package br.com.selsaren.OM.table;

import android.content.ContentValues;
import android.content.Context;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.util.DataHora;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TabOSPesquisa extends TabBaseOS{

	public static String 	TBL_OS_PESQUISA = "TAB_OS_PESQUISA";
	
	private static String TBL_PESQUISA_OS_IDX_1    = "IDX_" + TBL_OS_PESQUISA + "_1";
	private static String TBL_PESQUISA_OS_IDX_2    = "IDX_" + TBL_OS_PESQUISA + "_2";
	private static String TBL_PESQUISA_OS_IDX_3    = "IDX_" + TBL_OS_PESQUISA + "_3";
	
	/**
	 * The table script uses a literal replace. The index scripts use replaceAll, which reads its
	 * first argument as a regex. Each index name is swapped before the table name.
	 */
	public static final String SCRIPT_TAB_OS_PESQUISA 		 = SCRIPT_TAB_BASE_OS.replace(TBL_BASE_OS,TBL_OS_PESQUISA);
	public static final String SCRIPT_TAB_OS_PESQUISA_INDEX_1= SCRIPT_TAB_BASE_OS_INDEX_1.replaceAll(TBL_BASE_OS_IDX_1, TBL_PESQUISA_OS_IDX_1).replaceAll(TBL_BASE_OS, TBL_OS_PESQUISA);
	public static final String SCRIPT_TAB_OS_PESQUISA_INDEX_2= SCRIPT_TAB_BASE_OS_INDEX_2.replaceAll(TBL_BASE_OS_IDX_2, TBL_PESQUISA_OS_IDX_2).replaceAll(TBL_BASE_OS, TBL_OS_PESQUISA);
	public static final String SCRIPT_TAB_OS_PESQUISA_INDEX_3= SCRIPT_TAB_BASE_OS_INDEX_3.replaceAll(TBL_BASE_OS_IDX_3, TBL_PESQUISA_OS_IDX_3).replaceAll(TBL_BASE_OS, TBL_OS_PESQUISA);
	
	public TabOSPesquisa() {
		super(TBL_OS_PESQUISA);
	}

	@Override
	public ContentValues getContentValues(DadosOS os) {
		// Every row stored here gets infoPreOS "0", whatever the JSON held. The DadosOS object
		// passed in is changed in place before the base class builds its values.
		os.setInfoPreOS("0");
		return super.getContentValues(os);
	}

	@Override
	public void atualizaTabela(Context cnt, String doc) throws Exception {
		super.atualizaTabela(cnt, doc);

		try
		{
			conexao.startTransaction();
			// The delete runs before the input check. So a null, empty or '#'-prefixed doc still
			// commits an empty table instead of keeping the old rows.
			sql.delete(TBL_OS_PESQUISA, null, null);
			if(doc == null || doc.length() == 0 || doc.charAt(0) == '#'){
				conexao.commitTransaction();
				return;
			}

			Gson gson;
			gson = new GsonBuilder().setPrettyPrinting().create();

			List<DadosOS> objs = gson.fromJson(doc,new TypeToken<ArrayList<DadosOS>>(){}.getType());
			
			if(objs!=null && objs.size() > 0)
			{
				for(DadosOS obj : objs)
				{
					if(obj == null)
						continue;
					
					// Start and planned times are reformatted through DataHora before the insert;
					// a null time is stored as null.
					if(obj.getHoraInic() != null)
						obj.setHoraInic(DataHora.formataHora(obj.getHoraInic()));
					
					if(obj.getHoraPrev() != null)
						obj.setHoraPrev(DataHora.formataHora(obj.getHoraPrev()));
					
					// A -1 from insert aborts the loop by throwing. Control then skips
					// commitTransaction, and the catch below wraps the error.
					if(sql.insert(TBL_OS_PESQUISA, getContentValues(obj))==-1)
						throw new Exception(cnt.getString(R.string.G_E015) + " [" + TBL_OS_PESQUISA + "]");
				}
			}

			conexao.commitTransaction();
		}
		catch(Exception e)
		{
			// Every failure, including JSON parse errors, is rethrown as one message naming this
			// table, with the original message or a "unknown" text when it has none.
			throw new Exception(cnt.getString(R.string.G_E027) +
					"( "+TBL_OS_PESQUISA+" )"+
					(e.getMessage()!=null?" - " + e.getMessage():cnt.getString(R.string.G_DESCONHECIDO)));
		}
		finally
		{
			// endTransaction runs on every path, including the early return after the commit for
			// an empty doc.
			conexao.endTransaction();
		}
	}
	
	/**
	 * The equipment is looked up by four keys from the filter, and the base class lists the orders
	 * for it.
	 */
	public List<DadosOS> getListDadosOS(FiltroImportaOS mFiltro){
		
		TabEquipamento.Equipamento equipPedido = TabEquipamento.Equipamento.carregaEquipamento(
				mFiltro.getCodiEspe(),
				mFiltro.getCodiEmpr(),
				mFiltro.getCodiTerc(),
				mFiltro.getNumeEqui());
		
		return super.getListaDadosOSFromEquipamento(equipPedido);
	}

}
