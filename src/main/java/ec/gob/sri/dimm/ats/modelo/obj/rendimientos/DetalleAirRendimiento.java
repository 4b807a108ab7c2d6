/*
 * Extends the AIR withholding detail with a total deposit amount for rendimiento vouchers.
 * importar reads a detalleAirRen element, the same shape exportarDetalleAirREndimiento writes,
 * into the inherited concept, base, percentage and withheld fields plus the deposit. It builds the
 * concept description from a catalog lookup keyed on the root Iva model's month, year and micro
 * flag, so the detail needs an owner linked into the model before import. Validation first
 * requires the deposit to be at least the taxable base, then applies the inherited withheld-value
 * check.
 */
package ec.gob.sri.dimm.ats.modelo.obj.rendimientos;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.DetalleAir;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DetalleAirRendimiento extends DetalleAir {

    private static final long serialVersionUID = 1453591463606297952L;

    
    public static final String C_TOTAL_DEPOSITO = "totalDeposito";
    
    /**
     * Uses the same amount format as Cuenta: "0", or up to twelve integer digits with no leading
     * zero, optionally followed by exactly two decimals.
     */
    @NotNull(message ="Debe ingresar el valor de Total Depósito" )
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES,
    message = "El valor Total Depósito debe ser 12 enteros y 2 decimales. " )
    private String totalDeposito = "0.00";

    /**
     * Stops at the first failure. After the withheld-value check, the method returns early only
     * when that check did not succeed and resultado is also failed. Otherwise it falls through,
     * and the result is marked passed only if it is still successful.
     */
    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();
        
        if (validarTotalDeposito(resultado).esEstadoFallido()) {
            return resultado;
        }
        
        if (! super.validarValorRetenido(resultado).esEstadoExitoso()  && resultado.esEstadoFallido()) {
            return resultado;
        }
        
        return resultado.esEstadoExitoso() ? resultado.pasarValidacion() : resultado;
    }

    /**
     * Copies the inherited fields and the deposit; the copy shares the owner, so validation on it
     * reaches the same root model.
     */
    @Override
    public DetalleAirRendimiento crearCopiaEdicion() {
        DetalleAirRendimiento copia = new DetalleAirRendimiento();
        copia.setConceptoRetencion(super.getConceptoRetencion());
        copia.setDescripcionConcepto(super.getDescripcionConcepto());
        copia.setBaseImponibleRenta(super.getBaseImponibleRenta());
        copia.setValorRetenido(super.getValorRetenido());
        copia.setPorcentajeRetencion(super.getPorcentajeRetencion());
        copia.setTotalDeposito(totalDeposito);

        copia.setPropietario(propietario);
        return copia;
    }

    /**
     * The argument must be a DetalleAirRendimiento or the cast throws ClassCastException. The
     * deposit is updated before the inherited fields.
     */
    @Override
    public void actualizarInformacion(DetalleAir copiaEdicion) {
        DetalleAirRendimiento detalleAir = (DetalleAirRendimiento) copiaEdicion;
        setTotalDeposito(detalleAir.getTotalDeposito());
        super.actualizarInformacion(copiaEdicion);
    }

    /**
     * Compares the deposit with the taxable base as numbers through Util.getBigDecimal. For
     * example, a deposit of "50.00" against a base of "100.00" gives compareTo -1 and fails, while
     * an equal deposit passes.
     */
    private ResultadoValidacion validarTotalDeposito(ResultadoValidacion resultado) {
        if (Util.getBigDecimal(getTotalDeposito()).compareTo(Util.getBigDecimal(getBaseImponibleRenta())) == -1) {
            return resultado.fallarValidacion("El valor Total Deposito no puede ser menor al valor Base Imponible Renta");
        }
        return resultado;
    }
    

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("codRetAir");
        Element eValor = (Element) valorList.item(0);
        this.setConceptoRetencion(eValor.getTextContent().trim());

        // The stored description is the concept code, a hyphen, then the catalog text for that
        // code in the declaration's month, year and micro setting.
        this.setDescripcionConcepto(getConceptoRetencion() + "-"
                + UtilCatalogosATS.crearInstancia().obtenerDescripcionRetencion(getConceptoRetencion(), 
                        ((Iva)getRaizModelo()).getDatosDeclaracion().getMes(), 
                        ((Iva)getRaizModelo()).getDatosDeclaracion().getAnio(),
                        ((Iva)getRaizModelo()).getDatosDeclaracion().getMicro()));
        valorList = elemento.getElementsByTagName("baseImpAir");
        eValor = (Element) valorList.item(0);
        this.setBaseImponibleRenta(eValor.getTextContent().trim());
        
        valorList = elemento.getElementsByTagName("valRetAir");
        eValor = (Element) valorList.item(0);
        this.setValorRetenido(eValor.getTextContent().trim());
        
        
        valorList = elemento.getElementsByTagName("porcentajeAir");
        eValor = (Element) valorList.item(0);
        this.setPorcentajeRetencion(eValor.getTextContent().trim());
        
        // The deposit is assigned directly, so no totalDeposito event fires during import, unlike
        // the inherited fields, which are set through setters.
        valorList = elemento.getElementsByTagName("deposito");
        eValor = (Element) valorList.item(0);
        this.totalDeposito=eValor.getTextContent().trim();

        return this;
    }

    public String getTotalDeposito() {
        return totalDeposito;
    }

    public void setTotalDeposito(String totalDeposito) {
        String oldValue = this.totalDeposito;
        this.totalDeposito = totalDeposito;
        firePropertyChange(C_TOTAL_DEPOSITO, oldValue, this.totalDeposito);
    }

    /**
     * Writes the values exactly as stored, in the order codRetAir, deposito, baseImpAir,
     * porcentajeAir, valRetAir. importar finds each tag by name, so the output reads back
     * correctly even though it reads the tags in a different order.
     */
    public Element exportarDetalleAirREndimiento(Document documento) {
        Element detalleAirRen = documento.createElement("detalleAirRen");
        Element em = documento.createElement("codRetAir");
        em.setTextContent(getConceptoRetencion());
        detalleAirRen.appendChild(em);
        
        em = documento.createElement("deposito");
        em.setTextContent(getTotalDeposito());
        detalleAirRen.appendChild(em);
        
        em = documento.createElement("baseImpAir");
        em.setTextContent(getBaseImponibleRenta());
        detalleAirRen.appendChild(em);
        em = documento.createElement("porcentajeAir");
        em.setTextContent(getPorcentajeRetencion());
        detalleAirRen.appendChild(em);
        em = documento.createElement("valRetAir");
        em.setTextContent(getValorRetenido());
        detalleAirRen.appendChild(em);

        return detalleAirRen;
    }



}
