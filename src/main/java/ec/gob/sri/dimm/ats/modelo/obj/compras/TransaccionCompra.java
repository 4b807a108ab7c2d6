/*
 * Holds one purchase transaction of the annex in memory and moves it between the screens,
 * validation and XML. The constructor builds the provider, purchase voucher, payment, retention
 * voucher and modified-voucher parts, and each one records this transaction as its owner.
 * Reimbursements and AIR details are added through methods that set their owner, fire change
 * events and, for reimbursements, keep a signed running total of taxable bases with a two-decimal
 * display copy. `importar` reads a DOM element part by part, and `exportar` writes a
 * `detalleCompras` element whose optional tags depend on the owner's period checks.
 */
package ec.gob.sri.dimm.ats.modelo.obj.compras;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.catalogos.ComprobantesReembolso;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.PagoLocalExterior;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Objeto que representa en memoria una transacción de compra a un
 * proveedor dentro del mes de declaración del ATS.
 * 
 * Contiene la información del proveedor, del comprobante de compra de
 * bienes y servicios, de los reembolsos y de las retenciones (AIR).
 * 
 */
public class TransaccionCompra extends ObjetoModeloSucesorValidable<Iva> implements Exportable,
		Importable {

	private static final long	serialVersionUID			= -150139565000231665L;

	/**
	 * Property names passed to `firePropertyChange` when the AIR detail list or the reimbursement
	 * list changes, so listeners can tell the two lists apart.
	 */
	public static final String	CC_DETALLE_AIR_COMPRAS		= "detallesAirCompras";
	public static final String	CC_REEMBOLSOS				= "reembolsos";

	private Proveedor			proveedor;

	private ComprobanteCompra	comprobanteCompra;

	private PagoLocalExterior	pagoLocalExterior;

	private List<DetalleAirCompras>	detallesAirCompras;
	private List<Reembolso>			reembolsos;
	/**
	 * Signed running sum of the reimbursements' taxable bases: types listed in
	 * `codigosComprobantesReembolsoResta` count as negative. Change it only through
	 * `setTotalBasesReembolsos`, so that `totalReembolsos` stays in step.
	 */
	private BigDecimal totalBasesReembolsos = BigDecimal.ZERO;
	/**
	 * Display and export form of `totalBasesReembolsos`: two decimals, with negative totals shown
	 * as "0.00". It is rebuilt by `formatearTotalReembolsosAMostrar`, but `setTotalReembolsos` can
	 * also overwrite it directly.
	 */
	private String totalReembolsos;

	private ComprobanteRetencion	comprobanteRetencion;

	private ComprobanteModificado	comprobanteModificado;

	/**
	 * Constructor por defecto
	 */
	public TransaccionCompra() {

		// Every child part gets this transaction as its owner at creation. The string total starts
		// at "0.00", which matches BigDecimal.ZERO at scale 2, so both totals agree from the
		// start.
		proveedor = new Proveedor();
		proveedor.setPropietario(this);
		comprobanteCompra = new ComprobanteCompra();
		comprobanteCompra.setPropietario(this);
		pagoLocalExterior = new PagoLocalExterior();
		pagoLocalExterior.setPropietario(this);
		detallesAirCompras = new ArrayList<DetalleAirCompras>();
		reembolsos = new ArrayList<Reembolso>();
		totalReembolsos = "0.00";
		comprobanteRetencion = new ComprobanteRetencion();
		comprobanteRetencion.setPropietario(this);
		comprobanteModificado = new ComprobanteModificado();
		comprobanteModificado.setPropietario(this);

	}

	@Override
	protected ResultadoValidacion validarObjeto() {

		ResultadoValidacion resultado = new ResultadoValidacion();

		// Each section is checked only when the validation context maps that screen's key to the
		// screen constant, so a screen validates just its own parts. The first failing result is
		// returned at once. If no section is active, a fresh result is marked as passed.
		if (InfoPantallas.COMPRA_COMPROBANTE.equals(getContextoValidacion().obtener(
				InfoPantallas.COMPRA_COMPROBANTE.toString()))) {

			resultado = getComprobanteCompra().validar();
			if (!resultado.esEstadoExitoso()) {
				return resultado;
			}

			// Si el comprobante es de tipo 04 o 05 se validan los datos del comprobante modificado
			if (Constantes.CREDITO.equals(getComprobanteCompra().getTipoComprobante())
					|| Constantes.DEBITO.equals(getComprobanteCompra().getTipoComprobante())) {
				resultado = getComprobanteModificado().validar();
				if (!resultado.esEstadoExitoso()) {
					return resultado;
				}
			}
		}

		if (InfoPantallas.COMPRA_PAGO_LOCAL.equals(getContextoValidacion().obtener(
				InfoPantallas.COMPRA_PAGO_LOCAL.toString()))) {

			resultado = getPagoLocalExterior().validar();
			if (!resultado.esEstadoExitoso()) {
				return resultado;
			}
			
			resultado = getComprobanteRetencion().validar();
			if (!resultado.esEstadoExitoso()) {
				return resultado;
			}
		}

		return resultado.pasarValidacion();
	}

	// Métodos de negocio

	public void agregarDetalleAirCompras(DetalleAirCompras detalleAirCompras) {

		detalleAirCompras.setPropietario(this);
		detallesAirCompras.add(detalleAirCompras);
		firePropertyChange(CC_DETALLE_AIR_COMPRAS, null, detallesAirCompras);
	}

	/**
	 * Returns the result of `List.remove`, which matches by `equals`. The change event fires only
	 * when an element was actually removed.
	 */
	public boolean elimanarDetalleAirCompras(DetalleAirCompras detalleAirCompras) {

		boolean eliminado = detallesAirCompras.remove(detalleAirCompras);
		if (eliminado) {
			firePropertyChange(CC_DETALLE_AIR_COMPRAS, null, detallesAirCompras);
		}
		return eliminado;
	}

	/**
	 * Adds the reimbursement's signed base sum to the running total. For example, a total of 50
	 * plus a reimbursement of 20 gives 70, and if the reimbursement's type is in the subtraction
	 * map the same call gives 30.
	 */
	public void agregarReembolsos(Reembolso reembolso) {

		reembolso.setPropietario(this);
		reembolsos.add(reembolso);
		setTotalBasesReembolsos(totalBasesReembolsos.add(calcularSumaBasesImponiblesReembolsoPorTipoDeComprobante(reembolso)));

		firePropertyChange(CC_REEMBOLSOS, null, reembolsos);
	}

	/**
	 * Removal can be refused before the list is touched. When it goes ahead, the total is lowered
	 * only after a successful `remove`, so a reimbursement that was not in the list leaves the
	 * total unchanged.
	 */
	public boolean eliminarReembolso(Reembolso reembolso) {
		if(validarSePuedeEliminarElReembolsoSinExcederSumaDeBasesDeComprobante(reembolso)){
			boolean eliminado = reembolsos.remove(reembolso);
			if (eliminado) {
				actualizarTotalDeReembolso(reembolso);
				firePropertyChange(CC_REEMBOLSOS, null, reembolsos);
			}
			return eliminado;
		}else{
			return false;
		}
		
	}
	
	/**
	 * The check applies only to periods from March 2015; earlier periods always allow removal.
	 * Removal is allowed when the voucher's base sum is at least the total minus this
	 * reimbursement's signed sum. For example, with voucher bases 100 and a total of 90, removing
	 * a subtracting reimbursement of 20 would leave 110, so it is refused. Removing a normal one
	 * of 30 would leave 60, so it is allowed.
	 */
	private boolean validarSePuedeEliminarElReembolsoSinExcederSumaDeBasesDeComprobante(Reembolso reembolso) {
		if (propietario.periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
			BigDecimal sumaBasesImponiblesReembolso=calcularSumaBasesImponiblesReembolsoPorTipoDeComprobante(reembolso);

			if (comprobanteCompra.getValoresComprovanteVenta().getSumaBasesImponibles()
					.compareTo(totalBasesReembolsos.subtract(sumaBasesImponiblesReembolso)) >= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Recomputes the signed sum from the reimbursement's current values. Those values must be the
	 * same ones that were added, or the total drifts.
	 */
	private void actualizarTotalDeReembolso(Reembolso reembolso) {
		BigDecimal sumaBasesImponiblesReembolso=calcularSumaBasesImponiblesReembolsoPorTipoDeComprobante(reembolso);
		setTotalBasesReembolsos(totalBasesReembolsos.subtract(sumaBasesImponiblesReembolso));	
	}

	/**
	 * Package-private hook for edits: it subtracts the stored reimbursement's signed sum and then
	 * adds the edited copy's sum. For example, a total of 100 with an old value of 30 and an
	 * edited value of 45 becomes 115. Nothing happens unless the original is in the list, as
	 * judged by `equals`.
	 */
	void actualizarTotalDeReembolso(Reembolso reembolso, Reembolso copiaEdicion) {
		if (reembolsos.contains(reembolso)) {
			actualizarTotalDeReembolso(reembolso);
			setTotalBasesReembolsos(totalBasesReembolsos.add(calcularSumaBasesImponiblesReembolsoPorTipoDeComprobante(copiaEdicion)));
		}
	}

	/**
	 * Takes the voucher's base sum and negates it when the reimbursement type is a key of
	 * `codigosComprobantesReembolsoResta`. Adding and removing both use this same sign rule.
	 */
	private BigDecimal calcularSumaBasesImponiblesReembolsoPorTipoDeComprobante(Reembolso reembolso) {
		BigDecimal sumaBasesImponiblesReembolso= reembolso.getValoresComprobanteReembolso()
				.getSumaBasesImponibles();
		if (ComprobantesReembolso.codigosComprobantesReembolsoResta.containsKey(reembolso.getTipoComprobanteReembolso())) {
			sumaBasesImponiblesReembolso=sumaBasesImponiblesReembolso.negate();
		}
		return sumaBasesImponiblesReembolso;
	}

	// Metodos de importación y exportaciones

	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {

		// Provider and purchase voucher are imported first, because the modified-voucher branch
		// below reads the voucher type that they fill in.
		importarProveedor(elemento);
		importarComprobante(elemento);

		// Optional parts are imported only when their marker tag is present. Otherwise they keep
		// the defaults set by the constructor.
		if (Util.existeElementoImportar(elemento, "pagoExterior")) {
			getPagoLocalExterior().importar(elemento, null);
		}

		if (Util.existeElementoImportar(elemento, "estabRetencion1")) {
			getComprobanteRetencion().importar(elemento, null);
		}

		if (Util.existeElementoImportar(elemento, "docModificado")
				&& (Constantes.CREDITO.equals(getComprobanteCompra().getTipoComprobante()) || Constantes.DEBITO
						.equals(getComprobanteCompra().getTipoComprobante()))) {
			getComprobanteModificado().importar(elemento, null);
		}
		// Reimbursements are imported before the total. `agregarReembolsos` adds to the running
		// total, and the explicit `totbasesImpReemb` value, when present, then overwrites that
		// computed sum.
		importarRetencionesAIR(elemento);
		importarReembolsos(elemento);
		importarTotalReembolsos(elemento);

		return this;
	}

	private void importarTotalReembolsos(Element elemento) {
			// Only the first `totbasesImpReemb` descendant is read. Its trimmed text must parse as
			// a BigDecimal, or the constructor throws NumberFormatException.
			if (Util.existeElementoImportar(elemento, "totbasesImpReemb")) {
				NodeList valorList = elemento.getElementsByTagName("totbasesImpReemb");
				Element eValor = (Element) valorList.item(0);
				setTotalBasesReembolsos(new BigDecimal(eValor.getTextContent().trim()));
			}
		}

	private void importarReembolsos(Element elemento) {
		// `getElementsByTagName` returns all descendant `reembolso` elements, at any depth, in
		// document order. Each one becomes a new `Reembolso` that is added through
		// `agregarReembolsos`, so the running total and events are updated as well.
		NodeList nl = elemento.getElementsByTagName("reembolso");
		for (int i = 0; i < nl.getLength(); i++) {
			Node nodo = nl.item(i);

			if (nodo.getNodeType() == Node.ELEMENT_NODE) {

				Element elem = (Element) nodo;

				Reembolso reembolso = new Reembolso();
				reembolso.importar(elem, null);
				this.agregarReembolsos(reembolso);

			}
		}
	}


	private void importarRetencionesAIR(Element elemento) {
		
		// Collects every `detalleAir` descendant. Each detail gets its owner and `inicializar`
		// before `importar` runs, and `agregarDetalleAirCompras` then sets the owner again,
		// appends the detail and fires an event.
		NodeList nl = elemento.getElementsByTagName("detalleAir");
		for (int i = 0; i < nl.getLength(); i++) {
			Node nodo = nl.item(i);

			if (nodo.getNodeType() == Node.ELEMENT_NODE) {

				Element elem = (Element) nodo;

				DetalleAirCompras detalleAirCompras = new DetalleAirCompras();
				detalleAirCompras.setPropietario(this);
				detalleAirCompras.inicializar();
				detalleAirCompras.importar(elem, null);
				this.agregarDetalleAirCompras(detalleAirCompras);
			}
		}
	}

	private void importarComprobante(Element elemento) {
		// La misma información se pasa a los dos objetos y ellos deben extraer
		// lo que necesitan
		this.getComprobanteCompra().importar(elemento, null);

	}

	private void importarProveedor(Element elemento) {
		this.getProveedor().importar(elemento, null);
	}

	// Getter & Setters

	public Proveedor getProveedor() {
		return proveedor;
	}

	public ComprobanteCompra getComprobanteCompra() {

		return comprobanteCompra;
	}

	public PagoLocalExterior getPagoLocalExterior() {

		return pagoLocalExterior;
	}

	/**
	 * Returns the live list. Adding to it directly skips the owner assignment and change events
	 * that `agregarDetalleAirCompras` performs.
	 */
	public List<DetalleAirCompras> getDetallesAirCompras() {
		return detallesAirCompras;
	}

	/**
	 * Returns the live list. Direct changes skip the owner assignment, the events and the
	 * running-total updates done by `agregarReembolsos` and `eliminarReembolso`.
	 */
	public List<Reembolso> getReembolsos() {
		return reembolsos;
	}

	public ComprobanteRetencion getComprobanteRetencion() {
		return comprobanteRetencion;
	}

	public ComprobanteModificado getComprobanteModificado() {
		return comprobanteModificado;
	}

	public String getTotalReembolsos() {
		return totalReembolsos;
	}

	/**
	 * Overwrites only the display string. `totalBasesReembolsos` is left as it was, so the two can
	 * differ until the next `setTotalBasesReembolsos`.
	 */
	public void setTotalReembolsos(String totalReembolsos) {
		this.totalReembolsos=totalReembolsos;
	}

	public BigDecimal getTotalBasesReembolsos() {
		return totalBasesReembolsos;
	}

	/**
	 * Every change to the numeric total goes through here, so the display string is rebuilt each
	 * time.
	 */
	public void setTotalBasesReembolsos(BigDecimal totalBasesReembolsos) {
		this.totalBasesReembolsos = totalBasesReembolsos;
		formatearTotalReembolsosAMostrar(totalBasesReembolsos);
	}

	private void formatearTotalReembolsosAMostrar( BigDecimal totalBasesReembolsos) {
		BigDecimal valorFormateado=BigDecimal.ZERO;
		// Negative totals are replaced by zero. The value is then rounded up to two decimals, so
		// 12.341 becomes "12.35" and -5 becomes "0.00".
		if(totalBasesReembolsos.compareTo(BigDecimal.ZERO)>=0){
			valorFormateado=totalBasesReembolsos;
		}
		valorFormateado = valorFormateado.setScale(2, BigDecimal.ROUND_CEILING);
		setTotalReembolsos(valorFormateado.toString());
	}
	
	
	@Override
	public Element exportar(Document documento, Element elemento) {
		// Builds one `detalleCompras` element. Children are appended in exactly this sequence, and
		// that sequence is the element order in the produced XML.
		final Element DetalleCompra = documento.createElement("detalleCompras");
		Element tagCompra = documento.createElement("codSustento");
		tagCompra.setTextContent(getComprobanteCompra().getTipoSustento());
		DetalleCompra.appendChild(tagCompra);

		// The provider's identification type is translated through the ATS catalog before it is
		// written as `tpIdProv`.
		String codTpoIdentf = UtilCatalogosATS.crearInstancia().obtenerTipoIdentificacion("1",
				getProveedor().getTipoIdentificacion());

		exportarProveedor(documento, DetalleCompra, codTpoIdentf);
		exportarComprobante(documento, DetalleCompra);
		exportarBasesImponibles(documento, DetalleCompra);
		exportarMontosComprobante(documento, DetalleCompra);
		exportarValoresDeRetenciones(documento, DetalleCompra);
		exportarTotalReembolsos(documento, DetalleCompra);

		// Payment data is written only when the part exists and the owner's period is from January
		// 2013.
		if (getPagoLocalExterior() != null
				&& getPropietario().periodo.isPeriodoDesdeEnero2013()) {
			tagCompra = getPagoLocalExterior().exportar(documento, null);
			DetalleCompra.appendChild(tagCompra);
		}
		
		// `formasDePago`, `air` and `reembolsos` are always appended, even when empty. Each one
		// then holds one exported child per element of its source list.
		tagCompra = documento.createElement("formasDePago");
		for (FormaPago fp : getComprobanteCompra().getValoresComprovanteVenta().getFormasPago()){
			tagCompra.appendChild(fp.exportar(documento, null)); 
		}
		DetalleCompra.appendChild(tagCompra);
		
		tagCompra = obtenerAirXml(documento);
		DetalleCompra.appendChild(tagCompra);

		// The five retention tags are emitted together, and only when the retention voucher
		// reports itself as obligatory.
		if (getComprobanteRetencion().isObligatorio()) {
			tagCompra = documento.createElement("estabRetencion1");
			tagCompra.setTextContent(getComprobanteRetencion().getEstablecimiento());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("ptoEmiRetencion1");
			tagCompra.setTextContent(getComprobanteRetencion().getPuntoEmision());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("secRetencion1");
			tagCompra.setTextContent(getComprobanteRetencion().getSecuencial());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("autRetencion1");
			tagCompra.setTextContent(getComprobanteRetencion().getNumAutorizacion());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("fechaEmiRet1");
			tagCompra.setTextContent(Util.dateToStringWithFormat(getComprobanteRetencion()
					.getFechaEmision(), Constantes.FORMATO_FECHA.toPattern()));
			DetalleCompra.appendChild(tagCompra);

		}

		// The modified-voucher tags are written whenever its establishment is not the literal
		// "000". This check does not look at the voucher type that import uses.
		if (!"000".equals(getComprobanteModificado().getEstablecimiento())) {

			tagCompra = documento.createElement("docModificado");
			tagCompra.setTextContent(getComprobanteModificado().getTipoComprobante());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("estabModificado");
			tagCompra.setTextContent(getComprobanteModificado().getEstablecimiento());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("ptoEmiModificado");
			tagCompra.setTextContent(getComprobanteModificado().getPuntoEmision());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("secModificado");
			tagCompra.setTextContent(getComprobanteModificado().getSecuencial());
			DetalleCompra.appendChild(tagCompra);

			tagCompra = documento.createElement("autModificado");
			tagCompra.setTextContent(getComprobanteModificado().getNumAutorizacion());
			DetalleCompra.appendChild(tagCompra);

		}
		
		tagCompra = exportarReembolsos(documento);
		DetalleCompra.appendChild(tagCompra);

		
		return DetalleCompra;
	}

	private void exportarProveedor(Document documento, final Element DetalleCompra, String codTpoIdentf) {
		Element tagCompra;
		tagCompra = documento.createElement("tpIdProv");
		tagCompra.setTextContent(codTpoIdentf);
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("idProv");
		tagCompra.setTextContent(getProveedor().getIdentificacion());
		DetalleCompra.appendChild(tagCompra);
	}

	private void exportarTotalReembolsos(Document documento, final Element DetalleCompra) {
		Element tagReembolso;
		// The total tag exists only for periods from March 2015. It writes the display string, so
		// a negative running total is exported as "0.00".
		if(propietario.periodo.isPeriodoDeAnexoDesdeMarzo2015()){
			tagReembolso = documento.createElement("totbasesImpReemb");
			tagReembolso.setTextContent(getTotalReembolsos());
			DetalleCompra.appendChild(tagReembolso);
		}

					
	}

	private void exportarComprobante(Document documento, final Element DetalleCompra) {
		Element tagCompra;
		tagCompra = documento.createElement("tipoComprobante");
		tagCompra.setTextContent(getComprobanteCompra().getTipoComprobante());
		DetalleCompra.appendChild(tagCompra);
		
		exportarTipoDeProveedorYParteRelacionada(documento, DetalleCompra);
		
		tagCompra = documento.createElement("fechaRegistro");
		tagCompra.setTextContent(Util.dateToStringWithFormat(getComprobanteCompra()
				.getFechaRegistro(), Constantes.FORMATO_FECHA.toPattern()));
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("establecimiento");
		tagCompra.setTextContent(getComprobanteCompra().getEstablecimiento());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("puntoEmision");
		tagCompra.setTextContent(getComprobanteCompra().getPuntoEmision());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("secuencial");
		tagCompra.setTextContent(getComprobanteCompra().getSecuencial());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("fechaEmision");
		tagCompra.setTextContent(Util.dateToStringWithFormat(getComprobanteCompra()
				.getFechaEmision(), Constantes.FORMATO_FECHA.toPattern()));
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("autorizacion");
		tagCompra.setTextContent(getComprobanteCompra().getNumAutorizacion());
		DetalleCompra.appendChild(tagCompra);
	}

	private void exportarTipoDeProveedorYParteRelacionada(Document documento,
			final Element DetalleCompra) {
		Element tagCompra;
		// Because `&&` binds tighter than `||`, the tags are written when the provider type is "P"
		// and the period is January 2013 to February 2015, or whenever the period is from March
		// 2015, or whenever it is from May 2016.
		if("P".equals(getProveedor().getTipoIdentificacion()) && 
				getPropietario().periodo.isPeridoDeAnexoDesdeEnero2013aFebrero2015() || 
				getPropietario().periodo.isPeriodoDeAnexoDesdeMarzo2015() ||
				getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016()){
			tagCompra = documento.createElement("tipoProv");
			tagCompra.setTextContent(getProveedor().getTipoProveedor());
			DetalleCompra.appendChild(tagCompra);
			tagCompra = documento.createElement("denoProv");
			tagCompra.setTextContent(getProveedor().getRazonSocial());
			DetalleCompra.appendChild(tagCompra);
			tagCompra = documento.createElement("parteRel");
			tagCompra.setTextContent(getProveedor().getParteRelacionada());
			DetalleCompra.appendChild(tagCompra);
		}
	
	}

	private void exportarValoresDeRetenciones(Document documento, final Element DetalleCompra) {
		Element tagCompra;
		tagCompra = documento.createElement("valRetBien10");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getRetencionIva10());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("valRetServ20");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getRetencionIva20());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("valorRetBienes");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getRetencionIvaBienes());
		DetalleCompra.appendChild(tagCompra);

		// The period here is read from the model root, cast to `Iva`, not from `propietario`.
		// `valRetServ50` is added only from January 2016, between the goods and services retention
		// tags.
		if (((Iva) getRaizModelo()).periodo.isAnexoEnPeriodoDesdeEnero2016()) {
			tagCompra = documento.createElement("valRetServ50");
			tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
					.getRetencionIvaServicios50());
			DetalleCompra.appendChild(tagCompra);
		}
		
		tagCompra = documento.createElement("valorRetServicios");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getRetencionIvaServicios());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("valRetServ100");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getRetencionIvaCien());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("valorRetencionNc");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getRetencionNCIva());
		DetalleCompra.appendChild(tagCompra);

	}

	private void exportarMontosComprobante(Document documento, final Element DetalleCompra) {
		Element tagCompra;
		// ICE and IVA amounts are written as the text the voucher values return, without
		// reformatting.
		tagCompra = documento.createElement("montoIce");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta().getMontoIce());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("montoIva");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta().getMontoIva());
		DetalleCompra.appendChild(tagCompra);
	}

	private void exportarBasesImponibles(Document documento, Element DetalleCompra) {
		Element tagCompra;
		// The four base tags come straight from the voucher's value strings, in a fixed order: not
		// subject to IVA, zero rate, non-zero rate, then exempt.
		tagCompra = documento.createElement("baseNoGraIva");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta().getBaseNoIva());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("baseImponible");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getBaseIvaCero());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("baseImpGrav");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getBaseIvaNoCero());
		DetalleCompra.appendChild(tagCompra);

		tagCompra = documento.createElement("baseImpExe");
		tagCompra.setTextContent(getComprobanteCompra().getValoresComprovanteVenta()
				.getBaseExcentaIva());
		DetalleCompra.appendChild(tagCompra);
	}

	private Element exportarReembolsos(Document documento) {
		// Each reimbursement exports itself with a null parent element, and the result is appended
		// here in list order.
		Element elmReemb = documento.createElement("reembolsos");

		for (Reembolso reembolso : getReembolsos()) {
			Element emRe = reembolso.exportar(documento,null); 
			elmReemb.appendChild(emRe);
		}
		
		return elmReemb;
	}

	private Element obtenerAirXml(Document documento) {
		// Each AIR detail's exported element is appended in list order. An empty list still yields
		// an empty `air` element.
		Element air = documento.createElement("air");
		for (DetalleAirCompras dac : getDetallesAirCompras()) {

			Element detAir = dac.exportar(documento, null);
			air.appendChild(detAir);
		}
		return air;
	}

	/**
	 * Replacing a part does not set its owner, unlike the constructor and the add methods.
	 */
	public void setProveedor(Proveedor proveedor) {
		this.proveedor = proveedor;
	}

	public void setComprobanteCompra(ComprobanteCompra comprobanteCompra) {
		this.comprobanteCompra = comprobanteCompra;
	}

	public void setPagoLocalExterior(PagoLocalExterior pagoLocalExterior) {
		this.pagoLocalExterior = pagoLocalExterior;
	}

	public void setDetallesAirCompras(List<DetalleAirCompras> detallesAirCompras) {
		this.detallesAirCompras = detallesAirCompras;
	}

	/**
	 * Replacing the list leaves both reimbursement totals as they were. It also does not set the
	 * owner of the new elements.
	 */
	public void setReembolsos(List<Reembolso> reembolsos) {
		this.reembolsos = reembolsos;
	}

	public void setComprobanteRetencion(ComprobanteRetencion comprobanteRetencion) {
		this.comprobanteRetencion = comprobanteRetencion;
	}

	public void setComprobanteModificado(ComprobanteModificado comprobanteModificado) {
		this.comprobanteModificado = comprobanteModificado;
	}

	
}
