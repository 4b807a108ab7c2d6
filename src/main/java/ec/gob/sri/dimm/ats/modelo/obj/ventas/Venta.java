/*
 * Groups the sale vouchers issued to one buyer within the owning Iva record and derives per-buyer
 * totals from them. The constructor creates a Comprador and makes this object its owner. Vouchers
 * added through agregarComprobantesVenta also get this object as owner, and changes to the list
 * fire a comprobantesVenta event. The totals are stored, not computed on read, so
 * calcularTotalVentaPorCliente and calcularTotalCompensacionesPorCliente must be called again
 * after the voucher list changes. Both of them read the period from the owner, so an owner must be
 * set first. Equality depends only on the buyer.
 */
package ec.gob.sri.dimm.ats.modelo.obj.ventas;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesor;
import ec.gob.sri.dimm.ats.modelo.obj.Iva;
import ec.gob.sri.dimm.ats.modelo.util.Constantes;
import ec.gob.sri.dimm.ats.modelo.validator.rule.VentasValidationRule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Venta extends ObjetoModeloSucesor<Iva> {

    private static final long serialVersionUID = 4804376755120919918L;

    public static final String CC_COMPROBANTES_VENTA = "comprobantesVenta";

    public static final String C_TOTAL = "totalVentaPorClienteInterfaz";

    public static final String C_TOTAL_REEMBOLSO = "totalReembolsoPorClienteInterfaz";

    private Comprador comprador;

    /**
     * Final, and exposed live by getComprobantesVenta; changes made directly through that list
     * fire no event.
     */
    private final List<ComprobanteVenta> comprobantesVenta;

    /**
     * Running sum rebuilt by calcularTotalVentaPorCliente; getTotalVentaPorCliente rounds it to
     * two decimals in place.
     */
    private BigDecimal totalVentaPorCliente;

    private BigDecimal totalCompensacionesPorCliente;

    private BigDecimal totalReembolsoPorCliente;

    /**
     * String copy of the sales total, published through the C_TOTAL property; it is updated only
     * at the end of calcularTotalVentaPorCliente or by its own setter.
     */
    private String totalVentaPorClienteInterfaz;

    public Venta() {
        comprador = new Comprador("tpIdCliente", "idCliente");
        // The owner link is set right away; setComprador does not set it for a replacement buyer.
        comprador.setPropietario(this);
        comprobantesVenta = new ArrayList<>();
        totalVentaPorCliente = new BigDecimal("0.00");
        totalVentaPorClienteInterfaz = "0.00";
        totalReembolsoPorCliente = new BigDecimal("0.00");
        totalCompensacionesPorCliente = new BigDecimal("0.00");
    }

    public void calcularTotalVentaPorCliente() {
        // Both totals are reset before summing so that repeated calls do not accumulate; the sales
        // total restarts at scale 0, and its string form is fixed to two decimals later by the
        // getter.
        setTotalVentaPorCliente(BigDecimal.ZERO);
        setTotalReembolsoPorCliente(new BigDecimal("0.00"));

        for (ComprobanteVenta comprobanteVenta : comprobantesVenta) {
            // Electronic vouchers are skipped entirely and count toward neither total.
            if (!VentasValidationRule.esComprobanteElectronico(comprobanteVenta)) {
                // The owner's period picks which type lists apply; only the later set has a type
                // that subtracts from the reimbursement total.
                if (getPropietario().periodo.isPeriodoDeAnexoDesdeMarzo2015()) {
                    // Subtracting types are checked first, so a type listed as both subtracting
                    // and adding is subtracted. For example, a 100.00 voucher of an adding type
                    // and a 30.00 voucher of a subtracting type give 0 + 100.00 - 30.00 = 70.00. A
                    // type that appears in no list is ignored.
                    if (Constantes.COMPROBANTES_VENTA_RESTAN_DESDE_MARZO_2015.contains(comprobanteVenta.getTipoComprobante())) {
                        setTotalVentaPorCliente(totalVentaPorCliente.subtract(comprobanteVenta.getTotalComprobante()));
                    } else {
                        if (Constantes.COMPROBANTES_VENTA_SUMAN_DESDE_MARZO_2015.contains(comprobanteVenta.getTipoComprobante())) {
                            setTotalVentaPorCliente(totalVentaPorCliente.add(comprobanteVenta.getTotalComprobante()));
                        } else if (Constantes.COMPROBANTES_VENTA_REEMBOLSO_DESDE_MARZO_2015.contains(comprobanteVenta.getTipoComprobante())) {
                            setTotalReembolsoPorCliente(totalReembolsoPorCliente.add(comprobanteVenta.getTotalComprobante()));
                        } else if (Constantes.COMPROBANTES_VENTA_RESTAN_REEMBOLSO_DESDE_MARZO_2015.contains(comprobanteVenta.getTipoComprobante())) {
                            setTotalReembolsoPorCliente(totalReembolsoPorCliente.subtract(comprobanteVenta.getTotalComprobante()));
                        }
                    }
                } else {
                    if (Constantes.COMPROBANTES_VENTA_RESTAN.contains(comprobanteVenta.getTipoComprobante())) {
                        setTotalVentaPorCliente(totalVentaPorCliente.subtract(comprobanteVenta.getTotalComprobante()));
                    } else {
                        if (Constantes.COMPROBANTES_VENTA_SUMAN.contains(comprobanteVenta.getTipoComprobante())) {
                            setTotalVentaPorCliente(totalVentaPorCliente.add(comprobanteVenta.getTotalComprobante()));
                        } else if (Constantes.COMPROBANTES_VENTA_REEMBOLSO.contains(comprobanteVenta.getTipoComprobante())) {
                            setTotalReembolsoPorCliente(totalReembolsoPorCliente.add(comprobanteVenta.getTotalComprobante()));
                        }
                    }
                }
            }
        }
        // Publishes the rounded string and fires the C_TOTAL change event; a total of 70 becomes
        // "70.00".
        setTotalVentaPorClienteInterfaz(getTotalVentaPorCliente());
    }

    public void calcularTotalCompensacionesPorCliente() {
        // Starts from zero on each call, so earlier results are discarded even when the period
        // check below fails.
        limpiarTotalCompensaciones();

        for (ComprobanteVenta comprobanteVenta : comprobantesVenta) {
            // Checked for each voucher, but the result depends only on the owner, so for an
            // earlier period the total simply stays zero.
            if (getPropietario().periodo.isAnexoEnPeriodoDesdeMayo2016()) {
                if (!VentasValidationRule.esComprobanteElectronico(comprobanteVenta)) {
                    for (Compensacion compensacion : comprobanteVenta.getCompensaciones()) {
                        // Only compensations whose code passes this check are summed; all others
                        // are ignored.
                        if (VentasValidationRule.esCompensacionPorLeyDeSolidaridad(compensacion.getCodigo())) {
                            BigDecimal montoCompensacionSolidaridad = new BigDecimal(compensacion.getMonto());
                            setTotalCompensacionesPorCliente(totalCompensacionesPorCliente.add(montoCompensacionSolidaridad));
                        }
                    }
                }
            }
        }
    }

    private void limpiarTotalCompensaciones() {
        setTotalCompensacionesPorCliente(BigDecimal.ZERO);
    }

    public void agregarComprobantesVenta(ComprobanteVenta comprobanteCliente) {
        // The owner is set before adding, so the voucher can reach this sale and its period.
        comprobanteCliente.setPropietario(this);
        comprobantesVenta.add(comprobanteCliente);
        // A null old value is passed because the list is the same instance before and after the
        // change.
        firePropertyChange(CC_COMPROBANTES_VENTA, null, comprobantesVenta);
    }

    public boolean eliminarComprobantesVenta(ComprobanteVenta comprobanteCliente) {
        // Removal relies on ComprobanteVenta equality; the removed voucher keeps this object as
        // its owner.
        final boolean eliminado = comprobantesVenta.remove(comprobanteCliente);

        if (eliminado) {
            // An event fires only when something was actually removed.
            firePropertyChange(CC_COMPROBANTES_VENTA, null, comprobantesVenta);
        }

        return eliminado;
    }

    /**
     * @return the comprador
     */
    public Comprador getComprador() {
        return comprador;
    }

    /**
     * @return the comprobantesVenta
     */
    public List<ComprobanteVenta> getComprobantesVenta() {
        return comprobantesVenta;
    }

    /**
     * @param comprador the comprador to set
     */
    public void setComprador(Comprador comprador) {
        // Unlike the constructor, this neither sets the buyer's owner nor fires an event.
        this.comprador = comprador;
    }

    public String getTotalVentaPorCliente() {
        // Rounds in place with rounding mode 2, BigDecimal's ceiling mode, so the stored value
        // changes: 10.001 becomes 10.01 and -10.009 becomes -10.00.
        this.totalVentaPorCliente = totalVentaPorCliente.setScale(2, 2);
        return totalVentaPorCliente.toString();
    }

    public void setTotalVentaPorCliente(BigDecimal totalVentaPorCliente) {
        this.totalVentaPorCliente = totalVentaPorCliente;
    }

    public String getTotalReembolsoPorCliente() {
        // No rounding is done here; the string keeps whatever scale the sums produced, which is
        // "0.00" right after a reset.
        return totalReembolsoPorCliente.toString();
    }

    public void setTotalReembolsoPorCliente(BigDecimal totalReembolsoPorCliente) {
        this.totalReembolsoPorCliente = totalReembolsoPorCliente;
    }

    public String getTotalVentaPorClienteInterfaz() {
        return totalVentaPorClienteInterfaz;
    }

    public void setTotalVentaPorClienteInterfaz(String totalVentaPorClienteInterfaz) {
        final String oldValue = this.totalVentaPorClienteInterfaz;
        this.totalVentaPorClienteInterfaz = totalVentaPorClienteInterfaz;
        firePropertyChange(C_TOTAL, oldValue, this.totalVentaPorClienteInterfaz);
    }

    /**
     * @return the totalCompensacionesPorCliente
     */
    public BigDecimal getTotalCompensacionesPorCliente() {
        return totalCompensacionesPorCliente;
    }

    /**
     * @param totalCompensacionesPorCliente the totalCompensacionesPorCliente to
     * set
     */
    public void setTotalCompensacionesPorCliente(BigDecimal totalCompensacionesPorCliente) {
        // Plain setter that fires no change event, unlike the setter for the interface total.
        this.totalCompensacionesPorCliente = totalCompensacionesPorCliente;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Venta)) {
            return false;
        }
        Venta other = (Venta) obj;
        // Only the buyer is compared, so two sales with the same buyer but different vouchers or
        // totals are equal, and so are two sales whose buyers are both null.
        if (comprador == null) {
            if (other.comprador != null) {
                return false;
            }
        } else if (!comprador.equals(other.comprador)) {
            return false;
        }
        return true;
    }

}
