/*
 * Groups a list of ListComp entries under an espe and mode pair; equality and hashing use espe
 * alone, so hash-based collections treat instances with the same espe as duplicates.
 */
package br.com.selsaren.OM.model;

import java.util.ArrayList;

public class ComposicaoMaterial {
    private String espe;
    private String mode;
    /**
     * Stays null when the no-argument constructor is used, so setListComp must be called before
     * entries can be added through getListComp.
     */
    private ArrayList<ListComp> listComp = null;

    public ComposicaoMaterial() {
    }

    /**
     * Creates the list with exactly one ListComp built from the last four arguments; further
     * entries go into the list returned by getListComp.
     */
    public ComposicaoMaterial(String espe, String mode, String sist, String loca, String serv, String mate) {
        this.espe = espe;
        this.mode = mode;
        listComp = new ArrayList<ListComp>();
        listComp.add(new ListComp(sist, loca, serv, mate));
    }

    public String getEspe() {
        return espe;
    }

    public void setEspe(String espe) {
        this.espe = espe;
    }

    public String getMode() {
        return mode;
    }

    public ArrayList<ListComp> getListComp() {
        return listComp;
    }

    public void setListComp(ArrayList<ListComp> listComp) {
        this.listComp = listComp;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Non-static inner class, so each ListComp can only be created with an enclosing
     * ComposicaoMaterial instance.
     */
    public class ListComp {
        private String sist;
        private String loca;
        private String serv;
        private String mate;

        public ListComp() {
        }

        public ListComp(String sist, String loca, String serv, String mate) {
            this.sist = sist;
            this.loca = loca;
            this.serv = serv;
            this.mate = mate;
        }

        public String getSist() {
            return sist;
        }

        public void setSist(String sist) {
            this.sist = sist;
        }

        public String getLoca() {
            return loca;
        }

        public void setLoca(String loca) {
            this.loca = loca;
        }

        public String getServ() {
            return serv;
        }

        public void setServ(String serv) {
            this.serv = serv;
        }

        public String getMate() {
            return mate;
        }

        public void setMate(String mate) {
            this.mate = mate;
        }

    }

    /**
     * Hashes only espe, consistent with equals; espe must be set before an instance is hashed or
     * compared.
     */
    @Override
    public int hashCode() {
        return espe.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComposicaoMaterial other = (ComposicaoMaterial) obj;
        // mode and listComp are ignored, so two instances with the same espe are equal even when
        // their lists differ.
        if (!espe.equals(other.espe))
            return false;
        return true;
    }
}
