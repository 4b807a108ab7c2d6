/*
 * Defines, as string constants nested in one inner class per section (sales, purchases, exports,
 * recaps, trusts and so on), the exact name strings used by the mappings these classes label. No
 * code runs here and no state is kept; callers read a name as, for example,
 * Etiquetas.Compras.I_SECUENCIAL. Within most sections the G_ constants come in pairs such as
 * "compras" and "detalleCompras", and the other constants hold single field names. Many strings
 * repeat across sections, so renaming one element can mean changing several constants in step.
 */
package ec.gob.sri.dimm.ats.modelo.util;

/**
 * Has no fields or methods of its own and only groups the inner classes; they are non-static, but
 * their members are static constants, so no Etiquetas or inner-class instance is ever needed to
 * use them.
 */
public class Etiquetas {

    public class Ventas {

        /**
         * Every value in this file is a compile-time constant, so javac copies the string into
         * each class that reads it; after changing a value, recompile those classes too or they
         * keep using the old string.
         */
        public static final String G_VENTAS = "ventas";
        public static final String G_DETALLE_VENTAS = "detalleVentas";
        public static final String I_TIPO_ID_CLIENTE = "tpIdCliente";
        public static final String I_ID_CLIENTE = "idCliente";
        /**
         * TIPO_CLIENTE, RAZON_SOCIAL_CLIENTE and PARTE_RELACIONADA_VENTAS lack the I_ prefix of
         * their neighbours, yet they hold single field names just the same; only the string value
         * matters to callers.
         */
        public static final String TIPO_CLIENTE = "tipoCliente";
        public static final String RAZON_SOCIAL_CLIENTE = "denoCli";
        public static final String PARTE_RELACIONADA_VENTAS = "parteRelVtas";
        public static final String I_TIPO_COMPROBANTE = "tipoComprobante";
        public static final String I_NUMERO_COMPROBANTES = "numeroComprobantes";
        public static final String I_TIPO_EMISION = "tipoEmision";
        public static final String I_BASE_NO_GRAVA_IVA = "baseNoGraIva";
        public static final String I_BASE_IMPONIBLE = "baseImponible";
        public static final String I_BASE_IMPONIBLE_GRAVADA = "baseImpGrav";
        public static final String I_MONTO_IVA = "montoIva";
        public static final String I_MONTO_ICE = "montoIce";
        public static final String I_VALOR_RETENCION_IVA = "valorRetIva";
        public static final String I_VALOR_RETENCION_RENTA = "valorRetRenta";
        /**
         * Same string as Compras.G_FORMAS_PAGO; changing one without the other gives the two
         * sections different names for this element.
         */
        public static final String G_FORMAS_PAGO = "formasDePago";

    }

    /**
     * Etiquetas del mapeo de compras
     *
     */
    public class Compras {

        public static final String G_COMPRAS = "compras";
        public static final String G_DETALLE_COMPRAS = "detalleCompras";
        public static final String I_CODIGO_SUSTENTO = "codSustento";
        public static final String I_TIPO_ID_PROVEEDOR = "tpIdProv";
        public static final String I_ID_PROVEEDOR = "idProv";
        public static final String I_TIPO_COMPROBANTE = "tipoComprobante";
        /**
         * I_PARTE_RELACIONADA and I_ES_PARTE_RELACIONADA below both hold "parteRel", so code using
         * either constant gets the identical name.
         */
        public static final String I_PARTE_RELACIONADA = "parteRel";

        public static final String I_TIPO_PROVEEDOR = "tipoProv";
        public static final String I_RAZON_SOCIAL = "denoProv";
        public static final String I_ES_PARTE_RELACIONADA = "parteRel";
        public static final String I_FECHA_REGISTRO = "fechaRegistro";
        public static final String I_CODIGO_ESTABLECIMIENTO = "establecimiento";
        public static final String I_CODIGO_PUNTO_EMISION = "puntoEmision";
        public static final String I_SECUENCIAL = "secuencial";
        public static final String I_FECHA_EMISION = "fechaEmision";
        public static final String I_AUTORIZACION = "autorizacion";
        public static final String I_BASE_NO_GRAVA_IVA = "baseNoGraIva";
        public static final String I_BASE_IMPONIBLE = "baseImponible";
        public static final String I_BASE_IMPONIBLE_GRAVADA = "baseImpGrav";
        public static final String I_BASE_IMPONIBLE_EXENTA_IVA = "baseImpExe";
        public static final String I_MONTO_ICE = "montoIce";
        public static final String I_MONTO_IVA = "montoIva";

