/*
 * Gson model of one news item from dmListarNoticias, with public fields for text, category, dates,
 * author and image data.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class Noticia implements Serializable {

	private static final long serialVersionUID = -3213402267244147498L;
	
	@SerializedName("TituloNoticia")
	public String tituloNoticia;
	
	@SerializedName("DescricaoNoticia")
	public String descricaoNoticia;
	
	@SerializedName("CategoriaNoticia")
	public String categoriaNoticia;
	
	@SerializedName("DataInicialNoticia")
	public String dataInicialNoticia;
	
	@SerializedName("DataFinalNoticia")
	public String dataFinalNoticia;
	
	@SerializedName("SituacaoNoticia")
	public String situacaoNoticia;
	
	/**
	 * Primitive ints become 0 when their key is absent, so a real 0 cannot be told apart from a
	 * missing value.
	 */
	@SerializedName("CodigoIdentificadorNoticia")
	public int codigoIdentificadorNoticia;
	
	@SerializedName("CodigoCategoriaNoticia")
	public int codigoCategoriaNoticia;
	
	@SerializedName("Tamanho")
	public int tamanho;
	
	/**
	 * A boxed Byte array filled from a JSON array of numbers, one element per entry.
	 */
	@SerializedName("Imagem")
	public Byte[] imagem;
	
	@SerializedName("AutorNoticia")
	public String autorNoticia;
	
	/**
	 * BigDecimal keeps every digit of a long numeric value that a double would round.
	 */
	@SerializedName("CpfNoticia")
	public BigDecimal cpfNoticia;
	
	@SerializedName("NomeArquivo")
	public String nomeArquivo;
	
	@SerializedName("Extensao")
	public String extensao;
	
	@SerializedName("ImagemNoticia")
	public String imagemNoticia;
}
