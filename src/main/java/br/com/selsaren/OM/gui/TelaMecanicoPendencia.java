/*
 * Shows a dialog-style screen that tells the user a mechanic has a pending item of one of two
 * kinds, service or machine stop (MPARADA), shows that mechanic's last service, and asks yes or
 * no. The caller passes the mechanic code and the kind as extras. The details come from
 * DBItemMecanico, and the rows shown depend on the kind. Yes returns RESULT_OK, while No or back
 * returns RESULT_CANCELED. Both results carry the mechanic code back to the caller.
 */
package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.table.TabMecanico;

public class TelaMecanicoPendencia extends Activity {

	public static final String EXTRA_NUMEMECA = "NUMEMECA";
	public static final String EXTRA_TIPO_PENDENCIA = "TIPO";
	
	// Tipo de pendencia
	public static final int C_TIPO_SERVICO = 0;
	/**
	 * Only C_TIPO_SERVICO is tested anywhere below, so any other value, not just 1, is handled as
	 * a machine stop.
	 */
	public static final int C_TIPO_MPARADA = 1;
	
	/**
	 * Kept from the launching intent so that fecharTela can send it back with either result.
	 */
	private String numemeca = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		
		setContentView(R.layout.tela_mecanico_pendencia);
		
		TextView tvs;
		
		numemeca = getIntent().getExtras().getString(EXTRA_NUMEMECA);
		String equipamento = numemeca + " - " + new TabMecanico().getDescricao(numemeca);

		// Bundle.getInt returns 0 when the key is absent, so a caller that omits the kind gets the
		// service layout.
		int tipo = getIntent().getExtras().getInt(EXTRA_TIPO_PENDENCIA);
		String tipoPendencia = (tipo == C_TIPO_SERVICO) ? getString(R.string.INFO_MECANICO_PENDENCIA_SERVICO) : getString(R.string.INFO_MECANICO_PENDENCIA_MPARARA);
		// tipoAux always names the other kind, e.g. tipo 1 gives tipoPendencia the MPARADA text
		// and tipoAux the SERVICO text.
		String tipoAux = (tipo == C_TIPO_SERVICO) ? getString(R.string.INFO_MECANICO_PENDENCIA_MPARARA) : getString(R.string.INFO_MECANICO_PENDENCIA_SERVICO);
		
		String msg = getString(R.string.INFO_MECANICO_PENDENCIA).replace("@NUMEMECA@", equipamento).replace("@TIPO_PENDENCIA@", tipoAux);
		tvs = (TextView)findViewById(R.id.tela_mecanico_pendencia_tv_info);
		tvs.setText(msg);
		
		String msgAux = getString(R.string.INFO_MECANICO_PENDENCIA_DESC).replace("@TIPO_PENDENCIA@", tipoPendencia).replace("@TIPO_AUX@", tipoAux);
		tvs = (TextView)findViewById(R.id.tela_mecanico_pendencia_tv_info_aux);
		tvs.setText(msgAux);
		
		// Popula as informacoes do ultimo servico (MPARADA ou SERVICO) do mecanico
		DadosUltimoServico dus = new DBItemMecanico().recuperaUltimoServico(numemeca);
		// For a service the OS, equipment and start date/time rows are shown and the machine stop
		// row is hidden, and otherwise the reverse, matching the fields filled below.
		findViewById(R.id.tela_mecanico_pendencia_row_os).setVisibility((tipo == C_TIPO_SERVICO) ? View.VISIBLE : View.GONE);
		findViewById(R.id.tela_mecanico_pendencia_row_equipamento).setVisibility((tipo == C_TIPO_SERVICO) ? View.VISIBLE : View.GONE);
		findViewById(R.id.tela_mecanico_pendencia_row_datahora).setVisibility((tipo == C_TIPO_SERVICO) ? View.VISIBLE : View.GONE);
		findViewById(R.id.tela_mecanico_pendencia_row_mparada).setVisibility((tipo == C_TIPO_SERVICO) ? View.GONE : View.VISIBLE);
		
		if(tipo == C_TIPO_SERVICO) {
			tvs = (TextView)findViewById(R.id.tela_mecanico_pendencia_tv_os);
			tvs.setText(dus.getNumeroOS());		
			tvs = (TextView)findViewById(R.id.tela_mecanico_pendencia_tv_equipamento);
			tvs.setText(dus.getEquipamento().frota);		
			tvs = (TextView)findViewById(R.id.tela_mecanico_pendencia_tv_datahora);
			tvs.setText(dus.getDataHoraInicial());
		}
		else {
			tvs = (TextView)findViewById(R.id.tela_mecanico_pendencia_tv_mparada);
			tvs.setText(dus.getMParadaDesc());
		}
		
		// Eventos
		Button bt;
		bt = (Button)findViewById(R.id.tela_mecanico_pendencia_bt_sim);
		bt.setOnClickListener(acaoSim);
		bt = (Button)findViewById(R.id.tela_mecanico_pendencia_bt_nao);
		bt.setOnClickListener(acaoNao);	
	}

	private OnClickListener acaoSim = new OnClickListener() {
		public void onClick(View v) {
			fecharTela(RESULT_OK);
		}
	};

	private OnClickListener acaoNao = new OnClickListener() {
		public void onClick(View v) {
			fecharTela(RESULT_CANCELED);
		}
	};

	@Override
	public void onBackPressed() {
		fecharTela(RESULT_CANCELED);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The search key opens the activity's search, and every other key takes the default
			// handling.
			return onSearchRequested();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * The same intent shape is used for both outcomes, so the caller can always read which
	 * mechanic the answer refers to.
	 */
	private void fecharTela(int resultCode) {
		Intent intent = new Intent();		
		intent.putExtra(EXTRA_NUMEMECA, numemeca);
		setResult(resultCode, intent);
		finish();
	}
}
