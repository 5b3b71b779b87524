/*
 * Gson model of one municipality from dmConsultarMunicipios, holding its name and several codes,
 * of which only some have getters.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Municipio implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("Descricao")
	private String descricao;
	
	@Expose
	@SerializedName("CodigoMunicipio")
	private Integer codigoMunicipio;
	
	@Expose
	@SerializedName("IdentificadorMunicipio")
	private Integer id;
	
	/**
	 * The default Gson fills these String fields from either a JSON string or a JSON number.
	 */
	@Expose
	@SerializedName("CodigoMunicipioGB")
	private String codigoMunicipioGB;
	
	@Expose
	@SerializedName("CodigoMunicipioCCB")
	private String codigoMunicipioCCB;
	
	@Expose
	@SerializedName("CodigoMunicipioSGB")
	private String codigoMunicipioSGB;

	@Expose
	@SerializedName("CodigoMunicipioPB")
	private String codigoMunicipioPB;

	@Expose
	@SerializedName("CodigoPM")
	private Integer codigoPM;

	@Override
	public String toString(){
		return descricao;
	}

	public Integer getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public String getCodigoMunicipioGB() {
		return codigoMunicipioGB;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}
}
