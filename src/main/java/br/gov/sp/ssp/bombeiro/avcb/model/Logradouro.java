/*
 * Gson model of one street match from dmConsultaLogradouros, with the street and municipality
 * codes and descriptions in public fields.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Logradouro implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes are boxed Integers, so a missing key leaves null, and unboxing such a field throws
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("CodigoLogradouro")
	public Integer codigoLogradouro;
	
	@Expose
	@SerializedName("DescricaoBairro")
	public String descricaoBairro;
	
	@Expose
	@SerializedName("DescricaoLogradouro")
	public String descricaoLogradouro;
	
	@Expose
	@SerializedName("CodigoMunicipio")
	public Integer codigoMunicipio;
	
	@Expose
	@SerializedName("DescricaoMunicipio")
	public String descricaoMunicipio;
	
	@Expose
	@SerializedName("DescricaoUf")
	public String descricaoUF;
}
