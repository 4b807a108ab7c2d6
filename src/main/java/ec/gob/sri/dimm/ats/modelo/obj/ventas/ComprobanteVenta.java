/*
 * Holds one voucher entry of the sales block: voucher type, emission type, number of vouchers,
 * taxable bases, VAT and ICE amounts, withheld amounts, and lists of payment forms and
 * compensations. Amounts are kept as strings and checked by field annotations; once those pass,
 * validacionAnotadaExitosa recomputes the VAT amount and the total, and validarObjeto adds
 * compensation and amount checks that use the period of the root Iva model. importar fills the
 * fields from XML tags, and exportar writes a detalleVentas element that starts with the buyer
 * data of the owning Venta. Editing goes through crearCopiaEdicion followed by
 * actualizarInformacion.
 */
package ec.gob.sri.dimm.ats.modelo.obj.ventas;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.ats.modelo.obj.compras.FormaPago;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.ats.modelo.util.ValidadorCompensaciones;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contiene a los comprobantes de venta realizados, es la parte del objeto venta que pertenece al bloque ventas.
 */
public class ComprobanteVenta extends ObjetoModeloSucesorValidableAnotado<Venta> implements InformacionEditable<ComprobanteVenta>,
        Exportable, Importable {
	/**
	 * One validator per instance; validarObjeto passes it this entry's baseIvaNoCero, its
	 * compensations and the period taken from the root Iva model.
	 */
	private ValidadorCompensaciones validadorCompensaciones = new ValidadorCompensaciones();
    /**
     * These names serve as XML tag names in importar and exportar and as property-change names in
     * the setters.
     */
    private  static final String TIPO_EMISION = "tipoEmision"; 
    private static final String COMPENSACIONES = "compensaciones"; 
    private static final long serialVersionUID = -4374534461631577054L;
    /**
     * Used only as the property-change name when the payment-form list changes; the XML tags for
     * payment forms are formaPago and formasDePago.
     */
    private static final String FORMAS_COBRO = "formasCobro";
    /**
     * The C_ names are property-change names fired by the setters; C_TIPO_COMPROBANTE, C_MONTO_IVA
     * and C_MONTO_ICE also serve as XML tag names in importar and exportar.
     */
    public final static String C_TIPO_COMPROBANTE = "tipoComprobante";
    public final static String C_NUMERO_EMITIDOS = "numeroEmitidos";
    public final static String C_BASE_IVA_CERO = "baseIvaCero";
    public final static String C_BASE_IVA_NO_CERO = "baseIvaNoCero";
    public final static String C_MONTO_IVA = "montoIva";
    public final static String C_MONTO_ICE = "montoIce";
    public final static String C_BASE_NO_IVA = "baseNoIva";
    public final static String C_IVA_RETENIDO = "ivaRetenido";
    public final static String C_IR_RETENIDO = "irRetenido";
    /**
     * Shared prefix of both validation messages on numeroEmitidos, so the two messages name the
     * field the same way.
     */
    private final static String M_NUMERO_EMITIDOS = "El valor No. Comprobantes Emitidos";
    /**
     * Not annotated, imported or exported; calcularTotalComprobante rebuilds it from the three
     * bases after annotation validation succeeds.
     */
    private BigDecimal totalComprobante;
    @NotNull(message = "Debe seleccionar el tipo de Comprobante")
    private String tipoComprobante;
    /**
     * Filled by importar as the type code, a dash and the catalog description; its setter fires no
     * property change and exportar does not write it.
     */
    private String descripcionTipoComprobante;
    /**
     * Starts as "F", and importar overwrites it only when a tipoEmision tag exists, so files
     * without that tag keep "F".
     */
    private  String tipoEmision = "F";
   
    
    /**
     * Must be 1 to 12 digits with nothing else; setNumeroEmitidos turns null or empty input into
     * null so the NotNull message is the one reported.
     */
    @NotNull(message = "Debe ingresar el valor de " + M_NUMERO_EMITIDOS )
    @Pattern(regexp = "\\d{1,12}", message =  M_NUMERO_EMITIDOS + " debe ser solo números. ")
    private String numeroEmitidos;
    

    /**
     * Every amount below is a string that must match Regex.REGEX_FORMATO_VALORES; the constructor
     * sets each to "0.00" so a new entry passes NotNull.
     */
    @NotNull(message = "Debe ingresar el valor de Tarifa IVA 0% ")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Tarifa IVA 0%"
            + "  debe ser 12 enteros y 2 decimales. ")
    private String baseIvaCero;
    @NotNull(message = "Debe ingresar el valor de Tarifa IVA diferente de 0%")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Tarifa IVA diferente de 0%"
            + " debe ser 12 enteros y 2 decimales. ")
    private String baseIvaNoCero;
    @NotNull(message = "Debe ingresar el valor de Monto IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto IVA debe ser 12 enteros y 2"
            + " decimales. ")
    private String montoIva;
    @NotNull(message = "Debe ingresar el valor de No objeto de IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor No objeto de IVA"
            + " debe ser 12 enteros y 2 decimales. ")
    private String baseNoIva;
    @NotNull(message = "Debe ingresar el valor de Valor Retenido IVA")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Valor Retenido IVA debe ser 12"
            + " enteros y 2 decimales. ")
    private String ivaRetenido;
    @NotNull(message = "Debe ingresar el valor de Valor Retenido Renta")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Valor Retenido Renta"
            + " debe ser 12 enteros y 2 decimales. ")
    private String irRetenido;
    @NotNull(message = "Debe ingresar el valor de Monto ICE")
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto ICE"
            + " debe ser 12 enteros y 2 decimales. ")
    private String montoIce;
    /**
     * Final and created in the constructor, so the getters never return null; they return the live
     * list, and items added to it directly get neither an owner nor a property-change event.
     */
    private final List<FormaPago> formasCobro;
    private final List<Compensacion> compensaciones;
    
    /**
     * Last VAT amount derived by calcularMontoIva; it is copied into montoIva only when
     * modificaIva is false.
     */
    private BigDecimal montoIvaCalculado = new BigDecimal("0.00");
    /**
     * When true, the montoIva typed in is kept and calcularMontoIva does not overwrite it.
     */
    private boolean modificaIva;

    
    
    /**
     * tipoComprobante stays null here, so annotation validation fails until a type is chosen;
     * every other validated field starts with a value that passes.
     */
    public ComprobanteVenta() {
        numeroEmitidos = "0";
        baseIvaCero = "0.00";
        baseIvaNoCero = "0.00";
        montoIva = "0.00";
        baseNoIva = "0.00";
        ivaRetenido = "0.00";
        irRetenido = "0.00";
        totalComprobante = new BigDecimal("0.00");
        montoIce = "0.00";
        formasCobro = new ArrayList<>();
        compensaciones = new ArrayList<>();
        
    }

    /**
     * Field values are copied through the setters, so property changes fire on the copy;
     * modificaIva is not copied, so the copy starts with it false.
     */
    @Override
    public ComprobanteVenta crearCopiaEdicion() {
        ComprobanteVenta copia = new ComprobanteVenta();
        copia.setPropietario(getPropietario());
        copia.setBaseIvaCero(getBaseIvaCero());
        copia.setBaseIvaNoCero(getBaseIvaNoCero());
        copia.setBaseNoIva(getBaseNoIva());
        copia.setDescripcionTipoComprobante(getDescripcionTipoComprobante());
        copia.setIrRetenido(getIrRetenido());
        copia.setIvaRetenido(getIvaRetenido());
        copia.setMontoIva(getMontoIva());
        copia.setNumeroEmitidos(getNumeroEmitidos());
        copia.setTipoComprobante(getTipoComprobante());
        copia.setTotalComprobante(getTotalComprobante());
        copia.setMontoIce(getMontoIce());
        // La copia comparte las formas de cobro y compensaciones para conservarlas al actualizar.
        copia.getFormasCobro().addAll(getFormasCobro());
        copia.getCompensaciones().addAll(getCompensaciones());
        copia.setTipoEmision(getTipoEmision());
        copia.setPropietario(getPropietario());
        return copia;
    }

    /**
     * Writes the edited copy back through the setters; the two lists are cleared and refilled in
     * place, so any holder of the list objects keeps a valid reference.
     */
    @Override
    public void actualizarInformacion(ComprobanteVenta copiaEdicion) {
        setBaseIvaCero(copiaEdicion.getBaseIvaCero());
        setBaseIvaNoCero(copiaEdicion.getBaseIvaNoCero());
        setBaseNoIva(copiaEdicion.getBaseNoIva());
        setDescripcionTipoComprobante(copiaEdicion.getDescripcionTipoComprobante());
        setIrRetenido(copiaEdicion.getIrRetenido());
        setIvaRetenido(copiaEdicion.getIvaRetenido());
        setMontoIva(copiaEdicion.getMontoIva());
        setMontoIce(copiaEdicion.getMontoIce());
        setNumeroEmitidos(copiaEdicion.getNumeroEmitidos());
        setTipoComprobante(copiaEdicion.getTipoComprobante());
        setTotalComprobante(copiaEdicion.getTotalComprobante());
        getFormasCobro().clear();
        getFormasCobro().addAll(copiaEdicion.getFormasCobro());
        getCompensaciones().clear();
        getCompensaciones().addAll(copiaEdicion.getCompensaciones());
        setTipoEmision(copiaEdicion.getTipoEmision());
        
    }

    /**
     * Runs the compensation check and then the VAT and ICE check on one result; the root model
     * must be an Iva, or the cast fails.
     */
    @Override
    public ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();
        validadorCompensaciones.validarCompensaciones(resultado, baseIvaNoCero, compensaciones,
        		( (Iva) getRaizModelo() ).periodo);
        validarMontoIvaIce(resultado);
        validarMontoRetenidoDeIva(resultado);        
        return resultado.esEstadoExitoso() ? resultado.pasarValidacion() : resultado;
    }
    
    private void validarMontoRetenidoDeIva(ResultadoValidacion resultado){
    }
    
    /**
     * Runs only after the annotation checks pass, so the bases read here already match the amount
     * pattern.
     */
    @Override
	protected void validacionAnotadaExitosa() {
		// Estos calculos se hacen solo despues de validar el objeto con las anotaciones estandar.
		calcularMontoIva();
		calcularTotalComprobante();
	}
	
	/**
	 * The VAT rate comes from the root Iva model through getPorcentajeIva, and the base is
	 * baseIvaNoCero converted with Util.getBigDecimal.
	 */
	private void calcularMontoIva() {
		montoIvaCalculado = Util.getPorcentaje(Util.getBigDecimal( getBaseIvaNoCero() ), 	
				((Iva) getRaizModelo() ).getPorcentajeIva());
		// A computed VAT amount replaces montoIva unless the user chose to keep a typed value.
		if (!this.isModificaIva() ){
			setMontoIva(String.valueOf(montoIvaCalculado));
		} 
	}

	public boolean isModificaIva() {
		return modificaIva;
	}

	public void setModificaIva(boolean modificaIva) {
		this.modificaIva = modificaIva;
	}

	/**
	 * compareTo equal to 1 means strictly greater, so an amount equal to the base passes: with
	 * base 100.00, montoIva 100.00 passes and 100.01 fails. Only the first failure is reported,
	 * because each check returns at once; validarObjeto ignores the returned value and relies on
	 * the changes made to resultado.
	 */
	private ResultadoValidacion validarMontoIvaIce(ResultadoValidacion resultado) {
		if (Util.getBigDecimal(getMontoIva()).compareTo(Util.getBigDecimal(getBaseIvaNoCero())) == 1) {
			return resultado.fallarValidacion("El valor Monto Iva no puede ser mayor al valor Tarifa IVA diferente de 0%");
		}
		if (Util.getBigDecimal(getMontoIce()).compareTo(Util.getBigDecimal(getBaseIvaNoCero())) == 1) {
			return resultado.fallarValidacion("El valor Monto Ice no puede ser mayor al valor Tarifa IVA diferente de 0%");
		}
		return resultado;
	}

    /**
     * Each tag is found with getElementsByTagName, which searches all descendants, and the first
     * match is used. Fields are set directly, so no property-change events fire for them. A
     * required tag that is missing leaves item(0) null and throws a NullPointerException.
     * Compensations and payment forms are added to the lists already present, not put in their
     * place.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
    	NodeList valorList = elemento.getElementsByTagName(C_TIPO_COMPROBANTE);
        Element eValor = (Element) valorList.item(0);
        tipoComprobante = eValor.getTextContent().trim();
        
        // For a type code "18", this builds "18-" followed by the catalog text for that code.
        descripcionTipoComprobante = getTipoComprobante().concat("-").concat(
                UtilCatalogosATS.crearInstancia().obtenerDescripcionComprobante(getTipoComprobante()));
        
        // tipoEmision is optional on import, so the default or earlier value stays when the tag is
        // absent.
        if (Util.existeElementoImportar(elemento, TIPO_EMISION)) {
            valorList = elemento.getElementsByTagName(TIPO_EMISION);
            eValor = (Element) valorList.item(0);
            tipoEmision = eValor.getTextContent().trim();
        }
    	
    	valorList = elemento.getElementsByTagName("numeroComprobantes");
        eValor = (Element) valorList.item(0);
        numeroEmitidos = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("baseNoGraIva");
        eValor = (Element) valorList.item(0);
        baseNoIva = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("baseImponible");
        eValor = (Element) valorList.item(0);
        baseIvaCero = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("baseImpGrav");
        eValor = (Element) valorList.item(0);
        baseIvaNoCero = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName(C_MONTO_IVA);
        eValor = (Element) valorList.item(0);
        montoIva = eValor.getTextContent().trim();
       
        // Compensations are read from any compensacion descendant with no period check, even
        // though exportar writes them only for periods from May 2016.
        importarCompensacionesDesdeJunio2016(elemento);
        
        valorList = elemento.getElementsByTagName("valorRetIva");
        eValor = (Element) valorList.item(0);
        ivaRetenido = eValor.getTextContent().trim();
        valorList = elemento.getElementsByTagName("valorRetRenta");
        eValor = (Element) valorList.item(0);
        irRetenido = eValor.getTextContent().trim();      
		// montoIce is optional; without the tag the field keeps its earlier value, "0.00" on a
		// fresh instance.
		if (Util.existeElementoImportar(elemento, C_MONTO_ICE)) {
			valorList = elemento.getElementsByTagName(C_MONTO_ICE);
			eValor = (Element) valorList.item(0);
			montoIce = eValor.getTextContent().trim();
		}
        
        // Each formaPago descendant becomes a new FormaPago that imports its own fields and is
        // added through agregarFormasCobro, which sets this entry as its owner and fires a change
        // for each item.
        valorList = elemento.getElementsByTagName("formaPago");
        for (int i = 0; i < valorList.getLength(); i++) {
            Node nodo = valorList.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                FormaPago formaPago = new FormaPago();
                formaPago.importar(elem, null);
                agregarFormasCobro(formaPago);
            }
        }
    	
        return this;
    }

	/**
	 * Goes through agregarCompensacion, so each imported compensation gets this entry as its owner
	 * and one change event per item.
	 */
	private void importarCompensacionesDesdeJunio2016(Element elemento) {
		NodeList compensaciones = elemento.getElementsByTagName("compensacion");
        for (int numeroNodo = 0; numeroNodo < compensaciones.getLength(); numeroNodo++) {
            Node nodo = compensaciones.item(numeroNodo);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) nodo;
                Compensacion compensacion = new Compensacion();
                compensacion.importar(elem, null);
                agregarCompensacion(compensacion);
            }
        }
	}

    /**
     * Child order in the output is the buyer data, tipoComprobante, tipoEmision,
     * numeroComprobantes, the three bases, montoIva, compensaciones, montoIce, the two withheld
     * values and formasDePago. The period-gated parts are left out for older periods. The new
     * element is returned without being attached, so the caller must append it.
     */
    @Override
    public Element exportar(Document documento, Element elemento) {
        // The period comes from the owning Venta's root, so this entry must belong to a Venta in
        // an Iva model before export.
        Iva anexo = (Iva) getPropietario().getRaizModelo();
        Periodo periodo = anexo.periodo;
        
        // crear tag detalle ventas
        Element tagVenta = documento.createElement("detalleVentas");
        exportarComprador(documento, tagVenta);
        Element emDv = documento.createElement(C_TIPO_COMPROBANTE);
        emDv.setTextContent(getTipoComprobante());
        tagVenta.appendChild(emDv);        
        emDv = documento.createElement(TIPO_EMISION);
        // tipoEmision is always written, even though importar treats the tag as optional.
        emDv.setTextContent(this.getTipoEmision());
        tagVenta.appendChild(emDv);
        
        emDv = documento.createElement("numeroComprobantes");
        emDv.setTextContent(getNumeroEmitidos());
        tagVenta.appendChild(emDv);

        exportarBasesImponibles(documento, tagVenta);
		exportarMontoIVA(documento, tagVenta);
        exportarCompensacionesDesdeMayo2016(documento, tagVenta, periodo);
        
        exportarMontoICEDesdeMarzo2015(documento, tagVenta, periodo);
        
        exportarValoresRetenidos(documento, tagVenta);
        
        exportarFormasDeCobroDesdeMayo2016(documento, tagVenta, periodo);
        return tagVenta;
    }

	/**
	 * From May 2016 the formasDePago wrapper is written even when the list is empty, giving an
	 * empty element; each FormaPago builds its own child element.
	 */
	private void exportarFormasDeCobroDesdeMayo2016(Document documento, Element tagVenta, Periodo periodo) {
		if (periodo.isAnexoEnPeriodoDesdeMayo2016()) {
        	Element formaPago = documento.createElement("formasDePago");
        	for (FormaPago formaDeCobro : getFormasCobro()) {
				formaPago.appendChild(formaDeCobro.exportar(documento, null ));
			}
        	tagVenta.appendChild(formaPago);
        }
	}

	/**
	 * montoIce is written only when the Periodo check for March 2015 onward is true, which keeps
	 * older files free of the tag.
	 */
	private void exportarMontoICEDesdeMarzo2015(Document documento, Element eleDtVts, Periodo periodo) {
		if (periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
        	Element emDv = documento.createElement(C_MONTO_ICE);
            emDv.setTextContent(getMontoIce());
            eleDtVts.appendChild(emDv);
        }
	}

	/**
	 * Like the payment forms, the compensaciones wrapper appears for periods from May 2016 even
	 * with no entries.
	 */
	private void exportarCompensacionesDesdeMayo2016(Document documento, Element tagVenta, Periodo periodo) {
		if (periodo.isAnexoEnPeriodoDesdeMayo2016()) {
        	Element compensaciones = documento.createElement(COMPENSACIONES);
        	for (Compensacion compensacion : getCompensaciones()) {
				compensaciones.appendChild(compensacion.exportar(documento, null ));
			}
        	tagVenta.appendChild(compensaciones);
        }
	}

	private void exportarValoresRetenidos(Document documento, Element eleDtVts) {
		Element emDv = documento.createElement("valorRetIva");
        emDv.setTextContent(getIvaRetenido());
        eleDtVts.appendChild(emDv);        
        emDv = documento.createElement("valorRetRenta");
        emDv.setTextContent(getIrRetenido());
        eleDtVts.appendChild(emDv);
	}

	private void exportarMontoIVA(Document documento, Element eleDtVts) {
		Element emDv = documento.createElement(C_MONTO_IVA);
        emDv.setTextContent(getMontoIva());
        eleDtVts.appendChild(emDv);
	}

	/**
	 * The buyer's exporter appends its tags straight into the detalleVentas element, which is why
	 * they come before tipoComprobante.
	 */
	private void exportarComprador(Document documento, Element eleDtVts) {
        getPropietario().getComprador().exportar(documento, eleDtVts);
	}

	/**
	 * Tag mapping mirrors importar: baseNoIva goes to baseNoGraIva, baseIvaCero to baseImponible
	 * and baseIvaNoCero to baseImpGrav.
	 */
	private void exportarBasesImponibles(Document documento, Element eleDtVts) {
		Element emDv = documento.createElement("baseNoGraIva");
        emDv.setTextContent(getBaseNoIva());
        eleDtVts.appendChild(emDv);        
        emDv = documento.createElement("baseImponible");
        emDv.setTextContent(getBaseIvaCero());
        eleDtVts.appendChild(emDv);        
        emDv = documento.createElement("baseImpGrav");
        emDv.setTextContent(getBaseIvaNoCero());
        eleDtVts.appendChild(emDv);
	}

    // GETTERS Y SETTERS    
    
    public String getTipoComprobante() {
        return tipoComprobante;
    }
    
    public String getDescripcionTipoComprobante() {
        return descripcionTipoComprobante;
    }

    public String getNumeroEmitidos() {
        return numeroEmitidos;
    }

    public String getBaseIvaCero() {
        return baseIvaCero;
    }

    public String getBaseIvaNoCero() {
        return baseIvaNoCero;
    }

    public String getMontoIva() {
        return montoIva;
    }

    public String getMontoIce() {
        return montoIce;
    }

    public String getBaseNoIva() {
        return baseNoIva;
    }

    public String getIvaRetenido() {
        return ivaRetenido;
    }

    public String getIrRetenido() {
        return irRetenido;
    }
    
    public String getTipoEmision() {
        return tipoEmision;
    }

    /**
     * Fires with the old and new values so bound views can refresh the emission type.
     */
    public void setTipoEmision(String tipoEmision) {
        String oldValue = this.tipoEmision;
        this.tipoEmision = tipoEmision;
        firePropertyChange(TIPO_EMISION, oldValue, this.tipoEmision);
    }

    /**
     * Agrega una formaPago a la lista de formasCobro
     * 
     * @param formaPago La formaCobro que deberia agregar
     */
    public void agregarFormasCobro(FormaPago formaPago) {
        // The owner is set before the item is added; the event passes null as the old value and
        // the same list as the new one, so listeners get no diff and must reread the list.
        formaPago.setPropietario(this);
        formasCobro.add(formaPago);
        firePropertyChange(FORMAS_COBRO, null, formasCobro);
    }

    /**
     * Elimina una formaPago de la lista de formasCobro. No tiene ningun efecto si la formaCobro no existe en la lista.
     * 
     * @param formaPago
     *            La formaCobro que deberia eliminarse
     * @return <b>true</b> si la formaCobro se elimino de la lista, <b>false</b> en otro caso.
     */
    public boolean eliminarFormasCobro(FormaPago formaPago) {
        // Removal uses the list's equality test; the event fires only when an item was actually
        // removed.
        boolean eliminado = formasCobro.remove(formaPago);
        if (eliminado) {
            firePropertyChange(FORMAS_COBRO, null, formasCobro);
        }
        return eliminado;
    }
    
    /**
     * Agrega una compensacion a la lista de compensaciones
     * 
     * @param compensacion La compensacion que deberia agregar
     */
    public void agregarCompensacion(Compensacion compensacion) {
    	// Same pattern as agregarFormasCobro: set the owner, add the item, then announce the whole
    	// list.
    	compensacion.setPropietario(this);
        compensaciones.add(compensacion);
        firePropertyChange(COMPENSACIONES, null, compensaciones);
    }

    /**
     * Elimina una compensacion de la lista de compensaciones. No tiene ningun efecto si la compensacion no existe en la lista.
     * 
     * @param compensacion
     *            La compensacion que deberia eliminarse
     * @return <b>true</b> si la compensacion se elimino de la lista, <b>false</b> en otro caso.
     */
    public boolean eliminarCompensaciones(Compensacion compensacion) {
        // Nothing is fired when the compensation was not in the list.
        boolean eliminado = compensaciones.remove(compensacion);
        if (eliminado) {
            firePropertyChange(COMPENSACIONES, null, compensaciones);
        }
        return eliminado;
    }

    public void setTipoComprobante(String tipoComprobante) {
        String oldValue = this.tipoComprobante;
        this.tipoComprobante = tipoComprobante;
        firePropertyChange(C_TIPO_COMPROBANTE, oldValue, this.tipoComprobante);
    }

    /**
     * Unlike the other setters, this fires no property change.
     */
    public void setDescripcionTipoComprobante(String descripcionTipoComprobante) {
        this.descripcionTipoComprobante = descripcionTipoComprobante;
    }

    public void setNumeroEmitidos(String numeroEmitidos) {
        String oldValue = this.numeroEmitidos;
        // Null or empty input is stored as null, while every other setter stores what it gets.
        this.numeroEmitidos = StringUtil.isNullOrEmpty(numeroEmitidos) ? null : numeroEmitidos;
        firePropertyChange(C_NUMERO_EMITIDOS, oldValue, this.numeroEmitidos);
    }

    public void setBaseIvaCero(String baseIvaCero) {
        String oldValue = this.baseIvaCero;
        this.baseIvaCero = baseIvaCero;
        firePropertyChange(C_BASE_IVA_CERO, oldValue, this.baseIvaCero);
    }

    public void setBaseIvaNoCero(String baseIvaNoCero) {
        String oldValue = this.baseIvaNoCero;
        this.baseIvaNoCero = baseIvaNoCero;
        firePropertyChange(C_BASE_IVA_NO_CERO, oldValue, this.baseIvaNoCero);
    }

    public void setMontoIva(String montoIva) {
        String oldValue = this.montoIva;
        this.montoIva = montoIva;
        firePropertyChange(C_MONTO_IVA, oldValue, this.montoIva);
    }
    
    public void setMontoIce(String montoIce) {
        String oldValue = this.montoIce;
        this.montoIce = montoIce;
        firePropertyChange(C_MONTO_ICE, oldValue, this.montoIce);
    }

    public void setBaseNoIva(String baseNoIva) {
        String oldValue = this.baseNoIva;
        this.baseNoIva = baseNoIva;
        firePropertyChange(C_BASE_NO_IVA, oldValue, this.baseNoIva);
    }

    public void setIvaRetenido(String ivaRetenido) {
        String oldValue = this.ivaRetenido;
        this.ivaRetenido = ivaRetenido;
        firePropertyChange(C_IVA_RETENIDO, oldValue, this.ivaRetenido);
    }

    public void setIrRetenido(String irRetenido) {
        String oldValue = this.irRetenido;
        this.irRetenido = irRetenido;
        firePropertyChange(C_IR_RETENIDO, oldValue, this.irRetenido);
    }

    /**
     * No property change fires; calcularTotalComprobante also writes the field directly.
     */
    public void setTotalComprobante(BigDecimal totalComprobante) {
        this.totalComprobante = totalComprobante;
    }
    
    /**
     * Obtiene la lista de formaPago. Nunca regresa ningun null.
     */
    public List<FormaPago> getFormasCobro() {
        return formasCobro;
    }
    
    public List<Compensacion> getCompensaciones() {
        return compensaciones;
    }

    public BigDecimal getTotalComprobante() {
        return totalComprobante;
    }

    /**
     * Public and called from validacionAnotadaExitosa; Util.sumarValores gets baseIvaCero,
     * baseNoIva and baseIvaNoCero only, so montoIva, montoIce and the withheld values do not enter
     * the total.
     */
    public void calcularTotalComprobante() {
        totalComprobante = Util.sumarValores(this.getBaseIvaCero(), this.getBaseNoIva(), this.getBaseIvaNoCero());
    }

    
}
