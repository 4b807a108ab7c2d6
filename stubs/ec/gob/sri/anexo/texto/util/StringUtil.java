/*
 * Stand-in for the host program's text helpers (the host is not to be had).
 */
package ec.gob.sri.anexo.texto.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isNullOrEmpty(String texto) {
		return texto == null || texto.isEmpty();
	}
}
