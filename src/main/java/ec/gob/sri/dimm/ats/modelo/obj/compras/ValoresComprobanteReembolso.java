/*
 * Holds the money values of a reimbursement voucher as decimal strings and checks the entered IVA
 * amount against one computed from the taxed base and the IVA rate of the root model.
 * validacionAnotadaExitosa sums the bases and sets the computed IVA, and validarMontoIvaReembolso
 * compares against that computed value, so the computation has to run before the comparison.
 * Values come either from XML through importar or from an edit copy made by crearCopiaEdicion and
 * written back by actualizarInformacion. Setters announce each change under the property names
 * held in the constants.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.ValoresComprobante;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ValoresComprobanteReembolso extends ValoresComprobante {

	private static final long serialVersionUID = -8513489574828181525L;

	public static final String C_BASE_IVA_NO_CERO_REMB = "baseIvaNoCeroReembolso";
	public static final String C_MONTO_IVA_REMB = "montoIvaReembolso";
	public static final String C_BASE_NO_IVA_REMB = "baseNoIvaReemb";
	/**
	 * Private property name used when the exempt base changes, unlike the three public names
	 * above.
	 */
	private static final String BASE_IMPONIBLE_EXCENTA = "baseImponibleExcentaIva";

	@NotNull(message = "Debe ingresar el valor de Tarifa IVA diferente de 0%")
	@Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Tarifa IVA diferente de 0% debe ser 12 enteros y 2 decimales. ")
	private String baseIvaNoCeroReembolso = "0.00";

	@NotNull(message = "Debe ingresar el valor de Monto IVA")
	@Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto IVA debe ser 12 enteros y 2 decimales. ")
	private String montoIvaReembolso = "0.00";

	@NotNull(message = "Debe ingresar el valor de No objeto de IVA")
	@Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor No objeto de IVA debe ser 12 enteros y 2 decimales. ")
	private String baseNoIvaReemb = "0.00";

	@NotNull(message = "Debe ingresar el valor de Base Imponible Exenta de IVA")
	@Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "Debe ingresar el valor de Base Imponible Exenta de IVA")
	private String baseImponibleExcentaIva = "0.00";

	/**
	 * When true, calcularMontoIva keeps the IVA amount the user entered instead of replacing it
	 * with the computed one.
	 */
	private boolean modificaIva;

	@Override
	protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
		// A mismatch only adds a warning, so the result is returned early only if it is already
		// failed.
		if (!validarMontoIvaReembolso(resultado).esEstadoExitoso()) { 
			if (resultado.esEstadoFallido()) {
				return resultado;
			}
		}
		// A warning result is neither failed nor successful, so it is returned as it is and not
		// promoted to passed.
		return resultado.esEstadoExitoso() ? resultado.pasarValidacion() : resultado;
	}

	@Override
	public ValoresComprobanteReembolso crearCopiaEdicion() {
		// The copy takes the zero-rate base and ICE from the superclass plus the four
		// reimbursement values and the owner; modificaIva stays at its default false.
		final ValoresComprobanteReembolso copia = new ValoresComprobanteReembolso();
		copia.setBaseIvaCero(super.getBaseIvaCero());
		copia.setMontoIce(super.getMontoIce());
		copia.setBaseIvaNoCeroReembolso(baseIvaNoCeroReembolso);
		copia.setMontoIvaReembolso(montoIvaReembolso);
		copia.setBaseNoIvaReemb(baseNoIvaReemb);
		copia.setBaseImponibleExcentaIva(baseImponibleExcentaIva);
		copia.setPropietario(propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(ValoresComprobante copiaEdicion) {
		// The cast requires the edit copy to be of this subclass, as crearCopiaEdicion produces;
		// any other ValoresComprobante throws ClassCastException.
		final ValoresComprobanteReembolso valoresComprobanteReembolso = (ValoresComprobanteReembolso) copiaEdicion;
		setBaseIvaNoCeroReembolso(valoresComprobanteReembolso.getBaseIvaNoCeroReembolso());
		setMontoIvaReembolso(valoresComprobanteReembolso.getMontoIvaReembolso());
		setBaseNoIvaReemb(valoresComprobanteReembolso.getBaseNoIvaReemb());
		setBaseImponibleExcentaIva(valoresComprobanteReembolso.getBaseImponibleExcentaIva());
		// Subclass fields are written first, then the superclass copies its own values.
		super.actualizarInformacion(copiaEdicion);
	}

	protected void validacionAnotadaExitosa() {
		sumarBasesImponibles(getBaseIvaCero(), getBaseIvaNoCeroReembolso(), getBaseNoIvaReemb(),baseImponibleExcentaIva);		
		calcularMontoIva();
	}

	protected void calcularMontoIva() {
		// The rate comes from the root model, which must be an Iva, and only the non-zero-rate
		// base is taxed.
		setMontoIvaCalculado(Util.getPorcentaje(Util.getBigDecimal(getBaseIvaNoCeroReembolso()),((Iva)getRaizModelo()).getPorcentajeIva()));
		if(!isModificaIva()){
			setMontoIvaReembolso(String.valueOf(getMontoIvaCalculado()));
		}
	}

	private ResultadoValidacion validarMontoIvaReembolso(ResultadoValidacion resultado) {
		// compareTo is used so that the same amount written with a different number of decimals is
		// not reported as different.
		if (Util.getBigDecimal(getMontoIvaReembolso()).compareTo(getMontoIvaCalculado()) != 0) {
			return resultado.pasarValidacionAdvertencia("El valor Monto Iva es diferente al valor calculado por el sistema: " + this.getMontoIvaCalculado());
		}
		return resultado;
	}

	@Override
	public Object importar(Element elemento,Map<String, Element> mapaData) {
		// Each value is taken from the first element with that tag; if a tag is missing, item(0)
		// is null and the next line throws NullPointerException.
		NodeList valorList= elemento.getElementsByTagName("baseImponibleReemb");
		Element eValor=(Element)valorList.item(0);
		this.setBaseIvaCero(eValor.getTextContent().trim());
		valorList =elemento.getElementsByTagName("montoIceRemb");
		eValor=(Element)valorList.item(0);
		this.setMontoIce(eValor.getTextContent().trim());
		valorList =elemento.getElementsByTagName("baseImpGravReemb");
		eValor=(Element)valorList.item(0);
		// Assigned directly, so no property change event fires for the four reimbursement fields,
		// unlike the base and ICE set through setters.
		this.baseIvaNoCeroReembolso=eValor.getTextContent().trim();
		valorList=elemento.getElementsByTagName("baseImpExeReemb");
		eValor=(Element)valorList.item(0);
		this.baseImponibleExcentaIva=eValor.getTextContent().trim();

		valorList=elemento.getElementsByTagName("montoIvaRemb");
		eValor=(Element)valorList.item(0);
		this.montoIvaReembolso=eValor.getTextContent().trim();
		valorList=elemento.getElementsByTagName("baseNoGraIvaReemb");
		eValor=(Element)valorList.item(0);
		this.baseNoIvaReemb=eValor.getTextContent().trim();
		// Only the bases are summed here; the IVA amount is kept as read from the XML and is not
		// recomputed.
		sumarBasesImponibles(getBaseIvaCero(), getBaseIvaNoCeroReembolso(), getBaseNoIvaReemb(),baseImponibleExcentaIva);
		return this;
	}

	public String getBaseIvaNoCeroReembolso() {
		return baseIvaNoCeroReembolso;
	}

	public String getMontoIvaReembolso() {
		return montoIvaReembolso;
	}

	public String getBaseNoIvaReemb() {
		return baseNoIvaReemb;
	}

	public String getBaseImponibleExcentaIva() {
		return baseImponibleExcentaIva;
	}

	/**
	 * Each setter keeps the old value so listeners receive both old and new values.
	 */
	public void setBaseImponibleExcentaIva(String baseImponibleExcentaIva) {
		final String oldValue = this.baseImponibleExcentaIva;
		this.baseImponibleExcentaIva = baseImponibleExcentaIva;
		firePropertyChange(BASE_IMPONIBLE_EXCENTA, oldValue, this.baseImponibleExcentaIva);
	}

	public void setBaseIvaNoCeroReembolso(final String baseIvaNoCeroReembolso) {
		final String oldValue = this.baseIvaNoCeroReembolso;
		this.baseIvaNoCeroReembolso = baseIvaNoCeroReembolso;
		firePropertyChange(C_BASE_IVA_NO_CERO_REMB, oldValue, this.baseIvaNoCeroReembolso);
	}

	public void setMontoIvaReembolso(final String montoIvaReembolso) {
		final String oldValue = this.montoIvaReembolso;
		this.montoIvaReembolso = montoIvaReembolso;
		firePropertyChange(C_MONTO_IVA_REMB, oldValue, this.montoIvaReembolso);
	}

	public void setBaseNoIvaReemb(final String baseNoIvaReemb) {
		final String oldValue = this.baseNoIvaReemb;
		this.baseNoIvaReemb = baseNoIvaReemb;
		firePropertyChange(C_BASE_NO_IVA_REMB, oldValue, this.baseNoIvaReemb);
	}

	public boolean isModificaIva() {
		return modificaIva;
	}

	public void setModificaIva(boolean modificaIva) {
		this.modificaIva = modificaIva;
	}
}
