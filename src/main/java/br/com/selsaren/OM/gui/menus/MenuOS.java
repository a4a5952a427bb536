/*
 * Builds the OS menu as a dialog-styled activity whose buttons are shown or hidden from
 * DBConfiguracao.isAbreOS and ParametrosOM flags, with separators between groups and a closing
 * alert when nothing is visible. onResume fills two info lines with the OS numbering mode or range
 * and the next number. Register, open and open pre-OS all go through abreOS, which runs its checks
 * in order and launches TelaCadastro with a list of screen ids. The import, close and convert
 * buttons launch list screens instead. Every path that launches a screen also calls finish, so the
 * menu closes once the target starts.
 */
package br.com.selsaren.OM.gui.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConfiguracaoTelaCadastroOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.ListaConvertePreOS;
import br.com.selsaren.OM.gui.ListaFiltroImportaOS;
import br.com.selsaren.OM.gui.ListaOS;
import br.com.selsaren.OM.gui.ListaOSImportadaConsulta;
import br.com.selsaren.OM.gui.TelaFiltroImportaOS;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DadosConfiguracao;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.gui.dialogs.DialogAlerta;
import br.com.selsaren.table.TabConfigTela;

import java.io.IOException;

public class MenuOS extends BaseActivity
{
	// constantes
	private final byte C_ABERTURA_OS = 0;
	/**
	 * qualOS value for registering; it skips the shift check and uses screen 103, whose title
	 * getLabelForRegistroOS may replace.
	 */
	private final byte C_REGISTRO_OS = 1;
	
	// classes de negócio
	private DBConfiguracao dbConfiguracao = null;
	
	// fim: variáveis membros
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setFinishOnTouchOutside(false);
		
		setContentView(R.layout.menu_os);
		setToolBarInActivityAsDialog(R.id.toolbar, R.string.MENU_OS, -1);

