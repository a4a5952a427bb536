package br.com.selsaren.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PesquisaListaBindingTest {

    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            br.com.selsaren.OM.R.style.AppTheme);

    @Test
    public void bindingsInflateFromTheirLayouts() {
        PesquisaListaBinding pesquisa = PesquisaListaBinding.inflate(LayoutInflater.from(ctx));
        assertSame(pesquisa.getRoot(), pesquisa.rootContainer);
        assertEquals(View.VISIBLE, pesquisa.listaPesquisaSubtitleSearchview.getVisibility());

        TelaForcaAlteracaoSenhaBinding senha = TelaForcaAlteracaoSenhaBinding.inflate(LayoutInflater.from(ctx));
        // TelaForcaAlteracaoSenha treats the date as unset while the button still shows G_SELECIONE
        assertEquals(ctx.getString(br.com.selsaren.R.string.G_SELECIONE), senha.telaAlteracaoSenhaBtData.getText().toString());
        assertEquals(ctx.getString(br.com.selsaren.R.string.G_ALTERACAO_SENHA), senha.telaAlteracaoSenhaTitle.getText().toString());
        assertSame(senha.telaAlteracaoSenhaRowMotorista.getRoot(),
                senha.getRoot().findViewById(br.com.selsaren.R.id.tela_alteracao_senha_row_motorista));

        // the other two bindings throw when a view they need is missing or of another type
        IncludeMenuPrincipalHeaderBinding.inflate(LayoutInflater.from(ctx));
        CadastroListaItemLinhasBinding.inflate(LayoutInflater.from(ctx));
    }

    @Test
    public void syncOptionNamesResolveToTheirLabels() throws Exception {
        // ConfiguracaoOnlineOM resolves each name by reflection and setSincronismo looks the label up by index
        Resources res = ctx.getResources();
        String[] ids = res.getStringArray(br.com.selsaren.OM.R.array.id_opcoes_sincronismo);
        String[] labels = res.getStringArray(br.com.selsaren.OM.R.array.lista_opcoes_sincronismo);
        assertEquals(ids.length, labels.length);
        for (int i = 0; i < ids.length; i++) {
            int id = br.com.selsaren.OM.R.string.class.getDeclaredField(ids[i]).getInt(null);
            assertEquals(res.getString(id), labels[i]);
        }
        assertEquals(br.com.selsaren.OM.R.string.sync_completo,
                br.com.selsaren.OM.R.string.class.getDeclaredField(ids[0]).getInt(null));
    }
}
