/*
 * Extends Sujeto to describe the establishment on a RECAP, adding a related-party flag. importar
 * fills it from an XML element, always reading the identification type and number and reading the
 * related-party flag, establishment type and name only when their tags exist. validacionExtra adds
 * a name rule for identification type "P" in periods that the root's Periodo marks as from May
 * 2016 on. Edit copies carry the flag, provider type and name along with the inherited identity
 * fields.
 */
package ec.gob.sri.dimm.ats.modelo.obj.recap;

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

public class Establecimiento extends Sujeto implements Importable {

	private static final long serialVersionUID = -7165096025356786368L;

	// Nombre de las propiedades
	public static final String C_PARTE_RELACIONADA = "descripcionEstablecimiento";

	/**
	 * Indica si el proveedor tiene parte relacionada o no.
	 */
	private boolean parteRelacionada;

	/**
	 * Constructor.
	 */
	public Establecimiento() {
		// The three-argument constructor does not set the flag, so it stays at the boolean default
		// of false there as well.
		this.parteRelacionada = false;
	}

	public Establecimiento(String tipoIdentificacion, String identificacion, String txVentas) {
		super(tipoIdentificacion, identificacion, txVentas);
	}

	@Override
	public Establecimiento crearCopiaEdicion() {
		Establecimiento copia = new Establecimiento();
		copia.setTipoIdentificacion(super.getTipoIdentificacion());
		copia.setIdentificacion(super.getIdentificacion());
		copia.setDescripcionTipoIdentificacion(super.getDescripcionTipoIdentificacion());
		copia.setParteRelacionada(this.parteRelacionada);
		copia.setTipoProveedor(super.getTipoProveedor());
		copia.setDescripcionTipoProveedor(super.getDescripcionTipoProveedor());
		copia.setRazonSocial(super.getRazonSocial());
		copia.setPropietario(this.propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(Sujeto copiaEdicion) {
		// The argument must be an Establecimiento or this cast throws; the subclass fields are
		// copied first and the inherited ones are then handled by the superclass.
		Establecimiento comprador = (Establecimiento) copiaEdicion;
		setParteRelacionada(comprador.parteRelacionada);
		setTipoProveedor(comprador.tipoProveedor);
		setRazonSocial(comprador.razonSocial);
		super.actualizarInformacion(copiaEdicion);
	}

	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		NodeList valorList = elemento.getElementsByTagName("establecimientoRecap");
		Element eValor = (Element) valorList.item(0);
		// The text of the tag is turned into a stored identification type by the catalog with the
		// sequence "5", and the description is then looked up for that type.
		this.setTipoIdentificacion(UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacionSecuencia("5",
				eValor.getTextContent().trim()));
		this.setDescripcionTipoIdentificacion(Constantes.CATALOGOS_SUJETO.get(getTipoIdentificacion()));

		valorList = elemento.getElementsByTagName("identificacionRecap");
		eValor = (Element) valorList.item(0);
		this.setIdentificacion(eValor.getTextContent().trim());
		// Optional tags: when one is absent, its field keeps its current value, which on a new
		// object is false or the inherited default.
		Boolean existeParteRelacion = Util.existeElementoImportar(elemento, "parteRelRec");
		if (existeParteRelacion.equals(Boolean.TRUE)) {
			valorList = elemento.getElementsByTagName("parteRelRec");
			eValor = (Element) valorList.item(0);
			this.setParteRelacionada(Util.importarBooleano(eValor));
		}
		Boolean existeTipoEstablecimiento = Util.existeElementoImportar(elemento, "tipoEst");
		if (existeTipoEstablecimiento.equals(Boolean.TRUE)) {
			valorList = elemento.getElementsByTagName("tipoEst");
			eValor = (Element) valorList.item(0);
			// The establishment type is stored as the provider type, and its name comes from the
			// provider-type catalog.
			this.setTipoProveedor(eValor.getTextContent().trim());
			this.setDescripcionTipoProveedor(UtilCatalogosATS.obtenerNombreDetalleCatalogo
					(Constantes.CAT_TIPOS_PROVEEDORES, getTipoProveedor()));
		}
		Boolean existeRazonSocialEstablecimiento = Util.existeElementoImportar(elemento, "denoCliRecaps");
		if (existeRazonSocialEstablecimiento.equals(Boolean.TRUE)) {

			valorList = elemento.getElementsByTagName("denoCliRecaps");
			eValor = (Element) valorList.item(0);
			this.setRazonSocial(eValor.getTextContent().trim());
		}
		return this;
	}

	@Override
	protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {

		// The rule depends on the declared period, so the object must be attached to an Iva root
		// before validation.
		final Periodo periodo = ((Iva) this.getRaizModelo()).periodo;
		return validarRazonSocialPorPeriodoYTipoIdentificacion(resultado, periodo);

	}

	/**
	 * Para pasaportes desde mayo de 2016 la razón social es obligatoria y debe
	 * tener un formato válido.
	 */
	private ResultadoValidacion validarRazonSocialPorPeriodoYTipoIdentificacion(final ResultadoValidacion resultado,
			final Periodo periodo) {

		// Validar RazonSocial
		if ("P".equals(this.getTipoIdentificacion())) {
			// The name rule applies only to identification type "P" in periods from May 2016 on;
			// every other case returns resultado unchanged.
			if (periodo.isAnexoEnPeriodoDesdeMayo2016()) {
				if (StringUtil.isNullOrEmpty(this.getRazonSocial())) {
					return resultado.fallarValidacion("Debe registrar la razón social");
				} else {
					// validarFormatoRazonSocial is inherited from Sujeto and runs only when a name
					// is present.
					if (!this.validarFormatoRazonSocial()) {
						return resultado.fallarValidacion(
								"La razón social del establecimiento  debe contener solo letras y números y mínimo 1 caracter");
					}
				}

			}
		}

		return resultado;
	}

	// ***********************************
	// *** Gettes y Setters
	// ***********************************
	public boolean isParteRelacionada() {
		return parteRelacionada;
	}

	/**
	 * Gives the flag as "SI" or "NO" for display, alongside the boolean getter above.
	 */
	public String getParteRelacionada() {
		return this.parteRelacionada ? "SI" : "NO";
	}

	public void setParteRelacionada(boolean parteRelacionada) {
		boolean oldValue = this.parteRelacionada;
		this.parteRelacionada = parteRelacionada;
		firePropertyChange(C_PARTE_RELACIONADA, oldValue, this.parteRelacionada);
	}

}
