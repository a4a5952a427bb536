/*
 * Holds the result of an equipment lookup as a three-level tree: one ConsultaOnlineEquiOS per
 * equipment with its codes and descriptions, a list of OS entries under it, and a list of ItemOS
 * entries under each OS. Callers fill the top object with setters and build OS and ItemOS objects.
 * They then attach items to an OS with addItemOS and each OS to the equipment with addOS, so each
 * list keeps insertion order. OS and ItemOS are non-static inner classes, so every instance is
 * tied to an enclosing ConsultaOnlineEquiOS. toString walks the whole tree, and getObjetoExemplo
 * builds a filled sample of it.
 */
package br.com.selsaren.OM.model;

import java.util.ArrayList;

/**
 * Estrutura de objetos onde setamos os dados de Equipamento e OS
 * Espécie -> Empresa -> Terceiro (se houver) -> Equipamento -> AtributosDoEquipamento
 *
 */
public class ConsultaOnlineEquiOS {
	
	/**
	 * Starts empty rather than null, so addOS and getListaOS work on a fresh object; getListaOS
	 * hands out this same list, so changes a caller makes to it show up here.
	 */
	private ArrayList<OS> listaOS = new ArrayList<ConsultaOnlineEquiOS.OS>();
	
	private String codiespe;
	private String codiempr;
	private String numeequi;
	
	/**
	 * May stay null; toString then prints the text null in its place, as string concatenation does
	 * for any null field.
	 */
	private String coditerc;
	private String descterc;
	
	private String codimode;
	private String descmode;
	
	private String codiclme;
	private String descclme;

	private String codiclop;
	private String descclop;

	private String codiseto;
	private String descseto;
	
	
	public String getCodiespe() {
		return codiespe;
	}
	public void setCodiespe(String codiespe) {
		this.codiespe = codiespe;
	}
	public String getCodiempr() {
		return codiempr;
	}
	public void setCodiempr(String codiempr) {
		this.codiempr = codiempr;
	}
	public String getNumeequi() {
		return numeequi;
	}	
	public void setNumeequi(String numeequi) {
		this.numeequi = numeequi;
	}
	public String getCoditerc() {
		return coditerc;
	}
	public void setCoditerc(String coditerc) {
		this.coditerc = coditerc;
	}
	public String getDescterc() {
		return descterc;
	}
	public void setDescterc(String descterc) {
		this.descterc = descterc;
	}
	public String getCodimode() {
		return codimode;
	}
	public void setCodimode(String codimode) {
		this.codimode = codimode;
	}
	public String getDescmode() {
		return descmode;
	}
	public void setDescmode(String descmode) {
		this.descmode = descmode;
	}
	public String getCodiclme() {
		return codiclme;
	}
	public void setCodiclme(String codiclme) {
		this.codiclme = codiclme;
	}
	public String getDescclme() {
		return descclme;
	}
	public void setDescclme(String descclme) {
		this.descclme = descclme;
	}
	public String getCodiclop() {
		return codiclop;
	}
	public void setCodiclop(String codiclop) {
		this.codiclop = codiclop;
	}
	public String getDescclop() {
		return descclop;
	}
	public void setDescclop(String descclop) {
		this.descclop = descclop;
	}
	public String getCodiseto() {
		return codiseto;
	}
	public void setCodiseto(String codiseto) {
		this.codiseto = codiseto;
	}
	public String getDescseto() {
		return descseto;
	}
	public void setDescseto(String descseto) {
		this.descseto = descseto;
	}
	
	
	
