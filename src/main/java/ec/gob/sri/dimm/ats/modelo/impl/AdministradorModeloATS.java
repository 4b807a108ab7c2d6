/*
 * Converts between the ATS DOM document and the Iva model: export creates an empty document and
 * lets the model write itself into it, while import reads the header, checks that the taxpayer is
 * registered locally, then builds each section from its detail elements in a fixed order. Sales
 * and trust details are merged through the static TreeMaps in ContenedorObjetosImportacion, keyed
 * by concatenated identifiers; each of those two sections clears its map before use and then adds
 * the merged objects to the model in key order. validarAnexo checks the imported financial-yield
 * vouchers separately.
 */
package ec.gob.sri.dimm.ats.modelo.impl;

import ec.gob.sri.anexo.prepersistencia.modelo.RigTmpArchivoDetalle;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorModelo;
import ec.gob.sri.dimm.api.modelo.validacion.MensajeValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.ats.modelo.excepciones.ExcepcionContribuyenteNoEncontrado;
import ec.gob.sri.dimm.ats.modelo.obj.ComprobanteAnulado;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.obj.compras.TransaccionCompra;
import ec.gob.sri.dimm.ats.modelo.obj.exportacion.Exportacion;
import ec.gob.sri.dimm.ats.modelo.obj.fideicomiso.Beneficiario;
import ec.gob.sri.dimm.ats.modelo.obj.fideicomiso.BeneficioRetencion;
import ec.gob.sri.dimm.ats.modelo.obj.fideicomiso.Fideicomiso;
import ec.gob.sri.dimm.ats.modelo.obj.recap.Recap;
import ec.gob.sri.dimm.ats.modelo.obj.rendimientos.ComprobanteRendimiento;
import ec.gob.sri.dimm.ats.modelo.obj.rendimientos.Rendimiento;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Comprador;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.ComprobanteVenta;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Establecimiento;
import ec.gob.sri.dimm.ats.modelo.obj.ventas.Venta;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.data.impl.UtilCatalogosATS;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdministradorModeloATS 
		extends AdministradorModelo<Iva> {
	
	
	/**
	 * If obtenerDoc could not configure a parser it returns null, and that null is what the model
	 * is asked to write into.
	 */
	@Override
	public Document exportar(Iva modelo) {
		Document documento = obtenerDoc();
		modelo.exportar(documento, null);
		return documento;
	}

	/**
	 * The header must come first because the taxpayer lookup reads the identification it sets; the
	 * lookup runs before every detail section, so an unregistered taxpayer aborts the import with
	 * ExcepcionContribuyenteNoEncontrado before any detail is read.
	 */
	@Override
	public Iva importar(Document documento) {
		Iva modeloIva = new Iva();
		
		importarCabecera(documento, modeloIva);
		modeloIva.inicializar();
		buscarContribuyenteRegistradoEnLaBaseLocalDelDimm(modeloIva);
		importarCompras(documento, modeloIva);
		importarVentas(documento, modeloIva);
		importarVentasEstablecimiento(documento,modeloIva);
		importarFideicomisos(documento, modeloIva);
		importarAnulados(documento, modeloIva);
		importarExportaciones(documento, modeloIva);
		importarRecaps(documento, modeloIva);
		importarRendimientosFinancieros(documento, modeloIva);
		return modeloIva;
	}

	
	/**
	 * Collects the first element anywhere in the document for each listed header tag and hands the
	 * map to Iva.importar with a null element; a tag that is absent is simply left out of the map.
	 */
	private void importarCabecera(Document documento,Iva modeloIva){
		
		Map<String, Element>mapaTemp=new HashMap<String, Element>();
		String[] etiquetas = {"TipoIDInformante","IdInformante","razonSocial","Anio","Mes","regimenMicroempresa","numEstabRuc","totalVentas","codigoOperativo"};
		for(String  etiqueta:etiquetas){
			NodeList nl=documento.getElementsByTagName(etiqueta);
			Element eDato=(Element)nl.item(0);
			if(eDato!=null){
				mapaTemp.put(etiqueta, eDato);
			}
		}
		modeloIva.importar(null, mapaTemp);
	}
	
	
	/**
	 * Looks up the taxpayer by the identification read from the header, through the bean named
	 * servicioContribuyente; a null result throws the unchecked exception with that identification
	 * in its message, stopping importar.
	 */
	private void buscarContribuyenteRegistradoEnLaBaseLocalDelDimm(Iva modeloIva){
		
		ServicioContribuyente servicio=(ServicioContribuyente)BeanFactory.getBean("servicioContribuyente");
		Contribuyente contribuyente=servicio.findByRuc(modeloIva.getIdentificacion());
		
		if(contribuyente==null){
			throw new ExcepcionContribuyenteNoEncontrado("El contribuyente con RUC "+modeloIva.getIdentificacion()+" no esta registrado en la base local del DIMM");
		}	
	}
	
	
	/**
	 * Each detalleCompras element becomes one TransaccionCompra owned by the model, with the owner
	 * set before it imports its own fields.
	 */
	private void importarCompras(Document documento,Iva modeloIva){
		NodeList nl=documento.getElementsByTagName("detalleCompras");
		for(int i=0;i<nl.getLength();i++){
			Node nodo = nl.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				TransaccionCompra transaccionCompra=new TransaccionCompra();
				transaccionCompra.setPropietario(modeloIva);
				transaccionCompra.importar(elem, null);		
				modeloIva.agregarTransaccionCompra(transaccionCompra);
			}	
		}	
	}
	
	/**
	 * Groups detalleVentas elements by buyer: elements whose buyer yields the same key share one
	 * Venta, and each element adds one ComprobanteVenta to it, so two elements for the same buyer
	 * give one Venta holding two vouchers.
	 */
	private void importarVentas(Document documento,Iva modeloIva){
		NodeList ventas=documento.getElementsByTagName("detalleVentas");		
		// The map is static and outlives a call, so clearing it keeps buyers from an earlier
		// import out of this one.
		ContenedorObjetosImportacion.mapaClientesVenta.clear();
		
		for(int i=0;i<ventas.getLength();i++){
			Node nodo = ventas.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				
				Comprador comprador=new Comprador();
				comprador.importar(elem, null);			
				// The Comprador read from each element only builds the lookup key when a Venta for
				// that key already exists; otherwise it becomes the new Venta's buyer.
				Venta venta=obtenerVentaExistenteAsociadaAlComprador(comprador);				
				if(venta==null){				
					venta=new Venta();
					venta.setComprador(comprador);
					comprador.setPropietario(venta);
					venta.setPropietario(modeloIva);
					agregarVentaAsociadaAlComprador(venta, comprador);
				
				}
				// The voucher total is computed before it is added, and the buyer's sale and
				// compensation totals are recomputed after every added voucher so they stay
				// current as the group grows.
				ComprobanteVenta comprobante=new ComprobanteVenta();
				comprobante.importar(elem, null);
				comprobante.calcularTotalComprobante();
				venta.agregarComprobantesVenta(comprobante);
				venta.calcularTotalVentaPorCliente();
				venta.calcularTotalCompensacionesPorCliente();
			}	
		}
		
	
		// Sales reach the model only here, once grouping is complete, in the TreeMap's ascending
		// key order rather than document order.
		for(Map.Entry<String,ObjetoModelo> entry:ContenedorObjetosImportacion.mapaClientesVenta.entrySet()){
			modeloIva.agregarClienteVenta((Venta)entry.getValue());
		}
		// Model-level totals are refreshed once, after every Venta has been added.
		modeloIva.actualizarTotalVentas();
		modeloIva.actualizarTotalCompensaciones();
	}
	
	private void agregarVentaAsociadaAlComprador(Venta venta,Comprador comprador){
		ContenedorObjetosImportacion.mapaClientesVenta.put(generarClaveCliente(comprador),venta);
	}
	
	private Venta obtenerVentaExistenteAsociadaAlComprador(Comprador comprador){
		return (Venta)ContenedorObjetosImportacion.mapaClientesVenta.get(generarClaveCliente(comprador));
	}
	

	/**
	 * Unlike compras, recaps and exportaciones, no owner is set on each Establecimiento before it
	 * imports.
	 */
	private void importarVentasEstablecimiento(Document documento,Iva modeloIva){
		NodeList nl=documento.getElementsByTagName("ventaEst");
		for(int i=0;i<nl.getLength();i++){
			Node nodo = nl.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				Establecimiento establecimiento=new Establecimiento();
				establecimiento.importar(elem, null);
				modeloIva.agregarEstablecimiento(establecimiento);
			}	
		}	
	}
	
	
	/**
	 * Each detalleFideicomisos element yields one Fideicomiso per trust type found in its
	 * detallefValor children; trusts with the same type and RUC across elements are merged into
	 * one object that collects all of their benefits.
	 */
	private void importarFideicomisos(Document documento,Iva modeloIva){
		NodeList nodosDetalleFideicomisos=documento.getElementsByTagName("detalleFideicomisos");
		// Cleared for the same reason as the sales map: it is static and would otherwise keep
		// trusts from a previous import.
		ContenedorObjetosImportacion.mapaFideicomisos.clear();
		
		for(int i=0;i<nodosDetalleFideicomisos.getLength();i++){
			Node detalleFideicomiso = nodosDetalleFideicomisos.item(i);
			if((detalleFideicomiso.getNodeType() == Node.ELEMENT_NODE)){     			
				Element elem = (Element) detalleFideicomiso;
				List<Fideicomiso> fideicomisosAsociados=obtenerFideicomisosAsociadosAlBeneficiario(elem,modeloIva);
				
				for(Fideicomiso fideicomiso:fideicomisosAsociados){
					if(!obtenerFideicomisoSiExistePreviamente(fideicomiso)){				
						agregarFideicomisoAMapaDeExistentes(fideicomiso);
						
					}else{						
						// When the key is already present the freshly built object is dropped and
						// benefits go to the stored one, so a trust seen in two elements ends with
						// benefits from both.
						fideicomiso=(Fideicomiso)ContenedorObjetosImportacion.mapaFideicomisos.get(generarClaveFideicomiso(fideicomiso));
					}		
					
					agregarBeneficioAlFideicomiso(elem, fideicomiso);
				}	
			}	
		}
		
		// Trusts are added to the model only after all elements are processed, in ascending key
		// order.
		for(Map.Entry<String, ObjetoModelo> entry:ContenedorObjetosImportacion.mapaFideicomisos.entrySet()){
			modeloIva.agregarAdministradorFondos((Fideicomiso)entry.getValue());			
		}	
	}
	
	private void agregarFideicomisoAMapaDeExistentes(Fideicomiso fideicomisoExistente){
		
		ContenedorObjetosImportacion.mapaFideicomisos.put(generarClaveFideicomiso(fideicomisoExistente),fideicomisoExistente);
	}
	
	
	/**
	 * Returns true when the map already holds an entry under the trust's type-plus-RUC key; it
	 * does not return the entry itself.
	 */
	private boolean obtenerFideicomisoSiExistePreviamente(Fideicomiso fideicomiso){
		if((Fideicomiso)ContenedorObjetosImportacion.mapaFideicomisos.get(generarClaveFideicomiso(fideicomiso))!=null){
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Each detalleRendFinancieros element becomes one Rendimiento owned by the model; these are
	 * the objects validarAnexo later inspects.
	 */
	private void importarRendimientosFinancieros(Document documento,Iva modeloIva){
		NodeList nl=documento.getElementsByTagName("detalleRendFinancieros");		
		for(int i=0;i<nl.getLength();i++){
			Node nodo = nl.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				Rendimiento rendimiento=new Rendimiento();
				rendimiento.setPropietario(modeloIva);
				rendimiento.importar(elem, null);
				modeloIva.agregarRendimiento(rendimiento);
			}	
		}
		
		
	}
	
	/**
	 * One Recap per detalleRecap element, with the model set as owner before import.
	 */
	private void importarRecaps(Document documento,Iva modeloIva){
		NodeList nl=documento.getElementsByTagName("detalleRecap");
		for(int i=0;i<nl.getLength();i++){
			Node nodo = nl.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				Recap recap=new Recap();
				recap.setPropietario(modeloIva);
				recap.importar(elem, null);
				modeloIva.agregarRecap(recap);
			}	
		}
	}
	
	/**
	 * One Exportacion per detalleExportaciones element, with the model set as owner before import.
	 */
	private void importarExportaciones(Document documento,Iva modeloIva){
		NodeList nl=documento.getElementsByTagName("detalleExportaciones");
		
		
		for(int i=0;i<nl.getLength();i++){
			Node nodo = nl.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				Exportacion exportacion=new Exportacion();
				exportacion.setPropietario(modeloIva);
				exportacion.importar(elem, null);
				modeloIva.agregarExportacion(exportacion);
			}	
		}
		
		
	}
	
	/**
	 * One ComprobanteAnulado per detalleAnulados element; as with establecimientos, no owner is
	 * set.
	 */
	private void importarAnulados(Document documento,Iva modeloIva){
		NodeList nl=documento.getElementsByTagName("detalleAnulados");		
		for(int i=0;i<nl.getLength();i++){
			Node nodo = nl.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				ComprobanteAnulado comprobanteAnulado=new ComprobanteAnulado();
				comprobanteAnulado.importar(elem, null);
				modeloIva.agregarComprobanteAnulado(comprobanteAnulado);
			}	
		}	
	}
	
	/**
	 * Concatenates identification type and number with no separator, so type 05 and number
	 * 0102030405 give the key 050102030405.
	 */
	private String generarClaveCliente(Comprador cliente){
		return cliente.getTipoIdentificacion()+cliente.getIdentificacion();
	}
	
	/**
	 * The trust key is the type followed by the RUC, in the same unseparated form as the buyer
	 * key.
	 */
	private String generarClaveFideicomiso(Fideicomiso fideicomiso){
		return fideicomiso.getTipoFideicomiso()+fideicomiso.getRucFideicomiso();
	}
	
	
	/**
	 * Builds candidate trusts from one detalleFideicomisos element, one per detallefValor child,
	 * each with the element's RUC, the child's type, a description formed as type, hyphen and
	 * catalog name, and the child's totalF as the total benefit.
	 */
	private List<Fideicomiso> obtenerFideicomisosAsociadosAlBeneficiario(Element elemento,Iva iva){
		List<Fideicomiso> fideicomisos=new ArrayList<Fideicomiso>();
		
		NodeList detallesFValor=elemento.getElementsByTagName("detallefValor");
		for(int i=0;i<detallesFValor.getLength();i++){		
			Fideicomiso fideicomiso=new Fideicomiso();
			fideicomiso.setPropietario(iva);
			
			// The RUC comes from the first rucFideicomiso anywhere under the outer element, so
			// every trust built from this element shares it.
			NodeList valorList=elemento.getElementsByTagName("rucFideicomiso");
			Element eValor=(Element)valorList.item(0);
			fideicomiso.setRucFideicomiso(eValor.getTextContent());
			
			Node nodo = detallesFValor.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;
				valorList=elem.getElementsByTagName("tipoFideicomiso");
				eValor=(Element)valorList.item(0);
				// Parsing to int and back normalizes the type, so 01 becomes 1, matching the same
				// normalization in agregarBeneficioAlFideicomiso; a non-numeric type throws
				// NumberFormatException.
				int tipoFideicomiso=Integer.parseInt(eValor.getTextContent().trim());
				fideicomiso.setTipoFideicomiso(String.valueOf(tipoFideicomiso));
				fideicomiso.setDescripcionTipoFideicomiso(fideicomiso.getTipoFideicomiso()+"-"+UtilCatalogosATS.obtenerNombreDetalleCatalogo(Constantes.CAT_TIPOS_FIDEICOMISOS, fideicomiso.getTipoFideicomiso()));				
				
				valorList=elem.getElementsByTagName("totalF");
				eValor=(Element)valorList.item(0);
				fideicomiso.setMontoBeneficioTotal(eValor.getTextContent().trim());
				
				// agregarBeneficioAlFideicomiso toma todos los pagos de un mismo tipo a la vez
				if (!fideicomisos.contains(fideicomiso)) {
					// List.contains relies on Fideicomiso.equals; when a later entry counts as
					// equal it is skipped, and the trust keeps the totalF of the first entry of
					// that type.
					fideicomisos.add(fideicomiso);
				}
			}		
		}
		
		return fideicomisos;
	}
	
		
	/**
	 * Adds one BeneficioRetencion per detallefValor child whose normalized type matches the
	 * trust's type, so two children of type 1 give two benefits to the type 1 trust.
	 */
	private Fideicomiso agregarBeneficioAlFideicomiso(Element elemento,Fideicomiso fideicomiso){		
		NodeList nl=elemento.getElementsByTagName("detallefValor");
		for(int i=0;i<nl.getLength();i++){
			Node nodo = nl.item(i);
			if(nodo.getNodeType() == Node.ELEMENT_NODE){     			
				Element elem = (Element) nodo;				
				NodeList valorList=elem.getElementsByTagName("tipoFideicomiso");				
				Element eValor=(Element)valorList.item(0);
				String tipoFideicomiso=String.valueOf(Integer.parseInt(eValor.getTextContent().trim()));		
				
				if(tipoFideicomiso.equals(fideicomiso.getTipoFideicomiso())){
					valorList=elem.getElementsByTagName("totalF");
					eValor=(Element)valorList.item(0);
					BeneficioRetencion beneficioRetencion=new BeneficioRetencion();
					beneficioRetencion.setPropietario(fideicomiso);
					// The beneficiary is imported from the outer detalleFideicomisos element, so
					// every benefit built from that element gets the same beneficiary data, while
					// the benefit's own fields come from the detallefValor child.
					beneficioRetencion.setBeneficiario((Beneficiario)beneficioRetencion.getBeneficiario().importar(elemento, null));
					beneficioRetencion.importar(elem, null);
					fideicomiso.agregarBeneficioRetencion(beneficioRetencion);
				}	
			}	
		}
		
		return fideicomiso;
	}
	
	
	/**
	 * Adds one ERROR message for each financial-yield voucher whose getDetallesAirRendimientos
	 * list is empty, naming the withheld party's identification and the voucher serial, then lets
	 * ResultadoValidacion complete the result.
	 */
	public ResultadoValidacion validarAnexo(Iva modelo){
		ResultadoValidacion rv= new ResultadoValidacion();
		for(Rendimiento rend:modelo.getRendimientos()){
			for(ComprobanteRendimiento comp:rend.getComprobantesRetencion()){
				if(comp.getDetallesAirRendimientos().isEmpty()){
					rv.agregarMensajeValidacion(MensajeValidacion.NivelMensaje.ERROR,"RENDIMIENTOS FINANCIEROS\n Para el sujeto retenido "+rend.getRetenido().getIdentificacion()+
							" el Comprobante "+comp.getSerial()+ " no posee conceptos de retención");
				}
			}
		}
		return rv.completarValidacionVariosMensajes();
	}
	/**
	 * Returns null; no validation data is built for this model here.
	 */
	@Override
	public Hashtable<String, Hashtable<String, List<RigTmpArchivoDetalle>>> obtenerDatosValidacion(
			Iva modelo) {
		return null;
	}

	/**
	 * Creates an empty DOM document with the default factory; on ParserConfigurationException it
	 * prints the stack trace and returns null.
	 */
	private Document obtenerDoc(){
		DocumentBuilderFactory docBuilderFactory=null;
		DocumentBuilder docBuilder=null;
		Document document=null;
		try {
			docBuilderFactory=DocumentBuilderFactory.newInstance();		
			docBuilder=docBuilderFactory.newDocumentBuilder();		
			document=docBuilder.newDocument();		
		} catch (ParserConfigurationException e) {		
			e.printStackTrace();
		}
		return document;
	}



	
}
