/*
 * Holds one export voucher: the inherited establishment, emission point, sequence, authorization
 * and date, plus a voucher type, its display text and a local FOB amount. It follows the same
 * cycle as the other model objects: an edit copy is made, changed and committed back through
 * actualizarInformacion, and an instance can be filled from an XML element. The annotations on the
 * fields are Bean Validation constraints that are checked by whatever validator runs over the
 * object.
 */
package ec.gob.sri.dimm.ats.modelo.obj.exportacion;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.ats.modelo.obj.Comprobante;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Información de Registro de documentos de Exportación
 *
 */
public class ComprobanteExportacion extends Comprobante {

    private static final long serialVersionUID = 8927883381908560518L;

    public static final String C_TIPO_COMPROBANTE = "tipoComprobante";
    public static final String C_VALOR_FOB_COMPROBANTE = "valorFobComprobante";

    @NotNull(message = "Debe seleccionar el tipo de Comprobante")
    private String tipoComprobante;
    private String descripcionTipoComprobante;

    /**
     * The pattern takes "0" or 1 to 12 digits with no leading zero, optionally followed by exactly
     * two decimals. For example, "0.00" and "123.45" pass, while "0123" and "1.5" fail.
     */
    @NotNull(message = "Debe ingresar el valor de Valor FOB del Comprobante Local")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor FOB del Comprobante Local  debe ser 12 enteros y 2 decimales. ")
    private String valorComprobanteLocal;

    /**
     * Starts at "0.00", which already satisfies both constraints.
     */
    public ComprobanteExportacion() {
        valorComprobanteLocal = "0.00";
    }

    /**
     * Copies every inherited and local field into a new instance and keeps the same propietario.
     */
    @Override
    public ComprobanteExportacion crearCopiaEdicion() {
        ComprobanteExportacion copia = new ComprobanteExportacion();
        copia.setEstablecimiento(super.getEstablecimiento());
        copia.setPuntoEmision(super.getPuntoEmision());
        copia.setSecuencial(super.getSecuencial());
        copia.setNumAutorizacion(super.getNumAutorizacion());
        copia.setFechaEmision(super.getFechaEmision());
        copia.setTipoComprobante(tipoComprobante);
        copia.setDescripcionTipoComprobante(descripcionTipoComprobante);
        copia.setValorComprobanteLocal(valorComprobanteLocal);
        copia.setPropietario(propietario);
        return copia;
    }

    /**
     * Local fields go through their setters, so change events fire before the superclass copies
     * the inherited fields.
     */
    @Override
    public void actualizarInformacion(Comprobante copiaEdicion) {
        ComprobanteExportacion comprobanteExportacion = (ComprobanteExportacion) copiaEdicion;
        setTipoComprobante(comprobanteExportacion.getTipoComprobante());
        setDescripcionTipoComprobante(comprobanteExportacion.getDescripcionTipoComprobante());
        setValorComprobanteLocal(comprobanteExportacion.getValorComprobanteLocal());
        super.actualizarInformacion(copiaEdicion);
    }

    /**
     * Every tag is required, since a missing one leaves item(0) null and the dereference throws.
     * The first five values are stored untrimmed, while the type and the FOB amount are trimmed.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("establecimiento");
        Element eValor = (Element) valorList.item(0);
        setEstablecimiento(eValor.getTextContent());

        valorList = elemento.getElementsByTagName("puntoEmision");
        eValor = (Element) valorList.item(0);
        setPuntoEmision(eValor.getTextContent());

        valorList = elemento.getElementsByTagName("secuencial");
        eValor = (Element) valorList.item(0);
        setSecuencial(eValor.getTextContent());

        valorList = elemento.getElementsByTagName("autorizacion");
        eValor = (Element) valorList.item(0);
        setNumAutorizacion(eValor.getTextContent());

        valorList = elemento.getElementsByTagName("fechaEmision");
        eValor = (Element) valorList.item(0);
        setFechaEmision(Util.importarFecha(eValor));

        valorList = elemento.getElementsByTagName(C_TIPO_COMPROBANTE);
        eValor = (Element) valorList.item(0);
        // These are assigned directly, bypassing the setters. No change events fire and the type
        // is not uppercased.
        tipoComprobante = eValor.getTextContent().trim();
        // The display text is the code, a hyphen, then the catalog description. For example, code
        // "AB" gives "AB-" followed by that description.
        descripcionTipoComprobante = getTipoComprobante() + "-" + UtilCatalogosATS.crearInstancia().obtenerDescripcionComprobante(getTipoComprobante());

        valorList = elemento.getElementsByTagName("valorFOBComprobante");
        eValor = (Element) valorList.item(0);
        valorComprobanteLocal = eValor.getTextContent().trim();

        return this;
    }

    public String getTipoComprobante() {
        return tipoComprobante;
    }

    public String getDescripcionTipoComprobante() {
        return descripcionTipoComprobante;
    }

    public String getValorComprobanteLocal() {
        return valorComprobanteLocal;
    }

    public void setTipoComprobante(String tipoComprobante) {
        String oldValue = this.tipoComprobante;
        // Null or empty values are stored as given, which avoids calling toUpperCase on null.
        // Anything else is uppercased, so "ab" becomes "AB".
        this.tipoComprobante = StringUtil.isNullOrEmpty(tipoComprobante) ? tipoComprobante : tipoComprobante.toUpperCase();
        firePropertyChange(C_TIPO_COMPROBANTE, oldValue, this.tipoComprobante);
    }

    public void setDescripcionTipoComprobante(String descripcionTipoComprobante) {
        this.descripcionTipoComprobante = descripcionTipoComprobante;
    }

    public void setValorComprobanteLocal(String valorComprobanteLocal) {
        String oldValue = this.valorComprobanteLocal;
        this.valorComprobanteLocal = valorComprobanteLocal;
        firePropertyChange(C_VALOR_FOB_COMPROBANTE, oldValue, this.valorComprobanteLocal);
    }

    /**
     * Joins the three parts with hyphens. For example, "001", "002" and "000000123" give
     * "001-002-000000123".
     */
    public String getFactura() {
        return new StringBuilder().append(getEstablecimiento()).append("-").append(getPuntoEmision()).append("-").append(getSecuencial()).toString();
    }
}
