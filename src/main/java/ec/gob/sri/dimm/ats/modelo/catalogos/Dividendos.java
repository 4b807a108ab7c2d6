/*
 * Static catalogs of dividend withholding codes: one map for the later period and, for the earlier
 * period, separate maps for natural persons and for companies, plus a single code constant and a
 * percentage cap.
 */
package ec.gob.sri.dimm.ats.modelo.catalogos;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Map;

public class Dividendos {
	/**
	 * Same value as the first key in the natural-persons map, so the constant and that map agree
	 * on 345.
	 */
	public static final String DIVIDENDO_NATURALES = "345";
	public static Map<String, String> RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015 = new Hashtable<String, String>();
	public static Map<String, String> RETENCIONES_CON_DIVIDENDOS_NATURALES_2013_FEB_2015 = new Hashtable<String, String>();
	public static Map<String, String> RETENCIONES_CON_DIVIDENDOS_SOCIEDADES_2013_FEB_2015 = new Hashtable<String, String>();
	/**
	 * Scale-0 BigDecimal: compareTo with new BigDecimal("35.00") gives 0 but equals gives false,
	 * so comparisons against this cap need compareTo.
	 */
	public static final BigDecimal PORCENTAJE_RETENCION_TOPE_DESDE_AGOSTO_2015 = new BigDecimal("35");
	static {
		RETENCIONES_CON_DIVIDENDOS_NATURALES_2013_FEB_2015.put("345", "DIVIDENDO_NATURALES");
		RETENCIONES_CON_DIVIDENDOS_NATURALES_2013_FEB_2015.put("345A", "DIVIDENDO_GRAVADOS");
		RETENCIONES_CON_DIVIDENDOS_SOCIEDADES_2013_FEB_2015.put("346", "DIVIDENDO_SOCIEDADES");
		RETENCIONES_CON_DIVIDENDOS_SOCIEDADES_2013_FEB_2015.put("504", "DIVIDENDOS");
		//Desde Marzo del 2015
		RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.put("327", "Dividendos distribuidos a personas naturales residentes cuando la sociedad que distribuye aplico tarifa del 22% IR");
		// Suffixed keys such as 504A and 504D are different strings from the earlier 504, so a
		// code found in one period's map is not found in the other's.
		RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.put("330", "Dividendos gravados distribuidos en acciones");
		RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.put("504A", "Pago al exterior - Dividendos a sociedades");
		RETENCIONES_CON_DIVIDENDOS_DESDE_MARZO_2015.put("504D", "Pago al exterior - Pago al exterior - Dividendos a fideicomisos");
	}
}