        /**
         * The value, not the constant name, is what callers receive: I_VALOR_RETENCION_BIENES_20
         * holds "valRetServ20", and Recaps repeats the same name-to-value pairing.
         */
        public static final String I_VALOR_RETENCION_BIENES_10 = "valRetBien10";
        public static final String I_VALOR_RETENCION_BIENES_20 = "valRetServ20";
        public static final String I_VALOR_RETENCION_BIENES = "valorRetBienes";
        public static final String I_VALOR_RETENCION_SERVICIOS_50 = "valRetServ50";
        public static final String I_VALOR_RETENCION_SERVICIOS = "valorRetServicios";
        public static final String I_VALOR_RETENCION_SERVICIOS_100 = "valRetServ100";

        public static final String I_VALOR_RETENCION_NC = "valorRetencionNc";

        /**
         * These payment constants repeat the strings held in Pagos; for example I_PAGO_A_RESIDENTE
         * and Pagos.I_PAGO_LOCAL_EXTERIOR are both "pagoLocExt", and I_PAGO_REG_FIS matches
         * Pagos.I_PAGO_REGIMEN_FISCAL_PREFERENTE, so keep the two classes in step when a name
         * changes.
         */
        public static final String I_PAGO_A_RESIDENTE = "pagoLocExt";
        public static final String I_TIPO_REGIMEN_FISCAL_EXTERIOR = "tipoRegi";
        public static final String I_PAIS_REGIMEN_GENERAL = "paisEfecPagoGen";
        public static final String I_PAIS_PARAISO_FISCAL = "paisEfecPagoParFis";
        public static final String I_DENOMINACION = "denopagoRegFis";
        public static final String I_PAIS_EFECTUA_PAGO = "paisEfecPago";
        public static final String I_APLICA_CONVENIO_DOBLE_TRIBUTACION = "aplicConvDobTrib";
        public static final String I_PAGO_EXT_SUJETO = "pagExtSujRetNorLeg";
        public static final String I_PAGO_REG_FIS = "pagoRegFis";

        //Datos retencion comprobante de compra
        public static final String I_CODIGO_ESTABLECIMIENTO_RETENCION = "estabRetencion1";
        public static final String I_CODIGO_PUNTO_EMISION_RETENCION = "ptoEmiRetencion1";
        public static final String I_SECUENCIAL_RETENCION = "secRetencion1";
        public static final String I_AUTORIZACION_RETENCION = "autRetencion1";
        public static final String I_FECHA_EMISION_RETENCION = "fechaEmiRet1";

        /**
         * This docModificado group appears with the same five values in DebitosCreditos.
         */
        public static final String I_DOCUMENTO_MODIFICADO = "docModificado";
        public static final String I_CODIGO_ESTABLECIMIENTO_MODIFICADO = "estabModificado";
        public static final String I_CODIGO_PUNTO_EMISION_MODIFICADO = "ptoEmiModificado";
        public static final String I_SECUENCIAL_MODIFICADO = "secModificado";
        public static final String I_AUTORIZACION_MODIFICADO = "autModificado";

        public static final String G_PAGO_EXTERIOR = "pagoExterior";

        //Formas de pago
        public static final String G_FORMAS_PAGO = "formasDePago";
        public static final String I_FORMA_PAGO = "formaPago";

        //AIR compra
        public static final String G_AIR = "air";
        public static final String G_DETALLE_AIR = "detalleAir";

        /**
         * I_FECHA_PAGO_DIVIDENDO, I_MONTO_IR_PAGADO_DIVIDENDO and I_ANIO_GENERACION_UTILIDADES
         * recur with identical values in Fideicomisos.
         */
        public static final String I_FECHA_PAGO_DIVIDENDO = "fechaPagoDiv";
        public static final String I_MONTO_IR_PAGADO_DIVIDENDO = "imRentaSoc";
        public static final String I_ANIO_GENERACION_UTILIDADES = "anioUtDiv";
        public static final String I_CANTIDAD_CAJAS_BANANO = "numCajBan";
        public static final String I_PRECIO_CAJA_BANANO = "precCajBan";

