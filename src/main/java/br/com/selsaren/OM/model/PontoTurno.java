/*
 * Pairs a codipoma value with a coditurno value as two String fields that stay null until their
 * setters run, exposed only through plain getters and setters.
 */
package br.com.selsaren.OM.model;

public class PontoTurno {
     private String codipoma;
     private String coditurno;

          public String getCodipoma() {
            return codipoma;
          }
          public void setCodipoma(String codipoma) {
            this.codipoma = codipoma;
          }

     public String getCoditurno() {
       return coditurno;
     }
     public void setCoditurno(String coditurno) {
       this.coditurno = coditurno;
     }
}
