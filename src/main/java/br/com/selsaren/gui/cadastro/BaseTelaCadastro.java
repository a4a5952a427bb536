package br.com.selsaren.gui.cadastro;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.selsaren.R;
import br.com.selsaren.cadastro.ConfiguracaoTelaCadastro;
import br.com.selsaren.cadastro.Consistencia;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.gui.CustomRadioGroup;
import br.com.selsaren.gui.CustomSpinner;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.scanner.nfc.ActNfcReader;
import br.com.selsaren.table.ParametrosPesquisa;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Motor das fichas de cadastro: monta as linhas dos campos configurados, consiste os campos e a
 * ficha pela Consistencia e grava pela Gravacao que a ConfiguracaoTelaCadastro indica.
 */
public abstract class BaseTelaCadastro extends BaseActivity {

	public static final String EXTRA_ID_TELA = "id_tela";
	public static final String EXTRA_CONFIGURACAO = "configuracao";
	public static final String EXTRA_PERSONALIZACAO = "personalizacao";

	public FieldsFicha fieldsFicha;
	/** Objetos de edicao da tabulacao exibida, na ordem dos campos. */
	public Vector<View> vetorObjetosTela = new Vector<View>();
	/** Objetos de edicao da tela de itens. */
	protected Vector<View> vetorObjetosItem = new Vector<View>();

	protected int[] idTelas;
	protected ConfiguracaoTelaCadastro configuracao;
	protected PersonalizacaoTelaCampos personalizacao;
	protected Consistencia consistencia;
	protected int tabulacaoAtual = 1;

	public int getIDFicha() {
		return idTelas[0];
	}

	public PersonalizacaoTelaCampos getPersonalizacao() {
		return personalizacao;
	}

	/** Campo exibido na posicao informada da tabulacao atual. */
	public Field getFieldTela(int indice) {
		return (Field) fieldsFicha.getFieldsTela(tabulacaoAtual).get(indice);
	}

	public abstract Location getLastLocation();