        /**
         * G_REEMBOLSOS and G_REEMBOLSO differ only by the final letter, and both compile, so
         * picking the wrong one raises no error.
         */
        public static final String G_REEMBOLSOS = "reembolsos";
        public static final String G_REEMBOLSO = "reembolso";
        public static final String I_TIPO_PROVEEDOR_REEMBOLSO = "tpIdProvReemb";
        public static final String I_ID_PROVEEDOR_REEMBOLSO = "idProvReemb";
        public static final String I_TIPO_COMPROBANTE_REEMBOLSO = "tipoComprobanteReemb";
        public static final String I_CODIGO_ESTABLECIMIENTO_REEMBOLSO = "establecimientoReemb";
        public static final String I_CODIGO_PUNTO_EMISION_REEMBOLSO = "puntoEmisionReemb";
        public static final String I_SECUENCIAL_REEMBOLSO = "secuencialReemb";
        public static final String I_FECHA_EMISION_REEMBOLSO = "fechaEmisionReemb";
        public static final String I_AUTORIZACION_REEMBOLSO = "autorizacionReemb";
        public static final String I_BASE_IMPONIBLE_REEMBOLSO = "baseImponibleReemb";
        public static final String I_BASE_IMPONIBLE_GRAVADA_REEMBOLSO = "baseImpGravReemb";
        public static final String I_BASE_NO_GRAVA_IVA_REEMBOLSO = "baseNoGraIvaReemb";
        public static final String I_BASE_IMPONIBLE_EXENTA_IVA_REEMBOLSO = "baseImpExeReemb";
        public static final String I_TOTAL_BASE_IMPONIBLE_REEMBOLSO = "totbasesImpReemb";
        /**
         * Unlike the other reembolso names, these two end in "Remb", not "Reemb"; a name built by
         * appending "Reemb" to "montoIce" would give "montoIceReemb" and not match the value here.
         */
        public static final String I_MONTO_ICE_REEMBOLSO = "montoIceRemb";
        public static final String I_MONTO_IVA_REEMBOLSO = "montoIvaRemb";
    }

    /**
     * Has no G_ constants; its five plain fields and five docModificado fields all carry the same
     * values as the like-named constants in Compras.
     */
    public class DebitosCreditos {

        public static final String I_FECHA_EMISION = "fechaEmision";
        public static final String I_FECHA_REGISTRO = "fechaRegistro";
        public static final String I_CODIGO_ESTABLECIMIENTO = "establecimiento";
        public static final String I_CODIGO_PUNTO_EMISION = "puntoEmision";
        public static final String I_SECUENCIAL = "secuencial";

        public static final String I_DOCUMENTO_MODIFICADO = "docModificado";
        public static final String I_CODIGO_ESTABLECIMIENTO_MODIFICADO = "estabModificado";
        public static final String I_CODIGO_PUNTO_EMISION_MODIFICADO = "ptoEmiModificado";
        public static final String I_SECUENCIAL_MODIFICADO = "secModificado";
        public static final String I_AUTORIZACION_MODIFICADO = "autModificado";
    }

    /**
     * Etiquetas del mapeo de exportaciones
     */
    public class Exportaciones {

        public static final String G_EXPORTACIONES = "exportaciones";
        public static final String G_DETALLE_EXPORTACION = "detalleExportaciones";

