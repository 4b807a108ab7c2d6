/*
 * Models a reimbursement receipt tied to a purchase, extending Comprobante with its own supplier,
 * a receipt type with a display description, and a ValoresComprobanteReembolso holding the
 * amounts. The constructor makes this object the owner of both children. Validation runs supplier,
 * type, inherited receipt checks and amounts in that order, returning the first failure. Date
 * validation compares against compraSeleccionada, which must be set beforehand. Import and export
 * map fields to "Reemb" tags, delegating supplier and amounts to the child objects on import.
 * Editing deep-copies both children and, on update, notifies a TransaccionCompra owner before any
 * field changes.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Comprobante;
import ec.gob.sri.dimm.ats.modelo.obj.Sujeto;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Objeto que modela un comprobante de reembolso de la compra.
 * 
 */
public class Reembolso extends Comprobante implements Exportable {
	private static final long serialVersionUID = -7832726771801636838L;
	
	/** Constante para propiedad {@link #tipoComprobanteReembolso}. */
	public static final String C_TIPO_COMPROBANTE_REEMBOLSO= "tipoComprobanteReembolso";
	
	/**
	 * Created eagerly so getProveedor is never null after construction. It receives this as owner
	 * in the constructor.
	 */
	private Sujeto proveedor = new Sujeto("tpIdProvReemb", "idProvReemb", "1");
	
	private String tipoComprobanteReembolso;
	private String descripcionTipoComprobanteReembolso;
	
	private ValoresComprobanteReembolso valoresComprobanteReembolso;
	
	/**
	 * Not set by the constructor, import or actualizarInformacion, but validarFechaEmision
	 * dereferences it, so callers must assign it before that check runs.
	 */
	private ComprobanteCompra compraSeleccionada;
	
	public Reembolso() {
		this.proveedor.setPropietario(this);
		this.valoresComprobanteReembolso = new ValoresComprobanteReembolso();
		this.valoresComprobanteReembolso.setPropietario(this);
	}
	
	@Override
	protected ResultadoValidacion validarObjeto() {
		// The fresh result is replaced by the supplier's result straight away, and every later
		// step builds on that object.
		ResultadoValidacion resultado = new ResultadoValidacion();
		resultado = getProveedor().validar();
		
		if (!resultado.esEstadoExitoso()) {
			return resultado;
		}
		
		// The type check uses the result object returned by the supplier's validation, which has
		// already passed at this point.
		if (StringUtil.isNullOrEmpty(getTipoComprobanteReembolso())) {
			return resultado.fallarValidacion(
					"Debe seleccionar el tipo de Comprobante");
		}
		
		// Inherited receipt checks run only after the supplier and the type are valid.
		resultado = super.validarObjeto();
		
		if (!resultado.esEstadoExitoso()) {
			return resultado;
		}
		
		resultado = getValoresComprobanteReembolso().validar();
		
		if (!resultado.esEstadoExitoso()) {
			return resultado;
		}
		
		// Reached only when every step succeeded, and marks the last result as passed.
		return resultado.pasarValidacion();
	}
	
	@Override
	public Reembolso crearCopiaEdicion() {
		Reembolso copia = new Reembolso();
		copia.setEstablecimiento(super.getEstablecimiento());
		copia.setPuntoEmision(super.getPuntoEmision());
		copia.setSecuencial(super.getSecuencial());
		copia.setNumAutorizacion(super.getNumAutorizacion());
		copia.setFechaEmision(super.getFechaEmision());
		copia.setObligatorio(super.isObligatorio());
		copia.setTipoComprobanteReembolso(this.tipoComprobanteReembolso);
		copia.setDescripcionTipoComprobanteReembolso(this.descripcionTipoComprobanteReembolso);
		// The selected purchase is shared by reference, not copied.
		copia.setCompraSeleccionada(this.compraSeleccionada);
		copia.setPropietario(this.propietario);
		// The supplier and the amounts get their own edit copies, re-owned by the copy, so editing
		// them never alters the original's children.
		copia.proveedor = this.proveedor.crearCopiaEdicion();
		copia.getProveedor().setPropietario(copia);
		copia.valoresComprobanteReembolso = this.valoresComprobanteReembolso.crearCopiaEdicion();
		copia.getValoresComprobanteReembolso().setPropietario(copia);
		return copia;
	}
	
