package br.com.selsaren.OM.cadastro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.gui.menus.MenuPrincipalOM;
import br.com.selsaren.OM.model.DadosInformeMecanico;
import br.com.selsaren.OM.model.DadosRequisicao;
import br.com.selsaren.OM.model.FiltroImportaOS;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.OM.online.ImportaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabUsuario;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.ListaItemAdapterUtil;
import br.com.selsaren.cadastro.PersonalizacaoTelaCampos;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.database.DBSqlDML;
import br.com.selsaren.gui.CustomRadioGroup;
import br.com.selsaren.gui.CustomSpinner;
import br.com.selsaren.gui.cadastro.BaseTelaCadastro;
import br.com.selsaren.online.ConfiguracaoOnline;
import br.com.selsaren.online.Transmissao;
import br.com.selsaren.table.Parametros;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Personalizacao das fichas do OM: listas de mecanicos e de tipo de movimento, agendamento, valores
 * trazidos pelos menus (mecanico, OS), titulos, pesquisas pelas tabelas do OM e envio apos gravar.
 */
public class PersonalizacaoTelaCamposOM implements PersonalizacaoTelaCampos {

	/** Dados do mecanico levados pelo menu para as fichas 17 e 18. */
	public static DadosInformeMecanico dadosInformeMecanico;
	/** Mecanico cujo apontamento e encerrado pelas fichas 19 e 20. */
	public static String encerraApontamentoNumemeca;
	public static String encerraServicoCodiagca;
	public static boolean isEncerraServicoAtravesTelaEncerraOS;

	/** Dados levados pela lista de OS para a ficha de requisicao (51); como os do mecanico, nao vao no Parcel. */
	private static DadosRequisicao dadosRequisicao;

	public PersonalizacaoTelaCamposOM() {
	}

	public void setDadosRequisicao(DadosRequisicao dadosRequisicao) {
		this.dadosRequisicao = dadosRequisicao;
	}

	/** Envia as fichas pendentes quando a configuracao manda transmitir apos gravar. */
	public void envioDados(Activity activity) {
		if (ParametrosOM.getInstance().getBooleanConfig("TRANSMITIR_DADOS")) {
			activity.startActivity(new Intent(activity, Transmissao.class)
					.putExtra("TIPO_TRANSMISSAO", 0)
					.putExtra("CONFIGURA DADOS", getConfiguraOnline()));
		}
	}

	public void showDialogForImportacaoOSSisma(Activity activity, String codiEspe, String codiEmpr, String codiTerc, String numeEqui, String numeOS) {
		new ImportaOS(activity, 1, 0).iniciarImportacao(new FiltroImportaOS(null, numeOS, codiEspe, codiEmpr, codiTerc, numeEqui, null, null, null));
	}

	@Override
	public DBSqlDDL getDBSqlDDL() {
		return new DBSqlDDL_OM();
	}

	@Override
	public Parametros getParametros() {
		return ParametrosOM.getInstance();
	}

	@Override
	public boolean fecharTelaCadastroAposEnvioDados(BaseTelaCadastro telaCadastro) {
		return true;
	}

	@Override
	public boolean habilitarTelaCadastroListaItem(BaseTelaCadastro telaCadastro, br.com.selsaren.gui.cadastro.TelaCadastroFragmentLista fragmentListaItem) {
		return true;
	}

	@Override
	public int configuratTipoTelaCadastroListaItem(BaseTelaCadastro telaCadastro) {
		return 0;
	}

