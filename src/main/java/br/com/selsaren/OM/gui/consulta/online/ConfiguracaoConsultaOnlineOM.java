package br.com.selsaren.OM.gui.consulta.online;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import br.com.selsaren.OM.Global;
import br.com.selsaren.OM.R;
import br.com.selsaren.OM.database.DBSqlDDL_OM;
import br.com.selsaren.OM.model.ConsultaOnlineEquiOS;
import br.com.selsaren.OM.online.ConfiguracaoOnlineOM;
import br.com.selsaren.database.DBSqlDDL;
import br.com.selsaren.gui.consulta.DadosDetalheConsulta;
import br.com.selsaren.gui.consulta.online.ConfiguracaoConsultaOnline;
import br.com.selsaren.online.ConfiguracaoOnline;

/**
 * Consultas online do módulo: 1 = frota x OS (sincronismo 8002, resposta em ConsultaOnlineEquiOS),
 * 2 = situação da oficina (8003) e 3 = disponibilidade (8001), estas em níveis.
 */
public class ConfiguracaoConsultaOnlineOM implements ConfiguracaoConsultaOnline {

	public ConfiguracaoConsultaOnlineOM() {
	}

	private ConfiguracaoConsultaOnlineOM(Parcel in) {
	}

	@Override
	public String getTituloConsulta(Context ctx, int idConsulta) {
		switch (idConsulta) {
			case 1:
				return ctx.getString(R.string.consulta_online_frota_os);
			case 2:
				return ctx.getString(R.string.consulta_online_situacao_oficina);
			default:
				return ctx.getString(R.string.consulta_online_disponibilidade);
		}
	}

	@Override
	public int getIdSincronismo(int idConsulta) {
		switch (idConsulta) {
			case 1:
				return Global.CONSULTA_ONLINE_EQUIPAMENTO_OS;
			case 2:
				return Global.CONSULTA_ONLINE_SITUACAO_OFICINA;
			default:
				return Global.CONSULTA_ONLINE_NIVEL_DISPONIBILIDADE;
		}
	}

	@Override
	public int[] getFiltros(int idConsulta) {
		switch (idConsulta) {
			case 1:
				return new int[]{Global.ONLINE_ESPECIE, Global.ONLINE_EMPRESA, Global.ONLINE_EQUIPAMENTO, Global.ONLINE_TERCEIRO};
			case 2:
				return new int[]{Global.ONLINE_PONTO};
			default:
				return new int[]{Global.ONLINE_ESPECIE, Global.ONLINE_EMPRESA};
		}
	}

	@Override
	public String getTituloFiltro(Context ctx, int idFiltro) {
		switch (idFiltro) {
			case Global.ONLINE_ESPECIE:
				return ctx.getString(R.string.OM_ESPECIE);
			case Global.ONLINE_EMPRESA:
				return ctx.getString(R.string.OM_EMPRESA);
			case Global.ONLINE_EQUIPAMENTO:
				return ctx.getString(R.string.OM_EQUIPAMENTO);
			case Global.ONLINE_TERCEIRO:
				return ctx.getString(R.string.OM_TERCEIRO);
			default:
				return ctx.getString(R.string.OM_PONTO);
		}
	}

	@Override
	public ConfiguracaoOnline getConfiguracaoOnline() {
		return new ConfiguracaoOnlineOM();
	}

	@Override
	public DBSqlDDL getDBSqlDDL() {
		return new DBSqlDDL_OM();
	}

