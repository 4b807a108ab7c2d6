/*
 * Holds a voucher's amounts: two user-entered values kept as text, the zero-rate VAT base and ICE
 * amount, both defaulting to "0.00" and checked by annotations for presence and format, plus
 * calculated BigDecimal totals. The totals are filled through the protected sumar methods and
 * setters; validarObjeto then compares the ICE amount with the sum of taxable bases and runs the
 * validacionExtra hook. Editing uses a copy from crearCopiaEdicion whose two text values
 * actualizarInformacion writes back, and importar loads the same two values from XML.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.math.BigDecimal;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ValoresComprobante extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements
        InformacionEditable<ValoresComprobante>, Importable {

    private static final long serialVersionUID = -9008284115775171769L;

    public static final String C_BASE_IVA_CERO = "baseIvaCero";
    public static final String C_MONTO_ICE = "montoIce";

    @NotNull(message = "Debe ingresar el valor de Tarifa IVA 0% ")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Tarifa IVA 0%  debe ser 12 enteros y 2 decimales. ")
    private String baseIvaCero = "0.00";

    @NotNull(message = "Debe ingresar el valor de Monto Retenido ICE")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto Retenido ICE debe ser 12 enteros y 2 decimales. ")
    private String montoIce = "0.00";


    /**
     * These start at zero; the 20, 10 and 50 variants below stay null until assigned, while the
     * constructor sets the NC one to zero.
     */
    protected BigDecimal retencionIvaBienesCalculado = BigDecimal.ZERO;

    protected BigDecimal retencionIvaServiciosCalculado = BigDecimal.ZERO;

    protected BigDecimal retencionIvaCienCalculado = BigDecimal.ZERO;

    protected BigDecimal retencionIva20Calculado;
    protected BigDecimal retencionIva10Calculado;
    protected BigDecimal retencionIva50Calculado;

    protected BigDecimal retencionIvaNCCalculado;

    /**
     * Changed only by the sumar methods; until then zero, which validarMontoIce relies on.
     */
    private BigDecimal sumaRetenciones = BigDecimal.ZERO;

    private BigDecimal sumaBasesImponibles = BigDecimal.ZERO;

    private BigDecimal montoIvaCalculado = BigDecimal.ZERO;

    private BigDecimal totalSumaFormasPago = BigDecimal.ZERO;

    public ValoresComprobante() {
        retencionIvaNCCalculado = BigDecimal.ZERO;
    }


    /**
     * Stops at a failed ICE check. After the hook a failed result is returned; one neither
     * successful nor failed reaches the last line and is returned as is, since only success is
     * marked passed.
     */
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();

        if (validarMontoIce(resultado).esEstadoFallido()) {
            return resultado;
        }

        if (!validacionExtra(resultado).esEstadoExitoso()) {
            if (resultado.esEstadoFallido()) {
                return resultado;
            }
        }

        return resultado.esEstadoExitoso() ? resultado.pasarValidacion() : resultado;
    }

    /**
     * Copies both text values, the bienes, servicios and cien retentions and calculated VAT,
     * sharing the owner; the sums and the 20, 10, 50 and NC retentions keep the copy's defaults,
     * zero or null.
     */
    @Override
    public ValoresComprobante crearCopiaEdicion() {
        ValoresComprobante copia = new ValoresComprobante();
        copia.setBaseIvaCero(baseIvaCero);
        copia.setMontoIce(montoIce);
        copia.setRetencionIvaBienesCalculado(retencionIvaBienesCalculado);
        copia.setRetencionIvaServiciosCalculado(retencionIvaServiciosCalculado);
        copia.setRetencionIvaCienCalculado(retencionIvaCienCalculado);
        copia.setMontoIvaCalculado(montoIvaCalculado);
        copia.setPropietario(propietario);
        return copia;
    }

    /**
     * Only the two text values return, through the setters so change events fire; calculated
     * fields stay as they were.
     */
    @Override
    public void actualizarInformacion(ValoresComprobante copiaEdicion) {
        setBaseIvaCero(copiaEdicion.getBaseIvaCero());
        setMontoIce(copiaEdicion.getMontoIce());
    }

    /**
     * Fails only when the ICE amount is strictly greater than the sum; equal passes. While the sum
     * is still zero, montoIce "5.00" fails and "0.00" passes.
     */
    protected ResultadoValidacion validarMontoIce(ResultadoValidacion resultado) {
        if (Util.getBigDecimal(getMontoIce()).compareTo(getSumaBasesImponibles()) == 1) {
            return resultado.fallarValidacion("El valor Monto ICE debe ser menor o igual a la suma de las Bases Imponibles.");
        }

        return resultado;
    }

    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
        return resultado;
    }

    /**
     * Each sumar method replaces its total with Util.sumarValores of the given values instead of
     * adding to the old total, so callers pass every term each time.
     */
    protected void sumarBasesImponibles(String... valores) {
        sumaBasesImponibles = Util.sumarValores(valores);
    }

    protected void sumarRetenciones(String... valores){
        sumaRetenciones = Util.sumarValores(valores);
    }

    protected void sumarMontoFormasPago(String... valores){
        totalSumaFormasPago = Util.sumarValores(valores);
    }

    /**
     * The base is read from the baseImponible tag. Text is kept untrimmed and assigned directly,
     * so no events fire; a missing tag makes item(0) null and getTextContent throw
     * NullPointerException.
     */
    public Object importar(Element elemento, Map<String,Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("baseImponible");
        Element eValor = (Element) valorList.item(0);
        baseIvaCero = eValor.getTextContent();

        valorList = elemento.getElementsByTagName("montoIce");
        eValor = (Element) valorList.item(0);
        montoIce = eValor.getTextContent();

        return this;
    }

    public String getBaseIvaCero() {
        return baseIvaCero;
    }

    public String getMontoIce() {
        return montoIce;
    }

    public BigDecimal getSumaBasesImponibles() {
        return sumaBasesImponibles;
    }

    /**
     * Text from BigDecimal.toString via String.valueOf.
     */
    public String getSumaBasesImponiblesInterfaz() {
        return String.valueOf(sumaBasesImponibles);
    }

    protected BigDecimal getRetencionIvaBienesCalculado() {
        return retencionIvaBienesCalculado;
    }

    protected BigDecimal getRetencionIvaServiciosCalculado() {
        return retencionIvaServiciosCalculado;
    }

    protected BigDecimal getRetencionIvaCienCalculado() {
        return retencionIvaCienCalculado;
    }

    protected BigDecimal getMontoIvaCalculado() {
        return montoIvaCalculado;
    }

    public BigDecimal getSumaRetenciones() {
        return sumaRetenciones;
    }

    public BigDecimal getTotalSumaFormasPago() {
        return totalSumaFormasPago;
    }

    public BigDecimal getRetencionIvaNCCalculado() {
        return retencionIvaNCCalculado;
    }

    public void setBaseIvaCero(String baseIvaCero) {
        String oldValue = this.baseIvaCero;
        this.baseIvaCero = baseIvaCero;
        firePropertyChange(C_BASE_IVA_CERO, oldValue, this.baseIvaCero);
    }

    public void setMontoIce(String montoIce) {
        String oldValue = this.montoIce;
        this.montoIce = montoIce;
        firePropertyChange(C_MONTO_ICE, oldValue, this.montoIce);
    }

    protected void setRetencionIvaBienesCalculado(BigDecimal retencionIvaBienesCalculado) {
        this.retencionIvaBienesCalculado = retencionIvaBienesCalculado;
    }

    protected void setRetencionIvaServiciosCalculado(BigDecimal retencionIvaServiciosCalculado) {
        this.retencionIvaServiciosCalculado = retencionIvaServiciosCalculado;
    }

    protected void setRetencionIvaCienCalculado(BigDecimal retencionIvaCienCalculado) {
        this.retencionIvaCienCalculado = retencionIvaCienCalculado;
    }

    protected void setMontoIvaCalculado(BigDecimal montoIvaCalculado) {
        this.montoIvaCalculado = montoIvaCalculado;
    }

    public void setRetencionIvaNCCalculado(BigDecimal retencionIvaNCCalculado) {
        this.retencionIvaNCCalculado = retencionIvaNCCalculado;
    }
}
