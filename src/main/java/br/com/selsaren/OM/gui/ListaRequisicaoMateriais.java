package br.com.selsaren.OM.gui;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.model.ItemMaterial;

/**
 * Requisicao de materiais de um item de OS (ListaItemOSConsultaAdapter, pedido 2, extras
 * TELA_TIPO_FICHA e ITEM_APONTADO): a mesma lista da solicitacao, com a pesquisa de material da
 * requisicao (Global.RMI_MATERIAL) e o movimento de requisicao.
 */
public class ListaRequisicaoMateriais extends ListaSolicitacaoMateriais {

    @Override
    protected int getIdTitulo() {
        return R.string.LISTA_REQUISICAO_MATERIAIS;
    }

    @Override
    protected int getIdPesquisaMaterial() {
        return Global.RMI_MATERIAL;
    }

    @Override
    protected String getMovimento() {
        return ItemMaterial.C_MOVIMENTO_REQUISICAO;
    }
}
