/*
 * Exercises the export model: an Exportacion attached to an Iva period is filled with its
 * refrendo, local receipt and foreign client from the value lists, and the message validar reports
 * is checked. The exportacion builder adds the export to the Iva and initialises it before it
 * builds the refrendo lists from isRegimenEcuapass and the period. Most tests then change one
 * field and validate again to see which message comes back. Editing goes through
 * crearCopiaEdicion, changes and validation on the copy, then actualizarInformacion on the
 * original.
 */
package ec.gob.sri.dimm.ats.modelo.obj.exportacion;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.anunciadas;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.fecha;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.pantalla;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.FiscalidadInternacional;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.exportacion.valores.ModeloValoresClienteExportacion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.exportacion.valores.ModeloValoresCompExportacion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.exportacion.valores.ModeloValoresRefrendo;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;

import org.junit.Test;

public class ExportacionTest {

	/** An export with refrendo of the period, as the export screens fill it. */
	private static Exportacion exportacion(Iva iva, String fechaTransaccion) {
		// The export is added and initialised first; only then are the refrendo lists built from
		// its isRegimenEcuapass flag, so for the 2011 period they are built with the flag false.
		Exportacion exportacion = new Exportacion();
		iva.agregarExportacion(exportacion);
		exportacion.inicializar();
		ModeloValoresRefrendo refrendos = new ModeloValoresRefrendo(exportacion.isRegimenEcuapass(), iva.periodo);
		refrendos.inicializar();
		// Each list entry is looked up by code and its getValor() stored, the same value the
		// screens would keep.
		exportacion.setTipoExportacionDe(refrendos.obtenerTipoRefrendo("01").getValor());
		exportacion.setValorFob("15000.00");
		exportacion.setFechaTransaccion(fecha(fechaTransaccion));
		Refrendo refrendo = exportacion.getRefrendo();
		refrendo.setNumeroDocTransporte("AWB12345678");
		refrendo.setTipoDistritoAduanero(refrendos.obtenerDistrito("028").getValor());
		// The refrendo year is taken from the period, so it always matches the period being
		// declared.
		refrendo.setAnio(String.valueOf(iva.periodo.getAnio()));
		refrendo.setTipoRegimen(refrendos.obtenerRegimen("40").getValor());
		return exportacion;
	}

	private static ClienteExportacion cliente(Exportacion exportacion) {
		ModeloValoresClienteExportacion listas = new ModeloValoresClienteExportacion();
		listas.inicializar();
		// The client already held by the export is filled in place, including the fiscalidad
		// reached through getPagoLocalExterior.
		ClienteExportacion cliente = exportacion.getClienteExportacion();
		cliente.setTipoIdentificacion("P");
		cliente.setIdentificacion("US998877");
		cliente.setTipoProveedor(listas.obtenerClaseDeContribuyente("02").getValor());
		cliente.setRazonSocial("IMPORTADORA DEL NORTE INC");
		FiscalidadInternacional fiscalidad = cliente.getPagoLocalExterior().getFiscalidad();
		fiscalidad.setTipoRegimenFiscalExterior("01");
		fiscalidad.setPaisRegimenGeneral("109");
		fiscalidad.setPaisPago(listas.obtenerPais("109").getValor());
		return cliente;
	}

	@Test
	public void exportacionConRefrendoEcuapass() {
		Exportacion exportacion = exportacion(iva(2024, 5), "20/05/2024");
		// An eight-digit correlativo passes under Ecuapass; the six-digit value below is rejected.
		exportacion.getRefrendo().setCorrelativo("00012345");
		pantalla(exportacion, InfoPantallas.EXPORTACIONES_REFRENDO);
		assertTrue(exportacion.validar().esEstadoExitoso());

		exportacion.getRefrendo().setCorrelativo("012345");
		assertEquals("El valor Correlativo debe tener 8 dígitos", mensaje(exportacion.validar()));
		// The correlativo is still six digits here, yet the date message is the one returned, so
		// the transaction-date check is reported ahead of the correlativo check.
		exportacion.setFechaTransaccion(fecha("01/06/2024"));
		assertEquals("La fecha de transacción debe ser igual a la fecha del período informado", mensaje(exportacion.validar()));
	}