	/**
	 * Le os extras, carrega os campos e cria a consistencia; false quando a ficha nao pode abrir.
	 */
	protected boolean carregaFicha() {
		idTelas = getIntent().getIntArrayExtra(EXTRA_ID_TELA);
		configuracao = getIntent().getParcelableExtra(EXTRA_CONFIGURACAO);
		personalizacao = getIntent().getParcelableExtra(EXTRA_PERSONALIZACAO);
		try {
			fieldsFicha = new FieldsFicha(this, personalizacao.getDBSqlDDL(), idTelas);
			consistencia = (Consistencia) Class.forName(configuracao.getClassNameForConsistencia(getIDFicha()))
					.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), v -> finish());
			return false;
		}
		personalizacao.alteraConfiguracaoFieldsFicha(this);
		personalizacao.customizacaoFieldsFicha(this);
		personalizacao.configurarValorPadraoFields(this);
		if (idTelas.length > 1) {
			personalizacao.alteraConfiguracaoFieldsFichaItem(this);
			personalizacao.configurarValorPadraoFieldsItem(this);
		}
		return true;
	}

	/** Monta as linhas dos campos de uma tabulacao (ou da tela de itens, 100) na tabela. */
	protected void montaLinhas(TableLayout tabela, int tabulacao, Vector<View> objetos) {
		tabela.removeAllViews();
		objetos.clear();
		ArrayList<Field> fields = fieldsFicha.getFieldsTela(tabulacao);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			TableRow row = (TableRow) inflater.inflate(R.layout.cadastro_linha_lb_view_bt, tabela, false);
			tabela.addView(row);
			objetos.add(configuraObjetoLinha(field, row, i, tabulacao != FieldsFicha.ITEM));
		}
	}

	private View configuraObjetoLinha(Field field, TableRow row, int indice, boolean cabecalho) {
		TextView tvDescricao = row.findViewById(R.id.cadastro_label_desc);
		CustomSpinner spinner = cabecalho ? personalizacao.getSpinnerGroup(this, indice, tvDescricao) : null;
		CustomRadioGroup radioGroup = (cabecalho && spinner == null) ? personalizacao.getChoiceGroup(this, indice) : null;
		if (spinner == null && radioGroup == null) {
			EditText editText = configuraLinha(field, row, personalizacao.getTabelaPesquisa(field.getIdObjeto()), personalizacao);
			editText.setEnabled(personalizacao.isEditavel(field));
			editText.setFocusable(personalizacao.isFocusable(this, field));
			return editText;
		}
		((TextView) row.findViewById(R.id.cadastro_label)).setText(String.format(" %s: ", field.getTitulo()));
		row.findViewById(R.id.cadastro_bt_pesq).setVisibility(View.GONE);
		localizaEditText(row).setVisibility(View.GONE);
		LinearLayout grupo = row.findViewById(R.id.cadastro_group);
		grupo.setVisibility(View.VISIBLE);
		View objeto;
		if (spinner != null) {
			row.findViewById(R.id.cadastro_linha_descricao).setVisibility(View.VISIBLE);
			row.findViewById(R.id.cadastro_linha_separador).setVisibility(View.VISIBLE);
			spinner.setTextViewDescricao(tvDescricao);
			grupo.addView(spinner);
			spinner.configuroesAdicionais(this);
			if (field.getValorCampo() != null) spinner.setSelection(field.getValorCampo());
			objeto = spinner;
		} else {
			grupo.addView(radioGroup);
			radioGroup.configuroesAdicionais(this);
			objeto = radioGroup;
		}
		return objeto;
	}

	/** Leva ao campo o valor do seu objeto na tela (lista de selecao, opcoes ou edicao). */
	public void atualizarObjetosTela(Field field) {
		ArrayList<Field> fields = fieldsFicha.getFieldsTela(tabulacaoAtual);
		int indice = fields.indexOf(field);
		if (indice >= 0 && indice < vetorObjetosTela.size()) {
			atualizaValorField(field, vetorObjetosTela.get(indice));
		}
	}

	private static void atualizaValorField(Field field, View objeto) {
		if (objeto instanceof CustomSpinner) {
			field.setValorCampo(((CustomSpinner) objeto).getValor());
		} else if (objeto instanceof CustomRadioGroup) {
			field.setValorCampo(((CustomRadioGroup) objeto).getValor());
		} else if (objeto instanceof EditText) {
			field.setValorCampo(((EditText) objeto).getText().toString());
		}
	}

	protected void atualizaValorFields() {
		ArrayList<Field> fields = fieldsFicha.getFieldsTela(tabulacaoAtual);
		for (int i = 0; i < fields.size() && i < vetorObjetosTela.size(); i++) {
			atualizaValorField(fields.get(i), vetorObjetosTela.get(i));
			personalizacao.atualizaValorField(this, i);
		}
	}

	/** Tipo e tamanho da edicao conforme o campo. */
	public static void configuraEditText_String(Context context, Field field, EditText editText) {
		if (field.getTipoDado() != 0) {
			editText.setInputType(field.getTipoDado());
		}
		if (field.getTamanho() > 0) {
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(field.getTamanho())});
		}
	}

	@Override
	public ParametrosPesquisa getParametrosPesquisaLinha(Field campo) throws Exception {
		return consistencia.recuperaParametroPesquisa(fieldsFicha, fieldsFicha.getFieldsTela(tabulacaoDe(campo)), campo, false);
	}

	@Override
	public ParametrosPesquisa getParametrosDescricaoLinha(Field campo) {
		ParametrosPesquisa parametros = null;
		try {
			parametros = getParametrosPesquisaLinha(campo);
		} catch (Exception ignore) {
		}
		if (parametros == null) {
			parametros = new ParametrosPesquisa();
		}
		parametros.addParametro(R.integer.CAMPO, campo.getValorCampo());
		return parametros;
	}

	private int tabulacaoDe(Field campo) {
		if (fieldsFicha.getFieldsTela(FieldsFicha.ITEM).contains(campo)) {
			return FieldsFicha.ITEM;
		}
		for (Integer tab : fieldsFicha.getTabulacoes()) {
			if (fieldsFicha.getFieldsTela(tab).contains(campo)) return tab;
		}
		return tabulacaoAtual;
	}

	/**
	 * Consiste os campos de uma tabulacao: obrigatorios, consistirDados e alertas especiais. Retorna
	 * false (e mostra a mensagem) na primeira recusa.
	 */
	protected boolean consisteCampos(int tabulacao, ArrayList<DialogConsistencia> alertas) {
		ArrayList<Field> fields = fieldsFicha.getFieldsTela(tabulacao);
		for (Field field : fields) {
			try {
				if (consistencia.consisteFieldObrigaEspecial(field)) {
					consistencia.consisteValorObrigaEspecial(fieldsFicha, fields, field);
				} else if (field.getObriga() && (field.getValorCampo() == null || field.getValorCampo().trim().isEmpty())) {
					throw new Exception(field.getTitulo() + " " + getString(R.string.G_C017));
				}
				consistencia.consistirDados(fieldsFicha, fields, field, false);
			} catch (Exception e) {
				exibeErro(e.getMessage());
				return false;
			}
			ArrayList<DialogConsistencia> especiais = consistencia.consistirDadosEspecial(fieldsFicha, fields, field);
			if (especiais != null) alertas.addAll(especiais);
		}
		return true;
	}

	protected void exibeErro(String mensagem) {
		new DialogConsistencia(DialogConsistencia.TIPO_OK, mensagem).exibeDialog(this);
	}

	/** Botao gravar: consiste toda a ficha, mostra os alertas em sequencia e grava. */
	protected void acaoGravar() {
		atualizaValorFields();
		personalizacao.acaoAntesExecutarConsistencia(this);
		ArrayList<DialogConsistencia> alertas = new ArrayList<DialogConsistencia>();
		for (Integer tab : fieldsFicha.getTabulacoes()) {
			if (!consisteCampos(tab, alertas)) return;
		}
		if (idTelas.length > 1 && fieldsFicha.getArrayListItem(FieldsFicha.ITEM).isEmpty() && !personalizacao.permiteGravarFichaSemItem(this)) {
			exibeErro(getString(R.string.G_FICHA_ITEM) + " " + getString(R.string.G_C017));
			return;
		}
		try {
			ArrayList<DialogConsistencia> ficha = consistencia.consistirFicha(getIDFicha(), fieldsFicha);
			if (ficha != null) alertas.addAll(ficha);
		} catch (Exception e) {
			exibeErro(e.getMessage());
			return;
		}
		exibeAlertas(alertas, 0);
	}

	/** Mostra os alertas a partir do indice; TIPO_YESNO continua no sim, os demais param. */
	private void exibeAlertas(final ArrayList<DialogConsistencia> alertas, final int indice) {
		if (indice >= alertas.size()) {
			gravarDados();
			return;
		}
		DialogConsistencia alerta = alertas.get(indice);
		if (alerta.getTipo() == DialogConsistencia.TIPO_YESNO) {
			alerta.exibeDialog(this, new View.OnClickListener[] {v -> exibeAlertas(alertas, indice + 1), null});
		} else if (alerta.getTipo() == DialogConsistencia.TIPO_INTENT) {
			startActivityForResult(alerta.getIntent(), alerta.getRequestCode());
		} else {
			alerta.exibeDialog(this);
		}
	}

	/** Botao de item: consiste os campos da tela de itens e acrescenta a linha na grade (100). */
	protected boolean acaoGravarItem() {
		try {
			personalizacao.tratamentoEspecialBotaoItem(this);
			ArrayList<DialogConsistencia> alertasItem = consistencia.consistirFichaBTItem();
			if (alertasItem != null && !alertasItem.isEmpty()) {
				alertasItem.get(0).exibeDialog(this);
				return false;
			}
		} catch (Exception e) {
			exibeErro(e.getMessage());
			return false;
		}
		if (!personalizacao.consitirFieldsTelaAuxiliarNoBotaoItem(this) || !personalizacao.acaoAntesGravarItem(this, 0)) {
			return false;
		}
		personalizacao.acaoAntesExecutarConsistencia(this);
		ArrayList<DialogConsistencia> alertas = new ArrayList<DialogConsistencia>();
		if (!consisteCampos(FieldsFicha.ITEM, alertas)) return false;
		for (DialogConsistencia alerta : alertas) {
			if (alerta.getTipo() == DialogConsistencia.TIPO_OK) {
				alerta.exibeDialog(this);
				return false;
			}
		}
		Hashtable<String, String> item = new Hashtable<String, String>();
		ArrayList<Field> fields = fieldsFicha.getFieldsTela(FieldsFicha.ITEM);
		for (Field field : fields) {
			if (field.getValorCampo() != null) item.put(String.valueOf(field.getIdObjeto()), field.getValorCampo());
		}
		Hashtable<String, String> registro = personalizacao.acaoAposConfigurarRegistroItem(this, item, new Hashtable<String, String>(item));
		fieldsFicha.addItem(FieldsFicha.ITEM, registro == null ? item : registro);
		for (View objeto : vetorObjetosItem) {
			if (objeto instanceof EditText) ((EditText) objeto).setText("");
		}
		personalizacao.acaoAposGravarItem(this);
		return true;
	}

	/**
	 * Grava a ficha pela classe Gravacao da tela (por reflexao, construtor (Context)).
	 */
	public void gravarDados() {
		if (!personalizacao.acaoAntesGravarRegistro(this)) {
			return;
		}
		try {
			Gravacao gravacao = (Gravacao) Class.forName(configuracao.getClassNameForGravacao(getIDFicha()))
					.getConstructor(Context.class).newInstance(this);
			gravacao.gravarDados(fieldsFicha, getLastLocation());
		} catch (Exception e) {
			Throwable causa = (e.getCause() != null) ? e.getCause() : e;
			new DialogAlerta(this, getString(R.string.G_E000), getString(R.string.G_ERRO_GRAVACAO) + "\n\n" + causa.getMessage(), true);
			return;
		}
		personalizacao.acaoAposGravarRegistro(this);
		personalizacao.acaoTransmitirDados(this);
		if (personalizacao.fecharTelaCadastroAposEnvioDados(this)) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ActNfcReader.ID_RESULT_ACTIVITY_NFC) {
			recebeLeituraNFC(requestCode, data);
		} else if (requestCode >= PersonalizacaoTelaCampos.ID_RESULT_ACTIVITY_TELA_CUSTOMIZADA) {
			personalizacao.onActivityResultForTelaCustomizada(this, requestCode, resultCode, data);
		} else if (requestCode != ID_RESULT_PESQUISA) {
			consistencia.onActivityResultForConsistenciaCustomizada(requestCode, resultCode, data);
		}
	}

	/**
	 * Leitura NFC (ActNfcReader): o texto lido vai para o campo lido, salvo quando a personalizacao
	 * o trata. Vale o texto lido; um voltar nao traz texto.
	 */
	private void recebeLeituraNFC(int requestCode, Intent data) {
		String info = (data == null) ? null : data.getStringExtra(ActNfcReader.EXTRA_NFC_INFO);
		Field lido = (info == null) ? null : (Field) data.getParcelableExtra(ActNfcReader.EXTRA_NFC_FIELD);
		Field field = (lido == null) ? null : fieldsFicha.getField(lido.getIdObjeto());
		if (field == null || personalizacao.onActivityResultForNFCCustomizado(this, field, requestCode, info)) {
			return;
		}
		field.setValorCampo(info);
		int tab = tabulacaoDe(field);
		int indice = fieldsFicha.getFieldsTela(tab).indexOf(field);
		Vector<View> objetos = (tab == FieldsFicha.ITEM) ? vetorObjetosItem : vetorObjetosTela;
		if ((tab == FieldsFicha.ITEM || tab == tabulacaoAtual) && indice >= 0 && indice < objetos.size() && objetos.get(indice) instanceof EditText) {
			((EditText) objetos.get(indice)).setText(info);
		}
	}

	@Override
	public void onBackPressed() {
		if (personalizacao == null || personalizacao.acaoAoSairDaFicha(this)) {
			super.onBackPressed();
		}
	}
}