	/**
	 * Controla a Lista de OS
	 * @param os
	 */
	public void addOS(OS os) {
		// Appends without checking for null or duplicates; an OS added twice appears twice, in the
		// order the calls were made.
		listaOS.add(os);
	}
	public ArrayList<OS> getListaOS() {
		return listaOS;
	}
	
	
	@Override
	public String toString() {
		// Joins codiespe, codiempr, coditerc and numeequi in that order with no separator, so the
		// sample values give A_01A_02A_04A_03; the list part calls OS.toString for each entry
		// inside the brackets of ArrayList.toString.
		return "ConsultaOnlineEquiOS [espe-empre-terc-equi=" + codiespe + codiempr + coditerc + numeequi + " | listaOS=" + listaOS + "]";
	}
	
	
	/**
	 * Code outside an instance method of ConsultaOnlineEquiOS must create this as outer.new OS();
	 * it carries the dates, codes and descriptions of one order plus its own ordered list of
	 * ItemOS.
	 */
	public class OS {
		private String numeos;
		private String datainic; // data Inicial
		private String datafina; // Data Final
		
		private String codipoma; // Código do Posto Manutenção
		private String descpoma;
		
		private String codimoen; // Código do Motivo Encerramento
		private String descmoen;
		
		private String codiagen;
		private String descagen; // Descrição do Agendamento
		

		private String infoprog; // Informações de Programação
		
		/**
		 * Typed with the outer class name because ItemOS is a member of ConsultaOnlineEquiOS, not
		 * of OS; starts empty so addItemOS can append at once.
		 */
		private ArrayList<ItemOS> listaItemOS = new ArrayList<ConsultaOnlineEquiOS.ItemOS>();
		
		
		public String getNumeos() {
			return numeos;
		}
		public void setNumeos(String numeos) {
			this.numeos = numeos;
		}
		public String getDatainic() {
			return datainic;
		}
		public void setDatainic(String datainic) {
			this.datainic = datainic;
		}
		public String getDatafina() {
			return datafina;
		}
		public void setDatafina(String datafina) {
			this.datafina = datafina;
		}
		public String getCodipoma() {
			return codipoma;
		}
		public void setCodipoma(String codipoma) {
			this.codipoma = codipoma;
		}
		public String getDescpoma() {
			return descpoma;
		}
		public void setDescpoma(String descpoma) {
			this.descpoma = descpoma;
		}
		public String getCodimoen() {
			return codimoen;
		}
		public void setCodimoen(String codimoen) {
			this.codimoen = codimoen;
		}
		public String getDescmoen() {
			return descmoen;
		}
		public void setDescmoen(String descmoen) {
			this.descmoen = descmoen;
		}
		public String getCodiagen() {
			return codiagen;
		}
		public void setCodiagen(String codiagen) {
			this.codiagen = codiagen;
		}
		public String getDescagen() {
			return descagen;
		}
		public String getInfoprog() {
			return infoprog;
		}
		public void setInfoprog(String infoprog) {
			this.infoprog = infoprog;
		}
		public void setDescagen(String descagen) {
			this.descagen = descagen;
		}

		
		/**
		 * Appends at the end with no null or duplicate check, so getListaItemOS returns items in
		 * the order they were attached.
		 */
		public void addItemOS(ItemOS os) {
			listaItemOS.add(os);
		}
		public ArrayList<ItemOS> getListaItemOS() {
			return listaItemOS;
		}
		
		
		@Override
		public String toString() {
			// Prints only numeos and the items: an OS with numeos 10 and items 1 and 2 gives OS=
			// 10 | listaItemOS [[ItemOS= 1, ItemOS= 2]], the inner brackets coming from
			// ArrayList.toString.
			return "OS= " + numeos +" | listaItemOS [" + listaItemOS + "]";
		}
		
	}
	
	
	
	/**
	 * Also a non-static inner class of ConsultaOnlineEquiOS, created as outer.new ItemOS() from
	 * outside it; it holds one line of an OS with its codisist, codiloca and codiserv codes and
	 * descriptions.
	 */
	public class ItemOS {
		private String itemos;
		private String codisist; // Codigo do Sistema
		private String descsist; // Decrição do Sistema
		
		private String codiloca; // Código da Localização
		private String descloca; // Desc Loca
		
