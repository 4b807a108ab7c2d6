/*
 * Models a purchase voucher: its sustento and voucher type codes with catalog descriptions, a
 * registration date, and a nested ValoresComprobanteVenta whose owner points back here. The root
 * model is always cast to Iva, which supplies the declared period date and the microempresa flag
 * that the date checks rely on. validarObjeto runs the date, format and inherited sequence checks
 * in a fixed order and stops at the first failure. Editing works in two steps: crearCopiaEdicion
 * builds a detached copy, and actualizarInformacion writes the copy's values back into this
 * object. importar fills every field from named child tags of an XML element.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Comprobante;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComprobanteCompra extends Comprobante {

	private static final long serialVersionUID = 2868564980183990343L;

	/**
	 * Property names passed to firePropertyChange by the setters below, so listeners can tell
	 * which field changed.
	 */
	public static final String C_TIPO_SUSTENTO = "tipoSustento";

	public static final String C_TIPO_COMPROBANTE = "tipoComprobante";

	public static final String C_FECHA_REGISTRO = "fechaRegistro";

	@NotNull(message = "Debe seleccionar el tipo de Identificación del sustento tributario")
	private String tipoSustento;

	/**
	 * Filled by importar as the code, a hyphen and the catalog text; setTipoSustento does not
	 * rebuild it, so callers must keep the two in step.
	 */
	private String descripcionTipoSustento;

	@NotNull(message = "Debe seleccionar el tipo de Comprobante")
	private String tipoComprobante;

	private String descripcionTipoComprobante;

	@NotNull(message = "Debe escoger el valor Fecha Registro")
	private Date fechaRegistro;

	/**
	 * Owned by this voucher: its propietario is set to the object that holds it, and every copy
	 * gets its own instance.
	 */
	private ValoresComprobanteVenta valoresComprovanteVenta;

	/**
	 * Registration date defaults to the current time until inicializar replaces it with the period
	 * date.
	 */
	public ComprobanteCompra() {
		this.fechaRegistro = new Date();
		this.valoresComprovanteVenta = new ValoresComprobanteVenta();
		this.valoresComprovanteVenta.setPropietario(this);
	}

	@Override
	public void inicializar() {
		// Requires the root model to be an Iva; any other root type causes a ClassCastException
		// here, before the base initialization runs.
		this.fechaRegistro = ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado().getTime();
		super.inicializar();
	}

	@Override
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new ResultadoValidacion();

		// Each check writes its message into the same resultado and returns it, so returning early
		// keeps only the first failure's message.
		if (this.validarFechaRegistro(resultado).esEstadoExitoso() == false) {
			return resultado;
		}

		if (this.validarFechaEmision(resultado).esEstadoFallido()) {
			return resultado;
		}

		// Format checks run in this order: establishment, emission point, sequential, then
		// authorization number.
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
				"El valor Secuencial debe ser solo números.  Mínimo 1 dígito, máximo 9. Diferente de cero. ", resultado)
				.esEstadoFallido()) {
			return resultado;
		}

		if (this
				.validarPattern(Regex.REGEX_NUM_TRES_CUATRONUEVE, this.getNumAutorizacion(),
						"El valor No. autorización debe ser solo números.  Mínimo 3 dígitos, máximo 49. Diferente de cero. ",
						resultado)
				.esEstadoFallido()) {
			return resultado;
		}
		
		// The inherited sequence and authorization checks run only after all format checks have
		// passed.
		if(this.validarSecuencial(resultado).esEstadoFallido()) {
			return resultado;
		}
		
		if(this.validarNumAutorizacion(resultado).esEstadoFallido()) {
			return resultado;
		}

		return resultado.pasarValidacion();
	}

	@Override
	public ComprobanteCompra crearCopiaEdicion() {
		// The constructor sets the registration date to now and creates fresh nested values; both
		// are overwritten below.
		ComprobanteCompra copia = new ComprobanteCompra();
		
		copia.setEstablecimiento(super.getEstablecimiento());
		copia.setPuntoEmision(super.getPuntoEmision());
		copia.setSecuencial(super.getSecuencial());
		copia.setNumAutorizacion(super.getNumAutorizacion());
		copia.setFechaEmision(super.getFechaEmision());
		copia.setObligatorio(super.isObligatorio());

		copia.setTipoSustento(this.tipoSustento);
		copia.setDescripcionTipoSustento(this.descripcionTipoSustento);
		copia.setTipoComprobante(this.tipoComprobante);
		copia.setDescripcionTipoComprobante(this.descripcionTipoComprobante);
		copia.setFechaRegistro(this.fechaRegistro);
		// The owner is shared with the original, not copied.
		copia.setPropietario(this.propietario);
		// The nested values are copied and then re-owned by the copy, so edits to the copy never
		// reach the original's values.
		copia.valoresComprovanteVenta = this.valoresComprovanteVenta.crearCopiaEdicion();
		copia.getValoresComprovanteVenta().setPropietario(copia);
		
		return copia;
	}

	@Override
	public void actualizarInformacion(Comprobante copiaEdicion) {
		// Passing any other Comprobante subtype throws ClassCastException.
		ComprobanteCompra comprobanteCompra = (ComprobanteCompra) copiaEdicion;

		this.setTipoSustento(comprobanteCompra.getTipoSustento());
		this.setDescripcionTipoSustento(comprobanteCompra.getDescripcionTipoSustento());
		this.setTipoComprobante(comprobanteCompra.getTipoComprobante());
		this.setDescripcionTipoComprobante(comprobanteCompra.getDescripcionTipoComprobante());
		this.setFechaRegistro(comprobanteCompra.getFechaRegistro());
		// The nested values are updated in place, so their identity and owner stay the same.
		this.getValoresComprovanteVenta().actualizarInformacion(comprobanteCompra.getValoresComprovanteVenta());
		super.actualizarInformacion(copiaEdicion);
	}

	/**
	 * Fails only for non-microempresas whose registration date falls in a different month or year
	 * than the declared period; a microempresa always passes.
	 */
	private ResultadoValidacion validarFechaRegistro(ResultadoValidacion resultado) {
		// Para microempresas no se exige que la fecha de registro coincida con el mes del período informado
		if ( !((Iva) this.getRaizModelo()).getDatosDeclaracion().isEsMicroEmpresa() && 
			Util.isFechasIgualesMesAnio(this.getFechaRegistro(), ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado()) == false) {
			return resultado.fallarValidacion(
					String.format("La fecha de %s debe ser %s a la fecha del período informado", "registro", "igual"));
		}

		return resultado;
	}

	@Override
	protected ResultadoValidacion validarFechaEmision(ResultadoValidacion resultado) {
		Iva iva = (Iva) this.getRaizModelo();
		boolean esMicroEmpresa = iva.getDatosDeclaracion().isEsMicroEmpresa();

		Calendar fechaPeriodo = iva.getFechaPeriodoDeclarado();

		if (esMicroEmpresa) {
			if (!Util.isFechaMenorIgual(this.getFechaEmision(), this.getFechaRegistro())
					|| !Util.isFechaMenorIgualPeriodoMesAnio(this.getFechaEmision(), fechaPeriodo)) {
				return resultado.fallarValidacion(
						"La fecha de emisión debe ser menor o igual a la fecha de Registro y al periodo informado para microempresas");
			}
		} else if (!Util.isFechaMenorIgual(this.getFechaEmision(), this.getFechaRegistro())) {
			return resultado.fallarValidacion("La fecha de emisión debe ser menor o igual a la fecha de Registro");
		}

		// Applies to both branches above.
		if (Util.isFechaMenorUnAnio(this.getFechaEmision(), this.getFechaRegistro()) == false) {
			return resultado.fallarValidacion(
					"La fecha de emisión no debe ser menor con mas de un año a la fecha de registro");
		}
		return resultado;
	}

	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {

		// Each field takes the first matching tag anywhere under the element; if a tag is missing,
		// item(0) returns null and getTextContent throws NullPointerException.
		NodeList valorList = elemento.getElementsByTagName("establecimiento");
		Element eValor = (Element) valorList.item(0);
		this.setEstablecimiento(eValor.getTextContent());

		valorList = elemento.getElementsByTagName("puntoEmision");
		eValor = (Element) valorList.item(0);
		this.setPuntoEmision(eValor.getTextContent());

		valorList = elemento.getElementsByTagName("secuencial");
		eValor = (Element) valorList.item(0);
		this.setSecuencial(eValor.getTextContent());

		valorList = elemento.getElementsByTagName("autorizacion");
		eValor = (Element) valorList.item(0);
		this.setNumAutorizacion(eValor.getTextContent());

		valorList = elemento.getElementsByTagName("fechaEmision");
		eValor = (Element) valorList.item(0);
		this.setFechaEmision(Util.importarFecha(eValor));

		// Every imported voucher is marked as obligatory.
		this.setObligatorio(true);

		valorList = elemento.getElementsByTagName("codSustento");
		eValor = (Element) valorList.item(0);
		// Assigned directly rather than through the setter, so the value is trimmed but not
		// upper-cased, and no property change is fired.
		this.tipoSustento = eValor.getTextContent().trim();
		// The description is the code, a hyphen and the catalog text; for example, code "01" gives
		// "01-" followed by that entry's description.
		this.descripcionTipoSustento = new StringBuilder(String.valueOf(this.getTipoSustento())).append("-").append(UtilCatalogosATS
				.crearInstancia().obtenerDescripcionSustento(this.getTipoSustento())).toString();

		valorList = elemento.getElementsByTagName("tipoComprobante");
		eValor = (Element) valorList.item(0);
		this.tipoComprobante = eValor.getTextContent().trim();
		this.descripcionTipoComprobante = new StringBuilder(String.valueOf(this.getTipoComprobante())).append("-").append(UtilCatalogosATS
				.crearInstancia().obtenerDescripcionComprobante(this.getTipoComprobante())).toString();

		valorList = elemento.getElementsByTagName("fechaRegistro");
		eValor = (Element) valorList.item(0);
		// Set directly, bypassing the property change event.
		this.fechaRegistro = Util.importarFecha(eValor);

		// The nested values read their own tags from the same element; mapaData is not passed on.
		this.getValoresComprovanteVenta().importar(elemento, null);

		return this;
	}

	public String getTipoSustento() {
		return tipoSustento;
	}

	public String getDescripcionTipoSustento() {
		return descripcionTipoSustento;
	}

	public String getTipoComprobante() {
		return tipoComprobante;
	}

	public String getDescripcionTipoComprobante() {
		return descripcionTipoComprobante;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public ValoresComprobanteVenta getValoresComprovanteVenta() {
		return valoresComprovanteVenta;
	}

	/**
	 * Joins establishment, point and sequential with hyphens, for example "001", "002" and "45"
	 * give "001-002-45"; a null part appears as the text "null".
	 */
	public String getSerial() {
		return new StringBuilder(String.valueOf(this.getEstablecimiento())).append("-").append(this.getPuntoEmision()).append("-")
				.append(this.getSecuencial()).toString();
	}

	public void setTipoSustento(String tipoSustento) {
		String oldValue = this.tipoSustento;
		// Upper-cases non-empty codes and leaves null or empty values as they are, then notifies
		// listeners with the old and new values.
		this.tipoSustento = StringUtil.isNullOrEmpty(tipoSustento) ? tipoSustento : tipoSustento.toUpperCase();
		this.firePropertyChange(ComprobanteCompra.C_TIPO_SUSTENTO, oldValue, this.tipoSustento);
	}

	/**
	 * Description setters fire no property change.
	 */
	public void setDescripcionTipoSustento(String descripcionTipoSustento) {
		this.descripcionTipoSustento = descripcionTipoSustento;
	}

	public void setTipoComprobante(String tipoComprobante) {
		String oldValue = this.tipoComprobante;
		this.tipoComprobante = StringUtil.isNullOrEmpty(tipoComprobante) ? tipoComprobante : tipoComprobante.toUpperCase();
		this.firePropertyChange(ComprobanteCompra.C_TIPO_COMPROBANTE, oldValue, this.tipoComprobante);
	}

	public void setDescripcionTipoComprobante(String descripcionTipoComprobante) {
		this.descripcionTipoComprobante = descripcionTipoComprobante;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		Date oldValue = this.fechaRegistro;
		this.fechaRegistro = fechaRegistro;
		this.firePropertyChange(ComprobanteCompra.C_FECHA_REGISTRO, oldValue, this.fechaRegistro);
	}

	/**
	 * Does not set the owner of the new values, unlike the constructor and crearCopiaEdicion.
	 */
	public void setValoresComprovanteVenta(ValoresComprobanteVenta valoresComprovanteVenta) {
		this.valoresComprovanteVenta = valoresComprovanteVenta;
	}

}
