/*
 * Checks the selection lists of each annex section, mostly which codes each one offers for a given
 * period. Each list object is built with its period and filled by inicializar before any lookup. A
 * lookup returns null for a code the period does not offer, and most assertions use that to mark
 * when codes appear or disappear.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.dimm.api.colecciones.ElementoNombre;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.compras.valores.ModeloValoresComprobanteCompra;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.compras.valores.ModeloValoresFormaPago;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.exportacion.valores.ModeloValoresRefrendo;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.fideicomiso.valores.ModeloValoresBeneficiario;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.fideicomiso.valores.ModeloValoresFideicomisos;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores.ModeloValoresPagoLocal;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.rendimiento.valores.ModeloValoresConcRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloComprobantesAnulados;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloValoresAir;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.ModeloValoresCompVenta;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ModeloValoresTest {

	/**
	 * Collects the display names in list order.
	 */
	private static List<String> nombres(List<? extends ElementoNombre> elementos) {
		List<String> nombres = new ArrayList<String>();
		for (ElementoNombre elemento : elementos) {
			nombres.add(elemento.getNombre());
		}
		return nombres;
	}

	@Test
	public void comprasSustentosComprobantesYFormasDePago() {
		ModeloValoresComprobanteCompra compra = new ModeloValoresComprobanteCompra(2024, 5, false);
		compra.inicializar();
		// The sustento list is filtered by provider identification type "R" before it is read. Its
		// first entry is 01 and its last starts with 00.
		compra.filtarSustentos("R");
		List<String> sustentos = nombres(compra.getTipoSustento());
		assertTrue(sustentos.get(0).startsWith("01-Crédito tributario"));
		assertTrue(sustentos.get(sustentos.size() - 1).startsWith("00-"));
		// Invoice types depend on the sustento chosen, so they are loaded for sustento 01 before
		// the lookups; 15 is not offered there.
		compra.cargarComprobantes("01", compra.obtenerTipoSustento("01").getNombre(), "R");
		assertEquals("01-Factura", compra.obtenerTipoComprobante("01").getNombre());
		assertNull(compra.obtenerTipoComprobante("15"));

		// May and June 2016 differ: 02 is offered only in May, while 19 is offered in June.
		ModeloValoresFormaPago antes = new ModeloValoresFormaPago(new Periodo(2016, 5).getFechaDeclarada());
		antes.inicializar();
		ModeloValoresFormaPago despues = new ModeloValoresFormaPago(new Periodo(2016, 6).getFechaDeclarada());
		despues.inicializar();
		assertEquals("CHEQUE PROPIO", antes.obtenerFormaDePago("02").getNombre());
		assertNull(despues.obtenerFormaDePago("02"));
		assertEquals("TARJETA DE CRÉDITO", despues.obtenerFormaDePago("19").getNombre());
	}

	@Test
	public void conceptosDeRetencionPorPeriodo() {
		ModeloValoresAir junio = new ModeloValoresAir(new Periodo(2016, 6), "NO", null);
		junio.inicializar();
		ModeloValoresAir julio = new ModeloValoresAir(new Periodo(2016, 7), "NO", null);
		julio.inicializar();
		assertNull(junio.obtenerTipoConcepto("347"));
		assertNull(junio.obtenerTipoConcepto("525"));
		// Index 1 of the value array holds the percentage, which is 10.00 for concept 303 in July
		// 2016.
		assertEquals("10.00", julio.obtenerTipoConcepto("303").getValor()[1]);
		assertNotNull(julio.obtenerTipoConcepto("347"));
		assertNotNull(julio.obtenerTipoConcepto("525"));
		// A dividend of 150000.00 in July 2016 gets a 5.00 percentage.
		assertEquals(new BigDecimal("5.00"), julio.obtenerRetencionDividendos(new BigDecimal("150000.00"),
				new Periodo(2016, 7).getFechaDeclarada().toDate()).get("porcentajeRetencion"));

		ModeloValoresConcRetencion rendimientos2017 = new ModeloValoresConcRetencion(2017, 12, new Periodo(2017, 12), "NO", null);
		rendimientos2017.inicializar();
		ModeloValoresConcRetencion rendimientos2018 = new ModeloValoresConcRetencion(2018, 1, new Periodo(2018, 1), "NO", null);
		rendimientos2018.inicializar();
		// Between December 2017 and January 2018 the code 505A appears, and 303 is not offered in
		// January 2018.
		assertNotNull(rendimientos2017.obtenerTipoIdentificacion("505F"));
		assertNull(rendimientos2017.obtenerTipoIdentificacion("505A"));
		assertNotNull(rendimientos2018.obtenerTipoIdentificacion("505A"));
		assertNull(rendimientos2018.obtenerTipoIdentificacion("303"));
	}

	@Test
	public void ventasComprobantesYCompensaciones() {
		ModeloValoresCompVenta ventas = new ModeloValoresCompVenta(new Periodo(2016, 8));
		ventas.inicializar();
		ventas.cargarTiposDeComprobantes("F");
		// Type F offers one voucher type, while R offers a list whose first entry is 04 and whose
		// eighth is 49.
		assertEquals(1, ventas.getTiposDeComprobantes().size());
		ventas.cargarTiposDeComprobantes("R");
		assertEquals("04-Nota de crédito", ventas.getTiposDeComprobantes().get(0).getNombre());
		assertEquals("49-Proveedor directo de exportador bajo régimen especial - Art. 57", ventas.getTiposDeComprobantes().get(7).getNombre());
		// In August 2016 compensation 01 is 2.00, and in January 2019 no compensations are listed.
		assertEquals(new BigDecimal("2.00"), ventas.obtenerPorcentajeCompensacion("01"));

		ModeloValoresCompVenta sinCompensacion = new ModeloValoresCompVenta(new Periodo(2019, 1));
		sinCompensacion.inicializar();
		assertTrue(sinCompensacion.getCompensaciones().isEmpty());
	}

	@Test
	public void anuladosSinCodigosRetiradosDesdeMarzo2015() {
		ModeloComprobantesAnulados febrero = new ModeloComprobantesAnulados(new Periodo(2015, 2));
		febrero.inicializar();
		ModeloComprobantesAnulados marzo = new ModeloComprobantesAnulados(new Periodo(2015, 3));
		marzo.inicializar();
		// Codes 13, 14, 17 and 40 are offered in February 2015 and not in March 2015, while 01
		// stays.
		for (String codigo : new String[] { "13", "14", "17", "40" }) {
			assertNotNull(febrero.obtenerTipoComprobante(codigo));
			assertNull(marzo.obtenerTipoComprobante(codigo));
		}
		assertEquals("01-Factura", marzo.obtenerTipoComprobante("01").getNombre());
	}

	@Test
	public void exportacionesRefrendoPorRegimenYPeriodo() {
		ModeloValoresRefrendo anterior = new ModeloValoresRefrendo(false, new Periodo(2015, 2));
		anterior.inicializar();
		ModeloValoresRefrendo ecuapass = new ModeloValoresRefrendo(true, new Periodo(2015, 3));
		ecuapass.inicializar();
		// The boolean selects a different refrendo list. Only the true one, for March 2015, offers
		// 03, and regime 40 has a different name in each list.
		assertNull(anterior.obtenerTipoRefrendo("03"));
		assertNotNull(ecuapass.obtenerTipoRefrendo("03"));
		assertEquals("40-EXPORTACIÓN A CONSUMO", anterior.obtenerRegimen("40").getNombre());
		assertEquals("40-EXPORTACIÓN DEFINITIVA", ecuapass.obtenerRegimen("40").getNombre());
		assertEquals("QUITO", ecuapass.obtenerDistrito("055").getNombre());
	}

	@Test
	public void fideicomisosYBeneficiarios() {
		ModeloValoresFideicomisos fideicomisos = new ModeloValoresFideicomisos();
		fideicomisos.inicializar();
		// Fideicomiso types are loaded for January 2014 after inicializar; 4 is not offered then.
		fideicomisos.cargarTiposFideicomiso(new Periodo(2014, 1));
		assertEquals("3-FONDO DE INVERSIÓN", fideicomisos.obtenerTipoFideicomiso("3").getNombre());
		assertNull(fideicomisos.obtenerTipoFideicomiso("4"));

		ModeloValoresBeneficiario beneficiario = new ModeloValoresBeneficiario();
		beneficiario.inicializar();
		// The percentage for type 3 is 10.00, and 593 is not among the beneficiary countries.
		assertEquals(new BigDecimal("10.00"), beneficiario.cargarPorcentajeFideicomiso("3"));
		assertNull(beneficiario.obtenerPais("593"));
	}

	@Test
	public void pagoLocalSinEcuadorYParaisosPorNombre() {
		ModeloValoresPagoLocal pago = new ModeloValoresPagoLocal(new Periodo(2024, 5).getFechaDeclarada());
		pago.inicializar();
		// The country list leaves out ECUADOR.
		assertFalse(nombres(pago.getPaises()).contains("ECUADOR"));
		List<String> paraisos = nombres(pago.getParaisosFiscales());
		// Sorting a copy in natural String order must give the same list, so the tax havens must
		// already come sorted by name.
		List<String> ordenados = new ArrayList<String>(paraisos);
		java.util.Collections.sort(ordenados);
		assertEquals(ordenados, paraisos);
		// Country 135 maps to a tax-haven entry whose name is ISLAS CAIMAN.
		assertEquals("ISLAS CAIMAN", pago.obtenerPaisParaisoFiscal(pago.obtenerParaisoFiscalDelPais("135")).getNombre());
		assertEquals("PARAÍSO FISCAL", pago.obtenerTipoRegimenFicalDelExterior("02").getNombre());
	}

	@Test
	public void porcentajeIvaDelPeriodo() {
		// compareTo is used because BigDecimal.equals also compares scale. March 2024 gives 12 and
		// April 2024 gives 15.
		assertEquals(0, new BigDecimal("12").compareTo(inicializarIva("2024", "03").getPorcentajeIva()));
		assertEquals(0, new BigDecimal("15").compareTo(inicializarIva("2024", "04").getPorcentajeIva()));
	}

	/**
	 * Sets only the year and month before inicializar, which derives the percentage from them.
	 */
	private static Iva inicializarIva(String anio, String mes) {
		Iva iva = new Iva();
		iva.getDatosDeclaracion().setAnio(anio);
		iva.getDatosDeclaracion().setMes(mes);
		iva.inicializar();
		return iva;
	}
}
