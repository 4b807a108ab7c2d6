/*
 * Static catalog of withholding concept codes for banana exporters, keyed by code with its
 * description and filled once at class load, plus two string key constants.
 */
package ec.gob.sri.dimm.ats.modelo.catalogos;

import java.util.Hashtable;
import java.util.Map;

public class ConceptosRetencionBanano {
	public static Map<String, String> RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015 = new Hashtable<String, String>();

	public static final String KEY_VALOR_RETENIDO = "valorRetenido";
	public static final String KEY_PORCENTAJE_RETENIDO = "porcentajeRetenido";

	static {
		// Desde Marzo del 2015
		RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.put("338", "COMPRA LOCAL DE BANANO A PRODUCTOR");
		// Hashtable rejects null keys, so looking up a null code throws NullPointerException
		// instead of returning null.
		RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.put("340", "IMPUESTO UNICO A LA EXPORTACION DE BANANO DE PRODUCCION");
		RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.put("341", "IMPUESTO UNICO A LA EXPORTACION DE BANANO DE PRODUCCION-2");
		RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.put("342", "IMPUESTO UNICO A LA EXPORTACION DE BANANO PRODUCIDO");
		// Codes are strings, so suffixed variants such as 342A and 342B are keys distinct from 342
		// and are only found with the suffix.
		RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.put("342A", "Impuesto único a la exportación de banano producido por terceros de Asociaciones HASTA 1000 CAJAS");
		RETENCIONES_EXPORTADORES_BANANEROS_DESDE_MARZO_2015.put("342B", "Impuesto único a la exportación de banano producido por terceros de Asociaciones");
	}

}
