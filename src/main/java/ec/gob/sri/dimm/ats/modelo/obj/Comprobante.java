/*
 * Holds one sales voucher's establishment code, emission point, sequence number, authorization
 * number, issue date and a mandatory flag, and checks those values against the declared period of
 * the enclosing Iva model. validarObjeto runs regex checks, then zero checks, then the date check,
 * and stops at the first failure. When the flag is off, only the validacionExtra hook runs.
 * Editing works on a detached copy from crearCopiaEdicion that actualizarInformacion writes back.
 * importar fills the fields from an XML element.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Objeto que modela la información de un comprobante de venta
 */
public class Comprobante extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements InformacionEditable<Comprobante>, Importable{

	private static final long serialVersionUID = 2936030347577156870L;
	
	/**
	 * These names serve both as property-change keys in the setters and, except for the
	 * authorization number, as the XML tag names read by importar.
	 */
	public static final String C_ESTABLECIMIENTO = "establecimiento";
	public static final String C_PUNTO_EMISION = "puntoEmision";
	public static final String C_SECUENCIAL = "secuencial";
	public static final String C_NUM_AUTORIZACION = "numAutorizacion";
	public static final String C_FECHA_EMISION = "fechaEmision";
	public static final String C_OBLIGATORIO = "obligatorio";
	
	private static final String VALOR = "El valor ";
	
	
	protected static final String MSG_REG_ESTBLM = VALOR + "Establecimiento debe ser solo números. Diferente de cero. 3 dígitos. ";
	protected static final String MSG_REG_EMISION = VALOR + "Punto de emisión debe ser solo números. Diferente de cero. 3 dígitos. ";
	protected static final String MSG_REG_SECUENCIAL = VALOR + "Secuencial debe ser solo números. Diferente de cero.  Mínimo 1 dígito, máximo 9. ";
	protected static final String MSG_REG_AUTORIZACION = VALOR + "Autorización debe ser solo números. Diferente de cero. 3 dígitos. ";
	protected static final String MSG_REG_DENOMINACION = VALOR + "Denominación del régimen fiscal preferente o jurisdicción de menor imposición debe cumplir  Mínimo 2 caracteres, máximo 500. ";
	protected static final String MSG_REG_SEC = VALOR + "Secuencial debe ser solo números.  Mínimo 1 dígito, máximo 9. Diferente de cero. ";
	protected static final String MSG_REG_NUMAUT = VALOR + "No. autorización debe ser solo números.  Mínimo 3 dígitos, máximo 49. Diferente de cero. ";
	
	/**
	 * The zero-filled defaults are the same values reiniciar restores, so a fresh and a reset
	 * voucher hold identical codes.
	 */
	private String establecimiento = "000";
	private String puntoEmision = "000";
	private String secuencial = "0";
	private String numAutorizacion = "000";
	
	@NotNull(message = "Debe escoger el valor Fecha emisión")
	private Date fechaEmision = new Date();
	
	/**
	 * Indica si el comprobante es obligatorio; solo entonces se validan sus datos.
	 */
	private boolean obligatorio = false;
	
	public Comprobante() {}

	/**
	 * Copies the declared period's date into the issue date. This needs the root model to be an
	 * Iva with a period set, otherwise the cast or the chained call throws.
	 */
	public void inicializar() {
		this.fechaEmision = ((Iva)getRaizModelo()).periodo.getFechaDeclarada().toDate();
	}
	
	@Override
	public void reiniciar() {
		setEstablecimiento("000");
		setPuntoEmision("000");
		setSecuencial("0");
		setNumAutorizacion("000");
		setFechaEmision(((Iva)getRaizModelo()).periodo.getFechaDeclarada().toDate());
	}
	
