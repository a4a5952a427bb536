package br.com.selsaren.OM.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.selsaren.OM.R;
import br.com.selsaren.gui.cadastro.BaseActivity;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Base das listas de documentos abertos (layout lista_simples): uma linha de texto por registro,
 * recarregada ao voltar a tela; tocar na linha abre as opcoes do registro.
 */
public abstract class ListaSimples<T> extends BaseActivity {

    protected final ArrayList<T> lista = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View tvVazia;

    protected abstract int getTitulo();

    /** Preenche a lista com os registros abertos. */
    protected abstract void carrega() throws Exception;

    protected abstract String getTexto(T registro);

    protected abstract void escolhe(T registro);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_simples);
        setToolBarInActivityAsDialog(R.id.toolbar, getTitulo(), -1);
        tvVazia = findViewById(R.id.lista_simples_vazia);
        ListView lvLista = findViewById(R.id.lista_simples_lista);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvLista.setAdapter(adapter);
        lvLista.setOnItemClickListener((parent, view, position, id) -> escolhe(lista.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        atualizaLista();
    }

    /** Recarrega os registros (tambem chamado apos a exclusao de um deles). */
    public void atualizaLista() {
        lista.clear();
        adapter.clear();
        try {
            carrega();
        } catch (Exception e) {
            new DialogAlerta(this, getString(R.string.G_E000), e.getMessage(), true);
        }
        for (T registro : lista) {
            adapter.add(getTexto(registro));
        }
        tvVazia.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
