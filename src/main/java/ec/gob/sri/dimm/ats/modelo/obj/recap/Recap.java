/*
 * Builds one recap record for an Iva declaration and moves it to and from XML. The record is made
 * of establishment, recap data, consumption, local/foreign payment and withholding-voucher parts,
 * plus a list of DetalleAir entries. The constructor creates every part and makes this object its
 * owner, and crearCopiaEdicion repeats that wiring for an edit copy. validarObjeto checks only the
 * groups that the validation context marks as active. importar fills all parts from one element,
 * and exportar writes a detalleRecap element in a fixed order, with some children depending on the
 * owner's Iva period.
 */
package ec.gob.sri.dimm.ats.modelo.obj.recap;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.DetalleAir;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.PagoLocalExterior;
import ec.gob.sri.dimm.ats.modelo.obj.compras.ComprobanteRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Compensacion;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The owner is always treated as an Iva: exportar and its helpers cast getPropietario() to Iva and
 * read its periodo, so a Recap must be attached to an Iva before it is exported.
 */
public class Recap extends ObjetoModeloSucesorValidable<Iva> implements InformacionEditable<Recap>, Exportable, Importable {

    private static final long serialVersionUID = -6313537778716383151L;

    /**
     * Nombre de la colección detalles air
     */
    public static final String CC_DETALLES_AIR = "detallesAir";

    /**
     * Información del establecimiento.
     */
    private Establecimiento establecimiento;

    /**
     * Información del recap.
     */
    private DatosRecap recap;

    /**
     * Información del consumo.
     */
    private Consumo consumo;

    /**
     * Información del pago local exterior.
     */
    private PagoLocalExterior pagoLocalExterior;

    /**
     * Información del comprobante de retencion.
     */
    private ComprobanteRetencion comprobanteRetencion;

    /**
     * Colección de detalle air.
     */
    private final List<DetalleAir> detallesAir;

    /**
     * Constructor para el recap.
     */
    public Recap() {
        // The first two names are the same element names exportar writes for the establishment,
        // and "5" is the same catalog code that obtenerEstablecimientoRecap passes to the
        // identification-type lookup.
        establecimiento = new Establecimiento("establecimientoRecap", "identificacionRecap", "5");
        // Every part gets this object as owner right after creation, so each part can reach back
        // to the Recap that holds it.
        this.establecimiento.setPropietario(this);
        recap = new DatosRecap();
        recap.setPropietario(this);
        consumo = new Consumo();
        consumo.setPropietario(this);
        // The five names match the element names that exportar writes at the end of detalleRecap
        // from this voucher's getters.
        comprobanteRetencion = new ComprobanteRetencion("establecimiento", "puntoEmision", "secuencial", "autorizacion",
                "fechaEmision");
        comprobanteRetencion.setPropietario(this);
        pagoLocalExterior = new PagoLocalExterior();
        pagoLocalExterior.setPropietario(this);
        // The list is final and never replaced; it is only changed through agregarDetallesAir and
        // eliminarDetallesAir, or directly through the live list that getDetallesAir returns.
        detallesAir = new ArrayList<>();
    }

    /**
     * Inicializa la información de las entidades que contiene.
     */
    public void inicializar() {
        // Only the recap data part is initialized here; the establishment, consumption, payment
        // and voucher parts keep their constructor state.
        recap.inicializar();
    }

    @Override
    public Recap crearCopiaEdicion() {
        // The no-argument constructor already builds fresh parts, and the lines below replace them
        // with copies; detallesAir is not copied, so the copy always starts with an empty list.
        Recap copia = new Recap();
        // The cast requires the current owner to be an Iva or null.
        copia.setPropietario(propietario);

        // Each copied part is re-owned by the copy immediately after it is set, so edits on the
        // copy never link back to the original Recap.
        copia.setEstablecimiento(establecimiento.crearCopiaEdicion());
        copia.getEstablecimiento().setPropietario(copia);
        copia.setRecap(recap.crearCopiaEdicion());
        copia.getRecap().setPropietario(copia);
        copia.setConsumo(consumo.crearCopiaEdicion());
        copia.getConsumo().setPropietario(copia);
        copia.setPagoLocalExterior(pagoLocalExterior.crearCopiaEdicion());
        copia.getPagoLocalExterior().setPropietario(copia);
        copia.setComprobanteRetencion(comprobanteRetencion.crearCopiaEdicion());
        copia.getComprobanteRetencion().setPropietario(copia);
        return copia;
    }

