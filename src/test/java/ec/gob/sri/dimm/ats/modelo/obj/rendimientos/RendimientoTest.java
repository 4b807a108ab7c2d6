/*
 * Checks the savings-yield model: a Rendimiento added to an Iva period with the withheld party and
 * account amounts, its withholding receipts with income-tax details, and editing through a copy.
 * Each call to the comprobante builder adds a new receipt with one detail to the given
 * rendimiento, using the concept list for the period and an empty AIR_EXISTENTES list in the
 * validation context.
 */
package ec.gob.sri.dimm.ats.modelo.obj.rendimientos;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.fecha;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.rendimiento.valores.ModeloValoresConcRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.rendimiento.valores.ModeloValoresRetenido;

import java.util.ArrayList;

import org.junit.Test;

public class RendimientoTest {

	/**
	 * A fresh Iva per test, since JUnit makes a new instance for each test method.
	 */
	private final Iva iva = iva(2024, 5);

	private Rendimiento rendimiento() {
		ModeloValoresRetenido listas = new ModeloValoresRetenido();
		listas.inicializar();
		Rendimiento rendimiento = new Rendimiento();
		iva.agregarRendimiento(rendimiento);
		rendimiento.getRetenido().setTipoIdentificacion(listas.obtenerTipoIdentificacion("C").getValor());
		rendimiento.getRetenido().setIdentificacion("1703456788");
		rendimiento.getCuentaAhorro().setTotalDeposito("5000.00");
		rendimiento.getCuentaAhorro().setRendimientoGenerado("50.00");
		return rendimiento;
	}

	private ComprobanteRendimiento comprobante(Rendimiento rendimiento, String deposito, String base, String valor) {
		// The list is built from year 2024, month 5, the period, "NO" and null; entry "323" yields
		// the concept at index 0 and its percentage at index 1.
		ModeloValoresConcRetencion conceptos = new ModeloValoresConcRetencion(2024, 5, iva.periodo, "NO", null);
		conceptos.inicializar();
		ComprobanteRendimiento comprobante = new ComprobanteRendimiento();
		rendimiento.agregarComprobantesRetencion(comprobante);
		comprobante.setObligatorio(true);
		comprobante.setEstablecimiento("001");
		comprobante.setPuntoEmision("001");
		comprobante.setSecuencial("111");
		comprobante.setNumAutorizacion("3105202401");
		comprobante.setFechaEmision(fecha("31/05/2024"));
		comprobante.getPagoLocalExterior().getFiscalidad().setTipoPago("01");
		DetalleAirRendimiento detalle = new DetalleAirRendimiento();
		comprobante.agregarDetallesAirRendimientos(detalle);
		String[] concepto = conceptos.obtenerTipoIdentificacion("323").getValor();
		detalle.setConceptoRetencion(concepto[0]);
		detalle.setPorcentajeRetencion(concepto[1]);
		detalle.setTotalDeposito(deposito);
		detalle.setBaseImponibleRenta(base);
		detalle.setValorRetenido(valor);
		// An empty AIR_EXISTENTES list is put in the receipt's validation context before any
		// detail is validated.
		comprobante.getContextoValidacion().establecer("AIR_EXISTENTES", new ArrayList<String>());
		return comprobante;
	}

	@Test
	public void rendimientoConSuComprobanteYConceptos() {
		Rendimiento rendimiento = rendimiento();
		assertTrue(rendimiento.validar().esEstadoExitoso());
		ComprobanteRendimiento comprobante = comprobante(rendimiento, "5000.00", "50.00", "1.00");
		assertTrue(comprobante.validar().esEstadoExitoso());
		assertTrue(comprobante.getDetallesAirRendimientos().get(0).validar().esEstadoExitoso());

		// 30/04/2024 precedes the period, so the emission date is rejected.
		comprobante.setFechaEmision(fecha("30/04/2024"));
		assertEquals("La fecha de emisión debe ser mayor o igual a la fecha del período informado", mensaje(comprobante.validar()));
		// A second receipt on the same rendimiento, whose 40.00 deposit is below its 50.00 base,
		// fails the deposit check.
		DetalleAirRendimiento detalle = comprobante(rendimiento, "40.00", "50.00", "1.00").getDetallesAirRendimientos().get(0);
		assertEquals("El valor Total Deposito no puede ser menor al valor Base Imponible Renta", mensaje(detalle.validar()));
	}

	@Test
	public void editarUnRendimiento() {
		Rendimiento original = rendimiento();
		Rendimiento copia = original.crearCopiaEdicion();
		copia.getRetenido().setTipoIdentificacion("P");
		copia.getRetenido().setIdentificacion("X12345");
		// With identification type "P" the client type becomes required; setting it and a business
		// name makes the copy valid.
		assertEquals("Debe seleccionar el tipo de cliente", mensaje(copia.validar()));
		copia.getRetenido().setTipoProveedor("01");
		copia.getRetenido().setRazonSocial("JOHN SMITH");
		copia.getCuentaExcenta().setTotalDeposito("100.00");
		assertTrue(copia.validar().esEstadoExitoso());

		// actualizarInformacion copies the new identification and the exempt-account deposit onto
		// the original.
		original.actualizarInformacion(copia);
		assertEquals("X12345", original.getRetenido().getIdentificacion());
		assertEquals("100.00", original.getCuentaExcenta().getTotalDeposito());
	}
}
