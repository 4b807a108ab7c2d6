/*
 * Holds the Spanish text that validators show when a field is missing, badly formatted or out of
 * range. Most public messages are built by joining a private field label to a prefix such as
 * INGRESAR, SELECCIONAR or VALOR. Format errors also add a suffix such as DIGITOS, and the %s
 * templates are filled in with String.format. Every member is a compile-time constant, so its text
 * is copied into each class that reads it, and those classes must be recompiled after a change.
 */
package ec.gob.sri.dimm.ats.modelo.util;

/**
 * Mensajes de validación de los plugin
 *
 *
 */
public final class Mensajes {

    /**
     * Private labels like this one are used only inside the composed MSG_ messages of this class
     * and are never shown alone.
     */
    private static final String COMPENSACION_DE_IVA_DINERO_ELECTRONICO = "Compensación de IVA dinero electrónico";
    private static final String COMPENSACION_SOLIDARIDAD = "Compensación de IVA por ley de solidaridad";

    /**
     * Complete messages for the identification fields, shown as written with no placeholder.
     */
    public static final String NOT_NULL_TIPO_IDENTIFICACION = "Debe seleccionar el tipo de identificación";
    public static final String NOT_NULL_IDENTIFICACION = "Debe escribir el número de identificación";
    public static final String NOT_NULL_RAZON_SOCIAL = "Debe ingresar la Razón Social";

    /**
     * These prefixes end so that a label appended directly reads as a sentence, e.g. INGRESAR +
     * "Monto IVA" gives "Debe ingresar el valor de Monto IVA".
     */
    public static final String INGRESAR = "Debe ingresar el valor de ";
    public static final String SELECCIONAR = "Debe seleccionar el tipo de ";
    public static final String ESCOGER = "Debe escoger el valor ";
    /**
     * Unlike the prefixes above, the GEN_ templates take the label through String.format, e.g.
     * String.format(GEN_INGRESAR, "X") yields "Debe ingresar el valor X".
     */
    public static final String GEN_INGRESAR = "Debe ingresar el valor %s";
    public static final String GEN_SELECCIONAR = "Debe seleccionar el valor %s";
    /**
     * Opens the format-error messages, which go on with a label and then a suffix such as DIGITOS.
     */
    private static final String VALOR = "El valor ";

    /**
     * Números
     */
    public static final String NUMEROS = " debe ser solo números. ";
    /**
     * The suffixes start and end with a space, so they can sit between a label and further text
     * without extra spacing.
     */
    public static final String NUMEROS_NO_CERO = " debe ser solo números. Diferente de cero. ";
    public static final String DIGITOS = " debe ser 12 enteros y 2 decimales. ";
    public static final String PORCENTAJE = " debe 2 enteros y 2 decimales o 100";

    /**
     * Número de digitos
     */
    public static final String M_SIZE_TRES = "3 dígitos. ";
    /**
     * Size hints start with a space so they can follow a sentence that already ends in a period.
     */
    public static final String M_SIZE_UNO_NUEVE = " Mínimo 1 dígito, máximo 9. ";
    public static final String M_SIZE_CUATRO_NUEVE = " Mínimo 3 dígitos, máximo 49. ";

    public static final String M_NO_CERO = "Diferente de cero. ";

    /**
     * Cruces de Fecha
     */
    public static final String FECHA_PERIODO = "La fecha de %s debe ser %s a la fecha del período informado";
    /**
     * Date templates take their arguments in order: the field name, a comparison word, and for the
     * micro-enterprise variants the reference date or period, e.g. String.format(FECHA_MICRO,
     * "emisión", "menor", fecha).
     */
    public static final String FECHA_MICRO = "La fecha de %s debe ser %s a la fecha del registro contable %s para microempresas";
    public static final String FECHA_MICRO_COMPROBANTE = "La fecha de %s debe ser %s a la fecha del comprobante de venta %s para microempresas";
    public static final String FECHA_MICRO_RANGO = "La fecha de %s debe pertenecer al período informado %s para microempresas";
    public static final String ANIO_PERIODO = "El año de %s debe ser %s a la fecha del período informado";
    /**
     * A plain message with no placeholder, unlike ANIO_PERIODO above.
     */
    public static final String MSG_ANIO = "Debe ingresar un año válido";

    /**
     * Field labels: the public ones can be composed by callers, while the private ones feed only
     * the MSG_ constants of this class.
     */
    private static final String TIPO_COMPROBANTE = "Comprobante";
    public static final String NUM_AUTORIZACION = "No. autorización";
    public static final String ESTABLECIMIENTO = "Establecimiento";
    public static final String PUNTO_EMISION = "Punto de emisión";
    public static final String SECUENCIAL = "Secuencial";
    public static final String AUTORIZACION = "Autorización";
    public static final String DENOMINACION = "Denominación del régimen fiscal preferente o jurisdicción de menor imposición";

