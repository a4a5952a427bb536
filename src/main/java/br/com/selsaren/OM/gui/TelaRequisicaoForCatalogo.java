/*
 * Collects the mechanic, branch (filial) and origin stock for a catalog material requisition or
 * solicitation, then hands everything to IntegracaoCatalogo. The request data arrives as a
 * parcelable DadosRequisicaoForCatalogo, is filled in on OK, and is then passed on. Each row
 * appears only when FieldsFicha has its field: 4010 mechanic, 4023 filial and 4012 origem. Filial
 * and origem are prefilled from the access configuration or from the logged-in point, and are
 * locked once filled. The integration screen's result, handled under request code 50000, is passed
 * back to IntegracaoCatalogo before this screen closes.
 */
package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConsistenciaOM;
import br.com.selsaren.OM.cadastro.CustomSpinnerMecanico;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.model.DadosRequisicaoForCatalogo;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.util.IntegracaoCatalogo;
import br.com.selsaren.cadastro.Consistencia;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.gui.CustomSpinner;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import java.util.HashMap;

public class TelaRequisicaoForCatalogo extends BaseActivity {

	// EXTRA OBRIGATORIOS
	public  static final String EXTRA_DADOS_REQUISICAO = "DADOS_REQUISICAO";

	// Dados da requisoção
	private DadosRequisicaoForCatalogo dadosRequisicaoForCatalogo;

	// Objetos da Tela
	private CustomSpinner spMecanico = null;
	private EditText etOrigem = null;
	private EditText etFilial = null;

	// Ficha - Personalizacao/Campos/Consistencia
	private Consistencia consistencia = null;
	private PersonalizacaoTelaCampos ptc = null;
	private FieldsFicha ff = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FieldsFicha is built from this request list, and every row and check below looks its
		// field up by id, treating a null result as an absent field.
		int[] fieldsSolicitados = {51};

