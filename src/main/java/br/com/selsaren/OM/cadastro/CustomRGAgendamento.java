/*
 * Yes/no radio group whose value is stored as "1" or "0". configuroesAdicionais must run before
 * any getter or setter, because it binds the two buttons.
 */
package br.com.selsaren.OM.cadastro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import br.com.selsaren.OM.R;
import br.com.selsaren.gui.CustomRadioGroup;
import br.com.selsaren.gui.cadastro.BaseTelaCadastro;

public class CustomRGAgendamento extends CustomRadioGroup{
	
	private RadioButton rbSim;
	private RadioButton rbNao;
	
	public CustomRGAgendamento(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRGAgendamento(Context context) {
		super(context);
	}
	
	public boolean isAgendamento(){
		return rbSim.isChecked();
	}
	
	public void configuroesAdicionais(BaseTelaCadastro contexto){
		rbSim = (RadioButton) findViewById(R.id.rb_agendamento_sim );
		rbNao = (RadioButton) findViewById(R.id.rb_agendamento_nao );
		// No is the default choice, so getValor returns "0" until the user or setValor picks yes.
		rbNao.setChecked(true);
	}
	
	public String getValor() {
		return isAgendamento() ? "1" : "0";
	}
	
	public void setValor(int valor){
		// Only 0 selects rbNao; any other value, for example 2 or -1, selects rbSim.
		if (valor == 0)
			rbNao.setChecked(true);
		else
			rbSim.setChecked(true);
	}
}
