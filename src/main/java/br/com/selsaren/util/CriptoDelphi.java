package br.com.selsaren.util;

/**
 * Stand-in for the decoder of the hex literals the login configuration hides its support user in.
 * It decodes nothing: every call fails, and its callers swallow the failure, which leaves that
 * support-user path off.
 */
public class CriptoDelphi {

	public static String descriptografar(String valor) throws Exception {
		throw new UnsupportedOperationException("CriptoDelphi: sem decodificacao");
	}
}