    @Override
    public void actualizarInformacion(Recap copiaEdicion) {
        // Los valores de la copia pasan a las partes existentes, que siguen perteneciendo a este recap.
        establecimiento.actualizarInformacion(copiaEdicion.getEstablecimiento());
        recap.actualizarInformacion(copiaEdicion.getRecap());
        consumo.actualizarInformacion(copiaEdicion.getConsumo());
        pagoLocalExterior.actualizarInformacion(copiaEdicion.getPagoLocalExterior());
        comprobanteRetencion.actualizarInformacion(copiaEdicion.getComprobanteRetencion());
    }

    /**
     * Añade un nuevo detalle air recap.
     *
     * @param detalleAir detalle air a añadir.
     */
    public void agregarDetallesAir(DetalleAir detalleAir) {
        // The owner is set before the add, so the detail already points to this Recap when
        // listeners receive the event. The whole list is sent as the new value, so listeners read
        // it again instead of getting only the added item.
        detalleAir.setPropietario(this);
        detallesAir.add(detalleAir);
        firePropertyChange(CC_DETALLES_AIR, null, detallesAir);
    }

    /**
     * Elimina un detalle del air recap.
     *
     * @param detalleAir : El detalle del air a eliminar.
     * @return Boolean : {@code true} si el detalle del air se eliminó.
     */
    public boolean eliminarDetallesAir(DetalleAir detalleAir) {
        // List.remove uses equals and drops only the first match; when nothing matches, no event
        // is fired and false is returned.
        boolean eliminado = detallesAir.remove(detalleAir);
        if (eliminado) {
            firePropertyChange(CC_DETALLES_AIR, null, detallesAir);
        }
        return eliminado;
    }

