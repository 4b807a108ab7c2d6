/*
 * Checks how a Sujeto validates its identification for each type, and how editing a copy carries
 * the changes back.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import org.junit.Test;

public class SujetoTest {

	/**
	 * Validates a subject with only its type and identification set.
	 */
	private static ResultadoValidacion validar(String tipo, String identificacion) {
		Sujeto sujeto = new Sujeto();
		sujeto.setTipoIdentificacion(tipo);
		sujeto.setIdentificacion(identificacion);
		return sujeto.validar();
	}

	@Test
	public void cedulaConDigitoVerificador() {
		assertTrue(validar("C", "1710034065").esEstadoExitoso());
		// Changing only the last digit must fail, with a message that names the number.
		ResultadoValidacion errada = validar("C", "1710034066");
		assertTrue(errada.esEstadoFallido());
		assertEquals("El número de cédula 1710034066 no es válido", errada.getMensajes().get(0).getMensaje());
	}

	@Test
	public void placaPorLongitud() {
		assertTrue(validar("L", "PBA1234").esEstadoExitoso());
		// The same type with 14 characters fails.
		assertTrue(validar("L", "PBA12345678901").esEstadoFallido());
	}

	@Test
	public void sinIdentificacionFallaConElMensajeDeLaAnotacion() {
		Sujeto sujeto = new Sujeto();
		sujeto.setTipoIdentificacion("C");
		ResultadoValidacion resultado = sujeto.validar();
		assertTrue(resultado.esEstadoFallido());
		// With the type set but no identification, this is the first message.
		assertEquals("Debe escribir el número de identificación", resultado.getMensajes().get(0).getMensaje());
	}

	@Test
	public void editarLaIdentificacionConservaLaRazonSocialYElTipo() {
		Sujeto sujeto = new Sujeto();
		sujeto.setTipoIdentificacion("P");
		sujeto.setIdentificacion("AB123456");
		sujeto.setTipoProveedor("02");
		sujeto.setDescripcionTipoProveedor("SOCIEDAD");
		sujeto.setRazonSocial("ANDES TRADING LTD");
		Sujeto copia = sujeto.crearCopiaEdicion();
		copia.setIdentificacion("AB654321");

		// Only the identification changed on the copy; the assertions require the provider type,
		// its description and the name to survive the copy-back.
		sujeto.actualizarInformacion(copia);
		assertEquals("AB654321", sujeto.getIdentificacion());
		assertEquals("02", sujeto.getTipoProveedor());
		assertEquals("SOCIEDAD", sujeto.getDescripcionTipoProveedor());
		assertEquals("ANDES TRADING LTD", sujeto.getRazonSocial());
	}
}