	@Override
	public void actualizarInformacion(Comprobante copiaEdicion) {
		Reembolso reembolso = (Reembolso) copiaEdicion;
		// The owning transaction receives the current object and the edited copy before any field
		// is overwritten, so both versions' values are still available to it.
		if (propietario instanceof TransaccionCompra) {
			((TransaccionCompra) propietario).actualizarTotalDeReembolso(this, reembolso);
		}
		// The copy's supplier and amounts objects are adopted by reference, not copied again.
		this.setProveedor(reembolso.getProveedor());
		this.setValoresComprobanteReembolso(reembolso.getValoresComprobanteReembolso());
		this.setTipoComprobanteReembolso(reembolso.getTipoComprobanteReembolso());
		this.setDescripcionTipoComprobanteReembolso(reembolso.getDescripcionTipoComprobanteReembolso());
		// The superclass applies the inherited receipt fields last, and compraSeleccionada is left
		// as it was.
		super.actualizarInformacion(copiaEdicion);
	}
	
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		NodeList valorList = elemento.getElementsByTagName("tipoComprobanteReemb");
		Element eValor = (Element)valorList.item(0);
		// The type is assigned directly, so no property-change event fires during import. Its
		// description is the code, a hyphen and the catalog text, so code "01" yields "01-"
		// followed by that text.
		this.tipoComprobanteReembolso = eValor.getTextContent().trim();
		this.descripcionTipoComprobanteReembolso = getTipoComprobanteReembolso()+"-"+
				UtilCatalogosATS.crearInstancia().obtenerDescripcionComprobante(getTipoComprobanteReembolso());
		
		valorList = elemento.getElementsByTagName("establecimientoReemb");
		eValor = (Element)valorList.item(0);
		// Unlike the type, these receipt-number values are stored without trimming.
		this.setEstablecimiento(eValor.getTextContent());
		
		valorList = elemento.getElementsByTagName("puntoEmisionReemb");
		eValor = (Element)valorList.item(0);
		this.setPuntoEmision(eValor.getTextContent());
		
		valorList = elemento.getElementsByTagName("secuencialReemb");
		eValor = (Element)valorList.item(0);
		this.setSecuencial(eValor.getTextContent());
		
		valorList = elemento.getElementsByTagName("autorizacionReemb");
		eValor = (Element)valorList.item(0);
		this.setNumAutorizacion(eValor.getTextContent());
		
		valorList = elemento.getElementsByTagName("fechaEmisionReemb");
		eValor = (Element)valorList.item(0);
		this.setFechaEmision(Util.importarFecha(eValor));
		
		// Both children parse their own tags from the same reimbursement element and receive no
		// data map.
		this.getProveedor().importar(elemento, null);
		this.getValoresComprobanteReembolso().importar(elemento, null);
		