	/**
	 * Preenche os campos com o que o menu trouxe: mecanico, equipamento, OS e secao nas fichas 17/18,
	 * e o mecanico do apontamento a encerrar nas fichas 19/20.
	 */
	@Override
	public void customizacaoFieldsFicha(BaseTelaCadastro telaCadastro) {
		HashMap<Integer, String> valores = new HashMap<>();
		int idFicha = telaCadastro.getIDFicha();
		if ((idFicha == 17 || idFicha == 18) && dadosInformeMecanico != null) {
			valores.put(idFicha == 17 ? 1100 : 1200, dadosInformeMecanico.getNumemeca());
			valores.put(idFicha == 17 ? 1104 : 1201, dadosInformeMecanico.getCodiseof());
			if (idFicha == 17) {
				valores.put(1101, dadosInformeMecanico.getCodiespe());
				valores.put(1102, dadosInformeMecanico.getCodiempr());
				valores.put(1106, dadosInformeMecanico.getCoditerc());
				valores.put(1103, dadosInformeMecanico.getNumeequi());
				valores.put(1105, dadosInformeMecanico.getNumeos());
			}
		} else if ((idFicha == 19 || idFicha == 20) && encerraApontamentoNumemeca != null) {
			valores.put(idFicha == 19 ? 1300 : 1400, encerraApontamentoNumemeca);
		} else if (idFicha == 51 && dadosRequisicao != null) {
			valores.put(4010, dadosRequisicao.getNumemeca());
			valores.put(4016, dadosRequisicao.getNumeos());
			valores.put(4017, dadosRequisicao.getItemos());
			TabEquipamento.Equipamento equipamento = dadosRequisicao.getEquipamento();
			if (equipamento != null) {
				valores.put(4013, equipamento.especie);
				valores.put(4014, equipamento.empresa);
				valores.put(4022, equipamento.terceiro);
				valores.put(4015, equipamento.numeequi);
			}
		}
		valores.values().removeIf(valor -> valor == null);
		telaCadastro.fieldsFicha.atualizaValorFields(valores);
	}

	@Override
	public void alteraConfiguracaoFieldsFicha(BaseTelaCadastro telaCadastro) {
	}

	@Override
	public void atualizaValorFields(BaseTelaCadastro telaCadastro, int position, String valor) {
	}

	@Override
	public void atualizaValorField(BaseTelaCadastro telaCadastro, int position) {
	}

	@Override
	public boolean isEditavel(Field field) {
		return true;
	}

	@Override
	public boolean utilizaTextChangedListener(Field field) {
		return true;
	}

	@Override
	public String getTituloActionBar(BaseTelaCadastro telaCadastro, int titulo) {
		switch (telaCadastro.getIDFicha()) {
			case 15:
				return telaCadastro.getString(R.string.OM_ORDEM_SERVICO);
			case 16:
				return telaCadastro.getString(R.string.OM_TURNO);
			case 17:
				return telaCadastro.getString(R.string.OM_ABRE_SERVICO);
			case 18:
				return telaCadastro.getString(R.string.OM_ABRE_MPARADA);
			case 19:
				return telaCadastro.getString(R.string.OM_ENCERRA_SERVICO);
			case 20:
				return telaCadastro.getString(R.string.OM_ENCERRA_MPARADA);
			case 103:
				try {
					String label = ParametrosOM.getInstance().getConfig(TabConfiguracao.FLD_REGISTRO_OS_LABEL);
					if (label != null && !label.trim().isEmpty()) {
						return label;
					}
				} catch (java.io.IOException e) {
					// sem o rotulo configurado fica o titulo da tela
				}
				break;
		}
		return telaCadastro.getString(titulo);
	}

	@Override
	public void configurarValorObjetosTelaItem(BaseTelaCadastro telaCadastro) {
	}

	@Override
	public void alteraConfiguracaoFieldsFichaItem(BaseTelaCadastro telaCadastro) {
	}

	@Override
	public BaseAdapter getListaItemAdapter(Context context, ListaItemAdapterUtil util, int tipoAdapter, ArrayList<Hashtable<String, String>> listaItemAdapter) {
		return null;
	}

	@Override
	public void setDescricaoCustomizada(Field field, Tabela tabela, TextView descricao, TextView[] campos, ParametrosPesquisa parametros) {
	}

	/** Agendamento da OS (915): sim ou nao. */
	@Override
	public CustomRadioGroup getChoiceGroup(BaseTelaCadastro telaCadastro, int indice) {
		if (telaCadastro.getFieldTela(indice).getIdObjeto() == 915) {
			return (CustomRadioGroup) LayoutInflater.from(telaCadastro).inflate(R.layout.cadastro_rg_agendamento, null);
		}
		return null;
	}

