/*
 * Holds one export refrendo entry owned by an Exportacion, keeping its transport document number,
 * customs district, year, regime, correlative and check digit as strings, plus catalog
 * descriptions for district and regime. The owner's isRegimenEcuapass flag, read in inicializar,
 * sets the correlative length and whether a verificador applies, and both validarObjeto and
 * importar depend on those two values. Edits go through a copy: crearCopiaEdicion produces it, and
 * actualizarInformacion writes its user fields back. Setters for the bound fields fire property
 * change events under the C_ names.
 */
package ec.gob.sri.dimm.ats.modelo.obj.exportacion;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.util.Calendar;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Clase que representa la info de un refrendo
 */
public class Refrendo extends ObjetoModeloSucesorValidable<Exportacion> implements InformacionEditable<Refrendo>, Importable{
    private static final long serialVersionUID = 6124637383813848133L;
    
    // CAMPOS 
    /**
     * No.Documento de Transporte
     */
    private String numeroDocTransporte;
    /**
     * Tipo de Distrito Aduanero
     */
    private String tipoDistritoAduanero;
    /**
     * Descripcion del Tipo de Distrito Aduanero
     */
    private String descripcionTipoDistrito;
    /**
     * Año de exportación
     */
    private String anio;
    /**
     * Tipo de Régimen
     */
    private String tipoRegimen;
    /**
     * Descripcion del Tipo Regimen
     */
    private String descripcionTipoRegimen;
    /**
     * Correlativo de la Numeración
     */
    private String correlativo;
    /**
     * Valor Verificador
     */
    private String verificador;
    /**
     * Longitud del Correlativo
     */
    private int longitudCorrelativo = 0;
    /**
     * Bandera que indica si se debe validar e importar el valor verificador
     */
    private boolean flagVerificador;
    
    // PROPIEDADES JAVA-BEANS
    public static final String C_TIPO_DISTRITO_ADUANERO = "tipoDistritoAduanero";
    /**
     * These names are the property keys passed to firePropertyChange by the matching setters, so
     * listeners must use the same strings.
     */
    public static final String C_ANIO = "anio";
    public static final String C_TIPO_REGIMEN = "tipoRegimen";
    public static final String C_CORRELATIVO = "correlativo";
    public static final String C_VERIFICADOR = "verificador";
    public static final String C_NUM_DOC_TRANSPORTE = "numeroDocTransporte";
    // TEXTOS
    private static final String CORRELATIVO = "Correlativo";
    /**
     * The trailing space matters because this text is joined directly into validation messages.
     */
    private static final String TRANSPORTE = "No. Documento de Transporte ";
    private static final String LETRAS_NUMEROS = "El valor debe ser solo letras y números. ";
    
    /**
     * Constructor
     */
    public Refrendo() {
        // Inicializa en 0
        this.correlativo = "0";
    }
    
    /**
     * Outside Ecuapass, the correlative has 6 digits and a verificador is required; under
     * Ecuapass, it has 8 digits and none is required. Until this runs, the fields keep their
     * defaults of 0 and false.
     */
    @Override
    protected void inicializar() {
        if(!getPropietario().isRegimenEcuapass()) {
            this.longitudCorrelativo = 6;
            this.flagVerificador = true;
        } else {
            this.longitudCorrelativo = 8;
            this.flagVerificador = false;
        }
    }
    
