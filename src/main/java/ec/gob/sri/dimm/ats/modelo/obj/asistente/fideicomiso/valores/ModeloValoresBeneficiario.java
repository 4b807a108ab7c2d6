package ec.gob.sri.dimm.ats.modelo.obj.asistente.fideicomiso.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.data.impl.DataCatalogos;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ModeloValoresBeneficiario implements ModeloValores {

   private boolean inicializado;
   private DataCatalogos dc = new DataCatalogos();
   // Colección de paises a ser usados en las listas
   private static Map<String, ElementoNombreValor<String>> paises = new LinkedHashMap<>();
   // Tipos de pago
   private final Map<String, ElementoNombreValor<String>> tiposPago;
   // Tipos de identificación de beneficiario
   private final Map<String, ElementoNombreValor<String>> tiposIdentificacion;
   // Tipos de  beneficiario
   private final Map<String, ElementoNombreValor<String>> tiposDeBeneficiarios;

   @Override
   public void inicializar() {
      if (!inicializado) {
         cargarPaises();
         cargarPagos();
         cargarTiposIdentificacion();
         cargarTiposDeBeneficiario();
         inicializado = true;
      }
   }

   /**
    * Permite cargar los tipos de identificación existentes para el CC de beneficiario
    */
   private void cargarTiposIdentificacion() {
      tiposIdentificacion.clear();
      tiposIdentificacion.put("R", new ElementoNombreValor<>("RUC", "R"));
      tiposIdentificacion.put("C", new ElementoNombreValor<>("CEDULA", "C"));
      tiposIdentificacion.put("P", new ElementoNombreValor<>("PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR", "P"));
   }

   /**
    * Permite cargar los tipos de beneficiarios a partir del catálogo de tipos de contribuyente
    */
   private void cargarTiposDeBeneficiario() {
      Map<String, String> tiposConsultados;
      tiposDeBeneficiarios.clear();                              
      tiposConsultados = UtilCatalogosATS.crearInstancia().obtenerTiposDeContribuyente();
      for (Map.Entry<String,String> tipoContribuyente :  tiposConsultados.entrySet()) {
        tiposDeBeneficiarios.put(tipoContribuyente.getKey(), new ElementoNombreValor<>(tipoContribuyente.getValue() ,tipoContribuyente.getKey()));
      }
   }

   /**
    * Permite cargar los tipos de pagos existentes para la transacción de fideicomisos
    */
   private void cargarPagos() {
      tiposPago.clear();
      tiposPago.put("01", new ElementoNombreValor<>("PAGO A RESIDENTE / ESTABLECIMIENTO PERMANENTE", "01"));
      tiposPago.put("02", new ElementoNombreValor<>("PAGO A NO RESIDENTE", "02"));
   }

   /**
    * Encuentra el porcentaje de los fideicomisos según el código recibido
    *
    * @param codigoFideicomiso Tipos de fideicomiso existente
    */
   public BigDecimal cargarPorcentajeFideicomiso(String codigoFideicomiso) {
      BigDecimal porcentaje = UtilCatalogosATS.crearInstancia().obtenerPorcentajeFideicomiso(codigoFideicomiso);
      porcentaje = porcentaje.setScale(2, BigDecimal.ROUND_HALF_EVEN);
      return porcentaje;
   }

   /**
    * Obtiene la lista de los países disponibles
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
    * Permite obtener la lista de estructura para los tipos de pagos
    *
    * @return Lista de tipos de pagos
    */
   public List<ElementoNombreValor<String>> getTiposPagos() {
      return new ArrayList<>(tiposPago.values());
   }

   public List<ElementoNombreValor<String>> getTiposIdentificacion() {
      return new ArrayList<>(tiposIdentificacion.values());
   }

   /**
    * Permite obtener el correspondiente elemento de la lista de tipos de identificación para la transacción de
    * fideicomisos.
    *
    * @param tipoIdentificacion Código del tipo de identificación
    * @return Elemento de nombre valor con el tipo de identificación existente
    */
   public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentificacion) {
      return StringUtil.isNullOrEmpty(tipoIdentificacion) ? null : tiposIdentificacion.get(tipoIdentificacion);
   }

   /**
    * Devuelve el tipo de pago normalizado según un código de tipos de pagos
    *
    * @param tipoPago Código identificador del tipo de pago de beneficiario
    * @return Elemento de nombre valor con el tipo de pago existente
    */
   public ElementoNombreValor<String> obtenerTipoPago(String tipoPago) {
      return StringUtil.isNullOrEmpty(tipoPago) ? null : tiposPago.get(tipoPago);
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

   public List<ElementoNombreValor<String>> getTiposDeBeneficiarios() {
      return new ArrayList<>(tiposDeBeneficiarios.values());
   }

   public ElementoNombreValor<String> obtenerTipoDeBeneficiario(String codigoBeneficiario) {
      return StringUtil.isNullOrEmpty(codigoBeneficiario) ? null : tiposDeBeneficiarios.get(codigoBeneficiario);
   }

   {
      tiposPago = new LinkedHashMap<>();
      tiposIdentificacion = new LinkedHashMap<>();
      tiposDeBeneficiarios = new LinkedHashMap<>();
   }
}
