package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.ats.modelo.obj.Periodo;
import ec.gob.sri.dimm.ats.modelo.validator.rule.ComprasValidationRule;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ModeloValoresAir implements ModeloValores {

    private boolean inicializado;
    private final Map<String, ElementoNombreValor<String[]>> tiposDeConceptos;
    private UtilCatalogosATS catalogos;
    private final Periodo periodo;
    private final String esMicroEmpresa;
    private final Date fechaSeleccContable;

    public ModeloValoresAir(Periodo periodo, String esMicroEmpresa, Date fechaSeleccContable) {
        this.periodo = periodo;
        this.esMicroEmpresa = esMicroEmpresa;
        tiposDeConceptos = new TreeMap<String, ElementoNombreValor<String[]>>();
        catalogos = UtilCatalogosATS.crearInstancia();
        this.fechaSeleccContable = fechaSeleccContable;
    }

    /**
     * Funcion que obtiene las tarifas efectivas de retencion para el calculo del
     * el valor a retener
     * @param codigoRetencion
     * @param numeroCajas
     * @param precioCajaBanano
     * @param porcentajeRecepcion
     */
    public Map<String, BigDecimal> obtenerTarifaEfectivaRetencionBanano(String codigoRetencion, double numeroCajas,
            BigDecimal precioCajaBanano, double porcentajeRecepcion) {
        BigDecimal numeroCajasCalculo = new BigDecimal(numeroCajas);
        BigDecimal valorFacturado = numeroCajasCalculo.multiply(precioCajaBanano);
        String regexUnicoExportacionBananoProducidoTerceros = "^(342).*$";
        
        // Los codigos 342* y 341 usan el calculo del impuesto banano para exportadores
        if (codigoRetencion.matches(regexUnicoExportacionBananoProducidoTerceros) || "341".equals(codigoRetencion)) {
            return calcularImpuestoBananoExportador(numeroCajasCalculo, precioCajaBanano, valorFacturado);
        } else{
            return calcularImpuestoBananoProductor(precioCajaBanano, numeroCajasCalculo, valorFacturado, porcentajeRecepcion);
        }
        
        
    }
    
    /**
     * Funcion que permite calcular el impuesto banano para los productores
     * @param precioCajaBanano precio caja banano
     * @param numeroCajasCalculo cantidad de cajas
     * @param valorFacturado valor facturado
     * @param porcentajeRetencion porcentaje de retencion para periodos posteriores a Diciembre 2019
     */
    private Map<String, BigDecimal> calcularImpuestoBananoProductor(BigDecimal precioCajaBanano,
            BigDecimal numeroCajasCalculo, BigDecimal valorFacturado, double porcentajeRetencion){
        Map<String, BigDecimal> valoresCalculados = new Hashtable<String, BigDecimal>();
            valorFacturado = valorFacturado.setScale(6, BigDecimal.ROUND_FLOOR);
            //inicializo valores para ser manipulados 
            BigDecimal limite = BigDecimal.ZERO;
            BigDecimal residuo = BigDecimal.ZERO;
            //seteo los porcentajes asociados a cada fila
            BigDecimal porcentajeRetencionFila1 = new BigDecimal("0.01");//1%
            BigDecimal porcentajeRetencionFila2 = new BigDecimal("0.0125");
            BigDecimal porcentajeRetencionFila3 = new BigDecimal("0.0150");
            BigDecimal porcentajeRetencionFila4 = new BigDecimal("0.02");
            if(periodo.isPeriodoHastaDiciembre2019()){
                //a -500
                limite = numeroCajasCalculo.subtract(new BigDecimal(500));
                //verifico si es menor o igual a 0
                if (limite.longValue() <= 0) {
                    valoresCalculados.put("porcentajeRetenido", porcentajeRetencionFila1.multiply(new BigDecimal(100)));
                    valoresCalculados.put("valorRetenido", porcentajeRetencionFila1.multiply(valorFacturado));
                } else {//Falso, entonces es mayor a 0
                    //verifico los posibles valores 
                    numeroCajasCalculo = limite.subtract(new BigDecimal(500));
                    //si entra en el between del limite (0,500)
                    if (numeroCajasCalculo.longValue() <= 0) {
                        residuo = limite;

                        BigDecimal valorFila1 = new BigDecimal(500).multiply(porcentajeRetencionFila1).multiply(precioCajaBanano);
                        BigDecimal valorFila2 = (residuo).multiply(porcentajeRetencionFila2).multiply(precioCajaBanano);
                        BigDecimal acumuladoValorRetenido = valorFila1.add(valorFila2);
                        valoresCalculados.put("porcentajeRetenido", 
                                acumuladoValorRetenido.divide(valorFacturado,
                                        6, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)));
                        valoresCalculados.put("valorRetenido", acumuladoValorRetenido);
                    } else {//Si no entra en el limite between (0,500 )
                        //entonces aplica between (2000,limite)
                        limite = numeroCajasCalculo.subtract(new BigDecimal(2000));
                        //verifico si se encuentra entre (500,2000)
                        if (limite.longValue() <= 0) {
                            residuo = numeroCajasCalculo;

                            BigDecimal valorFila1 = new BigDecimal(500).multiply(porcentajeRetencionFila1).multiply(precioCajaBanano);
                            //Fila 2
                            BigDecimal valorFila2 = new BigDecimal(500).multiply(porcentajeRetencionFila2).multiply(precioCajaBanano);
                            //Fila 3
                            BigDecimal valorFila3 = (residuo).multiply(porcentajeRetencionFila3).multiply(precioCajaBanano);
                            BigDecimal acumuladoValorRetenido = valorFila1.add(valorFila2).add(valorFila3);
                            valoresCalculados.put("porcentajeRetenido",
                                    acumuladoValorRetenido.divide(valorFacturado,
                                            6, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)));
                            valoresCalculados.put("valorRetenido", acumuladoValorRetenido);
                        } else {//Si no se entra en el between, por obligacion se calcula con todos los intervalos
                            residuo = limite;
                            
                            BigDecimal valorFila1 = new BigDecimal(500).multiply(porcentajeRetencionFila1).multiply(precioCajaBanano);
                            //Fila 2
                            BigDecimal valorFila2 = new BigDecimal(500).multiply(porcentajeRetencionFila2).multiply(precioCajaBanano);
                            //Fila 3
                            BigDecimal valorFila3 = new BigDecimal(2000).multiply(porcentajeRetencionFila3).multiply(precioCajaBanano);
                            //Fila 4
                            BigDecimal valorFila4 = (residuo).multiply(porcentajeRetencionFila4).multiply(precioCajaBanano);
                            BigDecimal acumuladoValorRetenido = valorFila1.add(valorFila2).add(valorFila3).add(valorFila4);
                            valoresCalculados.put("porcentajeRetenido",
                                    acumuladoValorRetenido.divide(valorFacturado,
                                            6, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)));
                            valoresCalculados.put("valorRetenido", acumuladoValorRetenido);
                        }
                    }
                }
            }else{
                
                valoresCalculados.put("porcentajeRetenido", BigDecimal.valueOf(porcentajeRetencion));
                valoresCalculados.put("valorRetenido", BigDecimal.valueOf(porcentajeRetencion).multiply(valorFacturado).divide(new BigDecimal(100)));
            }
            return valoresCalculados;
    }
    
    /**
     * Funcion usada para realizar los calculos del impuesto retenido banano exportador.
     * @param numeroCajas
     * @param precioCajaBanano
     * @param valorFacturado
     */
    public Map<String, BigDecimal> calcularImpuestoBananoExportador(BigDecimal numeroCajas,
            BigDecimal precioCajaBanano, BigDecimal valorFacturado) {
        Map<String, BigDecimal> valoresCalculados = new Hashtable<String, BigDecimal>();
        //seteo los porcentajes asociados a cada fila
        BigDecimal porcentajeRetencionFila1 = new BigDecimal("0.0125");
        BigDecimal porcentajeRetencionFila2 = new BigDecimal("0.0150");
        //inicializo valores para ser manipulados 
        BigDecimal limite = BigDecimal.ZERO;
        BigDecimal residuo = BigDecimal.ZERO;
        BigDecimal numeroCajasCalculo = numeroCajas;
        valorFacturado = valorFacturado.setScale(6, BigDecimal.ROUND_FLOOR);
        //a -50000
        limite = numeroCajasCalculo.subtract(new BigDecimal(50000));
        //verifico si es menor o igual a 0
        if (limite.longValue() <= 0) {//si es verdadero, entonces necesariamente el porcentaje de retencion es 1.25%
            valoresCalculados.put("porcentajeRetenido", porcentajeRetencionFila1.multiply(new BigDecimal(100)));
            valoresCalculados.put("valorRetenido", porcentajeRetencionFila1.multiply(valorFacturado));
        } else {//Falso, entonces es mayor a 0(50000)
            residuo = limite;

            BigDecimal valorFila1 = new BigDecimal(50000).multiply(porcentajeRetencionFila1).multiply(precioCajaBanano);
            BigDecimal valorFila2 = (residuo).multiply(porcentajeRetencionFila2).multiply(precioCajaBanano);
            BigDecimal acumuladoValorRetenido = valorFila1.add(valorFila2);
            valoresCalculados.put("porcentajeRetenido",
                    acumuladoValorRetenido.divide(valorFacturado,
                            6, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)));
            valoresCalculados.put("valorRetenido", acumuladoValorRetenido);
        }
        return valoresCalculados;
    }

    public void inicializar() {
        if (!inicializado) {
            cargarTiposDeConceptos();
            inicializado = true;
        }
    }

    private void cargarTiposDeConceptos() {
        tiposDeConceptos.clear();
        Map<String, String[]> datos = catalogos.obtenerRentenciones(periodo.getMes(), periodo.getAnio(), esMicroEmpresa, fechaSeleccContable);
        for (Map.Entry<String, String[]> retencion : datos.entrySet()) {
            tiposDeConceptos.put(retencion.getKey(), new ElementoNombreValor<String[]>(
                    retencion.getKey() + "-" + retencion.getValue()[0],
                    new String[]{retencion.getKey(), retencion.getValue()[1]}));
        }

        eliminarCodigo348EnAnexosAnterioresAJunio2016();
        eliminarCodigos347Y525EnAnexosAnterioresAJulio2016();
        eliminarCodigo349EnAnexosAnterioresAOctubre2016();
    }

    /**
     * Funcion que elimina el codigo 349 (Prestaciones Servicios Pagadas Por Sociedades Constituidas de
     * Acuerdo a la Ley de Turismo), de los anexos anteriores a Octubre 2016
     */
    private void eliminarCodigo349EnAnexosAnterioresAOctubre2016() {
        if (periodo.isAnexoEnPeriodoHastaSeptiembre2016()) {
            //cuando si es del periodo hasta Septiembre de 2016 se elimina el codigo 349
            if (tiposDeConceptos.containsKey(ComprasValidationRule.RETENCION_PRODUCTOS_FORESTALES_DESDE_OCTUBRE_2016)) {
                tiposDeConceptos.remove(ComprasValidationRule.RETENCION_PRODUCTOS_FORESTALES_DESDE_OCTUBRE_2016);
            }
        }
    }

    /**
     * Funcion que elimina el codigo 348 (Transporte Privado de Pasajeros o Servicios Expresos Pagados a
     * Socidades), de los periodos anteriores a Junio 2016
     */
    private void eliminarCodigo348EnAnexosAnterioresAJunio2016() {
        if (periodo.isAnexoEnPeriodoHastaMayo2016()) {
            //cuando si es del periodo hasta Mayo de 2016 se elimina el codigo 348
            if (tiposDeConceptos.containsKey(ComprasValidationRule.RETENCION_CONCENTRADOS_METALICOS_DESDE_JUNIO_2016)) {
                tiposDeConceptos.remove(ComprasValidationRule.RETENCION_CONCENTRADOS_METALICOS_DESDE_JUNIO_2016);
            }
        }
    }

    /**
     * Funcion que elimina los codigos 347 (Convenio Civil de Asociacion entre Empresas) y 525
     * (Comisiones pagadas a establecimientos permanentes)
     */
    private void eliminarCodigos347Y525EnAnexosAnterioresAJulio2016() {
        if (periodo.isAnexoEnPeriodoHastaJunio2016()) {
            //cuando si es del periodo hasta Junio de 2016 se elimina el codigo 347
            if (tiposDeConceptos.containsKey(ComprasValidationRule.RETENCION_DONACIONES_DESDE_JULIO_2016)) {
                tiposDeConceptos.remove(ComprasValidationRule.RETENCION_DONACIONES_DESDE_JULIO_2016);
            }

            //cuando si es del periodo hasta Junio de 2016 se elimina el codigo 525 (Comisiones 
            //pagadas a establecimientos permanente)
            if (tiposDeConceptos.containsKey(ComprasValidationRule.RETENCION_DONACIONES_EN_DINERO_DESDE_JULIO_2016)) {
                tiposDeConceptos.remove(ComprasValidationRule.RETENCION_DONACIONES_EN_DINERO_DESDE_JULIO_2016);
            }
        }
    }

    public Map<String, BigDecimal> obtenerRetencionDividendos(BigDecimal baseImponible, Date fechaRegistroComprobante) {
        return catalogos.obtenerRetencionDividendosPorBaseImponible(baseImponible, fechaRegistroComprobante);
    }

    public List<ElementoNombreValor<String[]>> getTiposDeConceptos() {
        return new ArrayList<ElementoNombreValor<String[]>>(tiposDeConceptos.values());
    }

    /**
     *
     * @param codigoConcepto es el código
     */
    public ElementoNombreValor<String[]> obtenerTipoConcepto(String codigoConcepto) {
        return StringUtil.isNullOrEmpty(codigoConcepto) ? null : tiposDeConceptos.get(codigoConcepto);
    }

}
