/*
 * Holds the money values of a purchase record's sales voucher as decimal strings: tax bases, the
 * VAT amount, VAT withheld at several rates, and a list of payment forms. It also checks these
 * values against figures it computes itself. Once the annotation checks pass,
 * validacionAnotadaExitosa sums the bases, derives the VAT amount from the taxed base and the root
 * model's rate, derives each expected withholding from montoIva, and totals the payment forms.
 * validacionExtra then rejects withholdings that add up to more than montoIva and compares each
 * entered withholding with its computed value. Editing goes through a copy from crearCopiaEdicion,
 * which actualizarInformacion writes back; importar fills the fields from an XML element.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.catalogos.PorcentajeRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Retencion;
import ec.gob.sri.dimm.ats.modelo.obj.ValoresComprobante;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b> Valores para classe de objeto compras de Comprobantes de venta</b>.
 */
public class ValoresComprobanteVenta extends ValoresComprobante {

    /**
     * Property name fired by setRetencionIvaServicios50; it is private, so outside listeners can
     * only match it by the literal string.
     */
    private static final String RETENCION_IVA_SERVICIOS50 = "retencionIvaServicios50";

    private static final long serialVersionUID = -8731651135743059107L;

    /**
     * These names are what the setters below pass to firePropertyChange, so a listener must use
     * the same string to react to a given field.
     */
    public static final String C_BASE_NO_IVA = "baseNoIva";

    public static final String C_BASE_IVA_NO_CERO = "baseIvaNoCero";

    public static final String C_BASE_EXCENTA_IVA = "baseExcentaIva";

    public static final String C_MONTO_IVA = "montoIva";

    public static final String C_RET_IVA_BIENES = "retencionIvaBienes";

    public static final String C_RET_IVA_SERVICIOS = "retencionIvaServicios";

    public static final String C_RET_IVA_CIEN = "retencionIvaCien";

    public static final String CC_FORMAS_PAGO = "formasPago";

    public static final String RETENCION_IVA_10 = "retencionIva10";

    /**
     * Unlike RETENCION_IVA_10, this name is private, yet setRetencionIva20 still fires events
     * under it.
     */
    private static final String RETENCION_IVA_20 = "retencionIva20";
    
    public static final String C_RET_IVA_NC = "retencionNCIva";

    /**
     * Base imponible no objeto de IVA.
     */
    @NotNull(message = "Debe ingresar el valor de No objeto de IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor No objeto de IVA debe ser 12 enteros y 2 decimales. ")
    private String baseNoIva = "0.00";

    /**
     * Base imponible con tarifa de IVA diferente de 0%.
     */
    @NotNull(message = "Debe ingresar el valor de Tarifa IVA diferente de 0%")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Tarifa IVA diferente de 0% debe ser 12 enteros y 2 decimales. ")
    private String baseIvaNoCero = "0.00";

    /**
     * Like every amount here, it starts at "0.00", so a fresh object passes the NotNull check and
     * must still match the amount pattern once edited.
     */
    @NotNull(message = "Debe ingresar el valor de Base Imponible Exenta de IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Base Imponible Exenta de IVA debe ser 12 enteros y 2 decimales. ")
    private String baseExcentaIva = "0.00";

    /**
     * Either typed by the user or overwritten by calcularMontoIva when modificaIva is false; every
     * computed withholding is derived from this value.
     */
    @NotNull(message = "Debe ingresar el valor de Monto IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto IVA debe ser 12 enteros y 2 decimales. ")
    private String montoIva = "0.00";

    /**
     * Optional in imported XML (tag valRetBien10); when the tag is absent, the value stays as it
     * was, "0.00" on a new object.
     */
    @NotNull(message = "Valor retenido IVA 10%")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Retención IVA 10% Bienes debe ser 12 enteros y 2 decimales. ")
    private String retencionIva10 = "0.00";

    /**
     * Optional in imported XML (tag valRetServ20); an absent tag leaves the current value.
     */
    @NotNull(message = "Debe ingresar el valor de Monto IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Retención IVA 20% Servicios debe ser 12 enteros y 2 decimales. ")
    private String retencionIva20 = "0.00";

    /**
     * Mandatory in imported XML (tag valorRetBienes); it is checked against the 30% goods
     * withholding computed from montoIva.
     */
    @NotNull(message = "Debe ingresar el valor de Retención IVA 30% Bienes")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Retención IVA 30% Bienes debe ser 12 enteros y 2 decimales. ")
    private String retencionIvaBienes = "0.00";

