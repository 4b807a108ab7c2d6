/*
 * Holds the international tax data of a local or foreign payment: the payment type, the foreign
 * tax regime type, the countries involved and the name of a preferential regime, each code paired
 * with a readable label. The object lives in a model tree whose root must be an Iva, and that
 * root's Periodo decides which rules apply. validarObjeto checks the fields by payment type,
 * export flag and period, and hands the regime-specific checks to validarObjetosFiscalidad.
 * importar and importarEnExportacion fill the fields from XML child elements and look up labels in
 * a ModeloValoresPagoLocal built for the declared date; exportar writes a pagoExterior element.
 * Editing works on a crearCopiaEdicion copy that actualizarInformacion writes back through the
 * setters, which fire property change events.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores.ModeloValoresPagoLocal;
import ec.gob.sri.dimm.ats.modelo.util.Regex;

import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Datos de fiscalidad internacional de un pago local o al exterior.
 */
public class FiscalidadInternacional extends ObjetoModeloSucesorValidableAnotado<PagoLocalExterior>
						implements InformacionEditable<FiscalidadInternacional>, Exportable, Importable {

	private static final long serialVersionUID = -89617238596110130L;

	// Constantes valores

	public static final String C_PAGO_LOCAL = "01";
	/**
	 * Codes stored in tipoPago: "01" (C_PAGO_LOCAL) and this one for a payment to a non-resident;
	 * validarObjeto and importar compare against the literal "01" rather than the constant.
	 */
	public static final String C_PAGO_A_NO_RESIDENTE = "02";

	/**
	 * Codes stored in tipoRegimenFiscalExterior and checked in validarObjetosFiscalidad, where
	 * only the "03" constant is referenced and "01" and "02" appear as literals.
	 */
	public static final String C_TIPO_REGIMEN_EXTERIOR_GENERAL = "01";
	public static final String C_TIPO_REGIMEN_EXTERIOR_PARAISO = "02";
	public static final String C_TIPO_REGIMEN_EXTERIOR_DENOMINACION = "03";

	/**
	 * Property names passed to firePropertyChange, so listeners can tell which field changed; each
	 * belongs to one setter.
	 */
	public static final String C_TIPO_REGIMEN_FISCAL_EXTERIOR = "tipoRegimenFiscalExterior";

	public static final String C_TIPO_PAGO = "tipoPago";
	public static final String C_PAIS_REGIMEN_GENERAL = "paisRegimenGeneral";
	public static final String C_PAIS_PARAISO_FISCAL = "paisParaisoFiscal";
	public static final String C_DENOMINACION_REGIMEN = "denominacionRegimen";
	public static final String C_PAIS_PAGO = "paisPago";

	/**
	 * Shared message for every branch that rejects an empty payment country.
	 */
	private static final String SELECCIONAR_PAIS_PAGO = "Debe seleccionar el País al que se Efectúa el Pago";

	/**
	 * Each code field has a matching description field holding the catalogue label; importar fills
	 * the labels, while the setters leave them to the caller.
	 */
	private String tipoRegimenFiscalExterior; // Tipo de Régimen Fiscal - Exterior
	private String descripcionTipoRegimenFiscalExterior; // Descripción Tipo de Régimen Fiscal
	private String tipoPago; // Tipo de Pago
	private String descripcionTipoPago; // Descripción Tipo de Pago
	private String paisRegimenGeneral; // Código de país a quien se efectúa el pago al
										// exterior (RÉGIMEN GENERAL)
	private String descripcionPaisRegimenGeneral; // Nombre de país a quien se efectúa el pago
												// al exterior (RÉGIMEN GENERAL)
	private String paisParaisoFiscal; // Código de país a quien se efectúa el pago al exterior
										// Paraíso Fiscal
	private String descripcionPaisParaisoFiscal; // Nombre de país a quien se efectúa el
													// pago al exterior Paraíso Fiscal
	private String denominacionRegimen; // Denominación del Régimen fiscal preferente o
										// jurisdicción de menor imposición
	private String paisPago; // Código del país al que se Efectúa el Pago
	private String descripcionPaisPago; // Nombre del país al que se Efectúa el Pago
	/**
	 * When true, validarObjeto does not require a payment type and applies the export rules;
	 * crearCopiaEdicion copies it, but actualizarInformacion and the import methods never change
	 * it.
	 */
	private boolean exportacion;

	/**
	 * Returns at the first failed check, so the order of the checks decides which message the user
	 * sees. Example: tipoPago "02" in a period from May 2016 with no regime type fails at the
	 * regime check, before any country is examined.
	 */
	public ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new ResultadoValidacion();
		// Requires the object to be attached to a tree whose root is an Iva; any other root raises
		// a ClassCastException here.
		Periodo periodo = ((Iva) getRaizModelo()).periodo;
		// The payment type is mandatory only from the January 2013 periods on, and never for
		// exports.
		if (tipoPago == null && periodo.isPeriodoDesdeEnero2013() && !isExportacion()) {
			return resultado.fallarValidacion("Debe seleccionar el tipo de Pago");
		}

		// From May 2016 any non-local type needs a regime type; this check does not look at the
		// export flag.
		if (tipoPago!=null && !"01".equals(getTipoPago()) && periodo.isAnexoEnPeriodoDesdeMayo2016()
				&& StringUtil.isNullOrEmpty(getTipoRegimenFiscalExterior())) {
			return resultado.fallarValidacion("Debe seleccionar el tipo de régimen fiscal del exterior");
		}

		// On this path the result comes from validarObjetosFiscalidad, which, when nothing fails,
		// returns the result as created without calling pasarValidacion.
		if (tipoPago!=null && C_PAGO_A_NO_RESIDENTE.equals(getTipoPago()) && periodo.isPeriodoDesdeEnero2013() && !isExportacion()) {
			return validarObjetosFiscalidad(periodo, resultado);
		}else if(isExportacion()){
			if (periodo.isAnexoEnPeriodoDesdeMarzo2015HastaAbril2016() && StringUtil.isNullOrEmpty(getPaisPago())) {
				return resultado.fallarValidacion("Debe seleccionar el País al que se Efectúa la Exportación");
			}
			if(periodo.isAnexoEnPeriodoDesdeMayo2016()) {
				return validarObjetosFiscalidad(periodo, resultado);
			}
		}
		// Reached, for example, by a local payment "01" or by a period before 2013.
		return resultado.pasarValidacion();
	}

	/**
	 * With a regime type in a period from May 2016 on, it checks the fields of that type;
	 * otherwise it only requires paisPago. Example: type "01", paisRegimenGeneral "EC" and
	 * paisPago empty fails with SELECCIONAR_PAIS_PAGO at the third branch.
	 */
	private ResultadoValidacion validarObjetosFiscalidad(Periodo periodo, ResultadoValidacion resultado) {
		if (tipoRegimenFiscalExterior!=null && periodo.isAnexoEnPeriodoDesdeMayo2016()) {
			// General regime: the general-regime country comes first, then the payment country.
			if ("01".equals(getTipoRegimenFiscalExterior())) {
				if (StringUtil.isNullOrEmpty(getPaisRegimenGeneral())) {
					return resultado.fallarValidacion(
							"Debe seleccionar el País a quién se efectúa el pago Régimen General");
				} else if (StringUtil.isNullOrEmpty(getPaisRegimenGeneral())
						&& StringUtil.isNullOrEmpty(getPaisPago())) {
					return resultado.fallarValidacion(SELECCIONAR_PAIS_PAGO);
				} else if (!StringUtil.isNullOrEmpty(getPaisRegimenGeneral())
						&& StringUtil.isNullOrEmpty(getPaisPago())) {
					return resultado.fallarValidacion(SELECCIONAR_PAIS_PAGO);
				}
			}
			// Tax haven: only the haven country is checked here; the payment country is checked
			// further down.
			if ("02".equals(getTipoRegimenFiscalExterior())) {
				if (StringUtil.isNullOrEmpty(getPaisParaisoFiscal())) {
					return resultado.fallarValidacion(
							"Debe seleccionar el País a quién se efectúa el pago Paraíso Fiscal");
				} else if (StringUtil.isNullOrEmpty(getPaisParaisoFiscal())
						&& StringUtil.isNullOrEmpty(getPaisPago())) {
					return resultado.fallarValidacion(
							"Debe seleccionar el País a quién se efectúa el pago Paraíso Fiscal");
				}
			}
			// Denomination: it must be non-empty and then match REGEX_RAZON_SOCIAL_2; this type
			// does not require paisPago.
			if (C_TIPO_REGIMEN_EXTERIOR_DENOMINACION.equals(getTipoRegimenFiscalExterior())) {
				if (StringUtil.isNullOrEmpty(getDenominacionRegimen())) {
					return resultado.fallarValidacion(
							"Debe ingresar Denominación del régimen fiscal preferente o jurisdicción de menor imposición");
				} else {
					// validarPattern marks the shared result as failed, so checking
					// esEstadoFallido on it tells whether to stop here.
					if (validarPattern(Regex.REGEX_RAZON_SOCIAL_2, getDenominacionRegimen(),
							"El valor Denominación del régimen fiscal preferente o jurisdicción de menor imposición debe cumplir "
									+ " Mínimo 2 caracteres, máximo 500. ",
							resultado).esEstadoFallido()) {
						return resultado;
					}
				}
			}
			// Types "01" and "02" need the payment country; "03" and any other code get through
			// without it.
			if (StringUtil.isNullOrEmpty(getPaisPago()) && ("01".equals(getTipoRegimenFiscalExterior())|| "02".equals(getTipoRegimenFiscalExterior()))) {
				return resultado.fallarValidacion(SELECCIONAR_PAIS_PAGO);
			}
		} else if(StringUtil.isNullOrEmpty(getPaisPago())) {
			return resultado.fallarValidacion(SELECCIONAR_PAIS_PAGO);
		}
		return resultado;
	}

	/**
	 * Pattern.matches compiles the regex on every call and must match the whole value; a null
	 * value throws, so callers check for emptiness first.
	 */
	protected ResultadoValidacion validarPattern(String regex, String value, String msg,
			ResultadoValidacion resultado) {
		if (!Pattern.matches(regex, value)) {
			return resultado.fallarValidacion(msg);
		}
		return resultado;
	}

	@Override
	public FiscalidadInternacional crearCopiaEdicion() {
		FiscalidadInternacional copia = new FiscalidadInternacional();

		copia.setTipoPago(this.tipoPago);
		copia.setDescripcionTipoPago(this.descripcionTipoPago);
		copia.setTipoRegimenFiscalExterior(this.tipoRegimenFiscalExterior);
		copia.setDescripcionTipoRegimenFiscalExterior(this.descripcionTipoRegimenFiscalExterior);
		copia.setPaisRegimenGeneral(this.paisRegimenGeneral);
		copia.setDescripcionPaisRegimenGeneral(this.descripcionPaisRegimenGeneral);
		copia.setPaisParaisoFiscal(this.paisParaisoFiscal);
		copia.setDescripcionPaisParaisoFiscal(this.descripcionPaisParaisoFiscal);
		copia.setDenominacionRegimen(this.denominacionRegimen);
		copia.setPaisPago(this.paisPago);
		copia.setDescripcionPaisPago(this.descripcionPaisPago);
		copia.setExportacion(this.exportacion);
		copia.setPropietario(this.propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(FiscalidadInternacional copiaEdicion) {
		setTipoPago(copiaEdicion.getTipoPago());
		setDescripcionTipoPago(copiaEdicion.getDescripcionTipoPago());
		setTipoRegimenFiscalExterior(copiaEdicion.getTipoRegimenFiscalExterior());
		setDescripcionTipoRegimenFiscalExterior(copiaEdicion.getDescripcionTipoRegimenFiscalExterior());
		setPaisRegimenGeneral(copiaEdicion.getPaisRegimenGeneral());
		setDescripcionPaisRegimenGeneral(copiaEdicion.getDescripcionPaisRegimenGeneral());
		setPaisParaisoFiscal(copiaEdicion.getPaisParaisoFiscal());
		setDescripcionPaisParaisoFiscal(copiaEdicion.getDescripcionPaisParaisoFiscal());
		setDenominacionRegimen(copiaEdicion.getDenominacionRegimen());
		setPaisPago(copiaEdicion.getPaisPago());
		setDescripcionPaisPago(copiaEdicion.getDescripcionPaisPago());
	}

	/**
	 * Assigns the fields directly, without the setters, so no uppercasing or change events happen
	 * during import.
	 */
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		Iva iva = (Iva) getRaizModelo();
		Periodo periodo = iva.periodo;

		// The value catalogue depends on the declared date and must be initialised before any
		// lookup.
		ModeloValoresPagoLocal modeloValores = new ModeloValoresPagoLocal(periodo.getFechaDeclarada());
		modeloValores.inicializar();

		// Tipo de Pago: (01) Pago Local o (02) Pago al Exterior
		NodeList valorList = elemento.getElementsByTagName("pagoLocExt");
		// item(0) is null when the document has no pagoLocExt element, and then getTextContent
		// throws a NullPointerException.
		Element eValor = (Element) valorList.item(0);
		this.tipoPago = eValor.getTextContent().trim();
		this.descripcionTipoPago = modeloValores.obtenerTipoPago(getTipoPago()).getEtiqueta();

		// Only non-local payments carry fiscal data in the file.
		if (!"01".equals(getTipoPago())) { // Si no es pago local se importan los datos de fiscalidad
			importarFiscalidad(elemento);
		}

		return this;
	}

	/**
	 * Export records have no pagoLocExt element, so the fiscal data is read without any payment
	 * type check.
	 */
	public Object importarEnExportacion(Element elemento, Map<String, Element> mapaData) {
		importarFiscalidad(elemento);
		return this;
	}

	/**
	 * Every tag is optional; getElementsByTagName searches all descendants by exact name and the
	 * first match is used, so "paisEfecPago" does not pick up "paisEfecPagoGen".
	 */
	private void importarFiscalidad(final Element elemento) {
		Iva iva = (Iva) getRaizModelo();
		Periodo periodo = iva.periodo;
		ModeloValoresPagoLocal modeloValores = new ModeloValoresPagoLocal(periodo.getFechaDeclarada());
		modeloValores.inicializar();

		// Tipo de régimen fiscal del exterior: (01) Régimen General ó (02) Paraísos Fiscales o (03)
		// Denominación del Régimen fiscal preferente o jurisdicción de menor imposición
		NodeList valorList = elemento.getElementsByTagName("tipoRegi");
		Element eValor = (Element) valorList.item(0);
		// Missing or blank values are skipped and leave any earlier field value in place.
		if (eValor != null && !eValor.getTextContent().trim().isEmpty()) {
			this.tipoRegimenFiscalExterior = eValor.getTextContent().trim();
			this.descripcionTipoRegimenFiscalExterior = modeloValores
					.obtenerTipoRegimenFicalDelExterior(getTipoRegimenFiscalExterior()).getEtiqueta();
		}

		// Código de país a quien se efectúa el pago al exterior  (RÉGIMEN GENERAL)
		valorList = elemento.getElementsByTagName("paisEfecPagoGen");
		eValor = (Element) valorList.item(0);
		if (eValor != null && !eValor.getTextContent().trim().isEmpty()) {
			this.paisRegimenGeneral = eValor.getTextContent().trim();
			this.descripcionPaisRegimenGeneral = modeloValores.obtenerPaisRegimenGeneral(getPaisRegimenGeneral()).getEtiqueta();
		}

		// Código de país a quien se efectúa el pago al exterior  Paraíso Fiscal
		valorList = elemento.getElementsByTagName("paisEfecPagoParFis");
		eValor = (Element) valorList.item(0);
		// Unlike the other countries, empty text is still stored as an empty string; only the
		// label lookup is skipped.
		if (eValor != null) {
			this.paisParaisoFiscal = eValor.getTextContent().trim();
			if (!this.paisParaisoFiscal.isEmpty()) {
				this.descripcionPaisParaisoFiscal = modeloValores.obtenerPais(getPaisParaisoFiscal()).getEtiqueta();
			}
		}

		// Denominación del Régimen fiscal preferente o jurisdicción de menor imposición
		valorList = elemento.getElementsByTagName("denopagoRegFis");
		eValor = (Element) valorList.item(0);
		// The denomination is stored even when empty and has no catalogue label.
		if (eValor != null) {
			this.denominacionRegimen = eValor.getTextContent().trim();
		}

		// Código de país a quien se efectúa el pago al exterior
		valorList = elemento.getElementsByTagName("paisEfecPago");
		eValor = (Element) valorList.item(0);
		if (eValor != null && !eValor.getTextContent().trim().isEmpty()) {
			this.paisPago = eValor.getTextContent().trim();
			this.descripcionPaisPago = modeloValores.obtenerPais(getPaisPago()).getEtiqueta();
		}
	}

	/**
	 * Builds a detached pagoExterior element that the caller must append; the payment country is
	 * not written by this method.
	 */
	public Element exportar(final Document documento, final Element elemento) {
		Element elmPgExt = documento.createElement("pagoExterior");
		Periodo periodo = ((Iva)getRaizModelo()).periodo;

		Element em = documento.createElement("pagoLocExt");
		em.setTextContent(getTipoPago());
		elmPgExt.appendChild(em);

		// From May 2016 all four regime elements are written in a fixed order, whatever the regime
		// type.
		if (periodo.isAnexoEnPeriodoDesdeMayo2016()) {
			em = documento.createElement("tipoRegi");
			em.setTextContent(getTipoRegimenFiscalExterior());
			elmPgExt.appendChild(em);

			em = documento.createElement("paisEfecPagoGen");
			em.setTextContent(getPaisRegimenGeneral());
			elmPgExt.appendChild(em);

			em = documento.createElement("paisEfecPagoParFis");
			em.setTextContent(getPaisParaisoFiscal());
			elmPgExt.appendChild(em);

			em = documento.createElement("denopagoRegFis");
			em.setTextContent(getDenominacionRegimen());
			elmPgExt.appendChild(em);
		}

		return elmPgExt;
	}

	public String getTipoPago() {
		return tipoPago;
	}

	public String getPaisPago() {
		return paisPago;
	}

	public String getDescripcionTipoPago() {
		return descripcionTipoPago;
	}

	public String getDescripcionPaisPago() {
		return descripcionPaisPago;
	}

	public String getTipoRegimenFiscalExterior() {
		return tipoRegimenFiscalExterior;
	}

	public String getDescripcionTipoRegimenFiscalExterior() {
		return descripcionTipoRegimenFiscalExterior;
	}

	public String getPaisRegimenGeneral() {
		return paisRegimenGeneral;
	}

	public String getDescripcionPaisRegimenGeneral() {
		return descripcionPaisRegimenGeneral;
	}

	public String getPaisParaisoFiscal() {
		return paisParaisoFiscal;
	}

	public String getDescripcionPaisParaisoFiscal() {
		return descripcionPaisParaisoFiscal;
	}

	public String getDenominacionRegimen() {
		return denominacionRegimen;
	}

	public void setTipoPago(String tipoPago) {
		String oldValue = this.tipoPago;
		// Non-empty codes are uppercased, while null and empty values are stored as given;
		// listeners receive both the old and the new value.
		this.tipoPago = StringUtil.isNullOrEmpty(tipoPago) ? tipoPago : tipoPago.toUpperCase();
		firePropertyChange(C_TIPO_PAGO, oldValue, this.tipoPago);
	}

	public void setDescripcionTipoPago(String descripcionTipoPago) {
		this.descripcionTipoPago = descripcionTipoPago;
	}

	public void setTipoRegimenFiscalExterior(String tipoRegimenFiscalExterior) {
		String oldValue = this.tipoRegimenFiscalExterior;
		// Stored without uppercasing, unlike the country and denomination setters.
		this.tipoRegimenFiscalExterior = tipoRegimenFiscalExterior;
		firePropertyChange(C_TIPO_REGIMEN_FISCAL_EXTERIOR, oldValue, this.tipoRegimenFiscalExterior);
	}

	public void setDescripcionTipoRegimenFiscalExterior(String descripcionTipoRegimenFiscalExterior) {
		this.descripcionTipoRegimenFiscalExterior = descripcionTipoRegimenFiscalExterior;
	}

	public void setPaisPago(String paisPago) {
		String oldValue = this.paisPago;
		this.paisPago = StringUtil.isNullOrEmpty(paisPago) ? paisPago : paisPago.toUpperCase();
		firePropertyChange(C_PAIS_PAGO, oldValue, this.paisPago);
	}

	public void setDescripcionPaisPago(String descripcionPaisPago) {
		this.descripcionPaisPago = descripcionPaisPago;
	}

	public boolean isExportacion() {
		return exportacion;
	}

	/**
	 * No change event is fired for this flag.
	 */
	public void setExportacion(boolean exportacion) {
		this.exportacion = exportacion;
	}

	public void setPaisRegimenGeneral(String paisRegimenGeneral) {
		String oldValue = this.paisRegimenGeneral;
		this.paisRegimenGeneral = StringUtil.isNullOrEmpty(paisRegimenGeneral) ? paisRegimenGeneral
				: paisRegimenGeneral.toUpperCase();
		firePropertyChange(C_PAIS_REGIMEN_GENERAL, oldValue, this.paisRegimenGeneral);
	}

	public void setDescripcionPaisRegimenGeneral(String descripcionPaisRegimenGeneral) {
		this.descripcionPaisRegimenGeneral = descripcionPaisRegimenGeneral;
	}

	public void setPaisParaisoFiscal(String paisParaisoFiscal) {
		String oldValue = this.paisParaisoFiscal;
		this.paisParaisoFiscal = StringUtil.isNullOrEmpty(paisParaisoFiscal) ? paisParaisoFiscal
				: paisParaisoFiscal.toUpperCase();
		firePropertyChange(C_PAIS_PARAISO_FISCAL, oldValue, this.paisParaisoFiscal);
	}

	public void setDescripcionPaisParaisoFiscal(String descripcionPaisParaisoFiscal) {
		this.descripcionPaisParaisoFiscal = descripcionPaisParaisoFiscal;
	}

	public void setDenominacionRegimen(String denominacionRegimen) {
		String oldValue = this.denominacionRegimen;
		// Uppercased, so the denomination regex in validarObjetosFiscalidad sees the uppercase
		// text whenever the value was set here.
		this.denominacionRegimen = StringUtil.isNullOrEmpty(denominacionRegimen) ? denominacionRegimen
				: denominacionRegimen.toUpperCase();
		firePropertyChange(C_DENOMINACION_REGIMEN, oldValue, this.denominacionRegimen);
	}
}
