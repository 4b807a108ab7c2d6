/*
 * Builds the fixed period choices: years, Spanish month names with two-digit codes, and a SI/NO
 * pair. inicializar fills all three once into insertion-ordered maps. They are returned as new
 * lists, so their order is the load order.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente.valores;

import ec.gob.sri.dimm.api.colecciones.ElementoNombre;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresPeriodo implements ModeloValores {

    private boolean inicializado = false;

    private final Map<String, ElementoNombre> anios = new LinkedHashMap<>();
    private final Map<String, ElementoNombreValor<String>> meses = new LinkedHashMap<>();
    private final Map<String, ElementoNombre> micros = new LinkedHashMap<>();

    @Override
    public void inicializar() {
        if (!inicializado) {
            cargarAnios();
            cargarMeses();
            cargarMicros();
            inicializado = true;
        }
    }

    private void cargarAnios() {
        anios.clear();
        // The current year is read from the default calendar only at initialization, so the list
        // does not gain a year while the same instance stays in use across a year change.
        int anioActual = GregorianCalendar.getInstance().get(Calendar.YEAR);
        // Counts down so the newest year comes first; 2000 is included, which gives (current year
        // minus 1999) entries.
        for (int i = anioActual; i >= 2000; i--) {
            String anio = String.valueOf(i);
            anios.put(anio, new ElementoNombre(anio));
        }
    }

    private void cargarMeses() {
        meses.clear();
        // Keys and values are zero-padded two-digit strings, so month 1 is "01", loaded January
        // through December.
        meses.put("01", new ElementoNombreValor<>("Enero", "01"));
        meses.put("02", new ElementoNombreValor<>("Febrero", "02"));
        meses.put("03", new ElementoNombreValor<>("Marzo", "03"));
        meses.put("04", new ElementoNombreValor<>("Abril", "04"));
        meses.put("05", new ElementoNombreValor<>("Mayo", "05"));
        meses.put("06", new ElementoNombreValor<>("Junio", "06"));
        meses.put("07", new ElementoNombreValor<>("Julio", "07"));
        meses.put("08", new ElementoNombreValor<>("Agosto", "08"));
        meses.put("09", new ElementoNombreValor<>("Septiembre", "09"));
        meses.put("10", new ElementoNombreValor<>("Octubre", "10"));
        meses.put("11", new ElementoNombreValor<>("Noviembre", "11"));
        meses.put("12", new ElementoNombreValor<>("Diciembre", "12"));
    }

    private void cargarMicros() {
        micros.clear();
        // Each entry is keyed by the text it displays, and the LinkedHashMap keeps SI before NO.
        micros.put("SI", new ElementoNombre("SI"));
        micros.put("NO", new ElementoNombre("NO"));
    }

    public List<ElementoNombre> getAnios() {
        return new ArrayList<>(anios.values());
    }

    public List<ElementoNombreValor<String>> getMeses() {
        return new ArrayList<>(meses.values());
    }

    public List<ElementoNombre> getMicros() {
        return new ArrayList<>(micros.values());
    }

}
