/*
 * Checks a voided-document range through the edit cycle the screens use: validate it, edit a copy,
 * copy the changes back, then remove the record from the annex.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloComprobantesAnulados;

import org.junit.Test;

public class ComprobanteAnuladoTest {

	@Test
	public void rangoDeComprobantesAnulados() {
		Iva iva = iva(2024, 5);
		ModeloComprobantesAnulados tipos = new ModeloComprobantesAnulados(iva.periodo);
		tipos.inicializar();
		ComprobanteAnulado anulado = new ComprobanteAnulado();
		iva.agregarComprobanteAnulado(anulado);
		// Type "01" is taken from the list loaded for May 2024 rather than typed in.
		anulado.setTipoComprobanteAnulado(tipos.obtenerTipoComprobante("01").getValor());
		anulado.setEstablecimiento("001");
		anulado.setPuntoEmision("001");
		anulado.setSecuencialDesde("1300");
		anulado.setSecuencialHasta("1305");
		anulado.setNumAutorizacion("1234567890");
		assertTrue(anulado.validar().esEstadoExitoso());

		ComprobanteAnulado copia = anulado.crearCopiaEdicion();
		copia.setSecuencialDesde("1306");
		// A desde of 1306, above the hasta of 1305, is rejected on the copy, and the original is
		// left untouched.
		assertEquals("El número de Secuencial desde no debe ser mayor a Secuencial hasta", mensaje(copia.validar()));
		copia.setSecuencialDesde("1301");
		// actualizarInformacion copies the copy's fields back into the record held by the annex.
		anulado.actualizarInformacion(copia);
		assertEquals("1301", anulado.getSecuencialDesde());

		anulado.setPuntoEmision("000");
		assertTrue(anulado.validar().esEstadoFallido());
		iva.eliminarComprobanteAnulado(anulado);
		assertTrue(iva.getComprobantesAnulados().isEmpty());
	}
}
