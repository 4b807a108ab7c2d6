package ec.gob.sri.dimm.ats.modelo.obj.asistente.recap.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.util.UtilMapas;
import ec.gob.sri.dimm.data.impl.DataCatalogos;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;

/**
 * Clase que permite acceder a los valores del modelo de información de la compra (PAGO Local).
 *
 */
public class ModeloValoresPagoLocal implements ModeloValores {

    private boolean inicializado;
    
    private  DataCatalogos catalogo;
    /**
     * Aqui se cargan todos los paises, con excepcion de Ecuador, esta se utiliza al momento de cargar la informacion de pago local.
     */
    private Map<String, ElementoNombreValor<String>> paises = new LinkedHashMap<String, ElementoNombreValor<String>>();

    /**
     * Copia de los paises, con excepcion de Ecuador, usada para buscar el pais de un paraiso fiscal.
     */
    private  static Map<String, ElementoNombreValor<String>> paisesCopia = new LinkedHashMap<String, ElementoNombreValor<String>>();

    private final Map<String, ElementoNombreValor<String>> tiposPago;

    private final Map<String, ElementoNombreValor<String>> tiposRegimenFiscalDelExterior;
    
    /**
     * Paises del regimen general, con excepcion de Ecuador.
     */
    private Map<String, ElementoNombreValor<String>> paisesRegimenGeneral = new LinkedHashMap<String,ElementoNombreValor<String>>();
    
    private Map<Integer, ElementoNombreValor<String>> paraisosFiscales = new TreeMap<Integer, ElementoNombreValor<String>>();
    
    private final LocalDate fechaDeclarada;

    /**
     * @param fechaDeclarada fecha de declaración.
     */
    public ModeloValoresPagoLocal(LocalDate fechaDeclarada) {
        this.fechaDeclarada = fechaDeclarada;
        catalogo = new DataCatalogos();
        tiposPago = new LinkedHashMap<String, ElementoNombreValor<String>>();
        tiposRegimenFiscalDelExterior = new LinkedHashMap<String, ElementoNombreValor<String>>();
    }

    @Override
    public void inicializar() {
        if (!inicializado) {
            cargarPaises();
            cargarPaisesRegimenGeneral();
            cargarTiposDePagos();
            cargarTiposRegimenFiscalDelExterior();
            cargarParaisosFiscalesPorFechaDeclarada(fechaDeclarada);
            inicializado = true;
        }

    }
    
    /**
     * Invoca al método limpiar del mapa, con la finalidad de que quede vacío y recibir nuevamente elementos después de este.
     */
    public void limpiarElementosDeMapas() {
    	paisesRegimenGeneral.clear();
    	paraisosFiscales.clear();
    	paisesRegimenGeneral = new LinkedHashMap<String,ElementoNombreValor<String>>();
    	paraisosFiscales = new TreeMap<Integer, ElementoNombreValor<String>>();
    }

    /**
     * Carga los tipos de pagos
     */
    private void cargarTiposDePagos() {
    	tiposPago.clear();
        this.tiposPago.put("01", new ElementoNombreValor<String>("PAGO A RESIDENTE / ESTABLECIMIENTO PERMANENTE", "01"));
        this.tiposPago.put("02", new ElementoNombreValor<String>("PAGO A NO RESIDENTE", "02"));
    }
    
    /**
     * Carga el catalago de tipos de Regimen fiscal del exterior.
     */
    private void cargarTiposRegimenFiscalDelExterior() {
        // carga el catalogo de tipos de regimen fiscal del exterior del ATS
        Map<String, String> tiposRegimenFiscal = UtilCatalogosATS.crearInstancia()
                .obtenerTiposDeRegimenFiscalDelExterior();

        for (Entry<String, String> item : tiposRegimenFiscal.entrySet()) {
            // carga el elemento nombre valor de tipo de regimen fiscal
            this.tiposRegimenFiscalDelExterior.put(item.getKey(),
                    new ElementoNombreValor<String>(item.getValue(), item.getKey()));
        }

    }
   
