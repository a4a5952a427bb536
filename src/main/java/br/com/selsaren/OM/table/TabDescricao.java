/*
 * Turns a JSON array of description records into integer-keyed maps and hands them to
 * TabEquipamento, which stores them as descriptions for either third-party or own equipment. The
 * static especie field is read on every call: it fills the species entry of each map and, for
 * values 5 and 6, selects both the key used for the company value and the third-party update
 * method. The other overrides return null or false, so only the update path does any work.
 */
package br.com.selsaren.OM.table;

import android.content.Context;

import br.com.selsaren.OM.model.Descricao;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabDescricao extends Tabela {

    static final int ID_ESPECIE     = 1;
    static final int ID_EMPRESA     = 2;
    static final int ID_TERCEIRO    = 3;
    static final int ID_EQUIPAMENTO = 4;
    static final int ID_DESCRICAO   = 5;

    /**
     * Shared by all instances and read by atualizaTabela, so it has to hold the intended species
     * code before that call; it starts at 0, which takes the own-equipment path.
     */
    public static int especie = 0;


    @Override
    public String getDescricao(ParametrosPesquisa param) { return null; }

    @Override
    public void atualizaTabela(Context context, String content) throws Exception {

        // Null, empty or '#'-prefixed content returns without reaching TabEquipamento at all. An
        // empty JSON array is different: it still calls the update with an empty list.
        if ((content == null) || (content.isEmpty()) || (content.charAt(0) == '#')) return;

        List<Descricao> listaDescricao = new GsonBuilder().setPrettyPrinting().create().
                fromJson(content, new TypeToken<ArrayList<Descricao>>(){}.getType());

        ArrayList<HashMap<Integer,String>> listaContent = new ArrayList<HashMap<Integer, String>>();

        TabEquipamento cTabela = new TabEquipamento();

        String strEspecie = String.valueOf(especie);               // Código da Espécie
        // Example: especie 5 or 6 puts the company value under key 3 (ID_TERCEIRO); especie 2 puts
        // it under key 2 (ID_EMPRESA).
        Integer idTipo = (especie == 5 || especie == 6 ? ID_TERCEIRO : ID_EMPRESA); // Empresa / Proprietario

        if (listaDescricao != null && !listaDescricao.isEmpty()) {
            for(Descricao s : listaDescricao) {

                // Null array entries are skipped instead of producing a map of null values.
                if (s == null) continue;

                HashMap<Integer,String> map = new HashMap<Integer, String>();
                map.put(ID_ESPECIE, strEspecie);
                map.put(idTipo, s.getEmpresa());
                map.put(ID_EQUIPAMENTO, s.getCodigo());
                map.put(ID_DESCRICAO, s.getDescricao());

                listaContent.add(map);
            }
        }

        // This is the same 5/6 test used for idTipo, so the key the maps carry always agrees with
        // the update method that receives them.
        if ((especie == 5) || (especie == 6))
            cTabela.atualizaDescricaoEquipTerceiro(context, listaContent);
        else
            cTabela.atualizaDescricaoEquipProprio(context, listaContent);
    }

    @Override
    public boolean consistencia(Context context, String[] param) throws Exception { return false; }
    @Override
    public List<HashMap<String, String>> pesquisa(final int opcao, int tipoOrdenacao, int ordenaPor, ParametrosPesquisa param) { return null; }


}