        /**
         * Several values end in Ex or Exp ("tpIdClienteEx", "parteRelExp"), and TIPO_CLIENTE here
         * is "tipoCli" while Ventas.TIPO_CLIENTE is "tipoCliente"; same-named constants in
         * different classes need not hold the same string.
         */
        public static final String I_TIPO_ID_CLIENTE = "tpIdClienteEx";
        public static final String I_NUMERO_ID_CLIENTE = "idClienteEx";
        public static final String I_PARTE_RELACIONADA = "parteRelExp";
        public static final String TIPO_CLIENTE = "tipoCli";
        public static final String RAZON_SOCIAL = "denoExpCli";
        public static final String I_PAIS_EFECTUA_EXPORTACION = "paisEfecExp";
        /**
         * Same value as Compras.I_PAGO_REG_FIS and both Pagos constants for "pagoRegFis".
         */
        public static final String I_PAGO_REGIMEN_FISCAL = "pagoRegFis";
        public static final String I_EXPORTACION_DE = "exportacionDe";
        public static final String TIPO_DE_INGRESO_DEL_EXTERIOR = "tipIngExt";
        public static final String ES_IMPUESTO_GRAVADO_EN_EXTERIOR = "ingExtGravOtroPais";
        public static final String VALOR_IMPUESTO_GRAVADO_EN_EXTERIOR = "impuestoOtroPais";
        public static final String I_TIPO_COMPROBANTE = "tipoComprobante";
        public static final String I_DISTRITO_ADUANERO = "distAduanero";
        public static final String I_ANIO = "anio";
        public static final String I_REGIMEN = "regimen";
        public static final String I_CORRELATIVO = "correlativo";
        public static final String I_VERIFICADOR = "verificador";
        public static final String I_DOCUMENTO_TRANSPORTE = "docTransp";
        public static final String I_FECHA_EMBARQUE = "fechaEmbarque";
        public static final String I_FUE = "fue";
        public static final String I_VALOR_FOB = "valorFOB";
        public static final String I_VALOR_FOB_COMPROBANTE = "valorFOBComprobante";
        public static final String I_ESTABLECIMIENTO = "establecimiento";
        public static final String I_PUNTO_EMISION = "puntoEmision";
        public static final String I_SECUENCIAL = "secuencial";
        public static final String I_AUTORIZACION = "autorizacion";
        public static final String I_FECHA_EMISION = "fechaEmision";
    }

    /**
     * Etiquetas del mapeo de recap
     *
     */
    public class Recaps {

        public static final String G_RECAP = "recap";
        public static final String G_DETALLE_RECAP = "detalleRecap";
        public static final String I_ESTABLECIMIENTO_RECAP = "establecimientoRecap";
        public static final String I_IDENTIFICAICON_RECAP = "identificacionRecap";
        public static final String I_PARTE_RELACIONADA_RECAPS = "parteRelRec";
        public static final String I_TIPO_ESTABLECIMIENTO = "tipoEst";
        public static final String I_RAZON_SOCIAL = "denoCliRecaps";
        public static final String I_TIPO_COMPROBANTE = "tipoComprobante";
        public static final String I_NUMERO_RECAP = "numeroRecap";
        public static final String I_FECHA_PAGO = "fechaPago";
        public static final String I_TARJETA_CREDITO = "tarjetaCredito";
        public static final String I_FECHA_EMISION_RECAP = "fechaEmisionRecap";
        public static final String I_CONSUMO_CERO = "consumoCero";
        public static final String I_CONSUMO_GRAVADO = "consumoGravado";
        public static final String I_TOTAL_CONSUMO = "totalConsumo";
        public static final String I_MONTO_IVA = "montoIva";
        public static final String I_COMISION = "comision";

        public static final String I_NUMERO_VOUCHERS = "numeroVouchers";
        /**
         * Same six retention names and values as in Compras, including "valRetServ20" under the
         * BIENES_20 name.
         */
        public static final String I_VALOR_RETENCION_BIENES_10 = "valRetBien10";
        public static final String I_VALOR_RETENCION_BIENES_20 = "valRetServ20";
        public static final String I_VALOR_RETENCION_BIENES = "valorRetBienes";
        public static final String I_VALOR_RETENCION_SERVICIOS_50 = "valRetServ50";
        public static final String I_VALOR_RETENCION_SERVICIOS = "valorRetServicios";
        public static final String I_VALOR_RETENCION_SERVICIOS_100 = "valRetServ100";

        //Datos comprobante retencion
        public static final String I_ESTABLECIMIENTO = "establecimiento";
        public static final String I_PUNTO_EMISION = "puntoEmision";
        public static final String I_SECUENCIAL = "secuencial";
        public static final String I_AUTORIZACION = "autorizacion";
        public static final String I_FECHA_EMISION = "fechaEmision";

        public static final String G_PAGO_EXTERIOR = "pagoExterior";

        public static final String G_AIR = "air";
        public static final String G_DETALLE_AIR = "detalleAir";
        /**
         * Holds "establecimiento", the same string as I_ESTABLECIMIENTO above, so the two
         * constants are interchangeable.
         */
        public static final String I_COMPROBANTE_ESTABLECIMIENTO = "establecimiento";
    }

    /**
     * Etiquetas del mapeo de ventas por establecimiento
     *
     */
    public class VentasEstablecimiento {

