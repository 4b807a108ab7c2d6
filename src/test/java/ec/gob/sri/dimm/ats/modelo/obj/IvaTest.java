/*
 * Checks the XML written for an annex that has only its header, and the first message that a new
 * purchase gives.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import static org.junit.Assert.assertEquals;

import ec.gob.sri.dimm.ats.modelo.impl.AdministradorModeloATS;
import ec.gob.sri.dimm.ats.modelo.obj.compras.TransaccionCompra;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class IvaTest {

	@Test
	public void exportaCabeceraSinRegistros() {
		Iva iva = new Iva();
		iva.setIdentificacion("1790011674001");
		iva.setRazonSocial("EMPRESA DE PRUEBA");
		iva.getDatosDeclaracion().setAnio("2024");
		iva.getDatosDeclaracion().setMes("05");

		// Unlike AnexoPrueba.iva, this annex is exported without calling inicializar().
		Element raiz = new AdministradorModeloATS().exportar(iva).getDocumentElement();

		assertEquals("iva", raiz.getNodeName());
		StringBuilder etiquetas = new StringBuilder();
		for (Node hijo = raiz.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
			etiquetas.append(hijo.getNodeName()).append('=').append(hijo.getTextContent()).append(' ');
		}
		// The children come in this fixed order. With no records, totalVentas is 0.00 and each
		// section is still present as an empty element.
		assertEquals("TipoIDInformante=R IdInformante=1790011674001 razonSocial=EMPRESA DE PRUEBA Anio=2024 Mes=05 "
				+ "totalVentas=0.00 codigoOperativo=IVA compras= ventas= exportaciones= recap= fideicomisos= anulados= "
				+ "rendFinancieros= ", etiquetas.toString());
	}

	@Test
	public void anexoNuevoPideElTipoDePagoDeUnaCompra() {
		Iva iva = new Iva();
		TransaccionCompra compra = new TransaccionCompra();
		iva.agregarTransaccionCompra(compra);
		// A purchase added to a fresh annex asks for the payment type first.
		assertEquals("Debe seleccionar el tipo de Pago", compra.getPagoLocalExterior().getFiscalidad().validarObjeto().getMensajes().get(0).getMensaje());
	}
}
