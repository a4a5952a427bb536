/*
 * Shows the mechanic menu as a dialog-styled activity in which each item creates a new
 * AcaoMenuMecanico and hands it this activity's context. The static field contexto exposes the
 * live instance to other code from onCreate until onDestroy clears it. A shift-import item,
 * opening TelaImportaTurno, is shown only when the FLD_EXIBE_BT_IMP_TURNO parameter is on.
 */
package br.com.selsaren.OM.gui.menus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.gui.TelaImportaTurno;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.gui.cadastro.BaseActivity;

public class MenuMecanico extends BaseActivity
{
	// variáveis estáticas
    public static Context contexto;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		setFinishOnTouchOutside(false);
		
		setContentView(R.layout.menu_mecanico);
		setToolBarInActivityAsDialog(R.id.toolbar, R.string.MENU_MECANICO, -1);

		// Assigned before the listeners are attached, so it is already set by the time any item
		// can be clicked.
		contexto = this;
		
		findViewById(R.id.menu_mecanico_item_abre_turno).setOnClickListener(abreTurno);
		findViewById(R.id.menu_mecanico_item_abre_servico).setOnClickListener(abreServico);
		findViewById(R.id.menu_mecanico_item_abre_mparada).setOnClickListener(abreParada);

		findViewById(R.id.menu_mecanico_item_encerra_servico).setOnClickListener(encerraServico);
		findViewById(R.id.menu_mecanico_item_encerra_mparada).setOnClickListener(encerraParada);

		// menu de importação de turno
		boolean hasFuncaoImpTurno = ParametrosOM.getInstance().getBooleanConfig( TabConfiguracao.FLD_EXIBE_BT_IMP_TURNO );
		// The separator line and the item depend on the same flag; the two conditional forms are
		// equivalent and give VISIBLE only when the parameter is true.
		findViewById(R.id.menu_mecanico_line_imp_turno).setVisibility(hasFuncaoImpTurno? View.VISIBLE: View.GONE);
		findViewById(R.id.menu_mecanico_item_imp_turno).setVisibility(!hasFuncaoImpTurno? View.GONE: View.VISIBLE);
		findViewById(R.id.menu_mecanico_item_imp_turno).setOnClickListener(importaTurno);

		
	}

    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Cleared once the activity is destroyed so the static field does not keep a finished
		// activity reachable.
		contexto = null;
	}
    
    public View.OnClickListener abreTurno = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			new AcaoMenuMecanico().abreTurno(getContext());
		}
    };
    
    public View.OnClickListener abreServico = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			// The null and true arguments go unchanged to AcaoMenuMecanico; the stop item below
			// passes the same pair.
			new AcaoMenuMecanico().abreServico(getContext() ,null, true);
		}
    };
    
    public View.OnClickListener abreParada = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			new AcaoMenuMecanico().abreParada(getContext(), null, true);
		}
    };
    
    public View.OnClickListener encerraServico = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			new AcaoMenuMecanico().encerraServico(getContext());
		}
    };
    
    public View.OnClickListener encerraParada = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			new AcaoMenuMecanico().encerraParada(getContext());
		}
    };
    
    public View.OnClickListener importaTurno = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(MenuMecanico.this.getContext(), TelaImportaTurno.class));
		}
    };
    
}
