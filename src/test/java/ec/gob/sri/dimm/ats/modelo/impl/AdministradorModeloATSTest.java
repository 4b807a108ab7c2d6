/*
 * Checks how AdministradorModeloATS turns an Iva model into an XML Document and back, and how it
 * validates a whole annex. Each round-trip test flattens both documents with valores and compares
 * the lists, so element order, nesting and trimmed text must all match. Imports go through
 * AnexoPrueba, which points user.home at the per-test temporary folder and registers the sample's
 * informant there first. Without that registration importar throws, as
 * informanteNoRegistradoNoSeImporta shows.
 */
package ec.gob.sri.dimm.ats.modelo.impl;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.ANEXO;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.importar;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.importarMuestra;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.leer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.modelo.validacion.MensajeValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.excepciones.ExcepcionContribuyenteNoEncontrado;
import ec.gob.sri.dimm.ats.modelo.obj.FiscalidadInternacional;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.fideicomiso.BeneficioRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.fideicomiso.Beneficiario;
import ec.gob.sri.dimm.ats.modelo.obj.rendimientos.ComprobanteRendimiento;
import ec.gob.sri.dimm.ats.modelo.obj.rendimientos.DetalleAirRendimiento;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;

public class AdministradorModeloATSTest {

	/**
	 * JUnit creates and deletes a fresh folder around each test, so every register written under
	 * it starts empty.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private final AdministradorModeloATS administrador = new AdministradorModeloATS();

	/**
	 * Walks the element tree depth first, parents before children, adding one "path=text" entry
	 * per element. An element counts as a leaf when it has no element children, and only leaves
	 * carry their trimmed text; others get an empty value. For <iva><Anio> 2024 </Anio></iva> the
	 * list is "/iva=" then "/iva/Anio=2024". An empty leaf also yields "path=", which the
	 * assertions below rely on.
	 */
	private static List<String> valores(Node nodo, String ruta, List<String> valores) {
		String camino = ruta + "/" + nodo.getNodeName();
		boolean hoja = true;
		for (Node hijo = nodo.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
			if (hijo.getNodeType() == Node.ELEMENT_NODE) {
				hoja = false;
			}
		}
		valores.add(camino + "=" + (hoja ? nodo.getTextContent().trim() : ""));
		for (Node hijo = nodo.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
			if (hijo.getNodeType() == Node.ELEMENT_NODE) {
				valores(hijo, camino, valores);
			}
		}
		return valores;
	}

	@Test
	public void exportarLoImportadoDevuelveCadaValorDelArchivo() throws Exception {
		Iva iva = importarMuestra(carpeta);

		// The total of sales is read from the imported sample as a two-decimal string.
		assertEquals("2350.00", iva.getTotalVentasInterfaz());
		// Exporting the imported model must reproduce every element of the file, in the same order
		// and with the same text.
		assertEquals(valores(leer(ANEXO).getDocumentElement(), "", new ArrayList<String>()),
				valores(administrador.exportar(iva).getDocumentElement(), "", new ArrayList<String>()));
	}

	/**
	 * Sets a payment abroad (tipo "02") with the given regime and the same country in both the
	 * tax-haven and the payment fields; it returns the object so callers can chain one more
	 * setter.
	 */
	private static FiscalidadInternacional pagoAlExterior(FiscalidadInternacional fiscalidad, String regimen, String pais) {
		fiscalidad.setTipoPago("02");
		fiscalidad.setTipoRegimenFiscalExterior(regimen);
		fiscalidad.setPaisParaisoFiscal(pais);
		fiscalidad.setPaisPago(pais);
		return fiscalidad;
	}

