package br.com.selsaren.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Datas no formato "dd/MM/yyyy" e horas no formato "HH:mm". Um objeto guarda uma data e uma hora
 * nesses formatos; o resto e estatico. As comparacoes devolvem 0 (iguais), 1 (o primeiro e maior)
 * ou 2 (o primeiro e menor).
 */
public class DataHora {
	private static final String FORMATO_DATA = "dd/MM/yyyy";
	private static final String FORMATO_HORA = "HH:mm";
	private static final long MINUTO = 60 * 1000L;
	private static final long DIA = 24 * 60 * MINUTO;

	public String data;
	public String hora;

	public DataHora(String data, String hora) {
		this.data = data;
		this.hora = hora;
	}

	private static SimpleDateFormat formato(String padrao) {
		SimpleDateFormat sdf = new SimpleDateFormat(padrao, Locale.getDefault());
		sdf.setLenient(false);
		return sdf;
	}

	private static Date parse(String valor, String padrao) {
		if (valor == null)
			return null;
		try {
			return formato(padrao).parse(valor.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- data e hora atuais

	public static String getDataAtual() {
		return formato(FORMATO_DATA).format(new Date());
	}

	public static String getHoraAtual(boolean comSegundos) {
		return formato(comSegundos ? "HH:mm:ss" : FORMATO_HORA).format(new Date());
	}

	public static DataHora getDataHoraAtual() {
		return getDataHora(System.currentTimeMillis());
	}

	public static DataHora getDataHora(String data, String hora) {
		return new DataHora(data, hora);
	}

	public static DataHora getDataHora(long milisegundos) {
		Date d = new Date(milisegundos);
		return new DataHora(formato(FORMATO_DATA).format(d), formato(FORMATO_HORA).format(d));
	}

	/**
	 * Data e hora em milissegundos desde 1970; 0 quando invalidas.
	 */
	public static long dataHoraToMilisegundos(String data, String hora) {
		Date d = parse(data + " " + formataHora(hora), FORMATO_DATA + " " + FORMATO_HORA);
		return d == null ? 0 : d.getTime();
	}

	// ---------------------------------------------------------------- comparacoes

	private static int compara(long primeiro, long segundo) {
		return primeiro == segundo ? 0 : (primeiro > segundo ? 1 : 2);
	}

	public static int comparaDataHora(DataHora primeira, DataHora segunda) {
		return comparaDataHora(primeira.data, primeira.hora, segunda.data, segunda.hora);
	}

	public static int comparaDataHora(String data1, String hora1, String data2, String hora2) {
		return compara(dataHoraToMilisegundos(data1, hora1), dataHoraToMilisegundos(data2, hora2));
	}

	public static int comparaHora(String hora1, String hora2) {
		return compara(minutosDoDia(hora1), minutosDoDia(hora2));
	}

	private static long minutosDoDia(String hora) {
		Date d = parse(formataHora(hora), FORMATO_HORA);
		if (d == null)
			return 0;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE);
	}

	public static boolean dataHoraMaior(DataHora primeira, DataHora segunda) {
		return comparaDataHora(primeira, segunda) == 1;
	}

	public static boolean dataHoraMaiorIgual(DataHora primeira, DataHora segunda) {
		return comparaDataHora(primeira, segunda) != 2;
	}

	public static boolean dataMaiorIgual(String data1, String data2) {
		return compara(dataToMilisegundos(data1), dataToMilisegundos(data2)) != 2;
	}

	public static boolean horaMaiorIgual(String hora1, String hora2) {
		return comparaHora(hora1, hora2) != 2;
	}

	/**
	 * @return 1 quando a data e hora informadas estao depois da data e hora atuais
	 */
	public static int consisteDataHoraInfo_DataHoraAtual(String data, String hora) {
		return comparaDataHora(getDataHora(data, hora), getDataHoraAtual());
	}

	// ---------------------------------------------------------------- calculos

	private static long dataToMilisegundos(String data) {
		Date d = parse(data, FORMATO_DATA);
		return d == null ? 0 : d.getTime();
	}

	/**
	 * Dias de data2 ate data1 (positivo quando data1 e posterior); 0 quando invalidas.
	 */
	public static int diferencaEntreDatas(String data1, String data2) {
		Date d1 = parse(data1, FORMATO_DATA);
		Date d2 = parse(data2, FORMATO_DATA);
		if (d1 == null || d2 == null)
			return 0;
		return (int) Math.round((d1.getTime() - d2.getTime()) / (double) DIA);
	}

	/**
	 * Minutos de segunda ate primeira (positivo quando primeira e posterior).
	 */
	public static int diferencaMinutosEntreDatas(DataHora primeira, DataHora segunda) {
		return (int) ((dataHoraToMilisegundos(primeira.data, primeira.hora) - dataHoraToMilisegundos(segunda.data, segunda.hora)) / MINUTO);
	}

	public static DataHora adicionaMinutoInDataHora(DataHora dataHora, int minutos) {
		return adicionaMinutoInDataHora(dataHora.data, dataHora.hora, minutos);
	}

	public static DataHora adicionaMinutoInDataHora(String data, String hora, int minutos) {
		return getDataHora(dataHoraToMilisegundos(data, hora) + minutos * MINUTO);
	}

	public static DataHora subtraiMinutoInDataHora(String data, String hora, int minutos) {
		return adicionaMinutoInDataHora(data, hora, -minutos);
	}

	public static String adicionaDiaInData(String data, int dias) {
		Date d = parse(data, FORMATO_DATA);
		if (d == null)
			return data;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, dias);
		return formato(FORMATO_DATA).format(c.getTime());
	}

	public static String subtraiDiaInData(String data, int dias) {
		return adicionaDiaInData(data, -dias);
	}

	/**
	 * Soma minutos a uma hora, passando da meia-noite quando preciso ("23:50" + 20 = "00:10").
	 */
	public static String adicionaMinutoInHora(String hora, int minutos) {
		long total = ((minutosDoDia(hora) + minutos) % (24 * 60) + 24 * 60) % (24 * 60);
		return formataHora((int) (total / 60), (int) (total % 60));
	}

	public static String subtraiMinutoInHora(String hora, int minutos) {
		return adicionaMinutoInHora(hora, -minutos);
	}

	// ---------------------------------------------------------------- formatacao

	/**
	 * Formata para "dd/MM/yyyy" uma data em "d/M/yyyy", "ddMMyyyy", "ddMMyy" ou "yyyy-MM-dd..."; o
	 * que nao for reconhecido volta como veio.
	 */
	public static String formataData(String data) {
		if (data == null)
			return null;

		String valor = data.trim();
		Date d;
		if (valor.matches("\\d{4}-\\d{2}-\\d{2}.*"))
			d = parse(valor.substring(0, 10), "yyyy-MM-dd");
		else if (valor.contains("/"))
			d = parse(valor, "d/M/yyyy");
		else if (valor.matches("\\d{8}"))
			d = parse(valor, "ddMMyyyy");
		else if (valor.matches("\\d{6}"))
			d = parse(valor, "ddMMyy");
		else
			d = null;

		return d == null ? data : formato(FORMATO_DATA).format(d);
	}

	public static String formataData(Date data) {
		return formato(FORMATO_DATA).format(data);
	}

	/**
	 * Converte uma data "dd/MM/yyyy" para o padrao dado (por exemplo "dd/MM/yy").
	 */
	public static String formataData(String data, String padrao) {
		Date d = parse(formataData(data), FORMATO_DATA);
		return d == null ? data : formato(padrao).format(d);
	}

	/**
	 * @param mes mes comecando em 0, como no DatePicker
	 */
	public static String formataData(int dia, int mes, int ano) {
		return formataData(dia, mes, ano, FORMATO_DATA);
	}

	public static String formataData(int dia, int mes, int ano, String padrao) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(ano, mes, dia);
		return formato(padrao).format(c.getTime());
	}

