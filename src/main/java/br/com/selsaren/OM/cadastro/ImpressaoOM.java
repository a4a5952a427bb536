package br.com.selsaren.OM.cadastro;

import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;
import br.com.selsaren.cadastro.Impressao;

/**
 * Impressão do módulo: a impressora é usada quando a configuração IMPRESSAO está ligada.
 */
public class ImpressaoOM extends Impressao {

	@Override
	public boolean moduloUtilizaImpressora() {
		return ParametrosOM.getInstance().getBooleanConfig(TabConfiguracao.FLD_HABILITA_IMPRESSAO);
	}
}
