/*
 * Tells the shared registration screens which class, by fully qualified name, handles saving for
 * each object id and which handles validation. The class carries no state, so its Parcelable
 * support writes and reads nothing.
 */
package br.com.selsaren.OM.cadastro;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.selsaren.cadastro.ConfiguracaoTelaCadastro;

public class ConfiguracaoTelaCadastroOM implements ConfiguracaoTelaCadastro{
	
	/**
	 * Every class name below is this package prefix plus a simple name, so C_GRAVACAO_TURNO is
	 * br.com.selsaren.OM.cadastro.GravacaoTurno.
	 */
	private final String C_PACKAGE									= "br.com.selsaren.OM.cadastro.";
	private final String C_GRAVACAO_BAIXA_PREV_CHECK				= C_PACKAGE + "GravacaoAbrePreventiva";
	private final String C_GRAVACAO_ABRE_MECANICO					= C_PACKAGE + "GravacaoMecanico";
	private final String C_GRAVACAO_FECHA_MECANICO					= C_PACKAGE + "GravacaoMecanicoEncerramento";
	
	private final String C_GRAVACAO_ABERTURA_OS						= C_PACKAGE + "GravacaoAberturaOS";
	private final String C_GRAVACAO_REGISTRO_OS						= C_PACKAGE + "GravacaoRegistroOS";
	private final String C_GRAVACAO_REQUISICAO						= C_PACKAGE + "GravacaoRequisicao";
	private final String C_GRAVACAO_TURNO							= C_PACKAGE + "GravacaoTurno";
	private final String C_GRAVACAO_CHECKLIST						= C_PACKAGE + "GravacaoChecklist";
	
	
	public ConfiguracaoTelaCadastroOM(){
    	
    }
	
	public String getClassNameForGravacao(int idObjeto) throws Exception {
		// Several ids share a class: 17 and 18 both give GravacaoMecanico, 19 and 20 give
		// GravacaoMecanicoEncerramento, and 85 and 86 give GravacaoAbrePreventiva.
		switch (idObjeto) {
			case 15 : 
				return C_GRAVACAO_ABERTURA_OS;
				
			case 16 :
				return C_GRAVACAO_TURNO;
				
			case 17 :
			case 18 :
				return C_GRAVACAO_ABRE_MECANICO;
				
			case 19 : 
			case 20 : 
				return C_GRAVACAO_FECHA_MECANICO;
				
			case 51 :
				return C_GRAVACAO_REQUISICAO;
				
			case 103 :
				return C_GRAVACAO_REGISTRO_OS;
				
			case 100 :
				return C_GRAVACAO_CHECKLIST;
				
			case 85:
			case 86:
				return C_GRAVACAO_BAIXA_PREV_CHECK;

		}
		// An id without a case, such as 0, yields an empty string rather than an exception.
		return "";
	}
	
	public String getClassNameForConsistencia(int idObjeto) throws Exception {
		// The same validation class name is returned for every id.
		return "br.com.selsaren.OM.cadastro.ConsistenciaOM";
	}
	
	/**
	 * Rebuilds through the private Parcel constructor; since writeToParcel wrote nothing, the
	 * result equals a freshly constructed instance.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ConfiguracaoTelaCadastroOM createFromParcel (Parcel parcel){
            return new ConfiguracaoTelaCadastroOM (parcel);
        }

        public ConfiguracaoTelaCadastroOM[] newArray (int size){
            return new ConfiguracaoTelaCadastroOM[size];
        }
    };
	
    public int describeContents() {
        return 0;
    }

    public void writeToParcel (Parcel parcel, int i){
    	
    }
    
    private ConfiguracaoTelaCadastroOM (Parcel parcel) {
    	readFromParcel (parcel);
    }
    
    private void readFromParcel(Parcel parcel) {
        
    }

}
