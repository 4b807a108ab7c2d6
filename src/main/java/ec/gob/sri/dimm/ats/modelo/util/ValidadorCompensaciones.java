/*
 * Checks the compensation lines of a sales record. Each amount must have up to 12 integer digits
 * with optional exactly two decimals. The valid amounts are summed and compared with a percentage
 * of the taxable base, taken from the ATS catalogue for the declared period. Format errors fail
 * the validation, while a differing total only adds a warning.
 */
package ec.gob.sri.dimm.ats.modelo.util;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.excepciones.ExcepcionCatalogoNoEncontrado;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Compensacion;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validador de compensaciones.
 */
public class ValidadorCompensaciones implements Serializable {

    private static final long serialVersionUID = 846211274528855228L;

    public void validarCompensaciones(ResultadoValidacion resultado, String baseImponible, List<Compensacion> compensaciones, Periodo periodo) {
        // Stays false for an empty list, which skips both the catalogue lookup and the parsing of
        // baseImponible.
        boolean existenCompensaciones = false;
        BigDecimal totalCompensaciones = BigDecimal.ZERO;
        for (Compensacion compensacion : compensaciones) {
            existenCompensaciones = true;

            if (validarFormatoDeMontoDeCompensacion(compensacion.getMonto())) {
                // Only well-formed amounts are added; a malformed one fails the result, but the
                // loop continues and the total then leaves it out.
                totalCompensaciones = totalCompensaciones.add(Util.getBigDecimal(compensacion.getMonto()));
            } else {
                resultado.fallarValidacion("El monto de compensación " + compensacion.getDescripcionCompensacion() + " debe ser 12 enteros y 2 decimales. ");
            }
        }
        if (existenCompensaciones) {
            //El valor de las compensaciones se calcula a base del porcentaje parametrizado vs la base imponible
            BigDecimal valorCalculado = Util.getPorcentaje(Util.getBigDecimal(baseImponible), obtenerPorcentajeCalculoPorPeriodo(periodo));
            // compareTo ignores scale, so a total of 5.0 matches a computed 5.00.
            if (totalCompensaciones.compareTo(valorCalculado) != 0) {
                resultado.pasarValidacionAdvertencia("El valor de compensaciones es diferente al valor calculado por el sistema: " + valorCalculado);
            }
        }
    }

    /**
     * validacion de formato de compensacion .
     *
     * @param montoCompensacion
     * @return
     */
    private boolean validarFormatoDeMontoDeCompensacion(String montoCompensacion) {
        // Requires 1 to 12 digits followed either by the end or by a dot and exactly two digits:
        // "150" and "150.50" pass, while "150.5", "-1" and "1,50" fail.
        Pattern patronMonto = Pattern.compile("^[0-9]{1,12}(((?=\\.)\\.[0-9]{2}$)|($))");
        Matcher matcher = patronMonto.matcher(montoCompensacion);

        return matcher.matches();

    }

    /**
     * obtencion de porcentaje de compensacion.
     *
     * @param periodo Objeto que contiene el periodo seleccionado.
     * @return BigDecimal que contiene el porcentaje de calculo por periodo
     */
    private BigDecimal obtenerPorcentajeCalculoPorPeriodo(Periodo periodo) {
        // More than one entry for the period is treated as a catalogue error. An empty map leaves
        // the percentage at ZERO, which makes the computed value 0.00.
        Map<String, AbstractMap.SimpleEntry<String, BigDecimal>> porcentajes = UtilCatalogosATS.crearInstancia().obtenerPorcentajeCompensacionesPorPeriodo(periodo.getFechaDeclarada());
        BigDecimal porcentaje = BigDecimal.ZERO;
        if (porcentajes.size() > 1) {
            throw new ExcepcionCatalogoNoEncontrado("No se ha podido cargar el porcentaje de compensacion");
        }
        // At most one entry reaches this loop, so it simply takes that entry's BigDecimal.
        for (Map.Entry<String, AbstractMap.SimpleEntry<String, BigDecimal>> porcentajeCompensacion : porcentajes.entrySet()) {
            porcentaje = porcentajeCompensacion.getValue().getValue();
        }
        return porcentaje;
    }

}
