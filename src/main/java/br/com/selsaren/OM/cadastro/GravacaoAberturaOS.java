package br.com.selsaren.OM.cadastro;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBItemOS;
import br.com.selsaren.OM.database.DBOS;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.DadosItemOS;
import br.com.selsaren.OM.model.DadosOS;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.cadastro.FieldsFicha;
import br.com.selsaren.cadastro.Gravacao;
import br.com.selsaren.cadastro.GravacaoFoto;
import br.com.selsaren.database.DBConfiguracao;
import br.com.selsaren.database.DBConnection;
import br.com.selsaren.database.DBFoto;
import br.com.selsaren.gui.camera.Foto;
import br.com.selsaren.gui.camera.TelaFotoUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GravacaoAberturaOS implements Gravacao, GravacaoFoto {


    private Context ctx;
    private long numeDocu = -1;

    /**
     * Cria a gravação de abertura de O.S.
     *
     * @param ctx
     */
    public GravacaoAberturaOS(Context ctx) {this.ctx = ctx;}


    /**
     * Gravar os dados coletados na ficha através do objeto field ficha
     */
    @Override
    public void gravarDados(FieldsFicha ficha, Location location) throws Exception {
        DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());

        DBOS tabOS = new DBOS(conn);

        try {
            // The sequence update, the header, the items and the photos all share this one
            // transaction, so a failure at any step rolls back the whole opening, including the
            // advanced sequence number.
            conn.startTransaction();

            //obter sequenciador
            new DBConfiguracao(conn).atualizaProximaOS();

            //inserir cabeçalho da O.S.
            ContentValues dados = tabOS.getContentValues(ctx, ficha, location);
            numeDocu = tabOS.inserir(dados);

            // A return of -1 from inserir means the header row was not written; throwing here
            // leaves the finally block to end the transaction without the commit, so no part of
            // this O.S. is kept.
            if (numeDocu == -1) {
                throw new Exception(ctx.getString(R.string.G_E017));
            }

            //inserir itens
            DBItemOS tabItemOS = new DBItemOS(conn);
            // The header ContentValues are passed on so that every item copies the header's O.S.
            // number, specialty, company, third party, equipment and entry date.
            if (!gravarItem(dados, tabItemOS, ficha.getArrayListItem(100), location)) {
                throw new Exception(ctx.getString(R.string.G_E017) + " - " + ctx.getString(R.string.G_FICHA_ITEM));
            }

            if (ficha.getFotos() != null && ficha.getFotos().size() > 0) {
                DBFoto tabFoto = new DBFoto(conn, new ConfiguracaoOnlineOM());

                int j = 1;
                // Photo slots are numbered 1 to 4, and empty slots are skipped; j counts only the
                // photos actually saved, so three photos in slots 1, 3 and 4 get titles 1, 2 and
                // 3.
                for (int i = 1; i <= 4; i++) {
                    Foto foto = ficha.getFoto(i);
                    if (foto != null && foto.getFile() != null) {
                        try {
                            // COLETOR and NUMEOS are read from the header values built above, so
                            // each photo is tied to the O.S. just inserted.
                            int codiColi = dados.getAsInteger("COLETOR");
                            int numeOs = dados.getAsInteger("NUMEOS");
                            foto.setTitulo("Foto O.S. " + numeOs + " [ " + j + "º foto ]");
                            foto.setLegenda("Foto retirada pelo coletor " + codiColi);
                            j++;
                            ContentValues fo = tabFoto.getContentValues(codiColi, 0, numeOs, 0L, foto);
                            tabFoto.inserir(fo);
                        } catch (Exception e) {
                            // Any failure while saving a photo is rethrown with its slot number i,
                            // not the title counter j, and this aborts the whole transaction.
                            throw new Exception(ctx.getString(R.string.G_E031) + " [" + i + "]");
                        }
                    }
                }
            }
            conn.commitTransaction();
        } finally {
            // This runs on success and on failure; only a prior commitTransaction makes the work
            // stick.
            conn.endTransaction();
        }

        //atualiza data hora ultima gravação
        new DBConfiguracao(new DBSqlDDL_OM()).atualizarDataHoraGravacao(ctx);

    }

    /**
     * This holds the number returned for the last header inserted by gravarDados, or -1 if none
     * has been inserted.
     */
    @Override public long getLastIDRecordInserted() {return numeDocu;}



    /**
     * Gravar os itens (pecas) inseridos na O.S. Eh importante obter os dados do cabeçalho para os itens
     */
    private boolean gravarItem(ContentValues dadosOS, DBItemOS tabelaPecas, ArrayList<Hashtable<String, String>> dadosItemOS, Location location) throws Exception {
        boolean retorno = true;

        //Obtem os dados do cabecalho da OS
        int i = 0;
        String numeOs = dadosOS.getAsString("NUMEOS");
        String codiEspe = dadosOS.getAsString("CODIESPE");
        String codiEmpr = dadosOS.getAsString("CODIEMPR");
        String codiTerc = dadosOS.getAsString("CODITERC");
        String numeEqui = dadosOS.getAsString("NUMEEQUI");
        String dataEntr = dadosOS.getAsString("DATAENTR");
        // Every item written through this path gets origin code 2, together with the typed-in
        // origin and the exists-on-device flag.
        String origItem = String.valueOf(2);

        DadosItemOS itemOS;
        Hashtable<String, String> linha;
        // An empty item list is not an error and returns true, so an O.S. can be opened without
        // items.
        if (!dadosItemOS.isEmpty()) {
            for (i = 0; i < dadosItemOS.size(); i++) {
                linha = dadosItemOS.get(i);

                String tipoItem = (linha.get(String.valueOf(918)));
                String codiAtiv = (linha.get(String.valueOf(920)));
                String codiSeri = (linha.get(String.valueOf(921)));
                String codiMate = (linha.get(String.valueOf(919)));
                String edSubiRol = (linha.get(String.valueOf(924)));
                String edSubcRol = (linha.get(String.valueOf(925)));

                //Efetua a consistencia do item antes da gravacao
                String[] consiste = tabelaPecas.consisteComposicao(ctx, numeOs, codiAtiv, codiSeri, codiMate);

                //Se nao houver consibncia adiciona o item
                if (consiste[0].equals("-1")) {
                    itemOS = new DadosItemOS(null, dataEntr, null, null,
                        null,
                        null,
                        codiEspe, codiEmpr, codiTerc, numeEqui, numeOs, codiAtiv, codiSeri, codiMate, edSubiRol, edSubcRol, tipoItem, DBItemOS.C_OS_EXISTE_CELULAR, DBItemOS.C_ORIGEM_DIGITADO, origItem, "", "");

                    String novoItem = tabelaPecas.insereItemOS(ctx, itemOS, location);

                    // A non-positive item number counts as a failed insert and stops the loop at
                    // the first failure; a non-numeric result throws NumberFormatException
                    // instead.
                    if (Integer.parseInt(novoItem) <= 0) {
                        retorno = false;
                        break;
                    }
                }
            } // fim for
        }
        return retorno;
    }



    /**
     * Insere um item na abertura de O.S.
     *
     * @param item
     * @param location
     * @throws Exception
     */
    public void gravarItemOS(DadosItemOS item, Location location) throws Exception {
        //Insere um item na O.S.
        String retorn = new DBItemOS().insereItemOS(ctx, item,
                                                    location);

        //Evento gravacao executado com sucesso, inseriu registros
        if (Integer.parseInt(retorn) <= 0) {
            throw new Exception(ctx.getString(R.string.G_E017));
        }

        //atualiza data hora ultima gravação
        new DBConfiguracao(new DBSqlDDL_OM()).atualizarDataHoraGravacao(ctx);
    }

    /**
     * Insere todos os item catalogo na abertura de O.S.
     *
     * @param dados
     * @param location
     * @return a lista com o número do item gravado em cada elemento
     * @throws Exception
     */
    public ArrayList<DadosItemOS> gravarItemOSForCatalogo(ArrayList<DadosItemOS> dados, Location location) throws Exception {
        DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());
        DBItemOS tabItemOs = new DBItemOS(conn);

        String retorn;
        try {
            conn.startTransaction();

            //Insere todos os item catalogo na abertura de O.S.
            for (int i = 0; i <= dados.size() - 1; i++) {
                retorn = tabItemOs.insereItemOS(ctx, dados.get(i),
                                                location);

                //Evento gravacao executado com sucesso, inseriu registros
                if (Integer.valueOf(retorn) <= 0) {
                    throw new Exception(ctx.getString(R.string.G_E017));
                }
                dados.get(i).setItem(retorn);
            }
            conn.commitTransaction();
        } finally {
            conn.endTransaction();
        }

        //atualiza data hora ultima gravação
        new DBConfiguracao(new DBSqlDDL_OM()).atualizarDataHoraGravacao(ctx);

        return dados;
    }



    /**
     * Atualiza os materiais do catalogo na abertura de O.S.
     *
     * @param dados
     * @return dados
     */
    public ArrayList<DadosItemOS> atualizarMateriaisItemOSForCatalogo(ArrayList<DadosItemOS> dados) {
        DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());
        DBItemOS tabItemOs = new DBItemOS(conn);

        try {
            conn.startTransaction();

            //Atualiza os materiais do catalogo na abertura de O.S.
            for (int i = 0; i <= dados.size() - 1; i++) {
                // Unlike the insert path, no result is checked here, so only an exception from the
                // update stops the batch and leaves it uncommitted.
                tabItemOs.atualizaMateriaisItemOS(dados.get(i));
            }
            conn.commitTransaction();
        } finally {
            conn.endTransaction();
        }

        return dados;
    }


    /**
     * Importa O.S.
     */
    public void importarOS(List<DadosOS> aDadosOSSel, Location location) throws Exception {
        DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());

        DBOS tabOS = new DBOS(conn);
        DBItemOS tabitemOS = new DBItemOS(conn);

        try {
            conn.startTransaction();

            //Somente insere se a lista foi passada e nao esta vazia
            if (aDadosOSSel != null && !aDadosOSSel.isEmpty()) {
                //inserir cabeçalho da O.S.
                ContentValues dados;
                long difePosi;
                for (DadosOS os : aDadosOSSel) {
                    // No Context is passed when the header values are built from an imported
                    // DadosOS.
                    dados = tabOS.getContentValues(null, os, location);
                    difePosi = tabOS.inserir(dados);

                    if (difePosi == -1) {
                        throw new Exception(ctx.getString(R.string.G_E017) + " - " + os.getNumeOS());
                    }

                    for (DadosItemOS item : os.getListaDadosItemOS()) {
                        String retorn = tabitemOS.insereItemOS(ctx, item, location);

                        //Evento gravacao executado com sucesso, inseriu registros
                        if (Integer.parseInt(retorn) <= 0) {
                            throw new Exception(ctx.getString(R.string.G_E017) + " - " + ctx.getString(R.string.G_FICHA_ITEM) + " - " + os.getNumeOS());
                        }
                    }
                }
            }

            conn.commitTransaction();
        } finally {
            conn.endTransaction();
        }

        //atualiza data hora ultima gravação
        new DBConfiguracao(new DBSqlDDL_OM()).atualizarDataHoraGravacao(ctx);
    }

    @Override
    public void gravarFotos(Long numeOs, Long item, List<Foto> fotos) throws Exception {
        // With no photos the method returns before opening any transaction.
        if (fotos == null || fotos.size() <= 0) {
            return;
        }

        DBConnection conn = DBConnection.getInstance(new DBSqlDDL_OM());

        ConfiguracaoOnlineOM configuracao = new ConfiguracaoOnlineOM();
        DBOS tabOS = new DBOS(conn);
        DBFoto tabFoto = new DBFoto(conn, configuracao);

        try {
            conn.startTransaction();

            DBConfiguracao tabConfiguracao = new DBConfiguracao(new DBSqlDDL_OM());
            int codiColetor = Integer.valueOf(tabConfiguracao.getNumeroColetor());
            // Photos are linked by O.S. number through the NUMEOS key; item and sequence are
            // passed as 0.
            TelaFotoUtil.gravarFotos(ctx, codiColetor, tabOS, tabFoto, 0, numeOs, 0L, "NUMEOS", null, fotos);

            conn.commitTransaction();
        } finally {
            conn.endTransaction();
        }
    }


    /**
     * Utilizado para passar objeto entre activitys
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written to the Parcel, so an instance rebuilt through CREATOR starts with
     * numeDocu at -1 and no Context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GravacaoAberturaOS createFromParcel(Parcel in) {
            return new GravacaoAberturaOS(in);
        }

        public GravacaoAberturaOS[] newArray(int size) {
            return new GravacaoAberturaOS[size];
        }
    };

    /**
     * Recupera os dados via parcel
     *
     * @param in
     */
    private GravacaoAberturaOS(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Lê do Parcel e atribui nos atributos da classe
     *
     * @param in
     */
    private void readFromParcel(Parcel in) {
    }
}