    /**
     * Private tax labels, combined below into pairs of a required-value message (INGRESAR) and a
     * format-error message (VALOR plus DIGITOS).
     */
    private static final String BASE_IVA_CERO = "Tarifa IVA 0% ";
    private static final String BASE_IVA_NO_CERO = "Tarifa IVA diferente de 0%";
    private static final String BASE_NO_IVA = "No objeto de IVA";
    private static final String BASE_EXCENTA_IVA = "Base Imponible Exenta de IVA";
    private static final String MONTO_IVA = "Monto IVA";
    private static final String RET_IVA = "Valor Retenido IVA";
    private static final String RET_IR = "Valor Retenido Renta";
    /**
     * Public, unlike its neighbours, so it can serve as a label on its own and also inside
     * MSG_REG_RETENCION_IVA_10.
     */
    public static final String MSG_RETENCION_IVA_10 = "Valor retenido IVA 10%";
    public static final String RET_ICE = "Monto Retenido ICE";
    private static final String MONTO_ICE = "Monto ICE";

    /**
     * Date and deposit labels, public so that callers can put them into the FECHA_ templates or
     * after the generic prefixes.
     */
    public static final String FECHA_EMISION = "Fecha de Emisión";
    public static final String FECHA_TRANS = "Fecha de Transacción";
    public static final String FECHA_PAGO = "Fecha de pago";
    public static final String TOTAL_DEPOSITO = "Total Depósito";

    /**
     * Size hint whose range matches the 5 to 500 characters of Regex.REGEX_NUM_5_A_500.
     */
    public static final String M_SIZE_5_500 = " Mínimo 5 caracteres, máximo 500. ";

    /**
     * Joined at compile time from the constants above; this one reads "Debe seleccionar el tipo de
     * Comprobante".
     */
    public static final String MSG_TIPO_COMPROBANTE = SELECCIONAR + TIPO_COMPROBANTE;
    /**
     * Each tax field gets a pair: MSG_ for a missing value and MSG_REG_ for a value in the wrong
     * format.
     */
    public static final String MSG_BASE_IVA_CERO = INGRESAR + BASE_IVA_CERO;
    public static final String MSG_REG_BASE_IVA_CERO = VALOR + BASE_IVA_CERO + DIGITOS;
    public static final String MSG_BASE_IVA_NO_CERO = INGRESAR + BASE_IVA_NO_CERO;
    public static final String MSG_REG_BASE_IVA_NO_CERO = VALOR + BASE_IVA_NO_CERO + DIGITOS;
    public static final String MSG_BASE_EXCENTA_IVA = INGRESAR + BASE_EXCENTA_IVA;
    public static final String MSG_REG_BASE_EXCENTA_IVA = VALOR + BASE_EXCENTA_IVA + DIGITOS;

    /**
     * For example, MSG_REG_MONTO_IVA reads "El valor Monto IVA debe ser 12 enteros y 2 decimales.
     * ".
     */
    public static final String MSG_MONTO_IVA = INGRESAR + MONTO_IVA;
    public static final String MSG_REG_MONTO_IVA = VALOR + MONTO_IVA + DIGITOS;
    public static final String MSG_BASE_NO_IVA = INGRESAR + BASE_NO_IVA;
    public static final String MSG_REG_BASE_NO_IVA = VALOR + BASE_NO_IVA + DIGITOS;
    public static final String MSG_RET_IVA = INGRESAR + RET_IVA;
    public static final String MSG_REG_RET_IVA = VALOR + RET_IVA + DIGITOS;
    public static final String MSG_RET_IR = INGRESAR + RET_IR;
    public static final String MSG_REG_RET_IR = VALOR + RET_IR + DIGITOS;

    /**
     * The same missing-value and format-error scheme, applied to ICE and to the two compensation
     * labels.
     */
    public static final String MSG_MONTO_ICE = INGRESAR + MONTO_ICE;
    public static final String MSG_MONTO_COMPENSACION_SOLIDARIDAD = INGRESAR + COMPENSACION_SOLIDARIDAD;
    public static final String MSG_MONTO_COMPENSACION_ELECTRONICO = INGRESAR + COMPENSACION_DE_IVA_DINERO_ELECTRONICO;
    public static final String MSG_REG_MONTO_ICE = VALOR + MONTO_ICE + DIGITOS;
    public static final String MSG_REG_COMPENSACION_SOLIDARIDAD = VALOR + COMPENSACION_SOLIDARIDAD + DIGITOS;
    public static final String MSG_REG_COMPENSACION_ELECTRONICO = VALOR + COMPENSACION_DE_IVA_DINERO_ELECTRONICO + DIGITOS;
    /**
     * Built from INGRESAR and the public label, so it reads "Debe ingresar el valor de Valor
     * retenido IVA 10%".
     */
    public static final String MSG_REG_RETENCION_IVA_10 = INGRESAR + MSG_RETENCION_IVA_10;

    /**
     * A complete message, used as is.
     */
    public static final String MSG_NUMERO_CAJAS = "Debe ingresar un número de cajas de banano válido";

}