	/** Mecanicos com turno valido nos campos de mecanico; tipo de movimento na requisicao (4011). */
	@Override
	public CustomSpinner getSpinnerGroup(BaseTelaCadastro telaCadastro, int indice, TextView descComplementar) {
		switch (telaCadastro.getFieldTela(indice).getIdObjeto()) {
			case 926:
			case 1100:
			case 1200:
			case 1300:
			case 1400:
			case 4010:
			case 4800:
			case 4900:
			case 5900:
				return new CustomSpinnerMecanico(telaCadastro);
			case 4011:
				return new CustomSpinnerTipoMovimento(telaCadastro);
		}
		return null;
	}

	@Override
	public boolean isFocusable(BaseTelaCadastro telaCadastro, Field field) {
		return true;
	}

	@Override
	public boolean acaoAntesGravarItem(BaseTelaCadastro telaCadastro, int tipoInsercao) {
		return true;
	}

	@Override
	public void acaoAposGravarItem(BaseTelaCadastro telaCadastro) {
	}

	@Override
	public void acaoAposGravarRegistro(BaseTelaCadastro telaCadastro) {
	}

	@Override
	public void acaoAntesExecutarConsistencia(BaseTelaCadastro telaCadastro) {
	}

	@Override
	public boolean acaoAntesGravarRegistro(BaseTelaCadastro telaCadastro) {
		return true;
	}

	@Override
	public boolean acaoAoSairDaFicha(BaseTelaCadastro telaCadastro) {
		return true;
	}

	@Override
	public boolean permiteGravarFichaSemItem(BaseTelaCadastro telaCadastro) {
		return true;
	}

	@Override
	public EditText tratamentoEspecialFieldEditText(BaseTelaCadastro telaCadastro, EditText descricaoSelecionada, Field field) {
		return descricaoSelecionada;
	}

	@Override
	public void tratamentoEspecialBotaoAuxiliar(BaseTelaCadastro telaCadastro, int indice) throws Exception {
	}

	@Override
	public void tratamentoEspecialBotaoItem(BaseTelaCadastro telaCadastro) throws Exception {
	}

	@Override
	public boolean onActivityResultForBarCodeCustomizado(Activity context, Field field, String numeroLido) {
		return false;
	}

	@Override
	public boolean onActivityResultForNFCCustomizado(Activity context, Field field, int requestCodeDesabidilitaNFC, String numeroLido) {
		return false;
	}