	/**
	 * Frota x OS: a resposta é a lista JSON de equipamentos (campos do ConsultaOnlineEquiOS, com as
	 * OS em "OS" e os itens de cada OS em "ItemOS"). Um registro por equipamento (espécie - empresa -
	 * equipamento e modelo); o detalhe traz terceiro, classes, setor e as OS com seus itens.
	 */
	@Override
	public ArrayList<DadosDetalheConsulta> getResultadoConsulta(Context ctx, int idConsulta, String resposta) throws Exception {
		ArrayList<DadosDetalheConsulta> resultado = new ArrayList<>();

		for (JsonElement elemento : JsonParser.parseString(resposta).getAsJsonArray()) {
			ConsultaOnlineEquiOS equi = carregaEquipamento(elemento.getAsJsonObject());
			String frota = equi.getCodiespe() + " - " + equi.getCodiempr() + " - " + equi.getNumeequi();

			StringBuilder detalhe = new StringBuilder();
			detalhe.append(ctx.getString(R.string.OM_EQUIPAMENTO)).append(": ").append(frota).append(" ").append(equi.getDescmode()).append("\n");
			if (!equi.getDescterc().isEmpty())
				detalhe.append(ctx.getString(R.string.OM_TERCEIRO)).append(": ").append(equi.getCoditerc()).append(" - ").append(equi.getDescterc()).append("\n");
			detalhe.append(ctx.getString(R.string.OM_CLASSE_MECANICA)).append(": ").append(equi.getCodiclme()).append(" - ").append(equi.getDescclme()).append("\n");
			detalhe.append(ctx.getString(R.string.OM_CLASSE_OPERACIONAL)).append(": ").append(equi.getCodiclop()).append(" - ").append(equi.getDescclop()).append("\n");
			detalhe.append(ctx.getString(R.string.consulta_online_setor)).append(": ").append(equi.getCodiseto()).append(" - ").append(equi.getDescseto()).append("\n");

			for (ConsultaOnlineEquiOS.OS os : equi.getListaOS()) {
				detalhe.append("\n").append(ctx.getString(R.string.OM_OS)).append(": ").append(os.getNumeos())
						.append("  ").append(os.getDatainic()).append(" - ").append(os.getDatafina()).append("\n");
				detalhe.append(ctx.getString(R.string.OM_PONTO)).append(": ").append(os.getCodipoma()).append(" - ").append(os.getDescpoma()).append("\n");
				detalhe.append(ctx.getString(R.string.OM_MOTIVO_ENTRADA)).append(": ").append(os.getCodimoen()).append(" - ").append(os.getDescmoen()).append("\n");
				detalhe.append(ctx.getString(R.string.OM_AGENTE_CAUSADOR)).append(": ").append(os.getCodiagen()).append(" - ").append(os.getDescagen()).append("\n");
				if (!os.getInfoprog().isEmpty())
					detalhe.append(os.getInfoprog()).append("\n");
				for (ConsultaOnlineEquiOS.ItemOS item : os.getListaItemOS()) {
					detalhe.append(ctx.getString(R.string.OM_ITEM)).append(" ").append(item.getItemos()).append(": ")
							.append(item.getDescsist()).append(" / ").append(item.getDescloca()).append(" / ")
							.append(item.getDescserv()).append("\n");
				}
			}

			resultado.add(DadosDetalheConsulta.add(frota + "  " + equi.getDescmode() + "  (" + equi.getListaOS().size() + " " + ctx.getString(R.string.OM_OS) + ")",
					detalhe.toString().trim()));
		}

		return resultado;
	}

	private static ConsultaOnlineEquiOS carregaEquipamento(JsonObject json) {
		ConsultaOnlineEquiOS equi = new ConsultaOnlineEquiOS();
		equi.setCodiespe(texto(json, "codiespe"));
		equi.setCodiempr(texto(json, "codiempr"));
		equi.setNumeequi(texto(json, "numeequi"));
		equi.setCoditerc(texto(json, "coditerc"));
		equi.setDescterc(texto(json, "descterc"));
		equi.setCodimode(texto(json, "codimode"));
		equi.setDescmode(texto(json, "descmode"));
		equi.setCodiclme(texto(json, "codiclme"));
		equi.setDescclme(texto(json, "descclme"));
		equi.setCodiclop(texto(json, "codiclop"));
		equi.setDescclop(texto(json, "descclop"));
		equi.setCodiseto(texto(json, "codiseto"));
		equi.setDescseto(texto(json, "descseto"));

		for (JsonElement elementoOS : lista(json, "OS")) {
			JsonObject jsonOS = elementoOS.getAsJsonObject();
			ConsultaOnlineEquiOS.OS os = equi.new OS();
			os.setNumeos(texto(jsonOS, "numeos"));
			os.setDatainic(texto(jsonOS, "datainic"));
			os.setDatafina(texto(jsonOS, "datafina"));
			os.setCodipoma(texto(jsonOS, "codipoma"));
			os.setDescpoma(texto(jsonOS, "descpoma"));
			os.setCodimoen(texto(jsonOS, "codimoen"));
			os.setDescmoen(texto(jsonOS, "descmoen"));
			os.setCodiagen(texto(jsonOS, "codiagen"));
			os.setDescagen(texto(jsonOS, "descagen"));
			os.setInfoprog(texto(jsonOS, "infoprog"));

			for (JsonElement elementoItem : lista(jsonOS, "ItemOS")) {
				JsonObject jsonItem = elementoItem.getAsJsonObject();
				ConsultaOnlineEquiOS.ItemOS item = equi.new ItemOS();
				item.setItemos(texto(jsonItem, "itemos"));
				item.setCodisist(texto(jsonItem, "codisist"));
				item.setDescsist(texto(jsonItem, "descsist"));
				item.setCodiloca(texto(jsonItem, "codiloca"));
				item.setDescloca(texto(jsonItem, "descloca"));
				item.setCodiserv(texto(jsonItem, "codiserv"));
				item.setDescserv(texto(jsonItem, "descserv"));
				os.addItemOS(item);
			}
			equi.addOS(os);
		}
		return equi;
	}

	private static String texto(JsonObject json, String campo) {
		return json.has(campo) && !json.get(campo).isJsonNull() ? json.get(campo).getAsString() : "";
	}

	private static JsonArray lista(JsonObject json, String campo) {
		return json.has(campo) && json.get(campo).isJsonArray() ? json.getAsJsonArray(campo) : new JsonArray();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<ConfiguracaoConsultaOnlineOM> CREATOR = new Parcelable.Creator<ConfiguracaoConsultaOnlineOM>() {
		@Override
		public ConfiguracaoConsultaOnlineOM createFromParcel(Parcel in) {
			return new ConfiguracaoConsultaOnlineOM(in);
		}

		@Override
		public ConfiguracaoConsultaOnlineOM[] newArray(int size) {
			return new ConfiguracaoConsultaOnlineOM[size];
		}
	};
}