    @Override
    protected ResultadoValidacion validarObjeto() {
        // A group is validated only when the context stores the matching InfoPantallas constant
        // under its own string key. The first failing result is returned at once. Consumption and
        // the DetalleAir list are never checked here.
        ResultadoValidacion resultado = new ResultadoValidacion();
        if (InfoPantallas.RECAP_INFORMACION_ESTABLECIMIENTO
                .equals(getContextoValidacion().obtener(InfoPantallas.RECAP_INFORMACION_ESTABLECIMIENTO.toString()))) {
            // Establishment is checked before recap data, so a failing establishment hides any
            // errors in the recap data.
            resultado = establecimiento.validar();
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }
            resultado = recap.validar();
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }
        }
        if (InfoPantallas.RECAP_PAGO_LOCAL.equals(getContextoValidacion().obtener(InfoPantallas.RECAP_PAGO_LOCAL.toString()))) {
            resultado = pagoLocalExterior.validar();
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }
            resultado = comprobanteRetencion.validar();
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }
        }
        // Reached when every active group passed, or with a fresh result when neither screen is
        // active in the context.
        return resultado.pasarValidacion();
    }

    /**
     * @return the establecimiento
     */
    public Establecimiento getEstablecimiento() {
        return establecimiento;
    }

    /**
     * @return the recap
     */
    public DatosRecap getRecap() {
        return recap;
    }

    /**
     * @return the consumo
     */
    public Consumo getConsumo() {
        return consumo;
    }

    /**
     * @return the pagoLocalExterior
     */
    public PagoLocalExterior getPagoLocalExterior() {
        return pagoLocalExterior;
    }

    /**
     * @return the comprobanteRetencion
     */
    public ComprobanteRetencion getComprobanteRetencion() {
        return comprobanteRetencion;
    }

    /**
     * @return the detallesAir
     */
    public List<DetalleAir> getDetallesAir() {
        // Changes made through this live list fire no property-change event.
        return detallesAir;
    }

    /**
     * @param establecimiento the establecimiento to set
     */
    public void setEstablecimiento(Establecimiento establecimiento) {
        this.establecimiento = establecimiento;
    }

    /**
     * @param recap the recap to set
     */
    public void setRecap(DatosRecap recap) {
        this.recap = recap;
    }

    /**
     * @param consumo the consumo to set
     */
    public void setConsumo(Consumo consumo) {
        this.consumo = consumo;
    }

    /**
     * @param pagoLocalExterior the pagoLocalExterior to set
     */
    public void setPagoLocalExterior(PagoLocalExterior pagoLocalExterior) {
        this.pagoLocalExterior = pagoLocalExterior;
    }

    /**
     * @param comprobanteRetencion the comprobanteRetencion to set
     */
    public void setComprobanteRetencion(ComprobanteRetencion comprobanteRetencion) {
        this.comprobanteRetencion = comprobanteRetencion;
    }

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {

        // Every part reads from the same element, and mapaData is ignored. Only the payment part
        // is conditional: it is imported only when Util finds a pagoExterior element.
        getEstablecimiento().importar(elemento, null);
        getRecap().importar(elemento, null);
        getConsumo().importar(elemento, null);
        if (Util.existeElementoImportar(elemento, "pagoExterior")) {
            getPagoLocalExterior().importar(elemento, null);
        }
        getComprobanteRetencion().importar(elemento, null);

        // getElementsByTagName returns descendants at any depth in document order. New details are
        // appended to the existing list, so importing twice duplicates them.
        NodeList nl = elemento.getElementsByTagName("detalleAir");
        for (int i = 0; i < nl.getLength(); i++) {
            Node nodo = nl.item(i);
            // Only element nodes are turned into details.
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                DetalleAir detalleAir = new DetalleAir();
                // The owner is set before importar runs, so the detail can reach this Recap while
                // it reads its data; agregarDetallesAir sets it again and fires the change event.
                detalleAir.setPropietario(this);
                detalleAir.importar(elem, null);
                this.agregarDetallesAir(detalleAir);
            }
        }
        return this;
    }

    @Override
    public Element exportar(Document documento, Element e) {
        // The parameter e is not used; a new detailRecap element is returned for the caller to
        // append. The order of appends below fixes the order of children in the output.
        Element detalleRecap = documento.createElement("detalleRecap");

        Element em;
        em = documento.createElement("establecimientoRecap");
        // This text comes from the catalog lookup on the identification type, not from a stored
        // establishment value.
        em.setTextContent(obtenerEstablecimientoRecap());
        detalleRecap.appendChild(em);

        em = documento.createElement("identificacionRecap");
        em.setTextContent(getEstablecimiento().getIdentificacion());
        detalleRecap.appendChild(em);

        // If there is no owner, the cast succeeds but reading periodo throws a
        // NullPointerException.
        if (getPropietario().periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
            em = documento.createElement("parteRelRec");
            em.setTextContent(getEstablecimiento().getParteRelacionada());
            detalleRecap.appendChild(em);
        }

        // From May 2016 periods on, tipoEst and denoCliRecaps are written, each one only when its
        // value is non-null; in earlier periods neither is written.
        if (getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            if (getEstablecimiento().getTipoProveedor() != null) {
                em = documento.createElement("tipoEst");
                em.setTextContent(getEstablecimiento().getTipoProveedor());
                detalleRecap.appendChild(em);
            }

            if (getEstablecimiento().getRazonSocial() != null) {
                em = documento.createElement("denoCliRecaps");
                em.setTextContent(getEstablecimiento().getRazonSocial());
                detalleRecap.appendChild(em);
            }
        }

        em = documento.createElement("tipoComprobante");
        em.setTextContent(getRecap().getTipoComprobante());
        detalleRecap.appendChild(em);

        em = documento.createElement("numeroRecap");
        em.setTextContent(getRecap().getNumeroRecap());
        detalleRecap.appendChild(em);

        em = documento.createElement("fechaPago");
        em.setTextContent(Util.dateToStringWithFormat(getRecap().getFechaPago(), Constantes.FORMATO_FECHA.toPattern()));
        detalleRecap.appendChild(em);

        em = documento.createElement("tarjetaCredito");
        em.setTextContent(getRecap().getTipoTarjetaCredito());
        detalleRecap.appendChild(em);

        em = documento.createElement("fechaEmisionRecap");
        em.setTextContent(Util.dateToStringWithFormat(getRecap().getFechaEmision(), Constantes.FORMATO_FECHA.toPattern()));
        detalleRecap.appendChild(em);

        em = documento.createElement("consumoCero");
        em.setTextContent(getConsumo().getConsumoCero());
        detalleRecap.appendChild(em);

        em = documento.createElement("consumoGravado");
        em.setTextContent(getConsumo().getConsumoGravado());
        detalleRecap.appendChild(em);

        em = documento.createElement("totalConsumo");
        em.setTextContent(getConsumo().getTotalConsumo());
        detalleRecap.appendChild(em);

        em = documento.createElement("montoIva");
        em.setTextContent(getConsumo().getMontoIva());
        detalleRecap.appendChild(em);
        // When the period allows it, compensaciones is placed between montoIva and comision.
        exportarCompensacionesDesdeMayo2016(documento, detalleRecap);

        em = documento.createElement("comision");
        em.setTextContent(getConsumo().getComision());
        detalleRecap.appendChild(em);

        em = documento.createElement("numeroVouchers");
        em.setTextContent(getConsumo().getNumVouchers());
        detalleRecap.appendChild(em);

        // The withholding amounts are placed between numeroVouchers and the payment element.
        exportarRetenciones(documento, detalleRecap);

        // The payment part is written only for periods from January 2013 on. Its own exportar
        // builds that element.
        if (getPagoLocalExterior() != null && getPropietario().periodo.isPeriodoDesdeEnero2013()) {
            em = getPagoLocalExterior().exportar(documento, null);
            detalleRecap.appendChild(em);
        }

        // The air element is always written, even when there are no details, in which case it is
        // empty.
        em = obtenerAirXml(documento);
        detalleRecap.appendChild(em);

        em = documento.createElement("establecimiento");
        em.setTextContent(getComprobanteRetencion().getEstablecimiento());
        detalleRecap.appendChild(em);

        em = documento.createElement("puntoEmision");
        em.setTextContent(getComprobanteRetencion().getPuntoEmision());
        detalleRecap.appendChild(em);

        em = documento.createElement("secuencial");
        em.setTextContent(getComprobanteRetencion().getSecuencial());
        detalleRecap.appendChild(em);

        em = documento.createElement("autorizacion");
        em.setTextContent(getComprobanteRetencion().getNumAutorizacion());
        detalleRecap.appendChild(em);

        em = documento.createElement("fechaEmision");
        em.setTextContent(
                Util.dateToStringWithFormat(getComprobanteRetencion().getFechaEmision(), Constantes.FORMATO_FECHA.toPattern()));
        detalleRecap.appendChild(em);

        return detalleRecap;
    }

    /**
     * @param documento {@link Document}
     * @param detalleRecap {@link Element}
     */
    private void exportarCompensacionesDesdeMayo2016(Document documento, Element detalleRecap) {
        // Once the period qualifies, the compensaciones container is written even if the
        // consumption has no compensations.
        if (getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            Element compensaciones = documento.createElement("compensaciones");
            for (Compensacion compensacion : getConsumo().getCompensaciones()) {
                compensaciones.appendChild(compensacion.exportar(documento, null));
            }
            detalleRecap.appendChild(compensaciones);
        }
    }

    /**
     * @param documento {@link Document}
     * @param detalleRecap {@link Element}
     */
    private void exportarRetenciones(Document documento, Element detalleRecap) {
        Element em;
        em = documento.createElement("valRetBien10");
        em.setTextContent(getConsumo().getRetencionIvaDiez());
        detalleRecap.appendChild(em);

        em = documento.createElement("valRetServ20");
        em.setTextContent(getConsumo().getRetencionIvaVeinte());
        detalleRecap.appendChild(em);

        em = documento.createElement("valorRetBienes");
        em.setTextContent(getConsumo().getRetencionIvaBienes());
        detalleRecap.appendChild(em);

        // From January 2016 periods on, valRetServ50 is inserted between valorRetBienes and
        // valorRetServicios; earlier periods leave it out and keep the other amounts in the same
        // order.
        if (getPropietario().periodo.isAnexoEnPeriodoDesdeEnero2016()) {
            em = documento.createElement("valRetServ50");
            em.setTextContent(getConsumo().getRetencionIvaServicios50());
            detalleRecap.appendChild(em);
        }

        em = documento.createElement("valorRetServicios");
        em.setTextContent(getConsumo().getRetencionIvaServicios());
        detalleRecap.appendChild(em);

        em = documento.createElement("valRetServ100");
        em.setTextContent(getConsumo().getRetencionIvaCien());
        detalleRecap.appendChild(em);
    }

    /**
     * @return String
     */
    private String obtenerEstablecimientoRecap() {
        // A catalog helper is created on every call, and the stored identification type is
        // translated under catalog code "5", the same code passed to the Establecimiento
        // constructor.
        String establecimientoRecap = UtilCatalogosATS.crearInstancia()
                .obtenerTipoIdentificacion("5", getEstablecimiento().getTipoIdentificacion());
        return establecimientoRecap;
    }

    private Element obtenerAirXml(Document documento) {
        Element air;
        air = documento.createElement("air");
        // Details are exported in list order, which is the order they were added or imported.
        for (DetalleAir dta : getDetallesAir()) {
            Element em = dta.exportar(documento, null);
            air.appendChild(em);
        }
        return air;
    }

}
