/*
 * Models a withholding voucher whose XML tag names can be configured. The no-argument constructor
 * uses the "Retencion1" tags and marks the voucher as a purchase withholding. The five-argument
 * constructor takes the tag names and marks it as not a purchase. That flag picks the emission
 * date rule: purchase withholdings are compared with the voucher date stored in the validation
 * context, others with the declared period. importar reads the remaining fields only when the
 * establishment is not "000".
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Comprobante;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComprobanteRetencion extends Comprobante {

	private static final long serialVersionUID = -1317427326249457018L;

	/**
	 * The five tag fields name the child elements importar reads for each base field.
	 */
	private String tagEstablecimiento;

	private String tagEmision;

	private String tagSecuencial;

	private String tagAutorizacion;
	
	private String tagFechaEmision;

	/**
	 * True only when built with the no-argument constructor or set later; it selects the branch in
	 * validarFechaEmision.
	 */
	private boolean transaccionCompra;

	public ComprobanteRetencion() {
		this.tagEstablecimiento = "estabRetencion1";
		this.tagEmision = "ptoEmiRetencion1";
		this.tagSecuencial = "secRetencion1";
		this.tagAutorizacion = "autRetencion1";
		this.tagFechaEmision = "fechaEmiRet1";
		this.transaccionCompra = true;
	}

	public ComprobanteRetencion(String tagEstablecimiento, String tagEmision, String tagSecuencial,
			String tagAutorizacion, String tagFechaEmision) {
		this.tagEstablecimiento = tagEstablecimiento;
		this.tagEmision = tagEmision;
		this.tagSecuencial = tagSecuencial;
		this.tagAutorizacion = tagAutorizacion;
		this.tagFechaEmision = tagFechaEmision;
		this.transaccionCompra = false;
	}

	@Override
	public ComprobanteRetencion crearCopiaEdicion() {
		// The no-argument constructor gives the copy the default tag names, not this object's;
		// only the flag is carried over, through its setter.
		ComprobanteRetencion copia = new ComprobanteRetencion();
		
		copia.setEstablecimiento(super.getEstablecimiento());
		copia.setPuntoEmision(super.getPuntoEmision());
		copia.setSecuencial(super.getSecuencial());
		copia.setNumAutorizacion(super.getNumAutorizacion());
		copia.setFechaEmision(super.getFechaEmision());
		copia.setObligatorio(super.isObligatorio());
		copia.setTransaccionCompra(this.transaccionCompra);
		copia.setPropietario(this.propietario);
		
		return copia;
	}
	
	/**
	 * Only the base fields are written back; the flag and tag names stay unchanged.
	 */
	@Override
	public void actualizarInformacion(Comprobante copiaEdicion) {
		super.actualizarInformacion(copiaEdicion);
	}
	
	
	@Override
	protected ResultadoValidacion validarFechaEmision(ResultadoValidacion resultado) {
		Iva iva = (Iva) this.getRaizModelo();
		boolean esMicroEmpresa = iva.getDatosDeclaracion().isEsMicroEmpresa();

		if (this.transaccionCompra) {
			// The purchase branch expects a Date stored under Constantes.FECHA_COMPROBANTE in the
			// validation context.
			ContextoValidacion ctx = this.getContextoValidacion();

			// Los microempresas pueden registrar fecha de retencion depues a la fecha del comprobante
			if (esMicroEmpresa) {
				// Both branches apply the same rule, emission on or after the voucher date, and
				// differ only in the message text.
				Date fechaComprobante = (Date) ctx.obtener(Constantes.FECHA_COMPROBANTE);

				DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

				if (!Util.isFechaMayorIgual(this.getFechaEmision(), fechaComprobante)) {
					return resultado.fallarValidacion(
							String.format("La fecha de %s debe ser %s a la fecha del comprobante de venta %s para microempresas",
									"emisión Comprobante", "mayor o igual", formatter.format(fechaComprobante)));
				}
			} else {
				// Fecha de emisión de la retención debe ser mayor o igual a la fecha del documento de venta
				Date fechaCompro = (Date) ctx.obtener(Constantes.FECHA_COMPROBANTE);
				if (!Util.isFechaMayorIgual(this.getFechaEmision(), fechaCompro)) {
					return resultado
							.fallarValidacion("La Fecha de Emisión del Comprobante de Retención debe ser mayor o igual a la Fecha de Emisión del Comprobante de Venta ("
									+ Constantes.FORMATO_FECHA.format((Date) ctx.obtener(Constantes.FECHA_COMPROBANTE)) + ")");
				}
			}
		} else {
			// Passes when the emission month and year are the same as or later than the declared
			// period's.
			if (!Util.isFechaMayorIgualPeriodoMesAnio(this.getFechaEmision(), iva.getFechaPeriodoDeclarado())) {
				return resultado.fallarValidacion(
						String.format("La fecha de %s debe ser %s a la fecha del período informado", "emisión",
								"mayor o igual"));
			}
		}

		return resultado;
	}

	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {

		NodeList valorList = elemento.getElementsByTagName(this.tagEstablecimiento);
		Element eValor = (Element) valorList.item(0);
		this.setEstablecimiento(eValor.getTextContent());

		// When the establishment text is exactly "000", the other fields and the obligatorio flag
		// are left unchanged; the text is not trimmed, so " 000" counts as a real value.
		if ("000".equals(this.getEstablecimiento()) == false) {
			this.setObligatorio(true);

			valorList = elemento.getElementsByTagName(this.tagEmision);
			eValor = (Element) valorList.item(0);
			this.setPuntoEmision(eValor.getTextContent());

			valorList = elemento.getElementsByTagName(this.tagSecuencial);
			eValor = (Element) valorList.item(0);
			this.setSecuencial(eValor.getTextContent());

			valorList = elemento.getElementsByTagName(this.tagAutorizacion);
			eValor = (Element) valorList.item(0);
			this.setNumAutorizacion(eValor.getTextContent());

			valorList = elemento.getElementsByTagName(this.tagFechaEmision);
			eValor = (Element) valorList.item(0);
			this.setFechaEmision(Util.importarFecha(eValor));
		}

		return this;
	}

	public boolean isTransaccionCompra() {
		return transaccionCompra;
	}

	/**
	 * Used by crearCopiaEdicion to carry the flag, because the no-argument constructor always
	 * resets it to true.
	 */
	public void setTransaccionCompra(boolean transaccionCompra) {
		this.transaccionCompra = transaccionCompra;
	}
}
