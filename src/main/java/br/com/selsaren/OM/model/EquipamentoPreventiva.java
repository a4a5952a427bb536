/*
 * Groups preventive entries (plan, unid, seto strings) under one equipment identified by espe,
 * empr and equi. Entries are appended to an internal list, either as ready Preventiva objects or
 * built from three strings, and they keep insertion order. getListPrev hands back that same list,
 * not a copy. Preventiva is a non-static inner class, so each instance is bound to an enclosing
 * EquipamentoPreventiva. getObjetoExemplo builds a fixed sample of two equipments with literal
 * values.
 */
package br.com.selsaren.OM.model;

import java.util.ArrayList;

/**
 * Model para armazenar a lista de preventivas disponiveis para um determinado equipamento.
 */
public class EquipamentoPreventiva {

    /**
     * The identity fields start as null, because the constructor sets only the list.
     */
    private String empr, equi, espe;
    private ArrayList<Preventiva> listPrev;


    public EquipamentoPreventiva(){
        // The list is created here and never reassigned, so addPreventiva and toString always find
        // a list.
        listPrev = new ArrayList<Preventiva>();
    }



    public String getEspe() {
        return espe;
    }

    public void setEspe(String espe) {
        this.espe = espe;
    }

    public String getEmpr() {
        return empr;
    }

    public void setEmpr(String empr) {
        this.empr = empr;
    }

    public String getEqui() {
        return equi;
    }

    public void setEqui(String equi) {
        this.equi = equi;
    }

    public void addPreventiva( Preventiva preventiva ){
        listPrev.add( preventiva );
    }
    /**
     * Builds the entry from three strings in the order plan, unid, seto and appends it. Duplicates
     * are not checked, so the same values added twice appear twice.
     */
    public void addPreventiva( String plan, String unid, String seto ){
        Preventiva novoprev = new Preventiva();
        novoprev.setPlan( plan );
        novoprev.setUnid( unid );
        novoprev.setSeto( seto );
        listPrev.add( novoprev );
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes through it changes this
     * object.
     */
    public ArrayList<Preventiva> getListPrev(){
        return listPrev;
    }

    @Override
    public String toString() {
        // ArrayList.toString prints each entry through Preventiva.toString, e.g. "{[Prev
        // [plan=1|unid=2|seto=A]]}" for a single entry.
        return "EquipamentoPreventiva [espe= "+espe+" - empr= "+empr+" - equi= "+equi+" | listaPreventiva={" + listPrev +"}]";
    }

    /**
     * As an inner class, a Preventiva made with new Preventiva() inside an instance method is
     * bound to that method's receiver.
     */
    public class Preventiva{
        private String plan, unid, seto;
        public Preventiva(){
        }
        public String getPlan() {
            return plan;
        }
        public void setPlan(String plan) {
            this.plan = plan;
        }

        public String getUnid() {
            return unid;
        }
        public void setUnid(String unid) {
            this.unid = unid;
        }
        public String getSeto() {
            return seto;
        }
        public void setSeto(String seto) {
            this.seto = seto;
        }
        @Override
        public String toString() {
            return "Prev [plan="+plan+"|unid="+unid+"|seto="+seto+"]";
        }
    }

    /**
     * Lista de exemplo de objetos EquipamentoPreventiva
     */
    public ArrayList<EquipamentoPreventiva> getObjetoExemplo(){

        EquipamentoPreventiva equipamento1 = new EquipamentoPreventiva();
        equipamento1.setEspe("1");
        equipamento1.setEmpr("10");
        equipamento1.setEqui("100");

        // These Preventiva objects are bound to the receiver (this), not to equipamento1, even
        // though they are stored in equipamento1's list.
        Preventiva prev10 = new Preventiva();
        prev10.setPlan("1");
        prev10.setUnid("2");
        prev10.setSeto("A");

        Preventiva prev11 = new Preventiva();
        prev11.setPlan("3");
        prev11.setUnid("4");
        prev11.setSeto("B");

        Preventiva prev12 = new Preventiva();
        prev12.setPlan("5");
        prev12.setUnid("6");
        prev12.setSeto("c");

        equipamento1.addPreventiva( prev10 );
        equipamento1.addPreventiva( prev11 );
        equipamento1.addPreventiva( prev12 );


        EquipamentoPreventiva equipamento2 = new EquipamentoPreventiva();
        equipamento2.setEspe("2");
        equipamento2.setEmpr("20");
        equipamento2.setEqui("200");

        Preventiva prev20 = new Preventiva();
        prev20.setPlan("70");
        prev20.setUnid("80");
        prev20.setSeto("D");

        Preventiva prev21 = new Preventiva();
        prev21.setPlan("60");
        prev21.setUnid("90");
        prev21.setSeto("E");

        equipamento2.addPreventiva( prev20 );
        equipamento2.addPreventiva( prev21 );

        // The result holds equipamento1 with three entries and then equipamento2 with two, in that
        // order.
        ArrayList<EquipamentoPreventiva> listpreventiva = new ArrayList<>();
        listpreventiva.add( equipamento1 );
        listpreventiva.add( equipamento2 );

        return listpreventiva;
    }


}
