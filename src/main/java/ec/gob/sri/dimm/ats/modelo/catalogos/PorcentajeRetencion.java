/*
 * Withholding percentages held as BigDecimal constants of scale 2, so equals only matches values
 * also written with two decimals.
 */
package ec.gob.sri.dimm.ats.modelo.catalogos;

import java.math.BigDecimal;

public class PorcentajeRetencion {

	public static final BigDecimal RETENCION_IVA_DIEZ = new BigDecimal("10.00");
	public static final BigDecimal RETENCION_IVA_VEINTE = new BigDecimal("20.00");
	public static final BigDecimal RET_IVA_BIENES_30 = new BigDecimal("30.00");
	public static final BigDecimal RETENCION_IVA_50 = new BigDecimal("50.00");
	public static final BigDecimal RET_IVA_SERV_70 = new BigDecimal("70.00");
	public static final BigDecimal RET_IVA_CIEN = new BigDecimal("100.00");
	/**
	 * Same value and scale as the 100 constant above, so the two compare equal.
	 */
	public static final BigDecimal RET_IVA_NC = new BigDecimal("100.00");

}
