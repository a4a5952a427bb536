/*
 * Keeps a local SQLite table of preventive-maintenance plans per equipment species and model, with
 * each instance handling one preventive type. atualizaTabela replaces all rows of that type with
 * the entries of a JSON list inside one transaction. consistencia and consistePlano check that an
 * equipment's plan (period, unit, section) exists in the table, and throw with a localized message
 * when it does not. pesquisa builds a distinct join against the equipment-plan table, plus the
 * unit or section table when needed, to list periods, units or sections for one equipment;
 * tipoFiltro picks which of these is listed. getDescricao reuses pesquisa for an exact code
 * lookup, and callers listing units or sections must supply the period (and unit) chosen at the
 * level above.
 */
package br.com.selsaren.OM.table;

import android.content.Context;
import android.database.Cursor;

import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ModeloPrevChck;
import br.com.selsaren.table.ParametrosPesquisa;
import br.com.selsaren.table.Tabela;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabModeloPrev extends Tabela{
    /**
     * Written into and filtered on TIPO_PREV in every insert, delete and query, so an instance
     * only touches rows of its own preventive type.
     */
    private final int tipoPreventiva;
    
    /**
     * Selects which level pesquisa lists; as an int field it starts at 0, the period level, until
     * setTipoFiltro is called.
     */
    private int tipoFiltro;
    /**
     * The levels narrow in order: a unit search needs a period, and a section search needs both a
     * period and a unit.
     */
    private static final int C_FILTRO_PERIODO  = 0;
    private static final int C_FILTRO_UNIDADE  = 1;
    private static final int C_FILTRO_SECAO    = 2;
    
    
    public TabModeloPrev(int tipoPreventiva){
        // The column order here matches the valores array built in atualizaTabela.
        super(new DBSqlDDL_OM(), TBL_MODELO_PREVENTIVA, 
                new String[]{FLD_TIPO_PREV, FLD_CODIESPE, FLD_CODIMODE, FLD_PLANO_PERIODO, FLD_PLANO_UNIDADE, FLD_PLANO_CODISETO});
        
        this.tipoPreventiva = tipoPreventiva;
    }
    
    public void setTipoFiltro(int tipoFiltro){
        this.tipoFiltro = tipoFiltro;
    }
    
    @Override
    public void atualizaTabela(Context context, String jsonTabela) throws Exception{
        
        // The delete runs inside the transaction, and the finally block ends the transaction on
        // every path, including the early return and any thrown error; only paths that reach
        // commitTransaction commit.
        try{
            // atualizar a tabela
            conexao.startTransaction();
            
            // elimina os registros do tipo de preventiva
            sql.delete(TBL_MODELO_PREVENTIVA, FLD_TIPO_PREV + " = ?", new String[]{String.valueOf(tipoPreventiva)});
            
            // A null, empty or '#'-prefixed payload counts as no rows: the deletion is still
            // committed, so this type ends up with no plans.
            if((jsonTabela==null) || jsonTabela.isEmpty() || (jsonTabela.charAt(0)=='#')){
                conexao.commitTransaction();
                return;
            }
            
            //  Cria um objeto GSON e um type de Entidade para deserialização do Json
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ModeloPrevChck objects rather than generic maps.
            Type    type = new TypeToken<ArrayList<ModeloPrevChck>>(){}.getType();  
            List<ModeloPrevChck> entidade = gson.fromJson(jsonTabela, type);
            
            // Gson yields null for a JSON null document, and a JSON array may hold null elements;
            // both cases are skipped rather than inserted.
            if(entidade != null && !entidade.isEmpty()){
                // Each entry becomes one row with this instance's type in front; a failed insert
                // (-1) throws, which skips the commit below.
                for(ModeloPrevChck entity : entidade) {
                    if(entity == null) continue;
            
                    // controe o conteúdo
                    String[] valores = new String[] { String.valueOf(tipoPreventiva),
                                                      entity.getCodiespe(),
                                                      entity.getCodimode(),
                                                      entity.getPlanoPeri(),
                                                      entity.getPlanoUnid(),
                                                      entity.getPlanoSeto()
                                                    };
            
                    // insere o registro no banco de dados local
                    if (sql.insert(tabela, getContent(valores)) == -1)
                        throw new Exception(context.getString(R.string.G_E015) + " [" + tabela + "]");
                }
            }
            
            // consolida a transação
            conexao.commitTransaction();
        }
        catch(Exception e){
            // retorna o erro para ser tratado
            throw new Exception(context.getString(R.string.G_E027) + " ( " + 
                                 TBL_MODELO_PREVENTIVA + " ) " + 
                                 ((e.getMessage()!=null) ? " - " + e.getMessage() : "Desconhecido")
                               );
        }
        finally{
            // termina a transação
            conexao.endTransaction();
        }
    }
    
    /**
     * Expects species, company and equipment code, then period, unit and section; the first three
     * locate the equipment, whose own species and model are then used in the plan lookup.
     */
    @Override
    public boolean consistencia(Context context, String[] valores) throws Exception {
        

        // obtem o equipamento relacionado a ordem
        String especie = valores[0];
        String empresa = valores[1];
        String equipamentoCodigo = valores[2];
        String periodo = valores[3];
        String unidade = valores[4];
        String codiseto = valores[5];
            
        // The third argument is passed as null; a missing equipment aborts before any plan check.
        TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(especie, empresa, null, equipamentoCodigo);
            
            
        // valida se a ordem está associada a um equipamento valido
        if(equipamento == null) throw new Exception(context.getString(R.string.CONSISTE_EQUIPAMENTO) + " -> " + equipamentoCodigo);
            
        // Consiste o plano de preventiva validando se o período, a unidade e o setor são válidos.
        if((periodo==null) || periodo.trim().isEmpty() || periodo.trim().equalsIgnoreCase("0") ||
           (unidade==null) || unidade.trim().isEmpty() || unidade.trim().equalsIgnoreCase("0") ||
           (codiseto==null) || codiseto.trim().isEmpty() || codiseto.trim().equalsIgnoreCase("0"))
            throw new Exception(context.getString(R.string.ALERTA_PLANO_PREV_INVALIDO));
            
        // By this point period, unit and section are each non-null, non-blank and not "0" after
        // trimming. The array order (type, species, model, period, unit, section) must match the
        // six placeholders in consistePlano.
        return (consistePlano(context, new String[]{String.valueOf(tipoPreventiva), equipamento.especie, equipamento.modelo, periodo, unidade, codiseto}));
            
    }
    
    /**
     * Returns true only when a matching row exists; every failure is reported by throwing, so
     * callers never receive false.
     */
    public boolean consistePlano(Context context, String[] camposFisicos) throws Exception{
        if ((camposFisicos == null) || (camposFisicos.length != 6))
            throw new Exception(context.getString(R.string.G_ERRO_CONSISTENCIA) + "\n" + TBL_MODELO_PREVENTIVA + " - " + context.getString(R.string.G_ERRO_QTD_PARAMETRO));
            
        // cria a description do modelo
        String model = camposFisicos[1] + "-" +  camposFisicos[2];
        // model and plano only feed the error text: for {"1","10","250","30","1","5"}, @MODEL@
        // becomes 10-250 and @PLANO@ becomes 30-1-5.
        String plano = camposFisicos[3] + "-" +  camposFisicos[4] + "-" +  camposFisicos[5];
            
        // The whole array, type included, is bound positionally, which is why exactly six elements
        // are required.
        String query = FLD_TIPO_PREV + " = ? AND " + FLD_CODIESPE + " = ? AND " + FLD_CODIMODE + " = ? AND "
                                     + FLD_PLANO_PERIODO + " = ? AND " + FLD_PLANO_UNIDADE + " = ? AND "+ FLD_PLANO_CODISETO + " = ?";
        Cursor cursor = null;
        
        try{
            cursor = sql.query(TBL_MODELO_PREVENTIVA,
                               null,
                               query, 
                               camposFisicos,
                               null, 
                               null, 
                               null);
            
            // Only the existence of a row matters; no column is read from the cursor.
            if (!cursor.moveToFirst()){
                String mensagem = context.getString(R.string.ERRO_PLANO_PREV).replace("@PLANO@", plano).replace("@MODEL@", model);
                throw new Exception(mensagem);
            }
        }
        finally{
           // Runs even when the missing-plan exception is thrown, so the cursor is never left
           // open.
           if ((cursor != null) && !cursor.isClosed())
                cursor.close();
        }
            
        return true;
    }
    
    /**
     * campo picks the match: 2 or -1 is an exact code match, 0 is LIKE on the code, and any other
     * value is LIKE on the description for units and sections. pesquisaPor picks prefix or
     * anywhere matching, and tipoOrdenacao picks code or description order. Returns null when the
     * equipment code, the equipment itself or a required level value is missing.
     */
    @Override
    public List<HashMap<String, String>> pesquisa(int campo, int pesquisaPor, int tipoOrdenacao, ParametrosPesquisa param){
        
        // cria o filtro da query
        String query = null;
        
        String[] colunas = null;
        String[] argumentos;
        String tabelas = null;
        String orderby = null;

        
        // Parameters are keyed by integer resource ids; species and company may be null, and only
        // the equipment code is checked before the lookup.
        String codiespe = param.get().get(R.integer.ESPECIE);
        String codiemp  = param.get().get(R.integer.EMPRESA);
        String equipamentoCod = param.get().get(R.integer.EQUIPAMENTO);
        
        if(equipamentoCod==null) return null;
        
        // obtem o equipamento
        TabEquipamento.Equipamento equipamento = TabEquipamento.Equipamento.carregaEquipamento(codiespe, codiemp, null, equipamentoCod);
        
        if(equipamento==null)   return null;

        String periodo = null, unidade = null;

        // The unit and section levels depend on the period picked one level up; without it nothing
        // is listed.
        if((tipoFiltro==C_FILTRO_UNIDADE) || (tipoFiltro==C_FILTRO_SECAO)){
            if(param.get().containsKey(R.integer.PLANO_PERIODO) && (param.get().get(R.integer.PLANO_PERIODO)!=null) && !param.get().get(R.integer.PLANO_PERIODO).trim().isEmpty())
                periodo = param.get().get(R.integer.PLANO_PERIODO);
            else
                return null;
        }

        if(tipoFiltro==C_FILTRO_SECAO){
            if(param.get().containsKey(R.integer.PLANO_UNIDADE) && (param.get().get(R.integer.PLANO_UNIDADE)!=null) && !param.get().get(R.integer.PLANO_UNIDADE).trim().isEmpty())
                unidade = param.get().get(R.integer.PLANO_UNIDADE);
            else
                return null;
        }
        
        StringBuilder str = new StringBuilder();
        
        
        // P holds plans by species and model, and E holds plans attached to individual equipment;
        // U or S is added below only for the level that shows their description.
        tabelas = TBL_MODELO_PREVENTIVA + " P, " + TabEquipamentoPreventiva.TBL_EQUIPAMENTO_PREVENTIVA + " E ";
        
        // define as colunas
        switch(tipoFiltro){
            case C_FILTRO_PERIODO:
                // The period level has no description table, so SQL builds the label: period 30 is
                // shown as 'Plano 30'.
                colunas = new String[]{"P." + FLD_PLANO_PERIODO, "'Plano ' || P." + FLD_PLANO_PERIODO};
                break;
            case C_FILTRO_UNIDADE:
                colunas = new String[]{"P." + FLD_PLANO_UNIDADE, "U." + TabUnidadePrev.FLD_DESCRICAO};
                tabelas += ", " + TabUnidadePrev.TBL_UNIDADE_PREVENTIVA + " U ";
                break;
            case C_FILTRO_SECAO:
                colunas = new String[]{"P." + FLD_PLANO_CODISETO, "S." + TabSecaoTrabalho.FLD_DESCRICAO};
                tabelas += ", " + TabSecaoTrabalho.TBL_SECAO_TRABALHO + " S ";
                break;
        }
        
        // P and E are joined on species and on all three plan fields, so a plan appears only if it
        // is both defined for the model and attached to the equipment.
        str.append("P." + FLD_CODIESPE + " = E." + TabEquipamentoPreventiva.FLD_CODIESPE + " AND ");
        str.append("P." + FLD_PLANO_PERIODO + " = E." + TabEquipamentoPreventiva.FLD_PLANO_PERIODO + " AND ");
        str.append("P." + FLD_PLANO_UNIDADE + " = E." + TabEquipamentoPreventiva.FLD_PLANO_UNIDADE + " AND ");
        str.append("P." + FLD_PLANO_CODISETO + " = E." + TabEquipamentoPreventiva.FLD_PLANO_CODISETO);
        
        switch(tipoFiltro){
            case C_FILTRO_UNIDADE:
                str.append(" AND P." + FLD_PLANO_UNIDADE + " = U." + TabUnidadePrev.FLD_CODIGO);
                break;
            case C_FILTRO_SECAO:
                str.append(" AND P." + FLD_PLANO_CODISETO + " = S." + TabSecaoTrabalho.FLD_CODIGO);
                break;
                
        }
        
        // From here on, placeholders are appended in the exact order of argumentos: type, species,
        // company, equipment number and model, then period and unit when required, and the search
        // text last.
        str.append(" AND P." + FLD_TIPO_PREV        + " = ? ");
        str.append(" AND E." + TabEquipamentoPreventiva.FLD_CODIESPE + " = ? ");
        str.append(" AND E." + TabEquipamentoPreventiva.FLD_CODIEMPR + " = ? ");
        str.append(" AND E." + TabEquipamentoPreventiva.FLD_NUMEEQUI + " = ? ");
        str.append(" AND P." + FLD_CODIMODE   + " = ? ");
        
        switch(tipoFiltro){
            case C_FILTRO_UNIDADE:
                str.append(" AND P." + FLD_PLANO_PERIODO    + " = ? ");
                // Five fixed arguments plus the period.
                argumentos = new String[5 + 1];
                argumentos[0] = String.valueOf(tipoPreventiva);
                argumentos[1] = equipamento.especie;
                argumentos[2] = equipamento.empresa;
                argumentos[3] = equipamento.numeequi;
                argumentos[4] = equipamento.modelo;
                argumentos[5] = periodo;
                break;
            case C_FILTRO_SECAO:
                str.append(" AND P." + FLD_PLANO_PERIODO    + " = ? ");
                str.append(" AND P." + FLD_PLANO_UNIDADE    + " = ? ");
                argumentos = new String[5 + 2];
                argumentos[0] = String.valueOf(tipoPreventiva);
                argumentos[1] = equipamento.especie;
                argumentos[2] = equipamento.empresa;
                argumentos[3] = equipamento.numeequi;
                argumentos[4] = equipamento.modelo;
                argumentos[5] = periodo;
                argumentos[6] = unidade;
                break;
            default:
                argumentos = new String[5];
                argumentos[0] = String.valueOf(tipoPreventiva);
                argumentos[1] = equipamento.especie;
                argumentos[2] = equipamento.empresa;
                argumentos[3] = equipamento.numeequi;
                argumentos[4] = equipamento.modelo;
        }
        
        // Search text applies only when the CAMPO key is present. The array grows by one so the
        // search value stays the last argument, matching the last placeholder appended.
        if(param.get().containsKey(R.integer.CAMPO)){
            switch(tipoFiltro){
                case C_FILTRO_PERIODO:
                    // The period level has only one searchable column, so every non-exact campo
                    // value uses LIKE on the period.
                    if((campo==2) || (campo==-1)){
                        str.append(" AND P." + FLD_PLANO_PERIODO + " = ? ");
                    }
                    else{
                        str.append(" AND P.");
                        str.append(FLD_PLANO_PERIODO);
                        str.append(" LIKE ? ");
                    }
                    break;
                case C_FILTRO_UNIDADE:
                    if((campo==2) || (campo==-1)){
                        str.append(" AND P." + FLD_PLANO_UNIDADE + " = ? ");
                    }
                    else{
                        str.append(" AND ");
                        // campo 0 searches the unit code and any other value the unit description;
                        // a search text "ab" is bound as "ab%" when pesquisaPor is 0 and as "%ab%"
                        // otherwise.
                        str.append((campo==0) ? "P." + FLD_PLANO_UNIDADE : "U." + TabUnidadePrev.FLD_DESCRICAO);
                        str.append(" LIKE ? ");
                    }
                    break;
                case C_FILTRO_SECAO:
                    if((campo==2) || (campo==-1)){
                        str.append(" AND P." + FLD_PLANO_CODISETO + " = ? ");
                    }
                    else{
                        str.append(" AND ");
                        str.append((campo==0) ? "P." + FLD_PLANO_CODISETO : "S." + TabSecaoTrabalho.FLD_DESCRICAO);
                        str.append(" LIKE ? ");
                    }
                    break;
            }
            
            // cria os argumentos
            String[] temp = new String[argumentos.length + 1];
            System.arraycopy(argumentos, 0, temp, 0, argumentos.length);
            argumentos = temp;
            
            // adiciona o parametro
            if((campo==2) || (campo==-1)) argumentos[argumentos.length - 1] = param.get().get(R.integer.CAMPO);                 // igual
            else if(pesquisaPor == 0)     argumentos[argumentos.length - 1] = param.get().get(R.integer.CAMPO) + "%";           // começa com
            else                          argumentos[argumentos.length - 1] = "%" + param.get().get(R.integer.CAMPO) + "%";     // qualquer parte
        }
        
        query = str.toString();
        
        // define a ordem da lista
        switch(tipoFiltro){
            case C_FILTRO_PERIODO:
                orderby = "P." + FLD_PLANO_PERIODO;
                break;
            case C_FILTRO_UNIDADE:
                // tipoOrdenacao 0 orders by code and any other value by description; periods
                // always sort by period.
                orderby = (tipoOrdenacao==0) ? "P." + FLD_PLANO_UNIDADE : "U." + TabUnidadePrev.FLD_DESCRICAO;
                break;
            case C_FILTRO_SECAO:
                orderby = (tipoOrdenacao==0) ? "P." + FLD_PLANO_CODISETO : "S." + TabSecaoTrabalho.FLD_DESCRICAO;
                break;
        }
        
        // obtem o cursor com a consulta
        Cursor cursor = sql.query(true, 
                                  tabelas, 
                                  colunas,
                                  query, 
                                  argumentos, 
                                  null, 
                                  null, 
                                  orderby);
        
        // Distinct is requested because several equipment-plan rows can share the listed value,
        // for example one period with two units; the cursor goes to configuraLista, whose list is
        // returned.
        return configuraLista(cursor);
    }
    
    /**
     * Returns an empty string unless every filter that is present is non-blank and both the
     * equipment code and the search text are given.
     */
    @Override
    public String getDescricao(ParametrosPesquisa param){
        // An absent key passes; only a key that is present with a blank value stops the lookup.
        if(param.get().containsKey(R.integer.ESPECIE)){
            String codiespe = param.get().get(R.integer.ESPECIE);
            if((codiespe==null) || codiespe.trim().isEmpty()) return "";
        }
            
        if(param.get().containsKey(R.integer.EMPRESA)){
            String codiempr = param.get().get(R.integer.EMPRESA);
            if((codiempr==null) || codiempr.trim().isEmpty()) return "";
        }

        if(param.get().containsKey(R.integer.PLANO_PERIODO)){
            String periodo = param.get().get(R.integer.PLANO_PERIODO);
            if((periodo==null) || periodo.trim().isEmpty()) return "";
        }

        if(param.get().containsKey(R.integer.PLANO_UNIDADE)){
            String unidade = param.get().get(R.integer.PLANO_UNIDADE);
            if((unidade==null) || unidade.trim().isEmpty()) return "";
        }
        
        // The search then calls pesquisa with campo -1, an exact code match on the search text,
        // ordered by code, and returns the DESCRICAO entry of the first row.
        String equipamentoCod = param.getInfo(R.integer.EQUIPAMENTO);
        String campo          = param.getInfo(R.integer.CAMPO);
        
        // valida se a query esta correta
        if(((equipamentoCod == null) || equipamentoCod.trim().isEmpty())  ||
           ((campo == null)          || campo.trim().isEmpty()))  return "";
        
        // realiza a pesquisa
        List<HashMap<String, String>> arrayList = pesquisa(-1, -1, 0, param);

        // valida se a pesquisssa retornou algum item
        if((arrayList!=null) && !arrayList.isEmpty())    return arrayList.get(0).get("DESCRICAO");
        
        // Reached when pesquisa returned null or an empty list.
        return "";
    }
    
    // tabela responsável por validar o plano de manutenção associado ao equipamento
    static String TBL_MODELO_PREVENTIVA = "MODELO_PREVENTIVA";
    /**
     * Column names shared by the DDL below and every query in this class.
     */
    static String FLD_TIPO_PREV = "TIPO_PREV";
    static String FLD_CODIESPE  = "CODIESPE";
    static String FLD_CODIMODE  = "CODIMODE";
    static String FLD_PLANO_PERIODO = "PLANO_PERIODO";
    static String FLD_PLANO_UNIDADE = "PLANO_UNIDADE";
    static String FLD_PLANO_CODISETO = "PLANO_CODISETO";
    /**
     * Static initializers run in textual order, so the scripts must stay below the name fields
     * they concatenate. All columns have INTEGER affinity, so SQLite converts the numeric-looking
     * strings bound in this class when storing and comparing them.
     */
    public static String SCRIPT_MODELO_PREVENTIVA = "CREATE TABLE " + TBL_MODELO_PREVENTIVA + " ( "
        + FLD_TIPO_PREV + " INTEGER(1), "
        + FLD_CODIESPE  + " INTEGER(3), "
        + FLD_CODIMODE + " INTEGER(5), "
        + FLD_PLANO_PERIODO + " INTEGER(6), "
        + FLD_PLANO_UNIDADE + " INTEGER(1), "
        + FLD_PLANO_CODISETO + " INTEGER(4));";
    
    /**
     * Indexes the six columns in the same order as the equality lookup in consistePlano; IF NOT
     * EXISTS lets the script run again without error.
     */
    public static String SCRIPT_MODELO_PREVENTIVA_INDEX = "CREATE INDEX IF NOT EXISTS IDX_" + TBL_MODELO_PREVENTIVA + " "
        + "ON " + TBL_MODELO_PREVENTIVA + " (" 
        + FLD_TIPO_PREV + " ASC, "
        + FLD_CODIESPE + " ASC, "
        + FLD_CODIMODE + " ASC, "
        + FLD_PLANO_PERIODO + " ASC, "
        + FLD_PLANO_UNIDADE + " ASC, "
        + FLD_PLANO_CODISETO + " ASC  ) ";
    
}