		private String codiserv; // Código do Serviço
		private String descserv; // Desc Serv
		

		public String getItemos() {
			return itemos;
		}
		public void setItemos(String itemos) {
			this.itemos = itemos;
		}
		public String getCodisist() {
			return codisist;
		}
		public void setCodisist(String codisist) {
			this.codisist = codisist;
		}
		public String getDescsist() {
			return descsist;
		}
		public void setDescsist(String descsist) {
			this.descsist = descsist;
		}
		public String getCodiloca() {
			return codiloca;
		}
		public void setCodiloca(String codiloca) {
			this.codiloca = codiloca;
		}
		public String getDescloca() {
			return descloca;
		}
		public void setDescloca(String descloca) {
			this.descloca = descloca;
		}
		public String getCodiserv() {
			return codiserv;
		}
		public void setCodiserv(String codiserv) {
			this.codiserv = codiserv;
		}
		public String getDescserv() {
			return descserv;
		}
		public void setDescserv(String descserv) {
			this.descserv = descserv;
		}
		
		
		@Override
		public String toString() {
			// Only itemos is printed, so the other codes and descriptions never appear in logs
			// built from toString.
			return "ItemOS= " + itemos;
		}
		
	}
	
	
	/**
	 * Ignores the receiver's own data and builds a new tree: one equipment with three OS, the
	 * first holding two items, the second none and the third three, returned as a one-element
	 * list. The OS and ItemOS objects are created with this as their enclosing instance, not obj.
	 */
	public ArrayList<ConsultaOnlineEquiOS> getObjetoExemplo(){
		
		ConsultaOnlineEquiOS obj = new ConsultaOnlineEquiOS();
		obj.setCodiespe("A_01");
		obj.setCodiempr("A_02");
		obj.setNumeequi("A_03");
		obj.setCoditerc("A_04");
		obj.setDescterc("A_05");
		obj.setCodimode("A_06");
		obj.setDescmode("A_07");
		obj.setCodiclme("A_08");
		obj.setDescclme("A_09");
		obj.setCodiclop("A_10");
		obj.setDescclop("A_11");
		obj.setCodiseto("A_12");
		obj.setDescseto("A_13");
		
		// OS
		OS os_1 = new OS();
		// infoprog is set on none of the sample OS objects, so getInfoprog returns null for all
		// three.
		os_1.setNumeos("OS_1");	
		os_1.setDatainic("OS_1_DInic");
		os_1.setDatafina("OS_1_DFina");	
		os_1.setCodipoma("OS_1_CPoma");
		os_1.setDescpoma("OS_1_DPoma");	
		os_1.setCodimoen("OS_1_CMoen");
		os_1.setDescmoen("OS_1_DMoen");
		os_1.setCodiagen("OS_1_CAgen");
		os_1.setDescagen("OS_1_DAgen");
		
		// ItensOS-(1 da OS 1)
		ItemOS itemOS_1_1 = new ItemOS();
		itemOS_1_1.setItemos("OI_1_1");
		itemOS_1_1.setCodisist("OI_1_1_CSist");
		itemOS_1_1.setDescsist("OI_1_1_DSist");
		itemOS_1_1.setCodiloca("OI_1_1_CLoca");
		itemOS_1_1.setDescloca("OI_1_1_DLoca");
		itemOS_1_1.setCodiserv("OI_1_1_CServ");
		itemOS_1_1.setDescserv("OI_1_1_DServ");
		
		
		// ItensOS-(2 da OS 1)
		ItemOS itemOS_1_2 = new ItemOS();
		itemOS_1_2.setItemos("OI_1_1");
		itemOS_1_2.setCodisist("OI_1_2_CSist");
		itemOS_1_2.setDescsist("OI_1_2_DSist");
		itemOS_1_2.setCodiloca("OI_1_2_CLoca");
		itemOS_1_2.setDescloca("OI_1_2_DLoca");
		itemOS_1_2.setCodiserv("OI_1_2_CServ");
		itemOS_1_2.setDescserv("OI_1_2_DServ");
		
		// This OS gets no items, so the sample also covers an OS with an empty listaItemOS.
		OS os_2 = new OS();
		os_2.setNumeos("OS_1");	
		os_2.setDatainic("OS_2_DInic");
		os_2.setDatafina("OS_2_DFina");	
		os_2.setCodipoma("OS_2_CPoma");
		os_2.setDescpoma("OS_2_DPoma");	
		os_2.setCodimoen("OS_2_CMoen");
		os_2.setDescmoen("OS_2_DMoen");
		os_2.setCodiagen("OS_2_CAgen");
		os_2.setDescagen("OS_2_DAgen");
		
		// OS
		OS os_3 = new OS();
		os_3.setNumeos("OS_1");	
		os_3.setDatainic("OS_3_DInic");
		os_3.setDatafina("OS_3_DFina");	
		os_3.setCodipoma("OS_3_CPoma");
		os_3.setDescpoma("OS_3_DPoma");	
		os_3.setCodimoen("OS_3_CMoen");
		os_3.setDescmoen("OS_3_DMoen");
		os_3.setCodiagen("OS_3_CAgen");
		os_3.setDescagen("OS_3_DAgen");
		
		// ItensOS-(1 da OS 3)
		ItemOS itemOS_3_1 = new ItemOS();
		itemOS_3_1.setItemos("OI_3_1");
		itemOS_3_1.setCodisist("OI_3_1_CSist");
		itemOS_3_1.setDescsist("OI_3_1_DSist");
		itemOS_3_1.setCodiloca("OI_3_1_CLoca");
		itemOS_3_1.setDescloca("OI_3_1_DLoca");
		itemOS_3_1.setCodiserv("OI_3_1_CServ");
		itemOS_3_1.setDescserv("OI_3_1_DServ");
		
		
		// ItensOS-(2 da OS 3)
		ItemOS itemOS_3_2 = new ItemOS();
		itemOS_3_2.setItemos("OI_3_2");
		itemOS_3_2.setCodisist("OI_3_2_CSist");
		itemOS_3_2.setDescsist("OI_3_2_DSist");
		itemOS_3_2.setCodiloca("OI_3_2_CLoca");
		itemOS_3_2.setDescloca("OI_3_2_DLoca");
		itemOS_3_2.setCodiserv("OI_3_2_CServ");
		itemOS_3_2.setDescserv("OI_3_2_DServ");
		
		// ItensOS-(3 da OS 3)
		ItemOS itemOS_3_3 = new ItemOS();
		itemOS_3_3.setItemos("OI_3_3");
		itemOS_3_3.setCodisist("OI_3_3_CSist");
		itemOS_3_3.setDescsist("OI_3_3_DSist");
		itemOS_3_3.setCodiloca("OI_3_3_CLoca");
		itemOS_3_3.setDescloca("OI_3_3_DLoca");
		itemOS_3_3.setCodiserv("OI_3_3_CServ");
		itemOS_3_3.setDescserv("OI_3_3_DServ");
		
		
		// The order of these calls sets list order: listaOS holds os_1, os_2, os_3, and each OS
		// keeps its items in the order added here.
		os_1.addItemOS(itemOS_1_1);
		os_1.addItemOS(itemOS_1_2);
		obj.addOS(os_1);
		obj.addOS(os_2);
		
		os_3.addItemOS(itemOS_3_1);
		os_3.addItemOS(itemOS_3_2);
		os_3.addItemOS(itemOS_3_3);
		obj.addOS(os_3);
		
		
		// A new list holding only obj, so callers always get a list of size one.
		ArrayList<ConsultaOnlineEquiOS> lista = new ArrayList<ConsultaOnlineEquiOS>();
		lista.add(obj);
		return lista;
	}
	
	
}
