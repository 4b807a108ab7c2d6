/*
 * Represents a declared month as a LocalDate and answers boolean questions that compare it against
 * fixed cutoff dates, which decide which rules apply. With the two-argument constructor the date
 * falls on day 1. So every "Desde X" test includes month X, a "Hasta" test built on isBefore
 * excludes its month, and one built on isEqual includes it. isPeriodoDesdeEnero2013 and
 * isPeriodoAnteriorA2013 compare only the year field against a constant and ignore the date.
 */
package ec.gob.sri.dimm.ats.modelo.obj;

import java.io.Serializable;

import org.joda.time.LocalDate;

import ec.gob.sri.dimm.ats.modelo.util.Constantes;

public class Periodo implements Serializable {

	private static final long serialVersionUID = -1951452232367866106L;
	private int anio;
	private int mes;
	/**
	 * Set once in a constructor and never changed afterwards.
	 */
	private final LocalDate fechaDeclarada;

	/**
	 * Unlike the other cutoffs this is a month's last day, so an isAfter test on it admits January
	 * 2013 onward.
	 */
	private LocalDate diciembre2012 = new LocalDate(2012, 12, 31);
	private LocalDate marzo2015 = new LocalDate(2015, 3, 1);
	private LocalDate agosto2015 = new LocalDate(2015, 8, 1);
	private LocalDate junio2015 = new LocalDate(2015, 6, 1);
	private LocalDate enero2016 = new LocalDate(2016, 1, 1);
	private LocalDate mayo2016 = new LocalDate(2016, 5, 1);
	private LocalDate junio2016 = new LocalDate(2016, 6, 1);
	private LocalDate septiembre2016 = new LocalDate(2016, 9, 1);

	private LocalDate enero2018 = new LocalDate(2018, 1, 1);
    private LocalDate enero2020 = new LocalDate(2020, 1, 1);

	public Periodo(int anio, int mes) {
		super();
		this.anio = anio;
		this.mes = mes;
		// Joda-Time rejects a month outside 1–12 here with an exception.
		fechaDeclarada = new LocalDate(anio, mes, 1);
	}

	public Periodo() {
		super();
		// Takes today's date, not day 1. For example, an object created on 2016-05-15 gives false
		// from isAnexoEnPeriodoHastaMayo2016, because that date is neither before nor equal to
		// 2016-05-01.
		fechaDeclarada = new LocalDate();
		anio = fechaDeclarada.getYear();
		mes = fechaDeclarada.getMonthOfYear();
	}

	public boolean isAnexoEnPeriodoDesdeJunio2016() {

		if (fechaDeclarada.isEqual(junio2016) || fechaDeclarada.isAfter(junio2016)) {
			return true;
		}
		return false;
	}

	public boolean isAnexoEnPeriodoDesdeMayo2016() {
		if (fechaDeclarada.isEqual(mayo2016) || fechaDeclarada.isAfter(mayo2016)) {
			return true;
		}
		return false;
	}

	public boolean isAnexoEnPeriodoHastaAbril2016() {

		// May 2016 itself gives false.
		return fechaDeclarada.isBefore(mayo2016) ? true : false;
	}

	public boolean isAnexoEnPeriodoDesdeEnero2016() {
		if (fechaDeclarada.isEqual(enero2016) || fechaDeclarada.isAfter(enero2016)) {
			return true;
		}
		return false;
	}

	public boolean isPeriodoDeAnexoDesdeMarzo2015() {
		if (fechaDeclarada.isAfter(marzo2015) || fechaDeclarada.isEqual(marzo2015)) {
			return true;
		}
		return false;
	}

	public boolean isAnexoEnPeriodoDesdeMarzo2015HastaAbril2016() {
		if (this.isPeriodoDeAnexoDesdeMarzo2015() && this.isAnexoEnPeriodoHastaAbril2016()) {
			return true;
		}
		return false;
	}

	public boolean isPeriodoDeAnexoDesdeJunio2015() {
		if (fechaDeclarada.isEqual(junio2015) || fechaDeclarada.isAfter(junio2015)) {
			return true;
		}
		return false;
	}

	public boolean isPeriodoDesdeEnero2013() {
		if (anio >= Constantes.ANIO_CAMBIO_VALIDACIONES_2013) {
			return true;
		}
		return false;
	}

	public boolean isPeriodoAnteriorA2013() {
		if (anio < Constantes.ANIO_CAMBIO_VALIDACIONES_2013) {
			return true;
		}
		return false;
	}

	public boolean isPeridoDeAnexoDesdeEnero2013aFebrero2015() {
		// True from January 2013 through February 2015 inclusive.
		if (fechaDeclarada.isAfter(diciembre2012) && fechaDeclarada.isBefore(marzo2015)) {
			return true;
		}
		return false;
	}
	public boolean isPeriodoDesdeMarzo2015AJulio2015() {
		if ((fechaDeclarada.isAfter(marzo2015) || fechaDeclarada.isEqual(marzo2015)) && fechaDeclarada.isBefore(agosto2015)) {
			return true;
		}
		return false;
	}
	public boolean isPeriodoDesdeAgosto2015() {
		if (fechaDeclarada.isEqual(agosto2015) || fechaDeclarada.isAfter(agosto2015)) {
			return true;
		}
		return false;
	}

	public boolean isPeriodoHastaDiciembre2019(){
		// December 2019 gives true and January 2020 gives false.
		return fechaDeclarada.isBefore(enero2020)? true: false;
	}

	public int getAnio() {
		return anio;
	}

	public int getMes() {
		return mes;
	}

	public LocalDate getFechaDeclarada() {
		return fechaDeclarada;
	}

    public boolean isAnexoEnPeriodoHastaMayo2016() {
        // Unlike isAnexoEnPeriodoHastaAbril2016, this includes May 2016.
        if (fechaDeclarada.isBefore(mayo2016) || fechaDeclarada.isEqual(mayo2016)) {
            return true;
        }
        return false;
    }

    public boolean isAnexoEnPeriodoHastaJunio2016() {
        if (fechaDeclarada.isBefore(junio2016) || fechaDeclarada.isEqual(junio2016)) {
            return true;
        }
        return false;
    }

	public boolean isAnexoEnPeriodoHastaSeptiembre2016() {
		if (fechaDeclarada.isBefore(septiembre2016) || fechaDeclarada.isEqual(septiembre2016)) {
			return true;
		}
		return false;
	}

	public boolean isPeriodoDesdeEnero2018() {
		if (fechaDeclarada.isEqual(enero2018) || fechaDeclarada.isAfter(enero2018)) {
			return true;
		}
		return false;
	}
}