	@Test
	public void pagosFueraDelRegimenGeneralYBeneficioSinFechaSeImportanDeVuelta() throws Exception {
		Iva iva = importarMuestra(carpeta);
		pagoAlExterior(iva.getTransaccionCompra().get(2).getPagoLocalExterior().getFiscalidad(), "02", "135");
		pagoAlExterior(iva.getExportaciones().get(0).getClienteExportacion().getPagoLocalExterior().getFiscalidad(), "02", "135")
				.setPaisRegimenGeneral(null);
		pagoAlExterior(iva.getRendimientos().get(0).getComprobantesRetencion().get(0).getPagoLocalExterior().getFiscalidad(), "03", null)
				.setDenominacionRegimen("ZONA ESPECIAL DEL CARIBE");
		iva.getFideicomisos().get(0).getBeneficiosRetencion().get(0).setFechaPagoDiv(null);
		// Captured before importing, so the comparison below shows that export, import and a
		// second export lose nothing, including the nulls set above.
		List<String> exportados = valores(administrador.exportar(iva).getDocumentElement(), "", new ArrayList<String>());

		Iva importado = importar(carpeta, administrador.exportar(iva));

		assertEquals(exportados, valores(administrador.exportar(importado).getDocumentElement(), "", new ArrayList<String>()));
		// With regime "03" and a null country, paisEfecPago is still written as an empty element,
		// and a null fechaPagoDiv is likewise kept as an empty element.
		assertTrue(exportados.contains("/iva/rendFinancieros/detalleRendFinancieros/retenciones/detRet/pagoExterior/paisEfecPago="));
		assertTrue(exportados.contains("/iva/fideicomisos/detalleFideicomisos/fValor/detallefValor/fechaPagoDiv="));
	}

	private static void beneficiarioDelExterior(Beneficiario beneficiario, String identificacion, String razonSocial) {
		beneficiario.setTipoIdentificacion("P");
		beneficiario.setIdentificacion(identificacion);
		beneficiario.setTipoProveedor("02");
		beneficiario.setRazonSocial(razonSocial);
	}

	@Test
	public void razonSocialDelBeneficiarioDelExteriorSeExportaEntera() throws Exception {
		Iva iva = importarMuestra(carpeta);
		List<BeneficioRetencion> beneficios = iva.getFideicomisos().get(0).getBeneficiosRetencion();
		// A comma inside the name must not cut it short, and an empty name is still exported as an
		// empty denoBenefi.
		beneficiarioDelExterior(beneficios.get(0).getBeneficiario(), "AB123456", "ANDES, TRADING LTD");
		beneficiarioDelExterior(beneficios.get(1).getBeneficiario(), "CD654321", "");

		List<String> exportados = valores(administrador.exportar(iva).getDocumentElement(), "", new ArrayList<String>());
		assertTrue(exportados.contains("/iva/fideicomisos/detalleFideicomisos/denoBenefi=ANDES, TRADING LTD"));
		assertTrue(exportados.contains("/iva/fideicomisos/detalleFideicomisos/denoBenefi="));
	}

	@Test(expected = ExcepcionContribuyenteNoEncontrado.class)
	public void informanteNoRegistradoNoSeImporta() throws Exception {
		// Points the register at the empty temporary folder without saving the informant, so the
		// import finds no contribuyente.
		System.setProperty("user.home", carpeta.getRoot().getPath());
		administrador.importar(leer(ANEXO));
	}

	@Test
	public void comprobanteDeRendimientoSinConceptosEsUnError() throws Exception {
		Iva iva = importarMuestra(carpeta);
		// The sample as imported validates successfully first, so the failure below comes only
		// from the removal.
		assertTrue(administrador.validarAnexo(iva).esEstadoExitoso());

		ComprobanteRendimiento comprobante = iva.getRendimientos().get(0).getComprobantesRetencion().get(0);
		// Iterates over a copy, so the loop does not depend on the list that
		// eliminarDetallesAirRendimientos changes.
		for (DetalleAirRendimiento detalle : new ArrayList<DetalleAirRendimiento>(comprobante.getDetallesAirRendimientos())) {
			comprobante.eliminarDetallesAirRendimientos(detalle);
		}
		ResultadoValidacion resultado = administrador.validarAnexo(iva);

		assertTrue(resultado.esEstadoFallido());
		MensajeValidacion mensaje = resultado.getMensajes().get(0);
		assertEquals(MensajeValidacion.NivelMensaje.ERROR, mensaje.getNivel());
		// The first message is an ERROR whose text includes 1703456788.
		assertTrue(mensaje.getMensaje().contains("1703456788"));
	}
}
