package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "qrcode" object of a new-model licence QR code. Coordinates stay as the scanned strings,
 * which may use a decimal comma.
 */
public class QRCode implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("latitude")
	private String latitude;

	@Expose
	@SerializedName("longitude")
	private String longitude;

	@Expose
	@SerializedName("versao")
	private String versao;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}
}
