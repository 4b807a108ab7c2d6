/*
 * Stand-in for the host program's catalogue service (the host is not to be had): reads the tables of
 * catalogos.txt once and answers the general lookups (countries, named catalogues).
 */
package ec.gob.sri.dimm.data.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.joda.time.LocalDate;

public class DataCatalogos {

	private static Map<String, List<String[]>> tablas;

	public Map<String, String> obtenerPaises() {
		return mapa("PAISES", fila -> true);
	}

	/** The description of a code in a named catalogue, null when the code is not in it. */
	public static String obtenerNombreDetalleCatalogo(String catalogo, String codigo) {
		for (String[] fila : filas(catalogo)) {
			if (fila[0].equals(codigo)) {
				return fila[fila.length - 1];
			}
		}
		return null;
	}

	protected static synchronized List<String[]> filas(String tabla) {
		if (tablas == null) {
			tablas = leerTablas();
		}
		List<String[]> filas = tablas.get(tabla);
		if (filas == null) {
			throw new IllegalArgumentException("No existe el catálogo " + tabla);
		}
		return filas;
	}

	/** Code (first field) to description (last field) of the rows that pass the filter, in table order. */
	protected static Map<String, String> mapa(String tabla, Predicate<String[]> filtro) {
		return mapa(tabla, filtro, fila -> fila[0], fila -> fila[fila.length - 1]);
	}

	protected static <V> Map<String, V> mapa(String tabla, Predicate<String[]> filtro, Function<String[], String> clave,
			Function<String[], V> valor) {
		Map<String, V> resultado = new LinkedHashMap<String, V>();
		for (String[] fila : filas(tabla)) {
			if (filtro.test(fila)) {
				resultado.put(clave.apply(fila), valor.apply(fila));
			}
		}
		return resultado;
	}

	/** Whether the row's validity, the fields desde and desde + 1 (empty: no end), holds on the date. */
	protected static boolean vigente(String[] fila, int desde, LocalDate fecha) {
		return !fecha.isBefore(LocalDate.parse(fila[desde]))
				&& (fila[desde + 1].isEmpty() || !fecha.isAfter(LocalDate.parse(fila[desde + 1])));
	}

	private static Map<String, List<String[]>> leerTablas() {
		Map<String, List<String[]>> leidas = new HashMap<String, List<String[]>>();
		InputStream entrada = DataCatalogos.class.getResourceAsStream("catalogos.txt");
		if (entrada == null) {
			throw new IllegalStateException("No se encuentra catalogos.txt");
		}
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(entrada, StandardCharsets.UTF_8))) {
			List<String[]> actual = null;
			String linea;
			while ((linea = lector.readLine()) != null) {
				if (linea.trim().isEmpty() || linea.startsWith("#")) {
					continue;
				}
				if (linea.startsWith("[")) {
					actual = new ArrayList<String[]>();
					leidas.put(linea.substring(1, linea.indexOf(']')), actual);
				} else {
					actual.add(linea.split("\\|", -1));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("No se puede leer catalogos.txt", e);
		}
		return leidas;
	}
}
