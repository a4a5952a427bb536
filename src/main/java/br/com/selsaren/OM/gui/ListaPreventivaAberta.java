package br.com.selsaren.OM.gui;

import android.content.Intent;
import android.os.Bundle;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBBaixaPreventiva;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.model.DadosBaixaPreventiva;

/**
 * Preventivas (ou checklists de preventiva) abertas: TIPO_OPERACAO 1 abre o apontamento do mecanico no
 * documento escolhido, 2 abre os itens para o fechamento (ListaItemPreventiva).
 */
public class ListaPreventivaAberta extends ListaSimples<DadosBaixaPreventiva> {

    public static final String EXTRA_TIPO_OPERACAO = "TIPO_OPERACAO";
    public static final String EXTRA_TIPO_PREVENTIVA = "TIPO_PREVENTIVA";
    public static final int C_OPERACAO_APONTAMENTO = 1;
    public static final int C_OPERACAO_FECHAMENTO = 2;

    private int tipoOperacao;
    private int tipoPreventiva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tipoOperacao = getIntent().getIntExtra(EXTRA_TIPO_OPERACAO, C_OPERACAO_APONTAMENTO);
        tipoPreventiva = getIntent().getIntExtra(EXTRA_TIPO_PREVENTIVA, DBBaixaPreventiva.C_TIPO_PREVENTIVA);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitulo() {
        return tipoPreventiva == DBBaixaPreventiva.C_TIPO_CHECKLIST ? R.string.LISTA_CHECKLIST_ABERTO : R.string.LISTA_PREVENTIVA_ABERTA;
    }

    @Override
    protected void carrega() {
        DBBaixaPreventiva.tipoPreventiva = tipoPreventiva;
        lista.addAll(new DBBaixaPreventiva().getListDadosBaixaPreventivaAberta());
    }

    @Override
    protected String getTexto(DadosBaixaPreventiva dados) {
        return dados.getInfoLinha1(this) + "\n" + dados.getInfoLinha2(this) + "\n" + dados.getInfoLinha3(this) + "\n"
                + dados.getInfoLinha4(this) + "\n" + dados.getInfoLinha5(this) + dados.getInfoLinha6(this);
    }

    @Override
    protected void escolhe(DadosBaixaPreventiva dados) {
        long documento = Long.parseLong(dados.getDocumento());
        if (tipoOperacao == C_OPERACAO_FECHAMENTO) {
            startActivity(new Intent(this, ListaItemPreventiva.class)
                    .putExtra(ListaItemPreventiva.EXTRA_DOCUMENTO, documento)
                    .putExtra(ListaItemPreventiva.EXTRA_TIPO_PREVENTIVA, tipoPreventiva));
        } else if (tipoPreventiva == DBBaixaPreventiva.C_TIPO_CHECKLIST) {
            new AcaoMenuMecanico().abreServicoPreventiva_FichaCheckFromList(this, documento);
        } else {
            new AcaoMenuMecanico().abreServicoPreventiva_FichaPrevFromList(this, documento);
        }
    }
}
