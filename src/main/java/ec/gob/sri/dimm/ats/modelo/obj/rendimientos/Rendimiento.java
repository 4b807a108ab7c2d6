/*
 * Holds one financial-returns record owned by an Iva: the withheld party, two Cuenta totals
 * (savings and exempt) and a list of ComprobanteRendimiento withholdings. It moves that record
 * between the in-memory model and XML. importar fills the existing children from a detail element
 * and appends withholding vouchers. exportar writes them back under detalleRendFinancieros, adding
 * period-dependent fields by asking the owning Iva's periodo. Editing goes through
 * crearCopiaEdicion, which builds a detached copy whose children point to the copy, and
 * actualizarInformacion, which pushes the edited values back into this record's own child objects.
 */
package ec.gob.sri.dimm.ats.modelo.obj.rendimientos;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Rendimiento extends ObjetoModeloSucesorValidable<Iva> implements InformacionEditable<Rendimiento>, Exportable, Importable {

    private static final long serialVersionUID = 8985281116003134300L;

    public static final String CC_COMPROBANTES_RETENCION = "comprobantesRetencion";
    public static final String C_CUENTAS = "tieneCuentas";

    private Retenido retenido;
    private Cuenta cuentaAhorro;
    private Cuenta cuentaExcenta;
    /**
     * Set to true by importar when either account has a non-zero deposit total; importar never
     * clears it, only setTieneCuentas does, which also notifies listeners under C_CUENTAS.
     */
    private boolean tieneCuentas;
    /**
     * Final and handed out live by getComprobantesRetencion; adding or removing through that list
     * skips the owner assignment and the CC_COMPROBANTES_RETENCION event done by the add and
     * remove methods here.
     */
    private final List<ComprobanteRendimiento> comprobantesRetencion;

    public Rendimiento() {
        // The catalog argument "6" given here is the same one exportarRetenido and
        // Retenido.importar pass to their catalog lookups.
        this.retenido = new Retenido("retenido", "idRetenido", "6");
        this.retenido.setPropietario(this);

        this.cuentaAhorro = new Cuenta();
        this.cuentaAhorro.setPropietario(this);

        this.cuentaExcenta = new Cuenta();
        this.cuentaExcenta.setPropietario(this);

        this.comprobantesRetencion = new ArrayList<>();
    }

    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();

        // The initial result is discarded. Checks run in the order retenido, cuentaAhorro,
        // cuentaExcenta, and the first failing result is returned as is, so later children are not
        // validated; vouchers and tieneCuentas are not checked here.
        resultado = this.retenido.validar();
        if (!resultado.esEstadoExitoso()) {
            return resultado;
        }

        resultado = this.cuentaAhorro.validar();
        if (!resultado.esEstadoExitoso()) {
            return resultado;
        }

        resultado = this.cuentaExcenta.validar();
        if (!resultado.esEstadoExitoso()) {
            return resultado;
        }

        // Reached only when all three children passed.
        return resultado.pasarValidacion();
    }

    @Override
    public Rendimiento crearCopiaEdicion() {
        // The new instance starts with fresh children and an empty voucher list from the
        // constructor; the children are then replaced by edit copies, while vouchers are not
        // copied.
        final Rendimiento copia = new Rendimiento();

        copia.setPropietario(this.propietario);
        copia.setRetenido(retenido.crearCopiaEdicion());
        // Retenido.crearCopiaEdicion gives its copy this record as owner, so each copied child is
        // re-owned to the copy to keep owner lookups and events on the edit copy.
        copia.getRetenido().setPropietario(copia);

        copia.setCuentaAhorro(cuentaAhorro.crearCopiaEdicion());
        copia.getCuentaAhorro().setPropietario(copia);

        copia.setCuentaExcenta(cuentaExcenta.crearCopiaEdicion());
        copia.getCuentaExcenta().setPropietario(copia);

        copia.setTieneCuentas(this.tieneCuentas);
        return copia;
    }

    @Override
    public void actualizarInformacion(Rendimiento copiaEdicion) {
        // Values are pushed into the existing child objects rather than replacing them, so the
        // children's owner links to this record stay as they are; the copy's voucher list is
        // ignored.
        this.getRetenido().actualizarInformacion(copiaEdicion.getRetenido());
        this.getCuentaAhorro().actualizarInformacion(copiaEdicion.getCuentaAhorro());
        this.getCuentaExcenta().actualizarInformacion(copiaEdicion.getCuentaExcenta());
        this.setTieneCuentas(copiaEdicion.isTieneCuentas());
    }

    public void agregarComprobantesRetencion(final ComprobanteRendimiento comprobanteRendimiento) {
        comprobanteRendimiento.setPropietario(this);
        this.comprobantesRetencion.add(comprobanteRendimiento);
        // Null is the old value and the list itself the new one, so listeners get the whole list
        // rather than the added voucher.
        this.firePropertyChange(CC_COMPROBANTES_RETENCION, null, this.comprobantesRetencion);
    }

    public boolean eliminarComprobantesRentecion(final ComprobanteRendimiento comprobanteRendimiento) {
        // List.remove matches by equals, so an equal but different instance is also removed; no
        // event fires when nothing was removed.
        final boolean eliminado = this.comprobantesRetencion.remove(comprobanteRendimiento);

        if (eliminado) {
            this.firePropertyChange(CC_COMPROBANTES_RETENCION, null, this.comprobantesRetencion);
        }

        return eliminado;
    }

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        // Retenido.importar searches all descendants of this element, so the retenido and
        // idRetenido tags must be inside it.
        this.getRetenido().importar(elemento, null);

        // getElementsByTagName searches all descendants; several ahorroPN elements are each
        // imported into the same Cuenta object. Example: a single ahorroPN with totalDep 150 sets
        // tieneCuentas, while one with 0 leaves it unchanged.
        NodeList nl = elemento.getElementsByTagName("ahorroPN");
        for (int i = 0; i < nl.getLength(); i++) {
            Node nodo = nl.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                this.getCuentaAhorro().importar(elem, null);
                if (Util.getBigDecimal(this.getCuentaAhorro().getTotalDeposito()).compareTo(BigDecimal.ZERO) != 0) {
                    // Assigned directly, so no C_CUENTAS event fires during import, and a zero
                    // total never sets it back to false.
                    this.tieneCuentas = true;
                }
            }
        }

        nl = elemento.getElementsByTagName("ctaExenta");
        for (int i = 0; i < nl.getLength(); i++) {
            Node nodo = nl.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                this.getCuentaExcenta().importar(elem, null);
                if (Util.getBigDecimal(this.getCuentaExcenta().getTotalDeposito()).compareTo(BigDecimal.ZERO) != 0) {
                    this.tieneCuentas = true;
                }
            }
        }

        // Each detRet becomes a new voucher appended to whatever the list already holds, with one
        // event per voucher.
        nl = elemento.getElementsByTagName("detRet");
        for (int i = 0; i < nl.getLength(); i++) {
            Node nodo = nl.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                final ComprobanteRendimiento comprobanteRetencion = new ComprobanteRendimiento();
                // The owner is set before importing; agregarComprobantesRetencion sets it again.
                comprobanteRetencion.setPropietario(this);
                comprobanteRetencion.importar(elem, null);
                this.agregarComprobantesRetencion(comprobanteRetencion);
            }
        }

        return this;
    }

    /**
     * @return the retenido
     */
    public Retenido getRetenido() {
        return retenido;
    }

    /**
     * @return the cuentaAhorro
     */
    public Cuenta getCuentaAhorro() {
        return cuentaAhorro;
    }

    /**
     * @return the cuentaExcenta
     */
    public Cuenta getCuentaExcenta() {
        return cuentaExcenta;
    }

    /**
     * @return the comprobantesRetencion
     */
    public List<ComprobanteRendimiento> getComprobantesRetencion() {
        return comprobantesRetencion;
    }

    /**
     * @param retenido the retenido to set
     */
    public void setRetenido(Retenido retenido) {
        this.retenido = retenido;
    }

    /**
     * @param cuentaAhorro the cuentaAhorro to set
     */
    public void setCuentaAhorro(Cuenta cuentaAhorro) {
        this.cuentaAhorro = cuentaAhorro;
    }

    /**
     * @param cuentaExcenta the cuentaExcenta to set
     */
    public void setCuentaExcenta(Cuenta cuentaExcenta) {
        this.cuentaExcenta = cuentaExcenta;
    }

    @Override
    public Element exportar(Document documento, Element elemento) {
        Element em;

        // Children are appended in a fixed order: retenido fields, the optional period fields,
        // ahorroPN, ctaExenta, then retenciones. The elemento argument is ignored and the new
        // element is returned unattached.
        Element detRendFin = documento.createElement("detalleRendFinancieros");

        exportarRetenido(documento, detRendFin);

        exportarRendimientosPorCuentasDeAhorroyExcentas(documento, detRendFin);
        
        // retenciones is always written, empty when there are no vouchers.
        em = obtenerRetencionesXml(documento);
        detRendFin.appendChild(em);

        return detRendFin;
    }

    private void exportarRetenido(Document documento, Element detRendFin) {
        Element em = documento.createElement("retenido");

        // The stored identification type is turned into its output code through the catalog;
        // importar reads it back with obtenerTipoIdentificacionSecuencia and the same first
        // argument.
        String codTipo = UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacion("6", this.getRetenido().getTipoIdentificacion());

        em.setTextContent(codTipo);
        detRendFin.appendChild(em);

        em = documento.createElement("idRetenido");
        em.setTextContent(this.getRetenido().getIdentificacion());
        detRendFin.appendChild(em);

        // These append after idRetenido, so the optional fields follow it in this order in the
        // output.
        exportarParteRelacionadaDesdeMarzo2015(documento, detRendFin);
        // Desde Mayo 2016
        exportarTipoDeRetenidoYRazonSocialDesdeMayo2016(documento, detRendFin);
    }

    /**
     * Exporta parteRelFid a nivel de rendimiento en los anexos desde Marzo 2015.
     *
     * @param documento documento XML de destino
     * @param detRendFin elemento del detalle de rendimientos financieros
     */
    private void exportarParteRelacionadaDesdeMarzo2015(Document documento, Element detRendFin) {
        // The owner must be an Iva or the cast throws; its periodo flag decides whether the field
        // appears, written as SI or NO.
        if (this.getPropietario().periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
            Element em = documento.createElement("parteRelFid");
            em.setTextContent(this.getRetenido().getParteRelacionada());
            detRendFin.appendChild(em);
        }
    }

    private void exportarTipoDeRetenidoYRazonSocialDesdeMayo2016(Document documento, final Element detRendFin) {
        // tipoRete and denoBenefi are written together under one period flag.
        if (this.getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            Element em = documento.createElement("tipoRete");
            em.setTextContent(this.getRetenido().getTipoProveedor());
            detRendFin.appendChild(em);

            em = documento.createElement("denoBenefi");
            em.setTextContent(this.getRetenido().getRazonSocial());
            detRendFin.appendChild(em);
        }
    }

    private void exportarRendimientosPorCuentasDeAhorroyExcentas(Document documento, Element detRendFin) {
        Element em;
        // ahorroPN and ctaExenta are always written, each with totalDep and rendGen taken as
        // stored strings, whatever tieneCuentas holds.
        em = documento.createElement("ahorroPN");

        Element ctaa = documento.createElement("totalDep");

        ctaa.setTextContent(this.getCuentaAhorro().getTotalDeposito());
        em.appendChild(ctaa);

        ctaa = documento.createElement("rendGen");
        ctaa.setTextContent(this.getCuentaAhorro().getRendimientoGenerado());
        em.appendChild(ctaa);

        detRendFin.appendChild(em);

        em = documento.createElement("ctaExenta");

        Element ctae = documento.createElement("totalDep");
        ctae.setTextContent(this.getCuentaExcenta().getTotalDeposito());
        em.appendChild(ctae);

        ctae = documento.createElement("rendGen");
        ctae.setTextContent(this.getCuentaExcenta().getRendimientoGenerado());
        em.appendChild(ctae);

        detRendFin.appendChild(em);
    }

    private Element obtenerRetencionesXml(Document documento) {
        Element retenciones = documento.createElement("retenciones");

        for (ComprobanteRendimiento cr : this.getComprobantesRetencion()) {
            // Each voucher builds its own detRet element; they are appended in list order.
            Element detRet = cr.exportar(documento, null);
            retenciones.appendChild(detRet);
        }
        return retenciones;
    }

    /**
     * @return the tieneCuentas
     */
    public boolean isTieneCuentas() {
        return tieneCuentas;
    }

    /**
     * @param tieneCuentas the tieneCuentas to set
     */
    public void setTieneCuentas(boolean tieneCuentas) {
        // The old value is passed along so listeners can tell whether the flag actually changed.
        boolean oldValue = this.tieneCuentas;
        this.tieneCuentas = tieneCuentas;
        this.firePropertyChange(C_CUENTAS, oldValue, this.tieneCuentas);
    }

}
