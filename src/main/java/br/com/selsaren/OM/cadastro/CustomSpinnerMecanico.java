/*
 * Spinner of mechanic codes taken from valid shifts. Picking a mechanic shows its description and,
 * on the host registration screen, fills dependent fields such as the section and the causing
 * agent. configuroesAdicionais builds the mechanics array and wires the listener, so it must run
 * first; the other methods read that array and the host screen it stored. Fields are found by
 * object id across tabs 1 to 4 of the host's fieldsFicha, and only a first-tab field also gets its
 * visible EditText updated.
 */
package br.com.selsaren.OM.cadastro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.gui.CustomSpinner;
import br.com.selsaren.gui.cadastro.BaseTelaCadastro;

import java.util.ArrayList;

public class CustomSpinnerMecanico extends CustomSpinner{

	/**
	 * Each row's first line is the mechanic code and its second line the description; an index
	 * into this array equals the spinner position.
	 */
	private RowDuasLinhas[] mecanicos;
	/**
	 * Host screen. It stays null until configuroesAdicionais runs, and while it is null
	 * carregaValoresDefault skips all field updates.
	 */
	private BaseTelaCadastro baseTelaCadastro;

	public CustomSpinnerMecanico(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinnerMecanico(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSpinnerMecanico(Context context) {
		super(context);
	}

	public void configuroesAdicionais(BaseTelaCadastro contexto) {
		this.baseTelaCadastro = contexto;
		// recupera de mecanico turno
		String[] dados = new DBTurno().recuperaMecanicoTurnoValidos( getContext() ); 
		if (dados != null && dados.length != 0) {
			mecanicos = new RowDuasLinhas[dados.length];
			TabMecanico tab = new TabMecanico();
			for(int i = 0; i < dados.length; i++){
				String codigo	= dados[i];
				// The entry whose code equals the OM_SELECAO_MECANICO text is a placeholder; it
				// gets the OM_SELECAO_MECANICO_DESEJADO label instead of a table lookup.
				String descricao = codigo.equalsIgnoreCase(getContext().getString(R.string.OM_SELECAO_MECANICO)) ? getContext().getString(R.string.OM_SELECAO_MECANICO_DESEJADO) : tab.getDescricao(codigo); 
				RowDuasLinhas row =  new CustomSpinner.RowDuasLinhas( codigo, descricao );
				mecanicos[i] = row;
			}			
		} else {
			// An empty array sends getValor, setSelection and setValor down their early-return
			// paths instead of failing on null.
			mecanicos = new RowDuasLinhas[0];
		} 
		setRowDuasLinhas(true);
		setAdapter(new ArrayAdapter<RowDuasLinhas>(getContext(), R.layout.spinner_item, mecanicos) );
		
		setOnItemSelectedListener(getListener());
		
	}
	
	public void setSelection(String codigo){
		if (mecanicos == null || mecanicos.length == 0)
			return;
		// With a single mechanic, that mechanic is selected whatever code is given.
		if (mecanicos.length == 1)
			super.setSelection(0, false );
		else
		 	super.setSelection(recuperaIndex(codigo) ,false );
	}
	
	private int recuperaIndex(String codigo){
		// Matching ignores case, and a null, empty or unknown code falls back to index 0. With
		// rows "A" and "B", the code "b" gives 1 and the code "X" gives 0.
		if ( codigo != null && codigo.length()>0) {
 			for (int i = 0; i < mecanicos.length ; i++)
		 		if (mecanicos[i].getLinha1().equalsIgnoreCase( codigo ) ) 
		 			return i;
		}
		return 0;
	}
	
	public void setValor(String codigo){
		if (mecanicos == null || mecanicos.length == 0)
			return;
		int index = recuperaIndex(codigo);
		// Dependent fields are filled here directly, not left to the selection listener.
		carregaValoresDefault(index);
		super.setSelection(index ,false );
	}
	
	public String getValor() {
		if (mecanicos == null || mecanicos.length == 0)
			return "0";
		return mecanicos[getSelectedItemPosition()].getLinha1();
	}
	
	private AdapterView.OnItemSelectedListener getListener(){
		return new AdapterView.OnItemSelectedListener() {	
		 	public void onItemSelected(AdapterView<?> adapter, final View v, int position, long id) {
		 		// The description is cleared first, so a negative position leaves it blank.
		 		tvDescricao.setText("");
		 		if (position > -1 )
		 			carregaValoresDefault(position);
			}	
		 	
		 	public void onNothingSelected(AdapterView<?> arg0) {		 	
		 		
			}
		};
	}
	
	public void carregaValoresDefault(int position){
		String codigoMecanico = mecanicos[position].getLinha1();
		// The placeholder entry only clears the description and fills no fields.
		if( codigoMecanico.equals(getContext().getString(R.string.OM_SELECAO_MECANICO)) ) {
			tvDescricao.setText("");
		} else {		
			tvDescricao.setText(String.format(" %s", (new TabMecanico()).getDescricao(codigoMecanico) ));
			if (baseTelaCadastro != null) {
				// The section lookup runs only when the screen has field 1100 or field 1200.
				boolean campoOSGerada = localizaCampos(1200);
				boolean campoOS		  = localizaCampos(1100);
				
				if (campoOS || campoOSGerada){
					String codseofMecanico = null;
					// A non-blank codiseof from PersonalizacaoTelaCamposOM.dadosInformeMecanico
					// takes priority over the mechanic's own section in TabMecanico.
					if (PersonalizacaoTelaCamposOM.dadosInformeMecanico != null &&
							PersonalizacaoTelaCamposOM.dadosInformeMecanico.getCodiseof() != null && 
								PersonalizacaoTelaCamposOM.dadosInformeMecanico.getCodiseof().trim().length() > 0) {
						codseofMecanico = PersonalizacaoTelaCamposOM.dadosInformeMecanico.getCodiseof();
					} else {
						codseofMecanico = (new TabMecanico()).getSecao(codigoMecanico);
					}
	 				if (codseofMecanico != null)  {
	 					// atualiza a secao no campo 1104 ou, sem ele, no campo 1201
	 					atualizaCampos( (campoOS? 1104 : 1201), codseofMecanico);
	 				} 
				}
				
				// Three conditions must all hold: the agent-type parameter equals ASSUME_OS, field
				// 1300 is on the screen, and encerraServicoCodiagca is null or empty.
				if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_TIPO_AGENTE) == TabParametro.ASSUME_OS && localizaCampos(1300) &&
					(PersonalizacaoTelaCamposOM.encerraServicoCodiagca == null || PersonalizacaoTelaCamposOM.encerraServicoCodiagca.length() <= 0)) {
					// assume o agente causador da ultima OS deste mecanico
					DadosUltimoServico ultOS = new DBItemMecanico().recuperaUltimoServico(codigoMecanico);
					// An OS number of null or "0" means there is no usable previous service, so
					// field 1305 is left as it is.
					if (ultOS != null && ultOS.getNumeroOS() != null && !ultOS.getNumeroOS().equals("0") ) {
						String agente = new DBOS().recuperaAgenteCausadorOS(ultOS.getNumeroOS());
						if (agente != null) {
						 	atualizaCampos(1305, agente);
						} 		
					} 
				}
			}
		}
	}
	
