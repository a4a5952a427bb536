/*
 * Pairs a codipoma value with a codiseof value as two String fields that stay null until set,
 * exposed only through plain getters and setters.
 */
package br.com.selsaren.OM.model;

public class PontoSecao {
     private String codipoma;
     private String codiseof;

     public String getCodipoma() {
       return codipoma;
     }
     public void setCodipoma(String codipoma) {
       this.codipoma = codipoma;
     }

     public String getCodiseof() {
       return codiseof;
     }
     public void setCodiseof(String codiseof) {
       this.codiseof = codiseof;
     }
}
