package br.com.selsaren.gui.cadastro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.pesquisa.GerenciaPesquisa;
import br.com.selsaren.gui.pesquisa.ListaPesquisa;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.Global;

/**
 * Base das telas em forma de dialogo: barra de titulo, linhas de campo (titulo, edicao, botao de
 * pesquisa e descricao) e a ultima localizacao do aparelho.
 */
public class BaseActivity extends AppCompatActivity {

	/** Pedido da lista de pesquisa (GerenciaPesquisa). */
	public static final int ID_RESULT_PESQUISA = GerenciaPesquisa.ID_RESULT_PESQUISA;

	protected Localizacao playService;
	protected Localizacao gps;

	/** Edicao que recebe o codigo escolhido na pesquisa. */
	private EditText etRetornoPesquisa;

	public Context getContext() {
		return this;
	}

	protected Activity getActivity() {
		return this;
	}

	protected void setToolBarInActivityAsDialog(int idToolbar, int idTitulo, int idSubtitulo) {
		Toolbar toolbar = findViewById(idToolbar);
		if (toolbar == null) {
			return;
		}
		toolbar.setTitle(idTitulo);
		if (idSubtitulo != -1) {
			toolbar.setSubtitle(idSubtitulo);
		}
	}

	/**
	 * Liga o campo a sua linha: titulo, edicao (valor do campo), botao de pesquisa e descricao pela
	 * tabela. Sem campo, a linha fica oculta e o retorno e null.
	 */
	public EditText configuraLinha(final Field field, TableRow row, final Tabela tabelaPesquisa, final PersonalizacaoTelaCampos personalizacao) {
		if (field == null) {
			row.setVisibility(View.GONE);
			return null;
		}
		row.setVisibility(View.VISIBLE);
		((TextView) row.findViewById(R.id.cadastro_label)).setText(String.format(" %s: ", field.getTitulo()));

		final EditText editText = localizaEditText(row);
		final TextView tvDescricao = row.findViewById(R.id.cadastro_label_desc);
		BaseTelaCadastro.configuraEditText_String(this, field, editText);
		if (field.getValorCampo() != null) {
			editText.setText(field.getValorCampo());
		}

		int visibilidadeDescricao = (tabelaPesquisa != null) ? View.VISIBLE : View.GONE;
		row.findViewById(R.id.cadastro_linha_descricao).setVisibility(visibilidadeDescricao);
		row.findViewById(R.id.cadastro_linha_separador).setVisibility(visibilidadeDescricao);

		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				field.setValorCampo(s.toString());
				if (tabelaPesquisa != null && tvDescricao != null) {
					tvDescricao.setText(getDescricaoLinha(field, tabelaPesquisa));
				}
				afterTextChangedCustom(field);
			}
		});

		View btPesquisa = row.findViewById(R.id.cadastro_bt_pesq);
		btPesquisa.setVisibility((tabelaPesquisa != null && field.getPesquisa()) ? View.VISIBLE : View.GONE);
		btPesquisa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				abrePesquisa(field, editText, personalizacao);
			}
		});
		return editText;
	}

	/** Descricao do codigo da linha; vazia quando nao localizada. */
	protected String getDescricaoLinha(Field field, Tabela tabela) {
		String valor = field.getValorCampo();
		if (valor == null || valor.trim().isEmpty()) {
			return "";
		}
		ParametrosPesquisa parametros = getParametrosDescricaoLinha(field);
		if (parametros == null) {
			parametros = new ParametrosPesquisa();
			parametros.addParametro(R.integer.CAMPO, valor);
		}
		String descricao = tabela.getDescricao(parametros);
		return (descricao == null) ? "" : String.format(" %s", descricao);
	}

	/** Abre a lista de pesquisa do campo; o codigo escolhido vai para a edicao informada. */
	protected void abrePesquisa(Field field, EditText editText, PersonalizacaoTelaCampos personalizacao) {
		ParametrosPesquisa parametros;
		try {
			parametros = getParametrosPesquisaLinha(field);
		} catch (Exception e) {
			new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
			return;
		}
		etRetornoPesquisa = editText;
		new GerenciaPesquisa(this, field, parametros, personalizacao);
	}

	/** Edicao da linha do campo. */
	protected static EditText localizaEditText(ViewGroup grupo) {
		for (int i = 0; i < grupo.getChildCount(); i++) {
			View filho = grupo.getChildAt(i);
			if (filho instanceof EditText) {
				return (EditText) filho;
			}
			if (filho instanceof ViewGroup) {
				EditText editText = localizaEditText((ViewGroup) filho);
				if (editText != null) {
					return editText;
				}
			}
		}
		return null;
	}

	public void setEnableLinha(TableRow row, boolean habilitado) {
		EditText editText = localizaEditText(row);
		if (editText != null) {
			editText.setEnabled(habilitado);
		}
		row.findViewById(R.id.cadastro_bt_pesq).setEnabled(habilitado);
	}

	/** Filtros da pesquisa da linha; null = sem filtro. */
	public ParametrosPesquisa getParametrosPesquisaLinha(Field campo) throws Exception {
		return null;
	}

	/** Parametros da descricao da linha; null = o codigo digitado (CAMPO). */
	public ParametrosPesquisa getParametrosDescricaoLinha(Field campo) {
		return null;
	}

	protected void afterTextChangedCustom(Field campo) {
	}

	/** Liga a localizacao do aparelho (ultima posicao conhecida pelo sistema). */
	protected void conectarPlayService(Parametros parametros, Object aoConectar, Object aoFalhar) {
		playService = new Localizacao(this);
		gps = playService;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ID_RESULT_PESQUISA && resultCode == RESULT_OK && data != null && etRetornoPesquisa != null) {
			String codigo = data.getStringExtra(ListaPesquisa.RETORNO);
			if (codigo != null) {
				etRetornoPesquisa.setText(codigo);
			}
		} else if (requestCode == ID_RESULT_PESQUISA && resultCode == RESULT_CANCELED && data != null
				&& data.getStringExtra(ListaPesquisa.RETORNO) != null) {
			// Pesquisa sem registro: a lista devolve a mensagem; voltar devolve RETORNO nulo.
			exibeAvisoPesquisa(data.getStringExtra(ListaPesquisa.RETORNO));
		}
	}

	/** Aviso que a lista de pesquisa devolve ao cancelar (nenhum registro, erro). */
	protected void exibeAvisoPesquisa(String aviso) {
		Global.exibeMensagemToast(this, aviso);
	}

	/**
	 * Ultima localizacao conhecida pelo LocationManager; null sem permissao ou sem posicao.
	 */
	public static class Localizacao {
		private final Context context;
		private boolean ativo;

		public Localizacao(Context context) {
			this.context = context;
		}

		public void start() {
			ativo = true;
		}

		public void stop() {
			ativo = false;
		}

		public Location getLastLocation() {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (!ativo || lm == null) {
				return null;
			}
			try {
				Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				return (location != null) ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException e) {
				return null;
			}
		}
	}
}
