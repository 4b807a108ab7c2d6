/*
 * Holds the local-or-abroad payment flags for a record and wraps a FiscalidadInternacional that it
 * owns and keeps pointed back to itself as owner. Validation runs the fiscalidad's own checks
 * first, then may add a warning about the 22% retention. Editing works in two steps:
 * crearCopiaEdicion builds a detached copy, and actualizarInformacion later folds it back in.
 * Import and export map the three flags to XML tags, writing "NA" in place of each flag when the
 * fiscalidad's tipoPago is "01". validarObjeto and exportar both cast the model root to Iva to
 * read its period, so the object must sit in such a tree before either runs.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.exportacion.ClienteExportacion;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PagoLocalExterior extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements InformacionEditable<PagoLocalExterior>, Exportable, Importable {

	private static final long serialVersionUID = -89617237877110130L;

	public static final String C_CONVENIO_TRIBUTACION = "convenioDobleTributacion";
	public static final String C_SUJETO_NORMA_LEGAL = "sujetoNormaLegal";
	/**
	 * Text written in the XML instead of a flag when the payment type is "01".
	 */
	public static final String C_VALOR_LOCAL = "NA";
	public static final String C_PAGO_REGIMEN_FISCAL = "pagoRegFiscal";
	public static final String C_TIPO_REGIMEN_FISCAL_EXTERIOR = "tipoRegimenFiscalExterior";

	/**
	 * Every constructor and actualizarInformacion set this object as the fiscalidad's owner, and
	 * validarObjeto relies on that link when it walks back up to this object's owner.
	 */
	private FiscalidadInternacional fiscalidad;

	private boolean convenioDobleTributacion;
	private boolean sujetoNormaLegal;
	private boolean pagoRegimenFiscal;

	/**
	 * Only the boolean constructor passes this flag on to the fiscalidad.
	 */
	private boolean exportacion;

	/**
	 * Defaults: the convention applies, the payment is not subject to a legal norm, and
	 * pagoRegimenFiscal stays false.
	 */
	public PagoLocalExterior() {
            convenioDobleTributacion = true;
            sujetoNormaLegal = false;
            fiscalidad = new FiscalidadInternacional();
            fiscalidad.setPropietario(this);
	}

    public PagoLocalExterior(boolean exportacion) {
        this.exportacion = exportacion;
        convenioDobleTributacion = true;
        sujetoNormaLegal = false;
        fiscalidad = new FiscalidadInternacional();
        fiscalidad.setExportacion(exportacion);
        fiscalidad.setPropietario(this);
    }

	@Override
	protected ResultadoValidacion validarObjeto() {
	    ResultadoValidacion resultado = new ResultadoValidacion();

	    // The fiscalidad's result is the base. A failed result there blocks the warning below and
	    // is returned as it is.
	    resultado = getFiscalidad().validarObjeto();
	    Periodo periodo = ((Iva) getRaizModelo()).periodo;

            // Los pagos de exportaciones no generan esta advertencia
            boolean esExportaciones = (fiscalidad.getPropietario().getPropietario() instanceof ClienteExportacion);
            // Example: a result that has not failed, regimen equal to
            // C_TIPO_REGIMEN_EXTERIOR_GENERAL, sujetoNormaLegal false, period 2018-01 and an owner
            // that is not a ClienteExportacion returns the warning. A null regimen, which
            // limpiarDatos sets for residents, never warns.
            if (!resultado.esEstadoFallido() && fiscalidad.getTipoRegimenFiscalExterior() != null &&
                    FiscalidadInternacional.C_TIPO_REGIMEN_EXTERIOR_GENERAL.equals(fiscalidad.getTipoRegimenFiscalExterior()) && !sujetoNormaLegal &&
                    periodo.isPeriodoDesdeEnero2018() && !esExportaciones) {
                return resultado.pasarValidacionAdvertencia("Si el pago al exterior aplicando convenios de "
                        + "doble tributaci\u00f3n corresponde a un gasto deducible y sobrepasa las 20 "
                        + "fracciones b\u00e1sicas desgravadas deber\u00e1 retenerse el 22%");
            }

	    // A result that is not in the successful state is returned unchanged instead of being
	    // marked as passed.
	    if (!resultado.esEstadoExitoso()) {
	        return resultado;
	    }

	    return resultado.pasarValidacion();
	}

	@Override
	public PagoLocalExterior crearCopiaEdicion() {

		// The no-argument constructor leaves the copy's exportacion false, and the copy's default
		// fiscalidad is replaced just below.
		PagoLocalExterior copia = new PagoLocalExterior();
		FiscalidadInternacional copiaFiscalidad = new FiscalidadInternacional();
		copiaFiscalidad = getFiscalidad().crearCopiaEdicion();
		copia.setFiscalidad(copiaFiscalidad);
		copia.setConvenioDobleTributacion(convenioDobleTributacion);
		copia.setSujetoNormaLegal(sujetoNormaLegal);
		copia.setPagoRegimenFiscal(pagoRegimenFiscal);
		// The copy gets the same owner, so it reaches the same parent and model root as the
		// original.
		copia.setPropietario(propietario);

		return copia;
	}

	@Override
	public void actualizarInformacion(PagoLocalExterior copiaEdicion) {
		setFiscalidad(copiaEdicion.getFiscalidad());
		getFiscalidad().setPropietario(this);
		setConvenioDobleTributacion(copiaEdicion.isConvenioDobleTributacion());
		setSujetoNormaLegal(copiaEdicion.isSujetoNormaLegal());
		setPagoRegimenFiscal(copiaEdicion.isPagoRegimenFiscal());
	}

    /**
     * Método que limpia los datos que no se utilizan para pagos a Residente.
     *
     * @param periodo
     */
    public void limpiarDatos(Periodo periodo, boolean esPagoAResidente) {
        // For a resident, the foreign-regime fields are cleared only from May 2016 on, while the
        // payment country is cleared in every period. For a non-resident, nothing changes.
        if (esPagoAResidente) {
            if (periodo.isAnexoEnPeriodoDesdeMayo2016()) {
                getFiscalidad().setTipoRegimenFiscalExterior(null);
                getFiscalidad().setPaisRegimenGeneral(null);
                getFiscalidad().setDescripcionPaisRegimenGeneral(null);
                getFiscalidad().setPaisParaisoFiscal(null);
                getFiscalidad().setDescripcionPaisParaisoFiscal(null);
                getFiscalidad().setDenominacionRegimen(null);
            }
            getFiscalidad().setPaisPago(null);
        }
    }

	@Override
	public Object importar(Element elemento,
			Map<String, Element> mapaData) {
		NodeList valorList = elemento.getElementsByTagName("pagoLocExt");
		Element eValor = (Element) valorList.item(0);
		// The fiscalidad imports from the same element first, because the tipoPago it reads
		// decides whether the flags below are read.
		this.fiscalidad = (FiscalidadInternacional)getFiscalidad().importar(elemento, mapaData);
		// When tipoPago is "01", all three flags keep their current values.
		if (!"01".equals(getFiscalidad().getTipoPago())) {
			valorList = elemento.getElementsByTagName("aplicConvDobTrib");
			eValor = (Element) valorList.item(0);
			this.convenioDobleTributacion = Util.importarBooleano(eValor);
	
			valorList = elemento.getElementsByTagName("pagExtSujRetNorLeg");
			eValor = (Element) valorList.item(0);
			this.sujetoNormaLegal = Util.importarBooleano(eValor);
	
			valorList = elemento.getElementsByTagName("pagoRegFis");
			eValor = (Element) valorList.item(0);
			// pagoRegFis is exported only for March 2015 through April 2016, so it can be absent.
			// In that case the flag keeps its value.
			if(eValor!=null){
				this.pagoRegimenFiscal = Util.importarBooleano(eValor);
			}
		}
		
		
		return this;
	}

	/**
	 * Sobreescribe el metodo exportar de la
	 * interface {@link Exportable}.
	 *
	 * @param documento El documento en el que se va a exportar el objeto.
	 * @param elemento Elemento del documento en el que se genera la nueva
	 *            exportación.
	 * @return Elemento xml con la información exportada.
	 */
	@Override
	public Element exportar(Document documento,
		Element elemento) {
		Element elmPgExt = documento.createElement("pagoExterior");
		Periodo periodo = ((Iva) getRaizModelo()).periodo;
		Element em = documento.createElement("pagoLocExt");
	    // The fiscalidad's exported element becomes the container. The three tags below are
	    // appended to it, and the elemento argument is not used.
	    elmPgExt = this.getFiscalidad().exportar(documento, null);
		em = documento.createElement("paisEfecPago");
		// Example: tipoPago "01" writes "NA". Any other type writes the fiscalidad's paisPago.
		em.setTextContent("01".equals(fiscalidad.getTipoPago()) ? C_VALOR_LOCAL : fiscalidad.getPaisPago());
		elmPgExt.appendChild(em);
		em = documento.createElement("aplicConvDobTrib");
		em.setTextContent("01".equals(fiscalidad.getTipoPago()) ? C_VALOR_LOCAL : getConvenioDobleTributacion());
		elmPgExt.appendChild(em);
		em = documento.createElement("pagExtSujRetNorLeg");
		// "NA" appears both for local payments and whenever the convention applies. A non-local
		// payment with the convention false and sujetoNormaLegal true writes "SI".
		em.setTextContent("01".equals(fiscalidad.getTipoPago()) || isConvenioDobleTributacion() ? C_VALOR_LOCAL : getSujetoNormaLegal());
		elmPgExt.appendChild(em);
		// Written only for periods from March 2015 through April 2016 inclusive. For example,
		// 2016-04 writes the tag and 2016-05 does not.
		if (periodo.isPeriodoDeAnexoDesdeMarzo2015()
				&& periodo.isAnexoEnPeriodoHastaAbril2016()) {
			em = documento.createElement("pagoRegFis");
			em.setTextContent("01".equals(fiscalidad.getTipoPago()) ? C_VALOR_LOCAL : getPagoRegimenFiscal());
			elmPgExt.appendChild(em);
		}

		return elmPgExt;
	}

	public boolean isConvenioDobleTributacion() {
		return convenioDobleTributacion;
	}

	/**
	 * The "SI"/"NO" form written into the XML.
	 */
	public String getConvenioDobleTributacion() {
		return convenioDobleTributacion ? "SI" : "NO";
	}

	public boolean isSujetoNormaLegal() {
		return sujetoNormaLegal;
	}

	public String getSujetoNormaLegal() {
		return sujetoNormaLegal ? "SI" : "NO";
	}

	public String getPagoRegimenFiscal() {
		return pagoRegimenFiscal ? "SI" : "NO";
	}

	public boolean isPagoRegimenFiscal() {
		return pagoRegimenFiscal;
	}

	public FiscalidadInternacional getFiscalidad() {
		return fiscalidad;
	}

	/**
	 * Each of the three flag setters fires a change under its C_ constant so that listeners can
	 * react.
	 */
	public void setConvenioDobleTributacion(boolean convenioDobleTributacion) {
		boolean oldValue = this.convenioDobleTributacion;
		this.convenioDobleTributacion = convenioDobleTributacion;
		firePropertyChange(C_CONVENIO_TRIBUTACION, oldValue, this.convenioDobleTributacion);
	}

	public void setSujetoNormaLegal(boolean sujetoNormaLegal) {
		boolean oldValue = this.sujetoNormaLegal;
		this.sujetoNormaLegal = sujetoNormaLegal;
		firePropertyChange(C_SUJETO_NORMA_LEGAL, oldValue, this.sujetoNormaLegal);
	}

	public void setPagoRegimenFiscal(boolean pagoRegimenFiscal) {
		boolean oldValue = this.pagoRegimenFiscal;
		this.pagoRegimenFiscal = pagoRegimenFiscal;
		firePropertyChange(C_PAGO_REGIMEN_FISCAL, oldValue, this.pagoRegimenFiscal);
	}

    public boolean isExportacion() {
        return exportacion;
    }

    public void setExportacion(boolean exportacion) {
        this.exportacion = exportacion;
    }

    public void setFiscalidad(FiscalidadInternacional fiscalidad) {
        this.fiscalidad = fiscalidad;
    }
}
