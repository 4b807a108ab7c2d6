/*
 * Checks a purchase record as the purchase screens build and validate it, covering the provider,
 * the invoice and its values, payment at home or abroad, retention receipts, income-tax retentions
 * and reimbursements. Most tests start from compra(), which adds a purchase of 1000.00 at 15 % to
 * a May 2024 annex, then change one part and read the first message. Validating the whole purchase
 * needs the active screen set in the validation context first, and for the payment screen the
 * invoice date as well. Edits follow the screens' cycle: change a copy from crearCopiaEdicion,
 * then apply it with actualizarInformacion.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.fecha;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.importarMuestra;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.pantalla;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.compras.valores.ModeloValoresComprobanteCompra;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.compras.valores.ModeloValoresFormaPago;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloValoresAir;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransaccionCompraTest {

	/**
	 * A fresh folder for each test, used only when the sample annex is imported.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test, so every test gets its own May 2024 annex.
	 */
	private final Iva iva = iva(2024, 5);

	/** A purchase of 1000.00 taxed at 15 % on an invoice of a company, as the purchase screens fill it. */
	private TransaccionCompra compra() {
		TransaccionCompra compra = new TransaccionCompra();
		// The purchase is added before it is filled; the period checks below compare its dates
		// with this annex's May 2024.
		iva.agregarTransaccionCompra(compra);
		compra.getProveedor().setTipoIdentificacion("R");
		compra.getProveedor().setIdentificacion("1792146704001");

		ModeloValoresComprobanteCompra listas = new ModeloValoresComprobanteCompra(2024, 5, false);
		listas.inicializar();
		// Filtering by the provider's type R decides which sustentos a lookup can find, and
		// invoice types are loaded for sustento 01 before that lookup; without these steps the
		// lookups would not find these codes.
		listas.filtarSustentos("R");
		ComprobanteCompra comprobante = compra.getComprobanteCompra();
		comprobante.inicializar();
		comprobante.setTipoSustento(listas.obtenerTipoSustento("01").getValor());
		listas.cargarComprobantes("01", listas.obtenerTipoSustento("01").getNombre(), "R");
		comprobante.setTipoComprobante(listas.obtenerTipoComprobante("01").getValor());
		comprobante.setEstablecimiento("001");
		comprobante.setPuntoEmision("001");
		comprobante.setSecuencial("1234");
		comprobante.setNumAutorizacion("1405202401");
		// Issued on 14 May and registered on 15 May, both inside the declared month; 14/05/2024 is
		// the date that later messages quote.
		comprobante.setFechaEmision(fecha("14/05/2024"));
		comprobante.setFechaRegistro(fecha("15/05/2024"));
		comprobante.getValoresComprovanteVenta().setBaseIvaNoCero("1000.00");

		ModeloValoresFormaPago formas = new ModeloValoresFormaPago(iva.periodo.getFechaDeclarada());
		formas.inicializar();
		FormaPago formaPago = new FormaPago();
		// Payment form 20 is taken from the list for May 2024.
		formaPago.setTipoFormaPago(formas.obtenerFormaDePago("20").getValor());
		comprobante.getValoresComprovanteVenta().agregarFormasPago(formaPago);
		return compra;
	}

	@Test
	public void compraConSusValoresYComprobante() {
		TransaccionCompra compra = compra();
		ValoresComprobanteVenta valores = compra.getComprobanteCompra().getValoresComprovanteVenta();
		// 45.00 is 30 % of the 150.00 VAT and 105.00 is 70 % of it. Both match the system's
		// figures, and together they add up to the full VAT.
		valores.setRetencionIvaBienes("45.00");
		valores.setRetencionIvaServicios("105.00");

		assertTrue(compra.getProveedor().validar().esEstadoExitoso());
		assertTrue(valores.validar().esEstadoExitoso());
		// 1000.00 at 15 % gives 150.00, and the base sum counts the one non-zero base.
		assertEquals("150.00", valores.getMontoIva());
		assertEquals(new BigDecimal("1000.00"), valores.getSumaBasesImponibles());
		assertTrue(valores.getFormasPago().get(0).validar().esEstadoExitoso());

		// Whole-purchase validation depends on the screen marked active in its context.
		pantalla(compra, InfoPantallas.COMPRA_COMPROBANTE);
		assertTrue(compra.validar().esEstadoExitoso());

		// 2 June falls outside the declared May 2024, so the same purchase now fails.
		compra.getComprobanteCompra().setFechaRegistro(fecha("02/06/2024"));
		ResultadoValidacion fueraDelPeriodo = compra.validar();
		assertTrue(fueraDelPeriodo.esEstadoFallido());
		assertEquals("La fecha de registro debe ser igual a la fecha del período informado", mensaje(fueraDelPeriodo));
	}

	@Test
	public void retencionesDeIvaDistintasDelCalculoAdvierten() {
		ValoresComprobanteVenta valores = compra().getComprobanteCompra().getValoresComprovanteVenta();
		valores.setRetencionIvaBienes("40.00");
		ResultadoValidacion resultado = valores.validar();
		// 40.00 instead of the calculated 45.00 is only a warning: the result is neither
		// successful nor failed.
		assertFalse(resultado.esEstadoExitoso());
		assertFalse(resultado.esEstadoFallido());
		assertEquals("El valor Retención IVA 30% Bienes es diferente al valor calculado por el sistema 45.00", mensaje(resultado));

		// 151.00 alone is more than the 150.00 VAT, so the message now concerns the sum of
		// retentions.
		valores.setRetencionIvaBienes("151.00");
		assertEquals("La sumatoria de las Retenciones no puede ser mayor al valor Monto IVA", mensaje(valores.validar()));

		valores.setRetencionIvaBienes("0.00");
		// With modificaIva set the VAT can be typed in, but 290.00 against the calculated 150.00
		// still gets a message.
		valores.setModificaIva(true);
		valores.setMontoIva("290.00");
		assertEquals("El valor Monto IVA es diferente al valor calculado por el sistema 150.00", mensaje(valores.validar()));
	}

	@Test
	public void notaDeCreditoExigeElComprobanteModificado() {
		TransaccionCompra compra = compra();
		// Type 04 requires the modified document's type before the purchase validates.
		compra.getComprobanteCompra().setTipoComprobante("04");
		pantalla(compra, InfoPantallas.COMPRA_COMPROBANTE);
		ResultadoValidacion sinModificado = compra.validar();
		assertEquals("Debe seleccionar el tipo de Documento Modificado", mensaje(sinModificado));

		ComprobanteModificado modificado = compra.getComprobanteModificado();
		modificado.setTipoComprobante("01");
		modificado.setEstablecimiento("001");
		modificado.setPuntoEmision("001");
		modificado.setSecuencial("1200");
		modificado.setNumAutorizacion("1204202401");
		// Filling the modified document's type, number and authorization is enough for the
		// purchase to pass.
		assertTrue(compra.validar().esEstadoExitoso());
	}

	@Test
	public void pagoLocalYComprobanteDeRetencion() {
		TransaccionCompra compra = compra();
		compra.getPagoLocalExterior().getFiscalidad().setTipoPago("01");
		ComprobanteRetencion retencion = compra.getComprobanteRetencion();
		retencion.setObligatorio(true);
		retencion.setEstablecimiento("001");
		retencion.setPuntoEmision("001");
		retencion.setSecuencial("789");
		retencion.setNumAutorizacion("1505202401");
		retencion.setFechaEmision(fecha("15/05/2024"));
		pantalla(compra, InfoPantallas.COMPRA_PAGO_LOCAL);
		// FECHA_COMPROBANTE gives the payment screen the invoice date, 14/05/2024, which the
		// receipt date is checked against.
		compra.getContextoValidacion().establecer("FECHA_COMPROBANTE", compra.getComprobanteCompra().getFechaEmision());
		assertTrue(compra.validar().esEstadoExitoso());

		// The copy is validated on its own. 10 May is before the invoice's 14 May, so it fails,
		// and the message quotes that date.
		ComprobanteRetencion copia = retencion.crearCopiaEdicion();
		copia.setFechaEmision(fecha("10/05/2024"));
		ResultadoValidacion anterior = copia.validar();
		assertTrue(anterior.esEstadoFallido());
		assertEquals("La Fecha de Emisión del Comprobante de Retención debe ser mayor o igual a la Fecha de Emisión del "
				+ "Comprobante de Venta (14/05/2024)", mensaje(anterior));
	}

	@Test
	public void pagoAlExteriorConRegimenGeneral() {
		TransaccionCompra compra = compra();
		compra.getPagoLocalExterior().getFiscalidad().setTipoPago("02");
		pantalla(compra, InfoPantallas.COMPRA_PAGO_LOCAL);
		compra.getContextoValidacion().establecer("FECHA_COMPROBANTE", compra.getComprobanteCompra().getFechaEmision());
		// A payment abroad with no regime stops at this message.
		assertEquals("Debe seleccionar el tipo de régimen fiscal del exterior", mensaje(compra.validar()));

		compra.getPagoLocalExterior().getFiscalidad().setTipoRegimenFiscalExterior("01");
		compra.getPagoLocalExterior().getFiscalidad().setPaisRegimenGeneral("109");
		compra.getPagoLocalExterior().getFiscalidad().setPaisPago("109");
		// Regime 01, country 109 in both fields and sujetoNormaLegal together make the purchase
		// pass on this screen.
		compra.getPagoLocalExterior().setSujetoNormaLegal(true);
		assertTrue(compra.validar().esEstadoExitoso());
	}

	@Test
	public void editarElComprobanteDevuelveSusValoresAlOriginal() {
		ComprobanteCompra original = compra().getComprobanteCompra();
		// The copy's values take a base of 2000.00 and are validated on their own before the copy
		// is applied.
		ComprobanteCompra copia = original.crearCopiaEdicion();
		copia.setSecuencial("1235");
		copia.getValoresComprovanteVenta().setBaseIvaNoCero("2000.00");
		assertTrue(copia.getValoresComprovanteVenta().validar().esEstadoExitoso());
		assertTrue(copia.validar().esEstadoExitoso());

		original.actualizarInformacion(copia);
		assertEquals("1235", original.getSecuencial());
		assertEquals("2000.00", original.getValoresComprovanteVenta().getBaseIvaNoCero());
		// Applying the copy brings back the secuencial, the base and the VAT recalculated as
		// 2000.00 × 15 % = 300.00.
		assertEquals("300.00", original.getValoresComprovanteVenta().getMontoIva());
	}

	@Test
	public void sustentosSegunElTipoDeIdentificacionDelProveedor() {
		ModeloValoresComprobanteCompra listas = new ModeloValoresComprobanteCompra(2024, 5, false);
		listas.inicializar();
		listas.filtarSustentos("R");
		// Sustento 10 is offered for identification type R but not for P.
		assertEquals("10", listas.obtenerTipoSustento("10").getValor());
		listas.filtarSustentos("P");
		assertEquals(null, listas.obtenerTipoSustento("10"));
	}

	/**
	 * Adds a detail to the purchase and fills it. AIR_EXISTENTES in the context lists the concept
	 * codes already on the purchase, which the duplicate check reads, and AIR_ACTUAL is cleared.
	 */
	private DetalleAirCompras retencionAir(TransaccionCompra compra, String concepto, String base, String porcentaje, String valor,
			String... existentes) {
		DetalleAirCompras detalle = new DetalleAirCompras();
		compra.agregarDetalleAirCompras(detalle);
		detalle.inicializar();
		detalle.setConceptoRetencion(concepto);
		detalle.setBaseImponibleRenta(base);
		detalle.setPorcentajeRetencion(porcentaje);
		detalle.setValorRetenido(valor);
		compra.getContextoValidacion().establecer("AIR_ACTUAL", null);
		compra.getContextoValidacion().establecer("AIR_EXISTENTES", new ArrayList<String>(Arrays.asList(existentes)));
		return detalle;
	}

	@Test
	public void retencionDeRentaSobreLaBase() {
		TransaccionCompra compra = compra();
		ModeloValoresAir conceptos = new ModeloValoresAir(iva.periodo, "NO", null);
		conceptos.inicializar();
		// Index 0 is the concept code and index 1 is its percentage for May 2024.
		String[] concepto = conceptos.obtenerTipoConcepto("312").getValor();

		// For concept 304, 200.00 × 8 % = 16.00 passes even with 312 already present.
		assertTrue(retencionAir(compra, concepto[0], "1000.00", concepto[1], "17.50").validar().esEstadoExitoso());
		assertTrue(retencionAir(compra, "304", "200.00", "8.00", "16.00", "312").validar().esEstadoExitoso());

		ResultadoValidacion errada = retencionAir(compra, "312", "1000.00", "1.75", "17.00").validar();
		assertTrue(errada.esEstadoFallido());
		// 17.00 is rejected against 1000.00 × 1.75 % = 17.50.
		assertEquals("El Valor Retenido 17.00 no corresponde al valor calculado 17.50", mensaje(errada));

		// 312 is listed in AIR_EXISTENTES, so the same concept is reported as already registered.
		ResultadoValidacion repetida = retencionAir(compra, "312", "1000.00", "1.75", "17.50", "312", "304").validar();
		assertEquals("El concepto de rentención ya se encuentra registrado", mensaje(repetida));
	}

	@Test
	public void dividendosSegunElPeriodo() {
		Iva anexo = iva(2015, 4);
		TransaccionCompra compra = new TransaccionCompra();
		anexo.agregarTransaccionCompra(compra);
		// Concept 327 in April 2015 is given 0.00 for both the percentage and the value.
		DetalleAirCompras conTabla = retencionAir(compra, "327", "150000.00", "0.00", "0.00");
		conTabla.setImpuestoRentaSociedad("1000.00");
		assertTrue(conTabla.validar().esEstadoExitoso());
		// Validation fills in the retained value and the percentage: 3500.00 and 5.00, for a base
		// of 150000.00 and 1000.00 of company income tax.
		assertEquals("3500.00", conTabla.getValorRetenido());
		assertEquals("5.00", conTabla.getPorcentajeRetencion());
		conTabla.setImpuestoRentaSociedad("0.00");
		// With no company tax and 2016 as the profit year, later than the 2015 period, validation
		// fails.
		conTabla.setAnioUtilidadesDiv("2016");
		assertTrue(conTabla.validar().esEstadoFallido());

		Iva agosto = iva(2015, 8);
		TransaccionCompra otra = new TransaccionCompra();
		agosto.agregarTransaccionCompra(otra);
		ResultadoValidacion tope = retencionAir(otra, "327", "1000.00", "36.00", "360.00").validar();
		// In August 2015 a 36 % rate is over the 35 % limit.
		assertEquals("El porcentaje de retencion no puede exceder el tope de 35 por ciento", mensaje(tope));
	}

	@Test
	public void retencionEscalonadaDeBanano() {
		TransaccionCompra compra = compra();
		ModeloValoresAir conceptos = new ModeloValoresAir(iva.periodo, "NO", null);
		// 60000 boxes at 6.40 give a base of 384000.00 and a retained value of 4960.
		Map<String, BigDecimal> tarifa = conceptos.obtenerTarifaEfectivaRetencionBanano("342", 60000, new BigDecimal("6.40"), 0);
		assertEquals(0, new BigDecimal("4960").compareTo(tarifa.get("valorRetenido")));

		// 1.29 is 4960 / 384000 (about 1.2917 %) rounded to two decimals.
		DetalleAirCompras banano = retencionAir(compra, "342", "384000.00", "1.29", "4960.00");
		banano.setNumeroCajasDeBanano("60000");
		banano.setPrecioCajaDeBanano("6.40");
		banano.setValorRetenidoPorBanano(tarifa.get("valorRetenido"));
		ResultadoValidacion resultado = banano.validar();
		// The price check is only a reminder: the result is not failed, yet it carries this
		// message.
		assertFalse(resultado.esEstadoFallido());
		assertEquals("Recuerde: el precio de la caja de banano no puede ser menor al precio mínimo de sustentación", mensaje(resultado));

		Map<String, BigDecimal> productor = conceptos.obtenerTarifaEfectivaRetencionBanano("338", 1000, new BigDecimal("6.00"), 1.5);
		// For concept 338, 1000 boxes at 6.00 come to 6000.00, and 1.5 % of that is 90.
		assertEquals(0, new BigDecimal("90").compareTo(productor.get("valorRetenido")));
	}

	/**
	 * Builds a reimbursement tied to the purchase and to its invoice, whose 14/05/2024 date the
	 * date checks compare against. It is not added to the purchase, so callers validate it first
	 * and then add it.
	 */
	private Reembolso reembolso(TransaccionCompra compra, String base, String fechaEmision) {
		Reembolso reembolso = new Reembolso();
		reembolso.setPropietario(compra);
		reembolso.setCompraSeleccionada(compra.getComprobanteCompra());
		reembolso.getProveedor().setTipoIdentificacion("R");
		reembolso.getProveedor().setIdentificacion("0992339403001");
		reembolso.setTipoComprobanteReembolso("01");
		reembolso.setObligatorio(true);
		reembolso.setEstablecimiento("001");
		reembolso.setPuntoEmision("002");
		reembolso.setSecuencial("4567");
		reembolso.setNumAutorizacion("1005202401");
		reembolso.setFechaEmision(fecha(fechaEmision));
		reembolso.getValoresComprobanteReembolso().setBaseIvaNoCeroReembolso(base);
		return reembolso;
	}

	@Test
	public void reembolsosSumanSusBasesYSeEliminan() {
		TransaccionCompra compra = compra();
		// Switches the invoice to type 41 and checks that its values still validate before any
		// reimbursements are added.
		compra.getComprobanteCompra().setTipoComprobante("41");
		assertTrue(compra.getComprobanteCompra().getValoresComprovanteVenta().validar().esEstadoExitoso());

		Reembolso primero = reembolso(compra, "200.00", "10/05/2024");
		assertTrue(primero.validar().esEstadoExitoso());
		// A base of 200.00 at 15 % gives 30.00 of VAT.
		assertEquals("30.00", primero.getValoresComprobanteReembolso().getMontoIvaReembolso());
		compra.agregarReembolsos(primero);
		Reembolso segundo = reembolso(compra, "100.00", "12/05/2024");
		assertTrue(segundo.validar().esEstadoExitoso());
		compra.agregarReembolsos(segundo);
		assertEquals("300.00", compra.getTotalReembolsos());

		// Removal returns true and takes that base out of the total: 300.00 − 200.00 = 100.00.
		assertTrue(compra.eliminarReembolso(primero));
		assertEquals("100.00", compra.getTotalReembolsos());
		assertEquals(1, compra.getReembolsos().size());
	}

	@Test
	public void editarLaCompraYUnReembolsoActualizaLasSumas() {
		TransaccionCompra compra = compra();
		compra.getComprobanteCompra().setTipoComprobante("41");
		assertTrue(compra.getComprobanteCompra().getValoresComprovanteVenta().validar().esEstadoExitoso());
		for (String base : new String[] {"700.00", "900.00", "100.00"}) {
			Reembolso reembolso = reembolso(compra, base, "10/05/2024");
			// The first three characters of the base give each reimbursement its own secuencial:
			// 700, 900 and 100.
			reembolso.setSecuencial(base.substring(0, 3));
			assertTrue(reembolso.validar().esEstadoExitoso());
			compra.agregarReembolsos(reembolso);
		}
		ComprobanteCompra copiaCompra = compra.getComprobanteCompra().crearCopiaEdicion();
		// The purchase's base is raised to 1700.00, the sum of the three reimbursements, before
		// any reimbursement is edited.
		copiaCompra.getValoresComprovanteVenta().setBaseIvaNoCero("1700.00");
		assertTrue(copiaCompra.getValoresComprovanteVenta().validar().esEstadoExitoso());
		compra.getComprobanteCompra().actualizarInformacion(copiaCompra);

		Reembolso editado = compra.getReembolsos().get(1);
		Reembolso copia = editado.crearCopiaEdicion();
		copia.getValoresComprobanteReembolso().setBaseIvaNoCeroReembolso("800.00");
		assertTrue(copia.validar().esEstadoExitoso());
		editado.actualizarInformacion(copia);
		// Editing the second reimbursement from 900.00 to 800.00 through a copy updates the total:
		// 700 + 800 + 100 = 1600.00.
		assertEquals("1600.00", compra.getTotalReembolsos());

		assertTrue(compra.eliminarReembolso(compra.getReembolsos().get(2)));
		// Removing the third one, 100.00, leaves 1500.00.
		assertEquals("1500.00", compra.getTotalReembolsos());
	}

	@Test
	public void fechasDelReembolsoRespectoDeLaCompra() {
		TransaccionCompra compra = compra();
		ResultadoValidacion posterior = reembolso(compra, "200.00", "20/05/2024").validar();
		// The expected text contains a tab and quotes the invoice date; 20 May is after 14 May.
		assertEquals("La Fecha de Emisión Reembolso debe ser menor o igual a la Fecha de Emision del Comprobante de\tVenta (14/05/2024)",
				mensaje(posterior));
		ResultadoValidacion antigua = reembolso(compra, "200.00", "01/05/2023").validar();
		// A date in May 2023 is more than a year before the invoice.
		assertTrue(mensaje(antigua).startsWith("La Fecha de Emisión Reembolso no debe ser menor con mas de un año"));
	}

	@Test
	public void eliminarUnReembolsoDeUnaCompraImportada() throws Exception {
		List<TransaccionCompra> compras = importarMuestra(carpeta).getTransaccionCompra();
		TransaccionCompra importada = compras.get(1);
		Reembolso otro = reembolso(importada, "100.00", "10/05/2024");
		otro.validar();
		importada.agregarReembolsos(otro);
		assertTrue(importada.eliminarReembolso(otro));
		// After one reimbursement of 100.00 is added and removed, the total goes back to the
		// 200.00 of the imported reimbursements.
		assertEquals("200.00", importada.getTotalReembolsos());
	}
}
