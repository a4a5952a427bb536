/*
 * Wraps one private SharedPreferences file holding a detail-switch flag and a countdown that
 * decides whether a preventive work order should ask for a photo. pedirFotoOSForPreventiva reads
 * two integers from ParametrosOM and returns "0", "1" or "2". In countdown mode it lowers the
 * stored counter on each call; at zero it asks for a photo and draws a new random interval. The
 * counter lives in preferences, so it persists across instances.
 */
package br.com.selsaren.OM.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.selsaren.OM.table.ParametrosOM;
import br.com.selsaren.OM.table.TabConfiguracao;

import java.util.Random;

public class OMPreferences {


    private String C_PREFERENCE_ID = "SMI_PREFERENCE_CONFIG";

    private final SharedPreferences mPreferences;
    private String OM_SWITCH_DETALHES = "SWITCH_INSPEC";

    public OMPreferences(Context context) {
        this.mPreferences = context.getSharedPreferences(C_PREFERENCE_ID, Context.MODE_PRIVATE);
    }

    public void setSwitchDetalhes(boolean valor){
        // apply() writes in the background and does not report failure.
        this.mPreferences.edit().putBoolean(OM_SWITCH_DETALHES, valor).apply();
    }

    public boolean getSwitchInspec(){
        // This getter reads the same key the setter writes, and returns true when nothing has been
        // stored yet.
        return this.mPreferences.getBoolean(OM_SWITCH_DETALHES, true);
    }

// =========================================================================================================================================
// PEDIR FOTO ORDEM SERVIÇO PREVENTIVA
// =========================================================================================================================================

    public static final String CONTADOR_PROX_FOTO_OS_PREV = "PEDIR_FOTO_OS_PREV";

    private void atualizarStatusProxFotoOSForPreventiva(int contador){
        mPreferences.edit().putInt(CONTADOR_PROX_FOTO_OS_PREV, contador).apply();
    }

    // RETORNA "0" PARA NÃO PEDIR FOTO; "1" OU "2" PARA PEDIR FOTO, CONFORME FLD_OBRIGAR_FOTO_PREVENTIVA
    public String pedirFotoOSForPreventiva() {

        Integer opcaoSorteioFoto = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_OPCAO_SORTEIO_FOTO_PREVENTIVA);
        Integer obrigarFoto = ParametrosOM.getInstance().getIntegerConfig(TabConfiguracao.FLD_OBRIGAR_FOTO_PREVENTIVA);

        //FORMAS DE EXECUTAR SEM RISCOS DE NullPointerException
        if(opcaoSorteioFoto != null && opcaoSorteioFoto == -1) {
            // Both -1 and null become 0, which never asks for a photo.
            opcaoSorteioFoto = Integer.valueOf("0");
        }
        if(opcaoSorteioFoto == null) {
            opcaoSorteioFoto = Integer.valueOf("0");
        }
        // Comparing the Integer with an int unboxes it, so this checks the value rather than
        // object identity.
        if(opcaoSorteioFoto == Integer.parseInt("0") ){
            return "0";
        }
        if(opcaoSorteioFoto == Integer.parseInt("1") ){

            // Mode 1 asks every time: "1" when obrigarFoto is 1, otherwise "2".
            return obrigarFoto == 1 ? "1" : "2";
        }
        // CONTADOR REGRESSIVO: PEDE FOTO QUANDO CHEGA A ZERO E SORTEIA O PROXIMO INTERVALO
        int contador = mPreferences.getInt(CONTADOR_PROX_FOTO_OS_PREV, 0 );
        // A counter never stored reads as 0, so the first call in countdown mode asks for a photo.
        if(contador == 0) {
            Random random = new Random();
            // Any other value N sets the upper bound, and the next interval is drawn from 1 to N.
            // For example, with N = 5 and 3 drawn, the next three calls store 2, 1 and 0 and
            // return "0", and the call after that asks again.
            int num = random.nextInt(opcaoSorteioFoto) + 1;

            atualizarStatusProxFotoOSForPreventiva( num );
            Log.d("SelsarenLog", "" + contador + " - Pedir Foto! Gerando um novo numero = " + num );
            return obrigarFoto == 1 ? "1" : "2";
        } else {
            Log.d("SelsarenLog", "" + contador + " - Não pedir foto" );
            atualizarStatusProxFotoOSForPreventiva( contador - 1);
            return "0";
        }
    }
}
