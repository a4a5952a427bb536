/*
 * Checks the values typed into this module's data-entry forms and builds the filters for their
 * lookup lists, picking the rule by each Field's numeric object id. For a field, recuperaParametro
 * first gathers the values its rule needs in a fixed order. consistirDados then runs a numeric
 * conversion check, a generic table check (consistirCodigo) and the id-specific rule in
 * validarInformacao; each fails by throwing an Exception with a resource message.
 * consistirDadosEspecial and consistirFicha return dialogs instead of throwing,
 * recuperaParametroPesquisa returns the ParametrosPesquisa for a field's search list, and
 * onActivityResultForConsistenciaCustomizada resumes a form after TelaMecanicoPendencia returns.
 * The edicao flag stored by consistirDados is read later by the duplicate checks, and Login,
 * ParametrosOM and the database classes supply the logged user, the login point, configuration
 * switches and stored records.
 */
package br.com.selsaren.OM.cadastro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.TelaMecanicoPendencia;
import br.com.selsaren.OM.model.DadosTurno;
import br.com.selsaren.OM.model.DadosUltimoServico;
import br.com.selsaren.OM.model.PlanoChecklist;
import br.com.selsaren.OM.model.TurnoCL;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabAgenteCausador;
import br.com.selsaren.OM.table.TabAreaFuncionario;
import br.com.selsaren.OM.table.TabChecklistTurnoCL;
import br.com.selsaren.OM.table.TabComposicao;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.OM.table.TabEquipamento;
import br.com.selsaren.OM.table.TabEquipamentoPreventiva;
import br.com.selsaren.OM.table.TabEstoqueMaterial;
import br.com.selsaren.OM.table.TabFalhaAgente;
import br.com.selsaren.OM.table.TabItemOS;
import br.com.selsaren.OM.table.TabItemPlanoChecklist;
import br.com.selsaren.OM.table.TabLocal;
import br.com.selsaren.OM.table.TabLocalTrabalho;
import br.com.selsaren.OM.table.TabMaterial;
import br.com.selsaren.OM.table.TabMecanico;
import br.com.selsaren.OM.table.TabModeloPrev;
import br.com.selsaren.OM.table.TabMotivoAgente;
import br.com.selsaren.OM.table.TabMotivoEntrada;
import br.com.selsaren.OM.table.TabMotivoFalha;
import br.com.selsaren.OM.table.TabMotivoParada;
import br.com.selsaren.OM.table.TabOS;
import br.com.selsaren.OM.table.TabParametro;
import br.com.selsaren.OM.table.TabPlanoChecklist;
import br.com.selsaren.OM.table.TabPonto;
import br.com.selsaren.OM.table.TabPontoAgenteCausador;
import br.com.selsaren.OM.table.TabPontoLocalTrabalho;
import br.com.selsaren.OM.table.TabPontoMotivoEntrada;
import br.com.selsaren.OM.table.TabPontoMotivoParada;
import br.com.selsaren.OM.table.TabPontoSecao;
import br.com.selsaren.OM.table.TabPontoTurno;
import br.com.selsaren.OM.table.TabProgramacaoPreventiva;
import br.com.selsaren.OM.table.TabSecaoTrabalho;
import br.com.selsaren.OM.table.TabSistema;
import br.com.selsaren.OM.table.TabTurno;
import br.com.selsaren.OM.table.TabTurnoCL;
import br.com.selsaren.OM.table.TabUsuarioSetor;
import br.com.selsaren.cadastro.Consistencia;
import br.com.selsaren.cadastro.Field;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.gui.cadastro.BaseTelaCadastro;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.gui.login.Login;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;
import br.com.selsaren.util.DataHora;
import br.com.selsaren.util.Global;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class ConsistenciaOM implements Consistencia {

	/**
	 * Source of every message string and, when cast to the form screen, of screen refreshes and
	 * saves; only the Context constructor sets it.
	 */
	private Context ctx;
	/**
	 * Copied from each consistirDados call and read by validarSistema, validarLocal and
	 * varlidarMaterial, which skip their duplicate-entry tests when it is true.
	 */
	private boolean edicao;
	
	
    /**
     * Leaves ctx null; every method that builds a message or casts the screen reads ctx, so
     * validation needs the Context constructor.
     */
    public ConsistenciaOM() {
    }
	/**
	 * ctx must be the form activity: atualizaFieldMecanico and
	 * onActivityResultForConsistenciaCustomizada cast it to BaseTelaCadastro, and the latter also
	 * to TelaCadastro, so any other Context fails with ClassCastException there.
	 */
	public ConsistenciaOM(Context context) {

		this.ctx = context;
	}

	/**
	 * The numeric conversion check runs for every field, even when getConsiste is false; only
	 * fields marked for consistency then get their values from recuperaParametro and go through
	 * consistirField. Example: field 904 holding "12a" fails in consistirConversao and never
	 * reaches the table checks.
	 */
	@Override
	public void consistirDados(FieldsFicha objFieldsFicha, 
                               ArrayList<Field> alFields, Field objField, boolean edicao) throws Exception {
		// Stored before any check so the duplicate tests reached through validarInformacao see the
		// mode of this call.
		this.edicao = edicao;
		consistirConversao(objField);
		if (objField.getConsiste()) {
			String[] variaveis = null;
			variaveis = recuperaParametro(objFieldsFicha, alFields, objField);
			consistirField(objField, variaveis);
		}
	}

	private void consistirConversao(Field field) throws Exception {
		if (field.getIdObjeto() == 904 || field.getIdObjeto() == 6207 || field.getIdObjeto() == 4021) {
			try {
				if (field.getValorCampo() != null && field.getValorCampo().length() > 0) 
					Double.parseDouble(field.getValorCampo());
			} catch (Exception e) {

				String msg = ctx.getString(R.string.ERRO_CONVERSAO);
				msg = msg.replace("@CAMPO", field.getTitulo());
				throw new Exception(msg);
			}
		}
	}

	/**
	 * Only fields 1105, 4016 and 1002 produce dialogs here; any other id returns null rather than
	 * an empty list. Values come from the same recuperaParametro used by consistirDados, so the
	 * indexes read in consistirFieldEspecial follow those cases.
	 */
	@Override
	public ArrayList<DialogConsistencia> consistirDadosEspecial(FieldsFicha objFieldsFicha, 
                                                                ArrayList<Field> alFields, Field objField) {
		if (objField.getIdObjeto() != 1105 && objField.getIdObjeto() != 4016 
			&& objField.getIdObjeto() != 1002)
			return null;
		
		String[] variaveis = recuperaParametro(objFieldsFicha, alFields, objField);
		return consistirFieldEspecial(objField, variaveis);
	}

    /**
     * Asks the screen to refresh field 1300, when the form has it, before its value is read.
     */
    private void atualizaFieldMecanico(FieldsFicha objFieldsFicha) {
        Field objField = objFieldsFicha.getField(1300);
        if (objField != null)
            ((BaseTelaCadastro)ctx).atualizarObjetosTela(objField);
    }

    /**
     * Builds the equipment search filter from the three form fields paired with ESPECIE, EMPRESA
     * and TERCEIRO, chosen by which equipment field is being searched. Forms 4806, 4906 and 5906
     * have no third field, so id -1 is requested in its place, and an id not listed keeps all
     * three at -1. Example: field 1103 reads 1101, 1102 and 1106. Fewer than three returned values
     * raise PESQ_ERRO_PARAMETROS.
     */
    private ParametrosPesquisa recuperaParametroPesquisaEquipamento(FieldsFicha objFieldsFicha, Field objField) throws Exception {
        int idCampoEspecie = -1;
        int idCampoEmpresa = -1;
        int idCampoTerceiro = -1;

        Integer[] variaveis = {R.integer.ESPECIE, R.integer.EMPRESA, R.integer.TERCEIRO};
        String[] valores = null;

        if (objField.getIdObjeto() == 903) {
            idCampoEspecie = 901;
            idCampoEmpresa = 902;
            idCampoTerceiro = 922;
        } else if (objField.getIdObjeto() == 6206) {
            idCampoEspecie = 6203;
            idCampoEmpresa = 6204;
            idCampoTerceiro = 6205;
        } else if (objField.getIdObjeto() == 1103) {
            idCampoEspecie = 1101;
            idCampoEmpresa = 1102;
            idCampoTerceiro = 1106;
        } else if (objField.getIdObjeto() == 4015) {
            idCampoEspecie = 4013;
            idCampoEmpresa = 4014;
            idCampoTerceiro = 4022;
        } else if (objField.getIdObjeto() == 4806) {
            idCampoEspecie = 4804;
            idCampoEmpresa = 4805;
            idCampoTerceiro = -1;
        } else if (objField.getIdObjeto() == 4906) {
            idCampoEspecie = 4904;
            idCampoEmpresa = 4905;
            idCampoTerceiro = -1;
        } else if (objField.getIdObjeto() == 5906) {
            idCampoEspecie = 5904;
            idCampoEmpresa = 5905;
            idCampoTerceiro = -1;
        }

        // The ids are listed in the same order as variaveis, which is the only link between each
        // filter name and its value.
        valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{idCampoEspecie, idCampoEmpresa, idCampoTerceiro}));
        if (valores == null || valores.length < variaveis.length)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        return new ParametrosPesquisa(variaveis, valores);
    }

    /**
     * Filters the section list by the point field of the same form: 906 and 918 read 905, 6210 and
     * 6219 read 6209, 5903 reads 5902, 4811 reads 4802 and 4910 reads 4902. Any other id requests
     * field -1.
     */
    private ParametrosPesquisa recuperaParametroPesquisaSecao(FieldsFicha objFieldsFicha, Field objField) throws Exception {
        int idCampoPonto = -1;
        String[] valores = null;

        if (objField.getIdObjeto() == 906 || objField.getIdObjeto() == 918) {
            idCampoPonto = 905;
        } else if (objField.getIdObjeto() == 6210 || objField.getIdObjeto() == 6219) {
            idCampoPonto = 6209;
        } else if (objField.getIdObjeto() == 5903) {
            idCampoPonto = 5902;
        } else if (objField.getIdObjeto() == 4811) {
            idCampoPonto = 4802;
        } else if (objField.getIdObjeto() == 4910) {
            idCampoPonto = 4902;
        }

        Integer[] variaveis = {R.integer.PONTO};
        valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{idCampoPonto}));

        if (valores == null || valores.length < variaveis.length)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        return new ParametrosPesquisa(variaveis, valores);
    }
    /**
     * Same point-field lookup as the section filter, limited to 908, 6212 and 5909; the single
     * value goes under PONTO.
     */
    private ParametrosPesquisa recuperaParametroPesquisaMotivoEntrada(FieldsFicha objFieldsFicha, Field objField) throws Exception {
        int idCampoPonto = -1;
        String[] valores = null;

        if (objField.getIdObjeto() == 908)
            idCampoPonto = 905;
        else if (objField.getIdObjeto() == 6212)
            idCampoPonto = 6209;
        else if (objField.getIdObjeto() == 5909)
            idCampoPonto = 5902;

        Integer[] variaveis = {R.integer.PONTO};
        valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{idCampoPonto}));

        if (valores == null || valores.length < variaveis.length)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        return new ParametrosPesquisa(variaveis, valores);
    }

    /**
     * Needs both the point field and the field paired with MOTIVO_ENTRADA: 909 reads 905 and 908,
     * 6213 reads 6209 and 6212, 5910 reads 5902 and 5909. Fewer than two values raise
     * PESQ_ERRO_PARAMETROS.
     */
    private ParametrosPesquisa recuperaParametroPesquisaAgenteCausador(FieldsFicha objFieldsFicha, Field objField) throws Exception {
        int idCampoPonto = -1;
        int idCampoMotivoEntrada = -1;

        if (objField.getIdObjeto() == 909) {
            idCampoPonto = 905;
            idCampoMotivoEntrada = 908;
        } else if (objField.getIdObjeto() == 6213) {
            idCampoPonto = 6209;
            idCampoMotivoEntrada = 6212;
        } else if (objField.getIdObjeto() == 5910) {
            idCampoPonto = 5902;
            idCampoMotivoEntrada = 5909;
        }

        Integer[] variaveis =  {R.integer.PONTO, R.integer.MOTIVO_ENTRADA};
        String[] valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{idCampoPonto, idCampoMotivoEntrada}));
        if (valores == null || valores.length < variaveis.length)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        return new ParametrosPesquisa(variaveis, valores);
    }

    /**
     * Point-field lookup for the ids routed from the LocalTrabalho cases of
     * recuperaParametroPesquisa, using the same point field as each form's section filter.
     */
    private ParametrosPesquisa recuperaParametroPesquisaLocalTrabalho(FieldsFicha objFieldsFicha, Field objField) throws Exception {
        int idCampoPonto = -1;
        String[] valores = null;

        if (objField.getIdObjeto() == 907)
            idCampoPonto = 905;
        else if (objField.getIdObjeto() == 6211)
            idCampoPonto = 6209;
        else if (objField.getIdObjeto() == 4812)
            idCampoPonto = 4802;
        else if (objField.getIdObjeto() == 4911)
            idCampoPonto = 4902;
        else if (objField.getIdObjeto() == 5912)
            idCampoPonto = 5902;

        Integer[] variaveis = {R.integer.PONTO};
        valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{idCampoPonto}));

        if (valores == null || valores.length < variaveis.length)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        return new ParametrosPesquisa(variaveis, valores);
    }

    /**
     * Takes the point from the OS typed in field 1105 rather than from a form field. Returns null,
     * which leaves the list unfiltered, when that OS field is blank or the OS is not found; an OS
     * found without a point yields "-1", which is non-blank and so becomes the filter value.
     */
    private ParametrosPesquisa recuperaParametroPesquisaSecaoAbreServico(FieldsFicha objFieldsFicha) {
        String[] valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1105}));

        String numeroOS = valores[0];
        String pontoDaOfi = getPontoManutencaoFromOS_AberturaServico(numeroOS);

        if (pontoDaOfi == null || pontoDaOfi.trim().length() <= 0)
            return null;

        Integer[] variaveis = {R.integer.PONTO};
        valores = new String[1];
        valores[0] = pontoDaOfi;

        return new ParametrosPesquisa(variaveis, valores);
    }


    /**
     * Filters by Login.LOGIN_PONTO; a null or blank login point returns null and leaves the list
     * unfiltered.
     */
    private ParametrosPesquisa recuperaParametroPesquisaSecaoAbreParada() {
        if (Login.LOGIN_PONTO == null || Login.LOGIN_PONTO.trim().isEmpty())
            return null;

        Integer[] variaveis = {R.integer.PONTO};
        String[] valores = {Login.LOGIN_PONTO};
        return new ParametrosPesquisa(variaveis, valores);
    }

    /**
     * Builds the system filter for field 1303 from the mechanic's last service, not from form
     * equipment fields. The mechanic field is refreshed first, the OM_SELECAO_MECANICO text is
     * refused, and a last service without equipment raises CONSISTE_SERVICO_NAO_ENCONTRADO. Under
     * C_COMPOSICAO_SIST_LOCA_SERV the system list does not depend on the local; in the other mode
     * the local from field 1304 joins the filter.
     */
    public ParametrosPesquisa recuperaParametroPesquisaSistemaEncerraServico(FieldsFicha objFieldsFicha)
            throws Exception {

        atualizaFieldMecanico(objFieldsFicha);

        int idCampoMecanico = 1300;
        int idCampoLocal = 1304;
        String numeroMecanico = null;
        String codiLocal = null;
        String valores[] = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{idCampoMecanico, idCampoLocal}));
        if (valores == null || valores.length < 2)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        numeroMecanico = valores[0];
        codiLocal = valores[1];

        if (numeroMecanico.equals(ctx.getString(R.string.OM_SELECAO_MECANICO)))
            throw new Exception(ctx.getString(R.string.CONSISTE_MECANICO_SELECIONADO));

        Integer[] variaveis = null;
        String[] valoresVariaveis = null;

        // Class, model and operational class all come from the equipment of this last service.
        DadosUltimoServico dadosUltimoServico = new DBItemMecanico().recuperaUltimoServico(numeroMecanico);
        if (dadosUltimoServico == null || dadosUltimoServico.getEquipamento() == null)
            throw new Exception(ctx.getString(R.string.CONSISTE_SERVICO_NAO_ENCONTRADO));

        TabEquipamento.Equipamento objEquipamento = dadosUltimoServico.getEquipamento();

        if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            if (objEquipamento != null)
                valoresVariaveis = new String[]{objEquipamento.classeMecanica, objEquipamento.idMode, objEquipamento.idClop};
        } else {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.LOCAL, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            if (objEquipamento != null)
                valoresVariaveis = new String[]{objEquipamento.classeMecanica, codiLocal, objEquipamento.idMode, objEquipamento.idClop};
        }

        if (valoresVariaveis == null)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        return new ParametrosPesquisa(variaveis, valoresVariaveis);
    }
    /**
     * Builds the system filter for the item fields from the form's equipment and local fields: ids
     * 920 and 921 read 901, 902, 922, 903 and 921, while any other id reads 6203, 6204, 6205, 6206
     * and 6222. The equipment loaded from the first four values supplies class, model and
     * operational class, and an unknown equipment raises PESQ_ERRO_PARAMETROS. Index 4 holds the
     * local, used only when the composition order is not C_COMPOSICAO_SIST_LOCA_SERV.
     */
    public ParametrosPesquisa recuperaParametroPesquisaSistemaItemOS(int idCampo, FieldsFicha objFieldsFicha)  throws Exception {
        String[] valores = null;
        if (idCampo == 920 || idCampo == 921) {
            valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{901, 902, 922, 903, 921}));
        } else {
            valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6203, 6204, 6205, 6206, 6222}));
        }

        String codiEspe = valores[0];
        String codiEmpr = valores[1];
        String codiTerc = valores[2];
        String numerEqui = valores[3];
        String codiLocal = valores[4];

        if (valores.length != 5)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        TabEquipamento.Equipamento objEquipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numerEqui);
        if (objEquipamento == null)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        Integer[] variaveis = null;
        String[] valoresVariaveis = null;

        if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            valoresVariaveis = new String[]{objEquipamento.classeMecanica, objEquipamento.idMode, objEquipamento.idClop};
        } else {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.LOCAL, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            valoresVariaveis = new String[]{objEquipamento.classeMecanica, codiLocal, objEquipamento.idMode, objEquipamento.idClop};
        }

        return new ParametrosPesquisa(variaveis, valoresVariaveis);
    }
    /**
     * Counterpart of the close-service system filter: the local list for 1304 uses the last
     * service's equipment and includes the system from field 1303 only under
     * C_COMPOSICAO_SIST_LOCA_SERV, the mode in which the system list leaves the local out.
     */
    private ParametrosPesquisa recuperaParametroPesquisaLocalEncerraServico(FieldsFicha objFieldsFicha)  throws Exception {
        atualizaFieldMecanico(objFieldsFicha);
        String[] valores;
        int idCampoMecanico = 1300;
        int idCampoSistema = 1303;
        valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{idCampoMecanico, idCampoSistema}));

        if (valores == null || valores.length < 2)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        String numeroMecanico = valores[0];
        String codiSistema = valores[1];

        if (numeroMecanico.equals(ctx.getString(R.string.OM_SELECAO_MECANICO)))
            throw new Exception(ctx.getString(R.string.CONSISTE_MECANICO_SELECIONADO));

        DadosUltimoServico objDadosUltimoServico = new DBItemMecanico().recuperaUltimoServico(numeroMecanico);
        if (objDadosUltimoServico == null || objDadosUltimoServico.getEquipamento() == null)
            throw new Exception(ctx.getString(R.string.CONSISTE_SERVICO_NAO_ENCONTRADO));

        TabEquipamento.Equipamento objEquipamento = objDadosUltimoServico.getEquipamento();

        String[] valoresVariaveis = null;
        Integer[] variaveis = null;

        if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.SISTEMA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            valoresVariaveis = new String[]{objEquipamento.classeMecanica, codiSistema, objEquipamento.idMode, objEquipamento.idClop};
        } else {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            valoresVariaveis = new String[]{objEquipamento.classeMecanica, objEquipamento.idMode, objEquipamento.idClop};
        }
        return new ParametrosPesquisa(variaveis, valoresVariaveis);
    }

    /**
     * Local filter for item fields 921 and 6222, reading the equipment keys plus the system field
     * (920 or 6221) at index 4. Exactly five values are required. The system joins the filter only
     * under C_COMPOSICAO_SIST_LOCA_SERV, the mode in which recuperaParametroPesquisaSistemaItemOS
     * leaves LOCAL out.
     */
    private ParametrosPesquisa recuperaParametroPesquisaLocalItemOS(int idCampo, FieldsFicha objFieldsFicha)  throws Exception {
        String[] valores = null;
        if (idCampo == 921) {
            valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{901, 902, 922, 903, 920}));
        } else {
            valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6203, 6204, 6205, 6206, 6221}));
        }

        if (valores == null || valores.length != 5)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        String codiEspe = valores[0];
        String codiEmpr = valores[1];
        String codiTerc = valores[2];
        String numerEqui = valores[3];
        String codiSist = valores[4];

        TabEquipamento.Equipamento objEquipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numerEqui);
        if (objEquipamento == null)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        String[] valoresVariaveis = null;
        Integer[] variaveis = null;

        if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.SISTEMA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            valoresVariaveis = new String[]{objEquipamento.classeMecanica, codiSist, objEquipamento.idMode, objEquipamento.idClop};
        } else {
            variaveis = new Integer[]{R.integer.CLASSE_MECANICA, R.integer.MODELO, R.integer.CLASSE_OPERACIONAL};
            valoresVariaveis = new String[]{objEquipamento.classeMecanica, objEquipamento.idMode, objEquipamento.idClop};
        }
        return new ParametrosPesquisa(variaveis, valoresVariaveis);
    }

    /**
     * Filters checklist plans by fields 5914, 5904, 5905 and 5906 in the same order as variaveis.
     */
    private ParametrosPesquisa recuperaParametroPesquisaPlanoChecklist(FieldsFicha objFieldsFicha)  {
        Integer[] variaveis =  {R.integer.AREA_ATUACAO, R.integer.ESPECIE, R.integer.EMPRESA, R.integer.EQUIPAMENTO};
        String[] valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{5914, 5904, 5905, 5906}));
        return new ParametrosPesquisa(variaveis, valores);
    }

    /**
     * Returns the filter for a field's search list, or null when the list needs no filter (the
     * default case or a switched-off point check). Most ids delegate to the builders above. The
     * rest set variaveis and valores and break to the shared check at the end, which throws
     * PESQ_ERRO_PARAMETROS when fewer values than filter names came back.
     */
    @Override
    public ParametrosPesquisa recuperaParametroPesquisa(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField, boolean edicao) throws Exception {
        Integer[] variaveis = null;
        String[] valores = null;

        switch (objField.getIdObjeto()) {
            // Equipment fields of every form use one builder that picks the key fields by id;
            // 1103, 4015, 4906 and 5906 reach it through later cases.
            case 903:
            case 4806:
            case 6206:
                return recuperaParametroPesquisaEquipamento(objFieldsFicha, objField);
            case 6219:
            case 5903:
            case 4811:
            case 4910:
            case 918:
            case 906:
                return recuperaParametroPesquisaSecao(objFieldsFicha, objField);
            case 4812:
            case 5912:
            case 6211:
            case 4911:
            case 907:
                return recuperaParametroPesquisaLocalTrabalho(objFieldsFicha, objField);
            case 908:
            case 6212:
            case 5909:
                return recuperaParametroPesquisaMotivoEntrada(objFieldsFicha, objField);
            case 909:
            case 6213:
            case 5910:
                return recuperaParametroPesquisaAgenteCausador(objFieldsFicha, objField);
            case 1202:
            case 1301:
            case 3000001:
            case 4000001:
                // These lists are filtered by the login point only when FLD_CONSISTE_POMA_MOPA is
                // on. With the switch on but no login point, the search is refused with an
                // exception instead of running unfiltered.
                if (!ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA))
                    return null;
                if (Login.LOGIN_PONTO == null || Login.LOGIN_PONTO.isEmpty())
                    throw new Exception(ctx.getString(R.string.ERRO_CONSISTE_POMA_X_MOTIVO_PARADA));

                variaveis = new Integer[]{R.integer.PONTO};
                valores = new String[]{Login.LOGIN_PONTO};
                break;
            case 1002:
                // Same rule as the cases above, governed by FLD_CONSISTE_POMA_TURN and its own
                // error message.
                if (!ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_TURN))
                    return null;
                if (Login.LOGIN_PONTO == null || Login.LOGIN_PONTO.length() == 0)
                    throw new Exception(ctx.getString(R.string.ERRO_CONSISTE_POMA_X_TURN));
                variaveis = new Integer[]{R.integer.PONTO};
                valores = new String[]{Login.LOGIN_PONTO};
                break;
            // 1201 filters by the login point and 1104 by the point of the OS in 1105; both may
            // return null for an unfiltered list.
            case 1201:
                return recuperaParametroPesquisaSecaoAbreParada();
            case 1104:
                return recuperaParametroPesquisaSecaoAbreServico(objFieldsFicha);
            case 920:
            case 6221:
                return recuperaParametroPesquisaSistemaItemOS(objField.getIdObjeto(), objFieldsFicha);
            case 921:
            case 6222:
                return recuperaParametroPesquisaLocalItemOS(objField.getIdObjeto(), objFieldsFicha);
            case 1103:
                return recuperaParametroPesquisaEquipamento(objFieldsFicha, objField);
            case 1105:
                // The four equipment fields are read and "0" is appended as the fifth value, under
                // TIPO_OS. Example: values {E, 1, T, 77} become {E, 1, T, 77, "0"}. Any count
                // other than four sets valores to null, which the shared check below turns into
                // PESQ_ERRO_PARAMETROS.
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.TERCEIRO, R.integer.EQUIPAMENTO, R.integer.TIPO_OS};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1101, 1102, 1106, 1103}));
                if (valores != null && valores.length == 4) {
                    String[] valor = new String[5];
                    valor[0] = valores[0];
                    valor[1] = valores[1];
                    valor[2] = valores[2];
                    valor[3] = valores[3];
                    valor[4] = String.valueOf(0);
                    valores = valor;
                } else
                    valores = null;
                break;
            // Close-service lists take their keys from the mechanic's last service rather than
            // from form equipment fields.
            case 1303:
                return recuperaParametroPesquisaSistemaEncerraServico(objFieldsFicha);
            case 1304:
                return recuperaParametroPesquisaLocalEncerraServico(objFieldsFicha);
            case 4017:
                variaveis = new Integer[]{R.integer.OS};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4016}));
                break;
            // Agent lists for 1305, 925 and 6224 are filtered under TIPO_FALHA by fields 1306, 924
            // and 6223 of the same form.
            case 1305:
                variaveis = new Integer[]{R.integer.TIPO_FALHA};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1306}));
                break;
            case 925:
                variaveis = new Integer[]{R.integer.TIPO_FALHA};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{924}));
                break;
            case 6224:
                variaveis = new Integer[]{R.integer.TIPO_FALHA};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6223}));
                break;
            case 4015:
                return recuperaParametroPesquisaEquipamento(objFieldsFicha, objField);

            case 4016:
                // Same five-value build as case 1105, using fields 4013, 4014, 4022 and 4015.
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.TERCEIRO, R.integer.EQUIPAMENTO, R.integer.TIPO_OS};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4013, 4014, 4022, 4015}));
                if (valores != null && valores.length == 4) {
                    String[] valor = new String[5];
                    valor[0] = valores[0];
                    valor[1] = valores[1];
                    valor[2] = valores[2];
                    valor[3] = valores[3];
                    valor[4] = String.valueOf(0);
                    valores = valor;
                } else
                    valores = null;
                break;
            // Filtered by 4023 under FILIAL and by 4012 under PONTO.
            case 4020:
                variaveis = new Integer[]{R.integer.FILIAL, R.integer.PONTO};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4023, 4012}));
                break;
            case 4012:
                variaveis = new Integer[]{R.integer.FILIAL};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4023}));
                break;

            case 4810:
            case 4807:
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.EQUIPAMENTO};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4804, 4805, 4806}));
                break;
            // Each later plan field adds the one before it as a filter: 4807 uses the equipment,
            // 4808 adds 4807 under PLANO_PERIODO and 4809 adds 4808 under PLANO_UNIDADE. The 49xx
            // cases below repeat this with 4904 to 4908.
            case 4808:
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.EQUIPAMENTO, R.integer.PLANO_PERIODO};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4804, 4805, 4806, 4807}));
                break;
            case 4809:
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.EQUIPAMENTO, R.integer.PLANO_PERIODO, R.integer.PLANO_UNIDADE};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4804, 4805, 4806, 4807, 4808}));
                break;

            case 4906:
                return recuperaParametroPesquisaEquipamento(objFieldsFicha, objField);
            case 4907:
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.EQUIPAMENTO};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4904, 4905, 4906}));
                break;
            case 4908:
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.EQUIPAMENTO, R.integer.PLANO_PERIODO};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4904, 4905, 4906, 4907}));
                break;

            case 4909:
                variaveis = new Integer[]{R.integer.ESPECIE, R.integer.EMPRESA, R.integer.EQUIPAMENTO, R.integer.PLANO_PERIODO, R.integer.PLANO_UNIDADE};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4904, 4905, 4906, 4907, 4908}));
                break;

            case 5906:
                return recuperaParametroPesquisaEquipamento(objFieldsFicha, objField);
            case 5907:
                return recuperaParametroPesquisaPlanoChecklist(objFieldsFicha);
            case 5908:
                variaveis = new Integer[]{R.integer.PLANO_CHECKLIST};
                valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{5907}));
                break;
            case 6210:
                return recuperaParametroPesquisaSecao(objFieldsFicha, objField);
            default:
                return null;
        }

        // Reached only by cases that break. A null valores, or fewer values than names, stops the
        // search with an exception.
        if (valores == null || valores.length < variaveis.length)
            throw new Exception(ctx.getString(R.string.PESQ_ERRO_PARAMETROS));

        return new ParametrosPesquisa(variaveis, valores);
    }
	
	/**
	 * Returns seven strings for fields 920, 921, 6221 and 6222: mechanical class, system, local,
	 * item code, model, operational class, and a text listing the items already on the form.
	 * Whichever field is being checked, index 4 comes from the system field and index 5 from the
	 * local field, so validarSistema and validarLocal share one layout. Without a matching
	 * equipment the three equipment values stay "-1", which both validators refuse with
	 * ERRO_RECUPERAR_CLASSE_MECANICA.
	 */
	public String[] recuperaParametroItemOSServicoLocalSistema(FieldsFicha objFieldsFicha, Field objField) {
		String[] retorno = null;
		
		int idCampoSistema = 920;
		int idCampoLocal = 921;
		int idCampoCodigoItemServico = 919;
		int idCampoCodigoItemSistema = 6220;
        int idCampoCodigoItemLocal = 6222;
        
		// Ids 920 and 921 read the 901 group with item code 919; 6222 and any other id read the
		// 6203 group with item code 6220.
		if (objField.getIdObjeto() == idCampoSistema)
			retorno = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{901, 902, 922, 903, objField.getIdObjeto(), idCampoLocal, idCampoCodigoItemServico}));
		else if (objField.getIdObjeto() == idCampoLocal) 
			retorno = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{901, 902, 922, 903, idCampoSistema, objField.getIdObjeto(), idCampoCodigoItemServico}));
        else if (objField.getIdObjeto() == idCampoCodigoItemLocal) {
            retorno = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6203, 6204, 6205, 6206, 6221, objField.getIdObjeto(), idCampoCodigoItemSistema}));
        } else {
            retorno = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6203, 6204, 6205, 6206, objField.getIdObjeto(), idCampoCodigoItemLocal, idCampoCodigoItemSistema}));
        }

		
		String codiEspe = retorno[0];
		String codiEmpr = retorno[1];
		String codiTerc = retorno[2];
		String numerEqui = retorno[3];
		String codiSist = retorno[4];
		String codiLocal = retorno[5];
		String codiItem  = retorno[6];
		
		TabEquipamento.Equipamento objEquipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numerEqui);
		
		// Itens já lançados no formato "(classe-sistema-local-item)", usados para detectar composição duplicada
		StringBuilder dadosConcatenados = new StringBuilder();
		
		// List 100 holds the form's rows, each a Hashtable keyed by field id written as a string.
		ArrayList<Hashtable<String, String>> hashTables = objFieldsFicha.getArrayListItem(100);
		if (!hashTables.isEmpty()) {
			int indLocal;
			int indSistema;
			int indItem;

			// Rows of the 9xx form are keyed by 920, 921 and 919, rows of the 62xx form by 6221,
			// 6222 and 6220, matching the fields read above.
			if (objField.getIdObjeto() == idCampoCodigoItemServico || objField.getIdObjeto() == idCampoLocal || objField.getIdObjeto() == idCampoSistema) {
				indLocal	= idCampoLocal;
				indSistema	= idCampoSistema;
				indItem		= idCampoCodigoItemServico;
			} else {
				indLocal	= idCampoCodigoItemLocal;
				indSistema	= 6221;
				indItem 	= idCampoCodigoItemSistema;
			}


			// Each row becomes "(class-system-local-item)", and the parentheses make a later
			// contains test match whole entries only. The class is the current equipment's, so
			// every entry shares it. Example: class C1 with rows (S1, L2, 7) and (S3, L2, 8) gives
			// "(C1-S1-L2-7)(C1-S3-L2-8)".
			for (int ixItem = 0; ixItem < hashTables.size(); ixItem++) {				
				dadosConcatenados.append("(");				
				dadosConcatenados.append(objEquipamento != null ? objEquipamento.classeMecanica : "-1");
				dadosConcatenados.append("-");
				dadosConcatenados.append(hashTables.get(ixItem).get(String.valueOf(indSistema)));
				dadosConcatenados.append("-");
				dadosConcatenados.append(hashTables.get(ixItem).get(String.valueOf(indLocal)));
				dadosConcatenados.append("-");
				dadosConcatenados.append(hashTables.get(ixItem).get(String.valueOf(indItem)));
				dadosConcatenados.append(")");				
			}
		}
		
		String codiClme = "-1";
		String idMode	= "-1";
		String idClop	= "-1";
		
		if (objEquipamento != null) {
			codiClme = objEquipamento.classeMecanica;
			idMode = objEquipamento.idMode;
			idClop = objEquipamento.idClop;
		}
			
		
		// The "-1" defaults remain when the equipment is unknown, and the last element is an empty
		// string when the form has no rows yet.
		return new String[]{codiClme, codiSist, codiLocal, codiItem, idMode, idClop, dadosConcatenados.toString()}; 
	}
	
	/**
	 * Gathers, in a fixed order per field id, the values that validarInformacao and
	 * consistirFieldEspecial read by index, so changing an order here means changing the reader
	 * too. Most cases read form fields through recuperaValorFields; some add Login.LOGIN_PONTO,
	 * the point of an OS, the mechanic's last service or the form's item list. Any unlisted id
	 * returns just its own value.
	 */
	@Override
	public String[] recuperaParametro(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField) {
		switch (objField.getIdObjeto()) {
		case 903:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{901, 902, 922, objField.getIdObjeto()}));
		case 6206:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6203, 6204, 6205, objField.getIdObjeto()}));
		case 906:
		case 907:
		case 908:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{905, objField.getIdObjeto()}));
		case 909:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{905, 908, objField.getIdObjeto()}));
		case 911:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{910, objField.getIdObjeto()}));
		case 913:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{910, 911, 912, objField.getIdObjeto()}));
		case 914:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{915, objField.getIdObjeto()}));
		case 925:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{924, objField.getIdObjeto()}));
		case 1001:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1000, objField.getIdObjeto()}));
		case 1002:
			Integer idCampoShow = objField.getIdObjeto();
			String[] numeroSenha = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1000, idCampoShow}));
			// Order is login point, mechanic from 1000, then the 1002 value, as
			// validarInformacaoTurno reads them at 0, 1 and 2.
			return new String[]{Login.LOGIN_PONTO, numeroSenha[0], numeroSenha[1]};
		case 4806:
			// Id -1 fills the third slot so consisteSetorUsuarioXEquipamento still finds the
			// equipment number at index 3.
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4804, 4805, -1, objField.getIdObjeto()}));
		case 4807:
		case 4808:
		case 4809:
			// Seven values; validarPlanoSecao reads the first six, so for 4809 the field's own
			// value is index 5, and 4802 at index 6 is not read there.
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4804, 4805, 4806, 4807, 4808, 4809, 4802}));
		case 4810:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4804, 4805, 4806, 4810}));
		case 4020: {
			// Returns the 4023 and 4012 values, the field's own value, and a text listing the
			// materials already on the form.
			String[] dados = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4023, 4012, objField.getIdObjeto()}));
			// Materiais já lançados no formato "(material)", usados para detectar duplicidade
			StringBuilder itens = new StringBuilder();
			// A failure while reading list 100 is ignored, keeping whatever was appended so far,
			// so the duplicate test can only miss entries and never blocks saving.
			try {
				ArrayList<Hashtable<String, String>> hashTables = objFieldsFicha.getArrayListItem(100);
				if (!hashTables.isEmpty()) {
					for (int ixTables = 0; ixTables < hashTables.size(); ixTables++) {
						itens.append("(");
						itens.append(hashTables.get(ixTables).get(String.valueOf(4020)));
						itens.append(")");
					}
				}
			} catch (Exception e) {
			}
			// Example: rows with 4020 values M1 and M2 give "(M1)(M2)", so varlidarMaterial
			// refuses a new M1 because the text contains "(M1)", while M11 passes.
			return new String[]{dados[0], dados[1], dados[2], itens.toString()};
		}
		case 4015:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4013, 4014, 4022, objField.getIdObjeto()}));
		case 4012:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4023, objField.getIdObjeto()}));
		case 4023:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{objField.getIdObjeto()}));
		case 4017:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4016, objField.getIdObjeto()}));
		case 4016:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4013, 4014, 4022, 4015, objField.getIdObjeto()}));
		case 4811:
		case 4812:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4802, objField.getIdObjeto()}));
		case 4906:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4904, 4905, -1, objField.getIdObjeto()}));
		case 4907:
		case 4908:
		case 4909:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4904, 4905, 4906, 4907, 4908, 4909, 4902}));
		case 4910:
		case 4911:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{4902, objField.getIdObjeto()}));
		case 5906:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{5904, 5905, -1, objField.getIdObjeto()}));
		case 5907:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{5900, 5914, 5904, 5905, 5906, objField.getIdObjeto()}));
		case 5908:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{5907, objField.getIdObjeto()}));
		case 5910:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{5902, 5909, objField.getIdObjeto()}));			
		case 5909:
		case 5912:
		case 5903:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{5902, objField.getIdObjeto()}));
		case 1103:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1101, 1102, 1106, objField.getIdObjeto()}));
		case 1104:
			// The OS number in 1105 is turned into its point: null when the OS field is blank or
			// the OS is not found, and "-1" when the OS has no point, which validarSecao then
			// checks like any non-blank point.
			String[] valores = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1105, objField.getIdObjeto()}));
			String numeroOS = valores[0];
			String codiLocal = valores[1];			
			return new String[]{getPontoManutencaoFromOS_AberturaServico(numeroOS), codiLocal};

		case 1105:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1101, 1102, 1106, 1103, objField.getIdObjeto()}));
		case 918:
		case 2000000:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{905, objField.getIdObjeto()}));
		case 6210:
		case 6211:
		case 6212:
		case 6219:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6209, objField.getIdObjeto()}));
		case 6213:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6209, 6212, objField.getIdObjeto()}));
		case 6215:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6214, objField.getIdObjeto()}));
		case 6217:
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6214, 6215, 6216, objField.getIdObjeto()}));
		case 1303:
		case 1304: {
			String[] parametros = null;
			
			// Both ids produce the same order: mechanic 1300, system 1303, local 1304, then 1302.
			if (objField.getIdObjeto() == 1304)
				parametros = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1300, 1303, objField.getIdObjeto(), 1302}));
			else
				parametros = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1300, objField.getIdObjeto(), 1304, 1302}));
			
			// Class, model and operational class come from the mechanic's last service, not from
			// form fields.
			TabEquipamento.Equipamento objEquipamento = new DBItemMecanico().recuperaUltimoServico(parametros[0]).getEquipamento();
			
			String codiClme = "-1";
			String idMode	= "-1";
			String idClop	= "-1";
			
			if (objEquipamento != null) {
				codiClme 	= objEquipamento.classeMecanica;
				idMode		= objEquipamento.idMode;
				idClop		= objEquipamento.idClop;
			}
			
			// Only six values; validarSistema and validarLocal read index 6 just for the item
			// fields, so the 1303 and 1304 checks run without the duplicate test.
			return new String[]{codiClme, parametros[1], parametros[2], parametros[3], idMode, idClop};
		}
		case 1305: 
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1306, objField.getIdObjeto()}));
		case 920:
		case 921:
		case 6221:
		case 6222:
			return recuperaParametroItemOSServicoLocalSistema(objFieldsFicha, objField);
		case 1201:
		case 1202:
		case 1301:
			// Login point first, then the field's own value; for 1202 and 1301 consistirCodigo
			// passes only index 1 to the table.
			return new String[]{Login.LOGIN_PONTO, objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{objField.getIdObjeto()}))[0]};
		case 6224: 
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{6223, objField.getIdObjeto()}));
		default:			
			return objFieldsFicha.recuperaValorFields(Global.configuraArrayList(Integer.valueOf(objField.getIdObjeto())));
		}
	}
	
	/**
	 * Lets callers tell a missing OS (null) from one stored without a point ("-1").
	 */
	private String getPontoManutencaoFromOS_AberturaServico(String numeroOS) {
		 
		if (numeroOS == null || numeroOS.trim().length() <= 0)
	            return null;
		
        DBOS dbos = new DBOS();
        String codiPont = null;
		
		// OS localizada sem ponto de manutenção retorna "-1"
		if (dbos.localizaOS(numeroOS)) {
            codiPont = dbos.recuperaPontoManutencaoOS(numeroOS);
            if (codiPont == null || codiPont.trim().isEmpty())
            	codiPont = "-1";
		}
		
		return codiPont;
	}
	
	/**
	 * Runs the generic table check consistirCodigo only for ids outside this exclusion list, then
	 * always runs validarInformacao. The excluded ids are either handled by their own lookups in
	 * validarInformacao or checked by neither, so a new field that must skip the generic table
	 * check has to be added to the list.
	 */
	private void consistirField(Field field, String[] variaveis)
			throws Exception {
		
		if ((field.getIdObjeto() != 926) && (field.getIdObjeto() != 904)
				&& (field.getIdObjeto() != 906)
				&& (field.getIdObjeto() != 907)
				&& (field.getIdObjeto() != 908)
				&& (field.getIdObjeto() != 909)
				&& (field.getIdObjeto() != 910)
				&& (field.getIdObjeto() != 911)
				&& (field.getIdObjeto() != 912)
				&& (field.getIdObjeto() != 913)
				&& (field.getIdObjeto() != 914)
				&& (field.getIdObjeto() != 915)
				&& (field.getIdObjeto() != 916)
				&& (field.getIdObjeto() != 6207)
				&& (field.getIdObjeto() != 6210)
				&& (field.getIdObjeto() != 6211)
				&& (field.getIdObjeto() != 6212)
				&& (field.getIdObjeto() != 6213)
				&& (field.getIdObjeto() != 6214)
				&& (field.getIdObjeto() != 6215)
				&& (field.getIdObjeto() != 6216)
				&& (field.getIdObjeto() != 6217)
				&& (field.getIdObjeto() != 6218)
				&& (field.getIdObjeto() != 6200)
				&& (field.getIdObjeto() != 918)
				&& (field.getIdObjeto() != 920)
				&& (field.getIdObjeto() != 921)
				&& (field.getIdObjeto() != 924)
				&& (field.getIdObjeto() != 925)
				&& (field.getIdObjeto() != 6219)
				&& (field.getIdObjeto() != 6221)
				&& (field.getIdObjeto() != 6222)
				&& (field.getIdObjeto() != 6223)
				&& (field.getIdObjeto() != 6224)
				&& (field.getIdObjeto() != 1104)
				&& (field.getIdObjeto() != 1100)
				&& (field.getIdObjeto() != 1105)
				&& (field.getIdObjeto() != 1201)
				&& (field.getIdObjeto() != 1200)
				&& (field.getIdObjeto() != 1001)
				&& (field.getIdObjeto() != 1002)
				&& (field.getIdObjeto() != 1300)
				&& (field.getIdObjeto() != 1303)
				&& (field.getIdObjeto() != 1304)
				&& (field.getIdObjeto() != 1305)
				&& (field.getIdObjeto() != 1306)
				&& (field.getIdObjeto() != 1307)
				&& (field.getIdObjeto() != 1400)
				&& (field.getIdObjeto() != 4010)
				&& (field.getIdObjeto() != 4011)
				&& (field.getIdObjeto() != 4016)
				&& (field.getIdObjeto() != 4017)
				&& (field.getIdObjeto() != 4020)
				&& (field.getIdObjeto() != 4021)
				&& (field.getIdObjeto() != 4900)
				&& (field.getIdObjeto() != 4911)
				&& (field.getIdObjeto() != 4907)
				&& (field.getIdObjeto() != 4908)
				&& (field.getIdObjeto() != 4909)
				&& (field.getIdObjeto() != 4800)
				&& (field.getIdObjeto() != 4812)
				&& (field.getIdObjeto() != 4807)
				&& (field.getIdObjeto() != 4808)
				&& (field.getIdObjeto() != 4809)
				&& (field.getIdObjeto() != 5900)
				&& (field.getIdObjeto() != 5907)
				&& (field.getIdObjeto() != 5908)
				&& (field.getIdObjeto() != 5912)
				&& (field.getIdObjeto() != 5909)
				&& (field.getIdObjeto() != 5910)
				&& (field.getIdObjeto() != 5903)
				&& (field.getIdObjeto() != 4811)
				&& (field.getIdObjeto() != 4910)) {
			consistirCodigo(field, variaveis);
		}
		
		validarInformacao(field, variaveis);
	}

	public void consistirTipoManutencaoOS(DBOS dbos, String numeroOS) throws IOException {
		if (dbos == null) dbos = new DBOS();
		int tipoManutOS = 0;

		if (dbos.localizaOS(numeroOS)) {
			tipoManutOS = dbos.getTipoManutencaoOS(numeroOS);
			if (tipoManutOS < 0) throw new IOException(ctx.getString(R.string.ERRO_LOCALIZAR_TIPO_MANUT_OS));
			// OS de preventiva não aceita apontamento
			if (tipoManutOS == 1 || 
				tipoManutOS == 2)
				throw new IOException(ctx.getString(R.string.ERRO_APONTA_OS_PREV).replace("@NUMEOS@", numeroOS));
		}
	}

    /**
     * The int overloads resolve the message from resources; the String overloads take text already
     * built. TIPO_OK and TIPO_YESNO select the dialog kind.
     */
    private DialogConsistencia createDialogConsistenciaOK(String descricao) {
        return new DialogConsistencia(DialogConsistencia.TIPO_OK, descricao);
    }

    private DialogConsistencia createDialogConsistenciaYES_NO(String descricao) {
        return new DialogConsistencia(DialogConsistencia.TIPO_YESNO, descricao);
    }

    private DialogConsistencia createDialogConsistenciaOK(int idMensagem) {
        return new DialogConsistencia(DialogConsistencia.TIPO_OK, ctx.getString(idMensagem));
    }

    private DialogConsistencia createDialogConsistenciaYES_NO(int idMensagem) {
        return new DialogConsistencia(DialogConsistencia.TIPO_YESNO, ctx.getString(idMensagem));
    }

    /**
     * Applies only when DBConfiguracao.isAbreOS is true and sequential OS numbering is off. The
     * typed number and both range limits must parse as long, otherwise an ERRO_CONVERSAO_STRING
     * dialog is returned. The range is inclusive. Example: with limits 1000 and 1999, OS 1500 or
     * 1999 returns the CONSISTE_OS_NAO_LOCALIZADA dialog, while OS 2500 returns null and the
     * caller goes on.
     */
    private DialogConsistencia validarFaixaOS(String numeroOS) {
        DBConfiguracao dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
        Boolean isGeracaoSequencial = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_GERACAO_OS_SEQUENCIAL);

        if (!dbConfiguracao.isAbreOS() || isGeracaoSequencial)
            return null;

        long osInformada = 0;
        long osInicial = 0;
        long osFinal = 0;

        try {
            osInformada = Long.parseLong(numeroOS);
            osInicial = Long.parseLong(dbConfiguracao.getInicioFaixaOS());
            osFinal = Long.parseLong(dbConfiguracao.getFimFaixaOS());
        } catch (Exception e) {
            return createDialogConsistenciaOK(R.string.ERRO_CONVERSAO_STRING);
        }

        if (osInformada >= osInicial && osInformada <= osFinal)
            return createDialogConsistenciaOK(ctx.getString(R.string.CONSISTE_OS_NAO_LOCALIZADA));

        return null;
    }

    /**
     * Expects the five values of recuperaParametro for 1105 or 4016: the ESPECIE, EMPRESA and
     * TERCEIRO keys, the equipment number and the OS number. It adds at most one dialog and
     * returns an empty list when nothing is raised.
     */
    private ArrayList<DialogConsistencia> consistirFieldEspecialOS(Field field, String[] variaveis) {

        ArrayList<DialogConsistencia> alConsistencia = new ArrayList<>();

        String codiEspe = variaveis[0];
        String codiEmpr = variaveis[1];
        String codiTerc = variaveis[2];
        String numerEqui = variaveis[3];
        String numeroOS = variaveis[4];

        // Unknown equipment stops here with an OK dialog naming the typed number.
        TabEquipamento.Equipamento objEquipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, codiTerc, numerEqui);
        if (objEquipamento == null) {
            alConsistencia.add(createDialogConsistenciaOK(ctx.getString(R.string.CONSISTE_EQUIPAMENTO) + " -> " + numerEqui));
            return alConsistencia;
        }

        // The equipment's stored keys, not the typed ones, are used to look up the OS state.
        String codiEspeOS = objEquipamento.especie;
        String codiEmprOS = objEquipamento.empresa;
        String codiTercOS = objEquipamento.terceiro;
        String numerEquiOS = objEquipamento.numeequi;

        int iEstadoOS;
        // With isOSImportadaForConsulta true the state comes from TabOS, otherwise from DBOS.
        if (ParametrosOM.getInstance().isOSImportadaForConsulta()) {
            iEstadoOS = new TabOS().recuperaEstadoOS(numeroOS, codiEspeOS, codiEmprOS, codiTercOS, numerEquiOS);
        } else {
            iEstadoOS = new DBOS().recuperaEstadoOS(numeroOS, codiEspeOS, codiEmprOS, codiTercOS, numerEquiOS);
        }

        // 0: não localizada, 1: aberta, 2: encerrada, 3: pré-OS, 5: equipamento inválido, 6: múltiplas OS do equipamento
        if (iEstadoOS == 0) {

            // For an OS that is not found, a number inside the configured range is reported first
            // and ends the check.
            DialogConsistencia objValidaOSComFaixa = validarFaixaOS(numeroOS);
            if (objValidaOSComFaixa != null) {
                alConsistencia.add(objValidaOSComFaixa);
                return alConsistencia;
            }

            // Field 1105 follows FLD_PERMITE_ABRIR_SERV_SEM_OS: when it is on, a YES_NO dialog
            // with the number appended; when off, an OK dialog. Field 4016 always gets its own
            // YES_NO message.
            if (field.getIdObjeto() == 1105) {
                if(ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_PERMITE_ABRIR_SERV_SEM_OS)) {
                    alConsistencia.add(createDialogConsistenciaYES_NO(ctx.getString(R.string.CONSISTE_OS_ALERTA_NAO_LOCALIZADA) + numeroOS));
                    return alConsistencia;
                } else {
                    alConsistencia.add(createDialogConsistenciaOK(R.string.CONSISTE_OS_TRAVA_NAO_LOCALIZADA));
                    return alConsistencia;
                }
            } else {
                alConsistencia.add(createDialogConsistenciaYES_NO(ctx.getString(R.string.CONSISTE_OS_REQ_ALERTA_NAO_LOCALIZADA) + numeroOS));
                return alConsistencia;
            }
        } else if (iEstadoOS == 1) {
            // An open OS passes unchecked for 4016. For 1105 its maintenance type is checked, and
            // the IOException message becomes an OK dialog.
            if (field.getIdObjeto() == 1105) {
                try {
                    consistirTipoManutencaoOS(null, numeroOS);
                    return alConsistencia;
                } catch (IOException e) {
                    alConsistencia.add(createDialogConsistenciaOK(e.getMessage()));
                    return alConsistencia;
                }
            }
        } else if (iEstadoOS == 2) {
            // A closed OS asks for confirmation, with a separate message for 4016.
            if (field.getIdObjeto() == 4016) {
                alConsistencia.add(createDialogConsistenciaYES_NO(ctx.getString(R.string.CONSISTE_OS_REQ_ENCERRADA)));
                return alConsistencia;
            } else {
                alConsistencia.add(createDialogConsistenciaYES_NO(ctx.getString(R.string.CONSISTE_OS_ENCERRADA)));
                return alConsistencia;
            }
        } else if (iEstadoOS == 3) {
            // For state 3, an OK dialog with a separate message for 4016.
            if (field.getIdObjeto() == 4016)
                alConsistencia.add(createDialogConsistenciaOK(ctx.getString(R.string.CONSISTE_OS_REQ_PREOS)));
            else
                alConsistencia.add(createDialogConsistenciaOK(ctx.getString(R.string.CONSISTE_OS_PREOS)));
            return alConsistencia;
        } else if (iEstadoOS == 5) {
            alConsistencia.add(createDialogConsistenciaOK(ctx.getString(R.string.CONSISTE_OS_EQUIP_INVALIDO)));
            return alConsistencia;
        } else if (iEstadoOS == 6) {
            // With several OS for the equipment: YES_NO when
            // br.com.selsaren.OM.Global.permiteMultiplaOS is true, otherwise the same OK dialog as
            // an invalid equipment.
            if (br.com.selsaren.OM.Global.permiteMultiplaOS()) {
            	alConsistencia.add(createDialogConsistenciaYES_NO(ctx.getString(R.string.CONSISTE_ABRE_SERVICO_OS_MULTIPLA)));
            	return alConsistencia;
            } else {
                alConsistencia.add(createDialogConsistenciaOK(ctx.getString(R.string.CONSISTE_OS_EQUIP_INVALIDO)));
            }
        }
        // State 1 for 4016, and any state not listed, reach here with an empty list.
        return alConsistencia;
    }

    /**
     * Expects the OS number at index 0 and the item number at index 1. The item must parse as an
     * int greater than zero. Here consisteItemOSnoTabOS true means the item is accepted: it starts
     * true, becomes the DBItemOS answer when DBOS has the OS, and, if still true with imported OS
     * data, becomes the TabItemOS answer when TabOS has the OS. Example: an OS unknown to both
     * stores keeps it true, so no dialog is added.
     */
    private ArrayList<DialogConsistencia> consistirFieldEspecialItemOS(Field field, String[] variaveis) {
        ArrayList<DialogConsistencia> alConsistencia = new ArrayList<>();

        String numeroOSRecuperada = variaveis[0];
        String itemOSRecuperado = variaveis[1];

        String msgValidaItem = null;
        try {
            // Example: "0" or "-3" give the zero-item message, while "abc" fails to parse and
            // gives the conversion message naming the item field.
            if (Integer.parseInt(itemOSRecuperado) <= 0) {
                msgValidaItem = ctx.getString(R.string.CONSISTE_ITEM_OS) + "\n" + ctx.getString(R.string.CONSISTE_ITEM_OS_ZERO);
            }
        } catch (Exception e) {
            msgValidaItem = ctx.getString(R.string.ERRO_CONVERSAO).replace("@CAMPO", ctx.getString(R.string.OM_ITEM_OS));
        }

        if (msgValidaItem != null) {
            alConsistencia.add(new DialogConsistencia(DialogConsistencia.TIPO_OK, msgValidaItem));
            return alConsistencia;
        }

        try {
            boolean itemOSExiste = new DBItemOS().consisteItemOS(ctx, numeroOSRecuperada, itemOSRecuperado);

            boolean consisteItemOSnoTabOS = true;
            if (new DBOS().localizaOS(numeroOSRecuperada))
                consisteItemOSnoTabOS = itemOSExiste;

            if (consisteItemOSnoTabOS && ParametrosOM.getInstance().isOSImportadaForConsulta()) {
                boolean itemOSExisteNaTemp = new TabItemOS().consisteItemOS(ctx, numeroOSRecuperada, itemOSRecuperado);
                if (new TabOS().localizaOS(numeroOSRecuperada)) {
                    consisteItemOSnoTabOS = itemOSExisteNaTemp;
                }
            }

            if (consisteItemOSnoTabOS == false) {
                alConsistencia.add(new DialogConsistencia(DialogConsistencia.TIPO_OK, ctx.getString(R.string.CONSISTE_ITEM_OS)));
                return alConsistencia;
            }
        } catch (Exception e) {
            // Any exception from the lookups becomes an OK dialog carrying its message.
            alConsistencia.add(new DialogConsistencia(DialogConsistencia.TIPO_OK, e.getMessage()));
            return alConsistencia;
        }

        return alConsistencia;
    }

    /**
     * 1105 and 4016 go to the OS check; 1002 always asks for confirmation, showing the current
     * date and time between the ALERTA_TURNO_DATA, ALERTA_TURNO_HORA and ALERTA_ABRE_TURNO texts.
     */
    private ArrayList<DialogConsistencia> consistirFieldEspecial(Field field, String[] variaveis) {
        ArrayList<DialogConsistencia> alConsistencia = new ArrayList<>();
        if (field.getIdObjeto() == 1105 || field.getIdObjeto() == 4016) {
            alConsistencia = consistirFieldEspecialOS(field, variaveis);
        } else if (field.getIdObjeto() == 1002) {
            alConsistencia.add(new DialogConsistencia(DialogConsistencia.TIPO_YESNO,
                    ctx.getString(R.string.ALERTA_TURNO_DATA) + " " + DataHora.getDataAtual() + " " + ctx.getString(R.string.ALERTA_TURNO_HORA) + " " + DataHora.getHoraAtual(false) + " " + ctx.getString(R.string.ALERTA_ABRE_TURNO)));
        }
        return alConsistencia;
    }

    /**
     * Looks up the table registered for the field id in br.com.selsaren.OM.Global; an id with no
     * table throws CONSISTE_TABELA, so every field that reaches this method needs one. The table's
     * consistencia throws when the value is not valid.
     */
    private void consistirCodigo(Field field, String[] variaveis) throws Exception {
        Tabela objTabela = br.com.selsaren.OM.Global.getTabelaConsistencia(field.getIdObjeto());
        if (objTabela == null)
            throw new Exception(ctx.getString(R.string.CONSISTE_TABELA));

        // For 1202 and 1301 the values start with the login point, so only index 1, the field's
        // own code, goes to the table.
        if (field.getIdObjeto() == 1202)
            objTabela.consistencia(ctx, new String[]{variaveis[1]});
        else if (field.getIdObjeto() == 1301)
            objTabela.consistencia(ctx, new String[]{variaveis[1]});
        else
            objTabela.consistencia(ctx, variaveis);
    }

    /**
     * Reads point, mechanic and shift code in the order recuperaParametro gives for 1002. The
     * shift code, and the point-shift pair when FLD_CONSISTE_POMA_TURN is on, are checked in their
     * tables. Then the current time must lie between the shift's getDataAdianta/getHoraAdianta
     * time and its end, inclusive. Example: early 07:45, start 08:00, end 16:00: 07:30 fails,
     * 07:50 passes unchanged, and 09:00 passes but is moved back to 08:00 before the open-shift
     * lookup.
     */
    private void validarInformacaoTurno(String[] variaveis) throws Exception {
        String numeroPonto = variaveis[0];
        String numeroMecanico = variaveis[1];
        String codiTurno = variaveis[2];

        if (numeroMecanico == null || numeroMecanico.isEmpty())
            throw new Exception(ctx.getString(R.string.OM_MECANICO) + " " + ctx.getString(R.string.G_C017));

        TabTurno tabTurno = new TabTurno();
        tabTurno.consistencia(ctx, new String[]{codiTurno});

        if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_TURN)) {
            if (numeroPonto == null || numeroPonto.isEmpty())
                throw new Exception(ctx.getString(R.string.ERRO_CONSISTE_POMA_X_TURN));
            new TabPontoTurno().consistencia(ctx, new String[]{numeroPonto, codiTurno});
        }

        // A null result for a code the table has just accepted still raises ERRO_RECUPERAR_TURNO.
        DadosTurno dadosTurno = tabTurno.recuperaInfoTurno(codiTurno);
        if (dadosTurno == null)
            throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_TURNO));

        long segundos = DataHora.dataHoraToMilisegundos(DataHora.getDataAtual(), DataHora.getHoraAtual(false));
        long segundosAdianta = DataHora.dataHoraToMilisegundos(dadosTurno.getDataAdianta(), dadosTurno.getHoraAdianta());
        long segundosFinal = DataHora.dataHoraToMilisegundos(dadosTurno.getDataFinal(), dadosTurno.getHoraFinal());

        if (segundos < segundosAdianta || segundos > segundosFinal)
            throw new Exception(ctx.getString(R.string.CONSISTE_TURNO));

        long segundosInicial = DataHora.dataHoraToMilisegundos(dadosTurno.getDataInicial(), dadosTurno.getHoraInicial());
        if (segundos > segundosInicial)
            segundos = segundosInicial;

        // Result of consisteTurnoAberto: 4 raises CONSISTE_TURNO_SUPERIOR, 1 or 2 raise
        // CONSISTE_TURNO_ABERTO, 3 leads to the last-service check, and any other value passes.
        int codiErro = new DBTurno().consisteTurnoAberto(ctx, numeroMecanico, segundos);
        if (codiErro == 4)
            throw new Exception(ctx.getString(R.string.CONSISTE_TURNO_SUPERIOR));
        else if (codiErro == 1 || codiErro == 2)
            throw new Exception(ctx.getString(R.string.CONSISTE_TURNO_ABERTO));
        else if (codiErro == 3) {
            // With code 3, an open last service blocks the shift, and so does a closed one whose
            // end is later than the time used here.
            DadosUltimoServico dadosUltimoServico = new DBItemMecanico().recuperaUltimoServico(numeroMecanico);
            if (dadosUltimoServico != null) {
                if (dadosUltimoServico.isSituacaoFichaAberta())
                    throw new Exception(ctx.getString(R.string.CONSISTE_TURNO_SERVICO_ABERTO));
                else if (segundos < DataHora.dataHoraToMilisegundos(dadosUltimoServico.getDataFinal(), dadosUltimoServico.getHoraFinal()))
                    throw new Exception(ctx.getString(R.string.CONSISTE_CONFLITO_TURNO_ABERTURA));
            }
        }
    }

    /**
     * Values are the login point and the code. Only with FLD_CONSISTE_POMA_MOPA on is the point
     * required and the pair checked in TabPontoMotivoParada; the code alone has already gone
     * through consistirCodigo.
     */
    private void validarInformacaoMotivoParada(String[] variaveis) throws Exception {
        String codiPont = variaveis[0];
        String codiMoPa = variaveis[1];
        if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOPA)) {
            if (codiPont == null || codiPont.isEmpty())
                throw new Exception(ctx.getString(R.string.ERRO_CONSISTE_POMA_X_MOTIVO_PARADA));
            new TabPontoMotivoParada().consistencia(ctx, new String[]{codiPont, codiMoPa});
        }
    }

    private void validarInformacaoRecepcionista(String[] variaveis) throws Exception {
        String numeMeca = variaveis[0];
        boolean isRegistroMecanico = new TabMecanico().isFuncMecanico(numeMeca);
        if (isRegistroMecanico)
            throw new Exception(ctx.getString(R.string.ERRO_TRAVA_REGISTRO_OS_MECANICO).replace("@MECA@", numeMeca));
    }

    /**
     * Reads the first six values of the 4804 or 4904 group in recuperaParametro's order. The
     * equipment is loaded with a null third key, and its stored keys, not the typed ones, build
     * parametros. 4909 is checked by TabModeloPrev(1) and 4809 by TabProgramacaoPreventiva with
     * consistency type 0; both are then checked by TabEquipamentoPreventiva.
     */
    private void validarPlanoSecao(Field field, String[] variaveis) throws Exception {
        String codiEspeRec = variaveis[0];
        String codiEmprRec = variaveis[1];
        String numerEquiRec = variaveis[2];
        String codiPerRec = variaveis[3];
        String codiUnidRec = variaveis[4];
        String codiSeca = variaveis[5];

        TabEquipamento.Equipamento objEquipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspeRec, codiEmprRec, null, numerEquiRec);
        if (objEquipamento == null)
            throw new Exception(ctx.getString(R.string.CONSISTE_EQUIPAMENTO) + " -> " + numerEquiRec);

        new TabSecaoTrabalho().consistencia(ctx, new String[]{codiSeca});

        String[] parametros = new String[]{objEquipamento.especie, objEquipamento.empresa, objEquipamento.numeequi, codiPerRec, codiUnidRec, codiSeca};

        if (field.getIdObjeto() == 4909)
            new TabModeloPrev(1).consistencia(this.ctx, parametros);
        else {
            TabProgramacaoPreventiva objTabProgramacaoPreventiva = new TabProgramacaoPreventiva();
            objTabProgramacaoPreventiva.setTipoConsistencia(0);
            objTabProgramacaoPreventiva.consistencia(ctx, parametros);
        }

        new TabEquipamentoPreventiva().consistencia(this.ctx, parametros);
    }

    /**
     * Applies the rule for the field id, reading values in the order recuperaParametro gave them;
     * ids with no branch pass. Failures throw resource messages, often the field label followed by
     * G_C017. The sector checks for equipment and point fields return at once when their switch is
     * off.
     */
    private void validarInformacao(Field field, String[] variaveis) throws Exception {

        // Fields 916 and 6200 refuse an OS number that DBOS already holds.
        if (field.getIdObjeto() == 916 || field.getIdObjeto() == 6200) {
            DBOS objDBOS = new DBOS();
            String numeroOS = variaveis[0];
            if (objDBOS.localizaOS(numeroOS))
                throw new Exception(ctx.getString(R.string.ERRO_OS_INFORMADA));
        } else if (field.getIdObjeto() == 903 || field.getIdObjeto() == 6206 || field.getIdObjeto() == 4806 || field.getIdObjeto() == 4906 || field.getIdObjeto() == 5906)
            consisteSetorUsuarioXEquipamento(ctx, field, variaveis);
        else if (field.getIdObjeto() == 905 || field.getIdObjeto() == 6209 || field.getIdObjeto() == 4802 || field.getIdObjeto() == 4902 || field.getIdObjeto() == 5902)
            consisteSetorUsuarioXPonto(ctx, field, variaveis);
        else if (field.getIdObjeto() == 904 || field.getIdObjeto() == 6207) {
            String medicao = variaveis[0];
            validarMedicao(medicao);
        } else if (field.getIdObjeto() == 906 || field.getIdObjeto() == 6210 || field.getIdObjeto() == 918 || field.getIdObjeto() == 6219 || field.getIdObjeto() == 5903 || field.getIdObjeto() == 4811 || field.getIdObjeto() == 4910) {
            String codiSeca = variaveis[1];			
            new TabSecaoTrabalho().consistencia(ctx, new String[]{codiSeca});
            new TabPontoSecao().consistencia(ctx, variaveis);
        } else if (field.getIdObjeto() == 1104 || field.getIdObjeto() == 1201)
            validarSecao(variaveis);
        else if (field.getIdObjeto() == 4909 || field.getIdObjeto() == 4809)
            validarPlanoSecao(field, variaveis);
        else if (field.getIdObjeto() == 907 || field.getIdObjeto() == 6211 ||
                field.getIdObjeto() == 4812 || field.getIdObjeto() == 4911 || field.getIdObjeto() == 5912) {
            // The code is checked alone; the point pair is checked only when
            // FLD_CONSISTE_POMA_LOTR is on.
            String codiLota = variaveis[1];
            new TabLocalTrabalho().consistencia(ctx, new String[]{codiLota});

            if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_LOTR))
                new TabPontoLocalTrabalho().consistencia(ctx, variaveis);
        } else if (field.getIdObjeto() == 908 || field.getIdObjeto() == 6212 || field.getIdObjeto() == 5909) {
            // Same pattern as the place check above, with the pair governed by
            // FLD_CONSISTE_POMA_MOEN.
            String codiMoen = variaveis[1];
            new TabMotivoEntrada().consistencia(ctx, new String[]{codiMoen});

            if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_MOEN)) {
                new TabPontoMotivoEntrada().consistencia(ctx, variaveis);
            }
        } else if (field.getIdObjeto() == 909 || field.getIdObjeto() == 6213 || field.getIdObjeto() == 5910)
            validarAgenteCausador(variaveis);

		else if (field.getIdObjeto() == 910 || field.getIdObjeto() == 6214) {
			// Date fields only need a valid date. 912 and 6216 share the next branch but name
			// different labels in the message.
			String data = variaveis[0];
			if (data == null || !DataHora.isValidDate(data))
				throw new Exception(ctx.getString(R.string.OM_DATA_ENTRADA)+ " " + ctx.getString(R.string.G_C017));
		} else if (field.getIdObjeto() == 912 || field.getIdObjeto() == 6216) {
			String data = variaveis[0];
			if (data == null || !DataHora.isValidDate(data))
				throw new Exception((field.getIdObjeto() == 912 ? ctx.getString(R.string.OM_DATA_PREVISAO) : ctx.getString(R.string.OM_DATA_ENCERRAMENTO)) + " " + ctx.getString(R.string.G_C017));
		} else if (field.getIdObjeto() == 913 || field.getIdObjeto() == 6217)
            validarHoraPrevisaoOS(field, variaveis);
        else if (field.getIdObjeto() == 911 || field.getIdObjeto() == 6215)
            validarHoraOS(variaveis);
        else if (field.getIdObjeto() == 1000)
            validarInformeMecanicoUsuarioLogado(variaveis[0]);
        else if (field.getIdObjeto() == 1001)
            validarSenhaTurno(variaveis);
        else if (field.getIdObjeto() == 1002)
            validarInformacaoTurno(variaveis);
		else if (field.getIdObjeto() == 4800 || field.getIdObjeto() == 4900 ||
				 field.getIdObjeto() == 5900 || field.getIdObjeto() == 926) {
            // The OM_SELECAO_MECANICO text is refused before the logged-user rule is applied.
            if (variaveis[0].equals(ctx.getString(R.string.OM_SELECAO_MECANICO)))
                throw new Exception(ctx.getString(R.string.CONSISTE_MECANICO_SELECIONADO));
            validarInformeMecanicoUsuarioLogado(variaveis[0]);
        }
        else if (field.getIdObjeto() == 1100 || field.getIdObjeto() == 1200) {
            if (variaveis[0].equals(ctx.getString(R.string.OM_SELECAO_MECANICO)))
                throw new Exception(ctx.getString(R.string.CONSISTE_MECANICO_SELECIONADO));
            validarInformeMecanicoUsuarioLogado(variaveis[0]);
            // Field 1200 also requires an open shift and no open service or stop, through
            // consisteAberturaServico.
            if (field.getIdObjeto() == 1200)
                consisteAberturaServico(variaveis[0]);
        } else if (field.getIdObjeto() == 1300 || field.getIdObjeto() == 1400) {
            validarInformeMecanicoUsuarioLogado(variaveis[0]);
            // 1: encerramento de serviço, 0: encerramento de motivo de parada
            int iTipoEncerra = Integer.parseInt(field.getIdObjeto() == 1300 ? "1" : "0");
            // For type 1, consistirEncerramentoInformeMecanico also checks the maintenance type of
            // the last service's OS.
            consistirEncerramentoInformeMecanico(variaveis[0], iTipoEncerra);
        } else if (field.getIdObjeto() == 4010) {
            if (variaveis[0].equals(ctx.getString(R.string.OM_SELECAO_MECANICO)))
                throw new Exception(ctx.getString(R.string.CONSISTE_MECANICO_SELECIONADO));
            validarInformeMecanicoUsuarioLogado(variaveis[0]);
            validarInformacaoMecanicoRequisicao(field, variaveis);
        } 
		else if (field.getIdObjeto() == 1105 || field.getIdObjeto() == 4016 ) { 
			// Index 4 is the OS number among the five values of 1105 and 4016; its state is judged
			// separately by consistirDadosEspecial.
			String numeroOS = variaveis[4]; 
			if (numeroOS == null || numeroOS.isEmpty())
				throw new Exception(ctx.getString(R.string.INFO_NUMERO_OS) + " " + ctx.getString(R.string.G_C017)); 
		} 
		else if (field.getIdObjeto() == 1303 || field.getIdObjeto() == 920 || field.getIdObjeto() == 6221)
			validarSistema(field, variaveis);
		else if (field.getIdObjeto() == 1304 || field.getIdObjeto() == 921 || field.getIdObjeto() == 6222) 
			validarLocal(field, variaveis);
		else if (field.getIdObjeto() == 1306 || field.getIdObjeto() == 924 || field.getIdObjeto() == 6223)
			validarTipoFalha(variaveis);
		else if (field.getIdObjeto() == 1305 || field.getIdObjeto() == 925 || field.getIdObjeto() == 6224)
			validarAgenteCausadorItem(variaveis);
		else if (field.getIdObjeto() == 4020)
			varlidarMaterial(variaveis);
		else if (field.getIdObjeto() == 4021) {
			// consistirConversao has already refused non-numeric text, so here only the sign
			// matters: 0 or -2 fail and 0.5 passes.
			if (Double.parseDouble(variaveis[0]) <= 0)
				throw new Exception(ctx.getString(R.string.CONSISTE_QTD_MATERIAL));
		} 
		else if (field.getIdObjeto() == 4017) 
			validarInformacaoItemRequisicao(variaveis);
		else if (field.getIdObjeto() == 914) {
			// Values come from fields 915 and 914: when 915 holds "1", 914 must not be empty, and
			// any other 915 value leaves 914 optional.
			String disponibilidade = variaveis[0];
			if (disponibilidade != null && disponibilidade.equals("1")) {
				String prognostica = variaveis[1];
				if (prognostica == null || prognostica.length() <= 0)
					throw new Exception(ctx.getString(R.string.CONSISTE_PROGNOSTICO));
			}
		} else if (field.getIdObjeto() == 4810) {
			DBOS dbos = new DBOS();
			// Index 3 is the 4810 value, after the three equipment fields.
			String numeroOS = variaveis[3];
			if (dbos.localizaOS(numeroOS))
				throw new Exception(ctx.getString(R.string.ERRO_OS_INFORMADA));			
		} else if (field.getIdObjeto() == 5907)
			validarInformacaoPlanoChecklist(variaveis);
		else if (field.getIdObjeto() == 5908)
			validarInformacaoTurnoChecklist(variaveis);
		else if (field.getIdObjeto() == 1202 || field.getIdObjeto() == 1301)
			validarInformacaoMotivoParada(variaveis);
		else if (field.getIdObjeto() == 6201)
			validarInformacaoRecepcionista(variaveis);
	}


    /**
     * When FLD_LIBERA_INFORME_USER_LOGADO is on, the mechanic must equal Login.LOGIN_USUARIO_CODI
     * ignoring case, and the message names Login.LOGIN_USUARIO_DESC. With it off, any mechanic
     * passes.
     */
    public void validarInformeMecanicoUsuarioLogado(String numemeca) throws Exception {
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_LIBERA_INFORME_USER_LOGADO)) {
            if (!numemeca.equalsIgnoreCase(Login.LOGIN_USUARIO_CODI)) {
                String mensagem = ctx.getString(R.string.ALERTA_MECANICO_X_USER).replace("@USER@", Login.LOGIN_USUARIO_DESC);
                throw new Exception(mensagem);
            }
        }
    }

    /**
     * Values are the mechanic from 1000 and the password from 1001; both must be non-empty before
     * TabMecanico checks the pair.
     */
    private void validarSenhaTurno(String[] variaveis) throws Exception {
        String numeMeca = variaveis[0];
        if (numeMeca == null || numeMeca.isEmpty())
            throw new Exception(ctx.getString(R.string.OM_MECANICO) + " " + ctx.getString(R.string.G_C017));
        String senha = variaveis[1];
        if (senha == null || senha.isEmpty())
            throw new Exception(ctx.getString(R.string.OM_SENHA) + " " + ctx.getString(R.string.G_C017));
        new TabMecanico().consisteSenha(ctx, variaveis[0], variaveis[1]);
    }

    /**
     * Refuses the "-1" defaults left when no equipment or last service was found. Under
     * C_COMPOSICAO_SIST_LOCA_SERV the system is only checked in TabSistema. Otherwise the full key
     * goes to TabComposicao and, for item fields outside editing, the combination must not already
     * be on the form. Example: an item text containing "(C1-S1-L2-7)" with current values C1, S1,
     * L2 and 7 raises CONSISTE_COMPOSICAO_DUPLICADA.
     */
    private void validarSistema(Field field, String[] variaveis) throws Exception {
        String codiClme = variaveis[0];
        String codiSist = variaveis[1];
        String codiLota = variaveis[2];
        String codiMoco = variaveis[3];
        String idMode = variaveis[4];
        String idClop = variaveis[5];

        if (codiClme.equals("-1") || idMode.equals("-1") || idClop.equals("-1"))
            throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_CLASSE_MECANICA));

        if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
            TabSistema objTabSistema = new TabSistema();
            objTabSistema.consistencia(ctx, new String[]{codiSist});
        } else {
            TabComposicao objTabComposicao = new TabComposicao();
            objTabComposicao.consistencia(ctx, new String[]{codiClme, codiSist, codiLota, idMode, idClop});

            // Only 920 and 6221 carry the item text at index 6; 1303 has six values and skips this
            // test.
            if (field.getIdObjeto() == 920 || field.getIdObjeto() == 6221) {
                String dadosItens = variaveis[6];
                String dadosAtuais = "(" + codiClme + "-" + codiSist + "-" + codiLota + "-" + codiMoco + ")";
                if (edicao == false && dadosItens != null && dadosItens.contains(dadosAtuais)) {
                    String mensagem = ctx.getString(R.string.CONSISTE_COMPOSICAO_DUPLICADA);
                    throw new Exception(mensagem);
                }
            }
        }
    }

    /**
     * Counterpart of validarSistema: under C_COMPOSICAO_SIST_LOCA_SERV the local completes the
     * composition key and carries the duplicate test for 921 and 6222; otherwise only TabLocal
     * checks the code.
     */
    private void validarLocal(Field field, String[] variaveis) throws Exception {
        String codiClMe = variaveis[0];
        String codiSist = variaveis[1];
        String codiLota = variaveis[2];
        String codiMoco = variaveis[3];
        String idMode = variaveis[4];
        String idClop = variaveis[5];

        if (codiClMe.equals("-1") || idMode.equals("-1") || idClop.equals("-1"))
            throw new Exception(ctx.getString(R.string.ERRO_RECUPERAR_CLASSE_MECANICA));

        if (ParametrosOM.getInstance().getIntegerParam(TabParametro.FLD_ORDEM_COMPOSICAO) == TabParametro.C_COMPOSICAO_SIST_LOCA_SERV) {
            TabComposicao tabComposicao = new TabComposicao();
            tabComposicao.consistencia(ctx, new String[]{codiClMe, codiSist, codiLota, idMode, idClop});

            if (field.getIdObjeto() == 921 || field.getIdObjeto() == 6222) {
                String dadosItens = variaveis[6];
                String dadosAtuais = "(" + codiClMe + "-" + codiSist + "-" + codiLota + "-" + codiMoco + ")";
                if (edicao == false && dadosItens != null && dadosItens.contains(dadosAtuais)) {
                    String mensagem = ctx.getString(R.string.CONSISTE_COMPOSICAO_DUPLICADA);
                    throw new Exception(mensagem);
                }
            }
        } else {
            TabLocal tabLocal = new TabLocal();
            tabLocal.consistencia(ctx, new String[]{codiLota});
        }
    }

    /**
     * Values are the 4023 value, the 4012 value, the material, and the list of materials already
     * added. The material is checked in TabMaterial, and stock is checked only when
     * isControlaEstoqueMaterial is true.
     */
    private void varlidarMaterial(String[] variaveis) throws Exception {
        TabMaterial tabMaterial = new TabMaterial();
        tabMaterial.consistencia(ctx, new String[]{variaveis[2]});

        if (new TabEstoqueMaterial().isControlaEstoqueMaterial()) {
            TabEstoqueMaterial tabEstoqueMaterial = new TabEstoqueMaterial();
            tabEstoqueMaterial.consistencia(ctx, new String[]{variaveis[0], variaveis[1], variaveis[2]});
        }

        // When not editing, the material must not repeat one on the form; @ in the message becomes
        // the material code.
        if (edicao == false) {
            String dados = variaveis[3];
            if (dados != null && dados.contains("(" + variaveis[2] + ")")) {
                String mensagem = ctx.getString(R.string.CONSISTE_MATERIAL_DUPLICADO);
                mensagem = mensagem.replace("@", variaveis[2]);
                throw new Exception(mensagem);
            }
        }
    }

    /**
     * Values are the failure-type field (1306, 924 or 6223) and the agent. With FLD_TIPO_AGENTE
     * set to ASSUME_OS or OBRIGATORIO an empty agent is refused; under other settings it passes. A
     * non-empty agent is checked in TabAgenteCausador and, with FLD_CONSISTE_MOFA_AGCA on, paired
     * with the failure type in TabFalhaAgente.
     */
    private void validarAgenteCausadorItem(String[] variaveis) throws Exception {
        ParametrosOM objParamOM = ParametrosOM.getInstance();
        int tipoAgenteEnum = objParamOM.getIntegerParam(TabParametro.FLD_TIPO_AGENTE);
        if (tipoAgenteEnum == TabParametro.ASSUME_OS || tipoAgenteEnum == TabParametro.OBRIGATORIO) {
            String codiAgca = variaveis[1];
            if (codiAgca == null || codiAgca.equals(""))
                throw new Exception(ctx.getString(R.string.OM_AGENTE_CAUSADOR) + " " + ctx.getString(R.string.G_C017));
        }

        String codiAgca = variaveis[1];
        if (codiAgca != null && !codiAgca.isEmpty()) {
            new TabAgenteCausador().consistencia(ctx, new String[]{variaveis[1]});
            if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOFA_AGCA))
                new TabFalhaAgente().consistencia(ctx, variaveis);
        }
    }

    /**
     * The value is required only when FLD_TIPO_FALHA is OBRIGATORIO. A non-empty value is checked
     * in TabMotivoFalha, and an empty one otherwise passes.
     */
    private void validarTipoFalha(String[] variaveis) throws Exception {
        ParametrosOM objParamOM = ParametrosOM.getInstance();
        if (objParamOM.getIntegerParam(TabParametro.FLD_TIPO_FALHA) == TabParametro.OBRIGATORIO) {
            String codiMotaFa = variaveis[0];
            if (codiMotaFa == null || codiMotaFa.isEmpty())
                throw new Exception(ctx.getString(R.string.OM_MOTIVO_FALHA) + " " + ctx.getString(R.string.G_C017));
        }

        String codiMotaFa = variaveis[0];
        if (codiMotaFa != null && !codiMotaFa.isEmpty())
            new TabMotivoFalha().consistencia(ctx, variaveis);
    }

    /**
     * Values are open date, open time, end date and end time (910 to 913 or 6214 to 6217),
     * rewritten in place as formatted text. The end time is validated first, and a missing open
     * date or time falls back to now. The end must be at or after the opening. Example: opening at
     * 08:00 and end at 07:30 on the same day throws. Colons are stripped before formataHora, so
     * "07:30" is passed as "0730".
     */
    private void validarHoraPrevisaoOS(Field field, String[] variaveis) throws Exception {
        int idMensagem = field.getIdObjeto() == 913 ? R.string.OM_HORA_PREVISAO : R.string.OM_HORA_ENCERRAMENTO;
        String hora = variaveis[3];
        if (hora == null || !DataHora.isValidTime(hora))
            throw new Exception(ctx.getString(idMensagem) + " " + ctx.getString(R.string.G_C017));

        String data = variaveis[0];
        if (data != null)
            variaveis[0] = DataHora.formataData(data);
        else
            variaveis[0] = DataHora.getDataAtual();

        hora = variaveis[1];
        if (hora != null)
            variaveis[1] = DataHora.formataHora(hora.replace(":", ""));
        else
            variaveis[1] = DataHora.getHoraAtual(false);

        DataHora dataHoraAbertura = DataHora.getDataHora(DataHora.dataHoraToMilisegundos(variaveis[0], variaveis[1]));
        variaveis[2] = DataHora.formataData(variaveis[2]);
        variaveis[3] = DataHora.formataHora(variaveis[3].replace(":", ""));

        DataHora dataHoraPrevisao = DataHora.getDataHora(DataHora.dataHoraToMilisegundos(variaveis[2], variaveis[3]));

        if (!DataHora.dataHoraMaiorIgual(dataHoraPrevisao, dataHoraAbertura)) {
            if (field.getIdObjeto() == 913)
                throw new Exception(ctx.getString(R.string.CONSISTE_DATA_HORA_PREV_SISTEMA_ABAIXO));
            else
                throw new Exception(ctx.getString(R.string.CONSISTE_DATA_HORA_FINA_SISTEMA_ABAIXO));
        }
    }

    /**
     * Values are the date and time of 910/911 or 6214/6215. After formatting, a result of 1 from
     * consisteDataHoraInfo_DataHoraAtual is refused.
     */
    private void validarHoraOS(String[] variaveis) throws Exception {
        String hora = variaveis[1];
        if (hora == null || !DataHora.isValidTime(hora))
            throw new Exception(ctx.getString(R.string.OM_HORA_ENTRADA) + " " + ctx.getString(R.string.G_C017));

        variaveis[0] = DataHora.formataData(variaveis[0]);
        variaveis[1] = DataHora.formataHora(variaveis[1].replace(":", ""));

        if (DataHora.consisteDataHoraInfo_DataHoraAtual(variaveis[0], variaveis[1]) == 1)
            throw new Exception(ctx.getString(R.string.CONSISTE_DATA_HORA_SISTEMA));

        DataHora objDataHoraAtual = DataHora.getDataHoraAtual();
        DataHora objDateHoraInfo;
        // The limit is now minus FLD_MINUTO_ABRE_OS_RETROATIVO minutes, and a comparison result of
        // 2 raises the retroactive message with that limit. Example: with a setting of 30 and the
        // time now 10:00, the limit shown is 09:30.
        objDataHoraAtual = DataHora.subtraiMinutoInDataHora(objDataHoraAtual.data, objDataHoraAtual.hora, ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_MINUTO_ABRE_OS_RETROATIVO));
        objDateHoraInfo = DataHora.getDataHora(DataHora.dataHoraToMilisegundos(variaveis[0], variaveis[1]));
        if (DataHora.comparaDataHora(objDateHoraInfo, objDataHoraAtual) == 2) {
            String mensagem = ctx.getString(R.string.CONSISTE_DATA_HORA_RETROATIVA).replace("@DATA", objDataHoraAtual.data).replace("@HORA", objDataHoraAtual.hora);
            throw new Exception(mensagem);
        }
    }

    /**
     * Values are the point, the value of the 908 group and the agent. The agent is checked alone,
     * then paired with the 908-group value when FLD_CONSISTE_MOEN_AGCA is on, and with the point
     * when FLD_CONSISTE_POMA_AGCA is on.
     */
    private void validarAgenteCausador(String[] variaveis) throws Exception {
        String codiPont = variaveis[0];
        String codiMoen = variaveis[1];
        String codiAgca = variaveis[2];
        new TabAgenteCausador().consistencia(ctx, new String[]{variaveis[2]});
        if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_MOEN_AGCA))
            new TabMotivoAgente().consistencia(ctx, new String[]{codiMoen, codiAgca});
        if (ParametrosOM.getInstance().getBooleanParam(TabParametro.FLD_CONSISTE_POMA_AGCA))
            new TabPontoAgenteCausador().consistencia(ctx, new String[]{codiPont, codiAgca});
    }

    /**
     * Values are the point and the section. The section is always checked and the pair only when
     * the point is non-blank, so a null point from an unknown OS skips the pair check while "-1"
     * does not.
     */
    private void validarSecao(String[] variaveis) throws Exception {
        new TabSecaoTrabalho().consistencia(ctx, new String[]{variaveis[1]});

        String codiPont = variaveis[0];
        if (codiPont != null && !codiPont.trim().isEmpty())
            new TabPontoSecao().consistencia(ctx, variaveis);
    }

    /**
     * Empty text passes; otherwise the value must parse, be above zero and stay below 999999.9.
     */
    private void validarMedicao(String medicao) throws Exception {

        if (medicao.isEmpty()) return;

        double valor;

        try {
            valor = Double.parseDouble(medicao);
        } catch (Exception e) {
            throw new Exception(ctx.getString(R.string.ERRO_CONVERSAO).replace("$VALOR", medicao));
        }

        if (valor <= 0)
            throw new Exception(ctx.getString(R.string.CONSISTE_MEDICAO_BAIXA));

        // Math.max returns valor only when valor is at least 999999.9, so 999999.9 fails and
        // 999999.8 passes.
        if (Math.max(valor, 999999.9) == valor)
            throw new Exception(ctx.getString(R.string.CONSISTE_MEDICAO_ALTA));
    }

    /**
     * With FLD_CONSISTE_REQ_SERV_ABERTO on and a field data type other than 131072, the mechanic's
     * last service must exist and be open.
     */
    private void validarInformacaoMecanicoRequisicao(
            Field field,
            String[] variaveis) throws Exception {
        String numeroMecanico = variaveis[0];

        if (numeroMecanico.equals(ctx.getString(R.string.OM_SELECAO_MECANICO))) {
            throw new Exception(ctx.getString(R.string.CONSISTE_MECANICO_SELECIONADO));
        } else if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_CONSISTE_REQ_SERV_ABERTO) && field.getTipoDado() != 131072) {
            DadosUltimoServico dadosUltimoServico = new DBItemMecanico().recuperaUltimoServico(numeroMecanico);
            if (dadosUltimoServico == null || dadosUltimoServico.isServicoAberto() == false)
                throw new Exception(ctx.getString(R.string.CONSISTE_SERVICO_NAO_ENCONTRADO));
        }
    }

    /**
     * Values are the OS from 4016 and the item from 4017, and the item must parse as an int above
     * zero. Here consisteItemOSnoTabOS true means the item is refused: it starts as "absent from
     * DBItemOS with FLD_REQ_CONSISTIR_ITEM_OS on". If still false and DBOS has the OS, it becomes
     * "absent from DBItemOS". If still false with imported OS data, an absent item is looked up in
     * TabItemOS and the flag follows that answer when TabOS has the OS.
     */
    private void validarInformacaoItemRequisicao(String[] variaveis) throws Exception {
        ArrayList<DialogConsistencia> alConsistencia = new ArrayList<>();

        String numeroOSRecuperada = variaveis[0];
        String itemOSRecuperado = variaveis[1];

        String msgValidaItem = null;
        try {
            if (Integer.parseInt(itemOSRecuperado) <= 0) {
                msgValidaItem = ctx.getString(R.string.CONSISTE_ITEM_OS) + "\n" + ctx.getString(R.string.CONSISTE_ITEM_OS_ZERO);
            }
        } catch (Exception e) {
            msgValidaItem = ctx.getString(R.string.ERRO_CONVERSAO).replace("@CAMPO", ctx.getString(R.string.OM_ITEM_OS));
        }
        if (msgValidaItem != null) {
            throw new Exception(msgValidaItem);
        }

        boolean itemOSExiste = new DBItemOS().consisteItemOS(ctx, numeroOSRecuperada, itemOSRecuperado);

        boolean consisteItemOSnoTabOS = !itemOSExiste &&
                ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_REQ_CONSISTIR_ITEM_OS);

        if (consisteItemOSnoTabOS == false &&
                new DBOS().localizaOS(numeroOSRecuperada)) {
            consisteItemOSnoTabOS = !itemOSExiste;
        }

        if (consisteItemOSnoTabOS == false &&
                ParametrosOM.getInstance().isOSImportadaForConsulta()) {
            if (itemOSExiste == false) {
                itemOSExiste = new TabItemOS().consisteItemOS(ctx, numeroOSRecuperada, itemOSRecuperado);
            }
            if (new TabOS().localizaOS(numeroOSRecuperada)) {
                consisteItemOSnoTabOS = !itemOSExiste;
            }

        }

        // Example: an item missing from DBItemOS with the switch off, and an OS in neither DBOS
        // nor TabOS, keeps the flag false and passes.
        if (consisteItemOSnoTabOS == true)
            throw new Exception(ctx.getString(R.string.CONSISTE_ITEM_OS));
    }

    /**
     * Values are the plan from 5907 and the shift from 5908. The shift must exist in TabTurnoCL,
     * pass TabChecklistTurnoCL with the plan, and pass validaHorario_Turno_X_Sistema called with
     * 15 and 15.
     */
    private void validarInformacaoTurnoChecklist(String[] variaveis) throws Exception {
        String codiChli = variaveis[0];
        String codiTucl = variaveis[1];

        TurnoCL objTurnoCL = new TabTurnoCL().recuperaTurnoCL(codiTucl);

        if (objTurnoCL == null)
            throw new Exception(ctx.getString(R.string.OM_TURNO) + " [ " + codiTucl + " ] " + ctx.getString(R.string.G_C019));

        new TabChecklistTurnoCL().consistencia(ctx, new String[]{codiChli, codiTucl});

        if (objTurnoCL.validaHorario_Turno_X_Sistema(15, 15) == false)
            throw new Exception(ctx.getString(R.string.ERRO_CONSISTE_TURNO_CHECKLIST));
    }

    /**
     * Values are 5900, 5914, 5904, 5905, 5906 and the plan. Checked in order, with the first
     * failure throwing: the equipment loaded with an empty third key must exist, must not be
     * flagged by isFrotaTerceiro and must have no OS found by DBOS.localizaOS with byte 0. The
     * plan must exist and match a typed area ignoring case. Plan and equipment classes must both
     * be set and equal. TabAreaFuncionario must accept the plan area with 5900, the plan must have
     * items, and no open checklist may exist for plan and equipment.
     */
    private void validarInformacaoPlanoChecklist(String[] variaveis) throws Exception {

        String codiFunc = variaveis[0];
        String codiArea = variaveis[1];
        String codiEspe = variaveis[2];
        String codiEmpr = variaveis[3];
        String numerEqui = variaveis[4];
        String codiChli = variaveis[5];

        TabEquipamento.Equipamento objEquipamento = TabEquipamento.Equipamento.carregaEquipamento(codiEspe, codiEmpr, "", numerEqui);
        if (objEquipamento == null) {
            String mensagem = ctx.getString(R.string.CONSISTE_EQUIPAMENTO) + " -> " + numerEqui;
            throw new Exception(mensagem);
        }

        if (br.com.selsaren.OM.Global.isFrotaTerceiro(objEquipamento.especie))
            throw new Exception(ctx.getString(R.string.CONSISTE_PREV_OU_CHECK_EQUIP_TERC));

        DBOS objDBOS = new DBOS();
        if (objDBOS.localizaOS(objEquipamento.especie, objEquipamento.empresa, objEquipamento.terceiro, objEquipamento.numeequi, (byte) 0)) {
            String mensagem = ctx.getString(R.string.CONSISTE_OS_ABERTA) + " " + objEquipamento.especie + "-" + objEquipamento.empresa + "-" + objEquipamento.numeequi;
            throw new Exception(mensagem);
        }

        PlanoChecklist objPlanoChecklist = new TabPlanoChecklist().getPlanoChecklist(codiChli);
        if (objPlanoChecklist == null) {
            String mensagem = ctx.getString(R.string.ERRO_CHECKLIST_NAO_LOCALIZADO).replace("@INFO@", codiChli);
            throw new Exception(mensagem);
        }

        if (codiArea != null && !codiArea.equalsIgnoreCase(objPlanoChecklist.getCodiarea())) {
            String mensagem = ctx.getString(R.string.CONSISTE_AREA_X_CHECKLIST)
                    .replace("@AREA_INFO@", codiArea)
                    .replace("@AREA_CHECK@", objPlanoChecklist.getCodiarea());
            throw new Exception(mensagem);
        }

        if (objEquipamento.classeMecanica == null || objEquipamento.classeMecanica.trim().isEmpty()
                || objPlanoChecklist.getCodiclme() == null || objPlanoChecklist.getCodiclme().trim().isEmpty()
                || objPlanoChecklist.getCodiclme().equalsIgnoreCase(objEquipamento.classeMecanica) == false) {
            String mensagem = ctx.getString(R.string.ERRO_CHECKLIST_CLME).
                    replace("@FROTA@", objEquipamento.classeMecanica).
                    replace("@PLANO@", objPlanoChecklist.getCodiclme());
            throw new Exception(mensagem);
        }

        new TabAreaFuncionario().consistencia(ctx, new String[]{objPlanoChecklist.getCodiarea(), codiFunc});
        if (new TabItemPlanoChecklist().possuiItensByPlano(codiChli) == false) {
            String mensagem = ctx.getString(R.string.ERRO_PLANO_CHECK_ITEM).replace("@INFO@", codiChli);
            throw new Exception(mensagem);
        }

        if (new DBChecklist().locateChecklistAbertoPlanoFrota(codiChli, objEquipamento) != null) {
            String mensagem = ctx.getString(R.string.ERRO_CHECK_ABERTO_PLANO_FROTA);
            throw new Exception(mensagem);
        }
    }

    /**
     * Refuses a null or OM_SELECAO_MECANICO mechanic, runs consisteEncerramentoServico and, only
     * for type 1, checks the maintenance type of the last service's OS. Returns the last-service
     * data.
     */
    public DadosUltimoServico consistirEncerramentoInformeMecanico(String numeroMecanico, int iTipoEncerra)
            throws Exception {
        if (numeroMecanico == null || numeroMecanico.equals(ctx.getString(R.string.OM_SELECAO_MECANICO)))
            throw new Exception(ctx.getString(R.string.CONSISTE_MECANICO_SELECIONADO));

        DadosUltimoServico dadosUltimoServico = consisteEncerramentoServico(numeroMecanico, iTipoEncerra);

        if (iTipoEncerra == Integer.parseInt("1")) {
            consistirTipoManutencaoOS(null, dadosUltimoServico.getNumeroOS());
        }

        return dadosUltimoServico;
    }

    /**
     * Type 1 needs an open service and type 0 an open stop (isMParadaAberto); other types skip
     * that test. The static DBItemMecanico.dataInicial and horaInicial are then set to the current
     * date and time and remain set after the call.
     */
    public DadosUltimoServico consisteEncerramentoServico(String numeroMecanico, int iTipoEncerra) throws Exception {

        DBItemMecanico objDBItemMecanico = new DBItemMecanico();
        DadosUltimoServico infoUltimoServico = objDBItemMecanico.recuperaUltimoServico(numeroMecanico);
        if (infoUltimoServico == null)
            throw new Exception(ctx.getString(R.string.CONSISTE_ITEMMEC_NAO_ENCONTRADO));

        if (iTipoEncerra == Integer.parseInt("1")) {
            if (!infoUltimoServico.isServicoAberto()) {
                throw new Exception(ctx.getString(R.string.CONSISTE_SERVICO_NAO_ENCONTRADO));
            }
        } else if (iTipoEncerra == Integer.parseInt("0")) {
            if (!infoUltimoServico.isMParadaAberto()) {
                throw new Exception(ctx.getString(R.string.CONSISTE_MPARADA_NAO_ENCONTRADO));
            }
        }
        DBItemMecanico.dataInicial = DataHora.getDataAtual();
        DBItemMecanico.horaInicial = DataHora.getHoraAtual(false);

        // Compares the last service's start with the stamp just set: 0 raises
        // CONSISTE_HORA_ENCERRAMENTO, 1 raises CONSISTE_DTH_ENCERRAMENTO, and any other result
        // lets the close go on.
        int iComparaDataHora = DataHora.comparaDataHora(infoUltimoServico.getDataInicial(), infoUltimoServico.getHoraInicial(),
                DBItemMecanico.dataInicial, DBItemMecanico.horaInicial);
        if (iComparaDataHora == 0)
            throw new Exception(ctx.getString(R.string.CONSISTE_HORA_ENCERRAMENTO));
        else if (iComparaDataHora == 1)
            throw new Exception(ctx.getString(R.string.CONSISTE_DTH_ENCERRAMENTO));
        return infoUltimoServico;
    }

    /**
     * Uses the same DBTurno lookup as validarInformacaoTurno but reads the codes differently: 4 or
     * 0 raise CONSISTE_TURNO_N_ABERTO, and any other code passes.
     */
    public void consisteTurnoAberto(String numeMeca) throws Exception {
        DBTurno objDBTurno = new DBTurno();

        long segundos = DataHora.dataHoraToMilisegundos(DataHora.getDataAtual(), DataHora.getHoraAtual(false));
        int codiErro = objDBTurno.consisteTurnoAberto(ctx, numeMeca, segundos);
        if (codiErro == 4 || codiErro == 0)
            throw new Exception(ctx.getString(R.string.CONSISTE_TURNO_N_ABERTO));
    }

    /**
     * The shift is checked first, so a mechanic without an open shift gets that message even with
     * a service open. An open last record gives CONSISTE_MPARADA_ABERTO for a stop, which
     * consistirFichaAberturaServico matches by text, or CONSISTE_SERVICO_ABERTO with the OS number
     * otherwise. A closed record goes to consisteMParadaEncerramentoTurno, and no last service
     * passes.
     */
    public void consisteAberturaServico(String numeroMecanico) throws Exception {
        consisteTurnoAberto(numeroMecanico);

        DBItemMecanico objDBItemMecanico = new DBItemMecanico();

        DadosUltimoServico dadosUltimoServico = objDBItemMecanico.recuperaUltimoServico(numeroMecanico);
        if (dadosUltimoServico != null) {
            if (dadosUltimoServico.isSituacaoFichaAberta()) {
                if (dadosUltimoServico.isMotivoParada())
                    throw new Exception(ctx.getString(R.string.CONSISTE_MPARADA_ABERTO));
                else
                    throw new Exception(ctx.getString(R.string.CONSISTE_SERVICO_ABERTO) + " [ " + ctx.getString(R.string.OM_OS) + ": " + dadosUltimoServico.getNumeroOS() + " ] ");
            } else {
                consisteMParadaEncerramentoTurno(numeroMecanico, dadosUltimoServico);
            }
        }
    }

    /**
     * Applies only when the mechanic's latest shift has a sequential number with a last entry
     * recorded under it. The last service is fetched when none is given. If it is closed and
     * ParametrosOM marks its stop code as ending the work day, CONSISTE_MPARADA_ENCERRAMENTO_TURNO
     * is raised.
     */
    public void consisteMParadaEncerramentoTurno(String numeroMecanico, DadosUltimoServico dadosUltimoServico)
            throws Exception {

        DBTurno objDBTurno = new DBTurno();
        DadosTurno dadosTurno = objDBTurno.carregaUltimoTurnoDoMecanico(numeroMecanico);
        DBItemMecanico objDBItemMecanico = new DBItemMecanico();

        if (dadosTurno != null && dadosTurno.getSequencial() != null
                && objDBItemMecanico.recuperaItemUltimoApontamento(numeroMecanico, dadosTurno.getSequencial()) != null) {
            if (dadosUltimoServico == null)
                dadosUltimoServico = objDBItemMecanico.recuperaUltimoServico(String.valueOf(numeroMecanico));

            if (dadosUltimoServico != null && dadosUltimoServico.isSituacaoFichaEncerrada()) {
                String codiMopa = dadosUltimoServico.getMParada();

                ParametrosOM objParametrosOM = ParametrosOM.getInstance();
                if (objParametrosOM.isMotivoParadaIdentificaEncerramentoJornadaTrabalho(codiMopa))
                    throw new Exception(ctx.getString(R.string.CONSISTE_MPARADA_ENCERRAMENTO_TURNO));
            }
        }
    }

    /**
     * Builds up to two YES_NO dialogs for form 19 from the stop code in 1301. When
     * FLD_EXIBE_MSG_STATUS_ITEM_OS is on, the first tells whether that code closes the service,
     * and an error in that lookup counts as not closing. The end-of-day confirmation follows when
     * the code ends the work day.
     */
    private ArrayList<DialogConsistencia> consistirFichaEncerramentoServico(FieldsFicha objFieldsFicha) {
        ArrayList<DialogConsistencia> alConsistencia = new ArrayList<>();

        String codiMoPa = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1301}))[0];

        boolean blEncerraServico = false;
        if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_EXIBE_MSG_STATUS_ITEM_OS)) {
            try {
                blEncerraServico = new TabMotivoParada().encerraServico(codiMoPa);
            } catch (Exception e1) {
            }
            String mensagem;
            if (blEncerraServico) {
                mensagem = ctx.getString(R.string.ALERTA_ENCERRA_SERVICO_FINALIZADO).
                        replace("@MPARADA@", new TabMotivoParada().getDescricao(codiMoPa));
            } else {
                mensagem = ctx.getString(R.string.ALERTA_ENCERRA_SERVICO_ABERTO).
                        replace("@MPARADA@", new TabMotivoParada().getDescricao(codiMoPa));
            }
            alConsistencia.add(new DialogConsistencia(DialogConsistencia.TIPO_YESNO, mensagem));
        }

        DialogConsistencia objDialogConsistencia = getDialogConsistenciaForMParadaEncerramentoTurno(codiMoPa);
        if (objDialogConsistencia != null) {
            alConsistencia.add(objDialogConsistencia);
        }

        return alConsistencia;
    }

    /**
     * Returns null, not an empty list, for a null form and for any other form id.
     */
    @Override
    public ArrayList<DialogConsistencia> consistirFicha(int idFicha, FieldsFicha objFieldsFicha) throws Exception {
        if (objFieldsFicha == null)
            return null;
        // 17: abertura de serviço, 18: abertura de motivo de parada, 19: encerramento de serviço
        if (idFicha == 17)
            return consistirFichaAberturaServico(objFieldsFicha);
        else if (idFicha == 18)
            return consistirFichaAberturaMParada(objFieldsFicha);
        else if (idFicha == 19)
            return consistirFichaEncerramentoServico(objFieldsFicha);
        return null;
    }
    /**
     * Turns the exceptions of consisteAberturaServico into dialogs. When the message contains the
     * CONSISTE_MPARADA_ABERTO text, ignoring case, the dialog is an intent to
     * TelaMecanicoPendencia with TIPO 1, NUMEMECA and request code 1000, which
     * onActivityResultForConsistenciaCustomizada handles. Any other message becomes an OK dialog.
     * Both the thrower and this test read the same resource, so the match holds whatever its
     * wording.
     */
    private ArrayList<DialogConsistencia> consistirFichaAberturaServico(FieldsFicha objFieldsFicha) {
        ArrayList<DialogConsistencia> alConsistencia = new ArrayList<>();
        String numeroMecanico = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1100}))[0];
        try {
            consisteAberturaServico(numeroMecanico);
        } catch (Exception e) {
            DialogConsistencia dialogConsistencia;
            if (e.getMessage().toUpperCase().contains(ctx.getString(R.string.CONSISTE_MPARADA_ABERTO).toUpperCase())) {
                Intent itDialogPend = new Intent(ctx, TelaMecanicoPendencia.class);
                itDialogPend.putExtra("TIPO", 1);
                itDialogPend.putExtra("NUMEMECA", numeroMecanico);
                dialogConsistencia = new DialogConsistencia(DialogConsistencia.TIPO_INTENT, itDialogPend, 1000);
            } else
                dialogConsistencia = new DialogConsistencia(DialogConsistencia.TIPO_OK, e.getMessage());
            alConsistencia.add(dialogConsistencia);
        }
        return alConsistencia;
    }

    /**
     * For form 18 the only check is the end-of-day confirmation for the stop code in 1202.
     */
    private ArrayList<DialogConsistencia> consistirFichaAberturaMParada(FieldsFicha objFieldsFicha) {
        ArrayList<DialogConsistencia> alConsistencia = new ArrayList<>();

        String codiMoPa = objFieldsFicha.recuperaValorFields(Global.configuraArrayList(new Integer[]{1202}))[0];
        DialogConsistencia objDialogConsistencia = getDialogConsistenciaForMParadaEncerramentoTurno(codiMoPa);
        if (objDialogConsistencia != null)
            alConsistencia.add(objDialogConsistencia);

        return alConsistencia;
    }

    /**
     * Returns a YES_NO confirmation when ParametrosOM marks the stop code as ending the work day,
     * otherwise null.
     */
    public DialogConsistencia getDialogConsistenciaForMParadaEncerramentoTurno(String codiMoPa) {

        if (ParametrosOM.getInstance().isMotivoParadaIdentificaEncerramentoJornadaTrabalho(codiMoPa)) {
            String mensagemConfirmaEncerramentoTurno = ctx.getString(R.string.ALERTA_MPARADA_ENCERRAMENTO_TURNO);
            return new DialogConsistencia(DialogConsistencia.TIPO_YESNO, mensagemConfirmaEncerramentoTurno);
        }

        return null;
    }

	/**
	 * Resumes form 17 when the pending screen returns RESULT_OK for request 1000; other request
	 * codes, forms or results are ignored. The returned NUMEMECA must be present. The mechanic's
	 * open stop is then validated as type 0, a closing record is written by
	 * GravacaoMecanicoEncerramento with the screen's last location between novaFicha("0") and
	 * novaFicha("1"), and only then does the screen save its own form. Any failure shows an alert
	 * and skips that save.
	 */
	@Override
	public void onActivityResultForConsistenciaCustomizada(int requestCode,	int resultCode, Intent data) {
		BaseTelaCadastro base = ((BaseTelaCadastro) ctx);
		
		// Retorno da tela de pendências aberta na abertura de serviço
		if (requestCode == 1000 &&
            base.getIDFicha() == 17 &&
			resultCode == Activity.RESULT_OK) {

			String numeroMecanico = null;
			try {
				numeroMecanico = data.getExtras().getString("NUMEMECA");
				if (numeroMecanico == null) {
					new DialogAlerta(base, base.getString(R.string.G_E000), base.getString(R.string.G_ERRO_GRAVACAO) + "\n\n" + base.getString(R.string.ERRO_MECANICO), true);
					return;
				}
			} catch (Exception e) {
				new DialogAlerta(base, base.getString(R.string.G_E000), base.getString(R.string.G_ERRO_GRAVACAO) + "\n\n" + base.getString(R.string.ERRO_MECANICO) + "\n[ " + e.getMessage() + " ]", true);				
				return;
			}

			
			try {
				consisteEncerramentoServico(numeroMecanico, Integer.parseInt("0"));
				
				DBItemMecanico.novaFicha("0");
				HashMap<String, String> valores = new HashMap<>();
				valores.put("NUMEMECA", numeroMecanico);
				Location location = ((TelaCadastro) base).getLastLocation();
				GravacaoMecanicoEncerramento objGravacao = new GravacaoMecanicoEncerramento(base);
				objGravacao.gravarDados(valores, location);
				DBItemMecanico.novaFicha("1");
				
				base.gravarDados();

			} catch (Exception e) {
		        new DialogAlerta(base, base.getString(R.string.G_E000), base.getString(R.string.G_ERRO_GRAVACAO) + "\n\n[ " + e.getMessage() + " ]", true);
		    }			
		}
	}

	/**
	 * No field has a special required rule in this module; the next two overrides likewise do
	 * nothing or return null.
	 */
	@Override
	public boolean consisteFieldObrigaEspecial(Field field) {
		return false;
	}

	@Override
	public void consisteValorObrigaEspecial(FieldsFicha objFieldsFicha, ArrayList<Field> alFields, Field objField) {		
	}

	@Override
	public ArrayList<DialogConsistencia> consistirFichaBTItem() throws Exception {	
		return null;
	}
	
	/**
	 * Values hold the four equipment keys at indexes 0 to 3. The check is skipped when
	 * FLD_CONSISTE_SETOR is off or when the logged user code equals a fixed user code from the
	 * string resources. Otherwise the equipment must exist, and TabUsuarioSetor must accept the
	 * logged user for its sector. The ctx parameter shadows the field.
	 */
	private void consisteSetorUsuarioXEquipamento(Context ctx, Field objField, String[] variaveis) throws Exception {
		if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_CONSISTE_SETOR) == false || 
			Login.LOGIN_USUARIO_CODI.equalsIgnoreCase(ctx.getString(R.string.LOGIN_SELSAREN_USER_CODI)))
			return;
		
		TabEquipamento.Equipamento objEquipamentoSelecionado = TabEquipamento.Equipamento.carregaEquipamento(variaveis[0], variaveis[1], variaveis[2], variaveis[3]);
		if (objEquipamentoSelecionado == null)
			throw new Exception(ctx.getString(R.string.ERRO_SETOR_EQUI));
		
		TabUsuarioSetor tabUsuarioSetor = new TabUsuarioSetor();
		tabUsuarioSetor.consistencia(ctx, new String[]{Login.LOGIN_USUARIO_CODI, objEquipamentoSelecionado.setor});
	}
	
	/**
	 * Same skip rules, governed by FLD_CONSISTE_SETOR_PONTO. The point at index 0 is turned into
	 * its sector by TabPonto, and the user-sector pair goes to consistenciaSetorPonto.
	 */
	public void consisteSetorUsuarioXPonto(Context ctx, Field objField, String[] variaveis) throws Exception {
		if (ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_CONSISTE_SETOR_PONTO) == false)
			return;
		
		if (Login.LOGIN_USUARIO_CODI.equalsIgnoreCase(ctx.getString(R.string.LOGIN_SELSAREN_USER_CODI)))
			return;
		
		String codiSetor = new TabPonto().getSetor(variaveis[0]);		
		TabUsuarioSetor tabUsuarioSetor = new TabUsuarioSetor();
		tabUsuarioSetor.consistenciaSetorPonto(ctx, new String[]{Login.LOGIN_USUARIO_CODI, codiSetor});
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Nothing is written to the Parcel, and readFromParcel reads nothing back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	/**
	 * Rebuilds instances through the private Parcel constructor, so an instance made here has ctx
	 * null and edicao false.
	 */
	public static final Parcelable.Creator CREATOR =  new Parcelable.Creator() {
		@Override
        public ConsistenciaOM createFromParcel(Parcel in) {
            return new ConsistenciaOM(in);
        }
		@Override
	    public ConsistenciaOM[] newArray(int size) {
	        return new ConsistenciaOM[size];
	    }
	};
	
	private ConsistenciaOM(Parcel in) {
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in) {
	}
}
