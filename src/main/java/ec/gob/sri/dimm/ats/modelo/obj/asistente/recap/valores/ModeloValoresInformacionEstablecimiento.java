package ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Clase que permite acceder a los valores del modelo de información del establecimiento.
 */
public class ModeloValoresInformacionEstablecimiento implements ModeloValores {
	
	private boolean inicializado;
	
	private final Map<String, ElementoNombreValor<String>> tiposIdentificacionEstablecimiento;
	
	private final Map<String, ElementoNombreValor<String>> tiposComprobantes;
	
	private final Map<String, ElementoNombreValor<String>> tiposTarjetas;
	
	private final Map<String, ElementoNombreValor<String>> tiposProveedor;
	
	private ModeloValoresPagoLocal modeloPagoLocal;
	
	/**
	 * Creación de una instancia de la clase <code>ModeloValoresInformacionEstablecimiento</code>.
	 */
	public ModeloValoresInformacionEstablecimiento() {
		tiposIdentificacionEstablecimiento = new LinkedHashMap<String, ElementoNombreValor<String>>();
		this.tiposComprobantes = new LinkedHashMap<String, ElementoNombreValor<String>>();
		this.tiposTarjetas = new LinkedHashMap<String, ElementoNombreValor<String>>();
		this.tiposProveedor = new LinkedHashMap<String, ElementoNombreValor<String>>();
	}
	
	@Override
	public void inicializar() {
		if (!inicializado) {
			this.cargarTiposIdentificacion();
			this.cargarTiposComprobantes();
			this.cargarTiposTarjetas();
			this.cargarTiposProveedor();
			this.inicializado = true;
		}
	}
	
	/**
	 * Carga los tipos de identificación.
	 */
	private void cargarTiposIdentificacion() {
		tiposIdentificacionEstablecimiento.clear();
		this.tiposIdentificacionEstablecimiento.put("R", new ElementoNombreValor<String>("RUC", "R"));
		this.tiposIdentificacionEstablecimiento
				.put("P", new ElementoNombreValor<String>("PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR", "P"));
	}
	
	/**
	 * Carga el catalogo de tipo de proveedores.
	 */
	private void cargarTiposProveedor() {
		tiposProveedor.clear();
		this.tiposProveedor.put("01", new ElementoNombreValor<String>("PERSONA NATURAL", "01"));
		this.tiposProveedor.put("02", new ElementoNombreValor<String>("SOCIEDAD", "02"));
	}
	
	/**
	 * Carga el catalogo de tipos de comprobantes.
	 */
	private void cargarTiposComprobantes() {
		tiposComprobantes.clear();
		Map<String, String> comprobantesObtenidos = UtilCatalogosATS.crearInstancia()
				.obtenerComprobantesPorTransaccion("5");//Valor 5 implica que es una INFORMACIÓN DE ESTABLECIMIENTO
		for (Entry<String, String> comp : comprobantesObtenidos.entrySet()) {
			tiposComprobantes.put(comp.getKey(),
					new ElementoNombreValor<String>(comp.getKey() + "-" + comp.getValue(), comp.getKey()));
		}
	}
	
	/**
	 * Carga el catalogo de tipos de tarjetas.
	 */
	private void cargarTiposTarjetas() {
		tiposTarjetas.clear();
		this.tiposTarjetas.put("01", new ElementoNombreValor<String>("AMERICAN EXPRESS", "01"));
		this.tiposTarjetas.put("02", new ElementoNombreValor<String>("DINERS CLUB", "02"));
		this.tiposTarjetas.put("04", new ElementoNombreValor<String>("MASTERCARD", "04"));
		this.tiposTarjetas.put("05", new ElementoNombreValor<String>("VISA", "05"));
		this.tiposTarjetas.put("07", new ElementoNombreValor<String>("OTRA TARJETA", "07"));
	}
	
	/**
	 * @return lista de tipos de identificación del establecimiento.
	 */
	public List<ElementoNombreValor<String>> getTiposIdentificacionEstablecimiento() {
		return new ArrayList<ElementoNombreValor<String>>(this.tiposIdentificacionEstablecimiento.values());
	}
	
	/**
	 * @param tipoIdentificacion
	 * @return el elemento nombre valor del tipo de identificación cargado.
	 */
	public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentificacion) {
		return StringUtil.isNullOrEmpty(tipoIdentificacion) ? null
				: this.tiposIdentificacionEstablecimiento.get(tipoIdentificacion);
	}
	
	/**
	 * @return lista de tipos de comprobantes.
	 */
	public List<ElementoNombreValor<String>> getTiposComprobantes() {
		return new ArrayList<ElementoNombreValor<String>>(this.tiposComprobantes.values());
	}

	/**
	 * @param tipoComprobante
	 * @return el elemento nombre valor del tipo de comprobante cargado.
	 */
	public ElementoNombreValor<String> obtenerTipoComprobante(String tipoComprobante) {
		return StringUtil.isNullOrEmpty(tipoComprobante) ? null : this.tiposComprobantes.get(tipoComprobante);
	}
	
	/**
	 * @return lista de tipos de tarjetas.
	 */
	public List<ElementoNombreValor<String>> getTiposTarjetas() {
		return new ArrayList<ElementoNombreValor<String>>(this.tiposTarjetas.values());
	}
	
	/**
	 * @return lista de tipos de proveedores.
	 */
	public List<ElementoNombreValor<String>> getTiposProveedor() {
		return new ArrayList<ElementoNombreValor<String>>(this.tiposProveedor.values());
	}
	

	/**
	 * @param tipoTarjeta
	 * @return el elemento nombre valor del tipo de tarjeta cargado.
	 */
	public ElementoNombreValor<String> obtenerTipoTarjeta(String tipoTarjeta) {
		return StringUtil.isNullOrEmpty(tipoTarjeta) ? null : this.tiposTarjetas.get(tipoTarjeta);
	}

	/**
	 * @return the modeloPagoLocal
	 */
	public ModeloValoresPagoLocal getModeloPagoLocal() {
		return modeloPagoLocal;
	}

	/**
	 * @param modeloPagoLocal the modeloPagoLocal to set
	 */
	public void setModeloPagoLocal(ModeloValoresPagoLocal modeloPagoLocal) {
		this.modeloPagoLocal = modeloPagoLocal;
	}
	
	/**
	 * @param tipoProveedor
	 * @return el elemento nombre valor del tipo de proveedor cargado.
	 */
	public ElementoNombreValor<String> obtenerTipoProveedor(String tipoProveedor){
		return StringUtil.isNullOrEmpty(tipoProveedor) ? null : this.tiposProveedor.get(tipoProveedor);
	}
	
	

}