	@Override
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new ResultadoValidacion();
		if(obligatorio) {
			// Tres dígitos distintos de "000"
			if(validarPattern(Regex.REGEX_NUM_SIN_000, this.getEstablecimiento(), MSG_REG_ESTBLM, resultado).esEstadoFallido()) {
				return resultado;
			}
			if(validarPattern(Regex.REGEX_NUM_SIN_000, this.getPuntoEmision(), MSG_REG_EMISION, resultado).esEstadoFallido()) {
				return resultado;
			}
			if(validarPattern(Regex.REGEX_NUM_UNO_NUEVE, this.getSecuencial(), MSG_REG_SEC, resultado).esEstadoFallido()) {
				return resultado;
			}
			if(validarPattern(Regex.REGEX_NUM_TRES_CUATRONUEVE, this.getNumAutorizacion(), MSG_REG_NUMAUT, resultado).esEstadoFallido()) {
				return resultado;
			}
			
			if(validarSecuencial(resultado).esEstadoFallido()) {
				return resultado;
			}
			if(validarNumAutorizacion(resultado).esEstadoFallido()) {
				return resultado;
			}
			if(validarFechaEmision(resultado).esEstadoFallido()) {
				return resultado;
			}
			
		}
		// The result is marked as passed only if validacionExtra leaves it in a successful state.
		// A voucher that is not mandatory therefore still depends on this hook.
		if(!validacionExtra(resultado).esEstadoExitoso()) {
			return resultado;
		}
		return resultado.pasarValidacion();
	}

	
	@Override
	public Comprobante crearCopiaEdicion() {
		// The copy gets the same owner, so getRaizModelo-based checks on it see the same root. The
		// Date object is shared, not cloned.
		Comprobante copia = new Comprobante();
		copia.setEstablecimiento(this.establecimiento);
		copia.setPuntoEmision(this.puntoEmision);
		copia.setSecuencial(this.secuencial);
		copia.setNumAutorizacion(this.numAutorizacion);
		copia.setFechaEmision(this.fechaEmision);
		copia.setObligatorio(this.obligatorio);
		copia.setPropietario(this.propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(Comprobante copiaEdicion) {
		// The owner is not written back; only the six editable values and the flag are.
		this.setEstablecimiento(copiaEdicion.getEstablecimiento());
		this.setPuntoEmision(copiaEdicion.getPuntoEmision());
		this.setSecuencial(copiaEdicion.getSecuencial());
		this.setNumAutorizacion(copiaEdicion.getNumAutorizacion());
		this.setFechaEmision(copiaEdicion.getFechaEmision());
		this.setObligatorio(copiaEdicion.isObligatorio());
	}
	
	/**
	 * Valida la {@link #fechaEmision}
	 * @param resultado resultado de validación
	 * @return Objeto con el resultado de la validación
	 */
	protected ResultadoValidacion validarFechaEmision(final ResultadoValidacion resultado){
		// A root model that is not an Iva makes this cast throw.
		Iva iva = (Iva)getRaizModelo();
		boolean esMicroEmpresa=iva.getDatosDeclaracion().isEsMicroEmpresa();
		// Both branches apply the same month/year comparison against the declared period, so
		// microenterprise status does not change the outcome here.
		if(esMicroEmpresa){
			
			if(!Util.isFechaMenorIgualPeriodoMesAnio(this.getFechaEmision(), iva.getFechaPeriodoDeclarado())) {
				return resultado.fallarValidacion(String.format("La fecha de %s debe ser %s a la fecha del período informado", "emisión", "menor o igual"));
			}	
			
		}else{
			if(!Util.isFechaMenorIgualPeriodoMesAnio(this.getFechaEmision(), iva.getFechaPeriodoDeclarado())) {
				return resultado.fallarValidacion(String.format("La fecha de %s debe ser %s a la fecha del período informado", "emisión", "menor o igual"));
			}
		}
		return resultado;
	}
	
	/**
	 * Método para agregar validaciones que dependan del sub objeto
	 * @param resultado resultado de validación
	 * @return Objeto con el resultado de la validación
	 */
	protected ResultadoValidacion validacionExtra(final ResultadoValidacion resultado) {
		return resultado;
	}
	
	protected ResultadoValidacion validarSecuencial(final ResultadoValidacion resultado) {
		// compareTo ignores scale, so any value that parses to zero fails here, however many zero
		// digits the text holds, even if it passed the regex.
		if(Util.getBigDecimal(this.getSecuencial()).compareTo(BigDecimal.ZERO) == 0) {
			return resultado.fallarValidacion(MSG_REG_SEC);
		}
		return resultado;
	}
	
	protected ResultadoValidacion validarNumAutorizacion(final ResultadoValidacion resultado) {
		// Same zero test as for the sequence number. For example, "000" as parsed by
		// Util.getBigDecimal compares equal to zero and fails with MSG_REG_NUMAUT.
		if(Util.getBigDecimal(this.getNumAutorizacion()).compareTo(BigDecimal.ZERO) == 0) {
			return resultado.fallarValidacion(MSG_REG_NUMAUT);
		}
		return resultado;
	}
	
	
	/**
	 * Verifica si el texto cumple con el patrón establecido
	 * @param regex Expresión regular a validar
	 * @param value Valor a procesar
	 * @param msg Mensaje a mostrar en caso de error
	 * @param resultado Objeto con el resultado de la validación
	 * @return Objeto con el resultado de la validación
	 */
	protected ResultadoValidacion validarPattern(final String regex, final String value, final String msg, final ResultadoValidacion resultado) {
		// Pattern.matches requires the whole value to match, not just a substring, and a null
		// value throws instead of failing validation.
		if(!Pattern.matches(regex, value)) {
			return resultado.fallarValidacion(msg);
		}
		return resultado;
	}
	
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		// Each tag is read from its first match anywhere below the element. If a tag is missing,
		// item(0) returns null and the next line throws a NullPointerException.
		NodeList valorList = elemento.getElementsByTagName(C_ESTABLECIMIENTO);
		Element eValor = (Element)valorList.item(0);
		// Fields are assigned directly rather than through the setters, so no property-change
		// events fire during import. The obligatorio flag is not read.
		this.establecimiento = eValor.getTextContent();
		valorList = elemento.getElementsByTagName(C_PUNTO_EMISION);
		eValor = (Element)valorList.item(0);
		this.puntoEmision = eValor.getTextContent();
		valorList = elemento.getElementsByTagName(C_SECUENCIAL);
		eValor = (Element)valorList.item(0);
		this.secuencial = eValor.getTextContent();
		// The XML tag here is "autorizacion", which differs from the property key
		// C_NUM_AUTORIZACION.
		valorList = elemento.getElementsByTagName("autorizacion");
		eValor = (Element)valorList.item(0);
		this.numAutorizacion = eValor.getTextContent();
		valorList = elemento.getElementsByTagName(C_FECHA_EMISION);
		eValor = (Element)valorList.item(0);
		// Util.importarFecha does the date conversion, so its behavior on empty text decides the
		// result here.
		this.fechaEmision = Util.importarFecha(eValor);
		return this;
	}
	
	public String getEstablecimiento() {
		return this.establecimiento;
	}
	
	public String getPuntoEmision() {
		return this.puntoEmision;
	}
	
	public String getSecuencial() {
		return this.secuencial;
	}
	
	public Date getFechaEmision() {
		return this.fechaEmision;
	}
	
	public String getNumAutorizacion() {
		return numAutorizacion;
	}
	
	public boolean isObligatorio() {
		return obligatorio;
	}
	

	public void setEstablecimiento(String establecimiento) {
		String oldValue = this.establecimiento;
		this.establecimiento = establecimiento;
		// The event carries both old and new values, so listeners can react to the specific
		// change. The same pattern repeats in every setter below.
		firePropertyChange(Comprobante.C_ESTABLECIMIENTO, oldValue, this.establecimiento);
	}
	
	public void setPuntoEmision(String puntoEmision) {
		String oldValue = this.puntoEmision;
		this.puntoEmision = puntoEmision;
		firePropertyChange(Comprobante.C_PUNTO_EMISION, oldValue, this.puntoEmision);
	}
	
	public void setSecuencial(String secuencial) {
		String oldValue = this.secuencial;
		this.secuencial = secuencial;
		firePropertyChange(Comprobante.C_SECUENCIAL, oldValue, this.secuencial);
	}
	
	public void setFechaEmision(Date fechaEmision) {
		Date oldValue = this.fechaEmision;
		this.fechaEmision = fechaEmision;
		firePropertyChange(Comprobante.C_FECHA_EMISION, oldValue, this.fechaEmision);
	}
	
	public void setNumAutorizacion(String numAutorizacion) {
		String oldValue = this.numAutorizacion;
		this.numAutorizacion = numAutorizacion;
		firePropertyChange(Comprobante.C_NUM_AUTORIZACION, oldValue, this.numAutorizacion);
	}
	
	public void setObligatorio(boolean obligatorio) {
		boolean oldValue = this.obligatorio;
		this.obligatorio = obligatorio;
		firePropertyChange(Comprobante.C_OBLIGATORIO, oldValue, this.obligatorio);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((establecimiento == null) ? 0 : establecimiento.hashCode());
		result = prime * result + ((numAutorizacion == null) ? 0 : numAutorizacion.hashCode());
		result = prime * result + ((puntoEmision == null) ? 0 : puntoEmision.hashCode());
		result = prime * result + ((secuencial == null) ? 0 : secuencial.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets a subclass instance equal a plain Comprobante with the same four codes.
		if (!(obj instanceof Comprobante))
			return false;
		Comprobante other = (Comprobante) obj;
		if (establecimiento == null) {
			if (other.establecimiento != null)
				return false;
		} else if (!establecimiento.equals(other.establecimiento))
			return false;
		if (numAutorizacion == null) {
			if (other.numAutorizacion != null)
				return false;
		} else if (!numAutorizacion.equals(other.numAutorizacion))
			return false;
		if (puntoEmision == null) {
			if (other.puntoEmision != null)
				return false;
		} else if (!puntoEmision.equals(other.puntoEmision))
			return false;
		if (secuencial == null) {
			if (other.secuencial != null)
				return false;
		} else if (!secuencial.equals(other.secuencial))
			return false;
		return true;
	}
	
}