        /**
         * The pair here is "ventasEstablecimiento" and "ventaEst", which does not follow the
         * detalle naming used by the G_ pairs of most other sections.
         */
        public static final String G_VENTAS_ESTABLECIMIENTO = "ventasEstablecimiento";
        public static final String G_VENTA_ESTABLECIMIENTO = "ventaEst";
        public static final String I_CODIGO_ESTABLECIMIENTO = "codEstab";
        public static final String I_MONTO_VENTAS_ESTABLECIMIENTO = "ventasEstab";
        public static final String I_MONTO_COMPENSACION = "ivaComp";
    }

    /**
     * Etiquetas del mapeo de fideicomisos
     *
     */
    public class Fideicomisos {

        public static final String G_FIDEICOMISOS = "fideicomisos";
        public static final String G_DETALLE_FIDEICOMISOS = "detalleFideicomisos";
        public static final String I_TIPO_BENEFICIARIO = "tipoBeneficiario";
        public static final String I_ID_BENEFICIARIO = "idBeneficiario";
        /**
         * Shares "parteRelExp" with Exportaciones.I_PARTE_RELACIONADA.
         */
        public static final String I_PARTE_RELACIONADA_EXP = "parteRelExp";
        public static final String TIPO_BENEFICIARIO = "tipoBeneficiarioCli";
        public static final String RAZON_SOCIAL_BENEFICIARIO = "denoBenefi";
        public static final String I_RUC_FIDEICOMISO = "rucFideicomiso";
        /**
         * G_VALORES and G_DETALLE_VALOR are this section's second G_ pair; note the lowercase f in
         * "detallefValor" against "fValor".
         */
        public static final String G_VALORES = "fValor";
        public static final String G_DETALLE_VALOR = "detallefValor";
        public static final String I_TIPO_FIDEICOMISO = "tipoFideicomiso";
        public static final String I_BENEFICIO_TOTAL = "totalF";
        public static final String I_BENEFICIO_INDIVIDUAL = "individualF";
        public static final String I_PORCENTAJE_RETENCION = "porRetF";
        public static final String I_VALOR_RETENCION = "valorRetF";

        public static final String I_FECHA_PAGO_DIVIDENDO = "fechaPagoDiv";
        public static final String I_MONTO_IR_PAGADO_DIVIDENDO = "imRentaSoc";
        public static final String I_ANIO_GENERACION_UTILIDADES = "anioUtDiv";

        public static final String G_PAGO_EXTERIOR = "pagoExterior";
    }

    //Etiquetas del mapeo de Compensaciones
    public class Compensaciones {
        /**
         * Names here carry neither G_ nor I_ prefix; GRUPO_COMPENSACIONES and
         * ELEMENTO_COMPENSACION hold the list-and-entry strings "compensaciones" and
         * "compensacion".
         */
        public static final String GRUPO_COMPENSACIONES = "compensaciones";
        public static final String ELEMENTO_COMPENSACION = "compensacion";
        public static final String TIPO = "tipoCompe";
        public static final String MONTO = "monto";
    }

    /**
     * Etiquetas del mapeo de comprobantes anulados.
     *
     */
    public class ComprobantesAnulados {

        /**
         * The value is "anulados", not the longer form the constant name suggests; its detail name
         * is "detalleAnulados".
         */
        public static final String G_COMPROBANTES_ANULADOS = "anulados";
        public static final String G_DETALLE_COMPROBANTES_ANULADOS = "detalleAnulados";
        public static final String I_TIPO_COMPROBANTE = "tipoComprobante";
        public static final String I_ESTABLECIMIENTO = "establecimiento";
        public static final String I_PUNTO_EMISION = "puntoEmision";
        public static final String I_SECUENCIAL_INICIO = "secuencialInicio";
        public static final String I_SECUENCIAL_FIN = "secuencialFin";
        public static final String I_AUTORIZACION = "autorizacion";
    }

    /**
     * Etiquetas del mapeo de Rendimientos
     *
     */
    public class Rendimientos {

