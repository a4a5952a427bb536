package br.com.selsaren.OM.gui;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.model.InfoTurnoMecanico;
import br.com.selsaren.OM.model.MecanicoTurnoApontamento;

/**
 * Nova tela do mecanico: os mecanicos com turno aberto e, por mecanico, abrir e encerrar servico ou
 * parada e excluir o turno sem apontamento (AcaoMenuMecanico e DBTurno).
 */
public class ListaMecanicoTurnoAberto extends ListaSimples<InfoTurnoMecanico> {

    @Override
    protected int getTitulo() {
        return R.string.LISTA_MECANICO_TURNO_ABERTO;
    }

    @Override
    protected void carrega() throws Exception {
        lista.addAll(new DBTurno().getListaMecanicosComTurnoAberto());
    }

    @Override
    protected String getTexto(InfoTurnoMecanico turno) {
        MecanicoTurnoApontamento apontamento = new MecanicoTurnoApontamento(turno.getCodiMeca());
        String situacao = apontamento.isServicoAberto() ? getString(R.string.INFO_MECANICO_PENDENCIA_SERVICO) + " " + apontamento.getItemNumOS()
                : apontamento.isMParadaAberto() ? getString(R.string.INFO_PARADA) + " " + apontamento.getMotivoParadaDesc() : "";
        return turno.getCodiMeca() + " - " + turno.getDescMeca() + "\n" + apontamento.getTurnoDesc() + "  " + situacao;
    }

    @Override
    protected void escolhe(final InfoTurnoMecanico turno) {
        String[] opcoes = new String[] {getString(R.string.LISTA_MECANICO_ABRE_SERVICO), getString(R.string.LISTA_MECANICO_ABRE_PARADA),
                getString(R.string.LISTA_MECANICO_ENCERRA_SERVICO), getString(R.string.LISTA_MECANICO_ENCERRA_PARADA), getString(R.string.INFO_EXCLUIR)};
        new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setTitle(turno.getDescMeca())
                .setItems(opcoes, (dialog, which) -> executaOpcao(which, turno))
                .show();
    }

    private void executaOpcao(int opcao, InfoTurnoMecanico turno) {
        AcaoMenuMecanico acao = new AcaoMenuMecanico();
        switch (opcao) {
            case 0: acao.abreServicoMecanico(this, turno.getCodiMeca(), null); break;
            case 1: acao.abreParadaMecanico(this, turno.getCodiMeca()); break;
            case 2: acao.encerraServicoMecanico(this, turno.getCodiMeca()); break;
            case 3: acao.encerraParadaMecanico(this, turno.getCodiMeca()); break;
            default:
                String sequencial = new MecanicoTurnoApontamento(turno.getCodiMeca()).getDadosTurno().getSequencial();
                new DBTurno().listaMecanicoExcluirTurnoSemApontamento(this, sequencial);
        }
    }
}
