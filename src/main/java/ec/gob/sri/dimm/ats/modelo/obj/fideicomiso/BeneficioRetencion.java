/*
 * Models one beneficiary entry of a Fideicomiso. It holds the individual benefit, the retention
 * percentage, the retained income tax and the dividend data, and it owns a Beneficiario and a
 * PagoLocalExterior whose owner points back to it. Amounts are kept as strings so the annotation
 * regexes can check their format, and they are parsed with Util.getBigDecimal when the business
 * rules run. validacionAnotadaExitosa stores the expected retention, and validarObjeto later
 * compares the typed retention against it. validarObjeto runs the beneficiary check, the amount
 * and date checks and then the payment check, and returns at the first one that is not successful.
 * Editing follows a copy-then-apply pattern, and importar fills the fields from an XML detail
 * element.
 */
package ec.gob.sri.dimm.ats.modelo.obj.fideicomiso;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.PagoLocalExterior;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BeneficioRetencion extends ObjetoModeloSucesorValidableAnotado<Fideicomiso> implements InformacionEditable<BeneficioRetencion>, Importable {
    
    /**
     * Used as the prefix of the failure message built in validarAnioDividendo.
     */
    private static final String EL_ANIO_EN_QUE_SE_GENERARON_LAS_UTILIDADES_ATRIBUIBLES_AL_DIVIDENDO = "El año en que se generaron las utilidades atribuibles al dividendo ";

    private static final long serialVersionUID = 5818091714139903943L;
    
    public static final String C_MONTO_BENEFICIO_INDIVIDUAL = "montoBeneficioIndividual";
    public static final String C_PORCENTAJE_RETENCION = "porcentajeRetencion";
    public static final String C_MONTO_RETENCION_RENTA = "montoRentencionRenta";
    public static final String C_PARTE_RELACIONADA_REC = "parteRelacionadaRec";
    public static final String C_IMP_RENT_SOC = "impRentSoc";
    public static final String C_ANIO_DIV = "anioDiv";
    public static final String C_FECHA_DIV = "fechaDiv";
    
    private static final String M_BENF_IND = "Monto Beneficio Individual";
    private static final String M_PORC_RET = "Porcentaje de Retención";
    private static final String VALOR = "El valor ";
    /**
     * The first %s is the field label and the second is the computed value. For example, it
     * formats as "El valor Monto de Retención es diferente al valor calculado por el sistema
     * 12.00".
     */
    private static final String PLANTILLA = "El valor %s es diferente al valor calculado por el sistema %s";
    private static final String IMP_RENT_SOC = "Impuesto a la Renta correspondiente al Dividendo";
    
    /**
     * Created eagerly; the constructor then points its owner at this entry.
     */
    private Beneficiario beneficiario = new Beneficiario();
    private PagoLocalExterior pagoLocalExterior;
                
    @NotNull(message = "Debe ingresar el valor de Monto Beneficio Individual")        
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Monto Beneficio Individual debe ser 12 enteros y 2 decimales. ")
    private String montoBeneficioIndividual;
    
    @NotNull(message = "Debe ingresar el valor de Porcentaje de Retención")        
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Porcentaje de Retención debe ser 12 enteros y 2 decimales. ")
    private String porcentajeRetencion;
    
    @NotNull(message = "Debe ingresar el valor de Valor Retenido Renta")        
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El Monto de Retención  debe ser 12 enteros y 2 decimales. ")
    private String montoRentencionRenta;
    
    @Pattern(regexp = Regex.REGEX_FORMATO_VALORES, message = "El valor Impuesto a la Renta correspondiente al Dividendo debe ser 12 enteros y 2 decimales. ")
    private String impRentSoc;
    
    /**
     * May stay null when the import has no anioUtDiv; validarAnioDividendo skips null.
     */
    @Pattern(regexp = Regex.REGEX_NUM, message = "El año en que se generaron las utilidades atribuibles al dividendo  debe ser solo números. ")
    private String anioGerUtilDiv;
    
    private Date fechaPagoDiv;
    
    /**
     * Exposed both as a boolean and as "SI"/"NO" text through getParteRelacionada().
     */
    private boolean parteRelacionada;    
    /**
     * Expected retention, 0.00 until calcularMontoRetencionRenta runs. Only
     * validacionAnotadaExitosa refreshes it, so validarMontoRetencion compares against the values
     * seen at that point.
     */
    private BigDecimal montoRentencionRentaCalculado;
    
    public BeneficioRetencion() {
        this.beneficiario.setPropietario(this);
        pagoLocalExterior = new PagoLocalExterior();
        pagoLocalExterior.setPropietario(this);
        montoBeneficioIndividual = "0.00";
        porcentajeRetencion = "0.00";
        montoRentencionRenta = "0.00";
        this.impRentSoc = "0.00";
        montoRentencionRentaCalculado = new BigDecimal("0.00");
    }

    @Override
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();

        // The beneficiary's result object replaces the one just created and is passed through
        // every later check as the accumulator.
        resultado = this.getBeneficiario().validar();
        if (!resultado.esEstadoExitoso()) {
            //No continuar validando
            return resultado;
        }        
        if (!validarMontoBeneficioIndividual(resultado).esEstadoExitoso()) {
            return resultado;
        }
        if (!validarPorcentajeRetencion(resultado).esEstadoExitoso()) {
            return resultado;
        }
        // validarMontoRetencion can return a warning instead of success. Only an actual failed
        // state stops the chain here; a warning falls through to the date checks.
        if (!validarMontoRetencion(resultado).esEstadoExitoso() && resultado.esEstadoFallido()) {
            return resultado;
        } 
        
        if (!validarFechaRegistro(resultado).esEstadoExitoso()) {
            return resultado;
        }
        if (!validarAnioDividendo(resultado).esEstadoExitoso()) {
            return resultado;
        }
        
        // The payment details are validated only while the state is still successful, and their
        // result replaces the accumulator.
        if (resultado.esEstadoExitoso()) {
            resultado = this.getPagoLocalExterior().validar();
                if (!resultado.esEstadoExitoso()) {
                    //No continuar validando
                    return resultado;
            }
        }
          
        return resultado.esEstadoExitoso() ? resultado.pasarValidacion() : resultado;
    }

    @Override
    public BeneficioRetencion crearCopiaEdicion() {
        // The new instance already creates its own children; they are replaced below by copies of
        // this entry's children.
        BeneficioRetencion copia = new BeneficioRetencion();
        copia.setMontoBeneficioIndividual(montoBeneficioIndividual);
        copia.setPorcentajeRetencion(porcentajeRetencion);
        copia.setMontoRentencionRenta(montoRentencionRenta);                
        copia.setParteRelacionada(parteRelacionada);
        copia.setImpRentSoc(impRentSoc);
        copia.setFechaPagoDiv(fechaPagoDiv);
        copia.setAnioGerUtilDiv(anioGerUtilDiv);        
        // The copy shares this entry's owning Fideicomiso but is not added to it.
        copia.setPropietario(propietario);   
        copia.setImpRentSoc(impRentSoc);
        // The child copies come back still owned by the original, so each one is repointed to the
        // copy right after it is set.
        copia.setPagoLocalExterior(pagoLocalExterior.crearCopiaEdicion());
        copia.getPagoLocalExterior().setPropietario(copia);
        copia.setBeneficiario(beneficiario.crearCopiaEdicion());
        copia.getBeneficiario().setPropietario(copia);
        
        return copia;
    }

    @Override
    public void actualizarInformacion(BeneficioRetencion copiaEdicion) {
        this.setMontoBeneficioIndividual(copiaEdicion.getMontoBeneficioIndividual());
        this.setPorcentajeRetencion(copiaEdicion.getPorcentajeRetencion());
        this.setMontoRentencionRenta(copiaEdicion.getMontoRentencionRenta());
        this.setPagoLocalExterior(copiaEdicion.getPagoLocalExterior());
        this.getPagoLocalExterior().setPropietario(this);
        this.setBeneficiario(copiaEdicion.getBeneficiario());
        this.getBeneficiario().setPropietario(this);
        this.setParteRelacionada(copiaEdicion.parteRelacionada);      
        this.setImpRentSoc(copiaEdicion.getImpRentSoc());
        this.setFechaPagoDiv(copiaEdicion.getFechaPagoDiv());
        this.setAnioGerUtilDiv(copiaEdicion.getAnioGerUtilDiv());
    }
    
    @Override
    protected void validacionAnotadaExitosa() {
        calcularMontoRetencionRenta();            
    }
            
    private ResultadoValidacion validarMontoBeneficioIndividual(ResultadoValidacion resultado) {
        // Fails when this amount plus the owner's getTotalBeneficioRetencionIndividual() is
        // greater than the owner's total benefit; compareTo returning 1 means greater. For
        // example, with a total of 1000.00 and 700.00 already counted, 400.00 gives 1100.00 and
        // fails, while 300.00 gives exactly 1000.00 and passes.
        if (((Util.getBigDecimal(getMontoBeneficioIndividual()).add(this.getPropietario().getTotalBeneficioRetencionIndividual())).compareTo(Util.getBigDecimal(this.getPropietario().getMontoBeneficioTotal()))) == 1) {
            return resultado.fallarValidacion("El valor Monto del Beneficio Individual no puede ser mayor al valor monto beneficio total");
        }        
        return resultado;
    }
    
    private ResultadoValidacion validarPorcentajeRetencion(ResultadoValidacion resultado) {
        // Only values strictly above Constantes.CIEN fail; a value equal to it passes.
        if (Util.getBigDecimal(getPorcentajeRetencion()).compareTo(Constantes.CIEN) == 1) {
            return resultado.fallarValidacion("El valor Porcentaje de Retención no puede ser mayor a 100");
        }        
        return resultado;
    }
    
    private ResultadoValidacion validarMontoRetencion(ResultadoValidacion resultado) {        
        // compareTo ignores scale, so "12.0" matches a computed 12.00. A mismatch within
        // Constantes.MARGEN_ERROR of the computed value is only a warning; anything beyond the
        // margin fails, and both messages show the computed value.
        if (Util.getBigDecimal(getMontoRentencionRenta()).compareTo(montoRentencionRentaCalculado) != 0) {
            if (Util.isMargenErrorMasMenos(montoRentencionRentaCalculado, getMontoRentencionRenta(), Constantes.MARGEN_ERROR)) {                
                return resultado.pasarValidacionAdvertencia(String.format(PLANTILLA, "Monto de Retención", montoRentencionRentaCalculado.toString()));
            } else {
                return resultado.fallarValidacion(String.format(PLANTILLA, "Monto de Retención", montoRentencionRentaCalculado.toString()));
            }
        }
        return resultado;
    }

    private void calcularMontoRetencionRenta() {
        // Derives the expected retention from the individual amount and the percentage via
        // Util.getPorcentaje, using the current string fields.
        this.montoRentencionRentaCalculado = Util.getPorcentaje(Util.getBigDecimal(getMontoBeneficioIndividual()), Util.getBigDecimal(getPorcentajeRetencion()));
    }
    
    /**
     * individualF, porRetF and valorRetF are required. If any of them is absent, item(0) returns
     * null and reading its text throws a NullPointerException. These three fields are assigned
     * directly, so no change events fire for them.
     */
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        if (Util.existeElementoImportar(elemento, "pagoExterior")) {
            // The payment details read from the same element, with no data map.
            getPagoLocalExterior().importar(elemento, null);
        }
        NodeList valorList = elemento.getElementsByTagName("individualF");
        Element eValor = (Element) valorList.item(0);
        montoBeneficioIndividual = eValor.getTextContent().trim();
        
        valorList = elemento.getElementsByTagName("porRetF");
        eValor = (Element) valorList.item(0);
        porcentajeRetencion = eValor.getTextContent().trim();
        
        valorList = elemento.getElementsByTagName("valorRetF");
        eValor = (Element) valorList.item(0);
        montoRentencionRenta = eValor.getTextContent().trim();
        
        if (Util.existeElementoImportar(elemento, "fechaPagoDiv")) {
            valorList = elemento.getElementsByTagName("fechaPagoDiv");
            eValor = (Element) valorList.item(0);
            // A blank date is stored as null instead of being parsed, and validarFechaRegistro
            // then skips it.
            setFechaPagoDiv(eValor.getTextContent().trim().isEmpty() ? null : Util.importarFecha(eValor));
        }    
        if (Util.existeElementoImportar(elemento, "imRentaSoc")) {
            valorList = elemento.getElementsByTagName("imRentaSoc");
            eValor = (Element) valorList.item(0);
            impRentSoc = eValor.getTextContent().trim();
        }
        if (Util.existeElementoImportar(elemento, "anioUtDiv")) {
            valorList = elemento.getElementsByTagName("anioUtDiv");
            eValor = (Element) valorList.item(0);
            anioGerUtilDiv = eValor.getTextContent().trim();
        }
        // parteRelExp va en el detalleFideicomisos que contiene fValor/detallefValor
        Element detalleFideicomisos = (Element) elemento.getParentNode().getParentNode();
        if (Util.existeElementoImportar(detalleFideicomisos, "parteRelExp")) {
            valorList = detalleFideicomisos.getElementsByTagName("parteRelExp");
            eValor = (Element) valorList.item(0);
            setParteRelacionada(Util.importarBooleano(eValor));
        }
        return this;
    }

    private ResultadoValidacion validarFechaRegistro(ResultadoValidacion resultado) {        
        // A null date is skipped. Otherwise the date must fall on or before the month and year of
        // the declared period taken from the Iva root.
        if (fechaPagoDiv != null && !Util.isFechaMenorIgualPeriodoMesAnio(getFechaPagoDiv(), ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado())) {
            return resultado.fallarValidacion(String.format("La fecha de %s debe ser %s a la fecha del período informado", "Pago del Dividendo", "menor o igual"));
        }
        return resultado;
    }

    private ResultadoValidacion validarAnioDividendo(ResultadoValidacion resultado) {        
        // A null year is skipped. Otherwise Util.isAnioMenorIgualPeriodo checks it against the
        // declared period date.
        if (anioGerUtilDiv != null && !Util.isAnioMenorIgualPeriodo(getAnioGerUtilDiv(), ((Iva) this.getRaizModelo()).getFechaPeriodoDeclarado())) {
            return resultado.fallarValidacion(EL_ANIO_EN_QUE_SE_GENERARON_LAS_UTILIDADES_ATRIBUIBLES_AL_DIVIDENDO + " debe ser solo números. ");
        }
        return resultado;
    }
    
    
    public Beneficiario getBeneficiario() {
        return this.beneficiario;
    }
    
    public PagoLocalExterior getPagoLocalExterior() {
        return pagoLocalExterior;
    }

    public String getMontoBeneficioIndividual() {
        return montoBeneficioIndividual;
    }

    public String getPorcentajeRetencion() {
        return porcentajeRetencion;
    }

    public String getMontoRentencionRenta() {
        return montoRentencionRenta;
    }
            
    public void setBeneficiario(Beneficiario beneficiario) {
        this.beneficiario = beneficiario;
    }

    public void setPagoLocalExterior(PagoLocalExterior pagoLocalExterior) {
        this.pagoLocalExterior = pagoLocalExterior;
    }
            
    public void setMontoBeneficioIndividual(String montoBeneficioIndividual) {
        // Each setter keeps the previous value so it can fire a change event under its C_
        // constant.
        String oldValue = this.montoBeneficioIndividual;
        this.montoBeneficioIndividual = montoBeneficioIndividual;
        firePropertyChange(C_MONTO_BENEFICIO_INDIVIDUAL, oldValue, this.montoBeneficioIndividual);
    }

    public void setPorcentajeRetencion(String porcentajeRetencion) {
        String oldValue = this.porcentajeRetencion;
        this.porcentajeRetencion = porcentajeRetencion;
        firePropertyChange(C_PORCENTAJE_RETENCION, oldValue, this.porcentajeRetencion);
    }    

    public void setMontoRentencionRenta(String montoRentencionRenta) {
        String oldValue = this.montoRentencionRenta;        
        this.montoRentencionRenta = montoRentencionRenta;
        firePropertyChange(C_MONTO_RETENCION_RENTA, oldValue, this.montoRentencionRenta);
    }
    
    public boolean isParteRelacionada() {
        return parteRelacionada;
    }
    
    /**
     * This is the text form used for display; isParteRelacionada() returns the raw flag.
     */
    public String getParteRelacionada() {
        return parteRelacionada ? "SI" : "NO";
    }

    public void setParteRelacionada(boolean parteRelacionada) {
        boolean oldValue = this.parteRelacionada;
        this.parteRelacionada = parteRelacionada;
        firePropertyChange(C_PARTE_RELACIONADA_REC, oldValue, this.parteRelacionada);
    }
    
    public String getImpRentSoc() {
        return impRentSoc;
    }
    
    public void setImpRentSoc(String impRentSoc) {
        String oldValue = this.impRentSoc;        
        this.impRentSoc = impRentSoc;
        firePropertyChange(C_IMP_RENT_SOC, oldValue, this.impRentSoc);
    }
    
    public Date getFechaPagoDiv() {
        return fechaPagoDiv;
    }

    /**
     * Stores the given Date object itself, and the change event carries both the old and the new
     * reference.
     */
    public void setFechaPagoDiv(Date fechaPagoDiv) {
        Date oldValue = this.fechaPagoDiv;
        this.fechaPagoDiv = fechaPagoDiv;
        firePropertyChange(C_FECHA_DIV, oldValue, this.fechaPagoDiv);
    }

    public String getAnioGerUtilDiv() {
        return anioGerUtilDiv;
    }

    public void setAnioGerUtilDiv(String anioGerUtilDiv) {
        String oldValue = this.anioGerUtilDiv;        
        this.anioGerUtilDiv = anioGerUtilDiv;
        firePropertyChange(C_ANIO_DIV, oldValue, this.anioGerUtilDiv);
    }
}
