/*
 * Ten plain enum constants without fields or methods; callers compare them by identity.
 */
package ec.gob.sri.dimm.ats.modelo.util;

public enum InfoPantallas {

    COMPRA_COMPROBANTE,
    COMPRA_PAGO_LOCAL,
    RECAP_INFORMACION_ESTABLECIMIENTO,
    RECAP_CONSUMO,
    RECAP_PAGO_LOCAL,
    EXPORTACIONES_REFRENDO,
    EXPORTACIONES_COMPROBANTE,
    RENDIMIENTO_RETENIDO,
    AIR_ACTUAL,
    AIR_EXISTENTES,
}
