/*
 * Stand-in for the host program's catalogue service (the host is not to be had).
 */
package ec.gob.sri.dimm.data.impl;

import java.util.Map;

public class DataCatalogos {

	public Map<String, String> obtenerPaises() {
		throw new UnsupportedOperationException("obtenerPaises");
	}

	public static String obtenerNombreDetalleCatalogo(String catalogo, String codigo) {
		throw new UnsupportedOperationException("obtenerNombreDetalleCatalogo");
	}
}
