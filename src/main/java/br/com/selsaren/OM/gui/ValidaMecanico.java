package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.gui.pesquisa.GerenciaPesquisa;
import br.com.selsaren.util.EdgeToEdgeUtil;
import br.com.selsaren.util.Global;

/** 
 * TELA: Validar Mecanico
 * DEVOLVE O SEGUINTE PARAMETRO: 
 * EXTRA_MECANICO 	= Codigo do Mecanico
 */
public class ValidaMecanico extends Activity {

	// Auxiliares
	private EditText etRetornoPesquisa = null;
	
	// Elementos da tela
	private EditText etMecanico = null;
	/**
	 * Mechanic password; both fields are required before a result is returned.
	 */
	private EditText etSenha = null;
	
	public static final String EXTRA_MECANICO = "mecanico";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EdgeToEdgeUtil.setDecorFitsSystemWindows(getWindow());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false); // Nao permitir tocar na outra parte da tela para fechar a Activity corrente

		// Reuses the stock balance update layout and its ids for mechanic validation.
		setContentView(R.layout.atualiza_saldo_estoque);

		EdgeToEdgeUtil.applyEdgeToEdge(findViewById(R.id.root_container), findViewById(R.id.content_container));

		// Listners
		findViewById(R.id.atualiza_saldo_estoque_bt_mecanico).setOnClickListener(listenerPesquisar);
		findViewById(R.id.atualiza_saldo_estoque_bt_atualizar).setOnClickListener(listenerAtualizar);
		findViewById(R.id.atualiza_saldo_estoque_bt_cancelar).setOnClickListener(listenerCancelar);		
		
		// Elementos da tela
		etMecanico = (EditText)findViewById(R.id.atualiza_saldo_estoque_ed_mecanico);
		etSenha = (EditText)findViewById(R.id.atualiza_saldo_estoque_ed_senha);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pesquisa de Mecanico		
		if(requestCode == 800) { 
			if (resultCode == RESULT_OK) {
				if (data != null && !data.getExtras().isEmpty()) {
					String msg = (String) data.getExtras().get("RETORNO");
					if (msg != null) {
						// Fills the field that was set as the search target before the search
						// started, or the mechanic field if the screen was recreated meanwhile.
						if (etRetornoPesquisa == null) {
							etRetornoPesquisa = etMecanico;
						}
						etRetornoPesquisa.setText(msg);
					}
					else {
						Global.exibeMensagemToast(this, getResources().getString(R.string.LOGIN_ERROR_RETORNO));
					}					
				}
			}
			else if(resultCode == RESULT_CANCELED) {
				// A canceled search may still send a message in RETORNO; data may be null when
				// the user backs out.
				String msg = data != null ? (String) data.getExtras().get("RETORNO") : null;
				if (msg != null) {
					Global.exibeMensagemToast(this, msg);
				}
			}
			else {
				Global.exibeMensagemToast(this, getResources().getString(R.string.LOGIN_ERROR_RECUPERAR_INFO));
			}
		}
	}

	/**
	 * consisteDados
	 * - efetua a consistencia dos dados digitados pelo usuario
	 */
	private void consisteDados() throws Exception {
		
		// Verifica mecanico
		if (etMecanico.getText().length() == 0) {
			throw new Exception(getString(R.string.OM_MECANICO) + " " + getString(R.string.LOGIN_CONSISTE_OBRIGA));
		}
		// Consiste o mecanico
		new TabMecanico().consistencia(this, new String[]{etMecanico.getText().toString()});
		
		// Verifica senha
		if (etSenha.getText().length() == 0) {
			throw new Exception(getString(R.string.OM_SENHA) + " " + getString(R.string.LOGIN_CONSISTE_OBRIGA));
		}		
		// Consiste a senha do mecanico
		new TabMecanico().consisteSenha(this, etMecanico.getText().toString(), etSenha.getText().toString());
	}
	
	// Listeners
	View.OnClickListener listenerAtualizar = new View.OnClickListener() {
		// Returns the mechanic code only after every check in consisteDados passes; any failure
		// keeps the screen open with a dialog.
		public void onClick(View v) {		
			try {
				consisteDados();
			}
			catch (Exception e) {
				new DialogConsistencia(DialogConsistencia.TIPO_OK, e.getMessage()).exibeDialog(ValidaMecanico.this);
				return;
			}

			Intent intent = new Intent();
			intent.putExtra(EXTRA_MECANICO, etMecanico.getText().toString());		
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	View.OnClickListener listenerCancelar = new View.OnClickListener() {
		public void onClick(View v) {
			setResult(RESULT_CANCELED);			
			finish();
		}
	};

	View.OnClickListener listenerPesquisar = new View.OnClickListener() {		
		public void onClick(View v) {
			Field field = null;
			
			// Pesquisa do mecanico
			if(v == findViewById(R.id.atualiza_saldo_estoque_bt_mecanico)) {
				// Builds a throwaway search field for the mechanic lookup; its result comes back
				// through onActivityResult.
				field = Field.criaFieldAuxiliar(2500000, true, true, true, getString(R.string.OM_MECANICO));
				etRetornoPesquisa = etMecanico;
			}
			
			// etRetornoPesquisa is set only by the mechanic button, the only view this listener is
			// attached to.
			etRetornoPesquisa.requestFocus();					
			// Chama pesquisa
			PersonalizacaoTelaCampos ptc =new PersonalizacaoTelaCamposOM();
			new GerenciaPesquisa(ValidaMecanico.this, field, null, ptc);
		}
	};
}
