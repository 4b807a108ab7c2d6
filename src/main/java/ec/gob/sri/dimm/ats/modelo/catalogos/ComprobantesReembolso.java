/*
 * Static catalogs from voucher-type code to description, filled once when the class loads. Two
 * maps hold the reimbursement voucher types of an earlier and a later period, and a third holds
 * two credit-note codes.
 */
package ec.gob.sri.dimm.ats.modelo.catalogos;

import java.util.Hashtable;
import java.util.Map;

public class ComprobantesReembolso {


    public static Map<String, String> comprobantesConReembolso_2013_FEB_2015 = new Hashtable<String, String>();
    public static Map<String, String> comprobantesConReembolso_DESDE_MAR_2015 = new Hashtable<String, String>();
    public static Map<String, String> codigosComprobantesReembolsoResta = new Hashtable<String, String>();

    static {
        comprobantesConReembolso_2013_FEB_2015.put("41", "Comprobante de venta emitido por reembolso");
        //Desde Marzo del 2015
        comprobantesConReembolso_DESDE_MAR_2015.put("41", "Comprobante de venta emitido por reembolso");
        comprobantesConReembolso_DESDE_MAR_2015.put("47", "Nota de Credito por Reembolso Emitida por Intermediario");
        comprobantesConReembolso_DESDE_MAR_2015.put("48", "Nota de Debito por Reembolso Emitida por Intermediario");

        codigosComprobantesReembolsoResta.put("04", "Nota de credito");
        codigosComprobantesReembolsoResta.put("47", "Nota de Credito por Reembolso Emitida por Intermediario");
    }
}
