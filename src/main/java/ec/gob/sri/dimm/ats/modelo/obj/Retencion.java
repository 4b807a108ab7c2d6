/*
 * Supplies labels for VAT retention amounts and a helper that adds a warning when a reported
 * retention differs from the amount the system computed.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.math.BigDecimal;

public class Retencion {

    public static final String PLANTILLA = "El valor %s es diferente al valor calculado por el sistema %s";
    public static final String M_MONTO_IVA = "Monto IVA";
    public static final String M_RET_BIENES = "Retención IVA 30% Bienes";
    public static final String M_RET_SERV = "Retención IVA 70% Servicios";
    public static final String M_RET_IVA_10 = "Retención IVA 10% Bienes";
    public static final String M_RET_IVA_20 = "Retención IVA 20% Servicios";
    public static final String M_RET_IVA_50 = "Retención IVA 50% Servicios";
    public static final String M_RET_IVA = "Retención IVA 100%";
    public static final String M_RET_IVA_NC = "Retención IVA NC";

    public static final String VALOR = "El valor ";

    public static ResultadoValidacion validarValorDeRetencionCorrespondeAlCalculado(ResultadoValidacion resultado,
            BigDecimal valorRetenidoReportado, BigDecimal valorRetenidoCalculado, String mensajeError) {
        // A reported zero is never flagged. compareTo ignores scale, so 3.0 and 3.00 match.
        // Example: reported 3.00, computed 3.36 and M_RET_BIENES give "El valor Retención IVA 30%
        // Bienes es diferente al valor calculado por el sistema 3.36".
        if (BigDecimal.ZERO.compareTo(valorRetenidoReportado) != 0 && valorRetenidoCalculado.compareTo(valorRetenidoReportado) != 0) {
            resultado = resultado.pasarValidacionAdvertencia(String.format(Retencion.PLANTILLA,
                    mensajeError, valorRetenidoCalculado.toString()));
        }
        // With no mismatch, the result passed in is returned unchanged.
        return resultado;
    }
}
