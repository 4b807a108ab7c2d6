/*
 * Builds a sales annex in memory and checks its validations and totals, mostly against the fixture
 * from iva(2016, 8). The helpers cliente, comprobante and compensacion each attach a new object to
 * its owner before filling it, so every test builds a tree: annex, then client, then voucher, then
 * compensation. Each test then asserts the validation results, messages and sums that come from
 * that tree.
 */
package ec.gob.sri.dimm.ats.modelo.obj.ventas;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.importarMuestra;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloValoresCliente;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloValoresCompVenta;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VentaTest {

	/**
	 * JUnit deletes this folder after each test; only the import test passes it on.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own annex here.
	 */
	private final Iva iva = iva(2016, 8);

	private Venta cliente(String tipo, String identificacion) {
		ModeloValoresCliente listas = new ModeloValoresCliente();
		listas.inicializar();
		Venta venta = new Venta();
		iva.agregarClienteVenta(venta);
		venta.getComprador().setTipoIdentificacion(listas.obtenerTipoIdentificacion(tipo).getValor());
		venta.getComprador().setIdentificacion(identificacion);
		return venta;
	}

	private ComprobanteVenta comprobante(Venta venta, String tipo, String baseCero, String baseGravada) {
		ModeloValoresCompVenta listas = new ModeloValoresCompVenta(iva.periodo);
		listas.inicializar();
		// The voucher types are loaded for the buyer's identification type, so the client must be
		// filled before this step and before the type lookup below.
		listas.cargarTiposDeComprobantes(venta.getComprador().getTipoIdentificacion());
		ComprobanteVenta comprobante = new ComprobanteVenta();
		venta.agregarComprobantesVenta(comprobante);
		comprobante.setTipoComprobante(listas.obtenerTipoComprobante(tipo).getValor());
		comprobante.setNumeroEmitidos("3");
		comprobante.setBaseIvaCero(baseCero);
		comprobante.setBaseIvaNoCero(baseGravada);
		return comprobante;
	}

	private static Compensacion compensacion(ComprobanteVenta comprobante, String monto) {
		Compensacion compensacion = new Compensacion();
		compensacion.setCodigo("01");
		compensacion.setMonto(monto);
		comprobante.agregarCompensacion(compensacion);
		return compensacion;
	}

	@Test
	public void ventasPorClienteYTotalesDelAnexo() {
		Venta corporativo = cliente("R", "1790010007001");
		assertTrue(corporativo.getComprador().validar().esEstadoExitoso());
		ComprobanteVenta factura = comprobante(corporativo, "18", "100.00", "2000.00");
		compensacion(factura, "40.00");
		assertTrue(factura.validar().esEstadoExitoso());
		// The tests expect 280.00 of VAT on a 2000.00 taxed base, which is 14%.
		assertEquals("280.00", factura.getMontoIva());
		assertTrue(comprobante(corporativo, "04", "0.00", "200.00").validar().esEstadoExitoso());
		ComprobanteVenta electronica = comprobante(corporativo, "18", "0.00", "500.00");
		electronica.setTipoEmision("E");
		electronica.validar();

		Venta persona = cliente("C", "1703456788");
		comprobante(persona, "18", "50.00", "400.00").validar();
		// Each client's totals must be computed before the annex-wide totals, which are built from
		// them.
		for (Venta venta : iva.getClientesVenta()) {
			venta.calcularTotalVentaPorCliente();
			venta.calcularTotalCompensacionesPorCliente();
		}
		iva.actualizarTotalVentas();
		iva.actualizarTotalCompensaciones();

		// The expected sums fit 100 + 2000 from the first invoice, less 200 from the type 04
		// voucher, with the electronic 500 not counted. The second client adds 50 + 400, giving
		// 2350.
		assertEquals("1900.00", corporativo.getTotalVentaPorCliente());
		assertEquals("2350.00", iva.getTotalVentasInterfaz());
		// compareTo ignores the decimal scale, which BigDecimal.equals would not.
		assertEquals(0, new BigDecimal("40.00").compareTo(iva.getTotalCompensaciones()));

		iva.eliminarClienteVenta(persona);
		// The annex total falls back to 1900.00 after the removal, with no new call to
		// actualizarTotalVentas.
		assertEquals("1900.00", iva.getTotalVentasInterfaz());
	}

	@Test
	public void compensacionesYMontosDelComprobante() {
		ComprobanteVenta factura = comprobante(cliente("R", "1790010007001"), "18", "0.00", "2000.00");
		Compensacion distinta = compensacion(factura, "30.00");
		ResultadoValidacion advertencia = factura.validar();
		// A warned result is neither successful nor failed. The expected 40.00 is 2% of the
		// 2000.00 base.
		assertFalse(advertencia.esEstadoExitoso());
		assertFalse(advertencia.esEstadoFallido());
		assertEquals("El valor de compensaciones es diferente al valor calculado por el sistema: 40.00", mensaje(advertencia));

		distinta.setMonto("30.5");
		// A one-decimal amount fails outright, whereas 30.00 only warned.
		assertTrue(factura.validar().esEstadoFallido());

		factura.eliminarCompensaciones(distinta);
		factura.setMontoIce("2500.00");
		// 2500.00 of ICE exceeds the 2000.00 taxed base.
		assertEquals("El valor Monto Ice no puede ser mayor al valor Tarifa IVA diferente de 0%", mensaje(factura.validar()));
	}

	@Test
	public void editarUnComprobanteDeVenta() {
		ComprobanteVenta factura = comprobante(cliente("R", "1790010007001"), "18", "0.00", "2000.00");
		factura.validar();
		// Changes go to the copy and reach the original only through actualizarInformacion;
		// 3000.00 then gives 420.00 of VAT.
		ComprobanteVenta copia = factura.crearCopiaEdicion();
		copia.setBaseIvaNoCero("3000.00");
		assertTrue(copia.validar().esEstadoExitoso());
		factura.actualizarInformacion(copia);
		assertEquals("420.00", factura.getMontoIva());
		assertEquals(0, new BigDecimal("3000.00").compareTo(factura.getTotalComprobante()));
	}

	@Test
	public void totalDeCompensacionesTrasImportar() throws Exception {
		assertEquals(0, new BigDecimal("8.00").compareTo(importarMuestra(carpeta).getTotalCompensaciones()));
	}

	@Test
	public void ventasPorEstablecimiento() {
		Establecimiento matriz = new Establecimiento();
		iva.agregarEstablecimiento(matriz);
		matriz.setEstablecimiento("001");
		matriz.setTotalVentas("2000.00");
		assertTrue(matriz.validar().esEstadoExitoso());
		Establecimiento sucursal = new Establecimiento();
		iva.agregarEstablecimiento(sucursal);
		// The count covers the new branch even though it has no establishment code yet.
		assertEquals("2", iva.getNumEstabRuc());
		assertEquals("El valor Establecimiento debe ser solo números. 3 dígitos. ", mensaje(sucursal.validar()));

		iva.eliminarEstablecimiento(sucursal);
		assertEquals("1", iva.getNumEstabRuc());
	}
}
