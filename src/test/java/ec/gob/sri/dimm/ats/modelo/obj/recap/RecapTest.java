/*
 * Checks the recap model for a card company: a Recap added to an Iva period with its establishment
 * and recap data, the consumption with its totals and withheld amounts, the withholding receipt
 * with income-tax concepts, and editing through a copy. The recap builder fills every part from
 * the establishment value lists, and each test changes one value to see the message validar
 * returns. Several values are derived rather than entered: the consumption total, its VAT amount
 * and the zero-padded recap number, which follow the entered values after validation or an update.
 */
package ec.gob.sri.dimm.ats.modelo.obj.recap;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.anunciadas;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.fecha;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.pantalla;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.DetalleAir;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores.ModeloValoresInformacionEstablecimiento;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores.ModeloValoresPagoLocal;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloValoresAir;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Compensacion;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RecapTest {

	/**
	 * JUnit makes a new instance per test method, so each test gets a fresh Iva.
	 */
	private final Iva iva = iva(2024, 5);

	/** A recap of a card company, as the establishment and recap screens fill it. */
	private Recap recap() {
		ModeloValoresInformacionEstablecimiento listas = new ModeloValoresInformacionEstablecimiento();
		listas.inicializar();
		Recap recap = new Recap();
		iva.agregarRecap(recap);
		// The recap is added to the Iva before inicializar, and its parts are then reached through
		// getters and filled in place.
		recap.inicializar();
		recap.getEstablecimiento().setTipoIdentificacion(listas.obtenerTipoIdentificacion("R").getValor());
		recap.getEstablecimiento().setIdentificacion("0990001200001");
		DatosRecap datos = recap.getRecap();
		datos.setTipoComprobante(listas.obtenerTipoComprobante("18").getValor());
		datos.setNumeroRecap("1234");
		datos.setTipoTarjetaCredito(listas.obtenerTipoTarjeta("05").getValor());
		datos.setFechaPago(fecha("25/05/2024"));
		Consumo consumo = recap.getConsumo();
		// 200.00 at rate zero plus 1000.00 taxed gives the 1200.00 total expected in
		// consumoConSusTotalesYCompensaciones.
		consumo.setConsumoCero("200.00");
		consumo.setConsumoGravado("1000.00");
		consumo.setNumVouchers("12");
		consumo.setComision("30.00");
		return recap;
	}

	@Test
	public void establecimientoYDatosDelRecap() {
		Recap recap = recap();
		pantalla(recap, InfoPantallas.RECAP_INFORMACION_ESTABLECIMIENTO);
		assertTrue(recap.validar().esEstadoExitoso());
		// After validation the recap number reads back zero-padded to 15 digits: "1234" becomes
		// "000000000001234".
		assertEquals("000000000001234", recap.getRecap().getNumeroRecap());

		// An April payment date lies outside the May period and is rejected.
		recap.getRecap().setFechaPago(fecha("25/04/2024"));
		assertEquals("La fecha de pago debe ser igual a la fecha del período informado", mensaje(recap.validar()));
	}

	@Test
	public void consumoConSusTotalesYCompensaciones() {
		Consumo consumo = recap().getConsumo();
		assertEquals("1200.00", consumo.getTotalConsumo());
		assertTrue(consumo.validar().esEstadoExitoso());
		// The VAT amount follows the taxed consumption alone: 150.00 on 1000.00 here, 300.00 on
		// 2000.00 after the edit in editarUnRecap.
		assertEquals("150.00", consumo.getMontoIva());

		consumo.setRetencionIvaBienes("40.00");
		ResultadoValidacion advertencia = consumo.validar();
		assertFalse(advertencia.esEstadoExitoso());
		// The expected 45.00 is 30% of the 150.00 VAT amount; 40.00 leaves the result not
		// successful with this message.
		assertEquals("El valor Retención IVA 30% Bienes es diferente al valor calculado por el sistema 45.00", mensaje(advertencia));

		consumo.setRetencionIvaBienes("0.00");
		Compensacion compensacion = new Compensacion();
		compensacion.setCodigo("01");
		// With this compensation added the consumption no longer validates, so it is removed again
		// before the format checks.
		compensacion.setMonto("20.5");
		consumo.agregarCompensacion(compensacion);
		assertTrue(consumo.validar().esEstadoFallido());

		consumo.eliminarCompensaciones(compensacion);
		// A comma decimal separator breaks the 12-integer, 2-decimal format.
		consumo.setConsumoCero("200,00");
		assertEquals("El valor Consumo tarifa 0% debe ser 12 enteros y 2 decimales. ", mensaje(consumo.validar()));
		consumo.setConsumoCero("200.00");
		// Zero vouchers is rejected; the count must be above zero.
		consumo.setNumVouchers("0");
		assertEquals("El valor Número de Vouchers debe ser mayor a cero", mensaje(consumo.validar()));
	}

	@Test
	public void retencionesDelConsumoSeAnuncianConSuNombre() {
		Consumo consumo = new Consumo();
		// Each setter announces its own property name, and the names come back in call order.
		assertEquals("[retencionIvaDiez, retencionIvaVeinte, retencionIvaCien]", anunciadas(consumo, () -> {
			consumo.setRetencionIvaDiez("1.00");
			consumo.setRetencionIvaVeinte("2.00");
			consumo.setRetencionIvaCien("3.00");
		}).toString());
	}

	@Test
	public void pagoRetencionYConceptosDelRecap() {
		Recap recap = recap();
		ModeloValoresPagoLocal pagos = new ModeloValoresPagoLocal(iva.periodo.getFechaDeclarada());
		pagos.inicializar();
		recap.getPagoLocalExterior().getFiscalidad().setTipoPago(pagos.obtenerTipoPago("01").getValor());
		recap.getComprobanteRetencion().setObligatorio(true);
		recap.getComprobanteRetencion().setEstablecimiento("003");
		recap.getComprobanteRetencion().setPuntoEmision("001");
		recap.getComprobanteRetencion().setSecuencial("321");
		recap.getComprobanteRetencion().setNumAutorizacion("2605202401");
		recap.getComprobanteRetencion().setFechaEmision(fecha("26/05/2024"));
		pantalla(recap, InfoPantallas.RECAP_PAGO_LOCAL);
		assertTrue(recap.validar().esEstadoExitoso());
		// An April emission date precedes the period and is rejected; the message allows a date in
		// the period or later, as 26/05/2024 shows.
		recap.getComprobanteRetencion().setFechaEmision(fecha("26/04/2024"));
		assertEquals("La fecha de emisión debe ser mayor o igual a la fecha del período informado", mensaje(recap.validar()));

		// The concept list is built for the period with "NO" and null; each entry's getValor()
		// holds the concept at index 0 and its percentage at index 1.
		ModeloValoresAir conceptos = new ModeloValoresAir(iva.periodo, "NO", null);
		conceptos.inicializar();
		DetalleAir detalle = new DetalleAir();
		recap.agregarDetallesAir(detalle);
		detalle.setConceptoRetencion(conceptos.obtenerTipoConcepto("343").getValor()[0]);
		detalle.setBaseImponibleRenta("1000.00");
		detalle.setPorcentajeRetencion(conceptos.obtenerTipoConcepto("343").getValor()[1]);
		detalle.setValorRetenido("19.00");
		// The detail is validated with AIR_EXISTENTES in the recap's validation context holding
		// one other concept code, "312".
		recap.getContextoValidacion().establecer("AIR_EXISTENTES", new ArrayList<String>(Arrays.asList("312")));
		ResultadoValidacion margen = detalle.validar();
		assertFalse(margen.esEstadoFallido());
		// The calculated 17.50 comes from the 1000.00 base and the list percentage; 19.00 is 1.50
		// off and is only reported, not failed, while 30.00 fails.
		assertEquals("El Valor Retenido 19.00 no corresponde al valor calculado 17.50", mensaje(margen));
		detalle.setValorRetenido("30.00");
		assertTrue(detalle.validar().esEstadoFallido());
	}

	@Test
	public void editarUnRecap() {
		Recap original = recap();
		Recap copia = original.crearCopiaEdicion();
		copia.getEstablecimiento().setIdentificacion("1790010007001");
		copia.getRecap().setNumeroRecap("99");
		copia.getConsumo().setConsumoGravado("2000.00");
		pantalla(copia, InfoPantallas.RECAP_INFORMACION_ESTABLECIMIENTO);
		assertTrue(copia.validar().esEstadoExitoso());
		assertTrue(copia.getConsumo().validar().esEstadoExitoso());

		// The update carries the edited parts over and the derived values follow: 200.00 plus
		// 2000.00 gives 2200.00, VAT becomes 300.00, and "99" reads back as fifteen digits.
		original.actualizarInformacion(copia);
		assertEquals("1790010007001", original.getEstablecimiento().getIdentificacion());
		assertEquals("000000000000099", original.getRecap().getNumeroRecap());
		assertEquals("2200.00", original.getConsumo().getTotalConsumo());
		assertEquals("300.00", original.getConsumo().getMontoIva());
	}
}
