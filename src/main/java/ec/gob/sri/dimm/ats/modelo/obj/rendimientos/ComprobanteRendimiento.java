/*
 * Models one rendimientos withholding voucher. It holds the inherited header fields:
 * establishment, emission point, sequence, authorization number and emission date. It also owns a
 * PagoLocalExterior sub-object and a list of DetalleAirRendimiento lines. importar fills these
 * from an XML element and builds one detail per detalleAirRen node; exportar writes them back
 * under a new detRet element, with the details grouped in airRend. Editing follows a
 * copy-then-update cycle through crearCopiaEdicion and actualizarInformacion. Import, export and
 * validation all read the root Iva model's period flag, so the voucher must be linked into a model
 * tree before any of them is called.
 */
package ec.gob.sri.dimm.ats.modelo.obj.rendimientos;

import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Comprobante;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.PagoLocalExterior;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComprobanteRendimiento  extends Comprobante implements Exportable {
    
    private static final long serialVersionUID = -1648064494561816979L;
    
    /**
     * Property name fired whenever the detail list changes; listeners receive null as the old
     * value and the live list itself as the new value.
     */
    public static final String CC_DETALLES_AIR_RENDIMIENTOS = "detallesAirRendimientos";
    
    
    /**
     * Final and created empty, so getDetallesAirRendimientos always returns this same list; adding
     * to it directly skips the owner link and the change event.
     */
    private final List<DetalleAirRendimiento> detallesAirRendimientos = new ArrayList<>();
    private PagoLocalExterior pagoLocalExterior;
    
    /**
     * Each voucher starts with its own PagoLocalExterior already owned by it, so
     * getPagoLocalExterior is non-null unless setPagoLocalExterior is later given null.
     */
    public ComprobanteRendimiento(){
        this.pagoLocalExterior = new PagoLocalExterior();
        this.pagoLocalExterior.setPropietario(this);
        
    }
    
    /**
     * The owner is set before the detail is stored so the detail can reach the root model.
     * Duplicates are not checked, so adding the same detail twice stores it twice.
     */
    public void agregarDetallesAirRendimientos(DetalleAirRendimiento detalleAirRendimiento) {
        detalleAirRendimiento.setPropietario(this);
        detallesAirRendimientos.add(detalleAirRendimiento);
        firePropertyChange(CC_DETALLES_AIR_RENDIMIENTOS, null, detallesAirRendimientos);
    }
    
    /**
     * List.remove drops the first element equal to the argument; the event fires only when
     * something was actually removed, and the return value reports that.
     */
    public boolean eliminarDetallesAirRendimientos(DetalleAirRendimiento detalleAirRendimiento) {
        boolean eliminado =  detallesAirRendimientos.remove(detalleAirRendimiento);
        if (eliminado) {
            firePropertyChange(CC_DETALLES_AIR_RENDIMIENTOS, null, detallesAirRendimientos);
        }
        return eliminado;
    }
    
    /**
     * When both vouchers have an owner, they are equal only if both owners' getRetenido values are
     * equal and Comprobante's comparison also holds. If either owner is null, only Comprobante's
     * comparison decides. Both owners are cast to Rendimiento, so they must be of that type. For
     * example, two vouchers with identical numbers but owners with different retenido values
     * compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        
        if(!(obj instanceof Comprobante)) {
            return false;
        }
        
        if (getPropietario() != null) 			
        {
            Rendimiento propietarioObjeto = (Rendimiento)getPropietario();
            Comprobante comprobanteAComparar = (Comprobante) obj; 	
            Rendimiento propietarioAComparar = (Rendimiento)comprobanteAComparar.getPropietario();
            if (propietarioAComparar != null)
            {
                if (!propietarioObjeto.getRetenido().equals(propietarioAComparar.getRetenido()) ||
                        !super.equals(obj)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return super.equals(obj);
    }
    
    /**
     * Copies the header fields and a copy of the PagoLocalExterior but not the detail list, so the
     * copy starts with no details. It shares the original's owner, so validation on the copy can
     * still reach the same root model.
     */
    @Override
    public ComprobanteRendimiento crearCopiaEdicion() {
        ComprobanteRendimiento copia = new ComprobanteRendimiento();
        copia.setEstablecimiento(super.getEstablecimiento());
        copia.setPuntoEmision(super.getPuntoEmision());
        copia.setSecuencial(super.getSecuencial());
        copia.setNumAutorizacion(super.getNumAutorizacion());
        copia.setFechaEmision(super.getFechaEmision());
        copia.setObligatorio(super.isObligatorio());
        copia.setPagoLocalExterior(pagoLocalExterior.crearCopiaEdicion());
        // Makes the copy the owner of its PagoLocalExterior, so that sub-object resolves its owner
        // and root model through the copy.
        copia.getPagoLocalExterior().setPropietario(copia);
        copia.setPropietario(propietario);
        return copia;
    }
    
    @Override
    public void actualizarInformacion(Comprobante copiaEdicion) {
        // The argument must be a ComprobanteRendimiento, normally one made by crearCopiaEdicion,
        // or the cast throws ClassCastException. PagoLocalExterior is updated in place rather than
        // replaced, and the detail list is left untouched.
        ComprobanteRendimiento comprobanteRendimiento = (ComprobanteRendimiento) copiaEdicion;
        this.getPagoLocalExterior().actualizarInformacion(comprobanteRendimiento.getPagoLocalExterior());
        
        setEstablecimiento(copiaEdicion.getEstablecimiento());
        setPuntoEmision(copiaEdicion.getPuntoEmision());
        setSecuencial(copiaEdicion.getSecuencial());
        setNumAutorizacion(copiaEdicion.getNumAutorizacion());
        setFechaEmision(copiaEdicion.getFechaEmision());
        setObligatorio(copiaEdicion.isObligatorio());
    }
    
    /**
     * Header fields are checked only for obligatorio vouchers, and each step returns at the first
     * failure, so only one message is reported. validacionExtra runs for every voucher.
     * PagoLocalExterior is validated last, and only for periods flagged by the root Iva model.
     */
    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();
        
        if (this.isObligatorio()) {
            // Three digits, with a lookbehind rejecting "000": "001" passes, while "000" and "01"
            // fail. The same rule applies to the emission point below.
            if (validarPattern(Regex.REGEX_NUM_SIN_000, getEstablecimiento(),
                    "El valor Establecimiento debe ser solo números. Diferente de cero. 3 dígitos. ",
                    resultado).esEstadoFallido()) {
                return resultado;
            }
            
            if (validarPattern(Regex.REGEX_NUM_SIN_000, getPuntoEmision(),
                    "El valor Punto de emisión debe ser solo números. Diferente de cero. 3 dígitos. ",
                    resultado).esEstadoFallido()) {
                return resultado;
            }
            
            // One to nine digits: "123456789" passes and "1234567890" fails.
            if (validarPattern(Regex.REGEX_NUM_UNO_NUEVE, getSecuencial(),
                    "El valor Secuencial debe ser solo números.  Mínimo 1 dígito, máximo 9. Diferente de cero. ",
                    resultado).esEstadoFallido()) {
                return resultado;
            }
            
            // Three to forty-nine digits, with no lookbehind.
            if (validarPattern(Regex.REGEX_NUM_TRES_CUATRONUEVE, getNumAutorizacion(),
                    "El valor No. autorización debe ser solo números.  Mínimo 3 dígitos, máximo 49. Diferente de cero. ",
                    resultado).esEstadoFallido()) {
                return resultado;
            }
            
            // These inherited checks run only after all four format patterns have passed.
            if (validarSecuencial(resultado).esEstadoFallido()) {
                return resultado;
            }
            
            if(validarNumAutorizacion(resultado).esEstadoFallido()) {
                return resultado;
            }
            
            if (validarFechaEmision(resultado).esEstadoFallido()) {
                return resultado;
            }
        }
        // Any result that is not successful ends validation here, for obligatorio and
        // non-obligatorio vouchers alike.
        if(!validacionExtra(resultado).esEstadoExitoso()) {
            return resultado;
        }
        // El pago local/exterior solo se valida desde el periodo de marzo 2015
        if (resultado.esEstadoExitoso()) {
            if(((Iva)getRaizModelo()).periodo.isPeriodoDeAnexoDesdeMarzo2015()){
                // resultado is replaced by the sub-object's own result, so a failure message here
                // comes from PagoLocalExterior.
                resultado = getPagoLocalExterior().validar();
                if (!resultado.esEstadoExitoso()) {
                    return resultado;
                }
            }
        }
        return resultado.pasarValidacion();
    }
    
    /**
     * Fails when Util.isFechaMayorIgualPeriodoMesAnio reports that the emission date is not on or
     * after the declared period date. Declarations flagged as microempresa skip the failure and
     * always return resultado unchanged.
     */
    @Override
    protected ResultadoValidacion validarFechaEmision(ResultadoValidacion resultado) {
        if (!Util.isFechaMayorIgualPeriodoMesAnio(getFechaEmision(), ((Iva)this.getRaizModelo()).getFechaPeriodoDeclarado())) {
            if (!((Iva)this.getRaizModelo()).getDatosDeclaracion().isEsMicroEmpresa()) {
                return resultado.fallarValidacion(String.format("La fecha de %s debe ser %s a la fecha del período informado", "emisión", "mayor o igual"));
            }
        }
        
        return resultado;
    }
    
    /**
     * Each header value comes from the first descendant with that tag, because
     * getElementsByTagName searches the whole subtree. If a tag is missing, item(0) is null and
     * getTextContent throws NullPointerException. Details are appended to any already present,
     * with one change event per detail.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("estabRetencion");
        Element eValor = (Element)valorList.item(0);
        this.setEstablecimiento(eValor.getTextContent());
        // PagoLocalExterior reads its own tags from the same element, only in periods where
        // exportar also writes it.
        if(((Iva)this.getRaizModelo()).periodo.isPeriodoDeAnexoDesdeMarzo2015()){
            getPagoLocalExterior().importar(elemento, null); 
        }
        valorList = elemento.getElementsByTagName("ptoEmiRetencion");
        eValor = (Element)valorList.item(0);
        this.setPuntoEmision(eValor.getTextContent());
        valorList = elemento.getElementsByTagName("secRetencion");
        eValor = (Element)valorList.item(0);
        this.setSecuencial(eValor.getTextContent());
        valorList = elemento.getElementsByTagName("autRetencion");
        eValor = (Element)valorList.item(0);
        this.setNumAutorizacion(eValor.getTextContent());
        valorList = elemento.getElementsByTagName("fechaEmiRet");
        eValor = (Element)valorList.item(0);
        this.setFechaEmision(Util.importarFecha(eValor));
        NodeList nl = elemento.getElementsByTagName("detalleAirRen");
        for (int i = 0; i < nl.getLength(); i++) {
            Node nodo = nl.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                DetalleAirRendimiento detalleAirRendimiento = new DetalleAirRendimiento();
                // The owner must be set before importar because the detail's import looks up the
                // root Iva model to build its concept description; agregarDetallesAirRendimientos
                // then sets the owner again.
                detalleAirRendimiento.setPropietario(this);
                detalleAirRendimiento.importar(elem, null);
                agregarDetallesAirRendimientos(detalleAirRendimiento);
            }
        }
        return this;
    }
    
    public List<DetalleAirRendimiento> getDetallesAirRendimientos () {
        return detallesAirRendimientos;
    }


    /**
     * Joins the three header fields with hyphens and no padding, for example "001", "002" and
     * "123" give "001-002-123".
     */
    public String getSerial() {
    		
        return  getEstablecimiento() + "-" + getPuntoEmision() + "-" + getSecuencial();
    }

    /**
     * Returns a new, detached detRet element that the caller must append. Children are written in
     * this order: PagoLocalExterior (only for flagged periods), the five header tags, then
     * airRend. importar looks tags up by name, so it does not depend on this order.
     */
    public Element exportar(Document documento, Element elemento) {
        Element detRet = documento.createElement("detRet");
        Element em=null;
        if(((Iva)this.getRaizModelo()).periodo.isPeriodoDeAnexoDesdeMarzo2015()){
            em = getPagoLocalExterior().exportar(documento, null);
            detRet.appendChild(em);
        }
        
        em = documento.createElement("estabRetencion");
        em.setTextContent(getEstablecimiento());
        detRet.appendChild(em);
        em = documento.createElement("ptoEmiRetencion");
        em.setTextContent(getPuntoEmision());
        detRet.appendChild(em);
        em = documento.createElement("secRetencion");
        em.setTextContent(getSecuencial());
        detRet.appendChild(em);
        em = documento.createElement("autRetencion");
        em.setTextContent(getNumAutorizacion());
        detRet.appendChild(em);
        em = documento.createElement("fechaEmiRet");
        // The date is formatted with the pattern held by Constantes.FORMATO_FECHA.
        em.setTextContent(Util.dateToStringWithFormat(getFechaEmision(),Constantes.FORMATO_FECHA.toPattern()));
        detRet.appendChild(em);
        // airRend is always appended, and is empty when the voucher has no details.
        em = obtenerAirRendXml(documento);
        detRet.appendChild(em);
        
        return detRet;
    }   
    
    /**
     * Construye el elemento airRend con un detalleAirRen por cada detalle.
     *
     * @param documento
     * @return 
     */
    private Element obtenerAirRendXml(Document documento) {
        Element airRend = documento.createElement("airRend");
        
        // Details are written in list order, which is the order they were added or imported.
        for (DetalleAirRendimiento dar  : getDetallesAirRendimientos() ) {
            Element elDar = dar.exportarDetalleAirREndimiento(documento);
            airRend.appendChild(elDar);
        }
        return airRend;
    }

    /**
     * @return the pagoLocalExterior
     */
    public PagoLocalExterior getPagoLocalExterior() {
        return pagoLocalExterior;
    }

    /**
     * @param pagoLocalExterior the pagoLocalExterior to set
     */
    public void setPagoLocalExterior(PagoLocalExterior pagoLocalExterior) {
        this.pagoLocalExterior = pagoLocalExterior;
    }

    
}
