/*
 * Holds one voided-voucher range (voucher type, establishment, emission point, first and last
 * sequential number, authorization number) as strings, validates it, and converts it to and from
 * XML. validarObjeto runs its checks in a fixed order and stops at the first failure, handing the
 * same ResultadoValidacion to validarSecuenciaHasta and validarNumAutorizacion. Editing goes
 * through a copy: crearCopiaEdicion builds it and actualizarInformacion writes its values back
 * through setters that fire property-change events. importar and exportar use the same XML tag
 * names, so an exported element can be read back by importar.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.util.Regex;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Modelo de datos Comprobante Anulado.
 * 
 */
public class ComprobanteAnulado extends ObjetoModeloSucesorValidable<Iva>
    implements InformacionEditable<ComprobanteAnulado>, Exportable, Importable {

  private static final long serialVersionUID = -8134270393257994183L;

  /**
   * These keys are the property names the setters pass to firePropertyChange; C_ESTABLECIMIENTO
   * also serves as the XML tag name in importar and exportar.
   */
  public static final String C_TIPO_COMPROBANTE_ANULADO = "tipoComprobanteAnulado";
  public static final String C_ESTABLECIMIENTO = "establecimiento";
  public static final String C_PUNTO_EMISION = "puntoEmision";
  public static final String C_SECUENCIA_DESDE = "secuencialDesde";
  public static final String C_SECUENCIA_HASTA = "secuencialHasta";
  public static final String C_NUM_AUTORIZACION = "numAutorizacion";

  private static final String VALOR = "El valor ";
  /**
   * MSG_REG_NUMAUT is shared by the format check in validarObjeto and the zero check in
   * validarNumAutorizacion, so both failures show the same text.
   */
  private static final String MSG_ESTBLM = "Debe ingresar el valor de Establecimiento";
  private static final String MSG_REG_ESTBLM = "El valor Establecimiento debe ser solo números. Diferente de cero. 3 dígitos. ";
  private static final String MSG_EMISION = "Debe ingresar el valor de Punto de emisión";
  private static final String MSG_REG_EMISION = "El valor Punto de emisión debe ser solo números. Diferente de cero. 3 dígitos. ";
  private static final String MSG_SEC = "Debe ingresar el valor de Secuencial ";
  private static final String MSG_REG_SEC = "El valor Secuencial debe ser solo números. Diferente de cero. ";
  private static final String MSG_NUMAUT = "Debe ingresar el valor de No. autorización";
  private static final String MSG_REG_NUMAUT = "El valor No. autorización debe ser solo números. Diferente de cero.  Mínimo 3 dígitos, máximo 49. ";


  /**
   * Información de Comprobante Anulado editable, Tipo de comprobante
   * */
  private String tipoComprobanteAnulado;

  /**
   * Información de Comprobante Anulado editable, descripcion de tipo de comprobante
   * */
  private String descripcionTipoComprobanteAnulado;

  /**
   * Información de Comprobante Anulado editable, Establecimiento
   * */
  private String establecimiento = "000";

  /**
   * Información de Comprobante Anulado editable, punto emisión
   * */
  private String puntoEmision = "000";

  /**
   * Información de Comprobante Anulado editable, secuencial desde
   * */
  private String secuencialDesde = "0";

  /**
   * Información de Comprobante Anulado editable, secuencial hasta
   * */
  private String secuencialHasta = "0";

  /**
   * Información de Comprobante Anulado editable, número de autorización
   * */
  private String numAutorizacion = "000";

  /**
   * Each check returns at once on failure, so the user sees only the first problem. For every
   * field the empty check comes before its pattern match, and the numeric range and zero checks
   * run only after both formats have passed.
   */
  @Override
  protected ResultadoValidacion validarObjeto() {
    final ResultadoValidacion resultado = new ResultadoValidacion();

    if (StringUtil.isNullOrEmpty(getTipoComprobanteAnulado())) {
      return resultado.fallarValidacion("Debe seleccionar el tipo de Comprobante");
    }
    
    if (StringUtil.isNullOrEmpty(getEstablecimiento())) {
      return resultado.fallarValidacion(MSG_ESTBLM);
    }

    if (!Pattern.matches(Regex.REGEX_NUM_SIN_000, getEstablecimiento())) {
      return resultado.fallarValidacion(MSG_REG_ESTBLM);
    }

    if (StringUtil.isNullOrEmpty(getPuntoEmision())) {
      return resultado.fallarValidacion(MSG_EMISION);
    }

    if (!Pattern.matches(Regex.REGEX_NUM_SIN_000, getPuntoEmision())) {
      return resultado.fallarValidacion(MSG_REG_EMISION);
    }

    if (StringUtil.isNullOrEmpty(getSecuencialDesde())) {
      return resultado.fallarValidacion("Debe ingresar el valor de Secuencial Desde");
    }

    if (!Pattern.matches(Regex.REGEX_NUM_UNO_NUEVE, getSecuencialDesde())) {
      return resultado.fallarValidacion("El valor Secuencial debe ser solo números. Diferente de cero. Desde");
    }

    if (StringUtil.isNullOrEmpty(getSecuencialHasta())) {
      return resultado.fallarValidacion("Debe ingresar el valor de Secuencial Hasta");
    }

    if (!Pattern.matches(Regex.REGEX_NUM_UNO_NUEVE, getSecuencialHasta())) {
      return resultado.fallarValidacion("El valor Secuencial debe ser solo números. Diferente de cero. Hasta");
    }

    // validarSecuenciaHasta changes and returns the same resultado object, so a failure recorded
    // there is what this method returns.
    if (!validarSecuenciaHasta(resultado).esEstadoExitoso()) {
      return resultado;
    }

    if (StringUtil.isNullOrEmpty(getNumAutorizacion())) {
      return resultado.fallarValidacion(MSG_NUMAUT);
    }

    if (!Pattern.matches(Regex.REGEX_NUM_TRES_CUATRONUEVE, getNumAutorizacion())) {
      return resultado.fallarValidacion(MSG_REG_NUMAUT);
    }

    // This tests the shared resultado with esEstadoFallido, while the sequence step tests it with
    // esEstadoExitoso; both read the state of the same object.
    if (validarNumAutorizacion(resultado).esEstadoFallido()) {
      return resultado;
    }

    return resultado.pasarValidacion();
  }

  /**
   * Método que valida la secuencia hasta
   * 
   * @param resultado resultado
   * @return resultado
   */
  private ResultadoValidacion validarSecuenciaHasta(final ResultadoValidacion resultado) {

    // Parsing to BigDecimal and using compareTo catches any zero spelling the pattern may accept.
    // For example, "0000" becomes 0 and fails here.
    if ((Util.getBigDecimal(getSecuencialDesde()).compareTo(BigDecimal.ZERO) == 0)
        || (Util.getBigDecimal(getSecuencialHasta()).compareTo(BigDecimal.ZERO) == 0)) {
      return resultado.fallarValidacion("El valor secuencial desde y secuencial hasta deben ser diferente de cero");
    }

    // The values are compared as numbers rather than as text. Compared as strings, "10" would sort
    // before "9"; here desde "10" and hasta "9" give 10.0 > 9.0 and fail, while "9" to "10"
    // passes.
    if (Util.getDouble(getSecuencialDesde()) > Util.getDouble(getSecuencialHasta())) {
      return resultado.fallarValidacion("El número de Secuencial desde no debe ser mayor a Secuencial hasta");
    }

    // On success the resultado is returned unchanged, and validarObjeto goes on to the
    // authorization checks.
    return resultado;
  }

  /**
   * The copy is filled through its setters, so it fires its own change events. It also takes this
   * object's propietario so that it sits under the same parent while it is edited.
   */
  @Override
  public ComprobanteAnulado crearCopiaEdicion() {
    final ComprobanteAnulado copia = new ComprobanteAnulado();
    copia.setTipoComprobanteAnulado(this.tipoComprobanteAnulado);
    copia.setDescripcionTipoComprobanteAnulado(this.descripcionTipoComprobanteAnulado);
    copia.setEstablecimiento(this.establecimiento);
    copia.setPuntoEmision(this.puntoEmision);
    copia.setSecuencialDesde(this.secuencialDesde);
    copia.setSecuencialHasta(this.secuencialHasta);
    copia.setNumAutorizacion(this.numAutorizacion);
    copia.setPropietario(this.propietario);
    return copia;
  }

  /**
   * Values return through this object's setters, so listeners see each changed field. The
   * propietario is left as it is.
   */
  @Override
  public void actualizarInformacion(final ComprobanteAnulado copiaEdicion) {
    this.setTipoComprobanteAnulado(copiaEdicion.getTipoComprobanteAnulado());
    this.setDescripcionTipoComprobanteAnulado(copiaEdicion.getDescripcionTipoComprobanteAnulado());
    this.setEstablecimiento(copiaEdicion.getEstablecimiento());
    this.setPuntoEmision(copiaEdicion.getPuntoEmision());
    this.setSecuencialDesde(copiaEdicion.getSecuencialDesde());
    this.setSecuencialHasta(copiaEdicion.getSecuencialHasta());
    this.setNumAutorizacion(copiaEdicion.getNumAutorizacion());
  }

  /**
   * Método que valida que el número de autorizacion sea diferente de cero
   * 
   * @param resultado resultado
   * @return resultado
   */
  private ResultadoValidacion validarNumAutorizacion(final ResultadoValidacion resultado) {
    // Runs after the format check; a value made only of zeros, such as "000", becomes 0 and is
    // rejected with the format message.
    if (Util.getBigDecimal(getNumAutorizacion()).compareTo(BigDecimal.ZERO) == 0) {
      return resultado.fallarValidacion(MSG_REG_NUMAUT);
    }
    return resultado;
  }

  /**
   * Reads the first descendant with each tag name, so each tag must be present. Fields are
   * assigned directly, so no property-change events fire during import.
   */
  @Override
  public Object importar(final Element elemento, final Map<String, Element> mapaData) {
    NodeList valorList = elemento.getElementsByTagName("tipoComprobante");
    Element eValor = (Element) valorList.item(0);
    // The type code is trimmed before it is used as the key for the catalog lookup. The
    // description becomes code, a dash, then the catalog text; for code "01" it starts with "01-".
    this.tipoComprobanteAnulado = eValor.getTextContent().trim();
    this.descripcionTipoComprobanteAnulado = new StringBuilder(String.valueOf(this.getTipoComprobanteAnulado())).append("-")
        .append(UtilCatalogosATS.crearInstancia().obtenerDescripcionComprobante(this.getTipoComprobanteAnulado()))
        .toString();

    valorList = elemento.getElementsByTagName(C_ESTABLECIMIENTO);
    eValor = (Element) valorList.item(0);
    // Establishment, emission point and authorization are stored as read, without trimming, unlike
    // the type and the two sequential numbers.
    this.establecimiento = eValor.getTextContent();

    valorList = elemento.getElementsByTagName("puntoEmision");
    eValor = (Element) valorList.item(0);
    this.puntoEmision = eValor.getTextContent();

    // The XML tags secuencialInicio and secuencialFin map to secuencialDesde and secuencialHasta;
    // exportar writes the same tag names back.
    valorList = elemento.getElementsByTagName("secuencialInicio");
    eValor = (Element) valorList.item(0);
    this.secuencialDesde = eValor.getTextContent().trim();

    valorList = elemento.getElementsByTagName("secuencialFin");
    eValor = (Element) valorList.item(0);
    this.secuencialHasta = eValor.getTextContent().trim();

    valorList = elemento.getElementsByTagName("autorizacion");
    eValor = (Element) valorList.item(0);
    this.numAutorizacion = eValor.getTextContent();

    return this;
  }

  public String getTipoComprobanteAnulado() {
    return tipoComprobanteAnulado;
  }

  public String getDescripcionTipoComprobanteAnulado() {
    return descripcionTipoComprobanteAnulado;
  }

  public String getEstablecimiento() {
    return establecimiento;
  }

  public String getPuntoEmision() {
    return puntoEmision;
  }

  public String getSecuencialDesde() {
    return secuencialDesde;
  }

  public String getSecuencialHasta() {
    return secuencialHasta;
  }

  public String getNumAutorizacion() {
    return numAutorizacion;
  }

  /**
   * Each setter records the old value before assigning, so listeners receive both the old and the
   * new value.
   */
  public void setTipoComprobanteAnulado(final String tipoComprobanteAnulado) {
    final String oldValue = this.tipoComprobanteAnulado;
    this.tipoComprobanteAnulado = tipoComprobanteAnulado;
    firePropertyChange(ComprobanteAnulado.C_TIPO_COMPROBANTE_ANULADO, oldValue, this.tipoComprobanteAnulado);
  }

  /**
   * Unlike the other setters, this one fires no change event, so listeners are not told when the
   * description changes.
   */
  public void setDescripcionTipoComprobanteAnulado(final String descripcionTipoComprobanteAnulado) {
    this.descripcionTipoComprobanteAnulado = descripcionTipoComprobanteAnulado;
  }

  public void setEstablecimiento(final String establecimiento) {
    final String oldValue = this.establecimiento;
    this.establecimiento = establecimiento;
    firePropertyChange(ComprobanteAnulado.C_ESTABLECIMIENTO, oldValue, this.establecimiento);
  }

  public void setPuntoEmision(final String puntoEmision) {
    final String oldValue = this.puntoEmision;
    this.puntoEmision = puntoEmision;
    firePropertyChange(ComprobanteAnulado.C_PUNTO_EMISION, oldValue, this.puntoEmision);
  }

  public void setSecuencialDesde(final String secuencialDesde) {
    final String oldValue = this.secuencialDesde;
    this.secuencialDesde = secuencialDesde;
    firePropertyChange(ComprobanteAnulado.C_SECUENCIA_DESDE, oldValue, this.secuencialDesde);
  }

  public void setSecuencialHasta(final String secuencialHasta) {
    final String oldValue = this.secuencialHasta;
    this.secuencialHasta = secuencialHasta;
    firePropertyChange(ComprobanteAnulado.C_SECUENCIA_HASTA, oldValue, this.secuencialHasta);
  }

  public void setNumAutorizacion(final String numAutorizacion) {
    final String oldValue = this.numAutorizacion;
    this.numAutorizacion = numAutorizacion;
    firePropertyChange(ComprobanteAnulado.C_NUM_AUTORIZACION, oldValue, this.numAutorizacion);
  }

  /**
   * Obtiene el establecimiento y punto de emision del comprobante
   * 
   * @return establecimiento y punto de emision del comprobante
   */
  public String getSerial() {
    // Joins establishment and emission point with a dash, e.g. "001" and "002" give "001-002".
    // String.valueOf turns a null establishment into the text "null".
    return new StringBuilder(String.valueOf(this.establecimiento)).append("-").append(this.puntoEmision).toString();
  }

  /**
   * Uses the same six fields that equals compares, leaving out the description and the owner, so
   * equal objects hash alike. The fields can be changed through setters, and the hash changes with
   * them.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.establecimiento == null) ? 0 : this.establecimiento.hashCode());
    result = prime * result + ((this.numAutorizacion == null) ? 0 : this.numAutorizacion.hashCode());
    result = prime * result + ((this.puntoEmision == null) ? 0 : this.puntoEmision.hashCode());
    result = prime * result + ((this.secuencialDesde == null) ? 0 : this.secuencialDesde.hashCode());
    result = prime * result + ((this.secuencialHasta == null) ? 0 : this.secuencialHasta.hashCode());
    result = prime * result + ((this.tipoComprobanteAnulado == null) ? 0 : this.tipoComprobanteAnulado.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // The check uses instanceof, so a subclass instance with the same field values also counts as
    // equal.
    if (!(obj instanceof ComprobanteAnulado)) {
      return false;
    }
    final ComprobanteAnulado other = (ComprobanteAnulado) obj;
    // Each field is compared with null treated as a value: two nulls match, and a null never
    // matches a non-null.
    if (this.establecimiento == null) {
      if (other.establecimiento != null) {
        return false;
      }
    } else if (!this.establecimiento.equals(other.establecimiento)) {
      return false;
    }
    if (this.numAutorizacion == null) {
      if (other.numAutorizacion != null) {
        return false;
      }
    } else if (!this.numAutorizacion.equals(other.numAutorizacion)) {
      return false;
    }
    if (this.puntoEmision == null) {
      if (other.puntoEmision != null) {
        return false;
      }
    } else if (!this.puntoEmision.equals(other.puntoEmision)) {
      return false;
    }
    if (this.secuencialDesde == null) {
      if (other.secuencialDesde != null) {
        return false;
      }
    } else if (!this.secuencialDesde.equals(other.secuencialDesde)) {
      return false;
    }
    if (this.secuencialHasta == null) {
      if (other.secuencialHasta != null) {
        return false;
      }
    } else if (!this.secuencialHasta.equals(other.secuencialHasta)) {
      return false;
    }
    if (this.tipoComprobanteAnulado == null) {
      if (other.tipoComprobanteAnulado != null) {
        return false;
      }
    } else if (!this.tipoComprobanteAnulado.equals(other.tipoComprobanteAnulado)) {
      return false;
    }
    return true;
  }

  /**
   * The elemento argument is not read. The new detalleAnulados element is returned without being
   * appended anywhere, so the caller must attach it.
   */
  @Override
  public Element exportar(final Document documento, final Element elemento) {
    // The child order is type, establishment, emission point, first and last sequential number,
    // then authorization. importar looks up each child by tag name, so it does not depend on this
    // order.
    final Element eleDetAnl = documento.createElement("detalleAnulados");

    Element emDtAn = documento.createElement("tipoComprobante");
    emDtAn.setTextContent(this.getTipoComprobanteAnulado());
    eleDetAnl.appendChild(emDtAn);

    emDtAn = documento.createElement(C_ESTABLECIMIENTO);
    emDtAn.setTextContent(this.getEstablecimiento());
    eleDetAnl.appendChild(emDtAn);

    emDtAn = documento.createElement("puntoEmision");
    emDtAn.setTextContent(this.getPuntoEmision());
    eleDetAnl.appendChild(emDtAn);

    emDtAn = documento.createElement("secuencialInicio");
    emDtAn.setTextContent(this.getSecuencialDesde());
    eleDetAnl.appendChild(emDtAn);

    emDtAn = documento.createElement("secuencialFin");
    emDtAn.setTextContent(this.getSecuencialHasta());
    eleDetAnl.appendChild(emDtAn);

    emDtAn = documento.createElement("autorizacion");
    emDtAn.setTextContent(this.getNumAutorizacion());
    eleDetAnl.appendChild(emDtAn);

    return eleDetAnl;
  }

}
