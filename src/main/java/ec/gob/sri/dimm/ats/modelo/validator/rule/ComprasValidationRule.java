/*
 * Declares four public retention code strings as constants; the class has no methods or state, so
 * callers compare against these values themselves.
 */
package ec.gob.sri.dimm.ats.modelo.validator.rule;

public class ComprasValidationRule {

	public static final String RETENCION_DONACIONES_DESDE_JULIO_2016 = "347";
	public static final String RETENCION_DONACIONES_EN_DINERO_DESDE_JULIO_2016 = "525";
	public static final String RETENCION_CONCENTRADOS_METALICOS_DESDE_JUNIO_2016 = "348";
	public static final String RETENCION_PRODUCTOS_FORESTALES_DESDE_OCTUBRE_2016 = "349";
	

}
