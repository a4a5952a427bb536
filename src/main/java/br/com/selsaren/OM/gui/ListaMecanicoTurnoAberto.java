package br.com.selsaren.OM.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBTurno;
import br.com.selsaren.OM.gui.menus.AcaoMenuMecanico;
import br.com.selsaren.OM.model.InfoTurnoMecanico;
import br.com.selsaren.OM.model.MecanicoTurnoApontamento;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Nova tela do mecanico: os mecanicos com turno aberto e, por mecanico, abrir e encerrar servico ou
 * parada e excluir o turno sem apontamento (AcaoMenuMecanico e DBTurno).
 */
public class ListaMecanicoTurnoAberto extends BaseActivity {

    private final ArrayList<InfoTurnoMecanico> listaTurnos = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View tvVazia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_simples);
        setToolBarInActivityAsDialog(R.id.toolbar, R.string.LISTA_MECANICO_TURNO_ABERTO, -1);
        tvVazia = findViewById(R.id.lista_simples_vazia);
        ListView lvLista = findViewById(R.id.lista_simples_lista);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvLista.setAdapter(adapter);
        lvLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                exibeOpcoes(listaTurnos.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        atualizaLista();
    }

    /** Recarrega os mecanicos com turno aberto (tambem chamado apos a exclusao de um turno). */
    public void atualizaLista() {
        listaTurnos.clear();
        adapter.clear();
        try {
            listaTurnos.addAll(new DBTurno().getListaMecanicosComTurnoAberto());
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
        }
        for (InfoTurnoMecanico turno : listaTurnos) {
            MecanicoTurnoApontamento apontamento = new MecanicoTurnoApontamento(turno.getCodiMeca());
            String situacao = apontamento.isServicoAberto() ? getString(R.string.INFO_MECANICO_PENDENCIA_SERVICO) + " " + apontamento.getItemNumOS()
                    : apontamento.isMParadaAberto() ? getString(R.string.INFO_PARADA) + " " + apontamento.getMotivoParadaDesc() : "";
            adapter.add(turno.getCodiMeca() + " - " + turno.getDescMeca() + "\n" + apontamento.getTurnoDesc() + "  " + situacao);
        }
        tvVazia.setVisibility(listaTurnos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void exibeOpcoes(final InfoTurnoMecanico turno) {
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