		return this;
	}
	
	@Override
	protected ResultadoValidacion validarFechaEmision(ResultadoValidacion resultado) {
		// Two bounds apply against the purchase date: a reimbursement dated one day after the
		// purchase fails the first check, and one dated two years earlier fails the second.
		if(!Util.isFechaMenorIgual(getFechaEmision(), getCompraSeleccionada().getFechaEmision())){
			return resultado.fallarValidacion("La Fecha de Emisión Reembolso debe ser menor o igual a la Fecha de Emision del Comprobante de"+
				"\tVenta ("+Constantes.FORMATO_FECHA.format(getCompraSeleccionada().getFechaEmision())+")");
		}
		if(!Util.isFechaMenorUnAnio(getFechaEmision(), getCompraSeleccionada().getFechaEmision())){
			return resultado.fallarValidacion("La Fecha de Emisión Reembolso no debe ser menor con mas de un año a la Fecha de "+
			"Emisión del Comprobante de"+
				"\tVenta ("+Constantes.FORMATO_FECHA.format(getCompraSeleccionada().getFechaEmision())+")");
		}
		
		// When both checks pass, the incoming result is returned unchanged.
		return resultado;
	}
	
	/**
	 * @return the proveedor
	 */
	public Sujeto getProveedor() {
		return proveedor;
	}

	/**
	 * @return the tipoComprobanteReembolso
	 */
	public String getTipoComprobanteReembolso() {
		return tipoComprobanteReembolso;
	}

	/**
	 * @return the descripcionTipoComprobanteReembolso
	 */
	public String getDescripcionTipoComprobanteReembolso() {
		return descripcionTipoComprobanteReembolso;
	}

	/**
	 * @return the valoresComprobanteReembolso
	 */
	public ValoresComprobanteReembolso getValoresComprobanteReembolso() {
		return valoresComprobanteReembolso;
	}

	/**
	 * @return the compraSeleccionada
	 */
	public ComprobanteCompra getCompraSeleccionada() {
		return compraSeleccionada;
	}


	/**
	 * @param tipoComprobanteReembolso the tipoComprobanteReembolso to set
	 */
	public void setTipoComprobanteReembolso(String tipoComprobanteReembolso) {
		String oldValue = this.tipoComprobanteReembolso;
		this.tipoComprobanteReembolso = tipoComprobanteReembolso;
		firePropertyChange(C_TIPO_COMPROBANTE_REEMBOLSO, oldValue, this.tipoComprobanteReembolso);
	}

	/**
	 * @param descripcionTipoComprobanteReembolso the descripcionTipoComprobanteReembolso to set
	 */
	public void setDescripcionTipoComprobanteReembolso(String descripcionTipoComprobanteReembolso) {
		this.descripcionTipoComprobanteReembolso = descripcionTipoComprobanteReembolso;
	}

	/**
	 * @param proveedor the proveedor to set
	 */
	public void setProveedor(Sujeto proveedor) {
		// Only assigns the reference, and the passed supplier's owner is left untouched.
		this.proveedor = proveedor;
	}

	/**
	 * @param valoresComprobanteReembolso the valoresComprobanteReembolso to set
	 */
	public void setValoresComprobanteReembolso(ValoresComprobanteReembolso valoresComprobanteReembolso) {
		this.valoresComprobanteReembolso = valoresComprobanteReembolso;
	}
	
	public void setCompraSeleccionada(ComprobanteCompra compraSeleccionada) {
		this.compraSeleccionada = compraSeleccionada;
	}
	
	/**
	 * Joins the three numbering parts with hyphens, so "001", "002" and "000000123" give
	 * "001-002-000000123".
	 */
	public String getSerial() {
		StringBuilder serial = new StringBuilder();
		serial.append(getEstablecimiento());
		serial.append("-");
		serial.append(getPuntoEmision());
		serial.append("-");
		serial.append(getSecuencial());
		return serial.toString();
	}
	
	/**
	 * The passed element is ignored, and the children are appended in a fixed tag order to a new
	 * node that the caller must attach.
	 */
	public Element exportar(Document documento, Element elemento) {
		Element reembolso = documento.createElement("reembolso");
		
		Element detalleReembolso = documento.createElement("tipoComprobanteReemb");
		detalleReembolso.setTextContent(this.getTipoComprobanteReembolso());
		reembolso.appendChild(detalleReembolso);
		
		// Converts the internal identification type back into the file code, reversing the catalog
		// lookup used on import.
		String tpIdProvReemb = UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacion("1", this.getProveedor().getTipoIdentificacion());
		
		detalleReembolso = documento.createElement("tpIdProvReemb");
		detalleReembolso.setTextContent(tpIdProvReemb);
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("idProvReemb");
		detalleReembolso.setTextContent(this.getProveedor().getIdentificacion());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("establecimientoReemb");
		detalleReembolso.setTextContent(this.getEstablecimiento());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("puntoEmisionReemb");
		detalleReembolso.setTextContent(this.getPuntoEmision());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("secuencialReemb");
		detalleReembolso.setTextContent(this.getSecuencial());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("fechaEmisionReemb");
		// Uses the same date pattern as the validation messages.
		detalleReembolso.setTextContent(Util.dateToStringWithFormat(this.getFechaEmision(), Constantes.FORMATO_FECHA.toPattern()));
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("autorizacionReemb");
		detalleReembolso.setTextContent(this.getNumAutorizacion());
		reembolso.appendChild(detalleReembolso);
		
		// The six amount tags come from the reimbursement values object, in this order: zero-rate
		// base, non-zero-rate base, non-taxable base, exempt base, ICE and IVA.
		detalleReembolso = documento.createElement("baseImponibleReemb");
		detalleReembolso.setTextContent(this.getValoresComprobanteReembolso().getBaseIvaCero());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("baseImpGravReemb");
		detalleReembolso.setTextContent(this.getValoresComprobanteReembolso().getBaseIvaNoCeroReembolso());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("baseNoGraIvaReemb");
		detalleReembolso.setTextContent(this.getValoresComprobanteReembolso().getBaseNoIvaReemb());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("baseImpExeReemb");
		detalleReembolso.setTextContent(this.getValoresComprobanteReembolso().getBaseImponibleExcentaIva());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("montoIceRemb");
		detalleReembolso.setTextContent(this.getValoresComprobanteReembolso().getMontoIce());
		reembolso.appendChild(detalleReembolso);
		
		detalleReembolso = documento.createElement("montoIvaRemb");
		detalleReembolso.setTextContent(this.getValoresComprobanteReembolso().getMontoIvaReembolso());
		reembolso.appendChild(detalleReembolso);
		
		return reembolso;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Builds on the inherited hash and adds the supplier and the receipt type, leaving out the
		// amounts and the selected purchase, consistent with equals.
		int result = super.hashCode();
		result = prime * result + ((proveedor == null) ? 0 : proveedor.hashCode());
		result = prime * result + ((tipoComprobanteReembolso == null) ? 0 : tipoComprobanteReembolso.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The inherited fields must match first, and the instanceof test that follows lets
		// subclass instances compare equal.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof Reembolso)) {
			return false;
		}
		Reembolso other = (Reembolso) obj;
		if (proveedor == null) {
			if (other.proveedor != null)
				return false;
		} else if (!proveedor.equals(other.proveedor))
			return false;
		if (tipoComprobanteReembolso == null) {
			if (other.tipoComprobanteReembolso != null)
				return false;
		} else if (!tipoComprobanteReembolso.equals(other.tipoComprobanteReembolso))
			return false;
		return true;
	}
}
