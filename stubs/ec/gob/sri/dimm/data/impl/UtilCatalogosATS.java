/*
 * Stand-in for the host program's catalogue service of the annex (the host is not to be had).
 */
package ec.gob.sri.dimm.data.impl;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;

public class UtilCatalogosATS extends DataCatalogos {

	public static UtilCatalogosATS crearInstancia() { return new UtilCatalogosATS(); }
	private static RuntimeException pendiente() { return new UnsupportedOperationException("catálogo"); }
	public Map<String, String> obtenerTiposDeContribuyente() { throw pendiente(); }
	public Map<String, String[]> obtenerRentenciones(int mes, int anio, String esMicroEmpresa, Date fecha) { throw pendiente(); }
	public Map<String, BigDecimal> obtenerRetencionDividendosPorBaseImponible(BigDecimal base, Date fecha) { throw pendiente(); }
	public Map<String, String> obtenerComprobantesPorTransaccionIdentificacionPeriodo(String tx, String tipoId, int anio, int mes) { throw pendiente(); }
	public Map<String, Map<String, Set<String>>> obtenerSustentosComprobante(String tx, int anio, int mes) { throw pendiente(); }
	public Map<String, String> obtenerComprobantesPorTransaccion(String tx) { throw pendiente(); }
	public Map<String, String> obtenerComprobantesPorTransaccion(String tx, LocalDate fecha) { throw pendiente(); }
	public Map<String, String> obtenerComprobantesPorTransaccionIdentificacion(String tx, String tipoId) { throw pendiente(); }
	public Map<String, String> obtenerComprobantesPorPeriodo(int anio, int mes) { throw pendiente(); }
	public Map<String, String> obtenerFormasDePago(LocalDate fecha) { throw pendiente(); }
	public Map<String, String> obtenerFideicomisos(LocalDate fecha) { throw pendiente(); }
	public BigDecimal obtenerPorcentajeFideicomiso(String codigo) { throw pendiente(); }
	public Map<String, String> obtenerTiposDeRegimenFiscalDelExterior() { throw pendiente(); }
	public Map<Integer, Map<String, String>> obtenerParaisosFiscalesPorFechaDeclarada(LocalDate fecha) { throw pendiente(); }
	public Map<String, AbstractMap.SimpleEntry<String, BigDecimal>> obtenerCompensacionesPorPeriodo(LocalDate fecha) { throw pendiente(); }
	public Map<String, AbstractMap.SimpleEntry<String, BigDecimal>> obtenerPorcentajeCompensacionesPorPeriodo(LocalDate fecha) { throw pendiente(); }
	public BigDecimal obtenerPorcentajeCompensacion(String codigo) { throw pendiente(); }
	public Map<String, String> obtenerTiposDeEmisionDeComprobantes() { throw pendiente(); }
	public Map<String, String> obtenerRegimenesAduaneros(boolean regimenEcuapass) { throw pendiente(); }
	public Map<String, String> obtenerDistritosAduaneros() { throw pendiente(); }
	public Map<String, String> obtenerTipoExportaciones() { throw pendiente(); }
	public Map<String, String> obtenerTiposDeIngresoDelExteriorPorPeriodo(LocalDate fecha) { throw pendiente(); }
	public String obtenerDescripcionComprobante(String codigo) { throw pendiente(); }
	public String obtenerDescripcionSustento(String codigo) { throw pendiente(); }
	public String obtenerDescripcionDistritoAduanero(String codigo) { throw pendiente(); }
	public String obtenerDescripcionRegimenAduanero(String codigo, boolean regimenEcuapass) { throw pendiente(); }
	public String obtenerDescripcionRetencion(String codigo, String mes, String anio, String micro) { throw pendiente(); }
	public BigDecimal obtenerPorcentajeIVA(int anio, int mes) { throw pendiente(); }
	public String obtenerTipoIdentificacion(String tx, String letra) { throw pendiente(); }
	public String obtenerTipoIdentificacionSecuencia(String tx, String codigo) { throw pendiente(); }
}
