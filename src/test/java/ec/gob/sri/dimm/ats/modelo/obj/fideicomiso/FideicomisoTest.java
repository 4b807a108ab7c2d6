/*
 * Checks the trust model: a Fideicomiso added to an Iva period with a total benefit, the
 * BeneficioRetencion entries held against that total, the retention computed on each benefit,
 * editing a benefit, and importing a trust from an annex XML document. Each benefit takes its
 * retention percentage from the list for the trust's type, so the type is set before benefits are
 * built. The trust keeps a sum of individual benefits that validation weighs against the total,
 * and editing subtracts a benefit from that sum and adds it back around the change.
 */
package ec.gob.sri.dimm.ats.modelo.obj.fideicomiso;

import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.ANEXO;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.anunciadas;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.importar;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.iva;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.leer;
import static ec.gob.sri.dimm.ats.modelo.AnexoPrueba.mensaje;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.fideicomiso.valores.ModeloValoresBeneficiario;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.fideicomiso.valores.ModeloValoresFideicomisos;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FideicomisoTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards; it is passed to
	 * importar with the altered annex.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own Iva from
	 * iva(2024, 5).
	 */
	private final Iva iva = iva(2024, 5);

	private Fideicomiso fideicomiso() {
		ModeloValoresFideicomisos tipos = new ModeloValoresFideicomisos();
		tipos.inicializar();
		// Trust types are loaded for the period before a type is looked up by code.
		tipos.cargarTiposFideicomiso(iva.periodo);
		Fideicomiso fideicomiso = new Fideicomiso();
		iva.agregarAdministradorFondos(fideicomiso);
		fideicomiso.setRucFideicomiso("0992339403001");
		fideicomiso.setTipoFideicomiso(tipos.obtenerTipoFideicomiso("3").getValor());
		fideicomiso.setMontoBeneficioTotal("10000.00");
		return fideicomiso;
	}

	/** A benefit the beneficiary screen validates before it adds it to the trust. */
	private static BeneficioRetencion beneficio(Fideicomiso fideicomiso, String identificacion, String individual, String retenido) {
		ModeloValoresBeneficiario listas = new ModeloValoresBeneficiario();
		listas.inicializar();
		BeneficioRetencion beneficio = new BeneficioRetencion();
		// The benefit is linked to the trust but not added; tests call agregarBeneficioRetencion
		// only after it validates.
		beneficio.setPropietario(fideicomiso);
		beneficio.getBeneficiario().setTipoIdentificacion("C");
		beneficio.getBeneficiario().setIdentificacion(identificacion);
		beneficio.setMontoBeneficioIndividual(individual);
		// The percentage comes from the trust's type; on a 6000.00 benefit it leads to the
		// calculated 600.00 that retencionSobreElBeneficio expects.
		beneficio.setPorcentajeRetencion(listas.cargarPorcentajeFideicomiso(fideicomiso.getTipoFideicomiso()).toString());
		beneficio.setMontoRentencionRenta(retenido);
		beneficio.getPagoLocalExterior().getFiscalidad().setTipoPago(listas.obtenerTipoPago("01").getValor());
		return beneficio;
	}

	@Test
	public void beneficiosIndividualesHastaElTotal() {
		Fideicomiso fideicomiso = fideicomiso();
		assertTrue(fideicomiso.validar().esEstadoExitoso());
		BeneficioRetencion primero = beneficio(fideicomiso, "1703456788", "6000.00", "600.00");
		assertTrue(primero.validar().esEstadoExitoso());
		fideicomiso.agregarBeneficioRetencion(primero);
		BeneficioRetencion segundo = beneficio(fideicomiso, "0923456784", "4000.00", "400.00");
		assertTrue(segundo.validar().esEstadoExitoso());
		fideicomiso.agregarBeneficioRetencion(segundo);
		// 6000.00 plus 4000.00 fills the 10000.00 total exactly; compareTo makes the check
		// independent of BigDecimal scale.
		assertEquals(0, new BigDecimal("10000.00").compareTo(fideicomiso.getTotalBeneficioRetencionIndividual()));

		// Another 1000.00 would bring the sum to 11000.00, above the 10000.00 total.
		assertEquals("El valor Monto del Beneficio Individual no puede ser mayor al valor monto beneficio total",
				mensaje(beneficio(fideicomiso, "0102345675", "1000.00", "100.00").validar()));
		// A total of 9000.00 falls below the 10000.00 already assigned to benefits.
		fideicomiso.setMontoBeneficioTotal("9000.00");
		assertEquals("El valor Monto del Beneficio Total no puede ser menor al valor Monto del Beneficio Individual",
				mensaje(fideicomiso.validar()));

		// Removing the 4000.00 benefit leaves 6000.00, which fits within 9000.00.
		fideicomiso.eliminarBeneficioRetencion(segundo);
		assertTrue(fideicomiso.validar().esEstadoExitoso());
	}

	@Test
	public void retencionSobreElBeneficio() {
		BeneficioRetencion beneficio = beneficio(fideicomiso(), "1703456788", "6000.00", "610.00");
		// 610.00 is 10.00 off the calculated 600.00 and yields this message, while 650.00 makes
		// validation fail outright.
		assertEquals("El valor Monto de Retención es diferente al valor calculado por el sistema 600.00",
				mensaje(beneficio.validar()));
		beneficio.setMontoRentencionRenta("650.00");
		assertTrue(beneficio.validar().esEstadoFallido());
	}

	@Test
	public void editarUnBeneficio() {
		Fideicomiso fideicomiso = fideicomiso();
		BeneficioRetencion beneficio = beneficio(fideicomiso, "1703456788", "6000.00", "600.00");
		fideicomiso.agregarBeneficioRetencion(beneficio);
		BeneficioRetencion copia = beneficio.crearCopiaEdicion();
		// The old 6000.00 leaves the sum before the copy is validated and the new 9000.00 is added
		// after the update, so the sum ends at 9000.00.
		fideicomiso.restarBeneficioIndividualEdicion(beneficio);
		copia.setMontoBeneficioIndividual("9000.00");
		copia.setMontoRentencionRenta("900.00");
		assertTrue(copia.validar().esEstadoExitoso());
		beneficio.actualizarInformacion(copia);
		fideicomiso.sumarBeneficioIndividualEdicion(beneficio);
		assertEquals(0, new BigDecimal("9000.00").compareTo(fideicomiso.getTotalBeneficioRetencionIndividual()));
	}

	@Test
	public void elImpuestoDeLaSociedadSeAnunciaConSuNombre() {
		BeneficioRetencion beneficio = new BeneficioRetencion();
		// Setting the company income tax announces the name impRentSoc.
		assertEquals("[impRentSoc]", anunciadas(beneficio, () -> beneficio.setImpRentSoc("10.00")).toString());
	}

	@Test
	public void dosPagosDelMismoFideicomisoAUnBeneficiarioSeImportanUnaVez() throws Exception {
		Document anexo = leer(ANEXO);
		Node detallefValor = anexo.getElementsByTagName("detallefValor").item(0);
		// cloneNode(true) copies the first detallefValor with its children, and appendChild adds
		// the copy as the last child of the same parent, repeating that payment.
		detallefValor.getParentNode().appendChild(detallefValor.cloneNode(true));

		Fideicomiso importado = importar(carpeta, anexo).getFideicomisos().get(0);
		// The import yields three benefits, and the second carries the individualF amount of the
		// copied element.
		assertEquals(3, importado.getBeneficiosRetencion().size());
		assertEquals("SI", importado.getBeneficiosRetencion().get(0).getParteRelacionada());
		assertEquals(((Element) detallefValor).getElementsByTagName("individualF").item(0).getTextContent(),
				importado.getBeneficiosRetencion().get(1).getMontoBeneficioIndividual());
	}
}
