/*
 * Presents the material menu as a dialog-styled activity with three entries: a requisition form, a
 * collector stock query and a warehouse stock query. The requisition entry checks date/time, an
 * open shift and the configuration of screen 51 before opening TelaCadastro. The warehouse entry
 * first calls Transmissao.executarEnvioFichas and stops on a true result. Otherwise, on the first
 * click after onCreate it asks whether to synchronize. Both answers end in PesquisaEstoque with
 * search type 1, and the "yes" path goes there through Sincronismo and onActivityResult.
 */
package br.com.selsaren.OM.gui.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.cadastro.ConfiguracaoTelaCadastroOM;
import br.com.selsaren.OM.cadastro.PersonalizacaoTelaCamposOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.PesquisaEstoque;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.cadastro.TelaCadastro;
import br.com.selsaren.gui.dialogs.DialogConsistencia;
import br.com.selsaren.online.Sincronismo;
import br.com.selsaren.online.Transmissao;
import br.com.selsaren.table.TabConfigTela;

public class MenuMaterial extends BaseActivity
{
	// constantes
    private final int ID_RESULT_ACTIVITY_TELA_SINCRONISMO = 1;
	
	// variáveis
	private boolean realizarSincronismo = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);

		setContentView(R.layout.menu_material);
		setToolBarInActivityAsDialog(R.id.toolbar, R.string.MENU_MATERIAL, -1);

		findViewById(R.id.item_requisicao).setOnClickListener(listenerRequisicao);
		findViewById(R.id.item_estoque_coletor).setOnClickListener(listenerEstoqueColetor);
		findViewById(R.id.item_estoque_coletor_almoxarifado).setOnClickListener(listenerEstoqueColetorAlmoxarifado);

		// a pergunta de sincronismo do estoque volta a ser feita a cada abertura do menu
		realizarSincronismo = true;
	}
	
	private View.OnClickListener listenerVoltar = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	
	
	private View.OnClickListener listenerRequisicao = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each guard shows its own message itself, so the click just ends here without opening
			// anything.
			if(!Global.validaDataHora(MenuMaterial.this))
			{
				return;
			}

			if(! verificaMecanicoTurnoAberto())
			{
				return;
			}
			
            TabConfigTela tabConfigTela = new TabConfigTela(new DBSqlDDL_OM());
            // The form opens only when screen 51's configuration validates; otherwise a toast says
            // the screen is not configured.
            if(tabConfigTela.validaConfiguracaoFicha(51))
	    	{
				PersonalizacaoTelaCamposOM personalizacao = new PersonalizacaoTelaCamposOM();
	    		personalizacao.setDadosRequisicao(null);
	
	    		// exibindo ficha de requisição
	    		startActivity(new Intent(MenuMaterial.this, TelaCadastro.class)
	    									.putExtra("id_tela", new int[] { 51, 52 })
	    									.putExtra("configuracao", new ConfiguracaoTelaCadastroOM())
	    									.putExtra("personalizacao", personalizacao));
	    	}
	    	else
	    	{
	    		br.com.selsaren.util.Global.exibeMensagemToast(MenuMaterial.this, "Opção inválida! Ficha não configurada!");
	    	}
		}
	};

	private View.OnClickListener listenerEstoqueColetor = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			abrirTelaPesquisaEstoque((byte) 0);
		}
	};
	
	private View.OnClickListener listenerEstoqueColetorAlmoxarifado = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ConfiguracaoOnlineOM configuracao = new ConfiguracaoOnlineOM();

            // A true return blocks the query: an error built from the lock and no-signal strings
            // is shown, and the handler returns before any sync question or search.
            boolean temSinal = Transmissao.executarEnvioFichas(MenuMaterial.this, configuracao);
            if (temSinal)
            {
				// Exibir mensagem de erro indicando que não iremos realizar o comando.
				br.com.selsaren.util.Global.exibeMensagemErro(MenuMaterial.this, getString(R.string.TRANSMISSAO_TITLE_ENVIO), 
																		getString(R.string.MSG_TRAVA_CONSULTA_ESTOQUE) +
																		getString(R.string.TRANSMISSAO_MSG_SEM_SINAL), 0L);
				return;
			}

			if (realizarSincronismo)
			{
				realizarSincronismo = false;

				// perguntando se quer fazer o sincronismo
				int		 tipo = DialogConsistencia.TIPO_YESNO;
				String	 msg = getString(R.string.ALERTA_SINCRONISMO_ATUALIZA_ESTOQUE);
				// The listeners are passed in yes/no order; neither sets realizarSincronismo back
				// to true, so later clicks take the direct path whichever answer is given.
				DialogConsistencia dialog = new DialogConsistencia(tipo, msg, new View.OnClickListener[] { listenerSincYes, listenerSincNo });
	    		dialog.exibeDialog(MenuMaterial.this, false);
			}
	    	else
	    	{
	    		abrirTelaPesquisaEstoque((byte) 1);
	    	}
		}
	}; 

	private View.OnClickListener listenerSincYes = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ConfiguracaoOnlineOM configuracao = new ConfiguracaoOnlineOM();
			configuracao.setSincronismo(MenuMaterial.this.getContext(), MenuMaterial.this.getString(R.string.sync_estoque));
			// The answer does not open the search here; Sincronismo's result comes back through
			// onActivityResult under ID_RESULT_ACTIVITY_TELA_SINCRONISMO, which opens it.
			startActivityForResult(new Intent(MenuMaterial.this, Sincronismo.class).putExtra("CONFIGURA DADOS", configuracao).putExtra("SINCRONISMO_AUTOMATICO", true), ID_RESULT_ACTIVITY_TELA_SINCRONISMO);
		}
	};

	private View.OnClickListener listenerSincNo = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
    		abrirTelaPesquisaEstoque((byte) 1);
		}
	};
	
	///////////////
	// FUNÇÕES   //
	///////////////
	private void abrirTelaPesquisaEstoque(byte tipoPesquisa)
	{
		// tipoPesquisa travels as PesquisaEstoque.EXTRA_TIPO_PESQUISA; this menu sends 0 for the
		// collector item and 1 for every warehouse path.
		startActivity(new Intent(MenuMaterial.this, PesquisaEstoque.class).putExtra(PesquisaEstoque.EXTRA_TIPO_PESQUISA, tipoPesquisa));
	}
	
	/**
	 * Unlike MenuOS, this check has no parameter gate: it always queries DBTurno, and both a
	 * missing valid shift and any exception (shown by its message) return false.
	 */
	private boolean verificaMecanicoTurnoAberto()
	{
		DBTurno dbTurno = null;
		
		try
		{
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// resultCode is not inspected, so the stock search opens after Sincronismo returns
			// whatever its outcome.
			case ID_RESULT_ACTIVITY_TELA_SINCRONISMO:
            {
                abrirTelaPesquisaEstoque((byte) 1);
				break;
			}
			default:
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
