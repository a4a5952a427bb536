package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Fotos de um item da OS (ITEM_OS_HABILITA_FOTO), das listas ListaItemOS e ListaItensOSConsulta:
 * gravadas na FOTO com o tipo de ficha da OS (0), o numero da OS e o numero do item, e os nomes nas
 * colunas FOTO_1..4 do item (ITEMORDEMSERVICO), que o registro do item transmite.
 */
final class FotoItemOS {

    private static final int TIPO_FICHA_OS = 0;
    /** Tela dos itens da OS (campos 918-925). */
    private static final int ID_TELA_ITEM_OS = 87;

    private FotoItemOS() {
    }

    /** Fotos ja gravadas do item. */
    static void carrega(Activity act, DadosItemOS dados) {
        dados.setFotos(TelaFotoUtil.loadFotos(act, Long.parseLong(dados.getOs()), Long.parseLong(dados.getItem()),
                TIPO_FICHA_OS, new ConfiguracaoOnlineOM()));
    }

    /** Abre a tela de fotos do item; o retorno (TelaFotoUtil.ID_RESULT_ACTIVITY_FOTO) vai para grava. */
    static void abre(Activity act, DadosItemOS dados) {
        carrega(act, dados);
        TelaFotoUtil.startActivityTelaFotoForResult(act, Long.parseLong(dados.getOs()), Long.parseLong(dados.getItem()),
                new FieldsFicha(act, new DBSqlDDL_OM(), new int[]{ID_TELA_ITEM_OS}), dados.getFotos());
    }

    /** Grava a foto devolvida pela camera junto com as ja tiradas do item; a falha e exibida. */
    static void grava(Activity act, DadosItemOS dados, Intent data) {
        try {
            gravaFoto(act, dados, data);
        } catch (Exception e) {
            new DialogAlerta(act, act.getString(R.string.G_E000), e.getMessage(), true);
        }
    }

    private static void gravaFoto(Activity act, DadosItemOS dados, Intent data) throws Exception {
        ConfiguracaoOnlineOM configuracao = new ConfiguracaoOnlineOM();
        Foto foto = TelaFotoUtil.recebeFotoCamera(act, data, "OS" + dados.getOs() + "_" + dados.getItem(), configuracao.getFotoQualityFactor());
        if (foto == null) {
            return;
        }
        ArrayList<Foto> fotos = TelaFotoUtil.loadFotos(act, Long.parseLong(dados.getOs()), Long.parseLong(dados.getItem()), TIPO_FICHA_OS, configuracao);
        fotos.add(foto);

        DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());
        try {
            conn.startTransaction();
            TelaFotoUtil.gravarFotos(act, Integer.parseInt(new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor()), new DBItemOS(conn),
                    new DBFoto(conn, configuracao), TIPO_FICHA_OS, Long.valueOf(dados.getOs()), Long.parseLong(dados.getItem()),
                    DBItemOS.FLD_NUMEOS, DBItemOS.FLD_ITEM, fotos);
            conn.commitTransaction();
        } finally {
            conn.endTransaction();
        }
        carrega(act, dados);
    }
}
