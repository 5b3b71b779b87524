/*
 * Plain mutable holder with no logic or checks: the status starts at 0 and the body at null until
 * a caller sets them.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

/**
 * An HTTP call's status code and body text.
 */
public class Retorno {

	private int statusCode;
	private String strRetorno;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStrRetorno() {
		return strRetorno;
	}

	public void setStrRetorno(String strRetorno) {
		this.strRetorno = strRetorno;
	}
}
