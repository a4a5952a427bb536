package br.com.selsaren.OM.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import br.com.selsaren.OM.SismaOM;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.database.DBConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The 13 lookup providers, registered under their class name as the manifest does, answer
 * content://<PROVIDER_NAME>/registros from their tables and refuse any other path.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static final List<Class<? extends ContentProvider>> PROVIDERS = Arrays.asList(
            ProviderAgenteCausador.class, ProviderCompLoca.class, ProviderCompLocaSist.class, ProviderCompSist.class,
            ProviderCompSistLoca.class, ProviderComposicao.class, ProviderFalhaAgente.class, ProviderLocal.class,
            ProviderMotivoFalha.class, ProviderPontoSecao.class, ProviderSecao.class, ProviderServico.class,
            ProviderSistema.class);

    @Before
    public void setUp() {
        SismaOM.contexto = RuntimeEnvironment.getApplication();
        DBConnection.reset();
        SQLiteDatabase db = DBConnection.getInstance(new DBSqlDDL_OM()).getDataBaseDefault();
        // One row per table, each joined row matching its partner.
        db.execSQL("INSERT INTO SISTEMA (CODISIST, DESCRICAO) VALUES (1, 'MOTOR')");
        db.execSQL("INSERT INTO LOCAL (CODILOCAL, DESCRICAO) VALUES (4, 'CARTER')");
        db.execSQL("INSERT INTO COMPOSICAO (CODICLME, CODILOCAL, CODISIT) VALUES (2, 4, 1)");
        db.execSQL("INSERT INTO AGENTE_CAUSADOR (CODIAGENTE, DESCRICAO) VALUES (5, 'DESGASTE')");
        db.execSQL("INSERT INTO FALHA_AGENTE (CODITIFA, CODIAGCA) VALUES (8, 5)");
        db.execSQL("INSERT INTO MOTIVO_FALHA (CODIMOFA, DESCRICAO) VALUES (8, 'VAZAMENTO')");
        db.execSQL("INSERT INTO SECAO_TRABALHO (CODISEOF, DESCRICAO) VALUES (3, 'MECANICA')");
        db.execSQL("INSERT INTO PONTO_SECAO (CODIPOMA, CODISEOF) VALUES (9, 3)");
        db.execSQL("INSERT INTO SERVICO (CODISERV, DESCRICAO) VALUES (6, 'TROCAR')");
    }

    @Test
    public void eachProviderAnswersItsRegistrosUriAndRefusesOthers() {
        for (Class<? extends ContentProvider> classe : PROVIDERS) {
            String autoridade = classe.getName();
            ContentProvider provider = Robolectric.setupContentProvider(classe, autoridade);

            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(Uri.parse("content://" + autoridade + "/registros"), null, null, null, null)) {
                assertEquals(classe.getSimpleName(), 1, c.getCount());
            }
            assertEquals("vnd.android.cursor.dir/registros", provider.getType(Uri.parse("content://" + autoridade + "/registros")));

            try {
                provider.query(Uri.parse("content://" + autoridade + "/outros"), null, null, null, null);
                fail(classe.getSimpleName() + " answered an unknown path");
            } catch (IllegalArgumentException esperado) {
                // refused as written
            }
        }
    }

    @Test
    public void joinedProvidersRenameTheirColumnsForTheLookup() {
        Robolectric.setupContentProvider(ProviderCompSist.class, ProviderCompSist.PROVIDER_NAME);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderCompSist.CONTENT_URI,
                new String[]{"CODISIS", "SISTDESC"}, "CODICLME = ? AND CODILOCAL = ?", new String[]{"2", "4"}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals("MOTOR", c.getString(c.getColumnIndexOrThrow("SISTDESC")));
        }
    }
}