		consistencia = new ConsistenciaOM(this);
		ptc = new PersonalizacaoTelaCamposOM();
		// consistencia, ptc and ff are created before the configRow calls because those calls and
		// the OK handler all read them.
		ff = new FieldsFicha(this, ptc.getDBSqlDDL(), fieldsSolicitados);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);

		setContentView(R.layout.tela_requisicao_for_catalogo);

		// Recupera extra para esta tela
		dadosRequisicaoForCatalogo = getIntent().getExtras().getParcelable(EXTRA_DADOS_REQUISICAO);

		confiSubTitle();

		configRowMecanico();
		// Filial is configured before origem because the origem search and description parameters
		// read etFilial, which this order creates and fills first.
		configRowFilial();
		configRowOrigem();

		Button btOk = findViewById(R.id.tela_requisicao_for_catalogo_ok);
		btOk.setOnClickListener(acaoOk);

		View btCancelar = findViewById(R.id.tela_requisicao_for_catalogo_cancelar);
		btCancelar.setOnClickListener(acaoCancelar);
	}

	private void confiSubTitle() {
		TextView tvs = (TextView) findViewById(R.id.tela_requisicao_for_catalogo_sub_title);
		// The movement type is compared as text, so only "2" (ignoring case) gives the requisition
		// title and any other value gives the solicitation title.
		String title = (dadosRequisicaoForCatalogo.getTipoMovimento().equalsIgnoreCase(String.valueOf(2))) ?
				getString(R.string.OM_ABRIR_REQ_MATERIAL) : getString(R.string.OM_ABRIR_SOL_MATERIAL);
		tvs.setText(title);
	}

	private void configRowOrigem() {
		TableRow tr = (TableRow)findViewById(R.id.tela_requisicao_for_catalogo_row_origem);
		Field f = ff.getField(4012);

		if(f != null) {
			Tabela idTabelaPesquisa = Global.getTabelaPesquisa(f.getIdObjeto());
			etOrigem = configuraLinha(f, tr, idTabelaPesquisa, ptc);

			DBConfiguracao dbConfiguracao = new DBConfiguracao(ptc.getDBSqlDDL());

			String estoque = dbConfiguracao.getEstoque();
			// A configured stock of "0" counts as unset. For example, with "0" configured, a
			// logged-in point and FLD_REQ_LOAD_INFO_FROM_POMA on, the stock comes from that point.
			if(!estoque.equalsIgnoreCase("0")) { // Se preenchido na configuração de acesso assume este valor
				etOrigem.setText(estoque);
			}
			else { // Se estiver vazio e for preenchido por POMA assume a POMA
				if((!TextUtils.isEmpty(Login.LOGIN_PONTO)) && (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_REQ_LOAD_INFO_FROM_POMA))) {
					etOrigem.setText(new TabPonto().getEstoque(Login.LOGIN_PONTO));
				}
			}

			// Any prefilled origin locks the row. An empty one stays editable so the user can fill
			// it in.
			if(!etOrigem.getText().toString().isEmpty()) {
				setEnableLinha(tr, false);
			}
		}
		// When field 4012 is absent the row is hidden and etOrigem stays null, which the OK
		// handler and the search parameters account for.
		tr.setVisibility((f != null) ? View.VISIBLE : View.GONE); // configuracao das colunas
	}

	private void configRowFilial() {
		TableRow tr = (TableRow)findViewById(R.id.tela_requisicao_for_catalogo_row_filial);
		Field f = ff.getField(4023);

		if(f != null) {
			Tabela idTabelaPesquisa = Global.getTabelaPesquisa(f.getIdObjeto());
			etFilial = configuraLinha(f, tr, idTabelaPesquisa, ptc);

			DBConfiguracao dbConfiguracao = new DBConfiguracao(ptc.getDBSqlDDL());
			String filial = dbConfiguracao.getFilial();
			// Uses the same rule as the origin stock: "0" or null means unset, and then the
			// point's sector is used if the POMA option is on.
			if(filial != null && !filial.equalsIgnoreCase("0")) { // Se preenchido na configuração de acesso assume este valor
				etFilial.setText(filial);
			}
			else { // Se estiver vazio e for preenchido por POMA assume o setor da POMA
				if((!TextUtils.isEmpty(Login.LOGIN_PONTO)) && (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_REQ_LOAD_INFO_FROM_POMA))) {
					etFilial.setText(new TabPonto().getSetor(Login.LOGIN_PONTO));
				}
			}

			if(!etFilial.getText().toString().isEmpty()) {
				setEnableLinha(tr, false);
			}
		}
		tr.setVisibility((f != null) ? View.VISIBLE : View.GONE); // configuracao das colunas
	}

	private void configRowMecanico() {
		TableRow tr = (TableRow)findViewById(R.id.tela_requisicao_for_catalogo_row_mecanico);
		Field f = ff.getField(4010);

		if(f != null) {
			configuraLinhaSpinnerMecanico(f, tr);
		}
		tr.setVisibility((f != null) ? View.VISIBLE : View.GONE); // configuracao das colunas
	}

	private void configuraLinhaSpinnerMecanico(Field fld, TableRow tr) {
		TextView tvs;
		tvs = (TextView)tr.findViewById(R.id.cadastro_label);
		tvs.setText(String.format(" %s: ", fld.getTitulo()));

		LinearLayout llGroup = (LinearLayout)tr.findViewById(R.id.cadastro_group);

		tr.findViewById(R.id.cadastro_linha_descricao).setVisibility(View.VISIBLE);
		tr.findViewById(R.id.cadastro_linha_separador).setVisibility(View.VISIBLE);
		tvs = (TextView)tr.findViewById(R.id.cadastro_label_desc);

		// The mechanic spinner is built in code and added to the row's cadastro_group.
		// cadastro_label_desc is handed to it for the description, and the stored field value
		// preselects an entry.
		spMecanico = new CustomSpinnerMecanico(this);
		spMecanico.setTextViewDescricao(tvs);		
		spMecanico.configuroesAdicionais(null);		
		spMecanico.setPrompt(getContext().getString(R.string.OM_SELECAO_MECANICO));
		spMecanico.setBackgroundResource(R.drawable.selector_spinner);		
		spMecanico.setSelection(fld.getValorCampo());

		llGroup.setVisibility(View.VISIBLE);
		llGroup.addView(spMecanico);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		fecharTela();
	}

	// Acoes dos botoes
	private final View.OnClickListener acaoOk = new View.OnClickListener() {
		public void onClick(View v) {
			HashMap<Integer, String> mapValores;

			mapValores = new HashMap<>();

			// Mecanico
			if(spMecanico != null) {
				// The spinner choice is copied into field 4010 before validation, so the checks in
				// consistencia() see the current selection and not the initial value.
				mapValores.put(4010, spMecanico.getValor());
			}
			ff.atualizaValorFields(mapValores);

			// Consistencia
			if(consistencia()) {
				// The request object is updated only after every check passes, because
				// executaIntegracao reads these values straight from it.
				if(spMecanico != null) {
					dadosRequisicaoForCatalogo.setNumeMeca(spMecanico.getValor());
				}
				// etOrigem is set only when field 4012 exists, like etFilial, so both are checked
				// for null.
				if(etOrigem != null) {
					dadosRequisicaoForCatalogo.setOrigem(etOrigem.getText().toString());
				}
				if(etFilial != null) {
					dadosRequisicaoForCatalogo.setFilial(etFilial.getText().toString());
				}

				executaIntegracao();
			}
		}
	};

	private final View.OnClickListener acaoCancelar = new View.OnClickListener() {
		public void onClick(View v) {
			fecharTela();
		}
	};

	/**
	 * consiste dados digitados
	 * @return boolean
	 */
	private boolean consistencia() {
		// The three blocks check mechanic, filial and origem in that order. The first failure
		// shows its message, focuses that view and returns false, so later fields go unchecked. A
		// field of data type 145000 skips both the required-value check and consistirDados.
		try {
			Field fld = ff.getField(4010);
			if(fld != null) {
				if(fld.getTipoDado() != 145000) {
				if(fld.getValorCampo() == null || fld.getValorCampo().isEmpty()) {
					throw new Exception(fld.getTitulo() +" "+ getString(R.string.G_C017));
				}
				consistencia.consistirDados(ff, ff.getFieldsTela(1), fld, false);
		}
			}
		}
		catch(Exception e) {
			exibeErro(spMecanico, e.getMessage());
			return false;
		}

		try {
			Field fld = ff.getField(4023);
			if(fld != null) {
				if(fld.getTipoDado() != 145000) {
				if(fld.getValorCampo() == null || fld.getValorCampo().isEmpty()) {
					throw new Exception(fld.getTitulo() +" "+ getString(R.string.G_C017));
				}
				consistencia.consistirDados(ff, ff.getFieldsTela(1), fld, false);
		}
			}
		}
		catch(Exception e) {
			exibeErro(etFilial, e.getMessage());
			return false;
		}

		try {
			Field fld = ff.getField(4012);
			if(fld != null) {
				if(fld.getTipoDado() != 145000) {
				if(fld.getValorCampo() == null || fld.getValorCampo().isEmpty()) {
					throw new Exception(fld.getTitulo() +" "+ getString(R.string.G_C017));
				}
				consistencia.consistirDados(ff, ff.getFieldsTela(1), fld, false);
		}
			}
		}
		catch(Exception e) {
			exibeErro(etOrigem, e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Executa o lancamento de integracao
	 */
	private void executaIntegracao() {

		String tipoIntegracao;
		// As in the subtitle, the movement type "2" selects integration type "R" and any other
		// value selects "S".
		if(dadosRequisicaoForCatalogo.getTipoMovimento().equalsIgnoreCase(String.valueOf(2))) {
			tipoIntegracao = "R";
		}
		else {
			tipoIntegracao = "S";
		}
		
		IntegracaoCatalogo integracaoCatalogo = new IntegracaoCatalogo(this);
		// The arguments are positional, so their order must match abrirTelaIntegracaoCatalogo; the
		// mechanic, origem and filial were set in the OK handler just before.
		integracaoCatalogo.abrirTelaIntegracaoCatalogo(dadosRequisicaoForCatalogo.isCriacaoNovoItemLiberado(),
				dadosRequisicaoForCatalogo.getNumeOS(),
				dadosRequisicaoForCatalogo.getItemOS(),
				dadosRequisicaoForCatalogo.getCodiPomaOS(),
				dadosRequisicaoForCatalogo.getCodiSeofOS(),
				dadosRequisicaoForCatalogo.getCodiAgcaOS(),
				dadosRequisicaoForCatalogo.getIdItemChecklist(),
				dadosRequisicaoForCatalogo.getIdItemPreventiva(),
				dadosRequisicaoForCatalogo.getEquipamento(),
				tipoIntegracao,
				dadosRequisicaoForCatalogo.getTipoMovimento(),
				dadosRequisicaoForCatalogo.getNumeMeca(),
				dadosRequisicaoForCatalogo.getOrigem(),
				dadosRequisicaoForCatalogo.getFilial());
	}

	/**
	 * Exibe aviso de erro de consistencia
	 * @param et
	 * @param msg
	 */
	private void exibeErro(EditText et, String msg) {
		// The dialog is shown first and focus then moves to the field in error, so the user lands
		// on it after dismissing.
		new DialogConsistencia(DialogConsistencia.TIPO_OK, msg).exibeDialog(this, null);
		et.requestFocus();
	}
	
	/**
	 * Exibe aviso de erro de consistencia
	 * @param sp
	 * @param msg
	 */
	private void exibeErro(Spinner sp, String msg) {
		new DialogConsistencia(DialogConsistencia.TIPO_OK, msg).exibeDialog(this, null);
		sp.requestFocus();
	}
	
	private void fecharTela() {
		// No result is set here, so the caller receives RESULT_CANCELED unless an earlier step set
		// one.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the result code, the integration result is processed and this screen closes.
		// Other request codes go to the base class, which may serve the row searches.
		if (requestCode == 50000) {
			IntegracaoCatalogo integracaoCatalogo = new IntegracaoCatalogo(this);
			integracaoCatalogo.onActivityResultIntegraCatalogo(resultCode, data);
			fecharTela();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public ParametrosPesquisa getParametrosPesquisaLinha(Field fld) {
		ParametrosPesquisa paramPesquisa = null;

		// Only the origem field gets search parameters, filtered by the current filial text, or by
		// null when the filial row is absent. Every other field id returns null.
		switch (fld.getIdObjeto()) {
			case 4012:
				paramPesquisa = new ParametrosPesquisa();
				paramPesquisa.addParametro(R.integer.FILIAL, (etFilial != null) ? etFilial.getText().toString() : null);
				break;
		}
		return paramPesquisa;     
	}

	@Override
	public ParametrosPesquisa getParametrosDescricaoLinha(Field fld) {
		ParametrosPesquisa ppPesquisadescricao = null;

		switch (fld.getIdObjeto()) {
			case 4012:                
				// Starts from the origem search parameters and adds the field's current value as
				// CAMPO to look up its description. Other field ids return null.
				ppPesquisadescricao = getParametrosPesquisaLinha(fld);
				ppPesquisadescricao.addParametro(R.integer.CAMPO, fld.getValorCampo());
				break;
		}
		return ppPesquisadescricao;
	}
}
