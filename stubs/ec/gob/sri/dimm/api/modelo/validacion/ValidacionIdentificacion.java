/*
 * Stand-in for the host program's API (the host is not to be had): checks an identification by its
 * type and writes the outcome into the result it is handed. A cédula has 10 digits, a valid province
 * and its modulo-10 check digit; a RUC has 13 digits and is a natural person's cédula, a private
 * company's or a public body's number with its modulo-11 check digit, followed by an establishment;
 * any other identification is checked only for its length.
 */
package ec.gob.sri.dimm.api.modelo.validacion;

public final class ValidacionIdentificacion {

	private static final String CEDULA = "C";
	private static final String RUC = "R";

	private static final int[] COEFICIENTES_SOCIEDAD_PRIVADA = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };
	private static final int[] COEFICIENTES_SOCIEDAD_PUBLICA = { 3, 2, 7, 6, 5, 4, 3, 2 };

	private ValidacionIdentificacion() {
	}

	public static ResultadoValidacion validarTodaIdentificacion(String tipo, String identificacion,
			ResultadoValidacion resultado, int minimo, int maximo) {
		if (identificacion == null || identificacion.isEmpty()) {
			return resultado.fallarValidacion("Debe escribir el número de identificación");
		}
		if (CEDULA.equals(tipo)) {
			if (!esCedula(identificacion)) {
				return resultado.fallarValidacion("El número de cédula " + identificacion + " no es válido");
			}
			return resultado;
		}
		if (RUC.equals(tipo)) {
			if (!esRuc(identificacion)) {
				return resultado.fallarValidacion("El número de RUC " + identificacion + " no es válido");
			}
			return resultado;
		}
		return validarLongitud(identificacion, resultado, minimo, maximo, "identificación");
	}

	public static ResultadoValidacion validarOtrasIdentificaciones(String tipo, String identificacion,
			ResultadoValidacion resultado, int minimo, int maximo, String etiquetaTipo) {
		if (identificacion == null || identificacion.isEmpty()) {
			return resultado.fallarValidacion("Debe escribir el número de " + etiquetaTipo);
		}
		return validarLongitud(identificacion, resultado, minimo, maximo, etiquetaTipo);
	}

	private static ResultadoValidacion validarLongitud(String identificacion, ResultadoValidacion resultado,
			int minimo, int maximo, String etiqueta) {
		if (identificacion.length() < minimo || identificacion.length() > maximo) {
			return resultado.fallarValidacion("El número de " + etiqueta + " debe tener entre " + minimo + " y "
					+ maximo + " caracteres");
		}
		return resultado;
	}

	private static boolean esCedula(String cedula) {
		if (!cedula.matches("\\d{10}") || !esProvincia(cedula) || cedula.charAt(2) > '5') {
			return false;
		}
		int suma = 0;
		for (int i = 0; i < 9; i++) {
			int producto = digito(cedula, i) * (i % 2 == 0 ? 2 : 1);
			suma += producto > 9 ? producto - 9 : producto;
		}
		return (10 - suma % 10) % 10 == digito(cedula, 9);
	}

	private static boolean esRuc(String ruc) {
		if (!ruc.matches("\\d{13}") || !esProvincia(ruc)) {
			return false;
		}
		char tercerDigito = ruc.charAt(2);
		if (tercerDigito < '6') {
			return esCedula(ruc.substring(0, 10)) && !ruc.endsWith("000");
		}
		if (tercerDigito == '6') {
			return digitoModulo11(ruc, COEFICIENTES_SOCIEDAD_PUBLICA) && !ruc.endsWith("0000");
		}
		if (tercerDigito == '9') {
			return digitoModulo11(ruc, COEFICIENTES_SOCIEDAD_PRIVADA) && !ruc.endsWith("000");
		}
		return false;
	}

	/** The digit after the weighted ones must be 11 less the remainder of their sum over 11. */
	private static boolean digitoModulo11(String numero, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += digito(numero, i) * coeficientes[i];
		}
		int residuo = suma % 11;
		int verificador = residuo == 0 ? 0 : 11 - residuo;
		return verificador < 10 && verificador == digito(numero, coeficientes.length);
	}

	private static boolean esProvincia(String numero) {
		int provincia = Integer.parseInt(numero.substring(0, 2));
		return (provincia >= 1 && provincia <= 24) || provincia == 30;
	}

	private static int digito(String numero, int posicion) {
		return numero.charAt(posicion) - '0';
	}
}
