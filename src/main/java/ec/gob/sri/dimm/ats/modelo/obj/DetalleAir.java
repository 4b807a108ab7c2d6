/*
 * Models one income-tax withholding line (concept code, taxable base, percentage and withheld
 * amount, all kept as text) that is edited, validated and moved to and from XML. Editing works on
 * a detached copy from crearCopiaEdicion, whose values actualizarInformacion writes back through
 * the event-firing setters. Validation combines the field annotations with validarObjeto, which
 * checks for a duplicate concept, a percentage above 100, and the withheld amount against the base
 * and against valorRetenidoCalculado. That expected amount is recomputed only in
 * validacionAnotadaExitosa and stays zero until then. importar and exportar map the fields to the
 * codRetAir, baseImpAir, porcentajeAir and valRetAir elements.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DetalleAir extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements InformacionEditable<DetalleAir>, Exportable, Importable {

    private static final long serialVersionUID = -7309012179733549288L;
    /**
     * Property names passed to firePropertyChange by the setters, so listeners can tell which
     * field changed.
     */
    public static final String C_CONCEPTO_RETENCION = "conceptoRetencion";
    public static final String C_BASE_IMPONIBLE_RENTA = "baseImponibleRenta";
    public static final String C_PORCENTAJE_RETENCION = "porcentajeRetencion";
    public static final String C_VALOR_RETENIDO = "valorRetenido";
    private static final String M_BASE_IR = "Base Imponible Renta";
    private static final String M_MONTO_RET = "Monto de Retención";
    private static final String VALOR = "El valor ";

    @NotNull(message = "Debe seleccionar el tipo de Rendimiento Financiero")
    private String conceptoRetencion;
    private String descripcionConcepto;
    @NotNull(message = "Debe ingresar el valor de Base Imponible Renta")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Base Imponible Renta debe ser 12 enteros y 2 decimales. ")
    private String baseImponibleRenta;
    @NotNull(message = "Debe ingresar el valor de Monto de Retención")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto de Retención debe ser 12 enteros y 2 decimales. ")
    private String valorRetenido;
    @NotNull(message = "El valor Porcentaje Retención es necesario")
    @Pattern(regexp = Regex.REGEX_FORMATO_PORCENTAJE, message = "El valor Porcentaje de Retención debe 2 enteros y 2 decimales o 100")
    private String porcentajeRetencion;
    /**
     * Expected withheld amount derived from base and percentage. It starts at zero, and only
     * calcularValorRetenido updates it, so before that runs any nonzero entered amount differs
     * from it.
     */
    protected BigDecimal valorRetenidoCalculado;

    public DetalleAir() {
        super();
        porcentajeRetencion = "0.00";
        valorRetenidoCalculado = BigDecimal.ZERO;
        baseImponibleRenta = "0.00";
        valorRetenido = "0.00";
    }

    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();

        // Each check either stops at its own failure or passes the same result object on. Only the
        // first failure is reported.
        if (validarDetalleAirRepetido(resultado).esEstadoFallido()) {
            return resultado;
        }
        if (validarPorcentajeCien(resultado).esEstadoFallido()) {
            return resultado;
        }
       
        // A check that ends in a warning is neither successful nor failed. This condition lets it
        // continue to the next check instead of returning.
        if(!validarValorRetenido(resultado).esEstadoExitoso() && resultado.esEstadoFallido()){
            return resultado;
        }
        
        if (!validacionExtra(resultado).esEstadoExitoso() && resultado.esEstadoFallido()) {
            return resultado;
        }
     
        // Only a result that is still successful is marked as passed. A warning result is returned
        // unchanged.
        if (resultado.esEstadoExitoso()) {
            
            return resultado.pasarValidacion();
        }

        return resultado;
    }

    @Override
    public DetalleAir crearCopiaEdicion() {
        // The copy shares the same propietario. valorRetenidoCalculado is not carried over, so the
        // copy starts with zero until it is recomputed.
        DetalleAir copia = new DetalleAir();
        copia.setConceptoRetencion(conceptoRetencion);
        copia.setDescripcionConcepto(descripcionConcepto);
        copia.setBaseImponibleRenta(baseImponibleRenta);
        copia.setValorRetenido(valorRetenido);
        copia.setPorcentajeRetencion(porcentajeRetencion);
        copia.setPropietario(propietario);

        return copia;
    }

    @Override
    public void actualizarInformacion(DetalleAir copiaEdicion) {

        setConceptoRetencion(copiaEdicion.getConceptoRetencion());
        setDescripcionConcepto(copiaEdicion.getDescripcionConcepto());
        setBaseImponibleRenta(copiaEdicion.getBaseImponibleRenta());
        setValorRetenido(copiaEdicion.getValorRetenido());
        setPorcentajeRetencion(copiaEdicion.getPorcentajeRetencion());

    }

    /**
     * Values from the validation context: the code of the row being edited and the codes already
     * registered. If the concept is unchanged from the edited row's own code, it is not a
     * duplicate. For example, editing row A and keeping A passes even though A is in the list,
     * while switching to an existing B fails.
     */
    private ResultadoValidacion validarDetalleAirRepetido(ResultadoValidacion resultado) {
        String codigoActual
                = (String) getContextoValidacion().obtener(InfoPantallas.AIR_ACTUAL.toString());

        List<String> codigosExistentes
                = (List<String>) getContextoValidacion().obtener(InfoPantallas.AIR_EXISTENTES.toString());
        if (!getConceptoRetencion().equals(codigoActual)) {
            if (codigosExistentes.contains(getConceptoRetencion())) {
                resultado.fallarValidacion("El concepto de rentención ya se encuentra registrado");
            }
        }

        return resultado;
    }

   

    /**
     * First check: an entered withheld amount above the base fails, e.g. 150.00 on a base of
     * 100.00. Second check: any difference from the calculated value is a warning if it falls
     * within Constantes.MARGEN_ERROR, otherwise a failure.
     */
    protected ResultadoValidacion validarValorRetenido(ResultadoValidacion resultado) {
        
        if (Util.getBigDecimal(getValorRetenido()).compareTo(Util.getBigDecimal(getBaseImponibleRenta())) == 1) {
                    return resultado.fallarValidacion("El valor retenido no puede ser mayor al valor Base Imponible Renta");

                }
        
        if (valorRetenidoCalculado.compareTo(Util.getBigDecimal(getValorRetenido())) != 0) {
            // Within the error margin the difference is only a warning
            if (Util.isMargenErrorMasMenos(valorRetenidoCalculado, getValorRetenido(), Constantes.MARGEN_ERROR)) {
                return resultado.pasarValidacionAdvertencia("El Valor Retenido "
                        + getValorRetenido() + " no corresponde al valor calculado " + valorRetenidoCalculado);
            }
            return resultado.fallarValidacion("El Valor Retenido "
                    + getValorRetenido() + " no corresponde al valor calculado " + valorRetenidoCalculado);
        }

        return resultado;
    }

    private ResultadoValidacion validarPorcentajeCien(ResultadoValidacion resultado) {
        // Only values strictly greater than CIEN fail, so exactly 100 is accepted, matching the
        // pattern that allows 100.
        if (Util.getBigDecimal(getPorcentajeRetencion()).compareTo(Constantes.CIEN) == 1) {
            return resultado.fallarValidacion("El valor Porcentaje de Retención no puede ser mayor 100");
        }
        return resultado;
    }

    protected void calcularValorRetenido() {
        // Uses the current text values of base and percentage, so it must run after they are set
        // to reflect them.
        valorRetenidoCalculado = Util.getPorcentaje(Util.getBigDecimal(getBaseImponibleRenta()), Util.getBigDecimal(getPorcentajeRetencion()));
    }

    /**
     * Extension point run last in validarObjeto. By default it returns the result unchanged.
     */
    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
        return resultado;
    }

    @Override
    protected void validacionAnotadaExitosa() {
        calcularValorRetenido();
    }

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("codRetAir");
        Element eValor = (Element) valorList.item(0);
        conceptoRetencion = eValor.getTextContent().trim();
        descripcionConcepto = getConceptoRetencion() + "-"
                + UtilCatalogosATS.crearInstancia().obtenerDescripcionRetencion(getConceptoRetencion(),
                        ((Iva) getRaizModelo()).getDatosDeclaracion().getMes(),
                        ((Iva) getRaizModelo()).getDatosDeclaracion().getAnio(),
                        ((Iva) getRaizModelo()).getDatosDeclaracion().getMicro());

        valorList = elemento.getElementsByTagName("baseImpAir");
        eValor = (Element) valorList.item(0);
        baseImponibleRenta = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("valRetAir");
        eValor = (Element) valorList.item(0);
        valorRetenido = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("porcentajeAir");
        eValor = (Element) valorList.item(0);
        porcentajeRetencion = eValor.getTextContent().trim();

        return this;
    }

    public String getConceptoRetencion() {
        return conceptoRetencion;
    }

    public String getDescripcionConcepto() {
        return descripcionConcepto;
    }

   

    public String getBaseImponibleRenta() {
        return baseImponibleRenta;
    }

    public String getValorRetenido() {
        return valorRetenido;
    }

    public String getPorcentajeRetencion() {
        return porcentajeRetencion;
    }

    /**
     * Fires an event carrying the old and new values, as do the other data setters except
     * setDescripcionConcepto.
     */
    public void setConceptoRetencion(String conceptoRetencion) {
        String oldValue = this.conceptoRetencion;
        this.conceptoRetencion = conceptoRetencion;
        firePropertyChange(C_CONCEPTO_RETENCION, oldValue, this.conceptoRetencion);
    }

    public void setDescripcionConcepto(String descripcionConcepto) {
        this.descripcionConcepto = descripcionConcepto;
    }

    public void setBaseImponibleRenta(String baseImponibleRenta) {
        String oldValue = this.baseImponibleRenta;
        this.baseImponibleRenta = baseImponibleRenta;
        firePropertyChange(C_BASE_IMPONIBLE_RENTA, oldValue, this.baseImponibleRenta);
    }

    public void setValorRetenido(String valorRetenido) {
        String oldValue = this.valorRetenido;
        this.valorRetenido = valorRetenido;
        firePropertyChange(C_VALOR_RETENIDO, oldValue, this.valorRetenido);
    }

    public void setPorcentajeRetencion(String porcentajeRetencion) {
        String oldValue = this.porcentajeRetencion;
        this.porcentajeRetencion = porcentajeRetencion;
        firePropertyChange(C_PORCENTAJE_RETENCION, oldValue, this.porcentajeRetencion);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((conceptoRetencion == null) ? 0 : conceptoRetencion.hashCode());
        return result;
    }


    @Override
    public Element exportar(Document documento, Element elemento) {
        Element detalleAir = documento.createElement("detalleAir");
        Element em = documento.createElement("codRetAir");
        em.setTextContent(getConceptoRetencion());
        detalleAir.appendChild(em);
        em = documento.createElement("baseImpAir");
        em.setTextContent(getBaseImponibleRenta());
        detalleAir.appendChild(em);
        em = documento.createElement("porcentajeAir");
        em.setTextContent(getPorcentajeRetencion());
        detalleAir.appendChild(em);
        em = documento.createElement("valRetAir");
        em.setTextContent(getValorRetenido());
        detalleAir.appendChild(em);
        return detalleAir;
    }
}
