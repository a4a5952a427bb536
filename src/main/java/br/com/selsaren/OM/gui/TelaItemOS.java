/*
 * Screen, shown as a dialog, where the user adds one item to an existing or rebuilt OS by filling
 * in etCodiSeof, the system/local/service composition and the optional etCodiTifa and etCodiAgca
 * codes, then validating and saving it. onCreate runs validacaoInicial to load dadosOS and the
 * equipment, and configuraFields then builds the rows and seeds them from dadosOS. While the user
 * types, the base class calls getParametrosPesquisaLinha and getParametrosDescricaoLinha to filter
 * lookups by values already entered, and afterTextChangedCustom to auto-fill the system. On save,
 * consistencia runs its checks in screen order before GravacaoAberturaOS writes the item.
 */
package br.com.selsaren.OM.gui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableRow;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.GravacaoAberturaOS;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabComposicao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabFalhaAgente;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPontoSecao;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabServico;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.TabConfigTela;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class TelaItemOS extends BaseActivity { 

	/**
	 * NUMEOS is required and must not be blank. NUMEMECA is optional and is read only when no
	 * stored OS is found for NUMEOS.
	 */
	public static final String EXTRA_NUMEOS = "NUMEOS";
	public static final String EXTRA_NUMEMECA = "NUMEMECA";

	/**
	 * Holds the equipment's classeMecanica, or "-1" when it has none, and is used as the
	 * CLASSE_MECANICA filter in lookups and composition checks.
	 */
	private String codiClme;
	/**
	 * Non-null once validacaoInicial succeeds; the field setup, lookups and save all dereference
	 * it without checking.
	 */
	private DadosOS dadosOS;
	/**
	 * Each EditText's tag holds a Boolean that consistenciaCodigo reads as "required". A field
	 * stays null when configuraLinha returns null, which the code checks for etCodiSeof,
	 * etCodiTifa and etCodiAgca.
	 */
	private EditText etCodiSeof = null;
	private EditText etCodiSist = null;
	private EditText etCodiLoca = null;
	private EditText etCodiServ = null;
	private EditText etCodiTifa = null;
	private EditText etCodiAgca = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.tela_item_os);

		setToolBarInActivityAsDialog(R.id.toolbar, R.string.OM_ITEM_OS, -1);

		// On failure an alert is already showing and will finish the activity, so fields and
		// buttons are deliberately left unconfigured.
		if (!validacaoInicial()){
			return;
		}

		configuraFields();

		findViewById(R.id.tela_item_os_gravar).setOnClickListener(acaoGravar);
		findViewById(R.id.tela_item_os_cancelar).setOnClickListener(acaoCancelar);

	}

	private boolean validacaoInicial() {
		TabEquipamento.Equipamento equipamento = null;

		// Missing intent, missing extras and an empty bundle all count as a parameter error.
		boolean erroParametros = getIntent() == null || getIntent().getExtras() == null || (getIntent().getExtras().size() == 0);

		if (!erroParametros) {

			String numeOS = getIntent().getExtras().getString(EXTRA_NUMEOS);
			String numeMeca = getIntent().getExtras().getString(EXTRA_NUMEMECA);

			if (numeOS == null || numeOS.trim().length() == 0) {
				erroParametros = true;
			}

			if (!erroParametros) {
				dadosOS = new DBOS().getDadosOS(numeOS);

				// Sem OS gravada: monta os dados a partir do ultimo servico do mecanico
				if (dadosOS == null && numeMeca != null && numeMeca.trim().length() > 0){
					// The rebuilt OS takes its number, equipment keys and section from the
					// mechanic's last service, and its start date and time are the current ones.
					DadosUltimoServico dadosUltimoServico = new DBItemMecanico().recuperaUltimoServico(numeMeca);
					dadosOS = new DadosOS();
					dadosOS.setNumeOS(dadosUltimoServico.getNumeroOS());
					dadosOS.setCodiEspe(dadosUltimoServico.getEquipamento().especie);
					dadosOS.setCodiEmpr(dadosUltimoServico.getEquipamento().empresa);
					dadosOS.setCodiTerc(dadosUltimoServico.getEquipamento().terceiro);
					dadosOS.setNumeEqui(dadosUltimoServico.getEquipamento().numeequi);
					dadosOS.setCodiSeof(dadosUltimoServico.getSecao());
					dadosOS.setDataInic(DataHora.getDataAtual());
					dadosOS.setHoraInic(DataHora.getHoraAtual(false));
				}

				if (dadosOS != null) {
					// The equipment is mandatory: if it cannot be loaded, the check below rejects
					// the screen even when dadosOS exists.
					equipamento = TabEquipamento.Equipamento.carregaEquipamento(dadosOS.getCodiEspe(), dadosOS.getCodiEmpr(), dadosOS.getCodiTerc(), dadosOS.getNumeEqui());
				}
			}
		}

		// A parameter error, a missing OS and a missing equipment all produce the same message.
		if (erroParametros || dadosOS == null || equipamento == null) {
			exibeAlertaErro(getString(R.string.G_ERRO_RECUPERAR_DADOS) + getString(R.string.G_ERRO_PARAMETROS));
			return false;
		}

		// Screen configuration 87 must be valid, and the same id is one of the two passed to
		// FieldsFicha in configuraFields.
		if (!(new TabConfigTela(new DBSqlDDL_OM()).validaConfiguracaoFicha(87))) {
			exibeAlertaErro(getString(R.string.ERRO_CONFIGURACAO_FICHA));
			return false;
		}

		this.codiClme = (equipamento.classeMecanica == null) ? "-1" : equipamento.classeMecanica;

		return true;
	}

	private void exibeAlertaErro(String mensagem) {
		// Dismissing this alert finishes the activity, so it is used only for errors that leave
		// the screen unusable.
		new DialogAlerta(this, getString(R.string.G_E000), mensagem, view -> getActivity().finish());
	}

	private void configuraFields() {
		PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();
		FieldsFicha ficha = new FieldsFicha(this, new DBSqlDDL_OM(), new int[] {15, 87});

		// etCodiSeof is always required and is pre-filled with the OS section when there is one.
		this.etCodiSeof = configuraLinha(ficha.getField(918), (TableRow)findViewById(R.id.tela_item_os_row_seof), Global.getTabelaPesquisa(918), personalizacao);
		if (this.etCodiSeof != null) {
			this.etCodiSeof.setTag(true);
			if (this.dadosOS.getCodiSeof() != null) {
				this.etCodiSeof.setText(this.dadosOS.getCodiSeof());
			}
		}

		Field campoSist = ficha.getField(920);
		Field campoLoca = ficha.getField(921);
		Field campoServ = ficha.getField(919);
		// The composition parameter decides the row order. With C_COMPOSICAO_SIST_LOCA_SERV,
		// system goes in comp1 and service in comp3; otherwise they swap. Local is always comp2.
		if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
			this.etCodiSist = configuraLinha(campoSist, (TableRow)findViewById(R.id.tela_item_os_row_comp1), Global.getTabelaPesquisa(920), personalizacao);
			this.etCodiLoca = configuraLinha(campoLoca, (TableRow)findViewById(R.id.tela_item_os_row_comp2), Global.getTabelaPesquisa(921), personalizacao);
			this.etCodiServ = configuraLinha(campoServ, (TableRow)findViewById(R.id.tela_item_os_row_comp3), Global.getTabelaPesquisa(919), personalizacao);
		} else {
			this.etCodiServ = configuraLinha(campoServ, (TableRow)findViewById(R.id.tela_item_os_row_comp1), Global.getTabelaPesquisa(919), personalizacao);
			this.etCodiLoca = configuraLinha(campoLoca, (TableRow)findViewById(R.id.tela_item_os_row_comp2), Global.getTabelaPesquisa(921), personalizacao);
			this.etCodiSist = configuraLinha(campoSist, (TableRow)findViewById(R.id.tela_item_os_row_comp3), Global.getTabelaPesquisa(920), personalizacao);
		}
		// All three composition fields are always required, whatever their ficha setting says.
		this.etCodiServ.setTag(true);
		this.etCodiLoca.setTag(true);
		this.etCodiSist.setTag(true);

		Field campoTifa = ficha.getField(924);
		this.etCodiTifa = configuraLinha(campoTifa, (TableRow)findViewById(R.id.tela_item_os_row_tifa), Global.getTabelaPesquisa(924), personalizacao);
		if (this.etCodiTifa != null) {
			// Unlike the composition fields, etCodiTifa and etCodiAgca are required only when the
			// ficha field's getObriga says so.
			this.etCodiTifa.setTag(Boolean.valueOf(campoTifa.getObriga()));
		}

		Field campoAgca = ficha.getField(925);
		this.etCodiAgca = configuraLinha(campoAgca, (TableRow)findViewById(R.id.tela_item_os_row_agca), Global.getTabelaPesquisa(925), personalizacao);
		if (this.etCodiAgca != null) {
			this.etCodiAgca.setTag(Boolean.valueOf(campoAgca.getObriga()));
			if (this.dadosOS.getCodiAgen() != null) {
				this.etCodiAgca.setText(this.dadosOS.getCodiAgen());
			}
		}

		// Focus goes to etCodiSeof when it is empty, and otherwise to whichever composition field
		// is in the first row.
		if (this.etCodiSeof != null && this.etCodiSeof.getText() != null && this.etCodiSeof.getText().toString().length() == 0) {
			this.etCodiSeof.requestFocus();
		}
		else if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
			this.etCodiSist.requestFocus();
		}
		else {
			this.etCodiServ.requestFocus();
		}
	}

	@Override
	public ParametrosPesquisa getParametrosPesquisaLinha(Field campo) {

		// Section lookups are narrowed by the OS point only when the OS has a non-blank codiPoma.
		if (campo.getIdObjeto() == 918) {
			if (this.dadosOS.getCodiPoma() != null && this.dadosOS.getCodiPoma().trim().length() > 0) {
				ParametrosPesquisa parametros = new ParametrosPesquisa();
				parametros.addParametro(R.integer.PONTO, this.dadosOS.getCodiPoma());
				return parametros;
			}
			return null;
		}
		
		if (campo.getIdObjeto() == 920) {
			ParametrosPesquisa parametros = new ParametrosPesquisa();
			// Both orders filter by class. When local comes before system, the typed local is
			// added too, so only systems valid for that local are listed.
			if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
				parametros.addParametro(R.integer.CLASSE_MECANICA, this.codiClme);
			} else {
				parametros.addParametro(R.integer.CLASSE_MECANICA, this.codiClme);
				parametros.addParametro(R.integer.LOCAL, (this.etCodiLoca != null) ? this.etCodiLoca.getText().toString(): null);
			}

			return parametros;
		}
		
		// Local lookups are filtered by the equipment's class, model and operational class. When
		// system is entered first, the typed system is added as well. The equipment is reloaded on
		// each call, and if it is not found no filter is applied.
		if (campo.getIdObjeto() == 921) {
			String codiEspe = dadosOS.getCodiEspe();
			String codiEmpr = dadosOS.getCodiEmpr();
			String codiTerc = dadosOS.getCodiTerc();
			String numeEqui = dadosOS.getNumeEqui();
			String codiSist = (this.etCodiSist == null) ? null : this.etCodiSist.getText().toString();
			TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numeEqui);
			if (equipamento == null) { 
				return null;
			}

			Integer[] campos;
			String[] valores;
			if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
				campos = new Integer[] {R.integer.CLASSE_MECANICA, R.integer.SISTEMA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
				valores = new String[] {equipamento.classeMecanica, codiSist, equipamento.idMode, equipamento.idClop};
			} else {
				campos = new Integer[] {R.integer.CLASSE_MECANICA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
				valores = new String[] {equipamento.classeMecanica, equipamento.idMode, equipamento.idClop};
			}

			return new ParametrosPesquisa(campos, valores);
		}

		// Causing-agent lookups are narrowed to the failure code currently typed in etCodiTifa.
		if (campo.getIdObjeto() == 925) {
			ParametrosPesquisa parametros = new ParametrosPesquisa();
			parametros.addParametro(R.integer.TIPO_FALHA, (this.etCodiTifa != null) ? this.etCodiTifa.getText().toString() : null);
			return parametros;
		}
		
		return null;
	}

	@Override
	public ParametrosPesquisa getParametrosDescricaoLinha(Field campo) {
		if (campo.getIdObjeto() == 920 || campo.getIdObjeto() == 921) {
			ParametrosPesquisa parametros = getParametrosPesquisaLinha(campo);
			if (campo.getIdObjeto() == 920) {
				parametros.addParametro(R.integer.CAMPO, (this.etCodiSist != null) ? this.etCodiSist.getText().toString(): null);
			} else{
				parametros.addParametro(R.integer.CAMPO, (this.etCodiLoca != null) ? this.etCodiLoca.getText().toString(): null);
			}
			return parametros;
		}

		return null;
	}

	@Override
	protected void afterTextChangedCustom(Field campo) {
		// The system is auto-filled only when local changes and the order is service, local,
		// system, because that is when local is known before system.
		if (campo.getIdObjeto() == 921 && ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SERV_LOCA_SIST) {
			configuraInfoSistema();
		}
	}

	/**
	 * Looks up the compositions allowed for the current class and local, and writes the system
	 * code into etCodiSist or clears it.
	 */
	private void configuraInfoSistema() {

		ParametrosPesquisa parametros = new ParametrosPesquisa();
		String codiSistema = null;
		try {
			parametros.addParametro(R.integer.CLASSE_MECANICA, this.codiClme);
			parametros.addParametro(R.integer.LOCAL, (this.etCodiLoca == null) ? null : this.etCodiLoca.getText().toString());
		} catch (Exception e) {
			// If the filter cannot be built, the user sees a toast and etCodiSist keeps its text.
			ToastUtil.showInfo(this, getString(R.string.G_E000) + " " + e.getMessage(), R.drawable.ic_selsaren);
			return;
		}
		
		// Preenche o sistema automaticamente quando o local admite uma unica composicao
		TabComposicao tabela = new TabComposicao();
		tabela.setTipoPesquisa(0);
		List<HashMap<String, String>>  resultado = tabela.pesquisa(2, -1, 0, parametros);
		// Only a single match fills the system: one row with CODIGO "12" gives "12", while zero or
		// several rows clear the field. "0" is the fallback when CODIGO cannot be read, and it is
		// treated as no value.
		if (resultado != null && resultado.size() == 1) {
			codiSistema = "0";
			try {codiSistema = resultado.get(0).get("CODIGO");} catch (Exception ignore){}
		}
				
		if (codiSistema != null && codiSistema.trim().length() > 0 && !codiSistema.equalsIgnoreCase("0")) {
			this.etCodiSist.setText(codiSistema);
		} else {
			this.etCodiSist.setText("");
		}
	}

	/**
	 * Runs every check in screen order and stops at the first failure, which shows an alert and
	 * focuses the offending field. Returns true only if all checks pass.
	 */
	private boolean consistencia() {

		if (!consistenciaCodigo(this.etCodiSeof, getString(R.string.OM_SECAO_TRABALHO), new TabSecaoTrabalho())) {
			return false;
		}

		// When the OS has a point, the typed section must be valid for that point.
		if (this.dadosOS.getCodiPoma() != null && !this.dadosOS.getCodiPoma().trim().isEmpty()) {
			try {
				new TabPontoSecao().consistencia(this, new String[] { this.dadosOS.getCodiPoma(), this.etCodiSeof.getText().toString()});
			} catch (Exception e) {
				exibeErro(this.etCodiSeof, e.getMessage());
				return false;
			}
		}

		// The composition fields are checked in the same order as their rows, so the first error
		// reported matches the first row on screen.
		if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
			if (!consistenciaCodigo(this.etCodiSist, getString(R.string.OM_SISTEMA), new TabSistema())) {
				return false;
			}
			if (!consistenciaCodigo(this.etCodiLoca, getString(R.string.OM_LOCAL), new TabLocal())) {
				return false;
			}
			if (!consistenciaCodigo(this.etCodiServ, getString(R.string.OM_SERVICO), new TabServico())) {
				return false;
			}
		} else {
			if (!consistenciaCodigo(this.etCodiServ, getString(R.string.OM_SERVICO), new TabServico())) {
				return false;
			}
			if (!consistenciaCodigo(this.etCodiLoca, getString(R.string.OM_LOCAL), new TabLocal())) {
				return false;
			}
			if (!consistenciaCodigo(this.etCodiSist, getString(R.string.OM_SISTEMA), new TabSistema())) {
				return false;
			}
		}

		String idMode, idClop;
		// When the equipment is not found, model and operational class fall back to "-1" for the
		// composition check.
		TabEquipamento.Equipamento equipamento = (this.dadosOS != null) ? TabEquipamento.Equipamento.carregaEquipamento(dadosOS.getCodiEspe(), dadosOS.getCodiEmpr(), dadosOS.getCodiTerc(), dadosOS.getNumeEqui()) : null;
		if (equipamento != null) {
			idMode = equipamento.idMode;
			idClop = equipamento.idClop;
		} else {
			idMode = "-1";
			idClop = "-1";
		}
		String codiSist = this.etCodiSist.getText().toString();
		String codiLoca = this.etCodiLoca.getText().toString();
		try {
			// The array order is class, system, local, model, operational class.
			new TabComposicao().consistencia(this, new String[] {this.codiClme, codiSist, codiLoca, idMode, idClop});
		} catch (Exception e) {
			exibeErro(this.etCodiSist, e.getMessage());
			return false;
		}

		try {
			// A first element of "-1" means the OS has no item with the same system, local and
			// service. Any other value rejects the item as a duplicate.
			if (!new DBItemOS().consisteComposicao(this, this.dadosOS.getNumeOS(), this.etCodiSist.getText().toString(), this.etCodiLoca.getText().toString(),this.etCodiServ.getText().toString())[0].equals("-1")) {
				exibeErro(this.etCodiSist, getString(R.string.CONSISTE_COMPOSICAO_DUPLICADA));
				return false;
			}
		} catch (Exception e) {
			exibeErro(this.etCodiSist, e.getMessage());
			return false;
		}

		if (!consistenciaCodigo(this.etCodiTifa, getString(R.string.OM_MOTIVO_FALHA), new TabMotivoFalha())) {
			return false;
		}

		if (!consistenciaCodigo(this.etCodiAgca, getString(R.string.OM_AGENTE_CAUSADOR), new TabAgenteCausador())) {
			return false;
		}

		// The failure/agent pairing is checked only when the parameter enables it and both fields
		// exist. Empty texts are still passed to TabFalhaAgente.
		if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOFA_AGCA)) {
			try {
				if (this.etCodiTifa != null && this.etCodiAgca != null) {
					new TabFalhaAgente().consistencia(this, new String[] {this.etCodiTifa.getText().toString(), this.etCodiAgca.getText().toString()});
				}
			} catch (Exception e) {
				exibeErro(this.etCodiAgca, e.getMessage());
				return false;
			}
		}

		return true;
	}

	/**
	 * A null field always passes. A field whose tag is true fails when it is empty, and any
	 * non-empty code must pass tabela.consistencia. For example, an empty optional etCodiTifa
	 * passes without querying TabMotivoFalha.
	 */
	private boolean consistenciaCodigo(EditText editCodigo, String identCampo, Tabela tabela) {
		if (editCodigo != null) {

			if ((Boolean) editCodigo.getTag() && editCodigo.getText().length() == 0) {
				exibeErro(editCodigo, identCampo + " " + getString(R.string.G_C017));
				return false;
			}

			try {
				if (editCodigo.getText().length() > 0) {
					tabela.consistencia(this, new String[] {editCodigo.getText().toString()});
				}
			} catch (Exception e) {
				exibeErro(editCodigo, e.getMessage());
				return false;
			}
		}

		return true;
	}

	private void exibeErro(final EditText editErro, String msgErro) {
		// Dismissing the alert returns focus to the field in error so the user can correct it.
		// Unlike exibeAlertaErro, this keeps the screen open.
		new DialogAlerta(this, getString(R.string.G_A000), msgErro, view -> {
			if (editErro != null) {
				editErro.requestFocus();
			}
		});
	}

	private View.OnClickListener acaoGravar = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Nothing is saved until every check in consistencia passes.
			if (!consistencia()) {
				return;
			}        	

			// The item takes the start date and equipment keys from dadosOS and the codes from the
			// screen. Empty optional fields become empty strings, and missing ones become null.
			DadosItemOS itemOS = new DadosItemOS(null, TelaItemOS.this.dadosOS.getDataInic(), null, null, null, null, TelaItemOS.this.dadosOS.getCodiEspe(),
					TelaItemOS.this.dadosOS.getCodiEmpr(), TelaItemOS.this.dadosOS.getCodiTerc(), TelaItemOS.this.dadosOS.getNumeEqui(), TelaItemOS.this.dadosOS.getNumeOS(), TelaItemOS.this.etCodiSist.getText().toString(), 
					TelaItemOS.this.etCodiLoca.getText().toString(), TelaItemOS.this.etCodiServ.getText().toString(), (TelaItemOS.this.etCodiTifa == null) ? null : TelaItemOS.this.etCodiTifa.getText().toString(), TelaItemOS.this.etCodiAgca == null ? null : 
						TelaItemOS.this.etCodiAgca.getText().toString(), TelaItemOS.this.etCodiSeof.getText().toString(), DBItemOS.C_OS_EXISTE_CELULAR, DBItemOS.C_ORIGEM_DIGITADO, String.valueOf(2), "", "");

        	try {        		
        		// On success a toast is shown and the screen closes. On failure an alert is shown
        		// and the screen stays open with the user's input intact.
        		new GravacaoAberturaOS(TelaItemOS.this.getContext()).gravarItemOS(itemOS, null);
        		ToastUtil.showInfo(TelaItemOS.this.getContext(), TelaItemOS.this.getString(R.string.G_INFO_GRAVACAO_OK));
        		
        	} catch (Exception e) {
        		String erro = getString(R.string.G_E108);
        		// Falls back to the exception's toString when its message is null or empty, so the
        		// alert never ends with a blank reason.
        		erro += ": " + ((e.getMessage() == null || e.getMessage().isEmpty()) ? e.toString() : e.getMessage() );
        		new DialogAlerta(TelaItemOS.this.getContext(), getString(R.string.G_E000),erro, true );
        		return;
        	}
        	fecharTela();
		}      	
	};

	private View.OnClickListener acaoCancelar = view -> fecharTela();

	@Override
	public void onBackPressed() {
		fecharTela();
	}

	private void fecharTela() {
		finish();
	}
}