		boolean abreOS = getDbConfiguracao().isAbreOS();
		boolean registroOS = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_REGISTRO_OS);
		boolean preOS = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_INFORMA_PREOS);
		boolean importaOS = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_EXIBE_BT_IMP_OS_MENU);
		boolean importaOSTelaServico = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_EXIBE_BT_IMP_OS_TELA_SERV);
		// True only when the imported-OS purpose parameter equals C_OS_IMP_LIKE_OS_CONSULTA; it
		// then hides the close button unless abreOS is set.
		boolean importaOSConsulta = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_FINALIDADE_OS_IMPORTADA) == TabConfiguracao.C_OS_IMP_LIKE_OS_CONSULTA;
		boolean importaPreOSMenu = ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_EXIBE_BT_IMP_PREOS_MENU );
		boolean sincronizaPreOS = ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_SINCRONIZA_PREOS );

		Button btRegistra = (Button)findViewById(R.id.menu_os_bt_registra_os);
		Button btAbre = (Button)findViewById(R.id.menu_os_bt_abre_os);
		Button btImporta = (Button)findViewById(R.id.menu_os_bt_importa_os);
		Button btEncerra = (Button)findViewById(R.id.menu_os_bt_encerra_os);
		Button btAbrePre = (Button)findViewById(R.id.menu_os_bt_abre_preos);
		Button btConverte = (Button)findViewById(R.id.menu_os_bt_converte_preos);
		Button btImportaPre = (Button)findViewById(R.id.menu_os_bt_importa_preos);
		
		findViewById(R.id.menu_os_info1).setVisibility((abreOS? View.VISIBLE: View.GONE));
		findViewById(R.id.menu_os_info2).setVisibility((abreOS? View.VISIBLE: View.GONE));
		
		// The label is resolved regardless of visibility, so screen 103's title may be rewritten
		// even when the register button ends up hidden.
		btRegistra.setText(getLabelForRegistroOS());
		btRegistra.setVisibility( registroOS ? View.VISIBLE: View.GONE);
		btAbre.setVisibility((abreOS? View.VISIBLE: View.GONE));
		btImporta.setVisibility((importaOS ? View.VISIBLE: View.GONE));
		// && binds tighter than ||, so this reads abreOS || ((importaOS || importaOSTelaServico)
		// && !importaOSConsulta); e.g. abreOS false, importaOSTelaServico true and
		// importaOSConsulta true gives GONE, while abreOS true always gives VISIBLE.
		btEncerra.setVisibility((abreOS || (importaOS || importaOSTelaServico) && !importaOSConsulta ? View.VISIBLE: View.GONE));
		
		btAbrePre.setVisibility((abreOS && preOS? View.VISIBLE: View.GONE));
		btImportaPre.setVisibility( importaPreOSMenu ? View.VISIBLE : View.GONE );
		// Reads (abreOS && preOS) || importaPreOSMenu || sincronizaPreOS, so either of the last
		// two flags shows the convert button even when abreOS is false.
		btConverte.setVisibility( abreOS && preOS || importaPreOSMenu || sincronizaPreOS ? View.VISIBLE : View.GONE );
		
		// exibindo a linha de separação se os botões relacionados a OS estiver visível
		boolean btOS = btAbre.getVisibility() == View.VISIBLE || 
									btImporta.getVisibility() == View.VISIBLE ||
									btEncerra.getVisibility() == View.VISIBLE;
		
		// exibindo a linha de separação se os botões relacionados a PreOS estiver visível
		boolean btPreOS = btAbrePre.getVisibility() == View.VISIBLE || 
										  btImportaPre.getVisibility() == View.VISIBLE ||
										  btConverte.getVisibility() == View.VISIBLE;
		
		// Separator 1 sits after the register button and shows only with registering plus at least
		// one other group; separator 2 needs both the OS and pre-OS groups.
		findViewById(R.id.menu_os_view_separa_1).setVisibility(registroOS && ( btOS || btPreOS ) ? View.VISIBLE: View.GONE);
		findViewById(R.id.menu_os_view_separa_2).setVisibility(btOS && btPreOS ? View.VISIBLE: View.GONE);
		
		// Se não houver nenhum botão configurado, então emitir mensagem de aviso.
		if (!registroOS && !btOS && !btPreOS)
		{
			// The alert's button finishes the menu; the listeners below are still attached, though
			// none of their buttons is visible.
			new DialogAlerta(this, getString(R.string.G_INFO), getString(R.string.ALERTA_SEM_CONFIGURACAO_OS), new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MenuOS.this.finish();
				}
			}).show();
		}

		btRegistra.setOnClickListener(btRegistrarOSClick);
		btAbre.setOnClickListener(btAbrirOSClick);
		btImporta.setOnClickListener(btImportarClick);
		btEncerra.setOnClickListener(btEncerrarOSClick);
		btAbrePre.setOnClickListener(btAbrirPreOSClick);
		// Both import buttons share btImportarClick, which tells them apart by view id.
		btImportaPre.setOnClickListener(btImportarClick);
		btConverte.setOnClickListener( btConverterPreOSClick );
	}

	////////////////////////////////
	// MÉTODOS RELACIONADOS A OS  //
	////////////////////////////////
	private String getLabelForRegistroOS()
	{
		String ret = null;
		
		// buscando o titulo nas configurações do sistema
		try
		{
			ret = ParametrosOM.getInstance().getConfig( TabConfiguracao.FLD_REGISTRO_OS_LABEL );
        }
        catch (IOException e)
        {
		}
		
		// se houver o titulo nas  configurações do sistema, então atualiza a ficha para usar esse titulo
		if(ret != null && ret.trim().length() != 0 && !ret.equalsIgnoreCase("0") )
		{
			TabConfigTela tabConfigTela = new TabConfigTela(new DBSqlDDL_OM());
			tabConfigTela.atualizaTituloTela(103, ret);
		}
		else
		{
			// senão, atribui o nome 'nativo' do botão
			ret = getString(R.string.ITEM_MENU_REGISTRO_OS);
		}
		
		return ret;
	}
	
	/**
	 * Lazy getter: the first call creates the DBConfiguracao over DBSqlDDL_OM and later calls
	 * reuse that instance.
	 */
	private DBConfiguracao getDbConfiguracao()
	{
		if( dbConfiguracao == null)
		{
			dbConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
		}
		return dbConfiguracao;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		String texto1, texto2;
		// Both texts are rebuilt on every resume from a fresh getConfiguracao read; sequential
		// mode shows a fixed text, otherwise @OS_INIC@ and @OS_FINA@ are replaced with the range
		// bounds.
		Boolean sequencial = ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_GERACAO_OS_SEQUENCIAL);
		
		DadosConfiguracao dados = getDbConfiguracao().getConfiguracao();
		
		if (sequencial)
			texto1 = getString(R.string.OM_OS_SEQUENCIAL);
		else
			texto1 = getString(R.string.OM_OS_FAIXA).replace("@OS_INIC@", dados.getOsInic()).replace("@OS_FINA@", dados.getOsFina());
		
		
		// @OS_ATUA@ takes getProximaOS, the same value abreOS compares against the end of the
		// range.
		texto2 = getString(R.string.OM_OS_ATUAL).replace("@OS_ATUA@", dados.getProximaOS());
		
		((TextView)findViewById(R.id.menu_os_info1)).setText(texto1);
		((TextView)findViewById(R.id.menu_os_info2)).setText(texto2);
	}
	
	View.OnClickListener btRegistrarOSClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
	    	// Register passes tipoOS 0, so abreOS takes item pointing from FLD_APONTA_ITEM_OS.
	    	abreOS(C_REGISTRO_OS, (byte)0);
		}
	};
	
	View.OnClickListener btAbrirOSClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
	    	abreOS(C_ABERTURA_OS, (byte)0);
		}
	};
	
	View.OnClickListener btEncerrarOSClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Closing needs only a valid date/time; the shift and range checks of abreOS do not
			// apply here.
			if(!Global.validaDataHora(getContext()))
			{
				return;
			}
			
			startActivity(new Intent(getContext(), ListaOS.class));
	    	finish();
		}
	};
	
	View.OnClickListener btAbrirPreOSClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
	    	// tipoOS 3 makes abreOS read FLD_APONTA_ITEM_PREOS and hand 3 to DBOS.setTipoOS.
	    	abreOS(C_ABERTURA_OS, (byte)3);
		}
	};

    View.OnClickListener btConverterPreOSClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			if(!Global.validaDataHora(getContext()))
			{
				return;
			}
			
			startActivity(new Intent(getContext(), ListaConvertePreOS.class));
			finish();
		}
	};
	
	View.OnClickListener btImportarClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The OS import target depends on configuration: the consulta list when imported OS
			// are for consulta, the filtered list with TIPO_LISTA 1 when
			// getVersaoIDSincronismoForImportacaoOS(1) returns 3011, else TelaFiltroImportaOS.
			if(v.getId() == R.id.menu_os_bt_importa_os)
			{
				if( ParametrosOM.getInstance().isOSImportadaForConsulta())// OS importada somente para consulta
				{
					startActivity( new Intent(getContext(), ListaOSImportadaConsulta.class) );
				}
				else if (Global.getVersaoIDSincronismoForImportacaoOS(1) == 3011)
				{
					startActivity(new Intent(getContext(), ListaFiltroImportaOS.class).putExtra("TIPO_LISTA", 1));
				}
				else
				{
					startActivity(new Intent(getContext(), TelaFiltroImportaOS.class) );
				}
			}
			else
			{
				// Any other view, in this activity only the pre-OS import button, opens the
				// filtered list with TIPO_LISTA 2.
				startActivity(new Intent(getContext(), ListaFiltroImportaOS.class).putExtra("TIPO_LISTA", 2));
			}
	    	finish();
		}
	};

	// fim: métodos relacionados a OS
	
	///////////////
	// FUNÇÕES   //
	///////////////
	private void abreOS(byte qualOS, byte tipoOS)
	{
		if (!getDbConfiguracao().isAbreOS())
		{
			br.com.selsaren.util.Global.exibeMensagemErro(getContext(), getString(R.string.G_A000), getString(R.string.CONSISTE_ABERTURA_OS), 0L);
			return;
		}
		
		// Se nova data e hora foi informada, então não poder prosseguir
		if(!Global.validaDataHora(getContext()))
		{
			return;
		}
		
		if( qualOS == C_ABERTURA_OS )
		{
			// Se mecânico do servico não possui um turno valido, entao nao sera possivel executar a operação solicitada.
			if( ! verificaMecanicoTurnoAberto() )
			{
				return;
			}
		}
		
		int proximaOS = Integer.parseInt(getDbConfiguracao().getProximaOS());
		// Example: next OS 1000 with range end 999 stops with ERRO_LIMITE_OS, while a next OS
		// equal to 999 passes, so the range end itself can still be issued.
		if (proximaOS > Integer.parseInt(getDbConfiguracao().getFimFaixaOS()))
		{
			br.com.selsaren.util.Global.exibeMensagemToast(getContext(), getString(R.string.ERRO_LIMITE_OS));
			return;
		}

		int qualFicha = (qualOS == C_REGISTRO_OS) ? 103 : 15; 

    	TabConfigTela tabConfigTela = new TabConfigTela(new DBSqlDDL_OM());
    	if(!tabConfigTela.validaConfiguracaoFicha(qualFicha))
    	{
    		br.com.selsaren.util.Global.exibeMensagemToast(getContext(), getString(R.string.ERRO_CONFIGURACAO_FICHA));
    		return;
    	}
    	
    	// Identificando as fichas a serem exibidas
		boolean apontaPreOS = tipoOS == 0 ? 
				ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_APONTA_ITEM_OS ) : 
				ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_APONTA_ITEM_PREOS );

    	int[] idTela;
    	if( apontaPreOS )
    	{
    		idTela = qualOS == C_REGISTRO_OS ? new int[]{103, 104} : 
    													   new int[]{15, 87};
    	}
    	else
    	{
    		idTela = qualOS == C_REGISTRO_OS ? new int[]{103} : new int[]{15};
    	}
    	
    	// informando o tipo de OS que está sendo aberta, no caso, normal ou préOS
    	DBOS.setTipoOS(tipoOS);
		startActivity(new Intent(getContext(), TelaCadastro.class)
							.putExtra("id_tela", idTela)
							.putExtra("configuracao", new ConfiguracaoTelaCadastroOM())
							.putExtra("personalizacao", new PersonalizacaoTelaCamposOM()));

    	finish();
	}
	
	/**
	 * Shift check gated by FLD_MENU_OS_VALIDA_TURNO_ABERTO: when off it returns true without
	 * touching DBTurno; when on, a missing valid shift or any exception, including one from
	 * reading the parameter, shows a toast and returns false.
	 */
	private boolean verificaMecanicoTurnoAberto()
	{
		DBTurno dbTurno = null;
		
		try
		{
			// Somente deve-se considerar consistir o turno do mecânico do serviço, se este parametro estiver ativado
			if (!ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_MENU_OS_VALIDA_TURNO_ABERTO))
			{
				return true;
			}

			dbTurno = new DBTurno();
			if (!dbTurno.possuiTurnoValido(this))
			{
				br.com.selsaren.util.Global.exibeMensagemToast(this, getString(R.string.CONSISTE_TURNO_LOCALIZA));
				return false;
			}
		}
		catch(Exception e)
		{
			br.com.selsaren.util.Global.exibeMensagemToast(this, e.getMessage());
			return false;
		}
		
		return true;
	}
}
