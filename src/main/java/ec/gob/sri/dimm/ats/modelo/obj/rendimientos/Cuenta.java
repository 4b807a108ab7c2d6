/*
 * Holds two money amounts, total deposit and generated yield, as strings whose format is declared
 * by @Pattern annotations. importar reads them from the totalDep and rendGen tags, and the class
 * follows the same copy-then-update editing cycle as the other model objects. The setters fire
 * property-change events; importar and the initial values bypass them.
 */
package ec.gob.sri.dimm.ats.modelo.obj.rendimientos;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.util.Regex;

import java.util.Map;

import javax.validation.constraints.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 *                    
*          <totalDep>10000.00</totalDep>                                       
 *         <rendGen>10.00</rendGen>    
 */
public class Cuenta  extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo>
                                                                    implements InformacionEditable<Cuenta>, Importable {
    
    private static final long serialVersionUID = 7536124187741548378L;
    
    public static final String C_TOTAL_DEPOSITO = "totalDeposito";
    public static final String C_RENDIMIENTO_GENERADO = "rendimientoGenerado";
    
    private static final  String M_REND_GEN = "Rendimiento Generado";
    private static final String VALOR = "El valor ";
        
    /**
     * Accepts "0", or an integer of one to twelve digits with no leading zero, optionally followed
     * by exactly two decimals. For example, "10000.00" and "0" pass, while "0.5", "012.00" and a
     * thirteen-digit integer fail. rendimientoGenerado uses the same pattern.
     */
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, 
      message = VALOR + "Total Depósito debe ser 12 enteros y 2 decimales. ")    
    private String totalDeposito = "0.00";
    
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, 
                message = VALOR+ M_REND_GEN +" debe ser 12 enteros y 2 decimales. ")
    private String rendimientoGenerado = "0.00";

    /**
     * Adds no checks of its own and returns a fresh result; the field patterns are the only rules
     * declared in this class.
     */
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();
        
        return resultado;
    }

    @Override
    public Cuenta crearCopiaEdicion() {
        Cuenta copia = new Cuenta();
        copia.setTotalDeposito(totalDeposito);
        copia.setRendimientoGenerado(rendimientoGenerado);
        // The copy shares the original's owner; the amounts are immutable strings, so copying the
        // references is enough.
        copia.setPropietario(propietario);
        return copia;
    }

    /**
     * Goes through the setters, so listeners see both amounts return to "0.00".
     */
    public void reiniciar() {
        setTotalDeposito("0.00");
        setRendimientoGenerado("0.00");
    }

    @Override
    public void actualizarInformacion(Cuenta copiaEdicion) {
        setTotalDeposito(copiaEdicion.getTotalDeposito());
        setRendimientoGenerado(copiaEdicion.getRendimientoGenerado());
    }

    /**
     * Values are trimmed before storing. If a tag is missing, item(0) is null and the call throws
     * NullPointerException. The fields are assigned directly, so no property-change event fires
     * during import.
     */
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("totalDep");
        Element eValor = (Element)valorList.item(0);
        this.totalDeposito = eValor.getTextContent().trim();
        
        valorList = elemento.getElementsByTagName("rendGen");
        eValor = (Element)valorList.item(0);
        this.rendimientoGenerado = eValor.getTextContent().trim();
        
        return this;
    }

    public String getTotalDeposito() {
        return totalDeposito;
    }

    public String getRendimientoGenerado() {
        return rendimientoGenerado;
    }

    public void setTotalDeposito(String totalDeposito) {
        String oldValue = this.totalDeposito;
        this.totalDeposito = totalDeposito;
        firePropertyChange(C_TOTAL_DEPOSITO, oldValue, this.totalDeposito);
    }

    public void setRendimientoGenerado(String rendimientoGenerado) {
        String oldValue = this.rendimientoGenerado;
        this.rendimientoGenerado = rendimientoGenerado;
        firePropertyChange(C_RENDIMIENTO_GENERADO, oldValue, this.rendimientoGenerado);
    }
    
}
