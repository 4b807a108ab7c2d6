/*
 * Supplies static helpers to the validators and importers: parsing numeric text, percentage and
 * sum arithmetic, date comparisons, reading values from XML elements, and writing, moving and
 * locating files under the user's home. The date methods share the two static calendars FECHA_UNO
 * and FECHA_DOS as scratch space. Each call loads its inputs into them and zeroes the time of day
 * before comparing, so no result depends on an earlier call. The month-and-year period checks also
 * reset the caller's Calendar in place.
 */
package ec.gob.sri.dimm.ats.modelo.util;

import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public final class Util {

    /**
     * Scratch calendars reused by every date method; their contents mean something only inside a
     * single call.
     */
    private static final Calendar FECHA_UNO = new GregorianCalendar();
    private static final Calendar FECHA_DOS = new GregorianCalendar();

    /**
     * Named signs that match the result of compareTo, for callers that pick a comparison
     * direction.
     */
    public static final int MAYOR_QUE = 1;
    public static final int MENOR_QUE = -1;
    public static final int IGUAL_QUE = 0;

    /**
     * Obtiene el objeto entero correspondiente al valor ingresado
     *
     * @param valor
     * @return
     */
    public static Integer getInteger(String valor) {
        // Throws NumberFormatException for text that is not a plain integer, such as "12.5" or "".
        return new Integer(valor);
    }

    /**
     * Obtiene el BigDecimal correspondiente al valor numérico ingresado
     *
     * @param valor
     * @return
     */
    public static BigDecimal getBigDecimal(String valor) {
        // new BigDecimal keeps the scale as written, so "5.0" and "5.00" differ under equals but
        // not under compareTo; text like "1,5" throws NumberFormatException.
        return new BigDecimal(valor);
    }

    /**
     * Obtiene el doble correspondiente al valor numérico ingresado
     *
     * @param valor
     * @return
     */
    public static Double getDouble(String valor) {
        return Double.parseDouble(valor);
    }

    /**
     * Obtiene el BigDecimal correspondiente al porcentaje calculado entre un
     * valor base y un porcentaje ingresado.
     *
     * @param base
     * @param pct
     * @return
     */
    public static BigDecimal getPorcentaje(BigDecimal base, BigDecimal pct) {
        // Multiplies before dividing so no precision is lost, divides by Constantes.CIEN, then
        // rounds to two decimals with banker's rounding: a quotient of 0.125 becomes 0.12 and
        // 0.135 becomes 0.14.
        return base.multiply(pct).divide(Constantes.CIEN, 2, RoundingMode.HALF_EVEN);
    }

    /**
     *
     * @param fecha
     * @param periodoFiscal
     * @return
     */
    public static boolean isFechasIgualesMesAnio(Date fecha, Calendar periodoFiscal) {
        // Day and time are ignored, and periodoFiscal is only read here, unlike in the period
        // methods below.
        FECHA_UNO.setTime(fecha);

        if ((FECHA_UNO.get(Calendar.MONTH) == periodoFiscal.get(Calendar.MONTH)) && (FECHA_UNO.get(Calendar.YEAR) == periodoFiscal.get(Calendar.YEAR))) {
            return true;
        }

        return false;
    }

    /**
     * para comparar si la fecha es menor o igual al periodo
     *
     * @param fecha
     * @param periodoFiscal
     * @return
     */
    public static boolean isFechaMenorIgualPeriodoMesAnio(Date fecha, Calendar periodoFiscal) {
        FECHA_UNO.setTime(fecha);
        // Moving both values to the first of the month and zeroing the time leaves only month and
        // year to compare, so the 20th and the 5th of the same month count as equal and return
        // true. The caller's periodoFiscal is changed in place by these steps.
        FECHA_UNO.set(Calendar.DAY_OF_MONTH, 1);
        periodoFiscal.set(Calendar.DAY_OF_MONTH, 1);
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(periodoFiscal);
        if (FECHA_UNO.compareTo(periodoFiscal) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * para comparar si el anio es menor igual al periodo
     *
     * @param anio
     * @param periodoFiscal
     * @return
     */
    public static boolean isAnioMenorIgualPeriodo(String anio, Calendar periodoFiscal) {
        // Compares text, not numbers, so it follows numeric order only when anio has as many
        // digits as the fiscal year; anio must not be null.
        String anioFiscal = String.valueOf(periodoFiscal.get(Calendar.YEAR));
        if (anio.compareTo(anioFiscal) <= 0) {
            return true;
        }
        return false;
    }
    /**
     * Verifica si fecha es mayor o igual que el periodo fiscal. Este método
     * verifica solo mes y año.
     *
     * @param fecha
     * @param periodoFiscal
     */
    public static boolean isFechaMayorIgualPeriodoMesAnio(Date fecha, Calendar periodoFiscal) {
        FECHA_UNO.setTime(fecha);
        // Uses the same month-and-year reduction as isFechaMenorIgualPeriodoMesAnio, including the
        // in-place change to periodoFiscal; a date in the same month as the period returns true.
        FECHA_UNO.set(Calendar.DAY_OF_MONTH, 1);

        periodoFiscal.set(Calendar.DAY_OF_MONTH, 1);
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(periodoFiscal);
        if (FECHA_UNO.compareTo(periodoFiscal) >= 0) {
            return true;
        }
        return false;
    }

    /**
     *
     * Verifica si fechaUno es mayor o igual que fechaDos. Este método verifica
     * día, mes y año. No verifica hora, minuto ni segundos.
     *
     * @param fechaUno
     * @param fechaDos
     * @return
     */
    public static boolean isFechaMayorIgual(Date fechaUno, Date fechaDos) {
        FECHA_UNO.setTime(fechaUno);
        FECHA_DOS.setTime(fechaDos);

        // With the time zeroed, two moments on the same day compare as equal, so 23:59 and 00:01
        // of one day return true in either order.
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(FECHA_DOS);

        if (FECHA_UNO.compareTo(FECHA_DOS) >= 0) {
            return true;
        }

        return false;
    }

    /**
     *
     * @param fechaUno
     * @param fechaDos
     * @return
     */
    public static boolean isFechaMenorIgual(Date fechaUno, Date fechaDos) {
        FECHA_UNO.setTime(fechaUno);
        FECHA_DOS.setTime(fechaDos);

        // The same day-level comparison as isFechaMayorIgual, in the opposite direction.
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(FECHA_DOS);

        if (FECHA_UNO.compareTo(FECHA_DOS) <= 0) {
            return true;
        }

        return false;
    }

    /**
     *
     * @param fechaUno
     * @param fechaDos
     * @return
     */
    public static boolean isFechaMenorUnAnio(Date fechaUno, Date fechaDos) {
        FECHA_UNO.setTime(fechaUno);
        FECHA_DOS.setTime(fechaDos);
        // Shifts the reference date back one year before comparing; Calendar turns 29 February
        // into 28 February when the earlier year has no leap day.
        FECHA_DOS.add(Calendar.YEAR, -1);

        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(FECHA_DOS);

        // The test is strict: fechaUno exactly one year before fechaDos returns false, and one day
        // later returns true. A fechaUno after fechaDos also returns true, since no upper bound is
        // checked.
        if (FECHA_DOS.before(FECHA_UNO)) {
            return true;
        }

        return false;
    }

    /**
     * Zeroes only the clock fields and keeps the date and time zone, so compareTo afterwards
     * differs only by day, month and year.
     */
    private static void limpiarInformacionTiempo(Calendar fecha) {
        fecha.set(Calendar.HOUR_OF_DAY, 0);
        fecha.set(Calendar.MINUTE, 0);
        fecha.set(Calendar.SECOND, 0);
        fecha.set(Calendar.MILLISECOND, 0);
    }

    /**
     *
     * @param valorUno
     * @param valorDos
     * @return
     */
    public static BigDecimal sumar(String valorUno, String valorDos) {
        // Null or non-numeric text throws; the sum keeps the larger scale, e.g. "1.5" + "2.25" =
        // 3.75.
        return getBigDecimal(valorUno).add(getBigDecimal(valorDos));
    }

    /**
     *
     * @param valores
     * @return
     */
    public static BigDecimal sumarValores(String... valores) {
        // With no arguments the loop does not run and ZERO is returned.
        BigDecimal totalSuma = BigDecimal.ZERO;

        for (String valor : valores) {
            totalSuma = totalSuma.add(getBigDecimal(valor));
        }
        return totalSuma;
    }

    /**
     *
     * @param valorBase
     * @param valorNuevo
     * @param margenError
     * @return
     */
    public static boolean isMargenErrorMasMenos(BigDecimal valorBase, String valorNuevo, BigDecimal margenError) {
        // Both bounds are inclusive: base 10.00 with margin 0.05 accepts 9.95 to 10.05, so "10.05"
        // gives true and "10.06" gives false.
        if ((getBigDecimal(valorNuevo).compareTo(valorBase.subtract(margenError)) >= 0)
                && (getBigDecimal(valorNuevo).compareTo(valorBase.add(margenError)) <= 0)) {
            return true;
        }
        return false;
    }

    /**
     * Verifica si todo el contenido de una cadena es 0.
     *
     * @param valor
     * @return
     */
    public static boolean isSoloCeros(String valor) {
        // Zeros become spaces and trim drops them, so "000" gives true, while "0.00" gives false
        // because of the dot. The empty string and a string of spaces also give true.
        return valor.replaceAll("0", " ").trim().isEmpty();
    }

    /**
     * Obtiene una cadena rellenada por el caracter con la longitud especificada
     *
     * @param valor
     * @param longitud
     * @return
     */
    public static String getCadenaFormateada(String valor, String longitud, Character exp) {
        // All whitespace is removed first, so the only spaces left are the left padding from %Ns,
        // and those become exp: "12" with longitud "5" and '0' gives "00012". A value already
        // longer than longitud is returned whole, and longitud must be digits or String.format
        // throws.
        return String.format("%" + longitud + "s", valor.trim().replaceAll("\\s+", "")).replace(' ', exp.charValue());
    }

    public static String dateToStringWithFormat(Date date, String pattern) {
        // The formatter is built before the null check, so an invalid pattern throws even when
        // date is null. Each call gets a new instance, so callers never share a SimpleDateFormat.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        if (date == null) {
            return "";
        }
        return sdf.format(date);
    }

    /**
     * Convierte un String (SI/NO) a Booleano (true/false)
     *
     * @param elemento
     * @return
     */
    public static boolean importarBooleano(final Element elemento) {
        // Exact and case-sensitive after trimming: only "SI" gives true, so "si" or "Sí" give
        // false.
        return "SI".equals(elemento.getTextContent().trim());
    }

    /**
     * Obtiene un objeto de fecha desde un elemento de documento
     *
     * @param elementoFecha Elemento de documento (Definitivamente un nodo de
     * texto)
     * @return Fecha extraida del elemento de documento de fecha.
     */
    public static Date importarFecha(final Element elementoFecha) {
        try {
            // Expects day, month and year separated by slashes, read in the default time zone.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTime dt = formatter.parseDateTime(elementoFecha.getTextContent());
            return dt.toDate();

        } catch (DOMException e) {
            final String mensajeError = "Error al extraer el valor del elemento de fecha.";
            PluginLogger.logError(mensajeError, "ec.gob.sri.dimm.ats.modelo", e);
            return null;
        } catch (final IllegalFieldValueException e) {
            PluginLogger.logError("Error al analizar el valor a convertir en fecha.", "ec.gob.sri.dimm.ats.modelo", e);
            throw new RuntimeException("Error al analizar el valor a convertir en fecha. "
                    + "Campo: '" + elementoFecha.getNodeName() + "'; " + "Valor:'" + elementoFecha.getTextContent() + "'");
        }
    }

    /**
     * Verifica si existe en el archivo a importar el elemento indicado.
     *
     * @param elemento
     * @param tag
     * @return
     */
    public static boolean existeElementoImportar(final Element elemento, String tag) {
        // getElementsByTagName searches every descendant, not only direct children, so a tag
        // nested deeper also counts.
        if (elemento.getElementsByTagName(tag).getLength() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static File guardarArchivo(String directorio, String nombreArchivo, String contenido) {

        OutputStreamWriter oos = null;
        File archivo = null;
        try {
            archivo = new File(directorio, nombreArchivo);
            // FileOutputStream replaces any existing file of that name, and the writer uses the
            // platform default charset.
            oos = new OutputStreamWriter(new FileOutputStream(archivo));
            oos.write(contenido);
        } catch (IOException ioe) {
            throw new RuntimeException("guardarArchivo()::directorio"
                    + directorio, ioe);
        } finally {

            // Closing in finally flushes the writer and releases the file even when the write
            // fails; a failure while closing is also rethrown unchecked.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            oos = null;
            contenido = null;
        }
        return archivo;
    }

    public static String obtenerRutaBajoDimmHome(String nombreCarpeta) {
        // The .dimmData folder under user.home is created first because mkdir makes only one
        // level, and the subfolder needs its parent to exist.
        String carpetaDimmData = File.separator + ".dimmData";
        nombreCarpeta = File.separator + nombreCarpeta;
        String userHome = System.getProperty("user.home");
        String rutaCompleta = userHome + carpetaDimmData;
        File folder = new File(rutaCompleta);
        if (!folder.exists()) {
            folder.mkdir();
        }
        // nombreCarpeta already carries its leading separator, so this yields
        // user.home/.dimmData/nombreCarpeta.
        rutaCompleta += nombreCarpeta;
        folder = new File(rutaCompleta);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return rutaCompleta;
    }

    /**
     *
     * @param rutaDestino
     * @param nuevoNombre
     * @param origen
     * @throws IOException
     */
    public static void moveFile(String rutaDestino, String nuevoNombre, File origen) throws IOException {

        // Any existing file at the destination is overwritten.
        rutaDestino = rutaDestino + File.separator + nuevoNombre;
        File destino = new File(rutaDestino);
        try (InputStream entrada = new FileInputStream(origen);
                OutputStream salida = new FileOutputStream(destino)) {
            int bufferSize = 1024;
            byte[] buf = new byte[bufferSize];
            int len;
            // read returns -1 at end of file and never returns 0 here, because the buffer is not
            // empty.
            while ((len = entrada.read(buf)) > 0) {
                salida.write(buf, 0, len);
            }
        }
        // Deletion comes after both streams close. If it fails, the copy already exists at the
        // destination while the source remains, and the caller gets an IOException.
        if (!origen.delete()) {
            throw new IOException("No se puede eliminar el archivo de origen ");
        }
    }

}