    /**
     * Checks run in a fixed order and return at the first failure, so the result carries exactly
     * one message, with the transport document checked first and the verificador last.
     */
    @Override
    protected ResultadoValidacion validarObjeto() {
        final ResultadoValidacion resultado = new ResultadoValidacion();
        
        // Validar No. Documento Transporte
        if(StringUtil.isNullOrEmpty(this.getNumeroDocTransporte())) {
            return resultado.fallarValidacion("Debe ingresar el valor de " + TRANSPORTE);
        }
        // The pattern is matched against the untrimmed value, while the length check below trims
        // it first.
        if(!Pattern.matches(Regex.REGEX_LETRAS_NUMEROS, this.getNumeroDocTransporte())) {
            return resultado.fallarValidacion("El valor " + TRANSPORTE + LETRAS_NUMEROS);
        }
        // After trimming, the length must be from 3 to 13; for example, "AB" fails and "ABC"
        // passes.
        if(this.getNumeroDocTransporte().trim().length() < 3 || this.getNumeroDocTransporte().trim().length() > 13 ) {
            return resultado.fallarValidacion("Debe ingresar mínimo 3 y máximo 13 caractéres. " + TRANSPORTE);
        }
        
        // Validar Tipo de Distrito
        if(StringUtil.isNullOrEmpty(this.getTipoDistritoAduanero())) {
            return resultado.fallarValidacion("Debe seleccionar el tipo de Distrito Aduanero");
        }
        
        // Validar año del Refrendo
        if (StringUtil.isNullOrEmpty(this.getAnio())) {
            return resultado.fallarValidacion("Debe ingresar el valor de Año");
        }
        if (!Pattern.matches(Regex.REGEX_NUM_SIZE_CUATRO,this.getAnio())) {
            return resultado.fallarValidacion("Debe ingresar un año válido");
        }
        // The upper bound comes from the root model, cast to Iva; with a declared period in 2015,
        // an anio of "2016" fails here.
        if(Util.getInteger(this.getAnio()) > ((Iva)getRaizModelo()).getFechaPeriodoDeclarado().get(Calendar.YEAR)) {
            return resultado.fallarValidacion("El valor Año debe ser menor o igual al año del Periodo Declarado");
        }
        // Together with the previous check, this gives an accepted range of 2000 up to the
        // declared period year.
        if (Util.getInteger(this.getAnio()) < 2000) {
            return resultado.fallarValidacion("El valor Año debe ser mayor o igual al año 2000");
        }
        
        // Validar Tipo de Regimen
        if(StringUtil.isNullOrEmpty(this.getTipoRegimen())) {
            return resultado.fallarValidacion("Debe seleccionar el tipo de Régimen");
        }
        
        // Validar Correlativo
        if (StringUtil.isNullOrEmpty(this.getCorrelativo())) {
            return resultado.fallarValidacion("Debe ingresar el valor de Correlativo");
        }
        // The digit-count pattern is built by formatting REGEX_NUM_SIZE with longitudCorrelativo,
        // so the accepted length follows the regime chosen in inicializar.
        if(!Pattern.matches(String.format(Regex.REGEX_NUM_SIZE, String.valueOf(this.longitudCorrelativo)), this.getCorrelativo())){
            return resultado.fallarValidacion("El valor Correlativo debe tener " + this.longitudCorrelativo + " dígitos");
        }
        // validarCorrelativo marks the same resultado object, so on failure that object already
        // holds the message and is returned as is.
        if(!this.validarCorrelativo(resultado).esEstadoExitoso()) {
            return resultado;
        }
        
        // Validar Verificador
        if(this.flagVerificador) {
            if(StringUtil.isNullOrEmpty(this.getVerificador())){
                return resultado.fallarValidacion("Debe ingresar el valor de Verificador");
            }
            final int sumaMultiplicacionESN =
                    this.procesarAnteriorNumeracionSENAE(this.getTipoDistritoAduanero(), this.getAnio(), this.getTipoRegimen(), this.getCorrelativo());

            // The typed verificador is converted with Util.getInteger and must equal the computed
            // remainder.
            if(sumaMultiplicacionESN != Util.getInteger(this.getVerificador())) {
                return resultado.fallarValidacion("El Valor Correlativo o el valor verificador informado no es válido.");
            }
        }

        // Si todo pasa la validacion
        return resultado.pasarValidacion();
    }

    /**
     * Besides the user fields, the copy takes longitudCorrelativo, flagVerificador and the owner,
     * so it validates under the same regime rules as the original. Its setters fire events on the
     * new object only.
     */
    @Override
    public Refrendo crearCopiaEdicion() {
        final Refrendo copia = new Refrendo();
        copia.setTipoDistritoAduanero(this.tipoDistritoAduanero);
        copia.setDescripcionTipoDistrito(this.descripcionTipoDistrito);
        copia.setAnio(this.anio);
        copia.setTipoRegimen(this.tipoRegimen);
        copia.setDescripcionTipoRegimen(this.descripcionTipoRegimen);
        copia.setCorrelativo(this.correlativo);
        copia.setVerificador(this.verificador);
        copia.setNumeroDocTransporte(this.numeroDocTransporte);
        copia.setLongitudCorrelativo(this.longitudCorrelativo);
        copia.setFlagVerificador(this.flagVerificador);
        copia.setPropietario(this.propietario);
        return copia;
    }

    /**
     * Only the user-editable fields come back from the copy; the correlative length, verificador
     * flag and owner of this object are left unchanged.
     */
    @Override
    public void actualizarInformacion(Refrendo copiaEdicion) {
        this.setTipoDistritoAduanero(copiaEdicion.getTipoDistritoAduanero());
        this.setDescripcionTipoDistrito(copiaEdicion.getDescripcionTipoDistrito());
        this.setAnio(copiaEdicion.getAnio());
        this.setTipoRegimen(copiaEdicion.getTipoRegimen());
        this.setDescripcionTipoRegimen(copiaEdicion.getDescripcionTipoRegimen());
        this.setCorrelativo(copiaEdicion.getCorrelativo());
        this.setVerificador(copiaEdicion.getVerificador());
        this.setNumeroDocTransporte(copiaEdicion.getNumeroDocTransporte());
    }
    
