/*
 * Holds the declaration period as text, a micro-enterprise marker in both string and boolean form,
 * and the declaration type. Setters for the text fields and the type publish property changes
 * under the private C_ constants. validar delegates to an embedded helper that requires the year
 * and the month.
 */
package ec.gob.sri.dimm.ats.modelo.obj.asistente;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionValidable;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionInformacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.SoporteValidacionInformacion;
import ec.gob.sri.dimm.ats.modelo.obj.asistente.valores.TipoDeclaracion;

public class DatosDeclaracion extends ObjetoModelo implements InformacionValidable {

    private static final long serialVersionUID = -2234874656680118544L;

    private static final String C_ANIO = "anio";
    private static final String C_MES = "mes";
    private static final String C_MICRO = "micro";
    private static final String C_TIPO_DECLARACION = "tipoDeclaracion";

    /**
     * Year and month are kept as text; validation checks only that they are not null or empty, not
     * that they parse as numbers.
     */
    private String anio;
    private String mes;
    private String micro;
    private boolean esMicroEmpresa;
    private TipoDeclaracion tipoDeclaracion;

    private final transient SoporteValidacionInformacion soporteValidacion = new SoporteValidacionInformacion() {
        @Override
        protected ResultadoValidacion validarInformacion() {
            ResultadoValidacion resultado = new ResultadoValidacion();

            // Both checks run without an early return, so a declaration missing both year and
            // month records two failures on the same result.
            if (StringUtil.isNullOrEmpty(anio)) {
                resultado.fallarValidacion("Debe especificar el año de declaración.");
            }
            if (StringUtil.isNullOrEmpty(mes)) {
                resultado.fallarValidacion("Debe especificar el mes de declaración.");
            }

            // Returned without calling pasarValidacion, unlike Contribuyente; micro and
            // tipoDeclaracion are not checked at all.
            return resultado;
        }
    };

    @Override
    public ResultadoValidacion validar() {
        return soporteValidacion.validar();
    }

    @Override
    public void setListenerValidacion(ListenerValidacionInformacion listenerValidacion) {
        soporteValidacion.setListenerValidacion(listenerValidacion);
    }

    /**
     * @return the anio
     */
    public String getAnio() {
        return anio;
    }

    /**
     * @param anio the anio to set
     */
    public void setAnio(String anio) {
        // The old value is captured before the assignment so the event carries both values;
        // setMes, setMicro and setTipoDeclaracion follow the same order.
        String oldValue = this.anio;
        this.anio = anio;
        firePropertyChange(C_ANIO, oldValue, this.anio);
    }

    /**
     * @return the tipoDeclaracion
     */
    public TipoDeclaracion getTipoDeclaracion() {
        return tipoDeclaracion;
    }

    /**
     * @param tipoDeclaracion the tipoDeclaracion to set
     */
    public void setTipoDeclaracion(TipoDeclaracion tipoDeclaracion) {
        TipoDeclaracion oldValue = this.tipoDeclaracion;
        this.tipoDeclaracion = tipoDeclaracion;
        firePropertyChange(C_TIPO_DECLARACION, oldValue, this.tipoDeclaracion);
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        String oldValue = this.mes;
        this.mes = mes;
        firePropertyChange(C_MES, oldValue, this.mes);
    }

    public String getMicro() {
        return micro;
    }

    public void setMicro(String micro) {
        String oldValue = this.micro;
        this.micro = micro;
        firePropertyChange(C_MICRO, oldValue, this.micro);
    }

    /**
     * @return the esMicroEmpresa
     */
    public boolean isEsMicroEmpresa() {
        return esMicroEmpresa;
    }

    /**
     * @param esMicroEmpresa the esMicroEmpresa to set
     */
    public void setEsMicroEmpresa(boolean esMicroEmpresa) {
        // The boolean is independent of the micro string: setting one does not update the other,
        // and this setter fires no property change.
        this.esMicroEmpresa = esMicroEmpresa;
    }

}
