/*
 * Holds one compensation entry of a sales detail, a type code plus an amount kept as text, and
 * moves it to and from XML. Import reads tipoCompe and monto and then fills the description and
 * the percentage from catalogs keyed by the code. Export writes only the code and the amount into
 * a new compensacion element. Equality and hashing use the code alone.
 */
package ec.gob.sri.dimm.ats.modelo.obj.ventas;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.data.impl.DataCatalogos;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Compensacion extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo>
		implements InformacionEditable<Compensacion>, Exportable, Importable {

	private static final long serialVersionUID = -3745730307722378182L;

	/**
	 * Catalog code read from and written to tipoCompe; it is the only field used by equals and
	 * hashCode, so two entries with the same code are equal whatever their amounts.
	 */
	private String codigo;

	private String descripcionCompensacion;

	/**
	 * Amount kept as the trimmed XML text and never parsed, so export writes back exactly the text
	 * that import read.
	 */
	private String monto;

	/**
	 * Filled on import from UtilCatalogosATS by the code; it is never exported.
	 */
	private BigDecimal porcentajeCompensacion;

	/**
	 * Assumes both tipoCompe and monto exist under elemento: getElementsByTagName searches all
	 * descendants, and item(0) is null when the tag is absent, which makes getTextContent throw
	 * NullPointerException.
	 */
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		NodeList valorList = elemento.getElementsByTagName("tipoCompe");
		Element eValor = (Element) valorList.item(0);
		this.setCodigo(eValor.getTextContent().trim());
		// The code must be set first, because this lookup and the percentage lookup below are both
		// keyed by it.
		this.descripcionCompensacion = DataCatalogos.obtenerNombreDetalleCatalogo("COMPENSACIONES", this.getCodigo());

		valorList = elemento.getElementsByTagName("monto");
		eValor = (Element) valorList.item(0);
		this.setMonto(eValor.getTextContent().trim());

		this.porcentajeCompensacion = UtilCatalogosATS.crearInstancia().obtenerPorcentajeCompensacion(this.getCodigo());

		return this;
	}

	@Override
	public Element exportar(Document documento, Element elemento) {

		// The new element is returned but never appended; the caller must attach it, and the
		// elemento argument is not used.
		Element compensacion = documento.createElement("compensacion");

		Element tipo = documento.createElement("tipoCompe");
		tipo.setTextContent(this.getCodigo());
		compensacion.appendChild(tipo);

		Element monto = documento.createElement("monto");
		monto.setTextContent(this.getMonto());
		compensacion.appendChild(monto);

		return compensacion;
	}

	@Override
	public Compensacion crearCopiaEdicion() {
		return null;
	}

	@Override
	public void actualizarInformacion(Compensacion copiaEdicion) {
	}

	@Override
	protected ResultadoValidacion validarObjeto() {
		return null;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getMonto() {
		return monto;
	}

	/**
	 * Uses the same single field as equals, which keeps the hash contract: two entries with code X
	 * and amounts 10 and 20 hash alike and compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((codigo == null) ? 0 : codigo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Compensacion other = (Compensacion) obj;
		if (codigo == null) {
			if (other.codigo != null)
				return false;
		} else if (!codigo.equals(other.codigo))
			return false;
		return true;
	}

	/**
	 * Unlike the other setters here, this one notifies property listeners with the old and new
	 * amount.
	 */
	public void setMonto(String monto) {
		String oldValue = this.monto;
		this.monto = monto;
		this.firePropertyChange("monto", oldValue, this.monto);
	}

	public String getDescripcionCompensacion() {
		return descripcionCompensacion;
	}

	public void setDescripcionCompensacion(String descripcionCompensacion) {
		this.descripcionCompensacion = descripcionCompensacion;
	}

	public BigDecimal getPorcentajeCompensacion() {
		return porcentajeCompensacion;
	}

	public void setPorcentajeCompensacion(BigDecimal porcentajeCompensacion) {
		this.porcentajeCompensacion = porcentajeCompensacion;
	}

}
