/*
 * Holds the fixed values the program reads: year thresholds, yes/no flags, identification type
 * codes with their labels, two-decimal amounts, catalog keys, and lists of document code strings
 * grouped as adding, subtracting or reimbursement. Each list has a _DESDE_MARZO_2015 variant with
 * different members, so a caller picks one set or the other. The static blocks run once, in
 * declaration order, when the class first loads, so every field is filled before other code can
 * read it.
 */
package ec.gob.sri.dimm.ats.modelo.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Constantes {

  public static final int ANIO_CAMBIO_VALIDACIONES_2013 = 2013;
  public static final int ANIO_2015 = 2015;

  /**
   * GregorianCalendar takes a zero-based month, so 9 here is the tenth month.
   */
  public static final Calendar FECHA_VIGENCIA_ECUAPASS = new GregorianCalendar(2012, 9, 1);

  public static final String CODIGO_OPERATIVO = "IVA";

  public static final String SI = "SI";
  public static final String NO = "NO";

  // TIPO ID Comprador
  public static final String CEDULA = "C";
  public static final String CEDULA_TEXTO = "CEDULA";

  public static final String PASAPORTE = "P";
  public static final String PASAPORTE_TEXTO = "PASAPORTE/IDENTIFICACION TRIBUTARIA DEL EXTERIOR";
  public static final String RUC = "R";
  public static final String RUC_TEXTO = "RUC";

  public static final String CONSUMIDOR_FINAL = "F";
  public static final String CONSUMIDOR_FINAL_TEXTO = "CONSUMIDOR FINAL";

  public static final String PLACA = "L";
  public static final String PLACA_TEXTO = "PLACA o RAMV/CPN";

  /**
   * Each amount is built from a two-decimal string, so it has scale 2; BigDecimal.equals checks
   * scale, so a 500 with scale 0 is not equal to QUINIENTOS, while compareTo returns 0.
   */
  public static final BigDecimal QUINIENTOS = new BigDecimal("500.00");

  public static final BigDecimal CIEN = new BigDecimal("100.00");

  public static final BigDecimal MIL = new BigDecimal("1000.00");
  public static final BigDecimal MARGEN_ERROR = new BigDecimal("5.00");

  public static final int ANIO_2024 = 2024;

  /**
   * new BigDecimal("0").equals(CERO_BIG) is false because the scales differ, but compareTo gives
   * 0.
   */
  public static final BigDecimal CERO_BIG = new BigDecimal("0.00");
  public static final String CERO = "0";
  public static final String CEROS = "000";
  public static final String CERO_CERO = "0.00";
  public static final String UNO = "1";
  
  /**
   * These hold the same strings as the "04" entry of the subtracting lists and the "05" entry of
   * the adding lists.
   */
  public static final String CREDITO= "04";
  public static final String DEBITO = "05";
  
  public static final String BOLETOS = "08";
  public static final String TIQUETES = "09";
  
  public static final String PAGO_LOCAL = "01";
  
  public static final String COMPROBANTE_41 = "41";
  public static final String PERSONA_NATURAL = "PERSONA NATURAL";
  public static final String COD_PERSONA_NATURAL = "01";
  public static final String SOCIEDAD = "SOCIEDAD";
  public static final String COD_SOCIEDAD = "02";

  // SUSTENTO del caso especial
  public static final String SUSTENTO_CASO_ESPECIAL = "00";

  public static final String CODIGO_ECUADOR = "593";

  public static final Map<String, String> CATALOGOS_SUJETO;

  static {
    // LinkedHashMap keeps insertion order, so iteration yields R, C, P, F, L; the unmodifiable
    // wrapper makes put or remove throw UnsupportedOperationException, and an unknown code looks
    // up as null.
    Map<String, String> tmp = new LinkedHashMap<String, String>();
    tmp.put(RUC, RUC_TEXTO);
    tmp.put(CEDULA, CEDULA_TEXTO);
    tmp.put(PASAPORTE, PASAPORTE_TEXTO);
    tmp.put(CONSUMIDOR_FINAL, CONSUMIDOR_FINAL_TEXTO);
    tmp.put(PLACA, PLACA_TEXTO);
    CATALOGOS_SUJETO = Collections.unmodifiableMap(tmp);
  }

  /**
   * contains compares with String.equals, so codes must match exactly, leading zeros included: "5"
   * does not match "05".
   */
  public static final List<String> COMPROBANTES_VENTA_SUMAN;

  static {
    COMPROBANTES_VENTA_SUMAN = new ArrayList<String>();
    COMPROBANTES_VENTA_SUMAN.add("18");
    COMPROBANTES_VENTA_SUMAN.add("05");
    COMPROBANTES_VENTA_SUMAN.add("48");
    COMPROBANTES_VENTA_SUMAN.add("49");
    COMPROBANTES_VENTA_SUMAN.add("50");
    COMPROBANTES_VENTA_SUMAN.add("52");
    COMPROBANTES_VENTA_SUMAN.add("44");
  }

  /**
   * Against COMPROBANTES_VENTA_SUMAN, this drops "48" and adds "370", "371" and "373"; "48" joins
   * this variant's reimbursement list instead.
   */
  public static final List<String> COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015;

  static {
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015 = new ArrayList<String>();
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("18");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("05");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("49");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("50");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("52");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("44");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("370");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("371");
    COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.add("373");
  }

  public static final List<String> COMPROBANTES_VENTA_RESTAN;

  static {
    COMPROBANTES_VENTA_RESTAN = new ArrayList<String>();
    COMPROBANTES_VENTA_RESTAN.add("04");
    COMPROBANTES_VENTA_RESTAN.add("47");
    COMPROBANTES_VENTA_RESTAN.add("51");
  }

  /**
   * Against the earlier list, "47" moves to COMPROBANTES_VENTA_RESTAN_REEMBOLSO_DESDE_MARZO_2015
   * and "372" is added.
   */
  public static final List<String> COMPROBANTES_VENTA_RESTAN_DESDE_MARZO_2015;

  static {
    COMPROBANTES_VENTA_RESTAN_DESDE_MARZO_2015 = new ArrayList<String>();
    COMPROBANTES_VENTA_RESTAN_DESDE_MARZO_2015.add("04");
    COMPROBANTES_VENTA_RESTAN_DESDE_MARZO_2015.add("51");
    COMPROBANTES_VENTA_RESTAN_DESDE_MARZO_2015.add("372");
  }

  public static final List<String> COMPROBANTES_VENTA_REEMBOLSO;

  static {
    COMPROBANTES_VENTA_REEMBOLSO = new ArrayList<String>();
    COMPROBANTES_VENTA_REEMBOLSO.add("41");
  }

  public static final List<String> COMPROBANTES_VENTA_REEMBOLSO_DESDE_MARZO_2015;

  static {
    COMPROBANTES_VENTA_REEMBOLSO_DESDE_MARZO_2015 = new ArrayList<String>();
    COMPROBANTES_VENTA_REEMBOLSO_DESDE_MARZO_2015.add("41");
    COMPROBANTES_VENTA_REEMBOLSO_DESDE_MARZO_2015.add("48");
  }

  public static final List<String> COMPROBANTES_VENTA_RESTAN_REEMBOLSO_DESDE_MARZO_2015;

  static {
    COMPROBANTES_VENTA_RESTAN_REEMBOLSO_DESDE_MARZO_2015 = new ArrayList<String>();
    COMPROBANTES_VENTA_RESTAN_REEMBOLSO_DESDE_MARZO_2015.add("47");
  }

  public static final String CAT_TIPOS_FIDEICOMISOS = "TIPOFIDE";
  public static final String CAT_FORMAS_PAGO = "FORMPAGO";
  public static final String CAT_EXPORTACION_DE = "TIPOSEXP";
  public static final String TIPOS_REGIMEN_DEL_EXTERIOR = "TIPOREGIMENEXT";

  public static final String CAT_TARJETAS_CRED = "TARJCRED";
  public static final String CAT_TIPOS_PROVEEDORES = "TIPOSIDPROV";

  /**
   * Reads two-digit day, two-digit month and four-digit year separated by slashes; one instance
   * serves every caller.
   */
  public static final SimpleDateFormat FORMATO_FECHA = new SimpleDateFormat("dd/MM/yyyy");

  public static final String FECHA_COMPROBANTE = "FECHA_COMPROBANTE";
  public static final String FECHA_REGISTRO = "FECHA_REGISTRO";

  /**
   * DIV_GRAVADOS is DIV_PERS_NAT_RES plus "A", so startsWith("345") matches both while equals
   * tells them apart.
   */
  public static final String DIV_PERS_NAT_RES = "345";
  public static final String DIV_GRAVADOS = "345A";

  public static final String DIV_SOC_PARA_FISC = "346";

  /**
   * Same string as PAGO_LOCAL and COD_PERSONA_NATURAL, so the value "01" alone cannot show which
   * constant produced it.
   */
  public static final String PAGO_NO_RESIDENTE_REGIMEN_GENERAL = "01";
}