    /**
     * Optional in imported XML (tag valRetServ50); an absent tag leaves the current value.
     */
    @NotNull(message = "Debe ingresar el valor de Retención IVA 50% Servicios")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Retención IVA 50% Servicios debe ser 12 enteros y 2 decimales. ")
    private String retencionIvaServicios50 = "0.00";

    /**
     * Mandatory in imported XML (tag valorRetServicios); it is checked against the 70% services
     * withholding computed from montoIva.
     */
    @NotNull(message = "Debe ingresar el valor de Retención IVA 70% Servicios")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Retención IVA 70% Servicios debe ser 12 enteros y 2 decimales. ")
    private String retencionIvaServicios = "0.00";

    /**
     * Mandatory in imported XML (tag valRetServ100); it is checked against the 100% withholding
     * computed from montoIva.
     */
    @NotNull(message = "Debe ingresar el valor de Retención IVA 100%")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Retención IVA 100% debe ser 12 enteros y 2 decimales. ")
    private String retencionIvaCien = "0.00";
    
    /**
     * Optional in imported XML (tag valorRetencionNc); it is one of the seven withholdings whose
     * sum may not exceed montoIva.
     */
    @NotNull(message = "Debe ingresar el valor de Retención IVA NC")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Retención IVA NC debe ser 12 enteros y 2 decimales. ")
    private String retencionNCIva = "0.00";

    /**
     * Final, so the same list instance lives as long as the object; copies and updates refill it
     * rather than replacing it.
     */
    private final List<FormaPago> formasPago = new ArrayList<>();

    /**
     * When true, calcularMontoIva leaves the user's montoIva alone and only stores the computed
     * value, so any difference shows up as a warning. Its setter fires no property-change event.
     */
    private boolean modificaIva;

