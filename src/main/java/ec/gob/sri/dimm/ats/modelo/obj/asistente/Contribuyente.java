/*
 * Holds a taxpayer's identification and business name as a model object, and checks the name
 * through an embedded validation helper. setRazonSocial notifies property listeners, and validar
 * delegates to the helper. The helper reads the razonSocial field directly, so each validation
 * sees the latest value set.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionValidable;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionInformacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.SoporteValidacionInformacion;
import ec.gob.sri.dimm.ats.modelo.util.Regex;

import java.util.regex.Pattern;

public class Contribuyente extends ObjetoModelo implements InformacionValidable {

    private static final long serialVersionUID = 3784812180044561356L;

    public static final String C_RAZON_SOCIAL = "razonSocial";

    private String identificacion;
    private String razonSocial;

    /**
     * Only the business name is checked; identificacion is never validated here.
     */
    private SoporteValidacionInformacion soporteValidacion = new SoporteValidacionInformacion() {
        @Override
        protected ResultadoValidacion validarInformacion() {
            ResultadoValidacion resultado = new ResultadoValidacion();
            // The null test comes first because Pattern.matches throws NullPointerException on
            // null input, so an unset name fails with the message instead of an exception.
            if (razonSocial == null || !Pattern.matches(Regex.REGEX_RAZON_SOCIAL_5, razonSocial)) {
                return resultado.fallarValidacion("La razón social no debe contener caracteres especiales con una longitud de entre 5 y 500 caracteres");
            }

            return resultado.pasarValidacion();
        }
    };

    public String getIdentificacion() {
        return identificacion;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    /**
     * Fires no property change, unlike setRazonSocial, so listeners are not told when the
     * identification changes.
     */
    public void setIdentificacion(String identificacion) {
        this.identificacion = identificacion;
    }

    public void setRazonSocial(String razonSocial) {
        String oldValue = this.razonSocial;
        this.razonSocial = razonSocial;
        firePropertyChange(C_RAZON_SOCIAL, oldValue, this.razonSocial);
    }

    @Override
    public ResultadoValidacion validar() {
        return soporteValidacion.validar();
    }

    @Override
    public void setListenerValidacion(ListenerValidacionInformacion listenerValidacion) {
        soporteValidacion.setListenerValidacion(listenerValidacion);
    }
}
