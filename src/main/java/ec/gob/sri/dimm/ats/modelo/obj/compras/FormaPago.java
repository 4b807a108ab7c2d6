/*
 * Represents one payment method of a purchase, holding a catalog code, its display description and
 * a sum of taxable bases kept as text. Editing goes through a detached copy: crearCopiaEdicion
 * builds it and actualizarInformacion writes its three values back without touching the owner.
 * Import takes the element's text as the code and looks up the description in the payment-forms
 * catalog. Export writes only the code, so the description and the sum do not travel through the
 * XML. Equality and hashing depend on the code alone.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Objeto que modela la forma de pago de la compra.
 * 
 */
public class FormaPago extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements InformacionEditable<FormaPago>, Exportable, Importable{
	private static final long serialVersionUID = 2574835977213376845L;
	
	/** Constante para propiedad {@link #tipoFormaPago}. */
	public static final String C_TIPO_FORMA_PAGO = "tipoFormaPago";
	/** Constante para propiedad {@link #sumatoriaBasesImponibles}. */
	public static final String C_SUMATORIA_BASES_IMPONIBLES = "sumatoriaBasesImponibles";
	
	/**
	 * Besides this constraint, the setter stores any non-empty code in upper case.
	 */
	@NotNull(message="Debe seleccionar el tipo de Forma de Pago")
	private String tipoFormaPago;
	private String descripcionTipoFormaPago;
	
	/**
	 * The amount is kept as a String, so its format is checked by this regular expression rather
	 * than by numeric parsing.
	 */
	@Pattern(regexp=Regex.REGEX_FORMATO_VALORES,
			message="El valor Sumatoria de Bases Imponibles debe ser 12 enteros y 2 decimales. ")
	private String sumatoriaBasesImponibles;
	
	protected ResultadoValidacion validarObjeto(){
		return null;
	}
	
	@Override
	public FormaPago crearCopiaEdicion() {
		// The copy shares the same owner reference as the original, so it is bound to the same
		// parent as the original.
		FormaPago copia = new FormaPago();
		copia.setTipoFormaPago(this.tipoFormaPago);
		copia.setDescripcionTipoFormaPago(this.descripcionTipoFormaPago);
		copia.setSumatoriaBasesImponibles(this.sumatoriaBasesImponibles);
		copia.setPropietario(this.propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(FormaPago copiaEdicion) {
		// The type and the sum go through setters that fire property-change events, while the
		// description setter fires none.
		this.setTipoFormaPago(copiaEdicion.getTipoFormaPago());
		this.setDescripcionTipoFormaPago(copiaEdicion.getDescripcionTipoFormaPago());
		this.setSumatoriaBasesImponibles(copiaEdicion.getSumatoriaBasesImponibles());
	}
	
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		// The whole text content is trimmed and assigned straight to the field, so imported codes
		// skip the setter's upper-casing and raise no change event.
		this.tipoFormaPago = elemento.getTextContent().trim();
		this.descripcionTipoFormaPago = UtilCatalogosATS.obtenerNombreDetalleCatalogo(Constantes.CAT_FORMAS_PAGO, getTipoFormaPago());
		return this;
	}
	
	/**
	 * @return the tipoFormaPago
	 */
	public String getTipoFormaPago() {
		return tipoFormaPago;
	}

	/**
	 * @return the descripcionTipoFormaPago
	 */
	public String getDescripcionTipoFormaPago() {
		return descripcionTipoFormaPago;
	}

	/**
	 * @return the sumatoriaBasesImponibles
	 */
	public String getSumatoriaBasesImponibles() {
		return sumatoriaBasesImponibles;
	}

	/**
	 * @param tipoFormaPago the tipoFormaPago to set
	 */
	public void setTipoFormaPago(String tipoFormaPago) {
		String oldValue = this.tipoFormaPago;
		// Null and empty input are stored unchanged, and anything else is upper-cased, so "ab"
		// becomes "AB". The event carries the normalized value, not the raw argument.
		this.tipoFormaPago = StringUtil.isNullOrEmpty(tipoFormaPago) ? tipoFormaPago : tipoFormaPago.toUpperCase();
		firePropertyChange(C_TIPO_FORMA_PAGO, oldValue, this.tipoFormaPago);
	}

	/**
	 * @param descripcionTipoFormaPago the descripcionTipoFormaPago to set
	 */
	public void setDescripcionTipoFormaPago(String descripcionTipoFormaPago) {
		this.descripcionTipoFormaPago = descripcionTipoFormaPago;
	}

	/**
	 * @param sumatoriaBasesImponibles the sumatoriaBasesImponibles to set
	 */
	public void setSumatoriaBasesImponibles(String sumatoriaBasesImponibles) {
		String oldValue = this.sumatoriaBasesImponibles;
		this.sumatoriaBasesImponibles = sumatoriaBasesImponibles;
		firePropertyChange(C_SUMATORIA_BASES_IMPONIBLES, oldValue, this.sumatoriaBasesImponibles);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the code is hashed, matching equals, so two entries with the same code but
		// different sums collide and compare equal.
		result = prime * result + ((tipoFormaPago == null) ? 0 : tipoFormaPago.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a FormaPago.
		if (getClass() != obj.getClass())
			return false;
		FormaPago other = (FormaPago) obj;
		if (tipoFormaPago == null) {
			if (other.tipoFormaPago != null)
				return false;
		} else if (!tipoFormaPago.equals(other.tipoFormaPago))
			return false;
		return true;
	}

	/**
	 * The passed element is not used, and the new node is returned without being appended, so the
	 * caller must attach it.
	 */
	public Element exportar(Document documento, Element elemento) {
		Element em = documento.createElement("formaPago");
		em.setTextContent(getTipoFormaPago());
		
		return em;
	}
}
