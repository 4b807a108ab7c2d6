/*
 * Holds the reference to the document that a purchase modifies: the usual establishment, point,
 * sequential and authorization fields plus a document type code and its catalog description.
 * Validation checks the number formats first, then the inherited sequence and authorization rules,
 * and stops at the first failure. crearCopiaEdicion and actualizarInformacion follow the
 * copy-then-write-back editing flow. importar reads the *Modificado tags, and reestablecer empties
 * the fields by writing a blank instance over this one.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Comprobante;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import javax.validation.constraints.NotNull;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComprobanteModificado extends Comprobante {

	private static final long serialVersionUID = -1287447990656830695L;

	public static final String C_TIPO_COMPROBANTE = "tipoComprobante";
	
	@NotNull(message = "Debe seleccionar el tipo de Documento Modificado")
	private String tipoComprobante;

	/**
	 * Set by importar as code, hyphen and catalog text; the type code setter does not update it.
	 */
	private String descripcionTipoComprobante;

	@Override
	public ComprobanteModificado crearCopiaEdicion() {
		// The emission date is copied, but the obligatorio flag is not carried to the copy.
		ComprobanteModificado copia = new ComprobanteModificado();
		
		copia.setEstablecimiento(super.getEstablecimiento());
		copia.setPuntoEmision(super.getPuntoEmision());
		copia.setSecuencial(super.getSecuencial());
		copia.setNumAutorizacion(super.getNumAutorizacion());
		copia.setFechaEmision(super.getFechaEmision());
		
		copia.setTipoComprobante(this.tipoComprobante);
		copia.setDescripcionTipoComprobante(this.descripcionTipoComprobante);
		
		// The owner is shared with the original.
		copia.setPropietario(this.propietario);
		return copia;
	}
	
	@Override
	public void actualizarInformacion(Comprobante copiaEdicion) {
		// Any other subtype throws ClassCastException.
		ComprobanteModificado comprobanteModificado = (ComprobanteModificado) copiaEdicion;
		
		this.setTipoComprobante(comprobanteModificado.getTipoComprobante());
		this.setDescripcionTipoComprobante(comprobanteModificado.getDescripcionTipoComprobante());
		super.actualizarInformacion(copiaEdicion);
	}
	
	@Override
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new ResultadoValidacion();

		// The checks run in order, and only the first failing message is kept in resultado.
		if (this.validarPattern(Regex.REGEX_NUM_SIN_000, this.getEstablecimiento(),
				"El valor Establecimiento debe ser solo números. Diferente de cero. 3 dígitos. ", resultado)
						.esEstadoFallido()) {
			return resultado;
		}

		if (this.validarPattern(Regex.REGEX_NUM_SIN_000, this.getPuntoEmision(),
				"El valor Punto de emisión debe ser solo números. Diferente de cero. 3 dígitos. ", resultado)
						.esEstadoFallido()) {
			return resultado;
		}
		
		
		if (this.validarPattern(Regex.REGEX_NUM_UNO_NUEVE, this.getSecuencial(),
				"El valor Secuencial debe ser solo números. Diferente de cero.  Mínimo 1 dígito, máximo 9. ", resultado)
						.esEstadoFallido()) {
			return resultado;
		}
		
		if (this.validarPattern(Regex.REGEX_NUM_TRES_CUATRONUEVE, this.getNumAutorizacion(),
				"El valor Autorización debe ser solo números. Diferente de cero. 3 dígitos. ", resultado)
					.esEstadoFallido()) {
			return resultado;
		}
		
		// The inherited checks run only once all four formats are valid.
		if(this.validarSecuencial(resultado).esEstadoFallido()) {
			return resultado;
		}
		
		if(this.validarNumAutorizacion(resultado).esEstadoFallido()) {
			return resultado;
		}
				
		return resultado.pasarValidacion();
	}
	
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {

		// Reads only number and type tags, never an emission date; a missing tag makes
		// getTextContent throw NullPointerException.
		NodeList valorList = elemento.getElementsByTagName("estabModificado");
		Element eValor = (Element) valorList.item(0);
		this.setEstablecimiento(eValor.getTextContent());

		valorList = elemento.getElementsByTagName("ptoEmiModificado");
		eValor = (Element) valorList.item(0);
		this.setPuntoEmision(eValor.getTextContent());

		valorList = elemento.getElementsByTagName("secModificado");
		eValor = (Element) valorList.item(0);
		this.setSecuencial(eValor.getTextContent());

		valorList = elemento.getElementsByTagName("autModificado");
		eValor = (Element) valorList.item(0);
		this.setNumAutorizacion(eValor.getTextContent());
		
		valorList = elemento.getElementsByTagName("docModificado");
		eValor = (Element) valorList.item(0);
		// A direct assignment: the code is trimmed but not upper-cased, and no property change is
		// fired.
		this.tipoComprobante = eValor.getTextContent().trim();
		this.descripcionTipoComprobante = new StringBuilder(String.valueOf(this.getTipoComprobante()))
				.append("-")
				.append(UtilCatalogosATS.crearInstancia().obtenerDescripcionComprobante(this.getTipoComprobante())).toString();
		
		return this;
	}
	public String getTipoComprobante() {
		return tipoComprobante;
	}

	public String getDescripcionTipoComprobante() {
		return descripcionTipoComprobante;
	}

	public void setTipoComprobante(String tipoComprobante) {
		String oldValue = this.tipoComprobante;
		// Non-empty codes are upper-cased before listeners are notified.
		this.tipoComprobante = StringUtil.isNullOrEmpty(tipoComprobante) ? tipoComprobante : tipoComprobante.toUpperCase();
		this.firePropertyChange(ComprobanteModificado.C_TIPO_COMPROBANTE, oldValue, this.tipoComprobante);
	}

	public void setDescripcionTipoComprobante(String descripcionTipoComprobante) {
		this.descripcionTipoComprobante = descripcionTipoComprobante;
	}
	
	/**
	 * Writes a freshly built instance over this one, so the type code and description become null
	 * and the base fields take whatever that blank instance holds.
	 */
	public void reestablecer() {
		ComprobanteModificado copia = new ComprobanteModificado();
		this.actualizarInformacion(copia);
	}
}
