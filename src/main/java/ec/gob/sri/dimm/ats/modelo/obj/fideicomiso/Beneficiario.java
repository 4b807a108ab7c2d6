/*
 * Models a trust beneficiary as a Sujeto with its own XML tag names. Editing works on a detached
 * copy: crearCopiaEdicion builds it, and actualizarInformacion writes its supplier type,
 * description and business name back before the base class applies the rest. For identification
 * type "P" only, two extra things happen. Validation requires a client type and a valid business
 * name once the declared period is flagged by isAnexoEnPeriodoDesdeMayo2016. Import reads
 * tipoBeneficiarioCli and denoBenefi when they are present.
 */
package ec.gob.sri.dimm.ats.modelo.obj.fideicomiso;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Sujeto;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Beneficiario extends Sujeto {

    private static final long serialVersionUID = 6118587448753476624L;

    public Beneficiario() {        
        super("tipoBeneficiario", "idBeneficiario", "7");
    }
    
    @Override
    public Beneficiario crearCopiaEdicion() {
        // The copy keeps the same propietario as this object. BeneficioRetencion.crearCopiaEdicion
        // reassigns it to the new parent copy right after calling this method.
        Beneficiario copiaEdicion = new Beneficiario();
        copiaEdicion.setTipoIdentificacion(super.getTipoIdentificacion());
        copiaEdicion.setIdentificacion(super.getIdentificacion());
        copiaEdicion.setDescripcionTipoIdentificacion(super.getDescripcionTipoIdentificacion());
        copiaEdicion.setTipoProveedor(super.getTipoProveedor());
        copiaEdicion.setDescripcionTipoProveedor(super.getDescripcionTipoProveedor());
        copiaEdicion.setRazonSocial(super.getRazonSocial());
        copiaEdicion.setPropietario(propietario);
        return copiaEdicion;
    }
    
    @Override
    public void actualizarInformacion(Sujeto copiaEdicion) {
        // Throws ClassCastException if it is given a Sujeto that is not a Beneficiario.
        Beneficiario beneficiario = (Beneficiario) copiaEdicion;
        setTipoProveedor(beneficiario.getTipoProveedor());
        setDescripcionTipoProveedor(beneficiario.getDescripcionTipoProveedor());
        setRazonSocial(beneficiario.getRazonSocial());
        super.actualizarInformacion(copiaEdicion);
    }

    @Override
    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {        
        // Assumes the model root is an Iva; the period flag read from it decides whether the
        // checks below run at all.
        Iva iva = ((Iva) getRaizModelo());
        if (iva.periodo.isAnexoEnPeriodoDesdeMayo2016() && "P".equals(getTipoIdentificacion())) {            
            // A missing type returns at once, so the business-name check is skipped until a type
            // is chosen.
            if (getTipoProveedor() == null) {
                resultado.fallarValidacion("Debe seleccionar el tipo de cliente");                
                return resultado;
            }
            resultado = validarRazonSocial(iva.periodo, "beneficiario", resultado);
        }
        return resultado;
    }

    @Override
    public Object importar(Element detalleFideicomiso, Map<String, Element> mapaData) {
        // The base import runs first. The "P" check below then reads this object's identification
        // type, while the values are written to the returned sujeto.
        Sujeto sujeto = (Sujeto) super.importar(detalleFideicomiso, mapaData);
        if ("P".equals(getTipoIdentificacion())) {
            if (Util.existeElementoImportar(detalleFideicomiso, "tipoBeneficiarioCli")) {
                // getElementsByTagName searches all descendants, and only the first match is used.
                NodeList valorList = detalleFideicomiso.getElementsByTagName("tipoBeneficiarioCli");
                Element eValor = (Element) valorList.item(0);
                sujeto.setTipoProveedor(eValor.getTextContent().trim());
                // The description is looked up in the CAT_TIPOS_PROVEEDORES catalog with the code
                // returned by getTipoProveedor().
                sujeto.setDescripcionTipoProveedor(UtilCatalogosATS.obtenerNombreDetalleCatalogo(Constantes.CAT_TIPOS_PROVEEDORES, getTipoProveedor()));
            }
            if (Util.existeElementoImportar(detalleFideicomiso, "denoBenefi")) {
                NodeList valorList = detalleFideicomiso.getElementsByTagName("denoBenefi");
                Element eValor = (Element) valorList.item(0);
                sujeto.setRazonSocial(eValor.getTextContent().trim());
            }
        }
        return sujeto;
    }
    
}