    /**
     * Fails when the trimmed correlative is longer than longitudCorrelativo. In either case it
     * returns the same resultado it received, so the caller tests esEstadoExitoso on it.
     */
    private ResultadoValidacion validarCorrelativo(final ResultadoValidacion resultado) {
        if(this.getCorrelativo().trim().length() > this.longitudCorrelativo) {
            return resultado.fallarValidacion("Debe ingresar hasta " + this.longitudCorrelativo + " caracteres. " + CORRELATIVO);
        }
        return resultado;
    }
    
    /**
     * Multiplies the digits by fixed weights: the 3 district digits by 2, 3 and 4; the last two
     * year digits by 5 and 6; the 2 regime digits by 7 and 8; and the first 6 correlative digits
     * by 9, 3, 4, 5, 6 and 7. It then takes the sum modulo 11. For example, district "028", year
     * "2010", regime "40" and correlative "000123" give 38 + 5 + 28 + 38 = 109, and 109 % 11 = 10,
     * which becomes 1.
     */
    private int procesarAnteriorNumeracionSENAE(String distritoAduanero, String anio, String regimen, String correlativo) {
        int verificadorCalculado = 0;
        verificadorCalculado += Integer.parseInt(distritoAduanero.substring(0, 1))*2;
        verificadorCalculado += Integer.parseInt(distritoAduanero.substring(1, 2))*3;
        verificadorCalculado += Integer.parseInt(distritoAduanero.substring(2, 3))*4;
        verificadorCalculado += Integer.parseInt(anio.substring(2, 3))*5; // 3er caracter del año
        verificadorCalculado += Integer.parseInt(anio.substring(3, 4))*6; // 4to caracter del año
        verificadorCalculado += Integer.parseInt(regimen.substring(0, 1))*7; 
        verificadorCalculado += Integer.parseInt(regimen.substring(1, 2))*8;
        // Los 6 dígitos del correlativo
        verificadorCalculado += Integer.parseInt(correlativo.substring(0, 1))*9;
        verificadorCalculado += Integer.parseInt(correlativo.substring(1, 2))*3;
        verificadorCalculado += Integer.parseInt(correlativo.substring(2, 3))*4;
        verificadorCalculado += Integer.parseInt(correlativo.substring(3, 4))*5;
        verificadorCalculado += Integer.parseInt(correlativo.substring(4, 5))*6;
        verificadorCalculado += Integer.parseInt(correlativo.substring(5, 6))*7;
        // Modulo 11
        verificadorCalculado %= 11;
        // A remainder of 10 is mapped to 1, so the result is always a single digit from 0 to 9.
        verificadorCalculado = verificadorCalculado == 10 ? 1 : verificadorCalculado;
        return verificadorCalculado;
    }
    
    /**
     * Reads the first element with each tag name and assigns the fields directly, so no property
     * events fire and no uppercasing happens. Only the district and regime text is trimmed. A
     * missing tag leaves item(0) null before getTextContent is called.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        Element eValor;
        NodeList valorList; 
        
        // Tag docTransp
        valorList = elemento.getElementsByTagName("docTransp");
        eValor = (Element) valorList.item(0);
        this.numeroDocTransporte = eValor.getTextContent();
        
        // Tag distAduanero
        valorList = elemento.getElementsByTagName("distAduanero");
        eValor = (Element) valorList.item(0);
        this.tipoDistritoAduanero = eValor.getTextContent().trim();
        // The district description is looked up in the ATS catalog from the trimmed code, so it
        // matches what the user would pick on screen.
        this.descripcionTipoDistrito = UtilCatalogosATS.crearInstancia().obtenerDescripcionDistritoAduanero(this.getTipoDistritoAduanero());
        
        // Tag anio
        valorList = elemento.getElementsByTagName("anio");
        eValor = (Element) valorList.item(0);
        this.anio = eValor.getTextContent();
        
        // Tag regimen
        valorList = elemento.getElementsByTagName("regimen");
        eValor = (Element) valorList.item(0);
        this.tipoRegimen = eValor.getTextContent().trim();
        // The regime description lookup also receives the owner's Ecuapass flag, so the same code
        // can map to a different description under each regime.
        this.descripcionTipoRegimen = UtilCatalogosATS.crearInstancia().obtenerDescripcionRegimenAduanero(this.getTipoRegimen(), this.getPropietario().isRegimenEcuapass());
        
        // Tag correlativo
        valorList = elemento.getElementsByTagName("correlativo");
        eValor = (Element) valorList.item(0);
        this.correlativo = eValor.getTextContent();
        
        // Tag verificador
        if(this.flagVerificador) {
            valorList = elemento.getElementsByTagName("verificador");
            eValor = (Element) valorList.item(0);
            this.verificador = eValor.getTextContent();
        }
        return this;
    }

    public String getTipoDistritoAduanero() {
        return tipoDistritoAduanero;
    }

    public String getDescripcionTipoDistrito() {
        return descripcionTipoDistrito;
    }

    public String getAnio() {
        return anio;
    }

    public String getTipoRegimen() {
        return tipoRegimen;
    }

    public String getDescripcionTipoRegimen() {
        return descripcionTipoRegimen;
    }

    public String getCorrelativo() {
        return correlativo;
    }

    public String getVerificador() {
        return verificador;
    }

    public String getNumeroDocTransporte() {
        return numeroDocTransporte;
    }
    
    
    /**
     * Keeps the old value so that listeners receive both the old and the new value.
     */
    public void setTipoDistritoAduanero(String tipoDistritoAduanero) {
        final String oldValue = this.tipoDistritoAduanero;
        this.tipoDistritoAduanero = tipoDistritoAduanero;
        this.firePropertyChange(C_TIPO_DISTRITO_ADUANERO, oldValue, this.tipoDistritoAduanero);
    }

