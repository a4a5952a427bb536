/*
 * Loads search results for one field in a background task, lists them in a filterable RecyclerView
 * and returns the chosen row's CODIGO to the caller. onCreate reads Parcelable extras; if any
 * required one is missing, the activity finishes with RESULT_CANCELED and an error text in
 * RETORNO. configTela starts AsyncRecuperaLista, which shows a wait dialog, fills the shared field
 * lista through callBackLista off the UI thread, and builds the adapter with configuraLista only
 * when the result string is null. Any non-null result string ends the activity as an error. The
 * SearchView filters the adapter in place, and back or home returns RESULT_CANCELED with a null
 * RETORNO.
 */
package br.com.selsaren.gui.pesquisa;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.gui.dialogs.DialogWait;
import br.com.selsaren.model.FiltrosPesquisa;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.EdgeToEdgeUtil;
import br.com.selsaren.util.StringUtil;
import br.com.selsaren.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaPesquisa extends AppCompatActivity {

	/**
	 * RETORNO holds the selected CODIGO on RESULT_OK, an error text on a failed load, and null
	 * when the user backs out.
	 */
	public static final String RETORNO 						 = "RETORNO";
	public static final String CODIGO 	  					 = "CODIGO";
	public static final String DESCRICAO 	 				 = "DESCRICAO";
	public static final String DESCRICAO_SPANNABLE 			 = "DESCRICAO_SPANNABLE";
	public static final String LABELS 						 = "LABELS";
	/**
	 * Of these extras, only EXTRA_PARAMETROS_PESQUISA may be absent; the others are checked in
	 * validaConfiguracaoBasica.
	 */
	protected static final String EXTRA_FILTROS_PESQUISA 	 = "FILTROS_PESQUISA";
	protected static final String EXTRA_TIPO_PESQUISA 		 = "TIPO_PESQUISA";
	protected static final String EXTRA_PERSONALICAO 		 = "PERSONALIZACAO_PESQUISA";
	protected static final String EXTRA_CAMPO_PESQUISA 		 = "FIELD_PESQUISA";
	protected static final String EXTRA_PARAMETROS_PESQUISA  = "PARAMETRO_PESQUISA";
	
	private RecyclerView recyclerView;
	private ListaPesquisaAdapter listAdapter;
	/**
	 * Assigned on the worker thread by callBackLista.doInBackground and read on the main thread by
	 * configuraLista after onPostExecute. The adapter shares this same list object and later
	 * rewrites it when filtering.
	 */
	private List<HashMap<String, String>> lista;
	
	private PersonalizacaoTelaCampos personalizacao;
	private Field campoPesquisa;
	private FiltrosPesquisa filtrosPesquisa;
	private ParametrosPesquisa parametrosPesquisa;
	private int tipoPesquisa;
	private String titulo;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private AsyncRecuperaLista asyncRecuperaLista;
	
	/**
	 * doInBackground must return null on success and a message otherwise; AsyncRecuperaLista uses
	 * that value to pick which post-execute method to call.
	 */
	public interface CallBackLista{
		String doInBackground();
		void onPostExecuteError(String msg);
		void onPostExecuteSucess();
		Context pegarContexto();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeUtil.setDecorFitsSystemWindows(getWindow());
        setContentView(R.layout.pesquisa_lista);
        EdgeToEdgeUtil.applyEdgeToEdge(findViewById(R.id.root_container), findViewById(R.id.content_container));
        
        // erro has already called finish, so the list must not be configured.
        if(!validaConfiguracaoBasica()) return;
        
        configTela();
	}
	
	private void configTela(){
		// The title is read before the load starts because configuraLista needs it once the load
		// succeeds.
		titulo = campoPesquisa.getTitulo();

		SearchView sv = (SearchView) findViewById(R.id.lista_pesquisa_subtitle_searchview);
		// The listener checks for a null adapter, because the adapter only exists once loading has
		// succeeded.
		sv.setOnQueryTextListener(queryTextListener);

		asyncRecuperaLista = new AsyncRecuperaLista(callBackLista);
		asyncRecuperaLista.execute();
	}

	@Override
	protected void onDestroy() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the wait dialog
		// would never be dismissed unless it is dismissed here.
		if(asyncRecuperaLista != null && asyncRecuperaLista.getStatus() != AsyncTask.Status.FINISHED){
			asyncRecuperaLista.cancel(false);
			if(asyncRecuperaLista.dialogWait != null)
				asyncRecuperaLista.dialogWait.dismiss();
		}
		super.onDestroy();
	}
	
	private boolean validaConfiguracaoBasica(){
		// erro is true when there is no intent, no extras or an empty bundle.
		boolean erro = !(getIntent() != null && getIntent().getExtras() != null && !getIntent().getExtras().isEmpty());
		
		// -99 marks a missing search type
		tipoPesquisa = -99;

		if(!erro){
			personalizacao		 = getIntent().getExtras().getParcelable(EXTRA_PERSONALICAO);
			campoPesquisa 		 = getIntent().getExtras().getParcelable(EXTRA_CAMPO_PESQUISA);
			tipoPesquisa 		 = getIntent().getExtras().getInt(EXTRA_TIPO_PESQUISA);
			filtrosPesquisa		 = getIntent().getExtras().getParcelable(EXTRA_FILTROS_PESQUISA);
			parametrosPesquisa   = getIntent().getExtras().getParcelable(EXTRA_PARAMETROS_PESQUISA);
		}
		
		if(erro || personalizacao == null || campoPesquisa == null || tipoPesquisa == -99 || filtrosPesquisa == null){
			erro(getString(R.string.G_E004) + ", " + getString(R.string.G_E023));
			return false;
		}
		else{
			return true;
		}
	}
	
	private void configuraLista(){

		ActionBar actionBar = getSupportActionBar();
		
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(titulo);

			actionBar.setSubtitle(R.string.PESQ_TITLE);
		}
		
		recyclerView = findViewById(R.id.recyclerViewListaPesquisa);
		
		// This local variable shadows the field; the text becomes PESQ_TITLE, then " - ", then the
		// field's title.
		String titulo = getString(R.string.PESQ_TITLE) + " - " + this.titulo;
		((TextView) findViewById(R.id.lista_pesquisa_title)).setText(titulo);

		// The type is passed as a string because the adapter compares it with "0" to choose its
		// row layouts.
		listAdapter = new ListaPesquisaAdapter(this, lista, String.valueOf(tipoPesquisa), personalizacao);
		
		// Type 0 hides the second subtitle, and any other type hides the first.
		if(tipoPesquisa == 0){
			findViewById(R.id.lista_pesquisa_subtitle_2).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.lista_pesquisa_subtitle_1).setVisibility(View.GONE);
		}

		if(listAdapter != null){

			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.setHasFixedSize(true);
			recyclerView.setAdapter(listAdapter);

			listAdapter.setOnItemClickListener(position -> {
				// The position refers to the adapter's current, possibly filtered list, so the
				// code returned is the one of the row that was tapped.
				final String codigoRow = listAdapter.getItem(position).get(CODIGO);
				Intent intent = new Intent();
				intent.putExtra(RETORNO, codigoRow);
				setResult(RESULT_OK, intent);
				finish();
			});
		}
		else{
			erro(getString(R.string.PESQ_ERRO_CONFIGURACAO));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			// Home behaves exactly like back.
			case android.R.id.home : retornoTela(); return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		retornoTela();
	}
	
	private void retornoTela(){
		Intent intent = new Intent();
		// Returns an explicit null RETORNO, so the caller can tell a user cancel from erro, which
		// also uses RESULT_CANCELED but carries an error text.
		intent.putExtra(ListaPesquisa.RETORNO, (String) null);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	private void erro(final String error){
		Intent intent = new Intent();
		intent.putExtra(RETORNO, error);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * Because the class is static, it reaches the activity only through the callback.
	 */
	private static class AsyncRecuperaLista extends AsyncTask<String, Void, String>{
		
		CallBackLista cb;
		DialogWait dialogWait;
		
		private AsyncRecuperaLista(final CallBackLista cb){
			this.cb = cb;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// onPreExecute runs on the UI thread, so the dialog is created with the activity
			// context before the worker thread starts.
			dialogWait = new DialogWait(cb.pegarContexto(), cb.pegarContexto().getString(R.string.SELSAREN), cb.pegarContexto().getString(R.string.CARREGANDO_APP));
			dialogWait.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return cb.doInBackground();
		}
		
		@Override
		protected void onPostExecute(String result) {
			dialogWait.dismiss();
			
			// A null result means success; any string, including an empty one, is passed on as an
			// error.
			if(result == null)
				cb.onPostExecuteSucess();
			else
				cb.onPostExecuteError(result);
		}
	}
	
	private CallBackLista callBackLista = new CallBackLista() {
		
		@Override
		public String doInBackground() {
			try{
				 // Looks up the table in the personalisation first and only falls back to the
				 // provider lookup, which needs a context, when that returns null.
				 Tabela tabelaPesquisa = personalizacao.getTabelaPesquisa(campoPesquisa.getIdObjeto());
				 if (tabelaPesquisa == null)
					 tabelaPesquisa = personalizacao.getTabelaProviderPesquisa(pegarContexto(), campoPesquisa.getIdObjeto());
				 if(tabelaPesquisa != null){
					 lista = tabelaPesquisa.pesquisa(filtrosPesquisa.getForma(), filtrosPesquisa.getPadrao(), filtrosPesquisa.getOrdem(), parametrosPesquisa);

					 // An empty result counts as an error, so the activity finishes with
					 // PESQ_ERRO_SEM_REGISTRO instead of showing an empty list.
					 if(lista != null && !lista.isEmpty())
						 return null;
					 else
						 return getString(R.string.PESQ_ERRO_SEM_REGISTRO);
				 }
				 else{
					 return getString(R.string.G_E004) + ", " + getString(R.string.G_E020);
				 }
			}catch(final Exception e){
				// getMessage may be null, and null is read as success, so a message-less exception
				// returns its description instead.
				return e.getMessage() != null ? e.getMessage() : e.toString();
			}
		}
		
		@Override
		public void onPostExecuteError(String error) {
			erro(error);
		}
		
		@Override
		public void onPostExecuteSucess() {
			configuraLista();
		}
		
		@Override
		public Context pegarContexto() {
			return ListaPesquisa.this;
		}
	};

	SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			// Returning false leaves submission to the SearchView; filtering already happens on
			// every text change.
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			if (listAdapter != null)
				listAdapter.filtroSearch.filter(newText);
			return false;
		}
	};
	
	public class ListaPesquisaAdapter extends RecyclerView.Adapter<ListaPesquisaAdapter.ListaPesquisaViewHolder> {
		
		private Context ctx;
		private List<HashMap<String, String>> lista;
		/**
		 * listaAll is a snapshot of the full results taken in the constructor, and filtering
		 * always starts from it; lista is the activity's list object and is rewritten in place.
		 */
		private List<HashMap<String, String>> listaAll;
		private int idLayout;
		private int idItem1;
		private int idItem2;
		private OnItemClickListener listener;

		public ListaPesquisaAdapter(final Context ctx, final List<HashMap<String, String>> lista, final String tipoPesquisa, final PersonalizacaoTelaCampos personalizacaoCampos){
			this.ctx = ctx;
			this.lista = lista;
			this.listaAll = new ArrayList<>(lista);

			// An ALTURA_LINHA_LISTA_PESQ value of 0 selects the compact layouts, and any other
			// value the _padd layouts. Type "0" shows code and description; other types show only
			// the description, with idItem1 set to -1 to mark that no code view exists.
			if(personalizacaoCampos.getParametros().getIntegerConfig("ALTURA_LINHA_LISTA_PESQ") == 0){
				if(tipoPesquisa.equals("0")){
					idLayout = R.layout.pesquisa_lista_item_1;
					idItem1  = R.id.lista_pesquisa_1_codigo;
					idItem2  = R.id.lista_pesquisa_1_descricao;
				}
				else{
					idLayout = R.layout.pesquisa_lista_item_2;
					idItem1  = -1;
					idItem2  = R.id.lista_pesquisa_2_descricao;
				}
			} else {
				if(tipoPesquisa.equals("0")){
					idLayout = R.layout.pesquisa_lista_item_1_padd;
					idItem1  = R.id.lista_pesquisa_1_codigo_padd;
					idItem2  = R.id.lista_pesquisa_1_descricao_padd;
				}
				else{
					idLayout = R.layout.pesquisa_lista_item_2_padd;
					idItem1  = -1;
					idItem2  = R.id.lista_pesquisa_2_descricao_padd;
				}
			}
		}
		
		@NonNull
		@Override
		public ListaPesquisaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(idLayout, parent, false);
			return new ListaPesquisaViewHolder(v);
		}

		@Override
		public void onBindViewHolder(@NonNull final ListaPesquisaViewHolder holder, int position) {
			HashMap<String, String> item = lista.get(position);
			
			// Stripes alternate by position, so position 0 gets selector_list and position 1 gets
			// selector_list_aux; after filtering, the stripes follow the filtered positions.
			if(position % 2 == 0)
				holder.view.setBackgroundResource(R.drawable.selector_list);
			else
				holder.view.setBackgroundResource(R.drawable.selector_list_aux);

			// tvCodi is only looked up when idItem1 is above -1, so it is null otherwise and must
			// not be touched.
			if(idItem1 > -1)
				holder.tvCodi.setText(item.get(CODIGO));
				
			// The spannable description is passed to StringUtil.setCorString with the amarelo_1
			// colour and the label strings below; the array is rebuilt on every bind.
			if(item.containsKey(DESCRICAO_SPANNABLE)){
				final int cor = ContextCompat.getColor(ctx, R.color.amarelo_1);
				final String [] marcas = new String [] {ctx.getString(R.string.PLACA_), ctx.getString(R.string.MOD_),  ctx.getString(R.string.MODELO_), ctx.getString(R.string.PLACA_), ctx.getString(R.string.CHASSI_),
						 ctx.getString(R.string.COMP_), ctx.getString(R.string.CMP_), ctx.getString(R.string.SUBCOMP_), ctx.getString(R.string.SCMP_), ctx.getString(R.string.FAB_), ctx.getString(R.string.CCUSTO_), 
						 ctx.getString(R.string.EVENTO_), ctx.getString(R.string.AREA_), ctx.getString(R.string.CLASSE_), ctx.getString(R.string.ULTIMA_MEDICAO_), ctx.getString(R.string.MED_1_KM), ctx.getString(R.string.MED_2_KM),
						 ctx.getString(R.string.MED_1_H), ctx.getString(R.string.MED_2_H), ctx.getString(R.string.PERIODO_), ctx.getString(R.string.NOME_), ctx.getString(R.string.DATA_), ctx.getString(R.string.INF_),
						 ctx.getString(R.string.VERSAO_), ctx.getString(R.string.EDICAO_), ctx.getString(R.string.NUM_CONTROLE_), ctx.getString(R.string.NUM_SERIE_), ctx.getString(R.string.PN_), ctx.getString(R.string.DOT_),
						 ctx.getString(R.string.SERIE_), ctx.getString(R.string.SISTEMA_), ctx.getString(R.string.LOCAL_), ctx.getString(R.string.FABR_), ctx.getString(R.string.MODE_),
						 ctx.getString(R.string.DESE_), ctx.getString(R.string.MEDI_), ctx.getString(R.string.ANO_), ctx.getString(R.string.ANOS_), ctx.getString(R.string.SERVICO_ABREV_), ctx.getString(R.string.SISTEMA_ABREV_),
						 ctx.getString(R.string.LOCAL_ABREV_), ctx.getString(R.string.DESC_ABREV_), ctx.getString(R.string.ORIGEM_), ctx.getString(R.string.UNID_ABREV_), ctx.getString(R.string.CUSTO_)};
				
				holder.tvDesc.setText(StringUtil.setCorString(item.get(DESCRICAO_SPANNABLE), marcas, cor));
			}
			else{
				holder.tvDesc.setText(item.get(DESCRICAO));
			}
		}
		
		@Override
		public long getItemId(int position) {
			// The item id is just the position, so ids change whenever the list is filtered.
			return position;
		}

		@Override
		public int getItemCount() {
			return lista.size();
		}
		
		public HashMap<String, String> getItem(int position){
			return lista.get(position);
		}

		public void setOnItemClickListener(final OnItemClickListener listener){
			this.listener = listener;
		}

		public interface OnItemClickListener{
			void onItemClick(int position);
		}

		protected class ListaPesquisaViewHolder extends RecyclerView.ViewHolder {
			public View view;
			public TextView tvCodi;
			public TextView tvDesc;

			public ListaPesquisaViewHolder(@NonNull View itemView) {
				super(itemView);
				this.view = itemView;


				if(idItem1 > -1)
					this.tvCodi = itemView.findViewById(idItem1);

				this.tvDesc = itemView.findViewById(idItem2);

				itemView.setOnClickListener(v -> {
					// The position can be NO_POSITION while the list is being changed, so such
					// clicks are ignored.
					final int pos = getAdapterPosition();
					if(pos != RecyclerView.NO_POSITION && listener != null){
						listener.onItemClick(pos);
					}
				});
			}
		}

		Filter filtroSearch = new Filter(){

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<HashMap<String, String>> listaFiltrada = new ArrayList<>();

				try{
					// An empty query restores the full list.
					if(TextUtils.isEmpty(constraint)){
						listaFiltrada.addAll(listaAll);
					}
					else{
						for(HashMap<String, String> item : listaAll){
							// A row matches when its CODIGO, DESCRICAO or DESCRICAO_SPANNABLE
							// contains the query, ignoring case; each && guards its own key before
							// the || chain. For example, the query "ab" matches CODIGO "AB12".
							if(!TextUtils.isEmpty(item.get(CODIGO)) && item.get(CODIGO).toLowerCase().contains(constraint.toString().toLowerCase()) || 
							   !TextUtils.isEmpty(item.get(DESCRICAO)) && item.get(DESCRICAO).toLowerCase().contains(constraint.toString().toLowerCase()) ||
							   !TextUtils.isEmpty(item.get(DESCRICAO_SPANNABLE)) && item.get(DESCRICAO_SPANNABLE).toLowerCase().contains(constraint.toString().toLowerCase())){
								listaFiltrada.add(item);
							}
						}
					}

					FilterResults filtroResult = new FilterResults();
					filtroResult.values = listaFiltrada;
					return filtroResult;
				}catch(Exception e){
					ToastUtil.showShortInfo(ctx, e.getMessage());
					// Returning null makes publishResults skip its update, so the displayed list
					// stays as it was.
					return null;
				}
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				try{
					if(results != null && results.values != null){
						// The list is cleared and refilled rather than replaced, so the activity's
						// field, which is the same object, also reflects the filter;
						// notifyDataSetChanged then rebinds every row.
						lista.clear();
						lista.addAll((List) results.values);
						notifyDataSetChanged();
					}
				}catch(Exception e){
					ToastUtil.showShortInfo(ctx, e.getMessage());
				}
			}
		};

	}
}
