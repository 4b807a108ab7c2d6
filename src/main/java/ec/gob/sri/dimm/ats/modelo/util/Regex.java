/*
 * Collects the source strings of regular expressions that validators use to check field text.
 * Patterns with ^ and $ are anchored. The others constrain the whole value only when run with
 * String.matches or Matcher.matches. Patterns containing %s must first be filled in with
 * String.format. The value patterns that follow accept either 0 or a number with no leading zero
 * and at most 12 integer digits, with optional exactly two decimals; the sales variant also allows
 * a leading minus and leading zeros.
 */
package ec.gob.sri.dimm.ats.modelo.util;

public final class Regex {
    // REGEX RAZON SOCIAL
    public static final String REGEX_RAZON_SOCIAL_5 = "^[A-Z0-9]{1}[A-Z0-9\\s]{4,499}$";
    public static final String REGEX_RAZON_SOCIAL = "^[A-Z0-9]{1}[A-Z0-9\\s]{0,499}$";
    public static final String REGEX_RAZON_SOCIAL_2 = "^[A-Z0-9]{1}[A-Z0-9\\s]{1,499}$";

    // TEXTOS-ALFANUMERICOS
    public static final String REGEX_LETRAS_NUMEROS_ESPACIOS = "[a-zA-Z0-9\\s]*"; //patrón que cumple con una cadena alfanumérica y espacios. La cadena puede ser vacía
    public static final String REGEX_LETRAS_ESPACIOS = "[a-zA-Z\\s]*";            //patrón que cumple con una cadena alfabética y espacios. La cadena puede ser vacía
    public static final String REGEX_LETRAS_NUMEROS = "[a-zA-Z0-9]+";             //patrón que cumple con una cadena alfanumérica. La cadena debe ser de al menos un caracter
    public static final String REGEX_LETRAS_NUMEROS_SIZE_15 = "^[a-zA-Z0-9]{15}$";
    /**
     * Fill the %s with a count through String.format, e.g. 8 gives ^[a-zA-Z0-9]{8}.
     */
    public static final String REGEX_LETRAS_NUMEROS_SIZE = "^[a-zA-Z0-9]{%s}";

    // REGEX NUMEROS
    public static final String REGEX_NUM = "[0-9]*";                              //patrón que cumple con una cadena numérica
    public static final String REGEX_NUM_SIZE = "\\d{%s}";                        //patrón que cumple con una cadena numérica, con %s dígitos

    public static final String REGEX_NUM_SIZE_CUATRO = "\\d{4}";                  //patrón que cumple con una cadena numérica, con 4 dígitos

    /**
     * The lookbehind runs after three digits are consumed and rejects them if they were 000, so
     * 001 passes and 000 fails; the next line does the same for a single 0.
     */
    public static final String REGEX_NUM_SIN_000 = "\\d{3}(?<!000)";              //patrón que cumple con una cadena numerica, 3 numeros diferente a 000
    public static final String REGEX_NUM_SIN_0 = "\\d{1}(?<!0)";              //patrón que cumple con una cadena numerica, 1 numeros diferente a 0

    public static final String REGEX_NUM_000 = "\\d{3}";                          //patrón que cumple con una cadena numerica, 3 numeros

    public static final String REGEX_NUM_UNO_NUEVE = "\\d{1,9}";                  //patrón que cumple con una cadena numerica, desde 1 a 9 digitos
    public static final String REGEX_NUM_TRES_CUATRONUEVE = "\\d{3,49}";          //patrón que cumple con una cadena numerica, desde 3 a 49 digitos
    public static final String REGEX_NUM_DOS_OCHO = "\\d{2,8}";  //patrón que cumple con una cadena numerica, desde 2 a 8 digitos
    /**
     * Despite the name, this accepts uppercase letters, digits and whitespace, not only digits.
     */
    public static final String REGEX_NUM_5_A_500 = "[A-Z0-9\\s]{5,500}";          //patrón que cumple mínimo 5 caracteres, máximo 500

    /**
     * Leading zeros are allowed, but a non-zero digit must follow: 007 passes, while 000 and the
     * empty string fail.
     */
    public static final String REGEX_NUM_NO_CERO = "^0*([1-9]\\d{0,})$";          //patrón que cumple solo números y diferente de cero. La cadena debe ser de al menos un caracter

    // EXPRESION REGULAR PARA VALIDAR FORMATO DE VALORES
    public static final String REGEX_FORMATO_VALORES = "^((0{1})|(([1-9]{1}))([0-9]{0,11}))(\\.[0-9]{2})?$";

    // EXPRESION REGULAR PARA VALIDAR FORMATO DE VALORES PARA VENTAS
    public static final String REGEX_FORMATO_VALORES_VENTAS = "[0-9]{1,12}\\.[0-9]{2}|[0-9]{1,12}|[\\-][0-9]{1,12}\\.[0-9]{2}|[\\-][0-9]{1,12}";

    // EXPRESION REGULAR PARA VALIDAR FORMATO DE PORCENTAJES
    public static final String REGEX_FORMATO_PORCENTAJE = "^[0-9]{1,3}+(\\.[0-9]{2})?$";

    // EXPRESION REGULAR PARA VALIDAR FORMATO SOLO PRECIO DE BANANO
    public static final String REGEX_FORMATO_PRECIO_BANANO = "^[0-9]{1,2}+(\\.[0-9]{2})?$";

    // EXPRESION REGULAR PARA VALIDAR CORREO ELECTRONICO
    public static final String REGEX_MAIL = "(\\w+([!#$%\\-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)";
}