	public boolean isMecanicoPresente(String codigo) {
		if( mecanicos == null || mecanicos.length == 0)
			return false;
		// Codes are compared ignoring case, as in recuperaIndex.
		for(RowDuasLinhas mec: mecanicos){
			if(mec.getLinha1().equalsIgnoreCase(codigo))
				return true;
		}
		return false;
	}
	
	public void addMecanico(String codmec) {
		// No duplicate check is made here; isMecanicoPresente answers that question separately.
		RowDuasLinhas row =  new CustomSpinner.RowDuasLinhas( codmec, (new TabMecanico()).getDescricao(codmec));
		if( mecanicos == null || mecanicos.length == 0)
			mecanicos = new RowDuasLinhas[]{ row };
		else{
			// adicionado row ao final do array
			RowDuasLinhas[] outro = new RowDuasLinhas[mecanicos.length + 1];
			int u = 0;
			for( int j=0; j < mecanicos.length; j++) {
				outro[u] = mecanicos[j];
				u++;
			}
			outro[u] = row;
			mecanicos = outro;
		}
		// A new adapter is set so that the spinner shows the grown array.
		setAdapter(new ArrayAdapter<RowDuasLinhas>(getContext(), R.layout.spinner_item, mecanicos) );
	}
	
	private boolean localizaCampos(int idObjeto){
		// Tabs 1 to 4 are scanned in order, and the search stops at the first field with the id.
		int[] tabulacoes  = new int[] { 1,2,3,4 };
		for(int t : tabulacoes) {
			ArrayList<Field<?>> fields = baseTelaCadastro.fieldsFicha.getFieldsTela(t);
			if (fields != null && fields.size() != 0) {
				for(int i = 0; i < fields.size(); i++){
					if (fields.get(i).getIdObjeto() == idObjeto)
						return true;  
				}
			}
		}
		return false;
	}
	
	private void atualizaCampos(int idObjeto, String valor){
		 
		// posicao counts every field visited across tabs, starting at -1. After a hit on the third
		// field of tab 1 it is 2, and that value is used as the index into vetorObjetosTela.
		int posicao = -1;
		int[] tabulacoes  = new int[] { 1,2,3,4 };
		int t = 0;
		// The labelled break leaves both loops, so t keeps the index of the tab where the field
		// was found. When nothing matches, t ends at 4 and no view is touched.
		busca:
		for(t = 0; t < tabulacoes.length; t++) {
			ArrayList<Field<?>> fields = baseTelaCadastro.fieldsFicha.getFieldsTela(tabulacoes[t]);
			if (fields != null && fields.size() != 0) {
				for(int i = 0; i < fields.size(); i++){
					posicao++;
					if (fields.get(i).getIdObjeto() == idObjeto){
						((Field<String>) fields.get(i)).setValorCampo(valor);
						break busca;  
					}
				}
			}
		}
		
		// objeto da tela so e atualizado quando o campo esta na primeira tabulacao
		if (t == 0 && baseTelaCadastro.vetorObjetosTela.size() > posicao && baseTelaCadastro.vetorObjetosTela.get(posicao) instanceof EditText) {
 			 ((EditText) (baseTelaCadastro.vetorObjetosTela.get(posicao))).setText(valor);
		} 
	}
	
}
