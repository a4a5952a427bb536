/*
 * Spinner choosing between the REQUISICAO and DEVOLUCAO movement types; the entries are listed
 * from the tipo_movimento_req string array and stored as "R" or "D".
 */
package br.com.selsaren.OM.cadastro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.com.selsaren.OM.R;
import br.com.selsaren.gui.CustomSpinner;
import br.com.selsaren.gui.cadastro.BaseTelaCadastro;

public class CustomSpinnerTipoMovimento extends CustomSpinner { 
	
	public static final String REQUISICAO 				= "R";
	public static final String DEVOLUCAO 				= "D";
	
	public CustomSpinnerTipoMovimento(BaseTelaCadastro contexto) {
		super(contexto);
	}

	public CustomSpinnerTipoMovimento(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSpinnerTipoMovimento(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public void configuroesAdicionais(BaseTelaCadastro contexto) {	
		// The listener reads the same array again, so the description shows the chosen entry's
		// text prefixed with a space.
		setAdapter( new ArrayAdapter<String>(contexto, R.layout.spinner_item, contexto.getResources().getStringArray(R.array.tipo_movimento_req)));
		setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {	
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				tvDescricao.setText(String.format(" %s", contexto.getResources().getStringArray(R.array.tipo_movimento_req)[position]));
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	public String getValor() {
		// Position -1 (no selection) gives an empty string and 0 gives REQUISICAO. Any other
		// position, for example 1 or 2, gives DEVOLUCAO.
		if (getSelectedItemPosition() < 0)
			return "";
		if (getSelectedItemPosition() == 0)
			return REQUISICAO;
		return DEVOLUCAO;
	}
}