    /**
     * Carga el catalogo de paises
     */
    public void cargarPaises() {
    	
    	paises.clear();
    	
    	paises = this.obtenerPaisesPorCatalogo();
    	
    	if (paisesCopia.size() < 1) {
    		
    		paisesCopia = this.obtenerPaisesPorCatalogo();
		}
    	
    	
    }
    
    /**
     * Carga el catalogo  de paisesRegimenGeneral.
     */
    public void cargarPaisesRegimenGeneral() {
    	paisesRegimenGeneral.clear();
    	paisesRegimenGeneral = this.obtenerPaisesPorCatalogo();
    }
    
    /**
     * Obtiene paises por catalago
     */
	private Map<String, ElementoNombreValor<String>> obtenerPaisesPorCatalogo() {
		
		SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<ElementoNombreValor<String>>(getComparadorElementoNombreValor());
    	Map<String, ElementoNombreValor<String>> mPaises = new LinkedHashMap<>();
    	Map<String, String> cPaises = catalogo.obtenerPaises();
    	
    	 for (Entry<String, String> pais : cPaises.entrySet()) {
			
    		 oPaises.add(new ElementoNombreValor<String>(pais.getValue(), pais.getKey()));
		}
    	 
    	 //Ordenar por nombre de paises y excluir a Ecuador
    	 for (ElementoNombreValor<String> ePais : oPaises) {
			
    		 if (!ePais.getNombre().equalsIgnoreCase("ecuador")) {
				
    			 mPaises.put(ePais.getValor(), ePais);
				
			}
		}
    	
    	return mPaises;
	}
	
	  /**
     * Carga los paraisos fiscales dependiendo de la fecha declarada.
     * @param fechaDeclarada
     */
    public void cargarParaisosFiscalesPorFechaDeclarada(LocalDate fechaDeclarada) {
    	paraisosFiscales.clear();
        
        Map<Integer, ElementoNombreValor<String>> paraisosFiscalesSinOrden = new TreeMap<Integer, ElementoNombreValor<String>>();
        
        Map<Integer, Map<String, String>> paraisosPorCatalago = UtilCatalogosATS.crearInstancia()
                .obtenerParaisosFiscalesPorFechaDeclarada(fechaDeclarada);

        for (Entry<Integer, Map<String, String>> paraisoObtenido : paraisosPorCatalago.entrySet()) {

            for (Entry<String, String> mapaInterno : paraisoObtenido.getValue().entrySet()) {

            	paraisosFiscalesSinOrden.put(paraisoObtenido.getKey(), new ElementoNombreValor<String>(mapaInterno.getValue().trim(), mapaInterno.getKey().trim()));
                
            }
        }
        

        this.paraisosFiscales = paraisosFiscalesSinOrden;
    	
        //Order mapa por Nombre
    	this.paraisosFiscales = UtilMapas.ordenarMapaElementoNombreValor(paraisosFiscalesSinOrden, Boolean.FALSE);

    }
    
    /**
     * Deja en la lista de paises solo el pais con el codigo indicado, si existe en la copia de paises.
     * @param codigoPais
     */
    public void encontrarPaisDelParaisoFiscal(String codigoPais) {
    	
    	Map<String, ElementoNombreValor<String>> mPaises = new LinkedHashMap<String, ElementoNombreValor<String>>();
    	for (Entry<String, ElementoNombreValor<String>> pais : paisesCopia.entrySet()) {
    		long codigoNumericoPais = Long.parseLong(pais.getKey());
    		if (codigoNumericoPais == (Long.parseLong(codigoPais))) { 
    			mPaises.clear(); 
    			mPaises.put(pais.getKey(), pais.getValue());
    			break;
    		}
		}
    	paises.clear();
    	paises = mPaises;
    	
    }
    
