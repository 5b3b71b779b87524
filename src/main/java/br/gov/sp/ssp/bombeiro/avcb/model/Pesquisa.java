/*
 * Holds a lookup key, written to JSON as "chave", together with the text of a QR code.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pesquisa implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Expose
	@SerializedName("chave")
    private String chave;
	private String qrCodeResult;

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getQrCodeResult() {
		return qrCodeResult;
	}

	public void setQrCodeResult(String qrCodeResult) {
		this.qrCodeResult = qrCodeResult;
	}
}
