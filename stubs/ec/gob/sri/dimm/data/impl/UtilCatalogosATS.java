/*
 * Stand-in for the host program's catalogue service of the annex (the host is not to be had): every
 * code list, description, rate and percentage that the model and the wizard screens use, answered
 * from the tables of catalogos.txt and filtered by transaction, identification type and date.
 */
package ec.gob.sri.dimm.data.impl;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;

public class UtilCatalogosATS extends DataCatalogos {

	private static final UtilCatalogosATS INSTANCIA = new UtilCatalogosATS();

	public static UtilCatalogosATS crearInstancia() {
		return INSTANCIA;
	}

	public Map<String, String> obtenerTiposDeContribuyente() {
		return mapa("TIPOSIDPROV", fila -> true);
	}

	/**
	 * Withholding concepts in force on the accounting date chosen, or else on the period's first day:
	 * code to {description, percentage}. A micro-enterprise informant sees only the concepts that
	 * apply to it.
	 */
	public Map<String, String[]> obtenerRentenciones(int mes, int anio, String esMicroEmpresa, Date fechaSeleccionContable) {
		LocalDate fecha = fechaSeleccionContable == null ? new LocalDate(anio, mes, 1) : LocalDate.fromDateFields(fechaSeleccionContable);
		boolean micro = "SI".equals(esMicroEmpresa);
		return new TreeMap<String, String[]>(mapa("RETENCIONES", fila -> vigente(fila, 1, fecha) && (!micro || "S".equals(fila[4])),
				fila -> fila[0], fila -> new String[] { fila[5], fila[3] }));
	}

	/** The row of the dividend table for the taxable base on the date, null when none applies. */
	public Map<String, BigDecimal> obtenerRetencionDividendosPorBaseImponible(BigDecimal baseImponible, Date fecha) {
		LocalDate dia = LocalDate.fromDateFields(fecha);
		for (String[] fila : filas("DIVIDENDOS")) {
			if (vigente(fila, 0, dia) && baseImponible.compareTo(new BigDecimal(fila[2])) >= 0
					&& (fila[3].isEmpty() || baseImponible.compareTo(new BigDecimal(fila[3])) < 0)) {
				Map<String, BigDecimal> retencion = new HashMap<String, BigDecimal>();
				retencion.put("fraccionBasica", new BigDecimal(fila[4]));
				retencion.put("retencionSobreFraccionBase", new BigDecimal(fila[5]));
				retencion.put("porcentajeRetencion", new BigDecimal(fila[6]));
				return retencion;
			}
		}
		return null;
	}

	public Map<String, String> obtenerComprobantesPorTransaccionIdentificacionPeriodo(String transaccion, String tipoIdentificacion,
			int anio, int mes) {
		LocalDate fecha = new LocalDate(anio, mes, 1);
		Map<String, String> comprobantes = obtenerComprobantesPorTransaccionIdentificacion(transaccion, tipoIdentificacion);
		comprobantes.keySet().retainAll(obtenerComprobantesPorFecha(fecha).keySet());
		return comprobantes;
	}

	/**
	 * Support codes in force in the period: code to {description to the vouchers it allows that the
	 * transaction serves}.
	 */
	public Map<String, Map<String, Set<String>>> obtenerSustentosComprobante(String transaccion, int anio, int mes) {
		LocalDate fecha = new LocalDate(anio, mes, 1);
		Set<String> deLaTransaccion = obtenerComprobantesPorTransaccion(transaccion, fecha).keySet();
		return mapa("SUSTENTOS", fila -> vigente(fila, 1, fecha), fila -> fila[0], fila -> {
			Set<String> comprobantes = new TreeSet<String>(Arrays.asList(fila[3].split(" ")));
			comprobantes.retainAll(deLaTransaccion);
			Map<String, Set<String>> sustento = new HashMap<String, Set<String>>();
			sustento.put(fila[4], comprobantes);
			return sustento;
		});
	}

	public Map<String, String> obtenerComprobantesPorTransaccion(String transaccion) {
		return obtenerComprobantesPorTransaccionIdentificacion(transaccion, null);
	}

	public Map<String, String> obtenerComprobantesPorTransaccion(String transaccion, LocalDate fecha) {
		Map<String, String> comprobantes = obtenerComprobantesPorTransaccion(transaccion);
		comprobantes.keySet().retainAll(obtenerComprobantesPorFecha(fecha).keySet());
		return comprobantes;
	}

	/** Vouchers of the transaction that admit the identification type (any type when it is null). */
	public Map<String, String> obtenerComprobantesPorTransaccionIdentificacion(String transaccion, String tipoIdentificacion) {
		return mapa("COMPROBANTES_TRANSACCION",
				fila -> fila[0].equals(transaccion) && (tipoIdentificacion == null || fila[2].contains(tipoIdentificacion)),
				fila -> fila[1], fila -> obtenerDescripcionComprobante(fila[1]));
	}

	public Map<String, String> obtenerComprobantesPorPeriodo(int anio, int mes) {
		return obtenerComprobantesPorFecha(new LocalDate(anio, mes, 1));
	}

	private Map<String, String> obtenerComprobantesPorFecha(LocalDate fecha) {
		return mapa("COMPROBANTES", fila -> vigente(fila, 1, fecha));
	}

	public Map<String, String> obtenerFormasDePago(LocalDate fecha) {
		return mapa("FORMPAGO", fila -> vigente(fila, 1, fecha));
	}