    /**
     * @param codigoPais
     * @return el codigo del paraiso fiscal al que pertenece el pais, o null si no tiene.
     */
    public String obtenerParaisoFiscalDelPais(String codigoPais) {
    	
    	String codigoParaiso = null;
    	
        Map<Integer, Map<String, String>> paraisosPorCatalago = UtilCatalogosATS.crearInstancia()
                .obtenerParaisosFiscalesPorFechaDeclarada(fechaDeclarada);

        for (Entry<Integer, Map<String, String>> paraisoObtenido : paraisosPorCatalago.entrySet()) {
            for (Entry<String, String> mapaInterno : paraisoObtenido.getValue().entrySet()) {
                if(mapaInterno.getKey().equals(codigoPais)) {
                	codigoParaiso = paraisoObtenido.getKey().toString();
                	break;
                }
            }
        }
        
        return codigoParaiso;
    	
    }

    /**
     * @return la lista de países.
     */
    public List<ElementoNombreValor<String>> getPaises() {
    	
        return new ArrayList<ElementoNombreValor<String>>(paises.values());
    }
    
    /**
     * @return la lista de países regimen general
     */
    public List<ElementoNombreValor<String>> getPaisesRegimenGeneral() {
    	return new ArrayList<ElementoNombreValor<String>>(paisesRegimenGeneral.values());
    }

    /**
     * @return la lista de tipos de pagos registrados.
     */
    public List<ElementoNombreValor<String>> getTiposPagos() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposPago.values());
    }
    
    /**
     * @return ordena los paises por descripcion por medio del comparador.  
     */
    private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor(){
    	
    	return new Comparator<ElementoNombreValor<String>>() {

            @Override
            public int compare(ElementoNombreValor<String> e1, ElementoNombreValor<String> e2) {
               return e1.getEtiqueta().compareTo(e2.getEtiqueta());
            }
        };
    }
    
 

    /**
     * @return la lista de tipos de Regimen Fiscal del exterior.
     */
    public List<ElementoNombreValor<String>> getTiposRegimenFiscalDelExterior() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposRegimenFiscalDelExterior.values());
    }
    
    /**
     * @return lista de paraisos fiscales.
     */
	public List<ElementoNombreValor<String>> getParaisosFiscales() {
		return new ArrayList<ElementoNombreValor<String>>(paraisosFiscales.values());
	}

    /**
     * @param pais
     * @return el elemento nombre valor del país
     */
    public ElementoNombreValor<String> obtenerPais(String pais) {
        return StringUtil.isNullOrEmpty(pais) ? null : this.paises.get(pais);
    }
    
    /**
     * 
     * @param paisRegimenGeneral
     * @return el elemento nombre valor del paisRegimenGeneral
     */
    public ElementoNombreValor<String> obtenerPaisRegimenGeneral(String paisRegimenGeneral) {
    	return StringUtil.isNullOrEmpty(paisRegimenGeneral) ? null : this.paisesRegimenGeneral.get(paisRegimenGeneral);
    }

    /**
     * @param tipoPago
     * @return el elemento nombre valor del tipo de pago cargado.
     */
    public ElementoNombreValor<String> obtenerTipoPago(String tipoPago) {
        return StringUtil.isNullOrEmpty(tipoPago) ? null : this.tiposPago.get(tipoPago);
    }
    
    /**
     * @param tipoRegimenFiscalDelExterior
     * @return el elemento nombre valor del tipo de Regimen Fiscal del exterior.
     */
    public ElementoNombreValor<String> obtenerTipoRegimenFicalDelExterior(String tipoRegimenFiscalDelExterior) {
        return StringUtil.isNullOrEmpty(tipoRegimenFiscalDelExterior) ? null : this.tiposRegimenFiscalDelExterior.get(tipoRegimenFiscalDelExterior);
    }
    
    /**
     * @param paisParaisoFiscal
     * @return el elemento nombre valor del país paraiso fiscal.
     */
    public ElementoNombreValor<String> obtenerPaisParaisoFiscal(String paisParaisoFiscal){
    	return StringUtil.isNullOrEmpty(paisParaisoFiscal) ? null : this.paraisosFiscales.get(Integer.parseInt(paisParaisoFiscal));
    }



}
