/*
 * Models the supplier of a purchase as a Sujeto extended with a related-party flag plus handling
 * of supplier type and company name. Import reads the required tpIdProv and idProv tags, then
 * reads tipoProv and denoProv only when the identification type is "P", and finally reads the
 * optional parteRel. Validation gets the period from the model root and requires a supplier type
 * for type "P" from that period on, then checks the company name. Editing follows a
 * copy-then-update pair.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.ats.modelo.obj.Sujeto;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Objeto que modela un proveedor de una compra.
 * 
 */
public class Proveedor extends Sujeto implements Importable {
	private static final long serialVersionUID = -7165096025356786368L;
	
	public static final String C_PARTE_RELACIONADA = "parteRelacionada";
	
	/**
	 * Defaults to false when parteRel is absent on import, and getParteRelacionada renders it as
	 * "SI" or "NO".
	 */
	private boolean parteRelacionada = false;
	
	@Override
	public Proveedor crearCopiaEdicion() {
		Proveedor copia = new Proveedor();
		// Identification data is read through the superclass getters, while the supplier type,
		// description and company name are copied from inherited fields.
		copia.setTipoIdentificacion(super.getTipoIdentificacion());
		copia.setIdentificacion(super.getIdentificacion());
		copia.setDescripcionTipoIdentificacion(super.getDescripcionTipoIdentificacion());
		copia.setTipoProveedor(this.tipoProveedor);
		copia.setDescripcionTipoProveedor(this.descripcionTipoProveedor);
		copia.setParteRelacionada(this.parteRelacionada);
		copia.setRazonSocial(this.razonSocial);
		copia.setPropietario(this.propietario);
		return copia;
	}
	
	@Override
	public void actualizarInformacion(Sujeto copiaEdicion) {
		// The argument must be a Proveedor, or the cast throws ClassCastException. The
		// supplier-specific fields are applied first and the superclass then applies its own.
		Proveedor proveedor = (Proveedor) copiaEdicion;
		this.setTipoProveedor(proveedor.getTipoProveedor());
		this.setDescripcionTipoProveedor(proveedor.getDescripcionTipoProveedor());
		this.setParteRelacionada(proveedor.parteRelacionada);
		this.setRazonSocial(proveedor.razonSocial);
		super.actualizarInformacion(copiaEdicion);
	}
	
	@Override
	protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
		// The model root must be an Iva, because its periodo field supplies the date context for
		// the checks.
		Periodo periodo = ((Iva)getRaizModelo()).periodo;
		return validarTipoProveedorPorPeriodoYTipoDeIdentificacion(resultado, periodo);
	}
	
	/**
	 * Valida que se haya seleccionado el tipo de proveedor para los casos en 
	 * los que el tipo de identificación sea P. A partir del periodo 
	 * enero 2013 el tipo de proveedor es obligatorio.
	 * Adicionalmente, valida el campo Razón Social
	 */
	private ResultadoValidacion validarTipoProveedorPorPeriodoYTipoDeIdentificacion(ResultadoValidacion resultado, Periodo periodo) {
		// A missing supplier type returns at once, so the company-name check is skipped in that
		// case.
		if ("P".equals(getTipoIdentificacion()) && periodo.isPeriodoDesdeEnero2013() && 
				StringUtil.isNullOrEmpty(getTipoProveedor())) {
			return resultado.fallarValidacion("Debe seleccionar el tipo de proveedor");
		}
		
		// Runs for every identification type, not just "P", whenever the first check passes.
		resultado = validarRazonSocial(periodo, "proveedor", resultado);
		
		return resultado;
	}
	
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		NodeList valorList = elemento.getElementsByTagName("tpIdProv");
		// The tpIdProv and idProv tags are mandatory here. If one is absent, item(0) returns null
		// and getTextContent throws NullPointerException.
		Element eValor = (Element)valorList.item(0);
		// The catalog turns the file's code into the internal identification type that the "P"
		// comparisons below rely on.
		this.setTipoIdentificacion(UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacionSecuencia("1", eValor.getTextContent().trim()));
		this.setDescripcionTipoIdentificacion(Constantes.CATALOGOS_SUJETO.get(getTipoIdentificacion()));
		
		valorList = elemento.getElementsByTagName("idProv");
		eValor = (Element)valorList.item(0);
		this.setIdentificacion(eValor.getTextContent().trim());
		
		// For other identification types, the supplier type and company name are not read and keep
		// their previous values.
		if("P".equals(getTipoIdentificacion())){
			if(Util.existeElementoImportar(elemento,"tipoProv")){
				valorList = elemento.getElementsByTagName("tipoProv");
				eValor = (Element)valorList.item(0);
				this.setTipoProveedor(eValor.getTextContent().trim());
				this.setDescripcionTipoProveedor(UtilCatalogosATS.obtenerNombreDetalleCatalogo(Constantes.CAT_TIPOS_PROVEEDORES, getTipoProveedor()));
			}
			
			if(Util.existeElementoImportar(elemento,"denoProv")){
				valorList = elemento.getElementsByTagName("denoProv");
				eValor = (Element)valorList.item(0);
				this.setRazonSocial(eValor.getTextContent().trim());
			}
		}
		
		if(Util.existeElementoImportar(elemento,"parteRel")){
			valorList = elemento.getElementsByTagName("parteRel");
			eValor = (Element)valorList.item(0);
			this.setParteRelacionada(Util.importarBooleano(eValor));
		}
		
		return this;
	}

	/**
	 * @return the parteRelacionada
	 */
	public boolean isParteRelacionada() {
		return parteRelacionada;
	}
	
	/**
	 * @return the parteRelacionada
	 */
	public String getParteRelacionada() {
		return parteRelacionada ? "SI" : "NO";
	}

	/**
	 * @param parteRelacionada the parteRelacionada to set
	 */
	public void setParteRelacionada(boolean parteRelacionada) {
		// The primitive values are boxed for the change event.
		boolean oldValue = this.parteRelacionada;
		this.parteRelacionada = parteRelacionada;
		firePropertyChange(C_PARTE_RELACIONADA, oldValue, this.parteRelacionada);
	}
}
