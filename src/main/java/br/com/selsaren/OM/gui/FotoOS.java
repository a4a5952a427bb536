package br.com.selsaren.OM.gui;

import android.app.Activity;
import android.content.Intent;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.database.DBTab;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;
import br.com.selsaren.gui.dialogs.DialogAlerta;

import java.util.ArrayList;

/**
 * Fotos da OS (ANEXAR_FOTOS, ListaOS) e de um item da OS (ITEM_OS_HABILITA_FOTO, ListaItemOS e
 * ListaItensOSConsulta): gravadas na FOTO com o tipo de ficha da OS (0), o numero da OS e o numero
 * do item (0 para a OS), e os nomes nas colunas FOTO_1..4 da OS (ORDEMSERVICO) ou do item
 * (ITEMORDEMSERVICO), que o registro transmite.
 */
final class FotoOS {

    private static final int TIPO_FICHA_OS = 0;
    /** Tela dos itens da OS (campos 918-925). */
    private static final int ID_TELA_ITEM_OS = 87;

    private FotoOS() {
    }

    /** Fotos ja gravadas do item. */
    static void carrega(Activity act, DadosItemOS dados) {
        dados.setFotos(TelaFotoUtil.loadFotos(act, Long.parseLong(dados.getOs()), Long.parseLong(dados.getItem()),
                TIPO_FICHA_OS, new ConfiguracaoOnlineOM()));
    }

    /** Abre a tela de fotos do item (fotos ja carregadas com a lista); o retorno (TelaFotoUtil.ID_RESULT_ACTIVITY_FOTO) vai para grava. */
    static void abre(Activity act, DadosItemOS dados) {
        TelaFotoUtil.startActivityTelaFotoForResult(act, Long.parseLong(dados.getOs()), Long.parseLong(dados.getItem()),
                new FieldsFicha(act, new DBSqlDDL_OM(), new int[]{ID_TELA_ITEM_OS}), dados.getFotos());
    }

    /** Grava a foto do item devolvida pela camera junto com as ja tiradas do item. */
    static void grava(Activity act, DadosItemOS dados, Intent data) {
        grava(act, data, Long.parseLong(dados.getOs()), Long.parseLong(dados.getItem()), new DBItemOS(), DBItemOS.FLD_ITEM);
        carrega(act, dados);
    }

    /** Grava a foto da OS que o ListaOSAdapter abriu na camera (TelaFotoUtil.getDocumentoFoto). */
    static void gravaOS(Activity act, Intent data) {
        grava(act, data, TelaFotoUtil.getDocumentoFoto(), 0L, new DBOS(), null);
    }

    /** Grava a foto devolvida pela camera junto com as ja tiradas do documento e item; a falha e exibida. */
    private static void grava(Activity act, Intent data, long numeOS, long item, DBTab tabela, String campoChaveItem) {
        try {
            ConfiguracaoOnlineOM configuracao = new ConfiguracaoOnlineOM();
            Foto foto = TelaFotoUtil.recebeFotoCamera(act, data, "OS" + numeOS + (item > 0 ? "_" + item : ""), configuracao.getFotoQualityFactor());
            if (foto == null) {
                return;
            }
            ArrayList<Foto> fotos = TelaFotoUtil.loadFotos(act, numeOS, item, TIPO_FICHA_OS, configuracao);
            fotos.add(foto);

            DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());
            try {
                conn.startTransaction();
                TelaFotoUtil.gravarFotos(act, Integer.parseInt(new DBConfiguracao(new DBSqlDDL_OM()).getNumeroColetor()), tabela,
                        new DBFoto(conn, configuracao), TIPO_FICHA_OS, numeOS, item, DBOS.FLD_NUMERO, campoChaveItem, fotos);
                conn.commitTransaction();
            } finally {
                conn.endTransaction();
            }
        } catch (Exception e) {
            new DialogAlerta(act, act.getString(R.string.G_E000), e.getMessage(), true);
        }
    }
}
