package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.RaizModelo;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionValidable;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionInformacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.DatosDeclaracion;
import ec.gob.sri.dimm.ats.modelo.obj.compras.TransaccionCompra;
import ec.gob.sri.dimm.ats.modelo.obj.exportacion.Exportacion;
import ec.gob.sri.dimm.ats.modelo.obj.fideicomiso.BeneficioRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.fideicomiso.Fideicomiso;
import ec.gob.sri.dimm.ats.modelo.obj.recap.Recap;
import ec.gob.sri.dimm.ats.modelo.obj.rendimientos.Rendimiento;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.ComprobanteVenta;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Establecimiento;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Venta;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Iva extends ObjetoModelo implements RaizModelo, InformacionValidable, Exportable, Importable {

	private static final String PASAPORTE_EN_EXPORTACIONES = "17";

	private static final long serialVersionUID = 4937177045595709811L;

	public static final String CC_CLIENTES_VENTA = "clientesVenta";
	public static final String CC_COMPROBANTES_ANULADOS = "comprobantesAnulados";
	public static final String CC_RECAPS = "recaps";
	public static final String CC_EXPORTACION = "exportaciones";
	public static final String CC_FIDEICOMISOS = "fideicomisos";
	public static final String CC_RENDIMIENTOS = "rendimientos";
	public static final String CC_TRANSACCION_COMPRA = "transaccionCompra";
	private static final String RAIZ = "iva";
	public static final String CC_ESTABLECIMIENTOS = "establecimientos";
	public static final String C_TOTAL_VENTAS = "totalVentasInterfaz";
	public static final String C_TOTAL_REEMBOLSOS = "totalReembolsosInterfaz";
	public static final String NUM_ESTABLECIMIENTOS = "numEstabRuc";

	// Datos Generales
	private DatosDeclaracion datosDeclaracion;
	private String identificacion;
	private String razonSocial;
	private final Calendar fechaPeriodoDeclarado = GregorianCalendar.getInstance();

	// Detalle
	private BigDecimal porcentajeIva = BigDecimal.ZERO;
	private BigDecimal totalVentas = new BigDecimal("0.00");
	private BigDecimal totalReembolsos = new BigDecimal("0.00");
	private BigDecimal totalCompensaciones;
	private Date fechaRegistroContableSeleccionada;

	// Listas de informacion
	private final List<TransaccionCompra> transaccionCompra;
	private List<Venta> clientesVenta = new ArrayList<Venta>();
	private List<ComprobanteAnulado> comprobantesAnulados = new ArrayList<ComprobanteAnulado>();
	private List<Recap> recaps = new ArrayList<Recap>();
	private final List<Exportacion> exportaciones = new ArrayList<Exportacion>();
	private final List<Fideicomiso> fideicomisos = new ArrayList<Fideicomiso>();
	private final List<Rendimiento> rendimientos = new ArrayList<Rendimiento>();
	private String numEstabRuc;
	private final List<Establecimiento> establecimientos;

	public Periodo periodo;

	public Iva() {
		this.transaccionCompra = new ArrayList<TransaccionCompra>();
		this.establecimientos = new ArrayList<Establecimiento>();
		this.numEstabRuc = "0";
		this.datosDeclaracion = new DatosDeclaracion();
		this.periodo = new Periodo();
		this.fechaRegistroContableSeleccionada = null;
	}

	/**
	 * Inicializar.
	 */
	public void inicializar() {
		int anio = Util.getInteger(this.getDatosDeclaracion().getAnio());
		int mes = Util.getInteger(this.getDatosDeclaracion().getMes());
		periodo = new Periodo(anio, mes);
		this.fechaPeriodoDeclarado.setTime(periodo.getFechaDeclarada().toDate());
		this.porcentajeIva = UtilCatalogosATS.crearInstancia().obtenerPorcentajeIVA(anio, mes).multiply(Constantes.CIEN);
	}

	/**
	 * Is mostrar reembolsos.
	 *
	 * @return true, if is mostrar reembolsos
	 */
	public boolean isMostrarReembolsos() {
		return periodo.isPeriodoDeAnexoDesdeMarzo2015();
	}

	/**
	 * Agregar cliente venta.
	 *
	 * @param cliente
	 *            the cliente
	 */
	public void agregarClienteVenta(Venta cliente) {
		cliente.setPropietario(this);
		clientesVenta.add(cliente);
		firePropertyChange(CC_CLIENTES_VENTA, null, clientesVenta);
	}

	/**
	 * Eliminar cliente venta.
	 *
	 * @param cliente
	 *            the cliente
	 * @return true, if successful
	 */
	public boolean eliminarClienteVenta(Venta cliente) {
		boolean eliminado = clientesVenta.remove(cliente);
		if (eliminado) {
			actualizarTotalVentas();
			firePropertyChange(CC_CLIENTES_VENTA, null, clientesVenta);
		}
		return eliminado;
	}

	/**
	 * Agregar comprobante anulado.
	 *
	 * @param comprobanteAnulado
	 *            the comprobante anulado
	 */
	public void agregarComprobanteAnulado(ComprobanteAnulado comprobanteAnulado) {
		comprobanteAnulado.setPropietario(this);
		comprobantesAnulados.add(comprobanteAnulado);
		firePropertyChange(CC_COMPROBANTES_ANULADOS, null, comprobantesAnulados);
	}

	/**
	 * Eliminar comprobante anulado.
	 *
	 * @param comprobanteAnulado
	 *            the comprobante anulado
	 * @return true, if successful
	 */
	public boolean eliminarComprobanteAnulado(ComprobanteAnulado comprobanteAnulado) {
		boolean eliminado = comprobantesAnulados.remove(comprobanteAnulado);
		if (eliminado) {
			firePropertyChange(CC_COMPROBANTES_ANULADOS, null, comprobantesAnulados);
		}
		return eliminado;
	}

	/**
	 * Agregar recap.
	 *
	 * @param recap
	 *            the recap
	 */
	public void agregarRecap(Recap recap) {
		recap.setPropietario(this);
		recaps.add(recap);
		firePropertyChange(CC_RECAPS, null, recaps);
	}

	/**
	 * Eliminar recap.
	 *
	 * @param recap
	 *            the recap
	 * @return true, if successful
	 */
	public boolean eliminarRecap(Recap recap) {
		boolean eliminado = recaps.remove(recap);
		if (eliminado) {
			firePropertyChange(CC_RECAPS, null, recaps);
		}
		return eliminado;
	}

	/**
	 * Agregar exportacion.
	 *
	 * @param exportacion
	 *            the exportacion
	 */
	public void agregarExportacion(Exportacion exportacion) {
		exportacion.setPropietario(this);
		exportaciones.add(exportacion);
		firePropertyChange(CC_EXPORTACION, null, exportaciones);
	}

	/**
	 * Eliminar exportacion.
	 *
	 * @param exportacion
	 *            the exportacion
	 * @return true, if successful
	 */
	public boolean eliminarExportacion(Exportacion exportacion) {
		boolean eliminado = exportaciones.remove(exportacion);
		if (eliminado) {
			firePropertyChange(CC_EXPORTACION, null, exportaciones);
		}
		return eliminado;
	}

	/**
	 * Agregar administrador fondos.
	 *
	 * @param fideicomiso
	 *            the fideicomiso
	 */
	public void agregarAdministradorFondos(Fideicomiso fideicomiso) {
		fideicomiso.setPropietario(this);
		fideicomisos.add(fideicomiso);
		firePropertyChange(CC_FIDEICOMISOS, null, fideicomisos);
	}

	/**
	 * Eliminar fdeicomiso.
	 *
	 * @param fideicomiso
	 *            the fideicomiso
	 * @return true, if successful
	 */
	public boolean eliminarFdeicomiso(Fideicomiso fideicomiso) {
		boolean eliminado = fideicomisos.remove(fideicomiso);
		if (eliminado) {
			firePropertyChange(CC_FIDEICOMISOS, null, fideicomisos);
		}
		return eliminado;
	}

	/**
	 * Agregar rendimiento.
	 *
	 * @param rendimiento
	 *            the rendimiento
	 */
	public void agregarRendimiento(Rendimiento rendimiento) {
		rendimiento.setPropietario(this);
		rendimientos.add(rendimiento);
		firePropertyChange(CC_RENDIMIENTOS, null, rendimientos);
	}

	/**
	 * Agregar establecimiento.
	 *
	 * @param establecimiento
	 *            the establecimiento
	 */
	public void agregarEstablecimiento(Establecimiento establecimiento) {
		establecimiento.setPropietario(this);
		establecimientos.add(establecimiento);
		setNumEstabRuc(String.valueOf(establecimientos.size()));
		firePropertyChange(CC_ESTABLECIMIENTOS, null, establecimientos);
	}

	/**
	 * Eliminar establecimiento.
	 *
	 * @param establecimientoSeleccionado
	 *            the establecimiento seleccionado
	 * @return true, if successful
	 */
	public boolean eliminarEstablecimiento(Establecimiento establecimientoSeleccionado) {
		boolean eliminado = establecimientos.remove(establecimientoSeleccionado);
		if (eliminado) {
			setNumEstabRuc(String.valueOf(establecimientos.size()));
			firePropertyChange(CC_ESTABLECIMIENTOS, null, establecimientos);
		}
		return eliminado;
	}

	/**
	 * Eliminar rendimiento.
	 *
	 * @param rendimiento
	 *            the rendimiento
	 * @return true, if successful
	 */
	public boolean eliminarRendimiento(Rendimiento rendimiento) {
		boolean eliminado = rendimientos.remove(rendimiento);
		if (eliminado) {
			firePropertyChange(CC_RENDIMIENTOS, null, rendimientos);
		}
		return eliminado;
	}

	/**
	 * Agregar transaccion compra.
	 *
	 * @param transaccionCompra
	 *            the transaccion compra
	 */
	public void agregarTransaccionCompra(TransaccionCompra transaccionCompra) {
		transaccionCompra.setPropietario(this);
		this.transaccionCompra.add(transaccionCompra);
		firePropertyChange(CC_TRANSACCION_COMPRA, null, this.transaccionCompra);
	}

	/**
	 * Eliminar transaccion compra.
	 *
	 * @param transaccionCompra
	 *            the transaccion compra
	 * @return true, if successful
	 */
	public boolean eliminarTransaccionCompra(TransaccionCompra transaccionCompra) {
		boolean eliminado = this.transaccionCompra.remove(transaccionCompra);
		if (eliminado) {
			firePropertyChange(CC_TRANSACCION_COMPRA, null, this.transaccionCompra);
		}
		return eliminado;
	}

	/**
	 * Obtener el codigo operativo.
	 *
	 * @return the codigo operativo
	 */
	public String getCodigoOperativo() {
		return Constantes.CODIGO_OPERATIVO;
	}

	/*
	 * (non-Javadoc)
	 * @see ec.gob.sri.dimm.api.modelo.validacion.InformacionValidable#validar()
	 */
	@Override
	public ResultadoValidacion validar() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see ec.gob.sri.dimm.api.modelo.validacion.InformacionValidable#setListenerValidacion(ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionInformacion)
	 */
	@Override
	public void setListenerValidacion(ListenerValidacionInformacion listenerValidacion) {
	}

	/*
	 * (non-Javadoc)
	 * @see ec.gob.sri.dimm.api.modelo.persistencia.Importable#importar(org.w3c.dom.Element, java.util.Map)
	 */
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		this.identificacion = mapaData.get("IdInformante").getTextContent();
		this.razonSocial = mapaData.get("razonSocial").getTextContent();

		this.getDatosDeclaracion().setAnio(mapaData.get("Anio").getTextContent());
		this.getDatosDeclaracion().setMes(mapaData.get("Mes").getTextContent());
		if (mapaData.get("regimenMicroempresa") != null) {
			this.getDatosDeclaracion().setMicro(mapaData.get("regimenMicroempresa").getTextContent());
			if (mapaData.get("regimenMicroempresa").getTextContent().equals("SI")) {
				this.getDatosDeclaracion().setEsMicroEmpresa(true);
			}
		}
		periodo = new Periodo(Integer.parseInt(datosDeclaracion.getAnio()), Integer.parseInt(datosDeclaracion.getMes()));
		this.numEstabRuc = (mapaData.get("numEstabRuc") == null) ? "0" : mapaData.get("numEstabRuc").getTextContent();
		this.totalVentas = new BigDecimal((mapaData.get("totalVentas") == null) ? "0.00" : mapaData.get("totalVentas").getTextContent().trim());

		return this;
	}

	/**
	 * Obtener el valor de clientes venta.
	 *
	 * @return the valor de clientesVenta
	 */
	public List<Venta> getClientesVenta() {
		return clientesVenta;
	}

	/**
	 * Obtener el valor de comprobantes anulados.
	 *
	 * @return the valor de comprobantesAnulados
	 */
	public List<ComprobanteAnulado> getComprobantesAnulados() {
		return comprobantesAnulados;
	}

	/**
	 * Obtener el valor de recaps de la clase.
	 *
	 * @return the valor de recaps
	 */
	public List<Recap> getRecaps() {
		return recaps;
	}

	/**
	 * Obtener el valor de exportaciones de la clase.
	 *
	 * @return the valor de exportaciones
	 */
	public List<Exportacion> getExportaciones() {
		return exportaciones;
	}

	/**
	 * Obtener el valor de fideicomisos de la clase.
	 *
	 * @return the valor de fideicomisos
	 */
	public List<Fideicomiso> getFideicomisos() {
		return fideicomisos;
	}

	/**
	 * Obtener el valor de rendimientos de la clase.
	 *
	 * @return the valor de rendimientos
	 */
	public List<Rendimiento> getRendimientos() {
		return rendimientos;
	}

	/**
	 * Obtener el valor de establecimientos de la clase.
	 *
	 * @return the valor de establecimientos
	 */
	public List<Establecimiento> getEstablecimientos() {
		return establecimientos;
	}

	/**
	 * Obtener el valor de transaccion compra de la clase.
	 *
	 * @return the valor de transaccionCompra
	 */
	public List<TransaccionCompra> getTransaccionCompra() {
		return transaccionCompra;
	}

	/**
	 * Obtener el valor de datos declaracion de la clase.
	 *
	 * @return the valor de datosDeclaracion
	 */
	public DatosDeclaracion getDatosDeclaracion() {
		return datosDeclaracion;
	}

	/**
	 * Obtener el valor de identificacion de la clase.
	 *
	 * @return the valor de identificacion
	 */
	public String getIdentificacion() {
		return identificacion;
	}

	/**
	 * Obtener el valor de razon social de la clase.
	 *
	 * @return the valor de razonSocial
	 */
	public String getRazonSocial() {
		return razonSocial;
	}

	/**
	 * Obtener el valor de fecha periodo declarado de la clase.
	 *
	 * @return the valor de fechaPeriodoDeclarado
	 */
	public Calendar getFechaPeriodoDeclarado() {
		return fechaPeriodoDeclarado;
	}

	/**
	 * Obtener el valor de porcentaje iva de la clase.
	 *
	 * @return the valor de porcentajeIva
	 */
	public BigDecimal getPorcentajeIva() {
		return porcentajeIva;
	}

	/**
	 * Obtener el valor de total ventas de la clase.
	 *
	 * @return the valor de totalVentas
	 */
	public BigDecimal getTotalVentas() {
		return totalVentas;
	}

	/**
	 * Obtener el valor de total reembolsos de la clase.
	 *
	 * @return the valor de totalReembolsos
	 */
	public BigDecimal getTotalReembolsos() {
		return totalReembolsos;
	}

	/**
	 * Obtener el valor de total ventas interfaz de la clase.
	 *
	 * @return the valor de totalVentasInterfaz
	 */
	public String getTotalVentasInterfaz() {
		totalVentas = totalVentas.setScale(2, RoundingMode.HALF_EVEN);
		return totalVentas.toString();
	}

	/**
	 * Obtener el valor de total reembolsos interfaz de la clase.
	 *
	 * @return the valor de totalReembolsosInterfaz
	 */
	public String getTotalReembolsosInterfaz() {
		return totalReembolsos.toString();
	}

	/**
	 * Recalcula el total de ventas y de reembolsos.
	 */
	public void actualizarTotalVentas() {
		setTotalVentas(BigDecimal.ZERO);
		setTotalReembolsos(BigDecimal.ZERO);
		for (Venta cliente : getClientesVenta()) {
			setTotalVentas(Util.sumar(getTotalVentasInterfaz(), cliente.getTotalVentaPorCliente()));
			setTotalReembolsos(getTotalReembolsos().add(Util.getBigDecimal(cliente.getTotalReembolsoPorCliente())));
		}
	}

	/**
	 * Setear el total de compensaciones.
	 */
	public void actualizarTotalCompensaciones() {
		setTotalCompensaciones(BigDecimal.ZERO);
		for (Venta venta : getClientesVenta()) {
			setTotalCompensaciones(totalCompensaciones.add(venta.getTotalCompensacionesPorCliente()));
		}
	}

	/**
	 * Es anexo en rango de de2013a2014.
	 *
	 * @return true, if successful
	 */
	public boolean esAnexoEnRangoDe2013A2014() {
		return this.periodo.isPeridoDeAnexoDesdeEnero2013aFebrero2015();
	}

	/**
	 * Es anexo2015.
	 *
	 * @return true, if successful
	 */
	public boolean esAnexo2015() {
		return this.periodo.isPeriodoDeAnexoDesdeMarzo2015();
	}

	/**
	 * Establece el valor de total ventas.
	 *
	 * @param totalVentas
	 *            the new total ventas
	 */
	public void setTotalVentas(BigDecimal totalVentas) {
		BigDecimal oldValue = this.totalVentas;
		this.totalVentas = totalVentas;
		firePropertyChange(C_TOTAL_VENTAS, oldValue, this.totalVentas);
	}

	/**
	 * Establece el valor de total reembolsos.
	 *
	 * @param totalReembolsos
	 *            the new total reembolsos
	 */
	public void setTotalReembolsos(BigDecimal totalReembolsos) {
		BigDecimal oldValue = this.totalReembolsos;
		this.totalReembolsos = totalReembolsos;
		firePropertyChange(C_TOTAL_REEMBOLSOS, oldValue, this.totalReembolsos);
	}

	/**
	 * Setear el total de compensaciones.
	 *
	 * @param totalCompensaciones
	 *            the new total compensaciones
	 */
	public void setTotalCompensaciones(BigDecimal totalCompensaciones) {
		this.totalCompensaciones = totalCompensaciones;
	}

	/**
	 * Establecer el valor de datos declaracion de la clase.
	 *
	 * @param datosDeclaracion
	 *            el nuevo valor de datosDeclaracion
	 */
	public void setDatosDeclaracion(DatosDeclaracion datosDeclaracion) {
		this.datosDeclaracion = datosDeclaracion;
	}

	/**
	 * Establecer el valor de identificacion de la clase.
	 *
	 * @param identificacion
	 *            el nuevo valor de identificacion
	 */
	public void setIdentificacion(String identificacion) {
		this.identificacion = identificacion;
	}

	/**
	 * Establecer el valor de razon social de la clase.
	 *
	 * @param razonSocial
	 *            el nuevo valor de razonSocial
	 */
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	/**
	 * Obtener el valor del numero de estab ruc.
	 *
	 * @return numEstabRuc - El valor del numero de estab ruc
	 */
	public String getNumEstabRuc() {
		return numEstabRuc;
	}

	public BigDecimal getTotalCompensaciones() {
		return totalCompensaciones;
	}

	/**
	 * Establecer el valor del numero de estab ruc.
	 *
	 * @param numEstabRuc
	 *            El nuevo valor del numero de estab ruc.
	 */
	public void setNumEstabRuc(String numEstabRuc) {
		String oldValue = this.numEstabRuc;
		this.numEstabRuc = numEstabRuc;
		firePropertyChange(NUM_ESTABLECIMIENTOS, oldValue, this.numEstabRuc);
	}

	/**
	 * Obtener el valor de fecha registro contable seleccionada de la clase.
	 *
	 * @return the valor de fechaRegistroContableSeleccionada
	 */
	public Date getFechaRegistroContableSeleccionada() {
		return fechaRegistroContableSeleccionada;
	}

	/**
	 * Establecer el valor de fecha registro contable seleccionada de la clase.
	 *
	 * @param fechaRegistroContableSeleccionada
	 *            el nuevo valor de fechaRegistroContableSeleccionada
	 */
	public void setFechaRegistroContableSeleccionada(Date fechaRegistroContableSeleccionada) {
		this.fechaRegistroContableSeleccionada = fechaRegistroContableSeleccionada;
	}

	/*
	 * (non-Javadoc)
	 * @see ec.gob.sri.dimm.api.modelo.persistencia.Exportable#exportar(org.w3c.dom.Document, org.w3c.dom.Element)
	 */
	@Override
	public Element exportar(Document documento, Element elemento) {

		Element rootElement = documento.createElement(RAIZ);
		documento.appendChild(rootElement);

		Element em = documento.createElement("TipoIDInformante");
		em.setTextContent("R");
		rootElement.appendChild(em);

		em = documento.createElement("IdInformante");
		em.setTextContent(this.getIdentificacion());
		rootElement.appendChild(em);

		em = documento.createElement("razonSocial");
		em.setTextContent(this.getRazonSocial());
		rootElement.appendChild(em);

		em = documento.createElement("Anio");
		em.setTextContent(this.getDatosDeclaracion().getAnio());
		rootElement.appendChild(em);

		em = documento.createElement("Mes");
		em.setTextContent(this.getDatosDeclaracion().getMes());
		rootElement.appendChild(em);

		if ("SI".equals(this.getDatosDeclaracion().getMicro())) {
			em = documento.createElement("regimenMicroempresa");
			em.setTextContent(this.getDatosDeclaracion().getMicro());
			rootElement.appendChild(em);

		}

		if (!"0".equals(this.getNumEstabRuc())) {

			em = documento.createElement("numEstabRuc");
			em.setTextContent(Util.getCadenaFormateada(this.getNumEstabRuc(), "3", '0'));
			rootElement.appendChild(em);
		}

		em = documento.createElement("totalVentas");
		em.setTextContent(this.getTotalVentasInterfaz());
		rootElement.appendChild(em);

		em = documento.createElement("codigoOperativo");
		em.setTextContent(this.getCodigoOperativo());
		rootElement.appendChild(em);

		em = documento.createElement("compras");
		for (TransaccionCompra cpra : this.getTransaccionCompra()) {
			Element compra = cpra.exportar(documento, null);
			em.appendChild(compra);
		}
		rootElement.appendChild(em);

		// XML de las ventas

		em = documento.createElement("ventas");

		for (Venta cliVts : this.getClientesVenta()) {
			for (ComprobanteVenta cv : cliVts.getComprobantesVenta()) {
				Element compVts = cv.exportar(documento, null);
				em.appendChild(compVts);
			}
		}
		rootElement.appendChild(em);

		// Exporta las ventas por establecimiento solo si existen
		em = obtenerVentasEstablecimientoXml(documento);
		if (em.getChildNodes().getLength() > 0) {
			rootElement.appendChild(em);
		}

		em = documento.createElement("exportaciones");

		for (Exportacion exp : this.getExportaciones()) {
			Element exportacion = exp.exportar(documento, null);
			em.appendChild(exportacion);
		}

		rootElement.appendChild(em);

		// Recap
		em = obtenerRecapXml(documento);
		rootElement.appendChild(em);

		em = exportarFideicomisos(documento);
		rootElement.appendChild(em);

		em = documento.createElement("anulados");
		for (ComprobanteAnulado ca : this.getComprobantesAnulados()) {
			Element detAnl = ca.exportar(documento, null);
			em.appendChild(detAnl);
		}
		rootElement.appendChild(em);

		// Rendimientos financieros:
		em = obtenerRendFinancierosXml(documento);
		rootElement.appendChild(em);

		return rootElement;
	}

	/**
	 * Exportar fideicomisos.
	 *
	 * @param documento
	 *            the documento
	 * @return the element
	 */
	private Element exportarFideicomisos(Document documento) {
		Element fideicomisos = documento.createElement(CC_FIDEICOMISOS);

		/*
		 *  LLAVE
		 *
		 * [TIPO_BENEFICIARIO,ID_BENEFICIARIO,PARTE_RELACIONADA,RUC_FIDEICOMISO,TIPO_PROVEEDOR,RAZON_SOCIAL] LISTA:
		 * [detallefValor, ...]
		 */
		final LinkedHashMap<String, LinkedList<Element>> informacionBeneficiario = new LinkedHashMap<String, LinkedList<Element>>();

		for (Fideicomiso fd : this.getFideicomisos()) {

			for (BeneficioRetencion ben : fd.getBeneficiosRetencion()) {

				final String tipoBeneficiario = UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacion("7", ben.getBeneficiario().getTipoIdentificacion());
				final String idBeneficiario = ben.getBeneficiario().getIdentificacion();
				final String rucFideicomiso = fd.getRucFideicomiso();
				final String parteRelacionada = ben.getParteRelacionada();

				// Informacion adicional si el beneficiario es tipo 17
				final String tipoDeProveedor = ben.getBeneficiario().getTipoProveedor();
				final String razonSocial = ben.getBeneficiario().getRazonSocial();

				final String beneficiario = tipoBeneficiario + "," + idBeneficiario + "," + parteRelacionada + "," + rucFideicomiso + "," + tipoDeProveedor
						+ "," + razonSocial;

				final Element grupoFideicomiso = documento.createElement("detallefValor");

				Element ax = documento.createElement("tipoFideicomiso");
				ax.setTextContent(fd.getTipoFideicomiso());
				grupoFideicomiso.appendChild(ax);

				ax = documento.createElement("totalF");
				ax.setTextContent(fd.getMontoBeneficioTotal());
				grupoFideicomiso.appendChild(ax);

				ax = documento.createElement("individualF");
				ax.setTextContent(ben.getMontoBeneficioIndividual());
				grupoFideicomiso.appendChild(ax);

				ax = documento.createElement("porRetF");
				ax.setTextContent(ben.getPorcentajeRetencion());
				grupoFideicomiso.appendChild(ax);

				ax = documento.createElement("valorRetF");
				ax.setTextContent(ben.getMontoRentencionRenta());
				grupoFideicomiso.appendChild(ax);

				if (this.periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
					ax = documento.createElement("fechaPagoDiv");
					ax.setTextContent(Util.dateToStringWithFormat(ben.getFechaPagoDiv(), Constantes.FORMATO_FECHA.toPattern()));
					grupoFideicomiso.appendChild(ax);

					ax = documento.createElement("imRentaSoc");
					ax.setTextContent(ben.getImpRentSoc());
					grupoFideicomiso.appendChild(ax);

					ax = documento.createElement("anioUtDiv");
					ax.setTextContent(ben.getAnioGerUtilDiv());
					grupoFideicomiso.appendChild(ax);
				}

				if (ben.getPagoLocalExterior() != null) {
					if ((esAnexoEnRangoDe2013A2014() | esAnexo2015())) {
						ax = ben.getPagoLocalExterior().exportar(documento, null);
						grupoFideicomiso.appendChild(ax);
					}
				}

				if (informacionBeneficiario.get(beneficiario) == null) {

					LinkedList<Element> lst = new LinkedList<Element>();

					lst.add(grupoFideicomiso);
					informacionBeneficiario.put(beneficiario, lst);
				} else {
					informacionBeneficiario.get(beneficiario).add(grupoFideicomiso);
				}
			}

		}

		Element em;
		for (Map.Entry<String, LinkedList<Element>> entry : informacionBeneficiario.entrySet()) {

			final String[] beneficiario = entry.getKey().split(",", 6);

			final Element detFid = documento.createElement("detalleFideicomisos");

			em = documento.createElement("tipoBeneficiario");
			em.setTextContent(beneficiario[0]);
			detFid.appendChild(em);

			em = documento.createElement("idBeneficiario");
			em.setTextContent(beneficiario[1]);
			detFid.appendChild(em);

			if (this.periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
				em = documento.createElement("parteRelExp");
				em.setTextContent(beneficiario[2]);
				detFid.appendChild(em);
			}

			// Campos nuevos a partir de mayo 2016.
			if (this.periodo.isAnexoEnPeriodoDesdeMayo2016() && beneficiario[0].equals(PASAPORTE_EN_EXPORTACIONES)) {
				em = documento.createElement("tipoBeneficiarioCli");
				em.setTextContent(beneficiario[4]);
				detFid.appendChild(em);

				em = documento.createElement("denoBenefi");
				em.setTextContent(beneficiario[5]);
				detFid.appendChild(em);
			}

			em = documento.createElement("rucFideicomiso");
			em.setTextContent(beneficiario[3]);
			detFid.appendChild(em);

			em = documento.createElement("fValor");
			for (Element ele : entry.getValue()) {
				em.appendChild(ele);
			}

			detFid.appendChild(em);
			fideicomisos.appendChild(detFid);
		}

		return fideicomisos;
	}

	/**
	 * Obtener ventas establecimiento xml.
	 *
	 * @param documento
	 *            the documento
	 * @return the element
	 */
	private Element obtenerVentasEstablecimientoXml(Document documento) {
		final Element ventasEstablecimiento = documento.createElement("ventasEstablecimiento");
		for (Establecimiento est : this.getEstablecimientos()) {
			final Element ventaEst = est.exportar(documento, null);
			ventasEstablecimiento.appendChild(ventaEst);
		}

		return ventasEstablecimiento;
	}

	/**
	 * Obtener recap xml.
	 *
	 * @param documento
	 *            the documento
	 * @return the element
	 */
	private Element obtenerRecapXml(Document documento) {
		final Element eleRecap = documento.createElement("recap");
		Element emRc;

		for (Recap rc : this.getRecaps()) {
			emRc = rc.exportar(documento, null);
			eleRecap.appendChild(emRc);
		}
		return eleRecap;
	}

	/**
	 * Obtener rend financieros xml.
	 *
	 * @param documento
	 *            the documento
	 * @return the element
	 */
	private Element obtenerRendFinancierosXml(Document documento) {
		final Element rendFinancieros = documento.createElement("rendFinancieros");
		Element detRedFin;
		for (Rendimiento rdm : this.getRendimientos()) {
			detRedFin = rdm.exportar(documento, null);
			rendFinancieros.appendChild(detRedFin);
		}
		return rendFinancieros;
	}

}
