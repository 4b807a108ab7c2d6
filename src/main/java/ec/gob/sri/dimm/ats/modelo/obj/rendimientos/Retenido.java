/*
 * Extends Sujeto with the withheld party of a financial-returns record, adding a related-party
 * flag to the identification, supplier type and business name Sujeto keeps. importar reads these
 * from the detail XML element, resolving catalog descriptions as it goes. The edit-copy pair
 * crearCopiaEdicion and actualizarInformacion carries the flag alongside Sujeto's fields.
 * validacionExtra adds a period-dependent check that runs for one identification type only.
 */
package ec.gob.sri.dimm.ats.modelo.obj.rendimientos;

import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Sujeto;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Retenido extends Sujeto implements Importable {

    private static final long serialVersionUID = -7165096025356786368L;

    /**
     * Events for parteRelacionada are fired under this name, "descripcionRetenido", so listeners
     * must register for that string.
     */
    public static final String C_PARTE_RELACIONADA = "descripcionRetenido";

    private boolean parteRelacionada;

    public Retenido() {
        this.parteRelacionada = false;
    }

    /**
     * Leaves parteRelacionada at the field default false; the arguments go to Sujeto unchanged.
     */
    public Retenido(String etiqueta, String etiquetaId, String txVentas) {
        super(etiqueta, etiquetaId, txVentas);
    }

    @Override
    public Retenido crearCopiaEdicion() {
        // The copy comes from the no-argument constructor, so the labels given to the
        // three-argument constructor are not passed on; the owner is copied as is, and Rendimiento
        // re-owns it.
        final Retenido copia = new Retenido();

        copia.setTipoIdentificacion(super.getTipoIdentificacion());
        copia.setIdentificacion(super.getIdentificacion());
        copia.setDescripcionTipoIdentificacion(super.getDescripcionTipoIdentificacion());
        copia.setParteRelacionada(this.parteRelacionada);
        copia.setTipoProveedor(super.getTipoProveedor());
        copia.setDescripcionTipoProveedor(super.getDescripcionTipoProveedor());
        copia.setRazonSocial(super.getRazonSocial());
        copia.setPropietario(propietario);

        return copia;
    }

    @Override
    public void actualizarInformacion(Sujeto copiaEdicion) {
        // The cast requires the edit copy to be a Retenido; the flag is set before Sujeto's fields
        // are updated.
        final Retenido comprador = (Retenido) copiaEdicion;
        this.setParteRelacionada(comprador.parteRelacionada);
        super.actualizarInformacion(copiaEdicion);
    }

    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList;
        Element eValor;

        // retenido and idRetenido are read with no existence check, taking the first match among
        // all descendants, so a missing tag fails here.
        valorList = elemento.getElementsByTagName("retenido");
        eValor = (Element) valorList.item(0);
        //funcion especial para sacar el tipo de identificacion correcto apartir de la secuencia
        this.setTipoIdentificacion(UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacionSecuencia("6", eValor.getTextContent().trim()));
        // The description is looked up from the type just resolved, so this must follow
        // setTipoIdentificacion.
        this.setDescripcionTipoIdentificacion(Constantes.CATALOGOS_SUJETO.get(this.getTipoIdentificacion()));

        valorList = elemento.getElementsByTagName("idRetenido");
        eValor = (Element) valorList.item(0);
        this.setIdentificacion(eValor.getTextContent().trim());

        // Optional tags are guarded, leaving the current values when absent.
        if (Util.existeElementoImportar(elemento, "parteRelFid")) {
            valorList = elemento.getElementsByTagName("parteRelFid");
            eValor = (Element) valorList.item(0);
            this.setParteRelacionada(Util.importarBooleano(eValor));
        }

        if (Util.existeElementoImportar(elemento, "tipoRete")) {
            valorList = elemento.getElementsByTagName("tipoRete");
            eValor = (Element) valorList.item(0);
            this.setTipoProveedor(eValor.getTextContent().trim());
            // The description is looked up in the TIPOSIDPROV catalog from the code just set.
            this.setDescripcionTipoProveedor(UtilCatalogosATS.obtenerNombreDetalleCatalogo(Constantes.CAT_TIPOS_PROVEEDORES, this.getTipoProveedor()));
        }

        if (Util.existeElementoImportar(elemento, "denoBenefi")) {
            valorList = elemento.getElementsByTagName("denoBenefi");
            eValor = (Element) valorList.item(0);
            this.setRazonSocial(eValor.getTextContent().trim());
        }

        return this;
    }

    @Override
    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {

        // The model root must be an Iva.
        final Iva iva = (Iva) this.getRaizModelo();

        /*validacion de campos en el anexo desde mayo 2016*/
        if (iva.periodo.isAnexoEnPeriodoDesdeMayo2016() && "P".equals(this.getTipoIdentificacion())) {

            // A missing supplier type fails and returns at once, so validarRazonSocial is not run.
            if (this.getTipoProveedor() == null) {
                resultado.fallarValidacion("Debe seleccionar el tipo de cliente");
                return resultado;
            }

            resultado = this.validarRazonSocial(iva.periodo, "retenido", resultado);
        }

        return resultado;
    }

    /**
     * @return the parteRelacionada
     */
    public boolean isParteRelacionada() {
        return parteRelacionada;
    }

    public String getParteRelacionada() {
        // Text form written as parteRelFid by Rendimiento's export.
        return this.parteRelacionada ? "SI" : "NO";
    }

    /**
     * @param parteRelacionada the parteRelacionada to set
     */
    public void setParteRelacionada(boolean parteRelacionada) {
        boolean oldValue = this.parteRelacionada;
        this.parteRelacionada = parteRelacionada;
        this.firePropertyChange(C_PARTE_RELACIONADA, oldValue, this.parteRelacionada);
    }
}
