/*
 * Checks the messages of a purchase's local or foreign payment for each foreign tax regime. The
 * helper builds an annex for May of the given year and adds a purchase to it. It sets payment type
 * "02" and the regime from lists loaded for that period, and leaves the countries for each test to
 * fill.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores.ModeloValoresPagoLocal;
import ec.gob.sri.dimm.ats.modelo.obj.compras.TransaccionCompra;

import org.junit.Test;

public class PagoLocalExteriorTest {

	private static PagoLocalExterior pagoAlExterior(int anio, String regimen) {
		Iva iva = iva(anio, 5);
		TransaccionCompra compra = new TransaccionCompra();
		iva.agregarTransaccionCompra(compra);
		ModeloValoresPagoLocal listas = new ModeloValoresPagoLocal(iva.periodo.getFechaDeclarada());
		listas.inicializar();
		PagoLocalExterior pago = compra.getPagoLocalExterior();
		pago.getFiscalidad().setTipoPago(listas.obtenerTipoPago("02").getValor());
		// Both codes are looked up in lists loaded for the annex's declared date, so they must
		// exist in that period.
		pago.getFiscalidad().setTipoRegimenFiscalExterior(listas.obtenerTipoRegimenFicalDelExterior(regimen).getValor());
		return pago;
	}

	@Test
	public void regimenGeneralAdvierteLaRetencionDesde2018() {
		PagoLocalExterior pago = pagoAlExterior(2024, "01");
		assertEquals("Debe seleccionar el País a quién se efectúa el pago Régimen General", mensaje(pago.validar()));
		// Until the country is chosen, that is the only message.
		assertEquals(1, pago.validar().getMensajes().size());
		pago.getFiscalidad().setPaisRegimenGeneral("109");
		pago.getFiscalidad().setPaisPago("109");
		ResultadoValidacion advertencia = pago.validar();
		// A result that is neither successful nor failed means only a warning was raised.
		assertFalse(advertencia.esEstadoExitoso());
		assertFalse(advertencia.esEstadoFallido());
		assertTrue(mensaje(advertencia).endsWith("deberá retenerse el 22%"));

		PagoLocalExterior anterior = pagoAlExterior(2017, "01");
		anterior.getFiscalidad().setPaisRegimenGeneral("109");
		anterior.getFiscalidad().setPaisPago("109");
		// The same choice for 2017 raises no warning.
		assertTrue(anterior.validar().esEstadoExitoso());
	}

	@Test
	public void paraisoFiscalYRegimenPreferente() {
		PagoLocalExterior paraiso = pagoAlExterior(2024, "02");
		assertEquals("Debe seleccionar el País a quién se efectúa el pago Paraíso Fiscal", mensaje(paraiso.validar()));
		paraiso.getFiscalidad().setPaisParaisoFiscal("135");
		paraiso.getFiscalidad().setPaisPago("135");
		assertTrue(paraiso.validar().esEstadoExitoso());

		PagoLocalExterior preferente = pagoAlExterior(2024, "03");
		preferente.getFiscalidad().setDenominacionRegimen("x");
		// "x" is one character, below the minimum of 2. The expected text keeps its double space
		// and its trailing space.
		assertEquals("El valor Denominación del régimen fiscal preferente o jurisdicción de menor imposición debe cumplir "
				+ " Mínimo 2 caracteres, máximo 500. ", mensaje(preferente.validar()));
		preferente.getFiscalidad().setDenominacionRegimen("ZONA FRANCA DEL CARIBE");
		assertTrue(preferente.validar().esEstadoExitoso());

		// The root of the model is the annex the purchase was added to; with its period and true,
		// limpiarDatos empties the regime name.
		preferente.limpiarDatos(((Iva) preferente.getRaizModelo()).periodo, true);
		assertEquals(null, preferente.getFiscalidad().getDenominacionRegimen());
	}
}
