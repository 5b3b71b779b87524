/*
 * Gson model of one licence in the lists returned by both dmConsultaLicenca endpoints, with one
 * field per JSON key and plain getters and setters. Dates stay as the server's strings and are not
 * parsed here. The numeric fields are boxed, so a key missing from the JSON stays null instead of
 * becoming zero.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Licenca implements Serializable {

	/**
	 * The id is fixed, so Java serialization does not derive one from the class shape, and an
	 * incompatible field change needs a new value.
	 */
	private static final long serialVersionUID = 1L;
	
	@Expose
	@SerializedName("DataVigencia")
	private String dataVigencia;
	
	@Expose
	@SerializedName("ObservacaoLicenca")
	private String observacaoLicenca;
	
	@Expose
	@SerializedName("DataEmissao")
	private String dataEmissao;
	
	/**
	 * Areas arrive as JSON numbers, and Float keeps about seven significant digits, so very large
	 * or very precise areas are rounded.
	 */
	@Expose
	@SerializedName("AreaVistoriada")
    private Float areaVistoriada;
	
	@Expose
	@SerializedName("AreaTotal")
    private Float areaTotal;
	
	@Expose
	@SerializedName("NumeroDoLogradouro")
	private String numeroDoLogradouro;
	
	@Expose
	@SerializedName("NomeResponsavelTecnico")
	private String nomeResponsavelTecnico;
	
	@Expose
	@SerializedName("NomeProprietario")
	private String nomeProprietario;

	/**
	 * The value comes from the IdentificadorLicenca key but is stored as id, so a search for the
	 * JSON name only finds this annotation.
	 */
	@Expose
	@SerializedName("IdentificadorLicenca")
    private Integer id;
	
	@Expose
	@SerializedName("DescricaoTipoLicenca")
	private String descricaoTipoLicenca;
	
	@Expose
	@SerializedName("DescricaoSituacaoLicenca")
	private String descricaoSituacaoLicenca;
	
	@Expose
	@SerializedName("DescricaoOcupacao")
	private String descricaoOcupacao;
	
	@Expose
	@SerializedName("DescricaoMunicipio")
	private String descricaoMunicipio;
	
	@Expose
	@SerializedName("DescricaoLogradouro")
	private String descricaoLogradouro;
	
	@Expose
	@SerializedName("DescricaoComplemento")
	private String descricaoComplemento;
	
	@Expose
	@SerializedName("DescricaoBairro")
	private String descricaoBairro;
	
	/**
	 * Unboxing this Integer into an int throws NullPointerException when the key was absent from
	 * the response.
	 */
	@Expose
	@SerializedName("CodigoLogradouro")
    private Integer codigoLogradouro;

	/**
	 * The setters let app code build or patch a Licenca by hand; Gson writes the fields directly
	 * by reflection and does not call them.
	 */
	public void setDataVigencia(String dataVigencia) {
		this.dataVigencia = dataVigencia;
	}

	public String getDataVigencia() {
		return dataVigencia;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setAreaVistoriada(Float areaVistoriada) {
		this.areaVistoriada = areaVistoriada;
	}

	public Float getAreaVistoriada() {
		return areaVistoriada;
	}

	public void setAreaTotal(Float areaTotal) {
		this.areaTotal = areaTotal;
	}

	public Float getAreaTotal() {
		return areaTotal;
	}

	public void setObservacaoLicenca(String observacaoLicenca) {
		this.observacaoLicenca = observacaoLicenca;
	}

	public void setNumeroDoLogradouro(String numeroDoLogradouro) {
		this.numeroDoLogradouro = numeroDoLogradouro;
	}

	public void setNomeResponsavelTecnico(String nomeResponsavelTecnico) {
		this.nomeResponsavelTecnico = nomeResponsavelTecnico;
	}

	public void setNomeProprietario(String nomeProprietario) {
		this.nomeProprietario = nomeProprietario;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setDescricaoTipoLicenca(String descricaoTipoLicenca) {
		this.descricaoTipoLicenca = descricaoTipoLicenca;
	}

	public void setDescricaoSituacaoLicenca(String descricaoSituacaoLicenca) {
		this.descricaoSituacaoLicenca = descricaoSituacaoLicenca;
	}

	public void setDescricaoOcupacao(String descricaoOcupacao) {
		this.descricaoOcupacao = descricaoOcupacao;
	}

	public void setDescricaoMunicipio(String descricaoMunicipio) {
		this.descricaoMunicipio = descricaoMunicipio;
	}

	public void setDescricaoLogradouro(String descricaoLogradouro) {
		this.descricaoLogradouro = descricaoLogradouro;
	}

	public void setDescricaoComplemento(String descricaoComplemento) {
		this.descricaoComplemento = descricaoComplemento;
	}

	public void setDescricaoBairro(String descricaoBairro) {
		this.descricaoBairro = descricaoBairro;
	}

	public void setCodigoLogradouro(Integer codigoLogradouro) {
		this.codigoLogradouro = codigoLogradouro;
	}

	/**
	 * The remaining getters return the stored value as it is, including null for any key absent
	 * from the response.
	 */
	public String getObservacaoLicenca() {
		return observacaoLicenca;
	}

	public String getNumeroDoLogradouro() {
		return numeroDoLogradouro;
	}

	public String getNomeResponsavelTecnico() {
		return nomeResponsavelTecnico;
	}

	public String getNomeProprietario() {
		return nomeProprietario;
	}

	public Integer getId() {
		return id;
	}

	public String getDescricaoTipoLicenca() {
		return descricaoTipoLicenca;
	}

	public String getDescricaoSituacaoLicenca() {
		return descricaoSituacaoLicenca;
	}

	public String getDescricaoOcupacao() {
		return descricaoOcupacao;
	}

	public String getDescricaoMunicipio() {
		return descricaoMunicipio;
	}

	public String getDescricaoLogradouro() {
		return descricaoLogradouro;
	}

	public String getDescricaoComplemento() {
		return descricaoComplemento;
	}

	public String getDescricaoBairro() {
		return descricaoBairro;
	}

	public Integer getCodigoLogradouro() {
		return codigoLogradouro;
	}
}
