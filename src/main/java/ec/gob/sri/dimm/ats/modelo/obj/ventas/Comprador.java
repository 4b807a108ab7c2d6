/*
 * Models the customer of a sales detail row and maps it to and from the XML fields tpIdCliente,
 * idCliente, parteRelVtas, tipoCliente and denoCli. Identity data comes from Sujeto; this class
 * adds the related-party flag, which is read and written only for identification types other than
 * F and L. Import translates the XML type code through UtilCatalogosATS, and export translates it
 * back; both pass the same "2" argument. Export and validation read the period from the root
 * model, which must be an Iva.
 */
package ec.gob.sri.dimm.ats.modelo.obj.ventas;

import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Sujeto;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Objeto que contiene la informacion del comprador (cliente, consumidor final)
 * de productos y/o servicios.
 */
public class Comprador extends Sujeto implements Importable, Exportable {

	private static final long serialVersionUID = -7165096025356786368L;

	/**
	 * Property name passed to listeners whenever parteRelacionada changes.
	 */
	public static final String C_PARTE_RELACIONADA = "parteRelacionada";

	/**
	 * Defaults to false; import leaves it unchanged when the type is F or L or when parteRelVtas
	 * is absent.
	 */
	private boolean parteRelacionada;

	public Comprador() {
		super();
		this.parteRelacionada = false;
	}

	public Comprador(String tipoIdentificacion, String identificacion) {
		// Passes the same "2" that import and export pass to the catalog lookups; parteRelacionada
		// keeps its field default of false.
		super(tipoIdentificacion, identificacion, "2");
	}

	/**
	 * Copies every editable field, including propietario, into a new instance, so edits can be
	 * made apart from this object and later applied back through actualizarInformacion.
	 */
	@Override
	public Comprador crearCopiaEdicion() {
		Comprador copia = new Comprador();
		copia.setTipoIdentificacion(super.getTipoIdentificacion());
		copia.setIdentificacion(super.getIdentificacion());
		copia.setDescripcionTipoIdentificacion(super.getDescripcionTipoIdentificacion());
		copia.setParteRelacionada(this.parteRelacionada);
		copia.setTipoProveedor(this.getTipoProveedor());
		copia.setDescripcionTipoProveedor(this.getDescripcionTipoProveedor());
		copia.setRazonSocial(getRazonSocial());
		copia.setPropietario(this.propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(Sujeto copiaEdicion) {
		// The cast comes before the super call, so a non-Comprador argument throws
		// ClassCastException before any field has changed.
		Comprador comprador = (Comprador) copiaEdicion;
		super.actualizarInformacion(copiaEdicion);
		this.setParteRelacionada(comprador.parteRelacionada);
	}

	@Override
	public Comprador importar(Element elemento, Map<String, Element> mapaData) {
		NodeList valorList = elemento.getElementsByTagName("tpIdCliente");
		Element eValor = (Element) valorList.item(0);
		// Maps the XML code to the internal identification type, which must be set before the F/L
		// check below reads it.
		this.setTipoIdentificacion(
				UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacionSecuencia("2", eValor.getTextContent().trim()));
		this.setDescripcionTipoIdentificacion(Constantes.CATALOGOS_SUJETO.get(this.getTipoIdentificacion()));

		valorList = elemento.getElementsByTagName("idCliente");
		eValor = (Element) valorList.item(0);
		this.setIdentificacion(eValor.getTextContent().trim());

		// For F and L types any parteRelVtas in the XML is ignored, which mirrors export, where it
		// is never written for them.
		if (!"F".equals(this.getTipoIdentificacion()) && !"L".equals(this.getTipoIdentificacion()) && Util.existeElementoImportar(elemento, "parteRelVtas")) {
			valorList = elemento.getElementsByTagName("parteRelVtas");
			eValor = (Element) valorList.item(0);
			this.setParteRelacionada(Util.importarBooleano(eValor));
		}

		if (Util.existeElementoImportar(elemento, "tipoCliente")) {
			valorList = elemento.getElementsByTagName("tipoCliente");
			eValor = (Element) valorList.item(0);
			this.setTipoProveedor(eValor.getTextContent().trim());
			// The description is looked up only when tipoCliente is present, so a missing element
			// leaves both fields as they were.
			this.setDescripcionTipoProveedor(
					UtilCatalogosATS.obtenerNombreDetalleCatalogo(Constantes.CAT_TIPOS_PROVEEDORES, this.getTipoProveedor()));
		}

		if (Util.existeElementoImportar(elemento, "denoCli")) {
			valorList = elemento.getElementsByTagName("denoCli");
			eValor = (Element) valorList.item(0);
			this.setRazonSocial(eValor.getTextContent().trim());
		}

		return this;
	}

	@Override
	public Element exportar(Document documento, Element detalleVentas) {

		Element emDv = documento.createElement("tpIdCliente");
		// Reverses the import mapping, turning the internal type back into its XML code.
		String codTpoIdentf = UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacion("2", this.getTipoIdentificacion());
		emDv.setTextContent(codTpoIdentf);
		detalleVentas.appendChild(emDv);

		emDv = documento.createElement("idCliente");
		emDv.setTextContent(this.getIdentificacion());
		detalleVentas.appendChild(emDv);

		if (!"F".equals(this.getTipoIdentificacion()) && !"L".equals(this.getTipoIdentificacion())) {
			// The cast requires the root model to be an Iva; parteRelVtas is written only when its
			// period passes isPeriodoDeAnexoDesdeMarzo2015.
			Iva iva = (Iva) this.getRaizModelo();

			if (iva.periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
				emDv = documento.createElement("parteRelVtas");
				// Written as SI or NO through getParteRelacionada.
				emDv.setTextContent(this.getParteRelacionada());
				detalleVentas.appendChild(emDv);
			}
		}

		emDv = documento.createElement("tipoCliente");
		emDv.setTextContent(this.getTipoProveedor());
		detalleVentas.appendChild(emDv);

		emDv = documento.createElement("denoCli");
		emDv.setTextContent(this.getRazonSocial());
		detalleVentas.appendChild(emDv);

		// Each element is appended directly to detalleVentas in this fixed order; the return value
		// is only the last one, denoCli.
		return emDv;
	}

	/**
	 * Desde mayo de 2016, para identificacion tipo "P" exige el tipo de cliente
	 * y valida la razon social.
	 */
	@Override
	protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
		Iva iva = (Iva) this.getRaizModelo();
		// Returns at the first failure, so a missing tipoProveedor skips the razon social check
		// and only one message is reported.
		if (iva.periodo.isAnexoEnPeriodoDesdeMayo2016() && "P".equals(this.getTipoIdentificacion())) {
			if (this.getTipoProveedor() == null) {
				resultado.fallarValidacion("Debe seleccionar el tipo de cliente");
				return resultado;
			}
			resultado = this.validarRazonSocial(iva.periodo, "cliente", resultado);
		}
		return resultado;
	}

	public boolean isParteRelacionada() {
		return parteRelacionada;
	}

	/**
	 * Text form used by export: true gives SI and false gives NO.
	 */
	public String getParteRelacionada() {
		return parteRelacionada ? "SI" : "NO";
	}

	public void setParteRelacionada(boolean parteRelacionada) {
		boolean oldValue = this.parteRelacionada;
		this.parteRelacionada = parteRelacionada;
		this.firePropertyChange(C_PARTE_RELACIONADA, oldValue, this.parteRelacionada);
	}

}
