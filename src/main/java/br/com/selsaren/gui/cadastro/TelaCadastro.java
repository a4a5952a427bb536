package br.com.selsaren.gui.cadastro;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.appcompat.widget.Toolbar;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;

/**
 * Tela de cadastro (ficha) aberta com os extras id_tela (cabecalho e, opcional, itens),
 * configuracao e personalizacao.
 */
public class TelaCadastro extends BaseTelaCadastro {

	private TelaCadastroFragmentLista fragmentLista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_cadastro);
		if (!carregaFicha()) {
			return;
		}
		conectarPlayService(personalizacao.getParametros(), null, null);
		((Toolbar) findViewById(R.id.tela_cadastro_toolbar)).setTitle(personalizacao.getTituloActionBar(this, R.string.app_titulo));

		configuraAbas();
		montaLinhas((TableLayout) findViewById(R.id.tela_cadastro_tabela), tabulacaoAtual, vetorObjetosTela);

		if (idTelas.length > 1) {
			TableLayout tabelaItem = findViewById(R.id.tela_cadastro_tabela_item);
			tabelaItem.setVisibility(View.VISIBLE);
			montaLinhas(tabelaItem, FieldsFicha.ITEM, vetorObjetosItem);
			personalizacao.configurarValorObjetosTelaItem(this);
			findViewById(R.id.tela_cadastro_bt_item).setVisibility(View.VISIBLE);
			findViewById(R.id.tela_cadastro_bt_item).setOnClickListener(v -> {
				if (acaoGravarItem()) fragmentLista.atualizaLista();
			});
			fragmentLista = new TelaCadastroFragmentLista();
			getSupportFragmentManager().beginTransaction().replace(R.id.tela_cadastro_lista_item, fragmentLista).commitNow();
			findViewById(R.id.tela_cadastro_lista_item).setVisibility(
					personalizacao.habilitarTelaCadastroListaItem(this, fragmentLista) ? View.VISIBLE : View.GONE);
		}

		if (personalizacao.utilizaCamera(this)) {
			findViewById(R.id.tela_cadastro_bt_foto).setVisibility(View.VISIBLE);
			findViewById(R.id.tela_cadastro_bt_foto).setOnClickListener(
					v -> startActivityForResult(TelaFotoUtil.getIntentCamera(), TelaFotoUtil.ID_RESULT_ACTIVITY_FOTO));
		}
		findViewById(R.id.tela_cadastro_bt_gravar).setOnClickListener(v -> acaoGravar());
		findViewById(R.id.tela_cadastro_bt_cancelar).setOnClickListener(v -> onBackPressed());
	}

	/** Um botao por tabulacao quando a ficha tem mais de uma. */
	private void configuraAbas() {
		if (fieldsFicha.getTabulacoes().isEmpty()) {
			return;
		}
		tabulacaoAtual = fieldsFicha.getTabulacoes().get(0);
		if (fieldsFicha.getTabulacoes().size() < 2) {
			return;
		}
		LinearLayout abas = findViewById(R.id.tela_cadastro_abas);
		abas.setVisibility(View.VISIBLE);
		for (final Integer tab : fieldsFicha.getTabulacoes()) {
			Button aba = new Button(this);
			aba.setText(String.valueOf(tab));
			aba.setOnClickListener(v -> {
				atualizaValorFields();
				tabulacaoAtual = tab;
				montaLinhas((TableLayout) findViewById(R.id.tela_cadastro_tabela), tab, vetorObjetosTela);
			});
			abas.addView(aba);
		}
	}

	@Override
	public Location getLastLocation() {
		return (gps == null) ? null : gps.getLastLocation();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (playService != null) playService.start();
	}

	@Override
	protected void onStop() {
		if (playService != null) playService.stop();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TelaFotoUtil.ID_RESULT_ACTIVITY_FOTO) {
			if (resultCode == RESULT_OK) {
				try {
					Foto foto = TelaFotoUtil.recebeFotoCamera(this, data, "OS" + getIDFicha(),
							personalizacao.getConfiguraOnline().getFotoQualityFactor());
					if (foto != null) fieldsFicha.adicionaFoto(foto);
				} catch (Exception e) {
					new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
				}
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