	@Override
	public void onActivityResultForTelaCustomizada(BaseTelaCadastro telaCadastro, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean consitirFieldsTelaAuxiliarNoBotaoItem(BaseTelaCadastro telaCadastro) {
		return true;
	}

	/** O numero da OS aberta (916) ou registrada (6200) e a proxima OS da faixa do coletor. */
	@Override
	public void configurarValorPadraoFields(BaseTelaCadastro telaCadastro) {
		int idNumeroOS = (telaCadastro.getIDFicha() == 15) ? 916 : (telaCadastro.getIDFicha() == 103) ? 6200 : -1;
		if (idNumeroOS != -1 && telaCadastro.fieldsFicha.getField(idNumeroOS) != null) {
			telaCadastro.fieldsFicha.getField(idNumeroOS).setValorCampo(new DBConfiguracao(getDBSqlDDL()).getProximaOS());
		}
	}

	@Override
	public void configurarValorPadraoFieldsItem(BaseTelaCadastro telaCadastro) {
	}

	@Override
	public void configurarValorPadraoField(Field field) {
	}

	@Override
	public void eventoBotaoEspecial(Activity activity, View scannearView, Field field) {
	}

	@Override
	public int getIdImageForBotaoEspecial(Field field) {
		return 0;
	}

	@Override
	public boolean fieldPossuiBotaoEspecial(Field field) {
		return false;
	}

	@Override
	public int fieldPossuiDescricaoComplementar(Field field) {
		return 0;
	}

	@Override
	public String getFieldDescricaoAuxiliar(BaseTelaCadastro telaCadastro, Field field, String valorField) {
		return null;
	}

	@Override
	public boolean executaSetVisibilidadeLinhasTabelaByTela(BaseTelaCadastro telaCadastro) {
		return false;
	}

	@Override
	public boolean executaSetVisibilidadeLinhasTabelaByField(BaseTelaCadastro telaCadastro, Field field) {
		return false;
	}

	@Override
	public boolean executaAlteracaoStatusLinhaTabela(BaseTelaCadastro telaCadastro, Field field) {
		return false;
	}

	@Override
	public boolean isSetOnTouchListenerForDateTime() {
		return false;
	}

	@Override
	public int executaGravacaoRetornoTelaListaItens() {
		return ParametrosOM.getInstance().getIntegerConfig("RETORNO_LISTA_ITENS_GRAVACAO");
	}

	@Override
	public Class<?> getClassMenuPrincipal() {
		return MenuPrincipalOM.class;
	}

	@Override
	public int getIdObjetoUsuarioAlteracaoSenha() {
		return Global.USUARIO;
	}

	@Override
	public String getLabelUsuarioAlteracaoSenha(Context baseActivity) {
		return baseActivity.getString(R.string.OM_USUARIO);
	}

	@Override
	public int getTipoFichaAlteracaoSenha() {
		return Global.USUARIO;
	}

	@Override
	public void atualizaSenhaUsuario(Context baseActivity, String idObjetoUsuarioAlteracaoSenha, String novaSenha) throws Exception {
		ContentValues valores = new ContentValues();
		valores.put(TabUsuario.FLD_SENHA, novaSenha);
		valores.put(TabUsuario.FLD_DATA_ULTIMA_TROCA, DataHora.getDataAtual());
		if (new DBSqlDML(DBConnection.getInstance(getDBSqlDDL())).update(TabUsuario.TBL_USUARIO, valores, TabUsuario.FLD_CODIUSUA + " = ?",
				new String[] {idObjetoUsuarioAlteracaoSenha}) <= 0) {
			throw new Exception(baseActivity.getString(R.string.ERRO_USUARIO));
		}
	}

	@Override
	public void consistenciaUsuarioAlteracaoSenha(Context baseActivity, String idObjetoUsuarioAlteracaoSenha) throws Exception {
		new TabUsuario().consistencia(baseActivity, new String[] {idObjetoUsuarioAlteracaoSenha});
	}

	@Override
	public ConfiguracaoOnline getConfiguraOnline() {
		return new ConfiguracaoOnlineOM();
	}

	@Override
	public Hashtable<String, String> acaoAposConfigurarRegistroItem(BaseTelaCadastro telaCadastro, Hashtable<String, String> camposRecebidos, Hashtable<String, String> camposParaEnvio) {
		return camposParaEnvio;
	}

	@Override
	public int getIDArrayFormaPesquisaCustom(Field field) {
		return 0;
	}

	@Override
	public Tabela getTabelaPesquisa(int index) {
		return Global.getTabelaPesquisa(index);
	}

	@Override
	public Tabela getTabelaProviderPesquisa(Context context, int index) {
		return null;
	}

	@Override
	public int getOrdenacaoPadraoPesquisa() {
		return Math.max(0, ParametrosOM.getInstance().getIntegerConfig("TIPO_ORDENACAO"));
	}

	@Override
	public int getExibicaoPadraoPesquisa() {
		return Math.max(0, ParametrosOM.getInstance().getIntegerConfig("TIPO_PESQUISA"));
	}

	@Override
	public void acaoTransmitirDados(BaseTelaCadastro telaCadastro) {
		envioDados(telaCadastro);
	}

	/** Fotos na abertura de OS (15). */
	@Override
	public boolean utilizaCamera(BaseTelaCadastro telaCadastro) {
		return telaCadastro.getIDFicha() == 15;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<PersonalizacaoTelaCamposOM> CREATOR = new Parcelable.Creator<PersonalizacaoTelaCamposOM>() {
		public PersonalizacaoTelaCamposOM createFromParcel(Parcel in) {
			return new PersonalizacaoTelaCamposOM();
		}

		public PersonalizacaoTelaCamposOM[] newArray(int size) {
			return new PersonalizacaoTelaCamposOM[size];
		}
	};
}