    public void setDescripcionTipoDistrito(String descripcionTipoDistrito) {
        this.descripcionTipoDistrito = descripcionTipoDistrito;
    }

    public void setAnio(String anio) {
        final String oldValue = this.anio;
        this.anio = anio;
        this.firePropertyChange(C_ANIO, oldValue, this.anio);
    }

    public void setTipoRegimen(String tipoRegimen) {
        final String oldValue = this.tipoRegimen;
        this.tipoRegimen = tipoRegimen;
        this.firePropertyChange(C_TIPO_REGIMEN, oldValue, this.tipoRegimen);
    }

    public void setDescripcionTipoRegimen(String descripcionTipoRegimen) {
        this.descripcionTipoRegimen = descripcionTipoRegimen;
    }

    /**
     * Non-empty input is stored in upper case; null or empty input is stored unchanged. The stored
     * value is the one reported to listeners.
     */
    public void setCorrelativo(String correlativo) {
        final String oldValue = this.correlativo;
        this.correlativo = StringUtil.isNullOrEmpty(correlativo) ? correlativo : correlativo.toUpperCase();
        this.firePropertyChange(C_CORRELATIVO, oldValue, this.correlativo);
    }

    public void setVerificador(String verificador) {
        final String oldValue = this.verificador;
        this.verificador = StringUtil.isNullOrEmpty(verificador) ? verificador : verificador.toUpperCase();
        this.firePropertyChange(C_VERIFICADOR, oldValue, this.verificador);
    }

    public void setNumeroDocTransporte(String numeroDocTransporte) {
        final String oldValue = this.numeroDocTransporte;
        this.numeroDocTransporte = StringUtil.isNullOrEmpty(numeroDocTransporte) ? numeroDocTransporte : numeroDocTransporte.toUpperCase();
        this.firePropertyChange(C_NUM_DOC_TRANSPORTE, oldValue, this.numeroDocTransporte);
    }

    /**
     * This setter and setFlagVerificador fire no events; crearCopiaEdicion uses them to carry the
     * regime rules onto a copy.
     */
    public void setLongitudCorrelativo(int longitudCorrelativo) {
        this.longitudCorrelativo = longitudCorrelativo;
    }

    public void setFlagVerificador(boolean flagVerificador) {
        this.flagVerificador = flagVerificador;
    }

    public boolean getFlagVerificador() {
        return flagVerificador;
    }
    
    /**
     * Returns an empty string when there is no transport document, even if other fields are set.
     * Otherwise it joins district, year, regime and correlative with dashes, adding "-verificador"
     * only when one is present, for example "028-2010-40-000123-1". The transport document itself
     * is not part of the text.
     */
    @Override
    public String toString() {
        if(StringUtil.isNullOrEmpty(this.getNumeroDocTransporte()))
            return "";
        
        final StringBuilder builder = new StringBuilder();
        builder.append(this.tipoDistritoAduanero);
        builder.append("-");
        builder.append(this.anio);
        builder.append("-");
        builder.append(this.tipoRegimen);
        builder.append("-");
        builder.append(this.correlativo);
        builder.append(this.verificador != null ? "-" + this.verificador : "");
        return builder.toString();
    }
}
