/*
 * Models a foreign buyer on an export record, with its identification, related-party flag and a
 * PagoLocalExterior owned by it. It is validated, copied for editing and committed back, and
 * converted to and from the XML export element. Validation runs the identification check, then
 * period-dependent checks, then the payment's own validation. Import and export read the period
 * through getRaizModelo(), which is cast to Iva, so the root model must be an Iva. The XML
 * children are read by tag name but written in a fixed order, some only for certain periods or
 * identification types.
 */
package ec.gob.sri.dimm.ats.modelo.obj.exportacion;

import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;
import ec.gob.sri.dimm.ats.modelo.obj.FiscalidadInternacional;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.PagoLocalExterior;
import ec.gob.sri.dimm.ats.modelo.obj.Sujeto;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClienteExportacion extends Sujeto implements Importable, Exportable {

    private static final long serialVersionUID = -7165096025356786368L;
    public static final String C_PARTE_RELACIONADA = "parteRelacionada";
    private boolean parteRelacionada;
    private PagoLocalExterior pagoLocalExterior;

    /**
     * Starts as not related and creates a payment in export mode whose owner is this buyer, so
     * payment code can reach back to it.
     */
    public ClienteExportacion() {
        parteRelacionada = false;
        pagoLocalExterior = new PagoLocalExterior(true);
        pagoLocalExterior.setPropietario(this);
    }

    public ClienteExportacion(String tipoIdentificacion, String identificacion, String txVentas) {
        super(tipoIdentificacion, identificacion, txVentas);
        pagoLocalExterior = new PagoLocalExterior(true);
        pagoLocalExterior.setPropietario(this);
    }

    /**
     * Stops at the first failing step and returns its result. The steps are the identification
     * check, then validacionExtra, then the payment validation. Only when all pass is the result
     * marked as passed.
     */
    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();
        // Type "L" goes to the other-identifications validator with the bounds 3 and 13 and the
        // label "PLACA o RAMV/CPN". Every other type goes to the general validator with the same
        // bounds.
        if ("L".equals(getTipoIdentificacion())) {
            if (!ValidacionIdentificacion.validarOtrasIdentificaciones(getTipoIdentificacion(), getIdentificacion(), resultado, 3, 13, "PLACA o RAMV/CPN").esEstadoExitoso()) {
                return resultado;
            }
        } else {
            if (!ValidacionIdentificacion.validarTodaIdentificacion(getTipoIdentificacion(), getIdentificacion(), resultado, 3, 13).esEstadoExitoso()) {
                return resultado;
            }
        }
        if (!validacionExtra(resultado).esEstadoExitoso()) {
            return resultado;
        }
        if (resultado.esEstadoExitoso()) {
            // The payment's result replaces the local one, so its messages are what the caller
            // sees on failure.
            resultado = getPagoLocalExterior().validar();
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }
        }
        return resultado.pasarValidacion();
    }

    /**
     * Adds checks only for periods from May 2016 on and only for identification type "P". There a
     * client type is required, and the business name is then checked with the label "exportador".
     * In all other cases the incoming result comes back unchanged.
     */
    @Override
    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
        Iva iva = (Iva) getRaizModelo();
        if (iva.periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            if ("P".equals(getTipoIdentificacion())) {
                if (getTipoProveedor() == null) {
                    resultado.fallarValidacion("Debe seleccionar el tipo de cliente");
                    return resultado;
                }
                resultado = validarRazonSocial(iva.periodo, "exportador", resultado);
            }
        }
        return resultado;
    }

    /**
     * Builds a detached copy for an edit form. The payment is copied through its own
     * crearCopiaEdicion, its owner is pointed at the copy and it is forced into export mode, so
     * edits never touch this instance's payment. The copy shares this buyer's propietario.
     */
    @Override
    public ClienteExportacion crearCopiaEdicion() {
        ClienteExportacion copia = new ClienteExportacion();
        copia.setTipoIdentificacion(super.getTipoIdentificacion());
        copia.setIdentificacion(super.getIdentificacion());
        copia.setDescripcionTipoIdentificacion(super.getDescripcionTipoIdentificacion());
        copia.setParteRelacionada(parteRelacionada);
        copia.setTipoProveedor(super.getTipoProveedor());
        copia.setDescripcionTipoProveedor(super.getDescripcionTipoProveedor());
        copia.setRazonSocial(super.getRazonSocial());
        copia.setPropietario(propietario);
        copia.setPagoLocalExterior(pagoLocalExterior.crearCopiaEdicion());
        copia.getPagoLocalExterior().setPropietario(copia);
        copia.getPagoLocalExterior().setExportacion(true);
        return copia;
    }

    /**
     * Commits an edited copy. It adopts the copy's PagoLocalExterior object itself rather than
     * copying it, and sets local fields before delegating the shared Sujeto fields to the
     * superclass.
     */
    @Override
    public void actualizarInformacion(Sujeto copiaEdicion) {
        ClienteExportacion comprador = (ClienteExportacion) copiaEdicion;
        setParteRelacionada(comprador.parteRelacionada);
        setPagoLocalExterior(((ClienteExportacion) copiaEdicion).getPagoLocalExterior());
        getPagoLocalExterior().setPropietario(this);
        super.actualizarInformacion(copiaEdicion);
    }

    /**
     * tpIdClienteEx and idClienteEx must be present, since item(0) would otherwise be null and
     * dereferencing it throws. getElementsByTagName searches all descendants, so the first match
     * in document order is used. If parteRelExp is absent, the current flag (false by default) is
     * kept.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("tpIdClienteEx");
        Element eValor = (Element) valorList.item(0);
        // Converts the XML code into the internal identification type through the catalog.
        // exportar converts back with the same first argument "4".
        setTipoIdentificacion(UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacionSecuencia("4", eValor.getTextContent().trim()));
        setDescripcionTipoIdentificacion(Constantes.CATALOGOS_SUJETO.get(getTipoIdentificacion()));
        valorList = elemento.getElementsByTagName("idClienteEx");
        eValor = (Element) valorList.item(0);
        setIdentificacion(eValor.getTextContent().trim());
        if (Util.existeElementoImportar(elemento, "parteRelExp")) {
            valorList = elemento.getElementsByTagName("parteRelExp");
            eValor = (Element) valorList.item(0);
            setParteRelacionada(Util.importarBooleano(eValor));
        }
        importarTipoClienteYRazonSocial(elemento);
        importarPago(elemento);
        return this;
    }

    private void importarPago(Element elemento) {
        // The fiscal data is parsed from the same element by the existing FiscalidadInternacional,
        // with no data map, and the object it returns replaces the current one.
        getPagoLocalExterior().setFiscalidad((FiscalidadInternacional) getPagoLocalExterior().getFiscalidad().importarEnExportacion(elemento, null));
    }

    /**
     * Both tags are optional, so a file without them leaves client type and business name
     * unchanged. The type description comes from the TIPOSIDPROV catalog.
     */
    private void importarTipoClienteYRazonSocial(Element elemento) {
        if (Util.existeElementoImportar(elemento, "tipoCli")) {
            NodeList valorList = elemento.getElementsByTagName("tipoCli");
            Element eValor = (Element) valorList.item(0);
            setTipoProveedor(eValor.getTextContent().trim());
            setDescripcionTipoProveedor(UtilCatalogosATS.obtenerNombreDetalleCatalogo(Constantes.CAT_TIPOS_PROVEEDORES, getTipoProveedor()));
        }
        if (Util.existeElementoImportar(elemento, "denoExpCli")) {
            NodeList valorList = elemento.getElementsByTagName("denoExpCli");
            Element eValor = (Element) valorList.item(0);
            setRazonSocial(eValor.getTextContent().trim());
        }
    }

    /**
     * Appends children to the given parent and returns that same parent. The order is
     * tpIdClienteEx, idClienteEx, parteRelExp, then tipoCli and denoExpCli, then the four fiscal
     * tags, then paisEfecExp, and last pagoRegFis. parteRelExp is always written as SI or NO.
     */
    public Element exportar(Document documento, Element tagDetallExportacion) {
        Element emDetExp = null;
        emDetExp = documento.createElement("tpIdClienteEx");
        emDetExp.setTextContent(UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacion("4", getTipoIdentificacion()));
        tagDetallExportacion.appendChild(emDetExp);
        emDetExp = documento.createElement("idClienteEx");
        emDetExp.setTextContent(getIdentificacion());
        tagDetallExportacion.appendChild(emDetExp);
        emDetExp = documento.createElement("parteRelExp");
        emDetExp.setTextContent(getParteRelacionada());
        tagDetallExportacion.appendChild(emDetExp);
        exportarDenominacionYRazonSocialDesdeMayo2016(documento, tagDetallExportacion);
        exportarFiscalidadDesdeMayo2016(documento, tagDetallExportacion);
        emDetExp = documento.createElement("paisEfecExp");
        emDetExp.setTextContent(getPagoLocalExterior().getFiscalidad().getPaisPago());
        tagDetallExportacion.appendChild(emDetExp);
        // pagoRegFis is written only for type "P" in periods from March 2015 to April 2016. In any
        // other period the tag is left out, even for type "P".
        if ("P".equals(getTipoIdentificacion())) {
            if (((Iva) getRaizModelo()).periodo.isAnexoEnPeriodoDesdeMarzo2015HastaAbril2016()) {
                emDetExp = documento.createElement("pagoRegFis");
                emDetExp.setTextContent(getPagoLocalExterior().getPagoRegimenFiscal());
                tagDetallExportacion.appendChild(emDetExp);
            }
        }
        return tagDetallExportacion;
    }

    /**
     * Written only for periods from May 2016 on. This matches the condition under which
     * validacionExtra requires a client type for type "P".
     */
    private void exportarDenominacionYRazonSocialDesdeMayo2016(Document documento, Element tagDetallExportacion) {
        Element em = null;
        if (((Iva) getRaizModelo()).periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            em = documento.createElement("tipoCli");
            em.setTextContent(getTipoProveedor());
            tagDetallExportacion.appendChild(em);
            em = documento.createElement("denoExpCli");
            em.setTextContent(getRazonSocial());
            tagDetallExportacion.appendChild(em);
        }
    }

    /**
     * The regime type, the two countries and the regime name all come from the payment's
     * FiscalidadInternacional, and only for periods from May 2016 on.
     */
    private void exportarFiscalidadDesdeMayo2016(Document documento, Element tagDetallExportacion) {
        Element em = null;
        if (((Iva) getRaizModelo()).periodo.isAnexoEnPeriodoDesdeMayo2016()) {
            em = documento.createElement("tipoRegi");
            em.setTextContent(getPagoLocalExterior().getFiscalidad().getTipoRegimenFiscalExterior());
            tagDetallExportacion.appendChild(em);
            em = documento.createElement("paisEfecPagoGen");
            em.setTextContent(getPagoLocalExterior().getFiscalidad().getPaisRegimenGeneral());
            tagDetallExportacion.appendChild(em);
            em = documento.createElement("paisEfecPagoParFis");
            em.setTextContent(getPagoLocalExterior().getFiscalidad().getPaisParaisoFiscal());
            tagDetallExportacion.appendChild(em);
            em = documento.createElement("denopagoRegFis");
            em.setTextContent(getPagoLocalExterior().getFiscalidad().getDenominacionRegimen());
            tagDetallExportacion.appendChild(em);
        }
    }

    public PagoLocalExterior getPagoLocalExterior() {
        return pagoLocalExterior;
    }

    public void setPagoLocalExterior(PagoLocalExterior pagoLocalExterior) {
        this.pagoLocalExterior = pagoLocalExterior;
    }

    public boolean isParteRelacionada() {
        return parteRelacionada;
    }

    /**
     * Text form used for the parteRelExp tag. For example, true gives "SI" and false gives "NO".
     */
    public String getParteRelacionada() {
        return parteRelacionada ? "SI" : "NO";
    }

    /**
     * Fires a change under C_PARTE_RELACIONADA, so bound listeners must register on that constant.
     */
    public void setParteRelacionada(boolean parteRelacionada) {
        boolean oldValue = this.parteRelacionada;
        this.parteRelacionada = parteRelacionada;
        firePropertyChange(C_PARTE_RELACIONADA, oldValue, this.parteRelacionada);
    }
}