	@Test
	public void refrendoAnteriorAEcuapassConVerificadorYFue() {
		// A 2011 period gives isRegimenEcuapass false, where a six-digit correlativo with a
		// verificador is accepted.
		Exportacion exportacion = exportacion(iva(2011, 3), "10/03/2011");
		assertFalse(exportacion.isRegimenEcuapass());
		exportacion.setNumeroFue("12345");
		exportacion.getRefrendo().setCorrelativo("012345");
		exportacion.getRefrendo().setVerificador("8");
		pantalla(exportacion, InfoPantallas.EXPORTACIONES_REFRENDO);
		assertTrue(exportacion.validar().esEstadoExitoso());
		// After validation the FUE number reads back zero-padded to 13 characters: "12345" becomes
		// "0000000012345".
		assertEquals("0000000012345", exportacion.getNumeroFue());

		// Only the verificador changes, from "8" to "7", and the pair is rejected, so the
		// verificador is checked against the correlativo.
		exportacion.getRefrendo().setVerificador("7");
		assertEquals("El Valor Correlativo o el valor verificador informado no es válido.", mensaje(exportacion.validar()));
	}

	@Test
	public void comprobanteYClienteDeLaExportacion() {
		Iva iva = iva(2024, 5);
		Exportacion exportacion = exportacion(iva, "20/05/2024");
		ModeloValoresCompExportacion comprobantes = new ModeloValoresCompExportacion(iva.periodo.getFechaDeclarada());
		comprobantes.inicializar();
		ComprobanteExportacion comprobante = exportacion.getComprobanteExportacion();
		comprobante.setTipoComprobante(comprobantes.obtenerTipoComprobante("01").getValor());
		// A comma decimal separator fails the 12-integer, 2-decimal format; the same amount with a
		// dot passes.
		comprobante.setValorComprobanteLocal("15000,00");
		pantalla(exportacion, InfoPantallas.EXPORTACIONES_COMPROBANTE);
		assertEquals("El valor FOB del Comprobante Local  debe ser 12 enteros y 2 decimales. ", mensaje(exportacion.validar()));
		comprobante.setValorComprobanteLocal("15000.00");
		assertTrue(exportacion.validar().esEstadoExitoso());

		// A new client built with the three constructor values shown replaces the export's own;
		// setPropietario links it to the export before cliente fills it.
		ClienteExportacion comprador = new ClienteExportacion("tpIdClienteEx", "idClienteEx", "4");
		comprador.setPropietario(exportacion);
		exportacion.setClienteExportacion(comprador);
		ClienteExportacion cliente = cliente(exportacion);
		assertTrue(cliente.validar().esEstadoExitoso());
		// Clearing only the client class makes validation report the missing client type.
		cliente.setTipoProveedor(null);
		assertEquals("Debe seleccionar el tipo de cliente", mensaje(cliente.validar()));
	}

	@Test
	public void editarUnaExportacion() {
		Exportacion original = exportacion(iva(2024, 5), "20/05/2024");
		original.getRefrendo().setCorrelativo("00012345");
		ClienteExportacion clienteOriginal = cliente(original);
		// The edits below touch only the copy; actualizarInformacion then carries the refrendo,
		// receipt and client changes onto the original.
		Exportacion copia = original.crearCopiaEdicion();
		copia.getRefrendo().setCorrelativo("00054321");
		copia.getComprobanteExportacion().setSecuencial("456");
		ClienteExportacion clienteCopia = copia.getClienteExportacion();
		clienteCopia.setIdentificacion("US112233");
		assertTrue(clienteCopia.validar().esEstadoExitoso());
		pantalla(copia, InfoPantallas.EXPORTACIONES_REFRENDO);
		assertTrue(copia.validar().esEstadoExitoso());

		original.actualizarInformacion(copia);
		assertEquals("00054321", original.getRefrendo().getCorrelativo());
		assertEquals("456", original.getComprobanteExportacion().getSecuencial());
		assertEquals("US112233", original.getClienteExportacion().getIdentificacion());
		// The client object taken before the edit still reports the payment country that cliente
		// set.
		assertEquals("109", clienteOriginal.getPagoLocalExterior().getFiscalidad().getPaisPago());
	}

	@Test
	public void elDistritoSeAnunciaConSuNombre() {
		Refrendo refrendo = new Refrendo();
		// anunciadas returns the names announced while the lambda runs; setting the district
		// announces only tipoDistritoAduanero.
		assertEquals("[tipoDistritoAduanero]", anunciadas(refrendo, () -> refrendo.setTipoDistritoAduanero("028")).toString());
	}
}