    @Override
    protected ResultadoValidacion validacionExtra(final ResultadoValidacion resultado) {

        // The withholding total is the only check that stops validation on its own result. A
        // failure here returns before any per-field comparison runs.
        if (this.validarTotalRetencionMontoIva(resultado).esEstadoFallido()) {
            return resultado;
        }

        // Each later check stops only when its result is not successful and the shared state is
        // failed. A warning, such as a VAT amount that differs from the computed one, lets the
        // remaining checks still run.
        if ((!this.validarMontoIva(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        if ((!this.validarRetencionIva10(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        if ((!this.validarRetencionIva20(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        if ((!this.validarRetencionIva30Bienes(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        if ((!this.validarRetencionIva50(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        if ((!this.validarRetencionIva70Servicios(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        if ((!this.validarRetencionIvaCien(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        if ((!this.validarRetencionIvaNC(resultado).esEstadoExitoso()) && resultado.esEstadoFallido()) {
            return resultado;
        }

        // If nothing degraded the result, it is marked as passed; otherwise a warning or failure
        // state is returned unchanged.
        return resultado.esEstadoExitoso() ? resultado.pasarValidacion() : resultado;
    }

    @Override
    public ValoresComprobanteVenta crearCopiaEdicion() {
        // Builds a detached copy for editing, so changes can be discarded without touching this
        // instance.
        ValoresComprobanteVenta copia = new ValoresComprobanteVenta();
        // The inherited values and their computed counterparts are copied through the parent's
        // accessors, since this class does not hold them.
        copia.setBaseIvaCero(super.getBaseIvaCero());
        copia.setMontoIce(super.getMontoIce());
        copia.setRetencionIvaBienesCalculado(super.getRetencionIvaBienesCalculado());
        copia.setRetencionIvaServiciosCalculado(super.getRetencionIvaServiciosCalculado());
        copia.setRetencionIvaCienCalculado(super.getRetencionIvaCienCalculado());
        copia.setMontoIvaCalculado(super.getMontoIvaCalculado());
        copia.setRetencionIvaNCCalculado(super.getRetencionIvaNCCalculado());
        // Fields of this class are assigned directly, so building the copy fires no
        // property-change events from these assignments.
        copia.baseNoIva = this.baseNoIva;
        copia.baseIvaNoCero = this.baseIvaNoCero;
        copia.montoIva = this.montoIva;
        copia.baseExcentaIva = this.baseExcentaIva;
        copia.retencionIva10 = this.retencionIva10;
        copia.retencionIva20 = this.retencionIva20;
        copia.retencionIvaBienes = this.retencionIvaBienes;
        copia.retencionIvaServicios50 = this.retencionIvaServicios50;
        copia.retencionIvaServicios = this.retencionIvaServicios;
        copia.retencionIvaCien = this.retencionIvaCien;
        copia.retencionNCIva = this.retencionNCIva;
        // The copy gets its own list but holds the same FormaPago instances, so editing one
        // payment form in the copy also changes this object.
        copia.getFormasPago().addAll(this.getFormasPago());
        copia.setPropietario(this.propietario);
        return copia;
    }

    @Override
    public void actualizarInformacion(final ValoresComprobante copiaEdicion) {
        // Throws ClassCastException if given a ValoresComprobante of any other subtype.
        final ValoresComprobanteVenta valoresComprobante = (ValoresComprobanteVenta) copiaEdicion;
        this.setBaseNoIva(valoresComprobante.getBaseNoIva());
        this.setBaseIvaNoCero(valoresComprobante.getBaseIvaNoCero());
        this.setMontoIva(valoresComprobante.getMontoIva());
        this.setRetencionIvaBienes(valoresComprobante.getRetencionIvaBienes());
        this.setRetencionIvaServicios(valoresComprobante.getRetencionIvaServicios());
        this.setRetencionIvaCien(valoresComprobante.getRetencionIvaCien());
        this.setBaseExcentaIva(valoresComprobante.getBaseExcentaIva());
        this.setRetencionIva10(valoresComprobante.getRetencionIva10());
        this.setRetencionIva20(valoresComprobante.getRetencionIva20());
        this.setRetencionIvaServicios50(valoresComprobante.getRetencionIvaServicios50());
        this.setRetencionNCIva(valoresComprobante.getRetencionNCIva());
        // The payment forms are replaced, not merged: the list is cleared, then refilled with the
        // copy's entries.
        this.getFormasPago().clear();
        this.getFormasPago().addAll(valoresComprobante.getFormasPago());
        // The parent's values, such as the zero-rate base, are written back before the bases are
        // summed again, so the sum sees the final values.
        super.actualizarInformacion(copiaEdicion);
        this.calcularSumaBasesImponibles();
    }

    /**
     * Order matters: the VAT amount must be computed before the withholdings, because they read
     * montoIva, which calcularMontoIva may have just overwritten. The payment-form total comes
     * last because it includes that VAT amount.
     */
    protected void validacionAnotadaExitosa() {
        this.sumarBasesImponibles(this.getBaseNoIva(), this.getBaseIvaCero(), this.getBaseIvaNoCero(),
                this.getBaseExcentaIva());
        this.calcularMontoIva();
        this.calcularRetenciones();
        this.sumarMontoFormasPago(this.getBaseNoIva(), this.getBaseIvaCero(), this.getBaseIvaNoCero(),
                this.getMontoIva(), this.getMontoIce(), this.getBaseExcentaIva());

    }

    /**
     * Public entry used after an import or an edit write-back to refresh the base total without
     * recomputing VAT or withholdings.
     */
    public void calcularSumaBasesImponibles() {
        this.sumarBasesImponibles(this.getBaseNoIva(), this.getBaseIvaCero(), this.getBaseIvaNoCero(),
                this.getBaseExcentaIva());
    }


    private ResultadoValidacion validarMontoIva(final ResultadoValidacion resultado) {
        // compareTo ignores scale, so "12.0" typed by the user equals a computed 12.00, and no
        // warning is raised.
        if (Util.getBigDecimal(this.getMontoIva()).compareTo(this.getMontoIvaCalculado()) == 0) {
            return resultado;
        }
        // A mismatch only adds a warning, not a failure, so validacionExtra keeps checking the
        // withholdings after this.
        return resultado
                .pasarValidacionAdvertencia(String.format("El valor %s es diferente al valor calculado por el sistema %s", "Monto IVA", this.getMontoIvaCalculado().toString()));
    }

    private ResultadoValidacion validarRetencionIva10(final ResultadoValidacion resultadoValidacion) {
        // Compares the entered value with the computed one stored by calcularRetenciones; the
        // field name ends the message that is shown.
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(resultadoValidacion,
                Util.getBigDecimal(this.getRetencionIva10()), this.retencionIva10Calculado, "Retención IVA 10% Bienes");
    }

    private ResultadoValidacion validarRetencionIva20(final ResultadoValidacion resultadoValidacion) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(resultadoValidacion,
                Util.getBigDecimal(this.getRetencionIva20()), this.retencionIva20Calculado, "Retención IVA 20% Servicios");
    }

    private ResultadoValidacion validarRetencionIva30Bienes(final ResultadoValidacion resultado) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(resultado,
                Util.getBigDecimal(this.getRetencionIvaBienes()), this.retencionIvaBienesCalculado, "Retención IVA 30% Bienes");
    }

    private ResultadoValidacion validarRetencionIva50(final ResultadoValidacion resultadoValidacion) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(resultadoValidacion,
                Util.getBigDecimal(this.getRetencionIvaServicios50()), this.retencionIva50Calculado, "Retención IVA 50% Servicios");
    }

    private ResultadoValidacion validarRetencionIva70Servicios(final ResultadoValidacion resultado) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(resultado,
                Util.getBigDecimal(this.getRetencionIvaServicios()), this.retencionIvaServiciosCalculado, "Retención IVA 70% Servicios");
    }

    private ResultadoValidacion validarRetencionIvaCien(final ResultadoValidacion resultado) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(resultado,
                Util.getBigDecimal(this.getRetencionIvaCien()), this.retencionIvaCienCalculado, "Retención IVA 100%");
    }
    
    private ResultadoValidacion validarRetencionIvaNC(final ResultadoValidacion resultado) {
        return Retencion.validarValorDeRetencionCorrespondeAlCalculado(resultado,
                Util.getBigDecimal(this.getRetencionNCIva()), this.retencionIvaNCCalculado, "Retención IVA NC");
    }


    /**
     * sumarRetenciones runs first, so getSumaRetenciones reflects the seven current withholding
     * strings when it is compared.
     */
    private ResultadoValidacion validarTotalRetencionMontoIva(final ResultadoValidacion resultado) {
        this.sumarRetenciones(this.getRetencionIvaBienes(), this.getRetencionIvaServicios(), this.getRetencionIvaCien(),
                this.getRetencionIva10(), this.getRetencionIva20(), this.getRetencionIvaServicios50(), this.getRetencionNCIva());
        // BigDecimal.compareTo returns 1 only when the sum is strictly greater. Withholdings of
        // 8.00 and 5.00 (13.00) against a montoIva of 12.00 fail, while a sum of exactly 12.00
        // passes.
        if (this.getSumaRetenciones().compareTo(Util.getBigDecimal(this.getMontoIva())) == 1) {
            return resultado.fallarValidacion("La sumatoria de las Retenciones no puede ser mayor al valor Monto IVA");
        }

        return resultado;
    }

    private void calcularRetenciones() {
        // Every expected withholding uses montoIva as its base with a different catalog rate, so
        // changing montoIva shifts all seven at once.
        this.retencionIvaBienesCalculado = Util.getPorcentaje(Util.getBigDecimal(this.getMontoIva()),
                PorcentajeRetencion.RET_IVA_BIENES_30);
        this.retencionIvaServiciosCalculado = Util.getPorcentaje(Util.getBigDecimal(this.getMontoIva()),
                PorcentajeRetencion.RET_IVA_SERV_70);
        this.retencionIvaCienCalculado = Util.getPorcentaje(Util.getBigDecimal(this.getMontoIva()),
                PorcentajeRetencion.RET_IVA_CIEN);
        this.retencionIva20Calculado = Util.getPorcentaje(Util.getBigDecimal(this.getMontoIva()),
                PorcentajeRetencion.RETENCION_IVA_VEINTE);
        this.retencionIva50Calculado = Util.getPorcentaje(Util.getBigDecimal(this.getMontoIva()),
                PorcentajeRetencion.RETENCION_IVA_50);
        this.retencionIva10Calculado = Util.getPorcentaje(Util.getBigDecimal(this.getMontoIva()),
                PorcentajeRetencion.RETENCION_IVA_DIEZ);
        
        this.retencionIvaNCCalculado = Util.getPorcentaje(Util.getBigDecimal(this.getMontoIva()),
                PorcentajeRetencion.RET_IVA_NC);
    }

    private void calcularMontoIva() {
        // Casts the root model to Iva to read the current VAT rate; the result is stored as the
        // reference value that validarMontoIva compares against.
        final BigDecimal valorCalculado = Util.getPorcentaje(Util.getBigDecimal(this.getBaseIvaNoCero()),
                ((Iva) this.getRaizModelo()).getPorcentajeIva());

        this.setMontoIvaCalculado(valorCalculado);
        // Without a manual override, the computed amount replaces montoIva through the setter, so
        // listeners see the new value.
        if (!this.isModificaIva()) {
            this.setMontoIva(String.valueOf(valorCalculado));
        }

    }

    /**
     * Sets the owner before adding, then fires an event with a null old value and the live list as
     * the new value.
     */
    public void agregarFormasPago(final FormaPago formaPago) {
        formaPago.setPropietario(this);
        this.formasPago.add(formaPago);
        this.firePropertyChange(CC_FORMAS_PAGO, null, this.formasPago);
    }

    /**
     * Removal goes by List.remove, so it uses equals. An event fires only when an element was
     * actually removed, and the boolean tells the caller which case happened.
     */
    public boolean eliminarFormasPago(final FormaPago formaPago) {
        final boolean eliminado = this.formasPago.remove(formaPago);
        if (eliminado) {
            this.firePropertyChange(CC_FORMAS_PAGO, null, this.formasPago);
        }
        return eliminado;
    }

    /**
     * Convierte el elemento xml en el valor del objeto.
     *
     * @param elemento
     *            Xml del objeto a importar.
     * @return Valor generado desde el objeto.
     */
    @Override
    public Object importar(final Element elemento, final Map<String, Element> mapaData) {
        // getElementsByTagName searches every descendant, so item(0) is the first match in
        // document order. For the tags read without a null check, a missing tag throws
        // NullPointerException.
        NodeList valorList = elemento.getElementsByTagName("baseImponible");
        Element eValor = (Element) valorList.item(0);
        // The zero-rate base and ICE amount go through the parent's setters; the fields of this
        // class below are assigned directly.
        this.setBaseIvaCero(eValor.getTextContent().trim());

        valorList = elemento.getElementsByTagName("montoIce");
        eValor = (Element) valorList.item(0);
        this.setMontoIce(eValor.getTextContent().trim());

        valorList = elemento.getElementsByTagName("baseNoGraIva");
        eValor = (Element) valorList.item(0);
        this.baseNoIva = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("baseImpGrav");
        eValor = (Element) valorList.item(0);
        this.baseIvaNoCero = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("baseImpExe");
        eValor = (Element) valorList.item(0);
        this.baseExcentaIva = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("montoIva");
        eValor = (Element) valorList.item(0);
        this.montoIva = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("valRetBien10");
        eValor = (Element) valorList.item(0);
        // Older files may lack this tag, so the value keeps its current content instead of
        // failing.
        if (eValor != null) {
            this.retencionIva10 = eValor.getTextContent().trim();
        }

        valorList = elemento.getElementsByTagName("valRetServ20");
        eValor = (Element) valorList.item(0);
        if (eValor != null) {
            this.retencionIva20 = eValor.getTextContent().trim();
        }

        valorList = elemento.getElementsByTagName("valorRetBienes");
        eValor = (Element) valorList.item(0);
        this.retencionIvaBienes = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("valRetServ50");
        eValor = (Element) valorList.item(0);
        if (eValor != null) {
            this.retencionIvaServicios50 = eValor.getTextContent().trim();
        }

        valorList = elemento.getElementsByTagName("valorRetServicios");
        eValor = (Element) valorList.item(0);
        this.retencionIvaServicios = eValor.getTextContent().trim();

        valorList = elemento.getElementsByTagName("valRetServ100");
        eValor = (Element) valorList.item(0);
        this.retencionIvaCien = eValor.getTextContent().trim();
        
	    valorList = elemento.getElementsByTagName("valorRetencionNc");
	    eValor = (Element) valorList.item(0);
	    if(eValor != null) {
	        this.retencionNCIva = eValor.getTextContent().trim();
	    }

        
        // Payment forms are appended to any already in the list. Each goes through
        // agregarFormasPago, so it gets this object as its owner and fires one event per entry.
        valorList = elemento.getElementsByTagName("formaPago");
        for (int i = 0; i < valorList.getLength(); i++) {
            final Node nodo = valorList.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                final Element elem = (Element) nodo;
                final FormaPago formaPago = new FormaPago();
                formaPago.importar(elem, null);
                this.agregarFormasPago(formaPago);
            }
        }
        // Only the base total is refreshed here; the VAT and withholding values computed later
        // come from validacionAnotadaExitosa.
        this.calcularSumaBasesImponibles();

        return this;
    }

    // Getters and setters

    public String getBaseNoIva() {
        return this.baseNoIva;
    }

    public List<FormaPago> getFormasPago() {
        // Returns the live list, so callers that add or remove directly skip the owner assignment
        // and the property-change events of agregarFormasPago and eliminarFormasPago.
        return this.formasPago;
    }

    public String getBaseIvaNoCero() {
        return this.baseIvaNoCero;
    }

    public String getRetencionIvaBienes() {
        return this.retencionIvaBienes;
    }

    public String getRetencionIvaServicios() {
        return this.retencionIvaServicios;
    }

    public String getRetencionIvaCien() {
        return this.retencionIvaCien;
    }

    public String getMontoIva() {
        return this.montoIva;
    }

    public String getBaseExcentaIva() {
        return this.baseExcentaIva;
    }

    public String getRetencionIva10() {
        return this.retencionIva10;
    }

    public String getRetencionIva20() {
        return this.retencionIva20;
    }

    public String getRetencionIvaServicios50() {
        return this.retencionIvaServicios50;
    }

    public void setRetencionIvaServicios50(final String retencionIvaServicios50) {
        // Each setter keeps the old value so the event carries both the old and the new value.
        final String oldValue = this.retencionIvaServicios50;
        this.retencionIvaServicios50 = retencionIvaServicios50;
        this.firePropertyChange(RETENCION_IVA_SERVICIOS50, oldValue, this.retencionIvaServicios50);
    }

    public void setBaseNoIva(final String baseNoIva) {
        final String oldValue = this.baseNoIva;
        this.baseNoIva = baseNoIva;
        this.firePropertyChange(C_BASE_NO_IVA, oldValue, this.baseNoIva);
    }

    public void setBaseIvaNoCero(final String baseIvaNoCero) {
        final String oldValue = this.baseIvaNoCero;
        this.baseIvaNoCero = baseIvaNoCero;
        this.firePropertyChange(C_BASE_IVA_NO_CERO, oldValue, this.baseIvaNoCero);
    }

    public void setMontoIva(final String montoIva) {
        final String oldValue = this.montoIva;
        this.montoIva = montoIva;
        this.firePropertyChange(C_MONTO_IVA, oldValue, this.montoIva);
    }

    public void setRetencionIva10(final String retencionIva10) {
        final String oldValue = this.retencionIva10;
        this.retencionIva10 = retencionIva10;
        this.firePropertyChange(RETENCION_IVA_10, oldValue, this.retencionIva10);
    }

    public void setRetencionIva20(final String retencionIva20) {
        final String oldValue = this.retencionIva20;
        this.retencionIva20 = retencionIva20;
        this.firePropertyChange(RETENCION_IVA_20, oldValue, this.retencionIva20);
    }

    public void setRetencionIvaBienes(final String retencionIvaBienes) {
        final String oldValue = this.retencionIvaBienes;
        this.retencionIvaBienes = retencionIvaBienes;
        this.firePropertyChange(C_RET_IVA_BIENES, oldValue, this.retencionIvaBienes);
    }

    public void setRetencionIvaServicios(final String retencionIvaServicios) {
        final String oldValue = this.retencionIvaServicios;
        this.retencionIvaServicios = retencionIvaServicios;
        this.firePropertyChange(C_RET_IVA_SERVICIOS, oldValue, this.retencionIvaServicios);
    }

    public void setRetencionIvaCien(final String retencionIvaCien) {
        final String oldValue = this.retencionIvaCien;
        this.retencionIvaCien = retencionIvaCien;
        this.firePropertyChange(C_RET_IVA_CIEN, oldValue, this.retencionIvaCien);
    }

    public void setBaseExcentaIva(final String baseExcentaIva) {
        final String oldValue = this.baseExcentaIva;
        this.baseExcentaIva = baseExcentaIva;
        this.firePropertyChange(C_BASE_EXCENTA_IVA, oldValue, this.baseExcentaIva);
    }

    public String getRetencionNCIva() {
        return retencionNCIva;
    }

    public void setRetencionNCIva(String retencionNCIva) {
        final String oldValue = this.retencionNCIva;
        this.retencionNCIva = retencionNCIva;
        this.firePropertyChange(C_RET_IVA_NC, oldValue, this.retencionNCIva);
    }

    public boolean isModificaIva() {
        return modificaIva;
    }

    public void setModificaIva(boolean modificaIva) {
        // A plain assignment with no event; it only affects the next call to calcularMontoIva.
        this.modificaIva = modificaIva;
    }
}