	/**
	 * Formata para "HH:mm" uma hora em "HHmm", "Hmm", "H:mm", "HH:mm:ss" ou "HHmmss"; o que nao for
	 * reconhecido volta como veio.
	 */
	public static String formataHora(String hora) {
		if (hora == null)
			return null;

		String valor = hora.trim();
		int h, m;
		if (valor.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
			String[] partes = valor.split(":");
			h = Integer.parseInt(partes[0]);
			m = Integer.parseInt(partes[1]);
		} else if (valor.matches("\\d{3,4}|\\d{6}")) {
			String digitos = valor.length() == 6 ? valor.substring(0, 4) : valor;
			h = Integer.parseInt(digitos.substring(0, digitos.length() - 2));
			m = Integer.parseInt(digitos.substring(digitos.length() - 2));
		} else {
			return hora;
		}

		if (h > 23 || m > 59)
			return hora;
		return formataHora(h, m);
	}

	public static String formataHora(int hora, int minuto) {
		return String.format(Locale.US, "%02d:%02d", hora, minuto);
	}

	// ---------------------------------------------------------------- validacao

	public static boolean isValidDate(String data) {
		return data != null && data.trim().matches("\\d{2}/\\d{2}/\\d{4}") && parse(data, FORMATO_DATA) != null;
	}

	public static boolean isValidTime(String hora) {
		return hora != null && hora.trim().matches("([01]\\d|2[0-3]):?[0-5]\\d");
	}
}
