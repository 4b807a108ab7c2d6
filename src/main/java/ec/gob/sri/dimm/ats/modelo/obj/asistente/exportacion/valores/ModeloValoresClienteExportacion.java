package ec.gob.sri.dimm.ats.modelo.obj.asistente.exportacion.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.data.impl.DataCatalogos;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ModeloValoresClienteExportacion implements ModeloValores {

   private boolean inicializado;
   private DataCatalogos dc = new DataCatalogos();
   private final Map<String, ElementoNombreValor<String>> tiposIdentificacionCliente;
   // Colección de paises a ser usados en las listas
   private static Map<String, ElementoNombreValor<String>> paises = new LinkedHashMap<>();
   private final Map<String, ElementoNombreValor<String>> clasesDeContribuyente;

   @Override
   public void inicializar() {
      if (!inicializado) {
         cargarPaises();
         cargarTiposIdentificacion();
         cargarClasesDeContribuyente();
         inicializado = true;
      }
   }

   private void cargarClasesDeContribuyente() {
      Map<String, String> tiposConsultados;
      clasesDeContribuyente.clear();                              
      tiposConsultados = UtilCatalogosATS.crearInstancia().obtenerTiposDeContribuyente();
      for (Map.Entry<String,String> tipoContribuyente :  tiposConsultados.entrySet()) {
        clasesDeContribuyente.put(tipoContribuyente.getKey(), new ElementoNombreValor<>(tipoContribuyente.getValue() ,tipoContribuyente.getKey()));
      }
   }

   private void cargarTiposIdentificacion() {
      tiposIdentificacionCliente.clear();
      tiposIdentificacionCliente.put("R", new ElementoNombreValor<>("RUC", "R"));
      tiposIdentificacionCliente.put("P", new ElementoNombreValor<>("PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR", "P"));
   }

   /**
    * Permite devolver la lista de tipos de identificación de clientes asociados a la sección de exportaciones
    *
    * @return Lista de los tipos de identificación de clientes
    */
   public List<ElementoNombreValor<String>> getTiposIdentificacionCliente() {
      return new ArrayList<>(tiposIdentificacionCliente.values());
   }

   /**
    * Permite devolver el tipo de identificación de cliente según su código referencial
    *
    * @param tipoIdentificacion Código del tipo de identificación del cliente
    * @return Objeto referente al tipo de identificación sea éste R: RUC o P: Pasaporte
    */
   public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentificacion) {
      return StringUtil.isNullOrEmpty(tipoIdentificacion) ? null : tiposIdentificacionCliente.get(tipoIdentificacion);
   }

   /**
    * Permite obtener la lista de clases de contribuyentes de cliente
    *
    * @return Lista de las clases de contribuyente de cliente
    */
   public List<ElementoNombreValor<String>> getClasesDeContribuyente() {
      return new ArrayList<>(clasesDeContribuyente.values());
   }

   /**
    * Devuelve el tipo de clase de contribuyente según un código referencial
    *
    * @param tipoProveedor Código de la clase de contribuyente que pertenece a cliente
    * @return Objeto de la clase de contribuyente de cliente
    */
   public ElementoNombreValor<String> obtenerClaseDeContribuyente(String tipoProveedor) {
      return StringUtil.isNullOrEmpty(tipoProveedor) ? null : clasesDeContribuyente.get(tipoProveedor);
   }

   /**
    * Obtiene la lista de los países disponibles para generar las facturas de exportación
    *
    * @return Lista de los países disponibles
    */
   public List<ElementoNombreValor<String>> getPaises() {
      return new ArrayList<>(paises.values());
   }

   /**
    * Permite cargar la lista de los países, ordenados por etiqueta y sin el código 593
    */
   private void cargarPaises() {
      Map<String, String> cPaises;
      paises.clear();
      SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<>(getComparadorElementoNombreValor());
      cPaises = dc.obtenerPaises();
      for (Map.Entry<String, String> pais : cPaises.entrySet()) {
         if (!Constantes.CODIGO_ECUADOR.equals(pais.getKey())) {
            oPaises.add(new ElementoNombreValor<>(pais.getValue(), pais.getKey()));
         }
      }
      for (ElementoNombreValor<String> ePais : oPaises) {
         paises.put(ePais.getValor(), ePais);
      }
   }

   /**
    * Crea un comparador de <code>ElementoNombreValor</code> por Etiquetas
    *
    * @return Comparador por etiquetas
    */
   private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor() {
      return new Comparator<ElementoNombreValor<String>>() {
         @Override
         public int compare(ElementoNombreValor<String> e1, ElementoNombreValor<String> e2) {
            return e1.getEtiqueta().compareTo(e2.getEtiqueta());
         }
      };
   }

   /**
    * Devuelve un país normalizado según el código referencial
    *
    * @param pais Código referencial del país
    * @return Elemento de nombre valor referente al país solicitado
    */
   public ElementoNombreValor<String> obtenerPais(String pais) {
      return StringUtil.isNullOrEmpty(pais) ? null : paises.get(pais);
   }

   {
      clasesDeContribuyente = new LinkedHashMap<>();
      tiposIdentificacionCliente = new LinkedHashMap<>();
   }
}