        public static final String G_RENDIMIENTOS_FINANCIEROS = "rendFinancieros";
        public static final String G_DETALLE_RENDIMIENTO = "detalleRendFinancieros";
        public static final String I_CODIGO_RETENIDO = "retenido";
        public static final String I_IDENTIFICACION_RETENIDO = "idRetenido";
        public static final String I_PARTE_RELACIONADA_RETENIDO = "parteRelFid";
        public static final String TIPO_RETENIDO = "tipoRete";
        /**
         * Holds "denoBenefi", the same string as Fideicomisos.RAZON_SOCIAL_BENEFICIARIO.
         */
        public static final String RAZON_SOCIAL_RETENIDO = "denoBenefi";
        public static final String G_AHORRO_PERSONA_NATURAL = "ahorroPN";
        public static final String G_CUENTA_EXENTA = "ctaExenta";
        public static final String I_TOTAL_DEPOSITO = "totalDep";
        public static final String I_RENDIMIENTO_GENERADO = "rendGen";
        public static final String G_RETENCIONES = "retenciones";
        public static final String G_DETALLE_RETENCION = "detRet";
        public static final String G_PAGO_EXTERIOR = "pagoExterior";
        public static final String I_ESTABLECIMIENTO_RETENCION = "estabRetencion";
        public static final String I_PUNTO_EMISION_RETENCION = "ptoEmiRetencion";
        public static final String I_SECUENCIAL_RETENCION = "secRetencion";
        public static final String I_AUTORIZACION_RETENCION = "autRetencion";
        public static final String I_FECHA_EMISION_RETENCION = "fechaEmiRet";

        /**
         * A separate pair from the "air"/"detalleAir" names in Compras and Recaps; note that
         * "detalleAirRen" ends in "Ren", not "Rend" as in "airRend".
         */
        public static final String G_AIR_RENDIMIENTO = "airRend";
        public static final String G_DETALLE_AIR_RENDIMIENTO = "detalleAirRen";
        public static final String I_DEPOSITO_AIR_RENDIMIENTO = "deposito";
    }

    /**
     * Values here mix cases: "TipoIDInformante", "IdInformante", "Anio" and "Mes" begin with a
     * capital while the rest do not, so any exact string comparison must keep that case.
     */
    public class Cabecera {

        public static final String G_IVA = "iva";
        public static final String I_TIPO_ID_INFORMANTE = "TipoIDInformante";
        public static final String I_ID_INFORMANTE = "IdInformante";
        public static final String I_RAZON_SOCIAL = "razonSocial";

        public static final String I_ANIO = "Anio";
        public static final String I_MES = "Mes";
        public static final String I_CODIGO_OPERATIVO = "codigoOperativo";
        public static final String I_NUMERO_ESTABLEC_RUC = "numEstabRuc";
        public static final String I_TOTAL_VENTAS = "totalVentas";
    }

    public class Pagos {

        public static final String I_PAGO_LOCAL_EXTERIOR = "pagoLocExt";
        public static final String I_TIPO_REGIMEN_EXTERIOR = "tipoRegi";
        public static final String I_PAIS_DESTINO_PAGO_REGIMEN_GENERAL = "paisEfecPagoGen";
        public static final String I_PAIS_DESTINO_PAGO_PARAISO_FISCAL = "paisEfecPagoParFis";
        public static final String I_DENOMINACION_REGIMEN_FISCAL = "denopagoRegFis";
        public static final String I_PAIS_DESTINO_PAGO = "paisEfecPago";
        /**
         * I_PAGO_REGIMEN_FISCAL_PREFERENTE and I_PAGO_REGIMEN_FISCAL_PREF both hold "pagoRegFis",
         * so either constant yields the same name.
         */
        public static final String I_PAGO_REGIMEN_FISCAL_PREFERENTE = "pagoRegFis";
        public static final String I_APLICA_DOBLE_TRIBUTACION = "aplicConvDobTrib";
        public static final String I_PAGO_SUJETO_RETENCION = "pagExtSujRetNorLeg";
        public static final String I_PAGO_REGIMEN_FISCAL_PREF = "pagoRegFis";
    }

    /**
     * Only single field names are declared here, all ending in "Air"; the G_AIR group names are
     * held in Compras and Recaps.
     */
    public class AIR {

        public static final String I_CODIGO_RETENCION_AIR = "codRetAir";
        public static final String I_BASE_IMPONIBLE_AIR = "baseImpAir";
        public static final String I_PORCENTAJE_AIR = "porcentajeAir";
        public static final String I_VALOR_RETENIDO_AIR = "valRetAir";
    }
}
