/*
 * Holds four code-keyed lookups used for export customs data: refrendo types, customs districts,
 * customs regimes and income types from abroad. The constructor fixes the regime flag and the
 * period, and inicializar fills all four maps once from the catalog helper in dc; until then every
 * getter returns an empty list and every obtener method returns null. Getters copy the map values
 * into a new list, while the obtener methods return one element by code. Regimes and income types
 * sit in TreeMaps, so they list sorted by key text, whereas districts and refrendo types keep the
 * catalog's iteration order.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.exportacion.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ModeloValoresRefrendo implements ModeloValores {

   private boolean inicializado;
   /**
    * Catalog helper created once per instance and shared by all four loaders.
    */
   private UtilCatalogosATS dc = UtilCatalogosATS.crearInstancia();
   private final Map<String, ElementoNombreValor<String>> tiposRefrendo;
   // Distritos aduaneros
   private final Map<String, ElementoNombreValor<String>> distritos;
   // Regímenes aduaneros
   private final Map<String, ElementoNombreValor<String>> regimenes;
   // Tipo de ingreso del exterior
   private final Map<String, ElementoNombreValor<String>> tiposDeIngresoDelExterior;
   // Tipo de régimen
   private boolean regimenEcuapass;
   /**
    * Refrendo type code left out of tiposRefrendo when the period is before the cutoff checked in
    * cargarTiposRefrendo.
    */
   private static final String DE_SERVICIOS = "03";
   // Periodo para conocer la vigencia de los códigos que se mostraran
   private Periodo periodo;

   public ModeloValoresRefrendo(boolean regimenEcuapass, Periodo periodo) {
      tiposRefrendo = new LinkedHashMap<>();
      distritos = new LinkedHashMap<>();
      // TreeMap sorts keys as strings, so code "10" lists before "9".
      regimenes = new TreeMap<>();
      tiposDeIngresoDelExterior = new TreeMap<>();
      this.regimenEcuapass = regimenEcuapass;
      this.periodo = periodo;
   }

   @Override
   public void inicializar() {
      if (!inicializado) {
         cargarTiposRefrendo();
         cargarDistritos();
         cargarRegimenes();
         cargarTiposDeIngresoDelExterior();
         inicializado = true;
      }
   }

   private void cargarRegimenes() {
      Map<String, String> catalogo;
      regimenes.clear();
      // The regimenEcuapass flag given to the constructor selects which set of regimes the catalog
      // returns.
      catalogo = dc.obtenerRegimenesAduaneros(regimenEcuapass);
      for (Map.Entry<String, String> elemento : catalogo.entrySet()) {
         // Label joins code and description, e.g. key "10" with "X" becomes "10-X".
         regimenes.put(elemento.getKey(), new ElementoNombreValor<>(elemento.getKey() + "-" + elemento.getValue(), elemento.getKey()));
      }
   }

   private void cargarDistritos() {
      Map<String, String> catalogo;
      distritos.clear();
      catalogo = dc.obtenerDistritosAduaneros();
      for (Map.Entry<String, String> elemento : catalogo.entrySet()) {
         // Unlike regimes and refrendo types, district labels carry only the description, without
         // the code prefix.
         distritos.put(elemento.getKey(), new ElementoNombreValor<>(elemento.getValue(), elemento.getKey()));
      }
   }

   private void cargarTiposRefrendo() {
      Map<String, String> catalogo;
      tiposRefrendo.clear();
      catalogo = dc.obtenerTipoExportaciones();
      for (Map.Entry<String, String> elemento : catalogo.entrySet()) {
         
         // desde marzo 2015 también se incluye el tipo de exportación de servicios
         if (periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
            
            tiposRefrendo.put(elemento.getKey(), new ElementoNombreValor<>(elemento.getKey() + "-" + elemento.getValue(), elemento.getKey()));            
            
         } else { 
            
            // Before the cutoff the exact code "03" is skipped; a catalog with "01", "02" and "03"
            // yields only "01" and "02".
            if (!elemento.getKey().equals(DE_SERVICIOS)) {
               tiposRefrendo.put(elemento.getKey(), new ElementoNombreValor<>(elemento.getKey() + "-" + elemento.getValue(), elemento.getKey()));
            }  
            
         }      
      }
   }

   private void cargarTiposDeIngresoDelExterior() {
      Map<String, String> catalogo;
      tiposDeIngresoDelExterior.clear();
      // Income types come from the catalog filtered by the period's declared date, so the list can
      // differ between periods.
      catalogo = dc.obtenerTiposDeIngresoDelExteriorPorPeriodo(periodo.getFechaDeclarada());
      for (Map.Entry<String, String> elemento : catalogo.entrySet()) {
         tiposDeIngresoDelExterior.put(elemento.getKey(), new ElementoNombreValor<>(elemento.getValue(), elemento.getKey()));
      }
   }

   /*****************************************************************************
                         M É T O D O S   A U X I L I A R E S
    *****************************************************************************/
   public ElementoNombreValor<String> obtenerTipoRefrendo(String tipoRefrendo) {
      // Null or empty codes return null without a lookup; a code absent from the map also gives
      // null.
      return StringUtil.isNullOrEmpty(tipoRefrendo) ? null : tiposRefrendo.get(tipoRefrendo);
   }

   public ElementoNombreValor<String> obtenerDistrito(String distrito) {
      return StringUtil.isNullOrEmpty(distrito) ? null : distritos.get(distrito);
   }

   public ElementoNombreValor<String> obtenerRegimen(String regimen) {
      return StringUtil.isNullOrEmpty(regimen) ? null : regimenes.get(regimen);
   }

   public ElementoNombreValor<String> obtenerTipoIngresoDelExterior(String ingresoDelExterior) {
      return StringUtil.isNullOrEmpty(ingresoDelExterior) ? null : tiposDeIngresoDelExterior.get(ingresoDelExterior);
   }

   /*****************************************************************************
                           G E T T E R S   Y   S E T T E R S
    *****************************************************************************/
   public List<ElementoNombreValor<String>> getTiposRefrendo() {
      // A new list each call, so callers can change it without touching the map.
      return new ArrayList<>(tiposRefrendo.values());
   }

   public List<ElementoNombreValor<String>> getDistritos() {
      return new ArrayList<>(distritos.values());
   }

   public List<ElementoNombreValor<String>> getRegimenes() {
      return new ArrayList<>(regimenes.values());
   }

   public List<ElementoNombreValor<String>> getTiposDeIngresoDelExterior() {
      return new ArrayList<>(tiposDeIngresoDelExterior.values());
   }

}
