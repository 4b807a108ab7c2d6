/*
 * Checks that a declaration's period needs both year and month, and that a contribuyente needs its
 * name.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import org.junit.Test;

public class DatosDeclaracionTest {

	@Test
	public void exigeAnioYMes() {
		DatosDeclaracion datos = new DatosDeclaracion();
		datos.setAnio("2024");
		ResultadoValidacion sinMes = datos.validar();
		assertTrue(sinMes.esEstadoFallido());
		// With the year alone, the first message mentions the month.
		assertTrue(sinMes.getMensajes().get(0).getMensaje().contains("mes"));

		datos.setMes("05");
		assertTrue(datos.validar().esEstadoExitoso());
		datos.setAnio(null);
		// Clearing the year again makes the result not successful.
		assertFalse(datos.validar().esEstadoExitoso());
	}

	@Test
	public void contribuyenteSinRazonSocialNoEsValido() {
		Contribuyente contribuyente = new Contribuyente();
		// A new contribuyente without razonSocial fails.
		assertTrue(contribuyente.validar().esEstadoFallido());
		contribuyente.setRazonSocial("EMPRESA DEMO SA");
		assertTrue(contribuyente.validar().esEstadoExitoso());
	}
}
