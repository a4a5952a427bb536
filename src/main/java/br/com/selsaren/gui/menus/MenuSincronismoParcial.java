package br.com.selsaren.gui.menus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.selsaren.R;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.Sincronismo;

/**
 * Lista as opcoes de sincronismo do modulo (ConfiguracaoOnline.getIDOpcoesSincronismo); a opcao
 * escolhida define os codigos e abre a tela de sincronismo.
 */
public class MenuSincronismoParcial extends Activity {

	private ConfiguracaoOnline configOnline;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_sincronismo_parcial);

		configOnline = getIntent().getParcelableExtra("CONFIGURA DADOS");

		final ListView lista = findViewById(R.id.menu_sinc_parcial_lista);
		lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(configOnline.getIDOpcoesSincronismo())));
		lista.setOnItemClickListener((parent, view, posicao, id) -> {
			configOnline.setIDSincronismo(this, posicao);
			startActivity(new Intent(this, Sincronismo.class)
					.putExtra("CONFIGURA DADOS", configOnline)
					.putExtra("SINCRONISMO_AUTOMATICO", configOnline.executarSincTelaProgressoAutomaticamente()));
			finish();
		});
	}
}
