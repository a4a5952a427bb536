package br.com.selsaren.OM.gui;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBChecklist;
import br.com.selsaren.OM.database.DBChecklistItem;
import br.com.selsaren.OM.database.DBItemMecanico;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.model.DadosChecklist;
import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Checklists eletronicos abertos, com os itens verificados e os mecanicos com servico aberto na OS:
 * por documento, apontar o servico do mecanico, abrir os itens (ListaItemChecklist) ou excluir a ficha.
 */
public class ListaChecklistAberto extends ListaSimples<DadosChecklist> {

    @Override
    protected int getTitulo() {
        return R.string.LISTA_CHECKLIST_ABERTO;
    }

    @Override
    protected void carrega() {
        ArrayList<DadosChecklist> abertos = new DBChecklist().getListDadosChecklistAberto();
        if (abertos != null) {
            for (DadosChecklist dados : abertos) {
                dados.setInfoQtdItens(new DBChecklistItem().getInfoQtdItens(dados.getNumeDocu(), 0));
                dados.setMecanicosAlocadosNoChecklist(new DBItemMecanico().recuperaMecanicosComServicoAbertoNaOS(dados.getNumeOS()));
            }
            lista.addAll(abertos);
        }
    }

    @Override
    protected String getTexto(DadosChecklist dados) {
        return dados.getNumeDocu() + " - " + dados.getFrota() + "  " + dados.getDataHoraInicial() + "\n"
                + dados.infoQtdItensRealizados(this) + "  " + dados.getMecanicosAlocadosNoChecklistToString();
    }

    @Override
    protected void escolhe(final DadosChecklist dados) {
        String[] opcoes = new String[] {getString(R.string.LISTA_APONTAR), getString(R.string.LISTA_ITENS), getString(R.string.INFO_EXCLUIR)};
        new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setTitle(String.valueOf(dados.getNumeDocu()))
                .setItems(opcoes, (dialog, which) -> {
                    if (which == 0) {
                        new AcaoMenuMecanico().abreServicoChecklistFromList(this, dados.getNumeDocu());
                    } else if (which == 1) {
                        Global.V_CONFIG_FICHA_CHECK = ParametrosOM.getInstance().getConfigFichaChecklist(dados.getTipoFicha());
                        startActivity(new Intent(this, ListaItemChecklist.class).putExtra(ListaItemChecklist.EXTRA_DOCUMENTO, dados.getNumeDocu()));
                    } else {
                        excluir(dados);
                    }
                })
                .show();
    }

    private void excluir(final DadosChecklist dados) {
        new DialogAlerta(this, getString(R.string.INFO_EXCLUIR), getString(R.string.ALERTA_EXCLUIR), v -> {
            try {
                new DBChecklist().excluirFicha(dados.getNumeDocu());
            } catch (Exception e) {
                new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
            }
            atualizaLista();
        }, null);
    }
}