	public Map<String, String> obtenerFideicomisos(LocalDate fecha) {
		return mapa("TIPOFIDE", fila -> vigente(fila, 1, fecha));
	}

	public BigDecimal obtenerPorcentajeFideicomiso(String codigo) {
		return porcentaje("TIPOFIDE", codigo, 3);
	}

	public Map<String, String> obtenerTiposDeRegimenFiscalDelExterior() {
		return mapa("TIPOREGIMENEXT", fila -> true);
	}

	/** Tax havens on the date: the haven's code to {country code to country name}. */
	public Map<Integer, Map<String, String>> obtenerParaisosFiscalesPorFechaDeclarada(LocalDate fecha) {
		Map<String, String> paises = obtenerPaises();
		Map<Integer, Map<String, String>> paraisos = new TreeMap<Integer, Map<String, String>>();
		for (String[] fila : filas("PARAISOS")) {
			if (vigente(fila, 1, fecha)) {
				Map<String, String> pais = new LinkedHashMap<String, String>();
				pais.put(fila[0], paises.get(fila[0]));
				paraisos.put(Integer.valueOf(fila[0]), pais);
			}
		}
		return paraisos;
	}

	public Map<String, AbstractMap.SimpleEntry<String, BigDecimal>> obtenerCompensacionesPorPeriodo(LocalDate fecha) {
		return mapa("COMPENSACIONES", fila -> vigente(fila, 1, fecha), fila -> fila[0],
				fila -> new AbstractMap.SimpleEntry<String, BigDecimal>(fila[4], new BigDecimal(fila[3])));
	}

	/** The compensation percentage in force on the date: the table holds at most one a date. */
	public Map<String, AbstractMap.SimpleEntry<String, BigDecimal>> obtenerPorcentajeCompensacionesPorPeriodo(LocalDate fecha) {
		return obtenerCompensacionesPorPeriodo(fecha);
	}

	public BigDecimal obtenerPorcentajeCompensacion(String codigo) {
		return porcentaje("COMPENSACIONES", codigo, 3);
	}

	public Map<String, String> obtenerTiposDeEmisionDeComprobantes() {
		return mapa("EMISION", fila -> true);
	}

	public Map<String, String> obtenerRegimenesAduaneros(boolean regimenEcuapass) {
		String ecuapass = regimenEcuapass ? "S" : "N";
		return mapa("REGIMENES_ADUANEROS", fila -> fila[0].equals(ecuapass), fila -> fila[1], fila -> fila[2]);
	}

	public Map<String, String> obtenerDistritosAduaneros() {
		return mapa("DISTRITOS", fila -> true);
	}

	public Map<String, String> obtenerTipoExportaciones() {
		return mapa("TIPOSEXP", fila -> true);
	}

	public Map<String, String> obtenerTiposDeIngresoDelExteriorPorPeriodo(LocalDate fecha) {
		return mapa("INGRESOS_EXTERIOR", fila -> vigente(fila, 1, fecha));
	}

	public String obtenerDescripcionComprobante(String codigo) {
		return obtenerNombreDetalleCatalogo("COMPROBANTES", codigo);
	}

	public String obtenerDescripcionSustento(String codigo) {
		return obtenerNombreDetalleCatalogo("SUSTENTOS", codigo);
	}

	public String obtenerDescripcionDistritoAduanero(String codigo) {
		return obtenerNombreDetalleCatalogo("DISTRITOS", codigo);
	}

	public String obtenerDescripcionRegimenAduanero(String codigo, boolean regimenEcuapass) {
		return obtenerRegimenesAduaneros(regimenEcuapass).get(codigo);
	}

	public String obtenerDescripcionRetencion(String codigo, String mes, String anio, String esMicroEmpresa) {
		String[] retencion = obtenerRentenciones(Integer.parseInt(mes), Integer.parseInt(anio), esMicroEmpresa, null).get(codigo);
		return retencion == null ? null : retencion[0];
	}

	/** The IVA rate of the period as a fraction (0.12 for 12 %). */
	public BigDecimal obtenerPorcentajeIVA(int anio, int mes) {
		LocalDate fecha = new LocalDate(anio, mes, 1);
		for (String[] fila : filas("IVA")) {
			if (vigente(fila, 0, fecha)) {
				return new BigDecimal(fila[2]);
			}
		}
		throw new IllegalArgumentException("No hay tarifa de IVA para " + mes + "/" + anio);
	}

	/** The annex's code of an identification type (R, C, P, F, L) in the transaction. */
	public String obtenerTipoIdentificacion(String transaccion, String letra) {
		return mapa("TIPOS_IDENTIFICACION", fila -> fila[0].equals(transaccion), fila -> fila[1], fila -> fila[2]).get(letra);
	}

	/** The identification type (R, C, P, F, L) of an annex's code in the transaction. */
	public String obtenerTipoIdentificacionSecuencia(String transaccion, String codigo) {
		return mapa("TIPOS_IDENTIFICACION", fila -> fila[0].equals(transaccion), fila -> fila[2], fila -> fila[1]).get(codigo);
	}

	private static BigDecimal porcentaje(String tabla, String codigo, int columna) {
		for (String[] fila : filas(tabla)) {
			if (fila[0].equals(codigo)) {
				return new BigDecimal(fila[columna]);
			}
		}
		return null;
	}
}
